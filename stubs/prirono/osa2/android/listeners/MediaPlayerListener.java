package prirono.osa2.android.listeners;

/** Stand-in for the Prirono SDK's media-player feedback (see com.prirono.android.client.OctoStatic); none is handed out. */
public interface MediaPlayerListener {
}
