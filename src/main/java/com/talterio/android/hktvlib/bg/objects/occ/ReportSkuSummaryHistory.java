package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The user's report history: one summary per reported SKU.
 */
public class ReportSkuSummaryHistory {
    @Expose
    @SerializedName("reportSkuSummary")
    private List<ReportSkuSummary> reportSkuSmmary;

    public List<ReportSkuSummary> getReportSkuSmmary() {
        return reportSkuSmmary;
    }
}
