/*
 * Fetches supermarket SKU promotion data for a given promotion index from an OCC endpoint and puts
 * the raw response into this caller's bundle. fetch(int) wraps the index in a new Caller, which
 * runs immediately when TokenUtils has the OCC token ready and is otherwise queued until
 * TokenUtils runs it. Caller.run encodes lang and currentPromotionIndex into the query of a GET
 * that carries the OCC app token. Failures reach failureCallback only when OCCExceptionHandler
 * does not handle them; success records the response and then calls successCallback.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSupermarketSkuPromotionCaller extends HKTVCaller {

    public GetSupermarketSkuPromotionCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * A run that starts immediately does so on the calling thread. The index is forwarded as
     * given, with no range check.
     */
    public void fetch(int currentPromotionIndex)
    {
        final Caller caller = new Caller(currentPromotionIndex);
        if(TokenUtils.getInstance().isOCCTokenReady())
        {
            caller.run();
        }
        else
        {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Carries the promotion index into the query and keeps its request so that cancel can stop it.
     * The Caller is also passed to OCCExceptionHandler as the cancellable.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Captured when the Caller is constructed, so a queued run still uses the value passed to
         * fetch.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // cancel only acts once run has assigned mRequest.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String occApi = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_SUPERMARKET_SKU_PROMOTION);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    // The index goes out as decimal text. For example, an index of 0 becomes
                    // currentPromotionIndex with the value "0".
                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                }
            };
            // There is no emptiness check on the API value. The encoded lang and
            // currentPromotionIndex pairs follow a '?'.
            String url = String.format("%s?%s", occApi, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // If the handler returns true, it has taken the failure and no failureCallback
                    // is made. If it returns false, the entity's exception is reported.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    String response = responseNetworkEntity.getString();
                    // Readers must use this exact key. The response is placed in the bundle before
                    // successCallback is called.
                    addResponseToBundle(response, "get-supermarker-sku-promotion");
                    successCallback();
                }
            }, false);
            // The app token is added before get so that this request carries it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
