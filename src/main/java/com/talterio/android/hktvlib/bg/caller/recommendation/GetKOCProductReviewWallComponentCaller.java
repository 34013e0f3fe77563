/*
 * Posts a list of variant product codes to the KOC review-wall component endpoint and stores the
 * reply in the caller's bundle. fetch runs a Caller at once when the OCC token is ready, and
 * otherwise hands the same Caller to TokenUtils as a waiting task. Caller.run fails early if the
 * endpoint constant is unset. Otherwise it serialises the codes with Gson into a JSON body and
 * sends it with the supplied jwt as the OCC app token. Errors pass through OCCExceptionHandler
 * before failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.recommendations.PostKOCProductReviewWallRequestDto;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetKOCProductReviewWallComponentCaller extends HKTVCaller {

    private final static String TAG = GetKOCProductReviewWallComponentCaller.class.getSimpleName();

    /**
     * Package-visible accessor for the class's simple name, used both for logging and when
     * attaching the app token.
     */
    static String getLogTag() {
        return GetKOCProductReviewWallComponentCaller.TAG;
    }


    public GetKOCProductReviewWallComponentCaller(Bundle operation) {
        super(operation);
    }

    /**
     * Unlike the PI caller, no token-package flag gates this request, and the Caller itself is the
     * queued task. The list is stored as given, so changes made to it before run executes end up
     * in the request body.
     */
    public void fetch(ArrayList<String> variantProductCode, String jwt) {
        Caller caller = new Caller(variantProductCode, jwt);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Reports false to HKTVCaller's addReplace hook, as GetOrderHistoryHeaderCaller does.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Null until run builds the request, so cancel does nothing before then.
         */
        private OCCHttpRequest mRequest;
        private final ArrayList<String> variantProductCode;
        private final String jwt;

        public Caller(ArrayList<String> variantProductCode, String jwt) {
            this.variantProductCode = variantProductCode;
            this.jwt = jwt;

        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An unset or empty endpoint constant ends the run with failureCallback and sends
            // nothing.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_POST_REVIEW_WALL_COMPONENT)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // lang is the only query parameter; the product codes travel in the JSON body instead.
            String url = String.format("%s?%s", HKTVLibHostConfig.HKTV_KOC_POST_REVIEW_WALL_COMPONENT,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));
            // Gson serialises the DTO built from the code list, and the resulting string is posted
            // as application/json.
            String jsonString = GsonUtils.get().toJson(new PostKOCProductReviewWallRequestDto(variantProductCode));
            LogUtils.d(getLogTag(), url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // When handleOCCHttpException returns true, this listener reports nothing
                    // further. Only a false return leads to failureCallback with the entity's
                    // exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The raw reply is stored under get-form-from-product-review-wall before
                    // success is signalled.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-form-from-product-review-wall");
                    successCallback();

                }
            }, false);
            // The jwt given to fetch is attached as the OCC app token, tagged with this class's
            // log name, before the POST goes out.
            mRequest.addOCCAPIAppToken(jwt, getLogTag());
            mRequest.post(url,  jsonString, "application/json");

        }
    }

}
