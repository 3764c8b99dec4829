package com.quavavel.emojistemplate.utils;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoji in the entry; getDrawable gives back the drawable it was made from, so its bounds can
 * be changed in place.
 */
public class MyImageSpan extends ImageSpan {

    /**
     * verticalAlignment is one of ImageSpan's ALIGN_ constants.
     */
    public MyImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
