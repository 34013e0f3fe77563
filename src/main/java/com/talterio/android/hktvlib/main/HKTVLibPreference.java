/*
 * Every read opens the file through HKTVLib's context, so HKTVLib.init must run before any call.
 * All writes go through one static editor that is made lazily. Values put by set() wait on that
 * editor until some commit() runs, from any caller. Because of that, a setAndCommit or
 * removeAndCommit on one key also writes any other key queued earlier.
 */
package com.talterio.android.hktvlib.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's own SharedPreferences file ("<app namespace>.hktvlib"). Reads go straight to the
 * store; set() puts the value on a pending editor that commit() writes; setAndCommit() and
 * removeAndCommit() write at once. Lists are stored as JSON strings, so order survives.
 */
public class HKTVLibPreference {

    /**
     * Shared by every write method; created on first use and then reused after each commit.
     */
    private static SharedPreferences.Editor sEditor;

    private static SharedPreferences getSharedPreferences() {
        // The file name is the namespace plus ".hktvlib", so the namespace "app" gives
        // "app.hktvlib".
        return HKTVLib.getContext().getSharedPreferences(HKTVLib.getAppNamespace() + ".hktvlib", Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences.Editor getEditor() {
        if (sEditor == null) {
            // The editor stays bound to the file named at this moment, even if the namespace is
            // changed later.
            sEditor = getSharedPreferences().edit();
        }
        return sEditor;
    }

    public static String get(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /** An absent or empty value gives defaultValue. */
    public static ArrayList<String> get(String key, ArrayList<String> defaultValue) {
        // A list is stored by set(List) as a JSON string; an absent key reads as "".
        String json = getSharedPreferences().getString(key, "");
        if (json == null || json.isEmpty()) {
            return defaultValue;
        }
        // A value that is not a JSON string array makes Gson throw. A list stored as null was
        // written as the text "null", which reads back as null here and so yields defaultValue.
        ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list != null ? list : defaultValue;
    }

    public static synchronized void set(String key, String value) {
        getEditor().putString(key, value);
    }

    public static synchronized void set(String key, int value) {
        getEditor().putInt(key, value);
    }

    public static synchronized void set(String key, long value) {
        getEditor().putLong(key, value);
    }

    public static synchronized void set(String key, boolean value) {
        getEditor().putBoolean(key, value);
    }

    public static synchronized void set(String key, List<String> value) {
        getEditor().putString(key, new Gson().toJson(value));
    }

    public static synchronized void commit() {
        // The write is synchronous; its success flag is dropped.
        getEditor().commit();
    }

    public static synchronized void setAndCommit(String key, String value) {
        set(key, value);
        // Because set() uses the shared editor, this commit also writes every change queued by
        // earlier set() calls.
        commit();
    }

    public static synchronized void setAndCommit(String key, int value) {
        set(key, value);
        commit();
    }

    public static synchronized void setAndCommit(String key, long value) {
        set(key, value);
        commit();
    }

    public static synchronized void setAndCommit(String key, boolean value) {
        set(key, value);
        commit();
    }

    public static synchronized void setAndCommit(String key, List<String> value) {
        set(key, value);
        commit();
    }

    public static synchronized void removeAndCommit(String key) {
        getEditor().remove(key);
        commit();
    }
}
