package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Both fields are null when their keys are missing; wetMarkets is not initialised to an empty
 * list.
 */
public class MallWidgetMarketsData {
    @SerializationFlags
    @FieldAlias(value = "sloganImageUrl")
    private String sloganImageUrl;

    @SerializationFlags
    @FieldAlias(value = "wetMarkets")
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
