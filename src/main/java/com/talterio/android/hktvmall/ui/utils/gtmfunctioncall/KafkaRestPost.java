/*
 * Acts as a Tag Manager custom tag that turns the tag's parameter map into one JSON record and
 * posts it through PostDataStreamingCaller. registerHandler must run first to supply the device id
 * and the Handler; until then execute returns without sending. The work is posted to that Handler.
 * There, an optional "raw_data_string" JSON object serves as the base, the remaining parameters
 * are merged into it through parseValue and updateDataField, and the result is wrapped as a single
 * record keyed by the device id.
 */
package com.talterio.android.hktvmall.ui.utils.gtmfunctioncall;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.talterio.android.hktvlib.bg.caller.datastreaming.PostDataStreamingCaller;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.Map;

public class KafkaRestPost implements CustomTagProvider {
    private static final String TAG = KafkaRestPost.class.getName();

    /**
     * Shared by every instance; set only through registerHandler and read on each execute call.
     */
    private static Handler sHandler = null;

    private static String sDeviceId = null;

    public static void registerHandler(String deviceId, Handler handler) {
        sDeviceId = deviceId;
        sHandler = handler;
    }

    static String getDeviceId() {
        return sDeviceId;
    }

    /**
     * Maps a parameter to JSON. Booleans, numbers and characters become primitives. A string
     * wrapped in [] or {} is parsed as JSON, so "[1,2]" becomes an array, and it is kept as plain
     * text if parsing throws. Empty strings and all other types give null, which the caller drops.
     */
    private JsonElement parseValue(Object value) {
        JsonElement result;
        if (value instanceof Boolean) {
            result = new JsonPrimitive((Boolean) value);
        }
        else if (value instanceof Number) {
            result = new JsonPrimitive((Number) value);
        }
        else if (value instanceof Character) {
            result = new JsonPrimitive((Character) value);
        }
        else if (value instanceof String) {
            String stringValue = (String) value;
            if (TextUtils.isEmpty(stringValue)) {
                result = null;
            }
            else if ((stringValue.startsWith("[") && stringValue.endsWith("]")) || (stringValue.startsWith("{") && stringValue.endsWith("}"))) {
                try {
                    result = JsonParser.parseString(stringValue);
                }
                catch (Exception e) {
                    result = new JsonPrimitive(stringValue);
                }
            }
            else {
                result = new JsonPrimitive(stringValue);
            }
        }
        else {
            result = null;
        }
        return result;
    }

    /**
     * Writes each parameter into the given object, or into a new one when it is null;
     * JsonObject.add replaces a member with the same key, so parameters override fields taken from
     * the raw data string.
     */
    private JsonElement updateDataField(JsonObject result, final Map<String, Object> inputObjects) {
        if (result == null) {
            result = new JsonObject();
        }

        final JsonObject finalResult = result;

        inputObjects.entrySet().forEach(stringNamedParameterEntry -> {
            String key = stringNamedParameterEntry.getKey();
            // Null or empty keys are skipped, and a failure on one entry is swallowed so the rest
            // are still merged.
            if (key == null || TextUtils.isEmpty(key)) {
                return;
            }
            try {
                // retrieve data field
                JsonElement value = parseValue(stringNamedParameterEntry.getValue());

                // update data field when type is supported
                if (value != null) {
                    finalResult.add(key, value);
                }
            }
            catch (Exception e) {}
        });
        return result;
    }

    @Override
    public void execute(Map<String, Object> map) {
        // No post is queued while the configured data streaming setting is empty.
        if (TextUtils.isEmpty(HKTVLibHostConfig.DATA_STREAMING_POST_DATA)) {
            return;
        }

        Handler handler = sHandler;

        if (handler == null) {
            return;
        }
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                // pick up the raw data string
                JsonElement inputDataFieldObject = null;
                // Removing the key before merging keeps the raw text from being added again as its
                // own field; it also changes the caller's map. A value that is not a String, or
                // that fails to parse, leaves no base.
                Object rawDataString = map.remove("raw_data_string");
                if (rawDataString instanceof String) {
                    try {
                        inputDataFieldObject = JsonParser.parseString((String) rawDataString);
                    } catch (Exception e) {}
                }

                JsonObject inputDataField;

                // Only a JSON object can serve as the base; an array or primitive is discarded and
                // a fresh object is used instead.
                if (inputDataFieldObject != null && inputDataFieldObject.isJsonObject()) {
                    inputDataField = inputDataFieldObject.getAsJsonObject();
                }
                else {
                    inputDataField = null;
                }
                JsonElement dataField = updateDataField(inputDataField, map);
                PostDataStreamingCaller caller = new PostDataStreamingCaller(new Bundle());
                // The payload is a map with one "records" list holding a single entry whose key is
                // the device id and whose value is the merged object.
                caller.fetch(DataLayer.mapOf(
                      "records", DataLayer.listOf(
                              DataLayer.mapOf(
                                      "key", KafkaRestPost.getDeviceId(),
                                      "value",
                                      dataField))));
            }
        });
    }
}
