/*
 * Hands the raw group chat response stored in a bundle to a registered callback. parseLast fetches
 * the text synchronously, then a worker thread stores it and posts the result through
 * mInternalHandler, so the callback runs on the looper of the thread that built the parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetGroupChatInfoParser extends HKTVParser {
    private Object mLock = new Object();
    private Callback mCallback;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the parser must be
     * created on a thread that has one.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback{
        void onSuccess(String groupChatInfo);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            // A missing key returns false before any thread starts, so no callback fires for that
            // call.
            String response = getLastResponse(bundle, "get_group_chat_info");
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        }catch(BundleKeyNotFoundException e){
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{

        private String mResponse;

        private String mGroupChatInfo;

        private Exception mException;

        public Parser(String response){
            mResponse = response;
        }

        @Override
        public void run(){
            try{
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mCallback is read when the posted task runs; if none is set at that
                        // moment the result is dropped.
                        if(mCallback != null){
                            mCallback.onSuccess(mGroupChatInfo);
                        }
                    }
                });
            }catch(Exception e){
                // A maintenance response replaces the caught error with a
                // HybrisMaintenanceException built from that response.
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

        private void parseJSON(String response){
            // The text is kept unchanged; nothing is parsed.
            mGroupChatInfo = response;
        }

    }
}
