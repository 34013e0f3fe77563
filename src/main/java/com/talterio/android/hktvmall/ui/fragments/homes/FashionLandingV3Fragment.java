package com.talterio.android.hktvmall.ui.fragments.homes;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryPromoSlotCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryPromoSlotParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingV3Fragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        FashionLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    /**
     * These bundle keys are single letters, so each key must stay distinct from every other key
     * written into the same saved-state bundle.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    public static final String EXTRA_BUNDLE_SKIP_PROMO_STRING = "skipPromo";
    private static final String GA_SCREENNAME = "Fashion";
    /**
     * Each lazy-load request for mix-and-match promotions asks for at most 12 rows.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * New-arrival and promo-sale searches each request 24 products.
     */
    private static final int NEW_ARRIVAL_SIZE = 24;
    private static final int PROMO_SALE_SIZE = 24;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    /**
     * Offset 0 with limit 10 fetches only the first page of editor-pick products, the first ten.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Each lazy-load request for SKU promotions asks for at most 100 rows, far more than the
     * mix-and-match limit.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final String TAG = "FashionLandingV3Fragment";
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    /**
     * Offset 0 with limit 10 fetches the first ten thankful top-ten products; there is no further
     * paging.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;
    private HKTVTextView mBackToTop;
    private String mBreadNavSelectedCateCode;
    private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;
    private Bundle mBundle;
    private ContentMenuBar2018 mContentMenuBar2018;
    private Context mContext;
    private DefaultShowProductHandler mDefaultShowProductHandler;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private String mFallbackCategoryCode;
    private boolean mFallbackReady;
    private FashionBreadNavView mFashionBreadNavStickyOverlayView;
    private FashionLandingV2 mFashionLandingV2;
    private FashionLandingV3Adapter mFashionLandingV3Adapter;
    private FashionMainCategoryV2 mFashionMainCategoryV2;
    private FlashSaleRepository mFlashSaleRepository;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetFashionCategoryLandingV2Caller mGetFashionCategoryLandingCaller;
    private GetFashionCategoryLandingV2Parser mGetFashionCategoryLandingParser;
    private GetFashionCategoryPromoSlotCaller mGetFashionCategoryPromoSlotCaller;
    private GetFashionCategoryPromoSlotParser mGetFashionCategoryPromoSlotParser;
    private GetFashionLandingV2Caller mGetFashionLandingCaller;
    private GetFashionLandingV2Parser mGetFashionLandingParser;
    private GetFashionMixAndMatchPromotionCaller mGetFashionMixAndMatchPromotionCaller;
    private GetFashionMixAndMatchPromotionParser mGetFashionMixAndMatchPromotionParser;
    private GetFashionSkuPromotionCaller mGetFashionSkuPromotionCaller;
    private GetFashionSkuPromotionParser mGetFashionSkuPromotionParser;
    private boolean mHasSavedState;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LandingBrandOnScrollListener mHotBrandOnScrollListener;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private FashionLandingHeaderView mLandingHeader;
    private LiveShowViewModel mLiveShowViewModel;
    private LandingRecyclerView mMainRecyclerView;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    private SearchProductCaller mNewArrivalCaller;
    private SearchProductParser mNewArrivalParser;
    private String mNewArrivalQuery;
    private String mPiDefaultCategoryCode;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private boolean mPiReady;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private SearchProductCaller mPromoSaleCaller;
    private SearchProductParser mPromoSaleParser;
    private String mPromoSaleQuery;
    private LandingBrandOnScrollListener mRecommendedBrandOnScrollListener;
    /**
     * Timer used to remove the zone layout toggle listener after a delay; cancel it when the view
     * is torn down so it cannot fire on a detached view.
     */
    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    /**
     * Callers are queued here rather than started at once, so only one request runs at a time
     * while mCalling is true.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private List<FashionPromotionSlot> mPromoSlots = new ArrayList<>();
    /**
     * Guards against starting a second request while one is in flight; it must be cleared on both
     * success and failure or the queue stalls.
     */
    private boolean mCalling = false;
    /**
     * -1 means no mix-and-match page has been requested yet, so the first lazy load starts from an
     * unset index rather than page 0.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * -1 means no SKU promotion page has been requested yet; the index is kept with its ended flag
     * under the bundle keys above.
     */
    private int mLazyLoadSkuPromotionCurrentIndex = -1;
    /**
     * Once true, lazy loading of mix-and-match promotions stops, so it must be reset along with
     * the index when the landing reloads.
     */
    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    private boolean mLazyLoadSkuPromotionEnded = false;
    private boolean actionInOnWillShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;
    /**
     * Holds slider data that has already been pinged, so the same slides are not counted twice.
     */
    private ArrayList<MallSliderAdapter.Data> mPingedSliderData = new ArrayList<>();
    /**
     * -1 means no advance promotion box slider image has been enlarged, so there is no position to
     * restore when the enlarge screen returns.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    // Slides the sticky breadcrumb overlay up out of view, cancelling any running slide first.
    private void collapseBreadNavStickyOverlay(ObjectAnimatorCompleteListener listener) {
        // Only one overlay animator is kept in the field, so the previous one must be cancelled
        // before the field is replaced.
        Animator animator = this.mBreadNavStickyOverlayViewObjectAnimator;
        if (animator != null) {
            animator.cancel();
        }
        FashionBreadNavView fashionBreadNavView = this.mFashionBreadNavStickyOverlayView;
        // The end value is the negative view height, which puts the overlay fully above its top
        // edge. For example, a 120 px tall overlay resting at 0 moves to -120. This assumes the
        // overlay has been laid out; with height 0 it does not move. The listener is passed on to
        // run when the slide completes.
        this.mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(fashionBreadNavView, 100, fashionBreadNavView.getTranslationY(), -this.mFashionBreadNavStickyOverlayView.getHeight(), listener);
        this.mBreadNavStickyOverlayViewObjectAnimator.start();
    }

}
