/*
 * Fetches an express order's status with an authenticated GET and keeps the raw response body in
 * the caller's Bundle. fetch wraps the order number in a Caller. That Caller runs at once if the
 * OCC token is ready, or is handed to TokenUtils as a waiting task otherwise. Results go to the
 * HKTVCaller base, and failures pass through OCCExceptionHandler first.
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

public class GetExpressOrderStatusCaller extends HKTVCaller {
    public static final String TAG = "GetExpressOrderStatusCaller";

    public GetExpressOrderStatusCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Each call builds its own Caller, so separate fetches never share a request; with the token
     * ready, run executes on the calling thread.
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
         * Stays null until run creates the request, so cancel before run has nothing to stop.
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
            // The order number is appended directly to the base path and the lang pair becomes the
            // query, so order "A1" yields base + "A1?" + the query string.
            final String URL = String.format("%s?%s"
                    , HKTVLibHostConfig.EXPRESS_ORDER_STATUS_API + mOrderNumber
                    , OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));

            LogUtils.d(TAG, URL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity exception) {
                    // The handler receives this Caller; the failure reaches the base class only
                    // when it returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(exception, GetExpressOrderStatusCaller.Caller.this, true)) {
                        failureCallback(exception.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    // Stored before successCallback so anything reading the Bundle on success
                    // finds the body.
                    addResponseToBundle(result.getString(), "get-express-order-status");

                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(URL);
        }
    }
}
