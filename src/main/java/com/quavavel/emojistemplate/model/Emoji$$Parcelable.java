/*
 * Lets an Emoji travel through an Android Parcel by wrapping it and writing its two fields. Each
 * value is preceded by an identity number from System.identityHashCode, so an instance met twice
 * in one write is written in full only once and is read back as the same object. write and read
 * must keep the same order: identity, a 1 or -1 presence marker, keyboardResId, previewName.
 * EmojiSet$$Parcelable calls these static methods with its own set and map, so identities are
 * tracked across a whole set.
 */
package com.quavavel.emojistemplate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Emoji$$Parcelable
    implements Parcelable, ParcelWrapper<com.quavavel.emojistemplate.model.Emoji>
{

    private Emoji emoji;
    public final static Creator$$0 CREATOR = new Creator$$0();

    public Emoji$$Parcelable(Emoji wrappedEmoji) {
        emoji = wrappedEmoji;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // A fresh identity set for each top-level write, so nothing is shared between separate
        // parcels.
        write(emoji, out, flags, new HashSet<Integer>());
    }

    public static void write(Emoji instance, Parcel out, int flags, Set<Integer> output) {
        int identity = System.identityHashCode(instance);
        out.writeInt(identity);
        // Already written in this pass: only the identity goes out, and read resolves it from its
        // map.
        if (!output.contains(identity)) {
            output.add(identity);
            // identityHashCode of null is 0, so null is written as identity 0 followed by -1.
            if (instance == null) {
                out.writeInt(-1);
            } else {
                out.writeInt(1);
                out.writeInt(instance.keyboardResId);
                out.writeString(instance.previewName);
            }
        }
    }

    public static Emoji read(Parcel in, Map<Integer, Object> map) {
        Emoji emoji;
        int identity = in.readInt();
        // Seen earlier in this read: the earlier object is reused, and a null entry under identity
        // 0 is a legitimate null.
        if (map.containsKey(identity)) {
            emoji = (Emoji) map.get(identity);
            if ((null == emoji) && (identity != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (in.readInt() == -1) {
                emoji = null;
                map.put(identity, null);
            } else {
                // Marks the identity as in progress, so a reference back to it before construction
                // finishes hits this null entry and raises the loop error above.
                map.put(identity, null);
                int keyboardResId = in.readInt();
                String previewName = in.readString();
                Emoji readEmoji = new Emoji(keyboardResId, previewName);
                map.put(identity, readEmoji);
                emoji = readEmoji;
            }
        }
        return emoji;
    }

    public com.quavavel.emojistemplate.model.Emoji getParcel() {
        return emoji;
    }

    public static final class Creator$$0
        implements Creator<Emoji$$Parcelable>
    {


        public Emoji$$Parcelable createFromParcel(Parcel in) {
            return new Emoji$$Parcelable(read(in, new HashMap<Integer, Object>()));
        }

        public Emoji$$Parcelable[] newArray(int size) {
            return new Emoji$$Parcelable[size];
        }

    }

}
