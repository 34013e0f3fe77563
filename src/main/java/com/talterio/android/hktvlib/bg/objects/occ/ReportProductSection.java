/*
 * Gson model of a product section: a title and the handle actions under "actionList". The list
 * starts empty, so when the key is missing from the JSON, getActionLists returns an empty list
 * rather than null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportProductSection {

    @SerializedName("productTitle")
    @Expose
    private String mProductTitle;

    @SerializedName("actionList")
    @Expose
    private List<ReportSkuHandleAction> mActionLists = new ArrayList<>();


    public List<ReportSkuHandleAction> getActionLists() {
        return mActionLists;
    }

    public String getProductTitle() {
        return mProductTitle;
    }
}
