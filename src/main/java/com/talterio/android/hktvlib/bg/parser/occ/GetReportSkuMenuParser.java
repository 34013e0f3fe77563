/*
 * Parses the last "get_report_sku_menu" response into a ReportSkuMenuResp on a new thread and
 * delivers it through Callback on the thread that created this parser. parseLast starts a Thread
 * running Parser and returns straight away. Parser prepares one Runnable, for success or for
 * failure, and posts it once. A null parse result is reported as onFailure with a new
 * NullPointerException, so onSuccess never receives null.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuMenuResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReportSkuMenuParser extends HKTVParser {

    public interface Callback {
        void onSuccess(final ReportSkuMenuResp sreportSkuMenuResp);

        void onFailure(Exception e);
    }
    private Callback mCallback;
    /**
     * The Handler binds to the creating thread's Looper, and every result is delivered there.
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
            // The try or the catch always assigns callback before the post at the end, so the post
            // is never given null.
            Runnable callback = null;
            try {
                final ReportSkuMenuResp resp = GsonUtils.get().fromJson(mResponse, ReportSkuMenuResp.class);
                callback = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // resp is null when Gson gets a null input, and that case is reported
                            // as a failure.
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
            // mCallback is checked only on the Handler's thread, so with no callback set, the
            // result is dropped.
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
            final String response = getLastResponse(b, "get_report_sku_menu");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

    }

}
