/*
 * Reads the JSON configuration asset and turns it into a ResourcesConfiguration that the rest of
 * the app reads through the singleton. init parses the text with Gson into the private Metadata
 * and Section shapes. It then builds one EmojiSet per section, deriving drawable names and pasting
 * paths from the section prefix and resolving them with Resources.getIdentifier. Color strings
 * become packed int colors and the remaining values are copied across. init must run before
 * getResourcesConfiguration, which otherwise returns null.
 */
package com.quavavel.emojistemplate.logic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.google.gson.Gson;
import com.quavavel.emojistemplate.model.Constants;
import com.quavavel.emojistemplate.model.Emoji;
import com.quavavel.emojistemplate.model.EmojiSet;
import com.quavavel.emojistemplate.model.FacebookConfiguration;
import com.quavavel.emojistemplate.model.ResourcesConfiguration;
import com.quavavel.emojistemplate.model.TwitterConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConfigManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same object.
     */
    public final static ConfigManager INSTANCE = new ConfigManager();

    /**
     * Null until init runs; each init call replaces it with a fresh object.
     */
    private ResourcesConfiguration resourcesConfiguration;

    private ConfigManager() {}

    public static ConfigManager getInstance(){
        return INSTANCE;
    }

    /**
     * Any failure while reading, parsing or converting, including an unparseable color string, is
     * rethrown as an unchecked RuntimeException, so a bad asset fails the caller
     * (MyApplication.onCreate) instead of being ignored.
     */
    public void init(Context context){
        BufferedReader in = null;
        try {
            final InputStream jsonInputStream = context.getAssets().open(Constants.CONFIG_FILE_NAME);
            in = new BufferedReader(new InputStreamReader(jsonInputStream, "UTF-8"));
            final StringBuilder buf = new StringBuilder();
            String str;
            // readLine drops line terminators, so the lines are joined with nothing between them;
            // JSON tolerates this because whitespace between tokens is optional.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            final String jsonString = buf.toString();

            // Gson fills the Metadata fields whose names match the JSON keys exactly; keys absent
            // from the JSON leave fields null, false or 0.
            final Metadata metadata = new Gson().fromJson(jsonString, Metadata.class);

            final Resources resources = context.getResources();
            final String packageName = context.getPackageName();
            // Assigned before its fields are filled, so if a later step throws, this field still
            // holds the partly filled object.
            resourcesConfiguration = new ResourcesConfiguration();
            final List<EmojiSet> emojiSets = new ArrayList<>();
            // Sets are numbered 0, 1, 2 and so on, in the order the sections appear in the JSON.
            int emojiSetIndex = 0;
            // JSON without a sections array leaves sections null, and this loop then throws a
            // NullPointerException that init wraps.
            for(Section section : metadata.sections){
                final List<Emoji> emojis = new ArrayList<>();
                // Emoji numbers run from 1 to emojisCount inclusive, so a count of 0 or less
                // yields an empty list.
                for(int emojiIndex = 1; emojiIndex <= section.emojisCount; ++emojiIndex) {
                    final String emojiKeyboardResName = generateEmojiKeyboardResId(section.prefix, emojiIndex);
                    final String emojiPastingName = generateEmojiPastingPath(section.prefix, emojiIndex);
                    // getIdentifier returns 0 when no drawable has that name, so a missing image
                    // gives an Emoji with id 0 rather than an error.
                    final Emoji emoji = new Emoji(resources.getIdentifier(emojiKeyboardResName, "drawable", packageName), emojiPastingName);
                    emojis.add(emoji);
                }
                final String tabResName = generateEmojiSetTabResId(section.prefix);
                final int tabResId = resources.getIdentifier(tabResName, "drawable", packageName);
                // The section's iap flag becomes EmojiSet.paid.
                final EmojiSet emojiSet = new EmojiSet(emojiSetIndex++, tabResId, section.name, emojis, section.iap, section.sku);
                emojiSets.add(emojiSet);
            }
            // Wrapped read-only so callers cannot add or remove sets; the Emoji list inside each
            // set is not wrapped.
            resourcesConfiguration.emojiSets = Collections.unmodifiableList(emojiSets);
            // Color.parseColor turns strings such as #RRGGBB or #AARRGGBB into packed ARGB ints
            // and throws IllegalArgumentException on text it cannot parse.
            resourcesConfiguration.defaultFontColor = Color.parseColor(metadata.defaultFontColor);
            resourcesConfiguration.feedbackWebPage = metadata.feedbackWebPage;
            resourcesConfiguration.iap_buy_btn_bg_color_off = Color.parseColor(metadata.iap_buy_btn_bg_color_off);
            resourcesConfiguration.iap_buy_btn_bg_color_on = Color.parseColor(metadata.iap_buy_btn_bg_color_on);
            resourcesConfiguration.iap_buy_btn_text_color_off = Color.parseColor(metadata.iap_buy_btn_text_color_off);
            resourcesConfiguration.iap_buy_btn_text_color_on = Color.parseColor(metadata.iap_buy_btn_text_color_on);
            resourcesConfiguration.iap_header_bg_color = Color.parseColor(metadata.iap_header_bg_color);
            resourcesConfiguration.iap_header_text_color = Color.parseColor(metadata.iap_header_text_color);
            resourcesConfiguration.iap_behind_emoji_bg_color = Color.parseColor(metadata.iap_behind_emoji_bg_color);
            resourcesConfiguration.inviteFriendsMessage = metadata.inviteFriendsMessage;
            resourcesConfiguration.mainApplicationFont = metadata.mainApplicationFont;
            resourcesConfiguration.nativePrivacyPolicy = metadata.nativePrivacyPolicy;
            resourcesConfiguration.privacyPolicyURL = metadata.privacyPolicyURL;
            resourcesConfiguration.privacy_policy_link_color_off = Color.parseColor(metadata.privacy_policy_link_color_off);
            resourcesConfiguration.privacy_policy_link_color_on = Color.parseColor(metadata.privacy_policy_link_color_on);
            resourcesConfiguration.privacyPolicyFont = metadata.privacyPolicyFont;
            resourcesConfiguration.privacyViewBGColor = Color.parseColor(metadata.privacyViewBGColor);
            resourcesConfiguration.privacyViewTextColor = Color.parseColor(metadata.privacyViewTextColor);
            resourcesConfiguration.publicApiKey = metadata.publicApiKey;
            resourcesConfiguration.iap_header_text_font_name = metadata.iap_header_text_font_name;
            resourcesConfiguration.iap_buy_btn_text_font_name = metadata.iap_buy_btn_text_font_name;
            resourcesConfiguration.default_font_name = metadata.default_font_name;
            resourcesConfiguration.share_message = metadata.share_message;

            // These nested objects are passed on as Gson built them, not copied.
            resourcesConfiguration.facebookConfiguration = metadata.facebook;
            resourcesConfiguration.twitterConfiguration = metadata.twitter;

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException ioe) {}
            }
        }
    }

    /**
     * Tab icon drawable name: the prefix animals gives animals_tab_icon.
     */
    private String generateEmojiSetTabResId(String prefix){
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append(Constants.CONVENTION_SEPARATOR)
                .append(Constants.CONVENTION_TAB);
        return sb.toString();
    }

    /**
     * Keyboard drawable name: prefix animals with index 7 gives animals_emoji_key_0007; indexes
     * above 9999 just get more digits, for example 12345.
     */
    private String generateEmojiKeyboardResId(String emojiSetName, int emojiIndex){
        StringBuilder sb = new StringBuilder();
        // Resource names need ASCII digits whatever the device locale is
        sb.append(emojiSetName).append(Constants.CONVENTION_SEPARATOR)
                .append(Constants.CONVENTION_EMOJI_KEY).append(Constants.CONVENTION_SEPARATOR)
                .append(String.format(Locale.US, Constants.CONVENTION_LEADING_ZEROS_FORMAT, emojiIndex));
        return sb.toString();
    }

    /**
     * Relative path of the image to paste: prefix animals with index 7 gives
     * pasting/animals_emoji_pasting_0007.png, since File.separator is a slash on Android.
     */
    private String generateEmojiPastingPath(String emojiSetName, int emojiIndex){
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.PASTING_FOLDER).append(File.separator)
                .append(emojiSetName).append(Constants.CONVENTION_SEPARATOR)
                .append(Constants.CONVENTION_EMOJI_PASTING).append(Constants.CONVENTION_SEPARATOR)
                .append(String.format(Locale.US, Constants.CONVENTION_LEADING_ZEROS_FORMAT, emojiIndex))
                .append(Constants.CONVENTION_FILE_EXTENSION);
        return sb.toString();
    }

    /**
     * Returns null before init, then the same object on every call until init runs again.
     */
    public ResourcesConfiguration getResourcesConfiguration() { return resourcesConfiguration; }

    /**
     * Mirror of the JSON root; Gson matches keys by field name, so renaming a field silently stops
     * that key from being read.
     */
    private static class Metadata {
        public List<Section> sections;

        public String defaultFontColor;
        public String feedbackWebPage;
        public String iap_buy_btn_bg_color_off;
        public String iap_buy_btn_bg_color_on;
        public String iap_buy_btn_text_color_off;
        public String iap_buy_btn_text_color_on;
        public String iap_header_bg_color;
        public String iap_header_text_color;
        public String iap_behind_emoji_bg_color;
        public String inviteFriendsMessage;
        public String mainApplicationFont;
        public boolean nativePrivacyPolicy;
        public String privacyPolicyURL;
        public String privacy_policy_link_color_off;
        public String privacy_policy_link_color_on;
        public String privacyPolicyFont;
        public String privacyViewBGColor;
        public String privacyViewTextColor;
        public String publicApiKey;
        public String share_message;
        public String iap_header_text_font_name;
        public String iap_buy_btn_text_font_name;
        public String default_font_name;

        public FacebookConfiguration facebook;
        public TwitterConfiguration twitter;
    }

    /**
     * One entry of the JSON sections array; prefix drives every derived resource name, and
     * emojisCount sets how many emojis are built.
     */
    private static class Section {
        public String name;
        public String prefix;
        public int emojisCount;
        public boolean iap;
        public String sku;
    }
}
