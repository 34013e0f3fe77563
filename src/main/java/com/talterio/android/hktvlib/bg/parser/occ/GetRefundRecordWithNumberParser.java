/*
 * Converts the stored "get_refund_record_with_number" response into a RefundRecordListResp on a
 * background thread and reports it via Callback. parseLast takes the string from the Bundle and
 * starts one thread per call running Parser, while parseAll just delegates. Parser deserializes
 * with Gson and posts onSuccess or onFailure through mInternalHandler. That Handler was made in
 * the constructor, so delivery happens on the constructing thread, which needs a Looper.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetRefundRecordWithNumberParser extends HKTVParser {

    /**
     * Read when the posted runnable executes, so only the callback set at that moment is notified.
     */
    private Callback mCallback;

    private Handler mInternalHandler;

    public GetRefundRecordWithNumberParser() {
        super();
        // Binds to the Looper of the thread running the constructor; without one this line throws.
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
            // When the key is absent the exception is caught silently and false is returned, with
            // no callback.
            String resp = getLastResponse(bundle, "get_refund_record_with_number");
            new Thread(new Parser(resp)).start();
            // True means a worker thread was started, not that the response was valid.
            return true;
        } catch (BundleKeyNotFoundException e) {
        }
        return false;
    }

    public interface Callback {
        public void onSuccess(RefundRecordListResp refundRecordResp);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Filled in the catch block and read later by the posted failure runnable.
         */
        private Exception mException;

        private RefundRecordListResp mRefundRecord;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // On the worker thread; a malformed body throws and is handled below rather than
                // reaching the caller.
                mRefundRecord = GsonUtils.get().fromJson(mResponse, RefundRecordListResp.class);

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
                // Maintenance responses become a HybrisMaintenanceException built from the raw
                // body; every other failure keeps its original exception.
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
