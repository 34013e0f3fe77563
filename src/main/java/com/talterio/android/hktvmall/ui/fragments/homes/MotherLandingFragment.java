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
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MotherMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MotherSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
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
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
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
 * Landing screen for the mother zone. It registers as the callback for its HKTVCaller requests,
 * listens for header promo banner clicks from PromoEnlargeActivity and for app-wide HKTVmallEvent
 * broadcasts.
 */
public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {
    private static final String TAG = "MotherFragment";
    /**
     * Format for the search query of a hot category, filled with a category code by String.format,
     * e.g. "shoes" gives "::category:shoes".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Keys for the lazy-load state saved in a Bundle. They are single letters, so any other key in
     * the same Bundle must not reuse "A" to "E", or the restored values would clash.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_MOTHER;

    /**
     * Scroll thresholds for the pink box personalized sections A, B and C. They must stay in
     * ascending order (3 < 7 < 20) so that each section is reached after the one before it.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;
    /**
     * The recently viewed search always asks for the first page (index 0) with up to 50 results.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;

    /**
     * Offset and limit pairs for the product requests of each section. The offsets are all 0, so
     * each section shows only the first page: 10 editor picks, 3 top products and 10 thankful top
     * ten items.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;

    /**
     * Auto-scroll interval of the mall sliders in milliseconds, so 8000 means 8 seconds per page.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Number of rows asked for per lazy-load page, 12 for mix-and-match promotions and 100 for SKU
     * promotions.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;

    private MotherLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;
    private Bundle mBundle;

    //Landing common layout
    private ImageComponent mBestDealsBannerObj;
    /**
     * Divider image shown between the mechanic sections. It is kept apart from
     * mMechcanicDividerShow, which says whether it is visible.
     */
    private ImageComponent mMechanicDividerObj;
    private LandingCampaignBanner mO2OBanner; //for O2O banner
    /**
     * Click-through target of the O2O banner, held apart from mO2OBanner.
     */
    private String mO2OBannerClickThrough;
    /**
     * Chooses between the video card slider and the hero show. isKeepToHeroShowAPI keeps the hero
     * show API in use.
     */
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    @BindView
    protected LandingRecyclerView mMainRv;

    @BindView
    protected HKTVTextView mBackToTop;

    /**
     * True once state has been saved, so a restore can read the lazy-load values back and not
     * start again from the first page.
     */
    private boolean mHasSavedState = false;

    //LiveData
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveDataScrollHelper liveDataScrollHelper;

    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiPDPRecommend mPiPDPRecommend;
    /**
     * Guards against starting a second PI landing product request while one is still in flight.
     */
    private boolean mCalling = false;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    /**
     * A second SearchProductCaller and parser pair for the thankful top ten list, so its results
     * do not mix with the top products search done by mSearchProductCaller.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private GetMotherLandingCaller mGetMotherLandingCaller;
    private GetMotherLandingParser mGetMotherLandingParser;
    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;
    private GetMotherMixAndMatchPromotionParser mGetMotherMixAndMatchPromotionParser;
    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;
    private GetMotherSkuPromotionParser mGetMotherSkuPromotionParser;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private HeroShowRepository mHeroShowRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;

    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    /**
     * Slider data that has already been sent as an impression ping, kept so it is not reported
     * twice.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private DefaultShowPromotionHandler mClickPromotionHandler;

    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    /**
     * Index of the last lazy-loaded page of mix-and-match and SKU promotions. The value -1 means
     * no page has been loaded yet. Once the matching Ended flag is true, no more pages are asked
     * for.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private boolean mEnlargeOnClick = false;

    /**
     * Visibility flags for each landing section. A flag becomes true once that section's data has
     * arrived and the section is added, so each section is shown only once per load.
     */
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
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
    private boolean mMechcanicDividerShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;

    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Set once the user has scrolled to pink box section B or C, so the personalization request
     * for that section is sent only the first time it is reached.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private List<PinkBoxView> mPinkBoxViewList;
    /**
     * Search queries start as an empty string and not null, so they can be saved to the Bundle and
     * compared without a null check.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Callers created before they can run. They are kept here so they can be started later, or
     * cancelled together.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Position of the advance promotion box whose slider image was tapped to enlarge. The value -1
     * means none.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * Set when the next onWillShow call must perform a queued action, such as scrolling to the
     * flash sale.
     */
    private boolean actionInOnWillShow = false;
    /**
     * Remembers that the user closed the mini hero show, so it is not shown again on its own.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    /**
     * Observers kept as fields so the same instances can be removed from mFlashSaleRevampViewModel
     * later.
     */
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    /**
     * Opens the product detail page by SKU id. The overload below takes a full OCCProduct object.
     */
    private void gotoProduct(String productId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(productId, getFragmentActivity());
    }

    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    // Static accessors for the fragment's private state, used by its inner classes
    static MallSliderAdapter getHeaderMallSliderAdapter(MotherLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static void setHeaderAdvancePromotionBoxShow(MotherLandingFragment fragment, boolean mIsHeaderAdvancePromotionBoxShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = mIsHeaderAdvancePromotionBoxShow;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(MotherLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setMechanicBannerShow(MotherLandingFragment fragment, boolean mIsMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mIsMechanicBannerShow;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(MotherLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static void setMerchanicViewShow(MotherLandingFragment fragment, boolean mIsMerchanicViewShow) {
        fragment.mIsMerchanicViewShow = mIsMerchanicViewShow;
    }

    static HeroShowViewModel getHeroShowViewModel(MotherLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void setReviewShow(MotherLandingFragment fragment, boolean mIsReviewShow) {
        fragment.mIsReviewShow = mIsReviewShow;
    }

    static boolean isHotCategoryShow(MotherLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static void setStoreContentShow(MotherLandingFragment fragment, boolean mIsStoreContentShow) {
        fragment.mIsStoreContentShow = mIsStoreContentShow;
    }

    static boolean isCountdownViewShow(MotherLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static void setStoreOfTheDayShow(MotherLandingFragment fragment, boolean mIsStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = mIsStoreOfTheDayShow;
    }

    static boolean isFlashSaleViewShow(MotherLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static void setLazyLoadMixAndMatchEnded(MotherLandingFragment fragment, boolean mLazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = mLazyLoadMixAndMatchEnded;
    }

    static boolean isHeaderAdvancePromotionBoxShow(MotherLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static void setLazyLoadSkuEnded(MotherLandingFragment fragment, boolean mLazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = mLazyLoadSkuEnded;
    }

    static boolean isLiveDataShow(MotherLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static void setMechcanicDividerShow(MotherLandingFragment fragment, boolean mMechcanicDividerShow) {
        fragment.mMechcanicDividerShow = mMechcanicDividerShow;
    }

    static boolean isMechanicBannerShow(MotherLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static void setO2ObannerShow(MotherLandingFragment fragment, boolean mO2ObannerShow) {
        fragment.mO2ObannerShow = mO2ObannerShow;
    }

    static boolean isMerchanicViewShow(MotherLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static void setPiPDPRecommend(MotherLandingFragment fragment, PiPDPRecommend mPiPDPRecommend) {
        fragment.mPiPDPRecommend = mPiPDPRecommend;
    }

    static boolean isReviewShow(MotherLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static void setPremiumStoresShow(MotherLandingFragment fragment, boolean mPremiumStoresShow) {
        fragment.mPremiumStoresShow = mPremiumStoresShow;
    }

    static boolean isStoreContentShow(MotherLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static void setRecommendBrandShow(MotherLandingFragment fragment, boolean mRecommendBrandShow) {
        fragment.mRecommendBrandShow = mRecommendBrandShow;
    }

    static boolean isStoreOfTheDayShow(MotherLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static void setStoreVoucherShow(MotherLandingFragment fragment, boolean mStoreVoucherShow) {
        fragment.mStoreVoucherShow = mStoreVoucherShow;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(MotherLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static void setThankfulTopTenShow(MotherLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(MotherLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    /**
     * Forwards to ScrollToFlashSale. isOnTopMostFragment tells it whether this fragment is
     * currently the one on top.
     */
    static void callScrollToFlashSale(MotherLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    static LandingHeader getLandingHeader(MotherLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static void callAppendMnmPromo(MotherLandingFragment fragment, MotherMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    static MotherLandingRecyclerAdapter getLandingRecyclerAdapter(MotherLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static void callAppendPiSku(MotherLandingFragment fragment, PiPDPRecommend recommend) {
        fragment.appendPiSku(recommend);
    }

    /**
     * Returns -1 until the first mix-and-match page has loaded.
     */
    static int getLazyLoadMixAndMatchCurrentIndex(MotherLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static void callAppendSkuPromo(MotherLandingFragment fragment, MotherSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }
}
