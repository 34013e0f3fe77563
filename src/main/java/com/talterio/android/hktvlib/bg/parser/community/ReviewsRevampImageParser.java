/*
 * Turns the stored review-image upload response into a ReviewUploadImage and reports it through a
 * Callback. parseAll reads the last response saved in the Bundle under the
 * community-post-review-image key. It hands that response to a Parser that runs on a new thread,
 * so the Gson decode stays off the calling thread. The Parser then posts either onSuccess or
 * onFailure to mInternalHandler, so the callback runs on the thread whose Looper that handler is
 * bound to. parseLast only delegates to parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ReviewUploadImage;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class ReviewsRevampImageParser extends HKTVParser {
    private Object mLock = new Object();
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this parser. That thread must have a Looper, and every callback is delivered on it.
     */
    private Handler mInternalHandler = new Handler();

    private ReviewsRevampImageParser.Callback mCallback;

    @Override
    public boolean parseAll(Bundle state) {
        try {
            String json = this.getLastResponse(state, "community-post-review-image");
            // Returns as soon as the thread starts, so true means only that a response was found,
            // not that it parsed successfully.
            new Thread(new ReviewsRevampImageParser.Parser(json)).start();
        } catch (BundleKeyNotFoundException e) {
            // No response is stored under the key, so nothing is parsed and no callback is ever
            // posted.
            return false;
        }

        return true;
    }

    public boolean parseLast(Bundle state) {
        return this.parseAll(state);
    }

    /**
     * The callback field is read when the posted result runs, not when parsing starts. A callback
     * set before that moment still receives the result, and a null callback silently drops it.
     */
    public void setCallback(ReviewsRevampImageParser.Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(ReviewUploadImage result);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private Exception mException;
        private String mResponse;
        private String mImageCode;
        private boolean mResult;
        private ReviewUploadImage mReviewUploadImage;

        public Parser(String response) {
            this.mResponse = response;
        }

        private void parseJSON(String response) {
            try {
                IndiaJSONObject json = new IndiaJSONObject(response);
                synchronized (ReviewsRevampImageParser.this.mLock) {
                    if (json.has("imageCode")) {
                        this.mResult = true;
                        this.mImageCode = json.getString("imageCode");
                    } else {
                        this.mResult = false;
                        this.mImageCode = "";
                    }

                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }

        }

        private ReviewUploadImage parseJson(String response) {
            return GsonUtils.get().fromJson(response, ReviewUploadImage.class);
        }

        public void run() {
            // A null or empty response skips decoding and falls through to onFailure, which then
            // receives a null exception.
            if (!TextUtils.isEmpty(this.mResponse)) {
                try {
                    mReviewUploadImage = parseJson(mResponse);
                    // A null decode result counts as failure: it is thrown so that it takes the
                    // same catch path as a parse error.
                    if (mReviewUploadImage == null) {
                        throw new IllegalArgumentException();
                    }

                    ReviewsRevampImageParser.this.mInternalHandler.post(new Runnable() {
                        public void run() {
                            if (ReviewsRevampImageParser.this.mCallback != null) {
                                ReviewsRevampImageParser.this.mCallback.onSuccess(Parser.this.mReviewUploadImage);
                            }

                        }
                    });
                    // Returning here skips the failure post below, so each run posts just one
                    // result.
                    return;
                } catch (Exception ex) {
                    this.mException = ex;
                }
            }

            ReviewsRevampImageParser.this.mInternalHandler.post(new Runnable() {
                public void run() {
                    if (ReviewsRevampImageParser.this.mCallback != null) {
                        ReviewsRevampImageParser.this.mCallback.onFailure(Parser.this.mException);
                    }

                }
            });
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
