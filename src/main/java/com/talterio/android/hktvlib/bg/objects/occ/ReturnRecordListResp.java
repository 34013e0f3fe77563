/*
 * Response for a single return record: a status string and one data object.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReturnRecordListResp {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public Data data;

    /**
     * Extends ReportSkuRecord, so creationDate, requestNumber and updateTime are read from the
     * same data object alongside the delivery detail, remark, return date and products.
     */
    public static class Data extends ReportSkuRecord{
        @SerializedName("deliveryDetail")
        @Expose
        public DeliveryDetail deliveryDetail;
        @SerializedName("remark")
        @Expose
        public String remark;
        @SerializedName("returnDate")
        @Expose
        public String returnDate;
        @SerializedName("products")
        @Expose
        public List<ReportSkuRecordProduct> products;
    }
}
