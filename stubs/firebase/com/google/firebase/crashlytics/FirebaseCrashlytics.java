/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry
 * doesn't serve. It has the members the app calls; with no crash-report service to send to, it
 * keeps the log lines, keys and user id in memory and writes them to the Android log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> mCustomKeys = new LinkedHashMap<>();
    private String mUserId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal, user " + mUserId + ", keys " + mCustomKeys, throwable);
    }

    public void setUserId(String identifier) {
        mUserId = identifier;
    }

    /**
     * Keys are unlimited here; real Crashlytics keeps at most 64.
     */
    public void setCustomKey(String key, String value) {
        mCustomKeys.put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        mCustomKeys.put(key, String.valueOf(value));
    }

    public void setCustomKey(String key, int value) {
        mCustomKeys.put(key, String.valueOf(value));
    }

    public void setCustomKey(String key, float value) {
        mCustomKeys.put(key, String.valueOf(value));
    }
}
