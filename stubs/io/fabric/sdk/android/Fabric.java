package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric (not served): accepts the kits, starts nothing. */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
