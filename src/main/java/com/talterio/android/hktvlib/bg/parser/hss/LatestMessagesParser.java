/*
 * Converts the stored latest-messages reply into a MessageSummaries object on a worker thread and
 * posts the result to Callback through mInternalHandler. parseAll reads the last response under a
 * fixed bundle key. It returns false with no callback if that lookup throws
 * BundleKeyNotFoundException; otherwise it starts a Parser thread, and parseLast repeats parseAll.
 * Unlike the failure path, success delivery runs inside a synchronized block on mLock.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.hss.MessageSummaries;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class LatestMessagesParser extends HKTVParser {

    public interface Callback{
        void onSuccess(MessageSummaries summaries);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            final String json = getLastResponse(bundle, "message-center-latest-messages");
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
        /**
         * Written by parseJSON on the worker thread and read by the posted task, so each Parser
         * keeps its own result.
         */
        private MessageSummaries mMessageSummaries;
        private Exception mException;

        public Parser(final String response) {
            mResponse = response;
        }

        private void parseJSON(final String content) {
            mMessageSummaries = GsonUtils.get().fromJson(content, MessageSummaries.class);
        }

        @Override
        public void run() {
            try{
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onSuccess is called while holding mLock, so any other code that
                        // synchronizes on the same lock waits until the callback returns.
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(mMessageSummaries);
                            }
                        }
                    }
                });
            }catch (Exception e){
                // The check looks at the raw response, not at the exception type, so a maintenance
                // reply is reported as HybrisMaintenanceException whatever made parsing fail.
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
