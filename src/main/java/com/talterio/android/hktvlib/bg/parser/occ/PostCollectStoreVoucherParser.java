/*
 * Reads "message" and "status" from the last "post_collect_landing_voucher" response on a worker
 * thread. Both strings go to Callback.onSuccess, or any exception goes to onFailure, posted to a
 * Handler on the thread that created the parser. parseLast only delegates to parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class PostCollectStoreVoucherParser extends HKTVParser {

    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Only the last stored response is used; if the key is missing, false is returned and
            // no thread is started.
            String response = getLastResponse(bundle, "post_collect_landing_voucher");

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
        void onSuccess(final String status, final String message);
        void onFailure(Exception ex);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        /**
         * Start as empty strings and are replaced by parseJson; the posted success runnable reads
         * them after the worker has set them.
         */
        private String mMessage = "";
        private String mStatus = "";

        public Parser(final String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                parseJson(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mStatus, mMessage);
                        }
                    }
                });
            } catch (Exception ex) {
                // A maintenance response becomes a HybrisMaintenanceException built from the raw
                // response; any other failure keeps the original exception.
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

        private void parseJson(String response) throws Exception {

            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            // Message is read before status, so a response that lacks status fails after mMessage
            // is already set, but only onFailure is posted.
            mMessage = jsonObject.getString("message");
            mStatus = jsonObject.getString("status");
        }
    }
}
