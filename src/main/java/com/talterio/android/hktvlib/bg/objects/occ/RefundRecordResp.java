/*
 * Models a response carrying a status string and a list of ReportSkuRecord entries.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class RefundRecordResp {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public List<ReportSkuRecord> data;
}
