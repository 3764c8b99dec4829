/*
 * Adapts Twitter Kit login, tweet sharing and logout to the shared handler base class. The
 * constructor registers Twitter with Fabric using the configured key and secret. doLogin starts
 * authorization, and the result comes back through onActivityResult to the auth client.
 * mAuthorizeCallback then verifies the credentials and passes a UserData to the login listener.
 * Email, token and photo are filled in only for the extra features that were requested.
 */
package com.quavavel.socialnetworkmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.net.URL;

class TwitterHandler extends BaseSocialNetworkHandler<TwitterConfigData> {

    /**
     * Stays null until the first doLogin, so activity results that arrive before any login are not
     * forwarded.
     */
    private TwitterAuthClient twitterAuthClient;

    private Callback<TwitterSession> mAuthorizeCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            // A closing activity stops the chain here, so the listener gets no login after the
            // screen is gone.
            if(!activity.isFinishing()){
                // The third argument asks Twitter to include the email only when the EMAIL feature
                // was requested.
                Twitter.getApiClient(result.data).getAccountService().verifyCredentials(true, false, features.contains(ExtraFeature.EMAIL), new Callback<User>() {
                    @Override
                    public void success(Result<User> userResult) {
                        if(!activity.isFinishing()){
                            User user = userResult.data;
                            String id = user.idStr;
                            String fullName = user.name;
                            String email = features.contains(ExtraFeature.EMAIL) ? user.email : null;
                            // The token comes from the session manager's active session, not from
                            // the session passed to the outer callback.
                            TwitterAuthToken authToken = Twitter.getSessionManager().getActiveSession().getAuthToken();
                            // Token and secret are joined with a colon, e.g. "abc" and "xyz" give
                            // "abc:xyz"; without TOKEN this stays null.
                            String token = features.contains(ExtraFeature.TOKEN) ? authToken.token + ":" + authToken.secret : null;
                            String profileImage = features.contains(ExtraFeature.PHOTO) ? user.profileImageUrl : null;
                            UserData userData = new UserData(id, fullName, email, token, profileImage);
                            loginEventListener.onLogin(userData);
                        }
                    }

                    @Override
                    public void failure(TwitterException e) {
                        // Unlike success, failures reach the listener even while the activity is
                        // finishing.
                        loginEventListener.onError(e);
                    }
                });
            }
        }

        @Override
        public void failure(TwitterException e) {
            loginEventListener.onError(e);
        }
    };

    protected TwitterHandler(FragmentActivity activity, TwitterConfigData configData, ExtraFeature[] features, LoginEventListener loginEventListener, ShareEventListener shareEventListener){
        super(activity, configData, features, loginEventListener, shareEventListener);
        // Fabric must be initialized here, before doLogin, logout or isLoggedIn call into Twitter.
        TwitterAuthConfig authConfig =  new TwitterAuthConfig(configData.apiKey, configData.apiSecretKey);
        Fabric.with(activity, new Twitter(authConfig));
    }

    @Override
    protected void doLogin() {
        twitterAuthClient = new TwitterAuthClient();
        twitterAuthClient.authorize(activity, mAuthorizeCallback);
    }

    @Override
    protected void doShare(ShareData shareData) {
        try{
            TweetComposer.Builder tweetComposerBuilder = new TweetComposer.Builder(activity);
            // Image and link are optional: null or empty values are skipped, while text is always
            // set.
            if(!TextUtils.isEmpty(shareData.image)) tweetComposerBuilder.image(Uri.parse(shareData.image));
            tweetComposerBuilder.text(shareData.text);
            // A malformed link makes new URL throw, which the catch below reports through onError.
            if(!TextUtils.isEmpty(shareData.link)) tweetComposerBuilder.url(new URL(shareData.link));
            tweetComposerBuilder.show();
            // Completion is reported as soon as the composer is shown, without waiting for the
            // user to post.
            shareEventListener.onShareCompleted();
        }catch (Exception e){
            shareEventListener.onError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout() {
        // API 22 and later clear and flush cookies directly; older versions wrap the removal in
        // CookieSyncManager so the change is persisted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
        Twitter.logOut();
        // The null check lets logout run even when no login listener was supplied.
        if(loginEventListener != null)
            loginEventListener.onLogout();
    }

    @Override
    public boolean isLoggedIn() {
        // Only checks whether a session is stored locally; the token is not checked with the
        // server.
        return TwitterCore.getInstance().getSessionManager().getActiveSession() != null;
    }
}
