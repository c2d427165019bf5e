package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

/** Stand-in for android-youtube-player's player (see views.YouTubePlayerView). */
public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void pause();
}
