/*
 * Holds the data for the exchange form: a header, delivery address and remark, and three product
 * lists for returns, replacements and standard delivery. It also holds the offered delivery time
 * slots, one separate time slot, and prefilled contact name and phone.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportExchangeSkuListData {
    @Expose
    @SerializedName("header")
    public String header;

    @Expose
    @SerializedName("deliveryAddress")
    public String deliveryAddress;

    @Expose
    @SerializedName("deliveryAddressRemark")
    public String deliveryAddressRemark;

    @Expose
    @SerializedName("returnProducts")
    public List<ReportSkuRecordProduct> returnProducts;

    @Expose
    @SerializedName("replacementProducts")
    public List<ReportSkuRecordProduct> replacementProducts;

    @Expose
    @SerializedName("standardDeliveryProducts")
    public List<ReportSkuRecordProduct> standardDeliveryProducts;

    /**
     * The full list of slots offered for choosing.
     */
    @Expose
    @SerializedName("deliveryTimeSlots")
    public List<ReportExchangeDeliveryTimeSlot> deliveryTimeSlots;

    /**
     * A single slot held apart from the list above, under its own JSON key.
     */
    @Expose
    @SerializedName("deliveryTimeSlot")
    public ReportExchangeDeliveryTimeSlot deliveryTimeSlot;

    @Expose
    @SerializedName("prefillContactName")
    public String prefillContactName;

    @Expose
    @SerializedName("prefillContactTel")
    public String prefillContactTel;

}
