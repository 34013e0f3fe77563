/*
 * Requests product page recommendations for one SKU from a separate recommendation host, built
 * from config parts rather than the OCC API helpers, and places the raw JSON in the bundle. fetch
 * still gates on the OCC token, running the inner Caller at once or queuing it with TokenUtils.
 * run fails early when any endpoint part is unset. Otherwise it builds a query holding the SKU id
 * and an MD5 signature and sends a GET without attaching the app token. A successful body is
 * stored under "get-pdp-recommendations" before success is signalled, and errors pass through the
 * OCC exception handler first.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches product page recommendations for a single SKU.
 * The request is signed with an MD5 of the SKU id and a salt.
 */


public class GetRecommendationSkuCaller extends HKTVCaller {

    public GetRecommendationSkuCaller(Bundle bundle) { super(bundle); }

    @Override
    protected boolean addReplace() { return true; }

    public void fetch(String skuId){
        Runnable caller = new Caller(skuId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * SKU id captured when fetch creates the caller; it is used both as the sku_id parameter
         * and as input to the signature.
         */
        private String mSku_id;

        public Caller(String skuId) {
            this.mSku_id = skuId;
        }

        @Override
        public void cancel() {
            // The request exists only after run has built it, so cancelling earlier has nothing to
            // stop.
            if(mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Scheme, base URL and path are all required; if any is null or empty the caller fails
            // with an "End point not exists" exception and returns before any request is built.
            if(StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.RECOMM_SCHEME, HKTVLibHostConfig.RECOMM_BASE_URL, HKTVLibHostConfig.GET_PDP_RECOMMENDATIONS)){
                failureCallback(new Exception("End point not exists"));
                return;
            }
            // The endpoint is a plain concatenation of scheme, base URL and path, so any
            // separators between them must already be inside those config values.
            String urlString = String.format("%s?%s",
                    HKTVLibHostConfig.RECOMM_SCHEME
                            + HKTVLibHostConfig.RECOMM_BASE_URL
                            + HKTVLibHostConfig.GET_PDP_RECOMMENDATIONS
                    , OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("sku_id", mSku_id));
                            // The signature s is the MD5 of the SKU id with a fixed suffix
                            // appended, so it differs per SKU and is recomputed on every run.
                            add(new BasicNameValuePair("s",EncodeUtils.encryptionMD5(mSku_id + "RECOMM_SALT_PLACEHOLDER")));
                        }
                    }));
            LogUtils.d(TAG, urlString);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    //http exception
                    //check occ specific exception
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        //other un-handled exception
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    //put response json into bundle
                    addResponseToBundle(entity.getString(), "get-pdp-recommendations");
                    successCallback();
                }
            }, false);
            // The GET is sent without an addOCCAPIAppToken call, unlike the OCC callers in this
            // package.
            mRequest.get(urlString);
        }
    }
}
