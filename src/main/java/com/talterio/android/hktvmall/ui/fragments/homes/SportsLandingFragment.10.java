package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.SportsLanding;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import java.util.List;

import ta.h_2;

public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;


    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;
    private LandingHeader mLandingHeader;


    //api
    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    /**
     * Rebuilds every header section from one SportsLanding payload. Each section is shown when its
     * data is present and set to GONE otherwise, so calling this again with a smaller payload
     * hides sections left from an earlier call. Returns early while the header is null, so data
     * arriving before the header exists is dropped.
     */
    private void updateHeader(final SportsLanding data) {
        if (this.mLandingHeader == null) {
            return;
        }

        // "Message Banner"
        {
            List<MessageBanner> lst;
            if ((lst = data.messageBanner) != null && lst.size() > 0) {
                this.mLandingHeader.pbaView.update(0, data.messageBanner, ZoneUtils.LandingIndicatorTheme.Sports);
                this.mLandingHeader.pbaView.setVisibility(View.VISIBLE);
            } else {
                this.mLandingHeader.pbaView.setVisibility(View.GONE);
            }
        }
        // "Personalized Card Slider"
        {
            List<PersonalizedCardSlider> cardSliders;
            if ((cardSliders = data.personalizedCardSliders) != null && !cardSliders.isEmpty()) {
                this.mLandingHeader.pcsView.setData(data.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
                this.mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                    public void onClick(List<PersonalizedCardSlider> items, int currentPos) {
                        // Bounds-checks currentPos before get, so an empty list or an out-of-range
                        // position is ignored instead of throwing.
                        if (items != null && !items.isEmpty() && currentPos >= 0 && currentPos < items.size()) {
                            PersonalizedCardSlider item = items.get(currentPos);
                            if (item == null) {
                                return;
                            }

                            DeeplinkParser parser = DeeplinkParser.Parse(item.getClickThroughUrl());
                            DeeplinkExecutor.Create(getActivity(), parser)
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            String muGaScreenName = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                            String[] ecommAdditionalParams = new String[]
                                    {
                                            item.getPosition() + "| isPin_" + item.getIsPin()
                                    };
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, muGaScreenName)
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(item.getMabsRefId(), item.getGaLabel(), "mabs_false"), StringUtils.getFirstNonEmptyString(ecommAdditionalParams))
                                    .ping(getContext());
                            KafkaUtils.pingSelectPromotion(getContext()
                                    , "personalized_card_slider", getNewGaScreenName()
                                    , KafkaUtils.getItemsForSingleItemPromotion(item.getGaLabel(), currentPos, item.getMabsRefId(), item.getClickThroughUrl()));
                        }
                    }
                });
                this.mLandingHeader.pcsView.setVisibility(View.VISIBLE);
            } else {
                this.mLandingHeader.pcsView.setVisibility(View.GONE);
            }
        }
        // 'Advance Promotion'
        if (data.mAdvancePromotion != null) {
            this.mLandingHeader.mAdvancePromotionBox.update(0, data.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Sports);
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // 'mall slider'
        List<LandingImageComponent> lst;
        if ((lst = data.imageSliders) != null && lst.size() > 0) {
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The header slider's page indicator is always hidden here, whatever the number of
            // slides.
            this.mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            this.mHeaderMallSliderAdapter.setDataForMallSlider(data.imageSliders);
            this.mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // 'Category'
        List<TopCategoriesPage> pageLst;
        if ((pageLst = data.topCategoriesPages) != null && pageLst.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(data.topCategoriesPages, ZoneUtils.TopCategoriesTheme.SPORTS, getSafeString(R.string.zone_header_name_sports));
        } else {
            // This branch also hides mCategoriesView, but the visible branch never makes it
            // VISIBLE. A later non-empty payload shows only topCategoriesView.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // 'Top products'
        if (!StringUtils.isNullOrEmpty(data.topProductsQuery)) {
            // The top-products fetch runs only when the query differs from the last one seen. A
            // repeated refresh with the same query sends no second request.
            // mTopProductsSearchQuery starts as "" and a null or empty query is filtered out
            // above, so equals is never called with null.
            if (!this.mTopProductsSearchQuery.equals(data.topProductsQuery)) {
                this.mTopProductsSearchQuery = data.topProductsQuery;
                // Requests the first page with a size of 3, so at most three top products are
                // asked for.
                this.mSearchProductCaller.fetch(data.topProductsQuery, 0, 3);
            }
        }

        // 'famous brand'
        List<ImageComponent> titles;
        if ((titles = data.famousBrands) != null && titles.size() > 0) {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            this.mHeaderFamousBrandAdapter.setData(data.famousBrands);
            this.mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            // The m...Show flags are set to true only when a section is hidden, and are never
            // reset to false here. Once a section has been hidden, later calls that show it again
            // leave its flag true.
            this.mFamousBrandShow = true;
        }

        // 'O2O banner'
        if (data.mO2OBanner != null && data.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.image.url)) {
            this.mO2OBanner = data.mO2OBanner;

            // The banner is set VISIBLE right after the load starts. If the image fails, the
            // callback hides it again. If it loads, the height is switched to WRAP_CONTENT so the
            // view takes the image's own height.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(this.mO2OBanner.image.url), this.mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String id) {
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String id, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams) SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderO2OBanner.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            });

            if (data.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.upperButton.clickThroughUrl)) {
                // The click-through is cleared to "" when there is no upper button, so a URL from
                // an earlier payload is not kept.
                this.mO2OBannerClickThrough = data.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                this.mO2OBannerClickThrough = "";
            }

            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);

        } else {
            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            this.mO2ObannerShow = true;
        }

        // 'recommend brands'
        if ((titles = data.recommendBrands) != null && titles.size() > 0) {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            this.mHeaderRecommendBrandAdapter.setData(data.recommendBrands);
            this.mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            this.mRecommendBrandShow = true;
        }

        // 'Best Deals'
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            String imageLink = OCCUtils.getImageLink(data.bestDeals.url);
            HKTVImageUtils.loadImage(imageLink, this.mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String id) {
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String id, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams) SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            });

            // mBestDealsBannerObj is only overwritten when new data has a URL. When bestDeals goes
            // away, the old object stays in the field while the image is hidden.
            this.mBestDealsBannerObj = data.bestDeals;
        } else {
            // Only the hide path is explicit. The load path never sets VISIBLE, so it relies on
            // the view's current visibility or on the listener.
            this.mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // 'image B slider'
        if ((titles = data.imageBSliders) != null && !titles.isEmpty()) {
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);

            this.mMallSliderBAdapter.setDataForMallSlider(data.imageBSliders);
            this.mMallSliderBAdapter.notifyDataSetChanged();
            this.mLandingHeader.mMallSliderBPageIndicator.setPages(data.imageBSliders.size());
            // With one slide, this line sets the indicator to GONE, and the check below then
            // switches it to INVISIBLE. Because of that order, a single slide keeps the
            // indicator's space in the layout but not its dots. Two or more slides show it with
            // white borders and green circles.
            this.mLandingHeader.mMallSliderBPageIndicator.setVisibility((data.imageBSliders.size() < 2) ? View.GONE : View.VISIBLE);
            // The first page is passed as 1 here, which suggests the indicator counts pages from
            // 1.
            this.mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (data.imageBSliders.size() == 1) {
                this.mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#8bc34a"));
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#33691e"));
            }
        } else {
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // "All Promotions"
        List<FeaturePromotion> lstFP;
        if ((lstFP = data.allPromotions) != null && lstFP.size() > 0) {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mAllPromotionView.setData(data.allPromotions);
        } else {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // 'Mechanic Reviews'
        if ((titles = data.merchanicsReviews) != null && titles.size() > 0) {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // mMechanicsReviewBgColor is passed directly to setBackgroundColor, so it must already
            // be an ARGB int.
            this.mLandingHeader.mLinearMechanicReview.setBackgroundColor(data.mMechanicsReviewBgColor);

            this.mHeaderMechanicReviewAdapter.setData(data.merchanicsReviews);
            this.mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // mLinearMechanic is made visible by either mechanic reviews or a mechanic banner with
            // an image URL. Neither section hides it again.
            this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            this.mIsMerchanicViewShow = true;
        }

        // "Store Of The Day"
        if (data.storesOfTheDay != null) {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            this.mLandingHeader.sdvStoreOfTheDayView.setData(data.storesOfTheDay);
        } else {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            this.mIsStoreOfTheDayShow = true;
        }

        // "Blog Content"
        if (data.blogContent != null) {
            this.mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            this.mLandingHeader.bcvBlogContent.setData(data.blogContent, BlogContentView.BlogContentTheme.Sports);
        } else {
            this.mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            this.mBlogContentShow = true;
        }

        // "Mechanic Divider"
        if (data.mMechanicDivider != null && !TextUtils.isEmpty(data.mMechanicDivider.url)) {
            String imageLink = OCCUtils.getImageLink(data.mMechanicDivider.url);
            HKTVImageUtils.loadImage(imageLink, this.mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String id) {
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String id, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams) SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mMechanicDivider.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            });

            // Like bestDeals, the stored divider object is only replaced when the new data has a
            // URL. The click listener below reads this field, so a stale object can remain while
            // the view is hidden.
            this.mMechanicDividerObj = data.mMechanicDivider;
        } else {
            this.mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The listener is attached on every call, even when the divider is hidden. It reads the
        // field at click time rather than capturing data, so it always uses the latest stored
        // divider.
        this.mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared click detector can veto the event, presumably to throttle repeated
                // taps. Every click handler here returns early when onEvent reports false.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity;
                if ((activity = getActivity()) == null) {
                    return;
                }
                if (SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this) == null || TextUtils.isEmpty(SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).clickThroughUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).clickThroughUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String promoId = SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).mMabsRefId;
                String destinationUrl = SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).clickThroughUrl;
                String alertText = SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).altText;
                // Two analytics pings go out per click. The GA label uses "mabs_" + promoId, or
                // "mabs_false" when there is no id. The ecommerce promo falls back from promoId to
                // altText and then to "mabs_false".
                GTMUtils.gaEventBuilder("mechanics_divider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"), StringUtils.isNullOrEmpty(promoId) ? "mabs_false" : ("mabs_" + promoId))
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "sports_and_travel_mechanics_divider")
                        .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"), StringUtils.getFirstNonEmptyString(promoId, alertText, "mabs_false"))
                        .ping(getActivity());
            }
        });

        // "Mechanic Banner"
        if (data.mLandingMechanicBanner != null) {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mbvMechanicBannerView.setData(data.mLandingMechanicBanner);
            // The mechanic banner view is shown whenever the banner object exists. The outer
            // mechanic container is opened only if the banner also has an image URL.
            if (data.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(data.mLandingMechanicBanner.image.url)) {
                this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            this.mIsMechanicBannerShow = true;
        }
        // "Thankful Top 10"
        if (data.promotedTop10 != null) {
            ((ThankfulTopTenView) this.mLandingHeader.thankfulTopTenView).setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // promoDetail is dereferenced without a null check, so the callback relies on
                    // the view always passing a non-null promotion detail.
                    if (TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            this.mLandingHeader.thankfulTopTenView.setViewColor(data.promotedTop10.bgColor, data.promotedTop10.fgColor, data.promotedTop10.mMoreButtonBackgroundColor, data.promotedTop10.mMoreButtonFontColor);
            this.mLandingHeader.thankfulTopTenView.setShowAllButtonHide(data.promotedTop10.hideButton);
            this.mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(data.promotedTop10.url)) {
                String imageLink = OCCUtils.getImageLink(data.promotedTop10.url);

                this.mLandingHeader.thankfulTopTenView.setImageUrl(imageLink);
            }

            if (!StringUtils.isNullOrEmpty(data.promotedTop10.clickThroughUrl)) {
                this.mThankfulTopTenSearchQuery = data.promotedTop10.clickThroughUrl;
                // Fetches up to 10 products for the top-ten list, using the click-through URL as
                // the search query. Unlike top products, this fetch runs on every call, even when
                // the query has not changed.
                this.mSearchProductThankfulTop10Caller.fetch(data.promotedTop10.clickThroughUrl, 0, 10);
                this.mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        SearchResultFragment fragment = new SearchResultFragment();
                        // The query is read from the field when the click happens, so "more"
                        // always uses the most recent clickThroughUrl.
                        fragment.searchQuery(SportsLandingFragment.getThankfulTopTenSearchQuery(SportsLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        SportsLandingFragment.invokeGotoProduct(SportsLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        // Unlike the other handlers, this one does not go through the click
                        // detector.
                        SportsLandingFragment.invokeGotoPromotion(SportsLandingFragment.this, product);
                    }
                });
            } else {
                // With no click-through URL there is nothing to search, so the top-ten view is
                // hidden even though promotedTop10 exists.
                this.mThankfulTopTenShow = true;
                ThankfulTopTenView cast = (ThankfulTopTenView) this.mLandingHeader.thankfulTopTenView;
                cast.setVisibility(View.GONE);
            }

        } else {
            ThankfulTopTenView cast = (ThankfulTopTenView) this.mLandingHeader.thankfulTopTenView;
            cast.setVisibility(View.GONE);
            this.mThankfulTopTenShow = true;
        }

        // "Premium Stores"
        if (data.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);

            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(data.premiumStores);

            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity;
                    if ((activity = getActivity()) == null) {
                        return;
                    }

                    // The handler reads data.premiumStores from the captured payload, not from a
                    // field, so it uses the payload from the call that registered it. Each call
                    // registers a new listener, which keeps the two in step.
                    String uri = data.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(uri)) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(uri);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(uri, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // "Store Vouchers"
        if (data.mStoreVouchers != null) {
            // This branch never sets VISIBLE. After one payload has hidden the view, later
            // vouchers data only becomes visible if setData makes the view visible itself.
            mLandingHeader.mStoreVouchersView.setData(data.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    SportsLandingFragment.invokeGotoProductCode(SportsLandingFragment.this, sku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }

    }
}
