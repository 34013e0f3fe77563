/*
 * Holds one mechanics review entry as parsed from JSON and flattens it into the ImageComponent
 * that LandmarksLandingDto collects, one per non-null entry, for the landing's mechanics review
 * list.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MechanicsReviewDto {
    @Expose
    private String clickThroughUrl;

    @Expose
    private ImageComponent image;

    @Expose
    @SerializedName("title")
    private String title;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ImageComponent getImage() {
        return image;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setImage(ImageComponent image) {
        this.image = image;
    }

    /**
     * Creates a new ImageComponent on each call. The link and title come from this entry, and only
     * url and altText come from the nested image, so any link or title inside image is ignored.
     */
    public ImageComponent toImageComponent() {
        ImageComponent imageComponent = new ImageComponent();
        imageComponent.clickThroughUrl = clickThroughUrl;
        imageComponent.title = title;
        // With no nested image, url and altText keep whatever a new ImageComponent starts with,
        // while the link and title are still copied.
        if (image != null) {
            imageComponent.url = image.url;
            imageComponent.altText = image.altText;
        }
        return imageComponent;
    }

    @Override
    public String toString() {
        return "MechanicsReview{" +
                "clickThroughUrl='" + clickThroughUrl + '\'' +
                ", image=" + image +
                '}';
    }
}
