/*
 * Deserializes the "get_domestic_helper_code" response into a ReferralDomesticHelperPromotion with
 * GsonUtils on a worker thread, and delivers it to a Callback through a Handler tied to the
 * creating thread's looper. parseAll defers to parseLast, which returns false when the key is
 * absent. Otherwise parseLast starts the Parser thread and returns true. Each started parse posts
 * one of onSuccess or onFailure: the success post happens only after a non-null promotion, and
 * every exception before it leads to the failure post.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReferralDomesticHelperPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

@Deprecated
public class ReferralDomesticHelperParser extends HKTVParser {

    /**
     * Posts to the looper of the thread that creates this parser, which is where both callback
     * methods run.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        String jsonString;
        try {
            jsonString = getLastResponse(bundle, "get_domestic_helper_code");
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
        Thread t = new Thread(new Parser(jsonString));
        t.start();
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private String mResponse;
        private Exception mException;
        private ReferralDomesticHelperPromotion mPromotion;

        public Parser(String response) {
            super();
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                mPromotion = GsonUtils.get().fromJson(mResponse, ReferralDomesticHelperPromotion.class);
                // A null promotion is sent to the failure path, so callers never get
                // onSuccess(null).
                if (mInternalHandler != null && mPromotion != null) {
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null)
                                mCallback.onSuccess(mPromotion);
                        }
                    });
                } else {
                    // The exception has no message; it only routes control into the catch block,
                    // so the body is still checked for a maintenance payload before onFailure.
                    throw new IllegalArgumentException();
                }
            } catch (Exception e) {
                // A maintenance body is reported as a HybrisMaintenanceException built from the
                // raw response; any other error, including the one thrown above, is passed through
                // as is.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

    /**
     * Implemented by the caller; both methods are invoked from tasks posted to mInternalHandler.
     */
    public interface Callback {
        public void onSuccess(ReferralDomesticHelperPromotion promotion);

        public void onFailure(Exception e);
    }
}
