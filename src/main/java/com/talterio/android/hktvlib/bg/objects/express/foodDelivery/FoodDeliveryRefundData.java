/*
 * Holds one refunded item of a food delivery order as Gson reads it: its name, order entry id,
 * quantity and refund time.
 */
package com.talterio.android.hktvlib.bg.objects.express.foodDelivery;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FoodDeliveryRefundData {

    /**
     * Read from the JSON key productName, not name, even though the getter is getName.
     */
    @SerializedName("productName")
    private String name;

    @SerializedName("orderEntryId")
    private String orderEntryId;

    @SerializedName("quantity")
    private double quantity;

    /**
     * The text format it accepts follows the Date handling of the Gson instance that reads it.
     */
    @SerializedName("refundTime")
    private Date refundTime;

    public String getName() {
        return name;
    }

    public String getOrderEntryId() {
        return orderEntryId;
    }

    public double getQuantity() {
        return quantity;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderEntryId(String orderEntryId) {
        this.orderEntryId = orderEntryId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setRefundTime(Date refundTime) {
        this.refundTime = refundTime;
    }
}
