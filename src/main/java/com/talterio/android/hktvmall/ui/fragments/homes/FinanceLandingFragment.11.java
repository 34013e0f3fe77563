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
import com.talterio.android.hktvmall.ui.adapters.FinanceLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing page for the finance zone. It builds one recycler view whose first item is a shared
 * header (LandingHeader). Several scroll listeners drive media playback, lazy paging and one-off
 * analytics impressions for the header sections.
 */
public class FinanceLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView    protected LandingRecyclerView mMainRv;
    @BindView    protected HKTVTextView mBackToTop;

    private FinanceLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingHeader mLandingHeader;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private List<MallSliderAdapter.Data> mPingedSliderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view         = inflater.inflate(R.layout.fragment_home_financelanding, container, false);

        ButterKnife.bind(this, view);

        setContentMenu();

        // Registers this fragment's zone as the current one. The hero scroll listener later
        // compares mZoneId against ZoneUtils.getCurrentZoneId(), and players are resumed only
        // while the two match.
        ZoneUtils.setCurrentZone("finance", getCurrentZoneId());

        // Set layout manager
        RecyclerView.LayoutManager layout = mMainRv.getLayoutManager();
        // Any existing LinearLayoutManager, including one set from the layout XML, is kept. A
        // vertical, non-reversed one is created only when the manager is missing or of another
        // type.
        if (layout == null || !(layout instanceof LinearLayoutManager)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mMainRv.setLayoutManager(layoutManager);
        }

        // Paging listener.
        HKTVRecyclerViewScrollListener scrollDetector = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {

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
        // Parallax menu toggling and an offset of 5 are passed to the paging detector. The
        // detector measures against the full screen height given in its constructor.
        scrollDetector.setParallaxToggleMenu(true);
        scrollDetector.setOffSet(5);
        mMainRv.addOnScrollListener(scrollDetector);

        View landingView = inflater.inflate(R.layout.element_finance_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(landingView);

        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        RecyclerView.OnScrollListener resumeHeroScollview = new RecyclerView.OnScrollListener() {

            // The last reported scroll state is remembered so onScrolled can tell a real user or
            // fling scroll from the zero-distance onScrolled call that RecyclerView makes after a
            // layout pass.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Playback is decided only when scrolling settles. Players resume only if the
                // live-show header view is on the window and this fragment's zone is still the
                // current zone. In every other case they are paused, so a page left in the
                // background stays silent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                        if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            getLandingHeader(FinanceLandingFragment.this).lscsView.resumePlayers();
                        } else {
                            getLandingHeader(FinanceLandingFragment.this).lscsView.pausePlayers();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Callbacks that arrive while the state is idle come from layout, not scrolling,
                // so they do not trigger hero-show or impression work.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (getLandingHeader(FinanceLandingFragment.this) != null) {
                    // While the user is scrolling a nested horizontal recycler, the hero-show
                    // visibility check is skipped. This stops a sideways swipe from stopping or
                    // resuming the player.
                    if (!mMainRv.isScrollingChildRecyclerView()) {
                        // Check if Hero Show is on screen
                        if (callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                            // The hero show counts as visible when at least half of it (0.5f) is
                            // on screen. Below that, it is stopped.
                            if (ScreenUtils.isViewOnScreen(getLandingHeader(FinanceLandingFragment.this).heroShowView, 0.5f)) {
                                invokeResumeHeroShow(FinanceLandingFragment.this, false);
                            } else {
                                // Stop & Close Hero Show
                                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                    getLandingHeader(FinanceLandingFragment.this).heroShowView.setPlayerStop();
                                    // The mini player's display mode is changed only if the user
                                    // has not closed the mini hero show. A user close is left as
                                    // the user left it.
                                    if (!getWasMiniHeroShowClosedByUser(FinanceLandingFragment.this)) {
                                        getLandingHeader(FinanceLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                                    }
                                    getLandingHeader(FinanceLandingFragment.this).heroShowView.setClosedView(true);
                                }
                            }
                        }
                    }
                    if (getLandingHeader(FinanceLandingFragment.this).nbNews != null) {
                        if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).nbNews)) {
                            getLandingHeader(FinanceLandingFragment.this).nbNews.setOnScreen(true);
                        } else {
                            getLandingHeader(FinanceLandingFragment.this).nbNews.setOnScreen(false);
                        }
                    }
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).pbaView)) {
                        int pos = getLandingHeader(FinanceLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                        // A position of -1 means the slider has no selected item, so nothing is
                        // looked up or pinged.
                        if (pos != -1) {
                            MallSliderAdapter.Data item = getLandingHeader(FinanceLandingFragment.this).pbaView.getSliderAdapter().getDataItem(pos);
                            // mPingedSliderData makes each personal banner slide ping once per
                            // view lifetime. Scrolling past the same slide again sends nothing.
                            // The same list also de-duplicates advance-promotion slides below, so
                            // an item equal to one already pinged there is skipped too.
                            if (item != null && !getPingedSliderData(FinanceLandingFragment.this).contains(item)) {
                                getPingedSliderData(FinanceLandingFragment.this).add(item);
                                // The banner is fetched with the same index as the adapter item.
                                // The banner list and the slider adapter are expected to stay in
                                // the same order and length.
                                MessageBanner msg = getLandingHeader(FinanceLandingFragment.this).pbaView.getPersonalBannerAd().get(pos);
                                pingMessageBannerEnhancedEcomTag(msg);
                            }
                        }
                    }
                    // Slider A and slider B impressions are sent on every scroll callback while
                    // visible. Unlike the personal banner, they are not de-duplicated here.
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mHeaderMallSlider)) {
                        int pos = getLandingHeader(FinanceLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                        if (pos != -1) {
                            MallSliderAdapter.Data item = getHeaderMallSliderAdapter(FinanceLandingFragment.this).getItem(pos);
                            if (item != null) {
                                pingGaSliderAImpression(item, pos);
                            }
                        }
                    }
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mMallSliderB)) {
                        int pos = getLandingHeader(FinanceLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                        if (pos != -1) {
                            MallSliderAdapter.Data item = getMallSliderBAdapter(FinanceLandingFragment.this).getItem(pos);
                            if (item != null) {
                                pingGaSliderBImpression(item, pos);
                            }
                        }
                    }
                    if (callIsViewOnWindow(FinanceLandingFragment.this,getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox)){
                        int pos = getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter adapter = getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        // The adapter can be null before the advance promotion box has data. A
                        // missing adapter or a -1 position is skipped.
                        if (adapter != null && pos !=-1) {
                            MallSliderAdapter.Data data = adapter.getItem(pos);
                            if (data != null && !getPingedSliderData(FinanceLandingFragment.this).contains(data)) {
                                getPingedSliderData(FinanceLandingFragment.this).add(data);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(FinanceLandingFragment.this.getContext(),getNewGaScreenName(),data,pos);
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(resumeHeroScollview);

        RecyclerView.OnScrollListener impressionScrollView = new RecyclerView.OnScrollListener() {

            // This listener keeps its own copy of the scroll state, independent of the hero
            // listener, for the same idle-callback filtering.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // The keyboard is hidden only when a drag starts, and only while the O2O banner
                // has been shown and the search box holds focus.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).mSearchTextArea != null) {
                        if (getO2ObannerShow(FinanceLandingFragment.this) && getLandingHeader(FinanceLandingFragment.this).mSearchTextArea.isFocused()) {
                            KeyboardUtils.hideKeyboard(getActivity(),getLandingHeader(FinanceLandingFragment.this).mSearchTextArea);
                            // Focus on parent so that the text box won't be focused.
                            getLandingHeader(FinanceLandingFragment.this).mFocusView.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The advance promotion product impression is attempted once. The shown flag is
                // set whenever the box is on the window, even if it has no SKU list. An empty box
                // therefore never pings later.
                if (getLandingHeader(FinanceLandingFragment.this) != null && !getIsHeaderAdvancePromotionBoxShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox)) {
                        if(getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox!=null && getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox()!=null){
                            List<OCCProduct> occProducts;
                            AdvancePromotion.SkuList skuList = getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if(skuList != null && skuList.getSkuPromotion() != null){
                                occProducts = skuList.getSkuPromotion();
                                // The list name carries the SKU list URL as a suffix. For example,
                                // a URL of "abc" gives "advanced_promotion_box_abc". A null URL is
                                // concatenated as the text "null".
                                String listName = "advanced_promotion_box_" + skuList.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(skuList.getMabsRefId())
                                        .addProducts(occProducts.toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        setHeaderAdvancePromotionBoxShow(FinanceLandingFragment.this, true);
                    }
                }
                // Each section below follows the same rule. While its flag is false and its view
                // is on the window, one impression is sent and the flag is set, so each section
                // reports at most once per flag reset.
                if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mStoreContentView)) {
                    if (!getIsStoreContentShow(FinanceLandingFragment.this)) {
                        getLandingHeader(FinanceLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        setStoreContentShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsReviewShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mReviewView)) {
                        getLandingHeader(FinanceLandingFragment.this).mReviewView.pingProductImpress();
                        setReviewShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsMerchanicViewShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setMerchanicViewShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsStoreOfTheDayShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).sdvStoreOfTheDayView)) {
                        getLandingHeader(FinanceLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setStoreOfTheDayShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getBlogContentShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).bcvBlogContent)) {
                        getLandingHeader(FinanceLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsCountdownViewShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).cdvCountDownView)) {
                        getLandingHeader(FinanceLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        setCountdownViewShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsMechanicBannerShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mbvMechanicBannerView)) {
                        getLandingHeader(FinanceLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setMechanicBannerShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!isThankfulTopTenShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).thankfulTopTenView)) {
                        getLandingHeader(FinanceLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getO2ObannerShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mHeaderO2OBanner)) {
                        // The O2O flag is set only after a banner object exists and is pinged.
                        // While the view is visible but the banner data is missing, the check
                        // repeats on later scrolls.
                        if (getO2OBanner(FinanceLandingFragment.this) != null) {
                            pingO2OBannerEnhancedEcomTag(getO2OBanner(FinanceLandingFragment.this));
                            setO2ObannerShow(FinanceLandingFragment.this, true);
                        }
                    }
                }
                // FlashSale
                if (!getIsFlashSaleViewShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mFlashSaleView)) {
                        // This return leaves the whole onScrolled, so every check after flash sale
                        // is skipped on that callback.
                        if (getLandingHeader(FinanceLandingFragment.this).mFlashSaleView == null) return;
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.pingImpression();
                        setFlashSaleViewShow(FinanceLandingFragment.this, true);
                    }
                }
                // Famous Brand
                if (!getFamousBrandShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mBrandView)) {
                        // The famous brand flag is set before the listener is attached, so the
                        // listener is installed only once. Later per-brand impressions come from
                        // the brand list's own scrolling, not from this listener.
                        setFamousBrandShow(FinanceLandingFragment.this, true);
                        // The cast assumes the brand view's adapter is a LandingBrandAdapter.
                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter)getLandingHeader(FinanceLandingFragment.this).mBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent item) {
                                GTMUtils.pingPromotion(getActivity()
                                        , getGAScreenName()
                                        , GTMUtils.PromoAction.VIEW
                                        , GTMUtils.PromoType.FAMOUS_BRAND
                                        , item.clickThroughUrl
                                        , item.mMabsRefId
                                        , position
                                        , ""
                                        , true);
                            }
                        });
                        getLandingHeader(FinanceLandingFragment.this).mBrandView.setOnScrollListener(listener);
                    }
                }
                // Recommendation Brand
                if (!getRecommendBrandShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mRecommendBrandView)) {
                        // Works the same way as famous brand, for the recommended brand list with
                        // the RECOMMENDED_BRAND promo type.
                        setRecommendBrandShow(FinanceLandingFragment.this, true);
                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter)getLandingHeader(FinanceLandingFragment.this).mRecommendBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent item) {
                                GTMUtils.pingPromotion(getActivity()
                                        , getGAScreenName()
                                        , GTMUtils.PromoAction.VIEW
                                        , GTMUtils.PromoType.RECOMMENDED_BRAND
                                        , item.clickThroughUrl
                                        , item.mMabsRefId
                                        , position
                                        , ""
                                        , true);
                            }
                        });
                        getLandingHeader(FinanceLandingFragment.this).mRecommendBrandView.setOnScrollListener(listener);
                    }
                }
                // Best Deals Banner
                if (!getBestDealsBannerShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mHeaderPromotionEntryImage)) {
                        setBestDealsBannerShow(FinanceLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }
                // Mechanic Divider
                if (!getMechanicDividerShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mMechanicDivider)) {
                        setMechanicDividerShow(FinanceLandingFragment.this, true);
                        pingLandingMechanicDividerEcomTag();
                    }
                }
                // All Promotion
                if (!getAllPromotionShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mAllPromotionView)) {
                        setAllPromotionShow(FinanceLandingFragment.this, true);
                        // All-promotion impressions are handed to a HotCategoryOnScrollListener on
                        // the section's own horizontal list, and it reports items as they appear.
                        HotCategoryOnScrollListener listener = new HotCategoryOnScrollListener(getLandingHeader(FinanceLandingFragment.this).mAllPromotionView.getAdapter());
                        listener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener(){
                            @Override
                            public void pingGA(int position, FeaturePromotion item) {
                                // The callback can fire after the fragment is detached, so it
                                // returns early when there is no activity.
                                if (getActivity() != null) {
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName())
                                            .addPromotion(
                                                    StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "undefined_BB"),
                                                    StringUtils.getFirstNonEmptyString(item.mabsRefId, item.name, "NA"),
                                                    String.valueOf(position))
                                            .ping(FinanceLandingFragment.this.getActivity());
                                }
                            }
                        });
                        getLandingHeader(FinanceLandingFragment.this).mAllPromotionView.setScrollListener(listener);
                    }
                }
                // Hot Category
                if (!getHotCategoryShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mCategoriesView)) {
                        setHotCategoryShow(FinanceLandingFragment.this, true);
                        getLandingHeader(FinanceLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                }
                // Partners Logo
                if (!getPartnerLogoShow(FinanceLandingFragment.this)){
                    // The fixed partner layout reports two fixed promotions at positions 0 and 1.
                    // If it is not on the window, the dynamic partner view is checked instead, and
                    // whichever is visible first sets the single shared flag.
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).llFinancePartnerHardcode)) {
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "partner_store_logo")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString("F0001001"),
                                        StringUtils.getFirstNonEmptyString("Northbridge"),
                                        String.valueOf(0))
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString("F0002001"),
                                        StringUtils.getFirstNonEmptyString("Eastfield"),
                                        String.valueOf(1))
                                .ping(getActivity());
                        setPartnerLogoShow(FinanceLandingFragment.this, true);
                    } else if(callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).llFinancePartnerDynamic)){
                        getLandingHeader(FinanceLandingFragment.this).llFinancePartnerDynamic.pingPromoImpress();
                        setPartnerLogoShow(FinanceLandingFragment.this, true);
                    }
                }
                // Store Voucher
                if (!isStoreVoucherShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mStoreVouchersView)) {
                        setStoreVoucherShow(FinanceLandingFragment.this, true);
                        getLandingHeader(FinanceLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                }
                // Premium Stores
                if (!getPremiumStoresShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mPremiumStoresView)) {
                        setPremiumStoresShow(FinanceLandingFragment.this, true);
                        // The store-level impression is sent together with the first slider slot
                        // only (position 0).
                        getLandingHeader(FinanceLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        getLandingHeader(FinanceLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }

                // Once every listed flag is true, this listener removes itself, so there is no
                // further per-scroll cost. The live-data flag is part of the condition but is not
                // set by this listener. Flash sale and store content flags do not gate removal.
                if(getIsReviewShow(FinanceLandingFragment.this)
                        && getIsMerchanicViewShow(FinanceLandingFragment.this)
                        && getIsStoreOfTheDayShow(FinanceLandingFragment.this)
                        && getIsCountdownViewShow(FinanceLandingFragment.this)
                        && getIsLiveDataShow(FinanceLandingFragment.this)
                        && getIsMechanicBannerShow(FinanceLandingFragment.this)
                        && isThankfulTopTenShow(FinanceLandingFragment.this)
                        && getO2ObannerShow(FinanceLandingFragment.this)
                        && getFamousBrandShow(FinanceLandingFragment.this)
                        && getMechanicDividerShow(FinanceLandingFragment.this)
                        && getRecommendBrandShow(FinanceLandingFragment.this)
                        && getBestDealsBannerShow(FinanceLandingFragment.this)
                        && getAllPromotionShow(FinanceLandingFragment.this)
                        && getIsHeaderAdvancePromotionBoxShow(FinanceLandingFragment.this)
                        && getBlogContentShow(FinanceLandingFragment.this)
                        && getHotCategoryShow(FinanceLandingFragment.this)
                        && isStoreVoucherShow(FinanceLandingFragment.this)
                        && getPremiumStoresShow(FinanceLandingFragment.this)
                        && getPartnerLogoShow(FinanceLandingFragment.this)
                        ){
                    // The listener is removed from inside its own callback. It receives no further
                    // scroll events after this one.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(impressionScrollView);

        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // The GA impression listener gets its view list from the header before it is attached. The
        // adapter is supplied later, before the recycler view gets that adapter.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new FinanceLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail promotion) {
                // Nothing is pinged without a promotion or an attached activity. Missing product
                // and promotion fields fall back to placeholders such as "NA", "undefined_AA" and
                // "undefined_S_".
                if (promotion != null && getActivity() != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(promotion.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promotion.getCode(), "NA")
                            )
                            .ping(FinanceLandingFragment.this.getActivity());
                }
            }

            @Override
            public void onProductClick(OCCProduct product) {
                callGotoProduct(FinanceLandingFragment.this,product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int quantity) {
                // GA Event
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_"+product.getMabsid()
                        )
                        .ping(getActivity());

                // Ecommerce
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, quantity)
                        .ping(getActivity());

                // Kafka
                KafkaUtils.pingAddToCart(getActivity(), product, quantity, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductMoreClick(String fsId, String title, String query) {
                callExcuteSearchQuery(FinanceLandingFragment.this,fsId,query);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                callGotoPromotion(FinanceLandingFragment.this,product);
            }

            @Override
            public void onMinAndMatchClick(String name) {
                callExcuteSearchPromotion(FinanceLandingFragment.this,name);
            }

            @Override
            public void onMinAndMatchMoreClick(String name, String link) {
                Activity activity = getActivity();
                // Deeplinks need an activity context. A click that arrives after detach is
                // ignored.
                if (activity == null) {
                    return;
                }

                // The parsed deeplink may open an external browser.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void urlClicked(PiProduct product) {
                callGotoUrlPromotion(FinanceLandingFragment.this,product);
            }
        };

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // The observer asks for the next page through requireLazyLoadData. The value 5 is the
        // threshold handed to the observer together with the recycler and adapter. The scroll
        // detector above calls the same method, so both paths lead to one loader.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
            mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
                @Override
                public void onRequestLazyLoad() {
                    requireLazyLoadData();
                }
            })
        );
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);

        // Promotion click handler
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int w = ScreenUtils.getScreenWidth();
        // The ping de-duplication list is empty for each new view. Slides pinged before a view
        // rebuild are reported again after it.
        mPingedSliderData = new ArrayList<>();

        // Init reusable views
        setContentMenu();
        // Slider-based sections receive the screen width so they can size their items.
        setupMessageBannerSliderView(getActivity(),w);
        setupAdvancePromotionBoxView(getActivity(),w);
        setupMallSlider(getActivity(), w);
        setupMallSliderB(getActivity(), w);
        setupTopTenView();
        setupTopPiView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();
        setupCategoryView();
        setupPACategoryView();
        setupHCCategoryView();

        // The fragment is registered for app events only after the views and adapter exist, so
        // handlers can use them.
        registerHKTVMallListener();

        // The screen view is sent only when the fragment is attached. The Marketing Cloud page
        // view is tracked in either case.
        if (getActivity()!=null)
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return view;
    }
}
