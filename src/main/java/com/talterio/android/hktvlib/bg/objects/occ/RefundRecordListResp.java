/*
 * Models a refund record response: a status string and one data object. Data extends
 * ReportSkuRecord with a product list and a RefundMethod. RefundMethod groups a detail list, a
 * total list and a remark, and both lists use RefundDetail title and amount pairs.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class RefundRecordListResp {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public Data data;

    /**
     * Keeps everything ReportSkuRecord holds and adds the products and refund method for a single
     * record.
     */
    public static class Data extends ReportSkuRecord {
        @Expose
        @SerializedName("products")
        public List<ReportSkuRecordProduct> products;

        @Expose
        @SerializedName("refundMethod")
        public RefundMethod refundMethod;
    }

    /**
     * One line of a refund breakdown, with the amount as preformatted text rather than a number.
     */
    public static class RefundDetail {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("amountFormatted")
        public String amountFormatted;
    }

    public static class RefundMethod {
        @Expose
        @SerializedName("refundDetail")
        public List<RefundDetail> refundDetail;

        /**
         * Uses the same title and amount shape as refundDetail, held as a list.
         */
        @Expose
        @SerializedName("refundTotal")
        public List<RefundDetail> refundTotal;

        @Expose
        @SerializedName("refundRemark")
        public String refundRemark;
    }
}
