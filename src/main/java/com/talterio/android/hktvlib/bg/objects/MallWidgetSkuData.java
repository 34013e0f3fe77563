/*
 * Holds one product entry as Gson reads it from JSON, with each @Expose field bound to the JSON
 * key named in @SerializedName. Once the object is filled, getOCCProductForKafka copies a subset
 * of these fields into a fresh OCCProduct. productBrief is the one field with no annotations, so
 * it is filled only through setProductBrief.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MallWidgetSkuData {

    /**
     * A primitive int, so it reads 0 when the JSON has no "id" key.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("itemBrand")
    private String itemBrand;

    @Expose
    @SerializedName("itemCategory")
    private String itemCategory;

    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("mabsRefId")
    private String mabsRefId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * BigDecimal keeps the decimal amount exact; it stays null when the key is absent.
     */
    @Expose
    @SerializedName("price")
    private BigDecimal price;

    private OCCProduct productBrief;

    @Expose
    @SerializedName("recommendationSourceId")
    private String recommendationSourceId;

    @Expose
    @SerializedName("skuStoreGroupName")
    private String skuStoreGroupName;

    @Expose
    @SerializedName("specUnit")
    private String specUnit;

    @Expose
    @SerializedName("storeCode")
    private String storeCode;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("virtualStoreCode")
    private String virtualStoreCode;

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getItemBrand() {
        return this.itemBrand;
    }

    public String getItemCategory() {
        return this.itemCategory;
    }

    public String getMabsRefId() {
        return this.mabsRefId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Builds a new OCCProduct on every call. virtualStoreCode goes to storeId and storeCode goes
     * to storeCodeOriginal. The URL, image, spec unit and store group fields are not copied.
     */
    public OCCProduct getOCCProductForKafka() {
        OCCProduct product = new OCCProduct();
        product.setBrandName(getItemBrand());
        product.setPrimaryCatCode(getItemCategory());
        product.setStoreId(getVirtualStoreCode());
        // The int id becomes a string, so 123 gives "123" and an absent id gives "0".
        product.setId(String.valueOf(getId()));
        product.setName(getName());
        product.setValue(getPrice());
        product.setStoreCodeOriginal(getStoreCode());
        product.setMabsRefId(getMabsRefId());
        return product;
    }

    public BigDecimal getPrice() {
        return this.price;
    }

    public OCCProduct getProductBrief() {
        return this.productBrief;
    }
    public String getSkuStoreGroupName() {
        return this.skuStoreGroupName;
    }

    public String getSpecUnit() {
        return this.specUnit;
    }

    public String getStoreCode() {
        return this.storeCode;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVirtualStoreCode() {
        return this.virtualStoreCode;
    }

    public void setProductBrief(OCCProduct occProduct) {
        this.productBrief = occProduct;
    }

}
