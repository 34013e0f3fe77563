/*
 * Loads the live channel list through OTTGetLiveAPI and shares it, as a lazily created singleton,
 * with registered listeners. get() answers from the cached mVideos when set and otherwise calls
 * getData. getData requests offset 0 with page size GETLIVE_PAGESIZE and, on update, stores
 * ott.getList() before notifying listeners. Failures are not cached, so the next get() sends a new
 * request.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTGetLiveAPI;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;
import java.util.List;

public class OTTLiveHelper implements HKTVSingleton {

    public interface Listener {
        void onSuccess(List<OTTVideo> videos);

        void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum type, int OTTErrorCode);
        void onException(Exception exception);
    }

    private static OTTLiveHelper instance;

    private static final int GETLIVE_PAGESIZE = 1;
    private List<OTTVideo> mVideos;
    private List<Listener> mListeners = new ArrayList<Listener>();

    private void getData() {
        final OTTGetLiveAPI ott = new OTTGetLiveAPI();
        ott.setListener(new OTTGetLiveAPI.Listener() {
            @Override
            public void onException(Exception exception) {
                for (int i = mListeners.size() - 1; i >= 0; i--) {
                    // The incoming exception is discarded, and every listener gets a new exception
                    // with a fixed message.
                    mListeners.get(i).onException(new Exception("Get live channel error"));
                }
            }

            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum type, int OTTErrorCode) {
                for (int i = mListeners.size() - 1; i >= 0; i--) {
                    mListeners.get(i).onOTTException(type, OTTErrorCode);
                }
            }

            @Override
            public void onUpdate() {
                // The list is cached before notifying, so a listener calling get() from its
                // callback is answered from the cache.
                mVideos = ott.getList();
                for (int i = mListeners.size() - 1; i >= 0; i--) {
                    mListeners.get(i).onSuccess(mVideos);
                }
            }
        });
        ott.get(0, GETLIVE_PAGESIZE);
    }

    private OTTLiveHelper() {
        // Registration lets the library reach cleanState, which drops only the static instance and
        // leaves the old object's cached list in place.
        HKTVLib.addSingletons(this);
    }

    public static OTTLiveHelper getInstance() {
        if(instance == null)
            instance = new OTTLiveHelper();
        return instance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void get() {
        // Nothing in this class resets mVideos, so once a fetch succeeds every later get() replays
        // that list.
        if (mVideos != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onSuccess(mVideos);
            }
        } else {
            // Each call made before the first response arrives starts its own request, and each
            // response notifies all listeners.
            getData();
        }
    }

    @Override
    public void cleanState() {
        instance = null;
    }
}
