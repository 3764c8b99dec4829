/*
 * Twitter API key and secret. The config is valid only when both are non-empty, and build then
 * creates a TwitterHandler for it.
 */
package com.quavavel.socialnetworkmanager;

import android.text.TextUtils;

public class TwitterConfigData implements ConfigData{
    final String apiKey;
    final String apiSecretKey;

    public TwitterConfigData(String apiKey, String apiSecretKey) {
        this.apiKey = apiKey;
        this.apiSecretKey = apiSecretKey;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(this.apiKey) && !TextUtils.isEmpty(this.apiSecretKey);
    }
}
