/*
 * Runs a zone landing screen made of one RecyclerView. Its header, LandingHeader, holds the
 * promotional sections, and its rows fill page by page, first with mix-and-match promotions and
 * then with SKU promotions. onViewCreated picks the shared Bundle, onCreateView inflates the views
 * and wires every section's listeners, and onCreateDelayed calls setupApi and then either
 * restoreState or initialData to start loading. Callers store responses in that one Bundle and
 * report to onSuccess or onFailure, which hand the data to the matching parser; parser, repository
 * and view model callbacks then fill or hide header sections. Live show and hero show playback
 * follow view model observers, app events and scroll position, while scroll listeners send each
 * section's impression once, guarded by per-section flags.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import android.os.Bundle;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MotherMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MotherSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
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
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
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
import java.util.List;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.AllPromotionView;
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
import com.talterio.android.hktvlib.bg.dto.livedata.SolnobexPersonalizationProductsResponseDto;
import com.talterio.android.hktvlib.bg.dto.occ.GetRecentlyViewedProductCodesDTO;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.MotherLanding;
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
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.CategoriesView;
import androidx.fragment.app.FragmentActivity;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.StoreContentView;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.facebook.imagepipeline.image.ImageInfo;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import java.util.Collections;
import java.util.Random;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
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
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;
import android.view.ViewTreeObserver;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.YmalView;

/**
 * Landing screen for the mother zone. It registers as the callback for its HKTVCaller requests,
 * listens for header promo banner clicks from PromoEnlargeActivity and for app-wide HKTVmallEvent
 * broadcasts.
 */
// Builds the brand, category, live data and mall slider views of the landing header and wires their clicks.
public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {
    /**
     * Log tag for the lazy-load parser failure messages; the repurchase failure log spells the
     * same text out directly instead of using this constant.
     */
    private static final String TAG = "MotherFragment";
    /**
     * Search query template for a hot category tap: with a category code of C123, String.format
     * gives "::category:C123", which setupCategoryView hands to SearchResultFragment as a CATEGORY
     * search.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Bundle keys for the lazy-load cursor, the end flags and the top products query. storeState
     * writes and restoreState reads these same single letters, but both spell them out as
     * literals, so a change here must be made in both places too.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    /**
     * Screen name returned by getGAScreenName; most click and impression events in this class use
     * the "mother_and_baby" name from getNewGaScreenName instead.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_MOTHER;

    /**
     * Section sizes for the personalised pink boxes: 3, 7 and 20 views. They add up to 30 and line
     * up with the index ranges viewPinkBox uses (0 to 2, 3 to 9, 10 to 29) and with the limit(30)
     * applied when the list is built.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;
    /**
     * Page and page size for the recently viewed product codes request; initialData asks for page
     * 0 with 50 codes, the same numbers written as literals.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;

    /**
     * Offsets and limits for three product requests: editor pick reviews take 10 items from offset
     * 0, the top products search takes 3 from 0, and the thankful top ten search takes 10 from 0.
     * The fetch calls pass the same values as literals.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;

    /**
     * Auto-advance value for the sliders; the same 8000 is passed as a literal to both mall slider
     * AutoGalleryHelpers, to the advance promotion box setup and to the message banner slider
     * setup.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Caps on lazy-loaded pages. The success callbacks end mix-and-match loading once the
     * requested page index reaches min(total, 12) - 1, and SKU loading at min(total, 100) - 1.
     * With 30 mix-and-match promotions available, pages 0 to 11 load, and page 11 ends that
     * stream.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;

    /**
     * Adapter for the main list. After each append, the refresh calls notify positions 1 to count
     * - 1, so the first item is never rebound by them; the header view is handed to it in
     * onCreateView.
     */
    private MotherLandingRecyclerAdapter mLandingRecyclerAdapter;
    /**
     * Holder of every header section view. It is created in onCreateView, so most methods that can
     * run earlier or from callbacks check it for null before touching a section.
     */
    private LandingHeader mLandingHeader;
    /**
     * Shared store for every caller and parser: callers are built on it and parsers read their
     * results from it with parseLast or parseAll. After recreation it is the saved instance state
     * itself, which lets restoreState parse earlier responses instead of fetching them again.
     */
    private Bundle mBundle;

    //Landing common layout
    private ImageComponent mBestDealsBannerObj;
    /**
     * Divider data kept for its click listener and its impression ping; updateHeader sets it only
     * when a response carries a divider with an image url.
     */
    private ImageComponent mMechanicDividerObj;
    /**
     * Set by updateHeader when the O2O banner has an image url; the header click listener and the
     * impression scroll listener both read it.
     */
    private LandingCampaignBanner mO2OBanner; //for O2O banner
    /**
     * Deeplink for an O2O banner tap, taken from the banner's upper button. It is empty when the
     * button or its url is missing, and a tap then sends only the analytics events.
     */
    private String mO2OBannerClickThrough;
    /**
     * Set true when the header is built and when onWillShow resumes the card slider, and false in
     * onTopmost and onWillHide.
     */
    private boolean isShowVideoCardSlider = false;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. The live show list observer and the
     * volume key handling act only while it is set.
     */
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Main list, bound by ButterKnife in onCreateView; getMainRecyclerView hands it to the base
     * class.
     */
    @BindView(R.id.rvMain)
    protected LandingRecyclerView mMainRv;
    /**
     * Shown and hidden by the scroll listener's back-to-top callbacks; backToTop hides it after
     * jumping to the top.
     */
    @BindView(R.id.btn_hktvlanding_backtop)
    protected HKTVTextView mBackToTop;

    /**
     * Set in onViewCreated when there is a saved instance state; onCreateDelayed then runs
     * restoreState instead of a fresh initialData.
     */
    private boolean mHasSavedState = false;

    //LiveData
    private LiveDataCaller liveDataCaller;
    /**
     * Live data ticker pipeline: liveDataCaller fetches, onSuccess routes the result to
     * liveDataParser, and setupLiveData builds liveDataScrollHelper, which onWillHide pauses and
     * onWillShow resumes.
     */
    private LiveDataParser liveDataParser;
    private LiveDataScrollHelper liveDataScrollHelper;

    /**
     * Promo slot parser; setupApi gives it the bundle tag get-mother-promo-slot, the same tag
     * initialData passes to its caller's fetch, so the parser finds that response.
     */
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    /**
     * Editor pick reviews: the caller's response goes through this parser and is converted into
     * review collections for the review section.
     */
    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;
    /**
     * Reads saved editor-picked product reviews back from the bundle in restoreState and sends
     * them to the review section.
     */
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * PI landing product request; its parser keeps only the entry named ymal-1 and shows it in the
     * header YMAL view.
     */
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    /**
     * The last ymal-1 recommendation, stored by the PI parser just before appendPiSku shows it.
     */
    private PiPDPRecommend mPiPDPRecommend;
    /**
     * Lazy-load lock. requireLazyLoadData returns at once while it is true, so at most one page
     * request is out at a time. Each page result clears it through setCallingNext(false);
     * terminalLazyLoad leaves it true once both streams have ended, and initialData clears it for
     * a new load.
     */
    private boolean mCalling = false;

    /**
     * Promo slot request for the store content section, fetched with the zone code and the
     * get-mother-promo-slot tag.
     */
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;

    /**
     * Top products search. Its query comes from the landing response's topProductsQuery, and it
     * fetches 3 products from offset 0.
     */
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    /**
     * A separate caller and parser instance for the thankful top ten, so onSuccess can tell this
     * search result from the top products result by caller identity.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * Countdown timer request; its parser passes non-null data on to updateCountdownTimer.
     */
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    /**
     * Main landing content; its parser callback fills most header sections through updateHeader.
     */
    private GetMotherLandingCaller mGetMotherLandingCaller;
    private GetMotherLandingParser mGetMotherLandingParser;
    /**
     * Mix-and-match pages, fetched by page index from requireLazyLoadData and appended as list
     * rows.
     */
    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;
    private GetMotherMixAndMatchPromotionParser mGetMotherMixAndMatchPromotionParser;
    /**
     * SKU promotion pages; requireLazyLoadData requests them only after the mix-and-match stream
     * has ended.
     */
    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;
    private GetMotherSkuPromotionParser mGetMotherSkuPromotionParser;

    /**
     * Recently viewed product codes for the recently viewed pink box, requested only for a
     * logged-in user.
     */
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    /**
     * Repositories built in setupApi, each with its own callers on mBundle. They report through
     * callbacks passed with each request, not through this fragment's onSuccess.
     */
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private HeroShowRepository mHeroShowRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    /**
     * Loads the top campaign banner and the news banner. setupApi creates it only when the header
     * exists, so initialData checks it for null.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * Hero show and live show view models, taken from a ViewModelProvider on the hosting context
     * cast to ViewModelStoreOwner, so their state lives beyond this fragment's view. setupApi
     * resets both when it obtains them.
     */
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;

    /**
     * Adapters for the famous brand, mall slider, mechanic review and recommended brand strips,
     * created in the setup methods that onCreateView calls.
     */
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    /**
     * Auto-advances the header slider. It is stopped in onPause and onWillHide and started in
     * onResume and onWillShow.
     */
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    /**
     * Slider items already reported as impressions. The message banner, the advance promotion box
     * and the header scroll listener share it, so each item is pinged once; onCreateView starts a
     * new list.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    /**
     * Listener for the advance promotion box; clickPromoHeaderBanner reuses it to replay a slider
     * click coming back from the enlarge screen.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Opens a promotion for a product. It is created in onCreateView, and gotoPromotion does
     * nothing while it is null.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;

    /**
     * Becomes true when the user drags the list; the flash sale layout listener stops scrolling
     * once it is set. setToFlashSale clears it.
     */
    boolean manuallyScrolled = false;
    /**
     * Request to bring the flash sale section into view, set by setToFlashSale; ScrollToFlashSale
     * returns early while it is false.
     */
    boolean toFlashSale = false;

    /**
     * Lazy-load cursors: the index of the last requested page for each stream, starting at -1
     * because requireLazyLoadData increments before fetching, and whether each stream has ended.
     * initialData resets them and storeState saves them.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    /**
     * Set when the enlarge screen reports a header slider tap (type 200), so the replayed item
     * click opens the link even when that position is not the selected one. It is cleared after
     * the click runs.
     */
    private boolean mEnlargeOnClick = false;

    /**
     * One-shot impression flags. Each becomes true when its section's impression has been sent, or
     * when updateHeader or an update method hides the section. The impression scroll listener
     * skips sections whose flag is set and removes itself once all the flags it checks are true.
     */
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
    private boolean mMechcanicDividerShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;

    /**
     * More one-shot impression flags, for blog content, hot categories, store vouchers and premium
     * stores, handled the same way.
     */
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Set when pink box sections B and C are filled, so the scroll listener adds their views once;
     * onCreateView resets both.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    /**
     * Personalised pink box request for the current zone, made only for a logged-in user.
     */
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    /**
     * Up to 30 pink box views built from the personalisation response. viewPinkBox slices it into
     * sections A (indices 0 to 2), B (3 to 9) and C (10 to 29).
     */
    private List<PinkBoxView> mPinkBoxViewList;
    /**
     * The last top products query sent. updateHeader fetches again only when a response carries a
     * different non-empty query, and storeState saves it so restoreState can refetch.
     */
    private String mTopProductsSearchQuery = "";
    /**
     * Search query for the thankful top ten, taken from the promoted top ten's click-through url;
     * the more button reuses it.
     */
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Callers whose results are still awaited. Only failures remove entries, through
     * missingAllData, so the list empties once every registered caller has failed. With the five
     * callers initialData registers, a fifth failure shows the maintenance page; a maintenance
     * exception reported by a parser shows it at once.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    /**
     * Shared click handler for list rows, pink boxes and the advance promotion box. It is built in
     * onCreateView before the setup methods that receive it run.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    /**
     * Generic impression listener that onCreateView adds to the list; the campaign banner success
     * callback marks the banner as visible on it.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * Whether onWillShow already broadcast the add-order and sticky button events; onCreateDelayed
     * broadcasts them only when it did not, so they are sent once.
     */
    private boolean actionInOnWillShow = false;
    /**
     * Set when the user closes the mini player that scrolling past the hero show opened. After
     * that, scrolling away stops the hero player without switching it back to mini display.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * Card slider click and streaming callbacks, built in initialData. The deeplink observer
     * replays them for a show opened by deeplink.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    /**
     * Pending video deeplink from setVideoDeeplinkModel; openLiveHubForDeeplink hands it to the
     * card slider once and then clears it.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;
    /**
     * Observers for the revamped flash sale. They are kept in fields so the removal runnable can
     * detach them after the first result.
     */
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    /**
     * Opens the product page for a bare SKU id; the store vouchers SKU click uses it.
     */
    private void gotoProduct(String productId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(productId, getFragmentActivity());
    }

    /**
     * Opens the product page for a full product object; product rows, reviews and the thankful top
     * ten use it.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    // Static accessors for the fragment's private state, used by its inner classes
    static MallSliderAdapter getHeaderMallSliderAdapter(MotherLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static void setHeaderAdvancePromotionBoxShow(MotherLandingFragment fragment, boolean mIsHeaderAdvancePromotionBoxShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = mIsHeaderAdvancePromotionBoxShow;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(MotherLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setMechanicBannerShow(MotherLandingFragment fragment, boolean mIsMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mIsMechanicBannerShow;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(MotherLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static void setMerchanicViewShow(MotherLandingFragment fragment, boolean mIsMerchanicViewShow) {
        fragment.mIsMerchanicViewShow = mIsMerchanicViewShow;
    }

    static HeroShowViewModel getHeroShowViewModel(MotherLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void setReviewShow(MotherLandingFragment fragment, boolean mIsReviewShow) {
        fragment.mIsReviewShow = mIsReviewShow;
    }

    static boolean isHotCategoryShow(MotherLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static void setStoreContentShow(MotherLandingFragment fragment, boolean mIsStoreContentShow) {
        fragment.mIsStoreContentShow = mIsStoreContentShow;
    }

    static boolean isCountdownViewShow(MotherLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static void setStoreOfTheDayShow(MotherLandingFragment fragment, boolean mIsStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = mIsStoreOfTheDayShow;
    }

    static boolean isFlashSaleViewShow(MotherLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static void setLazyLoadMixAndMatchEnded(MotherLandingFragment fragment, boolean mLazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = mLazyLoadMixAndMatchEnded;
    }

    static boolean isHeaderAdvancePromotionBoxShow(MotherLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static void setLazyLoadSkuEnded(MotherLandingFragment fragment, boolean mLazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = mLazyLoadSkuEnded;
    }

    static boolean isLiveDataShow(MotherLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static void setMechcanicDividerShow(MotherLandingFragment fragment, boolean mMechcanicDividerShow) {
        fragment.mMechcanicDividerShow = mMechcanicDividerShow;
    }

    static boolean isMechanicBannerShow(MotherLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static void setO2ObannerShow(MotherLandingFragment fragment, boolean mO2ObannerShow) {
        fragment.mO2ObannerShow = mO2ObannerShow;
    }

    static boolean isMerchanicViewShow(MotherLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static void setPiPDPRecommend(MotherLandingFragment fragment, PiPDPRecommend mPiPDPRecommend) {
        fragment.mPiPDPRecommend = mPiPDPRecommend;
    }

    static boolean isReviewShow(MotherLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static void setPremiumStoresShow(MotherLandingFragment fragment, boolean mPremiumStoresShow) {
        fragment.mPremiumStoresShow = mPremiumStoresShow;
    }

    static boolean isStoreContentShow(MotherLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static void setRecommendBrandShow(MotherLandingFragment fragment, boolean mRecommendBrandShow) {
        fragment.mRecommendBrandShow = mRecommendBrandShow;
    }

    static boolean isStoreOfTheDayShow(MotherLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static void setStoreVoucherShow(MotherLandingFragment fragment, boolean mStoreVoucherShow) {
        fragment.mStoreVoucherShow = mStoreVoucherShow;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(MotherLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static void setThankfulTopTenShow(MotherLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(MotherLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    /**
     * Same as invokeScrollToFlashSale further down; both forward to ScrollToFlashSale.
     */
    static void callScrollToFlashSale(MotherLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    static LandingHeader getLandingHeader(MotherLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    /**
     * Same as invokeAppendMnmPromo further down; both forward to appendMnmPromo.
     */
    static void callAppendMnmPromo(MotherLandingFragment fragment, MotherMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    static MotherLandingRecyclerAdapter getLandingRecyclerAdapter(MotherLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    /**
     * Used by the PI parser to show the stored ymal-1 recommendation in the header.
     */
    static void callAppendPiSku(MotherLandingFragment fragment, PiPDPRecommend recommend) {
        fragment.appendPiSku(recommend);
    }

    static int getLazyLoadMixAndMatchCurrentIndex(MotherLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static void callAppendSkuPromo(MotherLandingFragment fragment, MotherSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

    /**
     * Scrolls the list so the flash sale section sits at mid-screen. It posts to the list and then
     * adds a layout change listener, so the distance is measured from on-screen positions after
     * layout. The listener stays registered and scrolls again on each later layout until the user
     * drags the list.
     */
    private void ScrollToFlashSale(final boolean isOnTopMostFragment){
        // Nothing to do unless a scroll was requested and the list and at least one of the two
        // flash sale views exist.
        if (!toFlashSale || mLandingHeader == null ||
                (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null) || mMainRv == null)
            return;

        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if(manuallyScrolled || getResources() == null || getResources().getDisplayMetrics() == null){
                            return;
                        }

                        // Target is the vertical middle of the display. With a 2000 px tall
                        // display, targetY is 1000; a section at screen y 1500 that is 400 px tall
                        // gives 1500 - 1000 + 200 = 700, so the list scrolls down 700 px to centre
                        // it.
                        int targetY = getResources().getDisplayMetrics().heightPixels / 2;
                        int[] location = new int[2];
                        // The revamped view is used when it exists and is visible; otherwise the
                        // classic flash sale view is measured.
                        boolean bFlashSale =  (mLandingHeader.mFlashSaleRevampView != null) && (mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE);
                        if(bFlashSale){
                            mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location); // screen location
                            if(isOnTopMostFragment) {
                                // When called as the topmost fragment, the list's own scrollY is
                                // also taken off the distance; otherwise the screen offset is used
                                // alone.
                                int distance = location[1] - targetY + mLandingHeader.mFlashSaleRevampView.getHeight() / 2 - mMainRv.getScrollY();
                                mMainRv.smoothScrollBy(0, distance);
                            }
                            else{
                                mMainRv.smoothScrollBy(0, location[1] - targetY + mLandingHeader.mFlashSaleRevampView.getHeight() / 2);
                            }
                        }else{
                            mLandingHeader.mFlashSaleView.getLocationOnScreen(location); // screen location
                            if(isOnTopMostFragment) {
                                int distance = location[1] - targetY + mLandingHeader.mFlashSaleView.getHeight() / 2 - mMainRv.getScrollY();
                                mMainRv.smoothScrollBy(0, distance);
                            }
                            else{
                                mMainRv.smoothScrollBy(0, location[1] - targetY + mLandingHeader.mFlashSaleView.getHeight() / 2);
                            }
                        }
                    }
                });

            }
        });

    }

    /**
     * True when the live show selected in the live show view model and the first hero show EPG
     * entry have the same show id. Any missing link in either chain gives false. resumeHeroShow
     * uses it to close the separate live show view before the hero player resumes.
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

        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Shows the ymal-1 recommendation in the header YMAL view, or hides the view when the
     * recommendation or its item list is null or empty; it does nothing when the view is missing.
     */
    private void appendPiSku(PiPDPRecommend pi) {
        if (mLandingHeader.mYmalView == null)
            return;
        if (pi == null || pi.getItems() == null || (pi.getItems().isEmpty())) {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        } else {
            mLandingHeader.mYmalView.setData(pi);
        }
    }

    /**
     * Adds PI products as list rows and rebinds every row after the first; a null recommendation
     * or adapter is ignored.
     */
    private void appendBottomPi(PiPDPRecommend pi) {
        if (mLandingRecyclerAdapter != null && pi != null) {
            mLandingRecyclerAdapter.addPiProduct(pi.getItems());
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Adds one SKU promotion page to the list and rebinds rows 1 to count - 1; with 8 items that
     * is notifyItemRangeChanged(1, 7).
     */
    private void appendSkuPromo(MotherSkuPromotion pi) {
        if (mLandingRecyclerAdapter == null)
            return;
        mLandingRecyclerAdapter.addSkuPromotion(pi);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Adds one mix-and-match page to the list and rebinds rows after the first, the same way as
     * appendSkuPromo.
     */
    private void appendMnmPromo(MotherMixAndMatchPromotion pi) {
        if (mLandingRecyclerAdapter == null)
            return;
        mLandingRecyclerAdapter.addMnmPromotion(pi);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Opens search results for a promotion id, pushed onto the content container with slide
     * animations; mix-and-match row taps use it.
     */
    private void excuteSearchPromotion(String promotionId) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionId);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Opens search results for a row's more link, passing both the link and the query, and tags
     * the page with the category directory SKU referrer.
     */
    private void excuteSearchQuery(String query, String link) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Show id of the first hero show EPG entry, or an empty string when the view model, its value
     * or the EPG list is missing or empty. Card slider list updates receive it as the hero show
     * id.
     */
    private String getHeroShowId() {
        return Optional
                .ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(epg -> !epg.isEmpty())
                .flatMap(epg -> epg.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * Opens the promotion for a product through the shared handler; nothing happens before
     * onCreateView has created it.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    /**
     * Opens a PI product's promo link once the click event detector accepts the tap; a product
     * without a link, or a detached fragment, does nothing.
     */
    private void gotoUrlPromotion(PiProduct product) {
        if (HKTVmall.getClickEventDetector().onEvent(null) && product != null
                && !TextUtils.isEmpty(product.getPromoLink())) {
            Activity activity = getActivity();
            if (activity == null)
                return;
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                    .setAllowExternalBrowser(true).execute();
        }
    }

    /**
     * Starts a full load. It clears earlier observers and the lazy-load state, registers five
     * callers as pending, and fires the landing, countdown and PI requests. It then starts the
     * repository, view model and observer work for the other header sections, the first lazy-load
     * page and, last, the live data ticker. setupApi must have run first, because every caller and
     * repository used here is created there.
     */
    private void initialData() {
        // Drop observers from an earlier load, so a retry from the maintenance page does not
        // register them twice.
        removeLiveObservers();

        if (mLandingCampaignBannerHelper != null) {
            // Zone code literal, the same value getCurrentZoneCode returns.
            mLandingCampaignBannerHelper.fetch("mothernbaby");
        }
        // Clear latest pending calls
        mPendingCallers.clear();
        // Unlock lazy loading so the requireLazyLoadData call near the end can issue the first
        // page.
        mCalling = false;


        // Restart both lazy-load streams; the indices go back to -1 so the first pre-increment
        // requests page 0.
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Register before fetching, so a failure that arrives before the others finds them still
        // pending and does not show the error page early. Only these five are tracked; a failure
        // from any other caller shows the error page only after all five have failed.
        registerPendingCaller(mGetMotherLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetMotherSkuPromotionCaller);
        registerPendingCaller(mGetMotherMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // Landing request. Its parser callback runs updateHeader, which may start the top products
        // and thankful top ten searches in turn.
        mGetMotherLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("mothernbaby");
        // PI recommendations for this zone, using the PI org id from the system config; the parser
        // shows only the ymal-1 entry.
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "mothernbaby");

        // Card slider callbacks. A tap closes any open menus, selects the card in the content
        // container, removes an open live show view and asks the live show view model for full
        // screen. The start and stop streaming callbacks send analytics and run the card's viewing
        // timer.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto item, int position) {
                if (getLandingHeader(MotherLandingFragment.this) == null) return;
                if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Closes Menu & Notification movements in case some of them are opened
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

                // Manually select the clicked Epg card
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(item);
                // Remove the currently open live show view before the view model switches to the
                // tapped show.
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (getLiveShowViewModel(MotherLandingFragment.this) != null) {
                    // Ask for the tapped show with the full-screen trigger; the analytics pings
                    // follow only when a context is available.
                    getLiveShowViewModel(MotherLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(item.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));

                    if (getContext() != null) {
                        getLandingHeader(MotherLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        getLandingHeader(MotherLandingFragment.this).lscsView.pingEELiveClick(item, position);
                    }
                }

                getLandingHeader(MotherLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto item, int position) {
                if (getLandingHeader(MotherLandingFragment.this) == null) return;
                if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                if (item == null) return;
                if (item.getLiveShowEpgModelDto() == null) return;
                if (item.getLiveShowEpgModelDto().getLiveShowAppType() == null) return;

                String currentScreenName = GAUtils.getCurrentScreenName();
                // The event name depends on the show type: KOC_VOD cards report
                // vod_card_slider_start, and every other type live_show_card_slider_start.
                GTMUtils.gaEventBuilder(item.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                        .setCategoryId(currentScreenName)
                        .setLabelId(getLandingHeader(MotherLandingFragment.this).lscsView.getGaLabelId(item))
                        .ping(getContext());

                // Start timing how long this card is watched; the matching stop callback ends the
                // timer.
                getLandingHeader(MotherLandingFragment.this).lscsView.startViewingIntervalTimer(item);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto item, int position) {
                if (getLandingHeader(MotherLandingFragment.this) == null) return;
                if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                if (item == null) return;
                if (item.getLiveShowEpgModelDto() == null) return;
                if (item.getLiveShowEpgModelDto().getLiveShowAppType() == null) return;

                String currentScreenName = GAUtils.getCurrentScreenName();
                // Mirror of the start event: KOC_VOD cards report vod_card_slider_stop, and every
                // other type live_show_card_slider_stop.
                GTMUtils.gaEventBuilder(item.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                        .setCategoryId(currentScreenName)
                        .setLabelId(getLandingHeader(MotherLandingFragment.this).lscsView.getGaLabelId(item))
                        .ping(getContext());

                getLandingHeader(MotherLandingFragment.this).lscsView.stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView playerView) {
                // Hands the slider the single preview player view the adapter plays in.
                if (getLandingHeader(MotherLandingFragment.this) != null && getLandingHeader(MotherLandingFragment.this).lscsView != null) {
                    getLandingHeader(MotherLandingFragment.this).lscsView.setPreviewingPlayerView(playerView);
                }
            }
        };

        // Personal sections need a logged-in user and a token package, because the requests below
        // pass the user's mall uid.
        if(HKTVLib.isLoggedIn()) {
            if (TokenUtils.getInstance() != null) {
                // First page of 50 recently viewed product codes for the recently viewed pink box.
                mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
                // Personalised pink box recommendations for the current zone; the parser builds
                // the view list and fills section A.
                mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());
                // Zone recommendations show only when at least
                // RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT products come back. A result one short
                // of that minimum hides the section, just as a failure does.
                mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                        "mothernbaby", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(List<ZoneRecommSkuData> result) {
                                if (result != null && result.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_mother));
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setProducts(result);
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                                } else {
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                                }
                            }
                        });

                // Repurchase recommendations. A null result or a failure hides the section; a
                // result shows its products under a zone name chosen by the repository for the
                // current language.
                mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                        "mothernbaby", new RepurchaseRecommendationsRepository.ReorderCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.d(String.format("%s.RepurchaseApiFail()", "MotherFragment"), e.getMessage());
                                getLandingHeader(MotherLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(RepurchaseRecommendationsVo result) {
                                ZoneRepurchaseRecommendationsView zoneRepurchaseRecommendationsView = getLandingHeader(MotherLandingFragment.this).mZoneRepurchaseRecommendationsView;

                                if (result == null) {
                                    zoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                                    return;
                                }
                                zoneRepurchaseRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(MotherLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), result));
                                zoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                                zoneRepurchaseRecommendationsView.setProducts(result.getRepurchaseRecommendations());
                                zoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }

        // Plus future deals for this zone and language. A null result or a failure hides the view;
        // a result shows its products under the new screen name.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if (futureDealsVo == null) {
                    getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
            }
        });

        // Classic flash sale promotions for this zone and language. On success the section is
        // filled and shown, and ScrollToFlashSale runs again, since the section's position changes
        // once it has content; that method returns at once unless a scroll was requested.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onFailure(Exception e) {
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }

            @Override
            public void onSuccess(PromotionVo promotionVo) {
                if (promotionVo == null) {
                    getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(MotherLandingFragment.this));
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);

                invokeScrollToFlashSale(MotherLandingFragment.this, false);
            }
        });

        // The revamped flash sale runs only when the view model exists, the helper accepts this
        // zone and a context exists, because the observers below use the context as their
        // LifecycleOwner.
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

            // Detaches both revamp observers. Each observer runs it after its first meaningful
            // value, so the section is set up once per load.
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getFlashSaleRevampViewModel(MotherLandingFragment.this) != null
                            && getFlashSaleRevampViewModel(MotherLandingFragment.this).getFlashSaleData() != null
                            && getFlashSaleRevampDataObserver(MotherLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(MotherLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(MotherLandingFragment.this));
                    }

                    if (getFlashSaleRevampViewModel(MotherLandingFragment.this) != null
                            && getFlashSaleRevampViewModel(MotherLandingFragment.this).getError() != null
                            && getFlashSaleRevampErrorObserver(MotherLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(MotherLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(MotherLandingFragment.this));
                    }
                }
            };

            // A result that can show the flash sale fills and shows the revamp section and
            // requests the scroll; any other non-null result hides it. A null result, or a missing
            // header, returns without detaching, so the next value is still handled.
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData result) {
                    if (getLandingHeader(MotherLandingFragment.this) == null || getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView == null) {
                        return;
                    }

                    if (result == null) {
                        return;
                    }

                    if (result.getData() != null && result.getData().canShowFlashSale()) {
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(result);
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setFragment(MotherLandingFragment.this);
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
                        invokeScrollToFlashSale(MotherLandingFragment.this, false);
                    } else {
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                    }

                    removeFlashSaleRevampObserverRunnable.run();
                }
            };

            // A non-empty error hides the revamp section and detaches both observers; null or
            // empty errors are ignored.
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String result) {
                    if (StringUtils.isNullOrEmpty(result)) {
                        return;
                    }

                    if (getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView != null) {
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                    }

                    removeFlashSaleRevampObserverRunnable.run();
                }
            };

            // Observed with the context as lifecycle owner, so these observers follow the
            // activity's lifecycle rather than this fragment's view until the runnable removes
            // them.
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }


        // KOC recommendations. Null data or a failure hides the section. On success the share
        // button opens ShareFragment in the menu overlay container, and onRefreshProductList asks
        // the view to update its data.
        kocRecommendationsRepository.getKOCRecommendations("mothernbaby", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onFailure(Exception e) {
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshProductList() {
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.updateData();
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader headerData) {
                if (data == null) { // Hide KOC recommendations
                    getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                    return;
                }

                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(new KOCRecommendationsAdapter.kocOnShareClickListener() {
                    @Override
                    public void OnShareClick(String Source, String url) {
                        ShareFragment shareFragment = new ShareFragment();
                        shareFragment.shareKOC(Source, url);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                });
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setData(data, headerData);
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
            }
        });

        // Live show observers
        if (mLiveShowViewModel != null) {

            // Each live show observer is bound to the activity lifecycle until the view is
            // destroyed or the data is loaded again. The zone and topmost checks keep this
            // fragment from reacting to selections made while another landing page is shown.
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {

                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (!isOnTopmost()) return;
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;

                    // Without a cached card slider list there is nothing to compare the selection
                    // with, so it is ignored.
                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList() == null) {
                        return;
                    }

                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    List<LiveShow> currentLiveShowList = getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue();

                    if (selectedLiveShowData != null) {
                        // A selected show that is also in the card slider list is removed from the
                        // slider by id, so it is not offered twice. isDuplicate is false when the
                        // list is empty or the selection has no show.
                        final boolean isDuplicate = !currentLiveShowList.isEmpty() && selectedLiveShowData.liveShow != null ? currentLiveShowList.stream().filter(Objects::nonNull).anyMatch(e -> Objects.equals(e.getShowId(), selectedLiveShowData.liveShow.getShowId())) : false;
                        if (isDuplicate) {
                            getLandingHeader(MotherLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        // On a null selection, the slider list is rebuilt with the hero show id
                        // and no selected id, and the previews resume.
                        final String heroShowDataId = fetchHeroShowId(MotherLandingFragment.this);
                        getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowDataId,"");
                        getLandingHeader(MotherLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {

                    // Sets up the players for the list, passing the hero EPG list when the hero
                    // view model holds one, and then detaches itself after the first non-null
                    // list.
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                    if (liveShowList == null) return;

                    List<HeroShowEpgDto> heroShowEpgDtoList = null;

                    if (getHeroShowViewModel(MotherLandingFragment.this) != null && getHeroShowViewModel(MotherLandingFragment.this).getHeroShowLiveData() != null) {
                        HeroShowDto heroShowDto = getHeroShowViewModel(MotherLandingFragment.this).getHeroShowLiveData().getValue();
                        if (heroShowDto != null) {
                            heroShowEpgDtoList = heroShowDto.getHeroShowEPG();
                        }
                    }

                    getLandingHeader(MotherLandingFragment.this).lscsView.setupPlayer(liveShowList, heroShowEpgDtoList);

                    String currentLiveShowId = "";

                    // The id of the show already open in the content container's live show view,
                    // if any, is passed to the slider as the selected id.
                    if (ContainerUtils.S_CONTENT_CONTAINER != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                        currentLiveShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }

                    getLandingHeader(MotherLandingFragment.this).lscsView.setVideoCardSliderVisibility();

                    final String heroShowId = fetchHeroShowId(MotherLandingFragment.this);
                    getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowId, currentLiveShowId);
                    // Observe only the first non-null list
                    getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;

                    // On a list API error, players are set up from whatever list is cached,
                    // without hero EPG data, and the observer detaches. A missing list returns
                    // early and leaves the observer attached.
                    List<LiveShow> liveShowList = new ArrayList<>();
                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList() == null) {
                        return;
                    }

                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    liveShowList.addAll(getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue());

                    getLandingHeader(MotherLandingFragment.this).lscsView.setupPlayer(liveShowList, null);
                    getLandingHeader(MotherLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLiveShowViewModel(MotherLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean toShow) {
                    // When the deeplink live show can't be matched, show a hud alert
                    if(Boolean.TRUE.equals(getLiveShowViewModel(MotherLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                            }
                        });

                        // Detach only after the alert has been shown, so an earlier value that
                        // does not show it keeps the observer waiting.
                        getLiveShowViewModel(MotherLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            // Observe deeplink live show action
            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto selectedLiveShow) {
                    // A deeplinked show is opened by replaying the card callbacks in order: click,
                    // streaming start, then streaming stop. The stop call ends the viewing timer
                    // the start call began. This runs only when the show, its position and
                    // clickAction are all set, and then detaches.
                    if (getLiveShowViewModel(MotherLandingFragment.this) != null && getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(MotherLandingFragment.this) != null) {
                        // When deeplink to open live show
                        getClickAction(MotherLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MotherLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MotherLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // Fetch the EPG list for this zone; the observers above receive its results.
            mLiveShowViewModel.fetchLiveShoEpgList("mothernbaby");
        }

        // Hero show wiring needs both view models. The early return inside leaves initialData
        // itself, so when the header has no hero show view the editor pick, store content,
        // lazy-load and live data requests after this block are not made.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            // Prevent Null pointer
            if (!isHeroShowViewNotNull()) return;

            LiveShowUtils mLiveShowUtils = new LiveShowUtils();
            // Hiding the hero show view stops the hero polling timer.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    invokeStopHeroShowTimer(MotherLandingFragment.this);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Sanity check for landing & live show response received already
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    // Wait until the live show list response has arrived, since showing the hero
                    // depends on there being no streaming live show.
                    if (getLiveShowViewModel(MotherLandingFragment.this) == null || !getLiveShowViewModel(MotherLandingFragment.this).isLiveShowResponseReceived()) return;
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;

                    final List<LiveShow> list = getLiveShowViewModel(MotherLandingFragment.this).getStreamingLiveShowList();

                    // Currently selected live show id, if any
                    String selectedShowId = "";
                    if (ContainerUtils.S_CONTENT_CONTAINER != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                        selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }
                    // check if show hero show or not?
                    if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto)
                            && (list == null || list.isEmpty())) {
                        // Set hero view data
                        getLandingHeader(MotherLandingFragment.this).heroShowView.setHeroData(heroShowDto);

                        // IF no live show view, show hero show
                        // ELSE resume hero show
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                            // With no live show view open, the hero show just appears. Otherwise
                            // it resumes only when a landing fragment is topmost, this zone is
                            // current and the hero view still exists.
                            getLandingHeader(MotherLandingFragment.this).heroShowView.show();
                        } else {
                            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) && checkHeroShowViewNotNull(MotherLandingFragment.this)) {
                                runResumeHeroShow(MotherLandingFragment.this, false);
                            }
                        }

                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            // pass hero show epg show id and the current selected show id
                            final String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            // Tell the slider which show is the hero and which one is selected.
                            getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowId, selectedShowId);
                        }
                    } else {
                        // Dismiss hero show once its response has been received
                        if (getHeroShowViewModel(MotherLandingFragment.this).isHeroShowResponseReceived()) {
                            // Only after the hero response has arrived: stop polling, hide the
                            // hero, and rebuild the slider list with no hero id. Before that,
                            // nothing changes.
                            invokeStopHeroShowTimer(MotherLandingFragment.this);
                            getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                            getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                        }
                    }
                }
            });

            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    // Forward pin messages, hero SKUs and view counts to the hero view whenever it
                    // exists.
                    getLandingHeader(MotherLandingFragment.this).heroShowView.setPinMessage(s);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> s) {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    getLandingHeader(MotherLandingFragment.this).heroShowView.setHeroShowSku(s);
                }
            });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> heroViewCount) {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    getLandingHeader(MotherLandingFragment.this).heroShowView.setHeroViewCount(heroViewCount);
                }
            });

            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> list) {
                    // Cancel if hero show view is null
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;

                    // React only while hero polling runs, that is, between startHeroShowTimer and
                    // stopHeroShowTimer.
                    if (!getKeepToHeroShowAPI(MotherLandingFragment.this)) return;

                    // A first show with a streaming url means a live show is on, so the hero stops
                    // and hides. Otherwise the hero is shown and replayed when its first EPG entry
                    // has a streaming url, and stopped and hidden when it has none.
                    if (list != null && !list.isEmpty() && !list.get(0).getStreamingUrl().isEmpty()) {
                        invokeStopHeroShowTimer(MotherLandingFragment.this);
                        getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                    } else {

                        String selectedShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null
                                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        if (getHeroShowViewModel(MotherLandingFragment.this) != null && getHeroShowViewModel(MotherLandingFragment.this).isHeroShowResponseReceived()) {
                            final HeroShowDto heroShowDto = getHeroShowViewModel(MotherLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                                if (!heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                    getLandingHeader(MotherLandingFragment.this).heroShowView.show();

                                    runReplayHeroShow(MotherLandingFragment.this);

                                    if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                        // pass hero show epg show id and the current selected show id
                                        final String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                        getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowId, selectedShowId);
                                    }
                                } else {
                                    invokeStopHeroShowTimer(MotherLandingFragment.this);
                                    getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                                    getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                                }
                            } else {
                                invokeStopHeroShowTimer(MotherLandingFragment.this);
                                getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                                getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                            }
                        } else {
                            // Before the hero response arrives, only the slider list is refreshed,
                            // with no hero id.
                            getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                        }
                    }
                }
            });

            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> liveHubViewCountMap) {
                    // Live hub view counts reach the slider only while this zone is current.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                    getLandingHeader(MotherLandingFragment.this).lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String totalViewCount) {
                    // The total view count reaches the slider only while this zone is current.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                    getLandingHeader(MotherLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // Hide hero show while the live show view is in layout mode 0, else start the hero show timer
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                    && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                // startHeroShowTimer also sets isKeepToHeroShowAPI, which the live show list
                // observer above checks.
                startHeroShowTimer(true);
            }
        }

        // Editor picks load only when the community endpoint is configured: 10 items from offset 0
        // for this zone.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("mothernbaby", "", "", 0, 10);
        }

        // Promo slot content for the store content section; the tag matches the one set on its
        // parser.
        mGetLandingStoreContentCaller.fetch("mothernbaby","get-mother-promo-slot");

        // Start the first lazy-load page; mCalling was cleared above, so the request goes out.
        requireLazyLoadData();

        liveDataCaller.fetch();
    }

    /**
     * Splices advertised products into a search result at their given positions, in list order; a
     * position past the end appends. Only ads with a position of 0 or more and a non-empty mabs
     * reference id are inserted, and that id is set on both mabs fields. Each insertion shifts
     * later items: products [a, b, c] with ads at 1 then 2 give [a, ad1, ad2, b, c]. The input
     * list itself is changed and returned.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> origProdList, List<AdvertisingProduct> advertisingProductList) {
        if (advertisingProductList.size() > 0) {
            for (AdvertisingProduct advertisingProduct : advertisingProductList) {
                if(advertisingProduct != null && advertisingProduct.getPosition() >= 0) {
                    OCCProduct adProduct = advertisingProduct.getOccProductWithAds();

                    if (!StringUtils.isNullOrEmpty(advertisingProduct.getMabsRefId())) {
                        adProduct.setMabsid(advertisingProduct.getMabsRefId());
                        adProduct.setMabsRefId(advertisingProduct.getMabsRefId());

                        // A position equal to the size, say 3 in a list of 3, appends just like
                        // any larger position.
                        if (advertisingProduct.getPosition() < origProdList.size()) {
                            origProdList.add(advertisingProduct.getPosition(), adProduct);
                        } else {
                            origProdList.add(adProduct);
                        }
                    }

                }

            }
        }
        return origProdList;
    }

    /**
     * Passes a pending video deeplink to the card slider with this zone's name, then clears it so
     * it is used once. It runs from onCreateDelayed and onTopmost, so a deeplink set before the
     * header exists waits for the next of those calls.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("mothernbaby", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    /**
     * Restarts the hero player with the view model's current streaming url, but only for the
     * current zone and only when the player is not already playing.
     */
    private void replayHeroShow(){
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()){
            mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
        }
    }
    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }


    /**
     * True when any part of the view is visible. getLocalVisibleRect overwrites the rectangle it
     * is given, so the list's hit rectangle only serves as the output buffer. A null view counts
     * as not visible; impression and playback checks rely on this.
     */
    private boolean isViewOnWindow(View view) {
        if(view == null){
            return false;
        }
        Rect scrollBounds = new Rect();
        mMainRv.getHitRect(scrollBounds);
        if (view.getLocalVisibleRect(scrollBounds)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * At least a quarter of the card slider's inner list must be visible.
     */
    private boolean isVideoCardSliderVisible() {
        if (mLandingHeader == null || mLandingHeader.lscsView == null) {
            return false;
        } else {
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
    }

    // Layout modes 2, 3 and 4 are the small screen modes of the live show view
    private boolean isLiveShowViewSmallScreenNow(){
        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null){
            if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED){
                return true;
            }else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER){
                return true;
            }else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR){
                return true;
            }
        }
        return false;
    }

    // Returns true once no registered caller is still waiting for data
    private boolean missingAllData(HKTVCaller caller) {
        // Removing a caller that was never registered, or was already removed, changes nothing, so
        // repeated failures from one caller are harmless.
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * Refreshes the slider's streaming list, passing whether the slider is on screen right now.
     */
    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null) {
            LiveShowCardSliderView cardSliderView = mLandingHeader.lscsView;
            if (cardSliderView != null) {
                boolean onWindow = isViewOnWindow(cardSliderView);
                mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, onWindow);
            }
        }
    }

    /**
     * Subscribes to the events onHKTVMallEvent handles. onDestroyView unsubscribes, so each
     * onCreateView registers again.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED});
    }

    /**
     * Null callers are skipped, so an unset caller can never hold the pending list open.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    // Restores lazy-load state and parsed data from the saved bundle, fetching whatever could not be restored
    private void restoreState() {
        // The literal keys match the BUNDLETAG constants and storeState. When a key is absent, the
        // current field value is kept as the default.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        // Each parseAll returns whether it restored saved data; the fetches below request only
        // what was not restored.
        boolean landingRestored = mGetMotherLandingParser.parseAll(mBundle);
        boolean mixAndMatchRestored = mGetMotherMixAndMatchPromotionParser.parseAll(mBundle);
        boolean skuRestored = mGetMotherSkuPromotionParser.parseAll(mBundle);
        boolean searchRestored = mSearchProductParser.parseAll(mBundle);
        mGetCommonProductReviewsParser.parseAll(mBundle);
        boolean piProductRestored = mPiGetLandingProductParser.parseAll(mBundle);

        if (!landingRestored) {
            // A missing landing response is fetched again; its parser then rebuilds the header
            // through updateHeader.
            mGetMotherLandingCaller.fetch();
        }
        // A missing mix-and-match page restarts that stream at page 0, overwriting the saved index
        // and end flag.
        if (!mixAndMatchRestored) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetMotherMixAndMatchPromotionCaller.fetch(0);
        }
        // A missing SKU page likewise restarts the SKU stream at page 0.
        if (!skuRestored) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetMotherSkuPromotionCaller.fetch(0);
        }
        // The top products refetch needs the saved query; an empty query means none had been sent.
        if (!searchRestored && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
        if (!piProductRestored) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "mothernbaby");
        }
    }

    /**
     * Shows the hero view and, when its player is idle, reopens it. It closes the live show view
     * if that view plays the same show or closeLiveShowView is set, then replays the stream and
     * restarts auto scroll. A player that is already playing is left alone.
     */
    private void resumeHeroShow(boolean closeLiveShowView) {
        if (mLandingHeader != null) {
            HeroShowView heroShowView = mLandingHeader.heroShowView;
            if (heroShowView != null) {
                heroShowView.show();
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setClosedView(false);
                    if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || closeLiveShowView) {
                        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                        if (liveShowView != null) {
                            liveShowView.closeView();
                        }
                    }
                    replayHeroShow();
                    mLandingHeader.heroShowView.startAutoScroll();
                }
            }
        }
    }

    /**
     * Updates the lazy-load lock and passes the same state to the list adapter.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    /**
     * Prepares the advance promotion box slider and its listener. Add-to-cart and slider taps send
     * analytics and Kafka events, enlarge opens PromoEnlargeActivity with request code 202, and
     * slider impressions are sent once per item via mPingedSliderData. The context must not be
     * null. The second argument, topPosition, receives the screen width from onCreateView and is
     * passed to the slider setup as its count.
     */
    private void setupAdvancePromotionBoxView(Context context, int topPosition)
    {
        if (context == null || mLandingHeader == null)
            return;

        mLandingHeader.setupAdvancePromotionBoxView(topPosition, 8000);

        //Listening
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener()
        {
            @Override
            public void onProductAddToCart(OCCProduct product, int quantity)
            {
                // Add-to-cart from the box is reported under advanced_promotion_box with brand and
                // name cleared, and the Kafka event names the list
                // <screen>_advanced_promotion_box.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, quantity)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                //============
                // Kafka - AddToCart
                //============
                KafkaUtils.pingAddToCart(getActivity(), product, quantity, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int position, int selected, ArrayList<String> list)
            {
                Bundle b = new Bundle();
                b.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, list);
                b.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selected);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, b);

                // Request code 202 comes back to clickPromoHeaderBanner, which replays the tap as
                // a box slider click.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position)
            {
                // Ping each slider impression only once, and only while this fragment and view are visible
                if (isOnTopmost() && checkViewOnWindow(MotherLandingFragment.this, view) && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl))
                {
                    // Each slider item is reported once: it is added to the shared list before the
                    // impression event is sent.
                    if (!getPingedSliderData(MotherLandingFragment.this).contains(data))
                    {
                        getPingedSliderData(MotherLandingFragment.this).add(data);

                        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                    }
                }
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position)
            {
                Activity activity = getActivity();

                if (activity == null || data == null)
                    return;

                String clickThroughUrl = data.clickThroughUrl;

                if (StringUtils.isNullOrEmpty(clickThroughUrl))
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                //GTM
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                //===========================
                // Kafka
                //===========================
                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, clickThroughUrl);
            }
        };

        // mLandingRecyclerAdapter is created earlier in onCreateView, so this setup must stay
        // after that.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        // Marketing label taps open the label's deeplink and send an event with category, SKU and
        // label code, using undefined_AA, undefined_S_ or NA for missing values.
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback()
        {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail)
            {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (detail == null || TextUtils.isEmpty(detail.getClickThroughUrl()))
                    return;

                if(getActivity() == null)
                    return;

                DeeplinkParser parser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                //===================================
                // GTM
                //===================================
                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA")
                        ).ping(getActivity());
            }
        });
    }

    /**
     * All promotions tiles open their click-through deeplink once the click detector accepts the
     * tap.
     */
    private void setupAllPromotionView() {

        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionId, String clickThroughUrl) {

                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    /**
     * Creates every caller, parser, repository and view model on the shared mBundle and connects
     * each parser callback to its header update. Callers report to this fragment's onSuccess and
     * onFailure, which pass the stored response to the matching parser; repositories report
     * through per-request callbacks. It must run before initialData or restoreState, and it throws
     * IllegalStateException when there is no activity.
     */
    private void setupApi() {
        if (mLandingHeader != null) {
            // On success the campaign banner is marked initialised, its impressions are sent and
            // the impression listener is told it is visible; a failure leaves it as it is.
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if(getActivity() != null) {
                        getLandingHeader(MotherLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(MotherLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        getLandingGaImpressionOnScrollListener(MotherLandingFragment.this).setViewVisibility(getLandingHeader(MotherLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() { }
            });
        }


        // Caller
        if (mBundle == null) {
            // Fallback for the case where onViewCreated has not set the bundle yet.
            mBundle = new Bundle();
        }

        // Each caller registers this fragment as its callback; onSuccess tells them apart by
        // reference.
        mGetMotherLandingCaller = new GetMotherLandingCaller(mBundle);
        mGetMotherLandingCaller.setCallerCallback(this);

        mSearchProductCaller =  new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetMotherSkuPromotionCaller =  new GetMotherSkuPromotionCaller(mBundle);
        mGetMotherSkuPromotionCaller.setCallerCallback(this);

        mGetMotherMixAndMatchPromotionCaller = new GetMotherMixAndMatchPromotionCaller(mBundle);
        mGetMotherMixAndMatchPromotionCaller.setCallerCallback(this);

        //Parser
        mGetMotherLandingParser = new GetMotherLandingParser();

        // The PI caller's callback is set a few statements later, still before any fetch.
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);

        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);

        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);

        //Caller
        mPiGetLandingProductCaller.setCallerCallback(this);


        // Only the zone recommendation caller and parser are given to this repository; the other
        // four constructor slots are null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle),
                new GetZoneRepurchaseRecommendationsParser());


        mPlusFutureDealsRepository = new PlusFutureDealsRepository(
                new GetPlusFutureDealsCaller(mBundle),
                new GetPlusFutureDealsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser()
        );

        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser()
        );

        // The revamped flash sale view model is optional. Any failure building it is logged and
        // the field stays null, which initialData checks before using it.
        try {
            mFlashSaleRevampViewModel = new ViewModelProvider(
                    (ViewModelStoreOwner) getContext(),
                    new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(
                            ((HKTVmall) getActivity().getApplication()).componentPageRepository,
                            new GetProductBriefsCaller(mBundle),
                            new GetProductBriefsParser(),
                            mBundle
                    )
            ).get(FlashSaleRevampViewModel.class);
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

        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mBundle),
                new GetHeroShowParser());

        // The hero and live show view models need the activity's application, so setup stops here
        // without one.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }

        mHeroShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(),
                        mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser()
                )).get(HeroShowViewModel.class);
        // Reset the shared view models, so hero and live show state from before this load does not
        // carry into it.
        mHeroShowViewModel.resetHeroState(true);

        mLiveShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);


        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        // A landing failure shows the maintenance page for a maintenance exception, or when it
        // leaves no pending caller. Success hides the progress bar and fills the header.
        mGetMotherLandingParser.setCallback(new GetMotherLandingParser.Callback() {

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getMotherLandingCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(MotherLanding motherLanding) {
                setProgressBar(false);

                invokeUpdateHeader(MotherLandingFragment.this, motherLanding);
            }
        });

        // This parser reads reviews stored under the get-editor-picked-product-reviews tag.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onSuccess(List<ProductReviewCollection> list, List<ResultSimpleFilter> filterList) {
                setProgressBar(false);

                invokeUpdateReviews(MotherLandingFragment.this, list);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                if (exception instanceof HybrisMaintenanceException) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, exception);
                }
            }
        });

        // A SKU page failure ends the SKU stream, unlocks loading and calls requireLazyLoadData.
        // When mix-and-match has also ended, that call reaches terminalLazyLoad and loading stops.
        mGetMotherSkuPromotionParser = new GetMotherSkuPromotionParser();
        mGetMotherSkuPromotionParser.setCallback(new GetMotherSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                LogUtils.d(TAG, "sku failure");
                ex.printStackTrace();
                setLazyLoadSkuEnded(MotherLandingFragment.this, true);
                invokeSetCallingNext(MotherLandingFragment.this, false);
                requireLazyLoadData();

                if (getRecyclerAdapter(MotherLandingFragment.this) != null && getRecyclerAdapter(MotherLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(MotherLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(MotherLandingFragment.this).getItemCount() - 1);
                }

                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getMotherSkuPromotionCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(MotherSkuPromotion promotion) {
                // The stream ends when the page just loaded is the last one allowed. With 40
                // promotions the cap gives min(40, 100) - 1 = 39, so page 39 ends it; with 250
                // promotions page 99 ends it.
                if (getLazyLoadSkuCurrentIndex(MotherLandingFragment.this) >= Math.min(promotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(MotherLandingFragment.this, true);
                }

                // Unlock first, so the next scroll can request another page while this one is
                // appended.
                invokeSetCallingNext(MotherLandingFragment.this, false);
                invokeAppendSkuPromo(MotherLandingFragment.this, promotion);
            }
        });

        mGetMotherMixAndMatchPromotionParser = new GetMotherMixAndMatchPromotionParser();
        mGetMotherMixAndMatchPromotionParser.setCallback(new GetMotherMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                LogUtils.d(TAG, "mnm failure");

                // A mix-and-match failure ends that stream, so the following requireLazyLoadData
                // moves on to SKU pages.
                setLazyLoadMixAndMatchEnded(MotherLandingFragment.this, true);
                invokeSetCallingNext(MotherLandingFragment.this, false);
                requireLazyLoadData();

                if (getRecyclerAdapter(MotherLandingFragment.this) != null && getRecyclerAdapter(MotherLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(MotherLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(MotherLandingFragment.this).getItemCount() - 1);
                }

                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getMotherMixAndMatchPromotionCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(MotherMixAndMatchPromotion mixAndMatchPromo) {
                // With 5 mix-and-match promotions, min(5, 12) - 1 = 4, so the page at index 4 is
                // the last one; the next requireLazyLoadData call moves on to SKU pages.
                if (getLazyLoadMixAndMatchCurrentIndex(MotherLandingFragment.this) >= Math.min(mixAndMatchPromo.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(MotherLandingFragment.this, true);
                }
                invokeSetCallingNext(MotherLandingFragment.this, false);
                invokeAppendMnmPromo(MotherLandingFragment.this, mixAndMatchPromo);
            }
        });

        // Fills the recently viewed pink box when product codes arrive, and its more button opens
        // the viewed list tab. Empty results and failures leave the box untouched.
        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO resp) {
                    if (getContext() != null) {
                        if (getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed != null) {
                            if (resp != null && resp.getData() != null && resp.getData().getProductCodes() != null && !resp.getData().getProductCodes().isEmpty()) {
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", resp.getData().getProductCodes());
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(getLandingCommonAdapterListener(MotherLandingFragment.this));
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // The viewed list variant of the list tab page, opened
                                        // with slide animations in the content container.
                                        RevampClutch clutch = new RevampClutch.ViewedList();
                                        MyListTabFragmentKt fragment = MyListTabFragmentKt.newIns(clutch);

                                        PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                                        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                                    }
                                });
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                            }
                        }
                    }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });

        // Builds up to 30 pink box views from the non-null recommendations and appends them to
        // mPinkBoxViewList, then fills section A. Sections B and C are added later by the scroll
        // listener.
        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto resp) {
                        if (getContext() != null) {
                            if (getLandingHeader(MotherLandingFragment.this) != null) {
                                if (getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null) {
                                    if (resp != null && resp.getData() != null && resp.getData().getRecommendations() != null) {
                                        // Each view gets the recommendation's name, products and
                                        // category, the shared row listener and the new screen
                                        // name.
                                        getPinkBoxViewList(MotherLandingFragment.this).addAll(resp.getData().getRecommendations().stream()
                                                .filter(Objects::nonNull)
                                                .map(s -> new PinkBoxView(
                                                        getContext(),
                                                        s.getName(),
                                                        s.getProducts(),
                                                        getLandingCommonAdapterListener(MotherLandingFragment.this),
                                                        getNewGaScreenName(),
                                                        s.getCategory()
                                                )).limit(30)
                                                .collect(Collectors.toList()));
                                        // Section A takes indices 0 to 2.
                                        invokeViewPinkBox(MotherLandingFragment.this, 1);
                                    }
                                }
                            }
                        }
                    }
            @Override
            public void onFailure(Exception ex) {

            }
        });

        // Top products search: ads are merged into the products before the top ten view receives
        // them. A failure counts against the pending callers like the main requests do.
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(
                    List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> occCategories, List<ResultSort> sorts, List<OCCFacet> facets, String currentColorCode
            ) {
                setProgressBar(false);

                invokeUpdateTopTen(MotherLandingFragment.this, runInsertAdProduct(MotherLandingFragment.this, products, advertisings));
            }

            @Override
            public void onFailure(Exception ex) {
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getSearchProductCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {

                if (piLandingProductResp != null) {
                    for (PiPDPRecommend piPdpRecommend : piLandingProductResp) {
                        if (piPdpRecommend != null && !TextUtils.isEmpty(piPdpRecommend.name)) {
                            // Only the recommendation named ymal-1 is used; other names fall
                            // through and are ignored.
                            switch (piPdpRecommend.name) {

                                case "ymal-1":
                                    // Page data +  YMAL data -> merge list
                                    setPiPDPRecommend(MotherLandingFragment.this, piPdpRecommend);
                                    callAppendPiSku(MotherLandingFragment.this, getPiPDPRecommend(MotherLandingFragment.this));
                                    break;

                                default:
                                    break;

                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Exception ex) {
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getPiGetLandingProductCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }
        });

        // Promo slot content: the tag must match the one passed to the caller's fetch, or the
        // parser finds no response.
        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        mGetLandingStoreContentParser.setBundleTags("get-mother-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onSuccess(List<StoreContent> storeContentList) {
                invokeUpdateStoreContent(MotherLandingFragment.this, storeContentList);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getLandingStoreContentCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // Null countdown data leaves the view as it was and does not mark its impression
                // as done.
                if (countdownTimerObject != null) {
                    invokeUpdateCountdownTimer(MotherLandingFragment.this, countdownTimerObject);
                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });

        // Live data results go to setupLiveData, which decides whether the ticker shows.
        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onSuccess(LiveData liveData) {
                invokeSetupLiveData(MotherLandingFragment.this, liveData);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });

        // Thankful top ten search: ads are merged in before the view gets the products. A failure
        // only hides the progress bar, so the section keeps what it showed.
        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> occCategories, List<ResultSort> resultSorts, List<OCCFacet> facets, String currentColorCode) {
                setProgressBar(false);

                invokeUpdateThankfulTopTenView(MotherLandingFragment.this, runInsertAdProduct(MotherLandingFragment.this, products, advertisings));
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                setProgressBar(false);
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onSuccess(final CommunityBaseData data) {
                setProgressBar(false);
                if (data != null) {
                    // Community data is converted to review collections before going to the same
                    // review update the review parser uses.
                    invokeUpdateReviews(MotherLandingFragment.this, CommunityProductUtils.getProductReviewCollection(data));
                }
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });

    }

    /**
     * Famous brand strip: taps open the brand link and send a click event and an ecommerce
     * promotion click, labelled with alt text, link and mabs id, using NA and mabs_false for
     * missing values.
     */
    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {

            return;
        }

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String targetUrl, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(targetUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The brand item is read after the deeplink has started; with a null item only the
                // navigation happens.
                ImageComponent data = MotherLandingFragment.getHeaderFamousBrandAdapter(MotherLandingFragment.this).getItem(position);
                if(data != null) {
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA")
                                    , StringUtils.getFirstNonEmptyString(targetUrl, "NA")
                                    , StringUtils.isNullOrEmpty(data.mMabsRefId)?"mabs_"+"false":"mabs_"+data.mMabsRefId)
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(targetUrl, "NA")
                                    , StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText,
                                            "mabs_" + "false")
                                    , String.valueOf(position))
                            .ping(getActivity());
                }

            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null) {

            return;
        }
        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String categoryName, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // For category code C123 this gives "::category:C123", searched as a CATEGORY
                // query with the category name as title.
                String searchText = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(categoryName, searchText, OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment,
                        true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }


    /**
     * Builds the live data ticker. The current visitor count goes to the 2018 menu bar, and the
     * ticker shows only when its two string lists together hold 5 or more entries. The hidden
     * cases set mIsLiveDataShow, so impression tracking stops waiting for the ticker.
     */
    private void setupLiveData(LiveData liveData){
        if (getActivity() == null) {

            return;
        }
        if(liveData==null || liveData.getData()==null){

            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }

        LiveData.Data data = liveData.getData();

        // A null or unparsable visitor string leaves the count at 0.
        int currentVisitor = 0;
        try {
            String currentVisitorString = data.getCurrentVisitor();

            currentVisitor = Integer.parseInt(currentVisitorString);
        } catch (Exception ignore) {
        }

        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
        if (contentContainer!=null && contentContainer.getContentMenuBar()!=null) {
            ContentMenuBar contentMenuBar = contentContainer.getContentMenuBar();

            if (contentMenuBar instanceof ContentMenuBar2018) {
                ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(currentVisitor);
            }
        }

        ArrayList<LiveData.Data.DataString> gaDataArr   =  data.getgaDataString();
        ArrayList<LiveData.Data.DataString> dataArr     =   data.getDataString();
        int dataArrSize = 0;
        // Total of both lists, treating a null list as empty: 3 entries in the first list and 2 in
        // the second give 5, which is enough to show the ticker.
        dataArrSize = (gaDataArr != null) && (dataArr != null) ? gaDataArr.size() + dataArr.size() :
                (gaDataArr != null && dataArr == null) ? gaDataArr.size() :
                        (gaDataArr == null && dataArr != null) ? dataArr.size() : 0;
        if(dataArrSize < 5) { // don't show, hide
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }


        String bgColor = data.getBgColor();
        String dataFontColor = data.getDataFontColor();
        String dataBgColor = data.getDataBgColor();

        CommonLiveDataAdapter adapter = new CommonLiveDataAdapter(getActivity());
        adapter.setData(liveData, dataFontColor, dataBgColor);
        // The scroll helper supplies the layout manager and is started once the adapter and click
        // listener are in place.
        liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData,adapter,bgColor);

        mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
        mLandingHeader.mRVLiveData.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int indexToClick, ArrayList<LiveData.Data.DataString> resultList) {
                Activity activity = getActivity();
                if (activity == null) {

                    return;
                }
                if(resultList==null){

                    return;
                }

                // The index wraps modulo the list size, so with 6 entries a click index of 8 maps
                // to entry 2.
                int resultListIndex = indexToClick%resultList.size();

                String targetUrl = resultList.get(resultListIndex).getClickThroughUrl();
                String text = resultList.get(resultListIndex).getText();
                resultList.get(resultListIndex).getPositionInArr();
                if(!StringUtils.isNullOrEmpty(targetUrl)) {
                    DeeplinkExecutor.Create(activity,
                            DeeplinkParser.Parse(targetUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The label order here is text, mabs_false, then url, unlike the slider
                    // events, which put the url second.
                    GTMUtils.gaEventBuilder("live_data")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(text, "NA")
                                    , StringUtils.getFirstNonEmptyString("mabs_false")
                                    , StringUtils.getFirstNonEmptyString(targetUrl, "NA"))
                            .ping(getActivity());

                }
            }
        });

        liveDataScrollHelper.start();

        mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);

    }



    /**
     * Header mall slider: items overlap through a negative spacing equal to the padding, and each
     * slide's height is the width divided by 2.16. Selecting an item moves the auto helper and
     * sends an impression when visible. A tap on a non-selected item only moves the selection; a
     * tap on the selected one opens its link.
     */
    private void setupMallSlider(Context context, int screenWidth){
        if (context == null || mLandingHeader == null) {

            return;
        }
        float paddingLeft = getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        float sizeNextPreview = getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        float marginLeftRight = getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        int mallSliderMarginLeftRight = (int) marginLeftRight;
        // Each dimension is truncated before adding: 16.5, 24.5 and 8.9 give 16 + 24 + 8 = 48,
        // used both for the adapter padding and as the negative gallery spacing.
        int mallSliderPadding = (int) paddingLeft + (int) sizeNextPreview
                + mallSliderMarginLeftRight;
        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, mallSliderPadding);
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(screenWidth);
        // A 1080 px screen gives (int)(1080 / 2.16) = 500 px high slides.
        mHeaderMallSliderAdapter.setHeight((int) (screenWidth / 2.16F));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoImageList = MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoImageList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 200 brings the result back to clickPromoHeaderBanner as a header
                // slider tap.
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(position));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-mallSliderPadding);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = screenWidth; // Show full screen width
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(MotherLandingFragment.getHeaderMallSliderAutoGalleryHelper(MotherLandingFragment.this)!=null){

                    MotherLandingFragment.getHeaderMallSliderAutoGalleryHelper(MotherLandingFragment.this).onSelectedChange(position);
                }
                MallSliderAdapter.Data data =  MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(position);
                if (isOnTopmost() &&
                        MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this,
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider) && data!=null) {

                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }


                // Unless the tap came from the enlarge screen, tapping an item other than the
                // selected one only moves the selection to position - 1 and returns; at position 0
                // nothing moves.
                if (!MotherLandingFragment.getEnlargeOnClick(MotherLandingFragment.this)) {
                    if(position!=MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()){
                        if(position>0)
                            MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.setSelection(position-1);
                        return;
                    }
                }

                Activity activity = getActivity();
                if (activity == null) {

                    return;
                }

                MallSliderAdapter.Data data = MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(position);
                if(data == null){

                    return;
                }

                String targetUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(targetUrl)) {
                    DeeplinkExecutor.Create(activity,
                            DeeplinkParser.Parse(targetUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderAClick(data, position);
                // Clear the enlarge flag so later taps follow the normal selection rule again.
                MotherLandingFragment.setEnlargeOnClick(MotherLandingFragment.this, false);

            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // Restore the position onWillHide remembered under AGPH_MOTHER.
        mLandingHeader.mHeaderMallSlider.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_MOTHER"));
    }
    /**
     * Second mall slider, built like the first but with a 1-based page indicator and without the
     * selection rule on tap; enlarge uses request code 201.
     */
    private void setupMallSliderB(Context context, int screenWidth) {
        if (context == null || mLandingHeader == null) {

            return;
        }

        float paddingLeft = getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        float paddingRight = getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        int mallSliderBPadding = (int) paddingLeft + (int) paddingRight;
        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, mallSliderBPadding);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);
        mMallSliderBAdapter.setWidth(screenWidth);
        mMallSliderBAdapter.setHeight((int) (screenWidth / 2.16F));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                ArrayList<String> promoImageList = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoImageList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 201);
                pingGaSliderBZoomIn(MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(position));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-mallSliderBPadding);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = screenWidth; // Show full screen width
        // Unlike the header slider, the gallery height is also fixed to width / 2.16 here.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (screenWidth / 2.16F);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indicator pages count from 1, so position 0 shows page 1.
                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if(MotherLandingFragment.getMallSliderBAutoGalleryHelper(MotherLandingFragment.this)!=null){

                    MotherLandingFragment.getMallSliderBAutoGalleryHelper(MotherLandingFragment.this).onSelectedChange(position);
                }
                MallSliderAdapter.Data data = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(position);

                if (isOnTopmost() &&
                        MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this,
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB) && data!=null) {

                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {

                    return;
                }

                MallSliderAdapter.Data data = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(position);
                if(data == null){

                    return;
                }

                String targetUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(targetUrl)) {
                    DeeplinkExecutor.Create(activity,
                            DeeplinkParser.Parse(targetUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderBClick(data, position);

            }
        });
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
        // Restore the position onWillHide remembered under AGPH_B_MOTHER.
        mLandingHeader.mMallSliderB.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_B_MOTHER"));
    }

    /**
     * Mechanics banner taps open the banner link and send a click event, an ecommerce promotion
     * click and a Kafka single-item promotion, all labelled with alt text, link and mabs id.
     */
    private void setupMechanicBannerView() {
        final Activity activity = getActivity();
        final LandingHeader header = mLandingHeader;
        if (header == null || activity == null || header.mbvMechanicBannerView == null)
            return;

        header.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
        header.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
            @Override
            public void onClick(String altText, String clickURL, String mabsId, View view) {

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickURL)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(clickURL, "NA"),
                                StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickURL, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false"))
                        .ping(getActivity());
                // Kafka
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner",
                    getNewGaScreenName(), KafkaUtils.getItemForPromotion(altText, null, mabsId, clickURL));
            }
        });
    }

    /**
     * Mechanic review strip: taps on an item open its link and send click and promotion events;
     * the item index becomes the promotion creative.
     */
    private void setupMechanicReviewView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent img) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null || img == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(img.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(img.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(img.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(img.mMabsRefId) ? "mabs_false" : "mabs_" + img.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(img.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(img.mMabsRefId, img.altText, "mabs_false"), String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    /**
     * Message banner slider. Enlarge opens PromoEnlargeActivity with request code 202, a tap opens
     * the banner link and sends click events, and a selection sends the banner's impression once
     * per item. The parameter named itemCount receives the screen width from onCreateView and is
     * passed on to setupSlider.
     */
    private void setupMessageBannerSliderView(Context context, int itemCount) {
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
            return;
        }
        mLandingHeader.pbaView.setupSlider(itemCount, 8000, getNewGaScreenName());
        mLandingHeader.pbaView.setListeners(new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderEnlargeImageClick(int slidePosition, int selectedPos, ArrayList<String> imagesList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imagesList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedPos);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner item, int positionPromotion) {
                final Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.getClickThroughUrl())).setAllowExternalBrowser(true).execute();

                String mabsId = item.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(item.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsId, item.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View slide, MessageBanner msgBanner, MallSliderAdapter.Data data, int slidePosition) {
                // Impressions count only while this fragment is topmost and the slide is on
                // screen.
                if (!isOnTopmost() || !checkViewOnWindow(MotherLandingFragment.this, slide)) {
                    return;
                }
                // Items without a link are not reported, and each reported item is recorded so it
                // is not sent twice.
                if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData(MotherLandingFragment.this).contains(data)) {
                    getPingedSliderData(MotherLandingFragment.this).add(data);
                    pingMessageBannerEnhancedEcomTag(msgBanner);
                }
            }
        }, mLandingCommonAdapterListener);
    }

    /**
     * Recommended brand strip: taps open the brand url and, when the adapter has the item, send
     * click and promotion events labelled like the famous brand strip.
     */
    private void setupRecommendBrandView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                ImageComponent item = getHeaderRecommendBrandAdapter(MotherLandingFragment.this).getItem(position);
                if (item != null) {
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"), String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });
    }

    /**
     * See-all opens the community review wall when it is allowed, or the comprehensive review page
     * otherwise. A review tap opens the same choice, positioned at that review's pk, and sends
     * analytics, ecommerce and Kafka events.
     */
    private void setupReviewView() {
        if (mLandingHeader == null)
            return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                final HKTVInternetFragment streetReviewFragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, streetReviewFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                //Ping GA
                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName()).setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (product == null)
                    return;

                FragmentActivity activity = getFragmentActivity();
                if (activity == null)
                    return;

                // A product tap opens the product page before the analytics event, labelled with
                // category, SKU and mabs id.
                runGotoProduct(MotherLandingFragment.this, product);

                //Ping GA
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(activity);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                //Show review
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment streetReviewFragment = new CommunityReviewFragment();
                    streetReviewFragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, streetReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment streetReviewFragment = new ComprehensiveReviewFragment();
                    streetReviewFragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, streetReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                //Ping GA
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                //Ping ecomm
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                //Ping Kafka
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });
    }

    /**
     * Promo slot taps open the slot's link; the fragment is also the view's analytics ping
     * listener.
     */
    private void setupStoreContentView() {

        if (mLandingHeader == null)
            return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String title, int pos, StoreContent.PromotionSlot item, View view) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                final Activity activity = getActivity();
                if (activity == null || item == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl)).setAllowExternalBrowser(true).execute();

            }
        });
        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }

    private void setupStoreOfTheDayView() {
        // Our activity reference
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null)
            return;

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {

            @Override
            public void onBannerClick(String altText, String clickURL, String mabsId) {
                // Banner taps with no url are ignored before the click detector is consulted.
                if (TextUtils.isEmpty(clickURL) || !HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                //Fire the corresponding deeplink
                Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickURL)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onItemClick(String altText, int pos, String clickURL, View view) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                //Fire the corresponding deeplink
                Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickURL)).setAllowExternalBrowser(true).execute();
            }
        });
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    /**
     * YMAL product taps open the product page by SKU and primary category and send an ecommerce
     * click under <screen>_youmayalsolike. When price data exists, its code, name, brand and
     * category are copied onto it for a Kafka select-item event.
     */
    private void setupTopPiView()
    {
        if(mLandingHeader == null)
            return;

        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener()
        {
            @Override
            public void productClicked(PiProduct piProduct, int position)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (piProduct == null)
                    return;
                String sku = piProduct.code;
                if (TextUtils.isEmpty(sku))
                    return;
                FragmentActivity activity = getFragmentActivity();
                if (activity == null)
                    return;
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(
                        getFragmentActivity(),
                        sku,
                        piProduct.getPrimaryCatCode()
                );

                String list = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                        DataLayer.mapOf("list", list),
                        GTMUtils.ecommRecommendProduct(list, position, piProduct));

                // The price object is filled in place with the PI product's identity fields just
                // before the Kafka event; without it, only the ecommerce click is sent.
                OCCProduct occProduct = piProduct.getOccProductPrice();
                if (null == occProduct)
                {
                    return;
                }
                occProduct.setId(piProduct.getCode());
                occProduct.setName(piProduct.getName());
                occProduct.setBrandName(piProduct.getBrandName());
                occProduct.setPrimaryCatCode(piProduct.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(activity, occProduct,
                        position, "", 1,
                        "youmayalsolike", getGAScreenName());
            }

            @Override
            public void urlClicked(PiProduct piProduct)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (piProduct == null)
                    return;
                if (TextUtils.isEmpty(piProduct.getPromoLink()))
                    return;
                Activity activity = getActivity();
                if (activity == null)
                    return;
                DeeplinkExecutor.Create(
                        activity,
                        DeeplinkParser.Parse(piProduct.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    /**
     * Top products view: collapses to 3 (the number of products fetched), uses the default product
     * and promotion handlers, and its more button runs the saved top products query as a link
     * search.
     */
    private void setupTopTenView()
    {
        Activity activity = getActivity();

        if(mLandingHeader == null || activity == null)
            return;

        mLandingHeader.mTopTenView.setCollapse(3);
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(
                new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(
                new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(
                new MarketingLabelCallback()
                {
                    @Override
                    public void onAction(OCCProduct mOCCProduct, ProductPromoDetail detail)
                    {
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        Activity activity = getActivity();

                        if(activity == null)
                            return;

                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(detail.getClickThroughUrl())
                        ).setAllowExternalBrowser(true).execute();
                    }
                });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener()
        {
            @Override
            public void onMoreClick()
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(MotherLandingFragment.getTopProductsSearchQuery(MotherLandingFragment.this),
                        OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    /**
     * Builds the maintenance page, with its content taken from a maintenance exception when there
     * is one; its retry runs initialData again. The page is pinged and shown only while this
     * fragment is topmost, and discarded otherwise.
     */
    private void showHybrisErrorMessage(Exception e)
    {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();

        if(e != null && e instanceof HybrisMaintenanceException)
        {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException)e).getOnError());
        }

        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener()
        {
            @Override
            public void onRetry()
            {
                MotherLandingFragment.runInitialData(MotherLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        if (isOnTopmost())
        {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true,
                    R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Marks hero polling as active and starts the view model's hero timer for this zone; isNow is
     * passed through unchanged.
     */
    private void startHeroShowTimer(boolean isNow)
    {
        if (mHeroShowViewModel != null)
        {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isNow);
        }
    }

    /**
     * Marks hero polling as stopped and stops both the hero timer and the view count timer.
     */
    private void stopHeroShowTimer()
    {
        if (mHeroShowViewModel != null)
        {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors for this fragment's private state, used from inner classes
    static FlashSaleRepository getFlashSaleRepository(MotherLandingFragment fragment)
    {
        return fragment.mFlashSaleRepository;
    }

    static void setBestDealsBannerShow(MotherLandingFragment fragment, boolean bestDealsBannerShow)
    {
        fragment.mBestDealsBannerShow = bestDealsBannerShow;
    }

    static void callViewPinkBox(MotherLandingFragment fragment, int i)
    {
        fragment.viewPinkBox(i);
    }

    /**
     * Ends lazy loading for this load: mCalling stays true, so requireLazyLoadData returns at
     * once, while the adapter is told no request is running. initialData clears the lock again.
     */
    private void terminalLazyLoad()
    {
        mCalling = true;
        if (mLandingRecyclerAdapter != null)
            mLandingRecyclerAdapter.setCallingNext(false);
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(MotherLandingFragment fragment)
    {
        return fragment.mFlashSaleRevampViewModel;
    }

    static void setBlogContentShow(MotherLandingFragment fragment, boolean blogContentShow)
    {
        fragment.mBlogContentShow = blogContentShow;
    }

    /**
     * Shows and starts the countdown when setData accepts the data. Rejected or null data hides
     * the view and marks its impression as done; the view's tap opens the given url.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject)
    {
        if (null != countdownTimerObject)
        {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener()
            {
                @Override
                public void onViewClick(String url)
                {
                    Activity activity = getActivity();
                    if (activity == null)
                        return;
                    if (StringUtils.isNullOrEmpty(url))
                        return;

                    DeeplinkExecutor.Create(
                            activity,
                            DeeplinkParser.Parse(url)
                    ).setAllowExternalBrowser(true).execute();
                }
            });
            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject))
            {
                mLandingHeader.cdvCountDownView.startCountDown();
            }
            else
            {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                mIsCountdownViewShow = true;
            }
        } else
        {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }

    /**
     * Applies a landing response to the header one section at a time. Each section is filled and
     * shown when its data exists and hidden otherwise, and hidden sections set their impression
     * flags. It also starts the top products and thankful top ten searches, whose parsers fill
     * those sections later.
     */
    private void updateHeader(MotherLanding mMotherLanding) {

        if(mLandingHeader == null) return;
        //pba
        if (mMotherLanding.messageBanner != null && mMotherLanding.messageBanner.size() > 0) {
            mLandingHeader.pbaView.update(0, mMotherLanding.messageBanner, ZoneUtils.LandingIndicatorTheme.Mother);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }
        //update personalized card slider
        if (mMotherLanding.personalizedCardSliders != null && !mMotherLanding.personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(mMotherLanding.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {

                @Override
                public void onClick(List<PersonalizedCardSlider> personalizedCardSliders, int position) {
                    // Taps outside the card list bounds, or on a null card, are ignored.
                    if (personalizedCardSliders != null && !personalizedCardSliders.isEmpty() && position >= 0 && position < personalizedCardSliders.size()) {
                        PersonalizedCardSlider personalizedCardSlider = personalizedCardSliders.get(position);

                        if(personalizedCardSlider == null) return;

                        String deeplinkUrl = personalizedCardSlider.getClickThroughUrl();
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplinkUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), deeplinkParser);
                        executor.setAllowExternalBrowser(true);
                        executor.execute();

                        String gaCategory = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                        String[] promotionCreatives;
                        // The creative reads like "3| isPin_true", from the card's position and
                        // pin flag.
                        String position_isPin = personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin();
                        promotionCreatives = new String[] { position_isPin };
                        EcommPromoEventBuilder builder= GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, gaCategory);
                        builder.addPromotion(StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(  personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getGaLabel(),"mabs_false"), StringUtils.getFirstNonEmptyString(promotionCreatives));
                        builder.ping(getContext());

                        KafkaUtils.pingSelectPromotion(getContext(),
                            "personalized_card_slider",
                            getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(
                                        personalizedCardSlider.getGaLabel(),
                                        position,
                                        personalizedCardSlider.getMabsRefId(),
                                        personalizedCardSlider.getClickThroughUrl()
                                )
                        );
                    }
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        //advance promotion
        if(mMotherLanding.mAdvancePromotion != null){
            mLandingHeader.mAdvancePromotionBox.update(0, mMotherLanding.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Mother);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        //mall slider
        if (mMotherLanding.imageSliders != null && mMotherLanding.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The header slider keeps its page indicator hidden; slider B uses one.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(mMotherLanding.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }


        if (mMotherLanding.topCategoriesPages != null && mMotherLanding.topCategoriesPages.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(mMotherLanding.topCategoriesPages, ZoneUtils.TopCategoriesTheme.MOTHER, this.getSafeString(R.string.zone_header_name_mother));
        } else {
            // Without top categories, both the hot category view and the top categories view hide;
            // with them, only the top categories view is changed.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        if(!StringUtils.isNullOrEmpty(mMotherLanding.topProductsQuery) && !mTopProductsSearchQuery.equals(mMotherLanding.topProductsQuery)) {//the query string must differ from the last one
            mTopProductsSearchQuery = mMotherLanding.topProductsQuery;
            // Three products from offset 0; the top products view is filled when the parser
            // reports.
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        //famous brand
        if (mMotherLanding.famousBrands != null && mMotherLanding.famousBrands.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mLandingHeader.mBrandView.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(mMotherLanding.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            // Hidden sections set their impression flag so the impression listener does not wait
            // for them.
            mFamousBrandShow = true;

        }

        //recommend brand
        if(mMotherLanding.recommendBrands != null && mMotherLanding.recommendBrands.size()>0){
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(mMotherLanding.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        //o2obanner
        if (mMotherLanding.mO2OBanner != null && mMotherLanding.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(mMotherLanding.mO2OBanner.image.url)) {
            mO2OBanner = mMotherLanding.mO2OBanner;
            String o2oBannerLink = OCCUtils.getImageLink(mO2OBanner.image.url);
            HKTVImageUtils.loadImage(o2oBannerLink, mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String link) {
                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String link, ImageInfo imageInfo) {
                    // Once loaded, the image takes its natural height.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });
            LandingCampaignBanner.BannerButton upperButton = mMotherLanding.mO2OBanner.upperButton;
            if(upperButton != null && !StringUtils.isNullOrEmpty(upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = mMotherLanding.mO2OBanner.upperButton.clickThroughUrl;
            }else {
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        //best deal
        if (mMotherLanding.bestDeals != null && !TextUtils.isEmpty(mMotherLanding.bestDeals.url)) {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            String bestDealBanner = OCCUtils.getImageLink(mMotherLanding.bestDeals.url);
            HKTVImageUtils.loadImage(bestDealBanner, mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String link) {
                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String link, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });

            mBestDealsBannerObj = mMotherLanding.bestDeals;
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        //mall silder B
        if (mMotherLanding.imageBSliders != null && !mMotherLanding.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(mMotherLanding.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();

            mLandingHeader.mMallSliderBPageIndicator.setPages(mMotherLanding.imageBSliders.size());
            // One slide hides the indicator, first as GONE and then as INVISIBLE, so its space
            // stays reserved. Two or more slides show it with white borders and the two circle
            // colours.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(mMotherLanding.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE); //set visibility for single item
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);

            if (mMotherLanding.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#94DEE3"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#3D9FAA"));
            }
        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }


        //all promotion
        if (mMotherLanding.allPromotions != null && mMotherLanding.allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(mMotherLanding.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }


        //mechanic
        if (mMotherLanding.merchanicsReviews != null && mMotherLanding.merchanicsReviews.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(mMotherLanding.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(mMotherLanding.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();

            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        if(mMotherLanding.storesOfTheDay != null){
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(mMotherLanding.storesOfTheDay);
        }else{
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        if(mMotherLanding.blogContent != null){
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(mMotherLanding.blogContent, BlogContentView.BlogContentTheme.Mother);
        }else{
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        //mechanic divider
        if (mMotherLanding.mMechanicDivider != null && !TextUtils.isEmpty(mMotherLanding.mMechanicDivider.url)) {
            mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            String divider = OCCUtils.getImageLink(mMotherLanding.mMechanicDivider.url);
            HKTVImageUtils.loadImage(divider, mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String link) {
                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String link, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicDivider.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });

            mMechanicDividerObj = mMotherLanding.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        //mechanic divider click
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if(activity == null) return;

                if (MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this) != null && !TextUtils.isEmpty(MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, deeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    String gaCategory = "mechanics_divider";
                    String gaLabel = MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).clickThroughUrl;

                    String gaLabelAction = StringUtils.getFirstNonEmptyString(gaLabel, "NA");
                    String mabsRefId = MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).mMabsRefId;

                    // GA event: label is the link (or "NA") plus the mabs reference
                    GAEventBuilder builder = GTMUtils.gaEventBuilder(
                            gaCategory
                    );

                    builder.setCategoryId(getNewGaScreenName());
                    String labelAction = StringUtils.getFirstNonEmptyString(gaLabel, "NA");
                    String labelMabsRefId = StringUtils.isNullOrEmpty(mabsRefId)?"mabs_false":"mabs_" + mabsRefId;
                    builder.setLabelId(labelAction, labelMabsRefId);


                    builder.ping( getActivity());

                    // The ecommerce click uses mother_and_baby_mechanics_divider, the same name as
                    // the divider's impression.
                    EcommPromoEventBuilder promotionBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mother_and_baby_mechanics_divider");
                    promotionBuilder.addPromotion(
                            gaLabelAction,
                            StringUtils.getFirstNonEmptyString(mabsRefId, MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).altText, "mabs_false")
                    );

                    promotionBuilder.ping(getActivity());
                }
            }
        });

        //mechanic banner view
        if(mMotherLanding.mLandingMechanicBanner != null){
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(mMotherLanding.mLandingMechanicBanner);
            ImageComponent bannerImage = mMotherLanding.mLandingMechanicBanner.image;
            if(bannerImage != null && !StringUtils.isNullOrEmpty(bannerImage.url)){
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }

        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        //thankful Top 10
        if(mMotherLanding.promotedTop10 != null){
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    if(TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) return;

                    if (getActivity() == null) return;
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), deeplinkParser);
                    executor.setAllowExternalBrowser(true);
                    executor.execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(mMotherLanding.promotedTop10.bgColor, mMotherLanding.promotedTop10.fgColor,
                    mMotherLanding.promotedTop10.mMoreButtonBackgroundColor, mMotherLanding.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(mMotherLanding.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);
            if(!StringUtils.isNullOrEmpty(mMotherLanding.promotedTop10.url)){
                String url = OCCUtils.getImageLink(mMotherLanding.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(url);
            }
            if(!StringUtils.isNullOrEmpty(((ImageComponent)mMotherLanding.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent)mMotherLanding.promotedTop10).clickThroughUrl;
                // Ten products from offset 0; updateThankfulTopTenView fills the view when the
                // parser reports.
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);
                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        SearchResultFragment searchResultFragment = new SearchResultFragment();
                        searchResultFragment.searchQuery(MotherLandingFragment.getThankfulTopTenSearchQuery(MotherLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment,
                                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        MotherLandingFragment.runGotoProduct(MotherLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        MotherLandingFragment.runGotoPromotion(MotherLandingFragment.this, product);
                    }
                });
            }else{
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        }else{
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }

        //Premium stores
        if(mMotherLanding.premiumStores != null){
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(mMotherLanding.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity activity = getActivity();

                    if(activity == null) return;

                    // Reads the more link from the response passed to this update, at tap time.
                    String deeplinkUrl = mMotherLanding.premiumStores.mMoreClickthrough;

                    if(TextUtils.isEmpty(deeplinkUrl)) return;
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplinkUrl);
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, deeplinkParser);
                    executor.setAllowExternalBrowser(true);
                    executor.execute();

                    String pingCategoryValue = "premium_store_see_all";
                    String pingLabelValue = deeplinkUrl;
                    GAEventBuilder builder = GTMUtils.gaEventBuilder(pingCategoryValue).setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(pingLabelValue, "NA"));
                    builder.ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        if(mMotherLanding.mStoreVouchers != null){
            mLandingHeader.mStoreVouchersView.setData(mMotherLanding.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String s) {
                    // Voucher SKU taps open the product page by SKU id.
                    MotherLandingFragment.runGotoProductString(MotherLandingFragment.this, s);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    /**
     * Jumps to the top without animation and hides the button.
     */
    @OnClick
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Runs after the view exists. It broadcasts the add-order and sticky events unless onWillShow
     * already did, builds the API objects, then either restores saved data or loads fresh, and
     * finally applies any pending video deeplink.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        setupApi();
        if (mHasSavedState) restoreState();
        else initialData();
        openLiveHubForDeeplink();
    }

    // Utils
    // Adds the pink box views of the given section (1 to 3) to the header and loads their data.
    private void viewPinkBox(int index) {
        // Section ranges over mPinkBoxViewList: 1 takes 0 to 2, 2 takes 3 to 9, 3 takes 10 to 29.
        // Any other index leaves viewGroup null and adds nothing; a short list stops early.
        int startIndex = 0;
        int endIndex = -1;

        ViewGroup viewGroup = null;
        switch (index) {
            case 1:
                viewGroup = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
                endIndex = 3;
                break;
            case 2:
                viewGroup = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
                mPinkBoxPersonalizedViewSectionBScrolled = true;
                startIndex = 3;
                endIndex = 10;
                break;
            case 3:
                viewGroup = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
                startIndex = 10;
                endIndex = 30;
                mPinkBoxPersonalizedViewSectionCScrolled = true;

                break;
        }

        if (viewGroup != null && mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
            for (int i = startIndex; i < endIndex && i < mPinkBoxViewList.size(); i++) {
                // The first view of sections B and C is flagged as first in its section; index 0
                // is left as built.
                if (i == startIndex && i != 0) {
                    mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                }
                // Each view is added and starts loading its products; the B and C scrolled flags
                // keep the scroll listener from adding them twice.
                viewGroup.addView(mPinkBoxViewList.get(i));
                mPinkBoxViewList.get(i).fetchDataAndUpdateView();
            }
        }
    }

    private void updateReviews(List<ProductReviewCollection> productReviewCollections) {
        if (mLandingHeader == null)
            return;

        // Shuffles the reviews in place with a time-based seed, so their order differs from load
        // to load.
        long seed = System.nanoTime();
        Collections.shuffle(productReviewCollections, new Random(seed));

        if (productReviewCollections.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(productReviewCollections);
        }else{
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            mIsReviewShow = true;
        }
    }

    /**
     * An empty list hides the store content section.
     */
    private void updateStoreContent(List<StoreContent> storeContents) {
        if (mLandingHeader == null)
            return;
        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        }else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null result hides the section and marks its impression as done.
     */
    private void updateThankfulTopTenView(List<OCCProduct> productList) {
        if (productList != null && productList.size() > 0) {
            this.mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);

            this.mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, productList);
        } else {
            mThankfulTopTenShow = true;
            this.mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * The top products view shows with the saved query, so its add-to-cart and more actions refer
     * to the same search.
     */
    private void updateTopTen(List<OCCProduct> productList) {
        if (mLandingHeader == null)
            return;
        if (productList.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(productList, mTopProductsSearchQuery);
        }else{
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * Zone code used by the repositories and the flash sale helper, equal to the literal used
     * elsewhere in this class.
     */
    @Override
    protected String getCurrentZoneCode() {
        return "mothernbaby";
    }

    @Override
    protected String getNewGaScreenName() {
        return "mother_and_baby";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Mother;
    }

    /**
     * Sends one ecommerce view event listing every mechanic review item, with its index as the
     * creative; the impression listener calls it once.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> dataList = mHeaderMechanicReviewAdapter.getData();
            if (dataList != null) {
                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());

                for (int i = 0; i < dataList.size(); i++) {
                    ImageComponent component = dataList.get(i);

                    builder.addPromotion(
                            StringUtils.getFirstNonEmptyString(new String[]{component.clickThroughUrl, "NA"}),
                            StringUtils.getFirstNonEmptyString(new String[]{component.mMabsRefId, component.altText, "mabs_false"}),
                            String.valueOf(i));
                }
                builder.ping(getActivity());
            }
        }
    }

    /**
     * Receives taps from PromoEnlargeActivity by request code. Type 200 replays a header slider
     * tap with the enlarge flag set, 201 a slider B tap, and 202 rebuilds slider data from the
     * advance promotion box image and passes it to the box listener's click handler.
     */
    @Override
    public void clickPromoHeaderBanner(int type, int position) {
        if (mLandingHeader == null) return;

        switch (type) {
            case 200:
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, position, 0L);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, position, 0L);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion promo = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (promo != null && promo.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        LandingImageComponent data = promo.getImageSlider().get(position);
                        if (data != null) {
                            MallSliderAdapter.Data sliderData = new MallSliderAdapter.Data();
                            sliderData.url = data.url;
                            sliderData.clickThroughUrl = data.clickThroughUrl;
                            // The name is the alt text when there is no mabs id, and the mabs id
                            // otherwise.
                            sliderData.name = TextUtils.isEmpty(data.mMabsRefId) ? data.altText : data.mMabsRefId;
                            sliderData.mMabsRefId = data.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(sliderData, position);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Inflates the list, adds the scroll listeners, builds the header and adapter, and runs every
     * setup method. Order matters: the header and mLandingCommonAdapterListener must exist before
     * the setup calls, and the adapter before setupAdvancePromotionBoxView. Data loading waits for
     * onCreateDelayed.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_motherlanding, viewGroup, false);
        ButterKnife.bind(this, inflate);
        setContentMenu();
        // Set the current zone before the header views, which read it, are built.
        ZoneUtils.setCurrentZone("mothernbaby", this.getCurrentZoneId());
        RecyclerView.LayoutManager layoutManager = this.mMainRv.getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            // A vertical, non-reversed layout manager replaces any other kind set in the layout.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
            this.mMainRv.setLayoutManager(linearLayoutManager);
        }
        // Asks for the next lazy-load page when the listener reports that data is needed, and
        // drives the back-to-top button.
        HKTVRecyclerViewScrollListener hKTVRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }
        }, ScreenUtils.getScreenHeight());
        hKTVRecyclerViewScrollListener.setParallaxToggleMenu(true);
        hKTVRecyclerViewScrollListener.setOffSet(5);
        this.mMainRv.addOnScrollListener(hKTVRecyclerViewScrollListener);
        View headerView = layoutInflater.inflate(R.layout.element_mother_landing_listview_header, this.mMainRv, false);
        this.mLandingHeader = new LandingHeader(headerView);
        this.mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        this.mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        this.mPinkBoxViewList = new ArrayList<>();
        this.mPinkBoxPersonalizedViewSectionBScrolled = false;
        this.mPinkBoxPersonalizedViewSectionCScrolled = false;
        // Playback and slider impressions. When scrolling stops, the card slider resumes if it is
        // on screen in the current zone and pauses otherwise. While scrolling, it resumes or stops
        // the hero show, sends slider impressions, and fills pink box sections B and C.
        RecyclerView.OnScrollListener headerScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                this.scrollState = i;
                if (i == RecyclerView.SCROLL_STATE_IDLE && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this) != null && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView != null) {
                    if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView) && StringUtils.equals(MotherLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView.resumePlayers();
                    } else {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                if (this.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (MotherLandingFragment.getLandingHeader(MotherLandingFragment.this) != null) {
                        // The hero show resumes when at least half of it is on screen. Otherwise,
                        // with no live show view open, the player stops, switches to mini display
                        // unless the user closed the mini player, and is marked closed.
                        if (!MotherLandingFragment.this.mMainRv.isScrollingChildRecyclerView() && MotherLandingFragment.checkHeroShowViewNotNull(MotherLandingFragment.this)) {
                            if (ScreenUtils.isViewOnScreen(MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView, 0.5f)) {
                                MotherLandingFragment.runResumeHeroShow(MotherLandingFragment.this, false);
                            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView.setPlayerStop();
                                if (!MotherLandingFragment.getWasMiniHeroShowClosedByUser(MotherLandingFragment.this)) {
                                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                                }
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).heroShowView.setClosedView(true);
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).pbaView)) {
                            int selectedItemPosition = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                            if (selectedItemPosition != -1) {
                                MallSliderAdapter.Data dataItem = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).pbaView.getSliderAdapter().getDataItem(selectedItemPosition);
                                // Message banner impressions go through the shared list, so each
                                // item is reported once.
                                if (dataItem != null && !MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).contains(dataItem)) {
                                    MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).add(dataItem);
                                    MotherLandingFragment motherLandingFragment = MotherLandingFragment.this;
                                    motherLandingFragment.pingMessageBannerEnhancedEcomTag(MotherLandingFragment.getLandingHeader(motherLandingFragment).pbaView.getPersonalBannerAd().get(selectedItemPosition));
                                }
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider)) {
                            int selectedItemPosition2 = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                            if (selectedItemPosition2 != -1) {
                                MallSliderAdapter.Data item = MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(selectedItemPosition2);
                                if (item != null) {
                                    // Header slider impressions are passed to
                                    // pingGaSliderAImpression on each scroll event while the
                                    // slider is visible.
                                    MotherLandingFragment.this.pingGaSliderAImpression(item, selectedItemPosition2);
                                }
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB)) {
                            int selectedItemPosition3 = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                            if (selectedItemPosition3 != -1) {
                                MallSliderAdapter.Data item = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(selectedItemPosition3);
                                if (item != null) {
                                    MotherLandingFragment.this.pingGaSliderBImpression(item, selectedItemPosition3);
                                }
                            }
                        }
                        if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox)) {
                            int selectedItemPosition4 = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                            MallSliderAdapter sliderAdapter = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                            if (!(sliderAdapter == null || selectedItemPosition4 == -1)) {
                                MallSliderAdapter.Data item = sliderAdapter.getItem(selectedItemPosition4);
                                if (!(item == null || MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).contains(item))) {
                                    MotherLandingFragment.getPingedSliderData(MotherLandingFragment.this).add(item);
                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(MotherLandingFragment.this.getContext(), MotherLandingFragment.this.getNewGaScreenName(), item, selectedItemPosition4);
                                }
                            }
                        }
                        // Section B fills on the first scroll movement, whatever is on screen;
                        // section C waits until the KOC view or section B is visible.
                        if (!MotherLandingFragment.isPinkBoxPersonalizedViewSectionBScrolled(MotherLandingFragment.this) && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionB != null) {
                            MotherLandingFragment.invokeViewPinkBox(MotherLandingFragment.this, 2);
                        }
                        if (!MotherLandingFragment.isPinkBoxPersonalizedViewSectionCScrolled(MotherLandingFragment.this)) {
                            if ((MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).kocRecommendationsView) || MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionB)) && MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionC != null) {
                                MotherLandingFragment.invokeViewPinkBox(MotherLandingFragment.this, 3);
                            }
                        }
                    }
                }
            }
        };
        this.mMainRv.addOnScrollListener(headerScrollListener);
        // One-shot section impressions: during a scroll, each unflagged section that is on screen
        // sends its impression once and sets its flag. Drags also set manuallyScrolled, which
        // stops the flash sale auto-scroll.
        RecyclerView.OnScrollListener impressionScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                this.scrollState = i;
                // manuallyScrolled becomes true only on a user drag, never on a programmatic
                // scroll, and nothing in this method resets it.
                if (i == RecyclerView.SCROLL_STATE_DRAGGING) {
                    MotherLandingFragment.this.manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                if (this.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    // The advance promotion box also sends a product impression for its SKU list,
                    // named advanced_promotion_box_<list url>.
                    if (MotherLandingFragment.getLandingHeader(MotherLandingFragment.this) != null && !MotherLandingFragment.isHeaderAdvancePromotionBoxShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox)) {
                        if (!(MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox == null || MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() == null)) {
                            AdvancePromotion.SkuList skuList = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (skuList != null && skuList.getSkuPromotion() != null) {
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "advanced_promotion_box_" + skuList.getUrl()).setProductListNameScreenName(MotherLandingFragment.this.getNewGaScreenName()).setProductListMabsRefId(skuList.getMabsRefId()).addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0])).ping(MotherLandingFragment.this.getActivity());
                            }
                        }
                        MotherLandingFragment.setIsHeaderAdvancePromotionBoxShow(MotherLandingFragment.this, true);
                    }
                    if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreContentView) && !MotherLandingFragment.isStoreContentShow(MotherLandingFragment.this)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        MotherLandingFragment.setIsStoreContentShow(MotherLandingFragment.this, true);
                    }
                    if (MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mReviewView) && !MotherLandingFragment.isReviewShow(MotherLandingFragment.this)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mReviewView.pingProductImpress();
                        MotherLandingFragment.setIsReviewShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isMerchanicViewShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicReview)) {
                        MotherLandingFragment.this.mechanicReviewViewPingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsMerchanicViewShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isStoreOfTheDayShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).sdvStoreOfTheDayView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsStoreOfTheDayShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.getBlogContentShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).bcvBlogContent)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(MotherLandingFragment.this.getNewGaScreenName());
                        MotherLandingFragment.setBlogContentShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isCountdownViewShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).cdvCountDownView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsCountdownViewShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isMechcanicDividerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicDivider)) {
                        MotherLandingFragment.setMechcanicDividerShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.this.pingLandingMechcanicDividerEcomTag();
                    }
                    if (!MotherLandingFragment.isMechanicBannerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mbvMechanicBannerView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        MotherLandingFragment.setIsMechanicBannerShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.getThankfulTopTenShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).thankfulTopTenView)) {
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        MotherLandingFragment.setThankfulTopTenShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isO2ObannerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderO2OBanner) && MotherLandingFragment.getO2OBanner(MotherLandingFragment.this) != null) {
                        MotherLandingFragment motherLandingFragment = MotherLandingFragment.this;
                        motherLandingFragment.pingO2OBannerEnhancedEcomTag(MotherLandingFragment.getO2OBanner(motherLandingFragment));
                        MotherLandingFragment.setO2ObannerShow(MotherLandingFragment.this, true);
                    }
                    if (!MotherLandingFragment.isFlashSaleViewShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mFlashSaleView)) {
                        if (MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mFlashSaleView == null) {
                            return;
                        }
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mFlashSaleView.pingImpression();
                        MotherLandingFragment.setIsFlashSaleViewShow(MotherLandingFragment.this, true);
                    }
                    // For the brand strips the flag is set first, and a scroll listener installed
                    // on the strip sends each brand's promotion view through the mabs callback.
                    if (!MotherLandingFragment.getFamousBrandShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mBrandView)) {
                        MotherLandingFragment.setFamousBrandShow(MotherLandingFragment.this, true);
                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mBrandView.getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int i, ImageComponent imageComponent) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand").setCreativeScreenName(MotherLandingFragment.this.getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"), String.valueOf(i)).ping(MotherLandingFragment.this.getActivity());
                            }
                        });
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                    }
                    if (!MotherLandingFragment.getRecommendBrandShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mRecommendBrandView)) {
                        MotherLandingFragment.setRecommendBrandShow(MotherLandingFragment.this, true);
                        LandingBrandOnScrollListener landingBrandOnScrollListener2 = new LandingBrandOnScrollListener((LandingBrandAdapter) MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mRecommendBrandView.getAdapter());
                        landingBrandOnScrollListener2.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int i, ImageComponent imageComponent) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand").setCreativeScreenName(MotherLandingFragment.this.getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"), String.valueOf(i)).ping(MotherLandingFragment.this.getActivity());
                            }
                        });
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener2);
                    }
                    if (!MotherLandingFragment.getBestDealsBannerShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderPromotionEntryImage)) {
                        MotherLandingFragment.setBestDealsBannerShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.this.pingLandingBestDealsEcomTag();
                    }
                    // All promotions tiles report their views through a scroll listener on the
                    // view, with undefined_BB and NA as fallbacks.
                    if (!MotherLandingFragment.getAllPromotionShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAllPromotionView)) {
                        MotherLandingFragment.setAllPromotionShow(MotherLandingFragment.this, true);
                        HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAllPromotionView.getAdapter());
                        hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int i, FeaturePromotion featurePromotion) {
                                if (MotherLandingFragment.this.getActivity() != null) {
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box").setCreativeScreenName(MotherLandingFragment.this.getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"), StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"), String.valueOf(i)).ping(MotherLandingFragment.this.getActivity());
                                }
                            }
                        });
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                    }
                    if (!MotherLandingFragment.isHotCategoryShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mCategoriesView)) {
                        MotherLandingFragment.setHotCategoryShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                    if (!MotherLandingFragment.getStoreVoucherShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreVouchersView)) {
                        MotherLandingFragment.setStoreVoucherShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                    if (!MotherLandingFragment.isPremiumStoresShow(MotherLandingFragment.this) && MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this, MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPremiumStoresView)) {
                        MotherLandingFragment.setPremiumStoresShow(MotherLandingFragment.this, true);
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                    // Once every tracked section has been pinged, this listener is no longer needed
                    if (MotherLandingFragment.isReviewShow(MotherLandingFragment.this) && MotherLandingFragment.isMerchanicViewShow(MotherLandingFragment.this) && MotherLandingFragment.isStoreOfTheDayShow(MotherLandingFragment.this) && MotherLandingFragment.isCountdownViewShow(MotherLandingFragment.this) && MotherLandingFragment.isLiveDataShow(MotherLandingFragment.this) && MotherLandingFragment.isMechanicBannerShow(MotherLandingFragment.this) && MotherLandingFragment.getThankfulTopTenShow(MotherLandingFragment.this) && MotherLandingFragment.isO2ObannerShow(MotherLandingFragment.this) && MotherLandingFragment.getFamousBrandShow(MotherLandingFragment.this) && MotherLandingFragment.getRecommendBrandShow(MotherLandingFragment.this) && MotherLandingFragment.getBestDealsBannerShow(MotherLandingFragment.this) && MotherLandingFragment.getAllPromotionShow(MotherLandingFragment.this) && MotherLandingFragment.isMechcanicDividerShow(MotherLandingFragment.this) && MotherLandingFragment.isHeaderAdvancePromotionBoxShow(MotherLandingFragment.this) && MotherLandingFragment.getBlogContentShow(MotherLandingFragment.this) && MotherLandingFragment.isHotCategoryShow(MotherLandingFragment.this) && MotherLandingFragment.getStoreVoucherShow(MotherLandingFragment.this) && MotherLandingFragment.isPremiumStoresShow(MotherLandingFragment.this)) {
                        MotherLandingFragment.this.mMainRv.removeOnScrollListener(this);
                    }
                }
            }
        };
        this.mMainRv.addOnScrollListener(impressionScrollListener);
        // Generic impression listener for the campaign banner, the top products view and the list
        // rows.
        this.mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        this.mLandingGaImpressionOnScrollListener.setGaImpressionViewList(this.mLandingHeader.getGaImpressionViewList());
        this.mMainRv.addOnScrollListener(this.mLandingGaImpressionOnScrollListener);
        this.mLandingRecyclerAdapter = new MotherLandingRecyclerAdapter(getActivity());
        this.mLandingRecyclerAdapter.setHeaderView(this.mLandingHeader);
        this.mLandingRecyclerAdapter.setRequestGaPingListener(this);
        this.mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onMinAndMatchClick(String str) {
                MotherLandingFragment.runSearchPromotion(MotherLandingFragment.this, str);
            }

            @Override
            public void onPromotionClick(OCCProduct oCCProduct) {
                MotherLandingFragment.runGotoPromotion(MotherLandingFragment.this, oCCProduct);
            }

            @Override
            public void onProductClick(OCCProduct oCCProduct) {
                MotherLandingFragment.runGotoProduct(MotherLandingFragment.this, oCCProduct);
            }

            @Override
            public void onProductAddToCart(OCCProduct oCCProduct, int i) {
                // Row add-to-cart sends a click event, an ecommerce add and a Kafka add-to-cart,
                // all under the sku_promotion_box list name.
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp").setCategoryId(MotherLandingFragment.this.getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(oCCProduct.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(oCCProduct.getId(), "undefined_S_"), StringUtils.isNullOrEmpty(oCCProduct.getMabsid()) ? "mabs_false" : "mabs_" + oCCProduct.getMabsid()).ping(MotherLandingFragment.this.getActivity());
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", MotherLandingFragment.this.getNewGaScreenName(), "sku_promotion_box")).addProduct(oCCProduct, i).ping(MotherLandingFragment.this.getActivity());
                KafkaUtils.pingAddToCart(MotherLandingFragment.this.getActivity(), oCCProduct, i, "", 1, StringUtils.join("_", MotherLandingFragment.this.getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMarketingLabelClick(OCCProduct oCCProduct, ProductPromoDetail productPromoDetail) {
                if (productPromoDetail != null && MotherLandingFragment.this.getActivity() != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label").setCategoryId(MotherLandingFragment.this.getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(productPromoDetail.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(oCCProduct.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(oCCProduct.getId(), "undefined_S_"), StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA")).ping(MotherLandingFragment.this.getActivity());
                }
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                MotherLandingFragment.runGotoUrlPromotion(MotherLandingFragment.this, piProduct);
            }

            @Override
            public void onProductMoreClick(String str, String str2, String str3) {
                MotherLandingFragment.runSearchQuery(MotherLandingFragment.this, str, str3);
            }

            @Override
            public void onMinAndMatchMoreClick(String str, String str2) {
                Activity activity = MotherLandingFragment.this.getActivity();
                if (activity != null) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(str2)).setAllowExternalBrowser(true).execute();
                }
            }
        };
        this.mLandingRecyclerAdapter.setListener(this.mLandingCommonAdapterListener);
        RecyclerView.Adapter adapter = this.mLandingRecyclerAdapter;
        // Lazy-load observer: adapter data changes can call requireLazyLoadData through
        // onRequestLazyLoad; the mCalling lock drops the request while a page is in flight.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(this.mMainRv, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        this.mLandingGaImpressionOnScrollListener.setListAdapter(this.mLandingRecyclerAdapter);
        this.mMainRv.setAdapter(this.mLandingRecyclerAdapter);
        // KOC affiliate rebate actions are posted through the KOC repository.
        this.mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String str, String str2) {
                MotherLandingFragment.getKocRecommendationsRepository(MotherLandingFragment.this).postKOCAffiliateRebate(str, str2);
            }
        });
        // Created here so gotoPromotion works for clicks from any section.
        this.mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());
        int screenWidth = ScreenUtils.getScreenWidth();
        this.mPingedSliderData = new ArrayList();
        setContentMenu();
        // Each setup gets the screen width as its second argument.
        setupMessageBannerSliderView(getActivity(), screenWidth);
        setupAdvancePromotionBoxView(getActivity(), screenWidth);
        setupMallSlider(getActivity(), screenWidth);
        setupMallSliderB(getActivity(), screenWidth);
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
        // Register for app events only after the header exists, since every handler touches header
        // views.
        registerHKTVMallListener();
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return inflate;
    }

    /**
     * Detaches the brand scroll listeners and the event listener, removes live observers, and
     * releases the card slider's handler.
     */
    @Override
    public void onDestroyView() {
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
     * Caller-level failure. A failed mix-and-match or SKU page ends that stream, unlocks loading
     * and asks for the next page, so loading moves to the other stream or stops, and rows after
     * the first are rebound. Any caller's failure then counts against mPendingCallers.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);

        if (caller == mGetMotherMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);

            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(
                        1,
                        mLandingRecyclerAdapter.getItemCount() - 1
                );
            }
        } else if (caller == mGetMotherSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);

            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(
                        1,
                        mLandingRecyclerAdapter.getItemCount() - 1
                );
            }
        }

        missingAllData(caller);

        // show the error only when no other caller is still pending
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    /**
     * Dispatches the subscribed app events to the card slider and the hero show.
     */
    @Override
    public void onHKTVMallEvent(int eventId) {
        if (eventId == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();
        } else if (eventId == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER) {

            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if (eventId == HKTVmallEvent.APP_PAUSE_HERO_SHOW) {
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventId == HKTVmallEvent.VOLUME_KEYUP ||
                eventId == HKTVmallEvent.VOLUME_KEYDOWN) {
            // Volume keys unmute the hero only while its polling runs.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventId == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED) {
            // remember that the user closed the hero show while it was minimized by scrolling
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                if (mLiveShowViewModel != null &&
                        mLiveShowViewModel.getSelectedLiveShowData() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    // Only a close of a mini player opened by scrolling, in the current zone, is
                    // remembered.
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_HERO_SHOW) {
            // Resuming needs a landing fragment on top, this zone current and at least half of the
            // hero view on screen.
            if (mLandingHeader != null &&
                    FragmentUtils.isLandingFragmentOnTopMost() &&
                    StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) &&
                    ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                startHeroShowTimer(false);

                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }

    }

    /**
     * Stops both sliders, the advance box auto gallery, the last card video and hero polling, and
     * remembers the box position; onResume restarts only the two mall sliders.
     */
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
        // The base storeState gets mBundle as the current fragment state; this class's override
        // adds the lazy-load cursor and query.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Routes a caller's success to its parser by caller identity. Each parser reads the newest
     * response from mBundle with parseLast and reports through the callback set in setupApi;
     * callers not listed are ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetMotherLandingCaller) {
            mGetMotherLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetMotherMixAndMatchPromotionCaller) {
            mGetMotherMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetMotherSkuPromotionCaller) {
            mGetMotherSkuPromotionParser.parseLast(mBundle);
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

    /**
     * Each time this page comes back on top, it retakes the menu bar and the zone, and applies any
     * pending video deeplink.
     */
    @Override
    public void onTopmost() {
        super.onTopmost();

        setContentMenu();

        isShowVideoCardSlider = false;

        ZoneUtils.setCurrentZone("mothernbaby", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    /**
     * Chooses the shared bundle before the base onViewCreated runs: a new one, or the saved
     * instance state, which also sets mHasSavedState for onCreateDelayed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hides the add-order and sticky buttons, stops sliders and animations, saves slider
     * positions, pauses the players, hero polling and the live data ticker, and tells the visitor
     * counter the landing page is left.
     */
    @Override
    public void onWillHide() {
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
                // Remember the next slide so the slider continues on return: with 5 slides and
                // slide 2 selected it saves 3, and with slide 4, the last, selected it wraps to 0.
                if (mLandingHeader.mHeaderMallSlider.getCount() == (mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1)) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MOTHER", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MOTHER",
                                                           mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if(mLandingHeader.mMallSliderB != null)
            {
                if(mLandingHeader.mMallSliderB.getCount() == (mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1))
                {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MOTHER", 0);
                }
                else
                {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MOTHER",
                                                           mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }

            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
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
            ContentMenuBar bar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (bar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 bar2018 = (ContentMenuBar2018) bar;
                if (bar2018 != null && bar2018.getVisitorLayout() != null) {
                    bar2018.getVisitorLayout().setIsInLanding(false);
                }
            }

        }
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }

    }

    /**
     * View holder for the list header. ButterKnife binds each section view by id in its
     * constructor, and as an inner class its listeners reach the fragment's state directly.
     */
    public class LandingHeader extends BaseLandingHeader {

        @BindView(R.id.glyMallGallery) protected StickyGallery mHeaderMallSlider;
        @BindView(R.id.piMallGalleryDot) protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView(R.id.glyMallGalleryB) protected StickyGallery mMallSliderB;
        @BindView(R.id.piMallGalleryBDot) protected PageIndicator mMallSliderBPageIndicator;
        @BindView(R.id.incSlider) protected View mHeaderMallSilderLayout;
        @BindView(R.id.incBSlider) protected View mMallSliderBLayout;
        @BindView(R.id.ivO2OBanner) protected SimpleDraweeView mHeaderO2OBanner;
        @BindView(R.id.cvFlashSale) protected FlashSaleView mFlashSaleView;
        @BindView(R.id.cvFlashSaleRevamp) protected FlashSaleRevampView mFlashSaleRevampView;
        @BindView(R.id.cdvCountDownView) public CountdownView cdvCountDownView;
        @BindView(R.id.hlvFamousBrand) protected HListView mBrandView;

        @BindView(R.id.bcvBlogContent) protected BlogContentView bcvBlogContent;
        @BindView(R.id.llRecommendBrand) public View mLinearRecommendBrand;
        @BindView(R.id.llMechanic) public View mLinearMechanic;
        @BindView(R.id.hlvMechanicReview) public HListView mMechanicReview;
        @BindView(R.id.llMechanicReview) public View mLinearMechanicReview;
        @BindView(R.id.sdvMechanicDivider) public SimpleDraweeView mMechanicDivider;
        @BindView(R.id.llFamousBrand) public View mLinearFamousBrand;

        @BindView(R.id.cvCategories) protected CategoriesView mCategoriesView;
        @BindView(R.id.apvAllPromotion) public AllPromotionView mAllPromotionView;
        @BindView(R.id.cvKOCRecommendations) protected KOCRecommendationsView kocRecommendationsView;
        @BindView(R.id.llPinkBoxSectionA) protected LinearLayout mPinkBoxPersonalizedViewSectionA;
        @BindView(R.id.llPinkBoxSectionB) protected LinearLayout mPinkBoxPersonalizedViewSectionB;
        @BindView(R.id.apAdvancedPromotion) protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView(R.id.ldBanner) protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView(R.id.lscsView) protected LiveShowCardSliderView lscsView;
        @BindView(R.id.ivPromotionEntry) protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView(R.id.cvHeroShow) protected HeroShowView heroShowView;

        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace) public View mLiveShowContentMenuBarModeReversedSpaceView;

        @BindView(R.id.cvZoneRepurchaseRecommendations)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;

        @BindView(R.id.nbNews)
        protected NewsBanner nbNews;

        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;

        @BindView(R.id.pcsView)
        protected PersonalizedCardSliderView pcsView;

        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContentView;

        @BindView(R.id.llPinkBoxSectionC)
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView(R.id.cvPinkBoxRecentlyViewed)
        protected PinkBoxView mPinkBoxRecentlyViewed;

        @BindView(R.id.svStoreVoucherView)
        protected StoreVouchersView mStoreVouchersView;

        @BindView(R.id.cvTopCategories)
        protected TopCategoriesView topCategoriesView;

        @BindView(R.id.cvZoneRecommendations)
        protected ZoneRecommendationsView mZoneRecommendationsView;

        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;

        @BindView(R.id.ttvTopTenView)
        public ThankfulTopTenView thankfulTopTenView;

        @BindView(R.id.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;

        public View mRootView;

        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;

        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;

        @BindView(R.id.pbaView)
        protected PersonalBannerAd pbaView;

        @BindView(R.id.cvPlusFutureDealsView)
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView(R.id.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;

        @BindView(R.id.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;

        @BindView(R.id.vYmalView)
        public YmalView mYmalView;

        @BindView(R.id.mbvMechanicBannerView)
        public MechanicBannerView mbvMechanicBannerView;

        @BindView(R.id.sdvStoreOfTheDayView)
        protected StoreOfTheDayView sdvStoreOfTheDayView;

        /**
         * Binds the views, gives the campaign, news and card views the screen or zone name, and
         * wires the card slider, O2O banner, best deals and campaign banner listeners.
         */
        private LandingHeader(View rootView) {
            mRootView = rootView;
            ButterKnife.bind(this, rootView);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            lscsView.setZoneName("mothernbaby",getCurrentZoneId());

            // checkViewVisibilityAndPlayVideo waits for the next layout pass. It then pauses the
            // players when the slider belongs to another zone or, when at least a quarter is
            // visible, lets the slider handle its scroll state.
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    if (getLandingHeader(MotherLandingFragment.this) == null || getLandingHeader(MotherLandingFragment.this).lscsView == null || getLandingHeader(MotherLandingFragment.this).lscsView.getViewTreeObserver() == null) {
                        return;
                    }
                    getLandingHeader(MotherLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (!StringUtils.equals(getLandingHeader(MotherLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                getLandingHeader(MotherLandingFragment.this).lscsView.pausePlayers();
                            } else if (checkVideoCardSliderVisible(MotherLandingFragment.this)) {
                                getLandingHeader(MotherLandingFragment.this).lscsView.handlePlayerScrollState();
                            }
                            // One-shot: only react to the first layout pass
                            getLandingHeader(MotherLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show counts only when its view is visible and was not closed by
                    // opening full screen.
                    return checkHeroShowViewNotNull(MotherLandingFragment.this) && getLandingHeader(MotherLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE && (!getLandingHeader(MotherLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen());
                }

                @Override
                public void playCardSlider() {
                    runRefreshLiveShowCardSlider(MotherLandingFragment.this);
                }
            });
            setShowVideoCardSlider(MotherLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Without a click-through there is no navigation, but the analytics events
                    // still go out when the banner exists.
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(MotherLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough(MotherLandingFragment.this)))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if (getO2OBanner(MotherLandingFragment.this) != null) {
                        String mabsRefId = getO2OBanner(MotherLandingFragment.this).mabsRefId;
                        String clickUrl = getO2OBanner(MotherLandingFragment.this).getUrl();
                        String altText = getO2OBanner(MotherLandingFragment.this).image != null ? getO2OBanner(MotherLandingFragment.this).image.altText : "";
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(
                                        altText,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        mabsRefId,
                                        altText,
                                        "mabs_false"
                                ))
                                .ping(getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (getBestDealsBannerObj(MotherLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(MotherLandingFragment.this).clickThroughUrl)) {

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getBestDealsBannerObj(MotherLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true)
                                .execute();

                        String mabsRefID = getBestDealsBannerObj(MotherLandingFragment.this).mMabsRefId;
                        String clickThroughURL = getBestDealsBannerObj(MotherLandingFragment.this).clickThroughUrl;
                        String altText = getBestDealsBannerObj(MotherLandingFragment.this).altText;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(
                                        altText,
                                        "NA"
                                ),
                                        StringUtils.getFirstNonEmptyString(
                                                clickThroughURL,
                                                "NA"
                                        ),
                                        StringUtils.isNullOrEmpty(mabsRefID) ? "mabs_false" : "mabs_" + mabsRefID)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(
                                        clickThroughURL,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        mabsRefID,
                                        altText,
                                        "mabs_false"
                                ))
                                .ping(getActivity());
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {

                @Override
                public void onButton1Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The campaign banner's first button sends click, promotion and Kafka events
                    // with position 0; the second button only navigates.
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String clickUrl = mLandingCampaignBanner.getBannerData().getUrl();
                        String altText = mLandingCampaignBanner.getBannerData().image != null ? mLandingCampaignBanner.getBannerData().image.altText : "";
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(
                                        altText,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        mabsRefId,
                                        altText,
                                        "mabs_false"
                                ))
                                .ping(getActivity());

                        KafkaUtils.pingPromotion(getActivity(), false, "top_banner",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, clickUrl));
                    }
                }

                @Override
                public void onButton2Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });


        }

        @Override
        public View[] getGaImpressionViewList() {
            // Views the generic impression listener tracks: the campaign banner and the top
            // products view.
            return new View[]{mLandingCampaignBanner,mTopTenView};
        }

        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener listener, LandingCommonAdapter.Listener kccListener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(listener, kccListener, marketingLabelCallback);
            }
        }

        public void setupAdvancePromotionBoxView(int count, int spaceNum) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(count, spaceNum);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.startSliderAutoGallery();
            }
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.stopSliderAutoGallery();
            }

        }
    }

    /**
     * The counterpart of onWillHide. It sets the zone, broadcasts add-order events when a receiver
     * exists, restores and restarts sliders and animations, resumes the card slider and refetches
     * its EPG unless a live show is full screen, and restarts the hero show when it is visible.
     */
    @Override
    public void onWillShow() {
        super.onWillShow();
        // Set zone for z-layer
        ZoneUtils.setCurrentZone("mothernbaby", getCurrentZoneId());

        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if(actionInOnWillShow) {
            LogUtils.d("MenuBar", "Mother show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        // A saved position is applied only when it falls within the slider's current item count.
        if(mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("AGPH_MOTHER") < mLandingHeader.mHeaderMallSlider.getCount()){
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_MOTHER"));
        }
        if(mLandingHeader != null && mLandingHeader.mMallSliderB != null && AutoGalleryPositionHelper.findPosition("AGPH_B_MOTHER") < mLandingHeader.mMallSliderB.getCount()){
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_MOTHER"));
        }
        if(mHeaderMallSliderAutoGalleryHelper != null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if(mMallSliderBAutoGalleryHelper != null){
            mMallSliderBAutoGalleryHelper.start();
        }
        if(mLandingHeader != null) {
            if(mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if(mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }
            if(mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null){
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }
            if(mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }
            if(mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null){
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }
            if(mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null){
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }
            if(mLandingHeader.mPremiumStoresView != null){
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }

            if(mLandingHeader.lscsView != null){
                if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mLandingHeader.lscsView.pausePlayers();
                }else {
                    mLandingHeader.lscsView.resumePlayers();
                    if(mLiveShowViewModel != null){
                        mLiveShowViewModel.fetchLiveShoEpgList("mothernbaby");
                    }
                    mLandingHeader.lscsView.setZoneName("mothernbaby", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

            // Start Hero Show auto scroll handler
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null) {
                // The condition comes down to this: the hero view is on screen, and the live show
                // view is absent or not full screen.
                if ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN)
                        && isViewOnWindow(mLandingHeader.heroShowView)
                        || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        // resumeHeroShow(true) also closes any open live show view.
                        resumeHeroShow(true);
                    }
                }
            }
        }

        if(liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar mContentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (mContentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentmenuBar2018 = (ContentMenuBar2018) mContentMenuBar;
                if(contentmenuBar2018 != null && contentmenuBar2018.getVisitorLayout() != null){
                    contentmenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    /**
     * Send Best Deals Enhanced Ecommerce Impression Tag.
     */
    public void pingLandingBestDealsEcomTag() {
        // Sent once by the impression listener; nothing is sent until a best deals banner has been
        // stored.
        if (mBestDealsBannerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
            .setCreativeScreenName(getNewGaScreenName())
            .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
            StringUtils.getFirstNonEmptyString( mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_false"))
            .ping(getActivity());
        }
    }

    /**
     * Send Mechanic Divider Enhanced Ecommerce Impression Tag.
     */
    public void pingLandingMechcanicDividerEcomTag() {
        if (mMechanicDividerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mother_and_baby_mechanics_divider")
            .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
            StringUtils.getFirstNonEmptyString( mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"))
            .ping(getActivity());
        }
    }

    /**
     * Send Enhanced-Ecom impression tag for MessageBanner
     * @param messageBanner The MessageBanner object
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        // The promotion id is the mabs id, else the image alt text, else mabs_false.
        if (messageBanner != null) {
            final String mabsId = messageBanner.getMabsRefId();
            final String imageName = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                .setCreativeScreenName(this.getNewGaScreenName())
                .addPromotion(
                    StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                    StringUtils.getFirstNonEmptyString(mabsId, imageName, "mabs_false"))
                .ping(getActivity());
        }
    }

    /**
     * Send Enhanced-Ecom impression tag for o2o banner
     * @param banner The o2o banner
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner banner) {
        if (banner != null) {
            String mabsId = "";
            String imageName = "";

            // Without an image, both the mabs id and the name stay empty, so the promotion is
            // labelled mabs_false.
            if (banner.image != null) {
                mabsId = banner.mabsRefId;
                imageName = banner.image.altText;
            }

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                .setCreativeScreenName(this.getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(banner.getUrl(), "NA"),
                    StringUtils.getFirstNonEmptyString(mabsId, imageName, "mabs_false"))
                .ping(getActivity());
        }
    }

    /**
     * Issues the next lazy-load page: mix-and-match pages first, then SKU pages, then the end. The
     * lock is taken before fetching and released by the page result. Indices are incremented
     * before each fetch, so from -1 successive calls request pages 0, 1 and 2.
     */
    @Override
    protected void requireLazyLoadData() {
        if (mCalling) {
            return;
        }
        // set calling to true
        setCallingNext(true);

        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetMotherMixAndMatchPromotionCaller != null) {
                mGetMotherMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetMotherSkuPromotionCaller != null) {
                mGetMotherSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            terminalLazyLoad();
        }
    }

    /**
     * Configures the shared menu bar for this landing page. The zone tab spacers follow the bar's
     * title or icon mode, and on the UI thread the bar switches mode and gets the default action
     * handlers. Does nothing without an activity.
     */
    public void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isZoneTitleMode) {
                if (getLandingHeader(MotherLandingFragment.this) != null) {
                    // Title mode hides the icon spacer; the other mode shows both spacers.
                    if (isZoneTitleMode) {
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                    }
                    else{
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 211, getSaveAreaTop());

                // Use the default action handlers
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
     * Arms the flash sale scroll request and clears manuallyScrolled. The scroll runs at once only
     * when value is true; otherwise it waits for a flash sale success callback to call
     * ScrollToFlashSale.
     */
    public void setToFlashSale(boolean value)
    {
        toFlashSale = true;
        manuallyScrolled = false;
        if(value == true) {
            ScrollToFlashSale(true);
        }
    }

    /**
     * Stored until openLiveHubForDeeplink passes it to the card slider.
     */
    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    /**
     * Adds the lazy-load indices, end flags and top products query to the saved state under the
     * keys restoreState reads.
     */
    @Override
    protected Bundle storeState(Bundle outState, Bundle curFragOutState) {
        Bundle bundle = super.storeState(outState, curFragOutState);

        bundle.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt("B", mLazyLoadSkuCurrentIndex);
        bundle.putBoolean("C", mLazyLoadMixAndMatchEnded);
        bundle.putBoolean("D", mLazyLoadSkuEnded);
        bundle.putString("E", mTopProductsSearchQuery);

        return bundle;
    }

    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static boolean checkMissingAllData(MotherLandingFragment fragment, HKTVCaller caller) {
        // Removes the caller from the pending list; true means nothing is left pending.
        return fragment.missingAllData(caller);
    }

    static void invokeUpdateThankfulTopTenView(MotherLandingFragment fragment, List<OCCProduct> productList) {
        fragment.updateThankfulTopTenView(productList);
    }

    static void invokeUpdateTopTen(MotherLandingFragment fragment, List<OCCProduct> productList) {
        fragment.updateTopTen(productList);
    }

    static boolean checkHeroShowViewNotNull(MotherLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean checkVideoCardSliderVisible(MotherLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static boolean checkViewOnWindow(MotherLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    static String fetchHeroShowId(MotherLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static boolean getAllPromotionShow(MotherLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static ImageComponent getBestDealsBannerObj(MotherLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static boolean getBestDealsBannerShow(MotherLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static boolean getBlogContentShow(MotherLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(MotherLandingFragment fragment) {
        return fragment.clickAction;
    }

    static boolean getEnlargeOnClick(MotherLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static boolean getFamousBrandShow(MotherLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static Observer getFlashSaleRevampDataObserver(MotherLandingFragment fragment) {
        return fragment.flashSaleRevampDataObserver;
    }

    static Observer getFlashSaleRevampErrorObserver(MotherLandingFragment fragment) {
        return fragment.flashSaleRevampErrorObserver;
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(MotherLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    static boolean getKeepToHeroShowAPI(MotherLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(MotherLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(MotherLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static int getLazyLoadSkuCurrentIndex(MotherLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static LiveShowViewModel getLiveShowViewModel(MotherLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static MallSliderAdapter getMallSliderBAdapter(MotherLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static AutoGalleryHelper getMallSliderBAutoGalleryHelper(MotherLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static ImageComponent getMechanicDividerObj(MotherLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static GetMotherLandingCaller getMotherLandingCaller(MotherLandingFragment fragment) {
        return fragment.mGetMotherLandingCaller;
    }

    static GetMotherMixAndMatchPromotionCaller getMotherMixAndMatchPromotionCaller(MotherLandingFragment fragment) {
        return fragment.mGetMotherMixAndMatchPromotionCaller;
    }

    static GetMotherSkuPromotionCaller getMotherSkuPromotionCaller(MotherLandingFragment fragment) {
        return fragment.mGetMotherSkuPromotionCaller;
    }

    static LandingCampaignBanner getO2OBanner(MotherLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static String getO2OBannerClickThrough(MotherLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(MotherLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static PiPDPRecommend getPiPDPRecommend(MotherLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static List<MallSliderAdapter.Data> getPingedSliderData(MotherLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static List<PinkBoxView> getPinkBoxViewList(MotherLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static boolean getRecommendBrandShow(MotherLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static RepurchaseRecommendationsRepository getRepurchaseRecommendationsRepository(MotherLandingFragment fragment) {
        return fragment.mRepurchaseRecommendationsRepository;
    }

    static SearchProductCaller getSearchProductCaller(MotherLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static boolean getStoreVoucherShow(MotherLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static String getThankfulTopTenSearchQuery(MotherLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static boolean getThankfulTopTenShow(MotherLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static String getTopProductsSearchQuery(MotherLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static boolean getWasMiniHeroShowClosedByUser(MotherLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void invokeAppendMnmPromo(MotherLandingFragment fragment, MotherMixAndMatchPromotion arg0) {
        fragment.appendMnmPromo(arg0);
    }

    static void invokeAppendSkuPromo(MotherLandingFragment fragment, MotherSkuPromotion arg0) {
        fragment.appendSkuPromo(arg0);
    }

    static void invokeSetCallingNext(MotherLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void invokeSetupLiveData(MotherLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void invokeShowHybrisErrorMessage(MotherLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void invokeStopHeroShowTimer(MotherLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    static void invokeUpdateCountdownTimer(MotherLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    static void invokeUpdateHeader(MotherLandingFragment fragment, MotherLanding arg0) {
        fragment.updateHeader(arg0);
    }

    static void invokeUpdateReviews(MotherLandingFragment fragment, List<ProductReviewCollection> arg0) {
        fragment.updateReviews(arg0);
    }

    static void invokeUpdateStoreContent(MotherLandingFragment fragment, List<StoreContent> arg0) {
        fragment.updateStoreContent(arg0);
    }

    static void invokeViewPinkBox(MotherLandingFragment fragment, int arg0) {
        fragment.viewPinkBox(arg0);
    }

    static boolean isMechcanicDividerShow(MotherLandingFragment fragment) {
        return fragment.mMechcanicDividerShow;
    }

    static boolean isO2ObannerShow(MotherLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean isPinkBoxPersonalizedViewSectionBScrolled(MotherLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static boolean isPinkBoxPersonalizedViewSectionCScrolled(MotherLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static boolean isPremiumStoresShow(MotherLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static void runGotoProduct(MotherLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void runGotoProductString(MotherLandingFragment fragment, String arg0) {
        fragment.gotoProduct(arg0);
    }

    static void runGotoPromotion(MotherLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void runGotoUrlPromotion(MotherLandingFragment fragment, PiProduct arg0) {
        fragment.gotoUrlPromotion(arg0);
    }

    static void runInitialData(MotherLandingFragment fragment) {
        // Used by the maintenance page's retry to start a full load again.
        fragment.initialData();
    }

    static List<OCCProduct> runInsertAdProduct(MotherLandingFragment fragment, List<OCCProduct> arg0, List<AdvertisingProduct> arg1) {
        // Used by both search parsers to merge ads before showing products.
        return fragment.insertAdProduct(arg0, arg1);
    }

    static void runRefreshLiveShowCardSlider(MotherLandingFragment fragment) {
        // Used by the card slider's playCardSlider callback.
        fragment.refreshLiveShowCardSlider();
    }

    static void runReplayHeroShow(MotherLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static void runResumeHeroShow(MotherLandingFragment fragment, boolean arg0) {
        fragment.resumeHeroShow(arg0);
    }

    static void setAllPromotionShow(MotherLandingFragment fragment, boolean value) {
        fragment.mAllPromotionShow = value;
    }

    static void setEnlargeOnClick(MotherLandingFragment fragment, boolean value) {
        fragment.mEnlargeOnClick = value;
    }

    static void setFamousBrandShow(MotherLandingFragment fragment, boolean value) {
        fragment.mFamousBrandShow = value;
    }

    static void setHotCategoryShow(MotherLandingFragment fragment, boolean value) {
        fragment.mHotCategoryShow = value;
    }

    static void setIsCountdownViewShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsCountdownViewShow = value;
    }

    static void setIsFlashSaleViewShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsFlashSaleViewShow = value;
    }

    static void setIsHeaderAdvancePromotionBoxShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsHeaderAdvancePromotionBoxShow = value;
    }

    static void setIsMechanicBannerShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsMechanicBannerShow = value;
    }

    static void setIsMerchanicViewShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsMerchanicViewShow = value;
    }

    static void setIsReviewShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsReviewShow = value;
    }

    static void setIsStoreContentShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsStoreContentShow = value;
    }

    static void setIsStoreOfTheDayShow(MotherLandingFragment fragment, boolean value) {
        fragment.mIsStoreOfTheDayShow = value;
    }

    static void setShowVideoCardSlider(MotherLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }
    static MotherLandingRecyclerAdapter getRecyclerAdapter(MotherLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static void invokeScrollToFlashSale(MotherLandingFragment fragment, boolean arg0) {
        // Used by both flash sale success paths, always with false, so the list's scrollY is not
        // taken into account.
        fragment.ScrollToFlashSale(arg0);
    }
    static void runSearchPromotion(MotherLandingFragment fragment, String arg0) {
        // Used by mix-and-match row taps.
        fragment.excuteSearchPromotion(arg0);
    }

    static void runSearchQuery(MotherLandingFragment fragment, String arg0, String arg1) {
        // Used by row more-links: the first argument becomes the query and the second the link.
        fragment.excuteSearchQuery(arg0, arg1);
    }
}
