/*
 * Detailed view of a single report request as mapped by Gson, including the reported product,
 * photos, remarks and whether the request can still be cancelled.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuRecordDetail {
    @SerializedName("requestPk")
    @Expose
    public String requestPk;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("deliveryPeriod")
    @Expose
    public String deliveryPeriod;
    @SerializedName("deliveryTime")
    @Expose
    public String deliveryTime;
    @SerializedName("statusUpdateTime")
    @Expose
    public String statusUpdateTime;
    /**
     * Primitive int, so an absent quantity reads as 0 rather than null.
     */
    @SerializedName("quantity")
    @Expose
    public int quantity;
    @SerializedName("action")
    @Expose
    public String action;
    @SerializedName("cancel")
    @Expose
    public cancel cancel;
    @SerializedName("uploadedPhotos")
    @Expose
    public List<String> uploadedPhotos;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("product")
    @Expose
    public ReportSkuRecordProduct product;
    @SerializedName("csRemark")
    @Expose
    public String csRemark;

    /**
     * Nested type named like the field above it. enableCancel is a Boolean and stays null when its
     * key is absent, so unboxing it without a check throws.
     */
    public static class cancel {
        @SerializedName("alert")
        @Expose
        public String alert;
        @SerializedName("enableCancel")
        @Expose
        public Boolean enableCancel;
    }
}
