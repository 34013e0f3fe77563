/*
 * Fetches the store locations endpoint with a GET once the OCC token is ready, and queues the
 * request with TokenUtils otherwise. No app token is added to this request. An optional timeout
 * from setTimeout is read when the Caller runs and is applied in whole seconds. The response body
 * is stored under get-store-locations before successCallback. Errors go to OCCExceptionHandler and
 * then to failureCallback.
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetExpressOnMallConfigCaller extends HKTVCaller {

    /**
     * Timeout in milliseconds; zero or a negative value leaves the request's own timeout
     * untouched.
     */
    private int mTimeout;

    public GetExpressOnMallConfigCaller(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Takes effect for any Caller that has not yet run, including one queued for the token,
     * because run reads the field at that point.
     */
    public void setTimeout(int millis) {
        mTimeout = millis;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // Api url
            final String urlStr = HKTVLibHostConfig.EXPRESS_GET_STORE_LOCATIONS;
            LogUtils.d(TAG, urlStr);

            // A null or empty URL ends run before any request is made, so neither callback fires.
            if (StringUtils.isNullOrEmpty(urlStr)) return;

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "get-store-locations");
                    successCallback();
                }
            }, false);

            // Both arguments get the same whole-second value. Integer division drops the
            // remainder, so 2500 ms becomes 2 and 2.
            if (mTimeout > 0)
                mRequest.setTimeout(mTimeout / 1000, mTimeout / 1000);

            // Request url
            mRequest.get(urlStr);
        }
    }

}
