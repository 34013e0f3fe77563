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
import com.talterio.android.hktvlib.bg.caller.occ.GetToysLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysSkuPromotionParser;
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
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen for the toys zone. It receives caller results through HKTVCaller.CallerCallback,
 * header promo banner clicks from PromoEnlargeActivity, app events through HKTVmallEvent.Listener,
 * and live show card events through ILiveShowView.LiveShowViewListener.
 */
public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    /**
     * Bundle keys for the lazy-load state. The keys are single letters, so each one must stay
     * distinct from the others and from any key the base landing fragment writes to the same
     * Bundle.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_TOYSNBOOKS;

    /**
     * Row limits per page for the SKU and mix-and-match promotion requests. The SKU request takes
     * up to 100 rows per call and mix-and-match takes 12.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * The top products search takes the first 3 results, starting at offset 0.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final String TAG = "ToysFragment";
    /**
     * Auto-advance interval for the mall slider, in milliseconds, so 8000 is one slide every 8
     * seconds.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * The recently viewed search for the pink box reads page 0 with up to 50 products per page.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;
    /**
     * Ascending thresholds for pink box sections A, B and C (3, 7 and 20). Keep them in this order
     * if any value changes.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;

    /**
     * Format for a category search query. The category code fills %s, so a code of "x" gives
     * "::category:x".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    protected @BindView HKTVTextView mBackToTop;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    /**
     * Package-private rather than private, so code outside this class in the same package can read
     * and set these flags.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;
    private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;
    private GetToysMixAndMatchPromotionParser mGetToysMixAndMatchPromotionParser;
    private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
    private GetToysSkuPromotionParser mGetToysSkuPromotionParser;
    @SuppressWarnings("FieldCanBeLocal")
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private GetToysLandingCaller mGetToysLandingCaller;
    private GetToysLandingParser mGetToysLandingParser;
    @SuppressWarnings("FieldCanBeLocal")
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    @SuppressWarnings("FieldCanBeLocal")
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    /**
     * -1 means no page of mix-and-match promotions has been loaded yet. This value and the
     * matching ended flag are kept together under the "A" and "C" bundle keys.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * -1 means no page of SKU promotions has been loaded yet. This value and the matching ended
     * flag are kept together under the "B" and "D" bundle keys.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;
    /**
     * Position of the advance promotion box whose slider image was opened enlarged. -1 means none
     * is open.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean actionInOnWillShow = false;
    private LiveDataParser liveDataParser;
    private boolean isShowVideoCardSlider = false;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    /**
     * True while a caller request is in flight. Callers started during that time are queued in
     * mPendingCallers so that only one request runs at a time.
     */
    private boolean mCalling = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private LiveDataScrollHelper liveDataScrollHelper;

    private List<PinkBoxView> mPinkBoxViewList;
    private boolean mEnlargeOnClick = false;

    /**
     * Visibility flags for the header sections. Each one records whether its section currently has
     * data to show.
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
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private HeroShowRepository mHeroShowRepository;
    private LiveDataCaller liveDataCaller;
    private VideoDeeplinkModel mVideoDeeplinkModel;

    private boolean isKeepToHeroShowAPI = false;
    private Bundle mBundle;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    /**
     * Record whether pink box sections B and C have already been scrolled into view, so the
     * related one-time action runs only once per section.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    private LandingHeader mLandingHeader;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    protected @BindView LandingRecyclerView mMainRv;

    /**
     * True when the fragment was restored from a saved Bundle, as opposed to being freshly
     * created.
     */
    private boolean mHasSavedState;
    private PiPDPRecommend mPiPDPRecommend;
    /**
     * Starts empty rather than null, so it can be written to the Bundle under key "E" before any
     * query has been built.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Opens the product detail page for a plain SKU id, using the host activity.
     */
    private void gotoProduct(String skuId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    /**
     * Opens the product detail page for a full product object. This path is used when the product
     * data is already loaded.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }
}
