/*
 * Holds the URL, display name and authorization hash of a Prirono stream, plus the StreamPlayer
 * that OctoVideoView.playStream attaches. toString returns the name, so list adapters display it.
 */
package com.ralvonix.iptv.app;

import prirono.osa2.android.StreamPlayer;

/** A Prirono stream: URL, name and authorization; OctoVideoView.playStream attaches its StreamPlayer. */
public class Stream {
    private final String url;
    private final String name;
    private final String authHash;
    private StreamPlayer streamPlayer;

    public Stream(String url, String name, String description, String authHash) {
        this.url = url;
        this.name = name;
        this.authHash = authHash;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthHash() {
        return authHash;
    }

    public StreamPlayer getStreamPlayer() {
        return streamPlayer;
    }

    void setStreamPlayer(StreamPlayer streamPlayer) {
        this.streamPlayer = streamPlayer;
    }

    public void close() {
        // The reference is cleared after closing, so a second close or a close before playStream
        // does nothing.
        if (streamPlayer != null) {
            streamPlayer.close(null);
            streamPlayer = null;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
