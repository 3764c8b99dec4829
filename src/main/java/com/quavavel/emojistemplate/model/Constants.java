/*
 * Collects fixed names and sizes: the config asset name, the parts ConfigManager joins into
 * resource names and paste paths, and layout numbers.
 */
package com.quavavel.emojistemplate.model;

public class Constants {
    public static final String CONFIG_FILE_NAME = "config.json";

    public static final String CONVENTION_EMOJI_KEY = "emoji_key";
    public static final String CONVENTION_EMOJI_PASTING = "emoji_pasting";
    public static final String CONVENTION_TAB = "tab_icon";
    public static final String CONVENTION_FILE_EXTENSION = ".png";
    /**
     * Pads emoji numbers to four digits, so 7 becomes 0007.
     */
    public static final String CONVENTION_LEADING_ZEROS_FORMAT = "%04d";
    public static final String CONVENTION_SEPARATOR = "_";
    public static final String PASTING_FOLDER = "pasting";

    public static final int EMOJIS_COLUMNS = 6;
    /**
     * 18 emojis spread over 6 columns gives 3 rows per page.
     */
    public static final int EMOJIS_PER_PAGE = 18;
    public static final int SECTIONS_PER_PAGE = 4;
    public static final int TAB_PRESSED_OPACITY = 128;

    public static class ResultImage{
        public static final int MAX_WIDTH = 1110;
        public static final int PADDING = 15;
        public static final int TEXT_SIZE = 29;
        public static final float SINGLE_CHARACTER_SCALE_FACTOR = 1;
        public static final float MULTIPLE_CHARACTER_SCALE_FACTOR = 0.75f;
    }
}
