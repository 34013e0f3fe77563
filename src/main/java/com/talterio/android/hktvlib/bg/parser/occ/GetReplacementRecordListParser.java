/*
 * Parses the stored "get_replacement_record_list" response into a ReplacementRecordResp on a
 * background thread and hands the outcome to Callback. parseLast reads the response out of the
 * Bundle and launches a Parser thread per call; parseAll only calls parseLast. Parser deserializes
 * with Gson and posts onSuccess or onFailure through mInternalHandler. Since that Handler is built
 * in the constructor, results are delivered on the constructing thread, which must have a Looper.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementRecordResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReplacementRecordListParser extends HKTVParser {

    /**
     * Looked up only when the posted result runs, so setting it after parseLast is enough if done
     * before delivery.
     */
    private Callback mCallback;

    private Handler mInternalHandler;

    public GetReplacementRecordListParser() {
        super();
        // The no-argument Handler attaches to this thread's Looper and throws when there is none.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // Throws when the key is missing; the empty catch then leads to false and no callback.
            String resp = getLastResponse(bundle, "get_replacement_record_list");
            new Thread(new Parser(resp)).start();
            // True confirms only that parsing was handed to a new thread.
            return true;
        } catch (BundleKeyNotFoundException e) {
        }
        return false;
    }

    public interface Callback {
        public void onSuccess(ReplacementRecordResp replacementRecordResp);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Written in the catch block just before the post and read by the failure runnable.
         */
        private Exception mException;

        private ReplacementRecordResp mReplacementRecord;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Gson runs on the worker thread; a bad body throws and is reported through
                // onFailure.
                mReplacementRecord = GsonUtils.get().fromJson(mResponse, ReplacementRecordResp.class);

                if (mInternalHandler == null) {
                    return;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mReplacementRecord);
                        }
                    }
                });

            } catch (Exception e){
                // A maintenance response is reported as a HybrisMaintenanceException made from the
                // raw body; any other error is kept as caught.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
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
