/*
 * Gson model pairing a landing value and main category with product groups per sub-category. The
 * JSON key "subCatList" fills the field subCatGroups.
 */
package com.talterio.android.hktvlib.bg.objects.personalPrice;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalPriceLandingProducts {
    @Expose
    @SerializedName("landing")
    private String landing;

    @Expose
    @SerializedName("mainCat")
    private String mainCat;

    @Expose
    @SerializedName("subCatList")
    private List<PersonalPriceSubCatGroup> subCatGroups;

    public String getLanding() {
        return landing;
    }

    public String getMainCat() {
        return mainCat;
    }

    public List<PersonalPriceSubCatGroup> getSubCatGroups() {
        return subCatGroups;
    }
}
