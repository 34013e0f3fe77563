/*
 * Reads the last "get-activate-personal-coupon" response on a worker thread and reports through
 * Callback whether the "isAnyVoucherActivated" flag is true. The result is posted to a Handler
 * bound to the thread that created the parser. parseLast and parseAll do the same thing.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class PostActivatedPersonalCouponParser extends HKTVParser {

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // parseAll reads only the last stored response; a missing key returns false without
            // starting a thread.
            String response = getLastResponse(bundle, "get-activate-personal-coupon");

            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException ex) {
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

    public interface Callback {
        void onSuccess(final boolean hasActivated);
        void onFailure(Exception ex);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;
        private boolean mHasActivated;

        public Parser(final String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // The result is stored in a field so the posted runnable can read it after this
                // thread has written it.
                mHasActivated = parseJson(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mHasActivated);
                        }
                    }
                });
            } catch (Exception ex) {
                // Maintenance responses are wrapped as HybrisMaintenanceException; any other
                // exception is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = ex;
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
    }

    /**
     * Every parse error is caught here and returns false, as does a null or empty response, so
     * those cases reach onSuccess(false), not onFailure; only a true flag gives true.
     */
    private boolean parseJson(final String response) {
        if (TextUtils.isEmpty(response) == false) {
            try {
                IndiaJSONObject json = new IndiaJSONObject(response);
                return json.getBoolean("isAnyVoucherActivated");
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

}
