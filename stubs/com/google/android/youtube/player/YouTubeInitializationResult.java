package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API's init result (see YouTubePlayerView); initialization always succeeds. */
public enum YouTubeInitializationResult {
    SUCCESS
}
