/*
 * Requests same-store product recommendations for one SKU from a recommendation host and stores
 * the response text in the Bundle. fetch gates the request on the OCC token like the other
 * callers, running it at once or queuing it with TokenUtils. run first checks that the
 * recommendation scheme, base URL and path are all configured and fails early if not. It then
 * builds a query with the SKU id and a signature and sends a GET. Unlike the OCC callers, run
 * attaches no OCC app token. Success stores the body under "get-pdp-same-store-recommendations",
 * and errors pass through OCCExceptionHandler before failureCallback.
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

public class GetSameStoreRecommendationSkuCaller extends HKTVCaller {
    public GetSameStoreRecommendationSkuCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String skuId){
        // Even though no OCC token is attached to this request, the send still waits until
        // TokenUtils reports the token ready.
        Caller c = new Caller(skuId);
        if (TokenUtils.getInstance().isOCCTokenReady())
            c.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Holds the SKU id, which is used both as the sku_id parameter and as input to the
         * signature.
         */
        private String mSku_id;

        public Caller(String skuId) {
            mSku_id = skuId;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // If any of the three host settings is null or empty, a full URL cannot be built. In
            // that case failureCallback fires with "End point not exists" and no request is
            // created, so mRequest stays null.
            if(StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.RECOMM_SCHEME,HKTVLibHostConfig.RECOMM_BASE_URL,HKTVLibHostConfig.GET_PDP_SAME_STORE_RECOMMENDATIONS)){
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // "s" is an MD5 signature of the sku id plus a shared salt
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.RECOMM_SCHEME + HKTVLibHostConfig.RECOMM_BASE_URL + HKTVLibHostConfig.GET_PDP_SAME_STORE_RECOMMENDATIONS,
                    OCCUtils.convertToQueryString((new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("sku_id", mSku_id));
                        // The hash input is the SKU id with a fixed suffix appended, so the same
                        // SKU always yields the same signature.
                        add(new BasicNameValuePair("s", EncodeUtils.encryptionMD5(mSku_id + "YOUR_RECOMMENDATION_SALT")));
                    }})));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Only errors OCCExceptionHandler does not take (false return) reach
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-pdp-same-store-recommendations");
                    successCallback();
                }
            }, false);

            // The request goes out without addOCCAPIAppToken, so only the sku_id and s parameters
            // identify it.
            mRequest.get(url);

        }
    }
}
