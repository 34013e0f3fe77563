/*
 * Models an error body with detail, message and type strings, each bound to the JSON key of the
 * same name. Two nested Gson deserializers trim string values: one handles a single string and the
 * other a JSON array of strings. They take effect only where a Gson instance registers them.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ErrorDto {
    @Expose
    @SerializedName("detail")
    private String detail;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("type")
    private String type;

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns StringUtils.trim applied to json.getAsString(); typeOfT and context are ignored.
     */
    public static class StringDeserializer implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return StringUtils.trim(json.getAsString());
        }
    }

    /**
     * Builds a new list in array order and trims each item the same way. An empty array yields an
     * empty list, and a non-array element makes getAsJsonArray throw.
     */
    public static class StringListDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<String> list = new ArrayList<>();
            for(JsonElement e : json.getAsJsonArray()) {
                list.add(StringUtils.trim(e.getAsString()));
            }
            return list;
        }
    }
}
