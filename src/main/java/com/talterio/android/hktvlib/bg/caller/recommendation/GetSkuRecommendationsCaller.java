package com.talterio.android.hktvlib.bg.caller.recommendation;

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
 * Fetches the recommendations for a SKU (optionally together with a personalized SKU) from the
 * recommendation host and stores them under "get-sku-recommendations".
 */
public class GetSkuRecommendationsCaller extends HKTVCaller {
    public static final String TAG = GetSkuRecommendationsCaller.class.getSimpleName();

    public GetSkuRecommendationsCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String skuId) {
        fetch(skuId, null);
    }

    public void fetch(String skuId, String personalizedSkuId) {
        Caller caller = new Caller(skuId, personalizedSkuId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mSkuId;
        private final String mPersonalizedSkuId;
        private OCCHttpRequest mRequest;

        public Caller(String skuId, String personalizedSkuId) {
            this.mSkuId = skuId;
            this.mPersonalizedSkuId = personalizedSkuId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            if (StringUtils.isAnyNullOrEmpty(
                    HKTVLibHostConfig.RECOMM_SCHEME,
                    HKTVLibHostConfig.RECOMM_BASE_URL,
                    HKTVLibHostConfig.RECOMM_GET_SKU_RECOMMENDATIONS)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }
            String url = String.format("%s?%s",
                    (HKTVLibHostConfig.RECOMM_SCHEME
                            + HKTVLibHostConfig.RECOMM_BASE_URL
                            + HKTVLibHostConfig.RECOMM_GET_SKU_RECOMMENDATIONS),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("sku_id", mSkuId));
                        // the personalized sku is sent only when one is given
                        if (!StringUtils.isNullOrEmpty(mPersonalizedSkuId)) {
                            add(new BasicNameValuePair("personalized_sku_id", mPersonalizedSkuId));
                        }
                        // "s" is the MD5 signature of the sku id and the shared salt
                        add(new BasicNameValuePair("s", EncodeUtils.encryptionMD5(mSkuId + "YOUR_RECOMMENDATION_SALT")));
                    }}));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) failureCallback(response.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-sku-recommendations");
                    successCallback();
                }
            }, false);
            mRequest.get(url);
        }
    }
}
