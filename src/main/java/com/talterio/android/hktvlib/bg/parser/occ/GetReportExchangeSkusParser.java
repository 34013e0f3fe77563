/*
 * Parses the last "get_report_exchange_skus" response held in a Bundle into a
 * ReportExchangeSkuListResp on a background thread, then reports the result or the failure through
 * Callback on the thread that created this parser. parseLast reads the raw string, starts a new
 * Thread running Parser and returns at once. Parser deserializes the string with Gson and posts
 * one Runnable to mInternalHandler. When parsing throws, the raw text is checked for a Hybris
 * maintenance payload, and if it is one, a HybrisMaintenanceException is reported in place of the
 * Gson exception.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportExchangeSkuListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReportExchangeSkusParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ReportExchangeSkuListResp resp);

        void onFailure(Exception e);
    }
    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * that thread must have one. Every callback runs on that thread.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * mCallback is read when the posted Runnable runs, not when parsing starts. A callback set
     * after parseLast but before delivery still gets the result. If none is set, the result is
     * dropped.
     */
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
            // A missing key makes getLastResponse throw BundleKeyNotFoundException, which returns
            // false and starts no thread.
            final String response = getLastResponse(b, "get_report_exchange_skus");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            // A true result only means parsing has started. The outcome arrives later through
            // Callback.
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {

        private ReportExchangeSkuListResp mReportRefundSkuListResp;
        private final String mResponse;
        private Exception mException;

        public Parser(String response) {

            mResponse = response;
        }

        @Override
        public void run() {
            try {

                // Gson returns null for a null input, and that null goes to onSuccess unchanged
                // because nothing here checks for null.
                mReportRefundSkuListResp = GsonUtils.get().fromJson(mResponse, ReportExchangeSkuListResp.class);

                if (mInternalHandler != null) {
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReportRefundSkuListResp);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // The check reads the raw response, so text that fails to parse as the expected
                // object but is a maintenance reply becomes a HybrisMaintenanceException built
                // from onHybrisError.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else {
                    mException = e;
                }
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
