package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import java.util.List;

/**
 * Deprecated landing page for the Disney zone; it uses the Disney indicator theme, reports to GA
 * under "disney" and fills each header section from a DisneyLanding response.
 */
@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    // header components
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private LandingDisneyCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingDisneyRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private ImageComponent mBestDealsBannerObj;
    private LandingHeader mLandingHeader;
    private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    /**
     * Starts as an empty string, not null, because updateHeader calls equals on it directly.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * A null timer or data that setData rejects hides the view and sets mIsCountdownViewShow;
     * otherwise the countdown starts. The listener is replaced on every call.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimer){

        if (countdownTimer != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String depplink) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // An empty deeplink is ignored, and so is a click after the fragment has been
                    // detached.
                    if (StringUtils.isNullOrEmpty(depplink)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(depplink))
                            .setAllowExternalBrowser(true).execute();
                }
            });
            boolean isShow = mLandingHeader.cdvCountDownView.setData(countdownTimer);
            if (isShow) {
                mLandingHeader.cdvCountDownView.startCountDown();
            }else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                // The flag is set when the view is hidden, so a true value here means the
                // countdown section is absent from the header, despite its name.
                mIsCountdownViewShow = true;
            }
        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }

    /**
     * Shows or hides each header section based on whether its data is present. It does nothing
     * until the header views exist, and it may be called again with new data, so every branch
     * resets visibility. Each m...Show flag is set to true only when its section is hidden, and
     * none of them is ever cleared back to false.
     */
    private void updateHeader(final DisneyLanding data) {
        if (mLandingHeader == null) {
            return;
        }

        // Message Banner
        if (data.messageBanner != null && data.messageBanner.size() > 0) {
            mLandingHeader.pbaView.update(0, data.messageBanner, ZoneUtils.LandingIndicatorTheme.Disney);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        // Advance Promotion
        if (data.mAdvancePromotion != null) {
            mLandingHeader.mAdvancePromotionBox.update(0, data.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Disney);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // Mall Slider
        if (data.imageSliders != null && data.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderAdapter.setDataForMallSlider(data.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
            mLandingHeader.mHeaderMallSliderPageIndicator.setPages(data.imageSliders.size());
            // Pages are counted from 1 here, so the first slide is page 1.
            mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentPage(1);

            // A single slide needs no page dots, so the indicator is hidden, and INVISIBLE keeps
            // the layout height steady.
            if (data.imageSliders.size() == 1) {
                mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentBorderColor(Color.parseColor("#222222"));
                mLandingHeader.mHeaderMallSliderPageIndicator.setNormalBorderColor(Color.parseColor("#c3c3c3"));
                mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentCircleColor(Color.parseColor("#222222"));
                mLandingHeader.mHeaderMallSliderPageIndicator.setNormalCircleColor(Color.parseColor("#c3c3c3"));
            }

        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // Promotion Categories
        if (data.hotCategories != null && !data.hotCategories.isEmpty()) {
            mLandingHeader.mCategoriesView.setData(data.hotCategories);
            mLandingHeader.mCategoriesView.setVisibility(View.VISIBLE);

            // The null test repeats the enclosing condition and is always true here; subList takes
            // at most the first 8 entries, e.g. 12 categories give indices 0 to 7, and 3 give all
            // 3.
            List<DisneyLanding.HotCategory> categories = data.hotCategories != null
                    ? data.hotCategories.subList(0, Math.min(8, data.hotCategories.size())) : null;
            // GA ping for the first categories shown
            if (categories != null) {
                // Only the capped sublist is reported as viewed, matching the categories shown
                // first.
                GTMUtils.pingPromotion(getActivity(), "disney",
                        GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.TOP_CATEGORY, false, categories);
            }
        } else {
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
        }

        // Top Products
        if (!StringUtils.isNullOrEmpty(data.topProductsQuery) && !mTopProductsSearchQuery.equals(data.topProductsQuery)) {
            // The query is stored before the fetch so that a second updateHeader call made while
            // this request is still in flight sees a match and skips a duplicate request.
            mTopProductsSearchQuery = data.topProductsQuery;
            // A fetch starts only when the query differs from the last one fetched, so refreshing
            // with the same data makes no repeat request; results arrive later through the caller
            // callback.
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);

        }

        // Famous Brand
        if (data.famousBrands != null && data.famousBrands.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(data.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        // O2O
        if (data.mO2OBanner != null && data.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.image.url)) {
            mO2OBanner = data.mO2OBanner;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mO2OBanner.image.url),
                    mLandingHeader.mHeaderO2OBanner);
            if (data.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = data.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                // The click target is reset to empty on each update so a button from an earlier
                // response is not reused when the new banner has none.
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        // Recommend Brand
        if (data.recommendBrands != null && data.recommendBrands.size() > 0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(data.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Promotion Entry Image
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.bestDeals.url),
                    mLandingHeader.mHeaderPromotionEntryImage);
            // Kept for the click handler of the promotion entry image, and set only when a URL
            // exists, so an older object stays in place when a later response has none.
            mBestDealsBannerObj = data.bestDeals;
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // Mall Slider B
        if (data.imageBSliders != null && !data.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(data.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            mLandingHeader.mMallSliderBPageIndicator.setPages(data.imageBSliders.size());
            // This visibility is overwritten just below: one slide ends INVISIBLE rather than
            // GONE, so the indicator still takes up space, and two or more end VISIBLE.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(data.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);


            // With a single slide the indicator is hidden but keeps its space; with more slides
            // the colours follow the same scheme as the top slider.
            if (data.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mMallSliderBPageIndicator
                        .setCurrentBorderColor(Color.parseColor("#222222"));
                mLandingHeader.mMallSliderBPageIndicator
                        .setNormalBorderColor(Color.parseColor("#c3c3c3"));
                mLandingHeader.mMallSliderBPageIndicator
                        .setCurrentCircleColor(Color.parseColor("#222222"));
                mLandingHeader.mMallSliderBPageIndicator
                        .setNormalCircleColor(Color.parseColor("#c3c3c3"));
            }

        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // All Promotions
        if (data.allPromotions != null && data.allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(data.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // Mechanic Review
        if (data.merchanicsReviews != null && data.merchanicsReviews.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mHeaderMechanicReviewAdapter.setData(data.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        //Store of the Day
        if (data.storesOfTheDay != null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(data.storesOfTheDay);
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        // Mechanic Banner
        if (data.mLandingMechanicBanner != null) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(data.mLandingMechanicBanner);
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }


        // ThankfulTopTen
        if (data.promotedTop10 != null) {
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {

                    // Each click handler first asks the shared click detector and stops when it
                    // returns false, which filters out repeated or overlapping taps.
                    if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                        return;
                    }

                    // Nothing happens for a label that has no click-through target.
                    if (TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
                        return;
                    }

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    // The activity is checked for null just above, but getActivity is called again
                    // here, so the reference passed in is read a second time.
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(data.promotedTop10.bgColor, data.promotedTop10.fgColor, data.promotedTop10.mMoreButtonBackgroundColor, data.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(data.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(data.promotedTop10.url)) {
                String imageUrl = OCCUtils.getImageLink(data.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(imageUrl);
            }

            // The top ten section is filled only when its click-through value is present, because
            // that value is used both as the search query for the product fetch and as the query
            // for "more".
            if (!StringUtils.isNullOrEmpty(((ImageComponent) data.promotedTop10).clickThroughUrl)) {
                // Stored in a field because onMoreClick reads it later, so it always uses the most
                // recent query rather than the one in force when the listener was created.
                mThankfulTopTenSearchQuery = ((ImageComponent) data.promotedTop10).clickThroughUrl;
                // Fetches up to 10 products starting at offset 0, one for each ranked slot.
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                mLandingHeader.thankfulTopTenView
                        .setListener(new ThankfulTopTenView.Listener() {

                            @Override
                            public void onProductClick(OCCProduct product) {

                                if (HKTVmall.getClickEventDetector().onEvent(null)
                                        == false) {
                                    return;
                                }

                                ProductDetailFragment fragment
                                        = new ProductDetailFragment();
                                fragment.setProductId(product.getId());
                                FragmentUtils.transaction(
                                        getFragmentManager(),
                                        ContainerUtils.S_CONTENT_CONTAINER,
                                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                        fragment,
                                        true,
                                        false,
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_right);

                            }

                            @Override
                            public void onMoreClick() {

                                if (HKTVmall.getClickEventDetector().onEvent(null)
                                        == false) {
                                    return;
                                }

                                SearchResultFragment fragment = new SearchResultFragment();
                                fragment.searchQuery(mThankfulTopTenSearchQuery, OCCSearchTypeEnum.LINK);
                                FragmentUtils.transaction(getFragmentManager(),
                                        ContainerUtils.S_CONTENT_CONTAINER,
                                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                        fragment,
                                        true,
                                        false,
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_right);

                            }

                            @Override
                            public void onPromotionClick(final OCCProduct product) {
                                gotoPromotion(product);
                            }
                        });
            } else {
                // Without a query nothing can be fetched, so the section is hidden and the flag is
                // set the same way as when top ten data is absent.
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
        // The promo title bar is shown whenever the list adapter exists, independent of the data
        // passed in.
        if (mLandingRecyclerAdapter != null) {
            mLandingHeader.mSkuPromoTitleBar.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mSkuPromoTitleBar.setVisibility(View.GONE);
        }


        // Premium Store
        if (data.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(data.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (HKTVmall.getClickEventDetector().onEvent(null)
                            == false) {
                        return;
                    }
                    Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    // Read when the click happens, from the data object captured when the listener
                    // was set.
                    String clickthrough = data.premiumStores.mMoreClickthrough;

                    if (TextUtils.isEmpty(clickthrough)) {
                        return;
                    }

                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickthrough);
                    DeeplinkExecutor.Create(activity, deeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The GA label falls back to "NA" when the click-through is empty; at this
                    // point it cannot be empty, because of the return above.
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickthrough, "NA"))
                            .ping(getActivity());

                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // Store Voucher View
        if (data.mStoreVouchers != null) {
            mLandingHeader.mStoreVouchersView.setData(data.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String skuId) {
                    gotoProduct(skuId);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

}
