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
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.LandingCampaignBannerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.R;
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
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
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
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Landing fragment for the pets zone. It receives network results as a caller callback, header
 * promo banner clicks from the enlarge screen, and app-wide events.
 */
public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private static final String TAG = "PetCareFragment";
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_PETS;

    /**
     * The three thresholds rise from section A to B to C. Keep them in ascending order when
     * changing any one of them.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;

    /**
     * The recently viewed search always asks for the first page, 0, with up to 50 results.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;

    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    // Keys for the lazy-load state kept in the saved bundle
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    /**
     * These single-letter keys share the saved bundle with the key above. Each must stay distinct,
     * or one value restored from the bundle would overwrite another.
     */
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    /**
     * Saves the top products query, so a restored fragment can reuse it instead of starting from
     * the empty default.
     */
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    /**
     * Used as a format string. A category value of "dog" yields the query "::category:dog".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Each limit and offset pair below bounds one section's request. All offsets are 0, so every
     * section fetches from its first row.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Rows fetched for SKU promotions (100) and for mix-and-match promotions (12). The SKU limit
     * is far larger than the mix-and-match one.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    @BindView(R.id.petCareLanding_mainRv)
    protected LandingRecyclerView mMainRv;

    @BindView(R.id.petCareLanding_backToTop)
    protected HKTVTextView mBackToTop;

    private boolean mAllPromotionShow = false;

    private GetPetCareLandingParser mGetPetCareLandingParser;
    private GetPetCareSkuPromotionParser mGetPetCareSkuPromotionParser;
    private GetPetCareMixAndMatchPromotionParser mGetPetCareMixAndMatchPromotionParser;

    private GetPetCareLandingCaller mGetPetCareLandingCaller;
    private GetPetCareSkuPromotionCaller mGetPetCareSkuPromotionCaller;
    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;

    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private LandingCampaignBannerCaller mGetLandingCompaignBannerCaller;

    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;

    /**
     * A LinkedHashMap keeps entries in insertion order, so iterating it returns the products in
     * the order they were added.
     */
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = new LinkedHashMap<>();
    /**
     * Index of the next batch to load, plus two flags. One flag guards against starting a second
     * load while one is running; the other stops further loads once everything has arrived.
     */
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    private HeroShowViewModel mHeroShowViewModel;
    private HeroShowRepository mHeroShowRepository;
    private LiveShowViewModel mLiveShowViewModel;

    /**
     * Set while a request is in flight, so a repeat trigger can skip starting another one.
     */
    private boolean mCalling = false;

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private FlashSaleRepository mFlashSaleRepository;
    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;
    private List<PinkBoxView> mPinkBoxViewList;
    /**
     * A value of -1 means lazy loading has not begun for that list. These indexes and the two
     * ended flags below are what the bundle keys save and restore.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private PiPDPRecommend mPiPDPRecommend;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingHeader mLandingHeader;
    private MallSliderAdapter mHeaderMallSliderAdapter;

    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mBlogContentShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    /**
     * Once set, this flag ends lazy loading for mix-and-match promotions. The matching SKU flag
     * does the same for SKU promotions.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;
    /**
     * Records whether the section B and section C personalized views have already been scrolled
     * to, so each one can be handled a single time.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    /**
     * Slider data kept as a field, so later refreshes can build on it rather than on nothing.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private String mO2OBannerClickThrough;
    private LandingCampaignBanner mO2OBanner;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * Records whether saved state was present, so restore logic can run in place of a fresh load.
     */
    private boolean mHasSavedState;

    private boolean mEnlargeOnClick = false;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    /**
     * A value of -1 means no advance promotion box position has been recorded from an enlarged
     * slider image click.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private boolean actionInOnWillShow = false;
    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * Raw observers are held as fields, so the same instances can later be removed from the
     * LiveData they were attached to.
     */
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private boolean isShowVideoCardSlider = false;

    private LiveDataParser liveDataParser;
    private LiveDataCaller liveDataCaller;
    private boolean isKeepToHeroShowAPI = false;

    private LiveDataScrollHelper liveDataScrollHelper;

    private Bundle mBundle;
    /**
     * Both queries start as empty strings rather than null, so string operations on them never see
     * null.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * Created eagerly and never null. Callers can be queued here at any time and processed later.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Package-private flags, readable by other classes in the same package.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    /**
     * Overload that opens the product page from a SKU id string alone.
     */
    private void gotoProduct(String skuId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    /**
     * Overload that opens the product page from a full product object.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

}
