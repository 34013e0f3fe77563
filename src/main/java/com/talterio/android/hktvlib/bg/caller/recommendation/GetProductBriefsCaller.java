package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the product briefs of a list of SKUs from the recommendation host and stores them under
 * "get-product-briefs"; the optional index is stored beside them for GetProductBriefsParser's
 * indexed modes.
 */
public class GetProductBriefsCaller extends RecommendationCaller {
    public static final String TAG = GetProductBriefsCaller.class.getSimpleName();

    public GetProductBriefsCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected String getEndpoint() {
        return HKTVLibHostConfig.RECOMM_GET_PRODUCT_BRIEFS;
    }

    /**
     * No index, so the response is stored under the plain key.
     */
    public void fetch(List<String> skuIds) {
        fetch(skuIds, null);
    }

    /**
     * The index travels as its decimal string; for example, 2 becomes "2".
     */
    public void fetch(List<String> skuIds, int index) {
        fetch(skuIds, String.valueOf(index));
    }

    public void fetch(List<String> skuIds, String index) {
        // Ids are joined by commas, for example [A, B] gives "A,B", and that same string is
        // signed. A null list sends and signs an empty string.
        String ids = skuIds == null ? "" : TextUtils.join(",", skuIds);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sku_ids", ids));
        // with an index, stored as "get-product-briefs2", read back by the parser's Finder.getCateCode()
        fetch(params, ids, "get-product-briefs", index);
    }
}
