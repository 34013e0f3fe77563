/*
 * Turns the stored "get_replacement_record_with_number" response into a ReplacementRecordListResp
 * on a background thread and returns it through Callback. parseLast fetches the response string
 * from the Bundle and starts one Parser thread per call, and parseAll delegates to parseLast.
 * Parser deserializes the string and posts onSuccess or onFailure through mInternalHandler. The
 * Handler is created in the constructor, so callbacks execute on the thread that created this
 * parser, and overlapping calls report in the order their parses finish.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementRecordListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReplacementRecordWithNumberParser extends HKTVParser {

    /**
     * Resolved when the posted runnable runs; clearing it before then drops the result without
     * notice.
     */
    private Callback mCallback;

    private Handler mInternalHandler;

    public GetReplacementRecordWithNumberParser() {
        super();
        // Bound to the constructing thread's Looper; a thread without one makes this constructor
        // throw.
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
            // A missing key throws here, is swallowed below, and produces false with no callback.
            String resp = getLastResponse(bundle, "get_replacement_record_with_number");
            new Thread(new Parser(resp)).start();
            // True only means the worker thread was launched; the parse result comes later through
            // Callback.
            return true;
        } catch (BundleKeyNotFoundException e) {
        }
        return false;
    }

    public interface Callback {
        public void onSuccess(ReplacementRecordListResp replacementRecordResp);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Set in the catch block before posting, then read by the failure runnable on the handler
         * thread.
         */
        private Exception mException;

        private ReplacementRecordListResp mReplacementRecord;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Runs off the caller's thread; any exception here, including invalid JSON, goes
                // to the catch.
                mReplacementRecord = GsonUtils.get().fromJson(mResponse, ReplacementRecordListResp.class);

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
                // If the raw response matches the maintenance format, the error is replaced by a
                // HybrisMaintenanceException built from it; otherwise the original exception
                // reaches onFailure.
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
