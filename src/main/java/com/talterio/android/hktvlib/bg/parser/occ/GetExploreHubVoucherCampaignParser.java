/*
 * Decodes the cached "exploreHub" response into an ExploreHubVoucherCampaign on a new background
 * thread and reports the outcome to a Callback on the Handler's thread. Each parseAll call starts
 * its own Parser and returns at once, and parseLast does exactly the same. The Parser decodes with
 * Gson and then posts either onSuccess with the object or onFailure with the error.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.ExploreHubVoucherCampaign;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parses the Explore Hub Voucher Campaign response
 */

public class GetExploreHubVoucherCampaignParser extends HKTVParser {
    public interface Callback {
        void onSuccess(ExploreHubVoucherCampaign response);
        void onFailure(Exception e);
    }

    /**
     * Read only when a posted task runs, so a callback set after parseAll still gets the result if
     * it is set before that task runs; when null, the result is dropped.
     */
    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Created without a Looper argument, so it belongs to the thread that constructs this parser,
     * which must have a Looper; both callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            final String response = getLastResponse(bundle, "exploreHub");
            new Thread(new Parser(response)).start();
            // True only means the thread was started; the result arrives later through the
            // callback.
            return true;
        } catch (BundleKeyNotFoundException e) {
            // The key lookup failed, so no thread starts and no callback fires for this call.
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

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;
        private ExploreHubVoucherCampaign mExploreHubVoucherCampaign;
        public Parser(String response) {
            mResponse = response;
        }

        public void run() {
            try {
                mExploreHubVoucherCampaign = GsonUtils.get().fromJson(mResponse, ExploreHubVoucherCampaign.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mExploreHubVoucherCampaign);
                        }
                    }
                });
            } catch (Exception e) {
                // A response that OCCExceptionHandler recognises as a maintenance reply is
                // reported as a HybrisMaintenanceException built from that response; any other
                // failure is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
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
