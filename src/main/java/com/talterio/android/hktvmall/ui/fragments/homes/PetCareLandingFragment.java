/*
 * Builds the pet zone landing page as one RecyclerView. A LandingHeader at the top carries dozens
 * of banner, slider, product and live-show sections, and lazily loaded mix-and-match and SKU
 * promotion rows follow below it. onCreateView inflates the header and wires each section's
 * listeners. onCreateDelayed then runs setupApi, which creates callers, parsers, repositories and
 * view models that all share one Bundle, and next either restoreState or initialData to fill the
 * page. Caller results come back through onSuccess and onFailure, which route the shared Bundle to
 * the matching parser; the parser callbacks update the header, and mPendingCallers decides when a
 * failure shows the maintenance page. Stacked scroll listeners drive one-shot impression
 * analytics, pink-box section loading and the hero and card-slider players. HKTVmallEvent
 * broadcasts and the lifecycle hooks pause and resume those players.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.LandingCampaignBannerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.R;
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
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import java.util.Optional;
import androidx.lifecycle.LifecycleOwner;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchaseRecommendationsVo;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import java.util.Map;
import java.util.Objects;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import android.content.Context;
import android.content.Intent;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.AllPromotionView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.dto.livedata.SolnobexPersonalizationProductsResponseDto;
import com.talterio.android.hktvlib.bg.dto.occ.GetRecentlyViewedProductCodesDTO;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareLanding;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRepurchaseRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch;
import java.util.stream.Collectors;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.CategoriesView;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.StoreContentView;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import android.graphics.Color;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.facebook.imagepipeline.image.ImageInfo;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import java.util.Collections;
import java.util.Random;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;
import android.view.ViewTreeObserver;
import androidx.fragment.app.FragmentActivity;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

/**
 * Pet care landing page
 */
public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private static final String TAG = "PetCareFragment";
    /**
     * Returned by getGAScreenName and used as the older-style screen name for error-page pings,
     * the YMAL list name, the live data helper and the countdown view. getNewGaScreenName returns
     * the fixed "pets" string used by most newer events.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_PETS;

    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;

    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;

    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    // Keys for the lazy-load state kept in the saved bundle
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    /**
     * storeState and restoreState write and read these same single-letter keys as literals rather
     * than through these constants. Renaming a key therefore means changing both methods as well.
     * The five entries hold the two lazy-load indexes, their two ended flags and the top-products
     * query.
     */
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    /**
     * setupCategoryView fills a category code into this pattern to build a category search link.
     * For a code "ABC" the link becomes "::category:ABC", which SearchResultFragment receives
     * together with OCCSearchTypeEnum.CATEGORY.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    /**
     * The single list that holds the whole page. The adapter gets mLandingHeader as its header
     * view and adds promotion rows after it, which is why every append refreshes the range
     * starting at position 1. onCreateView stacks several scroll listeners on it.
     */
    @BindView(R.id.petCareLanding_mainRv)
    protected LandingRecyclerView mMainRv;

    /**
     * The HKTVRecyclerViewScrollListener callbacks show and hide it as the list moves, and
     * backToTop hides it again after jumping to position 0.
     */
    @BindView(R.id.petCareLanding_backToTop)
    protected HKTVTextView mBackToTop;

    /**
     * One of the one-shot impression flags. It becomes true when the all-promotion view first
     * scrolls into view and gets its per-item scroll listener, so that setup happens once per
     * view.
     */
    private boolean mAllPromotionShow = false;

    /**
     * Parser and caller pairs for the core landing data and for the two lazily loaded promotion
     * streams. Each caller writes its response into mBundle. onSuccess picks the parser by caller
     * identity and calls parseLast on that same bundle, and the callbacks registered in setupApi
     * then update the page.
     */
    private GetPetCareLandingParser mGetPetCareLandingParser;
    private GetPetCareSkuPromotionParser mGetPetCareSkuPromotionParser;
    private GetPetCareMixAndMatchPromotionParser mGetPetCareMixAndMatchPromotionParser;

    private GetPetCareLandingCaller mGetPetCareLandingCaller;
    private GetPetCareSkuPromotionCaller mGetPetCareSkuPromotionCaller;
    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;

    /**
     * Two separate search caller and parser pairs on the same bundle. This pair feeds the
     * top-products view through updateTopTen; the thankful pair below feeds thankfulTopTenView.
     * onSuccess tells them apart only by comparing references, so they must stay distinct objects.
     */
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * Built in setupApi with the editor-pick code. Its success path shuffles and shows reviews
     * through updateReviews, the same route the community editor-pick parser takes.
     */
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Requested in initialData only when HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK is
     * configured, with zone "pets", offset 0 and limit 10. The result is converted to review
     * collections by CommunityProductUtils and shown in the review view.
     */
    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;

    /**
     * The countdown request is made in initialData for "pets". A null result, or data the view's
     * setData rejects, hides the countdown view and marks its impression as done so the impression
     * listener need not wait for it.
     */
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private LandingCampaignBannerCaller mGetLandingCompaignBannerCaller;

    /**
     * Both of these requests are made only for logged-in users. Recently viewed codes (page 0,
     * size 50) fill the recently viewed pink box, and the personalization response builds the list
     * of pink box views.
     */
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;

    /**
     * Personal-price paging state. currentPPPIdx is the next index into the repository's list.
     * isPPPLoading keeps pppView's load-more callback from starting a second batch while one is
     * loading. allPPPDataLoaded turns true once the index reaches the repository size. setupApi
     * replaces this map with the repository's own map before the first batch.
     */
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = new LinkedHashMap<>();
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    /**
     * Kept after updateHeader so click handlers and impression pings can later read the link, mabs
     * reference id and alt text of these two banners.
     */
    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    /**
     * The view models come from a ViewModelProvider on the hosting context cast to
     * ViewModelStoreOwner, so they outlive this fragment's view. setupApi resets their state, and
     * observers that other zones' pages may also trigger compare mZoneId with the current zone
     * first.
     */
    private HeroShowViewModel mHeroShowViewModel;
    private HeroShowRepository mHeroShowRepository;
    private LiveShowViewModel mLiveShowViewModel;

    /**
     * Guard for requireLazyLoadData: true while a promotion request is in flight, and reset to
     * false by the parser and caller callbacks. terminalLazyLoad leaves it true, which stops every
     * later lazy-load request once both streams have ended; initialData clears it for a fresh
     * load.
     */
    private boolean mCalling = false;

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private FlashSaleRepository mFlashSaleRepository;
    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;
    /**
     * Filled by the personalization parser with at most 30 views. viewPinkBox attaches indices 0
     * to 2 to section A, 3 to 9 to section B and 10 to 29 to section C. onCreateView recreates it
     * empty.
     */
    private List<PinkBoxView> mPinkBoxViewList;
    /**
     * Both indexes start at -1 because requireLazyLoadData pre-increments before fetching, so the
     * first request asks for index 0. restoreState may replace them with saved values.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * The "ymal-1" recommendation picked from the PI landing response, stored before it is pushed
     * into the YMAL view.
     */
    private PiPDPRecommend mPiPDPRecommend;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    /**
     * onCreateView adds it to the list together with the header's GA impression views. The
     * campaign banner's success callback also uses it to mark that banner as visible.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingHeader mLandingHeader;
    private MallSliderAdapter mHeaderMallSliderAdapter;

    /**
     * One-shot impression flags. Each becomes true once its section's impression ping has fired,
     * or when updateHeader or an update method finds the section empty so no ping is needed. The
     * impression scroll listener removes itself once the eighteen flags in its final check are all
     * true.
     */
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mBlogContentShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;
    /**
     * Set by viewPinkBox when sections B and C are first attached, so the scroll listener attaches
     * each of those sections only once.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    /**
     * Slider items already sent as impression events. The message banner, advance promotion box
     * and pba checks look here so that each item is pinged once. onCreateView recreates it empty.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    /**
     * Created in onCreateView. gotoPromotion does nothing while it is still null.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private String mO2OBannerClickThrough;
    private LandingCampaignBanner mO2OBanner;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * onViewCreated sets it from whether a saved bundle arrived, and onCreateDelayed uses it to
     * choose restoreState over initialData.
     */
    private boolean mHasSavedState;

    /**
     * clickPromoHeaderBanner sets it true before simulating a click on the header slider, so that
     * click opens the item's link even when its position differs from the selected one. The click
     * handler clears it afterwards.
     */
    private boolean mEnlargeOnClick = false;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    /**
     * Records whether onWillShow already broadcast the add-order and sticky-button events, so
     * onCreateDelayed sends them only when onWillShow did not.
     */
    private boolean actionInOnWillShow = false;
    /**
     * Set when the mini live-show close button is clicked for a hero view that scrolling had
     * minimised. The scroll listener then leaves the hero player's display mode unchanged when the
     * hero scrolls away.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * Kept as fields so the removal runnable in initialData can detach exactly these two observers
     * after the first flash sale result or error.
     */
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    /**
     * Built in initialData. Besides the card slider, the deeplink observer calls its click,
     * streaming-start and streaming-stop callbacks directly.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private boolean isShowVideoCardSlider = false;

    private LiveDataParser liveDataParser;
    private LiveDataCaller liveDataCaller;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. The live-show-list observer and the
     * volume-key events act on the hero view only while it is true.
     */
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Created by setupLiveData only when there are at least five live data strings. onWillHide
     * pauses it and onWillShow resumes it.
     */
    private LiveDataScrollHelper liveDataScrollHelper;

    /**
     * Shared by every caller, repository caller and parser: callers write responses into it and
     * parsers read them back. onSaveInstanceState saves this same bundle. onViewCreated replaces
     * it with the saved bundle when there is one, and setupApi creates it if it is still null.
     */
    private Bundle mBundle;
    /**
     * Starts empty, so the first non-empty topProductsQuery in updateHeader differs from it and
     * triggers the top-products search. It is also saved and restored with the lazy-load state.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * Core callers whose failures count toward the error page. initialData registers five of them,
     * and each failure removes its caller. When a failure leaves the list empty, the maintenance
     * page is shown.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * manuallyScrolled turns true when the user starts dragging, which stops the automatic scroll
     * to the flash sale. toFlashSale requests that scroll and is set by setToFlashSale.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    /**
     * Opens a product page from a bare SKU id. relayGotoProductText reaches it from the store
     * voucher SKU click.
     */
    private void gotoProduct(String skuId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    /**
     * Opens a product page from a full product object. Header row clicks, review product clicks
     * and thankful top ten clicks come here through relayGotoProduct.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    /**
     * Package-level static accessors and relays like this one let the anonymous listeners and the
     * LandingHeader inner class reach private fields and methods through the fragment reference
     * they pass in.
     */
    static PetCareLandingRecyclerAdapter getLandingRecyclerAdapter(PetCareLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    /**
     * The flash sale and revamp success callbacks call this with false once their section has
     * data. setToFlashSale calls the private method with true directly.
     */
    static void relayScrollToFlashSale(PetCareLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    /**
     * Read by the mix-and-match parser to decide whether the index just loaded is the last one
     * allowed.
     */
    static int getLazyLoadMixAndMatchCurrentIndex(PetCareLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static void relayAppendMnmPromo(PetCareLandingFragment fragment, PetCareMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    /**
     * Read by the SKU parser the same way, against its own cap.
     */
    static int getLazyLoadSkuCurrentIndex(PetCareLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static void relayAppendPiSku(PetCareLandingFragment fragment, PiPDPRecommend piData) {
        fragment.appendPiSku(piData);
    }

    static LiveShowViewModel getLiveShowViewModel(PetCareLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static void relayAppendSkuPromo(PetCareLandingFragment fragment, PetCareSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

    static MallSliderAdapter getMallSliderBAdapter(PetCareLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static void relayExcuteSearchPromotion(PetCareLandingFragment fragment, String path) {
        fragment.excuteSearchPromotion(path);
    }

    static AutoGalleryHelper getMallSliderBAutoGalleryHelper(PetCareLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static void relayExcuteSearchQuery(PetCareLandingFragment fragment, String name, String path) {
        fragment.excuteSearchQuery(name, path);
    }

    static ImageComponent getMechanicDividerObj(PetCareLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    /**
     * pppView's load-more callback calls this with false. setupApi starts the very first batch
     * with true.
     */
    static void relayFetchNextPersonalPriceBatch(PetCareLandingFragment fragment, boolean isNoProduct) {
        fragment.fetchNextPersonalPriceBatch(isNoProduct);
    }

    static boolean isMechanicDividerShow(PetCareLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static String relayGetHeroShowId(PetCareLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    /**
     * Appends the PI products to the adapter rows and rebinds every row after the header. For an
     * adapter with 6 items, positions 1 to 5 are refreshed.
     */
    private void appendBottomPI(PiPDPRecommend piProducts) {
        if (mLandingRecyclerAdapter != null && piProducts != null) {
            mLandingRecyclerAdapter.addPiProduct(piProducts.getItems());
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Called once per successful mix-and-match response. The adapter gains that promotion, and
     * every row after the header is rebound; with 10 items, that is positions 1 to 9.
     */
    private void appendMnmPromo(PetCareMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Expects mLandingHeader to be set, and the PI parser callback checks it before relaying here.
     * A response with no items hides the YMAL view rather than showing it empty.
     */
    private void appendPiSku(PiPDPRecommend piData) {
        if (mLandingHeader.mYmalView == null) {
            return;
        }

        if (piData != null && piData.getItems() != null && !piData.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(piData);
        } else {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as appendMnmPromo, for SKU promotions. These start arriving only after the
     * mix-and-match stream has ended.
     */
    private void appendSkuPromo(PetCareSkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    static LandingCampaignBanner getO2OBanner(PetCareLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static void relayGotoProduct(PetCareLandingFragment fragment, OCCProduct product) {
        fragment.gotoProduct(product);
    }

    static String getO2OBannerClickThrough(PetCareLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static void relayGotoProductText(PetCareLandingFragment fragment, String keyword) {
        fragment.gotoProduct(keyword);
    }

    /**
     * Tells whether the live show selected in LiveShowViewModel and the hero show are the same
     * programme. It is true only when the selected show's id equals the id of the first hero EPG
     * entry. It returns false as soon as any link in either chain is null or the EPG list is
     * empty. resumeHeroShow uses it to close the other player before replaying.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if (mLiveShowViewModel == null) {
            return false;
        }
        if (mLiveShowViewModel.getSelectedLiveShowData() == null) {
            return false;
        }
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) {
            return false;
        }
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) {
            return false;
        }
        if (mHeroShowViewModel == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) {
            return false;
        }

        if (StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId())) {

            return true;
        } else {
            return false;
        }
    }

    static boolean isO2ObannerShow(PetCareLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static void relayGotoPromotion(PetCareLandingFragment fragment, OCCProduct product) {
        fragment.gotoPromotion(product);
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(PetCareLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static void relayGotoUrlPromotion(PetCareLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    /**
     * Opens search results for one promotion code. It returns early when the fragment is detached,
     * since the transaction uses the activity's fragment manager.
     */
    private void excuteSearchPromotion(String promotionNumber) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionNumber);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
        );
    }

    /**
     * Opens search results for a link with a display query and tags the referrer as the category
     * directory SKU page. onProductMoreClick passes its title as the query and its sort argument
     * as the link.
     */
    private void excuteSearchQuery(String query, String link) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
        );
    }

    static PiPDPRecommend getPiPDPRecommend(PetCareLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static void relayInitialData(PetCareLandingFragment fragment) {
        fragment.initialData();
    }

    /**
     * Scrolls so the flash sale section sits centred on screen. The layout listener is added from
     * a post so it sees the next layout, and it stays attached, so every later layout change
     * repeats the scroll until the user drags. When the revamp view is visible it wins; otherwise
     * the classic view is used.
     */
    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        if (toFlashSale &&
                mLandingHeader != null &&
                (mLandingHeader.mFlashSaleView != null || mLandingHeader.mFlashSaleViewRevamp != null)) {
            if (mMainRv != null) {

                mMainRv.post(new Runnable() {
                    @Override
                    public void run() {
                        mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if (!manuallyScrolled) {
                                    if (getResources() == null || getResources().getDisplayMetrics() == null) {
                                        return;
                                    }
                                    // Offset is the view's top on screen, minus half the screen
                                    // height, plus half the view height. With a 2000 px screen,
                                    // the view's top at 2600 and a 400 px height, it scrolls 2600
                                    // - 1000 + 200 = 1800 px. On the topmost fragment,
                                    // mMainRv.getScrollY() is subtracted as well.
                                    int centerY = getResources().getDisplayMetrics().heightPixels / 2;
                                    int flashSaleViewXY[] = new int[2];

                                    if (getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp != null && getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getVisibility() == View.VISIBLE) {
                                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getLocationOnScreen(flashSaleViewXY);
                                        if (isOnTopMostFragment) {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getHeight() / 2) - mMainRv.getScrollY());
                                        } else {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getHeight() / 2));
                                        }
                                    } else {
                                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.getLocationOnScreen(flashSaleViewXY);
                                        if (isOnTopMostFragment) {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.getHeight() / 2) - mMainRv.getScrollY());
                                        } else {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.getHeight() / 2));
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Runs the shared promotion handler with the product as its argument. It does nothing until
     * onCreateView has created the handler.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    /**
     * As with the other debounced handlers here, the click detector's onEvent(null) returns false
     * for a tap it rejects. Only a product with a promo link leads to a deeplink, which may open
     * an external browser.
     */
    private void gotoUrlPromotion(PiProduct product) {
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                DeeplinkExecutor
                        .Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    // Loads the personal price products in batches of up to 50, continuing until enough are shown.
    private void fetchNextPersonalPriceBatch(boolean isNoProduct) {
        PersonalPriceRepository repository = PersonalPriceRepository.getInstance();
        int pppSize = repository.getPersonalPriceSize();

        // Past the end nothing is fetched. For example, with 120 products and currentPPPIdx at
        // 150, the flag is set and pppView's load-more callback stops asking.
        if (currentPPPIdx >= pppSize) {
            allPPPDataLoaded = true;
            return;
        }

        isPPPLoading = true;
        // With currentPPPIdx at 100 and 130 products, endIdx is min(150, 130) = 130, so products
        // 100 to 129 are requested.
        int nextIdx = currentPPPIdx + 50;
        int endIdx = Math.min(nextIdx, pppSize);
        repository.fetchPersonalPriceProductBrief(
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
                    public void onSuccess(PersonalPriceVO pppVO) {
                        // The index advances and the loading flag clears before any view check, so
                        // a batch whose result cannot be shown is still counted as consumed.
                        setCurrentPPPIdx(PetCareLandingFragment.this, endIdx);
                        setPPPLoading(PetCareLandingFragment.this, false);

                        if (getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).pppView == null) {
                            return;
                        }

                        // A batch with nothing to display moves straight on to the next one. The
                        // recursion ends when currentPPPIdx reaches the repository size.
                        if (pppVO == null || pppVO.getDisplayList() == null || pppVO.getDisplayList().isEmpty()) {
                            fetchNextPersonalPriceBatch(false);
                            return;
                        }

                        List<PersonalPriceProduct> displayList = pppVO.getDisplayList();
                        if (displayList != null && !displayList.isEmpty()) {
                            getLandingHeader(PetCareLandingFragment.this).pppView.appendProducts(isNoProduct, pppVO);

                            // The section stays hidden until pppView holds at least four products,
                            // and with fewer another batch is requested. For example, batches
                            // yielding 2 and then 3 products show the view after the second.
                            if (getLandingHeader(PetCareLandingFragment.this).pppView.getDisplayListSize() >= 4) {
                                getLandingHeader(PetCareLandingFragment.this).pppView.setVisibility(View.VISIBLE);
                            } else {
                                fetchNextPersonalPriceBatch(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed batch is skipped rather than retried, because the index has
                        // already moved past it before the next fetch.
                        setCurrentPPPIdx(PetCareLandingFragment.this, endIdx);
                        setPPPLoading(PetCareLandingFragment.this, false);

                        fetchNextPersonalPriceBatch(false);
                    }
                },
                mPPPMap,
                currentPPPIdx,
                endIdx
        );
    }

    static List getPingedSliderData(PetCareLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static List relayInsertAdProduct(PetCareLandingFragment fragment, List ymalProductList, List adProducts) {
        return fragment.insertAdProduct(ymalProductList, adProducts);
    }

    /**
     * The show id of the first hero EPG entry. It is an empty string when the view model, its
     * value or the EPG list is missing or empty. Card slider updates pass it so the slider can
     * treat the hero show apart.
     */
    private String getHeroShowId() {
        return Optional.ofNullable(mHeroShowViewModel).map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue).map(HeroShowDto::getHeroShowEPG).filter(list -> !list.isEmpty())
                .flatMap(list -> list.stream().findFirst()).map(LiveShow::getShowId).orElse("");
    }

    static boolean isPinkBoxPersonalizedViewSectionBScrolled(PetCareLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static boolean relayIsHeroShowViewNotNull(PetCareLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean isAllPPPDataLoaded(PetCareLandingFragment fragment) {
        return fragment.allPPPDataLoaded;
    }

    static boolean isPinkBoxPersonalizedViewSectionCScrolled(PetCareLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static boolean relayIsVideoCardSliderVisible(PetCareLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    private void initialData() {
        // Clears observers that an earlier run registered through observeLive, since the error
        // page's retry calls this method again and registers them anew below.
        removeLiveObservers();
        if (null != mLandingCampaignBannerHelper) {
            mLandingCampaignBannerHelper.fetch("pets");
        }
        // Resets the error bookkeeping and the lazy-load state for a fresh load. The indexes go
        // back to -1 so the first pre-incremented request is index 0.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Only these five callers count toward the error page. If each of them fails, the failure
        // that empties the list shows the maintenance page.
        registerPendingCaller(mGetPetCareLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetPetCareSkuPromotionCaller);
        registerPendingCaller(mGetPetCareMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // The landing, countdown and PI requests start at once. Store content, live data and the
        // first lazy-load promotion are requested at the end of this method.
        mGetPetCareLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("pets");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "pets");

        // Card slider callbacks. Each checks first that the header and card slider view still
        // exist, since the callbacks may arrive after the view is gone.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto showEpg, int position) {
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }

                // A rejected tap on a card does nothing, so a double tap cannot open two
                // full-screen shows.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                /**
                 * Close the menu overlay and hand the selected show to the content container
                 */
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                // The selected show is handed to the content container, and any existing live show
                // view is removed, before the view model switches to full screen.
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(showEpg);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                if (getLiveShowViewModel(PetCareLandingFragment.this) != null){
                    getLiveShowViewModel(PetCareLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(showEpg.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN , false  , false , false));

                    if(getContext() != null){
                        /**
                         * Ping GA for the full screen view and the live click
                         */
                        getLandingHeader(PetCareLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        getLandingHeader(PetCareLandingFragment.this).lscsView.pingEELiveClick(showEpg, position);
                    }
                }

                /**
                 * Refresh the UI of LiveShowCardSlider
                 */
                getLandingHeader(PetCareLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto showEpg, int position) {
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }
                // Streaming start and stop send different GA events for KOC video-on-demand shows
                // and for live shows. The viewing interval timer starts here and stops in the stop
                // callback.
                if (showEpg != null && showEpg.getLiveShowEpgModelDto() != null && showEpg.getLiveShowEpgModelDto().getLiveShowAppType() != null){
                    String screenName = GAUtils.getCurrentScreenName();
                    String event = showEpg.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start";
                    String title = getLandingHeader(PetCareLandingFragment.this).lscsView.getGaLabelId(showEpg);
                    GTMUtils.gaEventBuilder(event).setCategoryId(screenName).setLabelId(title).ping(getContext());

                    getLandingHeader(PetCareLandingFragment.this).lscsView.startViewingIntervalTimer(showEpg);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto showEpg, int position) {
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }
                if (showEpg != null && showEpg.getLiveShowEpgModelDto() != null && showEpg.getLiveShowEpgModelDto().getLiveShowAppType() != null){
                    String screenName = GAUtils.getCurrentScreenName();
                    String event = showEpg.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop";
                    String title = getLandingHeader(PetCareLandingFragment.this).lscsView.getGaLabelId(showEpg);
                    GTMUtils.gaEventBuilder(event).setCategoryId(screenName).setLabelId(title).ping(getContext());

                    getLandingHeader(PetCareLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView previewingPlayerView) {
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }
                getLandingHeader(PetCareLandingFragment.this).lscsView.setPreviewingPlayerView(previewingPlayerView);
            }
        };
        if (HKTVLib.isLoggedIn() && null != TokenUtils.getInstance()) { // Only call this if customer is logged in
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());
            // Zone recommendations are hidden on failure, or when fewer than
            // HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT products arrive. Otherwise
            // the view gets the petcare zone name, the screen name and the products, and is shown.
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "pets", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                        @Override
                        public void onFailure(Exception error) {
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(List<ZoneRecommSkuData> products) {
                            if (products == null || products.size() < HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                                getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                                return;
                            }

                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_petcare));
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setProducts(products);
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                        }
                    });

            //Repurchase Recommendation 
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "pets", new RepurchaseRecommendationsRepository.ReorderCallback() {
                        @Override
                        public void onFailure(Exception error) {
                            LogUtils.d(String.format("%s.RepurchaseApiFail()", "PetCareFragment"), error.getMessage());
                            getLandingHeader(PetCareLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(RepurchaseRecommendationsVo response) {
                            ZoneRepurchaseRecommendationsView mReorderLayout = getLandingHeader(PetCareLandingFragment.this).mZoneRepurchaseRecommendationsView;
                            // A null response hides the repurchase section. Otherwise the
                            // repository supplies the zone name for the current OCC language.
                            if (response == null) {
                                mReorderLayout.setVisibility(View.GONE);
                                return;
                            }
                            mReorderLayout.setZoneName(getRepurchaseRecommendationsRepository(PetCareLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), response));
                            mReorderLayout.setScreenName(getNewGaScreenName());
                            mReorderLayout.setProducts(response.getRepurchaseRecommendations());
                            mReorderLayout.setVisibility(View.VISIBLE);
                        }
                    });
        }
        //Future Deals
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception exception) {
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", exception.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo response) {
                // A null future deals response hides the section, as a failure does. A response is
                // shown with the "pets" street name.
                if (response == null) {
                    getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setProducts(response);
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
            }
        });

        //Flash sale API
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo response) {
                if (response == null) {
                    getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setProducts(response);
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(PetCareLandingFragment.this));
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                relayScrollToFlashSale(PetCareLandingFragment.this, false);
            }

            @Override
            public void onFailure(Exception exception) {
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", exception.getMessage());
            }
        });

        //Flash sale revamp
        if (null != mFlashSaleRevampViewModel
                && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(ZoneUtils.getCurrentZone())
                && null != getContext()) {
            // The revamp path runs only when the view model was created, the zone qualifies and a
            // context exists. The observers use the context cast to LifecycleOwner, and the
            // runnable detaches both after the first data or error, so later emissions are
            // ignored.
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != getFlashSaleRevampViewModel(PetCareLandingFragment.this)
                            && null != getFlashSaleRevampViewModel(PetCareLandingFragment.this).getFlashSaleData()
                            && null != getFlashSaleRevampDataObserver(PetCareLandingFragment.this)) {
                        getFlashSaleRevampViewModel(PetCareLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(PetCareLandingFragment.this));
                    }
                    if (null != getFlashSaleRevampViewModel(PetCareLandingFragment.this)
                            && null != getFlashSaleRevampViewModel(PetCareLandingFragment.this).getError()
                            && null != getFlashSaleRevampErrorObserver(PetCareLandingFragment.this)) {
                        getFlashSaleRevampViewModel(PetCareLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(PetCareLandingFragment.this));
                    }
                }
            };
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    // A null header, view or data returns without detaching, so a later emission
                    // can still fill the view.
                    if (null == getLandingHeader(PetCareLandingFragment.this) || null == getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp || flashSaleRevampData == null) {
                        return;
                    }
                    // The revamp view is shown only when canShowFlashSale approves the data, and
                    // hidden otherwise. In both cases the observers are removed afterwards.
                    if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setFlashSaleRevampData(flashSaleRevampData);
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setFragment(PetCareLandingFragment.this);
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setVisibility(View.VISIBLE);
                        relayScrollToFlashSale(PetCareLandingFragment.this, false);
                    } else {
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setVisibility(View.GONE);
                    }
                    removeFlashSaleRevampObserverRunnable.run();
                }
            };
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // An empty error string is not treated as an error. Only a non-empty message
                    // hides the view and detaches both observers.
                    if (!StringUtils.isNullOrEmpty(s)) {
                        if (null != getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp) {
                            getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }

        // Share taps open ShareFragment in the menu overlay container, sliding up from the bottom.
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String imageUrl, String url) {
                ShareFragment fL_ShareFragment = new ShareFragment();
                fL_ShareFragment.shareKOC(imageUrl, url);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fL_ShareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };

        kocRecommendationsRepository.getKOCRecommendations("pets", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> products, KOCRecommendationData.KOCRecommendationHeader config) {
                // A null product list hides the KOC section, while a non-null list, even an empty
                // one, shows it with the share listener.
                if (products != null) {
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setData(products, config);
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception error) {
                getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshProductList() {
                getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.updateData();
            }
        });

        //LiveShowViewModel observers
        if (mLiveShowViewModel != null) {
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // These observers compare mZoneId with the current zone, so a landing page of
                    // another zone that shares these view models ignores the change.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    // Also ignored unless this fragment is on top, so a covered landing page
                    // leaves the card slider alone.
                    if(!isOnTopmost()){
                        return;
                    }

                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    if(getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue() == null){
                        return;
                    }
                    List<LiveShow> showEpgCardSliderModelDtos = getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue();

                    /**
                     * A selected show that is in the card slider list is removed from LiveShowCardSlider
                     */
                    if (selectedLiveShowData != null) {
                        // A selected show that appears in the card slider list is removed from the
                        // slider by id. A null selection instead restores the slider list,
                        // excluding the hero show, and resumes its players.
                        if (!showEpgCardSliderModelDtos.isEmpty() && selectedLiveShowData.liveShow != null && showEpgCardSliderModelDtos.stream().filter(Objects::nonNull).anyMatch(
                                showEpgCardSliderModelDto -> isSameShowId(
                                        selectedLiveShowData, showEpgCardSliderModelDto))) {
                            getLandingHeader(PetCareLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        /**
                         * Refresh HeroShow list in LiveShowCardSlider
                         * Resume player view in lscsView
                         */
                        getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(relayGetHeroShowId(PetCareLandingFragment.this),"");
                        getLandingHeader(PetCareLandingFragment.this).lscsView.resumePlayers();
                    }
                }

                private boolean isSameShowId(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData,
                                             LiveShow showEpgCardSliderModelDto) {
                    return Objects.equals(showEpgCardSliderModelDto.getShowId(),
                            selectedLiveShowData.liveShow.getShowId());
                }
            });

            /**
             * Set up the players of LiveShowCardSlider
             */
            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    if(liveShows != null){
                        List<HeroShowEpgDto> heroShowLiveList = null;
                        if(null != getHeroShowViewModel(PetCareLandingFragment.this) &&
                                null != getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData() &&
                                null != getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData().getValue()) {
                            HeroShowDto heroShowDto = getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null){
                                heroShowLiveList = heroShowDto.getHeroShowEPG();
                            }
                        }

                        // The slider is set up once: after the first non-null list, the observer
                        // removes itself. The hero EPG list is passed along when available, and
                        // the slider list update keeps the show playing in the live show view, if
                        // any, apart.
                        getLandingHeader(PetCareLandingFragment.this).lscsView.setupPlayer(liveShows, heroShowLiveList);

                        String valueShowId = (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow()) ?
                                ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

                        getLandingHeader(PetCareLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(relayGetHeroShowId(PetCareLandingFragment.this), valueShowId);
                        getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });

            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    // On a list API error, the slider is set up from whatever list the view model
                    // holds, without hero data, and then the observer detaches. It returns early
                    // while there is no list value yet.
                    List<LiveShow> streamingLiveShowList = new ArrayList<>();

                    if (getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList() == null) return;
                    if (getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;
                    streamingLiveShowList.addAll(getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue());

                    getLandingHeader(PetCareLandingFragment.this).lscsView.setupPlayer(streamingLiveShowList, null);
                    getLandingHeader(PetCareLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLiveShowViewModel(PetCareLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    // The dialog appears only when cantMatchDeeplinkLiveShow holds TRUE, after
                    // which this observer detaches. The close button just hides the HUD.
                    if (Boolean.TRUE.equals(getLiveShowViewModel(PetCareLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match),  getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        getLiveShowViewModel(PetCareLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    if(getLiveShowViewModel(PetCareLandingFragment.this) != null){
                        // When a deeplinked show and its GA position are both present, the card
                        // slider's click, streaming-start and streaming-stop callbacks run in that
                        // order. The observer then detaches so the deeplink is handled once.
                        if (getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(PetCareLandingFragment.this) != null) {
                            getClickAction(PetCareLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                            getClickAction(PetCareLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                            getClickAction(PetCareLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                            getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                        }
                    }
                }
            });

            //Fetch LiveShoEpgList
            mLiveShowViewModel.fetchLiveShoEpgList("pets");
        }

        // The hero show wiring needs both view models. If the header has no hero view, this
        // returns from initialData, so in that case the editor-pick, store content, live data and
        // first lazy-load requests at the end are not made.
        if (null != mHeroShowViewModel && null != mLiveShowViewModel) {
            if(!isHeroShowViewNotNull()){
                return;
            }

            /**
             * Implement the listener for HeroShow view
             */
            LiveShowUtils liveShowUtils = new LiveShowUtils();

            // Hiding the hero view from within it stops the hero timers, so the view model stops
            // refreshing hero data.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if(!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)){
                        return;
                    }

                    triggerStopHeroShowTimer(PetCareLandingFragment.this);
                }
            });

            /**
             * Observe the HeroShow entity
             */
            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // The hero is acted on only for the current zone and after the live show
                    // response has arrived. It is shown when LiveShowUtils approves the data and
                    // no live show is streaming. If a live show view exists, the hero resumes only
                    // when a landing page is topmost; otherwise it is simply shown.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (getLiveShowViewModel(PetCareLandingFragment.this) == null) return;
                    if (!getLiveShowViewModel(PetCareLandingFragment.this).isLiveShowResponseReceived()) return;

                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }

                    List<LiveShow> value = getLiveShowViewModel(PetCareLandingFragment.this).getStreamingLiveShowList();

                    String valueShowId = (null != ContainerUtils.S_CONTENT_CONTAINER &&
                            null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() &&
                            null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow())
                            ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

                    if (liveShowUtils.IsShouldShowHeroShow(heroShowDto) && (value == null || value.isEmpty())) {
                        getLandingHeader(PetCareLandingFragment.this).heroShowView.setHeroData(heroShowDto);

                        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null){
                            if (FragmentUtils.isLandingFragmentOnTopMost() &&
                                    StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) &&
                                    relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                                triggerResumeHeroShow(PetCareLandingFragment.this, false);
                            }
                        }else{
                            getLandingHeader(PetCareLandingFragment.this).heroShowView.show();
                        }

                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String HeroShowShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(HeroShowShowId, valueShowId);
                        }
                    } else {
                        // When the hero should not show, it is stopped and hidden only once the
                        // hero response itself has arrived, so an early empty value does not hide
                        // it.
                        if (getHeroShowViewModel(PetCareLandingFragment.this).isHeroShowResponseReceived()) {
                            triggerStopHeroShowTimer(PetCareLandingFragment.this);
                            getLandingHeader(PetCareLandingFragment.this).heroShowView.hide();
                            getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList("", valueShowId);
                        }
                    }
                }
            });

            /**
             * Observe the pinMessage from HeroShow entity
             */
            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // The pin message, SKU list and view count observers all drop updates while
                    // the header has no hero view.
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }
                    getLandingHeader(PetCareLandingFragment.this).heroShowView.setPinMessage(s);
                }
            });

            /**
             * Observe the SKU[] from HeroShow entity
             */
            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }
                    getLandingHeader(PetCareLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItems);
                }
            });

            /**
             * Observe the HeroShow view count from HeroShow entity
             */
            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }
                    getLandingHeader(PetCareLandingFragment.this).heroShowView.setHeroViewCount(stringIntegerMap);
                }
            });

            /**
             * Show or hide the HeroShow by the live show list
             */
            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }

                    if (!isKeepToHeroShowAPI(PetCareLandingFragment.this)) {
                        return;
                    }

                    // A live show counts as absent when the list is null or empty, or its first
                    // entry has an empty streaming URL. In that case the hero is shown and
                    // replayed if its first EPG entry has a URL, and stopped and hidden otherwise.
                    // A streaming live show always stops and hides the hero.
                    if (liveShows == null || liveShows.isEmpty() || liveShows.get(0).getStreamingUrl().isEmpty()) {
                        String valueShowId = (null != ContainerUtils.S_CONTENT_CONTAINER &&
                                null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() &&
                                null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow())
                                ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                        if (null != getHeroShowViewModel(PetCareLandingFragment.this) && getHeroShowViewModel(PetCareLandingFragment.this).isHeroShowResponseReceived()) {
                            HeroShowDto heroShowDto = getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                getLandingHeader(PetCareLandingFragment.this).heroShowView.show();
                                triggerReplayHeroShow(PetCareLandingFragment.this);
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String HeroShowShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(HeroShowShowId, valueShowId);
                                }
                            } else {
                                triggerStopHeroShowTimer(PetCareLandingFragment.this);
                                getLandingHeader(PetCareLandingFragment.this).heroShowView.hide();
                                getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList("", valueShowId);
                            }
                        }else{
                            // Before the hero response arrives, only the card slider list is
                            // refreshed, with no hero id excluded.
                            getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList("", valueShowId);
                        }
                    } else {
                        triggerStopHeroShowTimer(PetCareLandingFragment.this);
                        getLandingHeader(PetCareLandingFragment.this).heroShowView.hide();
                    }
                }
            });

            /**
             * Update the live show viewCount in LiveShowCardSlider
             */
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> showIdAndViewCountMap) {
                    // Both view count observers ignore updates for another zone, or when the
                    // slider view is gone.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    getLandingHeader(PetCareLandingFragment.this).lscsView.updatePlayerAdapterViewCount(showIdAndViewCountMap);
                }
            });

            /**
             * Update the live show total ViewCount in LiveShowCardSlider
             */
            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    getLandingHeader(PetCareLandingFragment.this).lscsView.updateTotalViewCount(s);
                }
            });

            /**
             * Stop and hide the HeroShow while the live show view is in layout mode 0, else start its timer
             */
            if (null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if(isHeroShowViewNotNull()){
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                // startHeroShowTimer(true) also sets isKeepToHeroShowAPI, which the live-show-list
                // observer and the volume events check.
                startHeroShowTimer(true);
            }
        }

        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            // Editor picks are requested only when the endpoint is configured: zone "pets", two
            // empty filters, offset 0 and limit 10.
            mEditorPickCaller.fetch("pets", "", "", 0, 10);
        }

        // The store content tag here matches the one set on its parser with setBundleTags, which
        // is how the parser finds this response in the bundle.
        mGetLandingStoreContentCaller.fetch("pets","get-pets-promo-slot");
        liveDataCaller.fetch();
        // Requests the first lazy-load page. With the state reset above, that is mix-and-match
        // index 0.
        requireLazyLoadData();
    }

    /**
     * Inserts each advertised product at its own position in productList, changing and returning
     * that same list. Ads with a negative position or without a mabs reference id are dropped. For
     * a list of 3 products, an ad at position 1 becomes the second item, and one at position 7 is
     * appended last. Ads are applied in order, so an earlier insert shifts where later ones land.
     * arrAd must be non-null.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> productList, List<AdvertisingProduct> arrAd) {
        if (arrAd.size() > 0) {
            for (AdvertisingProduct product : arrAd) {
                if (product != null && product.getPosition() >= 0) {
                    OCCProduct occProduct = product.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(product.getMabsRefId())) {
                        occProduct.setMabsid(product.getMabsRefId());
                        occProduct.setMabsRefId(product.getMabsRefId());
                        if (product.getPosition() < productList.size()) {
                            productList.add(product.getPosition(), occProduct);
                        } else {
                            productList.add(occProduct);
                        }
                    }
                }
            }
        }
        return productList;
    }

    /**
     * 檢查有沒有 hero live show 存在
     */
    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    //   check if the live-show player is in one of the small screen layout modes
    private boolean isLiveShowViewSmallScreenNow() {
        // Small screen means any of the three minimised layout modes. Having no live show view at
        // all counts as not small.
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED) {
                return true;
            }
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER) {
                return true;
            }
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether the first streaming content is visible
     */
    private boolean isVideoCardSliderVisible() {
        if (mLandingHeader != null) {
            //   check if the first video of the card slider is visible
            if (mLandingHeader.lscsView != null) {
                // The card slider counts as visible when at least a quarter of its first item is
                // on screen.
                return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
            }
        }
        return false;
    }

    /**
     * Subscribes this fragment to the live-show, hero-show, volume and card slider events that
     * onHKTVMallEvent handles. onDestroyView removes the listener.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(
                this,
                new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED}
        );
    }

    /**
     * Null callers are skipped, so a caller that setupApi never created cannot keep the list from
     * emptying.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Removes the failed caller and reports whether none is left. With five registered, the fifth
     * failure returns true. A caller that was never registered removes nothing, so the result just
     * reflects the current list, which stays empty after restoreState.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * Passes the pending deeplink to the card slider once and then clears it, so a later onTopmost
     * does not open it again.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("pets", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            LiveShowCardSliderView lscsView = mLandingHeader.lscsView;
            // Data is reloaded only when the slider is currently visible in the list.
            boolean isReloadData = isViewOnWindow(lscsView);
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isReloadData);
        }
    }

    /**
     * getLocalVisibleRect fills the rectangle with the view's own visible part and returns whether
     * any of it is visible. The result therefore means the view is at least partly on screen; null
     * counts as not visible.
     */
    private boolean isViewOnWindow(View targetView) {
        if (targetView == null) {
            return false;
        }
        Rect ret = new Rect();
        mMainRv.getHitRect(ret);
        return targetView.getLocalVisibleRect(ret);
    }

    private void replayHeroShow() {
        // Acts only for the current zone and only once a streaming URL is known. A player that is
        // already playing is left alone.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        if (this.isHeroShowViewNotNull() && this.mHeroShowViewModel != null && this.mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                this.mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(
                        this.mHeroShowViewModel.getStreamingUrlLiveData().getValue(),
                        false
                );
            }
        }
    }

    //region heroshow player controls

    private void resumeHeroShow(boolean isLiveHubOpen) {
        // Shows the hero and, if it is not playing, reopens it. The other live show player or the
        // live hub is closed when it plays the same show or the caller says the hub is open; then
        // the stream replays and auto-scroll restarts.
        if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
            this.mLandingHeader.heroShowView.show();
            if (!this.mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isLiveHubOpen) {
                    //   close the mid screen instance or live hub
                    ILiveShowView iLiveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (iLiveShowView != null) {
                        iLiveShowView.closeView();
                    }
                }
                this.replayHeroShow();
                this.mLandingHeader.heroShowView.startAutoScroll();
            }
        }
    }

    //endregion

    private void restoreState() {
        // Reads the saved lazy-load state, then asks each parser to parse what the saved bundle
        // holds. For each parser that returns false, the data is requested again; a promotion
        // stream restarts at index 0 and is marked not ended. The top-products search is repeated
        // only when a query was saved.
        this.mLazyLoadMixAndMatchCurrentIndex = this.mBundle.getInt("A", this.mLazyLoadMixAndMatchCurrentIndex);
        this.mLazyLoadSkuCurrentIndex = this.mBundle.getInt("B", this.mLazyLoadSkuCurrentIndex);
        this.mLazyLoadMixAndMatchEnded = this.mBundle.getBoolean("C", this.mLazyLoadMixAndMatchEnded);
        this.mLazyLoadSkuEnded = this.mBundle.getBoolean("D", this.mLazyLoadSkuEnded);
        this.mTopProductsSearchQuery = this.mBundle.getString("E", "");

        boolean b0 = this.mGetPetCareLandingParser.parseAll(this.mBundle);
        boolean b1 = this.mGetPetCareMixAndMatchPromotionParser.parseAll(this.mBundle);
        boolean b2 = this.mGetPetCareSkuPromotionParser.parseAll(this.mBundle);
        boolean b3 = this.mSearchProductParser.parseAll(this.mBundle);
        boolean b4 = this.mPiGetLandingProductParser.parseAll(this.mBundle);

        if (!b0) this.mGetPetCareLandingCaller.fetch();
        if (!b1) {
            this.mLazyLoadMixAndMatchCurrentIndex = 0;
            this.mLazyLoadMixAndMatchEnded = false;
            this.mGetPetCareMixAndMatchPromotionCaller.fetch(this.mLazyLoadMixAndMatchCurrentIndex);
        }
        if (!b2) {
            this.mLazyLoadSkuCurrentIndex = 0;
            this.mLazyLoadSkuEnded = false;
            this.mGetPetCareSkuPromotionCaller.fetch(this.mLazyLoadSkuCurrentIndex);
        }
        if (!b3 && !this.mTopProductsSearchQuery.equals("")) {
            this.mSearchProductCaller.fetch(this.mTopProductsSearchQuery, 0, 3);
        }
        if (!b4) {
            this.mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "pets");
        }
    }

    /**
     * Keeps the guard and the adapter's own flag in step. The parser and caller callbacks call it
     * with false when a promotion request ends.
     */
    private void setCallingNext(boolean value) {
        this.mCalling = value;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(value);
        }
    }

    private void setupAdvancePromotionBoxView(final Context context, int screenWidth) {
        if (context == null) {
            return;
        }

        if (mLandingHeader == null) {
            return;
        }

        // The screen width and the 8000 value go to the box's slider setup; both
        // AutoGalleryHelpers get the same 8000 as their interval.
        mLandingHeader.setupAdvancePromotionBoxView(screenWidth, 8000);

        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // Add-to-cart from the box is sent to GTM with blank brand and name overrides, and
                // to KafkaUtils with the list name "pets_advanced_promotion_box".
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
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
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int productId, int position, ArrayList<String> imagesList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imagesList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // 202 is also the value clickPromoHeaderBanner switches on for the advance
                // promotion box. The message banner's enlarge click uses the same number.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                // Slider items without a link are ignored. Otherwise the link opens first, and
                // then a GA event and the box's promotion click event are sent with the item's
                // name, link and mabs id.
                String link = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(link)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(link);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.name,"NA"),
                                StringUtils.getFirstNonEmptyString(link,"NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId)
                                        ? "mabs_false"
                                        : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, link);
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
                // Impressions are sent only while this fragment is topmost, the item's view is
                // visible and the item has a link. mPingedSliderData limits each item to one
                // impression.
                if (!isOnTopmost() || !isFragmentViewOnWindow(PetCareLandingFragment.this, view) || data == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    return;
                }

                if (!getPingedSliderData(PetCareLandingFragment.this).contains(data)) {
                    getPingedSliderData(PetCareLandingFragment.this).add(data);

                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                            getContext(), getNewGaScreenName(), data, position);
                }
            }
        };
        // Requires mLandingRecyclerAdapter, which onCreateView creates before calling this method.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);

        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Marketing labels without a click-through URL are ignored. The deeplink opens
                // before the GA event carrying category, product id and promo code.
                if (promoDetail == null || TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                DeeplinkExecutor
                        .Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        });
    }

    // Setup all promotion button view callback
    private void setupAllPromotionView() {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String fallTitle, String url) {
                // attempt to prevent double-tap
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Open page from deep link
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor
                        .Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }
    /**
     * Caps the promotion parsers use to end lazy loading: at most 12 mix-and-match and 100 SKU
     * promotion requests, fewer when the server reports fewer.
     */
    private static final String EDITOR_PICK_CODE = "get-editor-picked-product-reviews";
    private static final int MAX_BATCH_SIZE_OF_FETCH_PROMOTIONS = 12;
    private static final int MAX_BATCH_SIZE_OF_FETCH_SKU = 100;

    /**
     * Creates every caller, repository, view model and parser on the shared bundle and registers
     * the parser callbacks. It must run before restoreState or initialData, which use these
     * objects. It ends by starting the first personal-price batch.
     */
    private void setupApi() {
        if (mLandingHeader != null) {
            //Setup Poster banners
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper
                    .setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess() {
                            // When the fragment is still attached, the campaign banner is marked
                            // as initialised, its impression batch is sent, and the impression
                            // listener is told it is visible. Failures are ignored.
                            if (getActivity() != null) {
                                getLandingHeader(PetCareLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                                getLandingHeader(PetCareLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                                getLandingVisibilityHelper(PetCareLandingFragment.this).setViewVisibility(getLandingHeader(PetCareLandingFragment.this).mLandingCampaignBanner, true);
                            }
                        }
                    });
        }

        // Normally onViewCreated has already set it; it is created here otherwise, so that every
        // caller below shares one bundle.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // Each caller reports to this fragment, so onSuccess and onFailure must recognise it by
        // reference.
        mGetPetCareLandingCaller = new GetPetCareLandingCaller(mBundle);
        mGetPetCareLandingCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetPetCareSkuPromotionCaller = new GetPetCareSkuPromotionCaller(mBundle);
        mGetPetCareSkuPromotionCaller.setCallerCallback(this);

        mGetPetCareMixAndMatchPromotionCaller = new GetPetCareMixAndMatchPromotionCaller(mBundle);
        mGetPetCareMixAndMatchPromotionCaller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);

        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);

        // Only the zone recommendation caller and parser are supplied; the other repository parts
        // stay null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(
                new GetZoneRepurchaseRecommendationsCaller(mBundle),
                new GetZoneRepurchaseRecommendationsParser()
        );

        mPlusFutureDealsRepository = new PlusFutureDealsRepository(
                new GetPlusFutureDealsCaller(mBundle),
                new GetPlusFutureDealsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser()
        );

        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        try {
            // If the revamp view model cannot be created, the error is logged and the field stays
            // null, which makes initialData skip the revamp flash sale.
            mFlashSaleRevampViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext()), new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(((HKTVmall) getActivity().getApplication()).componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle)).get(FlashSaleRevampViewModel.class);
        } catch (Exception e) {
            LogUtils.e("flashSaleRevamp", e.getMessage());
        }

        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser()
        );
        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        // Both live view models need the activity's application, so setup stops with an exception
        // when there is no activity.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new HeroShowViewModel.Factory(
                getActivity().getApplication(),
                mHeroShowRepository,
                new GetLiveShowEpgListViewCountCaller(mBundle),
                new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
        // Both view models are reset here because they come from the activity's store and may
        // still hold state from another screen.
        mHeroShowViewModel.resetHeroState(true);
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mGetPetCareLandingParser = new GetPetCareLandingParser();
        mGetPetCareLandingParser.setCallback(new GetPetCareLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A landing failure shows the maintenance page for a maintenance exception, or
                // when this was the last registered caller left.
                setProgressBar(false);
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetPetCareLandingCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PetCareLanding stationeryLanding) {
                setProgressBar(false);
                // refreshHeader calls updateHeader, which fills every header section from the
                // landing object.
                refreshHeader(PetCareLandingFragment.this, stationeryLanding);
            }
        });


        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser(EDITOR_PICK_CODE);
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> reviews, List<ResultSimpleFilter> filters) {
                setProgressBar(false);
                updateReviewsOf(PetCareLandingFragment.this, reviews);
            }
        });

        mGetPetCareSkuPromotionParser = new GetPetCareSkuPromotionParser();
        mGetPetCareSkuPromotionParser.setCallback(new GetPetCareSkuPromotionParser.Callback()  {
            @Override
            public void onFailure(Exception e) {
                // A failed SKU page ends the SKU stream, releases the lazy-load guard and calls
                // requireLazyLoadData. Since mix-and-match ends before SKU loading starts, that
                // call now reaches terminalLazyLoad.
                LogUtils.d(TAG, "sku failure");
                e.printStackTrace();
                setLazyLoadSkuEnded(PetCareLandingFragment.this, true);
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter(PetCareLandingFragment.this) != null) {
                    if (getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() > 0) {
                        getLandingRecyclerAdapter(PetCareLandingFragment.this).notifyItemRangeChanged(1,getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() - 1);
                    }
                }

                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetPetCareSkuPromotionCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PetCareSkuPromotion skuPromotion) {

                // Ends the SKU stream once the index reaches the last allowed request, min(total,
                // 100) - 1. With 3 promotions reported it ends after index 2; with 250 it ends
                // after index 99. The guard is released before appending.
                if (getLazyLoadSkuCurrentIndex(PetCareLandingFragment.this) >= (Math.min(skuPromotion.totalNumOfPromotion, MAX_BATCH_SIZE_OF_FETCH_SKU) - 1)) {
                    setLazyLoadSkuEnded(PetCareLandingFragment.this, true);
                }
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                relayAppendSkuPromo(PetCareLandingFragment.this, skuPromotion);
            }
        });

        mGetPetCareMixAndMatchPromotionParser = new GetPetCareMixAndMatchPromotionParser();
        mGetPetCareMixAndMatchPromotionParser.setCallback(new GetPetCareMixAndMatchPromotionParser.Callback()  {
            @Override
            public void onFailure(Exception e) {
                // The mix-and-match failure path mirrors the SKU one. Here requireLazyLoadData
                // moves loading on to the SKU stream.
                LogUtils.d(TAG, "mnm failure");
                e.printStackTrace();
                setLazyLoadMixAndMatchEnded(PetCareLandingFragment.this, true);
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter(PetCareLandingFragment.this) != null) {
                    if (getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() > 0) {
                        getLandingRecyclerAdapter(PetCareLandingFragment.this).notifyItemRangeChanged(1,getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() - 1);
                    }
                }

                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetPetCareMixAndMatchPromotionCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PetCareMixAndMatchPromotion mixAndMatchPromotion) {
                // With 30 mix-and-match promotions reported, min(30, 12) - 1 = 11, so the stream
                // ends after index 11 and the next request switches to SKU promotions. With 5
                // reported, it ends after index 4.
                if (getLazyLoadMixAndMatchCurrentIndex(PetCareLandingFragment.this) >= (Math.min(mixAndMatchPromotion.totalNumOfPromotion, MAX_BATCH_SIZE_OF_FETCH_PROMOTIONS) - 1)) {
                    setLazyLoadMixAndMatchEnded(PetCareLandingFragment.this, true);
                }
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                relayAppendMnmPromo(PetCareLandingFragment.this, mixAndMatchPromotion);
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO result) {
                // The recently viewed box is filled only when codes exist. Its More button opens
                // the viewed-list tab of MyListTabFragmentKt and pings the click.
                if (getContext() != null &&
                        getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed != null &&
                        result != null &&
                        result.getData() != null &&
                        result.getData().getProductCodes() != null &&
                        !(result.getData().getProductCodes().isEmpty())) {
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", result.getData().getProductCodes());
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(getLandingCommonAdapterListener(PetCareLandingFragment.this));
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyListTabFragmentKt newIns = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(),
                                    ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                    newIns, true, true,
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_right);
                        }
                    });
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto result) {
                // Each non-null recommendation category becomes a PinkBoxView, with at most 30 in
                // all. Section A is attached at once; sections B and C wait for scrolling.
                if (getContext() != null &&
                        getLandingHeader(PetCareLandingFragment.this) != null &&
                        getLandingHeader(PetCareLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null &&
                        result != null &&
                        result.getData() != null &&
                        result.getData().getRecommendations() != null) {
                    getPinkBoxViewList(PetCareLandingFragment.this).addAll(result.getData().getRecommendations().stream()
                            .filter(Objects::nonNull)
                            .map(category -> new PinkBoxView(getContext(),
                                    category.getName(),
                                    category.getProducts(),
                                    getLandingCommonAdapterListener(PetCareLandingFragment.this),
                                    getNewGaScreenName(),
                                    category.getCategory()))
                            .limit(30L)
                            .collect(Collectors.toList()));
                    callViewPinkBox(PetCareLandingFragment.this, 1);
                }
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getSearchProductCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> OCCCategories, List<ResultSort> sorts, List<OCCFacet> facets, String totalPageCount) {
                setProgressBar(false);
                // Advertised products are merged into the result list before it reaches the
                // top-products view.
                callUpdateTopTen(PetCareLandingFragment.this, relayInsertAdProduct(PetCareLandingFragment.this, products, advertisingProducts));
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getPiGetLandingProductCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp products) {
                if (products != null) {
                    // Only the entry named "ymal-1" is used; other names are ignored.
                    for(PiPDPRecommend piPDPRecommend: products) {
                        if (piPDPRecommend != null
                                && !TextUtils.isEmpty(piPDPRecommend.name)){
                            switch (piPDPRecommend.name){
                                case "ymal-1":
                                    setPiPDPRecommend(PetCareLandingFragment.this, piPDPRecommend);
                                    if(getLandingHeader(PetCareLandingFragment.this) != null){
                                        relayAppendPiSku(PetCareLandingFragment.this, getPiPDPRecommend(PetCareLandingFragment.this));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Must match the tag initialData passes to the store content caller, so the parser reads
        // the right entry from the bundle.
        mGetLandingStoreContentParser.setBundleTags("get-pets-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetLandingStoreContentCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing){
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> storeContentList) {
                callUpdateStoreContent(PetCareLandingFragment.this, storeContentList);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null timer object is not passed on. The view then keeps its layout visibility,
                // and its impression flag stays false.
                if (countdownTimerObject != null) {
                    triggerUpdateCountdownTimer(PetCareLandingFragment.this, countdownTimerObject);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData response) {
                triggerSetupLiveData(PetCareLandingFragment.this, response);
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> OCCCategories, List<ResultSort> sorts, List<OCCFacet> facets, String totalPageCount) {
                setProgressBar(false);
                // The thankful top ten also gets advertised products merged in before display.
                callUpdateThankfulTopTenView(PetCareLandingFragment.this, relayInsertAdProduct(PetCareLandingFragment.this, products, advertisingProducts));
            }
        });
        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                if(communityBaseData != null) {
                    // Community data is converted into review collections and shown by
                    // updateReviews, which shuffles them.
                    updateReviewsOf(PetCareLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });
        // The first batch passes true for isNoProduct, and later batches pass false.
        mPPPMap = PersonalPriceRepository.getInstance().getPersonalPriceProductMap();
        fetchNextPersonalPriceBatch(true);
    }

    private void setupBrandView() {
        Activity activity = getActivity();
        // Builds the famous brand adapter and its click handling. Each click opens the link, then
        // sends a GA event and an ecommerce promo click for the brand at that position.
        if (mLandingHeader == null || activity == null) return;

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent brandItem = PetCareLandingFragment.getHeaderFamousBrandAdapter(PetCareLandingFragment.this).getItem(position);
                if (brandItem != null) {
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(brandItem.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(brandItem.mMabsRefId) ? "mabs_false" : "mabs_"+brandItem.mMabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(brandItem.mMabsRefId, brandItem.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {

            @Override
            public void onCategoryClick(String categoryName, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // For a category code "ABC", the search link becomes "::category:ABC".
                String searchUrl = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);

                SearchResultFragment searchFragment = new SearchResultFragment();
                searchFragment.setAllowEESE(true);
                searchFragment.searchQuery(categoryName, searchUrl, OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchFragment,
                        true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                );
            }
        });
    }

    /**
     * Updates the visitor count in the menu bar and, when there are enough live data strings, a
     * scrolling live data row. An unparsable visitor count falls back to 0.
     */
    private void setupLiveData(LiveData mLiveData) {
        if (getActivity() == null) return;

        if (mLiveData != null && mLiveData.getData() != null) {
            LiveData.Data liveData = mLiveData.getData();

            int current = 0;
            try {
                current = Integer.parseInt(liveData.getCurrentVisitor());
            } catch (Exception e) {
            }

            ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
            if (container != null && container.getContentMenuBar() != null) {
                ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (menuBar instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018) menuBar).getVisitorLayout().setPeople(current);
                }
            }

            ArrayList<LiveData.Data.DataString> gaDataStringArrayList = liveData.getgaDataString();
            ArrayList<LiveData.Data.DataString> dataStringArrayList = liveData.getDataString();
            // The count adds both string lists, treating a null list as empty. 2 GA strings and 4
            // data strings give 6, which shows the row; 3 and null give 3, which hides it.
            int count = gaDataStringArrayList != null && dataStringArrayList != null ? gaDataStringArrayList.size() + dataStringArrayList.size() : (gaDataStringArrayList != null ? gaDataStringArrayList.size() : (dataStringArrayList != null ? dataStringArrayList.size() : 0));

            // Below five strings the row is hidden and its impression flag set, so the impression
            // listener does not wait for it.
            if (count >= 5) {
                String bgColor = liveData.getBgColor();
                String textColor = liveData.getDataFontColor();
                String textBackgroundColor = liveData.getDataBgColor();
                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
                commonLiveDataAdapter.setData(mLiveData, textColor, textBackgroundColor);

                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(),getGAScreenName(), mLandingHeader.mRVLiveData, commonLiveDataAdapter, bgColor);

                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);

                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStringArrayList) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        if (dataStringArrayList == null) return;
                        // The modulo keeps any position inside the list: position 7 with 5 strings
                        // reads index 2.
                        int index = position % dataStringArrayList.size(); // should not be the case (position out of bound) but if it happens, it's gonna cause crash.
                        String url = dataStringArrayList.get(index).getClickThroughUrl();
                        String text = dataStringArrayList.get(index).getText();
                        dataStringArrayList.get(index).getPositionInArr();
                        if (!StringUtils.isNullOrEmpty(url)) {

                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(text, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(url, "NA")
                                    )
                                    .ping(getActivity());
                        }
                    }
                });
                liveDataScrollHelper.start();
                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            } else {
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        } else {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }
    }

    private void setupMallSlider(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        // Spacing is left padding plus next-page preview plus side margin. The gallery gets
        // negative spacing of that size, so items overlap and the next one peeks in. Height is
        // width / 2.16, for example 500 px for a 1080 px width.
        int leftPadding = (int)getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int nextPagePreview = (int)getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int leftRightMargin = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        int spacing = leftPadding + nextPagePreview + leftRightMargin;
        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, spacing);
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);
        mHeaderMallSliderAdapter.setWidth(width);
        mHeaderMallSliderAdapter.setHeight((int) (width / 2.16F));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectPosition = PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> imageList = PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // 200 is the value clickPromoHeaderBanner switches on for the header slider.
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getItem(selectPosition));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-(spacing));
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PetCareLandingFragment.getHeaderMallSliderAutoGalleryHelper(PetCareLandingFragment.this) != null) {
                    // The selection change is reported to the auto gallery helper. An impression
                    // is sent only while this fragment is topmost and the slider is visible.
                    PetCareLandingFragment.getHeaderMallSliderAutoGalleryHelper(PetCareLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getItem(position);
                if(isOnTopmost() && PetCareLandingFragment.isFragmentViewOnWindow(PetCareLandingFragment.this, PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider) && data != null){
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // A tap on a non-selected item, unless clickPromoHeaderBanner forced it, only
                // changes the selection to position - 1 and opens nothing. At position 0 the
                // selection is left unchanged.
                if (!PetCareLandingFragment.isEnlargeOnClick(PetCareLandingFragment.this) && position != PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider.setSelection(position-1);
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getItem(position);
                if (data == null) return;
                String clickUrl = data.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderAClick(data,position);
                PetCareLandingFragment.setEnlargeOnClick(PetCareLandingFragment.this, false);
            }
        });
        if (mHeaderMallSliderAutoGalleryHelper != null) mHeaderMallSliderAutoGalleryHelper.start();
        // Restores the position onWillHide remembered under this key.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_PETS"));
    }

    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        int leftPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int rightMargin = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        // Slider B uses padding plus margin as its overlap and, unlike the header slider, also
        // sets its own layout height to width / 2.16.
        int spacing = leftPadding + rightMargin;

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, spacing);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);
        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width / 2.16F));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {

            @Override
            public void run() {
                int selectPosition = PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                ArrayList<String> imageList = PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // 201 is the value clickPromoHeaderBanner switches on for slider B.
                getActivity().startActivityForResult(intent, 201);
                pingGaSliderBZoomIn(PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getItem(selectPosition));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-(spacing));
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int)(width / 2.16F);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator is 1-based, so position 0 shows page 1.
                PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if (PetCareLandingFragment.getMallSliderBAutoGalleryHelper(PetCareLandingFragment.this) != null) {
                    PetCareLandingFragment.getMallSliderBAutoGalleryHelper(PetCareLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getItem(position);
                if(isOnTopmost() && PetCareLandingFragment.isFragmentViewOnWindow(PetCareLandingFragment.this, PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mMallSliderB) && data != null){
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Slider B taps always send the click event, but open a link only when the item
                // has one.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getItem(position);
                if (data == null) return;
                String clickUrl = data.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderBClick(data, position);
            }
        });
        if (mMallSliderBAutoGalleryHelper != null) mMallSliderBAutoGalleryHelper.start();
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_PETS"));
    }

    private void setupMechanicBannerView() {
        final Activity activity = getActivity();

        // Without a header or activity nothing is wired. The mechanic banner gets the zone name
        // and a click listener that opens the link and sends GA, ecommerce promo and KafkaUtils
        // click events.
        if (mLandingHeader == null || activity == null) return;

        MechanicBannerView mbvMechanicBannerView = mLandingHeader.mbvMechanicBannerView;

        if (mbvMechanicBannerView == null)
            return;

        mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());

        mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
            @Override
            public void onClick(String bannerName, String url, String mabsRefId, View view) {
                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                //Google Analytics Event Tracking
                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(bannerName, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, bannerName, "mabs_false")
                        ).ping(getActivity());

                KafkaUtils.pingSingleItemPromotion(
                        getContext(),
                        false,
                        "mechanics_banner",
                        getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(bannerName, null, mabsRefId, url));
            }
        });
    }

    private void setupMechanicReviewView() {
        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null) return;

        // Mechanic review taps open the image's link and send GA and ecommerce events with the tap
        // position. A null image component is ignored after the debounce.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent imageComponent) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                if (imageComponent != null) {

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageComponent.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    //Google Analytics Event Tracking
                    GTMUtils.gaEventBuilder("mechanics_review")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                    String.valueOf(position)
                            ).ping(getActivity());
                }

            }
        });
    }

    private void setupMessageBannerSliderView(final Context context, int instanceId) {
        // Wires the message banner slider with the 8000 value and the GA screen name. Its
        // impressions are limited through mPingedSliderData and counted only while this fragment
        // is topmost and the banner is visible.
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) return;

        mLandingHeader.pbaView.setupSlider(instanceId, 8000, getNewGaScreenName());

        PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemClick(MessageBanner data, int position) {
                Activity activity = getActivity();

                if (activity == null) return;

                // The banner's link opens before the GA and ecommerce click events, which fall
                // back to "NA" and "mabs_false" for missing values.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                String mabsRefId = data.getMabsRefId();
                //Google Analytics Event Tracking
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(data.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, data.getImage().getAltText(), "mabs_false")
                        ).ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View rootView, MessageBanner data, MallSliderAdapter.Data sliderData, int position) {
                if (isOnTopmost() && PetCareLandingFragment.isFragmentViewOnWindow(PetCareLandingFragment.this, rootView)) {
                    if (sliderData != null
                            && !StringUtils.isNullOrEmpty(sliderData.clickThroughUrl)
                            && !PetCareLandingFragment.getPingedSliderData(PetCareLandingFragment.this).contains(sliderData)) {
                        PetCareLandingFragment.getPingedSliderData(PetCareLandingFragment.this).add(sliderData);
                        pingMessageBannerEnhancedEcomTag(data); // !! impression !!
                    }
                }
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderIndex, int position, ArrayList<String> imageList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }
        };

        mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);
    }

    private void setupRecommendBrandView() {
        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null) return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        // Same pattern as the famous brand view, with "recommended_brand" events.
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent imageComponent = PetCareLandingFragment.getHeaderRecommendBrandAdapter(PetCareLandingFragment.this).getItem(position);
                if (imageComponent != null) {
                    //Google Analytics Event Tracking
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId
                            )
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                    String.valueOf(position)
                            ).ping(getActivity());
                }
            }
        });
    }

    private void setupReviewView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // The review wall setting picks the community or the comprehensive review page,
                // both for More and for a single review, which opens at that review's pk.
                HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ?
                        new CommunityReviewFragment() : new ComprehensiveReviewFragment();

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                //Google Analytics Event Tracking
                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // Null products are ignored. Otherwise the product page opens and a GA event
                // records category, id and mabs id.
                if(product == null) return;

                // get product, relay
                PetCareLandingFragment.relayGotoProduct(PetCareLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false":"mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // A review tap sends GA, ecommerce and KafkaUtils click events for the product at
                // that position after opening the review page.
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()){
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }else {

                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false":"mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });
    }

    private void setupStoreContentView() {
        if (mLandingHeader == null) return;

        // Store content taps open the promotion slot's link. This fragment is also the view's GA
        // ping listener.
        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String storeName, int position, StoreContent.PromotionSlot promoSlot, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                if (promoSlot != null) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promoSlot.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            }
        });

        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }

    private void setupStoreOfTheDayView() {
        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null
                || mLandingHeader.sdvStoreOfTheDayView == null) return;

        // Store-of-the-day item and banner taps each open their deeplink. An empty banner link is
        // ignored even before the debounce.
        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onItemClick(String storeName, int position, String deepLink, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deepLink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onBannerClick(String name, String deepLink, String bannerId) {
                if (TextUtils.isEmpty(deepLink)) return;
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deepLink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }

        // YMAL taps open the product page with its primary category code and then send a GA
        // recommendation click. The KafkaUtils select event needs the product's price object and
        // is skipped when it is missing.
        this.mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (product == null) {
                    return;
                }
                String productCode = product.code;
                if (TextUtils.isEmpty(productCode)) {
                    return;
                }
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), productCode, product.getPrimaryCatCode());

                // GA
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                                DataLayer.mapOf("list", getGAScreenName() + "_youmayalsolike"),
                                GTMUtils.ecommRecommendProduct(getGAScreenName() + "_youmayalsolike", position, product));

                OCCProduct occProduct = product.getOccProductPrice();
                if (occProduct == null) {
                    return;
                }
                // The price object is filled with the PI product's code, name, brand and category
                // before it is sent.
                occProduct.setId(product.getCode());
                occProduct.setName(product.getName());
                occProduct.setBrandName(product.getBrandName());
                occProduct.setPrimaryCatCode(product.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(getActivity(), occProduct, position,  "", 1, "youmayalsolike", getGAScreenName());

            }

            @Override
            public void urlClicked(PiProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if(product == null) {
                    return;
                }

                // Promo link taps only open the deeplink; no analytics are sent here.
                if (!TextUtils.isEmpty(product.getPromoLink())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            }
        });
    }


    private void setupTopTenView() {
        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null) {
            return;
        }

        // Collapsed to three items, matching the three products the top-products search requests.
        // More opens search results for mTopProductsSearchQuery.
        mLandingHeader.mTopTenView.setCollapse(3);
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName()+ "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {

            @Override
            public void onAction(OCCProduct observable, ProductPromoDetail data) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // A marketing label tap opens its click-through after the debounce and attachment
                // checks.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                SearchResultFragment fragment = new SearchResultFragment();
                String searchStr = getTopProductsSearchQuery(PetCareLandingFragment.this);
                fragment.searchQuery(searchStr, OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    /**
     * Builds the maintenance page, with server content only for a HybrisMaintenanceException, and
     * its retry reruns initialData. The page is pushed, with its screen-name pings, only while
     * this fragment is topmost.
     */
    private void showHybrisErrorMessage(Exception err) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if( err != null && err instanceof HybrisMaintenanceException){
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) err).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener(){
            @Override
            public void onRetry() {
                relayInitialData(PetCareLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), err.getMessage());
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment,
                    true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Sets isKeepToHeroShowAPI, passes the zone code and starts the view model's timer.
     * autoRefresh is true from initialData and false from the resume paths.
     */
    private void startHeroShowTimer(boolean autoRefresh) {
        if (mHeroShowViewModel != null ) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(autoRefresh);
        }
    }

    /**
     * Clears isKeepToHeroShowAPI and stops both the hero timer and the view count timer.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null ) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors to the fragment's private state
    static boolean isEnlargeOnClick(PetCareLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static void setCurrentPPPIdx(PetCareLandingFragment fragment, int currentPPPIdx) {
        fragment.currentPPPIdx = currentPPPIdx;
    }

    static void updateHeaderOf(PetCareLandingFragment fragment, PetCareLanding landing) {
        fragment.updateHeader(landing);
    }

    /**
     * Stops lazy loading: mCalling stays true, so requireLazyLoadData returns at once from then
     * on, while the adapter is told nothing is loading. initialData resets mCalling for a fresh
     * load.
     */
    private void terminalLazyLoad() {
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static boolean isFamousBrandShow(PetCareLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static void setPPPLoading(PetCareLandingFragment fragment, boolean isPPPLoading) {
        fragment.isPPPLoading = isPPPLoading;
    }

    static void updateReviewsOf(PetCareLandingFragment fragment, List list) {
        fragment.updateReviews(list);
    }

    /**
     * Requires mLandingHeader. setData decides whether the timer data can be shown. When it
     * cannot, or the object is null, the view is hidden and its impression flag set.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String link) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (StringUtils.isNullOrEmpty(link)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }
            });

            if(mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                mIsCountdownViewShow = true;
            }

        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }

    /**
     * Fills each header section from the landing response. A section with data is shown; an empty
     * one is hidden and, for most sections, its impression flag is set so the impression listener
     * can still finish. Requires the slider, brand and mechanic adapters built in onCreateView.
     */
    private void updateHeader(final PetCareLanding petcareLanding){
        if(mLandingHeader==null)
            return;

        List<MessageBanner> messageBanners = petcareLanding.messageBanner;
        if(messageBanners != null && messageBanners.size() > 0){
            // Message banners are shown on slider index 0 with the pets indicator theme.
            mLandingHeader.pbaView.update(0, petcareLanding.messageBanner, ZoneUtils.LandingIndicatorTheme.Pets);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }
        List<PersonalizedCardSlider> personalizedCardSliders = petcareLanding.personalizedCardSliders;
        if(personalizedCardSliders != null && !personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(petcareLanding.personalizedCardSliders
                    , PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> pcsLists, int pos) {
                    // Guards against a bad position: an empty list, or a position outside 0 to
                    // size - 1, is ignored.
                    if(pcsLists == null || pcsLists.isEmpty() || pos < 0 || pos >= pcsLists.size()){
                        return;
                    }
                    PersonalizedCardSlider cardSlider = pcsLists.get(pos);
                    if(cardSlider == null){
                        return;
                    }
                    DeeplinkParser parser = DeeplinkParser.Parse(cardSlider.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    //GA Tracking
                    String productPositionInLandingPage = cardSlider.getPosition() +
                            "| isPin_" + cardSlider.getIsPin();
                    String gaZoneName = StringUtils.join("_"
                            , getNewGaScreenName()
                            , "personalized_card_slider");
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, gaZoneName)
                            .addPromotion(StringUtils.getFirstNonEmptyString(cardSlider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(cardSlider.getMabsRefId(), cardSlider.getGaLabel(),"mabs_false"),
                                    StringUtils.getFirstNonEmptyString(productPositionInLandingPage))
                            .ping(getContext());

                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider"
                            , getNewGaScreenName()
                            , KafkaUtils.getItemsForSingleItemPromotion(cardSlider.getGaLabel(), pos
                                    , cardSlider.getMabsRefId(), cardSlider.getClickThroughUrl()));
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }
        //Advance Promotion Box
        AdvancePromotion advancePromotion = petcareLanding.mAdvancePromotion;
        if(advancePromotion != null){
            // The advance promotion box is also filled on index 0 with the pets theme; no advance
            // promotion hides it.
            mLandingHeader.mAdvancePromotionBox.update(0, advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Pets);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }


        // A missing slider list counts as size 0 and hides the slider layout. When the slider is
        // shown, its page indicator is hidden.
        final int size = petcareLanding.imageSliders!=null?petcareLanding.imageSliders.size():0;
        if(size>0){
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(petcareLanding.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        final List<TopCategoriesPage> topCategoriesPages = petcareLanding.topCategoriesPages;
        if(topCategoriesPages!=null && topCategoriesPages.size()>0){
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(petcareLanding.topCategoriesPages, ZoneUtils.TopCategoriesTheme.PETS,getSafeString(R.string.zone_name_petcare));
        }else{
            // With no top categories, both the category view and the top categories view are
            // hidden.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // A new search is made only when the query has changed, so a second landing response with
        // the same query, or a restored one, does not repeat it.
        if(!StringUtils.isNullOrEmpty(petcareLanding.topProductsQuery)&&!mTopProductsSearchQuery.equals(petcareLanding.topProductsQuery)){
            mTopProductsSearchQuery = petcareLanding.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        // Famous and recommended brands are shown only with at least one item. Otherwise they are
        // hidden and their impression flags set.
        if(petcareLanding.famousBrands !=null && petcareLanding.famousBrands.size()>0){
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(petcareLanding.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }


        // The O2O banner needs an image URL. Once the image loads, its height becomes
        // WRAP_CONTENT; on failure it is hidden. A missing upper button leaves the click-through
        // empty, so a tap then only sends analytics.
        if (petcareLanding.mO2OBanner != null && petcareLanding.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(petcareLanding.mO2OBanner.image.url)) {
            mO2OBanner = petcareLanding.mO2OBanner;
            String url = OCCUtils.getImageLink(petcareLanding.mO2OBanner.image.url);
            HKTVImageUtils.loadImage(url,mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLandingHeader(PetCareLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    getLandingHeader(PetCareLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            });
            if (petcareLanding.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(petcareLanding.mO2OBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = petcareLanding.mO2OBanner.upperButton.clickThroughUrl;
            }else{
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);

        }else{
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        if(petcareLanding.recommendBrands !=null && petcareLanding.recommendBrands.size()>0){
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(petcareLanding.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }
        // Best deals works like the O2O banner: shown while loading, resized on load, hidden on
        // failure. The object is kept for clicks and impressions.
        if (petcareLanding.bestDeals != null && !TextUtils.isEmpty(petcareLanding.bestDeals.url)) {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(petcareLanding.bestDeals.url),mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLandingHeader(PetCareLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    getLandingHeader(PetCareLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            });
            mBestDealsBannerObj = petcareLanding.bestDeals;
        } else {
            mBestDealsBannerShow = true;
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }




        List<ImageComponent> imageBSliders = petcareLanding.imageBSliders;
        if(imageBSliders != null && !imageBSliders.isEmpty()){
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(petcareLanding.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            mLandingHeader.mMallSliderBPageIndicator.setPages(petcareLanding.imageBSliders.size());
            // A single image ends with the indicator INVISIBLE, since that later call overrides
            // GONE. Two or more images show it with white borders and custom circle colours,
            // starting at page 1.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(petcareLanding.imageBSliders.size()<2? View.GONE:View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if(petcareLanding.imageBSliders.size()==1){
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            }else{
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#FF9E75"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#E2591A"));
            }
        }else{
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // Premium stores get the activity, GA listener, data and zone name. More opens the store
        // list link.
        if(petcareLanding.premiumStores!=null){
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(PetCareLandingFragment.this);
            mLandingHeader.mPremiumStoresView.setData(petcareLanding.premiumStores);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity context = getActivity();
                    if (context == null)
                        return;

                    // Reads the captured landing object at click time; an empty More link does
                    // nothing.
                    String clickthrough = petcareLanding.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(clickthrough))
                        return;

                    DeeplinkParser parser = DeeplinkParser.Parse(clickthrough);

                    DeeplinkExecutor.Create(context,parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickthrough,"NA"))
                            .ping(getActivity());
                }
            });
        }else{
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }
         StoreVouchers storeVouchers = petcareLanding.mStoreVouchers;
           // The voucher view is given data and listeners but not made visible here. Only a
           // missing voucher object changes its visibility, to GONE.
           if(storeVouchers!=null){

               mLandingHeader.mStoreVouchersView.setData(storeVouchers);
               mLandingHeader.mStoreVouchersView.setRequestGaPingListener(PetCareLandingFragment.this);
               mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());

               mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                   @Override
                   public void onSKUClick(String sku) {
                       relayGotoProductText(PetCareLandingFragment.this, sku);
                   }
               });
               mLandingHeader.mStoreVouchersView.setActivity(getActivity());



           }else
               mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);

        List<FeaturePromotion> allPromotions = petcareLanding.allPromotions;
        // All promotions need at least one entry. Their one-time impression setup happens in the
        // scroll listener.
        if(allPromotions!=null && allPromotions.size()>0){
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(petcareLanding.allPromotions);
        }else{
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        if(petcareLanding.merchanicsReviews !=null && petcareLanding.merchanicsReviews.size()>0){
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // Mechanic reviews are shown on the landing's background colour. The shared mechanic
            // container is also shown by the mechanic banner when that banner has an image.
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(petcareLanding.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(petcareLanding.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow =true;
        }

        // A store-of-the-day or blog object shows its view. A missing one hides the view and sets
        // its impression flag.
        if(petcareLanding.storesOfTheDay!=null){
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(petcareLanding.storesOfTheDay);
        }else{
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;

        }

        if(petcareLanding.blogContent!=null){
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(petcareLanding.blogContent, BlogContentView.BlogContentTheme.Pets);
        }else{
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow =true;
        }

        if (petcareLanding.mMechanicDivider != null && !TextUtils.isEmpty(petcareLanding.mMechanicDivider.url)) {
            mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(petcareLanding.mMechanicDivider.url), mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLandingHeader(PetCareLandingFragment.this).mMechanicDivider.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    getLandingHeader(PetCareLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            });

            mMechanicDividerObj = petcareLanding.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The click listener is set whether or not a divider exists. It checks the stored object
        // and link at click time.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity context = getActivity();
                if (context == null)
                    return;

                if (getMechanicDividerObj(PetCareLandingFragment.this) != null && !TextUtils.isEmpty(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(context,parser).setAllowExternalBrowser(true).execute();

                    String mabsRefIdMechanicsDivider = getMechanicDividerObj(PetCareLandingFragment.this).mMabsRefId;

                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl,"NA"),
                                    StringUtils.isNullOrEmpty(mabsRefIdMechanicsDivider) ? "mabs_false" : "mabs_" + mabsRefIdMechanicsDivider)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"pets_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl,"NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefIdMechanicsDivider ,getMechanicDividerObj(PetCareLandingFragment.this).altText, "mabs_false"))
                            .ping(getActivity());
                }
            }
        });


        // A banner object always shows the banner view. The mechanic container is shown only when
        // the banner's image has a URL.
        if(petcareLanding.mLandingMechanicBanner!=null){
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(petcareLanding.mLandingMechanicBanner);
            if(petcareLanding.mLandingMechanicBanner.image!=null && !StringUtils.isNullOrEmpty(petcareLanding.mLandingMechanicBanner.image.url)){
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        }else{
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow =true;

        }

        if(petcareLanding.promotedTop10!=null){
            // Marketing label taps on thankful top ten products open their click-through after the
            // debounce.
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    String clickthrough = promoDetail.getClickThroughUrl();
                    if (TextUtils.isEmpty(clickthrough))
                        return;

                    Activity context = getActivity();
                    if (context == null)
                        return;

                    DeeplinkParser parser = DeeplinkParser.Parse(clickthrough);
                    DeeplinkExecutor.Create(context,parser).setAllowExternalBrowser(true).execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(petcareLanding.promotedTop10.bgColor,
                    petcareLanding.promotedTop10.fgColor,
                    petcareLanding.promotedTop10.mMoreButtonBackgroundColor,
                    petcareLanding.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(petcareLanding.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);
            // The thankful top ten has two parts: an optional image, and a product search that
            // runs only when the component's click-through URL is set, using it as the query with
            // offset 0 and limit 10. Without that URL the view is hidden and its impression flag
            // set.
            if(!StringUtils.isNullOrEmpty(petcareLanding.promotedTop10.url)){
                String thankfulUrl = OCCUtils.getImageLink(petcareLanding.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(thankfulUrl);
            }
            if(!StringUtils.isNullOrEmpty(((ImageComponent) petcareLanding.promotedTop10).clickThroughUrl)){
                mThankfulTopTenSearchQuery = ((ImageComponent) petcareLanding.promotedTop10).clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);
                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {

                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        SearchResultFragment searchResultFragment = new SearchResultFragment();
                        searchResultFragment.searchQuery(getThankfulTopTenSearchQuery(PetCareLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager()
                                , ContainerUtils.S_CONTENT_CONTAINER
                                , ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        relayGotoProduct(PetCareLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        relayGotoPromotion(PetCareLandingFragment.this, product);
                    }
                });
            }else{
                mThankfulTopTenShow =true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }

        }else{
            mThankfulTopTenShow =true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }


    }

    /**
     * Shuffles the list in place with a nanosecond seed, so the order changes on each load. An
     * empty list hides the view and marks its impression as done.
     */
    private void updateReviews(List<ProductReviewCollection> data) {
        if (mLandingHeader == null) {
            return;
        }

        long seed = System.nanoTime();
        Collections.shuffle(data, new Random(seed));

        if (data.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(data);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);

            mIsReviewShow = true;
        }
    }

    /**
     * Empty store content hides the view but sets no flag. The store content flag is not part of
     * the impression listener's final check.
     */
    private void updateStoreContent(List<StoreContent> data) {
        if (mLandingHeader == null) {
            return;
        }

        if (data.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(data);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    /**
     * No header check here; the thankful search only starts from updateHeader, after the header
     * exists. A null or empty list hides the view and sets its impression flag.
     */
    private void updateThankfulTopTenView(List<OCCProduct> data) {
        if (data != null && data.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, data);
        } else {
            mThankfulTopTenShow = true;

            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the top products with the current query, which More reuses for its search. An empty
     * list hides the view.
     */
    private void updateTopTen(List<OCCProduct> data) {
        if (mLandingHeader == null) {
            return;
        }

        if (data.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(data, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    /** Attaches the pink box views of section 1, 2 or 3 to their header container. */
    private void viewPinkBox(int id) {
        // Section 1 takes indices 0 to 2, section 2 takes 3 to 9 and section 3 takes 10 to 29,
        // each limited by the list size. With 12 views, A gets 0 to 2, B 3 to 9 and C 10 and 11.
        // The B and C flags are set before the checks, so each section is tried once.
        ViewGroup vg = null;
        int i = 0;
        int condition = 0;
        if(id == 1) {
            vg = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
            i = 0;
            condition = 3;
        } else if(id == 2) {
            vg = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
            i = 3;
            condition = 10;
            mPinkBoxPersonalizedViewSectionBScrolled = true;
        } else if(id == 3) {
            vg = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
            i = 10;
            condition = 30;
            mPinkBoxPersonalizedViewSectionCScrolled = true;
        }

        if (vg == null) {
            return;
        }

        if(mPinkBoxViewList == null || mPinkBoxViewList.isEmpty()) {
            return;
        }

        int start = i;
        for( ; i<condition && i<mPinkBoxViewList.size(); i++) {

            if(i == start && i != 0) { // first view of a section after the first one
                mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
            }

            vg.addView(mPinkBoxViewList.get(i));
            // Each attached view loads its own products right after it is added.
            mPinkBoxViewList.get(i).fetchDataAndUpdateView();
        }
    }

    @Override
    public void clickPromoHeaderBanner(int header, int index) {
        if (mLandingHeader == null) {
            return;
        }

        switch (header) {
            case 200:
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion data = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (data != null && data.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        LandingImageComponent item = data.getImageSlider().get(index);
                        if (item != null) {
                            MallSliderAdapter.Data tmp = new MallSliderAdapter.Data();
                            tmp.url = item.url;
                            tmp.clickThroughUrl = item.clickThroughUrl;
                            tmp.name = TextUtils.isEmpty(item.mMabsRefId) ? item.altText : item.mMabsRefId;
                            tmp.mMabsRefId = item.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(tmp, index);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.PetCare;
    }

    /**
     * Jumps to the top without animation and hides the button at once.
     */
    @OnClick protected void backToTop() {
        if(mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }

        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // The header's reserved-space view, or null before onCreateView has built the header.
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    protected String getNewGaScreenName() {
        return "pets";
    }

    @Override
    protected String getCurrentZoneCode() {
        return "pets";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Order matters here. setupApi creates the callers, then saved state is restored or a fresh
     * load starts, and only then is a pending live-show deeplink opened.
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
     * Sends one ecommerce view event that lists every mechanic review item, with its index as the
     * position.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        LandingCommonMechanicReviewAdapter adapter = mHeaderMechanicReviewAdapter;
        if (adapter != null) {
            List<ImageComponent> data = adapter.getData();
            if (data != null) {
                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName());

                for (int i=0; i<data.size(); i++) {
                    ImageComponent item = data.get(i);
                    builder.addPromotion(
                            StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                            String.valueOf(i)
                    );
                }

                builder.ping(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        final View mView = inflater.inflate(R.layout.fragment_home_petcarelanding, container, false);
        // Binds the fragment's views and sets the menu bar and current zone before building the
        // list.
        ButterKnife.bind(this, mView);

        setContentMenu();

        ZoneUtils.setCurrentZone("pets", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();

        // Ensures the list has a vertical LinearLayoutManager when the layout gave none or another
        // kind.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {

            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            mMainRv.setLayoutManager(llm);
        }

        // The screen height is passed to this listener. Its data callback loads the next promotion
        // page.
        HKTVRecyclerViewScrollListener listener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

        }, ScreenUtils.getScreenHeight());

        listener.setParallaxToggleMenu(true);
        // The listener also toggles the menu with parallax and gets an offset of 5.
        listener.setOffSet(5);
        mMainRv.addOnScrollListener(listener);

        View landingHeaderView = inflater.inflate(R.layout.element_petcare_landing_listview_header, mMainRv, false);
        // The header view is inflated against the list but handed to the adapter later.
        // LandingHeader binds its sub-views and wires the header's own click listeners, and the
        // zone tab spaces start visible.
        mLandingHeader = new LandingHeader(landingHeaderView);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        mPinkBoxViewList = new ArrayList<>();
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;


        RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

            // Tracks the scroll state so that onScrolled ignores events while idle.
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // resume or pause the players once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    getLandingHeader() != null &&
                    getLandingHeader().lscsView != null) {
                    // Players resume only when the slider is visible and this is the current zone;
                    // otherwise they pause.
                    if (isViewOnWindow(getLandingHeader().lscsView) &&
                        StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        getLandingHeader().lscsView.resumePlayers();
                    } else {
                        getLandingHeader().lscsView.pausePlayers();
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int distanceX, int distanceY)
            {
                super.onScrolled(recyclerView, distanceX, distanceY);

                if(scrollState == RecyclerView.SCROLL_STATE_IDLE) // if user not scrolling
                    return ;

                if(getLandingHeader() != null)
                {
                    // Content Control
                    if(!mMainRv.isScrollingChildRecyclerView() && relayIsHeroShowViewNotNull(PetCareLandingFragment.this))
                    {
                        // The hero resumes when at least half of it is on screen. Off screen, with
                        // no live show view, the player stops and is marked closed, and its
                        // display mode changes unless the user closed the mini player earlier.
                        if(ScreenUtils.isViewOnScreen(getLandingHeader().heroShowView, 0.5f)){
                            // is view on screen
                            triggerResumeHeroShow(PetCareLandingFragment.this, false);
                        } else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null){
                            // is view off screen
                            getLandingHeader().heroShowView.setPlayerStop();

                            if(!isWasMiniHeroShowClosedByUser()) {
                                getLandingHeader().heroShowView.changePlayerDisplayMode(false);
                            }

                            getLandingHeader().heroShowView.setClosedView(true);
                        }
                    }

                    // The personal price view animates whenever it is visible during a scroll.
                    if(isViewOnWindow(getLandingHeader().pppView))
                        getLandingHeader().pppView.startAnimation();

                    // News Banner
                    if (getLandingHeader().nbNews != null) {
                        // The news banner is told on every scroll event whether it is visible.
                        if (isViewOnWindow(getLandingHeader().nbNews))
                            getLandingHeader().nbNews.setOnScreen(true);
                        else
                            getLandingHeader().nbNews.setOnScreen(false);
                    }

                    // PBA View
                    if ( isViewOnWindow(getLandingHeader().pbaView) ) {

                        int selectedPosition = getLandingHeader().pbaView.getSliderView().getSelectedItemPosition();
                        if (selectedPosition != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = getLandingHeader().pbaView.getSliderAdapter().getDataItem(selectedPosition);
                            // The pba impression goes through mPingedSliderData, so each banner is
                            // sent once.
                            if ( data != null && !getPingedSliderData().contains(data) ) {
                                getPingedSliderData().add(data);

                                pingMessageBannerEnhancedEcomTag( getLandingHeader().pbaView.getPersonalBannerAd().get(selectedPosition) );
                            }
                        }

                    }

                    // Mall Slider
                    if ( isViewOnWindow( getLandingHeader().mHeaderMallSlider )) {

                        // This block does not consult mPingedSliderData: each scroll event with
                        // the slider visible calls pingGaSliderAImpression for the selected item,
                        // as does the slider B block.
                        int selectedPosition = getLandingHeader().mHeaderMallSlider.getSelectedItemPosition();
                        if (selectedPosition != RecyclerView.NO_POSITION) {

                            MallSliderAdapter.Data data = getHeaderMallSliderAdapter().getItem(selectedPosition);
                            if ( data != null ) {
                                pingGaSliderAImpression(data, selectedPosition);
                            }
                        }

                    }

                    // Mall Slider B
                    if ( isViewOnWindow( getLandingHeader().mMallSliderB ) ) {

                        int selectedPosition = getLandingHeader().mMallSliderB.getSelectedItemPosition();
                        if (selectedPosition != RecyclerView.NO_POSITION) {

                            MallSliderAdapter.Data data = getMallSliderBAdapter().getItem(selectedPosition);
                            if ( data != null ) {
                                pingGaSliderBImpression(data, selectedPosition);
                            }
                        }

                    }

                    // advance promotion box
                    if ( isViewOnWindow( getLandingHeader().mAdvancePromotionBox ) ) {

                        int selectedPosition = getLandingHeader().mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter adapter = getLandingHeader().mAdvancePromotionBox.getSliderAdapter();
                        if ( adapter != null ) {

                            if ( selectedPosition != RecyclerView.NO_POSITION ) {

                                MallSliderAdapter.Data data = adapter.getItem(selectedPosition);
                                // The advance box slider impression is limited to one per item
                                // through mPingedSliderData.
                                if ( data != null && !getPingedSliderData().contains(data) ) {
                                    getPingedSliderData().add(data);

                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, selectedPosition);
                                }

                            }

                        }

                    }

                    // Section B is attached on the first non-idle scroll event, whether or not it
                    // is visible. Section C waits until the KOC view or section B is visible.
                    if(!isPinkBoxPersonalizedViewSectionBScrolled() && getLandingHeader().mPinkBoxPersonalizedViewSectionB != null)
                    {
                        callViewPinkBox(PetCareLandingFragment.this, 2);
                    }

                    if(!isPinkBoxPersonalizedViewSectionCScrolled() && (isViewOnWindow(getLandingHeader().kocRecommendationsView) || isViewOnWindow(getLandingHeader().mPinkBoxPersonalizedViewSectionB))
                            && getLandingHeader().mPinkBoxPersonalizedViewSectionC != null)
                    {
                        callViewPinkBox(PetCareLandingFragment.this, 3);
                    }

                }
            }
        };

        mMainRv.addOnScrollListener(mScrollListener);





        // Impression listener: each section pings once when it first becomes visible and sets its
        // flag. When the eighteen flags in the final check are all true, the listener removes
        // itself. The store content and flash sale flags are not part of that check.
        RecyclerView.OnScrollListener mTopTenOnScrollListener = new RecyclerView.OnScrollListener()
        {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // The start of a drag marks manual scrolling, which stops the automatic flash sale
                // scroll.
                if(scrollState == RecyclerView.SCROLL_STATE_DRAGGING) { // if user started dragging
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int distanceX, int distanceY)
            {
                super.onScrolled(recyclerView, distanceX, distanceY);

                if(scrollState == RecyclerView.SCROLL_STATE_IDLE) // if user not scrolling
                    return ;

                if(getLandingHeader() != null && !isHeaderAdvancePromotionBoxShow())
                {
                    /** Ping Header Advance Promotion Box **/
                    if( isViewOnWindow(getLandingHeader().mAdvancePromotionBox) ) {

                        if ( getLandingHeader().mAdvancePromotionBox != null && getLandingHeader().mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null ) {
                            AdvancePromotion.SkuList skuList = getLandingHeader().mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if ( (skuList != null) && (skuList.getSkuPromotion() != null) ) {

                                // The SKU list impression uses a list name built from the box's
                                // SKU list URL and carries its mabs reference id.
                                String productListName = "advanced_promotion_box_" + skuList.getUrl();

                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, productListName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(skuList.getMabsRefId())
                                        .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }

                        // The flag is set once the box is visible, even when it had no SKU list to
                        // report.
                        setIsHeaderAdvancePromotionBoxShow(true);
                    }
                }

                // ===============================================================
                //                        Header
                // ===============================================================
                // =================== Ping Review Digest show =====================
                if(isViewOnWindow(getLandingHeader().mStoreContentView) && !isStoreContentShow()) {
                    getLandingHeader().mStoreContentView.pingGaPromotionalSlotImpress();
                    setIsStoreContentShow(true);
                }


                // ======================= Ping Review show ========================
                if(isViewOnWindow(getLandingHeader().mReviewView) && !isReviewShow()) {
                    getLandingHeader().mReviewView.pingProductImpress();
                    setIsReviewShow(true);
                }

                // =================== Ping Mechanic Review Digest show =====================
                if(!isMerchanicViewShow() && isViewOnWindow(getLandingHeader().mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setIsMerchanicViewShow(true);
                }

                //============ Ping Live Data - Store Of The Day View Show =================
                if(!isStoreOfTheDayShow() && isViewOnWindow(getLandingHeader().sdvStoreOfTheDayView)) {
                    getLandingHeader().sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    setIsStoreOfTheDayShow(true);
                }

                //============ Ping BLOG View Show =================
                if(!isBlogContentShow() && isViewOnWindow(getLandingHeader().bcvBlogContent)) {
                    getLandingHeader().bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setBlogContentShow(true);
                }

                //============ Ping Count Down View Show =================
                if(!isCountdownViewShow() && isViewOnWindow(getLandingHeader().cdvCountDownView))
                {
                    getLandingHeader().cdvCountDownView.pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(true);
                }

                //============ Ping Mechanic Divider =================
                if(!isMechanicDividerShow() && isViewOnWindow(getLandingHeader().mMechanicDivider))
                {
                    pingMechanicDividerEcomTag();
                    setMechanicDividerShow(true);
                }

                //============ Ping Mechanic Banner Show =================
                if(!isMechanicBannerShow() && isViewOnWindow(getLandingHeader().mbvMechanicBannerView))
                {
                    getLandingHeader().mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    setIsMechanicBannerShow(true);
                }

                //============ Ping Live Data - Thankful Top 10 Show =================
                if(!isThankfulTopTenShow() && isViewOnWindow(getLandingHeader().thankfulTopTenView))
                {
                    getLandingHeader().thankfulTopTenView.pingProductImpression();
                    setThankfulTopTenShow(true);
                }

                //============ Ping Live Data - O2O Banner Show =================
                if(!isO2ObannerShow() && isViewOnWindow(getLandingHeader().mHeaderO2OBanner))
                {
                    // The O2O flag is set only once a banner exists to ping.
                    if ( getO2OBanner() != null ) {
                        pingO2OBannerEnhancedEcomTag( getO2OBanner() );

                        setO2ObannerShow(true);
                    }
                }


                //============ Ping Flash Sale =================
                if(!isFlashSaleViewShow() && isViewOnWindow(getLandingHeader().mFlashSaleView)){
                    // A return here ends this onScrolled call and skips the checks below until the
                    // next event.
                    if(getLandingHeader().mFlashSaleView == null)
                        return ;

                    getLandingHeader().mFlashSaleView.pingImpression();
                    setIsFlashSaleViewShow(true);
                }

                if(!isFamousBrandShow() && isViewOnWindow(getLandingHeader().mBrandView)){
                    setFamousBrandShow(true);

                    // Once visible, the brand list gets a scroll listener that sends a view promo
                    // for each brand as it appears.
                    LandingBrandOnScrollListener onScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader().mBrandView.getAdapter());
                    onScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader().mBrandView.setOnScrollListener(onScrollListener);
                }

                if(!isRecommendBrandShow() && isViewOnWindow(getLandingHeader().mRecommendBrandView)){
                    setRecommendBrandShow(true);

                    LandingBrandOnScrollListener onScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader().mRecommendBrandView.getAdapter());
                    onScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader().mRecommendBrandView.setOnScrollListener(onScrollListener);
                }

                if(!isBestDealsBannerShow() && isViewOnWindow(getLandingHeader().mHeaderPromotionEntryImage)) {
                    setBestDealsBannerShow(true);
                    pingLandingBestDealsEcomTag();
                }

                if(!isAllPromotionShow() && isViewOnWindow(getLandingHeader().mAllPromotionView)){
                    setAllPromotionShow(true);
                    // The all-promotion view likewise gets a per-item scroll listener, which skips
                    // pings while the fragment is detached.
                    HotCategoryOnScrollListener onScrollListener = new HotCategoryOnScrollListener(getLandingHeader().mAllPromotionView.getAdapter());
                    onScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, FeaturePromotion promotion) {
                            // check fragment has attached to an activity
                            if (getActivity() == null) {
                                return;
                            }

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                                            StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader().mAllPromotionView.setScrollListener(onScrollListener);
                }

                // ===============================================================
                //                    Categories Call View
                // ===============================================================
                if(!isHotCategoryShow() && isViewOnWindow(getLandingHeader().mCategoriesView)){
                    // Category, voucher and premium store impressions each fire once. Premium
                    // stores also ping their first slider page.
                    setHotCategoryShow(true);
                    getLandingHeader().mCategoriesView.pingProductImpression();
                }

                // ===============================================================
                //                        Store Vouchers
                // ===============================================================

                if(!isStoreVoucherShow() && isViewOnWindow(getLandingHeader().mStoreVouchersView)){
                    setStoreVoucherShow(true);
                    getLandingHeader().mStoreVouchersView.pingPromoImpression();
                }

                // ===============================================================
                //                        Store
                // ===============================================================
                if(!isPremiumStoresShow() && isViewOnWindow(getLandingHeader().mPremiumStoresView)){
                    setPremiumStoresShow(true);
                    getLandingHeader().mPremiumStoresView.pingPromoImpressionStore();
                    getLandingHeader().mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                }

                if(isReviewShow() &&
                   isMerchanicViewShow() &&
                   isStoreOfTheDayShow() &&
                   isCountdownViewShow() &&
                   isLiveDataShow() &&
                   isMechanicBannerShow() &&
                   isThankfulTopTenShow() &&
                   isO2ObannerShow() &&
                   isMechanicDividerShow() &&
                   isFamousBrandShow() &&
                   isRecommendBrandShow() &&
                   isBestDealsBannerShow() &&
                   isAllPromotionShow() &&
                   isHeaderAdvancePromotionBoxShow() &&
                   isBlogContentShow() &&
                   isHotCategoryShow() &&
                   isStoreVoucherShow() &&
                   isPremiumStoresShow())
                {
                    // Removing the listener ends all one-shot impression checks for this view.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(mTopTenOnScrollListener);


        // Watches the header views returned by getGaImpressionViewList, and the adapter rows once
        // setListAdapter is called.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);


        // The adapter is created before the setup calls below, because
        // setupAdvancePromotionBoxView passes a listener into it.
        mLandingRecyclerAdapter = new PetCareLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);

        mLandingRecyclerAdapter.setRequestGaPingListener(PetCareLandingFragment.this);

        // Shared listener for adapter rows, pink boxes, the pba view and the advance box. It must
        // exist before setupMessageBannerSliderView and setupAdvancePromotionBoxView receive it
        // below.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onPromotionClick(OCCProduct product) {
                relayGotoPromotion(PetCareLandingFragment.this, product);
            }

            @Override
            public void onProductClick(OCCProduct product) {
                relayGotoProduct(PetCareLandingFragment.this, product);
            }

            // Add to cart from SKU promotion rows sends GA, ecommerce and KafkaUtils events,
            // passing number as the position.
            @Override
            public void onProductAddToCart(OCCProduct product, int number) {

                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid() )
                        .ping(getActivity());


                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, number)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(),
                                         product,
                                         number,
                                         "",
                                         1,
                                         StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMinAndMatchClick(String promoCode) {
                relayExcuteSearchPromotion(PetCareLandingFragment.this, promoCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String url) {
                Activity activity = getActivity();
                if (activity != null) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            }

            @Override
            public void onProductMoreClick(String title, String query, String sort) {
                // The title becomes the search query and the third argument the search link. The
                // middle query argument is not forwarded.
                relayExcuteSearchQuery(PetCareLandingFragment.this, title, sort);
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                relayGotoUrlPromotion(PetCareLandingFragment.this, piProduct);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
                // check fragment has attached to an activity and promo detail is valid
                if (productPromoDetail == null || getActivity() == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(productPromoDetail.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                        .ping(getActivity());
            }
        };

        // KOC affiliate rebates go to the repository built in setupApi.
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String siteId, String rebateId) {
                getKocRecommendationsRepository().postKOCAffiliateRebate(siteId, rebateId);
            }
        });

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        RecyclerView.Adapter adapter = mLandingRecyclerAdapter;
        // This observer also calls requireLazyLoadData and gets 5 as its threshold. The mCalling
        // guard keeps it from starting overlapping requests.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // The full screen width sizes the sliders and the advance box.
        int width = ScreenUtils.getScreenWidth();

        mPingedSliderData = new ArrayList<>();

        setContentMenu();

        // These setups need mLandingHeader and the adapters and listeners created above.
        setupMessageBannerSliderView(getActivity(), width);

        setupAdvancePromotionBoxView(getActivity(), width);

        setupMallSlider(getActivity(), width);
        setupMallSliderB(getActivity(), width);

        setupTopTenView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();
        setupCategoryView();
        setupTopPiView();

        // Registered last, once the header views the events touch exist.
        registerHKTVMallListener();

        if ( getActivity() != null )
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());

        MarketingCloudUtils.trackPageView(getGAScreenName());

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the brand scroll listeners, the event listener and live observers, and releases
        // the card slider's handler.
        super.onDestroyView();
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        HKTVmallEvent.getInstance().removeListener(this);
        removeLiveObservers();
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    /**
     * Failure at caller level. A failed promotion request ends its stream and moves loading on, as
     * the parser failures do. Every failure then removes its caller from mPendingCallers, and the
     * maintenance page appears when none is left.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        if (caller == mGetPetCareMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetPetCareSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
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

    @Override
    public void onHKTVMallEvent(int eventId) {
        // Card slider events act only when the slider view exists. Resume also requires a topmost
        // landing page and the current zone.
        if (eventId == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();
        } else if (eventId == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if (eventId == HKTVmallEvent.APP_PAUSE_HERO_SHOW) {
            // Pausing the hero stops its timers and marks the view closed before stopping the
            // player.
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventId == HKTVmallEvent.VOLUME_KEYUP
                || eventId == HKTVmallEvent.VOLUME_KEYDOWN) {
            // Volume keys unmute the hero only while its API timer is active.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null
                    && FragmentUtils.isLandingFragmentOnTopMost()
                    && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventId == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED) {
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                // The flag is set only when the current zone's selected show was minimised by
                // scrolling.
                if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue() !=null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_HERO_SHOW) {
            // Resume requires a topmost landing page, the current zone and the hero at least half
            // on screen.
            if (mLandingHeader != null && FragmentUtils.isLandingFragmentOnTopMost()
                    && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                    && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }
        stopHeroShowTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds the lazy-load indexes, ended flags and top-products query to the base class's state
        // before saving.
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Routes each successful caller to its parser by reference. The parser reads the newest
        // response from the shared bundle and triggers the callbacks set in setupApi. A caller not
        // listed here has no follow-up.
        if (caller == mGetPetCareLandingCaller) {
            mGetPetCareLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetPetCareMixAndMatchPromotionCaller) {
            mGetPetCareMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetPetCareSkuPromotionCaller) {
            mGetPetCareSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        } else if (caller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        } else if (caller == mGetRecentlyViewedProductCodesCaller) {
            mGetRecentlyViewedProductCodesParser.parseLast(mBundle);
        } else if (caller == mPinkBoxPersonalizationProductsCaller) {
            mPinkBoxPersonalizationProductsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("pets", getCurrentZoneId());

        // deeplink checking
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle mBundle) {
        // A null saved bundle means a fresh page. Otherwise the saved bundle becomes the shared
        // one, and onCreateDelayed restores from it. The parameter hides the field of the same
        // name.
        if (mBundle == null) {
            this.mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            this.mBundle = mBundle;
            mHasSavedState = true;
        }
        super.onViewCreated(view, mBundle);
    }

    @Override
    public void onWillHide() {
        // Stops sliders, animations, players and timers when the page is hidden, and remembers
        // which slider item to show next.
        super.onWillHide();
        isShowVideoCardSlider = false;
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }
        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onPauseAction();
            }
            if (mLandingHeader.mHeaderMallSlider != null) {
                // Remembers the next item. With 5 items and item 2 selected, 3 is saved; with item
                // 4, the last, selected, 0 is saved so the slider wraps around.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_PETS", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_PETS", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_PETS", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_PETS", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null
                    && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }
            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.pausePlayers();
            }
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 bar = (ContentMenuBar2018) contentMenuBar;
                if (bar != null && bar.getVisitorLayout() != null) {
                    bar.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }

    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Shows the page again: restores remembered slider positions still in range, restarts
        // galleries, animations and players, and refreshes the menu bar.
        ZoneUtils.setCurrentZone("pets", getCurrentZoneId());
        LogUtils.d("MenuBar", "Pet show");
        // When the add-order event has a receiver, both events are broadcast here and
        // onCreateDelayed skips them.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        if (mLandingHeader != null) {
            // A remembered position is applied only when it is smaller than the slider's item
            // count.
            if (mLandingHeader.mHeaderMallSlider != null
                && AutoGalleryPositionHelper.findPosition("AGPH_PETS")
                    < mLandingHeader.mHeaderMallSlider.getCount()) {
                mLandingHeader.mHeaderMallSlider.setSelection(
                    AutoGalleryPositionHelper.findPosition("AGPH_PETS"));
            }
            if (mLandingHeader.mMallSliderB != null
                && AutoGalleryPositionHelper.findPosition("AGPH_B_PETS")
                    < mLandingHeader.mMallSliderB.getCount()) {
                mLandingHeader.mMallSliderB.setSelection(
                    AutoGalleryPositionHelper.findPosition("AGPH_B_PETS"));
            }
        }
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }

            if (mLandingHeader.mHeaderO2OBanner != null
                    && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }

            if (mLandingHeader.mMechanicDivider != null
                    && mLandingHeader.mMechanicDivider.getController() != null
                    && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController() != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }

            if (mLandingHeader.mLandingCampaignBanner != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }
            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
            if (mLandingHeader.lscsView != null) {
                // Card slider players pause while a live show is full screen. Otherwise they
                // resume, and the EPG list is fetched again.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                        && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("pets");
                    }
                    mLandingHeader.lscsView.setZoneName("pets", getCurrentZoneId());
                    isShowVideoCardSlider = true;

                }
            }
            // The condition amounts to: the hero view is visible in the list, and no live show
            // view is full screen. Then the hero timer starts and the hero resumes with the hub
            // treated as open.
            if (ContainerUtils.S_CONTENT_CONTAINER != null
                    && mLandingHeader != null
                    && ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                    && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN
                    && isViewOnWindow(mLandingHeader.heroShowView))
                    || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null
                    && isViewOnWindow(mLandingHeader.heroShowView)))
            ) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }
        if (liveDataScrollHelper != null) liveDataScrollHelper.resume();

        if (ContainerUtils.S_CONTENT_CONTAINER != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar cmb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (cmb instanceof ContentMenuBar2018) {
                ContentMenuBar2018 cmb2018 = (ContentMenuBar2018) cmb;
                if (cmb2018 != null && cmb2018.getVisitorLayout() != null) {
                    cmb2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    /**
     * The promotion id is the first non-empty of the mabs reference id, the alt text and
     * "mabs_false".
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            String[] altAndMabsId = new String[]{mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_false"};
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(altAndMabsId))
                    .ping(getActivity());
        }
    }

    public void pingMechanicDividerEcomTag() {
        // Same id choice as best deals, with the zone-specific creative name and no screen name.
        if (mMechanicDividerObj != null) {
            String[] altAndMabsId = new String[]{mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"};
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "pets_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(altAndMabsId))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBannerObj) {
        // Without an image the alt text is empty, so the id falls back to the mabs reference id or
        // "mabs_false".
        if (messageBannerObj != null) {
            String mabsRefId = messageBannerObj.getMabsRefId();
            String altText = messageBannerObj.getImage() != null ? messageBannerObj.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBannerObj.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBannerObj) {
        // The mabs reference id and alt text are read only when the banner has an image.
        if (landingCampaignBannerObj != null) {
            ImageComponent image = landingCampaignBannerObj.image;
            String mabsRefId = "";
            String altText = "";
            if (image != null) {
                mabsRefId = landingCampaignBannerObj.mabsRefId;
                altText = image.altText;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBannerObj.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData() {
        // One request at a time: while a promotion request is in flight, further calls return.
        if (mCalling) return;

        setCallingNext(true);

        // Mix-and-match promotions load first, then SKU promotions
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetPetCareMixAndMatchPromotionCaller != null) {
                // Pre-increment: starting from -1 the first request is index 0, the next 1, and so
                // on.
                mGetPetCareMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetPetCareSkuPromotionCaller != null) {
                mGetPetCareSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            // Both streams have ended, so loading stops until initialData resets it.
            terminalLazyLoad();
        }
    }

    /**
     * Needs an attached activity. The zone tab layout listener keeps the title space visible and
     * shows the icon space only when the zone layout is hidden. The menu bar mode and default
     * handlers are set on the UI thread.
     */
    public void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isShow) {
                if (getLandingHeader(PetCareLandingFragment.this) == null) {
                    return;
                }
                if (isShow) {
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 209, getSaveAreaTop());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity())
                );
            }
        });
    }

    /**
     * toFlashSale becomes true whatever the argument, and manual scrolling is reset. The scroll
     * starts at once only for true; otherwise it waits for a flash sale success callback.
     */
    public void setToFlashSale(boolean toFlashSale) {
        this.toFlashSale = true;
        manuallyScrolled = false;
         if (toFlashSale){
            ScrollToFlashSale(true);
        }
    }

    /**
     * Stored until openLiveHubForDeeplink hands it to the card slider.
     */
    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    /**
     * Holds the header's bound views. Its constructor binds them and wires the personal price
     * view, the campaign banner, news and card slider screen names, the card slider callbacks, and
     * the O2O, best deals and campaign banner clicks. onCreateView creates it before the adapter.
     */
    public class LandingHeader extends BaseLandingHeader {
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;

        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;

        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;

        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;

        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;

        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;

        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;

        @BindView(R.id.cvPlusFutureDealsView)
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView(R.id.cvKOCRecommendations)
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView(R.id.bcvBlogContent)
        protected BlogContentView bcvBlogContent;

        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView(R.id.cvFlashSale)
        protected FlashSaleView mFlashSaleView;

        @BindView(R.id.cvFlashSaleRevamp)
        protected FlashSaleRevampView mFlashSaleViewRevamp;

        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;

        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;


        @BindView(R.id.lscsView)
        protected LiveShowCardSliderView lscsView;

        @BindView(R.id.cvHeroShow)
        protected HeroShowView heroShowView;

        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.id.cvPinkBoxRecentlyViewed)
        protected PinkBoxView mPinkBoxRecentlyViewed;

        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;

        @BindView(R.id.llPinkBoxSectionA)
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;

        @BindView(R.id.llPinkBoxSectionB)
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;

        @BindView(R.id.llPinkBoxSectionC)
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;

        @BindView(R.id.llFamousBrand)
        public View mLinearFamousBrand;

        @BindView(R.id.llMechanic)
        public View mLinearMechanic;
        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;

        @BindView(R.id.sdvMechanicDivider)
        public SimpleDraweeView mMechanicDivider;
        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;
        public View mRootView;
        private LandingHeader(View view) {
            this.mRootView = view;
            ButterKnife.bind(this, view);
            pppView.setCurrentStreet(getNewGaScreenName());
            pppView.setPersonalPriceListener(new LandingPersonalPriceView.PersonalPriceListener() {
                @Override
                public void onProductClick(OCCProduct occProduct, int i) {
                    if (occProduct == null) {
                        return;
                    }
                    FragmentActivity activity = getFragmentActivity();
                    if (activity == null) {
                        return;
                    }
                    DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, activity);
                    KafkaUtils.pingSelectItem(activity, occProduct, i, "", 1, "exclusive_price", getNewGaScreenName());
                }

                @Override
                public void onAddToCartClick(OCCProduct occProduct) {
                }

                @Override
                public void onScrollLoadMore(int i) {
                    // Load-more runs only when no batch is loading and more remain. The view is
                    // then told the index it has reached.
                    if (!PetCareLandingFragment.isPPPLoading(PetCareLandingFragment.this)
                            && !PetCareLandingFragment.isAllPPPDataLoaded(PetCareLandingFragment.this)) {
                        PetCareLandingFragment.relayFetchNextPersonalPriceBatch(PetCareLandingFragment.this, false);
                        pppView.setLoadedIndex(i);
                    }
                }
            });
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());

            // load live stream banner
            lscsView.setZoneName("pets", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Waits for the next global layout. Then it pauses the players when the
                    // slider's zone is not current, or handles the scroll state when the first
                    // item is at least a quarter visible. The layout listener removes itself after
                    // that one layout.
                    if (PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this) != null && PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView != null && PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!StringUtils.equals(PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.pausePlayers();
                                } else if (PetCareLandingFragment.relayIsVideoCardSliderVisible(PetCareLandingFragment.this)) {
                                    PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.handlePlayerScrollState();
                                }
                                PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // Reports a hero show only when the hero view exists, is visible and was not
                    // closed by opening full screen.
                    return PetCareLandingFragment.relayIsHeroShowViewNotNull(PetCareLandingFragment.this) && PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE && !PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void playCardSlider() {
                    PetCareLandingFragment.triggerLiveShowCardSliderRefresh(PetCareLandingFragment.this);
                }
            });
            PetCareLandingFragment.setIsShowVideoCardSlider(PetCareLandingFragment.this, true);
            // load live stream banner end

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The O2O tap opens the click-through when there is one, and sends GA and
                    // ecommerce clicks built from the stored banner.
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            if (!StringUtils.isNullOrEmpty(PetCareLandingFragment.getO2OBannerClickThrough(PetCareLandingFragment.this))) {
                                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(PetCareLandingFragment.getO2OBannerClickThrough(PetCareLandingFragment.this))).setAllowExternalBrowser(true).execute();
                            }
                            if (PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this) != null) {
                                String str = PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this).mabsRefId;
                                String url = PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this).getUrl();
                                String altText = PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this).image.altText;
                                GTMUtils.gaEventBuilder("o2o_banner").setCategoryId(getNewGaScreenName())
                                        .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.isNullOrEmpty(str) ? "mabs_false" : "mabs_" + str).ping(getActivity());
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner").setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(str, altText, "mabs_false")).ping(getActivity());
                            }
                        }
                    }
                }
            });
            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Best deals taps need a stored object with a link. They open it and
                            // send GA and ecommerce clicks.
                            if (PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this) != null && !TextUtils.isEmpty(PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).clickThroughUrl)) {
                                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true).execute();
                                String str = PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).mMabsRefId;
                                String url = PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).clickThroughUrl;
                                String str2 = PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).altText;
                                GTMUtils.gaEventBuilder("app_best_deal_banner").setCategoryId(getNewGaScreenName())
                                        .setLabelId(StringUtils.getFirstNonEmptyString(str2, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"),
                                                StringUtils.isNullOrEmpty(str) ? "mabs_false" : "mabs_" + str).ping(getActivity());
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals").setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(str, str2, "mabs_false")).ping(getActivity());
                            }
                        }
                    }
                }
            });
            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String url) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Button 1 opens its link and sends GA, ecommerce and KafkaUtils top
                            // banner events built from the banner data. Button 2 only opens its
                            // link.
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                            LuckyDrawBanner mainBanner = mLandingCampaignBanner;
                            if (null != mainBanner && mainBanner.getBannerData() != null) {
                                String mabsRefId = mainBanner.getBannerData().mabsRefId;
                                String url2 = mainBanner.getBannerData().getUrl();
                                String altText = mainBanner.getBannerData().image != null ? mainBanner.getBannerData().image.altText : "";
                                GTMUtils.gaEventBuilder("app_top_banner")
                                        .setCategoryId(getNewGaScreenName())
                                        .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(url2, "NA"),
                                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                        .ping(getActivity());
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(url2, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                        .ping(getActivity());

                                KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url2));
                            }
                        }
                    }
                }

                @Override
                public void onButton2Click(String str) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(str)).setAllowExternalBrowser(true).execute();
                        }
                    }
                }
            });
        }

        /**
         * The advance box helpers below do nothing when the box is absent from the layout.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener, LandingCommonAdapter.Listener listener, MarketingLabelCallback mMarketingLabelCallback) {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.setListeners(advancePromotionBoxListener, listener, mMarketingLabelCallback);
            }
        }

        public void setupAdvancePromotionBoxView(int i, int i2) {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.setupSlider(i, i2);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.startSliderAutoGallery();
            }
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.stopSliderAutoGallery();
            }
        }
        @BindView(R.id.cvTopCategories) protected TopCategoriesView topCategoriesView;
        @BindView(R.id.pcsView) protected PersonalizedCardSliderView pcsView;
        @BindView(R.id.pbaView) protected PersonalBannerAd pbaView;
        @BindView(R.id.nbNews) protected NewsBanner nbNews;
        @BindView(R.id.sdvStoreOfTheDayView) protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView(R.id.mbvMechanicBannerView) public MechanicBannerView mbvMechanicBannerView;
        @BindView(R.id.ttvTopTenView) public ThankfulTopTenView thankfulTopTenView;
        @BindView(R.id.pppView) protected LandingPersonalPriceView pppView;
        @BindView(R.id.thvTopHundred) protected EnhancedTopTenView mTopTenView;
        @BindView(R.id.rvStoreContentView) protected StoreContentView mStoreContentView;
        @BindView(R.id.rvReview) protected ReviewView mReviewView;
        @BindView(R.id.vYmalView) public YmalView mYmalView;
        @BindView(R.id.svStoreVoucherView) protected StoreVouchersView mStoreVouchersView;
        @BindView(R.id.cvZoneRecommendations) protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView(R.id.cvZoneRepurchaseRecommendations) protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView(R.id.hlvRecommendBrand) protected HListView mRecommendBrandView;
        @BindView(R.id.v_zone_tab_2018_icon_space) public View mZoneTab2018IconSpace;
        @BindView(R.id.v_zone_tab_2018_title_space) public View mZoneTab2018TitleSpace;

        @Override
        public View[] getGaImpressionViewList() {
            // The impression listener watches the campaign banner and the top-products view.
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle data) {
        // Must use the same keys restoreState reads.
        Bundle bundle = super.storeState(outState, data);
        bundle.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt("B", mLazyLoadSkuCurrentIndex);
        bundle.putBoolean("C", mLazyLoadMixAndMatchEnded);
        bundle.putBoolean("D", mLazyLoadSkuEnded);
        bundle.putString("E", mTopProductsSearchQuery);
        return bundle;
    }


    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static boolean isFragmentViewOnWindow(PetCareLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static LandingGaImpressionOnScrollListener getLandingVisibilityHelper(PetCareLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static void triggerLiveShowCardSliderRefresh(PetCareLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    /**
     * Removes the caller and returns whether the pending list is now empty.
     */
    static boolean checkMissingAllData(PetCareLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static void callUpdateStoreContent(PetCareLandingFragment fragment, List<StoreContent> arg0) {
        fragment.updateStoreContent(arg0);
    }

    static void callUpdateThankfulTopTenView(PetCareLandingFragment fragment, List<OCCProduct> arg0) {
        fragment.updateThankfulTopTenView(arg0);
    }

    static void callUpdateTopTen(PetCareLandingFragment fragment, List<OCCProduct> arg0) {
        fragment.updateTopTen(arg0);
    }

    static void callViewPinkBox(PetCareLandingFragment fragment, int arg0) {
        fragment.viewPinkBox(arg0);
    }

    static ImageComponent getBestDealsBannerObj(PetCareLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(PetCareLandingFragment fragment) {
        return fragment.clickAction;
    }

    static FlashSaleRepository getFlashSaleRepository(PetCareLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static Observer getFlashSaleRevampDataObserver(PetCareLandingFragment fragment) {
        return fragment.flashSaleRevampDataObserver;
    }

    static Observer getFlashSaleRevampErrorObserver(PetCareLandingFragment fragment) {
        return fragment.flashSaleRevampErrorObserver;
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(PetCareLandingFragment fragment) {
        return fragment.mFlashSaleRevampViewModel;
    }

    static GetLandingStoreContentCaller getGetLandingStoreContentCaller(PetCareLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static GetPetCareLandingCaller getGetPetCareLandingCaller(PetCareLandingFragment fragment) {
        return fragment.mGetPetCareLandingCaller;
    }

    static GetPetCareMixAndMatchPromotionCaller getGetPetCareMixAndMatchPromotionCaller(PetCareLandingFragment fragment) {
        return fragment.mGetPetCareMixAndMatchPromotionCaller;
    }

    static GetPetCareSkuPromotionCaller getGetPetCareSkuPromotionCaller(PetCareLandingFragment fragment) {
        return fragment.mGetPetCareSkuPromotionCaller;
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(PetCareLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(PetCareLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(PetCareLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(PetCareLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static HeroShowViewModel getHeroShowViewModel(PetCareLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(PetCareLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    /**
     * Returns null before onCreateView, which is why callbacks that may run early check it.
     */
    static LandingHeader getLandingHeader(PetCareLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static List<PinkBoxView> getPinkBoxViewList(PetCareLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static RepurchaseRecommendationsRepository getRepurchaseRecommendationsRepository(PetCareLandingFragment fragment) {
        return fragment.mRepurchaseRecommendationsRepository;
    }

    static SearchProductCaller getSearchProductCaller(PetCareLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static String getThankfulTopTenSearchQuery(PetCareLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static String getTopProductsSearchQuery(PetCareLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static boolean isKeepToHeroShowAPI(PetCareLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static boolean isPPPLoading(PetCareLandingFragment fragment) {
        return fragment.isPPPLoading;
    }

    static void refreshHeader(PetCareLandingFragment fragment, PetCareLanding arg0) {
        fragment.updateHeader(arg0);
    }

    static void setEnlargeOnClick(PetCareLandingFragment fragment, boolean value) {
        fragment.mEnlargeOnClick = value;
    }

    static void setIsShowVideoCardSlider(PetCareLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }

    static void setLazyLoadMixAndMatchEnded(PetCareLandingFragment fragment, boolean value) {
        fragment.mLazyLoadMixAndMatchEnded = value;
    }

    static void setLazyLoadSkuEnded(PetCareLandingFragment fragment, boolean value) {
        fragment.mLazyLoadSkuEnded = value;
    }

    static void setPiPDPRecommend(PetCareLandingFragment fragment, PiPDPRecommend value) {
        fragment.mPiPDPRecommend = value;
    }

    static void triggerReplayHeroShow(PetCareLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static void triggerResumeHeroShow(PetCareLandingFragment fragment, boolean arg0) {
        fragment.resumeHeroShow(arg0);
    }

    static void triggerSetCallingNext(PetCareLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void triggerSetupLiveData(PetCareLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void triggerShowHybrisErrorMessage(PetCareLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void triggerStopHeroShowTimer(PetCareLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    static void triggerUpdateCountdownTimer(PetCareLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    // Getters the inner and anonymous classes call.
    private MallSliderAdapter getHeaderMallSliderAdapter() {
        return mHeaderMallSliderAdapter;
    }

    private KOCRecommendationsRepository getKocRecommendationsRepository() {
        return kocRecommendationsRepository;
    }

    private LandingHeader getLandingHeader() {
        return mLandingHeader;
    }

    private MallSliderAdapter getMallSliderBAdapter() {
        return mMallSliderBAdapter;
    }

    private LandingCampaignBanner getO2OBanner() {
        return mO2OBanner;
    }

    private List<MallSliderAdapter.Data> getPingedSliderData() {
        return mPingedSliderData;
    }

    private boolean isAllPromotionShow() {
        return mAllPromotionShow;
    }

    private boolean isBestDealsBannerShow() {
        return mBestDealsBannerShow;
    }

    private boolean isBlogContentShow() {
        return mBlogContentShow;
    }

    private boolean isCountdownViewShow() {
        return mIsCountdownViewShow;
    }

    private boolean isFamousBrandShow() {
        return mFamousBrandShow;
    }

    private boolean isFlashSaleViewShow() {
        return mIsFlashSaleViewShow;
    }

    private boolean isHeaderAdvancePromotionBoxShow() {
        return mIsHeaderAdvancePromotionBoxShow;
    }

    private boolean isHotCategoryShow() {
        return mHotCategoryShow;
    }

    private boolean isLiveDataShow() {
        return mIsLiveDataShow;
    }

    private boolean isMechanicBannerShow() {
        return mIsMechanicBannerShow;
    }

    private boolean isMechanicDividerShow() {
        return mMechanicDividerShow;
    }

    private boolean isMerchanicViewShow() {
        return mIsMerchanicViewShow;
    }

    private boolean isO2ObannerShow() {
        return mO2ObannerShow;
    }

    private boolean isPinkBoxPersonalizedViewSectionBScrolled() {
        return mPinkBoxPersonalizedViewSectionBScrolled;
    }

    private boolean isPinkBoxPersonalizedViewSectionCScrolled() {
        return mPinkBoxPersonalizedViewSectionCScrolled;
    }

    private boolean isPremiumStoresShow() {
        return mPremiumStoresShow;
    }

    private boolean isRecommendBrandShow() {
        return mRecommendBrandShow;
    }

    private boolean isReviewShow() {
        return mIsReviewShow;
    }

    private boolean isStoreContentShow() {
        return mIsStoreContentShow;
    }

    private boolean isStoreOfTheDayShow() {
        return mIsStoreOfTheDayShow;
    }

    private boolean isStoreVoucherShow() {
        return mStoreVoucherShow;
    }

    private boolean isThankfulTopTenShow() {
        return mThankfulTopTenShow;
    }

    private boolean isWasMiniHeroShowClosedByUser() {
        return wasMiniHeroShowClosedByUser;
    }

    // Getters and setters of section flags, under the names the callers use.
    private void setAllPromotionShow(boolean value) {
        mAllPromotionShow = value;
    }

    private void setBestDealsBannerShow(boolean value) {
        mBestDealsBannerShow = value;
    }

    private void setBlogContentShow(boolean value) {
        mBlogContentShow = value;
    }

    private void setFamousBrandShow(boolean value) {
        mFamousBrandShow = value;
    }

    private void setHotCategoryShow(boolean value) {
        mHotCategoryShow = value;
    }

    private void setIsCountdownViewShow(boolean value) {
        mIsCountdownViewShow = value;
    }

    private void setIsFlashSaleViewShow(boolean value) {
        mIsFlashSaleViewShow = value;
    }

    private void setIsHeaderAdvancePromotionBoxShow(boolean value) {
        mIsHeaderAdvancePromotionBoxShow = value;
    }

    private void setIsMechanicBannerShow(boolean value) {
        mIsMechanicBannerShow = value;
    }

    private void setIsMerchanicViewShow(boolean value) {
        mIsMerchanicViewShow = value;
    }

    private void setIsReviewShow(boolean value) {
        mIsReviewShow = value;
    }

    private void setIsStoreContentShow(boolean value) {
        mIsStoreContentShow = value;
    }

    private void setIsStoreOfTheDayShow(boolean value) {
        mIsStoreOfTheDayShow = value;
    }

    private void setMechanicDividerShow(boolean value) {
        mMechanicDividerShow = value;
    }

    private void setO2ObannerShow(boolean value) {
        mO2ObannerShow = value;
    }

    private void setPremiumStoresShow(boolean value) {
        mPremiumStoresShow = value;
    }

    private void setRecommendBrandShow(boolean value) {
        mRecommendBrandShow = value;
    }

    private void setStoreVoucherShow(boolean value) {
        mStoreVoucherShow = value;
    }

    private void setThankfulTopTenShow(boolean value) {
        mThankfulTopTenShow = value;
    }
}
