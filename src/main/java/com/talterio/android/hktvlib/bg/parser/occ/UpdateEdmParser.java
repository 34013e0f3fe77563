/*
 * Reads the stored "update-edm" response on a background thread and treats it as successful only
 * when its "statusCode" equals "success". It then calls onSuccess or onFailure on
 * mInternalHandler's thread. parseAll holds the logic and parseLast delegates to it. A missing
 * Bundle key returns false with no callback.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class UpdateEdmParser extends HKTVParser
{
    public interface Callback
    {
        void onFailure(Exception exception);
        void onSuccess();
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
            json = getLastResponse(bundle, "update-edm");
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

        private void parseJSON(String json) throws Exception
        {
            IndiaJSONObject object = new IndiaJSONObject(json);
            // Any statusCode other than exactly "success" becomes an exception, so a rejected
            // update and a malformed body share the catch path below.
            if(!object.optString("statusCode").equals("success"))
            {
                throw new Exception("Update unsucessful");
            }
        }

        @Override
        public void run()
        {
            try{
                // Unlike the empty-response guard used elsewhere, the response goes straight to
                // parseJSON, and any failure there is reported through the catch block.
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null)
                        {
                            mCallback.onSuccess();
                        }
                    }
                });
            }catch(Exception e){
                // Even a well-formed body with a failing status is checked against the maintenance
                // format, so a maintenance reply is reported as HybrisMaintenanceException rather
                // than with the "Update unsucessful" message.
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
