/*
 * Gson model of a response: a status string and a "data" object parsed into RequestNumberResp.
 * Each field is @Expose-annotated, so it is still read when Gson is set to skip fields without
 * @Expose.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportProblemResp {

    @Expose
    @SerializedName("data")
    private RequestNumberResp mRequestNumberResp;

    @Expose
    @SerializedName("status")
    private String mStatus;

    public RequestNumberResp getRequestNumberResp() {
        return mRequestNumberResp;
    }

    public String getStatus() {
        return mStatus;
    }
}
