/*
 * Maps the newest "get-pdp-same-store-recommendations" response into a GetProductRecommendationDto
 * on a background thread and returns it through Callback on the Handler's thread. parseAll and
 * parseLast behave the same, as both read only the last stored response. The text is first parsed
 * as an IndiaJSONObject and then mapped with Gson under mLock; any exception in either step goes
 * to onFailure, replaced by HybrisMaintenanceException when the response is a maintenance page.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetProductRecommendationDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetSameStoreRecommendationSkuParser extends HKTVParser{

    private Object mLock = new Object();

    private Callback mCallback;

    /**
     * Bound to the Looper of the constructing thread, so both callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(GetProductRecommendationDto product);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle response) {
        try {
            final String lastString = getLastResponse(response, "get-pdp-same-store-recommendations");
            new Thread(new Parser(lastString)).start();
            // True only means a response was found; the DTO or the error arrives later through the
            // callback.
            return true;
        } catch (BundleKeyNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle response) {
        // Delegates, so earlier stored responses are never read by either method.
        return parseAll(response);
    }


    private class Parser implements Runnable {

        private String mResponse;
        private Exception mException;

        private GetProductRecommendationDto mProduct;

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
                            // mCallback is read when this task runs, so a null callback at that
                            // moment drops the result.
                            mCallback.onSuccess(mProduct);
                        }
                    }
                });

            } catch (final Exception e) {
                // The raw response text is tested, so a maintenance page surfaces as
                // HybrisMaintenanceException rather than a parse error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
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

        private void parseJSON(String response) {
            // Constructed only to validate that the response is a JSON object
            new IndiaJSONObject(response);
            synchronized (mLock) {
                // Written under mLock on the worker thread and read by the posted success task
                // after parseJSON returns.
                mProduct = GsonUtils.get().fromJson(mResponse, GetProductRecommendationDto.class);
            }
        }

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}
