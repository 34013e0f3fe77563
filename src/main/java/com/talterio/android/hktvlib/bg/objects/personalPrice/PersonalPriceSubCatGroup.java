package com.talterio.android.hktvlib.bg.objects.personalPrice;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one "subCat2" group and its products.
 */
public class PersonalPriceSubCatGroup {
    @Expose
    @SerializedName("subCat2")
    private String subCat2;

    @Expose
    @SerializedName("productList")
    private List<PersonalPriceProduct> productList;

    public List<PersonalPriceProduct> getProductList() {
        return productList;
    }

    public String getSubCat2() {
        return subCat2;
    }
}
