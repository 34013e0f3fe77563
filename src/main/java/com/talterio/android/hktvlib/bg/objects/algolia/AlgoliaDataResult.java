/*
 * Holds one page of Algolia search results as parsed by Gson: the hits, paging counts, facet
 * summaries and MABS user data. It also has two extra fields that the app fills in itself.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery;
import com.talterio.android.hktvlib.bg.objects.kws.MarketingPinData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlgoliaDataResult {
    @SerializedName("index")
    @Expose
    public String index;
    @SerializedName("hits")
    @Expose
    public List<AlgoliaData> hitAlgoliaData = new ArrayList<>();
    @SerializedName("params")
    @Expose
    public String params;
    /**
     * Algolia numbers its pages from zero.
     */
    @SerializedName("page")
    @Expose
    public int pageNo;
    @SerializedName("nbHits")
    @Expose
    public int totalHit;
    @SerializedName("nbPages")
    @Expose
    public int totalPage;
    /**
     * True when nbHits is an exact count rather than an estimate.
     */
    @SerializedName("exhaustiveNbHits")
    @Expose
    public boolean exactTotal;
    @SerializedName("exhaustiveFacetCount")
    @Expose
    public boolean exactFacet;
    @SerializedName("query")
    @Expose
    public String query;
    @SerializedName("hitsPerPage")
    @Expose
    public int pageSize;
    @SerializedName("processingTimeMS")
    @Expose
    public long duration;
    @SerializedName("queryID")
    @Expose
    public String queryID;
    /**
     * Each facet name from the JSON is a key in this map, and its value is that facet's summary.
     */
    @SerializedName("facets")
    @Expose
    public Map<String, FacetSummary> facetSummaryMap = new HashMap<>();

    @SerializedName("userData")
    @Expose
    public List<AlgoliaMabsData> userData = new ArrayList<>();

    public KWSQuery kwsRequest;

    public List<MarketingPinData> pinData = new ArrayList<>();
}
