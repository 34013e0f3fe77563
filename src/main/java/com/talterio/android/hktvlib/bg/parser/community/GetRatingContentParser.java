/*
 * Deserializes the last "get-rating-content" response from a Bundle into a RatingContent on a new
 * thread and reports the result through Callback. parseAll forwards to parseLast, which looks up
 * the string and starts a Parser. The Parser maps the string with Gson through parseJson and posts
 * onSuccess or onFailure to mInternalHandler. Those callbacks run on the Looper thread where this
 * parser was constructed.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.RatingContent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetRatingContentParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Bound to the constructing thread's Looper, so constructing this parser off a Looper thread
     * fails.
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
            String response = getLastResponse(data, "get-rating-content");
            (new Thread(new Parser(response))).start();
        } catch (Exception e) {

        }
        // The result is true whether or not the lookup succeeded; a failed lookup starts no thread
        // and posts no callback.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private RatingContent mRatingContent;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // TextUtils.isEmpty covers both null and "", and either one reaches onFailure with a
            // null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mRatingContent = parseJson(mResponse);

                    // A Gson result of null, such as from a JSON null literal, is forced into the
                    // failure path.
                    if (mRatingContent == null) {
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check happens on the handler thread at delivery time,
                                // so clearing the callback before then suppresses the result.
                                if (mCallback != null) {
                                    mCallback.onSuccess(mRatingContent);
                                }
                            }
                        });
                        // Returning here keeps the shared failure post below from also firing.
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

        private RatingContent parseJson(String responseJson) {
            return GsonUtils.get().fromJson(responseJson, RatingContent.class);
        }
    }

    public interface Callback {
        void onSuccess(RatingContent ratingContent);
        void onFailure(Exception exception);
    }

}
