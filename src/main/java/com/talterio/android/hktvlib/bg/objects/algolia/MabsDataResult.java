/*
 * Gson model for one block of a multi-query response. It holds the index name, the hits parsed as
 * AlgoliaData, paging counts, the query echo and userData parsed as AlgoliaMabsHotFeaturedData.
 * Field names differ from the JSON keys, which @SerializedName maps, for example nbHits to
 * totalHit. The constructor creates both lists empty, so they stay non-null when their keys are
 * missing, and toString prints every field for logging.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MabsDataResult {

    public MabsDataResult() {
        this.hitMABSData = new ArrayList<>();
        this.userData = new ArrayList<>();
    }

    @Expose
    @SerializedName("index")
    public String index;
    @Expose
    @SerializedName("hits")
    public List<AlgoliaData> hitMABSData;
    /**
     * Total hits for the query, as opposed to hitMABSData, which holds this page's hits.
     */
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
    @Expose
    @SerializedName("userData")
    public List<AlgoliaMabsHotFeaturedData> userData;

    @Override
    public String toString() {
        return "MabsDataResult{" +
                "index='" + index + '\'' +
                ", hitMABSData=" + hitMABSData +
                ", totalHit=" + totalHit +
                ", pageNo=" + pageNo +
                ", totalPage=" + totalPage +
                ", pageSize=" + pageSize +
                ", query='" + query + '\'' +
                ", queryID='" + queryID + '\'' +
                ", params='" + params + '\'' +
                ", userData=" + userData +
                '}';
    }
}
