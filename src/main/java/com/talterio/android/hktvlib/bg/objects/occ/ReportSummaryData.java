package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Report summary for one order. Each has*Sku flag defaults to false when absent, and the matching
 * summary object may be null. Check the flag and also null-check the summary.
 */
public class ReportSummaryData {

    @FieldAlias("orderCode")
    @SerializationFlags
    public String orderCode;
    @FieldAlias("hasRefundSku")
    @SerializationFlags
    public boolean hasRefundSku;
    @FieldAlias("hasExchangeSku")
    @SerializationFlags
    public boolean hasExchangeSku;
    @FieldAlias("hasReturnSku")
    @SerializationFlags
    public boolean hasReturnSku;
    @FieldAlias("hasCsSpecialSku")
    @SerializationFlags
    public boolean hasCsSpecialSku;
    /**
     * The JSON key is "refundList" but holds a single object, not an array; the same holds for the
     * other three *List keys.
     */
    @FieldAlias("refundList")
    @SerializationFlags
    public RefundSummary refundSummary;
    @FieldAlias("exchangeList")
    @SerializationFlags
    public ExchangeSummary exchangeSummary;
    @FieldAlias("returnList")
    @SerializationFlags
    public ReturnSummary returnSummary;
    @FieldAlias("csSpecialList")
    @SerializationFlags
    public CsSpecialSummary csSpecialSummary;

    public static class RefundSummary {
        @FieldAlias("products")
        @SerializationFlags
        public List<ReportSkuRecordProduct> products;
        /**
         * Both refundTotal and refundDetails use the RefundDetail type from RefundRecordListResp.
         */
        @FieldAlias("refundTotal")
        @SerializationFlags
        public List<RefundRecordListResp.RefundDetail> refundTotal;
        @FieldAlias("refundDetails")
        @SerializationFlags
        public List<RefundRecordListResp.RefundDetail> refundDetails;
        @FieldAlias("refundRemark")
        @SerializationFlags
        public String refundRemark;
        @FieldAlias("refundNumber")
        @SerializationFlags
        public String refundNumber;
    }

    public static class ExchangeSummary {
        @FieldAlias("address")
        @SerializationFlags
        public String address;
        @FieldAlias("deliveryBatches")
        @SerializationFlags
        public List<ReportExchangeBatch> deliveryExchangeBatches;
        @FieldAlias("exchangeNumber")
        @SerializationFlags
        public String exchangeNumber;
        @FieldAlias("exchangeRemark")
        @SerializationFlags
        public String exchangeRemark;
    }

    public static class ReturnSummary {
        @FieldAlias("address")
        @SerializationFlags
        public String address;
        @FieldAlias("returnRemark")
        @SerializationFlags
        public String returnRemark;
        @FieldAlias("returnTime")
        @SerializationFlags
        public String returnTime;
        @FieldAlias("products")
        @SerializationFlags
        public List<ReportSkuRecordProduct> products;
    }

    public static class CsSpecialSummary {
        @FieldAlias("products")
        @SerializationFlags
        public List<ReportSkuRecordProduct> products;
    }
}
