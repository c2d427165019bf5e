/*
 * Formats a millisecond count as a clock label and drops the leftover milliseconds by integer
 * division.
 */
package com.ralvonix.iptv.app;

import java.util.Locale;

/** Time labels for the player. */
public class Misc {

    /** mm:ss, or H:mm:ss from one hour up. */
    public static String millisToTimeString(int millis) {
        // Example: 3,725,000 ms is 3725 s, which reaches 3600 and gives "1:02:05"; 59,999 ms is 59
        // s and gives "00:59".
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** HH:mm:ss. */
    public static String millisToTimeString_have_hours(int millis) {
        int seconds = millis / 1000;
        // Hours do not wrap at 24: 90,000,000 ms is 90,000 s and gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
