/*
 * Maps the last "community-get-product-reviewable" response from a Bundle into a ReviewableProduct
 * on a worker thread and reports the result through Callback. parseAll calls parseLast, which
 * fetches the string and launches a Parser. The Parser deserializes the string via parseJson and
 * posts onSuccess or onFailure to mInternalHandler. Those callbacks run on the Looper thread that
 * constructed this parser.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ReviewableProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetReviewableProductParser extends HKTVParser {
    private Callback mCallback;
    /**
     * The no-argument Handler ties delivery to the constructing thread's Looper and fails if that
     * thread has none.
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
            String response = getLastResponse(data, "community-get-product-reviewable");
            (new Thread(new Parser(response))).start();
        } catch (Exception e) {

        }
        // Returns true even when the lookup throws; then no Parser runs and no callback is ever
        // posted.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private ReviewableProduct mReviewableProduct;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // For null or empty input, the code goes straight to onFailure with a null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReviewableProduct = parseJson(mResponse);

                    // Gson returns null for a JSON null literal; that case is reported as a
                    // failure rather than handed to onSuccess.
                    if (mReviewableProduct == null) {
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback reference is taken when the message executes on the
                                // handler thread, not when run() posts it.
                                if (mCallback != null) {
                                    mCallback.onSuccess(mReviewableProduct);
                                }
                            }
                        });
                        // Keeps the failure post below from running after a successful parse.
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
         * Any Gson parse exception propagates to run(), where it is stored and passed to
         * onFailure.
         */
        private ReviewableProduct parseJson(String responseJson) {
            return GsonUtils.get().fromJson(responseJson, ReviewableProduct.class);
        }
    }

    public interface Callback {
        void onSuccess(ReviewableProduct reviewableProduct);
        void onFailure(Exception exception);
    }
}
