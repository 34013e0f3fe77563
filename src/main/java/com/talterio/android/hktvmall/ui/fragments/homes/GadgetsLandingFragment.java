package com.talterio.android.hktvmall.ui.fragments.homes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetSkuPromotionListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetSkuPromotionListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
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
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;

import java.util.ArrayList;
import java.util.List;

public class GadgetsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    /**
     * The lazy-load progress is saved into and read back from the saved-state Bundle under these
     * one-letter keys. The four keys must stay distinct, and each must stay unchanged so a
     * restored Bundle still finds its values.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String TAG = "GadgetsLandingFragment";
    private static final String GA_SCREENNAME = "gadgets_and_electronics";
    /**
     * The category code is appended to the prefix, so a code "X1" gives the query "::category:X1".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    private static final int NEW_ARRIVAL_SIZE = 24;
    private static final int PROMO_SALE_SIZE = 24;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    /**
     * An offset of 0 starts the editor-pick request from the first item, and the limit of 10 takes
     * at most ten items.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    /**
     * An offset of 0 starts the top-ten search from the first result, paired with a limit of 10.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;
    private String mBreadNavSelectedCateCode;
    private String mBreadNavSelectedCateName;
    private DefaultShowProductHandler mDefaultShowProductHandler;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
    private String mFallbackCategoryCode;
    private boolean mFallbackReady;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private GetGadgetSkuPromotionListCaller mGetGadgetSkuPromotionListCaller;
    private GetGadgetSkuPromotionListParser mGetGadgetSkuPromotionListParser;
    private boolean mHasSavedState;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private VideoDeeplinkModel mVideoDeeplinkModel;


    private String mNewArrivalQuery;
    private String mPromoSaleQuery;
    private boolean mCalling;
    private Bundle mBundle;

    private Context mContext;

    private ContentMenuBar2018 mContentMenuBar2018;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    private LandingRecyclerView mMainRecyclerView;
    private HKTVTextView mBackToTop;
    private GadgetsLandingAdapter mGadgetsLandingAdapter;
    private GadgetsLandingHeaderView mLandingHeader;
    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private GetGadgetsLandingCaller mGetGadgetsLandingCaller;
    private GetGadgetsLandingParser mGetGadgetsLandingParser;
    private GadgetsLandingData mGadgetsLandingData;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private List<FashionPromotionSlot> mPromoSlots = new ArrayList<>();

    private boolean mSwitchingZoneTab = false;
    private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;
    private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;

    private boolean mStickyReady;

    /**
     * -1 means no lazy-load page has been taken yet, so the first index handed out is one step
     * past this value.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuPromotionCurrentIndex = -1;
    /**
     * Once set to true, the matching lazy-load stream stops asking for more rows.
     */
    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    private boolean mLazyLoadSkuPromotionEnded = false;
    private boolean mEnlargeOnClick = false;
    private boolean actionInOnWillShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mBestDealShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsReviewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private ArrayList<MallSliderAdapter.Data> mPingedSliderData = new ArrayList<>();
    /**
     * -1 means no advance promotion box slider image is the source of an enlarge click.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private boolean wasMiniHeroShowClosedByUser;
    private boolean isShowVideoCardSlider;
    private boolean isKeepToHeroShowAPI = false;
    private boolean mIsHeaderAdvancePromotionBoxShow;
    /**
     * Once set to true, the flash-sale layout listener returns early on every later layout pass,
     * so the page stops pulling the view back to the middle of the screen.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    private void gotoProduct(String occProduct) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(occProduct, getFragmentActivity());
    }

    private void gotoProduct(OCCProduct occProduct) {
        DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, getFragmentActivity());
    }


    // Once the list has laid out, scrolls so that the flash sale view sits in the middle of the screen.
    private void ScrollToFlashSale(final boolean isFullScreenToTop) {
        final FlashSaleView flashSaleView = mLandingHeader.getFlashSaleView();
        // Scrolling happens only when a flash sale scroll was asked for and at least one of the
        // two flash sale views exists.
        if (toFlashSale && (flashSaleView != null || mLandingHeader.getFlashSaleRevampView() != null)) {
            final View mainRecyclerView = mMainRecyclerView;
            {
                if (mainRecyclerView != null) {
                    // The post defers adding the listener until the current frame is done, and the
                    // listener then works from the positions of later layout passes.
                    mainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // This listener is added and never removed in this method. It runs on
                            // each layout change, which lets the view be re-centred while rows
                            // above it still change height.
                            mMainRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int rbottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    // The fragment may be detached when a layout pass arrives, so
                                    // the work stops when resources or display metrics are not
                                    // there.
                                    if (manuallyScrolled || getResources() == null || getResources().getDisplayMetrics() == null)
                                        return;

                                    // The target is the middle of the screen. With heightPixels
                                    // 2000, halfScreenHeight is 1000. If the view's top is at 1600
                                    // and its height is 400, the scroll is 1600 - 1000 + 200 =
                                    // 800, which moves its centre from 1800 to 1000.
                                    int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                                    int[] location = new int[2];
                                    // The revamp view takes priority, but only while it is
                                    // visible. Otherwise the distance is measured against the
                                    // older flash sale view.
                                    if (mLandingHeader.getFlashSaleRevampView() != null && mLandingHeader.getFlashSaleRevampView().getVisibility() == View.VISIBLE) {
                                        mLandingHeader.getFlashSaleRevampView().getLocationOnScreen(location);
                                        if (isFullScreenToTop) {
                                            // In full-screen-to-top mode, the list's own scrollY
                                            // is also subtracted from the distance.
                                            mMainRecyclerView.smoothScrollBy(0, location[1] - halfScreenHeight + mLandingHeader.getFlashSaleRevampView().getHeight() / 2 - mMainRecyclerView.getScrollY());
                                        } else {
                                            mMainRecyclerView.smoothScrollBy(0, location[1] - halfScreenHeight + mLandingHeader.getFlashSaleRevampView().getHeight() / 2);
                                        }
                                    } else {
                                        // This branch reads flashSaleView directly. The outer
                                        // check allowed it to be null when only the revamp view
                                        // exists.
                                        flashSaleView.getLocationOnScreen(location);
                                        if (isFullScreenToTop) {
                                            mMainRecyclerView.smoothScrollBy(0, location[1] - halfScreenHeight + flashSaleView.getHeight() / 2 - mMainRecyclerView.getScrollY());
                                        } else {
                                            mMainRecyclerView.smoothScrollBy(0, location[1] - halfScreenHeight + flashSaleView.getHeight() / 2);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Slides the sticky bread navigation overlay up until it is fully hidden above its top edge,
     * then notifies the given listener.
     */
    private void collapseBreadNavStickyOverlay(ObjectAnimatorCompleteListener listener) {

        // A running slide is cancelled first so two animators do not drive translationY at once.
        if (mBreadNavStickyOverlayViewObjectAnimator != null)
            mBreadNavStickyOverlayViewObjectAnimator.cancel();

        // The slide starts from the current translationY, so an interrupted expand or collapse
        // continues from where it stopped instead of jumping. It ends at minus the overlay's
        // height, which puts the whole overlay out of view.
        mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils
                .animatorSlideY(
                        mGadgetsBreadNavStickyOverlayView,
                        100,
                        mGadgetsBreadNavStickyOverlayView.getTranslationY(),
                        -mGadgetsBreadNavStickyOverlayView.getHeight(),
                        listener);
        // The animator is kept in the field so a later expand or collapse can cancel it.
        mBreadNavStickyOverlayViewObjectAnimator.start();
    }

}
