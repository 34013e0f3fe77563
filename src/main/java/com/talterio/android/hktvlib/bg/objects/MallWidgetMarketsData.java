/*
 * Groups a slogan image URL with the list of wet market entries for a mall widget.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MallWidgetMarketsData {
    @Expose
    @SerializedName(value = "sloganImageUrl")
    private String sloganImageUrl;

    /**
     * Null when the key is missing. setWetMarkets replaces the whole list and keeps the reference
     * it is given.
     */
    @Expose
    @SerializedName(value = "wetMarkets")
    private List<MallWidgetMarketData> wetMarkets;

    public String getSloganImageUrl() {
        return sloganImageUrl;
    }

    public List<MallWidgetMarketData> getWetMarkets() {
        return wetMarkets;
    }

    public void setWetMarkets(List<MallWidgetMarketData> wetMarkets) {
        this.wetMarkets = wetMarkets;
    }
}
