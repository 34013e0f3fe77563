/*
 * Reads the last response saved under the review-private-message tag, deserializes it into
 * CommunityBaseData off the calling thread, and reports the object or the error to a registered
 * Callback. Control runs from parseLast to a new Thread running Parser, then to a Runnable posted
 * on mInternalHandler. Each run posts onSuccess when parsing yields an object, and onFailure
 * otherwise.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetCommunityReviewPrivateMessageParser extends HKTVParser {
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
            // Each call starts its own thread. Two quick calls can therefore deliver two results,
            // in whatever order their parsing finishes.
            String response = getLastResponse(extras, "get-review-private-message");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        return true;
    }

    /**
     * Holds one response and its parse outcome. The posted Runnables read mReviewProducts and
     * mException from this instance after run has set them.
     */
    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * This stays null when the response was empty, so onFailure can receive null rather than
         * an exception.
         */
        private Exception mException;
        private CommunityBaseData mReviewProducts;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        private CommunityBaseData parseJson(String json) {
            return GsonUtils.get().fromJson(json, CommunityBaseData.class);
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReviewProducts = parseJson(mResponse);
                    if (mReviewProducts == null) {
                        throw new IllegalArgumentException();
                    }
                    // Posting moves the callback off this worker thread and onto
                    // mInternalHandler's Looper thread.
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReviewProducts);
                            }
                        }
                    });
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
        void onSuccess(CommunityBaseData value);
        void onFailure(Exception ex);
    }
}
