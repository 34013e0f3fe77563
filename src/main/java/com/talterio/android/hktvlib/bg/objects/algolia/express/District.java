package com.talterio.android.hktvlib.bg.objects.algolia.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * District of an address hit, in English and Chinese.
 */
public class District {

    @Expose
    @SerializedName("nameEn")
    private String nameEn;

    @Expose
    @SerializedName("nameZh")
    private String nameZh;

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }
}
