/*
 * Decodes the response stored under the "post-product-answer" key into an AnswerCreationData on a
 * worker thread and passes it to a Callback. parseLast fetches the string and starts Parser,
 * returning true straight away. Parser.run either posts onSuccess with the decoded object or
 * onFailure with the caught exception through mInternalHandler, which runs them on the thread that
 * built the parser.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.AnswerCreationData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class PostProductAnswerParser extends HKTVParser {

    /**
     * Bound by the no-argument constructor to the creating thread's Looper; callbacks execute
     * there.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;
    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    @Override
    public boolean parseAll(Bundle response) {
        // Defers entirely to parseLast.
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastResponse = getLastResponse(response, "post-product-answer");
            // The caller learns the outcome only through the callback. When getLastResponse
            // throws, no thread is started and nothing is posted.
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
         * Remains null for an empty response, which means onFailure can be called with null.
         */
        private Exception mException;
        private AnswerCreationData mAnswer;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // Empty or null input goes straight to onFailure.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mAnswer = GsonUtils.get().fromJson(mResponse, AnswerCreationData.class);
                    // Turns a null decode into an exception so success is posted only with a
                    // non-null AnswerCreationData.
                    if (mAnswer == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mAnswer);
                            }
                        }
                    });
                    // Skips the failure post once success has been posted.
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
        void onSuccess(AnswerCreationData product);

        void onFailure(Exception exception);
    }
}
