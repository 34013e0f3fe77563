package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The contact and handling details for one handled request.
 */
public class ReportSkuCheckHandleItem {

    /**
     * Only the contact name uses the m prefix; the wire names come from the aliases, so this
     * difference does not change parsing.
     */
    @SerializationFlags
    @FieldAlias("contactName")
    private String mContactName;

    @SerializationFlags
    @FieldAlias("contactTel")
    private String contactTel;

    @SerializationFlags
    @FieldAlias("deliveryTimeSlot")
    private String deliveryTimeSlot;

    /**
     * Kept as the raw string sent by the server, with no checking on parse.
     */
    @SerializationFlags
    @FieldAlias("refundMethod")
    private String refundMethod;

    @SerializationFlags
    @FieldAlias("requestNumber")
    private String requestNumber;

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
