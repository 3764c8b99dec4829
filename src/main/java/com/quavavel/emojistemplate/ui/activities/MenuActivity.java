/*
 * Shows three link entries (invite friends, feedback and privacy policy) and handles their taps in
 * one click listener. onCreate reads the resources configuration once and colours the three
 * entries with a pressed/normal colour pair, and onClick switches on the view id. Invite sends the
 * configured message through a share chooser, and feedback opens the configured web page.
 * Depending on a config flag, the privacy policy either replaces the content view with an in-app
 * WebView or opens the URL in another app.
 */
package com.quavavel.emojistemplate.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavavel.emojistemplate.R;
import com.quavavel.emojistemplate.logic.ConfigManager;
import com.quavavel.emojistemplate.model.ResourcesConfiguration;

/**
 * The menu: invite friends, feedback and the privacy policy, from the config.
 */
public class MenuActivity extends Activity implements View.OnClickListener {
    /**
     * Read once in onCreate; onClick takes the message, URLs, colours and flag from it.
     */
    private ResourcesConfiguration resourcesConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        resourcesConfiguration = ConfigManager.getInstance().getResourcesConfiguration();

        // A state list uses the first entry that matches: pressed views get the on colour, and the
        // empty state set matches any state, so it must come last.
        ColorStateList linkColor = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed },
                        new int[] { }
                },
                new int[] { resourcesConfiguration.privacy_policy_link_color_on, resourcesConfiguration.privacy_policy_link_color_off }
        );
        // All three ids get the same colour and listener; onClick tells them apart by id.
        for (int id : new int[] { R.id.invite_friends, R.id.feedback, R.id.privacy_policy }) {
            TextView entry = (TextView) findViewById(id);
            entry.setTextColor(linkColor);
            entry.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_friends:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, resourcesConfiguration.inviteFriendsMessage);
                // The chooser asks for the sharing app each time, titled with the invite string.
                startActivity(Intent.createChooser(sendIntent, getText(R.string.invite_friends)));
                break;
            case R.id.feedback:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resourcesConfiguration.feedbackWebPage)));
                break;
            case R.id.privacy_policy:
                // In-app viewing swaps the activity's whole content for the WebView, so this
                // activity instance no longer shows the menu entries.
                if (resourcesConfiguration.nativePrivacyPolicy) {
                    WebView webView = new WebView(this);
                    webView.setBackgroundColor(resourcesConfiguration.privacyViewBGColor);
                    webView.loadUrl(resourcesConfiguration.privacyPolicyURL);
                    setContentView(webView);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resourcesConfiguration.privacyPolicyURL)));
                }
                break;
        }
    }
}
