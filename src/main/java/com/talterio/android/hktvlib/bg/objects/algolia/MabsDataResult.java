package com.talterio.android.hktvlib.bg.objects.algolia;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * One index's result page. Both lists start empty, and ints left unset stay 0.
 */
public class MabsDataResult {

    public MabsDataResult() {
        this.hitMABSData = new ArrayList<>();
        this.userData = new ArrayList<>();
    }

    @SerializationFlags
    @FieldAlias("index")
    public String index;
    @SerializationFlags
    @FieldAlias("hits")
    public List<AlgoliaData> hitMABSData;
    @SerializationFlags
    @FieldAlias("nbHits")
    public int totalHit;
    @SerializationFlags
    @FieldAlias("page")
    public int pageNo;
    @SerializationFlags
    @FieldAlias("nbPages")
    public int totalPage;
    @SerializationFlags
    @FieldAlias("hitsPerPage")
    public int pageSize;
    @SerializationFlags
    @FieldAlias("query")
    public String query;
    @SerializationFlags
    @FieldAlias("queryID")
    public String queryID;
    @SerializationFlags
    @FieldAlias("params")
    public String params;
    @SerializationFlags
    @FieldAlias("userData")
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
