/*
 * Builds the housewares landing screen: a RecyclerView whose LandingHeader holds many banner,
 * slider, recommendation and live-show sections, with promotion rows below that are paged in
 * lazily, mix-and-match promotions first and SKU promotions after. onCreateView binds the header,
 * scroll listeners and adapter and runs the setup methods; onCreateDelayed then runs setupApi and
 * either restoreState or initialData. The callers and parsers share one Bundle: onSuccess matches
 * a caller by identity, its parser reads the newest response and an update method is reached
 * through a static forwarder. Live and hero shows follow view models scoped to the host context,
 * and per-section flags make each impression ping fire once.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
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
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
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
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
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
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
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
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.AllPromotionView;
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
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresLanding;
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
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import java.util.stream.Collectors;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.CategoriesView;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.StoreContentView;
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
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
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
import androidx.recyclerview.widget.RecyclerView;
import butterknife.OnClick;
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
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import android.view.ViewTreeObserver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;

/**
 * Landing screen of the housewares zone.
 */
public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {


    private static final int PINK_BOX_SECTION_A_THRESHOLD = 3;
    private static final int PINK_BOX_SECTION_B_THRESHOLD = 7;
    private static final int PINK_BOX_SECTION_C_THRESHOLD = 20;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE = 0;
    private static final int PINK_BOX_RECENTLY_VIEWED_SEARCH_PAGE_SIZE = 50;

    private static final String TAG = "HousewaresLandingFragment";

    /**
     * Returned by getGAScreenName, which feeds MarketingCloud page tracking, the maintenance page
     * pings, the countdown view's zone name and the YMAL list name. Most GTM and Kafka events use
     * getNewGaScreenName instead, which returns the zone code "housewares", so the two names must
     * not be swapped when adding new tracking calls.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_HOUSEWARES;

    /**
     * Filled by setupCategoryView with the filter string that a CategoriesView click supplies. A
     * value such as "AA12" becomes the filter "::category:AA12", which is passed with the click's
     * query to SearchResultFragment.searchQuery using OCCSearchTypeEnum.CATEGORY.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Keys for the lazy-load indexes, the two ended flags and the top-products query. storeState
     * writes them through the constants A to E near the end of the class, and restoreState reads
     * them back with the same literal letters, so both sets must keep matching or a restored
     * fragment falls back to its current paging values.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    // Mall slider auto gallery configuration
    private static final int MALL_SILDER_AUTO_INTERVAL = 8 * 1000;

    // Row limits for the mix and match and sku promotions
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * Caps on promotion pages. The SKU parser's onSuccess ends paging once the current index
     * reaches min(totalNumOfPromotion, 100) - 1, so with 250 SKU promotions the last page
     * requested is index 99; the mix-and-match parser applies the cap of 12 in the same way.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;

    // OCC/community/editor picks
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Offset 0 and limit 10 match the literal arguments of the editor-pick fetch in initialData,
     * which runs only when HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK is non-empty.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    // OCC/search
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    /**
     * Three products for the top-products strip, the same page size updateHeader and restoreState
     * pass to mSearchProductCaller; setupTopTenView also collapses that view to three items.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    /**
     * Ten products for the promoted top-ten strip, matching the fetch updateHeader starts when the
     * landing response carries a promotedTop10 click-through query.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;

    /**
     * Guard read by requireLazyLoadData: true while a promotion page is in flight (set through
     * setCallingNext) and left true by terminalLazyLoad once both promotion lists are exhausted,
     * so further scroll requests return at once. initialData resets it to false before the first
     * page is requested.
     */
    private boolean mCalling = false;
    /**
     * Page indexes start at -1 because requireLazyLoadData pre-increments before fetching, so the
     * first request asks for page 0. restoreState sets 0 directly when it fetches page 0 itself,
     * and storeState saves both indexes under keys A and B.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Set when a list has no more pages or its fetch failed. requireLazyLoadData moves from
     * mix-and-match to SKU once the first flag is true and calls terminalLazyLoad when both are;
     * initialData clears both.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    /**
     * Set by clickPromoHeaderBanner for ad 200, or through accessSetEnlargeOnClick, so the next
     * header-slider click opens its link even when the clicked position is not the selected one.
     * The click handler clears it after navigating.
     */
    private boolean mEnlargeOnClick = false;

    // OCC Callers & parsers
    private GetHousewaresLandingCaller mGetHousewaresLandingCaller;
    private GetHousewaresLandingParser mGetHousewaresLandingParser;

    /**
     * Shared click and tracking listener for product rows, created in onCreateView before the
     * setup methods run and handed to the recycler adapter, the advance promotion box, the message
     * banner slider and every PinkBoxView. Any code that passes it on must run after it is created
     * or it hands over null.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private GetHousewaresMixAndMatchPromotionParser mGetHousewaresMixAndMatchPromotionParser;

    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private GetHousewaresSkuPromotionParser mGetHousewaresSkuPromotionParser;

    /**
     * Shared store for every caller and parser: callers write responses into it and parsers read
     * them back with parseLast or parseAll. onViewCreated sets it to the saved instance state when
     * there is one, so a restored fragment can parse earlier responses instead of fetching again;
     * setupApi creates an empty one if it is still null.
     */
    private Bundle mBundle;
    /**
     * Slider items already reported as impressions. The message banner slider, the advance
     * promotion box and the scroll listener check contains before pinging, so each item is
     * reported once; onCreateView replaces the list, so a new view starts counting again.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    @BindView(R.id.rvMain)
    protected LandingRecyclerView mMainRv;

    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;

    /**
     * Created in onCreateView; gotoPromotion does nothing while it is still null.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;

    // GetEditorPickCaller
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Last top-products query fetched. updateHeader refetches only when a landing response carries
     * a different non-empty query, and storeState saves it under key E so restoreState can refetch
     * when the saved search result cannot be parsed. The top-ten view's more button also searches
     * with it.
     */
    private String mTopProductsSearchQuery = "";
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    /**
     * A second SearchProductCaller with its own parser, so onSuccess can tell the promoted top-ten
     * response from the top-products response by caller identity alone.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * Click-through query of the promoted top ten, used for the ten-product fetch, for the data
     * handed to that view and for its more button.
     */
    private String mThankfulTopTenSearchQuery = "";


    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * One-shot impression flags. Each becomes true when a scroll listener pings its section's
     * impression, or when updateHeader or an update method hides the section.
     * recyclerViewScrollListener2 skips sections whose flag is set and removes itself once every
     * flag in its final check is true.
     */
    private boolean mIsReviewShow = false;
    private boolean mIsStoreContentShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;

    // FlashSale API V3
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Header view holder built in onCreateView before the setup methods, which return early when
     * it is null; callbacks in anonymous classes reach it through getLandingHeader.
     */
    private LandingHeader mLandingHeader;

    // Countdown Timer
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    // Recommend Brand API
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    // Mechanic Review
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    // Famous Brand API
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    // Mech Center Banner
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    /**
     * Kept from the latest landing response so the divider's click listener and
     * pingLandingMechanicDividerEcomTag read the current link, mMabsRefId and alt text at the
     * moment they run.
     */
    private ImageComponent mMechanicDividerObj;
    /**
     * Kept so the best-deals click handler in LandingHeader and pingLandingBestDealsEcomTag read
     * the current banner; a later response without a best-deals image hides the view but leaves
     * this value as it was.
     */
    private ImageComponent mBestDealsBannerObj;

    // Mall Slider
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    /**
     * Header slider adapter and auto-scroll helper, built in setupMallSlider. onResume and
     * onWillShow start the helper and onPause and onWillHide stop it, so the slider only advances
     * while the page is showing.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;

    private MallSliderAdapter mMallSliderBAdapter;
    /**
     * Second slider's adapter and helper, built by setupMallSliderB and started and stopped at the
     * same lifecycle points as the header slider.
     */
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    // Live data
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    // O2O Banner
    private LandingCampaignBanner mO2OBanner;
    /**
     * Click-through of the O2O banner's upper button, or "" when it has none; an O2O click then
     * only sends the tracking events and does not navigate.
     */
    private String mO2OBannerClickThrough;

    // FlashSaleRevamp view
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    /**
     * Kept as fields so the removal runnable built in initialData can detach exactly these two
     * observers after the first data or error result.
     */
    private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
    private Observer<String> flashSaleRevampErrorObserver;
    /**
     * Built in onCreateView with the header's impression view list and the recycler adapter; the
     * campaign banner status listener marks the banner visible on it once the banner has loaded.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    // PI landing products
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    /**
     * Latest PI module named "ymal-1", stored by the PI parser just before appendPiSku hands it to
     * the YMAL view.
     */
    private PiPDPRecommend mPiPDPRecommend;

    /**
     * Created by setupLiveData only when the ticker has at least five entries; onWillHide pauses
     * it and onWillShow resumes it, and both skip it while it is null.
     */
    private LiveDataScrollHelper liveDataScrollHelper;
    /**
     * Card-slider callbacks built in initialData; the deeplink observer also calls it to replay a
     * tap, a streaming start and a streaming stop on the deeplinked show.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;


    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;

    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    /**
     * Fetches personalization recommendations for the current zone, only for logged-in users; its
     * parser turns them into the PinkBoxViews held below.
     */
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;

    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    // Pink Box Personalization
    private List<PinkBoxView> mPinkBoxViewList;

    /**
     * Set by viewPinkBox when it handles section B or C, so the scroll listener asks for each
     * section once; onCreateView resets both to false together with the view list.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;

    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Main callers whose failures decide the maintenance page; initialData registers five of them.
     * A caller leaves the list only through missingAllData on a failure path, so the list empties
     * once each registered caller has failed. On a restored launch initialData does not run and
     * nothing is registered.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Set in onViewCreated from whether a saved state exists; onCreateDelayed uses it to choose
     * restoreState over initialData.
     */
    private boolean mHasSavedState;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;

    /**
     * Deeplink target for the live-show card slider, consumed once by openLiveHubForDeeplink from
     * onCreateDelayed or onTopmost and cleared there.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * True when onWillShow already broadcast the add-order and sticky-button events, so
     * onCreateDelayed does not broadcast them a second time.
     */
    private boolean actionInOnWillShow = false;
    /**
     * Set when the user closes the hero player after it was minimized by scrolling; the scroll
     * listener then stops switching the hero player's display mode when the hero view leaves the
     * screen.
     */
    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean isShowVideoCardSlider = false;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. The live-show list observer acts only
     * while it is true, and volume keys unmute the hero show only then.
     */
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Set on any user drag of the list; the layout listener added by ScrollToFlashSale stops
     * scrolling once it is true, and setToFlashSale clears it for a new request.
     */
    boolean manuallyScrolled = false;

    /**
     * Request to centre the flash sale section, set by setToFlashSale. ScrollToFlashSale returns
     * at once while it is false, so the calls made when flash sale data arrives do nothing unless
     * a scroll was requested.
     */
    boolean toFlashSale = false;

    // Static accessors used by the fragment's inner classes
    static MallSliderAdapter getHeaderMallSliderAdapter(HousewaresLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static void setIsMechanicBannerShow(HousewaresLandingFragment fragment, boolean mIsMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mIsMechanicBannerShow;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(HousewaresLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setIsMerchanicViewShow(HousewaresLandingFragment fragment, boolean mIsMerchanicViewShow) {
        fragment.mIsMerchanicViewShow = mIsMerchanicViewShow;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(HousewaresLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static void setIsReviewShow(HousewaresLandingFragment fragment, boolean mIsReviewShow) {
        fragment.mIsReviewShow = mIsReviewShow;
    }

    static HeroShowViewModel getHeroShowViewModel(HousewaresLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void setIsStoreContentShow(HousewaresLandingFragment fragment, boolean mIsStoreContentShow) {
        fragment.mIsStoreContentShow = mIsStoreContentShow;
    }

    static boolean getHotCategoryShow(HousewaresLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static void setIsStoreOfTheDayShow(HousewaresLandingFragment fragment, boolean mIsStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = mIsStoreOfTheDayShow;
    }

    static boolean getIsCountdownViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static void setLazyLoadMixAndMatchEnded(HousewaresLandingFragment fragment, boolean mLazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = mLazyLoadMixAndMatchEnded;
    }

    static boolean getIsFlashSaleViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static void setLazyLoadSkuEnded(HousewaresLandingFragment fragment, boolean mLazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = mLazyLoadSkuEnded;
    }

    static boolean getIsHeaderAdvancePromotionBoxShow(HousewaresLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static void setMechanicDividerShow(HousewaresLandingFragment fragment, boolean mMechanicDividerShow) {
        fragment.mMechanicDividerShow = mMechanicDividerShow;
    }

    static boolean getIsLiveDataShow(HousewaresLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static void setO2ObannerShow(HousewaresLandingFragment fragment, boolean mO2ObannerShow) {
        fragment.mO2ObannerShow = mO2ObannerShow;
    }

    static boolean getIsMechanicBannerShow(HousewaresLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static void setPiPDPRecommend(HousewaresLandingFragment fragment, PiPDPRecommend mPiPDPRecommend) {
        fragment.mPiPDPRecommend = mPiPDPRecommend;
    }

    static boolean getIsMerchanicViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static void setPremiumStoresShow(HousewaresLandingFragment fragment, boolean mPremiumStoresShow) {
        fragment.mPremiumStoresShow = mPremiumStoresShow;
    }

    static boolean getIsReviewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static void setRecommendBrandShow(HousewaresLandingFragment fragment, boolean mRecommendBrandShow) {
        fragment.mRecommendBrandShow = mRecommendBrandShow;
    }

    static boolean getIsStoreContentShow(HousewaresLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static void setStoreVoucherShow(HousewaresLandingFragment fragment, boolean mStoreVoucherShow) {
        fragment.mStoreVoucherShow = mStoreVoucherShow;
    }

    static boolean getIsStoreOfTheDayShow(HousewaresLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static void setThankfulTopTenShow(HousewaresLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    static LandingCommonAdapter.Listener getLandingCommonAdapterListener(HousewaresLandingFragment fragment) {
        return fragment.mLandingCommonAdapterListener;
    }

    static void callScrollToFlashSale(HousewaresLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(HousewaresLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static void callAppendMnmPromo(HousewaresLandingFragment fragment, HousewaresMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    static LandingHeader getLandingHeader(HousewaresLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static void callAppendPiSku(HousewaresLandingFragment fragment, PiPDPRecommend recommend) {
        fragment.appendPiSku(recommend);
    }

    static HousewaresLandingRecyclerAdapter getLandingRecyclerAdapter(HousewaresLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static void callAppendSkuPromo(HousewaresLandingFragment fragment, HousewaresSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

    static int getLazyLoadMixAndMatchCurrentIndex(HousewaresLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static void callExcuteSearchPromotion(HousewaresLandingFragment fragment, String s) {
        fragment.excuteSearchPromotion(s);
    }

    /** -- start of Onclick Event -- */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    private void gotoProductById(String skuId){
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    private void gotoPromotion(OCCProduct product) {
        // Does nothing until onCreateView has created the handler; the handler receives the
        // product and runs the promotion navigation.
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // Most click handlers in this class start with the click event detector; when it rejects
        // the event the handler returns without navigating. A product without a promo link, or a
        // detached fragment, also ends here.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        if (product == null || TextUtils.isEmpty(product.getPromoLink()))
            return;
        Activity activity = getActivity();
        if (activity == null)
            return;
        // Parses the link and executes it against the activity with the external browser allowed,
        // the pattern every link click in this class follows.
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }

    private void excuteSearchQuery(String pCategoryCode, String pSearchQuery) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // Builds a SearchResultFragment for the category code and query, marks the referrer as the
        // category directory SKU page and pushes it into the shared content container with
        // slide-in and slide-out animations.
        SearchResultFragment srFragment = new SearchResultFragment();
        srFragment.searchLink(pSearchQuery, pCategoryCode);
        srFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, srFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void excuteSearchPromotion(String pPromotionId) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // Same navigation as excuteSearchQuery but searching by promotion ID; mix-and-match row
        // clicks reach it through invokeExcuteSearchPromotion.
        SearchResultFragment srFragment = new SearchResultFragment();
        srFragment.searchPromotion(pPromotionId);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, srFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Scrolls the list so that the Flash Sale section is centred on screen.
     */
    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        // Nothing to do unless a scroll was requested, at least one of the two flash sale views is
        // bound and the list exists.
        if (!toFlashSale || mLandingHeader == null || (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null) || mMainRv == null)
            return;
        // Posting defers the work until the list has been laid out; the layout listener then
        // recomputes the offset on each later layout change until the user drags, so the scroll
        // keeps up with sections above the flash sale that load and change height.
        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        if (!manuallyScrolled) {
                            if (getResources() == null || getResources().getDisplayMetrics() == null)
                                return;
                            // The target is the vertical centre of the screen: the scroll distance
                            // is the view's top on screen minus half the screen height plus half
                            // the view's height. With a 2000 px screen, a view top at 1600 and a
                            // height of 400, the scroll is 1600 - 1000 + 200 = 800 px, bringing
                            // the view's centre from 1800 to 1000.
                            int screenHeight = getResources().getDisplayMetrics().heightPixels;
                            screenHeight /= 2;
                            int[] loc = new int[2];

                            // The revamped view is measured when it exists and is visible;
                            // otherwise the classic flash sale view is used.
                            if (getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView != null && getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                                getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getLocationOnScreen(loc);

                                if (isOnTopMostFragment) {
                                    // Deduct mMainRv.getScrollY when this is the top most fragment
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getHeight() / 2 - mMainRv.getScrollY()));
                                } else {
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getHeight() / 2));
                                }

                            } else {
                                getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.getLocationOnScreen(loc);

                                if (isOnTopMostFragment) {
                                    // Deduct mMainRv.getScrollY when this is the top most fragment
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.getHeight() / 2 - mMainRv.getScrollY()));
                                } else {
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.getHeight() / 2));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void appendBottomPi(PiPDPRecommend recommend) {
        // notifyItemRangeChanged(1, count - 1) rebinds every row after position 0, so with 11
        // items positions 1 to 10 are rebound.
        if (mLandingRecyclerAdapter == null) return;
        if (recommend == null)
            return;
        mLandingRecyclerAdapter.addPiProduct(recommend.getItems());

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
    }

    private void appendSkuPromo(HousewaresSkuPromotion promo) {
        if (mLandingRecyclerAdapter == null) return;
        // The new SKU promotion is handed to the adapter, then all rows after position 0 are
        // rebound rather than only the inserted ones.
        mLandingRecyclerAdapter.addSkuPromotion(promo);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
    }

    private void appendMnmPromo(HousewaresMixAndMatchPromotion promo) {
        if (mLandingRecyclerAdapter == null) return;
        // Same as appendSkuPromo for a mix-and-match promotion page.
        mLandingRecyclerAdapter.addMnmPromotion(promo);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
    }

    private void appendPiSku(PiPDPRecommend recommend) {
        // Only the YMAL view in the header shows the "ymal-1" module; a null module or one without
        // items hides the view instead of leaving older data showing.
        if (mLandingHeader.mYmalView == null) return;

        if(recommend == null){
            mLandingHeader.mYmalView.setVisibility(View.GONE);
            return;
        }
        
        if (recommend.getItems() == null || recommend.getItems().isEmpty())
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        else {
            mLandingHeader.mYmalView.setData(recommend);
        }
    }

    /**
     * Whether the selected live show and the first hero show EPG entry refer to the same show.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        // Returns false as soon as either view model, its live data or the needed value is
        // missing, so resumeHeroShow then closes the other player only when it is forced to.
        if (mLiveShowViewModel == null
                || mLiveShowViewModel.getSelectedLiveShowData() == null
                || mLiveShowViewModel.getSelectedLiveShowData().getValue() == null
                || mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null)
            return false;
        if (mHeroShowViewModel == null
                || mHeroShowViewModel.getHeroShowLiveData() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty())
            return false;
        // Equal IDs mean the small live-show player and the hero player would play the same show,
        // and resumeHeroShow closes the small one before replaying the hero.
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    private String getHeroShowId() {
        // Null-safe chain over the hero view model: yields the first EPG entry's show ID, or ""
        // when the view model, its value or the EPG list is missing or empty.
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> !list.isEmpty())
                .flatMap(list -> list.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    static int accessLazyLoadSkuCurrentIndex(HousewaresLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static void accessExcuteSearchQuery(HousewaresLandingFragment fragment, String s, String s1) {
        fragment.excuteSearchQuery(s, s1);
    }

    static LiveShowViewModel accessLiveShowViewModel(HousewaresLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static String accessHeroShowId(HousewaresLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static MallSliderAdapter accessMallSliderBAdapter(HousewaresLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static void accessGotoProduct(HousewaresLandingFragment fragment, OCCProduct product) {
        fragment.gotoProduct(product);
    }

    static AutoGalleryHelper accessMallSliderBAutoGalleryHelper(HousewaresLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static void accessGotoProductById(HousewaresLandingFragment fragment, String s) {
        fragment.gotoProductById(s);
    }

    static ImageComponent accessMechanicDividerObj(HousewaresLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static void accessGotoPromotion(HousewaresLandingFragment fragment, OCCProduct product) {
        fragment.gotoPromotion(product);
    }

    static boolean accessMechanicDividerShow(HousewaresLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static void accessGotoUrlPromotion(HousewaresLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    static LandingCampaignBanner accessO2OBanner(HousewaresLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static void accessInitialData(HousewaresLandingFragment fragment) {
        fragment.initialData();
    }

    static String accessO2OBannerClickThrough(HousewaresLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static List accessInsertAdProduct(HousewaresLandingFragment fragment, List list, List list1) {
        return fragment.insertAdProduct(list, list1);
    }

    static boolean accessO2ObannerShow(HousewaresLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean accessIsHeroShowViewNotNull(HousewaresLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static PiGetLandingProductCaller accessPiGetLandingProductCaller(HousewaresLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static boolean accessIsVideoCardSliderVisible(HousewaresLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static PiPDPRecommend accessPiPDPRecommend(HousewaresLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static boolean accessIsViewOnWindow(HousewaresLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static List accessPingedSliderData(HousewaresLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static boolean accessMissingAllData(HousewaresLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static boolean accessPinkBoxPersonalizedViewSectionBScrolled(HousewaresLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static void accessRefreshLiveShowCardSlider(HousewaresLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static boolean accessPinkBoxPersonalizedViewSectionCScrolled(HousewaresLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static void accessReplayHeroShow(HousewaresLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static List accessPinkBoxViewList(HousewaresLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static void accessResumeHeroShow(HousewaresLandingFragment fragment, boolean z) {
        fragment.resumeHeroShow(z);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener accessClickAction(HousewaresLandingFragment fragment) {
        return fragment.clickAction;
    }

    static boolean accessPremiumStoresShow(HousewaresLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static void accessSetCallingNext(HousewaresLandingFragment fragment, boolean z) {
        fragment.setCallingNext(z);
    }

    private void initialData() {
        // initialData can run more than once, since runInitialData is the maintenance page's
        // retry, so removeLiveObservers is called before the observeLive registrations below add
        // their observers again.
        removeLiveObservers();
        // Starts the campaign banner fetch for this zone; the helper exists only when setupApi
        // found a header.
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("housewares");
        }

        // Clears the pending list and paging state so a retry starts again from mix-and-match page
        // 0 with no earlier failures counted.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Only these five callers decide the maintenance page; they are registered before any
        // fetch starts so that every failure can be matched against the list.
        registerPendingCaller(mGetHousewaresLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetHousewaresSkuPromotionCaller);
        registerPendingCaller(mGetHousewaresMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // The landing fetch fills the header through updateHeader; countdown data and PI landing
        // products are fetched alongside it.
        mGetHousewaresLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("housewares");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "housewares");

        // Callbacks for the live-show card slider; each one returns early when the header or its
        // card slider view is gone.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto dto, int adapterIndex) {
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                    return;
                }

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // A tap closes the menu overlay, records the tapped card in the content container
                // and removes any live-show view already there before asking the view model to
                // open the show full screen.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(dto);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this) != null) {
                    HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(dto.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));
                    // The full-screen and click pings need a context; the slider list refresh
                    // below runs either way.
                    if (getContext() != null) {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.pingEELiveClick(dto, adapterIndex);
                    }
                }
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto dto, int adapterIndex) {
                // The start event names VOD cards "vod_card_slider_start" and every other app type
                // "live_show_card_slider_start", labelled with the card's GA label; the viewing
                // interval timer starts here and stops in onEpgLiveShowStopStreaming.
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }

                final String currentScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(
                        dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                                "vod_card_slider_start" :
                                "live_show_card_slider_start"
                )
                        .setCategoryId(currentScreenName)
                        .setLabelId(HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.getGaLabelId(dto))
                        .ping(getContext());
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.startViewingIntervalTimer(dto);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto dto, int adapterIndex) {
                // Mirror of the start callback: the matching stop event is sent and the viewing
                // interval timer stops.
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }

                final String currentScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(
                        dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                                "vod_card_slider_stop" :
                                "live_show_card_slider_stop"
                )
                        .setCategoryId(currentScreenName)
                        .setLabelId(HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.getGaLabelId(dto))
                        .ping(getContext());
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView playerView) {
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                    return;
                }
                // Hands the preview player to the card slider view, which keeps it for its own
                // playback.
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setPreviewingPlayerView(playerView);
            }
        };

        // Personal sections need a logged-in user with a token: recently viewed codes (page 0, 50
        // codes), pink box personalization, zone recommendations and repurchase recommendations,
        // the last two keyed by the OCC mall user ID.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());

            mProductRecommendationsRepository.getZoneRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "housewares", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onSuccess(List<ZoneRecommSkuData> products) {
                    // The zone recommendations strip needs at least
                    // RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT products; fewer, a null list or a
                    // failure hides it.
                    if (products != null && products.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_housewares));
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setProducts(products);
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }
            });
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "housewares", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendationsVo) {
                    ZoneRepurchaseRecommendationsView view = HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    // A null result hides the repurchase strip; otherwise the zone name comes from
                    // the repository for the current OCC language and the strip is shown.
                    if (repurchaseRecommendationsVo == null) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                    view.setZoneName(HousewaresLandingFragment.getRepurchaseRecommendationsRepository(HousewaresLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendationsVo));
                    view.setScreenName(getNewGaScreenName());
                    view.setProducts(repurchaseRecommendationsVo.getRepurchaseRecommendations());
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "HousewaresLandingFragment"), e.getMessage());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }
            });
        }

        // Future deals and the classic flash sale load for every user, keyed by zone code and OCC
        // language; each hides its view on null data or a failure.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if (futureDealsVo == null) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }

        });
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo promotionVo) {
                if (promotionVo == null) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                } else {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setRepo(HousewaresLandingFragment.getFlashSaleRepository(HousewaresLandingFragment.this));
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                    // Showing the flash sale calls ScrollToFlashSale again, which only scrolls if
                    // setToFlashSale asked for it.
                    HousewaresLandingFragment.invokeScrollToFlashSale(HousewaresLandingFragment.this, false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }

        });

        // The revamped flash sale loads only when its view model was built and the helper allows
        // this zone; the context is cast to LifecycleOwner below, so a fragment without a context
        // skips it.
        if (mFlashSaleRevampViewModel != null &&
                FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())) {
            if (getContext() != null) {
                mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
                // Detaches both observers, so only the first data or error result of this fetch is
                // handled; initialData builds fresh observers each time it runs.
                Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this) != null &&
                                HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getFlashSaleData() != null &&
                                HousewaresLandingFragment.getFlashSaleRevampDataObserver(HousewaresLandingFragment.this) != null) {
                            HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getFlashSaleData().removeObserver(HousewaresLandingFragment.getFlashSaleRevampDataObserver(HousewaresLandingFragment.this));
                        }
                        if (HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this) != null &&
                                HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getError() != null &&
                                HousewaresLandingFragment.getFlashSaleRevampErrorObserver(HousewaresLandingFragment.this) != null) {
                            HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getError().removeObserver(HousewaresLandingFragment.getFlashSaleRevampErrorObserver(HousewaresLandingFragment.this));
                        }
                    }
                };
                flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                    @Override
                    public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                        if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView == null || flashSaleRevampData == null) {
                            return;
                        }
                        // Shown only when the data says it can be shown, otherwise hidden; in both
                        // cases both observers are then removed.
                        if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setFragment(HousewaresLandingFragment.this);
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
                            HousewaresLandingFragment.invokeScrollToFlashSale(HousewaresLandingFragment.this, false);
                        } else {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                };
                flashSaleRevampErrorObserver = new Observer<String>() {
                    @Override
                    public void onChanged(String error) {
                        // A null or empty error is ignored and leaves both observers attached for
                        // a later result.
                        if (StringUtils.isNullOrEmpty(error)) {
                            return;
                        }
                        if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView != null) {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                };
                // The context is the lifecycle owner here, so these observers are tied to the
                // host's lifecycle rather than the fragment's view, and the runnable is what
                // detaches them.
                mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
                mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
            }
        }

        // A share click on a KOC card opens a ShareFragment for that picture and product name in
        // the menu overlay container.
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String picUrl, String productName) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(picUrl, productName);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // An empty but non-null product list is still shown; only a null list or a failure hides
        // the KOC view. onRefreshProductList asks the view to update its current data.
        kocRecommendationsRepository.getKOCRecommendations("housewares", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onRefreshProductList() {
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.updateData();
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> products, KOCRecommendationData.KOCRecommendationHeader header) {
                if (products != null) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setData(products, header);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }
        });

        // Live-show observers are registered only when the view model exists; the EPG list for
        // this zone is fetched at the end of this block, after every observer is in place.
        if (mLiveShowViewModel != null) {
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Acts only while this zone is current, this fragment is topmost and the card
                    // slider list has loaded.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) || !isOnTopmost() ||
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null || HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList() == null ||
                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    List<LiveShow> liveShowList = HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue();
                    // A selected show that appears in the slider is removed from it; a null
                    // selection refreshes the slider with the hero show ID and resumes its
                    // players.
                    if (selectedLiveShowData != null) {
                        boolean isContains = false;
                        if (!liveShowList.isEmpty() && selectedLiveShowData.liveShow != null) {
                            isContains = liveShowList.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                        }
                        if (isContains) {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(HousewaresLandingFragment.readHeroShowId(HousewaresLandingFragment.this), "");
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            // The first non-null card slider list sets up the players with the hero EPG, then
            // updates the list with the hero ID and the show the content container's player is on;
            // the observer removes itself so later list changes do not rebuild the players.
            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    if (liveShowList == null) {
                        return;
                    }
                    List<HeroShowEpgDto> heroShowEPG = null;
                    if (HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this) != null && HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).getHeroShowLiveData() != null) {
                        HeroShowDto heroShowDto = HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).getHeroShowLiveData().getValue();
                        if (heroShowDto != null) {
                            heroShowEPG = heroShowDto.getHeroShowEPG();
                        }
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setupPlayer(liveShowList, heroShowEPG);

                    ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                    String selectedLiveShowUuid = "";
                    if (contentContainer != null && contentContainer.getLiveShowView() != null && contentContainer.getLiveShowView().getSelectedLiveShow() != null) {
                        selectedLiveShowUuid = contentContainer.getLiveShowView().getSelectedLiveShow().getShowId();
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(HousewaresLandingFragment.readHeroShowId(HousewaresLandingFragment.this), selectedLiveShowUuid);
                    HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            // On a list API error, the players are set up from whatever list is cached, with no
            // hero EPG, and the observer removes itself.
            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isGetLiveShowListApiFailed) {
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    List<LiveShow> liveShowList = new ArrayList<>();
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList() == null) {
                        return;
                    }
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    liveShowList.addAll(HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setupPlayer(liveShowList, null);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean checkDeeplinkIdNotMatch) {
                    // The HUD is shown only when the view model says the deeplinked show could not
                    // be matched; the observer stays attached until that happens.
                    if (Boolean.TRUE.equals(HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    // Replays a tap, a streaming start and a streaming stop for the deeplinked
                    // show through clickAction, so it opens full screen and sends the same events
                    // a real tap would; the observer removes itself only after clickAction handled
                    // it.
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this) != null && HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue() != null && HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null) {
                        if (HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this) != null) {
                            HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this)
                                    .onEpgLiveShowClick(
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue(),
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue()
                                    );
                            HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this)
                                    .onEpgLiveShowIsStreaming(
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue(),
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue()
                                    );
                            HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this)
                                    .onEpgLiveShowStopStreaming(
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue(),
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue()
                                    );
                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                        }
                    }
                }
            });

            mLiveShowViewModel.fetchLiveShoEpgList("housewares");
        }

        // Hero show wiring needs both view models and a hero view in the header.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            if (!isHeroShowViewNotNull()) {
                return;
            }
            LiveShowUtils liveShowUtils = new LiveShowUtils();
            // Hiding the hero view stops the hero polling timers.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                }
            });
            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Hero data is applied only for this zone, after the live-show response has
                    // arrived and while a hero view exists.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this) == null || !HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).isLiveShowResponseReceived() || !HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    List<LiveShow> streamingList = HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getStreamingLiveShowList();
                    String selectedLiveShowUuid = "";
                    ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                    if (contentContainer != null && contentContainer.getLiveShowView() != null && contentContainer.getLiveShowView().getSelectedLiveShow() != null) {
                        selectedLiveShowUuid = contentContainer.getLiveShowView().getSelectedLiveShow().getShowId();
                    }

                    // The hero show appears only when the DTO qualifies and no live show is
                    // streaming. With a live-show view present it resumes only when the landing
                    // fragment is topmost in this zone; without one the hero view is simply shown.
                    // The card slider is then told the hero show ID.
                    if ((liveShowUtils.IsShouldShowHeroShow(heroShowDto))
                            && (streamingList == null || streamingList.isEmpty())) {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;

                        if (container.getLiveShowView() != null) {
                            if (FragmentUtils.isLandingFragmentOnTopMost() &&
                                    StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) &&
                                    HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                                HousewaresLandingFragment.runResumeHeroShow(HousewaresLandingFragment.this, false);
                            }
                        } else {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.show();
                        }

                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String heroId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(heroId, selectedLiveShowUuid);
                        }
                    } else {
                        // Otherwise, once a hero response has been received, polling stops, the
                        // hero view hides and the card slider is updated without a hero ID.
                        if (HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).isHeroShowResponseReceived()) {
                            HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.hide();
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowUuid);
                        }
                    }
                }
            });

            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String pinMessage) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setPinMessage(pinMessage);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> productList) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setHeroShowSku(productList);
                }
            });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> heroMap) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setHeroViewCount(heroMap);
                }
            });

            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }

                    // Ignored unless hero polling is running.
                    if (!HousewaresLandingFragment.getKeepToHeroShowAPI(HousewaresLandingFragment.this)) {
                        return;
                    }

                    // hide hero show when live show > 0
                    if (liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()) {
                        // A first live show with a non-empty streaming URL takes priority: polling
                        // stops and the hero view hides.
                        HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.hide();
                    } else {
                        String selectedLiveShowUuid = "";
                        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                        if (contentContainer != null && contentContainer.getLiveShowView() != null && contentContainer.getLiveShowView().getSelectedLiveShow() != null) {
                            selectedLiveShowUuid = contentContainer.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        // try auto start hero show when live show == 0
                        if (HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this) != null && HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).isHeroShowResponseReceived()) {
                            // With no live show streaming, a received hero show whose first entry
                            // has a streaming URL is shown and replayed; otherwise it is hidden,
                            // and the card slider gets the hero ID or "" to match.
                            HeroShowDto heroShowDto = HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.show();
                                HousewaresLandingFragment.runReplayHeroShow(HousewaresLandingFragment.this);
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String heroId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(heroId, selectedLiveShowUuid);
                                }
                            } else {
                                HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.hide();
                                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowUuid);
                            }
                        } else {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowUuid);
                        }
                    }
                }
            });

            // View counts apply only while this zone is current and the card slider exists.
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> liveHubViewCountMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String totalViewCount) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // layout mode 0: the live show player is in full screen
            ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
            // With the live-show player full screen, hero polling stops and the hero view hides;
            // otherwise polling starts with true passed on to startHeroTimer.
            if (container.getLiveShowView() != null && container.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // Editor picks load only when their endpoint is configured, at offset 0 with ten items.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("housewares", "", "", 0, 10);
        }
        // The tag "get-housewares-promo-slot" matches the one setupApi gives the store content
        // parser through setBundleTags.
        mGetLandingStoreContentCaller.fetch("housewares", "get-housewares-promo-slot");

        liveDataCaller.fetch();

        // With paging reset above, this requests mix-and-match page 0.
        requireLazyLoadData();
    }

    private List<OCCProduct> insertAdProduct(List<OCCProduct> list, List<AdvertisingProduct> adList) {
        // Inserts ads into the given list in place and returns that same list. An ad is placed
        // only when non-null, with position >= 0 and a non-empty mabs ref ID, which is copied onto
        // its product; a position past the end appends. Ads go in list order, so later positions
        // count earlier inserts: with 3 products and ads at 1 and 5, the first lands at index 1
        // and the second is appended at index 4.
        if (adList.size() > 0) {
            for (AdvertisingProduct ad : adList) {
                if (ad != null && ad.getPosition() >= 0) {

                    OCCProduct adPro = ad.getOccProductWithAds();

                    if (!StringUtils.isNullOrEmpty(ad.getMabsRefId())) {
                        adPro.setMabsid(ad.getMabsRefId());
                        adPro.setMabsRefId(ad.getMabsRefId());
                        if (ad.getPosition() < list.size()) {
                            list.add(ad.getPosition(), adPro);
                        } else {
                            list.add(adPro);
                        }
                    }
                }
            }
        }

        return list;
    }

    //return true if hero show exist
    private boolean isHeroShowViewNotNull() {
        // True only when the header and its hero view both exist.
        if (mLandingHeader == null) {
            return false;
        } else {
            return mLandingHeader.heroShowView != null;
        }
    }

    /**
     * check if the LiveShow view is in one of the small screen layout modes (2, 3 or 4)
     */
    private boolean isLiveShowViewSmallScreenNow() {
        // Check live show status
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            // True only for the three minimized layout modes; no live-show view, or any other
            // mode, gives false.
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

    private boolean isVideoCardSliderVisible() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            // Visible means at least a quarter of the card slider's list is on screen as measured
            // by ScreenUtils; no header or slider gives false.
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
        return false;
    }

    /**
     * check if the view is visible on screen
     * @param view check view
     * @return true if some part of the view is visible. false otherwise
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) return false;

        Rect mainRv_rect = new Rect();
        mMainRv.getHitRect(mainRv_rect);

        // getLocalVisibleRect fills the rect it is given and returns true when some part of the
        // view is visible in the window.
        return view.getLocalVisibleRect(mainRv_rect);
    }


    private boolean missingAllData(HKTVCaller hktvCaller) {
        // Removes the failed caller, ignoring callers never registered, and reports whether none
        // remain. With the five callers from initialData, the first four failures return false and
        // the fifth returns true, which the failure handlers treat as nothing having loaded and
        // answer with the maintenance page.
        if (hktvCaller != null) {
            mPendingCallers.remove(hktvCaller);
        }

        return mPendingCallers.isEmpty();
    }

    private void openLiveHubForDeeplink() {

        // Passes the deeplink to the card slider with this zone, then clears it so a later
        // onTopmost does not open it again.
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("housewares", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            // The third argument tells the slider whether it is currently on screen.
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isViewOnWindow(mLandingHeader.lscsView));
        }
    }

    private void registerHKTVMallListener() {

        // The events handled in onHKTVMallEvent; onDestroyView removes this listener.
        HKTVmallEvent.getInstance().addListener(this, new int[]{
                HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER,
                HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER,
                HKTVmallEvent.APP_PAUSE_HERO_SHOW,
                HKTVmallEvent.VOLUME_KEYUP,
                HKTVmallEvent.VOLUME_KEYDOWN,
                HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER,
                HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY,
                HKTVmallEvent.APP_RESUME_HERO_SHOW,
                HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED
        });
    }

    // track this caller until its data has arrived
    private void registerPendingCaller(HKTVCaller hktvCaller) {
        if (hktvCaller != null) {
            mPendingCallers.add(hktvCaller);
        }
    }

    private void replayHeroShow() {
        // Replays only for this zone, when a hero view exists, a streaming URL has arrived and the
        // player is not already playing.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
        if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()) {
            mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
        }
    }

    private void restoreState() {
        // Restores the paging indexes and ended flags, falling back to the current values, and the
        // top-products query, which defaults to "".
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        // Each parser re-reads its stored response from the saved bundle, and its result decides
        // whether that section is fetched again below.
        boolean landingParsed = mGetHousewaresLandingParser.parseAll(mBundle);
        boolean mixAndMatchParsed = mGetHousewaresMixAndMatchPromotionParser.parseAll(mBundle);
        boolean skuParsed = mGetHousewaresSkuPromotionParser.parseAll(mBundle);
        boolean searchProductParsed = mSearchProductParser.parseAll(mBundle);
        boolean piLandingProductParsed = mPiGetLandingProductParser.parseAll(mBundle);

        // fetch again whatever could not be restored from the bundle
        if (!landingParsed) {
            mGetHousewaresLandingCaller.fetch();
        }
        // A paging list that cannot be restored restarts at page 0; the index is set to 0 directly
        // because this fetch bypasses the pre-increment in requireLazyLoadData.
        if (!mixAndMatchParsed) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetHousewaresMixAndMatchPromotionCaller.fetch(0);
        }
        if (!skuParsed) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetHousewaresSkuPromotionCaller.fetch(0);
        }
        // Top products are refetched only when a query was saved; without one, updateHeader
        // fetches them once the landing data arrives.
        if (!searchProductParsed && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
        if (!piLandingProductParsed) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "housewares");
        }
    }

    private void resumeHeroShow(boolean forceCloseLiveShow) {
        // Shows the hero view; if its player is idle it reopens the view, closes the other
        // live-show player when both carry the same show or when forced, then replays the stream
        // and restarts auto-scroll.
        if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                // close the other live show player before the hero show plays again
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || forceCloseLiveShow) {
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

    private void setCallingNext(boolean calling) {
        // Keeps the adapter's calling state in step with mCalling; terminalLazyLoad is the one
        // place that sets them apart, with mCalling true and the adapter false.
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    private void setContentMenu() {
        // Needs an attached activity, since the default handlers below are built from it.
        if (getActivity() == null) return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean hideIcon) {
                // The title space stays visible in both cases; only the icon space follows the
                // menu bar's hideIcon flag.
                if (mLandingHeader != null) {
                    if (hideIcon) {
                        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.GONE);
                    } else {
                        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The menu bar mode switch and its default action handlers are applied on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 206, getSaveAreaTop());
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

    private void setupAdvancePromotionBoxView(Context context, int mCountdownMaxWaitListSize) {
        // Receives the screen width from onCreateView as its second argument and passes it with
        // 8000 to the box's slider setup.
        if (context == null || mLandingHeader == null) {
            return;
        }
        mLandingHeader.setupAdvancePromotionBoxView(mCountdownMaxWaitListSize, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                // A slider item click needs an activity, data and a non-empty link; it navigates,
                // then sends the GTM event and the promotion click event with the item's name and
                // mabs ref ID, "mabs_false" when there is none.
                if (activity == null || data == null) {
                    return;
                }
                String url = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_slider").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId).ping(getActivity());

                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, url);
            }

            @Override
            public void onSliderEnlargeImageClick(int currPos, int selectedId, ArrayList<String> data) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, data);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedId);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
                // An impression is pinged only when this fragment is topmost, the slider is on
                // screen and the item has a link, and only once per item through
                // mPingedSliderData.
                if (isOnTopmost() && HousewaresLandingFragment.checkViewOnWindow(HousewaresLandingFragment.this, view) && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    if (!HousewaresLandingFragment.getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
                        HousewaresLandingFragment.getPingedSliderData(HousewaresLandingFragment.this).add(data);
                        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                    }
                }
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int productPosition) {
                // Add-to-cart from the box is tracked under the list name "recently_viewed_local"
                // in both GTM and Kafka.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box").addProduct(product, productPosition).setProductListNameScreenName(getNewGaScreenName()).overrideBrand("").overrideName("").setCustomDimension57("recently_viewed_local").ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), product, productPosition, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }
        };
        // The listener must exist before it is handed to the adapter and the header, which is why
        // it is built above.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // A marketing label click navigates only when the promo detail has a click-through
                // URL, then sends a GTM event labelled with the product's category, ID and promo
                // code, with placeholders for missing values.
                if (productPromoDetail != null && !TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
                    if (getActivity() == null) {
                        return;
                    }
                    String url = productPromoDetail.getClickThroughUrl();
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"), StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupAllPromotionView() {
        if (mLandingHeader == null) {
            return;
        }
        // An all-promotion item click navigates to its click-through URL once the click detector
        // accepts it and an activity is attached.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String title, String clickThroughUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
            }
        });
    }

    private class InitLandingCampaignBannerStatusListener implements LandingCampaignBannerHelper.StatusListener {

        /**
         * On success the banner is marked as initialised by the helper, a batch impression is sent
         * and the impression scroll listener is told the banner is visible; onFailure does
         * nothing.
         */
        @Override
        public void onSuccess() {
            if (getActivity() != null) {
                getLandingHeader(HousewaresLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                getLandingHeader(HousewaresLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                getLandingGaImpressionOnScrollListener(HousewaresLandingFragment.this).setViewVisibility(getLandingHeader(HousewaresLandingFragment.this).mLandingCampaignBanner, true);
            }
        }

        @Override
        public void onFailure() {

        }

    }

    // Creates the callers, parsers, repositories and view models and hooks up their callbacks.
    private void setupApi() {
        // The campaign banner helper needs the header views, so setupApi must run after
        // onCreateView has built mLandingHeader.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner,
                    mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new InitLandingCampaignBannerStatusListener());
        }

        // Every caller takes this bundle, so it must exist before any caller is built.
        if (mBundle == null) {
            mBundle = new Bundle();
        }

        mGetHousewaresLandingCaller = new GetHousewaresLandingCaller(mBundle);
        mGetHousewaresLandingCaller.setCallerCallback(this);

        mGetHousewaresMixAndMatchPromotionCaller = new GetHousewaresMixAndMatchPromotionCaller(mBundle);
        mGetHousewaresMixAndMatchPromotionCaller.setCallerCallback(this);

        mGetHousewaresSkuPromotionCaller = new GetHousewaresSkuPromotionCaller(mBundle);
        mGetHousewaresSkuPromotionCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);

        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);

        // Repositories wrap their own callers and parsers and report through callbacks, not
        // through onSuccess or onFailure here.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null, null, null, null, new GetZoneRecommendationsCaller(mBundle), new GetZoneRecommendationsParser());

        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());

        mPlusFutureDealsRepository = new PlusFutureDealsRepository(new GetPlusFutureDealsCaller(mBundle), new GetPlusFutureDealsParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser());

        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        // A failure to build the revamped flash sale view model is logged and leaves the field
        // null; initialData then skips that section.
        try {
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(((HKTVmall) getActivity().getApplication()).componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle)).get(FlashSaleRevampViewModel.class);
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

        // The view models below need the activity's application. They are scoped to the host
        // context cast to ViewModelStoreOwner, so fragments on the same host share them, and
        // resetHeroState and resetState clear the state left by an earlier screen.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }

        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new HeroShowViewModel.Factory(getActivity().getApplication(), mHeroShowRepository, new GetLiveShowEpgListViewCountCaller(mBundle), new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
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

        mGetHousewaresLandingParser = new GetHousewaresLandingParser();
        mGetHousewaresLandingParser.setCallback(new GetHousewaresLandingParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                setProgressBar(false);

                boolean skipError = accessMissingAllData(HousewaresLandingFragment.this, getHousewaresLandingCaller(HousewaresLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                    return;
                }

                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(HousewaresLanding landing) {
                // Success fills the whole header through updateHeader.
                setProgressBar(false);

                forwardUpdateHeader(HousewaresLandingFragment.this, landing);
            }
        });

        mGetHousewaresSkuPromotionParser = new GetHousewaresSkuPromotionParser();
        mGetHousewaresSkuPromotionParser.setCallback(new GetHousewaresSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                // A failed SKU page ends SKU paging; requireLazyLoadData then finds both lists
                // ended and calls terminalLazyLoad. Rows after position 0 are rebound and the
                // failure counts toward the maintenance page.
                LogUtils.d(TAG, "sku failure");
                ex.printStackTrace();

                setLazyLoadSkuEnded(HousewaresLandingFragment.this, true);
                runSetCallingNext(HousewaresLandingFragment.this, false);

                requireLazyLoadData();

                if (getRecyclerAdapter(HousewaresLandingFragment.this) != null && getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(HousewaresLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() - 1);
                }

                boolean skipError = accessMissingAllData(HousewaresLandingFragment.this, getHousewaresSkuPromotionCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(HousewaresSkuPromotion skuPromotion) {
                // Paging ends on the last page the cap allows: with 5 promotions the limit is
                // min(5, 100) - 1 = 4, so paging ends once index 4 has loaded; with 250 it ends
                // after index 99.
                if (getLazyLoadSkuCurrentIndex(HousewaresLandingFragment.this) >= Math.min(skuPromotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(HousewaresLandingFragment.this, true);
                }
                // Calling is cleared before the page is appended so the next scroll can request
                // another page.
                runSetCallingNext(HousewaresLandingFragment.this, false);

                invokeAppendSkuPromo(HousewaresLandingFragment.this, skuPromotion);
            }
        });

        mGetHousewaresMixAndMatchPromotionParser = new GetHousewaresMixAndMatchPromotionParser();
        mGetHousewaresMixAndMatchPromotionParser.setCallback(new GetHousewaresMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                // Handled like a SKU failure, but here the ended mix-and-match flag makes
                // requireLazyLoadData move on to SKU page 0.
                LogUtils.d(TAG, "mnm failure");
                ex.printStackTrace();

                setLazyLoadMixAndMatchEnded(HousewaresLandingFragment.this, true);
                runSetCallingNext(HousewaresLandingFragment.this, false);

                requireLazyLoadData();

                if (getRecyclerAdapter(HousewaresLandingFragment.this) != null && getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(HousewaresLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() - 1);
                }

                boolean skipError = accessMissingAllData(HousewaresLandingFragment.this, getHousewaresMixAndMatchPromotionCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(HousewaresMixAndMatchPromotion mixAndMatchPromotion) {
                // Mix-and-match uses a cap of 12: with 20 promotions paging ends once index 11 has
                // loaded, with 3 promotions after index 2.
                if (getLazyLoadMixAndMatchCurrentIndex(HousewaresLandingFragment.this) >= Math.min(mixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(HousewaresLandingFragment.this, true);
                }
                runSetCallingNext(HousewaresLandingFragment.this, false);

                invokeAppendMnmPromo(HousewaresLandingFragment.this, mixAndMatchPromotion);
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO data) {

                // Recently viewed shows only with a context, the view present and a non-empty code
                // list; the title is empty and the more button opens the viewed list through
                // MyListTabFragmentKt.
                if (getContext() != null
                        && getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed != null
                        && data != null
                        && data.getData() != null
                        && data.getData().getProductCodes() != null
                        && !data.getData().getProductCodes().isEmpty()) {
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", data.getData().getProductCodes());
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(getLandingCommonAdapterListener(HousewaresLandingFragment.this));
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyListTabFragmentKt shareListFragment = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, shareListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                        }
                    });

                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto data) {
                // Returns unless a context, section A's container and the recommendations all
                // exist.
                if (getContext() == null ||
                        getLandingHeader(HousewaresLandingFragment.this) == null || getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionA == null
                        || data == null || data.getData() == null || data.getData().getRecommendations() == null) {
                    return;
                }

                // Each non-null recommendation becomes a PinkBoxView, and limit(30) comes after
                // the null filter, so nulls do not use up slots. The list is appended to rather
                // than replaced, then section A (indexes 0 to 2) is filled at once while B and C
                // wait for scrolling.
                getPinkBoxViewList(HousewaresLandingFragment.this).addAll(data.getData().getRecommendations().stream().filter(Objects::nonNull)
                        .map(recommendationsDto -> new PinkBoxView(getContext(),
                                recommendationsDto.getName(),
                                recommendationsDto.getProducts(),
                                getLandingCommonAdapterListener(HousewaresLandingFragment.this),
                                getNewGaScreenName(),
                                recommendationsDto.getCategory()))
                        .limit(30)
                        .collect(Collectors.toList()));

                forwardViewPinkBox(HousewaresLandingFragment.this, 1);
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> facetCategories, List<ResultSort> sorts, List<OCCFacet> filters, String sortUsed) {
                // Ads are merged into the products before the top strip shows them; a failure only
                // shows a toast.
                setProgressBar(false);

                forwardUpdateTopTen(HousewaresLandingFragment.this, accessInsertAdProduct(HousewaresLandingFragment.this, products, advertisingProducts));
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {

            @Override
            public void onSuccess(List<ProductReviewCollection> data, List<ResultSimpleFilter> sorts) {
                setProgressBar(false);

                forwardUpdateReviews(HousewaresLandingFragment.this, data);
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                setProgressBar(false);

                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (ex instanceof HybrisMaintenanceException) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }

        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp resp) {
                // Only the module named "ymal-1" is used; modules that are null, unnamed or named
                // otherwise are skipped.
                if (resp != null) {
                    for (PiPDPRecommend module : resp) {
                        if (module == null || TextUtils.isEmpty(module.name)) {
                            continue;
                        }

                        switch (module.name) {
                            case "ymal-1":
                                setPiPDPRecommend(HousewaresLandingFragment.this, module);
                                callAppendPiSku(HousewaresLandingFragment.this, getPiPDPRecommend(HousewaresLandingFragment.this));
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // PI failures count toward the maintenance page like the other registered callers.
                boolean skipError = accessMissingAllData(HousewaresLandingFragment.this, getPiGetLandingProductCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        mGetLandingStoreContentParser.setBundleTags("get-housewares-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onSuccess(List<StoreContent> data) {
                // Success and failure both hide the progress bar; failures count toward the
                // maintenance page.
                forwardUpdateStoreContent(HousewaresLandingFragment.this, data);

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);

                boolean skipError = accessMissingAllData(HousewaresLandingFragment.this, getLandingStoreContentCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject data) {
                // A null countdown leaves the countdown view as it is.
                if (data != null) {
                    forwardUpdateCountdownTimer(HousewaresLandingFragment.this, data);
                }

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onSuccess(LiveData data) {
                // Live data goes to setupLiveData, which decides whether the ticker shows.
                forwardSetupLiveData(HousewaresLandingFragment.this, data);

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> facetCategories, List<ResultSort> sorts, List<OCCFacet> filters, String sortUsed) {
                setProgressBar(false);

                // Promoted top-ten products get ads merged before display; a failure only hides
                // the progress bar.
                forwardUpdateThankfulTopTenView(HousewaresLandingFragment.this, accessInsertAdProduct(HousewaresLandingFragment.this, products, advertisingProducts));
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
            public void onSuccess(CommunityBaseData data) {
                setProgressBar(false);

                // Editor picks are converted to product review collections and shown in the same
                // review view as other reviews.
                if (data != null) {
                    forwardUpdateReviews(HousewaresLandingFragment.this, CommunityProductUtils.getProductReviewCollection(data));
                }
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });
    }



    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;
        // The famous brand adapter is created here; a click navigates, then sends the GTM event
        // and the promotion click event for the item at that position.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int pos) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                ImageComponent data = mHeaderFamousBrandAdapter.getItem(pos);
                if (data != null) {
                    //GaPing for popularBrand
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                    String.valueOf(pos))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null)
            return;
        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String query, String formattedFilters) {

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;
                // The formatted filters fill HOT_CATEGORY_QUERY_FORMAT, so "AA12" becomes
                // "::category:AA12".
                String filter = String.format(HOT_CATEGORY_QUERY_FORMAT, formattedFilters);

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(query, filter, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                );
            }
        });
    }


    private void setupLiveData(LiveData liveData) {
        if (getActivity() == null) {
            return;
        }

        // Without live data the ticker hides and its impression flag is set so the scroll listener
        // stops waiting for it.
        if (liveData == null || liveData.getData() == null) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }
        LiveData.Data data = liveData.getData();
        int visitor = 0;
        // A non-numeric visitor count leaves 0, and the menu bar's visitor layout is still updated
        // with it.
        try {
            visitor = Integer.parseInt(data.getCurrentVisitor());
        } catch (Exception ignore) {
        }
        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
        if (contentContainer != null && contentContainer.getContentMenuBar() != null) {
            ContentMenuBar ccb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (ccb instanceof ContentMenuBar2018) {
                ((ContentMenuBar2018) ccb).getVisitorLayout().setPeople(visitor);
            }
        }

        ArrayList<LiveData.Data.DataString> gaList = data.getgaDataString();
        ArrayList<LiveData.Data.DataString> dataArrayList = data.getDataString();
        // The ticker needs at least five strings across the GA and data lists, either of which may
        // be null: 2 + 2 = 4 hides it, 3 + 2 = 5 shows it.
        int sizeForStop = 0;
        if (gaList != null && dataArrayList != null) {
            sizeForStop = gaList.size() + dataArrayList.size();
        } else if (gaList != null) {
            sizeForStop = gaList.size();
        } else if (dataArrayList != null) {
            sizeForStop = dataArrayList.size();
        }
        if (sizeForStop >= 5) {


            String bGColor = data.getBgColor();
            String dataColor = data.getDataFontColor();
            String dataBGColor = data.getDataBgColor();

            CommonLiveDataAdapter adapter = new CommonLiveDataAdapter(getActivity());
            adapter.setData(liveData, dataColor, dataBGColor);
            liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, adapter, bGColor);
            mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
            mLandingHeader.mRVLiveData.setAdapter(adapter);
            adapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index, ArrayList<LiveData.Data.DataString> dataStrings) {
                    Activity activity = getActivity();

                    if (activity == null)
                        return;

                    if (dataStrings == null)
                        return;
                    // The adapter index can run past the list, so it wraps: index 7 with 5 strings
                    // reads entry 2.
                    index = index % dataStrings.size();
                    String link = dataStrings.get(index).getClickThroughUrl();
                    String desc = dataStrings.get(index).getText();
                    dataStrings.get(index).getPositionInArr();
                    if (!StringUtils.isNullOrEmpty(link)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                        // GaPing for liveData
                        GTMUtils.gaEventBuilder("live_data")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(desc, "NA"),
                                        StringUtils.getFirstNonEmptyString("mabs_false"),
                                        StringUtils.getFirstNonEmptyString(link, "NA")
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
    }


    private void setupMallSlider(Context context, int width) {
        if (context == null || mLandingHeader == null)
            return;

        // The negative spacing set below pulls neighbouring slides together by this distance so
        // part of the next slide shows beside the current one.
        int separatedDistance = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left)
                + (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview)
                + (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);

        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, separatedDistance);
        mHeaderMallSliderAdapter = adapter;
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, adapter, 8000);
        mHeaderMallSliderAdapter.setWidth(width);
        // Slide height is the width divided by 2.16, so 1080 px wide gives 500 px tall.
        mHeaderMallSliderAdapter.setHeight((int) (width / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int pos = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> list = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, list);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, pos);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 200 is the ad ID that clickPromoHeaderBanner maps back to this
                // slider.
                getActivity().startActivityForResult(intent, 200);

                //GTM
                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(pos));
            }
        });

        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);

        mLandingHeader.mHeaderMallSlider.setSpacing(-separatedDistance);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);


        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // Tells the auto-scroll helper the selection moved, then pings an impression only
                // when topmost and the slider is on screen.
                if (mHeaderMallSliderAutoGalleryHelper != null)
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                //GTM
                if (isOnTopmost() && checkViewOnWindow(HousewaresLandingFragment.this, mLandingHeader.mHeaderMallSlider) && data != null) {
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // a tap on a neighbouring slide only scrolls unless enlarge-on-click is set
                if (!mEnlargeOnClick && position != mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) {
                        mLandingHeader.mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }
                Activity activity = getActivity();
                if (activity == null)
                    return;

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                if (data == null)
                    return;

                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderAClick(data, position);
                // Clears the flag set by clickPromoHeaderBanner once that click has gone through.
                mEnlargeOnClick = false;
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();

        // Restores the position that onWillHide remembered under "AGPH_HOUSEWARE".
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_HOUSEWARE"));

    }


    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null)
            return;

        int separatedDistance = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left)
                + (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, separatedDistance);
        mMallSliderBAdapter = adapter;
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, adapter, 8000);
        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int pos = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> list = mMallSliderBAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, list);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, pos);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 201 is the ad ID that clickPromoHeaderBanner maps back to this
                // slider.
                getActivity().startActivityForResult(intent, 201);

                //GTM
                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(pos));
            }
        });

        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);

        mLandingHeader.mMallSliderB.setSpacing(-separatedDistance);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);


        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        // Unlike the header slider, this gallery's own height is also fixed to width / 2.16.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (width / 2.16f);

        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The page indicator counts from 1, so position 0 is page 1.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if (mMallSliderBAutoGalleryHelper != null)
                    mMallSliderBAutoGalleryHelper.onSelectedChange(position);

                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                //GTM
                if (isOnTopmost() && checkViewOnWindow(HousewaresLandingFragment.this, mLandingHeader.mMallSliderB) && data != null) {
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null)
                    return;

                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if (data == null)
                    return;

                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderBClick(data, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.start();

        // Restores the position that onWillHide remembered under "AGPH_B_HOUSEWARE".
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_HOUSEWARE"));

    }

	private void setupMechanicBannerView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		MechanicBannerView mechanicBannerView = mLandingHeader.mbvMechanicBannerView;
		if (mechanicBannerView != null) {
			// A banner click navigates, then sends a GTM event, a promotion click and a Kafka
			// promotion event, each with "mabs_false" or a placeholder for missing values.
			mechanicBannerView.setZoneName(getNewGaScreenName());

			mechanicBannerView.setListener(new MechanicBannerView.Listener() {
				@Override
				public void onClick(String altTitle, String clickThroughUrl, String mabsRefId, View view) {
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}

					// 點擊跳 Link
					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
									.setAllowExternalBrowser(true)
									.execute();

					// GA: Mechanics Banner
					GTMUtils.gaEventBuilder("mechanics_banner")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(
									StringUtils.getFirstNonEmptyString(altTitle, "NA"),
									StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
							)
							.ping(getActivity());
					GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(
									StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.getFirstNonEmptyString(mabsRefId, altTitle, "mabs_false")
							)
							.ping(getActivity());

					KafkaUtils.pingSingleItemPromotion(
							getContext(),
							false,
							"mechanics_banner",
							getNewGaScreenName(),
							KafkaUtils.getItemForPromotion(altTitle, null, mabsRefId, clickThroughUrl)
					);
				}
			});
		}
	}

	private void setupMechanicReviewView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		// The adapter is created here; a click navigates to the component's link and sends GTM and
		// promotion click events with the item position.
		mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
		mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
		mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
			@Override
			public void onBrandClick(int position, ImageComponent imageComponent) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null || imageComponent == null) {
					return;
				}

				// 點擊跳 Link
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageComponent.clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();

				// GA: Mechanics Review slider item clicked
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
						)
						.ping(getActivity());
			}
		});
	}

	private void setupMessageBannerSliderView(Context context, final int coverWidth) {
		if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
			return;
		}

		PersonalBannerAd messageBannerSlider = mLandingHeader.pbaView;
		// The slider gets the cover width, an 8000 interval and this zone's GA name.
		messageBannerSlider.setupSlider(coverWidth, 8000, getNewGaScreenName());

		PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
			@Override
			public void onSliderEnlargeImageClick(final int index, final int position, final ArrayList<String> items) {
				Bundle b = new Bundle();
				b.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, items);
				b.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
				Intent i = new Intent(getActivity(), PromoEnlargeActivity.class);
				i.putExtra(PromoEnlargeActivity.BUNDLE_KEY, b);
				getActivity().startActivityForResult(i, 202);
			}

			@Override
			public void onSliderItemClick(MessageBanner messageBanner, int position) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
						.setAllowExternalBrowser(true)
						.execute();

				String mabsRefId = messageBanner.getMabsRefId();
				GTMUtils.gaEventBuilder("message_banner")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(
								StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
								StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
								StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
						)
						.ping(getActivity());
				GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
						.setCreativeScreenName(getNewGaScreenName())
						.addPromotion(
								StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
								StringUtils.getFirstNonEmptyString(mabsRefId, messageBanner.getImage().getAltText(), "mabs_false")
						)
						.ping(getActivity());
			}

			@Override
			public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data data, int position) {
				// An impression is pinged only when topmost, on screen, with a link, and only once
				// per item through mPingedSliderData.
				if (!isOnTopmost()) {
					return;
				}

				if (!checkViewOnWindow(HousewaresLandingFragment.this, view)) {
					return;
				}

				// 這邊加一個條件不ping 已經ping 過的 slider item data
				if (data != null
						&& !StringUtils.isNullOrEmpty(data.clickThroughUrl)
						&& !getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
					getPingedSliderData(HousewaresLandingFragment.this).add(data);

					pingMessageBannerEnhancedEcomTag(messageBanner);
				}
			}
		};

		// The slider listener and the shared product listener both go to the banner view.
		mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);
	}

	private void setupRecommendBrandView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		// The adapter is created here; a click navigates and, when the item at that position
		// exists, sends GTM and promotion click events.
		mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
		mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
		mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
			@Override
			public void onBrandClick(String url, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				// 點擊跳 Link
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
						.setAllowExternalBrowser(true)
						.execute();

				ImageComponent item = getHeaderRecommendBrandAdapter(HousewaresLandingFragment.this).getItem(position);
				if (item != null) {
					// GA: Recommend Brand slider item clicked
					GTMUtils.gaEventBuilder("recommended_brand")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(
									StringUtils.getFirstNonEmptyString(item.altText, "NA"),
									StringUtils.getFirstNonEmptyString(url, "NA"),
									StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId
							)
							.ping(getActivity());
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

	private void setupReviewView() {
		if (mLandingHeader == null) {
			return;
		}

		mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				// The street review wall setting picks CommunityReviewFragment or
				// ComprehensiveReviewFragment for the "see all" link.
				HKTVInternetFragment f = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ?
						new CommunityReviewFragment() : new ComprehensiveReviewFragment();
				FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

				// GA: Comment See All
				GTMUtils.gaEventBuilder("comment_see_all")
						.setCategoryId(getNewGaScreenName())
						.setLabelId("NA")
						.ping(getActivity());
			}

			@Override
			public void onProductClick(OCCProduct product, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				openProduct(HousewaresLandingFragment.this, product);

				// GA: Comment Product Product Detail Page
				GTMUtils.gaEventBuilder("comment_pdp")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(
								StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
								StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
						)
						.ping(getActivity());
			}

			@Override
			public void onReviewClick(OCCProduct product, ProductReview review, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				// The same setting decides which review fragment opens, starting at the tapped
				// review's pk.
				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					// goto Community Review
					CommunityReviewFragment f = new CommunityReviewFragment();
					f.setInitialReviewPK(review.pk);
					FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				} else {
					// goto Comprehensive Review
					ComprehensiveReviewFragment f = new ComprehensiveReviewFragment();
					f.setInitialReviewPK(review.pk);
					FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				}

				// GA: Comment detail page
				GTMUtils.gaEventBuilder("comment_text")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(
								StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
								StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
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
		if (mLandingHeader == null) {
			return;
		}

		mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
			// A slot click navigates to its click-through URL once the click detector accepts it
			// and an activity is attached.
			@Override
			public void onItemClick(String title, int position, StoreContent.PromotionSlot slot, View view) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null || slot == null)
					return;

				// 點擊跳 Link
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		// This fragment also receives the view's GA ping requests.
		mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
	}

	private void setupStoreOfTheDayView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null
				|| mLandingHeader.sdvStoreOfTheDayView == null) {
			return;
		}

		mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
			@Override
			public void onBannerClick(String title, String clickThroughUrl, String mabsRefId) {
				// A banner click with an empty URL is ignored before the click detector is
				// consulted.
				if (TextUtils.isEmpty(clickThroughUrl)) {
					return;
				}

				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				Activity activity = getActivity();
				if (activity != null) {
					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
									.setAllowExternalBrowser(true)
									.execute();
				}
			}

			@Override
			public void onItemClick(String productCode, int productPosition, String clickThroughUrl, View view) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
	}

    private void setupTopPiView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int listPosition) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // A YMAL product click opens the product page by code and primary category, then
                // sends the GTM product click under "<screen>_youmayalsolike".
                if (product != null && !TextUtils.isEmpty(product.code)) {
                    DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), product.code, product.getPrimaryCatCode());

                    String listName = getGAScreenName() + "_youmayalsolike";
                    Map<String, Object> actionField = DataLayer.mapOf("list", listName);
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, actionField, GTMUtils.ecommRecommendProduct(listName, listPosition, product));

                    // Kafka takes an OCCProduct, so the PI product's price object is filled with
                    // its code, name, brand and primary category.
                    OCCProduct product1 = product.getOccProductPrice();
                    product1.setId(product.getCode());
                    product1.setName(product.getName());
                    product1.setBrandName(product.getBrandName());
                    product1.setPrimaryCatCode(product.getPrimaryCatCode());
                    KafkaUtils.pingSelectItem(getActivity(), product1, listPosition, "", 1, "youmayalsolike",getGAScreenName());
                }
            }

            @Override
            public void urlClicked(PiProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (product == null || TextUtils.isEmpty(product.getPromoLink())) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink())).setAllowExternalBrowser(true).execute();
            }
        });
    }

    private void setupTopTenView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        // The top strip collapses to three items and tags add-to-cart under "housewares_top100".
        mLandingHeader.mTopTenView.setCollapse(3);
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail detail) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(detail.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                SearchResultFragment fragment = new SearchResultFragment();
                // "More" searches with the query stored when the top products were fetched.
                fragment.searchQuery(getTopProductsSearchQuery(HousewaresLandingFragment.this), OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        // Only a maintenance exception fills the page's error content; other exceptions show it
        // without that content.
        if (e != null && e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                // Retry reruns initialData, which resets paging and the pending list before
                // fetching again.
                runInitialData(HousewaresLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // The page is pinged and shown only while this fragment is topmost.
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    private void startHeroShowTimer(boolean isCheckIndicator) {
        if (mHeroShowViewModel != null) {
            // The flag is set before polling starts, so observers gated on it see polling as
            // running.
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isCheckIndicator);
        }
    }

    private void stopHeroShowTimer() {
        // Stops both the hero timer and the view count timer and clears the polling flag.
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors for the private state of a fragment
    static FlashSaleRepository accessFlashSaleRepository(HousewaresLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void accessSetBlogContentShow(HousewaresLandingFragment fragment, boolean blogContentShow) {
        fragment.mBlogContentShow = blogContentShow;
    }

    private void terminalLazyLoad() {
        // mCalling stays true so every later requireLazyLoadData call returns at once, while the
        // adapter is told nothing is loading; initialData is what clears it again.
        this.mCalling = true;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static FlashSaleRevampViewModel accessFlashSaleRevampViewModel(HousewaresLandingFragment fragment) {
        return fragment.mFlashSaleRevampViewModel;
    }

    static void accessSetEnlargeOnClick(HousewaresLandingFragment fragment, boolean enlargeOnClick) {
        fragment.mEnlargeOnClick = enlargeOnClick;
    }

    private void updateCountdownTimer(CountdownTimerObject data) {
        if (data != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String url) {
                    Activity activity = getActivity();
                    if (activity == null) return;

                    if (StringUtils.isNullOrEmpty(url)) return;

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            // setData returning false hides the countdown and marks its impression as done, the
            // same as receiving no data.
            if (mLandingHeader.cdvCountDownView.setData(data)) {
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

    private void updateHeader( HousewaresLanding landing ){
        // Each section is shown when its data is present and hidden otherwise; hidden sections
        // have their impression flags set so the one-shot scroll listener can finish. It relies on
        // the adapters the setup methods built in onCreateView.
        if ( mLandingHeader == null ) return;
        List<MessageBanner> mMessageBanner= landing.messageBanner;
        if(mMessageBanner!=null && mMessageBanner.size()>0) {
            mLandingHeader.pbaView.update(
                    0,
                    landing.messageBanner,
                    ZoneUtils.LandingIndicatorTheme.Housewares
            );
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);}
        else { mLandingHeader.pbaView.setVisibility(View.GONE);}
        List<PersonalizedCardSlider> personalizedCardSliders = landing.personalizedCardSliders;
        if (personalizedCardSliders != null && !personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(landing.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> data, int pos) {
                    // A click outside the list bounds or on a null card is ignored.
                    if (data == null || data.isEmpty() || pos < 0 || pos >= data.size()) {
                        return;
                    } else {
                        PersonalizedCardSlider personalizedCardSlider = data.get(pos);
                        if (personalizedCardSlider == null) {
                            return;
                        }

                        {
                            DeeplinkParser parser = DeeplinkParser.Parse(personalizedCardSlider.getClickThroughUrl());
                            DeeplinkExecutor.Create(getActivity(), parser)
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            String category = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                            // Position label joins the card's position and pin state, so position
                            // 2 with pin true gives "2| isPin_true".
                            String position = personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin();
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, category)
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"),
                                            StringUtils.getFirstNonEmptyString(personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getGaLabel(), "mabs_false"),
                                            StringUtils.getFirstNonEmptyString(position)
                                    )
                                    .ping(getContext());
                            KafkaUtils.pingSelectPromotion(
                                    getContext(),
                                    "personalized_card_slider",
                                    getNewGaScreenName(),
                                    KafkaUtils.getItemsForSingleItemPromotion(personalizedCardSlider.getGaLabel(), pos, personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getClickThroughUrl())
                            );
                        }
                    }
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);}
        else { mLandingHeader.pcsView.setVisibility(View.GONE);}
        AdvancePromotion advancePromotion= landing.mAdvancePromotion;
        if(advancePromotion!=null) {
            mLandingHeader.mAdvancePromotionBox.update(
                    0,
                    advancePromotion,
                    getNewGaScreenName(),
                    ZoneUtils.LandingIndicatorTheme.Housewares
            );
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);}
        else { mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);}
        List< LandingImageComponent> mallSliderData = landing.imageSliders;
        if(mallSliderData!=null && mallSliderData.size()>0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The header slider shows without its page indicator.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);

            mHeaderMallSliderAdapter.setDataForMallSlider(landing.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        List< TopCategoriesPage> topCategoriesPages = landing.topCategoriesPages;
        if(topCategoriesPages!=null && topCategoriesPages.size()>0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(
                    landing.topCategoriesPages,
                    ZoneUtils.TopCategoriesTheme.HOUSEWARES,
                    getSafeString(R.string.zone_header_name_housewares2018)
            );
        }else {
            // Without top categories both category views hide.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }
        int mNumberPerPage= 3;
        String mTopKeyword= landing.topProductsQuery;
        // Only a new non-empty query is fetched, so a repeated landing response does not refetch
        // the same three products.
        if(!StringUtils.isNullOrEmpty(mTopKeyword) && !mTopProductsSearchQuery.equals(mTopKeyword)) {
            mTopProductsSearchQuery= mTopKeyword;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, mNumberPerPage);}
        List<ImageComponent> famousBrands= landing.famousBrands;
        if(famousBrands!=null && famousBrands.size()>0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(landing.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        }else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        LandingCampaignBanner mO2OBanner= landing.mO2OBanner;
        ImageComponent mO2OImage;
        // The image is read inside the condition, so the banner shows only with an image that has
        // a non-empty URL.
        if(mO2OBanner!=null && (mO2OImage=mO2OBanner.image)!=null && !StringUtils.isNullOrEmpty(mO2OImage.url)) {
            final HKTVImageLoader.DraweeViewImageListener draweeViewImageListener= new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParam= (LinearLayout.LayoutParams) getLandingHeader(HousewaresLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    // Once the image has loaded, the height switches to WRAP_CONTENT so the view
                    // takes the image's size; a failed load hides the view.
                    mParam.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    getLandingHeader(HousewaresLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            };
            this.mO2OBanner= landing.mO2OBanner;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(this.mO2OBanner.image.url), mLandingHeader.mHeaderO2OBanner, draweeViewImageListener);
            LandingCampaignBanner.BannerButton mButton;
            // Without an upper button link the click-through becomes "", so an O2O click only
            // sends tracking events.
            if((mButton= landing.mO2OBanner.upperButton)!=null && !StringUtils.isNullOrEmpty(mButton.clickThroughUrl)) mO2OBannerClickThrough= landing.mO2OBanner.upperButton.clickThroughUrl;
            else mO2OBannerClickThrough= "";
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        }else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }
        List<ImageComponent> mRecommendBrands= landing.recommendBrands;
        if(mRecommendBrands!=null && mRecommendBrands.size()>0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(landing.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        }else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }
        ImageComponent mBestDeals= landing.bestDeals;
        // Best deals needs an image URL; the banner object is kept for its click and impression
        // handlers.
        if(mBestDeals!=null && !TextUtils.isEmpty(mBestDeals.url)) {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            final HKTVImageLoader.DraweeViewImageListener draweeViewImageListener= new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParam= (LinearLayout.LayoutParams) getLandingHeader(HousewaresLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    mParam.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    getLandingHeader(HousewaresLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.bestDeals.url), mLandingHeader.mHeaderPromotionEntryImage, draweeViewImageListener) ;
            mBestDealsBannerObj = landing.bestDeals;
        }else{
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }
        List<ImageComponent> mallSliderBData = landing.imageBSliders;
        if(mallSliderBData!=null && !mallSliderBData.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(landing.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();

            mLandingHeader.mMallSliderBPageIndicator.setPages(landing.imageBSliders.size());
            // With one slide the indicator ends up INVISIBLE, since the later size check overrides
            // GONE; with 3 slides it shows, starting at page 1, with white borders and the two
            // fill colours.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(landing.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (landing.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            }else {
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#FEB841"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#40251F"));}}
        else { mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);}
        List<FeaturePromotion> allPromotions= landing.allPromotions;
        if(allPromotions!=null && allPromotions.size()>0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(landing.allPromotions);
        }else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }
        List<ImageComponent> mMerchanicsReviews= landing.merchanicsReviews;
        if(mMerchanicsReviews!=null && mMerchanicsReviews.size()>0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // The mechanics block is shown together with the review list, with the background
            // colour from the response.
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(landing.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(landing.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        }else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }
        // Store of the day and blog content are shown whenever present; when absent they hide and
        // their impression flags are set.
        if(landing.storesOfTheDay!=null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(landing.storesOfTheDay);
        }else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }
        if(landing.blogContent!=null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(landing.blogContent, BlogContentView.BlogContentTheme.Housewares);
        }else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }
        // The divider needs an image URL; it loads like the other banners and is kept for its
        // click and impression handlers.
        if(landing.mMechanicDivider!=null && !TextUtils.isEmpty(landing.mMechanicDivider.url))
        {
            mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            final HKTVImageLoader.DraweeViewImageListener draweeViewImageListener= new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParam= (LinearLayout.LayoutParams) getLandingHeader(HousewaresLandingFragment.this).mMechanicDivider.getLayoutParams();
                    mParam.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    getLandingHeader(HousewaresLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.mMechanicDivider.url), mLandingHeader.mMechanicDivider, draweeViewImageListener) ;
            mMechanicDividerObj = landing.mMechanicDivider;
        }else{
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // The listener is set whether or not a divider exists and reads mMechanicDividerObj at
        // click time, doing nothing without a link.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity= getActivity();
                if(activity==null) return;
                if(getMechanicDividerObj(HousewaresLandingFragment.this)!=null && !TextUtils.isEmpty(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl))
                {
                    DeeplinkParser parser= DeeplinkParser.Parse(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                    String mabsId= getMechanicDividerObj(HousewaresLandingFragment.this).mMabsRefId;
                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(mabsId)? "mabs_false": "mabs_"+mabsId)
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "housewares_mechanics_divider")
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(getMechanicDividerObj(HousewaresLandingFragment.this).mMabsRefId, getMechanicDividerObj(HousewaresLandingFragment.this).altText, "mabs_false")
                            )
                            .ping(getActivity());
                }
            }
        });

        if ( landing.mLandingMechanicBanner != null ) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData( landing.mLandingMechanicBanner );
            // The mechanics block is shown only when the banner has an image URL.
            if ( landing.mLandingMechanicBanner.image != null && ! StringUtils.isNullOrEmpty( landing.mLandingMechanicBanner.image.url ) ) {
                mLandingHeader.mLinearMechanic.setVisibility( View.VISIBLE );
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility( View.GONE );
            mIsMechanicBannerShow = true;
        }

        if ( landing.promotedTop10 != null ) {
            // The promoted top ten is set up only when present; it still hides when there is no
            // click-through query to fetch products with.
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if(TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) return;

                    if(getActivity()==null) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(landing.promotedTop10.bgColor,landing.promotedTop10.fgColor,landing.promotedTop10.mMoreButtonBackgroundColor,landing.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(landing.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if ( ! StringUtils.isNullOrEmpty( landing.promotedTop10.url ) ){
                String image= OCCUtils.getImageLink(landing.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(image);
            }
            // The query fetches ten products through the second search caller, whose parser fills
            // the view.
            if ( ! StringUtils.isNullOrEmpty( landing.promotedTop10.clickThroughUrl )) {
                mThankfulTopTenSearchQuery= landing.promotedTop10.clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch( mThankfulTopTenSearchQuery, 0, 10 );

                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener()
                {
                    @Override
                    public void onProductClick(OCCProduct products)
                    {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        openProduct( HousewaresLandingFragment.this, products);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product){
                        openPromotion(HousewaresLandingFragment.this, product);
                    }

                    @Override
                    public void onMoreClick()
                    {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery( getThankfulTopTenSearchQuery(HousewaresLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(
                                getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false,
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_right);
                    }
                });
            } else {
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility( View.GONE );
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility( View.GONE );
        }

        if(landing.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(landing.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity activity= getActivity();
                    if(activity==null) return;
                    // The more link is read from the landing object captured here, and an empty
                    // link ends the click without navigation.
                    String mMoreClickthrough= landing.premiumStores.mMoreClickthrough;
                    if(TextUtils.isEmpty(mMoreClickthrough)) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mMoreClickthrough))
                            .setAllowExternalBrowser(true)
                            .execute();
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mMoreClickthrough, "NA"))
                            .ping(getActivity());
                }
            });
        }else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }
        StoreVouchers mStoreVouchers  = landing.mStoreVouchers;
        if(mStoreVouchers!= null) {
            // Vouchers get their data, GA wiring and a SKU click that opens the product page by
            // ID.
            mLandingHeader.mStoreVouchersView.setData(mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    openProductById(HousewaresLandingFragment.this, sku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        }else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    private void updateReviews(List<ProductReviewCollection> productReviewCollections){
        if(mLandingHeader == null) return;
        // Shuffles the review collections in place with a time-based seed, so the order differs on
        // each load.
        long seed = System.nanoTime();
        Collections.shuffle(productReviewCollections, new Random(seed));

        if(productReviewCollections.size()>0){
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(productReviewCollections);
        }else{
            mLandingHeader.mReviewView.setVisibility(View.GONE);
        }

    }

    private void updateStoreContent(List<StoreContent> storeContents){
        if(mLandingHeader == null) return;
        // Empty content hides the view; the list itself must not be null.
        if(storeContents.size()>0){
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        }else{
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> products){
        // Null or empty products hide the view and mark its impression as done.
        if(products!=null && products.size()>0){
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery,products );
        }else{
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct> products){
        if(mLandingHeader == null) return;

        // Empty products hide the top strip; the list itself must not be null.
        if(products.size()>0){
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        }else{
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    private void viewPinkBox(int pinkBoxSection){

        ViewGroup pinkBoxSectionContainer = null;
        int pinkBoxStartIndex = -1;
        int pinkBoxEndIndex = -1;
        // Sections map to list ranges: 1 to indexes 0 to 2, 2 to 3 to 9, 3 to 10 to 29. With 12
        // views, A gets 0 to 2, B gets 3 to 9 and C gets 10 and 11; indexes beyond the list are
        // skipped. The B and C flags are set when the section is requested.
        switch (pinkBoxSection){
            case 1:
                pinkBoxSectionContainer = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
                pinkBoxStartIndex = 0;
                pinkBoxEndIndex = 3;
                break;

            case 2:
                pinkBoxSectionContainer = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
                pinkBoxStartIndex = 3;
                pinkBoxEndIndex = 10;
                mPinkBoxPersonalizedViewSectionBScrolled = true;
                break;
            case 3:
                pinkBoxSectionContainer = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
                pinkBoxStartIndex = 10;
                pinkBoxEndIndex = 30;
                mPinkBoxPersonalizedViewSectionCScrolled = true;
                break;

        }



        if(pinkBoxSectionContainer!= null){
            if (mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
                for(int i=pinkBoxStartIndex;i<pinkBoxEndIndex;i++){
                    if(i < mPinkBoxViewList.size()) {
                        // The first view of sections B and C is flagged as first in its section;
                        // index 0 of section A is not flagged here.
                        if(i == pinkBoxStartIndex &&  i!=0){
                            mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                        }
                        pinkBoxSectionContainer.addView(mPinkBoxViewList.get(i));
                        mPinkBoxViewList.get(i).fetchDataAndUpdateView();
                    }
                }

            }
        }
    }

    @OnClick
    protected void backToTop() {
        // Jumps to the first row and hides the back-to-top button.
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }

        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    protected String getCurrentZoneCode() {
        // Zone code passed to the hero, flash sale and future deals requests.
        return "housewares";
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader == null ? null : mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
    }

    @Override
    public void clickPromoHeaderBanner(int adId, int index) {
        if(mLandingHeader == null) return;
        // Receives the result of PromoEnlargeActivity: 200 and 201 replay an item click on the two
        // sliders, with 200 also allowing navigation from a non-selected item; 202 replays a
        // slider click on the advance promotion box.
        switch (adId) {
            case 200:
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (advancePromotion != null && advancePromotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        LandingImageComponent cb = advancePromotion.getImageSlider().get(index);
                        if (cb != null) {
                            MallSliderAdapter.Data item = new MallSliderAdapter.Data();
                            item.url = cb.url;
                            item.clickThroughUrl = cb.clickThroughUrl;
                            // The item name is the mabs ref ID, or the alt text when there is
                            // none.
                            item.name = TextUtils.isEmpty(cb.mMabsRefId) ? cb.altText : cb.mMabsRefId;
                            item.mMabsRefId = cb.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(item, index);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag(){
        // Sends one view event listing every mechanics review item with its index as position.
        if(mHeaderMechanicReviewAdapter != null){
            List<ImageComponent> imageComponents = mHeaderMechanicReviewAdapter.getData();
            if(imageComponents != null){
                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,"mechanics_review").setCreativeScreenName(getNewGaScreenName());

                for(int i = 0; i<imageComponents.size(); i++){
                    ImageComponent component = imageComponents.get(i);
                    builder.addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl,"NA"), StringUtils.getFirstNonEmptyString(component.mMabsRefId,component.altText, "mabs_false"), String.valueOf(i));
                }

                builder.ping(getActivity());
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The progress bar shows until the first section responds; setupApi must run before
        // restoreState or initialData, since both use the callers and parsers it builds.
        setProgressBar(true);

        if(!actionInOnWillShow) {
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
    public PageZone getPageZone(){
        return PageZone.Housewares;
    }

    @Override
    protected String getNewGaScreenName() {
        return "housewares";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout and binds views, then sets this zone as current before anything else
        // reads it.
        View rootView = inflater.inflate(R.layout.fragment_home_housewareslanding, container, false);
        ButterKnife.bind(this, rootView);
        setContentMenu();
        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());

        RecyclerView.LayoutManager lm = mMainRv.getLayoutManager();
        // A LinearLayoutManager is installed when the layout has none or a different one.
        if (null == lm || !(lm instanceof LinearLayoutManager)) {
            lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(lm);
        }

        // Drives lazy loading and the back-to-top button; it receives the screen height, and the
        // offset of 5 is passed to it.
        HKTVRecyclerViewScrollListener recyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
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
        recyclerViewScrollListener.setParallaxToggleMenu(true);
        recyclerViewScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(recyclerViewScrollListener);

        // The header layout is inflated with the list as parent but not attached; the adapter
        // places it as its header view.
        View view = inflater.inflate(R.layout.element_housewares_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(view);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        //Recreate pink box personalized view list
        mPinkBoxViewList = new ArrayList<>();
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;

        RecyclerView.OnScrollListener recyclerViewScrollGAListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Remembers the scroll state so onScrolled can skip callbacks that arrive while
                // the list is idle.
                scrollState = newState;

                // When scrolling stops, the card slider's players resume if the slider is on
                // screen in this zone and pause otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null == getLandingHeader(HousewaresLandingFragment.this) || null == getLandingHeader(HousewaresLandingFragment.this).lscsView)
                        return;

                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).lscsView)
                            && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        getLandingHeader(HousewaresLandingFragment.this).lscsView.resumePlayers();
                    } else {
                        getLandingHeader(HousewaresLandingFragment.this).lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
                    return;

                if (null == getLandingHeader(HousewaresLandingFragment.this))
                    return;

                // While the list is not scrolling a child list, the hero show resumes when half of
                // it is on screen; otherwise, with no live-show view, the player stops, is
                // minimized unless the user closed it and is marked closed.
                if (!mMainRv.isScrollingChildRecyclerView() && isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                    if (ScreenUtils.isViewOnScreen(getLandingHeader(HousewaresLandingFragment.this).heroShowView, .5f)) {
                        runResumeHeroShow(HousewaresLandingFragment.this, false);
                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                        getLandingHeader(HousewaresLandingFragment.this).heroShowView.setPlayerStop();
                        if (!getWasMiniHeroShowClosedByUser(HousewaresLandingFragment.this))
                            getLandingHeader(HousewaresLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                        getLandingHeader(HousewaresLandingFragment.this).heroShowView.setClosedView(true);
                    }
                }

                // The news banner is told whether it is on screen.
                if (getLandingHeader(HousewaresLandingFragment.this).nbNews != null) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).nbNews)) {
                        getLandingHeader(HousewaresLandingFragment.this).nbNews.setOnScreen(true);
                    } else {
                        getLandingHeader(HousewaresLandingFragment.this).nbNews.setOnScreen(false);
                    }
                }

                // Visible sliders ping the selected item's impression, each item once through
                // mPingedSliderData.
                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).pbaView)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        MallSliderAdapter.Data data = getLandingHeader(HousewaresLandingFragment.this).pbaView.getSliderAdapter().getDataItem(pos);
                        if (data != null && !getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
                            getPingedSliderData(HousewaresLandingFragment.this).add(data);
                            pingMessageBannerEnhancedEcomTag(getLandingHeader(HousewaresLandingFragment.this).pbaView.getPersonalBannerAd().get(pos));
                        }
                    }
                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mHeaderMallSlider)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        MallSliderAdapter.Data item = getHeaderMallSliderAdapter(HousewaresLandingFragment.this).getItem(pos);
                        if (item != null)
                            pingGaSliderAImpression(item, pos);
                    }

                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mMallSliderB)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        MallSliderAdapter.Data item = getMallSliderBAdapter(HousewaresLandingFragment.this).getItem(pos);
                        if (item != null)
                            pingGaSliderBImpression(item, pos);
                    }

                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox)) {
                    int pos = getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                    MallSliderAdapter adapter = getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                    if (null != adapter && pos != RecyclerView.NO_POSITION) {
                        MallSliderAdapter.Data data = adapter.getItem(pos);
                        if (data != null && !getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
                            getPingedSliderData(HousewaresLandingFragment.this).add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, pos);
                        }
                    }
                }

                //Start checking the Scrolled Pink Box status
                if (!accessPinkBoxPersonalizedViewSectionBScrolled(HousewaresLandingFragment.this) && null != getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionB) {
                    // Section B is filled on the first scroll after the header exists.
                    forwardViewPinkBox(HousewaresLandingFragment.this, 2);
                }

                // Section C fills once the KOC view or section B comes on screen.
                if (!accessPinkBoxPersonalizedViewSectionCScrolled(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView)
                            || checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionB)) {
                        if (null != getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionC) {

                            forwardViewPinkBox(HousewaresLandingFragment.this, 3);

                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(recyclerViewScrollGAListener);

        RecyclerView.OnScrollListener recyclerViewScrollListener2 = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Any drag marks the list as manually scrolled, which stops the flash sale
                // auto-scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
                    return;

                // The box's SKU products are sent once as a product impression keyed by its URL.
                if (null != getLandingHeader(HousewaresLandingFragment.this) && !isHeaderAdvancePromotionBoxShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox)) {//is header advancePromotionBox visible/shown

                        if (getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox != null
                                && getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList advancePromotionBox = getLandingHeader(HousewaresLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();

                            if (advancePromotionBox != null && advancePromotionBox.getSkuPromotion() != null) {
                                String eventKey = "advanced_promotion_box_" + advancePromotionBox.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, eventKey)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(advancePromotionBox.getMabsRefId())
                                        .addProducts(advancePromotionBox.getSkuPromotion().toArray(new OCCProduct[]{}))
                                        .ping(getActivity());
                            }
                        }

                        setIsHeaderAdvancePromotionBoxShow(HousewaresLandingFragment.this, true);
                    }
                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mStoreContentView)) {//StoreContentView

                    if (!isStoreContentShow(HousewaresLandingFragment.this)) {
                        getLandingHeader(HousewaresLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        setIsStoreContentShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mReviewView)) {//Review
                    if (!isReviewShow(HousewaresLandingFragment.this)) {
                        getLandingHeader(HousewaresLandingFragment.this).mReviewView.pingProductImpress();
                        setIsReviewShow(HousewaresLandingFragment.this,true);
                    }
                }
                if (!isMerchanicViewShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setIsMerchanicViewShow(HousewaresLandingFragment.this,true);
                    }
                }
                if (!isStoreOfTheDayShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).sdvStoreOfTheDayView)) {
                        getLandingHeader(HousewaresLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setIsStoreOfTheDayShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isBlogContentShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).bcvBlogContent)) {
                        getLandingHeader(HousewaresLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isCountdownViewShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).cdvCountDownView)) {
                        getLandingHeader(HousewaresLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        setIsCountdownViewShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isMechanicDividerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mMechanicDivider)) {
                        pingLandingMechanicDividerEcomTag();
                        setMechanicDividerShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isMechanicBannerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mbvMechanicBannerView)) {
                        getLandingHeader(HousewaresLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setIsMechanicBannerShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!getThankfulTopTenShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).thankfulTopTenView)) {
                        getLandingHeader(HousewaresLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isO2OBannerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mHeaderO2OBanner) &&
                            getO2OBanner(HousewaresLandingFragment.this) != null) {
                        pingO2OBannerEnhancedEcomTag(getO2OBanner(HousewaresLandingFragment.this));
                        setO2ObannerShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!isFlashSaleViewShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView)) {
                        // The null check comes after checkViewOnWindow, which returns false for a
                        // null view.
                        if (getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView == null) {
                            return;
                        }
                        getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.pingImpression();
                        setIsFlashSaleViewShow(HousewaresLandingFragment.this,true);
                    }
                }

                if (!getFamousBrandShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mBrandView)) {//mBrandView
                        // The first time a brand list is visible, a scroll listener is attached
                        // that pings per-item views as items appear.
                        setFamousBrandShow(HousewaresLandingFragment.this, true);

                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(HousewaresLandingFragment.this).mBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent imageComponent) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(HousewaresLandingFragment.this).mBrandView.setOnScrollListener(listener);
                    }
                }

                if (!getRecommendBrandShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mRecommendBrandView)) {

                        setRecommendBrandShow(HousewaresLandingFragment.this, true);
                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(HousewaresLandingFragment.this).mRecommendBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent imageComponent) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(HousewaresLandingFragment.this).mRecommendBrandView.setOnScrollListener(listener);
                    }
                }

                if (!isBestDealsBannerShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mHeaderPromotionEntryImage)) {

                        setBestDealsBannerShow(HousewaresLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }

                if (!getAllPromotionShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mAllPromotionView)) {//all Promotion

                        // The all-promotion list gets a scroll listener that pings each visible
                        // promotion, with placeholders for missing links or IDs.
                        setAllPromotionShow(HousewaresLandingFragment.this, true);

                        HotCategoryOnScrollListener scrollListener = new HotCategoryOnScrollListener(
                                getLandingHeader(HousewaresLandingFragment.this).mAllPromotionView.getAdapter());
                        scrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, FeaturePromotion data) {
                                if (getActivity() == null) {
                                    return;
                                }
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(data.mabsRefId, data.name, "NA"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(HousewaresLandingFragment.this).mAllPromotionView.setScrollListener(scrollListener);
                    }
                }

                if (!isHotCategoryShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mCategoriesView)) {
                        setHotCategoryShow(HousewaresLandingFragment.this, true);
                        getLandingHeader(HousewaresLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                }

                if (!getStoreVoucherShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mStoreVouchersView)) {

                        setStoreVoucherShow(HousewaresLandingFragment.this, true);
                        getLandingHeader(HousewaresLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                }

                if (!isPremiumStoresShow(HousewaresLandingFragment.this)) {
                    if (checkViewOnWindow(HousewaresLandingFragment.this, getLandingHeader(HousewaresLandingFragment.this).mPremiumStoresView)) {

                        // Premium stores ping the store impression and the first slider's
                        // impression once.
                        setPremiumStoresShow(HousewaresLandingFragment.this, true);
                        getLandingHeader(HousewaresLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        getLandingHeader(HousewaresLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }

                // Stop listening once every section's impression has been pinged
                if (isReviewShow(HousewaresLandingFragment.this)
                        && isMerchanicViewShow(HousewaresLandingFragment.this)
                        && isStoreOfTheDayShow(HousewaresLandingFragment.this)
                        && isCountdownViewShow(HousewaresLandingFragment.this)
                        && isLiveDataShow(HousewaresLandingFragment.this)
                        && isMechanicBannerShow(HousewaresLandingFragment.this)
                        && getThankfulTopTenShow(HousewaresLandingFragment.this)
                        && isO2OBannerShow(HousewaresLandingFragment.this)
                        && getFamousBrandShow(HousewaresLandingFragment.this)
                        && getRecommendBrandShow(HousewaresLandingFragment.this)
                        && isMechanicDividerShow(HousewaresLandingFragment.this)
                        && isBestDealsBannerShow(HousewaresLandingFragment.this)
                        && getAllPromotionShow(HousewaresLandingFragment.this)
                        && isHeaderAdvancePromotionBoxShow(HousewaresLandingFragment.this)
                        && isBlogContentShow(HousewaresLandingFragment.this)
                        && isHotCategoryShow(HousewaresLandingFragment.this)
                        && getStoreVoucherShow(HousewaresLandingFragment.this)
                        && isPremiumStoresShow(HousewaresLandingFragment.this)) {
                    // Removing itself ends these checks once every listed flag is true.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };

        mMainRv.addOnScrollListener(recyclerViewScrollListener2);

        // Tracks the header's impression views and the adapter's rows.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());

        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        // The adapter gets the header view and forwards GA ping requests to this fragment.
        mLandingRecyclerAdapter = new HousewaresLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);

        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onMarketingLabelClick(OCCProduct occProduct, ProductPromoDetail promoDetail) {
                if (null == promoDetail || getActivity() == null) {
                    return;
                }
                // Marketing label clicks here only send the GTM event; they do not navigate.
                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(promoDetail.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                        ).ping(getActivity());
            }

            @Override
            public void onMinAndMatchClick(String promoCode) {
                invokeExcuteSearchPromotion(HousewaresLandingFragment.this, promoCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String promoCode, String promoDetailUrl) {
                Activity activityHandle = getActivity();
                if (null == activityHandle)
                    return;

                DeeplinkExecutor.Create(activityHandle, DeeplinkParser.Parse(promoDetailUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onProductAddToCart(OCCProduct occProduct, int position) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(occProduct.getMabsid()) ? "mabs_false" : "mabs_" + occProduct.getMabsid()
                        ).ping(getActivity());

                // The event key, such as "housewares_sku_promotion_box", is shared by the GTM and
                // Kafka add-to-cart events.
                String eventKey = StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box");
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, eventKey)
                        .addProduct(occProduct, position)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), occProduct, position, "", 1, eventKey);

            }

            @Override
            public void onProductClick(OCCProduct occProduct) {
                openProduct(HousewaresLandingFragment.this, occProduct);
            }

            @Override
            public void onProductMoreClick(String primaryCat, String mabId, String baseCode) {
                runSearchQuery(HousewaresLandingFragment.this, primaryCat, baseCode);
            }

            @Override
            public void onPromotionClick(OCCProduct occProduct) {
                openPromotion(HousewaresLandingFragment.this, occProduct);
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                openUrlPromotion(HousewaresLandingFragment.this, piProduct);
            }
        };

        // Affiliate rebates from KOC cards are posted through the repository.
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback((kocPostId, postUrl) -> getKocRecommendationsRepository(this).postKOCAffiliateRebate(kocPostId, postUrl));

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        RecyclerView.Adapter adapter = mLandingRecyclerAdapter;
        // The observer requests the next promotion page when rows change, using a threshold of 5.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // The screen width is passed as each slider's width.
        int sliderHeight = ScreenUtils.getScreenWidth();
        mPingedSliderData = new ArrayList<>();

        // Setup runs after the header, the adapter and mLandingCommonAdapterListener exist, since
        // several setups hand these on.
        setupMallSlider(getActivity(), sliderHeight);
        setupMessageBannerSliderView(getActivity(), sliderHeight);
        setupAdvancePromotionBoxView(getActivity(), sliderHeight);
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();
        setupCategoryView();
        setupTopTenView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupMallSliderB(getActivity(), sliderHeight);
        setupTopPiView();
        registerHKTVMallListener();

        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());

        return rootView;
    }

    @Override
    public void onHKTVMallEvent(int eventId) {
        // Card slider events refresh, stop, resume or release the slider's players.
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
        } else if (eventId == HKTVmallEvent.VOLUME_KEYUP || eventId == HKTVmallEvent.VOLUME_KEYDOWN) {
            // Volume keys unmute the hero show only while hero polling runs.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mLandingHeader.lscsView.resumePlayers();
                }
            }
        } else if (eventId == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED) {
            // A close of the mini player counts as the user's only when the hero view was
            // minimized by scrolling.
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                if (mLiveShowViewModel == null || mLiveShowViewModel.getSelectedLiveShowData() == null || mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) {
                    return;
                }
                LiveShowViewModel.SelectedLiveShowData selectedLiveShowData = mLiveShowViewModel.getSelectedLiveShowData().getValue();
                if (selectedLiveShowData.isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_HERO_SHOW) {
            if (mLandingHeader == null) {
                return;
            }
            // Hero show resumes only when landing is topmost in this zone and half the hero view
            // is on screen.
            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                boolean isOnScreen = ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, .5f);
                if (isOnScreen) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(false);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are matched by identity and the parser reads the newest response from the shared
        // bundle; callers not listed here report through their repositories instead.
        if (caller == mGetHousewaresLandingCaller) {
            mGetHousewaresLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetHousewaresSkuPromotionCaller) {
            mGetHousewaresSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mGetHousewaresMixAndMatchPromotionCaller) {
            mGetHousewaresMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        }
        else if (caller == mSearchProductThankfulTop10Caller){
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        }
        else if (caller == mEditorPickCaller){
            mEditorPickParser.parseLast(mBundle);
        }
        else if (caller == mGetRecentlyViewedProductCodesCaller){
            mGetRecentlyViewedProductCodesParser.parseLast(mBundle);
        }
        else if (caller == mPinkBoxPersonalizationProductsCaller) {
            mPinkBoxPersonalizationProductsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        // The failing caller leaves the pending list before the checks below.
        missingAllData(caller);

        setProgressBar(false);

        if (caller == mGetHousewaresMixAndMatchPromotionCaller) {
            // A failed page ends that list's paging and moves requireLazyLoadData on to the next
            // list or to terminalLazyLoad.
            mLazyLoadMixAndMatchEnded = true;

            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetHousewaresSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;

            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }

        // The maintenance page appears only once every registered caller has failed.
        if (mPendingCallers.isEmpty()) {

            showHybrisErrorMessage(e);
        }
    }

    // ************************************************************
    // ********************* PUBLIC METHODS ***********************
    // ************************************************************

    @Override
    public void onTopmost() {
        // Menu bar and current zone are reset each time this fragment comes back on top, and a
        // pending deeplink opens.
        super.onTopmost();
        setContentMenu();
        isShowVideoCardSlider = false;

        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    @Override
    public void onResume() {
        // Both sliders resume auto-scrolling.
        super.onResume();

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The saved state itself becomes the shared bundle, so restoreState can parse responses
        // stored before; this is set before the superclass call.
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
        // storeState adds the paging state to the bundle handed to the superclass.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onPause() {
        // Sliders, the advance promotion box and the card slider video stop, and hero polling
        // ends.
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
    public void onDestroyView() {
        // Scroll listeners, the event listener, observers and the card slider handler are removed
        // with the view.
        super.onDestroyView();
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
    // Keys of the stored state bundle
    private static final String A = "A";
    private static final String B = "B";
    private static final String C = "C";
    private static final String D = "D";
    private static final String E = "E";

    @Override
    public void onWillHide() {
        // Sliders, players and animations stop while the page is hidden.
        super.onWillHide();
        isShowVideoCardSlider = false;
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.stop();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.stop();
        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onPauseAction();
            }
            if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null) {
                // Remembers the slide after the selected one, wrapping to 0 after the last: with 5
                // slides, selected 4 gives 0 and selected 1 gives 2.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_HOUSEWARE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_HOUSEWARE", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader != null && mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_HOUSEWARE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_HOUSEWARE", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }
            // Animated banner images stop here and start again in onWillShow.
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
            if ((isHeroShowViewNotNull())) {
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
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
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
        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());
        // Broadcasts the add-order and sticky-button events only when a receiver is registered,
        // and records that so onCreateDelayed does not repeat them.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Housewares show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null) {
            // A remembered position is restored only when it is within the slider's count.
            if (AutoGalleryPositionHelper.findPosition("AGPH_HOUSEWARE") < mLandingHeader.mHeaderMallSlider.getCount()) {
                mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_HOUSEWARE"));
            }
        }
        if (mLandingHeader != null && mLandingHeader.mMallSliderB != null) {
            if (AutoGalleryPositionHelper.findPosition("AGPH_B_HOUSEWARE") < mLandingHeader.mMallSliderB.getCount()) {
                mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_HOUSEWARE"));
            }
        }

        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.start();
        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }
            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }
            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }
            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
            if (mLandingHeader.lscsView != null) {
                // Full-screen live show pauses the card slider; otherwise its players resume and
                // the EPG list is fetched again for this zone.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("housewares");
                    }
                    mLandingHeader.lscsView.setZoneName("housewares", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

            // Hero polling restarts when the hero view is on screen and the live-show player, if
            // any, is not full screen.
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null
                    && (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(mLandingHeader.heroShowView)
                            || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                startHeroShowTimer(false);

                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            // Menu bar header colour is switched when the page shows.
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    public void pingLandingBestDealsEcomTag() {
        // Sends one best-deals view event through GTM and Kafka; nothing is sent when no banner is
        // stored.
        if (mBestDealsBannerObj != null) {
            String mabsRefId = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsRefId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
            //enhance ecommerce for kafka
            KafkaUtils.pingPromotion(
                    getContext(),
                    true,
                    "best_deals",
                    getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabsRefId, ""));
        }
    }

    public void pingLandingMechanicDividerEcomTag() {
        // Sends the divider view event with its link and mabs ref ID, or alt text when missing.
        if (mMechanicDividerObj != null) {
            String mabsRefId = mMechanicDividerObj.mMabsRefId;
            String altText = mMechanicDividerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "housewares_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsRefId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        // Alt text is "" when the banner has no image.
        if (messageBanner != null) {
            String mabsId = messageBanner.getMabsRefId();
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(
                    GTMUtils.PromoAction.VIEW,
                    "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    messageBanner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2oBanner) {
        if (o2oBanner != null) {
            // The mabs ref ID and alt text are used only when the banner has an image.
            String mabsId = o2oBanner.image != null ? o2oBanner.mabsRefId : "";
            String altText = o2oBanner.image != null ? o2oBanner.image.altText : "";
            GTMUtils.ecommPromoEventBuilder(
                    GTMUtils.PromoAction.VIEW,
                    "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    o2oBanner.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Loads the next page of promotions:
     *
     * 1. mix and match promotion
     * 2. sku promotion
     */
    @Override
    protected void requireLazyLoadData() {
        // Returns at once while a page is loading or after terminalLazyLoad, so scroll and adapter
        // triggers cannot start overlapping fetches.
        if (mCalling) {
            return;
        } else {
            // Assume one of the callers is currently running
            setCallingNext(true);
            // Mix-and-match pages load first; SKU pages start once it ends, e.g. mix-and-match 0
            // to 11 then SKU 0 onwards.
            if (!mLazyLoadMixAndMatchEnded) {
                // The mix and match caller hasn't ended yet
                if (mGetHousewaresMixAndMatchPromotionCaller != null) {
                    // Pre-increment means the first request after a reset asks for page 0.
                    mGetHousewaresMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
                }
            } else if (!mLazyLoadSkuEnded) {
                // The SKU caller hasn't ended yet
                if (mGetHousewaresSkuPromotionCaller != null) {
                    mGetHousewaresSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
                }
            } else {
                // No more promotion to load
                terminalLazyLoad();
            }
        }
    }

    public void setToFlashSale(boolean isOnTopMostFragment) {
        // Records the request and clears the manual-scroll flag; the scroll is started now only
        // when topmost, otherwise the later flash sale data callbacks start it.
        this.toFlashSale = true;
        manuallyScrolled = false;
        if (isOnTopMostFragment) {
            //Scroll to flashsale area, only when onTopmostFragment
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    /*
    保存資料
     */
    @Override
    protected Bundle storeState(Bundle output, Bundle outPersistentState) {
        // Adds the paging state and top-products query to the superclass's stored state under keys
        // A to E.
        Bundle storedState = super.storeState(output, outPersistentState);

        // Store lazy-loading parameters
        storedState.putInt(A, this.mLazyLoadMixAndMatchCurrentIndex);
        storedState.putInt(B, this.mLazyLoadSkuCurrentIndex);
        storedState.putBoolean(C, this.mLazyLoadMixAndMatchEnded);
        storedState.putBoolean(D, this.mLazyLoadSkuEnded);
        storedState.putString(E, this.mTopProductsSearchQuery);

        return storedState;
    }

    /**
     * Holds the bound header views; the constructor wires the card slider, the O2O and best-deals
     * clicks and the campaign banner buttons.
     */
    public class LandingHeader extends BaseLandingHeader {
        @BindView(R.id.tab_housewares_landing_header_live_show_content_menu_bar_mode_reversed_space_view)
        public View mLiveShowContentMenuBarModeReversedSpaceView;
        @BindView(R.id.tab_housewares_landing_header_hero_show_view)
        protected HeroShowView heroShowView;
        @BindView(R.id.tab_housewares_landing_header_personalized_card_slider_view)
        protected PersonalizedCardSliderView pcsView;

        @BindView(R.id.tab_housewares_landing_header_recommend_brand_view)
        protected HListView mRecommendBrandView;

        @BindView(R.id.tab_housewares_landing_header_categories_view)
        protected CategoriesView mCategoriesView;

        @BindView(R.id.tab_housewares_landing_header_kpl_view)
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView(R.id.tab_housewares_landing_header_top_brand_slide_view)
        protected HListView mBrandView;

        @BindView(R.id.tab_housewares_flash_sale_revamp_view)
        protected FlashSaleRevampView mFlashSaleRevampView;

        @BindView(R.id.tab_housewares_landing_header_flash_sale_view)
        protected FlashSaleView mFlashSaleView;

        @BindView(R.id.tab_housewares_advance_promotional_box)
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView(R.id.tab_housewares_landing_header_zone_recommendations_view)
        protected ZoneRecommendationsView mZoneRecommendationsView;

        @BindView(R.id.tab_housewares_landing_header_zone_repurchase_recommendations_view)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;

        @BindView(R.id.tab_housewares_landing_header_topcategories_view)
        protected TopCategoriesView topCategoriesView;

        @BindView(R.id.tab_housewares_first_slider)
        protected StickyGallery mMallSliderB;

        @BindView(R.id.tab_housewares_first_slider_tab)
        protected View mMallSliderBLayout;

        @BindView(R.id.tab_housewares_first_slider_PageIndicator)
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView(R.id.tab_housewares_header_slider)
        protected StickyGallery mHeaderMallSlider;

        @BindView(R.id.tab_housewares_header_slider_tab)
        protected View mHeaderMallSilderLayout;

        @BindView(R.id.tab_housewares_header_slider_PageIndicator)
        protected PageIndicator mHeaderMallSliderPageIndicator;

        @BindView(R.id.tab_housewares_landing_header_store_vouchers)
        protected StoreVouchersView mStoreVouchersView;

        @BindView(R.id.tab_housewares_landing_header_store_content_view)
        protected StoreContentView mStoreContentView;

        @BindView(R.id.tab_housewares_landing_header_review_view)
        protected ReviewView mReviewView;

        @BindView(R.id.tab_housewares_landing_header_store_of_the_day)
        protected StoreOfTheDayView sdvStoreOfTheDayView;

        @BindView(R.id.tab_housewares_landing_header_lucky_draw_banner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.id.tab_housewares_landing_header_top_ten_view)
        protected EnhancedTopTenView mTopTenView;

        @BindView(R.id.tab_housewares_landing_content_news_banner)
        protected NewsBanner nbNews;

        @BindView(R.id.tab_housewares_landing_header_personalized_section_a)
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;

        @BindView(R.id.tab_housewares_landing_header_pink_box_recently_view_view)
        protected PinkBoxView mPinkBoxRecentlyViewed;

        @BindView(R.id.tab_housewares_landing_header_personalized_section_b)
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;

        @BindView(R.id.tab_housewares_landing_header_personalized_section_c)
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView(R.id.tab_housewares_landing_header_promotion_entry_image)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView(R.id.tab_housewares_landing_header_zone_plus_view)
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView(R.id.tab_housewares_landing_header_blog_content_view)
        protected BlogContentView bcvBlogContent;

        @BindView(R.id.tab_housewares_landing_header_o2o_banner)
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView(R.id.tab_housewares_landing_header_all_promotion_view)
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.tab_housewares_landing_header_ymal_view)
        public YmalView mYmalView;

        @BindView(R.id.tab_housewares_landing_header_ymal_zone2018_title_space_view)
        public View mZoneTab2018TitleSpace;

        @BindView(R.id.tab_housewares_landing_header_ymal_zone2018_icon_space_view)
        public View mZoneTab2018IconSpace;

        @BindView(R.id.tab_housewares_landing_header_top_ten_view)
        public ThankfulTopTenView thankfulTopTenView;

        @BindView(R.id.tab_housewares_landing_premium_stores_view)
        protected PremiumStoresView mPremiumStoresView;

        @BindView(R.id.tab_housewares_landing_live_show_card_slider_view)
        protected LiveShowCardSliderView lscsView;

        @BindView(R.id.tab_housewares_landing_header_mechanic_icon)
        public MechanicBannerView mbvMechanicBannerView;

        @BindView(R.id.tab_housewares_landing_header_mechanic_icon_divider)
        public SimpleDraweeView mMechanicDivider;

        @BindView(R.id.tab_housewares_landing_header_mechanic_review)
        public HListView mMechanicReview;

        @BindView(R.id.tab_housewares_landing_header_pbaView)
        protected PersonalBannerAd pbaView;

        @BindView(R.id.tab_housewares_landing_header_cdView)
        public CountdownView cdvCountDownView;

        @BindView(R.id.tab_housewares_landing_mechanic_layout)
        public View mLinearMechanic;
        @BindView(R.id.tab_housewares_landing_mechanic_review_layout)
        public View mLinearMechanicReview;
        @BindView(R.id.tab_housewares_landing_recommend_brand_layout)
        public View mLinearRecommendBrand;
        @BindView(R.id.tab_housewares_landing_famous_brand_layout)
        public View mLinearFamousBrand;

        @BindView(R.id.tab_housewares_rv_live_data)
        public LiveDataRecyclerView mRVLiveData;

        public View mRootView;

        private LandingHeader(View mRootView) {
            this.mRootView = mRootView;
            // Views are bound before the screen names are set, since those calls use the bound
            // views.
            ButterKnife.bind(this, mRootView);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());

            lscsView.setZoneName("housewares", getCurrentZoneId());
            // Cross-check callbacks let the card slider ask whether a hero show is showing and
            // when to play.
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    if (!(getLandingHeader(HousewaresLandingFragment.this) == null || getLandingHeader(HousewaresLandingFragment.this).lscsView == null || getLandingHeader(HousewaresLandingFragment.this).lscsView.getViewTreeObserver() == null)) {
                        getLandingHeader(HousewaresLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // After the next layout, the slider pauses if its zone is no
                                // longer current, or handles its scroll state when visible, then
                                // removes this one-shot listener.
                                if (!StringUtils.equals(getLandingHeader(HousewaresLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    getLandingHeader(HousewaresLandingFragment.this).lscsView.pausePlayers();
                                } else if (checkVideoCardSliderVisible(HousewaresLandingFragment.this)) {
                                    getLandingHeader(HousewaresLandingFragment.this).lscsView.handlePlayerScrollState();
                                }
                                getLandingHeader(HousewaresLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show counts only when the view exists, is visible and was not closed
                    // by opening full screen.
                    return isHeroShowViewAvailable(HousewaresLandingFragment.this) && getLandingHeader(HousewaresLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE && !getLandingHeader(HousewaresLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void playCardSlider() {
                    runRefreshLiveShowCardSlider(HousewaresLandingFragment.this);
                }
            });
            setShowVideoCardSlider(HousewaresLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    // O2O navigation needs a non-empty click-through; the tracking events use the
                    // stored banner.
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(HousewaresLandingFragment.this))) {
                        DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(getO2OBannerClickThrough(HousewaresLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }

                    if (null != getO2OBanner(HousewaresLandingFragment.this)) {
                        String rcoList = getO2OBanner(HousewaresLandingFragment.this).mabsRefId;
                        String originalClickThrough = getO2OBanner(HousewaresLandingFragment.this).getUrl();
                        String altText = getO2OBanner(HousewaresLandingFragment.this).image.altText;

                        GTMUtils.gaEventBuilder("o2o_banner").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(originalClickThrough, "NA"),
                                StringUtils.isNullOrEmpty(rcoList) ? "mabs_false" : "mabs_" + rcoList).ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(originalClickThrough, "NA"),
                                        StringUtils.getFirstNonEmptyString(rcoList, altText, "mabs_false"))
                                .ping(getActivity());


                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    // Best deals click navigates and tracks only when the stored banner has a
                    // click-through.
                    if (getBestDealsBannerObj(HousewaresLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(HousewaresLandingFragment.this).clickThroughUrl)) {
                        DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(getBestDealsBannerObj(HousewaresLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true).execute();

                        String mabsRefId = getBestDealsBannerObj(HousewaresLandingFragment.this).mMabsRefId;
                        String url = getBestDealsBannerObj(HousewaresLandingFragment.this).clickThroughUrl;
                        String altText = getBestDealsBannerObj(HousewaresLandingFragment.this).altText;

                        GTMUtils.gaEventBuilder("app_best_deal_banner").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId).ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                        KafkaUtils.pingPromotion(getContext(), false, "best_deals", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabsRefId, ""));
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String clickThrough) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(clickThrough)).setAllowExternalBrowser(true).execute();
                    // Tracking needs banner data; alt text is "" without an image.
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String url = mLandingCampaignBanner.getBannerData().getUrl();
                        String altText = (mLandingCampaignBanner.getBannerData().image != null) ? (mLandingCampaignBanner.getBannerData().image.altText) : "";

                        GTMUtils.gaEventBuilder("app_top_banner").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId).ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                        KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url));
                    }
                }

                @Override
                public void onButton2Click(String clickThrough) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(clickThrough)).setAllowExternalBrowser(true).execute();
                }
            });
        }

        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener,
                                                       LandingCommonAdapter.Listener productViewBinderHelperListener,
                                                       MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(advancePromotionBoxListener, productViewBinderHelperListener, marketingLabelCallback);
            }
        }

        public void setupAdvancePromotionBoxView(int horizontalMultiplier, int verticalMultiplier) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(horizontalMultiplier, verticalMultiplier);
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

        @Override
        public View[] getGaImpressionViewList() {
            // Only these two views are tracked by the impression scroll listener.
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }
    }


    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static void forwardUpdateTopTen(HousewaresLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateTopTen(products);
    }

    static void forwardUpdateThankfulTopTenView(HousewaresLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateThankfulTopTenView(products);
    }

    static boolean checkVideoCardSliderVisible(HousewaresLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static boolean checkViewOnWindow(HousewaresLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    static void forwardSetupLiveData(HousewaresLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void forwardShowHybrisErrorMessage(HousewaresLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void forwardStopHeroShowTimer(HousewaresLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    static void forwardUpdateCountdownTimer(HousewaresLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    static void forwardUpdateHeader(HousewaresLandingFragment fragment, HousewaresLanding arg0) {
        fragment.updateHeader(arg0);
    }

    static void forwardUpdateReviews(HousewaresLandingFragment fragment, List<ProductReviewCollection> arg0) {
        fragment.updateReviews(arg0);
    }

    static void forwardUpdateStoreContent(HousewaresLandingFragment fragment, List<StoreContent> arg0) {
        fragment.updateStoreContent(arg0);
    }

    static void forwardViewPinkBox(HousewaresLandingFragment fragment, int arg0) {
        fragment.viewPinkBox(arg0);
    }

    static boolean getAllPromotionShow(HousewaresLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static ImageComponent getBestDealsBannerObj(HousewaresLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(HousewaresLandingFragment fragment) {
        return fragment.clickAction;
    }

    static boolean getFamousBrandShow(HousewaresLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static FlashSaleRepository getFlashSaleRepository(HousewaresLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static Observer<FlashSaleRevampData> getFlashSaleRevampDataObserver(HousewaresLandingFragment fragment) {
        return fragment.flashSaleRevampDataObserver;
    }

    static Observer<String> getFlashSaleRevampErrorObserver(HousewaresLandingFragment fragment) {
        return fragment.flashSaleRevampErrorObserver;
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(HousewaresLandingFragment fragment) {
        return fragment.mFlashSaleRevampViewModel;
    }

    static GetHousewaresLandingCaller getHousewaresLandingCaller(HousewaresLandingFragment fragment) {
        return fragment.mGetHousewaresLandingCaller;
    }

    static GetHousewaresMixAndMatchPromotionCaller getHousewaresMixAndMatchPromotionCaller(HousewaresLandingFragment fragment) {
        return fragment.mGetHousewaresMixAndMatchPromotionCaller;
    }

    static GetHousewaresSkuPromotionCaller getHousewaresSkuPromotionCaller(HousewaresLandingFragment fragment) {
        return fragment.mGetHousewaresSkuPromotionCaller;
    }

    static boolean getKeepToHeroShowAPI(HousewaresLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(HousewaresLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(HousewaresLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static int getLazyLoadSkuCurrentIndex(HousewaresLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static LiveShowViewModel getLiveShowViewModel(HousewaresLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static MallSliderAdapter getMallSliderBAdapter(HousewaresLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static ImageComponent getMechanicDividerObj(HousewaresLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static LandingCampaignBanner getO2OBanner(HousewaresLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static String getO2OBannerClickThrough(HousewaresLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(HousewaresLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static PiPDPRecommend getPiPDPRecommend(HousewaresLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static List<MallSliderAdapter.Data> getPingedSliderData(HousewaresLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static List<PinkBoxView> getPinkBoxViewList(HousewaresLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static boolean getRecommendBrandShow(HousewaresLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static RepurchaseRecommendationsRepository getRepurchaseRecommendationsRepository(HousewaresLandingFragment fragment) {
        return fragment.mRepurchaseRecommendationsRepository;
    }

    static boolean getStoreVoucherShow(HousewaresLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static String getThankfulTopTenSearchQuery(HousewaresLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static boolean getThankfulTopTenShow(HousewaresLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static String getTopProductsSearchQuery(HousewaresLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static boolean getWasMiniHeroShowClosedByUser(HousewaresLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void invokeAppendMnmPromo(HousewaresLandingFragment fragment, HousewaresMixAndMatchPromotion arg0) {
        fragment.appendMnmPromo(arg0);
    }

    static void invokeAppendSkuPromo(HousewaresLandingFragment fragment, HousewaresSkuPromotion arg0) {
        fragment.appendSkuPromo(arg0);
    }

    static void invokeExcuteSearchPromotion(HousewaresLandingFragment fragment, String arg0) {
        fragment.excuteSearchPromotion(arg0);
    }

    static boolean isBestDealsBannerShow(HousewaresLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static boolean isBlogContentShow(HousewaresLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static boolean isCountdownViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static boolean isFlashSaleViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static boolean isHeaderAdvancePromotionBoxShow(HousewaresLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static boolean isHotCategoryShow(HousewaresLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static boolean isLiveDataShow(HousewaresLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static boolean isMechanicBannerShow(HousewaresLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static boolean isMechanicDividerShow(HousewaresLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static boolean isMerchanicViewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static boolean isO2OBannerShow(HousewaresLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean isPremiumStoresShow(HousewaresLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static boolean isReviewShow(HousewaresLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static boolean isStoreContentShow(HousewaresLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static boolean isStoreOfTheDayShow(HousewaresLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static void openProduct(HousewaresLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void openPromotion(HousewaresLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void openUrlPromotion(HousewaresLandingFragment fragment, PiProduct arg0) {
        fragment.gotoUrlPromotion(arg0);
    }

    static String readHeroShowId(HousewaresLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static void runInitialData(HousewaresLandingFragment fragment) {
        fragment.initialData();
    }

    static void runRefreshLiveShowCardSlider(HousewaresLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static void runReplayHeroShow(HousewaresLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static void runResumeHeroShow(HousewaresLandingFragment fragment, boolean arg0) {
        fragment.resumeHeroShow(arg0);
    }

    static void runSetCallingNext(HousewaresLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void setAllPromotionShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mAllPromotionShow = value;
    }

    static void setBestDealsBannerShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mBestDealsBannerShow = value;
    }

    static void setBlogContentShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mBlogContentShow = value;
    }

    static void setFamousBrandShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mFamousBrandShow = value;
    }

    static void setHotCategoryShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mHotCategoryShow = value;
    }

    static void setIsCountdownViewShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mIsCountdownViewShow = value;
    }

    static void setIsFlashSaleViewShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mIsFlashSaleViewShow = value;
    }

    static void setIsHeaderAdvancePromotionBoxShow(HousewaresLandingFragment fragment, boolean value) {
        fragment.mIsHeaderAdvancePromotionBoxShow = value;
    }

    static void setShowVideoCardSlider(HousewaresLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }
    static HousewaresLandingRecyclerAdapter getRecyclerAdapter(HousewaresLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static void invokeScrollToFlashSale(HousewaresLandingFragment fragment, boolean arg0) {
        fragment.ScrollToFlashSale(arg0);
    }
    static void runSearchQuery(HousewaresLandingFragment fragment, String arg0, String arg1) {
        fragment.excuteSearchQuery(arg0, arg1);
    }
    static boolean isHeroShowViewAvailable(HousewaresLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static void openProductById(HousewaresLandingFragment fragment, String arg0) {
        fragment.gotoProductById(arg0);
    }
}
