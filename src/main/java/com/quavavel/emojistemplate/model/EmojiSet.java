/*
 * Immutable description of one emoji set: its position, tab icon drawable id, display name, the
 * emojis it holds, whether it is paid (the section's iap flag), and its sku string.
 */
package com.quavavel.emojistemplate.model;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class EmojiSet {

    public final int index;
    public final int tabResId;
    public final String name;
    public final List<Emoji> emojis;
    public final boolean paid;
    public final String sku;

    @ParcelConstructor
    public EmojiSet(int index, int tabResId, String name, List<Emoji> emojis, boolean paid, String sku) {
        super();
        this.index = index;
        this.tabResId = tabResId;
        this.name = name;
        this.emojis = emojis;
        this.paid = paid;
        this.sku = sku;
    }
}
