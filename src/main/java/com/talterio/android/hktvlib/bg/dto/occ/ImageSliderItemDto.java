/*
 * Describes one slide of an image slider as read from JSON and turns it into a
 * LandingImageComponent. The result carries the background colour along with the link, the
 * mabsRefId and the image fields. AdvancePromotionDto calls toLandingImageComponent for each
 * non-null slide.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;

import com.google.gson.annotations.Expose;

public class ImageSliderItemDto {
    @Expose
    private String clickThroughUrl;
    @Expose
    private ImageComponent image;
    @Expose
    private String bgColor;
    @Expose
    private String mabsRefId;

    public String getBgColor() {
        return bgColor;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ImageComponent getImage() {
        return image;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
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
     * Builds a new component on each call, copying link, bgColor and mabsRefId even when they are
     * null. url and altText come from the nested image and stay unset when it is null. For a slide
     * whose image has url u and altText a, the result holds u and a directly rather than a nested
     * image.
     */
    public LandingImageComponent toLandingImageComponent(){
        LandingImageComponent landingImageComponent = new LandingImageComponent();
        landingImageComponent.clickThroughUrl = clickThroughUrl;
        landingImageComponent.bgColor = bgColor;
        landingImageComponent.mMabsRefId = mabsRefId;
        if (image != null){
            landingImageComponent.url = image.url;
            landingImageComponent.altText = image.altText;
        }
        return landingImageComponent;
    }

    @Override
    public String toString() {
        return "ImageSlider{" +
                "clickThroughUrl='" + clickThroughUrl + '\'' +
                ", image=" + image +
                ", bgColor='" + bgColor + '\'' +
                ", mabsRefId='" + mabsRefId + '\'' +
                '}';
    }
}
