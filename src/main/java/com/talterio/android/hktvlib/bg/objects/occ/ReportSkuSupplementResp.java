package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of sending supplementary material for a reported SKU: its status.
 */
public class ReportSkuSupplementResp {
    /**
     * Only the status is read. Gson ignores any other keys in the response.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
