/*
 * Models a replacement record response: a status string and one Data object. Data extends
 * ReportSkuRecord with a replacement number, the products and the delivery detail.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReplacementRecordListResp {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public Data data;

    /**
     * Adds the replacement-specific fields on top of the inherited record fields.
     */
    public static class Data extends ReportSkuRecord {
        @Expose
        @SerializedName("replacementNumber")
        public String replacementNumber;

        @Expose
        @SerializedName("products")
        public List<ReportSkuRecordProduct> products;

        @Expose
        @SerializedName("deliveryDetail")
        public DeliveryDetail deliveryDetail;
    }
}
