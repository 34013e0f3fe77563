/*
 * Stand-in for the Algolia Android search client v3 (com.algolia:algoliasearch-android), which the
 * registry doesn't serve: the search parameters of one query. Each setter stores one parameter
 * (null removes it) and returns the query for chaining; build() gives the URL-encoded "params"
 * string that the search API takes, lists written as JSON arrays.
 */
package com.algolia.search.saas;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Query {

    public enum TypoTolerance {
        TRUE("true"), FALSE("false"), MIN("min"), STRICT("strict");

        private final String value;

        TypoTolerance(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private final Map<String, String> parameters = new LinkedHashMap<>();

    public Query() {
    }

    public Query(String query) {
        setQuery(query);
    }

    /** Sets any search parameter by its API name; the value is written with toString(). */
    public Query set(String name, Object value) {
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

    public Query setQuery(String query) {
        return set("query", query);
    }

    public Query setPage(Integer page) {
        return set("page", page);
    }

    public Query setHitsPerPage(Integer hitsPerPage) {
        return set("hitsPerPage", hitsPerPage);
    }

    public Query setFilters(String filters) {
        return set("filters", filters);
    }

    public Query setOptionalFilters(String... optionalFilters) {
        return set("optionalFilters", toJsonArray(optionalFilters));
    }

    public Query setAttributesToRetrieve(String... attributes) {
        return set("attributesToRetrieve", toJsonArray(attributes));
    }

    public Query setFacets(String... facets) {
        return set("facets", toJsonArray(facets));
    }

    public Query setMaxValuesPerFacet(Integer maxValuesPerFacet) {
        return set("maxValuesPerFacet", maxValuesPerFacet);
    }

    public Query setClickAnalytics(Boolean clickAnalytics) {
        return set("clickAnalytics", clickAnalytics);
    }

    public Query setEnablePersonalization(Boolean enablePersonalization) {
        return set("enablePersonalization", enablePersonalization);
    }

    public Query setTypoTolerance(TypoTolerance typoTolerance) {
        return set("typoTolerance", typoTolerance);
    }

    /** The URL-encoded parameter string of this query, as sent in a request's "params". */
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
        return "Query{" + build() + "}";
    }

    private static String toJsonArray(String[] values) {
        return values == null ? null : new JSONArray(Arrays.asList(values)).toString();
    }
}
