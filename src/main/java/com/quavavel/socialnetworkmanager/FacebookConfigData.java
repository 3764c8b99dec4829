/*
 * Facebook app id and name; valid only when both are non-empty, and the handler passes both to the
 * SDK.
 */
package com.quavavel.socialnetworkmanager;

import android.text.TextUtils;

public class FacebookConfigData implements ConfigData{
    final String appId;
    final String appName;

    public FacebookConfigData(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(this.appName) && !TextUtils.isEmpty(this.appId);
    }
}
