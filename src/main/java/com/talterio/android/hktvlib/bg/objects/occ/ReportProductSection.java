package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Product part of a report record: a title plus the handle actions offered for it.
 */
public class ReportProductSection {

    @FieldAlias("productTitle")
    @SerializationFlags
    private String mProductTitle;

    @FieldAlias("actionList")
    @SerializationFlags
    private List<ReportSkuHandleAction> mActionLists = new ArrayList<>();


    public List<ReportSkuHandleAction> getActionLists() {
        return mActionLists;
    }

    public String getProductTitle() {
        return mProductTitle;
    }
}
