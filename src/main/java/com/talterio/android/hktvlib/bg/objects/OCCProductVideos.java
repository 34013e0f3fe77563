/*
 * Holds a product's video thumbnail URL and a list of gallery URLs.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import com.google.gson.annotations.Expose;

public class OCCProductVideos {

    @Expose
    private String thumbnailUrl;

    @Expose
    private List<String> galleryUrls;

    public List<String> getGalleryUrls() {
        return galleryUrls;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setGalleryUrls(List<String> galleryUrls) {
        this.galleryUrls = galleryUrls;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Prints galleryUrls through the list's own toString, or "null" when it is unset.
     */
    @Override
    public String toString() {
        return "OCCProductVideos{" +
                "thumbnailUrl='" + thumbnailUrl + '\'' +
                ", galleryUrls=" + galleryUrls +
                '}';
    }
}
