/*
 * Reads the stored reply for the message-center count request, extracts its integer count on a
 * background thread, and reports it through Callback on the handler's thread. parseAll looks up
 * the last response under a fixed bundle key. If the lookup throws BundleKeyNotFoundException it
 * returns false and no callback follows; otherwise it starts a new Parser thread for each call, so
 * two calls give two independent deliveries. A parse error becomes onFailure, wrapped as
 * HybrisMaintenanceException when the raw reply is recognised as a maintenance reply.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class CountParser extends HKTVParser {

    public interface Callback{
        void onSuccess(int count);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    /**
     * Guards the write of the parsed count in parseJSON.
     */
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            final String json = getLastResponse(bundle, "message-center-get-count");
            new Thread(new Parser(json)).start();
            return true;
        }catch (BundleKeyNotFoundException e){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{

        private String mResponse;
        private int mCount;
        private Exception mException;

        public Parser(final String response) {
            mResponse = response;
        }

        private void parseJSON(final String content) throws Exception {
            IndiaJSONObject obj;
            obj = new IndiaJSONObject(content);
            synchronized (mLock) {
                // For a reply such as {"count":5}, mCount becomes 5 and onSuccess(5) is posted;
                // any exception from building or reading the object skips that post and goes to
                // the catch.
                mCount = obj.getInt("count");
            }
        }

        @Override
        public void run() {
            try{
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onSuccess(mCount);
                        }
                    }
                });
            }catch (Exception e){
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });

            }
        }
    }

}
