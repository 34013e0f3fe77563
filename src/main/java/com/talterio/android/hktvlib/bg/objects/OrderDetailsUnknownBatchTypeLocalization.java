/*
 * Shaped like OrderDetailsBatchTypeLocalization but holds a single OrderDetailsBatchStatusGroup
 * rather than a list, beside the batch name text colour; OrderDetailsPageLocalization keeps one as
 * its unknownBatchTypePlaceholder.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.Expose;

public class OrderDetailsUnknownBatchTypeLocalization {

    @Expose private String batchNameTextColor;
    @Expose private OrderDetailsBatchStatusGroup statusGroup;

    public String getBatchNameTextColor() {
        return batchNameTextColor;
    }

    public OrderDetailsBatchStatusGroup getStatusGroup() {
        return statusGroup;
    }

    public void setBatchNameTextColor(String batchNameTextColor) {
        this.batchNameTextColor = batchNameTextColor;
    }

    public void setStatusGroup(OrderDetailsBatchStatusGroup statusGroup) {
        this.statusGroup = statusGroup;
    }
}
