/*
 * Loads hero show data off the calling thread and reports back through a Callback on the handler's
 * thread. parseAll wraps the bundle in a Finder for the "get-live-show-hero-show" key and starts a
 * fresh Thread with a Parser. The Parser pulls the response text, converts it into a HeroShowDto
 * with GsonUtils, and posts onSuccess, or onFailure with a possibly rewrapped exception, via
 * mInternalHandler. Each parseAll call starts its own thread, with no cancellation.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class GetHeroShowParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Tied to the Looper of whichever thread constructs this parser; all Callback methods are
     * delivered there.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(HeroShowDto heroShowDto);
        void onFailure(final Exception e);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Always reports false without starting a thread.
        return false;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-live-show-hero-show", true);
            Thread thread = new Thread(new Parser(finder));
            thread.start();
        } catch (Exception ex) {
            // A failure while constructing the Finder or starting the thread yields false; no
            // callback is posted in that case.
            return false;
        }
        return true;
    }

    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        /**
         * Assigned before parsing so the failure path can test the raw response for a maintenance
         * notice.
         */
        String mResponse = null;
        private Finder mFinder;
        private Exception mException;

        public Parser(Finder finder) {
            this.mFinder = finder;
        }

        @Override
        public void run() {
            try {
                mResponse = mFinder.getResponse();
                // Whatever fromJson returns, including null, is passed to onSuccess unchecked; the
                // local is final so the posted Runnable can capture it.
                final HeroShowDto mData = GsonUtils.get().fromJson(mResponse, HeroShowDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // Only the message is logged; the exception object itself still goes to onFailure.
                LogUtils.e("heroShowApi Parser", e.getMessage());
                // Maintenance responses become HybrisMaintenanceException built from the response
                // text; all other errors pass through as caught.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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
