package com.talterio.android.hktvmall.ui.fragments.homes;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;

public class SupermarketLandingFragment
        extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    //<editor-fold desc="Data">
    private GetSupermarketLandingCaller mGetSupermarketLandingCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private GetSupermarketSkuPromotionCaller mGetSupermarketSkuPromotionCaller;
    private GetSupermarketMixAndMatchPromotionCaller mGetSupermarketMixAndMatchPromotionCaller;
    //</editor-fold>

    //<editor-fold desc="Header View - Mall Slider">
    private StickyGallery mHeaderMallSlider;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    //</editor-fold>

    //<editor-fold desc="Header Views - New system">
    private View mHeader;

    private HListView mHeaderRecommendedBrandListView;
    private HListView mHeaderFamousBrandListView;

    private View mHeaderZoneTab2018IconSpace;
    private View mHeaderZoneTab2018TitleSpace;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private SimpleDraweeView mHeaderPromotionEntryImage;
    private SimpleDraweeView mHeaderO2OBanner;

    private LuckyDrawBanner mHeaderLandingCampaignBanner;

    /**
     * Paired with currentPPPIdx for the personal price section.
     */
    private boolean isPPPLoading = false;
    private int currentPPPIdx = 0;
    private boolean mEnlargeOnClick = false;

    private boolean mIsFlashSaleViewShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    //</editor-fold>

    //<editor-fold desc="Header View - Top Hundred Products">
    private String mTopHundredSearchQuery = "";
    //</editor-fold>

    //<editor-fold desc="Header View - Thankful Top Ten Products">
    private String mThankfulTopTenSearchQuery = "";
    //</editor-fold>

    //<editor-fold desc="Info display strategy">
    boolean manuallyScrolled = false;

    /**
     * Set when the page should open scrolled to the flash sale section; read by ScrollToFlashSale.
     */
    boolean toFlashSale = false;

    private boolean mFallbackLandingReady = false;
    //</editor-fold>

    //<editor-fold desc="The manipulate of first level item">
    private boolean mIsMBSliderShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;

    private FlashSaleView mFlashSaleView;
    private FlashSaleRevampView mFlashSaleRevampView;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;
    //</editor-fold>

    //<editor-fold desc="Section B">
    private StickyGallery mSectionBMallSlider;
    private PageIndicator mSectionBMallSliderPageIndicator;
    private MallSliderAdapter mSectionBMallSliderAdapter;
    private AutoGalleryHelper mSectionBMallSliderAutoGalleryHelper;
    //</editor-fold>

    private HeroShowViewModel mHeroShowViewModel;
    private boolean isKeepToHeroShowAPI = false;
    private boolean wasMiniHeroShowClosedByUser = false;

    //<editor-fold desc="load data">
    private StoreContentView mStoreContentView;
    private ReviewView mReviewView;
    //</editor-fold>

    private PersonalBannerAd pbaView;
    private LandingPersonalPriceView pppView;
    private NewsBanner nbNews;

    /**
     * Opens the product page by SKU id string.
     */
    private void gotoProduct(String s) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(s, getFragmentActivity());
    }

    /**
     * Opens the product page from an OCCProduct object.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    // After the header is laid out, scrolls the list so that the flash sale section sits in the middle of the screen.
    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        // Only acts when a jump to the flash sale section was requested.
        if (toFlashSale) {
            // Needs at least one flash sale view and the header, whose layout changes trigger the
            // scroll.
            if ((mFlashSaleView != null || mFlashSaleRevampView != null) &&
                    mHeader != null) {
                // The listener is added every time this runs and is never removed in this method,
                // so each later layout change of the header can scroll again until
                // manuallyScrolled turns true.
                mHeader.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        // Once the user has scrolled by hand, later layout passes no longer move
                        // the list.
                        if (!manuallyScrolled) {
                            if (getResources() != null && getResources().getDisplayMetrics() != null) {
                                // The plain flash sale view must be non-null even when the revamp
                                // view is the one being measured, so a screen with only the revamp
                                // view never scrolls.
                                if (mFlashSaleView != null && getListView() != null) {
                                    // Half the display height in pixels; the midpoint the section
                                    // is centred on.
                                    int height = getResources().getDisplayMetrics().heightPixels / 2;

                                    // Filled by getLocationOnScreen with x at [0] and y at [1];
                                    // only y is used.
                                    int location[] = new int[2];
                                    // The revamp view wins when it is visible; otherwise the older
                                    // flash sale view is measured.
                                    if(mFlashSaleRevampView != null && mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                                        mFlashSaleRevampView.getLocationOnScreen(location);
                                        if (isOnTopMostFragment) {

                                            // The target offset is the view's on-screen top minus
                                            // half the screen height plus half the view's height,
                                            // which centres the view; e.g. a 1920px screen (half
                                            // 960), view top at 1500 and height 400 gives 1500 -
                                            // 960 + 200 = 740. When this is the top-most fragment,
                                            // the list's own scrollY is subtracted too.
                                            getListView().smoothScrollBy((location[1] - height + mFlashSaleRevampView.getHeight() / 2) - getListView().getScrollY(), 0);
                                        } else {
                                            // Not top-most: the scroll amount leaves out the
                                            // list's current scrollY.
                                            getListView().smoothScrollBy(location[1] - height + mFlashSaleRevampView.getHeight() / 2, 0);
                                        }
                                    } else {
                                        mFlashSaleView.getLocationOnScreen(location);
                                        if (isOnTopMostFragment) {
                                            getListView().smoothScrollBy((location[1] - height + mFlashSaleView.getHeight()/2) - getListView().getScrollY(),0);
                                        } else {
                                            getListView().smoothScrollBy(location[1] - height + mFlashSaleView.getHeight()/2, 0);
                                        }
                                    }

                                }
                            }
                        }

                    }
                });
            }
        }
    }

}
