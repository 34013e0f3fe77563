package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MacauMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MacauSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener  {
    private static final String TAG = "MacauFragment";

    /**
     * Keys for the saved-state bundle that hold the lazy-load progress. Each key must be unique
     * within the bundle, or one value would overwrite another on restore.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX         = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED         = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY         = "E";
    /**
     * Builds a search query from a category code, for example "::category:" followed by the code.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT            = "::category:%s";

    /**
     * Row count requested per mix-and-match page.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT    = 12;
    /**
     * Row count requested per SKU promotion page.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT    = 100;
    /**
     * Top products shows at most this many items, starting from the first result.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET= 0;

    /**
     * Size and starting offset of the top-ten product search.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;

    /**
     * Size and starting offset of the editor-pick review request.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;

    /**
     * Auto-scroll period of the mall slider, in milliseconds (8000 ms is 8 seconds).
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    @BindView
    protected HKTVTextView mBackToTop;
    @BindView
    protected RecyclerView mMainRv;

    // Data
    private boolean mCalling = false;
    private Bundle mBundle;
    /**
     * Index of the next mix-and-match page to load. A value of -1 means no page has been requested
     * yet.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Index of the next SKU promotion page to load. A value of -1 means no page has been requested
     * yet.
     */
    private int mLazyLoadSkuCurrentIndex         = -1;

    /**
     * Set once the mix-and-match feed has no more pages, so further lazy-load requests can be
     * skipped.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    /**
     * Set once the SKU promotion feed has no more pages, so further lazy-load requests can be
     * skipped.
     */
    private boolean mLazyLoadSkuEnded         = false;

    // Caller
    private GetMacauLandingCaller mGetMacauLandingCaller;
    private GetMacauMixAndMatchPromotionCaller mGetMacauMixAndMatchPromotionCaller;
    private GetMacauSkuPromotionCaller mGetMacauSkuPromotionCaller;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private LiveDataCaller mLiveDataCaller;

    // Parser
    private GetMacauLandingParser mGetMacauLandingParser;
    private GetMacauMixAndMatchPromotionParser mGetMacauMixAndMatchPromotionParser;
    private GetMacauSkuPromotionParser mGetMacauSkuPromotionParser;

    private SearchProductParser mSearchProductParser;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    /**
     * Visibility flags for the header sections. Each one is switched on only when that section has
     * data to show.
     */
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMechanicViewShow = false;

    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2OBannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean messageBannerShow =false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    private LiveDataParser mLiveDataParser;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private KOCRecommendationsRepository mKocRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private MacauLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    // Header
    private LandingHeader mLandingHeader;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mHeaderMallSliderBAdapter;
    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mHeaderMallSliderBAutoGalleryHelper;

    /**
     * Callers queued to run later instead of immediately.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    // Main
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    private MacauLandingRecyclerAdapter.Listener mLandingCommonAdapterListener;

    /**
     * True when the fragment was restored from a saved bundle.
     */
    private boolean mHasSavedState;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private boolean actionInOnWillShow = false;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private boolean isShowVideoCardSlider = false;
    private boolean isShowHeroShow = false;
    private LiveDataScrollHelper mLiveDataScrollHelper;
    private LiveShowViewModel mLiveShowViewModel;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;


    /**
     * Adds one mix-and-match promotion to the landing list and refreshes every row after the
     * first. This does nothing if the adapter has not been created yet, so a result that arrives
     * before setup is dropped rather than queued.
     */
    private void appendMnmPromo(MacauMixAndMatchPromotion mnmPromo){
        if(mLandingRecyclerAdapter == null){
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(mnmPromo);

        // The range starts at position 1 and covers the remaining getItemCount() - 1 items, so
        // position 0 is never rebound when a promotion is appended. With 5 items, positions 1 to 4
        // are refreshed. The count check keeps the range size from going negative on an empty
        // adapter.
        if(mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount()>0){
            mLandingRecyclerAdapter.notifyItemRangeChanged(1,mLandingRecyclerAdapter.getItemCount()-1);
        }
    }

    /**
     * Adds one SKU promotion to the landing list and refreshes every row after the first. If the
     * adapter is still null, the promotion is discarded without error.
     */
    private void appendSkuPromo(MacauSkuPromotion skuPromo){
        if(mLandingRecyclerAdapter == null){
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(skuPromo);

        // The range starts at position 1, so position 0 is left alone, and the remaining
        // getItemCount() - 1 items are rebound after each SKU promotion. With 8 items, 7 rows
        // starting at position 1 are refreshed. The count check stops a range of -1 on an empty
        // adapter.
        if(mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount()>0){
            mLandingRecyclerAdapter.notifyItemRangeChanged(1,mLandingRecyclerAdapter.getItemCount()-1);
        }
    }
}
