/*
 * Summary of all reports on one order. Four booleans say which report kinds exist, and each kind
 * has its own nested summary: refunds with totals and details, exchanges with delivery batches,
 * returns with an address and time, and CsSpecial entries with only products. Each summary is
 * mapped from a key ending in List even though its value is a single object.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSummaryData {

    @SerializedName("orderCode")
    @Expose
    public String orderCode;
    /**
     * Primitive booleans, false when their keys are missing; nothing here ties a flag to its
     * matching summary being non-null.
     */
    @SerializedName("hasRefundSku")
    @Expose
    public boolean hasRefundSku;
    @SerializedName("hasExchangeSku")
    @Expose
    public boolean hasExchangeSku;
    @SerializedName("hasReturnSku")
    @Expose
    public boolean hasReturnSku;
    @SerializedName("hasCsSpecialSku")
    @Expose
    public boolean hasCsSpecialSku;
    @SerializedName("refundList")
    @Expose
    public RefundSummary refundSummary;
    @SerializedName("exchangeList")
    @Expose
    public ExchangeSummary exchangeSummary;
    @SerializedName("returnList")
    @Expose
    public ReturnSummary returnSummary;
    @SerializedName("csSpecialList")
    @Expose
    public CsSpecialSummary csSpecialSummary;

    public static class RefundSummary {
        @SerializedName("products")
        @Expose
        public List<ReportSkuRecordProduct> products;
        /**
         * refundTotal and refundDetails share one element type, RefundRecordListResp.RefundDetail.
         */
        @SerializedName("refundTotal")
        @Expose
        public List<RefundRecordListResp.RefundDetail> refundTotal;
        @SerializedName("refundDetails")
        @Expose
        public List<RefundRecordListResp.RefundDetail> refundDetails;
        @SerializedName("refundRemark")
        @Expose
        public String refundRemark;
        @SerializedName("refundNumber")
        @Expose
        public String refundNumber;
    }

    public static class ExchangeSummary {
        @SerializedName("address")
        @Expose
        public String address;
        /**
         * Read from the deliveryBatches key; each entry is a ReportExchangeBatch.
         */
        @SerializedName("deliveryBatches")
        @Expose
        public List<ReportExchangeBatch> deliveryExchangeBatches;
        @SerializedName("exchangeNumber")
        @Expose
        public String exchangeNumber;
        @SerializedName("exchangeRemark")
        @Expose
        public String exchangeRemark;
    }

    public static class ReturnSummary {
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("returnRemark")
        @Expose
        public String returnRemark;
        @SerializedName("returnTime")
        @Expose
        public String returnTime;
        @SerializedName("products")
        @Expose
        public List<ReportSkuRecordProduct> products;
    }

    public static class CsSpecialSummary {
        @SerializedName("products")
        @Expose
        public List<ReportSkuRecordProduct> products;
    }
}
