/*
 * Reads the stored "get_valid_sku_list" response from a Bundle and turns it into a
 * DeliveryBatchSkuListResp with Gson on a new background thread. The outcome is reported through
 * Callback on the thread whose Looper backs mInternalHandler. parseAll and parseLast take the same
 * path. mCallback is read only when the posted result runs, so whichever callback is set at that
 * moment receives it.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryBatchSkuListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetDeliveryBatchSkuListParser extends HKTVParser {

    private class Parser implements Runnable {

        private final String mResponse;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // Each branch leaves exactly one Runnable in r, so the single post below delivers
            // either success or failure, never both.
            Runnable r;
            try {
                final DeliveryBatchSkuListResp resp = GsonUtils.get().fromJson(mResponse, DeliveryBatchSkuListResp.class);
                r = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            if (resp != null) {
                                mCallback.onSuccess(resp);
                            } else {
                                // Gson gives a null result for an empty response, and that case is
                                // reported as a failure so onSuccess never receives null.
                                mCallback.onFailure(new NullPointerException());
                            }
                        }
                    }
                };
            } catch (final Exception e) {
                r = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(e);
                        }
                    }
                };
            }
            mInternalHandler.post(r);
        }

    }

    public interface Callback {

        void onSuccess(DeliveryBatchSkuListResp resp);
        void onFailure(Exception e);

    }

    private Callback mCallback;
    /**
     * Bound to the Looper of the thread that constructs this parser, so callbacks run there and
     * not on the parsing thread; construction needs a thread that has a Looper.
     */
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle b) {
        return parseLast(b);
    }

    @Override
    public boolean parseLast(Bundle b) {
        try {
            // When the key is absent, getLastResponse throws BundleKeyNotFoundException, so false
            // is returned and no thread is started.
            String response = getLastResponse(b, "get_valid_sku_list");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}
