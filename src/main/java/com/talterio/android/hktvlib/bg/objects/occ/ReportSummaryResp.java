/*
 * Response envelope for the report summary, carrying a status string and the summary data.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSummaryResp {

    @SerializedName("status")
    @Expose
    private String mStatus;
    @SerializedName("data")
    @Expose
    private ReportSummaryData mData;

    public ReportSummaryData getData() {
        return mData;
    }

    /**
     * Case-insensitive match on "success"; a missing status gives false because
     * equalsIgnoreCase(null) returns false.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(mStatus);
    }
}
