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
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.ToysLanding;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import java.util.List;

import image.ImageInfo;

/**
 * Toys Landing Page
 */
public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    /* Object */
    private LandingHeader mLandingHeader;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;
    
    /* Adapter */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    // merchanic view, store of the day view, mechanic banner view could be empty so try to handle the jobs done when page updated here
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Rebinds every header section from one ToysLanding payload. Each section follows the same
     * rule: a non-empty list, or a non-null object, makes the view VISIBLE and feeds it data, and
     * anything else hides it with GONE. Several empty branches also set an m...Show flag to true,
     * so a section with no data counts as already handled. Returns with no changes while the
     * header is not yet built.
     */
    private void updateHeader(ToysLanding pLanding) {
        if (mLandingHeader == null) {
            return;
        }

        if (pLanding.messageBanner != null && pLanding.messageBanner.size() > 0) {
            mLandingHeader.pbaView.update(0, pLanding.messageBanner, ZoneUtils.LandingIndicatorTheme.Toys);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        if (pLanding.personalizedCardSliders != null && !pLanding.personalizedCardSliders.isEmpty()) {
            // show
            mLandingHeader.pcsView.setData(pLanding.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> data, int position) {
                    // Guards against stale or out-of-range positions coming from the slider view
                    // before indexing into data.
                    if (data == null || data.isEmpty() || position < 0 || position >= data.size()) {
                        return;
                    }

                    PersonalizedCardSlider personalizedCardSlider = data.get(position);
                    if (personalizedCardSlider == null)
                        return;
                    DeeplinkParser parser = DeeplinkParser.Parse(personalizedCardSlider.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    // living ga :
                    String creativeName = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    // Builds the creative slot from the card's position and pin state. For
                    // example, position 3 with isPin true gives "3| isPin_true".
                    String creativeSlot = personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin();
                    String[] creativeSlots =  {creativeSlot};
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, creativeName)
                            .addPromotion(StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(
                                            personalizedCardSlider.getMabsRefId(),
                                            personalizedCardSlider.getGaLabel(),
                                            "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(creativeSlots)
                            )
                            .ping(getContext());
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider",
                            getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(personalizedCardSlider.getGaLabel(), position, personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getClickThroughUrl()));

                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        AdvancePromotion advancePromotion = pLanding.mAdvancePromotion;
        if (advancePromotion != null) {
            mLandingHeader.mAdvancePromotionBox.update(0, advancePromotion, this.getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Toys);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        if (pLanding.imageSliders != null && pLanding.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The header slider never shows its page indicator, whatever the number of images.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(pLanding.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // Top Categories
        List<TopCategoriesPage> topCategoriesPages = pLanding.topCategoriesPages;
        if (topCategoriesPages != null && topCategoriesPages.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(pLanding.topCategoriesPages, ZoneUtils.TopCategoriesTheme.TOYS, getSafeString(R.string.zone_header_name_toys));
        } else {
            // On an empty list this branch hides mCategoriesView as well as topCategoriesView. The
            // non-empty branch never touches mCategoriesView.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // The top-products search runs only when the query is non-empty and differs from the last
        // one sent. Repeated updates with the same payload therefore do not refetch. The fetch
        // asks for 3 results starting at offset 0. mTopProductsSearchQuery starts as "", so the
        // first non-empty query always triggers a fetch.
        if (!StringUtils.isNullOrEmpty(pLanding.topProductsQuery) && !mTopProductsSearchQuery.equals(pLanding.topProductsQuery)) {
            mTopProductsSearchQuery = pLanding.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        // Famous Brand
        if (pLanding.famousBrands != null && pLanding.famousBrands.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(pLanding.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        // O2O Banner
        if (pLanding.mO2OBanner != null && pLanding.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(pLanding.mO2OBanner.image.url)) {
            // The banner is kept so it can be used after this update. The click-through below is
            // reset to "" when there is no upper button URL, so an old link is not carried over.
            mO2OBanner = pLanding.mO2OBanner;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mO2OBanner.image.url), mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo pInfo) {
                    // The view's height switches to wrap content only after the image has decoded.
                    // A failed load hides the view, so no empty placeholder stays on screen.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            });

            if (pLanding.mO2OBanner.upperButton != null
                    && !StringUtils.isNullOrEmpty(pLanding.mO2OBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = pLanding.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        // Recommend Brand
        if (pLanding.recommendBrands != null && pLanding.recommendBrands.size() > 0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(pLanding.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();

        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Best Deals
        if(pLanding.bestDeals != null && !TextUtils.isEmpty(pLanding.bestDeals.url)) {
            // Best Deals uses the same load pattern: the height wraps once the image is loaded,
            // and the view is hidden on failure. The object is stored before the image load
            // finishes.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(pLanding.bestDeals.url), mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo pInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            });
            mBestDealsBannerObj = pLanding.bestDeals;
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // Slider B
        if (pLanding.imageBSliders != null && !pLanding.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(pLanding.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            mLandingHeader.mMallSliderBPageIndicator.setPages(pLanding.imageBSliders.size());
            // The indicator is GONE for fewer than 2 slides. The check below then turns exactly 1
            // slide into INVISIBLE instead, so a single slide still reserves the indicator's
            // space.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(pLanding.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            // Sets the current page to 1 each time the data refreshes.
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);

            if (pLanding.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE); // don't show page indicator if only one banner
            } else {
                // The indicator colours are applied only when there are at least 2 slides, since a
                // single slide hides the indicator.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#00b2ff"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#0e4e94"));
            }
        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // All Promotions
        List<FeaturePromotion> allPromotions = pLanding.allPromotions;
        if (allPromotions != null && allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(pLanding.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // Mechanics Reviews
        if (pLanding.merchanicsReviews != null && pLanding.merchanicsReviews.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(pLanding.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(pLanding.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // The shared mechanic container is shown when either the reviews or a mechanic banner
            // with an image is present. Neither empty case hides it here.
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        // Store Of The Day
        if(pLanding.storesOfTheDay == null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(pLanding.storesOfTheDay);
        }

        // Blog Content
        if(pLanding.blogContent == null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(pLanding.blogContent, BlogContentView.BlogContentTheme.Toys);
        }

        // Mechanics Divider
        if (pLanding.mMechanicDivider != null && !TextUtils.isEmpty(pLanding.mMechanicDivider.url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(pLanding.mMechanicDivider.url), mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo pInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMechanicDivider.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            });
            mMechanicDividerObj = pLanding.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // This listener is attached even when the divider is hidden or has no data. The click
        // handler re-checks mMechanicDividerObj and its click-through before doing anything.
        // mMechanicDividerObj is only assigned when a URL exists, so a later payload without a
        // divider keeps the previous object.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event detector can veto the click, and a vetoed click does nothing.
                // The same gate is used by the other click handlers in this method.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null)
                    return;
                if (ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this) != null
                        && !TextUtils.isEmpty(ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
                    // living ga :
                    String mabsRefId = ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).mMabsRefId;
                    String clickThroughUrl = ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).clickThroughUrl;
                    String altText = ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).altText;
                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                            .ping(getActivity());
                    // The promotion name falls back from mabs ref id, to alt text, to
                    // "mabs_false".
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "toys_and_books_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString( mabsRefId,altText, "mabs_false"))
                            .ping(getActivity());
                }
            }
        });

        // Mechanic Banner
        if (pLanding.mLandingMechanicBanner != null) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(pLanding.mLandingMechanicBanner);
            // A banner object with no image URL still shows the banner view, but does not reveal
            // the mechanic container.
            if (pLanding.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(pLanding.mLandingMechanicBanner.image.url)) {
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        // Thankful Top Ten
        if (pLanding.promotedTop10 != null) {
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail pPromoDetail) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    // A marketing label with an empty click-through is ignored.
                    if (TextUtils.isEmpty(pPromoDetail.getClickThroughUrl()))
                        return;
                    Activity activity = getActivity();
                    if (activity == null) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(pPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(
                    pLanding.promotedTop10.bgColor,
                    pLanding.promotedTop10.fgColor,
                    pLanding.promotedTop10.mMoreButtonBackgroundColor,
                    pLanding.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(pLanding.promotedTop10.hideButton);

            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);
            if (!StringUtils.isNullOrEmpty(pLanding.promotedTop10.url)) {
                String url = OCCUtils.getImageLink(pLanding.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(url);
            }
            if(!StringUtils.isNullOrEmpty(pLanding.promotedTop10.clickThroughUrl)) {
                // Unlike the top-products query, this one is fetched on every update that carries
                // a click-through. The fetch asks for 10 results from offset 0. The stored query
                // is also what onMoreClick later opens as a LINK search.
                mThankfulTopTenSearchQuery = pLanding.promotedTop10.clickThroughUrl;
                mSearchProductThankfulTop10Caller
                        .fetch(mThankfulTopTenSearchQuery, 0, 10);
                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(ToysLandingFragment.getThankfulTopTenSearchQuery(ToysLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct occProduct) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        ToysLandingFragment.invokeGotoProduct(ToysLandingFragment.this, occProduct);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct occProduct) {
                        // Unlike the other Top 10 callbacks, this path does not go through the
                        // click event detector.
                        ToysLandingFragment.invokeGotoPromotion(ToysLandingFragment.this, occProduct);
                    }
                });
            }
            else {
                // treat as this block never show
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }

        // Premium Store
        if(pLanding.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(this.getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(pLanding.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;
                    // clickthrough might be http or deeplink

                    String clickthrough = pLanding.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(clickthrough)) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(clickthrough);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
                    // living ga :
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickthrough, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // Store Vouchers
        if(pLanding.mStoreVouchers != null) {
            // When vouchers exist, this branch does not set visibility. A view hidden by an
            // earlier empty payload stays GONE.
            mLandingHeader.mStoreVouchersView.setData(pLanding.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(this.getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String occSku) {
                    ToysLandingFragment.invokeGotoProductByString(ToysLandingFragment.this, occSku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }
}
