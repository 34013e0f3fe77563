/*
 * Describes one item of a food delivery order: its price and subtotal both as numbers and as
 * preformatted strings, its quantity, a remark and a list of chosen options, all read by Gson
 * through @SerializedName keys. The four-argument constructor builds an item outside of JSON and
 * marks it as refunded with a refund time. isRefund and refundTime have no @SerializedName key and
 * no setter, so that constructor is the only code here that gives them values.
 */
package com.talterio.android.hktvlib.bg.objects.express.foodDelivery;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FoodDeliveryProduct {

    /**
     * Leaves every field at its Java default, so isRefund is false and refundTime is null.
     */
    public FoodDeliveryProduct() {
    }

    /**
     * Builds a refund line from values that match the fields of FoodDeliveryRefundData; for
     * example ("E1", 2, "Noodles", t) gives orderEntryId E1, quantity 2, name Noodles, isRefund
     * true and refundTime t, while prices, subtotals, remark and options stay 0 or null.
     */
    public FoodDeliveryProduct(String productId, double quantity, String productName, Date refundTime) {
        orderEntryId = productId;
        this.quantity = quantity;
        name = productName;
        isRefund = true;
        this.refundTime = refundTime;
    }

    @SerializedName("formattedPrice")
    private String formattedPrice;

    @SerializedName("formattedSubTotal")
    private String formattedSubTotal;

    @SerializedName("name")
    private String name;

    @SerializedName("optionList")
    private List<FoodDeliveryProductOption> optionList;

    @SerializedName("orderEntryId")
    private String orderEntryId;

    @SerializedName("price")
    private double price;

    /**
     * Kept as a double, so fractional quantities pass through as they come.
     */
    @SerializedName("quantity")
    private double quantity;

    @SerializedName("remark")
    private String remark;

    @SerializedName("subTotal")
    private double subTotal;

    /**
     * Only the refund constructor sets this to true; no setter changes it afterwards.
     */
    private boolean isRefund = false;

    /**
     * Stays null for items built by the no-argument constructor.
     */
    private Date refundTime;

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getFormattedSubTotal() {
        return formattedSubTotal;
    }

    public String getName() {
        return name;
    }

    public List<FoodDeliveryProductOption> getOptionList() {
        return optionList;
    }

    public String getOrderEntryId() {
        return orderEntryId;
    }

    public double getPrice() {
        return price;
    }

    public double getQuantity() {
        return quantity;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public String getRemark() {
        return remark;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setFormattedSubTotal(String formattedSubTotal) {
        this.formattedSubTotal = formattedSubTotal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionList(List<FoodDeliveryProductOption> optionList) {
        this.optionList = optionList;
    }

    public void setOrderEntryId(String orderEntryId) {
        this.orderEntryId = orderEntryId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }
}
