package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/** Stand-in for Google Analytics (the real one clashes with the Firebase AARs): accepts the calls, records nothing. */
public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();
    private final Logger logger = new Logger();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    /**
     * Ignores the resource id; each call gives a new Tracker.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public Logger getLogger() {
        return logger;
    }

    public void setDryRun(boolean dryRun) {
    }
}
