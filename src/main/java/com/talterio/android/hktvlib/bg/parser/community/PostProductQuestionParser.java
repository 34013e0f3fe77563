/*
 * Turns the response stored under the "post-product-question" key into a QuestionCreationData on a
 * separate thread and reports it through a Callback. parseLast only starts the work; Parser.run
 * decodes with Gson, rejects a null result and posts one callback through mInternalHandler.
 * Because mCallback is read when the posted task runs, the callback in place at delivery time is
 * the one called.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.QuestionCreationData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class PostProductQuestionParser extends HKTVParser {

    /**
     * Tied to the Looper of the thread that constructs the parser, so callbacks run there and that
     * thread must have a Looper.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    @Override
    public boolean parseAll(Bundle response) {
        // parseAll and parseLast take the same path.
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastResponse = getLastResponse(response, "post-product-question");
            // Returns before the worker thread finishes, so true says nothing about success. No
            // callback follows if getLastResponse throws.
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
         * Null for the empty-response case, which is passed to onFailure as is.
         */
        private Exception mException;
        private QuestionCreationData mProductQ;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // Null and "" both skip parsing and lead to onFailure(null).
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mProductQ = GsonUtils.get().fromJson(mResponse, QuestionCreationData.class);
                    // A null from Gson is thrown so it reaches the catch and is reported as a
                    // failure.
                    if (mProductQ == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mProductQ);
                            }
                        }
                    });
                    // Without this return, a successful parse would also post onFailure.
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
        void onSuccess(QuestionCreationData product);

        void onFailure(Exception exception);
    }
}
