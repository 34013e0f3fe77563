/*
 * Collects a search keyword, a sort order, a from-text flag and two filter lists, one required and
 * one optional. Callers add or replace filters, then read them back separately or as one merged
 * list with required filters first. The two lists are handled differently: required filters are
 * copied on read, while optional ones are handed out live.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public class OCCSearchQueryBuilder {
    private String keyword = "";
    private String sortOrder = "";
    private boolean fromText = false;

    private List<OCCFilter> mFilter = new ArrayList<OCCFilter>();

    private List<OCCFilter> mOptionalFilter = new ArrayList<OCCFilter>();


    public OCCSearchQueryBuilder() {
        super();
    }

    /**
     * getFilters returns a copy, or a new list when mFilter is null, and that copy becomes mFilter
     * before the add. So a list given to setFilters is never changed by this call, and a null
     * field is replaced.
     */
    public void addFilter(OCCFilter filter) {
        (mFilter = getFilters()).add(filter);
    }

    /**
     * getOptionalFilters returns the stored list itself, so the filter is added to the very list
     * passed to setOptionalFilters. A new list is created only when the field is null.
     */
    public void addOptionalFilter(OCCFilter filter) {
        (mOptionalFilter = getOptionalFilters()).add(filter);
    }


    /**
     * Clears the field directly, so it needs a non-null list. Right after setFilters(list), this
     * empties the caller's list, until addFilter swaps in a copy.
     */
    public void clearFilter() {
        mFilter.clear();
    }

    public void clearOptionalFilter() {
        mOptionalFilter.clear();
    }


    /**
     * Returns a new list each time, so changes to it do not reach mFilter. When the field is null,
     * it returns an empty list.
     */
    public List<OCCFilter> getFilters() {
        if (mFilter == null) {
            return new ArrayList<OCCFilter>();
        }
        return new ArrayList<OCCFilter>(mFilter);
    }

    public String getKeyword() {
        return keyword;
    }


    /**
     * Returns required filters first, then optional ones, each in stored order, in a fresh list. A
     * filter present in both lists appears twice.
     */
    public List<OCCFilter> getMergeFilters() {
        List<OCCFilter> filters = new ArrayList<OCCFilter>();

        for (OCCFilter filter : getFilters()) {
            filters.add(filter);
        }

        for (OCCFilter filter : getOptionalFilters()) {
            filters.add(filter);
        }


        return filters;
    }

    /**
     * Unlike getFilters, this returns the live list, so a caller's add or remove changes the
     * builder's state.
     */
    public List<OCCFilter> getOptionalFilters() {
        if (mOptionalFilter == null) {
            return new ArrayList<OCCFilter>();
        }
        return mOptionalFilter;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public boolean isFromText() {
        return fromText;
    }

    public void setFilters(List<OCCFilter> filter) {
        this.mFilter = filter;
    }

    public void setFromText(boolean fromText) {
        this.fromText = fromText;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOptionalFilters(List<OCCFilter> optionalFilter) {
        this.mOptionalFilter = optionalFilter;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

}
