/*
 * Holds product details attached to a community entry, as read by Gson: category, brand, store and
 * product names, a URL, images, labels and a price list. Every field has a plain getter and setter
 * with no checks. Two boolean flags map to separate JSON keys and stay independent of each other.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Product {
    @Expose
    @SerializedName("mainCategoryName")
    private String mainCategoryName;

    /**
     * Images here use QuestionImageItem, the image type from the Q&A models, rather than
     * CommunityImage.
     */
    @Expose
    @SerializedName("images")
    private List<QuestionImageItem> images;

    @Expose
    @SerializedName("brandName")
    private String brandName;

    /**
     * Both "isPrimarySku" and "primarySku" are read. They are independent primitives that default
     * to false when missing, so either may be the one the server sends.
     */
    @Expose
    @SerializedName("isPrimarySku")
    private boolean isPrimarySku;

    @Expose
    @SerializedName("primarySku")
    private boolean primarySku;

    @Expose
    @SerializedName("storeName")
    private String storeName;

    @Expose
    @SerializedName("productName")
    private String productName;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("labels")
    private List<LabelsItem> labels;

    /**
     * Prices reuse the nested CommunityBaseData.PriceList type. The list is null when the key is
     * absent.
     */
    @Expose
    @SerializedName("priceList")
    private List<CommunityBaseData.PriceList> priceList;

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public void setImages(List<QuestionImageItem> images) {
        this.images = images;
    }

    public List<QuestionImageItem> getImages() {
        return images;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setIsPrimarySku(boolean isPrimarySku) {
        this.isPrimarySku = isPrimarySku;
    }

    /**
     * isIsPrimarySku reads the isPrimarySku field, while isPrimarySku() below reads primarySku.
     * The names are easy to swap by mistake.
     */
    public boolean isIsPrimarySku() {
        return isPrimarySku;
    }

    public void setPrimarySku(boolean primarySku) {
        this.primarySku = primarySku;
    }

    public boolean isPrimarySku() {
        return primarySku;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLabels(List<LabelsItem> labels) {
        this.labels = labels;
    }

    public List<LabelsItem> getLabels() {
        return labels;
    }

    public void setPriceList(List<CommunityBaseData.PriceList> priceList) {
        this.priceList = priceList;
    }

    public List<CommunityBaseData.PriceList> getPriceList() {
        return priceList;
    }

    /**
     * toString quotes every value, including the booleans and the two lists.
     */
    @Override
    public String toString() {
        return
                "Product{" +
                        "mainCategoryName = '" + mainCategoryName + '\'' +
                        ",images = '" + images + '\'' +
                        ",brandName = '" + brandName + '\'' +
                        ",isPrimarySku = '" + isPrimarySku + '\'' +
                        ",primarySku = '" + primarySku + '\'' +
                        ",storeName = '" + storeName + '\'' +
                        ",productName = '" + productName + '\'' +
                        ",url = '" + url + '\'' +
                        ",labels = '" + labels + '\'' +
                        ",priceList = '" + priceList + '\'' +
                        "}";
    }
}
