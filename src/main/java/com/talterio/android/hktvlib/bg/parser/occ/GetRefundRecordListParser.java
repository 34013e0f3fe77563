/*
 * Parses the stored "get_refund_record_list" response into a RefundRecordResp away from the
 * caller's thread and delivers the result through Callback. parseLast fetches the string from the
 * Bundle and hands it to a freshly started Parser thread; parseAll only forwards to parseLast. The
 * outcome is posted through the Handler made in the constructor, so onSuccess and onFailure run on
 * the thread that created this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetRefundRecordListParser extends HKTVParser {

    /**
     * Checked for null only at delivery, so replacing or clearing it changes which listener, if
     * any, sees a pending result.
     */
    private Callback mCallback;

    private Handler mInternalHandler;

    public GetRefundRecordListParser() {
        super();
        // The Handler is tied to the creating thread's Looper; construction fails on a thread that
        // has none.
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
            // A missing key throws here and the method falls through to false without starting a
            // thread.
            String resp = getLastResponse(bundle, "get_refund_record_list");
            new Thread(new Parser(resp)).start();
            // True only confirms the thread was started; success or failure is reported later.
            return true;
        } catch (BundleKeyNotFoundException e) {
        }
        return false;
    }

    public interface Callback {
        public void onSuccess(RefundRecordResp refundRecordResp);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Holds the error handed to onFailure, set just before posting.
         */
        private Exception mException;

        private RefundRecordResp mRefundRecord;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Gson deserialization happens on the worker thread, and any exception it raises
                // goes to the catch.
                mRefundRecord = GsonUtils.get().fromJson(mResponse, RefundRecordResp.class);

                if (mInternalHandler == null) {
                    return;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mRefundRecord);
                        }
                    }
                });

            } catch (Exception e){
                // If the raw body is a maintenance response, the error is swapped for a
                // HybrisMaintenanceException built from it; otherwise the caught exception is
                // kept.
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
