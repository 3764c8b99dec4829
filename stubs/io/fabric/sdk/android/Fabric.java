/*
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: with() takes the
 * kits; there is nothing to start on this host.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Ignores context and kits and returns a new object, unlike Fabric, which starts the kits on a
     * shared instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
