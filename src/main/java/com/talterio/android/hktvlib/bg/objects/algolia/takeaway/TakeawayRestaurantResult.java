/*
 * Holds one page of restaurant search results as Gson reads it from JSON. Each field is bound to
 * the JSON key named in its @SerializedName, and the getters and setters only read and write those
 * fields. The matched restaurants arrive in hits, while the other fields carry paging counters,
 * the query text and timing flags returned alongside them. Nothing here checks that the counters
 * agree with one another or with the size of hits.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TakeawayRestaurantResult {
    /**
     * Stays null when the JSON has no hits key, while an empty JSON array gives an empty list, so
     * callers must tell the two cases apart.
     */
    @SerializedName("hits")
    @Expose
    private List<RestaurantHitsItem> hits;
    @SerializedName("hitsPerPage")
    @Expose
    private int hitsPerPage;
    @SerializedName("indexUsed")
    @Expose
    private String indexUsed;
    /**
     * Primitive counters keep their default 0 when the key is absent, so a missing count cannot be
     * told apart from a real zero.
     */
    @SerializedName("nbHits")
    @Expose
    private int nbHits;
    @SerializedName("nbPages")
    @Expose
    private int nbPages;
    @SerializedName("page")
    @Expose
    private int page;
    @SerializedName("params")
    @Expose
    private String params;
    @SerializedName("parsedQuery")
    @Expose
    private String parsedQuery;
    @SerializedName("processingTimeMS")
    @Expose
    private int processingTimeMS;
    @SerializedName("query")
    @Expose
    private String query;
    @SerializedName("serverUsed")
    @Expose
    private String serverUsed;
    /**
     * These booleans default to false when their keys are missing, which reads the same as an
     * explicit false.
     */
    @SerializedName("timeoutCounts")
    @Expose
    private boolean timeoutCounts;
    @SerializedName("timeoutHits")
    @Expose
    private boolean timeoutHits;
    @SerializedName("exhaustiveNbHits")
    @Expose
    private boolean exhaustiveNbHits;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<RestaurantHitsItem> getHits() {
        return hits;
    }

    public void setHits(List<RestaurantHitsItem> hits) {
        this.hits = hits;
    }

    public int getHitsPerPage() {
        return hitsPerPage;
    }

    public void setHitsPerPage(int hitsPerPage) {
        this.hitsPerPage = hitsPerPage;
    }

    public String getIndexUsed() {
        return indexUsed;
    }

    public void setIndexUsed(String indexUsed) {
        this.indexUsed = indexUsed;
    }

    public int getNbHits() {
        return nbHits;
    }

    public void setNbHits(int nbHits) {
        this.nbHits = nbHits;
    }

    public int getNbPages() {
        return nbPages;
    }

    public void setNbPages(int nbPages) {
        this.nbPages = nbPages;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParsedQuery() {
        return parsedQuery;
    }

    public void setParsedQuery(String parsedQuery) {
        this.parsedQuery = parsedQuery;
    }

    public int getProcessingTimeMS() {
        return processingTimeMS;
    }

    public void setProcessingTimeMS(int processingTimeMS) {
        this.processingTimeMS = processingTimeMS;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getServerUsed() {
        return serverUsed;
    }

    public void setServerUsed(String serverUsed) {
        this.serverUsed = serverUsed;
    }

    public boolean isTimeoutCounts() {
        return timeoutCounts;
    }

    public void setTimeoutCounts(boolean timeoutCounts) {
        this.timeoutCounts = timeoutCounts;
    }

    public boolean isTimeoutHits() {
        return timeoutHits;
    }

    public void setTimeoutHits(boolean timeoutHits) {
        this.timeoutHits = timeoutHits;
    }

    public boolean isExhaustiveNbHits() {
        return exhaustiveNbHits;
    }

    public void setExhaustiveNbHits(boolean exhaustiveNbHits) {
        this.exhaustiveNbHits = exhaustiveNbHits;
    }
}
