/*
 * Holds a banner's image address and the address opened on tap, filled by Gson from JSON keys
 * matching the field names.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;

public class OrderHistoryTopBanner {

    @Expose
    private String clickThroughUrl;

    @Expose
    private String imageUrl;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    /**
     * getImage and setImage work on imageUrl, so these accessor names differ from the JSON key
     * imageUrl.
     */
    public String getImage() {
        return imageUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setImage(String image) {
        this.imageUrl = image;
    }

    @Override
    public String toString() {
        return "TopBanner{" +
                "clickThroughUrl='" + clickThroughUrl + '\'' +
                ", imageUrl=" + imageUrl;
    }
}
