/*
 * Reads the last stored "customer_profile" response from a Bundle and turns it into a
 * CustomerProfileDto on a new background thread. The result goes back through Callback, posted by
 * a Handler created with the parser, so onSuccess and onFailure run on the thread that built the
 * parser. The callback is read only when the posted result runs. It can therefore be set after
 * parsing starts, but if it is still null at that point the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.CustomerProfileDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class CustomerProfileParser extends HKTVParser {
    private static final String TAG = "CustomerProfileParser";
    private Callback mCallback;
    /**
     * Created when the parser is built, so the constructing thread must have a Looper; every
     * result is posted through this Handler.
     */
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Throws BundleKeyNotFoundException when the key is absent, and the method then
            // returns false without starting a thread or calling back.
            String response = getLastResponse(bundle, "customer_profile");
            Parser parser = new Parser(response);
            new Thread(parser).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Only the newest response is ever parsed, so both entry points behave the same.
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{
        private Exception mException;
        private String mResponse;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // A null DTO is not treated as an exception here; the posted block below reports
                // it as an "Unknown error" failure instead.
                final CustomerProfileDto dto = GsonUtils.get().fromJson(mResponse, CustomerProfileDto.class);

                if (mInternalHandler == null)
                    return;

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null){
                            if (dto != null){
                                mCallback.onSuccess(dto);
                            } else {
                                mCallback.onFailure(new Exception("Unknown error"));
                            }
                         }
                     }
                });

            } catch (Exception e) {
                // The raw response text, not the thrown exception, decides whether a maintenance
                // error replaces the original exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }

                if (mInternalHandler == null)
                    return;

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }

        }
    }

    public interface Callback {

        void onSuccess(CustomerProfileDto list);

        void onFailure(Exception e);

    }
}
