/*
 * Gson fills these fields from the landing JSON. Sections that have their own DTO type (image
 * slider items, best deals, mechanics divider, advance promotion, top picks, daily store,
 * mechanics review) become app objects through each DTO's own to* method. Sections already typed
 * as app objects are handed over as received. The getters and setters only read and write fields,
 * so conversion happens once, when toLandmarksLanding is called after parsing. Some sections are
 * copied only when non-null and others always, so a missing key may either leave the landing's
 * value untouched or set it to null.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.gson.deserializer.TopCategoriesPagesDeserializer;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvlib.bg.objects.occ.FeaturedCategory;
import com.talterio.android.hktvlib.bg.objects.occ.LandmarksLanding;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

/**
 * Wire-format holder for the landmarks landing response; toLandmarksLanding converts it into the
 * LandmarksLanding object the rest of the app reads. Each field maps to a JSON key, using the
 * SerializedName name where one is given.
 */
public class LandmarksLandingDto {

    /**
     * Read from the "bestDeals" object and turned into an ImageComponent by
     * BestDealsDto.toImageComponent during conversion.
     */
    @Expose
    @SerializedName("bestDeals")
    private BestDealsDto bestDealsDto;

    @Expose
    @SerializedName("advancePromotionBox")
    private AdvancePromotionDto advancePromotionDto;

    /**
     * Gson hands this field to TopCategoriesPagesDeserializer instead of its default list
     * handling; TopCategoriesPagesDto declares the same adapter for the same section.
     */
    @Expose
    @SerializedName("topCategoriesPages")
    @JsonAdapter(TopCategoriesPagesDeserializer.class)
    private List<TopCategoriesPage> topCategoriesPages;

    /**
     * Has no getter or setter here, so within this class it is read only by toLandmarksLanding.
     */
    @Expose
    @SerializedName("personalizedCardSlider")
    private List<PersonalizedCardSlider> personalizedCardSliders;

    /**
     * Has no SerializedName, so under Gson's default naming the JSON key is the field name itself;
     * renaming this field, or the other unannotated ones, changes which key is read.
     */
    @Expose
    private ImageComponent topPicksTitleImage;

    @Expose
    private List<TopPicksItemDto> topPicks;

    @Expose
    @SerializedName("dailyStore")
    private DailyStoreContentDto dailyStoreDto;

    @Expose
    private List<MessageBanner> messageBannerSlider;

    @Expose
    private ImageComponent brandsTitleImage;

    @Expose
    private ImageComponent stylePromoTitleImage;

    @Expose
    @SerializedName("allPromotion")
    private List<FeaturePromotion> allPromotion ;

    @Expose
    private List<FeaturedCategory> featuredCategories;

    @Expose
    private List<MechanicsReviewDto> mechanicsReview;

    /**
     * The JSON key spells "bgColor" with a lower-case b while the field name does not; the
     * annotation keeps them matched, so the field can be renamed without changing what is parsed.
     */
    @Expose
    @SerializedName("mechanicsReviewbgColor")
    private String mechanicsReviewBgColor;

    @Expose
    @SerializedName("blogContent")
    private BlogContent blogContent;

    /**
     * Uses the same DTO type as bestDeals, so it goes through the same toImageComponent conversion
     * and reaches the landing as an ImageComponent through setMechanicDivider.
     */
    @Expose
    @SerializedName("mechanicsDivider")
    private BestDealsDto mechanicsDivider;

    @Expose
    private ImageComponent featuredCategoriesTitleImage;

    @Expose
    private List<ImageSliderItemDto> imageSlider;

    public AdvancePromotionDto getAdvancePromotionDto() {
        return advancePromotionDto;
    }

    public BestDealsDto getBestDealsDto() {
        return bestDealsDto;
    }

    public BlogContent getBlogContent(BlogContent content) {
        return blogContent;
    }

    public ImageComponent getBrandsTitleImage() {
        return brandsTitleImage;
    }

    public DailyStoreContentDto getDailyStoreDto() {
        return dailyStoreDto;
    }

    public List<FeaturedCategory> getFeaturedCategories() {
        return featuredCategories;
    }

    public ImageComponent getFeaturedCategoriesTitleImage() {
        return featuredCategoriesTitleImage;
    }

    public List<ImageSliderItemDto> getImageSlider() {
        return imageSlider;
    }

    public BestDealsDto getMechanicsDivider() {
        return mechanicsDivider;
    }

    public List<MechanicsReviewDto> getMechanicsReview() {
        return mechanicsReview;
    }

    public List<MessageBanner> getMessageBannerSlider() {
        return messageBannerSlider;
    }

    public ImageComponent getStylePromoTitleImage() {
        return stylePromoTitleImage;
    }

    public List<TopCategoriesPage> getTopCategoriesPages() {
        return topCategoriesPages;
    }

    public List<TopPicksItemDto> getTopPicks() {
        return topPicks;
    }

    public ImageComponent getTopPicksTitleImage() {
        return topPicksTitleImage;
    }

    public void setAdvancePromotionDto(AdvancePromotionDto advancePromotionDto) {
        this.advancePromotionDto = advancePromotionDto;
    }

    public void setBestDealsDto(BestDealsDto bestDealsDto) {
        this.bestDealsDto = bestDealsDto;
    }

    public void setBlogContent(BlogContent blogContent) {
        this.blogContent = blogContent;
    }

    public void setBrandsTitleImage(ImageComponent brandsTitleImage) {
        this.brandsTitleImage = brandsTitleImage;
    }

    public void setDailyStoreDto(DailyStoreContentDto dailyStoreDto) {
        this.dailyStoreDto = dailyStoreDto;
    }

    public void setFeaturedCategories(List<FeaturedCategory> featuredCategories) {
        this.featuredCategories = featuredCategories;
    }

    public void setFeaturedCategoriesTitleImage(ImageComponent featuredCategoriesTitleImage) {
        this.featuredCategoriesTitleImage = featuredCategoriesTitleImage;
    }

    public void setImageSlider(List<ImageSliderItemDto> imageSlider) {
        this.imageSlider = imageSlider;
    }

    public void setMechanicsDivider(BestDealsDto mechanicsDivider) {
        this.mechanicsDivider = mechanicsDivider;
    }

    public void setMechanicsReview(List<MechanicsReviewDto> mechanicsReview) {
        this.mechanicsReview = mechanicsReview;
    }

    public void setMessageBannerSlider(List<MessageBanner> messageBannerSlider) {
        this.messageBannerSlider = messageBannerSlider;
    }

    public void setStylePromoTitleImage(ImageComponent stylePromoTitleImage) {
        this.stylePromoTitleImage = stylePromoTitleImage;
    }

    public void setTopCategoriesPages(List<TopCategoriesPage> topCategoriesPages) {
        this.topCategoriesPages = topCategoriesPages;
    }

    public void setTopPicks(List<TopPicksItemDto> topPicks) {
        this.topPicks = topPicks;
    }

    public void setTopPicksTitleImage(ImageComponent topPicksTitleImage) {
        this.topPicksTitleImage = topPicksTitleImage;
    }

    /**
     * Builds a fresh LandmarksLanding on every call and caches nothing, so two calls give two
     * separate objects with separately converted lists.
     */
    public LandmarksLanding toLandmarksLanding() {
        LandmarksLanding landing = new LandmarksLanding();

        // A null list skips setImageSlider entirely. Null entries are dropped, so [a, null, b]
        // becomes a two-item list, and an empty list yields an empty list on the landing.
        if (imageSlider != null) {
            // This local list shadows the field, which is why the loop reads this.imageSlider;
            // without the qualifier it would iterate the new empty list and always produce an
            // empty result.
            List<LandingImageComponent> imageSlider = new ArrayList<>();
            for (ImageSliderItemDto imageSliderItemDto : this.imageSlider) {
                if (imageSliderItemDto != null) {
                    imageSlider.add(imageSliderItemDto.toLandingImageComponent());
                }
            }
            landing.setImageSlider(imageSlider);
        }

        // Single-object sections are guarded so that to* is never called on null, and an absent
        // key leaves whatever value the landing already holds.
        if (bestDealsDto != null) {
            landing.setBestDeals(bestDealsDto.toImageComponent());
        }

        if (mechanicsDivider != null) {
            landing.setMechanicDivider(mechanicsDivider.toImageComponent());
        }

        if (advancePromotionDto != null) {
            landing.setAdvancePromotion(advancePromotionDto.toAdvancePromotion());
        }

        if (blogContent != null) {
            landing.setBlogContent(blogContent);
        }

        // Set without a null check, so a missing title image stores null on the landing, unlike
        // the guarded sections around it.
        landing.setTopPicksTitleImage(topPicksTitleImage);
        if (topPicks != null) {
            // Same shadowing as the image slider: the local list hides the field, so the loop must
            // read this.topPicks.
            List<NameImageComponent> topPicks = new ArrayList<>();
            for (TopPicksItemDto topPicksItemDto : this.topPicks) {
                if (topPicksItemDto != null) {
                    topPicks.add(topPicksItemDto.toNameImageComponent());
                }
            }
            landing.setTopPicks(topPicks);
        }

        if (dailyStoreDto != null) {
            landing.setDailyStore(dailyStoreDto.toDailyStoreContent());
        }

        // The local list has a distinct name here, so the loop can read the field unqualified.
        if (mechanicsReview != null) {
            List<ImageComponent> mechanicsReviewList = new ArrayList<>();
            for (MechanicsReviewDto mechanicsReviewDto : mechanicsReview) {
                if (mechanicsReviewDto != null) {
                    mechanicsReviewList.add(mechanicsReviewDto.toImageComponent());
                }
            }
            landing.setMechanicsReview(mechanicsReviewList);
        }

        // The next three lists and the colour string are passed over unconverted and unfiltered,
        // so a null element inside them reaches the landing, unlike the converted lists above.
        if (messageBannerSlider != null) {
            landing.setMessageBanner(messageBannerSlider);
        }

        if (personalizedCardSliders != null) {
            landing.setPersonalizedCardSliders(personalizedCardSliders);
        }

        if (mechanicsReviewBgColor != null) {
            landing.setMechanicsReviewBgColor(mechanicsReviewBgColor);
        }

        if (topCategoriesPages != null) {
            landing.setTopCategoriesPages(topCategoriesPages);
        }

        // The remaining five values are set unconditionally, so nulls from missing keys pass
        // straight through to the landing.
        landing.setFeaturedCategoriesTitleImage(featuredCategoriesTitleImage);

        landing.setFeaturedCategories(featuredCategories);

        landing.setBrandsTitleImage(brandsTitleImage);

        landing.setStylePromoTitleImage(stylePromoTitleImage);

        landing.setAllPromotions(allPromotion);

        return landing;
    }

    @Override
    public String toString() {
        // Prints only eight fields, and two of them under the landing's names (messageBanner,
        // mechanicDivider) rather than the field names, which matters when matching log output to
        // JSON keys.
        return "LandmarksLandingDto{" +
                ", mechanicsReview=" + mechanicsReview +
                ", featuredCategoriesTitleImage=" + featuredCategoriesTitleImage +
                ", featuredCategories=" + featuredCategories +
                ", brandsTitleImage=" + brandsTitleImage +
                ", stylePromoTitleImage=" + stylePromoTitleImage +
                ", allPromotion=" + allPromotion +
                ", messageBanner=" + messageBannerSlider +
                ", mechanicDivider=" + mechanicsDivider +
                '}';
    }
}
