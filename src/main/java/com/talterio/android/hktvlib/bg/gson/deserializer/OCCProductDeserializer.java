/*
 * Turns a Gson element into an OCCProduct through
 * OCCProductParseHelper.parseRecommOCCProductWithLang, falling back to an empty OCCProduct when
 * the input is null or parsing throws.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.lang.reflect.Type;

public class OCCProductDeserializer implements JsonDeserializer<OCCProduct> {

    private static final String TAG = OCCProductDeserializer.class.getSimpleName();

    @Override
    public OCCProduct deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context){
        OCCProduct product = new OCCProduct();
        if(json != null) {
            // Any exception, including getAsJsonObject rejecting a plain string element, is logged
            // at debug level and swallowed, so the enclosing Gson parse goes on with an empty
            // product.
            try{
                return OCCProductParseHelper.parseRecommOCCProductWithLang(json.getAsJsonObject());
            }catch (Exception e){
                LogUtils.d(TAG, "prevent throw exception with input string instead of object.");
            }
        }
        return product;
    }

}
