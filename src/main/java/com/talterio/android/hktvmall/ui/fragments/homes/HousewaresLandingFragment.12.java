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
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView
    protected LandingRecyclerView mMainRv;
    @BindView
    protected HKTVTextView mBackToTop;

    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandingHeader mLandingHeader;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private List<PinkBoxView> mPinkBoxViewList;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    boolean manuallyScrolled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home_housewareslanding, container, false);
        ButterKnife.bind(this, rootView);
        setContentMenu();
        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());

        RecyclerView.LayoutManager lm = mMainRv.getLayoutManager();
        // The layout XML may already supply a layout manager. A vertical LinearLayoutManager is
        // installed only when there is none or it is another type, since the scroll logic relies
        // on a linear list.
        if (null == lm || !(lm instanceof LinearLayoutManager)) {
            lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(lm);
        }

        HKTVRecyclerViewScrollListener recyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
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
        // The scroll listener toggles the menu with scroll direction, and uses the screen height
        // to decide when the back-to-top button shows. Reaching the load threshold triggers
        // requireLazyLoadData.
        recyclerViewScrollListener.setParallaxToggleMenu(true);
        recyclerViewScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(recyclerViewScrollListener);

        View view = inflater.inflate(R.layout.element_housewares_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(view);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        //Recreate pink box personalized view list
        mPinkBoxViewList = new ArrayList<>();
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;

        RecyclerView.OnScrollListener recyclerViewScrollGAListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                scrollState = newState;

                // Live players are resumed or paused only when scrolling settles, not on every
                // frame. They resume only if the view is on the window and this fragment's zone is
                // still the current zone. Otherwise a landing page in the background would keep
                // playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null == getLandingHeader(HousewaresLandingFragment.this) || null == getLandingHeader(HousewaresLandingFragment.this).lscsView)
                        return;

                    // The zone check uses mZoneId against ZoneUtils.getCurrentZoneId().
                    // onCreateView sets the current zone to this fragment, but switching zones
                    // later makes the check fail, so the players pause.
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).lscsView)
                            && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        getLandingHeader(HousewaresLandingFragment.this).lscsView.resumePlayers();
                    } else {
                        getLandingHeader(HousewaresLandingFragment.this).lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same idle guard as the impression listener. Layout-driven onScrolled calls must
                // not start or stop hero show playback or record slider pings.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
                    return;

                if (null == getLandingHeader(HousewaresLandingFragment.this))
                    return;

                // Hero show handling is skipped while a nested horizontal list is being scrolled,
                // so a swipe inside a child list does not stop or shrink the hero player. At least
                // half the hero view (0.5f) must be on screen for it to resume.
                if (!mMainRv.isScrollingChildRecyclerView() && isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                    if (ScreenUtils.isViewOnScreen(getLandingHeader(HousewaresLandingFragment.this).heroShowView, .5f)) {
                        runResumeHeroShow(HousewaresLandingFragment.this, false);
                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                        getLandingHeader(HousewaresLandingFragment.this).heroShowView.setPlayerStop();
                        // The player moves out of its full display mode only if the user has not
                        // already closed the mini player. This avoids reopening something the user
                        // dismissed.
                        if (!getWasMiniHeroShowClosedByUser(HousewaresLandingFragment.this))
                            getLandingHeader(HousewaresLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                        getLandingHeader(HousewaresLandingFragment.this).heroShowView.setClosedView(true);
                    }
                }

                if (getLandingHeader(HousewaresLandingFragment.this).nbNews != null) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).nbNews)) {
                        getLandingHeader(HousewaresLandingFragment.this).nbNews.setOnScreen(true);
                    } else {
                        getLandingHeader(HousewaresLandingFragment.this).nbNews.setOnScreen(false);
                    }
                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).pbaView)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        MallSliderAdapter.Data data = getLandingHeader(HousewaresLandingFragment.this).pbaView.getSliderAdapter().getDataItem(pos);
                        // mPingedSliderData is shared by the personal banner slider and the
                        // advance promotion box. Each slider item is pinged once per view
                        // creation, however many times it scrolls back into view. It is reset to
                        // an empty list further down in onCreateView.
                        if (data != null && !getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
                            getPingedSliderData(HousewaresLandingFragment.this).add(data);
                            // The banner is looked up by the same position as the slider item. The
                            // personal banner ad list and the slider adapter must stay
                            // index-aligned, or the wrong banner is tagged or the lookup goes out
                            // of range.
                            pingMessageBannerEnhancedEcomTag((MessageBanner) getLandingHeader(HousewaresLandingFragment.this).pbaView.getPersonalBannerAd().get(pos));
                        }
                    }
                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mHeaderMallSlider)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // Slider A and B impressions are not deduplicated here, unlike the banner
                        // and promotion box. They are sent on every scroll event while the slider
                        // is on the window.
                        MallSliderAdapter.Data item = getHeaderMallSliderAdapter(HousewaresLandingFragment.this).getItem(pos);
                        if (item != null)
                            pingGaSliderAImpression(item, pos);
                    }

                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mMallSliderB)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        MallSliderAdapter.Data item = getMallSliderBAdapter(HousewaresLandingFragment.this).getItem(pos);
                        if (item != null)
                            pingGaSliderBImpression(item, pos);
                    }

                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                    MallSliderAdapter adapter = getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                    if (null != adapter && pos != RecyclerView.NO_POSITION) {
                        MallSliderAdapter.Data data = adapter.getItem(pos);
                        if (data != null && !getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
                            getPingedSliderData(HousewaresLandingFragment.this).add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, pos);
                        }
                    }
                }

                //Start checking the Scrolled Pink Box status
                if (!isPinkBoxSectionBScrolled(HousewaresLandingFragment.this) && null != getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionB) {
                    forwardViewPinkBox(HousewaresLandingFragment.this, 2);
                }

                if (!isPinkBoxSectionCScrolled(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView)
                            || checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionB)) {
                        if (null != getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionC) {

                            forwardViewPinkBox(HousewaresLandingFragment.this, 3);

                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(recyclerViewScrollGAListener);

        RecyclerView.OnScrollListener recyclerViewScrollListener2 = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Records that the user has dragged the list at least once. The flag is never
                    // cleared here, so a later programmatic scroll still counts as a manual one.
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll callbacks that arrive while the list is idle, such as layout passes or
                // adapter changes, are ignored. Impressions are pinged only for movement during a
                // drag or fling.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
                    return;

                // Each section below follows one pattern: its show flag is set together with its
                // ping, so each impression is sent once until the flags are reset. Keep the setter
                // next to the ping when adding a section.
                if (null != getLandingHeader(HousewaresLandingFragment.this) && !isHeaderAdvancePromotionBoxShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox)) {//is header advancePromotionBox visible/shown

                        if (getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox != null
                                && getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList advancePromotionBox = getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();

                            if (advancePromotionBox != null && advancePromotionBox.getSkuPromotion() != null) {
                                String eventKey = "advanced_promotion_box_" + advancePromotionBox.getUrl();
                                // The event key joins a fixed prefix with the SKU list URL. A null
                                // URL gives the literal text "null" after the prefix.
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, eventKey)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(advancePromotionBox.getMabsRefId())
                                        .addProducts(advancePromotionBox.getSkuPromotion().toArray(new OCCProduct[]{}))
                                        .ping(getActivity());
                            }
                        }

                        setIsHeaderAdvancePromotionBoxShow(HousewaresLandingFragment.this, true);
                    }
                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mStoreContentView)) {//StoreContentView

                    if (!isStoreContentShow(HousewaresLandingFragment.this)) {
                        getLandingHeader(HousewaresLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        setIsStoreContentShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mReviewView)) {//Review
                    if (!isReviewShow(HousewaresLandingFragment.this)) {
                        getLandingHeader(HousewaresLandingFragment.this).mReviewView.pingProductImpress();
                        setIsReviewShow(HousewaresLandingFragment.this,true);
                    }
                }
                if (!isMerchanicViewShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setIsMerchanicViewShow(HousewaresLandingFragment.this,true);
                    }
                }
                if (!isStoreOfTheDayShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).sdvStoreOfTheDayView)) {
                        getLandingHeader(HousewaresLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setIsStoreOfTheDayShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isBlogContentShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).bcvBlogContent)) {
                        getLandingHeader(HousewaresLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isCountdownViewShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).cdvCountDownView)) {
                        getLandingHeader(HousewaresLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        setIsCountdownViewShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isMechanicDividerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mMechanicDivider)) {
                        pingLandingMechanicDividerEcomTag();
                        setMechanicDividerShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isMechanicBannerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mbvMechanicBannerView)) {
                        getLandingHeader(HousewaresLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setIsMechanicBannerShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!getThankfulTopTenShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).thankfulTopTenView)) {
                        getLandingHeader(HousewaresLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isO2OBannerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mHeaderO2OBanner) &&
                            getO2OBanner(HousewaresLandingFragment.this) != null) {
                        pingO2OBannerEnhancedEcomTag(getO2OBanner(HousewaresLandingFragment.this));
                        setO2ObannerShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isFlashSaleViewShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView)) {
                        if (getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView == null) {
                            // This return leaves onScrolled entirely, not just this block, so the
                            // checks for brands, promotions, categories, vouchers and premium
                            // stores are skipped on that scroll event. A null mFlashSaleView
                            // reaches here only if checkViewOnWindow returned true for a null
                            // view.
                            return;
                        }
                        getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.pingImpression();
                        setIsFlashSaleViewShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!getFamousBrandShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mBrandView)) {//mBrandView
                        // The flag is set before the scroll listener is attached, so the brand
                        // list gets exactly one LandingBrandOnScrollListener. Its per-item view
                        // pings then come from that listener, not from this fragment.
                        setFamousBrandShow(HousewaresLandingFragment.this, true);

                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(HousewaresLandingFragment.this).mBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent imageComponent) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(HousewaresLandingFragment.this).mBrandView.setOnScrollListener(listener);
                    }
                }

                if (!getRecommendBrandShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mRecommendBrandView)) {

                        setRecommendBrandShow(HousewaresLandingFragment.this, true);
                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(HousewaresLandingFragment.this).mRecommendBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent imageComponent) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(HousewaresLandingFragment.this).mRecommendBrandView.setOnScrollListener(listener);
                    }
                }

                if (!isBestDealsBannerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mHeaderPromotionEntryImage)) {

                        setBestDealsBannerShow(HousewaresLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }

                if (!getAllPromotionShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mAllPromotionView)) {//all Promotion

                        setAllPromotionShow(HousewaresLandingFragment.this, true);

                        HotCategoryOnScrollListener scrollListener = new HotCategoryOnScrollListener(
                                getLandingHeader(HousewaresLandingFragment.this).mAllPromotionView.getAdapter());
                        scrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, FeaturePromotion data) {
                                if (getActivity() == null) {
                                    return;
                                }
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(data.mabsRefId, data.name, "NA"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(HousewaresLandingFragment.this).mAllPromotionView.setScrollListener(scrollListener);
                    }
                }

                if (!isHotCategoryShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mCategoriesView)) {
                        setHotCategoryShow(HousewaresLandingFragment.this, true);
                        getLandingHeader(HousewaresLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                }

                if (!getStoreVoucherShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mStoreVouchersView)) {

                        setStoreVoucherShow(HousewaresLandingFragment.this, true);
                        getLandingHeader(HousewaresLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                }

                if (!isPremiumStoresShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mPremiumStoresView)) {

                        setPremiumStoresShow(HousewaresLandingFragment.this, true);
                        getLandingHeader(HousewaresLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        // Only the first store slider item (index 0) is pinged here. Impressions
                        // for the other slides are not sent from this listener.
                        getLandingHeader(HousewaresLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }

                // Stop listening once every section's impression has been pinged
                if (isReviewShow(HousewaresLandingFragment.this)
                        && isMerchanicViewShow(HousewaresLandingFragment.this)
                        && isStoreOfTheDayShow(HousewaresLandingFragment.this)
                        && isCountdownViewShow(HousewaresLandingFragment.this)
                        && isLiveDataShow(HousewaresLandingFragment.this)
                        && isMechanicBannerShow(HousewaresLandingFragment.this)
                        && getThankfulTopTenShow(HousewaresLandingFragment.this)
                        && isO2OBannerShow(HousewaresLandingFragment.this)
                        && getFamousBrandShow(HousewaresLandingFragment.this)
                        && getRecommendBrandShow(HousewaresLandingFragment.this)
                        && isMechanicDividerShow(HousewaresLandingFragment.this)
                        && isBestDealsBannerShow(HousewaresLandingFragment.this)
                        && getAllPromotionShow(HousewaresLandingFragment.this)
                        && isHeaderAdvancePromotionBoxShow(HousewaresLandingFragment.this)
                        && isBlogContentShow(HousewaresLandingFragment.this)
                        && isHotCategoryShow(HousewaresLandingFragment.this)
                        && getStoreVoucherShow(HousewaresLandingFragment.this)
                        && isPremiumStoresShow(HousewaresLandingFragment.this)) {
                    // Runs only when every flag in the condition above is set. Sections that never
                    // come into view keep their flag false, so the listener stays attached and
                    // keeps checking on each scroll. The flat-sale and store-content flags are set
                    // here but are not part of the condition, so removal does not wait for them.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };

        mMainRv.addOnScrollListener(recyclerViewScrollListener2);

        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // The GA impression listener reads the header's impression views now. Views the header
        // adds to that list later are included only if the same list object is shared.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());

        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new HousewaresLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);

        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onMarketingLabelClick(OCCProduct occProduct, ProductPromoDetail promoDetail) {
                // occProduct is not null-checked here, while promoDetail and the activity are. A
                // null promoDetail or a detached fragment drops the click silently.
                if (null == promoDetail || getActivity() == null) {
                    return;
                }
                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(promoDetail.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                        ).ping(getActivity());
            }

            @Override
            public void onMinAndMatchClick(String promoCode) {
                invokeExcuteSearchPromotion(HousewaresLandingFragment.this, promoCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String promoCode, String promoDetailUrl) {
                Activity activityHandle = getActivity();
                if (null == activityHandle)
                    return;

                DeeplinkExecutor.Create(activityHandle, DeeplinkParser.Parse(promoDetailUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onProductAddToCart(OCCProduct occProduct, int position) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(occProduct.getMabsid()) ? "mabs_false" : "mabs_" + occProduct.getMabsid()
                        ).ping(getActivity());

                // One key, the screen name plus "_sku_promotion_box", is used for both the
                // add-to-cart ecommerce event and the Kafka ping, so the two records can be
                // matched. The Kafka call sends a quantity of 1.
                String eventKey = StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box");
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, eventKey)
                        .addProduct(occProduct, position)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), occProduct, position, "", 1, eventKey);

            }

            @Override
            public void onProductClick(OCCProduct occProduct) {
                openProduct(HousewaresLandingFragment.this, occProduct);
            }

            @Override
            public void onProductMoreClick(String primaryCat, String mabId, String baseCode) {
                runSearchQuery(HousewaresLandingFragment.this, primaryCat, baseCode);
            }

            @Override
            public void onPromotionClick(OCCProduct occProduct) {
                openPromotion(HousewaresLandingFragment.this, occProduct);
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                openUrlPromotion(HousewaresLandingFragment.this, piProduct);
            }
        };

        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback((kocPostId, postUrl) -> getKocRecommendationsRepository(this).postKOCAffiliateRebate(kocPostId, postUrl));

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        RecyclerView.Adapter adapter = mLandingRecyclerAdapter;
        // The data observer asks for more data when the adapter changes and the list is within 5
        // items of its end. Paging therefore continues even when a short page does not fill the
        // screen, so scrolling alone would never trigger it.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        // The adapter is given to the impression listener before it is attached to the
        // RecyclerView, so the first scroll callbacks already have it.
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // Slider height is set from the screen width, which gives square sliders. For example, a
        // 1080 px wide screen gives 1080 px tall sliders.
        int sliderHeight = ScreenUtils.getScreenWidth();
        // The list is created after the scroll listeners that read it. This is fine only because
        // those listeners run after onCreateView returns.
        mPingedSliderData = new ArrayList<>();

        setupMallSlider(getActivity(), sliderHeight);
        setupMessageBannerSliderView(getActivity(), sliderHeight);
        setupAdvancePromotionBoxView(getActivity(), sliderHeight);
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();
        setupCategoryView();
        setupTopTenView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupMallSliderB(getActivity(), sliderHeight);
        setupTopPiView();
        registerHKTVMallListener();

        if (getActivity() != null) {
            // The screen view is pinged only while attached to an activity. The page view below is
            // sent without that check and uses the older GA screen name.
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());

        return rootView;
    }
}
