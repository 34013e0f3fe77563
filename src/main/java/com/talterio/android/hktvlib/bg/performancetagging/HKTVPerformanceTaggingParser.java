/*
 * Fetches the "pay_tagging" response from a bundle, parses it on a new background thread and
 * reports the outcome through a Callback. parseAll and parseLast both start one Parser thread per
 * call. The Parser posts either onSuccess or onFailure back through mInternalHandler, so the
 * callback runs on the thread whose Looper created this parser. mCallback is read only when that
 * posted runnable runs, so the callback set at that moment is the one notified, and with none set
 * the result is dropped.
 */
package com.talterio.android.hktvlib.bg.performancetagging;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.parser.HKTVParser;

/**
 * Performance tagging response parser.
 *
 */
public class HKTVPerformanceTaggingParser extends HKTVParser {

    public interface Callback {
        void onSuccess(String status);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the parser must
     * be created on a thread that has a Looper, and results are delivered there.
     */
    private Handler mInternalHandler = new Handler();

    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Stays null when the response is empty, so onFailure then receives null instead of an
         * exception.
         */
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    final String status = parseJson(mResponse);
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(status);
                            }
                        }
                    });
                    // Returning here keeps the failure post below from also firing after a
                    // successful parse.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }

            // Failed to parse or no response
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(mException);
                    }
                }
            });
        }

        private String parseJson(String response) {
            return "";
        }
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "pay_tagging");
            Thread t = new Thread(new Parser(response));
            t.start();
        } catch (Exception e) {
        }

        // Reports true whether or not the thread could be started, because any exception above is
        // swallowed.
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
