/*
 * Fetches the stored personal price products response from a result Bundle and deserialises it
 * into a PersonalPriceDTO on a new background thread. The result or failure is then delivered to
 * the registered Callback through a Handler. parseLast does the same work as parseAll. A result is
 * dropped if no callback is set when the posted runnable runs.
 */
package com.talterio.android.hktvlib.bg.parser.occ.personalPrice;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceDTO;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetPersonalPriceProductsParser extends HKTVParser {

    public interface Callback {
        void onFailure(Exception exception);
        void onSuccess(PersonalPriceDTO dto);
    }

    private Callback mCallback;
    /**
     * Built with the constructing thread's Looper, so that thread must have one, and both
     * callbacks run on it.
     */
    private final Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle extras) {
        try {
            // Throws BundleKeyNotFoundException when the key is absent, which makes this method
            // return false and skips the thread.
            final String response = getLastResponse(extras, "api_personal_price_products");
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
                PersonalPriceDTO dto =
                        GsonUtils.get().fromJson(mResponse, PersonalPriceDTO.class);

                // submit the result on the handler's thread
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }

                        // There is no status check, so a null dto from an empty response still
                        // reaches onSuccess.
                        mCallback.onSuccess(dto);
                    }
                });
            } catch (Exception e) {
                // If the raw text is recognised as a maintenance reply, a
                // HybrisMaintenanceException is reported instead of the original parse error.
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
