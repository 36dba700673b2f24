package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for play-services-analytics' Tracker (its implementation isn't served): keeps the
 * tracker's fields and records each hit in the local log only; nothing is sent. While the app is
 * opted out, hits are dropped.
 */
public class Tracker {

    private static final String TAG = "GAv4";

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    private void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d(TAG, "Hit recorded locally: " + hit);
    }
}
