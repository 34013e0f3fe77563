/*
 * Parses the last "get_report_sku_list" response into a ReportSummaryResp on a new thread and
 * reports it through Callback on the thread that created this parser. parseLast starts the Parser
 * thread and returns at once. On success, Parser posts onSuccess with the parsed value, even when
 * it is null. On any exception, it posts onFailure with that same exception, without checking for
 * a maintenance payload.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.objects.occ.ReportSummaryResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReportSkuListParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ReportSummaryResp reportSummaryResp);

        void onFailure(Exception e);
    }
    private Callback mCallback;
    /**
     * The Handler binds to the creating thread's Looper, so callbacks arrive on that thread.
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
            final String response = getLastResponse(b, "get_report_sku_list");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {

        /**
         * The worker thread writes this field and the posted Runnable reads it later on the
         * Handler's thread.
         */
        private ReportSummaryResp mReportSummaryResp;
        private final String mResponse;
        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // A null result, for example from a null input, is passed to onSuccess as is.
                mReportSummaryResp = GsonUtils.get().fromJson(mResponse, ReportSummaryResp.class);

                if (mInternalHandler != null) {
                    // mCallback is read when this runs, so a callback set or cleared before
                    // delivery decides who gets the result.
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (mCallback != null) {
                                mCallback.onSuccess(mReportSummaryResp);
                            }
                        }
                    });

                }

            } catch (final Exception e) {
                if (mInternalHandler != null) {
                    mInternalHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onFailure(e);
                            }
                        }
                    });

                }
            }

        }
    }

}
