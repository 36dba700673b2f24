package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for play-services-analytics' GoogleAnalytics (its implementation isn't served): hands
 * out trackers and holds the app-wide opt-out. Hits are never sent anywhere.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private volatile boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }
}
