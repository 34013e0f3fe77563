package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * One refund choice with a code, a title and a details block shared with RefundRecordListResp.
 */
public class ReportRefundMethod {

    @SerializationFlags
    @FieldAlias("code")
    protected String mCode;

    @SerializationFlags
    @FieldAlias("title")
    protected String mTitle;

    @SerializationFlags
    @FieldAlias("details")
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
