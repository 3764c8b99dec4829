/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which no registry here serves: only what the
 * social library's TwitterHandler calls. Sign-in is a service that is not rebuilt: authorize fails
 * through the callback unless a test's own call has set the active session.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null) {
            callback.failure(new TwitterException("Twitter sign-in is not available"));
        } else {
            callback.success(new Result<>(session));
        }
    }

    /**
     * Results are ignored here; the real client finishes sign-in in this method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
