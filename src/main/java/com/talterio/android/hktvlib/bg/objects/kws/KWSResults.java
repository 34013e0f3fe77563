/*
 * Gson model of a search response: aggregation summaries keyed by name, the list of hits, the
 * echoed request, a total count, and user and pin data lists. The map and the two data lists start
 * empty. hits and request start null unless present in the JSON.
 */
package com.talterio.android.hktvlib.bg.objects.kws;

import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsData;
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class KWSResults {

    @Expose
    @SerializedName("aggregations")
    public Map<String, FacetSummary> aggregationsSummaryMap = new HashMap<>();

    @Expose
    @SerializedName("hits")
    public List<Hit> hits;

    @Expose
    @SerializedName("request")
    public KWSQuery request;

    @Expose
    @SerializedName("totalValue")
    public int totalValue;

    @Expose
    @SerializedName("userData")
    public List<AlgoliaMabsData> userData = new ArrayList<>();

    @Expose
    @SerializedName("pinData")
    public List<MarketingPinData> pinData = new ArrayList<>();

    /**
     * Pairs a hit's id with its source document.
     */
    public static class Hit {

        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("source")
        public KWSSource source;
    }
}
