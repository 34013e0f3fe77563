/*
 * Reads the last "update-removal-service-in-cart" response from a bundle, parses it on a new
 * background thread, and reports its sku and requireRemovalService values through a Callback.
 * parseAll and parseLast start the same work and return whether the response key was found.
 * Success or failure is posted through a Handler made when the parser is constructed, so callback
 * methods run on that constructing thread. The callback is read when the posted runnable runs, so
 * the one set at that moment receives the result.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONObject;

public class UpdateRemovalServiceInCartParser extends HKTVParser {
    public interface Callback {
        /**
         * Receives the sku value as code and the requireRemovalService value as status.
         */
        void onSuccess(String code, String status);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper, which must
     * exist.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Returns true once the parsing thread is started and false, with no callback at all, when the
     * bundle has no such response.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        String r;
        try {
            r = getLastResponse(bundle, "update-removal-service-in-cart");
            new Thread(new Parser(r)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        private String mSku;
        private String mStatus;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String r) throws Exception {
            JSONObject json = new IndiaJSONObject(r);
            synchronized (mLock) {
                // Unlike getString, optString on a JSONObject does not throw for a missing key, so
                // an absent field alone does not route to onFailure.
                mSku = json.optString("sku");
                mStatus = json.optString("requireRemovalService");
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mCallback) {
                            mCallback.onSuccess(mSku, mStatus);
                        }
                    }
                });
            } catch (Exception e) {
                // If the raw response is recognized as a maintenance error, the failure becomes a
                // HybrisMaintenanceException built from it; otherwise the caught exception is
                // passed on as is.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException =
                            new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mCallback) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
