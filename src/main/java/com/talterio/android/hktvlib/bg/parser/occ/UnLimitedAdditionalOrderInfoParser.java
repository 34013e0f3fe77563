/*
 * Reads the stored "unlimited-additional-order-info" response, deserializes it into a
 * GetUnlimitedAddOnBannerDto on a background thread, and delivers it to the Callback through
 * mInternalHandler. Here parseAll holds the logic and parseLast delegates to it. Three outcomes
 * reach the callback. A non-null DTO goes to onSuccess, a null deserialization result goes to
 * onFailure with a generic exception, and a thrown exception goes to onFailure, possibly as a
 * HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class UnLimitedAdditionalOrderInfoParser extends HKTVParser
{
    private static final String TAG = "UnLimitedAdditionalOrderInfoParser";

    public interface Callback
    {
        void onFailure(Exception exception);
        void onSuccess(GetUnlimitedAddOnBannerDto getUnlimitedAddOnBannerDto);
    }

    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle)
    {
        String json = "";
        try {
            // A missing key makes parseAll return false with no thread and no callback.
            json = getLastResponse(bundle, "unlimited-additional-order-info");
        }catch(BundleKeyNotFoundException e)
        {
            return false;
        }

        new Thread(new Parser(json)).start();

        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle)
    {
        return parseAll(bundle);
    }

    private class Parser implements Runnable
    {
        private Exception mException;
        private String mResponse;

        public Parser(String response)
        {
            mResponse = response;
        }

        @Override
        public void run()
        {
            try{
                    // Declared final so the posted Runnable can capture it. The null check on it
                    // happens on the handler thread, not here.
                    final GetUnlimitedAddOnBannerDto successResponse =
                    GsonUtils.get().fromJson(mResponse, GetUnlimitedAddOnBannerDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            // A deserializer can return null without throwing, and this branch
                            // turns that case into onFailure so onSuccess never receives null.
                            if(successResponse != null){
                                mCallback.onSuccess(successResponse);
                            }else{
                                mCallback.onFailure(new Exception("Unknow error"));
                            }
                        }
                    }
                });
            }catch(Exception e){
                // The raw response is checked for the maintenance format, so a maintenance reply
                // that could not be mapped to the DTO surfaces as HybrisMaintenanceException.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback!= null){
                            mCallback.onFailure(mException);
                        }
                    }
                });

            }
        }
    }
}
