/*
 * Describes one group of order batch statuses: the status codes that belong to the group, a
 * progress image URL, and four flags (failToDeliverStatus, cancelNoRefundStatus,
 * cancelRefundStatus, csProcessingStatus). Every field carries Gson's @Expose, so the fields are
 * still read and written when Gson is built to skip unannotated fields. The setters let code build
 * or adjust a group by hand. OrderDetailsBatchTypeLocalization holds a list of these groups, and
 * OrderDetailsPageLocalization and OrderDetailsUnknownBatchTypeLocalization each hold a single
 * one.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import com.google.gson.annotations.Expose;

public class OrderDetailsBatchStatusGroup {

    @Expose private String progressImageUrl;
    /**
     * The getter returns this same list instance, so a caller that edits it changes the group. The
     * field is null if the JSON omits it.
     */
    @Expose private List<String> statusCodes;
    @Expose private boolean failToDeliverStatus;
    @Expose private boolean cancelNoRefundStatus;
    @Expose private boolean cancelRefundStatus;
    @Expose private boolean csProcessingStatus;

    public String getProgressImageUrl() {
        return progressImageUrl;
    }

    public List<String> getStatusCodes() {
        return statusCodes;
    }

    public boolean isCancelNoRefundStatus() {
        return cancelNoRefundStatus;
    }

    public boolean isCancelRefundStatus() {
        return cancelRefundStatus;
    }
    
    public boolean isCsProcessingStatus() {
        return csProcessingStatus;
    }

    public boolean isFailToDeliverStatus() {
        return failToDeliverStatus;
    }

    public void setCancelNoRefundStatus(boolean cancelNoRefundStatus) {
        this.cancelNoRefundStatus = cancelNoRefundStatus;
    }

    public void setCancelRefundStatus(boolean cancelRefundStatus) {
        this.cancelRefundStatus = cancelRefundStatus;
    }

    public void setCsProcessingStatus(boolean csProcessingStatus) {
        this.csProcessingStatus = csProcessingStatus;
    }

    public void setFailToDeliverStatus(boolean failToDeliverStatus) {
        this.failToDeliverStatus = failToDeliverStatus;
    }

    public void setProgressImageUrl(String progressImageUrl) {
        this.progressImageUrl = progressImageUrl;
    }

    public void setStatusCodes(List<String> statusCodes) {
        this.statusCodes = statusCodes;
    }
}
