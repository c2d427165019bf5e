package com.prirono.android.client;

/** Stand-in for the Prirono SDK's port listener (see OctoStatic); no port is bound here. */
public interface PrironoPortListener {
    void onPortBound(String serviceName, int port);
}
