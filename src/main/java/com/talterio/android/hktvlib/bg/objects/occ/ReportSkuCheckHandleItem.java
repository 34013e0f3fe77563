/*
 * Details for one handled report: contact name and phone, delivery time slot, refund method and
 * request number. All are plain strings that Gson fills from matching keys and that stay null when
 * a key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuCheckHandleItem {

    /**
     * Only this field uses the m prefix. The JSON names come from the annotations, not from the
     * field names, so the prefix has no effect on parsing.
     */
    @Expose
    @SerializedName("contactName")
    private String mContactName;

    @Expose
    @SerializedName("contactTel")
    private String contactTel;

    @Expose
    @SerializedName("deliveryTimeSlot")
    private String deliveryTimeSlot;

    @Expose
    @SerializedName("refundMethod")
    private String refundMethod;

    @Expose
    @SerializedName("requestNumber")
    private String requestNumber;

    /**
     * Plain accessors with no checks, and the setters accept null.
     */
    public String getContactName() {
        return mContactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getDeliveryTimeSlot() {
        return deliveryTimeSlot;
    }

    public String getRefundMethod() {
        return refundMethod;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setDeliveryTimeSlot(String deliveryTimeSlot) {
        this.deliveryTimeSlot = deliveryTimeSlot;
    }

    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }
}
