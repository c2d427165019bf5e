/*
 * Debug logging shortcut that forwards the message to MyLogF.debug.
 */
package com.ralvonix.iptv.app.player;

import com.ralvonix.iptv.app.util.MyLogF;

public class Utils {
    public static void debug(String msg) {
        MyLogF.debug(msg);
    }
}
