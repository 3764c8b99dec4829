/*
 * Carries a clicked view so subscribers can branch on its id.
 */
package com.quavavel.emojistemplate.ui.events;

import android.view.View;

public class ViewClickedEvent {
    public final View view;

    public ViewClickedEvent(View view) {
        this.view = view;
    }
}
