/*
 * Holds a single exposed int, view, with a getter, a setter and a toString that prints it as
 * UpdateKocVodPostRequestModel{view=N}. The two nested Gson deserializers work the same way as
 * MultipleLiveShow's: one trims a single string, and the other trims every string of an array.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

public class UpdateKocVodPostRequestModel {

    /**
     * Stays 0 until it is set or read from JSON.
     */
    @Expose
    private int view;

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "UpdateKocVodPostRequestModel{" +
                "view=" + view +
                '}';
    }

    public static class StringDeserializer implements JsonDeserializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return StringUtils.trim(json.getAsString());
        }
    }

    /**
     * Expects a JSON array; for example [" a ", "b"] yields ["a", "b"] in the same order.
     */
    public static class StringListDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<String> productCodes = new ArrayList<>();
            for (JsonElement jsonCode : json.getAsJsonArray()) {
                productCodes.add(StringUtils.trim(jsonCode.getAsString()));
            }
            return productCodes;
        }
    }
}
