/*
 * Converts the last "report_sku_post_supplement" response into a ReportSkuSupplementResp with Gson
 * on a worker thread. The response status string goes to Callback.onSuccess, or an exception goes
 * to onFailure, both posted to a Handler bound to the thread that created the parser. parseLast
 * only delegates to parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuSupplementResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class PostReportSkuSupplementParser extends HKTVParser {

    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // A missing Bundle key makes the method return false before any thread starts.
            String response = getLastResponse(bundle, "report_sku_post_supplement");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException ex) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(final String status);
        void onFailure(Exception ex);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        public Parser(final String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // If Gson returns null, it is reported as a failure through the catch below.
                final ReportSkuSupplementResp resp = GsonUtils.get().fromJson(mResponse, ReportSkuSupplementResp.class);
                if (resp == null) {
                    throw new IllegalStateException("Empty report_sku_post_supplement response");
                }

                // resp is final so the posted runnable can capture it; getStatus() is read only
                // when the runnable runs on the handler thread.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(resp.getStatus());
                        }
                    }
                });
            } catch (Exception ex) {
                // Both Gson errors and the null-result exception pass through the maintenance
                // check, which wraps a maintenance response as HybrisMaintenanceException.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = ex;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // mException is assigned before this runnable is posted, so it is set
                            // when the callback reads it.
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
