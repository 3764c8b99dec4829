/*
 * Tests the social library's builder and handlers under Robolectric, with a fresh FragmentActivity
 * for each test. Every listener callback is appended to the list heard: the UserData, the
 * exception, or the strings logout, cancel or shared. Assertions then read outcomes by their
 * position in that list. The Twitter kit's authorize fails unless a session is active, so setUp
 * clears it first. Facebook and Google logins are checked through the activity they start.
 */
package com.quavavel.socialnetworkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.plus.Plus;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkHandlerBuilderTest {
    private FragmentActivity activity;
    /**
     * Shared by loginListener and the share listener in the Google test, so indexes count the
     * callbacks of both.
     */
    private final List<Object> heard = new ArrayList<>();

    private final LoginEventListener loginListener = new LoginEventListener() {
        @Override public void onLogin(UserData userData) { heard.add(userData); }
        @Override public void onLogout() { heard.add("logout"); }
        @Override public void onError(Exception e) { heard.add(e); }
        @Override public void onCancel() { heard.add("cancel"); }
    };

    @Before
    public void setUp() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // TwitterCore holds one static session manager for the whole run, so a session set by an
        // earlier test would make this one look logged in.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    /**
     * Attaches only loginListener; tests that need no listener or a share listener call the
     * builder themselves.
     */
    private SocialNetworkHandlerBuilder<ConfigData> builder(ConfigData configData) {
        return new SocialNetworkHandlerBuilder<>(activity).configData(configData).listener(loginListener);
    }

    private Intent nextStarted() {
        // Runs the work posted to the main looper first, such as starting a sign-in screen, so the
        // started intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void builderMakesTheHandlerOfTheConfigTypeAndRefusesBadData() {
        assertEquals(FacebookHandler.class, builder(new FacebookConfigData("1234", "App")).build().getClass());
        assertEquals(TwitterHandler.class, builder(new TwitterConfigData("key", "secret")).build().getClass());
        assertEquals(GooglePlusHandler.class, builder(new GooglePlusConfigData("app", null)).build().getClass());
        // Covers a null config, an empty Facebook id, a null Twitter secret and an empty Google
        // app name. Each must throw IllegalArgumentException; fail() throws an AssertionError,
        // which this catch does not take.
        for (ConfigData bad : new ConfigData[] { null, new FacebookConfigData("", "App"), new TwitterConfigData("key", null), new GooglePlusConfigData("", "id") }) {
            try {
                builder(bad).build();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // This config passes isValid but is none of the known types, so build gets past
            // validation and reaches the dispatch that has no handler for it.
            builder(new ConfigData() {
                @Override public boolean isValid() { return true; }
            }).build();
            fail();
        } catch (RuntimeException e) {
            assertEquals("No handler has been defined for this config data", e.getMessage());
        }
    }

    @Test
    public void aHandlerWithoutItsListenerThrows() {
        // Only a login listener is set, so share has no listener to report to.
        SocialNetworkHandler handler = builder(new TwitterConfigData("key", "secret")).build();
        try {
            handler.share(new ShareData("title", "text", null, null));
            fail();
        } catch (RuntimeException e) {
            assertEquals("Need to set up a share listener", e.getMessage());
        }
        try {
            // No listener at all is set here, so login throws.
            new SocialNetworkHandlerBuilder<>(activity).configData(new TwitterConfigData("key", "secret")).build().login();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Need to set up a login listener", e.getMessage());
        }
    }

    @Test
    public void facebookLoginReachesFacebookActivity() {
        SocialNetworkHandler handler = builder(new FacebookConfigData("1234", "App")).features(ExtraFeature.EMAIL).build();
        handler.login();
        assertEquals("com.facebook.FacebookActivity", nextStarted().getComponent().getClassName());
        // No activity result is ever delivered, so the handler stays logged out.
        assertFalse(handler.isLoggedIn());
    }

    @Test
    public void googleLoginStartsTheSignInIntentAndAFailedConnectionReachesTheListener() throws Exception {
        SocialNetworkHandler handler = builder(new GooglePlusConfigData("app", null)).features(ExtraFeature.EMAIL).build();
        handler.login();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", nextStarted().getComponent().getClassName());
        assertFalse(handler.isLoggedIn());

        // connecting fails on the client's own thread, and the error dialog comes back to the main one
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Throws NullPointerException if the loop ran out after about 5 seconds (100 tries of 50
        // ms) without a dialog.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the error dialog must reach the listener as a RuntimeException, and it has to
        // be the last callback heard.
        assertTrue(heard.get(heard.size() - 1) instanceof RuntimeException);
    }

    @Test
    public void aGoogleHandlerWithOneListenerTakesTheOtherOnesResults() throws Exception {
        // a past sign-in, as play-services-auth keeps it, which the silent sign-in at start finds
        zzp.zzd(activity).zzc(new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(Plus.SCOPE_PLUS_LOGIN, Plus.SCOPE_PLUS_PROFILE).build(),
                GoogleSignInAccount.zaa("{\"id\":\"7\",\"expirationTime\":\"9999999999\",\"obfuscatedIdentifier\":\"7\",\"grantedScopes\":[]}"));
        SocialNetworkHandler loginOnly = builder(new GooglePlusConfigData("app", null)).build();
        loginOnly.onStart();
        // onStart's silent sign-in finds the stored account, so the first callback is its UserData
        // with id 7.
        assertEquals("7", ((UserData) heard.get(0)).id);
        loginOnly.onActivityResult(23434, Activity.RESULT_OK, null);

        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A second handler on another activity with only a share listener, started the same way.
        new SocialNetworkHandlerBuilder<>(other).configData(new GooglePlusConfigData("app", null)).listener(new ShareEventListener() {
            @Override public void onShareCompleted() { heard.add("shared"); }
            @Override public void onError(Exception e) { heard.add(e); }
            @Override public void onCancel() { heard.add("cancel"); }
        }).build().onStart();
        // Neither the activity result with null data nor the second handler's onStart may add a
        // callback; only the UserData from the silent sign-in remains.
        assertEquals(1, heard.size());
    }

    @Test
    public void twitterLoginGivesOnlyTheRequestedFeaturesAndLogoutSignsOut() {
        SocialNetworkHandler handler = builder(new TwitterConfigData("key", "secret")).features(ExtraFeature.EMAIL).build();
        handler.login();
        // No session is active yet, so authorize fails and the first callback is the exception.
        assertTrue(heard.get(0) instanceof Exception);

        // Sets the session that authorize and verifyCredentials then answer from.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("token", "secret"),
                new User("42", "Ada", "ada@example.com", "https://example.com/ada.png")));
        assertTrue(handler.isLoggedIn());
        handler.login();
        UserData userData = (UserData) heard.get(1);
        assertEquals("42", userData.id);
        assertEquals("Ada", userData.fullName);
        assertEquals("ada@example.com", userData.email);
        // Only EMAIL was requested, so the token and profile image stay null although the session
        // holds a token and the user an image address; the email comes through.
        assertNull(userData.token);
        assertNull(userData.profileImage);

        handler.logout();
        assertFalse(handler.isLoggedIn());
        // Logout clears the active session and reports the string logout as the third callback.
        assertEquals("logout", heard.get(2));
    }
}
