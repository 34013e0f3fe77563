/*
 * Decodes the stored store-locations response into an ExpressOnMallStoreConfig and reports it
 * through a Callback. parseAll looks up the last response under the get-store-locations key in the
 * Bundle. It starts a Parser thread that decodes the response with Gson, then posts onSuccess or
 * onFailure to mInternalHandler, so the callback runs on that handler's Looper thread. parseLast
 * delegates to parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.express;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallStoreConfig;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetExpressOnMallConfigParser extends HKTVParser {
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle state) {
        try {
            // Throws BundleKeyNotFoundException when no response was saved under this key, which
            // is reported as false with no callback.
            String json = this.getLastResponse(state, "get-store-locations");
            // True only means decoding was started; the outcome arrives later through the
            // callback.
            new Thread(new Parser(json)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle state) {
        return this.parseAll(state);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(ExpressOnMallStoreConfig result);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;
        private ExpressOnMallStoreConfig mExpressOnMallStoreConfig;

        public Parser(String response) {
            this.mResponse = response;
        }

        private ExpressOnMallStoreConfig parseJson(String response) {
            return GsonUtils.get().fromJson(response, ExpressOnMallStoreConfig.class);
        }

        @Override
        public void run() {
            // A null or empty response goes straight to onFailure with a null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mExpressOnMallStoreConfig = parseJson(mResponse);

                    // Gson can yield null rather than throw, so null is turned into an exception
                    // and reported as a failure.
                    if (mExpressOnMallStoreConfig == null) {
                        throw new IllegalArgumentException();
                    }

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mExpressOnMallStoreConfig);
                            }
                        }
                    });
                    // Prevents the failure post that follows, so only one callback fires per run.
                    return;
                } catch (Exception ex) {
                    mException = ex;
                }
            }

            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // mException is null when the response was empty; otherwise it is the
                        // caught decode or validation error.
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }
}
