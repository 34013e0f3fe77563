/*
 * Gets the response stored under the current-user-review-token tag and, on a separate thread, maps
 * its JSON onto CurrentUserReviewToken with the shared Gson instance. The parsed object or the
 * caught exception is then posted to mInternalHandler, whose Looper thread calls the registered
 * Callback. setCallback may be called before or after parseLast, because the callback is looked up
 * only inside the posted task.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.CurrentUserReviewToken;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetCurrentUserReviewTokenParser extends HKTVParser {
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
            // The tag string selects which response getLastResponse returns from the extras.
            String response = getLastResponse(extras, "get-current-user-review-token");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        private CurrentUserReviewToken mReviewableProductList;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        /**
         * Malformed JSON makes Gson throw here, and run catches that as the failure cause.
         */
        private CurrentUserReviewToken parseJson(String json) {
            return GsonUtils.get().fromJson(json, CurrentUserReviewToken.class);
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReviewableProductList = parseJson(mResponse);
                    if (mReviewableProductList == null) {
                        // A null parse result, for example from a body of null, becomes an
                        // IllegalArgumentException, so the failure path handles it like any other
                        // error.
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
            // This is reached on an empty response, or on any exception in the try block,
            // including the IllegalArgumentException raised for a null result.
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

    /**
     * Both methods run on mInternalHandler's thread. onFailure gets null when the response was
     * empty, and otherwise gets the exception that stopped parsing.
     */
    public interface Callback {
        void onSuccess(CurrentUserReviewToken value);
        void onFailure(Exception ex);
    }
}
