/*
 * Fetches the beauty category data for a category code from the OCC API and puts the response in
 * the bundle. fetch wraps the code in a Caller and runs it immediately when the OCC token is
 * ready, or else queues the Caller with TokenUtils. run builds a lang and catCode query onto the
 * getOccAPI base, logs the URL, and sends a GET. Exceptions are offered to OCCExceptionHandler
 * before failureCallback, and a success stores the body and calls successCallback.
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

public class GetBeautynhealthBreadCaller extends HKTVCaller {

    public GetBeautynhealthBreadCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The same Caller instance runs either now or later, with catCode fixed at creation.
     */
    public void fetch (String catCode) {

        Caller caller = new Caller(catCode);

        if(TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Not checked anywhere before use, so null or "" reaches the query as is.
         */
        private String mCatCode;

        public Caller(String catCode){

            this.mCatCode = catCode;
        }

        @Override
        public void cancel() {

            if(mRequest != null){

                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_BEAUTYNHEALTH_BREAD), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // catCode follows lang in the query and is added without a null or empty check,
                // unlike the sort parameter in the list callers.
                add(new BasicNameValuePair("catCode", mCatCode));
            }}));

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener(){

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    // failureCallback is reached only when the handler returns false for this
                    // Caller.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true))
                        failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The body is stored under its key first, and only then is successCallback
                    // called.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-beautynpersonalcarenheatlh-bread");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            // Assigning mRequest and adding the app token both happen before the GET, which gives
            // cancel a request to stop.
            mRequest.get(url);

        }
    }
}
