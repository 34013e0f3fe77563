/*
 * Holds refund details for one product, as Gson maps them from JSON keys of the same names: the
 * reason, quantity, refunded amount, refunded mall dollar and refund time.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ExpressOrderStatusRefundData {
    @SerializedName("cancelReason")
    private String cancelReason;
    /**
     * Defaults to 0, and the amounts to 0.0, when their keys are absent, so an empty refund object
     * reads like a refund of nothing.
     */
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("refundAmount")
    private double refundAmount;
    @SerializedName("refundMallDollar")
    private double refundMallDollar;
    /**
     * Parsed with the Gson instance's date format, and null if the key is absent.
     */
    @SerializedName("refundTime")
    private Date refundTime;

    public String getCancelReason() {
        return cancelReason;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public double getRefundMallDollar() {
        return refundMallDollar;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundMallDollar(double refundMallDollar) {
        this.refundMallDollar = refundMallDollar;
    }

    public void setRefundTime(Date refundTime) {
        this.refundTime = refundTime;
    }
}
