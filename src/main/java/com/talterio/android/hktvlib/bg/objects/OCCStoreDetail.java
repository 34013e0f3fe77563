/*
 * Holds four strings set one at a time through setters. Nothing is checked or derived, and each
 * getter returns null until its setter is called, so a page showing the store must handle a
 * missing logo or banner.
 */
package com.talterio.android.hktvlib.bg.objects;

/**
 * The head of a store's page: its id, name, logo and banner.
 */
public class OCCStoreDetail {
    private String id;
    private String storeName;
    private String logoUrl;
    private String bannerUrl;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
