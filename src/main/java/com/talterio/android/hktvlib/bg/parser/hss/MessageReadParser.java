/*
 * Reads the stored reply to the post-message-read request, pulls out a boolean result and the
 * system unread count on a worker thread, and delivers both through Callback on mInternalHandler's
 * thread. parseAll fetches the last response under a fixed bundle key. It returns false with no
 * callback if the lookup throws BundleKeyNotFoundException; otherwise it starts a new Parser
 * thread, and parseLast only forwards to it. Errors go to onFailure, replaced by
 * HybrisMaintenanceException when the raw reply is a maintenance reply.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class MessageReadParser extends HKTVParser {

    public interface Callback{
        void onSuccess(boolean result, int systemUnreadCount);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            final String response = getLastResponse(bundle, "message-center-post-message-read");
            new Thread(new Parser(response)).start();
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
        private boolean mResult;
        /**
         * onSuccess is posted only after both reads in parseJSON return, so this -1 starting value
         * never reaches the callback.
         */
        private int mSystemUnreadCount = -1;
        private Exception mException;

        public Parser(final String response) {
            mResponse = response;
        }

        private void parseJSON(final String content) throws Exception {
            IndiaJSONObject obj;
            obj = new IndiaJSONObject(content);
            synchronized (mLock) {
                // For a reply such as {"result":true,"systemUnreadCount":4}, the posted call is
                // onSuccess(true, 4); if the second read throws, the already-set mResult is
                // discarded and onFailure fires.
                mResult = obj.getBoolean("result");
                mSystemUnreadCount = obj.getInt("systemUnreadCount");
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
                            mCallback.onSuccess(mResult,mSystemUnreadCount);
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
