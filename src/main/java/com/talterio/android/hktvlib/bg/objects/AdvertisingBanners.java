package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;

/**
 * An advertising banner placed among search results: the position it takes in the list, the banner shown there
 * and the search record (objectID) it came from.
 */
public class AdvertisingBanners {
    /**
     * Boxed, so an unset position is null rather than 0; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer position;
    private CategoryPromotionBanner categoryPromotionBanners;
    private String objectID;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public CategoryPromotionBanner getCategoryPromotionBanners() {
        return categoryPromotionBanners;
    }

    public void setCategoryPromotionBanners(CategoryPromotionBanner categoryPromotionBanners) {
        this.categoryPromotionBanners = categoryPromotionBanners;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }
}
