/*
 * Holds the sections of a landing page in private fields, each with a getter and setter;
 * personalizedCardSliders and allPromotions are also public. Getters hand back the stored
 * reference itself, so a caller that changes a returned list changes this object. The one setter
 * that does real work is the background colour setter, which turns a hex string into a packed
 * colour int and stores 0 when parsing fails.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.graphics.Color;

import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LandmarksLanding {
    /**
     * Only allPromotions and topCategoriesPages start as empty lists; every other list and object
     * field is null until set, so callers of getImageSlider, getTopPicks and the other getters
     * must handle null.
     */
    private List<LandingImageComponent> imageSlider;
    private ImageComponent bestDeals;
    private AdvancePromotion advancePromotion;
    private ImageComponent topPicksTitleImage;
    private List<NameImageComponent> topPicks;
    private DailyStoreContent dailyStore;
    private List<ImageComponent> mechanicsReview;
    private ImageComponent mMechanicDivider;
    /**
     * Packed ARGB int parsed by setMechanicsReviewBgColor; 0, the value stored on any parse
     * failure, is fully transparent.
     */
    private int mechanicsReviewBgColor;
    private ImageComponent featuredCategoriesTitleImage;
    private List<FeaturedCategory> featuredCategories;
    private ImageComponent brandsTitleImage;

    private ImageComponent stylePromoTitleImage;
    private BlogContent blogContent;
    public List<PersonalizedCardSlider> personalizedCardSliders;

    public List<FeaturePromotion> allPromotions = new ArrayList<>();
    private List<MessageBanner> messageBanner;

    private List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();

    @Override
    public String toString() {
        // Prints thirteen of the eighteen fields; mMechanicDivider, mechanicsReviewBgColor,
        // blogContent, personalizedCardSliders and topCategoriesPages do not appear. Each value
        // uses its own toString, and null fields print as null.
        return "LandmarksLanding{" +
                "imageSlider=" + imageSlider +
                ", bestDeals=" + bestDeals +
                ", advancePromotion=" + advancePromotion +
                ", topPicksTitleImage=" + topPicksTitleImage +
                ", topPicks=" + topPicks +
                ", dailyStore=" + dailyStore +
                ", mechanicsReview=" + mechanicsReview +
                ", featuredCategoriesTitleImage=" + featuredCategoriesTitleImage +
                ", featuredCategories=" + featuredCategories +
                ", brandsTitleImage=" + brandsTitleImage +
                ", stylePromoTitleImage=" + stylePromoTitleImage +
                ", allPromotions=" + allPromotions +
                ", messageBanner=" + messageBanner +
                '}';
    }

    public List<LandingImageComponent> getImageSlider() {
        return imageSlider;
    }

    public void setImageSlider(List<LandingImageComponent> imageSlider) {
        this.imageSlider = imageSlider;
    }

    public ImageComponent getBestDeals() {
        return bestDeals;
    }

    public void setBestDeals(ImageComponent bestDeals) {
        this.bestDeals = bestDeals;
    }

    public AdvancePromotion getAdvancePromotion() {
        return advancePromotion;
    }

    public void setAdvancePromotion(AdvancePromotion advancePromotion) {
        this.advancePromotion = advancePromotion;
    }

    public ImageComponent getTopPicksTitleImage() {
        return topPicksTitleImage;
    }

    public void setTopPicksTitleImage(ImageComponent topPicksTitleImage) {
        this.topPicksTitleImage = topPicksTitleImage;
    }

    public List<NameImageComponent> getTopPicks() {
        return topPicks;
    }

    public void setTopPicks(List<NameImageComponent> topPicks) {
        this.topPicks = topPicks;
    }

    public DailyStoreContent getDailyStore() {
        return dailyStore;
    }

    public void setDailyStore(DailyStoreContent dailyStore) {
        this.dailyStore = dailyStore;
    }

    public List<ImageComponent> getMechanicsReview() {
        return mechanicsReview;
    }

    public void setMechanicsReview(List<ImageComponent> mechanicsReview) {
        this.mechanicsReview = mechanicsReview;
    }

    public ImageComponent getFeaturedCategoriesTitleImage() {
        return featuredCategoriesTitleImage;
    }

    public void setFeaturedCategoriesTitleImage(ImageComponent featuredCategoriesTitleImage) {
        this.featuredCategoriesTitleImage = featuredCategoriesTitleImage;
    }

    public List<FeaturedCategory> getFeaturedCategories() {
        return featuredCategories;
    }

    public void setFeaturedCategories(List<FeaturedCategory> featuredCategories) {
        this.featuredCategories = featuredCategories;
    }

    public ImageComponent getBrandsTitleImage() {
        return brandsTitleImage;
    }

    public void setBrandsTitleImage(ImageComponent brandsTitleImage) {
        this.brandsTitleImage = brandsTitleImage;
    }

    public ImageComponent getStylePromoTitleImage() {
        return stylePromoTitleImage;
    }

    public void setStylePromoTitleImage(ImageComponent stylePromoTitleImage) {
        this.stylePromoTitleImage = stylePromoTitleImage;
    }

    public List<FeaturePromotion> getAllPromotions() {
        return allPromotions;
    }

    /**
     * Passing null replaces the initial empty list, after which getAllPromotions returns null.
     */
    public void setAllPromotions(List<FeaturePromotion> allPromotions) {
        this.allPromotions = allPromotions;
    }

    public List<MessageBanner> getMessageBanner() {
        return messageBanner;
    }

    public void setMessageBanner(List<MessageBanner> messageBanner) {
        this.messageBanner = messageBanner;
    }

    public List<TopCategoriesPage> getTopCategoriesPages() {
        return topCategoriesPages;
    }

    /**
     * As with allPromotions, null here replaces the starting empty list.
     */
    public void setTopCategoriesPages(List<TopCategoriesPage> topCategoriesPages) {
        this.topCategoriesPages = topCategoriesPages;
    }

    public BlogContent getBlogContent() {
        return blogContent;
    }

    public void setBlogContent(BlogContent blogContent) {
        this.blogContent = blogContent;
    }

    public ImageComponent getMechanicDivider() {
        return mMechanicDivider;
    }

    public void setMechanicDivider(ImageComponent mMechanicDivider) {
        this.mMechanicDivider = mMechanicDivider;
    }

    /**
     * Returns the parsed int, not the string the setter was given.
     */
    public int getMechanicsReviewBgColor() {
        return mechanicsReviewBgColor;
    }

    /**
     * Takes a colour string with or without a leading #, adding it when missing, so that
     * Color.parseColor gets the form #RRGGBB or #AARRGGBB.
     */
    public void setMechanicsReviewBgColor(String color) {
        // Starts at 0, so a failed parse stores 0 rather than keeping the previous colour.
        int colorInt = 0;
        try {
            // Example: "FF8800" becomes "#FF8800" and parses to 0xFFFF8800, fully opaque, because
            // the six-digit form gets full alpha; "#80FF8800" keeps its 0x80 alpha. A colour name
            // such as "red" becomes "#red" and fails. A null color throws on startsWith, and the
            // catch below handles that as well.
            colorInt = color.startsWith("#") ? Color.parseColor(color) : Color.parseColor("#" + color);
        } catch (Exception e) {
            LogUtils.d(getClass().getCanonicalName(), "setTextColor e=" + e.toString());
        }
        // Reached whether the parse worked or not: the parsed value on success, 0 on failure.
        this.mechanicsReviewBgColor = colorInt;
    }

    public List<PersonalizedCardSlider> getPersonalizedCardSliders() {
        return personalizedCardSliders;
    }

    public void setPersonalizedCardSliders(List<PersonalizedCardSlider> personalizedCardSliders) {
        this.personalizedCardSliders = personalizedCardSliders;
    }

}
