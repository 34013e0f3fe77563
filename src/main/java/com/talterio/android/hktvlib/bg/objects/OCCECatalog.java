/*
 * Holds one catalogue's fields, filled through setters and read through getters. The constructor
 * sets nothing, so each getter returns null until its setter has been called.
 */
package com.talterio.android.hktvlib.bg.objects;

/**
 * One e-catalogue of the catalogue directory: its name, description, link and cover image.
 */
public class OCCECatalog {
    /**
     * url is the address the catalogue opens. It is kept separate from imageUrl, which addresses
     * the cover.
     */
    private String url;
    private String name;
    private String description;
    private String altText;
    private String imageUrl;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAltText() {
        return altText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
