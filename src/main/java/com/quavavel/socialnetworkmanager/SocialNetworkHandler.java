/*
 * Common handler contract; the host activity forwards its onActivityResult and onStart calls so
 * that handlers receive SDK results.
 */
package com.quavavel.socialnetworkmanager;

import android.content.Intent;

public interface SocialNetworkHandler {
    void login();
    void logout();
    boolean isLoggedIn();
    void share(ShareData data);

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onStart();
}
