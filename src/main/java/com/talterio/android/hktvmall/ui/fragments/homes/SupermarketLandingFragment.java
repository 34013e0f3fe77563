/*
 * Runs the supermarket zone landing page: a lazy list whose header holds banners, sliders,
 * recommendation rows and video players, and whose rows are mix-and-match promotion pages followed
 * by SKU promotion pages, loaded on demand. onViewCreated picks a fresh or a saved Bundle,
 * onCreateView builds and wires the header, and onCreateDelayed calls setupApi and then either
 * restoreState or initialData. Each caller reports to onSuccess or onFailure, which passes the
 * stored response to a parser; the parser's callback fills or hides views through static helpers.
 * A list of pending callers decides when failures turn into a maintenance page, and per-section
 * flags keep each scroll impression to a single ping.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketHourSkuCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketHourSkuParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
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
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.TopHundredView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import android.app.Activity;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvmall.R;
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
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import java.util.Map;
import java.util.Objects;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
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
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketHourSku;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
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
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import android.view.ViewGroup;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.utils.SupermarketHourSkuHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.pi.PiBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import java.util.Collections;
import java.util.Random;
import androidx.recyclerview.widget.RecyclerView;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.MinimizeLiveShowViewOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
/*
 * Supermarket landing screen: setupApi builds the callers, parsers and repositories,
 * and routes each result back into the screen.
 */
public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    /**
     * Log tag for this page. The mix-and-match failure log and the onDataRequired log both use it.
     */
    private static final String TAG = "SupermarketLandingFragment";

    /**
     * getGAScreenName returns this value, while getNewGaScreenName returns the plain zone string.
     * Pings on this page use both, so the two must not be treated as the same name.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_SUPERMARKET;
    /**
     * A tapped category's code is formatted into this pattern. For code AA1 it becomes
     * ::category:AA1, which is then passed with the tapped URL to a CATEGORY search.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    /**
     * Bundle keys for the lazy-load cursors, the two end flags and the top products query.
     * storeState and restoreState write and read the letters A to E as literals, so these values
     * and those literals have to stay equal.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOPHUNDRED_QUERY = "E";
    /**
     * Eight seconds. The slider helpers and the setupSlider calls pass this same 8000 millisecond
     * interval as a literal.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * Caps on lazily loaded promotion pages. The SKU callback ends paging once the page index
     * reaches min(total, 100) - 1, and the mix-and-match callback uses 12 in the same way. At most
     * 100 SKU pages and 12 mix-and-match pages are therefore requested.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * The top products search asks for offset 0 and 3 products. These are the figures updateHeader
     * and restoreState pass to mSearchProductCaller.fetch, and the top hundred view is also given
     * 3 for setCollapse.
     */
    private static final int TOPHUNDRED_PRODUCT_OFFSET = 0;
    private static final int TOPHUNDRED_PRODUCT_LIMIT = 3;
    /**
     * Offset and size of the thankful top ten search, the figures updateHeader passes to its
     * dedicated search caller.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    /**
     * Offset and size of the editor pick request that initialData makes.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    /**
     * Page and page size of the recently viewed code request, the figures initialData sends for a
     * logged in user.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;
    /**
     * Box counts of the three pink box sections. viewPinkBox gives section A boxes 0 to 2, section
     * B boxes 3 to 9 and section C boxes 10 to 29. The personalization callback builds at most 30
     * boxes, so every box it builds belongs to a section.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;

    // Mall Silder
    private LandingCommonAdapter mAdapter;
    /**
     * Header view added to mListView above the promotion rows. Almost every landing section is
     * looked up inside it, and setContentMenu's zone layout listener only acts while it exists.
     */
    private View mHeader;
    /**
     * Top image slider. clickPromoHeaderBanner clicks it for result code 200, and onWillHide saves
     * its next position under the _AGPH_SUPERMARKET key.
     */
    private StickyGallery mHeaderMallSlider;
    /**
     * Auto-advances the top slider every 8000 ms. It is started in onCreateView, onResume and
     * onWillShow, stopped in onPause and onWillHide, and told of every selection change by the
     * slider's selection listener.
     */
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    /**
     * OverlapMallSliderAdapter for the top slider, sized to the screen width with a height of
     * width / 2.16. updateHeader fills it from the landing's image sliders.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    /**
     * Page dots of the top slider. updateHeader keeps them hidden even when the slider has data.
     */
    private PageIndicator mHeaderMallSliderPageIndicator;
    /**
     * Wrapper of the top slider, hidden when the landing gives no image sliders.
     */
    private View mHeaderMallSilderLayout;
    /**
     * Blog block that setUpBlogContent fills with the supermarket theme, or hides when the landing
     * has no blog content.
     */
    public BlogContentView bcvBlogContent;
    /**
     * Store voucher block. updateLandingStoreVoucher fills or hides it once both the landing
     * response and the Pi banner response are in.
     */
    public StoreVouchersView mStoreVouchersView;

    // Section B Mall Slider
    private StickyGallery mSectionBMallSlider;
    /**
     * Its items come from the landing's imageBSliders, or from the Pi banner response when that
     * response has a displayable sliderb entry. updateLandingSlot picks the source.
     */
    private MallSliderAdapter mSectionBMallSliderAdapter;
    /**
     * Auto-advances section B every 8000 ms. It starts and stops at the same lifecycle points as
     * the top slider's helper.
     */
    private AutoGalleryHelper mSectionBMallSliderAutoGalleryHelper;
    /**
     * Header image above section B, set to a fixed drawable each time the slider receives items.
     */
    private ImageView mSectionBMallSliderHeaderIv;
    /**
     * Wrapper of section B. updateImageSliderB hides it when it gets a null or empty list.
     */
    private View mSectionBMallSliderLayout;
    /**
     * Page dots of section B, counted from 1. The selection listener sets page position + 1.
     */
    private PageIndicator mSectionBMallSliderPageIndicator;

    // O2O Banner
    private LandingCampaignBanner mO2OBanner;
    /**
     * Drawee view for the O2O banner image. Its click listener and its impression ping read
     * mO2OBanner when the event happens, not a copy taken earlier.
     */
    private SimpleDraweeView mHeaderO2OBanner;
    /**
     * Click-through URL of the banner's upper button, or an empty string when the button or its
     * URL is absent. When it is empty, a tap sends only the pings.
     */
    private String mO2OBannerClickThrough;

    /**
     * Premium stores block. updatePremiumStores fills or hides it, and onWillShow asks it to
     * reshuffle its sliders.
     */
    public PremiumStoresView mPremiumStoresView;
    /**
     * Store of the day block. setupStoreOfTheDayView sets its click listener and
     * updateStoreOfTheDay sets its data.
     */
    public StoreOfTheDayView sdvStoreOfTheDayView;
    /**
     * Countdown block, filled by updateCountdownTimer from the countdown response for the
     * supermarket zone.
     */
    public CountdownView cdvCountDownView;
    /**
     * KOC recommendation carousel. A repository callback in initialData fills or hides it, and its
     * affiliate rebate callback posts through the same repository.
     */
    public KOCRecommendationsView kocRecommendationsView;
    /**
     * Message banner slider. setupMessageBannerSliderView installs its listeners in onCreateView,
     * and updateHeader fills or hides it.
     */
    private PersonalBannerAd pbaView;
  
    // Pink Box Personalized View *Section A*
    public LinearLayout mPinkBoxPersonalizedViewSectionA;
    
    /**
     * Shows the ymal-1 recommendation from the Pi product response. updateYMAL hides it when no
     * items arrive.
     */
    private YmalView mHeaderYmalView;
    
    // Pink Box Personalized View *Section B*
    public LinearLayout mPinkBoxPersonalizedViewSectionB;
    
    // Pink Box Personalized View *Section C*
    public LinearLayout mPinkBoxPersonalizedViewSectionC;


    /**
     * Flash sale block. The flash sale repository callback fills or hides it, and
     * ScrollToFlashSale can scroll the list to it.
     */
    private FlashSaleView mFlashSaleView;
    /**
     * Built in setupApi and handed to mFlashSaleView together with the data.
     */
    private FlashSaleRepository mFlashSaleRepository;
    /**
     * Hero show player in the header. Most hero logic first checks it through
     * isHeroShowViewNotNull.
     */
    private HeroShowView heroShowView;
    /**
     * Built in setupApi and passed to the HeroShowViewModel factory.
     */
    private HeroShowRepository mHeroShowRepository;
    /**
     * Obtained from the context's ViewModelProvider. Its hero data, pin message, SKU list and view
     * count live data drive the hero view.
     */
    private HeroShowViewModel mHeroShowViewModel;
    /**
     * Built in setupApi. It loads KOC recommendations and posts affiliate rebates.
     */
    private KOCRecommendationsRepository kocRecommendationsRepository;
    /**
     * Live show card slider. It receives the live show list, the hero show id, and play and pause
     * commands from scrolling and app events.
     */
    private LiveShowCardSliderView lscsView;
    /**
     * Personalized card slider. updateHeader fills it and sets a click listener that opens the
     * item's link and pings it.
     */
    private PersonalizedCardSliderView pcsView;
    /**
     * Live show view model obtained from the context's ViewModelProvider and reset in setupApi.
     * Its live data feeds the card slider and the hero logic.
     */
    private LiveShowViewModel mLiveShowViewModel;
    /**
     * Built in setupApi with only the zone recommendation caller and parser.
     */
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    /**
     * Built in setupApi. It supplies repurchase recommendations for logged in users.
     */
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    /**
     * Made in onCreateView. gotoPromotion runs it with a product, so a promotion tap that comes
     * before onCreateView does nothing.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;

    // View for Mechanic Filter
    public MechanicBannerView mbvMechanicBannerView;
    /**
     * Horizontal list backed by mHeaderMechanicReviewAdapter. Its one-time impression lists every
     * item it holds.
     */
    public HListView mMechanicReview;
    /**
     * Container that updateMechanicBanner shows for a banner with a logo URL and
     * updateMerchanicsReviews shows when items are present.
     */
    public View mLinearMechanic;
    /**
     * Divider image between sections. Its click handler and its impression read
     * mMechanicDividerObj.
     */
    public SimpleDraweeView mMechanicDivider;
    /**
     * Row holding the mechanic items, given a background colour from the landing.
     */
    public View mLinearMechanicReview;
    /**
     * Adapter built in setupMechanicReviewView. mechanicReviewViewPingEnhancedEcommerceTag reads
     * its data for the impression.
     */
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    
    /**
     * Newer flash sale block, driven by the FlashSaleRevampViewModel observers set in initialData.
     * ScrollToFlashSale prefers it when it is visible.
     */
    private FlashSaleRevampView mFlashSaleRevampView;
    
    /**
     * Built in setupApi inside a try. It stays null if construction throws, and initialData then
     * skips the revamp.
     */
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private String mDeeplinkId;
    /**
     * Lazy list of the page. Its expected count keeps it asking for rows through onDataRequired
     * until terminalLazyLoad pins the count.
     */
    private LazySyncListView mListView;
    /**
     * Bottom cell given to the adapter. It holds the view-all-categories link.
     */
    private View mBottom;
    /**
     * Loading cell that the adapter shows while more rows are expected.
     */
    private View mFooter;
    /**
     * Back-to-top button. The list's lazy listener shows and hides it, and tapping it scrolls the
     * list to the top.
     */
    private HKTVTextView mBackToTop;
    /**
     * Empty cell given to the adapter.
     */
    private View mEmpty;

    // Hours SKU
    private View mHeaderHourSkuLayout;
    /**
     * Date text of the hourly SKU row, set from the hour SKU response.
     */
    private HKTVTextView mHeaderHourSkuDisplayTimeText;
    /**
     * Container that SupermarketHourSkuHelper fills with product cells.
     */
    private LinearLayout mHeaderHourSkuProductContainer;

    // Best Deals
    private StoreContentView mStoreContentView;
    /**
     * Read and written through the static store content helpers below.
     */
    private boolean mIsStoreContentShow = false;
    /**
     * Best deals image component kept by updateHeader for the entry image's click handler and
     * impression.
     */
    private ImageComponent mBestDealsBannerObj;
    /**
     * Mechanic divider component kept by updateHeader. While it is null, divider taps and the
     * divider impression do nothing.
     */
    private ImageComponent mMechanicDividerObj;

    /**
     * Section flags. Most are set to true by an update method when its section is hidden for lack
     * of data, and several are read or written through the static helpers below.
     */
    private boolean mIsMBSliderShow = false;        // Mall Silder
    private boolean mIsSliderAShow = false;         // Pink Box Personalized View *Section A*
    private boolean mIsSliderBShow = false;         // Pink Box Personalized View *Section B*
    private boolean mIsReviewshow = false;          // mReviewView
    private boolean mIsMerchanicViewShow = false;   // mbvMechanicBannerView
    private boolean mRecommendBrandShow = false;    // mLinearRecommendBrand
    private boolean mFamousBrandShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Set by viewPinkBox when section B or C is filled, so the scroll listener fills each section
     * once. They are cleared in onCreateView and when a new personalization response replaces the
     * boxes.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    // Set once each header section has been scrolled into view and its impression pinged.
    private boolean isAdvancePromotionScrolled = false;
    private boolean isAllPromotionScrolled = false;
    private boolean isBestDealsScrolled = false;
    private boolean isBlogContentScrolled = false;
    private boolean isCountDownScrolled = false;
    private boolean isFamousBrandScrolled = false;
    private boolean isHeaderMallSliderScrolled = false;
    private boolean isImpressionViewScrolled = false;
    private boolean isMechanicBannerScrolled = false;
    private boolean isMechanicDividerScrolled = false;
    private boolean isMechanicReviewScrolled = false;
    private boolean isO2OBannerScrolled = false;
    private boolean isPersonalBannerAdScrolled = false;
    private boolean isPremiumStoresScrolled = false;
    private boolean isProductImpressionViewScrolled = false;
    private boolean isRecommendBrandScrolled = false;
    private boolean isSectionBMallSliderScrolled = false;
    private boolean isStoreContentScrolled = false;
    private boolean isStoreOfTheDayScrolled = false;
    private boolean isStoreVouchersScrolled = false;
    private boolean isThankfulTopTenScrolled = false;

    /**
     * Recommended brand list. The first time it is on screen it gets a brand scroll listener that
     * pings each brand shown.
     */
    private HListView mHeaderRecommendedBrandListView;
    /**
     * Adapter whose data comes from the landing's recommendBrands.
     */
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    /**
     * Wrapper of the recommended brand row. It hides, and mRecommendBrandShow is set, when no
     * banners arrive.
     */
    private View mLinearRecommendBrand;

    /**
     * Popular brand list. The first time it is on screen it gets a brand scroll listener that
     * pings each brand shown.
     */
    private HListView mHeaderFamousBrandListView;
    /**
     * Adapter whose data comes from the landing's famousBrands.
     */
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    /**
     * Wrapper of the popular brand row. It hides, and mFamousBrandShow is set, when no images
     * arrive.
     */
    private View mLinearFamousBrand;

    /**
     * Zone recommendation carousel for logged in users. It hides when fewer products than the
     * configured minimum arrive.
     */
    public ZoneRecommendationsView mZoneRecommendationsView;
    /**
     * Created in onPostCreate and already used in onCreateView, so onPostCreate has to run first.
     * It sees every scroll call and state change, and tracks the lucky draw banner and the top
     * products view.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    /**
     * Repurchase carousel for logged in users. It hides on failure or when the data is null.
     */
    public ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;

    /**
     * View-all link in the bottom cell. It opens the product category menu.
     */
    private HKTVTextView mViewAllCategories;

    /**
     * Slider entries whose impression was already sent. The message banner and the advance
     * promotion box share this list and test it with contains, so each entry pings once.
     * onCreateView makes a new list.
     */
    private ArrayList<MallSliderAdapter.Data> mPingedSliderData;

    /**
     * Personal price row. It shows once it holds 4 products and loads further slices through
     * fetchNextPersonalPriceBatch as it scrolls.
     */
    private LandingPersonalPriceView pppView;

    // PlusFutureDeals
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    /**
     * All promotions strip, filled by updateHeader. The first time it is on screen it gets a
     * scroll listener that pings each promotion shown.
     */
    private AllPromotionView mAllPromotionView;
    /**
     * Best deals entry image. Its height becomes wrap content once the image loads, and it hides
     * if the load fails.
     */
    private SimpleDraweeView mHeaderPromotionEntryImage;

    // Advance Promotion Box
    private AdvancePromotionBox mAdvancePromotionBox;

    /**
     * Plus future deals block. The repository callback in initialData fills or hides it.
     */
    private PlusFutureDealsView mPlusFutureDealsView;

    // Top Categories
    private TopCategoriesView topCategoriesView;
    
    // News Banner
    private NewsBanner nbNews;

    // Categories
    private CategoriesView mCategoriesView;

    /**
     * Editor pick block. updateReviews shuffles the list before showing it.
     */
    private ReviewView mReviewView;
    /**
     * Top products block, filled with the first search caller's results after ads are merged in.
     */
    private TopHundredView mTopHundredView;

    /**
     * Last landing response, or null after a failure. updateLandingSlot reads its slot lists and
     * leaves those sections hidden when it is null.
     */
    private SupermarketLanding mSupermarketLanding;

    /**
     * Fetched only for logged in users. Its parser fills the recently viewed pink box.
     */
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    // Live data
    private LiveDataScrollHelper liveDataScrollHelper;
    /**
     * Fetched on each initial load. Its parser hands the result to setupLiveData.
     */
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    /**
     * Scrolling live data row in the header. It shows only when there are at least 5 text entries.
     */
    private LiveDataRecyclerView mRVLiveData;

    // Thankful Top Ten
    public ThankfulTopTenView thankfulTopTenView;
    
    // Listeners
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    /**
     * Built in setupAdvancePromotionBoxView. clickPromoHeaderBanner reuses it for result code 202.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    
    // Hour Sku
    private GetSupermarketHourSkuCaller mGetSupermarketHourSkuCaller;
    private GetSupermarketHourSkuParser mGetSupermarketHourSkuParser;

    // Getting the store of the day
    private GetEditorPickParser mEditorPickParser;
    /**
     * Built in setupApi. It is fetched only when the editor pick endpoint config is non-empty.
     */
    private GetEditorPickCaller mEditorPickCaller;

    // Getting the countdown time
    private GetCountdownTimerParser mGetCountdownTimerParser;
    /**
     * Countdown caller, fetched for the supermarket zone on each initial load.
     */
    private GetCountdownTimerCaller mGetCountdownTimerCaller;

    // Getting the thankful top ten products
    private SearchProductParser mSearchProductThankfulTop10Parser;
    /**
     * Separate caller for the thankful top ten, so onSuccess can route its response apart from the
     * top products search.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    // Parsers
    private SearchProductParser mSearchProductParser;
    /**
     * Top products search caller. updateHeader fetches through it only when the landing's query
     * changes.
     */
    private SearchProductCaller mSearchProductCaller;

    /**
     * Set in onWillShow to whether any receiver listens for APP_SHOW_ADD_ORDER. When it is true,
     * onCreateDelayed skips its own broadcast of the add order and sticky button events.
     */
    private boolean actionInOnWillShow = false;
    /**
     * Title and icon spaces of the zone tab, both shown in onCreateView. The zone layout listener
     * hides the icon space when setLight is true.
     */
    private View mHeaderZoneTab2018TitleSpace;
    private View mHeaderZoneTab2018IconSpace;
    /**
     * Kept as fields so the removal runnable in initialData can detach both observers after the
     * first data or the first error.
     */
    private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
    private Observer<String> flashSaleRevampErrorObserver;

    // Landing
    private GetSupermarketLandingCaller mGetSupermarketLandingCaller;
    /**
     * Parser for the landing response. restoreState reparses the saved response with parseAll.
     */
    private GetSupermarketLandingParser mGetSupermarketLandingParser;

    // Personal price products
    private int currentPPPIdx = 0;
    /**
     * Paging state for personal price products. currentPPPIdx is the next start index, this flag
     * is true while a slice is in flight, and allPPPDataLoaded is set once the index reaches the
     * repository size. The scroll callback checks the last two before asking for more.
     */
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    private GetSupermarketSkuPromotionParser mGetSupermarketSkuPromotionParser;
    /**
     * SKU promotion caller. requireLazyLoadData adds it to the pending list only before its first
     * page.
     */
    private GetSupermarketSkuPromotionCaller mGetSupermarketSkuPromotionCaller;

    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    /**
     * Store content caller, fetched with the get-supermarket-promo-slot tag. It is added to the
     * pending list on each initial load.
     */
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetSupermarketMixAndMatchPromotionParser mGetSupermarketMixAndMatchPromotionParser;
    /**
     * Mix-and-match caller. requireLazyLoadData always asks it first, until its paging ends.
     */
    private GetSupermarketMixAndMatchPromotionCaller mGetSupermarketMixAndMatchPromotionCaller;

    /**
     * Lazy-load cursors and end flags. A cursor of -1 means no page has been asked for yet, and
     * requireLazyLoadData pre-increments, so the first page asked is 0. initialData resets them,
     * storeState saves them and restoreState reads them back.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    // Liveshow
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    /**
     * Set by setVideoDeeplinkModel and used once by openLiveHubForDeeplink, which clears it after
     * passing it to the card slider.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;
    /**
     * Gate for the card slider layout check. It is true after onCreateView and after onWillShow
     * outside full screen, and false after onTopmost and onWillHide.
     */
    private boolean isShowVideoCardSlider = false;

    /**
     * Spacer returned to the base class through getLiveShowContentMenuBarModeReversedSpaceView.
     */
    private View mLiveShowContentMenuBarModeReversedSpaceView;

    // Lucky Draw
    private LuckyDrawBanner mHeaderLandingCampaignBanner;
    /**
     * Fetches the lucky draw banner for the supermarket zone when the landing campaign banner
     * config is on. A successful fetch triggers the banner's impressions.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // Enlarged Banner
    private boolean mEnlargeOnClick = false;

    // Fallback default landing.
    private boolean mFallbackLandingReady = false;
    
    // Pi landing
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    /**
     * Pi banner and product callers and parsers. initialData fetches both, and both sit in the
     * pending list during a load.
     */
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    /**
     * Last Pi banner response, or null after a failure. Its sliderb and topcat entries override
     * the landing's slots.
     */
    private PiLandingBannerResp mPiLandingBannerResp;
    /**
     * Set by updateLandingSlot when a topcat entry gives at least one category with a code. The
     * categories view receives it.
     */
    private boolean mPiHotCategory = false;
    /**
     * Set by updateLandingSlot when a sliderb entry supplies the slider B items.
     */
    private boolean mPiSliderB = false;
    /**
     * Set when the Pi banner request succeeds or fails. updateLandingSlot waits for it together
     * with mFallbackLandingReady.
     */
    private boolean mPiLandingReady = false;

    /**
     * Taken from the shared PersonalPriceRepository when the fragment is built, and read again in
     * initialData before the first slice, so the slices use the repository's current map.
     */
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = PersonalPriceRepository.getInstance()
            .getPersonalPriceProductMap();

    // Pink Box
    public List<PinkBoxView> mPinkBoxViewList;
    /**
     * Recently viewed pink box, filled when the recently viewed code list is non-empty.
     */
    public PinkBoxView mPinkBoxRecentlyViewed;
    /**
     * Personalization caller and parser. Each response rebuilds mPinkBoxViewList.
     */
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    
    int scrollCount = 0;
    int orginalArrSize = 0;

    /**
     * Either a fresh Bundle or the saved instance state, chosen in onViewCreated. Every caller is
     * built with it and every parser reads its last response from it, so the responses live here
     * and restoreState can reparse them.
     */
    private Bundle mBundle;
    /**
     * Top products query last fetched. updateHeader skips a refetch when the landing repeats it,
     * storeState saves it under E, and the more button reads it at tap time.
     */
    private String mTopHundredSearchQuery = "";
    /**
     * Click-through URL of the top ten component. It is the search query for both the ten products
     * and the more button.
     */
    private String mThankfulTopTenSearchQuery = "";
    /**
     * True when onViewCreated received saved state. onCreateDelayed then calls restoreState
     * instead of initialData.
     */
    private boolean mHasSavedState;

    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    /**
     * Callers the page still waits on. missingAllData removes one and reports whether the list is
     * now empty, and that answer decides whether a failure becomes the maintenance page.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    //</editor-fold>

    //<editor-fold desc="Info display strategy">
    boolean manuallyScrolled = false;

    /**
     * Set by setToFlashSale. ScrollToFlashSale does nothing until it is true.
     */
    boolean toFlashSale = false;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. The live show list observer and the
     * volume keys act on the hero show only while it is true.
     */
    private boolean isKeepToHeroShowAPI = false;
    /**
     * Set when the mini player close button is tapped while the hero had been minimized by
     * scrolling. After that, scrolling the hero off screen stops it without changing its display
     * mode.
     */
    private boolean wasMiniHeroShowClosedByUser = false;
    // Cleared when at least half of the hero show scrolls back on screen.
    private boolean isHeroShowClosed = false;

    /**
     * Opens the product page for a SKU id. Store voucher SKU taps reach it through
     * accessVoucherSkuClick.
     */
    private void gotoProduct(String s) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(s, getFragmentActivity());
    }

    /**
     * Opens the product page for a product object. Adapter rows, the personal price row,
     * mReviewView and the thankful top ten route their taps here.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    // After the header is laid out, scrolls the list so that the flash sale section sits in the middle of the screen.
    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        // Works only after setToFlashSale. The listener stays on the header and runs on every
        // later header layout until the user scrolls by touch, so a section that lays out late is
        // still scrolled to.
        if (toFlashSale) {
            if ((mFlashSaleView != null || mFlashSaleRevampView != null) &&
                    mHeader != null) {
                mHeader.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        // A touch scroll sets manuallyScrolled, and from then on this listener
                        // leaves the list where the user put it.
                        if (!manuallyScrolled) {
                            if (getResources() != null && getResources().getDisplayMetrics() != null) {
                                if (mFlashSaleView != null && getListView() != null) {
                                    // Half the screen height is the target line for the centre of
                                    // the flash sale section.
                                    int height = getResources().getDisplayMetrics().heightPixels / 2;

                                    int location[] = new int[2];
                                    // The revamp view wins when it is visible; otherwise the older
                                    // flash sale view is measured.
                                    if(mFlashSaleRevampView != null && mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                                        mFlashSaleRevampView.getLocationOnScreen(location);
                                        if (isOnTopMostFragment) {

                                            // Scrolls by the distance from the section's centre to
                                            // the middle of the screen, corrected by the list's
                                            // scrollY. On a 2000 px screen, with the view at y
                                            // 1500, height 400 and scrollY 0, this gives 1500 -
                                            // 1000 + 200 = 700 px.
                                            getListView().smoothScrollBy((location[1] - height + mFlashSaleRevampView.getHeight() / 2) - getListView().getScrollY(), 0);
                                        } else {
                                            // Without the topmost flag, the scrollY correction is
                                            // left out.
                                            getListView().smoothScrollBy(location[1] - height + mFlashSaleRevampView.getHeight() / 2, 0);
                                        }
                                    } else {
                                        mFlashSaleView.getLocationOnScreen(location);
                                        if (isOnTopMostFragment) {
                                            // Same centring sum for the older view: view top minus
                                            // half the screen, plus half the view's height, less
                                            // scrollY when topmost.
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
    // endregion

    private void excuteSearchQuery(String key, String value) {
        // Pushes a search result fragment with the category directory referrer onto the content
        // container, on the back stack and with slide animations. Nothing happens without an
        // activity. Product more taps in the adapter come here.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(value, key);
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Id of the first hero show schedule entry, or an empty string when the view model, its value
     * or the schedule is null or empty. The card slider updates and accessHeroShowId use it.
     */
    private String getHeroShowId() {
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(heroShowEpgDtos -> !heroShowEpgDtos.isEmpty())
                .flatMap(heroShowEpgDtos -> heroShowEpgDtos.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * True only when the selected live show and the first hero show entry share an id, meaning the
     * small player and the hero player show the same show. Any null step in either chain, or an
     * empty schedule, gives false. resumeHeroShow uses this to decide whether to close the live
     * show view.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if (mLiveShowViewModel == null) return false;

        if (mLiveShowViewModel.getSelectedLiveShowData() == null) return false;

        if (mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;

        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;

        if (mHeroShowViewModel == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData() == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) return false;

        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Loads the next slice of up to 50 personal price products. With 120 products and index 0 it
     * asks for 0 to 50; success or failure moves the index to the slice end, so later calls ask
     * for 50 to 100 and 100 to 120, and the call after that sets allPPPDataLoaded. params goes to
     * appendProducts: initialData passes true, every later call false.
     */
    private void fetchNextPersonalPriceBatch(boolean params) {
        int totalProductSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();
        if (currentPPPIdx >= totalProductSize) {
            allPPPDataLoaded = true;
            return;
        }

        // Cleared in both callbacks. The scroll callback checks it so a second slice is not
        // requested while one is in flight.
        isPPPLoading = true;
        // The slice end is capped at the total; with 120 products and index 100 it is min(150,
        // 120) = 120.
        int endIdx = Math.min(currentPPPIdx + 50, totalProductSize);
        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
    public void onSuccess(PersonalPriceVO response) {
                                // The index moves before any check, so an empty or rejected slice
                                // is skipped rather than retried.
                                setCurrentPPPIdx(SupermarketLandingFragment.this, endIdx);
                                setPPPLoading(SupermarketLandingFragment.this, false);

                                LandingPersonalPriceView view = getPersonalPriceView(SupermarketLandingFragment.this);
                                // Without the personal price view, no further slices are
                                // requested.
                                if (view == null) return;
                                // An empty slice asks straight away for the next one. The chain
                                // ends when the index reaches the total, because the next call
                                // then only sets allPPPDataLoaded.
                                if (response == null ||
                                        response.getDisplayList() == null ||
                                        response.getDisplayList().isEmpty()) {
                                    invokeFetchNextPersonalPriceBatch(SupermarketLandingFragment.this, false);
                                    return;
                                }

                                List<PersonalPriceProduct> loadDisplayList = response.getDisplayList();
                                if (loadDisplayList != null && !loadDisplayList.isEmpty()) {
                                    view.appendProducts(params, response);
                                    // The row shows once it holds at least 4 products. With fewer,
                                    // the next slice is requested; if the data runs out first, the
                                    // row's visibility is left as it was.
                                    if (view.getDisplayListSize() >= 4) {
                                        view.setVisibility(View.VISIBLE);
                                    } else {
                                        invokeFetchNextPersonalPriceBatch(SupermarketLandingFragment.this, false);
                                    }
                                }
                            }

                    @Override
    public void onFailure(Exception exception) {
                                // A failed slice is skipped in the same way and the next one is
                                // requested.
                                setCurrentPPPIdx(SupermarketLandingFragment.this, endIdx);
                                setPPPLoading(SupermarketLandingFragment.this, false);
                                invokeFetchNextPersonalPriceBatch(SupermarketLandingFragment.this, false);
                            }
                }, mPPPMap, currentPPPIdx, endIdx);
    }

    /**
     * Opens search results for a promotion code; mix-and-match taps in the adapter come here.
     * Nothing happens without an activity.
     */
    private void excuteSearchPromotion(String promotionCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(promotionCode);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Runs the promotion handler with the product as argument. The handler is created in
     * onCreateView, so a call before that does nothing.
     */
    private void gotoPromotion(OCCProduct parameter) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(parameter).run();
        }
    }

    /**
     * Static read and write helpers for section flags, each taking the fragment as its first
     * argument.
     */
    static boolean isAllPPPDataLoaded(SupermarketLandingFragment fragment) {
        return fragment.allPPPDataLoaded;
    }

    static boolean isMerchanicViewShow(SupermarketLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static boolean isSliderAShow(SupermarketLandingFragment fragment) {
        return fragment.mIsSliderAShow;
    }

    static boolean isSliderBShow(SupermarketLandingFragment fragment) {
        return fragment.mIsSliderBShow;
    }

    static boolean isStoreContentShow(SupermarketLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static boolean isStoreOfTheDayShow(SupermarketLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static boolean isReviewShow(SupermarketLandingFragment fragment) {
        return fragment.mIsReviewshow;
    }

    static void setSliderAShow(SupermarketLandingFragment fragment, boolean isSliderAShow) {
        fragment.mIsSliderAShow = isSliderAShow;
    }

    static void setSliderBShow(SupermarketLandingFragment fragment, boolean isSliderBShow) {
        fragment.mIsSliderBShow = isSliderBShow;
    }

    static void setMechanicBannerShow(SupermarketLandingFragment fragment, boolean isMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = isMechanicBannerShow;
    }

    static void setMerchanicViewShow(SupermarketLandingFragment fragment, boolean isMechanicViewShow) {
        fragment.mIsMerchanicViewShow = isMechanicViewShow;
    }

    static void setReviewShow(SupermarketLandingFragment fragment, boolean isReviewShow) {
        fragment.mIsReviewshow = isReviewShow;
    }

    static void setStoreContentShow(SupermarketLandingFragment fragment, boolean isStoreContentShow) {
        fragment.mIsStoreContentShow = isStoreContentShow;
    }

    /**
     * Starts every request of a fresh load; the maintenance page retry runs it again through
     * reloadLanding. Live observers from a previous run are removed first, so a rerun does not
     * stack a second set of observers on the same live data.
     */
    private void initialData() {
        removeLiveObservers();
        // The lucky draw banner is fetched only when its host config flag is on.
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER) {
            mLandingCampaignBannerHelper.fetch("supermarket");
        }

        // Both lazy cursors go back to their start, so paging restarts at page 0.
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // The pending list is rebuilt from scratch. The landing, both Pi callers and store content
        // must all report before a failure counts as total.
        mPendingCallers.clear();
        // Both ready flags are cleared, so updateLandingSlot waits for two fresh responses before
        // it fills any slot.
        mFallbackLandingReady = false;
        mPiLandingReady = false;
        registerPendingCaller(mGetSupermarketLandingCaller);
        registerPendingCaller(mPiGetLandingBannerCaller);
        registerPendingCaller(mPiGetLandingProductCaller);

        registerPendingCaller(mGetLandingStoreContentCaller);
        // Landing, hour SKU and countdown requests. Their responses come back through onSuccess
        // and their parsers.
        mGetSupermarketLandingCaller.fetch();
        mGetSupermarketHourSkuCaller.fetch();
        mGetCountdownTimerCaller.fetch("supermarket");
        // Both Pi requests send the org id from OCCSystemConfig together with the supermarket
        // zone.
        mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "supermarket");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "supermarket");
        // Card slider callbacks kept in a field. A tap switches the live show view model to the
        // tapped show in full screen, and stream start and stop send paired GTMUtils events whose
        // names differ for VOD and live shows.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {

            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto previewLiveShowItem, int position) {

                if (lscsView != null) {
                    // Most tap handlers on this page first ask the click event detector; a false
                    // answer drops the tap.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // The overlay menu is closed, the tapped show is recorded on the content
                    // container and the current live show view is removed before the view model
                    // changes show.
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(previewLiveShowItem);

                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                    if (mLiveShowViewModel != null) {
                        // The selection uses the full screen trigger, and the GA full screen and
                        // click pings follow only when a context exists.
                        mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(previewLiveShowItem.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, Boolean.FALSE));
                        if (getContext() != null) {
                            lscsView.pingGAFullScreen(getContext());
                            lscsView.pingEELiveClick(previewLiveShowItem, position);
                        }
                    }
                    lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }


            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto previewLiveShowItem, int position) {
                // Pings only when the show has an app type, since the event name depends on that
                // type.
                if (lscsView != null && previewLiveShowItem != null && previewLiveShowItem.getLiveShowEpgModelDto() != null && previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String pageName = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                            .setCategoryId(pageName)
                            .setLabelId(lscsView.getGaLabelId(previewLiveShowItem))
                            .ping(getContext());
                    // A viewing interval timer runs from this start callback until the matching
                    // stop callback.
                    lscsView.startViewingIntervalTimer(previewLiveShowItem);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto previewLiveShowItem, int position) {
                if (lscsView != null && previewLiveShowItem != null && previewLiveShowItem.getLiveShowEpgModelDto() != null && previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String pageName = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                            .setCategoryId(pageName)
                            .setLabelId(lscsView.getGaLabelId(previewLiveShowItem))
                            .ping(getContext());
                    lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView singleton) {
                // The shared player view is handed to the slider for its previews.
                if (lscsView != null) {
                    lscsView.setPreviewingPlayerView(singleton);
                }
            }
        };

        // These requests send the mall user id from the token package, so they run only for a
        // logged in user with a token instance.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            // Recently viewed codes, page 0 with 50 per page.
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            // Personalization products for the current zone; the response rebuilds the pink boxes.
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());

            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "supermarket", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onSuccess(List<ZoneRecommSkuData> data) {
                    // Fewer products than RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT hide the row,
                    // and a null list is treated the same way.
                    if (data == null || data.size() < HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        mZoneRecommendationsView.setVisibility(View.GONE);
                    } else {
                        mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_supermarket));
                        mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        mZoneRecommendationsView.setProducts(data);
                        mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    mZoneRecommendationsView.setVisibility(View.GONE);
                }

            });

            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "supermarket", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onSuccess(RepurchaseRecommendationsVo data) {
                    // A null result hides the row. Otherwise the zone name comes from the
                    // repository for the current language code.
                    if(data==null){
                        mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                        return;
                    }
                    mZoneRepurchaseRecommendationsView.setZoneName(mRepurchaseRecommendationsRepository.getZoneName(LanguageCodeUtils.getOCCLangCode(),data));
                    mZoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                    mZoneRepurchaseRecommendationsView.setProducts(data.getRepurchaseRecommendations());
                    mZoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "SupermarketLandingFragment"), e.getMessage());
                    mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }
            });
        }

        // Future deals load for every user. A failure hides the block and logs the message.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onSuccess(FutureDealsVo data) {
                if (data == null) {
                    mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    mPlusFutureDealsView.setProducts(data);
                    mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }
        });

        // On success the view also receives the repository, and ScrollToFlashSale runs; it only
        // scrolls if setToFlashSale was called.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo data) {
                if (data == null) {
                    mFlashSaleView.setVisibility(View.GONE);
                } else {
                    mFlashSaleView.setScreenName(getNewGaScreenName());
                    mFlashSaleView.setProducts(data);
                    mFlashSaleView.setRepo(mFlashSaleRepository);
                    mFlashSaleView.setVisibility(View.VISIBLE);
                    ScrollToFlashSale(false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }
        });

        // The revamp runs only when the helper allows it for this zone and a context exists.
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

            // Detaches both observers. It runs after the first non-null data or the first
            // non-empty error, so each load is handled once.
            Runnable removeFlashSaleRevampObserverRunnable = () -> {
                if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getFlashSaleData() != null && flashSaleRevampDataObserver != null) {
                    mFlashSaleRevampViewModel.getFlashSaleData().removeObserver(flashSaleRevampDataObserver);
                }
                if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getError() != null && flashSaleRevampErrorObserver != null) {
                    mFlashSaleRevampViewModel.getError().removeObserver(flashSaleRevampErrorObserver);
                }
            };

            flashSaleRevampDataObserver = (data) -> {
                if (mFlashSaleRevampView == null || data == null) {
                    return;
                }

                // Data without content, or content that cannot show a flash sale, hides the revamp
                // view.
                if (data.getData() == null || !data.getData().canShowFlashSale()) {
                    mFlashSaleRevampView.setVisibility(View.GONE);
                } else {
                    mFlashSaleRevampView.setFlashSaleRevampData(data);
                    mFlashSaleRevampView.setFragment(this);
                    mFlashSaleRevampView.setVisibility(View.VISIBLE);
                    ScrollToFlashSale(false);
                }
                removeFlashSaleRevampObserverRunnable.run();
            };

            // Null or empty error strings are ignored, and the observers stay attached.
            flashSaleRevampErrorObserver = (errMsg) -> {
                if (!StringUtils.isNullOrEmpty(errMsg)) {
                    if (mFlashSaleRevampView != null) {
                        mFlashSaleRevampView.setVisibility(View.GONE);
                    }
                    removeFlashSaleRevampObserverRunnable.run();
                }
            };

            // observe needs a LifecycleOwner, so the context must be one, or the cast throws
            // ClassCastException.
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }

        // Share taps open a share fragment for the KOC article in the overlay container, sliding
        // in from the bottom.
        final KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String articleId, String streamInfoId) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(articleId, streamInfoId);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment,
                        true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // KOC recommendations load for the supermarket zone. A null list hides the carousel, and a
        // refresh request from the repository goes to updateData.
        kocRecommendationsRepository.getKOCRecommendations("supermarket", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader header) {
                if (data == null) {
                    kocRecommendationsView.setVisibility(View.GONE);
                } else {
                    kocRecommendationsView.setScreenName(getNewGaScreenName());
                    kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    kocRecommendationsView.setData(data, header);
                    kocRecommendationsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefreshProductList() {
                kocRecommendationsView.updateData();
            }

            @Override
            public void onFailure(Exception e) {
                kocRecommendationsView.setVisibility(View.GONE);
            }
        });

        // The live show observers and the EPG fetch below all need the live show view model.
        if (mLiveShowViewModel != null) {
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Determine if we should handle this event:
                    // - Must be zone of the fragment
                    // - Must be topmost
                    // - Must have a valid LiveCardSlider view
                    // - Must have valid data

                    // Step 1: Check Zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (!isOnTopmost()) {
                        return;
                    }
                    if (lscsView == null) {
                        return;
                    }
                    // Nothing happens until the card slider list has loaded.
                    if (mLiveShowViewModel.getLiveShowCardSliderList() == null || mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    List<LiveShow> liveShows = mLiveShowViewModel.getLiveShowCardSliderList().getValue();

                    // A selected show is removed from the card slider when its id is in the list.
                    // A null selection rebuilds the list around the hero show id and resumes the
                    // players.
                    if (selectedLiveShowData != null) {
                        // Remove the selected live show from the card slider if it is in its list
                        boolean shouldUpdateViewpager = false;
                        if (!liveShows.isEmpty() && selectedLiveShowData.liveShow != null) {
                            shouldUpdateViewpager = liveShows.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch((liveShow) -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                        }
                        if (shouldUpdateViewpager) {
                            lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        lscsView.updateLiveShowList(getHeroShowId(), "");
                        lscsView.resumePlayers();
                    }
                }
            });

            // The first non-null list sets up the players with the hero schedule and marks the
            // show now playing; then this observer removes itself, so it runs once per load.
            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (lscsView == null) {
                        return;
                    }
                    if (liveShows != null) {
                        List<HeroShowEpgDto> heroShowEpg = null;

                        if (mHeroShowViewModel != null && mHeroShowViewModel.getHeroShowLiveData() != null) {
                            HeroShowDto dto = mHeroShowViewModel.getHeroShowLiveData().getValue();

                            if (dto != null) {
                                heroShowEpg = dto.getHeroShowEPG();
                            }
                        }

                        //update the list to video slider
                        lscsView.setupPlayer(liveShows, heroShowEpg);

                        // Stays empty unless a live show view has a selected show.
                        String currentPlayingShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentPlayingShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        lscsView.setVideoCardSliderVisibility();

                        lscsView.updateLiveShowList(getHeroShowId(), currentPlayingShowId);

                        mLiveShowViewModel.getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });

            // After a list API error, the players are set up from whatever list is held, without a
            // hero schedule, and the observer removes itself. A null list keeps it attached.
            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowListApiError) {
                    if (lscsView == null) {
                        return;
                    }
                    //Display UI with the current card slider list
                    List<LiveShow> liveShows = new ArrayList<>();
                    if (mLiveShowViewModel.getLiveShowCardSliderList() == null) {
                        return;
                    }
                    if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    liveShows.addAll(mLiveShowViewModel.getLiveShowCardSliderList().getValue());
                    lscsView.setupPlayer(liveShows, null);

                    lscsView.setVideoCardSliderVisibility();
                    mLiveShowViewModel.getGetLiveShowListApiError().removeObserver(this);
                }
            });

            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean checkDeeplink) {
                    // Shows a closable message once the view model reports that the deeplinked
                    // show cannot be matched, then detaches.
                    if (Boolean.TRUE.equals(mLiveShowViewModel.cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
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
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowDto) {
                    // Replays a tap, a stream start and a stream stop for the deeplinked show
                    // through clickAction, so the same full screen switch and pings happen as for
                    // a real tap; then it detaches.
                    if (mLiveShowViewModel != null && mLiveShowViewModel.deeplinkLiveShow.getValue() != null && mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue() != null && clickAction != null) {
                        clickAction.onEpgLiveShowClick(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                        clickAction.onEpgLiveShowIsStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                        clickAction.onEpgLiveShowStopStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                        mLiveShowViewModel.deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // Starts the EPG list request whose results feed the observers above.
            mLiveShowViewModel.fetchLiveShoEpgList("supermarket");
        }

        // Hero wiring needs both view models and the hero view.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null && isHeroShowViewNotNull()) {
            LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            // Hiding the hero view stops the hero and view count timers.
            heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (heroShowView == null) {
                        return;
                    }
                    stopHeroShowTimer();
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto dto) {
                    // Check zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    // Hero data is acted on only after the live show response has arrived.
                    if (mLiveShowViewModel != null && mLiveShowViewModel.isLiveShowResponseReceived()) {
                        if (!isHeroShowViewNotNull()) {
                            return;
                        }

                        List<LiveShow> streamingLiveShowList = mLiveShowViewModel.getStreamingLiveShowList();
                        String currentPlayingShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentPlayingShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        // The hero shows when LiveShowUtils allows it and no live show is
                        // streaming. Otherwise, once the hero response is in, the timer stops, the
                        // hero hides and the slider is updated with an empty hero id.
                        if (mLiveShowUtils.IsShouldShowHeroShow(dto) && (streamingLiveShowList == null || streamingLiveShowList.isEmpty())) {
                            heroShowView.setHeroData(dto);

                            // With a live show view present, the hero resumes only on the topmost
                            // landing in this zone; with none, it is simply shown.
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                                    if (isHeroShowViewNotNull()) {
                                        resumeHeroShow(false);
                                    }
                                }
                            } else {
                                heroShowView.show();
                            }

                            // The card slider is told the hero id together with the id of the show
                            // now playing.
                            if (dto != null && !dto.getHeroShowEPG().isEmpty()) {
                                String heroShow = dto.getHeroShowEPG().get(0).getShowId();
                                lscsView.updateLiveShowList(heroShow, currentPlayingShowId);
                            }
                        } else if (mHeroShowViewModel.isHeroShowResponseReceived()) {
                            stopHeroShowTimer();
                            heroShowView.hide();
                            lscsView.updateLiveShowList("", currentPlayingShowId);
                        }
                    }
                }
            });

            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String data) {
                    // Pin messages, SKU lists and view counts are passed on to the hero view
                    // whenever it exists.
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }
                    heroShowView.setPinMessage(data);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }
                    heroShowView.setHeroShowSku(heroShowSkuItems);
                }
            });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> data) {
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }
                    // View counts update only while this fragment is topmost.
                    if (isOnTopmost()) {
                        heroShowView.setHeroViewCount(data);
                    }
                }
            });
            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }

                    // Ignored while the hero timer is stopped.
                    if (!isKeepToHeroShowAPI()) {
                        return;
                    }
                    String currentPlayingShowId = "";
                    // A first live show with a non-empty streaming URL hides the hero. Otherwise,
                    // once the hero response is in, a first hero entry with a streaming URL is
                    // shown and replayed, and no entries or an empty URL hide it.
                    if (liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()) {
                        stopHeroShowTimer();
                        heroShowView.hide();
                    } else {
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentPlayingShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if (mHeroShowViewModel != null && mHeroShowViewModel.isHeroShowResponseReceived()) {
                            HeroShowDto heroLs = mHeroShowViewModel.getHeroShowLiveData().getValue();
                            if (heroLs == null || heroLs.getHeroShowEPG() == null || heroLs.getHeroShowEPG().isEmpty() || heroLs.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                stopHeroShowTimer();
                                heroShowView.hide();
                                lscsView.updateLiveShowList("", currentPlayingShowId);
                            } else {
                                heroShowView.show();
                                replayHeroShow();
                                if (!heroLs.getHeroShowEPG().isEmpty()) {
                                    String heroShow = heroLs.getHeroShowEPG().get(0).getShowId();
                                    lscsView.updateLiveShowList(heroShow, currentPlayingShowId);
                                }
                            }
                        } else {
                            lscsView.updateLiveShowList("", currentPlayingShowId);
                        }
                    }
                }
            });

            // Card slider view counts are applied only while this zone is current.
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> data) {
                    // Check zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (lscsView != null) {
                        lscsView.updatePlayerAdapterViewCount(data);
                    }
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String data) {
                    // Check zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (lscsView != null) {
                        lscsView.updateTotalViewCount(data);
                    }
                }
            });

            // Starts the hero timer unless the live show view is in full screen; in that case the
            // hero is stopped and hidden instead.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    heroShowView.hide();
                }

            } else {
                startHeroShowTimer(true);
            }

        }

        // Editor picks are fetched only when their endpoint config string is set, with offset 0
        // and limit 10.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("supermarket", "", "", 0, 10);
        }

        // Store content uses the same promo slot tag that the parser receives through
        // setBundleTags in setupApi.
        mGetLandingStoreContentCaller.fetch("supermarket", "get-supermarket-promo-slot");

        // Live data is requested on each load; setupLiveData decides whether the row shows.
        liveDataCaller.fetch();

        // The cursors were reset above, so this always starts the first lazy page, which is
        // mix-and-match page 0.
        if (!mLazyLoadSkuEnded && mLazyLoadSkuCurrentIndex < 0) {
            requireLazyLoadData();
        }
        // The map is read again so this load uses the repository's current contents, and the first
        // slice is requested with true.
        mPPPMap = PersonalPriceRepository.getInstance().getPersonalPriceProductMap();
        fetchNextPersonalPriceBatch(true);
    }

    private void initialLazyLoad() {
        // Expected counts at the int maximum keep the list asking for rows until terminalLazyLoad
        // pins them to the loaded count.
        mListView.setExpectedCount(Integer.MAX_VALUE);
        mAdapter.setExpectedCount(Integer.MAX_VALUE);
    }

    /**
     * Inserts each ad product at its position in the result list, or appends it when the position
     * is past the end. Null ads, negative positions and ads without a mabs ref id are skipped. The
     * list passed in is changed and returned. Ads go in list order, so a later position counts ads
     * already inserted: [a, b] with ads at 1 and 5 becomes [a, x, b, y].
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> original, List<AdvertisingProduct> adProducts) {
        if(adProducts.size() > 0){
            for (AdvertisingProduct adProduct : adProducts) {
                if(adProduct!=null && adProduct.getPosition()>=0){
                    OCCProduct product = adProduct.getOccProductWithAds();
                    if(!StringUtils.isNullOrEmpty(adProduct.getMabsRefId())){
                        // Both mabs fields of the product take the ad's ref id before the product
                        // is inserted.
                        product.setMabsid(adProduct.getMabsRefId());
                        product.setMabsRefId(adProduct.getMabsRefId());
                        if(adProduct.getPosition()<original.size()){
                            original.add(adProduct.getPosition(), product);
                        }else{
                            original.add(product);
                        }
                    }
                }
            }
        }
        return original;
    }

    /* True once the hero show view has been constructed */
    private boolean isHeroShowViewNotNull() {
        return heroShowView != null;
    }

    /* True when the live show view is in one of its reduced layout modes */
    private boolean isLiveShowViewSmallScreenNow() {
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR) {
                return true;
            }
        }
        return false;
    }

    /* Checks whether the first video of the card slider is visible */
    private boolean isVideoCardSliderVisible() {
        if (lscsView != null) {
            return ScreenUtils.isRecyclerViewItemVisible(lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
        return false;
    }

    /* Checks whether the view is visible within the list view's bounds */
    private boolean isViewOnWindow(View v) {
        if (v == null) {
            return false;
        }
        // getLocalVisibleRect returns false when no part of the view is visible on screen, and
        // that answer is what this method returns.
        Rect visibleRect = new Rect();
        mListView.getHitRect(visibleRect);
        return v.getLocalVisibleRect(visibleRect);
    }

    /* Removes the finished caller and reports whether no caller is still pending */
    private boolean missingAllData(HKTVCaller caller) {
        // A null caller only checks for emptiness, as the Pi banner success path does.
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    private void openLiveHubForDeeplink() {
        // Hands a pending deeplink to the card slider once and clears it. Without the slider the
        // model is kept, and onCreateDelayed and onTopmost try again.
        if (mVideoDeeplinkModel != null) {
            if (lscsView != null) {
                lscsView.setZoneNameForDeeplink("supermarket", mVideoDeeplinkModel);
                mVideoDeeplinkModel = null;
            }
        }
    }

    private void refreshLiveShowCardSlider() {
        // The slider refreshes its streaming list and is told whether it is currently on screen.
        if (lscsView != null) {
            boolean viewOnWindow = isViewOnWindow(lscsView);
            lscsView.refreshStreamingLiveShowList(true, false, viewOnWindow);
        }
    }

    private void registerHKTVMallListener() {
        // Subscribes to the card slider, hero show, volume key and mini player events that
        // onHKTVMallEvent handles. onDestroyView unsubscribes.
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED});
    }

    private void registerPendingCaller(HKTVCaller caller) {
        // Null callers are ignored, so a caller that was never built cannot hold up the all-failed
        // check.
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /* The hero show player is only replayed while the user is in this zone */
    private void replayHeroShow() {
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }

        if (isHeroShowViewNotNull() && mHeroShowViewModel != null) {
            // Restarts only when a streaming URL is known and the player is idle, so a hero that
            // is already playing is not restarted.
            if (mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !heroShowView.isPlayerPlaying()) {
                heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        }
    }

    /**
     * Rebuilds the page from saved state. The cursors and the top query come back first; then each
     * parser reparses its saved responses with parseAll, which drives the same callbacks as live
     * data. A parser that finds nothing triggers a refetch: the landing, page 0 of either lazy
     * list, or the top products when a query was saved.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopHundredSearchQuery = mBundle.getString("E", "");

        boolean landingParserParsedState = mGetSupermarketLandingParser.parseAll(mBundle);
        boolean mixAndMatchParserParsedState = mGetSupermarketMixAndMatchPromotionParser.parseAll(mBundle);
        boolean skuParserParsedState = mGetSupermarketSkuPromotionParser.parseAll(mBundle);
        boolean topHundredParserParsedState = mSearchProductParser.parseAll(mBundle);

        if (!landingParserParsedState) {
            mGetSupermarketLandingCaller.fetch();
        }

        if (!mixAndMatchParserParsedState) {
            // With no saved mix-and-match page, that paging restarts at 0 and its end flag is
            // cleared.
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetSupermarketMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        if (!skuParserParsedState) {
            // With no saved SKU page, SKU paging also restarts at 0.
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetSupermarketSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        if (!topHundredParserParsedState) {
            // An empty saved query means the top products search never ran, so nothing is fetched.
            if (!mTopHundredSearchQuery.equals("")) {
                mSearchProductCaller.fetch(mTopHundredSearchQuery, 0, 3);
            }
        }
    }

    /* Resumes the last playing hero show */
    private void resumeHeroShow(boolean needStopLiveShowView) {
        // Shows the hero; if its player is idle, clears its closed state, replays it and resumes
        // auto scroll. Then it closes the live show view when that view plays the same show or the
        // caller asks for it.
        if (heroShowView != null) {
            heroShowView.show();
            /* Replay when the hero show player is not playing */
            if (!heroShowView.isPlayerPlaying()) {
                heroShowView.setClosedView(false);
                replayHeroShow();
                heroShowView.startAutoScroll();
            }

            /* Close the live show view if required */
            if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || needStopLiveShowView) {
                ILiveShowView liveShowViewToBeClosed = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                if (liveShowViewToBeClosed != null) {
                    liveShowViewToBeClosed.closeView();
                }
            }
        }
    }

    //<editor-fold desc="UI Components">

    private void setContentMenu() {
        // Installs a zone layout listener on the content menu bar and, on the UI thread, sets the
        // bar's mode and its default back, home, category, store, search and chat handlers. It
        // runs when the view is created and each time the fragment becomes topmost.
        if (getActivity() == null) {
            return;
        }
        ContentMenuBar.OnZoneLayoutChangedListener ml = new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean setLight) {
                // setLight shows only the title space; otherwise both the title space and the icon
                // space show.
                if (getZoneLayoutContainer(SupermarketLandingFragment.this) != null) {
                    if (setLight) {
                        getZoneLayoutMainView(SupermarketLandingFragment.this).setVisibility(View.VISIBLE);
                        getZoneLayoutSecondaryView(SupermarketLandingFragment.this).setVisibility(View.GONE);
                    } else {
                        getZoneLayoutMainView(SupermarketLandingFragment.this).setVisibility(View.VISIBLE);
                        getZoneLayoutSecondaryView(SupermarketLandingFragment.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(ml);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101,
                        201,
                        SupermarketLandingFragment.this.getSaveAreaTop());

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));

            }

        });
    }

    private void setUpBlogContent(BlogContent blogContent) {
        // Shows the blog block with the supermarket theme, or hides it when the landing has none.
        if (blogContent != null) {
            bcvBlogContent.setData(blogContent, BlogContentView.BlogContentTheme.Supermarket);
            bcvBlogContent.setVisibility(View.VISIBLE);
        } else {
            bcvBlogContent.setVisibility(View.GONE);
        }
    }
    private void setupAdvancePromotionBoxView(Context ctx, int advancePromotionBoxPosition)
    {
        // Sets up the advance promotion box slider at an 8000 ms interval and one listener for its
        // add to cart pings, enlarge requests, slider taps and once-only slider impressions. The
        // listener also goes to the list adapter, and to the box together with a marketing label
        // callback. It needs a context and the box.
        if (ctx == null || mAdvancePromotionBox == null) return;
        // Slider setup
        mAdvancePromotionBox.setupSlider(advancePromotionBoxPosition, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int qty)
            {
                // The GTMUtils add event blanks the brand and the name and tags
                // recently_viewed_local. The KafkaUtils ping uses a list name joined from the
                // screen name and advanced_promotion_box.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, qty)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), product, qty,
                        "recently_viewed_local", 1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int position, int qty, ArrayList<String> imageUrls)
            {
                // Opens the enlarge screen with result code 202, which clickPromoHeaderBanner maps
                // back to this box.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageUrls);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, qty);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data slider, int position)
            {
                Activity activity = getActivity();
                // Slider taps without an activity, data or URL are dropped. Otherwise the link
                // opens, with external browsers allowed, and two tap events are sent.
                if (activity == null || slider == null) return;
                String clickUrl = slider.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickUrl)) return;
                DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(slider.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickUrl, "NA"),
                                StringUtils.isNullOrEmpty(slider.mMabsRefId) ? "mabs_false" : "mabs_" + slider.mMabsRefId)
                        .ping(getActivity());


                // The box's own helper sends the promotion tap event with position, name, mabs ref
                // id and URL.
                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, slider.name, slider.mMabsRefId, clickUrl);
            }

            @Override
            public void onSliderItemSelected(View v, MallSliderAdapter.Data slider, int position)
            {
                // Each visible slider item sends its impression only once
                if (isOnTopmost() && SupermarketLandingFragment.isSliderViewShown(SupermarketLandingFragment.this, v) && slider != null &&
                        !StringUtils.isNullOrEmpty(slider.clickThroughUrl) && !SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).contains(slider))
                {
                    SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).add(slider);

                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                            getContext(), getNewGaScreenName(), slider, position);
                }
            }

        };
        // The adapter gets the same listener, so box events raised from the list rows land here
        // too.
        mAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        // Marketing Label
        mAdvancePromotionBox.setListeners(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback()
        {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail promoDetail)
            {
                // Marketing label taps open the label's link and send a GTMUtils event with the
                // category, product id and label code, each with a fallback string.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (promoDetail != null && !TextUtils.isEmpty(promoDetail.getClickThroughUrl()))
                {
                    if (getActivity() == null) return;
                    String pclValue = promoDetail.getClickThroughUrl();
                    DeeplinkParser parser = DeeplinkParser.Parse(pclValue);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });



    }

    /**
     * Builds every caller with mBundle and this fragment as callback, the repositories with their
     * own callers and parsers, the view models, and every parser with the callback that feeds the
     * page. restoreState and initialData use all of these, so onCreateDelayed runs this first.
     */
    private void setupApi() {
        // API Caller
        mGetSupermarketLandingCaller = new GetSupermarketLandingCaller(mBundle);
        mGetSupermarketLandingCaller.setCallerCallback(this);
        mGetSupermarketHourSkuCaller = new GetSupermarketHourSkuCaller(mBundle);
        mGetSupermarketHourSkuCaller.setCallerCallback(this);
        mGetSupermarketMixAndMatchPromotionCaller = new GetSupermarketMixAndMatchPromotionCaller(mBundle);
        mGetSupermarketMixAndMatchPromotionCaller.setCallerCallback(this);
        mGetSupermarketSkuPromotionCaller = new GetSupermarketSkuPromotionCaller(mBundle);
        mGetSupermarketSkuPromotionCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        // A second search caller keeps thankful top ten results apart from top products results,
        // since onSuccess routes by caller identity.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
        mPiGetLandingBannerCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);
        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);
        // Only the zone recommendation caller and parser are supplied; the other four slots are
        // null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser()
        );
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());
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
        // A failure while building the revamp view model is logged and leaves the field null, and
        // initialData then skips the revamp.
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
                new PostKOCAffiliateRebateParser());

        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        // The hero view model needs the application, so a null activity aborts with
        // IllegalStateException. The context must also be a ViewModelStoreOwner for the cast.
        if (getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(),
                        mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser()
                )).get(HeroShowViewModel.class);
        // Both view models are reset after retrieval, since ViewModelProvider on the same owner
        // can return an instance that kept earlier state.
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

        // API Parser
        mGetSupermarketLandingParser = new GetSupermarketLandingParser();
        mGetSupermarketLandingParser.setCallback(new GetSupermarketLandingParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // Failure still marks the landing ready, with no data, so the slots can fill from
                // the Pi response alone.
                e.printStackTrace();

                setProgressBar(false);

                SupermarketLandingFragment.setFallbackLandingReady(SupermarketLandingFragment.this, true);

                SupermarketLandingFragment.setSupermarketLanding(SupermarketLandingFragment.this, null);
                // The maintenance page shows for a maintenance error or when no other caller is
                // pending; otherwise the slots update with whatever exists.
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getSupermarketLandingCaller(SupermarketLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || doNeedShowError ) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                } else {
                    SupermarketLandingFragment.finishLoadingSection(SupermarketLandingFragment.this);
                }
            }

            @Override
            public void onSuccess(final SupermarketLanding result) {
                setProgressBar(false);

                // Success sets the ready flag and the landing before updateHeader, whose
                // updateLandingSlot call needs both.
                SupermarketLandingFragment.setFallbackLandingReady(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.setSupermarketLanding(SupermarketLandingFragment.this, result);
                SupermarketLandingFragment.handleSupermarketLanding(SupermarketLandingFragment.this, result);
            }
        });

        mGetSupermarketHourSkuParser = new GetSupermarketHourSkuParser();
        mGetSupermarketHourSkuParser.setCallback(new GetSupermarketHourSkuParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                // Only a maintenance error is shown; other failures leave the hour row as it was.
                if (e instanceof HybrisMaintenanceException)
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
            }

            @Override
            public void onSuccess(final SupermarketHourSku result) {
                setProgressBar(false);
                SupermarketLandingFragment.handleSupermarketHourSku(SupermarketLandingFragment.this, result);
            }
        });

        mGetSupermarketMixAndMatchPromotionParser = new GetSupermarketMixAndMatchPromotionParser();
        mGetSupermarketMixAndMatchPromotionParser.setCallback(new GetSupermarketMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                boolean doNeedShowErrorForNoData = false;
                LogUtils.d(TAG, "mnm failure");
                // Only a failure on page 0 counts toward the all-failed check; a later failure
                // just ends mix-and-match paging. Either way the list may ask again, and the next
                // request moves on to SKU pages.
                if (SupermarketLandingFragment.getLazyLoadMixAndMatchCurrentIndex(SupermarketLandingFragment.this) == 0) {
                    doNeedShowErrorForNoData = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                            SupermarketLandingFragment.getSupermarketMixAndMatchPromotionCaller(SupermarketLandingFragment.this));
                }
                if (e instanceof HybrisMaintenanceException || doNeedShowErrorForNoData) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
                SupermarketLandingFragment.setLazyLoadMixAndMatchEnded(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
            }

            @Override
            public void onSuccess(SupermarketMixAndMatchPromotion mixAndMatchPromotion) {
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).addMinAndMatch(mixAndMatchPromotion);
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).notifyDataSetChanged();
                // Ends paging at the last page. With 30 promotions the last index is min(30, 12) -
                // 1 = 11; with 5 promotions it is 4.
                if (SupermarketLandingFragment.getLazyLoadMixAndMatchCurrentIndex(SupermarketLandingFragment.this) >= Math.min(mixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    SupermarketLandingFragment.setLazyLoadMixAndMatchEnded(SupermarketLandingFragment.this, true);
                }
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
            }
        });

        mGetSupermarketSkuPromotionParser = new GetSupermarketSkuPromotionParser();
        mGetSupermarketSkuPromotionParser.setCallback(new GetSupermarketSkuPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // A failure ends SKU paging at once; on page 0 it also counts toward the
                // all-failed check.
                SupermarketLandingFragment.setLazyLoadSkuEnded(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
                boolean doNeedShowErrorForNoData = false;
                if (SupermarketLandingFragment.getLazyLoadSkuCurrentIndex(SupermarketLandingFragment.this) == 0) {
                    doNeedShowErrorForNoData = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                            SupermarketLandingFragment.getSupermarketSkuPromotionCaller(SupermarketLandingFragment.this));
                }
                if (e instanceof HybrisMaintenanceException || doNeedShowErrorForNoData) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(SupermarketSkuPromotion skuPromotion) {
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).addSku(skuPromotion);
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).notifyDataSetChanged();
                // With 250 promotions paging stops at index min(250, 100) - 1 = 99; with 40 it
                // stops at 39.
                if (SupermarketLandingFragment.getLazyLoadSkuCurrentIndex(SupermarketLandingFragment.this) >= Math.min(skuPromotion.totalNumOfPromotion, 100) - 1) {
                    SupermarketLandingFragment.setLazyLoadSkuEnded(SupermarketLandingFragment.this, true);
                }
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                //Do nothing
            }

            @Override
            public void onSuccess(final GetRecentlyViewedProductCodesDTO result) {
                // Only a non-empty code list fills the recently viewed box, with an empty title.
                // Its more button opens the viewed list tab and pings the tap.
                if (getContext() != null && mPinkBoxRecentlyViewed != null && result != null && result.getData() != null && result.getData().getProductCodes() != null && !result.getData().getProductCodes().isEmpty()) {
                    mPinkBoxRecentlyViewed.setTitleAndSkuList("", result.getData().getProductCodes());
                    mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    mPinkBoxRecentlyViewed.setLandingCommonListener(SupermarketLandingFragment.getLandingCommonAdapterListener(SupermarketLandingFragment.this));
                    mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyListTabFragmentKt mMyListTabFragmentKt = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(SupermarketLandingFragment.this.getContext(), getGAScreenName(), "recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID, mMyListTabFragmentKt,
                                    true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                        }
                    });
                    mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                //Do nothing
            }

            @Override
            public void onSuccess(final SolnobexPersonalizationProductsResponseDto result) {
                if (getContext() != null && mPinkBoxPersonalizedViewSectionA != null && result != null && result.getData() != null && result.getData().getRecommendations() != null) {
                    // Adds at most 30 boxes from one response, one box per non-null recommendation
                    // category. Boxes from an earlier response are detached and cleared first,
                    // so repeated responses replace them.
                    for (PinkBoxView oldPinkBox : mPinkBoxViewList) {
                        if (oldPinkBox.getParent() instanceof ViewGroup) {
                            ((ViewGroup) oldPinkBox.getParent()).removeView(oldPinkBox);
                        }
                    }
                    mPinkBoxViewList.clear();
                    mPinkBoxPersonalizedViewSectionBScrolled = false;
                    mPinkBoxPersonalizedViewSectionCScrolled = false;
                    mPinkBoxViewList.addAll(
                            result.getData().getRecommendations().stream()
                                    .filter(Objects::nonNull)
                                    .map(category -> new PinkBoxView(
                                            getContext(),
                                            category.getName(),
                                            category.getProducts(),
                                            SupermarketLandingFragment.getLandingCommonAdapterListener(SupermarketLandingFragment.this),
                                            getNewGaScreenName(),
                                            category.getCategory()
                                    ))
                                    .limit(30)
                                    .collect(Collectors.toList())
                    );
                    // Section A fills right away; sections B and C fill later from the scroll
                    // listener.
                    SupermarketLandingFragment.onPersonalizedSectionLoaded(SupermarketLandingFragment.this, 1);
                }
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final List<OCCProduct> products, final List<AdvertisingProduct> adProducts, final List<OCCCategory> categories,
                                  final List<ResultSort> sorts, List<OCCFacet> filteredFacets, final String solrRequestInfo) {
                setProgressBar(false);
                // Ad products are merged into the results before the top products view receives
                // them.
                final List mergeSearchResults = SupermarketLandingFragment.mergeSearchResults(SupermarketLandingFragment.this, products, adProducts);
                SupermarketLandingFragment.handleSearchResults(SupermarketLandingFragment.this, mergeSearchResults);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final List<OCCProduct> products, final List<AdvertisingProduct> adProducts, final List<OCCCategory> categories,
                                  final List<ResultSort> sorts, List<OCCFacet> filteredFacets, final String solrRequestInfo) {
                setProgressBar(false);
                // The thankful top ten gets the same ad merge before its view is updated.
                final List mergeSearchResults = SupermarketLandingFragment.mergeSearchResults(SupermarketLandingFragment.this, products, adProducts);
                SupermarketLandingFragment.handleThankfulTop10(SupermarketLandingFragment.this, mergeSearchResults);
            }
        });

        mPiGetLandingBannerParser = new PiGetLandingBannerParser();
        mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // Failure marks the Pi side ready, with no data, so the slots can still fill from
                // the landing.
                SupermarketLandingFragment.setPiLandingReady(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.setPiLandingBannerResp(SupermarketLandingFragment.this, null);
                SupermarketLandingFragment.finishLoadingSection(SupermarketLandingFragment.this);
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getPiGetLandingBannerCaller(SupermarketLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || doNeedShowError) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(final PiLandingBannerResp result) {
                SupermarketLandingFragment.setPiLandingReady(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.setPiLandingBannerResp(SupermarketLandingFragment.this, result);
                SupermarketLandingFragment.finishLoadingSection(SupermarketLandingFragment.this);
                // The pending list only loses callers when a request fails or returns nothing
                // usable, so an empty list here means nothing usable arrived; the maintenance page
                // then shows with a null exception.
                if( SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this, null)){
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, null);
                }
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                SupermarketLandingFragment.setYmalRecommend(SupermarketLandingFragment.this, null);
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getPiGetLandingProductCaller(SupermarketLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || doNeedShowError) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(final PiLandingProductResp result) {
                // Only the recommendation named ymal-1 is used. Without it, the product caller
                // leaves the pending list and the maintenance page may show.
                boolean isYmalAvailable = false;
                if (result != null) {
                    for (PiPDPRecommend recommend : result) {
                        if (recommend == null || TextUtils.isEmpty(recommend.name)) continue;
                        switch (recommend.name) {
                            case "ymal-1":
                                isYmalAvailable = true;
                                SupermarketLandingFragment.setYmalRecommend(SupermarketLandingFragment.this, recommend);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (!isYmalAvailable) {
                    if( SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                            SupermarketLandingFragment.getPiGetLandingProductCaller(SupermarketLandingFragment.this))) {
                        SupermarketLandingFragment.showError(SupermarketLandingFragment.this, null);
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        mGetLandingStoreContentParser.setBundleTags("get-supermarket-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getLandingStoreContentCaller(SupermarketLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || doNeedShowError) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(final List<StoreContent> result) {
                // The list goes to updateStoreContent, which needs it to be non-null.
                SupermarketLandingFragment.handleStoreContent(SupermarketLandingFragment.this, result);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final CountdownTimerObject result) {
                // A null countdown leaves the view untouched.
                if (result != null) {
                    SupermarketLandingFragment.handleCountdownTimer(SupermarketLandingFragment.this, result);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final LiveData result) {
                SupermarketLandingFragment.handleLiveData(SupermarketLandingFragment.this, result);
                setProgressBar(false);
            }
        });
        mEditorPickParser = new GetEditorPickParser();

        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final CommunityBaseData result) {
                setProgressBar(false);
                if (result != null) {
                    // Editor picks are turned into collections for mReviewView, which
                    // updateReviews shuffles.
                    SupermarketLandingFragment.setEditorPickReviews(SupermarketLandingFragment.this, CommunityProductUtils.getProductReviewCollection(result));
                }
            }
        });
    }

    private void setupLiveData(LiveData liveData) {
        // Sets the visitor count on a ContentMenuBar2018 and, when the two text lists together
        // hold at least 5 entries, builds and starts the scrolling live data row; otherwise it
        // hides the row and sets mIsLiveDataShow. For example, 3 and 2 entries show it, while 4
        // entries and a null list hide it.
        if (getActivity() == null) return;

        //输入liveData json 更新LiveDataRecyclerView

        if (liveData != null && liveData.getData() != null) {
            LiveData.Data data = liveData.getData();
            // A null or non-numeric visitor count leaves the count at 0.
            int visitorCount = 0;
            try {
                visitorCount = Integer.parseInt(data.getCurrentVisitor());
            } catch (Exception e) {
            }

            ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
            if (container != null && container.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018)contentMenuBar).getVisitorLayout().setPeople(visitorCount);
                }
            }

            ArrayList<LiveData.Data.DataString> livedata_dataString1 = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> livedata_dataString2 = data.getDataString();
            int liveDataSize = 0;
            if (livedata_dataString1 != null && livedata_dataString2 != null) {
                liveDataSize = livedata_dataString1.size() + livedata_dataString2.size();
            } else if (livedata_dataString1 != null) {
                liveDataSize = livedata_dataString1.size();
            } else if (livedata_dataString2 != null) {
                liveDataSize = livedata_dataString2.size();
            }

            if(liveDataSize >= 5){
                String mBgColor = data.getBgColor();
                String mFontColor = data.getDataFontColor();
                String mBbBgColor = data.getDataBgColor();

                final CommonLiveDataAdapter livedataAdapter = new CommonLiveDataAdapter(getActivity());
                livedataAdapter.setData(liveData, mFontColor, mBbBgColor);
                // LiveDataScrollHelper gets the GA screen name and background colour and supplies
                // the layout manager. onWillHide pauses it and onWillShow resumes it.
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(),getGAScreenName(),mRVLiveData,livedataAdapter,mBgColor);
                mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mRVLiveData.setAdapter(livedataAdapter);

                livedataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataString) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        if (dataString == null) return;
                        // Positions wrap by list size, since the adapter can report positions past
                        // the end. With 6 entries, position 14 maps to entry 2.
                        int newPosition = position % dataString.size();
                        String url = dataString.get(newPosition).getClickThroughUrl();
                        String liveDataText = dataString.get(newPosition).getText();
                        dataString.get(newPosition).getPositionInArr();
                        if (!StringUtils.isNullOrEmpty(url)) {
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(StringUtils.getFirstNonEmptyString(liveDataText, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"))
                                    .ping(getActivity());
                        }
                    }
                });
                liveDataScrollHelper.start();
                mRVLiveData.setVisibility(View.VISIBLE);
            }else {
                mIsLiveDataShow = true;
                mRVLiveData.setVisibility(View.GONE);
            }

        } else {
            mIsLiveDataShow = true;
            mRVLiveData.setVisibility(View.GONE);
        }
    }

    private void setupMechanicBannerView() {
        // Gives the banner view the screen name and a tap listener that opens the link and sends
        // GTMUtils and KafkaUtils tap events.
        if (mbvMechanicBannerView != null) {
            mbvMechanicBannerView.setZoneName(getNewGaScreenName());
            mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String imgUrl, String link, String altText, View v) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                    //gtm ping
                    String refId = altText;
                    // The banner's alt text stands in for the mabs ref id, both in the labels and
                    // in the promotion name.
                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(imgUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(altText) ? "mabs_false" : ("mabs_" + altText))
                            .ping(getActivity());

                    // The promotion name falls back from the alt text to the image URL and then to
                    // mabs_false.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                          StringUtils.getFirstNonEmptyString(refId, imgUrl,"mabs_false"))
                            .ping(getActivity());

                    KafkaUtils.pingSingleItemPromotion(
                            getContext(),
                            false,
                            "mechanics_banner",
                            getNewGaScreenName(),
                            KafkaUtils.getItemForPromotion(
                                    imgUrl,
                                    null,
                                    altText,
                                    link
                            )
                    );
                }
            });
        }
    }

    private void setupMechanicReviewView(){
        // Builds the mechanic adapter. Each tap opens the item's link and sends a GTMUtils event
        // and a promotion tap that carries the position.
        Activity activity = getActivity();
        if (activity == null) return;
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener(){

            @Override
            public void onBrandClick(int pos, ImageComponent imageData) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null || imageData == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageData.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                String refId = imageData.mMabsRefId;
                // Labels carry the alt text, the URL and a mabs marker, with NA or mabs_false
                // standing in for blanks.
                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(imageData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(imageData.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(refId) ? "mabs_false" : ("mabs_" + refId))
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(imageData.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(refId, imageData.altText, "mabs_false"),
                                String.valueOf(pos))
                        .ping(getActivity());

            }
        });
    }

    private void setupMessageBannerSliderView(Context context, int parseColor) {
        // Sets up the message banner slider with an 8000 ms interval and listeners for enlarge,
        // tap and impression; enlarge uses result code 202.
        if (context == null) return;
        if (pbaView == null) return;

        pbaView.setupSlider(parseColor, 8000, getNewGaScreenName());
        pbaView.setListeners(
            new PersonalBannerAd.MessageBannerSliderListener() {
                @Override
                public void onSliderEnlargeImageClick(int positionOffset, int position, ArrayList<String> imageUrls) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageUrls);
                    bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                    Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                    intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                    getActivity().startActivityForResult(intent, 202);
                }

                @Override
                public void onSliderItemClick(MessageBanner messageBanner, int index) {

                    Activity activity = getActivity();
                    if (activity == null) return;
                    // The banner's link opens with external browsers allowed, then a label event
                    // and a promotion tap event are sent.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
                    String refId = messageBanner.getMabsRefId();
                    GTMUtils.gaEventBuilder("message_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                    StringUtils.isNullOrEmpty(refId) ? "mabs_false" : ("mabs_" + refId))
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(refId, messageBanner.getImage().getAltText(), "mabs_false"))
                            .ping(getActivity());
                }

                @Override
                public void onSliderItemSelected(View view, MessageBanner mMessageBanner, MallSliderAdapter.Data mMessageBannerData, int index) {
                    // Impressions go out only when the fragment is topmost and the banner is on
                    // screen, and only once per entry through mPingedSliderData.
                    if (isOnTopmost() && SupermarketLandingFragment.isViewVisible(SupermarketLandingFragment.this, view)) {
                        if (mMessageBannerData != null && !StringUtils.isNullOrEmpty(mMessageBannerData.clickThroughUrl)
                        && !SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).contains(mMessageBannerData)) {
                            SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).add(mMessageBannerData);
                            pingMessageBannerEnhancedEcomTag(mMessageBanner);
                        }
                    }
                }
            },
                mLandingCommonAdapterListener);
    }

    private void setupStoreOfTheDayView() {
        // Store banner and item taps open their links after the click detector allows them; the
        // view also gets this fragment for GA ping requests.
        if (getActivity() == null)
            return;

        if (sdvStoreOfTheDayView != null) {
            sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
                @Override
                public void onBannerClick(String url, String link, String altText) {
                    if (!TextUtils.isEmpty(link)) {
                        if (HKTVmall.getClickEventDetector().onEvent(null)) {
                            // To prevent NPE.
                            Activity activity = getActivity();
                            if (activity != null)
                                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                        }
                    }
                }

                @Override
                public void onItemClick(String itemId, int quantity, String link, View view) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    // To prevent NPE.
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }
            });

            sdvStoreOfTheDayView.setRequestGaPingListener(this);
        }
    }

    private void showHybrisErrorMessage(Exception e) {
        // The retry listener runs initialData again through reloadLanding.
        ErrorHybrisMaintenanceFragment f = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            HybrisMaintenanceException exception = (HybrisMaintenanceException) e;
            f.setHybrisErrorContent(exception.getOnError());
        }
        f.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                SupermarketLandingFragment.reloadLanding(SupermarketLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // The page is shown and pinged only when this fragment is on top, so a background failure
        // does not cover another screen. A null e gives a null message.
        if (isOnTopmost()) {
            f.pingPiwik(getGAScreenName());
            f.pingGAUnderMaintenance(getGAScreenName(), e != null ? e.getMessage() : null);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f,
                    true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    private void startHeroShowTimer(boolean b) {
        // Marks the hero API active, sets the zone code and starts the view model timer with b.
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(b);
        }
    }

    private void stopHeroShowTimer() {
        // Marks the hero API inactive and stops both the hero timer and the view count timer.
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    static boolean isAllPromotionShow(SupermarketLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean isO2ObannerShow(SupermarketLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static void setSupermarketLanding(SupermarketLandingFragment fragment, SupermarketLanding mSupermarketLanding) {
        fragment.mSupermarketLanding = mSupermarketLanding;
    }

    private void terminalLazyLoad() {
        // Pins the expected counts to what is loaded and forces completion, so the list stops
        // requesting. This is reached once both promotion lists have ended.
        mListView.setExpectedCount(mListView.getCount());
        mAdapter.setExpectedCount(mAdapter.getCount());
        mAdapter.setForceComplete(true);
    }

    static AllPromotionView getAllPromotionView(SupermarketLandingFragment fragment) {
        return fragment.mAllPromotionView;
    }

    static PiGetLandingBannerCaller getPiGetLandingBannerCaller(SupermarketLandingFragment fragment) {
        return fragment.mPiGetLandingBannerCaller;
    }

    static void setThankfulTopTenShow(SupermarketLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    private void updateCountdownTimer(CountdownTimerObject data) {
        // Shows the countdown when setData accepts the object. A rejected or null object hides it
        // and sets mIsCountdownViewShow.
        if (data != null) {
            cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String url) {

                    // To prevent NPE.
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    if (StringUtils.isNullOrEmpty(url)) // Skip empty link
                        return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });

            if (cdvCountDownView.setData(data)) {
                cdvCountDownView.setZoneName(getGAScreenName());
                cdvCountDownView.startCountDown();
            } else {
                mIsCountdownViewShow = true;
                cdvCountDownView.setVisibility(View.GONE);
            }

        } else {
            mIsCountdownViewShow = true;
            cdvCountDownView.setVisibility(View.GONE);
        }
    }

    /**
     * affects:
     * {@link this#mFamousBrandShow}
     * [UI]
     * {@link this#mLinearFamousBrand}
     */
    private void updateFamousBrand(List<ImageComponent> imageDatas) {
        if (imageDatas != null && imageDatas.size() > 0) {
            mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(imageDatas);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }
    }

    /**
     * Applies one landing response to the header, showing each section with its data or hiding it.
     * The top products search reruns only when the query changed, and the thankful top ten loads
     * only when its component has a click-through URL to search with.
     */
    private void updateHeader(SupermarketLanding landing) {
        // message banner
        if(landing.messageBanner != null && landing.messageBanner.size() > 0) {
            // Message banners start at position 0 with the supermarket indicator theme; no banners
            // hide the slider.
            pbaView.update(0, landing.messageBanner, ZoneUtils.LandingIndicatorTheme.Supermarket);
            pbaView.setVisibility(View.VISIBLE);
        }
        else {
            pbaView.setVisibility(View.GONE);
        }

        // personalized slider
        if(landing.personalizedCardSliders != null && !landing.personalizedCardSliders.isEmpty()) {
            pcsView.setData(landing.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> items, int position) {
                    // Out-of-range positions and null items are ignored.
                    if (items == null || items.isEmpty() || position < 0 || position >= items.size()) return;

                    PersonalizedCardSlider item = items.get(position);
                    if (item == null) return;

                    DeeplinkParser parser = DeeplinkParser.Parse(item.getClickThroughUrl());
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);

                    executor.setAllowExternalBrowser(true)
                            .execute();

                    // ping GTM
                    String actionField = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    // The promotion label is the position, a bar, then isPin_ and the flag, for
                    // example 2| isPin_true.
                    String[] promoLabel = {item.getPosition() + "| isPin_" + item.getIsPin()};
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, actionField)
                            .addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(item.getMabsRefId(), item.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(promoLabel))
                            .ping(getContext());

                    // ping kafka
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(item.getGaLabel(), position, item.getMabsRefId(), item.getClickThroughUrl()));
                }
            });
            pcsView.setVisibility(View.VISIBLE);
        }
        else {
            pcsView.setVisibility(View.GONE);
        }

        // advance promo
        if(mAdvancePromotionBox != null) {
            AdvancePromotion advancePromotion = landing.mAdvancePromotion;
            if (advancePromotion != null) {
                // A null advance promotion hides the box.
                mAdvancePromotionBox.update(0, advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Supermarket);
                mAdvancePromotionBox.setVisibility(View.VISIBLE);
            }
            else {
                mAdvancePromotionBox.setVisibility(View.GONE);
            }
        }

        // image slider A
        if((landing.imageSliders != null) && (landing.imageSliders.size() > 0)) {
            mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The page dots of slider A stay hidden.
            mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(landing.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        }
        else {
            mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // o2oBanner
        setupO2OBanner(landing.mO2OBanner);

        setUpBlogContent(landing.blogContent);

        // The slots update here too, but only when both ready flags are set.
        updateLandingSlot();

        // famous brands
        updateFamousBrand(landing.famousBrands);

        updateRecommendBrand(landing.recommendBrands);

        // A blank query, or the same query as last time, skips the search.
        if(!StringUtils.isNullOrEmpty(landing.topProductsQuery) && !mTopHundredSearchQuery.equals(landing.topProductsQuery)) {
            mTopHundredSearchQuery = landing.topProductsQuery;
            String query = landing.topProductsQuery;
            mSearchProductCaller.fetch(query, 0, 3);
        }

        //retrieve Best Deals image if any
        if(landing.bestDeals == null || TextUtils.isEmpty(landing.bestDeals.url)) {
            mHeaderPromotionEntryImage.setVisibility(View.GONE);
        } else {
            mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            // The height becomes wrap content once the image loads; a failed load hides the image.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.bestDeals.url), mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams)getHeaderPromotionEntryImage(SupermarketLandingFragment.this).getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    getHeaderPromotionEntryImage(SupermarketLandingFragment.this).setVisibility(View.GONE);
                }
            });
            // Kept for the entry image's tap handler and impression.
            mBestDealsBannerObj = landing.bestDeals;
        }

        // all promotions
        if((landing.allPromotions != null) && (landing.allPromotions.size() > 0)) {
            mAllPromotionView.setVisibility(View.VISIBLE);
            mAllPromotionView.setData(landing.allPromotions);
        }
        else {
            mAllPromotionView.setVisibility(View.GONE);
        }

        //Thankful top ten
        if (landing.promotedTop10 != null) {
            // Top ten label taps open the label's link after the click detector allows them.
            thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (TextUtils.isEmpty(promoDetail.getClickThroughUrl())) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
                    executor.setAllowExternalBrowser(true)
                        .execute();
                }
            });
            thankfulTopTenView.setViewColor(landing.promotedTop10.bgColor, landing.promotedTop10.fgColor,landing.promotedTop10.mMoreButtonBackgroundColor,
                    landing.promotedTop10.mMoreButtonFontColor);
            thankfulTopTenView.setShowAllButtonHide(landing.promotedTop10.hideButton);
            thankfulTopTenView.setRequestGaPingListener(this);
            if (!StringUtils.isNullOrEmpty(landing.promotedTop10.url)) {
                String url = OCCUtils.getImageLink(landing.promotedTop10.url);
                thankfulTopTenView.setImageUrl(url);
            }

            // The top ten object is read as an ImageComponent for its click-through URL, which
            // becomes the search query for the ten products and for the more button.
            if (!StringUtils.isNullOrEmpty(((ImageComponent) landing.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent) landing.promotedTop10).clickThroughUrl;
                final String searchQuery = mThankfulTopTenSearchQuery;
                mSearchProductThankfulTop10Caller.fetch(searchQuery, 0, 10);

                // Product taps open the product page, more opens a LINK search with the stored
                // query, and promotion taps run the promotion handler.
                thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        openProduct(SupermarketLandingFragment.this, product);
                    }

                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(getThankfulTopTenQuery(SupermarketLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        openPromotion(SupermarketLandingFragment.this, product);
                    }
                });
            } else {
                // With no query, or no top ten object, the view hides and mThankfulTopTenShow is
                // set.
                mThankfulTopTenShow = true;
                thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            thankfulTopTenView.setVisibility(View.GONE);
        }

        //Mechanic Divider image if any
        if(landing.mechanicsDivider == null || TextUtils.isEmpty(landing.mechanicsDivider.url)) {
            mMechanicDivider.setVisibility(View.GONE);
        } else {
            mMechanicDivider.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.mechanicsDivider.url), mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams)mMechanicDivider.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    mMechanicDivider.setVisibility(View.GONE);
                }
            });
            // Kept for the divider's tap handler and impression.
            mMechanicDividerObj = landing.mechanicsDivider;
        }

        // The listener is set whatever the data; it reads mMechanicDividerObj at tap time and
        // returns when it has no URL.
        mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;

                if(getMechanicDividerObj(SupermarketLandingFragment.this) == null || TextUtils.isEmpty(getMechanicDividerObj(SupermarketLandingFragment.this).clickThroughUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(getMechanicDividerObj(SupermarketLandingFragment.this).clickThroughUrl);
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);

                executor.setAllowExternalBrowser(true)
                    .execute();

                String mabsRefId = getMechanicDividerObj(SupermarketLandingFragment.this).mMabsRefId;
                String clickThroughUrl = getMechanicDividerObj(SupermarketLandingFragment.this).clickThroughUrl;
                String altText = getMechanicDividerObj(SupermarketLandingFragment.this).altText;
                // The GTMUtils label carries the URL and a mabs marker; the promotion tap uses the
                // supermarket_mechanics_divider list name.
                GTMUtils.gaEventBuilder("mechanics_divider")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.isNullOrEmpty(mabsRefId)? "mabs_false" : "mabs_" + mabsRefId)
                    .ping(SupermarketLandingFragment.this.getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "supermarket_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(SupermarketLandingFragment.this.getActivity());
            }
        });

    }

    private void updateHotCategories(List<SupermarketLanding.ListCategory> listCategories, List<SupermarketLanding.HotCategory> hotCategories, List<TopCategoriesPage> topCategoriesPages) {
        // Top categories pages take priority over list categories, and with neither both views
        // hide. When top categories show, the categories view's visibility is left as it was.
        if(topCategoriesPages != null && topCategoriesPages.size() > 0) {
            topCategoriesView.setVisibility(View.VISIBLE);
            topCategoriesView.setScreenName(getNewGaScreenName());
            topCategoriesView.setData(topCategoriesPages, ZoneUtils.TopCategoriesTheme.SUPERMARKET, getSafeString(R.string.zone_name_supermarket));
        } else if(listCategories != null && listCategories.size() > 0) {
            mCategoriesView.setVisibility(View.VISIBLE);
            mCategoriesView.setPiHotCategory(mPiHotCategory);
            mCategoriesView.setData(listCategories, hotCategories);
        }
        else {
            topCategoriesView.setVisibility(View.GONE);
            mCategoriesView.setVisibility(View.GONE);
        }
    }

    private void updateHourSku(SupermarketHourSku supermarketHourSku) {
        Activity activity = getActivity();
        if (activity == null) return;

        // Expects a non-null products list; an empty one hides the row.
        if(supermarketHourSku.products.size() > 0) {
            mHeaderHourSkuLayout.setVisibility(View.VISIBLE);
            mHeaderHourSkuDisplayTimeText.setText(supermarketHourSku.displayDate);

            // A new helper per response gets the default product and promotion handlers and fills
            // the container.
            final SupermarketHourSkuHelper helper = new SupermarketHourSkuHelper(activity);
            helper.setProductClickHandler(new DefaultShowProductHandler(activity));
            helper.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));

            helper.setData(mHeaderHourSkuProductContainer, supermarketHourSku.products);
        }
        else {
            mHeaderHourSkuLayout.setVisibility(View.GONE);
        }
    }

    private void updateImageSliderB(List<ImageComponent> listImageSlider3) {
        // A null or empty list hides section B.
        if(listImageSlider3 == null || listImageSlider3.isEmpty()) {
            mSectionBMallSliderLayout.setVisibility(View.GONE);
        }
        else {
            mSectionBMallSliderHeaderIv.setImageResource(R.drawable.bg_supermarket_landing_pi_spotlights);
            mSectionBMallSliderLayout.setVisibility(View.VISIBLE);
            mSectionBMallSliderAdapter.setDataForMallSlider(listImageSlider3);
            mSectionBMallSliderAdapter.notifyDataSetChanged();
            // Dots count from 1, matching the selection listener's position + 1.
            mSectionBMallSliderPageIndicator.setPages(listImageSlider3.size());
            mSectionBMallSliderPageIndicator.setCurrentPage(1);
        }
    }

    private void updateLandingSlot() {

        // Runs only once both the landing request and the Pi banner request have finished,
        // whichever finishes last.
        if (!mFallbackLandingReady || !mPiLandingReady) {
            return;
        }

        // The Pi flags are recomputed on each run.
        mPiHotCategory = false;
        mPiSliderB = false;

        List<ImageComponent> imageBSliders = null;
        List<SupermarketLanding.HotCategory> bulkCategories = null;
        List<SupermarketLanding.ListCategory> listCategories = null;
        List<TopCategoriesPage> topCategoriesPages = null;
        List<ImageComponent> merchanicsReviews = null;
        DailyStoreContent storesOfTheDay = null;
        LandingCampaignBanner mLandingCampaignBanner = null;
        PremiumStores premiumStores = null;
        // Defaults used when the landing failed: every slot empty and a background colour of 0.
        int merchanicsReviewsBgColor = 0;
        StoreVouchers storeVouchers = null;

        // The landing's lists are read first; Pi entries below can replace slider B.
        if (mSupermarketLanding != null) {
            imageBSliders = mSupermarketLanding.imageBSliders;
            bulkCategories = mSupermarketLanding.bulkCategories;
            listCategories = mSupermarketLanding.listCategories;
            topCategoriesPages = mSupermarketLanding.topCategoriesPages;
            merchanicsReviews = mSupermarketLanding.merchanicsReviews;
            storesOfTheDay = mSupermarketLanding.storesOfTheDay;
            mLandingCampaignBanner = mSupermarketLanding.mLandingCampaignBanner;
            premiumStores = mSupermarketLanding.premiumStores;
            storeVouchers = mSupermarketLanding.mStoreVouchers;
            merchanicsReviewsBgColor = mSupermarketLanding.mMechanicsReviewBgColor;
        }

        if (mPiLandingBannerResp != null) {
            for (PiLandingBanner banner : mPiLandingBannerResp) {
                // Entries without a name, or that cannot display now, are skipped.
                if (banner == null || TextUtils.isEmpty(banner.name) || !banner.canDisplay()) {
                    continue;
                }
                switch (banner.name) {
                    case "sliderb": {

                        // A displayable sliderb entry replaces the landing's slider B items with
                        // its image items.
                        imageBSliders = banner.getImageItems();
                        mPiSliderB = true;
                        break;
                    }
                    case "topcat": {
                        // Counts up to 32 Pi items with a code; any such item sets mPiHotCategory,
                        // which the categories view receives.
                        List<SupermarketLanding.HotCategory> piTopCategories = new ArrayList<>();
                        List<PiBanner> pis = banner.getValidItems();
                        if (pis != null) {
                            for (PiBanner pi : pis) {
                                if (piTopCategories.size() < 32) {
                                    if (!TextUtils.isEmpty(pi.code)) {
                                        SupermarketLanding.HotCategory piHotCategory = new SupermarketLanding.HotCategory();
                                        piHotCategory.code = pi.code;
                                        piHotCategory.title = pi.getName();
                                        piHotCategory.url = pi.imageUrl;
                                        piTopCategories.add(piHotCategory);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (!piTopCategories.isEmpty()) {
                            mPiHotCategory = true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        updatePremiumStores(premiumStores);
        updateImageSliderB(imageBSliders);
        updateMerchanicsReviews(merchanicsReviews, merchanicsReviewsBgColor);
        updateStoreOfTheDay(storesOfTheDay);
        updateMechanicBanner(mLandingCampaignBanner);
        updateHotCategories(listCategories, bulkCategories, topCategoriesPages);
        updateLandingStoreVoucher(storeVouchers);

        // When no Pi slot was used, the Pi banner caller leaves the pending list.
        if (!mPiSliderB && !mPiHotCategory) {
            missingAllData(mPiGetLandingBannerCaller);
        }
    }

    private void updateLandingStoreVoucher(StoreVouchers storeVouchers) {
        // A null voucher set hides the block. Otherwise the view gets its data, the ping listener,
        // the zone name, the activity and a SKU tap handler.
        if (storeVouchers != null) {
            mStoreVouchersView.setData(storeVouchers);
            mStoreVouchersView.setRequestGaPingListener(this);
            mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String skuCode) {
                    accessVoucherSkuClick(SupermarketLandingFragment.this, skuCode);
                }
            });
            mStoreVouchersView.setActivity(getActivity());
        } else {
            mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    private void updateMechanicBanner(LandingCampaignBanner mechanicBanner) {

        // A logo image with a URL also shows the mechanic container. A null banner hides the view
        // and sets mIsMechanicBannerShow.
        if (mechanicBanner != null) {
            mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mbvMechanicBannerView.setData(mechanicBanner);

            ImageComponent logoImage = mechanicBanner.image;
            if (logoImage != null && !StringUtils.isNullOrEmpty(logoImage.url)) {
                mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mbvMechanicBannerView.setVisibility(View.GONE);

            mIsMechanicBannerShow = true;
        }
    }

    private void updateMerchanicsReviews(List<ImageComponent> mMerchanicsReviewBanners, int mMerchanicsReviewBgColor) {

        // Shows the row with its background colour, along with the mechanic container. No items
        // hide the row and set mIsMerchanicViewShow to false.
        if (mMerchanicsReviewBanners != null && mMerchanicsReviewBanners.size() > 0) {

            mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLinearMechanicReview.setBackgroundColor(mMerchanicsReviewBgColor);

            mHeaderMechanicReviewAdapter.setData(mMerchanicsReviewBanners);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();

            mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLinearMechanicReview.setVisibility(View.GONE);

            mIsMerchanicViewShow = false;
        }
    }

    private void updatePremiumStores(PremiumStores premiumStores) {
        // premiumStores is captured by the more listener, so the URL it opens is the one from this
        // call.
        if (premiumStores != null) {
            mPremiumStoresView.setVisibility(View.VISIBLE);
            mPremiumStoresView.setActivity(getActivity());
            mPremiumStoresView.setRequestGaPingListener(this);
            mPremiumStoresView.setData(premiumStores);
            mPremiumStoresView.setGaZoneName(getNewGaScreenName());

            mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    String moreUrl = premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(moreUrl)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(moreUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(moreUrl, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mPremiumStoresView.setVisibility(View.GONE);
        }
    }

    private void updateRecommendBrand(List<ImageComponent> mRecommendBrandBanners) {
        // No banners hide the row and set mRecommendBrandShow.
        if (mRecommendBrandBanners != null && mRecommendBrandBanners.size() > 0) {
            mLinearRecommendBrand.setVisibility(View.VISIBLE);

            mHeaderRecommendBrandAdapter.setData(mRecommendBrandBanners);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLinearRecommendBrand.setVisibility(View.GONE);

            mRecommendBrandShow = true;
        }
    }

    private void updateReviews(List<ProductReviewCollection> list) {

        //Shuffle reviews
        Collections.shuffle(list, new Random(System.nanoTime()));

        if (list.size() > 0) {
            mReviewView.setVisibility(View.VISIBLE);
            mReviewView.setData(list);
        } else {
            mReviewView.setVisibility(View.GONE);

            mIsReviewshow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> list) {
        // The list must be non-null; an empty list hides the block.
        if (list.size() > 0) {
            mStoreContentView.setVisibility(View.VISIBLE);
            mStoreContentView.setData(list);
        } else {
            mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateStoreOfTheDay(DailyStoreContent storeOfTheDay) {
        if (storeOfTheDay != null) {
            sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            sdvStoreOfTheDayView.setData(storeOfTheDay);
        } else {
            sdvStoreOfTheDayView.setVisibility(View.GONE);

            mIsStoreOfTheDayShow = true;
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> products) {
        // A null or empty list hides the view and sets mThankfulTopTenShow.
        if (products != null && products.size() > 0) {
            thankfulTopTenView.setVisibility(View.VISIBLE);
            thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        } else {
            mThankfulTopTenShow = true;
            thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopHundred(List<OCCProduct> products) {
        // products must be non-null; the search callback passes the merged list.
        if (products.size() > 0) {
            mTopHundredView.setVisibility(View.VISIBLE);
            mTopHundredView.setData(products, mTopHundredSearchQuery);
        } else {
            mTopHundredView.setVisibility(View.GONE);
        }
    }

    private void updateYMAL(PiPDPRecommend recommend) {
        // Null recommendations, or ones without items, hide the view.
        if (mHeaderYmalView == null) {
            return;
        }
        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mHeaderYmalView.setData(recommend);
        } else {
            mHeaderYmalView.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors called with this fragment as the first argument.
     */
    static HKTVTextView accessBackToTop(SupermarketLandingFragment fragment) {
        return fragment.mBackToTop;
    }

    static PiGetLandingProductCaller accessPiGetLandingProductCaller(SupermarketLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static void accessScrollToFlashSale(SupermarketLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    /**
     * With bulk categories, opens the product category menu. Otherwise it scrolls so the
     * categories view's top meets the list's top and opens the view's right menu.
     */
    private void viewAllCategory() {
        if (mCategoriesView == null) {
            return;
        }
        if (mCategoriesView.hasBulkCategories()) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openProductCategory();
        } else {
            // scroll the categories view to the top, then open its menu
            mListView.setSelectionFromTopImmediately(0, -mCategoriesView.getTop());
            mCategoriesView.toggleMenu(CategoriesView.MENU_RIGHT);
        }
    }

    /**
     * Adds one section's slice of mPinkBoxViewList to that section's container and starts each
     * box's fetch. With 12 boxes, section A gets 0 to 2, B gets 3 to 9 and C gets 10 and 11. An
     * unknown id keeps endIndex at -1 and adds nothing.
     */
    private void viewPinkBox(int widgetID) {
        ViewGroup persionalizedView = null;
        int startIndex = 0;
        int endIndex = -1;  //default value, -1 will be invalid in the for loop
        switch (widgetID) {
            case 1:
                endIndex = startIndex + 3;  //first 3 view is for section A
                persionalizedView = mPinkBoxPersonalizedViewSectionA;
                break;
            case 2: {
                startIndex = 3;  //4-10 is for section B
                endIndex = startIndex + 7;
                persionalizedView = mPinkBoxPersonalizedViewSectionB;
                // B and C are marked even when the list is empty, so each is tried only once per
                // response.
                mPinkBoxPersonalizedViewSectionBScrolled = true;
                break;
            }
            case 3: {
                startIndex = 10; //p.s. index from 0-9 is for section A and B
                endIndex = startIndex + 20;
                persionalizedView = mPinkBoxPersonalizedViewSectionC;
                mPinkBoxPersonalizedViewSectionCScrolled = true;
                break;
            }
        }


        // Both the container and a non-empty list are required.
        if (persionalizedView != null && mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
            for (int i = startIndex; (i < endIndex) && (i < mPinkBoxViewList.size()); ++i) {
                if ((i == startIndex) && (startIndex != 0)) {
                    //first view of section B and section C is marked as the first view in its section
                    mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                }

                persionalizedView.addView(mPinkBoxViewList.get(i));

                // Each box fetches its own products once it is added.
                mPinkBoxViewList.get(i).fetchDataAndUpdateView();
            }
        }
    }

    static ImageComponent accessBestDealsBannerObj(SupermarketLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static ArrayList accessPingedSliderData(SupermarketLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static void accessExcuteSearchPromotion(SupermarketLandingFragment fragment, String promotion) {
        fragment.excuteSearchPromotion(promotion);
    }

    static boolean accessBestDealsBannerShow(SupermarketLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static boolean accessPinkBoxSectionBScrolled(SupermarketLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static void accessExcuteSearchQuery(SupermarketLandingFragment fragment, String query, String searchParam) {
        fragment.excuteSearchQuery(query, searchParam);
    }

    static boolean accessBlogContentShow(SupermarketLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static boolean accessPinkBoxSectionCScrolled(SupermarketLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static void accessFetchNextPersonalPriceBatch(SupermarketLandingFragment fragment, boolean init) {
        fragment.fetchNextPersonalPriceBatch(init);
    }

    static CategoriesView accessCategoriesView(SupermarketLandingFragment fragment) {
        return fragment.mCategoriesView;
    }

    static PlusFutureDealsView accessPlusFutureDealsView(SupermarketLandingFragment fragment) {
        return fragment.mPlusFutureDealsView;
    }

    static String accessHeroShowId(SupermarketLandingFragment fragment) {
        return fragment.getHeroShowId();
    }
    /**
     * Returns null; the page's main list is the list view mListView.
     */
    @Override
    protected RecyclerView getMainRecyclerView() {
        return null;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLiveShowContentMenuBarModeReversedSpaceView;
    }

    /**
     * Zone code sent with most requests on this page.
     */
    @Override
    protected String getCurrentZoneCode() {
        return "supermarket";
    }

    /**
     * Screen name used in most pings; it is the same string as the zone code.
     */
    @Override
    protected String getNewGaScreenName() {
        return "supermarket";
    }

    /** Records, in the app's log, the product code that the you-may-also-like list opens. */
    private void recordClickedProductCode(String productCode) {
        LogUtils.d(TAG, "clicked product " + productCode);
    }

    /**
     * Sends one view event listing every mechanic item with its position. The id is the URL or NA,
     * and the name is the mabs ref id, the alt text or mabs_false.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag(){
        if(mHeaderMechanicReviewAdapter!=null) {
            List<ImageComponent> imageComponentList = mHeaderMechanicReviewAdapter.getData();
            if (imageComponentList!=null){
               EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,"mechanics_review").setCreativeScreenName(getNewGaScreenName());
                for(int i = 0;i< imageComponentList.size();i++){
                    ImageComponent mechanicReviewImageComponent = imageComponentList.get(i);
                    String promotionID = StringUtils.getFirstNonEmptyString(mechanicReviewImageComponent.clickThroughUrl,"NA");
                    String promotionName = StringUtils.getFirstNonEmptyString(mechanicReviewImageComponent.mMabsRefId,mechanicReviewImageComponent.altText,"mabs_false");
                    String promotionPosition = String.valueOf(i);
                    ecommPromoEventBuilder.addPromotion(promotionID,promotionName,promotionPosition);
                }
                ecommPromoEventBuilder.ping(getActivity());
            }

        }
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Supermarket;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Order matters: setupApi builds the callers and parsers that restoreState or initialData use,
     * and initialLazyLoad then opens the lazy list.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);
        // The add order and sticky button events go out here only when onWillShow did not already
        // send them.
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

        initialLazyLoad();

        openLiveHubForDeeplink();
    }

    /**
     * Maps an enlarge screen result back to its slider. 200 taps the top slider item, even an
     * unselected one, through mEnlargeOnClick; 201 taps section B; 202 rebuilds slider data from
     * the advance box image and calls the box's tap listener.
     */
    @Override
    public void clickPromoHeaderBanner(int headerType, int index) {
        switch (headerType) {
            case 200:
                mEnlargeOnClick = true;
                // performItemClick with a null view runs the slider's tap listener for that index.
                mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            case 201:
                mSectionBMallSlider.performItemClick(null, index, 0);
                break;
            case 202:
                if (mAdvancePromotionBox != null) {
                    AdvancePromotion headerAdvancePromotionBox = mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (headerAdvancePromotionBox != null) {
                        List<LandingImageComponent> imageSlider = headerAdvancePromotionBox.getImageSlider();
                        if (imageSlider != null && mAdvancePromotionBoxListener != null) {
                            // index must be inside the image list.
                            LandingImageComponent landingImageComponent = imageSlider.get(index);
                            if (landingImageComponent!=null){
                                MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                                data.url = landingImageComponent.url;
                                data.clickThroughUrl = landingImageComponent.clickThroughUrl;
                                // The name prefers the mabs ref id and falls back to the alt text.
                                data.name = TextUtils.isEmpty(landingImageComponent.mMabsRefId) ? landingImageComponent.altText : landingImageComponent.mMabsRefId;
                                data.mMabsRefId = landingImageComponent.mMabsRefId;
                                mAdvancePromotionBoxListener.onSliderItemClick(data, index);
                            }

                        }

                    }
                }
                break;
        }
    }

    /**
     * Inflates the list, the header and the cells, finds the header views, wires adapters and
     * listeners, starts the sliders and pings the screen view. No data is requested here;
     * onCreateDelayed does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final View view = inflater.inflate(R.layout.fragment_home_supermarketlanding, container, false);

        setContentMenu();

        // Records supermarket as the current zone, which many observers and handlers compare
        // mZoneId against.
        ZoneUtils.setCurrentZone("supermarket", getCurrentZoneId());
        mListView = view.findViewById(R.id.lvMain);
        mBackToTop = view.findViewById(R.id.tvBackToTop);
        // The loading, empty and bottom cells are inflated against the list without attaching, so
        // they get its layout params.
        mFooter = inflater.inflate(R.layout.element_listview_loading_cell, mListView, false);
        mEmpty = inflater.inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mBottom = inflater.inflate(R.layout.element_supermarket_landing_listview_bottom_cell, mListView, false);
        mHeader = inflater.inflate(R.layout.element_supermarket_landing_listview_header, mListView, false);

        mAdvancePromotionBox = mHeader.findViewById(R.id.apAdvancedPromotion);
        mLiveShowContentMenuBarModeReversedSpaceView = mHeader.findViewById(R.id.vLiveShowContentMenuBarModeReversedSpace);

        mHeaderPromotionEntryImage = mHeader.findViewById(R.id.ivPromotionEntry);
        mHeaderZoneTab2018TitleSpace = mHeader.findViewById(R.id.v_zone_tab_2018_title_space);
        mHeaderZoneTab2018IconSpace = mHeader.findViewById(R.id.v_zone_tab_2018_icon_space);

        nbNews   = mHeader.findViewById(R.id.nbNews);
        pbaView  = mHeader.findViewById(R.id.pbaView);
        pcsView  = mHeader.findViewById(R.id.pcsView);
        pppView  = mHeader.findViewById(R.id.pppView);
        heroShowView = mHeader.findViewById(R.id.cvHeroShow);
        lscsView  = mHeader.findViewById(R.id.lscsView);
        mPinkBoxRecentlyViewed = mHeader.findViewById(R.id.cvPinkBoxRecentlyViewed);
        mPinkBoxPersonalizedViewSectionA = mHeader.findViewById(R.id.llPinkBoxSectionA);
        mPinkBoxPersonalizedViewSectionB = mHeader.findViewById(R.id.llPinkBoxSectionB);
        mPinkBoxPersonalizedViewSectionC = mHeader.findViewById(R.id.llPinkBoxSectionC);
        // The pink box list and its section flags start empty on each view creation.
        mPinkBoxViewList = new ArrayList<>();
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;
        mHeaderLandingCampaignBanner = mHeader.findViewById(R.id.ldBanner);
        mHeaderMallSilderLayout = mHeader.findViewById(R.id.incSlider);
        mHeaderMallSlider = mHeader.findViewById(R.id.glyMallGallery);
        mHeaderMallSliderPageIndicator = mHeader.findViewById(R.id.piMallGalleryDot);
        mHeaderHourSkuLayout = mHeader.findViewById(R.id.incHourSku);
        mHeaderHourSkuDisplayTimeText = mHeader.findViewById(R.id.tvDisplayTime);
        mHeaderHourSkuProductContainer = mHeader.findViewById(R.id.llHourSkuContainer);
        mHeaderYmalView = mHeader.findViewById(R.id.piYmals);
        mHeaderFamousBrandListView = mHeader.findViewById(R.id.hlvFamousBrand);
        mHeaderRecommendedBrandListView = mHeader.findViewById(R.id.hlvRecommendBrand);
        mLinearMechanicReview = mHeader.findViewById(R.id.llMechanicReview);
        mMechanicReview = mHeader.findViewById(R.id.hlvMechanicReview);
        mPremiumStoresView = mHeader.findViewById(R.id.psPremiumStores);
        mStoreVouchersView = mHeader.findViewById(R.id.svStoreVoucherView);
        sdvStoreOfTheDayView = mHeader.findViewById(R.id.sdvStoreOfTheDayView);
        bcvBlogContent = mHeader.findViewById(R.id.bcvBlogContent);
        cdvCountDownView = mHeader.findViewById(R.id.cdvCountDownView);
        mLinearMechanic = mHeader.findViewById(R.id.llMechanic);
        mMechanicDivider = mHeader.findViewById(R.id.sdvMechanicDivider);
        mbvMechanicBannerView = mHeader.findViewById(R.id.mbvMechanicBannerView);
        thankfulTopTenView = mHeader.findViewById(R.id.ttvTopTenView);
        mLinearFamousBrand = mHeader.findViewById(R.id.llFamousBrand);
        mLinearRecommendBrand = mHeader.findViewById(R.id.llRecommendBrand);
        topCategoriesView = mHeader.findViewById(R.id.cvTopCategories);
        mCategoriesView = mHeader.findViewById(R.id.cvCategories);
        mTopHundredView = mHeader.findViewById(R.id.thvTopHundred);
        mStoreContentView = mHeader.findViewById(R.id.rvStoreContentView);
        mReviewView = mHeader.findViewById(R.id.rvReview);
        mAllPromotionView = mHeader.findViewById(R.id.apvAllPromotion);
        mRVLiveData  = mHeader.findViewById(R.id.rvLiveData);
        mSectionBMallSliderLayout = mHeader.findViewById(R.id.incBSlider);
        // Section B's slider, dots and header image are looked up inside its own include, since
        // they share ids with the top slider.
        mSectionBMallSliderHeaderIv = mSectionBMallSliderLayout.findViewById(R.id.ivImageSliderBHeader);
        mSectionBMallSlider = mSectionBMallSliderLayout.findViewById(R.id.glyMallGallery);
        mSectionBMallSliderPageIndicator = mSectionBMallSliderLayout.findViewById(R.id.piMallGalleryDot);
        mViewAllCategories = mBottom.findViewById(R.id.tvViewAllCategories);
        mHeaderO2OBanner = mHeader.findViewById(R.id.ivO2OBanner);
        mPlusFutureDealsView = mHeader.findViewById(R.id.cvPlusFutureDealsView);
        mFlashSaleView = mHeader.findViewById(R.id.cvFlashSale);
        mFlashSaleRevampView = mHeader.findViewById(R.id.cvFlashSaleRevamp);
        mZoneRecommendationsView = mHeader.findViewById(R.id.cvZoneRecommendations);
        mZoneRepurchaseRecommendationsView = mHeader.findViewById(R.id.cvZoneRepurchaseRecommendations);
        kocRecommendationsView = mHeader.findViewById(R.id.cvKOCRecommendations);

        mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        mHeaderLandingCampaignBanner.setGaScreenName(getNewGaScreenName());

        // The impression listener tracks the lucky draw banner and the top products view.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mHeaderLandingCampaignBanner, mTopHundredView);

        nbNews.setScreenName(getNewGaScreenName());
        pcsView.setScreenName(getNewGaScreenName());

        lscsView.setZoneName("supermarket", getCurrentZoneId());

        //enable PlayerView when LiveShow moves in and out of the screen
        lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
            @Override
            public void checkViewVisibilityAndPlayVideo() {

                // A one-shot layout listener. After the next layout it pauses the players when the
                // slider's zone is not current, or handles the scroll state when the card slider
                // is allowed, and then removes itself.
                if (lscsView!=null&&  lscsView.getViewTreeObserver()!=null){
                    lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (!StringUtils.equals(lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())){
                                lscsView.pausePlayers();
                            } else if (isShowVideoCardSlider){
                                lscsView.handlePlayerScrollState();
                            }
                            lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }

            }

            @Override
            public boolean hasHeroShow() {
                // The hero counts only when it is visible and was not closed by opening full
                // screen.
                if (isHeroShowViewNotNull() && heroShowView.getVisibility() == View.VISIBLE) {
                    return !heroShowView.isHeroViewClosedByOpenFullScreen();
                }else {
                    return false;
                }
            }

            @Override
            public void playCardSlider() {
                refreshLiveShowCardSlider();
            }
        });
        isShowVideoCardSlider = true;

        pppView.setCurrentStreet(getNewGaScreenName());

        // Personal Price View
        pppView.setPersonalPriceListener(new LandingPersonalPriceView.PersonalPriceListener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                // Null products are ignored. A tap opens the product and sends a KafkaUtils select
                // event for exclusive_price.
                if (product == null) {
                    return;
                }

                gotoProduct(product);
                KafkaUtils.pingSelectItem(getFragmentActivity(), product, position,
                        "", 1, "exclusive_price", getNewGaScreenName());
            }
            @Override
            public void onAddToCartClick(OCCProduct product) {
            }

            @Override
            public void onScrollLoadMore(int index) {
                // More slices load only when none is in flight and not all have been loaded.
                if (!isPPPLoading && !isAllPPPDataLoaded()) {
                    fetchNextPersonalPriceBatch(false);
                    pppView.setLoadedIndex(index);
                }

            }
        });


        mAdapter = new LandingCommonAdapter(activity, true,true);
        mAdapter.setZone(LandingCommonAdapter.ZONE_SUPERMARKET);
        mAdapter.setLoadingView(mFooter);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setBottomView(mBottom);
        // One adapter listener serves the promotion rows, the advance promotion box and the pink
        // boxes.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onProductClick(final OCCProduct product) {
                gotoProduct(product);
            }

            @Override
            public void onProductAddToCart(final OCCProduct product, final int position) {
                // An add to cart sends a GTMUtils event with category, id and mabs flag, an
                // ecommerce add event and a KafkaUtils add event, all under sku_promotion_box.
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        ).ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position).ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMinAndMatchClick(final String query) {
                excuteSearchPromotion(query);
            }

            @Override
            public void onProductMoreClick(final String url, final String query, final String searchType) {
                excuteSearchQuery(url, searchType);
            }

            @Override
            public void onMarketingLabelClick(final OCCProduct product, final ProductPromoDetail marketingLabel) {
                // Marketing label taps in the rows only send a GTMUtils event; no link opens here.
                if (marketingLabel == null || getActivity() == null) {
                    return;
                }
                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(marketingLabel.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA")
                        ).ping(getActivity());
            }

            @Override
            public void onMinAndMatchMoreClick(final String query, final String url) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void urlClicked(PiProduct piProduct) {

            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                gotoPromotion(product);
            }
        };
        // The GA impression listener watches the adapter's rows, and the adapter asks this
        // fragment for GA pings.
        mLandingGaImpressionOnScrollListener.setListAdapter(mAdapter);
        mAdapter.setListener(mLandingCommonAdapterListener);
        mAdapter.setAddToCartPingListName(StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
        mAdapter.setRequestGaPingListener(this);


        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // The top slider's overlap is left padding plus next card preview plus spacing, and the
        // slider's spacing is set to the negative of it so neighbours peek in. For example, 16 +
        // 40 + 8 gives 64 px.
        int paddingStart = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int nextCardPreviewSize = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int gallerySpacing = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        int overlap = paddingStart + nextCardPreviewSize + gallerySpacing;

        OverlapMallSliderAdapter headerMallSliderAdapter = new OverlapMallSliderAdapter(activity, overlap);
        mHeaderMallSliderAdapter = headerMallSliderAdapter;

        // Auto-advances every 8000 ms.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mHeaderMallSlider, headerMallSliderAdapter, 8000);
        mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mHeaderLandingCampaignBanner, nbNews);
        // A lucky draw success marks the banner ready, sends its impression batch and lets the
        // scroll impression listener see it.
        mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {

            @Override
            public void onSuccess() {
                if (getActivity() == null) {
                    return;
                }

                // trigger impression after LuckyDrawBanner is loaded
                mHeaderLandingCampaignBanner.setInitCompletedByHelper(true);
                mHeaderLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());

                mLandingGaImpressionOnScrollListener.setViewVisibility(mHeaderLandingCampaignBanner, true);
            }

            @Override
            public void onFailure() {

            }

        });

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);

        int sliderBPaddingStart = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int sliderBPaddingEnd = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        // Section B's overlap leaves out the preview size.
        OverlapMallSliderAdapter sectionBMallSliderAdapter = new OverlapMallSliderAdapter(activity, paddingStart + gallerySpacing);
        mSectionBMallSliderAdapter = sectionBMallSliderAdapter;
        mSectionBMallSliderAutoGalleryHelper = new AutoGalleryHelper(mSectionBMallSlider, sectionBMallSliderAdapter, 8000);

        int screenWidth = ScreenUtils.getScreenWidth();

        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mAdapter);

        mListView.setOffset(5);
        mListView.setParallaxToggleMenu(true);
        // The lazy listener toggles back-to-top and calls requireLazyLoadData whenever the list
        // needs rows.
        mListView.setLazyListViewListener(new LazyListViewListener() {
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
                LogUtils.d(TAG, "onDataRequired");

                requireLazyLoadData();
            }
        });
        // Drives impressions and players on scroll. The GA impression listener sees every call,
        // but the rest runs only while a scroll is in progress, since an idle state returns early.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private MinimizeLiveShowViewOnScrollListener defaultOnScrollListener = new MinimizeLiveShowViewOnScrollListener(HKTVImageUtils.smoothScrollListener());
            private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                mLandingGaImpressionOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }
                defaultOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // The top slider sends one impression the first time it is on screen with a valid
                // selection.
                if (!isHeaderMallSliderScrolled && isViewOnWindow(mHeaderMallSlider)) {
                    int currentPosition = mHeaderMallSlider.getSelectedItemPosition();
                    if (currentPosition != AdapterView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(currentPosition);
                        if (data != null) {
                            pingGaSliderAImpression(data, currentPosition);
                        }
                        isHeaderMallSliderScrolled = true;
                    }
                }

                // At least half on screen clears the closed flag. Otherwise, with no live show
                // view, the player stops and is marked closed, and its display mode changes unless
                // the user closed the mini player.
                if (isHeroShowViewNotNull()){
                    if (ScreenUtils.isViewOnScreen(heroShowView, 0.5f)){
                        isHeroShowClosed = false;
                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null){
                        heroShowView.setPlayerStop();
                        if (!wasMiniHeroShowClosedByUser) {
                            heroShowView.changePlayerDisplayMode(false);
                        }
                        heroShowView.setClosedView(true);
                    }
                }

                // The personal price row animates whenever it is on screen.
                if (isViewOnWindow(pppView)) {
                    pppView.startAnimation();
                }

                // nbNews is told both ways on every scroll, so it tracks entering and
                // leaving the screen.
                if (nbNews != null) {
                    if (isViewOnWindow(nbNews)) {
                        nbNews.setOnScreen(true);
                    } else {
                        nbNews.setOnScreen(false);
                    }
                }

                // The message banner sends one impression the first time it is seen, for the
                // selected entry, unless the slider's own callback already pinged it.
                if (!isPersonalBannerAdScrolled && isViewOnWindow(pbaView)) {
                    int currentPosition = pbaView.getSliderView().getSelectedItemPosition();
                    if (currentPosition != AdapterView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = pbaView.getSliderAdapter().getDataItem(currentPosition);
                        if (data != null && !mPingedSliderData.contains(data)) {
                            mPingedSliderData.add(data);
                            MessageBanner messageBanner = pbaView.getPersonalBannerAd().get(currentPosition);
                            pingMessageBannerEnhancedEcomTag(messageBanner);
                        }
                        isPersonalBannerAdScrolled = true;
                    }
                }

                if (mAdvancePromotionBox != null) {

                    // Slider impressions are checked per entry on every scroll, while the box's
                    // product list impression goes out only once.
                    if (isViewOnWindow(mAdvancePromotionBox)) {
                        int currentPosition = mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        if (currentPosition != AdapterView.INVALID_POSITION) {
                            //TopView Promotion Slider
                            MallSliderAdapter advanceAdapter = mAdvancePromotionBox.getSliderAdapter();
                            if (advanceAdapter != null) {
                                MallSliderAdapter.Data data = advanceAdapter.getItem(currentPosition);
                                if (data != null && !mPingedSliderData.contains(data)) {
                                    mPingedSliderData.add(data);
                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, currentPosition);
                                }
                            }
                            //TopView single product
                            if (!isAdvancePromotionScrolled) {
                                if (mAdvancePromotionBox != null && mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                                    AdvancePromotion.SkuList skuList = mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                                    if (skuList != null) {
                                        final List<OCCProduct> productList = skuList.getSkuPromotion();
                                        if (productList != null) {

                                            // The list name joins advanced_promotion_box_ and the
                                            // SKU list URL, with its mabs ref id attached.
                                            EcommProductEventBuilder eventBuilder = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "advanced_promotion_box_" +
                                                    skuList.getUrl());
                                            eventBuilder.setProductListNameScreenName(getNewGaScreenName());
                                            eventBuilder.setProductListMabsRefId(skuList.getMabsRefId());
                                            eventBuilder.addProducts(productList.toArray(new OCCProduct[0])).ping(getActivity());
                                        }

                                    }
                                }


                                isAdvancePromotionScrolled = true;
                            }
                        }
                    }
                }

                // Each block below sends its impression the first time it is on screen and sets
                // its flag, so it is sent once per fragment instance.
                if (!isStoreContentScrolled && isViewOnWindow(mStoreContentView)) {
                    mStoreContentView.pingGaPromotionalSlotImpress();
                    isStoreContentScrolled = true;
                }
                if (!isProductImpressionViewScrolled && isViewOnWindow(mReviewView)) {
                    mReviewView.pingProductImpress();
                    isProductImpressionViewScrolled = true;
                }
                if (!isMechanicReviewScrolled && isViewOnWindow(mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    isMechanicReviewScrolled = true;
                }

                if (!isStoreOfTheDayScrolled && isViewOnWindow(sdvStoreOfTheDayView)) {
                    sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    isStoreOfTheDayScrolled = true;
                }

                if (!isCountDownScrolled && isViewOnWindow(cdvCountDownView)) {
                    cdvCountDownView.pingEnhancedEcommerceTag();
                    isCountDownScrolled = true;
                }

                if (!isMechanicBannerScrolled && isViewOnWindow(mbvMechanicBannerView)) {
                    mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    isMechanicBannerScrolled = true;
                }

                if (!isThankfulTopTenScrolled && isViewOnWindow(thankfulTopTenView)) {
                    thankfulTopTenView.pingProductImpression();
                    isThankfulTopTenScrolled = true;
                }
                if (!isMechanicDividerScrolled && isViewOnWindow(mMechanicDivider)) {
                    if (mMechanicDivider != null) {
                        pingLandingMechanicDividerTag();
                        isMechanicDividerScrolled = true;
                    }

                }

                if (!isBlogContentScrolled && isViewOnWindow(bcvBlogContent)) {
                    if (bcvBlogContent != null) {
                        bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        isBlogContentScrolled = true;
                    }

                }

                if (!isO2OBannerScrolled && isViewOnWindow(mHeaderO2OBanner)) {
                    if (mO2OBanner != null) {
                        pingO2OBannerEnhancedEcomTag(mO2OBanner);
                        isO2OBannerScrolled = true;
                    }
                }


                if (!isImpressionViewScrolled && isViewOnWindow(mFlashSaleView)) {
                    if (mFlashSaleView == null) {
                       return;
                    }
                    mFlashSaleView.pingImpression();

                    isImpressionViewScrolled = true;
                }

                // The first time it is seen, a brand list gets a LandingBrandOnScrollListener that
                // pings each brand shown with its position; onDestroyView clears it.
                if (!isFamousBrandScrolled && isViewOnWindow(mHeaderFamousBrandListView)) {
                    isFamousBrandScrolled = true;
                    LandingBrandOnScrollListener scrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mHeaderFamousBrandListView.getAdapter());
                    scrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent data) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
                        }
                    });
                    mHeaderFamousBrandListView.setOnScrollListener(scrollListener);

                }
                if (!isRecommendBrandScrolled && isViewOnWindow(mHeaderRecommendedBrandListView)) {
                    isRecommendBrandScrolled = true;
                    LandingBrandOnScrollListener scrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mHeaderRecommendedBrandListView.getAdapter());
                    scrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent data) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
                        }
                    });
                    mHeaderRecommendedBrandListView.setOnScrollListener(scrollListener);

                }

                // The first time section B is seen, it sends one impression for its selected item.
                if (isViewOnWindow(mSectionBMallSlider)) {
                    if (!isSectionBMallSliderScrolled) {
                        int currentPosition = mSectionBMallSlider.getSelectedItemPosition();

                        MallSliderAdapter.Data data = mSectionBMallSliderAdapter.getItem(currentPosition);
                        if (data != null) {
                            pingGaSliderBImpression(data, currentPosition);
                        }
                        isSectionBMallSliderScrolled = true;
                    }

                }

                // The best deals image sends one view event the first time it is seen.
                if (!isBestDealsScrolled && isViewOnWindow(mHeaderPromotionEntryImage)) {
                    isBestDealsScrolled = true;
                    pingLandingBestDealsEcomTag();
                }

                // The first time it is seen, the promotion strip gets a scroll listener that pings
                // each promotion with its position.
                if (!isAllPromotionScrolled && isViewOnWindow(mAllPromotionView)) {
                    isAllPromotionScrolled = true;
                    HotCategoryOnScrollListener scrollListener = new HotCategoryOnScrollListener(mAllPromotionView.getAdapter());
                    scrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final FeaturePromotion data) {
                            if (getActivity() == null) {
                                return;
                            }
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                    .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "undefined_BB"),
                                    StringUtils.getFirstNonEmptyString(data.mabsRefId, data.name, "NA"), String.valueOf(position)).ping(getActivity());
                        }
                    });
                    mAllPromotionView.setScrollListener(scrollListener);

                }

                // The categories view is pinged on every scroll while it is on screen, with no
                // flag kept here.
                if (isViewOnWindow(mCategoriesView)) {
                        mCategoriesView.pingProductImpression();
                }

                if (!isStoreVouchersScrolled && isViewOnWindow(mStoreVouchersView)) {
                    isStoreVouchersScrolled = true;
                    mStoreVouchersView.pingPromoImpression();
                }


                // Premium stores send a store impression and the first slider's impression, once.
                if (!isPremiumStoresScrolled && isViewOnWindow(mPremiumStoresView)) {
                    isPremiumStoresScrolled = true;
                    mPremiumStoresView.pingPromoImpressionStore();
                    mPremiumStoresView.pingPromoImpressionStoreSlider(0);


                }

                // Section C fills once the KOC view or section B is on screen.
                if(!mPinkBoxPersonalizedViewSectionCScrolled && (isViewOnWindow(kocRecommendationsView) || isViewOnWindow(mPinkBoxPersonalizedViewSectionB)) && mPinkBoxPersonalizedViewSectionC != null){
                    viewPinkBox(3);
                }

            }


            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // The state is kept so onScroll can return early while idle.
                this.scrollState = scrollState;
                defaultOnScrollListener.onScrollStateChanged(view, scrollState);
                mLandingGaImpressionOnScrollListener.onScrollStateChanged(view, scrollState);

                // When scrolling stops, the card slider's players resume if it is on screen in
                // this zone, and pause otherwise.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (lscsView != null && isViewOnWindow(lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())){
                      lscsView.resumePlayers();
                    } else if (lscsView!=null){
                      lscsView.pausePlayers();
                    }
                }

                // Section B fills on the first scroll state change of any kind.
                if (!mPinkBoxPersonalizedViewSectionBScrolled && mPinkBoxPersonalizedViewSectionB != null) {
                    viewPinkBox(2);
                }

                // A touch scroll stops any pending flash sale auto scroll.
                if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
                    manuallyScrolled = true;
                }

            }
        });
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mListView != null) {
                    mListView.backToTop();
                }
            }
        });

        // A fresh list of pinged entries each time the view is created.
        mPingedSliderData = new ArrayList<>();

        // The top slider is full width with a height of width / 2.16, so a 1080 px screen gives
        // 500 px.
        mHeaderMallSliderAdapter.setWidth(screenWidth);
        mHeaderMallSliderAdapter.setHeight((int) (screenWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedItemPosition = mHeaderMallSlider.getSelectedItemPosition();
                // The enlarge screen gets the whole promo list and the selected position.
                ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedItemPosition);
                Intent intent = new Intent(SupermarketLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Result code 200 comes back through clickPromoHeaderBanner to this slider.
                SupermarketLandingFragment.this.getActivity().startActivityForResult(intent, 200);

                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(selectedItemPosition));
            }
        });

        mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        // Spacing equal to minus the overlap makes neighbouring items overlap the edges.
        mHeaderMallSlider.setSpacing(-overlap);
        mHeaderMallSlider.setUnselectedAlpha(1f);
        mHeaderMallSlider.getLayoutParams().width = screenWidth;
        mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The auto gallery helper is told of every selection; the impression is sent only
                // when topmost and on screen.
                if (mHeaderMallSliderAutoGalleryHelper != null) {
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                final MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                if (!isOnTopmost()){
                    return;
                }
                if (isViewOnWindow(mHeaderMallSlider) && data != null){
                    pingGaSliderAImpression(data,position);
                }

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Unless the click comes from the enlarged banner, tapping a peeking neighbour
                // does not open it. For example, tapping position 3
                // while 2 is selected selects 2 and stops; tapping position 0 does nothing.
                if (!mEnlargeOnClick && position != mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) {
                        mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                final String url = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(url)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }

                // The slider tap ping runs even when the item has no URL.
                pingGaSliderAClick(data, position);
                // Resets the enlarge flag, so one enlarge request affects a single tap only.
                mEnlargeOnClick = false;
            }
        });

        mHeaderYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void urlClicked(PiProduct piProduct){
                // Promo link taps open the link. Product taps open the page, send an ecommerce
                // event and a KafkaUtils select event.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (piProduct == null) {
                    return;
                }

                String adsLink  = piProduct.getPromoLink();
                if (TextUtils.isEmpty(adsLink)) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(adsLink)).setAllowExternalBrowser(true).execute();
            }


            @Override
            public void productClicked(PiProduct product, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if ( product == null) {
                    return;
                }

                String productCode = product.code;
                if (TextUtils.isEmpty(productCode)){
                    return;
                }
                recordClickedProductCode(productCode);
                // Opens the product page by code and primary category.
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), productCode, product.getPrimaryCatCode());

                // The list name is the GA screen name plus _youmayalsolike.
                String listName = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName),
                        GTMUtils.ecommRecommendProduct(listName, position, product));

                // The KafkaUtils event needs the price object, which is filled with code, name,
                // brand and category first; without it only the earlier pings go out.
                OCCProduct occProduct = product.getOccProductPrice();
                if ( occProduct == null) {
                    return;
                }

                occProduct.setId(product.getCode());
                occProduct.setName(product.getName());
                occProduct.setBrandName(product.getBrandName());
                occProduct.setPrimaryCatCode(product.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, "youmayalsolike", getGAScreenName());
            }
        });

        // This adapter replaces the one made earlier and is the one attached to the list. Its tap
        // opens the brand link and sends two events with the position.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mHeaderFamousBrandListView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final String url, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final ImageComponent data = mHeaderFamousBrandAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("popular_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        ).ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                        .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                        StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
            }
        });

        // Same replacement for recommended brands: this instance is attached, and each tap opens
        // the link and sends two events.
        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mHeaderRecommendedBrandListView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final String url, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final ImageComponent data = mHeaderRecommendBrandAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        ).ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                        .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                        StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
            }
        });

        // The mechanic items, store of the day and mechanic banner listeners are set up now that
        // their views exist.
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();

        setupAdvancePromotionBoxView(getActivity(), screenWidth);
        setupMessageBannerSliderView(getActivity(), screenWidth);

        mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(final String url, final String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The tapped code builds the category filter from HOT_CATEGORY_QUERY_FORMAT for a
                // CATEGORY search.
                final String category = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);

                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(url, category, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

            @Override
            public void onAllClick() {
                viewAllCategory();
            }
        });

        // Top products taps use the default product and promotion handlers, and marketing labels
        // open their link.
        mTopHundredView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mTopHundredView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mTopHundredView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(final OCCProduct product, final ProductPromoDetail promo) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promo.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });
        mTopHundredView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                // mTopHundredSearchQuery is read at click time, so it reflects the latest loaded
                // data.
                searchResultFragment.searchQuery(mTopHundredSearchQuery, OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        mTopHundredView.setRequestGaPingListener(this);
        // Adds to cart are listed as the screen name plus _top100, and 3 is passed to setCollapse.
        mTopHundredView.setAddToCartListName(getNewGaScreenName() + "_top100");
        mTopHundredView.setCollapse(3);

        mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(final String type, final int position, final StoreContent.PromotionSlot slot, final View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null || slot == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl)).setAllowExternalBrowser(true).execute();
            }
        });

        mStoreContentView.setRequestGaPingListener(this);

        mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onProductClick(final OCCProduct product, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Opens the product, then sends a comment_pdp event with category, id and mabs
                // marker.
                gotoProduct(product);
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        ).ping(getFragmentActivity());

            }

            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The isAllowedAccessStreetReviewWall setting picks CommunityReviewFragment or
                // ComprehensiveReviewFragment.
                final HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());

            }

            @Override
            public void onReviewClick(final OCCProduct product, final ProductReview productReview, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The same setting picks the screen opened at the tapped entry's pk; a click
                // event, an ecommerce event and a KafkaUtils select event follow.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    final CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                } else {
                    final ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        ).ping(getActivity());

                EcommProductEventBuilder eventBuilder = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment");
                eventBuilder.setProductListNameScreenName(getNewGaScreenName()).addProduct(product, position).ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });

        mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(final String name, final String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }
        });

        int sliderBscreenWidth = screenWidth;
        int sliderBWidth = sliderBscreenWidth;
        // Section B uses the same width / 2.16 height as the top slider and sets it on the slider
        // as well.
        int sliderBHeight = (int) (sliderBscreenWidth / 2.16f);
        mSectionBMallSliderAdapter.setWidth(sliderBWidth);
        mSectionBMallSliderAdapter.setHeight(sliderBHeight);
        mSectionBMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mSectionBMallSlider.setAdapter(mSectionBMallSliderAdapter);
        // Section B's spacing is the negative sum of its left and right padding.
        mSectionBMallSlider.setSpacing(-(sliderBPaddingStart + sliderBPaddingEnd));
        mSectionBMallSlider.setUnselectedAlpha(1f);
        mSectionBMallSlider.getLayoutParams().width = screenWidth;
        mSectionBMallSlider.getLayoutParams().height = sliderBHeight;
        mSectionBMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Dots count from 1.
                mSectionBMallSliderPageIndicator.setCurrentPage(position + 1);
                if (mSectionBMallSliderAutoGalleryHelper != null) {
                    mSectionBMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                final MallSliderAdapter.Data data = mSectionBMallSliderAdapter.getItem(position);

                if (isOnTopmost() && isViewOnWindow(mSectionBMallSlider) && data != null){
                    pingGaSliderBImpression(data,position);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // Best deals taps open the stored link and send two tap events.
                if (getBestDealsBannerObj() != null
                        && !TextUtils.isEmpty(getBestDealsBannerObj().clickThroughUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getBestDealsBannerObj().clickThroughUrl))
                            .setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("app_best_deal_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getBestDealsBannerObj().altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(getBestDealsBannerObj().clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(getBestDealsBannerObj().mMabsRefId) ? "mabs_false" : "mabs_" + getBestDealsBannerObj().mMabsRefId
                            ).ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(getBestDealsBannerObj().clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(getBestDealsBannerObj().mMabsRefId, getBestDealsBannerObj().altText, "mabs_false")
                            ).ping(getActivity());
                }
            }
        });

        mSectionBMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final MallSliderAdapter.Data data = mSectionBMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                final String url = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(url)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderBClick(data, position);
            }
        });
        mSectionBMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedItemPosition = mSectionBMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mSectionBMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedItemPosition);
                Intent intent = new Intent(SupermarketLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Result code 201 comes back through clickPromoHeaderBanner to section B.
                SupermarketLandingFragment.this.getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(mSectionBMallSliderAdapter.getItem(selectedItemPosition));
            }
        });

        mViewAllCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openProductCategory();
            }
        });

        mHeaderLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener(){
            @Override
            public void onButton1Click(String url) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                // The pings need the banner data; the alt text falls back to an empty string when
                // there is no image.
                if (mHeaderLandingCampaignBanner != null && mHeaderLandingCampaignBanner.getBannerData() != null) {
                    String mabsRefId = mHeaderLandingCampaignBanner.getBannerData().mabsRefId;
                    String clickThtoughUrl = mHeaderLandingCampaignBanner.getBannerData().getUrl();
                    String altText = "";
                    if (mHeaderLandingCampaignBanner.getBannerData().image != null) {
                        altText = mHeaderLandingCampaignBanner.getBannerData().image.altText;
                    }

                    GTMUtils.gaEventBuilder("app_top_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(clickThtoughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                            ).ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(clickThtoughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")
                            ).ping(getActivity());

                    //click
                    KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, clickThtoughUrl));

                }
            }
            @Override
            public void onButton2Click(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }
        });

        kocRecommendationsView.setAffiliateRebateCallback((kocId, postId) -> {
            // Affiliate rebates post through the KOC repository.
            getKocRecommendationsRepository().postKOCAffiliateRebate(kocId, postId);
        });

        // Both sliders start, then resume at the positions onWillHide saved under their keys.
        mHeaderMallSliderAutoGalleryHelper.start();
        mSectionBMallSliderAutoGalleryHelper.start();

        if(mHeaderMallSlider != null) {
            mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_SUPERMARKET"));
        }
        if(mSectionBMallSlider != null) {
            mSectionBMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_B_SUPERMARKET"));
        }

        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        // Page view tracking uses the GA screen name.
        MarketingCloudUtils.trackPageView(getGAScreenName());

        registerHKTVMallListener();

        return view;
    }

    /**
     * Detaches the brand scroll listeners, the event listener and the live observers, and frees
     * the card slider handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHeaderFamousBrandListView.setOnScrollListener(null);
        mHeaderRecommendedBrandListView.setOnScrollListener(null);

        HKTVmallEvent.getInstance().removeListener(this);
        removeLiveObservers();

        if (lscsView != null) {
            lscsView.destroyVideoCardSliderHandler();
        }
    }

    /**
     * Caller-level failure: the caller leaves the pending list. A Pi banner failure marks Pi ready
     * with no data, and a Pi product failure hides YMAL; both return early. A landing failure
     * marks the landing ready with no data and falls through. The maintenance page shows only when
     * nothing is pending.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        missingAllData(caller);
        if (caller.equals(mPiGetLandingBannerCaller)) {
            mPiLandingReady = true;
            mPiLandingBannerResp = null;
            updateLandingSlot();
            return;
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            updateYMAL(null);
            return;
        } else if (caller.equals(mGetSupermarketLandingCaller)) {
            mFallbackLandingReady = true;
            mSupermarketLanding = null;
            updateLandingSlot();
        }

        // For any other caller, and for the landing after its ready handling, the progress bar
        // stops.
        setProgressBar(false);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventCode) {
        switch (eventCode) {
            case HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER: {
                refreshLiveShowCardSlider();
                break;
            }

            case HKTVmallEvent.APP_PAUSE_HERO_SHOW: {
                // Pausing stops the timers, marks the hero closed and stops its player.
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    heroShowView.setClosedView(true);
                    heroShowView.setPlayerStop();
                }
                break;
            }
            case HKTVmallEvent.VOLUME_KEYUP:
            case HKTVmallEvent.VOLUME_KEYDOWN: {
                // Volume keys unmute the hero only while its timer runs.
                if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                    heroShowView.unmute();
                }
                break;
            }

            case HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER: {
                if (lscsView != null) {
                    lscsView.stopLastPlayingVideo();
                    lscsView.pausePlayers();
                }
                break;
            }

            case HKTVmallEvent.APP_RESUME_HERO_SHOW: {
                // Resumes only when the hero is at least half on screen, this zone is current and
                // a landing fragment is topmost.
                if (heroShowView != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                        && ScreenUtils.isViewOnScreen(heroShowView, 1F / 2F)) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(false);
                    }
                }
                break;
            }

            case HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY: {
                if (lscsView != null) {
                    lscsView.releaseCache();
                }
                break;
            }

            case HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER: {
                if (lscsView != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {

                    lscsView.resumePlayers();
                }
                break;
            }

            case HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED: {
                // A user close is recorded only when the hero had been minimized by scrolling.
                if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null
                            && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                        wasMiniHeroShowClosedByUser = true;
                    }
                }
                break;
            }
        }
    }

    /**
     * Stops both sliders and the advance box slider, remembers the box's position, stops the last
     * card video and the hero timer, then calls the base class.
     */
    @Override
    public void onPause() {
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mSectionBMallSliderAutoGalleryHelper != null) {
            mSectionBMallSliderAutoGalleryHelper.stop();
        }

        if (mAdvancePromotionBox != null) {
            stopAdvancePromotionBoxSliderAutoGallery();
            rememberAdvancePromotionBoxSliderPosition();
        }

        //stop the playing video
        if (lscsView != null) {
            lscsView.stopLastPlayingVideo();
        }
        stopHeroShowTimer();
        super.onPause();
    }

    /**
     * Builds the impression listener before the view is created, since onCreateView uses it.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
    }

    /**
     * Restarts both auto sliders.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mSectionBMallSliderAutoGalleryHelper != null) {
            mSectionBMallSliderAutoGalleryHelper.start();
        }
    }

    /**
     * Lets storeState add the lazy cursors and the top query before the base class saves.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Routes a finished caller to its parser by identity; each parser reads the last response from
     * mBundle and calls back. Callers not listed are ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetSupermarketLandingCaller)) {
            mGetSupermarketLandingParser.parseLast(mBundle);
        } else if (caller.equals(mGetSupermarketHourSkuCaller)) {
            mGetSupermarketHourSkuParser.parseLast(mBundle);
        } else if (caller.equals(mGetSupermarketMixAndMatchPromotionCaller)) {
            mGetSupermarketMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller.equals(mGetSupermarketSkuPromotionCaller)) {
            mGetSupermarketSkuPromotionParser.parseLast(mBundle);
        } else if (caller.equals(mSearchProductCaller)) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingBannerCaller)) {
            mPiGetLandingBannerParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingProductCaller)) {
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
     * Resets the menu bar and the current zone when this page comes to the top, clears the card
     * slider gate, and retries a pending deeplink.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("supermarket", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    /**
     * Chooses the bundle before the base class runs, so saved state reuses stored responses and
     * onCreateDelayed calls restoreState.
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
     * Stops whatever is animated or playing. Saved slider positions point one past the selected
     * slide and wrap to 0 at the last one: with 5 slides, slide 2 saves 3 and slide 4 saves 0.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        if (pbaView != null) {
            pbaView.stopSliderAutoGallery();
            pbaView.rememberSliderPosition();
        }

        if (mHeaderMallSlider != null) {
            if (mHeaderMallSlider.getCount() == mHeaderMallSlider.getSelectedItemPosition() + 1) {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_SUPERMARKET", 0);
            } else {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_SUPERMARKET", mHeaderMallSlider.getSelectedItemPosition() + 1);
            }
        }

        if (mSectionBMallSlider != null) {
            if (mSectionBMallSlider.getCount() == mSectionBMallSlider.getSelectedItemPosition() + 1) {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_B_SUPERMARKET", 0);
            } else {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_B_SUPERMARKET",
                        mSectionBMallSlider.getSelectedItemPosition() + 1);
            }
        }

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mSectionBMallSliderAutoGalleryHelper != null) {
            mSectionBMallSliderAutoGalleryHelper.stop();
        }
        if (nbNews != null) {
            nbNews.onPauseAction();
        }
        // Animated header images are stopped while the page is hidden.
        if (mHeaderO2OBanner != null && mHeaderO2OBanner.getController() != null && mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().stop();
        }
        if (mHeaderPromotionEntryImage != null && mHeaderPromotionEntryImage.getController() != null &&
                mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
            mHeaderPromotionEntryImage.getController().getAnimatable().stop();
        }
        if (mMechanicDivider != null && mMechanicDivider.getController() != null &&
                mMechanicDivider.getController().getAnimatable() != null) {
            mMechanicDivider.getController().getAnimatable().stop();
        }
        if (mHeaderLandingCampaignBanner != null && mHeaderLandingCampaignBanner.getmBannerImage() != null &&
                mHeaderLandingCampaignBanner.getmBannerImage().getController() != null &&
                mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }

        // Tells the 2018 menu bar's visitor layout that the landing is no longer shown.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        if (mAdvancePromotionBox != null) {
            stopAdvancePromotionBoxSliderAutoGallery();
        }

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
        if (lscsView != null) {
            lscsView.pausePlayers();
        }
        stopHeroShowTimer();
        if (isHeroShowViewNotNull()) {
            heroShowView.setPlayerStop();
            heroShowView.stopAutoScroll();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        ZoneUtils.setCurrentZone("supermarket", getCurrentZoneId());

        // Saved positions are applied only when they are within the slider's item count.
        if (mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("_AGPH_SUPERMARKET") < mHeaderMallSlider.getCount())
            mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_SUPERMARKET"));

        if (mSectionBMallSlider != null && AutoGalleryPositionHelper.findPosition("_AGPH_B_SUPERMARKET") < mSectionBMallSlider.getCount())
            mSectionBMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_B_SUPERMARKET"));

        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();

        if (mSectionBMallSliderAutoGalleryHelper != null)
            mSectionBMallSliderAutoGalleryHelper.start();

        if (nbNews != null)
            nbNews.onResumeAction();

        if (pbaView != null) {
            pbaView.updateSliderPosition();
            pbaView.startSliderAutoGallery();
        }

        // Restart animated images of the header banners
        if (mHeaderO2OBanner != null && mHeaderO2OBanner.getController() != null && mHeaderO2OBanner.getController().getAnimatable() != null)
            mHeaderO2OBanner.getController().getAnimatable().start();

        if (mHeaderPromotionEntryImage != null && mHeaderPromotionEntryImage.getController() != null && mHeaderPromotionEntryImage.getController().getAnimatable() != null)
            mHeaderPromotionEntryImage.getController().getAnimatable().start();

        if (mHeaderLandingCampaignBanner != null && mHeaderLandingCampaignBanner.getmBannerImage() != null && mHeaderLandingCampaignBanner.getmBannerImage().getController() != null && mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null)
            mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();

        // Assigning inside the condition records whether any receiver exists; onCreateDelayed
        // reads the same flag.
        if (actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER)) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        // Premium stores reshuffle their sliders each time the page shows.
        if (mPremiumStoresView != null)
            mPremiumStoresView.notifyAllSliderShuffle();

        if (liveDataScrollHelper != null)
            liveDataScrollHelper.resume();

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null)
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar headerBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (headerBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 headerBar2 = (ContentMenuBar2018) headerBar;
                if (headerBar2 != null && headerBar2.getVisitorLayout() != null) {
                    headerBar2.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
        // Outside full screen, the card slider resumes, the EPG list is fetched again and the
        // slider gate reopens.
        if (lscsView != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                lscsView.pausePlayers();
            } else {
                lscsView.resumePlayers();
                if (mLiveShowViewModel != null) {
                    mLiveShowViewModel.fetchLiveShoEpgList("supermarket");
                }
                lscsView.setZoneName("supermarket", this.getCurrentZoneId());
                isShowVideoCardSlider = true;
            }
        }
        // The hero resumes, closing the live show view, when it is on screen and the live show
        // view is absent or not in full screen.
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(heroShowView)) ||
                    (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(heroShowView))) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }
    }

    /**
     * Adds the lazy cursors and the top query to the base state under keys A to E; restoreState
     * reads the same keys.
     */
    @Override
    protected Bundle storeState(Bundle savedState, Bundle outState) {
        savedState = super.storeState(savedState, outState);
        savedState.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        savedState.putInt("B", mLazyLoadSkuCurrentIndex);
        savedState.putBoolean("C", mLazyLoadMixAndMatchEnded);
        savedState.putBoolean("D", mLazyLoadSkuEnded);
        savedState.putString("E", mTopHundredSearchQuery);
        return savedState;
    }

    /**
     * View event for the best deals image. The id is its URL or NA, and the name is the mabs ref
     * id, the alt text or mabs_false.
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            String itemId = StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_" + false);
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"), itemId).ping(getActivity());
        }
    }

    /**
     * Divider view event with the same naming rules, without a creative screen name.
     */
    public void pingLandingMechanicDividerTag() {
        if (mMechanicDividerObj != null) {
            String itemId = StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_" + false);
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "supermarket_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"), itemId).ping(getActivity());
        }
    }

    /**
     * Message banner view event; a null image gives an empty alt text.
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            String itemId = messageBanner.getMabsRefId();
            String altText = (messageBanner.getImage() != null) ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(itemId, altText, "mabs_" + false)).ping(getActivity());
        }
    }

    /**
     * O2O view event; the mabs ref id and alt text are read only when the banner has an image.
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
        if (landingCampaignBanner != null) {
            String altText = "";
            String itemId = "";

            if (landingCampaignBanner.image != null) {
                itemId = landingCampaignBanner.mabsRefId;
                altText = landingCampaignBanner.image.altText;
            }

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"), StringUtils.getFirstNonEmptyString(itemId, altText, "mabs_" + false)).ping(getActivity());
        }
    }

    public void rememberAdvancePromotionBoxSliderPosition() {
        if (mAdvancePromotionBox != null) {
            mAdvancePromotionBox.rememberSliderPosition();
        }
    }

    // Mix-and-match promotion pages are loaded first, then SKU promotion pages
    @Override
    protected void requireLazyLoadData() {
        // Asks for the next page by pre-incrementing the cursor, so -1 becomes page 0.
        // Mix-and-match pages come until their flag ends them, then SKU pages, then
        // terminalLazyLoad.
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetSupermarketMixAndMatchPromotionCaller != null)
                mGetSupermarketMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
        } else if (!mLazyLoadSkuEnded) {
            if (mGetSupermarketSkuPromotionCaller != null) {
                // The SKU caller joins the pending list only before its first page, so only a
                // page-0 failure counts toward the all-failed check.
                if (mLazyLoadSkuCurrentIndex < 0)
                    registerPendingCaller(mGetSupermarketSkuPromotionCaller);

                mGetSupermarketSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
            if (mGetSupermarketMixAndMatchPromotionCaller != null && mLazyLoadSkuCurrentIndex < 0) {
                registerPendingCaller(mGetSupermarketMixAndMatchPromotionCaller);
            }
        } else {
            terminalLazyLoad();
        }
    }

    /**
     * Asks the page to scroll to the flash sale: at once when topmost, and otherwise when flash
     * sale data arrives.
     */
    public void setToFlashSale(boolean isOnTopMostFragment) {
        toFlashSale = true;
        manuallyScrolled = false;
        if (isOnTopMostFragment) {
            ScrollToFlashSale(true);
        }
    }
    public void setVideoDeeplinkModel(VideoDeeplinkModel model) {
        // Stored until openLiveHubForDeeplink hands it to the card slider.
        mVideoDeeplinkModel = model;

    }

    /**
     * Shows the banner when it has an image URL, loading the image and setting a tap listener; the
     * click-through is its upper button's URL. Without an image URL the view hides and
     * mO2ObannerShow is set.
     */
    public void setupO2OBanner(LandingCampaignBanner banner) {
        if (banner != null && banner.image != null && !StringUtils.isNullOrEmpty(banner.image.url)) {

            mO2OBanner = banner;

            HKTVImageUtils.loadImage(OCCUtils.getImageLink(banner.image.url), mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String id, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams) getO2OBannerView(SupermarketLandingFragment.this).getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String id) {
                    getO2OBannerView(SupermarketLandingFragment.this).setVisibility(View.GONE);
                }
            });

            if (banner.upperButton != null && !StringUtils.isNullOrEmpty(banner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = banner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(SupermarketLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough(SupermarketLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }
                    // The pings read the stored banner, with fallbacks for the URL and the mabs
                    // ref id.
                    if(getO2OBanner(SupermarketLandingFragment.this) != null) {
                        String mabsRefId = getO2OBanner(SupermarketLandingFragment.this).mabsRefId;
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(getO2OBanner(SupermarketLandingFragment.this).image.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(getO2OBanner(SupermarketLandingFragment.this).getUrl(), "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" :"mabs_" + mabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(getO2OBanner(SupermarketLandingFragment.this).getUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, getO2OBanner(SupermarketLandingFragment.this).image.altText ,"mabs_" + false))
                                .ping(getActivity());
                    }

                }
            });

            mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }
    }

    public void stopAdvancePromotionBoxSliderAutoGallery() {
        if (mAdvancePromotionBox != null) {
            mAdvancePromotionBox.stopSliderAutoGallery();
        }
    }

    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static boolean shouldHandleFailure(SupermarketLandingFragment fragment, HKTVCaller caller) {
        // Removes the caller from the pending list and reports whether nothing is left.
        return fragment.missingAllData(caller);
    }

    static void finishLoadingSection(SupermarketLandingFragment fragment) {
        // Fills the landing slots, which only happens once both ready flags are set.
        fragment.updateLandingSlot();
    }

    static void handleSupermarketLanding(SupermarketLandingFragment fragment, SupermarketLanding landing) {
        fragment.updateHeader(landing);
    }

    static LandingCommonAdapter getAdapter2(SupermarketLandingFragment fragment) {
        return fragment.mAdapter;
    }

    static List<OCCProduct> mergeSearchResults(SupermarketLandingFragment fragment, List<OCCProduct> products, List<AdvertisingProduct> adProducts) {
        // Merges ad products into the results in place.
        return fragment.insertAdProduct(products, adProducts);
    }

    static void handleSearchResults(SupermarketLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateTopHundred(products);
    }

    static void handleThankfulTop10(SupermarketLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateThankfulTopTenView(products);
    }

    static void setYmalRecommend(SupermarketLandingFragment fragment, PiPDPRecommend recommend) {
        fragment.updateYMAL(recommend);
    }

    static void handleStoreContent(SupermarketLandingFragment fragment, List<StoreContent> list) {
        fragment.updateStoreContent(list);
    }

    static void setEditorPickReviews(SupermarketLandingFragment fragment, List<ProductReviewCollection> list) {
        fragment.updateReviews(list);
    }

    static void onPersonalizedSectionLoaded(SupermarketLandingFragment fragment, int section) {
        // Fills one pink box section by its id.
        fragment.viewPinkBox(section);
    }

    static boolean isSliderViewShown(SupermarketLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static boolean isViewVisible(SupermarketLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static void reloadLanding(SupermarketLandingFragment fragment) {
        // The maintenance retry reruns the whole initial load.
        fragment.initialData();
    }

    static String getThankfulTopTenQuery(SupermarketLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static void accessVoucherSkuClick(SupermarketLandingFragment fragment, String skuCode) {
        fragment.gotoProduct(skuCode);
    }

    static View getZoneLayoutContainer(SupermarketLandingFragment fragment) {
        return fragment.mHeader;
    }

    static View getZoneLayoutMainView(SupermarketLandingFragment fragment) {
        return fragment.mHeaderZoneTab2018TitleSpace;
    }

    static View getZoneLayoutSecondaryView(SupermarketLandingFragment fragment) {
        return fragment.mHeaderZoneTab2018IconSpace;
    }

    static SimpleDraweeView getO2OBannerView(SupermarketLandingFragment fragment) {
        return fragment.mHeaderO2OBanner;
    }

    static SimpleDraweeView getHeaderPromotionEntryImage(SupermarketLandingFragment fragment) {
        return fragment.mHeaderPromotionEntryImage;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(SupermarketLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(SupermarketLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static int getLazyLoadMixAndMatchCurrentIndex(SupermarketLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static int getLazyLoadSkuCurrentIndex(SupermarketLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static LazySyncListView getListView(SupermarketLandingFragment fragment) {
        return fragment.mListView;
    }

    static ImageComponent getMechanicDividerObj(SupermarketLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static LandingCampaignBanner getO2OBanner(SupermarketLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static String getO2OBannerClickThrough(SupermarketLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(SupermarketLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static ArrayList<MallSliderAdapter.Data> getPingedSliderData(SupermarketLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static GetSupermarketLandingCaller getSupermarketLandingCaller(SupermarketLandingFragment fragment) {
        return fragment.mGetSupermarketLandingCaller;
    }

    static GetSupermarketMixAndMatchPromotionCaller getSupermarketMixAndMatchPromotionCaller(SupermarketLandingFragment fragment) {
        return fragment.mGetSupermarketMixAndMatchPromotionCaller;
    }

    static GetSupermarketSkuPromotionCaller getSupermarketSkuPromotionCaller(SupermarketLandingFragment fragment) {
        return fragment.mGetSupermarketSkuPromotionCaller;
    }

    static void handleCountdownTimer(SupermarketLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    static void handleLiveData(SupermarketLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void handleSupermarketHourSku(SupermarketLandingFragment fragment, SupermarketHourSku arg0) {
        fragment.updateHourSku(arg0);
    }

    static void invokeFetchNextPersonalPriceBatch(SupermarketLandingFragment fragment, boolean arg0) {
        fragment.fetchNextPersonalPriceBatch(arg0);
    }

    static void openProduct(SupermarketLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void openPromotion(SupermarketLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void setCurrentPPPIdx(SupermarketLandingFragment fragment, int value) {
        fragment.currentPPPIdx = value;
    }

    static void setFallbackLandingReady(SupermarketLandingFragment fragment, boolean value) {
        fragment.mFallbackLandingReady = value;
    }

    static void setLazyLoadMixAndMatchEnded(SupermarketLandingFragment fragment, boolean value) {
        fragment.mLazyLoadMixAndMatchEnded = value;
    }

    static void setLazyLoadSkuEnded(SupermarketLandingFragment fragment, boolean value) {
        fragment.mLazyLoadSkuEnded = value;
    }

    static void setPPPLoading(SupermarketLandingFragment fragment, boolean value) {
        fragment.isPPPLoading = value;
    }

    static void setPiLandingBannerResp(SupermarketLandingFragment fragment, PiLandingBannerResp value) {
        fragment.mPiLandingBannerResp = value;
    }

    static void setPiLandingReady(SupermarketLandingFragment fragment, boolean value) {
        fragment.mPiLandingReady = value;
    }

    static void showError(SupermarketLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    // Getters the inner and anonymous classes call.
    private ImageComponent getBestDealsBannerObj() {
        return mBestDealsBannerObj;
    }

    private KOCRecommendationsRepository getKocRecommendationsRepository() {
        return kocRecommendationsRepository;
    }

    private LazySyncListView getListView() {
        return mListView;
    }

    private boolean isAllPPPDataLoaded() {
        return allPPPDataLoaded;
    }

    private boolean isKeepToHeroShowAPI() {
        return isKeepToHeroShowAPI;
    }
    static LandingPersonalPriceView getPersonalPriceView(SupermarketLandingFragment fragment) {
        // Null until onCreateView runs; the slice callback stops when it is null.
        return fragment.pppView;
    }
}
