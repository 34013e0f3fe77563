/*
 * Wraps one private SharedPreferences file that keeps string sets by key for ResponseCache, and
 * writes each change with a synchronous commit.
 */
package com.talterio.android.hktvlib.bg.network.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.Set;

public class ResponseCacheStorage {

    private static final String namespace = "HttpCacheStorage"; // SharedPreferences file name

    public static void cleanAll()
    {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.commit();
    }

    public static void cleanKey(String key)
    {
        try {
            SharedPreferences.Editor editor = getEditor();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static Set<String> get(String key, Set<String> defaultValue)
    {
        Set<String> responseCacheString = getSharedPreferences().getStringSet(key, defaultValue);
        return responseCacheString;
    }

    /**
     * Counts every stored key; any failure, including a null context, reports 0.
     */
    public static int getCount() {
        try {
            return getSharedPreferences().getAll().size();
        } catch( Exception ex) {
            return 0;
        }
    }

    private static SharedPreferences.Editor getEditor()
    {
        return getSharedPreferences().edit();
    }

    /**
     * Requires HKTVLib.getContext() to be non-null; cleanKey, set and getCount catch the resulting
     * failure, while cleanAll and get let it propagate.
     */
    public static SharedPreferences getSharedPreferences() {
        return HKTVLib.getContext().getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    /**
     * Reports false instead of throwing when the write cannot be made.
     */
    public static boolean set(String key, Set<String> responseCacheString)
    {
        try {
            SharedPreferences.Editor editor = getEditor();
            editor.putStringSet(key, responseCacheString);
            editor.commit();

            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
