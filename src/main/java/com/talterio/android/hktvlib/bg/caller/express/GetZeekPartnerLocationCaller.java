/*
 * Requests an express order's partner location with an authenticated GET and stores the response
 * body in the Bundle. fetch wraps the order code in a Caller. That Caller runs immediately once
 * the OCC token is ready, or else waits in TokenUtils' task list. Outcomes reach the HKTVCaller
 * base callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.express;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetZeekPartnerLocationCaller extends HKTVCaller {
    public static final String TAG = "GetZeekPartnerLocationCaller";

    public GetZeekPartnerLocationCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * A new Caller per call, so requests stay independent; a ready token runs it on this thread.
     */
    public void fetch(String zeekOrderNumber) {
        Caller caller = new Caller(zeekOrderNumber);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();

        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Assigned in run only, so an earlier cancel does nothing.
         */
        private OCCHttpRequest mRequest;

        private String mOrderNumber;

        public Caller(String orderNumber) {
            mOrderNumber = orderNumber;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The code is inserted unchanged, e.g. "Z9" gives base + "?orderCode=Z9", and no lang
            // pair is added.
            final String URL = HKTVLibHostConfig.EXPRESS_ZEEK_PARTNER_LOCATION_API
                    + String.format("?orderCode=%s", mOrderNumber);

            LogUtils.d(TAG, URL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity exception) {
                    // Failure is passed on only if the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(exception, GetZeekPartnerLocationCaller.Caller.this, true)) {
                        failureCallback(exception.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    // Stored ahead of successCallback so the Bundle holds it on success.
                    addResponseToBundle(result.getString(), "get-express-zeek-partner-location");

                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(URL);
        }
    }
}
