/*
 * Deserializes the stored "get_refund_skus" response into a ReportRefundSkuListResp on a new
 * thread and reports the result through Callback. parseLast pulls the response from the Bundle and
 * starts a Parser for it; parseAll forwards to parseLast. The Parser posts onSuccess or onFailure
 * to mInternalHandler, created in the constructor, so callbacks run on the thread that built the
 * parser. Overlapping calls each get their own thread and may complete in any order.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportRefundSkuListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetRefundSkusParser extends HKTVParser {

    /**
     * Resolved at delivery time on the handler thread; a null value there means the result is
     * discarded.
     */
    private Callback mCallback;

    private Handler mInternalHandler;

    public GetRefundSkusParser() {
        super();
        // Uses the current thread's Looper, so the parser must be constructed on a thread that has
        // one.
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
            // A missing key makes this throw; the catch swallows it and the method returns false,
            // with no callback.
            String resp = getLastResponse(bundle, "get_refund_skus");
            new Thread(new Parser(resp)).start();
            // True is returned as soon as the thread starts, before the body has been checked.
            return true;
        } catch (BundleKeyNotFoundException e) {
        }
        return false;
    }

    public interface Callback {
        public void onSuccess(ReportRefundSkuListResp skuList);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Set in the catch block before posting, so the failure runnable sees the final error.
         */
        private Exception mException;

        private ReportRefundSkuListResp mReportRefundSkuListResp;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Runs on the worker thread; any exception from Gson is routed to the catch below.
                mReportRefundSkuListResp = GsonUtils.get().fromJson(mResponse, ReportRefundSkuListResp.class);

                if (mInternalHandler == null) {
                    return;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mReportRefundSkuListResp);
                        }
                    }
                });

            } catch (Exception e){
                // When the response is in the maintenance format the error becomes a
                // HybrisMaintenanceException built from it; otherwise the caught exception is
                // passed through unchanged.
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
