/*
 * Decodes the supermarket hour SKU response into a SupermarketHourSku holding a display date and a
 * product list. The work runs on a background thread, and the answer comes through Callback on the
 * thread that created the parser. parseAll and parseLast both read the last stored response and
 * start a Parser. run calls parseJSON, which writes the result under mLock, then posts onSuccess
 * or onFailure through mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketHourSku;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetSupermarketHourSkuParser extends HKTVParser {

    public interface Callback {
        void onSuccess(SupermarketHourSku supermarketHourSku);

        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound to the creating thread's looper, so both callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();

    public GetSupermarketHourSkuParser() {
        super();
    }

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // A missing bundle key is the only case that returns false; parse errors are reported
            // later through onFailure.
            String response = getLastResponse(data, "get-supermarker-hour-sku");
            Parser parser = new Parser(response);
            new Thread(parser).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private String mResponse;
        private SupermarketHourSku mSupermarketHourSku;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject responseJSON = new IndiaJSONObject(response);
            synchronized (mLock) {
                // A new result object is built for each parse; if displayDate or products cannot
                // be read, the exception escapes to run and the partly filled object is never
                // delivered.
                mSupermarketHourSku = new SupermarketHourSku();
                mSupermarketHourSku.displayDate = responseJSON.getString("displayDate");
                mSupermarketHourSku.products = parseProducts(responseJSON.getJSONArray("products"));
            }
        }

        /**
         * Each product entry goes through the shared ProductParser in array order; an empty array
         * yields an empty list.
         */
        private List<OCCProduct> parseProducts(IndiaJSONArray array) {
            List<OCCProduct> products = new ArrayList<OCCProduct>();

            for (int i = 0; i < array.length(); i++) {
                products.add(ProductParser.parse(array.getJSONObject(i)));
            }

            return products;
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the posted task runs, so a callback set after parsing
                        // started but before delivery still receives the result.
                        if (mCallback != null) {
                            mCallback.onSuccess(mSupermarketHourSku);
                        }
                    }
                });
            } catch (Exception e) {
                // When the raw response is a maintenance reply, the failure is replaced by a
                // HybrisMaintenanceException built from it; otherwise the parse exception passes
                // through unchanged.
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
