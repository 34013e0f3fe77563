/*
 * Wraps the page header under the JSON key orderHistoryPage, which is the field name because no
 * SerializedName is given. getData and setData read and write that same field.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;

public class OrderHistoryPageResponseDto {

    @Expose
    public OrderHistoryHeaderDto orderHistoryPage;

    public OrderHistoryHeaderDto getData() {
        return orderHistoryPage;
    }

    public void setData(OrderHistoryHeaderDto data) {
        this.orderHistoryPage = data;
    }

    @Override
    public String toString() {
        return "OrderHistoryPageResponseDto{" +
                ", data=" + orderHistoryPage +
                '}';
    }
}
