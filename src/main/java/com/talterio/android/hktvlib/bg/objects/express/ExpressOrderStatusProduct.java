/*
 * Describes one product line in an express order: prices, quantity, text fields, spec value and
 * unit, and optional refund data, all filled by Gson from the matching JSON keys. Besides the
 * no-argument constructor, the class offers a copy constructor that duplicates every field from
 * another instance.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

public class ExpressOrderStatusProduct {
    /**
     * Prices are stored as sent and nothing here recomputes totalPrice from unitPrice and
     * quantity. A product with unitPrice 12.5 and quantity 2 keeps whatever totalPrice the reply
     * gave.
     */
    @SerializedName("unitPrice")
    private double unitPrice;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("totalPrice")
    private double totalPrice;
    @SerializedName("description")
    private String description;
    @SerializedName("unitDiscountPrice")
    private double unitDiscountPrice;
    @SerializedName("productName")
    private String productName;
    @SerializedName("remark")
    private String remark;
    @SerializedName("specValue")
    private double specValue;
    @SerializedName("specUnit")
    private String specUnit;
    /**
     * Null when the product has no refund entry in the JSON.
     */
    @SerializedName("refundData")
    private ExpressOrderStatusRefundData refundData;

    /**
     * Needed because declaring the copy constructor removes Java's implicit default constructor,
     * and Gson uses a no-argument constructor to create instances when one exists.
     */
    public ExpressOrderStatusProduct() {}

    public String getDescription() {
        return description;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public ExpressOrderStatusRefundData getRefundData() {
        return refundData;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpecUnit() {
        return specUnit;
    }

    public double getSpecValue() {
        return specValue;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getUnitDiscountPrice() {
        return unitDiscountPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRefundData(ExpressOrderStatusRefundData refundData) {
        this.refundData = refundData;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
    }

    public void setSpecValue(double specValue) {
        this.specValue = specValue;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitDiscountPrice(double unitDiscountPrice) {
        this.unitDiscountPrice = unitDiscountPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Makes a shallow copy. Primitives are copied by value and strings are shared but immutable,
     * while refundData is the same object, so changing it through the copy also changes the
     * source. Passing null throws a NullPointerException on the first field read.
     */
    public ExpressOrderStatusProduct(ExpressOrderStatusProduct product) {
        this.unitPrice = product.unitPrice;
        this.quantity = product.quantity;
        this.totalPrice = product.totalPrice;
        this.description = product.description;
        this.unitDiscountPrice = product.unitDiscountPrice;
        this.productName = product.productName;
        this.remark = product.remark;
        this.specValue = product.specValue;
        this.specUnit = product.specUnit;
        this.refundData = product.refundData;
    }
}
