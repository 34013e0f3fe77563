/*
 * A titled group of report products: a description plus the list read from the products key.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuSection {

    @SerializedName("description")
    @Expose
    private String mDescription;

    @SerializedName("products")
    @Expose
    private List<ReportSkuHandleProducts> mReportSkuHandleProductsList = new ArrayList<>();

    public String getDescription() {
        return mDescription;
    }

    public List<ReportSkuHandleProducts> getReportSkuHandleProductsList() {
        return mReportSkuHandleProductsList;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setReportSkuHandleProductsList(List<ReportSkuHandleProducts> reportSkuHandleProductsList) {
        this.mReportSkuHandleProductsList = reportSkuHandleProductsList;
    }
}
