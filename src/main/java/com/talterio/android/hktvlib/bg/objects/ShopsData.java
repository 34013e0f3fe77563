/*
 * Describes one shop SKU in a listing: prices kept as strings, Chinese and English names, a main
 * photo, store identifiers and a nested store display. Gson fills the annotated fields, and
 * storeDisplay goes through StoreDisplayDeserializer, which reads the JSON value as a string and
 * parses that text a second time into the algolia StoreDisplay using the Gson instance from
 * GsonUtils.get(). The other store fields are read and written through plain accessors.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

/**
 * Listing entry for one shop SKU. Only fields carrying a SerializedName are bound to the JSON key
 * named there; storeIcon, storeName, storeKeyword and storeParams have no alias and are filled
 * only through setters or left null.
 */
public class ShopsData {
    /**
     * Starts as an empty list, so a newly constructed object has no null here; the field is public
     * and the setter or a payload can replace it with another list or with null.
     */
    @SerializedName("displayInHktvmallCategory")
    @Expose
    public List<String> displayInHktvmallCategory = new ArrayList<String>();

    @SerializedName("mainPhoto")
    @Expose
    private String mainPhoto;

    /**
     * originalPrice and sellingPrice are held as strings, so any arithmetic needs the caller to
     * parse them first.
     */
    @SerializedName("originalPrice")
    @Expose
    private String originalPrice;

    @SerializedName("sellingPrice")
    @Expose
    private String sellingPrice;

    @SerializedName("skuNameCh")
    @Expose
    private String skuNameCh;

    @SerializedName("skuNameEn")
    @Expose
    private String skuNameEn;

    @SerializedName("storeCode")
    @Expose
    private String storeCode;

    private String storeIcon;

    private String storeName;

    @SerializedName("storeSkuId")
    @Expose
    private String storeSkuId;

    /**
     * Uses the adapter in place of a SerializedName; the deserializer gets the raw JSON value and
     * does the nested parse itself.
     */
    @JsonAdapter(StoreDisplayDeserializer.class)
    @Expose
    private com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay storeDisplay;

    private String storeKeyword;

    private String storeParams;

    public String getMainPhoto() {
        return mainPhoto;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getSkuNameCh() {
        return skuNameCh;
    }

    public String getSkuNameEn() {
        return skuNameEn;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay getStoreDisplay() {
        return storeDisplay;
    }

    public String getStoreIcon() {
        return storeIcon;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreSkuId() {
        return storeSkuId;
    }

    /**
     * Replaces the list reference itself, so the default empty list is dropped; passing null
     * leaves the field null.
     */
    public void setDisplayInHktvmallCategory(List<String> displayInHktvmallCategory) {
        this.displayInHktvmallCategory = displayInHktvmallCategory;
    }

    public void setMainPhoto(String mainPhoto) {
        this.mainPhoto = mainPhoto;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setSkuNameCh(String skuNameCh) {
        this.skuNameCh = skuNameCh;
    }

    public void setSkuNameEn(String skuNameEn) {
        this.skuNameEn = skuNameEn;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreDisplay(com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay storeDisplay) {
        this.storeDisplay = storeDisplay;
    }

    public void setStoreIcon(String storeIcon) {
        this.storeIcon = storeIcon;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreSkuId(String storeSkuId) {
        this.storeSkuId = storeSkuId;
    }

    // The store display arrives as a JSON string that is parsed separately
    public static class StoreDisplayDeserializer implements JsonDeserializer {
        @Override
        public com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // The value must be a JSON string whose text is an encoded object: getAsString unwraps
            // it to that text, and fromJson then builds the result. A JSON object in this position
            // makes getAsString throw instead of parsing.
            return GsonUtils.get()
                    .fromJson(json.getAsString(), com.talterio.android.hktvlib.bg.objects.algolia.StoreDisplay.class);
        }
    }
}
