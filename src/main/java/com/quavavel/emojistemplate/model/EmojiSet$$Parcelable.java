/*
 * Writes an EmojiSet into an Android Parcel and rebuilds it, using the same identity-number scheme
 * as Emoji$$Parcelable. The set's fields go out in a fixed order, with its emojis written through
 * Emoji$$Parcelable.write, and read consumes them in exactly that order. The identity set and map
 * are shared between the set and its emojis, so the same Emoji object listed twice is written once
 * and comes back as one shared instance.
 */
package com.quavavel.emojistemplate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EmojiSet$$Parcelable
    implements Parcelable, ParcelWrapper<com.quavavel.emojistemplate.model.EmojiSet>
{

    private EmojiSet emojiSet;
    public final static Creator$$1 CREATOR = new Creator$$1();

    public EmojiSet$$Parcelable(EmojiSet wrappedEmojiSet) {
        emojiSet = wrappedEmojiSet;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        write(emojiSet, out, flags, new HashSet<Integer>());
    }

    public static void write(EmojiSet instance, Parcel out, int flags, Set<Integer> output) {
        int identity = System.identityHashCode(instance);
        out.writeInt(identity);
        if (!output.contains(identity)) {
            output.add(identity);
            if (instance == null) {
                out.writeInt(-1);
            } else {
                out.writeInt(1);
                out.writeInt(instance.index);
                out.writeInt(instance.tabResId);
                out.writeString(instance.name);
                // A null list is written as count -1, which read turns back into null rather than
                // an empty list; an empty list is written as 0.
                if (instance.emojis == null) {
                    out.writeInt(-1);
                } else {
                    out.writeInt(instance.emojis.size());
                    for (Emoji emoji : instance.emojis) {
                        // Passing this write's identity set means an emoji already written here
                        // goes out as its identity alone.
                        Emoji$$Parcelable.write(emoji, out, flags, output);
                    }
                }
                // The boolean goes out as 1 or 0, and read treats only 1 as true.
                out.writeInt(instance.paid ? 1 : 0);
                out.writeString(instance.sku);
            }
        }
    }

    /**
     * Must read in write order: identity, marker, index, tabResId, name, count, emojis, paid flag,
     * sku.
     */
    public static EmojiSet read(Parcel in, Map<Integer, Object> map) {
        EmojiSet emojiSet;
        int identity = in.readInt();
        if (map.containsKey(identity)) {
            emojiSet = (EmojiSet) map.get(identity);
            if ((null == emojiSet) && (identity != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (in.readInt() == -1) {
                emojiSet = null;
                map.put(identity, null);
            } else {
                // Placeholder so that any nested reference back to this set before it is built is
                // caught as a loop.
                map.put(identity, null);
                int index = in.readInt();
                int tabResId = in.readInt();
                String name = in.readString();
                int emojiCount = in.readInt();
                List<Emoji> list;
                if (emojiCount < 0) {
                    list = null;
                } else {
                    // Sized to the stored count; a count of 3 reads three identity-prefixed emoji
                    // entries in order.
                    ArrayList<Emoji> emojis = new ArrayList<Emoji>(emojiCount);
                    int position = 0;
                    while (position < emojiCount) {
                        Emoji emoji = Emoji$$Parcelable.read(in, map);
                        emojis.add(emoji);
                        position += 1;
                    }
                    list = emojis;
                }
                boolean paid = in.readInt() == 1;
                String sku = in.readString();
                EmojiSet readEmojiSet = new EmojiSet(index, tabResId, name, list, paid, sku);
                map.put(identity, readEmojiSet);
                emojiSet = readEmojiSet;
            }
        }
        return emojiSet;
    }

    public com.quavavel.emojistemplate.model.EmojiSet getParcel() {
        return emojiSet;
    }

    public static final class Creator$$1
        implements Creator<EmojiSet$$Parcelable>
    {


        public EmojiSet$$Parcelable createFromParcel(Parcel in) {
            // Each parcel gets its own identity map, so identities are matched only within one
            // read.
            return new EmojiSet$$Parcelable(read(in, new HashMap<Integer, Object>()));
        }

        public EmojiSet$$Parcelable[] newArray(int size) {
            return new EmojiSet$$Parcelable[size];
        }

    }

}
