/*
 * Carries the body of an express order status reply as Gson fills it. Fee and price amounts are
 * doubles, status codes are strings, several timestamps are Date, and nested objects hold the
 * address, products, store, status history and delivery partner. Gson writes each field from the
 * JSON key in its @SerializedName, and the getters and setters only pass values through, with no
 * checks or derived totals. Amounts such as totalPrice are stored as sent, so nothing here keeps
 * them consistent with the products list or the fees.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ExpressOrderStatusData {
    /**
     * Money amounts are binary doubles, so sums computed from them may not be exact: 0.1 + 0.2
     * gives 0.30000000000000004. Display code should round these values rather than compare them
     * for equality.
     */
    @SerializedName("administrativeFee")
    private double administrativeFee;
    /**
     * Holds a list of reasons at order level, while each product's refund data carries a single
     * reason string.
     */
    @SerializedName("cancelReason")
    private List<String> cancelReason;
    /**
     * Null when the reply has no customerAddress object, and lat and lng inside it fall back to
     * 0.0 if their keys are missing.
     */
    @SerializedName("customerAddress")
    private ExpressOrderStatusGeoloc customerAddress;
    @SerializedName("customerOrderStatusCode")
    private String customerOrderStatusCode;
    /**
     * Date fields are parsed with the date format of the Gson instance in use. A string it cannot
     * parse makes the whole deserialization fail rather than leaving this field null.
     */
    @SerializedName("customerStatusUpdateTime")
    private Date customerStatusUpdateTime;
    @SerializedName("deliveryEnd")
    private Date deliveryEnd;
    @SerializedName("deliveryFee")
    private double deliveryFee;
    @SerializedName("deliveryStart")
    private Date deliveryStart;
    @SerializedName("discount")
    private double discount;
    /**
     * Reads false both when the key says false and when the key is absent.
     */
    @SerializedName("instant")
    private boolean instant;
    @SerializedName("mallDollar")
    private double mallDollar;
    @SerializedName("netPrice")
    private double netPrice;
    @SerializedName("orderCode")
    private String orderCode;
    /**
     * Status history entries are kept in the order the JSON array lists them, with no sorting by
     * timestamp here.
     */
    @SerializedName("orderDetailProcess")
    private List<ExpressOrderStatusDetailProcess> orderDetailProcess;
    @SerializedName("orderStatusCode")
    private String orderStatusCode;
    /**
     * Null if the key is missing, and getProducts returns this same list, so edits by the caller
     * change this object.
     */
    @SerializedName("products")
    private List<ExpressOrderStatusProduct> products;
    @SerializedName("serviceType")
    private String serviceType;
    /**
     * Stored apart from customerStatusUpdateTime: the two status codes and their update times are
     * filled independently and may differ.
     */
    @SerializedName("statusUpdateTime")
    private Date statusUpdateTime;
    @SerializedName("storeData")
    private ExpressOrderStatusStoreData storeData;
    @SerializedName("totalPrice")
    private double totalPrice;
    @SerializedName("totalPromotionDiscount")
    private double totalPromotionDiscount;
    @SerializedName("totalRefundAmount")
    private double totalRefundAmount;
    @SerializedName("totalRefundMallDollar")
    private double totalRefundMallDollar;
    /**
     * Holds the partner contact fields and the predicted start and end times. It stays null when
     * the reply leaves it out, so callers must check it before reading those times.
     */
    @SerializedName("zeekData")
    private ExpressOrderStatusZeekData zeekData;

    public double getAdministrativeFee() {
        return administrativeFee;
    }

    public List<String> getCancelReason() {
        return cancelReason;
    }

    public ExpressOrderStatusGeoloc getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerOrderStatusCode() {
        return customerOrderStatusCode;
    }

    public Date getCustomerStatusUpdateTime() {
        return customerStatusUpdateTime;
    }

    public Date getDeliveryEnd() {
        return deliveryEnd;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public Date getDeliveryStart() {
        return deliveryStart;
    }

    public double getDiscount() {
        return discount;
    }

    public double getMallDollar() {
        return mallDollar;
    }

    public double getNetPrice() {
        return netPrice;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public List<ExpressOrderStatusDetailProcess> getOrderDetailProcess() {
        return orderDetailProcess;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public List<ExpressOrderStatusProduct> getProducts() {
        return products;
    }

    public String getServiceType() {
        return serviceType;
    }

    public Date getStatusUpdateTime() {
        return statusUpdateTime;
    }

    public ExpressOrderStatusStoreData getStoreData() {
        return storeData;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalPromotionDiscount() {
        return totalPromotionDiscount;
    }

    public double getTotalRefundAmount() {
        return totalRefundAmount;
    }

    public double getTotalRefundMallDollar() {
        return totalRefundMallDollar;
    }

    public ExpressOrderStatusZeekData getZeekData() {
        return zeekData;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setAdministrativeFee(double administrativeFee) {
        this.administrativeFee = administrativeFee;
    }

    public void setCancelReason(List<String> cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCustomerAddress(ExpressOrderStatusGeoloc customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerOrderStatusCode(String customerOrderStatusCode) {
        this.customerOrderStatusCode = customerOrderStatusCode;
    }

    public void setCustomerStatusUpdateTime(Date customerStatusUpdateTime) {
        this.customerStatusUpdateTime = customerStatusUpdateTime;
    }

    public void setDeliveryEnd(Date deliveryEnd) {
        this.deliveryEnd = deliveryEnd;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDeliveryStart(Date deliveryStart) {
        this.deliveryStart = deliveryStart;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public void setMallDollar(double mallDollar) {
        this.mallDollar = mallDollar;
    }

    public void setNetPrice(double netPrice) {
        this.netPrice = netPrice;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderDetailProcess(List<ExpressOrderStatusDetailProcess> orderDetailProcess) {
        this.orderDetailProcess = orderDetailProcess;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public void setProducts(List<ExpressOrderStatusProduct> products) {
        this.products = products;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatusUpdateTime(Date statusUpdateTime) {
        this.statusUpdateTime = statusUpdateTime;
    }

    public void setStoreData(ExpressOrderStatusStoreData storeData) {
        this.storeData = storeData;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalPromotionDiscount(double totalPromotionDiscount) {
        this.totalPromotionDiscount = totalPromotionDiscount;
    }

    public void setTotalRefundAmount(double totalRefundAmount) {
        this.totalRefundAmount = totalRefundAmount;
    }

    public void setTotalRefundMallDollar(double totalRefundMallDollar) {
        this.totalRefundMallDollar = totalRefundMallDollar;
    }

    public void setZeekData(ExpressOrderStatusZeekData zeekData) {
        this.zeekData = zeekData;
    }
}
