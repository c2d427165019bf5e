package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for Firebase Analytics (the real one needs an initialised FirebaseApp): records nothing. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /**
     * The context is ignored, so null is accepted here; Firebase needs a context to start.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
