/*
 * Drives the landmarks zone landing page. It builds a LandingHeader and a
 * LandmarksLandingRecyclerAdapter, fetches the landing response, and then lazy-loads, one request
 * at a time, advance promotion pages, featured categories, brand pages and style promotion pages
 * as the list nears its end. setupApi builds every caller over the shared mApiResponseBundle, and
 * onSuccess passes each response to the matching parser, whose callbacks append to the adapter and
 * move the loading state forward. The same bundle carries the paging counters through saved state,
 * so onCreateDelayed either restores and refetches only what fails to parse, or runs initialData
 * for a fresh load. Around that, it observes live show, hero show, flash sale and recommendation
 * data to drive header views, pauses or resumes players with visibility, and sends GA, enhanced
 * ecommerce and Kafka pings.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilder;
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
import android.app.Activity;
import android.text.TextUtils;
import androidx.lifecycle.LiveData;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.Brand;
import com.talterio.android.hktvlib.bg.objects.occ.FeaturedCategory;
import com.talterio.android.hktvlib.bg.objects.occ.StylePromoBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import java.util.Optional;
import androidx.lifecycle.LifecycleOwner;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import java.util.Map;
import java.util.Objects;
import android.graphics.Rect;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import android.content.Context;
import android.content.Intent;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.AllPromotionView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetAdvancePromotionDto;
import com.talterio.android.hktvlib.bg.dto.occ.GetBrandsDto;
import com.talterio.android.hktvlib.bg.dto.occ.GetStylePromoDto;
import com.talterio.android.hktvlib.bg.dto.occ.LandmarksLandingDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import android.widget.AdapterView;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FeaturedCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.BrandsView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.landing.StylePromoBannerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
/**
 * Acts as the CallerCallback for the four landmark callers, the receiver of header banner clicks
 * returning from PromoEnlargeActivity, the LandingHeader listener and an HKTVmallEvent listener.
 * Most anonymous listeners below reach private state through the static helpers at the end of the
 * class. They call those helpers on every use instead of capturing fields, so each callback reads
 * the field's current value at that moment.
 */
public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {
    private static final String TAG = LandmarksLandingFragment.class.getSimpleName();
    /**
     * getGAScreenName returns this value, used for the maintenance screen, MarketingCloud and the
     * O2O banner ping. Nearly every other ping uses getNewGaScreenName instead, so the two names
     * must not be confused when adding analytics.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_LANDMARKS;

    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Keys for the paging counters and end flags. storeState writes them into the saved bundle and
     * restoreState reads them back. They sit in the same bundle as the cached API responses, so
     * each key must stay distinct from every other key stored there.
     */
    private static final String BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE = "BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE";
    private static final String BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED = "BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED";
    private static final String BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION = "BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION";

    /**
     * Saves whether the featured categories, which come from the landing response and not from a
     * separate call, have already been appended.
     */
    private static final String BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED = "BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED";

    /**
     * Brand and style promotion paging keys. The stored values are current page numbers, total
     * page counts and end flags, and restoreState uses them to decide whether to refetch.
     */
    private static final String BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE          = "BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE";
    private static final String BUNDLETAG_TOTAL_NUMBER_OF_BRANDS                = "BUNDLETAG_TOTAL_NUMBER_OF_BRANDS";
    private static final String BUNDLETAG_LAZYLOAD_BRANDS_ENDED                 = "BUNDLETAG_LAZYLOAD_BRANDS_ENDED";
    private static final String BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE     = "BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE";
    private static final String BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO           = "BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO";
    private static final String BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED            = "BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED";

    /**
     * Shown and hidden by the HKTVRecyclerViewScrollListener callbacks in onCreateView. backToTop
     * hides it again after jumping to the top.
     */
    @BindView(R.id.tvBackToTop)  protected HKTVTextView mBackToTop;

    /**
     * Main list. The adapter, the lazy-load observer and four scroll listeners are attached to it
     * in onCreateView, so it must be bound by ButterKnife before any of them.
     */
    @BindView(R.id.rvMain)
    protected LandingRecyclerView mMainRv;

    /**
     * Each landmark section has a caller that stores its response in mApiResponseBundle and a
     * parser that reads it back. setupApi creates the pairs together, and onSuccess matches the
     * caller by identity to pick the parser.
     */
    private GetLandmarksAdvancePromotionCaller  mGetLandmarksAdvancePromotionCaller;
    private GetLandmarksLandingParser           mGetLandmarksLandingParser;
    private GetLandmarksAdvancePromotionParser  mGetLandmarksAdvancePromotionParser;

    private GetLandmarksBrandsCaller            mGetLandmarksBrandsCaller;
    private GetLandmarksBrandsParser            mGetLandmarksBrandsParser;

    private GetLandmarksLandingCaller           mGetLandmarksLandingCaller;
    private GetLandmarksStylePromoCaller        mGetLandmarksStylePromoCaller;
    private GetLandmarksStylePromoParser        mGetLandmarksStylePromoParser;
    /**
     * Built in setupApi and given to the HeroShowViewModel factory. The fragment never calls it
     * directly.
     */
    private HeroShowRepository                  mHeroShowRepository;
    /**
     * Card slider click handler built in initialData. The deeplink live show observer also replays
     * it to open a deeplinked show as if the user had tapped its card.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    /**
     * Kept in fields so the one-shot removal runnable in initialData can detach these exact
     * instances through the static getters once the first result or error arrives.
     */
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Built in onCreateView before the setup methods run, because setupAdvancePromotionBoxView and
     * setupMessageBannerSliderView pass it on to header views. If those run first they receive
     * null.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;


    /**
     * Created in onCreateView and null before then. That is why most callbacks check it, or the
     * header's child views, before use.
     */
    private LandingHeader mLandingHeader;
    /**
     * setupApi gets both ViewModels from the host context cast to ViewModelStoreOwner, not from
     * this fragment. Other screens using the same owner therefore share these instances and their
     * LiveData.
     */
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private boolean isShowVideoCardSlider = false;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    private LandingGaImpressionOnScrollListener                     mLandingGaImpressionOnScrollListener;

    private LandingCampaignBannerHelper                             mLandingCampaignBannerHelper;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    private ProductRecommendationsRepository mProductRecommendationsRepository;

    /**
     * One-shot impression flags for sectionScrollListener. Each turns true the first time its view
     * is seen during a scroll and is never reset in this class, so each section's view impression
     * is sent at most once per fragment instance.
     */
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
     * -1 means no response has reported a total yet. Despite its name, mTotalNumberOfBrands holds
     * getTotalNumOfPage from the brands response, so it is a page count, just like the style
     * promotion total.
     */
    private int                                                     mTotalNumberOfStylePromoPage = -1;
    private int                                                     mTotalNumberOfBrands = -1;


    /**
     * Created in onCreateView. The append methods and most parser callbacks return early or skip
     * work while it is null.
     */
    private LandmarksLandingRecyclerAdapter                         mLandingRecyclerAdapter;
    /**
     * Set in onViewCreated, either to a new bundle or to the saved state, and created in setupApi
     * if still null. Every caller writes its responses here and every parser reads from here,
     * which is what lets restoreState rebuild the page without new requests.
     */
    private Bundle                                                  mApiResponseBundle;
    /**
     * True when onViewCreated received saved state. onCreateDelayed then calls restoreState
     * instead of initialData.
     */
    private boolean                                                 mHasSavedState;
    /**
     * Pending live show deeplink. openLiveHubForDeeplink consumes it and clears it once the
     * header's card slider exists.
     */
    private VideoDeeplinkModel                                      mVideoDeeplinkModel;
    /**
     * True from startHeroShowTimer until stopHeroShowTimer. It gates the live show list observer
     * and volume-key unmuting, so both act only while hero show polling runs.
     */
    private boolean                                                 isKeepToHeroShowAPI = false;
    /**
     * Set by sectionScrollListener as soon as the user drags the list. From then on the layout
     * listener in ScrollToFlashSale stops auto-scrolling, so the page does not fight a user's own
     * scroll.
     */
    boolean manuallyScrolled = false;
    /**
     * Set by setToFlashSale. Once true, ScrollToFlashSale installs its auto-scroll listener when
     * called.
     */
    boolean toFlashSale = false;
    /**
     * Scrolls the list so the visible flash sale view, revamped or classic, ends up centred at
     * half the screen height. It only acts after setToFlashSale and once the header and at least
     * one flash sale view exist. It is called again from both flash sale data callbacks. The
     * revamped view wins when it is visible; otherwise the classic one is used.
     */
    private void ScrollToFlashSale(boolean isOnTopMostfrgment){
        if(toFlashSale
                && mLandingHeader != null
                && (mLandingHeader.mFlashSaleView != null ||  mLandingHeader.mFlashSaleRevampView != null)&& mMainRv != null){
            // Posting defers listener registration to a later turn of the UI thread. The listener
            // then reacts to later layout passes, such as the one after flash sale data makes its
            // view visible.
            mMainRv.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is added without removal, and each call to this method adds
                    // another. Every later layout of mMainRv can trigger a scroll until
                    // manuallyScrolled becomes true.
                    mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (!manuallyScrolled) {
                                // Covers the case where the fragment has no resources, as
                                // getResources can then fail the lookup. The callback simply
                                // returns without scrolling.
                                if(getResources() == null || getResources().getDisplayMetrics() == null ){
                                    return;
                                }
                                // Worked case: heightPixels 2000 gives 1000. A view whose top is
                                // at 1600 on screen with height 400 gives a scroll of 1600 - 1000
                                // + 200 = 800 pixels, which puts its centre at 1000.
                                int topOfScreen = getResources().getDisplayMetrics().heightPixels / 2;
                                int[] location = new int[2];
                                if(mLandingHeader.mFlashSaleRevampView!= null && mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE ){
                                    mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location);
                                    // When called as the top-most fragment, the list's getScrollY
                                    // is subtracted from the same offset. Otherwise the raw screen
                                    // offset is used.
                                    if(isOnTopMostfrgment){
                                        mMainRv.smoothScrollBy(0,location[1]-topOfScreen+(mLandingHeader.mFlashSaleRevampView.getHeight()/2)-mMainRv.getScrollY());
                                    }else {
                                        mMainRv.smoothScrollBy(0,location[1]-topOfScreen+(mLandingHeader.mFlashSaleRevampView.getHeight()/2));
                                    }
                                }else {
                                    mLandingHeader.mFlashSaleView.getLocationOnScreen(location);
                                    if(isOnTopMostfrgment){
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
     * Deduplication list for slider impressions, created in onCreateView. The message banner,
     * personal banner and advance promotion sliders share it. contains relies on
     * MallSliderAdapter.Data equality, so one entry can block a later ping from any of these
     * sliders.
     */
    private List<MallSliderAdapter.Data>                                            mPingedSliderData;

    /**
     * Kept so clickPromoHeaderBanner can forward a click from the enlarge screen back through the
     * same onSliderItemClick logic.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Starts at 0 because requireLazyLoadData pre-increments, so the first advance promotion fetch
     * asks for page 1.
     */
    private int mLazyLoadAdvancePromotionCurrentPage = 0;
    private int mTotalNumberOfAdvancePromotion = -1;
    private boolean mLazyLoadAdvancePromotionEnded = false;

    /**
     * Featured categories need no request. requireLazyLoadData appends them from the landing
     * response once advance promotions end, and the landing success callback resets this flag so
     * they are appended again after a new landing response.
     */
    private boolean mLazyLoadFeaturedCategoriesEnded = false;

    /**
     * Set when an advance promotion slider image is enlarged. clickPromoHeaderBanner uses it to
     * find which promotion the returned click belongs to. -1 means none yet.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private boolean                                                 mLazyLoadBrandsEnded = false;
    /**
     * Start at -1 because requireLazyLoadData pre-increments, so the first brand and style
     * promotion fetches ask for page 0.
     */
    private int                                                     mLazyLoadBrandsCurrentPage = -1;

    private boolean                                                 mLazyLoadStylePromoEnded = false;
    private int                                                     mLazyLoadStylePromoCurrentPage = -1;
    /**
     * Set when the user closes the mini player that scrolling had created from the hero show. The
     * header scroll listener then stops switching the hero player's display mode.
     */
    private boolean wasMiniHeroShowClosedByUser =false;


    private static final String HOT_CATEGORY_QUERY_FORMAT               = "::category:%s";


    /**
     * Callers whose first failure has not been seen yet. initialData fills it, and missingAllData
     * removes entries. When it becomes empty, the maintenance screen is shown.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Guards requireLazyLoadData so only one lazy request runs at a time. terminalLazyLoad leaves
     * it true for good, which makes later lazy-load requests return at once until initialData
     * resets it.
     */
    private boolean mCalling = false;

    /**
     * Set only by clickPromoHeaderBanner for a returned mall slider click. It lets the slider's
     * item click open the item even when that item is not the selected one, and the click handler
     * clears it again.
     */
    private boolean mEnlargeOnClick = false;

    /**
     * Records whether onWillShow already broadcast the add-order and sticky button events.
     * onCreateDelayed then skips its own broadcast so the events are not sent twice.
     */
    private boolean actionInOnWillShow = false;

    /**
     * Appends one promotion and rebinds rows from index 1 to the end. Worked case: 8 items gives
     * notifyItemRangeChanged(1, 7), which covers positions 1 to 7 and leaves row 0 untouched.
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

    /**
     * Appends a page of brands and sends one enhanced ecommerce view ping for the brands that have
     * a MABS reference id. An empty list still rebinds rows but sends no ping.
     */
    private void appendBrands(List<Brand> brands){
        if(mLandingRecyclerAdapter == null) return;

        // The adapter's brand count before this page is appended. Later pages stamp it on each new
        // brand as its start index.
        int lastPosition = mLandingRecyclerAdapter.getTotalNumberOfBrand();
        mLandingRecyclerAdapter.addBrands(brands);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);

        // The first page, 0, keeps its default start index. Worked case: 100 brands already shown
        // and page 1 arriving gives each new brand start index 100. The stamp is applied after
        // addBrands, to the same Brand objects.
        if(mLazyLoadBrandsCurrentPage > 0){
            for(Brand brand : brands) brand.setStartFromIndex(lastPosition);
        }

        // Only brands with a non-empty MABS reference id are reported. Brands without one are
        // still shown, just not pinged.
        List<Brand> brandsWithMabsRefId = new ArrayList<>();
        for(Brand b : brands) if(b != null && !TextUtils.isEmpty(b.getMabsRefId())) brandsWithMabsRefId.add(b);

        if(!brandsWithMabsRefId.isEmpty()) {
            EcommPromoEventBuilder ecommPromoEventBuilder =
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "brand_section")
                            .setCreativeScreenName(getNewGaScreenName());
            // Positions count within the filtered list, not the page. If brands 0 and 2 of a page
            // have ids, they are reported as positions 0 and 1.
            for (int i = 0; i < brandsWithMabsRefId.size(); ++i) {
                ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(brandsWithMabsRefId.get(i).getClickThroughUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(brandsWithMabsRefId.get(i).getMabsRefId(), brandsWithMabsRefId.get(i).getName(), "mabs_false"),
                        String.valueOf(i));
            }
            ecommPromoEventBuilder.ping(getActivity());
        }
    }

    /**
     * Replaces the adapter's featured categories with those that have an image URL and pings them
     * as one view event. A null or all-invalid list still sets an empty list and rebinds rows, but
     * sends no ping.
     */
    private void appendFeaturedCategories(List<FeaturedCategory> featuredCategories){
        if(mLandingRecyclerAdapter == null)return;
        List<FeaturedCategory> featuredCategoryList = new ArrayList<>();
        EcommPromoEventBuilder ecommPromoEventBuilder =
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "featured_content")
                        .setCreativeScreenName(getNewGaScreenName());
        if (featuredCategories != null) {
            // The ping position is the index in the input list, so skipped entries leave gaps.
            // Worked case: with three categories where the second has no image, the pings use
            // positions 0 and 2.
            for (int i = 0; i < featuredCategories.size(); ++i) {
                if(featuredCategories.get(i) != null && featuredCategories.get(i).getImage() != null && !TextUtils.isEmpty(featuredCategories.get(i).getImage().getUrl())){
                    featuredCategoryList.add(featuredCategories.get(i));
                    ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(featuredCategories.get(i).getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(featuredCategories.get(i).getName(), "mabs_false"),
                            String.valueOf(i));
                }
            }
        }
        mLandingRecyclerAdapter.setFeaturedCategories(featuredCategoryList);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);

        if(!featuredCategoryList.isEmpty()) {
            ecommPromoEventBuilder.ping(getActivity());
        }
    }

    /**
     * Drops null banners and banners without an image URL, appends the rest, and reports them in
     * ping groups. Because filtering happens here, the count a caller computed before calling can
     * shrink.
     */
    private void appendStylePromos(List<StylePromoBanner> stylePromos){
        if(mLandingRecyclerAdapter == null) return;
        List<StylePromoBanner> stylePromoBannerList = new ArrayList<>();
        if(stylePromos != null){
            for(StylePromoBanner stylePromoBanner : stylePromos) {
                if(stylePromoBanner == null)continue;
                if( stylePromoBanner.getImage() == null || TextUtils.isEmpty(stylePromoBanner.getImage().getUrl())) continue;
                stylePromoBannerList.add(stylePromoBanner);
            }
        }
        mLandingRecyclerAdapter.addStylePromoBanners(stylePromoBannerList);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);

        if(!stylePromoBannerList.isEmpty()) {
            // Counts the banners in the current group. It is cleared after each send, which is
            // what makes the groups hold at most 10.
            List<StylePromoBanner> currentPromotions = new ArrayList<>();
            EcommPromoEventBuilder ecommPromoEventBuilder =
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "style_promotion")
                            .setCreativeScreenName(getNewGaScreenName());
            for (int i = 0; i < stylePromoBannerList.size(); ++i) {
                StylePromoBanner b = stylePromoBannerList.get(i);
                currentPromotions.add(b);
                ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(b.getClickThroughUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(b.getMabsRefId(), b.getImage().altText, "NA"),
                        String.valueOf(i));
                //Group promotions by 10
                if(i == stylePromoBannerList.size() - 1 || currentPromotions.size() == 10){
                    ecommPromoEventBuilder.ping(getActivity());

                    // The Kafka ping for each group carries only banner b, the one at the index
                    // where the group closed, not the whole group.
                    KafkaUtils.pingPromotion(
                            getActivity(),
                            true,
                            "style_promotion",
                            getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(b.getImage().altText, 0, b.getMabsRefId(), b.getClickThroughUrl())
                    );

                    currentPromotions.clear();
                }
            }
        }
    }

    /**
     * True only when a show is selected in LiveShowViewModel, the hero show has at least one EPG
     * entry, and the selected show's id equals the first EPG entry's show id. Any missing link in
     * either chain gives false.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer(){
        if(mLiveShowViewModel == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;
        if(mHeroShowViewModel == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) return false;
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Opens a SearchResultFragment for a promotion link in the content container, with the right
     * slide animations. It does nothing once the fragment is detached from its activity.
     */
    private void excuteSearchPromotion(final String url) {
        Activity activity = getActivity();
        if (activity == null) return;

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(url) ;
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Opens a SearchResultFragment with a search query and link, tagged with the category
     * directory SKU referrer for tracking. It uses the same container and animations as
     * excuteSearchPromotion.
     */
    private void excuteSearchQuery(final String url, final String searchQuery) {
        Activity activity = getActivity();
        if (activity == null) return;

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(searchQuery, url) ;
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Walks from the ViewModel to the first hero EPG entry's show id. It returns an empty string
     * when any step is null or the EPG list is empty, never null.
     */
    private String getHeroShowId(){
        return Optional.ofNullable(mHeroShowViewModel).map(HeroShowViewModel::getHeroShowLiveData)
                .map(LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(l -> !l.isEmpty())
                .flatMap(l->l.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    /**
     * Needs mClickPromotionHandler from onCreateView. Before then, clicks are ignored.
     */
    private void gotoPromotion(OCCProduct promotion) {
        if(mClickPromotionHandler != null){
            mClickPromotionHandler.setArgument(promotion).run();
        }
    }

    /**
     * The click detector check comes first and returns when it rejects the event. A null promotion
     * or empty promo link is also ignored, and external browsers are allowed for the link.
     */
    private void gotoUrlPromotion(PiProduct promotion) {
        if((!HKTVmall.getClickEventDetector().onEvent(null)) || promotion == null || TextUtils.isEmpty(promotion.getPromoLink())) return;
        Activity a = getActivity();
        if(a == null) return;
        DeeplinkExecutor.Create(a, DeeplinkParser.Parse(promotion.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }

  /**
   * Starts a fresh load. It resets lazy-load state, registers the four landmark callers, fetches
   * the landing response, then starts every header feed: zone recommendations, flash sale, flash
   * sale revamp, KOC recommendations, live show and hero show. It ends by starting the lazy-load
   * chain. It runs from onCreateDelayed without saved state and again from the maintenance
   * screen's retry, so every step here must tolerate running twice.
   */
  private void initialData() {
    // Runs before the observeLive registrations below, because a retry calls this method again on
    // a fragment that already has observers.
    removeLiveObservers();
    if (mLandingCampaignBannerHelper != null) {
      mLandingCampaignBannerHelper.fetch("thirteenlandmarks");
    }

    // Pending callers, the calling guard and every paging counter are reset together. Starting
    // from stale values would skip pages or end a section early.
    mPendingCallers.clear();

    mCalling = false;
    mLazyLoadAdvancePromotionEnded = false;
    mLazyLoadAdvancePromotionCurrentPage = 0;
    mLazyLoadBrandsEnded = false;
    mLazyLoadBrandsCurrentPage = -1;
    mLazyLoadStylePromoEnded = false;
    mLazyLoadStylePromoCurrentPage = -1;

    // Callers are registered before anything is fetched, so that an early failure can still remove
    // its caller from the list.
    registerPendingCaller(mGetLandmarksLandingCaller);
    registerPendingCaller(mGetLandmarksAdvancePromotionCaller);
    registerPendingCaller(mGetLandmarksBrandsCaller);
    registerPendingCaller(mGetLandmarksStylePromoCaller);

    // Only the landing caller is fetched directly. Advance promotion page 1 starts through
    // requireLazyLoadData at the end of this method, in parallel with this request.
    mGetLandmarksLandingCaller.fetch();

    // Opens a tapped card slider show full screen. It closes the menu overlay, replaces any
    // existing live show view, selects the show in LiveShowViewModel with the full-screen trigger,
    // pings GA when a context exists, and refreshes the slider's streaming list.
    clickAction =  new LiveShowCardSliderAdapter.OnVideoClickListener() {
      @Override
      public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto ds, int adapterPosition) {
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
          // Card taps pass through the shared click detector so that rapid repeated taps are
          // dropped.
          if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
          }
          ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
          ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(ds);
          ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
          if(getLiveShowViewModel(LandmarksLandingFragment.this) != null){
            getLiveShowViewModel(LandmarksLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(ds.getLiveShowEpgModelDto(),LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false , false , false));

            if(getContext() != null){
              getLandingHeader(LandmarksLandingFragment.this).lscsView.pingGAFullScreen(getContext());
              getLandingHeader(LandmarksLandingFragment.this).lscsView.pingEELiveClick(ds,adapterPosition);
            }

          }
          getLandingHeader(LandmarksLandingFragment.this).lscsView.refreshStreamingLiveShowList(false,false,true);

        }


      }

      @Override
      public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto ds, int adapterPosition) {
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null  && ds != null && ds.getLiveShowEpgModelDto() != null && ds.getLiveShowEpgModelDto().getLiveShowAppType() != null){
          String curScreen = GAUtils.getCurrentScreenName();
          GTMUtils.gaEventBuilder(ds.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                  .setCategoryId(curScreen).setLabelId(getLandingHeader(LandmarksLandingFragment.this).lscsView.getGaLabelId(ds)).ping(getContext());
          getLandingHeader(LandmarksLandingFragment.this).lscsView.startViewingIntervalTimer(ds);
        }
      }

      @Override
      public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto ds, int adapterPosition) {
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null && ds != null && ds.getLiveShowEpgModelDto() != null && ds.getLiveShowEpgModelDto().getLiveShowAppType() != null){
          String curScreen = GAUtils.getCurrentScreenName();
          GTMUtils.gaEventBuilder(ds.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                  .setCategoryId(curScreen).setLabelId(getLandingHeader(LandmarksLandingFragment.this).lscsView.getGaLabelId(ds)).ping(getContext());
          getLandingHeader(LandmarksLandingFragment.this).lscsView.stopViewingIntervalTimer();
        }
      }

      @Override
      public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView cardSliderPlayerView) {
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
          getLandingHeader(LandmarksLandingFragment.this).lscsView.setPreviewingPlayerView(cardSliderPlayerView);
        }
      }
    };

    // Zone recommendations are requested only for logged-in users with a token, because the
    // request uses the OCC mall user id.
    if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
      mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "thirteenlandmarks", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
        @Override
        public void onSuccess(List<ZoneRecommSkuData> list) {
          // The section is shown only when the list reaches the host config's minimum display
          // count. A shorter or null list hides it.
          if (list != null && list.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_landmarks));
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setProducts(list);
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
          } else {
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
          }
        }

        @Override
        public void onFailure(Exception err) {
          getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
        }
      });
    }

    // Loads the classic flash sale for this zone and user. A null response hides the view, and
    // success fills it and retries the pending flash sale scroll.
    mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
            LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
              @Override
              public void onSuccess(PromotionVo response) {
                if (getLandingHeader(LandmarksLandingFragment.this) == null) {
                  return;
                }

                if (getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView == null) {
                  return;
                }

                FlashSaleView flashSaleView = getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView;

                // A null response counts as no flash sale, so the view is hidden instead of left
                // showing stale products.
                if (response == null) {
                  flashSaleView.setVisibility(View.GONE);
                  return;
                }

                flashSaleView.setScreenName(getNewGaScreenName());
                flashSaleView.setProducts(response);
                flashSaleView.setRepo(getFlashSaleRepository(LandmarksLandingFragment.this));
                flashSaleView.setVisibility(View.VISIBLE);

                // Data has just made the view visible, so the pending scroll request is tried
                // again now that the view has a position.
                callScrollToFlashSale(LandmarksLandingFragment.this, false);
              }

              @Override
              public void onFailure(Exception err) {
                LogUtils.e("flashSaleApi", err.getMessage());

                if (getLandingHeader(LandmarksLandingFragment.this) == null) {
                  return;
                }

                if (getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView == null) {
                  return;
                }

                getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
              }
            });

    // The revamp flow runs only when setupApi managed to create its ViewModel,
    // FlashSaleRevampHelper accepts this zone, and a context exists to act as lifecycle owner.
    if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())  && getContext() != null ) {
      mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

    /*FLASH SALE REVAMP*/
      Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
        @Override
        public void run() {
          if(getFlashSaleRevampViewModel(LandmarksLandingFragment.this) != null && getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getFlashSaleData() != null && getFlashSaleRevampDataObserver(LandmarksLandingFragment.this) != null){
            getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getFlashSaleData().removeObserver( getFlashSaleRevampDataObserver(LandmarksLandingFragment.this));
          }
          if(getFlashSaleRevampViewModel(LandmarksLandingFragment.this) != null && getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getError() != null && getFlashSaleRevampErrorObserver(LandmarksLandingFragment.this) != null){
            getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(LandmarksLandingFragment.this));
          }
        }
      };

      // Shows the revamp view only when the data says a flash sale can be shown; otherwise it
      // hides the view. Inside this lambda, this is the fragment itself, which is what setFragment
      // receives.
      flashSaleRevampDataObserver = (Observer<FlashSaleRevampData>) flashSaleRevampData -> {
        if(getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView == null || flashSaleRevampData == null){
          return;
        }
        if( flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()){
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setFragment(this);
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
          callScrollToFlashSale(LandmarksLandingFragment.this, false);
        }else{
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
        }

        removeFlashSaleRevampObserverRunnable.run();
      };

      // Empty or null errors are ignored, so only a real error message hides the view and ends
      // observation.
      flashSaleRevampErrorObserver = (Observer<String>) error -> {
        if(!StringUtils.isNullOrEmpty(error)){
          if(getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView != null){
            getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
          }
          removeFlashSaleRevampObserverRunnable.run();
        }
      };

      // The observers are bound to the host context's lifecycle, not this fragment's. That is why
      // they are removed explicitly after the first result.
      mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(),flashSaleRevampDataObserver);
      mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
    /*END FLASH SALE REVAMP*/
    }

    // Share action for KOC cards. It opens a ShareFragment in the menu overlay container, sliding
    // in from the bottom.
    KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = (imageUrl, headerStr) -> {
      ShareFragment shareFragment = new ShareFragment();
      shareFragment.shareKOC(imageUrl, headerStr);

      FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
              ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true,
              R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    };

    // A null bean list hides the section, while an empty list still shows it. A refresh request
    // from the repository only redraws the view's existing data.
    kocRecommendationsRepository.getKOCRecommendations("thirteenlandmarks", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
      @Override
      public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> beanList, KOCRecommendationData.KOCRecommendationHeader kocRecommendationHeader) {
        if (beanList != null) {
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setData(beanList, kocRecommendationHeader);
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
        } else {
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(Exception err) {
        getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
      }

      @Override
      public void onRefreshProductList() {
        getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.updateData();

      }
    });

    // The live show observers below are registered only when LiveShowViewModel exists. Several
    // remove themselves after their first useful value.
    if (mLiveShowViewModel != null) {

      observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
        @Override
        public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
          // The selected show is acted on only for the current zone, only when this fragment is
          // top-most, and only once the card slider list has a value.
          if (StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId()) && isOnTopmost() && getLandingHeader(LandmarksLandingFragment.this) != null && getLandingHeader(LandmarksLandingFragment.this).lscsView != null && getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList() != null && getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue() != null) {

          List<LiveShow> lsCardSliderList = getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue();
          if ( selectedLiveShowData != null) {
            // Despite its name, this flag is true when the selected show appears in the slider
            // list. In that case the slider drops that show by id. When nothing is selected, the
            // slider is refreshed around the hero show id and its players resume.
            boolean isNotMatchingSelectedShow = !lsCardSliderList.isEmpty() && selectedLiveShowData.liveShow != null ?
                    lsCardSliderList.stream().filter(Objects::nonNull).anyMatch(show -> isSameShow(selectedLiveShowData, show)) : false;
            if (isNotMatchingSelectedShow) {
              getLandingHeader(LandmarksLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
            }
          } else {
            getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(invokeGetHeroShowId(LandmarksLandingFragment.this), "");
            getLandingHeader(LandmarksLandingFragment.this).lscsView.resumePlayers();

          }
          }
        }

        private static boolean isSameShow(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData, LiveShow show) {
          return Objects.equals(show.getShowId(), selectedLiveShowData.liveShow.getShowId());
        }
      });

      // One-shot observer. The first non-null list sets up the slider players together with the
      // hero EPG, if known, so the slider can check itself against the hero show, and then passes
      // the show id now streaming in the live show view.
      observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> list) {
          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            if (list != null) {
              List<HeroShowEpgDto> heroShowEPG = null;
              if (getHeroShowViewModel(LandmarksLandingFragment.this) != null && getHeroShowViewModel(LandmarksLandingFragment.this).getHeroShowLiveData() != null){
                HeroShowDto heroShowDto = getHeroShowViewModel(LandmarksLandingFragment.this).getHeroShowLiveData().getValue();
                if (heroShowDto!=null)
                heroShowEPG = heroShowDto.getHeroShowEPG();
              }
              getLandingHeader(LandmarksLandingFragment.this).lscsView.setupPlayer(list, heroShowEPG);

              String currentStreamingShowID = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null
                      ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
              getLandingHeader(LandmarksLandingFragment.this).lscsView.setVideoCardSliderVisibility();
              getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(invokeGetHeroShowId(LandmarksLandingFragment.this), currentStreamingShowID);
              // Removed only after a non-null list with a ready header. Null values or a missing
              // header keep the observer for the next value.
              getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
              }
            }
          }
      });

      // On a live show list error, the slider is set up from whatever list the ViewModel already
      // holds, without hero data, and the observer then removes itself.
      observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            List<LiveShow> lsCardSliderList = new ArrayList<>();
            if ( getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList() == null){
              return;
            }
            if (getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
              return;
            }
            lsCardSliderList.addAll(getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue());
            getLandingHeader(LandmarksLandingFragment.this).lscsView.setupPlayer(lsCardSliderList, null);
            getLandingHeader(LandmarksLandingFragment.this).lscsView.setVideoCardSliderVisibility();
            getLiveShowViewModel(LandmarksLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
          }
        }
      });

      // Shows a dismissible message once the ViewModel reports that a deeplinked show id matches
      // no show. The observer then removes itself, so the message appears at most once per
      // registration.
      observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
              if(Boolean.TRUE.equals(getLiveShowViewModel(LandmarksLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())){
                MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    MessageHUD.hide();
                  }
                });
                getLiveShowViewModel(LandmarksLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
              }
        }
      });

      // Replays a deeplinked show through clickAction: open, then the start and stop streaming
      // pings in that order. It runs once, and only when both the show and its GA position are
      // present.
      observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
          @Override
          public void onChanged(LiveShowEpgCardSliderModelDto ds) {
              if(getLiveShowViewModel(LandmarksLandingFragment.this)!= null && getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getLiveShowCardClickAction(LandmarksLandingFragment.this) != null){
                  getLiveShowCardClickAction(LandmarksLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                  getLiveShowCardClickAction(LandmarksLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                  getLiveShowCardClickAction(LandmarksLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                  getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow().removeObserver(this);

              }
          }
        });

        // Starts the EPG list load for this zone. Observers registered above must already be in
        // place to see its results.
        mLiveShowViewModel.fetchLiveShoEpgList("thirteenlandmarks");

    }

    // Hero show wiring needs both ViewModels, because hero decisions depend on whether live shows
    // are streaming.
    if(mHeroShowViewModel != null && mLiveShowViewModel != null){
      LiveShowUtils utils = new LiveShowUtils();

      // Without a hero view this returns from initialData entirely. That also skips the
      // requireLazyLoadData call at the end, so lazy loading then waits for a scroll or data
      // observer to ask for it.
      if(!isHeroShowViewNotNull()) return;

      // Hiding the hero view stops hero polling. The flag check guards against the header being
      // gone by then.
      mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
        @Override
        public void onHideHeroShowView() {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }
          stopHeroShowTimerOf(LandmarksLandingFragment.this);
        }
      });
      // Once the live show response has arrived, the hero show is shown only when LiveShowUtils
      // accepts the data and no live show is streaming. In that case it resumes in place if a live
      // show view exists, or simply shows otherwise. If the hero response arrived but does not
      // qualify, polling stops, the view hides and the slider is told there is no hero show.
      observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
        @Override
        public void onChanged(HeroShowDto heroShowDto) {

          if(!StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
          }

          if(getLiveShowViewModel(LandmarksLandingFragment.this) != null && getLiveShowViewModel(LandmarksLandingFragment.this).isLiveShowResponseReceived()){
            if(!hasHeroShowView(LandmarksLandingFragment.this)){
              return;
            }

            List<LiveShow> streamingLiveShowList = getLiveShowViewModel(LandmarksLandingFragment.this).getStreamingLiveShowList();
            
            String currentStreamingShowID = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null
                    ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
            if(utils.IsShouldShowHeroShow(heroShowDto) && (streamingLiveShowList == null || streamingLiveShowList.isEmpty())){

              getLandingHeader(LandmarksLandingFragment.this).heroShowView.setHeroData(heroShowDto);

              // With a live show view present, the hero show resumes only when a landing page is
              // top-most, this zone is current and the header still exists.
              if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null){
                if(FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId()) && hasHeroShowView(LandmarksLandingFragment.this)){
                  triggerResumeHeroShow(LandmarksLandingFragment.this, false);
                }
              }else{
                getLandingHeader(LandmarksLandingFragment.this).heroShowView.show();
              }
              // The slider is updated with the first EPG entry as the hero show, together with the
              // show streaming in the live show view, which is empty when there is none.
              if(heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()){
                String currentHeroShowID = heroShowDto.getHeroShowEPG().get(0).getShowId();
                getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowID, currentStreamingShowID);
              }
            }else if (getHeroShowViewModel(LandmarksLandingFragment.this).isHeroShowResponseReceived()) {
              stopHeroShowTimerOf(LandmarksLandingFragment.this);
              getLandingHeader(LandmarksLandingFragment.this).heroShowView.hide();
              getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList("", currentStreamingShowID );
            }
          }
        }
      });

      observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
        @Override
        public void onChanged(String s) {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }

          getLandingHeader(LandmarksLandingFragment.this).heroShowView.setPinMessage(s);
        }
      });

      observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
        @Override
        public void onChanged(List<HeroShowSkuItem> heroShowSkuItemList) {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }

          getLandingHeader(LandmarksLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItemList);
        }
      });

      observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> map) {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }

            getLandingHeader(LandmarksLandingFragment.this).heroShowView.setHeroViewCount(map);
        }
      });

      // Acts only while hero polling runs. If the first live show has a streaming URL, the hero
      // show stops and hides. Otherwise the hero show is replayed when its first EPG entry has a
      // stream, or hidden when it has none.
      observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> liveShows) {
          if(!hasHeroShowView(LandmarksLandingFragment.this) || !isKeepToHeroShowAPI(LandmarksLandingFragment.this)){
            return;
          }

          if(liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()){
            if(!hasHeroShowView(LandmarksLandingFragment.this)){
              return;
            }

            stopHeroShowTimerOf(LandmarksLandingFragment.this);
            getLandingHeader(LandmarksLandingFragment.this).heroShowView.hide();
            }else{
            String currentStreamingShowID = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null
                    ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
            if(getHeroShowViewModel(LandmarksLandingFragment.this) != null && getHeroShowViewModel(LandmarksLandingFragment.this).isHeroShowResponseReceived() ){
              HeroShowDto heroShowDto = getHeroShowViewModel(LandmarksLandingFragment.this).getHeroShowLiveData().getValue();
              // Every link down to the first EPG entry's streaming URL is checked before showing,
              // because an empty URL means there is nothing to replay.
              if(heroShowDto != null && heroShowDto.getHeroShowEPG() != null&& !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty() ){
                getLandingHeader(LandmarksLandingFragment.this).heroShowView.show();
                triggerReplayHeroShow(LandmarksLandingFragment.this);
                if(!heroShowDto.getHeroShowEPG().isEmpty()){
                  String currentHeroShowID = heroShowDto.getHeroShowEPG().get(0).getShowId();
                  getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowID, currentStreamingShowID );
                }
              }else{
                stopHeroShowTimerOf(LandmarksLandingFragment.this);
                getLandingHeader(LandmarksLandingFragment.this).heroShowView.hide();
                getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList("", currentStreamingShowID );
              }
            }else{
              getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList("", currentStreamingShowID );
            }
          }
        }
      });

      // View counts from the live hub go to the card slider, but only while this zone is current.
      observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> map) {
          if(!StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
          }

          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            getLandingHeader(LandmarksLandingFragment.this).lscsView.updatePlayerAdapterViewCount(map);
          }
        }
      });

      observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
        @Override
        public void onChanged(String s) {
          if(!StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
          }

          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            getLandingHeader(LandmarksLandingFragment.this).lscsView.updateTotalViewCount(s);
          }
        }
      });

        // If a live show is already full screen, the hero show stays stopped and hidden. Otherwise
        // polling starts with the new-show flag set.
        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&  ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN){
          stopHeroShowTimer();
          if(isHeroShowViewNotNull()){
            mLandingHeader.heroShowView.hide();
          }
        }else{
          startHeroShowTimer(true);
        }
      }

  // Starts the lazy-load chain. mCalling was reset above, so this fetches advance promotion page
  // 1.
  requireLazyLoadData();
  }

    private boolean isHeroShowViewNotNull() {
        if(mLandingHeader == null){
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * True for any of the three minimized live show layout modes. False when no live show view
     * exists.
     */
    private boolean isLiveShowViewSmallScreenNow(){
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER){
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR){
                return true;
            }
        }
        return false;
    }

    /**
     * False whenever the header or its card slider is missing. Otherwise it asks ScreenUtils
     * whether the slider's list is visible against the 0.25f fraction given.
     */
    private boolean isVideoCardSliderVisible(){
        if (this.mLandingHeader != null && this.mLandingHeader.lscsView != null){
            return ScreenUtils.isRecyclerViewItemVisible(this.mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }else{
            return false;
        }
    }

    /**
     * Null views count as off-window. getLocalVisibleRect fills tmpRect with the view's visible
     * part and returns true when some part of the view is not clipped.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }

        Rect tmpRect = new Rect();
        mMainRv.getHitRect(tmpRect);

        return view.getLocalVisibleRect(tmpRect);
    }

    /**
     * Removes the caller from the pending list, ignoring null, and reports whether the list is now
     * empty. Worked case: four callers registered, landing fails, three remain and the result is
     * false; after all four fail it is true. On the restore path nothing is registered, so the
     * list is already empty and the first failure returns true.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if(caller!=null) {
            mPendingCallers.remove(caller);
        }
        if(mPendingCallers.isEmpty()){
            return true;
        }

        return false;
    }

    /**
     * Subscribes to nine event ids. Each has a case in onHKTVMallEvent, so adding an id here needs
     * a case there too.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED});
    }

    private void registerPendingCaller(HKTVCaller caller) {
        if(caller!=null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Restarts the hero player only for the current zone, only when a streaming URL is known and
     * the player is not already playing, so repeated calls do not restart playback.
     */
    private void replayHeroShow(){

        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }

        if (isHeroShowViewNotNull()&& mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()) {
            mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
        }
    }

    /**
     * Rebuilds the page from the saved bundle. It first restores the paging counters, using
     * current field values as defaults, then re-parses every stored response. Any section whose
     * stored response does not parse is fetched again from its first page. Sections with no known
     * total are simply marked ended.
     */
    private void restoreState() {

        mLazyLoadAdvancePromotionCurrentPage = mApiResponseBundle.getInt(BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE, mLazyLoadAdvancePromotionCurrentPage);
        mTotalNumberOfAdvancePromotion = mApiResponseBundle.getInt(BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION, mTotalNumberOfAdvancePromotion);
        mLazyLoadAdvancePromotionEnded = mApiResponseBundle.getBoolean(BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED, mLazyLoadAdvancePromotionEnded);
        mLazyLoadFeaturedCategoriesEnded = mApiResponseBundle.getBoolean(BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED, mLazyLoadFeaturedCategoriesEnded);
        mLazyLoadBrandsCurrentPage = mApiResponseBundle.getInt(BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE, mLazyLoadBrandsCurrentPage);
        mTotalNumberOfBrands = mApiResponseBundle.getInt(BUNDLETAG_TOTAL_NUMBER_OF_BRANDS, mTotalNumberOfBrands);
        mLazyLoadBrandsEnded = mApiResponseBundle.getBoolean(BUNDLETAG_LAZYLOAD_BRANDS_ENDED, mLazyLoadBrandsEnded);

        mLazyLoadStylePromoCurrentPage = mApiResponseBundle.getInt(BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE, mLazyLoadStylePromoCurrentPage);
        mTotalNumberOfStylePromoPage = mApiResponseBundle.getInt(BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO, mTotalNumberOfStylePromoPage);
        mLazyLoadStylePromoEnded = mApiResponseBundle.getBoolean(BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED, mLazyLoadStylePromoEnded);

        // Parsers read all stored responses from the same bundle the callers wrote. A false result
        // is treated as nothing restored for that section.
        boolean restoreDone = mGetLandmarksLandingParser.parseAll(mApiResponseBundle);
        boolean restoreDoneAdP = mGetLandmarksAdvancePromotionParser.parseAll(mApiResponseBundle);
        boolean restoreDoneBrands = mGetLandmarksBrandsParser.parseAll(mApiResponseBundle);
        boolean restoreDoneStylePromo = mGetLandmarksStylePromoParser.parseAll(mApiResponseBundle);

        // A failed landing restore refetches it and reopens featured categories, which depend on
        // the landing data.
        if (!restoreDone) {
            mLazyLoadFeaturedCategoriesEnded = false;
            mGetLandmarksLandingCaller.fetch();
        }

        // Refetching restarts at page 1, the first page of the pre-increment numbering. A total of
        // 0 or -1 ends the section without a request.
        if (!restoreDoneAdP) {
            if (mTotalNumberOfAdvancePromotion > 0) {
                mLazyLoadAdvancePromotionCurrentPage = 1;
                mLazyLoadAdvancePromotionEnded = false;
                mGetLandmarksAdvancePromotionCaller.fetch(1);
            } else {
                mLazyLoadAdvancePromotionEnded = true;
            }
        }

        // Brands restart at page 0 with page size 100, and style promotions at page 0 with size
        // 60, the same sizes requireLazyLoadData uses.
        if(!restoreDoneBrands) {
            if(mTotalNumberOfBrands > 0){
                mLazyLoadBrandsCurrentPage = 0;
                mLazyLoadBrandsEnded = false;
                mGetLandmarksBrandsCaller.fetch(0, 100);
            } else {
                mLazyLoadBrandsEnded = true;
            }
        }

        if(!restoreDoneStylePromo){
            if(mTotalNumberOfStylePromoPage > 0) {
                mLazyLoadStylePromoCurrentPage = 0;
                mLazyLoadStylePromoEnded = false;
                mGetLandmarksStylePromoCaller.fetch(0, 60);
            }else {
                mLazyLoadStylePromoEnded = true;
            }
        }
    }

    /**
     * Shows the hero view and, if its player is idle, reopens it, replays the stream and restarts
     * auto-scroll. The small live show player is closed when it plays the same show as the hero
     * show, or whenever hasForcedPause is true, so two players never run the same content.
     */
    private void resumeHeroShow(boolean hasForcedPause){
        if(mLandingHeader != null && mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            if(!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                replayHeroShow();
                mLandingHeader.heroShowView.startAutoScroll();
            }

            if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || hasForcedPause) {
                ILiveShowView player = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                if (player != null) {
                    player.closeView();
                }
            }
        }
    }

    /**
     * Keeps the fragment's guard and the adapter's loading state in step. Callers should use this
     * rather than writing mCalling directly, except for terminalLazyLoad.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;

        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    /**
     * One-shot: passes the stored deeplink model to the card slider for this zone and clears it.
     * If the header is not ready yet, the model is kept for the next call from onTopmost.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("thirteenlandmarks", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

	/**
	 * Asks the card slider to refresh its streaming list. Header events and the slider's own play
	 * request route here.
	 */
	private void refreshLiveShowCardSlider() {
		if (this.mLandingHeader == null || this.mLandingHeader.lscsView == null) {
			return;
		}
		boolean updateDataSet = isViewOnWindow(this.mLandingHeader.lscsView) && this.mLandingHeader == null;
		this.mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, updateDataSet);
	}

    /**
     * Sets the content menu bar for this landing page: a listener for collapsing the zone tab,
     * then a mode switch and the default action handlers on the UI thread. It does nothing when
     * detached. onCreateView and onTopmost both call it, so the bar is reset whenever this page
     * comes back to the top.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean collapse) {
                if (getLandingHeader(LandmarksLandingFragment.this) != null) {
                    // Collapsing hides the icon row and keeps the title row; expanding shows both.
                    if (collapse) {
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018TitleSpace().setVisibility(View.VISIBLE);
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018IconSpace().setVisibility(View.GONE);
                    } else {
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018TitleSpace().setVisibility(View.VISIBLE);
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018IconSpace().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 217, getSaveAreaTop());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });

    }

    /**
     * Sets up the header advance promotion box. The screen width from onCreateView arrives as
     * position and is forwarded. It builds the slider listener and the marketing label callback
     * and installs both on the adapter and the header. It must run after the adapter exists,
     * because it calls mLandingRecyclerAdapter without a null check.
     */
    private void setupAdvancePromotionBoxView(Context context, int position) {
        if (context == null) {
            return;
        }
        LandingHeader mLandingHeader = this.mLandingHeader;
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.setupAdvancePromotionBoxView(position, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // Add to cart from the box sends a GA ecommerce event, with brand and name
                // overridden to empty, and a Kafka add-to-cart ping with quantity 1.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), product, position, "recently_viewed_local", 1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderPosition, int promoPosition, ArrayList<String> imagePathArrayList) {
                // Remembers which box was enlarged, because the result comes back through
                // clickPromoHeaderBanner with request code 202 and carries only an image position.
                setSliderEnlargeImageClickedAdvancePromoBoxPosition(LandmarksLandingFragment.this, sliderPosition);
                Bundle bundle = new Bundle();
                // These bundle keys and the outer PromoEnlargeActivity.BUNDLE_KEY extra must match
                // the names PromoEnlargeActivity reads.
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imagePathArrayList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, promoPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            // Opens the slider item's link and sends GA plus a promotion click. Items without a
            // URL are ignored. The MABS label is built as mabs_ plus the id, for example id ab12
            // gives mabs_ab12, and mabs_false when empty.
            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                String href = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(href)) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(href);

                DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();

                String promoName = StringUtils.getFirstNonEmptyString(data.name, "NA");
                String url = StringUtils.getFirstNonEmptyString(href, "NA");
                String mabsId = StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId;
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(promoName, url, mabsId)
                        .ping(getActivity());

                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(),
                        getNewGaScreenName(),
                        position,
                        data.name,
                        data.mMabsRefId,
                        href
                );
            }

            // An impression is sent only when this fragment is top-most, the view is on window and
            // the item has a link. mPingedSliderData makes each item count once.
            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
                if (!isOnTopmost()) {
                    return;
                }
                if (!accessIsViewOnWindow(LandmarksLandingFragment.this, view)) {
                    return;
                }
                if (data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    return;
                }
                // Each slider item is reported as an impression only once
                if (getPingedSliderData(LandmarksLandingFragment.this).contains(data)) {
                    return;
                }
                getPingedSliderData(LandmarksLandingFragment.this).add(data);
                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                        getContext(),
                        getNewGaScreenName(),
                        data,
                        position
                );
            }
        };
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        // Marketing label taps open the label's link and send GA with fallback labels when codes
        // are empty. They are debounced by the click detector.
        MarketingLabelCallback marketingLabelCallback = new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail ppd) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (ppd == null || TextUtils.isEmpty(ppd.getClickThroughUrl()))
                    return;
                if (getActivity() == null) {
                    return;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(ppd.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(ppd.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        };
        mLandingRecyclerAdapter.setMarketingLabelCallback(marketingLabelCallback);
        // The header's own box gets the same three listeners as the boxes inside the adapter, so
        // clicks behave the same in either place.
        this.mLandingHeader.setAdvancePromotionBoxViewListener(
                mAdvancePromotionBoxListener,
                mLandingCommonAdapterListener,
                marketingLabelCallback
        );
    }

    private void setupAllPromotionView() {
        LandingHeader mLandingHeader = this.mLandingHeader;
        if (mLandingHeader == null) {
            return;
        }
        // Promotion taps pass the debounce check and then open the link. This assumes the header's
        // all-promotion view was inflated.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String code, String clickThroughUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();
            }
        });
    }

    /**
     * Creates every caller, parser, repository and ViewModel over mApiResponseBundle.
     * onCreateDelayed calls it before restoreState or initialData, both of which depend on these
     * objects. It throws IllegalStateException when no activity is attached.
     */
    private void setupApi() {
        if (mLandingHeader != null) {
            // The campaign banner helper exists only when the header was built. On success it
            // marks the banner ready, sends its impression batch and registers the banner for
            // scroll impressions.
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.getLandingCampaignBanner(), mLandingHeader.mNewsBanner);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if (getActivity() != null) {
                        getLandingHeader(LandmarksLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(LandmarksLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch()
                                .ping(getActivity());
                        getLandingGaImpressionOnScrollListener(LandmarksLandingFragment.this).setViewVisibility(getLandingHeader(LandmarksLandingFragment.this).mLandingCampaignBanner,true);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        if (mApiResponseBundle == null) {
            mApiResponseBundle = new Bundle();
        }

        mGetLandmarksLandingCaller = new GetLandmarksLandingCaller(mApiResponseBundle);
        mGetLandmarksLandingCaller.setCallerCallback(this);
        mGetLandmarksLandingParser = new GetLandmarksLandingParser();
        // A landing failure shows the maintenance screen for a maintenance exception, or when this
        // was the last pending caller. Any other landing failure leaves the screen as it is.
        mGetLandmarksLandingParser.setCallback(new GetLandmarksLandingParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                boolean tempHasMissingData = accessMissingAllData(LandmarksLandingFragment.this, getLandingCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(LandmarksLandingDto landmarksLandingDto) {
                setProgressBar(false);
                // A new landing response reopens featured categories, gives the adapter the
                // converted landing data, records the advance promotion total when present, and
                // rebinds rows after the first.
                if (landmarksLandingDto != null) {
                    // require for first lazy load
                    setLazyLoadFeaturedCategoriesEnded(LandmarksLandingFragment.this, false);

                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).setLandmarksLanding(landmarksLandingDto.toLandmarksLanding());

                    if (landmarksLandingDto.getAdvancePromotionDto() != null) {
                        setTotalNumberOfAdvancePromotion(LandmarksLandingFragment.this, landmarksLandingDto.getAdvancePromotionDto().getTotalNumOfPromotion());
                    }

                    if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                        getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                    }
                }
            }
        });

        mGetLandmarksAdvancePromotionCaller = new GetLandmarksAdvancePromotionCaller(mApiResponseBundle);
        mGetLandmarksAdvancePromotionCaller.setCallerCallback(this);
        mGetLandmarksAdvancePromotionParser = new GetLandmarksAdvancePromotionParser();
        // A failed advance promotion page ends that section, clears the calling guard and asks for
        // the next section straight away, then checks whether every caller has now failed.
        mGetLandmarksAdvancePromotionParser.setCallback(new GetLandmarksAdvancePromotionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(TAG, "advance promotion failure");

                if (exception != null) {
                    String exceptionMessage = exception.toString();
                    if (!TextUtils.isEmpty(exceptionMessage)) {
                        LogUtils.e(TAG, exceptionMessage);
                    }
                }

                // Order matters: the section is marked ended and the guard cleared before
                // requireLazyLoadData, otherwise the call would refetch advance promotions or
                // return early.
                setLazyLoadAdvancePromotionEnded(LandmarksLandingFragment.this, true);
                setCallingNextOf(LandmarksLandingFragment.this, false);

                requireLazyLoadData();

                if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                }

                boolean tempHasMissingData = accessMissingAllData(LandmarksLandingFragment.this, getAdvancePromotionCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }

            }

            @Override
            public void onSuccess(GetAdvancePromotionDto getAdvancePromotionDto) {
                if (getAdvancePromotionDto != null
                        && getAdvancePromotionDto.getAdvancePromotionDto() != null) {
                    setTotalNumberOfAdvancePromotion(LandmarksLandingFragment.this, getAdvancePromotionDto.getAdvancePromotionDto().getTotalNumOfPromotion());
                }

                // The page just received ends the section when it reaches min(total - 1, 10).
                // Worked case: total 5 gives 4, so page 4 ends it; total 20 gives 10; an unknown
                // total of -1 gives -2, so the first page ends it. The current page's promotion is
                // still appended below.
                if (getLazyLoadAdvancePromotionCurrentPage(LandmarksLandingFragment.this) >= Math.min(getTotalNumberOfAdvancePromotion(LandmarksLandingFragment.this) - 1, 10)) {
                    setLazyLoadAdvancePromotionEnded(LandmarksLandingFragment.this, true);
                    requireLazyLoadData();
                }

                // The guard is cleared before appending, so a scroll triggered by the new rows can
                // request the next page.
                setCallingNextOf(LandmarksLandingFragment.this, false);
                if (getAdvancePromotionDto != null && getAdvancePromotionDto.getAdvancePromotionDto() != null) {
                    invokeAppendAdvancePromotion(LandmarksLandingFragment.this, getAdvancePromotionDto.getAdvancePromotionDto().toAdvancePromotion());
                }
            }
        });

        mGetLandmarksBrandsCaller = new GetLandmarksBrandsCaller(mApiResponseBundle);
        mGetLandmarksBrandsCaller.setCallerCallback(this);
        mGetLandmarksBrandsParser = new GetLandmarksBrandsParser();
        // Brand failure behaves like advance promotion failure: the section ends, the chain moves
        // on, and the maintenance screen appears for a maintenance exception or when this was the
        // last pending caller.
        mGetLandmarksBrandsParser.setCallback(new GetLandmarksBrandsParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(TAG, "brands failure");

                if (exception != null) {
                    String exceptionMessage = exception.toString();
                    if (!TextUtils.isEmpty(exceptionMessage)) {
                        LogUtils.e(TAG, exceptionMessage);
                    }
                }

                setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);
                setCallingNextOf(LandmarksLandingFragment.this, false);

                requireLazyLoadData();

                if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                }

                boolean tempHasMissingData = accessMissingAllData(LandmarksLandingFragment.this, getBrandsCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(GetBrandsDto getBrandsDto) {
                if (getBrandsDto != null) {
                    setTotalNumberOfBrands(LandmarksLandingFragment.this, getBrandsDto.getTotalNumOfPage());
                }

                setCallingNextOf(LandmarksLandingFragment.this, false);

                if (getBrandsDto != null && getBrandsDto.getBrands() != null) {
                    // at most 300 brands are shown in the section
                    boolean fulfillMaxItemSizePerSection =
                            getBrandsDto.getBrands().size() + getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfBrand() > 300;
                    // Pages count from 0. Worked case: 3 total pages means page 2 is final.
                    boolean finalPageReached = getLazyLoadBrandsCurrentPage(LandmarksLandingFragment.this) >= getTotalNumberOfBrands(LandmarksLandingFragment.this) - 1;

                    if (fulfillMaxItemSizePerSection) {
                        int remainItemCount = 300 - getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfBrand();
                        invokeAppendBrands(LandmarksLandingFragment.this, getBrandsDto.getBrands().subList(0, Math.min(remainItemCount, getBrandsDto.getBrands().size())));

                        setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);

                        requireLazyLoadData();
                    } else if (finalPageReached) {
                        invokeAppendBrands(LandmarksLandingFragment.this, getBrandsDto.getBrands());
                        setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);
                        requireLazyLoadData();
                    } else {
                        invokeAppendBrands(LandmarksLandingFragment.this, getBrandsDto.getBrands());
                    }
                } else {
                    setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);
                    requireLazyLoadData();
                }
            }
        });

        mGetLandmarksStylePromoCaller = new GetLandmarksStylePromoCaller(mApiResponseBundle);
        mGetLandmarksStylePromoCaller.setCallerCallback(this);
        mGetLandmarksStylePromoParser = new GetLandmarksStylePromoParser();
        // Style promotion failure follows the same path as brand failure, which ends the chain
        // since this is the last section.
        mGetLandmarksStylePromoParser.setCallback(new GetLandmarksStylePromoParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(TAG, "style promo failure");

                if (exception != null) {
                    String excetionMessage = exception.toString();
                    if (!TextUtils.isEmpty(excetionMessage)) {
                        LogUtils.e(TAG, excetionMessage);
                    }
                }

                setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);
                setCallingNextOf(LandmarksLandingFragment.this, false);

                requireLazyLoadData();

                if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                }

                boolean tempHasMissingData = accessMissingAllData(LandmarksLandingFragment.this, getStylePromoCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(GetStylePromoDto getStylePromoDto) {
                if (getStylePromoDto != null) {
                    setTotalNumberOfStylePromoPage(LandmarksLandingFragment.this, getStylePromoDto.getTotalNumOfPage());
                }

                setCallingNextOf(LandmarksLandingFragment.this, false);

                if (getStylePromoDto != null && getStylePromoDto.getBanners() != null) {
                    // at most 60 style promos are shown in the section
                    boolean fulfillMaxItemSizePerSection = getStylePromoDto.getBanners().size() + getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfStylePromo() > 60;
                    boolean finalPageReached = getLazyLoadStylePromoCurrentPage(LandmarksLandingFragment.this) >= getTotalNumberOfStylePromoPage(LandmarksLandingFragment.this) - 1;

                    if (fulfillMaxItemSizePerSection) {
                        int remainItemCount = 60 - getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfStylePromo();
                        invokeAppendStylePromos(LandmarksLandingFragment.this, getStylePromoDto.getBanners().subList(0, Math.min(remainItemCount, getStylePromoDto.getBanners().size())));

                        setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);

                        requireLazyLoadData();
                    } else if (finalPageReached) {
                        invokeAppendStylePromos(LandmarksLandingFragment.this, getStylePromoDto.getBanners());

                        setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);

                        requireLazyLoadData();
                    } else {
                        invokeAppendStylePromos(LandmarksLandingFragment.this, getStylePromoDto.getBanners());
                    }
                } else {
                    setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);
                    requireLazyLoadData();
                }
            }
        });

        // Only the zone recommendation caller and parser are supplied. The four nulls fill the
        // repository's other slots, so only getZoneRecommendations is used from this fragment.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null, null,null, null,
                new GetZoneRecommendationsCaller(mApiResponseBundle),
                new GetZoneRecommendationsParser()
        );

        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mApiResponseBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mApiResponseBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mApiResponseBundle),
                new AddToCartWithVoucherParser()
        );

        // A failure to build the revamp ViewModel is only logged. mFlashSaleRevampViewModel stays
        // null, and initialData then skips the revamp flow.
        try {
            mFlashSaleRevampViewModel = new ViewModelProvider(
                    ((ViewModelStoreOwner) getContext()),
                    new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(
                            ((HKTVmall) getActivity().getApplication()).componentPageRepository,
                            new GetProductBriefsCaller(mApiResponseBundle),
                            new GetProductBriefsParser(),
                            mApiResponseBundle
                    )
            ).get(FlashSaleRevampViewModel.class);
        } catch (Exception e) {
            LogUtils.e("flashSaleRevamp", e.getMessage());
        }

        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mApiResponseBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mApiResponseBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mApiResponseBundle),
                new PostKOCAffiliateRebateParser()
        );

        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mApiResponseBundle),
                new GetHeroShowParser()
        );

        if (getActivity() != null) {

            mHeroShowViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext()),
                    new HeroShowViewModel.Factory(
                            getActivity().getApplication(),
                            mHeroShowRepository,
                            new GetLiveShowEpgListViewCountCaller(mApiResponseBundle),
                            new GetLiveShowEpgListViewCountParser()
                    )).get(HeroShowViewModel.class);
            // Both shared ViewModels are reset on each setup, so state left by another screen
            // using the same owner does not leak into this page.
            mHeroShowViewModel.resetHeroState(true);

            mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
            mLiveShowViewModel.resetState();
        } else {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
    }

	/**
	 * setup brands view
	 */
	private void setupBrandsView(){
		// Brand taps open the brand link and send a GA event and an enhanced ecommerce click with
		// the tapped position. Nothing happens when detached or when the brand is null.
		if (mLandingRecyclerAdapter != null) {
			mLandingRecyclerAdapter.setBrandsViewListener(new BrandsView.BrandsViewListener() {
				@Override
				public void onTriggerBrandClickThrough(View v, Brand brand, int position) {
					final Activity activity = getActivity();
					if (activity != null && brand != null) {
						final DeeplinkParser updatedParts = DeeplinkParser.Parse(brand.getClickThroughUrl());
						DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();

						EventBuilder eventBuilder = GTMUtils.gaEventBuilder("brand_section")
								.setCategoryId(getNewGaScreenName())
								.setLabelId(StringUtils.getFirstNonEmptyString(brand.getClickThroughUrl(), "NA"), StringUtils.isNullOrEmpty(brand.getMabsRefId()) ? "mabs_false" : "mabs_" + brand.getMabsRefId());
						eventBuilder.ping(getActivity());

						EcommPromoEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "brand_section")
								.setCreativeScreenName(getNewGaScreenName())
								.addPromotion(StringUtils.getFirstNonEmptyString(brand.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(brand.getMabsRefId(), brand.getName(), "mabs_false"),
                                        String.valueOf(position));
						eventBuilderEnhancedEcomm.ping(getActivity());
					}
				}
			});
		}
	}

	private void setupFeaturedCategories(){
		if(mLandingRecyclerAdapter != null){
			// Category taps open the category link and send GA plus a promotion click, with the
			// category name used as the promotion id when present.
			mLandingRecyclerAdapter.setOnFeaturedCategoriesClickListener(new FeaturedCategoriesView.OnFeaturedCategoriesClickListener() {
				@Override
				public void onFeaturedCategoriesClick(View v, FeaturedCategory cat, int position) {
					final Activity activity = getActivity();
					if(activity != null && cat != null){
						final DeeplinkParser updatedParts = DeeplinkParser.Parse(cat.getClickThroughUrl());
						DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
						EventBuilder eventBuilder = GTMUtils.gaEventBuilder("featured_content")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(cat.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString("mabs_false"));
						eventBuilder.ping(getActivity());
						EcommPromoEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "featured_content")
								.setCreativeScreenName(getNewGaScreenName())
								.addPromotion(StringUtils.getFirstNonEmptyString(cat.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(cat.getName(), "mabs_false"),
										String.valueOf(position));
						eventBuilderEnhancedEcomm.ping(getActivity());
					}
				}
			});
		}
	}

	/**
	 * Sets up the header mall slider. The screen width from onCreateView arrives as layoutResId
	 * and is forwarded. It installs the enlarge, selection and click listeners. Enlarging starts
	 * PromoEnlargeActivity with request code 200, which clickPromoHeaderBanner later treats as a
	 * mall slider click.
	 */
	private void setupMallSlider(Context context, int layoutResId) {
		if (context == null || mLandingHeader == null) {
			return;
		}

		mLandingHeader.setupSliderA(layoutResId, 8000);

		mLandingHeader.setSliderAEnlargeImageListener(new Runnable() {
			@Override
			public void run() {
				int position = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSlider().getSelectedItemPosition();
				MallSliderAdapter sliderAdapter = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter();

				if (sliderAdapter != null) {
					ArrayList<String> imgList = sliderAdapter.getPromoList();

					Bundle b = new Bundle();
					b.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imgList);
					b.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

					final Intent intent = new Intent(LandmarksLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
					intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, b);

					LandmarksLandingFragment.this.getActivity().startActivityForResult(intent, 200);

					MallSliderAdapter.Data data = sliderAdapter.getItem(position);
					// The zoom-in ping uses the item at the slider's selected position, the same
					// position sent to the enlarge screen.
					pingGaSliderAZoomIn(data);
				}
			}
		});

		// Selection impressions are sent only while this fragment is top-most and the slider is on
		// window. This listener does not check mPingedSliderData.
		mLandingHeader.setHeaderMallSliderOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MallSliderAdapter sliderAdapter = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter();
				if (sliderAdapter == null) {
					return;
				}

				MallSliderAdapter.Data data = sliderAdapter.getItem(position);

				// View is active
				if (!isOnTopmost() || !LandmarksLandingFragment.accessIsViewOnWindow(LandmarksLandingFragment.this,
						LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSlider())) {
					return;
				}

				pingGaSliderAImpression(data, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Taps are debounced first. A tap on an item other than the selected one only moves the
		// selection and returns. Worked case: selected 3, tap 5 sets the selection to 4; tapping
		// position 0 changes nothing. Only a tap on the selected item, or a click forwarded from
		// the enlarge screen, opens the link and pings.
		mLandingHeader.setSliderAOnItemClickedListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}


				if (!LandmarksLandingFragment.isEnlargeOnClick(LandmarksLandingFragment.this) && position != LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
					if (position > 0) {
						LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
					}
					return;
				}

				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				MallSliderAdapter sliderA = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter();
				if (sliderA == null) {
					return;
				}

				MallSliderAdapter.Data clickedData = sliderA.getItem(position);
				if (clickedData == null) {
					return;
				}

				String clickThroughUrl = clickedData.clickThroughUrl;

				if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
					final DeeplinkParser updatedParts = DeeplinkParser.Parse(clickThroughUrl);
					DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
				}

				pingGaSliderAClick(clickedData, position);
				// Clears the flag set by clickPromoHeaderBanner so later ordinary taps again need
				// the item to be selected.
				LandmarksLandingFragment.setEnlargeOnClick(LandmarksLandingFragment.this, false);
			}
		});

	}

	/**
	 * Mechanic review taps open the item link and send GA and a promotion click. The label uses
	 * alt text, URL and MABS id fallbacks.
	 */
	private void setupMechanicReviewView(){
		final Activity activity = getActivity();
		if(mLandingHeader == null || activity == null){
			return;
		}

		mLandingHeader.setupMechanicReviewView(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
			@Override
			public void onBrandClick(int position, ImageComponent brand) {
				final Activity activity = getActivity();
				if (activity != null && brand != null) {
					final DeeplinkParser updatedParts = DeeplinkParser.Parse(brand.clickThroughUrl);
					DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();

					EventBuilder eventBuilder = GTMUtils.gaEventBuilder("mechanics_review")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(StringUtils.getFirstNonEmptyString(brand.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(brand.clickThroughUrl,"NA"),
                                    (StringUtils.isNullOrEmpty(brand.mMabsRefId) ? "mabs_false" : "mabs_" + brand.mMabsRefId));
					eventBuilder.ping(getActivity());

					EcommPromoEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(StringUtils.getFirstNonEmptyString(brand.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(brand.mMabsRefId, brand.altText, "mabs_false"),
									String.valueOf(position));
					eventBuilderEnhancedEcomm.ping(getActivity());
				}
			}
		});
	}

	/**
	 * Sets up the personal message banner slider. The screen width arrives as layoutResId. It does
	 * nothing when the header or its pbaView is missing.
	 */
	private void setupMessageBannerSliderView(Context context, int layoutResId){
		if(context == null || mLandingHeader == null || mLandingHeader.pbaView == null){
			return;
		}

		mLandingHeader.setupMessageBannerSliderView(layoutResId, 8000);
		PersonalBannerAd.MessageBannerSliderListener messageBannerSliderListener = new PersonalBannerAd.MessageBannerSliderListener() {
			@Override
			public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data data, int position) {
				if (!isOnTopmost() || !LandmarksLandingFragment.accessIsViewOnWindow(LandmarksLandingFragment.this, view)) {
					return;
				}

				// Same impression rule as the other sliders: this fragment is top-most, the view
				// is on window, the item has a link, and it has not already been pinged.
				if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !LandmarksLandingFragment.getPingedSliderData(LandmarksLandingFragment.this).contains(data)) {
					LandmarksLandingFragment.getPingedSliderData(LandmarksLandingFragment.this).add(data);

					pingMessageBannerEnhancedEcomTag(messageBanner);
				}
			}

			@Override
			public void onSliderEnlargeImageClick(int sliderIndex, int position, ArrayList<String> promoList) {
				Bundle b = new Bundle();
				b.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
				b.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

				final Intent intent = new Intent(LandmarksLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
				intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, b);

				// Also uses request code 202, so a return from this enlarge screen is handled by
				// the advance promotion branch of clickPromoHeaderBanner.
				LandmarksLandingFragment.this.getActivity().startActivityForResult(intent, 202);
			}

			@Override
			public void onSliderItemClick(MessageBanner messageBanner, int position) {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// Opens the banner link and sends GA plus a promotion click, with the MABS id
				// preferred over alt text.
				final DeeplinkParser updatedParts = DeeplinkParser.Parse(messageBanner.getClickThroughUrl());
				DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
				String mabsId = messageBanner.getMabsRefId();

                EventBuilder eventBuilder = GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(   StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
										(StringUtils.isNullOrEmpty(mabsId)? "mabs_false":"mabs_"+mabsId));
				eventBuilder.ping(getActivity());

				EcommPromoEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
						.setCreativeScreenName(getNewGaScreenName())
						.addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
								StringUtils.getFirstNonEmptyString(mabsId, messageBanner.getImage().getAltText(), "mabs_false"));
				eventBuilderEnhancedEcomm.ping(getActivity());
			}
		};

		mLandingHeader.pbaView.setListeners(messageBannerSliderListener, mLandingCommonAdapterListener);

	}

	private void setupStoreOfTheDayView(){
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		// Both store item and banner taps treat gtmPayload as the deeplink to open. Banner taps
		// ignore an empty payload and go through the click detector.
		mLandingHeader.setupStoreOfTheDayView(new StoreOfTheDayView.Listener() {
			@Override
			public void onItemClick(String storecode, int position, String gtmPayload, View anchorView) {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				final DeeplinkParser updatedParts = DeeplinkParser.Parse(gtmPayload);
				DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
			}

			@Override
			public void onBannerClick(String screenName, String gtmPayload, String storeCode) {
				if (TextUtils.isEmpty(gtmPayload) || !HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				final Activity activity = getActivity();

				if (activity == null) {
					return;
				}

				final DeeplinkParser updatedParts = DeeplinkParser.Parse(gtmPayload);
				DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
			}
		}, this);

	}

    /**
     * Opens the promotion link after the debounce check. The title is not used.
     */
    @Override
    public void allPromotionItemClick(String title, String link) {
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;

        Activity activity = this.getActivity();
        if (activity == null)
            return;

        DeeplinkExecutor
                .Create(activity, DeeplinkParser.Parse(link))
                .setAllowExternalBrowser(true)
                .execute();
    }

    private void setupStylePromoView() {
        if (mLandingRecyclerAdapter != null) {
            // Style promo taps open the banner link and send GA, enhanced ecommerce and a Kafka
            // click ping. They assume the banner is non-null.
            mLandingRecyclerAdapter.setStylePromoBannerViewListener(new StylePromoBannerView.StylePromoBannerViewListener() {
                @Override
                public void onTriggerStylePromoClickThrough(View view, StylePromoBanner stylePromoBanner, int position) {
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(stylePromoBanner.getClickThroughUrl()))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("style_promotion")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(stylePromoBanner.getName(), "NA")
                                    , StringUtils.getFirstNonEmptyString(stylePromoBanner.getClickThroughUrl(), "NA")
                                    , StringUtils.isNullOrEmpty(stylePromoBanner.getMabsRefId()) ? "mabs_false" : "mabs_" + stylePromoBanner.getMabsRefId())
                            .ping(getActivity());


                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "style_promotion")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(stylePromoBanner.getClickThroughUrl(), "NA")
                                    , StringUtils.getFirstNonEmptyString(stylePromoBanner.getMabsRefId(), stylePromoBanner.getName(), "NA")
                                    , String.valueOf(position))
                            .ping(getActivity());

                    KafkaUtils.pingPromotion(
                            getActivity()
                            , false
                            , "style_promotion"
                            , getNewGaScreenName()
                            , KafkaUtils.getItemsForSingleItemPromotion(stylePromoBanner.getName(), 0, stylePromoBanner.getMabsRefId(),stylePromoBanner.getClickThroughUrl()));

                }
            });
        }
    }

    /**
     * Jumps instantly to the top and hides the button. The scroll listener shows it again when the
     * list is scrolled down.
     */
    @OnClick
    protected void backToTop() {
        if (mMainRv != null)
            mMainRv.scrollToPosition(0);
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Handles clicks returned from PromoEnlargeActivity. Type 200 replays a mall slider click at
     * the returned position with mEnlargeOnClick set, so the selection check is bypassed. Type 202
     * rebuilds slider data from the remembered advance promotion's image at that position and
     * sends it through the box listener. Any other type is ignored.
     */
    @Override
    public void clickPromoHeaderBanner(int type, int position) {
        if (mLandingHeader == null)
            return;

        if (type != 200) {
            if (type == 202) {
                AdvancePromotion advancePromotion = mLandingRecyclerAdapter.getAdvancePromotion(mSliderEnlargeImageClickedAdvancePromoBoxPosition);
                if (advancePromotion != null && advancePromotion.getImageSlider() != null
                        && mAdvancePromotionBoxListener != null) {
                    ImageComponent imageComponent = advancePromotion.getImageSlider().get(position);
                    if (imageComponent != null) {
                        MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                        data.url = imageComponent.url;
                        data.clickThroughUrl = imageComponent.clickThroughUrl;
                        // The name prefers the alt text only when there is no MABS id. Otherwise
                        // the id itself becomes the name.
                        data.name = TextUtils.isEmpty(imageComponent.mMabsRefId) ? imageComponent.altText : imageComponent.mMabsRefId;
                        data.mMabsRefId = imageComponent.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(data, position);
                    }
                }
            }
        } else {
            mEnlargeOnClick = true;
            mLandingHeader.getHeaderMallSlider().performItemClick(null, position, 0L);
        }
    }

    /**
     * Runs the one-time setup after creation: broadcasts the show events unless onWillShow already
     * did, builds the APIs, then either restores saved responses or loads fresh data, and finally
     * applies any pending live show deeplink.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        setupApi();

        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
        openLiveHubForDeeplink();
    }

    /**
     * Shows the maintenance screen, with server-supplied content for a maintenance exception.
     * Retry reruns initialData. The screen and its pings appear only when this fragment is
     * top-most.
     */
    private void showHybrisErrorMessage(Exception err) {
        ErrorHybrisMaintenanceFragment f = new ErrorHybrisMaintenanceFragment();
        if (err != null && err instanceof HybrisMaintenanceException) {
            f.setHybrisErrorContent(((HybrisMaintenanceException)err).getOnError());
        }

        f.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                LandmarksLandingFragment.invokeInitialData(LandmarksLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        if(isOnTopmost()) {
            f.pingPiwik(getGAScreenName());
            f.pingGAUnderMaintenance(getGAScreenName(), err.getMessage());

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Marks hero polling as active, gives the ViewModel this zone's code, and starts the timer.
     * isNewShowStarting is passed straight through.
     */
    private void startHeroShowTimer(boolean isNewShowStarting) {
        if (mHeroShowViewModel!=null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isNewShowStarting);
        }
    }

    /**
     * Clears the polling flag and stops both the hero timer and the view count timer. Each pause
     * path calls this.
     */
    private void stopHeroShowTimer(){
        if (mHeroShowViewModel!=null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    /**
     * Ends lazy loading: mCalling stays true so requireLazyLoadData returns at once, while the
     * adapter is told no load is running.
     */
    private void terminalLazyLoad() {
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    // Static accessors for use from inner classes
    static GetLandmarksAdvancePromotionCaller accessGetLandmarksAdvancePromotionCaller(LandmarksLandingFragment fragment) {
        // Static helpers of this kind only expose fields and private methods to the anonymous
        // classes; none adds logic.
        return fragment.mGetLandmarksAdvancePromotionCaller;
    }

    static boolean accessIsHeroShowViewNotNull(LandmarksLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static GetLandmarksBrandsCaller accessGetLandmarksBrandsCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksBrandsCaller;
    }

    static boolean accessIsVideoCardSliderVisible(LandmarksLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static GetLandmarksLandingCaller accessGetLandmarksLandingCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksLandingCaller;
    }

    static boolean accessIsViewOnWindow(LandmarksLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static GetLandmarksStylePromoCaller accessGetLandmarksStylePromoCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksStylePromoCaller;
    }

    static boolean accessMissingAllData(LandmarksLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static HeroShowViewModel accessHeroShowViewModel(LandmarksLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void accessRefreshLiveShowCardSlider(LandmarksLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static boolean accessIsFlashSaleViewShow(LandmarksLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static void accessReplayHeroShow(LandmarksLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static boolean accessIsHeaderAdvancePromotionBoxShow(LandmarksLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static void accessResumeHeroShow(LandmarksLandingFragment fragment, boolean isNewShowStarting) {
        fragment.resumeHeroShow(isNewShowStarting);
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Landmarks;
    }

    @Override
    protected String getCurrentZoneCode() {
        // The zone code passed to every zone-scoped request and to ZoneUtils; it matches the
        // literal used in initialData and onWillShow.
        return "thirteenlandmarks";
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        if (mLandingHeader != null) return mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
        return null;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    protected String getNewGaScreenName() {
        return "thirteenlandmarks";
    }

    /**
     * Sends one enhanced ecommerce view event listing every mechanic review item with its index,
     * using MABS id, then alt text, then mabs_false as the promotion id.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mLandingHeader != null && mLandingHeader.getHeaderMechanicReviewAdapter() != null) {

            List<ImageComponent> list = mLandingHeader.getHeaderMechanicReviewAdapter().getData();
            if (list != null) {
                EcommPromoEventBuilder ecommPromoEventBuilder =
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,
                                "mechanics_review")
                                .setCreativeScreenName(getNewGaScreenName());

                for (int i = 0; i < list.size(); i++) {
                    ImageComponent imageComponent = list.get(i);

                    ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA")
                            , StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false")
                            , String.valueOf(i));
                }

                ecommPromoEventBuilder.ping(getActivity());
            }
        }
    }

    /**
     * Builds the view tree in a fixed order: bind views, set the menu and current zone, ensure a
     * vertical LinearLayoutManager, add the scroll listeners, create the header, then the adapter
     * and its listeners. After that it runs the section setup methods, which need both the header
     * and the adapter. Event registration and the screen view ping come last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home_landmarks, container, false);

        ButterKnife.bind(this, v);
        setContentMenu();

        // The zone recorded here is what the observers' equality checks between mZoneId and
        // ZoneUtils.getCurrentZoneId read.
        ZoneUtils.setCurrentZone("thirteenlandmarks", getCurrentZoneId());

        // A layout manager set in XML is kept. The header scroll listener later relies on it being
        // a LinearLayoutManager to find visible boxes.
        if (!(mMainRv.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(layoutManager);
        }
        // Its data-required callback feeds the lazy-load chain, and its back-to-top callbacks
        // drive mBackToTop.
        HKTVRecyclerViewScrollListener onScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        onScrollListener.setParallaxToggleMenu(true);
        onScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(onScrollListener);

        mLandingHeader = new LandingHeader(getActivity());
        mLandingHeader.setGaScreenName(getNewGaScreenName());
        mLandingHeader.lscsView.setZoneName("thirteenlandmarks", getCurrentZoneId());
        // Lets the card slider ask this fragment about visibility and the hero show before
        // playing, and route its refresh requests back here.
        mLandingHeader.lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
            @Override
            public void checkViewVisibilityAndPlayVideo() {
                if (getLandingHeader(LandmarksLandingFragment.this) != null && getLandingHeader(LandmarksLandingFragment.this).lscsView != null && getLandingHeader(LandmarksLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                    // One-shot global layout listener: after the next layout it pauses the slider
                    // if another zone is current, or lets the slider handle its scroll state if it
                    // is visible, and then removes itself.
                    getLandingHeader(LandmarksLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(!StringUtils.equals(getLandingHeader(LandmarksLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())){
                                getLandingHeader(LandmarksLandingFragment.this).lscsView.pausePlayers();
                            } else if (hasVisibleVideoCardSlider(LandmarksLandingFragment.this)) {
                                getLandingHeader(LandmarksLandingFragment.this).lscsView.handlePlayerScrollState();
                            }
                            getLandingHeader(LandmarksLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }

            /**
             * return true only if the hero view is visible and not closed by user
             */
            @Override
            public boolean hasHeroShow() {
                return hasHeroShowView(LandmarksLandingFragment.this) && (getLandingHeader(LandmarksLandingFragment.this).heroShowView.getVisibility()
                        == View.VISIBLE && !getLandingHeader(LandmarksLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen());
            }

            @Override
            public void playCardSlider() {
                refreshCardSlider(LandmarksLandingFragment.this);
            }

        });
        isShowVideoCardSlider = true;
        mLandingHeader.setListener(LandmarksLandingFragment.this);
        // Button 1 opens the deeplink and then sends GA, enhanced ecommerce and Kafka click pings
        // built from the banner data. The pings are skipped if the banner or its data is missing.
        // Button 2 only opens its link.
        mLandingHeader.setLandingCampaignBannerListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String deeplink) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
                LuckyDrawBanner bannerView = getLandingHeader(LandmarksLandingFragment.this).getLandingCampaignBanner();
                if (getLandingHeader(LandmarksLandingFragment.this) == null || bannerView == null || bannerView.getBannerData() == null) {
                    return;
                }
                //GA
                String url = bannerView.getBannerData().getUrl();
                String mabs = bannerView.getBannerData().mabsRefId;
                String title = bannerView.getBannerData().image == null ? "" : bannerView.getBannerData().image.altText;
                GTMUtils.gaEventBuilder("app_top_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(title, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabs)? "mabs_false" : "mabs_" + mabs)
                        .ping(LandmarksLandingFragment.this.getActivity());

                //Enhanced Ecomm
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(mabs, title, "mabs_false"))
                        .ping(LandmarksLandingFragment.this.getActivity());

                // kafka
                KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(title, 0, mabs, url));
            }

            @Override
            public void onButton2Click(String deeplink) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
        mLandingHeader.getZoneTab2018TitleSpace().setVisibility(View.VISIBLE);
        mLandingHeader.getZoneTab2018IconSpace().setVisibility(View.VISIBLE);
        // Handles players and impressions for header views while the list scrolls.
        RecyclerView.OnScrollListener headerScrollListener = new RecyclerView.OnScrollListener() {
            // Check visibility for those views which would send ping to GA
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At rest, the card slider plays only when it is on window and this zone is
                // current; otherwise it pauses.
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getLandingHeader(LandmarksLandingFragment.this) != null
                        && getLandingHeader(LandmarksLandingFragment.this).lscsView != null) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).lscsView)
                            && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        getLandingHeader(LandmarksLandingFragment.this).lscsView.resumePlayers();
                    } else {
                        getLandingHeader(LandmarksLandingFragment.this).lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll events that arrive while idle are ignored, so only real scrolling drives
                // the hero player and the impressions below.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) return;
                if (getLandingHeader(LandmarksLandingFragment.this) == null) return;

                //For hero show
                if (!mMainRv.isScrollingChildRecyclerView() && hasHeroShowView(LandmarksLandingFragment.this)) {
                    if (ScreenUtils.isViewOnScreen(getLandingHeader(LandmarksLandingFragment.this).heroShowView, 0.5f)) {
                        triggerResumeHeroShow(LandmarksLandingFragment.this, false);
                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null){
                        getLandingHeader(LandmarksLandingFragment.this).heroShowView.setPlayerStop();
                        if (!getWasMiniHeroShowClosedByUser(LandmarksLandingFragment.this)) {
                            getLandingHeader(LandmarksLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                        }
                        getLandingHeader(LandmarksLandingFragment.this).heroShowView.setClosedView(true);
                    }
                }

                // For news banner
                if (getLandingHeader(LandmarksLandingFragment.this).mNewsBanner != null) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mNewsBanner)) {
                        getLandingHeader(LandmarksLandingFragment.this).mNewsBanner.setOnScreen(true);
                    } else {
                        getLandingHeader(LandmarksLandingFragment.this).mNewsBanner.setOnScreen(false);
                    }
                }

                // For header personal banner ad
                if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).pbaView)) {
                    int position = getLandingHeader(LandmarksLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                    if (position != -1) {
                        MallSliderAdapter.Data data = getLandingHeader(LandmarksLandingFragment.this).pbaView.getSliderAdapter().getDataItem(position);
                        if (data != null && !getPingedSliderData(LandmarksLandingFragment.this).contains(data)) {
                            getPingedSliderData(LandmarksLandingFragment.this).add(data);
                            pingMessageBannerEnhancedEcomTag(getLandingHeader(LandmarksLandingFragment.this).pbaView.getPersonalBannerAd().get(position));
                        }
                    }
                }

                // Header mall slider with slider A
                if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider)) {
                    int position = getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                    if (position != -1) {
                        MallSliderAdapter.Data data = getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter().getItem(position);
                        if (data != null) {
                            pingGaSliderAImpression(data, position);
                        }
                    }
                }

                // For all items if exists advance promotion box view (if it's inside rv) or not (if it's out side of rv)
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    //get only if it's in Rv
                    LinearLayoutManager rvLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // Only the rows on screen are scanned. Any AdvancePromotionBox among them
                    // reports its selected slider item once, through mPingedSliderData.
                    for (int i = rvLayoutManager.findFirstVisibleItemPosition(), max = rvLayoutManager.findLastVisibleItemPosition(); i <= max; i++) {
                        View view = rvLayoutManager.findViewByPosition(i);
                        if (view instanceof AdvancePromotionBox) {
                            AdvancePromotionBox cAdvancePromotionBox = (AdvancePromotionBox) view;
                            int position = cAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                            if (position == -1) continue;

                            MallSliderAdapter.Data data = cAdvancePromotionBox.getSliderAdapter().getItem(position);
                            if (data == null || getPingedSliderData(LandmarksLandingFragment.this).contains(data)) continue;
                            getPingedSliderData(LandmarksLandingFragment.this).add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                        }
                    }
                }
            }
        };

        mMainRv.addOnScrollListener(headerScrollListener);
        // Sends one-shot section impressions as each header section first scrolls into view, and
        // records user drags for the flash sale auto-scroll.
        RecyclerView.OnScrollListener sectionScrollListener = new RecyclerView.OnScrollListener() {

            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // A drag, not a fling or a programmatic scroll, is what stops ScrollToFlashSale
                // from moving the list.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) return;

                // The box impression sends its SKU list as product impressions and as a Kafka view
                // list. The list name is advanced_promotion_box_ followed by the SKU list URL.
                if (!isHeaderAdvancePromotionBoxShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mAdvancePromotionBoxView)) {
                        if (getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding() != null && getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getAdvancePromotion() != null) {
                                AdvancePromotion.SkuList skuList = getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getAdvancePromotion().getSkuList();
                                if (skuList != null && skuList.getSkuPromotion() != null) {
                                    String skuListUrl = "advanced_promotion_box_" + skuList.getUrl();

                                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, skuListUrl)
                                            .setProductListNameScreenName(getNewGaScreenName())
                                            .setProductListMabsRefId(skuList.getMabsRefId())
                                            .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                            .ping(getActivity());

                                    List<OCCProduct> skuAry = new ArrayList<>();
                                    for (OCCProduct product : skuList.getSkuPromotion()) {
                                        // Writes the list's MABS id onto the product objects
                                        // themselves, so later code holding the same products sees
                                        // that id.
                                        product.setMabsRefId(StringUtils.getValue(skuList.getMabsRefId()));
                                        skuAry.add(product);
                                    }
                                    KafkaUtils.pingViewItemList(getActivity(), skuAry, 0, true, "", skuListUrl,"", getNewGaScreenName());
                                }
                        }
                        setIsHeaderAdvancePromotionBoxShow(LandmarksLandingFragment.this, true);
                    }
                }

                if (!getTopPicksShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mTopPicksRecyclerView)) {
                        if (getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding() != null && getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getTopPicks() != null) {
                            List<NameImageComponent> topPicks = getLandingHeader(LandmarksLandingFragment.this).getLandmarksLanding().getTopPicks();
                            EcommPromoEventBuilder ecommPromoEventBuilder =  GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "spotlight_content")
                                    .setCreativeScreenName(getNewGaScreenName());
                            for (int i = 0; i < topPicks.size(); i++){
                                ecommPromoEventBuilder.addPromotion(
                                        StringUtils.getFirstNonEmptyString(((ImageComponent) topPicks.get(i)).clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(topPicks.get(i).mMabsRefId, topPicks.get(i).altText, "mabs_false"),
                                        String.valueOf(i)
                                );
                            }
                            ecommPromoEventBuilder.ping(getActivity());
                        }
                        setIsTopPicksShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!getMerchanicViewShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setIsMerchanicViewShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!getMechanicDividerShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mMechanicDivider)) {
                        pingLandingMechanicDividerEcomTag();
                        setIsMechanicDividerShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!getStoreOfTheDayShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mSdvStoreOfTheDayView)) {
                        getLandingHeader(LandmarksLandingFragment.this).mSdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setIsStoreOfTheDayShow(LandmarksLandingFragment.this, true);
                    }
                }

                if (!isBlogContentShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).blogContentView)) {
                        getLandingHeader(LandmarksLandingFragment.this).blogContentView.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(LandmarksLandingFragment.this, true);
                    }
                }

                if (!isFlashSaleViewShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView)) {
                        if (getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView == null) return;
                        getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView.pingImpression();
                        setIsFlashSaleViewShow(LandmarksLandingFragment.this, true);
                    }
                }
                if (!isBestDealsBannerShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mHeaderPromotionEntryImage)) {
                        setIsBestDealsBannerShow(LandmarksLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }
                if (!isAllPromotionShow(LandmarksLandingFragment.this)) {
                    if (accessIsViewOnWindow(LandmarksLandingFragment.this, getLandingHeader(LandmarksLandingFragment.this).mAllPromotionView)) {
                        setAllPromotionShow(LandmarksLandingFragment.this, true);
                        HotCategoryOnScrollListener onScrollListener = new HotCategoryOnScrollListener(getLandingHeader(LandmarksLandingFragment.this).mAllPromotionView.getAdapter());
                        onScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int pos, FeaturePromotion featurePromotion) {
                                if (getActivity() != null)
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName())
                                            .addPromotion(StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                    StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"),
                                                    String.valueOf(pos))
                                            .ping(getActivity());
                            }
                        });
                        getLandingHeader(LandmarksLandingFragment.this).mAllPromotionView.setScrollListener(onScrollListener);
                    }
                }

                // Once the eight listed sections have been reported, the listener removes itself.
                // The flash sale flag is not part of this check, so a flash sale seen later still
                // needs the listener in place.
                if (isHeaderAdvancePromotionBoxShow(LandmarksLandingFragment.this) && getTopPicksShow(LandmarksLandingFragment.this) && getMerchanicViewShow(LandmarksLandingFragment.this) && getStoreOfTheDayShow(LandmarksLandingFragment.this) && isBestDealsBannerShow(LandmarksLandingFragment.this) && getMechanicDividerShow(LandmarksLandingFragment.this) && isAllPromotionShow(LandmarksLandingFragment.this) && isBlogContentShow(LandmarksLandingFragment.this)) {
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(sectionScrollListener);

        // Takes the header's GA impression views and, after the adapter exists, the adapter too.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new LandmarksLandingRecyclerAdapter(getActivity(), 8000);
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        // Routes product, more, promotion and link taps from the landing lists to the fragment's
        // navigation helpers. Add-to-cart and marketing label callbacks do nothing here.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product) {
                invokeGotoProduct(LandmarksLandingFragment.this, product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int errorRes) {

            }

            @Override
            public void onProductMoreClick(String strType, String title, String deeplink) {
                // Passes strType first and the deeplink second, so in excuteSearchQuery they
                // arrive as url and searchQuery respectively.
                invokeExcuteSearchQuery(LandmarksLandingFragment.this, strType, deeplink);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct ocProduct, ProductPromoDetail detail) {

            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                invokeGotoPromotion(LandmarksLandingFragment.this, product);
            }

            @Override
            public void onMinAndMatchClick(String deeplink) {
                invokeExcuteSearchPromotion(LandmarksLandingFragment.this, deeplink);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String deeplink) {
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void urlClicked(PiProduct product) {
                invokeGotoUrlPromotion(LandmarksLandingFragment.this, product);
            }
        };
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String rebateId, String rebateData) {
                // Affiliate rebate actions from KOC cards are posted through the repository built
                // in setupApi.
                getKocRecommendationsRepository(LandmarksLandingFragment.this).postKOCAffiliateRebate(rebateId, rebateData);
            }
        });
        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // Besides scrolling, changes to the adapter's data also feed the lazy-load chain, through
        // this observer with 5 as its numeric argument.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
                mMainRv,
                mLandingRecyclerAdapter,
                5,
                new OnRequestLazyLoadListener() {
                    @Override
                    public void onRequestLazyLoad() {
                        requireLazyLoadData();
                    }
                }));
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);

        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int width = ScreenUtils.getScreenWidth();
        // Created before the setup methods, whose listeners add to it.
        mPingedSliderData = new ArrayList<>();

        // Content menu
        setContentMenu();

        // 1.Header mall slider View
        setupMallSlider(getActivity(), width);

        // 2.Advance Promotion Box View
        setupAdvancePromotionBoxView(getActivity(), width);

        // 3.Message banner slider
        setupMessageBannerSliderView(getActivity(), width);

        // 4_1.store of the day View
        setupStoreOfTheDayView();

        // 4_2.feature a window to mechanic>>Video View
        setupMechanicReviewView();

        // 5.Featured categories horizontal RV
        setupFeaturedCategories();

        // 6.Featured brands horizontal RV
        setupBrandsView();

        // 7.Style promo
        setupStylePromoView();

        // 8.Promotion
        setupAllPromotionView();

        registerHKTVMallListener();

        if (getActivity() != null) {
            // GA screenview tag
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        // ping MarketingCloud
        MarketingCloudUtils.trackPageView(getGAScreenName());

        return v;
    }

    /**
     * Saves the box slider position, stops slider auto-scroll, stops the last card video and stops
     * hero polling, so nothing plays or polls while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mLandingHeader != null) {
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }

        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.stopAllSliderAutoGallery();
        }

        // release video player
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        stopHeroShowTimer();
    }

    /**
     * Restarts slider auto-scroll only. Players and hero polling restart in onWillShow and through
     * events.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.startAllSliderAutoGallery();
        }
    }

    /**
     * Coming back to the top resets the menu and the current zone, and applies any deeplink that
     * arrived while this fragment was covered.
     */
    @Override
    public void onTopmost() {
        super.onTopmost();

        setContentMenu();

        this.isShowVideoCardSlider = false;

        ZoneUtils.setCurrentZone("thirteenlandmarks", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    /**
     * Removes LiveData observers and destroys the card slider handler along with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeLiveObservers();

        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    /**
     * Adds the paging counters through storeState before the base class saves, so they travel with
     * the stored API responses.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        outstate = storeState(outstate, mApiResponseBundle);
        super.onSaveInstanceState(outstate);
    }

    /**
     * The response bundle and the saved-state flag are set before super.onViewCreated, so anything
     * the base class triggers from there already sees them. Reusing the saved state as the
     * response bundle is what lets restoreState avoid new requests.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            mApiResponseBundle = new Bundle();
            mHasSavedState = false;
        } else {
            // API caller response is stored, so no need to re-request
            mApiResponseBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Picks the parser by caller identity and parses the newest stored response from
     * mApiResponseBundle, the bundle each caller was built with.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetLandmarksLandingCaller) {
            mGetLandmarksLandingParser.parseLast(mApiResponseBundle);
        } else if (caller == mGetLandmarksAdvancePromotionCaller) {
            mGetLandmarksAdvancePromotionParser.parseLast(mApiResponseBundle);
        } else if (caller == mGetLandmarksBrandsCaller) {
            mGetLandmarksBrandsParser.parseLast(mApiResponseBundle);
        } else if (caller == mGetLandmarksStylePromoCaller) {
            mGetLandmarksStylePromoParser.parseLast(mApiResponseBundle);
        }
    }

    /**
     * For a lazy-load caller, the section is marked ended and the chain moves on so one failed
     * section does not stall the rest, and rows after the first are rebound. For every caller, it
     * is then removed from the pending list, and the maintenance screen appears once none remain.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        setProgressBar(false);

        if (caller == mGetLandmarksAdvancePromotionCaller) {

            mLazyLoadAdvancePromotionEnded = true;
            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetLandmarksBrandsCaller) {

            mLazyLoadBrandsEnded = true;
            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }

        } else if (caller == mGetLandmarksStylePromoCaller) {

            mLazyLoadStylePromoEnded = true;
            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }

        missingAllData(caller);

        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    /**
     * Opens the top pick link after the debounce check, then sends GA with the MABS label and a
     * promotion click with the item position.
     */
    @Override
    public void onTopPickItemClick(final NameImageComponent data, int position) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // open URL
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("spotlight_content")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                )
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "spotlight_content")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                        String.valueOf(position))
                .ping(getActivity());
    }


    /**
     * Only images with a link are opened and pinged. The Kafka click uses 1 as its numeric
     * argument, the same as the best deals view ping.
     */
    @Override
    public void onHeaderPromotionEntryImageClick(final ImageComponent data) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (data != null) {
            // open URL
            if (!TextUtils.isEmpty(data.clickThroughUrl)) {

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                String adRefId = data.mMabsRefId;

                GTMUtils.gaEventBuilder("app_best_deal_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(adRefId) ? "mabs_false" : "mabs_" + adRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(adRefId, data.altText, "mabs_false")
                        )
                        .ping(getActivity());

                KafkaUtils.pingPromotion(getContext(), false,
                        "best_deals",
                        getNewGaScreenName(),
                        KafkaUtils.getItemsForSingleItemPromotion(data.altText, 1, adRefId, "")
                );
            }
        }
    }

    /**
     * Same flow as the best deals image: open the link, then GA and promotion click pings, with
     * the zone-prefixed promotion name.
     */
    @Override
    public void onMechanicDividerClick(final ImageComponent data) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (data != null) {
            // open URL
            if (!TextUtils.isEmpty(data.clickThroughUrl)) {

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                String adRefId = data.mMabsRefId;

                GTMUtils.gaEventBuilder("mechanics_divider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(adRefId) ? "mabs_false" : "mabs_" + adRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "thirteenlandmarks_mechanics_divider")
                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(adRefId, data.altText, "mabs_false")
                        )
                        .ping(getActivity());
            }
        }
    }


    @Override
    public void onHKTVMallEvent(int eventId) {

        // event ids are those posted through HKTVmallEvent
        switch (eventId) {

            case HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER:
                refreshLiveShowCardSlider();
                break;

            case HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER:
                if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                    mLandingHeader.lscsView.pausePlayers();
                }
                break;

            // Pausing stops polling and marks the hero view closed before stopping the player, so
            // a later resume goes through the closed-view path.
            case HKTVmallEvent.APP_PAUSE_HERO_SHOW:
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.setClosedView(true);
                    mLandingHeader.heroShowView.setPlayerStop();
                }
                break;

            case HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER:
                if (mLandingHeader != null
                        && mLandingHeader.lscsView != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mLandingHeader.lscsView.resumePlayers();
                }
                break;

            case HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY:
                if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
                break;

            // Either volume key unmutes the hero player, but only while hero polling is active.
            case HKTVmallEvent.VOLUME_KEYUP:
            case HKTVmallEvent.VOLUME_KEYDOWN:
                if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                    mLandingHeader.heroShowView.unmute();
                }
                break;

            case HKTVmallEvent.APP_RESUME_HERO_SHOW:
                // resume the hero show only while it is visible on the current landing page
                if (mLandingHeader != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                ) {
                    if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                        startHeroShowTimer(false);

                        if (isHeroShowViewNotNull()) {
                            resumeHeroShow(false);
                        }
                    }
                }
                break;

            case HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED:
                // remember that the hero view minimized by scrolling was closed
                if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null) {
                        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                            wasMiniHeroShowClosedByUser = true;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Stops and saves every slider, banner animation, card player and hero show. It also
     * broadcasts the hide events and tells the visitor layout this is no longer a landing page.
     * onWillShow reverses each step.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if (mLandingHeader.getNewsBanner() != null) {
                mLandingHeader.getNewsBanner().onPauseAction();
            }
            mLandingHeader.rememberSliderAPosition();

            mLandingHeader.stopPromotionEntryImageAnimation();
            mLandingHeader.stopTopBannerAnimation();

            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.pausePlayers();
            }
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.stopAllSliderAutoGallery();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (menuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 menuBar2018 = (ContentMenuBar2018) menuBar;
                if (menuBar2018 != null) {
                    if (menuBar2018.getVisitorLayout() != null) {
                        menuBar2018.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }
    }

    /**
     * Resumes what onWillHide stopped. While a live show is full screen the card players stay
     * paused; otherwise they resume and the EPG list is fetched again.
     */
    @Override
    public void onWillShow() {
        super.onWillShow();
        ZoneUtils.setCurrentZone("thirteenlandmarks", getCurrentZoneId());
        // The show events are broadcast here only when a receiver is registered, and the result is
        // remembered so onCreateDelayed does not repeat them.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Landmarks show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if (mLandingHeader.getNewsBanner() != null) {
                mLandingHeader.getNewsBanner().onResumeAction();
            }
            mLandingHeader.startPromotionEntryImageAnimation();
            mLandingHeader.startTopBannerAnimation();
            mLandingHeader.updateSliderASelection(true);
            if (mLandingHeader.lscsView != null) {
                // layout mode 0: the live show view is in full screen
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("thirteenlandmarks");
                    }
                    mLandingHeader.lscsView.setZoneName("thirteenlandmarks", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }
            // The condition reduces to: the hero view is on window and no live show view is in
            // full screen. Resuming then passes true, which closes any small live show player.
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null && (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(mLandingHeader.heroShowView) || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.startAllSliderAutoGallery();
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (menuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 menuBar2018 = (ContentMenuBar2018) menuBar;
                if (menuBar2018 != null) {
                    if (menuBar2018.getVisitorLayout() != null) {
                        menuBar2018.getVisitorLayout().setIsInLanding(true);
                    }
                }
            }
        }
    }

    ///////////////////////////////////////
    /////////////////// Ping
    ///////////////////////////////////////

    @Override
    public void personBannerAdClick(MessageBanner messageBanner) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (messageBanner.getClickThroughUrl() != null && !messageBanner.getClickThroughUrl().isEmpty()) {
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl())).setAllowExternalBrowser(messageBanner.isExternal()).execute();
        }

        String mabsLabel = messageBanner.getMabsRefId();
        GTMUtils.gaEventBuilder("message_banner")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"), StringUtils.isNullOrEmpty(mabsLabel) ? "mabs_false" : "mabs_" + mabsLabel)
                .ping(getActivity());
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsLabel, messageBanner.getImage().getAltText(), "mabs_false"))
                .ping(getActivity());
    }

    ///////////////////////////////////////
    /////////////////// GA/enhance ecomm
    ///////////////////////////////////////

    public void pingLandingBestDealsEcomTag() {
        if (mLandingHeader != null && mLandingHeader.getBestDealsBannerObj() != null) {
            ImageComponent imageComponent = mLandingHeader.getBestDealsBannerObj();
            String mabsRefId = imageComponent.mMabsRefId;
            String altText = imageComponent.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals").setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
            KafkaUtils.pingPromotion(getContext(), true, "best_deals", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabsRefId, ""));
        }
    }

    public void pingLandingMechanicDividerEcomTag() {
        if (mLandingHeader != null && mLandingHeader.getMechanicDividerObj() != null) {
            ImageComponent imageComponent = mLandingHeader.getMechanicDividerObj();
            String mabsRefId = imageComponent.mMabsRefId;
            String altText = imageComponent.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "thirteenlandmarks_mechanics_divider").addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
        }
    }

    /**
     * A missing image falls back to an empty alt text, so the promotion id then comes from the
     * MABS id or becomes mabs_false.
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            String mabsRefId = messageBanner.getMabsRefId();
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2oBanner) {
        if (o2oBanner != null) {
            GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.O2O_BANNER, o2oBanner);
        }
    }

    ///////////////////////////////////////
    /////////////////// Override
    ///////////////////////////////////////
    @Override
    protected void requireLazyLoadData() {
        if (mCalling) {
            return;
        }

        setCallingNext(true);


        if (!mLazyLoadAdvancePromotionEnded) {
            if (mGetLandmarksAdvancePromotionCaller != null) {
                // Pre-increment: page numbers advance before the request, so the callbacks read
                // the page just requested.
                mGetLandmarksAdvancePromotionCaller.fetch(++mLazyLoadAdvancePromotionCurrentPage);
            } else {
                setCallingNext(false);
            }
        } else if (!mLazyLoadFeaturedCategoriesEnded) {
            if (mLandingHeader != null && mLandingHeader.getLandmarksLanding() != null && mLandingHeader.getLandmarksLanding().getFeaturedCategories() != null) {
                appendFeaturedCategories(mLandingHeader.getLandmarksLanding().getFeaturedCategories());
                mLazyLoadFeaturedCategoriesEnded = true;
                setCallingNext(false);
            } else {
                mLazyLoadFeaturedCategoriesEnded = true;
                setCallingNext(false);
                requireLazyLoadData();
            }
        } else if (!mLazyLoadBrandsEnded) {
            if (mGetLandmarksBrandsCaller != null) {
                mGetLandmarksBrandsCaller.fetch(++mLazyLoadBrandsCurrentPage,100);
            } else {
                setCallingNext(false);
            }
        } else if (!mLazyLoadStylePromoEnded) {
            if (mGetLandmarksStylePromoCaller != null) {
                mGetLandmarksStylePromoCaller.fetch(++mLazyLoadStylePromoCurrentPage, 60);
            } else {
                setCallingNext(false);
            }
        } else {
            terminalLazyLoad();
        }
    }

    /**
     * Always arms the flash sale scroll and forgets earlier drags. b only decides whether to start
     * scrolling now as the top-most fragment; otherwise the flash sale data callbacks start it
     * later.
     */
    public void setToFlashSale(boolean b) {
        toFlashSale = true;
        manuallyScrolled = false;
        if (b) {
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel mVideoDeeplinkModel) {
        this.mVideoDeeplinkModel = mVideoDeeplinkModel;
    }

    /**
     * Adds the ten paging values to the bundle returned by the base storeState. restoreState reads
     * them back under the same keys.
     */
    @Override
    protected Bundle storeState(Bundle outState, Bundle outPersistentState) {
        Bundle bundle = super.storeState(outState, outPersistentState);
        bundle.putInt(BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE, mLazyLoadAdvancePromotionCurrentPage);
        bundle.putInt(BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION, mTotalNumberOfAdvancePromotion);
        bundle.putBoolean(BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED, mLazyLoadAdvancePromotionEnded);
        bundle.putBoolean(BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED, mLazyLoadFeaturedCategoriesEnded);
        bundle.putInt(BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE, mLazyLoadBrandsCurrentPage);
        bundle.putInt(BUNDLETAG_TOTAL_NUMBER_OF_BRANDS, mTotalNumberOfBrands);
        bundle.putBoolean(BUNDLETAG_LAZYLOAD_BRANDS_ENDED, mLazyLoadBrandsEnded);
        bundle.putInt(BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE, mLazyLoadStylePromoCurrentPage);
        bundle.putInt(BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO, mTotalNumberOfStylePromoPage);
        bundle.putBoolean(BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED, mLazyLoadStylePromoEnded);
        return bundle;
    }

    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static void callScrollToFlashSale(LandmarksLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    /**
     * These wrappers give anonymous classes access to the hero, card slider and flash sale state;
     * they add no checks of their own.
     */
    static boolean hasHeroShowView(LandmarksLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean hasVisibleVideoCardSlider(LandmarksLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getLiveShowCardClickAction(LandmarksLandingFragment fragment) {
        return fragment.clickAction;
    }

    static void refreshCardSlider(LandmarksLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static FlashSaleRepository getFlashSaleRepository(LandmarksLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static Observer getFlashSaleRevampDataObserver(LandmarksLandingFragment fragment) {
        return fragment.flashSaleRevampDataObserver;
    }

    static Observer getFlashSaleRevampErrorObserver(LandmarksLandingFragment fragment) {
        return fragment.flashSaleRevampErrorObserver;
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(LandmarksLandingFragment fragment) {
        return fragment.mFlashSaleRevampViewModel;
    }

    static HeroShowViewModel getHeroShowViewModel(LandmarksLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(LandmarksLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(LandmarksLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    /**
     * Returns the field at call time. The many callbacks use it repeatedly and their null checks
     * see the current header.
     */
    static LandingHeader getLandingHeader(LandmarksLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static LandmarksLandingRecyclerAdapter getLandingRecyclerAdapter(LandmarksLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static int getLazyLoadAdvancePromotionCurrentPage(LandmarksLandingFragment fragment) {
        return fragment.mLazyLoadAdvancePromotionCurrentPage;
    }

    static int getLazyLoadBrandsCurrentPage(LandmarksLandingFragment fragment) {
        return fragment.mLazyLoadBrandsCurrentPage;
    }

    static int getLazyLoadStylePromoCurrentPage(LandmarksLandingFragment fragment) {
        return fragment.mLazyLoadStylePromoCurrentPage;
    }

    static LiveShowViewModel getLiveShowViewModel(LandmarksLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static boolean getMechanicDividerShow(LandmarksLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static boolean getMerchanicViewShow(LandmarksLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    /**
     * Returns the shared list itself, so adds through it change the fragment's deduplication
     * state.
     */
    static List<MallSliderAdapter.Data> getPingedSliderData(LandmarksLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static boolean getStoreOfTheDayShow(LandmarksLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static boolean getTopPicksShow(LandmarksLandingFragment fragment) {
        return fragment.mIsTopPicksShow;
    }

    static int getTotalNumberOfAdvancePromotion(LandmarksLandingFragment fragment) {
        return fragment.mTotalNumberOfAdvancePromotion;
    }

    static int getTotalNumberOfBrands(LandmarksLandingFragment fragment) {
        return fragment.mTotalNumberOfBrands;
    }

    static int getTotalNumberOfStylePromoPage(LandmarksLandingFragment fragment) {
        return fragment.mTotalNumberOfStylePromoPage;
    }

    static boolean getWasMiniHeroShowClosedByUser(LandmarksLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void invokeAppendAdvancePromotion(LandmarksLandingFragment fragment, AdvancePromotion arg0) {
        fragment.appendAdvancePromotion(arg0);
    }

    static void invokeAppendBrands(LandmarksLandingFragment fragment, List<Brand> arg0) {
        fragment.appendBrands(arg0);
    }

    static void invokeAppendStylePromos(LandmarksLandingFragment fragment, List<StylePromoBanner> arg0) {
        fragment.appendStylePromos(arg0);
    }

    static void invokeExcuteSearchPromotion(LandmarksLandingFragment fragment, String arg0) {
        fragment.excuteSearchPromotion(arg0);
    }

    static void invokeExcuteSearchQuery(LandmarksLandingFragment fragment, String arg0, String arg1) {
        fragment.excuteSearchQuery(arg0, arg1);
    }

    static String invokeGetHeroShowId(LandmarksLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static void invokeGotoProduct(LandmarksLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void invokeGotoPromotion(LandmarksLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void invokeGotoUrlPromotion(LandmarksLandingFragment fragment, PiProduct arg0) {
        fragment.gotoUrlPromotion(arg0);
    }

    static boolean isAllPromotionShow(LandmarksLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean isBestDealsBannerShow(LandmarksLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static boolean isBlogContentShow(LandmarksLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static boolean isEnlargeOnClick(LandmarksLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static boolean isFlashSaleViewShow(LandmarksLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static boolean isHeaderAdvancePromotionBoxShow(LandmarksLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static boolean isKeepToHeroShowAPI(LandmarksLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static void setAllPromotionShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mAllPromotionShow = value;
    }

    static void setBlogContentShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mBlogContentShow = value;
    }

    static void setCallingNextOf(LandmarksLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void setEnlargeOnClick(LandmarksLandingFragment fragment, boolean value) {
        fragment.mEnlargeOnClick = value;
    }

    static void setIsBestDealsBannerShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mBestDealsBannerShow = value;
    }

    static void setIsFlashSaleViewShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mIsFlashSaleViewShow = value;
    }

    static void setIsHeaderAdvancePromotionBoxShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mIsHeaderAdvancePromotionBoxShow = value;
    }

    static void setIsMechanicDividerShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mMechanicDividerShow = value;
    }

    static void setIsMerchanicViewShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mIsMerchanicViewShow = value;
    }

    static void setIsStoreOfTheDayShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mIsStoreOfTheDayShow = value;
    }

    static void setIsTopPicksShow(LandmarksLandingFragment fragment, boolean value) {
        fragment.mIsTopPicksShow = value;
    }

    static void setLazyLoadAdvancePromotionEnded(LandmarksLandingFragment fragment, boolean value) {
        fragment.mLazyLoadAdvancePromotionEnded = value;
    }

    static void setLazyLoadBrandsEnded(LandmarksLandingFragment fragment, boolean value) {
        fragment.mLazyLoadBrandsEnded = value;
    }

    static void setLazyLoadFeaturedCategoriesEnded(LandmarksLandingFragment fragment, boolean value) {
        fragment.mLazyLoadFeaturedCategoriesEnded = value;
    }

    static void setLazyLoadStylePromoEnded(LandmarksLandingFragment fragment, boolean value) {
        fragment.mLazyLoadStylePromoEnded = value;
    }

    static void setSliderEnlargeImageClickedAdvancePromoBoxPosition(LandmarksLandingFragment fragment, int value) {
        fragment.mSliderEnlargeImageClickedAdvancePromoBoxPosition = value;
    }

    static void setTotalNumberOfAdvancePromotion(LandmarksLandingFragment fragment, int value) {
        fragment.mTotalNumberOfAdvancePromotion = value;
    }

    static void setTotalNumberOfBrands(LandmarksLandingFragment fragment, int value) {
        fragment.mTotalNumberOfBrands = value;
    }

    static void setTotalNumberOfStylePromoPage(LandmarksLandingFragment fragment, int value) {
        fragment.mTotalNumberOfStylePromoPage = value;
    }

    static void showHybrisErrorOf(LandmarksLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void stopHeroShowTimerOf(LandmarksLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    static void triggerReplayHeroShow(LandmarksLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static void triggerResumeHeroShow(LandmarksLandingFragment fragment, boolean arg0) {
        fragment.resumeHeroShow(arg0);
    }
    /**
     * Used by the maintenance screen's retry to rerun the full initial load.
     */
    static void invokeInitialData(LandmarksLandingFragment fragment) {
        fragment.initialData();
    }
    static GetLandmarksAdvancePromotionCaller getAdvancePromotionCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksAdvancePromotionCaller;
    }

    static GetLandmarksBrandsCaller getBrandsCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksBrandsCaller;
    }

    static GetLandmarksLandingCaller getLandingCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksLandingCaller;
    }

    static GetLandmarksStylePromoCaller getStylePromoCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksStylePromoCaller;
    }
}
