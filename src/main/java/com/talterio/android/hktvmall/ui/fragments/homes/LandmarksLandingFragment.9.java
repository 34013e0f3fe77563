package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen for the "thirteenlandmarks" zone. It builds the header and the lazy-loading list,
 * then wires scroll listeners that drive video playback and analytics pings for each header
 * section.
 */
public class LandmarksLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        LandingHeader.LandingHeaderListener,
        HKTVmallEvent.Listener {

    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    protected @BindView LandingRecyclerView mMainRv;
    protected @BindView HKTVTextView mBackToTop;

    private LandingHeader mLandingHeader;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private boolean isShowVideoCardSlider = false;
    boolean manuallyScrolled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home_landmarks, container, false);

        ButterKnife.bind(this, v);
        setContentMenu();

        // The current zone is registered before the header is built. The zone-id comparisons in
        // the scroll and layout listeners depend on it.
        ZoneUtils.setCurrentZone("thirteenlandmarks", getCurrentZoneId());

        // A vertical LinearLayoutManager is installed only if the layout doesn't already give one.
        // The impression loop further down needs this type to find the visible rows.
        if (!(mMainRv.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(layoutManager);
        }
        HKTVRecyclerViewScrollListener onScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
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
        onScrollListener.setParallaxToggleMenu(true);
        // The offset and screen height are handed to HKTVRecyclerViewScrollListener. It uses them
        // to decide when to show or hide the back-to-top button and when to ask for more data.
        onScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(onScrollListener);

        mLandingHeader = new LandingHeader(getActivity());
        mLandingHeader.setGaScreenName(getNewGaScreenName());
        mLandingHeader.lscsView.setZoneName("thirteenlandmarks", getCurrentZoneId());
        mLandingHeader.lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
            @Override
            public void checkViewVisibilityAndPlayVideo() {
                if (getLandingHeader(LandmarksLandingFragment.this) != null && getLandingHeader(LandmarksLandingFragment.this).lscsView != null && getLandingHeader(LandmarksLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                    // This is a one-shot layout listener that removes itself after the first
                    // layout. The visibility and zone checks then run against measured views, not
                    // views that have not been laid out yet.
                    getLandingHeader(LandmarksLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The slider pauses if the current zone has changed to another zone
                            // before layout, even if it is visible.
                            if(!StringUtils.equals(getLandingHeader(LandmarksLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())){
                                getLandingHeader(LandmarksLandingFragment.this).lscsView.pausePlayers();
                            } else if (hasVisibleVideoCardSlider(LandmarksLandingFragment.this)) {
                                getLandingHeader(LandmarksLandingFragment.this).lscsView.handlePlayerScrollState();
                            }
                            getLandingHeader(LandmarksLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }

            /**
             * return true only if the hero view is visible and not closed by user
             */
            @Override
            public boolean hasHeroShow() {
                return hasHeroShowView(LandmarksLandingFragment.this) && (getLandingHeader(LandmarksLandingFragment.this).heroShowView.getVisibility()
                        == View.VISIBLE && !getLandingHeader(LandmarksLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen());
            }

            @Override
            public void playCardSlider() {
                refreshCardSlider(LandmarksLandingFragment.this);
            }

        });
        // This is set after the slider listener is installed. No other use of it appears here.
        isShowVideoCardSlider = true;
        mLandingHeader.setListener(LandmarksLandingFragment.this);
        mLandingHeader.setLandingCampaignBannerListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String deeplink) {
                // The click event detector filters repeated taps. A rejected click does nothing at
                // all, not even the analytics pings.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
                // The header is read before the null check on the next line. If getLandingHeader
                // returned null, this call would fail first.
                LuckyDrawBanner bannerView = getLandingHeader(LandmarksLandingFragment.this).getLandingCampaignBanner();
                if (getLandingHeader(LandmarksLandingFragment.this) == null || bannerView == null || bannerView.getBannerData() == null) {
                    return;
                }
                //GA
                String url = bannerView.getBannerData().getUrl();
                String mabs = bannerView.getBannerData().mabsRefId;
                String title = bannerView.getBannerData().image == null ? "" : bannerView.getBannerData().image.altText;
                GTMUtils.gaEventBuilder("app_top_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(title, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabs)? "mabs_false" : "mabs_" + mabs)
                        .ping(LandmarksLandingFragment.this.getActivity());

                //Enhanced Ecomm
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(mabs, title, "mabs_false"))
                        .ping(LandmarksLandingFragment.this.getActivity());

                // kafka
                KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(title, 0, mabs, url));
            }

            @Override
            public void onButton2Click(String deeplink) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
        mLandingHeader.getZoneTab2018TitleSpace().setVisibility(View.VISIBLE);
        mLandingHeader.getZoneTab2018IconSpace().setVisibility(View.VISIBLE);
        RecyclerView.OnScrollListener headerScrollListener = new RecyclerView.OnScrollListener() {
            // Check visibility for those views which would send ping to GA
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Players resume only when the list settles, the slider is on the window, and this
                // zone is still the current zone. Otherwise they are paused, so video never plays
                // from a zone the user has left.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getLandingHeader(LandmarksLandingFragment.this) != null
                        && getLandingHeader(LandmarksLandingFragment.this).lscsView != null) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).lscsView)
                            && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        getLandingHeader(LandmarksLandingFragment.this).lscsView.resumePlayers();
                    } else {
                        getLandingHeader(LandmarksLandingFragment.this).lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same idle guard as the section listener: the visibility checks run only while
                // the list is actually moving.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) return;
                if (getLandingHeader(LandmarksLandingFragment.this) == null) return;

                //For hero show
                if (!mMainRv.isScrollingChildRecyclerView() && hasHeroShowView(LandmarksLandingFragment.this)) {
                    if (ScreenUtils.isViewOnScreen(getLandingHeader(LandmarksLandingFragment.this).heroShowView, 0.5f)) {
                        triggerResumeHeroShow(LandmarksLandingFragment.this, false);
                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null){
                        getLandingHeader(LandmarksLandingFragment.this).heroShowView.setPlayerStop();
                        if (!getWasMiniHeroShowClosedByUser(LandmarksLandingFragment.this)) {
                            getLandingHeader(LandmarksLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                        }
                        getLandingHeader(LandmarksLandingFragment.this).heroShowView.setClosedView(true);
                    }
                }

                // For news banner
                if (getLandingHeader(LandmarksLandingFragment.this).mNewsBanner != null) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mNewsBanner)) {
                        getLandingHeader(LandmarksLandingFragment.this).mNewsBanner.setOnScreen(true);
                    } else {
                        getLandingHeader(LandmarksLandingFragment.this).mNewsBanner.setOnScreen(false);
                    }
                }

                // For header personal banner ad
                if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).pbaView)) {
                    int position = getLandingHeader(LandmarksLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                    if (position != -1) {
                        MallSliderAdapter.Data data = getLandingHeader(LandmarksLandingFragment.this).pbaView.getSliderAdapter().getDataItem(position);
                        // mPingedSliderData dedupes impressions across the personal banner ad and
                        // every advance promotion box. The match uses Data.contains, so each slide
                        // is pinged at most once per fragment view.
                        if (data != null && !getPingedSliderData(LandmarksLandingFragment.this).contains(data)) {
                            getPingedSliderData(LandmarksLandingFragment.this).add(data);
                            // This assumes the personal banner ad list and the slider adapter
                            // share the same indexing. The cast requires the item at that position
                            // to be a MessageBanner.
                            pingMessageBannerEnhancedEcomTag((MessageBanner) getLandingHeader(LandmarksLandingFragment.this).pbaView.getPersonalBannerAd().get(position));
                        }
                    }
                }

                // Header mall slider with slider A
                if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider)) {
                    int position = getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                    if (position != -1) {
                        MallSliderAdapter.Data data = getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter().getItem(position);
                        if (data != null) {
                            // Unlike the sliders above, slider A impressions are not deduped here.
                            // A ping can go out on every scrolled frame while the slider is
                            // visible.
                            pingGaSliderAImpression(data, position);
                        }
                    }
                }

                // For all items if exists advance promotion box view (if it's inside rv) or not (if it's out side of rv)
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    //get only if it's in Rv
                    LinearLayoutManager rvLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // Only the rows laid out between the first and last visible positions are
                    // checked. Both are -1 when the list is empty, so the loop then visits only
                    // position -1, where no view is found.
                    for (int i = rvLayoutManager.findFirstVisibleItemPosition(), max = rvLayoutManager.findLastVisibleItemPosition(); i <= max; i++) {
                        View view = rvLayoutManager.findViewByPosition(i);
                        if (view instanceof AdvancePromotionBox) {
                            AdvancePromotionBox cAdvancePromotionBox = (AdvancePromotionBox) view;
                            int position = cAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                            if (position == -1) continue;

                            MallSliderAdapter.Data data = cAdvancePromotionBox.getSliderAdapter().getItem(position);
                            if (data == null || getPingedSliderData(LandmarksLandingFragment.this).contains(data)) continue;
                            getPingedSliderData(LandmarksLandingFragment.this).add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                        }
                    }
                }
            }
        };

        mMainRv.addOnScrollListener(headerScrollListener);
        RecyclerView.OnScrollListener sectionScrollListener = new RecyclerView.OnScrollListener() {

            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // manuallyScrolled is set only by a user drag, never by a programmatic smooth
                // scroll. It is never reset here.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll callbacks from layout passes come while the state is idle. Skipping them
                // means impressions are only counted after real scrolling.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) return;

                // Each section follows the same pattern: on the first scroll pass where its view
                // is visible, it pings once and then sets its flag. The flag is set even when the
                // landing data is null, so a section whose data arrives late is never pinged.
                if (!isHeaderAdvancePromotionBoxShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mAdvancePromotionBoxView)) {
                        if (getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding() != null && getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getAdvancePromotion() != null) {
                                AdvancePromotion.SkuList skuList = getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getAdvancePromotion().getSkuList();
                                if (skuList != null && skuList.getSkuPromotion() != null) {
                                    // The list name is "advanced_promotion_box_" followed by the
                                    // SKU list URL, so a null URL gives
                                    // "advanced_promotion_box_null". The same name is used for
                                    // both GA and Kafka so the two pings match.
                                    String skuListUrl = "advanced_promotion_box_" + skuList.getUrl();

                                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, skuListUrl)
                                            .setProductListNameScreenName(getNewGaScreenName())
                                            .setProductListMabsRefId(skuList.getMabsRefId())
                                            .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                            .ping(getActivity());

                                    List<OCCProduct> skuAry = new ArrayList<>();
                                    for (OCCProduct product : skuList.getSkuPromotion()) {
                                        // This writes the list's MABS ref id onto each shared
                                        // product object before the Kafka ping. The product list
                                        // is changed in place, not copied.
                                        product.setMabsRefId(StringUtils.getValue(skuList.getMabsRefId()));
                                        skuAry.add(product);
                                    }
                                    KafkaUtils.pingViewItemList(getActivity(), skuAry, 0, true, "", skuListUrl,"", getNewGaScreenName());
                                }
                        }
                        setIsHeaderAdvancePromotionBoxShow(LandmarksLandingFragment.this, true);
                    }
                }

                if (!getTopPicksShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mTopPicksRecyclerView)) {
                        if (getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding() != null && getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getTopPicks() != null) {
                            List<NameImageComponent> topPicks = getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getTopPicks();
                            EcommPromoEventBuilder ecommPromoEventBuilder =  GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "spotlight_content")
                                    .setCreativeScreenName(getNewGaScreenName());
                            for (int i = 0; i < topPicks.size(); i++){
                                ecommPromoEventBuilder.addPromotion(
                                        StringUtils.getFirstNonEmptyString(((ImageComponent) topPicks.get(i)).clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(topPicks.get(i).mMabsRefId, topPicks.get(i).altText, "mabs_false"),
                                        String.valueOf(i)
                                );
                            }
                            ecommPromoEventBuilder.ping(getActivity());
                        }
                        setIsTopPicksShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!getMerchanicViewShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setIsMerchanicViewShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!getMechanicDividerShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mMechanicDivider)) {
                        pingLandingMechanicDividerEcomTag();
                        setIsMechanicDividerShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!getStoreOfTheDayShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mSdvStoreOfTheDayView)) {
                        getLandingHeader(LandmarksLandingFragment.this).mSdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setIsStoreOfTheDayShow(LandmarksLandingFragment.this, true);
                    }
                }

                if (!isBlogContentShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).blogContentView)) {
                        getLandingHeader(LandmarksLandingFragment.this).blogContentView.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(LandmarksLandingFragment.this, true);
                    }
                }

                if (!isFlashSaleViewShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView)) {
                        // This early return exits the whole onScrolled call, not just this block.
                        // The best deals and all-promotion checks below it are skipped on that
                        // pass, and so is the listener removal.
                        if (getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView == null) return;
                        getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView.pingImpression();
                        setIsFlashSaleViewShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!isBestDealsBannerShow(LandmarksLandingFragment.this)) {
                    // The flag is set before the ping here, unlike the sections above. If the ping
                    // throws, the impression is still counted as sent and is not retried.
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mHeaderPromotionEntryImage)) {
                        setIsBestDealsBannerShow(LandmarksLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }
                if (!isAllPromotionShow(LandmarksLandingFragment.this)) {
                    if (isViewVisibleOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mAllPromotionView)) {
                        // The HotCategoryOnScrollListener is attached only once, when the
                        // all-promotion view first shows. It reports per-item impressions from the
                        // horizontal list from then on.
                        setAllPromotionShow(LandmarksLandingFragment.this, true);
                        HotCategoryOnScrollListener onScrollListener = new HotCategoryOnScrollListener(getLandingHeader(LandmarksLandingFragment.this).mAllPromotionView.getAdapter());
                        onScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int pos, FeaturePromotion featurePromotion) {
                                if (getActivity() != null)
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName())
                                            .addPromotion(StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                    StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"),
                                                    String.valueOf(pos))
                                            .ping(getActivity());
                            }
                        });
                        getLandingHeader(LandmarksLandingFragment.this).mAllPromotionView.setScrollListener(onScrollListener);
                    }
                }

                // Removing this listener is only safe once every flag in the list is set. The
                // flash sale flag is not checked here, so if it is still unset when the others are
                // set, its impression is never sent. Any new one-shot section must be added to
                // this condition too.
                if (isHeaderAdvancePromotionBoxShow(LandmarksLandingFragment.this) && getTopPicksShow(LandmarksLandingFragment.this) && getMerchanicViewShow(LandmarksLandingFragment.this) && getStoreOfTheDayShow(LandmarksLandingFragment.this) && isBestDealsBannerShow(LandmarksLandingFragment.this) && getMechanicDividerShow(LandmarksLandingFragment.this) && isAllPromotionShow(LandmarksLandingFragment.this) && isBlogContentShow(LandmarksLandingFragment.this)) {
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(sectionScrollListener);

        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        // 8000 is passed straight to the adapter. Its meaning is defined in
        // LandmarksLandingRecyclerAdapter.
        mLandingRecyclerAdapter = new LandmarksLandingRecyclerAdapter(getActivity(), 8000);
        // The header is added to the adapter as its header row. This is why the advance promotion
        // box can sit inside the list as well as outside it.
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product) {
                invokeGotoProduct(LandmarksLandingFragment.this, product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int errorRes) {

            }

            @Override
            public void onProductMoreClick(String strType, String title, String deeplink) {
                invokeExcuteSearchQuery(LandmarksLandingFragment.this, strType, deeplink);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct ocProduct, ProductPromoDetail detail) {

            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                invokeGotoPromotion(LandmarksLandingFragment.this, product);
            }

            @Override
            public void onMinAndMatchClick(String deeplink) {
                invokeExcuteSearchPromotion(LandmarksLandingFragment.this, deeplink);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String deeplink) {
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void urlClicked(PiProduct product) {
                invokeGotoUrlPromotion(LandmarksLandingFragment.this, product);
            }
        };
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String rebateId, String rebateData) {
                getKocRecommendationsRepository(LandmarksLandingFragment.this).postKOCAffiliateRebate(rebateId, rebateData);
            }
        });
        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // Lazy loading is triggered both by the scroll listener and by this data observer
        // (threshold 5), so requireLazyLoadData may be called more than once for the same page.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
                mMainRv,
                mLandingRecyclerAdapter,
                5,
                new OnRequestLazyLoadListener() {
                    @Override
                    public void onRequestLazyLoad() {
                        requireLazyLoadData();
                    }
                }));
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);

        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int width = ScreenUtils.getScreenWidth();
        // The list is created after the scroll listeners are attached but before any scroll can
        // happen, so getPingedSliderData never sees null during normal use.
        mPingedSliderData = new ArrayList<>();

        // Content menu
        setContentMenu();

        // 1.Header mall slider View
        setupMallSlider(getActivity(), width);

        // 2.Advance Promotion Box View
        setupAdvancePromotionBoxView(getActivity(), width);

        // 3.Message banner slider
        setupMessageBannerSliderView(getActivity(), width);

        // 4_1.store of the day View
        setupStoreOfTheDayView();

        // 4_2.feature a window to mechanic>>Video View
        setupMechanicReviewView();

        // 5.Featured categories horizontal RV
        setupFeaturedCategories();

        // 6.Featured brands horizontal RV
        setupBrandsView();

        // 7.Style promo
        setupStylePromoView();

        // 8.Promotion
        setupAllPromotionView();

        // The listener is registered once per created view. Each onCreateView adds another
        // registration unless it is removed elsewhere.
        registerHKTVMallListener();

        // The screen view is pinged only while attached to an activity. The MarketingCloud page
        // view below is sent regardless.
        if (getActivity() != null) {
            // GA screenview tag
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        // ping MarketingCloud
        MarketingCloudUtils.trackPageView(getGAScreenName());

        return v;
    }

}
