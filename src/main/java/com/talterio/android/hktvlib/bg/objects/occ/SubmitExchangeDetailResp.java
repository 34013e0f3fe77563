package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * 退換貨 -- 提交後返回的 Response
 * Example:
 * "data": {
 *   "status": "success",
 *   "data": {
 *       "hasOutOfStockSku": true,
 *       "outOfStockSkus": ["SKU1", "SKU2"]
 *   }
 * }
 */
public class SubmitExchangeDetailResp {
    @SerializedName("status")
    @Expose
    public String status;

    /**
     * Stays null when the response has no data block. isSuccess does not check it.
     */
    @SerializedName("data")
    @Expose
    public SubmitExchangeDetailData data;

    /**
     * The status check ignores case, so "SUCCESS" also counts. A null status gives false and never
     * throws, because the literal is the receiver of the call.
     */
    public boolean isSuccess(){
        return "success".equalsIgnoreCase(status);
    }
}
