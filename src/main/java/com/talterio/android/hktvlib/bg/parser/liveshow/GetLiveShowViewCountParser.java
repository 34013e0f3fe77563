/*
 * Reads the live show view count response in the background and delivers a GetViewCountDto to a
 * Callback on the handler's thread. parseAll makes a Finder for the bundle under
 * "get-live-show-view-count" and runs a Parser on a new Thread. The Parser fetches the response
 * text, converts it via GsonUtils, and posts the outcome through mInternalHandler, turning
 * maintenance responses into HybrisMaintenanceException. Calling parseLast has the same effect as
 * parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.GetViewCountDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetLiveShowViewCountParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Bound to the Looper of the thread that constructs the parser; that thread receives every
     * callback.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(GetViewCountDto liveHubViewCountDto);
        void onFailure(final Exception e);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Forwards to parseAll.
        return parseAll(bundle);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-live-show-view-count", true);
            Thread thread = new Thread(new Parser(finder));
            thread.start();
        } catch (Exception ex) {
            // Returns false if the Finder cannot be built or the thread cannot start; no callback
            // is posted then.
            return false;
        }
        return true;
    }

    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private GetViewCountDto mData;
        private Exception mException;

        public Parser(Finder finder) {
            this.mFinder = finder;
        }

        @Override
        public void run() {
            // Stays null if getResponse throws, in which case the maintenance check receives null.
            String response = null;

            try {
                response = mFinder.getResponse();
                // The posted Runnable reads this field, so onSuccess receives whatever fromJson
                // produced, null included.
                mData = GsonUtils.get().fromJson(response, GetViewCountDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance notice in the raw text is rewrapped as HybrisMaintenanceException;
                // other errors pass through.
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
