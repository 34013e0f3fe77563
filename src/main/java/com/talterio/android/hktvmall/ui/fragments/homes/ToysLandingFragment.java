/*
 * Runs the toys-and-books zone landing screen: a RecyclerView whose item 0 is a large
 * LandingHeader of banners, sliders, recommendation and live-show views, followed by promotion
 * rows that load lazily. onCreateView binds views and wires listeners. onCreateDelayed builds the
 * callers, parsers, repositories and view models in setupApi, then either restoreState reads
 * cached responses from the shared bundle or initialData sends every request. Each caller reports
 * to onSuccess or onFailure, and the matching parser's callback fills one header section. Scroll
 * listeners send one-time impressions, load more rows and start or pause video, while event-bus
 * codes and lifecycle hooks pause and resume the moving parts.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysSkuPromotionParser;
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
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.ToysMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ToysSkuPromotion;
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
import android.content.Context;
import android.content.Intent;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.AllPromotionView;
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
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.ToysLanding;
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
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import java.util.stream.Collectors;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.CategoriesView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.StoreContentView;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import android.graphics.Color;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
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
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import android.view.ViewTreeObserver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;

/**
 * Toys Landing Page
 */
public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    /**
     * Bundle keys for the two lazy-load page indexes, their ended flags and the top products
     * query. The SB_ constants that storeState writes have the same values, and restoreState reads
     * the plain literals "A" to "E". All three sets must change together, or a restored screen
     * reads defaults instead of the saved counters.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    /**
     * Screen name returned by getGAScreenName, used for the error screen, piwik pings and a few
     * list names. Most analytics calls in this class use getNewGaScreenName ("toys_and_books")
     * instead, so the two names appear side by side in events.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_TOYSNBOOKS;

    /**
     * Row caps for the two lazily loaded promotion lists. The sku and mix-and-match success
     * callbacks in setupApi compare against 100 and 12 written as literals, so a change here has
     * to be mirrored there to alter when loading stops.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * The top products search asks for 3 results starting at offset 0. updateHeader and
     * restoreState pass these as literals to mSearchProductCaller.fetch(query, 0, 3), so the top
     * ten view is first filled with three products.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    /**
     * The thankful top ten search asks for 10 results from offset 0. updateHeader passes the same
     * numbers as literals when promotedTop10 carries a click-through query.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final String TAG = "ToysFragment";
    /**
     * Same value as the literal 8000 given to both AutoGalleryHelper instances, to the advance
     * promotion box setup and to the message banner slider setup, so all header sliders share one
     * auto-advance setting.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * Editor pick reviews are requested with offset 0 and limit 10. initialData passes these as
     * literals, and only when the editor pick endpoint in the host config is non-empty.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Recently viewed window: initialData asks for page 0 with 50 product codes, for logged-in
     * users only, using literals of the same values.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;
    /**
     * Sizes of the three pink box sections. viewPinkBox uses index ranges 0–3, 3–10 and 10–30,
     * which give the same sizes: 3, 10 − 3 = 7 and 30 − 10 = 20. The personalization callback caps
     * the view list at 30, the total of the three.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;

    /**
     * Query template for a category tap. For a category named "Lego", String.format gives
     * "::category:Lego", which setupCategoryView passes to SearchResultFragment.searchQuery
     * together with the category code.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    /**
     * Back-to-top button. The first scroll listener shows and hides it, and backToTop hides it
     * after jumping to position 0.
     */
    protected @BindView(R.id.tvBackToTop) HKTVTextView mBackToTop;

    /**
     * Personalised product (PI) request pair. The parser's callback keeps only the "ymal-1"
     * recommendation and shows it in the header's YmalView.
     */
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    /**
     * Repositories that wrap their own caller and parser pairs. Each is built in setupApi on the
     * shared bundle and called from initialData with an inline callback that shows or hides one
     * header view.
     */
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    /**
     * manuallyScrolled turns true on the first finger drag (third scroll listener) and stops the
     * flash-sale auto-scroll. toFlashSale asks for that scroll to happen once flash sale data
     * arrives. setToFlashSale resets both.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;
    private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;
    private GetToysMixAndMatchPromotionParser mGetToysMixAndMatchPromotionParser;
    private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
    private GetToysSkuPromotionParser mGetToysSkuPromotionParser;
    /**
     * Caller for the top products search. Its identity is what onSuccess uses to tell it apart
     * from mSearchProductThankfulTop10Caller, since both are SearchProductCaller instances.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    /**
     * Second SearchProductCaller, for the thankful top ten. Because it has the same type as the
     * top products caller, onSuccess can only route its responses by comparing references.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    /**
     * Caller for the main landing content. Its success drives updateHeader, which fills most
     * header sections and may start the top products and thankful top ten searches.
     */
    private GetToysLandingCaller mGetToysLandingCaller;
    private GetToysLandingParser mGetToysLandingParser;
    @SuppressWarnings("FieldCanBeLocal")
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    @SuppressWarnings("FieldCanBeLocal")
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    /**
     * Index of the last mix-and-match or sku page requested. -1 means none yet:
     * requireLazyLoadData pre-increments before fetching, so the first request asks for page 0.
     * restoreState resets an index to 0 itself when it refetches directly.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Set when a list has reached its cap or failed. While mix-and-match is not ended,
     * requireLazyLoadData fetches only mix-and-match pages. After both flags are true it calls
     * terminalLazyLoad.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    /**
     * Opens a promotion for an OCCProduct. Created in onCreateView and used by gotoPromotion; a
     * null handler makes promotion taps do nothing.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;
    /**
     * Adapter for the whole list. Item 0 is the LandingHeader, so every refresh after appending
     * rows uses notifyItemRangeChanged starting at position 1.
     */
    private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    /**
     * Shared listener for product, promotion and "more" taps. It is built in onCreateView before
     * setupAdvancePromotionBoxView and passed to the adapter, the pink box views and the message
     * banner slider.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Fills the header's campaign banner and news banner. initialData calls fetch("toysnbooks"),
     * and on success the banner's impression batch is pinged and registered with the GA impression
     * scroll listener.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    /**
     * Kept as fields so the remove runnable built in initialData can detach exactly these
     * instances from the revamp view model's LiveData after the first result.
     */
    private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
    private Observer<String> flashSaleRevampErrorObserver;
    /**
     * Set when the user closes the minimized hero player that had been minimized by scrolling. The
     * second scroll listener then leaves the player's display mode unchanged when the hero view
     * scrolls away.
     */
    private boolean wasMiniHeroShowClosedByUser = false;
    /**
     * Result of checkEventReceiver in onWillShow. When it is true, onWillShow has already
     * broadcast the add-order and sticky-button events, and onCreateDelayed skips broadcasting
     * them again.
     */
    private boolean actionInOnWillShow = false;
    private LiveDataParser liveDataParser;
    /**
     * Set in onWillShow when the card slider players are resumed, cleared in onTopmost and
     * onWillHide, and set by the LandingHeader constructor.
     */
    private boolean isShowVideoCardSlider = false;
    /**
     * Card slider video listener, built in initialData. The deeplink observer replays its three
     * callbacks to open a live show reached through a deeplink.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    /**
     * Single lock for lazy loading. requireLazyLoadData returns at once while it is true. Success
     * and failure callbacks clear it through setCallingNext(false), and terminalLazyLoad sets it
     * for good once both lists have ended.
     */
    private boolean mCalling = false;
    /**
     * Callers whose failures count toward the whole-page error. initialData registers five of
     * them. Only failures remove entries, and missingAllData reports true once the list is empty,
     * which triggers the maintenance screen.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Reads editor-picked product reviews stored under its bundle tag. restoreState reads it with
     * parseAll, and its success feeds updateReviews like the editor pick parser does.
     */
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Recently viewed product codes for logged-in users. On success they fill the header's
     * recently viewed pink box, and its "more" button opens the viewed list.
     */
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    /**
     * Auto-scroll helper for the live data strip. It is created only when at least five data
     * strings exist, paused in onWillHide and resumed in onWillShow.
     */
    private LiveDataScrollHelper liveDataScrollHelper;

    /**
     * Pink box views built from personalization results, capped at 30. viewPinkBox moves slices of
     * this list into header sections A, B and C. onCreateView replaces it with an empty list.
     */
    private List<PinkBoxView> mPinkBoxViewList;
    /**
     * Set by clickPromoHeaderBanner(200) so that slider A's item click skips the "tap on a
     * non-selected item only moves the selection" guard once. The click handler clears it again.
     */
    private boolean mEnlargeOnClick = false;

    /**
     * One-time impression flags for the third scroll listener. Each is set after its section's
     * impression event is sent, or preset to true when the section is hidden. The listener removes
     * itself once every flag in its final check is true.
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
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Activity-scoped live show view model, shared with other screens of the same activity. That
     * is why the observers in initialData compare mZoneId with the current zone before acting.
     */
    private LiveShowViewModel mLiveShowViewModel;
    /**
     * Activity-scoped hero show view model. It provides hero EPG data, streaming URL, pin message,
     * sku list and view counts, and runs the polling timers that startHeroShowTimer and
     * stopHeroShowTimer control.
     */
    private HeroShowViewModel mHeroShowViewModel;
    private HeroShowRepository mHeroShowRepository;
    private LiveDataCaller liveDataCaller;
    /**
     * Deeplink to a video, given through setVideoDeeplinkModel. openLiveHubForDeeplink passes it
     * to the card slider once and then clears it.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * True while the hero show timer runs (after startHeroShowTimer) and false after
     * stopHeroShowTimer. It gates the live show list observer and the volume-key unmute.
     */
    private boolean isKeepToHeroShowAPI = false;
    /**
     * Shared by every caller and parser. Callers are built with it, parsers read responses from it
     * with parseLast or parseAll, and when the fragment is restored it is the saved instance state
     * itself.
     */
    private Bundle mBundle;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    /**
     * Slider items whose impression was already sent. The message banner, advance promotion box
     * and scroll listener check it with List.contains, so each item is reported at most once per
     * list instance. onCreateView creates a fresh list.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    /**
     * Set when viewPinkBox fills section B or C. This keeps the scroll listener from adding the
     * same views twice, and after section C it stops that listener's pink box work.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    /**
     * Header view holder. Created in onCreateView, so callbacks that arrive before then, or
     * accessors that skip the null check, must not run earlier.
     */
    private LandingHeader mLandingHeader;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    /**
     * O2O banner data and click-through kept from updateHeader. The banner's click listener in
     * LandingHeader and the impression ping in the third scroll listener read them later.
     */
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    /**
     * Mechanic divider and best deals image data kept from updateHeader for their click listeners
     * and their one-time view pings.
     */
    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    protected @BindView(R.id.rvMain) LandingRecyclerView mMainRv;

    /**
     * Set in onViewCreated: true when a saved instance state exists. onCreateDelayed then calls
     * restoreState instead of initialData.
     */
    private boolean mHasSavedState;
    /**
     * Latest "ymal-1" recommendation from the PI response. It is stored before appendPiSku shows
     * it in the header.
     */
    private PiPDPRecommend mPiPDPRecommend;
    /**
     * Current top products query. "" means none. updateHeader starts a new search only when the
     * landing data brings a non-empty query that differs from this value.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Opens the product detail page for a bare sku id, for example from the store vouchers view.
     */
    private void gotoProduct(String skuId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    /**
     * Opens the product detail page for a full OCCProduct. The thankful top ten, review and common
     * adapter listeners use this path.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    // MARK: - Flash Sale Scrolling
    /**
     * Once the list is laid out, scrolls it so that the visible flash sale section sits in the middle of the screen.
     */
    private void ScrollToFlashSale(final boolean isOnTopMostFragment) {
        // Runs only after setToFlashSale has set toFlashSale. The flash sale repository and revamp
        // view model call this again with false once data arrives, so the scroll happens whichever
        // comes last, the request or the data.
        if (!toFlashSale) {
            return;
        }
        // At least one of the two flash sale views must exist in the header, or there is nothing
        // to scroll to.
        if (mLandingHeader == null
                || (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null)) {
            return;
        }
        if (mMainRv == null) {
            return;
        }
        // post defers registration until after the current frame. The layout-change listener then
        // measures after layout, so getLocationOnScreen returns settled positions. The listener is
        // never removed, so later layout passes scroll again until a drag sets manuallyScrolled.
        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Once the user has dragged, the listener stops adjusting. Missing
                        // resources are also skipped.
                        if (manuallyScrolled || getResources() == null || getResources().getDisplayMetrics() == null) {
                            return;
                        }
                        // Example: on a 2000-pixel-tall display halfScreenHeight is 1000. If the
                        // view's top is at y = 2600 and its height is 400, the scroll is 2600 −
                        // 1000 + 200 = 1800 pixels, which puts the view's centre at y = 1000.
                        int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                        int[] location = new int[2];

                        // The revamp view takes priority when it exists and is VISIBLE. Otherwise
                        // the older flash sale view is measured.
                        if (accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView != null
                                && accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                            accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getLocationOnScreen(location);
                            // With true, the RecyclerView's own getScrollY is also subtracted.
                            // With false the measured offset is used as it is.
                            if (isOnTopMostFragment) {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getHeight() / 2
                                        - mMainRv.getScrollY());
                            } else {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getHeight() / 2);
                            }
                        } else {
                            accessLandingHeader(ToysLandingFragment.this).mFlashSaleView.getLocationOnScreen(location);
                            if (isOnTopMostFragment) {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleView.getHeight() / 2
                                        - mMainRv.getScrollY());
                            } else {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleView.getHeight() / 2);
                            }
                        }
                    }
                });
            }
        });
    }

    // MARK: - Append Data
    private void appendBottomPi(PiPDPRecommend recommend) {
        // Adds PI items to the adapter, then refreshes every row after the header. Example: with 9
        // items it notifies positions 1 to 8 (start 1, count 8), leaving the header at position 0
        // untouched.
        if (mLandingRecyclerAdapter != null && recommend != null) {
            mLandingRecyclerAdapter.addPiProduct(recommend.getItems());
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Appends one mix-and-match page to the adapter. Called from the parser's success callback
     * after the ended check and the lock release.
     */
    private void appendMnmPromo(ToysMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);
        // Refreshes all rows after the header, so position 0 is not rebound on every page.
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Shows the "ymal-1" recommendation in the header's YmalView. A null recommendation or empty
     * items hides that view instead.
     */
    private void appendPiSku(PiPDPRecommend recommend) {
        if (mLandingHeader.mYmalView == null) {
            return;
        }
        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(recommend);
        } else {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one sku promotion page and refreshes rows from position 1. Called from the sku
     * parser's success callback.
     */
    private void appendSkuPromo(ToysSkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    // MARK: - Live Show
    /**
     * Whether the selected live show of the small screen player is the first show of the hero show EPG.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        // Returns true only when the live show view model has a selected show, the hero view model
        // has a non-empty EPG, and their show ids match. resumeHeroShow uses this to close the
        // small-screen player when it shows the show the hero view is about to play.
        if (mLiveShowViewModel == null
                || mLiveShowViewModel.getSelectedLiveShowData() == null
                || mLiveShowViewModel.getSelectedLiveShowData().getValue() == null
                || mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) {
            return false;
        }
        if (mHeroShowViewModel == null
                || mHeroShowViewModel.getHeroShowLiveData() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) {
            return false;
        }
        String selectedShowId = mLiveShowViewModel.getSelectedLiveShowData().getValue()
                .liveShow.getShowId();
        String heroShowId = mHeroShowViewModel.getHeroShowLiveData().getValue()
                .getHeroShowEPG().get(0).getShowId();
        return StringUtils.equals(selectedShowId, heroShowId);
    }

    /**
     * Show id of the first hero EPG entry, or "" when the view model, its LiveData value or the
     * EPG list is missing or empty. The card slider uses the result to leave the hero's show out
     * of its list.
     */
    private String getHeroShowId() {
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> !list.isEmpty())
                .flatMap(list -> list.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    // MARK: - Navigation
    private void excuteSearchPromotion(String promotionId) {
        // Opens a SearchResultFragment for a promotion id on the content container, sliding in
        // from the right. It does nothing when the fragment has no activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionId);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Opens a SearchResultFragment for a link query plus category code, tagged with the
     * category-directory referrer so the search screen reports where it came from.
     */
    private void excuteSearchQuery(String query, String categoryCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(categoryCode, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Runs the promotion handler for a product. The handler is created in onCreateView, so this
     * does nothing until then.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // The click detector's onEvent returns false for a repeated quick tap (the "Double tap
        // detected" comments elsewhere rely on this). A tap goes on only when it passes that check
        // and the product has a non-empty promo link, which is run as a deeplink that may open an
        // external browser.
        if (HKTVmall.getClickEventDetector().onEvent(null) && product != null
                && !TextUtils.isEmpty(product.getPromoLink())) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                    .setAllowExternalBrowser(true)
                    .execute();
        }
    }

    // MARK: - Static Accessors for nested and anonymous classes
    static LiveShowViewModel accessLiveShowViewModel(ToysLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static void accessGotoProduct(ToysLandingFragment fragment, OCCProduct product) {
        fragment.gotoProduct(product);
    }

    static MallSliderAdapter accessMallSliderBAdapter(ToysLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static void accessGotoProductById(ToysLandingFragment fragment, String productId) {
        fragment.gotoProduct(productId);
    }

    static AutoGalleryHelper accessMallSliderBAutoGalleryHelper(ToysLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static void accessGotoPromotion(ToysLandingFragment fragment, OCCProduct product) {
        fragment.gotoPromotion(product);
    }

    static ImageComponent accessMechanicDividerObj(ToysLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static void accessGotoUrlPromotion(ToysLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    static boolean accessMechanicDividerShow(ToysLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static void accessInitialData(ToysLandingFragment fragment) {
        fragment.initialData();
    }

    static LandingCampaignBanner accessO2OBanner(ToysLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    /**
     * Raw-typed wrapper around insertAdProduct. The list passed in is the one changed and
     * returned, so callers get back the same object.
     */
    static List accessInsertAdProduct(ToysLandingFragment fragment, List products, List adProducts) {
        return fragment.insertAdProduct(products, adProducts);
    }

    static String accessO2OBannerClickThrough(ToysLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static boolean accessIsHeroShowViewNotNull(ToysLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean accessO2ObannerShow(ToysLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean accessIsVideoCardSliderVisible(ToysLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static PiGetLandingProductCaller accessPiGetLandingProductCaller(ToysLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static boolean accessIsViewOnWindow(ToysLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static PiPDPRecommend accessPiPDPRecommend(ToysLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    /**
     * This accessor also changes state: it removes the caller from mPendingCallers before
     * reporting whether the list is now empty.
     */
    static boolean accessMissingAllData(ToysLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    /**
     * Returns the live list, so callers that add to it change the deduplication set for every
     * slider.
     */
    static List accessPingedSliderData(ToysLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static void accessRefreshLiveShowCardSlider(ToysLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static boolean accessPinkBoxPersonalizedViewSectionBScrolled(ToysLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static void accessResumeHeroShow(ToysLandingFragment fragment, boolean isLiveShowDataEmpty) {
        fragment.resumeHeroShow(isLiveShowDataEmpty);
    }

    static boolean accessPinkBoxPersonalizedViewSectionCScrolled(ToysLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    /**
     * Used by parser callbacks to release the lazy-load lock and update the adapter's loading
     * state in one step.
     */
    static void accessSetCallingNext(ToysLandingFragment fragment, boolean calling) {
        fragment.setCallingNext(calling);
    }

    static List accessPinkBoxViewList(ToysLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static void accessSetupLiveData(ToysLandingFragment fragment, LiveData liveData) {
        fragment.setupLiveData(liveData);
    }

    static boolean accessPremiumStoresShow(ToysLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static void accessShowHybrisErrorMessage(ToysLandingFragment fragment, Exception e) {
        fragment.showHybrisErrorMessage(e);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener accessClickAction(ToysLandingFragment fragment) {
        return fragment.clickAction;
    }

    static boolean accessRecommendBrandShow(ToysLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static void accessStopHeroShowTimer(ToysLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    // Resets the lazy-load state and starts fetching every section of the landing page
    private void initialData() {
        // Clears observers that an earlier run registered through observeLive. The maintenance
        // screen's retry calls this method again, and each run registers a new set.
        removeLiveObservers();
        if (mLandingCampaignBannerHelper != null) {
            // The zone code "toysnbooks" recurs across this class: in requests, the view models
            // and the card slider zone. getCurrentZoneCode returns the same string.
            mLandingCampaignBannerHelper.fetch("toysnbooks");
        }

        // Resets the lazy-load state: empties the pending list, releases the lock and sets both
        // indexes to -1, so the requireLazyLoadData call at the end of this method asks for
        // mix-and-match page 0.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadSkuEnded = false;
        // Registers the five callers whose failures can together trigger the maintenance screen.
        // null callers are skipped by registerPendingCaller.
        registerPendingCaller(mGetToysLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetToysSkuPromotionCaller);
        registerPendingCaller(mGetToysMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // These three requests start at once. The other sections' requests are sent further down,
        // and the first lazy-load page is requested last.
        mGetToysLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("toysnbooks");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "toysnbooks");

        // Listener for the live show card slider. It is kept in clickAction so the deeplink
        // observer below can replay a click, stream start and stream stop for a deeplinked show.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto item, int position) {
                // Acts only while the header and card slider exist. A repeated quick tap is
                // dropped by the click detector.
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // Closes the menu overlay, records the chosen card and removes any live show
                    // view before the view model changes the selection, so the new selection opens
                    // its own full-screen player.
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(item);
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                    if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this) != null) {
                        // TRIGGER_FULL_SCREEN marks the selection as coming from a card tap. The
                        // GA full-screen and click pings are sent only when a context is
                        // available.
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(item.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, Boolean.FALSE));

                        if(getContext() != null) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.pingEELiveClick(item , position);
                        }
                    }

                    // Refreshes the slider's streaming list after the tap, with the third flag set
                    // to true.
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModel, int position) {
                // Fires when a card's preview starts streaming. Every model and app-type field
                // must be non-null before the event is built.
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null && liveShowCardSliderModel != null && liveShowCardSliderModel.getLiveShowEpgModelDto() != null && liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    // The GA action depends on the app type. For example, a KOC_VOD card gives
                    // "vod_card_slider_start", and any other type gives
                    // "live_show_card_slider_start".
                    String gaAction = liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start";

                    GTMUtils.gaEventBuilder(gaAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModel))
                            .ping(getContext());

                    // Starts the per-card viewing timer. onEpgLiveShowStopStreaming stops it.
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.startViewingIntervalTimer(liveShowCardSliderModel);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModel, int position) {
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null && liveShowCardSliderModel != null && liveShowCardSliderModel.getLiveShowEpgModelDto() != null && liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    // Mirrors the start handler: "vod_card_slider_stop" for KOC_VOD cards,
                    // "live_show_card_slider_stop" otherwise, followed by
                    // stopViewingIntervalTimer.
                    String gaAction = liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop";

                    GTMUtils.gaEventBuilder(gaAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModel))
                            .ping(getContext());

                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView cropVideoView) {
                // Passes the shared preview player to the card slider so it can control that
                // single player.
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setPreviewingPlayerView(cropVideoView);
                }
            }
        };

        // Sections shown only to logged-in users with a token: recently viewed codes (page 0 of
        // 50), pink box personalization for the current zone, zone recommendations and repurchase
        // recommendations.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());
            // The user id sent is the token package's mall user id converted to a string. Failure
            // hides the zone recommendations view.
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "toysnbooks", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onFailure(Exception e) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<ZoneRecommSkuData> arr) {
                    // The view is shown only when the list is non-null and has at least the
                    // configured minimum count. A shorter list hides the view rather than showing
                    // a nearly empty row.
                    if (arr != null && arr.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_toys));
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setProducts(arr);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    }
                }
            });
            // Repurchase recommendations. A failure is logged and hides the view, and a null
            // result also hides it.
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "toysnbooks", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "ToysFragment"), e.getMessage());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendationsData) {
                    ZoneRepurchaseRecommendationsView zoneRepurchaseRecommendationsView = ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    if (repurchaseRecommendationsData == null) {
                        zoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                    } else {
                        // The zone title comes from the repository, chosen by the current OCC
                        // language code, so the heading follows the app language.
                        zoneRepurchaseRecommendationsView.setZoneName(ToysLandingFragment.getRepurchaseRecommendationsRepository(ToysLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendationsData));
                        zoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                        zoneRepurchaseRecommendationsView.setProducts(repurchaseRecommendationsData.getRepurchaseRecommendations());
                        zoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Future deals are requested for every user. A null result or a failure hides the view.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception e) {
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo repo) {
                if (repo == null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setProducts(repo);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Flash sale promotions for the zone and current user. Success shows the view and calls
        // the flash-sale scroll, which acts only if setToFlashSale asked for it.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onFailure(Exception e) {
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }

            @Override
            public void onSuccess(PromotionVo repo) {
                if (repo == null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                } else {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setProducts(repo);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setRepo(ToysLandingFragment.getFlashSaleRepository(ToysLandingFragment.this));
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);

                    ToysLandingFragment.invokeScrollToFlashSale(ToysLandingFragment.this, false);
                }
            }
        });

        // The revamped flash sale runs only when the view model exists (setupApi may have failed
        // to build it), the zone qualifies and a context is present.
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            // Removes both revamp observers. Each observer runs this after its first meaningful
            // value, so later emissions from the shared view model are ignored by this screen.
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if (ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getFlashSaleData() != null && ToysLandingFragment.getFlashSaleRevampDataObserver(ToysLandingFragment.this) != null) {
                        ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getFlashSaleData().removeObserver(ToysLandingFragment.getFlashSaleRevampDataObserver(ToysLandingFragment.this));
                    }
                    if (ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getError() != null && ToysLandingFragment.getFlashSaleRevampErrorObserver(ToysLandingFragment.this) != null) {
                        ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getError().removeObserver(ToysLandingFragment.getFlashSaleRevampErrorObserver(ToysLandingFragment.this));
                    }
                }
            };
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    // Shows the revamp view only when the data allows it (canShowFlashSale), hands
                    // it this fragment and tries the flash-sale scroll. Otherwise the view is
                    // hidden.
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView != null && flashSaleRevampData != null) {
                        if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setFragment(ToysLandingFragment.this);
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);

                            ToysLandingFragment.invokeScrollToFlashSale(ToysLandingFragment.this, false);
                        } else {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }

                        // Detaches both observers after the first non-null data, whether the view
                        // was shown or hidden.
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String error) {
                    // Only a non-empty error string hides the view and detaches both observers.
                    // Null or "" values are ignored.
                    if (!StringUtils.isNullOrEmpty(error)) {
                        if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView != null) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }

                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };

            // The observers are bound to the context cast to LifecycleOwner, the hosting activity,
            // so they would outlive this fragment's view without the manual removal above.
            mFlashSaleRevampViewModel.getFlashSaleData().observe(((LifecycleOwner) getContext()), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe(((LifecycleOwner) getContext()), flashSaleRevampErrorObserver);
        }

        // Share taps on KOC recommendations open a ShareFragment in the menu overlay container,
        // sliding up from the bottom.
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String ids, String title) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(ids, title);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };

        // KOC recommendations. Null data or a failure hides the view, and onRefreshProductList
        // asks the view to reload its products.
        kocRecommendationsRepository.getKOCRecommendations("toysnbooks", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader header) {
                if (data != null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setData(data, header);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshProductList() {
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.updateData();
            }
        });

        // Live show observers. The view model is shared across the activity, so most of them first
        // check that mZoneId is the current zone.
        if (mLiveShowViewModel != null) {
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData newData) {
                    // Ignores selection changes while another zone is current, because the same
                    // activity-scoped view model serves other landing screens.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // Needs this fragment on top, the card slider view and a non-null card slider
                    // list. Otherwise the change is ignored.
                    if (!isOnTopmost() || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) == null || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView == null || ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList() == null || ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    List<LiveShow> localList = ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue();
                    // A show selected for the player that is already in the card slider is removed
                    // from the slider. A null selection (player closed) rebuilds the slider list
                    // around the hero show id and resumes the previews.
                    if (newData != null) {
                        boolean isExist = false;
                        if (!localList.isEmpty() && newData.liveShow != null) {
                            isExist = localList.stream().filter(Objects::nonNull).anyMatch(item -> Objects.equals(item.getShowId(), newData.liveShow.getShowId()));
                        }
                        if (isExist) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.removeShowById(newData.liveShow.getShowId());
                        }
                    } else {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(ToysLandingFragment.invokeGetHeroShowId(ToysLandingFragment.this), "");
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });
            // First non-null card slider list: sets up the players together with the hero EPG,
            // when known, and the id of the show in the open live show view. Then the observer
            // removes itself, so this runs once per initialData.
            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> list) {
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null && list != null) {
                        List<HeroShowEpgDto> heroShowList = null;
                        if (ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).getHeroShowLiveData() != null) {
                            HeroShowDto dto = ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).getHeroShowLiveData().getValue();
                            if (dto != null) {
                                heroShowList = dto.getHeroShowEPG();
                            }
                        }
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setupPlayer(list, heroShowList);
                        String showId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            showId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(ToysLandingFragment.invokeGetHeroShowId(ToysLandingFragment.this), showId);
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });
            // When the live show list API reports an error, the players are set up from whatever
            // list the view model already holds, without hero data. Then the observer removes
            // itself.
            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isException) {
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                        List<LiveShow> tmpList = new ArrayList<>();

                        if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList() == null) {
                            return;
                        }
                        if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                            return;
                        }
                        tmpList.addAll(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue());

                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setupPlayer(tmpList, null);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);

                    }
                }
            });
            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isNotMatch) {
                    // Shows the "deeplink id not match" message only when
                    // cantMatchDeeplinkLiveShow is true, then stops observing so the message
                    // appears once.
                    if (Boolean.TRUE.equals(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });
            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShow) {
                    // Replays the card slider click, stream start and stream stop for the
                    // deeplinked show at its stored GA position, then removes itself so the
                    // deeplink opens once.
                    if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue() != null && ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && ToysLandingFragment.getClickAction(ToysLandingFragment.this) != null) {
                        ToysLandingFragment.getClickAction(ToysLandingFragment.this).onEpgLiveShowClick(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue(), ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        ToysLandingFragment.getClickAction(ToysLandingFragment.this).onEpgLiveShowIsStreaming(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue(), ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        ToysLandingFragment.getClickAction(ToysLandingFragment.this).onEpgLiveShowStopStreaming(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue(), ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });
            // Requests the EPG list for this zone. The card slider and hero observers above react
            // to the result.
            mLiveShowViewModel.fetchLiveShoEpgList("toysnbooks");
        }
        // Hero show wiring needs both view models and the hero view in the header.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            if (!isHeroShowViewNotNull()) {
                return;
            }
            LiveShowUtils liveShowUtils = new LiveShowUtils();
            // When the hero view hides itself, the hero timer is stopped so polling ends with it.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                }
            });
            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Hero data is used only for this zone, and only after the live show response
                    // has arrived, because streaming live shows take precedence over the hero
                    // show.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this) == null || !ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).isLiveShowResponseReceived()) {
                        return;
                    }
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }

                    List<LiveShow> liveShows = ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getStreamingLiveShowList();
                    String showId = "";
                    if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                        showId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }
                    // The hero is shown when the helper allows it and no live show is streaming.
                    // If a live show view exists, the hero resumes only when this landing is
                    // topmost and its zone is current. Otherwise the hero view is simply shown.
                    if (liveShowUtils.IsShouldShowHeroShow(heroShowDto) && (liveShows == null || liveShows.isEmpty())) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) && ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                                ToysLandingFragment.invokeResumeHeroShow(ToysLandingFragment.this, false);
                            }
                        } else {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.show();
                        }

                        // Tells the card slider the hero's show id so that show is not repeated
                        // there.
                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                        }
                    } else {
                        // The hero is hidden only after a hero response has actually arrived, so
                        // an initial empty value does not hide it early.
                        if (ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).isHeroShowResponseReceived()) {
                            ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.hide();
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList("", showId);
                        }
                    }
                }
            });
            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String message) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    // Pin message, sku list and view counts go straight to the hero view whenever
                    // it exists.
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setPinMessage(message);
                }
            });
            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> skuList) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setHeroShowSku(skuList);
                }
            });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setHeroViewCount(stringIntegerMap);
                }
            });

            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    // Reacts only while the hero timer runs (isKeepToHeroShowAPI).
                    if (!ToysLandingFragment.isKeepToHeroShowAPI(ToysLandingFragment.this)) {
                        return;
                    }
                    // A streaming live show as the first list entry wins: the hero timer stops and
                    // the hero view hides.
                    if (liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()) {
                        ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.hide();
                    } else {
                        String showId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            showId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if (ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).isHeroShowResponseReceived()) {
                            HeroShowDto heroShowDto = ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).getHeroShowLiveData().getValue();
                            // Without a live stream, the hero is shown only if its first EPG entry
                            // has a streaming URL. Otherwise it is hidden and the card slider list
                            // is rebuilt without a hero id.
                            if (heroShowDto == null || heroShowDto.getHeroShowEPG() == null || heroShowDto.getHeroShowEPG().isEmpty() || heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.hide();
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList("", showId);
                            } else {
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.show();
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                                }
                            }
                        } else {
                            // Before any hero response, the card slider list is built without a
                            // hero id.
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList("", showId);
                        }
                    }
                }
            });

            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) == null || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView == null) {
                        return;
                    }

                    // Live hub view counts go to the card slider's adapter, but only while this
                    // zone is current and the slider exists.
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updatePlayerAdapterViewCount(stringIntegerMap);
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String totalViewCount) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) == null || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView == null) {
                        return;
                    }
                    // Total view count text for the card slider, under the same zone and view
                    // checks.
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // A full-screen live show stops the hero timer and hides the hero view. Otherwise the
            // timer starts with immediate = true, so the first hero request is sent at once.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // Editor pick reviews are requested only when the host config names an endpoint (10 items
        // from offset 0).
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("toysnbooks", "", "", 0, 10);
        }

        // The second argument is the bundle tag that setupApi also gives to
        // mGetLandingStoreContentParser. Both must match for parseLast to find the response.
        mGetLandingStoreContentCaller.fetch("toysnbooks", "get-toysnbooks-promo-slot");

        liveDataCaller.fetch();

        // Requests the first lazy-load page: with both indexes at -1 and nothing ended, this
        // fetches mix-and-match page 0.
        requireLazyLoadData();
    }

    /**
     * Inserts sponsored products into a result list in place and returns the same list. An ad is
     * inserted only if it is non-null, has position >= 0 and has a non-empty MABS ref id. Example:
     * [a, b, c] with an ad at position 1 becomes [a, X, b, c].
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> products, List<AdvertisingProduct> adProducts) {
        if(adProducts.size() > 0) {
            for(AdvertisingProduct adProduct : adProducts) {
                if (adProduct != null && adProduct.getPosition() >= 0) {
                    OCCProduct product = adProduct.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(adProduct.getMabsRefId())) {
                        product.setMabsid(adProduct.getMabsRefId());
                        product.setMabsRefId(adProduct.getMabsRefId());
                        // Positions past the end append instead. Ads are inserted one after
                        // another, so earlier inserts shift later indexes: after X at 1, an ad Y
                        // at 2 gives [a, X, Y, b, c].
                        if (adProduct.getPosition() < products.size()) {
                            products.add(adProduct.getPosition(), product);
                        } else {
                            products.add(product);
                        }
                    }
                }
            }
        }
        return  products;
    }

    /**
     * True when the header exists and its hero view was bound. Most hero-related code checks this
     * first.
     */
    private boolean isHeroShowViewNotNull(){
        if(mLandingHeader == null){
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * True when a live show view exists and is in one of the three minimized layout modes. Other
     * modes, or no view, give false.
     */
    private boolean isLiveShowViewSmallScreenNow() {
        if(!(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null)){
            if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED){
                return true;
            }
            else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER){
                return true;
            }
            else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR){
                return true;
            }
        }
        return false;
    }

    /**
     * True when the card slider's list is at least 25% visible, checked with ScreenUtils on its
     * inner RecyclerView.
     */
    private boolean isVideoCardSliderVisible(){
        if ( mLandingHeader != null && mLandingHeader.lscsView != null){
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
        return false;
    }

    /**
     * Reports whether any part of the view is visible on screen, through View.getLocalVisibleRect.
     * A null view counts as not visible, which is why so many scroll checks pass header fields
     * straight in.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        mMainRv.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    /**
     * The deeplink model is handed to the card slider and then cleared, so onCreateDelayed and
     * later onTopmost calls do not open it again.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("toysnbooks", mVideoDeeplinkModel);
            // The deeplink is consumed only once
            mVideoDeeplinkModel = null;
        }
    }

    /**
     * Refreshes the card slider's streaming list. Called for APP_REFRESH_LIVE_SHOW_CARD_SLIDER and
     * from the slider's playCardSlider callback.
     */
    private void refreshLiveShowCardSlider(){
        if ( mLandingHeader != null && mLandingHeader.lscsView != null){
            boolean isFetchData = isViewOnWindow(mLandingHeader.lscsView);

            if (isFetchData && mLandingHeader != null) {
                isFetchData = false;
            }

            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isFetchData);
        }
    }

    private void registerHKTVMallListener() {
        // Event codes this fragment subscribes to. onHKTVMallEvent compares against named
        // constants, so a code handled there has to appear in this array too, or its broadcasts
        // never arrive.
        int events[] = {
                915
                ,919
                ,918
                ,301
                ,302
                ,920
                ,921
                ,922
                ,923
        };
        HKTVmallEvent.getInstance().addListener(this, events);
    }

    /**
     * Skips null callers, so a caller that was never created does not block the empty-list check.
     */
    private void registerPendingCaller(HKTVCaller caller){
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * The list must not be null: isEmpty would then throw NullPointerException.
     */
    private static boolean hasAnyItem(List list) {
        return !list.isEmpty();
    }

    /**
     * Returns Optional.empty() for an empty list, otherwise the first element. The raw Optional
     * loses the element type.
     */
    private static Optional findFirstItem(List list) {
        return  list.stream().findFirst();
    }

    /**
     * Removes the caller from the pending list and reports whether it is now empty. Only failure
     * paths call this, so the list empties only when every registered caller has failed.
     */
    private boolean missingAllData(HKTVCaller caller){
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * Starts the hero player from the view model's streaming URL when the zone is current, a URL
     * exists and the player is not already playing.
     */
    private void replayHeroShow(){
        if(!StringUtils.equals(this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
        }

        if(isHeroShowViewNotNull() && mHeroShowViewModel != null){
            if(mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()){
                mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), true);
                LogUtils.d(TAG, "Start to play");
            }
        }
    }

    /**
     * Shows the hero view and, if its player is idle, reopens it, closes the small-screen player
     * when it shows the same show or when closedLScard is true, starts playback and resumes
     * auto-scroll.
     */
    private void resumeHeroShow(boolean closedLScard) {
        if (mLandingHeader != null && mLandingHeader.heroShowView != null){
            mLandingHeader.heroShowView.show();
            if(!mLandingHeader.heroShowView.isPlayerPlaying()){
                mLandingHeader.heroShowView.setClosedView(false);
                if(crossCheckSmallScreenPlayerAndMidScreenPlayer() || closedLScard) {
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

    private void restoreState() {
        // Restores the lazy-load state saved by storeState. The literals match the SB_ keys, and
        // each getInt or getBoolean falls back to the current field value when the key is missing.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");
        // Each parseAll replays the responses cached in the bundle through the parser callbacks
        // and reports whether any exist. Sections with no cached response are requested again
        // below.
        boolean hasToysLanding = mGetToysLandingParser.parseAll(mBundle);
        boolean hasMixAndMatch = mGetToysMixAndMatchPromotionParser.parseAll(mBundle);
        boolean hasSku = mGetToysSkuPromotionParser.parseAll(mBundle);
        boolean hasSearch = mSearchProductParser.parseAll(mBundle);
        mGetCommonProductReviewsParser.parseAll(mBundle);
        boolean hasPiProduct = mPiGetLandingProductParser.parseAll(mBundle);

        if (!hasToysLanding) {
            mGetToysLandingCaller.fetch();
        }

        // With no cached mix-and-match data, loading restarts at page 0, fetched directly here.
        // The next requireLazyLoadData pre-increments to page 1.
        if (!hasMixAndMatch) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetToysMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        if (!hasSku) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetToysSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        // The top products search is repeated only when the saved query is non-empty, with the
        // same limit of 3 from offset 0.
        if (!hasSearch && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        if (!hasPiProduct) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "toysnbooks");
        }
    }

    /**
     * Updates the lock and the adapter's loading state together, so the adapter does not show
     * loading while no request is running.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    /**
     * Configures the header's advance promotion box: passes the width argument and 8000 to
     * AdvancePromotionBox.setupSlider, then builds the listener shared by the box and the list
     * adapter.
     */
    private void setupAdvancePromotionBoxView(Context context, int callMode) {

        if (context == null) {
            return;
        }

        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.setupAdvancePromotionBoxView(callMode, 8000);

        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {

            @Override
            public void onProductAddToCart(OCCProduct data, int position) {

                // Add-to-cart from the box is reported both as an analytics add-product event and
                // through KafkaUtils, with list name "toys_and_books_advanced_promotion_box".
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(data, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), data, position, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderPosition, int sliderViewPosition, ArrayList<String> dataModel) {

                // Opens the enlarged image screen with request code 202. The result returns to
                // clickPromoHeaderBanner, whose case 202 replays a slider click for the chosen
                // position.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, dataModel);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, sliderViewPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {

                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                // Taps on items without a click-through URL are ignored. Otherwise the deeplink
                // runs, then GA, promotion and Kafka click events are sent, with "NA" and
                // "mabs_false" as fallbacks.
                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();

                // GTM ping
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "advanced_promotion_box")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.name, "NA"),
                                String.valueOf(position))
                        .ping(getActivity());

                //Kafka ping
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "advanced_promotion_box", getNewGaScreenName(), KafkaUtils.getItemForPromotion(data.name, position, data.mMabsRefId, clickThroughUrl));
            }

            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data data, int position) {
                // An impression is sent only when this fragment is topmost, the item view is on
                // screen, the item has a URL and it was not reported before.
                if (!isOnTopmost()) return;

                if (!invokeIsViewOnWindow(ToysLandingFragment.this, itemView)) return;

                if (data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    return;
                }
                if (getPingedSliderData(ToysLandingFragment.this).contains(data)) {
                    return;
                }

                getPingedSliderData(ToysLandingFragment.this).add(data);
                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(),
                        getNewGaScreenName(), data, position);
            }
        };
        // The same listener goes to the adapter and the header box, so taps from either place take
        // the same path.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                // Marketing label taps need a non-empty click-through URL and an activity, and
                // repeated quick taps are dropped. Then the deeplink runs and an analytics event
                // with category, sku and label code is sent.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (detail == null || TextUtils.isEmpty(detail.getClickThroughUrl())) return;

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(detail.getClickThroughUrl());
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
    }

    /**
     * All-promotion taps run the given click-through as a deeplink. They are dropped for repeated
     * quick taps or when there is no activity.
     */
    private void setupAllPromotionView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String title, String clickThroughUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    // Creates the callers, parsers, repositories and view models and wires their callbacks to the screen.
    private void setupApi() {
        if (mLandingHeader != null) {
            // The campaign banner helper needs the header, so it is built only when onCreateView
            // has run. On success it sends the banner's impression batch and marks it visible for
            // the GA impression scroll listener.
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    if (getActivity() != null) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        ToysLandingFragment.getLandingGaImpressionOnScrollListener(ToysLandingFragment.this).setViewVisibility(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }
            });
        }

        // Falls back to an empty bundle when onViewCreated has not supplied one, so callers and
        // parsers always share a non-null bundle.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // Each caller writes into the shared bundle and reports to this fragment's onSuccess or
        // onFailure, which picks the parser by comparing caller references.
        mGetToysLandingCaller = new GetToysLandingCaller(mBundle);
        mGetToysLandingCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetToysSkuPromotionCaller = new GetToysSkuPromotionCaller(mBundle);
        mGetToysSkuPromotionCaller.setCallerCallback(this);
        mGetToysMixAndMatchPromotionCaller = new GetToysMixAndMatchPromotionCaller(mBundle);
        mGetToysMixAndMatchPromotionCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);
        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);
        // Repositories receive their own caller and parser instances built on the shared bundle.
        // Null arguments are passed where the toys landing does not need those features.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null, null, null, null, new GetZoneRecommendationsCaller(mBundle), new GetZoneRecommendationsParser());
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());
        mPlusFutureDealsRepository = new PlusFutureDealsRepository(new GetPlusFutureDealsCaller(mBundle), new GetPlusFutureDealsParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser());
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());

        // The revamped flash sale view model is optional. Any exception while building it is
        // logged and leaves the field null, and initialData then skips the revamp section.
        try {
            FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory factory = new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(((HKTVmall) getActivity().getApplication()).componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle);
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), factory).get(FlashSaleRevampViewModel.class);
        } catch (Exception e) {
            LogUtils.e("flashSaleRevamp", e.getMessage());
        }
        kocRecommendationsRepository = new KOCRecommendationsRepository(new GetKOCRecommendationsCaller(mBundle), new GetKOCRecommendationsParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new PostKOCAffiliateRebateCaller(mBundle), new PostKOCAffiliateRebateParser());
        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        // The hero view model needs the Application object, so a missing activity stops setup with
        // IllegalStateException.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
        // Both live-show view models come from the activity's ViewModelStore and are reset here,
        // so this screen does not start from state another user of the same view model left
        // behind.
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new HeroShowViewModel.Factory(
                getActivity().getApplication(),
                mHeroShowRepository,
                new GetLiveShowEpgListViewCountCaller(mBundle),
                new GetLiveShowEpgListViewCountParser())
        ).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        // Store content, countdown, editor pick and live data callers are created after the view
        // models. None of them is read before this method returns.
        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mGetToysLandingParser = new GetToysLandingParser();
        // Landing content parser. Failure hides the progress bar and shows the maintenance screen
        // for a HybrisMaintenanceException or once every pending caller has failed. Success fills
        // the header.
        mGetToysLandingParser.setCallback(new GetToysLandingParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
                boolean missingAllData = ToysLandingFragment.accessMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getToysLandingCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(ToysLanding pObject) {
                setProgressBar(false);
                ToysLandingFragment.callUpdateHeader(ToysLandingFragment.this, pObject);
            }
        });

        // The constructor argument is the bundle tag under which editor-picked reviews are stored.
        // Success feeds updateReviews.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
                if (pException instanceof HybrisMaintenanceException) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }
            @Override
            public void onSuccess(List<ProductReviewCollection> productReviewCollectionList, List<ResultSimpleFilter> filterList) {
                setProgressBar(false);
                ToysLandingFragment.callUpdateReviews(ToysLandingFragment.this, productReviewCollectionList);
            }
        });

        mGetToysSkuPromotionParser = new GetToysSkuPromotionParser();
        mGetToysSkuPromotionParser.setCallback(new GetToysSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                // A failed sku page ends sku loading, releases the lock and asks for more. With
                // mix-and-match usually ended by then, that call reaches terminalLazyLoad.
                LogUtils.d(TAG,"sku failure");
                pException.printStackTrace();

                ToysLandingFragment.setLazyLoadSkuEnded(ToysLandingFragment.this, true);
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                requireLazyLoadData();
                if (ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this) != null
                        && ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() > 0) {
                    ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).notifyItemRangeChanged(1,
                            ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() - 1);
                }

                // The sku caller counts toward the whole-page error through missingAllData, like
                // the other registered callers.
                boolean missingAllData = ToysLandingFragment.accessMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getToysSkuPromotionCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(ToysSkuPromotion toysSkuPromotion) {
                // Loading ends once the requested index reaches min(total, 100) − 1. Example:
                // total 40 stops after index 39. Total 250 is capped, so index 99 is the last
                // page.
                if (ToysLandingFragment.getLazyLoadSkuCurrentIndex(ToysLandingFragment.this) >= Math.min(toysSkuPromotion.totalNumOfPromotion, 100) - 1) {
                    ToysLandingFragment.setLazyLoadSkuEnded(ToysLandingFragment.this, true);
                }
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                ToysLandingFragment.appendSkuPromo(ToysLandingFragment.this, toysSkuPromotion);
            }
        });

        mGetToysMixAndMatchPromotionParser = new GetToysMixAndMatchPromotionParser();
        mGetToysMixAndMatchPromotionParser.setCallback(new GetToysMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                LogUtils.d(TAG,"mnm failure");
                pException.printStackTrace();

                ToysLandingFragment.setLazyLoadMixAndMatchEnded(ToysLandingFragment.this, true);
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                requireLazyLoadData();
                if (ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this) != null
                        && ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() > 0) {
                    ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).notifyItemRangeChanged(1,
                            ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() - 1);
                }

                boolean missingAllData = ToysLandingFragment.accessMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getToysMixAndMatchPromotionCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(ToysMixAndMatchPromotion toysMixAndMatchPromotion) {
                // Same rule with a cap of 12. Example: a total of 5 stops after index 4. A total
                // of 30 stops after index 11.
                if (ToysLandingFragment.getLazyLoadMixAndMatchCurrentIndex(ToysLandingFragment.this) >= Math.min(toysMixAndMatchPromotion.totalNumOfPromotion,
                        12) - 1) {
                    ToysLandingFragment.setLazyLoadMixAndMatchEnded(ToysLandingFragment.this, true);
                }
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                ToysLandingFragment.appendMnmPromo(ToysLandingFragment.this, toysMixAndMatchPromotion);
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
            }

            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO pDTO) {
                // Fills the recently viewed pink box only with a context, the view and a non-empty
                // list of codes. Its "more" button opens the viewed list screen. Failures are
                // ignored, leaving the box as it was.
                if (getContext() != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed != null && pDTO != null &&
                        pDTO.getData() != null && pDTO.getData().getProductCodes() != null && !pDTO.getData().getProductCodes().isEmpty()) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", pDTO.getData().getProductCodes());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(ToysLandingFragment.getLandingCommonAdapterListener(ToysLandingFragment.this));
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyListTabFragmentKt fragment = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(),
                                    ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                    fragment,
                                    true, true,
                                    R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                        }
                    });
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
            }

            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto pDTO) {
                if (getContext() != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null
                        && pDTO != null && pDTO.getData() != null && pDTO.getData().getRecommendations() != null) {
                    // Turns each non-null personalization category into a PinkBoxView, keeps at
                    // most 30 and fills section A at once. Sections B and C are filled later by
                    // scrolling.
                    ToysLandingFragment.getPinkBoxViewList(ToysLandingFragment.this).addAll(
                            pDTO.getData().getRecommendations().stream().
                                    filter(Objects::nonNull).map(category -> new PinkBoxView(getContext(), category.getName(), category.getProducts(), ToysLandingFragment.getLandingCommonAdapterListener(ToysLandingFragment.this), getNewGaScreenName(), category.getCategory() )).
                                    limit(30).
                                    collect(Collectors.toList())
                    );
                    ToysLandingFragment.callViewPinkBox(ToysLandingFragment.this, 1);

                }
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                pException.printStackTrace();
                // A failed top products search shows a general error toast. The progress bar is
                // left as it is.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<OCCProduct> occProductList, List<AdvertisingProduct> adProductList, List<OCCCategory> subCategoryList, List<ResultSort> sortList, List<OCCFacet> facetList, String paginationMeta) {
                setProgressBar(false);
                // Sponsored products are inserted before the top ten view is filled.
                ToysLandingFragment.callUpdateTopTen(ToysLandingFragment.this, ToysLandingFragment.insertAdProduct(ToysLandingFragment.this, occProductList, adProductList));
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                boolean missingAllData = ToysLandingFragment.accessMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getPiGetLandingProductCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp pResp) {
                if (pResp == null)
                    return;
                for (PiPDPRecommend recommend : pResp) {
                    // Only the recommendation named "ymal-1" is used. Entries without a name are
                    // skipped.
                    if (recommend == null || TextUtils.isEmpty(recommend.name)) {
                        continue;
                    }
                    switch (recommend.name) {
                        case "ymal-1":
                            ToysLandingFragment.setPiPDPRecommend(ToysLandingFragment.this, recommend);
                            ToysLandingFragment.appendPiSku(ToysLandingFragment.this, ToysLandingFragment.getPiPDPRecommend(ToysLandingFragment.this));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Must match the tag that initialData passes to the store content caller.
        mGetLandingStoreContentParser.setBundleTags("get-toysnbooks-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
                boolean missingAllData = ToysLandingFragment.accessMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getLandingStoreContentCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> list) {
                // Store content success fills the section and hides the progress bar. Failure
                // follows the same maintenance rule as the landing content.
                ToysLandingFragment.callUpdateStoreContent(ToysLandingFragment.this, list);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception pE) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject pCountdownTimerObject) {
                // A null countdown object leaves the countdown view as it was. Only a non-null
                // object reaches updateCountdownTimer.
                if (pCountdownTimerObject != null) {
                    ToysLandingFragment.callUpdateCountdownTimer(ToysLandingFragment.this, pCountdownTimerObject);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                pException.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData pLiveData) {
                // Live data success builds the scrolling strip. Failure only hides the progress
                // bar.
                ToysLandingFragment.setupLiveData(ToysLandingFragment.this, pLiveData);
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                pException.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> occProductList, List<AdvertisingProduct> adProductList, List<OCCCategory> subCategoryList, List<ResultSort> sortList, List<OCCFacet> facetList, String paginationMeta) {
                setProgressBar(false);
                // The thankful top ten gets sponsored products inserted just like the top products
                // list.
                ToysLandingFragment.callUpdateThankfulTopTenView(ToysLandingFragment.this, ToysLandingFragment.insertAdProduct(ToysLandingFragment.this, occProductList, adProductList));
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData pCommunityBaseData) {
                setProgressBar(false);
                if (pCommunityBaseData != null) {
                    // Editor pick community data is converted to review collections and shown
                    // through the same updateReviews path as the review parser.
                    ToysLandingFragment.callUpdateReviews(ToysLandingFragment.this, CommunityProductUtils.getProductReviewCollection(pCommunityBaseData));
                }
            }
        });
    }

    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        // Popular brand list. Taps run the brand's link as a deeplink, then send an analytics
        // event and a promotion click with the item's position.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);

        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int position) {
                // Prevent the user from accidentally clicking many brands
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();

                // Callback of the tag
                ImageComponent currentImageComponent = ToysLandingFragment.getHeaderFamousBrandAdapter(ToysLandingFragment.this).getItem(position);
                if (currentImageComponent != null) {
                    // The GA position is the adapter position as given, so the first brand is
                    // reported as 0.
                    int gaPosition = position;
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(currentImageComponent.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(currentImageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + currentImageComponent.mMabsRefId
                            )
                            .ping(getActivity());

                    // The promotion name takes the MABS ref id if present, else the alt text, else
                    // "mabs_false".
                    String name = StringUtils.getFirstNonEmptyString(
                            currentImageComponent.mMabsRefId,
                            currentImageComponent.altText,
                            "mabs_false"
                    );

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    name,
                                    String.valueOf(gaPosition))
                            .ping(getActivity());
                }
            }
        });

    }

    private void setupCategoryView() {
        if (mLandingHeader == null) return;

        // A category tap opens a category search that allows EESE results. Repeated quick taps are
        // dropped first.
        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                // Prevent the user from accidentally clicking many categories
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // For example, code "C1" and name "Lego" search with code "C1" and query
                // "::category:Lego".
                String query = String.format(HOT_CATEGORY_QUERY_FORMAT, name);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(code, query, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    private void setupLiveData(LiveData liveData) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // No live data hides the strip and presets its impression flag, so the third scroll
        // listener is not held waiting for it.
        if (liveData == null || liveData.getData()== null) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        } else {
            LiveData.Data liveDataData = liveData.getData();
            String currentVisitor = liveDataData.getCurrentVisitor();
            int currentVisitorInt = 0;
            // A visitor count that is missing or not a number stays 0. Any parse exception is
            // swallowed.
            try {
                currentVisitorInt = Integer.parseInt(currentVisitor);
            } catch (Exception e) {}
            // Only the 2018 menu bar has the visitor counter, so other menu bar types are left
            // unchanged.
            if (ContainerUtils.S_CONTENT_CONTAINER != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar mb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if(mb instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018) mb).getVisitorLayout().setPeople(currentVisitorInt);
                }
            }
            // Both string lists count toward the total, and a null list counts as 0. Example: 3
            // and 2 make 5, so the strip is shown; 3 and 1 make 4, so it is hidden.
            int count = 0;
            ArrayList<LiveData.Data.DataString> tempGetgaDataString = liveDataData.getgaDataString();
            ArrayList<LiveData.Data.DataString> tempGetgaDataStringArrayList = liveDataData.getDataString();
            if (tempGetgaDataString!=null && tempGetgaDataStringArrayList!=null){
                count = tempGetgaDataString.size()+tempGetgaDataStringArrayList.size();
            } else if (tempGetgaDataString!=null){
                count = tempGetgaDataString.size();
            } else if (tempGetgaDataStringArrayList!=null){
                count = tempGetgaDataStringArrayList.size();
            }
            if (count >= 5) {
                String bgColor = liveDataData.getBgColor();
                String liveDataTextColor = liveDataData.getDataFontColor();
                String liveDataBgColor = liveDataData.getDataBgColor();
                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
                commonLiveDataAdapter.setData(liveData, liveDataTextColor, liveDataBgColor);
                // The scroll helper takes the strip's background colour and owns the layout
                // manager the RecyclerView uses.
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, commonLiveDataAdapter, bgColor);
                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);
                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStrings) {
                        Activity activity2 = getActivity();
                        if (activity2 == null) {
                            return;
                        }

                        if (dataStrings == null) {
                            return;
                        }

                        // The adapter's position can run past the list, so it is wrapped. Example:
                        // position 7 with 5 strings selects index 2.
                        position = position % dataStrings.size();

                        // Outer link

                        String link = dataStrings.get(position).getClickThroughUrl();
                        String displayText = dataStrings.get(position).getText();
                        dataStrings.get(position).getPositionInArr();
                        // Only entries with a link run a deeplink and send the "live_data" event.
                        if (!StringUtils.isNullOrEmpty(link)) {
                            DeeplinkExecutor.Create(activity2, DeeplinkParser.Parse(link))
                                    .setAllowExternalBrowser(true)
                                    .execute();
                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(displayText, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(link, "NA")
                                    )
                                    .ping(getActivity());
                        }
                    }
                });
                // Starts auto-scrolling. onWillHide pauses it and onWillShow resumes it.
                liveDataScrollHelper.start();
                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            } else {
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        }
    }

    private void setupMallSlider(Context context, int sliderWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

         // The slider's overlap is the sum of three dimensions. If they were 16, 40 and 24 pixels,
         // paddingTotalInt would be 80 and spacing −80 would pull neighbouring slides 80 pixels
         // together.
         int paddingLeftInt = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
         int paddingRightInt = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
         int padingTotal = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
         int paddingTotalInt = padingTotal + paddingLeftInt + paddingRightInt ;


        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, paddingTotalInt);
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);
        mHeaderMallSliderAdapter.setWidth(sliderWidth);
        // Slide height follows a 2.16:1 ratio. Example: width 1080 gives a height of (int)(1080 /
        // 2.16) = 500.
        mHeaderMallSliderAdapter.setHeight((int) (sliderWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        // Opens the enlarged image screen with request code 200 at the selected position and pings
        // a zoom-in event. clickPromoHeaderBanner case 200 handles the result.
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int sliderPosition = ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> urlList = ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, urlList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, sliderPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(sliderPosition));
            }
        });

        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);

        mLandingHeader.mHeaderMallSlider.setSpacing(-paddingTotalInt);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = sliderWidth;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection tells the auto-gallery helper the new position. An impression is
                // pinged only while this fragment is topmost and the slider is on screen.
                if (ToysLandingFragment.getHeaderMallSliderAutoGalleryHelper(ToysLandingFragment.this) != null) {
                    ToysLandingFragment.getHeaderMallSliderAutoGalleryHelper(ToysLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(position);

                if (isOnTopmost() &&
                        ToysLandingFragment.isViewOnWindow(ToysLandingFragment.this, ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider)) {
                    if(data != null) {
                        pingGaSliderAImpression(data, position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Prevent the user from accidentally clicking many sliders
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Unless an enlarged image was just tapped, a tap on a slide that is not selected
                // only moves the selection (to position − 1 when position > 0) and does not open
                // the link.
                if (!ToysLandingFragment.isEnlargeOnClick(ToysLandingFragment.this) && position != ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }

                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }


                MallSliderAdapter.Data data = ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(position);
                if (data == null) {
                    return;
                }

                String link = data.clickThroughUrl;

                // Outer link
                if (!StringUtils.isNullOrEmpty(link)) {
                    // Only a non-empty click-through runs a deeplink, but the click event is
                    // pinged in either case and the enlarge flag is cleared.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                // Callback of the tag
                pingGaSliderAClick(data, position);
                ToysLandingFragment.setEnlargeOnClick(ToysLandingFragment.this, false);
            }

        });

        // Starts auto-advance, then restores the slide remembered under "AGPH_TOYS" when the
        // screen was last hidden.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        mLandingHeader.mHeaderMallSlider.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_TOYS")
        );
    }

    private void setupMallSliderB(Context context, int sliderBAdapterWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

         // Slider B's overlap uses only its left and right padding, with the same negative-spacing
         // approach as slider A.
         int paddingLeft = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
         int paddingRight = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
         int paddingTotal = paddingLeft + paddingRight;

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, paddingTotal);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);
        mMallSliderBAdapter.setWidth(sliderBAdapterWidth);
        mMallSliderBAdapter.setHeight((int) (sliderBAdapterWidth / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int sliderPosition = ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                ArrayList<String> urlList = ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, urlList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, sliderPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 201);
                pingGaSliderBZoomIn(ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getItem(sliderPosition));
            }
        });

        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-paddingTotal);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = sliderBAdapterWidth;
        // Slider B's own height is set from the width with the same 2.16 ratio, while slider A
        // only sets its width.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (sliderBAdapterWidth / 2.16f);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator counts from 1, so position 0 shows page 1.
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if (ToysLandingFragment.getMallSliderBAutoGalleryHelper(ToysLandingFragment.this) != null) {
                    ToysLandingFragment.getMallSliderBAutoGalleryHelper(ToysLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getItem(position);

                // Impressions for slider B follow the same topmost and on-screen rule as slider A.
                if (isOnTopmost() &&
                        ToysLandingFragment.isViewOnWindow(ToysLandingFragment.this, ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMallSliderB)) {
                    if(data != null) {
                        pingGaSliderBImpression(data, position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Prevent the user from accidentally clicking many sliders
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // A slider B tap opens the link and pings a click without the selection guard
                // slider A uses.
                MallSliderAdapter.Data data = ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getItem(position);
                if (data == null) {
                    return;
                }
                String link = data.clickThroughUrl;

                // Outer link
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                // Callback of the tag
                pingGaSliderBClick(data, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        // Restores the slide remembered under "AGPH_B_TOYS" when the screen was last hidden.
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_TOYS"));
    }

    private void setupMechanicBannerView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        // The mechanic banner gets the screen name first, so its own impression events carry it.
        if (mLandingHeader.mbvMechanicBannerView != null) {
            mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
            mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String stringName, String stringUrl, String refId, View view) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(stringUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Each tap runs the banner URL as a deeplink and sends a GA event, a promotion
                    // click and a Kafka promotion item. "NA" and "mabs_false" stand in for empty
                    // values.
                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(stringName, "NA"),
                                    StringUtils.getFirstNonEmptyString(stringUrl, "NA"),
                                    StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId
                            )
                            .ping(getActivity());

                    String name = StringUtils.getFirstNonEmptyString(
                            refId,
                            stringName,
                            "mabs_false"
                    );

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(stringUrl, "NA"),
                                    name
                            )
                            .ping(getActivity());

                    KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(), KafkaUtils.getItemForPromotion(stringName, null, refId, stringUrl));

                }
            });
        }
    }

    private void setupMessageBannerSliderView(final Context context, final int maxMessageBarCount) {
		if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
			return;
		}

		// Slider setup with the width argument, the same 8000 value as the other sliders, and the
		// screen name for its events.
		mLandingHeader.pbaView.setupSlider(maxMessageBarCount, 8000, getNewGaScreenName());

		mLandingHeader.pbaView.setListeners(new PersonalBannerAd.MessageBannerSliderListener() {
			@Override
			public void onSliderItemClick(final MessageBanner messageBanner, final int pos) {
                // Message banner taps run the banner's click-through as a deeplink, then send a GA
                // event and a promotion click built from the URL, the image's alt text and the
                // MABS ref id.
                final Activity activity = getActivity();
                if (activity == null) return;

                // PERFORM DEEPLINK
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                // GTM DATALAYER
                String mabsRefId = messageBanner.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId)? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId,
                                        messageBanner.getImage().getAltText(),
                                        "mabs_false")
                        )
                        .ping(getActivity());
			}

			@Override
			public void onSliderItemSelected(final View view, final MessageBanner messageBanner, final MallSliderAdapter.Data data, final int pos) {
				// Impressions follow the shared rule: topmost, on screen, a URL present and not
				// yet in mPingedSliderData.
				if (ToysLandingFragment.this.isOnTopmost() && invokeIsViewOnWindow(ToysLandingFragment.this, view)) {
					if (data != null
							&& !StringUtils.isNullOrEmpty(data.clickThroughUrl)
							&& !getPingedSliderData(ToysLandingFragment.this).contains(data)) {

						getPingedSliderData(ToysLandingFragment.this).add(data);

						// GTM DATALAYER
						ToysLandingFragment.this.pingMessageBannerEnhancedEcomTag(messageBanner);
					}
				}
			}

			@Override
			public void onSliderEnlargeImageClick(int sliderNumber, int focusPosition, ArrayList<String> imageUrls) {
				// The enlarge screen reads the image list and focus position from a bundle nested
				// under PromoEnlargeActivity.BUNDLE_KEY; the result comes back to the activity with
				// request code 202.
				Bundle bundle = new Bundle();
				bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageUrls);
				bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, focusPosition);
				Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
				intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
				getActivity().startActivityForResult(intent, 202);
			}

		}, mLandingCommonAdapterListener);
    }


    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }

        // Taps in the "you may also like" list open the product detail page by sku and category,
        // then send analytics and Kafka events.
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(final PiProduct item, final int pos) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                if (item == null) {
                    return;
                }

                // Items without a code are ignored before any navigation.
                final String sku = item.code;
                if (TextUtils.isEmpty(sku)) {
                    return;
                }

                FragmentActivity f = getFragmentActivity();
                if (f == null) return;

                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), sku, item.getPrimaryCatCode());

                // GTM
                String listName = getGAScreenName() + "_youmayalsolike";
                // The list name is the GA screen name plus "_youmayalsolike", sent with the
                // product-click event.
                Map<String, Object> listMap = DataLayer.mapOf("list", listName);
                GTMUtils.pingEcommPdp(f, GTMUtils.EcommAction.ProductClick, listMap,
                        GTMUtils.ecommRecommendProduct(listName, pos, item));

                // Kafka
                OCCProduct p = item.getOccProductPrice();
                // Kafka needs an OCCProduct, so the item's price product is filled with code,
                // name, brand and category first. Items without one skip the Kafka event.
                if (p==null) return;

                p.setId(item.getCode());
                p.setName(item.getName());
                p.setBrandName(item.getBrandName());
                p.setPrimaryCatCode(item.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(f, p, pos, "", 1, "youmayalsolike", getGAScreenName());
            }

            @Override
            public void urlClicked(final PiProduct item) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                if (item == null) {
                    return;
                }

                // Promo-link taps need a non-empty link and an activity, and repeated quick taps
                // are dropped.
                if (TextUtils.isEmpty(item.getPromoLink())) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    private void setupStoreOfTheDayView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null) {
            return;
        }

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(@NonNull final String promoId,
                                      @NonNull final String url,
                                      @NonNull final String slogan) {

                // An empty URL is rejected before the click detector is asked, so such a tap does
                // not count as a recent click.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

            }

            @Override
            public void onItemClick(@NonNull final String promoId,
                                    final int position,
                                    @NonNull final String clickThroughUrl,
                                    final View v) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // Item taps run their click-through as a deeplink after the same repeated-tap and
                // activity checks.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // The fragment receives the view's GA ping requests.
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);

    }

    private void setupReviewView() {
        if (mLandingHeader == null) return;

        // Review View
        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onProductClick(final OCCProduct occProduct, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                // A product tap opens the product page and sends a "comment_pdp" event with
                // category, sku and MABS id, falling back to "undefined_AA", "undefined_S_" and
                // "mabs_false".
                invokeGotoProduct(ToysLandingFragment.this, occProduct);

                // GTM DATALAYER
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),// CatCode
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // SKU
                                StringUtils.isNullOrEmpty(occProduct.getMabsid())? "mabs_false" : "mabs_" + occProduct.getMabsid()) // MABS
                        .ping(getFragmentActivity());

            }

            @Override
            public void onReviewClick(final OCCProduct occProduct, final ProductReview review, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                // The host config chooses the review screen. Either way it opens at the tapped
                // review's pk, followed by GA, product-click and Kafka events.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                // GTM DATALAYER
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),// CatCode
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // SKU
                                StringUtils.isNullOrEmpty(occProduct.getMabsid())? "mabs_false" : "mabs_" + occProduct.getMabsid()) // MABS
                        .ping(getActivity());

                // EE datalayer
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(occProduct, position)
                        .ping(getActivity());

                // Kafka
                KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, "comment", getNewGaScreenName());
            }

            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                // Review wall
                HKTVInternetFragment frag;
                // "See all" opens the same chosen review screen without a starting review.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    frag = new CommunityReviewFragment();
                } else {
                    frag = new ComprehensiveReviewFragment();
                }

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, frag, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());

            }
        });
    }

    private void setupStoreContentView() {
        if (mLandingHeader == null) {
            return;
        }

        // Store content taps with a promotion slot run its click-through as a deeplink. A null
        // slot is ignored.
        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(@NonNull String id, int position, @Nullable StoreContent.PromotionSlot promotionSlot, View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null || promotionSlot == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotionSlot.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);

    }

    private void setupRecommendBrandView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        // Recommended brand list. It mirrors the famous brand setup with "recommended_brand"
        // events, using the tapped position.
        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final String clickThroughUrl, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent item = getHeaderRecommendBrandAdapter(ToysLandingFragment.this).getItem(position);
                if (item != null) {
                    // GTM DATALAYER
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.mMabsRefId,
                                            item.altText,
                                            "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());
                }

            }
        });
    }

    private void setupMechanicReviewView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        // Mechanic review list. Taps run the item's click-through and send "mechanics_review"
        // events with the item's position.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final int pos, final ImageComponent item) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                Activity activity = getActivity();
                if (activity == null || item == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // GTM DATALAYER
                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId,
                                        item.altText,
                                        "mabs_false"),
                                String.valueOf(pos)
                        )
                        .ping(getActivity());
            }
        });
    }

	// UI

	private void setupTopTenView()
	{
		Activity activity = getActivity();
		if (mLandingHeader != null && activity != null)
		{
			// Top ten view starts collapsed to 3 items, matching the 3 products the top products
			// search requests.
			mLandingHeader.mTopTenView.setCollapse(3);
			// Add-to-cart events from the top ten use "toys_and_books_top100" as their list name.
			mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
			mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
			mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
			mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback()
			{
				@Override
				public void onAction(OCCProduct targetOCCProduct, ProductPromoDetail targetProductPromoDetail)
				{
					if (!HKTVmall.getClickEventDetector().onEvent(null))
					{
						return;
					}

					final Activity activity = getActivity();
					if (activity == null)
					{
						return;
					}

					// Marketing label taps run the label's click-through as a deeplink after the
					// repeated-tap and activity checks.
					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(targetProductPromoDetail.getClickThroughUrl()))
							.setAllowExternalBrowser(true)
							.execute();
				}
			});
			mLandingHeader.mTopTenView.setListener(new TopView.Listener()
			{
				@Override
				public void onMoreClick()
				{
					if (!HKTVmall.getClickEventDetector().onEvent(null))
					{
						return;
					}

					// "More" searches the current top products query as a LINK search, so it shows
					// the same results in full.
					SearchResultFragment searchResultFragment = new SearchResultFragment();
					searchResultFragment.searchQuery(getTopProductsSearchQuery(ToysLandingFragment.this), OCCSearchTypeEnum.LINK);
					FragmentUtils.transaction(
							getFragmentManager(),
							ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID,
							searchResultFragment,
							true,
							false,
							R.anim.slide_in_from_right,
							R.anim.slide_out_to_right);
				}
			});
			mLandingHeader.mTopTenView.setRequestGaPingListener(this);
		}
	}

	// Hybris Maintenance
	private void showHybrisErrorMessage(Exception e) {
		// Builds the maintenance screen. Content from the exception is passed only for
		// HybrisMaintenanceException. Other exceptions get the default content.
		ErrorHybrisMaintenanceFragment errorFragment = new ErrorHybrisMaintenanceFragment();
		if (e != null && e instanceof HybrisMaintenanceException){
			errorFragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
		}
		errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
			@Override
			public void onRetry() {
				// Retry runs initialData again, which resets pending callers and lazy-load state
				// before sending every request.
				invokeInitialData(ToysLandingFragment.this);
			}
		}, ContainerUtils.S_CONTENT_CONTAINER);

		// The screen and its pings appear only when this landing is topmost, so a background
		// failure does not cover another screen.
		if (isOnTopmost()) {
			errorFragment.pingPiwik(getGAScreenName());

			errorFragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

			FragmentUtils.transaction(getFragmentManager(),
					ContainerUtils.S_CONTENT_CONTAINER,
					ContainerUtils.S_CONTENT_CONTAINER_RESID,
					errorFragment,
					true,
					true,
					R.anim.no_ani_in,
					R.anim.no_ani_out);
		}
	}

	static FlashSaleRepository getFlashSaleRepository(ToysLandingFragment fragment)
	{
		return fragment.mFlashSaleRepository;
	}

	static void setEnlargeOnClick(ToysLandingFragment fragment, boolean enlargeOnClick)
	{
		fragment.mEnlargeOnClick = enlargeOnClick;
	}

	static FlashSaleRevampViewModel getFlashSaleRevampViewModel(ToysLandingFragment fragment)
	{
		return fragment.mFlashSaleRevampViewModel;
	}

	static void setFamousBrandShow(ToysLandingFragment fragment, boolean famousBrandShow)
	{
		fragment.mFamousBrandShow = famousBrandShow;
	}

	private void updateCountdownTimer(final CountdownTimerObject targetCountdownTimerObject)
	{
		if (targetCountdownTimerObject != null)
		{
			// A fresh listener is set on each call. A tap with a non-empty highlight URL runs it
			// as a deeplink.
			mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
			mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener()
			{
				@Override
				public void onViewClick(String highlightUrl)
				{
					final Activity activity = getActivity();
					if (activity == null)
					{
						return;
					}

					if (StringUtils.isNullOrEmpty(highlightUrl))
					{
						return;
					}

					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(highlightUrl))
							.setAllowExternalBrowser(true)
							.execute();
				}
			});
			// setData returns whether the countdown can be shown. If it returns false, the view is
			// hidden and its impression flag preset, the same as when no object arrives.
			if (mLandingHeader.cdvCountDownView.setData(targetCountdownTimerObject))
			{
				mLandingHeader.cdvCountDownView.startCountDown();
			}
			else
			{
				mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
				mIsCountdownViewShow = true;
			}
		}
		else
		{
			mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
			mIsCountdownViewShow = true;
		}
	}

	// HERO SHOW API
	private void startHeroShowTimer(boolean immediate) {
		//start hero timer
		if(mHeroShowViewModel != null){
			// Marks the hero API as active, gives the view model this zone's code and starts
			// polling. With immediate = true the first request is sent at once.
			isKeepToHeroShowAPI = true;
			mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
			mHeroShowViewModel.startHeroTimer(immediate);
		}
	}
	private void stopHeroShowTimer() {
		//end hero timer
		if(mHeroShowViewModel != null) {
			// Clears the flag, then stops both the hero polling and the view-count polling.
			isKeepToHeroShowAPI = false;
			mHeroShowViewModel.stopHeroTimer();
			mHeroShowViewModel.stopViewCountTimer();
		}
	}


	//--------------------------------- Lazy Load ---------------------------------
	private void terminalLazyLoad()
	{
		// Leaves mCalling true so every later requireLazyLoadData returns at once, while telling
		// the adapter no request is running.
		mCalling = true;

		if (mLandingRecyclerAdapter != null)
		{
			mLandingRecyclerAdapter.setCallingNext(false);
		}
	}

    private void updateHeader(ToysLanding pLanding) {
        if (mLandingHeader == null) {
            return;
        }

        // Message banners update from index 0 with the toys theme. An empty or missing list hides
        // the banner view.
        if (pLanding.messageBanner != null && pLanding.messageBanner.size() > 0) {
            mLandingHeader.pbaView.update(0, pLanding.messageBanner, ZoneUtils.LandingIndicatorTheme.Toys);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        if (pLanding.personalizedCardSliders != null && !pLanding.personalizedCardSliders.isEmpty()) {
            // show
            mLandingHeader.pcsView.setData(pLanding.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> data, int position) {
                    // Personalized card slider taps must have a valid position in the list and a
                    // non-null item.
                    if (data == null || data.isEmpty() || position < 0 || position >= data.size()) {
                        return;
                    }

                    PersonalizedCardSlider personalizedCardSlider = data.get(position);
                    if (personalizedCardSlider == null)
                        return;
                    DeeplinkParser parser = DeeplinkParser.Parse(personalizedCardSlider.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    // living ga :
                    String creativeName = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    // The creative slot joins position and pin flag. Example: position 3 with pin
                    // true gives "3| isPin_true".
                    String creativeSlot = personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin();
                    String[] creativeSlots =  {creativeSlot};
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, creativeName)
                            .addPromotion(StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(
                                            personalizedCardSlider.getMabsRefId(),
                                            personalizedCardSlider.getGaLabel(),
                                            "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(creativeSlots)
                            )
                            .ping(getContext());
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider",
                            getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(personalizedCardSlider.getGaLabel(), position, personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getClickThroughUrl()));

                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        AdvancePromotion advancePromotion = pLanding.mAdvancePromotion;
        if (advancePromotion != null) {
            // Advance promotion box data is shown with the toys theme. Without it the box is
            // hidden.
            mLandingHeader.mAdvancePromotionBox.update(0, advancePromotion, this.getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Toys);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        if (pLanding.imageSliders != null && pLanding.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // Slider A's page indicator is always hidden here. Only slider B shows one.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(pLanding.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // Top Categories
        List<TopCategoriesPage> topCategoriesPages = pLanding.topCategoriesPages;
        // Top categories use the toys theme and zone title. With no pages both category views are
        // hidden.
        if (topCategoriesPages != null && topCategoriesPages.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(pLanding.topCategoriesPages, ZoneUtils.TopCategoriesTheme.TOYS, getSafeString(R.string.zone_header_name_toys));
        } else {
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(pLanding.topProductsQuery) && !mTopProductsSearchQuery.equals(pLanding.topProductsQuery)) {
            // A new non-empty query replaces the stored one and starts a search for 3 results. A
            // repeat of the same query sends no request.
            mTopProductsSearchQuery = pLanding.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        // Famous Brand
        if (pLanding.famousBrands != null && pLanding.famousBrands.size() > 0) {
            // Famous brands are shown in the adapter. With none, the section is hidden and its
            // impression flag preset.
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(pLanding.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        // O2O Banner
        if (pLanding.mO2OBanner != null && pLanding.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(pLanding.mO2OBanner.image.url)) {
            // O2O banner image is loaded. On load its height becomes WRAP_CONTENT, and a failed
            // load hides the banner.
            mO2OBanner = pLanding.mO2OBanner;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mO2OBanner.image.url), mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo pInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            });

            if (pLanding.mO2OBanner.upperButton != null
                    && !StringUtils.isNullOrEmpty(pLanding.mO2OBanner.upperButton.clickThroughUrl)) {
                // The click-through comes from the upper button. "" means a tap only sends
                // analytics events.
                mO2OBannerClickThrough = pLanding.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            // A hidden O2O banner presets its impression flag so the scroll listener is not kept
            // waiting for it.
            mO2ObannerShow = true;
        }

        // Recommend Brand
        if (pLanding.recommendBrands != null && pLanding.recommendBrands.size() > 0) {
            // Recommended brands follow the famous brand pattern, including the preset flag when
            // hidden.
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(pLanding.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();

        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Best Deals
        if(pLanding.bestDeals != null && !TextUtils.isEmpty(pLanding.bestDeals.url)) {
            // Best deals image. Its data is kept for the click listener and the view ping, and a
            // failed load hides the image.
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(pLanding.bestDeals.url), mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo pInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            });
            mBestDealsBannerObj = pLanding.bestDeals;
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // Slider B
        if (pLanding.imageBSliders != null && !pLanding.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(pLanding.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            // Indicator pages match the banner count. Example: 4 banners make 4 pages, shown,
            // starting on page 1.
            mLandingHeader.mMallSliderBPageIndicator.setPages(pLanding.imageBSliders.size());
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(pLanding.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);

            // With exactly one banner the indicator becomes INVISIBLE, overriding the GONE set
            // just above, so it keeps its space.
            if (pLanding.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE); // don't show page indicator if only one banner
            } else {
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#00b2ff"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#0e4e94"));
            }
        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // All Promotions
        List<FeaturePromotion> allPromotions = pLanding.allPromotions;
        // All-promotion data is shown when present, else the view is hidden.
        if (allPromotions != null && allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(pLanding.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // Mechanics Reviews
        if (pLanding.merchanicsReviews != null && pLanding.merchanicsReviews.size() > 0) {
            // Mechanic reviews set the section background from the data and show the mechanic
            // wrapper. With none the section is hidden and its flag preset.
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(pLanding.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(pLanding.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        // Store Of The Day
        if(pLanding.storesOfTheDay == null) {
            // Store of the day is hidden and its flag preset when absent.
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(pLanding.storesOfTheDay);
        }

        // Blog Content
        if(pLanding.blogContent == null) {
            // Blog content uses the toys theme. It is hidden and its flag preset when absent.
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(pLanding.blogContent, BlogContentView.BlogContentTheme.Toys);
        }

        // Mechanics Divider
        if (pLanding.mMechanicDivider != null && !TextUtils.isEmpty(pLanding.mMechanicDivider.url)) {
            // Mechanic divider image is loaded with the same WRAP_CONTENT and hide-on-failure
            // handling as the other images.
            mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(pLanding.mMechanicDivider.url), mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo pInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMechanicDivider.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            });
            mMechanicDividerObj = pLanding.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // The click listener is set even when the divider is hidden and reads mMechanicDividerObj
        // at tap time, so it acts only after valid data was stored.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null)
                    return;
                if (ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this) != null
                        && !TextUtils.isEmpty(ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
                    // living ga :
                    String mabsRefId = ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).mMabsRefId;
                    String clickThroughUrl = ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).clickThroughUrl;
                    String altText = ToysLandingFragment.getMechanicDividerObj(ToysLandingFragment.this).altText;
                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "toys_and_books_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString( mabsRefId,altText, "mabs_false"))
                            .ping(getActivity());
                }
            }
        });

        // Mechanic Banner
        if (pLanding.mLandingMechanicBanner != null) {
            // A mechanic banner makes the mechanic wrapper visible only when its image URL is
            // non-empty.
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(pLanding.mLandingMechanicBanner);
            if (pLanding.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(pLanding.mLandingMechanicBanner.image.url)) {
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        // Thankful Top Ten
        if (pLanding.promotedTop10 != null) {
            // Thankful top ten colours, button visibility and optional image come from
            // promotedTop10.
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail pPromoDetail) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (TextUtils.isEmpty(pPromoDetail.getClickThroughUrl()))
                        return;
                    Activity activity = getActivity();
                    if (activity == null) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(pPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(
                    pLanding.promotedTop10.bgColor,
                    pLanding.promotedTop10.fgColor,
                    pLanding.promotedTop10.mMoreButtonBackgroundColor,
                    pLanding.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(pLanding.promotedTop10.hideButton);

            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);
            if (!StringUtils.isNullOrEmpty(pLanding.promotedTop10.url)) {
                String url = OCCUtils.getImageLink(pLanding.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(url);
            }
            // The click-through URL acts as the search query: it fetches 10 products and is used
            // again by "more". Without it the section is hidden and its flag preset.
            if(!StringUtils.isNullOrEmpty(pLanding.promotedTop10.clickThroughUrl)) {
                mThankfulTopTenSearchQuery = pLanding.promotedTop10.clickThroughUrl;
                mSearchProductThankfulTop10Caller
                        .fetch(mThankfulTopTenSearchQuery, 0, 10);
                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(ToysLandingFragment.getThankfulTopTenSearchQuery(ToysLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct occProduct) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        ToysLandingFragment.invokeGotoProduct(ToysLandingFragment.this, occProduct);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct occProduct) {
                        ToysLandingFragment.invokeGotoPromotion(ToysLandingFragment.this, occProduct);
                    }
                });
            }
            else {
                // treat as this block never show
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }

        // Premium Store
        if(pLanding.premiumStores != null) {
            // Premium stores. The "more" listener reads pLanding when tapped, so it uses this
            // landing object's clickthrough.
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(this.getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(pLanding.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;
                    // clickthrough might be http or deeplink

                    String clickthrough = pLanding.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(clickthrough)) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(clickthrough);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
                    // living ga :
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickthrough, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // Store Vouchers
        if(pLanding.mStoreVouchers != null) {
            // Store vouchers. Sku taps open the product page by id.
            mLandingHeader.mStoreVouchersView.setData(pLanding.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(this.getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String occSku) {
                    ToysLandingFragment.invokeGotoProductByString(ToysLandingFragment.this, occSku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }


	private void updateReviews(List<ProductReviewCollection> reviewCollection) {
		if (mLandingHeader == null) {
			return;
		}
		// Shuffles the list passed in, in place, with a time-based seed, so review order changes
		// on each load.
		long seed = System.nanoTime();
		Collections.shuffle(reviewCollection, new Random(seed));
		if (reviewCollection.size() > 0) {
			// An empty list hides the review view and presets its impression flag.
			mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
			mLandingHeader.mReviewView.setData(reviewCollection);
		} else {
			mLandingHeader.mReviewView.setVisibility(View.GONE);
			mIsReviewShow = true;
		}
	}

	private void updateStoreContent(List<StoreContent> storeContent) {
		if (mLandingHeader == null) {
			return;
		}

		// Store content is shown when the list has entries, else hidden. Its impression flag is
		// not preset here.
		if (storeContent.size() > 0) {
			mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
			mLandingHeader.mStoreContentView.setData(storeContent);
		} else {
			mLandingHeader.mStoreContentView.setVisibility(View.GONE);
		}
	}

	private void updateThankfulTopTenView(List<OCCProduct> productData) {
		// Products fill the thankful top ten under its search query. Null or empty hides it and
		// presets the flag.
		if (productData != null && productData.size() > 0) {
			mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
			mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, productData);
		} else {
			mThankfulTopTenShow = true;
			mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
		}
	}

	private void updateTopTen(List<OCCProduct> productData) {
		if (mLandingHeader == null) {
			return;
		}

		// The product list must not be null. Empty hides the top ten view.
		if (productData.size() > 0) {
			mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
			mLandingHeader.mTopTenView.setData(productData, mTopProductsSearchQuery);
		} else {
			mLandingHeader.mTopTenView.setVisibility(View.GONE);
		}
	}

	@OnClick protected void backToTop() {
		// Jumps to the header without animation, then hides the button until the scroll listener
		// shows it again.
		if (mMainRv != null) {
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
		if(mLandingHeader == null) return null;
		return mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
	}

	/**
	 * Moves a slice of mPinkBoxViewList into one header section. Page 1 takes indices 0–2, page 2
	 * takes 3–9 and page 3 takes 10–29. Any other page does nothing.
	 */
	private void viewPinkBox(int pageIndex) {
		final ViewGroup containerView;
		int startIndex = 0;
		int endIndex = 3;
		switch(pageIndex) {
			case 1:
				containerView = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
				break;
			case 2:
				containerView = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
				// Section flags are set when the page is requested, even if the list turns out
				// shorter, so scrolling triggers each section only once.
				mPinkBoxPersonalizedViewSectionBScrolled = true;
				startIndex = 3;
				endIndex = 10;
				break;
			case 3:
				containerView = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
				mPinkBoxPersonalizedViewSectionCScrolled = true;
				startIndex = 10;
				endIndex = 30;
				break;
			default:
				containerView = null;
				startIndex = 0;
				endIndex = -1;
				break;
		}
		if(containerView == null || mPinkBoxViewList == null || mPinkBoxViewList.isEmpty()) return;
		for(int i = startIndex; i<endIndex; i++) {
			// Stops at the end of the list. Example: with 12 views, page 3 adds only indices 10
			// and 11.
			if (i >= mPinkBoxViewList.size()) {
				break;
			}
			// The first view of sections B and C is marked as the start of a section. Index 0 in
			// section A is not marked.
			if (i == startIndex && i != 0) {
				mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
			}
			containerView.addView(mPinkBoxViewList.get(i));
			// Views are added to the container before they fetch and render their products.
			mPinkBoxViewList.get(i).fetchDataAndUpdateView();
		}
	}

	@Override
	public PageZone getPageZone() {
		return PageZone.Toys;
	}

	/**
	 * Zone code for requests and view models. It is the same string used literally throughout this
	 * class.
	 */
	@Override
	protected String getCurrentZoneCode() {
		return "toysnbooks";
	}

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	protected String getNewGaScreenName() {
		return "toys_and_books";
	}

	/**
	 * Result from the enlarged image screen. The request code selects the source: 200 for slider
	 * A, 201 for slider B and 202 for the advance promotion box or message banner.
	 */
	@Override
	public void clickPromoHeaderBanner(int bannerId, int position) {

		if (mLandingHeader == null) {
			return;
		}

		switch (bannerId) {
			case 200:
				// Sets the enlarge flag first, so slider A's click handler skips its "non-selected
				// item" guard for this replayed click.
				mEnlargeOnClick = true;
				mLandingHeader.mHeaderMallSlider.performItemClick(null,
						position, 0);
				break;
			case 201:
				mLandingHeader.mMallSliderB.performItemClick(null,
						position, 0);
				break;
			case 202:
				AdvancePromotionBox promotionBox = mLandingHeader.mAdvancePromotionBox;
				if (promotionBox == null) break;
				AdvancePromotion promotion = promotionBox.getHeaderAdvancePromotionBox();
				if (promotion == null || promotion.getImageSlider() == null || mAdvancePromotionBoxListener == null) break;
				// Rebuilds slider data from the box's image at the returned position. The name
				// uses the MABS ref id when present, otherwise the alt text.
				LandingImageComponent obj = promotion.getImageSlider().get(position);
				if (obj == null) break;
				MallSliderAdapter.Data data = new MallSliderAdapter.Data();
				data.url = obj.url;
				data.clickThroughUrl = obj.clickThroughUrl;
				data.name = TextUtils.isEmpty(obj.mMabsRefId) ? obj.altText : obj.mMabsRefId;
				data.mMabsRefId = obj.mMabsRefId;
				mAdvancePromotionBoxListener.onSliderItemClick(data, position);
				break;
			default:
				break;
		}

	}

	@Override
	public void onCopyLiveShowPromoCodeClick(String promoCode) {

	}

	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();

		// Broadcasts the add-order and sticky-button events only if onWillShow did not already do
		// so.
		if(!actionInOnWillShow) {
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
		}

		// setupApi has to run before restoreState or initialData, because both use the callers and
		// parsers it creates.
		setupApi();

		if(mHasSavedState) {
			restoreState();
		}
		else {
			initialData();
		}

		// Opens a deeplinked live show, if one was set, after the data requests have started.
		openLiveHubForDeeplink();
	}

	public void mechanicReviewViewPingEnhancedEcommerceTag() {
		if (mHeaderMechanicReviewAdapter == null) {
			return;
		}

		List<ImageComponent> data = mHeaderMechanicReviewAdapter.getData();
		if (data != null) {
			EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(
					GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());

			// One promotion entry per mechanic review, with index i as its position and the usual
			// "NA" and "mabs_false" fallbacks, sent in a single view event.
			for (int i = 0; i < data.size(); i++) {
				ImageComponent promoObj = data.get(i);
				String promoId = StringUtils.getFirstNonEmptyString(promoObj.clickThroughUrl, "NA");
				String promoName = StringUtils.getFirstNonEmptyString(promoObj.mMabsRefId, promoObj.altText, "mabs_false");
				ecommPromoEventBuilder.addPromotion(promoId, promoName, String.valueOf(i));
			}
			ecommPromoEventBuilder.ping(getActivity());
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds ButterKnife fields such as mMainRv and mBackToTop. The later code uses them.
        View mView = inflater.inflate(R.layout.fragment_home_toyslanding, container, false);
        ButterKnife.bind(this, mView);
        setContentMenu();
        ZoneUtils.setCurrentZone("toysnbooks", getCurrentZoneId());
        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // Supplies a vertical LinearLayoutManager when the layout did not set a linear one.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(linearLayoutManager);
        }
        // First scroll listener: asks for more lazy-load data and shows or hides back-to-top, with
        // screen height as its threshold and parallax menu toggling on.
        RecyclerView.OnScrollListener onScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            public void onDataRequired() {
                ToysLandingFragment.this.requireLazyLoadData();
            }

            public void onShouldShowBTT() {
                ToysLandingFragment.this.mBackToTop.setVisibility(View.VISIBLE);
            }

            public void onShouldHideBTT() {
                // GONE rather than INVISIBLE, so the button also stops taking space.
                ToysLandingFragment.this.mBackToTop.setVisibility(View.GONE);
            }
        }, ScreenUtils.getScreenHeight());
        ((HKTVRecyclerViewScrollListener) onScrollListener).setParallaxToggleMenu(true);
        ((HKTVRecyclerViewScrollListener) onScrollListener).setOffSet(5);
        mMainRv.addOnScrollListener(onScrollListener);
        // Fresh pink box list and cleared section flags for this view.
        mPinkBoxViewList = new ArrayList<>();
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;
        RecyclerView.OnScrollListener onScrollListener2 = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Second scroll listener. It acts only while the list is actually moving, not in
                // the idle state.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if(getLandingHeader(ToysLandingFragment.this) != null){
                    // The hero resumes when at least half its view is on screen. When it scrolls
                    // away and no live show view exists, the player stops and the view is marked
                    // closed. The display mode changes only if the user did not close the mini
                    // player.
                    if (!mMainRv.isScrollingChildRecyclerView() && invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        if (ScreenUtils.isViewOnScreen(getLandingHeader(ToysLandingFragment.this).heroShowView, 0.5f)) {
                            invokeResumeHeroShow(ToysLandingFragment.this, false);
                        } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                            getLandingHeader(ToysLandingFragment.this).heroShowView.setPlayerStop();
                            if (!isWasMiniHeroShowClosedByUser(ToysLandingFragment.this)) {
                                getLandingHeader(ToysLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                            }
                            getLandingHeader(ToysLandingFragment.this).heroShowView.setClosedView(true);
                        }
                    }
                    // The news banner is told whether it is on screen, so it can react to
                    // visibility.
                    if (getLandingHeader(ToysLandingFragment.this).nbNews != null) {
                        if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).nbNews)) {
                            getLandingHeader(ToysLandingFragment.this).nbNews.setOnScreen(true);
                        } else {
                            getLandingHeader(ToysLandingFragment.this).nbNews.setOnScreen(false);
                        }
                    }
                    // The selected message banner gets one impression per item through
                    // mPingedSliderData.
                    if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).pbaView)) {
                        int selectedIndex = getLandingHeader(ToysLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                        if (selectedIndex != -1) {
                            MallSliderAdapter.Data data = getLandingHeader(ToysLandingFragment.this).pbaView.getSliderAdapter().getDataItem(selectedIndex);
                            if (data != null && !getPingedSliderData(ToysLandingFragment.this).contains(data)) {
                                getPingedSliderData(ToysLandingFragment.this).add(data);
                                pingMessageBannerEnhancedEcomTag(getLandingHeader(ToysLandingFragment.this).pbaView.getPersonalBannerAd().get(selectedIndex));
                            }
                        }
                    }
                    // Slider A and B impressions here are sent on every scroll event while on
                    // screen. They are not deduplicated.
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider)) {
                        int position = getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                        if (position != -1) {
                            MallSliderAdapter.Data data = getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(position);
                            if (data != null) {
                                pingGaSliderAImpression(data, position);
                            }
                        }
                    }
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mMallSliderB)) {
                        int selectedIndex = getLandingHeader(ToysLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                        if (selectedIndex != -1) {
                            MallSliderAdapter.Data data = getMallSliderBAdapter(ToysLandingFragment.this).getItem(selectedIndex);
                            if (data != null) {
                                pingGaSliderBImpression(data, selectedIndex);
                            }
                        }
                    }
                    // Advance promotion box slides are deduplicated like the message banner.
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox)) {
                        int selectedIndex = getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();

                        MallSliderAdapter adapter = getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        if (adapter != null && selectedIndex != -1) {
                            MallSliderAdapter.Data data = adapter.getItem(selectedIndex);
                            if (data != null && !getPingedSliderData(ToysLandingFragment.this).contains(data)) {
                                getPingedSliderData(ToysLandingFragment.this).add(data);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(ToysLandingFragment.this.getContext(),
                                        getNewGaScreenName(), data, selectedIndex);
                            }
                        }
                    }
                    // Section B is filled on the first scroll movement once its container exists,
                    // without a visibility check.
                    if (!isPinkBoxPersonalizedViewSectionBScrolled(ToysLandingFragment.this) && getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionB != null) {
                        callViewPinkBox(ToysLandingFragment.this, 2);
                    }
                    // After section C is filled this listener has no pink box work left, so it
                    // returns early.
                    if (isPinkBoxPersonalizedViewSectionCScrolled(ToysLandingFragment.this)) {
                        return;
                    }
                    // Section C is filled when the KOC recommendations or section B come on
                    // screen.
                    if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).kocRecommendationsView) || invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionB)) {
                        if (getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionC != null) {
                            callViewPinkBox(ToysLandingFragment.this, 3);
                        }
                    }
                }
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // On idle, card slider previews resume when the slider is on screen and this zone
                // is current, otherwise they pause.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getLandingHeader(ToysLandingFragment.this) != null && getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                        if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            getLandingHeader(ToysLandingFragment.this).lscsView.resumePlayers();
                        } else {
                            getLandingHeader(ToysLandingFragment.this).lscsView.pausePlayers();
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener2);

        RecyclerView.OnScrollListener onScrollListener3 = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Only a drag sets manuallyScrolled, so it comes from a user's finger, not from a
                // fling or a scroll started from code.
                if(scrollState == RecyclerView.SCROLL_STATE_DRAGGING){
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // The advance promotion box's sku list impression is sent once, with list name
                // "advanced_promotion_box_" plus the sku list URL.
                if (getLandingHeader(ToysLandingFragment.this) != null && !isHeaderAdvancePromotionBoxShow(ToysLandingFragment.this)) {
                    if (invokeIsViewOnWindow(ToysLandingFragment.this, getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox)) {
                        if (getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox != null && getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList skuList = getLandingHeader(ToysLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (skuList != null && skuList.getSkuPromotion() != null) {
                                String finalListName = "advanced_promotion_box_" + skuList.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, finalListName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(skuList.getMabsRefId())
                                        .addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        setIsHeaderAdvancePromotionBoxShow(ToysLandingFragment.this, true);
                    }
                }
                // Third scroll listener: each section below sends its impression once when first
                // on screen and then sets its flag.
                if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mStoreContentView)) {
                    if (!isStoreContentShow(ToysLandingFragment.this)) {
                        getLandingHeader(ToysLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        setIsStoreContentShow(ToysLandingFragment.this, true);
                    }
                }
                if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mReviewView)) {
                    if (!isReviewShow(ToysLandingFragment.this)) {
                        getLandingHeader(ToysLandingFragment.this).mReviewView.pingProductImpress();
                        setIsReviewShow(ToysLandingFragment.this, true);
                    }
                }
                if (!isMerchanicViewShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setIsMerchanicViewShow(ToysLandingFragment.this, true);
                }
                if (!isStoreOfTheDayShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).sdvStoreOfTheDayView)) {
                    getLandingHeader(ToysLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    setIsStoreOfTheDayShow(ToysLandingFragment.this, true);
                }
                if (!isBlogContentShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).bcvBlogContent)) {
                    getLandingHeader(ToysLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setBlogContentShow(ToysLandingFragment.this, true);
                }
                if (!isCountdownViewShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).cdvCountDownView)) {
                    getLandingHeader(ToysLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(ToysLandingFragment.this, true);
                }
                if (!isMechanicBannerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mbvMechanicBannerView)) {
                    getLandingHeader(ToysLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    setIsMechanicBannerShow(ToysLandingFragment.this, true);
                }
                if (!isThankfulTopTenShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).thankfulTopTenView)) {
                    getLandingHeader(ToysLandingFragment.this).thankfulTopTenView.pingProductImpression();
                    setThankfulTopTenShow(ToysLandingFragment.this, true);
                }
                if (!isO2ObannerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mHeaderO2OBanner) && getO2OBanner(ToysLandingFragment.this) != null) {
                    pingO2OBannerEnhancedEcomTag(getO2OBanner(ToysLandingFragment.this));
                    setO2ObannerShow(ToysLandingFragment.this, true);
                }
                if (!isFlashSaleViewShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mFlashSaleView)) {
                    // A null flash sale view returns from onScrolled, skipping the checks below
                    // for this event.
                    if (getLandingHeader(ToysLandingFragment.this).mFlashSaleView == null) {
                        return;
                    }
                    getLandingHeader(ToysLandingFragment.this).mFlashSaleView.pingImpression();
                    setIsFlashSaleViewShow(ToysLandingFragment.this, true);
                }
                // When the famous brand list first appears, a per-item scroll listener is attached
                // that sends a view event for each brand shown.
                if (!isFamousBrandShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mBrandView)) {
                    setFamousBrandShow(ToysLandingFragment.this, true);
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ToysLandingFragment.this).mBrandView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent item) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"), String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(ToysLandingFragment.this).mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }
                if (!isRecommendBrandShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mRecommendBrandView)) {
                    setRecommendBrandShow(ToysLandingFragment.this, true);
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ToysLandingFragment.this).mRecommendBrandView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent item) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"), String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(ToysLandingFragment.this).mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }
                if (!isBestDealsBannerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mHeaderPromotionEntryImage)) {
                    setBestDealsBannerShow(ToysLandingFragment.this, true);
                    pingLandingBestDealsEcomTag();
                }
                if (!isMechanicDividerShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mMechanicDivider)) {
                    setMechanicDividerShow(ToysLandingFragment.this, true);
                    pingLandingMechanicDividerEcomTag();
                }
                // All promotions get a per-item listener as well. Its events use "undefined_BB"
                // and "NA" as fallbacks.
                if (!isAllPromotionShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mAllPromotionView)) {
                    setAllPromotionShow(ToysLandingFragment.this, true);
                    HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(getLandingHeader(ToysLandingFragment.this).mAllPromotionView.getAdapter());
                    hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {

                        @Override
                        public void pingGA(int position, FeaturePromotion item) {
                            if (ToysLandingFragment.this.getActivity() == null) {
                                return;
                            }

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "undefined_BB"),
                                            StringUtils.getFirstNonEmptyString(item.mabsRefId, item.name, "NA"), String.valueOf(position))
                                    .ping(ToysLandingFragment.this.getActivity());
                        }
                    });
                    getLandingHeader(ToysLandingFragment.this).mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                }
                if (invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mCategoriesView)) {
                    // Category impressions are pinged on every scroll while visible. There is no
                    // flag for them.
                    getLandingHeader(ToysLandingFragment.this).mCategoriesView.pingProductImpression();
                }
                if (!isStoreVoucherShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mStoreVouchersView)) {
                    setStoreVoucherShow(ToysLandingFragment.this, true);
                    getLandingHeader(ToysLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                }
                if (!isPremiumStoresShow(ToysLandingFragment.this) && invokeIsViewOnWindow(ToysLandingFragment.this,getLandingHeader(ToysLandingFragment.this).mPremiumStoresView)) {
                    setPremiumStoresShow(ToysLandingFragment.this, true);
                    getLandingHeader(ToysLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                    // Premium stores send both the store impression and the impression for the
                    // slider's first page.
                    getLandingHeader(ToysLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                }
                // Once every one-time impression has been sent, this listener is no longer needed.
                if (isReviewShow(ToysLandingFragment.this) && isMerchanicViewShow(ToysLandingFragment.this) && isStoreOfTheDayShow(ToysLandingFragment.this) && isCountdownViewShow(ToysLandingFragment.this) && isLiveDataShow(ToysLandingFragment.this) && isMechanicBannerShow(ToysLandingFragment.this) && isThankfulTopTenShow(ToysLandingFragment.this) && isO2ObannerShow(ToysLandingFragment.this) && isMechanicDividerShow(ToysLandingFragment.this) && isFamousBrandShow(ToysLandingFragment.this) && isRecommendBrandShow(ToysLandingFragment.this) && isBestDealsBannerShow(ToysLandingFragment.this) && isAllPromotionShow(ToysLandingFragment.this) && isHeaderAdvancePromotionBoxShow(ToysLandingFragment.this) && isBlogContentShow(ToysLandingFragment.this) && isStoreVoucherShow(ToysLandingFragment.this) && isPremiumStoresShow(ToysLandingFragment.this)) {
                    // Once every flag in this check is true the listener detaches itself. Flags
                    // preset for hidden sections count as done.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener3);
        // The header is inflated against mMainRv without attaching. The adapter shows it as item
        // 0.
        View headerView = inflater.inflate(R.layout.element_toys_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(headerView);
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // The GA impression listener watches the views LandingHeader lists: the campaign banner
        // and the top ten view.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        this.mLandingRecyclerAdapter = new ToysLandingRecyclerAdapter(getActivity());
        this.mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        this.mLandingRecyclerAdapter.setRequestGaPingListener(this);
        this.mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void onProductMoreClick(String categoryId, String productIdFilter, String displayText) {
                invokeExcuteSearchQuery(ToysLandingFragment.this, categoryId, displayText);
            }

            @Override
            public void onProductClick(OCCProduct occProduct) {
                // Common adapter taps go through the static helpers to the product, promotion,
                // search and URL routes.
                invokeGotoProduct(ToysLandingFragment.this, occProduct);
            }

            @Override
            public void onPromotionClick(OCCProduct occProduct) {
                invokeGotoPromotion(ToysLandingFragment.this, occProduct);
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                invokeGotoUrlPromotion(ToysLandingFragment.this, piProduct);
            }

            @Override
            public void onMinAndMatchClick(String miniMatchText) {
                invokeExcuteSearchPromotion(ToysLandingFragment.this, miniMatchText);
            }

            @Override
            public void onMinAndMatchMoreClick(String miniMatchClickThroughUrl, String productCode) {
                Activity activity = ToysLandingFragment.this.getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(productCode))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail marketingLabel) {
                // Marketing label taps here only send an analytics event and do not navigate.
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

            @Override
            public void onProductAddToCart(OCCProduct occProduct, int quantity) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                (StringUtils.isNullOrEmpty(occProduct.getMabsid())) ? "mabs_false" : "mabs_" + occProduct.getMabsid()
                        )
                        .ping(getActivity());

                // Google Enhanced E-commerce | Add Product
                String listNameScreenName = StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box");
                // Add-to-cart from promotion rows uses the list name
                // "toys_and_books_sku_promotion_box" for both the product event and Kafka.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, listNameScreenName)
                        .addProduct(occProduct, quantity)
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), occProduct, quantity, "", 1, listNameScreenName);
            }
        };

        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String postKey, String from) {
                // KOC affiliate rebate actions are posted through the repository built in
                // setupApi.
                getKocRecommendationsRepository(ToysLandingFragment.this)
                        .postKOCAffiliateRebate(postKey, from);
            }
        });

        this.mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // Also asks for more data as the adapter's contents change, using mMainRv and the value 5.
        this.mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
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
        this.mMainRv.setAdapter(this.mLandingRecyclerAdapter);
        this.mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // Screen width sizes the sliders. It is also what the message banner and advance promotion
        // box setups receive.
        int screenWidth = ScreenUtils.getScreenWidth();
        mPingedSliderData = new ArrayList<>();

        setContentMenu();
        // The header setups run after the adapter and mLandingCommonAdapterListener exist, because
        // setupAdvancePromotionBoxView passes both to the box.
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

        // Subscribes to the event bus. onDestroyView removes the subscription.
        registerHKTVMallListener();

        if (getActivity() != null) {
            // Sends a screen view with the new GA name and a page view with the old one.
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());
        
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the brand lists' impression listeners, the event-bus subscription and the
        // live-data observers, then releases the card slider's handler.
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        HKTVmallEvent.getInstance().removeListener(this);
        removeLiveObservers();

        if (mLandingHeader != null) {
            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.destroyVideoCardSliderHandler();
            }
        }
    }

    @Override
    public void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto, long l) {

    }

    @Override
    public void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {

    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        // Handles failures at the caller level, before any parsing, the same way as the parser
        // failures: the list's ended flag is set, the lock is released, the next list is asked for
        // and the rows after the header are refreshed.
        if (caller == mGetToysMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // skip the header card
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetToysSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // skip the header card
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }

        // Drops the failed caller from the pending list. The maintenance screen appears once that
        // list is empty.
        missingAllData(caller);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventCode) {
        // Card slider events refresh, stop, resume or free the slider. Resuming needs this landing
        // topmost and its zone current.
        if (eventCode == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();
        } else if (eventCode == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER) {
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                    mLandingHeader.lscsView.pausePlayers();
                }
            }
        } else if (eventCode == HKTVmallEvent.APP_PAUSE_HERO_SHOW) {
            // Pausing the hero stops its timers, marks the view closed and stops the player.
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventCode == HKTVmallEvent.VOLUME_KEYUP ||
                eventCode == HKTVmallEvent.VOLUME_KEYDOWN) {

            // Volume keys unmute the hero view only while its timer runs.
            if (this.isHeroShowViewNotNull()
                    && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventCode == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    if (FragmentUtils.isLandingFragmentOnTopMost()
                            && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        mLandingHeader.lscsView.resumePlayers();
                    }
                }
            }
        } else if (eventCode == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
            }
        } else if (eventCode == HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED) {
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                // A mini player close is recorded only when that player had been minimized by
                // scrolling.
                if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventCode == HKTVmallEvent.APP_RESUME_HERO_SHOW) {
            // Resuming the hero needs the header, this landing topmost with its zone current, and
            // the hero view at least half on screen.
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
    public void onLiveShowBannerClick(Banner banner) {

    }

    @Override
    public void onLiveShowLayoutModeChanged(int mode) {

    }

    @Override
    public void onLiveShowPlay(ILiveShowView ILiveShowView, int itemPosition, boolean autoFullScreen) {

    }

    @Override
    public void onLiveShowProductClick(OCCProduct occProduct) {

    }

    @Override
    public void onLiveShowRequestLogin() {

    }

    @Override
    public void onLiveShowViewBackPressed(ILiveShowView ILiveShowView) {

    }

    @Override
    public void onLiveShowViewClose() {
        if (isHeroShowViewNotNull() == false) {
            return;
        }

        // When the live show view closes, an on-screen hero view restarts from the streaming URL
        // with flag false. Otherwise its player stops.
        if (isViewOnWindow(mLandingHeader.heroShowView)) {
            if (mHeroShowViewModel != null
                    && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        } else {
            mLandingHeader.heroShowView.setPlayerStop();
        }
    }

    @Override
    public void onLiveShowVisibleViewSizeChanged(int i, int i1) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops slider auto-advance, remembers the box's slide, stops the last card preview and
        // stops the hero timers.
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
        // Restarts slider auto-advance. Other parts resume in onWillShow.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onRetryNoLiveShow() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the lazy-load counters and top products query along with the shared bundle,
        // through storeState.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onShareLiveShow(String s) {

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Routes a finished request to its parser by comparing caller references. parseLast reads
        // the newest response from the shared bundle.
        if (caller == mGetToysLandingCaller) {
            mGetToysLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetToysMixAndMatchPromotionCaller) {
            mGetToysMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetToysSkuPromotionCaller) {
            mGetToysSkuPromotionParser.parseLast(mBundle);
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
        }else if (caller == mGetRecentlyViewedProductCodesCaller) {
            mGetRecentlyViewedProductCodesParser.parseLast(mBundle);
        }else if (caller == mPinkBoxPersonalizationProductsCaller) {
            mPinkBoxPersonalizationProductsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        // Reapplies the menu bar, sets the current zone and opens any pending live show deeplink.
        super.onTopmost();
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("toysnbooks", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets up the shared bundle before super.onViewCreated: a fresh one without saved state,
        // otherwise the saved instance state itself, whose cached responses restoreState replays.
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
        super.onWillHide();
        isShowVideoCardSlider = false;
        // Broadcasts the hide events, stops sliders, remembers slide positions, stops animations
        // and pauses players before the screen is hidden.
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }
        if (mLandingHeader != null) {
            if(mLandingHeader.pbaView != null){
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if(mLandingHeader.nbNews != null){
                mLandingHeader.nbNews.onPauseAction();
            }
            if(mLandingHeader.mHeaderMallSlider != null){
                // Remembers the next slide so the next show advances. Example: 5 slides with index
                // 2 selected stores 3. With index 4 selected, 4 + 1 equals the count, so 0 is
                // stored.
                if(mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()+1){
                    AutoGalleryPositionHelper.rememberPosition("AGPH_TOYS",0);
                }else{
                    AutoGalleryPositionHelper.rememberPosition("AGPH_TOYS",mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()+1);
                }
            }
            if(mLandingHeader.mMallSliderB != null){
                if(mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition()+1){
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_TOYS",0);
                }else{
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_TOYS",mLandingHeader.mMallSliderB.getSelectedItemPosition()+1);
                }
            }
            // Animated images in the O2O banner, mechanic divider, best deals image and campaign
            // banner are stopped. onWillShow starts them again.
            if(mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null){
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }
            if(mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }
            if(mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null){
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }
            if(mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null){
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }
            if (null != mLandingHeader.lscsView) {
                mLandingHeader.lscsView.pausePlayers();
            }
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }
        if(liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }
        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (null != contentMenuBar2018 && null != contentMenuBar2018.getVisitorLayout()) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        if (null != mLandingHeader) {
            //Stop Advance Gallery Box autoslide
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());
        // Checks whether the add-order event has a receiver. If so, both events are broadcast
        // here, and onCreateDelayed skips them.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if(actionInOnWillShow) {
            LogUtils.d("MenuBar", "Toys show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        if (null != mLandingHeader && null != mLandingHeader.mHeaderMallSlider) {
            // A remembered position is restored only if it is less than the slider's current
            // count.
            if(AutoGalleryPositionHelper.findPosition("AGPH_TOYS") < mLandingHeader.mHeaderMallSlider.getCount()){
                mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_TOYS"));
            }
        }
        if (null != mLandingHeader && null != mLandingHeader.mMallSliderB) {
            if(AutoGalleryPositionHelper.findPosition("AGPH_B_TOYS") < mLandingHeader.mMallSliderB.getCount()){
                mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_TOYS"));
            }
        }

        if (null != mHeaderMallSliderAutoGalleryHelper) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (null != mMallSliderBAutoGalleryHelper) {
            mMallSliderBAutoGalleryHelper.start();
        }
        if (null != mLandingHeader) {
            if(mLandingHeader.pbaView != null){
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if(mLandingHeader.nbNews != null){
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
                // A full-screen live show keeps card previews paused. Otherwise they resume, the
                // EPG list is requested again and the slider is tagged with this zone.
                if (null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if(mLiveShowViewModel != null){
                        mLiveShowViewModel.fetchLiveShoEpgList("toysnbooks");
                    }
                    mLandingHeader.lscsView.setZoneName("toysnbooks",getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }
            // The hero restarts only when its view is on screen and no full-screen live show is
            // open. resumeHeroShow(true) also closes the small-screen player.
            if (null != ContainerUtils.S_CONTENT_CONTAINER && null !=mLandingHeader && ((null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(mLandingHeader.heroShowView)) || (null == ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && isViewOnWindow(mLandingHeader.heroShowView)))) {
               startHeroShowTimer(false);
               if(isHeroShowViewNotNull()) {
                   resumeHeroShow(true);
               }
            }
        }

        if(liveDataScrollHelper != null){
            liveDataScrollHelper.resume();
        }

        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            // The header colour switches and the visitor counter is marked as being in a landing
            // screen.
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (null != contentMenuBar2018 && null != contentMenuBar2018.getVisitorLayout()) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    public void pingLandingBestDealsEcomTag() {
        // The best deals view ping uses the stored image data: a promotion view event plus a Kafka
        // promotion at position 1.
        if (null != mBestDealsBannerObj) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_false"))
                    .ping(getActivity());

            KafkaUtils.pingPromotion(getContext(), true, "best_deals",
                    getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(mBestDealsBannerObj.altText, 1, mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    public void pingLandingMechanicDividerEcomTag() {
        if (null != mMechanicDividerObj) {
            // The mechanic divider view event uses the same URL and name fallbacks as its click
            // event.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "toys_and_books_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner){
        if(messageBanner != null){
            // Empty alt text is used when the banner has no image. The name falls back from MABS
            // ref id to alt text to "mabs_false".
            String altText = "";
            String mabsRefId = messageBanner.getMabsRefId();
            if(messageBanner.getImage() != null){
                altText = messageBanner.getImage().getAltText();
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner){
        if(landingCampaignBanner != null){
            String altText = "";
            String mabsRefId = "";
            // The MABS ref id is read only when the banner has an image. Otherwise both values
            // stay "" and the name becomes "mabs_false".
            if(landingCampaignBanner.image != null){
                altText = landingCampaignBanner.image.altText;
                mabsRefId = landingCampaignBanner.mabsRefId;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData() {
        // One request at a time: the lock is taken before fetching and released by the parser or
        // caller callbacks.
        if(mCalling){
            return;
        }
        setCallingNext(true);

        // Mix-and-match pages come first and sku pages only after mix-and-match ends. Example:
        // with totals 3 and 40, requests go mix-and-match 0, 1, 2, then sku 0 to 39, then
        // terminalLazyLoad.
        if(!mLazyLoadMixAndMatchEnded){
            if(null != mGetToysMixAndMatchPromotionCaller) {
                mGetToysMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        }else if(!mLazyLoadSkuEnded){
            if(null != mGetToysSkuPromotionCaller) {
                mGetToysSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        }else{
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {

        if (getActivity() == null) {
            return;
        }

        // The zone-layout switch shows the title space and hides the icon space when enabled, and
        // shows both otherwise.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(isEnable -> {
            if (null != getLandingHeader(ToysLandingFragment.this)) {
                if (isEnable) {
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Menu bar mode changes run on the UI thread, with the safe-area top inset and new
                // default action handlers.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101,
                        212,
                        getSaveAreaTop());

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

    // bundle keys
    private static final String SB_LAZY_LOAD_MIX_AND_MATCH_CURRENT_INDEX = "A";
    /**
     * Keys that storeState writes. They share values with BUNDLETAG_ and the literals restoreState
     * reads.
     */
    private static final String SB_LAZY_LOAD_SKU_CURRENT_INDEX = "B";
    private static final String SB_LAZY_LOAD_MIX_AND_MATCH_ENDED = "C";
    private static final String SB_LAZY_LOAD_SKU_ENDED = "D";
    private static final String SB_TOP_PRODUCT_SEARCH_QUERY = "E";

    /**
     * Binds and wires the views inside the list's header item. It reaches fragment state through
     * the static accessors, and the fragment reads its views directly.
     */
    public class LandingHeader extends BaseLandingHeader {

        public View mRootView;

        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;
        @BindView(R.id.cvZoneRecommendations)
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView(R.id.cvZoneRepurchaseRecommendations)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;
        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;
        @BindView(R.id.svStoreVoucherView)
        protected StoreVouchersView mStoreVouchersView;
        @BindView(R.id.sdvStoreOfTheDayView)
        protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView(R.id.nbNews)
        protected NewsBanner nbNews;
        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView(R.id.cvFlashSale)
        protected FlashSaleView mFlashSaleView;
        @BindView(R.id.cvFlashSaleRevamp)
        protected FlashSaleRevampView mFlashSaleRevampView;
        @BindView(R.id.cvPlusFutureDealsView)
        protected PlusFutureDealsView mPlusFutureDealsView;
        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;
        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView(R.id.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;
        @BindView(R.id.ttvTopTenView)
        public ThankfulTopTenView thankfulTopTenView;
        @BindView(R.id.pcsView)
        protected PersonalizedCardSliderView pcsView;
        @BindView(R.id.cvHeroShow)
        protected HeroShowView heroShowView;
        @BindView(R.id.lscsView)
        protected LiveShowCardSliderView lscsView;
        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;
        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;
        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;
        @BindView(R.id.cvPinkBoxRecentlyViewed)
        protected PinkBoxView mPinkBoxRecentlyViewed;
        @BindView(R.id.llPinkBoxSectionA)
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;
        @BindView(R.id.llPinkBoxSectionB)
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;
        @BindView(R.id.llPinkBoxSectionC)
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;
        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;
        @BindView(R.id.llFamousBrand)
        public View mLinearFamousBrand;
        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.llMechanic)
        public View mLinearMechanic;
        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView(R.id.pbaView)
        protected PersonalBannerAd pbaView;
        @BindView(R.id.cvTopCategories)
        protected TopCategoriesView topCategoriesView;
        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;
        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContentView;
        @BindView(R.id.bcvBlogContent)
        protected BlogContentView bcvBlogContent;
        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;
        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;
        @BindView(R.id.sdvMechanicDivider)
        public SimpleDraweeView mMechanicDivider;
        @BindView(R.id.vYmalView)
        public YmalView mYmalView;
        @BindView(R.id.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;
        @BindView(R.id.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;
        @BindView(R.id.mbvMechanicBannerView)
        public MechanicBannerView mbvMechanicBannerView;
        @BindView(R.id.cvKOCRecommendations)
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;

        /**
         * Binds the header, gives the banners the screen name and tags the card slider with this
         * zone before wiring listeners.
         */
        private LandingHeader(View mRootView) {
            this.mRootView = mRootView;
            ButterKnife.bind(this, mRootView);

            // set header gaScreenName
            mLandingCampaignBanner.setGaScreenName(ToysLandingFragment.this.getNewGaScreenName());
            nbNews.setScreenName(ToysLandingFragment.this.getNewGaScreenName());
            pcsView.setScreenName(ToysLandingFragment.this.getNewGaScreenName());

            // tag the live show card slider with this zone so it can be compared with the current zone
            lscsView.setZoneName("toysnbooks", ToysLandingFragment.this.getCurrentZoneId());
            // The card slider calls back to check playback after layout, to ask whether a hero
            // show is present and to refresh itself.
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null
                            && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null
                            && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        // The one-time layout listener plays previews only when the slider's zone
                        // is current and the slider is at least 25% visible.
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!StringUtils.equals(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    // do not auto play the video if the zone of the live show card slider is not the current zone
                                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.pausePlayers();
                                } else {
                                    if (ToysLandingFragment.invokeIsVideoCardSliderVisible(ToysLandingFragment.this)) {
                                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.handlePlayerScrollState();
                                    }
                                }

                                // remove the listener so it only runs once
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero counts as present only when its view is visible and was not closed by
                    // opening full screen.
                    if (ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)
                            && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE) {
                        return !ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                    }
                    return false;
                }

                @Override
                public void playCardSlider() {
                    ToysLandingFragment.invokeRefreshLiveShowCardSlider(ToysLandingFragment.this);
                }
            });
            // Marks the card slider as shown from the moment the header is built.
            ToysLandingFragment.setShowVideoCardSlider(ToysLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // O2O banner taps run the stored click-through when non-empty, then send GA
                    // and promotion events from the stored banner data.
                    if(!StringUtils.isNullOrEmpty(ToysLandingFragment.getO2OBannerClickThrough(ToysLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(ToysLandingFragment.getO2OBannerClickThrough(ToysLandingFragment.this)))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if(ToysLandingFragment.getO2OBanner(ToysLandingFragment.this) != null){
                        final String mabsId = ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).mabsRefId;
                        final String urlForGTM = ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).getUrl();
                        final String altTextForGTM = (ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).image != null) ? ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).image.altText : "";
                        // For GA normal event.
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(ToysLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altTextForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                        // GA for GTM with proper formatting
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(ToysLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, altTextForGTM, "mabs_false")
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Best deals taps need stored data with a click-through. GA, promotion and
                    // Kafka events use position 1.
                    if(ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this) != null && !TextUtils.isEmpty(ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).clickThroughUrl)){
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        final String mMabsId = ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).mMabsRefId;
                        final String urlForGTM = ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).clickThroughUrl;
                        final String altTextForGTM = ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).altText;
                        // For GA normal event.
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(ToysLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altTextForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.isNullOrEmpty(mMabsId) ? "mabs_false" : "mabs_" + mMabsId
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                        // GA for GTM with proper formatting
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(ToysLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(mMabsId, altTextForGTM, "mabs_false")
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                        KafkaUtils.pingPromotion(ToysLandingFragment.this.getContext(), false, "best_deals", ToysLandingFragment.this.getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altTextForGTM, 1, mMabsId, ""));

                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String deeplinkUrl) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Campaign banner button 1 runs its deeplink, then sends top-banner GA,
                    // promotion and Kafka events at position 0 from the banner's data.
                    if(mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null){
                        final String mabsId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        final String url = mLandingCampaignBanner.getBannerData().getUrl();
                        final String altText = (mLandingCampaignBanner.getBannerData().image != null) ? mLandingCampaignBanner.getBannerData().image.altText : "";
                        // For GA normal event.
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(ToysLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId
                                )
                                .ping(ToysLandingFragment.this.getActivity());

                        // GA for GTM with proper formatting
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(ToysLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false")
                                )
                                .ping(ToysLandingFragment.this.getActivity());

                        KafkaUtils.pingPromotion(ToysLandingFragment.this.getActivity(), false, "top_banner", ToysLandingFragment.this.getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsId, url));
                    }
                }

                @Override
                public void onButton2Click(String deeplinkUrl) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Button 2 only runs its deeplink and sends no analytics.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                }
            });
        }

        @Override
        public View[] getGaImpressionViewList() {
            // Views watched by LandingGaImpressionOnScrollListener for impressions.
            return new View[] { mLandingCampaignBanner, mTopTenView };
        }

        /**
         * Null-safe wrappers for the advance promotion box. A header without the box skips them.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener baseLandingCallback, LandingCommonAdapter.Listener callback, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(baseLandingCallback, callback, marketingLabelCallback);
            }
        }

        public void setupAdvancePromotionBoxView(final int subcategoryId, final int pageIndex) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(subcategoryId, pageIndex);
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

    public void setToFlashSale(boolean b) {
        // toFlashSale is set to true for any argument. The scroll runs now only for true,
        // otherwise when flash sale data arrives.
        toFlashSale = true;
        manuallyScrolled = false;
        if (b) {
            ScrollToFlashSale(true);
        }
    }

    /**
     * Kept until openLiveHubForDeeplink runs in onCreateDelayed or onTopmost.
     */
    public void setVideoDeeplinkModel(VideoDeeplinkModel deeplinkModel) {
        mVideoDeeplinkModel = deeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle inState, Bundle outState) {
        // Adds the lazy-load indexes, ended flags and top products query to the bundle from the
        // base class. restoreState reads them back with the matching literals.
        Bundle bundle = super.storeState(inState, outState);

        bundle.putInt(SB_LAZY_LOAD_MIX_AND_MATCH_CURRENT_INDEX, mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt(SB_LAZY_LOAD_SKU_CURRENT_INDEX, mLazyLoadSkuCurrentIndex);
        bundle.putBoolean(SB_LAZY_LOAD_MIX_AND_MATCH_ENDED, mLazyLoadMixAndMatchEnded);
        bundle.putBoolean(SB_LAZY_LOAD_SKU_ENDED, mLazyLoadSkuEnded);
        bundle.putString(SB_TOP_PRODUCT_SEARCH_QUERY, mTopProductsSearchQuery);

        return bundle;
    }

    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static void callUpdateThankfulTopTenView(ToysLandingFragment fragment, List<OCCProduct> productData) {
        // The call… helpers run the update methods that parser callbacks use to fill header
        // sections.
        fragment.updateThankfulTopTenView(productData);
    }

    static void callUpdateTopTen(ToysLandingFragment fragment, List<OCCProduct> productData) {
        fragment.updateTopTen(productData);
    }

    /**
     * Returns the same field as getLandingHeader, and it may be null before onCreateView.
     */
    static LandingHeader accessLandingHeader(ToysLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static void callUpdateCountdownTimer(ToysLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    static void callUpdateHeader(ToysLandingFragment fragment, ToysLanding arg0) {
        fragment.updateHeader(arg0);
    }

    static void callUpdateReviews(ToysLandingFragment fragment, List<ProductReviewCollection> arg0) {
        fragment.updateReviews(arg0);
    }

    static void callUpdateStoreContent(ToysLandingFragment fragment, List<StoreContent> arg0) {
        fragment.updateStoreContent(arg0);
    }

    static void callViewPinkBox(ToysLandingFragment fragment, int arg0) {
        fragment.viewPinkBox(arg0);
    }

    static ImageComponent getBestDealsBannerObj(ToysLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(ToysLandingFragment fragment) {
        return fragment.clickAction;
    }

    static Observer<FlashSaleRevampData> getFlashSaleRevampDataObserver(ToysLandingFragment fragment) {
        return fragment.flashSaleRevampDataObserver;
    }

    static Observer<String> getFlashSaleRevampErrorObserver(ToysLandingFragment fragment) {
        return fragment.flashSaleRevampErrorObserver;
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(ToysLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(ToysLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(ToysLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(ToysLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static HeroShowViewModel getHeroShowViewModel(ToysLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(ToysLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(ToysLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(ToysLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static LandingHeader getLandingHeader(ToysLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static ToysLandingRecyclerAdapter getLandingRecyclerAdapter(ToysLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(ToysLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static int getLazyLoadMixAndMatchCurrentIndex(ToysLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static int getLazyLoadSkuCurrentIndex(ToysLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static LiveShowViewModel getLiveShowViewModel(ToysLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static MallSliderAdapter getMallSliderBAdapter(ToysLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static AutoGalleryHelper getMallSliderBAutoGalleryHelper(ToysLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static ImageComponent getMechanicDividerObj(ToysLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static LandingCampaignBanner getO2OBanner(ToysLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static String getO2OBannerClickThrough(ToysLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(ToysLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static PiPDPRecommend getPiPDPRecommend(ToysLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    /**
     * Returns the live impression list, so adding to it changes the deduplication for every
     * slider.
     */
    static List<MallSliderAdapter.Data> getPingedSliderData(ToysLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    /**
     * Returns the live list. The personalization callback adds views to it directly.
     */
    static List<PinkBoxView> getPinkBoxViewList(ToysLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static RepurchaseRecommendationsRepository getRepurchaseRecommendationsRepository(ToysLandingFragment fragment) {
        return fragment.mRepurchaseRecommendationsRepository;
    }

    static String getThankfulTopTenSearchQuery(ToysLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static String getTopProductsSearchQuery(ToysLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static GetToysLandingCaller getToysLandingCaller(ToysLandingFragment fragment) {
        return fragment.mGetToysLandingCaller;
    }

    static GetToysMixAndMatchPromotionCaller getToysMixAndMatchPromotionCaller(ToysLandingFragment fragment) {
        return fragment.mGetToysMixAndMatchPromotionCaller;
    }

    static GetToysSkuPromotionCaller getToysSkuPromotionCaller(ToysLandingFragment fragment) {
        return fragment.mGetToysSkuPromotionCaller;
    }

    static void invokeExcuteSearchPromotion(ToysLandingFragment fragment, String arg0) {
        fragment.excuteSearchPromotion(arg0);
    }

    static void invokeExcuteSearchQuery(ToysLandingFragment fragment, String arg0, String arg1) {
        fragment.excuteSearchQuery(arg0, arg1);
    }

    static String invokeGetHeroShowId(ToysLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static void invokeGotoProduct(ToysLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void invokeGotoProductByString(ToysLandingFragment fragment, String arg0) {
        fragment.gotoProduct(arg0);
    }

    static void invokeGotoPromotion(ToysLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void invokeGotoUrlPromotion(ToysLandingFragment fragment, PiProduct arg0) {
        fragment.gotoUrlPromotion(arg0);
    }

    /**
     * Same as accessInitialData: the maintenance retry uses it to run every request again.
     */
    static void invokeInitialData(ToysLandingFragment fragment) {
        fragment.initialData();
    }

    static boolean invokeIsHeroShowViewNotNull(ToysLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean invokeIsVideoCardSliderVisible(ToysLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    /**
     * Null-safe visibility check used by the scroll listeners for header views.
     */
    static boolean invokeIsViewOnWindow(ToysLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    static void invokeRefreshLiveShowCardSlider(ToysLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static void invokeResumeHeroShow(ToysLandingFragment fragment, boolean arg0) {
        fragment.resumeHeroShow(arg0);
    }

    static void invokeSetCallingNext(ToysLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void invokeShowHybrisErrorMessage(ToysLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void invokeStopHeroShowTimer(ToysLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    static boolean isAllPromotionShow(ToysLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean isBestDealsBannerShow(ToysLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static boolean isBlogContentShow(ToysLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static boolean isCountdownViewShow(ToysLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static boolean isEnlargeOnClick(ToysLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static boolean isFamousBrandShow(ToysLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static boolean isFlashSaleViewShow(ToysLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static boolean isHeaderAdvancePromotionBoxShow(ToysLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static boolean isKeepToHeroShowAPI(ToysLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static boolean isLiveDataShow(ToysLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static boolean isMechanicBannerShow(ToysLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static boolean isMechanicDividerShow(ToysLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static boolean isMerchanicViewShow(ToysLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static boolean isO2ObannerShow(ToysLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean isPinkBoxPersonalizedViewSectionBScrolled(ToysLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static boolean isPinkBoxPersonalizedViewSectionCScrolled(ToysLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static boolean isPremiumStoresShow(ToysLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static boolean isRecommendBrandShow(ToysLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static boolean isReviewShow(ToysLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static boolean isStoreContentShow(ToysLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static boolean isStoreOfTheDayShow(ToysLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static boolean isStoreVoucherShow(ToysLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static boolean isThankfulTopTenShow(ToysLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static boolean isWasMiniHeroShowClosedByUser(ToysLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void setAllPromotionShow(ToysLandingFragment fragment, boolean value) {
        fragment.mAllPromotionShow = value;
    }

    static void setBestDealsBannerShow(ToysLandingFragment fragment, boolean value) {
        fragment.mBestDealsBannerShow = value;
    }

    static void setBlogContentShow(ToysLandingFragment fragment, boolean value) {
        fragment.mBlogContentShow = value;
    }

    static void setIsCountdownViewShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsCountdownViewShow = value;
    }

    static void setIsFlashSaleViewShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsFlashSaleViewShow = value;
    }

    static void setIsHeaderAdvancePromotionBoxShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsHeaderAdvancePromotionBoxShow = value;
    }

    static void setIsMechanicBannerShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsMechanicBannerShow = value;
    }

    static void setIsMerchanicViewShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsMerchanicViewShow = value;
    }

    static void setIsReviewShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsReviewShow = value;
    }

    static void setIsStoreContentShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsStoreContentShow = value;
    }

    static void setIsStoreOfTheDayShow(ToysLandingFragment fragment, boolean value) {
        fragment.mIsStoreOfTheDayShow = value;
    }

    static void setLazyLoadMixAndMatchEnded(ToysLandingFragment fragment, boolean value) {
        fragment.mLazyLoadMixAndMatchEnded = value;
    }

    static void setLazyLoadSkuEnded(ToysLandingFragment fragment, boolean value) {
        fragment.mLazyLoadSkuEnded = value;
    }

    static void setMechanicDividerShow(ToysLandingFragment fragment, boolean value) {
        fragment.mMechanicDividerShow = value;
    }

    static void setO2ObannerShow(ToysLandingFragment fragment, boolean value) {
        fragment.mO2ObannerShow = value;
    }

    static void setPiPDPRecommend(ToysLandingFragment fragment, PiPDPRecommend value) {
        fragment.mPiPDPRecommend = value;
    }

    static void setPremiumStoresShow(ToysLandingFragment fragment, boolean value) {
        fragment.mPremiumStoresShow = value;
    }

    static void setRecommendBrandShow(ToysLandingFragment fragment, boolean value) {
        fragment.mRecommendBrandShow = value;
    }

    static void setShowVideoCardSlider(ToysLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }

    static void setStoreVoucherShow(ToysLandingFragment fragment, boolean value) {
        fragment.mStoreVoucherShow = value;
    }

    static void setThankfulTopTenShow(ToysLandingFragment fragment, boolean value) {
        fragment.mThankfulTopTenShow = value;
    }
    /**
     * The flash sale callbacks call this with false once data arrives.
     */
    static void invokeScrollToFlashSale(ToysLandingFragment fragment, boolean arg0) {
        fragment.ScrollToFlashSale(arg0);
    }
    static void appendMnmPromo(ToysLandingFragment fragment, ToysMixAndMatchPromotion arg0) {
        fragment.appendMnmPromo(arg0);
    }

    static void appendPiSku(ToysLandingFragment fragment, PiPDPRecommend arg0) {
        fragment.appendPiSku(arg0);
    }

    static void appendSkuPromo(ToysLandingFragment fragment, ToysSkuPromotion arg0) {
        fragment.appendSkuPromo(arg0);
    }

    /**
     * Changes and returns the product list given to it.
     */
    static List<OCCProduct> insertAdProduct(ToysLandingFragment fragment, List<OCCProduct> arg0, List<AdvertisingProduct> arg1) {
        return fragment.insertAdProduct(arg0, arg1);
    }

    static boolean isViewOnWindow(ToysLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    /**
     * The live data parser callback calls this with the parsed data.
     */
    static void setupLiveData(ToysLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }
}
