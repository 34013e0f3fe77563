/*
 * Wraps the exchange SKU list data with a status string, and isSuccess turns that status into a
 * boolean.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportExchangeSkuListResp {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public ReportExchangeSkuListData data;

    public boolean isSuccess() {
        // Calls equalsIgnoreCase on the literal, so a null status gives false rather than
        // throwing. "SUCCESS" and "Success" both give true.
        return "success".equalsIgnoreCase(status);
    }

}
