/*
 * Lazily created singleton that listens for the connectivity-change broadcast and relays each one
 * to its listeners. networkAvailable() asks ConnectivityManager directly on demand. The instance
 * is handed to HKTVLib as a singleton, and cleanState() unregisters the receiver and clears the
 * static field, so the next getInstance() builds and registers a new one.
 */
package com.talterio.android.hktvlib.bg.utils.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;
import java.util.List;

public class Reachability extends BroadcastReceiver implements HKTVSingleton {
    private static Reachability instance = null;

    public static Reachability getInstance() {
        if (instance == null) {
            instance = new Reachability();
        }
        return instance;
    }

    public interface Listener {
        void onNetworkChange();
    }

    private List<Listener> mListeners = new ArrayList<>();

    private Reachability() {
        HKTVLib.addSingletons(this);
        try {
            if (HKTVLib.getContext() != null) {
                // If HKTVLib has no context at creation, this instance is never registered and its
                // listeners get no callbacks for its whole life.
                HKTVLib.getContext().registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public boolean networkAvailable() {
        boolean available = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) HKTVLib.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, including a null context, is caught and leaves available false.
            available = cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return available;
    }

    // BroadcastReceiver
    @Override
    public void onReceive(Context context, Intent intent) {
        // Walking from the end with get(i) lets a listener remove itself during its callback
        // without skipping the next listener or hitting a ConcurrentModificationException.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            Listener listener = mListeners.get(i);
            // addListener does not reject null, so null entries can be present and are skipped
            // here.
            if (listener != null) {
                listener.onNetworkChange();
            }
        }
    }

    // HKTVSingleton
    @Override
    public void cleanState() {
        try {
            if (HKTVLib.getContext() != null) {
                HKTVLib.getContext().unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unregistering fails, so getInstance() afterwards always builds a fresh
        // receiver.
        instance = null;
    }
}
