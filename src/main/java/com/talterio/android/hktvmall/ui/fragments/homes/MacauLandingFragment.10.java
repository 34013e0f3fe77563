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
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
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
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView
    protected RecyclerView mMainRv;
    @BindView
    protected HKTVTextView mBackToTop;
    private MacauLandingRecyclerAdapter mLandingRecyclerAdapter;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private MacauLandingRecyclerAdapter.Listener mLandingCommonAdapterListener;
    private LandingCampaignBanner mO2OBanner;
    private LandingHeader mLandingHeader;
    private List<MallSliderAdapter.Data> mPingedSliderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_macau_landing, container, false);
        ButterKnife.bind(this, rootView);

        setContentMenu();
        // The zone is registered before the scroll listeners are built. The player check compares
        // mZoneId against this current zone.
        ZoneUtils.setCurrentZone("macau", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // A layout manager set in XML is kept only if it is linear. Anything else is replaced,
        // because the lazy-load and impression listeners assume a vertical linear list.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mMainRv.setLayoutManager(mLinearLayoutManager);
        }

        HKTVRecyclerViewScrollListener onScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {

            @Override
            public void onDataRequired() {
                LogUtils.d("MacauFragment", "onDataRequired");
                requireLazyLoadData();
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }
        }, ScreenUtils.getScreenHeight());
        onScrollListener.setParallaxToggleMenu(true);
        // The offset of 5 is the number of items from the end at which onDataRequired is asked
        // for.
        onScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(onScrollListener);

        View headerView = inflater.inflate(R.layout.element_macau_landing_listview_header,
                mMainRv, false);

        mLandingHeader = new LandingHeader(headerView);

        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        RecyclerView.OnScrollListener impressionOnScrollListener = new RecyclerView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // This runs only when scrolling settles. Players resume only if the view is on
                    // screen and this fragment's zone is still the current one, so a fragment left
                    // in the back stack keeps its players paused.
                    if(getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null){
                        if(callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).lscsView) &&
                                StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())){
                            getLandingHeader(MacauLandingFragment.this).lscsView.resumePlayers();
                        }else{
                            getLandingHeader(MacauLandingFragment.this).lscsView.pausePlayers();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires after layout changes while the list is idle. Returning
                // early limits impression checks to real scrolls.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if(getLandingHeader(MacauLandingFragment.this) != null){
                    if (getLandingHeader(MacauLandingFragment.this).mNewsBanner != null) {
                        if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mNewsBanner)) {
                            getLandingHeader(MacauLandingFragment.this).mNewsBanner.setOnScreen(true);
                        } else {
                            getLandingHeader(MacauLandingFragment.this).mNewsBanner.setOnScreen(false);
                        }
                    }

                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider)) {
                        int position = getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider.getSliderView().getSelectedItemPosition();

                        if (position != -1) {
                            MallSliderAdapter.Data selectedData = getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider.getSliderAdapter().getDataItem(position);
                            // The pinged list stops the same slide from being reported again each
                            // time the list scrolls while that slide stays selected. Equality is
                            // whatever MallSliderAdapter.Data defines, and the list is shared with
                            // the advance promotion slider.
                            if (selectedData != null && !getPingedSliderData(MacauLandingFragment.this).contains(selectedData)) {
                                getPingedSliderData(MacauLandingFragment.this).add(selectedData);
                                // The banner comes from getPersonalBannerAd() at the adapter's
                                // selected position, so that list must stay in the same order as
                                // the slider's data.
                                pingMessageBannerEnhancedEcomTag((MessageBanner) getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider.getPersonalBannerAd().get(position));
                            }
                        }
                    }

                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mSliderALinearLayout)) {
                        int mallSlider1SelectedItemPosition = getLandingHeader(MacauLandingFragment.this).mSliderALinearLayout.getSelectedItemPosition();
                        if (mallSlider1SelectedItemPosition != -1) {
                            // The A and B sliders have no pinged-list check here. Any dedup for
                            // them has to happen inside the ping methods.
                            MallSliderAdapter.Data mallHeaderSliderSelectedData = getHeaderMallSliderAdapter(MacauLandingFragment.this).getItem(mallSlider1SelectedItemPosition);
                            if (mallHeaderSliderSelectedData != null) {
                                pingGaSliderAImpression(mallHeaderSliderSelectedData, mallSlider1SelectedItemPosition);
                            }
                        }
                    }

                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mSliderB)) {
                        int mallSlider2SelectedItemPosition = getLandingHeader(MacauLandingFragment.this).mSliderB.getSelectedItemPosition();
                        if (mallSlider2SelectedItemPosition != -1) {
                            MallSliderAdapter.Data mallHeaderSlider2SelectedData = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(mallSlider2SelectedItemPosition);
                            if (mallHeaderSlider2SelectedData != null) {
                                pingGaSliderBImpression(mallHeaderSlider2SelectedData, mallSlider2SelectedItemPosition);
                            }
                        }
                    }

                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox)) {
                        int advanceSliderSelectedPosition = getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter mallSliderAdapter = getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        if (mallSliderAdapter != null && advanceSliderSelectedPosition != -1) {
                            MallSliderAdapter.Data data = mallSliderAdapter.getItem(advanceSliderSelectedPosition);
                            // This shares the pinged list with the message banner slider. A Data
                            // object already reported by one slider is not reported again by the
                            // other.
                            if (data != null && !getPingedSliderData(MacauLandingFragment.this).contains(data)) {
                                getPingedSliderData(MacauLandingFragment.this).add(data);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                                        getContext(), getNewGaScreenName(), data, advanceSliderSelectedPosition);
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(impressionOnScrollListener);

        // GA impressions, each section pinged once; removed when all have been pinged
        RecyclerView.OnScrollListener gaImpressionOnScrollListener = new RecyclerView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Hiding the keyboard at drag start and moving focus to mFocusView takes focus off
                // the search box. Without the focus move, the box would keep focus and could bring
                // the keyboard back.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).mSearchTextArea != null) {
                    if(getLandingHeader(MacauLandingFragment.this).mSearchTextArea.isFocused()){
                        KeyboardUtils.hideKeyboard(getActivity(), getLandingHeader(MacauLandingFragment.this).mSearchTextArea);
                        getLandingHeader(MacauLandingFragment.this).mFocusView.requestFocus();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same early return as the first listener. Layout passes at rest never count as
                // impressions.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if(getLandingHeader(MacauLandingFragment.this) != null) {
                    if(!isHeaderAdvancePromotionBoxShow(MacauLandingFragment.this)){
                        if(callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox)){
                            // The once-only flag below is set when the box is on screen, even if
                            // it has no SKU data. An empty box is then never re-checked or pinged
                            // later.
                            if(getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox != null && getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null){
                                AdvancePromotion.SkuList skus = getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                                if(skus != null && skus.getSkuPromotion() != null){
                                    // The list name joins the SKU list URL, for example a URL
                                    // "abc" gives "advanced_promotion_box_abc".
                                    String listNameF = "advanced_promotion_box_" + skus.getUrl();
                                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listNameF)
                                            .setProductListNameScreenName(getNewGaScreenName())
                                            .setProductListMabsRefId(skus.getMabsRefId())
                                            .addProducts(skus.getSkuPromotion().toArray(new OCCProduct[0]))
                                            .ping(getActivity());
                                }
                            }
                            setIsHeaderAdvancePromotionBoxShow(MacauLandingFragment.this, true);
                        }
                    }
                }

                if (callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mStoreContent) && !isStoreContentShow(MacauLandingFragment.this)){
                    getLandingHeader(MacauLandingFragment.this).mStoreContent.pingGaPromotionalSlotImpress();
                    setIsStoreContentShow(MacauLandingFragment.this, true);
                }

                if (callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mReviewView) && !isReviewShow(MacauLandingFragment.this)){
                    getLandingHeader(MacauLandingFragment.this).mReviewView.pingProductImpress();
                    setIsReviewShow(MacauLandingFragment.this, true);
                }

                if (!isMechanicViewShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mMechanicReviewListView)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setIsMechanicViewShow(MacauLandingFragment.this, true);
                }

                if (!isStoreOfTheDayShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mDailyStore)) {
                    getLandingHeader(MacauLandingFragment.this).mDailyStore.pingEnhancedEcommerceTag();
                    setIsStoreOfTheDayShow(MacauLandingFragment.this, true);
                }

                if (!getBlogContentShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mBlogContent)) {
                    getLandingHeader(MacauLandingFragment.this).mBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setBlogContentShow(MacauLandingFragment.this, true);
                }

                if (!getIsCountdownViewShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).cdvCountDownView)) {
                    getLandingHeader(MacauLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(MacauLandingFragment.this, true);
                }

                if(!isMechanicDividerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mMechanicDivider)){
                    if(getLandingHeader(MacauLandingFragment.this).mMechanicDivider != null){
                        pingMechanicDividerEcomTag();
                        setMechanicDividerShow(MacauLandingFragment.this, true);
                    }
                }

                if(!isMechanicBannerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mbvMechanicBanner)){
                    getLandingHeader(MacauLandingFragment.this).mbvMechanicBanner.pingEnhancedEcommerceTag();
                    setIsMechanicBannerShow(MacauLandingFragment.this, true);
                }

                if (!isThankfulTopTenShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mPromotedTop10)) {
                    getLandingHeader(MacauLandingFragment.this).mPromotedTop10.pingProductImpression();
                    setThankfulTopTenShow(MacauLandingFragment.this, true);
                }

                // The ping needs the banner data kept in mO2OBanner. The check stays open until
                // that data is set, even when the view is already on screen.
                if (!isO2OBannerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mO2OBanner) && getO2OBanner(MacauLandingFragment.this) != null) {
                    pingO2OBannerEnhancedEcomTag(getO2OBanner(MacauLandingFragment.this));
                    setO2OBannerShow(MacauLandingFragment.this, true);
                }

                if (!getIsFlashSaleViewShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mFlashSaleView)) {
                    if (getLandingHeader(MacauLandingFragment.this).mFlashSaleView == null) {
                        return;
                    }
                    getLandingHeader(MacauLandingFragment.this).mFlashSaleView.pingImpression();
                    setIsFlashSaleViewShow(MacauLandingFragment.this, true);
                }

                // Famous and recommended brand ping GA
                if (!getFamousBrandShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mBrandViewListView)) {
                    // The flag is set before the listener is attached, so the brand list gets only
                    // one LandingBrandOnScrollListener. From then on, each brand's view ping comes
                    // from that listener, not from this block.
                    setFamousBrandShow(MacauLandingFragment.this, true);
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(MacauLandingFragment.this).mBrandViewListView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(index)
                                    )
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(MacauLandingFragment.this).mBrandViewListView.setOnScrollListener(landingBrandOnScrollListener);
                }

                if (!isRecommendBrandShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mRecommendBrandListView)) {
                    setRecommendBrandShow(MacauLandingFragment.this, true);
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(MacauLandingFragment.this).mRecommendBrandListView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(index)
                                    )
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(MacauLandingFragment.this).mRecommendBrandListView.setOnScrollListener(landingBrandOnScrollListener );
                }

                if (!getBestDealsBannerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mBestDeals)) {
                    setBestDealsBannerShow(MacauLandingFragment.this, true);
                    pingLandingBestDealsEcomTag();
                }

                if (!getAllPromotionShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mAllPromotion)) {
                    setAllPromotionShow(MacauLandingFragment.this, true);
                    // The hot-category listener reports each promotion as it shows within the
                    // horizontal list. This block only installs it once.
                    HotCategoryOnScrollListener onScrollListener = new HotCategoryOnScrollListener(getLandingHeader(MacauLandingFragment.this).mAllPromotion.getAdapter());
                    onScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, FeaturePromotion featurePromotion) {
                            // The ping runs later from the inner list's scroll, so the fragment
                            // may have been detached by then. Without an activity there is nothing
                            // to ping with.
                            if(getActivity() != null){
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"),
                                                String.valueOf(index)
                                        )
                                        .ping(getActivity());
                            }
                        }
                    });
                    getLandingHeader(MacauLandingFragment.this).mAllPromotion.setScrollListener(onScrollListener);
                }

                if (!getHotCategoryShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mHotCategories)) {
                    setHotCategoryShow(MacauLandingFragment.this, true);
                    getLandingHeader(MacauLandingFragment.this).mHotCategories.pingProductImpression();
                }

                if (!isStoreVoucherShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mPromotedStoresVoucher)) {
                    setStoreVoucherShow(MacauLandingFragment.this, true);
                    getLandingHeader(MacauLandingFragment.this).mPromotedStoresVoucher.pingPromoImpression();
                }

                if (!isPremiumStoresShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mPremiumStores)) {
                    setPremiumStoresShow(MacauLandingFragment.this, true);
                    getLandingHeader(MacauLandingFragment.this).mPremiumStores.pingPromoImpressionStore();
                    // Index 0 reports the first store slide, the one visible before any swipe.
                    getLandingHeader(MacauLandingFragment.this).mPremiumStores.pingPromoImpressionStoreSlider(0);
                }

                if (isReviewShow(MacauLandingFragment.this)
                        && isMechanicViewShow(MacauLandingFragment.this)
                        && isStoreOfTheDayShow(MacauLandingFragment.this)
                        && getIsCountdownViewShow(MacauLandingFragment.this)
                        && isLiveDataShow(MacauLandingFragment.this)
                        && isMechanicBannerShow(MacauLandingFragment.this)
                        && isThankfulTopTenShow(MacauLandingFragment.this)
                        && isO2OBannerShow(MacauLandingFragment.this)
                        && isMessageBannerShow(MacauLandingFragment.this)
                        && getFamousBrandShow(MacauLandingFragment.this)
                        && isRecommendBrandShow(MacauLandingFragment.this)
                        && getBestDealsBannerShow(MacauLandingFragment.this)
                        && getAllPromotionShow(MacauLandingFragment.this)
                        && isHeaderAdvancePromotionBoxShow(MacauLandingFragment.this)
                        && getBlogContentShow(MacauLandingFragment.this)
                        && getHotCategoryShow(MacauLandingFragment.this)
                        && isStoreVoucherShow(MacauLandingFragment.this)
                        && isPremiumStoresShow(MacauLandingFragment.this)) {
                    // Detaching itself is the only way this listener stops. It happens only once
                    // every flag in the condition above is true, so each of those flags must be
                    // set somewhere, here or elsewhere, for the per-scroll checks to end.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(gaImpressionOnScrollListener);
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // The header builds the list of views whose impressions this listener tracks. The header
        // must exist before this call.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new MacauLandingRecyclerAdapter(getActivity());
        // The header must be attached before the adapter is set on the RecyclerView, so the first
        // layout already includes it.
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);
        mLandingCommonAdapterListener = new MacauLandingRecyclerAdapter.Listener() {

            @Override
            public void onProductClick(OCCProduct product) {
                callGotoProduct(MacauLandingFragment.this, product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                callGotoPromotion(MacauLandingFragment.this, product);
            }

            @Override
            public void onMinAndMatchMoreClick(String promotionId, String clickThroughUrl) {
                Activity activity = getActivity();
                if (activity == null)
                    return;

                // External browsers are allowed, so click-through URLs outside the app can leave
                // it.
                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onMixAndMatchWithQueryClick(String promotionId, String query) {
                callExecuteSearchPromotionWithQuery(
                        MacauLandingFragment.this,
                        promotionId,
                        query);
            }

            @Override
            public void onProductMoreClick(String brandCode, String totalProductCount, String query) {
                callExecuteSearchQuery(
                        MacauLandingFragment.this,
                        brandCode,
                        query);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int quantity) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.AddProduct,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, quantity)
                        .ping(getActivity());

                // The Kafka ping uses the same list name as the GA add-product event,
                // "<screen>_sku_promotion_box", so the two records can be matched.
                KafkaUtils.pingAddToCart(getActivity(), product, quantity, "", 1,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail promoDetail) {
                // Without a promo detail, or once the fragment is detached, the click is not
                // reported.
                if (promoDetail != null && getActivity() != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(promoDetail.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                            )
                            .ping(getActivity());
                }
            }

            @Override
            public void urlClicked(PiProduct product) {
                callGotoUrlPromotion(MacauLandingFragment.this, product);
            }
        };

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        mLandingRecyclerAdapter.registerAdapterDataObserver(
                new LazyLoadAdapterDataObserver(
                        mMainRv, mLandingRecyclerAdapter,
                        5,
                        new OnRequestLazyLoadListener() {

                            @Override
                            public void onRequestLazyLoad() {
                                requireLazyLoadData();
                            }
                        }));

        mLandingHeader.mKocRecommendations.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String kocProfileId, String productId) {
                getKocRecommendationsRepository(MacauLandingFragment.this).postKOCAffiliateRebate(kocProfileId, productId);
            }
        });

        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // Header view
        int screenWidth = ScreenUtils.getScreenWidth();

        // The pinged list is created before the slider setups that follow, so the scroll listeners
        // have somewhere to add to.
        mPingedSliderData = new ArrayList<>();
        setContentMenu();
        setupAdvancePromotionBoxView(getActivity(), screenWidth);
        setupMessageBannerSliderView(getActivity(), screenWidth);
        setupMallSlider(getActivity(), screenWidth);
        setupMallSliderB(getActivity(), screenWidth);
        setupTopTenView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupStoreOfTheDayView();
        setupMechanicReviewView();
        setupMechanicBannerView();
        setupCategoryView();
        registerHKTVMallListener();

        if (getActivity() != null) {
            // The screen view is sent once, when the view is created. Returning to the fragment
            // without recreating its view sends nothing.
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());

        return rootView;
    }

}
