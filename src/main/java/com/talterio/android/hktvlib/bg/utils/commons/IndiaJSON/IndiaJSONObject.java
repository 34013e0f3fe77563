/*
 * Extends org.json's JSONObject so that scalar getters return a fallback (null, false, 0 or the
 * empty string) instead of throwing when a key is absent or its value will not convert. In those
 * cases the getter prints the exception's stack trace. Nested objects and arrays come back as
 * IndiaJSONObject and IndiaJSONArray copies, so the same lenient reads apply at every depth.
 */
package com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSONObject whose getXXX methods return a default value instead of throwing when the key is not found.
 * Subclasses can add more getXXX methods.
 * getJSONArray returns an IndiaJSONArray instead of a JSONArray.
 */
public class IndiaJSONObject extends JSONObject {

    ///////////////////////////////////////
    // JSONObject Constructors
    ///////////////////////////////////////
    public IndiaJSONObject() {
        super();
    }

    /**
     * Copies by serialising copyFrom and parsing the text again, so later edits to either object
     * do not show in the other.
     */
    public IndiaJSONObject(JSONObject copyFrom) throws JSONException {
        super(copyFrom.toString());
    }

    public IndiaJSONObject(JSONArray copyFrom) throws JSONException {
        super(copyFrom.toString());
    }

    public IndiaJSONObject(Map copyFrom) {
        super(copyFrom);
    }

    public IndiaJSONObject(JSONObject jo, String[] names) throws JSONException {
        super(jo, names);
    }

    public IndiaJSONObject(JSONTokener readFrom) throws JSONException {
        super(readFrom);
    }

    /**
     * Reads the text as JSONObject(String) does, keys in order; malformed text still throws
     * JSONException, undeclared, as the parsers that call it expect.
     */
    public IndiaJSONObject(String json) {
        super(parse(json));
    }

    @SneakyThrows
    private static Map<String, Object> parse(String json) {
        JSONObject parsed = new JSONObject(json);
        Map<String, Object> values = new LinkedHashMap<>();
        for (Iterator<String> keys = parsed.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, parsed.opt(key));
        }
        return values;
    }

    ///////////////////////////////////////
    // JSONObject Methods
    ///////////////////////////////////////
    @Override
    public Object get(String name) {
        // A missing key yields null with no exception. A stored JSON null is different: has() is
        // true for it, so it comes back as the library's NULL sentinel.
        try {
            if (super.has(name)) {
                return super.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean getBoolean(String name) {
        // A value that will not convert, such as "abc", makes super.getBoolean throw. The trace is
        // printed and false is returned, just as for a missing key, so callers cannot tell the two
        // apart.
        try {
            if (super.has(name)) {
                return super.getBoolean(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public double getDouble(String name) {
        try {
            if (super.has(name)) {
                return super.getDouble(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * super.getInt converts numbers and numeric strings, so "42" gives 42 and 3.9 gives 3, while
     * "x" or a missing key gives 0.
     */
    @Override
    public int getInt(String name) {
        try {
            if (super.has(name)) {
                return super.getInt(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public long getLong(String name) {
        try {
            if (super.has(name)) {
                return super.getLong(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same lookup as getLong(String) but with a caller-chosen fallback: getLong("id", -1) returns
     * -1 when "id" is absent or not numeric.
     */
    public long getLong(String name, long defaultValue) {
        try {
            if (super.has(name)) {
                return super.getLong(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Returning null instead of 0 lets callers tell an absent or unconvertible value from a real
     * 0.
     */
    public Integer getInteger(String name) {
        try {
            if (super.has(name)) {
                return super.getInt(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * super.getString turns non-string values into text, so a stored number 5 comes back as "5".
     */
    @Override
    public String getString(String name) {
        try {
            if (super.has(name)) {
                return super.getString(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    @SneakyThrows
    public IndiaJSONObject getJSONObject(String name) {
        // Unlike the scalar getters this has no catch, so a key holding a non-object value throws
        // through @SneakyThrows. Only an absent key gives a new empty object, which is not stored
        // back into this one.
        if (super.has(name)) {
            return new IndiaJSONObject(super.getJSONObject(name));
        }

        return new IndiaJSONObject("{}");
    }

    /** The object under name, or null when there is none or it is not an object. */
    @Override
    @SneakyThrows
    public IndiaJSONObject optJSONObject(String name) {
        JSONObject value = super.optJSONObject(name);
        return value == null ? null : new IndiaJSONObject(value);
    }

    @Override
    @SneakyThrows
    public IndiaJSONArray getJSONArray(String name) {
        // Follows the same rule as getJSONObject: an absent key gives a new empty IndiaJSONArray,
        // and a non-array value throws.
        if (super.has(name)) {
            return new IndiaJSONArray(super.getJSONArray(name));
        }

        return new IndiaJSONArray("[]");
    }
}
