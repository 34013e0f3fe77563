package com.talterio.android.hktvmall.ui.fragments.homes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.R.ViewIds;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBrandStylePromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

public class FashionLandingV3Fragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        FashionLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {

    //----------------------------------------------------------------------------------------
    // region View components
    //----------------------------------------------------------------------------------------
    @Nullable private FashionBreadNavView mFashionBreadNavStickyOverlayView;
    @Nullable private LandingRecyclerView mMainRecyclerView;
    @Nullable private HKTVTextView mBackToTop;
    // endregion View components

    //----------------------------------------------------------------------------------------
    // region Local variables
    //----------------------------------------------------------------------------------------
    private Context mContext;
    @Nullable private LinearLayoutManager mMainRecyclerViewLayoutManager;
    @Nullable private FashionLandingV3Adapter mFashionLandingV3Adapter;
    @Nullable private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
    @Nullable private DefaultShowProductHandler mDefaultShowProductHandler;
    @Nullable private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    @Nullable private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    // endregion Local variables

    //----------------------------------------------------------------------------------------
    // region Override C.R.U.D.
    //----------------------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_home_fashionlanding_v3, container, false);

        mFashionBreadNavStickyOverlayView = rootView.findViewById(ViewIds.fbnvStickyOverlay);
        mMainRecyclerView = rootView.findViewById(ViewIds.rvMain);
        mBackToTop = rootView.findViewById(ViewIds.tvBackToTop);

        setContentMenu();

        ZoneUtils.setCurrentZone("fashion", this.getCurrentZoneId());

        mDefaultShowPromotionHandler = new DefaultShowPromotionHandler(this.getActivity());
        mDefaultShowProductHandler = new DefaultShowProductHandler(this.getActivity());

        mMainRecyclerViewLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mMainRecyclerView.setLayoutManager(mMainRecyclerViewLayoutManager);

        // Back to top
        HKTVRecyclerViewScrollListener recyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                FashionLandingV3Fragment.this.requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                FashionLandingV3Fragment.getBackToTop(FashionLandingV3Fragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                FashionLandingV3Fragment.getBackToTop(FashionLandingV3Fragment.this).setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        recyclerViewScrollListener.setParallaxToggleMenu(true);
        recyclerViewScrollListener.setOffSet(5);
        mMainRecyclerView.addOnScrollListener(recyclerViewScrollListener);

        // Main section logic
        mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mLastFirstPositionInMainCateSection;
            private boolean mLastFirstPositionAfterMainCateSection;
            private boolean mBreadNavStickyOverlayCollapsing = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int firstPositionInMainCateSection = linearLayoutManager
                            .findFirstVisibleItemPosition();

                    // Main Section: Show/hide
                    int mainCateSectionIndex = FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).findFirstIndexOfViewType(1);
                    int everyDaySaleSectionIndex = FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).findFirstIndexOfViewType(10);
                    // The sticky bread-nav overlay is shown only while the first visible row lies
                    // in the main-category section, from the first row of view type 1 up to, but
                    // not including, the first row of view type 10. For example, if type 1 starts
                    // at 3 and type 10 starts at 12, rows 3 through 11 show the overlay. If
                    // neither type is present, both indexes come back equal, the range is empty,
                    // and the overlay stays hidden.
                    final boolean shouldMainCateSectionShow = (firstPositionInMainCateSection >= mainCateSectionIndex) && (firstPositionInMainCateSection < everyDaySaleSectionIndex);

                    if (shouldMainCateSectionShow) {
                        if (FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).getVisibility() != View.VISIBLE) {
                            FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).setVisibility(View.VISIBLE);

                            // This is true when the previous scroll event had the first visible
                            // row at or past the type 10 section. In that case the overlay is
                            // animated back in; otherwise it is only repositioned.
                            boolean isBackFromBelow = mLastFirstPositionAfterMainCateSection;
                            if (isBackFromBelow) {
                                FashionLandingV3Fragment.runExpandBreadNavStickyOverlay(FashionLandingV3Fragment.this, null);
                            } else if (FashionLandingV3Fragment.getContentMenuBar2018(FashionLandingV3Fragment.this) != null && FashionLandingV3Fragment.getContentMenuBar2018(FashionLandingV3Fragment.this).isZoneOpened()) {
                                if (FashionLandingV3Fragment.getContentMenuBar2018(FashionLandingV3Fragment.this).getZoneLayout() != null) {
                                    // When the zone layout of the content menu bar is open, the
                                    // overlay is pushed down by at least the zone layout's height
                                    // so it sits below it. The translation is only raised here,
                                    // never lowered.
                                    if (FashionLandingV3Fragment.getContentMenuBar2018(FashionLandingV3Fragment.this).getZoneLayout().getHeight() > FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).getTranslationY()) {
                                        FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).setTranslationY(FashionLandingV3Fragment.getContentMenuBar2018(FashionLandingV3Fragment.this).getZoneLayout().getHeight());
                                    }
                                }
                            } else if (FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).getTranslationY() < 0) {
                                FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).setTranslationY(0);
                            }
                        }
                    } else {
                        // The flag blocks a second collapse while an animation is still running.
                        // The GONE check stops the overlay being hidden twice. The flag must be
                        // cleared on every path, or the overlay can never be hidden again.
                        if (!mBreadNavStickyOverlayCollapsing && FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).getVisibility() != View.GONE) {
                            // Not collapsing, not double-hide
                            mBreadNavStickyOverlayCollapsing = true;
                            // The collapse animation runs only when the list has just scrolled
                            // down out of the section, past the first type 10 row. Scrolling up
                            // above the section hides the overlay at once.
                            boolean isBackFromBelow = mLastFirstPositionInMainCateSection
                                    && (firstPositionInMainCateSection >= everyDaySaleSectionIndex);
                            if (isBackFromBelow) {
                                FashionLandingV3Fragment.runCollapseBreadNavStickyOverlay(FashionLandingV3Fragment.this, new ObjectAnimatorCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        // The overlay is hidden only after the collapse animation
                                        // ends. Clearing the flag here lets the next scroll out of
                                        // the section hide it again.
                                        FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).setVisibility(View.GONE);
                                        mBreadNavStickyOverlayCollapsing = false;
                                    }
                                });
                            } else {
                                mBreadNavStickyOverlayCollapsing = false;
                                FashionLandingV3Fragment.getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).setVisibility(View.GONE);
                            }
                        }
                    }

                    // These two flags record where the previous scroll event was, so the next
                    // event can tell which direction the section was entered or left from.
                    mLastFirstPositionInMainCateSection = shouldMainCateSectionShow;
                    mLastFirstPositionAfterMainCateSection = (firstPositionInMainCateSection >= everyDaySaleSectionIndex);
                }
            }
        });

        // Header LSCS logic
        RecyclerView.OnScrollListener headerLScsScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The latest scroll state is kept so that onScrolled can skip events that arrive
                // while the list is idle.
                scrollState = newState;

                // The live players in the header LSCS view are resumed only when the list settles
                // with that view on the window and this fragment's zone is the current zone. In
                // every other case they are paused, so video does not keep playing off screen or
                // under another zone.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null &&
                            FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView() != null &&
                            FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getLscsView() != null) {

                        if (FashionLandingV3Fragment.checkViewOnWindow(
                                FashionLandingV3Fragment.this,
                                FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getLscsView()
                        )
                                && StringUtils.equals(FashionLandingV3Fragment.this.mZoneId, ZoneUtils.getCurrentZoneId())) {
                            FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getLscsView().resumePlayers();
                        } else {
                            FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getLscsView().pausePlayers();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ignore non-drag scrolling
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Resume the hero show when at least half of it is on screen, stop it otherwise
                FashionLandingHeaderView headerView = FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView();
                if (null == headerView) {
                    return;
                }

                if (FashionLandingV3Fragment.checkHeroShowViewNotNull(FashionLandingV3Fragment.this)) {
                    if (FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null &&
                            FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView() != null &&
                            FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getHeroShowView() != null) {
                        // The threshold passed is 0.5, meaning half of the hero show view must be
                        // on screen, despite what the variable name says.
                        boolean isMoreThanQuarterShown = ScreenUtils.isViewOnScreen(FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getHeroShowView(), 0.5f);

                        if (isMoreThanQuarterShown) {
                            FashionLandingV3Fragment.runResumeHeroShow(
                                    FashionLandingV3Fragment.this,
                                    false
                            );
                        } else {
                            // The hero player is stopped and closed only when the shared content
                            // container has no live show view. This keeps it from closing while it
                            // is being shown there.
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getHeroShowView().setPlayerStop();

                                //Set full-screen button look changed
                                FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getHeroShowView().changePlayerDisplayMode(false);

                                FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getHeroShowView().setClosedView(true);
                            }
                        }
                    }
                }

                // News
                if (headerView.getNewsBanner() != null) {
                    if (FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getNewsBanner())) {
                        headerView.getNewsBanner().setOnScreen(true);
                    } else {
                        headerView.getNewsBanner().setOnScreen(false);
                    }
                }

                // pba
                if (FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getPbaView())) {
                    int position = headerView.getPbaView().getSliderView().getSelectedItemPosition();
                    if (position != ListView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = headerView.getPbaView().getSliderAdapter().getDataItem(position);
                        if (data != null && !FashionLandingV3Fragment.getPingedSliderData(FashionLandingV3Fragment.this).contains(data)) {
                            FashionLandingV3Fragment.getPingedSliderData(FashionLandingV3Fragment.this).add(data);//Add for avoid double ping event
                            FashionLandingV3Fragment.this.pingMessageBannerEnhancedEcomTag((MessageBanner) headerView.getPbaView().getPersonalBannerAd().get(position));
                        }
                    }
                }

                // content_mallslider_a
                if (FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getContentMallSlider())) {
                    int selectedItemPosition = headerView.getContentMallSlider().getSelectedItemPosition();
                    if (selectedItemPosition != ListView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = headerView.getContentMallSliderAdapter().getItem(selectedItemPosition);
                        if (data != null) {
                            FashionLandingV3Fragment.this.pingGaSliderAImpression(data, selectedItemPosition);
                        }
                    }
                }

                // AdvancePromotionBox
                if (FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getAdvancePromotionView())) {
                    int selectedItemPosition = headerView.getAdvancePromotionView().getSliderView().getSelectedItemPosition();
                    final MallSliderAdapter sliderAdapter = headerView.getAdvancePromotionView().getSliderAdapter();
                    // The adapter may be null before the box has been bound. INVALID_POSITION
                    // means there is no selected slide yet.
                    if (sliderAdapter != null && selectedItemPosition != ListView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = sliderAdapter.getItem(selectedItemPosition);
                        if (data != null && !FashionLandingV3Fragment.getPingedSliderData(FashionLandingV3Fragment.this).contains(data)) {
                            FashionLandingV3Fragment.getPingedSliderData(FashionLandingV3Fragment.this).add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(FashionLandingV3Fragment.this.getContext(), FashionLandingV3Fragment.this.getNewGaScreenName(), data, selectedItemPosition);
                        }
                    }
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(headerLScsScrollListener);

        // Header GA impression view handling
        final RecyclerView.OnScrollListener headerGaOnViewShowScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ignore non-drag scrolling
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (null != FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this) &&
                        null != FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView()) {
                    FashionLandingHeaderView headerView = FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView();

                    // Each header block below follows the same pattern: send a one-time impression
                    // the first time its view is on the window, then set its "show" flag so it is
                    // never sent again for this listener.
                    if (!FashionLandingV3Fragment.isHeaderAdvancePromotionBoxShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getAdvancePromotionView())) {
                        // AdvancePromotionBox
                        if (headerView.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList advancePromotionBat = headerView.getHeaderAdvancePromotionBox().getSkuList();
                            if (advancePromotionBat != null && advancePromotionBat.getSkuPromotion() != null) {
                                String listName = "advanced_promotion_box_" + advancePromotionBat.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                                        .setProductListNameScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                        .setProductListMabsRefId(advancePromotionBat.getMabsRefId())
                                        .addProducts(advancePromotionBat.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(FashionLandingV3Fragment.this.getActivity());
                            }
                        }
                        // The flag is set even when there is no box or no SKU list, so an empty
                        // box is never checked again.
                        FashionLandingV3Fragment.setIsHeaderAdvancePromotionBoxShow(FashionLandingV3Fragment.this, true);
                    }

                    // Merchanic Review
                    if (!FashionLandingV3Fragment.isMerchanicViewShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getMechanicReview())) {
                        FashionLandingV3Fragment.this.mechanicReviewViewPingEnhancedEcommerceTag();
                        FashionLandingV3Fragment.setIsMerchanicViewShow(FashionLandingV3Fragment.this, true);
                    }

                    // Store Recommendation
                    if (!FashionLandingV3Fragment.isStoreOfTheDayShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getSdvStoreOfTheDayView())) {
                        headerView.getSdvStoreOfTheDayView().pingEnhancedEcommerceTag();
                        FashionLandingV3Fragment.setIsStoreOfTheDayShow(FashionLandingV3Fragment.this, true);
                    }

                    // Latest Blog Contents
                    if (!FashionLandingV3Fragment.getBlogContentShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getBlogContentView())) {
                        headerView.getBlogContentView().pingEnhancedEcommerceTag(FashionLandingV3Fragment.this.getNewGaScreenName());
                        FashionLandingV3Fragment.setIsBlogContentShow(FashionLandingV3Fragment.this, true);
                    }

                    // Countdown view
                    if (!FashionLandingV3Fragment.isCountdownViewShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getCdvCountDownView())) {
                        headerView.getCdvCountDownView().pingEnhancedEcommerceTag();
                        FashionLandingV3Fragment.setIsCountdownViewShow(FashionLandingV3Fragment.this, true);
                    }

                    // mechanic divider
                    if (!FashionLandingV3Fragment.isMechanicDividerShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getSdvMechanicDivider())) {
                        FashionLandingV3Fragment.this.pingLandingMechanicDividerEcomTag();
                        FashionLandingV3Fragment.setMechanicDividerShow(FashionLandingV3Fragment.this, true);
                    }

                    // MECHANIC_BANNER_V4
                    if (!FashionLandingV3Fragment.isMechanicBannerShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getMbvMechanicBannerView())) {
                        headerView.getMbvMechanicBannerView().pingEnhancedEcommerceTag();
                        FashionLandingV3Fragment.setIsMechanicBannerShow(FashionLandingV3Fragment.this, true);
                    }

                    // thankful_top_ten
                    if (!FashionLandingV3Fragment.isThankfulTopTenShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getThankfulTopTenView())) {
                        headerView.getThankfulTopTenView().pingProductImpression();
                        FashionLandingV3Fragment.setThankfulTopTenShow(FashionLandingV3Fragment.this, true);
                    }

                    // O2O Banner
                    if (!isO2ObannerShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getHeaderO2OBanner())) {
                        // The flag is set only when the landing data exists, so the O2O banner is
                        // retried on later scrolls until the data arrives.
                        if (null != getFashionLandingV2(FashionLandingV3Fragment.this)) {
                            FashionLandingV3Fragment.this.pingO2OBannerEnhancedEcomTag(getFashionLandingV2(FashionLandingV3Fragment.this).mO2OBanner);
                            setO2ObannerShow(FashionLandingV3Fragment.this, true);
                        }
                    }

                    //FlashSale
                    if (!isFlashSaleViewShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getFlashSaleView())) {
                        if (headerView.getFlashSaleView() != null) {
                            headerView.getFlashSaleView().pingImpression();
                            setIsFlashSaleViewShow(FashionLandingV3Fragment.this, true);
                        } else {
                            // A null flash-sale view ends this whole pass, so the checks below it
                            // are skipped for this scroll event.
                            return;
                        }
                    }

                    if (headerView != null) {
                        AllPromotionView allPromotionView = headerView.getAllPromotionView();
                        if (!FashionLandingV3Fragment.getAllPromotionShow(FashionLandingV3Fragment.this) && allPromotionView != null && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, allPromotionView)) {
                            // The flag is set before the listener is created, so the horizontal
                            // scroll listener is attached to the all-promotion view only once.
                            setAllPromotionShow(FashionLandingV3Fragment.this, true);
                            setAllPromotionOnScrollListener(FashionLandingV3Fragment.this, new HotCategoryOnScrollListener(allPromotionView.getAdapter()));
                            getAllPromotionOnScrollListener(FashionLandingV3Fragment.this).setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                                @Override
                                public void pingGA(int position, FeaturePromotion promotion) {
                                    if (FashionLandingV3Fragment.this.getActivity() != null) {
                                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                                .setCreativeScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                                .addPromotion(
                                                        StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                                                        StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                                                        String.valueOf(position))
                                                .ping(FashionLandingV3Fragment.this.getActivity());
                                    }
                                }
                            });
                            allPromotionView.setScrollListener(getAllPromotionOnScrollListener(FashionLandingV3Fragment.this));
                        }
                    }

                    int brandPropertyPosition = FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).findFirstIndexOfViewType(9);
                    // findViewByPosition returns null when the row of view type 9 is not laid out.
                    // The null checks below then skip both brand blocks.
                    FashionBrandStylePromotionView fashionBrandStylePromotionView = (FashionBrandStylePromotionView) FashionLandingV3Fragment.getMainRecyclerViewLayoutManager(FashionLandingV3Fragment.this).findViewByPosition(brandPropertyPosition);
                    if (!FashionLandingV3Fragment.getFamousBrandShow(FashionLandingV3Fragment.this) && fashionBrandStylePromotionView != null && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, fashionBrandStylePromotionView.getHotBrandLayout())) {
                        setFamousBrandShow(FashionLandingV3Fragment.this, true);

                        setHotBrandOnScrollListener(FashionLandingV3Fragment.this, new LandingBrandOnScrollListener(fashionBrandStylePromotionView.getHotBrandAdapter(), fashionBrandStylePromotionView.getHotBrandLayoutManager()));
                        getHotBrandOnScrollListener(FashionLandingV3Fragment.this).setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent promotion) {
                                String listName = "popular_brand_" + FashionLandingV3Fragment.readTabName(FashionLandingV3Fragment.this, FashionLandingV3Fragment.getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, listName)
                                        .setCreativeScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(promotion.mMabsRefId, promotion.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(FashionLandingV3Fragment.this.getActivity());
                            }
                        });
                        fashionBrandStylePromotionView.getHotBrandRv().addOnScrollListener(getHotBrandOnScrollListener(FashionLandingV3Fragment.this));
                        // A zero-offset onScrolled call is made straight away, so brands already
                        // visible are pinged without waiting for the user to scroll horizontally.
                        getHotBrandOnScrollListener(FashionLandingV3Fragment.this).onScrolled(fashionBrandStylePromotionView.getHotBrandRv(), 0, 0);
                    }

                    if (!FashionLandingV3Fragment.isRecommendBrandShow(FashionLandingV3Fragment.this) && fashionBrandStylePromotionView != null && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, fashionBrandStylePromotionView.getRecommendBrandLayout())) {
                        setRecommendBrandShow(FashionLandingV3Fragment.this, true);

                        setRecommendedBrandOnScrollListener(FashionLandingV3Fragment.this, new LandingBrandOnScrollListener(fashionBrandStylePromotionView.getRecommendBrandAdapter(), fashionBrandStylePromotionView.getRecommendBrandLayoutManager()));
                        getRecommendedBrandOnScrollListener(FashionLandingV3Fragment.this).setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent promotion) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand_" + FashionLandingV3Fragment.readTabName(FashionLandingV3Fragment.this, FashionLandingV3Fragment.getBreadNavSelectedCateCode(FashionLandingV3Fragment.this)))
                                        .setCreativeScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(promotion.mMabsRefId, promotion.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(FashionLandingV3Fragment.this.getActivity());
                            }
                        });
                        fashionBrandStylePromotionView.getRecommendBrandRv().addOnScrollListener(getRecommendedBrandOnScrollListener(FashionLandingV3Fragment.this));
                        getRecommendedBrandOnScrollListener(FashionLandingV3Fragment.this).onScrolled(fashionBrandStylePromotionView.getRecommendBrandRv(), 0, 0);
                    }

                    //7. Store Vouchers
                    if (!FashionLandingV3Fragment.isStoreVoucherShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getStoreVouchersView())) {
                        FashionLandingV3Fragment.setStoreVoucherShow(FashionLandingV3Fragment.this,true);
                        headerView.getStoreVouchersView().pingPromoImpression();
                    }

                    //8. Premium Stores
                    if (!FashionLandingV3Fragment.isPremiumStoresShow(FashionLandingV3Fragment.this) && FashionLandingV3Fragment.checkViewOnWindow(FashionLandingV3Fragment.this, headerView.getPremiumStoresView())) {
                        FashionLandingV3Fragment.setPremiumStoresShow(FashionLandingV3Fragment.this,true);
                        headerView.getPremiumStoresView().pingPromoImpressionStore();
                        headerView.getPremiumStoresView().pingPromoImpressionStoreSlider(0);
                    }

                    // This listener removes itself only when every block's flag is set. The
                    // live-data flag is never set in this listener, so removal depends on it being
                    // set elsewhere.
                    if (FashionLandingV3Fragment.isMerchanicViewShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isStoreOfTheDayShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isCountdownViewShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isLiveDataShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isMechanicBannerShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isThankfulTopTenShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isO2ObannerShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.getFamousBrandShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isMechanicDividerShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isRecommendBrandShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.getAllPromotionShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isHeaderAdvancePromotionBoxShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.getBlogContentShow(FashionLandingV3Fragment.this) &&
                            FashionLandingV3Fragment.isStoreVoucherShow(FashionLandingV3Fragment.this)&&
                            FashionLandingV3Fragment.isPremiumStoresShow(FashionLandingV3Fragment.this)){
                        FashionLandingV3Fragment.getMainRecyclerView2(FashionLandingV3Fragment.this).removeOnScrollListener(this);
                    }
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(headerGaOnViewShowScrollListener);

        // The adapter is created after the scroll listeners are added. Until then, those listeners
        // dereference it without null checks, so they depend on no scroll event firing before this
        // line.
        mFashionLandingV3Adapter = createAndSetupMainRecyclerAdapter(mContext);
        mMainRecyclerView.setAdapter(mFashionLandingV3Adapter);

        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // This assumes the adapter has already built its header view. The null check further down
        // comes after this dereference.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mFashionLandingV3Adapter.getFashionLandingHeaderView().getGaImpressionViewList());
        mMainRecyclerView.addOnScrollListener(mLandingGaImpressionOnScrollListener);
        mLandingGaImpressionOnScrollListener.setListAdapter(mFashionLandingV3Adapter);

        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FashionLandingV3Fragment.getMainRecyclerView2(FashionLandingV3Fragment.this) != null) {
                    FashionLandingV3Fragment.getMainRecyclerView2(FashionLandingV3Fragment.this).scrollToPosition(0);
                }
                FashionLandingV3Fragment.getBackToTop(FashionLandingV3Fragment.this).setVisibility(View.GONE);
            }
        });

        if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentLandingCampaignBanner(),
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getNewsBanner());
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if (FashionLandingV3Fragment.this.getActivity() == null || FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView() == null) {
                        return;
                    }

                    LuckyDrawBanner luckyDrawBanner = FashionLandingV3Fragment.getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().getContentLandingCampaignBanner();

                    // The banner is marked as initialised by the helper before its batch
                    // impression is pinged and it is marked visible to the GA impression listener.
                    luckyDrawBanner.setInitCompletedByHelper(true);
                    luckyDrawBanner.createGaImpressionEventBuilderBatch()
                            .ping(FashionLandingV3Fragment.this.getActivity());
                    FashionLandingV3Fragment.getLandingGaImpressionOnScrollListener(FashionLandingV3Fragment.this).setViewVisibility(luckyDrawBanner, true);
                }

                @Override
                public void onFailure() {

                }
            });
        }

        if (this.getActivity() != null) {
            GTMUtils.screenViewEventBuilder(this.getNewGaScreenName())
                .ping(this.getActivity());
        }
        // The page view is tracked with getGAScreenName(), while the GTM screen view above uses
        // getNewGaScreenName().
        MarketingCloudUtils.trackPageView(this.getGAScreenName());

        FashionLandingV3Fragment.this.registerHKTVMallListener();
        return rootView;
    }

    // endregion Override C.R.U.D.
}
