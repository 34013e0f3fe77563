/*
 * Decodes the last response stored under the "community-get-product-reviewable-tags" key into a
 * ReviewableTags object on a worker thread and reports the outcome through a Callback. parseLast
 * reads the response string, starts a new thread running Parser and returns at once. The worker
 * decodes the JSON with Gson and posts onSuccess or onFailure back through mInternalHandler. The
 * callback field is read only when a posted task runs, so setCallback may follow parseLast as long
 * as it comes before delivery.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ReviewableTags;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetReviewableTagsParser extends HKTVParser {

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * parser, so both callbacks run on that thread; building the parser on a thread without a
     * Looper fails.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    @Override
    public boolean parseAll(Bundle response) {
        // Both entry points do the same work: only the last response is decoded.
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastResponse = getLastResponse(response, "community-get-product-reviewable-tags");
            // True means only that decoding was started; the result comes later through the
            // callback. If getLastResponse throws, no thread starts and neither callback is ever
            // called.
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
         * These are fields rather than locals because the posted Runnables read them, and a local
         * assigned in both try and catch could not be captured.
         */
        private Exception mException;
        private ReviewableTags mReviewTags;

        private Parser(String response) {
            mResponse = response;
        }

        private ReviewableTags parseJson(String json) {
            return GsonUtils.get().fromJson(json, ReviewableTags.class);
        }

        @Override
        public void run() {
            // A null or empty string skips decoding and falls through to the failure post with
            // mException still null, so onFailure receives null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReviewTags = parseJson(mResponse);
                    // A null result from Gson is raised as an exception so it takes the same
                    // failure path as malformed JSON.
                    if (mReviewTags == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReviewTags);
                            }
                        }
                    });
                    // Returning here keeps the failure post below from also running after a
                    // success.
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
        void onSuccess(ReviewableTags reviewableTags);

        void onFailure(Exception exception);
    }
}
