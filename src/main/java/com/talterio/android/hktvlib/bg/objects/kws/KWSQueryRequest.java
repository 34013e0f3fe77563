package com.talterio.android.hktvlib.bg.objects.kws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import java.util.List;

/**
 * The body of a KWS search: one or more queries, answered in the same order by KWSResponse's
 * results.
 */
public class KWSQueryRequest implements JsonRequestBodyObject {

    @Expose
    @SerializedName("queries")
    private final List<KWSQuery> queries;

    /**
     * Keeps the given list itself, not a copy, so changes made to it before toJson() appear in the
     * body.
     */
    public KWSQueryRequest(List<KWSQuery> queries) {
        this.queries = queries;
    }

    public List<KWSQuery> getQueries() {
        return queries;
    }

    @Override
    public String toJson() {
        // Serialises this whole object, giving {"queries": [...]}.
        return GsonUtils.get().toJson(this);
    }
}
