/*
 * Reads the stored "submit_exchange_details" response from a Bundle, deserializes it into a
 * SubmitExchangeDetailResp on a new background thread, and reports the result through the Callback
 * on the thread whose Looper backs mInternalHandler. parseAll and parseLast behave the same, so a
 * caller sets the callback and then calls either one. The result arrives later, not when parseLast
 * returns. A response that fails to parse and that OCCExceptionHandler recognizes as a maintenance
 * reply is reported as a HybrisMaintenanceException instead of the raw parse error.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.SubmitExchangeDetailResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class SubmitExchangeDetailParser extends HKTVParser
{
    public interface Callback
    {
        void onFailure(Exception exception);
        void onSuccess(SubmitExchangeDetailResp response);
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the parser, and callbacks run there rather than on the parse thread.
     */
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
            json = getLastResponse(bundle, "submit_exchange_details");
        }catch(BundleKeyNotFoundException e)
        {
            return false;
        }
        // The return value only says the response was found in the Bundle; whether parsing
        // succeeds is delivered asynchronously through mCallback.
        new Thread(new Parser(json)).start();

        return true;
    }

    private class Parser implements Runnable
    {
        private Exception mException;
        private final String mResponse;
        private SubmitExchangeDetailResp mSubmitExchangeDetailResp;

        public Parser(String response)
        {
            mResponse = response;
        }

        @Override
        public void run()
        {
            try{
                SubmitExchangeDetailResp response = GsonUtils.get().fromJson(mResponse, SubmitExchangeDetailResp.class);
                mSubmitExchangeDetailResp = response;
                if(mInternalHandler != null)
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mCallback is read when the posted Runnable runs, not when parsing
                            // starts, so the callback in place at delivery time is the one
                            // notified.
                            if(mCallback!= null){
                                mCallback.onSuccess(mSubmitExchangeDetailResp);
                            }
                        }
                    });
            }catch(Exception e){
                // The maintenance check inspects the raw response text, so a body that could not
                // be mapped to the response type can still become a HybrisMaintenanceException.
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
