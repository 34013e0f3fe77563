/*
 * Gson-bound result of a submitted exchange: an out-of-stock flag with the affected SKU codes, two
 * reference numbers and a next-step string.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * 退換貨 -- 提交後返回的 Data
 * Example:
 * "data": {
 *       "hasOutOfStockSku": true,
 *       "outOfStockSkus": ["SKU1", "SKU2"],
 *       "completeNumber": "123456",
 *       "requestNumber": "X12345678",
 *       "nextStep": "NOTIFY_AND_REDIRECT"
 *   },
 */
public class SubmitExchangeDetailData {

    /**
     * This is primitive, so it is false when the key is absent. outOfStockSkus is set separately
     * and can be null even when this is true.
     */
    @SerializedName("hasOutOfStockSku")
    @Expose
    public boolean hasOutOfStockSku;

    @SerializedName("outOfStockSkus")
    @Expose
    public String[] outOfStockSkus;

    @SerializedName("completeNumber")
    @Expose
    public String completeNumber;

    @SerializedName("requestNumber")
    @Expose
    public String requestNumber;

    @SerializedName("nextStep")
    @Expose
    public String nextStep;
}
