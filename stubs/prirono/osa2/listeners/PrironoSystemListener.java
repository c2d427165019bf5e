package prirono.osa2.listeners;

/** Stand-in for the Prirono SDK's system listener (see com.prirono.android.client.OctoStatic). */
public interface PrironoSystemListener {
    void onConnect(String prironoID);
}
