/*
 * Turns the stored live-data reply into a LiveData object off the calling thread and reports
 * success or failure through Callback on the thread that created the parser. parseAll looks up the
 * last response under a fixed bundle key. If that lookup throws BundleKeyNotFoundException it
 * returns false and no callback follows; otherwise it starts a new Parser thread for each call.
 * parseLast simply forwards to parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class LiveDataParser extends HKTVParser {

    public interface Callback{
        void onSuccess(LiveData liveData);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor; every
     * onSuccess and onFailure call runs there.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            final String response = getLastResponse(bundle, "live_data_get_live_data");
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
        // Replacing the callback affects deliveries that have not yet run, including those from
        // parse threads already started.
        mCallback = callback;
    }

    private class Parser implements Runnable{

        private String mResponse;
        private boolean mResult;
        private Exception mException;

        public Parser(final String response) {
            mResponse = response;
        }

        private LiveData parseJson(final String response){
            return GsonUtils.get().fromJson(response, LiveData.class);
        }

        @Override
        public void run() {
            try{
                // Parsing runs on the worker thread; only delivery runs on the handler's
                // thread.
                final LiveData liveData = parseJson(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            // liveData is captured as a final local, so this delivery is
                            // unaffected by later Parser runs.
                            mCallback.onSuccess(liveData);
                        }
                    }
                });
            }catch (Exception e){
                // Reached if parsing or posting fails; maintenance responses are reported
                // through this path.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    // For a maintenance reply the exception from parsing is dropped, and the value
                    // onHybrisError returns for the raw response is passed to the new exception
                    // instead.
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
