/*
 * Per-network settings; the builder refuses to build a handler when isValid returns false.
 */
package com.quavavel.socialnetworkmanager;

public interface ConfigData {
    boolean isValid();
}
