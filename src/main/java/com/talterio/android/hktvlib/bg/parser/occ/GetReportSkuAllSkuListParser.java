/*
 * Parses the last "get_all_sku_list" response into a ReportSkuAllListResp on a new thread and
 * hands it to Callback on the thread that created this parser. parseLast starts a Thread running
 * Parser and returns right away. Parser builds exactly one Runnable, for success or for failure,
 * and posts it once at the end. A null parse result is reported through onFailure with a new
 * NullPointerException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReportSkuAllSkuListParser extends HKTVParser {


    public interface Callback {
        void onSuccess(final ReportSkuAllListResp reportSkuAllListResp);

        void onFailure(Exception e);
    }
    private Callback mCallback;

    /**
     * The Handler binds to the creating thread's Looper, so callbacks run on that thread and not
     * on the parsing thread.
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
            // Either the try or the catch always assigns callback before the post, so the post
            // never receives null.
            Runnable callback = null;
            try {
                final ReportSkuAllListResp resp = GsonUtils.get().fromJson(mResponse, ReportSkuAllListResp.class);
                callback = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // resp is null when Gson gets a null input, and that case is turned
                            // into a failure here.
                            if (resp != null) {
                                mCallback.onSuccess(resp);
                            } else {
                                mCallback.onFailure(new NullPointerException());
                            }
                        }
                    }
                };
            } catch (final Exception e) {
                callback = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(e);
                        }

                    }
                };
            }
            // mCallback is read only when this Runnable runs, so a callback cleared before then
            // silently drops the result.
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
            final String response = getLastResponse(b, "get_all_sku_list");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

    }
}
