/*
 * Top-level configuration object that Gson builds from JSON: an enable flag, a show frequency in
 * minutes, a display time list, and two store lists whose elements are ExpressMegaStore and
 * ExpressFoodStore. The getters hand back the stored list references themselves, so changing a
 * returned list changes this object's state.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ExpressOnMallStoreConfig {

    /**
     * Gson matches the JSON key isExpressOnMallEnable by field name; a missing key leaves it
     * false.
     */
    @Expose
    private boolean isExpressOnMallEnable;

    /**
     * Primitive int, so a missing key reads as 0 rather than null.
     */
    @Expose
    private int appShowFreqInMinute;

    @Expose
    private List<ExpressOnMallFoodDeliveryDisplayTime> displayTimeList;

    @Expose
    private List<ExpressMegaStore> megaStoreList;

    /**
     * SerializedName makes Gson read and write this list under the key gpsRedirectList instead of
     * foodStoreList.
     */
    @Expose
    @SerializedName("gpsRedirectList")
    private List<ExpressFoodStore> foodStoreList;

    public boolean isExpressOnMallEnable() {
        return isExpressOnMallEnable;
    }

    public int getAppShowFreqInMinute() {
        return appShowFreqInMinute;
    }

    public List<ExpressOnMallFoodDeliveryDisplayTime> getDisplayTimeList() {
        return displayTimeList;
    }

    public List<ExpressMegaStore> getMegaStoreList() {
        return megaStoreList;
    }

    public List<ExpressFoodStore> getFoodStoreList() {
        return foodStoreList;
    }

    public void setAppShowFreqInMinute(int appShowFreqInMinute) {
        this.appShowFreqInMinute = appShowFreqInMinute;
    }

    public void setDisplayTimeList(List<ExpressOnMallFoodDeliveryDisplayTime> displayTimeList) {
        this.displayTimeList = displayTimeList;
    }

    public void setExpressOnMallEnable(boolean expressOnMallEnable) {
        isExpressOnMallEnable = expressOnMallEnable;
    }

    public void setFoodStoreList(List<ExpressFoodStore> foodStoreList) {
        this.foodStoreList = foodStoreList;
    }

    public void setMegaStoreList(List<ExpressMegaStore> megaStoreList) {
        this.megaStoreList = megaStoreList;
    }

    @Override
    public String toString() {
        return "ExpressOnMallStoreConfig{" +
                "isExpressOnMallEnable=" + isExpressOnMallEnable +
                ", appShowFreqInMinute=" + appShowFreqInMinute +
                ", displayTimeList=" + displayTimeList +
                ", megaStoreList=" + megaStoreList +
                ", foodStoreList=" + foodStoreList +
                '}';
    }
}
