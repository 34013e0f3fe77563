/*
 * Turns the last raw response stored under the submit-review tag into an AddReviewSubmitReturn and
 * reports it through a Callback. parseLast fetches the string and starts a fresh thread that runs
 * Gson, so the JSON work stays off the caller's thread. The outcome is posted back through
 * mInternalHandler, so callbacks run on the Looper thread that built this parser.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.AddReviewSubmitReturn;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class AddReviewParser extends HKTVParser {
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle extras) {
        // Only the last response is ever parsed, so parseAll is the same call as parseLast.
        return parseLast(extras);
    }

    @Override
    public boolean parseLast(Bundle extras) {
        // Any exception here, whether from fetching the response or from starting the thread, is
        // dropped. In that case no callback fires at all, yet true is still returned.
        try {
            String response = getLastResponse(extras, "community-post-submit-review");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        private AddReviewSubmitReturn mReviewableProductList;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        private AddReviewSubmitReturn parseJson(String json) {
            return GsonUtils.get().fromJson(json, AddReviewSubmitReturn.class);
        }

        @Override
        public void run() {
            // A null or empty response skips parsing and falls through to onFailure with a null
            // exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReviewableProductList = parseJson(mResponse);
                    // Gson returns null for a body such as the literal null. That case is turned
                    // into a failure, so onSuccess never receives null.
                    if (mReviewableProductList == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReviewableProductList);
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

    /**
     * new Handler() binds to the constructing thread's Looper, so an instance must be created on a
     * thread that has one, typically the main thread.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(AddReviewSubmitReturn value);
        void onFailure(Exception ex);
    }
}
