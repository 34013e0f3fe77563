/*
 * Fetches a food delivery order's status with an authenticated GET and saves the raw response text
 * into the caller's Bundle. fetch creates a Caller for the order number. It runs that Caller
 * straight away when TokenUtils says the OCC token is ready, otherwise it queues it as a
 * token-waiting task. The Caller's listener hands success or failure back to the HKTVCaller base.
 */
package com.talterio.android.hktvlib.bg.caller.express;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetFoodDeliveryOrderStatusCaller extends HKTVCaller {
    public static final String TAG = "GetFoodDeliveryOrderStatusCaller";

    public GetFoodDeliveryOrderStatusCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * A fresh Caller per call keeps each request separate; a ready token means the request starts
     * on the current thread.
     */
    public void fetch(String orderNumber) {
        Caller caller = new Caller(orderNumber);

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
         * Set only inside run, so a cancel arriving earlier finds null and does nothing.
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
            // The base path gets the raw order number, then "?" and the query built from the
            // single lang pair, e.g. "F7" gives base + "F7?" + query.
            final String URL = String.format("%s?%s"
                    , HKTVLibHostConfig.FOOD_DELIVERY_ORDER_STATUS_API + mOrderNumber
                    , OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));

            LogUtils.d(TAG, URL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity exception) {
                    // Failure is reported only if OCCExceptionHandler returns false for this
                    // Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(exception, GetFoodDeliveryOrderStatusCaller.Caller.this, true)) {
                        failureCallback(exception.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    // The body goes into the Bundle before successCallback fires.
                    addResponseToBundle(result.getString(), "get-express-order-status");

                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(URL);
        }
    }
}
