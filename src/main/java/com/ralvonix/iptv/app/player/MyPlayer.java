/*
 * Wraps one android.media.MediaPlayer and mirrors its state in the state field, so start, stop,
 * seekTo and the getters reach MediaPlayer only when it would accept them. setupStream resets the
 * player, sets the URL and prepares asynchronously. onPrepared then marks the state PREPARED,
 * seeks to a VOD start position and notifies listeners. Errors and completion become listener
 * calls chosen by network state and by whether the stream is live.
 */
package com.ralvonix.iptv.app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a stream URL with android.media.MediaPlayer. Events go to the play target and, when it
 * implements OnStreamChangeListener, to the activity that hosts the view.
 */
public class MyPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener {

    // PREPARED covers MediaPlayer's prepared, started, paused and completed states.
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STOPPED = 3, ERROR = 4;

    private final Context context;
    /**
     * Targets are only ever appended; passing the same object to setPlayTarget twice makes it
     * receive every event twice.
     */
    private final List<OnStreamChangeListener> listeners = new ArrayList<OnStreamChangeListener>();
    private MediaPlayer mediaPlayer;
    /**
     * This listener receives size changes before the stream listeners do.
     */
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;
    private SurfaceHolder holder;
    /**
     * Defaults to true: a stream counts as live until setStreamType(false). The flag decides the
     * seek on prepare and the handling of errors and completion.
     */
    private boolean live = true;
    private int state = IDLE;
    /**
     * Kept from the last setupStream until onPrepared reads it.
     */
    private int startPosition;

    MyPlayer(Context context) {
        this.context = context;
        if (context instanceof OnStreamChangeListener)
            listeners.add((OnStreamChangeListener) context);
    }

    public void setPlayTarget(OnStreamChangeListener target) {
        listeners.add(target);
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        // The holder is also kept, so setupStream attaches it to a player that is created or reset
        // later.
        this.holder = holder;
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(holder);
    }

    public void setStreamType(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }

    public void setupStream(String url) {
        setupStream(url, 0);
    }

    // The start position (ms) is sought once prepared, for VOD only.
    public void setupStream(String url, int startPositionMs) {
        startPosition = startPositionMs;
        // getMediaPlayer creates the player on first use. reset returns an existing one to idle so
        // a new data source can be set, and state follows.
        getMediaPlayer().reset();
        state = IDLE;
        try {
            mediaPlayer.setDataSource(url);
            if (holder != null)
                mediaPlayer.setDisplay(holder);
            // prepareAsync returns at once. state stays PREPARING until onPrepared or onError
            // moves it on.
            mediaPlayer.prepareAsync();
            state = PREPARING;
        } catch (IOException e) {
            state = ERROR;
            for (OnStreamChangeListener l : listeners)
                l.onError(e.toString());
        }
    }

    public MediaPlayer getMediaPlayer() {
        // The callbacks are registered only when the instance is created. reset keeps them; after
        // releaseMediaPlayer, the next call builds and wires a fresh player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            state = IDLE;
        }
        return mediaPlayer;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // After release the state is IDLE, so every guarded call is a no-op and the getters return
        // 0.
        state = IDLE;
    }

    public void start() {
        // Only a PREPARED player is started. After stop, MediaPlayer needs preparing again, so a
        // STOPPED stream restarts only through setupStream.
        if (state == PREPARED)
            mediaPlayer.start();
    }

    public void pause() {
        if (isPlaying())
            mediaPlayer.pause();
    }

    public void stop() {
        if (state == PREPARED) {
            mediaPlayer.stop();
            state = STOPPED;
        }
    }

    public void seekTo(int ms) {
        if (state == PREPARED)
            mediaPlayer.seekTo(ms);
    }

    public boolean isPlaying() {
        return state == PREPARED && mediaPlayer.isPlaying();
    }

    private boolean hasMedia() {
        // STOPPED still counts as having media, so position, duration and video size remain
        // readable after stop.
        return state == PREPARED || state == STOPPED;
    }

    public int getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return hasMedia() ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return hasMedia() ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = PREPARED;
        // Example: a VOD with startPosition 90,000 seeks to 1:30 before listeners hear onPrepared;
        // a live stream ignores the value.
        if (!live && startPosition > 0)
            mp.seekTo(startPosition);
        for (OnStreamChangeListener l : listeners)
            l.onPrepared();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        sizeListener.onVideoSizeChanged(mp, width, height);
        for (OnStreamChangeListener l : listeners)
            l.onVideoSizeChanged(width, height);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (OnStreamChangeListener l : listeners)
            l.onInfo(what, extra);
        // Returning false reports the info as not handled here.
        return false;
    }

    // Offline: network lost. Live: the stream or its URL token went stale, so a new URL is needed.
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = ERROR;
        // Connectivity is checked once for all listeners; getActiveNetworkInfo returns null when
        // no network is active.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Example: network connected and live true, so every listener gets videoReconnect; for a
        // VOD they get onError with the what and extra codes.
        for (OnStreamChangeListener l : listeners) {
            if (info == null || !info.isConnected())
                l.networkDisconnect();
            else if (live)
                l.videoReconnect();
            else
                l.onError("播放錯誤 " + what + "/" + extra);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    // A live stream does not end by itself: it stalled, so it is reconnected.
    @Override
    public void onCompletion(MediaPlayer mp) {
        for (OnStreamChangeListener l : listeners) {
            if (live)
                l.videoReconnect();
            else
                l.onCompleted();
        }
    }
}
