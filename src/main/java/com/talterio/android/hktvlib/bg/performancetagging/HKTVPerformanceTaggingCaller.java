/*
 * Sends one HKTVpayPerformanceTagging object as a JSON POST to the wallet tagging endpoint. fetch
 * wraps the object in a Caller and runs it at once when the OCC token is ready; otherwise it hands
 * the Caller to TokenUtils to wait for the token. Caller builds the request with the tagging
 * authorization header. A successful response's text is stored in the bundle under "pay_tagging"
 * before successCallback is called. Errors go first to OCCExceptionHandler and reach
 * failureCallback only when it does not handle them.
 */
package com.talterio.android.hktvlib.bg.performancetagging;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.HKTVpayPerformanceTagging;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class HKTVPerformanceTaggingCaller extends HKTVCaller{
    public HKTVPerformanceTaggingCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(HKTVpayPerformanceTagging hktvPayTagging){
        HKTVPerformanceTaggingCaller.Caller localCaller = new HKTVPerformanceTaggingCaller.Caller(hktvPayTagging);
        // When the token is ready the request is sent on the calling thread; otherwise the task is
        // queued with TokenUtils and is not sent yet.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            localCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(localCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private HKTVpayPerformanceTagging mPingObject;
        /**
         * Kept so cancel can stop a request in flight; it is null until run has built it, and then
         * cancel does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller(HKTVpayPerformanceTagging mPingObject) {
            this.mPingObject = mPingObject;
        }

        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }

        @Override
        public void run() {
            String url;

            // Debug builds post to a fixed development endpoint; other builds use the configured
            // wallet tagging endpoint.
            if(HKTVLibConfig.isDebug){
                url="https://tagging-dev.example/dev/hktvpay_es.php";
            }else{
                url=HKTVLibHostConfig.WALLET_TAGGING_ENDPOINT;
            }

            LogUtils.d(TAG,url);

            HttpRequest.Listener responseListener = new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {

                    // Caller.this is passed as this call's cancellable; when the handler returns
                    // false the error is unhandled and goes to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true))
                        failureCallback(response.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "pay_tagging");
                    successCallback();
                }
            };

            // A new request is built on each run, so a Caller queued and run later builds its
            // request at that time.
            mRequest = new OCCHttpRequest(responseListener, false);
            mRequest.addTaggingAuthorizationHeader();
            // The tagging object is serialized with Gson to form the JSON body.
            String json= GsonUtils.get().toJson(mPingObject);
            mRequest.post(url, json, "application/json");
        }
    }
}
