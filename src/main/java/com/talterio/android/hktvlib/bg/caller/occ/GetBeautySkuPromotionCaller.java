/*
 * Requests the beauty SKU promotion for a promotion index from the OCC API and keeps the response
 * in the bundle. fetch creates a Caller holding the index and runs it right away when the OCC
 * token is ready; otherwise the Caller itself waits in the TokenUtils queue. run formats the URL
 * with lang and currentPromotionIndex, logs it, and sends a GET. A failure is offered to
 * OCCExceptionHandler before failureCallback, and a success stores the body and then calls
 * successCallback.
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

public class GetBeautySkuPromotionCaller extends HKTVCaller {

    public GetBeautySkuPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The index is forwarded without range checks, and the same Caller is either run now or
     * queued.
     */
    public void fetch(int currentPromotionIndex){

        Caller caller = new Caller(currentPromotionIndex);

        if(TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable{

        private OCCHttpRequest mRequest;
        /**
         * Captured once at construction and read in run, however long the Caller waits for the
         * token.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex){
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel(){
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run(){
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_BEAUTYNHEALTH2018_SKU_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The int is rendered by String.valueOf, for example 5 as "5", and added after
                // lang.
                add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
            }}));

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener(){

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    // The handler gets this Caller, and only its false result leads to
                    // failureCallback.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true))
                        failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The response text is put under its key before success is signalled.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-beautynpersonalcarenheatlh2018-sku-promotion");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // mRequest is set and has its app token added before get(url), so a later cancel
            // targets this request.
            mRequest.get(url);
        }
    }
}
