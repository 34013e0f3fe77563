/*
 * Reads the stored reviewable-check response on a worker thread and reports, as a
 * ProductReviewable, whether the product can be reviewed. Both parse methods take the newest
 * response under the "get-product-reviewable" tag. The inner Parser reads the root object's
 * "reviewable" flag and posts the result, or an error, through a Handler to the thread that
 * created the parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewable;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetProductReviewableParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ProductReviewable productReviewable);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Handler mInternalHandler;
    private Object mLock = new Object();

    public GetProductReviewableParser() {
        // Created here so callbacks return to this thread's Looper; the constructing thread must
        // have one.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        String bundleTag = "get-product-reviewable";
        try {
            String response;
            response = getLastResponse(bundle, bundleTag);
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Same as parseAll, so only the latest response is ever used.
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private ProductReviewable mProductReviewable;
        private Exception mException;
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
                            mCallback.onSuccess(mProductReviewable);
                        }
                    }
                });

            } catch (Exception e) {
                // A maintenance payload from the server becomes a HybrisMaintenanceException built
                // from the response; other errors, including a JSON parse failure, are reported as
                // thrown.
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
            IndiaJSONObject rootObj = new IndiaJSONObject(s);
            synchronized (mLock) {
                // A fresh object is built on each parse, so a result already handed to a callback
                // is not changed later.
                mProductReviewable = new ProductReviewable();

                // Only the "reviewable" boolean is read from the root object; other fields in the
                // response are ignored.
                mProductReviewable.reviewable = rootObj.getBoolean("reviewable");
            }
        }
    }

}
