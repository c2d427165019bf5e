package prirono.osa2.android.listeners;

/** Stand-in for the Prirono SDK's stream-player listener (see com.prirono.android.client.OctoStatic). */
public interface StreamPlayerListener {
    void gotUrl(String url, long startScrubPositionMillis, MediaPlayerListener listener);
}
