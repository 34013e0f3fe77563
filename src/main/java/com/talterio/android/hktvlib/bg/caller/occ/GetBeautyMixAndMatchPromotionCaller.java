/*
 * Requests the beauty mix-and-match promotion for a given promotion index from the OCC API and
 * stores the response in the bundle. fetch wraps the index in a Caller, runs it at once if the OCC
 * token is ready, and otherwise queues the Caller with TokenUtils. run sends a GET with lang and
 * currentPromotionIndex. Exceptions go to OCCExceptionHandler first and reach failureCallback only
 * when it declines them, while a success stores the body and then calls successCallback.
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

public class GetBeautyMixAndMatchPromotionCaller extends HKTVCaller {

    public GetBeautyMixAndMatchPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The index is passed through unchecked; any int value, negative ones included, reaches the
     * query.
     */
    public void fetch(int currentPromotionIndex) {

        Caller caller = new Caller(currentPromotionIndex);

        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Fixed at construction, so a Caller queued for the token still sends the index that was
         * given to fetch.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex){
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            if (mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_BEAUTYNHEALTH2018_MIX_AND_MATCH_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // String.valueOf gives the decimal text of the int, so 2 becomes "2" and -1
                // becomes "-1"; this pair follows lang in the query.
                add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
            }}));

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener(){

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    // failureCallback runs only when the handler returns false; the handler
                    // receives this Caller itself.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true))
                        failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The body is stored under its key before successCallback, so both steps
                    // happen together on the success path.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-beautynpersonalcarenheatlh2018-mix-and-match-promotion");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // The request is held in mRequest and has the app token added before the GET starts,
            // which lets cancel stop it.
            mRequest.get(url);
        }
    }
}
