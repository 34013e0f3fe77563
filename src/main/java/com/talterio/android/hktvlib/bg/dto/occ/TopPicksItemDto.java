/*
 * Holds one top-picks entry parsed from JSON and flattens it into a NameImageComponent.
 * LandmarksLandingDto calls toNameImageComponent for each non-null entry of its topPicks list.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import com.google.gson.annotations.Expose;

public class TopPicksItemDto {
    @Expose
    private String clickThroughUrl;

    @Expose
    private ImageComponent image;

    @Expose
    private String name;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ImageComponent getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setImage(ImageComponent image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates a new object per call, copying name and link from this entry and only url and
     * altText from the nested image, so any link carried inside image is dropped.
     */
    public NameImageComponent toNameImageComponent() {
        NameImageComponent nameImageComponent = new NameImageComponent();
        nameImageComponent.name = name;
        nameImageComponent.clickThroughUrl = clickThroughUrl;
        // A missing image still yields a component with name and link set, while url and altText
        // keep whatever a new NameImageComponent starts with.
        if (image != null) {
            nameImageComponent.url = image.url;
            nameImageComponent.altText = image.altText;
        }

        return nameImageComponent;
    }

    @Override
    public String toString() {
        return "TopPicksDto{" +
                "name='" + name + '\'' +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                ", image=" + image +
                '}';
    }
}
