/*
 * Turns the stored reply of the handled-form submit into a ReportSkuHandleObject on a new worker
 * thread and reports the outcome through Callback. parseAll returns true as soon as the thread
 * starts, so true means parsing began, not that it worked. The real outcome comes later through
 * onSuccess or onFailure. Both are posted to mInternalHandler, so they run on the thread that
 * created this parser.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuHandleObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class PostReportSkuHandleFormParser extends HKTVParser {

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Handler() binds to the Looper of the constructing thread, so this parser must be built on a
     * thread that has one, such as the main thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String resp = getLastResponse(bundle, "post_report_sku_handled_submit");
            Thread thread = new Thread(new Parser(resp));
            thread.start();
            return true;
        } catch (Exception e) {}
        return false;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    /**
     * The callback is read when the posted runnable runs; if it is still null then, the result is
     * discarded without notice.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {
        private Exception mException;
        private final String mResponse;
        private ReportSkuHandleObject mReportSkuHandleObject;

        public Parser(String response) {
            this.mResponse = response;
        }

        @Override
        public void run() {
            try {
                LogUtils.d(TAG, "Resp:" + mResponse);
                mReportSkuHandleObject = GsonUtils.get().fromJson(mResponse, ReportSkuHandleObject.class);
                if(mInternalHandler != null) {
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback != null) {
                                mCallback.onSuccess(mReportSkuHandleObject);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // A reply that fails to parse is checked for the maintenance marker, so the caller
                // gets a maintenance exception instead of the raw parse error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }

    public interface Callback {
        void onSuccess(ReportSkuHandleObject data);
        void onFailure(Exception e);
    }
}
