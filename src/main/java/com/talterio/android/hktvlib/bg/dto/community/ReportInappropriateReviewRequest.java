package com.talterio.android.hktvlib.bg.dto.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Body of reporting a review, question or answer as inappropriate: the chosen reason.
 */
public class ReportInappropriateReviewRequest {
    /**
     * Sent as "reasonId". By default Gson leaves a null field out of the body.
     */
    @Expose
    @SerializedName("reasonId")
    private String reasonId;

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }
}
