/*
 * Round-trips EmojiSet objects through an Android Parcel with Parceler's wrap and unwrap, and
 * checks that every field, the nested Emoji list and a null list survive.
 */
package com.quavavel.emojistemplate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiSetParcelTest {

    private EmojiSet roundTrip(EmojiSet emojiSet) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(emojiSet), 0);
        // Writing leaves the position at the end, so it must go back to 0 before the read starts.
        parcel.setDataPosition(0);
        // The given class loader is used to find the wrapper class named in the parcel.
        Parcelable read = parcel.readParcelable(getClass().getClassLoader());
        parcel.recycle();
        return Parcels.unwrap(read);
    }

    @Test
    public void anEmojiSetComesBackWhole() {
        Emoji emoji = new Emoji(7, "pasting/cats_emoji_pasting_0001.png");
        // The same Emoji sits in the list twice, so two entries come back, and the last assertion
        // expects them to compare equal.
        EmojiSet read = roundTrip(new EmojiSet(3, 5, "Cats", Arrays.asList(emoji, emoji), true, "cats_pack"));
        assertEquals(3, read.index);
        assertEquals(5, read.tabResId);
        assertEquals("Cats", read.name);
        assertEquals(true, read.paid);
        assertEquals("cats_pack", read.sku);
        assertEquals(2, read.emojis.size());
        assertEquals(7, read.emojis.get(1).keyboardResId);
        assertEquals("pasting/cats_emoji_pasting_0001.png", read.emojis.get(0).previewName);
        assertEquals(read.emojis.get(0), read.emojis.get(1));
    }

    @Test
    public void aNullEmojiListStaysNull() {
        // A null list must come back as null, not as an empty list.
        assertNull(roundTrip(new EmojiSet(0, 0, "Empty", null, false, null)).emojis);
    }
}
