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
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalLanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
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

public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Rebuilds every header section from one ElectricalLanding response. Each section is shown
     * when its data is present and hidden with GONE otherwise, so a second call with less data
     * removes stale sections. Some empty branches also set a flag field to true. Returns without
     * doing anything when the header has not been created yet.
     */
    private void updateHeader(final ElectricalLanding el) {
        if (null == mLandingHeader) {
            return;
        }

        final List<MessageBanner> messageBanners = el.messageBanner;
        if (messageBanners != null && messageBanners.size() > 0) {
            mLandingHeader.pbaView.update(0, el.messageBanner, ZoneUtils.LandingIndicatorTheme.Electrical);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        final List<PersonalizedCardSlider> cardSliders = el.personalizedCardSliders;
        if (cardSliders != null && !cardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(el.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> sliders, int index) {
                    // The slider list and index come from the view. The bounds check keeps a stale
                    // or out-of-range index from throwing instead of just doing nothing.
                    if (sliders != null && !sliders.isEmpty() && index >= 0 && index < sliders.size()) {
                        PersonalizedCardSlider slider = sliders.get(index);
                        if (slider == null) {
                            return;
                        }
                        String url = slider.getClickThroughUrl();
                        DeeplinkParser parser = DeeplinkParser.Parse(url);
                        DeeplinkExecutor.Create(getActivity(), parser)
                                .setAllowExternalBrowser(true)
                                .execute();
                        // Analytics fall back to fixed labels when fields are empty: "NA" for the
                        // URL, and "mabs_false" when both the ref id and the GA label are empty.
                        // The position string is always non-empty because of the "| isPin_" text,
                        // so it never falls back.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider"))
                                .addPromotion(StringUtils.getFirstNonEmptyString(slider.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(slider.getMabsRefId(), slider.getGaLabel(), "mabs_false"),
                                        StringUtils.getFirstNonEmptyString( slider.getPosition() + "| isPin_" + slider.getIsPin()))
                                .ping(getContext());
                        KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(slider.getGaLabel(), index, slider.getMabsRefId(), slider.getClickThroughUrl()));
                    }
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        AdvancePromotion el_ap = el.mAdvancePromotion;
        if (el_ap != null) {
            mLandingHeader.mAdvancePromotionBox.update(0, el_ap, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Electrical);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        List<LandingImageComponent> el_is = el.imageSliders;
        if (el_is != null && el_is.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // This slider's page indicator is always hidden, whatever the number of images, unlike
            // slider B below.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(el.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        List<TopCategoriesPage> el_tcp = el.topCategoriesPages;
        if (el_tcp != null && el_tcp.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(el.topCategoriesPages, ZoneUtils.TopCategoriesTheme.ELECTRICAL, getSafeString(R.string.zone_header_name_homenfamily));
        } else {
            // The plain categories view is hidden only when there are no top-category pages. The
            // data branch leaves its visibility as it was.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // Fetches only when the query is non-empty and differs from the last one sent. A refresh
        // with the same query therefore does not repeat the request. The first three results are
        // requested (offset 0, count 3).
        if (!StringUtils.isNullOrEmpty(el.topProductsQuery) && !mTopProductsSearchQuery.equals(el.topProductsQuery)) {
            mTopProductsSearchQuery = el.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        List<ImageComponent> el_fb = el.famousBrands;
        if (el_fb != null && el_fb.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(el.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            // The flag is set to true when the section is hidden, not when it is shown. The empty
            // branches for O2O, recommend brands, mechanic review, store of the day, blog content,
            // mechanic banner and top ten follow the same pattern. These flags are set here but
            // never reset to false in this method.
            mFamousBrandShow = true;
        }

        LandingCampaignBanner el_o2o = el.mO2OBanner;
        // The banner is used only when it has an image with a non-empty URL. The banner and its
        // click-through are stored in fields so click handling can read them later.
        if (el_o2o != null && el_o2o.image != null && !StringUtils.isNullOrEmpty(el_o2o.image.url)) {
            this.mO2OBanner = el.mO2OBanner;
            String imageUrl = OCCUtils.getImageLink(this.mO2OBanner.image.url);
            HKTVImageUtils.loadImage(imageUrl, mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String requestId, h_2 imageInfo) {
                    // The height becomes WRAP_CONTENT only once the image has loaded, so the view
                    // sizes to the picture. A failed load hides the view rather than leaving an
                    // empty slot.
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String requestId) {
                    ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            });

            String urlO2O = "";
            if (el.mO2OBanner.upperButton != null) {
                // An empty string is stored when there is no upper button or its URL is empty, so
                // the field is never null after this branch.
                urlO2O = StringUtils.isNullOrEmpty(el.mO2OBanner.upperButton.clickThroughUrl) ? "" : el.mO2OBanner.upperButton.clickThroughUrl;
            }
            this.mO2OBannerClickThrough = urlO2O;
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        List<ImageComponent> el_rb = el.recommendBrands;
        if (el_rb != null && el_rb.size() > 0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(el.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // The field is assigned only when the banner is usable. When the data is missing, the old
        // value from an earlier response stays in place.
        if (el.bestDeals != null && !TextUtils.isEmpty(el.bestDeals.url)) {
            String imageUrl = OCCUtils.getImageLink(el.bestDeals.url);
            mBestDealsBannerObj = el.bestDeals;
            HKTVImageUtils.loadImage(imageUrl, mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String requestId, h_2 imageInfo) {
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String requestId) {
                    ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            });
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        List<ImageComponent> el_imgB = el.imageBSliders;
        if (el_imgB != null && !el_imgB.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(el.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            // The indicator is given the page count and starts at page 1. With one image it is set
            // to INVISIBLE below, overriding the GONE from the size check. INVISIBLE keeps the
            // indicator's space instead of collapsing it.
            mLandingHeader.mMallSliderBPageIndicator.setPages(el.imageBSliders.size());
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(el.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);

            // The white borders and circle colours are applied only when there are two or more
            // pages.
            if (el.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#94DEE3"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#3D9FAA"));
            }
        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        List<FeaturePromotion> el_allPromo = el.allPromotions;
        if (el_allPromo != null && el_allPromo.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(el.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        List<ImageComponent> el_rv = el.merchanicsReviews;
        if (el_rv != null && el_rv.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // The background colour is applied as given. This section also makes the shared
            // mechanic container visible.
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(el.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(el.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // mLinearMechanic is shared with the mechanic banner below. Either section can make it
            // visible, but neither hides it here.
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        if (el.storesOfTheDay != null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(el.storesOfTheDay);
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        if (el.blogContent != null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(el.blogContent, BlogContentView.BlogContentTheme.Electrical);
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        if (null != el.mMechanicDivider && !TextUtils.isEmpty(el.mMechanicDivider.url)) {
            String imageUrl = OCCUtils.getImageLink(el.mMechanicDivider.url);
            HKTVImageUtils.loadImage(imageUrl, mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String requestId, h_2 imageInfo) {
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mMechanicDivider.getLayoutParams();
                    mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String requestId) {
                    ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            });
            // The divider object is kept for the click listener. When the divider is hidden, the
            // previous object is kept.
            mMechanicDividerObj = el.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // The listener is attached even when the divider is hidden. It reads the stored object at
        // click time and does nothing when there is no object or its click-through URL is empty.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped unless the click event detector accepts them. The same check
                // guards the other click handlers here.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity p = getActivity();
                if (p == null) {
                    return;
                }
                // The stored object is read again through the accessor on each use, so the values
                // come from whatever was saved last.
                if (ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this) != null && !TextUtils.isEmpty(ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).clickThroughUrl)) {
                    DeeplinkExecutor.Create(p, DeeplinkParser.Parse(ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                    String mabsRefId = ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).mMabsRefId;
                    String clickThroughUrl = ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).clickThroughUrl;
                    String altText = ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).altText;

                    //GA
                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(
                                    clickThroughUrl
                                    , "NA")
                                    , StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "home_and_family_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                            .ping(getActivity());
                }
            }
        });

        if (el.mLandingMechanicBanner != null) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(el.mLandingMechanicBanner);
            // The banner view is shown whenever the banner object exists. The shared mechanic
            // container is shown only when the banner also has a non-empty image URL.
            if (el.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(el.mLandingMechanicBanner.image.url)) {
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        if (el.promotedTop10 != null) {
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail ppd) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // Marketing label taps without a click-through URL are ignored before any
                    // navigation.
                    if (TextUtils.isEmpty(ppd.getClickThroughUrl())) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(ppd.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true).execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(el.promotedTop10.bgColor, el.promotedTop10.fgColor,
                    el.promotedTop10.mMoreButtonBackgroundColor, el.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(el.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(el.promotedTop10.url)) {
                String thankfulTopTenImgUrl = OCCUtils.getImageLink(el.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(thankfulTopTenImgUrl);
            }

            // The promoted top ten's click-through URL is used as a search query, not as a link.
            // The first ten results are fetched (offset 0, count 10). Without that URL the whole
            // top-ten view is hidden, even if colours and image were set above.
            if (!StringUtils.isNullOrEmpty(((ImageComponent) el.promotedTop10).clickThroughUrl)) {
                // The query is stored in a field so "more" reopens the same search in
                // SearchResultFragment as a LINK search.
                mThankfulTopTenSearchQuery = ((ImageComponent) el.promotedTop10).clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        SearchResultFragment srf = new SearchResultFragment();
                        srf.searchQuery(ElectricalLandingFragment.getThankfulTopTenSearchQuery(ElectricalLandingFragment.this), OCCSearchTypeEnum.LINK);
                        // The search result replaces the content container with slide animations.
                        // The two boolean flags are passed to FragmentUtils as given.
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, srf, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        ElectricalLandingFragment.callGotoProduct(ElectricalLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        // Unlike the other handlers, promotion clicks do not go through the click
                        // event detector.
                        ElectricalLandingFragment.callGotoPromotion(ElectricalLandingFragment.this, product);
                    }
                });
            } else {
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }

        if (el.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(el.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    final Activity p = getActivity();
                    if (p == null) {
                        return;
                    }

                    // The listener reads el directly, so the "see all" URL comes from the response
                    // captured when this listener was set. An empty URL makes the click do
                    // nothing.
                    String url = el.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    DeeplinkExecutor.Create(p, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(url, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // The vouchers view is never set to VISIBLE here. When data is present it keeps its
        // current visibility and is only filled with data.
        if (el.mStoreVouchers != null) {
            mLandingHeader.mStoreVouchersView.setData(el.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    ElectricalLandingFragment.callGotoProduct(ElectricalLandingFragment.this, sku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }
}
