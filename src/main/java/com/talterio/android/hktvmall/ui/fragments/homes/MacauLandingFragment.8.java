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
import com.talterio.android.hktvlib.bg.objects.occ.MacauLanding;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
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

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    private LandingCampaignBanner mO2OBanner;

    private String mO2OBannerClickThrough;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    // Set to true when the matching section is hidden
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2OBannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;

    /**
     * Starts as "" rather than null, so the equals check below needs no null guard.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;
    private MallSliderAdapter mHeaderMallSliderAdapter, mHeaderMallSliderBAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    /**
     * Fills every landing section from one MacauLanding model. Each section is shown when its data
     * is present and hidden otherwise, and hiding some sections also sets its matching flag.
     */
    private void updateHeader(final MacauLanding landingModel){
        // The header views are not bound yet, so nothing is filled and no flag changes.
        if(mLandingHeader == null){
            return;
        }

        // Search box
        mLandingHeader.mSearchBlock.setVisibility(OCCSystemConfig.ALGOLIA_ENABLED ? View.VISIBLE : View.GONE);

        // Message Banner
        if ((landingModel.messageBanner != null) && (landingModel.messageBanner.size() > 0)) {
            mLandingHeader.mMessageBannerSlider.update(0, landingModel.messageBanner, ZoneUtils.LandingIndicatorTheme.Macau);
            mLandingHeader.mMessageBannerSlider.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mMessageBannerSlider.setVisibility(View.GONE);
        }

        // Personalized Card Slider
        if (landingModel.personalizedCardSliders != null && !landingModel.personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(landingModel.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> items, int position) {
                    // The click can come with a stale or empty list, so the position is
                    // bounds-checked before get().
                    if (items == null || items.isEmpty() || position < 0 || position >= items.size()) return;
                    PersonalizedCardSlider slider = items.get(position);
                    if (slider == null) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(slider.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    final String category = StringUtils.join(
                            "_",
                            getNewGaScreenName(),
                            "personalized_card_slider");
                    // The slot id joins the slider's own position and pin flag. For example,
                    // position 2 with isPin true gives "2| isPin_true".
                    final String slotId =  slider.getPosition() + "| isPin_" + slider.getIsPin();
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, category)
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(slider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(slider.getMabsRefId(), slider.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(slotId)
                            )
                            .ping(getContext());
                    KafkaUtils.pingSelectPromotion(
                            getContext(),
                            "personalized_card_slider",
                            getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(
                                    slider.getGaLabel(),
                                    position,
                                    slider.getMabsRefId(),
                                    slider.getClickThroughUrl()
                            )
                    );
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        // Advance Promotion Box
        if(landingModel.advancePromotion != null){
            mLandingHeader.mAdvancePromotionBox.update(0, landingModel.advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Macau);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // Sliders A
        if(landingModel.imageSliders != null && landingModel.imageSliders.size()>0) {
            mLandingHeader.mSliderA.setVisibility(View.VISIBLE);
            mHeaderMallSliderAdapter.setDataForMallSlider(landingModel.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
            mLandingHeader.mSliderAPageIndicator.setPages(landingModel.imageSliders.size());
            // Page numbering for the indicator starts at 1 here, not 0.
            mLandingHeader.mSliderAPageIndicator.setCurrentPage(1);

            // With one slide the indicator is made INVISIBLE, not GONE, so it still takes its
            // layout space.
            if(landingModel.imageSliders.size() == 1){
                mLandingHeader.mSliderAPageIndicator.setVisibility(View.INVISIBLE);
            }else{
                mLandingHeader.mSliderAPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mSliderAPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mSliderAPageIndicator.setCurrentCircleColor(Color.parseColor("#FFEDB2"));
                mLandingHeader.mSliderAPageIndicator.setNormalCircleColor(Color.parseColor("#8A6F1C"));
            }
        }else{
            mLandingHeader.mSliderA.setVisibility(View.GONE);
        }


        // Top Page
        if ((landingModel.topCategoriesPages != null) && landingModel.topCategoriesPages.size() > 0) {
            mLandingHeader.mTopCategoriesPages.setVisibility(View.VISIBLE);
            mLandingHeader.mTopCategoriesPages.setScreenName(getNewGaScreenName());
            mLandingHeader.mTopCategoriesPages.setData(landingModel.topCategoriesPages, ZoneUtils.TopCategoriesTheme.MACAU, getSafeString(R.string.zone_header_name_macau));
        } else {
            // An empty category list also hides the hot categories block, which the visible branch
            // never touches.
            mLandingHeader.mHotCategories.setVisibility(View.GONE);
            mLandingHeader.mTopCategoriesPages.setVisibility(View.GONE);
        }

        // Top Page searchQuery
        if (!StringUtils.isNullOrEmpty(landingModel.topProductsQuery) && !mTopProductsSearchQuery.equals(landingModel.topProductsQuery)) {
            mTopProductsSearchQuery = landingModel.topProductsQuery;
            // The stored query stays set even if the fetch fails, so the same query is not retried
            // until it changes.
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        // Brand
        if ((landingModel.famousBrands != null) && landingModel.famousBrands.size() > 0) {
            mLandingHeader.mFamousBrandLinearLayout.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(landingModel.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mFamousBrandLinearLayout.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        // O2O Banner
        if (landingModel.mO2OBanner != null && landingModel.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(landingModel.mO2OBanner.image.url)) {
            mO2OBanner = landingModel.mO2OBanner;
            String uri = OCCUtils.getImageLink(mO2OBanner.image.url);
            HKTVImageUtils.loadImage(uri, mLandingHeader.mO2OBanner);
            HKTVImageUtils.loadImage(uri, mLandingHeader.mO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams)mLandingHeader.mO2OBanner.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                @Override
                public void onImageFailed(String url) {
                    // If the load fails the banner is hidden, even though it was set VISIBLE right
                    // after the load started.
                    mLandingHeader.mO2OBanner.setVisibility(View.GONE);
                }
            });

            if (mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(mO2OBanner.upperButton.clickThroughUrl)) {
                // Only the upper button's link is kept as the banner's click-through.
                mO2OBannerClickThrough = mO2OBanner.upperButton.clickThroughUrl;
            } else {
                // Reset to "" so a link from an earlier model is not reused when the new banner
                // has no button link.
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mO2OBanner.setVisibility(View.GONE);
            mO2OBannerShow = true;
        }

        // Recommend Brand
        if ((landingModel.recommendBrands != null) && landingModel.recommendBrands.size() > 0) {
            mLandingHeader.mRecommendBrandLinearLayout.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(landingModel.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mRecommendBrandLinearLayout.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Best Deals
        if ((landingModel.bestDeals != null) && (!TextUtils.isEmpty(landingModel.bestDeals.url))){
            final String uri = OCCUtils.getImageLink(landingModel.bestDeals.url);
            HKTVImageUtils.loadImage(uri, mLandingHeader.mBestDeals, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams)mLandingHeader.mBestDeals.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    mLandingHeader.mBestDeals.setVisibility(View.GONE);
                }
            });
            // Kept in a field so later handlers can read the banner's data.
            mBestDealsBannerObj = landingModel.bestDeals;
        } else {
            mLandingHeader.mBestDeals.setVisibility(View.GONE);
        }

        // Image Slider B
        if ((landingModel.imageBSliders != null) && !landingModel.imageBSliders.isEmpty()) {
            mLandingHeader.mSliderBLinearLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderBAdapter.setDataForMallSlider(landingModel.imageBSliders);
            mHeaderMallSliderBAdapter.notifyDataSetChanged();

            mLandingHeader.mSliderBPageIndicator.setPages(landingModel.imageBSliders.size());
            // For fewer than two slides this sets GONE, but the size-1 branch below runs
            // afterwards. A single slide therefore ends up INVISIBLE.
            mLandingHeader.mSliderBPageIndicator.setVisibility(landingModel.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mSliderBPageIndicator.setCurrentPage(1);

            if(landingModel.imageBSliders.size() == 1){
                mLandingHeader.mSliderBPageIndicator.setVisibility(View.INVISIBLE);
            }else{
                mLandingHeader.mSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#FFEDB2"));
                mLandingHeader.mSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#8A6F1C"));
            }
        }else{
            mLandingHeader.mSliderBLinearLayout.setVisibility(View.GONE);
        }

        // All Promotion
        if ((landingModel.allPromotions != null) && landingModel.allPromotions.size() > 0) {
            mLandingHeader.mAllPromotion.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotion.setData(landingModel.allPromotions);
        } else {
            mLandingHeader.mAllPromotion.setVisibility(View.GONE);
        }

        // Mechanic Review
        if ((landingModel.mechanicsReviews != null) && landingModel.mechanicsReviews.size() > 0) {
            mLandingHeader.mMechanicReviewLinearLayout.setVisibility(View.VISIBLE);
            // The background colour comes straight from the model as a colour int.
            mLandingHeader.mMechanicReviewLinearLayout.setBackgroundColor(landingModel.mechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(landingModel.mechanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // The outer mechanic layout is shown either here or by a mechanic banner with an
            // image. Neither path hides it again.
            mLandingHeader.mMechanicLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mMechanicReviewLinearLayout.setVisibility(View.GONE);
        }

        // Store of the day
        if (landingModel.storesOfTheDay != null) {
            mLandingHeader.mDailyStore.setVisibility(View.VISIBLE);
            mLandingHeader.mDailyStore.setData(landingModel.storesOfTheDay);
        } else {
            mLandingHeader.mDailyStore.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        if (landingModel.blogContent != null) {
            mLandingHeader.mBlogContent.setData(landingModel.blogContent, BlogContentView.BlogContentTheme.Macau);
            mLandingHeader.mBlogContent.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        // Mechanic Divider
        if ((landingModel.mechanicDivider != null) && (!TextUtils.isEmpty(landingModel.mechanicDivider.url))) {
            final String uri = OCCUtils.getImageLink(landingModel.mechanicDivider.url);
            HKTVImageUtils.loadImage(uri, mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams)mLandingHeader.mMechanicDivider.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
                }
            });
            mMechanicDividerObj = landingModel.mechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The listener is attached even when there is no divider. It reads mMechanicDividerObj
        // when clicked, not when attached, so it always uses the field's current value.
        mLandingHeader.mMechanicDivider.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click event detector gates repeated taps; a rejected event makes the
                        // click do nothing.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }
                        Activity activity = getActivity();
                        if (activity == null) { return; }
                        // A divider without a click-through link opens nothing and sends no
                        // tracking.
                        if (mMechanicDividerObj != null && !TextUtils.isEmpty(mMechanicDividerObj.clickThroughUrl)){
                            DeeplinkParser parser = DeeplinkParser.Parse(mMechanicDividerObj.clickThroughUrl);

                            DeeplinkExecutor.Create(activity, parser)
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            String mabsRefId = mMechanicDividerObj.mMabsRefId;
                            String clickUrl =  mMechanicDividerObj.clickThroughUrl;
                            String altText = mMechanicDividerObj.altText;

                            GTMUtils.gaEventBuilder("mechanics_divider")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(StringUtils.getFirstNonEmptyString(clickUrl,  "NA"), StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                    .ping(getActivity());

                            // The promo fallback tries the ref id, then alt text, then
                            // "mabs_false".
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "macau_mechanics_divider")
                                    .addPromotion(StringUtils.getFirstNonEmptyString(clickUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                    .ping(getActivity());
                        }

                    }
                }
        );

        // Mechanic Article
        if(landingModel.mechanicBanner != null) {
            mLandingHeader.mbvMechanicBanner.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBanner.setData(landingModel.mechanicBanner);
            // The banner view shows for any non-null banner, but the outer mechanic layout is only
            // forced visible when the banner has an image URL.
            if ((landingModel.mechanicBanner.image != null) && !StringUtils.isNullOrEmpty(landingModel.mechanicBanner.image.url)) {
                mLandingHeader.mMechanicLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBanner.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        // Thankful Friday Top10
        if(landingModel.promotedTop10 != null) {
            mLandingHeader.mPromotedTop10.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail marketingLabel) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    // marketingLabel is dereferenced without a null check; only an empty link
                    // stops the click.
                    if (TextUtils.isEmpty(marketingLabel.getClickThroughUrl())) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    final DeeplinkParser parser = DeeplinkParser.Parse(marketingLabel.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            mLandingHeader.mPromotedTop10.setViewColor(landingModel.promotedTop10.bgColor, landingModel.promotedTop10.fgColor,
                    landingModel.promotedTop10.mMoreButtonBackgroundColor,landingModel.promotedTop10.mMoreButtonFontColor);
            // The model's hideButton value is passed on as is.
            mLandingHeader.mPromotedTop10.setShowAllButtonHide(landingModel.promotedTop10.hideButton);
            mLandingHeader.mPromotedTop10.setRequestGaPingListener(this);

            // Update Background Image
            if (!StringUtils.isNullOrEmpty(landingModel.promotedTop10.url)) {
                String bgImageUrl = OCCUtils.getImageLink(landingModel.promotedTop10.url);
                mLandingHeader.mPromotedTop10.setImageUrl(bgImageUrl);
            }

            // Update Product Result
            if (!StringUtils.isNullOrEmpty(landingModel.promotedTop10.clickThroughUrl)) {
                // The section's click-through URL is used as the search query, and the same value
                // later opens a LINK-type search.
                mThankfulTopTenSearchQuery = landingModel.promotedTop10.clickThroughUrl;
                // The first ten products are requested here, compared with three for the top
                // products query.
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);
                // The listener is only attached when there is a query, so "more" always has one to
                // search.
                mLandingHeader.mPromotedTop10.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }
                        final SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(mThankfulTopTenSearchQuery, OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment,
                                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                    }

                    @Override
                    public void onProductClick(OCCProduct product) {

                        if (!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }

                        // Product and promotion navigation are handled by the base class helpers.
                        callGotoProduct(MacauLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        // Unlike the other handlers here, this path does not go through the click
                        // event detector.
                        callGotoPromotion(MacauLandingFragment.this, product);
                    }
                });
            } else {
                // A top-10 section with no click-through is hidden just like a missing one.
                mThankfulTopTenShow = true;
                mLandingHeader.mPromotedTop10.setVisibility(View.GONE);
            }

        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.mPromotedTop10.setVisibility(View.GONE);
        }

        if (landingModel.premiumStores != null) {
            mLandingHeader.mPremiumStores.setVisibility(View.VISIBLE);
            // The view receives the activity current at update time.
            mLandingHeader.mPremiumStores.setActivity(getActivity());
            mLandingHeader.mPremiumStores.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStores.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStores.setData(landingModel.premiumStores);
            mLandingHeader.mPremiumStores.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Reads the model captured when the listener was created, so a later update
                    // only changes the link by attaching a new listener.
                    final String link = landingModel.premiumStores.mMoreClickthrough;
                    // No see-all link means the tap neither navigates nor pings.
                    if (TextUtils.isEmpty(link)){
                        return;
                    }

                    final DeeplinkParser parser = DeeplinkParser.Parse(link);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The ping is sent only after a navigation has been started.
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(link, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStores.setVisibility(View.GONE);
        }

        // This block only hides the voucher view when vouchers are missing. It does not set it
        // VISIBLE when they are present.
        StoreVouchers vouchers = landingModel.storeVouchers;
        if (vouchers != null) {
            mLandingHeader.mPromotedStoresVoucher.setData(vouchers);
            mLandingHeader.mPromotedStoresVoucher.setRequestGaPingListener(this);
            mLandingHeader.mPromotedStoresVoucher.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPromotedStoresVoucher.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    // The SKU is passed to the base class helper, which opens the product by its
                    // id.
                    callGotoProductById(MacauLandingFragment.this, sku);
                }
            });
            mLandingHeader.mPromotedStoresVoucher.setActivity(getActivity());
        } else {
            mLandingHeader.mPromotedStoresVoucher.setVisibility(View.GONE);
        }
    }

}
