/*
 * Response listing return records: a status string and a list of ReportSkuRecord entries under
 * data.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReturnRecordResp {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public List<ReportSkuRecord> data;
}
