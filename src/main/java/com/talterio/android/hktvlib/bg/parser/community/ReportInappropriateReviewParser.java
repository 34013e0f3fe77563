/*
 * Reports success for the report request without reading the response: parseLast posts onSuccess
 * through mInternalHandler and returns true. The Callback has no failure method, and the posted
 * task calls onSuccess whenever a callback is set.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.parser.HKTVParser;

public class ReportInappropriateReviewParser extends HKTVParser {

    /**
     * Bound to the Looper of the thread that constructs the parser; onSuccess runs there.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    @Override
    public boolean parseAll(Bundle response) {
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        // The bundle is never read; every call posts one onSuccess, which is skipped only if no
        // callback is set when the task runs.
        mInternalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }
        });
        return true;
    }

    //-----------------------------------------------------
    // Interface
    //-----------------------------------------------------
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess();
    }
}
