package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Response for one replacement record.
 */
public class ReplacementRecordListResp {
    @SerializationFlags
    @FieldAlias("status")
    public String status;

    @SerializationFlags
    @FieldAlias("data")
    public Data data;

    /**
     * Adds the replacement number, products and delivery detail to the base record.
     */
    public static class Data extends ReportSkuRecord {
        @SerializationFlags
        @FieldAlias("replacementNumber")
        public String replacementNumber;

        @SerializationFlags
        @FieldAlias("products")
        public List<ReportSkuRecordProduct> products;

        @SerializationFlags
        @FieldAlias("deliveryDetail")
        public DeliveryDetail deliveryDetail;
    }
}
