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
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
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

/**
 * Pet-care landing screen. A single RecyclerView holds a header view with many promotional
 * sections and a lazily loaded list below it. Most of the logic fires analytics impressions once a
 * section first scrolls into view.
 */
public class PetCareLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
                   PromoEnlargeActivity.ClickHeaderPromoBannerListener,
                   HKTVmallEvent.Listener
{

    private LandingHeader                   mLandingHeader;
    private List<PinkBoxView>               mPinkBoxViewList;
    private boolean                         mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean                         mPinkBoxPersonalizedViewSectionCScrolled = false;

    boolean manuallyScrolled = false;

    @BindView protected HKTVTextView        mBackToTop;
    @BindView protected LandingRecyclerView mMainRv;

    private DefaultShowPromotionHandler mClickPromotionHandler;
    /** Sliders Data Pinged for GA */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        final View mView = inflater.inflate(R.layout.fragment_home_petcarelanding, container, false);
        ButterKnife.bind(this, mView);

        setContentMenu();

        ZoneUtils.setCurrentZone("pets", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();

        // A LinearLayoutManager is installed only if the layout did not already supply one. The
        // null check is redundant with instanceof but harmless.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {

            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            mMainRv.setLayoutManager(llm);
        }

        HKTVRecyclerViewScrollListener listener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

        }, ScreenUtils.getScreenHeight());

        // The offset of 5 is passed straight to the back-to-top and lazy-load scroll listener. Its
        // unit is defined by HKTVRecyclerViewScrollListener.
        listener.setParallaxToggleMenu(true);
        listener.setOffSet(5);
        mMainRv.addOnScrollListener(listener);

        View landingHeaderView = inflater.inflate(R.layout.element_petcare_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(landingHeaderView);
        // Both zone tab spacers are forced visible for this landing layout.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        mPinkBoxViewList = new ArrayList<>();
        // Reset on every view creation, so pink box sections are requested again when the view is
        // rebuilt from the back stack.
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;


        RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

            // Cached because onScrolled receives no scroll state. It starts at 0, which is
            // SCROLL_STATE_IDLE, so nothing runs until the first state change.
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // resume or pause the players once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    getLandingHeader() != null &&
                    getLandingHeader().lscsView != null) {
                    if (isFragmentViewOnWindow(getLandingHeader().lscsView) &&
                        StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        getLandingHeader().lscsView.resumePlayers();
                    } else {
                        getLandingHeader().lscsView.pausePlayers();
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int distanceX, int distanceY)
            {
                super.onScrolled(recyclerView, distanceX, distanceY);

                // Scroll callbacks also fire for programmatic or layout-driven movement while the
                // state is idle. Ignoring them means impressions and player changes happen only
                // while the list is dragging or settling.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE) // if user not scrolling
                    return ;

                if(getLandingHeader() != null)
                {
                    // Content Control
                    if(!mMainRv.isScrollingChildRecyclerView() && relayIsHeroShowViewNotNull())
                    {
                        if(ScreenUtils.isViewOnScreen(getLandingHeader().heroShowView, 0.5f)){
                            // is view on screen
                            triggerResumeHeroShow(false);
                        } else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null){
                            // is view off screen
                            getLandingHeader().heroShowView.setPlayerStop();

                            // Respect an earlier user dismissal. The mini player is not re-shown
                            // if the user closed it.
                            if(!isWasMiniHeroShowClosedByUser()) {
                                getLandingHeader().heroShowView.changePlayerDisplayMode(false);
                            }

                            getLandingHeader().heroShowView.setClosedView(true);
                        }
                    }

                    if(isFragmentViewOnWindow(getLandingHeader().pppView))
                        getLandingHeader().pppView.startAnimation();

                    // News Banner
                    if (getLandingHeader().nbNews != null) {
                        if (isFragmentViewOnWindow(getLandingHeader().nbNews))
                            getLandingHeader().nbNews.setOnScreen(true);
                        else
                            getLandingHeader().nbNews.setOnScreen(false);
                    }

                    // PBA View
                    if ( isFragmentViewOnWindow(getLandingHeader().pbaView) ) {

                        int selectedPosition = getLandingHeader().pbaView.getSliderView().getSelectedItemPosition();
                        if (selectedPosition != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = getLandingHeader().pbaView.getSliderAdapter().getDataItem(selectedPosition);
                            // getPingedSliderData de-duplicates impressions by slide data. Each
                            // banner item is pinged at most once per view creation, because the
                            // list is recreated in onCreateView. Its contains check depends on
                            // MallSliderAdapter.Data equality.
                            if ( data != null && !getPingedSliderData().contains(data) ) {
                                getPingedSliderData().add(data);

                                // The cast assumes getPersonalBannerAd() holds MessageBanner items
                                // and stays index-aligned with the slider adapter, since both are
                                // read at selectedPosition.
                                pingMessageBannerEnhancedEcomTag( (MessageBanner) getLandingHeader().pbaView.getPersonalBannerAd().get(selectedPosition) );
                            }
                        }

                    }

                    // Mall Slider
                    if ( isFragmentViewOnWindow( getLandingHeader().mHeaderMallSlider )) {

                        int selectedPosition = getLandingHeader().mHeaderMallSlider.getSelectedItemPosition();
                        if (selectedPosition != RecyclerView.NO_POSITION) {

                            MallSliderAdapter.Data data = getHeaderMallSliderAdapter().getItem(selectedPosition);
                            if ( data != null ) {
                                // Unlike the PBA and advance box sliders, no de-duplication
                                // happens here. Whether repeated pings for the same slide are
                                // filtered is left to pingGaSliderAImpression.
                                pingGaSliderAImpression(data, selectedPosition);
                            }
                        }

                    }

                    // Mall Slider B
                    if ( isFragmentViewOnWindow( getLandingHeader().mMallSliderB ) ) {

                        int selectedPosition = getLandingHeader().mMallSliderB.getSelectedItemPosition();
                        if (selectedPosition != RecyclerView.NO_POSITION) {

                            MallSliderAdapter.Data data = getMallSliderBAdapter().getItem(selectedPosition);
                            if ( data != null ) {
                                pingGaSliderBImpression(data, selectedPosition);
                            }
                        }

                    }

                    // advance promotion box
                    if ( isFragmentViewOnWindow( getLandingHeader().mAdvancePromotionBox ) ) {

                        int selectedPosition = getLandingHeader().mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter adapter = getLandingHeader().mAdvancePromotionBox.getSliderAdapter();
                        if ( adapter != null ) {

                            if ( selectedPosition != RecyclerView.NO_POSITION ) {

                                MallSliderAdapter.Data data = adapter.getItem(selectedPosition);
                                // Shares the same pinged-data list as the PBA slider, so an equal
                                // Data item shown in both places is reported only once.
                                if ( data != null && !getPingedSliderData().contains(data) ) {
                                    getPingedSliderData().add(data);

                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, selectedPosition);
                                }

                            }

                        }

                    }

                    // Section B fires once the view exists, without any on-window check. Section C
                    // waits until the KOC view or section B is on window. This staggers the
                    // loading of the two pink box sections.
                    if(!isPinkBoxPersonalizedViewSectionBScrolled() && getLandingHeader().mPinkBoxPersonalizedViewSectionB != null)
                    {
                        callViewPinkBox(2);
                    }

                    if(!isPinkBoxPersonalizedViewSectionCScrolled() && (isFragmentViewOnWindow(getLandingHeader().kocRecommendationsView) || isFragmentViewOnWindow(getLandingHeader().mPinkBoxPersonalizedViewSectionB))
                            && getLandingHeader().mPinkBoxPersonalizedViewSectionC != null)
                    {
                        callViewPinkBox(3);
                    }

                }
            }
        };

        mMainRv.addOnScrollListener(mScrollListener);





        RecyclerView.OnScrollListener mTopTenOnScrollListener = new RecyclerView.OnScrollListener()
        {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // Set once a drag starts and never reset here. Any later reader treats it as "the
                // user has scrolled at least once" rather than "is scrolling now".
                if(scrollState == RecyclerView.SCROLL_STATE_DRAGGING) { // if user started dragging
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int distanceX, int distanceY)
            {
                super.onScrolled(recyclerView, distanceX, distanceY);

                // Same idle filter as the first scroll listener. Impressions are pinged only
                // during real scroll motion, not on layout passes.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE) // if user not scrolling
                    return ;

                // The advance promotion box flag is set even when the SKU list is missing. That
                // way, an empty box does not block the listener from detaching.
                if(getLandingHeader() != null && !isHeaderAdvancePromotionBoxShow())
                {
                    /** Ping Header Advance Promotion Box **/
                    if( isFragmentViewOnWindow(getLandingHeader().mAdvancePromotionBox) ) {

                        if ( getLandingHeader().mAdvancePromotionBox != null && getLandingHeader().mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null ) {
                            AdvancePromotion.SkuList skuList = getLandingHeader().mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if ( (skuList != null) && (skuList.getSkuPromotion() != null) ) {

                                // Example list name: a SKU list URL of "pets" gives
                                // "advanced_promotion_box_pets". A null URL is concatenated as
                                // "null".
                                String productListName = "advanced_promotion_box_" + skuList.getUrl();

                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, productListName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(skuList.getMabsRefId())
                                        .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }

                        setIsHeaderAdvancePromotionBoxShow(true);
                    }
                }

                // ===============================================================
                //                        Header
                // ===============================================================
                // =================== Ping Review Digest show =====================
                if(isFragmentViewOnWindow(getLandingHeader().mStoreContentView) && !isStoreContentShow()) {
                    getLandingHeader().mStoreContentView.pingGaPromotionalSlotImpress();
                    setIsStoreContentShow(true);
                }


                // ======================= Ping Review show ========================
                if(isFragmentViewOnWindow(getLandingHeader().mReviewView) && !isReviewShow()) {
                    getLandingHeader().mReviewView.pingProductImpress();
                    setIsReviewShow(true);
                }

                // =================== Ping Mechanic Review Digest show =====================
                if(!isMerchanicViewShow() && isFragmentViewOnWindow(getLandingHeader().mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setIsMerchanicViewShow(true);
                }

                //============ Ping Live Data - Store Of The Day View Show =================
                if(!isStoreOfTheDayShow() && isFragmentViewOnWindow(getLandingHeader().sdvStoreOfTheDayView)) {
                    getLandingHeader().sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    setIsStoreOfTheDayShow(true);
                }

                //============ Ping BLOG View Show =================
                if(!isBlogContentShow() && isFragmentViewOnWindow(getLandingHeader().bcvBlogContent)) {
                    getLandingHeader().bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setBlogContentShow(true);
                }

                //============ Ping Count Down View Show =================
                if(!isCountdownViewShow() && isFragmentViewOnWindow(getLandingHeader().cdvCountDownView))
                {
                    getLandingHeader().cdvCountDownView.pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(true);
                }

                //============ Ping Mechanic Divider =================
                if(!isMechanicDividerShow() && isFragmentViewOnWindow(getLandingHeader().mMechanicDivider))
                {
                    pingMechanicDividerEcomTag();
                    setMechanicDividerShow(true);
                }

                //============ Ping Mechanic Banner Show =================
                if(!isMechanicBannerShow() && isFragmentViewOnWindow(getLandingHeader().mbvMechanicBannerView))
                {
                    getLandingHeader().mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    setIsMechanicBannerShow(true);
                }

                //============ Ping Live Data - Thankful Top 10 Show =================
                if(!isThankfulTopTenShow() && isFragmentViewOnWindow(getLandingHeader().thankfulTopTenView))
                {
                    getLandingHeader().thankfulTopTenView.pingProductImpression();
                    setThankfulTopTenShow(true);
                }

                //============ Ping Live Data - O2O Banner Show =================
                if(!isO2ObannerShow() && isFragmentViewOnWindow(getLandingHeader().mHeaderO2OBanner))
                {
                    // The O2O flag is set only when banner data exists. While the data is absent,
                    // the listener keeps checking and cannot detach.
                    if ( getO2OBanner() != null ) {
                        pingO2OBannerEnhancedEcomTag( getO2OBanner() );

                        setO2ObannerShow(true);
                    }
                }


                //============ Ping Flash Sale =================
                if(!isFlashSaleViewShow() && isFragmentViewOnWindow(getLandingHeader().mFlashSaleView)){
                    // This null check runs after isFragmentViewOnWindow has already been passed
                    // the same view. It also returns from onScrolled entirely, so every check
                    // below it, including the detach test, is skipped for this frame.
                    if(getLandingHeader().mFlashSaleView == null)
                        return ;

                    getLandingHeader().mFlashSaleView.pingImpression();
                    setIsFlashSaleViewShow(true);
                }

                if(!isFamousBrandShow() && isFragmentViewOnWindow(getLandingHeader().mBrandView)){
                    // The flag is set before the listener is attached, so the brand strip gets
                    // exactly one scroll listener even if this frame fires again.
                    setFamousBrandShow(true);

                    // The cast requires the brand view's adapter to be a LandingBrandAdapter.
                    LandingBrandOnScrollListener onScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader().mBrandView.getAdapter());
                    onScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader().mBrandView.setOnScrollListener(onScrollListener);
                }

                if(!isRecommendBrandShow() && isFragmentViewOnWindow(getLandingHeader().mRecommendBrandView)){
                    setRecommendBrandShow(true);

                    LandingBrandOnScrollListener onScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader().mRecommendBrandView.getAdapter());
                    onScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader().mRecommendBrandView.setOnScrollListener(onScrollListener);
                }

                if(!isBestDealsBannerShow() && isFragmentViewOnWindow(getLandingHeader().mHeaderPromotionEntryImage)) {
                    setBestDealsBannerShow(true);
                    pingLandingBestDealsEcomTag();
                }

                if(!isAllPromotionShow() && isFragmentViewOnWindow(getLandingHeader().mAllPromotionView)){
                    setAllPromotionShow(true);
                    HotCategoryOnScrollListener onScrollListener = new HotCategoryOnScrollListener(getLandingHeader().mAllPromotionView.getAdapter());
                    onScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, FeaturePromotion promotion) {
                            // check fragment has attached to an activity
                            if (getActivity() == null) {
                                return;
                            }

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                                            StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader().mAllPromotionView.setScrollListener(onScrollListener);
                }

                // ===============================================================
                //                    Categories Call View
                // ===============================================================
                if(!isHotCategoryShow() && isFragmentViewOnWindow(getLandingHeader().mCategoriesView)){
                    setHotCategoryShow(true);
                    getLandingHeader().mCategoriesView.pingProductImpression();
                }

                // ===============================================================
                //                        Store Vouchers
                // ===============================================================

                if(!isStoreVoucherShow() && isFragmentViewOnWindow(getLandingHeader().mStoreVouchersView)){
                    setStoreVoucherShow(true);
                    getLandingHeader().mStoreVouchersView.pingPromoImpression();
                }

                // ===============================================================
                //                        Store
                // ===============================================================
                if(!isPremiumStoresShow() && isFragmentViewOnWindow(getLandingHeader().mPremiumStoresView)){
                    setPremiumStoresShow(true);
                    getLandingHeader().mPremiumStoresView.pingPromoImpressionStore();
                    // Only the first store slider slot, index 0, is pinged here. Later slots are
                    // presumably reported as the slider moves.
                    getLandingHeader().mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                }

                // isLiveDataShow is part of this condition, but nothing in this listener ever sets
                // it. It must become true somewhere else before the listener can detach itself.
                if(isReviewShow() &&
                   isMerchanicViewShow() &&
                   isStoreOfTheDayShow() &&
                   isCountdownViewShow() &&
                   isLiveDataShow() &&
                   isMechanicBannerShow() &&
                   isThankfulTopTenShow() &&
                   isO2ObannerShow() &&
                   isMechanicDividerShow() &&
                   isFamousBrandShow() &&
                   isRecommendBrandShow() &&
                   isBestDealsBannerShow() &&
                   isAllPromotionShow() &&
                   isHeaderAdvancePromotionBoxShow() &&
                   isBlogContentShow() &&
                   isHotCategoryShow() &&
                   isStoreVoucherShow() &&
                   isPremiumStoresShow())
                {
                    // Removing this listener is the only thing that stops these checks running on
                    // every scroll frame. It happens only when every flag in the condition is
                    // true. A section that never appears, or whose flag is never set, keeps the
                    // listener attached for the life of the view.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(mTopTenOnScrollListener);


        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // The GA impression listener tracks header views, and, after setListAdapter below, the
        // list adapter too. It must be configured before items are bound.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);


        mLandingRecyclerAdapter = new PetCareLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);

        mLandingRecyclerAdapter.setRequestGaPingListener(PetCareLandingFragment.this);

        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onPromotionClick(OCCProduct product) {
                relayGotoPromotion(product);
            }

            @Override
            public void onProductClick(OCCProduct product) {
                relayGotoProduct(product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int number) {

                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid() )
                        .ping(getActivity());


                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, number)
                        .ping(getActivity());

                // The empty string and 1 are passed as fixed arguments. The list name matches the
                // ecommerce ping above, for example "<screen>_sku_promotion_box".
                KafkaUtils.pingAddToCart(getActivity(),
                                         product,
                                         number,
                                         "",
                                         1,
                                         StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMinAndMatchClick(String promoCode) {
                relayExcuteSearchPromotion(promoCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String url) {
                Activity activity = getActivity();
                if (activity != null) {
                    // External browsers are allowed, so a URL this app cannot route itself may
                    // leave the app.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            }

            @Override
            public void onProductMoreClick(String title, String query, String sort) {
                relayExcuteSearchQuery(title, sort);
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                relayGotoUrlPromotion(piProduct);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
                // check fragment has attached to an activity and promo detail is valid
                if (productPromoDetail == null || getActivity() == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(productPromoDetail.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                        .ping(getActivity());
            }
        };

        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String siteId, String rebateId) {
                getKocRecommendationsRepository().postKOCAffiliateRebate(siteId, rebateId);
            }
        });

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        RecyclerView.Adapter adapter = mLandingRecyclerAdapter;
        // Lazy load is triggered when the adapter's data changes, with a threshold of 5. This
        // complements the scroll-driven onDataRequired path above. Both call requireLazyLoadData,
        // which must tolerate duplicate requests.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        // The adapter is handed to the impression listener before setAdapter, so the first bound
        // items can already be tracked.
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int width = ScreenUtils.getScreenWidth();

        // Created after the scroll listeners are attached but before any data is set up. Scroll
        // callbacks cannot fire before the view is laid out, so this list exists by the time they
        // read it.
        mPingedSliderData = new ArrayList<>();

        // setContentMenu is called a second time after the adapter and header exist. The first
        // call, near the top, runs before any views are wired.
        setContentMenu();

        // Each slider gets the screen width so it can size its items to fill the width.
        setupMessageBannerSliderView(getActivity(), width);

        setupAdvancePromotionBoxView(getActivity(), width);

        setupMallSlider(getActivity(), width);
        setupMallSliderB(getActivity(), width);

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

        // Listener registration comes after all header setup, so app events cannot reach sections
        // that are only partly built.
        registerHKTVMallListener();

        // The screen view ping is skipped when the fragment is not attached. The Marketing Cloud
        // page view below is sent regardless.
        if ( getActivity() != null )
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());

        MarketingCloudUtils.trackPageView(getGAScreenName());

        return mView;
    }
}
