/*
 * Loads typefaces from the app's assets by file names taken from the ConfigManager resources
 * configuration. Each loaded typeface is kept in a static map, so later calls for the same name
 * reuse it.
 */
package com.quavavel.emojistemplate.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.quavavel.emojistemplate.logic.ConfigManager;
import com.quavavel.emojistemplate.model.ResourcesConfiguration;

import java.util.HashMap;

public class FontHelper {
    private static final String FONTS_FOLDER = "fonts/";
    private static final HashMap<String, Typeface> FONTS = new HashMap<>();

    public static Typeface defaulFont(Context context) {
        ResourcesConfiguration resourcesConfiguration = ConfigManager.getInstance().getResourcesConfiguration();
        return getFont(context, resourcesConfiguration.default_font_name);
    }

    public static Typeface iapHeaderFont(Context context) {
        ResourcesConfiguration resourcesConfiguration = ConfigManager.getInstance().getResourcesConfiguration();
        return getFont(context, resourcesConfiguration.iap_header_text_font_name);
    }

    public static Typeface buyButtonFont(Context context) {
        ResourcesConfiguration resourcesConfiguration = ConfigManager.getInstance().getResourcesConfiguration();
        return getFont(context, resourcesConfiguration.iap_buy_btn_text_font_name);
    }


    /**
     * A miss loads "fonts/" plus the name from assets and stores the result, so a name of x.ttf is
     * read from fonts/x.ttf. A hit returns the stored instance, and the three public getters share
     * this one cache.
     */
    private static Typeface getFont(Context context, String fontfileName) {
        Typeface typeface = FONTS.get(fontfileName);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONTS_FOLDER + fontfileName);
            FONTS.put(fontfileName, typeface);
        }
        return typeface;
    }


}
