/*
 * Parses the last "get_report_skus" response into a ReportSkuBeforeSubmitResp on a new thread and
 * reports the result through Callback on the thread that created this parser. parseLast starts the
 * Parser thread and returns without waiting. On success, the parsed value, even null, is posted to
 * onSuccess. On failure, the raw text is checked for a Hybris maintenance payload, which is then
 * reported as a HybrisMaintenanceException, and any other error is passed on unchanged.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuBeforeSubmitResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReportSkusParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ReportSkuBeforeSubmitResp reportSkuBeforeSubmitResp);

        void onFailure(Exception e);
    }
    private Callback mCallback;
    /**
     * The Handler binds to the creating thread's Looper, so that thread must have one. Callbacks
     * run there.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle b) {
        return parseLast(b);
    }

    @Override
    public boolean parseLast(Bundle b) {
        try {
            // A missing key throws BundleKeyNotFoundException, which returns false and starts no
            // thread.
            final String response = getLastResponse(b, "get_report_skus");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {

        private ReportSkuBeforeSubmitResp mReportSkuBeforeSubmitResp;
        private final String mResponse;
        /**
         * This is set in the catch before the post, and the posted Runnable reads it later on the
         * Handler's thread.
         */
        private Exception mException;

        public Parser(String response) {

            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Nothing checks for null here, so a null result from a null input reaches
                // onSuccess.
                mReportSkuBeforeSubmitResp = GsonUtils.get().fromJson(mResponse, ReportSkuBeforeSubmitResp.class);

                if (mInternalHandler != null) {
                    // mCallback is read at delivery time, not at parse time, so a callback set
                    // before then still receives the result.
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReportSkuBeforeSubmitResp);
                            }
                        }
                    });
                }

            } catch (Exception e) {

                // The check reads the raw response, not the failed parse, so a maintenance reply
                // that is not a valid ReportSkuBeforeSubmitResp gets its own exception type built
                // from onHybrisError.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else {
                    mException = e;
                }
                // The failure is posted so that onFailure runs on the Handler's thread, like
                // onSuccess.
                mInternalHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }

        }
    }

}
