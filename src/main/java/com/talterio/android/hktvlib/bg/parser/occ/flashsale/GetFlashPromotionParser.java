/*
 * Takes the stored flash promotion response from a result Bundle and deserialises it into a
 * PromotionDto on a fresh background thread. The dto is logged, then the outcome is posted to the
 * registered Callback through a Handler. parseLast does the same work as parseAll. Whatever Gson
 * returns goes to onSuccess, with no status check. onFailure is reached only when an exception is
 * thrown, after the maintenance check.
 */
package com.talterio.android.hktvlib.bg.parser.occ.flashsale;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.PromotionDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetFlashPromotionParser extends HKTVParser {

    public interface Callback {
        void onFailure(Exception exception);
        void onSuccess(PromotionDto dto);
    }

    private Callback mCallback;
    /**
     * The Handler binds to the looper of the thread that constructs the parser, so that thread
     * needs a Looper, and both callbacks arrive on it.
     */
    private final Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle pResult) {
        try {
            // A missing key surfaces as BundleKeyNotFoundException, and parseAll returns false
            // without starting a thread.
            final String response = getLastResponse(pResult, "api_get_flash_promotion");
            Thread thread = new Thread(new Parser(response));
            thread.start();

            return true;

        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle extras) {
        return parseAll(extras);
    }

    private class Parser implements Runnable {

        private final String mResponse;

        private Exception mException;

        public Parser(String pResponse) {
            mResponse = pResponse;
        }

        @Override
        public void run() {
            try {
                PromotionDto dto = GsonUtils.get().fromJson(mResponse, PromotionDto.class);

                // The string concatenation calls the dto's toString on the background thread, or
                // prints null when Gson returned null.
                LogUtils.d("flashSaleApi dto", "dto -> \n" + dto);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }
                        // The dto is passed exactly as Gson produced it, so it is null when the
                        // response is empty.
                        mCallback.onSuccess(dto);
                    }
                });

            } catch (Exception e) {
                LogUtils.e("flashSaleApi Parser", e.getMessage());
                // A maintenance reply replaces the parse exception with a
                // HybrisMaintenanceException carrying OCCExceptionHandler's error. Any other
                // failure is forwarded unchanged.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }
                        mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

    public void setCallback(Callback pCallback) {
        mCallback = pCallback;
    }
}
