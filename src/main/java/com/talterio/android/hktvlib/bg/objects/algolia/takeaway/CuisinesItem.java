/*
 * Gson reads the two names from the "nameEn" and "nameZh" keys, and a name stays null when its key
 * is missing. The setters let code build or change an item by hand.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cuisine of a takeaway restaurant, by its English and Chinese names.
 */
public class CuisinesItem {
    @SerializedName("nameEn")
    @Expose
    private String nameEn;
    @SerializedName("nameZh")
    @Expose
    private String nameZh;

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }
}
