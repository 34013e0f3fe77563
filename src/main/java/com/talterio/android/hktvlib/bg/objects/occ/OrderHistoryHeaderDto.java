/*
 * Holds the order history page's top banner, which Gson maps from the JSON key topBanner into a
 * private field reached through the getter and setter. toString prints the banner's own toString,
 * or null when the banner is unset.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class OrderHistoryHeaderDto {

    @Expose
    @SerializedName("topBanner")
    private OrderHistoryTopBanner orderHistoryTopBanner;

    public OrderHistoryTopBanner getOrderHistoryTopBanner() {
        return orderHistoryTopBanner;
    }

    public void setOrderHistoryTopBanner(OrderHistoryTopBanner orderHistoryTopBanner) {
        this.orderHistoryTopBanner = orderHistoryTopBanner;
    }

    @Override
    public String toString() {
        return "OrderHistoryHeaderDto{" +
                "orderHistoryTopBanner=" + orderHistoryTopBanner +
                '}';
    }
}
