/*
 * Collects the activity, configuration, listeners and extras for a handler, and build then picks
 * the handler class from the configuration's runtime type. Every setter returns the builder for
 * chaining. Only the activity is checked up front; the configuration is checked when build runs.
 */
package com.quavavel.socialnetworkmanager;

import android.support.v4.app.FragmentActivity;

public class SocialNetworkHandlerBuilder<CONFIG extends ConfigData>{

    final FragmentActivity activity;
    CONFIG configData;
    LoginEventListener loginEventListener;
    ShareEventListener shareEventListener;
    ExtraFeature[] features;

    public SocialNetworkHandlerBuilder(FragmentActivity activity) {
        if(activity == null)
            throw new NullPointerException("Activity instance cannot be null");
        this.activity = activity;
    }

    public SocialNetworkHandlerBuilder<CONFIG> configData(CONFIG configData) {
        this.configData = configData;
        return this;
    }

    /**
     * The two listener overloads are chosen by argument type, so one call sets the login listener
     * and another sets the share listener. Either may be left unset, but then login or share
     * throws.
     */
    public SocialNetworkHandlerBuilder<CONFIG> listener(LoginEventListener listener) {
        this.loginEventListener = listener;
        return this;
    }

    public SocialNetworkHandlerBuilder<CONFIG> listener(ShareEventListener listener) {
        this.shareEventListener = listener;
        return this;
    }

    /**
     * Leaving features unset passes null, which the handler base turns into an empty list.
     */
    public SocialNetworkHandlerBuilder<CONFIG> features(ExtraFeature...features) {
        this.features = features;
        return this;
    }

    @SuppressWarnings("unchecked")
    public BaseSocialNetworkHandler<CONFIG> build() {
        // A missing or invalid config fails here, before any SDK is touched.
        if(configData == null || !configData.isValid()) {
            throw new IllegalArgumentException("ConfigData null or invalid");
        }
        BaseSocialNetworkHandler<CONFIG> handler = null;
        // The branch is chosen by the config's runtime type, so each cast matches CONFIG; any
        // other ConfigData type falls through to the exception below.
        if(configData instanceof FacebookConfigData) {
            handler = (BaseSocialNetworkHandler<CONFIG>) new FacebookHandler(activity,
                    (FacebookConfigData) configData, features, loginEventListener,
                    shareEventListener);
        }
        else if(configData instanceof TwitterConfigData) {
            handler = (BaseSocialNetworkHandler<CONFIG>) new TwitterHandler(activity,
                    (TwitterConfigData) configData, features, loginEventListener,
                    shareEventListener);
        }
        else if(configData instanceof GooglePlusConfigData) {
            handler = (BaseSocialNetworkHandler<CONFIG>) new GooglePlusHandler(activity,
                    (GooglePlusConfigData) configData, features, loginEventListener,
                    shareEventListener);
        }

        if(handler != null) return handler;
        throw new RuntimeException("No handler has been defined for this config data");
    }
}
