/*
 * Decodes the cached "get-express-on-mall-address" response into an ExpressOnMallAddress away from
 * the calling thread and hands the result back through a Callback on the Handler's thread. Each
 * parseAll call starts a fresh Parser thread and returns true. It returns false and starts no
 * thread when the Bundle lookup throws BundleKeyNotFoundException, and parseLast behaves the same
 * way. Success and failure are both posted, so a registered callback never runs on the parsing
 * thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallAddress;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetExpressOnMallAddressParser extends HKTVParser {
    public interface Callback {
        void onSuccess(ExpressOnMallAddress response);
        void onFailure(Exception e);
    }

    /**
     * Read when the posted task runs, not when parsing starts; null means the result is silently
     * dropped.
     */
    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound at construction to the Looper of the constructing thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            final String response = getLastResponse(bundle, "get-express-on-mall-address");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            // The lookup failed, so no Parser runs and no callback will fire for this call.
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
        private ExpressOnMallAddress mExpressOnMallAddress;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mExpressOnMallAddress);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance reply recognised by OCCExceptionHandler becomes a
                // HybrisMaintenanceException; any other parse error is forwarded as it was thrown.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        private void parseJSON(String response) {
            // Holding the shared lock means Parser threads started by repeated parseAll calls on
            // one instance decode one at a time, while each still writes only its own field.
            synchronized (mLock) {
                mExpressOnMallAddress = GsonUtils.get().fromJson(response, ExpressOnMallAddress.class);
            }
        }
    }
}
