/*
 * Callbacks shared by login and share listeners for failure and user cancellation.
 */
package com.quavavel.socialnetworkmanager;

public interface EventListener {
    void onError(Exception e);
    void onCancel();
}
