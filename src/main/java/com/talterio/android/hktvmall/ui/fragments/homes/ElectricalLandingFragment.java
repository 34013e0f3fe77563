package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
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
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private static final String TAG = "ElectricalFragment";

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_HOMENFAMILY;

    /**
     * The bundle keys are single letters and must stay distinct from each other. Renaming one
     * breaks restoring state that was saved under the old key.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";


    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Editor picks and thankful top ten both ask for ten items starting at offset 0.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;

    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    /**
     * Only the first three products (offset 0, limit 3) are requested for the top-products row.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;

    /**
     * Auto-scroll interval of the mall sliders, in milliseconds: 8000 means a slide changes every
     * 8 seconds.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private Observer flashSaleRevampErrorObserver;
    private Observer flashSaleRevampDataObserver;

    private PiPDPRecommend mPiPDPRecommend;
    private boolean isShowVideoCardSlider = false;
    /**
     * When true, hero show data keeps coming from the hero show API.
     */
    private boolean isKeepToHeroShowAPI = false;
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private LiveShowViewModel mLiveShowViewModel;

    @BindView(R.id.rv_main)
    protected LandingRecyclerView mMainRv;

    @BindView(R.id.tv_backtotop)
    protected HKTVTextView mBackToTop;

    /**
     * Holds saved instance state. mHasSavedState tells a restore apart from a fresh start, so
     * lazy-load progress is reused rather than reset.
     */
    private Bundle mBundle;
    private boolean mHasSavedState;

    private LandingHeader mLandingHeader;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;


    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private LiveDataScrollHelper liveDataScrollHelper;

    /*
    HSS
     */
    private HeroShowRepository mHeroShowRepository;

    /*
    Recommendation
     */
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    /*
    Caller/parser
     */
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private GetElectricalMixAndMatchPromotionParser mGetElectricalMixAndMatchPromotionParser;

    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;
    private GetElectricalSkuPromotionParser mGetElectricalSkuPromotionParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private FlashSaleRepository mFlashSaleRepository;

    private GetElectricalLandingCaller mGetElectricalLandingCaller;
    private GetElectricalLandingParser mGetElectricalLandingParser;

    /**
     * The O2O banner and its click-through are kept together, so a click always opens the target
     * of the banner that is currently shown.
     */
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * Guards against starting a second round of landing calls while one is still in flight.
     */
    private boolean mCalling = false;
    /**
     * Stays -1 until the first mix-and-match page is loaded. It is saved into and restored from
     * the bundle under key "A" together with the ended flag, so a recreated fragment resumes lazy
     * loading where it stopped instead of starting again.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Same -1 start and bundle round trip as the mix-and-match index, under key "B". The two
     * indexes advance independently.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once true, no further mix-and-match pages are requested. It must be persisted with its
     * index, otherwise a restored fragment would ask for pages past the end.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private boolean mEnlargeOnClick = false;

    /**
     * Row caps for the promotion lists: up to 100 SKU promotion rows and 12 mix-and-match rows.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    /**
     * Each of these flags records whether a section currently has data to show. They all start
     * false, so nothing is displayed until its response arrives.
     */
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsStoreContentShow = false;
    private boolean mBlogContentShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Both queries start as empty strings, not null. The top-products query is saved under bundle
     * key "E".
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * The category code is placed after the prefix. For example, code "X" gives the query
     * "::category:X".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Callers queued here are meant to run later in a batch, not straight away; keep the order in
     * which they were added.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /*
    Divider
     */

    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    /**
     * Position of the advance promotion box whose slider image was clicked in the enlarged view.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private boolean actionInOnWillShow = false;

    /**
     * Whether the mini hero show was closed by the user.
     */
    private boolean wasMiniHeroShowClosedByUser = false;


    private void gotoProduct(OCCProduct pm) {
        // Unlike the String overload, this path does not consult the click event detector, so
        // callers must handle repeated taps themselves.
        DefaultShowProductHandlerExtKt.openPdpBySku(pm, getFragmentActivity());
    }

    private void gotoProduct(String string) {
        // Opens the product page only when the shared click detector accepts the event; a rejected
        // click returns without navigating, so the same entry point cannot fire twice in a row.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        DefaultShowProductHandlerExtKt.openPdpBySkuId(string, getFragmentActivity());
    }

}
