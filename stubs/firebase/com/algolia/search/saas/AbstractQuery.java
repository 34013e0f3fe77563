/*
 * Stand-in for the Algolia Android client v3 (not served by the registry): search parameters by name,
 * written as the URL-encoded parameter string the search API takes. Arrays and collections are written as
 * JSON arrays.
 */
package com.algolia.search.saas;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractQuery {
    private final Map<String, String> parameters = new TreeMap<>();

    public AbstractQuery set(String name, Object value) {
        if (value == null) {
            parameters.remove(name);
        } else if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object o : (Object[]) value) array.put(o);
            parameters.put(name, array.toString());
        } else if (value instanceof Collection) {
            parameters.put(name, new JSONArray((Collection<?>) value).toString());
        } else {
            parameters.put(name, value.toString());
        }
        return this;
    }

    public String get(String name) {
        return parameters.get(name);
    }

    /** The parameters as name=value pairs joined by '&', URL-encoded. */
    public String build() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
