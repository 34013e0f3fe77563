/*
 * Top-level wrapper for the full report list call. It holds the status and message strings and the
 * parsed data block, which stays null when the "data" key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuAllListResp {

    @Expose
    @SerializedName("status")
    private String mStatus;

    @Expose
    @SerializedName("message")
    private String mMessage;

    @Expose
    @SerializedName("data")
    private ReportSkuAllListData mReportSkuAllListData;

    public String getMessage() {
        return mMessage;
    }

    public ReportSkuAllListData getReportSkuAllListData() {
        return mReportSkuAllListData;
    }

    public String getStatus() {
        return mStatus;
    }
}
