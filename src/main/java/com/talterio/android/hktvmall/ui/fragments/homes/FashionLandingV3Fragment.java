/*
 * Shows the fashion zone landing page: a recycler list whose adapter and header views are filled
 * from many server calls, with taps sent to deeplinks, product pages or search results and tracked
 * through GA, ecommerce and Kafka events. Each caller reports to onSuccess or onFailure, which
 * hand the shared Bundle to the matching parser, and the parser callbacks store responses in
 * fields and push them into the adapter. The landing call and the personalised banner call must
 * both settle before updateDefaultMainCats picks a main category; that category's slots, category
 * landing and editor picks then load, and the category landing chains the sale and new arrival
 * searches. Mix-and-match pages and then SKU promotion pages load one at a time under the mCalling
 * flag as the list asks for more, and their indices survive state saving. Live show card sliders
 * and the hero show follow view-model observers, scroll position and app events, while scroll
 * listeners ping each header section's impression once.
 */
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
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingProductBriefAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewV2Adapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import java.util.Map;
import java.util.stream.Collectors;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.LiveShowView;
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
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FashionSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import java.util.Collections;
import java.util.Random;
import androidx.recyclerview.widget.RecyclerView;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import resources.ViewIds;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBrandStylePromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.google.android.gms.tagmanager.DataLayer;
/**
 * <h1> fashion landing fragment </h1>
 */
public class FashionLandingV3Fragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        FashionLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    /**
     * Bundle keys for the lazy-load page indices and ended flags. storeState writes them and
     * restoreState reads them, both using the same literal letters rather than these constants, so
     * the letters and the constants must stay identical or restored paging will start from the
     * wrong page.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    /**
     * Argument key read in onViewCreated. A value equal to "true", ignoring case, stops the
     * fashion promo deeplink from opening when the view is created; any other value, a missing key
     * or missing arguments lets it open.
     */
    public static final String EXTRA_BUNDLE_SKIP_PROMO_STRING = "skipPromo";
    /**
     * Returned by getGAScreenName and used for the maintenance-page GA ping, the countdown and
     * live data header updates, Marketing Cloud page tracking and the "you may also like" list
     * name. The lower-case name from getNewGaScreenName is the one passed to the GTM event
     * builders.
     */
    private static final String GA_SCREENNAME = "Fashion";
    /**
     * Page cap for mix-and-match promotions. The success callback compares the current index with
     * min(totalNumOfPromotion, 12) - 1, so a total of 30 stops after index 11, twelve pages in
     * all, and a total of 5 stops after index 4.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * New arrival request size: queryNewArrival asks for offset 0 and 24 items.
     */
    private static final int NEW_ARRIVAL_SIZE = 24;
    /**
     * Promotion sale request size: the category landing callback asks for offset 0 and 24 items
     * whenever the response carries a sale query.
     */
    private static final int PROMO_SALE_SIZE = 24;
    /**
     * Editor pick review request size; fetchMainCate asks for offset 0 with a limit of 10.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Page cap for SKU promotions. The success callback ends paging once the index reaches
     * min(totalNumOfPromotion, 100) - 1, so a total of 250 stops after index 99 and a total of 3
     * stops after index 2.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final String TAG = "FashionLandingV3Fragment";
    /**
     * Thankful top ten size: the landing callback searches the promotedTop10 click-through url
     * with offset 0 and 10 items.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    /**
     * Card slider callbacks built in initialData. The deeplink live show observer also calls its
     * click, start and stop methods directly, in that order, to replay a selection made through a
     * deeplink.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    /**
     * Kept in a field as well as given to the adapter, so clickPromoHeaderBanner can send a click
     * that comes back from the enlarged-image activity through the same deeplink and GA path as a
     * direct slider tap.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;
    private HKTVTextView mBackToTop;
    /**
     * Selected main category code. Only setCategoryCode writes it, which also pushes it to the
     * adapter and the sticky overlay; every GA tab name, ecommerce list name and "see all" screen
     * name in this class is derived from it at click time.
     */
    private String mBreadNavSelectedCateCode;
    /**
     * Slide animation of the sticky breadcrumb overlay currently running, if any. Each new slide
     * cancels it first so two animators never write translationY at the same time.
     */
    private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;
    /**
     * Shared store for every caller and parser: each caller is built with it, and onSuccess asks
     * the matching parser to parseLast from it. When there is saved state it is that Bundle, so
     * restoreState can parse stored responses back instead of fetching them again.
     */
    private Bundle mBundle;
    private ContentMenuBar2018 mContentMenuBar2018;
    private Context mContext;
    private DefaultShowProductHandler mDefaultShowProductHandler;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    /**
     * Preselected category from the landing response, the last choice in updateDefaultMainCats
     * when neither the current selection nor the personalised code names a main category; it is
     * not checked against the category list.
     */
    private String mFallbackCategoryCode;
    /**
     * Becomes true only when a landing response with at least one main category arrives; until
     * then updateDefaultMainCats does nothing.
     */
    private boolean mFallbackReady;
    /**
     * Sticky copy of the breadcrumb row drawn over the list. The main-section scroll listener
     * shows it only while the first visible row lies between the bread nav row and the hard-coded
     * banner row, and the zone switcher slides it to sit below the opened zone layout.
     */
    private FashionBreadNavView mFashionBreadNavStickyOverlayView;
    /**
     * Landing response: the main category list that isCategoryCode checks and the bread nav click
     * indexes, plus the top ten, mechanic divider, reviews and O2O banner used for impressions.
     */
    private FashionLandingV2 mFashionLandingV2;
    private FashionLandingV3Adapter mFashionLandingV3Adapter;
    /**
     * Category landing for the selected category. The top pick, promotion banner, brand, style and
     * blog click handlers read it and return quietly while it is still null.
     */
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
    /**
     * True when onViewCreated received saved state; onCreateDelayed then calls restoreState
     * instead of initialData.
     */
    private boolean mHasSavedState;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    /**
     * Created the first time the popular brand row scrolls into view and attached to that row's
     * own horizontal list; onDestroyView detaches it again.
     */
    private LandingBrandOnScrollListener mHotBrandOnScrollListener;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    /**
     * Impression listener for the header views listed by getGaImpressionViewList; the campaign
     * banner helper also marks its banner visible through it once the banner loads.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    /**
     * Header view cached in onResume. refreshLiveShowCardSlider and openLiveHubForDeeplink read it
     * and do nothing while it is null.
     */
    private FashionLandingHeaderView mLandingHeader;
    private LiveShowViewModel mLiveShowViewModel;
    private LandingRecyclerView mMainRecyclerView;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    private SearchProductCaller mNewArrivalCaller;
    private SearchProductParser mNewArrivalParser;
    /**
     * New arrival query from the category landing response, used for the new arrival fetch and for
     * that section's "see all" search.
     */
    private String mNewArrivalQuery;
    /**
     * Code of the first item of the personalised banner named "subcat-seq". It is reset to null
     * before each banner response is parsed and on banner failure, so a response without that
     * banner leaves no personalised choice.
     */
    private String mPiDefaultCategoryCode;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    /**
     * Set once the personalised banner call has succeeded or failed, whichever comes first;
     * together with mFallbackReady it gates updateDefaultMainCats.
     */
    private boolean mPiReady;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private SearchProductCaller mPromoSaleCaller;
    private SearchProductParser mPromoSaleParser;
    /**
     * Sale query from the category landing response; when present it is fetched before the new
     * arrivals, and it also backs the sale "see all" search.
     */
    private String mPromoSaleQuery;
    private LandingBrandOnScrollListener mRecommendedBrandOnScrollListener;
    /**
     * One-second timer started in onWillHide whose finish removes this fragment as zone switcher
     * listener. setContentMenu and onResume cancel it, so coming back within that second keeps the
     * listener attached.
     */
    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    /**
     * Live hub deeplink target waiting to be applied; openLiveHubForDeeplink uses it once and then
     * clears it.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;
    /**
     * Callers whose failures count toward the full-page error. initialData clears it and registers
     * five; missingAllData removes a caller and returns true once the list is empty.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    /**
     * Promotion slots of the selected category, replaced by every slot response; the slot click
     * handler indexes it by adapter position.
     */
    private List<FashionPromotionSlot> mPromoSlots = new ArrayList<>();
    /**
     * Single in-flight flag for lazy paging. requireLazyLoadData returns at once while it is true
     * and sets it before fetching; the promotion callbacks clear it. terminalLazyLoad sets it and
     * leaves it set, and only the retry in showHybrisErrorMessage clears it again.
     */
    private boolean mCalling = false;
    /**
     * Last requested mix-and-match page. It starts at -1 because requireLazyLoadData increments
     * before fetching, making the first request page 0; the retry resets it to -1 for the same
     * reason.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Last requested SKU promotion page, counted the same way as the mix-and-match index and only
     * advanced after mix-and-match paging has ended.
     */
    private int mLazyLoadSkuPromotionCurrentIndex = -1;
    /**
     * Once true, requireLazyLoadData moves on to SKU promotions. It is set when the last
     * mix-and-match page arrives or a mix-and-match request fails.
     */
    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    /**
     * Once true as well as the mix-and-match flag, requireLazyLoadData stops paging and calls
     * terminalLazyLoad.
     */
    private boolean mLazyLoadSkuPromotionEnded = false;
    /**
     * True when onWillShow found a receiver for APP_SHOW_ADD_ORDER and broadcast the add-order and
     * sticky-button events itself; onCreateDelayed then skips sending the same two events again.
     */
    private boolean actionInOnWillShow = false;
    /**
     * Per-section impression flags. Most are set by the GA scroll listener after it pings a
     * section, and landing update callbacks set some early when the header left that section
     * unfilled. The listener detaches once the fifteen flags it checks are all true;
     * mIsNewArrivalShow, mIsSkuPromotionShow and mIsFlashSaleViewShow are not among them.
     */
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsNewArrivalShow = false;
    private boolean mIsSkuPromotionShow = false;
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
     * Slider items already pinged for impression. The advance promotion box, the message banner
     * slider and the personalised banner share this list and test it with contains, so each item
     * is pinged at most once for the life of this fragment instance.
     */
    private ArrayList<MallSliderAdapter.Data> mPingedSliderData = new ArrayList<>();
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    /**
     * Set true when the adapter is built and when onWillShow resumes the card slider players;
     * onWillHide and onTopmost set it false.
     */
    private boolean isShowVideoCardSlider = false;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. The live show list observer and the
     * volume key handler only act on the hero show while it is set.
     */
    private boolean isKeepToHeroShowAPI = false;

    // Slides the sticky breadcrumb overlay up out of view, cancelling any running slide first.
    private void collapseBreadNavStickyOverlay(ObjectAnimatorCompleteListener listener) {
        // Cancelling first matters: a collapse that starts mid-expand would otherwise leave both
        // animators writing translationY, and the new slide reads the current offset as its start.
        Animator animator = this.mBreadNavStickyOverlayViewObjectAnimator;
        if (animator != null) {
            animator.cancel();
        }
        FashionBreadNavView fashionBreadNavView = this.mFashionBreadNavStickyOverlayView;
        // Slides from the current offset to minus the overlay height with duration 100, so a 48 px
        // overlay resting at 0 ends at -48, fully above its own top edge.
        this.mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(fashionBreadNavView, 100, fashionBreadNavView.getTranslationY(), -this.mFashionBreadNavStickyOverlayView.getHeight(), listener);
        this.mBreadNavStickyOverlayViewObjectAnimator.start();
    }

    /**
     * Builds the main adapter and wires every click, GA and lazy-load hook to fragment state. It
     * reads mFashionBreadNavStickyOverlayView and mMainRecyclerView, so onCreateView must find
     * those views first. The handlers read fragment fields when a tap happens, not when they are
     * built, so responses that arrive later are seen without rewiring.
     */
    private FashionLandingV3Adapter createAndSetupMainRecyclerAdapter(Context context) {

        final FashionLandingV3Adapter adapter = new FashionLandingV3Adapter(context, getNewGaScreenName(), getCurrentZoneId());

        isShowVideoCardSlider = true;

        // This fragment answers the header's own events, such as mechanic banner, store of the
        // day, live data and mall slider taps, through the listener methods further down.
        adapter.setLandingHeaderListener(this);

        adapter.setRequestGaPingListener(this);

        // One listener serves both the in-list breadcrumb and its sticky overlay, so a tap on
        // either changes category the same way. Position indexes mFashionLandingV2.mainCats, and
        // an out-of-range position is caught and only logged.
        RecyclerOnItemClickListener breadNavClickListener = new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                try {
                    String newCageCode = mFashionLandingV2.mainCats.get(position).mainCatCode;
                    // The category code has to be stored before the fetch. The fetch and the GA
                    // label both read the selected code back through mBreadNavSelectedCateCode,
                    // not from newCageCode.
                    setCategoryCode(newCageCode);

                    // Loads the slots, category landing and editor picks for the new code; the
                    // category landing response in turn starts the sale and new arrival searches.
                    fetchMainCate(mBreadNavSelectedCateCode);

                    // Clears the adapter's GA flags so sections redrawn for the new category ping
                    // their impressions again.
                    adapter.resetAllGAFlag();

                    String gaLabel = getTabName(mBreadNavSelectedCateCode);
                    GTMUtils.gaEventBuilder("promotion_slot")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(gaLabel, "undefined_tab_name"))
                            .ping(getActivity());

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.w(TAG, e.toString());
                }
            }
        };

        adapter.setBreadNavOnItemClickListener(breadNavClickListener);

        mFashionBreadNavStickyOverlayView.setOnItemClickListener(breadNavClickListener);

        // A slot tap opens the slot's click-through deeplink with external browsers allowed, then
        // sends a GA event and an ecommerce promotion click carrying the slot position.
        adapter.setPromoSlotOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                Activity activity = getActivity();
                // Gate used before most navigations in this class: the tap is dropped when the
                // click event detector returns false.
                if (activity == null || HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                try {
                    // The slot is read by adapter position; a stale position after the slots were
                    // replaced lands in the catch below instead of crashing.
                    NameImageComponent componentData = (NameImageComponent) mPromoSlots.get(position);

                    String deepLink = componentData.clickThroughUrl;
                    DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Label parts are tab name, alt text, url and a mabs marker: an empty
                    // mMabsRefId gives "mabs_false", otherwise "mabs_" plus the id, and "NA" or
                    // "undefined_tab_name" replace empty text.
                    GTMUtils.gaEventBuilder("promotion_slot_details")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(
                                    getTabName(mBreadNavSelectedCateCode),
                                    "undefined_tab_name"),
                                    StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(componentData.mMabsRefId) ?
                                            "mabs_false" :
                                            "mabs_" + componentData.mMabsRefId
                            )
                            .ping(getActivity());

                    // The promotion name prefers the mabs id, then the alt text, then
                    // "mabs_false"; the creative slot is the position written as a string.
                    GTMUtils.ecommPromoEventBuilder(
                            GTMUtils.PromoAction.CLICK,
                            "promotion_slot_" + getTabName(mBreadNavSelectedCateCode))
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        });

        // New arrival product taps run the show-product handler, then ping GA with a label such as
        // "New_In_3" for position 3 and a product id made of the primary category code and product
        // id joined by an underscore.
        adapter.setNewArrivalOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {

                // The handler is created in onCreateView; the null check covers a tap arriving
                // before that.
                if (mDefaultShowProductHandler != null) {
                    mDefaultShowProductHandler.setArgument(product).run();
                }
                String gaEventLabel = "New_In_" + position;
                String gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), getCurrentGATabName(), gaEventLabel, gaEventProdId, 0L);
            }

            // Promotion taps always run the promotion handler first, then either track or navigate
            // depending on the promotion kind.
            @Override
            public void onPromotionClick(OCCProduct product, int position) {

                if (mDefaultShowPromotionHandler != null) {
                    mDefaultShowPromotionHandler.setArgument(product).run();
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String gaEventLabel = null;
                // A threshold promotion with a code is only tracked, so position 2 with code X
                // gives "New_In_2_X". Without that code but with a bulky purchase promotion the
                // product detail page opens instead; with neither, only the handler ran.
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    gaEventLabel = String.format("New_In_%d_%s", position, product.getThresholdPromotion().code);
                    String gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                    GTMUtils.pingEvent(activity, getCurrentGATabName(), gaEventLabel, gaEventProdId, 0L);
                }
                else if (product.getBulkyPurchasePromotion() != null) {
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    fragment.setProductId(product.getId());

                    FragmentUtils.transaction(
                            activity.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right
                    );
                }
            }
        });

        // Opens a search on mNewArrivalQuery as a link query and pings GA under "Fashion_" plus
        // the selected category's name.
        adapter.setNewArrivalShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.searchQuery(mNewArrivalQuery, OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right
                );

                String screenName = "Fashion_" + GAUtils.getFashionCategoryName(mBreadNavSelectedCateCode);
                GTMUtils.pingEvent(getActivity(), screenName, "NewArrivals_Product_All", "", 0L);
            }
        });

        // Sale products are handled exactly like new arrivals, with labels starting "Sale_"
        // instead of "New_In_".
        adapter.setPromoSaleOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {

                if (mDefaultShowProductHandler != null) {
                    mDefaultShowProductHandler.setArgument(product).run();
                }
                String gaEventLabel = "Sale_" + position;
                String gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), getCurrentGATabName(), gaEventLabel, gaEventProdId, 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {

                if (mDefaultShowPromotionHandler != null) {
                    mDefaultShowPromotionHandler.setArgument(product).run();
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String gaEventLabel;
                String gaEventProdId;
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    gaEventLabel = String.format("Sale_%d_%s", position, product.getThresholdPromotion().code);
                    gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                    GTMUtils.pingEvent(getActivity(), getCurrentGATabName(), gaEventLabel, gaEventProdId, 0L);
                }
                else if (product.getBulkyPurchasePromotion() != null) {
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    fragment.setProductId(product.getId());

                    FragmentUtils.transaction(
                            activity.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right
                    );
                }
            }
        });
        // Same flow as the new arrival "see all" button, searching mPromoSaleQuery and pinging
        // "PromoSale_Product_All".
        adapter.setPromoSaleShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.searchQuery(mPromoSaleQuery, OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                String screenName = "Fashion_" + GAUtils.getFashionCategoryName(mBreadNavSelectedCateCode);
                GTMUtils.pingEvent(getActivity(), screenName, "PromoSale_Product_All", "", 0L);
            }
        });

        // Top pick taps open the pick's deeplink and send a GA event and an ecommerce promotion
        // click under "top_picks_" plus the tab name.
        adapter.setTopPickOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                // Returns quietly before the category landing has arrived or when it has no top
                // picks, so taps during loading do nothing.
                if (activity == null || mFashionMainCategoryV2 == null ||
                        CollectionUtils.isNullOrEmpty(mFashionMainCategoryV2.topPicks)) {
                    return;
                }

                try {

                    NameImageComponent componentData = mFashionMainCategoryV2.topPicks.get(position);

                    String deepLink = componentData.clickThroughUrl;
                    DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Computed once and used for both the GA label, where an empty name becomes
                    // "NA", and the ecommerce list name.
                    String tabName = getTabName(mBreadNavSelectedCateCode
                    );

                    GTMUtils.gaEventBuilder("top_picks")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(
                                            tabName,
                                            "NA"
                                    ),
                                    StringUtils.getFirstNonEmptyString(
                                            componentData.clickThroughUrl,
                                            "NA"
                                    )
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(
                            GTMUtils.PromoAction.CLICK,
                            "top_picks_" + tabName
                    )
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        });

        // Bottom promotion banners open their deeplink and ping GA under the common fashion zone
        // category with "Promotion_Bottom" and the raw click-through url.
        adapter.setPromoBannerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || mFashionMainCategoryV2 == null ||
                        CollectionUtils.isNullOrEmpty(mFashionMainCategoryV2.promotions)) {
                    return;
                }

                try {
                    NameImageComponent componentData = mFashionMainCategoryV2.promotions.get(position);

                    String deepLink = componentData.clickThroughUrl;
                    DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_FASHION, "Promotion_Bottom", componentData.clickThroughUrl, 0L);

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        });

        // Review section: a product tap opens its detail page, a review tap opens a review page at
        // that review, and both send GA events with tab, category, product id and mabs marker.
        adapter.setCommonReviewListener(new LandingCommonReviewV2Adapter.CommonReviewListener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                productDetailFragment.setProductId(product.getId());
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        productDetailFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                String gaLabel = getTabName(mBreadNavSelectedCateCode);
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                                        "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview reviewResult, int position) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                // The host config decides between the street review wall and the comprehensive
                // review page; either starts at the tapped review's pk.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {

                    CommunityReviewFragment communityReviewFragment = new CommunityReviewFragment();
                    communityReviewFragment.setInitialReviewPK(reviewResult.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            communityReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
                else {
                    ComprehensiveReviewFragment comprehensiveReviewFragment = new ComprehensiveReviewFragment();
                    comprehensiveReviewFragment.setInitialReviewPK(reviewResult.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            comprehensiveReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                String gaLabel = getTabName(mBreadNavSelectedCateCode);
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                                        "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.ProductClick,
                        "comment_" + getTabName(mBreadNavSelectedCateCode)

                )
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // Kafka select-item event with quantity 1 and a list name such as
                // "fashion_comment_" plus the tab name.
                KafkaUtils.pingSelectItem(
                        getActivity(),
                        product,
                        position,
                        "",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "comment", getTabName(mBreadNavSelectedCateCode))
                );
            }
        });

        // Opens the same review page choice as a review tap, but without an initial review, and
        // pings "comment_see_all".
        adapter.setReviewShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                HKTVInternetFragment fragment;

                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                }
                else {
                    fragment = new ComprehensiveReviewFragment();
                }
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right
                );

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .ping(getActivity());
            }
        });

        // Popular brand taps look up famousBrands by position; a bad position or an empty deeplink
        // ends the tap before any navigation or tracking.
        adapter.setHotBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || mFashionMainCategoryV2 == null ||
                        CollectionUtils.isNullOrEmpty(mFashionMainCategoryV2.famousBrands)) {
                    return;
                }

                ImageComponent componentData;
                try {
                    componentData = mFashionMainCategoryV2.famousBrands.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(TAG, e.toString());
                    return;
                }

                String deepLink = componentData.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(deepLink)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaEventLabel = getTabName(mBreadNavSelectedCateCode);
                GTMUtils.gaEventBuilder("popular_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaEventLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.isNullOrEmpty(componentData.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + componentData.mMabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(
                        GTMUtils.PromoAction.CLICK,
                        "popular_brand_" + getTabName(mBreadNavSelectedCateCode)
                )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });

        // Recommended brands mirror the popular brand flow, reading recommendBrands and tracking
        // under "recommended_brand".
        adapter.setRecommendBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || mFashionMainCategoryV2 == null ||
                        CollectionUtils.isNullOrEmpty(mFashionMainCategoryV2.recommendBrands)) {
                    return;
                }

                ImageComponent componentData;
                try {
                    componentData = mFashionMainCategoryV2.recommendBrands.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(TAG, e.toString());
                    return;
                }

                String deepLink = componentData.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(deepLink)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaEventLabel = getTabName(mBreadNavSelectedCateCode);
                GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaEventLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.isNullOrEmpty(componentData.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + componentData.mMabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(
                        GTMUtils.PromoAction.CLICK,
                        "recommended_brand_" + getTabName(mBreadNavSelectedCateCode)
                )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });

        // Style promotion taps read stylePromoBanners by position and track under
        // "style_promotion"; a bad position ends the tap after logging.
        adapter.setStylePromoOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || mFashionMainCategoryV2 == null ||
                        CollectionUtils.isNullOrEmpty(mFashionMainCategoryV2.stylePromoBanners)) {
                    return;
                }

                NameImageComponent componentData;

                try {
                    componentData = mFashionMainCategoryV2.stylePromoBanners.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(TAG, e.toString());
                    return;
                }

                String deepLink = componentData.clickThroughUrl;
                DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaEventLabel = getTabName(mBreadNavSelectedCateCode);
                GTMUtils.gaEventBuilder("style_promotion")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaEventLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(componentData.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + componentData.mMabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(
                        GTMUtils.PromoAction.CLICK,
                        "style_promotion_" + getTabName(mBreadNavSelectedCateCode)
                )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });

        // The blog tap needs the category landing, its blog entry and a non-empty click-through
        // url; it then opens the url and pings GA with the current tab name and "Blog".
        adapter.setPromoBlogOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || mFashionMainCategoryV2 == null ||
                        mFashionMainCategoryV2.blog == null ||
                        TextUtils.isEmpty(((ImageComponent) mFashionMainCategoryV2.blog).clickThroughUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(((ImageComponent) mFashionMainCategoryV2.blog).clickThroughUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaLabel = getCurrentGATabName();
                GTMUtils.pingEvent(activity, gaLabel, "Blog", ((ImageComponent) mFashionMainCategoryV2.blog).clickThroughUrl, 0L);
            }
        });

        // Shared landing sections: product taps open product detail, url taps go through
        // gotoUrlPromotion, and promotion taps through the promotion handler.
        adapter.setLandingCommonAdapterListener(new LandingCommonAdapter.Listener() {

            @Override
            public void onProductClick(OCCProduct product) {
                gotoProduct(product.getId());
            }

            @Override
            public void urlClicked(PiProduct product) {
                gotoUrlPromotion(product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                gotoPromotion(product);
            }

            // Sends GA, ecommerce AddProduct and Kafka add-to-cart events, all under the name
            // "fashion_sku_promotion_box" built from the screen name.
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {

                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                                        "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

                String primaryName = StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box");
                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.AddProduct,
                        primaryName
                )
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(
                        getActivity(),
                        product,
                        position,
                        "",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box")
                );
            }

            // Opens search results with the reference code as query and the see-all deeplink as
            // link, tagged with the category directory SKU referrer.
            @Override
            public void onProductMoreClick(String referenceCode, String primaryCatCode, String seeAllDeeplinkUrl) {
                excuteSearchQuery(referenceCode, seeAllDeeplinkUrl);
            }

            // Opens a promotion search for the given code through excuteSearchPromotion.
            @Override
            public void onMinAndMatchClick(String mainCatCode) {
                excuteSearchPromotion(mainCatCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String btnName, String deeplinkUrl) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(deeplinkUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

            }

            // Marketing labels in the SKU promotion box are only tracked here; nothing is opened.
            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail marketingLabel) {
                if (marketingLabel == null || getActivity() == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(marketingLabel.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        });

        // All-promotion taps pass the click detector and open the deeplink with external browsers
        // allowed; no tracking happens here.
        adapter.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionId, final String deepLinkUrl) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(deepLinkUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // The assignment stores the listener in mAdvancePromotionBoxListener while handing it to
        // the adapter, which lets clickPromoHeaderBanner call it later.
        adapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                if (data == null) {
                    return;
                }

                String deepLinkUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(deepLinkUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(deepLinkUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                // GA event first, then deliverSliderPromotionClickEvent with the same name, mabs
                // id and url plus the slider position.
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(deepLinkUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(),
                        getNewGaScreenName(),
                        position,
                        data.name,
                        data.mMabsRefId,
                        deepLinkUrl
                );
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {

                // Add-to-cart from the box is reported with custom dimension 57 set to
                // "recently_viewed_local" and with blank brand and name, and the same source goes
                // to Kafka.
                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.AddProduct,
                        "advanced_promotion_box"
                )
                        .addProduct(product, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(
                        getActivity(),
                        product,
                        position,
                        "recently_viewed_local",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box")
                );
            }

            // Starts the enlarge activity with request code 202; clickPromoHeaderBanner treats 202
            // as the advance promotion box when the user taps an enlarged image.
            @Override
            public void onSliderEnlargeImageClick(int currentZoneId, int position, ArrayList<String> listSource) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, listSource);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View view, final MallSliderAdapter.Data data, int position) {

                // Impressions count only while this fragment is topmost and the slider view is
                // visible in the list.
                if (!isOnTopmost() || !isViewOnWindow(view) || data == null) {
                    return;
                }

                // Items without a click-through url are never pinged nor recorded; recorded items
                // are skipped on later selections.
                if (!StringUtils.isNullOrEmpty(data.clickThroughUrl)
                        && !mPingedSliderData.contains(data)) {
                    mPingedSliderData.add(data);
                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                            getContext(),
                            getNewGaScreenName(),
                            data,
                            position
                    );
                }
            }
        });

        adapter.setRequestGaPingListener(this);

        // Marketing label taps in the advance promotion box pass the click detector, need a label
        // with a url and an activity, then open the url and ping GA.
        adapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail marketingLabel) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                if (marketingLabel == null || TextUtils.isEmpty(marketingLabel.getClickThroughUrl())) {
                    // Nothing to open without a deeplink url
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(marketingLabel.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        });

        // Message banner slider: taps open the banner's deeplink and send GA and ecommerce clicks;
        // selections ping an impression once per slide.
        adapter.setMBSliderListener(new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemClick(MessageBanner data, int position) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(data.getClickThroughUrl());
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String tag = data.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(data.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(tag) ? "mabs_false" : "mabs_" + tag
                        )
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "message_banner"
                        )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(tag, data.getImage().getAltText(), "mabs_false")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View view, MessageBanner data, MallSliderAdapter.Data slideData, int position) {
                // Deduplication uses the slide data while the ping reports the message banner, so
                // the same banner shown as two slides is pinged once per slide.
                if (!isOnTopmost() || !isViewOnWindow(view) || slideData == null) {
                    return;
                }

                if (!StringUtils.isNullOrEmpty(slideData.clickThroughUrl)
                        && !mPingedSliderData.contains(slideData)) {
                    mPingedSliderData.add(slideData);

                    pingMessageBannerEnhancedEcomTag(data);
                }
            }

            // Uses request code 202 as the advance promotion box does, so clickPromoHeaderBanner
            // handles returns from both the same way.
            @Override
            public void onSliderEnlargeImageClick(int currentZoneId, int position, ArrayList<String> listSource) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, listSource);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }
        });

        // The data observer watches the adapter and calls requireLazyLoadData when it asks for
        // more rows; the scroll listener in onCreateView is a second trigger, and mCalling keeps
        // the two from requesting twice.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRecyclerView, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));

        // Forwards affiliate rebate posts from the KOC recommendation view to the repository built
        // in setupApi.
        adapter.setKOCAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String customerToken, String url) {
                kocRecommendationsRepository.postKOCAffiliateRebate(customerToken, url);
            }
        });

        return adapter;
    }

    // Whether the show selected on the small screen player is the first hero show on the mid screen player
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        // Each step returns false on a missing link, so an absent view model, empty live data,
        // missing live show or empty hero EPG list all count as no match.
        if (mLiveShowViewModel == null) return false;
        if (mLiveShowViewModel.getSelectedLiveShowData() == null) return false;
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;
        if (mHeroShowViewModel == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData() == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) return false;

        final HeroShowEpgDto visibleShowEpgDto = mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0);
        final String showIdOnSmallScreenPlayer = mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId();
        final String showIdOnMidScreenPlayer = visibleShowEpgDto.getShowId();
        return StringUtils.equals(showIdOnSmallScreenPlayer, showIdOnMidScreenPlayer);
    }

    /**
     * Opens search results for a promotion code; without an activity nothing happens.
     */
    private void excuteSearchPromotion(String promotionCode) {
        Activity activity = getActivity();
        if (null == activity) return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionCode);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Opens search results for a link and query, marked with the category directory SKU referrer.
     */
    private void excuteSearchQuery(String query, String link) {
        Activity activity = getActivity();
        if (null == activity) return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Target offset is the zone layout height while the zone is open, otherwise 0. With the zone
     * open at 120 px and a 48 px overlay already at 120, the overlay is set to 72 and slides back
     * to 120; with the zone closed it slides from its current offset, such as -48, to 0.
     */
    private void expandBreadNavStickyOverlay(ObjectAnimatorCompleteListener listener) {
        if (mBreadNavStickyOverlayViewObjectAnimator != null) {
            mBreadNavStickyOverlayViewObjectAnimator.cancel();
        }
        int height = 0;
        if (mContentMenuBar2018 != null && mContentMenuBar2018.getZoneLayout() != null
                && mContentMenuBar2018.isZoneOpened()) {
            height = mContentMenuBar2018.getZoneLayout().getHeight();
            // Already resting below the opened zone: move it up first so it slides back in
            if (mFashionBreadNavStickyOverlayView.getTranslationY() == height) {
                mFashionBreadNavStickyOverlayView.setTranslationY(height - mFashionBreadNavStickyOverlayView.getHeight());
            }
        }
        mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mFashionBreadNavStickyOverlayView,
                100, mFashionBreadNavStickyOverlayView.getTranslationY(), height, listener);
        mBreadNavStickyOverlayViewObjectAnimator.start();
    }

    /**
     * Requests for a category go out in parallel; the editor pick call is made only when its host
     * config url is set, and is not tied to the category code.
     */
    private void fetchMainCate(String cateCode) {
        mGetFashionCategoryPromoSlotCaller.fetch(cateCode);
        mGetFashionCategoryLandingCaller.fetch(cateCode);

        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)){
            mEditorPickCaller.fetch("fashion", "", "", 0, 10);
        }
    }

    /**
     * Gives labels such as "Fashion_" plus the selected category's name.
     */
    private String getCurrentGATabName(){
        return getGATabName(mBreadNavSelectedCateCode);
    }

    private String getGATabName(String tabName){
        return "Fashion"+"_"+getTabName(tabName);
    }

    private String getTabName(String tabName){
        return GAUtils.getFashionCategoryName(tabName);
    }

    /**
     * Opens product detail for a SKU with the usual slide-in from the right.
     */
    private void gotoProduct(String sku){
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductId(sku);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Runs the promotion handler when it exists; before onCreateView the call does nothing.
     */
    private void gotoPromotion(OCCProduct product){
        if (mDefaultShowPromotionHandler != null){
            mDefaultShowPromotionHandler.setArgument(product).run();
        }
    }

    /**
     * Opens the product's promo link only when the click detector accepts, the product and its
     * link are present, and there is an activity.
     */
    private void gotoUrlPromotion(PiProduct product){
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                Activity activity = getActivity();
                if (null == activity) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    /**
     * Loads every section from scratch. It runs on first creation without saved state and again
     * from the error page's retry, so it must tolerate being called twice.
     */
    private void initialData() {
        // Removing observers first keeps a retry from stacking a second set of observers on the
        // same live data.
        removeLiveObservers();
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER && (mLandingCampaignBannerHelper!=null)) {
            mLandingCampaignBannerHelper.fetch("fashion");
        }

        // Rebuilt each time so callers from an earlier attempt do not linger; only these five can
        // lead to the full-page error through missingAllData.
        mPendingCallers.clear();
        registerPendingCaller(mGetFashionLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mPiGetLandingBannerCaller);
        registerPendingCaller(mGetFashionMixAndMatchPromotionCaller);
        registerPendingCaller(mGetFashionSkuPromotionCaller);

        // The landing is fetched without a category; category-specific calls wait for
        // updateDefaultMainCats once the landing and the personalised banner have both settled.
        mGetFashionLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("fashion");
        mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "fashion");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "fashion");

        // Every callback re-checks the adapter, header and card slider view because they can be
        // gone by the time a video event arrives.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {

            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto,
                                           int pingGAPosition) {

                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                if (!HKTVmall.getClickEventDetector()
                             .onEvent(null)) {
                    return;
                }

                // Closes the menu overlay, hands the chosen card to the content container and
                // removes any existing live show view before switching the view model to the new
                // show in full screen.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModelDto);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (mLiveShowViewModel != null) {
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(
                            liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto(),
                            LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN,
                            false,
                            false,
                            false
                    ));
                    // GA pings need a context; the live show switch above still happens without
                    // one.
                    if (getContext() != null) {
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .pingGAFullScreen(getContext());
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .pingEELiveClick(liveShowEpgCardSliderModelDto, pingGAPosition);
                    }
                }
                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto,
                                                 int pingGAPosition) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                if (liveShowEpgCardSliderModelDto == null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto() ==null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto()
                                                    .getLiveShowAppType()
                                                    ==
                                            null) {
                    return;
                }
                // The category comes from the current screen name rather than this fragment's
                // fixed name.
                String currentScreenName = GAUtils.getCurrentScreenName();
                String gaAction;
                // KOC VOD cards are tracked with their own GA action
                if (liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() ==
                        LiveShow.LiveShowAppType.KOC_VOD) {
                    gaAction = "vod_card_slider_start";
                } else {
                    gaAction = "live_show_card_slider_start";
                }
                GTMUtils.gaEventBuilder(gaAction)
                        .setCategoryId(currentScreenName)
                        .setLabelId(mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                       .getLscsView()
                                                       .getGaLabelId(liveShowEpgCardSliderModelDto))
                        .ping(getContext());
                // Starts the card's viewing interval timer; the stop callback below ends it.
                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .startViewingIntervalTimer(liveShowEpgCardSliderModelDto);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto,
                                                   int pingGAPosition) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                if (liveShowEpgCardSliderModelDto == null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto() ==null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto()
                                                    .getLiveShowAppType()
                                                    ==
                                            null) {
                    return;
                }

                String gaAction;
                String currentScreenName = GAUtils.getCurrentScreenName();
                // KOC VOD cards are tracked with their own GA action
                if (liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() ==
                        LiveShow.LiveShowAppType.KOC_VOD) {
                    gaAction = "vod_card_slider_stop";
                } else {
                    gaAction = "live_show_card_slider_stop";
                }
                GTMUtils.gaEventBuilder(gaAction)
                        .setCategoryId(currentScreenName)
                        .setLabelId(mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                       .getLscsView()
                                                       .getGaLabelId(liveShowEpgCardSliderModelDto))
                        .ping(getContext());
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView centerCropVideoView) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .setPreviewingPlayerView(centerCropVideoView);
            }
        };
        //recommendation
        // check current login status and state of token
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            // Zone recommendations are requested only for logged-in users with a token, keyed by
            // the mall user id. Failure still updates the header, passing a null list with the
            // same zone name.
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance()
                            .getOCCTokenPackage()
                            .getOCCMallUId()), "fashion", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onFailure(Exception e) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateZoneRecommendation(null, FashionLandingV3Fragment.this.getSafeString(R.string.zone_recommendation_zone_name_fashion), getNewGaScreenName());
                }
                }

                @Override
                public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataList) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateZoneRecommendation(zoneRecommSkuDataList, FashionLandingV3Fragment.this.getSafeString(R.string.zone_recommendation_zone_name_fashion), getNewGaScreenName());
                }
                }
            });
        }

        //hktv plus future deals
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(),
                new PlusFutureDealsRepository.FutureDealsCallback() {
                    @Override
                    public void onSuccess(FutureDealsVo readyProducts) {
                        // A null deal response hides the future deals view; a failure hides it and
                        // logs the message.
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView() == null) {
                            return;
                        }
                        PlusFutureDealsView view = mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView();
                        if (readyProducts == null) {
                            view.setVisibility(View.GONE);
                            return;
                        }
                        view.setProducts(readyProducts);
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView() == null) {
                            return;
                        }
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView()
                                .setVisibility(View.GONE);
                        LogUtils.e("PlusFutureDealsApi", e.getMessage());
                    }
                });

        // Flash sale promotions for this zone and user. On success with data the view gets the
        // screen name, products and repository before it becomes visible; null data or failure
        // hides it.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(),
                                           TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                                           LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.e("flashSaleApi", e.getMessage());
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getFlashSaleView() == null) {
                            return;
                        }
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getFlashSaleView()
                                .setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(PromotionVo promotionVo) {
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getFlashSaleView() == null) {
                            return;
                        }
                        FlashSaleView view = mFashionLandingV3Adapter.getFashionLandingHeaderView().getFlashSaleView();
                        if (promotionVo == null) {
                            view.setVisibility(View.GONE);
                            return;
                        }
                        view.setScreenName(getNewGaScreenName());
                        view.setProducts(promotionVo);
                        view.setRepo(mFlashSaleRepository);
                        view.setVisibility(View.VISIBLE);
                    }
                });

        //KOC recommendation
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {

            @Override
            public void OnShareClick(String ProductUrl, String SkuCode) {
                // Share opens in the menu overlay container, sliding in from the bottom.
                ShareFragment fragment = new ShareFragment();
                fragment.shareKOC(ProductUrl, SkuCode);

                FragmentUtils.transaction(FashionLandingV3Fragment.this.getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // KOC recommendations update the header on success; failure passes null data and header so
        // the header can update its state; a refresh request reloads its product list.
        kocRecommendationsRepository.getKOCRecommendations("fashion", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> zoneRecommSkuDataList, KOCRecommendationData.KOCRecommendationHeader recommSkuResponseData) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateKOCRecommendation(zoneRecommSkuDataList, getNewGaScreenName(), kocOnShareClickListener, recommSkuResponseData);
                }
            }

            @Override
            public void onRefreshProductList() {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().refreshKOCRecommendation();
            }

            @Override
            public void onFailure(Exception e) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateKOCRecommendation(null, getNewGaScreenName(), kocOnShareClickListener, null);
                }
            }
        });

        // Every observer below is bound to getContext() cast to LifecycleOwner, and is removed when
        // the view is destroyed or the data is loaded again. Several of them remove themselves
        // after the first useful value so they run only once.
        if (mLiveShowViewModel != null) {
            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (mFashionLandingV3Adapter == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    // A null list is ignored and the observer stays attached until a real list
                    // arrives.
                    if (liveShowList != null) {
                        List<LiveShow> liveShows = new ArrayList<>();
                        // leave the current hero show out of the card slider
                        if (mHeroShowViewModel != null && mHeroShowViewModel.getHeroShowLiveData() != null && mHeroShowViewModel.getHeroShowLiveData().getValue() != null
                        && !mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()
                        && !StringUtils.isNullOrEmpty(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId())) {
                            String hsId = mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId();
                            String deeplinkPostUuid = mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getPostUuid();
                            if (!StringUtils.isNullOrEmpty(deeplinkPostUuid)) {
                                // If the hero's first EPG entry has a post uuid, cards whose show
                                // id equals it, ignoring case, are dropped; otherwise cards
                                // matching the hero's show id are dropped. Cards with an empty
                                // show id are dropped on both paths but kept when there is no hero
                                // show.
                                liveShows = liveShowList.stream().filter(liveShow -> !(StringUtils.isNullOrEmpty(liveShow.getShowId()))).filter(liveShow -> !liveShow.getShowId().equalsIgnoreCase(deeplinkPostUuid)).collect(Collectors.toList());
                            } else {
                                liveShows = liveShowList.stream().filter(liveShow -> !(StringUtils.isNullOrEmpty(liveShow.getShowId()))).filter(liveShow -> !liveShow.getShowId().equalsIgnoreCase(hsId)).collect(Collectors.toList());
                            }
                        } else {
                            liveShows.addAll(liveShowList);
                        }
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .setupPlayer(liveShows, null);
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .setVideoCardSliderVisibility();
                        // Detaches after the first non-null list, so later emissions no longer
                        // rebuild the card slider.
                        mLiveShowViewModel.getLiveShowCardSliderList()
                                          .removeObserver(this);
                    }
                }
            });

            // The error value itself is not read; the observer falls back to whatever card list is
            // already cached, and detaches only after finding one.
            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    if (mFashionLandingV3Adapter == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    List<LiveShow> liveShows = new ArrayList<>();

                    if (mLiveShowViewModel.getLiveShowCardSliderList() == null) {
                        return;
                    }
                    if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    liveShows.addAll(mLiveShowViewModel.getLiveShowCardSliderList().getValue());
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getLscsView()
                                            .setupPlayer(liveShows, null);
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getLscsView()
                                            .setVideoCardSliderVisibility();
                    mLiveShowViewModel.getGetLiveShowListApiError()
                            .removeObserver(this);
                }
            });

            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // Shows a closable message when the deeplinked show cannot be matched, and
                    // detaches once the message has been shown.
                    if (Boolean.TRUE.equals(mLiveShowViewModel.cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close),
                                false, true, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MessageHUD.hide();
                                    }
                                });
                        mLiveShowViewModel.checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                   // Replays click, streaming start and streaming stop for the deeplinked card
                   // with its GA position, then detaches; without clickAction it waits for a later
                   // emission.
                   if (mLiveShowViewModel != null && mLiveShowViewModel.deeplinkLiveShow.getValue() != null && mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue() != null) {
                       if (clickAction != null) {
                           clickAction.onEpgLiveShowClick(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                           clickAction.onEpgLiveShowIsStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                           clickAction.onEpgLiveShowStopStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());

                           mLiveShowViewModel.deeplinkLiveShow().removeObserver(this);
                       }
                   }
                }
            });
            // Starts the EPG load whose results reach the observers registered above.
            mLiveShowViewModel.fetchLiveShoEpgList("fashion");
        }

        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {

            // This return leaves initialData, so on this path the live data fetch and the first
            // lazy-load request at the end of the method are not made.
            if (!isHeroShowViewNotNull()) {
                return;
            }
            // Captured by the hero show observer below to decide whether a hero show should
            // appear.
            LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                    .getHeroShowView()
                                    .setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {

                                        @Override
                                        public void onHideHeroShowView() {
                                            if (!isHeroShowViewNotNull()) {
                                                return;
                                            }
                                            stopHeroShowTimer();
                                        }
                                    });
            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Hero updates meant for another zone are ignored; mZoneId belongs to the base
                    // class.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // Waits for the live show list response so a streaming live show can win over
                    // the hero show.
                    if (mLiveShowViewModel == null || !mLiveShowViewModel.isLiveShowResponseReceived()) {
                        return;
                    }
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }

                    List<LiveShow> streamingLiveShow =
                            mLiveShowViewModel.getStreamingLiveShowList();
                    // The hero appears only when LiveShowUtils approves the data and nothing is
                    // streaming; the card slider is then given the hero's first show id.
                    if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto)
                            && (streamingLiveShow == null || streamingLiveShow.isEmpty())) {
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getHeroShowView()
                                                .setHeroData(heroShowDto);
                        mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().show();
                        if(heroShowDto != null) {
                            if(!heroShowDto.getHeroShowEPG().isEmpty()){
                                String showId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .updateLiveShowList(showId, "");
                            }

                        }
                    } else {
                        // Hiding waits for a real hero response, so the initial empty value does
                        // not hide and stop the view.
                        if (!mHeroShowViewModel.isHeroShowResponseReceived()) {
                            return;
                        }
                        stopHeroShowTimer();
                        mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().hide();
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .updateLiveShowList("", "");
                    }
                }
            });

            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String pinMessage) {
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getHeroShowView()
                                            .setPinMessage(pinMessage);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                                           @Override
                                           public void onChanged(List<HeroShowSkuItem> skuList) {
                                               if (!isHeroShowViewNotNull()) {
                                                   return;
                                               }
                                               mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                       .getHeroShowView()
                                                                       .setHeroShowSku(skuList);
                                           }
                                       });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> countMap) {
                    // View counts are applied only while this fragment is topmost.
                    if (!isOnTopmost() || !isHeroShowViewNotNull()) {
                        return;
                    }
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getHeroShowView()
                                            .setHeroViewCount(countMap);
                }
            });

            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }

                    // Outside the span between startHeroShowTimer and stopHeroShowTimer, live show
                    // list changes leave the hero show alone.
                    if (!isKeepToHeroShowAPI) {

                        return;
                    }

                    // An empty list, or a first show without a streaming url, counts as nothing
                    // live, so the hero show may play; a streaming first show stops and hides the
                    // hero instead.
                    if (liveShowList == null || liveShowList.isEmpty()
                            || liveShowList.get(0).getStreamingUrl().isEmpty()) {
                        if (mHeroShowViewModel == null
                                || !mHeroShowViewModel.isHeroShowResponseReceived()) {
                            mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                    .getLscsView()
                                                    .updateLiveShowList("", "");
                        } else {
                            HeroShowDto data =
                                    mHeroShowViewModel.getHeroShowLiveData()
                                                      .getValue();
                            // With a received hero response but no playable hero stream the hero
                            // is stopped and hidden; otherwise it is shown, replayed and its show
                            // id passed to the card slider.
                            if (data == null || data.getHeroShowEPG() == null
                                    || data.getHeroShowEPG()
                                           .isEmpty()
                                    || data.getHeroShowEPG()
                                           .get(0)
                                           .getStreamingUrl()
                                           .isEmpty()) {

                                stopHeroShowTimer();
                                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().hide();
                                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                        .getLscsView()
                                                        .updateLiveShowList("", "");
                            } else {
                                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().show();
                                replayHeroShow();
                                if(!data.getHeroShowEPG().isEmpty()){
                                    String showId = data.getHeroShowEPG().get(0).getShowId();
                                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getLscsView()
                                            .updateLiveShowList(showId, "");
                                }

                            }
                        }
                    } else {
                        stopHeroShowTimer();
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getHeroShowView()
                                        .hide();
                    }
                }
            });

            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                                           @Override public void onChanged(Map<String, Integer> countMap) {
                                        // Per-show view counts for the card slider, applied only
                                        // in this zone and only when the card slider view exists.
                                        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                                            return;
                                        }
                                        if (mFashionLandingV3Adapter == null) {
                                            return;
                                        }
                                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                                            return;
                                        }
                                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                    .getLscsView() ==
                                                null) {
                                            return;
                                        }
                                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                .getLscsView()
                                                                .updatePlayerAdapterViewCount(countMap);
                                           }
                                       });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                                  @Override public void onChanged(String totalCount) {
                                      // Total view count for the card slider, with the same zone
                                      // and view checks.
                                      if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                                          return;
                                      }
                                      if (mFashionLandingV3Adapter == null) {
                                          return;
                                      }
                                      if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                                          return;
                                      }
                                      if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                  .getLscsView() == null) {
                                          return;
                                      }
                                      mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                              .getLscsView()
                                                              .updateTotalViewCount(totalCount);
                                  }
                              });

            // A live show view in any mode other than its initial one keeps the hero stopped and
            // hidden; otherwise hero polling starts right away with argument true.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView()
                                                      .getCurrentLayoutMode() !=
                            ILiveShowView.LAYOUT_MODE_INITIAL) {
                stopHeroShowTimer();

                if (isHeroShowViewNotNull()) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getHeroShowView()
                                            .hide();
                }

            } else {
                startHeroShowTimer(true);
            }
        }

        // Live data loads last, then the first lazy page: mix-and-match page 0 on a fresh load.
        liveDataCaller.fetch();
        requireLazyLoadData();
    }

    /**
     * Inserts each advertised product at its position, in list order, so later positions count the
     * ads already inserted. Products [A, B, C] with ads at 1 and 10 become [A, ad1, B, C, ad10].
     * Ads with a negative position or no mabs ref id are skipped, and kept ads get their mabs id
     * and ref id set; the passed list itself is modified and returned.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProducts, List<AdvertisingProduct> ads) {
        if (ads.size() > 0) {
            for (AdvertisingProduct ad : ads) {
                if (ad != null && ad.getPosition() >= 0) {
                    OCCProduct product = ad.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(ad.getMabsRefId())) {
                        product.setMabsid(ad.getMabsRefId());
                        product.setMabsRefId(ad.getMabsRefId());
                        if (ad.getPosition() < occProducts.size()) {
                            occProducts.add(ad.getPosition(), product);
                        } else {
                            occProducts.add(product);
                        }
                    }
                }
            }
        }
        return occProducts;
    }

    /**
     * True only when the landing has loaded and one of its main categories has this code, compared
     * ignoring case; an empty code is never a category.
     */
    private boolean isCategoryCode(String categoryCode) {
        if (mFashionLandingV2 == null ||
                mFashionLandingV2.mainCats == null ||
                TextUtils.isEmpty(categoryCode)) {
            return false;
        }
        for (int i = 0; i < mFashionLandingV2.mainCats.size(); i++) {
            FashionLandingV2.MainCat mainCat = mFashionLandingV2.mainCats.get(i);
            if (mainCat != null && categoryCode.equalsIgnoreCase(mainCat.mainCatCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hero show view hangs off the adapter's header view, so each link is checked before it is
     * used.
     */
    private boolean isHeroShowViewNotNull() {
        if(mFashionLandingV3Adapter == null){
            return false;
        }
        if(mFashionLandingV3Adapter.getFashionLandingHeaderView() == null){
            return false;
        }

        return mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView() != null;
    }

    /**
     * check if current live show is in small screen(All Screen)
     */
    private boolean isLiveShowViewSmallScreenNow() {
        // True for any of the three minimized layout modes of the live show view; false when there
        // is no live show view.
        boolean isSmallScreen = false;
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED) {
                isSmallScreen = true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER) {
                isSmallScreen = true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR) {
                isSmallScreen = true;
            }

        }
        return isSmallScreen;
    }

    /**
     * getLocalVisibleRect fills the rect with the view's visible part in its own coordinates and
     * returns true when some of it is on screen, which is the value returned here; a null view
     * counts as not visible.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        mMainRecyclerView.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    /**
     * Refreshes the card slider, forcing it to stretch only when it is currently visible.
     */
    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.getLscsView() != null) {
            boolean isStretchForce = isViewOnWindow(mLandingHeader.getLscsView());
            mLandingHeader.getLscsView().refreshStreamingLiveShowList(true, false, isStretchForce);
        }
    }

    /**
     * Applies a pending live hub deeplink once the header exists and clears it, so the hub opens
     * only once per deeplink.
     */
    private void openLiveHubForDeeplink() {
        if(mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.getLscsView() != null){
            mLandingHeader.getLscsView().setZoneNameForDeeplink("fashion", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    /**
     * Acts only when the hero view exists and its player is idle: clears the closed flag, closes
     * the small-screen player when it shows the same show or when forced, then restarts the stream
     * and auto scroll.
     */
    private void resumeHeroShow(boolean forceFullScreenLiveShow) {
        if (mFashionLandingV3Adapter != null &&
                mFashionLandingV3Adapter.getFashionLandingHeaderView() != null &&
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView() != null) {

            mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().show();
            if (!mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setClosedView(false);
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || forceFullScreenLiveShow) {
                    //Close Small screen player
                    ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (liveShowView != null) {
                        liveShowView.closeView();
                    }
                }
                replayHeroShow();
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().startAutoScroll();
            }
        }
    }

    /**
     * Clears the new arrival data stored in the Bundle before the fetch, so parseLast does not see
     * an earlier category's results; an empty code only clears.
     */
    private void queryNewArrival(String categoryCode) {
        mNewArrivalParser.clear(mBundle);
        if (!StringUtils.isNullOrEmpty(categoryCode)) {
            mNewArrivalCaller.fetch(categoryCode, 0, 24);
        }
    }

    /**
     * Removes the caller from the pending list and reports whether none remain. After initialData
     * registers five callers, two failures leave three and return false; the fifth failure returns
     * true.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * Null callers are skipped so an unset caller cannot block the empty-list check.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Indices and flags come back from the Bundle, keeping current values for missing keys. Each
     * response the parser cannot restore is fetched again; promotions then restart directly at
     * page 0 with their ended flag cleared.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuPromotionCurrentIndex = mBundle.getInt("B", mLazyLoadSkuPromotionCurrentIndex);
        mLazyLoadMixAndMatchPromotionEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
        mLazyLoadSkuPromotionEnded = mBundle.getBoolean("D", mLazyLoadSkuPromotionEnded);
        boolean fashionLandingLoaded = mGetFashionLandingParser.parseAll(mBundle);
        boolean fashionMixAndMatchPromotionLoaded = mGetFashionMixAndMatchPromotionParser.parseAll(mBundle);
        boolean fashionSkuPromotionLoaded = mGetFashionSkuPromotionParser.parseAll(mBundle);
        if (!fashionLandingLoaded) {
            mGetFashionLandingCaller.fetch();
        }
        if (!fashionMixAndMatchPromotionLoaded) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchPromotionEnded = false;
            mGetFashionMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }
        if (!fashionSkuPromotionLoaded) {
            mLazyLoadSkuPromotionCurrentIndex = 0;
            mLazyLoadSkuPromotionEnded = false;
            mGetFashionSkuPromotionCaller.fetch(mLazyLoadSkuPromotionCurrentIndex);
        }
    }

    /**
     * Only for this zone, and only when the view model has a streaming url and the player is idle,
     * so a playing stream is never restarted.
     */
    private void replayHeroShow() {
        if(!StringUtils.equals(this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
        }

        if(isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null){
            if (!mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        }
    }

    /**
     * Subscribes to the card slider, hero show and volume events handled in onHKTVMallEvent;
     * onDestroyView removes the subscription.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{
                HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER,
                HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER,
                HKTVmallEvent.APP_PAUSE_HERO_SHOW,

                HKTVmallEvent.VOLUME_KEYUP,
                HKTVmallEvent.VOLUME_KEYDOWN,
                HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER,
                HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY,
                HKTVmallEvent.APP_RESUME_HERO_SHOW
        });
    }


    /**
     * Sets up the shared menu bar for this page: zone layout padding, menu mode, default action
     * handlers and the zone switcher listener. onCreateView and onTopmost call it, and it uses the
     * list and sticky overlay views, so they must already be found.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(final boolean titleViewAppear) {
                if (mContentMenuBar2018 != null) {
                    if (mContentMenuBar2018.isZoneOpened()) {
                        // Posted so the zone layout has its measured height when the list's top
                        // padding is set to zone height plus menu bar height.
                        mMainRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    mMainRecyclerView.setPadding(
                                            mMainRecyclerView.getPaddingLeft(),
                                            mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                                            mMainRecyclerView.getPaddingRight(),
                                            mMainRecyclerView.getPaddingBottom());
                                }
                            }
                        });
                        // Keeps the sticky overlay resting just below the opened zone, sliding it
                        // only when it is elsewhere.
                        float fyTo = mContentMenuBar2018.getZoneLayout().getHeight();
                        if (mFashionBreadNavStickyOverlayView.getTranslationY() != fyTo) {
                            ObjectAnimatorUtils.animatorSlideY(mFashionBreadNavStickyOverlayView,
                                    100, mFashionBreadNavStickyOverlayView.getTranslationY(), fyTo, null).start();
                        }
                    }
                } else {
                    mMainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without the 2018 menu bar the top padding is built from dimensions:
                            // combined header height, plus the icon height when the title view is
                            // hidden, plus the title height.
                            int mHeaderBarHeight = getResources().getDimensionPixelSize(R.dimen.element_contentmenu_combine_height);
                            if (!titleViewAppear) {
                                int titleHeight = getResources().getDimensionPixelSize(R.dimen.content_zone_tab_2018_icon_height);
                                mHeaderBarHeight += titleHeight;
                            }
                            int zoneListHeight = getResources().getDimensionPixelSize(R.dimen.content_zone_tab_2018_title_height);
                            mHeaderBarHeight += zoneListHeight;

                            mMainRecyclerView.setPadding(
                                    mMainRecyclerView.getPaddingLeft(),
                                    mHeaderBarHeight,
                                    mMainRecyclerView.getPaddingRight(),
                                    mMainRecyclerView.getPaddingBottom());
                        }
                    });
                }
            }
        });

        ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        contentMenuBar.switchMode(101,
                203,
                getSaveAreaTop());
        contentMenuBar.setDefaultActionHandlers(
                new DefaultBackHandler(getActivity()),
                new DefaultHomeHandler(getActivity()),
                new DefaultCategoryDirectoryHandler(getActivity()),
                new DefaultShowStoreDirectoryHandler(getActivity()),
                new DefaultShowSearchPanelHandler(getActivity()),
                new DefaultLiveChatHandler(getActivity())
        );

        if (contentMenuBar instanceof ContentMenuBar2018) {
            mContentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;

            // A removal still pending from onWillHide would otherwise drop the listener added just
            // below.
            if(mRemoveZoneLayoutToggleListenerTimer != null){
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }
            // Removing before adding keeps the listener registered once however often this runs.
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);

            // add dummy padding
            mMainRecyclerView.setPadding(
                    mMainRecyclerView.getPaddingLeft(),
                    mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                    mMainRecyclerView.getPaddingRight(),
                    mMainRecyclerView.getPaddingBottom());
            // With the zone open the overlay starts below the zone layout instead of under the
            // menu bar.
            if (mContentMenuBar2018.isZoneOpened()) {
                mFashionBreadNavStickyOverlayView.setTranslationY(mContentMenuBar2018.getZoneLayout().getHeight());
            }
        }

    }

    /**
     * Builds every caller, parser, repository and view model; onCreateDelayed runs it before
     * restoreState or initialData because both use these objects. Each caller shares mBundle and
     * reports back to this fragment's onSuccess and onFailure.
     */
    private void setupApi(){
        mGetFashionLandingCaller = new GetFashionLandingV2Caller(mBundle);
        mGetFashionLandingCaller.setCallerCallback(this);

        mGetFashionLandingParser = new GetFashionLandingV2Parser();
        mGetFashionLandingParser.setCallback(new GetFashionLandingV2Parser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(TAG, e.toString());
                }
                setProgressBar(false);

                // missingAllData is given the failing caller. A true result sends the error
                // through showHybrisErrorMessage, and so does a maintenance exception. Any other failure
                // only shows a generic toast.
                final boolean isSomeForegroundApiAlive = missingAllData(mGetFashionLandingCaller);
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    showHybrisErrorMessage(e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(FashionLandingV2 response) {
                setProgressBar(false);

                // Stored before anything else so click handlers and isCategoryCode see the new
                // landing.
                mFashionLandingV2 = response;
                if(mFashionLandingV3Adapter != null){
                    // For each section reported as not set, the matching impression flag is marked
                    // done, so the GA scroll listener neither pings it nor waits for it before
                    // detaching.
                    mFashionLandingV3Adapter.setFashionLandingV2(mFashionLandingV2, getActivity(), new FashionLandingHeaderView.LandingUpdatedCallback() {
                        @Override
                        public void onLandingUpdated(boolean isThankfulTopTenSet, boolean isMechanicDividerSet, boolean isStoreOfTheDaySet, boolean isMechanicBannerSet, boolean isO2ObannerSet, boolean isNewArrivalSet, boolean isMerchanicViewSet, boolean isSkuPromotionSet) {
                            if (!isThankfulTopTenSet) {
                                mThankfulTopTenShow = true;
                            }
                            if (!isMechanicDividerSet) {
                                mMechanicDividerShow = true;
                            }
                            if (!isStoreOfTheDaySet) {
                                mIsStoreOfTheDayShow = true;
                            }
                            if (!isMechanicBannerSet) {
                                mIsMechanicBannerShow = true;
                            }
                            if (!isO2ObannerSet) {
                                mO2ObannerShow = true;
                            }
                            if (!isNewArrivalSet) {
                                mIsNewArrivalShow = true;
                            }
                            if (!isMerchanicViewSet) {
                                mIsMerchanicViewShow = true;
                            }
                            if (!isSkuPromotionSet) {
                                mIsSkuPromotionShow = true;
                            }
                        }
                    });
                }

                if (mFashionLandingV2 != null) {
                    if(CollectionUtils.isNotNullOrEmpty(mFashionLandingV2.mainCats)){
                        // The sticky overlay gets the same main category list as the in-list
                        // breadcrumb.
                        mFashionBreadNavStickyOverlayView.setCategoryList(mFashionLandingV2.mainCats);
                    }

                    final ImageComponent fashionPromotedTop10 = mFashionLandingV2.promotedTop10;
                    // The top ten products are searched from the promoted top ten url, offset 0
                    // and 10 items.
                    if (fashionPromotedTop10 != null
                            && !StringUtils.isNullOrEmpty(fashionPromotedTop10.clickThroughUrl)) {
                        mSearchProductThankfulTop10Caller.fetch(fashionPromotedTop10.clickThroughUrl, 0, 10);

                    }

                    // The fallback category is only marked ready when the landing has at least one
                    // main category. updateDefaultMainCats is also called from the
                    // personalised-banner callbacks, so the two sources can finish in either
                    // order.
                    if (mFashionLandingV2.mainCats != null && mFashionLandingV2.mainCats.size() > 0){
                        mFallbackCategoryCode = mFashionLandingV2.preselectedCategoryCode;
                        mFallbackReady = true;
                        updateDefaultMainCats();
                    }
                }
            }
        });

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        // Countdown failures only hide the progress bar.
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                if (countdownTimerObject != null && mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null){
                    // A null object, a missing header or an update that shows nothing all mark the
                    // countdown impression as done.
                    if (!mFashionLandingV3Adapter.getFashionLandingHeaderView().updateCountdownTimer(countdownTimerObject, getGAScreenName())){
                        mIsCountdownViewShow = true;
                    }
                }else{
                    mIsCountdownViewShow = true;
                }
                setProgressBar(false);
            }
        });

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(TAG, e.toString());
                }
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData liveData) {
                if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null){
                    // A live data update that shows nothing marks its impression as done; a
                    // failure leaves the flag as it was.
                    if (!mFashionLandingV3Adapter.getFashionLandingHeaderView().updateLiveData(getActivity(), liveData, getGAScreenName())){
                        mIsLiveDataShow = true;
                    }
                }
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.e(TAG, e.toString());
                }
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> results
                    , List<AdvertisingProduct> advertisingResults, List<OCCCategory> subCategories, List<ResultSort> sorts, List<OCCFacet> facets, String pageTitle) {
                setProgressBar(false);

                if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null){
                    // Ads are merged into the search results before the header sees them; when the
                    // header shows nothing the top ten impression is marked done.
                    results = insertAdProduct(results, advertisingResults);
                    if (!mFashionLandingV3Adapter.getFashionLandingHeaderView().updateThankfulTopTenProducts(results)){
                        mThankfulTopTenShow = true;
                    }
                }

            }
        });

        mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
        mPiGetLandingBannerCaller.setCallerCallback(this);

        mPiGetLandingBannerParser = new PiGetLandingBannerParser();
        mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                // A banner failure still marks the personalised source as ready, with no default
                // category. This keeps updateDefaultMainCats from waiting on it forever.
                mPiReady = true;
                mPiDefaultCategoryCode = null;
                updateDefaultMainCats();
            }

            @Override
            public void onSuccess(PiLandingBannerResp piLandingBannerResp) {
                mPiReady = true;

                if (piLandingBannerResp != null) {
                    // Only the banner named "subcat-seq" is used, and only its first item's code;
                    // a later banner with the same name overwrites an earlier one.
                    for (PiLandingBanner piLandingBanner : piLandingBannerResp) {
                        if (piLandingBanner != null && !TextUtils.isEmpty(piLandingBanner.name)) {
                            switch (piLandingBanner.name) {
                                case "subcat-seq": {
                                    if (piLandingBanner.items != null
                                            && !piLandingBanner.items.isEmpty()
                                            && piLandingBanner.items.get(0) != null) {
                                        final String categoryCode = piLandingBanner.items.get(0).code;
                                        if (!TextUtils.isEmpty(categoryCode)) {
                                            mPiDefaultCategoryCode = categoryCode;
                                        }

                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                // Runs whether or not a code was found, since mPiReady is now set.
                updateDefaultMainCats();
            }
        });

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                // Clears any earlier recommendation before deciding whether to report the failure.
                // A failure that is neither a maintenance error nor flagged by missingAllData
                // is silently ignored.
                updateYMAL(null);

                boolean someForegroundDataIsAlive = missingAllData(mPiGetLandingProductCaller);

                if (e instanceof HybrisMaintenanceException || someForegroundDataIsAlive) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {
                if (piLandingProductResp != null) {
                    // Only the recommendation named "ymal-1" reaches the header; a response
                    // without it leaves the header unchanged.
                    for (PiPDPRecommend piPDPRecommend : piLandingProductResp) {
                        if (piPDPRecommend != null && !TextUtils.isEmpty(piPDPRecommend.name)) {
                            switch (piPDPRecommend.name) {
                                case "ymal-1": {
                                    updateYMAL(piPDPRecommend);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        // Only the zone recommendation caller and parser are supplied; the other four arguments
        // are null, and this class only calls getZoneRecommendations.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());

        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        // View models cannot be created without the host activity's application.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
        // Both view models are scoped to the host context's store, so other screens using the same
        // owner get the same instances; the resets clear state left by them.
        mHeroShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(), mHeroShowRepository, new GetLiveShowEpgListViewCountCaller(mBundle), new GetLiveShowEpgListViewCountParser()
                )
        ).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);

        mLiveShowViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext())).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetFashionCategoryPromoSlotCaller = new GetFashionCategoryPromoSlotCaller(mBundle);
        mGetFashionCategoryPromoSlotCaller.setCallerCallback(this);

        mGetFashionCategoryPromoSlotParser = new GetFashionCategoryPromoSlotParser();
        mGetFashionCategoryPromoSlotParser.setCallback(new GetFashionCategoryPromoSlotParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(TAG, e.toString());
                }
                setProgressBar(false);

                final boolean isSomeForegroundApiAlive = missingAllData(mGetFashionCategoryPromoSlotCaller);
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    showHybrisErrorMessage(e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(List<FashionPromotionSlot> response) {
                // Replaces the list the slot click handler indexes, then gives the same list to
                // the adapter.
                mPromoSlots = response;
                if (mFashionLandingV3Adapter != null){
                    mFashionLandingV3Adapter.setPromoSlots(mPromoSlots);
                }
            }
        });

        mGetFashionCategoryLandingCaller = new GetFashionCategoryLandingV2Caller(mBundle);
        mGetFashionCategoryLandingCaller.setCallerCallback(this);

        mGetFashionCategoryLandingParser = new GetFashionCategoryLandingV2Parser();
        mGetFashionCategoryLandingParser.setCallback(new GetFashionCategoryLandingV2Parser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(TAG, e.toString());
                }
                setProgressBar(false);
                // Category landing failures never use missingAllData: a maintenance error opens
                // the error page and anything else shows a toast.
                if(e instanceof HybrisMaintenanceException){
                    showHybrisErrorMessage(e);
                }else{
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(FashionMainCategoryV2 response) {

                mFashionMainCategoryV2 = response;
                // scroll back up to the first product row if the list is already past it
                if (mMainRecyclerViewLayoutManager.findFirstVisibleItemPosition() > mFashionLandingV3Adapter.findFirstIndexOfViewType(FashionLandingV3Adapter.VIEW_TYPE_BREAD_NAV)){
                    getMainRecyclerView().scrollToPosition(mFashionLandingV3Adapter.findFirstIndexOfViewType(FashionLandingV3Adapter.VIEW_TYPE_BREAD_NAV));
                }
                if(mFashionLandingV3Adapter != null){
                    mFashionLandingV3Adapter.setFashionMainCategory(response);
                }
                // The sale search runs first and the new arrivals follow from its callbacks; with
                // only a new arrival query it is fetched directly, and with neither query nothing
                // is fetched.
                if (response != null){
                    mPromoSaleQuery = response.saleListQuery;
                    mNewArrivalQuery = response.newArrivalListQuery;
                    if (!TextUtils.isEmpty(mPromoSaleQuery)){
                        SearchProductParser parser = mPromoSaleParser;
                        parser.clear(mBundle);
                        mPromoSaleCaller.fetch(mPromoSaleQuery, 0, 24);
                    }else if (!TextUtils.isEmpty(mNewArrivalQuery)){
                        queryNewArrival(mNewArrivalQuery);
                    }
                }
            }
        });

        mPromoSaleCaller = new SearchProductCaller(mBundle);
        mPromoSaleCaller.setCallerCallback(this);

        mPromoSaleParser = new SearchProductParser(false);
        mPromoSaleParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.e(TAG, e.toString());
                }
                setProgressBar(false);
                if(mFashionLandingV3Adapter != null){
                    mFashionLandingV3Adapter.setPromoSaleProducts(null);
                }
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                // New arrivals are fetched after a sale failure too, so one failing section does
                // not block the other.
                queryNewArrival(mNewArrivalQuery);
            }

            @Override
            public void onSuccess(List<OCCProduct> results
                    , List<AdvertisingProduct> advertisingResults, List<OCCCategory> subCategories, List<ResultSort> sorts, List<OCCFacet> facets, String pageTitle) {
                setProgressBar(false);
                if(mFashionLandingV3Adapter != null){
                    mFashionLandingV3Adapter.setPromoSaleProducts(results);
                }
                queryNewArrival(mNewArrivalQuery);
            }
        });

        mNewArrivalCaller = new SearchProductCaller(mBundle);
        mNewArrivalCaller.setCallerCallback(this);

        mNewArrivalParser = new SearchProductParser(false);
        mNewArrivalParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                if(mFashionLandingV3Adapter != null){
                    mFashionLandingV3Adapter.setNewArrivalProducts(null);
                }
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<OCCProduct> results
                    , List<AdvertisingProduct> advertisingResults, List<OCCCategory> subCategories, List<ResultSort> sorts, List<OCCFacet> facets, String pageTitle) {
                setProgressBar(false);
                // Results go to the adapter as they are; no ads are merged here.
                mFashionLandingV3Adapter.setNewArrivalProducts(results);
            }
        });

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                if (mFashionLandingV3Adapter != null && communityBaseData != null){
                    List<ProductReviewCollection> reviewList = CommunityProductUtils.getProductReviewCollection(communityBaseData);
                    // The nanoTime seed gives a different review order on each load.
                    Collections.shuffle(reviewList, new Random(System.nanoTime()));
                    mFashionLandingV3Adapter.setReviews(reviewList);
                }
            }
        });

        mGetFashionMixAndMatchPromotionCaller = new GetFashionMixAndMatchPromotionCaller(mBundle);
        mGetFashionMixAndMatchPromotionCaller.setCallerCallback(this);

        mGetFashionMixAndMatchPromotionParser = new GetFashionMixAndMatchPromotionParser();
        mGetFashionMixAndMatchPromotionParser.setCallback(new GetFashionMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A failed page ends mix-and-match paging and asks for more straight away, so
                // paging moves on to SKU promotions.
                LogUtils.d(TAG,"mnm failure");
                mLazyLoadMixAndMatchPromotionEnded = true;
                mCalling = false;
                requireLazyLoadData();

                final boolean isSomeForegroundApiAlive = missingAllData(mGetFashionMixAndMatchPromotionCaller);
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(FashionMixAndMatchPromotion response) {
                // A total of 0 gives min(0, 12) - 1 = -1, so even page 0 ends paging. mCalling is
                // cleared so the next request can go out when the list asks.
                if (mLazyLoadMixAndMatchCurrentIndex >= Math.min(response.totalNumOfPromotion, 12) - 1){
                    mLazyLoadMixAndMatchPromotionEnded = true;
                }
                mCalling = false;
                if(mFashionLandingV3Adapter != null){
                    mFashionLandingV3Adapter.addMixAndMatchPromotion(response);
                }
            }
        });

        mGetFashionSkuPromotionCaller = new GetFashionSkuPromotionCaller(mBundle);
        mGetFashionSkuPromotionCaller.setCallerCallback(this);

        mGetFashionSkuPromotionParser = new GetFashionSkuPromotionParser();
        mGetFashionSkuPromotionParser.setCallback(new GetFashionSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.d(TAG, e.toString());
                }
                // A failed SKU page ends all paging; the immediate request then reaches
                // terminalLazyLoad.
                mLazyLoadSkuPromotionEnded = true;
                mCalling = false;
                requireLazyLoadData();

                final boolean isSomeForegroundApiAlive = missingAllData(mGetFashionSkuPromotionCaller);
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    showHybrisErrorMessage(e);
                }

            }

            @Override
            public void onSuccess(FashionSkuPromotion response) {
                // Same end test as mix-and-match with the cap of 100: index 4 with a total of 5 is
                // the last page.
                if (mLazyLoadSkuPromotionCurrentIndex >= Math.min(response.totalNumOfPromotion, 100) - 1){
                    mLazyLoadSkuPromotionEnded = true;
                }
                mCalling = false;
                if(mFashionLandingV3Adapter != null){
                    mFashionLandingV3Adapter.addSkuPromotion(response);
                }
            }
        });

        // Future deals and flash sale repositories each get their own product brief caller and
        // parser.
        mPlusFutureDealsRepository = new PlusFutureDealsRepository(
                new GetPlusFutureDealsCaller(mBundle),
                new GetPlusFutureDealsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser());


        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser());
    }

    /**
     * Opens the maintenance page over the content container without animation; maintenance errors
     * pass their error content along.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                // Resetting indices to -1 and flags to false restores the initial paging state,
                // and clearing mCalling reopens the guard terminalLazyLoad may have closed, before
                // initialData loads everything again.
                mLazyLoadMixAndMatchCurrentIndex = -1;
                mLazyLoadSkuPromotionCurrentIndex = -1;
                mLazyLoadMixAndMatchPromotionEnded = false;
                mLazyLoadSkuPromotionEnded = false;
                mCalling = false;
                initialData();
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // The error message goes to GA under the capitalised screen name.
        fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.no_ani_in,
                R.anim.no_ani_out);
    }

    /**
     * Marks the hero polling as active, sets the zone for its API and starts the timer; the flag
     * is read before hero actions elsewhere.
     */
    private void startHeroShowTimer(boolean boo) {
        if (mHeroShowViewModel != null ) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(boo);
        }
    }

    /**
     * Stops both the hero timer and the view count timer and clears the active flag.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null ) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors for the fragment's private state
    static FashionBreadNavView accessBreadNavStickyOverlayView(FashionLandingV3Fragment fragment) {
        return fragment.mFashionBreadNavStickyOverlayView;
    }

    /**
     * These setters let code in the same package mark an impression flag as handled, which changes
     * when the GA scroll listener detaches; the ended-flag setters change which promotion kind
     * requireLazyLoadData asks for next.
     */
    static void accessSetLiveDataShow(FashionLandingV3Fragment fragment, boolean liveDataShow) {
        fragment.mIsLiveDataShow = liveDataShow;
    }

    static FashionLandingV2 accessFashionLandingV2(FashionLandingV3Fragment fragment) {
        return fragment.mFashionLandingV2;
    }

    static void accessSetMechanicBannerShow(FashionLandingV3Fragment fragment, boolean mechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mechanicBannerShow;
    }

    static FashionLandingV3Adapter accessFashionLandingV3Adapter(FashionLandingV3Fragment fragment) {
        return fragment.mFashionLandingV3Adapter;
    }

    static void accessSetMerchanicViewShow(FashionLandingV3Fragment fragment, boolean merchanicViewShow) {
        fragment.mIsMerchanicViewShow = merchanicViewShow;
    }

    static FashionMainCategoryV2 accessFashionMainCategoryV2(FashionLandingV3Fragment fragment) {
        return fragment.mFashionMainCategoryV2;
    }

    static void accessSetStoreOfTheDayShow(FashionLandingV3Fragment fragment, boolean storeOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = storeOfTheDayShow;
    }

    static FlashSaleRepository accessFlashSaleRepository(FashionLandingV3Fragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void accessSetLazyLoadMixAndMatchPromotionEnded(FashionLandingV3Fragment fragment, boolean ended) {
        fragment.mLazyLoadMixAndMatchPromotionEnded = ended;
    }

    static GetFashionCategoryPromoSlotCaller accessGetFashionCategoryPromoSlotCaller(FashionLandingV3Fragment fragment) {
        return fragment.mGetFashionCategoryPromoSlotCaller;
    }

    static void accessSetLazyLoadSkuPromotionEnded(FashionLandingV3Fragment fragment, boolean ended) {
        fragment.mLazyLoadSkuPromotionEnded = ended;
    }

    static GetFashionLandingV2Caller accessGetFashionLandingCaller(FashionLandingV3Fragment fragment) {
        return fragment.mGetFashionLandingCaller;
    }

    static void accessSetMechanicDividerShow(FashionLandingV3Fragment fragment, boolean mechanicDividerShow) {
        fragment.mMechanicDividerShow = mechanicDividerShow;
    }

    /**
     * Lower-case screen name used by the GTM event builders.
     */
    @Override
    protected String getNewGaScreenName() {
        return "fashion";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Zone code passed to the hero show, future deals and flash sale APIs.
     */
    @Override
    protected String getCurrentZoneCode() {
        return "fashion";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Fashion;
    }

    /**
     * Leaves mCalling set so requireLazyLoadData returns at once from now on, and tells the
     * adapter the page has ended.
     */
    private void terminalLazyLoad() {
        mCalling = true;
        if (mFashionLandingV3Adapter != null) {
            mFashionLandingV3Adapter.setPageEnded(true);
        }
    }

    /**
     * Runs only after both the personalised banner and the landing have settled, in either order.
     * With selection "X" not in the main categories, personalised code "Y" among them and fallback
     * "Z", the choice is Y; with no personalised code it is Z, used unchecked.
     */
    private void updateDefaultMainCats() {
        if (!mPiReady || !mFallbackReady) return;

        boolean isValidBreadNavSelectedCate = !TextUtils.isEmpty(mBreadNavSelectedCateCode) && isCategoryCode(mBreadNavSelectedCateCode);

        // 判斷breadnav裡面有category code並且是有效的
        String default_cat = isValidBreadNavSelectedCate ? mBreadNavSelectedCateCode : null;

        // 判斷breadnav沒有category code，就會用PI default category code
        if (TextUtils.isEmpty(default_cat) && !TextUtils.isEmpty(mPiDefaultCategoryCode) && isCategoryCode(mPiDefaultCategoryCode)) {
            default_cat = mPiDefaultCategoryCode;
        }

        // 判斷PI default都找唔到，就會用fallback category code
        if (TextUtils.isEmpty(default_cat)) {
            default_cat = mFallbackCategoryCode;
        }

        // The code is stored before the fetch so the adapter, overlay and GA names already match
        // the category being loaded.
        setCategoryCode(default_cat);
        fetchMainCate(default_cat);
    }

    // 傳遞推薦資料給header view
    private void updateYMAL(PiPDPRecommend result) {
        // A null result is passed through so the header can clear an earlier recommendation.
        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            mFashionLandingV3Adapter.getFashionLandingHeaderView().updateYMAL(result);
        }
    }

    /**
     * All-promotion taps from the header open the deeplink with external browsers allowed.
     */
    @Override
    public void allPromotionClick(String promoCode, String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        Activity activity = getActivity();
        if (activity == null) return;

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            return mFashionLandingV3Adapter.getFashionLandingHeaderView().getLiveShowContentMenuBarModeReversedSpaceView();
        } else {
            return null;
        }
    }

    /**
     * Safe area top used when switching the menu bar mode.
     */
    @Override
    public int getSaveAreaTop() {
        return (int) getSafeDimen(R.dimen.beautynhealth_enhanced_landing_bread_nav_height);
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRecyclerView;
    }

    @Override
    public void marketingLabelClick(String promoCode, String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        Activity activity = getActivity();
        if (activity == null) return;

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
    }

    /**
     * Order matters: setupApi builds the callers that restoreState and initialData use, and the
     * live hub deeplink is applied last.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);

        // Skipped when onWillShow already sent these two events.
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
     * Sends one ecommerce view with every mechanics review item, each with its index as the
     * creative slot; nothing is sent before the landing has reviews.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if ((mFashionLandingV2 != null) && CollectionUtils.isNotNullOrEmpty(mFashionLandingV2.merchanicsReviews)) {
            List<ImageComponent> merchanicsReviews = mFashionLandingV2.merchanicsReviews;
            EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());
            for (int i = 0; i < merchanicsReviews.size(); i++) {
                ImageComponent component = merchanicsReviews.get(i);
                builder.addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                        String.valueOf(i));
            }
            builder.ping(getActivity());
        }
    }

    /**
     * mContext feeds the layout manager and the adapter in onCreateView; onAttachActivity sets it
     * as well.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        mContext = activity;
    }

    /**
     * Campaign banner taps open the deeplink, then send GA, ecommerce and Kafka promotion events
     * when banner data is present, with "mabs_false" for an empty mabs id.
     */
    @Override
    public void onCampaignBannerClick(LandingCampaignBanner banner, String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        Activity activity = getActivity();
        if (activity == null) return;

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();

        if (banner != null) {
            String mabsRefId = banner.mabsRefId;
            String url = banner.getUrl();
            String altText = banner.image == null ? "" : banner.image.altText;
            String mabsId = "mabs_" + mabsRefId;
            if (StringUtils.isNullOrEmpty(mabsRefId)) {
                mabsId = "mabs_false";
            }

            GTMUtils.gaEventBuilder("app_top_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"), mabsId)
                    .ping(getActivity());

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(url, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());

            KafkaUtils.pingPromotion(getActivity(), false,
                    "top_banner",
                    getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url));
        }
    }

    /**
     * Countdown taps open the deeplink only with an activity and a non-empty link.
     */
    @Override
    public void onCountDownTimerViewClick(String deeplink) {
        Activity activity = getActivity();
        if (activity == null) return;

        if (StringUtils.isNullOrEmpty(deeplink)) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
    }

    /**
     * The codes match the enlarge requests made in this class: 200 from the mall slider and 202
     * from the advance promotion box and message banner slider.
     */
    @Override
    public void clickPromoHeaderBanner(int banner0Or1, int position) {
        switch (banner0Or1) {
            case 200:
                if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider() != null) {
                    // Replays the tap on the content mall slider at the returned position.
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider().performItemClick(null, position, 0);
                }
                break;
            case 202:
                if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeaderAdvancePromotionBox() != null) {
                    AdvancePromotion advancePromotionBox = mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeaderAdvancePromotionBox();
                    if (advancePromotionBox != null && advancePromotionBox.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // The returned position indexes the header's image slider; the built data
                        // names the item by its mabs id, or by alt text when the id is empty,
                        // before going through the stored listener.
                        LandingImageComponent o = advancePromotionBox.getImageSlider().get(position);
                        if (o != null) {
                            MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                            data.url = o.url;
                            data.clickThroughUrl = o.clickThroughUrl;
                            data.name = TextUtils.isEmpty(o.mMabsRefId) ? o.altText : o.mMabsRefId;
                            data.mMabsRefId = o.mMabsRefId;

                            mAdvancePromotionBoxListener.onSliderItemClick(data, position);
                        }
                    }
                }
                break;
        }
    }
    // endregion Local variables

    //----------------------------------------------------------------------------------------
    // region Override C.R.U.D.
    //----------------------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_home_fashionlanding_v3, container, false);

        // The views found here are used by setContentMenu and the adapter builder below, so these
        // lookups must come first.
        mFashionBreadNavStickyOverlayView = rootView.findViewById(ViewIds.fbnvStickyOverlay);
        mMainRecyclerView = rootView.findViewById(ViewIds.rvMain);
        mBackToTop = rootView.findViewById(ViewIds.tvBackToTop);

        setContentMenu();

        // Registers fashion as the current zone; onWillShow and onTopmost register it again.
        ZoneUtils.setCurrentZone("fashion", this.getCurrentZoneId());

        mDefaultShowPromotionHandler = new DefaultShowPromotionHandler(this.getActivity());
        mDefaultShowProductHandler = new DefaultShowProductHandler(this.getActivity());

        // The layout manager is kept in a field because the category callback, the brand
        // impressions and onDestroyView look up positions through it.
        mMainRecyclerViewLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mMainRecyclerView.setLayoutManager(mMainRecyclerViewLayoutManager);

        // Back to top
        HKTVRecyclerViewScrollListener recyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                FashionLandingV3Fragment.this.requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                FashionLandingV3Fragment.this.mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                FashionLandingV3Fragment.this.mBackToTop.setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        recyclerViewScrollListener.setParallaxToggleMenu(true);
        recyclerViewScrollListener.setOffSet(5);
        // Handles lazy-load requests and back-to-top visibility; mCalling keeps its requests from
        // overlapping the data observer's.
        mMainRecyclerView.addOnScrollListener(recyclerViewScrollListener);

        // Main section logic
        mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remember whether the last scroll frame was inside or past the main category section,
            // and whether a collapse animation is running.
            private boolean mLastFirstPositionInMainCateSection;
            private boolean mLastFirstPositionAfterMainCateSection;
            private boolean mBreadNavStickyOverlayCollapsing = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int firstPositionInMainCateSection = linearLayoutManager
                            .findFirstVisibleItemPosition();

                    // Main Section: Show/hide
                    int mainCateSectionIndex = FashionLandingV3Fragment.this.mFashionLandingV3Adapter.findFirstIndexOfViewType(FashionLandingV3Adapter.VIEW_TYPE_BREAD_NAV);
                    int everyDaySaleSectionIndex = FashionLandingV3Fragment.this.mFashionLandingV3Adapter.findFirstIndexOfViewType(FashionLandingV3Adapter.VIEW_TYPE_HARD_CODE_BANNER);
                    // With the bread nav at row 4 and the hard-coded banner at row 10, first
                    // visible rows 4 to 9 show the overlay and rows below 4 or from 10 hide it.
                    final boolean shouldMainCateSectionShow = (firstPositionInMainCateSection >= mainCateSectionIndex) && (firstPositionInMainCateSection < everyDaySaleSectionIndex);

                    if (shouldMainCateSectionShow) {
                        if (FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.getVisibility() != View.VISIBLE) {
                            FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.setVisibility(View.VISIBLE);

                            // Coming back up from past the section slides the overlay in;
                            // otherwise it snaps below the opened zone or back to 0 without
                            // animating.
                            boolean isBackFromBelow = mLastFirstPositionAfterMainCateSection;
                            if (isBackFromBelow) {
                                FashionLandingV3Fragment.this.expandBreadNavStickyOverlay(null);
                            } else if (FashionLandingV3Fragment.this.mContentMenuBar2018 != null && FashionLandingV3Fragment.this.mContentMenuBar2018.isZoneOpened()) {
                                if (FashionLandingV3Fragment.this.mContentMenuBar2018.getZoneLayout() != null) {
                                    if (FashionLandingV3Fragment.this.mContentMenuBar2018.getZoneLayout().getHeight() > FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.getTranslationY()) {
                                        FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.setTranslationY(FashionLandingV3Fragment.this.mContentMenuBar2018.getZoneLayout().getHeight());
                                    }
                                }
                            } else if (FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.getTranslationY() < 0) {
                                FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.setTranslationY(0);
                            }
                        }
                    } else {
                        // The collapsing flag keeps a second hide from starting while the collapse
                        // animation runs.
                        if (!mBreadNavStickyOverlayCollapsing && FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.getVisibility() != View.GONE) {
                            // Not collapsing, not double-hide
                            mBreadNavStickyOverlayCollapsing = true;
                            // Leaving downward from inside the section, such as row 9 to 10,
                            // slides the overlay up before hiding it; any other exit hides it at
                            // once.
                            boolean isBackFromBelow = mLastFirstPositionInMainCateSection
                                    && (firstPositionInMainCateSection >= everyDaySaleSectionIndex);
                            if (isBackFromBelow) {
                                FashionLandingV3Fragment.this.collapseBreadNavStickyOverlay(new ObjectAnimatorCompleteListener() {
                                    @Override
                                    public void OnComplete() {
                                        FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.setVisibility(View.GONE);
                                        mBreadNavStickyOverlayCollapsing = false;
                                    }
                                });
                            } else {
                                mBreadNavStickyOverlayCollapsing = false;
                                FashionLandingV3Fragment.this.mFashionBreadNavStickyOverlayView.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Stored after the decision so the next frame can tell which way the list left
                    // or entered the section.
                    mLastFirstPositionInMainCateSection = shouldMainCateSectionShow;
                    mLastFirstPositionAfterMainCateSection = (firstPositionInMainCateSection >= everyDaySaleSectionIndex);
                }
            }
        });

        // Header LSCS logic
        RecyclerView.OnScrollListener headerLScsScrollListener = new RecyclerView.OnScrollListener() {
            // Tracks the last scroll state so onScrolled can skip frames from programmatic
            // scrolls, which arrive while the state is idle.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // When scrolling stops, card slider players resume only if the slider is visible
                // and this zone is current, and pause otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (FashionLandingV3Fragment.this.mFashionLandingV3Adapter != null &&
                            FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView() != null &&
                            FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null) {

                        if (isViewOnWindow(FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView()
                        )
                                && StringUtils.equals(FashionLandingV3Fragment.this.mZoneId, ZoneUtils.getCurrentZoneId())) {
                            FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().resumePlayers();
                        } else {
                            FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().pausePlayers();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ignore non-drag scrolling
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Resume the hero show when at least half of it is on screen, stop it otherwise
                FashionLandingHeaderView headerView = FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView();
                // Nothing below applies until the header exists.
                if (null == headerView) {
                    return;
                }

                if (isHeroShowViewNotNull()) {
                    if (FashionLandingV3Fragment.this.mFashionLandingV3Adapter != null &&
                            FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView() != null &&
                            FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView() != null) {
                        // Less than half visible with no live show view attached stops the hero
                        // player, resets its display mode and marks it closed, which
                        // resumeHeroShow clears when it comes back.
                        boolean isMoreThanQuarterShown = ScreenUtils.isViewOnScreen(FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView(), 0.5f);

                        if (isMoreThanQuarterShown) {
                            resumeHeroShow(false
                            );
                        } else {
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setPlayerStop();

                                //Set full-screen button look changed
                                FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().changePlayerDisplayMode(false);

                                FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setClosedView(true);
                            }
                        }
                    }
                }

                // News
                if (headerView.getNewsBanner() != null) {
                    // Tells the news banner whether it is on screen on every drag frame.
                    if (isViewOnWindow(headerView.getNewsBanner())) {
                        headerView.getNewsBanner().setOnScreen(true);
                    } else {
                        headerView.getNewsBanner().setOnScreen(false);
                    }
                }

                // pba
                if (isViewOnWindow(headerView.getPbaView())) {
                    // Pings the selected personalised banner item once, deduplicated through the
                    // shared list.
                    int position = headerView.getPbaView().getSliderView().getSelectedItemPosition();
                    if (position != ListView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = headerView.getPbaView().getSliderAdapter().getDataItem(position);
                        if (data != null && !FashionLandingV3Fragment.this.mPingedSliderData.contains(data)) {
                            FashionLandingV3Fragment.this.mPingedSliderData.add(data);//Add for avoid double ping event
                            FashionLandingV3Fragment.this.pingMessageBannerEnhancedEcomTag(headerView.getPbaView().getPersonalBannerAd().get(position));
                        }
                    }
                }

                // content_mallslider_a
                if (isViewOnWindow(headerView.getContentMallSlider())) {
                    // The selected mall slider item is passed to pingGaSliderAImpression on every
                    // drag frame while the slider is visible.
                    int selectedItemPosition = headerView.getContentMallSlider().getSelectedItemPosition();
                    if (selectedItemPosition != ListView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = headerView.getContentMallSliderAdapter().getItem(selectedItemPosition);
                        if (data != null) {
                            FashionLandingV3Fragment.this.pingGaSliderAImpression(data, selectedItemPosition);
                        }
                    }
                }

                // AdvancePromotionBox
                if (isViewOnWindow(headerView.getAdvancePromotionView())) {
                    // Pings the selected advance promotion box slide once, using the same shared
                    // list as the slider listener.
                    int selectedItemPosition = headerView.getAdvancePromotionView().getSliderView().getSelectedItemPosition();
                    final MallSliderAdapter sliderAdapter = headerView.getAdvancePromotionView().getSliderAdapter();
                    if (sliderAdapter != null && selectedItemPosition != ListView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = sliderAdapter.getItem(selectedItemPosition);
                        if (data != null && !FashionLandingV3Fragment.this.mPingedSliderData.contains(data)) {
                            FashionLandingV3Fragment.this.mPingedSliderData.add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(FashionLandingV3Fragment.this.getContext(), FashionLandingV3Fragment.this.getNewGaScreenName(), data, selectedItemPosition);
                        }
                    }
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(headerLScsScrollListener);

        // Header GA impression view handling
        final RecyclerView.OnScrollListener headerGaOnViewShowScrollListener = new RecyclerView.OnScrollListener() {
            // This listener also ignores frames that arrive while the scroll state is idle.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ignore non-drag scrolling
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (null != FashionLandingV3Fragment.this.mFashionLandingV3Adapter &&
                        null != FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView()) {
                    FashionLandingHeaderView headerView = FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView();

                    // The box's SKU list goes out as one ecommerce impression named after its url;
                    // the flag is set even when there is no SKU list so it is not checked again.
                    if (!FashionLandingV3Fragment.this.mIsHeaderAdvancePromotionBoxShow && isViewOnWindow(headerView.getAdvancePromotionView())) {
                        // AdvancePromotionBox
                        if (headerView.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList advancePromotionBat = headerView.getHeaderAdvancePromotionBox().getSkuList();
                            if (advancePromotionBat != null && advancePromotionBat.getSkuPromotion() != null) {
                                String listName = "advanced_promotion_box_" + advancePromotionBat.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                                        .setProductListNameScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                        .setProductListMabsRefId(advancePromotionBat.getMabsRefId())
                                        .addProducts(advancePromotionBat.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(FashionLandingV3Fragment.this.getActivity());
                            }
                        }
                        mIsHeaderAdvancePromotionBoxShow = true;
                    }

                    // Merchanic Review
                    if (!FashionLandingV3Fragment.this.mIsMerchanicViewShow && isViewOnWindow(headerView.getMechanicReview())) {
                        FashionLandingV3Fragment.this.mechanicReviewViewPingEnhancedEcommerceTag();
                        mIsMerchanicViewShow = true;
                    }

                    // Store Recommendation
                    if (!FashionLandingV3Fragment.this.mIsStoreOfTheDayShow && isViewOnWindow(headerView.getSdvStoreOfTheDayView())) {
                        headerView.getSdvStoreOfTheDayView().pingEnhancedEcommerceTag();
                        mIsStoreOfTheDayShow = true;
                    }

                    // Latest Blog Contents
                    if (!FashionLandingV3Fragment.this.mBlogContentShow &&
                            isViewOnWindow(headerView.getBlogContentView())) {
                        headerView.getBlogContentView().pingEnhancedEcommerceTag(FashionLandingV3Fragment.this.getNewGaScreenName());
                        mBlogContentShow = true;
                    }

                    // Countdown view
                    if (!FashionLandingV3Fragment.this.mIsCountdownViewShow && isViewOnWindow(headerView.getCdvCountDownView())) {
                        headerView.getCdvCountDownView().pingEnhancedEcommerceTag();
                        mIsCountdownViewShow = true;
                    }

                    // mechanic divider
                    if (!FashionLandingV3Fragment.this.mMechanicDividerShow && isViewOnWindow(headerView.getSdvMechanicDivider())) {
                        FashionLandingV3Fragment.this.pingLandingMechanicDividerEcomTag();
                        mMechanicDividerShow = true;
                    }

                    // MECHANIC_BANNER_V4
                    if (!FashionLandingV3Fragment.this.mIsMechanicBannerShow && isViewOnWindow(headerView.getMbvMechanicBannerView())) {
                        headerView.getMbvMechanicBannerView().pingEnhancedEcommerceTag();
                        mIsMechanicBannerShow = true;
                    }

                    // thankful_top_ten
                    if (!FashionLandingV3Fragment.this.mThankfulTopTenShow && isViewOnWindow(headerView.getThankfulTopTenView())) {
                        headerView.getThankfulTopTenView().pingProductImpression();
                        mThankfulTopTenShow = true;
                    }

                    // O2O Banner
                    if (!mO2ObannerShow && isViewOnWindow(headerView.getHeaderO2OBanner())) {
                        if (null != mFashionLandingV2) {
                            FashionLandingV3Fragment.this.pingO2OBannerEnhancedEcomTag(mFashionLandingV2.mO2OBanner);
                            mO2ObannerShow = true;
                        }
                    }

                    //FlashSale
                    if (!mIsFlashSaleViewShow && isViewOnWindow(headerView.getFlashSaleView())) {
                        // Flash sale impressions need the view itself; the flag is set only after
                        // pinging.
                        if (headerView.getFlashSaleView() != null) {
                            headerView.getFlashSaleView().pingImpression();
                            mIsFlashSaleViewShow = true;
                        } else {
                            return;
                        }
                    }

                    if (headerView != null) {
                        AllPromotionView allPromotionView = headerView.getAllPromotionView();
                        // Impressions for all promotions come from a scroll listener attached to
                        // that view's own list the first time it appears.
                        if (!FashionLandingV3Fragment.this.mAllPromotionShow && allPromotionView != null && isViewOnWindow(allPromotionView)) {
                            mAllPromotionShow = true;
                            mAllPromotionOnScrollListener = new HotCategoryOnScrollListener(allPromotionView.getAdapter());
                            mAllPromotionOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                                @Override
                                public void pingGA(int position, FeaturePromotion promotion) {
                                    if (FashionLandingV3Fragment.this.getActivity() != null) {
                                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                                .setCreativeScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                                .addPromotion(
                                                        StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                                                        StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                                                        String.valueOf(position))
                                                .ping(FashionLandingV3Fragment.this.getActivity());
                                    }
                                }
                            });
                            allPromotionView.setScrollListener(mAllPromotionOnScrollListener);
                        }
                    }

                    // The brand style promotion row is found by view type and position; it is null
                    // while off screen, and both brand checks then wait.
                    int brandPropertyPosition = FashionLandingV3Fragment.this.mFashionLandingV3Adapter.findFirstIndexOfViewType(FashionLandingV3Adapter.VIEW_TYPE_BRAND_STYLE_PROMO);
                    FashionBrandStylePromotionView fashionBrandStylePromotionView = (FashionBrandStylePromotionView) FashionLandingV3Fragment.this.mMainRecyclerViewLayoutManager.findViewByPosition(brandPropertyPosition);
                    if (!FashionLandingV3Fragment.this.mFamousBrandShow && fashionBrandStylePromotionView != null && isViewOnWindow(fashionBrandStylePromotionView.getHotBrandLayout())) {
                        mFamousBrandShow = true;

                        mHotBrandOnScrollListener = new LandingBrandOnScrollListener(fashionBrandStylePromotionView.getHotBrandAdapter(), fashionBrandStylePromotionView.getHotBrandLayoutManager());
                        mHotBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent promotion) {
                                String listName = "popular_brand_" + getTabName(FashionLandingV3Fragment.this.mBreadNavSelectedCateCode);
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, listName)
                                        .setCreativeScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(promotion.mMabsRefId, promotion.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(FashionLandingV3Fragment.this.getActivity());
                            }
                        });
                        fashionBrandStylePromotionView.getHotBrandRv().addOnScrollListener(mHotBrandOnScrollListener);
                        // An immediate zero-distance scroll pings the brands already visible
                        // without waiting for a horizontal scroll.
                        mHotBrandOnScrollListener.onScrolled(fashionBrandStylePromotionView.getHotBrandRv(), 0, 0);
                    }

                    if (!FashionLandingV3Fragment.this.mRecommendBrandShow && fashionBrandStylePromotionView != null && isViewOnWindow(fashionBrandStylePromotionView.getRecommendBrandLayout())) {
                        mRecommendBrandShow = true;

                        mRecommendedBrandOnScrollListener = new LandingBrandOnScrollListener(fashionBrandStylePromotionView.getRecommendBrandAdapter(), fashionBrandStylePromotionView.getRecommendBrandLayoutManager());
                        mRecommendedBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent promotion) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand_" + getTabName(FashionLandingV3Fragment.this.mBreadNavSelectedCateCode))
                                        .setCreativeScreenName(FashionLandingV3Fragment.this.getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(promotion.mMabsRefId, promotion.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(FashionLandingV3Fragment.this.getActivity());
                            }
                        });
                        fashionBrandStylePromotionView.getRecommendBrandRv().addOnScrollListener(mRecommendedBrandOnScrollListener);
                        // Same immediate ping for the recommended brand row.
                        mRecommendedBrandOnScrollListener.onScrolled(fashionBrandStylePromotionView.getRecommendBrandRv(), 0, 0);
                    }

                    //7. Store Vouchers
                    if (!FashionLandingV3Fragment.this.mStoreVoucherShow && isViewOnWindow(headerView.getStoreVouchersView())) {
                        mStoreVoucherShow = true;
                        headerView.getStoreVouchersView().pingPromoImpression();
                    }

                    //8. Premium Stores
                    if (!FashionLandingV3Fragment.this.mPremiumStoresShow && isViewOnWindow(headerView.getPremiumStoresView())) {
                        // Premium stores ping their store impression and the impression for slider
                        // position 0.
                        mPremiumStoresShow = true;
                        headerView.getPremiumStoresView().pingPromoImpressionStore();
                        headerView.getPremiumStoresView().pingPromoImpressionStoreSlider(0);
                    }

                    // Once every checked section is done the listener removes itself, so later
                    // scrolling costs nothing.
                    if (FashionLandingV3Fragment.this.mIsMerchanicViewShow &&
                            FashionLandingV3Fragment.this.mIsStoreOfTheDayShow &&
                            FashionLandingV3Fragment.this.mIsCountdownViewShow &&
                            FashionLandingV3Fragment.this.mIsLiveDataShow &&
                            FashionLandingV3Fragment.this.mIsMechanicBannerShow &&
                            FashionLandingV3Fragment.this.mThankfulTopTenShow &&
                            FashionLandingV3Fragment.this.mO2ObannerShow &&
                            FashionLandingV3Fragment.this.mFamousBrandShow &&
                            FashionLandingV3Fragment.this.mMechanicDividerShow &&
                            FashionLandingV3Fragment.this.mRecommendBrandShow &&
                            FashionLandingV3Fragment.this.mAllPromotionShow &&
                            FashionLandingV3Fragment.this.mIsHeaderAdvancePromotionBoxShow &&
                            FashionLandingV3Fragment.this.mBlogContentShow &&
                            FashionLandingV3Fragment.this.mStoreVoucherShow&&
                            FashionLandingV3Fragment.this.mPremiumStoresShow){
                        mMainRecyclerView.removeOnScrollListener(this);
                    }
                }
            }
        };
        mMainRecyclerView.addOnScrollListener(headerGaOnViewShowScrollListener);

        // Built after the scroll listeners are added; those listeners read the adapter field only
        // when scrolling, after this assignment.
        mFashionLandingV3Adapter = createAndSetupMainRecyclerAdapter(mContext);
        mMainRecyclerView.setAdapter(mFashionLandingV3Adapter);

        // Needs the adapter's header view, so it is created after the adapter.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mFashionLandingV3Adapter.getFashionLandingHeaderView().getGaImpressionViewList());
        mMainRecyclerView.addOnScrollListener(mLandingGaImpressionOnScrollListener);
        mLandingGaImpressionOnScrollListener.setListAdapter(mFashionLandingV3Adapter);

        // Jumps straight to the top and hides the button without waiting for the next scroll.
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMainRecyclerView != null) {
                    mMainRecyclerView.scrollToPosition(0);
                }
                FashionLandingV3Fragment.this.mBackToTop.setVisibility(View.GONE);
            }
        });

        // The campaign banner helper is only created when the header exists; initialData fetches
        // through it only when the host config enables campaign banners.
        if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentLandingCampaignBanner(),
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getNewsBanner());
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if (FashionLandingV3Fragment.this.getActivity() == null || FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                        return;
                    }

                    LuckyDrawBanner luckyDrawBanner = FashionLandingV3Fragment.this.mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentLandingCampaignBanner();

                    // Marks the lucky draw banner as set up by the helper, pings its impression
                    // batch and tells the impression listener it is visible.
                    luckyDrawBanner.setInitCompletedByHelper(true);
                    luckyDrawBanner.createGaImpressionEventBuilderBatch()
                            .ping(FashionLandingV3Fragment.this.getActivity());
                    FashionLandingV3Fragment.this.mLandingGaImpressionOnScrollListener.setViewVisibility(luckyDrawBanner, true);
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // One screen view per view creation, plus a Marketing Cloud page view under the
        // capitalised name.
        if (this.getActivity() != null) {
            GTMUtils.screenViewEventBuilder(this.getNewGaScreenName())
                .ping(this.getActivity());
        }
        MarketingCloudUtils.trackPageView(this.getGAScreenName());

        FashionLandingV3Fragment.this.registerHKTVMallListener();
        return rootView;
    }

    /**
     * Detaches everything registered from outside this view: brand scroll listeners, zone
     * listener, app events, live data observers and the card slider handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // remove listener from brand slots
        int brandStorySection   = mFashionLandingV3Adapter.findFirstIndexOfViewType(FashionLandingV3Adapter.VIEW_TYPE_BRAND_STYLE_PROMO);

        // The brand listeners sit on lists inside the brand row, so they can only be removed while
        // that row is still laid out.
        FashionBrandStylePromotionView brandSlots   =
                (FashionBrandStylePromotionView)mMainRecyclerViewLayoutManager.findViewByPosition(brandStorySection);
        if(brandSlots != null) {
            if (mHotBrandOnScrollListener != null && brandSlots.getHotBrandRv() != null) {
                brandSlots.getHotBrandRv().removeOnScrollListener(mHotBrandOnScrollListener);
            }
            if (mRecommendedBrandOnScrollListener != null && brandSlots.getRecommendBrandRv() != null) {
                brandSlots.getRecommendBrandRv().removeOnScrollListener(mRecommendedBrandOnScrollListener);
            }
        }

        if (mContentMenuBar2018 != null) {
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
        }
        HKTVmallEvent.getInstance().removeListener(this);
        removeLiveObservers();

        if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null){
            mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().destroyVideoCardSliderHandler();
        }
    }

    /**
     * Every failure first leaves the pending list; the last tracked caller to fail opens the error
     * page. The personalised banner and product callers return early after their own handling.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e){

        // noResults
        missingAllData(caller);

        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }

        // A banner failure still marks the personalised source ready, so updateDefaultMainCats can
        // fall back to the landing's category.
        if(caller == mPiGetLandingBannerCaller) {
            mPiReady                                    = true;
            mPiDefaultCategoryCode                      = null;

            updateDefaultMainCats();
            return;
        } else if (caller == mPiGetLandingProductCaller) {
            updateYMAL(null);
            return;

        } else if (caller == mGetFashionMixAndMatchPromotionCaller) {
            // A failed promotion page ends that kind of paging and asks for the next kind, as the
            // parser callbacks do.
            mLazyLoadMixAndMatchPromotionEnded = true;
            mCalling = false;
            requireLazyLoadData();

        } else if ( caller == mGetFashionSkuPromotionCaller) {
            mLazyLoadSkuPromotionEnded = true;
            mCalling = false;
            requireLazyLoadData();

        }

        if (e != null && !TextUtils.isEmpty(e.toString())) {
            LogUtils.e(TAG, e.toString());
        }

        setProgressBar(false);
    }

    @Override
    public void onHKTVMallEvent(int eventCode) {
        // Each event either refreshes, pauses, resumes or releases the card slider, or pauses or
        // resumes the hero show.
        if (eventCode == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();

        } else if (eventCode == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER) {

            if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().stopLastPlayingVideo();
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().pausePlayers();
            }

        } else if (eventCode == HKTVmallEvent.APP_PAUSE_HERO_SHOW) {

            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {

                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setClosedView(true);
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setPlayerStop();
            }

        } else if (eventCode == HKTVmallEvent.VOLUME_KEYUP ||
                eventCode == HKTVmallEvent.VOLUME_KEYDOWN) {
            // Volume keys unmute the hero player only while hero polling is active.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().unmute();
            }

        } else if (eventCode == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {

            if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null) {
                // Players resume only while a landing fragment is topmost and this zone is
                // current.
                if ( FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().resumePlayers();
                }
            }

        } else if (eventCode == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {

            if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView()!= null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().releaseCache();
            }
        } else if (eventCode == HKTVmallEvent.APP_RESUME_HERO_SHOW) {

            if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView()!= null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView() != null){
                // The hero resumes only when a landing fragment is topmost and at least half of
                // the hero view is on screen.
                if(FragmentUtils.isLandingFragmentOnTopMost() && ScreenUtils.isViewOnScreen(mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView(), 0.5f)){
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {

                        resumeHeroShow(false);
                    }
                }


            }
        }
    }

    /**
     * Live data taps open the item's url and send GA with "mabs_false"; a null list or missing
     * activity does nothing.
     */
    @Override
    public void onLiveDataItemClick(int oldPos, ArrayList<LiveData.Data.DataString> data) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // The tapped position wraps around the list: position 7 with 3 items selects item 1.
        int newPos = oldPos % data.size();

        String clickThroughUrl = data.get(newPos).getClickThroughUrl();
        String altText = data.get(newPos).getText();
        data.get(newPos).getPositionInArr();

        if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                    .setAllowExternalBrowser(true)
                    .execute();

            GTMUtils.gaEventBuilder("live_data")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(altText, "NA"),
                            StringUtils.getFirstNonEmptyString("mabs_false"),
                            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                    .ping(getActivity());
        }
    }

    /**
     * Opens the enlarge activity with request code 200, which clickPromoHeaderBanner maps back to
     * the mall slider, and pings the zoom-in for the item at that position.
     */
    @Override
    public void onMallSliderEnlargeImageClick(int position, ArrayList<String> urls) {
        Bundle PromoBundle = new Bundle();
        PromoBundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, urls);
        PromoBundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

        Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
        intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, PromoBundle);
        getActivity().startActivityForResult(intent, 200);

        if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSliderAdapter() != null) {
            pingGaSliderAZoomIn(
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSliderAdapter().getItem(position));
        }
    }

    @Override
    public void onMallSliderItemClick(View view, MallSliderAdapter.Data data, int position) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        // a click on an item other than the selected one only moves the selection
        if (position != mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider().getSelectedItemPosition()) {

            if (position > 0) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider().setSelection(position - 1);
            }

            return;
        }

        // The click is tracked even when the item has no url to open.
        Activity activity = getActivity();
        if (activity != null && data != null) {
            String clickThroughUrl = data.clickThroughUrl;

            if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
            pingGaSliderAClick(data, position);
        }
    }

    @Override
    public void onMallSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
        // Impressions count only while this fragment is topmost and the slider is visible.
        if(isOnTopmost() && isViewOnWindow(view) && data != null){
            pingGaSliderAImpression(data, position);
        }
    }

    /**
     * Mechanic banner taps open the url and send GA, ecommerce and Kafka promotion events.
     */
    @Override
    public void onMechanicBannerClick(String altText, String clickThroughUrl, String mabsRefId, View view) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("mechanics_banner")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" :
                                "mabs_" + mabsRefId)
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                .ping(getActivity());

        KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner",
                getNewGaScreenName(), KafkaUtils.getItemForPromotion(altText, null, mabsRefId, clickThroughUrl));
    }

    /**
     * The mechanic divider needs a url; its ecommerce click uses the fixed list name
     * "fashion_mechanics_divider".
     */
    @Override
    public void onMechanicDividerClick(ImageComponent bannerComponent) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (bannerComponent == null || TextUtils.isEmpty(bannerComponent.clickThroughUrl)) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bannerComponent.clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        String mabsId = bannerComponent.mMabsRefId;
        String clickThroughUrl = bannerComponent.clickThroughUrl;
        String altText = bannerComponent.altText;
        GTMUtils.gaEventBuilder("mechanics_divider")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId)
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "fashion_mechanics_divider")
                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false"))
                .ping(getActivity());
    }

    /**
     * Mechanic review taps include the item's position as the ecommerce creative slot.
     */
    @Override
    public void onMechanicReviewBrandClick(int position, ImageComponent bannerComponent) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null || bannerComponent == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bannerComponent.clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("mechanics_review")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(bannerComponent.altText, "NA"),
                        StringUtils.getFirstNonEmptyString(bannerComponent.clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(bannerComponent.mMabsRefId) ? "mabs_false" : "mabs_" + bannerComponent.mMabsRefId)
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(bannerComponent.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(bannerComponent.mMabsRefId, bannerComponent.altText, "mabs_false"), String.valueOf(position))
                .ping(getActivity());
    }

    /**
     * The deeplink opens only when present, but tracking still runs for any banner data.
     */
    @Override
    public void onO2oBannerClick(LandingCampaignBanner banner, String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!StringUtils.isNullOrEmpty(deeplink)) {
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                    .setAllowExternalBrowser(true)
                    .execute();
        }

        if (banner != null) {
            String mabsId = banner.mabsRefId;
            String clickThroughUrl = banner.getUrl();
            ImageComponent img = banner.image;
            String altText = img != null ? img.altText : "";
            GTMUtils.gaEventBuilder("o2o_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(altText, "NA"),
                            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" :
                                    "mabs_" + mabsId)
                    .ping(getActivity());

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Premium stores "see all" opens the more-click url and tracks it; without a url nothing
     * happens.
     */
    @Override
    public void onPremiumStoresMoreClick(PremiumStores data) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        String clickThroughUrl = data. mMoreClickthrough;

        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("premium_store_see_all")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                .ping(getActivity());
    }

    /**
     * Restarts header galleries and re-adds the zone listener after cancelling any pending removal
     * from onWillHide.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null){
            mFashionLandingV3Adapter.getFashionLandingHeaderView().startAutoGalleries();
        }

        if (mContentMenuBar2018 != null) {
            if (mRemoveZoneLayoutToggleListenerTimer != null) {
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }

            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);
        }

        // Cached for the card slider refresh and the live hub deeplink.
        mLandingHeader = mFashionLandingV3Adapter.getFashionLandingHeaderView();
    }

    /**
     * storeState adds the paging indices and flags to the state the base class stores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onStoreOfTheDayBannerClick(String altText, String clickThroughUrl, String imageUrl) {
        // An empty url ends the tap before the click detector is asked.
        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }

        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            Activity activity = getActivity();

            if (activity != null) {
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    /**
     * Store of the day item taps open the item's url with external browsers allowed.
     */
    @Override
    public void onStoreOfTheDayItemClick(String name, int position, String clickThroughUrl, View view) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();
    }

    /**
     * The voucher code is opened as a product id.
     */
    @Override
    public void onStoreVoucherClick(String buddiesFirstCode) {
        gotoProduct(buddiesFirstCode);
    }

    /**
     * Each caller's response is parsed from the shared Bundle by its own parser, whose callback
     * then updates fields and views; an unknown caller is ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {

        if (caller.equals(mGetFashionLandingCaller)) {
            mGetFashionLandingParser.parseLast(mBundle);

        } else if (caller.equals(mPromoSaleCaller)) {
            mPromoSaleParser.parseLast(mBundle);

        } else if (caller.equals(mGetFashionCategoryLandingCaller)) {
            mGetFashionCategoryLandingParser.parseLast(mBundle);
        } else if (caller.equals(mNewArrivalCaller)) {
            mNewArrivalParser.parseLast(mBundle);
        } else if (caller.equals(mGetFashionCategoryPromoSlotCaller)) {
            mGetFashionCategoryPromoSlotParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingBannerCaller)) {
            // Cleared before parsing so a response without a "subcat-seq" banner leaves no
            // personalised category.
            mPiDefaultCategoryCode = null;
            mPiGetLandingBannerParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        }  else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        } else if (caller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (caller == mGetFashionMixAndMatchPromotionCaller) {
            mGetFashionMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetFashionSkuPromotionCaller) {
            mGetFashionSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }
    }

    /**
     * Top ten "more" opens a link-type search on the keywords.
     */
    @Override
    public void onThankfulTopTenMoreClick(String keywords) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchQuery(keywords, OCCSearchTypeEnum.LINK);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public void onThankfulTopTenProductClick(OCCProduct occProduct) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setProductId(occProduct.getId());
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, productDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public void onThankfulTopTenPromotionClick(OCCProduct occProduct) {
        gotoPromotion(occProduct);
    }


    /**
     * Runs when this fragment is topmost again: re-applies the menu bar, re-registers the zone and
     * applies any pending live hub deeplink.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("fashion", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Saved state becomes the shared Bundle so restoreState can parse responses from it;
        // without it a fresh Bundle is used and everything is fetched. setupApi builds callers on
        // this Bundle, so it must be set before that.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(rootView, savedInstanceState);

        // open the fashion promo unless the arguments ask to skip it
        final String skipFashionPromo = getArguments() == null ? "false" : getArguments().getString(EXTRA_BUNDLE_SKIP_PROMO_STRING, "false");
        // The promo url from host config opens with the executor's default options unless the skip
        // argument says "true".
        if(!"true".equalsIgnoreCase(skipFashionPromo)) {
            if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_FASHION_PROMO)) {
                DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_FASHION_PROMO);
                DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);
                executor.execute();
            }
        }
    }

    /**
     * Pauses everything the header animates or plays, stops hero polling, leaves landing mode on
     * the visitor layout, hides the add-order and sticky buttons and schedules removal of the zone
     * listener.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();

        isShowVideoCardSlider = false;

        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            FashionLandingHeaderView fashionLandingHeaderView = mFashionLandingV3Adapter.getFashionLandingHeaderView();
            if (fashionLandingHeaderView.getPbaView() != null) {
                fashionLandingHeaderView.getPbaView().stopSliderAutoGallery();
                fashionLandingHeaderView.getPbaView().rememberSliderPosition();
            }
            if (fashionLandingHeaderView.getNewsBanner() != null) {
                fashionLandingHeaderView.getNewsBanner().onPauseAction();
            }

            if (fashionLandingHeaderView.getLscsView() != null) {
                fashionLandingHeaderView.getLscsView().pausePlayers();
            }

            stopHeroShowTimer();
            if(isHeroShowViewNotNull()){
                fashionLandingHeaderView.getHeroShowView().setPlayerStop();
                fashionLandingHeaderView.getHeroShowView().stopAutoScroll();
            }

            fashionLandingHeaderView.stopAutoGalleries();
            fashionLandingHeaderView.rememberSliderAPosition();
            fashionLandingHeaderView.stopCampaignBannerAnimation();
            fashionLandingHeaderView.stopO2OBannerAnimation();
            fashionLandingHeaderView.stopLiveDataScrolling();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ContentMenuBar2018 visitorLayout = (ContentMenuBar2018) contentMenuBar;
                    if (visitorLayout != null && visitorLayout.getVisitorLayout() != null) {
                        visitorLayout.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
        // After one second the zone switcher listener is removed; a quick return cancels this
        // timer first.
        mRemoveZoneLayoutToggleListenerTimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if(mContentMenuBar2018!=null){
                    mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(FashionLandingV3Fragment.this);
                }

            }
        }.start();

    }

    /**
     * Resumes the header, card slider and hero show when they are visible, re-sends the add-order
     * events if a receiver exists, and puts the visitor layout back in landing mode.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onWillShow() {
        super.onWillShow();
        ZoneUtils.setCurrentZone("fashion", getCurrentZoneId());

        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            FashionLandingHeaderView fashionLandingHeaderView = mFashionLandingV3Adapter.getFashionLandingHeaderView();

            if (fashionLandingHeaderView.getPbaView() != null) {
                fashionLandingHeaderView.getPbaView().updateSliderPosition();
                fashionLandingHeaderView.getPbaView().startSliderAutoGallery();
            }
            if (fashionLandingHeaderView.getNewsBanner() != null) {
                fashionLandingHeaderView.getNewsBanner().onResumeAction();
            }

            if (fashionLandingHeaderView.getLscsView() != null) {
                // Handle Livehub Layout Mode
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                        ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    // A full-screen live show keeps card slider players paused; otherwise players
                    // resume and the EPG list reloads for this zone.
                    fashionLandingHeaderView.getLscsView().pausePlayers();
                } else {
                    fashionLandingHeaderView.getLscsView().resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("fashion");
                    }
                    fashionLandingHeaderView.getLscsView().setZoneName("fashion", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }


            if(ContainerUtils.S_CONTENT_CONTAINER!=null) {
                // The hero resumes only when its view is visible and no live show is full screen;
                // the forced resume also closes the small-screen player.
                if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null &&
                    (((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                        ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN)
                        && isViewOnWindow(mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView()))
                        || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null
                        && isViewOnWindow(mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView())))){
                    startHeroShowTimer(false);
                    if(isHeroShowViewNotNull()){
                        resumeHeroShow(true);
                    }
                }
            }



            fashionLandingHeaderView.startAutoGalleries();
            fashionLandingHeaderView.updateSliderAPosition(true);
            fashionLandingHeaderView.startCampaignBannerAnimation();
            fashionLandingHeaderView.startO2OBannerAnimation();
            fashionLandingHeaderView.startLiveDataScrolling();
            fashionLandingHeaderView.notifyPremiumStoresAllSliderShuffle();
        }

        // Remembered so the following onCreateDelayed does not broadcast the same events again.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar","Fashion show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ContentMenuBar2018 visitorLayout = (ContentMenuBar2018) contentMenuBar;
                    if (visitorLayout != null && visitorLayout.getVisitorLayout() != null) {
                        visitorLayout.getVisitorLayout().setIsInLanding(true);
                    }
                }
            }
        }
    }

    /**
     * YMAL taps open product detail by code and send an ecommerce product click and a Kafka
     * select-item event under the list "Fashion_youmayalsolike".
     */
    @Override
    public void onYmalProductClick(PiProduct piProduct, int pos) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        if (piProduct == null || TextUtils.isEmpty(piProduct.code)) return;

        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setProductId(piProduct.code);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, productDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        final String ymalList = getGAScreenName() + "_youmayalsolike";

        Map<String, Object> gaMap = DataLayer.mapOf(
                "list", ymalList
        );
        GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                gaMap, GTMUtils.ecommRecommendProduct(ymalList, pos, piProduct));

        // The Kafka product starts from the product's price object and takes its code, name, brand
        // and primary category.
        OCCProduct kafkaProduct = piProduct.getOccProductPrice();
        kafkaProduct.setId(piProduct.getCode());
        kafkaProduct.setName(piProduct.getName());
        kafkaProduct.setBrandName(piProduct.getBrandName());
        kafkaProduct.setPrimaryCatCode(piProduct.getPrimaryCatCode());

        KafkaUtils.pingSelectItem(getActivity(), kafkaProduct, pos, "", 1, ymalList);
    }

    @Override
    public void onYmalUrlClick(PiProduct piProduct) {
        // YMAL url taps open the promo link when present.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        if (piProduct == null || TextUtils.isEmpty(piProduct.getPromoLink())) return;

        Activity activity = getActivity();
        if (activity == null) return;
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(piProduct.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }

	/**
	 * Keeps the sticky overlay in step with the zone switcher animation and sets the list's top
	 * padding for the new zone state.
	 */
	@Override
	public void onZoneSwitcherToggleAnimation(boolean isToShow, int distance, float startOffset, float endOffset) {
		/*stop the running sticky overlay slide animation*/
		if (mBreadNavStickyOverlayViewObjectAnimator != null) {
			mBreadNavStickyOverlayViewObjectAnimator.cancel();
		}
		if (isToShow) {
			mMainRecyclerView.setPadding(
					mMainRecyclerView.getPaddingLeft(),
					mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
					mMainRecyclerView.getPaddingRight(),
					mMainRecyclerView.getPaddingBottom());
			
			//calculate the real beginning y
			float zoneToScrollViewVisibleTop = startOffset + mContentMenuBar2018.getZoneLayout().getHeight();
			
			//calculate the real ending y
			float distanceAfterSlideUp = endOffset + mContentMenuBar2018.getZoneLayout().getHeight();
			
			// Nothing to animate when the overlay already sits at the end position; the old
			// animation has been cancelled either way.
			if (distanceAfterSlideUp == mFashionBreadNavStickyOverlayView.getTranslationY()) {
				return;
			}
			
			long startDelay = 0;;
			if (zoneToScrollViewVisibleTop < 0) {
				// distance serves as the animation duration and |startOffset| / distance as the
				// zone's speed, so the delay is the time the zone needs to pass its own height.
				// With startOffset -300, distance 300 and zone 120, the delay is 180 and the slide
				// lasts 120.
				startDelay = (long) ((Math.abs(startOffset) - mContentMenuBar2018.getZoneLayout().getHeight()) / (Math.abs(startOffset) / distance));
			}

			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(
					mFashionBreadNavStickyOverlayView,
					(int) (distance - startDelay),
					mFashionBreadNavStickyOverlayView.getTranslationY(),
					distanceAfterSlideUp,
					null);
			mBreadNavStickyOverlayViewObjectAnimator.setStartDelay(startDelay);
		} else {
			//slide up
			mMainRecyclerView.setPadding(
					mMainRecyclerView.getPaddingLeft(),
					getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
					mMainRecyclerView.getPaddingRight(),
					mMainRecyclerView.getPaddingBottom());
			// Sliding up returns the overlay to 0 under the menu bar, and returns early when it is
			// already there.
			if (mFashionBreadNavStickyOverlayView.getTranslationY() == 0) {
				return;
			}
			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(
					mFashionBreadNavStickyOverlayView,
					distance,
					mFashionBreadNavStickyOverlayView.getTranslationY(),
					0,
					null);
		}
		mBreadNavStickyOverlayViewObjectAnimator.start();
	}

	/**
	 * Personal banner taps allow an external browser only when the item says it is external, then
	 * send GA and ecommerce clicks.
	 */
	@Override
	public void personalBannerAdClick(MessageBanner item) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.getClickThroughUrl()))
				.setAllowExternalBrowser(item.isExternal())
				.execute();

		String mabsRefId = item.getMabsRefId();

		GTMUtils.gaEventBuilder("message_banner")
				.setCategoryId(getNewGaScreenName())
				.setLabelId(
						StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(item.getImage().getAltText(), "NA"),
						StringUtils.isNullOrEmpty(mabsRefId)
								? "mabs_false"
								: "mabs_" + mabsRefId
				)
				.ping(getActivity());
		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(mabsRefId, item.getImage().getAltText(), "mabs_false"))
				.ping(getActivity());
	}

	/**
	 * Sends the mechanic divider's ecommerce view with the fixed list name used by its click
	 * event.
	 */
	public void pingLandingMechanicDividerEcomTag() {
		String mabsRefId;
		String altText;
		if (mFashionLandingV2.mMechanicDivider != null) {
			ImageComponent mechanicsDividerImageComponent = mFashionLandingV2.mMechanicDivider;
			mabsRefId = mechanicsDividerImageComponent.mMabsRefId;
			altText = mechanicsDividerImageComponent.altText;
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "fashion_mechanics_divider")
					.addPromotion(StringUtils.getFirstNonEmptyString(mechanicsDividerImageComponent.clickThroughUrl, "NA"),
							StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
					.ping(getActivity());
		}
	}

	/**
	 * Pings the enhanced ecom view tag of a message banner.
	 */
	public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
		if (messageBanner != null) {
			String mabsRefId = messageBanner.getMabsRefId();
			// A banner without an image uses an empty alt text, so the promotion name falls back
			// to "mabs_false" when the mabs id is empty too.
			String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
			String promoName = StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false");;
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), promoName)
					.ping(getActivity());
		}
	}

	/**
	 * Sends an O2O banner view; the promotion name falls back from mabs id to alt text to
	 * "mabs_false", both read only when the banner has an image.
	 */
	public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
		if (landingCampaignBanner != null) {
			String mabsRefId = "";
			String altText = "";
			ImageComponent imageComponent = landingCampaignBanner.image;
			if (imageComponent != null) {
				mabsRefId = landingCampaignBanner.mabsRefId;
				altText = imageComponent.altText;
			}

			String promoName = StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false");;
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"), promoName)
					.ping(getActivity());
		}
	}

	/**
	 * Refreshes the card slider through the same path as the refresh event.
	 */
	@Override
	public void playCardSlider() {
		refreshLiveShowCardSlider();
	}

	/**
	 * Requests the next promotion page: mix-and-match pages first, then SKU pages, then
	 * terminalLazyLoad. With both indices at -1, the first call fetches mix-and-match page 0 and,
	 * once that kind ends, the next fetches SKU page 0.
	 */
	@Override
	protected void requireLazyLoadData() {

		// One page at a time: the flag is cleared by the page callbacks, never here.
		if (mCalling) {
			return;
		}
		mCalling = true;
		if (mFashionLandingV3Adapter != null) {
			// Tells the adapter more content may come while the request is out.
			mFashionLandingV3Adapter.setPageEnded(false);
		}

		if (!mLazyLoadMixAndMatchPromotionEnded) {
			if (mGetFashionMixAndMatchPromotionCaller != null) {
				mLazyLoadMixAndMatchCurrentIndex++;
				mGetFashionMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
			}
		} else if (!mLazyLoadSkuPromotionEnded) {
			if (mGetFashionSkuPromotionCaller != null) {
				mLazyLoadSkuPromotionCurrentIndex++;
				mGetFashionSkuPromotionCaller.fetch(mLazyLoadSkuPromotionCurrentIndex);
			}
		} else {
			// Both kinds have ended, so the guard stays closed and the adapter shows the page end.
			terminalLazyLoad();
		}
	}

	/**
	 * Single place that changes the selection, keeping the field, the adapter and the sticky
	 * overlay in step.
	 */
	public void setCategoryCode(String categoryCode) {
		mBreadNavSelectedCateCode = categoryCode;
		if (mFashionLandingV3Adapter != null) {
			mFashionLandingV3Adapter.setSelectedCategoryCode(mBreadNavSelectedCateCode);
		}
		if (mFashionBreadNavStickyOverlayView != null) {
			mFashionBreadNavStickyOverlayView.setSelectedCategoryCode(mBreadNavSelectedCateCode);
		}
	}
	
	/**
	 * Stored until openLiveHubForDeeplink runs on view creation or when this fragment is topmost
	 * again.
	 */
	public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
		this.mVideoDeeplinkModel =  videoDeeplinkModel;
	}

	/**
	 * The base class writes its state first; the paging keys are added on top.
	 */
	@Override
	protected Bundle storeState(Bundle extras, Bundle bundle) {
		extras = super.storeState(extras, bundle);
		extras.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
		extras.putInt("B", mLazyLoadSkuPromotionCurrentIndex);
		extras.putBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
		extras.putBoolean("D", mLazyLoadSkuPromotionEnded);
		return extras;
	}

}
