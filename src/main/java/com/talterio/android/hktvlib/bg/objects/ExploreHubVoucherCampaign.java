package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Banner and click-through target for a voucher campaign; all three fields come from payload keys
 * of the same name.
 */
public class ExploreHubVoucherCampaign {

    @SerializationFlags
    @FieldAlias(value = "bannerUrl")
    private String bannerUrl;

    @SerializationFlags
    @FieldAlias(value = "clickThroughUrl")
    private String clickThroughUrl;

    /**
     * A primitive boolean, so a payload without "isBindAddress" reads as false.
     */
    @SerializationFlags
    @FieldAlias(value = "isBindAddress")
    private boolean isBindAddress;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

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
