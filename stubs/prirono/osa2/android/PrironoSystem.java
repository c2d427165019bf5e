package prirono.osa2.android;

import android.os.Handler;
import android.os.Looper;

import prirono.osa2.listeners.PrironoSystemListener;

import java.util.UUID;

/** Stand-in for the Prirono SDK's system (see com.prirono.android.client.OctoStatic): open() connects at once. */
public class PrironoSystem {
    private PrironoSystemListener listener;

    public void setPrironoSystemListener(PrironoSystemListener listener) {
        this.listener = listener;
    }

    public void addPlayerNameAndVersion(String name, String playerId, String version) {
    }

    public void open() {
        final String id = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onConnect(id);
            }
        });
    }

    public StreamPlayer createStreamPlayer(String url) {
        return new StreamPlayer(url);
    }
}
