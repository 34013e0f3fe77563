/*
 * Reads the last "update-item-in-cart" response from a bundle, parses it on a new background
 * thread, and reports the outcome through a Callback. parseJSON maps the response's statusCode
 * string to one of three result codes and reads the added quantity with it. Success and failure
 * are both posted through a Handler created with the parser, so callback methods run on that
 * Handler's thread, not the parsing thread. The callback is read only when the posted runnable
 * runs, so setCallback must have been called by then or the result is silently dropped.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class UpdateItemInCartParser extends HKTVParser {

    /**
     * Result codes passed to onSuccess; parseJSON picks exactly one of them from the statusCode
     * string.
     */
    public static final int RESULT_ADDED    = 100;
    public static final int RESULT_LOW_STOCK  = 101;
    public static final int RESULT_NO_STOCK  = 102;

    public interface Callback {
        void onSuccess(int result, int quantityAdded);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the parser, and that thread must have a Looper.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Returns true as soon as the parsing thread starts, before any callback fires; returns false,
     * with no callback at all, when the bundle lacks the response key.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        String r;
        try {
            r = getLastResponse(bundle, "update-item-in-cart");
            new Thread(new Parser(r)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    /**
     * Does the same work as parseAll.
     */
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

        private int mStatusCode;
        private int mQuantityAdded;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String r) throws Exception {
            IndiaJSONObject json = new IndiaJSONObject(r);
            synchronized (mLock) {
                String status = json.getString("statusCode");
                if (status.equals("success")) {
                    mStatusCode = RESULT_ADDED;
                } else if (status.equals("lowStock")) {
                    mStatusCode = RESULT_LOW_STOCK;
                } else {
                    mStatusCode = RESULT_NO_STOCK;
                }
                mQuantityAdded = json.getInt("quantityAdded");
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
                            mCallback.onSuccess(mStatusCode, mQuantityAdded);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure whose raw response is recognized as a maintenance error is reported as
                // a HybrisMaintenanceException built from that response; any other failure passes
                // the caught exception through unchanged.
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
