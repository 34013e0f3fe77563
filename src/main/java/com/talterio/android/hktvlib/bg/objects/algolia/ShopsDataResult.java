/*
 * Gson model for one block of a shop search response: hits parsed as ShopsData, plus index, paging
 * and query fields mapped from their JSON keys. The constructor keeps the hit list non-null when
 * "hits" is absent. MultiProductResult's converter fills only hitShopsData and leaves the other
 * fields at their defaults.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.talterio.android.hktvlib.bg.objects.ShopsData;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ShopsDataResult {

    public ShopsDataResult() {
        this.hitShopsData = new ArrayList<>();
    }

    @Expose
    @SerializedName("index")
    public String index;
    @Expose
    @SerializedName("hits")
    public List<ShopsData> hitShopsData;
    @Expose
    @SerializedName("nbHits")
    public int totalHit;
    @Expose
    @SerializedName("page")
    public int pageNo;
    @Expose
    @SerializedName("nbPages")
    public int totalPage;
    @Expose
    @SerializedName("hitsPerPage")
    public int pageSize;
    @Expose
    @SerializedName("query")
    public String query;
    @Expose
    @SerializedName("queryID")
    public String queryID;
    @Expose
    @SerializedName("params")
    public String params;
}
