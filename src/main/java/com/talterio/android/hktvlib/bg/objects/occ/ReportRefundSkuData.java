package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Data block of the refund sku list reply: refund remark, available methods, chosen method code
 * and products.
 */
public class ReportRefundSkuData {

    @SerializationFlags
    @FieldAlias("refundRemark")
    private String mRefundRemark;

    @SerializationFlags
    @FieldAlias("refundMethod")
    private List<ReportRefundMethod> mRefundMethods;

    @SerializationFlags
    @FieldAlias("chosenRefundMethod")
    private String mChosenRefundMethod;

    /**
     * Any of these lists may be null when the payload omits them, since none has a default.
     */
    @SerializationFlags
    @FieldAlias("products")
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
