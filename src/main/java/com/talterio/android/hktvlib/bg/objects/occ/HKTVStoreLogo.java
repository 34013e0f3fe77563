/*
 * Holds a store's banner and logo URLs, read from the snake_case keys "banner_url" and "logo_url".
 * The fields are protected, so subclasses can reach them directly.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class HKTVStoreLogo {
    @Expose
    @SerializedName("banner_url")
    protected String mBannerUrl;

    @Expose
    @SerializedName("logo_url")
    protected String mLogoUrl;

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.mBannerUrl = bannerUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.mLogoUrl = logoUrl;
    }
}
