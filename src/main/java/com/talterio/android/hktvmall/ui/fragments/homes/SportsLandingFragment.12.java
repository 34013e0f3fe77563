package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SportsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {
    
    @BindView protected LandingRecyclerView mMainRv;
    @BindView protected HKTVTextView mBackToTop;
    
    private LandingHeader mLandingHeader;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private List<PinkBoxView> mPinkBoxViewList;
    // Set once the user drags the list
    boolean manuallyScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_sportslanding, container, false);
        ButterKnife.bind(this, view);
        
        setContentMenu();
        // Marks the current zone as "sportsntravel" with this fragment's zone id, before the
        // header sections are set up.
        ZoneUtils.setCurrentZone("sportsntravel", getCurrentZoneId());
        
        // Setup RecyclerView
        RecyclerView.LayoutManager mainRecyclerViewLayoutManager = mMainRv.getLayoutManager();
        // Keeps any existing LinearLayoutManager, whatever its orientation, and replaces only a
        // missing or non-linear one with a vertical, non-reversed LinearLayoutManager.
        if (mainRecyclerViewLayoutManager == null || !(mainRecyclerViewLayoutManager instanceof LinearLayoutManager)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(linearLayoutManager);
        }
        HKTVRecyclerViewScrollListener parallaxScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        parallaxScrollListener.setParallaxToggleMenu(true);
        // The offset passed to the parallax scroll listener. Together with the screen height it
        // controls when the back-to-top button is shown or hidden and when more data is requested.
        parallaxScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(parallaxScrollListener);
        
        View header = inflater.inflate(R.layout.element_sports_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(header);
        // Both 2018 zone tab spaces are always visible on this landing page.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        mPinkBoxViewList = new ArrayList<>();
        
        // Reset on every view creation, so pink box sections B and C can be reported again for a
        // new view. The fragment instance may outlive its views.
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;
        
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled after layout passes, not only on user
                // scrolls. Returning while idle keeps these callbacks from counting sections as on
                // screen before any real scroll has happened.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if(null != mLandingHeader) {
                    // Hero show
                    if (!mMainRv.isScrollingChildRecyclerView() && isHeroShowEnabled()) {
                        // The hero show resumes only when at least half of it (0.5f) is on screen.
                        // It is not touched while a child RecyclerView is being scrolled.
                        if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                            resumeHeroShow(false);
                        } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                            mLandingHeader.heroShowView.setPlayerStop();
                            if (!isHeroShowViewNotNull()) {
                                mLandingHeader.heroShowView.changePlayerDisplayMode(false);
                            }
                            mLandingHeader.heroShowView.setClosedView(true);
                        }
                    }
                    // NB News
                    if (null != mLandingHeader.nbNews) {
                        if (isViewOnScreen(mLandingHeader.nbNews)) {
                            mLandingHeader.nbNews.setOnScreen(true);
                        } else {
                            mLandingHeader.nbNews.setOnScreen(false);
                        }
                    }
                    // Personal Banner Ad
                    if (isViewOnScreen(mLandingHeader.pbaView)) {
                        int position = mLandingHeader.pbaView.getSliderView().getSelectedItemPosition();
                        // check position is valid
                        if (position != -1 ) {
                            MallSliderAdapter.Data data = mLandingHeader.pbaView.getSliderAdapter().getDataItem(position);
                            // mPingedSliderData is created further down in this method. That
                            // happens before the view is returned, so it exists before any scroll
                            // callback can run. contains() relies on MallSliderAdapter.Data
                            // equality, so each banner item is pinged at most once per view.
                            if (data != null && !mPingedSliderData.contains(data)) {
                                mPingedSliderData.add(data);
                                // Uses the same position in getPersonalBannerAd() as in the slider
                                // adapter, so the two lists must stay index-aligned. Every entry
                                // at a reachable position must be a MessageBanner, or the cast
                                // throws.
                                pingMessageBannerEnhancedEcomTag((MessageBanner) mLandingHeader.pbaView.getPersonalBannerAd().get(position));
                            }
                        }
                    }


                    // Header Mall Slider A
                    if(isViewOnScreen(mLandingHeader.mHeaderMallSlider)){
                        int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                        if (position != -1) {
                            MallSliderAdapter.Data data = getMallSliderAdapter().getItem(position);
                            if (data != null) {
                                // Unlike the banner and advance promotion sliders, slider A and
                                // slider B are not checked against mPingedSliderData here.
                                // pingGaSliderAImpression and pingGaSliderBImpression can be
                                // called on every non-idle scroll frame while the slider is
                                // visible.
                                pingGaSliderAImpression(data, position);
                            }
                        }
                    }

                    // Header Mall Slider B
                    if(isViewOnScreen(mLandingHeader.mMallSliderB)){
                        int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                        if (position != -1) {
                            MallSliderAdapter.Data data = getMallSliderB_Adapter().getItem(position);
                            if (data != null) {
                                pingGaSliderBImpression(data, position);
                            }
                        }
                    }

                    // Advance Promotion Box
                    if(isViewOnScreen(mLandingHeader.mAdvancePromotionBox)){
                        int position = mLandingHeader.mAdvancePromotionBox.getSliderView().getSelectedItemPosition();

                        MallSliderAdapter sliderAdapter = mLandingHeader.mAdvancePromotionBox.getSliderAdapter();

                        // Position -1 means the slider has no selected item. In that case, or when
                        // the adapter is null, nothing is pinged.
                        if (null != sliderAdapter && position != -1) {
                            MallSliderAdapter.Data item = sliderAdapter.getItem(position);
                            if (item != null && !mPingedSliderData.contains(item)) {
                                mPingedSliderData.add(item);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                                        getContext(),getNewGaScreenName(), item, position);
                            }
                        }
                    }

                    // Pink box personal 2
                    if (!mPinkBoxPersonalizedViewSectionBScrolled) {
                        if (null != mLandingHeader.mPinkBoxPersonalizedViewSectionB) {
                            // Section B is requested as soon as its view exists. Section C further
                            // down also needs either the KOC recommendations or section B to be on
                            // screen.
                            viewPinkBoxAt(2);
                        }
                    }

                    // Pink box personal 3
                    if (!mPinkBoxPersonalizedViewSectionCScrolled) {
                        if (isViewOnScreen(mLandingHeader.kocRecommendationsView)
                                || isViewOnScreen(mLandingHeader.mPinkBoxPersonalizedViewSectionB)) {
                            if (null != mLandingHeader.mPinkBoxPersonalizedViewSectionC) {
                                viewPinkBoxAt(3);
                            }
                        }
                    }

                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener);
        
        RecyclerView.OnScrollListener gaScrollListener = new RecyclerView.OnScrollListener() {
            
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Manually scroll
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only a user drag sets manuallyScrolled. Programmatic scrolls, such as
                    // back-to-top, leave it unchanged. It is never reset back to false in this
                    // method.
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same idle guard as the listener above, so layout-only onScrolled calls never
                // record an impression or set a "shown" flag.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The advance promotion box product impression is sent at most once. The flag is
                // set whenever the box is on screen, even if it had no SKU promotion list. An
                // empty box is therefore never retried.
                if(null != mLandingHeader && !isAdvancePromotionBoxShow()) {
                    // Advance Promotion Box
                    if(isViewOnScreen(mLandingHeader.mAdvancePromotionBox)) {
                        if(mLandingHeader.mAdvancePromotionBox != null && mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null){
                            AdvancePromotion.SkuList headerAdvancePromotionBox = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if(headerAdvancePromotionBox != null && headerAdvancePromotionBox.getSkuPromotion() != null){
                                // The list name combines a fixed prefix with the SKU list URL. For
                                // example, a URL of "abc" gives "advanced_promotion_box_abc".
                                String productListNameCode = "advanced_promotion_box_" + headerAdvancePromotionBox.getUrl();
                                OCCProduct[] products = headerAdvancePromotionBox.getSkuPromotion().toArray(new OCCProduct[0]);
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, productListNameCode)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(headerAdvancePromotionBox.getMabsRefId())
                                        .addProducts(products)
                                        .ping(getActivity());
                            }
                        }
                        setAdvancePromotionBoxShow(true);
                    }
                }
                // Store Content (Promotional Slot)
                if(isViewOnScreen(mLandingHeader.mStoreContentView) && !isStoreContentShow()){
                    mLandingHeader.mStoreContentView.pingGaPromotionalSlotImpress();
                    setStoreContentShow(true);
                }
                // Review view
                if (isViewOnScreen(mLandingHeader.mReviewView)) {
                    if (!isReviewViewShow()) {
                        mLandingHeader.mReviewView.pingProductImpress();
                        setReviewViewShow(true);
                    }
                }
                // Mechanic Reviews
                if(!isMechanicReviewShow() && isViewOnScreen(mLandingHeader.mMechanicReview)){
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setMechanicReviewShow(true);
                }

                // Store of the day
                if(!isStoreOfTheDayShow() && isViewOnScreen(mLandingHeader.sdvStoreOfTheDayView)){
                    mLandingHeader.sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    setStoreOfTheDayShow(true);
                }

                // Blog content
                if(!isThankfulVoucherShow() && isViewOnScreen(mLandingHeader.bcvBlogContent)){
                    mLandingHeader.bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setThankfulVoucherShow(true);
                }
                
                // countdownview
                if(!isCountdownViewShow() && isViewOnScreen(mLandingHeader.cdvCountDownView)){
                    mLandingHeader.cdvCountDownView.pingEnhancedEcommerceTag();
                    setCountdownViewShow(true);
                }

                // mechanic Banner View
                if(!isMechanicBannerViewShow() && isViewOnScreen(mLandingHeader.mbvMechanicBannerView)){
                    mLandingHeader.mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    setMechanicBannerViewShow(true);
                }

                // thankful top 10
                if(!isThankfulTopTenShow() && isViewOnScreen(mLandingHeader.thankfulTopTenView)){
                    mLandingHeader.thankfulTopTenView.pingProductImpression();
                    setThankfulTopTenShow(true);
                }

                // O2O Banner
                if(!isO2OBannerShow() && isViewOnScreen(mLandingHeader.mHeaderO2OBanner)
                        && null != getCurrentO2OPi()){
                    pingO2OBannerEnhancedEcomTag(getCurrentO2OPi());
                    setO2OBannerShow(true);
                }

                // FlashSaleView
                if (!isFlashSaleShow() && isViewOnScreen(mLandingHeader.mFlashSaleView)) {
                    if (null == mLandingHeader.mFlashSaleView) {
                        return;
                    }
                    mLandingHeader.mFlashSaleView.pingImpression();
                    setFlashSaleShow(true);
                }

                // Header Brand
                if (!isBrandViewShow() && isViewOnScreen(mLandingHeader.mBrandView)) {
                    // The flag is set before the brand scroll listener is built, so the per-item
                    // brand listener is attached only once per view. Later brand impressions come
                    // from that inner listener, not from this one.
                    setBrandViewShow(true);
                    LandingBrandAdapter brandAdapter = (LandingBrandAdapter) mLandingHeader.mBrandView.getAdapter();
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener(brandAdapter);
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }

                // Recommend Brand
                if (!isRecommendBrandShow() && isViewOnScreen(mLandingHeader.mRecommendBrandView)) {
                    // Same one-time wiring as the header brand view, reported under
                    // "recommended_brand" instead of "popular_brand".
                    setRecommendBrandShow(true);
                    LandingBrandAdapter brandAdapter = (LandingBrandAdapter) mLandingHeader.mRecommendBrandView.getAdapter();
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener(brandAdapter);
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }

                // Promotion entry image
                if(!isTopReviewShow() && isViewOnScreen(mLandingHeader.mHeaderPromotionEntryImage)){
                    setTopReviewShow(true);
                    pingLandingBestDealsEcomTag();
                }

                // Mechanic Divider - All Mechanic
                if(!isMechanicDividerShow() && isViewOnScreen(mLandingHeader.mMechanicDivider)){
                    setMechanicDividerShow(true);
                    pingLandingMechanicDividerEcomTag();
                }

                // All Promotion View
                if(!isAllPromotionShow() && isViewOnScreen(mLandingHeader.mAllPromotionView)){
                    setAllPromotionShow(true);
                    // The hot category listener reports each feature promotion as it scrolls into
                    // view. Its id falls back from MABS ref id to name to "NA", and its creative
                    // falls back to "undefined_BB".
                    HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(mLandingHeader.mAllPromotionView.getAdapter());
                    hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, FeaturePromotion featurePromotion) {
                            // Checks the activity before pinging, since this callback can fire
                            // after the fragment has been detached.
                            if (getActivity() != null) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(
                                                        featurePromotion.mabsRefId,
                                                        featurePromotion.name,
                                                        "NA"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        }
                    });
                    mLandingHeader.mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                }
                
                // Categories View
                if(!isCategoriesShow() && isViewOnScreen(mLandingHeader.mCategoriesView)){
                    setCategoriesShow(true);
                    mLandingHeader.mCategoriesView.pingProductImpression();
                }

                // Store Vouchers
                if(!isStoreVouchersShow() && isViewOnScreen(mLandingHeader.mStoreVouchersView)){
                    setStoreVouchersShow(true);
                    mLandingHeader.mStoreVouchersView.pingPromoImpression();
                }

                // Premium Stores
                if(!isPremiumStoresShow() && isViewOnScreen(mLandingHeader.mPremiumStoresView)){
                    setPremiumStoresShow(true);
                    mLandingHeader.mPremiumStoresView.pingPromoImpressionStore();
                    // Only the first store slider page (index 0) is reported here. Later pages are
                    // not reported by this listener.
                    mLandingHeader.mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                }

                // Stop listening once every section has been pinged
                if (isReviewViewShow() &&
                        isMechanicReviewShow() &&
                        isStoreOfTheDayShow() &&
                        isCountdownViewShow() &&
                        isExtraSectionShow() &&
                        isMechanicBannerViewShow() &&
                        isThankfulTopTenShow() &&
                        isO2OBannerShow() &&
                        isBrandViewShow() &&
                        isMechanicDividerShow() &&
                        isRecommendBrandShow() &&
                        isTopReviewShow() &&
                        isAllPromotionShow() &&
                        isAdvancePromotionBoxShow() &&
                        isThankfulVoucherShow() &&
                        isCategoriesShow() &&
                        isStoreVouchersShow() &&
                        isPremiumStoresShow()) {
                    // Once every flag in this list is true, the listener unregisters itself. From
                    // then on no section is checked again for the life of this view, even if its
                    // data is reloaded.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(gaScrollListener);
        
        // Reports impressions for the header views listed by getGaImpressionViewList(). It reports
        // list rows through the adapter set at setListAdapter below.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);
        
        // Setup RecyclerView adapter
        mLandingRecyclerAdapter = new SportsLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail productPromoDetail) {
                if (productPromoDetail != null) {
                    if (getActivity() != null) {
                        GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(productPromoDetail.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                                .ping(getActivity());
                    }
                }

            }

            @Override
            public void onMinAndMatchClick(String skuCode) {
                openProductPageBySkuCode(skuCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String brandName, String urlLink) {
                final Activity activity = getActivity();
                // A deeplink needs a live activity, so clicks after detachment are ignored.
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(urlLink);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position)
                        .ping(getActivity());
                // Reports a quantity of 1 with an empty string argument. The list name matches the
                // e-commerce event above, for example a screen name "sports" gives
                // "sports_sku_promotion_box".
                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductClick(OCCProduct product) {
                openProductPage(product);
            }

            @Override
            public void onProductMoreClick(String title, String url, String promotionCode) {
                openMinAndMatch(title, promotionCode);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                onPromotionPageClick(product);
            }

            @Override
            public void urlClicked(PiProduct product) {
                openPiProductUrl(product);
            }
        };
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String code, String clickThoughUrl) {
                getKocRecommendationsRepository().postKOCAffiliateRebate(code, clickThoughUrl);
            }
        });
        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // The observer asks for the next page when the list nears its end, using 5 as its
        // threshold. It shares requireLazyLoadData() with the parallax scroll listener, so both
        // paths trigger the same load.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        // The impression listener needs the adapter before the RecyclerView starts binding rows.
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        
        // Setup others
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());
        
        // All sliders and the promotion box are sized to the full screen width.
        int mPromotionWidth = ScreenUtils.getScreenWidth();
        mPingedSliderData = new ArrayList<>();
        
        setContentMenu();
        setupMessageBannerSliderView(getActivity(), mPromotionWidth);
        setupAdvancePromotionBoxView(getActivity(), mPromotionWidth);
        setupMallSlider(getActivity(), mPromotionWidth);
        setupMallSliderB(getActivity(), mPromotionWidth);
        setupTopTenView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();
        setupCategoryView();
        setupTopPiView();
        
        // Register listener
        registerHKTVMallListener();
        
        // The screen view is sent only while attached to an activity. The Marketing Cloud page
        // view below is tracked regardless.
        if (null != getActivity()) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        
        return view;
    }
}
