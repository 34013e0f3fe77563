package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Detail of one report request. quantity is a primitive int, so it reads 0 when absent, whereas
 * enableCancel in the nested class stays null when absent.
 */
public class ReportSkuRecordDetail {
    @FieldAlias("requestPk")
    @SerializationFlags
    public String requestPk;
    @FieldAlias("status")
    @SerializationFlags
    public String status;
    @FieldAlias("deliveryPeriod")
    @SerializationFlags
    public String deliveryPeriod;
    @FieldAlias("deliveryTime")
    @SerializationFlags
    public String deliveryTime;
    @FieldAlias("statusUpdateTime")
    @SerializationFlags
    public String statusUpdateTime;
    @FieldAlias("quantity")
    @SerializationFlags
    public int quantity;
    @FieldAlias("action")
    @SerializationFlags
    public String action;
    @FieldAlias("cancel")
    @SerializationFlags
    public cancel cancel;
    @FieldAlias("uploadedPhotos")
    @SerializationFlags
    public List<String> uploadedPhotos;
    @FieldAlias("description")
    @SerializationFlags
    public String description;
    @FieldAlias("product")
    @SerializationFlags
    public ReportSkuRecordProduct product;
    @FieldAlias("csRemark")
    @SerializationFlags
    public String csRemark;

    /**
     * The lowercase name matches the field that holds it, so inside ReportSkuRecordDetail the
     * simple name cancel refers to both the type and the field.
     */
    public static class cancel {
        @FieldAlias("alert")
        @SerializationFlags
        public String alert;
        @FieldAlias("enableCancel")
        @SerializationFlags
        public Boolean enableCancel;
    }
}
