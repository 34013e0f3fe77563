/*
 * Describes one chosen option of a food delivery item and uses the same JSON keys as
 * FoodDeliveryProduct, except for remark. An option can carry its own optionList of further
 * options, so options form a tree of any depth. Code that walks the tree has to recurse and handle
 * a null list at each level, because Gson leaves a missing key as null.
 */
package com.talterio.android.hktvlib.bg.objects.express.foodDelivery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodDeliveryProductOption {

    @SerializedName("formattedPrice")
    private String formattedPrice;

    @SerializedName("formattedSubTotal")
    private String formattedSubTotal;

    @SerializedName("name")
    private String name;

    /**
     * Nested options of the same type; for example an option whose optionList holds A, where A in
     * turn holds B, gives a three-level tree, and B's getOptionList returns null if its JSON has
     * no optionList key.
     */
    @SerializedName("optionList")
    private List<FoodDeliveryProductOption> optionList;

    @SerializedName("orderEntryId")
    private String orderEntryId;

    /**
     * price and subTotal hold numbers, while formattedPrice and formattedSubTotal hold display
     * strings; nothing here keeps the two in step, so setting one leaves the other unchanged.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("quantity")
    private double quantity;

    @SerializedName("subTotal")
    private double subTotal;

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

    public double getSubTotal() {
        return subTotal;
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

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }
}
