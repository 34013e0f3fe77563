/*
 * Decodes the response stored under the "get-single-review" key into a
 * ProductReviewWithReplyableStatus off the calling thread, then reports back through a Callback.
 * Control goes from parseLast, which fetches the string and starts a Parser thread, to Parser.run,
 * which calls Gson directly and posts one result through mInternalHandler. Callbacks run on the
 * thread that constructed the parser, and mCallback is read at delivery time, so clearing it
 * before then drops the result.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ProductReviewWithReplyableStatus;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetSingleReviewParser extends HKTVParser {

    /**
     * Uses the constructing thread's Looper; both callbacks are posted to it.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    @Override
    public boolean parseAll(Bundle response) {
        // Same path as parseLast; there is no separate handling for earlier responses.
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastResponse = getLastResponse(response, "get-single-review");
            // Returns before decoding finishes; callers must wait for the callback. If
            // getLastResponse throws, no callback follows.
            new Thread(new Parser(lastResponse)).start();
        } catch (Exception e) {
        }
        return true;
    }

    //-----------------------------------------------------
    // Utility
    //-----------------------------------------------------
    private class Parser implements Runnable {

        private final String mResponse;
        /**
         * Null when the failure comes from an empty response rather than an exception.
         */
        private Exception mException;
        private ProductReviewWithReplyableStatus mProductReview;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // Null and "" both skip Gson and lead to onFailure(null).
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mProductReview = GsonUtils.get().fromJson(mResponse, ProductReviewWithReplyableStatus.class);
                    // Gson can yield null for input it accepts; throwing turns that into a normal
                    // failure carrying an IllegalArgumentException.
                    if (mProductReview == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mProductReview);
                            }
                        }
                    });
                    // Prevents the failure post from running after the success post.
                    return;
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

    //-----------------------------------------------------
    // Interface
    //-----------------------------------------------------
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(ProductReviewWithReplyableStatus productReview);

        void onFailure(Exception exception);
    }
}
