/*
 * Gson model of a refund SKU list response: a status string and a ReportRefundSkuData payload.
 * isSuccess decides the outcome from the status string alone.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportRefundSkuListResp {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("data")
    private ReportRefundSkuData data;

    public ReportRefundSkuData getData() {
        return data;
    }


    /**
     * The constant is the receiver, so a null status returns false instead of throwing. The
     * comparison ignores case, so "SUCCESS" and "Success" also count as success.
     */
    public boolean isSuccess(){
        return "success".equalsIgnoreCase(status);
    }

}
