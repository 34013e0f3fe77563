/*
 * Turns the response stored under the "get-reviews-guidelines" key into a ReviewGuideline on a
 * background thread and hands it to a Callback on the thread that created the parser. parseLast
 * only fetches the string and starts Parser; decoding, validation and delivery all happen in
 * Parser.run. Exactly one of onSuccess or onFailure is posted for each thread started, and neither
 * is posted if fetching the string throws.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ReviewGuideline;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetReviewsGuidelinesParser extends HKTVParser {

    /**
     * Bound to the Looper of the constructing thread, which is where onSuccess and onFailure run;
     * that thread must have a Looper or construction fails.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    @Override
    public boolean parseAll(Bundle response) {
        // Delegates, so parseAll also decodes only the last response.
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastResponse = getLastResponse(response, "get-reviews-guidelines");
            // The boolean result does not reflect the parse outcome, which is known only when a
            // callback fires.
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
         * Stays null unless decoding throws, so a failure caused by an empty response reaches
         * onFailure with a null argument.
         */
        private Exception mException;
        private ReviewGuideline mGuideline;

        private Parser(String response) {
            mResponse = response;
        }

        private ReviewGuideline parseJson(String json) {
            return GsonUtils.get().fromJson(json, ReviewGuideline.class);
        }

        @Override
        public void run() {
            // TextUtils.isEmpty treats both null and "" as empty, sending either straight to the
            // failure post.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mGuideline = parseJson(mResponse);
                    // Gson may return null instead of throwing; raising here routes that case
                    // through the catch below.
                    if (mGuideline == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mGuideline);
                            }
                        }
                    });
                    // Without this return the failure post would run as well after a successful
                    // decode.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }
            // Reached on empty input or after any exception from decoding.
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
        void onSuccess(ReviewGuideline reviewGuideline);

        void onFailure(Exception exception);
    }
}
