/*
 * Converts the last "get-review-status-by-product" response from a Bundle into a
 * ReviewStatusByProduct off the calling thread and reports it through Callback. parseAll forwards
 * to parseLast, which reads the string and starts a Parser thread. The Parser deserializes the
 * string with Gson in parseJson, then posts onSuccess or onFailure to mInternalHandler. The
 * callbacks therefore execute on the Looper thread that built this parser.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ReviewStatusByProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetReviewStatusByProductParser extends HKTVParser {
    private Callback mCallback;
    /**
     * Constructed with the creating thread's Looper; creating the parser on a thread without one
     * throws.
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
            String response = getLastResponse(data, "get-review-status-by-product");
            (new Thread(new Parser(response))).start();
        } catch (Exception e) {

        }
        // Always true, including when getLastResponse throws, in which case no thread runs and no
        // callback follows.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private ReviewStatusByProduct mReviewStatusByProduct;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // Null or "" skips Gson and reaches onFailure with a null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReviewStatusByProduct = parseJson(mResponse);

                    // Gson can return null, for example for the literal null; that result is
                    // routed to onFailure rather than onSuccess.
                    if (mReviewStatusByProduct == null) {
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback is looked up when the posted runnable executes, so
                                // one replaced after posting receives the result.
                                if (mCallback != null) {
                                    mCallback.onSuccess(mReviewStatusByProduct);
                                }
                            }
                        });
                        // Leaves run() so the failure post below is reached only on empty input or
                        // a caught exception.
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

        /**
         * Gson exceptions on malformed JSON propagate to the catch in run() and become onFailure.
         */
        private ReviewStatusByProduct parseJson(String responseJson) {
            return GsonUtils.get().fromJson(responseJson, ReviewStatusByProduct.class);
        }
    }

    public interface Callback {
        void onSuccess(ReviewStatusByProduct reviewStatusByProduct);
        void onFailure(Exception exception);
    }
}
