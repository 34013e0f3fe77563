/*
 * Stand-in for the Algolia Android client v3 (not served by the registry): extra headers and URL
 * parameters of one call.
 */
package com.algolia.search.saas;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestOptions {
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> urlParameters = new LinkedHashMap<>();

    public RequestOptions setHeader(String name, String value) {
        if (value == null) headers.remove(name); else headers.put(name, value);
        return this;
    }

    public RequestOptions setUrlParameter(String name, String value) {
        if (value == null) urlParameters.remove(name); else urlParameters.put(name, value);
        return this;
    }
}
