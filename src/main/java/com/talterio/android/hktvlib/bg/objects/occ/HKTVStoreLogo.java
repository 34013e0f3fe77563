package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Logo URLs for a store, read from the snake_case keys banner_url and logo_url.
 */
public class HKTVStoreLogo {
    @SerializationFlags
    @FieldAlias("banner_url")
    protected String mBannerUrl;

    @SerializationFlags
    @FieldAlias("logo_url")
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
