/*
 * Reads the stored flash sale add-to-cart-with-voucher response from a result Bundle. The JSON is
 * deserialised on a new background thread, and the outcome is reported to the registered Callback
 * by posting back through a Handler. The Bundle lookup runs on the caller's thread, and only the
 * JSON work runs off it. setCallback must be called before the posted runnable runs, because a
 * null callback at that moment drops the result without notice.
 */
package com.talterio.android.hktvlib.bg.parser.occ.flashsale;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.vouchercart.AddToCartWithVoucherResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parses the response of the flash sale "add to cart with voucher" OCC API.
 */
public class AddToCartWithVoucherParser extends HKTVParser {

    private static final String TAG = AddToCartWithVoucherParser.class.getSimpleName();

    public AddToCartWithVoucherParser() { }

    /**
     * At most one of these methods is called per started parse, on the Handler's thread.
     */
    public interface Callback {
        void onFailure(Exception exception);
        void onSuccess(AddToCartWithVoucherResponseDto dto);
    }

    private Callback mCallback;
    /**
     * This is created at construction, so the constructing thread must have a Looper, since new
     * Handler() throws otherwise. Every callback is delivered on that thread.
     */
    private Handler mInternalHandler = new Handler();



    @Override
    public boolean parseAll(final Bundle pResult) {
        try {
            // If getLastResponse throws BundleKeyNotFoundException, parseAll returns false and no
            // thread is started.
            final String response = getLastResponse(pResult, "api_post_flash_add_to_cart_with_voucher");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            // true only means that parsing has started; the result arrives later through the
            // callback.
            return true;

        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle extras) {
        return parseAll(extras);
    }

    private class Parser implements Runnable{

        private String mResponse;
        private Exception mException;

        public Parser(String pResponse) {
            mResponse = pResponse;
        }

        @Override
        public void run() {
            try {

                AddToCartWithVoucherResponseDto dto = GsonUtils.get().fromJson(mResponse, AddToCartWithVoucherResponseDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }

                        // Success depends only on data being present. Otherwise the status
                        // message, if there is one, becomes the failure text. A null dto, which
                        // Gson returns for an empty or null response, gets the generic message.
                        if(dto != null && dto.getData() != null){
                            mCallback.onSuccess(dto);
                        } else if(dto != null && dto.getStatus() != null && dto.getStatus().getMessage() != null){
                            mCallback.onFailure(new Exception(dto.getStatus().getMessage()));
                        } else {
                            mCallback.onFailure(new Exception("Unknow error"));
                        }
                    }
                });
            } catch (Exception e) {
                // Before reporting a parse failure, the raw response is checked for a maintenance
                // reply. If it is one, a HybrisMaintenanceException built from
                // OCCExceptionHandler's error replaces the parse exception.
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
