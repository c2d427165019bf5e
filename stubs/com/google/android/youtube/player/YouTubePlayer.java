package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API's player (see YouTubePlayerView). */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int flags);

    void setShowFullscreenButton(boolean show);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /**
     * Only DEFAULT here; the real enum also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle { DEFAULT }

    /**
     * Only UNKNOWN; this stub never calls onError.
     */
    enum ErrorReason { UNKNOWN }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
