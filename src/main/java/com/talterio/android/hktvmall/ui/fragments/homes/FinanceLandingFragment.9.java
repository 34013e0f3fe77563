package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.InsuranceStoreLogo;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.InsuranceStoreLogoView;
import java.util.List;

import ta.h_2;

/**
 * Landing screen for the finance zone. It receives results for the product searches it starts,
 * header promo banner clicks, and app events.
 */
public class FinanceLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    // Adapters
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;

    private LandingCampaignBanner mO2OBanner;

    private String mO2OBannerClickThrough;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private String storeCode;

    private ImageComponent mBestDealsBannerObj;

    private ImageComponent mMechanicDividerObj;

    /**
     * Fills every header section from one FinanceLanding payload. Each section is shown when its
     * data is present and set to GONE otherwise, so calling this again with new data hides
     * sections that have since emptied. If the header has not been built yet, the call does
     * nothing. The data argument itself must not be null, because its fields are read without a
     * check.
     */
    private void updateHeader(FinanceLanding data) {
        // Null check
        if (mLandingHeader == null) return;

        // Message banner
        if (data.messageBanner != null && data.messageBanner.size() > 0) {
            this.mLandingHeader.pbaView.update(0, data.messageBanner, ZoneUtils.LandingIndicatorTheme.Finance);
            this.mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        // Personalized Card Slider
        if (data.personalizedCardSliders == null || data.personalizedCardSliders.isEmpty()) {
            this.mLandingHeader.pcsView.setVisibility(View.GONE);
        } else {
            this.mLandingHeader.pcsView.setData(data.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            this.mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> data, int position) {
                    // The list and position come from the slider view, so they are checked before
                    // use. A stale or out-of-range position is ignored rather than throwing.
                    if (data == null || data.isEmpty() || position < 0 || position >= data.size()) return;

                    PersonalizedCardSlider cardSlider = data.get(position);
                    if (cardSlider == null) return;

                    DeeplinkExecutor.Create(getActivity(), DeeplinkParser.Parse(cardSlider.getClickThroughUrl()))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // GTM ping
                    String view = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    // Subzone format is "<position>| isPin_<flag>", for example "2| isPin_true".
                    String subzone = cardSlider.getPosition() + "| isPin_" + cardSlider.getIsPin();
                    // Each promotion field falls back to a fixed placeholder: "NA" when there is
                    // no click-through, and "mabs_false" when there is neither a MABS ref id nor a
                    // GA label.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, view)
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(cardSlider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(cardSlider.getMabsRefId(), cardSlider.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(subzone)
                            )
                            .ping(getContext());

                    // Kafka ping
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(
                                    cardSlider.getGaLabel(),
                                    position,
                                    cardSlider.getMabsRefId(),
                                    cardSlider.getClickThroughUrl()
                            )
                    );
                }
            });
            this.mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        }

        // Advanced Promotion Box
        if (data.mAdvancePromotion != null) {
            this.mLandingHeader.mAdvancePromotionBox.update(0, data.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Finance);
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // Search block is shown only when Algolia is enabled
        this.mLandingHeader.mSearchBlock.setVisibility(
                OCCSystemConfig.ALGOLIA_ENABLED ? View.VISIBLE : View.GONE);

        // Mall Silder
        if (data.imageSliders != null && data.imageSliders.size() > 0) {
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            this.mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            this.mHeaderMallSliderAdapter.setDataForMallSlider(data.imageSliders);
            this.mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // Top Categories
        if (data.topCategoriesPages != null && data.topCategoriesPages.size() > 0) {
            this.mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            this.mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            this.mLandingHeader.topCategoriesView.setData(data.topCategoriesPages, ZoneUtils.TopCategoriesTheme.FINANCE, getSafeString(R.string.zone_header_name_finance));
        } else {
            // With no top categories, the older categories view is hidden here as well. The
            // visible branch never sets its visibility.
            this.mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            this.mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }
        // Hot PA categories
        if (data.hotPACategories == null || data.hotPACategories.isEmpty()) {
            this.mLandingHeader.mPACategoriesView.setVisibility(View.GONE);
        } else {
            this.mLandingHeader.mPACategoriesView.setData(data.hotPACategories);
            this.mLandingHeader.mPACategoriesView.setVisibility(View.VISIBLE);
        }

        // Hot HC categories
        if (data.hotHCCategories == null || data.hotHCCategories.isEmpty()) {
            this.mLandingHeader.mHCCategoriesView.setVisibility(View.GONE);
        } else {
            this.mLandingHeader.mHCCategoriesView.setData(data.hotHCCategories);
            this.mLandingHeader.mHCCategoriesView.setVisibility(View.VISIBLE);
        }

        // Top products: fetch again only when the query changed
        if (!StringUtils.isNullOrEmpty(data.topProductsQuery) && !mTopProductsSearchQuery.equals(data.topProductsQuery)) {
            mTopProductsSearchQuery = data.topProductsQuery;
            // Asks for the first page with 3 products, starting at offset 0.
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        // Famous Brand
        if (data.famousBrands != null && data.famousBrands.size() > 0) {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            this.mLandingHeader.mBrandView.setVisibility(View.VISIBLE);
            this.mHeaderFamousBrandAdapter.setData(data.famousBrands);
            this.mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            // Note that this flag is set to true when the section has no data and is hidden. The
            // O2O, recommend brand, store of the day, blog, mechanic banner and top ten flags
            // below follow the same pattern.
            mFamousBrandShow = true;
        }

        // O2O banner
        if (data.mO2OBanner != null && data.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.image.url)) {
            // The banner is kept so it can be used after this method returns. It is replaced only
            // when a new banner with an image arrives, so an empty payload leaves the old object
            // here.
            mO2OBanner = data.mO2OBanner;
            String imageUrl = mO2OBanner.image.url;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl), this.mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String url) {
                    // If the image fails to load, the banner is hidden and no empty space is left
                    // behind.
                    FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String url, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams) FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderO2OBanner.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });

            if (data.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.upperButton.clickThroughUrl)) {
                String clickThroughUrl = data.mO2OBanner.upperButton.clickThroughUrl;
                mO2OBannerClickThrough = clickThroughUrl;
            } else {
                // Cleared explicitly so that a new banner without an upper button does not keep
                // the previous banner's link.
                mO2OBannerClickThrough = "";
            }
            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        // Recommend Brand
        if (data.recommendBrands != null && data.recommendBrands.size() > 0) {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            this.mHeaderRecommendBrandAdapter.setData(data.recommendBrands);
            this.mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Best Deals Banner
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            String imageUrl = data.bestDeals.url;
            // The same drawable is used both as the placeholder and as the failure image.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl)
                    , this.mLandingHeader.mHeaderPromotionEntryImage
                    , R.drawable.bg_homefamily_promotion_entry
                    , R.drawable.bg_homefamily_promotion_entry
                    , true
                    , new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageFailed(String url) {
                            FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImageLoaded(String url, h_2 imageInfo) {
                            ((LinearLayout.LayoutParams) FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    });
            // This is stored only when there is a URL. A later payload without best deals keeps
            // the older object.
            mBestDealsBannerObj = data.bestDeals;
        } else {
            this.mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // Mall slider B
        if (data.imageBSliders != null && !data.imageBSliders.isEmpty()) {
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            this.mMallSliderBAdapter.setDataForMallSlider(data.imageBSliders);
            this.mMallSliderBAdapter.notifyDataSetChanged();

            this.mLandingHeader.mMallSliderBPageIndicator.setPages(data.imageBSliders.size());
            // With two or more slides the indicator is VISIBLE. With exactly one it becomes
            // INVISIBLE just below, so it still takes up space.
            this.mLandingHeader.mMallSliderBPageIndicator.setVisibility(data.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            // Pages are numbered starting from 1 here.
            this.mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (data.imageBSliders.size() == 1) {// Only 1 item, don't show the indicator
                this.mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#8f171f"));
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#51090e"));
            }
        } else {
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // Insurance store logos
        if (data.insuranceStoreLogos != null && !data.insuranceStoreLogos.isEmpty()) {
            // This check is always true, because the outer condition already rules out an empty
            // list.
            if (data.insuranceStoreLogos.size() > 0) {
                LogUtils.d("FinanceFragment", "insuranceStoreLogos: number of item" + data.insuranceStoreLogos.size());
                this.mLandingHeader.llFinancePartnerDynamic.setRequestGaPingListener(this);
                // The logos, the click listener and the GA listener are all set before
                // generateItems(), which builds the item views from them.
                this.mLandingHeader.llFinancePartnerDynamic.setllInsuranceStoreLogos(data.insuranceStoreLogos);
                this.mLandingHeader.llFinancePartnerDynamic.setListener(new InsuranceStoreLogoView.Listener() {
                    @Override
                    public void onItemClick(InsuranceStoreLogo hitStoreLogo, int index) {
                        if (hitStoreLogo != null) {
                            String clickThrough = hitStoreLogo.clickThroughUrl;
                            if (!StringUtils.isNullOrEmpty(clickThrough)) {
                                DeeplinkParser parser = DeeplinkParser.Parse(clickThrough);
                                DeeplinkExecutor.Create(getActivity(), parser)
                                        .setAllowExternalBrowser(true)
                                        .execute();
                            }

                            // GA event, partner_store_logo
                            GTMUtils.gaEventBuilder("partner_store_logo")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(StringUtils.getFirstNonEmptyString(hitStoreLogo.storeCode, "undefined_store"))
                                    .ping(getActivity());

                            // The promotion is recorded as id = store code (or "undefined_store"),
                            // name = store name (or "NA"), and position = the tapped index as a
                            // string.
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,
                                    "partner_store_logo")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(hitStoreLogo.storeCode, "undefined_store")
                                            , StringUtils.getFirstNonEmptyString(hitStoreLogo.name, "NA")
                                            , String.valueOf(index))
                                    .ping(getActivity());

                        }
                    }
                });
                this.mLandingHeader.llFinancePartnerDynamic.generateItems();

                this.mLandingHeader.mInsuranceStoreArea.setVisibility(View.VISIBLE);
                this.mLandingHeader.llFinancePartnerDynamic.setVisibility(View.VISIBLE);
                // Dynamic logos replace the hardcoded partner block. When there are no logos, both
                // blocks are hidden.
                this.mLandingHeader.llFinancePartnerHardcode.setVisibility(View.GONE);
            }
        } else {
            this.mLandingHeader.mInsuranceStoreArea.setVisibility(View.GONE);
            this.mLandingHeader.llFinancePartnerDynamic.setVisibility(View.GONE);
            this.mLandingHeader.llFinancePartnerHardcode.setVisibility(View.GONE);
        }

        // All promotions
        if (data.allPromotions != null && data.allPromotions.size() > 0) {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mAllPromotionView.setData(data.allPromotions);
        } else {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // Featured Mechanic Review
        if (data.merchanicsReviews != null && data.merchanicsReviews.size() > 0) {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // The background color comes from the payload as a color int.
            this.mLandingHeader.mLinearMechanicReview.setBackgroundColor(data.mMechanicsReviewBgColor);
            this.mHeaderMechanicReviewAdapter.setData(data.merchanicsReviews);
            this.mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // mLinearMechanic is shown when there are reviews or when the mechanic banner has an
            // image. It is never hidden here.
            this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            // Unlike the other sections, this flag is set to false when the section is hidden.
            mIsMerchanicViewShow = false;
        }

        // Stores of the day
        if (data.storesOfTheDay != null) {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            this.mLandingHeader.sdvStoreOfTheDayView.setData(data.storesOfTheDay);
        } else {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        // Blog content
        if (data.blogContent != null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(data.blogContent, BlogContentView.BlogContentTheme.Finance);
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        // Mechanic Divider Banner
        if (data.mMechanicDivider != null && !TextUtils.isEmpty(data.mMechanicDivider.url)) {
            String imageUrl = data.mMechanicDivider.url;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl)
                    , this.mLandingHeader.mMechanicDivider
                    , new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageFailed(String url) {
                            FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImageLoaded(String url, h_2 imageInfo) {
                            ((LinearLayout.LayoutParams) FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mMechanicDivider.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    });
            // The stored object is what the click listener reads. If a later payload has no
            // divider, this field keeps the older object, and only the view is hidden.
            mMechanicDividerObj = data.mMechanicDivider;
        } else {
            this.mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // The click listener is attached whether or not a divider was loaded. It reads the field
        // at the moment of the click, so it always uses the latest stored divider.
        this.mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Controls to prevent rapid click
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                if (FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this) != null
                        && !TextUtils.isEmpty(FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    String mabsRefId = FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).mMabsRefId;
                    String clickThroughUrl = FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).clickThroughUrl;
                    String altText = FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).altText;

                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    , StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "insurance_and_finance_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))// Use clickthrough as name, use mabs_ref_id as creative
                            .ping(getActivity());
                }
            }
        });

        // Mechanic Banner
        if (data.mLandingMechanicBanner != null) {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mbvMechanicBannerView.setData(data.mLandingMechanicBanner);
            if (data.mLandingMechanicBanner.image != null
                    && !StringUtils.isNullOrEmpty(data.mLandingMechanicBanner.image.url)) {
                this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        // Thankful Top 10
        if (data.promotedTop10 != null) {
            this.mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    // Controls to prevent rapid click
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    // promoDetail is used without a null check. Taps with no click-through URL, or
                    // taps after the fragment has detached, are ignored.
                    String clickThroughUrl = promoDetail.getClickThroughUrl();
                    if (TextUtils.isEmpty(clickThroughUrl)) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    // Call deeplink
                    DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            this.mLandingHeader.thankfulTopTenView.setViewColor(data.promotedTop10.bgColor, data.promotedTop10.fgColor,
                    data.promotedTop10.mMoreButtonBackgroundColor, data.promotedTop10.mMoreButtonFontColor);
            this.mLandingHeader.thankfulTopTenView.setShowAllButtonHide(data.promotedTop10.hideButton);
            this.mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(data.promotedTop10.url)) {
                String imageUrl = OCCUtils.getImageLink(data.promotedTop10.url);
                this.mLandingHeader.thankfulTopTenView.setImageUrl(imageUrl);
            }

            // For the top ten section, the click-through URL field is used as the search query,
            // not as a link. The section is shown only when that query is present.
            if (!StringUtils.isNullOrEmpty(((ImageComponent) data.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent) data.promotedTop10).clickThroughUrl;
                // Fetches up to 10 products, starting at offset 0. This fetch runs on every update
                // and does not compare against the previous query.
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                this.mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        // Controls to prevent rapid click
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        SearchResultFragment fragment = new SearchResultFragment();
                        // "More" opens the full search results for the same query as a LINK
                        // search. The query is read at tap time, so it reflects the latest
                        // payload.
                        fragment.searchQuery(FinanceLandingFragment.getThankfulTopTenSearchQuery(FinanceLandingFragment.this), OCCSearchTypeEnum.LINK);

                        // The search screen is added to the main content container and slides in
                        // from the right.
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        // Controls to prevent rapid click
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        FinanceLandingFragment.callGotoProduct(FinanceLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        // Promotion taps do not go through the rapid-click check, unlike the other
                        // taps in this listener.
                        FinanceLandingFragment.callGotoPromotion(FinanceLandingFragment.this, product);
                    }
                });
            } else {
                mThankfulTopTenShow = true;
                this.mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            this.mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }

        // Premium store logo
        if (data.premiumStores != null) {
            this.mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            // This receives the activity at the time of the update. It can be null if the fragment
            // has detached.
            this.mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            this.mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            this.mLandingHeader.mPremiumStoresView.setData(data.premiumStores);
            this.mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            this.mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    // Controls to prevent rapid click
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity activity = getActivity();
                    if (activity == null) return;

                    // This reads the data object captured when the update ran, not any later
                    // payload.
                    String clickThroughUrl = data.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(clickThroughUrl)) return;

                    // Get deeplink
                    DeeplinkParser moreLinkDeeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                    DeeplinkExecutor.Create(activity, moreLinkDeeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // GA Ping
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            this.mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // Store vouchers
        if (data.mStoreVouchers != null) {
            // The store vouchers view is never set to VISIBLE here. After a payload without
            // vouchers hides it, it stays hidden even when vouchers return.
            this.mLandingHeader.mStoreVouchersView.setData(data.mStoreVouchers);
            this.mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            this.mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            this.mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    // A SKU tap opens the product by its id.
                    FinanceLandingFragment.callGotoProductById(FinanceLandingFragment.this, sku);
                }
            });
            this.mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            this.mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

}
