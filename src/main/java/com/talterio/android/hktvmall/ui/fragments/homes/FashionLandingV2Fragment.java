/*
 * Builds a fashion landing page whose sections are filled by network callers. setupApi creates
 * each caller over the shared mBundle with this fragment as its callback; onSuccess and onFailure
 * route a finished caller to its parser, whose callback updates the page. The landing result and
 * the Pi banner result together choose the main category; its promo slot and category calls
 * follow, and the category result chains the sale search and then the new-arrival search.
 * onViewCreated must set mBundle before onCreateDelayed runs setupApi, and an app bar offset
 * listener pings each section's impression once when it first becomes visible.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.material.appbar.AppBarLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryPromoSlotCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryPromoSlotParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultSearchPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingHotBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingProductBriefAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingPromoBannerAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingPromoSlotAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingStylePromoAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingTopPickAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewV2Adapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVNestedScrollView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollingViewBehavior;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Fragment for the fashion zone landing page. It is the callback of every caller it creates, and
 * it implements PromoEnlargeActivity's banner listener, so a banner picked in the enlarged view is
 * replayed as a tap on the top slider.
 */
@Deprecated
public class FashionLandingV2Fragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    private static final String TAG = "FashionLandingV2Fragment";
    /**
     * Returned by getGAScreenName; it also serves as the zone name given to several section views,
     * the live data scroll helper and most analytics pings.
     */
    private static final String GA_SCREENNAME = "Fashion";
    /**
     * Runs for promotion taps from the product brief rows and the top-ten strip. It is created in
     * onCreateView, so its callers check it for null first.
     */
    private DefaultSearchPromotionHandler mDefaultShowPromotionHandler;
    private int mInitSliderTop=-1;
    private static final float MAIN_CAT_PROMOTION_RATIO = 4.0f/3.0f;
    private static final int MAINCAT_MAX_NUMOFROW = 2;
    private static final float STORE_LOGO_RATIO = 0.5f;
    /**
     * Page size for the new-arrival search, which starts at offset 0. PROMO_SALE_SIZE plays the
     * same role for the sale search, and BRIEF_LIST_MAX_COUNT is the value each brief adapter
     * receives through setMaxCount.
     */
    private static final int NEW_ARRIVAL_SIZE = 24;
    private static final int PROMO_SALE_SIZE = 24;
    private static final int BRIEF_LIST_MAX_COUNT = 8;
    private ArrayList<String> mPingedSliderUrl;

    /**
     * Search query taken from the top-ten component's click-through URL. It is kept so that the
     * more button and setData use the same query that fed the product fetch.
     */
    private String mThankfulTopTenSearchQuery = "";
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    /**
     * Number of products requested for the top-ten strip, starting at
     * THANKFUL_TOPTEN_PRODUCT_OFFSET.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    /**
     * Holds the main categories shown as tabs. isCategoryCode, setCategoryCode and every tab-name
     * lookup read its list or its selected code, so it must exist (it is built in onCreateView)
     * before any of them run.
     */
    private FashionLandingBreadNavAdapter mBreadNavAdapter;
    private FashionLandingRecommendBrandAdapter mRecommendBrandAdapter;
    private FashionLandingPromoBannerAdapter mPromoBannerAdapter;
    private FashionLandingTopPickAdapter mTopPickAdapter;
    private FashionLandingHotBrandAdapter mHotBrandAdapter;
    private FashionLandingProductBriefAdapter mNewArrivalAdapter;
    private FashionLandingProductBriefAdapter mPromoSaleAdapter;
    private LandingCommonReviewV2Adapter mFashionReviewAdapter;
    private FashionLandingPromoSlotAdapter mPromoSlotAdapter;
    private FashionLandingStylePromoAdapter mStylePromoAdapter;

    /**
     * Code requested from outside through setCategoryCode. updateDefaultMainCats uses it once,
     * only if it matches a bread-nav entry, and then clears it.
     */
    private String mCategoryCode = null;
    /**
     * Preselected code from the landing response. It is the last choice, used when neither the
     * requested code nor the Pi default matches a tab.
     */
    private String mFallbackCategoryCode;

    private DefaultShowProductHandler mDefaultShowProductHandler;

    /**
     * Queries of the current main category, both set by updateCategoryViews. The matching "all"
     * buttons open a search result page with the stored query.
     */
    private String mNewArrivalQuery;
    private String mPromoSaleQuery;

    // Callers whose results are still pending
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Shared store handed to every caller at construction and read back by each parser through
     * parseLast or parseAll. onViewCreated sets it to the saved state or to a fresh bundle, and
     * onSaveInstanceState passes it to storeState.
     */
    private Bundle mBundle;

    @BindView(R.id.svMain) protected HKTVNestedScrollView mScrollView;
    @BindView(R.id.incContent) protected View mContent;
    @BindView(R.id.llFamousBrand) protected View mFamousBrandLayout;
    @BindView(R.id.rvHotBrand) protected RecyclerView mHotBrandRv;
    @BindView(R.id.ldBanner) protected LuckyDrawBanner mContentLandingCampaignBanner;

    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    /**
     * Default category code taken from the Pi banner response's subcat-seq entry. It is null when
     * that call fails or yields no code.
     */
    private String mPiDefaultCategoryCode;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    /**
     * Readiness flags for the default-category choice. mPiReady turns true when the Pi banner call
     * or its parse ends, whether it succeeds or fails. mFallbackReady turns true when the landing
     * response brings main categories. updateDefaultMainCats acts only once both are true.
     */
    private boolean mPiReady;
    private boolean mFallbackReady;

    private GetFashionLandingV2Caller mGetFashionLandingCaller;

    private GetFashionCategoryPromoSlotCaller mGetFashionCategoryPromoSlotCaller;

    private GetFashionCategoryLandingV2Caller mGetFashionCategoryLandingCaller;
    private SearchProductCaller mNewArrivalCaller;
    private SearchProductCaller mPromoSaleCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private GetFashionLandingV2Parser mGetFashionLandingParser;

    private GetFashionCategoryPromoSlotParser mGetFashionCategoryPromoSlotParser;

    private GetFashionCategoryLandingV2Parser mGetFashionCategoryLandingParser;
    private SearchProductParser mNewArrivalParser;
    private SearchProductParser mPromoSaleParser;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    @BindView(R.id.rvBreadNav) protected RecyclerView mBreadNavRv;
    @BindView(R.id.rvPromoSlot) protected RecyclerView mPromoSlotRv;
    @BindView(R.id.llPromoSlot) protected View mPromoSlotLayout;

    @BindView(R.id.ivO2OBanner) protected SimpleDraweeView mHeaderO2OBanner;
    /**
     * Kept for the impression ping and the click ping. mO2OBannerClickThrough is empty when the
     * banner's upper button has no URL, and taps then only ping.
     */
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    @BindView(R.id.rvNewArrival) protected RecyclerView mNewArrivalRv;
    @BindView(R.id.rvPromoSale) protected RecyclerView mPromoSaleRv;
    @BindView(R.id.rvTopPick) protected RecyclerView mTopPickRv;
    @BindView(R.id.rvPromoBanner) protected RecyclerView mPromoBannerRv;
    @BindView(R.id.rvReview) protected RecyclerView mReviewRv;
    @BindView(R.id.rvRecommendBrand) protected RecyclerView mRecommendBrandRv;
    @BindView(R.id.tvBackToTop) protected HKTVTextView mBackToTop;
    /**
     * Created lazily by the impression tracker the first time each brand row is seen, and detached
     * in onDestroyView.
     */
    private LandingBrandOnScrollListener mRecommendedBrandOnScrollListener;
    private LandingBrandOnScrollListener mHotBrandOnScrollListener;
    @BindView(R.id.llNewArrival)  protected View mNewArrivalLayout;
    @BindView(R.id.llPromoSale) protected View mPromoSaleLayout;
    @BindView(R.id.llTopPick) protected View mTopPickLayout;
    @BindView(R.id.llPromoBanner) protected View mPromoBannerLayout;
    @BindView(R.id.llReview) protected View mReviewLayout;
    @BindView(R.id.llRecommendBrand) protected View mRecommendBrandLayout;
    @BindView(R.id.rvStylePromo) protected RecyclerView mStylePromoRv;
    @BindView(R.id.llPromoBlog) protected View mPromoBlogLayout;
    @BindView(R.id.tvBlogSubtitle) protected HKTVTextView mBlogSubtitleTv;
    @BindView(R.id.tvBlogTitle) protected HKTVTextView mBlogTitleTv;
    @BindView(R.id.llBrandStylePromo) protected View mBrandStylePromoLayout;


    @BindView(R.id.v_zone_tab_2018_title_space) protected View mZoneTab2018TitleSpace;
    @BindView(R.id.v_zone_tab_2018_icon_space) protected View mZoneTab2018IconSpace;
    @BindView(R.id.v_zone_tab_2018_nav_bar_title_space) protected View mNavBarTitleSpaceHolder;
    @BindView(R.id.appbarLayout) protected AppBarLayout mAppBarLayout;
    @BindView(R.id.v_app_bar_header) protected View mAppBarHeader;


    @BindView(R.id.ivBlogImage) protected ImageView mPromoBlogImageView;

    @BindView(R.id.incSlider) protected View mContentMallSilderLayout;
    @BindView(R.id.glyMallGallery) protected StickyGallery mContentMallSlider;
    @BindView(R.id.piMallGalleryDot) protected PageIndicator mContentMallSliderPageIndicator;
    @BindView(R.id.mbvMechanicBannerView) public MechanicBannerView mbvMechanicBannerView;
    @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
    public View mLiveShowContentMenuBarModeReversedSpaceView;

    @BindView(R.id.llMechanicReview) public View mLinearMechanicReview;
    @BindView(R.id.hlvMechanicReview) public HListView mMechanicReview;
    //store of the day
    @BindView(R.id.sdvStoreOfTheDayView) protected StoreOfTheDayView sdvStoreOfTheDayView;
    @BindView(R.id.vReviewDividerLeft) protected  View mReviewDividerLeft;
    @BindView(R.id.vReviewDividerRight) protected  View mReviewDividerRight;
    @BindView(R.id.btnNewArrival) protected HKTVButton mNewArrivalBtn;
    @BindView(R.id.btnReview) protected HKTVButton mReviewBtn;
    @BindView(R.id.btnPromoSale) protected HKTVButton mPromoSaleBtn;
    @BindView(R.id.cdvCountDownView) public CountdownView cdvCountDownView;
    @BindView(R.id.rvLiveData) public LiveDataRecyclerView mRVLiveData;
    @BindView(R.id.ttvTopTenView) public ThankfulTopTenView thankfulTopTenView;
    @BindView(R.id.psPremiumStores) public PremiumStoresView mPremiumStores;
    @BindView(R.id.svStoreVoucherView) public StoreVouchersView mStoreVouchers;
    @BindView(R.id.piYmals) protected YmalView mHeaderYmalView;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    /**
     * Records whether onWillShow already broadcast the add-order and sticky-button events, so that
     * onCreateDelayed does not broadcast them again.
     */
    private boolean actionInOnWillShow = false;
    /**
     * One-shot impression flags for the sections watched by the app bar offset listener. Each
     * turns true after its ping, or when its section is hidden, so an absent section does not keep
     * the listener attached. The listener removes itself once the nine flags it checks are all
     * true. mLandingTopBannerShow is set only by the campaign banner helper's failure callback and
     * is not part of that check.
     */
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mLandingTopBannerShow = false;
    private AutoGalleryHelper mContentMallSliderAutoGalleryHelper;
    private MallSliderAdapter mContentMallSliderAdapter;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveDataScrollHelper liveDataScrollHelper;
    /**
     * True when onViewCreated received a saved state. onCreateDelayed then re-parses the landing
     * data from mBundle instead of starting fresh fetches.
     */
    private boolean mHasSavedState;
    /**
     * Interval handed to AutoGalleryHelper for the top slider's automatic paging.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;

    /**
     * Height of the bread-nav row, passed to the content menu bar's switchMode in setContentMenu.
     */
    @Override
    public int getSaveAreaTop() {
        return (int) getSafeDimen(R.dimen.beautynhealth_enhanced_landing_bread_nav_height);
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Fashion;
    }

    @Override
    protected String getNewGaScreenName() {
        return "fashion";
    }

    /**
     * Zone code reported to ZoneUtils in onCreateView and onTopmost. The fetches in initialData
     * pass the same "fashion" literal directly rather than calling this method.
     */
    @Override
    protected String getCurrentZoneCode(){
        return "fashion";
    }

    /**
     * Opens the blog click-through stored by updateCategoryViews and pings it under the current
     * tab name. The click-event detector must accept the tap first, and nothing happens until a
     * category with a blog has been applied.
     */
    @OnClick(R.id.llPromoBlog)
    protected void clickBlog(View v) {
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        Activity a = getActivity();
        if (a == null) {
            return;
        }

        if (mPromoBlog != null) {
            DeeplinkExecutor.Create(a, DeeplinkParser.Parse(mPromoBlog.clickThroughUrl)).setAllowExternalBrowser(true).execute();
            GTMUtils.pingEvent(a, getCurrentGATabName(), "Blog", mPromoBlog.clickThroughUrl, 0);
        }
    }

    private ContentImageComponent mPromoBlog;

    /**
     * Configures the shared content menu bar on the UI thread. The zone layout listener hides the
     * icon spacer while the zone layout is expanded and shows it when collapsed. switchMode
     * receives the bread-nav height as the safe area, and the default back, home, category, store,
     * search and live chat handlers are attached. Nothing is done when the fragment has no
     * activity.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
                    @Override
                    public void onZoneLayoutChange(boolean isExpand) {
                        if(mZoneTab2018IconSpace!=null) {
                            mZoneTab2018IconSpace.setVisibility(isExpand ? View.GONE : View.VISIBLE);
                        }
                    }
                });

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 203, getSaveAreaTop());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    /**
     * Shows the progress bar, then builds the callers and parsers before either path uses them.
     * With a saved state only the landing data is re-parsed; otherwise every initial fetch starts.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        // When actionInOnWillShow is true, onWillShow has already sent these two broadcasts.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        setupApi();
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
    }

    /**
     * Pushes a product detail page for the id onto the content container with slide animations.
     * The store voucher SKU taps use it.
     */
    private void gotoProduct(String productId) {
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setProductId(productId);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                productDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Runs the promotion handler for a product; the top-ten strip's promotion taps use it.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mDefaultShowPromotionHandler != null) {
            mDefaultShowPromotionHandler.setArgument(product).run();
        }
    }

    /**
     * Analytics tab name for the bread-nav selection at the moment of the call, so it needs
     * mBreadNavAdapter to exist.
     */
    private String getCurrentGATabName() {
        return getGATabName(mBreadNavAdapter.getSelectedCateCode());
    }

    private String getGATabName(String cateCode) {
        return "Fashion_" + getTabName(cateCode);
    }

    /**
     * Maps a category code to its fashion category name through GAUtils and puts Fashion_ in
     * front. getGATabName then adds another Fashion_ before that.
     */
    private String getTabName(String cateCode) {
        return "Fashion_" + GAUtils.getFashionCategoryName(cateCode);
    }

    /**
     * return true if already missing all data
     */
    private boolean missingAllData(HKTVCaller caller) {
        // Removes the caller from mPendingCallers and reports whether none remain. Success never
        // removes a caller; only failure paths call this method. The list therefore empties only
        // after each registered caller has failed, and an unregistered caller such as the
        // countdown caller leaves the list unchanged. Example: the landing and Pi banner calls
        // have failed, then the Pi product call fails, the list becomes empty and the maintenance
        // page appears.
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    private void initialData() {
        // The campaign banner is fetched only when the host config flag is on. Its helper reports
        // through its own status listener, not through the pending list.
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER) {
            mLandingCampaignBannerHelper.fetch("fashion");
        }

        // The list is cleared so that a retry from the maintenance page starts over with exactly
        // the three callers registered below.
        mPendingCallers.clear();
        registerPendingCaller(mGetFashionLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mPiGetLandingBannerCaller);
        // Registration comes before any fetch, so the list is complete before any result can
        // arrive. The countdown and live data calls are not registered, so their failures cannot
        // empty the list.
        mGetFashionLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("fashion");
        mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "fashion");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "fashion");
        //live data start
        liveDataCaller.fetch();
        //live data end
    }

    /**
     * Check if position of advertising product is in-range, insert to OCCProduct list.
     * @param data list of OCCProducts
     * @param adProducts list of advertising products
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> data, List<AdvertisingProduct> adProducts) {
        // An ad is used only if its position is zero or more and its ref id is non-empty. It is
        // inserted at that index when the index is inside the list, and appended otherwise. Ads
        // are applied in order, so each insert shifts later entries. Example: with 10 products, an
        // ad at 3 lands at index 3 and the list grows to 11; an ad at 15 is then appended as the
        // 12th item. An empty ad list returns the input unchanged. The same list object is
        // modified and returned.
        if (adProducts.size() > 0) {
            for (AdvertisingProduct adProduct : adProducts) {
                if (adProduct != null && adProduct.getPosition() >= 0) {
                    OCCProduct product = adProduct.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(adProduct.getMabsRefId())){
                        product.setMabsid(adProduct.getMabsRefId());
                        product.setMabsRefId(adProduct.getMabsRefId());
                        if (adProduct.getPosition() < data.size()) {
                            data.add(adProduct.getPosition(), product);
                        } else {
                            data.add(product);
                        }
                    }
                }
            }
        }
        return data;
    }


    /**
     * True when cateCode matches the mainCatCode of a bread-nav item, ignoring case. False for an
     * empty code, or before the adapter exists. updateDefaultMainCats uses it to reject codes that
     * the current landing response does not offer.
     */
    private boolean isCategoryCode(String cateCode) {
        if (null == mBreadNavAdapter || TextUtils.isEmpty(cateCode)) {
            return false;
        }
        final int cnt = mBreadNavAdapter.getItemCount();
        for (int i = 0; i < cnt; i++) {
            FashionLandingV2.MainCat mainCat = mBreadNavAdapter.getItem(i);
            if (null != mainCat && cateCode.equalsIgnoreCase(mainCat.mainCatCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Visibility test for the impression pings. getLocalVisibleRect fills the rect with the view's
     * visible part and returns whether any part of the view is on screen, so a partly visible
     * section counts. A null view counts as not visible.
     */
    private boolean isViewOnWindow(View v) {
        if (v != null) {
            Rect scrollBounds = new Rect();
            mScrollView.getHitRect(scrollBounds);
            return v.getLocalVisibleRect(scrollBounds);
        }
        return false;
    }

    /**
     * Opens search results for the current category's sale query, then pings under a tab name
     * built from the selected bread-nav code. mPromoSaleQuery holds whatever updateCategoryViews
     * stored last.
     */
    @OnClick (R.id.btnPromoSale)
    protected void clickPromoSaleAll(View v) {
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchQuery(mPromoSaleQuery, OCCSearchTypeEnum.LINK);
        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        String tabName = "Fashion_" + GAUtils.getFashionCategoryName(mBreadNavAdapter.getSelectedCateCode());

        GTMUtils.pingEvent(getActivity(), tabName, "PromoSale_Product_All", "", 0);
    }

    /**
     * Same flow as clickPromoSaleAll, but with the new-arrival query and the
     * NewArrivals_Product_All action.
     */
    @OnClick (R.id.btnNewArrival)
    protected void clickNewArrivalAll(View v) {
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchQuery(mNewArrivalQuery, OCCSearchTypeEnum.LINK);
        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        String tabName = "Fashion_" + GAUtils.getFashionCategoryName(mBreadNavAdapter.getSelectedCateCode());

        GTMUtils.pingEvent(getActivity(), tabName, "NewArrivals_Product_All", "", 0);
    }

    /**
     * Receives the slider index chosen in the enlarged promo screen and simulates a slider item
     * click. That runs the normal click path: the detector gate, the deeplink and the click ping.
     */
    @Override
    public void clickPromoHeaderBanner(int headerIndex, int sliderIndex) {
        mContentMallSlider.performItemClick(null, sliderIndex, 0);
    }

    /**
     * Opens the comprehensive review page and pings under the common fashion zone rather than the
     * selected tab.
     */
    @OnClick (R.id.btnReview)
    protected void clickReviewAll(View v) {
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;

        ComprehensiveReviewFragment mComprehensiveReviewFragment = new ComprehensiveReviewFragment();
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, mComprehensiveReviewFragment,
                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_FASHION, "All_Reviews", "", 0);
    }

    /**
     * Starts both per-category calls. Their parsers fill the promo slot row and the category
     * sections, and the category result then chains the sale and new-arrival searches.
     */
    private void fetchMainCate(String cateCode) {
        mGetFashionCategoryPromoSlotCaller.fetch(cateCode);
        mGetFashionCategoryLandingCaller.fetch(cateCode);
    }

    /**
     * Calls the parser's clear on mBundle, then searches the first NEW_ARRIVAL_SIZE products. With
     * an empty query the section is hidden and no call is made. It runs after the sale search
     * ends, on success or failure, or directly from updateCategoryViews when there is no sale
     * query.
     */
    private void queryNewArrival(String queryNewArrivalQuery) {
        mNewArrivalParser.clear(mBundle);
        if (!StringUtils.isNullOrEmpty(queryNewArrivalQuery)) {
            mNewArrivalCaller.fetch(queryNewArrivalQuery, 0, NEW_ARRIVAL_SIZE);
        } else {
            mNewArrivalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null callers are skipped, so the list holds only callers that exist.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Re-parses the stored landing responses from mBundle and makes the landing call again when
     * parseAll returns false. Only the landing caller takes part in this path.
     */
    private void restoreState() {
        if (!mGetFashionLandingParser.parseAll(mBundle)) {
            mGetFashionLandingCaller.fetch();
        }
    }

    private void setupLiveData(LiveData liveData) {
        if (getActivity() == null) {
            return;
        }
        //live data start
        // To count the current visitors.
        if (liveData != null && liveData.getData() != null) {
            LiveData.Data data = liveData.getData();
            int visitor = 0;

            // A visitor count that is missing or not an integer leaves the count at 0.
            try {
                visitor = Integer.parseInt(data.getCurrentVisitor());
            } catch (Exception ignore) {

            }
            // Change value for live visitor
            if (ContainerUtils.S_CONTENT_CONTAINER != null) {
                if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                    ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                    // Only the 2018 menu bar has a visitor layout, so other menu bars get no
                    // count.
                    if (contentMenuBar instanceof ContentMenuBar2018) {
                        ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(visitor);
                    }
                }
            }

        ArrayList<LiveData.Data.DataString> arrGADataString = data.getgaDataString();
        ArrayList<LiveData.Data.DataString> arrDataString = data.getDataString();

            // Sums both lists, treating a null list as empty.
            int totalLiveDataArrCount = 0;
            if (arrGADataString != null && arrDataString != null) {
                totalLiveDataArrCount = arrGADataString.size() + arrDataString.size();
            } else if (arrGADataString != null) {
                totalLiveDataArrCount = arrGADataString.size();
            } else if (arrDataString != null) {
                totalLiveDataArrCount = arrDataString.size();
            }

            // The ticker shows only with at least five entries in total, for example 3 analytics
            // strings plus 2 data strings. With fewer, it is hidden and its impression flag is
            // set, so it does not keep the offset listener attached.
            if (totalLiveDataArrCount >= 5) {
                String bgColor = data.getBgColor();
                String dotColor = data.getDataFontColor();
                String verticalLineColor = data.getDataBgColor();
                // A new adapter and scroll helper are built for each result. The helper is what
                // onWillHide pauses and onWillShow resumes.
                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
                commonLiveDataAdapter.setData(liveData, dotColor, verticalLineColor);

                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(),
                        getGAScreenName(), mRVLiveData, commonLiveDataAdapter, bgColor);

                mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mRVLiveData.setAdapter(commonLiveDataAdapter);
                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> mData) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        if(mData == null){
                            return;
                        }
                        // Wraps the adapter position into the list's range; for example position
                        // 12 with 5 entries gives index 2.
                        position = position % mData.size();

                        String url = mData.get(position).getClickThroughUrl();
                        String ga_actionValue = mData.get(position).getText();
                        long ga_impression = mData.get(position).getPositionInArr();
                        if (!StringUtils.isNullOrEmpty(url)) {
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                                    .setAllowExternalBrowser(true).execute();
                        }
                    }
                });
                liveDataScrollHelper.start();
                mRVLiveData.setVisibility(View.VISIBLE);
            } else {
                mRVLiveData.setVisibility(View.GONE);
                mIsLiveDataShow = true;
            }
        } else {
            mRVLiveData.setVisibility(View.GONE);
            mIsLiveDataShow = true;
        }
        //live data end

    }

    /**
     * Gives the banner view the screen's zone name and opens each tapped URL as a deeplink. Its
     * data arrives later through updateMechanicBanner.
     */
    private void setupMechanicBannerView(){
        if (getActivity() == null) {
            return;
        }
        if(mbvMechanicBannerView!=null) {
            mbvMechanicBannerView.setZoneName(getGAScreenName());
            mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String title, String url, String moreUrl, View view) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });
        }
    }

    /**
     * Attaches the adapter to the header mechanic review list; updateMechanicReview supplies its
     * data later. Brand taps open the component's click-through and ping a promotion click with
     * the tapped position.
     */
    private void setupMechanicReviewView() {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(a);
        mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent component) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null){
                    return;
                }
                if (component != null) {
                    DeeplinkExecutor.Create(a, DeeplinkParser.Parse(component.clickThroughUrl)).setAllowExternalBrowser(true).execute();
                    // Ga Ping
                    GTMUtils.pingPromotion(a, getGAScreenName(),
                            GTMUtils.PromoAction.CLICK, GTMUtils.PromoType.MECHANIC_REVIEW, component, position);
                }
            }
        });
    }

    /**
     * Banner taps need a non-empty URL and must pass the click detector. Item taps must pass the
     * detector and then open their URL. The fragment is also registered as the view's analytics
     * ping listener.
     */
    private void setupStoreOfTheDayView(){
        if (getActivity() == null) {
            return;
        }
        if(sdvStoreOfTheDayView!=null) {
            sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
                @Override
                public void onBannerClick(String title, String url,  String pingCode) {
                    if (!TextUtils.isEmpty(url) && HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity a = getActivity();
                        if (a == null) {
                            return;
                        }
                        DeeplinkExecutor.Create(a, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                    }
                }

                @Override
                public void onItemClick(String title, int position, String url, View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(a, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });
            sdvStoreOfTheDayView.setRequestGaPingListener(this);
        }
    }

    /**
     * Builds every caller over the shared mBundle with this fragment as callback, then builds each
     * parser with a callback that updates its section. It must run before initialData or
     * restoreState, because both call into these fields.
     */
    private void setupApi() {
        mGetFashionLandingCaller = new GetFashionLandingV2Caller(mBundle);
        mGetFashionLandingCaller.setCallerCallback(this);

        mGetFashionCategoryPromoSlotCaller = new GetFashionCategoryPromoSlotCaller(mBundle);
        mGetFashionCategoryPromoSlotCaller.setCallerCallback(this);

        mGetFashionCategoryLandingCaller = new GetFashionCategoryLandingV2Caller(mBundle);
        mGetFashionCategoryLandingCaller.setCallerCallback(this);
        mPromoSaleCaller = new SearchProductCaller(mBundle);
        mPromoSaleCaller.setCallerCallback(this);
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mNewArrivalCaller = new SearchProductCaller(mBundle);
        mNewArrivalCaller.setCallerCallback(this);

        mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
        mPiGetLandingBannerCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        //live data start
        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);
        //live data end

        mGetFashionLandingParser = new GetFashionLandingV2Parser();
        mGetFashionLandingParser.setCallback(new GetFashionLandingV2Parser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                boolean miss = missingAllData(mGetFashionLandingCaller);
                if (e instanceof HybrisMaintenanceException || miss) {
                    showHybrisErrorMessage(e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(FashionLandingV2 fashionLanding) {
                setProgressBar(false);
                updateViews(fashionLanding);
            }
        });
        mGetFashionCategoryPromoSlotParser = new GetFashionCategoryPromoSlotParser();
        mGetFashionCategoryPromoSlotParser.setCallback(new GetFashionCategoryPromoSlotParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                boolean miss = missingAllData(mGetFashionCategoryPromoSlotCaller);
                if (e instanceof HybrisMaintenanceException || miss) {
                    showHybrisErrorMessage(e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(List<FashionPromotionSlot> promotionSlot) {
                // A null or empty slot list hides the row and clears the adapter, so the slots of
                // a previous category do not remain.
                if (promotionSlot != null && !promotionSlot.isEmpty()) {
                    mPromoSlotAdapter.setPromoSlots(promotionSlot);
                    mPromoSlotLayout.setVisibility(View.VISIBLE);
                } else {
                    mPromoSlotLayout.setVisibility(View.GONE);
                    mPromoSlotAdapter.setPromoSlots(null);
                }
            }
        });
        mGetFashionCategoryLandingParser = new GetFashionCategoryLandingV2Parser();
        mGetFashionCategoryLandingParser.setCallback(new GetFashionCategoryLandingV2Parser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Category failures do not touch the pending list. Only a maintenance exception
                // leads to the maintenance page.
                e.printStackTrace();
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException) {
                    showHybrisErrorMessage(e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(FashionMainCategoryV2 category) {
                updateCategoryViews(category);
            }
        });
        mPromoSaleParser = new SearchProductParser(false);
        mPromoSaleParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Both outcomes of the sale parse go on to queryNewArrival. The new-arrival search
                // therefore starts only after the sale search has finished.
                e.printStackTrace();
                setProgressBar(false);
                mPromoSaleAdapter.setData(null);
                mPromoSaleLayout.setVisibility(View.GONE);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                queryNewArrival(mNewArrivalQuery);
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> ads,
                                  List<OCCCategory> subCats, List<ResultSort> sorts, List<OCCFacet> facets, String title) {
                setProgressBar(false);
                if (products != null && !products.isEmpty()) {
                    mPromoSaleAdapter.setData(products);
                    mPromoSaleLayout.setVisibility(View.VISIBLE);
                } else {
                    mPromoSaleAdapter.setData(null);
                    mPromoSaleLayout.setVisibility(View.GONE);
                }
                queryNewArrival(mNewArrivalQuery);
            }
        });

        mNewArrivalParser = new SearchProductParser(false);
        mNewArrivalParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A failed new-arrival parse clears the row and hides it, the same as an empty
                // result, and also shows a toast.
                e.printStackTrace();
                setProgressBar(false);
                mNewArrivalAdapter.setData(null);
                mNewArrivalLayout.setVisibility(View.GONE);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> ads,
                                  List<OCCCategory> subCats, List<ResultSort> sorts, List<OCCFacet> facets, String title) {
                setProgressBar(false);
                if (products != null && !products.isEmpty()) {
                    mNewArrivalAdapter.setData(products);
                    mNewArrivalLayout.setVisibility(View.VISIBLE);
                } else {
                    mNewArrivalAdapter.setData(null);
                    mNewArrivalLayout.setVisibility(View.GONE);
                }
            }
        });

        mPiGetLandingBannerParser = new PiGetLandingBannerParser();
        mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {
            // A failed Pi banner parse still marks Pi as ready, with no default code. Category
            // selection then falls back to the landing response instead of waiting.
            @Override
            public void onFailure(Exception e) {
                // Exceptions are ignored here
                mPiReady = true;
                mPiDefaultCategoryCode = null;
                updateDefaultMainCats();
            }

            @Override
            public void onSuccess(PiLandingBannerResp banners) {
                mPiReady = true;
                if(banners != null){
                    for (PiLandingBanner banner: banners){
                        if(banner!=null && !TextUtils.isEmpty(banner.name)){
                            switch (banner.name){
                                case "subcat-seq" :
                                    if(banner.items!=null && !banner.items.isEmpty() && banner.items.get(0)!=null){
                                        String code = banner.items.get(0).code;
                                        if(!TextUtils.isEmpty(code)){
                                            mPiDefaultCategoryCode = code;
                                        }
                                    }
                                default:
                                    break;
                            }
                        }
                    }

                }
                updateDefaultMainCats();
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                 // A failure of the Pi product parse hides the YMAL view. It is counted against
                 // the pending list like a landing failure, but unlike the landing parser it shows
                 // no toast for other errors.
                 updateYMAL(null);
                 boolean miss = missingAllData(mPiGetLandingProductCaller);
                if (e instanceof HybrisMaintenanceException || miss) {
                    showHybrisErrorMessage(e);
                }

            }

            @Override
            public void onSuccess(PiLandingProductResp resp) {
                // You may also like.
                if(resp!=null){
                    for (PiPDPRecommend recommend: resp) {
                        if(recommend!=null && !TextUtils.isEmpty(recommend.name)){
                            switch (recommend.name) {
                                case "ymal-1": {
                                    updateYMAL(recommend);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null timer object leaves the countdown view untouched; only the progress bar
                // is stopped.
                if(countdownTimerObject != null) {
                    updateCountdownTimer(countdownTimerObject);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData liveData) {
                setupLiveData(liveData);
                setProgressBar(false);
            }
        });

        // Top-ten results have the advertising products merged in by insertAdProduct before the
        // strip is updated.
        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> ads,
                                  List<OCCCategory> subCats, List<ResultSort> sorts, List<OCCFacet> facets, String title) {
                setProgressBar(false);
                products = insertAdProduct(products, ads);
                updateThankfulTopTenView(products);
            }
        });
    }

    /**
     * Pushes the maintenance page over the content container. When e is a
     * HybrisMaintenanceException, its error content is passed along. The retry listener reruns
     * initialData, which clears and re-registers the pending callers.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment hybrisMaintenanceFragment = new ErrorHybrisMaintenanceFragment();
        if (e != null) {
            if (e instanceof HybrisMaintenanceException) {
                HybrisMaintenanceException hme = (HybrisMaintenanceException) e;
                hybrisMaintenanceFragment.setHybrisErrorContent(hme.getOnError());
            }
        }
        hybrisMaintenanceFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                initialData();
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, hybrisMaintenanceFragment, true, true,
                R.anim.no_ani_in, R.anim.no_ani_out);
    }

    /**
     * Applies one main category's data. The sale search runs first when there is a sale query, and
     * it chains to new arrivals. Without a sale query, new arrivals are queried directly, or
     * hidden when their query is empty too. Sections with null or empty data are hidden.
     */
    private void updateCategoryViews(FashionMainCategoryV2 category) {
        mPromoSaleQuery = category.saleListQuery;
        mNewArrivalQuery = category.newArrivalListQuery;

        if (!StringUtils.isNullOrEmpty(mPromoSaleQuery)) {
            mPromoSaleParser.clear(mBundle);
            mPromoSaleCaller.fetch(mPromoSaleQuery, 0, PROMO_SALE_SIZE);
        } else {
            mPromoSaleLayout.setVisibility(View.GONE);
            if (!StringUtils.isNullOrEmpty(mNewArrivalQuery)) {
                queryNewArrival(mNewArrivalQuery);
            } else {
                mNewArrivalLayout.setVisibility(View.GONE);
            }
        }

        if (category.topPicks != null && !category.topPicks.isEmpty()) {
            mTopPickAdapter.setTopPickData(category.topPicks);
            mTopPickLayout.setVisibility(View.VISIBLE);
        } else {
            mTopPickLayout.setVisibility(View.GONE);
        }

        // The shared brand and style block must show if famous brands, recommended brands or style
        // promos have data. The branches below decide in that order, and the style-promo branch
        // makes the final call.
        if (category.famousBrands != null && !category.famousBrands.isEmpty()) {
            mHotBrandAdapter.setBrands(category.famousBrands);
            mFamousBrandLayout.setVisibility(View.VISIBLE);
            mBrandStylePromoLayout.setVisibility(View.VISIBLE);
        } else {
            mFamousBrandLayout.setVisibility(View.GONE);
            mBrandStylePromoLayout.setVisibility(mStylePromoRv.getVisibility());
        }

        if (category.recommendBrands != null && !category.recommendBrands.isEmpty()) {
            mRecommendBrandAdapter.setBrands(category.recommendBrands);
            mRecommendBrandLayout.setVisibility(View.VISIBLE);
            mBrandStylePromoLayout.setVisibility(View.VISIBLE);
        } else {
            mRecommendBrandLayout.setVisibility(View.GONE);
            mBrandStylePromoLayout.setVisibility(mStylePromoRv.getVisibility());
        }
        if (category.promotions != null && !category.promotions.isEmpty()) {
            mPromoBannerAdapter.setPromoBanners(category.promotions);
            mPromoBannerLayout.setVisibility(View.VISIBLE);
        } else {
            mPromoBannerLayout.setVisibility(View.GONE);
        }
        // The blog section needs an image url. mPromoBlog is set here for clickBlog, and the
        // headline and alt text fill the title and subtitle.
        if (category.blog != null && !StringUtils.isNullOrEmpty(category.blog.url)) {
            mPromoBlog = category.blog;
            mBlogTitleTv.setText(category.blog.headline);
            mBlogSubtitleTv.setText(category.blog.altText);
            if (!StringUtils.isNullOrEmpty(category.blog.url)) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(category.blog.url),
                        mPromoBlogImageView,
                        Integer.MIN_VALUE, R.drawable.ic_noimage, true);

                mPromoBlogImageView.setVisibility(View.VISIBLE);
            } else {
                mPromoBlogImageView.setVisibility(View.GONE);
            }
            mPromoBlogLayout.setVisibility(View.VISIBLE);
        } else {
            mPromoBlogLayout.setVisibility(View.GONE);
        }

        // Example: famous brands empty, recommended brands present, style promos empty. The
        // famous-brand branch copies the style list's old visibility, the recommended branch sets
        // the block visible, and the else branch keeps it visible because the recommended layout
        // is visible.
        if (category.stylePromoBanners != null && category.stylePromoBanners.size() > 0) {
            mStylePromoAdapter.setStylePromos(category.stylePromoBanners);
            mBrandStylePromoLayout.setVisibility(View.VISIBLE);
            mStylePromoRv.setVisibility(View.VISIBLE);
        } else {
            mStylePromoRv.setVisibility(View.GONE);
            // The final visibility of the shared block follows the famous-brand and recommend-brand
            // sections when there are no style promos.
            mBrandStylePromoLayout.setVisibility(mFamousBrandLayout.getVisibility() == View.VISIBLE
                    || mRecommendBrandLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }

        // Scroll back to the top after switching main categories.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.backToTop();
                }
            }
        }, 100);
    }

    /**
     * setData decides whether the countdown can run. When it returns false the view is hidden and
     * its impression flag is set. The listener opens only non-empty URLs as deeplinks.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if(countdownTimerObject != null) {
            cdvCountDownView.setZoneName(getGAScreenName());
            cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String url) {
                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }
                    if(StringUtils.isNullOrEmpty(url)){
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });
            if(cdvCountDownView.setData(countdownTimerObject)){
                cdvCountDownView.startCountDown();
            }  else {
                cdvCountDownView.setVisibility(View.GONE);
                mIsCountdownViewShow = true;
            }
        } else {
            cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }

    /**
     * Chooses the main category once both the Pi banner result and the landing result are in.
     * Priority: first the code from setCategoryCode, if the bread nav holds it (used once, then
     * cleared); then the Pi default, if the bread nav holds it; then the landing response's
     * preselected code. Example: requested X is not in the list and Pi default Y is, so Y is
     * selected and fetched. Both results call this method, so whichever arrives last triggers the
     * fetch.
     */
    private void updateDefaultMainCats() {
        if (mPiReady && mFallbackReady) {
            String cateCode = null;
            if (!TextUtils.isEmpty(mCategoryCode)) {
                cateCode = isCategoryCode(mCategoryCode) ? mCategoryCode : null;
                mCategoryCode = null;
            }

            if (TextUtils.isEmpty(cateCode)) {
                if (!TextUtils.isEmpty(mPiDefaultCategoryCode) && isCategoryCode(mPiDefaultCategoryCode)) {
                    cateCode = mPiDefaultCategoryCode;
                }
            }

            if (TextUtils.isEmpty(cateCode)) {
                cateCode = mFallbackCategoryCode;
            }

            if (mBreadNavAdapter != null) {
                mBreadNavAdapter.setSelectedCateCode(cateCode);
            }
            fetchMainCate(cateCode);
        }
    }
    /**
     * Null vouchers hide the view. Otherwise the view gets the activity, the data and the zone
     * name, and SKU taps open the product page.
     */
    private void updateLandingStoreVouchers (StoreVouchers storeVouchersV2){

        if(storeVouchersV2 !=null){
            mStoreVouchers.setActivity(getActivity());
            mStoreVouchers.setData(storeVouchersV2);
            mStoreVouchers.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String skuId) {
                    gotoProduct(skuId);
                }
            });
            mStoreVouchers.setGaZoneName(getNewGaScreenName());
        } else {
            mStoreVouchers.setVisibility(View.GONE);
        }
    }

    /**
     * A null banner hides the view and marks its impression done, so it does not keep the offset
     * listener attached.
     */
    private void updateMechanicBanner(LandingCampaignBanner mechnicBannerData) {
        if (mechnicBannerData != null) {
            mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mbvMechanicBannerView.setData(mechnicBannerData);
        } else {
            mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }
    }

    /**
     * An empty or null list hides the row and sets its impression flag. Otherwise the adapter is
     * refreshed with the new list.
     */
    private void updateMechanicReview(List<ImageComponent> mechanicReviewData){
        if(mechanicReviewData!=null && mechanicReviewData.size() >0){
            mLinearMechanicReview.setVisibility(View.VISIBLE);
            mHeaderMechanicReviewAdapter.setData(mechanicReviewData);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
        } else {
            mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }
    }

    /**
     * The more listener reads the premiumStores object captured here, so each call installs a new
     * listener bound to that call's data. Taps need the click detector and a non-empty more link.
     */
    private void updatePremiumStores(final PremiumStores premiumStores) {
        if (premiumStores != null) {
            mPremiumStores.setVisibility(View.VISIBLE);
            mPremiumStores.setActivity(getActivity());
            mPremiumStores.setRequestGaPingListener(this);
            mPremiumStores.setData(premiumStores);
            mPremiumStores.setGaZoneName(getGAScreenName());
            mPremiumStores.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null){
                        return;
                    }
                    String mMoreClickthrough = premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(mMoreClickthrough)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mMoreClickthrough)).setAllowExternalBrowser(true).execute();
                    GTMUtils.pingEvent(activity, getGAScreenName(), "PremiumStore_Click_ReadMore", mMoreClickthrough, 0);
                }
            });
        }  else {
            mPremiumStores.setVisibility(View.GONE);
        }
    }

    /**
     * Shuffles the given list in place with a seed taken from System.nanoTime, so the order
     * differs between calls. The review row then shows if the list has entries. The list must not
     * be null.
     */
    private void updateReviews(List<ProductReviewCollection> mBestReviewPickItemArrayList) {

        long timesamp = System.nanoTime();
        Collections.shuffle(mBestReviewPickItemArrayList, new Random(timesamp));
        if (mBestReviewPickItemArrayList.size() > 0) {
            mFashionReviewAdapter.setProductReviews(mBestReviewPickItemArrayList);
            mReviewLayout.setVisibility(View.VISIBLE);
        } else {
            mReviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null store hides the view and marks its impression done; otherwise the view is shown with
     * the new data.
     */
    private void updateStoreOfTheDay(DailyStoreContent storeOfTheDay){
        if(storeOfTheDay !=null){
            sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            sdvStoreOfTheDayView.setData(storeOfTheDay);
        } else {
            sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }
    }

    /**
     * Styles the top-ten view from the component. When the component has a click-through, that URL
     * is used as a search query to fetch the first THANKFUL_TOPTEN_PRODUCT_LIMIT products. The
     * view becomes visible only when updateThankfulTopTenView receives products. Without a
     * component, or without a click-through, the view is hidden and its impression flag set.
     */
    private  void updateThankfulTopTen(ThankfulTopTenImageComponent topTen10Data){
        if (null!= topTen10Data ){

            thankfulTopTenView.setViewColor(topTen10Data.bgColor,topTen10Data.fgColor,
                    topTen10Data.mMoreButtonBackgroundColor, topTen10Data.mMoreButtonFontColor);
            thankfulTopTenView.setShowAllButtonHide(topTen10Data.hideButton);
            thankfulTopTenView.setRequestGaPingListener(this);

            if(!StringUtils.isNullOrEmpty(topTen10Data.url)){
                String imageUrl = OCCUtils.getImageLink(topTen10Data.url);
                thankfulTopTenView.setImageUrl(imageUrl);
            }
            if(!StringUtils.isNullOrEmpty(topTen10Data.clickThroughUrl)){
                String thankfulTopTenSearchQuery = topTen10Data.clickThroughUrl;
                mThankfulTopTenSearchQuery = thankfulTopTenSearchQuery;
                mSearchProductThankfulTop10Caller.fetch(thankfulTopTenSearchQuery, 0, THANKFUL_TOPTEN_PRODUCT_LIMIT);
                thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        SearchResultFragment searchResultFragment = new SearchResultFragment();
                        searchResultFragment.searchQuery(mThankfulTopTenSearchQuery, OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment,
                                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                        productDetailFragment.setProductId(product.getId());
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                productDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        gotoPromotion(product);
                    }
                });
            } else {
                thankfulTopTenView.setVisibility(View.GONE);
                mThankfulTopTenShow = true;
            }
        } else {
            thankfulTopTenView.setVisibility(View.GONE);
            mThankfulTopTenShow = true;
        }
    }

    /**
     * Shows the strip with the products and the query they came from. An empty or null result
     * hides it and marks its impression done.
     */
    private void updateThankfulTopTenView(List<OCCProduct> data2){
        if(data2!=null && data2.size() >0){
            thankfulTopTenView.setVisibility(View.VISIBLE);
            thankfulTopTenView.setData(mThankfulTopTenSearchQuery,data2);
        }else{
            thankfulTopTenView.setVisibility(View.GONE);
            mThankfulTopTenShow = true;
        }
    }

    /**
     * Fills the header from the landing response. The page indicator is 1-based: setCurrentPage(1)
     * marks the first slide, matching i + 1 in the slider's selection listener. With main
     * categories, the fallback code is stored and the ready flag set before updateDefaultMainCats
     * runs, so the category fetch can start if the Pi result is already in. Without main
     * categories the bread nav is hidden and no category fetch starts from here.
     */
    private void updateViews(FashionLandingV2 fl2) {
        if(fl2.imageSliders !=null && fl2.imageSliders.size() > 0) {
            mContentMallSilderLayout.setVisibility(View.VISIBLE);
            mContentMallSliderAdapter.setDataForMallSlider(fl2.imageSliders);
            mContentMallSliderAdapter.notifyDataSetChanged();
            mContentMallSliderPageIndicator.setPages(fl2.imageSliders.size());
            mContentMallSliderPageIndicator.setCurrentPage(1);
        } else {
            mContentMallSilderLayout.setVisibility(View.GONE);
        }

        if (fl2.mainCats != null && fl2.mainCats.size() > 0) {
            mBreadNavAdapter.setCategoryList(fl2.mainCats);
            mFallbackCategoryCode = fl2.preselectedCategoryCode;
            mFallbackReady = true;
            updateDefaultMainCats();
        } else {
            mBreadNavRv.setVisibility(View.GONE);
        }
        updateMechanicReview(fl2.merchanicsReviews);
        updateStoreOfTheDay(fl2.storesOfTheDay);
        updateMechanicBanner(fl2.mLandingMechanicBanner);
        updateThankfulTopTen(fl2.promotedTop10);
        updatePremiumStores(fl2.premiumStores);
        updateLandingStoreVouchers(fl2.mStoreVouchers);
        setupO2OBanner(fl2.mO2OBanner);
    }

    /**
     * Data with no items hides the view. Data with items is passed on without touching visibility.
     */
    private void updateYMAL(PiPDPRecommend data) {
        if (mHeaderYmalView == null) {
            return;
        }
        if (data != null && data.getItems() != null && !data.getItems().isEmpty()) {
            mHeaderYmalView.setData(data);
        }  else {
            mHeaderYmalView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one view ping covering every mechanic review item the adapter holds. The impression
     * tracker calls it the first time the list is visible.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> data = mHeaderMechanicReviewAdapter.getData();
            if (data != null) {
                GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.VIEW,
                        GTMUtils.PromoType.MECHANIC_REVIEW, data);
            }
        }
    }

    /**
     * Reapplies the menu bar setup and the current zone each time onTopmost is called.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
        ZoneUtils.setCurrentZone(getCurrentZoneCode(), getCurrentZoneId());
    }

    /**
     * Chooses mBundle before the base class runs. A saved state becomes the shared bundle, and
     * mHasSavedState then selects restoreState in onCreateDelayed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Stops motion while the page is hidden. The slider's auto paging stops and its position is
     * saved under _AGPH_FASHION, animated banner images stop, the live data ticker pauses, the
     * visitor layout leaves landing mode, and the hide events are broadcast. onWillShow reverses
     * most of these steps.
     */
    @Override
    public void onWillHide() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.stop();
        }
        if (mContentMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_FASHION", mContentMallSlider.getSelectedItemPosition());
        }
        if (mHeaderO2OBanner != null && mHeaderO2OBanner.getController() != null && mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().stop();
        }
        if (mContentLandingCampaignBanner != null && mContentLandingCampaignBanner.getmBannerImage()!= null && mContentLandingCampaignBanner.getmBannerImage().getController() != null && mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
        }
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }
        if(ContainerUtils.S_CONTENT_CONTAINER!=null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()!=null){
            ContentMenuBar mContentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if(mContentMenuBar instanceof ContentMenuBar2018){
                if(mContentMenuBar!=null && ((ContentMenuBar2018) mContentMenuBar).getVisitorLayout()!=null){
                    ContentMenuBar2018 mContentMenuBar2018 = (ContentMenuBar2018) mContentMenuBar;
                    mContentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
    }

    @Override
    public void onWillShow() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.start();
        }
        if (mHeaderO2OBanner != null && mHeaderO2OBanner.getController() != null && mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().start();
        }
        if (mContentLandingCampaignBanner != null && mContentLandingCampaignBanner.getmBannerImage()!= null && mContentLandingCampaignBanner.getmBannerImage().getController() != null && mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
        }
        // The result of checkEventReceiver is stored so that onCreateDelayed can skip its own
        // broadcast of the same events.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Fashion show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }
        if(mPremiumStores!=null) {
            mPremiumStores.notifyAllSliderShuffle();
        }
        if(ContainerUtils.S_CONTENT_CONTAINER!=null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()!=null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        if(ContainerUtils.S_CONTENT_CONTAINER!=null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()!=null){
            ContentMenuBar mContentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if(mContentMenuBar instanceof ContentMenuBar2018){
                if(mContentMenuBar!=null && ((ContentMenuBar2018) mContentMenuBar).getVisitorLayout()!=null){
                    ContentMenuBar2018 mContentMenuBar2018 = (ContentMenuBar2018) mContentMenuBar;
                    mContentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
       // Caller-level failure: the caller leaves the pending list, and an empty list brings up the
       // maintenance page. When no callers were registered, as after restoreState, the list is
       // already empty, so any failure shows that page.
       missingAllData(caller);

       if (mPendingCallers.isEmpty()) {
           showHybrisErrorMessage(e);
       }

        // A Pi banner failure still marks Pi as ready so that category selection is not held back.
        // A Pi product failure hides YMAL. Any other failure stops the progress bar.
        if (caller.equals(mPiGetLandingBannerCaller)) {
            mPiReady = true;
            mPiDefaultCategoryCode = null;
            updateDefaultMainCats();
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            updateYMAL(null);
        } else {
            e.printStackTrace();
            setProgressBar(false);
        }
    }

    /**
     * Saves the slider position under the same key as onWillHide; onCreateView reads it back.
     */
    @Override
    public void onPause() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.stop();
        }
        if (mContentMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_FASHION", mContentMallSlider.getSelectedItemPosition());
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.start();
        }
    }

    /**
     * The bundle returned by storeState, built from outState and mBundle, is what the base class
     * saves.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Routes a finished caller to its parser, which reads the latest response from mBundle.
        // Some branches compare with equals and others by identity; each field holds a single
        // instance, so both find the same caller.
        if (caller.equals(mGetFashionLandingCaller)) {
            mGetFashionLandingParser.parseLast(mBundle);
        } else if (caller.equals(mPromoSaleCaller)) {
            mPromoSaleParser.parseLast(mBundle);
        } else if (caller.equals(mGetFashionCategoryLandingCaller)) {
            mGetFashionCategoryLandingParser.parseLast(mBundle);
        } else if (caller.equals(mNewArrivalCaller)) {
            mNewArrivalParser.parseLast(mBundle);
        } else if (caller.equals(mGetFashionCategoryPromoSlotCaller)) {
            mGetFashionCategoryPromoSlotParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingBannerCaller)) {
            // The old default code is cleared before parsing, so a response without subcat-seq
            // leaves no stale default.
            mPiDefaultCategoryCode = null;
            mPiGetLandingBannerParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        } else if (caller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        }
    }

    /**
     * Inflates the layout and binds the views. It then gives each list its layout manager, adapter
     * and click handling, sets up the slider, scroll listeners and impression tracking, and starts
     * the slider's auto paging. Every adapter the parser callbacks use is created here.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final Activity activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_home_fashionlanding_updated, container, false);
        setContentMenu();
        ZoneUtils.setCurrentZone(getCurrentZoneCode(), getCurrentZoneId());
        ButterKnife.bind(this, view);

        mDefaultShowPromotionHandler = new DefaultSearchPromotionHandler(getActivity());

        mDefaultShowProductHandler = new DefaultShowProductHandler(getActivity());
        View v2 = mNewArrivalLayout.findViewById(R.id.dash_line_view);
        if (v2 != null) {
            v2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        v2 = mPromoSaleLayout.findViewById(R.id.dash_line_view);
        if (v2 != null) {
            v2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mReviewDividerLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mReviewDividerRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // A layout manager is installed only when the layout did not already supply one of the
        // right type. Nested scrolling is turned off on each row, since all of them sit inside the
        // outer scroll view.
        RecyclerView.LayoutManager ly = mBreadNavRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(rvLy);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        ly = mPromoSlotRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mPromoSlotRv.setLayoutManager(rvLy);
        }
        mPromoSlotRv.setNestedScrollingEnabled(false);

        ly = mNewArrivalRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mNewArrivalRv.setLayoutManager(rvLy);
        }
        mNewArrivalRv.setNestedScrollingEnabled(false);

        ly = mPromoSaleRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mPromoSaleRv.setLayoutManager(rvLy);
        }
        mPromoSaleRv.setNestedScrollingEnabled(false);

        ly = mTopPickRv.getLayoutManager();
        if (ly == null || !(ly instanceof GridLayoutManager)) {
            // Top picks use a two-column vertical grid. The style promo list is vertical, and the
            // other rows are horizontal.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setAutoMeasureEnabled(true);
            mTopPickRv.setLayoutManager(gridLayoutManager);
        }
        mTopPickRv.setNestedScrollingEnabled(false);

        ly = mPromoBannerRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mPromoBannerRv.setLayoutManager(rvLy);
        }
        mPromoBannerRv.setNestedScrollingEnabled(false);

        ly = mReviewRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mReviewRv.setLayoutManager(rvLy);
        }
        mReviewRv.setNestedScrollingEnabled(false);

        ly = mHotBrandRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mHotBrandRv.setLayoutManager(rvLy);
        }
        mHotBrandRv.setNestedScrollingEnabled(false);

        ly = mRecommendBrandRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mRecommendBrandRv.setLayoutManager(rvLy);
        }
        mRecommendBrandRv.setNestedScrollingEnabled(false);

        ly = mStylePromoRv.getLayoutManager();
        if (ly == null || !(ly instanceof LinearLayoutManager)) {
            LinearLayoutManager rvLy = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvLy.setAutoMeasureEnabled(true);
            mStylePromoRv.setLayoutManager(rvLy);
        }
        mStylePromoRv.setNestedScrollingEnabled(false);
        mStylePromoRv.setHasFixedSize(false);
        // A product tap opens the product page and sends an ecommerce click under the list name
        // screen name plus _youmayalsolike, e.g. Fashion_youmayalsolike. It also sends a
        // KafkaUtils select-item event built from the Pi product's price object, with the id,
        // name, brand and category copied in. A tap on the promo link opens that link.
        mHeaderYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct prod, int position) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    if (prod != null && !TextUtils.isEmpty(prod.code)) {
                        ProductDetailFragment f = new ProductDetailFragment();
                        f.setProductId(prod.code);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                        String listName = getGAScreenName() + "_youmayalsolike";
                        GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                                DataLayer.mapOf("list",listName), GTMUtils.ecommRecommendProduct(listName, position, prod)
                        );
                        // Kafka
                        OCCProduct p = prod.getOccProductPrice();
                        p.setId(prod.getCode());
                        p.setName(prod.getName());
                        p.setBrandName(prod.getBrandName());
                        p.setPrimaryCatCode(prod.getPrimaryCatCode());
                        KafkaUtils.pingSelectItem(getActivity(), p, position, "", 1,listName);
                    }
                }
            }

            @Override
            public void urlClicked(PiProduct prod) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    if (prod != null && !TextUtils.isEmpty(prod.getPromoLink())) {
                        Activity a = getActivity();
                        if (a == null) {
                            return;
                        }
                        DeeplinkExecutor.Create(a, DeeplinkParser.Parse(prod.getPromoLink())).setAllowExternalBrowser(true).execute();


                    }
                }
            }
         });



        // A tab tap fetches the tapped category. The analytics event uses getCurrentGATabName,
        // which reads the adapter's selected code at that moment.
        mBreadNavAdapter = new FashionLandingBreadNavAdapter();
        mBreadNavAdapter.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                fetchMainCate(mBreadNavAdapter.getItem(position).mainCatCode);

                String code = mBreadNavAdapter.getItem(position).mainCatCode;
                // GA
                GTMUtils.pingEvent(getActivity(), getCurrentGATabName(), getTabName(code), "Tab", 0);
            }
        });
        mBreadNavRv.setAdapter(mBreadNavAdapter);

        mPromoSlotAdapter = new FashionLandingPromoSlotAdapter();
        mPromoSlotAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null) {
                    return;
                }
                // The promo slot ping uses the action Promotion_Slot_ plus the position, e.g.
                // Promotion_Slot_0 for the first slot.
                ImageComponent promoBanner = mPromoSlotAdapter.getItem(position);
                DeeplinkExecutor.Create(a, DeeplinkParser.Parse(promoBanner.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                // GA
                GTMUtils.pingEvent(a, getCurrentGATabName(), "Promotion_Slot_" + position, promoBanner.clickThroughUrl, 0);
            }
        });
        mPromoSlotRv.setAdapter(mPromoSlotAdapter);

        // A product tap runs the show-product handler and pings New_In_ plus the position, with
        // primaryCatCode_id as the label; for example position 2 gives New_In_2.
        mNewArrivalAdapter = new FashionLandingProductBriefAdapter(getActivity());
        mNewArrivalAdapter.setMaxCount(BRIEF_LIST_MAX_COUNT);
        mNewArrivalAdapter.setProductClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mDefaultShowProductHandler != null) {
                    mDefaultShowProductHandler.setArgument(product).run();
                }

                // GA
                String gaAction = "New_In_" + position;
                String gaTabName = getCurrentGATabName();
                String gaProductId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), gaTabName, gaAction, gaProductId, 0);

            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                if (mDefaultShowPromotionHandler != null) {
                    mDefaultShowPromotionHandler.setArgument(product).run();
                }

                // A threshold promotion with a code adds only an analytics event such as New_In_2_
                // followed by the code. Otherwise a bulky purchase promotion also opens the
                // product page, after the promotion handler has already run.
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    // GA
                    String gaAction = String.format("New_In_%d_%s", position, product.getThresholdPromotion().code);
                    String gaTabName = getCurrentGATabName();
                    String gaProductId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                    GTMUtils.pingEvent(getActivity(), gaTabName, gaAction, gaProductId, 0);
                } else if (product.getBulkyPurchasePromotion() != null){
                    ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                    productDetailFragment.setProductId(product.getId());
                    // activity is the one captured at the start of onCreateView.
                    FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID, productDetailFragment, true,
                            false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            }
        });
        mNewArrivalRv.setAdapter(mNewArrivalAdapter);

        // Same handling as the new-arrival row, but the actions start with Sale_ instead of
        // New_In_.
        mPromoSaleAdapter = new FashionLandingProductBriefAdapter(getActivity());
        mPromoSaleAdapter.setMaxCount(BRIEF_LIST_MAX_COUNT);
        mPromoSaleAdapter.setProductClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mDefaultShowProductHandler != null) {
                    mDefaultShowProductHandler.setArgument(product).run();
                }

                // GA
                String gaAction = "Sale_" + position;
                String gaTabName = getCurrentGATabName();
                String gaProductId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), gaTabName, gaAction, gaProductId, 0);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                if (mDefaultShowPromotionHandler != null) {
                    mDefaultShowPromotionHandler.setArgument(product).run();
                }
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    // GA
                    String gaAction = String.format("Sale_%d_%s", position, product.getThresholdPromotion().code);
                    String gaTabName = getCurrentGATabName();
                    String gaProductId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                    GTMUtils.pingEvent(getActivity(), gaTabName, gaAction, gaProductId, 0);
                } else if (product.getBulkyPurchasePromotion() != null){
                    ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                    productDetailFragment.setProductId(product.getId());
                    FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID, productDetailFragment, true,
                            false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            }
        });
        mPromoSaleRv.setAdapter(mPromoSaleAdapter);

        mTopPickAdapter = new FashionLandingTopPickAdapter();
        mTopPickAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null) {
                    return;
                }

                ImageComponent topPick = mTopPickAdapter.getItem(position);
                DeeplinkExecutor.Create(a, DeeplinkParser.Parse(topPick.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                // GA
                GTMUtils.pingEvent(a, getCurrentGATabName(), "Top_Picks", topPick.clickThroughUrl, 0);
            }
        });
        mTopPickRv.setAdapter(mTopPickAdapter);

        mPromoBannerAdapter = new FashionLandingPromoBannerAdapter();
        mPromoBannerAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null) {
                    return;
                }

                ImageComponent promoBanner = mPromoBannerAdapter.getItem(position);
                DeeplinkExecutor.Create(a, DeeplinkParser.Parse(promoBanner.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                // GA
                GTMUtils.pingEvent(a, GAUtils.COMMON_ZONE_FASHION, "Promotion_Bottom", promoBanner.clickThroughUrl, 0);
            }
        });
        mPromoBannerRv.setAdapter(mPromoBannerAdapter);

        // A product tap opens the product page and a review tap opens the comprehensive review
        // page. Both ping under the common fashion zone with the position and primaryCatCode_id.
        mFashionReviewAdapter = new LandingCommonReviewV2Adapter(LandingCommonReviewV2Adapter.MODE_FASHION);
        mFashionReviewAdapter.setListener(new LandingCommonReviewV2Adapter.CommonReviewListener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                productDetailFragment.setProductId(product.getId());
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, productDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_FASHION,
                        "Product_Reviews_PDP_Main_" + position, String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                ComprehensiveReviewFragment mComprehensiveReviewFragment = new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, mComprehensiveReviewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_FASHION,
                        "Product_Reviews_All_Main_" + position, String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0);
            }
        });
        mReviewRv.setAdapter(mFashionReviewAdapter);

        // A brand tap needs a non-empty click-through. It pings Brand_ plus the position and, when
        // the item has an mMabsRefId, also sends a famous-brand promotion click.
        mHotBrandAdapter = new FashionLandingHotBrandAdapter();
        mHotBrandAdapter.setListener(new RecyclerOnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null) {
                    return;
                }

                ImageComponent brand = mHotBrandAdapter.getItem(position);
                if (brand == null){
                    return;
                }
                String url = brand.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(a, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                // GA
                String tabName = GAUtils.COMMON_ZONE_FASHION;
                String actionName = "Brand_" + position;
                GTMUtils.pingEvent(a, tabName, actionName, url, 0);
                ImageComponent imageComponent = mHotBrandAdapter.getItem(position);
                if (imageComponent != null && !StringUtils.isNullOrEmpty(imageComponent.mMabsRefId)) {
                    GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.CLICK, GTMUtils.PromoType.FAMOUS_BRAND, url, imageComponent.mMabsRefId, position, "",true);
                }
            }
        });
        mHotBrandRv.setAdapter(mHotBrandAdapter);

        // Same as the hot brand row, except the promotion click is typed as a recommended brand.
        mRecommendBrandAdapter = new FashionLandingRecommendBrandAdapter();
        mRecommendBrandAdapter.setListener(new RecyclerOnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null) {
                    return;
                }

                ImageComponent brand = mRecommendBrandAdapter.getItem(position);
                if (brand == null){
                    return;
                }
                String url = brand.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(a, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                // GA
                String tabName = GAUtils.COMMON_ZONE_FASHION;
                String actionName = "Brand_" + position;
                GTMUtils.pingEvent(a, tabName, actionName, url, 0);
                ImageComponent imageComponent = mRecommendBrandAdapter.getItem(position);
                if (imageComponent != null && !StringUtils.isNullOrEmpty(imageComponent.mMabsRefId)) {
                    GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.CLICK, GTMUtils.PromoType.RECOMMENDED_BRAND, url, imageComponent.mMabsRefId, position, "",true);
                }
            }
        });
        mRecommendBrandRv.setAdapter(mRecommendBrandAdapter);
        //Mechanic Review
        setupMechanicReviewView();
        // store of the day
        setupStoreOfTheDayView();
        //mechanic banner
        setupMechanicBannerView();
        // A style promo tap opens its click-through and pings Style_Promotion_Banners_ plus the
        // position under the current tab name.
        mStylePromoAdapter = new FashionLandingStylePromoAdapter();
        mStylePromoAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null) {
                    return;
                }

                ImageComponent stylePromo = mStylePromoAdapter.getItem(position);
                DeeplinkExecutor.Create(a, DeeplinkParser.Parse(stylePromo.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                // GA
                GTMUtils.pingEvent(a, getCurrentGATabName(), "Style_Promotion_Banners_"+ position, stylePromo.clickThroughUrl, 0);
            }
        });
        mStylePromoRv.setAdapter(mStylePromoAdapter);

        //mall gallery
        mContentMallSliderAdapter = new MallSliderAdapter(activity);
        mContentMallSliderAutoGalleryHelper = new AutoGalleryHelper(mContentMallSlider, mContentMallSliderAdapter, MALL_SILDER_AUTO_INTERVAL);

        // Slider height is the screen width divided by 2.16; for example 1080 px gives 500 px. The
        // adapter and the gallery's layout params both use this size.
        final int screenWidth = ScreenUtils.getScreenWidth();
        mScrollView.setListener(new HKTVNestedScrollView.Listener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Scrolling down, where t grows so oldt - t is negative, minimizes a live show
                // that is in content-menu-bar mode. The back-to-top button follows the scroll
                // view's show and hide callbacks.
                ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
                if (container != null) {
                    ILiveShowView lsv = container.getLiveShowView();
                    if (oldt - t < 0 && lsv != null && lsv.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {
                        lsv.minimize();
                    }
                }
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }
        });

        // With the 2018 scrolling behavior, the zone tab spacers are shown. The header also gets a
        // negative bottom margin equal to the combined tab height, and the same height is given to
        // the behavior as the bread-nav height.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams()).getBehavior();
        if (behavior instanceof HKTVScrollingViewBehavior) {
            mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
            mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
            mNavBarTitleSpaceHolder.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams appBarHeaderLayoutParams = mAppBarHeader.getLayoutParams();
            if (appBarHeaderLayoutParams instanceof AppBarLayout.LayoutParams) {
                ((AppBarLayout.LayoutParams) appBarHeaderLayoutParams).bottomMargin = -(int) getSafeDimen(R.dimen.content_zone_tab_2018_icon_fashion_combine_height);
            }

            ((HKTVScrollingViewBehavior) behavior).setBreadNavHeight(getSafeDimen(R.dimen.content_zone_tab_2018_icon_fashion_combine_height));
        }

        // Scrolls to the top and also expands the app bar, so a collapsed header comes back.
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScrollView != null) {
                    mScrollView.backToTop();
                }
                if (mAppBarLayout != null) {
                    mAppBarLayout.setExpanded(true, true);
                }
            }
        });
        mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mContentLandingCampaignBanner);
        // A failed campaign banner fetch sets mLandingTopBannerShow.
        mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
            @Override
            public void onSuccess() {
                if (!mLandingTopBannerShow) {
                    Activity activity = getActivity();
                    if (activity == null){
                        return;
                    }
                }
            }

            @Override
            public void onFailure() {
                mLandingTopBannerShow = true;
            }
        });

        mPingedSliderUrl = new ArrayList<>();
        mContentMallSliderAdapter.setWidth(screenWidth);
        mContentMallSliderAdapter.setHeight((int) (screenWidth / 2.16f));
        mContentMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        // Opens PromoEnlargeActivity with the promo list and the current index under request code
        // 200, then pings a zoom-in for the current item.
        mContentMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int index = mContentMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mContentMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, index);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(mContentMallSliderAdapter.getItem(index));
            }
        });

        mContentMallSlider.setAdapter(mContentMallSliderAdapter);
        mContentMallSlider.setSpacing(0);
        mContentMallSlider.setUnselectedAlpha(1.0f);
        mContentMallSlider.getLayoutParams().width = screenWidth;
        mContentMallSlider.getLayoutParams().height = (int) (screenWidth / 2.16f);

        // Selection updates the 1-based indicator and the auto-gallery helper. An impression is
        // pinged only while this page is topmost, the slider is visible and the item has a
        // click-through.
        mContentMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mContentMallSliderPageIndicator.setCurrentPage(i + 1);
                if (null != mContentMallSliderAutoGalleryHelper) {
                    mContentMallSliderAutoGalleryHelper.onSelectedChange(i);
                }

                final MallSliderAdapter.Data item = mContentMallSliderAdapter.getItem(i);
                if (isOnTopmost() && isViewOnWindow(mContentMallSlider) && item != null && !StringUtils.isNullOrEmpty(item.clickThroughUrl)) {
                    pingGaSliderAImpression(item, i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A slider tap opens the item's URL when it has one, but the click ping is sent for any
        // non-null item.
        mContentMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity a = getActivity();
                if (a == null) {
                    return;
                }

                MallSliderAdapter.Data item = mContentMallSliderAdapter.getItem(i);
                if (item == null) {
                    return;
                }
                String url = item.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(url)) {
                    DeeplinkExecutor.Create(a, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderAClick(item, i);

            }
        });

        // Button 1 opens its URL and, when banner data is present, pings a top-banner promotion
        // click. Button 2 only opens its URL.
        mContentLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                if (mContentLandingCampaignBanner != null && mContentLandingCampaignBanner.getBannerData() != null) {
                    String id = mContentLandingCampaignBanner.getBannerData().mabsRefId;
                    GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.CLICK, GTMUtils.PromoType.TOP_BANNER, mContentLandingCampaignBanner.getBannerData());
                }
            }

            @Override
            public void onButton2Click(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null){
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }
        });

        // Impression tracker that runs on every app bar offset change. Each section that is not
        // yet counted and is now visible is pinged once and flagged. The brand rows instead get a
        // scroll listener whose pingGA sends brand views. Calling onScrolled(rv, 0, 0) runs it
        // once right away, without waiting for a scroll. The listener removes itself once all nine
        // flags are true.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (!mIsMerchanicViewShow && isViewOnWindow(mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    mIsMerchanicViewShow = true;
                }
                if (!mIsStoreOfTheDayShow && isViewOnWindow(sdvStoreOfTheDayView)) {
                    sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    mIsStoreOfTheDayShow = true;
                }
                if (!mIsCountdownViewShow && isViewOnWindow(cdvCountDownView)) {
                    cdvCountDownView.pingEnhancedEcommerceTag();
                    mIsCountdownViewShow = true;
                }
                if (!mIsMechanicBannerShow && isViewOnWindow(mbvMechanicBannerView)) {
                    mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    mIsMechanicBannerShow = true;
                }
                if(!mThankfulTopTenShow && isViewOnWindow(thankfulTopTenView)){
                    thankfulTopTenView.pingProductImpression();
                    mThankfulTopTenShow = true;
                }

                // The O2O ping also needs mO2OBanner, which setupO2OBanner sets only for a banner
                // that has an image.
                if(!mO2ObannerShow && isViewOnWindow(mHeaderO2OBanner) && mO2OBanner != null){
                    pingO2OBannerEnhancedEcomTag(mO2OBanner);
                    mO2ObannerShow = true;
                }

                if (!mFamousBrandShow && isViewOnWindow(mHotBrandRv)) {
                    mFamousBrandShow = true;
                    mHotBrandOnScrollListener = new LandingBrandOnScrollListener(
                            (LandingBrandAdapter) mHotBrandRv.getAdapter(),
                            (LinearLayoutManager) mHotBrandRv.getLayoutManager());
                    mHotBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, ImageComponent data) {
                            GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.FAMOUS_BRAND, data.clickThroughUrl, data.mMabsRefId,index, "",true);
                        }
                    });
                    mHotBrandRv.addOnScrollListener(mHotBrandOnScrollListener);
                    mHotBrandOnScrollListener.onScrolled(mHotBrandRv, 0, 0);
                }
                if (!mRecommendBrandShow && isViewOnWindow(mRecommendBrandRv)) {
                    mRecommendBrandShow = true;
                    mRecommendedBrandOnScrollListener = new LandingBrandOnScrollListener(
                            (LandingBrandAdapter) mRecommendBrandRv.getAdapter(),
                            (LinearLayoutManager) mRecommendBrandRv.getLayoutManager());
                    mRecommendedBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, ImageComponent data) {
                            GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.RECOMMENDED_BRAND, data.clickThroughUrl, data.mMabsRefId, index, "",true);
                        }
                    });
                    mRecommendBrandRv.addOnScrollListener(mRecommendedBrandOnScrollListener);
                    mRecommendedBrandOnScrollListener.onScrolled(mRecommendBrandRv, 0, 0);
                }
                if (mIsMerchanicViewShow && mIsStoreOfTheDayShow && mIsCountdownViewShow && mIsLiveDataShow && mIsMechanicBannerShow && mThankfulTopTenShow && mO2ObannerShow && mFamousBrandShow && mRecommendBrandShow) {
                    mAppBarLayout.removeOnOffsetChangedListener(this);
                }
            }
        });

        // A negative offset means the app bar is partly collapsed. A live show in content-menu-bar
        // mode is then minimized.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
                if (container != null) {
                    ILiveShowView lsv = container.getLiveShowView();
                    if (i < 0 && lsv != null && lsv.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {
                        lsv.minimize();
                    }
                }
            }
        });

        // Auto paging starts here, and the slider then jumps to the remembered position plus one.
        // onResume and onWillShow restart the paging later.
        mContentMallSliderAutoGalleryHelper.start();

        if (mContentMallSlider != null) {
            mContentMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_FASHION") + 1);
        }
        // The screen ping and the page-view tracking are sent each time the view is created.
        GTMUtils.pingScreen(this);
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return view;
    }



    /**
     * Detaches the brand scroll listeners added lazily by the impression tracker. They stay null
     * when their rows never became visible.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHotBrandOnScrollListener != null) {
            mHotBrandRv.removeOnScrollListener(mHotBrandOnScrollListener);
        }
        if (mRecommendedBrandOnScrollListener != null) {
            mRecommendBrandRv.removeOnScrollListener(mRecommendedBrandOnScrollListener);
        }
    }

    /**
     * Promotion ping for the O2O banner, used by the impression tracker. A null banner sends
     * nothing.
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner banner) {
        if (banner != null) {
            GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.CLICK,
                    GTMUtils.PromoType.O2O_BANNER, banner);
        }
    }

    @Override
    protected void requireLazyLoadData() {

    }

    /**
     * Stores the code for updateDefaultMainCats and, if the bread nav already has items, selects
     * the matching tab and scrolls to it. The search runs from the last item to the first. With no
     * match, or with a null code, mainCat ends up as item 0 and position stays 0, so the first tab
     * is selected. No category fetch starts here.
     */
    public void setCategoryCode(String cateCode) {
        mCategoryCode = cateCode;
        if(mBreadNavAdapter !=null && mBreadNavAdapter.getItemCount() > 0) {
            int cnt = mBreadNavAdapter.getItemCount();
            int position = 0;
            FashionLandingV2.MainCat mainCat = mBreadNavAdapter.getItem(position);
            for (int i = cnt - 1; i >= 0 && mCategoryCode != null; i--) {
                mainCat = mBreadNavAdapter.getItem(i);
                if (mainCat.mainCatCode.equalsIgnoreCase(mCategoryCode)) {
                    position = i;
                    break;
                }
            }
            mBreadNavAdapter.setSelectedCateCode(mainCat.mainCatCode);
            mBreadNavRv.scrollToPosition(position);
        }
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return null;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView(){
        return mLiveShowContentMenuBarModeReversedSpaceView;
    }

    /**
     * Shows the O2O banner only when it has an image url. The click-through comes from the upper
     * button and is empty when that button has none. A banner without an image hides the view and
     * marks its impression done.
     */
    public void setupO2OBanner(LandingCampaignBanner banner) {
        if (banner != null && banner.image != null && !StringUtils.isNullOrEmpty(banner.image.url)) {
            mO2OBanner = banner;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(banner.image.url), mHeaderO2OBanner);
            if (banner.upperButton != null && !StringUtils.isNullOrEmpty(banner.upperButton.clickThroughUrl)){
                mO2OBannerClickThrough = banner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (!StringUtils.isNullOrEmpty(mO2OBannerClickThrough)){
                        DeeplinkExecutor
                                .Create(activity, DeeplinkParser.Parse(mO2OBannerClickThrough))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if (mO2OBanner != null) {
                        GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.CLICK, GTMUtils.PromoType.O2O_BANNER, mO2OBanner);
                    }
                }
            });
            mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

    }

    @Override
    protected Bundle storeState(Bundle saveState, Bundle loadState) {
        return super.storeState(saveState, loadState);
    }
}
