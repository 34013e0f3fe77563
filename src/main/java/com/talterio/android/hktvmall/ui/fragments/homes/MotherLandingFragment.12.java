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
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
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
 * Home landing screen for the "mothernbaby" zone. A header view sits above a recycler list, and
 * several scroll listeners drive header video playback, lazy loading and one-time analytics
 * impressions for each header section.
 */
public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    boolean manuallyScrolled = false;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private LandingHeader mLandingHeader;
    private MotherLandingRecyclerAdapter mLandingRecyclerAdapter;
    @BindView(R.id.container_motherlanding_content)
    protected LandingRecyclerView mMainRv;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    private List<PinkBoxView> mPinkBoxViewList;
    @BindView(R.id.btn_hktvlanding_backtop)
    protected HKTVTextView mBackToTop;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_motherlanding, viewGroup, false);
        ButterKnife.bind(this, inflate);
        setContentMenu();
        ZoneUtils.setCurrentZone("mothernbaby", this.getCurrentZoneId());
        RecyclerView.LayoutManager layoutManager = this.mMainRv.getLayoutManager();
        // A LinearLayoutManager is installed unless the layout already supplies one. The value 1
        // is LinearLayoutManager.VERTICAL, and the list is not reversed.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
            this.mMainRv.setLayoutManager(linearLayoutManager);
        }
        HKTVRecyclerViewScrollListener hKTVRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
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
        hKTVRecyclerViewScrollListener.setParallaxToggleMenu(true);
        // The value 5 is passed to setOffSet, and the adapter observer below also uses 5. Both
        // lazy-load triggers are meant to fire a few items before the end.
        hKTVRecyclerViewScrollListener.setOffSet(5);
        this.mMainRv.addOnScrollListener(hKTVRecyclerViewScrollListener);
        View headerView = layoutInflater.inflate(R.layout.element_mother_landing_listview_header, this.mMainRv, false);
        this.mLandingHeader = new LandingHeader(headerView);
        // The 2018 zone tab title and icon spacers are forced visible in this zone's header.
        this.mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        this.mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        this.mPinkBoxViewList = new ArrayList<>();
        // Both pink box flags are reset on every view creation, so a recreated view reports
        // sections B and C again.
        this.mPinkBoxPersonalizedViewSectionBScrolled = false;
        this.mPinkBoxPersonalizedViewSectionCScrolled = false;
        RecyclerView.OnScrollListener headerScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                this.scrollState = i;
                // Players in the live-show-carousel view resume only when the list stops, the view
                // is on the window and this fragment's zone is still the current zone. Otherwise
                // they are paused, so a hidden zone never keeps playing.
                if (i == 0 && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this) != null && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView != null) {
                    if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView) && StringUtils.equals(MotherLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView.resumePlayers();
                    } else {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                // Scroll callbacks with state 0 (idle) are ignored, so layout-driven scrolls while
                // the list is idle send no pings and change no hero show state.
                if (this.scrollState != 0) {
                    if (MotherLandingFragment.getLandingHeader(MotherLandingFragment.this) != null) {
                        // Hero show state is not touched while a nested horizontal recycler is the
                        // one scrolling, so swiping a child row does not start or stop the video.
                        if (!MotherLandingFragment.this.mMainRv.isScrollingChildRecyclerView() && MotherLandingFragment.checkHeroShowViewNotNull(MotherLandingFragment.this)) {
                            // The hero show resumes while at least half of it is on screen. When
                            // it is off screen it is stopped and closed, but only if no global
                            // live show view is already attached. The mini player is kept unless
                            // the user closed it.
                            if (ScreenUtils.isViewOnScreen(MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView, 0.5f)) {
                                MotherLandingFragment.runResumeHeroShow(MotherLandingFragment.this, false);
                            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView.setPlayerStop();
                                if (!MotherLandingFragment.getWasMiniHeroShowClosedByUser(MotherLandingFragment.this)) {
                                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                                }
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView.setClosedView(true);
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).pbaView)) {
                            int selectedItemPosition = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                            if (selectedItemPosition != -1) {
                                MallSliderAdapter.Data dataItem = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).pbaView.getSliderAdapter().getDataItem(selectedItemPosition);
                                // mPingedSliderData is shared between the personal banner slider
                                // and the advance promotion box. An item already in the list is
                                // not pinged again by either slider.
                                if (dataItem != null && !MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).contains(dataItem)) {
                                    MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).add(dataItem);
                                    MotherLandingFragment motherLandingFragment = MotherLandingFragment.this;
                                    // The position read from the slider view is used to index
                                    // getPersonalBannerAd(). This assumes the banner list has the
                                    // same order and length as the slider adapter's data.
                                    motherLandingFragment.pingMessageBannerEnhancedEcomTag(MotherLandingFragment.getLandingHeader(motherLandingFragment).pbaView.getPersonalBannerAd().get(selectedItemPosition));
                                }
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider)) {
                            int selectedItemPosition2 = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                            if (selectedItemPosition2 != -1) {
                                // The A and B mall sliders check for no duplicates, so their
                                // impression is re-sent on every scroll event while the slider is
                                // on the window.
                                MallSliderAdapter.Data item = MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(selectedItemPosition2);
                                if (item != null) {
                                    MotherLandingFragment.this.pingGaSliderAImpression(item, selectedItemPosition2);
                                }
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB)) {
                            int selectedItemPosition3 = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                            if (selectedItemPosition3 != -1) {
                                MallSliderAdapter.Data item = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(selectedItemPosition3);
                                if (item != null) {
                                    MotherLandingFragment.this.pingGaSliderBImpression(item, selectedItemPosition3);
                                }
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox)) {
                            int selectedItemPosition4 = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                            MallSliderAdapter sliderAdapter = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                            if (!(sliderAdapter == null || selectedItemPosition4 == -1)) {
                                MallSliderAdapter.Data item = sliderAdapter.getItem(selectedItemPosition4);
                                if (!(item == null || MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).contains(item))) {
                                    MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).add(item);
                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(MotherLandingFragment.this.getContext(), MotherLandingFragment.this.getNewGaScreenName(), item, selectedItemPosition4);
                                }
                            }
                        }
                        // Section B is invoked whenever it exists and has not been scrolled yet.
                        // Unlike section C, it does not wait for the view to be on screen; the
                        // on-screen check for it is left to invokePinkBox.
                        if (!MotherLandingFragment.isPinkBoxPersonalizedViewSectionBScrolled(MotherLandingFragment.this) && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionB != null) {
                            MotherLandingFragment.invokeViewPinkBox(MotherLandingFragment.this, 2);
                        }
                        if (!MotherLandingFragment.isPinkBoxPersonalizedViewSectionCScrolled(MotherLandingFragment.this)) {
                            // Section C is attempted once either the KOC recommendations view or
                            // section B reaches the window, so it is reported around the time its
                            // neighbours are visible.
                            if ((MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).kocRecommendationsView) || MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionB)) && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionC != null) {
                                MotherLandingFragment.invokeViewPinkBox(MotherLandingFragment.this, 3);
                            }
                        }
                    }
                }
            }
        };
        this.mMainRv.addOnScrollListener(headerScrollListener);
        RecyclerView.OnScrollListener impressionScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                this.scrollState = i;
                // State 1 is SCROLL_STATE_DRAGGING. manuallyScrolled becomes true only on a user
                // drag, never on a programmatic scroll, and nothing in this method resets it.
                if (i == 1) {
                    MotherLandingFragment.this.manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                if (this.scrollState != 0) {
                    // The advance promotion box flag is set even when the box has no SKU list, so
                    // that box is reported at most once whether or not a product impression was
                    // sent.
                    if (MotherLandingFragment.getLandingHeader(MotherLandingFragment.this) != null && !MotherLandingFragment.isHeaderAdvancePromotionBoxShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox)) {
                        if (!(MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox == null || MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() == null)) {
                            AdvancePromotion.SkuList skuList = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (skuList != null && skuList.getSkuPromotion() != null) {
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "advanced_promotion_box_" + skuList.getUrl()).setProductListNameScreenName(MotherLandingFragment.this.getNewGaScreenName()).setProductListMabsRefId(skuList.getMabsRefId()).addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0])).ping(MotherLandingFragment.this.getActivity());
                            }
                        }
                        MotherLandingFragment.setIsHeaderAdvancePromotionBoxShow(MotherLandingFragment.this, true);
                    }
                    if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreContentView) && !MotherLandingFragment.isStoreContentShow(MotherLandingFragment.this)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        MotherLandingFragment.setIsStoreContentShow(MotherLandingFragment.this, true);
                    }
                    if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mReviewView) && !MotherLandingFragment.isReviewShow(MotherLandingFragment.this)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mReviewView.pingProductImpress();
                        MotherLandingFragment.setIsReviewShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isMerchanicViewShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicReview)) {
                        MotherLandingFragment.this.mechanicReviewViewPingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsMerchanicViewShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isStoreOfTheDayShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).sdvStoreOfTheDayView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsStoreOfTheDayShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.getBlogContentShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).bcvBlogContent)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(MotherLandingFragment.this.getNewGaScreenName());
                        MotherLandingFragment.setBlogContentShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isCountdownViewShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).cdvCountDownView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsCountdownViewShow(MotherLandingFragment.this, true);
                    }
                    // For the divider and several sections below, the flag is set before the ping.
                    // If the ping throws, that section is not retried.
                    if (!MotherLandingFragment.isMechcanicDividerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicDivider)) {
                        MotherLandingFragment.setMechcanicDividerShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.this.pingLandingMechcanicDividerEcomTag();
                    }
                    if (!MotherLandingFragment.isMechanicBannerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mbvMechanicBannerView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsMechanicBannerShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.getThankfulTopTenShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).thankfulTopTenView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        MotherLandingFragment.setThankfulTopTenShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isO2ObannerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderO2OBanner) && MotherLandingFragment.getO2OBanner(MotherLandingFragment.this) != null) {
                        MotherLandingFragment motherLandingFragment = MotherLandingFragment.this;
                        motherLandingFragment.pingO2OBannerEnhancedEcomTag(MotherLandingFragment.getO2OBanner(motherLandingFragment));
                        MotherLandingFragment.setO2ObannerShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isFlashSaleViewShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mFlashSaleView)) {
                        // Returning here skips every check after the flash sale block for this
                        // scroll event, including the famous brand, premium stores and
                        // listener-removal checks. Moving this return would change which sections
                        // get pinged on that event.
                        if (MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mFlashSaleView == null) {
                            return;
                        }
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mFlashSaleView.pingImpression();
                        MotherLandingFragment.setIsFlashSaleViewShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.getFamousBrandShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mBrandView)) {
                        // The flag is set before the brand scroll listener is built, so a later
                        // scroll event never attaches a second listener to the same brand row.
                        MotherLandingFragment.setFamousBrandShow(MotherLandingFragment.this, true);
                        // This cast requires mBrandView's adapter to be a LandingBrandAdapter. Any
                        // other adapter type throws ClassCastException here.
                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mBrandView.getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int i, ImageComponent imageComponent) {
                                // Empty fields fall back to fixed placeholders, "NA" and
                                // "mabs_false", so the promotion entry is still sent when the
                                // image has no link or reference id.
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand").setCreativeScreenName(MotherLandingFragment.this.getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"), String.valueOf(i)).ping(MotherLandingFragment.this.getActivity());
                            }
                        });
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                    }
                    if (!MotherLandingFragment.getRecommendBrandShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mRecommendBrandView)) {
                        MotherLandingFragment.setRecommendBrandShow(MotherLandingFragment.this, true);
                        LandingBrandOnScrollListener landingBrandOnScrollListener2 = new LandingBrandOnScrollListener((LandingBrandAdapter) MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mRecommendBrandView.getAdapter());
                        landingBrandOnScrollListener2.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int i, ImageComponent imageComponent) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand").setCreativeScreenName(MotherLandingFragment.this.getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"), String.valueOf(i)).ping(MotherLandingFragment.this.getActivity());
                            }
                        });
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener2);
                    }
                    if (!MotherLandingFragment.getBestDealsBannerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderPromotionEntryImage)) {
                        MotherLandingFragment.setBestDealsBannerShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.this.pingLandingBestDealsEcomTag();
                    }
                    if (!MotherLandingFragment.getAllPromotionShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAllPromotionView)) {
                        MotherLandingFragment.setAllPromotionShow(MotherLandingFragment.this, true);
                        HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAllPromotionView.getAdapter());
                        hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int i, FeaturePromotion featurePromotion) {
                                if (MotherLandingFragment.this.getActivity() != null) {
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box").setCreativeScreenName(MotherLandingFragment.this.getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"), StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"), String.valueOf(i)).ping(MotherLandingFragment.this.getActivity());
                                }
                            }
                        });
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                    }
                    if (!MotherLandingFragment.isHotCategoryShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mCategoriesView)) {
                        MotherLandingFragment.setHotCategoryShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                    if (!MotherLandingFragment.getStoreVoucherShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreVouchersView)) {
                        MotherLandingFragment.setStoreVoucherShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                    if (!MotherLandingFragment.isPremiumStoresShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPremiumStoresView)) {
                        MotherLandingFragment.setPremiumStoresShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        // Only the first store slider page (index 0) is reported on first view.
                        // Later pages are left to the view's own handling.
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                    // Once every tracked section has been pinged, this listener is no longer needed
                    if (MotherLandingFragment.isReviewShow(MotherLandingFragment.this) && MotherLandingFragment.isMerchanicViewShow(MotherLandingFragment.this) && MotherLandingFragment.isStoreOfTheDayShow(MotherLandingFragment.this) && MotherLandingFragment.isCountdownViewShow(MotherLandingFragment.this) && MotherLandingFragment.isLandingSectionShow(MotherLandingFragment.this) && MotherLandingFragment.isMechanicBannerShow(MotherLandingFragment.this) && MotherLandingFragment.getThankfulTopTenShow(MotherLandingFragment.this) && MotherLandingFragment.isO2ObannerShow(MotherLandingFragment.this) && MotherLandingFragment.getFamousBrandShow(MotherLandingFragment.this) && MotherLandingFragment.getRecommendBrandShow(MotherLandingFragment.this) && MotherLandingFragment.getBestDealsBannerShow(MotherLandingFragment.this) && MotherLandingFragment.getAllPromotionShow(MotherLandingFragment.this) && MotherLandingFragment.isMechcanicDividerShow(MotherLandingFragment.this) && MotherLandingFragment.isHeaderAdvancePromotionBoxShow(MotherLandingFragment.this) && MotherLandingFragment.getBlogContentShow(MotherLandingFragment.this) && MotherLandingFragment.isHotCategoryShow(MotherLandingFragment.this) && MotherLandingFragment.getStoreVoucherShow(MotherLandingFragment.this) && MotherLandingFragment.isPremiumStoresShow(MotherLandingFragment.this)) {
                        // This removal condition leaves out the store content, O2O-independent
                        // flash sale and brand-slot flags checked above, so the flags listed here
                        // are what decide removal. Only when all of them are true does the
                        // listener detach itself. Until then it keeps running on every scroll.
                        MotherLandingFragment.this.mMainRv.removeOnScrollListener(this);
                    }
                }
            }
        };
        this.mMainRv.addOnScrollListener(impressionScrollListener);
        // This listener receives the header's impression view list here, and it receives the
        // adapter only after the adapter is built. The two setters must both run before scrolling
        // starts.
        this.mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        this.mLandingGaImpressionOnScrollListener.setGaImpressionViewList(this.mLandingHeader.getGaImpressionViewList());
        this.mMainRv.addOnScrollListener(this.mLandingGaImpressionOnScrollListener);
        this.mLandingRecyclerAdapter = new MotherLandingRecyclerAdapter(getActivity());
        this.mLandingRecyclerAdapter.setHeaderView(this.mLandingHeader);
        this.mLandingRecyclerAdapter.setRequestGaPingListener(this);
        this.mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onMinAndMatchClick(String str) {
                MotherLandingFragment.runSearchPromotion(MotherLandingFragment.this, str);
            }

            @Override
            public void onPromotionClick(OCCProduct oCCProduct) {
                MotherLandingFragment.runGotoPromotion(MotherLandingFragment.this, oCCProduct);
            }

            @Override
            public void onProductClick(OCCProduct oCCProduct) {
                MotherLandingFragment.runGotoProduct(MotherLandingFragment.this, oCCProduct);
            }

            // Add-to-cart sends three events: a GA event, an enhanced-ecommerce AddProduct and a
            // Kafka event. The list name is the screen name joined with "sku_promotion_box" by
            // "_", for example "home_sku_promotion_box".
            @Override
            public void onProductAddToCart(OCCProduct oCCProduct, int i) {
                // The label uses "mabs_" followed by the id when a mabs id exists, otherwise
                // "mabs_false".
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp").setCategoryId(MotherLandingFragment.this.getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(oCCProduct.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(oCCProduct.getId(), "undefined_S_"), StringUtils.isNullOrEmpty(oCCProduct.getMabsid()) ? "mabs_false" : "mabs_" + oCCProduct.getMabsid()).ping(MotherLandingFragment.this.getActivity());
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", MotherLandingFragment.this.getNewGaScreenName(), "sku_promotion_box")).addProduct(oCCProduct, i).ping(MotherLandingFragment.this.getActivity());
                KafkaUtils.pingAddToCart(MotherLandingFragment.this.getActivity(), oCCProduct, i, "", 1, StringUtils.join("_", MotherLandingFragment.this.getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMarketingLabelClick(OCCProduct oCCProduct, ProductPromoDetail productPromoDetail) {
                // oCCProduct is dereferenced without a null check; only the promo detail and the
                // activity are checked.
                if (productPromoDetail != null && MotherLandingFragment.this.getActivity() != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label").setCategoryId(MotherLandingFragment.this.getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(productPromoDetail.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(oCCProduct.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(oCCProduct.getId(), "undefined_S_"), StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA")).ping(MotherLandingFragment.this.getActivity());
                }
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                MotherLandingFragment.runGotoUrlPromotion(MotherLandingFragment.this, piProduct);
            }

            @Override
            public void onProductMoreClick(String str, String str2, String str3) {
                MotherLandingFragment.runSearchQuery(MotherLandingFragment.this, str, str3);
            }

            @Override
            public void onMinAndMatchMoreClick(String str, String str2) {
                Activity activity = MotherLandingFragment.this.getActivity();
                if (activity != null) {
                    // A deeplink may open in an external browser. It is skipped when the fragment
                    // is detached, because there is no activity.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(str2)).setAllowExternalBrowser(true).execute();
                }
            }
        };
        this.mLandingRecyclerAdapter.setListener(this.mLandingCommonAdapterListener);
        RecyclerView.Adapter adapter = this.mLandingRecyclerAdapter;
        // The observer re-checks the need for lazy loading when adapter data changes. The
        // threshold 5 matches the scroll listener's offset.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(this.mMainRv, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        this.mLandingGaImpressionOnScrollListener.setListAdapter(this.mLandingRecyclerAdapter);
        this.mMainRv.setAdapter(this.mLandingRecyclerAdapter);
        this.mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String str, String str2) {
                MotherLandingFragment.getKocRecommendationsRepository(MotherLandingFragment.this).postKOCAffiliateRebate(str, str2);
            }
        });
        // getActivity() is captured now. The handler keeps the activity the fragment had at
        // creation time.
        this.mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());
        int screenWidth = ScreenUtils.getScreenWidth();
        // The list is created before the slider setup below, because the header scroll listener
        // reads it as soon as scrolling begins.
        this.mPingedSliderData = new ArrayList();
        // setContentMenu runs a second time here, after the header and adapter exist.
        setContentMenu();
        setupMessageBannerSliderView(getActivity(), screenWidth);
        setupAdvancePromotionBoxView(getActivity(), screenWidth);
        setupMallSlider(getActivity(), screenWidth);
        setupMallSliderB(getActivity(), screenWidth);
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
        // The listener is registered once per view creation, so each creation adds one
        // registration.
        registerHKTVMallListener();
        // The screen view is sent only while attached. The Marketing Cloud page view below is sent
        // regardless.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return inflate;
    }
}
