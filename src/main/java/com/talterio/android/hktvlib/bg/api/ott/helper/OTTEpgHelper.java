/*
 * Tracks the EPG item currently on air for a lazily created singleton, fetches the guide through
 * OTTEpgAPI and passes the result to registered listeners. get() replays the cached item when
 * there is one; otherwise getData() requests the list, picks the current entry with
 * findCurrentEpgItem, caches it with its index and notifies listeners. It then schedules a Timer
 * for getTimeToNextItem milliseconds. When the timer fires, a Handler posts mNext, which clears
 * the cache and fetches again, so refreshes chain while each delay is positive. Library events
 * 10031 and 10032 cancel that timer or force an immediate refresh.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTEpgAPI;
import com.talterio.android.hktvlib.bg.objects.OTTEpgItem;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OTTEpgHelper implements HKTVLibEvent.Listener, HKTVSingleton {

    private static final String TAG = "OTTEpgHelper";
    private static OTTEpgHelper instance;

    private static final int NO_INDEX = -1;
    /**
     * NO_INDEX together with a null mCurrentEpgItem means nothing is cached, and getData fetches
     * in that case.
     */
    private int mCurrentIndex = NO_INDEX;
    private OTTEpgItem mCurrentEpgItem;
    private Timer mTimer;
    private Handler mHandler;

    private List<Listener> mListeners = new ArrayList<Listener>();

    /**
     * Clearing both fields first forces getData into its fetch branch instead of replaying the
     * item that just ended.
     */
    private Runnable mNext = new Runnable() {
        @Override
        public void run() {
            mCurrentEpgItem = null;
            mCurrentIndex = NO_INDEX;
            getData();
        }
    };

    public interface Listener {
        void onCurrentEpgItemChange(OTTEpgItem epgItem, int index);
    }

    private void getData() {
        if (mCurrentIndex != NO_INDEX && mCurrentEpgItem != null) {
            // Iterating from the end lets a listener remove itself during its callback without
            // another listener being skipped.
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onCurrentEpgItemChange(mCurrentEpgItem, mCurrentIndex);
            }
        } else {
            final OTTEpgAPI ott = new OTTEpgAPI();
            ott.setListener(new OTTEpgAPI.Listener() {
                @Override
                public void onException(Exception exception) {
                    LogUtils.e(TAG, exception.getMessage());
                }

                @Override
                public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum e, int code) {
                    LogUtils.e(TAG, e.toString());
                }

                @Override
                public void onUpdate(List<OTTEpgItem> list) {
                    int index = ott.findCurrentEpgItem(list);
                    OTTEpgItem epgItem = null;
                    // Any index outside 0..size-1 leaves epgItem null, so nothing is cached,
                    // notified or scheduled for this response.
                    if (index >= 0 && index < list.size()) {
                        epgItem = list.get(index);
                    }

                    if (epgItem != null) {
                        mCurrentEpgItem = epgItem;
                        mCurrentIndex = index;

                        for (int i = mListeners.size() - 1; i >= 0; i--) {
                            mListeners.get(i).onCurrentEpgItemChange(epgItem, mCurrentIndex);
                        }

                        long delay = ott.getTimeToNextItem(list);
                        // With a delay of zero or less no timer is set, so no automatic refresh
                        // follows this item.
                        if (delay > 0) {
                            mTimer = new Timer();
                            // The Handler binds to the looper of the thread running onUpdate, so
                            // mNext runs there rather than on the Timer's background thread.
                            mHandler = new Handler();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    mHandler.post(mNext);
                                    LogUtils.d(TAG, String.format("Timer running"));
                                }
                            }, delay);
                            LogUtils.d(TAG, String.format("Next EPG: %d", delay));
                        }
                    }
                }
            });
            ott.get();
        }
    }

    private OTTEpgHelper() {
        // Registers for events 10031 and 10032, which onHKTVLibEvent handles.
        HKTVLib.addSingletons(this);

        HKTVLibEvent.getInstance().addListener(this, new int[] { 10031, 10032 } );
    }

    public static OTTEpgHelper getInstance() {
        // After cleanState clears instance, the next call builds a fresh helper that registers
        // itself again.
        if(instance == null)
            instance = new OTTEpgHelper();
        return instance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * A cached item reaches listeners synchronously inside this call; otherwise they are notified
     * later, when the fetch completes.
     */
    public void get() {
        if (mCurrentEpgItem != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onCurrentEpgItemChange(mCurrentEpgItem, mCurrentIndex);
            }
        } else {
            getData();
        }
    }

    @Override
    public void cleanState() {
        // Cancelling the timer stops a pending mNext from being posted after the reset.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        instance = null;
    }

    @Override
    public void onHKTVLibEvent(int event) {
        switch (event) {
            // Runs mNext on the calling thread: it clears the cache and refetches at once.
            case 10032:
                mNext.run();
                break;
            case 10031:
                // Stops the scheduled refresh but keeps the cached item, so get() keeps replaying
                // it.
                if(mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                break;
        }
    }
}
