/*
 * Localization settings for one batch type: a text colour for the batch name and the list of
 * status groups for that batch. OrderDetailsPageLocalization maps each OrderDetailsBatchType to
 * one of these objects, and Gson fills both fields through @Expose.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import com.google.gson.annotations.Expose;

public class OrderDetailsBatchTypeLocalization {

    @Expose private String batchNameTextColor;
    @Expose private List<OrderDetailsBatchStatusGroup> statusGroups;

    public String getBatchNameTextColor() {
        return batchNameTextColor;
    }

    public List<OrderDetailsBatchStatusGroup> getStatusGroups() {
        return statusGroups;
    }

    public void setBatchNameTextColor(String batchNameTextColor) {
        this.batchNameTextColor = batchNameTextColor;
    }

    public void setStatusGroups(List<OrderDetailsBatchStatusGroup> statusGroups) {
        this.statusGroups = statusGroups;
    }
}
