package com.crashlytics.android;

/** Stand-in for Crashlytics (not served): accepts the calls, reports nothing. */
public class Crashlytics {
    public static void setUserIdentifier(String identifier) {
    }
}
