/*
 * Deserializes a JSON array of recommended products one element at a time with
 * OCCProductParseHelper.parseRecommOCCProductWithLang. Elements that map to null stay in the list
 * as null slots, while elements that throw are dropped.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommendationProductListDeserializer  implements JsonDeserializer<List<OCCProduct>> {

    private static final String TAG = RecommendationProductListDeserializer.class.getSimpleName();

    @Override
    public List<OCCProduct> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<OCCProduct> productList = new ArrayList<>();

        // getAsJsonArray throws on non-array input, and this call sits outside the per-element
        // try, so that failure reaches the caller.
        JsonArray jsonArray = json.getAsJsonArray();
        if(jsonArray!=null){
            for(JsonElement jsonElement : jsonArray) {
                try {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if(jsonObject == null){
                        productList.add(null);
                        continue;
                    }
                    // This Gson mapping serves only as a null check; the product kept comes from
                    // the helper call below.
                    OCCProduct product = GsonUtils.get().fromJson(jsonObject, OCCProduct.class);
                    if(product == null){
                        productList.add(null);
                        continue;
                    }
                    product = OCCProductParseHelper.parseRecommOCCProductWithLang(jsonObject);
                    productList.add(product);
                } catch (Exception e) {
                    LogUtils.d(TAG, "error e=" + e.toString());
                }
            }
        }

        return productList;
    }
}
