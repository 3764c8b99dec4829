/*
 * Holds the parsed configuration as ConfigManager.init builds it: the emoji sets plus display
 * colors, fonts, links, messages and service settings. All fields are public and mutable, and init
 * fills them once per call.
 */
package com.quavavel.emojistemplate.model;

import java.util.List;

public class ResourcesConfiguration {
    public List<EmojiSet> emojiSets;

    /**
     * Color fields hold packed ARGB ints from Color.parseColor, not the original strings.
     */
    public int defaultFontColor;
    public String feedbackWebPage;
    public int iap_buy_btn_bg_color_off;
    public int iap_buy_btn_bg_color_on;
    public int iap_buy_btn_text_color_off;
    public int iap_buy_btn_text_color_on;
    public int iap_header_bg_color;
    public int iap_header_text_color;
    public int iap_behind_emoji_bg_color;
    public String inviteFriendsMessage;
    public String mainApplicationFont;
    public boolean nativePrivacyPolicy;
    public int privacy_policy_link_color_on;
    public String privacyPolicyFont;
    public String privacyPolicyURL;
    public int privacy_policy_link_color_off;
    public int privacyViewBGColor;
    public int privacyViewTextColor;
    public String publicApiKey;
    public String share_message;
    public String iap_header_text_font_name;
    public String iap_buy_btn_text_font_name;
    public String default_font_name;

    public FacebookConfiguration facebookConfiguration;
    public TwitterConfiguration twitterConfiguration;
}
