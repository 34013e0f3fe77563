package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.facebook.imagepipeline.image.ImageInfo;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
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
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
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

/**
 * Landing page for the beauty zone. Each header section is shown only when its part of the
 * BeautyLanding response has data and is hidden otherwise; several sections also raise a "...Show"
 * flag when hidden.
 */
public class BeautyLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LandingHeader mLandingHeader;
    private SearchProductCaller mSearchProductCaller;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private ImageComponent mBestDealsBannerObj;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private ImageComponent mMechanicDividerObj;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    /**
     * The "...Show" flags are set to true only when their section is hidden for lack of data. They
     * are never reset to false here, so one empty response leaves the flag raised for the life of
     * the fragment.
     */
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;
    /**
     * Last query sent for top products. It starts as "" so that the first non-empty query from the
     * response differs and triggers a fetch.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    // Fills the landing header views from the response and wires their click handlers
    private void updateHeader(final BeautyLanding landing) {
        // The header views may not exist yet. In that case nothing is updated, and the search
        // callers are not fired either.
        if (mLandingHeader == null) {
            return;
        }

        if (landing.messageBanner != null && landing.messageBanner.size() > 0) {
            mLandingHeader.pbaView.update(0, landing.messageBanner, ZoneUtils.LandingIndicatorTheme.Beauty);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        if (landing.personalizedCardSliders != null && !landing.personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(landing.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> dataList, int position) {
                    // Guards against a stale or out-of-range position from the slider, so get()
                    // cannot throw.
                    if (dataList == null || dataList.isEmpty() || position < 0 || position >= dataList.size()) {
                        return;
                    }

                    PersonalizedCardSlider data = dataList.get(position);
                    if (data == null) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(data.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

                    String zoneName = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    // The tracking position joins the card's own position with its pin flag. For
                    // example, position 3 and pin true gives "3| isPin_true".
                    String position2 = data.getPosition() + "| isPin_" +(data.getIsPin());
                    // Each empty value falls back to a fixed placeholder: the URL becomes "NA",
                    // and a missing mabs id and GA label become "mabs_false".
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, zoneName)
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(data.getMabsRefId(), data.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(position2)
                            )
                            .ping(getContext());
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(data.getGaLabel(), position, data.getMabsRefId(), data.getClickThroughUrl()));
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        final AdvancePromotion advancePromotion = landing.mAdvancePromotion;
        if (advancePromotion != null) {
            mLandingHeader.mAdvancePromotionBox.update(0, advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Beauty);

            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        if (landing.imageSliders != null && landing.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The page indicator for the header slider is always hidden, even when there are
            // several slides.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);

            mHeaderMallSliderAdapter.setDataForMallSlider(landing.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // categories
        final List<TopCategoriesPage> topCategoriesPages = landing.topCategoriesPages;

        if (topCategoriesPages != null && topCategoriesPages.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            // The data is always read from landing.topCategoriesPages, the same list as the local
            // variable checked above.
            mLandingHeader.topCategoriesView.setData(landing.topCategoriesPages, ZoneUtils.TopCategoriesTheme.BEAUTY, getSafeString(R.string.zone_header_name_beauty));
        } else {
            // mCategoriesView is only ever hidden here, never shown.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // Refetches only when the query changes, so repeated header updates with the same query do
        // not send duplicate requests. The caller asks for 3 products, starting at 0.
        if (!StringUtils.isNullOrEmpty(landing.topProductsQuery) && !mTopProductsSearchQuery.equals(landing.topProductsQuery)) {
            mTopProductsSearchQuery = landing.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        if (landing.famousBrands != null && landing.famousBrands.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(landing.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            // Despite the name, this flag is raised when the section is hidden.
            mFamousBrandShow = true;
        }
        if (landing.mO2OBanner != null && landing.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(landing.mO2OBanner.image.url)) {
            mO2OBanner = landing.mO2OBanner;


            HKTVImageLoader.DraweeViewImageListener imgViewListener = new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    // The banner height switches to WRAP_CONTENT only after the image loads. The
                    // cast assumes the banner sits inside a LinearLayout; any other parent would
                    // throw ClassCastException.
                    ViewGroup.LayoutParams param = mLandingHeader.mHeaderO2OBanner.getLayoutParams();
                    ((LinearLayout.LayoutParams) param).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String errorMessage) {
                    // A failed load hides the banner even though it was set visible below. The
                    // listener may run after that setVisibility call.
                    mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mO2OBanner.image.url), mLandingHeader.mHeaderO2OBanner, imgViewListener);

            // The click target falls back to "" when there is no upper button, so a stale URL from
            // an earlier response is not kept.
            if (landing.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(landing.mO2OBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = landing.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }

            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }


        //recommend brand
        if (landing.recommendBrands != null && landing.recommendBrands.size() > 0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(landing.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        if (landing.bestDeals != null && !TextUtils.isEmpty(landing.bestDeals.url)) {
            HKTVImageLoader.DraweeViewImageListener listener = new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String url) {
                    mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    // Same WRAP_CONTENT resize as the O2O banner. This also needs a LinearLayout
                    // parent.
                    ViewGroup.LayoutParams param = mLandingHeader.mHeaderPromotionEntryImage.getLayoutParams();
                    ((LinearLayout.LayoutParams) param).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.bestDeals.url), mLandingHeader.mHeaderPromotionEntryImage, listener);

            // mBestDealsBannerObj is kept from the last response that had a URL. It is not cleared
            // when a later response has none.
            mBestDealsBannerObj = landing.bestDeals;
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        if (landing.imageBSliders != null && !landing.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(landing.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();

            mLandingHeader.mMallSliderBPageIndicator.setPages(landing.imageBSliders.size());

            // The indicator is shown only for 2 or more slides. With exactly one slide, the code
            // below changes it from GONE to INVISIBLE, so it still takes up space.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(landing.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            // Pages here appear to count from 1, not 0.
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (landing.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                // Colours are fixed for the beauty theme: white borders, a light pink current dot
                // and a darker pink for the other dots.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#F8C3CD"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#DB4D6D"));
            }
        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        if (landing.allPromotions != null && landing.allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(landing.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        if (landing.merchanicsReviews != null && landing.merchanicsReviews.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(landing.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(landing.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();

            // The mechanic container is made visible by either the reviews here or the mechanic
            // banner below. Neither branch ever hides it.
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        if (landing.storesOfTheDay != null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(landing.storesOfTheDay);
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        if (landing.blogContent != null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);

            mLandingHeader.bcvBlogContent.setData(landing.blogContent, BlogContentView.BlogContentTheme.Beauty);
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }


        if (landing.mechanicDivider != null && !TextUtils.isEmpty(landing.mechanicDivider.url)) {
            HKTVImageLoader.DraweeViewImageListener listener = new HKTVImageLoader.DraweeViewImageListener() {

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ViewGroup.LayoutParams param = mLandingHeader.mMechanicDivider.getLayoutParams();
                    ((LinearLayout.LayoutParams) param).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String errorMessage) {
                    mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.mechanicDivider.url), mLandingHeader.mMechanicDivider, listener);

            // Like the best-deals banner, the divider object is not cleared when a later response
            // has no URL, so clicks can still use the older object.
            mMechanicDividerObj = landing.mechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The click listener is attached even when the divider is hidden. It reads the stored
        // object through getMechanicDividerObj on each click, so it always uses the latest value.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click-event detector can refuse an event. When it does, the click is
                // dropped; this rate-limits repeated taps, as in the other handlers.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();
                // The fragment may already be detached when a click arrives. Without an Activity
                // there is no context to run the deeplink.
                if (activity == null) {
                    return;
                }

                if (getMechanicDividerObj(BeautyLandingFragment.this) != null) {
                    if (!TextUtils.isEmpty(getMechanicDividerObj(BeautyLandingFragment.this).clickThroughUrl)) {
                        DeeplinkParser parser = DeeplinkParser.Parse(getMechanicDividerObj(BeautyLandingFragment.this).clickThroughUrl);
                        DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                        String mabsRefID = getMechanicDividerObj(BeautyLandingFragment.this).mMabsRefId;
                        String clickthrough = getMechanicDividerObj(BeautyLandingFragment.this).clickThroughUrl;
                        String altText = getMechanicDividerObj(BeautyLandingFragment.this).altText;
                        String labelName;

                        // The GA label is prefixed "mabs_" when a ref id exists, for example
                        // "mabs_123". Otherwise it is "mabs_false".
                        if (!StringUtils.isNullOrEmpty(mabsRefID)) {
                            labelName = "mabs_" + mabsRefID;
                        } else {
                            labelName = "mabs_false";
                        }

                        GTMUtils.gaEventBuilder("mechanics_divider").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(clickthrough, "NA"), labelName).ping(getActivity());
                        // The ecommerce promo name falls back from the mabs id to the alt text,
                        // then to "mabs_false". This differs from the GA label above, which skips
                        // the alt text.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "beauty_and_health_mechanics_divider")
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickthrough, "NA"), StringUtils.getFirstNonEmptyString(mabsRefID, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            }
        });

        if (landing.mLandingMechanicBanner != null) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(landing.mLandingMechanicBanner);

            // The mechanic container is shown only when the banner has an image URL; having banner
            // data alone is not enough.
            if (landing.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(landing.mLandingMechanicBanner.image.url)) {
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        if (landing.promotedTop10 != null) {
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promotion) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // An empty promotion link ends the click silently.
                    if (TextUtils.isEmpty(promotion.getClickThroughUrl())) {
                        return;
                    } else {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        DeeplinkParser parser = DeeplinkParser.Parse(promotion.getClickThroughUrl());
                        // getActivity() is called again here instead of reusing the checked local.
                        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    }
                }
            });

            // The colours come straight from the response, with no defaults applied here.
            mLandingHeader.thankfulTopTenView.setViewColor(landing.promotedTop10.bgColor, landing.promotedTop10.fgColor, landing.promotedTop10.mMoreButtonBackgroundColor, landing.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(landing.promotedTop10.hideButton);

            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(landing.promotedTop10.url)) {
                String imageUrl = OCCUtils.getImageLink(landing.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(imageUrl);
            }

            if (!StringUtils.isNullOrEmpty(landing.promotedTop10.clickThroughUrl)) {
                // The clickThroughUrl is used as a search query. It fetches 10 products and also
                // feeds the "more" button. Unlike the top-products query, it is refetched on every
                // header update.
                mThankfulTopTenSearchQuery = landing.promotedTop10.clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {

                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        SearchResultFragment fragment = new SearchResultFragment();
                        // The query is read through the accessor when the button is clicked, so it
                        // reflects the latest response.
                        fragment.searchQuery(getThankfulTopTenSearchQuery(BeautyLandingFragment.this), OCCSearchTypeEnum.LINK);

                        FragmentUtils.transaction(getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        ProductDetailFragment fragment = new ProductDetailFragment();
                        // This assumes the product passed from the view is never null.
                        fragment.setProductId(product.getId());

                        FragmentUtils.transaction(getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        gotoPromotion2(BeautyLandingFragment.this, product);
                    }
                });
            } else {
                // Without a click-through URL there is nothing to list, so the section is hidden
                // even though promotedTop10 exists.
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
        if (landing.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());

            mLandingHeader.mPremiumStoresView.setData(landing.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // The captured landing is read at click time, so the link comes from the
                    // response that set this listener.
                    String moreUrl = landing.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(moreUrl)) {
                        return;
                    } else {
                        DeeplinkParser parser = DeeplinkParser.Parse(moreUrl);
                        DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
                        GTMUtils.gaEventBuilder("premium_store_see_all").setCategoryId(BeautyLandingFragment.this.getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(moreUrl, "NA")).ping(getActivity());
                    }

                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);

        }

        if (landing.mStoreVouchers != null) {
            mLandingHeader.mStoreVouchersView.setData(landing.mStoreVouchers);

            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String skuid) {
                    // The store-voucher view reports only a SKU id. The navigation is delegated to
                    // gotoProduct2.
                    gotoProduct2(BeautyLandingFragment.this, skuid);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            // Store vouchers are never made visible here; the view keeps whatever visibility it
            // already had when data exists.
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }
}
