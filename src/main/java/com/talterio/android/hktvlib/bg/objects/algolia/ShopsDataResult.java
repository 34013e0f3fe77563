package com.talterio.android.hktvlib.bg.objects.algolia;

import com.talterio.android.hktvlib.bg.objects.ShopsData;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * One result page of shop items, carrying the same paging fields as MabsDataResult.
 */
public class ShopsDataResult {

    public ShopsDataResult() {
        this.hitShopsData = new ArrayList<>();
    }

    @SerializationFlags
    @FieldAlias("index")
    public String index;
    @SerializationFlags
    @FieldAlias("hits")
    public List<ShopsData> hitShopsData;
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
}
