/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics-impl), which the
 * registry doesn't serve (play-services-analytics holds only the service classes). It has the members the
 * app calls; with no analytics service to send to, it keeps its fields in memory and writes each hit, with
 * those fields, to the Android log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GATracker";

    private final Map<String, String> mFields = new HashMap<>();

    Tracker(String trackingId) {
        mFields.put("&tid", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mFields.put("&ate", enabled ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public String get(String key) {
        return mFields.get(key);
    }

    /** A hit carries the tracker's fields, overridden by the hit's own. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(mFields);
        if (params != null) {
            hit.putAll(params);
        }
        Log.i(TAG, "hit " + hit);
    }
}
