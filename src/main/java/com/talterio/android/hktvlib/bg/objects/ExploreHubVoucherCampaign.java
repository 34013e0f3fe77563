/*
 * Carries a voucher campaign's banner image URL, click-through URL and an address-binding flag,
 * each mapped by Gson to the JSON key in its annotation and read or replaced through getter and
 * setter pairs.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ExploreHubVoucherCampaign {

    @Expose
    @SerializedName(value = "bannerUrl")
    private String bannerUrl;

    @Expose
    @SerializedName(value = "clickThroughUrl")
    private String clickThroughUrl;

    @Expose
    @SerializedName(value = "isBindAddress")
    private boolean isBindAddress;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    /**
     * The field keeps its is prefix, so the accessor pair is isBindAddress and setBindAddress. A
     * payload without the key leaves it false.
     */
    public boolean isBindAddress() {
        return isBindAddress;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBindAddress(boolean bindAddress) {
        isBindAddress = bindAddress;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }
}
