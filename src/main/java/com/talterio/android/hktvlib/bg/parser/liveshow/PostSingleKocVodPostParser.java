/*
 * Retrieves the response to posting a single VOD post and passes the raw string to the caller
 * without any JSON parsing. parseAll builds a Finder and starts a Parser thread. That thread reads
 * the response and posts onSuccess or onFailure through mInternalHandler to the thread that
 * created the parser. If the callback is null at delivery time, the outcome is discarded.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;

public class PostSingleKocVodPostParser extends HKTVParser {
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(String response);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        Finder finder;
        try {
            // Any exception from building the Finder or starting the thread returns false, and no
            // callback follows.
            finder = new Finder(bundle, "post-single-vod-post", true);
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

    private class Parser implements Runnable {
        private Finder mFinder;
        private String mResponse;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            try {
                // Cleared first so that, if getResponse throws, the catch block checks null rather
                // than any earlier value.
                mResponse = null;
                mResponse = mFinder.getResponse();
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // The body is delivered unparsed, so interpreting it is left to the
                            // callback.
                            mCallback.onSuccess(mResponse);
                        }
                    }
                });
            } catch (Exception e) {
                // Errors raised inside the callbacks are not caught here, since those run later in
                // the posted tasks.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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
