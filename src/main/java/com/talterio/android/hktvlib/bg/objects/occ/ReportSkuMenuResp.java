/*
 * Top-level menu response pairing a status string with the data block, which is null when the
 * "data" key is missing from the JSON.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuMenuResp {

    @Expose
    @SerializedName("data")
    private ReportSkuMenuData mReportSkuMenuData;

    @Expose
    @SerializedName("status")
    private String mStatus;

    public ReportSkuMenuData getReportSkuMenuData() {
        return mReportSkuMenuData;
    }

    public String getStatus() {
        return mStatus;
    }
}
