/*
 * Holds the data for a personal-price header: banner URL, product count, hot categories, a
 * background colour that defaults to white, and at most six leading products.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import android.graphics.Color;

import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceHotCategory;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;

import java.util.ArrayList;
import java.util.List;

public class PPPHeader {

    private String bannerUrl;

    private int productCount;

    /**
     * Both lists start empty rather than null, so their getters return null only after a setter
     * has been given null.
     */
    private List<PersonalPriceProduct> topSixProducts = new ArrayList<>();
    private List<PersonalPriceHotCategory> hotCategoryList = new ArrayList<>();

    private int topSixBgColor = Color.WHITE;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public List<PersonalPriceHotCategory> getHotCategoryList() {
        return hotCategoryList;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getTopSixBgColor() {
        return topSixBgColor;
    }

    public List<PersonalPriceProduct> getTopSixProducts() {
        return topSixProducts;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setHotCategoryList(List<PersonalPriceHotCategory> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setTopSixBgColor(int topSixBgColor) {
        this.topSixBgColor = topSixBgColor;
    }

    public void setTopSixProducts(List<PersonalPriceProduct> topSixProducts) {
        // Keeps a subList view of the first six items; for example, ten products keep indices 0 to
        // 5. The view shares the caller's list, so that list must not be structurally changed
        // afterwards, and a null argument throws.
        this.topSixProducts = topSixProducts.subList(0, Math.min(6, topSixProducts.size()));
    }
}
