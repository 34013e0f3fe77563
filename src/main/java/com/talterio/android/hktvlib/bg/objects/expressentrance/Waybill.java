/*
 * Delivery waybill record that Gson fills from JSON. It holds order and parent order numbers, a
 * customer key, the waybill number, a typed status plus a free-text delivery status, three long
 * time values and a Timeslot. The accessors only read and write the fields, with no checks or
 * conversions.
 */
package com.talterio.android.hktvlib.bg.objects.expressentrance;

import com.google.gson.annotations.Expose;

public class Waybill {

    @Expose
    private String orderNumber;

    @Expose
    private String parentOrderNumber;

    @Expose
    private String customerPk;

    @Expose
    private String waybillNumber;

    /**
     * Decoded through WaybillStatus; under Gson's enum handling, a string that matches no constant
     * leaves this null, as does a missing key.
     */
    @Expose
    private WaybillStatus waybillStatus;

    /**
     * Held as free text, separate from waybillStatus; nothing here keeps the two in step.
     */
    @Expose
    private String deliveryStatus;

    /**
     * Primitive long, like the two time fields below, so a missing key reads as 0, not null.
     */
    @Expose
    private long orderPlacedDateTime;

    @Expose
    private long logContainerLoadDateTime;

    @Expose
    private long deliveryDate;

    /**
     * Decoded the same way as waybillStatus, so an unknown or absent value leaves it null.
     */
    @Expose
    private Timeslot timeslot;

    public String getCustomerPk() {
        return customerPk;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public long getLogContainerLoadDateTime() {
        return logContainerLoadDateTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public long getOrderPlacedDateTime() {
        return orderPlacedDateTime;
    }

    public String getParentOrderNumber() {
        return parentOrderNumber;
    }

    public Timeslot getTimeslot() {
        return timeslot;
    }

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public WaybillStatus getWaybillStatus() {
        return waybillStatus;
    }

    public void setCustomerPk(String customerPk) {
        this.customerPk = customerPk;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setLogContainerLoadDateTime(long logContainerLoadDateTime) {
        this.logContainerLoadDateTime = logContainerLoadDateTime;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderPlacedDateTime(long orderPlacedDateTime) {
        this.orderPlacedDateTime = orderPlacedDateTime;
    }

    public void setParentOrderNumber(String parentOrderNumber) {
        this.parentOrderNumber = parentOrderNumber;
    }

    public void setTimeslot(Timeslot timeslot) {
        this.timeslot = timeslot;
    }

    public void setWaybillNumber(String waybillNumber) {
        this.waybillNumber = waybillNumber;
    }

    public void setWaybillStatus(WaybillStatus waybillStatus) {
        this.waybillStatus = waybillStatus;
    }
}
