package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FinanceLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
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

/**
 * Finance landing screen. It receives every network caller's result through the CallerCallback
 * interface, so each caller and parser pair below is kept as a field for the response to be
 * matched against.
 */
public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback
        , PromoEnlargeActivity.ClickHeaderPromoBannerListener
        , HKTVmallEvent.Listener {

    private static final String TAG = "FinanceFragment";
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_FINANCE;
    private static final String FINANCE_HARDCODE_STORE_CODE_A = "F0001001";
    private static final String FINANCE_HARDCODE_STORE_CODE_B = "F0002001";
    private static final String FINANCE_HARDCODE_STORE_NAME_A = "Zurich";
    private static final String FINANCE_HARDCODE_STORE_NAME_B = "FWD";

    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    /**
     * Number of rows asked for in one lazy-load page of mix-and-match promotions. The SKU
     * promotion limit below plays the same role for its list.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;

    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;

    /**
     * Filled with a category code to build a search query, so a code of "AB" gives
     * "::category:AB".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    // Endless scroll load cache index start from here
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private LiveDataScrollHelper liveDataScrollHelper;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetFinanceLandingCaller mGetFinanceLandingCaller;
    private GetFinanceLandingParser mGetFinanceLandingParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private boolean mCalling = false;

    private Bundle mBundle;

    private GetFinanceMixAndMatchPromotionCaller mGetFinanceMixAndMatchPromotionCaller;
    private GetFinanceMixAndMatchPromotionParser mGetFinanceMixAndMatchPromotionParser;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;
    private GetFinanceSkuPromotionParser mGetFinanceSkuPromotionParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiPDPRecommend mPiPDPRecommend;

    private FlashSaleRepository mFlashSaleRepository;

    private HeroShowRepository mHeroShowRepository;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    // Lazy load
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private boolean mEnlargeOnClick = false;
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
    private boolean mHotCategoryShow = false;
    private boolean mPartnerLogoShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private String storeCode;
    private String storeName;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    @BindView
    protected LandingRecyclerView mMainRv;
    private LandingHeader mLandingHeader;
    private FinanceLandingRecyclerAdapter mLandingRecyclerAdapter;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    private List<MallSliderAdapter.Data> mPingedSliderData;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    @BindView
    protected HKTVTextView mBackToTop;

    private boolean mHasSavedState;

    private boolean actionInOnWillShow = false;

    /**
     * Callers held here are waiting to be started later rather than fired right away.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * A value of -1 means no advance promotion box slider image has been enlarged yet.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * The SKU-id overload opens the product page from a bare id. The OCCProduct overload below
     * passes the whole product object instead.
     */
    private void gotoProduct(String skuId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    private void gotoProduct(OCCProduct product){
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    /**
     * Does nothing until the recycler adapter exists, so a response that arrives before the list
     * is set up is dropped.
     */
    private void appendMnmPromo(FinanceMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        mLandingRecyclerAdapter.addMnmPromotion(promotion);

        // Position 0 is left out of the refresh. With 10 items this refreshes positions 1 to 9.
        // With a single item the range count is 0, so nothing is redrawn.
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Same flow as appendMnmPromo, but for SKU promotions. A response is dropped when no adapter
     * exists yet.
     */
    private void appendSkuPromo(FinanceSkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        mLandingRecyclerAdapter.addSkuPromotion(promotion);

        // Everything after position 0 is refreshed, so the first row keeps its current binding.
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * mLandingHeader is dereferenced without a check, so it must already be set when this runs.
     * Only the inner view is tested for null.
     */
    private void appendPiSku(PiPDPRecommend piPDPRecommend){

        if(mLandingHeader.mYmalView == null){
            return;
        }

        // A null recommendation, a null item list or an empty item list all hide the section. The
        // data branch does not set visibility back, so a section hidden here stays hidden unless
        // something else shows it.
        if(piPDPRecommend == null || piPDPRecommend.getItems() == null || piPDPRecommend.getItems().isEmpty()){
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }else{
            mLandingHeader.mYmalView.setData(piPDPRecommend);
        }
    }

    /**
     * A null recommendation, or an adapter that is not ready, skips the append completely. Items
     * are added as the adapter's bottom product rows.
     */
    private void appendBottomPi(PiPDPRecommend piPDPRecommend){

        if(mLandingRecyclerAdapter != null && piPDPRecommend != null){
            mLandingRecyclerAdapter.addPiProduct(piPDPRecommend.getItems());

            // Refreshes every row from position 1 to the end after the products are appended, the
            // same way the promotion appends do.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }
}
