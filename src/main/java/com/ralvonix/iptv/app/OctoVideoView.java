/*
 * Starts a Prirono stream. playStream creates a StreamPlayer for the Stream's URL and stores it on
 * the Stream, so Stream.close can release it. It then wires the problem listener, supplies
 * authorization and requests playback. When the player reports the resolved URL through gotUrl,
 * the inherited three-argument playStream plays it.
 */
package com.ralvonix.iptv.app;

import android.content.Context;
import android.util.AttributeSet;

import prirono.osa2.android.PrironoSystem;
import prirono.osa2.android.StreamPlayer;
import prirono.osa2.android.listeners.MediaPlayerListener;
import prirono.osa2.android.listeners.StreamPlayerListener;
import prirono.osa2.listeners.ProblemListener;

/** A MyInfiniteVideoView that plays the URL a Prirono stream player hands over. */
public class OctoVideoView extends MyInfiniteVideoView {
    private ProblemListener problemListener;

    public OctoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProblemListener(ProblemListener listener) {
        problemListener = listener;
    }

    public void playStream(PrironoSystem os, Stream stream, ProblemListener listener) {
        // The listener is stored first because the player below is handed the field, not the
        // argument.
        setProblemListener(listener);
        StreamPlayer player = os.createStreamPlayer(stream.getUrl());
        stream.setStreamPlayer(player);
        player.setProblemListener(problemListener);
        player.setListener(new StreamPlayerListener() {
            public void gotUrl(String url, long startScrubPositionMillis, MediaPlayerListener l) {
                // The resolved URL is played from position 0 with the inherited live value.
                playStream(url, live, 0);
            }
        });
        // Only the authorization hash is supplied; the first argument is left empty.
        player.setAuthorization("", stream.getAuthHash());
        player.requestPlay();
    }
}
