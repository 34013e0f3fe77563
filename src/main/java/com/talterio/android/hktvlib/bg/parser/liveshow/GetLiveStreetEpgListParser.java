/*
 * Parses the live street list response on a separate thread and reports it through a Callback on
 * the handler's thread. parseAll builds a Finder for the "get-live-street-list" key and starts a
 * new Thread running Parser. The Parser fetches the response, converts it into a
 * LiveStreetEpgListDto via GsonUtils, and posts onSuccess, or logs the error and posts onFailure,
 * through mInternalHandler. Only parseAll starts work; parseLast returns false.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveStreetEpgListDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class GetLiveStreetEpgListParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Created on the parser's constructing thread and bound to its Looper, so callbacks run on
     * that thread.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(LiveStreetEpgListDto liveStreetEpgListDto);
        void onFailure(final Exception e);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Returns false without reading the bundle.
        return false;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-live-street-list", true);
            Thread thread = new Thread(new Parser(finder));
            thread.start();
        } catch (Exception ex) {
            // Errors during setup surface only as this false result, never through the callback.
            return false;
        }
        return true;
    }

    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        /**
         * Set before parsing so the catch block still has the raw text to test for a maintenance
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
                // Final so the posted Runnable can capture it; the parsed value goes to onSuccess
                // without a null check.
                final LiveStreetEpgListDto mData = GsonUtils.get().fromJson(mResponse, LiveStreetEpgListDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // Only the message is logged; the exception itself still travels to onFailure.
                LogUtils.e("LiveStreetEpgList Parser", e.getMessage());
                // Maintenance responses are rewrapped as HybrisMaintenanceException; other
                // exceptions are forwarded unchanged.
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
