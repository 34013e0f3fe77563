/*
 * Acts as a Tag Manager custom variable that pulls one value out of a JSON string by a dotted
 * path. getValue checks that "raw_data_string" and "target_field" are both strings. retrieveData
 * then walks the path by calling getValueDataField repeatedly, each call parsing the current JSON
 * text and reading one member or array index. Any miss or parse failure ends as an empty string
 * returned to Tag Manager.
 */
package com.talterio.android.hktvmall.ui.utils.gtmfunctioncall;

import android.text.TextUtils;

import com.google.android.gms.tagmanager.CustomVariableProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.Map;

public class RawDataStringRetriever implements CustomVariableProvider {
    private static final String TAG = "RawDataStringRetriever";

    private static final String[] MANDATORY_FIELDS = {
          "raw_data_string",
          "target_field"
    };

    private static final String[] OPTIONAL_FIELDS = {
    };

    /**
     * Mandatory keys must be present with String values, and optional keys must also be String
     * values when present. With OPTIONAL_FIELDS empty, only the first loop can fail.
     */
    private boolean fieldValidation(Map<String, Object> map, String[] mandatoryFields, String[] optionalFields) {
        if (mandatoryFields != null) {
            for (String mandatoryField : mandatoryFields) {
                if (!map.containsKey(mandatoryField)
                || !(map.get(mandatoryField) instanceof String)) {
                    return false;
                }
            }
        }
        if (optionalFields != null) {
            for (String optionalField : optionalFields) {
                if (map.containsKey(optionalField)
                && !(map.get(optionalField) instanceof String)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final String RAW_RETRIEVE_TARGET_DATA = "target_field";

    /**
     * A digit-only target indexes an array, any other target is a member name of an object.
     * Returns null on a miss. Throws JsonParseException for an out-of-range index or a primitive input. A found
     * primitive comes back as its text, anything else as JSON text.
     */
    private String getValueDataField(String inputDataFieldString, String targetFieldString) {
        String result = null;
        if (inputDataFieldString == null || TextUtils.isEmpty(inputDataFieldString)
        || targetFieldString == null || TextUtils.isEmpty(targetFieldString)) {
            return result;
        }
        // Gson throws JsonSyntaxException, a JsonParseException, on malformed text; retrieveData
        // catches it.
        JsonElement inputDataFieldObject = JsonParser.parseString(inputDataFieldString);
        JsonElement inputTargetFieldObject;
        if (inputDataFieldObject == null || inputDataFieldObject.isJsonNull()) {
            inputTargetFieldObject = null;
        } else if (inputDataFieldObject.isJsonArray()) {
            // Targets such as "-1" or "x" miss here. A digit string too large for an int makes
            // parseInt throw NumberFormatException, which only getValue catches.
            if (!targetFieldString.chars().allMatch(Character::isDigit)) {
                return result;
            }
            JsonArray array = inputDataFieldObject.getAsJsonArray();
            inputTargetFieldObject = null;
            if (array == null) {
                return null;
            }
            int index = Integer.parseInt(targetFieldString);
            if (index >= array.size()) {
                throw new JsonParseException("index:" + index + " out of bound from array:" + inputDataFieldString);
            }
            inputTargetFieldObject = array.get(index);
        } else if (!inputDataFieldObject.isJsonPrimitive()) {
            inputTargetFieldObject = null;
            if (inputDataFieldObject.isJsonObject()) {
                JsonObject object = inputDataFieldObject.getAsJsonObject();
                if (object == null) {
                    return null;
                }
                inputTargetFieldObject = object.get(targetFieldString);
            }
        } else {
            throw new JsonParseException("cannot retrieve:\"" + targetFieldString + "\" from json:\"" + inputDataFieldString + "\"");
        }
        if (inputTargetFieldObject == null || inputTargetFieldObject.isJsonNull()) {
            return result;
        }
        // A found object or array comes back as JSON text so retrieveData can parse it again for
        // the next path segment; a string primitive comes back without quotes.
        result = inputTargetFieldObject.isJsonPrimitive() ? inputTargetFieldObject.getAsString() : inputTargetFieldObject.toString();
        return result;
    }

    /**
     * Tries the longest prefix of the path first, so member names that contain dots still match.
     * For {"a":{"b":{"c":5}}} and "a.b.c", "a.b.c" and "a.b" miss and "a" hits, giving
     * {"b":{"c":5}} with the suffix ".b.c". The next round looks up "b.c" in that text, misses,
     * hits "b", then finds "c" and returns "5".
     */
    String retrieveData(String inputDataFieldString, String targetFieldString) {
        String result = null;

        if (inputDataFieldString == null || TextUtils.isEmpty(inputDataFieldString)
        || targetFieldString == null || TextUtils.isEmpty(targetFieldString)) {
            return result;
        }

        try {
            int length;
            StringBuilder backfillTarget = new StringBuilder();
            while (true) {
                backfillTarget.setLength(0);
                result = getValueDataField(inputDataFieldString, targetFieldString);
                // On a miss, moves the last segment, dot included, from the target onto the front
                // of the suffix; once no dot is left the whole path has failed and null is
                // returned.
                while (result == null) {
                    int i = targetFieldString.lastIndexOf('.');
                    if (i < 0) {
                        return result;
                    }
                    backfillTarget.insert(0, targetFieldString.substring(i));
                    targetFieldString = targetFieldString.substring(0, i);

                    result = getValueDataField(inputDataFieldString, targetFieldString);
                }
                length = backfillTarget.length();
                // An empty suffix means the whole remaining target matched, so the result is
                // final.
                if (length == 0) {
                    break;
                }
                if (backfillTarget.toString().startsWith(".")) {
                    targetFieldString = backfillTarget.substring(1);
                }
                else {
                    targetFieldString = backfillTarget.toString();
                }
                // The found value becomes the input for the rest of the path; if it is a
                // primitive, the next lookup throws and the catch below returns null.
                inputDataFieldString = result;
                result = null;
            }
            return result;
        }
        catch (JsonParseException jsonSyntaxException) {
            result = null;
        }

        return result;
    }

    @Override
    public String getValue(Map<String, Object> map) {
        String result;

        if (fieldValidation(map, MANDATORY_FIELDS, OPTIONAL_FIELDS)) {
            String inputDataString = (String) map.get("raw_data_string");
            String targetField = (String) map.get(RAW_RETRIEVE_TARGET_DATA);
            try {
                result = retrieveData(inputDataString, targetField);
                if (result == null) {
                    // A miss yields an empty string rather than null and is logged with the target
                    // and the data.
                    result = "";
                    LogUtils.e(TAG, "cannot find {" + targetField + "} from data: |" + inputDataString + "|");
                } else {
                    LogUtils.d(TAG, "retriever result:|" + result + "|");
                }
            }
            catch (Exception e) {
                LogUtils.e(TAG, "invalid {" + targetField + "} from data: |" + inputDataString + "|");
                result = "";
            }
        }
        else {
            result = "";
        }
        return result;
    }
}
