/*
 * Runs MenuActivity under Robolectric and checks what each menu entry starts. The invite entry
 * wraps a text share in a chooser, and the feedback and privacy entries open their web addresses.
 * With the native privacy flag set, the policy loads in a WebView inside the activity instead. The
 * click helper presses a view and returns the activity that the press started.
 */
package com.quavavel.emojistemplate.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavavel.emojistemplate.R;
import com.quavavel.emojistemplate.logic.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private Intent click(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        // Robolectric hands back the started intents one at a time in start order, so each click
        // reads its own intent.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void entriesStartTheirIntentsWithTheConfigsTextAndAddresses() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        Intent chooser = click(menu, R.id.invite_friends);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT, so the text is checked
        // there.
        Intent invite = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come and share emojis with me!", invite.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("https://www.example.com/feedback", click(menu, R.id.feedback).getDataString());
        assertEquals("https://www.example.com/privacy", click(menu, R.id.privacy_policy).getDataString());
    }

    @Test
    public void nativePrivacyPolicyOpensInsideTheApp() {
        // The flag is set on the shared config before the activity is built, so it is already in
        // place during setup.
        ConfigManager.getInstance().getResourcesConfiguration().nativePrivacyPolicy = true;
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        menu.findViewById(R.id.privacy_policy).performClick();
        // The cast expects the click to have put a WebView as the first child of the content
        // frame; anything else fails the cast.
        WebView webView = (WebView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.example.com/privacy", shadowOf(webView).getLastLoadedUrl());
    }
}
