/*
 * Read-only link model: seven string fields filled by Gson, with getters and no setters, so values
 * are set only by deserialization. Each @SerializedName key equals its field name, and @Expose
 * lets a Gson instance that requires exposed fields still read them. toString lists all seven
 * fields in its own order.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Link information for subsidiary store
 */
public class StoreLink {

    @Expose
    @SerializedName("displayNameEn")
    private String displayNameEn;

    @Expose
    @SerializedName("displayNameZh")
    private String displayNameZh;

    @Expose
    @SerializedName("displayUrlEn")
    private String displayUrlEn;

    @Expose
    @SerializedName("displayUrlZh")
    private String displayUrlZh;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("urlEn")
    private String urlEn;

    @Expose
    @SerializedName("urlZh")
    private String urlZh;

    public String getDisplayNameEn() {
        return displayNameEn;
    }

    public String getDisplayNameZh() {
        return displayNameZh;
    }

    public String getDisplayUrlEn() {
        return displayUrlEn;
    }

    public String getDisplayUrlZh() {
        return displayUrlZh;
    }

    public String getType() {
        return type;
    }

    public String getUrlEn() {
        return urlEn;
    }

    public String getUrlZh() {
        return urlZh;
    }

    @Override
    public String toString() {
        // %s prints missing fields as "null" rather than failing.
        return String.format("StoreLink{type = %s, urlZh = %s, urlEn = %s, displayNameZh = %s, displayNameEn = %s, displayUrlZh = %s, displayUrlEn = %s}",
                type, urlZh, urlEn, displayNameZh, displayNameEn, displayUrlZh, displayUrlEn);
    }
}
