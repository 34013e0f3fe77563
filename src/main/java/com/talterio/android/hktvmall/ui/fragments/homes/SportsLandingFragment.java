package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SportsMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SportsSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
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

public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener{

    private static final String TAG = "SportsFragment";
    /**
     * Recently viewed products are fetched as one search page: page 0 with up to 50 results.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_SPORTS;

    @BindView protected HKTVTextView mBackToTop;

    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    /**
     * Auto-scroll period for the header slider, in milliseconds (8000 ms is 8 seconds).
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    @BindView protected LandingRecyclerView mMainRv;
    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;

    private GetSportsLandingParser mGetSportsLandingParser;
    private GetSportsLandingCaller mGetSportsLandingCaller;

    private GetSportsMixAndMatchPromotionParser mGetSportsMixAndMatchPromotionParser;
    private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;

    private GetSportsSkuPromotionParser mGetSportsSkuPromotionParser;
    private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiPDPRecommend mPiPDPRecommend;

    /**
     * The top-ten block asks the search for results 0 to 9, at offset 0 with a limit of 10.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * The editor-pick reviews use the same window of offset 0 and limit 10.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;

    private Bundle mBundle;
    private boolean mCalling = false;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    /**
     * Lazy-load cursors for the mix-and-match and SKU promotion rows. -1 means no page has been
     * fetched yet, so the first request uses index 0. The "ended" flags stop any further requests
     * once a feed has run out. Save and restore the index and its ended flag together, or a
     * restored fragment may refetch or skip rows.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    /**
     * Bundle keys for saving lazy-load progress and the top-products query across recreation. The
     * single letters only need to be unique within this fragment's bundle. Changing one orphans
     * any state already saved under the old key.
     */
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";

    /**
     * Upper bounds on how many SKU promotion rows and mix-and-match promotion rows the landing
     * list holds.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private boolean mEnlargeOnClick = false;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    /**
     * Visibility flags for each optional landing section. They start false, so a section stays
     * hidden until its data has been loaded and the flag is set.
     */
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Builds a category filter query from a category code. For example, a code of "sports" gives
     * "::category:sports".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    /**
     * Position of the advance promotion box whose enlarged slider image was clicked. -1 means none
     * is pending.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    /**
     * Marks that work is deferred until the fragment is about to be shown.
     */
    private boolean actionInOnWillShow = false;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    /**
     * Product-count breakpoints for the personalized pink box sections, in ascending order: 3 for
     * A, 7 for B, 20 for C. Keep them ascending so each section starts after the one before it.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;
    /**
     * The top-products search takes only the first three results, starting at offset 0.
     */
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private List<PinkBoxView> mPinkBoxViewList;
    /**
     * Each of these flags records that its pink box section has already been scrolled into view,
     * so the one-time handling runs only once per fragment instance.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Both queries start empty rather than null, so they can be compared or stored in the bundle
     * without a null check.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private LiveDataParser liveDataParser;

    private LiveDataCaller liveDataCaller;

    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private HeroShowRepository mHeroShowRepository;

    private HeroShowViewModel mHeroShowViewModel;
    private LiveDataScrollHelper liveDataScrollHelper;

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    private List<MallSliderAdapter.Data> mPingedSliderData;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;

    private LiveShowViewModel mLiveShowViewModel;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private ProductRecommendationsRepository mProductRecommendationsRepository;

    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private boolean mHasSavedState;

    /**
     * Callers started while the fragment cannot handle results are kept here to be run later. The
     * list starts empty, never null.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    boolean manuallyScrolled = false;

    boolean toFlashSale = false;

    /**
     * Remembers that the user closed the mini hero show, so it is not shown again on its own.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

    private boolean isShowVideoCardSlider = false;

    private boolean isKeepToHeroShowAPI = false;

    /**
     * Opens the product page from a bare SKU id string.
     */
    private void gotoProduct(String sku) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(sku, getFragmentActivity());
    }

    /**
     * Opens the product page from a full product object.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    // Static accessors to the fragment's state for its inner classes and callbacks.

    static MallSliderAdapter getHeaderMallSliderAdapter(SportsLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    /**
     * The two-argument helpers below take the fragment explicitly. This lets static inner classes
     * and callbacks read and write its state without holding an implicit outer reference.
     */
    static void setHeaderAdvancePromotionBoxShow(SportsLandingFragment fragment, boolean mIsHeaderAdvancePromotionBoxShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = mIsHeaderAdvancePromotionBoxShow;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(SportsLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setMechanicBannerShow(SportsLandingFragment fragment, boolean mIsMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mIsMechanicBannerShow;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(SportsLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static void setMerchanicViewShow(SportsLandingFragment fragment, boolean mIsMerchanicViewShow) {
        fragment.mIsMerchanicViewShow = mIsMerchanicViewShow;
    }

    static HeroShowViewModel getHeroShowViewModel(SportsLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void setReviewShow(SportsLandingFragment fragment, boolean mIsReviewShow) {
        fragment.mIsReviewShow = mIsReviewShow;
    }

    static boolean isHotCategoryShow(SportsLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static void setStoreContentShow(SportsLandingFragment fragment, boolean mIsStoreContentShow) {
        fragment.mIsStoreContentShow = mIsStoreContentShow;
    }

    static boolean isCountdownViewShow(SportsLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static void setStoreOfTheDayShow(SportsLandingFragment fragment, boolean mIsStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = mIsStoreOfTheDayShow;
    }

    static boolean isFlashSaleViewShow(SportsLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    /**
     * Set true once the mix-and-match feed returns no more rows, so lazy loading stops requesting
     * pages.
     */
    static void setLazyLoadMixAndMatchEnded(SportsLandingFragment fragment, boolean mLazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = mLazyLoadMixAndMatchEnded;
    }

    static boolean isHeaderAdvancePromotionBoxShow(SportsLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    /**
     * Set true once the SKU promotion feed is exhausted, for the same reason.
     */
    static void setLazyLoadSkuEnded(SportsLandingFragment fragment, boolean mLazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = mLazyLoadSkuEnded;
    }

    static boolean isLiveDataShow(SportsLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static void setMechanicDividerShow(SportsLandingFragment fragment, boolean mMechanicDividerShow) {
        fragment.mMechanicDividerShow = mMechanicDividerShow;
    }

    static boolean isMechanicBannerShow(SportsLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static void setO2ObannerShow(SportsLandingFragment fragment, boolean mO2ObannerShow) {
        fragment.mO2ObannerShow = mO2ObannerShow;
    }

    static boolean isMerchanicViewShow(SportsLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    /**
     * Stores the latest recommendation result so it can be appended or reused after the callback
     * returns.
     */
    static void setPiPDPRecommend(SportsLandingFragment fragment, PiPDPRecommend mPiPDPRecommend) {
        fragment.mPiPDPRecommend = mPiPDPRecommend;
    }

    static boolean isReviewShow(SportsLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static void setPremiumStoresShow(SportsLandingFragment fragment, boolean mPremiumStoresShow) {
        fragment.mPremiumStoresShow = mPremiumStoresShow;
    }

    static boolean isStoreContentShow(SportsLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static void setRecommendBrandShow(SportsLandingFragment fragment, boolean mRecommendBrandShow) {
        fragment.mRecommendBrandShow = mRecommendBrandShow;
    }

    static boolean isStoreOfTheDayShow(SportsLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static void setStoreVoucherShow(SportsLandingFragment fragment, boolean mStoreVoucherShow) {
        fragment.mStoreVoucherShow = mStoreVoucherShow;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(SportsLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static void setThankfulTopTenShow(SportsLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(SportsLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    /**
     * Forwards the top-most-fragment flag unchanged to the scroll routine.
     */
    static void callScrollToFlashSale(SportsLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    static LandingHeader getLandingHeader(SportsLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    /**
     * Lets callbacks append a mix-and-match promotion to the list through the fragment.
     */
    static void callAppendMnmPromo(SportsLandingFragment fragment, SportsMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    static SportsLandingRecyclerAdapter getLandingRecyclerAdapter(SportsLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    /**
     * Lets callbacks append recommended SKUs to the list through the fragment.
     */
    static void callAppendPiSku(SportsLandingFragment fragment, PiPDPRecommend recommend) {
        fragment.appendPiSku(recommend);
    }

    /**
     * Returns -1 until the first mix-and-match page has been requested.
     */
    static int getLazyLoadMixAndMatchCurrentIndex(SportsLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    /**
     * Lets callbacks append a SKU promotion to the list through the fragment.
     */
    static void callAppendSkuPromo(SportsLandingFragment fragment, SportsSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

}
