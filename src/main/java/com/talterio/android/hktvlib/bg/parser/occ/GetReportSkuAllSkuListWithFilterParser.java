/*
 * Parses the last "get_all_sku_list_with_filter" response into a ReportSkuAllListResp on a new
 * thread and delivers it through Callback on the thread that created this parser. Before
 * onSuccess, the posted Runnable marks the first shop filter as selected when that filter's query
 * is empty. Because the change happens on the Handler's thread just before delivery, the callback
 * receives resp already altered. Parse errors go to onFailure with the thrown exception, and a
 * null result goes to onFailure with a NullPointerException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListResp;
import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuShopFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.Iterator;

public class GetReportSkuAllSkuListWithFilterParser extends HKTVParser {


    public interface Callback {
        void onSuccess(final ReportSkuAllListResp listResp);

        void onFailure(Exception e);
    }
    private Callback mCallback;
    /**
     * The Handler binds to the creating thread's Looper, which is where both the filter marking
     * and the callbacks run.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {


        private final String mResponse;
        private Parser(String response) {
            mResponse = response;
        }
        @Override
        public void run() {
            // The try or the catch always sets callback, so exactly one Runnable is posted per
            // parse.
            Runnable callback = null;
            try {
                final ReportSkuAllListResp resp = GsonUtils.get().fromJson(mResponse, ReportSkuAllListResp.class);
                callback = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            if (resp != null) {

                                // If the list data or its filter list is null, marking is skipped
                                // and resp is still delivered. Example: filters [A with query "",
                                // B with query "x"] selects A and leaves B alone, while [A with
                                // query "x", B with query ""] changes nothing.
                                if (resp.getReportSkuAllListData()!= null && resp.getReportSkuAllListData().getReportSkuShopFilters()!= null) {
                                    // only the first shop filter is selected when it has no query
                                    Iterator<ReportSkuShopFilter> iterator = resp.getReportSkuAllListData().getReportSkuShopFilters().iterator();
                                    // An empty filter list leaves every filter unselected.
                                    if (iterator.hasNext()) {
                                        final ReportSkuShopFilter reportSkuShopFilter = iterator.next();
                                        // TextUtils.isEmpty treats a null query the same as a
                                        // zero-length one. Only the first element is ever checked,
                                        // so later filters with empty queries stay unchanged.
                                        if (TextUtils.isEmpty(reportSkuShopFilter.getQuery())) {
                                            reportSkuShopFilter.setSelected(true);
                                        }
                                    }
                                }
                                // onSuccess receives the same object that was just changed, not a
                                // copy made here.
                                mCallback.onSuccess(resp);
                            } else {
                                mCallback.onFailure(new NullPointerException());
                            }
                        }
                    }
                };
            } catch (final Exception e) {
                // The exception is captured as final so it can be passed on unchanged when the
                // Runnable runs.
                callback = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(e);
                        }

                    }
                };
            }
            // Posting moves delivery to the Handler's thread. mCallback is checked there, so a
            // null callback drops the result.
            mInternalHandler.post(callback);
        }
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
            final String response = getLastResponse(b, "get_all_sku_list_with_filter");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

    }
}
