/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served by the registry). It
 * has the members the app calls; with no analytics service to send to, it keeps the user id and user
 * properties in memory and writes each event, with them, to the Android log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private final Map<String, String> mUserProperties = new LinkedHashMap<>();
    private String mUserId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params + ", user " + mUserId + ", properties " + mUserProperties);
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            mUserProperties.remove(name);
        } else {
            mUserProperties.put(name, value);
        }
    }

    /** A null id clears it. */
    public synchronized void setUserId(String id) {
        mUserId = id;
    }
}
