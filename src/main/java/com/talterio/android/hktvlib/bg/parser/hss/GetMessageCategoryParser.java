/*
 * Deserializes the stored message-category reply into a MessageCategory on a background thread and
 * returns it through Callback on the thread whose Looper mInternalHandler uses. Each parseAll or
 * parseLast call that finds the response starts its own Parser thread; when the key is missing it
 * returns false and nothing is posted. The callback field is read at delivery time, so clearing it
 * with setCallback(null) before the posted task runs drops the result silently.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.hss.MessageCategory;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetMessageCategoryParser extends HKTVParser {

    public interface Callback{
        void onSuccess(MessageCategory category);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound to the Looper of the constructing thread, so the parser has to be created on a thread
     * that has one.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            // Only a BundleKeyNotFoundException from the lookup is turned into false; other
            // exceptions propagate to the caller.
            final String response = getLastResponse(bundle, "message-center-get-message-category");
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
        private Exception mException;

        public Parser(final String response) {
            mResponse = response;
        }

        private MessageCategory parseJson(final String response){
            return GsonUtils.get().fromJson(response, MessageCategory.class);
        }

        @Override
        public void run() {
            try{
                // Deserialization happens on the worker thread; only the result is posted to the
                // handler's thread.
                final MessageCategory category = parseJson(mResponse);
                // category is a final local captured by the posted task, so the value delivered is
                // the one parsed in this run.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            // Parsing already ran on the worker thread, so a Gson exception is
                            // handled by the catch below and reported through onFailure.
                            mCallback.onSuccess(category);
                        }
                    }
                });
            }catch (Exception e){
                // This branch runs when parsing or post throws, including for a maintenance reply.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    // The check tests the raw response, not the exception type, and the wrapper
                    // replaces the original parse exception, which is then not passed on.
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
