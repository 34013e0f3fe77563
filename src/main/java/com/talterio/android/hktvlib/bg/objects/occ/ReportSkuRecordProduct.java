/*
 * One product line inside a report record or summary, with its status, reason, quantity, chosen
 * action, and price and image strings ready for display.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuRecordProduct {

    /**
     * Known action strings; the exchange constant's value is "replacement", and nothing in this
     * class compares either one against chosenAction.
     */
    public static final String REPORT_ACTION_REFUND = "refund";
    public static final String REPORT_ACTION_EXCHANGE = "replacement";

    @SerializedName("requestPk")
    @Expose
    public String requestPk;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("deliveryTime")
    @Expose
    public String deliveryTime;
    @SerializedName("statusUpdateTime")
    @Expose
    public String statusUpdateTime;
    @SerializedName("reportReason")
    @Expose
    public String reportReason;
    /**
     * Primitive int, so a missing quantity becomes 0.
     */
    @SerializedName("quantity")
    @Expose
    public int quantity;
    @SerializedName("chosenAction")
    @Expose
    public String chosenAction;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("unitPriceFormatted")
    @Expose
    public String unitPriceFormatted;
    @SerializedName("totalPriceFormatted")
    @Expose
    public String totalPriceFormatted;
    @SerializedName("packingSpec")
    @Expose
    public String packingSpec;
}
