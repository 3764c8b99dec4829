/*
 * Carries either a typed character or, from the no-argument constructor, a delete request with a
 * null character.
 */
package com.quavavel.emojistemplate.ui.events;

public class CharacterSelectedEvent {
    private String character;
    private boolean delete = false;

    public CharacterSelectedEvent() {
        this.delete = true;
    }

    public CharacterSelectedEvent(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    public boolean isDelete() {
        return delete;
    }
}
