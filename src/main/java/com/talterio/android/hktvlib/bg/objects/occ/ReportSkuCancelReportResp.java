/*
 * Response to cancelling a report: a status string and a data block with a message and a boxed
 * cancelled flag, which is null when absent.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuCancelReportResp {
    public static class Data {
        @Expose
        @SerializedName("cancelled")
        public Boolean cancelled;
        @Expose
        @SerializedName("message")
        public String message;
    }

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("data")
    public Data data;
}
