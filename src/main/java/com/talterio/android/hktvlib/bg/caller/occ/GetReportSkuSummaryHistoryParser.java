/*
 * Parses the "get_report_sku_hisotry_summary" reply stored by GetReportSkuSummaryHistoryCaller
 * into a ReportSkuSummaryHistory off the calling thread and hands it to a Callback. parseAll
 * fetches the last response from the bundle, starts a Parser thread and returns at once. The
 * Parser posts success or failure through a Handler created with this parser, so results land on
 * that Handler's thread.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuSummaryHistory;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class GetReportSkuSummaryHistoryParser extends HKTVParser{

    private Callback mCallback;

    private Object mLock = new Object();
    /**
     * Bound to the constructing thread's Looper; creating the parser on a thread without one fails
     * here.
     */
    private Handler mInternalHandler = new  Handler();

    @Override
    public boolean parseAll(Bundle b) {
        try{
            final String response = getLastResponse(b, "get_report_sku_hisotry_summary");
            // true only signals that parsing has begun; the outcome comes through the callback.
            new Thread(new Parser(response)).start();
            return true;
        }catch(Exception e){
        }
        // Reached when getLastResponse throws; in that case no thread starts and no callback
        // fires.
        return false;
    }

    @Override
    public boolean parseLast(Bundle b) {
       return parseAll(b);
    }

    public void setCallback(Callback cb){
        // Read at delivery time rather than at parseAll, so it may be set late. If it is null, the
        // result is discarded.
        mCallback = cb;
    }

    private class Parser implements Runnable{
        private final String mResponse;
        private Exception mException;
        /**
         * Stored as fields so the posted runnables can read values assigned inside run.
         */
        private ReportSkuSummaryHistory mReportSkuSummaryHistory;

        public Parser(String resp){
            mResponse = resp;
        }


        @Override
        public void run() {
            try{
                LogUtils.d(TAG, "Resp:" + mResponse);
                mReportSkuSummaryHistory = GsonUtils.get().fromJson(mResponse, ReportSkuSummaryHistory.class);
                if(mInternalHandler != null) {
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback != null) {
                                mCallback.onSuccess(mReportSkuSummaryHistory);
                            }
                        }
                    });
                }
            }catch(Exception e){
                // A maintenance reply is wrapped in a HybrisMaintenanceException built from
                // OCCExceptionHandler's error. Any other parse error is reported as is.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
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

    public interface Callback{
        public void onSuccess(ReportSkuSummaryHistory obj);
        public void onFailure(Exception e);
    }

}
