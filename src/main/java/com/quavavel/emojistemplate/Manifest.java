/*
 * Exposes a single permission name string as a constant inside a nested permission class.
 */
package com.quavavel.emojistemplate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.emojiapp.permission.C2D_MESSAGE";
    }
}
