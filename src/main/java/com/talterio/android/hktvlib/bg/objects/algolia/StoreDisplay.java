/*
 * Holds a store's two display names and logo URL. The fields are @Expose with no @SerializedName,
 * so Gson matches JSON keys that equal the field names exactly. Getters, setters and toString
 * simply read or write the fields.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.google.gson.annotations.Expose;

/**
 * Display information for subsidiary store
 */
public class StoreDisplay {

    @Expose
    private String nameEn;

    @Expose
    private String nameZh;

    @Expose
    private String storeLogoUrl;

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getStoreLogoUrl() {
        return storeLogoUrl;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setStoreLogoUrl(String storeLogoUrl) {
        this.storeLogoUrl = storeLogoUrl;
    }

    @Override
    public String toString() {
        return "StoreDisplay{" +
                "nameEn='" + nameEn + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", storeLogoUrl='" + storeLogoUrl + '\'' +
                '}';
    }

}
