/*
 * Parses the last get-product-question-answer response into ProductQABaseData off the calling
 * thread, and reports it or the failure to the registered Callback. parseLast starts a Parser
 * thread, and Parser.run posts a single Runnable to mInternalHandler that calls onSuccess or
 * onFailure on the handler's Looper thread.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.ProductQABaseData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetProductQuestionAnswerParser extends HKTVParser {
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
            // This reads only the most recent response for this tag.
            String response = getLastResponse(extras, "get-product-question-answer");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        // This is returned whether or not parsing could be started. The real outcome arrives only
        // through the Callback.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        private ProductQABaseData mProductQNA;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        @Override
        public void run() {
            // A null or empty response skips Gson and ends in onFailure(null).
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mProductQNA = GsonUtils.get().fromJson(mResponse, ProductQABaseData.class);
                    // A null result, such as from the body null, is made into an exception so it
                    // follows the failure path.
                    if (mProductQNA == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mProductQNA);
                            }
                        }
                    });
                    // Without this return, a successful parse would also post onFailure.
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
     * Constructed on the creating thread and tied to its Looper, so a parser built on a plain
     * worker thread fails during construction.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(ProductQABaseData productQNA);
        void onFailure(Exception ex);
    }
}
