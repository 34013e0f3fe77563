/*
 * Stand-in for the Algolia Android search client v3 (com.algolia:algoliasearch-android), which the
 * registry doesn't serve: the search parameters of one query. Each setter stores one parameter
 * (null removes it) and returns the query for chaining; lists are written as JSON arrays.
 */
package com.algolia.search.saas;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * Each setter passes one search parameter to set, which stores it through AbstractQuery under the
 * parameter's name, so every setter can be chained. String lists are written as JSON array text,
 * and a location is written as "lat,lng". A null argument is passed on as null.
 */
public class Query extends AbstractQuery {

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

    public Query() {
    }

    public Query(String query) {
        setQuery(query);
    }

    @Override
    public Query set(String name, Object value) {
        return (Query) super.set(name, value);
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

    public Query setFacetFilters(String... facetFilters) {
        return set("facetFilters", toJsonArray(facetFilters));
    }

    public Query setOptionalFilters(String... optionalFilters) {
        return set("optionalFilters", toJsonArray(optionalFilters));
    }

    public Query setAroundLatLng(LatLng location) {
        return set("aroundLatLng", location == null ? null : location.lat + "," + location.lng);
    }

    public Query setAroundRadius(Integer radius) {
        return set("aroundRadius", radius);
    }

    public Query setAttributesToHighlight(String... attributes) {
        return set("attributesToHighlight", toJsonArray(attributes));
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

    public Query setGetRankingInfo(Boolean enabled) {
        return set("getRankingInfo", enabled);
    }

    public Query setEnablePersonalization(Boolean enablePersonalization) {
        return set("enablePersonalization", enablePersonalization);
    }

    public Query setTypoTolerance(TypoTolerance typoTolerance) {
        return set("typoTolerance", typoTolerance);
    }

    private static String toJsonArray(String[] values) {
        return values == null ? null : new JSONArray(Arrays.asList(values)).toString();
    }
}
