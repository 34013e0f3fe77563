/*
 * Asks the community API which products of an order can be reviewed and stores the raw response in
 * the caller's bundle. fetch creates a Caller and runs it now if the OCC token is ready. Otherwise
 * it queues a wrapper Runnable that calls run once a token exists. run substitutes the order id
 * into the endpoint template, adds the language parameter and sends a GET carrying the app token.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReviewableProductCaller extends HKTVCaller{

    public GetReviewableProductCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace(){
        return true;
    }

    public void fetch(String orderId){
        Caller caller = new Caller(orderId);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else{
            // A separate wrapper is queued rather than the Caller itself, so the queued task only
            // forwards to caller.run.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mOrderCode;
        private OCCHttpRequest mHttpRequest;

        private Caller(String orderId) {
            mOrderCode = orderId;
        }

        @Override
        public void cancel() {
            // The request exists only after run has built it, so cancelling before then is a
            // no-op.
            if(mHttpRequest != null){
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The {{order_id}} placeholder is replaced with the raw order code, so order "123"
            // fills the path as "123".
            String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_REVIEWABLE_PRODUCT).replaceAll("\\{\\{order_id\\}\\}", mOrderCode);

            // An empty endpoint string fails the call with IllegalAccessException and sends no
            // request.
            if(TextUtils.isEmpty(url)){
                failureCallback(new IllegalAccessException());
                return;
            }

            url = String.format("%s?%s",
                    url,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    })
            );

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Every network exception goes straight to failureCallback; no OCC handler is
                    // consulted here.
                    failureCallback(entity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity networkEntity) {
                    String result = networkEntity.getString();
                    // The response is stored under "community-get-product-reviewable" before the
                    // success signal.
                    addResponseToBundle(result, "community-get-product-reviewable");

                    successCallback();
                }
            }, false);

            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(url);
        }
    }
}
