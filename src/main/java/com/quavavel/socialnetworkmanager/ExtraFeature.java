/*
 * Optional extras a handler requests at login: email, profile photo and access token.
 */
package com.quavavel.socialnetworkmanager;

public enum ExtraFeature {

    EMAIL,
    PHOTO,
    TOKEN,
}
