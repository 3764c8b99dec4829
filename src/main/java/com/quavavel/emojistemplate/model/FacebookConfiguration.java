/*
 * Holds the app id and app name that Gson reads from the facebook JSON object.
 */
package com.quavavel.emojistemplate.model;

public class FacebookConfiguration {
    public String appId;
    public String appName;
}
