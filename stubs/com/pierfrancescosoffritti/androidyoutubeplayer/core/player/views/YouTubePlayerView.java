package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

/**
 * Stand-in for android-youtube-player's view (its custom-ui artifact is not served). It is ready at
 * once (onReady, posted on the main looper); its player reports PLAYING when it loads a video and
 * PAUSED on pause() or when the owner stops. No video is shown.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AbstractYouTubePlayerListener listener;
    private boolean playing;
    private String videoId;

    private final YouTubePlayer player = new YouTubePlayer() {
        // startSeconds is ignored here, while the library starts the video at that second.
        public void loadVideo(String id, float startSeconds) {
            videoId = id;
            playing = true;
            report(PlayerConstants.PlayerState.PLAYING);
        }

        public void pause() {
            if (playing) {
                playing = false;
                report(PlayerConstants.PlayerState.PAUSED);
            }
        }
    };

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The options are ignored here, while the library passes them on to its IFrame player.
     */
    public void initialize(final AbstractYouTubePlayerListener listener, IFramePlayerOptions options) {
        this.listener = listener;
        main.post(new Runnable() {
            public void run() {
                listener.onReady(player);
            }
        });
    }

    /** The video its player was given last (a test reads it in place of the picture). */
    public String getVideoId() {
        return videoId;
    }

    public void setCustomPlayerUi(View view) {
        removeAllViews();
        addView(view);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_STOP is handled here; the library also releases its player on ON_DESTROY.
        if (event == Lifecycle.Event.ON_STOP)
            player.pause();
    }

    private void report(final PlayerConstants.PlayerState state) {
        main.post(new Runnable() {
            public void run() {
                listener.onStateChange(player, state);
            }
        });
    }
}
