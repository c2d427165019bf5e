package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

/** Stand-in for android-youtube-player's constants (its custom-ui artifact is not served; see views.YouTubePlayerView). */
public class PlayerConstants {
    /**
     * Two real states only.
     */
    public enum PlayerState { PLAYING, PAUSED }
}
