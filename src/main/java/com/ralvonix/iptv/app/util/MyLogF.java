/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.ralvonix.iptv.app.util;

import android.util.Log;

public class MyLogF {
    private static final String TAG = "MyLogF";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
