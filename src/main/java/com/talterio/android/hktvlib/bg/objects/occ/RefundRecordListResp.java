package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Response for one refund record; status is carried as text and data may be null.
 */
public class RefundRecordListResp {
    @SerializationFlags
    @FieldAlias("status")
    public String status;

    @SerializationFlags
    @FieldAlias("data")
    public Data data;

    /**
     * Extends the base record with products and the refund method.
     */
    public static class Data extends ReportSkuRecord {
        @SerializationFlags
        @FieldAlias("products")
        public List<ReportSkuRecordProduct> products;

        @SerializationFlags
        @FieldAlias("refundMethod")
        public RefundMethod refundMethod;
    }

    public static class RefundDetail {
        @SerializationFlags
        @FieldAlias("title")
        public String title;

        @SerializationFlags
        @FieldAlias("amountFormatted")
        public String amountFormatted;
    }

    /**
     * Refund lines and totals share the RefundDetail shape, each pairing a title with a
     * preformatted amount string.
     */
    public static class RefundMethod {
        @SerializationFlags
        @FieldAlias("refundDetail")
        public List<RefundDetail> refundDetail;

        @SerializationFlags
        @FieldAlias("refundTotal")
        public List<RefundDetail> refundTotal;

        @SerializationFlags
        @FieldAlias("refundRemark")
        public String refundRemark;
    }
}
