/*
 * Maps the last "get-product-question-answer" response in a Bundle to a ProductQAOtherAnswerData
 * on a worker thread and reports the result through Callback. parseAll and parseLast both look up
 * the response string, start a new Parser runnable with it and return at once. The runnable
 * deserializes the string with Gson and posts either onSuccess or onFailure to mInternalHandler.
 * Those callbacks therefore run on the Looper thread that created this parser, not on the worker
 * thread.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ProductQAOtherAnswerData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetProductQuestionOtherAnswerParser extends HKTVParser {

    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * the parser must be created on a thread that has a Looper.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle data) {
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data) {
        try {
            String response = getLastResponse(data, "get-product-question-answer");
            (new Thread(new Parser(response))).start();
        } catch (Exception e) {

        }
        // Returns true even when the lookup throws; in that case no thread is started and neither
        // callback is posted.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private ProductQAOtherAnswerData mProductQNA;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // A null or empty response skips parsing and falls through to onFailure while
            // mException is still null, so callers must accept a null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mProductQNA = GsonUtils.get().fromJson(mResponse, ProductQAOtherAnswerData.class);

                    // Gson yields null for a JSON null literal; throwing here sends that case to
                    // onFailure instead of passing null to onSuccess.
                    if (mProductQNA == null) {
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // mCallback is read when the posted runnable executes, not when it
                                // is posted, so a callback set or cleared in between is the one
                                // used.
                                if (mCallback != null) {
                                    mCallback.onSuccess(mProductQNA);
                                }
                            }
                        });
                        // Without this return, the failure post below would also run after a
                        // success.
                        return;
                    }
                } catch (Exception e) {
                    mException = e;
                }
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

    public interface Callback {
        void onSuccess(ProductQAOtherAnswerData productQNA);
        void onFailure(Exception exception);
    }

}
