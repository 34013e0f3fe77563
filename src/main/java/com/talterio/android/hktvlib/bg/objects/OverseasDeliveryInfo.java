package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The delivery fee of one overseas region in the cart (read by Gson from the cart's
 * "overseasDeliveryInfo" list): its label, the formatted price and a message shown beside it.
 */
public class OverseasDeliveryInfo {
    @Expose
    @SerializedName("label")
    private OCCCartDeliveryInfoLabel label;
    /**
     * A formatted string for display, not a number to add up; null when the key is absent.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("deliveryFeeMessage")
    private String deliveryFeeMessage;

    public OCCCartDeliveryInfoLabel getLabel() {
        return label;
    }

    public String getPrice() {
        return price;
    }

    public String getDeliveryFeeMessage() {
        return deliveryFeeMessage;
    }
}
