/*
 * Keeps one process-wide registry that maps each listener to the event codes it wants, where an
 * empty code list means every event. broadcastEvent picks the matching listeners while holding the
 * object's lock, then posts a single task to the main looper that calls them. Listeners therefore
 * always run on the main thread and never while the lock is held. Adding, removing and matching
 * all share that one lock.
 */
package com.talterio.android.hktvlib.main;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The library's event bus: a listener registers for some event codes (or for all of them) and is
 * told on the main thread when one of them is broadcast.
 */
public class HKTVLibEvent {

    public interface Listener {
        void onHKTVLibEvent(int event);
    }

    private static HKTVLibEvent sInstance;

    /** Listener to the codes it asked for. */
    private final Map<Listener, int[]> mListeners = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized HKTVLibEvent getInstance() {
        if (sInstance == null) {
            sInstance = new HKTVLibEvent();
        }
        return sInstance;
    }

    public synchronized void addListener(Listener listener, int... events) {
        if (listener != null) {
            // Adding a listener that is already registered replaces its earlier codes rather than
            // merging them: add(l, 1, 2) followed by add(l, 3) leaves l hearing only 3.
            mListeners.put(listener, events);
        }
    }

    public synchronized void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void broadcastEvent(final int event) {
        // The targets are fixed at broadcast time, so a listener removed before the posted task
        // runs is still called once.
        final List<Listener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Listener, int[]> entry : mListeners.entrySet()) {
                if (contains(entry.getValue(), event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : targets) {
                    listener.onHKTVLibEvent(event);
                }
            }
        });
    }

    private static boolean contains(int[] events, int event) {
        // An empty array acts as a wildcard, so addListener(l) with no codes matches every event.
        if (events.length == 0) return true;
        for (int e : events) {
            if (e == event) return true;
        }
        return false;
    }
}
