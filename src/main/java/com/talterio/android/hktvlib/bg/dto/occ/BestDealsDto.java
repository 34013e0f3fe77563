/*
 * Carries one best-deals tile from JSON and flattens it into an ImageComponent, lifting the nested
 * image's url and altText up beside the click-through URL and mabsRefId.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import com.google.gson.annotations.Expose;

public class BestDealsDto {
    @Expose
    private ImageComponent image;

    @Expose
    private String clickThroughUrl;

    @Expose
    private String mabsRefId;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ImageComponent getImage() {
        return image;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setImage(ImageComponent image) {
        this.image = image;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    /**
     * Returns a new ImageComponent on each call. clickThroughUrl and mabsRefId are always copied,
     * even when null. url and altText stay unset when image is null. Only those two fields of the
     * nested image are read, and the image object itself is not reused.
     */
    public ImageComponent toImageComponent(){
        ImageComponent imageComponent = new ImageComponent();
        imageComponent.clickThroughUrl = clickThroughUrl;
        imageComponent.mMabsRefId = mabsRefId;
        if (image != null){
            imageComponent.url = image.url;
            imageComponent.altText = image.altText;
        }
        return imageComponent;
    }

    @Override
    public String toString() {
        return "BestDeals{" +
                "clickThroughUrl='" + clickThroughUrl + '\'' +
                ", image=" + image +
                ", mabsRefId='" + mabsRefId + '\'' +
                '}';
    }

}
