/*
 * Stand-in for the Algolia Android search client v3 (com.algolia:algoliasearch-android), which the
 * registry doesn't serve: extra HTTP headers for one request. The app passes an empty one, so the
 * request goes with the client's own headers only.
 */
package com.algolia.search.saas;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestOptions {
    final Map<String, String> headers = new LinkedHashMap<>();

    public RequestOptions() {
    }
}
