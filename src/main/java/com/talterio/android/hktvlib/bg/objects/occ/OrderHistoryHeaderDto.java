package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class OrderHistoryHeaderDto {

    /**
     * Read and written under the key "topBanner", not under the Java field name. Renaming the Java
     * field does not change that key.
     */
    @SerializationFlags
    @FieldAlias("topBanner")
    private OrderHistoryTopBanner orderHistoryTopBanner;

    public OrderHistoryTopBanner getOrderHistoryTopBanner() {
        return orderHistoryTopBanner;
    }

    public void setOrderHistoryTopBanner(OrderHistoryTopBanner orderHistoryTopBanner) {
        this.orderHistoryTopBanner = orderHistoryTopBanner;
    }

    @Override
    public String toString() {
        // The output uses the field name, not the "topBanner" key, so it does not match the
        // serialized form.
        return "OrderHistoryHeaderDto{" +
                "orderHistoryTopBanner=" + orderHistoryTopBanner +
                '}';
    }
}
