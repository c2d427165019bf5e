package com.ralvonix.iptv.app;

/**
 * Constants for Google Cloud Messaging.
 */
public class GCMCommonUtilities {

    /**
     * Package-private, so it is readable only within com.ralvonix.iptv.app.
     */
    static final String  SENDER_ID               = "YOUR_GCM_SENDER_ID";
}
