/*
 * Gson reads the "reasons" array of the response into a list of ReportReason.
 */
package com.talterio.android.hktvlib.bg.dto.community;

import com.talterio.android.hktvlib.bg.objects.community.ReportReason;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The reasons offered when reporting community content.
 */
public class GetReportReasonsResponse {
    /**
     * This is null when the response has no "reasons" key. The setter stores the list it is given.
     */
    @Expose
    @SerializedName("reasons")
    private List<ReportReason> reasons;

    public List<ReportReason> getReasons() {
        return reasons;
    }

    public void setReasons(List<ReportReason> reasons) {
        this.reasons = reasons;
    }
}
