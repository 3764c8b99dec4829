/*
 * Gives a fixed path, share.png inside an EmojiTemplate folder at the external storage root,
 * creating that folder when it is missing but never creating the file itself.
 */
package com.quavavel.emojistemplate.utils;

import android.os.Environment;

import java.io.File;

public class FileHelper {
    public static final File FOLDER_ROOT = new File(Environment.getExternalStorageDirectory(), "EmojiTemplate");
    public static final String FILE_SHARE_NAME = "share.png";

    public static File getShareFile() {
        if (!FileHelper.FOLDER_ROOT.exists()) {
            FileHelper.FOLDER_ROOT.mkdir();
        }

        return new File(FileHelper.FOLDER_ROOT, FILE_SHARE_NAME);
    }
}
