/*
 * Stand-in for the Algolia Android search client v3 (com.algolia:algoliasearch-android), which the
 * registry doesn't serve: search parameters by their API names. set() stores one parameter (null
 * removes it); build() gives the URL-encoded "params" string that the search API takes.
 */
package com.algolia.search.saas;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractQuery {
    private final Map<String, String> parameters = new LinkedHashMap<>();

    /** A geographical point, written "lat,lng" in aroundLatLng. */
    public static final class LatLng {
        public final double lat;
        public final double lng;

        public LatLng(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** Sets any search parameter by its API name; the value is written with toString(). */
    public AbstractQuery set(String name, Object value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value.toString());
        }
        return this;
    }

    public String get(String name) {
        return parameters.get(name);
    }

    /** The URL-encoded parameter string, as sent in a request's "params". */
    public String build() {
        StringBuilder params = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (params.length() > 0) {
                    params.append('&');
                }
                params.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
