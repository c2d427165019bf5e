package com.google.android.gms.analytics;

/** Stand-in for Google Analytics' logger (see GoogleAnalytics). */
public class Logger {
    public void setLogLevel(int level) {
    }
}
