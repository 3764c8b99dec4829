/*
 * Share listener: adds a success callback to the shared error and cancel callbacks.
 */
package com.quavavel.socialnetworkmanager;

public interface ShareEventListener extends EventListener {
    void onShareCompleted();
}
