/*
 * Fetches the express-on-mall address data from the OCC endpoint and stores the raw body in the
 * bundle under "get-express-on-mall-address" before signalling success. fetch runs the request at
 * once if the OCC token is ready, and otherwise queues it with TokenUtils. setTimeout must be
 * called before the request runs to take effect.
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetExpressOnMallAddressCaller extends HKTVCaller {

    /**
     * The value is in milliseconds. The default of 0 leaves the request's own timeouts in place.
     */
    private int mTimeout;

    public GetExpressOnMallAddressCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void setTimeout(final int ms) {
        this.mTimeout = ms;
    }

    public void fetch() {
        Caller caller = new Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            // The request is built and sent synchronously on the thread that called fetch.
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_EXPRESS_ON_MALL_ADDRESS);
            LogUtils.d(TAG, url);

            // An empty endpoint returns with neither a success nor a failure callback, so the
            // caller gets no outcome.
            if (StringUtils.isNullOrEmpty(url)) {
                return;
            }

            mRequest = new OCCHttpRequest(
                    new HttpRequest.Listener() {

                        @Override
                        public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                            addResponseToBundle(responseNetworkEntity.getString(),
                                    "get-express-on-mall-address");
                            successCallback();
                        }

                        @Override
                        public void onException(ResponseNetworkEntity responseNetworkEntity) {
                            // Only exceptions that OCCExceptionHandler leaves unhandled reach
                            // failureCallback.
                            if (!OCCExceptionHandler.handleOCCHttpException(
                                    responseNetworkEntity, Caller.this, true)) {
                                failureCallback(responseNetworkEntity.getException());
                            }
                        }
                    }, false);

            mRequest.addOCCAPIAppToken();

            // Integer division passes whole thousands for both values. For example, 2500 becomes
            // 2, and anything below 1000 becomes 0.
            if (mTimeout > 0) {
                mRequest.setTimeout(mTimeout/1000, mTimeout/1000);
            }
            mRequest.get(url);
        }
    }
}
