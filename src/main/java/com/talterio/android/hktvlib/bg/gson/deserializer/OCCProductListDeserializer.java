/*
 * Converts a JSON array of products into OCCProduct objects by writing the Gson element back to
 * JSON text, reparsing it with IndiaJSONArray and passing each object to ProductParser.parse,
 * keeping array order.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OCCProductListDeserializer implements JsonDeserializer<List<OCCProduct>> {

    private static final String TAG = OCCProductListDeserializer.class.getSimpleName();

    @Override
    public List<OCCProduct> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<OCCProduct> productList = new ArrayList<>();
        // The element is turned back into text because the IndiaJSONArray used below is built from
        // a string.
        String jsonData = GsonUtils.get().toJson(json);
        // A JSONException ends the whole loop, so if the third element throws, the first two
        // products are still returned.
        try {
            IndiaJSONArray jsonArray = new IndiaJSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                // Null entries are skipped rather than added, so the list can be shorter than the
                // array.
                if(jsonObject == null){
                    continue;
                }
                OCCProduct product = ProductParser.parse(jsonObject);
                productList.add(product);
            }
        }catch (JSONException e){
            LogUtils.e(TAG, e.toString());
        }

        return productList;
    }
}
