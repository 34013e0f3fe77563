/*
 * Holds the Gson-mapped status of a food delivery order, adding to the fields inherited from
 * ExpressOrderStatusData the ordered products, the refund entries, the store details, a food
 * status code and the time of its last update. Gson fills the private fields by the JSON keys in
 * @SerializedName, so a Java name can differ from its key, as products fills foodProducts. The
 * getters and setters only read and write those fields and do no checks or copying.
 */
package com.talterio.android.hktvlib.bg.objects.express.foodDelivery;

import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusData;

import java.util.Date;
import java.util.List;

public class FoodDeliveryOrderStatusData extends ExpressOrderStatusData {

    /**
     * Filled from the JSON key products; there is no default list, so it stays null when the key
     * is absent.
     */
    @SerializedName("products")
    private List<FoodDeliveryProduct> foodProducts;

    /**
     * Null when the JSON has no refundData key, so callers must check before iterating.
     */
    @SerializedName("refundData")
    private List<FoodDeliveryRefundData> refundData;

    @SerializedName("storeData")
    private FoodDeliveryStoreData foodStoreData;

    @SerializedName("foodOrderStatusCode")
    private String foodOrderStatusCode;

    /**
     * Parsed by the Date handling of whichever Gson instance reads the JSON, so the accepted text
     * format depends on that instance.
     */
    @SerializedName("foodStatusUpdateTime")
    private Date foodStatusUpdateTime;

    public String getFoodOrderStatusCode() {
        return foodOrderStatusCode;
    }

    public List<FoodDeliveryProduct> getFoodProducts() {
        return foodProducts;
    }

    public Date getFoodStatusUpdateTime() {
        return foodStatusUpdateTime;
    }

    public FoodDeliveryStoreData getFoodStoreData() {
        return foodStoreData;
    }

    public List<FoodDeliveryRefundData> getRefundData() {
        return refundData;
    }

    public void setFoodOrderStatusCode(String foodOrderStatusCode) {
        this.foodOrderStatusCode = foodOrderStatusCode;
    }

    public void setFoodProducts(List<FoodDeliveryProduct> foodProducts) {
        this.foodProducts = foodProducts;
    }

    public void setFoodStatusUpdateTime(Date foodStatusUpdateTime) {
        this.foodStatusUpdateTime = foodStatusUpdateTime;
    }

    public void setFoodStoreData(FoodDeliveryStoreData foodStoreData) {
        this.foodStoreData = foodStoreData;
    }

    public void setRefundData(List<FoodDeliveryRefundData> refundData) {
        this.refundData = refundData;
    }
}
