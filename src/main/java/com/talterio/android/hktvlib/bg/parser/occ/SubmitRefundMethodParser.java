/*
 * Reads the stored "submit_refund_method" response, pulls a next step and a reference number out
 * of its "data" object on a background thread, and hands both strings to the Callback on
 * mInternalHandler's thread. parseAll delegates to parseLast, and the boolean result only tells
 * whether the response was found in the Bundle. Any exception while reading the JSON becomes
 * onFailure. It becomes a HybrisMaintenanceException instead when OCCExceptionHandler recognizes
 * the raw text as a maintenance reply.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class SubmitRefundMethodParser extends HKTVParser
{
    public interface Callback
    {
        void onFailure(Exception exception);
        void onSuccess(String nextStep, String nextReferenceNumber);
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
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle)
    {
        String json = "";
        try {
            // A missing key returns false without starting a thread or calling back, so the caller
            // has to handle that case itself.
            json = getLastResponse(bundle, "submit_refund_method");
        }catch(BundleKeyNotFoundException e)
        {
            return false;
        }
        new Thread(new Parser(json)).start();

        return true;
    }

    private class Parser implements Runnable
    {
        private Exception mException;
        private final String mResponse;
        /**
         * Both result fields are written on the parse thread and read later by the Runnable posted
         * to mInternalHandler.
         */
        private String mNextStep;
        private String mNextReferenceNumber;

        public Parser(String response)
        {
            mResponse = response;
        }

        @Override
        public void run()
        {
            try{
                IndiaJSONObject jsonObject = new IndiaJSONObject(mResponse);
                jsonObject = jsonObject.getJSONObject("data");
                // If this read throws, the reference keys are never looked at and the catch block
                // reports the failure instead.
                mNextStep = jsonObject.getString("nextStep");
                // exchangeNumber takes priority over completeNumber. For data
                // {"nextStep":"X","exchangeNumber":"E1","completeNumber":"C1"} the reference
                // becomes "E1", and completeNumber is only consulted when exchangeNumber is
                // absent.
                if(jsonObject.has("exchangeNumber")){
                    mNextReferenceNumber = jsonObject.getString("exchangeNumber");
                }else if(jsonObject.has("completeNumber")){
                    mNextReferenceNumber = jsonObject.getString("completeNumber");
                }
                if(mInternalHandler != null)
                    mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mCallback!= null){
                                    //mNextStep, mNextReferenceNumber - might be null...!
                                    mCallback.onSuccess(mNextStep,mNextReferenceNumber);
                                }
                            }
                        });
            }catch(Exception e){
                // Decided from the raw response string, so a maintenance body that has no "data"
                // object is still reported as a HybrisMaintenanceException rather than as the
                // lookup error.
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
