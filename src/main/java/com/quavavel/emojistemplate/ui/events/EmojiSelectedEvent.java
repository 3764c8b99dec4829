/*
 * Carries the tapped emoji to subscribers on the event bus.
 */
package com.quavavel.emojistemplate.ui.events;

import com.quavavel.emojistemplate.model.Emoji;

public class EmojiSelectedEvent {
    public final Emoji emoji;

    public EmojiSelectedEvent(Emoji emoji) {
        this.emoji = emoji;
    }
}
