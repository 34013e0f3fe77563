/*
 * Converts the live show card slider list response into a LiveShowEpgListDto on a background
 * thread and hands it to a Callback on the handler's thread. parseAll creates a Finder for the
 * bundle under "get-live-show-card-slider-list" and starts a new Thread with a Parser. The Parser
 * reads the response, parses it with GsonUtils, and posts onSuccess or onFailure via
 * mInternalHandler. parseLast simply calls parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveShowEpgListDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetLiveShowEpgListParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Captures the Looper of the thread that builds the parser; results are posted back to that
     * thread.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(LiveShowEpgListDto liveShowEpgListDto);
        void onFailure(final Exception e);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Same behaviour as parseAll.
        return parseAll(bundle);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-live-show-card-slider-list", true);
            Thread thread = new Thread(new Parser(finder));
            thread.start();
        } catch (Exception ex) {
            // Any exception while creating the Finder or launching the thread turns into false,
            // with no callback.
            return false;
        }
        return true;
    }

    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private LiveShowEpgListDto mData;
        private Exception mException;

        public Parser(Finder finder) {
            this.mFinder = finder;
        }

        @Override
        public void run() {
            // Declared before the try so the catch block can pass the raw text to the maintenance
            // check; still null if getResponse throws.
            String response = null;

            try {
                response = mFinder.getResponse();
                // Kept in a field that the posted Runnable reads later; each parseAll creates a
                // new Parser, so one run's result is never overwritten by another.
                mData = GsonUtils.get().fromJson(response, LiveShowEpgListDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // Maintenance notices are rewrapped as HybrisMaintenanceException; other errors
                // reach onFailure as caught.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                }else{
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
