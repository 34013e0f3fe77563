/*
 * Turns the stored "add-item-to-cart" response into a stock result code and an added quantity,
 * parsing on a fresh background thread. The result is delivered on the thread that constructed the
 * parser. parseAll fetches the response and starts a Parser. Parser writes mStatusCode and
 * mQuantityAdded under the parser-wide mLock, then posts either onSuccess with both values or
 * onFailure. An unrecognised status, a parse error and a maintenance response all end in
 * onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.UnknownFormatFlagsException;

public class AddItemToCartParser extends HKTVParser {

    public static final int RESULT_ADDED = 100;
    public static final int RESULT_LOW_STOCK = 101;
    public static final int RESULT_NO_STOCK = 102;
    public static final int RESULT_LOCALLY_NO_STOCK = 103;
    public static final int RESULT_STOCK_NOTIFIABE = 104;
    public static final int RESULT_STOCK_NOTIFIED = 105;

    /**
     * One lock per parser instance, shared by every Parser it starts, so two parses started by the
     * same parser run their field-writing blocks one at a time.
     */
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * Bound to the Looper of the constructing thread, so callbacks run there and that thread must
     * have a Looper.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // A BundleKeyNotFoundException here means no thread starts and parseAll returns false.
            String response = getLastResponse(data, "add-item-to-cart");
            // Parsing JSON
            Thread s = new Thread(new Parser(response));
            s.start();
        } catch (BundleKeyNotFoundException e) {
            // No response stored under the key
            return false;
        }
        // True only says parsing was started; the outcome comes through the callback.
        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback c) {
        this.mCallback = c;
    }

    public interface Callback {

        void onSuccess(int statusCode, int quantityAdded);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {

        private String mResponse;
        private Exception mException;
        private int mQuantityAdded;
        private int mStatusCode;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) throws Exception {
            IndiaJSONObject result = new IndiaJSONObject(response);
            synchronized (mLock) {
                // parse JSON
                String statusCode = result.getString("statusCode");
                // Matching ignores case throughout the chain, so "LOWSTOCK" yields 101.
                if (statusCode.equalsIgnoreCase("success")) {
                    mStatusCode = RESULT_ADDED;
                } else if (statusCode.equalsIgnoreCase("lowStock")) {
                    mStatusCode = RESULT_LOW_STOCK;
                } else if (statusCode.equalsIgnoreCase("noStock") || statusCode.equalsIgnoreCase("invisible")) {
                    mStatusCode = RESULT_NO_STOCK;
                } else if (statusCode.equalsIgnoreCase("locallyNoStock")) {
                    mStatusCode = RESULT_LOCALLY_NO_STOCK;
                } else if (statusCode.equalsIgnoreCase("stockNotifiable")) {
                    mStatusCode = RESULT_STOCK_NOTIFIABE;
                } else if (statusCode.equalsIgnoreCase("stockNotified")) {
                    mStatusCode = RESULT_STOCK_NOTIFIED;
                } else {
                    // Any unlisted value, for example "reserved", throws here and is reported
                    // through onFailure instead of onSuccess.
                    throw new UnknownFormatFlagsException("Unknow status code");
                }
                // This is read only after a status matched. If this read throws, the status
                // already set is not delivered and onFailure runs instead.
                mQuantityAdded = result.getInt("quantityAdded");
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // Both values come from the same parse, so the quantity always belongs
                            // to the reported status.
                            mCallback.onSuccess(mStatusCode, mQuantityAdded);
                        }
                    }
                });

            } catch (Exception e) {
                // The raw response decides whether the failure becomes a
                // HybrisMaintenanceException built from onHybrisError, replacing the caught
                // exception.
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
