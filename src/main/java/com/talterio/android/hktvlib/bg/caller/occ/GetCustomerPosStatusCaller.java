/*
 * Asks the new OCC API for the customer's POS status with a parameterless GET and stores the raw
 * body under "post_pos_customer". fetch runs an inner Caller at once when the OCC token is ready,
 * or queues it with TokenUtils. Caller sends the request with the app token. It reports through
 * successCallback, or through OCCExceptionHandler and then failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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

public class GetCustomerPosStatusCaller extends HKTVCaller {
    /**
     * This class declares its own log tag, which is used by LogUtils.d in run when the URL is
     * logged.
     */
    public static final String TAG = "GetCustomerPosStatusCaller";

    public GetCustomerPosStatusCaller(Bundle data) {
        super(data);
    }


    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();

        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest is assigned only in run, so cancel does nothing for a Caller still waiting
            // on the token.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // No query string is built: the endpoint URL from HKTVLibHostConfig is used unchanged,
            // so neither language nor user id is added here.
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CUSTOMER_POS_STATUS);
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "post_pos_customer");

                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A false return from the handler is the only path to failureCallback. The
                    // Caller is passed so the handler has this request's cancellable.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true))
                        failureCallback(response.getException());
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
