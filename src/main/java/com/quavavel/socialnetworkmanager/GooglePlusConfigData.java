/*
 * Google sign-in settings. Only the app id must be non-empty; the optional server client id is
 * used only when an ID token is requested.
 */
package com.quavavel.socialnetworkmanager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class GooglePlusConfigData implements ConfigData {
    final String appId;
    final String serverClientId;

    public GooglePlusConfigData(String appId, @Nullable String serverClientId) {
        this.appId = appId;
        this.serverClientId = serverClientId;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(this.appId);
    }
}
