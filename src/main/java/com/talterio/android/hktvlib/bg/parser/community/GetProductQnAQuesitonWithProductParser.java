/*
 * Decodes the last response stored under the get-product-qna-question-with-product tag into
 * ProductQNAQuestionData on a dedicated thread. The outcome goes back through mInternalHandler, so
 * the Callback runs on the Looper thread that created this parser. mCallback is shared between
 * setCallback and the posted Runnables, and it is read only when a Runnable runs.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ProductQNAQuestionData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetProductQnAQuesitonWithProductParser extends HKTVParser {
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
            // Each call spawns a new thread. Repeated calls may finish out of order, and each
            // finished run is delivered to whichever callback is set at that moment.
            String response = getLastResponse(extras, "get-product-qna-question-with-product");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        /**
         * The parse result, stored so the posted success Runnable can pass it to onSuccess.
         */
        private ProductQNAQuestionData mProductQNAQuestionData;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    // Gson turns "{}" into an object with default fields, which counts as success.
                    // Syntax errors or type mismatches throw here instead.
                    mProductQNAQuestionData = GsonUtils.get().fromJson(mResponse, ProductQNAQuestionData.class);
                    // Without this check, a body of null would reach onSuccess as a null value.
                    if (mProductQNAQuestionData == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mProductQNAQuestionData);
                            }
                        }
                    });
                    return;
                } catch (Exception ex) {
                    mException = ex;
                }
            }
            // Reached after an empty response, or after any exception in the try block. A null
            // mException means the response was empty.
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
     * Both methods are called on mInternalHandler's thread, never on the parsing thread.
     */
    public interface Callback {
        void onSuccess(ProductQNAQuestionData productQNAQuestionData);
        void onFailure(Exception ex);
    }
}
