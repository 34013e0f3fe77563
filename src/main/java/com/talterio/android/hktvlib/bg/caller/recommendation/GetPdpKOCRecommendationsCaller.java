/*
 * Requests the KOC component for one base product and stores the reply in the caller's bundle. The
 * product code is fixed at construction and the jwt at each fetch. fetch runs a Caller at once
 * when the OCC token is ready, or queues it with TokenUtils. Caller.run fails early if the
 * endpoint constant is unset. Otherwise it sends a GET with lang and baseProductCode parameters
 * and the jwt as OCC app token, and routes errors through OCCExceptionHandler before
 * failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p><b>Class Description: </b>
 *
 * Fetches the KOC component for a product detail page from OCC.
 */

public class GetPdpKOCRecommendationsCaller extends HKTVCaller{
    private final static String TAG = GetKOCRecommendationsCaller.class.getSimpleName();

    /**
     * Set once in the constructor and read by every Caller this instance runs, so each fetch on
     * one instance targets the same product.
     */
    private String productCode;

    static String getLogTag() {
        return TAG;
    }

    public GetPdpKOCRecommendationsCaller(Bundle operation, String productCode) {
        super(operation);
        this.productCode = productCode;
    }

    /**
     * Reports true to HKTVCaller's addReplace hook.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }


    /**
     * The jwt is captured in the Caller, so a queued Caller sends the value given here, while
     * productCode comes from the enclosing instance.
     */
    public void fetch(String jwt) {
        Caller caller = new Caller(jwt);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run builds the request, so an earlier cancel is a no-op.
         */
        private OCCHttpRequest mRequest;
        private final String mJwt;

        public Caller(String jwt) {
            mJwt = jwt;

        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An unset or empty endpoint constant ends the run with failureCallback and no request
            // is sent.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_GET_PDP_COMPONENT)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // The query carries lang then baseProductCode, appended to the endpoint after a single
            // question mark.
            String url = String.format("%s?%s", HKTVLibHostConfig.HKTV_KOC_GET_PDP_COMPONENT,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        add(new BasicNameValuePair("baseProductCode", productCode));
                    }}));
            LogUtils.d(getLogTag(), url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // failureCallback fires only when handleOCCHttpException returns false; on
                    // true this listener reports nothing.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The raw reply is stored under get-pdp-koc-component before success is
                    // signalled.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-pdp-koc-component");
                    successCallback();
                }

            }, false);
            // The jwt from fetch is attached as the OCC app token, with this class's log tag,
            // before the GET is sent.
            mRequest.addOCCAPIAppToken(mJwt, getLogTag());
            mRequest.get(url);

        }
    }
}
