/*
 * Gson model of personal-price data, holding a title, a click-through link, a splash flag, an
 * interval and landing products grouped by main category. It has getters only, so its values come
 * from deserialization alone.
 */
package com.talterio.android.hktvlib.bg.objects.personalPrice;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalPrice {
    /**
     * A missing "interval" key leaves this at the primitive default 0, and the same holds for
     * displaySplash, which stays false.
     */
    @Expose
    @SerializedName("interval")
    private long interval;

    @Expose
    @SerializedName("clickThroughLink")
    private String clickThroughLink;

    @Expose
    @SerializedName("displaySplash")
    private boolean displaySplash;

    @Expose
    @SerializedName("landingProductList")
    private List<PersonalPriceLandingProducts> landingProductList;
    @Expose
    @SerializedName("title")
    private String title;

    public String getClickThroughLink() {
        return clickThroughLink;
    }

    public long getInterval() {
        return interval;
    }

    public List<PersonalPriceLandingProducts> getLandingProductList() {
        return landingProductList;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDisplaySplash() {
        return displaySplash;
    }
}
