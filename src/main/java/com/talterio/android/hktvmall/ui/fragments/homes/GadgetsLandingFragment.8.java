package com.talterio.android.hktvmall.ui.fragments.homes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

public class GadgetsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {

    private Context mContext;
    private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;
    private LandingRecyclerView mMainRecyclerView;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private GadgetsLandingAdapter mGadgetsLandingAdapter;
    private HKTVTextView mBackToTop;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
    private DefaultShowProductHandler mDefaultShowProductHandler;

    boolean manuallyScrolled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_gadgets_landing, container, false);

        mGadgetsBreadNavStickyOverlayView = view.findViewById(R.id.gbnvStickyOverlay);
        mMainRecyclerView = view.findViewById(R.id.rvMain);
        mBackToTop = view.findViewById(R.id.tvBackToTop);

        setContentMenu();

        //Set current zone to gadgets & electronics
        ZoneUtils.setCurrentZone("gadgetsandelectronics", getCurrentZoneId());

        mDefaultShowPromotionHandler = new DefaultShowPromotionHandler(getActivity());
        mDefaultShowProductHandler = new DefaultShowProductHandler(getActivity());

        mMainRecyclerViewLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mMainRecyclerView.setLayoutManager(mMainRecyclerViewLayoutManager);

        HKTVRecyclerViewScrollListener mainRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                getBackToTop(GadgetsLandingFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                getBackToTop(GadgetsLandingFragment.this).setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        mainRecyclerViewScrollListener.setParallaxToggleMenu(true);
        mainRecyclerViewScrollListener.setOffSet(5);

        mMainRecyclerView.addOnScrollListener(mainRecyclerViewScrollListener);

        mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean mLastFirstPositionInMainCateSection = false;
            boolean mLastFirstPositionAfterMainCateSection = false;
            boolean mBreadNavStickyOverlayCollapsing = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // findFirstIndexOfViewType(1) marks where the main category section starts;
                    // once the first visible row is at or past it, the bread nav overlay is shown
                    // as a sticky header over the list.
                    boolean isFirstPositionInMainCateSection = firstVisibleItemPosition >= getGadgetsLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(1);
                    // findFirstIndexOfViewType(10) marks the first row after the main category
                    // section. It decides whether a hide is animated and whether the overlay's
                    // translation is reset when it comes back.
                    boolean isFirstPositionAfterMainCateSection = firstVisibleItemPosition >= getGadgetsLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(10);
                    // Both conditions must hold to show the overlay. If the sticky view is not
                    // ready yet, the overlay is treated as if the user were above the section and
                    // is hidden.
                    if (isStickyReady(GadgetsLandingFragment.this) && isFirstPositionInMainCateSection) {
                        // Showing happens only on the transition to visible, so repeated scroll
                        // events inside the section do not re-run the translation logic on every
                        // frame.
                        if (getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getVisibility() != View.VISIBLE) {
                            getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setVisibility(View.VISIBLE);

                            // Coming back up from below the section means the overlay was last
                            // slid out by the hide animation, so its translation is reset before
                            // it is shown again.
                            if (mLastFirstPositionAfterMainCateSection) {
                                resetStickyOverlayTranslation(GadgetsLandingFragment.this, null);
                            } else {
                                // Coming down from above the section, the overlay must sit below
                                // an open zone switcher. Otherwise it would be drawn underneath
                                // the zone layout.
                                if(getContentMenuBar2018(GadgetsLandingFragment.this) != null && getContentMenuBar2018(GadgetsLandingFragment.this).isZoneOpened()) {
                                    // The overlay is only pushed down, never pulled up: the
                                    // translation changes only when the zone layout is taller than
                                    // the current offset.
                                    if(getContentMenuBar2018(GadgetsLandingFragment.this).getZoneLayout() != null && getContentMenuBar2018(GadgetsLandingFragment.this).getZoneLayout().getHeight() > getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getTranslationY()) {
                                        getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setTranslationY(getContentMenuBar2018(GadgetsLandingFragment.this).getZoneLayout().getHeight());
                                    }
                                } else {
                                    // With the zone switcher closed, any negative offset left from
                                    // an earlier collapse is cleared so the overlay lines up with
                                    // the top again.
                                    if (getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getTranslationY() < 0) {
                                        getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setTranslationY(0);
                                    }
                                }
                            }
                        }
                    } else {
                        // The collapsing flag stops a second hide from starting while the
                        // animation is still running. Without it every scroll frame would restart
                        // the animation.
                        if (!mBreadNavStickyOverlayCollapsing && getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getVisibility() != View.GONE) {
                            mBreadNavStickyOverlayCollapsing = true;

                            // The slide-out animation plays only when the user passes out the
                            // bottom of the section (the previous frame was inside and the list is
                            // now past view type 10). Scrolling back above the section hides the
                            // overlay at once.
                            if (mLastFirstPositionInMainCateSection && firstVisibleItemPosition >= getGadgetsLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(10)) {
                                hideBreadNavStickyOverlay(GadgetsLandingFragment.this, new ObjectAnimatorCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        // The overlay is set to GONE only after the animation
                                        // finishes. Clearing the flag here allows the next
                                        // collapse to start.
                                        getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setVisibility(View.GONE);
                                        mBreadNavStickyOverlayCollapsing = false;
                                    }
                                });
                            } else {
                                // The flag is cleared before the immediate hide so the next hide
                                // is not blocked, since no animation callback will clear it on
                                // this path.
                                mBreadNavStickyOverlayCollapsing = false;
                                getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setVisibility(View.GONE);
                            }
                        }
                    }
                    // The previous frame's section state is saved so the next onScrolled can tell
                    // which direction the overlay is being entered or left from.
                    mLastFirstPositionInMainCateSection = isFirstPositionInMainCateSection;
                    mLastFirstPositionAfterMainCateSection = isFirstPositionAfterMainCateSection;
                }
            }
        });

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            // The scroll state is tracked so onScrolled can ignore events that arrive while idle,
            // such as those from layout passes or adapter updates, and only react to real user or
            // fling scrolls.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // Player resume or pause is decided only once the list comes to rest, so video
                // players are not toggled over and over during a fling.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) != null
                            && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                            && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() != null
                    ) {
                        // Players resume only if the live-show view is on screen and this
                        // fragment's zone is still the current zone. Otherwise a landing page left
                        // in the background could keep playing.
                        if (isViewOnScreen(GadgetsLandingFragment.this, getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView())
                                && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().resumePlayers();
                        } else {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().pausePlayers();
                        }
                    }
                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Idle-state callbacks are skipped, so the impression and player logic below runs
                // only during an active drag or settle.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                GadgetsLandingHeaderView gadgetsLandingHeaderView = getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView();
                if (gadgetsLandingHeaderView == null) {
                    return;
                }

                //Live show header -- stop the player once it is scrolled off screen
                if (isHeroShowViewReady(GadgetsLandingFragment.this) && getGadgetsLandingAdapter(GadgetsLandingFragment.this) != null
                        && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                        && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView() != null) {

                    // While at least half of the hero show view is on screen, it stays inline and
                    // the hero-playing flag is cleared.
                    if (ScreenUtils.isViewOnScreen(getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView(), 0.5f)) {
                        setHeroPlaying(GadgetsLandingFragment.this, false);

                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setPlayerStop();
                        // Mini-player mode is skipped when the user has closed the mini hero show
                        // before, so the closed choice is kept.
                        if (!isWasMiniHeroShowClosedByUser(GadgetsLandingFragment.this)) {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().changePlayerDisplayMode(false);
                        }
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setClosedView(true);
                    }
                }

                //News banner -- on-screen state
                if (gadgetsLandingHeaderView.getNewsBanner() != null) {

                    // The news banner's on-screen flag follows visibility on every active scroll
                    // frame, in both directions.
                    if (isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getNewsBanner())) {
                        gadgetsLandingHeaderView.getNewsBanner().setOnScreen(true);
                    } else {
                        gadgetsLandingHeaderView.getNewsBanner().setOnScreen(false);
                    }
                }

                //EnhancedEcommerce - PBA impression
                if (isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getPbaView())) {
                    int pageIndicatorV2Position = gadgetsLandingHeaderView.getPbaView().getSliderView().getSelectedItemPosition();
                    // -1 means the PBA slider has no selected page, so there is nothing to track.
                    if (pageIndicatorV2Position != -1) {
                        MallSliderAdapter.Data dataItem = gadgetsLandingHeaderView.getPbaView().getSliderAdapter().getDataItem(pageIndicatorV2Position);
                        // The tracked-items set ensures each slider item sends its enhanced
                        // ecommerce impression at most once while the set is kept. The same set
                        // also removes duplicates for advance promotion items below.
                        if (dataItem != null && !getTrackedSliderItems(GadgetsLandingFragment.this).contains(dataItem)) {
                            getTrackedSliderItems(GadgetsLandingFragment.this).add(dataItem);
                            // The tag is built from the personal banner ad at the same index as
                            // the selected slider page, which assumes the two lists are aligned.
                            pingMessageBannerEnhancedEcomTag(
                                    (MessageBanner) gadgetsLandingHeaderView.getPbaView().getPersonalBannerAd().get(pageIndicatorV2Position)
                            );
                        }
                    }
                }

                //GA-4 Impression
                if (isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getContentMallSlider())) {
                    int position = gadgetsLandingHeaderView.getContentMallSlider().getSelectedItemPosition();
                    // Unlike the PBA and advance promotion sliders, this GA4 impression has no
                    // duplicate check, so it is sent on every active scroll frame while the slider
                    // is on screen.
                    if (position != -1) {
                        MallSliderAdapter.Data dataItem = gadgetsLandingHeaderView.getContentMallSliderAdapter().getItem(position);
                        if (dataItem != null) {
                            pingGaSliderAImpression(dataItem, position);
                        }
                    }
                }
                //Track Advance Promotion Impression
                if (isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getAdvancePromotionView())) {
                    int position = gadgetsLandingHeaderView.getAdvancePromotionView().getSliderView().getSelectedItemPosition();
                    MallSliderAdapter mallSliderAdapter = gadgetsLandingHeaderView.getAdvancePromotionView().getSliderAdapter();
                    // The adapter can be null before advance promotion data is bound, so both it
                    // and the selected position are checked before reading an item.
                    if (mallSliderAdapter != null && position != -1) {
                        MallSliderAdapter.Data dataItem = mallSliderAdapter.getItem(position);
                        if (dataItem != null
                                && !getTrackedSliderItems(GadgetsLandingFragment.this).contains(dataItem)) {
                            getTrackedSliderItems(GadgetsLandingFragment.this).add(dataItem);
                            // The fully qualified name is needed because this file imports the
                            // gadget package's AdvancePromotionBox, which has the same simple
                            // name.
                            com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(),
                                    dataItem, position);
                        }
                    }
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(onScrollListener);

        RecyclerView.OnScrollListener onScrollSectionDetector = new RecyclerView.OnScrollListener() {
            // This state is separate from the one in the listener above; each listener keeps its
            // own copy of the scroll state.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Any drag sets manuallyScrolled, and nothing in this listener resets it.
                        // So it records that the user has scrolled by hand at least once.
                        manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The header view is built by the adapter, so section impressions cannot be
                // checked until it exists.
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null) {
                    return;
                }
                GadgetsLandingHeaderView gadgetsLandingHeaderView = getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView();

                // Each block below follows one rule: ping once when the section first appears on
                // screen, then set its shown flag so it never pings again.
                if (!isHeaderAdvancePromotionBoxShow(GadgetsLandingFragment.this)
                        && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getAdvancePromotionView())) {
                    AdvancePromotionBox advancePromotionBox = gadgetsLandingHeaderView.getHeaderAdvancePromotionBox();
                    if (advancePromotionBox != null) {
                        AdvancePromotion.SkuList skuList = advancePromotionBox.getSkuList();
                        if (skuList != null && skuList.getSkuPromotion() != null) {
                            // The list name is made from the SKU list URL. For example, a URL of
                            // "abc" gives "advanced_promotion_box_abc".
                            String productListName = "advanced_promotion_box_" + skuList.getUrl();
                            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, productListName)
                                    .setProductListNameScreenName(getNewGaScreenName())
                                    .setProductListMabsRefId(skuList.getMabsRefId())
                                    .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                    .ping(getActivity());
                        }
                    }
                    // The flag is set even when the box or its SKU list is missing. This stops the
                    // check from running again but also means no impression is sent later.
                    setIsHeaderAdvancePromotionBoxShow(GadgetsLandingFragment.this, true);
                }

                if (!isMechanicReviewShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getMechanicReview())) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setMechanicReviewShow(GadgetsLandingFragment.this, true);
                }

                if (!isStoreOfTheDayShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getSdvStoreOfTheDayView())) {
                    gadgetsLandingHeaderView.getSdvStoreOfTheDayView().pingEnhancedEcommerceTag();
                    setStoreOfTheDayShow(GadgetsLandingFragment.this, true);
                }

                if (!isCountdownViewShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getCdvCountDownView())) {
                    gadgetsLandingHeaderView.getCdvCountDownView().pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(GadgetsLandingFragment.this, true);
                }

                if (!isMechanicBannerShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getMbvMechanicBannerView())) {
                    gadgetsLandingHeaderView.getMbvMechanicBannerView().pingEnhancedEcommerceTag();
                    setMechanicBannerShow(GadgetsLandingFragment.this, true);
                }

                if (!isThankfulTopTenShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getThankfulTopTenView())) {
                    gadgetsLandingHeaderView.getThankfulTopTenView().pingProductImpression();
                    setThankfulTopTenShow(GadgetsLandingFragment.this, true);
                }
                if (!isO2OBannerShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getHeaderO2OBanner())) {
                    // The O2O flag stays false until the holder exists, so the impression is
                    // retried on later scroll frames and not lost.
                    if (getO2OBannerHolder(GadgetsLandingFragment.this) != null) {
                        pingO2OBannerEnhancedEcomTag(getO2OBannerHolder(GadgetsLandingFragment.this).mO2OBanner);
                        setO2OBannerShow(GadgetsLandingFragment.this, true);
                    }

                }

                if (!isFlashSaleViewShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getFlashSaleView())) {
                    // This return leaves the whole onScrolled method, so every section check below
                    // is skipped for this frame whenever the flash sale view is null.
                    if (gadgetsLandingHeaderView.getFlashSaleView() == null){
                        return;
                    }
                    gadgetsLandingHeaderView.getFlashSaleView().pingImpression();
                    setIsFlashSaleViewShow(GadgetsLandingFragment.this, true);
                }

                if (!isMechanicDividerShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getSdvMechanicDivider())) {
                    // Here the flag is set before the ping. If the ping throws, the section is
                    // still not pinged again.
                    setMechanicDividerShow(GadgetsLandingFragment.this, true);
                    pingLandingMechanicDividerEcomTag(gadgetsLandingHeaderView.getMechanicDividerObj());
                }

                if (!isBlogContentShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getBcBlogContentView())) {
                    setBlogContentShow(GadgetsLandingFragment.this, true);
                    gadgetsLandingHeaderView.getBcBlogContentView().pingEnhancedEcommerceTag(getNewGaScreenName());
                }

                if (!isBestDealShow(GadgetsLandingFragment.this) && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getBestDeal())) {
                    setBestDealShow(GadgetsLandingFragment.this, true);
                    pingLandingBestDealsEcomTag(gadgetsLandingHeaderView.getBestDealObj());
                }

                if (gadgetsLandingHeaderView.getReviewView() != null && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getReviewView())) {
                    if (!isReviewShow(GadgetsLandingFragment.this)) {
                        gadgetsLandingHeaderView.getReviewView().pingProductImpress();
                        setReviewShow(GadgetsLandingFragment.this, true);
                    }
                }

                // Brand impressions are not sent directly. The first time the strip appears, a
                // horizontal scroll listener is attached to it, and that listener reports each
                // brand item as it comes into view.
                if (!isRecommendBrandShow(GadgetsLandingFragment.this)) {
                    if (gadgetsLandingHeaderView.getRecommendBrandView() != null
                            && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getRecommendBrandView())) {
                        setRecommendBrandShow(GadgetsLandingFragment.this, true);
                        // GTM Promo Impression -- Recommended Brand
                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) gadgetsLandingHeaderView.getRecommendBrandView().getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent data) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                                String.valueOf(index))
                                        .ping(getActivity());
                            }

                        });
                        gadgetsLandingHeaderView.getRecommendBrandView().setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                // This flag getter uses the get prefix, unlike the is prefix on the others; it is
                // the flag for the popular brand section.
                if (!getFamousBrandShow(GadgetsLandingFragment.this)) {
                    if (gadgetsLandingHeaderView.getBrandView() != null
                            && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getBrandView())) {
                        // GTM Promo Impression -- Popular Brand
                        setFamousBrandShow(GadgetsLandingFragment.this, true);
                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) gadgetsLandingHeaderView.getBrandView().getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent data) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                                String.valueOf(index))
                                        .ping(getActivity());
                            }

                        });
                        gadgetsLandingHeaderView.getBrandView().setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                AllPromotionView allPromotionView = gadgetsLandingHeaderView.getAllPromotionView();
                if (!isAllPromotionShow(GadgetsLandingFragment.this) && allPromotionView != null
                        && isViewOnScreen(GadgetsLandingFragment.this, allPromotionView)) {
                    setAllPromotionShow(GadgetsLandingFragment.this, true);
                    // GTM Promo Impression -- All Promotion Box
                    setAllPromotionOnScrollListener(GadgetsLandingFragment.this, new HotCategoryOnScrollListener(allPromotionView.getAdapter()));
                    getAllPromotionOnScrollListener(GadgetsLandingFragment.this).setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, FeaturePromotion data) {
                            // The activity is checked because this callback can fire from the
                            // horizontal list after the fragment has detached.
                            if (getActivity() != null) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(data.mabsRefId, data.name, "NA"),
                                                String.valueOf(index))
                                        .ping(getActivity());
                            }
                        }
                    });
                    allPromotionView.setScrollListener(getAllPromotionOnScrollListener(GadgetsLandingFragment.this));
                }

                if (!isCategoriesShow(GadgetsLandingFragment.this) && gadgetsLandingHeaderView.getCategoriesView() != null
                        && isViewOnScreen(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getCategoriesView())) {
                    // The shown flag is set through setHotCategoryShow while the check reads
                    // isCategoriesShow. Both are kept as they are.
                    setHotCategoryShow(GadgetsLandingFragment.this, true);
                    gadgetsLandingHeaderView.getCategoriesView().pingProductImpression();
                }

                // Once every tracked section has been reported, this listener removes itself so it
                // stops running on each scroll frame. The news banner, flash sale, blog content
                // and review flags are not part of this condition.
                if (isMechanicReviewShow(GadgetsLandingFragment.this)
                        && isStoreOfTheDayShow(GadgetsLandingFragment.this)
                        && isCountdownViewShow(GadgetsLandingFragment.this)
                        && isPromoBannerShow(GadgetsLandingFragment.this)
                        && isMechanicBannerShow(GadgetsLandingFragment.this)
                        && isThankfulTopTenShow(GadgetsLandingFragment.this)
                        && isO2OBannerShow(GadgetsLandingFragment.this)
                        && isBestDealShow(GadgetsLandingFragment.this)
                        && getFamousBrandShow(GadgetsLandingFragment.this)
                        && isRecommendBrandShow(GadgetsLandingFragment.this)
                        && isAllPromotionShow(GadgetsLandingFragment.this)
                        && isMechanicDividerShow(GadgetsLandingFragment.this)
                        && isHeaderAdvancePromotionBoxShow(GadgetsLandingFragment.this)
                        && isCategoriesShow(GadgetsLandingFragment.this)) {
                    getMainRecyclerView(GadgetsLandingFragment.this).removeOnScrollListener(this);
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(onScrollSectionDetector);

        // The adapter is created after all scroll listeners are added. The header view it builds
        // is needed by the GA impression listener and the campaign banner helper below.
        mGadgetsLandingAdapter = createAndSetupMainRecyclerAdapter(mContext);
        mMainRecyclerView.setAdapter(mGadgetsLandingAdapter);

        // GA impression tracking
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // This dereferences the header view without a null check, so
        // createAndSetupMainRecyclerAdapter must have built the header by this point. The null
        // check at line 485 comes too late to protect this line.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getGaImpressionViewList());
        mMainRecyclerView.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingGaImpressionOnScrollListener.setListAdapter(mGadgetsLandingAdapter);

        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMainRecyclerView(GadgetsLandingFragment.this) != null) {
                    // scrollToPosition jumps straight to the top without animating, and the button
                    // is hidden right away instead of waiting for a scroll callback.
                    getMainRecyclerView(GadgetsLandingFragment.this).scrollToPosition(0);
                }
                getBackToTop(GadgetsLandingFragment.this).setVisibility(View.GONE);
            }
        });

        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentLandingCampaignBanner(),
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getNewsBanner());

            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // The header UI is refreshed once the campaign banner data loads successfully,
                    // so the lucky draw banner gets laid out with its content.
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) != null) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).updateHeaderUI();
                    }

                    if (getActivity() != null) {
                        // The adapter is dereferenced here without the null check used just above.
                        // This relies on the adapter still being set whenever the activity is
                        // present.
                        if (getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null) {
                            LuckyDrawBanner luckyDrawBanner = getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getContentLandingCampaignBanner();
                            // The banner is marked as initialised by the helper before its GA
                            // impressions are batched and pinged, and before it is made visible.
                            luckyDrawBanner.setInitCompletedByHelper(true);
                            luckyDrawBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                            getLandingViewVisibilityHelper(GadgetsLandingFragment.this).setViewVisibility(luckyDrawBanner, true);
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
        // The screen view is sent only while the fragment is attached to an activity, since the
        // GTM ping needs one.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        // The HKTVmall event listener is registered on every onCreateView, so a matching
        // unregister has to happen when the view is torn down to avoid duplicate callbacks.
        registerHKTVMallListener();
        return view;
    }

}
