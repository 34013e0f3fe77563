/*
 * Parses the last customer-reply response into a ProductReviewWithReplyableStatus on a background
 * thread and hands the outcome to a Callback on the Looper thread behind mInternalHandler.
 * parseLast starts the work, and Parser.run chooses between onSuccess and onFailure. The callback
 * field is read only when the posted task runs, not when parsing starts.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ProductReviewWithReplyableStatus;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class CustomerReplyParser extends HKTVParser {
    /**
     * This can still take effect after parseLast, as long as the posted task has not yet run,
     * because mCallback is read at delivery. A null callback makes the result be dropped silently.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle extras) {
        return parseLast(extras);
    }

    @Override
    public boolean parseLast(Bundle extras) {
        try {
            String response = getLastResponse(extras, "customer-reply");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        // This is true even when the response could not be fetched. Success or failure is reported
        // only through the callback.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        private ProductReviewWithReplyableStatus mProductReview;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    // For example, "{}" yields an object with default field values and reaches
                    // onSuccess, while "[1]" makes Gson throw and ends in onFailure with that
                    // exception.
                    mProductReview = GsonUtils.get().fromJson(mResponse, ProductReviewWithReplyableStatus.class);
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
                    // Returning here keeps the failure post below from also firing after a
                    // success.
                    return;
                } catch (Exception ex) {
                    mException = ex;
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

    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(ProductReviewWithReplyableStatus reviews);
        void onFailure(Exception ex);
    }
}
