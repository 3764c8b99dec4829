/*
 * Handles Google sign-in and Google+ sharing through a GoogleApiClient that the constructor builds
 * and the activity auto-manages. Login and share both start activities for a result, and
 * onActivityResult tells them apart by request code. A sign-in result goes through
 * handleSignInResult to the login listener, and a share result goes to the share listener. onStart
 * tries a silent sign-in that reports through the same path, so the login listener can hear
 * onLogin without login being called. Logout signs out asynchronously and reports when it
 * finishes.
 */
package com.quavavel.socialnetworkmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;

public class GooglePlusHandler extends BaseSocialNetworkHandler<GooglePlusConfigData> implements
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request codes that onActivityResult matches on; the two must differ, or one result would be
     * handled as the other.
     */
    private static final int GOOGLE_SHARE_CODE = 23434;
    private static final int RC_SIGN_IN = 9000;

    private GoogleApiClient mGoogleApiClient;

    protected GooglePlusHandler(FragmentActivity activity, GooglePlusConfigData configData,
                                ExtraFeature[] features,
                                LoginEventListener loginEventListener,
                                ShareEventListener shareEventListener) {
        super(activity, configData, features, loginEventListener, shareEventListener);

        // Each extra adds one sign-in option: EMAIL the email, TOKEN an ID token for the server
        // client id, and PHOTO the basic profile.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        if (this.features.contains(ExtraFeature.EMAIL)) {
            gsoBuilder.requestEmail();
        }
        if (this.features.contains(ExtraFeature.TOKEN)) {
            gsoBuilder.requestIdToken(configData.serverClientId);
        }
        if (this.features.contains(ExtraFeature.PHOTO)) {
            gsoBuilder.requestProfile();
        }

        // The Plus login and profile scopes are requested whatever the extras.
        gsoBuilder.requestScopes(Plus.SCOPE_PLUS_LOGIN, Plus.SCOPE_PLUS_PROFILE);
        GoogleSignInOptions gso = gsoBuilder.build();

        // Auto-manage ties connect and disconnect to the activity's lifecycle and sends connection
        // failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    protected void doLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The outcome comes back as RC_SIGN_IN through onActivityResult, which the host must
        // forward.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void doShare(ShareData data) {
        // The text is used both as the post text and as the deep-link description; a null image
        // stays null.
        Intent shareIntent = new PlusShare.Builder(activity)
                .setType("text/plain")
                .setText(data.text)
                .setContentDeepLinkId(data.link, data.title, data.text,
                        data.image== null ? null : Uri.parse(data.image))
                .getIntent();
        activity.startActivityForResult(shareIntent, GOOGLE_SHARE_CODE);
    }

    @Override
    public void logout() {
        // Sign-out is asynchronous, and onLogout fires in the callback once it completes.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (loginEventListener != null) {
                    loginEventListener.onLogout();
                }
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in while the API client is connected and an account is signed in; logout clears
        // the signed-in account.
        return mGoogleApiClient.isConnected() && GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    @Override
    public void onStart() {
        // Reuses an earlier sign-in without showing any UI; a success reaches the login listener
        // just as an explicit login does.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // The silent sign-in result is already available.
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // Otherwise wait for the silent sign-in to finish.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RC_SIGN_IN:
                // The sign-in result is read from the returned intent whatever the resultCode is.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                break;
            case GOOGLE_SHARE_CODE:
                // Any result other than RESULT_OK, including a cancel, is sent to onError rather
                // than onCancel; a handler without a share listener ignores it.
                if(shareEventListener == null)
                    break;
                if(resultCode == Activity.RESULT_OK)
                    shareEventListener.onShareCompleted();
                else shareEventListener.onError(new RuntimeException("An unknown error has occurred or the user cancelled"));
                break;
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A failed or cancelled sign-in is dropped here, so neither onError nor onCancel is
        // called.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // The photo Uri becomes a string, or null when the account has none; email and token
            // are passed as the account returns them.
            UserData userData = new UserData(acct.getId(), acct.getDisplayName(), acct.getEmail(), acct.getIdToken(),
                    acct.getPhotoUrl() == null ? null : acct.getPhotoUrl().toString());
            // As in logout, a handler with no login listener tells no one.
            if (loginEventListener != null) {
                loginEventListener.onLogin(userData);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if(loginEventListener != null) {
            // The failure is wrapped in a RuntimeException that carries the connection result's
            // error message.
            loginEventListener.onError(new RuntimeException(connectionResult.getErrorMessage()));
        }
    }
}
