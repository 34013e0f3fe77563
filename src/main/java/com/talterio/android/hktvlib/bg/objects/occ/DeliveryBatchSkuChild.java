/*
 * Maps one bundle item's JSON keys onto m-prefixed fields, exposed through plain getters with no
 * setters, so an instance changes only through parsing. Quantity defaults to 0 when absent, and
 * the formatted unit price arrives as ready text.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One sku inside a bundle set of a delivery batch (DeliveryBatchSku's "categories" list), with
 * the report actions it allows.
 */
public class DeliveryBatchSkuChild {
    @Expose @SerializedName("name")
    private String mName;
    @Expose @SerializedName("code")
    private String mCode;
    @Expose @SerializedName("quantity")
    private int mQuantity;
    @Expose @SerializedName("consignmentEntry")
    private String mConsignmentEntry;
    @Expose @SerializedName("image")
    private String mImage;
    @Expose @SerializedName("unitPriceFormatted")
    private String mUnitPriceFormatted;
    /**
     * Starts as an empty list, so a response without "actionList" yields no actions rather than
     * null. A JSON null for the key would still be written into the field.
     */
    @Expose @SerializedName("actionList")
    private List<ReportReason> mReportSkuActions = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getConsignmentEntry() {
        return mConsignmentEntry;
    }

    public String getImage() {
        return mImage;
    }

    public String getUnitPriceFormatted() {
        return mUnitPriceFormatted;
    }

    public List<ReportReason> getReportSkuActions() {
        return mReportSkuActions;
    }
}
