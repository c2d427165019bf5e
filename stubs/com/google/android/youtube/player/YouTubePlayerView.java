package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's view (no Maven artifact). Initialization succeeds;
 * the player keeps the video it is given and tells its listener, later on the main looper as the
 * real service does: loading, loaded, and started when it plays. No video is shown.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The key is ignored and wasRestored is always false.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        MAIN.post(new Runnable() {
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** The video its player was given last (a test reads it in place of the picture). */
    public String getVideoId() {
        return player.videoId;
    }

    /** Plays the video to its end: the listener hears onVideoEnded, as when a real video is over. */
    public void playToEnd() {
        player.playing = false;
        if (player.listener != null)
            player.listener.onVideoEnded();
    }

    private static class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private String videoId;
        private boolean playing;

        public void loadVideo(String videoId) {
            open(videoId, true);
        }

        public void cueVideo(String videoId) {
            open(videoId, false);
        }

        private void open(final String id, final boolean play) {
            videoId = id;
            playing = play;
            MAIN.post(new Runnable() {
                public void run() {
                    if (listener == null)
                        return;
                    listener.onLoading();
                    listener.onLoaded(id);
                    // All three events arrive in one posted run.
                    if (play)
                        listener.onVideoStarted();
                }
            });
        }

        public void play() {
            // Unlike open, onVideoStarted is called at once, not posted; a second play while
            // playing is silent.
            if (videoId != null && !playing) {
                playing = true;
                if (listener != null)
                    listener.onVideoStarted();
            }
        }

        public void pause() {
            playing = false;
        }

        public boolean isPlaying() {
            return playing;
        }

        /**
         * Clears the listener, so runs already posted by open then do nothing.
         */
        public void release() {
            playing = false;
            listener = null;
        }

        public void setPlayerStyle(PlayerStyle style) {
        }

        public void setFullscreenControlFlags(int flags) {
        }

        public void setShowFullscreenButton(boolean show) {
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }
    }
}
