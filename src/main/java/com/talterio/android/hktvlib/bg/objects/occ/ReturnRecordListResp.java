package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * The data object inherits creationDate, requestNumber and updateTime from ReportSkuRecord.
 */
public class ReturnRecordListResp {
    @FieldAlias("status")
    @SerializationFlags
    public String status;
    @FieldAlias("data")
    @SerializationFlags
    public Data data;

    /**
     * Fields from ReportSkuRecord deserialize together with these fields, provided the serializer
     * includes inherited fields.
     */
    public static class Data extends ReportSkuRecord{
        @FieldAlias("deliveryDetail")
        @SerializationFlags
        public DeliveryDetail deliveryDetail;
        @FieldAlias("remark")
        @SerializationFlags
        public String remark;
        @FieldAlias("returnDate")
        @SerializationFlags
        public String returnDate;
        @FieldAlias("products")
        @SerializationFlags
        public List<ReportSkuRecordProduct> products;
    }
}
