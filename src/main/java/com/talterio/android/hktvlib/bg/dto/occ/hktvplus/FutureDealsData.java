/*
 * Middle layer of the future-deals response: FutureDealsDto holds it under data, and it holds one
 * FutureDealsBanner plus the FutureDealsBean list under widgetList.
 */
package com.talterio.android.hktvlib.bg.dto.occ.hktvplus;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FutureDealsData {

    @Expose
    @SerializedName("banner")
    private FutureDealsBanner banner;

    @Expose
    @SerializedName("widgetList")
    private List<FutureDealsBean> widgetList;

    /**
     * Gson uses this constructor, so a response without widgetList gives an empty list, while
     * banner has no default and stays null.
     */
    public FutureDealsData() {
        widgetList = new ArrayList<>();
    }

    public FutureDealsBanner getBanner() {
        return banner;
    }

    public List<FutureDealsBean> getWidgetList() {
        return widgetList;
    }

    @Override
    public String toString() {
        return "FutureDealsData{" +
                "banner='" + banner + '\'' +
                ", widgetList=" + widgetList +
                '}';
    }
}
