package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the recommendations for a SKU (optionally together with a personalized SKU) from the
 * recommendation host and stores them under "get-sku-recommendations".
 */
public class GetSkuRecommendationsCaller extends RecommendationCaller {
    public static final String TAG = GetSkuRecommendationsCaller.class.getSimpleName();

    public GetSkuRecommendationsCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected String getEndpoint() {
        return HKTVLibHostConfig.RECOMM_GET_SKU_RECOMMENDATIONS;
    }

    /**
     * No personalized SKU, so only sku_id is sent.
     */
    public void fetch(String skuId) {
        fetch(skuId, null);
    }

    public void fetch(String skuId, String personalizedSkuId) {
        List<NameValuePair> params = new ArrayList<>();
        // skuId is sent as given, even when null or empty.
        params.add(new BasicNameValuePair("sku_id", skuId));
        // the personalized sku is sent only when one is given
        if (!StringUtils.isNullOrEmpty(personalizedSkuId)) {
            params.add(new BasicNameValuePair("personalized_sku_id", personalizedSkuId));
        }
        // Only skuId goes into the signature. The personalized SKU is sent but not signed.
        fetch(params, skuId, "get-sku-recommendations", null);
    }
}
