/*
 * Gson model of a multi-result response, plus a converter that turns the first result's hits into
 * shop items. castToShopsProductResult copies selected fields of each hit into a ShopsData, puts
 * the list into a single ShopsDataResult and wraps that in a new ShopsProductResult. Any failure
 * during the copy yields null instead of a partial result.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.bg.objects.kws.KWSSource;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MultiProductResult {
    @Expose
    @SerializedName("results")
    public List<AlgoliaDataResult> results;

    public MultiProductResult() {
        results = new ArrayList<>();
    }

    public ShopsProductResult castToShopsProductResult() {
        try {
            ShopsProductResult shopsProductResult = new ShopsProductResult();
            List<ShopsData> shopsDataList = new ArrayList<>();

            // Only results.get(0) is read; an empty list throws here and the catch below returns
            // null.
            for (int i = 0; i < results.get(0).hitAlgoliaData.size(); i++) {
                AlgoliaData algoliaData = results.get(0).hitAlgoliaData.get(i);
                if (algoliaData != null) {
                    ShopsData shopsData = new ShopsData();
                    // Each hit must be a KWSSource at runtime; a hit of any other type throws
                    // ClassCastException, so the whole conversion returns null.
                    shopsData.setSellingPrice(((KWSSource)algoliaData).sellingPrice);
                    shopsData.setOriginalPrice(((KWSSource)algoliaData).originalPrice);
                    // Missing names become empty strings; prices, photo and IDs are copied as they
                    // are.
                    shopsData.setSkuNameCh(((KWSSource)algoliaData).skuNameCh != null ? ((KWSSource)algoliaData).skuNameCh : "");
                    shopsData.setSkuNameEn(((KWSSource)algoliaData).skuNameEn != null ? ((KWSSource)algoliaData).skuNameEn : "");
                    shopsData.setDisplayInHktvmallCategory(((KWSSource)algoliaData).displayInHktvmallCategory);
                    shopsData.setMainPhoto(((KWSSource)algoliaData).mainPhoto);
                    shopsData.setStoreSkuId(((KWSSource)algoliaData).storeSkuId);
                    shopsData.setStoreCode(algoliaData.getStoreId());
                    shopsDataList.add(shopsData);
                }
            }

            // Only hitShopsData is filled; index, paging and query fields keep their default
            // values.
            ShopsDataResult shopsDataResult = new ShopsDataResult();
            shopsDataResult.hitShopsData = shopsDataList;

            List<ShopsDataResult> shopsDataResultList = new ArrayList<>();
            shopsDataResultList.add(shopsDataResult);

            shopsProductResult.results = shopsDataResultList;

            return shopsProductResult;
        } catch (Exception e) {
            return null;
        }
    }
}
