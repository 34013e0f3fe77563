/*
 * Requests Disney SKU promotion data from OCC for a promotion index and stores the raw response
 * under "get-disney-sku-promotion" in the caller's bundle. fetch builds a Caller holding the
 * index. If the OCC token is ready, the Caller runs directly on the calling thread; if not,
 * TokenUtils keeps it waiting until the token arrives. Caller forms the URL, sends a GET with the
 * app token, and finishes with successCallback or failureCallback.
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

public class GetDisneySkuPromotionCaller extends HKTVCaller {

    public GetDisneySkuPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * No check is made on the index; any int, including a negative one, goes into the query.
     */
    public void fetch(int currentPromotionIndex) {

        Caller caller = new Caller(currentPromotionIndex);

        if (TokenUtils.getInstance().isOCCTokenReady()){

            caller.run();

        }else{

            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);

        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * It is both the Runnable queued for the token and the cancellable object given to
     * OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Fixed when the Caller is created, so a delayed run still uses the index from the
         * original fetch.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // mRequest is only set inside run, so cancelling a Caller that has not run yet does
            // nothing.
            if (mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // lang comes first and currentPromotionIndex second; for example, an index of 0 is
            // sent as the text "0".
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_DISNEY_SKU_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang"         , LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                }
            }));
            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // The failure callback runs only when the handler returns false for the
                    // exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {

                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response is stored before success is reported, so it is already in the
                    // bundle when successCallback runs.
                    addResponseToBundle(entity.getString(), "get-disney-sku-promotion");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
