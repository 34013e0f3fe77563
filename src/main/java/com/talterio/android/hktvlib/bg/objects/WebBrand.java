package com.talterio.android.hktvlib.bg.objects;

/**
 * A brand logo of the web brand logo response: the brand name, its image and the url it opens.
 */
public class WebBrand {
    /**
     * Unlike OCCBrand it has no reference id and is not Parcelable, so it cannot go into a Bundle
     * or Intent as is.
     */
    private String name;
    private String imageUrl;
    private String clickUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
