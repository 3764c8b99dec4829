/*
 * Common base for the network handlers, holding the activity, typed configuration, requested
 * extras and listeners. Its final login and share methods check that the matching listener exists
 * before handing off to the subclass's doLogin or doShare. The activity-result and start hooks do
 * nothing here, so subclasses override them where their SDK needs them.
 */
package com.quavavel.socialnetworkmanager;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSocialNetworkHandler <CONFIG extends ConfigData> implements SocialNetworkHandler{
    final FragmentActivity activity;
    final CONFIG configData;
    final List<ExtraFeature> features;
    final LoginEventListener loginEventListener;
    final ShareEventListener shareEventListener;

    protected BaseSocialNetworkHandler(FragmentActivity activity, CONFIG configData,
                                       ExtraFeature[] features,
                                       LoginEventListener loginEventListener,
                                       ShareEventListener shareEventListener) {
        this.activity = activity;
        this.configData = configData;
        // A null features array becomes an empty list, so subclasses can call contains without a
        // null check. A non-null array is wrapped by Arrays.asList as a fixed-size list.
        this.features = features == null? new ArrayList<ExtraFeature>() : Arrays.asList(features);
        this.loginEventListener = loginEventListener;
        this.shareEventListener = shareEventListener;
    }

    @Override
    public final void login() {
        if(loginEventListener == null)
            throw new RuntimeException("Need to set up a login listener");
        doLogin();
    }

    @Override
    public final void share(ShareData shareData) {
        if(shareEventListener == null)
            throw new RuntimeException("Need to set up a share listener");
        doShare(shareData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {}

    protected abstract void doLogin();
    protected abstract void doShare(ShareData data);
    @Override
    public abstract void logout();
    @Override
    public abstract boolean isLoggedIn();
}
