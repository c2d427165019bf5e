/*
 * Holds one static, process-wide list of Stream objects plus a log tag string. getPlayList returns
 * that same list, so callers add and remove entries in place.
 */
package com.ralvonix.iptv.app;

import java.util.ArrayList;
import java.util.List;

/** The Prirono player's log tag and its list of streams. */
public class PrironoApplication {
    public static final String LOGTAG = "PrironoApplication";
    private static final List<Stream> playList = new ArrayList<Stream>();

    public static List<Stream> getPlayList() {
        return playList;
    }
}
