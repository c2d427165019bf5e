package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options;

/** Stand-in for android-youtube-player's IFrame options (see views.YouTubePlayerView): no IFrame here, so they set nothing. */
public class IFramePlayerOptions {

    public static class Builder {
        public Builder controls(int controls) {
            return this;
        }

        public Builder rel(int rel) {
            return this;
        }

        public Builder ivLoadPolicy(int policy) {
            return this;
        }

        public Builder ccLoadPolicy(int policy) {
            return this;
        }

        public IFramePlayerOptions build() {
            return new IFramePlayerOptions();
        }
    }
}
