/*
 * Parses the stored single-product response into one OCCProduct on a worker thread and reports it
 * through a Callback on the thread that constructed the parser. parseAll reads the newest response
 * under the "get-product" tag, and parseLast simply delegates to it, so both behave the same. The
 * inner Parser builds the product with ProductParser and posts onSuccess. On failure it posts
 * onFailure with either a maintenance exception or the original error.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetProductParser extends HKTVParser {

    public interface Callback {
        void onSuccess(OCCProduct product);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Handler mInternalHandler;
    private Object mLock = new Object();

    public GetProductParser() {
        // The Handler binds to the constructing thread's Looper, and callbacks are posted there.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        String bundleTag = "get-product";
        try {
            String response;
            response = getLastResponse(bundle, bundleTag);
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            // With no response stored under the tag, false is returned and no thread or callback
            // follows.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private OCCProduct mProduct;
        private Exception mException;
        /**
         * Kept so the failure path can test the raw text for a maintenance payload.
         */
        private String mResponse;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // mProduct is read when this task runs, after parseJSON has finished
                            // on the worker.
                            mCallback.onSuccess(mProduct);
                        }
                    }
                });
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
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

        private void parseJSON(String s) throws Exception {
            // The whole response is the product object itself, not a wrapper; text that fails to
            // parse as a JSON object throws here and goes to the failure path.
            IndiaJSONObject rootObj = new IndiaJSONObject(s);
            synchronized (mLock) {
                mProduct = ProductParser.parse(rootObj);
            }
        }
    }

}
