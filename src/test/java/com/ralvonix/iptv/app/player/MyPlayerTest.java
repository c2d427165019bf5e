/*
 * Runs MyPlayer, which PlayerFactory builds for "MEDIALAYER", on Robolectric's ShadowMediaPlayer,
 * and checks the shadow's state after each call. setUp registers URL as 60-second media and
 * installs a listener that records stream events in order. Like the video view, the listener
 * starts playback from onPrepared, so preparation has to run on the main looper before anything
 * plays. One test covers VOD from a resume point through pause, completion and stop; the other
 * covers errors for VOD and live streams.
 */
package com.ralvonix.iptv.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPlayerTest {
    private static final String URL = "http://127.0.0.1:8280/vod.mp4";

    /**
     * Callbacks in the order they arrived; the tests compare its toString, e.g. "[prepared,
     * completed]".
     */
    private final List<String> events = new ArrayList<String>();
    private MyPlayer player;

    @Before
    public void setUp() {
        // MediaInfo(60000, 0) gives the shadow a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Driven the way MyInfiniteVideoView drives it: its onPrepared starts playback through the controller.
        player = PlayerFactory.getPlayer("MEDIALAYER", RuntimeEnvironment.getApplication());
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        });
        player.setPlayTarget(new OnStreamChangeListener() {
            public void onPrepared() {
                events.add("prepared");
                player.start();
            }
            public void onError(String text) {
                events.add("error");
            }
            public void onCompleted() {
                events.add("completed");
            }
            public void onInfo(int what, int extra) {
            }
            public void onVideoSizeChanged(int width, int height) {
            }
            public void videoReconnect() {
                events.add("reconnect");
            }
            public void networkReconnect() {
            }
            public void networkDisconnect() {
                events.add("disconnect");
            }
        });
    }

    /**
     * The state is read from the shadow of MyPlayer's underlying MediaPlayer, not from MyPlayer
     * itself.
     */
    private State state() {
        return shadowOf(player.getMediaPlayer()).getState();
    }

    @Test
    public void vodPlaysFromResumePointPausesAndCompletes() {
        player.setStreamType(false);
        // setupStream prepares asynchronously with a 3000 ms resume point, so the state stays
        // PREPARING until the looper runs.
        player.setupStream(URL, 3000);
        assertEquals(State.PREPARING, state());
        assertFalse(player.isPlaying());
        player.start(); // too early: ignored
        assertEquals(State.PREPARING, state());

        // Idling runs the preparation, onPrepared and its start; the position stays exactly 3000
        // because idle() does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, state());
        assertTrue(player.isPlaying());
        assertEquals(3000, player.getCurrentPosition());
        assertEquals(60000, player.getDuration());

        player.pause();
        assertEquals(State.PAUSED, state());
        assertFalse(player.isPlaying());
        player.start();
        assertTrue(player.isPlaying());

        // Completion is fired by hand; the event list shows no reconnect for VOD.
        shadowOf(player.getMediaPlayer()).invokeCompletionListener();
        assertEquals(State.PLAYBACK_COMPLETED, state());
        assertFalse(player.isPlaying());
        assertEquals("[prepared, completed]", events.toString());

        player.stop();
        assertEquals(State.STOPPED, state());
        player.start(); // stopped: only setupStream plays again
        assertEquals(State.STOPPED, state());
    }

    @Test
    public void errorsStopPlaybackAndAreReported() {
        player.setStreamType(false);
        player.setupStream(URL);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(player.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals(State.ERROR, state());
        assertFalse(player.isPlaying());
        // After the error the duration reads 0, although the registered media lasts 60000 ms.
        assertEquals(0, player.getDuration());

        // a live stream that fails while online needs a new URL
        player.setStreamType(true);
        player.setupStream(URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        shadowOf(player.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        // Traced: prepared (VOD), error (VOD failure), prepared (live), then reconnect instead of
        // error for the live failure; no "disconnect" appears.
        assertEquals("[prepared, error, prepared, reconnect]", events.toString());
    }
}
