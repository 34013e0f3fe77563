/*
 * Maps the get-pdp-combo-products response onto a PdpComboDataItem with Gson on a background
 * thread. The result is returned through a Callback on the thread that built the parser. parseAll
 * reads the response and starts Parser, returning false only when the bundle key is missing, and
 * parseLast delegates to parseAll. Parser checks that the text is a JSON object, maps it under
 * mLock, and run posts onSuccess or onFailure, wrapping maintenance replies as
 * HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.community.PdpComboDataItem;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONException;

public class GetPdpComboSkuParser extends HKTVParser {

    public interface Callback {
        void onSuccess(PdpComboDataItem product);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    /**
     * Shared by all Parser threads from this instance, so their Gson mappings run one at a time.
     */
    private Object mLock = new Object();
    /**
     * Tied to the constructing thread's Looper, which is where both callbacks are delivered.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        try {
            String s = getLastResponse(b, "get-pdp-combo-products");
            new Thread(new Parser(s)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private PdpComboDataItem mProduct;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String raw) throws JSONException {
            // Fails early if the response is not a JSON object
            new IndiaJSONObject(raw);
            // Only the Gson mapping is locked; the object check above runs unsynchronized.
            synchronized (mLock) {
                PdpComboDataItem result = GsonUtils.get().fromJson(raw, PdpComboDataItem.class);
                mProduct  = result;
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
                            // mCallback is read when the posted task runs, not when parsing
                            // starts.
                            mCallback.onSuccess(mProduct);
                        }
                    }
                });
            } catch (Exception e) {
                // The raw response, not the caught exception, decides whether the failure is
                // reported as maintenance.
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

    /**
     * While the callback is null, both outcomes are dropped without notice.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
