/*
 * Drives Facebook login and link sharing through the Facebook SDK. The constructor initializes the
 * SDK with the configured id and name and creates one CallbackManager, which both the login and
 * the share callbacks register with. Those callbacks only fire when the host activity forwards
 * onActivityResult here. Login asks for read permissions matching the requested extras, then on
 * success runs an asynchronous Graph "me" request and turns its JSON into a UserData for the login
 * listener. Share opens a share dialog with link content and reports the outcome to the share
 * listener.
 */
package com.quavavel.socialnetworkmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookHandler extends BaseSocialNetworkHandler<FacebookConfigData> {
    private static final String PERMISSION_EMAIL = "email";
    private static final String PERMISSION_PROFILE = "public_profile";

    final CallbackManager callbackManager;

    protected FacebookHandler(FragmentActivity activity, FacebookConfigData configData,
                              ExtraFeature[] features,
                              LoginEventListener loginEventListener,
                              ShareEventListener shareEventListener) {
        super(activity, configData, features, loginEventListener, shareEventListener);
        // Each new handler re-initializes the SDK and sets the id and name from the config, which
        // isValid has required to be non-empty.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        FacebookSdk.setApplicationId(configData.appId);
        FacebookSdk.setApplicationName(configData.appName);

        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void doLogin() {
        // Registering on each login binds the shared LoginManager to this handler's callback
        // manager and callback.
        LoginManager.getInstance().registerCallback(callbackManager, mLoginCallback);
        List<String> permissions = new ArrayList<>();
        if(features != null) {
            for (ExtraFeature feature : features) {
                // EMAIL adds email and PHOTO adds public_profile, while TOKEN adds nothing because
                // the token comes from the login result. So features {EMAIL, TOKEN} request only
                // [email].
                switch (feature) {
                    case EMAIL:
                        permissions.add(PERMISSION_EMAIL);
                        break;
                    case PHOTO:
                        permissions.add(PERMISSION_PROFILE);
                        break;
                    case TOKEN:
                    default:
                        break;
                }
            }
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override
    public void doShare(ShareData data) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, mShareCallback);

        // A null image or link is passed as null rather than parsed; title and text go in as
        // given.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentTitle(data.title)
                .setContentDescription(data.text)
                .setImageUrl(data.image== null ? null : Uri.parse(data.image))
                .setContentUrl(data.link == null ? null : Uri.parse(data.link))
                .build();
        shareDialog.show(shareLinkContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding neither the login callback nor the share callback would fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void logout() {
        // The listener is told after the SDK logout, and only if one was given.
        LoginManager.getInstance().logOut();
        if(loginEventListener != null) {
            loginEventListener.onLogout();
        }
    }

    @Override
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out.
        return (accessToken != null && !accessToken.isExpired());
    }

    private FacebookCallback<LoginResult> mLoginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            // Skips the profile request if the activity is closing, and in that case the listener
            // hears nothing.
            if(!activity.isFinishing()) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object,
                                                    GraphResponse response) {
                                // Checked again because the request completes later, after the
                                // activity may have begun finishing.
                                if (!activity.isFinishing()) {
                                    if (response.getError() != null) {
                                        loginEventListener.onError(response.getError().getException());
                                    } else {
                                        try {
                                            String photoUrl = null;
                                            String email = null;
                                            String token = null;

                                            // id and name are always read here, so a missing field
                                            // throws JSONException and reaches onError instead of
                                            // onLogin.
                                            String userid = object.getString("id");
                                            String displayName = object.getString("name");
                                            if (features.contains(ExtraFeature.EMAIL))
                                                email = object.getString("email");
                                            if (features.contains(ExtraFeature.TOKEN))
                                                token = loginResult.getAccessToken().getToken();
                                            // The photo URL sits at picture.data.url in the
                                            // response.
                                            if (features.contains(ExtraFeature.PHOTO))
                                                photoUrl = object.getJSONObject("picture")
                                                        .getJSONObject("data").getString("url");
                                            UserData userData = new UserData(userid, displayName, email,
                                                    token, photoUrl);
                                            loginEventListener.onLogin(userData);
                                        } catch (JSONException e) {
                                            loginEventListener.onError(e);
                                        }
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Email and picture are always requested; the features list decides which of them
                // end up in UserData.
                parameters.putString("fields", "id,name,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }
        }

        @Override
        public void onCancel() {
            // Cancel and error are passed straight through to the login listener.
            loginEventListener.onCancel();
        }

        @Override
        public void onError(FacebookException e) {
            loginEventListener.onError(e);
        }
    };

    private FacebookCallback<Sharer.Result> mShareCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            // Each share outcome is forwarded unchanged to the share listener.
            shareEventListener.onShareCompleted();
        }

        @Override
        public void onCancel() {
            shareEventListener.onCancel();
        }

        @Override
        public void onError(FacebookException e) {
            shareEventListener.onError(e);
        }
    };
}
