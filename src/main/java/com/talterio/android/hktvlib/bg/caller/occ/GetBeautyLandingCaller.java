/*
 * Loads the beauty landing data from the OCC API and keeps the response in the bundle. fetch runs
 * the Caller directly when the OCC token is ready, and otherwise queues the Caller itself with
 * TokenUtils. run formats the URL from getOccAPI and a lang-only query, logs it, and sends a GET.
 * Exceptions go first to OCCExceptionHandler and fall back to failureCallback, while a success
 * stores the body and calls successCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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

public class GetBeautyLandingCaller extends HKTVCaller {

    public GetBeautyLandingCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch () {

        Caller caller = new Caller();

        if(TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Null until run assigns it, which cancel checks before calling cancel on it.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {

            if(mRequest != null){

                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // The base from getOccAPI is used as returned, with no emptiness check, and is joined
            // to the query by '?'.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_BEAUTYNHEALTH2018_LANDING), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener(){

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    // failureCallback runs only when the handler returns false; the handler gets
                    // this Caller, which is both a Runnable and an HKTVAPICancellable.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true))
                        failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    addResponseToBundle(responseNetworkEntity.getString(), "get-beautynpersonalcarenheatlh2018-landing");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            // The request is stored in mRequest and given the app token before get(url), so cancel
            // can reach it once the GET has been issued.
            mRequest.get(url);

        }
    }
}
