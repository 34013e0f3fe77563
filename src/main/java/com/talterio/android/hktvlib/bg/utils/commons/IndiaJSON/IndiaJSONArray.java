/*
 * Wraps org.json arrays so that elements fetched by index come back as the India types. Each
 * constructor re-parses the source's JSON text, so the new array shares no nested objects with it.
 */
package com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndiaJSONArray extends JSONArray {
    public IndiaJSONArray(JSONArray copyFrom) throws JSONException {
        super(copyFrom.toString());
    }

    public IndiaJSONArray(JSONObject copyFrom) throws JSONException {
        super(copyFrom.toString());
    }

    public IndiaJSONArray(String json) throws JSONException {
        super(json);
    }

    @Override
    public IndiaJSONArray getJSONArray(int index) throws JSONException {
        return new IndiaJSONArray(super.getJSONArray(index));
    }

    @Override
    @SneakyThrows
    public IndiaJSONObject getJSONObject(int index) {
        // @SneakyThrows rethrows the JSONException for a bad index or a non-object element without
        // declaring it.
        return new IndiaJSONObject(super.getJSONObject(index));
    }
}
