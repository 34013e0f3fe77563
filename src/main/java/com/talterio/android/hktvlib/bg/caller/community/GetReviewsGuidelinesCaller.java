/*
 * Fetches the review-writing guidelines from the community API, optionally for one product
 * variant, and stores the raw response in the caller's bundle. fetch runs a Caller immediately
 * when the OCC token is ready. Otherwise it queues a forwarding Runnable on TokenUtils. run reads
 * the endpoint and stops with a failure if it is empty. It then adds the optional variant code and
 * the language, logs the URL and sends a GET carrying the app token.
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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReviewsGuidelinesCaller extends HKTVCaller {

    public GetReviewsGuidelinesCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace(){
        return true;
    }

    /**
     * variantProductCode may be null or empty, which asks for the guidelines without a variant
     * filter.
     */
    public void fetch(String variantProductCode){
        Caller caller = new Caller(variantProductCode);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mVariantProductCode;
        private OCCHttpRequest mHttpRequest;

        private Caller(String variantProductCode) {
            mVariantProductCode = variantProductCode;
        }

        @Override
        public void cancel() {
            // mHttpRequest is null until run builds it, so a cancel while the call is still queued
            // for the token has nothing to stop.
            if(mHttpRequest != null){
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_REVIEWS_GUIDELINES);

            // An empty endpoint ends the call with IllegalAccessException before any query string
            // is built or any request is sent.
            if(TextUtils.isEmpty(url)){
                failureCallback(new IllegalAccessException());
                return;
            }

            url = String.format("%s?%s",
                    url,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            // The variant code is sent only when non-empty. For example, null
                            // yields a query holding only lang, while "V1" yields
                            // variant_product_code=V1 followed by lang.
                            if(!StringUtils.isNullOrEmpty(mVariantProductCode)) {
                                add(new BasicNameValuePair("variant_product_code", mVariantProductCode));
                            }
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    })
            );

            // Logs the full URL at verbose level, including the variant code, using the inherited
            // TAG.
            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    failureCallback(entity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity networkEntity) {
                    String result = networkEntity.getString();
                    // The raw body is saved under "get-reviews-guidelines" before the success
                    // signal, so it is present when successCallback runs.
                    addResponseToBundle(result, "get-reviews-guidelines");

                    successCallback();
                }
            }, false);

            // The token must be added before get so the header goes out with the request.
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(url);
        }
    }
}
