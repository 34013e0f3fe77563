package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store filter of the reported-sku list ("storeFilter"): the store's name, the query that
 * filters by it, how many skus it holds, and whether the user picked it.
 */
public class ReportSkuShopFilter {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("query")
    public String query;
    /**
     * Boxed, so a missing "count" gives null. Unboxing it into an int then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("count")
    public Integer count;

    private boolean selected;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
