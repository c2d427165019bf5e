/*
 * Turns connectivity broadcasts into two listener callbacks. register attaches the receiver to a
 * Context with a filter the caller chooses, and unregister detaches it from the same Context. Each
 * delivered intent makes onReceive ask ConnectivityManager about the active network. The listener
 * set with setOnNetworkReceiverListener must be in place before the first broadcast arrives.
 */
package com.ralvonix.iptv.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {

    public interface OnNetworkReceiverListener {
        void networkReconnectBT();

        void networkDisconnectBT();
    }

    private OnNetworkReceiverListener listener;

    public void register(Context context, IntentFilter filter) {
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public void setOnNetworkReceiverListener(OnNetworkReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The intent's contents are ignored and only the current active network decides. No active
        // network (null) counts as disconnected, just like a network that is not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected())
            listener.networkReconnectBT();
        else
            listener.networkDisconnectBT();
    }
}
