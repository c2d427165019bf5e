package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for Google Analytics' tracker (see GoogleAnalytics): sends nothing. */
public class Tracker {
    public void send(Map<String, String> params) {
    }
}
