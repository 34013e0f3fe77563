/*
 * Takes the stored "add-cart-with-order-number" response out of a Bundle, parses it on a new
 * background thread and reports the outcome through Callback on the thread that built the parser.
 * parseAll reads the response and starts a Parser runnable. That runnable reduces the JSON to one
 * of two result codes, or to an exception. It then posts the result through mInternalHandler. The
 * callback is read only when the posted task runs, so it can be set up until then.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class AddCartByOrderNumberParser extends HKTVParser {

    /**
     * Codes handed to Callback.onSuccess; this parser only ever produces RESULT_ADDED (100) or
     * RESULT_NO_STOCK (102).
     */
    public static final int RESULT_ADDED = 100;
    public static final int RESULT_LOW_STOCK = 101;
    public static final int RESULT_NO_STOCK = 102;
    public static final int RESULT_LOCALLY_NO_STOCK = 103;
    public static final int RESULT_STOCK_NOTIFIABE = 104;
    public static final int RESULT_STOCK_NOTIFIED = 105;

    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * that thread needs a Looper and every callback runs on it.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // If this throws BundleKeyNotFoundException, no thread is started and false is
            // returned.
            String response = getLastResponse(data, "add-cart-with-order-number");
            // Parsing JSON
            Thread s = new Thread(new Parser(response));
            s.start();
        } catch (BundleKeyNotFoundException e) {
            // No response stored under the key
            return false;
        }
        // True only means a parse thread was started; success or failure arrives later through the
        // callback.
        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback c) {
        this.mCallback = c;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public interface Callback {

        void onSuccess(int statusCode);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {

        private String mResponse;
        private Exception mException;
        private int mStatusCode;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) throws Exception {
            IndiaJSONObject result = new IndiaJSONObject(response);
            String statusCode = result.getString("statusCode");
            // The comparison ignores case, so "SUCCESS" gives 100, while any other value, such as
            // "lowStock", gives 102.
            if ("success".equalsIgnoreCase(statusCode)) {
                mStatusCode = RESULT_ADDED;
            } else {
                mStatusCode = RESULT_NO_STOCK;
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback at delivery time silently drops the result.
                        if (mCallback != null) {
                            mCallback.onSuccess(mStatusCode);
                        }
                    }
                });

            } catch (Exception e) {
                // The raw response, not the caught exception, decides whether the failure is
                // reported as a HybrisMaintenanceException built from onHybrisError.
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
    }

}
