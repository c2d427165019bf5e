/*
 * Callbacks a player reports to: preparation, errors with a message, completion, info codes, video
 * size changes, and reconnect or network events.
 */
package com.ralvonix.iptv.app.player;

public interface OnStreamChangeListener {
    void onPrepared();

    void onError(String text);

    void onCompleted();

    void onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);

    void videoReconnect();

    void networkReconnect();

    void networkDisconnect();
}
