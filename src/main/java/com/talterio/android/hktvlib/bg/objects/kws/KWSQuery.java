/*
 * Search request whose Gson-annotated fields form the query JSON. The constructor sets index and
 * keyword, then chained setters add aggregations, attributes, filters, a filter expression, paging
 * and two flags. Every setter returns this except setRange. Several setters ignore null or empty
 * input so an earlier value survives. Aggregations accumulate across calls, and filter expressions
 * are combined with AND rather than replaced.
 */
package com.talterio.android.hktvlib.bg.objects.kws;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class KWSQuery {

    @Expose
    @SerializedName("aggregations")
    public List<String> aggregations;

    @Expose
    @SerializedName("attributesToRetrieve")
    public List<String> attributesToRetrieve;

    @Expose
    @SerializedName("filter")
    public Map<String, List<String>> filter;

    @Expose
    @SerializedName("filterConditionalExpression")
    public String filterConditionalExpression;

    @Expose
    @SerializedName("page")
    public Page page;

    @Expose
    @SerializedName("range")
    public Map<String, String> range;

    /**
     * Primitive, so it is false unless set.
     */
    @Expose
    @SerializedName("skipAdditionalCondition")
    public boolean skipAdditionalCondition;

    @Expose
    @SerializedName("skipRulePin")
    public boolean skipRulePin;

    @Expose
    @SerializedName("indexName")
    public String indexName;

    @Expose
    @SerializedName("keyword")
    public String keyword;

    public KWSQuery(String indexName, String keyword) {
        this.indexName = indexName;
        this.keyword = keyword;
    }

    /**
     * Appends instead of replacing, skipping null or empty names. Example: ("a", "") then ("b")
     * gives [a, b]. The list is created on the first non-empty varargs call, even if all entries
     * then prove empty.
     */
    public KWSQuery setAggregations(String... aggregations) {
        if (aggregations == null || aggregations.length == 0)
            return this;
        if (this.aggregations == null) {
            this.aggregations = new ArrayList<>();
        }
        for (String a : aggregations) {
            if (!StringUtils.isNullOrEmpty(a))
                this.aggregations.add(a);
        }
        return this;
    }

    /**
     * Null or empty input keeps the previous list. Otherwise the given list is stored directly.
     */
    public KWSQuery setAttributesToRetrieve(List<String> attributesToRetrieve) {
        if (attributesToRetrieve == null || attributesToRetrieve.isEmpty())
            return this;
        this.attributesToRetrieve = attributesToRetrieve;
        return this;
    }

    /**
     * Prepends the new condition. Example: "x" then "y" yields "y AND x". A null or empty
     * condition leaves the expression unchanged.
     */
    public KWSQuery setFilterConditionalExpression(String condition) {
        if (StringUtils.isNullOrEmpty(condition))
            return this;
        if (StringUtils.isNullOrEmpty(filterConditionalExpression)) {
            filterConditionalExpression = condition;
        } else {
            filterConditionalExpression = condition + " AND " + filterConditionalExpression;
        }
        return this;
    }

    /**
     * Replaces the whole map rather than merging keys. Null or empty input keeps the previous map.
     */
    public KWSQuery setFilters(Map<String, List<String>> filters) {
        if (filters == null || filters.isEmpty())
            return this;
        this.filter = filters;
        return this;
    }

    public KWSQuery setIndexName(String indexName) {
        this.indexName = indexName;
        return this;
    }

    public KWSQuery setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public KWSQuery setPage(Page page) {
        this.page = page;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot sit mid-chain; null is stored as given.
     */
    public void setRange(Map<String, String> range) {
        this.range = range;
    }

    public KWSQuery setSkipAdditionalCondition(boolean skipAdditionalCondition) {
        this.skipAdditionalCondition = skipAdditionalCondition;
        return this;
    }

    public KWSQuery setSkipRulePin(boolean skipRulePin) {
        this.skipRulePin = skipRulePin;
        return this;
    }

    /**
     * Paging and sort settings. The Integer fields are boxed so an unset page number or size stays
     * null instead of 0, and each setter returns the Page for chaining.
     */
    public static class Page {

        @Expose
        @SerializedName("order")
        public String order;

        @Expose
        @SerializedName("pageNumber")
        public Integer pageNumber;

        @Expose
        @SerializedName("pageSize")
        public Integer pageSize;

        @Expose
        @SerializedName("sort")
        public String sort;

        public Page setOrder(String order) {
            this.order = order;
            return this;
        }

        public Page setPageNumber(Integer pageNumber) {
            this.pageNumber = pageNumber;
            return this;
        }

        public Page setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Page setSort(String sort) {
            this.sort = sort;
            return this;
        }
    }
}
