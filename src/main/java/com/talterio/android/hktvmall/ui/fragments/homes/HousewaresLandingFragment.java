package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen for the housewares zone. The fragment receives caller results through
 * CallerCallback, promo-banner clicks through ClickHeaderPromoBannerListener and app events
 * through HKTVmallEvent.Listener.
 */
public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {


    /**
     * Pink box section thresholds. The A, B and C values rise from 3 to 7 to 20. They are kept in
     * that order, so any new value should keep the sequence increasing.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;
    /**
     * Recently viewed products are read with a single request for page 0 of 50 codes. Codes beyond
     * the first 50 are never read by this request.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;

    private static final String TAG = "HousewaresLandingFragment";

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_HOUSEWARES;

    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Keys for the saved-state bundle. These keys are short, so renaming one orphans values
     * already written under the old name. Each key must also stay unique among A to E, or one
     * restored value will overwrite another.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    // Mall slider auto gallery configuration
    private static final int MALL_SILDER_AUTO_INTERVAL = 8 * 1000;

    // Row limits for the mix and match and sku promotions
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * At most 100 SKU promotion rows, compared with 12 for mix and match, so the two lazy loads
     * run to very different lengths.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;

    // OCC/community/editor picks
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Editor picks are fetched from offset 0 with a limit of 10.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    // OCC/search
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    /**
     * Top products shows only the first 3 search results from offset 0.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    /**
     * The thankful top ten search has its own offset and limit from the top products search,
     * because it is a separate search with its own caller and parser.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;

    /**
     * Guard flag for an in-flight request, so that overlapping landing loads can be refused while
     * one is pending.
     */
    private boolean mCalling = false;
    /**
     * A value of -1 means no lazy-load page has been taken yet. Restoring it from the bundle lets
     * loading continue where it stopped rather than starting again.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once set, this stops further mix and match lazy loads. The flag is written by the inner
     * classes through the static setter.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private boolean mEnlargeOnClick = false;

    // OCC Callers & parsers
    private GetHousewaresLandingCaller mGetHousewaresLandingCaller;
    /**
     * The landing caller and parser are paired, and the result is read from the parser registered
     * for the same caller.
     */
    private GetHousewaresLandingParser mGetHousewaresLandingParser;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private GetHousewaresMixAndMatchPromotionParser mGetHousewaresMixAndMatchPromotionParser;

    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private GetHousewaresSkuPromotionParser mGetHousewaresSkuPromotionParser;

    private Bundle mBundle;
    /**
     * Slider data that has already been reported, kept so the same slides are not reported again.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    @BindView
    protected LandingRecyclerView mMainRv;

    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    // GetEditorPickCaller
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Defaults to an empty string rather than null, so the query can be formatted or saved without
     * a null check. A hot category query takes the form of HOT_CATEGORY_QUERY_FORMAT, so category
     * "x" becomes "::category:x".
     */
    private String mTopProductsSearchQuery = "";
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    /**
     * A second search caller and parser pair, so the thankful top ten results never mix with the
     * top products results.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private String mThankfulTopTenSearchQuery = "";


    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Per-section visibility flags. All start false, and each one is switched on only when the
     * data for its section arrives. The inner classes read and write them through the static
     * accessors below.
     */
    private boolean mIsReviewShow = false;
    private boolean mIsStoreContentShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    @BindView
    protected HKTVTextView mBackToTop;

    // FlashSale API V3
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Header section of the landing list. The inner classes reach it through getLandingHeader.
     */
    private LandingHeader mLandingHeader;

    // Countdown Timer
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    // Recommend Brand API
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    // Mechanic Review
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    // Famous Brand API
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    // Mech Center Banner
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    // Mall Slider
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mHeaderMallSliderAdapter;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    // Live data
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    // O2O Banner
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    // FlashSaleRevamp view
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    /**
     * Raw Observer types. They are held as fields so that the same instances can be removed from
     * the LiveData later.
     */
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    // PI landing products
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    /**
     * Latest PI recommendation, set from outside through setPiPDPRecommend.
     */
    private PiPDPRecommend mPiPDPRecommend;

    private LiveDataScrollHelper liveDataScrollHelper;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;


    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;

    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;

    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    // Pink Box Personalization
    private List<PinkBoxView> mPinkBoxViewList;

    /**
     * Each flag records whether a section has already been scrolled into view. This keeps the
     * personalized load for sections B and C from repeating on every scroll.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;

    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Callers deferred until they can be run. This list is created eagerly, so it is never null.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Records whether state was restored from a bundle. When it was, the lazy-load positions
     * should come from the bundle and not from their defaults.
     */
    private boolean mHasSavedState;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * These flags coordinate the hero show and video card behavior across visibility changes. A
     * closed mini hero show stays closed until the user reopens it.
     */
    private boolean actionInOnWillShow = false;
    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Package-visible, so the inner classes can check whether the user has scrolled or the page
     * should jump to flash sale.
     */
    boolean manuallyScrolled = false;

    boolean toFlashSale = false;

    // Static accessors used by the fragment's inner classes
    static MallSliderAdapter getHeaderMallSliderAdapter(HousewaresLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static void setIsMechanicBannerShow(HousewaresLandingFragment fragment, boolean mIsMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mIsMechanicBannerShow;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(HousewaresLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setIsMerchanicViewShow(HousewaresLandingFragment fragment, boolean mIsMerchanicViewShow) {
        fragment.mIsMerchanicViewShow = mIsMerchanicViewShow;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(HousewaresLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static void setIsReviewShow(HousewaresLandingFragment fragment, boolean mIsReviewShow) {
        fragment.mIsReviewShow = mIsReviewShow;
    }

    static HeroShowViewModel getHeroShowViewModel(HousewaresLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void setIsStoreContentShow(HousewaresLandingFragment fragment, boolean mIsStoreContentShow) {
        fragment.mIsStoreContentShow = mIsStoreContentShow;
    }

    static boolean getHotCategoryShow(HousewaresLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static void setIsStoreOfTheDayShow(HousewaresLandingFragment fragment, boolean mIsStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = mIsStoreOfTheDayShow;
    }

    static boolean getIsCountdownViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static void setLazyLoadMixAndMatchEnded(HousewaresLandingFragment fragment, boolean mLazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = mLazyLoadMixAndMatchEnded;
    }

    static boolean getIsFlashSaleViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static void setLazyLoadSkuEnded(HousewaresLandingFragment fragment, boolean mLazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = mLazyLoadSkuEnded;
    }

    static boolean getIsHeaderAdvancePromotionBoxShow(HousewaresLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static void setMechanicDividerShow(HousewaresLandingFragment fragment, boolean mMechanicDividerShow) {
        fragment.mMechanicDividerShow = mMechanicDividerShow;
    }

    static boolean getIsLiveDataShow(HousewaresLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static void setO2ObannerShow(HousewaresLandingFragment fragment, boolean mO2ObannerShow) {
        fragment.mO2ObannerShow = mO2ObannerShow;
    }

    static boolean getIsMechanicBannerShow(HousewaresLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static void setPiPDPRecommend(HousewaresLandingFragment fragment, PiPDPRecommend mPiPDPRecommend) {
        fragment.mPiPDPRecommend = mPiPDPRecommend;
    }

    static boolean getIsMerchanicViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static void setPremiumStoresShow(HousewaresLandingFragment fragment, boolean mPremiumStoresShow) {
        fragment.mPremiumStoresShow = mPremiumStoresShow;
    }

    static boolean getIsReviewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static void setRecommendBrandShow(HousewaresLandingFragment fragment, boolean mRecommendBrandShow) {
        fragment.mRecommendBrandShow = mRecommendBrandShow;
    }

    static boolean getIsStoreContentShow(HousewaresLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static void setStoreVoucherShow(HousewaresLandingFragment fragment, boolean mStoreVoucherShow) {
        fragment.mStoreVoucherShow = mStoreVoucherShow;
    }

    static boolean getIsStoreOfTheDayShow(HousewaresLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static void setThankfulTopTenShow(HousewaresLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(HousewaresLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    /**
     * Forwards to ScrollToFlashSale. The argument tells it whether this fragment is currently the
     * topmost one.
     */
    static void callScrollToFlashSale(HousewaresLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(HousewaresLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    /**
     * Appends one mix and match promotion block to the list, and is used when a lazy-load page
     * arrives.
     */
    static void callAppendMnmPromo(HousewaresLandingFragment fragment, HousewaresMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    static LandingHeader getLandingHeader(HousewaresLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    /**
     * Appends SKUs from a PI recommendation to the list.
     */
    static void callAppendPiSku(HousewaresLandingFragment fragment, PiPDPRecommend recommend) {
        fragment.appendPiSku(recommend);
    }

    static HousewaresLandingRecyclerAdapter getLandingRecyclerAdapter(HousewaresLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static void callAppendSkuPromo(HousewaresLandingFragment fragment, HousewaresSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

    /**
     * Returns -1 until the first mix and match page has been loaded.
     */
    static int getLazyLoadMixAndMatchCurrentIndex(HousewaresLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    /**
     * Runs a promotion search with the given query string.
     */
    static void callExcuteSearchPromotion(HousewaresLandingFragment fragment, String s) {
        fragment.excuteSearchPromotion(s);
    }

}
