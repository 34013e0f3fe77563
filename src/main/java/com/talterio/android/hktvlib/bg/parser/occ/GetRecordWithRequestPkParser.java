/*
 * Deserializes the stored "get_record_with_request_pk" response into a ReportSkuRecordDetailResp
 * on a new background thread and reports it through Callback. parseLast reads the response from
 * the Bundle and starts a Parser; parseAll simply delegates to it. Parser posts onSuccess or
 * onFailure through mInternalHandler, so results arrive on the thread that built the parser. Each
 * call starts its own thread, so results of overlapping calls arrive in the order their parses
 * finish, not the order of the calls.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordDetailResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetRecordWithRequestPkParser extends HKTVParser {

    /**
     * Looked up on the handler thread at delivery time, not when parsing starts.
     */
    private Callback mCallback;

    private Handler mInternalHandler;

    public GetRecordWithRequestPkParser() {
        super();
        // Captures the constructing thread's Looper; building this parser on a thread without one
        // throws.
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
            String resp = getLastResponse(bundle, "get_record_with_request_pk");
            new Thread(new Parser(resp)).start();
            // Returning true says nothing about the body; a parse failure still comes back through
            // onFailure.
            return true;
        } catch (BundleKeyNotFoundException e) {
        }
        // Reached only when the key is missing from the Bundle, in which case no callback ever
        // fires.
        return false;
    }

    public interface Callback {
        public void onSuccess(ReportSkuRecordDetailResp recordList);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Assigned in the catch block before the post, then read by the posted runnable.
         */
        private Exception mException;

        private ReportSkuRecordDetailResp mReportSkuRecordDetailResp;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Runs on the worker thread; any exception here, including malformed JSON, lands
                // in the catch below.
                mReportSkuRecordDetailResp = GsonUtils.get().fromJson(mResponse, ReportSkuRecordDetailResp.class);

                if (mInternalHandler == null) {
                    return;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mReportSkuRecordDetailResp);
                        }
                    }
                });

            } catch (Exception e){
                // A maintenance-format response is turned into a HybrisMaintenanceException; any
                // other failure is forwarded unchanged.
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
