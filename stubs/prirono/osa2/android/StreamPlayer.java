package prirono.osa2.android;

import android.os.Handler;
import android.os.Looper;

import prirono.osa2.android.listeners.StreamPlayerListener;
import prirono.osa2.listeners.ProblemListener;

/** Stand-in for the Prirono SDK's stream player (see com.prirono.android.client.OctoStatic): plays its URL directly. */
public class StreamPlayer {
    private static final byte IDLE = 0;
    private static final byte PLAYING = 1;

    private final String url;
    private StreamPlayerListener listener;
    private byte status = IDLE;

    StreamPlayer(String url) {
        this.url = url;
    }

    public void setProblemListener(ProblemListener problemListener) {
    }

    public void setListener(StreamPlayerListener listener) {
        this.listener = listener;
    }

    public void setAuthorization(String user, String token) {
    }

    /** The listener gets the stream URL as the media URL to play, from position 0. */
    public void requestPlay() {
        status = PLAYING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (status == PLAYING)
                    listener.gotUrl(url, 0, null);
            }
        });
    }

    public byte getStatus() {
        return status;
    }

    public void close(Runnable onClosed) {
        status = IDLE;
        if (onClosed != null)
            onClosed.run();
    }
}
