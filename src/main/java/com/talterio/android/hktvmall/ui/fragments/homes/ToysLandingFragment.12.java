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
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing page for the toys zone. Its list is one LandingRecyclerView with a header of many
 * sections. Each section sends its analytics impression when it first comes into view, and later
 * loads fill the list below the header.
 */
public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {
    @BindView
    protected HKTVTextView mBackToTop;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private LandingHeader mLandingHeader;
    private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;
    @BindView
    protected LandingRecyclerView mMainRv;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private List<PinkBoxView> mPinkBoxViewList;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    boolean manuallyScrolled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home_toyslanding, container, false);
        ButterKnife.bind(this, mView);
        setContentMenu();
        ZoneUtils.setCurrentZone("toysnbooks", getCurrentZoneId());
        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // Keep any LinearLayoutManager already set on the view, and add a vertical one only when
        // it is missing or of another type. The listeners below assume a linear, vertical list.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(linearLayoutManager);
        }
        // The first scroll listener asks for more data near the end of the list and shows or hides
        // the back-to-top button. The screen height is passed in as the scroll distance it works
        // against.
        RecyclerView.OnScrollListener onScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            public void onDataRequired() {
                ToysLandingFragment.this.requireLazyLoadData();
            }

            public void onShouldShowBTT() {
                // 0 is View.VISIBLE.
                ToysLandingFragment.this.mBackToTop.setVisibility(0);
            }

            public void onShouldHideBTT() {
                // 8 is View.GONE, so the button also stops taking space.
                ToysLandingFragment.this.mBackToTop.setVisibility(8);
            }
        }, ScreenUtils.getScreenHeight());
        ((HKTVRecyclerViewScrollListener) onScrollListener).setParallaxToggleMenu(true);
        ((HKTVRecyclerViewScrollListener) onScrollListener).setOffSet(5);
        mMainRv.addOnScrollListener(onScrollListener);
        mPinkBoxViewList = new ArrayList<>();
        // Reset on each view creation, so a recreated view sends the pink box section impressions
        // again.
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;
        // The second scroll listener runs visibility work on every scroll step: the hero video,
        // news ticker, slider impressions and pink boxes. It also pauses or resumes the live-show
        // players when scrolling stops.
        RecyclerView.OnScrollListener onScrollListener2 = new RecyclerView.OnScrollListener() {
            // Starts at 0, which is SCROLL_STATE_IDLE. Scroll callbacks before the first touch,
            // such as layout passes, are ignored until onScrollStateChanged reports a real scroll.
            private int scrollState = 0;

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Skip scroll callbacks that arrive while idle, such as those from adapter
                // updates. Only scrolling the user is doing triggers playback changes and pings.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if(getLandingHeader(ToysLandingFragment.this) != null){
                    // Leave the hero video alone while a nested horizontal list is being scrolled.
                    // Otherwise a sideways swipe inside a child list would stop or resume the
                    // video.
                    if (!mMainRv.isScrollingChildRecyclerView() && invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        // Resume the video once at least half of it is on screen.
                        if (ScreenUtils.isViewOnScreen(getLandingHeader(ToysLandingFragment.this).heroShowView, 0.5f)) {
                            invokeResumeHeroShow(ToysLandingFragment.this, false);
                        } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                            getLandingHeader(ToysLandingFragment.this).heroShowView.setPlayerStop();
                            // Shrink to the mini player unless the user already closed it. A
                            // closed mini player stays closed.
                            if (!isWasMiniHeroShowClosedByUser(ToysLandingFragment.this)) {
                                getLandingHeader(ToysLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                            }
                            getLandingHeader(ToysLandingFragment.this).heroShowView.setClosedView(true);
                        }
                    }
                    if (getLandingHeader(ToysLandingFragment.this).nbNews != null) {
                        if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).nbNews)) {
                            getLandingHeader(ToysLandingFragment.this).nbNews.setOnScreen(true);
                        } else {
                            getLandingHeader(ToysLandingFragment.this).nbNews.setOnScreen(false);
                        }
                    }
                    if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).pbaView)) {
                        int selectedIndex = getLandingHeader(ToysLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                        if (selectedIndex != -1) {
                            MallSliderAdapter.Data data = getLandingHeader(ToysLandingFragment.this).pbaView.getSliderAdapter().getDataItem(selectedIndex);
                            // Each slider item is pinged at most once per view. mPingedSliderData
                            // dedupes across scrolls, and it is shared with the advance promotion
                            // box below.
                            if (data != null && !getPingedSliderData(ToysLandingFragment.this).contains(data)) {
                                getPingedSliderData(ToysLandingFragment.this).add(data);
                                // The same selectedIndex is used for the ad list and the slider
                                // adapter, so both must hold items in the same order.
                                pingMessageBannerEnhancedEcomTag((MessageBanner) getLandingHeader(ToysLandingFragment.this).pbaView.getPersonalBannerAd().get(selectedIndex));
                            }
                        }
                    }
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider)) {
                        int position = getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                        if (position != -1) {
                            MallSliderAdapter.Data data = getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(position);
                            if (data != null) {
                                // Slider A and slider B are pinged on every scroll step while
                                // visible, with no deduping here.
                                pingGaSliderAImpression(data, position);
                            }
                        }
                    }
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mMallSliderB)) {
                        int selectedIndex = getLandingHeader(ToysLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                        if (selectedIndex != -1) {
                            MallSliderAdapter.Data data = getMallSliderBAdapter(ToysLandingFragment.this).getItem(selectedIndex);
                            if (data != null) {
                                pingGaSliderBImpression(data, selectedIndex);
                            }
                        }
                    }
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox)) {
                        int selectedIndex = getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();

                        MallSliderAdapter adapter = getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        // selectedIndex is -1 when nothing is selected. The adapter can be null
                        // until the box is set up.
                        if (adapter != null && selectedIndex != -1) {
                            MallSliderAdapter.Data data = adapter.getItem(selectedIndex);
                            if (data != null && !getPingedSliderData(ToysLandingFragment.this).contains(data)) {
                                getPingedSliderData(ToysLandingFragment.this).add(data);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(ToysLandingFragment.this.getContext(),
                                        getNewGaScreenName(), data, selectedIndex);
                            }
                        }
                    }
                    // Section B is pinged as soon as it exists, whether or not it is on screen.
                    // callViewPinkBox is expected to set its scrolled flag.
                    if (!isPinkBoxPersonalizedViewSectionBScrolled(ToysLandingFragment.this) && getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionB != null) {
                        callViewPinkBox(ToysLandingFragment.this, 2);
                    }
                    // Once section C has been handled, nothing further in this callback is needed,
                    // so return early.
                    if (isPinkBoxPersonalizedViewSectionCScrolled(ToysLandingFragment.this)) {
                        return;
                    }
                    // Section C loads when the KOC view or section B comes into view, so its
                    // content is ready before the user reaches it.
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).kocRecommendationsView) || invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionB)) {
                        if (getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionC != null) {
                            callViewPinkBox(ToysLandingFragment.this, 3);
                        }
                    }
                }
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Live-show players only switch when scrolling stops. This avoids toggling
                // playback on every frame.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getLandingHeader(ToysLandingFragment.this) != null && getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                        // Players resume only if this fragment's zone is still the current zone. A
                        // landing page in the background must not play video.
                        if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            getLandingHeader(ToysLandingFragment.this).lscsView.resumePlayers();
                        } else {
                            getLandingHeader(ToysLandingFragment.this).lscsView.pausePlayers();
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener2);

        // The third scroll listener sends one-time impressions for the remaining header sections.
        // Each has an isXShow flag, and the listener removes itself once every flag is set.
        RecyclerView.OnScrollListener onScrollListener3 = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // 1 is SCROLL_STATE_DRAGGING, so manuallyScrolled is set only by a user's finger,
                // not by a fling or a scroll started from code.
                if(scrollState == 1){
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // The flag is set even when the box has no SKU list. An empty box still counts as
                // shown and does not hold up removal of this listener.
                if (getLandingHeader(ToysLandingFragment.this) != null && !isHeaderAdvancePromotionBoxShow(ToysLandingFragment.this)) {
                    if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox)) {
                        if (getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox != null && getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList skuList = getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (skuList != null && skuList.getSkuPromotion() != null) {
                                // The list name carries the SKU list URL so that impressions from
                                // different boxes stay apart in analytics.
                                String finalListName = "advanced_promotion_box_" + skuList.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, finalListName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(skuList.getMabsRefId())
                                        .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        setIsHeaderAdvancePromotionBoxShow(ToysLandingFragment.this, true);
                    }
                }
                // Unlike the other checks, this line does not guard against a null header. It
                // relies on the header having been created before any scroll happens.
                if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mStoreContentView)) {
                    if (!isStoreContentShow(ToysLandingFragment.this)) {
                        getLandingHeader(ToysLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        setIsStoreContentShow(ToysLandingFragment.this, true);
                    }
                }
                if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mReviewView)) {
                    if (!isReviewShow(ToysLandingFragment.this)) {
                        getLandingHeader(ToysLandingFragment.this).mReviewView.pingProductImpress();
                        setIsReviewShow(ToysLandingFragment.this, true);
                    }
                }
                if (!isMerchanicViewShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setIsMerchanicViewShow(ToysLandingFragment.this, true);
                }
                if (!isStoreOfTheDayShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).sdvStoreOfTheDayView)) {
                    getLandingHeader(ToysLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    setIsStoreOfTheDayShow(ToysLandingFragment.this, true);
                }
                if (!isBlogContentShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).bcvBlogContent)) {
                    getLandingHeader(ToysLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setBlogContentShow(ToysLandingFragment.this, true);
                }
                if (!isCountdownViewShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).cdvCountDownView)) {
                    getLandingHeader(ToysLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(ToysLandingFragment.this, true);
                }
                if (!isMechanicBannerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mbvMechanicBannerView)) {
                    getLandingHeader(ToysLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    setIsMechanicBannerShow(ToysLandingFragment.this, true);
                }
                if (!isThankfulTopTenShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).thankfulTopTenView)) {
                    getLandingHeader(ToysLandingFragment.this).thankfulTopTenView.pingProductImpression();
                    setThankfulTopTenShow(ToysLandingFragment.this, true);
                }
                if (!isO2ObannerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mHeaderO2OBanner) && getO2OBanner(ToysLandingFragment.this) != null) {
                    pingO2OBannerEnhancedEcomTag(getO2OBanner(ToysLandingFragment.this));
                    setO2ObannerShow(ToysLandingFragment.this, true);
                }
                if (!isFlashSaleViewShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mFlashSaleView)) {
                    // Returning here ends this callback, so the checks after the flash sale never
                    // run while its view is null. invokeIsViewOnWindow is expected to be false for
                    // a null view.
                    if (getLandingHeader(ToysLandingFragment.this).mFlashSaleView == null) {
                        return;
                    }
                    getLandingHeader(ToysLandingFragment.this).mFlashSaleView.pingImpression();
                    setIsFlashSaleViewShow(ToysLandingFragment.this, true);
                }
                if (!isFamousBrandShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mBrandView)) {
                    // The flag is set before attaching the listener, so the brand list gets only
                    // one scroll listener. That listener then pings each brand as it scrolls into
                    // the horizontal list.
                    setFamousBrandShow(ToysLandingFragment.this, true);
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ToysLandingFragment.this).mBrandView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent item) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"), String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(ToysLandingFragment.this).mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }
                if (!isRecommendBrandShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mRecommendBrandView)) {
                    setRecommendBrandShow(ToysLandingFragment.this, true);
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ToysLandingFragment.this).mRecommendBrandView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent item) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"), String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(ToysLandingFragment.this).mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }
                if (!isBestDealsBannerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mHeaderPromotionEntryImage)) {
                    setBestDealsBannerShow(ToysLandingFragment.this, true);
                    pingLandingBestDealsEcomTag();
                }
                if (!isMechanicDividerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mMechanicDivider)) {
                    setMechanicDividerShow(ToysLandingFragment.this, true);
                    pingLandingMechanicDividerEcomTag();
                }
                if (!isAllPromotionShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mAllPromotionView)) {
                    setAllPromotionShow(ToysLandingFragment.this, true);
                    HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(getLandingHeader(ToysLandingFragment.this).mAllPromotionView.getAdapter());
                    hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {

                        @Override
                        public void pingGA(int position, FeaturePromotion item) {
                            if (ToysLandingFragment.this.getActivity() == null) {
                                return;
                            }

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "undefined_BB"),
                                            StringUtils.getFirstNonEmptyString(item.mabsRefId, item.name, "NA"), String.valueOf(position))
                                    .ping(ToysLandingFragment.this.getActivity());
                        }
                    });
                    getLandingHeader(ToysLandingFragment.this).mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                }
                // Category impressions have no once-only flag. They are pinged on every scroll
                // step while the view is on screen.
                if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mCategoriesView)) {
                    getLandingHeader(ToysLandingFragment.this).mCategoriesView.pingProductImpression();
                }
                if (!isStoreVoucherShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mStoreVouchersView)) {
                    setStoreVoucherShow(ToysLandingFragment.this, true);
                    getLandingHeader(ToysLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                }
                if (!isPremiumStoresShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mPremiumStoresView)) {
                    setPremiumStoresShow(ToysLandingFragment.this, true);
                    getLandingHeader(ToysLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                    // Only slide 0 is pinged here. Other slides are expected to be pinged as the
                    // slider moves.
                    getLandingHeader(ToysLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                }
                // Once every one-time impression has been sent, this listener is no longer needed.
                if (isReviewShow(ToysLandingFragment.this) && isMerchanicViewShow(ToysLandingFragment.this) && isStoreOfTheDayShow(ToysLandingFragment.this) && isCountdownViewShow(ToysLandingFragment.this) && isLiveDataShow(ToysLandingFragment.this) && isMechanicBannerShow(ToysLandingFragment.this) && isThankfulTopTenShow(ToysLandingFragment.this) && isO2ObannerShow(ToysLandingFragment.this) && isMechanicDividerShow(ToysLandingFragment.this) && isFamousBrandShow(ToysLandingFragment.this) && isRecommendBrandShow(ToysLandingFragment.this) && isBestDealsBannerShow(ToysLandingFragment.this) && isAllPromotionShow(ToysLandingFragment.this) && isHeaderAdvancePromotionBoxShow(ToysLandingFragment.this) && isBlogContentShow(ToysLandingFragment.this) && isStoreVoucherShow(ToysLandingFragment.this) && isPremiumStoresShow(ToysLandingFragment.this)) {
                    // Removing the listener during its own callback is allowed by RecyclerView.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener3);
        // Inflated with mMainRv as parent, so its layout params apply, but not attached (false).
        // The adapter places it as the header row.
        View headerView = inflater.inflate(R.layout.element_toys_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(headerView);
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // This listener only watches the views the header reports as impression targets.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);
        // Both tab spacers are shown on this landing page.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        this.mLandingRecyclerAdapter = new ToysLandingRecyclerAdapter(getActivity());
        this.mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        this.mLandingRecyclerAdapter.setRequestGaPingListener(this);
        this.mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void onProductMoreClick(String categoryId, String productIdFilter, String displayText) {
                invokeExcuteSearchQuery(ToysLandingFragment.this, categoryId, displayText);
            }

            @Override
            public void onProductClick(OCCProduct occProduct) {
                invokeGotoProduct(ToysLandingFragment.this, occProduct);
            }

            @Override
            public void onPromotionClick(OCCProduct occProduct) {
                invokeGotoPromotion(ToysLandingFragment.this, occProduct);
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                invokeGotoUrlPromotion(ToysLandingFragment.this, piProduct);
            }

            @Override
            public void onMinAndMatchClick(String miniMatchText) {
                invokeExcuteSearchPromotion(ToysLandingFragment.this, miniMatchText);
            }

            @Override
            public void onMinAndMatchMoreClick(String miniMatchClickThroughUrl, String productCode) {
                Activity activity = ToysLandingFragment.this.getActivity();
                if (activity == null) {
                    return;
                }

                // The product code, not the click-through URL, is what gets parsed as the
                // deeplink. External browsers are allowed for links the app cannot handle.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(productCode))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail marketingLabel) {
                // product is not null-checked here. Callers must pass a non-null product.
                if (marketingLabel == null || getActivity() == null) {
                    return;
                }
                
                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(marketingLabel.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onProductAddToCart(OCCProduct occProduct, int quantity) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                (StringUtils.isNullOrEmpty(occProduct.getMabsid())) ? "mabs_false" : "mabs_" + occProduct.getMabsid()
                        )
                        .ping(getActivity());

                // Google Enhanced E-commerce | Add Product
                String listNameScreenName = StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box");
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, listNameScreenName)
                        .addProduct(occProduct, quantity)
                        .ping(getActivity());
                // Kafka receives the same list name as the enhanced e-commerce event, so the two
                // can be matched.
                KafkaUtils.pingAddToCart(getActivity(), occProduct, quantity, "", 1, listNameScreenName);
            }
        };

        // The KOC rebate callback is set before the adapter and header are used, so early actions
        // are not lost.
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String postKey, String from) {
                getKocRecommendationsRepository(ToysLandingFragment.this)
                        .postKOCAffiliateRebate(postKey, from);
            }
        });

        this.mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // Asks for the next page when the list comes within 5 items of its end after a data
        // change. This covers a short list that never scrolls far enough to trigger the scroll
        // listener.
        this.mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
                mMainRv,
                mLandingRecyclerAdapter,
                5,
                new OnRequestLazyLoadListener() {

                    @Override
                    public void onRequestLazyLoad() {
                        requireLazyLoadData();
                    }
                }));

        // Set after the adapter is built, so impression lookups find the adapter's items.
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        this.mMainRv.setAdapter(this.mLandingRecyclerAdapter);
        this.mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int screenWidth = ScreenUtils.getScreenWidth();
        // Created here, after the scroll listeners. Those listeners reach it only once a scroll
        // happens, which comes after this method returns.
        mPingedSliderData = new ArrayList<>();

        // Called a second time, after the header and adapter exist.
        setContentMenu();
        // The slider and box setups size their items from the full screen width.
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

        registerHKTVMallListener();

        // The screen view is sent only while attached to an activity.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());
        
        return mView;
    }

}
