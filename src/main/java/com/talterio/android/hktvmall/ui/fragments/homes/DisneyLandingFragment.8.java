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
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen for the "disney" zone: a vertical RecyclerView with one inflated header holding
 * the zone's banners, sliders and promotion boxes, followed by lazily loaded product rows.
 * Analytics impressions are sent from scroll listeners as header sections come into view.
 */
@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {
    /**
     * One-shot impression flags, one per header section. Each is set the first time its section is
     * seen while scrolling, so every impression is pinged at most once for the life of this
     * fragment instance.
     */
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    /**
     * Nothing in this method ever sets mIsLiveDataShow to true. Because the removal check below
     * requires it, the promotion scroll listener stays attached unless something else sets this
     * flag.
     */
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mHotCategoryShow = false;

    @BindView(R.id.rvMain)
    protected RecyclerView mMainRv;
    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;

    private DefaultShowPromotionHandler mClickPromotionHandler;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    /**
     * Slider entries already pinged. Both the personal banner slider and the advance promotion box
     * slider share this list, so an entry that compares equal in both is pinged only once.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LandingHeader mLandingHeader;

    private LandingCampaignBanner mO2OBanner;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_disneylanding, container, false);
        ButterKnife.bind(this, root);

        setContentMenu();

        // Sets the zone before any setup code runs, so code that reads the current zone during
        // setup sees "disney".
        ZoneUtils.setCurrentZone("disney");

        // Keeps any LinearLayoutManager already on the RecyclerView and only installs a vertical
        // one when there is none or it is a different kind.
        RecyclerView.LayoutManager tmp = mMainRv.getLayoutManager();
        if (tmp == null || !(tmp instanceof LinearLayoutManager)) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(llm);
        }

        // Handles lazy load requests and back-to-top visibility, using the screen height as the
        // reference distance.
        final HKTVRecyclerViewScrollListener listener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                DisneyLandingFragment.this.requireLazyLoadData();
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
        listener.setParallaxToggleMenu(true);
        // Lazy load trigger offset; the data observer registered below also uses 5.
        listener.setOffSet(5);
        mMainRv.addOnScrollListener(listener);

        // Pings impressions for whichever slider item is selected while the user scrolls. This
        // runs on every scroll event, so repeats are filtered by mPingedSliderData for two of the
        // sliders. Slider A and slider B are pinged again on every scroll event.
        RecyclerView.OnScrollListener mSliderAdapterOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips scroll events that arrive while the list is idle, such as layout passes,
                // so only scrolling the user actually sees produces pings.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // mLandingHeader is created further down in this method, after this listener is
                // added, so the listener must tolerate a null header.
                if (mLandingHeader != null) {
                    if (isViewOnWindow(mLandingHeader.pbaView)) {
                        int sliderIndex = mLandingHeader.pbaView.getSliderView().getSelectedItemPosition();
                        if (sliderIndex != -1) {
                            MallSliderAdapter.Data data = mLandingHeader.pbaView.getSliderAdapter().getDataItem(sliderIndex);
                            if (data != null && !mPingedSliderData.contains(data)) {
                                mPingedSliderData.add(data);
                                // The slider index is also used to look up the MessageBanner in
                                // getPersonalBannerAd(). This assumes the adapter items and the
                                // banner list are in the same order and have the same length.
                                pingMessageBannerEnhancedEcomTag((MessageBanner) mLandingHeader.pbaView.getPersonalBannerAd().get(sliderIndex));
                            }
                        }
                    }
                    if (isViewOnWindow(mLandingHeader.mHeaderMallSlider)) {
                        final int index = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                        if (index != -1) {
                            MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(index);
                            if (data != null) {
                                DisneyLandingFragment.this.pingGaSliderAImpression(data, index);
                            }
                        }
                    }
                    if (isViewOnWindow(mLandingHeader.mMallSliderB)) {
                        final int index = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                        if (index != -1) {
                            MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(index);
                            if (data != null) {
                                pingGaSliderBImpression(data, index);
                            }
                        }
                    }
                    // Advance Promotion Box
                    if (isViewOnWindow(mLandingHeader.mAdvancePromotionBox)) {
                        int sliderIndex = mLandingHeader.mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter sliderAdapter = mLandingHeader.mAdvancePromotionBox.getSliderAdapter();
                        // The adapter may still be unset before the box is bound; -1 means no item
                        // is selected.
                        if (sliderAdapter != null && sliderIndex != -1) {
                            MallSliderAdapter.Data data = sliderAdapter.getItem(sliderIndex);
                            if (data != null && !mPingedSliderData.contains(data)) {
                                mPingedSliderData.add(data);
                                AdvancePromotionBox.createSliderImpressionEventBuilder(getNewGaScreenName(), data, sliderIndex)
                                        .ping(getActivity());
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(mSliderAdapterOnScrollListener);

        // Pings the one-time section impressions. Once every flag in the final check is set, the
        // listener removes itself.
        RecyclerView.OnScrollListener mPromotionOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Header Advance Promotion Box
                if (mLandingHeader != null && !mIsHeaderAdvancePromotionBoxShow) {
                    if (isViewOnWindow(mLandingHeader.mAdvancePromotionBox)) {
                        if (mLandingHeader.mAdvancePromotionBox != null
                                && mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList headerPromotions;
                            headerPromotions = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (headerPromotions != null && headerPromotions.getSkuPromotion() != null) {
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "advanced_promotion_box_" + headerPromotions.getUrl())
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(headerPromotions.getMabsRefId())
                                        .addProducts(headerPromotions.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        mIsHeaderAdvancePromotionBoxShow = true;
                    }
                }
                //Store Content
                if (isViewOnWindow(mLandingHeader.mStoreContentView) && !mIsStoreContentShow) {
                    mLandingHeader.mStoreContentView.pingGaPromotionalSlotImpress();
                    mIsStoreContentShow = true;
                }
                //Review Post
                if (isViewOnWindow(mLandingHeader.mReviewView) && !mIsReviewShow) {
                    mLandingHeader.mReviewView.pingProductImpress();
                    mIsReviewShow = true;
                }
                //Mechanic Review
                if (!mIsMerchanicViewShow && isViewOnWindow(mLandingHeader.mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    mIsMerchanicViewShow = true;
                }
                //Store OF The Day Product
                if (!mIsStoreOfTheDayShow && isViewOnWindow(mLandingHeader.sdvStoreOfTheDayView)) {
                    mLandingHeader.sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    mIsStoreOfTheDayShow = true;
                }
                //CountDown View Product
                if (!mIsCountdownViewShow && isViewOnWindow(mLandingHeader.cdvCountDownView)) {
                    mLandingHeader.cdvCountDownView.pingEnhancedEcommerceTag();
                    mIsCountdownViewShow = true;
                }
                //Mechanic Banner
                if (!mIsMechanicBannerShow && isViewOnWindow(mLandingHeader.mbvMechanicBannerView)) {
                    mLandingHeader.mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    mIsMechanicBannerShow = true;
                }
                //Thanful Top Ten View
                if (!mThankfulTopTenShow && isViewOnWindow(mLandingHeader.thankfulTopTenView)) {
                    mLandingHeader.thankfulTopTenView.pingProductImpression();
                    mThankfulTopTenShow = true;
                }
                //O2O Banner
                if (!mO2ObannerShow && isViewOnWindow(mLandingHeader.mHeaderO2OBanner) && mO2OBanner != null) {
                    pingO2OBannerEnhancedEcomTag(mO2OBanner);
                    mO2ObannerShow = true;
                }
                //Famous Brand
                if (!mFamousBrandShow && isViewOnWindow(mLandingHeader.mBrandView)) {
                    // For both brand rows, seeing the row only attaches a per-item listener; the
                    // item impressions then come from horizontal scrolling inside the row. The
                    // flag is set first so the listener is attached only once.
                    mFamousBrandShow = true;
                    LandingBrandOnScrollListener famousBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mBrandView.getAdapter());
                    famousBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(
                                    GTMUtils.PromoAction.VIEW,
                                    "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mBrandView.setOnScrollListener(famousBrandOnScrollListener);
                }
                //Recomment Brand
                if (!mRecommendBrandShow && isViewOnWindow(mLandingHeader.mRecommendBrandView)) {
                    mRecommendBrandShow = true;
                    LandingBrandOnScrollListener recommendBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mRecommendBrandView.getAdapter());
                    recommendBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(
                                    GTMUtils.PromoAction.VIEW,
                                    "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mRecommendBrandView.setOnScrollListener(recommendBrandOnScrollListener);
                }
                // Best Deals Banner
                if (!mBestDealsBannerShow && isViewOnWindow(mLandingHeader.mHeaderPromotionEntryImage)) {
                    mBestDealsBannerShow = true;
                    pingLandingBestDealsEcomTag();
                }
                // All Promotion Box
                if (!mAllPromotionShow && isViewOnWindow(mLandingHeader.mAllPromotionView)) {
                    mAllPromotionShow = true;
                    HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(mLandingHeader.mAllPromotionView.getAdapter());
                    hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, FeaturePromotion featurePromotion) {
                            // The callback can fire after the fragment is detached, so it checks
                            // the activity before pinging.
                            if (getActivity() != null) {
                                GTMUtils.ecommPromoEventBuilder(
                                        GTMUtils.PromoAction.VIEW,
                                        "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        }
                    });
                    mLandingHeader.mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                }
                // Hot Category
                if (!mHotCategoryShow && isViewOnWindow(mLandingHeader.mCategoriesView)) {
                    mHotCategoryShow = true;
                    mLandingHeader.mCategoriesView.pingProductImpression();
                }

                // mIsStoreContentShow is left out of this check, so the store content section
                // never blocks removal.
                if (mIsReviewShow && mIsMerchanicViewShow && mIsStoreOfTheDayShow && mIsCountdownViewShow && mIsLiveDataShow
                        && mIsMechanicBannerShow && mThankfulTopTenShow && mO2ObannerShow && mFamousBrandShow && mRecommendBrandShow
                        && mBestDealsBannerShow && mAllPromotionShow && mIsHeaderAdvancePromotionBoxShow && mHotCategoryShow) {
                    // Removing this listener from inside its own onScrolled is permitted by
                    // RecyclerView.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(mPromotionOnScrollListener);

        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // This runs before mLandingHeader is assigned a few lines below. On a fresh fragment
        // instance it reads a null field.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        // Inflated with mMainRv as the parent for layout params only; it is not attached, because
        // the adapter hosts it as the header row.
        View headerView = inflater.inflate(R.layout.element_disney_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(headerView);
        // Makes visible the spacers for the zone tab title and icon.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        mLandingRecyclerAdapter = new DisneyLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);

        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail detail) {
                if (detail == null || getActivity() == null) {
                    return;
                }
                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(detail.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onMinAndMatchClick(String keyword) {
                excuteSearchPromotion(keyword);
            }

            @Override
            public void onMinAndMatchMoreClick(String keyword, String categoryCode) {
                Activity context = getActivity();
                if (context == null) {
                    return;
                }
                DeeplinkExecutor.Create(context, DeeplinkParser.Parse(categoryCode))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void urlClicked(PiProduct product) {
                gotoUrlPromotion(product);
            }

            @Override
            public void onProductClick(OCCProduct product) {
                gotoProduct(product.getId());
            }

            @Override
            public void onProductMoreClick(String keyword, String extraParameter, String categoryCode) {
                DisneyLandingFragment.this.excuteSearchQuery(keyword, categoryCode);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                gotoPromotion(product);
            }
        };
        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        // Asks for more data when the adapter changes and fewer than 5 items remain below the
        // visible area, so short pages keep loading without a scroll.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                DisneyLandingFragment.this.requireLazyLoadData();
            }
        }));

        // The adapter is attached only after the header, listener and observer are in place, so
        // the first bind sees a complete adapter.
        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int screenWidth = ScreenUtils.getScreenWidth();
        // Created here, after the scroll listeners that read it are already registered. No scroll
        // events arrive before onCreateView returns.
        mPingedSliderData = new ArrayList<>();
        // setContentMenu() is called a second time, this time after the adapter and header exist.
        setContentMenu();

        // All slider and section setups use the full screen width to size their contents.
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

        // The screen view is pinged only while the fragment is attached. The Marketing Cloud page
        // view is tracked even when it is not.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());

        return root;
    }
}
