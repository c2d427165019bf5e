package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK (real one needs a fragile pin set): there is no Facebook account here. */
public class FacebookSdk {
    /**
     * Initializes nothing here.
     */
    public static void sdkInitialize(Context context) {
    }
}
