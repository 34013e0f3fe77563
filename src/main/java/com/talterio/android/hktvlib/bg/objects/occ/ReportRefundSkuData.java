/*
 * Gson model of the data part of a refund SKU list response: a remark, the chosen method code, the
 * available methods as ReportRefundMethod entries, and the products as ReportSkuRecordProduct
 * entries. Neither list has a default, so each getter returns null when its key is missing from
 * the JSON.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportRefundSkuData {

    @Expose
    @SerializedName("refundRemark")
    private String mRefundRemark;

    @Expose
    @SerializedName("refundMethod")
    private List<ReportRefundMethod> mRefundMethods;

    @Expose
    @SerializedName("chosenRefundMethod")
    private String mChosenRefundMethod;

    @Expose
    @SerializedName("products")
    private List<ReportSkuRecordProduct> mProducts;

    public String getChosenRefundMethod() {
        return mChosenRefundMethod;
    }

    public List<ReportSkuRecordProduct> getProducts() {
        return mProducts;
    }

    public List<ReportRefundMethod> getRefundMethods() {
        return mRefundMethods;
    }

    public String getRefundRemark() {
        return mRefundRemark;
    }
}
