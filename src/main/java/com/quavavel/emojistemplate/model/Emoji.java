/*
 * Immutable pair of a keyboard drawable resource id and the path of the image to paste, made
 * parcelable through the Parceler annotations.
 */
package com.quavavel.emojistemplate.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class Emoji {

    public final int keyboardResId;
    public final String previewName;

    @ParcelConstructor
    public Emoji(int keyboardResId, String previewName) {
        super();
        this.keyboardResId = keyboardResId;
        this.previewName= previewName;
    }
}
