/*
 * Search hit source document that adds photo, price, name, link, description, category and
 * store-SKU fields to the fields it inherits. Prices and ids are kept as strings exactly as
 * received.
 */
package com.talterio.android.hktvlib.bg.objects.kws;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class KWSSource extends AlgoliaData {

    @Expose
    @SerializedName("mainPhoto")
    public String mainPhoto;

    @Expose
    @SerializedName("originalPrice")
    public String originalPrice;

    @Expose
    @SerializedName("sellingPrice")
    public String sellingPrice;

    @Expose
    @SerializedName("skuNameCh")
    public String skuNameCh;

    @Expose
    @SerializedName("skuNameEn")
    public String skuNameEn;

    /**
     * Gson fills this from either key. If both appear, the value processed last wins, and writing
     * uses the primary name.
     */
    @Expose
    @SerializedName(value = "TandCLinkEn", alternate = "TandCLinkZh")
    public String kwsTncLink;

    @Expose
    @SerializedName(value = "skuLongDescriptionEn", alternate = "skuLongDescriptionCh")
    public String skuLongDescription;

    /**
     * Starts empty so a missing key reads as an empty list.
     */
    @Expose
    @SerializedName("displayInHktvmallCategory")
    public List<String> displayInHktvmallCategory = new ArrayList<>();

    @Expose
    @SerializedName("storeSkuId")
    public String storeSkuId;
}
