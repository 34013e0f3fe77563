/*
 * Builds and runs the gadgets and electronics landing screen: one vertical RecyclerView whose
 * adapter holds a large header view followed by SKU promotion rows that load page by page.
 * onCreateView wires the scroll listeners and the adapter. onCreateDelayed then builds every
 * caller, parser, repository and view model in setupApi, and either restores saved responses or
 * starts the landing, recommendation, flash sale, live show and hero show requests in initialData.
 * The landing response picks the default main category, which starts paging through
 * requireLazyLoadData; mCalling guards that paging and mLazyLoadSkuPromotionEnded ends it. Static
 * accessors let the many anonymous listeners reach private state, and most click handlers open a
 * deeplink and then send analytics events.
 */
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
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingProductBriefAdapter;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewV2Adapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import java.util.Optional;
import androidx.lifecycle.LifecycleOwner;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchaseRecommendationsVo;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import java.util.Map;
import java.util.Objects;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRepurchaseRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import java.util.Collections;
import java.util.Random;
import androidx.recyclerview.widget.RecyclerView;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.google.android.gms.tagmanager.DataLayer;
/**
 * This fragment is used for gadget & electronic tab
 */
public class GadgetsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    /**
     * Bundle keys for lazy-load progress. storeState and restoreState write and read the same key
     * strings literally, so a change to any key here must be made there as well, or saved progress
     * will no longer be read back after a restart.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    /**
     * Log tag returned by getLogTag. The anonymous listeners use it when they log index errors and
     * parser failures, and onFailure logs caller errors under it directly.
     */
    private static final String TAG = "GadgetsLandingFragment";
    /**
     * getGAScreenName and getNewGaScreenName both return this value, so every analytics event,
     * screen view and Kafka ping sent from this class carries the same screen name.
     */
    private static final String GA_SCREENNAME = "gadgets_and_electronics";
    /**
     * Filter template for the category search opened from the categories view. For example,
     * category code C1 becomes the query filter ::category:C1, which goes to SearchResultFragment
     * with the CATEGORY search type.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    private static final int NEW_ARRIVAL_SIZE = 24;
    private static final int PROMO_SALE_SIZE = 24;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;

    /**
     * Kept as a field as well as handed to the adapter, so that clickPromoHeaderBanner can replay
     * a slider click on it when the enlarge screen reports a tap with banner type 202.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Card slider callbacks, created in initialData. The deeplink live show observer calls the
     * click, start and stop callbacks on this object one after another, so that a deeplinked show
     * goes through the same navigation and analytics as a real tap.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    /**
     * Stored, together with the error observer below, so the removal runnable in initialData can
     * detach exactly these instances once the first data or error arrives. They are declared with
     * raw types and typed where initialData creates them.
     */
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    /**
     * Built in setupApi. It serves both the header KOC recommendation fetch in initialData and the
     * affiliate rebate post that the adapter callback sends for a product and mabs id.
     */
    private KOCRecommendationsRepository kocRecommendationsRepository;
    /**
     * Created the first time the all-promotion view scrolls into the list viewport. The section
     * detector then attaches it to that view so each promotion's view event is sent as it becomes
     * visible.
     */
    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;
    /**
     * Code of the main category chosen in the bread navigation. Each SKU promotion page request
     * sends it, and GA tab names are built from it. Change it only through setCategoryCode so the
     * adapter and the sticky overlay show the same selection.
     */
    private String mBreadNavSelectedCateCode;
    /**
     * Display name that updateSelectedCateName resolves from the landing main categories. It is
     * copied into zone rows of each SKU promotion page and used as the label of the bread nav GA
     * event.
     */
    private String mBreadNavSelectedCateName;
    private DefaultShowProductHandler mDefaultShowProductHandler;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
    /**
     * Code of the first main category in the landing response. updateDefaultMainCats falls back to
     * it when the current selection is empty or is not one of the main categories.
     */
    private String mFallbackCategoryCode;
    private boolean mFallbackReady;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private GetGadgetSkuPromotionListCaller mGetGadgetSkuPromotionListCaller;
    private GetGadgetSkuPromotionListParser mGetGadgetSkuPromotionListParser;
    /**
     * Set in onViewCreated from whether a saved instance state exists. onCreateDelayed reads it to
     * choose restoreState, which re-parses saved responses, over initialData, which fetches
     * everything again.
     */
    private boolean mHasSavedState;
    private HeroShowRepository mHeroShowRepository;
    /**
     * Hero show and live show view models are obtained in setupApi from the hosting context's
     * ViewModelStore and reset there. Most initialData observers and the hero show helpers check
     * them for null before use.
     */
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    /**
     * Repository for the plus future deals strip. initialData asks it for this zone's deals in the
     * current OCC language and hides the strip on failure or a null result.
     */
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    /**
     * Video deeplink waiting to be handed to the header card slider. openLiveHubForDeeplink passes
     * it on and clears it once the slider view exists, so each deeplink is applied once, even
     * across several onTopmost calls.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel = null;


    private String mNewArrivalQuery;
    private String mPromoSaleQuery;
    /**
     * Guard for requireLazyLoadData. It is true while a SKU promotion page request is running, and
     * it stays true after terminalLazyLoad, so scroll, adapter-observer and parser triggers cannot
     * start overlapping page fetches. Only a bread nav tap or a parser or caller result sets it
     * back to false.
     */
    private boolean mCalling = false;
    /**
     * Either a fresh Bundle or the saved instance state, chosen in onViewCreated. Every caller is
     * built with it and every parser reads responses back out of it through parseLast, so
     * restoreState can re-parse the responses it already holds.
     */
    private Bundle mBundle;

    /**
     * Set in both attach callbacks. onCreateView uses it for the layout manager and to build the
     * adapter.
     */
    private Context mContext;

    /**
     * Set only when the container's menu bar is the 2018 subtype; otherwise it stays null. The
     * padding, zone-switcher and sticky overlay code checks it or relies on setContentMenu having
     * assigned it.
     */
    private ContentMenuBar2018 mContentMenuBar2018;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    private LandingRecyclerView mMainRecyclerView;
    private HKTVTextView mBackToTop;
    private GadgetsLandingAdapter mGadgetsLandingAdapter;
    /**
     * Assigned in onResume from the adapter's header view, so it is null before the first
     * onResume. Repository callbacks reach it through getHeaderView and check for null, while
     * onPause and ScrollToFlashSale read it directly.
     */
    private GadgetsLandingHeaderView mLandingHeader;
    /**
     * One-second timer started in onWillHide that removes the zone switcher listener when it
     * finishes. setContentMenu and onResume cancel it, so returning quickly keeps the listener
     * attached.
     */
    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;

    /**
     * Callers whose failure still counts towards the full-page maintenance error. initialData
     * clears the list and registers only the landing caller. missingAllData removes a failed
     * caller and reports true once none remain.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private GetGadgetsLandingCaller mGetGadgetsLandingCaller;
    private GetGadgetsLandingParser mGetGadgetsLandingParser;
    /**
     * Landing response, null until the landing parser succeeds. Click handlers check it before
     * reading lists from it. updateSelectedCateName dereferences it without a check, so that
     * method must run only after this field is set.
     */
    private GadgetsLandingData mGadgetsLandingData;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    /**
     * Search caller for the promoted top-ten strip. The landing success callback fetches it with
     * the promotedTop10 click-through URL, offset 0 and size 10, and the parser merges advertised
     * products into the results.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * Promotion slot entries that the promo slot click handler reads by index. A tap whose
     * position is past the end is caught and logged instead of opening anything.
     */
    private List<FashionPromotionSlot> mPromoSlots = new ArrayList<>();

    /**
     * True from a bread nav tap until the first page result for the new category arrives. While it
     * is set, the SKU parser replaces the rows instead of appending them, and a failure of that
     * first page clears the old rows in onFailure.
     */
    private boolean mSwitchingZoneTab = false;
    private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;
    /**
     * Single animator slot for the sticky overlay. Every slide cancels the one held here before
     * starting its own, so two translations never run on the overlay at once.
     */
    private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;
    /**
     * Becomes true only after a landing response with at least one main category arrives. It gates
     * the sticky overlay in the scroll listener and every SKU promotion page fetch in
     * requireLazyLoadData.
     */
    private boolean mStickyReady = false;

    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Last SKU promotion page requested, where -1 means no page yet. requireLazyLoadData
     * pre-increments it before each fetch, so the first request asks for page 0, the next for page
     * 1, and so on.
     */
    private int mLazyLoadSkuPromotionCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    /**
     * Set when a page comes back empty or a page request fails. From then on requireLazyLoadData
     * only calls terminalLazyLoad, until a bread nav tap resets it for the new category.
     */
    private boolean mLazyLoadSkuPromotionEnded = false;
    /**
     * Set by clickPromoHeaderBanner before it replays a mall slider tap, so onMallSliderItemClick
     * opens the link even when the position is not the slider's selected item. It is cleared once
     * the click has been handled.
     */
    private boolean mEnlargeOnClick = false;
    /**
     * Records whether onWillShow already broadcast the add-order and sticky-button events.
     * onCreateDelayed broadcasts them itself only when this is still false.
     */
    private boolean actionInOnWillShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    /**
     * One-shot impression flags. The section detector scroll listener sends a section's impression
     * once and then sets its flag. The landing callback also sets a flag to true when it reports
     * that section as not updated, which means that section's impression is never sent.
     */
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
    /**
     * Slider items already reported as impressions. A contains check before each add, which uses
     * the data class's equals, keeps every item to a single impression ping across scrolls and
     * slider swipes.
     */
    private ArrayList<MallSliderAdapter.Data> mPingedSliderData = new ArrayList<>();
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    /**
     * Created in onCreateView only when the adapter has a header view. initialData therefore
     * checks it for null before asking it to fetch the campaign banner.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * Set by the mini-player closed event when the selected show had been minimized by scrolling.
     * Once it is set, scrolling the hero show off screen no longer changes the player's display
     * mode.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

	private boolean isShowVideoCardSlider = false;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. The live show list observer and the
     * volume key events act on the hero show only while it is set.
     */
    private boolean isKeepToHeroShowAPI = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    /**
     * Set when the user starts dragging the list. The flash sale centering listener returns as
     * soon as this is true, so it never moves the list against a user scroll. setToFlashSale
     * resets it.
     */
    boolean manuallyScrolled = false;
    /**
     * Set by setToFlashSale. ScrollToFlashSale does nothing unless this flag is true, so the flash
     * sale callbacks in initialData do not move the list on their own.
     */
    boolean toFlashSale = false;

    /**
     * Opens the product page for a SKU id string; onStoreVoucherClick passes its URL argument here
     * as that id.
     */
    private void gotoProduct(String occProduct) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(occProduct, getFragmentActivity());
    }

    /**
     * Opens the product page for a full product object; the common adapter's product click reaches
     * it through openProduct.
     */
    private void gotoProduct(OCCProduct occProduct) {
        DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, getFragmentActivity());
    }


    // Once the list has laid out, scrolls so that the flash sale view sits in the middle of the screen.
    private void ScrollToFlashSale(final boolean isFullScreenToTop) {
        final FlashSaleView flashSaleView = mLandingHeader.getFlashSaleView();
        // Acts only when a flash sale scroll was requested and at least one of the two flash sale
        // views exists. flashSaleView is captured here, so an older-style view created later is
        // not seen by the listener below.
        if (toFlashSale && (flashSaleView != null || mLandingHeader.getFlashSaleRevampView() != null)) {
            final View mainRecyclerView = mMainRecyclerView;
            {
                if (mainRecyclerView != null) {
                    // Posting defers registration until after the current layout pass. The layout
                    // change listener stays registered, so each later layout of the list repeats
                    // the centering until manuallyScrolled becomes true.
                    mainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMainRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int rbottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    if (manuallyScrolled || getResources() == null || getResources().getDisplayMetrics() == null)
                                        return;

                                    // Scrolls by the view's on-screen top minus half the screen
                                    // plus half its height. For example, a 2000 px screen with the
                                    // view's top at 1500 and a height of 400 gives 1500 - 1000 +
                                    // 200 = 700 px, which leaves the view's centre at 1000 px, the
                                    // middle of the screen.
                                    int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                                    int[] location = new int[2];
                                    // The revamp view is preferred when it exists and is visible;
                                    // otherwise the older flash sale view is used.
                                    if (mLandingHeader.getFlashSaleRevampView() != null && mLandingHeader.getFlashSaleRevampView().getVisibility() == View.VISIBLE) {
                                        mLandingHeader.getFlashSaleRevampView().getLocationOnScreen(location);
                                        // Set when setToFlashSale asks for an immediate scroll;
                                        // the list's own scrollY is then subtracted from the
                                        // distance as well.
                                        if (isFullScreenToTop) {
                                            mMainRecyclerView.smoothScrollBy(0, location[1] - halfScreenHeight + mLandingHeader.getFlashSaleRevampView().getHeight() / 2 - mMainRecyclerView.getScrollY());
                                        } else {
                                            mMainRecyclerView.smoothScrollBy(0, location[1] - halfScreenHeight + mLandingHeader.getFlashSaleRevampView().getHeight() / 2);
                                        }
                                    } else if (flashSaleView != null) {
                                        // This branch runs only when the older flash sale view
                                        // exists. The outer check allowed it to be null when only
                                        // the revamp view exists.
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

    private void collapseBreadNavStickyOverlay(ObjectAnimatorCompleteListener listener) {

        // Cancelling first keeps an expand animation that is still running from overriding this
        // collapse.
        if (mBreadNavStickyOverlayViewObjectAnimator != null)
            mBreadNavStickyOverlayViewObjectAnimator.cancel();

        // Slides the overlay over 100 ms from its current translation to minus its own height,
        // which puts it just above the top edge. hideBreadNavStickyOverlay passes a listener that
        // sets the overlay to GONE when the slide completes.
        mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils
                .animatorSlideY(
                        mGadgetsBreadNavStickyOverlayView,
                        100,
                        mGadgetsBreadNavStickyOverlayView.getTranslationY(),
                        -mGadgetsBreadNavStickyOverlayView.getHeight(),
                        listener);
        mBreadNavStickyOverlayViewObjectAnimator.start();
    }

    //region CONST

    private static final String TAB_UNDEFINED = "undefined_tab_name";

    //endregion

    //endregion

    private GadgetsLandingAdapter createAndSetupMainRecyclerAdapter(Context context) {
        // Creates the main adapter and attaches every click and data callback. It must run after
        // onCreateView has found the sticky overlay and the recycler view, because the bread nav
        // listener is shared with the overlay and the lazy-load observer watches the recycler
        // view.
        final GadgetsLandingAdapter adapter = new GadgetsLandingAdapter(context,
                getNewGaScreenName(),
                getCurrentZoneId());

        // Landing Header
        adapter.setLandingHeaderListener(this);
        adapter.setRequestGaPingListener(this);

        // Bread Nav
        final RecyclerOnItemClickListener breadNavListener = new RecyclerOnItemClickListener() {
            // Shared by the in-list bread nav and the sticky overlay, so a tap on either one
            // switches the category in the same way.
            @Override
            public void onItemClick(int position, View view) {
                try {
                    // Cancels a page request for the old category that is still running, so its
                    // response cannot be mixed into the new category's rows.
                    if (getGadgetSkuPromotionListCaller(GadgetsLandingFragment.this) != null && getGadgetSkuPromotionListCaller(GadgetsLandingFragment.this).isFetching()) {
                        getGadgetSkuPromotionListCaller(GadgetsLandingFragment.this).cancel();
                    }
                    // The position indexes mainCats directly. A tap past the end of the list
                    // throws IndexOutOfBoundsException, which the catch below logs as a warning.
                    setCategoryCode(getLandingData(GadgetsLandingFragment.this).mainCats.get(position).mainCatCode);

                    updateSelectedCateName(getLandingData(GadgetsLandingFragment.this).mainCats.get(position).mainCatCode);

                    // If the list is scrolled past the bread nav row, it jumps back to that row so
                    // the new category's first rows come into view.
                    if (getLayoutManager(GadgetsLandingFragment.this).findFirstVisibleItemPosition() > getLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(GadgetsLandingAdapter.VIEW_TYPE_BREAD_NAV)) {
                        getRecyclerView(GadgetsLandingFragment.this).scrollToPosition(getLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(GadgetsLandingAdapter.VIEW_TYPE_BREAD_NAV));
                    }

                    // Reset Lazy loading for Sku promotion.
                    setLazyLoadSkuPromotionCurrentIndex(GadgetsLandingFragment.this, -1);
                    // Together with the -1 index above, clearing the ended flag and mCalling and
                    // setting the switching flag make the next fetch ask for page 0 of the new
                    // category. The parser then replaces the old rows instead of appending to
                    // them.
                    setLazyLoadSkuPromotionEnded(GadgetsLandingFragment.this, false);
                    setCalling(GadgetsLandingFragment.this, false);
                    setSwitchingZoneTab(GadgetsLandingFragment.this, true);
                    fetchMainCate();

                    // The GA label is the newly selected category name, or NA when no name was
                    // resolved.
                    GTMUtils.gaEventBuilder("zone_sku_promotion_box_zone")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(getBreadNavSelectedCateName(GadgetsLandingFragment.this), "NA"))
                            .ping(getActivity());
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.w(getLogTag(), e.toString());
                }
            }
        };
        adapter.setBreadNavOnItemClickListener(breadNavListener);
        mGadgetsBreadNavStickyOverlayView.setOnItemClickListener(breadNavListener);

        // Famous brand
        adapter.setFamousBrandListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                // Guard on the click rate, used by most handlers: a false result means the tap
                // came too soon after another one, and the tap is dropped.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                // Analytics here needs the banner object. It is looked up by position in the
                // header's famous-brand adapter, and the events are skipped if any object in that
                // chain is null.
                if (getLandingAdapter(GadgetsLandingFragment.this) != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderFamousBrandAdapter() != null) {
                    ImageComponent banner = getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderFamousBrandAdapter().getItem(position);

                    if (banner != null) {
                        // The third GA label is "mabs_" followed by the banner's mabs ref id, or
                        // "mabs_false" when the id is empty. For example, id R7 gives mabs_R7. The
                        // same pattern is used by most click handlers in this class.
                        GTMUtils.gaEventBuilder("popular_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(banner.altText, "NA"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.isNullOrEmpty(banner.mMabsRefId) ? "mabs_false" : "mabs_" + banner.mMabsRefId)
                                .ping(getActivity());

                        // The ecommerce promotion passes its candidate values in order (mabs ref
                        // id, alt text, then the literal mabs_false) together with the tapped
                        // position as a string.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                              StringUtils.getFirstNonEmptyString(banner.mMabsRefId, banner.altText, "mabs_false"),
                                              String.valueOf(position))
                                .ping(getActivity());
                    }
                }
            }
        });

        // Recommended brand
        adapter.setRecommendedBrandListener(new GadgetsLandingRecommendBrandAdapter.OnItemClickListener() {
            // Works like the famous brand handler, but reads the header's recommend-brand adapter
            // and tags both events as recommended_brand.
            @Override
            public void onBrandClick(String url, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                if (getLandingAdapter(GadgetsLandingFragment.this) != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderRecommendBrandAdapter() != null) {
                    ImageComponent banner = getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderRecommendBrandAdapter().getItem(position);

                    if (banner != null) {
                        GTMUtils.gaEventBuilder("recommended_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(banner.altText, "NA"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.isNullOrEmpty(banner.mMabsRefId) ? "mabs_false" : "mabs_" + banner.mMabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                              StringUtils.getFirstNonEmptyString(banner.mMabsRefId, banner.altText, "mabs_false"),
                                              String.valueOf(position))
                                .ping(getActivity());
                    }
                }
            }
        });

        // Category
        adapter.setCategoryClickListener(new CategoriesView.Listener() {
            // Opens a search for the tapped category. The code is wrapped as a category filter,
            // the category name is shown as the search title, and the result fragment slides in on
            // the content container.
            @Override
            public void onCategoryClick(String categoryName, String code) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final String categoryQueryFilter = String.format(HOT_CATEGORY_QUERY_FORMAT, code);
                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(categoryName,
                        categoryQueryFilter,
                        OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        });

        // Promotion Slot
        adapter.setPromoSlotOnItemClickListener(new RecyclerOnItemClickListener() {
            // Checks the activity before the click guard. The slot is read from mPromoSlots by
            // position, and a bad index is logged as an error.
            @Override
            public void onItemClick(int position, View view) {
                final Activity activity = getActivity();
                if (activity == null) return;

                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                try {
                    final ImageComponent component = getPromoSlotList(GadgetsLandingFragment.this).get(position);

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(component.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("promotion_slot_details")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this)), TAB_UNDEFINED),
                                    StringUtils.getFirstNonEmptyString(component.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(component.mMabsRefId) ? "mabs_false" : "mabs_" + component.mMabsRefId)
                            .ping(getActivity());

                    // The ecommerce creative name appends the tab name. For example, tab
                    // gadgets_and_electronics_X gives promotion_slot_gadgets_and_electronics_X.
                    final String ecommTab = getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this));

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "promotion_slot_" + ecommTab)
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                }
            }
        });

        // New arrival
        adapter.setNewArrivalOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            // The product handler opens the product, then a New_In_<position> event is sent with
            // the label "<primary category code>_<product id>".
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (getDefaultShowProductHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowProductHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }
                String categoryName = getCurrentGATabName();
                String actionTrack = "New_In_" + position;
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack,
                        String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                // Runs the promotion handler first. If the product has a threshold promotion with
                // a code, an event such as New_In_3_P9 is sent for position 3 and code P9.
                // Otherwise, when there is a bulky purchase promotion, openPromotion is called.
                if (product == null) return;

                if (getDefaultShowPromotionHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowPromotionHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }

                Activity activity = getActivity();
                if (activity == null) return;

                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    String promoCode = product.getThresholdPromotion().code;
                    String actionTrack = String.format("New_In_%d_%s", position, promoCode);
                    String categoryName = getCurrentGATabName();
                    GTMUtils.pingEvent(activity, categoryName, actionTrack,
                            String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                } else if (product.getBulkyPurchasePromotion() != null) {
                    openPromotion(GadgetsLandingFragment.this, product);
                }
            }
        });
        // Opens the new arrival search with the LINK search type through the activity's fragment
        // manager, so this handler needs an attached activity.
        adapter.setNewArrivalShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.searchQuery(getNewArrivalSearchQuery(GadgetsLandingFragment.this), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                String categoryName = "Fashion_" + GAUtils.getFashionCategoryName(getBreadNavSelectedCateCode(GadgetsLandingFragment.this));
                String actionTrack = "NewArrivals_Product_All";
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack, "", 0L);
            }
        });

        // Promo Sale
        adapter.setPromoSaleOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            // Same flow as the new arrival listener, with action names that start with Sale_
            // instead of New_In_.
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (getDefaultShowProductHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowProductHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }
                String categoryName = getCurrentGATabName();
                String actionTrack = "Sale_" + position;
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack,
                        String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                if (product == null) return;

                if (getDefaultShowPromotionHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowPromotionHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }

                if (getActivity() == null) return;

                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    String promoCode = product.getThresholdPromotion().code;
                    String actionTrack = String.format("Sale_%d_%s", position, promoCode);
                    String categoryName = getCurrentGATabName();
                    GTMUtils.pingEvent(getActivity(), categoryName, actionTrack,
                            String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                } else if (product.getBulkyPurchasePromotion() != null) {
                    openPromotion(GadgetsLandingFragment.this, product);
                }
            }
        });
        // Opens the promo sale search with the LINK search type through the activity's fragment
        // manager, so this handler needs an attached activity.
        adapter.setPromoSaleShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.searchQuery(getPromoSaleSearchQuery(GadgetsLandingFragment.this), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                String categoryName = "Fashion_" + GAUtils.getFashionCategoryName(getBreadNavSelectedCateCode(GadgetsLandingFragment.this));
                String actionTrack = "PromoSale_Product_All";
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack, "", 0L);
            }
        });

        // Top Pick Banner
        adapter.setTopPickOnItemClickListener(new RecyclerOnItemClickListener() {
            // Reads landing topPicks by position. It runs only when landing data exists and the
            // list is non-empty, and an out-of-range position is logged as an error.
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).topPicks)) {
                    try {
                        final ImageComponent promotion = getLandingData(GadgetsLandingFragment.this).topPicks.get(position);

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotion.clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        final String ecommTab = getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this));

                        GTMUtils.gaEventBuilder("top_picks")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this)), "NA"),
                                        StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_picks_" + ecommTab)
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(promotion.mMabsRefId, promotion.altText, "mabs_false"),
                                        String.valueOf(position))
                                .ping(getActivity());
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                    }
                }
            }
        });

        // Review
        adapter.setReviewClickListener(new ReviewView.Listener() {
            // Review section callbacks. The review wall type follows
            // isAllowedAccessStreetReviewWall: the community wall when it is allowed, the
            // comprehensive wall otherwise.
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final HKTVInternetFragment reviewFrag = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        reviewFrag,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // A tapped review passes its pk to the wall, so the wall opens at that review
                // rather than at the top.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    final CommunityReviewFragment reviewFrag = new CommunityReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                } else {
                    final ComprehensiveReviewFragment reviewFrag = new ComprehensiveReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                // Besides the GA event, a product-click ecommerce event and a Kafka select-item
                // event are sent, both listing the product under "comment" at the tapped position.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (product == null) return;

                // A tapped review product goes through openPromotion, the promotion handler,
                // rather than the product page handler.
                openPromotion(GadgetsLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());
            }
        });

        // Promo Banner
        adapter.setPromoBannerOnItemClickListener(new RecyclerOnItemClickListener() {
            // Reads landing promotions by position and sends a single event under the shared
            // fashion zone category with the action Promotion_Bottom.
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).promotions)) {
                    try {
                        final ImageComponent promotion = getLandingData(GadgetsLandingFragment.this).promotions.get(position);

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotion.clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        GTMUtils.pingEvent(activity,
                                GAUtils.COMMON_ZONE_FASHION,
                                "Promotion_Bottom",
                                promotion.clickThroughUrl,
                                0L
                        );
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                    }
                }
            }
        });

        // Common review
        adapter.setCommonReviewListener(new LandingCommonReviewV2Adapter.CommonReviewListener() {
            // Same behaviour as the review view listener above, wired to the common review
            // adapter.
            @Override
            public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    final CommunityReviewFragment reviewFrag = new CommunityReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                } else {
                    final ComprehensiveReviewFragment reviewFrag = new ComprehensiveReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (product == null) return;

                openPromotion(GadgetsLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());
            }
        });
        adapter.setReviewShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the review wall chosen by the same config check; only a comment_see_all
                // event is sent, with no label.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .ping(getActivity());
            }
        });

        // Hot Brand
        adapter.setHotBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            // Reads landing famousBrands by position. An empty click-through URL ends the handler
            // before any navigation or analytics.
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).famousBrands)) {
                    ImageComponent famousBrand;

                    try {
                        famousBrand = getLandingData(GadgetsLandingFragment.this).famousBrands.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                        return;
                    }

                    final String destinationUrl = famousBrand.clickThroughUrl;

                    if (StringUtils.isNullOrEmpty(destinationUrl)) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(famousBrand.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                        StringUtils.isNullOrEmpty(famousBrand.mMabsRefId) ? "mabs_false" : "mabs_" + famousBrand.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                          StringUtils.getFirstNonEmptyString(famousBrand.mMabsRefId, famousBrand.altText, "mabs_false"),
                                          String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });

        // Recommend Brand
        adapter.setRecommendBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            // Reads landing recommendBrands by position. An empty click-through URL ends the
            // handler before any navigation or analytics.
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).recommendBrands)) {
                    ImageComponent recommendBrand;

                    try {
                        recommendBrand = getLandingData(GadgetsLandingFragment.this).recommendBrands.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                        return;
                    }

                    final String destinationUrl = recommendBrand.clickThroughUrl;

                    if (StringUtils.isNullOrEmpty(destinationUrl)) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(recommendBrand.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                        StringUtils.isNullOrEmpty(recommendBrand.mMabsRefId) ? "mabs_false" : "mabs_" + recommendBrand.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                          StringUtils.getFirstNonEmptyString(recommendBrand.mMabsRefId, recommendBrand.altText, "mabs_false"),
                                          String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });

        // Style Promo
        adapter.setStylePromoOnItemClickListener(new RecyclerOnItemClickListener() {
            // Reads stylePromoBanners by position and tags both events as style_promotion.
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).stylePromoBanners)) {
                    ImageComponent stylePromo;

                    try {
                        stylePromo = getLandingData(GadgetsLandingFragment.this).stylePromoBanners.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                        return;
                    }

                    final String destinationUrl = stylePromo.clickThroughUrl;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("style_promotion")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(stylePromo.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                    StringUtils.isNullOrEmpty(stylePromo.mMabsRefId) ? "mabs_false" : "mabs_" + stylePromo.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "style_promotion")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(stylePromo.mMabsRefId, stylePromo.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });

        // Promo blog
        adapter.setPromoBlogOnClickListener(new View.OnClickListener() {
            // Opens the landing blog link only when the blog and its click-through URL are
            // present, then sends a Blog event under the current GA tab name.
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null && getLandingData(GadgetsLandingFragment.this).blog != null && !TextUtils.isEmpty(getLandingData(GadgetsLandingFragment.this).blog.clickThroughUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getLandingData(GadgetsLandingFragment.this).blog.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.pingEvent(activity,
                            getCurrentGATabName(),
                            "Blog",
                            getLandingData(GadgetsLandingFragment.this).blog.clickThroughUrl,
                            0L
                    );
                }
            }
        });

        // Landing common adapter
        adapter.setLandingCommonAdapterListener(new LandingCommonAdapter.Listener() {
            // Common adapter callbacks. Mix-and-match taps open a promotion search, more-links and
            // PI product links open as deeplinks, and product and promotion taps go through the
            // handler accessors.
            @Override
            public void onMinAndMatchClick(String minAndMatchUrl) {
                showMinAndMatch(GadgetsLandingFragment.this, minAndMatchUrl);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String someUrl) {
                // The more-link opens as a deeplink; the title argument is not used here.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(someUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onProductClick(OCCProduct product) {
                openProduct(GadgetsLandingFragment.this, product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                openPromotion(GadgetsLandingFragment.this, product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // This callback only reports the add-to-cart through GA, ecommerce and Kafka,
                // under the list name <screen>_sku_promotion_box.
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductMoreClick(String moreRelatedUrl, String breadCat, String cateLabel) {
                openProductMore(GadgetsLandingFragment.this, moreRelatedUrl, cateLabel);
            }

            @Override
            public void urlClicked(PiProduct product) {
                openPiProduct(GadgetsLandingFragment.this, product);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct content, ProductPromoDetail promoDetail) {
            }
        });

        adapter.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String name, String url) {
                // All-promotion view taps open the URL as a deeplink after the click guard and the
                // activity check.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // Advance Promotion Box Listener
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            // Callbacks of the header advance promotion box. The slider's impressions, clicks and
            // enlarge requests all flow through this listener.
            @Override
            public void onProductAddToCart(OCCProduct occProduct, int position) {
                // Add-to-cart ecommerce event under the advanced_promotion_box list, with brand
                // and name blanked and custom dimension 57 set to recently_viewed_local.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(occProduct, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                final String listId = "recently_viewed_local";
                KafkaUtils.pingAddToCart(getActivity(), occProduct, position, listId, 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int sourceIndex, int position, ArrayList<String> listUrl) {
                // The bundle keys must match what PromoEnlargeActivity reads, and the bundle goes
                // in under PromoEnlargeActivity.BUNDLE_KEY. The same keys are used for the
                // message-banner slider.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, listUrl);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 202 matches the 202 case in clickPromoHeaderBanner, which replays a
                // slider click on this listener.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data currentDO, int itemIndex) {
                // Returns early without an activity, without data, or when the item has no
                // click-through URL. Otherwise it opens the link and sends GA, ecommerce and Kafka
                // events.
                final Activity activity = getActivity();
                if (activity == null || currentDO == null) {
                    return;
                }

                final String destinationUrl = currentDO.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(destinationUrl)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The label uses the slide name, the URL and the mabs marker. The ecommerce id
                // falls back from mabs ref id to name to NA.
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(currentDO.name, "NA"),
                                StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                StringUtils.isNullOrEmpty(currentDO.mMabsRefId) ? "mabs_false" : "mabs_" + currentDO.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "advanced_promotion_box")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(currentDO.mMabsRefId, currentDO.name, "NA"),
                                String.valueOf(itemIndex))
                        .ping(getActivity());

                KafkaUtils.pingSingleItemPromotion(getContext(), false, "advanced_promotion_box", getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(currentDO.name, itemIndex, currentDO.mMabsRefId, destinationUrl));
            }

            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data uniqueItem, int position) {
                // Records an item only when this fragment is topmost, the slider is at least
                // partly in the list viewport and the item has a link. No event is sent here; the
                // item is only added to mPingedSliderData.
                if (isOnTopmost() && isViewOnWindow(GadgetsLandingFragment.this, itemView) && uniqueItem != null && !StringUtils.isNullOrEmpty(uniqueItem.clickThroughUrl)) {
                    // Save
                    if (!getSliderDataList(GadgetsLandingFragment.this).contains(uniqueItem)) {
                        getSliderDataList(GadgetsLandingFragment.this).add(uniqueItem);
                    }
                }
            }
        };
        adapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);

        adapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {

                // Ignores labels without a click-through URL. The GA label uses the product's
                // primary category code, its id and the promo detail code.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (detail == null || TextUtils.isEmpty(detail.getClickThroughUrl())) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) return;

                final String destinationUrl = detail.getClickThroughUrl();

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(destinationUrl);

                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA"))
                        .ping(getActivity());


            }
        });


        // Advance Promotion Box - Message Banner Listener
        adapter.setMBSliderListener(new PersonalBannerAd.MessageBannerSliderListener() {
            // Message banner slider callbacks, wired through the adapter to the personal banner
            // view.
            @Override
            public void onSliderItemSelected(View itemView, MessageBanner messageBanner, MallSliderAdapter.Data uniqueItem, int position) {
                // Unlike the advance promotion slider, adding a new item here also sends the
                // message banner view event straight away.
                if (isOnTopmost() && isViewOnWindow(GadgetsLandingFragment.this, itemView) && uniqueItem != null && !StringUtils.isNullOrEmpty(uniqueItem.clickThroughUrl)) {
                    // Save
                    if (!getSliderDataList(GadgetsLandingFragment.this).contains(uniqueItem)) {
                        getSliderDataList(GadgetsLandingFragment.this).add(uniqueItem);
                        pingMessageBannerEnhancedEcomTag(messageBanner);
                    }
                }
            }

            @Override
            public void onSliderEnlargeImageClick(int sourceIndex, int position, ArrayList<String> listUrl) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, listUrl);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Opens the enlarge screen for the message banner images with the same extras and
                // request code as the advance promotion slider.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner messageBanner, int position) {
                // Opens the banner's click-through URL, then sends GA and ecommerce click events
                // using its alt text and mabs ref id.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                String mMabsRefId = messageBanner.getMabsRefId();

                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mMabsRefId) ? "mabs_false" : "mabs_" + mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mMabsRefId, messageBanner.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());
            }
        });

        // Lazy Load for SKU Promotion
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
                mMainRecyclerView,
                adapter,
                5,
                new OnRequestLazyLoadListener() {
                    @Override
                    public void onRequestLazyLoad() {
                        // Adapter data changes can trigger the next page. The call returns at once
                        // while mCalling is set, so extra notifications do not start more
                        // requests.
                        requireLazyLoadData();
                    }
                }));

        adapter.setKOCAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String productId, String mabsId) {
                // Affiliate rebate posts go to the KOC repository with the product id and mabs id.
                getKocRecommendationsRepository(GadgetsLandingFragment.this).postKOCAffiliateRebate(productId, mabsId);
            }
        });

        return adapter;
    }

    /**
     * True only when the show selected in LiveShowViewModel has the same show id as the first hero
     * show EPG entry. Any missing object in either chain gives false. resumeHeroShow closes the
     * separate live show view when this is true.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if(mLiveShowViewModel == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;
        if(mHeroShowViewModel == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null)return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty())return false;
        // check show id
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Read by the sticky overlay scroll listener; true once a landing response with main
     * categories has arrived.
     */
    static boolean isStickyReady(GadgetsLandingFragment fragment) {
        return fragment.mStickyReady;
    }

    static boolean isSwitchingZoneTab(GadgetsLandingFragment fragment) {
        return fragment.mSwitchingZoneTab;
    }

    /**
     * Opens a search for a promotion id on the content container; nothing happens without an
     * activity.
     */
    private void excuteSearchPromotion(String promotionId) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(promotionId);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Opens a link search, where title is the displayed heading and query is the link. Nothing
     * happens without an activity.
     */
    private void excuteSearchQuery(String query, String title) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(title, query);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Expand breadnav sticky overlay.
     */
    private void expandBreadNavStickyOverlay(ObjectAnimatorCompleteListener objectAnimatorCompleteListener) {

        // Cancels any running overlay slide so this expand starts from the overlay's actual
        // position.
        if (mBreadNavStickyOverlayViewObjectAnimator != null) {
            mBreadNavStickyOverlayViewObjectAnimator.cancel();
        }


        // The target is 0, the top of the content area, unless the zone layout is open. In that
        // case the overlay settles just below the zone layout, at its height.
        int targetTranslateY = 0;

        if (mContentMenuBar2018 != null && mContentMenuBar2018.getZoneLayout() != null && mContentMenuBar2018.isZoneOpened()) {
            targetTranslateY = mContentMenuBar2018.getZoneLayout().getHeight();
            // If the overlay already sits at the target, it first jumps up by its own height so
            // the slide still comes in from above. For example, with a 120 px zone and an 80 px
            // overlay, it resets to 40 and then slides from 40 to 120.
            if (mGadgetsBreadNavStickyOverlayView.getTranslationY() == targetTranslateY) {
                mGadgetsBreadNavStickyOverlayView.setTranslationY(targetTranslateY - mGadgetsBreadNavStickyOverlayView.getHeight());
            }
        }

        mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView, 100, mGadgetsBreadNavStickyOverlayView.getTranslationY(), targetTranslateY, objectAnimatorCompleteListener);
        mBreadNavStickyOverlayViewObjectAnimator.start();
    }

    static String getLogTag() {
        return TAG;
    }

    static boolean isThankfulTopTenShow(GadgetsLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    /**
     * Only delegates to requireLazyLoadData. Whether a page is actually fetched depends on
     * mCalling, the ended flag and mStickyReady.
     */
    private void fetchMainCate() {
        requireLazyLoadData();
    }

    static boolean isMiniHeroShowClosedByUser(GadgetsLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    /**
     * Return the current menu name for GA
     */
    private String getCurrentGATabName() {
        return getGATabName(mBreadNavSelectedCateCode);
    }

    /**
     * Builds the GA tab name. GAUtils maps the category code to a name, which is prefixed with
     * gadgets_and_electronics_.
     */
    private String getGATabName(String categoryCode) {
        return "gadgets_and_electronics_" + getTabName(categoryCode);
    }

    /**
     * Get the menu name of a category for GA
     */
    private String getTabName(String categoryCode) {
        return GAUtils.getFashionCategoryName(categoryCode);
    }

    /**
     * goto specific promotion page
     */
    private void gotoPromotion(OCCProduct promotion) {
        // Runs the shared promotion handler with the product. Nothing happens before onCreateView
        // creates the handler.
        if (mDefaultShowPromotionHandler != null) {
            mDefaultShowPromotionHandler.setArgument(promotion).run();
        }
    }

    private void gotoUrlPromotion(PiProduct promotion) {
        // Continues only when the click guard accepts the tap; otherwise it returns.
        if (HKTVmall.getClickEventDetector().onEvent(null)) { // prevent click too fast
        } else {
            return;
        }

        if (promotion == null || TextUtils.isEmpty(promotion.getPromoLink())) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {return;}
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotion.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }

    static void setAllPromotionOnScrollListener(GadgetsLandingFragment fragment, HotCategoryOnScrollListener mAllPromotionOnScrollListener) {
        fragment.mAllPromotionOnScrollListener = mAllPromotionOnScrollListener;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(GadgetsLandingFragment fragment) {
        return fragment.clickAction;
    }

    static void setAllPromotionShow(GadgetsLandingFragment fragment, boolean mAllPromotionShow) {
        fragment.mAllPromotionShow = mAllPromotionShow;
    }

    /**
     * Null-safe path to the first hero show EPG entry's show id. It returns an empty string when
     * the view model, the live data value or the EPG list is missing, when the list is empty, or
     * when its first entry is null.
     */
    private String getHeroShowId(){
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(it -> !it.isEmpty())
                .flatMap(it -> Optional.ofNullable(it.get(0)))
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * Starts every network load for a fresh screen and registers the live-data observers.
     * removeLiveObservers runs first, so running this again through retryLanding does not leave
     * the previous observers attached as well. The pending list is reset to the landing caller
     * alone.
     */
    private void initialData() {
        removeLiveObservers();
        // Request campaign API only if feature on
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER && mLandingCampaignBannerHelper != null) {
            // The campaign banner is requested only when the feature flag is on and onCreateView
            // created the helper.
            mLandingCampaignBannerHelper.fetch("gadgetsandelectronics");
        }

        mPendingCallers.clear();
        registerPendingCaller(mGetGadgetsLandingCaller);
        mGetGadgetsLandingCaller.fetch();


        // Card slider callbacks for the header's live show card slider. Each callback returns
        // early when the adapter, the header or the slider view is missing.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto dto, int position) {
                // Skip when the live show card slider view is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                    return;
                }

                //make sure multi click opt can't open duplicate
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Close any opened overlay
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                // Hands the tapped card to the content container and removes any current live show
                // view. It then switches LiveShowViewModel to this show with the full-screen
                // trigger, and sends the fullscreen and live-click pings when a context exists.
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(dto);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (getLiveShowViewModel(GadgetsLandingFragment.this) != null) {
                    getLiveShowViewModel(GadgetsLandingFragment.this).changeLiveShow(
                        new LiveShowViewModel.SelectedLiveShowData(
                            dto.getLiveShowEpgModelDto(),
                            LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN,
                            false,
                            false,
                            false
                        )
                    );

                    if(getContext() != null){
                        // Ping GA for Landing Fullscreen
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().pingGAFullScreen(getContext());

                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().pingEELiveClick(dto, position);
                    }
                }
                // Refresh the live show list after removing the live show view
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().refreshStreamingLiveShowList(false,false,true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto dto, int position) {
                // Skip when the live show card slider view or the show type is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                    || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                String currentGAScreenName = GAUtils.getCurrentScreenName();
                // The event name depends on the show's app type: KOC_VOD gives
                // vod_card_slider_start, and any other type gives live_show_card_slider_start. The
                // stop callback follows the same rule.
                GTMUtils.gaEventBuilder(dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                    .setCategoryId(currentGAScreenName).setLabelId(getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().getGaLabelId(dto))
                    .ping(getContext());
                // Starts the slider view's viewing interval timer for this card; the stop callback
                // stops it.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().startViewingIntervalTimer(dto);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto dto, int position) {
                // Skip when the live show card slider view or the show type is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                    || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                String currentGAScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                    .setCategoryId(currentGAScreenName).setLabelId(getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().getGaLabelId(dto))
                    .ping(getContext());
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView videoView) {
                // Skip when the live show card slider view is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                    return;
                }
                // Stores the video view that the slider uses as its previewing player.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setPreviewingPlayerView(videoView);
            }
        };

        // Zone and repurchase recommendations need a signed-in user. The OCC mall user id from the
        // token package is sent as a string with the zone code, and signed-out users get neither
        // request.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            //login case
            mProductRecommendationsRepository.getZoneRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "gadgetsandelectronics",
                    new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                        @Override
                        public void onFailure(Exception exception) {
                            if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null) {
                                return;
                            }
                            // Failure still calls updateZoneRecommendation, passing null data with
                            // the zone display name and the screen name.
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateZoneRecommendation(null, getSafeString(R.string.zone_recommendation_zone_name_gadgets), getNewGaScreenName());
                        }

                        @Override
                        public void onSuccess(List<ZoneRecommSkuData> data) {
                            if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null) {
                                return;
                            }
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateZoneRecommendation(data, getSafeString(R.string.zone_recommendation_zone_name_gadgets), getNewGaScreenName());
                        }
                    }
            );
            // Repurchase recommendations. On success the view gets its localized zone name, the
            // screen name and the products, and it is made visible. Failure or a null response
            // hides it.
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "gadgetsandelectronics",
                    new RepurchaseRecommendationsRepository.ReorderCallback() {
                        @Override
                        public void onFailure(Exception exception) {
                            LogUtils.d(GadgetsLandingFragment.getLogTag() + ".RepurchaseApiFail()",exception.getMessage());
                            //hide the repurchase view
                            if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                            if(getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView() == null)return;
                            getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView().setVisibility(View.GONE);
                        }
                        @Override
                        public void onSuccess(RepurchaseRecommendationsVo response) {
                            if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                            if(getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView() == null)return;

                            ZoneRepurchaseRecommendationsView repurchaseRecommendationsView = getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView();
                            if(response == null){
                                repurchaseRecommendationsView.setVisibility(View.GONE);
                                return;
                            }
                            repurchaseRecommendationsView.setZoneName(mRepurchaseRecommendationsRepository.getZoneName(LanguageCodeUtils.getOCCLangCode(), response));
                            repurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                            repurchaseRecommendationsView.setProducts(response.getRepurchaseRecommendations());
                            repurchaseRecommendationsView.setVisibility(View.VISIBLE);
                        }
                    }
            );

        }

        // Future deals request for this zone and the current OCC language. The strip shows only
        // for a non-null result and hides on failure.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(),LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception exception) {
                if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                if(getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView() == null)return;
                getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView().setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", exception.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                if(getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView() == null)return;

                PlusFutureDealsView plusFutureDealsView = getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView();

                if (futureDealsVo == null) {
                    plusFutureDealsView.setVisibility(View.GONE);
                } else {
                    plusFutureDealsView.setProducts(futureDealsVo);
                    plusFutureDealsView.setStreetName(getNewGaScreenName());
                    plusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Flash sale request with the zone code, the OCC user id and the language. On success with
        // data, the view is shown and ScrollToFlashSale is asked to centre it, which only acts
        // after setToFlashSale has been called.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(),
                TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception exception) {
                        LogUtils.e("flashSaleApi", exception.getMessage());
                        if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                        if(getHeaderView(GadgetsLandingFragment.this).getFlashSaleView() == null)return;
                        getHeaderView(GadgetsLandingFragment.this).getFlashSaleView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(PromotionVo promotionVo) {
                        if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                        if(getHeaderView(GadgetsLandingFragment.this).getFlashSaleView() == null)return;

                        FlashSaleView flashSaleView = getHeaderView(GadgetsLandingFragment.this).getFlashSaleView();
                        if (promotionVo == null) {
                            flashSaleView.setVisibility(View.GONE);
                        } else {
                            flashSaleView.setScreenName(getNewGaScreenName());
                            flashSaleView.setProducts(promotionVo);
                            flashSaleView.setRepo(getFlashSaleRepository(GadgetsLandingFragment.this));
                            flashSaleView.setVisibility(View.VISIBLE);
                            callScrollToFlashSale(GadgetsLandingFragment.this,false);
                        }
                    }
                });

        // Flash Sale Revamp

        if(   mFlashSaleRevampViewModel != null
              && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())
              && getContext() != null
        ){
            // Starts the revamp fetch before the observers below are attached. It runs only when
            // setupApi managed to create the view model, the helper accepts this zone and a
            // context exists.
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            // Detaches both flash sale revamp observers
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if(getFlashSaleRevampViewModel(GadgetsLandingFragment.this) != null && getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getFlashSaleData() != null && getFlashSaleRevampDataObserver(GadgetsLandingFragment.this) != null)
                        getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(GadgetsLandingFragment.this));

                    if(getFlashSaleRevampViewModel(GadgetsLandingFragment.this) != null && getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getError() != null && getFlashSaleRevampErrorObserver(GadgetsLandingFragment.this) != null)
                        getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(GadgetsLandingFragment.this));

                }
            };


            // Data observer. Showable data fills and shows the revamp view and requests the flash
            // sale scroll; any other data hides the view. Both observers are then removed, but
            // only after a non-null value arrives while the header view exists.
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    if(getHeaderView(GadgetsLandingFragment.this) != null && getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView() != null && flashSaleRevampData != null){

                        if(flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()){
                            //has data
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setFlashSaleRevampData(flashSaleRevampData);
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setFragment(GadgetsLandingFragment.this);
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setVisibility(View.VISIBLE);
                            callScrollToFlashSale(GadgetsLandingFragment.this, false);
                        }else{
                            //No Data
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setVisibility(View.GONE);
                        }

                        //Remove observer only when get data
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };

            // Error observer. A non-empty error hides the revamp view and removes both observers;
            // a null or empty error leaves them attached.
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String error) {
                    if(!StringUtils.isNullOrEmpty(error)){
                        if(getHeaderView(GadgetsLandingFragment.this) != null && getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView() != null){
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setVisibility(View.GONE);
                        }

                        //Remove observer only when get error
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };

            // The hosting context is cast to LifecycleOwner, so these observers follow the
            // activity's lifecycle rather than this fragment's view. They are detached by the
            // runnable above instead.
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner)getContext(),flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(),flashSaleRevampErrorObserver);

        }

        // KOC recommendations for this zone. Failure passes null data to the header. Success also
        // passes a share listener that opens ShareFragment in the menu overlay container with
        // bottom slide animations.
        kocRecommendationsRepository.getKOCRecommendations("gadgetsandelectronics", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onFailure(Exception exception) {
                if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null){
                    return;
                }

                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateKOCRecommendation(null, getNewGaScreenName(), null, null);
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> kocRecommendationDataBeanList, KOCRecommendationData.KOCRecommendationHeader kocRecommendationHeader) {
                if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null){
                    return;
                }

                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateKOCRecommendation(kocRecommendationDataBeanList, getNewGaScreenName(), new KOCRecommendationsAdapter.kocOnShareClickListener() {
                    @Override
                    public void OnShareClick(String URL, String Message) {
                        ShareFragment mShareFragment = new ShareFragment();
                        mShareFragment.shareKOC(URL, Message);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                                mShareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                }, kocRecommendationHeader);
            }

            @Override
            public void onRefreshProductList() {
                // Asks the header to refresh its KOC recommendation section.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().refreshKOCRecommendation();
            }
        });


        if(mLiveShowViewModel != null){
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Ignore updates while another zone is shown
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                            || !isOnTopmost() || getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                            || getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    // A selected show that appears in the current card slider list is removed from
                    // the slider. When the selection is cleared (null), the slider list is rebuilt
                    // around the hero show id and its players resume.
                    List<LiveShow> oldLiveShowList = getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue();
                    if (selectedLiveShowData != null) {
                        if(!oldLiveShowList.isEmpty() && selectedLiveShowData.liveShow != null){
                            // Null entries in the slider list are skipped, and show ids are
                            // compared with Objects.equals, so two null ids count as a match.
                            boolean isLiveShowExist = oldLiveShowList.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                            if(isLiveShowExist){
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().removeShowById(selectedLiveShowData.liveShow.getShowId());
                            }
                        }
                    } else {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList(callGetHeroShowId(GadgetsLandingFragment.this), "");

                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().resumePlayers();
                    }
                }
            });

            // Builds the slider players from the first list value, combined with the hero show EPG
            // when hero data has already arrived. It detaches itself after one non-null list.
            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                            || liveShows == null){
                        return;
                    }

                    List<HeroShowEpgDto> heroShowEpg = null;
                    if(getHeroShowViewModel(GadgetsLandingFragment.this) != null && getHeroShowViewModel(GadgetsLandingFragment.this).getHeroShowLiveData() != null){
                        HeroShowDto heroShowDto = getHeroShowViewModel(GadgetsLandingFragment.this).getHeroShowLiveData().getValue();
                        if(heroShowDto != null ){
                            heroShowEpg = heroShowDto.getHeroShowEPG();
                        }
                    }

                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setupPlayer(liveShows, heroShowEpg);
                    // Id of the live show currently selected in the content container, if any
                    String selectedShowId = "";
                    if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null)
                            selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }

                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setVideoCardSliderVisibility();

                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList(callGetHeroShowId(GadgetsLandingFragment.this), selectedShowId);

                    // Handle the list only once
                    getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            // On a list API error, the players are built from whatever list the view model holds,
            // without hero data. While that list is null the observer returns and stays attached.
            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean error) {
                    if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null){
                        return;
                    }
                    ArrayList<LiveShow> mLiveShowLists = new ArrayList<>();
                    //protect live show null
                    if(getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList() == null){
                        return;
                    }

                    if(getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue() == null){
                        return;
                    }

                    mLiveShowLists.addAll(getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue());
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setupPlayer(mLiveShowLists, null);
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setVideoCardSliderVisibility();
                    // Handle the error only once
                    getLiveShowViewModel(GadgetsLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            // Shows a dialog with only a close button when the deeplinked show cannot be matched.
            // It detaches itself only after the dialog has been shown.
            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    if(Boolean.TRUE.equals(getLiveShowViewModel(GadgetsLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match),
                            getContext().getString(R.string._common_button_close), false, true, null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageHUD.hide();
                                }
                            });
                        getLiveShowViewModel(GadgetsLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            // When both the deeplinked show and its position are set, replays the click,
            // streaming-start and streaming-stop callbacks in that order, then detaches.
            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    if(getLiveShowViewModel(GadgetsLandingFragment.this) != null && getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(GadgetsLandingFragment.this) != null){
                        getClickAction(GadgetsLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(GadgetsLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(GadgetsLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // Starts the EPG list fetch for this zone; the observers registered above receive its
            // results.
            mLiveShowViewModel.fetchLiveShoEpgList("gadgetsandelectronics");
        }


        //HeroShow
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {

            // This return exits initialData, so nothing after it runs, including the timer start
            // and the editor pick fetch, when the header has no hero show view yet.
            if(!isHeroShowViewNotNull())return;

            // Decides through IsShouldShowHeroShow whether a hero response should be displayed.
            LiveShowUtils mLiveShowUtils = new LiveShowUtils();
            // When the hero show view hides itself, its polling timer stops too.
            mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (isHeroShowActive(GadgetsLandingFragment.this)) {
                        stopHeroShowTimer();
                    }
                }
            });



            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Ignore updates while another zone is shown
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // Acts only after the live show list response has arrived. The hero show
                    // appears only when IsShouldShowHeroShow accepts the data and no live show is
                    // streaming. Otherwise, once a hero response exists, the timer stops, the view
                    // hides and the slider is given no hero id.
                    if (isHeroShowActive(GadgetsLandingFragment.this) && getLiveShowViewModel(GadgetsLandingFragment.this) != null && getLiveShowViewModel(GadgetsLandingFragment.this).isLiveShowResponseReceived()) {
                        List<LiveShow> liveShowList = getLiveShowViewModel(GadgetsLandingFragment.this).getStreamingLiveShowList();
                        String selectedShowId = "";
                        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null)
                                selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto) && (liveShowList == null || liveShowList.isEmpty())) {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setHeroData(heroShowDto);
                            // When a live show view already occupies the content container, the
                            // hero show is resumed instead of shown, and only when this landing
                            // is the topmost fragment in the current zone.
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId,
                                        ZoneUtils.getCurrentZoneId()) && isHeroShowActive(GadgetsLandingFragment.this)) {
                                    callResumeHeroShow(GadgetsLandingFragment.this, false);
                                }
                            } else {
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().show();
                            }

                            // Passes the first hero EPG show id, together with the currently
                            // selected show id, to the slider list update.
                            if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()){
                                String firstHerShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                getHeaderView(GadgetsLandingFragment.this).getLscsView().updateLiveShowList(firstHerShowId, selectedShowId);
                            }
                        } else if (getHeroShowViewModel(GadgetsLandingFragment.this).isHeroShowResponseReceived()){
                            stopHeroShowTimer();
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().hide();
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList("", selectedShowId);
                        }
                    }
                }
            });
            // Pin message, SKU list and view count updates go to the hero show view only while
            // that view exists.
            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String message) {
                    if (isHeroShowActive(GadgetsLandingFragment.this)) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setPinMessage(message);
                    }
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuList) {
                    if (isHeroShowActive(GadgetsLandingFragment.this)) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setHeroShowSku(heroShowSkuList);
                    }
                }
            });

            // View counts are applied only while this fragment is topmost.
            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    if (!isHeroShowActive(GadgetsLandingFragment.this)) {
                        return;
                    }

                    //if gadgets page on top
                    if (isOnTopmost()) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setHeroViewCount(viewCountMap);
                    }
                }
            });

            // Acts only while the hero timer runs. A first live show with a streaming URL takes
            // precedence, so the hero show stops and hides. Otherwise a hero response whose first
            // EPG entry has a streaming URL shows and replays the hero show, one without a URL
            // hides it, and before any hero response only the slider is refreshed without a hero
            // id.
            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowLists) {
                    if (!isHeroShowActive(GadgetsLandingFragment.this)) {
                        return;
                    }
                    if (!isKeepToHeroShowAPI(GadgetsLandingFragment.this)) {
                        return;
                    }
                    if(null != liveShowLists && !liveShowLists.isEmpty() && !liveShowLists.get(0).getStreamingUrl().isEmpty()){
                        stopHeroShowTimer();
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().hide();
                    }else{
                        String selectedShowId = "";
                        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null)
                                selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if(getHeroShowViewModel(GadgetsLandingFragment.this) != null && getHeroShowViewModel(GadgetsLandingFragment.this).isHeroShowResponseReceived()){
                            HeroShowDto mHeroShowDto = getHeroShowViewModel(GadgetsLandingFragment.this).getHeroShowLiveData().getValue();
                            if(mHeroShowDto != null
                                    && mHeroShowDto.getHeroShowEPG() != null
                                    && !mHeroShowDto.getHeroShowEPG().isEmpty()
                                    && !mHeroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()){
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().show();
                                callReplayHeroShow(GadgetsLandingFragment.this);
                                if (!mHeroShowDto.getHeroShowEPG().isEmpty()) {
                                    String firstHerShowId = mHeroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getHeaderView(GadgetsLandingFragment.this).getLscsView().updateLiveShowList(firstHerShowId, selectedShowId);
                                }
                            }else{
                                stopHeroShowTimer();
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().hide();
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList("", selectedShowId);
                            }
                        }else{
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList("", selectedShowId);
                        }
                    }
                }
            });

            // Live hub view counts and the total count reach the slider only while this zone is
            // current and the slider view exists.
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updatePlayerAdapterViewCount(viewCountMap);
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String >() {
                @Override
                public void onChanged(String count) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateTotalViewCount(count);
                }
            });

            // If a live show is already full screen, the hero show is stopped and hidden instead
            // of starting its polling timer. Otherwise the timer starts with skipAutoStopVideo set
            // to true.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if(!isHeroShowViewNotNull())return;
                if(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() != null)
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().hide();
            }else{
                startHeroShowTimer(true);
            }
        }


        //Community api
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            // Editor picks are fetched only when the community endpoint is configured: zone code,
            // two empty strings, offset 0 and limit 10.
            mEditorPickCaller.fetch("gadgetsandelectronics","", "", 0,
                    10);
        }
    }

    /**
     * Opens the product page by SKU, the same way as gotoProduct(OCCProduct).
     */
    private void openPdpInGadgets(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    /**
     * A null caller is ignored, so only real callers enter the pending list.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Removes the caller (a null caller is tolerated) and reports whether none remain pending. For
     * example, with [landing], a failing landing caller leaves [] and returns true, while a
     * failing search caller leaves [landing] and returns false.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        if (mPendingCallers.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param code
     * @return true if code matches one of the main category codes, otherwise false.
     */
    private boolean isCategoryCode(String code) {
        // An empty code or missing landing data returns false. Null entries are skipped, and codes
        // are compared ignoring case.
        if (mGadgetsLandingData != null && mGadgetsLandingData.mainCats != null && !TextUtils.isEmpty(code)) {
            for(int i = 0; i < mGadgetsLandingData.mainCats.size(); i++) {
                GadgetsLandingData.MainCat mainCat = mGadgetsLandingData.mainCats.get(i);
                if (mainCat != null && code.equalsIgnoreCase(mainCat.mainCatCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the header slider's streaming list and passes whether the slider is currently
     * inside the list viewport as the third flag.
     */
    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.getLscsView() != null) {
            boolean checkShouldRefreshLiveShowView = isViewOnWindow(mLandingHeader.getLscsView());
            mLandingHeader.getLscsView().refreshStreamingLiveShowList(true, false, checkShouldRefreshLiveShowView);
        }
    }

    /**
     * Reads back the lazy-load progress and re-parses the landing and SKU responses saved in
     * mBundle. Whichever response cannot be parsed is fetched again.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuPromotionCurrentIndex = mBundle.getInt("B", mLazyLoadSkuPromotionCurrentIndex);
        mLazyLoadMixAndMatchPromotionEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
        mLazyLoadSkuPromotionEnded = mBundle.getBoolean("D", mLazyLoadSkuPromotionEnded);

        boolean isSucRestoreData1 = mGetGadgetsLandingParser.parseAll(mBundle);
        boolean isSucRestoreData2 = mGetGadgetSkuPromotionListParser.parseAll(mBundle);

        if (!isSucRestoreData1) {
            mGetGadgetsLandingCaller.fetch();
        }

        // A failed SKU restore restarts paging: the index is set to 0 to match the page fetched
        // here, so the next requireLazyLoadData asks for page 1.
        if (!isSucRestoreData2) {
            mLazyLoadSkuPromotionCurrentIndex = 0;
            mLazyLoadSkuPromotionEnded = false;
            mGetGadgetSkuPromotionListCaller.fetch(mBreadNavSelectedCateCode, 0);
        }
    }

    // true if the view is at least partly visible inside the main recycler view
    private boolean isViewOnWindow (View view) {
        // A null view counts as not visible. getLocalVisibleRect fills the given rect and returns
        // false when the view is fully clipped, and that result is returned here.
        if (view == null) return false;
        Rect visibleBounds = new Rect();
        mMainRecyclerView.getHitRect(visibleBounds);
        return view.getLocalVisibleRect(visibleBounds);
    }

    /**
     * Subscribes to the app events handled in onHKTVMallEvent; onDestroyView removes the
     * subscription.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED});
    }

    /**
     * True only when the adapter, its header view and the hero show view all exist.
     * isHeroShowActive and isHeroShowViewReady report exactly this.
     */
    private boolean isHeroShowViewNotNull() {
        if (mGadgetsLandingAdapter == null) return false;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() == null) return false;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() == null) return false;
        return true;
    }

    /**
     * Acts only while this zone is current and a streaming URL is known. A player that is already
     * playing is left alone, so its stream is not restarted.
     */
    private void replayHeroShow() {
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
            //need to do nothing when player already playing
            if (!mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        }
    }

    /**
     * Shows the hero view and returns if its player is already playing. Otherwise it marks the
     * view open, closes the separate live show view when that view shows the same show or when
     * forced, replays the stream and restarts auto scroll.
     */
    private void resumeHeroShow(boolean isForceResumeAudio) {
        if (mGadgetsLandingAdapter == null) return;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() == null) return;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() == null) return;
        mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().show();
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
            return;
        }

        mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setClosedView(false);
        if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isForceResumeAudio) {
            ILiveShowView mLiveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
            if (mLiveShowView != null) {
                mLiveShowView.closeView();
            }
        }
        replayHeroShow();

        mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().startAutoScroll();
    }

    /**
     * True for any of the three minimized layout modes of the content container's live show view,
     * and false when there is no such view.
     */
    private boolean isLiveShowViewSmallScreenNow() {
        boolean isSmallScreen = false;
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED) {
                isSmallScreen = true;
            } else {
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER) {
                    isSmallScreen = true;
                } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR) {
                    isSmallScreen = true;
                }
            }
        }
        return isSmallScreen;
    }

    // inserts advertised products at their given positions, or appends them when the position is past the end
    private List<OCCProduct> insertAdProduct(List<OCCProduct> products, List<AdvertisingProduct> adProducts) {
        // Works on the list in place and also returns it. For example, [p0,p1,p2] with an ad at
        // position 1 gives [p0,ad,p1,p2], and an ad at position 5 is appended. Ads with a negative
        // position or an empty mabs ref id are skipped, and each insertion shifts the positions
        // later ads land at.
        if (adProducts.size() > 0) {
            for (AdvertisingProduct adProduct : adProducts) {
                if (adProduct != null && adProduct.getPosition() >= 0) {
                    OCCProduct occProductWithAds = adProduct.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(adProduct.getMabsRefId())) {
                        occProductWithAds.setMabsid(adProduct.getMabsRefId());
                        occProductWithAds.setMabsRefId(adProduct.getMabsRefId());
                        if (adProduct.getPosition() < products.size()) {
                            products.add(adProduct.getPosition(), occProductWithAds);
                        } else {
                            products.add(occProductWithAds);
                        }
                    }
                }
            }
        }
        return products;
    }

    /**
     * Reports whether the slider's list is at least a quarter visible on screen, as checked by
     * ScreenUtils.
     */
    private boolean isVideoCardSliderVisible() {
        if (mGadgetsLandingAdapter != null && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null) {
            return ScreenUtils.isRecyclerViewItemVisible(mGadgetsLandingAdapter.getGadgetsLandingHeaderView()
                    .getLscsView().getLiveShowListRecyclerView(), 0.25F);
        }
        return false;
    }

    // opens the live hub once for the video passed in by deeplink
    private void openLiveHubForDeeplink() {
        // If the header slider is not ready yet, the model stays pending and is tried again on the
        // next onTopmost.
        if (mVideoDeeplinkModel != null) {
            if (mLandingHeader != null && mLandingHeader.getLscsView() != null) {
                mLandingHeader.getLscsView().setZoneNameForDeeplink("gadgetsandelectronics", mVideoDeeplinkModel);
                mVideoDeeplinkModel = null;
            }
        }
    }

    /**
     * Configures the shared content menu bar and sets the list's top padding to clear it. It runs
     * at view creation and on every onTopmost. Padding set from the zone-layout listener is
     * posted, so it uses the heights after layout.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                .setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean zoneTitle) {
                if (mContentMenuBar2018 != null) {
                    // With the zone open, the top padding is the zone layout height plus the menu
                    // bar height (for example 150 + 56 = 206 px), and the overlay slides to sit
                    // under the zone layout.
                    if (mContentMenuBar2018.isZoneOpened()) {
                        mMainRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(),
                                            mContentMenuBar2018.getZoneLayout().getHeight()
                                            + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                                            mMainRecyclerView.getPaddingRight(),
                                            mMainRecyclerView.getPaddingBottom());
                                }
                            }
                        });
                        if (mGadgetsBreadNavStickyOverlayView.getTranslationY()
                                != mContentMenuBar2018.getZoneLayout().getHeight()) {
                            ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView,
                                    100, mGadgetsBreadNavStickyOverlayView.getTranslationY(),
                                    mContentMenuBar2018.getZoneLayout().getHeight(),
                                    null).start();
                        }
                    }
                } else {
                    mMainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int combineHeight = getResources()
                                    .getDimensionPixelSize(R.dimen.element_contentmenu_combine_height);
                            // With the zone closed, the top padding is the combined header height
                            // plus the title height, plus the icon height only when zoneTitle is
                            // false. For example, 100, 40 and 30 give 170 px, or 130 px when
                            // zoneTitle is true.
                            int paddingTop = (!zoneTitle
                                    ? combineHeight + getResources()
                                    .getDimensionPixelSize(R.dimen.content_zone_tab_2018_icon_height)
                                    : combineHeight) + getResources()
                                    .getDimensionPixelSize(R.dimen.content_zone_tab_2018_title_height);
                            mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(),
                                    paddingTop, mMainRecyclerView.getPaddingRight(),
                                    mMainRecyclerView.getPaddingBottom());
                        }
                    });
                }
            }
        });
        ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        contentMenuBar.switchMode(101, 218, getSaveAreaTop());
        contentMenuBar.setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
                new DefaultHomeHandler(getActivity()), new DefaultCategoryDirectoryHandler(getActivity()),
                new DefaultShowStoreDirectoryHandler(getActivity()), new DefaultShowSearchPanelHandler(getActivity()),
                new DefaultLiveChatHandler(getActivity()));
        // The extra setup applies only to the 2018 menu bar. A pending listener-removal timer is
        // cancelled, the listener is removed and re-added so it is never attached twice, and the
        // overlay is placed under the zone layout when that layout is open.
        if (contentMenuBar instanceof ContentMenuBar2018) {
            mContentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
            if (mRemoveZoneLayoutToggleListenerTimer != null) {
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);
            mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(),
                    mContentMenuBar2018.getZoneLayout().getHeight()
                    + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                    mMainRecyclerView.getPaddingRight(), mMainRecyclerView.getPaddingBottom());
            if (mContentMenuBar2018.isZoneOpened()) {
                mGadgetsBreadNavStickyOverlayView.setTranslationY(mContentMenuBar2018.getZoneLayout().getHeight());
            }
        }
    }

    /**
     * Builds every caller, parser, repository and view model, all sharing mBundle. Callers report
     * to this fragment's onSuccess and onFailure, which hand the bundle to the matching parser,
     * and the parsers then call the callbacks defined here. This must run before initialData or
     * restoreState.
     */
    private void setupApi() {
        mGetGadgetsLandingCaller = new GetGadgetsLandingCaller(mBundle);
        mGetGadgetsLandingCaller.setCallerCallback(this);

        mGetGadgetsLandingParser = new GetGadgetsLandingParser();
        mGetGadgetsLandingParser.setCallback(new GetGadgetsLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.e(getLogTag(), e.toString());
                }
                // The maintenance page is shown for the maintenance exception type, or when
                // shouldShowErrorFor finds no callers left pending after removing the landing
                // caller; any other failure shows a toast.
                setProgressBar(false);
                boolean hasError = shouldShowErrorFor(GadgetsLandingFragment.this, getGadgetsLandingCaller(GadgetsLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || hasError) {
                    showHybrisError(GadgetsLandingFragment.this, e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(GadgetsLandingData data) {
                // Stores the response and fills the adapter's header. The callback below marks
                // sections that were not updated as already pinged, so no impression is sent for
                // them.
                setProgressBar(false);
                setGadgetsLandingData(GadgetsLandingFragment.this, data);
                if(getLandingAdapter(GadgetsLandingFragment.this) != null) {
                    getLandingAdapter(GadgetsLandingFragment.this).setGadgetsLandingData(getGadgetsLandingData(GadgetsLandingFragment.this), getActivity(), new  GadgetsLandingHeaderView.LandingUpdatedCallback() {
                        @Override
                        public void onLandingUpdated(boolean isThankfulTopTenUpdated, boolean isMerchanicViewUpdated, boolean isStoreOfTheDayUpdated, boolean isMechanicBannerUpdated, boolean isO2oBannerUpdated, boolean isSkippedSectionUpdated, boolean isBestDealUpdated, boolean isAllPromotionUpdated, boolean isRecommendBrandUpdated, boolean isFamousBrandUpdated, boolean isMechanicDividerUpdated, boolean isBlogContentUpdated) {
                            // isSkippedSectionUpdated has no matching show flag here
                            if (!isThankfulTopTenUpdated) {
                                setThankfulTopTenShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isMerchanicViewUpdated) {
                                setMerchanicViewShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isStoreOfTheDayUpdated) {
                                setStoreOfTheDayShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isMechanicBannerUpdated) {
                                setMechanicBannerShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isO2oBannerUpdated) {
                                setO2oBannerShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isBestDealUpdated) {
                                setBestDealShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isAllPromotionUpdated) {
                                setAllPromotionShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isRecommendBrandUpdated) {
                                setRecommendBrandShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isFamousBrandUpdated) {
                                setFamousBrandShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isMechanicDividerUpdated) {
                                setMechanicDividerShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isBlogContentUpdated) {
                                setBlogContentShow(GadgetsLandingFragment.this, true);
                            }
                        }
                    });

                }

                // Order matters here. The fallback code and mStickyReady must be set before
                // updateDefaultMainCats, because the page fetch it starts needs both a category
                // code and the sticky-ready flag.
                if (getGadgetsLandingData(GadgetsLandingFragment.this) != null) {
                    if (CollectionUtils.isNotNullOrEmpty(getGadgetsLandingData(GadgetsLandingFragment.this).mainCats)) {
                        getBreadNavView(GadgetsLandingFragment.this).setCategoryList(getGadgetsLandingData(GadgetsLandingFragment.this).mainCats);
                    }

                    ImageComponent promotedTop10 = getGadgetsLandingData(GadgetsLandingFragment.this).promotedTop10;
                    if (promotedTop10 != null && !StringUtils.isNullOrEmpty(promotedTop10.clickThroughUrl)) {
                        // The top-ten strip is searched with the promoted item's click-through
                        // URL, offset 0 and size 10.
                        getSearchProductCaller(GadgetsLandingFragment.this).fetch(promotedTop10.clickThroughUrl, 0, 10);
                    }

                    if (getGadgetsLandingData(GadgetsLandingFragment.this).mainCats != null && getGadgetsLandingData(GadgetsLandingFragment.this).mainCats.size() > 0) {
                        setFallbackCategoryCode(GadgetsLandingFragment.this, getGadgetsLandingData(GadgetsLandingFragment.this).mainCats.get(0).mainCatCode);
                        setStickyReady(GadgetsLandingFragment.this, true);
                        updateDefaultMainCats();
                    }
                }
            }
        });

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProduct, List<OCCCategory> categories, List<ResultSort> sortings, List<OCCFacet> facets, String searchUrl) {
                setProgressBar(false);
                if(getLandingAdapter(GadgetsLandingFragment.this) != null && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView()!= null) {
                    // Advertised products are merged into the results first. A false return from
                    // the header update marks the top-ten impression as done.
                    if(!getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateThankfulTopTenProducts(combineThankfulTopTenProducts(GadgetsLandingFragment.this, products, advertisingProduct))) {
                        setThankfulTopTenShow(GadgetsLandingFragment.this, true);
                    }
                }
            }
        });

        mProductRecommendationsRepository = new ProductRecommendationsRepository(null,
                null, null, null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(
                new GetZoneRepurchaseRecommendationsCaller(mBundle),
                new GetZoneRepurchaseRecommendationsParser());
        mPlusFutureDealsRepository = new PlusFutureDealsRepository(
                new GetPlusFutureDealsCaller(mBundle),
                new GetPlusFutureDealsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser());
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        // View model creation is wrapped so that a failure, such as the application or context not
        // being the expected types, leaves mFlashSaleRevampViewModel null. initialData then skips
        // the revamp path.
        try {
            HKTVmall app = (HKTVmall) this.getActivity().getApplication();
            FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory flashSaleRevampViewModelFactory = new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(app.componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle);
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) this.getContext(), flashSaleRevampViewModelFactory).get(FlashSaleRevampViewModel.class);
        }catch (Exception e ){
            LogUtils.e("flashSaleRevamp",e.getMessage());
        }
        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());
        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());

        // Fails fast when detached, because the view models below need the activity's application.
        if (this.getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        // Both view models come from the hosting context's ViewModelStore, so other fragments of
        // that activity share them. Their state is reset here on each setup.
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) this.getContext(), new HeroShowViewModel.Factory(this.getActivity().getApplication(),
                mHeroShowRepository,
                new GetLiveShowEpgListViewCountCaller(mBundle),
                new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) this.getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();


        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData data) {
                setProgressBar(false);
                if(getLandingAdapter(GadgetsLandingFragment.this) != null && data != null) {
                    List<ProductReviewCollection> reviewFetchedList = CommunityProductUtils.getProductReviewCollection(data);
                    // The editor pick reviews are shuffled with a time-based seed, so their order
                    // differs on each load.
                    long seed = System.nanoTime();
                    Collections.shuffle(reviewFetchedList, new Random(seed));
                    getLandingAdapter(GadgetsLandingFragment.this).setReviewData(reviewFetchedList, new GadgetsLandingHeaderView.LandingUpdatedReviewCallback() {
                        @Override
                        public void onReviewUpdated(boolean hasReview) {
                            // When no review was set, the review impression is marked as done so
                            // it is never sent.
                            if(!hasReview) {
                                setReviewShow(GadgetsLandingFragment.this, true);
                            }
                        }
                    });
                    if(getLandingAdapter(GadgetsLandingFragment.this) != null) {
                        getLandingAdapter(GadgetsLandingFragment.this).updateHeaderUI();
                    }
                }
            }
        });

        mGetGadgetSkuPromotionListCaller = new GetGadgetSkuPromotionListCaller(mBundle);
        mGetGadgetSkuPromotionListCaller.setCallerCallback(this);

        mGetGadgetSkuPromotionListParser = new GetGadgetSkuPromotionListParser();
        mGetGadgetSkuPromotionListParser.setCallback(new GetGadgetSkuPromotionListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Failure ends paging, clears mCalling and calls requireLazyLoadData, which now
                // only finalizes the page through terminalLazyLoad. The maintenance page rules are
                // the same as for the landing parser.
                ProgressHUD.hide();
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.d(getLogTag(), e.toString());
                }
                setLazyLoadSkuPromotionEnded(GadgetsLandingFragment.this, true);
                setCalling(GadgetsLandingFragment.this, false);
                requireLazyLoadData();

                boolean hasError = shouldShowErrorFor(GadgetsLandingFragment.this, getGadgetSkuPromotionListCaller(GadgetsLandingFragment.this));

                if (e instanceof HybrisMaintenanceException || hasError) {
                    showHybrisError(GadgetsLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<GadgetSkuPromotion> data) {
                ProgressHUD.hide();
                setCalling(GadgetsLandingFragment.this, false);
                // Zone rows get the selected category's name. During a category switch nothing is
                // appended row by row; the whole page replaces the rows below instead.
                for (int i = 0; i < data.size(); i++) {
                    GadgetSkuPromotion skuPromotion = data.get(i);
                    if (skuPromotion.isZone) {
                        skuPromotion.zoneName = getBreadNavSelectedCateName(GadgetsLandingFragment.this);
                    }
                    if (getLandingAdapter(GadgetsLandingFragment.this) != null && !isSwitchingZoneTab(GadgetsLandingFragment.this)) {
                        getLandingAdapter(GadgetsLandingFragment.this).addSkuPromotion(skuPromotion);
                    }
                }
                // Before the replacement, impressions recorded for the old SKU rows are
                // invalidated, so the new rows can report again.
                if(getLandingAdapter(GadgetsLandingFragment.this) != null && isSwitchingZoneTab(GadgetsLandingFragment.this)) {
                    setSwitchingZoneTab(GadgetsLandingFragment.this, false);
                    getLandingGaImpressionOnScrollListener(GadgetsLandingFragment.this).invalidateLastIdleVisiblePosition(getLandingAdapter(GadgetsLandingFragment.this).getFirstIndexOfSkuPromotionView(), getLandingAdapter(GadgetsLandingFragment.this).getSkuPromotionCount());
                    getLandingAdapter(GadgetsLandingFragment.this).replaceSKUPromotion(data);
                }
                // An empty page ends paging for this category.
                if (data.size() == 0) {
                    setLazyLoadSkuPromotionEnded(GadgetsLandingFragment.this, true);
                    requireLazyLoadData();
                }
            }
        });
    }

    /**
     * Pushes the maintenance page without animation, with the exception's own content when it is
     * the maintenance type. Its retry button re-runs initialData.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment frag = new ErrorHybrisMaintenanceFragment();
        if (e instanceof HybrisMaintenanceException) {
            frag.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        frag.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                retryLanding(GadgetsLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        frag.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

        FragmentUtils.transaction(this.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, frag, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
    }

    /**
     * Sets the flag that lets live show list updates and volume keys act, passes this zone to the
     * view model and starts its polling timer.
     */
    private void startHeroShowTimer(boolean skipAutoStopVideo) {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(skipAutoStopVideo);
        }
    }

    /**
     * Clears the flag and stops both the hero polling timer and the view count timer.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null){
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Name of the category currently selected in the bread navigation.
    static String getBreadNavSelectedCateName(GadgetsLandingFragment fragment) {
        return fragment.mBreadNavSelectedCateName;
    }

	@Override
	public void clickPromoHeaderBanner(int bannerType, int position) {
		// Called back from the enlarge screen. Type 200 replays a tap on the header mall slider,
		// and type 202 rebuilds slider data from the advance promotion image at that position and
		// replays onSliderItemClick.
		switch (bannerType) {
			case 200: {
				//include banner
				if (mGadgetsLandingAdapter != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSlider() != null) {

					// Setting mEnlargeOnClick first makes the replayed tap open the link, even
					// when the position is not the slider's selected item.
					mEnlargeOnClick = true;
					mGadgetsLandingAdapter.getGadgetsLandingHeaderView()
							.getContentMallSlider()
							.performItemClick(null, position, 0L);

				}
			}
			break;
			case 202: {
				//advance promotion banner
				if (mGadgetsLandingAdapter != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeaderAdvancePromotionBox() != null) {

					AdvancePromotion advancePromotion = mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeaderAdvancePromotionBox();
					if (advancePromotion == null || advancePromotion.getImageSlider() == null || mAdvancePromotionBoxListener == null) {
						return;
					}
					ImageComponent adBanner = advancePromotion.getImageSlider().get(position);
					if (adBanner != null) {
						MallSliderAdapter.Data data = new MallSliderAdapter.Data();
						data.url = adBanner.url;
						data.clickThroughUrl = adBanner.clickThroughUrl;
						// The data name is the mabs ref id when present and the alt text
						// otherwise.
						data.name = TextUtils.isEmpty(adBanner.mMabsRefId) ? adBanner.altText : adBanner.mMabsRefId;
						data.mMabsRefId = adBanner.mMabsRefId;
						mAdvancePromotionBoxListener.onSliderItemClick(data, position);
					}
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Keeps the current selection if it is still a main category, and otherwise falls back to the
	 * first main category; then it starts paging. For example, selection B2 with main categories
	 * [A1,B1] becomes A1.
	 */
	private void updateDefaultMainCats() {
		String mainCatCodeToFetchBannerAndAds = null;

		if (!TextUtils.isEmpty(mBreadNavSelectedCateCode) && isCategoryCode(mBreadNavSelectedCateCode)) {
			mainCatCodeToFetchBannerAndAds = mBreadNavSelectedCateCode;
		}

		if (TextUtils.isEmpty(mainCatCodeToFetchBannerAndAds)) {
			mainCatCodeToFetchBannerAndAds = mFallbackCategoryCode;
		}

		setCategoryCode(mainCatCodeToFetchBannerAndAds);
		updateSelectedCateName(mainCatCodeToFetchBannerAndAds);

		//start fetch main cate data after fix main cate name and code
		this.fetchMainCate();
	}

	/**
	 * The last matching entry wins. When nothing matches, the previous selected name is kept. An
	 * entry with a null mainCatCode never matches.
	 */
	private void updateSelectedCateName(String categoryCode) {
		// Empty or missing mainCats leave the name unchanged.
		if (mGadgetsLandingData.mainCats != null && mGadgetsLandingData.mainCats.size() > 0) {
			for (int i=0; i<mGadgetsLandingData.mainCats.size(); i++) {
				if (mGadgetsLandingData.mainCats.get(i).mainCatCode != null && mGadgetsLandingData.mainCats.get(i).mainCatCode.equalsIgnoreCase(categoryCode)) {
					mBreadNavSelectedCateName = mGadgetsLandingData.mainCats.get(i).mainCatName;
				}
			}
		}
	}


	/**
	 * Passes the recommendation data to the header when the adapter and header exist.
	 */
	private void updateYMAL(PiPDPRecommend mYMALRecommend) {
		if (mGadgetsLandingAdapter != null && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
			mGadgetsLandingAdapter.getGadgetsLandingHeaderView().updateYMAL(mYMALRecommend);
		}
	}

	/**
	 * Sends a single batched view event with one entry per mechanics review, using the list index
	 * as the position. Nothing is sent when the list is empty.
	 */
	public void mechanicReviewViewPingEnhancedEcommerceTag(){
		if(mGadgetsLandingData != null && CollectionUtils.isNotNullOrEmpty(mGadgetsLandingData.merchanicsReviews)){
			List<ImageComponent> list = mGadgetsLandingData.merchanicsReviews;
			final EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());
			for (int i = 0; i < list.size(); i++) {
				ImageComponent component = list.get(i);
				String url = StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA");
				String mMabsRefId = StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false");
				builder.addPromotion(url, mMabsRefId, String.valueOf(i));
			}

			builder.ping(getActivity());
		}
	}

	@Override
	public int getSaveAreaTop() {
		// Reports the bread nav height dimension as the save-area top; setContentMenu passes it to
		// switchMode.
		return (int) getSafeDimen(R.dimen.beautynhealth_enhanced_landing_bread_nav_height);
	}

	/**
	 * Leaves mCalling true, so no further page request starts until a bread nav tap resets it. It
	 * also marks the adapter's page as ended after layout, through post.
	 */
	private void terminalLazyLoad() {
		mCalling = true;

		if (mGadgetsLandingAdapter != null) {
			mMainRecyclerView.post(new Runnable() {
				@Override
				public void run() {
					mGadgetsLandingAdapter.setPageEnded(true);
				}
			});
		}
	}

	@Override
	public void onBestDealClick(ImageComponent bestDeal, String bestDealHeaderTitle) {
		// Opens the best deal link only when it has a click-through URL. The GA, ecommerce and
		// Kafka events all use that URL as the promotion id, and Kafka gets position 1.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (bestDeal != null && !TextUtils.isEmpty(bestDeal.clickThroughUrl)) {
			DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bestDeal.clickThroughUrl)).setAllowExternalBrowser(true).execute();

			String bestDealPromotionId = bestDeal.clickThroughUrl;
			String mMabsRefId = bestDeal.mMabsRefId;

			GTMUtils.gaEventBuilder("app_best_deal_banner")
					.setCategoryId(getNewGaScreenName())
					.setLabelId(StringUtils.getFirstNonEmptyString(bestDeal.altText, "NA"),
							StringUtils.getFirstNonEmptyString(bestDealPromotionId, "NA"),
							StringUtils.isNullOrEmpty(mMabsRefId) ? "mabs_false" : "mabs_" + mMabsRefId)
					.ping(getActivity());

			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(bestDealPromotionId, "NA"), StringUtils.getFirstNonEmptyString(mMabsRefId, bestDeal.altText, "mabs_false"))
					.ping(getActivity());

			KafkaUtils.pingPromotion(getContext(),
					false,
					"best_deals",
					getNewGaScreenName(),
					KafkaUtils.getItemsForSingleItemPromotion(bestDeal.altText, 1, mMabsRefId, ""));
		}
	}

	@Override
	public void onCampaignBannerClick(LandingCampaignBanner campaignBannerItem, String url) {
		// The URL opens even when the banner object is null; analytics are sent only when a banner
		// is given.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

		if (campaignBannerItem != null) {
			String mMabsRefId = campaignBannerItem.mabsRefId;
			String promotionId = campaignBannerItem.getUrl();
			String name = campaignBannerItem.image != null ? campaignBannerItem.image.altText : "";

			GTMUtils.gaEventBuilder("app_top_banner")
					.setCategoryId(getNewGaScreenName())
					.setLabelId(StringUtils.getFirstNonEmptyString(name, "NA"),
							StringUtils.getFirstNonEmptyString(promotionId , "NA"),
							StringUtils.isNullOrEmpty(mMabsRefId) ? "mabs_false" : "mabs_" + mMabsRefId)
					.ping(getActivity());

			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(promotionId, "NA"), StringUtils.getFirstNonEmptyString(mMabsRefId, name, "mabs_false"))
					.ping(getActivity());
			// The Kafka promotion uses position 0 and the banner's URL as the promotion id.
			KafkaUtils.pingPromotion(getActivity(),
					false,
					"top_banner",
					getNewGaScreenName(),
					KafkaUtils.getItemsForSingleItemPromotion(name, 0, mMabsRefId, promotionId));
		}
	}

	@Override
	public void onCountDownTimerViewClick(String url) {

		// No click guard here; an empty URL is ignored.
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (StringUtils.isNullOrEmpty(url)) {
			return;
		}

		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
	}

	@Override
	public void onCreateDelayed() {
		// The progress bar is shown first, and the parsers hide it. setupApi must come before
		// restoreState or initialData, and the deeplink hand-off runs last.
		super.onCreateDelayed();
		setProgressBar(true);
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

	@Override
	protected String getCurrentZoneCode() {
		// Zone code sent with every zone-scoped request in this class and set as the current zone.
		return "gadgetsandelectronics";
	}

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	public void allPromotionClick(String promoRefId, String url) {
		// Opens the URL after the click guard and the activity check; the promo ref id is not used
		// here.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both attach callbacks set the context that onCreateView later uses.
		mContext = context;
	}

	@Override
	public void onAttachActivity(Activity activity) {
		super.onAttachActivity(activity);
		mContext = activity;
	}

	@Override
	protected String getNewGaScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	protected RecyclerView getMainRecyclerView() {
		return mMainRecyclerView;
	}

	@Override
	protected View getLiveShowContentMenuBarModeReversedSpaceView() {
		// Returns the header's reserved space view for the live show menu bar mode, or null before
		// the header exists.
		if (mGadgetsLandingAdapter != null && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null)
			return mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLiveShowContentMenuBarModeReversedSpaceView();
		return null;
	}

	@Override
	public void marketingLabelClick(String promoTagRefId, String url) {
		// Opens the URL after the click guard and the activity check; the promo tag ref id is not
		// used here.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
	}

	@Override
	public PageZone getPageZone() {
		return PageZone.Gadgets;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Finds the views, configures the menu bar, marks this zone current and creates the
        // handlers. The scroll listeners are attached before the adapter, and the header-dependent
        // helpers are created after it because they read its header view.
        View view = inflater.inflate(R.layout.fragment_home_gadgets_landing, container, false);

        mGadgetsBreadNavStickyOverlayView = view.findViewById(R.id.gbnvStickyOverlay);
        mMainRecyclerView = view.findViewById(R.id.rvMain);
        mBackToTop = view.findViewById(R.id.tvBackToTop);

        setContentMenu();

        //Set current zone to gadgets & electronics
        ZoneUtils.setCurrentZone("gadgetsandelectronics", getCurrentZoneId());

        mDefaultShowPromotionHandler = new DefaultShowPromotionHandler(getActivity());
        mDefaultShowProductHandler = new DefaultShowProductHandler(getActivity());

        mMainRecyclerViewLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mMainRecyclerView.setLayoutManager(mMainRecyclerViewLayoutManager);

        // Requests more data near the end of the list and toggles the back-to-top button. The
        // screen height is passed in along with the listener.
        HKTVRecyclerViewScrollListener mainRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                getBackToTop(GadgetsLandingFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                getBackToTop(GadgetsLandingFragment.this).setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        mainRecyclerViewScrollListener.setParallaxToggleMenu(true);
        mainRecyclerViewScrollListener.setOffSet(5);

        mMainRecyclerView.addOnScrollListener(mainRecyclerViewScrollListener);

        // Shows the sticky bread nav once the first visible row reaches the in-list bread nav row,
        // and hides it above that. The remembered booleans tell how the user arrived at the
        // current position.
        mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean mLastFirstPositionInMainCateSection = false;
            boolean mLastFirstPositionAfterMainCateSection = false;
            boolean mBreadNavStickyOverlayCollapsing = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    boolean isFirstPositionInMainCateSection = firstVisibleItemPosition >= getGadgetsLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(GadgetsLandingAdapter.VIEW_TYPE_BREAD_NAV);
                    boolean isFirstPositionAfterMainCateSection = firstVisibleItemPosition >= getGadgetsLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(GadgetsLandingAdapter.VIEW_TYPE_HARD_CODE_BANNER);
                    if (isStickyReady(GadgetsLandingFragment.this) && isFirstPositionInMainCateSection) {
                        if (getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getVisibility() != View.VISIBLE) {
                            getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setVisibility(View.VISIBLE);

                            // If the previous frame was already past the hard-code banner row, the
                            // overlay slides in from above through expand. Otherwise it snaps
                            // under the open zone layout, or to 0 when it sits above the top.
                            if (mLastFirstPositionAfterMainCateSection) {
                                resetStickyOverlayTranslation(GadgetsLandingFragment.this, null);
                            } else {
                                if(getContentMenuBar2018(GadgetsLandingFragment.this) != null && getContentMenuBar2018(GadgetsLandingFragment.this).isZoneOpened()) {
                                    if(getContentMenuBar2018(GadgetsLandingFragment.this).getZoneLayout() != null && getContentMenuBar2018(GadgetsLandingFragment.this).getZoneLayout().getHeight() > getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getTranslationY()) {
                                        getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setTranslationY(getContentMenuBar2018(GadgetsLandingFragment.this).getZoneLayout().getHeight());
                                    }
                                } else {
                                    if (getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getTranslationY() < 0) {
                                        getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setTranslationY(0);
                                    }
                                }
                            }
                        }
                    } else {
                        // mBreadNavStickyOverlayCollapsing stops a second collapse from starting
                        // while one is still animating.
                        if (!mBreadNavStickyOverlayCollapsing && getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).getVisibility() != View.GONE) {
                            mBreadNavStickyOverlayCollapsing = true;

                            // The overlay animates out only when moving from inside the section to
                            // past the banner row; in any other case it hides at once.
                            if (mLastFirstPositionInMainCateSection && firstVisibleItemPosition >= getGadgetsLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(GadgetsLandingAdapter.VIEW_TYPE_HARD_CODE_BANNER)) {
                                hideBreadNavStickyOverlay(GadgetsLandingFragment.this, new ObjectAnimatorCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setVisibility(View.GONE);
                                        mBreadNavStickyOverlayCollapsing = false;
                                    }
                                });
                            } else {
                                mBreadNavStickyOverlayCollapsing = false;
                                getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment.this).setVisibility(View.GONE);
                            }
                        }
                    }
                    mLastFirstPositionInMainCateSection = isFirstPositionInMainCateSection;
                    mLastFirstPositionAfterMainCateSection = isFirstPositionAfterMainCateSection;
                }
            }
        });

        // Pauses or resumes the card slider players when scrolling stops, and sends slider
        // impressions while the list moves.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // When the list comes to rest, slider players resume only if the slider is in the
                // viewport and this zone is current; otherwise they pause.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) != null
                            && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                            && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() != null
                    ) {
                        if (isViewOnWindow(GadgetsLandingFragment.this, getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView())
                                && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().resumePlayers();
                        } else {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().pausePlayers();
                        }
                    }
                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ignores onScrolled calls that arrive while idle, such as those RecyclerView
                // sends after a layout.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                GadgetsLandingHeaderView gadgetsLandingHeaderView = getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView();
                if (gadgetsLandingHeaderView == null) {
                    return;
                }

                //Live show header -- stop the player once it is scrolled off screen
                if (isHeroShowViewReady(GadgetsLandingFragment.this) && getGadgetsLandingAdapter(GadgetsLandingFragment.this) != null
                        && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                        && getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView() != null) {

                    // A hero view at least half on screen resumes. Otherwise, when no live show
                    // view exists, the player stops, its display mode changes unless the user
                    // closed the mini player, and the view is marked closed.
                    if (ScreenUtils.isViewOnScreen(getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView(), 0.5f)) {
                        callResumeHeroShow(GadgetsLandingFragment.this, false);

                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setPlayerStop();
                        if (!isWasMiniHeroShowClosedByUser(GadgetsLandingFragment.this)) {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().changePlayerDisplayMode(false);
                        }
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setClosedView(true);
                    }
                }

                //News banner -- on-screen state
                if (gadgetsLandingHeaderView.getNewsBanner() != null) {

                    // Tells the news banner whether it is in the viewport on each scroll frame.
                    if (isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getNewsBanner())) {
                        gadgetsLandingHeaderView.getNewsBanner().setOnScreen(true);
                    } else {
                        gadgetsLandingHeaderView.getNewsBanner().setOnScreen(false);
                    }
                }

                //EnhancedEcommerce - PBA impression
                if (isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getPbaView())) {
                    // Reports the selected personal banner slide once; mPingedSliderData blocks
                    // repeats.
                    int pageIndicatorV2Position = gadgetsLandingHeaderView.getPbaView().getSliderView().getSelectedItemPosition();
                    if (pageIndicatorV2Position != -1) {
                        MallSliderAdapter.Data dataItem = gadgetsLandingHeaderView.getPbaView().getSliderAdapter().getDataItem(pageIndicatorV2Position);
                        if (dataItem != null && !getSliderDataList(GadgetsLandingFragment.this).contains(dataItem)) {
                            getSliderDataList(GadgetsLandingFragment.this).add(dataItem);
                            pingMessageBannerEnhancedEcomTag(
                                    gadgetsLandingHeaderView.getPbaView().getPersonalBannerAd().get(pageIndicatorV2Position)
                            );
                        }
                    }
                }

                //GA-4 Impression
                if (isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getContentMallSlider())) {
                    // Sends the selected mall slider slide's impression on each moving frame while
                    // it is visible; any deduplication is left to pingGaSliderAImpression.
                    int position = gadgetsLandingHeaderView.getContentMallSlider().getSelectedItemPosition();
                    if (position != -1) {
                        MallSliderAdapter.Data dataItem = gadgetsLandingHeaderView.getContentMallSliderAdapter().getItem(position);
                        if (dataItem != null) {
                            pingGaSliderAImpression(dataItem, position);
                        }
                    }
                }
                //Track Advance Promotion Impression
                if (isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getAdvancePromotionView())) {
                    // Reports the selected advance promotion slide once. The fully qualified
                    // AdvancePromotionBox below is a different class from the gadget one imported
                    // at the top.
                    int position = gadgetsLandingHeaderView.getAdvancePromotionView().getSliderView().getSelectedItemPosition();
                    MallSliderAdapter mallSliderAdapter = gadgetsLandingHeaderView.getAdvancePromotionView().getSliderAdapter();
                    if (mallSliderAdapter != null && position != -1) {
                        MallSliderAdapter.Data dataItem = mallSliderAdapter.getItem(position);
                        if (dataItem != null
                                && !getSliderDataList(GadgetsLandingFragment.this).contains(dataItem)) {
                            getSliderDataList(GadgetsLandingFragment.this).add(dataItem);
                            com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(),
                                    dataItem, position);
                        }
                    }
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(onScrollListener);

        // Sends each header section's impression once. It also sets manuallyScrolled when a drag
        // starts, which stops the flash sale centering.
        RecyclerView.OnScrollListener onScrollSectionDetector = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null) {
                    return;
                }
                GadgetsLandingHeaderView gadgetsLandingHeaderView = getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView();

                // Sends product impressions for the advance promotion SKU list under a list name
                // that ends with the list URL. The flag is set even when there is no SKU list.
                if (!isHeaderAdvancePromotionBoxShow(GadgetsLandingFragment.this)
                        && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getAdvancePromotionView())) {
                    AdvancePromotion advancePromotion = gadgetsLandingHeaderView.getHeaderAdvancePromotionBox();
                    if (advancePromotion != null) {
                        AdvancePromotion.SkuList skuList = advancePromotion.getSkuList();
                        if (skuList != null && skuList.getSkuPromotion() != null) {
                            String productListName = "advanced_promotion_box_" + skuList.getUrl();
                            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, productListName)
                                    .setProductListNameScreenName(getNewGaScreenName())
                                    .setProductListMabsRefId(skuList.getMabsRefId())
                                    .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                    .ping(getActivity());
                        }
                    }
                    setIsHeaderAdvancePromotionBoxShow(GadgetsLandingFragment.this, true);
                }

                if (!isMechanicReviewShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getMechanicReview())) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setMechanicReviewShow(GadgetsLandingFragment.this, true);
                }

                if (!isStoreOfTheDayShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getSdvStoreOfTheDayView())) {
                    gadgetsLandingHeaderView.getSdvStoreOfTheDayView().pingEnhancedEcommerceTag();
                    setStoreOfTheDayShow(GadgetsLandingFragment.this, true);
                }

                if (!isCountdownViewShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getCdvCountDownView())) {
                    gadgetsLandingHeaderView.getCdvCountDownView().pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(GadgetsLandingFragment.this, true);
                }

                if (!isMechanicBannerShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getMbvMechanicBannerView())) {
                    gadgetsLandingHeaderView.getMbvMechanicBannerView().pingEnhancedEcommerceTag();
                    setMechanicBannerShow(GadgetsLandingFragment.this, true);
                }

                if (!isThankfulTopTenShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getThankfulTopTenView())) {
                    gadgetsLandingHeaderView.getThankfulTopTenView().pingProductImpression();
                    setThankfulTopTenShow(GadgetsLandingFragment.this, true);
                }
                // The O2O flag is set only when landing data exists, so the check repeats until it
                // does.
                if (!isO2OBannerShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getHeaderO2OBanner())) {
                    if (getLandingData(GadgetsLandingFragment.this) != null) {
                        pingO2OBannerEnhancedEcomTag(getLandingData(GadgetsLandingFragment.this).mO2OBanner);
                        setO2OBannerShow(GadgetsLandingFragment.this, true);
                    }

                }

                if (!isFlashSaleViewShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getFlashSaleView())) {
                    if (gadgetsLandingHeaderView.getFlashSaleView() == null){
                        return;
                    }
                    gadgetsLandingHeaderView.getFlashSaleView().pingImpression();
                    setIsFlashSaleViewShow(GadgetsLandingFragment.this, true);
                }

                if (!isMechanicDividerShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getSdvMechanicDivider())) {
                    setMechanicDividerShow(GadgetsLandingFragment.this, true);
                    pingLandingMechanicDividerEcomTag(gadgetsLandingHeaderView.getMechanicDividerObj());
                }

                if (!isBlogContentShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getBcBlogContentView())) {
                    setBlogContentShow(GadgetsLandingFragment.this, true);
                    gadgetsLandingHeaderView.getBcBlogContentView().pingEnhancedEcommerceTag(getNewGaScreenName());
                }

                if (!isBestDealShow(GadgetsLandingFragment.this) && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getBestDeal())) {
                    setBestDealShow(GadgetsLandingFragment.this, true);
                    pingLandingBestDealsEcomTag(gadgetsLandingHeaderView.getBestDealObj());
                }

                if (gadgetsLandingHeaderView.getReviewView() != null && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getReviewView())) {
                    if (!isReviewShow(GadgetsLandingFragment.this)) {
                        gadgetsLandingHeaderView.getReviewView().pingProductImpress();
                        setReviewShow(GadgetsLandingFragment.this, true);
                    }
                }

                // For recommended and popular brands, the flag is set and a scroll listener is
                // attached that sends each brand's view event as it becomes visible.
                if (!isRecommendBrandShow(GadgetsLandingFragment.this)) {
                    if (gadgetsLandingHeaderView.getRecommendBrandView() != null
                            && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getRecommendBrandView())) {
                        setRecommendBrandShow(GadgetsLandingFragment.this, true);
                        // GTM Promo Impression -- Recommended Brand
                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) gadgetsLandingHeaderView.getRecommendBrandView().getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent data) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                                String.valueOf(index))
                                        .ping(getActivity());
                            }

                        });
                        gadgetsLandingHeaderView.getRecommendBrandView().setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                if (!getFamousBrandShow(GadgetsLandingFragment.this)) {
                    if (gadgetsLandingHeaderView.getBrandView() != null
                            && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getBrandView())) {
                        // GTM Promo Impression -- Popular Brand
                        setFamousBrandShow(GadgetsLandingFragment.this, true);
                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) gadgetsLandingHeaderView.getBrandView().getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent data) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                                String.valueOf(index))
                                        .ping(getActivity());
                            }

                        });
                        gadgetsLandingHeaderView.getBrandView().setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                // The all-promotion listener is created once and stored, then attached to the view
                // so each promotion sends its view event as it appears.
                AllPromotionView allPromotionView = gadgetsLandingHeaderView.getAllPromotionView();
                if (!isAllPromotionShow(GadgetsLandingFragment.this) && allPromotionView != null
                        && isViewOnWindow(GadgetsLandingFragment.this, allPromotionView)) {
                    setAllPromotionShow(GadgetsLandingFragment.this, true);
                    // GTM Promo Impression -- All Promotion Box
                    setAllPromotionOnScrollListener(GadgetsLandingFragment.this, new HotCategoryOnScrollListener(allPromotionView.getAdapter()));
                    getAllPromotionOnScrollListener(GadgetsLandingFragment.this).setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, FeaturePromotion data) {
                            if (getActivity() != null) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(data.mabsRefId, data.name, "NA"),
                                                String.valueOf(index))
                                        .ping(getActivity());
                            }
                        }
                    });
                    allPromotionView.setScrollListener(getAllPromotionOnScrollListener(GadgetsLandingFragment.this));
                }

                // Categories impressions set the hot category flag through setHotCategoryShow,
                // which isCategoriesShow reads.
                if (!isCategoriesShow(GadgetsLandingFragment.this) && gadgetsLandingHeaderView.getCategoriesView() != null
                        && isViewOnWindow(GadgetsLandingFragment.this, gadgetsLandingHeaderView.getCategoriesView())) {
                    setHotCategoryShow(GadgetsLandingFragment.this, true);
                    gadgetsLandingHeaderView.getCategoriesView().pingProductImpression();
                }

                // Once every listed flag is set, the listener removes itself; until then every
                // moving frame runs all the checks above.
                if (isMechanicReviewShow(GadgetsLandingFragment.this)
                        && isStoreOfTheDayShow(GadgetsLandingFragment.this)
                        && isCountdownViewShow(GadgetsLandingFragment.this)
                        && isPromoBannerShow(GadgetsLandingFragment.this)
                        && isMechanicBannerShow(GadgetsLandingFragment.this)
                        && isThankfulTopTenShow(GadgetsLandingFragment.this)
                        && isO2OBannerShow(GadgetsLandingFragment.this)
                        && isBestDealShow(GadgetsLandingFragment.this)
                        && getFamousBrandShow(GadgetsLandingFragment.this)
                        && isRecommendBrandShow(GadgetsLandingFragment.this)
                        && isAllPromotionShow(GadgetsLandingFragment.this)
                        && isMechanicDividerShow(GadgetsLandingFragment.this)
                        && isHeaderAdvancePromotionBoxShow(GadgetsLandingFragment.this)
                        && isCategoriesShow(GadgetsLandingFragment.this)) {
                    getMainRecyclerView(GadgetsLandingFragment.this).removeOnScrollListener(this);
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(onScrollSectionDetector);

        // The adapter is created only now, after the scroll listeners, because its setup needs the
        // sticky overlay and the recycler view.
        mGadgetsLandingAdapter = createAndSetupMainRecyclerAdapter(mContext);
        mMainRecyclerView.setAdapter(mGadgetsLandingAdapter);

        // GA impression tracking
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // The impression listener tracks the views listed by the header and the adapter's rows.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getGaImpressionViewList());
        mMainRecyclerView.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingGaImpressionOnScrollListener.setListAdapter(mGadgetsLandingAdapter);

        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top without animation and hides the button.
                if (getMainRecyclerView(GadgetsLandingFragment.this) != null) {
                    getMainRecyclerView(GadgetsLandingFragment.this).scrollToPosition(0);
                }
                getBackToTop(GadgetsLandingFragment.this).setVisibility(View.GONE);
            }
        });

        // On a successful campaign fetch, the header is refreshed, the lucky draw banner is marked
        // initialized, its batched impressions are sent and it is marked visible for the
        // impression helper.
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentLandingCampaignBanner(),
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getNewsBanner());

            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) != null) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).updateHeaderUI();
                    }

                    if (getActivity() != null) {
                        if (getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null) {
                            LuckyDrawBanner luckyDrawBanner = getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getContentLandingCampaignBanner();
                            luckyDrawBanner.setInitCompletedByHelper(true);
                            luckyDrawBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                            getLandingViewVisibilityHelper(GadgetsLandingFragment.this).setViewVisibility(luckyDrawBanner, true);
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
        // A screen view and a page view are sent each time the view is created.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        registerHKTVMallListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops galleries, detaches the brand scroll listeners, the zone switcher listener, the
        // app event listener and the live observers, then destroys the slider's handler.
        super.onDestroyView();

        if (mGadgetsLandingAdapter != null) {
            if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().stopAutoGalleries();
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getBrandView().setOnScrollListener(null);
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getRecommendBrandView().setOnScrollListener(null);
            }
        }
        if (mContentMenuBar2018 != null) {
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
        }
        HKTVmallEvent.getInstance().removeListener(this);
        removeLiveObservers();

        if(mGadgetsLandingAdapter!=null) {
            GadgetsLandingHeaderView headerView = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();
            if (headerView != null && headerView.getLscsView() != null)
                headerView.getLscsView().destroyVideoCardSliderHandler();

        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Caller-level failure, before any parsing. The caller is removed from the pending list,
        // and the maintenance page appears when none remain.
        missingAllData(caller);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
        if (caller == mGetGadgetSkuPromotionListCaller) {
            // An index of 0 or below marks the first page of a category switch, since the switch
            // reset it to -1 and the fetch pre-incremented it to 0. In that case the old rows are
            // cleared instead of being kept under the new selection.
            if (mGadgetsLandingAdapter != null && mLazyLoadSkuPromotionCurrentIndex <= 0 && mSwitchingZoneTab) {
                mSwitchingZoneTab = false;
                mGadgetsLandingAdapter.removeSKUPromotionData();
            }
            // Paging then ends and requireLazyLoadData finalizes the page.
            mLazyLoadSkuPromotionEnded = true;
            mCalling = false;
            requireLazyLoadData();
            ProgressHUD.hide();
        }
        if (e != null && !TextUtils.isEmpty(e.toString())) {
            LogUtils.e(TAG, e.toString());
        }
        setProgressBar(false);
    }

    @Override
    public void onHKTVMallEvent(int eventId) {
        // Handles the app events registered in registerHKTVMallListener.
        switch (eventId) {
            case HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER:
                refreshLiveShowCardSlider();
                break;
            case HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().stopLastPlayingVideo();
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().pausePlayers();
                }
                break;
            case HKTVmallEvent.APP_PAUSE_HERO_SHOW:
                // Stops the hero polling, marks the view closed and stops its player.
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setClosedView(true);
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setPlayerStop();
                }
                break;
            case HKTVmallEvent.VOLUME_KEYUP:
            case HKTVmallEvent.VOLUME_KEYDOWN:
                // Volume keys unmute the hero show only while its timer is running.
                if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().unmute();
                }
                break;
            case HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().resumePlayers();
                }
                break;
            case HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().releaseCache();
                }
                break;
            case HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED:
                // Records that the user closed the mini player only for this zone, and only when
                // the selected show had been minimized by scrolling.
                if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                        && mLiveShowViewModel != null
                        && mLiveShowViewModel.getSelectedLiveShowData() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
                break;
            case HKTVmallEvent.APP_RESUME_HERO_SHOW:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() != null) {
                    // Resumes the hero show only when a landing is topmost, this zone is current
                    // and the hero view is at least half on screen.
                    if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                            && ScreenUtils.isViewOnScreen(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView(),0.5f)) {
                        startHeroShowTimer(false);
                        if (isHeroShowViewNotNull()) {
                            resumeHeroShow(false);
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onLiveDataItemClick(final int position, final ArrayList<LiveData.Data.DataString> dataStrings) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (dataStrings == null) {
            return;
        }

        // The position wraps around the list, so 7 with five entries picks index 2. A null list
        // returns early.
        int pos = position % dataStrings.size();
        String target = dataStrings.get(pos).getClickThroughUrl();

        String hoardingName = dataStrings.get(pos).getText();

        dataStrings.get(pos).getPositionInArr();

        if (StringUtils.isNullOrEmpty(target)) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(target);

        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();


        // GA label order: text, the literal mabs_false, then the target URL.
        GTMUtils.gaEventBuilder("live_data")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(hoardingName, "NA"),
                        StringUtils.getFirstNonEmptyString("mabs_false"),
                        StringUtils.getFirstNonEmptyString(target, "NA")
                )
                .ping(getActivity());
    }

    @Override
    public void onMallSliderEnlargeImageClick(int position, ArrayList<String> urls) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(
                PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST,
                urls
        );
        bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
        Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
        intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
        // Request code 200 matches the 200 case in clickPromoHeaderBanner, which replays a tap on
        // this slider.
        getActivity().startActivityForResult(intent, 200);

        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSliderAdapter() != null) {
            pingGaSliderAZoomIn(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSliderAdapter().getItem(position));
        }
    }

    @Override
    public void onMallSliderItemClick(View v, MallSliderAdapter.Data data, final int position) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        // a click on a slide other than the selected one only moves the slider
        if (!mEnlargeOnClick && position != mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSlider().getSelectedItemPosition()) {
            if (position > 0) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSlider().setSelection(position - 1);
            }
            return;
        }


        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Opens the link when there is one, always sends the click event and clears
        // mEnlargeOnClick.
        if (null != data) {
            String target = data.clickThroughUrl;
            if (!StringUtils.isNullOrEmpty(target)) {
                DeeplinkParser parser = DeeplinkParser.Parse(target);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            //MABS - GA E-Commerce
            pingGaSliderAClick(data, position);

            mEnlargeOnClick = false;
        }
    }

    @Override
    public void onMallSliderItemSelected(View view, MallSliderAdapter.Data data, int pos) {
        //MABS - GA E-Commerce
        //Scroll/Swipe banner slide
        if (isOnTopmost() && isViewOnWindow(view) && data != null) {
            pingGaSliderAImpression(data, pos);
        }
    }

    @Override
    public void onMechanicBannerClick(String bannerName, String target, String refid, View view) {
        // No click guard here. The Kafka promotion is sent with a null position.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(target);

        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();


        GTMUtils.gaEventBuilder("mechanics_banner")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(bannerName, "NA"),
                        StringUtils.getFirstNonEmptyString(target, "NA"),
                StringUtils.isNullOrEmpty(refid) ? "mabs_false" : "mabs_" + refid)
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(target, "NA"),
                        StringUtils.getFirstNonEmptyString(refid, bannerName, "mabs_false"))
                .ping(getActivity());

        KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(), KafkaUtils.getItemForPromotion(
                bannerName,
                null,
                refid,
                target));
    }

    @Override
    public void onMechanicDividerClick(ImageComponent clickEmoji, String positionString) {
        // The ecommerce promotion uses a zone-prefixed creative name and sets no creative screen
        // name, unlike most click events here.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (clickEmoji != null
                && !TextUtils.isEmpty(clickEmoji.clickThroughUrl)) {
            DeeplinkParser parser = DeeplinkParser.Parse(clickEmoji.clickThroughUrl);

            DeeplinkExecutor.Create(activity, parser)
                    .setAllowExternalBrowser(true)
                    .execute();

            String refid = clickEmoji.mMabsRefId;

            GTMUtils.gaEventBuilder("mechanics_divider")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(clickEmoji.clickThroughUrl, "NA"),
                            StringUtils.isNullOrEmpty(refid) ? "mabs_false" : "mabs_" + refid)
                    .ping(getActivity());
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "gadgets_and_electronics_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(clickEmoji.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(refid, clickEmoji.altText, "mabs_false")
                    ).ping(getActivity());
        }
    }

    @Override
    public void onMechanicReviewBrandClick(final int position, final ImageComponent imageComponent) {

        // Needs a non-null image component. The events use its alt text, URL and mabs ref id, with
        // the position as the ecommerce slot.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (imageComponent == null) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(imageComponent.clickThroughUrl);

        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("mechanics_review")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                        StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                .ping(getActivity());
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                        String.valueOf(position)
                ).ping(getActivity());
    }

    @Override
    public void onO2oBannerClick(LandingCampaignBanner banner, String target) {
        // The target opens only when non-empty. Analytics use the banner's alt text, URL and mabs
        // ref id when a banner is given.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!StringUtils.isNullOrEmpty(target)) {
            DeeplinkParser parser = DeeplinkParser.Parse(target);

            DeeplinkExecutor.Create(activity, parser)
                    .setAllowExternalBrowser(true)
                    .execute();
        }

        if (banner != null) {
            String refId = banner.mabsRefId;
            String defaultName = banner.getUrl();
            String altText = banner.image != null ? banner.image.altText : "";

            GTMUtils.gaEventBuilder("o2o_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(altText, "NA"),
                            StringUtils.getFirstNonEmptyString(defaultName, "NA"),
                            StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId)
                    .ping(getActivity());
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(defaultName, "NA"),
                            StringUtils.getFirstNonEmptyString(refId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    @Override
    public void onPause() {
        // Stops galleries, the last playing slider video and the hero timer. mLandingHeader is
        // read without a null check, so it relies on onResume having set it.
        if (mGadgetsLandingAdapter != null) {
            if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().stopAutoGalleries();
            }
        }
        if (mLandingHeader.getLscsView() != null) {
            mLandingHeader.getLscsView().stopLastPlayingVideo();
        }
        stopHeroShowTimer();
        super.onPause();
    }

    @Override
    public void onPremiumStoresMoreClick(final PremiumStores premiumStores) {
        // Opens the premium stores see-all link and sends its event with the target as the label.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String target = premiumStores.mMoreClickthrough;
        if (TextUtils.isEmpty(target)) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(target);
        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();


        GTMUtils.gaEventBuilder("premium_store_see_all")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(target, "NA")).ping(getActivity());
    }

    @Override
    public void onResume() {
        // Restarts the galleries and re-attaches the zone switcher listener, cancelling a pending
        // removal from onWillHide. It then caches the header in mLandingHeader, which several
        // callbacks read through getHeaderView.
        super.onResume();

        //start for auto slider gallery
        if (mGadgetsLandingAdapter != null) {
            if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().startAutoGalleries();
            }
        }

        if (mContentMenuBar2018 != null) {
            if (mRemoveZoneLayoutToggleListenerTimer != null) {
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }

            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);
        }

        mLandingHeader = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState adds lazy-load progress to the bundle the base class builds from outState and
        // mBundle.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onStoreOfTheDayBannerClick(String slotNumber, String mainImageUrl, String mainImageAlt) {
        // An empty image URL or a rejected click ends the handler; otherwise the URL opens as a
        // deeplink.
        if (TextUtils.isEmpty(mainImageUrl)) {
            return;
        }
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mainImageUrl))
                .setAllowExternalBrowser(true)
                .execute();
    }

    @Override
    public void onStoreOfTheDayItemClick(final String title, final int position, final String target, View view) {
        // Opens the item's target as a deeplink; the title and position are not used here.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(target))
                .setAllowExternalBrowser(true)
                .execute();
    }

    @Override
    public void onStoreVoucherClick(final String url) {
        // The voucher URL is opened as a SKU id.
        gotoProduct(url);
    }

	@Override
	public void onSuccess(HKTVCaller tvCaller) {
		// Routes a successful caller to its parser, which reads the response back out of mBundle.
		// The landing caller is matched with equals and the others by identity, and unknown
		// callers are ignored.
		if (tvCaller.equals(mGetGadgetsLandingCaller)) {
			mGetGadgetsLandingParser.parseLast(this.mBundle);
		} else if (tvCaller == mSearchProductThankfulTop10Caller) {
			mSearchProductThankfulTop10Parser.parseLast(this.mBundle);
		} else if (tvCaller == mGetGadgetSkuPromotionListCaller) {
			mGetGadgetSkuPromotionListParser.parseLast(this.mBundle);
		} else if(tvCaller == mEditorPickCaller) {
			mEditorPickParser.parseLast(this.mBundle);
		}
	}

	@Override
	public void onThankfulTopTenMoreClick(String keyword) {
		// Opens a link search for the keyword with the LINK search type.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}

		SearchResultFragment fragment = new SearchResultFragment();
		fragment.searchQuery(keyword, OCCSearchTypeEnum.LINK);

		FragmentUtils.transaction(
				getFragmentManager(),
				ContainerUtils.S_CONTENT_CONTAINER,
				ContainerUtils.S_CONTENT_CONTAINER_RESID,
				fragment, true, false,
				R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

	@Override
	public void onThankfulTopTenProductClick(OCCProduct occProduct) {
		// Opens the product page by SKU after the click guard.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		DefaultShowProductHandlerExtKt.openPdpBySku(occProduct,getFragmentActivity());
	}

	@Override
	public void onThankfulTopTenPromotionClick(OCCProduct occProduct) {
		// No click guard here; the promotion handler runs directly.
		gotoPromotion(occProduct);
	}

	@Override
	public void onTopmost() {
		// Re-applies the menu bar, marks this zone current and retries a pending video deeplink
		// each time the fragment comes to the top.
		setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("gadgetsandelectronics", getCurrentZoneId());
		openLiveHubForDeeplink();
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Decides, before super.onViewCreated runs, between a fresh bundle and the saved state,
		// and records which one was chosen in mHasSavedState.
		if (savedInstanceState == null) {
			mBundle = new Bundle();
			mHasSavedState = false;
		} else {
			mBundle = savedInstanceState;
			mHasSavedState = true;
		}

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onWillHide() {
		// Pauses sliders, players, the hero show and animations, marks the visitor layout as
		// outside the landing and hides the floating buttons.
		super.onWillHide();

		isShowVideoCardSlider = false;

		if (null != mGadgetsLandingAdapter && null != mGadgetsLandingAdapter.getGadgetsLandingHeaderView()) {
			GadgetsLandingHeaderView gadgetsLandingHeaderView = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();
			if (null != gadgetsLandingHeaderView.getPbaView()) {
				gadgetsLandingHeaderView.getPbaView().stopSliderAutoGallery();
				gadgetsLandingHeaderView.getPbaView().rememberSliderPosition();
			}
			if (null != gadgetsLandingHeaderView.getNewsBanner()) {
				gadgetsLandingHeaderView.getNewsBanner().onPauseAction();
			}

			if (gadgetsLandingHeaderView.getLscsView() != null) {
				gadgetsLandingHeaderView.getLscsView().pausePlayers();
			}

			stopHeroShowTimer();
			if (isHeroShowViewNotNull()) {
				gadgetsLandingHeaderView.getHeroShowView().setPlayerStop();
				gadgetsLandingHeaderView.getHeroShowView().stopAutoScroll();
			}

			gadgetsLandingHeaderView.stopAutoGalleries();
			gadgetsLandingHeaderView.rememberSliderAPosition();
			gadgetsLandingHeaderView.stopCampaignBannerAnimation();
			gadgetsLandingHeaderView.stopO2OBannerAnimation();
			gadgetsLandingHeaderView.stopLiveDataScrolling();
		}
		if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
			ContentMenuBar cmb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
			if (cmb instanceof ContentMenuBar2018) {
				ContentMenuBar2018 cmb_2018 = (ContentMenuBar2018) cmb;
				if(cmb_2018 != null && cmb_2018.getVisitorLayout() != null) {
					cmb_2018.getVisitorLayout().setIsInLanding(false);
				}
			}
		}

		HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
		HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);

		// Remove the zone switcher toggle listener after one second
		mRemoveZoneLayoutToggleListenerTimer = new CountDownTimer(1*1000,1*1000) {
			@Override
			public void onTick(long totalDurationLeft) { }
			@Override
			public void onFinish() {
				// Removes the zone switcher listener only after one second; onResume and
				// setContentMenu cancel this timer when the fragment comes back sooner.
				if(null != getContentMenuBar2018(GadgetsLandingFragment.this)){
					getContentMenuBar2018(GadgetsLandingFragment.this).removeOnZoneSwitcherToggleAnimationListener(GadgetsLandingFragment.this);
				}
			}
		}.start();
	}

	@Override
	public void onWillShow() {
		super.onWillShow();

		// Marks this zone current and restarts the header's sliders, banners and animations.
		ZoneUtils.setCurrentZone("gadgetsandelectronics", getCurrentZoneId());

		if (null != mGadgetsLandingAdapter && null != mGadgetsLandingAdapter.getGadgetsLandingHeaderView()) {
			GadgetsLandingHeaderView gadgetsLandingHeaderView = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();

            isShowVideoCardSlider = true;

			if (null != gadgetsLandingHeaderView.getPbaView()) {
				gadgetsLandingHeaderView.getPbaView().updateSliderPosition();
				gadgetsLandingHeaderView.getPbaView().startSliderAutoGallery();
			}
			if (null != gadgetsLandingHeaderView.getNewsBanner()) {
				gadgetsLandingHeaderView.getNewsBanner().onResumeAction();
			}
			if (gadgetsLandingHeaderView.getLscsView() != null) {
                // With a full-screen live show the slider stays paused. Otherwise it resumes, the
                // EPG list is fetched again and the slider gets the zone name.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN){
                    gadgetsLandingHeaderView.getLscsView().pausePlayers();
                }else{
                    gadgetsLandingHeaderView.getLscsView().resumePlayers();
					if(null != mLiveShowViewModel) {
						mLiveShowViewModel.fetchLiveShoEpgList("gadgetsandelectronics");
					}
                    gadgetsLandingHeaderView.getLscsView().setZoneName("gadgetsandelectronics", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

			if (null != ContainerUtils.S_CONTENT_CONTAINER && null != mGadgetsLandingAdapter && null != mGadgetsLandingAdapter.getGadgetsLandingHeaderView()
					&& ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView()))
							|| (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView()==null && isViewOnWindow(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView())))) {
				// Resume the hero show when its view is on the window and the live show view is absent or not in layout mode 0
				startHeroShowTimer(false);
				// Forced resume, so resumeHeroShow closes any live show view before replaying the
				// hero stream.
				if(isHeroShowViewNotNull()) {
					resumeHeroShow(true);
				}
			}

			gadgetsLandingHeaderView.startAutoGalleries();
			gadgetsLandingHeaderView.updateSliderAPosition(true);
			gadgetsLandingHeaderView.startCampaignBannerAnimation();
			gadgetsLandingHeaderView.startO2OBannerAnimation();
			gadgetsLandingHeaderView.startLiveDataScrolling();
			gadgetsLandingHeaderView.notifyPremiumStoresAllSliderShuffle();
		}

		// Stores the checkEventReceiver result in actionInOnWillShow and broadcasts only when it
		// is true; onCreateDelayed uses the same flag to avoid a second broadcast.
		if(actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER)){
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
		}

		if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
			// Switches the header colour and marks the visitor layout as inside the landing.
			ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
		}
		if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
			ContentMenuBar cmb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
			if (cmb instanceof ContentMenuBar2018) {
				ContentMenuBar2018 cmb_2018 = (ContentMenuBar2018) cmb;
				if(cmb_2018 != null && cmb_2018.getVisitorLayout() != null) {
					cmb_2018.getVisitorLayout().setIsInLanding(true);
				}
			}
		}
	}

	@Override
	public void onYmalProductClick(PiProduct product, final int position) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		if (product == null) {
			return;
		}
		if (TextUtils.isEmpty(product.code)) {
			return;
		}
		// Opens the product page by code and primary category, then sends the ecommerce click
		// under <screen>_youmayalsolike.
		DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), product.code, product.getPrimaryCatCode());

		String AnalyticsTitle = "youmayalsolike";
		String screenName = getGAScreenName() + "_" + AnalyticsTitle;

		Map<String, Object> obj = DataLayer.mapOf("list", screenName);
		GTMUtils.pingEcommPdp(getActivity(),
				GTMUtils.EcommAction.ProductClick,
				obj,
				GTMUtils.ecommRecommendProduct(screenName, position, product)
		);

		// Kafka needs the price object. Identity fields are copied onto it first, and the ping is
		// skipped when it is null.
		OCCProduct occProduct = product.getOccProductPrice();
		if (occProduct == null) {
			return;
		}
		occProduct.setId(product.getCode());
		occProduct.setName(product.getName());
		occProduct.setBrandName(product.getBrandName());
		occProduct.setPrimaryCatCode(product.getPrimaryCatCode());

		KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, AnalyticsTitle, getGAScreenName());
	}

	@Override
	public void onYmalUrlClick(PiProduct product) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		if (product == null) {
			return;
		}
		// Opens the product's promo link when one is set.
		if (TextUtils.isEmpty(product.getPromoLink())) {
			return;
		}

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink())).setAllowExternalBrowser(true).execute();
	}

	@Override
	public void onZoneSwitcherToggleAnimation(boolean expand, int duration, float oldTransY, float newTransY) {
		// Keeps the sticky overlay and the list padding in step with the zone switcher animation,
		// cancelling any overlay slide that is still running.
		if (mBreadNavStickyOverlayViewObjectAnimator != null) {
			mBreadNavStickyOverlayViewObjectAnimator.cancel();
		}

		if (expand) {
			mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(), mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height), mMainRecyclerView.getPaddingRight(), mMainRecyclerView.getPaddingBottom());

			// Expanding targets newTransY plus the zone height. If the overlay starts above the
			// top, the slide is delayed for the time it would stay off screen. For example, zone
			// 100, duration 300 ms and old -150 give 0.5 px/ms and 50 px hidden, so there is a 100
			// ms delay and then a 200 ms slide.
			long delta = 0;
			float absOldTransY = oldTransY + mContentMenuBar2018.getZoneLayout().getHeight();
			float absNewTransY = newTransY + mContentMenuBar2018.getZoneLayout().getHeight();
			if (absNewTransY == mGadgetsBreadNavStickyOverlayView.getTranslationY()) {
				return;
			}
			if(absOldTransY < 0) {
				float ratio = Math.abs(oldTransY) /(float)duration;
				float hideDuration = Math.abs(oldTransY) - (float)mContentMenuBar2018.getZoneLayout().getHeight();
				delta = (long)(hideDuration / ratio);
			}

			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView, (int)(duration - delta), mGadgetsBreadNavStickyOverlayView.getTranslationY(), absNewTransY, null);
			mBreadNavStickyOverlayViewObjectAnimator.setStartDelay(delta);
		} else {
			// Collapsing sets the padding to the menu bar height and slides the overlay to 0 over
			// the full duration, unless it is already there.
			mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height), mMainRecyclerView.getPaddingRight(), mMainRecyclerView.getPaddingBottom());

			if (mGadgetsBreadNavStickyOverlayView.getTranslationY() == 0) {
				return;
			}

			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView, duration, mGadgetsBreadNavStickyOverlayView.getTranslationY(), 0, null);
		}
		mBreadNavStickyOverlayViewObjectAnimator.start();
	}

	@Override
	public void personalBannerAdClick(MessageBanner msgBanner) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Unlike the other handlers, this one lets the banner's own flag decide whether an
		// external browser is allowed.
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(msgBanner.getClickThroughUrl())).setAllowExternalBrowser(msgBanner.isExternal()).execute();

		// for mabs
		String mabsRefId = msgBanner.getMabsRefId();
		GTMUtils.gaEventBuilder("message_banner")
				.setCategoryId(getNewGaScreenName())
				.setLabelId(
						StringUtils.getFirstNonEmptyString(msgBanner.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(msgBanner.getImage().getAltText(), "NA"),
						StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
				)
				.ping(getActivity());
		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(
						StringUtils.getFirstNonEmptyString(msgBanner.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(mabsRefId, msgBanner.getImage().getAltText(), "mabs_false")
				)
				.ping(getActivity());
	}

	public void pingLandingBestDealsEcomTag(ImageComponent gadgetBanner) {
		if (gadgetBanner == null) {
			return;
		}
		String creative = "best_deals";
		String mabsRefID = gadgetBanner.mMabsRefId;
		String mabsStr = "mabs_false";
		String name = gadgetBanner.altText;

		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, creative)
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(
						StringUtils.getFirstNonEmptyString(gadgetBanner.clickThroughUrl, "NA"),
						StringUtils.getFirstNonEmptyString(mabsRefID, name, mabsStr)
				)
				.ping(getActivity());

		// The Kafka best-deals view uses position 1 and an empty promotion id.
		KafkaUtils.pingPromotion(getContext(), true, creative, getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(name, 1, mabsRefID, ""));
	}

	public void pingLandingMechanicDividerEcomTag(ImageComponent gadgetBanner) {
		if (gadgetBanner != null) {
			// Sends nothing for a null divider. The creative name carries the zone prefix and no
			// creative screen name is set.
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "gadgets_and_electronics_mechanics_divider")
					.addPromotion(
							StringUtils.getFirstNonEmptyString(gadgetBanner.clickThroughUrl, "NA"),
							StringUtils.getFirstNonEmptyString(gadgetBanner.mMabsRefId, gadgetBanner.altText, "mabs_false")
					)
					.ping(getActivity());
		}
	}

	public void pingMessageBannerEnhancedEcomTag(MessageBanner data) {
		if (data == null) {
			return;
		}

		// The name comes from the banner image's alt text when an image exists.
		String name = "";
		String mabsRedId = data.getMabsRefId();
		if (data.getImage() != null) {
			name = data.getImage().getAltText();
		}
		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(
						StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(mabsRedId, name, "mabs_false")
				)
				.ping(getActivity());

	}

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner lcb) {
        if (lcb == null) {
            return;
        }

        String featuredProductsName = "";
        String mabsRefId = "";
        // The mabs ref id and alt text are read only when the banner has an image; otherwise both
        // stay empty and the id falls back to mabs_false.
        if (lcb.image != null) {
            mabsRefId = lcb.mabsRefId;
            featuredProductsName = lcb.image.altText;
        }

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                    StringUtils.getFirstNonEmptyString(lcb.getUrl(), "NA"),
                    StringUtils.getFirstNonEmptyString(mabsRefId, featuredProductsName, "mabs_false")
                )
                .ping(getActivity());
    }

    @Override
    public void playCardSlider() {
        // Refreshes the header's card slider when asked to play it.
        refreshLiveShowCardSlider();
    }

    @Override
    protected void requireLazyLoadData() {
        // Single entry point for fetching the next SKU promotion page; mCalling blocks overlapping
        // calls.
        if (mCalling) {
            return;
        }
        mCalling = true;

        // While paging has not ended, the adapter's page-ended marker is cleared after layout, and
        // a page fetch is attempted.
        if (!mLazyLoadSkuPromotionEnded) {
            // Sku Promotion
            if (mGadgetsLandingAdapter != null) {
                mMainRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mGadgetsLandingAdapter.setPageEnded(false);
                    }
                });
            }

            // Fetches page ++index for the selected category, so an index of -1 asks for page 0. A
            // blocking progress HUD appears only for the first fetch of a category switch that the
            // caller accepted.
            if (mGetGadgetSkuPromotionListCaller != null && mStickyReady) {
                if (mGetGadgetSkuPromotionListCaller.fetch(
                        mBreadNavSelectedCateCode,
                        ++mLazyLoadSkuPromotionCurrentIndex
                )) {
                    if (mSwitchingZoneTab) {
                        ProgressHUD.show(
                                getActivity(),
                                "",
                                false,
                                false,
                                null
                        );
                    }
                }
            } else {
                // Without a caller, or before the landing data is sticky-ready, mCalling is
                // released so a later trigger can try again.
                mCalling = false;
            }
        } else {
            terminalLazyLoad();
        }
    }

    public void setCategoryCode(String categoryCode) {
        // Keeps the field, the adapter and the sticky overlay showing the same selection; no fetch
        // starts here.
        this.mBreadNavSelectedCateCode = categoryCode;
        if (mGadgetsLandingAdapter != null) {
            mGadgetsLandingAdapter.setSelectedCategoryCode(categoryCode);
        }
        if (mGadgetsBreadNavStickyOverlayView != null) {
            mGadgetsBreadNavStickyOverlayView.setSelectedCategoryCode(mBreadNavSelectedCateCode);
        }
    }

    public void setToFlashSale(boolean shouldScrollNow) {
        // Arms the flash sale scroll and clears any earlier drag. With shouldScrollNow, the
        // centering listener is installed right away; otherwise the flash sale callbacks install
        // it when data arrives.
        toFlashSale = true;
        manuallyScrolled = false;
        if (shouldScrollNow) {
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        // Stored until openLiveHubForDeeplink can hand it to the header slider.
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle outBundle, Bundle currentBundle) {
        // Adds lazy-load progress under the same key strings that restoreState reads.
        Bundle bundle = super.storeState(outBundle, currentBundle);

        bundle.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt("B", mLazyLoadSkuPromotionCurrentIndex);

        bundle.putBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
        bundle.putBoolean("D", mLazyLoadSkuPromotionEnded);

        return bundle;
    }


    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static void callScrollToFlashSale(GadgetsLandingFragment fragment, boolean isFullScreenToTop) {
        // Lets the flash sale callbacks run the private centering routine.
        fragment.ScrollToFlashSale(isFullScreenToTop);
    }

    static void callResumeHeroShow(GadgetsLandingFragment fragment, boolean isForceResumeAudio) {
        fragment.resumeHeroShow(isForceResumeAudio);
    }

    static void callReplayHeroShow(GadgetsLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static String callGetHeroShowId(GadgetsLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static void setFallbackCategoryCode(GadgetsLandingFragment fragment, String code) {
        fragment.mFallbackCategoryCode = code;
    }

    static boolean isPromoBannerShow(GadgetsLandingFragment fragment) {
        return fragment.mBestDealShow;
    }

    static boolean isCategoriesShow(GadgetsLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static LandingGaImpressionOnScrollListener getLandingViewVisibilityHelper(GadgetsLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static ArrayList<MallSliderAdapter.Data> getSliderDataList(GadgetsLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static List<FashionPromotionSlot> getPromoSlotList(GadgetsLandingFragment fragment) {
        return fragment.mPromoSlots;
    }

    /**
     * Not a pure query: it removes the caller from the pending list before checking whether any
     * remain.
     */
    static boolean shouldShowErrorFor(GadgetsLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static String getTabNameForGa(GadgetsLandingFragment fragment, String categoryCode) {
        return fragment.getGATabName(categoryCode);
    }

    static void hideBreadNavStickyOverlay(GadgetsLandingFragment fragment, ObjectAnimatorCompleteListener listener) {
        fragment.collapseBreadNavStickyOverlay(listener);
    }

    static void resetStickyOverlayTranslation(GadgetsLandingFragment fragment, ObjectAnimatorCompleteListener listener) {
        fragment.expandBreadNavStickyOverlay(listener);
    }

    static String getNewArrivalSearchQuery(GadgetsLandingFragment fragment) {
        return fragment.mNewArrivalQuery;
    }

    static String getPromoSaleSearchQuery(GadgetsLandingFragment fragment) {
        return fragment.mPromoSaleQuery;
    }

    static List<OCCProduct> combineThankfulTopTenProducts(GadgetsLandingFragment fragment, List<OCCProduct> products, List<AdvertisingProduct> adProducts) {
        // Merges advertised products into the search results in place.
        return fragment.insertAdProduct(products, adProducts);
    }

    static void openProductMore(GadgetsLandingFragment fragment, String query, String title) {
        fragment.excuteSearchQuery(query, title);
    }

    static void openPiProduct(GadgetsLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    static void showMinAndMatch(GadgetsLandingFragment fragment, String promotionId) {
        fragment.excuteSearchPromotion(promotionId);
    }

    static void retryLanding(GadgetsLandingFragment fragment) {
        // Retry from the maintenance page re-runs initialData, reusing the callers from setupApi.
        fragment.initialData();
    }

    static boolean isHeroShowActive(GadgetsLandingFragment fragment) {
        // Checks only that the hero show view exists, not whether anything is playing.
        return fragment.isHeroShowViewNotNull();
    }

    static HotCategoryOnScrollListener getAllPromotionOnScrollListener(GadgetsLandingFragment fragment) {
        return fragment.mAllPromotionOnScrollListener;
    }

    static HKTVTextView getBackToTop(GadgetsLandingFragment fragment) {
        return fragment.mBackToTop;
    }

    static String getBreadNavSelectedCateCode(GadgetsLandingFragment fragment) {
        return fragment.mBreadNavSelectedCateCode;
    }

    static ContentMenuBar2018 getContentMenuBar2018(GadgetsLandingFragment fragment) {
        return fragment.mContentMenuBar2018;
    }

    static DefaultShowProductHandler getDefaultShowProductHandler(GadgetsLandingFragment fragment) {
        return fragment.mDefaultShowProductHandler;
    }

    static DefaultShowPromotionHandler getDefaultShowPromotionHandler(GadgetsLandingFragment fragment) {
        return fragment.mDefaultShowPromotionHandler;
    }

    static boolean getFamousBrandShow(GadgetsLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static FlashSaleRepository getFlashSaleRepository(GadgetsLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static Observer getFlashSaleRevampDataObserver(GadgetsLandingFragment fragment) {
        return fragment.flashSaleRevampDataObserver;
    }

    static Observer getFlashSaleRevampErrorObserver(GadgetsLandingFragment fragment) {
        return fragment.flashSaleRevampErrorObserver;
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(GadgetsLandingFragment fragment) {
        return fragment.mFlashSaleRevampViewModel;
    }

    static GetGadgetSkuPromotionListCaller getGadgetSkuPromotionListCaller(GadgetsLandingFragment fragment) {
        return fragment.mGetGadgetSkuPromotionListCaller;
    }

    static GadgetsBreadNavView getGadgetsBreadNavStickyOverlayView(GadgetsLandingFragment fragment) {
        return fragment.mGadgetsBreadNavStickyOverlayView;
    }

    static GadgetsLandingAdapter getGadgetsLandingAdapter(GadgetsLandingFragment fragment) {
        return fragment.mGadgetsLandingAdapter;
    }

    static GetGadgetsLandingCaller getGadgetsLandingCaller(GadgetsLandingFragment fragment) {
        return fragment.mGetGadgetsLandingCaller;
    }

    static GadgetsLandingData getGadgetsLandingData(GadgetsLandingFragment fragment) {
        return fragment.mGadgetsLandingData;
    }

    static HeroShowViewModel getHeroShowViewModel(GadgetsLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(GadgetsLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(GadgetsLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static LiveShowViewModel getLiveShowViewModel(GadgetsLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static boolean isAllPromotionShow(GadgetsLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean isBestDealShow(GadgetsLandingFragment fragment) {
        return fragment.mBestDealShow;
    }

    static boolean isBlogContentShow(GadgetsLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static boolean isCountdownViewShow(GadgetsLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static boolean isFlashSaleViewShow(GadgetsLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static boolean isHeaderAdvancePromotionBoxShow(GadgetsLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static boolean isKeepToHeroShowAPI(GadgetsLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static boolean isMechanicBannerShow(GadgetsLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static boolean isMechanicDividerShow(GadgetsLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static boolean isO2OBannerShow(GadgetsLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean isRecommendBrandShow(GadgetsLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static boolean isReviewShow(GadgetsLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static boolean isStoreOfTheDayShow(GadgetsLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static boolean isWasMiniHeroShowClosedByUser(GadgetsLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void setBestDealShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mBestDealShow = value;
    }

    static void setBlogContentShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mBlogContentShow = value;
    }

    static void setCalling(GadgetsLandingFragment fragment, boolean value) {
        fragment.mCalling = value;
    }

    static void setFamousBrandShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mFamousBrandShow = value;
    }

    static void setGadgetsLandingData(GadgetsLandingFragment fragment, GadgetsLandingData value) {
        fragment.mGadgetsLandingData = value;
    }

    static void setHotCategoryShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mHotCategoryShow = value;
    }

    static void setIsCountdownViewShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mIsCountdownViewShow = value;
    }

    static void setIsFlashSaleViewShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mIsFlashSaleViewShow = value;
    }

    static void setIsHeaderAdvancePromotionBoxShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mIsHeaderAdvancePromotionBoxShow = value;
    }

    static void setLazyLoadSkuPromotionCurrentIndex(GadgetsLandingFragment fragment, int value) {
        fragment.mLazyLoadSkuPromotionCurrentIndex = value;
    }

    static void setLazyLoadSkuPromotionEnded(GadgetsLandingFragment fragment, boolean value) {
        fragment.mLazyLoadSkuPromotionEnded = value;
    }

    static void setMechanicBannerShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mIsMechanicBannerShow = value;
    }

    static void setMechanicDividerShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mMechanicDividerShow = value;
    }

    static void setMerchanicViewShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mIsMerchanicViewShow = value;
    }

    static void setO2OBannerShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mO2ObannerShow = value;
    }

    static void setO2oBannerShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mO2ObannerShow = value;
    }

    static void setRecommendBrandShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mRecommendBrandShow = value;
    }

    static void setReviewShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mIsReviewShow = value;
    }

    static void setStickyReady(GadgetsLandingFragment fragment, boolean value) {
        fragment.mStickyReady = value;
    }

    static void setStoreOfTheDayShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mIsStoreOfTheDayShow = value;
    }

    static void setSwitchingZoneTab(GadgetsLandingFragment fragment, boolean value) {
        fragment.mSwitchingZoneTab = value;
    }

    static void setThankfulTopTenShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mThankfulTopTenShow = value;
    }

    static void showHybrisError(GadgetsLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }
    /**
     * One-shot flag for the mechanics review impression, set by the section detector.
     */
    private boolean mMechanicReviewShow;

    static boolean isMechanicReviewShow(GadgetsLandingFragment fragment) {
        return fragment.mMechanicReviewShow;
    }

    static void setMechanicReviewShow(GadgetsLandingFragment fragment, boolean value) {
        fragment.mMechanicReviewShow = value;
    }
    static GadgetsLandingAdapter getLandingAdapter(GadgetsLandingFragment fragment) {
        return fragment.mGadgetsLandingAdapter;
    }

    static GadgetsLandingData getLandingData(GadgetsLandingFragment fragment) {
        return fragment.mGadgetsLandingData;
    }

    static LinearLayoutManager getLayoutManager(GadgetsLandingFragment fragment) {
        return fragment.mMainRecyclerViewLayoutManager;
    }

    static LandingRecyclerView getRecyclerView(GadgetsLandingFragment fragment) {
        return fragment.mMainRecyclerView;
    }
    static GadgetsBreadNavView getBreadNavView(GadgetsLandingFragment fragment) {
        return fragment.mGadgetsBreadNavStickyOverlayView;
    }

    static GadgetsLandingHeaderView getHeaderView(GadgetsLandingFragment fragment) {
        // Returns the header cached in onResume, so it can be null earlier even when the adapter
        // already has a header.
        return fragment.mLandingHeader;
    }

    static SearchProductCaller getSearchProductCaller(GadgetsLandingFragment fragment) {
        return fragment.mSearchProductThankfulTop10Caller;
    }
    static boolean isHeroShowViewReady(GadgetsLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean isViewOnWindow(GadgetsLandingFragment fragment, View arg0) {
        // Exposes the private viewport check to the anonymous listeners.
        return fragment.isViewOnWindow(arg0);
    }

    static void openProduct(GadgetsLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void openPromotion(GadgetsLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }
    static RecyclerView getMainRecyclerView(GadgetsLandingFragment fragment) {
        return fragment.getMainRecyclerView();
    }
}
