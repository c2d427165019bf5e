package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui;

import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/** Stand-in for android-youtube-player's custom-ui controller (artifact not served): an empty overlay with no buttons. */
public class DefaultPlayerUiController {
    private final View rootView;

    public DefaultPlayerUiController(YouTubePlayerView playerView, YouTubePlayer player) {
        rootView = new FrameLayout(playerView.getContext());
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * This and the next three show calls are ignored; only showUi changes anything.
     */
    public void showPlayPauseButton(boolean show) {
    }

    public void showMenuButton(boolean show) {
    }

    public void showYouTubeButton(boolean show) {
    }

    public void showFullscreenButton(boolean show) {
    }

    public void showUi(boolean show) {
        rootView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
