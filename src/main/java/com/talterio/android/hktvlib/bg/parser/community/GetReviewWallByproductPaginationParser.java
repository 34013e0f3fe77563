/*
 * Deserializes the last "get-review-wall-by-product" response in a Bundle into a CommunityBaseData
 * on a new thread and hands it to Callback. parseAll delegates to parseLast, which reads the
 * response and starts a Parser. The Parser maps the string with Gson in parseJsonWithGson and
 * posts onSuccess or onFailure through mInternalHandler. Both callbacks run on the Looper thread
 * where this parser was instantiated.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetReviewWallByproductPaginationParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Initialised with the instantiating thread's Looper, which is where every callback is
     * delivered.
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
            String response = getLastResponse(data, "get-review-wall-by-product");
            (new Thread(new Parser(response))).start();
        } catch (Exception e) {

        }
        // Reports true whether or not the lookup threw; after a throw, no parse thread exists and
        // no callback is posted.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private CommunityBaseData mCommunityReviewsByProduct;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // An absent or empty response falls through to onFailure, and mException stays null in
            // that case.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mCommunityReviewsByProduct = parseJsonWithGson(mResponse);

                    // A null mapping result, which Gson produces for a JSON null literal, is
                    // turned into an IllegalArgumentException and reported as a failure.
                    if (mCommunityReviewsByProduct == null) {
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked at delivery on the handler thread, so clearing the
                                // callback before the message runs drops the result silently.
                                if (mCallback != null) {
                                    mCallback.onSuccess(mCommunityReviewsByProduct);
                                }
                            }
                        });
                        // Ensures success and failure are never both posted for one response.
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
         * Malformed JSON makes Gson throw here, and the catch in run() reports it through
         * onFailure.
         */
        private CommunityBaseData parseJsonWithGson(String reviewerProductReviewJson) {
            return GsonUtils.get().fromJson(reviewerProductReviewJson, CommunityBaseData.class);
        }
    }

    public interface Callback {
        void onSuccess(CommunityBaseData communityReviewsByProduct);
        void onFailure(Exception exception);
    }
}
