/*
 * Builds the sports and travel landing page: a RecyclerView whose header row holds many banner,
 * slider, product and video sections, followed by mix-and-match and SKU promotion rows that are
 * loaded lazily page by page. setupApi creates every caller and parser on one shared Bundle.
 * initialData, or restoreState after recreation, sends the requests, and onSuccess routes each
 * finished caller to its parser, whose callback fills the header through updateHeader and the
 * update methods. Scroll listeners drive lazy loading, pink box sections and one-time impression
 * pings, each guarded by a boolean shown flag. Live show and hero show players follow shared view
 * models and app-wide events.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SportsMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SportsSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsSkuPromotionParser;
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
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.AllPromotionView;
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
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.SportsLanding;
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
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.CategoriesView;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.StoreContentView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import android.graphics.Color;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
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
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.YmalView;
/**
 * Sports and Travel Landing Page
 *
 */
public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener{

    /**
     * Log tag; only the mix-and-match failure callback in setupApi writes with it, while other log
     * calls pass their own literal tags.
     */
    private static final String TAG = "SportsFragment";
    /**
     * Page index and page size of the recently viewed request; initialData passes the same values,
     * 0 and 50, as literals rather than through these constants.
     */
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;
    /**
     * Screen name returned by getGAScreenName; most event pings use getNewGaScreenName instead,
     * which returns sports_and_travel.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_SPORTS;

    /**
     * Back-to-top button: the lazy-list scroll listener in onCreateView shows and hides it as the
     * list moves, and backToTop hides it after jumping to the first row.
     */
    @BindView(R.id.backToTop)
    protected HKTVTextView mBackToTop;

    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    /**
     * Adapter and auto-advance helper of header slider A, both created in setupMallSlider; the
     * helper is stopped in onPause and onWillHide and started again in onResume and onWillShow.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    /**
     * Auto-advance interval of the sliders; the slider setup methods and the advance promotion box
     * pass the same value 8000 as a literal.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * Main list of the page; its header row is the LandingHeader, and isViewOnWindow measures
     * section visibility against this list's hit rectangle.
     */
    @BindView(R.id.rv_sports_landing)
    protected LandingRecyclerView mMainRv;
    /**
     * Adapter of the main list; it receives the header view, the mix-and-match and SKU promotion
     * rows appended by lazy loading, and the loading state that setCallingNext forwards.
     */
    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;
    /**
     * Holder of every header view, built in onCreateView before any setup method runs; many
     * methods check it for null, but the parser and repository callbacks in initialData read its
     * views directly, so it must exist before any response arrives.
     */
    private LandingHeader mLandingHeader;

    /**
     * Main landing request; its parser's success callback hides the progress bar and passes the
     * response to updateHeader.
     */
    private GetSportsLandingParser mGetSportsLandingParser;
    private GetSportsLandingCaller mGetSportsLandingCaller;

    /**
     * Paged mix-and-match promotion request; requireLazyLoadData asks for one page index at a time
     * and the parser decides when the stream has ended.
     */
    private GetSportsMixAndMatchPromotionParser mGetSportsMixAndMatchPromotionParser;
    private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;

    /**
     * Paged SKU promotion request; it is only asked for after the mix-and-match stream has ended.
     */
    private GetSportsSkuPromotionParser mGetSportsSkuPromotionParser;
    private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;

    /**
     * PI landing product request; only the recommendation named ymal-1 in its response is used.
     */
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    /**
     * Recommendation named ymal-1 from the PI response, stored by the parser callback so
     * callAppendPiSku can hand it to the YMAL view.
     */
    private PiPDPRecommend mPiPDPRecommend;

    /**
     * Offset and limit of the thankful top ten search; updateHeader passes the same values, 0 and
     * 10, as literals.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    /**
     * A second search caller and parser on the same bundle, so onSuccess can tell the thankful top
     * ten result apart from the top products result by caller identity.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * Offset and limit of the editor pick request; initialData passes the same 0 and 10 as
     * literals.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;

    /**
     * Bundle every caller is built on and every parser reads from. onViewCreated sets it to the
     * saved state or a new bundle before setupApi runs, and onSaveInstanceState writes it back out
     * through storeState.
     */
    private Bundle mBundle;
    /**
     * Lazy-load guard: requireLazyLoadData returns at once while it is true. Parser callbacks
     * clear it after each page, terminalLazyLoad sets it for good, and only initialData resets it
     * to false.
     */
    private boolean mCalling = false;

  /**
   * The flash sale revamp observers are fields so the runnable built in initialData can detach
   * both after the first data or the first non-empty error.
   */
  private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
  private Observer<String> flashSaleRevampErrorObserver;

    /**
     * Last requested page of each lazy stream. They start at -1 because requireLazyLoadData
     * pre-increments, so the first request of each stream asks for page 0.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Set once a stream has run out of pages or a page failed; requireLazyLoadData moves from
     * mix-and-match to SKU and stops lazy loading when both are set.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    /**
     * Keys for lazy-load state and the top products query in the saved bundle; storeState and
     * restoreState write and read the same letters as literals, so a changed key must change in
     * both places.
     */
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";

    /**
     * Caps on lazy pages: the SKU and mix-and-match parser callbacks end their stream once the
     * page index reaches min(total, cap) - 1, using the same values 100 and 12 as literals.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    /**
     * Listener shared by the recycler adapter, the pink box views, the advance promotion box and
     * the message banner, so product, promotion and marketing label taps from all of them go
     * through one set of handlers.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    /**
     * Set by clickPromoHeaderBanner for result code 200 just before performItemClick, so slider A
     * accepts that click even on a page that is not selected; the click handler clears it again.
     */
    private boolean mEnlargeOnClick = false;
    /**
     * Advance promotion box listener, kept so clickPromoHeaderBanner can replay a slider item
     * click for result code 202.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Promotion handler created in onCreateView; gotoPromotion does nothing until it exists.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;
    /**
     * One-time flags meaning the section's impression ping has been sent, or the section was
     * hidden and has nothing to ping; the setters and the scroll listeners flip them to true.
     */
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;

    /**
     * Adapters of the mechanic review, recommended brand and famous brand lists, created by their
     * setup methods; updateHeader fills them, so those setups must run first.
     */
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    /**
     * More one-time impression flags. The update methods set a flag to true when they hide a
     * section, so an empty section does not keep gaScrollListener attached waiting for a ping that
     * never comes.
     */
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
    private boolean mMechanicDividerShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Search tag for a category tap; with category name Running the tag becomes
     * ::category:Running.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Best deals banner and mechanic divider as last set by updateHeader; their click handlers and
     * impression pings read these fields later.
     */
    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    /**
     * Countdown timer request; its parser passes a non-null result to updateCountdownTimer. It is
     * not a pending caller.
     */
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    /**
     * Helper that fetches and fills the campaign banner and the news banner; setupApi creates it
     * only when the header exists, and initialData checks it before fetching.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    /**
     * O2O banner data and its upper-button link; the link is an empty string when the banner has
     * no button URL, and the header's click handler then skips the deep link but still sends click
     * events.
     */
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    /**
     * True when onWillShow already broadcast the add-order and sticky-button events, so
     * onCreateDelayed does not broadcast them a second time.
     */
    private boolean actionInOnWillShow = false;

    /**
     * Recently viewed product codes request; initialData sends it only for logged-in users with a
     * token.
     */
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    /**
     * Personalization request whose recommendations become pink box views.
     */
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    /**
     * Pink box section sizes; the boundaries 3, 10 and 30 that viewPinkBox uses are the running
     * totals of 3, 7 and 20.
     */
    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;
    /**
     * Offset and limit of the top products search; updateHeader and restoreState pass 0 and 3 as
     * literals.
     */
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    /**
     * Pink box views in display order, created empty in onCreateView and filled by the
     * personalization parser with at most 30 entries; viewPinkBox adds slices of it to the three
     * section containers.
     */
    private List<PinkBoxView> mPinkBoxViewList;
    /**
     * Set when sections B and C have been filled, so the scroll listener adds their views only
     * once per view creation.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Query of the top products search; empty means none yet. updateHeader fetches only when the
     * landing data brings a different query, and restoreState refetches with a saved one.
     */
    private String mTopProductsSearchQuery = "";
    /**
     * Link of the thankful top ten, reused by its more button and passed to the view along with
     * the results.
     */
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Live data request and parser; the parser's success callback calls setupLiveData.
     */
    private LiveDataParser liveDataParser;

    private LiveDataCaller liveDataCaller;

    /**
     * Repositories for repurchase recommendations and hero shows, created in setupApi on the
     * shared bundle.
     */
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private HeroShowRepository mHeroShowRepository;

    /**
     * Hero show view model, obtained in setupApi from the hosting context's ViewModelStore; its
     * live data drives the hero show observers added in initialData.
     */
    private HeroShowViewModel mHeroShowViewModel;
    /**
     * Auto-scroll helper of the live data strip, created only when setupLiveData shows the strip;
     * paused in onWillHide and resumed in onWillShow.
     */
    private LiveDataScrollHelper liveDataScrollHelper;

    /**
     * Flash sale revamp view model; it stays null if creating it fails in setupApi, and
     * initialData then skips the revamp flow.
     */
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    /**
     * Video deep link waiting for the card slider view; openLiveHubForDeeplink passes it on once
     * and clears it.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * Slider items already reported as impressions, shared by the message banner and advance
     * promotion box listeners and the visibility scroll listener, so each of those items is pinged
     * once per view creation.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;

    /**
     * Live show view model from the hosting context; it holds the selected show, the card slider
     * list, view counts and deep link state.
     */
    private LiveShowViewModel mLiveShowViewModel;
    /**
     * Card slider click and streaming callbacks, built in initialData and reused by the deep link
     * observer to replay a click on a deep-linked show.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    /**
     * KOC and flash sale repositories, created in setupApi; initialData calls them and the
     * header's rebate callback uses the KOC repository.
     */
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Adapter and auto-advance helper of slider B, created in setupMallSliderB.
     */
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    /**
     * Repository used only for zone recommendations; setupApi gives it just the zone caller and
     * parser.
     */
    private ProductRecommendationsRepository mProductRecommendationsRepository;

    /**
     * Scroll listener that pings impressions for the views in
     * LandingHeader.getGaImpressionViewList and for the list rows; the campaign banner helper also
     * uses it to set the banner's visibility.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * Whether onViewCreated received a saved state; onCreateDelayed then calls restoreState
     * instead of initialData.
     */
    private boolean mHasSavedState;

    /**
     * Callers whose failure can lead to the full-page error. initialData registers five;
     * missingAllData removes a failed one, and only an empty list lets a failure show the
     * maintenance page. Successful callers are never removed, so one success keeps the error page
     * away for plain failures.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Set when the user drags the list; it stops the flash sale auto-scroll, and setToFlashSale
     * clears it.
     */
    boolean manuallyScrolled = false;

    /**
     * Set by setToFlashSale; ScrollToFlashSale does nothing until it is true.
     */
    boolean toFlashSale = false;

    /**
     * Set by the mini-player closed event when the selected show's view had been minimized by
     * scrolling.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * Card slider flag, set true by the header constructor and onWillShow and false by onTopmost
     * and onWillHide.
     */
    private boolean isShowVideoCardSlider = false;

    /**
     * True between startHeroShowTimer and stopHeroShowTimer; the live show list observer and the
     * volume key handling act only while it is true.
     */
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Opens the product page by SKU code; used by mix-and-match item taps and store voucher SKU
     * taps.
     */
    private void gotoProduct(String sku) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(sku, getFragmentActivity());
    }

    /**
     * Opens the product page for a product object; used by list product taps, review product taps
     * and thankful top ten taps.
     */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    // Static accessors to the fragment's state for its inner classes and callbacks.

    static MallSliderAdapter getHeaderMallSliderAdapter(SportsLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static void setHeaderAdvancePromotionBoxShow(SportsLandingFragment fragment, boolean mIsHeaderAdvancePromotionBoxShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = mIsHeaderAdvancePromotionBoxShow;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(SportsLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setMechanicBannerShow(SportsLandingFragment fragment, boolean mIsMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mIsMechanicBannerShow;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(SportsLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static void setMerchanicViewShow(SportsLandingFragment fragment, boolean mIsMerchanicViewShow) {
        fragment.mIsMerchanicViewShow = mIsMerchanicViewShow;
    }

    static HeroShowViewModel getHeroShowViewModel(SportsLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void setReviewShow(SportsLandingFragment fragment, boolean mIsReviewShow) {
        fragment.mIsReviewShow = mIsReviewShow;
    }

    static boolean isHotCategoryShow(SportsLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static void setStoreContentShow(SportsLandingFragment fragment, boolean mIsStoreContentShow) {
        fragment.mIsStoreContentShow = mIsStoreContentShow;
    }

    static boolean isCountdownViewShow(SportsLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static void setStoreOfTheDayShow(SportsLandingFragment fragment, boolean mIsStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = mIsStoreOfTheDayShow;
    }

    static boolean isFlashSaleViewShow(SportsLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static void setLazyLoadMixAndMatchEnded(SportsLandingFragment fragment, boolean mLazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = mLazyLoadMixAndMatchEnded;
    }

    static boolean isHeaderAdvancePromotionBoxShow(SportsLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static void setLazyLoadSkuEnded(SportsLandingFragment fragment, boolean mLazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = mLazyLoadSkuEnded;
    }

    static boolean isLiveDataShow(SportsLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static void setMechanicDividerShow(SportsLandingFragment fragment, boolean mMechanicDividerShow) {
        fragment.mMechanicDividerShow = mMechanicDividerShow;
    }

    static boolean isMechanicBannerShow(SportsLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static void setO2ObannerShow(SportsLandingFragment fragment, boolean mO2ObannerShow) {
        fragment.mO2ObannerShow = mO2ObannerShow;
    }

    static boolean isMerchanicViewShow(SportsLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static void setPiPDPRecommend(SportsLandingFragment fragment, PiPDPRecommend mPiPDPRecommend) {
        fragment.mPiPDPRecommend = mPiPDPRecommend;
    }

    static boolean isReviewShow(SportsLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static void setPremiumStoresShow(SportsLandingFragment fragment, boolean mPremiumStoresShow) {
        fragment.mPremiumStoresShow = mPremiumStoresShow;
    }

    static boolean isStoreContentShow(SportsLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static void setRecommendBrandShow(SportsLandingFragment fragment, boolean mRecommendBrandShow) {
        fragment.mRecommendBrandShow = mRecommendBrandShow;
    }

    static boolean isStoreOfTheDayShow(SportsLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static void setStoreVoucherShow(SportsLandingFragment fragment, boolean mStoreVoucherShow) {
        fragment.mStoreVoucherShow = mStoreVoucherShow;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(SportsLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static void setThankfulTopTenShow(SportsLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(SportsLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static void callScrollToFlashSale(SportsLandingFragment fragment, boolean isOnTopMostFragment) {
        // Lets a caller holding the fragment request the flash sale scroll, with
        // isOnTopMostFragment choosing whether the list's scrollY is subtracted.
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    static LandingHeader getLandingHeader(SportsLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static void callAppendMnmPromo(SportsLandingFragment fragment, SportsMixAndMatchPromotion promotion) {
        // Appends one mix-and-match page the same way the parser callback does through
        // handleMixAndMatchPromotion.
        fragment.appendMnmPromo(promotion);
    }

    static SportsLandingRecyclerAdapter getLandingRecyclerAdapter(SportsLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static void callAppendPiSku(SportsLandingFragment fragment, PiPDPRecommend recommend) {
        fragment.appendPiSku(recommend);
    }

    static int getLazyLoadMixAndMatchCurrentIndex(SportsLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static void callAppendSkuPromo(SportsLandingFragment fragment, SportsSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        // Scrolls the list so the flash sale view ends up vertically centred. Nothing happens
        // until setToFlashSale has set toFlashSale and the header holds a flash sale view; it runs
        // from setToFlashSale and again from each flash sale callback once data arrives.
        if (toFlashSale) {
            if (mLandingHeader != null
                    && (mLandingHeader.mFlashSaleView != null || mLandingHeader.mFlashSaleRevampView != null)) {
                if (mMainRv != null) {
                    // Posting defers adding the layout listener to a later turn of the main thread
                    // loop instead of the caller's own frame.
                    mMainRv.post(new Runnable() {
                        @Override
                        public void run() {
                            // A listener is added on every call and nothing here removes it, so
                            // each later layout change of the list repeats the scroll; only
                            // manuallyScrolled stops it.
                            mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    if (!manuallyScrolled && getResources() != null
                                            && getResources().getDisplayMetrics() != null) {
                                        // Example: a 2000 px screen gives halfScreenHeight 1000; a
                                        // view at y 1600 with height 400 needs 1600 - 1000 + 200 =
                                        // 800 px of scroll, which moves its centre from y 1800 to
                                        // y 1000.
                                        int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                                        int[] location = new int[2];
                                        // scroll so that the flash sale view ends up in the middle of the screen
                                        if (mLandingHeader.mFlashSaleRevampView != null
                                                && mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                                            mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location);
                                            // On the topmost fragment the list's own scrollY is
                                            // also subtracted; the data callbacks pass false and
                                            // skip that term.
                                            if (isOnTopMostFragment) {
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleRevampView.getHeight() / 2
                                                        - mMainRv.getScrollY());
                                            } else {
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleRevampView.getHeight() / 2);
                                            }
                                        } else {
                                            // Otherwise the classic flash sale view is measured
                                            // and scrolled to in the same way.
                                            mLandingHeader.mFlashSaleView.getLocationOnScreen(location);
                                            if (isOnTopMostFragment) {
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleView.getHeight() / 2
                                                        - mMainRv.getScrollY());
                                            } else {
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleView.getHeight() / 2);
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
    }

    private void appendBottomPi(PiPDPRecommend recommend) {
        // Adds the items of a PI recommendation as list rows and refreshes every row from position
        // 1 onward; a null recommendation or missing adapter makes it a no-op.
        if (mLandingRecyclerAdapter != null && recommend != null) {
            mLandingRecyclerAdapter.addPiProduct(recommend.getItems());
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    private void appendMnmPromo(SportsMixAndMatchPromotion promotion) {
        // Adds one page of mix-and-match promotions to the list; the range notify from position 1
        // makes all existing rows rebind, not only the new ones.
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendPiSku(PiPDPRecommend recommend) {
        // Feeds the ymal-1 recommendation into the YMAL view, or hides the view when there are no
        // items. It reads mLandingHeader without a null check, so the header must exist when the
        // PI parser calls it.
        if (mLandingHeader.mYmalView == null) {
            return;
        }
        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(recommend);
        } else {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    private void appendSkuPromo(SportsSkuPromotion promotion) {
        // Same as appendMnmPromo, for one page of SKU promotions.
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private String getHeroShowId() {
        // Id of the first show in the hero show EPG, or an empty string when the view model, its
        // current value or the EPG list is missing or empty; the card slider uses it to highlight
        // the hero show.
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> !list.isEmpty())
                .flatMap(list -> list.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        // Check small screen player whether is available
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

        // Check mid screen player whether is available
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

        return StringUtils.equals(
                mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId()
        );
    }

    private void excuteSearchPromotion(String promotion) {
        // Opens a search results page for a promotion code in the content container, sliding in
        // from the right; nothing happens when the fragment has no activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotion);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    private void excuteSearchQuery(String query, String link) {
        // Opens search results for a link with the given query text and marks the referrer as the
        // category directory SKU page; onProductMoreClick passes the row title as query and the
        // promotion code as link.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    private void gotoPromotion(OCCProduct product) {
        // Runs the shared promotion handler with the product; a no-op until onCreateView has
        // created the handler.
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // Opens a PI product's promotion link as a deep link. The click detector check comes first
        // so rapid repeat taps are dropped, and external browsers are allowed for the link.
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

  private void initialData() {
    // Called first because initialData can run again from the maintenance page's retry, which
    // would otherwise register the observeLive observers below a second time.
    removeLiveObservers();
    // Campaign banner content is fetched through the helper with the zone code; the helper's
    // status listener shows the banner on success.
    if (mLandingCampaignBannerHelper != null) {
      mLandingCampaignBannerHelper.fetch("sportsntravel");
    }

    // Reset lazy load flag
    mPendingCallers.clear();
    // mCalling must be false here, or requireLazyLoadData at the end would return without
    // fetching; the indices go back to -1 so both streams start again from page 0.
    mCalling = false;
    mLazyLoadSkuEnded = false;
    mLazyLoadMixAndMatchEnded = false;
    mLazyLoadMixAndMatchCurrentIndex = -1;
    mLazyLoadSkuCurrentIndex = -1;

    // Register caller in page load
    registerPendingCaller(mGetSportsLandingCaller);
    // With the landing caller registered on the line above, these callers form the pending list
    // that missingAllData empties as they fail.
    registerPendingCaller(mPiGetLandingProductCaller);
    registerPendingCaller(mGetSportsSkuPromotionCaller);
    registerPendingCaller(mGetSportsMixAndMatchPromotionCaller);
    registerPendingCaller(mGetLandingStoreContentCaller);

    // Main landing
    mGetSportsLandingCaller.fetch();
    // The countdown timer is not a pending caller, so its failure does not remove anything from
    // the list; it shows the error page only if the list is already empty.
    mGetCountdownTimerCaller.fetch("sportsntravel");

    // PI
    mPiGetLandingProductCaller.fetch(
        OCCSystemConfig.SALESFORCE_PI_ORG_ID, "sportsntravel");

    // Card slider callbacks: a tap switches the selected live show to full screen, and the start
    // and stop of a preview send analytics events and start or stop the viewing timer.
    clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
      @Override
      public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto model, int adapterPosition) {
        if (mLandingHeader == null
            || mLandingHeader.lscsView == null)
        {
          return;
        }

        // Rapid repeat taps are dropped before anything changes.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
        {
          return;
        }
        // The menu overlay is closed and any current live show view removed before the tapped card
        // is stored and selected.
        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(model);

        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

        if (mLiveShowViewModel != null) {
          // Selects the tapped show with the full-screen trigger; the three false flags are passed
          // through to SelectedLiveShowData as they stand.
          mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(model.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));
          if (getContext() != null) {
            mLandingHeader.lscsView.pingGAFullScreen(getContext());
            mLandingHeader.lscsView.pingEELiveClick(model, adapterPosition);
          }
        }
        // Refreshes the slider's streaming list after the selection has changed.
        mLandingHeader.lscsView.refreshStreamingLiveShowList(false, false, true);
      }

      @Override
      public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto model, int adapterPosition) {
        if (mLandingHeader != null
            && mLandingHeader.lscsView != null
            && model != null && model.getLiveShowEpgModelDto() != null && model.getLiveShowEpgModelDto().getLiveShowAppType() != null)
        {
          String currentScreenName = GAUtils.getCurrentScreenName();
          // A KOC VOD card reports vod_card_slider_start and any other type
          // live_show_card_slider_start; cards without an app type send nothing.
          String eventId = model.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
              ? "vod_card_slider_start"
              : "live_show_card_slider_start";
          GTMUtils.gaEventBuilder(eventId)
              .setCategoryId(currentScreenName)
              .setLabelId(mLandingHeader.lscsView.getGaLabelId(model))
              .ping(getContext());
          mLandingHeader.lscsView.startViewingIntervalTimer(model);
        }
      }

      @Override
      public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto model, int adapterPosition) {
        if (mLandingHeader != null
            && mLandingHeader.lscsView != null
            && model != null && model.getLiveShowEpgModelDto() != null && model.getLiveShowEpgModelDto().getLiveShowAppType() != null)
        {
          String currentScreenName = GAUtils.getCurrentScreenName();
          // Same choice for the stop event: vod_card_slider_stop for KOC VOD cards,
          // live_show_card_slider_stop otherwise.
          String eventId = model.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
              ? "vod_card_slider_stop"
              : "live_show_card_slider_stop";
          GTMUtils.gaEventBuilder(eventId)
              .setCategoryId(currentScreenName)
              .setLabelId(mLandingHeader.lscsView.getGaLabelId(model))
              .ping(getContext());
          mLandingHeader.lscsView.stopViewingIntervalTimer();
        }
      }

      @Override
      public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView view) {
        if (mLandingHeader != null
            && mLandingHeader.lscsView != null)
        {
          // Keeps the video view the adapter uses for previews, so the slider view can control
          // that player.
          mLandingHeader.lscsView.setPreviewingPlayerView(view);
        }
      }
    };

    // Personal recommendations need a logged-in user and a token; anonymous users skip the
    // recently viewed, personalization, zone and repurchase requests.
    if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
      // Page 0 of 50 recently viewed codes; the parser fills the recently viewed pink box.
      mGetRecentlyViewedProductCodesCaller.fetch(0, 50);

      mPinkBoxPersonalizationProductsCaller.fetch(
          ZoneUtils.getCurrentZone()
      );

      mProductRecommendationsRepository.getZoneRecommendations(
          String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
          "sportsntravel",
          new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
            @Override
            public void onFailure(Exception ex) {
              mLandingHeader.mZoneRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ZoneRecommSkuData> products) {
              // The section appears only when the list has at least the host config's minimum
              // count; a shorter or null list hides it just like a failure.
              if (products != null && products.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                mLandingHeader.mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_sports));
                mLandingHeader.mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                mLandingHeader.mZoneRecommendationsView.setProducts(products);
                mLandingHeader.mZoneRecommendationsView.setVisibility(View.VISIBLE);
              } else {
                mLandingHeader.mZoneRecommendationsView.setVisibility(View.GONE);
              }
            }
          }
      );

      // Repurchase recommendations; a null product list hides the section, otherwise the zone name
      // is chosen for the current language.
      mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(
          String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
          "sportsntravel",
          new RepurchaseRecommendationsRepository.ReorderCallback() {
            @Override
            public void onFailure(Exception ex) {
              LogUtils.d(
                  String.format("%s.RepurchaseApiFail()", "SportsFragment"),
                  ex.getMessage()
              );
              mLandingHeader.mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RepurchaseRecommendationsVo productList) {
              ZoneRepurchaseRecommendationsView v = mLandingHeader.mZoneRepurchaseRecommendationsView;
              if (productList == null) {
                v.setVisibility(View.GONE);
                return;
              }
              v.setZoneName(mRepurchaseRecommendationsRepository.getZoneName(
                  LanguageCodeUtils.getOCCLangCode(),
                  productList));
              v.setScreenName(getNewGaScreenName());
              v.setProducts(productList.getRepurchaseRecommendations());
              v.setVisibility(View.VISIBLE);
            }
          }
      );
    }

    // Future deals are requested for every user with the zone and language codes; a failure or a
    // null result hides the view.
    mPlusFutureDealsRepository.getFutureDeals(
        getCurrentZoneCode(),
        LanguageCodeUtils.getOCCLangCode(),
        new PlusFutureDealsRepository.FutureDealsCallback() {
          @Override
          public void onFailure(Exception ex) {
            mLandingHeader.mPlusFutureDealsView.setVisibility(View.GONE);
            LogUtils.e("PlusFutureDealsApi", ex.getMessage());
          }

          @Override
          public void onSuccess(FutureDealsVo futureDealsVo) {
            if (futureDealsVo == null) {
              mLandingHeader.mPlusFutureDealsView.setVisibility(View.GONE);
              return;
            }

            mLandingHeader.mPlusFutureDealsView.setProducts(futureDealsVo);
            mLandingHeader.mPlusFutureDealsView.setStreetName(getNewGaScreenName());
            mLandingHeader.mPlusFutureDealsView.setVisibility(View.VISIBLE);
          }
        }
    );

    // Flash sale promotions for the current user id; success fills the classic flash sale view and
    // then tries the flash sale scroll with the non-topmost offset.
    mFlashSaleRepository.getPromotions(
        getCurrentZoneCode(),
        TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
        LanguageCodeUtils.getOCCLangCode(),
        new FlashSaleRepository.PromotionCallback() {
          @Override
          public void onFailure(Exception ex) {
            mLandingHeader.mFlashSaleView.setVisibility(View.GONE);
            LogUtils.e("flashSaleApi", ex.getMessage());
          }

          @Override
          public void onSuccess(PromotionVo promotionVo) {
            // A null result hides the view without trying the scroll.
            if (promotionVo == null) {
              mLandingHeader.mFlashSaleView.setVisibility(View.GONE);
              return;
            }

            mLandingHeader.mFlashSaleView.setScreenName(getNewGaScreenName());
            mLandingHeader.mFlashSaleView.setProducts(promotionVo);
            mLandingHeader.mFlashSaleView.setRepo(mFlashSaleRepository);
            mLandingHeader.mFlashSaleView.setVisibility(View.VISIBLE);
            // Scrolling to the flash sale happens only after the view has its data and is visible.
            ScrollToFlashSale(false);
          }
        }
    );

    // The revamp flow needs a view model, a zone the helper accepts and a context to observe with.
    if (Objects.nonNull(mFlashSaleRevampViewModel)
        && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())
        && getContext() != null) {
      mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

      // Detaches both revamp observers, so the first result, data or error, settles the revamp
      // view and later emissions are ignored.
      Runnable removeFlashSaleRevampObserverRunnable = () -> {
        if (Objects.nonNull(mFlashSaleRevampViewModel)
            && Objects.nonNull(mFlashSaleRevampViewModel.getFlashSaleData())
            && Objects.nonNull(flashSaleRevampDataObserver)) {
          mFlashSaleRevampViewModel.getFlashSaleData().removeObserver(flashSaleRevampDataObserver);
        }

        if (Objects.nonNull(mFlashSaleRevampViewModel)
            && Objects.nonNull(mFlashSaleRevampViewModel.getError())
            && Objects.nonNull(flashSaleRevampErrorObserver)) {
          mFlashSaleRevampViewModel.getError().removeObserver(flashSaleRevampErrorObserver);
        }
      };

      flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
        @Override
        public void onChanged(FlashSaleRevampData flashSaleRevampData) {
          // Missing header, revamp view or data returns early and keeps the observers attached for
          // the next emission.
          if (Objects.isNull(mLandingHeader)
                  || Objects.isNull(mLandingHeader.mFlashSaleRevampView)
                  || Objects.isNull(flashSaleRevampData)) {
            return;
          }

          // The revamp view is shown only when the data allows it; in either case the observers
          // are removed afterwards.
          if (Objects.nonNull(flashSaleRevampData.getData())
                  && flashSaleRevampData.getData().canShowFlashSale()) {
            mLandingHeader.mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
            mLandingHeader.mFlashSaleRevampView.setFragment(SportsLandingFragment.this);
            mLandingHeader.mFlashSaleRevampView.setVisibility(View.VISIBLE);
            ScrollToFlashSale(false);
          } else {
            mLandingHeader.mFlashSaleRevampView.setVisibility(View.GONE);
          }
          removeFlashSaleRevampObserverRunnable.run();
        }
      };

      flashSaleRevampErrorObserver = new Observer<String>() {
        @Override
        public void onChanged(String errorMessage) {
          // Empty error messages are ignored and keep the observers attached; a real error hides
          // the revamp view and detaches them.
          if (!StringUtils.isNullOrEmpty(errorMessage)) {
            if (Objects.nonNull(mLandingHeader.mFlashSaleRevampView)) {
              mLandingHeader.mFlashSaleRevampView.setVisibility(View.GONE);
            }
            removeFlashSaleRevampObserverRunnable.run();
          }
        }
      };

      // Both observers use the hosting context as lifecycle owner, so they are not tied to this
      // fragment's view lifecycle; the runnable above is what removes them.
      mFlashSaleRevampViewModel.getFlashSaleData().observe(
          (LifecycleOwner) getContext(),
          flashSaleRevampDataObserver
      );
      mFlashSaleRevampViewModel.getError().observe(
          (LifecycleOwner) getContext(),
          flashSaleRevampErrorObserver
      );
    }

    // Share taps on a KOC card open a share page in the menu overlay, sliding up from the bottom.
    KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener()
    {
      @Override
      public void OnShareClick(String voucherId, String linkUrl)
      {
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.shareKOC(voucherId, linkUrl);
        FragmentUtils.transaction(
            getFragmentManager(),
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            shareFragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        );
      }
    };

    // KOC recommendations for the zone; a null list hides the view, and a refresh request makes
    // the view reload its data.
    kocRecommendationsRepository.getKOCRecommendations(
        "sportsntravel",
        new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
          @Override
          public void onFailure(Exception ex) {
            mLandingHeader.kocRecommendationsView.setVisibility(View.GONE);
          }

          @Override
          public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> kocList, KOCRecommendationData.KOCRecommendationHeader header) {
            if (kocList != null){
              mLandingHeader.kocRecommendationsView.setScreenName(getNewGaScreenName());
              mLandingHeader.kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
              mLandingHeader.kocRecommendationsView.setData(kocList, header);
              mLandingHeader.kocRecommendationsView.setVisibility(View.VISIBLE);
            }
            else {
              mLandingHeader.kocRecommendationsView.setVisibility(View.GONE);
            }
          }

          @Override
          public void onRefreshProductList() {
            mLandingHeader.kocRecommendationsView.updateData();
          }
        }
    );

    // Live show observers; each is added through observeLive so removeLiveObservers can clear it.
    if (mLiveShowViewModel != null) {
      observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
        @Override
        public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
          // Reacts only while this zone is current, the fragment is topmost, the slider view
          // exists and the card slider list has a value.
          if (
              StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                  && isOnTopmost()
                  && mLandingHeader != null
                  && mLandingHeader.lscsView != null
                  && mLiveShowViewModel.getLiveShowCardSliderList() != null
                  && mLiveShowViewModel.getLiveShowCardSliderList().getValue() != null)
          {
            List<LiveShow> cardSliderList = mLiveShowViewModel.getLiveShowCardSliderList().getValue();

            if (selectedLiveShowData != null) {
              boolean containsLiveShow = false;

              if (!cardSliderList.isEmpty() && selectedLiveShowData.liveShow != null) {
                // Example: with slider ids a, b and c and selected show b, b is removed from the
                // slider; a selected show that is not in the list changes nothing.
                containsLiveShow = cardSliderList.stream()
                    .filter(Objects::nonNull)
                    .anyMatch(show -> Objects.equals(show.getShowId(), selectedLiveShowData.liveShow.getShowId()));
              }

              if (containsLiveShow) {
                mLandingHeader.lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
              }

            }
            else {
              // A cleared selection rebuilds the slider highlighting the hero show id from
              // getHeroShowId, with no paused show, and resumes its players.
              mLandingHeader.lscsView.updateLiveShowList(getHeroShowId(), "");
              mLandingHeader.lscsView.resumePlayers();
            }
          }
        }
      });

      observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> cardSliderModelDto) {
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }

          // First non-null card slider list: sets up the players with the hero EPG when there is
          // one, then highlights the hero show and marks the show paused in the container.
          if (cardSliderModelDto != null) {
            // Setup HeroShow
            List<HeroShowEpgDto> heroShowEpgList = null;
            if (mHeroShowViewModel != null && mHeroShowViewModel.getHeroShowLiveData() != null) {
              HeroShowDto dto = mHeroShowViewModel.getHeroShowLiveData().getValue();

              if (dto != null) {
                heroShowEpgList = dto.getHeroShowEPG();
              }
            }

            mLandingHeader.lscsView.setupPlayer(cardSliderModelDto, heroShowEpgList);
            // Id of the show selected in the container's live show view, or an empty string when
            // there is none.
            String pausingShowId = (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

            mLandingHeader.lscsView.setVideoCardSliderVisibility();
            mLandingHeader.lscsView.updateLiveShowList(getHeroShowId(), pausingShowId);

            // Only employ the first callback
            mLiveShowViewModel.getLiveShowCardSliderList().removeObserver(this);
          }
        }
      });

      observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }

          // When the live show list request fails, the players are set up from the slider list
          // already held, without hero EPG data, and the observer removes itself.
          List<LiveShow> sliderList = new ArrayList<>();
          if (mLiveShowViewModel.getLiveShowCardSliderList() == null) {
            return;
          }
          if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
            return;
          }
          sliderList.addAll(mLiveShowViewModel.getLiveShowCardSliderList().getValue());
          mLandingHeader.lscsView.setupPlayer(sliderList, null);
          mLandingHeader.lscsView.setVideoCardSliderVisibility();

          // Only employ the first callback
          mLiveShowViewModel.getGetLiveShowListApiError().removeObserver(this);
        }
      });

      observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
          // A deep link whose live show id matched no show opens a dialog; the observer removes
          // itself only after the dialog was shown.
          if (Boolean.TRUE.equals(mLiveShowViewModel.cantMatchDeeplinkLiveShow.getValue())) {
            MessageHUD.show(
                getContext(),
                getContext().getString(R.string.deeplinkId_not_match),
                getContext().getString(R.string._common_button_close),
                false,
                true,
                null,
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    MessageHUD.hide();
                  }
                }
            );
            mLiveShowViewModel.checkDeeplinkIdNotMatch().removeObserver(this);
          }
        }
      });

      observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
        @Override
        public void onChanged(LiveShowEpgCardSliderModelDto deeplinkLiveShow) {
          // A deep-linked show replays the card slider callbacks in the order click, start, stop,
          // with the stored position for analytics, then this observer removes itself.
          if (mLiveShowViewModel != null
              && mLiveShowViewModel.deeplinkLiveShow.getValue() != null
              && mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue() != null
              && clickAction != null)
          {
            clickAction.onEpgLiveShowClick(
                mLiveShowViewModel.deeplinkLiveShow.getValue(),
                mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue()
            );

            clickAction.onEpgLiveShowIsStreaming(
                mLiveShowViewModel.deeplinkLiveShow.getValue(),
                mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue()
            );

            clickAction.onEpgLiveShowStopStreaming(
                mLiveShowViewModel.deeplinkLiveShow.getValue(),
                mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue()
            );

            mLiveShowViewModel.deeplinkLiveShow().removeObserver(this);
          }
        }
      });
      // The EPG list is requested after the observers above are attached, so its results reach
      // them.
      mLiveShowViewModel.fetchLiveShoEpgList("sportsntravel");
    }

    // Hero show logic needs both view models.
    if (
        mHeroShowViewModel != null
            && mLiveShowViewModel != null)
    {
      // This return leaves initialData itself, so without a hero show view the editor pick, store
      // content, live data and first lazy-load requests further down are not sent either.
      if (!isHeroShowViewNotNull()) { return; }
      LiveShowUtils mLiveShowUtils = new LiveShowUtils();

      // Hiding the hero show view stops its polling timers.
      mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
        @Override
        public void onHideHeroShowView() {
          if (!isHeroShowViewNotNull()) { return; }
          stopHeroShowTimer();
        }
      });

      // Observe Hero show data
      observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
        @Override
        public void onChanged(HeroShowDto heroShowDto) {
          if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            // Ignore if ZoneId mismatch
            return;
          }

          // When Hero Show not valid => Hide
          if (
              mLiveShowViewModel != null && mLiveShowViewModel.isLiveShowResponseReceived()
                  && isHeroShowViewNotNull()
          ) {
            // Decides only after the live show response has arrived, and a streaming live show
            // takes precedence over the hero show.
            List<LiveShow> streamingLiveShowList = mLiveShowViewModel.getStreamingLiveShowList();
            String pausingShowId = (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

            // The hero show is shown when the utility accepts the data and no live show is
            // streaming; otherwise, once the hero response has arrived, the hero view is hidden
            // and its timers stopped.
            if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto)
                &&
                (streamingLiveShowList == null || streamingLiveShowList.isEmpty())
            ) {
              // Set Hero Show data to view
              mLandingHeader.heroShowView.setHeroData(heroShowDto);

              // Show Hero Show view
              if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                // With a live show view in the container, the hero show resumes only while a
                // landing fragment is topmost and this zone is current; without one the view is
                // just shown.
                if (
                    FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId())
                        && isHeroShowViewNotNull()
                ) {
                  resumeHeroShow(false);
                }
              }
              else {
                mLandingHeader.heroShowView.show();
              }

              // Highlights the first hero EPG show in the card slider and passes the show paused
              // in the container.
              if(heroShowDto!=null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                String highlightShowId=heroShowDto.getHeroShowEPG().get(0).getShowId();
                mLandingHeader.lscsView.updateLiveShowList(highlightShowId, pausingShowId);
              }

            }
            else if (mHeroShowViewModel.isHeroShowResponseReceived()) {
              // Without a valid hero show the slider is refreshed with no highlighted show.
              stopHeroShowTimer();
              mLandingHeader.heroShowView.hide();
              mLandingHeader.lscsView.updateLiveShowList("", pausingShowId);
            }
          }
        }
      }); // [End] Observe Hero show data

      // Observe and set pin message
      observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
        @Override
        public void onChanged(String pinMessage) {
          if (!isHeroShowViewNotNull()) { return; }
          // Pin message, SKU list and view count observers only forward values to the hero view
          // and ignore them when the view is missing.
          mLandingHeader.heroShowView.setPinMessage(pinMessage);
        }
      });

      // Observe and set Hero Show SKU to view
      observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
        @Override
        public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
          if (!isHeroShowViewNotNull()) { return; }
          mLandingHeader.heroShowView.setHeroShowSku(heroShowSkuItems);
        }
      });

      // Observe and set ViewCountMap to view
      observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> stringIntegerMap) {
          if (!isHeroShowViewNotNull()) { return; }
          mLandingHeader.heroShowView.setHeroViewCount(stringIntegerMap);
        }
      });


      observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> liveShowList) {
          // Common sanity checking
          if (!isHeroShowViewNotNull()) { return; }
          // Only while hero polling runs, that is between startHeroShowTimer and
          // stopHeroShowTimer.
          if (!isKeepToHeroShowAPI()) { return; }

          // No live show counts as streaming when the list is null, empty, or its first entry has
          // an empty streaming URL.
          if (liveShowList == null || liveShowList.isEmpty() || liveShowList.get(0).getStreamingUrl().isEmpty()) {
            String pausingShowId = (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

            if (mHeroShowViewModel != null && mHeroShowViewModel.isHeroShowResponseReceived()) {
              HeroShowDto heroShowDto = mHeroShowViewModel.getHeroShowLiveData().getValue();
              if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                mLandingHeader.heroShowView.show();

                // Starts the hero player with the view model's URL if it is not already playing.
                replayHeroShow();

                if(!heroShowDto.getHeroShowEPG().isEmpty()) {
                  String highlightShowId=heroShowDto.getHeroShowEPG().get(0).getShowId();
                  mLandingHeader.lscsView.updateLiveShowList(highlightShowId, pausingShowId);
                }
              }
              else {
                stopHeroShowTimer();
                mLandingHeader.heroShowView.hide();
                mLandingHeader.lscsView.updateLiveShowList("", pausingShowId);
              }
            }

            else {
              // Without a hero response yet, the slider is refreshed with no highlighted hero
              // show.
              mLandingHeader.lscsView.updateLiveShowList("", pausingShowId);
            }
          }
          else { //skip to update if liveshow is streaming
            // A streaming live show replaces the hero show: polling stops and the hero view hides.
            stopHeroShowTimer();
            mLandingHeader.heroShowView.hide();
          }
        }
      });

      observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> liveHubViewCountMap) {
          // Per-show view counts for the card slider; updates for another zone are ignored.
          if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            // Ignore if ZoneId mismatch
            return;
          }
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }
          mLandingHeader.lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
        }
      });

      observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
        @Override
        public void onChanged(String totalViewCount) {
          // Total view count for the slider header, with the same zone and view checks.
          if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            // Ignore if ZoneId mismatch
            return;
          }
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }

          mLandingHeader.lscsView.updateTotalViewCount(totalViewCount);
        }
      }); // [End] Observe total view count

      // Hide Hero Show while the live show view is in layout mode 0, otherwise start its timer
      if (
          ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
              && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN)
      {
        // A full-screen live show keeps the hero show stopped and hidden; otherwise polling starts
        // with an immediate first call.
        stopHeroShowTimer();
        if (isHeroShowViewNotNull()) { mLandingHeader.heroShowView.hide(); }
      }
      else {
        startHeroShowTimer(true);
      }
    } // [End] Hero show logic

    // Editor picks are requested only when the host config has an endpoint for them.
    if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
      mEditorPickCaller.fetch("sportsntravel", "", "", 0, 10);
    }
    // This bundle tag matches the one setBundleTags gave the store content parser in setupApi.
    mGetLandingStoreContentCaller.fetch("sportsntravel", "get-sportsntravel-promo-slot");
    liveDataCaller.fetch();

    // Starts lazy loading, which requests mix-and-match page 0.
    requireLazyLoadData();
  }

    private List<OCCProduct> insertAdProduct(List<OCCProduct> originalProduct, List<AdvertisingProduct> adProduct) {
        // Inserts advertising products into the list in place and returns that same list. Ads that
        // are null, have a negative position or lack a mabs ref id are skipped. Example: [a, b, c]
        // with an ad at position 1 gives [a, ad, b, c]; an ad at position 7 is appended. Inserts
        // run in the ads' order, so a later position counts earlier inserts. adProduct must not be
        // null.
        if (adProduct.size() > 0) {
            for (AdvertisingProduct p: adProduct) {
                if (p == null || p.getPosition() < 0) continue;
                OCCProduct nP = p.getOccProductWithAds();
                if (!StringUtils.isNullOrEmpty(p.getMabsRefId())) {
                    //Set MAB
                    nP.setMabsid(p.getMabsRefId());
                    nP.setMabsRefId(p.getMabsRefId());

                    if (p.getPosition() < originalProduct.size()) {
                        originalProduct.add(p.getPosition(),nP);
                    } else {
                        originalProduct.add(nP);
                    }
                }
            }
        }
        return originalProduct;
    }

    private boolean isHeroShowViewNotNull() {
        // True when the header exists and has a hero show view; nearly every hero show path checks
        // this first.
        if(mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * check the small screen player is exist on the video player container
     * @return true, is small screen
     */
    private boolean isLiveShowViewSmallScreenNow() {
        // Any of the three minimized layout modes counts as small screen; no live show view counts
        // as not small.
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean isVideoCardSliderVisible() {
        // True when at least a quarter of the slider's inner recycler view is visible, per
        // ScreenUtils with the 0.25 ratio; false without the header or slider.
        if (null != mLandingHeader && null != mLandingHeader.lscsView) {
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        } else {
            return false;
        }

    }

    private boolean isViewOnWindow(View view) {
        // Visibility test behind every impression ping and player decision: the result of
        // getLocalVisibleRect on the view. Null views always count as not visible.
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        mMainRv.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    private void restoreState() {

        // Rebuilds the page from the saved bundle instead of refetching everything. The lazy-load
        // indices, ended flags and top products query come back first; each parseAll then reports
        // whether the bundle held that response, and only missing ones are fetched again. No
        // callers are registered as pending on this path.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");


        boolean isGetSportsLandingCallerSet = mGetSportsLandingParser.parseAll(mBundle);
        boolean isGetSportsMixAndMatchPromotionCallerSet = mGetSportsMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isGetSportsSkuPromotionCallerSet = mGetSportsSkuPromotionParser.parseAll(mBundle);
        boolean isSearchProductParserSet = mSearchProductParser.parseAll(mBundle);
        boolean isPiGetLandingProductParserSet = mPiGetLandingProductParser.parseAll(mBundle);

        // No saved landing response: fetch it as on a first load.
        if (!isGetSportsLandingCallerSet) {
            mGetSportsLandingCaller.fetch();
        }

        // No saved mix-and-match pages: restart at page 0 directly, without going through
        // requireLazyLoadData or its guard.
        if (!isGetSportsMixAndMatchPromotionCallerSet) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetSportsMixAndMatchPromotionCaller.fetch(0);
        }

        if (!isGetSportsSkuPromotionCallerSet) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetSportsSkuPromotionCaller.fetch(0);
        }

        // The top products search is repeated only when a query was saved; otherwise updateHeader
        // fetches it once landing data arrives.
        if (!isSearchProductParserSet && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery,  0, 3);
        }

        // No saved PI response: fetch it with the same organization id and zone as initialData.
        if (!isPiGetLandingProductParserSet) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "sportsntravel");
        }
    }

    /**
     *
     * @param isSwitchVideo：切換Video
     */
    private void resumeHeroShow(boolean isSwitchVideo) {
        // Shows the hero view and, if its player is idle, reopens it: closes the container's live
        // show view when both players hold the same show or when switching video, replays the
        // stream and starts auto-scroll. A playing player is left untouched.
        if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();

            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);

                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isSwitchVideo) {
                    ILiveShowView view = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (view != null) {
                        view.closeView();
                    }
                }

                replayHeroShow();
                mLandingHeader.heroShowView.startAutoScroll();
            }
        }
    }

    private void replayHeroShow() {

        // Starts the hero player with the view model's streaming URL; nothing happens for another
        // zone, without a URL, or while the player is already playing.
        if(!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }

        if (isHeroShowViewNotNull()) {
            if (mHeroShowViewModel != null
                    && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
                }
            }
        }
    }

    private void refreshLiveShowCardSlider() {

        // Refreshes the card slider's streaming list and tells it whether the slider is currently
        // visible in the list.
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {

            boolean isOnScreen = isViewOnWindow(mLandingHeader.lscsView);
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isOnScreen);
        }
    }

    private void openLiveHubForDeeplink() {
        // Hands a pending video deep link to the card slider once the header has one; until then
        // the model stays pending, so both onCreateDelayed and onTopmost can try.
        if (mVideoDeeplinkModel == null) {
            return;
        }

        LandingHeader lh = mLandingHeader;
        if (lh != null) {

            LiveShowCardSliderView lscsView = mLandingHeader.lscsView;
            if (lscsView != null) {
                lscsView.setZoneNameForDeeplink("sportsntravel", mVideoDeeplinkModel);
                mVideoDeeplinkModel = null;
            }
        }
    }
    /**
     * Subscribes to the app events handled by the event callback: card slider refresh, stop,
     * resume and cache release, hero show pause and resume, volume keys and mini-player close.
     * onDestroyView removes the subscription.
     */
    private void registerHKTVMallListener() {
        // listen events
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED});
    }

    private void registerPendingCaller(HKTVCaller caller) {
        // Null callers are not added to the pending list.
        if (caller != null) {
            this.mPendingCallers.add(caller);
        }
    }

    private boolean missingAllData(HKTVCaller caller) {
        // Removes a failed caller from the pending list and reports whether the list is now empty.
        // Removing a caller that is no longer there changes nothing, so one failure reported from
        // both the caller and the parser removes it only once.
        if (caller != null) {
            this.mPendingCallers.remove(caller);
        }
        return this.mPendingCallers.isEmpty();
    }

    private void setCallingNext(boolean calling) {
        // Keeps the fragment's guard and the adapter's loading state in step.
        this.mCalling = calling;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    private void setupAdvancePromotionBoxView(Context context, int placeholderResId) {
        // Sets up the advance promotion box slider and its listener, which handles add-to-cart
        // analytics, image enlarge, slider taps and once-per-item slider impressions. The recycler
        // adapter must already exist, since the listener is also handed to it.
        if (context != null && mLandingHeader != null) {
            mLandingHeader.setupAdvancePromotionBoxView(placeholderResId, 8000);
            mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
                @Override
                public void onProductAddToCart(OCCProduct product, int position) {
                    // Add to cart from the box is reported with the recently_viewed_local list in
                    // both the ecommerce ping and the event-stream ping.
                    GTMUtils
                            .ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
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
                public void onSliderEnlargeImageClick(int featureContentUuid, int position, ArrayList<String> promoImgUrlList) {
                    // Enlarge opens the promo viewer with request code 202; clickPromoHeaderBanner
                    // handles the viewer's tap result for that code.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoImgUrlList);
                    bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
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
                    // Items without a click-through URL do nothing and send no events.
                    String url = data.clickThroughUrl;
                    if (StringUtils.isNullOrEmpty(url)) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_"+data.mMabsRefId)
                            .ping(getActivity());
                    AdvancePromotionBox.deliverSliderPromotionClickEvent(
                            getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, url);
                }

                @Override
                public void onSliderItemSelected(View v, MallSliderAdapter.Data data, int position) {
                    // Reports an item only while the fragment is topmost, the slider is visible in
                    // the list and the item has a link, and only the first time it appears in
                    // mPingedSliderData.
                    if (isOnTopmost() && SportsLandingFragment.invokeIsViewOnWindow(SportsLandingFragment.this, v)
                            && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                        List l = SportsLandingFragment.getPingedSliderData(SportsLandingFragment.this);
                        if (!l.contains(data)) {
                            l.add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                        }
                    }
                }

            };
            mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
            // Marketing label taps open the label's link and send one analytics event labelled
            // with category, product id and label code.
            mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct p, ProductPromoDetail pp) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (pp == null || TextUtils.isEmpty(pp.getClickThroughUrl())) return;
                    if (getActivity() == null) return;

                    String url = pp.getClickThroughUrl();
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(p.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(p.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(pp.getCode(), "NA"))
                            .ping(getActivity());
                }
            });
        }
    }

    private void setupAllPromotionView() {
        // All-promotion taps open their URL as a deep link; rapid repeat taps are dropped.
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String title, String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
            }
        });
    }

    /**
     * Builds every caller, parser, repository and view model the sports landing page uses. All
     * callers share the single mBundle set up below, so a caller has to exist before any parser
     * that reads its results is attached, and this method has to run again whenever mBundle is to
     * be replaced.
     */
    private void setupApi() {
        // Local copy shadows the field for the banner helper set-up below.
        LandingHeader mLandingHeader = this.mLandingHeader;
        if (mLandingHeader != null) {
            // Campaign banner helper; on success it marks the banner initialized, pings its
            // impressions and makes it visible, and on failure it does nothing.
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if (getActivity() != null) {
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        SportsLandingFragment.getViewHelper(SportsLandingFragment.this).setViewVisibility(SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // onViewCreated normally sets the bundle; this keeps setupApi working if it has not run.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // Each caller gets this fragment as callback, so every result meets in onSuccess or
        // onFailure.
        mGetSportsLandingCaller = new GetSportsLandingCaller(mBundle);
        mGetSportsLandingCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetSportsSkuPromotionCaller = new GetSportsSkuPromotionCaller(mBundle);
        mGetSportsSkuPromotionCaller.setCallerCallback(this);
        mGetSportsMixAndMatchPromotionCaller = new GetSportsMixAndMatchPromotionCaller(mBundle);
        mGetSportsMixAndMatchPromotionCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);
        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);
        // Only the zone recommendation caller and parser are given; the other four arguments are
        // null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser()
        );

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

        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser()
        );

        // Building the flash sale revamp view model can fail; the error is logged and the field
        // stays null.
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
                new GetHeroShowParser()
        );

        // The hero and live show view models come from the hosting context, so an activity must be
        // attached here.
        if (getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        mHeroShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner)getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(),
                        mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser()
                )
        ).get(HeroShowViewModel.class);
        // Both view models are reset right after they are obtained, since the store owner can
        // return an instance that already holds state.
        mHeroShowViewModel.resetHeroState(true);

        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext())
                .get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mGetSportsLandingParser = new GetSportsLandingParser();
        mGetSportsLandingParser.setCallback(new GetSportsLandingParser.Callback() {
            @Override
            public void onSuccess(SportsLanding sportsLanding) {
                // Landing success hides the progress bar and fills the header; failure shows the
                // error page only once every pending caller has failed.
                setProgressBar(false);
                SportsLandingFragment.updateHeader(SportsLandingFragment.this, sportsLanding);
            }

            @Override
            public void onFailure(Exception exception) {
                if (SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSportsLandingCaller(SportsLandingFragment.this))) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        // Review parser for the editor-picked reviews bundle tag; its results go to the same
        // review view as the editor picks.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onSuccess(List<ProductReviewCollection> productReviewCollection, List<ResultSimpleFilter> filters) {
                setProgressBar(false);
                SportsLandingFragment.updateReviews(SportsLandingFragment.this, productReviewCollection);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
            }
        });

        mGetSportsSkuPromotionParser = new GetSportsSkuPromotionParser();
        mGetSportsSkuPromotionParser.setCallback(new GetSportsSkuPromotionParser.Callback() {
            @Override
            public void onSuccess(SportsSkuPromotion sportsSkuPromotion) {
                // Example: 30 SKU promotions with index 29 give min(30, 100) - 1 = 29, so the
                // stream ends with this page; with 150 promotions it ends at index 99.
                if(SportsLandingFragment.getLazyLoadSkuCurrentIndex(SportsLandingFragment.this) >= (Math.min(sportsSkuPromotion.totalNumOfPromotion, 100) - 1)) {
                    SportsLandingFragment.setSkuLoadCompleted(SportsLandingFragment.this, true);
                }
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                SportsLandingFragment.handleSkuPromotion(SportsLandingFragment.this,sportsSkuPromotion);
            }

            @Override
            public void onFailure(Exception exception) {
                // A failed page ends the SKU stream, releases the guard and asks for the next
                // stream, which ends lazy loading because mix-and-match has already finished.
                SportsLandingFragment.setSkuLoadCompleted(SportsLandingFragment.this, true);
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                requireLazyLoadData();
                if(SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this) != null && SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() > 0)
                    SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).notifyItemRangeChanged(1,SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() - 1);
                if (SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSportsSkuPromotionCaller(SportsLandingFragment.this))) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mGetSportsMixAndMatchPromotionParser = new GetSportsMixAndMatchPromotionParser();
        mGetSportsMixAndMatchPromotionParser.setCallback(new GetSportsMixAndMatchPromotionParser.Callback() {
            @Override
            public void onSuccess(SportsMixAndMatchPromotion sportsMixAndMatchPromotion) {
                // Example: 5 promotions end the stream at index 4; 40 promotions end it at index
                // 11, because the cap is 12.
                if(SportsLandingFragment.getLazyLoadMixAndMatchCurrentIndex(SportsLandingFragment.this) >= (Math.min(sportsMixAndMatchPromotion.totalNumOfPromotion, 12) - 1)) {
                    SportsLandingFragment.setMixAndMatchLoadCompleted(SportsLandingFragment.this, true);
                }
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                SportsLandingFragment.handleMixAndMatchPromotion(SportsLandingFragment.this,sportsMixAndMatchPromotion);
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(TAG, "mnm failure");
                // A failed page ends the mix-and-match stream and requireLazyLoadData continues
                // with SKU page 0.
                SportsLandingFragment.setMixAndMatchLoadCompleted(SportsLandingFragment.this, true);
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                requireLazyLoadData();
                if(SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this) != null && SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() > 0)
                    SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).notifyItemRangeChanged(1,SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() - 1);
                // A maintenance exception shows the error page at once; other failures only when
                // every pending caller has failed.
                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSportsMixAndMatchPromotionCaller(SportsLandingFragment.this));
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {

            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO result) {
                // Fills the recently viewed pink box only with a context, the box and a non-empty
                // code list; failures are ignored.
                if (getContext() != null &&
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed != null &&
                    result != null && result.getData() != null && result.getData().getProductCodes()!=null && !result.getData().getProductCodes().isEmpty()) {
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("",result.getData().getProductCodes());
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(),"recently_viewed");
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(SportsLandingFragment.getLandingCommonListener(SportsLandingFragment.this));
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // More opens the viewed list page in the content container.
                            MyListTabFragmentKt f = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(),SportsLandingFragment.this.getGAScreenName(),"recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, true,R.anim.slide_in_from_right,R.anim.slide_out_to_right);
                        }
                    });
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {

            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto result) {
                // Turns each non-null recommendation into a pink box view, at most 30, appends
                // them to the list and fills section A with the first three.
                if (getContext() != null &&
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this) != null &&
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null &&
                        result != null && result.getData() != null && result.getData().getRecommendations()!=null) {
                    SportsLandingFragment.getPinkBoxViewList(SportsLandingFragment.this).addAll(result.getData().getRecommendations().stream()
                            .filter(Objects::nonNull)
                            .map(recommendation -> new PinkBoxView(getContext(),
                                    recommendation.getName(),
                                    recommendation.getProducts(),
                                    SportsLandingFragment.getLandingCommonListener(SportsLandingFragment.this),
                                    getNewGaScreenName(),
                                    recommendation.getCategory())
                            ).limit(30).collect(Collectors.toList())
                    );
                    SportsLandingFragment.viewPinkBoxAt(SportsLandingFragment.this, 1);
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> occProducts,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> categories,
                                  List<ResultSort> resultSorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                // Top products: advertising products are merged in before the top ten view gets
                // the list.
                SportsLandingFragment.updateTopTen(SportsLandingFragment.this, SportsLandingFragment.insertAdProduct(SportsLandingFragment.this, occProducts, advertisingProducts));
            }

            @Override
            public void onFailure(Exception exception) {
                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSearchProductCaller(SportsLandingFragment.this));
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {
                if (piLandingProductResp != null) {
                    // Only the recommendation named ymal-1 is used; entries with other names,
                    // empty names or null entries are skipped.
                    for (PiPDPRecommend p : piLandingProductResp) {
                        if (p != null && !TextUtils.isEmpty(p.name)) {
                            switch (p.name) {
                                case "ymal-1":
                                    SportsLandingFragment.setPiPDPRecommend(SportsLandingFragment.this, p);
                                    SportsLandingFragment.callAppendPiSku(SportsLandingFragment.this,SportsLandingFragment.getPiPDPRecommend(SportsLandingFragment.this));
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Exception exception) {
                // A maintenance exception shows the error page at once; other failures only when
                // every pending caller has failed.
                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getPiGetLandingProductCaller(SportsLandingFragment.this));
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Same tag initialData passes to the store content caller.
        mGetLandingStoreContentParser.setBundleTags("get-sportsntravel-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onSuccess(List<StoreContent> data) {
                SportsLandingFragment.updateStoreContent(SportsLandingFragment.this, data);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);

                // Store content failures follow the same rule as the PI and search failures.
                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getLandingStoreContentCaller(SportsLandingFragment.this));
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }

            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject data) {
                // A null timer object leaves the countdown view as it is; only the progress bar is
                // hidden.
                if (data != null) {
                    SportsLandingFragment.invokeUpdateCountdownTimer(SportsLandingFragment.this ,data);
                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onSuccess(LiveData liveData) {
                // Live data success goes through setupLiveData, which decides whether the strip
                // shows.
                SportsLandingFragment.invokeSetupLiveData(SportsLandingFragment.this ,liveData);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> occProducts,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> categories,
                                  List<ResultSort> resultSorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                // Thankful top ten results get the same advertising merge before reaching their
                // view.
                SportsLandingFragment.updateThankfulTopTenView(SportsLandingFragment.this, SportsLandingFragment.insertAdProduct(SportsLandingFragment.this, occProducts, advertisingProducts));
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                setProgressBar(false);
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                // Editor picks are converted to review collections and shown in the review view,
                // shuffled by updateReviews.
                if (communityBaseData != null) {
                    SportsLandingFragment.updateReviews(SportsLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

    }

    ///////////////////////////////////////////////////////////////////////////
    // View - CategoriesView

    private void setupCategoryView() {
        // Category taps open search results for the category id, with setAllowEESE enabled and the
        // formatted tag.
        if (mLandingHeader == null) return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String categoryId, String categoryName) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;

                // Example: category name Tennis gives the tag ::category:Tennis.
                String searchTag = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryName);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(categoryId, searchTag, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID
                        , fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // View - LiveData

    private void setupLiveData(LiveData liveData) {
        // Fills the live data strip and the visitor count. Missing data hides the strip, and so do
        // fewer than 5 items in both lists together; hiding sets mIsLiveDataShow so
        // gaScrollListener does not wait for this section.
        if (getActivity() == null) return;
        if (liveData == null || liveData.getData() == null) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }
        LiveData.Data data = liveData.getData();
        // A visitor count that is not a number becomes 0.
        int online = 0;
        try {
            online = Integer.parseInt(data.getCurrentVisitor());
        } catch (Exception ig) {
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(online);
            }
        }

        ArrayList<LiveData.Data.DataString> aHeadItem = data.getgaDataString();
        ArrayList<LiveData.Data.DataString> aRollItem = data.getDataString();
        // Example: 3 head items and 4 rolling items give 7, enough to show; either list may be
        // null and then counts as empty.
        int liveDataCount = 0;
        if (aHeadItem != null && aRollItem != null) {
            liveDataCount = aHeadItem.size() + aRollItem.size();
        } else if (aHeadItem != null) {
            liveDataCount = aHeadItem.size();
        } else if (aRollItem != null) {
            liveDataCount = aRollItem.size();
        }
        if (liveDataCount >= 5) {
            String backgroundColor = data.getBgColor();
            String fontColor = data.getDataFontColor();
            String dataBgColor = data.getDataBgColor();
            CommonLiveDataAdapter liveDataAdapter = new CommonLiveDataAdapter(getActivity());
            liveDataAdapter.setData(liveData, fontColor, dataBgColor);
            liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, liveDataAdapter, backgroundColor);
            mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
            mLandingHeader.mRVLiveData.setAdapter(liveDataAdapter);
            liveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStrings) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    if (dataStrings == null) return;

                    // The adapter can report positions past the list; position 12 with 5 items
                    // maps to index 2.
                    int POSITION = position % dataStrings.size();
                    String clickThroughUrl = dataStrings.get(POSITION).getClickThroughUrl();
                    String linkName = dataStrings.get(POSITION).getText();
                    dataStrings.get(POSITION).getPositionInArr();
                    if (StringUtils.isNullOrEmpty(clickThroughUrl) == false) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                        GTMUtils
                                .gaEventBuilder("live_data")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(linkName, "NA"),
                                        StringUtils.getFirstNonEmptyString("mabs_false"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                                .ping(getActivity());
                    }
                }
            });
            liveDataScrollHelper.start();
            mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            return;
        } else {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Sets up header slider A: overlapping pages, enlarge to the promo viewer, impression pings on
     * selection, and deep links when the selected page is tapped.
     */
    private void setupMallSlider(Context context, int sliderWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        final int paddingLeft = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        final int sizeNextPreview = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        final int marginLeftRight = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        // Overlap offset; the negative spacing below lets neighbouring pages overlap by this
        // amount.
        final int offSet = paddingLeft + sizeNextPreview + marginLeftRight;

        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, offSet);
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(sliderWidth);
        // Height is width / 2.16 truncated: a 1080 px wide slider is 500 px high.
        mHeaderMallSliderAdapter.setHeight((int) (sliderWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedPosition = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 200 tells clickPromoHeaderBanner the viewer result belongs to
                // slider A.
                getActivity().startActivityForResult(intent, 200);

                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(selectedPosition));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-offSet);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = sliderWidth;
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (SportsLandingFragment.getHeaderMallSliderAutoGalleryHelper(SportsLandingFragment.this) != null) {
                    SportsLandingFragment.getHeaderMallSliderAutoGalleryHelper(SportsLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = SportsLandingFragment.getHeaderMallSliderAdapter(SportsLandingFragment.this).getItem(position);
                SportsLandingFragment fragment = SportsLandingFragment.this;
                // Selection impressions count only while the fragment is topmost and the slider is
                // visible in the list.
                if (isOnTopmost() && SportsLandingFragment.invokeIsViewOnWindow(fragment, SportsLandingFragment.getLandingHeader(fragment).mHeaderMallSlider) && data != null) {
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View itemView, final int position, long id) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;

                // A tap is accepted on the selected page, or on any page right after an enlarge
                // result. Other taps only move the selection to position - 1 (when position > 0)
                // and open nothing; a tap on item 3 selects item 2.
                boolean isValidClick = false;
                if (SportsLandingFragment.isEnlargeOnClick(SportsLandingFragment.this)) {
                    isValidClick = true;
                } else if (position == SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                    isValidClick = true;
                }

                if (isValidClick == false) {
                    if (position > 0) {
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) return;

                MallSliderAdapter.Data data = SportsLandingFragment.getHeaderMallSliderAdapter(SportsLandingFragment.this).getItem(position);
                if (data == null) return;

                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl) == false) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderAClick(data, position);
                SportsLandingFragment.setEnlargeOnClick(SportsLandingFragment.this, false);
            }

        });
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // Starts at the position onWillHide remembered under this slider's key.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_SPORT"));
    }

    /**
     * Slider B: same pattern as slider A, with its own page indicator, request code 201, and taps
     * accepted on any page.
     */
    private void setupMallSliderB(Context context, int sliderWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        int paddingLeft = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int paddingRight = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        final int offSet = paddingLeft + paddingRight;

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, offSet);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);

        mMallSliderBAdapter.setWidth(sliderWidth);
        mMallSliderBAdapter.setHeight((int) (sliderWidth / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedPosition = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> promoList = mMallSliderBAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(selectedPosition));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-offSet);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = sliderWidth;
        // Slider B also fixes its own layout height to width / 2.16.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (sliderWidth / 2.16f);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The page indicator is one-based, so item 0 shows page 1.
                SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if (SportsLandingFragment.getMallSliderBAutoGalleryHelper(SportsLandingFragment.this) != null) {
                    SportsLandingFragment.getMallSliderBAutoGalleryHelper(SportsLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = SportsLandingFragment.getMallSliderBAdapter(SportsLandingFragment.this).getItem(position);
                SportsLandingFragment fragment = SportsLandingFragment.this;
                if (isOnTopmost() && SportsLandingFragment.invokeIsViewOnWindow(fragment, SportsLandingFragment.getLandingHeader(fragment).mMallSliderB) && data != null) {
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View itemView, final int position, long id) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;

                Activity activity = getActivity();
                if (activity == null) return;

                MallSliderAdapter.Data data = SportsLandingFragment.getMallSliderBAdapter(SportsLandingFragment.this).getItem(position);
                if (data == null) return;

                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl) == false) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderBClick(data, position);
            }
        });
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_SPORT"));
    }

    /**
     * Famous brand list: a tap opens the link and sends a click event and an ecommerce promotion
     * click with the item position.
     */
    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }
        //Famous brand
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int position) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent itemData = SportsLandingFragment.getHeaderFamousBrandAdapter(SportsLandingFragment.this).getItem(position);
                if (itemData != null) {
                    GTMUtils
                            .gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(itemData.altText, "NA"), StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(itemData.mMabsRefId) ? "mabs_false": "mabs_" + itemData.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.getFirstNonEmptyString(itemData.mMabsRefId, itemData.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });
    }

    // -------------------------------------------------------------------------------------------

    private void setupMechanicBannerView() {
        // Mechanic banner taps open the link and send standard, ecommerce and event-stream pings,
        // each field falling back to NA or mabs_false when empty.
        final Activity activity = getActivity();
        if(mLandingHeader == null || activity == null) return;

        if(mLandingHeader.mbvMechanicBannerView != null) {
            mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
            mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {

                @Override
                public void onClick(String imageUrl,
                                    String clickThroughUrl,
                                    String altText,
                                    View clickedView) {

                    // deep link
                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // standard tag
                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(imageUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(altText)? "mabs_false" : "mabs_" + altText)
                            .ping(getActivity());

                    // enhanced ecommerce
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(altText, imageUrl, "mabs_false")
                            )
                            .ping(getActivity());

                    // kafka
                    KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner",
                                                       getNewGaScreenName(),
                                                       KafkaUtils.getItemForPromotion(imageUrl, null, altText, clickThroughUrl));
                }
            });
        }
    }

    /**
     * Mechanic review list: a tap opens the item link with analytics pings; impressions are sent
     * separately by mechanicReviewViewPingEnhancedEcommerceTag.
     */
    private void setupMechanicReviewView() {
        final Activity activity = getActivity();
        if(mLandingHeader == null || activity == null) return;

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {

            @Override
            public void onBrandClick(int position, ImageComponent item) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                Activity activity = getActivity();
                if(activity == null || item == null) return;

                // deep link
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // standard tag
                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId)? "mabs_false" : "mabs_" + item.mMabsRefId)
                        .ping(getActivity());

                // enhanced ecommerce
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });
    }

    private void setupMessageBannerSliderView(Context context, int color) {
        // Message banner slider: impressions once per item while visible, taps open the banner
        // link, enlarge opens the promo viewer with request code 202.
        if(context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
            return;
        }

        mLandingHeader.pbaView.setupSlider(color, 8000, getNewGaScreenName());

        // slide banner
        PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemSelected(View clickedView, MessageBanner banner, MallSliderAdapter.Data data, int position) {
                // only detect the item on the top most and on screen
                if(!isOnTopmost() || !invokeIsViewOnWindow(SportsLandingFragment.this, clickedView)) {return;}

                if(data != null
                   && !StringUtils.isNullOrEmpty(data.clickThroughUrl)
                   && !getPingedSliderData(SportsLandingFragment.this).contains(data)) {
                    getPingedSliderData(SportsLandingFragment.this).add(data);
                    pingMessageBannerEnhancedEcomTag(banner);
                }
            }

            @Override
            public void onSliderItemClick(MessageBanner banner, int position) {
                Activity activity = getActivity();
                if(activity == null) return;

                // deep link
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(banner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                String mabsRefId = banner.getMabsRefId();

                // standard tag
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(banner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId)? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                // enhanced ecommerce
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, banner.getImage().getAltText(), "mabs_false")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onSliderEnlargeImageClick(int bannerType, int position, ArrayList<String> imageUrlList) {
                Bundle bundle = new Bundle();

                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageUrlList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(
                    getActivity(),
                    PromoEnlargeActivity.class
                );
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }
        };

        mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);
    }

    private void setupRecommendBrandView() {
        // Recommended brand list, following the same flow as the famous brand list.
        final Activity activity = getActivity();
        if(mLandingHeader == null || activity == null) return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override public void onBrandClick(String url, int position) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // deep link
                Activity activity = getActivity();
                if(activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent item = getHeaderRecommendBrandAdapter(SportsLandingFragment.this).getItem(position);
                if(item != null) {
                    // standard tag
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(item.mMabsRefId)? "mabs_false" : "mabs_" + item.mMabsRefId)
                            .ping(getActivity());

                    // enhanced ecommerce
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupStoreOfTheDayView() {
        // Store of the day: item and banner taps open their links, and banner taps with an empty
        // URL are ignored; the fragment is also the view's ping listener.
        final Activity activity = getActivity();
        LandingHeader header = mLandingHeader;
        if(header == null || activity == null || header.sdvStoreOfTheDayView == null){return;}

        StoreOfTheDayView view = header.sdvStoreOfTheDayView;
        view.setListener(new StoreOfTheDayView.Listener() {
            @Override public void onItemClick(String url, int position, String mabsId, View clickedView) {
                // avoid rapid multiple click
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if(activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override public void onBannerClick(String extraJsonString, String url, String mabsId) {
                // avoid rapid multiple click
                if(TextUtils.isEmpty(url) || !HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if(activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        view.setRequestGaPingListener(this);
    }

    private void setupStoreContentView() {
        // Store content taps open the slot's link; the fragment is also the view's ping listener.
        if(mLandingHeader == null) return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String imageUrl, int position, StoreContent.PromotionSlot item, View clickedView) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // deep link
                Activity activity = getActivity();
                if(activity == null || item == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                    .setAllowExternalBrowser(true)
                    .execute();
            }
        });

        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);

    }

    private void setupReviewView() {
        // Review view: product taps open the product page, review taps open the review wall or the
        // comprehensive review page depending on host config, and see-all opens the same page
        // without an initial review.
        if(mLandingHeader == null) return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                invokeGotoProduct(SportsLandingFragment.this, product);

                // standard tag
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid())? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getFragmentActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                              fragment, true, false,
                                              R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                              fragment, true, false,
                                              R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                // standard tag
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid())? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                // enhanced ecommerce
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // kafka
                KafkaUtils.pingSelectItem(getActivity(),
                                          product, position,
                                          "",
                                          1,
                                          "comment", getNewGaScreenName());
            }

            @Override
            public void onMoreClick() {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                HKTVInternetFragment fragment = null;
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                } else {
                    fragment = new ComprehensiveReviewFragment();
                }

                // transact to new fragment page
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                          fragment, true, false,
                                          R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                // standard tag
                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });
    }

    private void setupTopPiView() {
        // YMAL product taps open the product page by code and primary category, then report the
        // click.
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (product == null) {
                    return;
                }
                String code = product.code;
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                FragmentActivity fragmentActivity = getFragmentActivity();
                if (fragmentActivity == null) {
                    return;
                }
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), code, product.getPrimaryCatCode());
                String listName = getGAScreenName() + "_youmayalsolike";
                Map<String, Object> dataLayerMap = DataLayer.mapOf("list", listName);
                GTMUtils.pingEcommPdp(fragmentActivity, GTMUtils.EcommAction.ProductClick, dataLayerMap,
                        GTMUtils.ecommRecommendProduct(listName, position, product));
                // The event-stream ping needs the product's price object, which gets id, name,
                // brand and category copied in first; without it no ping is sent.
                OCCProduct occProductPrice = product.getOccProductPrice();
                if (occProductPrice == null) {
                    return;
                }
                occProductPrice.setId(product.getCode());
                occProductPrice.setName(product.getName());
                occProductPrice.setBrandName(product.getBrandName());
                occProductPrice.setPrimaryCatCode(product.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(fragmentActivity, occProductPrice, position, "", 1, "youmayalsolike", getGAScreenName());
            }

            @Override
            public void urlClicked(PiProduct product) {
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
        });
    }

    private void setupTopTenView() {
        // Top ten view collapsed to 3 items, with the cart list name suffixed _top100 and more
        // opening search with the top products query.
        Activity activity = getActivity();
        if (mLandingHeader != null && activity != null) {
            mLandingHeader.mTopTenView.setCollapse(3);
            mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
            mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
            mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
            mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail detail) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(detail.getClickThroughUrl()))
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
                    fragment.searchQuery(mTopProductsSearchQuery, OCCSearchTypeEnum.LINK);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            });
            mLandingHeader.mTopTenView.setRequestGaPingListener(this);
        }
    }

    private void showHybrisErrorMessage(final Exception iException) {
        // Shows the maintenance page in the content container, with the exception's maintenance
        // content when it is a maintenance exception. Retry runs initialData again. The page only
        // opens, and only pings analytics, while this fragment is topmost.
        final ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (iException != null && (iException instanceof HybrisMaintenanceException)) {
            HybrisMaintenanceException exception = (HybrisMaintenanceException) iException;
            fragment.setHybrisErrorContent(exception.getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                initialData();
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        if(isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), iException.getMessage());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

////////////////////////////////// Hero Show functions //////////////////////////////////
    private void startHeroShowTimer(boolean immediate) {
        // Starts hero show polling for this zone; immediate makes the first call right away. Also
        // sets isKeepToHeroShowAPI.
        if (mHeroShowViewModel == null) {
            return;
        }
        isKeepToHeroShowAPI = true;
        mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
        mHeroShowViewModel.startHeroTimer(immediate);
    }

    private void stopHeroShowTimer() {
        // Stops hero show polling and view count polling and clears isKeepToHeroShowAPI.
        if (mHeroShowViewModel == null) {
            return;
        }
        isKeepToHeroShowAPI = false;
        mHeroShowViewModel.stopHeroTimer();
        mHeroShowViewModel.stopViewCountTimer();
    }


////////////////////////////////// End Hero Show functions //////////////////////////////////


    // Stops further lazy loading of the landing list
    private void terminalLazyLoad() {
        // Leaving mCalling true makes requireLazyLoadData return at once, and the adapter stops
        // showing that it is loading.
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }


    private void updateCountdownTimer(CountdownTimerObject timerObject) {
        // Sets up the countdown view; when setData rejects the data the view hides and its
        // impression flag is set. Assumes the header exists.
        if (timerObject != null) {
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
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            if (mLandingHeader.cdvCountDownView.setData(timerObject)) {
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

    private void updateHeader(final SportsLanding data) {
        // Fills every header section from the landing response. Each section is shown with its
        // data or hidden, and hiding also sets the section's impression flag where one exists.
        // data must not be null, and the adapters from the setup methods must exist.
        if (this.mLandingHeader == null) {
            return;
        }

        // "Message Banner"
        {
            List<MessageBanner> lst;
            if ((lst = data.messageBanner) != null && lst.size() > 0) {
                this.mLandingHeader.pbaView.update(0, data.messageBanner, ZoneUtils.LandingIndicatorTheme.Sports);
                this.mLandingHeader.pbaView.setVisibility(View.VISIBLE);
            } else {
                this.mLandingHeader.pbaView.setVisibility(View.GONE);
            }
        }
        // "Personalized Card Slider"
        {
            List<PersonalizedCardSlider> cardSliders;
            if ((cardSliders = data.personalizedCardSliders) != null && !cardSliders.isEmpty()) {
                this.mLandingHeader.pcsView.setData(data.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
                this.mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                    public void onClick(List<PersonalizedCardSlider> items, int currentPos) {
                        // Positions outside the list are ignored.
                        if (items != null && !items.isEmpty() && currentPos >= 0 && currentPos < items.size()) {
                            PersonalizedCardSlider item = items.get(currentPos);
                            if (item == null) {
                                return;
                            }

                            DeeplinkParser parser = DeeplinkParser.Parse(item.getClickThroughUrl());
                            DeeplinkExecutor.Create(getActivity(), parser)
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            String muGaScreenName = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                            // Example: position 2 with isPin true gives 2| isPin_true.
                            String[] ecommAdditionalParams = new String[]
                                    {
                                            item.getPosition() + "| isPin_" + item.getIsPin()
                                    };
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, muGaScreenName)
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(item.getMabsRefId(), item.getGaLabel(), "mabs_false"), StringUtils.getFirstNonEmptyString(ecommAdditionalParams))
                                    .ping(getContext());
                            KafkaUtils.pingSelectPromotion(getContext()
                                    , "personalized_card_slider", getNewGaScreenName()
                                    , KafkaUtils.getItemsForSingleItemPromotion(item.getGaLabel(), currentPos, item.getMabsRefId(), item.getClickThroughUrl()));
                        }
                    }
                });
                this.mLandingHeader.pcsView.setVisibility(View.VISIBLE);
            } else {
                this.mLandingHeader.pcsView.setVisibility(View.GONE);
            }
        }
        // 'Advance Promotion'
        if (data.mAdvancePromotion != null) {
            this.mLandingHeader.mAdvancePromotionBox.update(0, data.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Sports);
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // 'mall slider'
        List<LandingImageComponent> lst;
        if ((lst = data.imageSliders) != null && lst.size() > 0) {
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The page indicator of slider A stays hidden.
            this.mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            this.mHeaderMallSliderAdapter.setDataForMallSlider(data.imageSliders);
            this.mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // 'Category'
        List<TopCategoriesPage> pageLst;
        if ((pageLst = data.topCategoriesPages) != null && pageLst.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(data.topCategoriesPages, ZoneUtils.TopCategoriesTheme.SPORTS, getSafeString(R.string.zone_header_name_sports));
        } else {
            // With no category pages both category views are hidden; with pages only the top
            // categories view is shown.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // 'Top products'
        if (!StringUtils.isNullOrEmpty(data.topProductsQuery)) {
            // The search runs only for a new query, so a repeated landing response with the same
            // query does not refetch.
            if (!this.mTopProductsSearchQuery.equals(data.topProductsQuery)) {
                this.mTopProductsSearchQuery = data.topProductsQuery;
                this.mSearchProductCaller.fetch(data.topProductsQuery, 0, 3);
            }
        }

        // 'famous brand'
        List<ImageComponent> titles;
        if ((titles = data.famousBrands) != null && titles.size() > 0) {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            this.mHeaderFamousBrandAdapter.setData(data.famousBrands);
            this.mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            this.mFamousBrandShow = true;
        }

        // 'O2O banner'
        if (data.mO2OBanner != null && data.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.image.url)) {
            // The banner object and its link are kept for the header's click handler and
            // impression ping.
            this.mO2OBanner = data.mO2OBanner;

            HKTVImageUtils.loadImage(OCCUtils.getImageLink(this.mO2OBanner.image.url), this.mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String id) {
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }

                // After loading, the height switches to wrap content so the banner takes the
                // image's size; a failed load hides it.
                @Override
                public void onImageLoaded(String id, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams) SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderO2OBanner.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            });

            // No button link stores an empty string, which the click handler treats as no deep
            // link.
            if (data.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.upperButton.clickThroughUrl)) {
                this.mO2OBannerClickThrough = data.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                this.mO2OBannerClickThrough = "";
            }

            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);

        } else {
            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            this.mO2ObannerShow = true;
        }

        // 'recommend brands'
        if ((titles = data.recommendBrands) != null && titles.size() > 0) {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            this.mHeaderRecommendBrandAdapter.setData(data.recommendBrands);
            this.mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            this.mRecommendBrandShow = true;
        }

        // 'Best Deals'
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            this.mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            String imageLink = OCCUtils.getImageLink(data.bestDeals.url);
            HKTVImageUtils.loadImage(imageLink, this.mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String id) {
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String id, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams) SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            });

            this.mBestDealsBannerObj = data.bestDeals;
        } else {
            this.mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // 'image B slider'
        if ((titles = data.imageBSliders) != null && !titles.isEmpty()) {
            // Slider B is filled, and its page indicator is set to the slide count starting on
            // page 1.
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);

            this.mMallSliderBAdapter.setDataForMallSlider(data.imageBSliders);
            this.mMallSliderBAdapter.notifyDataSetChanged();
            this.mLandingHeader.mMallSliderBPageIndicator.setPages(data.imageBSliders.size());
            // Example: one slide sets GONE here and INVISIBLE below, keeping the indicator's
            // space; three slides show the indicator with the colours set below.
            this.mLandingHeader.mMallSliderBPageIndicator.setVisibility((data.imageBSliders.size() < 2) ? View.GONE : View.VISIBLE);
            this.mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (data.imageBSliders.size() == 1) {
                this.mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#8bc34a"));
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#33691e"));
            }
        } else {
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // "All Promotions"
        List<FeaturePromotion> lstFP;
        if ((lstFP = data.allPromotions) != null && lstFP.size() > 0) {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mAllPromotionView.setData(data.allPromotions);
        } else {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // 'Mechanic Reviews'
        if ((titles = data.merchanicsReviews) != null && titles.size() > 0) {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            this.mLandingHeader.mLinearMechanicReview.setBackgroundColor(data.mMechanicsReviewBgColor);

            this.mHeaderMechanicReviewAdapter.setData(data.merchanicsReviews);
            this.mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            this.mIsMerchanicViewShow = true;
        }

        // "Store Of The Day"
        if (data.storesOfTheDay != null) {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            this.mLandingHeader.sdvStoreOfTheDayView.setData(data.storesOfTheDay);
        } else {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            this.mIsStoreOfTheDayShow = true;
        }

        // "Blog Content"
        if (data.blogContent != null) {
            this.mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            this.mLandingHeader.bcvBlogContent.setData(data.blogContent, BlogContentView.BlogContentTheme.Sports);
        } else {
            this.mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            this.mBlogContentShow = true;
        }

        // "Mechanic Divider"
        if (data.mMechanicDivider != null && !TextUtils.isEmpty(data.mMechanicDivider.url)) {
            this.mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            String imageLink = OCCUtils.getImageLink(data.mMechanicDivider.url);
            HKTVImageUtils.loadImage(imageLink, this.mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String id) {
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String id, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams) SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mMechanicDivider.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            });

            this.mMechanicDividerObj = data.mMechanicDivider;
        } else {
            this.mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The divider's click handler is set even when the divider is hidden; it reads the stored
        // divider object at click time and does nothing without a link.
        this.mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity;
                if ((activity = getActivity()) == null) {
                    return;
                }
                if (SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this) == null || TextUtils.isEmpty(SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).clickThroughUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).clickThroughUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String promoId = SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).mMabsRefId;
                String destinationUrl = SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).clickThroughUrl;
                String alertText = SportsLandingFragment.getMechanicDividerObj(SportsLandingFragment.this).altText;
                GTMUtils.gaEventBuilder("mechanics_divider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"), StringUtils.isNullOrEmpty(promoId) ? "mabs_false" : ("mabs_" + promoId))
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "sports_and_travel_mechanics_divider")
                        .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"), StringUtils.getFirstNonEmptyString(promoId, alertText, "mabs_false"))
                        .ping(getActivity());
            }
        });

        // "Mechanic Banner"
        if (data.mLandingMechanicBanner != null) {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mbvMechanicBannerView.setData(data.mLandingMechanicBanner);
            // The mechanic container appears only when the banner has an image URL.
            if (data.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(data.mLandingMechanicBanner.image.url)) {
                this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            this.mIsMechanicBannerShow = true;
        }
        // "Thankful Top 10"
        if (data.promotedTop10 != null) {
            this.mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    if (TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            this.mLandingHeader.thankfulTopTenView.setViewColor(data.promotedTop10.bgColor, data.promotedTop10.fgColor, data.promotedTop10.mMoreButtonBackgroundColor, data.promotedTop10.mMoreButtonFontColor);
            this.mLandingHeader.thankfulTopTenView.setShowAllButtonHide(data.promotedTop10.hideButton);
            this.mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(data.promotedTop10.url)) {
                String imageLink = OCCUtils.getImageLink(data.promotedTop10.url);

                this.mLandingHeader.thankfulTopTenView.setImageUrl(imageLink);
            }

            // A link is required: it is both the search query for the ten products and the target
            // of the more button. Without one the section is hidden and its flag set.
            if (!StringUtils.isNullOrEmpty(data.promotedTop10.clickThroughUrl)) {
                this.mThankfulTopTenSearchQuery = data.promotedTop10.clickThroughUrl;
                this.mSearchProductThankfulTop10Caller.fetch(data.promotedTop10.clickThroughUrl, 0, 10);
                this.mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(SportsLandingFragment.getThankfulTopTenSearchQuery(SportsLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        SportsLandingFragment.invokeGotoProduct(SportsLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        SportsLandingFragment.invokeGotoPromotion(SportsLandingFragment.this, product);
                    }
                });
            } else {
                this.mThankfulTopTenShow = true;
                ThankfulTopTenView cast = this.mLandingHeader.thankfulTopTenView;
                cast.setVisibility(View.GONE);
            }

        } else {
            ThankfulTopTenView cast = this.mLandingHeader.thankfulTopTenView;
            cast.setVisibility(View.GONE);
            this.mThankfulTopTenShow = true;
        }

        // "Premium Stores"
        if (data.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);

            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(data.premiumStores);

            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity;
                    if ((activity = getActivity()) == null) {
                        return;
                    }

                    // The link comes from the landing response passed to this call.
                    String uri = data.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(uri)) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(uri);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(uri, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // "Store Vouchers"
        if (data.mStoreVouchers != null) {
            mLandingHeader.mStoreVouchersView.setData(data.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    SportsLandingFragment.invokeGotoProductCode(SportsLandingFragment.this, sku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }

    }

    /**
     * Shuffles the given list in place with a fresh seed, so each load shows the reviews in a new
     * order; an empty list hides the view and sets its flag.
     */
    private void updateReviews(List<ProductReviewCollection> reviewCollectionList) {
        if (mLandingHeader == null) return;

        long seed = System.nanoTime();
        Collections.shuffle(reviewCollectionList, new Random(seed));

        if (reviewCollectionList.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviewCollectionList);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> storeContentList) {
        if (mLandingHeader == null) return;

        // storeContentList must not be null; an empty list hides the view.
        if (storeContentList.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContentList);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> products) {
        // Empty or null results hide the thankful top ten and set its flag.
        if (products != null && products.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct> products) {
        // products must not be null; an empty list hides the view.
        if (mLandingHeader == null) return;

        if (products.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }


    @Override
    protected String getCurrentZoneCode() {
        // Zone code used by every zone-specific request on this page.
        return "sportsntravel";
    }

    // Section 1 holds pink boxes [0, 3), section 2 [3, 10), section 3 [10, 30)
    private void viewPinkBox(int fetchSection) {
        // Adds one section of pink box views to its container and starts each loading. Example:
        // with 12 views, section 2 adds views 3 to 9 and section 3 adds 10 and 11. Sections 2 and
        // 3 set their scrolled flag; other section numbers add nothing.
        ViewGroup pinkBoxView = null;
        int fromPinkBox = 0;
        int toPinkBox = mPinkBoxViewList == null ? 0 : mPinkBoxViewList.size();

        if (fetchSection == 1) {
            pinkBoxView = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
            toPinkBox = 3;
        } else if (fetchSection == 2) {
            pinkBoxView = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
            fromPinkBox = 3;
            toPinkBox = 10;
            mPinkBoxPersonalizedViewSectionBScrolled = true;
        } else if (fetchSection == 3) {
            pinkBoxView = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
            fromPinkBox = 10;
            toPinkBox = 30;
            mPinkBoxPersonalizedViewSectionCScrolled = true;
        }

        if (pinkBoxView != null) {
            if (mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
                int newFrom = fromPinkBox;
                for (int i = fromPinkBox; i < toPinkBox && i < mPinkBoxViewList.size(); i++) {
                    // The first view of sections 2 and 3 is marked first in section; index 0 is
                    // skipped, so section 1 is left unmarked.
                    if (i == newFrom && i != 0) {
                        mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                    }
                    pinkBoxView.addView(mPinkBoxViewList.get(i));
                    mPinkBoxViewList.get(i).fetchDataAndUpdateView();
                }
            }
        }
    }

    @OnClick
    protected void backToTop() {
        // Jumps to row 0 without animation and hides the button.
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }

        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public void clickPromoHeaderBanner(int type, int index) {
        // Handles the promo viewer's result by request code: 200 taps slider A, 201 slider B, 202
        // rebuilds an advance promotion box slider item and replays its click. Other codes are
        // ignored.
        if (mLandingHeader == null) return;

        switch (type) {
            case 200:
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0L);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0L);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (advancePromotion != null && advancePromotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // index must lie within the box's image slider list.
                        LandingImageComponent bannerComponent = advancePromotion.getImageSlider().get(index);
                        if (bannerComponent != null) {
                            MallSliderAdapter.Data data = new MallSliderAdapter.Data();

                            data.url = bannerComponent.url;
                            data.clickThroughUrl = bannerComponent.clickThroughUrl;
                            // The item name is the mabs ref id, or the alt text when there is
                            // none.
                            data.name = TextUtils.isEmpty(bannerComponent.mMabsRefId) ?
                                    bannerComponent.altText : bannerComponent.mMabsRefId;
                            data.mMabsRefId = bannerComponent.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(data, index);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        // Sends one ecommerce view event listing every mechanic review item with its index.
        if (mHeaderMechanicReviewAdapter == null) return;

        List<ImageComponent> data = mHeaderMechanicReviewAdapter.getData();
        if (data == null) return;
        EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName());

        for (int index = 0; index < data.size(); index++) {
            ImageComponent component = data.get(index);

            String clickThroughUrl = StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA");
            String promoId = StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false");

            builder.addPromotion(clickThroughUrl, promoId, String.valueOf(index));
        }

        builder.ping(getActivity());
    }

    @Override
    protected String getNewGaScreenName() {
        return "sports_and_travel";
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // Returns the header's spacer view, or null before the header exists.
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        // Broadcasts the add-order and sticky events unless onWillShow already did, then builds
        // the API objects and either restores saved state or starts a fresh load. setupApi must
        // come first since both paths use its callers and parsers.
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

    @Override
    public PageZone getPageZone() {
        return PageZone.Sports;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the page, sets up the list with its scroll listeners and adapter, builds the
        // header and wires every header section before any data arrives. The header and adapter
        // must exist before the setup calls at the end.
        View view = inflater.inflate(R.layout.fragment_home_sportslanding, container, false);
        ButterKnife.bind(this, view);
        
        setContentMenu();
        ZoneUtils.setCurrentZone("sportsntravel", getCurrentZoneId());
        
        // Setup RecyclerView
        RecyclerView.LayoutManager mainRecyclerViewLayoutManager = mMainRv.getLayoutManager();
        // A vertical linear layout manager is installed unless one is already set.
        if (mainRecyclerViewLayoutManager == null || !(mainRecyclerViewLayoutManager instanceof LinearLayoutManager)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(linearLayoutManager);
        }
        // Lazy-load and back-to-top listener, measured against the screen height.
        HKTVRecyclerViewScrollListener parallaxScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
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
        parallaxScrollListener.setParallaxToggleMenu(true);
        parallaxScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(parallaxScrollListener);
        
        View header = inflater.inflate(R.layout.element_sports_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(header);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        mPinkBoxViewList = new ArrayList<>();
        
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;
        
        // Visibility listener for players, news, slider impressions and pink box sections; it does
        // nothing while the list is idle.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if(null != mLandingHeader) {
                    // Hero show
                    if (!mMainRv.isScrollingChildRecyclerView() && isHeroShowViewNotNull()) {
                        if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                            resumeHeroShow(false);
                        } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                            mLandingHeader.heroShowView.setPlayerStop();
                            if (!isHeroShowViewNotNull()) {
                                mLandingHeader.heroShowView.changePlayerDisplayMode(false);
                            }
                            mLandingHeader.heroShowView.setClosedView(true);
                        }
                    }
                    // NB News
                    if (null != mLandingHeader.nbNews) {
                        if (isViewOnWindow(mLandingHeader.nbNews)) {
                            mLandingHeader.nbNews.setOnScreen(true);
                        } else {
                            mLandingHeader.nbNews.setOnScreen(false);
                        }
                    }
                    // Personal Banner Ad
                    if (isViewOnWindow(mLandingHeader.pbaView)) {
                        int position = mLandingHeader.pbaView.getSliderView().getSelectedItemPosition();
                        // check position is valid
                        if (position != -1 ) {
                            // Each message banner item is pinged once, tracked in
                            // mPingedSliderData.
                            MallSliderAdapter.Data data = mLandingHeader.pbaView.getSliderAdapter().getDataItem(position);
                            if (data != null && !mPingedSliderData.contains(data)) {
                                mPingedSliderData.add(data);
                                pingMessageBannerEnhancedEcomTag(mLandingHeader.pbaView.getPersonalBannerAd().get(position));
                            }
                        }
                    }


                    // Header Mall Slider A
                    if(isViewOnWindow(mLandingHeader.mHeaderMallSlider)){
                        int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                        if (position != -1) {
                            // Slider A and B impressions go straight to their ping methods without
                            // the mPingedSliderData check.
                            MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                            if (data != null) {
                                pingGaSliderAImpression(data, position);
                            }
                        }
                    }

                    // Header Mall Slider B
                    if(isViewOnWindow(mLandingHeader.mMallSliderB)){
                        int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                        if (position != -1) {
                            MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                            if (data != null) {
                                pingGaSliderBImpression(data, position);
                            }
                        }
                    }

                    // Advance Promotion Box
                    if(isViewOnWindow(mLandingHeader.mAdvancePromotionBox)){
                        int position = mLandingHeader.mAdvancePromotionBox.getSliderView().getSelectedItemPosition();

                        MallSliderAdapter sliderAdapter = mLandingHeader.mAdvancePromotionBox.getSliderAdapter();

                        if (null != sliderAdapter && position != -1) {
                            MallSliderAdapter.Data item = sliderAdapter.getItem(position);
                            if (item != null && !mPingedSliderData.contains(item)) {
                                mPingedSliderData.add(item);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                                        getContext(),getNewGaScreenName(), item, position);
                            }
                        }
                    }

                    // Pink box personal 2
                    if (!mPinkBoxPersonalizedViewSectionBScrolled) {
                        // Section B is filled on the first non-idle scroll, whether or not it is
                        // visible.
                        if (null != mLandingHeader.mPinkBoxPersonalizedViewSectionB) {
                            viewPinkBoxAt(SportsLandingFragment.this, 2);
                        }
                    }

                    // Pink box personal 3
                    if (!mPinkBoxPersonalizedViewSectionCScrolled) {
                        // Section C waits until the KOC view or section B is visible.
                        if (isViewOnWindow(mLandingHeader.kocRecommendationsView)
                                || isViewOnWindow(mLandingHeader.mPinkBoxPersonalizedViewSectionB)) {
                            if (null != mLandingHeader.mPinkBoxPersonalizedViewSectionC) {
                                viewPinkBoxAt(SportsLandingFragment.this, 3);
                            }
                        }
                    }

                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener);
        
        // One-time impression listener: each section pings once when first visible, and the
        // listener removes itself once the flags in the final check are all true.
        RecyclerView.OnScrollListener gaScrollListener = new RecyclerView.OnScrollListener() {
            
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Manually scroll
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Any drag by the user stops the flash sale auto-scroll.
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if(null != mLandingHeader && !isAdvancePromotionBoxShow()) {
                    // Advance Promotion Box
                    if(isViewOnWindow(mLandingHeader.mAdvancePromotionBox)) {
                        if(mLandingHeader.mAdvancePromotionBox != null && mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null){
                            AdvancePromotion.SkuList headerAdvancePromotionBox = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if(headerAdvancePromotionBox != null && headerAdvancePromotionBox.getSkuPromotion() != null){
                                String productListNameCode = "advanced_promotion_box_" + headerAdvancePromotionBox.getUrl();
                                // Every SKU of the box is reported in one impression event.
                                OCCProduct[] products = headerAdvancePromotionBox.getSkuPromotion().toArray(new OCCProduct[0]);
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, productListNameCode)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(headerAdvancePromotionBox.getMabsRefId())
                                        .addProducts(products)
                                        .ping(getActivity());
                            }
                        }
                        // The flag is set as soon as the box is visible, even when it had no SKU
                        // list to report.
                        setAdvancePromotionBoxShow(true);
                    }
                }
                // Store Content (Promotional Slot)
                if(isViewOnWindow(mLandingHeader.mStoreContentView) && !isStoreContentShow()){
                    mLandingHeader.mStoreContentView.pingGaPromotionalSlotImpress();
                    setStoreContentShow(SportsLandingFragment.this, true);
                }
                // Review view
                if (isViewOnWindow(mLandingHeader.mReviewView)) {
                    if (!isReviewViewShow()) {
                        mLandingHeader.mReviewView.pingProductImpress();
                        setReviewViewShow(true);
                    }
                }
                // Mechanic Reviews
                if(!isMechanicReviewShow() && isViewOnWindow(mLandingHeader.mMechanicReview)){
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setMechanicReviewShow(true);
                }

                // Store of the day
                if(!isStoreOfTheDayShow() && isViewOnWindow(mLandingHeader.sdvStoreOfTheDayView)){
                    mLandingHeader.sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    setStoreOfTheDayShow(SportsLandingFragment.this, true);
                }

                // Blog content
                if(!isThankfulVoucherShow() && isViewOnWindow(mLandingHeader.bcvBlogContent)){
                    mLandingHeader.bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setThankfulVoucherShow(true);
                }
                
                // countdownview
                if(!isCountdownViewShow() && isViewOnWindow(mLandingHeader.cdvCountDownView)){
                    mLandingHeader.cdvCountDownView.pingEnhancedEcommerceTag();
                    setCountdownViewShow(true);
                }

                // mechanic Banner View
                if(!isMechanicBannerViewShow() && isViewOnWindow(mLandingHeader.mbvMechanicBannerView)){
                    mLandingHeader.mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    setMechanicBannerViewShow(true);
                }

                // thankful top 10
                if(!isThankfulTopTenShow() && isViewOnWindow(mLandingHeader.thankfulTopTenView)){
                    mLandingHeader.thankfulTopTenView.pingProductImpression();
                    setThankfulTopTenShow(SportsLandingFragment.this, true);
                }

                // O2O Banner
                if(!isO2OBannerShow() && isViewOnWindow(mLandingHeader.mHeaderO2OBanner)
                        && null != mO2OBanner){
                    pingO2OBannerEnhancedEcomTag(mO2OBanner);
                    setO2OBannerShow(true);
                }

                // FlashSaleView
                if (!isFlashSaleShow() && isViewOnWindow(mLandingHeader.mFlashSaleView)) {
                    if (null == mLandingHeader.mFlashSaleView) {
                        return;
                    }
                    mLandingHeader.mFlashSaleView.pingImpression();
                    setFlashSaleShow(true);
                }

                // Header Brand
                if (!isBrandViewShow() && isViewOnWindow(mLandingHeader.mBrandView)) {
                    // The brand list gets its own horizontal scroll listener, which pings each
                    // brand as it comes into view; onDestroyView removes it.
                    setBrandViewShow(true);
                    LandingBrandAdapter brandAdapter = (LandingBrandAdapter) mLandingHeader.mBrandView.getAdapter();
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener(brandAdapter);
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }

                // Recommend Brand
                if (!isRecommendBrandShow() && isViewOnWindow(mLandingHeader.mRecommendBrandView)) {
                    setRecommendBrandShow(SportsLandingFragment.this, true);
                    LandingBrandAdapter brandAdapter = (LandingBrandAdapter) mLandingHeader.mRecommendBrandView.getAdapter();
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener(brandAdapter);
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent component) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener);
                }

                // Promotion entry image
                if(!isTopReviewShow() && isViewOnWindow(mLandingHeader.mHeaderPromotionEntryImage)){
                    setTopReviewShow(true);
                    pingLandingBestDealsEcomTag();
                }

                // Mechanic Divider - All Mechanic
                if(!isMechanicDividerShow() && isViewOnWindow(mLandingHeader.mMechanicDivider)){
                    setMechanicDividerShow(SportsLandingFragment.this, true);
                    pingLandingMechanicDividerEcomTag();
                }

                // All Promotion View
                if(!isAllPromotionShow() && isViewOnWindow(mLandingHeader.mAllPromotionView)){
                    setAllPromotionShow(true);
                    // The all-promotion list likewise gets a scroll listener that pings each
                    // promotion as it appears.
                    HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(mLandingHeader.mAllPromotionView.getAdapter());
                    hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, FeaturePromotion featurePromotion) {
                            if (getActivity() != null) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(
                                                        featurePromotion.mabsRefId,
                                                        featurePromotion.name,
                                                        "NA"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        }
                    });
                    mLandingHeader.mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                }
                
                // Categories View
                if(!isCategoriesShow() && isViewOnWindow(mLandingHeader.mCategoriesView)){
                    setCategoriesShow(true);
                    mLandingHeader.mCategoriesView.pingProductImpression();
                }

                // Store Vouchers
                if(!isStoreVouchersShow() && isViewOnWindow(mLandingHeader.mStoreVouchersView)){
                    setStoreVouchersShow(true);
                    mLandingHeader.mStoreVouchersView.pingPromoImpression();
                }

                // Premium Stores
                if(!isPremiumStoresShow() && isViewOnWindow(mLandingHeader.mPremiumStoresView)){
                    setPremiumStoresShow(SportsLandingFragment.this, true);
                    // Premium stores ping the store impression and slider position 0.
                    mLandingHeader.mPremiumStoresView.pingPromoImpressionStore();
                    mLandingHeader.mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                }

                // Stop listening once every section has been pinged
                if (isReviewViewShow() &&
                        isMechanicReviewShow() &&
                        isStoreOfTheDayShow() &&
                        isCountdownViewShow() &&
                        isExtraSectionShow() &&
                        isMechanicBannerViewShow() &&
                        isThankfulTopTenShow() &&
                        isO2OBannerShow() &&
                        isBrandViewShow() &&
                        isMechanicDividerShow() &&
                        isRecommendBrandShow() &&
                        isTopReviewShow() &&
                        isAllPromotionShow() &&
                        isAdvancePromotionBoxShow() &&
                        isThankfulVoucherShow() &&
                        isCategoriesShow() &&
                        isStoreVouchersShow() &&
                        isPremiumStoresShow()) {
                    // The flags set when sections are hidden let this happen even when some
                    // sections never appear.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(gaScrollListener);
        
        // Impression listener for the views the header lists and for the list rows.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);
        
        // Setup RecyclerView adapter
        mLandingRecyclerAdapter = new SportsLandingRecyclerAdapter(getActivity());
        // The header becomes the adapter's header row.
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);
        // Listener for list rows and shared header sections: product, mix-and-match and promotion
        // taps navigate, while add-to-cart and marketing label taps send analytics.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail productPromoDetail) {
                // Marketing label taps on list rows only send an analytics event; a null detail
                // sends nothing.
                if (productPromoDetail != null) {
                    if (getActivity() != null) {
                        GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(productPromoDetail.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                                .ping(getActivity());
                    }
                }

            }

            @Override
            public void onMinAndMatchClick(String skuCode) {
                gotoProduct(skuCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String brandName, String urlLink) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(urlLink);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // Add to cart from a list row sends a click event, an ecommerce add-product event
                // and an event-stream ping.
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position)
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductClick(OCCProduct product) {
                gotoProduct(product);
            }

            @Override
            public void onProductMoreClick(String title, String url, String promotionCode) {
                // The row title becomes the search text and the promotion code the search link.
                excuteSearchQuery(title, promotionCode);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                gotoPromotion(product);
            }

            @Override
            public void urlClicked(PiProduct product) {
                gotoUrlPromotion(product);
            }
        };
        // KOC rebate taps post an affiliate rebate through the repository.
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String code, String clickThoughUrl) {
                getKocRecommendationsRepository().postKOCAffiliateRebate(code, clickThoughUrl);
            }
        });
        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // Data observer that asks for the next lazy page through requireLazyLoadData.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        
        // Setup others
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());
        
        // Slider and promotion widths use the full screen width.
        int mPromotionWidth = ScreenUtils.getScreenWidth();
        mPingedSliderData = new ArrayList<>();
        
        // Second content menu setup, now that the header exists.
        setContentMenu();
        setupMessageBannerSliderView(getActivity(), mPromotionWidth);
        setupAdvancePromotionBoxView(getActivity(), mPromotionWidth);
        setupMallSlider(getActivity(), mPromotionWidth);
        setupMallSliderB(getActivity(), mPromotionWidth);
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
        
        // Register listener
        registerHKTVMallListener();
        
        // Screen view analytics for the page.
        if (null != getActivity()) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the brand scroll listeners, the live observers and the app event listener;
        // mLandingHeader must exist here.
        super.onDestroyView();
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        removeLiveObservers();
        HKTVmallEvent.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        // Stops slider auto-advance, saves the advance promotion box position, and stops the card
        // slider video and hero polling.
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
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }
        stopHeroShowTimer();
    }

    @Override
    public void onResume() {
        // Restarts only the two slider helpers; players restart in onWillShow.
        super.onResume();

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onTopmost() {
        // Back on top: resets the menu, marks this zone current and retries a pending video deep
        // link.
        super.onTopmost();

        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("sportsntravel", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Chooses the bundle before the base class runs: the saved state when there is one, so
        // restoreState can read it, or a new bundle.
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
    public void onSaveInstanceState(Bundle outState) {
        // Saves through storeState, which adds the lazy-load and query keys to the base class's
        // bundle.
        Bundle b = storeState(outState, mBundle);
        super.onSaveInstanceState(b);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Routes each finished caller to its parser by identity and passes the shared bundle to
        // that parser's parseLast; the parser's callback then updates the page. Callers not listed
        // are ignored.
        if (caller == mGetSportsLandingCaller) {
            mGetSportsLandingParser.parseLast(mBundle);

        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);

        } else if (caller == mGetSportsMixAndMatchPromotionCaller) {
            mGetSportsMixAndMatchPromotionParser.parseLast(mBundle);

        } else if (caller == mGetSportsSkuPromotionCaller) {
            mGetSportsSkuPromotionParser.parseLast(mBundle);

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
    public void onFailure(HKTVCaller caller, Exception e) {
        // Caller-level failure: a failed lazy page ends that stream and moves on, the caller
        // leaves the pending list, and an empty pending list shows the error page.
        e.printStackTrace();
        setProgressBar(false);

        // Lazy streams: a failed page ends that stream, frees the guard and asks for the next
        // stream at once.
        if (caller == mGetSportsMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);

            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        } else if (caller == mGetSportsSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);

            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
        missingAllData(caller);

        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onWillHide() {
        // Leaving: hides the add-order and sticky buttons, stops sliders, players, animations and
        // hero polling, and saves slider positions.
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
            if (mLandingHeader.mHeaderMallSlider != null) {
                // Remembers the next position, wrapping to 0 after the last. Example: 5 items with
                // item 2 selected stores 3; with item 4 selected stores 0.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1)
                    AutoGalleryPositionHelper.rememberPosition("AGPH_SPORT", 0);
                else
                    AutoGalleryPositionHelper.rememberPosition("AGPH_SPORT", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
            }
            if (mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1)
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_SPORT", 0);
                else
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_SPORT", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
            }
            if (mLandingHeader != null) {
                if (mLandingHeader.pbaView != null) {
                    mLandingHeader.pbaView.stopSliderAutoGallery();
                    mLandingHeader.pbaView.rememberSliderPosition();
                }
                if (mLandingHeader.nbNews != null) {
                    mLandingHeader.nbNews.onPauseAction();
                }
                // Animated images in the banners stop while hidden; onWillShow starts them again.
                if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                    (mLandingHeader.mHeaderO2OBanner.getController().getAnimatable()).stop();
                }

                if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                    (mLandingHeader.mMechanicDivider.getController().getAnimatable()).stop();
                }
                if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                    (mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable()).stop();
                }
                if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null &&
                        mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                    (mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable()).stop();
                }
                if(mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                }
                stopHeroShowTimer();
                if(isHeroShowViewNotNull()){
                    mLandingHeader.heroShowView.setPlayerStop();
                    mLandingHeader.heroShowView.stopAutoScroll();
                }
            }
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() instanceof ContentMenuBar2018) {
            ContentMenuBar2018 contentMenuBar = (ContentMenuBar2018) ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar != null && contentMenuBar.getVisitorLayout() != null) {
                contentMenuBar.getVisitorLayout().setIsInLanding(false);
            }
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onHKTVMallEvent(int eventId) {
        // Dispatches app events; several act only while a landing fragment is topmost and this
        // zone is current.
        if (eventId == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();
        } else if(eventId == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER) {
            if(mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if(eventId == HKTVmallEvent.APP_PAUSE_HERO_SHOW) {
            stopHeroShowTimer();
            if(isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if(eventId == HKTVmallEvent.VOLUME_KEYUP || eventId == HKTVmallEvent.VOLUME_KEYDOWN) {
            // Volume keys unmute the hero show only while hero polling runs.
            if(isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if(eventId == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER && FragmentUtils.isLandingFragmentOnTopMost()
                && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            if(mLandingHeader != null) {
                if(mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.resumePlayers();
                }
            }
        } else if(eventId == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if(mLandingHeader != null) {
                if(mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
            }
        } else if(eventId == HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            if(mLiveShowViewModel != null) {
                // Only a hero view minimized by scrolling counts as closed by the user.
                if(mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_HERO_SHOW && mLandingHeader != null && FragmentUtils.isLandingFragmentOnTopMost()
                && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            // The hero show resumes only when at least half of its view is on screen.
            if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)){
                startHeroShowTimer(false);
                if(isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }

    @Override
    public void onWillShow() {
        // Shown again: broadcasts the menu events when a receiver exists, restores slider
        // positions within range, restarts sliders, animations and players, and resumes the hero
        // show when its view is visible and no live show is full screen.
        super.onWillShow();

        ZoneUtils.setCurrentZone("sportsntravel", getCurrentZoneId());

        // Records whether the events were broadcast here, so onCreateDelayed skips them.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Sport show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.mHeaderMallSlider != null) {

                // A stored position is applied only when it is within the current item count.
                if (AutoGalleryPositionHelper.findPosition("AGPH_SPORT") < mLandingHeader.mHeaderMallSlider.getCount()) {
                    mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_SPORT"));
                }
            }

            if (mLandingHeader.mMallSliderB != null) {

                if (AutoGalleryPositionHelper.findPosition("AGPH_B_SPORT") < mLandingHeader.mMallSliderB.getCount()) {
                    mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_SPORT"));
                }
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

            // Start GIF in SimpleDrawerView
            if (mLandingHeader.mHeaderO2OBanner != null) {
                if (mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                    mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mMechanicDivider != null) {
                if (mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                    mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null) {
                if (mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                    mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mLandingCampaignBanner != null) {
                if (mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                        && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                        && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                    mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }

            if (mLandingHeader.lscsView != null) {

                // A full-screen live show pauses the slider players; otherwise they resume and the
                // EPG list is fetched again.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                        && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("sportsntravel");
                    }
                    mLandingHeader.lscsView.setZoneName("sportsntravel", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

            // The hero show resumes with isSwitchVideo true when its view is visible and no live
            // show is full screen.
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null && (
                    (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN
                            && isViewOnWindow(mLandingHeader.heroShowView)) ||
                            (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null
                                    && isViewOnWindow(mLandingHeader.heroShowView)))) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar menu = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (menu != null) {
                    if (menu instanceof ContentMenuBar2018) {
                        ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) menu;
                        if (contentMenuBar2018 != null) {
                            if (contentMenuBar2018.getVisitorLayout() != null) {
                                contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                            }
                        }
                    }
                }
            }
        }
    }

    public void pingLandingBestDealsEcomTag() {
        // Impression of the best deals banner, sent once by gaScrollListener when it first becomes
        // visible.
        if (mBestDealsBannerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId,
                                    mBestDealsBannerObj.altText,
                                    "mabs_false"))
                    .ping(getActivity());

            KafkaUtils.pingPromotion(getContext(), true,
                    "best_deals",
                    getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(mBestDealsBannerObj.altText, 1, mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    public void pingLandingMechanicDividerEcomTag() {
        // Impression of the mechanic divider, sent once the same way.
        if (mMechanicDividerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "sports_and_travel_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBannerParam) {
        // Message banner impression; alt text is empty when the banner has no image.
        if (messageBannerParam != null) {
            String mabsRefId = messageBannerParam.getMabsRefId();
            String altText = (messageBannerParam.getImage() != null) ? messageBannerParam.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBannerParam.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2OBannerObjParam) {
        // O2O banner impression; mabs id and alt text stay empty when the banner has no image.
        if (o2OBannerObjParam != null) {
            String mabsRefId = "";
            String altText = "";
            if (o2OBannerObjParam.image != null) {
                mabsRefId = o2OBannerObjParam.mabsRefId;
                altText = o2OBannerObjParam.image.altText;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(o2OBannerObjParam.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData() {
        // Asks for the next lazy page: mix-and-match until its stream ends, then SKU, then ends
        // lazy loading. Example: from -1 the first call fetches mix-and-match page 0; after that
        // stream ends at index 4, the next call fetches SKU page 0. Only one request runs at a
        // time; the parser callbacks release the guard.
        if (mCalling) {
            return;
        }
        setCallingNext(true);

        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetSportsMixAndMatchPromotionCaller != null) {
                mGetSportsMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetSportsSkuPromotionCaller != null) {
                mGetSportsSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {
        // Sets the content menu's zone layout listener and, on the UI thread, its mode and default
        // action handlers. The listener hides the icon space when only the title bar shows.
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean titleBarOnlyLayout) {
                if (getLandingHeader(SportsLandingFragment.this) == null) return;
                if (titleBarOnlyLayout) {
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 210, getSaveAreaTop());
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

    public void setToFlashSale(boolean flashSale) {
        // toFlashSale becomes true whatever the argument; the argument only decides whether to
        // scroll now with the topmost offset.
        toFlashSale = true;
        manuallyScrolled = false;
        if (flashSale) {
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        // Stored until openLiveHubForDeeplink finds the card slider.
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle default_bundle) {
        // Adds the lazy-load indices, ended flags and top products query under keys A to E to the
        // bundle from the base class.
        Bundle result = super.storeState(bundle, default_bundle);

        result.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        result.putInt("B", mLazyLoadSkuCurrentIndex);
        result.putBoolean("C", mLazyLoadMixAndMatchEnded);
        result.putBoolean("D", mLazyLoadSkuEnded);
        result.putString("E", mTopProductsSearchQuery);

        return result;
    }

    public class LandingHeader extends BaseLandingHeader {
        /**
         * Header row of the list: binds every header section from its layout and wires the O2O,
         * best deals and campaign banner taps and the card slider's cross-check with the hero
         * show. Created once in onCreateView.
         */
        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.llFamousBrand)
        public View mLinearFamousBrand;
        @BindView(R.id.llMechanic)
        public View mLinearMechanic;
        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;
        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;
        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;
        @BindView(R.id.cvHeroShow)
        protected HeroShowView heroShowView;
        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;
        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView(R.id.cvFlashSale)
        protected FlashSaleView mFlashSaleView;
        @BindView(R.id.cvFlashSaleRevamp)
        protected FlashSaleRevampView mFlashSaleRevampView;
        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;
        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;
        @BindView(R.id.cvKOCRecommendations)
        protected KOCRecommendationsView kocRecommendationsView;
        @BindView(R.id.bcvBlogContent)
        protected BlogContentView bcvBlogContent;
        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;
        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;
        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;
        @BindView(R.id.lscsView)
        protected LiveShowCardSliderView lscsView;
        /**
         * Root of the inflated header layout.
         */
        public View mRootView;

        @BindView(R.id.llPinkBoxSectionA)
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;
        @BindView(R.id.llPinkBoxSectionB)
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;
        @BindView(R.id.llPinkBoxSectionC)
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView(R.id.cvZoneRecommendations)
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView(R.id.cvZoneRepurchaseRecommendations)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView(R.id.cvPinkBoxRecentlyViewed)
        protected PinkBoxView mPinkBoxRecentlyViewed;
        @BindView(R.id.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;
        @BindView(R.id.cvPlusFutureDealsView)
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;
        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContentView;

        @BindView(R.id.mbvMechanicBannerView)
        public MechanicBannerView mbvMechanicBannerView;
        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;
        @BindView(R.id.vYmalView)
        public YmalView mYmalView;

        @BindView(R.id.pbaView)
        protected PersonalBannerAd pbaView;

        @BindView(R.id.pcsView)
        protected PersonalizedCardSliderView pcsView;
        @BindView(R.id.cvTopCategories)
        protected TopCategoriesView topCategoriesView;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;
        @BindView(R.id.svStoreVoucherView)
        protected StoreVouchersView mStoreVouchersView;
        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;
        @BindView(R.id.sdvStoreOfTheDayView)
        protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView(R.id.ttvTopTenView)
        public ThankfulTopTenView thankfulTopTenView;
        @BindView(R.id.nbNews)
        protected NewsBanner nbNews;
        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView(R.id.sdvMechanicDivider)
        public SimpleDraweeView mMechanicDivider;
        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;

        @BindView(R.id.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;
        @BindView(R.id.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;

        private LandingHeader(View view) {
            // Binds the header views, so every bound view must exist in the header layout; screen
            // names and the card slider zone are set before any data arrives.
            mRootView = view;
            ButterKnife.bind(this, mRootView);

            mLandingCampaignBanner.setGaScreenName(SportsLandingFragment.this.getNewGaScreenName());
            nbNews.setScreenName(SportsLandingFragment.this.getNewGaScreenName());
            pcsView.setScreenName(SportsLandingFragment.this.getNewGaScreenName());

            lscsView.setZoneName("sportsntravel", SportsLandingFragment.this.getCurrentZoneId());
            // Card slider cross-check: the slider asks whether a hero show is showing and triggers
            // playback checks after layout.
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {

                    if (SportsLandingFragment.getLandingHeader(SportsLandingFragment.this) == null
                            || SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView == null
                            || SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getViewTreeObserver() == null) {
                        return;
                    }
                    // Wait for the next layout pass before deciding whether to pause or resume playback
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Another zone's slider pauses its players; this zone's slider handles
                            // scroll playback when at least a quarter of it is visible.
                            if (!StringUtils.equals(SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.pausePlayers();
                            } else if (SportsLandingFragment.invokeIsVideoCardSliderVisible(SportsLandingFragment.this)) {
                                SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.handlePlayerScrollState();
                            }
                            // One-shot: the listener removes itself after the first layout.
                            SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }

                @Override
                public boolean hasHeroShow() {
                    // True when the hero view is visible and was not closed by opening full
                    // screen.
                    if (SportsLandingFragment.invokeIsHeroShowViewNotNull(SportsLandingFragment.this) && SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE) {
                        return !SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                    }
                    return false;
                }

                @Override
                public void playCardSlider() {
                    SportsLandingFragment.invokeRefreshLiveShowCardSlider(SportsLandingFragment.this);
                }
            });
            SportsLandingFragment.setShowVideoCardSlider(SportsLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // O2O tap opens the stored link when there is one and sends click events; it
                    // reads the banner's image alt text, and updateHeader stores a banner only
                    // when it has an image.
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity == null)
                        return;
                    if (!StringUtils.isNullOrEmpty(SportsLandingFragment.getO2OBannerClickThrough(SportsLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(SportsLandingFragment.getO2OBannerClickThrough(SportsLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }
                    if (SportsLandingFragment.getO2OBanner(SportsLandingFragment.this) != null) {
                        String mabsRefId = SportsLandingFragment.getO2OBanner(SportsLandingFragment.this).mabsRefId;
                        String url = SportsLandingFragment.getO2OBanner(SportsLandingFragment.this).getUrl();
                        String altText = SportsLandingFragment.getO2OBanner(SportsLandingFragment.this).image.altText;
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(SportsLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(new String[]{altText, "NA"}),
                                        StringUtils.getFirstNonEmptyString(new String[]{url, "NA"}),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId)).ping(SportsLandingFragment.this.getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(SportsLandingFragment.this.getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(SportsLandingFragment.this.getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // The best deals tap needs the stored banner and its link.
                    if (SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this) != null &&
                            !TextUtils.isEmpty(SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).clickThroughUrl)) {

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        String mabsId = SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).mMabsRefId;
                        String clickThroughUrl = SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).clickThroughUrl;
                        String altText = SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).altText;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(SportsLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(new String[]{altText, "NA"}),
                                        StringUtils.getFirstNonEmptyString(new String[]{clickThroughUrl, "NA"}),
                                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : ("mabs_" + mabsId))
                                .ping(SportsLandingFragment.this.getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(SportsLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false")).ping(SportsLandingFragment.this.getActivity());
                        KafkaUtils.pingPromotion(
                                SportsLandingFragment.this.getContext(),
                                false,
                                "best_deals",
                                SportsLandingFragment.this.getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(
                                        altText,
                                        1,
                                        mabsId,
                                        ""
                                )
                        );
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {

                @Override
                public void onButton1Click(String deeplinkUrl) {
                    // Campaign banner buttons open their deep links; only the first button also
                    // sends click analytics, with position 0.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity != null) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                        if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                            String altText = "";
                            String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                            String url = mLandingCampaignBanner.getBannerData().getUrl();
                            if (mLandingCampaignBanner.getBannerData().image != null) {
                                altText = mLandingCampaignBanner.getBannerData().image.altText;
                            }

                            //GA :
                            GTMUtils.gaEventBuilder("app_top_banner")
                                    .setCategoryId(SportsLandingFragment.this.getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(new String[]{altText, "NA"}),
                                            StringUtils.getFirstNonEmptyString(new String[]{url, "NA"}),
                                            StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                    .ping(SportsLandingFragment.this.getActivity());

                            //ECOMM
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                    .setCreativeScreenName(SportsLandingFragment.this.getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(new String[]{url, "NA"}),
                                            StringUtils.getFirstNonEmptyString(new String[]{mabsRefId, altText, "mabs_false"})
                                    )
                                    .ping(SportsLandingFragment.this.getActivity());

                            KafkaUtils.pingPromotion(
                                    SportsLandingFragment.this.getActivity(),
                                    false,
                                    "top_banner",
                                    SportsLandingFragment.this.getNewGaScreenName(),
                                    KafkaUtils.getItemsForSingleItemPromotion(
                                            altText,
                                            0,
                                            mabsRefId,
                                            url
                                    )
                            );
                        }
                    }
                }

                @Override
                public void onButton2Click(String deeplinkUrl) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity != null) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }
                }
            });
        }

        @Override
        public View[] getGaImpressionViewList() {
            // Views whose impressions LandingGaImpressionOnScrollListener reports: the campaign
            // banner and the top ten view.
            return new View[]{
                    mLandingCampaignBanner,
                    mTopTenView
            };
        }

        public void setupAdvancePromotionBoxView(int itemSize, int horizontalSpacing) {
            // These wrappers do nothing when the header has no advance promotion box.
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(itemSize, horizontalSpacing);
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener apbListener, LandingCommonAdapter.Listener listener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(apbListener, listener, marketingLabelCallback);
            }
        }

        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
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


    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static LandingGaImpressionOnScrollListener getViewHelper(SportsLandingFragment fragment) {
        // Returns the impression listener; the campaign banner helper uses it to show the banner.
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static void handleSkuPromotion(SportsLandingFragment fragment, SportsSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

    static void handleMixAndMatchPromotion(SportsLandingFragment fragment, SportsMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    static void updateTopTen(SportsLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateTopTen(products);
    }

    static void updateThankfulTopTenView(SportsLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateThankfulTopTenView(products);
    }

    static boolean invokeMissingAllData(SportsLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static void setSkuLoadCompleted(SportsLandingFragment fragment, boolean value) {
        // Ends the SKU stream; requireLazyLoadData stops after it.
        fragment.mLazyLoadSkuEnded = value;
    }

    static void setMixAndMatchLoadCompleted(SportsLandingFragment fragment, boolean value) {
        // Ends the mix-and-match stream; requireLazyLoadData moves on to SKU pages.
        fragment.mLazyLoadMixAndMatchEnded = value;
    }

    static LandingCommonAdapter.Listener getLandingCommonListener(SportsLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static ImageComponent getBestDealsBannerObj(SportsLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(SportsLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(SportsLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static int getLazyLoadSkuCurrentIndex(SportsLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static MallSliderAdapter getMallSliderBAdapter(SportsLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static AutoGalleryHelper getMallSliderBAutoGalleryHelper(SportsLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static ImageComponent getMechanicDividerObj(SportsLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static LandingCampaignBanner getO2OBanner(SportsLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static String getO2OBannerClickThrough(SportsLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(SportsLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static PiPDPRecommend getPiPDPRecommend(SportsLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static List<MallSliderAdapter.Data> getPingedSliderData(SportsLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static List<PinkBoxView> getPinkBoxViewList(SportsLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static SearchProductCaller getSearchProductCaller(SportsLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static GetSportsLandingCaller getSportsLandingCaller(SportsLandingFragment fragment) {
        return fragment.mGetSportsLandingCaller;
    }

    static GetSportsMixAndMatchPromotionCaller getSportsMixAndMatchPromotionCaller(SportsLandingFragment fragment) {
        return fragment.mGetSportsMixAndMatchPromotionCaller;
    }

    static GetSportsSkuPromotionCaller getSportsSkuPromotionCaller(SportsLandingFragment fragment) {
        return fragment.mGetSportsSkuPromotionCaller;
    }

    static String getThankfulTopTenSearchQuery(SportsLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static void invokeGotoProduct(SportsLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void invokeGotoProductCode(SportsLandingFragment fragment, String arg0) {
        fragment.gotoProduct(arg0);
    }

    static void invokeGotoPromotion(SportsLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static boolean invokeIsHeroShowViewNotNull(SportsLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean invokeIsVideoCardSliderVisible(SportsLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static boolean invokeIsViewOnWindow(SportsLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    static void invokeRefreshLiveShowCardSlider(SportsLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static void invokeSetCallingNext(SportsLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void invokeSetupLiveData(SportsLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void invokeShowHybrisErrorMessage(SportsLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void invokeUpdateCountdownTimer(SportsLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    static boolean isEnlargeOnClick(SportsLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static void setEnlargeOnClick(SportsLandingFragment fragment, boolean value) {
        fragment.mEnlargeOnClick = value;
    }

    static void setShowVideoCardSlider(SportsLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }

    static void viewPinkBoxAt(SportsLandingFragment fragment, int arg0) {
        // Section numbers 1 to 3 as viewPinkBox expects.
        fragment.viewPinkBox(arg0);
    }
    static SportsLandingRecyclerAdapter getRecyclerAdapter(SportsLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    // Getters the inner and anonymous classes call.
    private KOCRecommendationsRepository getKocRecommendationsRepository() {
        return kocRecommendationsRepository;
    }

    private boolean isAllPromotionShow() {
        return mAllPromotionShow;
    }

    private boolean isCountdownViewShow() {
        return mIsCountdownViewShow;
    }

    private boolean isKeepToHeroShowAPI() {
        return isKeepToHeroShowAPI;
    }

    private boolean isMechanicDividerShow() {
        return mMechanicDividerShow;
    }

    private boolean isO2OBannerShow() {
        return mO2ObannerShow;
    }

    private boolean isPremiumStoresShow() {
        return mPremiumStoresShow;
    }

    private boolean isRecommendBrandShow() {
        return mRecommendBrandShow;
    }

    private boolean isStoreContentShow() {
        return mIsStoreContentShow;
    }

    private boolean isStoreOfTheDayShow() {
        return mIsStoreOfTheDayShow;
    }

    private boolean isThankfulTopTenShow() {
        return mThankfulTopTenShow;
    }

    // Getters and setters of section flags, under the names the callers use.
    private boolean isAdvancePromotionBoxShow() {
        return mIsHeaderAdvancePromotionBoxShow;
    }

    private boolean isMechanicBannerViewShow() {
        return mIsMechanicBannerShow;
    }

    private boolean isReviewViewShow() {
        return mIsReviewShow;
    }

    private boolean isStoreVouchersShow() {
        return mStoreVoucherShow;
    }

    private boolean isMechanicReviewShow() {
        return mIsMerchanicViewShow;
    }

    private void setMechanicReviewShow(boolean value) {
        mIsMerchanicViewShow = value;
    }

    private boolean isThankfulVoucherShow() {
        // Reports the blog content flag under this name; gaScrollListener uses it for the blog
        // section.
        return mBlogContentShow;
    }

    private void setThankfulVoucherShow(boolean value) {
        mBlogContentShow = value;
    }

    private boolean isFlashSaleShow() {
        return mIsFlashSaleViewShow;
    }

    private void setFlashSaleShow(boolean value) {
        mIsFlashSaleViewShow = value;
    }

    private boolean isBrandViewShow() {
        return mFamousBrandShow;
    }

    private void setBrandViewShow(boolean value) {
        mFamousBrandShow = value;
    }

    private boolean isTopReviewShow() {
        return mBestDealsBannerShow;
    }

    private void setTopReviewShow(boolean value) {
        mBestDealsBannerShow = value;
    }

    private boolean isCategoriesShow() {
        return mHotCategoryShow;
    }

    private void setCategoriesShow(boolean value) {
        mHotCategoryShow = value;
    }

    private boolean isExtraSectionShow() {
        // Reports the live data flag, which setupLiveData sets when it hides the strip.
        return mIsLiveDataShow;
    }

    private void setO2OBannerShow(boolean value) {
        mO2ObannerShow = value;
    }

    private void setAdvancePromotionBoxShow(boolean value) {
        mIsHeaderAdvancePromotionBoxShow = value;
    }

    private void setAllPromotionShow(boolean value) {
        mAllPromotionShow = value;
    }

    private void setCountdownViewShow(boolean value) {
        mIsCountdownViewShow = value;
    }

    private void setMechanicBannerViewShow(boolean value) {
        mIsMechanicBannerShow = value;
    }

    private void setReviewViewShow(boolean value) {
        mIsReviewShow = value;
    }

    private void setStoreVouchersShow(boolean value) {
        mStoreVoucherShow = value;
    }
    static List<OCCProduct> insertAdProduct(SportsLandingFragment fragment, List<OCCProduct> arg0, List<AdvertisingProduct> arg1) {
        // Used by the search parser callbacks to merge ads into their results.
        return fragment.insertAdProduct(arg0, arg1);
    }

    static void updateHeader(SportsLandingFragment fragment, SportsLanding arg0) {
        fragment.updateHeader(arg0);
    }

    static void updateReviews(SportsLandingFragment fragment, List<ProductReviewCollection> arg0) {
        fragment.updateReviews(arg0);
    }

    static void updateStoreContent(SportsLandingFragment fragment, List<StoreContent> arg0) {
        fragment.updateStoreContent(arg0);
    }
}
