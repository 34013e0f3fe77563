/*
 * Fetches the single live show EPG response through a Finder and parses it into a
 * LiveShowSingleLiveHubDto off the calling thread. Only building the Finder happens in parseAll.
 * Reading the response with getResponse happens on the worker thread, so its failures arrive
 * through onFailure rather than as a false return. Results are posted via mInternalHandler to the
 * thread that created the parser, and they are dropped if no callback is set by then.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveShowSingleLiveHubDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class GetSingleLiveHubParser extends HKTVParser {
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        Finder finder;
        try {
            // Any exception while building the Finder, not only a missing key, makes parseAll
            // return false with no callback.
            finder = new Finder(bundle, "get-live-show-single-live-show-epg", true);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e) { }
        return false;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(LiveShowSingleLiveHubDto data);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private Finder mFinder;
        /**
         * Set on the worker thread and read by the posted success task, which delivers it
         * unchecked even when it is null.
         */
        private LiveShowSingleLiveHubDto mData;
        private Exception mException;
        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Declared before the try so the catch block can test the raw text. It stays null if
            // getResponse throws, and in that case the maintenance check receives null.
            String response = null;
            try {
                response = mFinder.getResponse();
                mData = GsonUtils.get().fromJson(response, LiveShowSingleLiveHubDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // Logged before the exception may be replaced, so the log shows the original
                // error's message.
                LogUtils.e("SingleLiveHub Parser", e.getMessage());
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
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
