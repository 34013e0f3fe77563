/*
 * Extracts a deep-link string from the stored express-on-mall-deep-link response and reports it
 * through a Callback. parseAll looks up the last response for that key in the Bundle and starts a
 * Parser thread. That thread decodes the response into a GetExpressOnMallDeeplinkResponse with
 * Gson, checks it, and posts the outcome to mInternalHandler. Callers receive only the deep link,
 * not the whole response object, on the handler's Looper thread. parseLast delegates to parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.express;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.dto.express.GetExpressOnMallDeeplinkResponse;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetExpressOnMallDeepLinkParser extends HKTVParser {
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle state) {
        try {
            String json = this.getLastResponse(state, "express-on-mall-deep-link");
            new Thread(new Parser(json)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            // No stored response exists for the key: the method returns false and no callback will
            // be posted.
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
        void onSuccess(String result);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;
        private GetExpressOnMallDeeplinkResponse mGetExpressOnMallDeeplinkResponse;

        public Parser(String response) {
            this.mResponse = response;
        }

        private GetExpressOnMallDeeplinkResponse parseJson(String response) {
            return GsonUtils.get().fromJson(response, GetExpressOnMallDeeplinkResponse.class);
        }

        @Override
        public void run() {
            // A null or empty response skips decoding and reports onFailure with a null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mGetExpressOnMallDeeplinkResponse = parseJson(mResponse);

                    // Both the response and its data section must be present before getDeepLink is
                    // reached on the handler thread. For example, a body that decodes to an object
                    // with no data is reported as a failure.
                    if (mGetExpressOnMallDeeplinkResponse == null || mGetExpressOnMallDeeplinkResponse.getData() == null) {
                        throw new IllegalArgumentException();
                    }

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                // Only the deep link is forwarded, and it is read here on the
                                // handler thread after the checks above.
                                mCallback.onSuccess(mGetExpressOnMallDeeplinkResponse.getData().getDeepLink());
                            }
                        }
                    });
                    // Returning here stops the failure post below, so exactly one of the two
                    // callbacks is posted.
                    return;
                } catch (Exception ex) {
                    mException = ex;
                }
            }

            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // Delivers either the caught exception or null when the response was
                        // empty.
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }
}
