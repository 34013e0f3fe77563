package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BeautySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.BeautyLandingRecyclerAdapter;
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

public class BeautyLandingFragment
        extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
                   PromoEnlargeActivity.ClickHeaderPromoBannerListener,
                   HKTVmallEvent.Listener
{
    private static final String TAG = "BeautyFragment";

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_BEAUTY;

    /**
     * Row caps for the lazy-loaded promotion lists: 12 rows for mix-and-match and 100 rows for SKU
     * promotions.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Each limit and offset pair sets the page for one product search; an offset of 0 always asks
     * for the first page.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    /**
     * Auto-advance interval for the mall sliders, in milliseconds: 8000 ms, so each slide stays
     * for 8 seconds.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * The %s is filled with a category code to build a category-filter search query.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Short keys used to save the lazy-load cursors, end flags and top-products query in the state
     * Bundle. Changing them means a restored state will not find the values saved under the old
     * keys.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    private FlashSaleRepository mFlashSaleRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private boolean mCalling = false;
    private HeroShowRepository mHeroShowRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    private GetBeautyLandingCaller mGetBeautyLandingCaller;
    private GetBeautyLandingParser mGetBeautyLandingParser;
    private GetBeautyMixAndMatchPromotionCaller mGetBeautyMixAndMatchPromotionCaller;
    private GetBeautyMixAndMatchPromotionParser mGetBeautyMixAndMatchPromotionParser;
    private GetBeautySkuPromotionCaller mGetBeautySkuPromotionCaller;
    private GetBeautySkuPromotionParser mGetBeautySkuPromotionParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Lazy-load cursors start at -1, meaning no page of mix-and-match or SKU promotions has been
     * requested yet.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once set, these flags mark that the matching lazy-load list has no more pages.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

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
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Callers that are held back while a load is in progress, so they can be started later.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private Bundle mBundle;

    private boolean mHasSavedState;

    private BeautyLandingRecyclerAdapter mLandingRecyclerAdapter;
    @BindView(R.id.rvMain)
    protected LandingRecyclerView mMainRv;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiPDPRecommend mPiPDPRecommend;
    private List<MallSliderAdapter.Data> mPingedSliderData;

    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;

    private LiveDataParser liveDataParser;
    private LiveDataCaller liveDataCaller;
    private LiveDataScrollHelper liveDataScrollHelper;

    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    /**
     * -1 means no advance promotion box slider image has been clicked to enlarge.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    /**
     * Both queries start empty rather than null, so they can be read before any search has been
     * set.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private LandingHeader mLandingHeader;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private VideoDeeplinkModel mVideoDeeplinkModel;

    private ImageComponent mBestDealsBannerObj;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private ImageComponent mMechanicDividerObj;

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private boolean actionInOnWillShow = false;

    /**
     * Adds the PI recommendation items to the bottom of the landing list. A missing adapter or a
     * null result is ignored, so a response that arrives after the list is gone does nothing.
     */
    private void appendBottomPi(PiPDPRecommend recommend) {
        if (mLandingRecyclerAdapter == null || recommend == null) {
            return;
        }
        mLandingRecyclerAdapter.addPiProduct(recommend.getItems());
        // Refresh every row below the header
        if (mLandingRecyclerAdapter.getItemCount() > 0) {
            // Position 0 is left out of the refresh, so the range starts at 1 and its length is
            // count minus one; with 5 rows this refreshes rows 1 to 4. The count check above keeps
            // the length from going negative on an empty adapter.
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Adds one mix-and-match promotion to the list. Unlike the PI append, the promotion itself is
     * not null-checked here and is passed on as is.
     */
    private void appendMnmPromo(BeautyMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);
        // Refresh every row below the header
        if (mLandingRecyclerAdapter.getItemCount() > 0) {
            // Same range rule as the PI append: row 0 is not refreshed, and an empty adapter is
            // skipped so the length never drops below zero.
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendPiSku(PiPDPRecommend recommend) {
        // Only the view inside the header is checked here, not the header itself, so this assumes
        // mLandingHeader has already been set before any PI SKU result arrives.
        if (mLandingHeader.mYmalView == null) {
            return;
        }
        // The "you may also like" view is filled only when there is at least one item; a null
        // result, null item list or empty list hides it instead, so it never shows as an empty
        // strip.
        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(recommend);
        } else {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one SKU promotion to the list; as with mix-and-match, only the adapter is checked
     * before handing the promotion over.
     */
    private void appendSkuPromo(BeautySkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);
        // Refresh every row below the header
        if (mLandingRecyclerAdapter.getItemCount() > 0) {
            // Same range rule as the other appends: everything after row 0 is refreshed, and
            // nothing is done when the adapter holds no items.
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

}
