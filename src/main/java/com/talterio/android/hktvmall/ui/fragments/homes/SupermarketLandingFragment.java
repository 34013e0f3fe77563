package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketHourSkuCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketHourSkuParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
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
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.TopHundredView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private static final String TAG = "SupermarketLandingFragment";

    /**
     * The screen name used for analytics is the shared supermarket zone constant from GAUtils.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_SUPERMARKET;
    /**
     * The query template takes a category code. For example, String.format with "abc" gives
     * "::category:abc".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    /**
     * The bundle keys are single letters, so each must stay distinct from the others (A to E). Two
     * constants with the same letter would overwrite each other's saved value.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOPHUNDRED_QUERY = "E";
    /**
     * The auto-scroll interval is in milliseconds, so 8000 is eight seconds per slide.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * This caps the rows requested for SKU promotions. The mix-and-match cap below is much
     * smaller, at 12.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * An offset of 0 with a limit of 3 covers only the first three results of the top hundred
     * search.
     */
    private static final int TOPHUNDRED_PRODUCT_OFFSET = 0;
    private static final int TOPHUNDRED_PRODUCT_LIMIT = 3;
    /**
     * An offset of 0 with a limit of 10 covers results 0 to 9 of the thankful top ten search.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    /**
     * An offset of 0 with a limit of 10 covers the first ten editor pick products.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    /**
     * Page 0 is the first page. With a page size of 50, that page holds at most 50 recently viewed
     * products.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;
    /**
     * The three pink box thresholds rise from 3 to 7 to 20, one for each of sections A, B and C.
     * Keep them in ascending order when changing them.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;

    // Mall Silder
    private LandingCommonAdapter mAdapter;
    private View mHeader;
    private StickyGallery mHeaderMallSlider;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private PageIndicator mHeaderMallSliderPageIndicator;
    private View mHeaderMallSilderLayout;
    public BlogContentView bcvBlogContent;
    public StoreVouchersView mStoreVouchersView;

    // Section B Mall Slider
    private StickyGallery mSectionBMallSlider;
    private MallSliderAdapter mSectionBMallSliderAdapter;
    private AutoGalleryHelper mSectionBMallSliderAutoGalleryHelper;
    private ImageView mSectionBMallSliderHeaderIv;
    private View mSectionBMallSliderLayout;
    private PageIndicator mSectionBMallSliderPageIndicator;

    // O2O Banner
    private LandingCampaignBanner mO2OBanner;
    private SimpleDraweeView mHeaderO2OBanner;
    private String mO2OBannerClickThrough;

    public PremiumStoresView mPremiumStoresView;
    public StoreOfTheDayView sdvStoreOfTheDayView;
    public CountdownView cdvCountDownView;
    public KOCRecommendationsView kocRecommendationsView;
    private PersonalBannerAd pbaView;
  
    // Pink Box Personalized View *Section A*
    public LinearLayout mPinkBoxPersonalizedViewSectionA;
    
    private YmalView mHeaderYmalView;
    
    // Pink Box Personalized View *Section B*
    public LinearLayout mPinkBoxPersonalizedViewSectionB;
    
    // Pink Box Personalized View *Section C*
    public LinearLayout mPinkBoxPersonalizedViewSectionC;


    private FlashSaleView mFlashSaleView;
    private FlashSaleRepository mFlashSaleRepository;
    private HeroShowView heroShowView;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private LiveShowCardSliderView lscsView;
    private PersonalizedCardSliderView pcsView;
    private LiveShowViewModel mLiveShowViewModel;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    // View for Mechanic Filter
    public MechanicBannerView mbvMechanicBannerView;
    public HListView mMechanicReview;
    public View mLinearMechanic;
    public SimpleDraweeView mMechanicDivider;
    public View mLinearMechanicReview;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    
    private FlashSaleRevampView mFlashSaleRevampView;
    
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private String mDeeplinkId;
    private LazySyncListView mListView;
    private View mBottom;
    private View mFooter;
    private HKTVTextView mBackToTop;
    private View mEmpty;

    // Hours SKU
    private View mHeaderHourSkuLayout;
    private HKTVTextView mHeaderHourSkuDisplayTimeText;
    private LinearLayout mHeaderHourSkuProductContainer;

    // Best Deals
    private StoreContentView mStoreContentView;
    /**
     * Each show flag starts false, so every section counts as hidden until it is explicitly marked
     * shown.
     */
    private boolean mIsStoreContentShow = false;
    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    private boolean mIsMBSliderShow = false;        // Mall Silder
    private boolean mIsSliderAShow = false;         // Pink Box Personalized View *Section A*
    private boolean mIsSliderBShow = false;         // Pink Box Personalized View *Section B*
    private boolean mIsReviewshow = false;          // mReviewView
    private boolean mIsMerchanicViewShow = false;   // mbvMechanicBannerView
    private boolean mRecommendBrandShow = false;    // mLinearRecommendBrand
    private boolean mFamousBrandShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * These start false, so neither pink box section B nor section C counts as scrolled when the
     * fragment is created.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private HListView mHeaderRecommendedBrandListView;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private View mLinearRecommendBrand;

    private HListView mHeaderFamousBrandListView;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private View mLinearFamousBrand;

    public ZoneRecommendationsView mZoneRecommendationsView;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    public ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;

    private HKTVTextView mViewAllCategories;

    private ArrayList<MallSliderAdapter.Data> mPingedSliderData;

    private LandingPersonalPriceView pppView;

    // PlusFutureDeals
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private AllPromotionView mAllPromotionView;
    private SimpleDraweeView mHeaderPromotionEntryImage;

    // Advance Promotion Box
    private AdvancePromotionBox mAdvancePromotionBox;

    private PlusFutureDealsView mPlusFutureDealsView;

    // Top Categories
    private TopCategoriesView topCategoriesView;
    
    // News Banner
    private NewsBanner nbNews;

    // Categories
    private CategoriesView mCategoriesView;

    private ReviewView mReviewView;
    private TopHundredView mTopHundredView;

    private SupermarketLanding mSupermarketLanding;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    // Live data
    private LiveDataScrollHelper liveDataScrollHelper;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveDataRecyclerView mRVLiveData;

    // Thankful Top Ten
    public ThankfulTopTenView thankfulTopTenView;
    
    // Listeners
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    
    // Hour Sku
    private GetSupermarketHourSkuCaller mGetSupermarketHourSkuCaller;
    private GetSupermarketHourSkuParser mGetSupermarketHourSkuParser;

    // Getting the store of the day
    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;

    // Getting the countdown time
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;

    // Getting the thankful top ten products
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    // Parsers
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductCaller;

    /**
     * Starts false, so no action counts as taken in onWillShow until this is set.
     */
    private boolean actionInOnWillShow = false;
    private View mHeaderZoneTab2018TitleSpace;
    private View mHeaderZoneTab2018IconSpace;

    // NEW FLASHSALE
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    // Landing
    private GetSupermarketLandingCaller mGetSupermarketLandingCaller;
    private GetSupermarketLandingParser mGetSupermarketLandingParser;

    // Personal price products
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    private GetSupermarketSkuPromotionParser mGetSupermarketSkuPromotionParser;
    private GetSupermarketSkuPromotionCaller mGetSupermarketSkuPromotionCaller;

    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetSupermarketMixAndMatchPromotionParser mGetSupermarketMixAndMatchPromotionParser;
    private GetSupermarketMixAndMatchPromotionCaller mGetSupermarketMixAndMatchPromotionCaller;

    /**
     * Starts at -1, which comes before any valid list index, so no mix-and-match page counts as
     * loaded at first.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Starts at -1, before any valid list index, in the same way as the mix-and-match index above.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * The ended flags start false and are kept apart from the indexes, so an index alone does not
     * say whether lazy loading has finished.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    // Liveshow
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private boolean isShowVideoCardSlider = false;

    private View mLiveShowContentMenuBarModeReversedSpaceView;

    // Lucky Draw
    private LuckyDrawBanner mHeaderLandingCampaignBanner;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // Enlarged Banner
    private boolean mEnlargeOnClick = false;

    // Fallback default landing.
    private boolean mFallbackLandingReady = false;
    
    // Pi landing
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiLandingBannerResp mPiLandingBannerResp;
    /**
     * All pi landing flags start false, so the hot category, slider B and pi landing states each
     * begin as not set.
     */
    private boolean mPiHotCategory = false;
    private boolean mPiSliderB = false;
    private boolean mPiLandingReady = false;

    /**
     * Filled in once, when the fragment instance is built, from the PersonalPriceRepository
     * singleton. The map is a LinkedHashMap, so iterating it gives entries in insertion order.
     */
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = PersonalPriceRepository.getInstance()
            .getPersonalPriceProductMap();

    // Pink Box
    public List<PinkBoxView> mPinkBoxViewList;
    public PinkBoxView mPinkBoxRecentlyViewed;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    
    /**
     * Both counters start at zero and are set to zero again only where they are assigned.
     */
    int scrollCount = 0;
    int orginalArrSize = 0;

    private Bundle mBundle;
    /**
     * Both queries start as empty strings rather than null. A String check before use therefore
     * cannot throw a NullPointerException.
     */
    private String mTopHundredSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private boolean mHasSavedState;

    /**
     * Set to -1 because no slider image has been clicked yet, and -1 is never a valid list
     * position.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    /**
     * Created eagerly, so the list is never null when callers are added to it.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
}
