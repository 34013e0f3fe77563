/*
 * Stand-in for the Algolia Android client v3 (not served by the registry): the search parameters of one
 * query, under the search API's names.
 */
package com.algolia.search.saas;

import org.json.JSONArray;

public class Query extends AbstractQuery {

    public Query() {
    }

    public Query(String query) {
        setQuery(query);
    }

    @Override
    public Query set(String name, Object value) {
        return (Query) super.set(name, value);
    }

    public Query setQuery(String query) { return set("query", query); }

    public Query setPage(Integer page) { return set("page", page); }

    public Query setHitsPerPage(Integer hitsPerPage) { return set("hitsPerPage", hitsPerPage); }

    public Query setFilters(String filters) { return set("filters", filters); }

    public Query setFacetFilters(JSONArray facetFilters) { return set("facetFilters", facetFilters); }

    public Query setOptionalFilters(JSONArray optionalFilters) { return set("optionalFilters", optionalFilters); }

    public Query setFacets(String... facets) { return set("facets", facets); }

    public Query setMaxValuesPerFacet(Integer maxValuesPerFacet) { return set("maxValuesPerFacet", maxValuesPerFacet); }

    public Query setAttributesToRetrieve(String... attributes) { return set("attributesToRetrieve", attributes); }

    public Query setAttributesToHighlight(String... attributes) { return set("attributesToHighlight", attributes); }

    public Query setAnalytics(Boolean enabled) { return set("analytics", enabled); }

    public Query setAnalyticsTags(String... tags) { return set("analyticsTags", tags); }

    public Query setClickAnalytics(Boolean enabled) { return set("clickAnalytics", enabled); }

    public Query setRuleContexts(String... contexts) { return set("ruleContexts", contexts); }

    public Query setDistinct(Integer distinct) { return set("distinct", distinct); }

    public Query setGetRankingInfo(Boolean enabled) { return set("getRankingInfo", enabled); }

    public Query setAroundRadius(Integer radius) { return set("aroundRadius", radius); }
}
