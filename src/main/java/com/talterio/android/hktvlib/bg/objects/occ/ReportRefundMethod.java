/*
 * Gson model of a refund method option: a code, a title and a "details" object. The details use
 * the nested RefundRecordListResp.RefundMethod type, not ReportRefundRecordHandle.RefundMethod.
 * The fields are protected, so subclasses can read them directly.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportRefundMethod {

    @Expose
    @SerializedName("code")
    protected String mCode;

    @Expose
    @SerializedName("title")
    protected String mTitle;

    @Expose
    @SerializedName("details")
    protected RefundRecordListResp.RefundMethod mRefundMethodDetail;


    public String getCode() {
        return mCode;
    }

    public RefundRecordListResp.RefundMethod getRefundMethodDetail() {
        return mRefundMethodDetail;
    }

    public String getTitle() {
        return mTitle;
    }
}
