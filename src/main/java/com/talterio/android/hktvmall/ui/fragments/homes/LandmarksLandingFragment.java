package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksAdvancePromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksStylePromoCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksAdvancePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksBrandsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksStylePromoParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

import java.util.ArrayList;
import java.util.List;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {
    private static final String TAG = LandmarksLandingFragment.class.getSimpleName();
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_LANDMARKS;

    /**
     * The auto-advance interval for the mall slider, in milliseconds (8 seconds).
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Bundle keys used to save and restore the lazy-load progress across state restoration.
     */
    private static final String BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE = "BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE";
    private static final String BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED = "BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED";
    private static final String BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION = "BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION";

    private static final String BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED = "BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED";

    private static final String BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE          = "BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE";
    private static final String BUNDLETAG_TOTAL_NUMBER_OF_BRANDS                = "BUNDLETAG_TOTAL_NUMBER_OF_BRANDS";
    private static final String BUNDLETAG_LAZYLOAD_BRANDS_ENDED                 = "BUNDLETAG_LAZYLOAD_BRANDS_ENDED";
    private static final String BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE     = "BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE";
    private static final String BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO           = "BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO";
    private static final String BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED            = "BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED";

    @BindView  protected HKTVTextView mBackToTop;

    @BindView  protected LandingRecyclerView mMainRv;

    private GetLandmarksAdvancePromotionCaller  mGetLandmarksAdvancePromotionCaller;
    private GetLandmarksLandingParser           mGetLandmarksLandingParser;
    private GetLandmarksAdvancePromotionParser  mGetLandmarksAdvancePromotionParser;

    private GetLandmarksBrandsCaller            mGetLandmarksBrandsCaller;
    private GetLandmarksBrandsParser            mGetLandmarksBrandsParser;

    private GetLandmarksLandingCaller           mGetLandmarksLandingCaller;
    private GetLandmarksStylePromoCaller        mGetLandmarksStylePromoCaller;
    private GetLandmarksStylePromoParser        mGetLandmarksStylePromoParser;
    private HeroShowRepository                  mHeroShowRepository;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private FlashSaleRepository mFlashSaleRepository;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;


    private LandingHeader mLandingHeader;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private boolean isShowVideoCardSlider = false;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    private LandingGaImpressionOnScrollListener                     mLandingGaImpressionOnScrollListener;

    private LandingCampaignBannerHelper                             mLandingCampaignBannerHelper;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    private ProductRecommendationsRepository mProductRecommendationsRepository;

    private boolean                                                 mIsHeaderAdvancePromotionBoxShow = false;
    private boolean                                                 mIsTopPicksShow = false;
    private boolean                                                 mIsMerchanicViewShow = false;
    private boolean                                                 mIsStoreOfTheDayShow = false;
    private boolean                                                 mIsFlashSaleViewShow = false;
    private boolean                                                 mBestDealsBannerShow = false;
    private boolean                                                 mMechanicDividerShow = false;
    private boolean                                                 mAllPromotionShow = false;
    private boolean                                                 mBlogContentShow = false;

    /**
     * A value of -1 means the total has not yet been received from a response.
     */
    private int                                                     mTotalNumberOfStylePromoPage = -1;
    private int                                                     mTotalNumberOfBrands = -1;


    private LandmarksLandingRecyclerAdapter                         mLandingRecyclerAdapter;
    private Bundle                                                  mApiResponseBundle;
    private boolean                                                 mHasSavedState;
    private VideoDeeplinkModel                                      mVideoDeeplinkModel;
    private boolean                                                 isKeepToHeroShowAPI = false;
    /**
     * Set once the user scrolls by hand, which stops the automatic centring on the flash sale
     * view.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;
    /**
     * Scrolls the list so the flash sale view in the header ends up centred vertically on screen.
     * It runs only when toFlashSale is set and the header, at least one flash sale view and the
     * list all exist.
     */
    private void ScrollToFlashSale(boolean isOnTopMostfrgment){
        if(toFlashSale
                && mLandingHeader != null
                && (mLandingHeader.mFlashSaleView != null ||  mLandingHeader.mFlashSaleRevampView != null)&& mMainRv != null){
            // Posting defers the work until the list has been attached and laid out. Reading a
            // location before that would give stale or zero coordinates.
            mMainRv.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is never removed, so the centring runs again on every later
                    // layout pass until manuallyScrolled becomes true. Once the user scrolls by
                    // hand, the list is no longer pulled back.
                    mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (!manuallyScrolled) {
                                // Guards against the fragment being detached while the posted work
                                // waits. getResources() depends on the host activity.
                                if(getResources() == null || getResources().getDisplayMetrics() == null ){
                                    return;
                                }
                                // Despite its name, this holds the vertical midpoint of the
                                // display, not the top. For example, on a 2000 px tall screen it
                                // is 1000.
                                int topOfScreen = getResources().getDisplayMetrics().heightPixels / 2;
                                int[] location = new int[2];
                                // The revamped view takes priority whenever it is visible.
                                // Otherwise the older view is used, and it must be non-null in
                                // that case. The entry guard only ensures that one of the two
                                // views exists.
                                if(mLandingHeader.mFlashSaleRevampView!= null && mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE ){
                                    mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location);
                                    if(isOnTopMostfrgment){
                                        // The scroll distance is the view's top on screen minus
                                        // the screen midpoint plus half the view's height, so the
                                        // view's centre lands on the midpoint. For example, a top
                                        // of 1500, a midpoint of 1000 and a height of 400 give
                                        // 1500 - 1000 + 200 = 700. When this is the top-most
                                        // fragment, the list's own scrollY is also subtracted.
                                        mMainRv.smoothScrollBy(0,location[1]-topOfScreen+(mLandingHeader.mFlashSaleRevampView.getHeight()/2)-mMainRv.getScrollY());
                                    }else {
                                        // This is the same centring offset as above, without the
                                        // scrollY correction.
                                        mMainRv.smoothScrollBy(0,location[1]-topOfScreen+(mLandingHeader.mFlashSaleRevampView.getHeight()/2));
                                    }
                                }else {
                                    mLandingHeader.mFlashSaleView.getLocationOnScreen(location);
                                    if(isOnTopMostfrgment){
                                        // This is the same centring arithmetic as the revamped
                                        // branch, applied to the older flash sale view.
                                        mMainRv.smoothScrollBy(0,location[1]-topOfScreen+(mLandingHeader.mFlashSaleView.getHeight()/2)-mMainRv.getScrollY());
                                    }else {
                                        mMainRv.smoothScrollBy(0,location[1]-topOfScreen+(mLandingHeader.mFlashSaleView.getHeight()/2));
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Slider entries that are kept aside here for the mall slider.
     */
    private List<MallSliderAdapter.Data>                                            mPingedSliderData;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * The lazy-load paging state for advance promotions starts at page 0 with the total still
     * unknown (-1). Its bundle keys are declared above, so the state can be stored and restored
     * together.
     */
    private int mLazyLoadAdvancePromotionCurrentPage = 0;
    private int mTotalNumberOfAdvancePromotion = -1;
    private boolean mLazyLoadAdvancePromotionEnded = false;

    private boolean mLazyLoadFeaturedCategoriesEnded = false;

    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private boolean                                                 mLazyLoadBrandsEnded = false;
    /**
     * Brand and style promo pages start at -1, unlike advance promotions, so the first request can
     * be told apart from later ones.
     */
    private int                                                     mLazyLoadBrandsCurrentPage = -1;

    private boolean                                                 mLazyLoadStylePromoEnded = false;
    private int                                                     mLazyLoadStylePromoCurrentPage = -1;
    private boolean wasMiniHeroShowClosedByUser =false;


    /**
     * The query string format used for a hot category. The category code fills the %s placeholder.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT               = "::category:%s";


    /**
     * Callers queued while another request is running. Requests are issued one at a time, and
     * mCalling marks whether one is in flight.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private boolean mCalling = false;

    private boolean mEnlargeOnClick = false;

    private boolean actionInOnWillShow = false;

    /**
     * Adds one advance promotion to the adapter and does nothing if the adapter has not been
     * created yet.
     */
    private void appendAdvancePromotion(AdvancePromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addAdvancePromotion(promotion);
        // refresh every item after the first one
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }
}
