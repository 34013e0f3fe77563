/*
 * Converts the last get-product-qna-answer response into ProductQNAAnswerData using a worker
 * thread, then posts the result or the error to mInternalHandler, which calls the Callback on its
 * own Looper thread. parseAll and parseLast behave identically, and either one always returns
 * true, so callers learn the outcome only through the Callback.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ProductQNAAnswerData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetProductQnAAnswerParser extends HKTVParser {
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
            // Exceptions from fetching or from starting the thread are swallowed, which means the
            // callback is never invoked for that call.
            String response = getLastResponse(extras, "get-product-qna-answer");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        private ProductQNAAnswerData mProductQNA;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        @Override
        public void run() {
            // For example, "" goes straight to onFailure(null), while "null" parses to null,
            // throws below, and reaches onFailure with an IllegalArgumentException.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mProductQNA = GsonUtils.get().fromJson(mResponse, ProductQNAAnswerData.class);
                    if (mProductQNA == null) {
                        throw new IllegalArgumentException();
                    }
                    // This runs onSuccess on the handler's thread. The return after it prevents
                    // the failure post from firing as well.
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mProductQNA);
                            }
                        }
                    });
                    return;
                } catch (Exception ex) {
                    mException = ex;
                }
            }
            // This is the shared failure path. mException holds the caught exception, or null if
            // the response was empty.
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
     * Binds to the Looper of the thread that constructs the parser, which is where both callbacks
     * are delivered.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(ProductQNAAnswerData productQNA);
        void onFailure(Exception ex);
    }
}
