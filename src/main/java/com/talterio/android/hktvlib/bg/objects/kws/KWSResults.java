package com.talterio.android.hktvlib.bg.objects.kws;

import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsData;
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class KWSResults {

    @SerializationFlags
    @FieldAlias("aggregations")
    public Map<String, FacetSummary> aggregationsSummaryMap = new HashMap<>();

    @SerializationFlags
    @FieldAlias("hits")
    public List<Hit> hits;

    @SerializationFlags
    @FieldAlias("request")
    public KWSQuery request;

    /**
     * A primitive field, so a missing total reads as 0.
     */
    @SerializationFlags
    @FieldAlias("totalValue")
    public int totalValue;

    @SerializationFlags
    @FieldAlias("userData")
    public List<AlgoliaMabsData> userData = new ArrayList<>();

    /**
     * Starts empty, so a response without pins gives an empty list.
     */
    @SerializationFlags
    @FieldAlias("pinData")
    public List<MarketingPinData> pinData = new ArrayList<>();

    public static class Hit {

        @SerializationFlags
        @FieldAlias("id")
        public String id;

        @SerializationFlags
        @FieldAlias("source")
        public KWSSource source;
    }
}
