/*
 * Runs the "beautynhealth" zone landing screen: one RecyclerView whose header row (LandingHeader)
 * holds many banner, slider, product, review and live-video sections, followed by mix-and-match
 * and SKU promotion rows that load page by page. setupApi builds callers that all write into one
 * shared Bundle and report to this fragment. onSuccess hands each finished caller to its paired
 * parser, and the parser's callback fills a header section or appends rows. Repositories and
 * activity-scoped view models feed recommendations, flash sales and live or hero shows through
 * their own callbacks and observers. setupApi must run before restoreState or initialData, since
 * both use the callers it creates. Scroll listeners request further pages and send one-time
 * impression events per section, and lifecycle and app-event hooks start, pause and resume
 * sliders, timers and players.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BeautySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.BeautyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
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

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchaseRecommendationsVo;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import java.util.Map;
import java.util.stream.Collectors;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.AllPromotionView;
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
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.CategoriesView;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.StoreContentView;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.facebook.imagepipeline.image.ImageInfo;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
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
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;
import android.view.ViewTreeObserver;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
/**
 * Implements three callback roles. HKTVCaller.CallerCallback receives results from the callers
 * that share mBundle. The banner listener's type codes 200, 201 and 202 match the request codes
 * used when this class opens PromoEnlargeActivity. The app event listener is registered in
 * registerHKTVMallListener and removed in onDestroyView.
 */
public class BeautyLandingFragment
        extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
                   PromoEnlargeActivity.ClickHeaderPromoBannerListener,
                   HKTVmallEvent.Listener
{
    /**
     * Log tag for the "sku failure" and "mnm failure" debug lines in the promotion parser
     * callbacks. The repurchase failure log writes the same text as a literal instead of using
     * this constant.
     */
    private static final String TAG = "BeautyFragment";

    /**
     * Screen name returned by getGAScreenName. The maintenance page pings, the live data scroll
     * helper, the countdown view and the page-view tracking use it. Most event builders in this
     * class use the snake-case value from getNewGaScreenName instead.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_BEAUTY;

    /**
     * Upper bound on mix-and-match pages. The parser callback compares the page index with
     * min(totalNumOfPromotion, 12), with the same number written as a literal. A total of 30 stops
     * paging after index 11, and a total of 5 stops it after index 4.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * Upper bound on SKU promotion pages, applied as the literal 100 in the SKU parser callback.
     * With totalNumOfPromotion 250, loading ends once the page at index 99 has arrived. With a
     * total of 3 it ends after index 2.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    /**
     * Editor-pick window. initialData passes the same values, offset 0 and limit 10, as literals
     * to mEditorPickCaller.fetch. Changing these constants alone does not change the request.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    /**
     * Top products window. updateHeader and restoreState both call fetch(query, 0, 3) with
     * literals equal to these two values.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    /**
     * Thankful top ten window. updateHeader calls fetch(query, 0, 10) with literals equal to these
     * values.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    /**
     * Slider auto-advance interval in milliseconds. The same 8000 is written as a literal for both
     * AutoGalleryHelper instances, the advance promotion box setup and the message banner slider
     * setup.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Filter pattern for category taps in setupCategoryView. A category code X becomes the filter
     * "::category:X", which is passed together with the category name as the search text.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Keys for the lazy-load cursors, end flags and top products query in the saved state.
     * storeState and restoreState use the same one-letter literals "A" to "E", so a change to a
     * key has to be made in all three places.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    /**
     * Written true by the LandingHeader constructor and by onWillShow when the card players
     * resume, and false by onTopmost and onWillHide. It can also be set from outside through the
     * static setShowVideoCardSlider.
     */
    private boolean isShowVideoCardSlider = false;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. The live show list observer returns
     * early while it is false, and the volume-key events unmute the hero player only while it is
     * true.
     */
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Repositories are built in setupApi over callers created on mBundle. Each one reports through
     * a callback passed in initialData, not through this fragment's onSuccess or onFailure, so
     * they never touch mPendingCallers.
     */
    private FlashSaleRepository mFlashSaleRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    /**
     * Lazy-load gate. It is true while a promotion page request is in flight and, after
     * terminalLazyLoad, stays true until initialData resets it. requireLazyLoadData returns at
     * once while it is set, so at most one page request runs at a time.
     */
    private boolean mCalling = false;
    private HeroShowRepository mHeroShowRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    /**
     * Caller and parser pairs. Each caller is created on mBundle with this fragment as callback.
     * onSuccess matches the caller by identity and hands mBundle to the paired parser's parseLast,
     * and the parser's own callback then updates the UI.
     */
    private GetBeautyLandingCaller mGetBeautyLandingCaller;
    private GetBeautyLandingParser mGetBeautyLandingParser;
    private GetBeautyMixAndMatchPromotionCaller mGetBeautyMixAndMatchPromotionCaller;
    private GetBeautyMixAndMatchPromotionParser mGetBeautyMixAndMatchPromotionParser;
    private GetBeautySkuPromotionCaller mGetBeautySkuPromotionCaller;
    private GetBeautySkuPromotionParser mGetBeautySkuPromotionParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    /**
     * A second search caller and parser used only for the thankful top ten. Because onSuccess
     * tells callers apart by identity, the two searches can run at the same time without their
     * results being mixed up.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Page cursors for lazy loading. They start at -1 because requireLazyLoadData pre-increments,
     * so its first request asks for page 0. restoreState sets them to 0 directly when it has to
     * refetch the first page.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Set when a source has no more pages or has failed. requireLazyLoadData moves from
     * mix-and-match to SKU, and then stops, based on these two flags.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    /**
     * Set by clickPromoHeaderBanner type 200 so that the header slider's next click opens the
     * slide even when it is not the selected one. The slider's click handler clears it after
     * handling the click.
     */
    private boolean mEnlargeOnClick = false;

    /**
     * Section flags that are set true on the paths where a section is hidden for lack of data. The
     * shown code reads only mThankfulTopTenShow and mStoreVoucherShow, through static accessors.
     * Three of the others have static setters.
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
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Sources that count towards the all-failed check. initialData registers five callers, failure
     * paths remove them through missingAllData, and an empty list after a failure brings up the
     * maintenance page. No success path removes an entry. restoreState registers none, so on that
     * path the list stays empty.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    /**
     * Shared response store. Every caller writes into it and parsers read from it. onViewCreated
     * sets it to the saved state when there is one, and onSaveInstanceState hands it to
     * storeState, so saved responses can be parsed again instead of fetched.
     */
    private Bundle mBundle;

    /**
     * Chosen in onViewCreated from whether a saved state exists. onCreateDelayed uses it to pick
     * restoreState over initialData.
     */
    private boolean mHasSavedState;

    private BeautyLandingRecyclerAdapter mLandingRecyclerAdapter;
    @BindView(R.id.rvMain)
    protected LandingRecyclerView mMainRv;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    /**
     * Recommendation named "ymal-1" from the last PI landing response. The parser callback stores
     * it here and passes it on to appendPiSku through getPiPDPRecommend.
     */
    private PiPDPRecommend mPiPDPRecommend;
    /**
     * Slider items already reported as impressions. The message banner and advance promotion box
     * listeners, and the main scroll listener, check contains before sending, so each item is sent
     * once per list. onCreateView creates a new list each time the view is built.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    /**
     * View models taken from the activity's ViewModelStore in setupApi, so they live at activity
     * scope. Several observers below compare mZoneId with the current zone before acting on their
     * data.
     */
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;

    /**
     * Live data pair, created in setupApi and dispatched in onSuccess. The parser success callback
     * builds the rolling strip through setupLiveData.
     */
    private LiveDataParser liveDataParser;
    private LiveDataCaller liveDataCaller;
    /**
     * Created in setupLiveData only when there are enough items to show. It is paused in
     * onWillHide and resumed in onWillShow, and both calls are skipped while it is null.
     */
    private LiveDataScrollHelper liveDataScrollHelper;

    /**
     * Helper that loads and renders the campaign banner and news banner. It is created in setupApi
     * only when the header exists, and initialData fetches through it only when it is non-null.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    /**
     * Impression listener given the header's GA view list (campaign banner and top products view)
     * and the row adapter. The campaign banner success callback marks the banner as visible on it.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * Created in onCreateView with the activity. gotoPromotion does nothing while it is still
     * null.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;

    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;

    /**
     * Header slider A and slider B each pair an adapter with an AutoGalleryHelper. The helpers are
     * started during setup, in onResume and in onWillShow, and stopped in onPause and onWillHide.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    /**
     * Query of the current top products search. updateHeader refetches only when the landing
     * response carries a different non-empty value. The see-more handler reads it at tap time, and
     * it is saved under key "E".
     */
    private String mTopProductsSearchQuery = "";
    /**
     * Click-through URL of the promoted top ten. It is used as the search link both for the
     * ten-item fetch and for the see-more search.
     */
    private String mThankfulTopTenSearchQuery = "";

    private LandingHeader mLandingHeader;
    /**
     * Card slider listener built in initialData. The deeplink observer also calls it directly to
     * replay a tap.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    /**
     * Deeplink target handed in through setVideoDeeplinkModel. openLiveHubForDeeplink consumes it
     * once, as soon as the card slider exists, and then clears it.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * Best deals image from the last landing response. The entry image's click listener and
     * pingLandingBestDealsEcomTag read it.
     */
    private ImageComponent mBestDealsBannerObj;

    /**
     * Listener for promotion rows, built in onCreateView. It is also given to the advance
     * promotion box and the message banner slider as their item listener, so it must exist before
     * those setups run.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    /**
     * Advance promotion box listener. clickPromoHeaderBanner case 202 calls it directly to replay
     * a slide tap.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Mechanic divider data from the last landing response. The divider's click listener reads it
     * only when tapped, so a later response changes the tap target.
     */
    private ImageComponent mMechanicDividerObj;

    /**
     * O2O banner data and its upper-button click-through, which is an empty string when missing.
     * The banner click listener and the impression ping read them.
     */
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    /**
     * Result of the event-receiver check in onWillShow. When it is true, onCreateDelayed skips its
     * own broadcast of the same two menu events.
     */
    private boolean actionInOnWillShow = false;

    /**
     * Adds PI product items as rows, then refreshes every row after the header. With 8 items in
     * the adapter it notifies positions 1 to 7 and leaves position 0 untouched. A null
     * recommendation or adapter skips everything.
     */
    private void appendBottomPi(PiPDPRecommend recommend) {
        if (mLandingRecyclerAdapter == null || recommend == null) {
            return;
        }
        mLandingRecyclerAdapter.addPiProduct(recommend.getItems());
        // Refresh every row below the header
        if (mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Appends one mix-and-match page after the rows already present. It is called from the parser
     * success callback after the end-of-pages check and setCallingNext(false).
     */
    private void appendMnmPromo(BeautyMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);
        // Refresh every row below the header
        if (mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Shows the PI recommendation in the header's YmalView. When the recommendation is missing or
     * has no items, the view is hidden instead.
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
     * Appends one SKU promotion page. The SKU source is only reached after the mix-and-match
     * source has ended.
     */
    private void appendSkuPromo(BeautySkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);
        // Refresh every row below the header
        if (mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    // True when the selected live show is the same show as the first hero show EPG entry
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

        // Compares only the first hero EPG entry's show id with the selected live show id, so two
        // different shows with matching ids count as the same. resumeHeroShow uses a match to
        // close the separate live show view.
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Static accessors in this class take the fragment as their first argument and read or write
     * one private member, or call one private method. The anonymous listeners go through them
     * instead of using the fields directly.
     */
    static boolean isStoreVoucherShow(BeautyLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static void callUpdateReviews(BeautyLandingFragment fragment, List list) {
        fragment.updateReviews(list);
    }

    static String getThankfulTopTenSearchQuery(BeautyLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static void callUpdateStoreContent(BeautyLandingFragment fragment, List list) {
        fragment.updateStoreContent(list);
    }

    /**
     * Opens search results for a promotion keyword in the content container with slide animations.
     * It is reached from the mix-and-match tap through handleMinAndMatchClick and does nothing
     * once the fragment has no activity.
     */
    private void excuteSearchPromotion(String keyword) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(keyword);
        FragmentUtils.transaction(
                activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Opens search results for a link with a sort value. onProductMoreClick passes its link text
     * as sortBy. The referrer marks the results as coming from Page_CategoryDirectorySKU.
     */
    private void excuteSearchQuery(String sortBy, String link) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, sortBy);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(
                activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    static boolean isThankfulTopTenShow(BeautyLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static void callUpdateThankfulTopTenView(BeautyLandingFragment fragment, List list) {
        fragment.updateThankfulTopTenView(list);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(BeautyLandingFragment fragment) {
        return fragment.clickAction;
    }

    static String getTopProductsSearchQuery(BeautyLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static void callUpdateTopTen(BeautyLandingFragment fragment, List list) {
        fragment.updateTopTen(list);
    }

    /**
     * Pushes the product detail page for the given code onto the content container with slide
     * animations. It is used by the store voucher SKU tap and the row adapter's product tap.
     */
    private void gotoProduct(String productCode) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductId(productCode);
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Delegates to the promotion handler built in onCreateView, passing the product as its
     * argument before running it.
     */
    private void gotoPromotion(OCCProduct promotion) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(promotion).run();
        }
    }

    /**
     * Opens a PI product's promo link as a deeplink, allowing an external browser. It runs only
     * when the click detector accepts the event and the link is non-empty.
     */
    private void gotoUrlPromotion(PiProduct promotion) {
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (promotion != null && !TextUtils.isEmpty(promotion.getPromoLink())) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor
                        .Create(activity, DeeplinkParser.Parse(promotion.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    /**
     * Read by the live show list observer. It returns early while hero polling is off.
     */
    static boolean isKeepToHeroShowAPI(BeautyLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static void setShowVideoCardSlider(BeautyLandingFragment fragment, boolean showVideoCardSlider) {
        fragment.isShowVideoCardSlider = showVideoCardSlider;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(BeautyLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static void setAllPromotionShow(BeautyLandingFragment fragment, boolean allPromotionShow) {
        fragment.mAllPromotionShow = allPromotionShow;
    }

    // Resets the lazy-load state, starts the landing data requests and wires the live show views to their view models
    private void initialData() {
        // Runs before this method's observeLive registrations. initialData is also re-entered from
        // the maintenance page's retry through initialData2.
        removeLiveObservers();
        if (mLandingCampaignBannerHelper != null) {
            // Starts the campaign banner fetch. Its success callback, set in setupApi, sends the
            // banner impressions and marks it visible.
            mLandingCampaignBannerHelper.fetch("beautynhealth");
        }

        // Reset for a fresh load. It clears the failure bookkeeping, reopens lazy loading and
        // rewinds both cursors to -1, so the first requireLazyLoadData call asks for page 0.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Only these five callers count towards the all-failed check. The countdown, live data,
        // editor pick and two search callers can fail without emptying the list.
        registerPendingCaller(mGetBeautyLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetBeautySkuPromotionCaller);
        registerPendingCaller(mGetBeautyMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // The landing response fills most header sections through updateHeader, which in turn
        // starts the top products and thankful top ten searches.
        mGetBeautyLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("beautynhealth");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "beautynhealth");
        // Card slider listener. It is attached to the card views and is also called directly by
        // the deeplink observer below. Each method first checks that the header and its card
        // slider still exist.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModel, int position) {
                if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;

                // Click-detector gate used by every tap handler in this class. A rejected event
                // ends the handler before anything happens.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Closes the overlay menu, records the chosen card on the content container and
                // removes any existing live show view. The view model then switches shows in
                // full-screen mode.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModel);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                if (getLiveShowViewModel(BeautyLandingFragment.this) != null) {
                    getLiveShowViewModel(BeautyLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShowEpgCardSliderModel.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));

                    if (getContext() != null) {
                        getLandingHeader(BeautyLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        getLandingHeader(BeautyLandingFragment.this).lscsView.pingEELiveClick(liveShowEpgCardSliderModel, position);
                    }
                }
                // Refreshes the card list after the switch with true as third argument.
                // refreshLiveShowCardSlider passes the on-window check in that position instead.
                getLandingHeader(BeautyLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModel, int position) {
                if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null ||
                        liveShowEpgCardSliderModel == null || liveShowEpgCardSliderModel.getLiveShowEpgModelDto() == null ||
                        liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                // Start and stop events use separate action names for KOC_VOD cards and for live
                // cards. The label comes from the card slider view and the category is the current
                // screen name.
                String gaScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                        "vod_card_slider_start" :
                        "live_show_card_slider_start")
                        .setCategoryId(gaScreenName)
                        .setLabelId(getLandingHeader(BeautyLandingFragment.this).lscsView.getGaLabelId(liveShowEpgCardSliderModel))
                        .ping(BeautyLandingFragment.this.getContext());
                // Starts the viewing timer that onEpgLiveShowStopStreaming stops.
                getLandingHeader(BeautyLandingFragment.this).lscsView.startViewingIntervalTimer(liveShowEpgCardSliderModel);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModel, int position) {
                if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null ||
                        liveShowEpgCardSliderModel == null || liveShowEpgCardSliderModel.getLiveShowEpgModelDto() == null ||
                        liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                String gaScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                        "vod_card_slider_stop" :
                        "live_show_card_slider_stop")
                        .setCategoryId(gaScreenName)
                        .setLabelId(getLandingHeader(BeautyLandingFragment.this).lscsView.getGaLabelId(liveShowEpgCardSliderModel))
                        .ping(BeautyLandingFragment.this.getContext());
                getLandingHeader(BeautyLandingFragment.this).lscsView.stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView storePlayerSingleton) {
                // Hands the shared preview player to the card slider view once it is known.
                if (getLandingHeader(BeautyLandingFragment.this) != null && getLandingHeader(BeautyLandingFragment.this).lscsView != null)
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setPreviewingPlayerView(storePlayerSingleton);
            }
        };
        // Zone and repurchase recommendations need a logged-in user and a token. The OCC mall user
        // id is sent as a string.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "beautynhealth", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataList) {
                    // Shows the zone recommendation row only when the list has at least the
                    // configured minimum number of items. A shorter list, a null list or a failure
                    // hides it.
                    if (zoneRecommSkuDataList != null && zoneRecommSkuDataList.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_beauty));
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setProducts(zoneRecommSkuDataList);
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }
            });

            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "beautynhealth", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendations) {
                    // The header view is read before the null check on the data, so both branches
                    // act on the same view.
                    ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView = getLandingHeader(BeautyLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    if (repurchaseRecommendations != null) {
                        mZoneRepurchaseRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(BeautyLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendations));
                        mZoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                        mZoneRepurchaseRecommendationsView.setProducts(repurchaseRecommendations.getRepurchaseRecommendations());
                        mZoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "BeautyFragment"), e.getMessage());
                    getLandingHeader(BeautyLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }
            });
        }

        // Future deals and flash sale are requested for every user, keyed by zone code and
        // language. Each callback shows or hides its own view, and failures are logged.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if (futureDealsVo != null) {
                    getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                    getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }
        });

        // The flash sale view also receives the repository so its own actions can go through it.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo promotionResponseDto) {
                if (promotionResponseDto != null) {
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setProducts(promotionResponseDto);
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(BeautyLandingFragment.this));
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }
        });

        // Share tap opens ShareFragment in the overlay container with bottom slide animations. The
        // listener is attached to the KOC view only when data arrives.
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String productCode, String title) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(productCode, title);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };

        kocRecommendationsRepository.getKOCRecommendations("beautynhealth", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onRefreshProductList() {
                // The repository can ask the KOC view to redraw its current data without
                // delivering a new list.
                getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.updateData();
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> list, KOCRecommendationData.KOCRecommendationHeader header) {
                if (list != null) {
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setData(list, header);
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }
        });

        // The observers below use the context as LifecycleOwner and remove themselves after their
        // first effective delivery, so each one reacts once per initialData run.
        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    // Builds the card list without the show already in the hero slot. When the
                    // first hero EPG entry has a post uuid, cards whose show id equals that uuid
                    // are dropped; otherwise cards whose show id equals the hero show id are
                    // dropped. The comparison ignores case, and the filtered path also drops cards
                    // without a show id.
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null || liveShowList == null) return;

                    List<LiveShow> tempList = new ArrayList<>();
                    if (getHeroShowViewModel(BeautyLandingFragment.this) != null &&
                            getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData() != null &&
                            getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue() != null &&
                            !getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty() &&
                            !StringUtils.isNullOrEmpty(getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId())) {
                        String currentHeroShowId = getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId();
                        String heroShowPostId = getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getPostUuid();
                        if (StringUtils.isNullOrEmpty(heroShowPostId))
                            tempList = liveShowList.stream().filter(liveShow -> !StringUtils.isNullOrEmpty(liveShow.getShowId()) && !liveShow.getShowId().equalsIgnoreCase(currentHeroShowId)).collect(Collectors.toList());
                        else
                            tempList = liveShowList.stream().filter(liveShow -> !StringUtils.isNullOrEmpty(liveShow.getShowId()) && !liveShow.getShowId().equalsIgnoreCase(heroShowPostId)).collect(Collectors.toList());
                    } else {
                        // With no hero data yet, every card is kept.
                        tempList.addAll(liveShowList);
                    }
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setupPlayer(tempList, null);
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });
            // On a list-fetch error, the slider is set up from whatever list the view model
            // already holds. Nothing happens when it holds none, and the observer then stays
            // registered.
            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowApiError) {
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;

                    List<LiveShow> tempList = new ArrayList<>();
                    if (getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList() == null) return;
                    if (getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;
                    tempList.addAll(getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList().getValue());
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setupPlayer(tempList, null);
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLiveShowViewModel(BeautyLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });
            // Shows a close-only message when a deeplinked live show id could not be matched. The
            // observer removes itself only after the message has been shown.
            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (Boolean.TRUE.equals(getLiveShowViewModel(BeautyLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close),
                                false, true, null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MessageHUD.hide();
                                    }
                                });
                        getLiveShowViewModel(BeautyLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });
            // A deeplinked live show replays the tap, streaming-start and streaming-stop callbacks
            // in that order with the stored position. The full-screen switch and both analytics
            // events therefore fire as they would for a real tap.
            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    if (getLiveShowViewModel(BeautyLandingFragment.this) != null && getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue() != null &&
                            getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(BeautyLandingFragment.this) != null) {
                        // deeplink nested interface call
                        getClickAction(BeautyLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(BeautyLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(BeautyLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });
            // Starts the EPG list fetch that feeds the observers above. The argument is the zone
            // code.
            mLiveShowViewModel.fetchLiveShoEpgList("beautynhealth");
        }

        // Hero show wiring runs only when both view models exist and the header has a bound hero
        // show view.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null && isHeroShowViewNotNull()) {
            LiveShowUtils liveShowUtils = new LiveShowUtils();
            // Hiding the hero view stops the hero polling timers.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    stopHeroShowTimer2(BeautyLandingFragment.this);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Ignores updates while another zone is current.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    // Acts only after the live show list response has arrived. The hero show is
                    // shown when the utility allows it and nothing is streaming, and the card
                    // slider is then told which show id to treat as the hero show. Otherwise, once
                    // a hero response exists, the timer stops and the view hides.
                    if (getLiveShowViewModel(BeautyLandingFragment.this) != null && getLiveShowViewModel(BeautyLandingFragment.this).isLiveShowResponseReceived() && isHeroShowViewNotNull2(BeautyLandingFragment.this)) {
                        List<LiveShow> streamingLiveShows = getLiveShowViewModel(BeautyLandingFragment.this).getStreamingLiveShowList();

                        if (liveShowUtils.IsShouldShowHeroShow(heroShowDto) && (streamingLiveShows == null || streamingLiveShows.isEmpty())) {
                            getLandingHeader(BeautyLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                            getLandingHeader(BeautyLandingFragment.this).heroShowView.show();
                            if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                                String heroShowEpgLiveShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList(heroShowEpgLiveShowId, "");
                            }
                        } else {
                            if (getHeroShowViewModel(BeautyLandingFragment.this).isHeroShowResponseReceived()) {
                                stopHeroShowTimer2(BeautyLandingFragment.this);
                                getLandingHeader(BeautyLandingFragment.this).heroShowView.hide();
                                getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList("", "");
                            }
                        }
                    }
                }
            });

            // Pin message, SKU list and view counts are passed straight to the hero view while it
            // exists.
            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String message) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    getLandingHeader(BeautyLandingFragment.this).heroShowView.setPinMessage(message);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroSKULinkList) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    getLandingHeader(BeautyLandingFragment.this).heroShowView.setHeroShowSku(heroSKULinkList);
                }
            });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    getLandingHeader(BeautyLandingFragment.this).heroShowView.setHeroViewCount(stringIntegerMap);
                }
            });

            // Live list changes matter only while hero polling is on. A first show with a
            // streaming URL takes priority and hides the hero show. Otherwise the hero show is
            // shown and replayed when its first EPG entry has a streaming URL, or hidden when it
            // has none.
            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    if (!isKeepToHeroShowAPI(BeautyLandingFragment.this)) return;
                    if (liveShowList != null && !liveShowList.isEmpty() && !liveShowList.get(0).getStreamingUrl().isEmpty()) {
                        stopHeroShowTimer2(BeautyLandingFragment.this);
                        getLandingHeader(BeautyLandingFragment.this).heroShowView.hide();
                    } else {
                        if (getHeroShowViewModel(BeautyLandingFragment.this) != null && getHeroShowViewModel(BeautyLandingFragment.this).isHeroShowResponseReceived()) {
                            HeroShowDto heroShowDto = getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                getLandingHeader(BeautyLandingFragment.this).heroShowView.show();
                                replayHeroShow2(BeautyLandingFragment.this);
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String heroShowEpgLiveShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList(heroShowEpgLiveShowId, "");
                                }
                            } else {
                                stopHeroShowTimer2(BeautyLandingFragment.this);
                                getLandingHeader(BeautyLandingFragment.this).heroShowView.hide();
                                getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList("", "");
                            }
                        } else {
                            // Without a hero response, the card slider is told there is no hero
                            // show id.
                            getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList("", "");
                        }
                    }
                }
            });

            // View counts and the total are forwarded to the card slider only for the current
            // zone.
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;

                    getLandingHeader(BeautyLandingFragment.this).lscsView.updatePlayerAdapterViewCount(stringIntegerMap);
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;
                    getLandingHeader(BeautyLandingFragment.this).lscsView.updateTotalViewCount(s);
                }
            });

            // While a live show view is open, stop the hero show timer and hide the hero show
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_INITIAL) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                // The flag is true here and false from the resume paths in onWillShow and
                // APP_RESUME_HERO_SHOW. It is passed unchanged to startHeroTimer.
                startHeroShowTimer(true);
            }
        }

        // The editor pick request is skipped when no endpoint is configured. The last two
        // arguments are offset 0 and limit 10.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("beautynhealth", "", "", 0, 10);
        }
        // setupApi gives the store content parser the same tag string passed here, which links
        // this request to its parser.
        mGetLandingStoreContentCaller.fetch("beautynhealth", "get-beautynpersonalcarenhealth2018-promo-slot");

        // Live data fills the rolling text strip and the menu bar's visitor count.
        liveDataCaller.fetch();
        // Requests the first promotion page. Further pages follow from the scroll listener and the
        // adapter data observer.
        requireLazyLoadData();
    }

  /**
   * True only when the header exists and its hero show view is bound.
   */
  private boolean isHeroShowViewNotNull() {
    return mLandingHeader == null ? false : mLandingHeader.heroShowView != null;
  }

  /**
   * True when a live show view exists and is in any of the three minimized layout modes. False
   * when no live show view exists.
   */
  private boolean isLiveShowViewSmallScreenNow() {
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
   * True when at least a quarter of the card slider's list is visible, by the ScreenUtils check
   * with 0.25. The global-layout callback in LandingHeader uses it before resuming scroll-state
   * handling.
   */
  private boolean isVideoCardSliderVisible() {
    if (mLandingHeader != null && mLandingHeader.lscsView != null) {
      return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
    }

    return false;
  }

  /**
   * True when any part of the view is visible. getLocalVisibleRect overwrites the rectangle filled
   * from the main list with the view's own visible region. A null view counts as not visible.
   */
  private boolean isViewOnWindow(View view) {
    if (view == null) {
      return false;
    }
    Rect r = new Rect();
    mMainRv.getHitRect(r);

    return view.getLocalVisibleRect(r);
  }

  /**
   * Consumes a pending video deeplink once the card slider exists. It is called from
   * onCreateDelayed and onTopmost, so a deeplink set earlier is applied on the next of these
   * calls.
   */
  private void openLiveHubForDeeplink() {
    if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
      mLandingHeader.lscsView.setZoneNameForDeeplink("beautynhealth", mVideoDeeplinkModel);
      mVideoDeeplinkModel = null;
    }
  }

  /**
   * Subscribes to the eight app events handled in onHKTVMallEvent. onDestroyView removes the
   * listener.
   */
  private void registerHKTVMallListener() {
    HKTVmallEvent.getInstance().addListener(this,
      new int[] {HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW});
  }

  /**
   * Removes the caller (a null caller skips removal) and reports whether no pending callers
   * remain. Removing a caller twice, or one never registered, leaves the list unchanged, so the
   * caller-level and parser-level failure paths can both call this.
   */
  private boolean missingAllData(HKTVCaller removeFromPendingCaller) {
    if (removeFromPendingCaller != null) {
      mPendingCallers.remove(removeFromPendingCaller);
    }
    return mPendingCallers.isEmpty();
  }

  /**
   * Null callers are skipped so the all-failed check never waits on them.
   */
  private void registerPendingCaller(HKTVCaller newCaller) {
    if (newCaller != null) {
      mPendingCallers.add(newCaller);
    }
  }

  /**
   * Refreshes the card slider's streaming list. The third argument is whether the slider is
   * currently on screen, as computed by isViewOnWindow.
   */
  private void refreshLiveShowCardSlider() {
    if (mLandingHeader != null && mLandingHeader.lscsView != null) {
      boolean pauseIfOffScreen = isViewOnWindow(mLandingHeader.lscsView);
      mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, pauseIfOffScreen);
    }
  }

  /**
   * Sets up the advance promotion box: its slider, the listener shared with the row adapter, and
   * the marketing label callback. onCreateView passes the screen width as the position argument.
   * Nothing happens without a context or a header.
   */
  private void setupAdvancePromotionBoxView(Context context, int position) {
    if (context == null || mLandingHeader == null) {
      return;
    }

    // The box's setupSlider receives the second argument and 8000, which LandingHeader names
    // sliderPosition and freeItemCount.
    mLandingHeader.setupAdvancePromotionBoxView(position, 8000);

    mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
      @Override
      public void onProductAddToCart(OCCProduct product, int position) {
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
          .addProduct(product, position)
          .setProductListNameScreenName(getNewGaScreenName()).overrideBrand("").overrideName("")
          .setCustomDimension57("recently_viewed_local").ping(getActivity());
        KafkaUtils.pingAddToCart(getActivity(), product, position, "recently_viewed_local", 1,
          StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
      }

      @Override
      public void onSliderEnlargeImageClick(int dataListSize, int enlargePageIndex, ArrayList<String> promotionList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promotionList);
        bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, enlargePageIndex);

        Intent i = new Intent(getActivity(), PromoEnlargeActivity.class);
        i.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);

        getActivity().startActivityForResult(i, 202);
      }

      // Opens the slide's deeplink, then sends a GA event and the box's own promotion click event.
      // Slides with no click-through URL are ignored without any event.
      @Override
      public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
        Activity activity = getActivity();

        if (activity == null || data == null) {
          return;
        }

        String deeplink = data.clickThroughUrl;

        if (StringUtils.isNullOrEmpty(deeplink)) {
          return;
        }
        DeeplinkParser parser = DeeplinkParser.Parse(deeplink);

        DeeplinkExecutor.Create(activity, parser)
          .setAllowExternalBrowser(true)
          .execute();

        // Label parts fall back to "NA", and the third part is "mabs_" plus the ref id, or
        // "mabs_false" when there is none.
        GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
          .setCategoryId(getNewGaScreenName())
          .setLabelId(
            StringUtils.getFirstNonEmptyString(data.name, "NA"),
            StringUtils.getFirstNonEmptyString(deeplink, "NA"),
            StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
          .ping(getActivity());

        AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, deeplink);
      }

      // Impression for the selected slide. It is sent once per item, and only while this fragment
      // is topmost, the slide's view is on screen and the item has a click-through URL.
      @Override
      public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
        if (!isOnTopmost() || !isViewOnWindow(view) || data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl) || getPingedSliderData().contains(data)) {
          return;
        }

        getPingedSliderData().add(data);
        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
      }
    };

    mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
    mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
      // Marketing label taps open the label's click-through URL and send a GA event labelled by
      // category, product id and promo code. Each part falls back to its own placeholder when
      // empty.
      @Override
      public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }
        if ((productPromoDetail != null) && !TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
          String deeplink = productPromoDetail.getClickThroughUrl();
          Activity activity = getActivity();
          if (activity == null) {
            return;
          }
          DeeplinkParser parser = DeeplinkParser.Parse(deeplink);

          DeeplinkExecutor.Create(getActivity(), parser)
            .setAllowExternalBrowser(true)
            .execute();

          GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
            .setCategoryId(getNewGaScreenName())
            .setLabelId(
              StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
              StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
              StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
            .ping(getActivity());
        }
      }
    });
  }

  /**
   * Sets the all-promotion tap handler. It parses the second argument, title, as the deeplink and
   * opens it with an external browser allowed.
   */
  private void setupAllPromotionView() {
    if (mLandingHeader == null) {
      return;
    }

    mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
      @Override
      public void onPromotionClick(String url, String title) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        Activity activity = getActivity();

        if (activity == null) {
          return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(title);
        DeeplinkExecutor.Create(activity, parser)
          .setAllowExternalBrowser(true)
          .execute();
      }
    });
  }

  /**
   * Starts the hero player on the stored streaming URL. This happens only for the current zone,
   * only when a URL is stored and only if the player is not already playing.
   */
  private void replayHeroShow() {
    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
      return;
    }
    if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null
      && !mLandingHeader.heroShowView.isPlayerPlaying()) {
      mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
    }
  }

  /**
   * Brings the hero show back. It always shows the view; when the player is not playing, it
   * reopens it, closes the separate live show view if that shows the same show or canResume is
   * true, then replays and restarts auto-scroll.
   */
  private void resumeHeroShow(boolean canResume) {
    if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
      mLandingHeader.heroShowView.show();
      if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
        mLandingHeader.heroShowView.setClosedView(false);
        if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || canResume) {
          ILiveShowView itemLiveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
          if (itemLiveShowView != null) {
            itemLiveShowView.closeView();
          }
        }

        replayHeroShow();
        mLandingHeader.heroShowView.startAutoScroll();
      }
    }
  }

  /**
   * Keeps the in-flight flag and the adapter's copy in step, so the adapter sees the same value as
   * requireLazyLoadData.
   */
  private void setCallingNext(boolean calling) {
    mCalling = calling;
    if (mLandingRecyclerAdapter != null) {
      mLandingRecyclerAdapter.setCallingNext(calling);
    }
  }

  /**
   * Merges ads into the product list in place and returns the same list. Ads are taken in order
   * and need a position of 0 or more and a non-empty mabs ref id; each goes to its position when
   * inside the current list, else to the end. Products [a,b,c] with ads x at 1 and y at 10 become
   * [a,x,b,c,y], and earlier insertions shift later positions.
   */
  private List<OCCProduct> insertAdProduct(List<OCCProduct> occProducts, List<AdvertisingProduct> list) {
    if (list.size() > 0) {
      for (AdvertisingProduct product : list) {
        if (product != null && product.getPosition() >= 0) {
          OCCProduct occProduct = product.getOccProductWithAds();
          if (!StringUtils.isNullOrEmpty(product.getMabsRefId())) {
            occProduct.setMabsid(product.getMabsRefId());
            occProduct.setMabsRefId(product.getMabsRefId());
            if (product.getPosition() < occProducts.size()) {
              occProducts.add(product.getPosition(), occProduct);
            } else {
              occProducts.add(occProduct);
            }
          }
        }
      }
    }

    return occProducts;
  }

  /**
   * Restores cursors, end flags and parsed data from the saved bundle, refetching each source
   * whose parser cannot restore what was saved. Missing int and boolean keys keep the current
   * values, while the query falls back to an empty string.
   */
  private void restoreState() {
    mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
    mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);

    mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
    mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);

    mTopProductsSearchQuery = mBundle.getString("E", "");

    // Each parseAll reports whether restoring that parser from the bundle succeeded, and each
    // false result triggers the refetch below.
    boolean isGetBeautyLandingParserRestored = mGetBeautyLandingParser.parseAll(mBundle);
    boolean isGetBeautyMixAndMatchPromotionParserRestored = mGetBeautyMixAndMatchPromotionParser.parseAll(mBundle);
    boolean isGetBeautySkuPromotionParserRestored = mGetBeautySkuPromotionParser.parseAll(mBundle);
    boolean isSearchProductParserRestored = mSearchProductParser.parseAll(mBundle);
    boolean isPiGetLandingProductParserRestored = mPiGetLandingProductParser.parseAll(mBundle);

    if (!isGetBeautyLandingParserRestored) {
      mGetBeautyLandingCaller.fetch();
    }

    if (!isGetBeautyMixAndMatchPromotionParserRestored) {
      // A lost mix-and-match response restarts paging by fetching page 0 directly, without
      // requireLazyLoadData. That is why the cursor is set to 0 here rather than -1.
      mLazyLoadMixAndMatchCurrentIndex = 0;
      mLazyLoadMixAndMatchEnded = false;
      mGetBeautyMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
    }

    if (!isGetBeautySkuPromotionParserRestored) {
      mLazyLoadSkuCurrentIndex = 0;
      mLazyLoadSkuEnded = false;
      mGetBeautySkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
    }

    // Top products are refetched only when a query was saved. With no query there is nothing to
    // search until updateHeader supplies one.
    if (!isSearchProductParserRestored && !mTopProductsSearchQuery.equals("")) {
      mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
    }

    if (!isPiGetLandingProductParserRestored) {
      // The PI landing fetch uses the same org id and zone code as in initialData.
      mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "beautynhealth");
    }
  }

    /**
     * Builds every caller, parser, repository and view model the screen uses. Callers share
     * mBundle and report to this fragment, and parsers carry the UI callbacks. It must run before
     * initialData or restoreState, and it throws IllegalStateException when the fragment has no
     * activity.
     */
    private void setupApi() {
        // The campaign banner helper is created only when the header exists. It renders into the
        // header's campaign banner and news banner.
        if (mLandingHeader != null) {
            // render campaign banner
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews
            );
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {

                @Override
                public void onSuccess() {
                    // On success, the banner is marked as initialised by the helper, its
                    // impressions are sent in one batch and the impression listener is told it is
                    // visible. Failure does nothing.
                    if(getActivity() != null) {
                        getLandingHeader().mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader().mLandingCampaignBanner
                                .createGaImpressionEventBuilderBatch()
                                .ping(getActivity());
                        getLandingGaImpressionOnScrollListener()
                                .setViewVisibility(getLandingHeader().mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {}
            });
        }

        // create a bundle for multiple api calls
        if (mBundle == null) {
            // Created here only when onViewCreated has not already set it.
            mBundle = new Bundle();
        }

        // caller for occ beauty landing
        mGetBeautyLandingCaller = new GetBeautyLandingCaller(mBundle);
        // Every caller below is created on the same bundle and reports to this fragment, so
        // onSuccess and onFailure must tell them apart by identity.
        mGetBeautyLandingCaller.setCallerCallback(this);

        // caller for tss top ten search
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // caller for tss thankful top 10 search
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        // caller for occ sku promotion
        mGetBeautySkuPromotionCaller = new GetBeautySkuPromotionCaller(mBundle);
        mGetBeautySkuPromotionCaller.setCallerCallback(this);

        // caller for occ mix & match promotion
        mGetBeautyMixAndMatchPromotionCaller = new GetBeautyMixAndMatchPromotionCaller(mBundle);
        mGetBeautyMixAndMatchPromotionCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        // parser
        mGetBeautyLandingParser = new GetBeautyLandingParser();
        // Landing response: hides the progress bar and fills the header. On failure this caller
        // leaves the pending list, and the maintenance page shows for a maintenance exception or
        // when no registered source is left.
        mGetBeautyLandingParser.setCallback(new GetBeautyLandingParser.Callback() {

            @Override
            public void onSuccess(BeautyLanding beautyLanding) {
                setProgressBar(false);
                updateHeader(beautyLanding);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean isMissingAllData = missingAllData(getBeautyLandingCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        // use for reviews
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        // Review collections from this parser go to the review section. Only a maintenance
        // exception brings up the error page.
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {

            @Override
            public void onSuccess(List<ProductReviewCollection> reviewCollections, List<ResultSimpleFilter> simpleFilters) {
                setProgressBar(false);
                updateReviews(reviewCollections);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        mGetBeautySkuPromotionParser = new GetBeautySkuPromotionParser();
        mGetBeautySkuPromotionParser.setCallback(new GetBeautySkuPromotionParser.Callback() {

            @Override
            public void onSuccess(BeautySkuPromotion beautySkuPromotion) {
                // Ends SKU paging when the current index reaches min(total, 100) - 1. A total of 3
                // ends after index 2, and a total of 0 gives -1, so even the first page ends it.
                if (getLazyLoadSkuCurrentIndex() >= Math.min(beautySkuPromotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(true);
                }
                setCallingNext(false);
                appendSkuPromo(beautySkuPromotion);
            }

            // Failure ends the SKU source, clears the in-flight flag and calls
            // requireLazyLoadData, which then finds both sources ended and stops loading. Rows
            // after the header are refreshed.
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, "sku failure");
                setLazyLoadSkuEnded(true);
                setCallingNext(false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter() != null &&
                        getLandingRecyclerAdapter().getItemCount() > 0) {
                    getLandingRecyclerAdapter().notifyItemRangeChanged(1,
                            getLandingRecyclerAdapter().getItemCount() - 1);
                }
                boolean isMissingAllData = missingAllData(getBeautySkuPromotionCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        mGetBeautyMixAndMatchPromotionParser = new GetBeautyMixAndMatchPromotionParser();
        mGetBeautyMixAndMatchPromotionParser.setCallback(new GetBeautyMixAndMatchPromotionParser.Callback() {

            @Override
            public void onSuccess(BeautyMixAndMatchPromotion beautyMixAndMatchPromotion) {
                // Same end check with a cap of 12. A total of 20 ends after index 11, and a total
                // of 4 after index 3.
                if (getLazyLoadMixAndMatchCurrentIndex() >= Math.min(beautyMixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(true);
                }
                setCallingNext(false);
                appendMnmPromo(beautyMixAndMatchPromotion);
            }

            // Failure ends mix-and-match and at once asks for the next page, which switches to the
            // SKU source.
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, "mnm failure");
                setLazyLoadMixAndMatchEnded(true);
                setCallingNext(false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter() != null &&
                        getLandingRecyclerAdapter().getItemCount() > 0) {
                    getLandingRecyclerAdapter().notifyItemRangeChanged(1,
                            getLandingRecyclerAdapter().getItemCount() - 1);
                }
                boolean isMissingAllData = missingAllData(getBeautyMixAndMatchPromotionCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        // tss search parser
        mSearchProductParser = new SearchProductParser(false);
        // Top products search. A failure removes this caller from the pending list without hiding
        // the progress bar.
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                boolean isMissingAllData = missingAllData(getSearchProductCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }

            // Top products arrive with ad products merged in at their positions before
            // updateTopTen shows them.
            @Override
            public void onSuccess(List<OCCProduct> products,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> occCategories,
                                  List<ResultSort> sorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                updateTopTen(insertAdProduct(products, advertisingProducts));
            }

        });

        // Only the entry named "ymal-1" is used. Entries without a name are skipped, and a later
        // entry with the same name replaces an earlier one.
        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {
                if (piLandingProductResp != null){
                    for (PiPDPRecommend piPDPRecommend:piLandingProductResp){
                        if (piPDPRecommend == null || TextUtils.isEmpty(piPDPRecommend.name)){
                            continue;
                        }
                        switch (piPDPRecommend.name){
                            case "ymal-1":
                                mPiPDPRecommend = piPDPRecommend;
                                appendPiSku(getPiPDPRecommend());
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                boolean isMissingAllData = missingAllData(getPiGetLandingProductCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        // Only the zone recommendation caller and parser are supplied. The four leading arguments
        // are passed as null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

        // Each repository gets its own callers on mBundle. Several take a product-briefs caller
        // and parser as well as their main pair.
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(
                new GetZoneRepurchaseRecommendationsCaller(mBundle),
                new GetZoneRepurchaseRecommendationsParser());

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
        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());

        // start Hero Show caller & parser
        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mBundle),
                new GetHeroShowParser());

        // The hero view model is created through a factory that injects the hero show repository
        // and a view-count caller. Its state is reset each time setupApi runs.
        if (getActivity() != null) {
            mHeroShowViewModel = new ViewModelProvider(
                    (ViewModelStoreOwner) getContext(),
                    new HeroShowViewModel.Factory(
                            getActivity().getApplication(),
                            mHeroShowRepository,
                            new GetLiveShowEpgListViewCountCaller(mBundle),
                            new GetLiveShowEpgListViewCountParser()))
                    .get(HeroShowViewModel.class);
            mHeroShowViewModel.resetHeroState(true);
        } else {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }

        // start Live Show caller & parser
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        // promo slot parser
        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // The tag string matches the one initialData passes with the store content fetch.
        mGetLandingStoreContentParser.setBundleTags("get-beautynpersonalcarenhealth2018-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {

            @Override
            public void onSuccess(List<StoreContent> storeContents) {
                updateStoreContent(storeContents);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean isMissingAllData = missingAllData(getLandingStoreContentCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null countdown is ignored here, so updateCountdownTimer's own null branch is
                // not reached from this callback.
                if (countdownTimerObject != null) {
                    updateCountdownTimer(countdownTimerObject);
                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onSuccess(LiveData liveData) {
                setupLiveData(liveData);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }
        });

        // Thankful top ten search: ads are merged as for top products. A failure only hides the
        // progress bar and does not touch the pending list.
        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> occCategories,
                                  List<ResultSort> sorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                updateThankfulTopTenView(insertAdProduct(products, advertisingProducts));
            }

        });

        // Editor picks are turned into review collections by CommunityProductUtils and shown in
        // the review section.
        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                if (communityBaseData != null) {
                    updateReviews(CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }
        });
    }

    /**
     * Binds the famous brand list to its adapter and handles taps. A tap opens the URL as a
     * deeplink, then sends a GA event and a promo click with the item's alt text, URL, mabs ref id
     * and position.
     */
    private void setupBrandView() {

        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null)
            return;

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);

        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null)   return;
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The adapter item is looked up after the deeplink has opened, and both events are
                // skipped when it is null.
                ImageComponent model = getHeaderFamousBrandAdapter(BeautyLandingFragment.this).getItem(position);
                if (null != model) {
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(model.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(model.mMabsRefId) ? "mabs_false": "mabs_" + model.mMabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(model.mMabsRefId, model.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());
                }
            }
        });
    }

    /**
     * Category taps open a category search with the name as search text and the code inserted into
     * HOT_CATEGORY_QUERY_FORMAT as the filter.
     */
    private void setupCategoryView() {

        if (mLandingHeader == null)
            return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String catergoryName, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                String searchText = catergoryName;
                String filter = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(searchText, filter, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                    getFragmentManager(),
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

    /**
     * Fills the live data strip and the visitor count. The strip is shown only with at least 5
     * items across both string lists; with fewer, or with no data, it hides and mIsLiveDataShow is
     * set.
     */
    private void setupLiveData(LiveData mLiveData){

        if( getActivity() == null ){
            return;
        }

        if(mLiveData != null && mLiveData.getData() != null){

            LiveData.Data data = mLiveData.getData();

            // The visitor count falls back to 0 when the value is missing or is not a whole
            // number.
            int visitorCount = 0;

            try {
                String currentVisitor = data.getCurrentVisitor();
                visitorCount = Integer.parseInt(currentVisitor);
            }
            catch (Exception e) {

            }

            // The count goes only to a ContentMenuBar2018 menu bar; other menu bars are left
            // alone.
            if(ContainerUtils.S_CONTENT_CONTAINER != null
               && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {

                ContentMenuBar menubar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

                if( menubar instanceof ContentMenuBar2018 ){

                    // Update people count
                    ((ContentMenuBar2018)menubar).getVisitorLayout().setPeople( visitorCount );
                }
            }

            ArrayList<LiveData.Data.DataString> gaDataString = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> dataString = data.getDataString();

            // Counts both lists, treating a missing one as empty. 3 GA strings and 2 data strings
            // give 5, which is enough to show; 4 GA strings alone are not.
            int liveDataLength = (gaDataString != null && dataString != null ) ? gaDataString.size() + dataString.size() :
                    gaDataString != null ? gaDataString.size() :
                    dataString != null ? dataString.size() :
                    0;

            if( liveDataLength >= 5 ){

                String bgColor = data.getBgColor();
                String fontColor = data.getDataFontColor();
                String fontBgColor = data.getDataBgColor();

                CommonLiveDataAdapter mAdapter = new CommonLiveDataAdapter(getActivity());
                mAdapter.setData(mLiveData, fontColor, fontBgColor);

                // The scroll helper supplies the strip's layout manager and drives auto-scroll. It
                // is started only after the adapter and tap listener are attached.
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, mAdapter, bgColor);
                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> liveData) {

                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        if (liveData == null) {
                            return;
                        }

                        // The adapter position is wrapped into the list, so position 7 with 5
                        // items reads item 2.
                        int actualPosition = position % liveData.size();
                        String clickThroughUrl = liveData.get(actualPosition).getClickThroughUrl();
                        String name = liveData.get(actualPosition).getText();
                        // The GA label's middle part is always "mabs_false" for live data.
                        String refId = "mabs_false";
                        liveData.get(actualPosition).getPositionInArr();

                        if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {

                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId( getNewGaScreenName() )
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(name, "NA"),
                                            StringUtils.getFirstNonEmptyString(refId),
                                            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    )
                                    .ping(getActivity());
                        }
                    }
                });

                liveDataScrollHelper.start();
                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            }
            else{
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        }
        else{
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up header slider A: overlapping pages sized from the screen width, enlarge and tap
     * handling, impression pings and auto-advance. It then restores the remembered slide.
     */
    private void setupMallSlider(Context context, int width) {
             
        if (context == null)
            return;

        if(mLandingHeader == null) return;

        int leftPadding = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int previewWidth = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int imageSpace = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);

        // The offset is left padding plus next-page preview plus gap. The same sum, negated,
        // becomes the gallery spacing, so neighbouring pages overlap by that amount.
        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context,
                leftPadding + previewWidth + imageSpace);
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(width);
        // Height keeps a 2.16 ratio, so a 1080 px width gives 500 px.
        mHeaderMallSliderAdapter.setHeight((int) (width/2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedPosition = getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();

                ArrayList<String> stringArrayList = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, stringArrayList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedPosition);
                Intent intent = new Intent(BeautyLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);

                // Request code 200 matches clickPromoHeaderBanner case 200.
                BeautyLandingFragment.this.getActivity().startActivityForResult(intent, 200);

                MallSliderAdapter.Data model = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getItem(selectedPosition);
                pingGaSliderAZoomIn(model);
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-(leftPadding + previewWidth + imageSpace));
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (getHeaderMallSliderAutoGalleryHelper(BeautyLandingFragment.this) != null) {
                    getHeaderMallSliderAutoGalleryHelper(BeautyLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data model = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getItem(position);
                // Impressions are sent only while this fragment is topmost and the slider is on
                // screen.
                if(isOnTopmost() && isViewVisibleOnScreen(BeautyLandingFragment.this, getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider)){
                    if(model != null){
                        pingGaSliderAImpression(model, position);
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

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // Unless the tap was replayed from the enlarge screen, a tap on a slide that is
                // not the selected one only moves the selection to the slide before it (when its
                // position is above 0) and ends there.
                if (!getEnlargeOnClick(BeautyLandingFragment.this)) {
                    if (position != getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                        if (position > 0) {
                            getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
                        }
                        return;
                    }
                }

                Activity activity = getActivity();
                if (activity == null)   return;

                MallSliderAdapter.Data model = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getItem(position);
                if (model == null)  return;
                String clickThroughUrl = model.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                // The GA click is sent even when the slide has no URL, and the enlarge flag is
                // cleared for the next tap.
                pingGaSliderAClick(model, position);
                setEnlargeOnClick(BeautyLandingFragment.this, false);
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        // Starts on the slide remembered under "AGPH_BEAUTY" by onWillHide.
        mLandingHeader.mHeaderMallSlider.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_BEAUTY")
        );

    }

    /**
     * Sets up slider B like slider A, but with its own paddings, an explicit height, a 1-based
     * page indicator and request code 201.
     */
    private void setupMallSliderB (Context context, int width) {

        if (context == null)
            return;

        if(mLandingHeader == null)  return;

        int leftPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int rightPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, leftPadding + rightPadding);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);

        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width/2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedPosition = getLandingHeader(BeautyLandingFragment.this).mMallSliderB.getSelectedItemPosition();

                ArrayList<String> stringArrayList = getMallSliderBAdapter(BeautyLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, stringArrayList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedPosition);
                Intent intent = new Intent(BeautyLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);

                BeautyLandingFragment.this.getActivity().startActivityForResult(intent, 201);

                MallSliderAdapter.Data model = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(selectedPosition);
                pingGaSliderBZoomIn(model);
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-(leftPadding + rightPadding));
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (width/2.16f);

        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indicator pages count from 1, so position 0 is page 1.
                getLandingHeader(BeautyLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if (getMallSliderBAutoGalleryHelper(BeautyLandingFragment.this) != null) {
                    getMallSliderBAutoGalleryHelper(BeautyLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data model = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(position);
                if(isOnTopmost() && isViewVisibleOnScreen(BeautyLandingFragment.this, getLandingHeader(BeautyLandingFragment.this).mMallSliderB)){
                    if(model != null){
                        pingGaSliderBImpression(model, position);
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

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null)   return;

                MallSliderAdapter.Data model = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(position);
                if (model == null)  return;
                String clickThroughUrl = model.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                pingGaSliderBClick(model, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        // Restores the slide remembered under "AGPH_B_BEAUTY" in onWillHide.
        mLandingHeader.mMallSliderB.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_B_BEAUTY")
        );
    }

    /**
     * Mechanic banner taps open the URL and send a GA event, a promo click event and a KafkaUtils
     * single-item promotion ping.
     */
    private void setupMechanicBannerView() {

        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null)
            return;

        MechanicBannerView mechanicBannerView = mLandingHeader.mbvMechanicBannerView;

        if (mechanicBannerView != null) {
            mechanicBannerView.setZoneName(getNewGaScreenName());
            mechanicBannerView.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String altText, String url, String mabsRefId, View anchorView) {

                    Activity activity = getActivity();
                    if (activity == null)   return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false": "mabs_" + mabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")
                            )
                            .ping(getActivity());

                    KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(), KafkaUtils.getItemForPromotion(altText, null, mabsRefId, url));
                }
            });
        }
    }






    /**
     * Recommended brands work like famous brands: a tap opens the URL, then GA and promo click
     * events are sent for the adapter item. A tap on a missing item or with an empty URL does
     * nothing.
     */
    private void setupRecommendBrandView() {
        Activity la = getActivity();

        if (mLandingHeader == null || la == null) {
            return;
        }

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(la);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String lClickThroughUrl, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) {
                    return;
                }

                ImageComponent tagItem = getHeaderRecommendBrandAdapter().getItem(position);
                if (tagItem == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(lClickThroughUrl)) {
                    return;
                }

                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(lClickThroughUrl)).setAllowExternalBrowser(true).execute();
                tagItem = getHeaderRecommendBrandAdapter().getItem(position);
                if (tagItem != null) {
                    GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                            StringUtils.getFirstNonEmptyString(tagItem.altText, "NA"),
                            StringUtils.getFirstNonEmptyString(lClickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(tagItem.mMabsRefId) ? "mabs_false" : "mabs_" + tagItem.mMabsRefId
                            )
                        .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"recommended_brand")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(lClickThroughUrl, "NA"),StringUtils.getFirstNonEmptyString(tagItem.mMabsRefId,tagItem.altText, "mabs_false"),String.valueOf(position))
                        .ping(getActivity());
                }
            }
        });
    }

    /**
     * Sets up the message banner slider with the screen width and an 8000 ms interval. It then
     * wires taps, enlarge (request code 202) and once-per-item impressions.
     */
    private void setupMessageBannerSliderView(Context context, int screenWidth) {

        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) { return; }
        mLandingHeader.pbaView.setupSlider(screenWidth, 8000, getNewGaScreenName());
        PersonalBannerAd.MessageBannerSliderListener mSliderListener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemClick(MessageBanner mb, int position) {

                Activity la = getActivity();
                if (la == null) { return; }

                // The tap opens the banner's URL. The GA label lists the URL before the alt text,
                // the opposite order from the other banners.
                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(mb.getClickThroughUrl())).setAllowExternalBrowser(true).execute();

                String mabsRefId = mb.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mb.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mb.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(mb.getClickThroughUrl(), "NA"),StringUtils.getFirstNonEmptyString(mabsRefId,mb.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());

            }

            @Override
            public void onSliderEnlargeImageClick(int promoIndex, int position, ArrayList<String> promoList) {
                Bundle b = new Bundle();
                b.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                b.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent i = new Intent(getActivity(), PromoEnlargeActivity.class);
                i.putExtra(PromoEnlargeActivity.BUNDLE_KEY, b);
                getActivity().startActivityForResult(i, 202);
            }

            @Override
            public void onSliderItemSelected(View dataView, MessageBanner mb, MallSliderAdapter.Data data, int position) {
                // Impressions are counted per slider data item, on the same pinged list the scroll
                // listener uses.
                if (isOnTopmost() && isViewOnWindow(dataView) && data != null) {
                    if (!StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData().contains(data)) {
                        getPingedSliderData().add(data);
                        pingMessageBannerEnhancedEcomTag(mb);
                    }
                }
            }
        };
        mLandingHeader.pbaView.setListeners(mSliderListener, mLandingCommonAdapterListener);
    }

    /**
     * Mechanic review taps open the item's URL and send GA and promo click events with the tapped
     * position.
     */
    private void setupMechanicReviewView() {
        Activity la = getActivity();

        if (mLandingHeader == null || la == null) {
            return;
        }

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(la);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent imageComponent) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();

                if (la == null || imageComponent == null) {
                    return;
                }
                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(imageComponent.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId,imageComponent.altText, "mabs_false"),String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    /**
     * Store of the day: item and banner taps open deeplinks, and impressions go through this
     * fragment as ping listener. Nothing is wired when the view is not bound.
     */
    private void setupStoreOfTheDayView() {
        Activity la = getActivity();

        if (mLandingHeader == null || la == null || mLandingHeader.sdvStoreOfTheDayView == null) {
            return;
        }

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onItemClick(String code, int position, String productUrl, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) {
                    return;
                }

                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(productUrl)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onBannerClick(String name,String clickThroughUrl,String mabsName) {
                // A banner tap needs a non-empty URL, and the click detector is asked only when
                // there is one.
                if (!TextUtils.isEmpty(clickThroughUrl) && HKTVmall.getClickEventDetector().onEvent(null)) {
                    Activity la = getActivity();
                    if (la != null) {
                        DeeplinkExecutor.Create(la, DeeplinkParser.Parse(clickThroughUrl)).setAllowExternalBrowser(true).execute();
                    }
                }

            }
        });
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    /**
     * Store content slot taps open the slot's URL, and a null slot is ignored.
     */
    private void setupStoreContentView() {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String componentId, int index, StoreContent.PromotionSlot slot, View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la != null && slot != null) {
                    DeeplinkExecutor.Create(la, DeeplinkParser.Parse(slot.clickThroughUrl)).setAllowExternalBrowser(true).execute();
                }
            }
        });
        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }


    /**
     * Top products view: collapsed to 3, add-to-cart list name with a "_top100" suffix, default
     * promotion and product handlers, and a see-more search on the current query.
     */
    private void setupTopTenView() {
        Activity la = getActivity();

        if (mLandingHeader == null || la == null) {
            return;
        }

        mLandingHeader.mTopTenView.setCollapse(3);
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(la));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(la));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail originPromo) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) {
                    return;
                }

                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(originPromo.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                SearchResultFragment fragment = new SearchResultFragment();
                // The see-more search reads the query at tap time, so a later updateHeader changes
                // it.
                fragment.searchQuery(getTopProductsSearchQuery(), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        });
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    /**
     * YMAL view: a product tap opens its detail page and sends a GTMUtils product click plus a
     * KafkaUtils select-item event. A URL tap opens the promo link.
     */
    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }

        // Opens the product page or the promotion link of a recommended product.
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct mProductBrief, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mProductBrief == null || TextUtils.isEmpty(mProductBrief.code)) {
                    return;
                }

                ProductDetailFragment fragment = new ProductDetailFragment();
                fragment.setProductId(mProductBrief.code);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                // The list name combines the legacy screen name with "_youmayalsolike" and is used
                // for both the GTMUtils and KafkaUtils events.
                String productList = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(),
                        GTMUtils.EcommAction.ProductClick,
                        DataLayer.mapOf("list", productList),
                        GTMUtils.ecommRecommendProduct(productList, position, mProductBrief));

                // Fill the price object with the product details for the Kafka event
                OCCProduct kafkaProduct = mProductBrief.getOccProductPrice();
                kafkaProduct.setId(mProductBrief.getCode());
                kafkaProduct.setName(mProductBrief.getName());
                kafkaProduct.setBrandName(mProductBrief.getBrandName());
                kafkaProduct.setPrimaryCatCode(mProductBrief.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(getActivity(), kafkaProduct, position, "", 1, productList);
            }

            @Override
            public void urlClicked(PiProduct mProductBrief) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mProductBrief == null || TextUtils.isEmpty(mProductBrief.getPromoLink())) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) { return; }

                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(mProductBrief.getPromoLink())).setAllowExternalBrowser(true).execute();
            }
        });
    }

    /**
     * Review section. Review taps open the community review wall when config allows it, else the
     * comprehensive review page, at the tapped review. Product taps open the product, and see-all
     * opens the same page choice without an initial review.
     */
    private void setupReviewView() {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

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

                // Kafka select-item event
                final String kafkaListName = StringUtils.join("_", getNewGaScreenName(), "comment");
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, kafkaListName);
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ProductDetailFragment fragment = new ProductDetailFragment();
                fragment.setProductId(product.getId());

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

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
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Street review wall when allowed, otherwise the comprehensive review page
                HKTVInternetFragment fragment = null;
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                } else {
                    fragment = new ComprehensiveReviewFragment();
                }
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });
    }

    /**
     * Builds the maintenance page, filling its content only for a maintenance exception, and wires
     * retry to rerun initialData. The page is pushed only while this fragment is topmost;
     * otherwise nothing is shown.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException)e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                initialData2(BeautyLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Turns hero polling on, passes the zone code to the view model and starts its timer. Nothing
     * happens before setupApi creates the view model.
     */
    private void startHeroShowTimer(boolean startFlag) {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(startFlag);
        }
    }

    /**
     * Stops both the hero timer and the view-count timer and clears the polling flag.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(BeautyLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static void setReviewShow(BeautyLandingFragment fragment, boolean isReviewShow) {
        fragment.mIsReviewShow = isReviewShow;
    }

    /**
     * Ends lazy loading. mCalling stays true so requireLazyLoadData returns at once, while the
     * adapter is told nothing is in flight.
     */
    private void terminalLazyLoad() {
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(BeautyLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    static void setStoreContentShow(BeautyLandingFragment fragment, boolean isStoreContentShow) {
        fragment.mIsStoreContentShow = isStoreContentShow;
    }

    /**
     * Shows and starts the countdown when the view accepts the data; when setData returns false,
     * the view is hidden and the flag set. The tap listener opens the deeplink when one is given.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String deeplink) {
                    Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(deeplink)) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
                }
            });

            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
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

    // Fills the landing header views from the response and wires their click handlers
    private void updateHeader(final BeautyLanding landing) {
        if (mLandingHeader == null) {
            return;
        }

        // Each section below follows one pattern: with data present the view is shown and fed, and
        // with data missing it is hidden. Several sections also set their m...Show flag when
        // hidden.
        if (landing.messageBanner != null && landing.messageBanner.size() > 0) {
            mLandingHeader.pbaView.update(0, landing.messageBanner, ZoneUtils.LandingIndicatorTheme.Beauty);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        if (landing.personalizedCardSliders != null && !landing.personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(landing.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            // Card taps open the card's URL and send a promo click with position and pin state;
            // position 3 with pin true gives "3| isPin_true". A KafkaUtils select-promotion
            // follows, and out-of-range positions are ignored.
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> dataList, int position) {
                    if (dataList == null || dataList.isEmpty() || position < 0 || position >= dataList.size()) {
                        return;
                    }

                    PersonalizedCardSlider data = dataList.get(position);
                    if (data == null) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(data.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

                    String zoneName = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    String position2 = data.getPosition() + "| isPin_" +(data.getIsPin());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, zoneName)
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(data.getMabsRefId(), data.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(position2)
                            )
                            .ping(getContext());
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(data.getGaLabel(), position, data.getMabsRefId(), data.getClickThroughUrl()));
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        final AdvancePromotion advancePromotion = landing.mAdvancePromotion;
        if (advancePromotion != null) {
            // The box is fed with index 0, the screen name and the beauty indicator theme.
            mLandingHeader.mAdvancePromotionBox.update(0, advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Beauty);

            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // Slider A's data is replaced and redrawn, and its dot indicator stays hidden.
        if (landing.imageSliders != null && landing.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);

            mHeaderMallSliderAdapter.setDataForMallSlider(landing.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // categories
        final List<TopCategoriesPage> topCategoriesPages = landing.topCategoriesPages;

        // With no pages both category views hide. With pages, only the top categories view is fed.
        if (topCategoriesPages != null && topCategoriesPages.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(landing.topCategoriesPages, ZoneUtils.TopCategoriesTheme.BEAUTY, getSafeString(R.string.zone_header_name_beauty));
        } else {
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // Skips the search when the query is unchanged, so repeated header updates do not refetch.
        // A new query starts a three-item search.
        if (!StringUtils.isNullOrEmpty(landing.topProductsQuery) && !mTopProductsSearchQuery.equals(landing.topProductsQuery)) {
            mTopProductsSearchQuery = landing.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        if (landing.famousBrands != null && landing.famousBrands.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(landing.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }
        // The O2O banner needs an image URL. A failed image load hides it, and a loaded one
        // switches to wrap-content height.
        if (landing.mO2OBanner != null && landing.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(landing.mO2OBanner.image.url)) {
            mO2OBanner = landing.mO2OBanner;


            HKTVImageLoader.DraweeViewImageListener imgViewListener = new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    // The cast relies on the banner's layout params being LinearLayout params.
                    ViewGroup.LayoutParams param = mLandingHeader.mHeaderO2OBanner.getLayoutParams();
                    ((LinearLayout.LayoutParams) param).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String errorMessage) {
                    mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mO2OBanner.image.url), mLandingHeader.mHeaderO2OBanner, imgViewListener);

            if (landing.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(landing.mO2OBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = landing.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }

            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }


        //recommend brand
        if (landing.recommendBrands != null && landing.recommendBrands.size() > 0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(landing.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // The best deals image is shown before loading and hidden if the load fails. The data is
        // kept for taps and impressions.
        if (landing.bestDeals != null && !TextUtils.isEmpty(landing.bestDeals.url)) {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            HKTVImageLoader.DraweeViewImageListener listener = new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String url) {
                    mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ViewGroup.LayoutParams param = mLandingHeader.mHeaderPromotionEntryImage.getLayoutParams();
                    ((LinearLayout.LayoutParams) param).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.bestDeals.url), mLandingHeader.mHeaderPromotionEntryImage, listener);

            mBestDealsBannerObj = landing.bestDeals;
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        if (landing.imageBSliders != null && !landing.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(landing.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();

            // One slide makes the indicator INVISIBLE, overriding the GONE set just above, so its
            // space is kept. Two or more slides make it visible with the border and circle colours
            // set here.
            mLandingHeader.mMallSliderBPageIndicator.setPages(landing.imageBSliders.size());

            mLandingHeader.mMallSliderBPageIndicator.setVisibility(landing.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (landing.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#F8C3CD"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#DB4D6D"));
            }
        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        if (landing.allPromotions != null && landing.allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(landing.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // Mechanic reviews also reveal the shared mechanic container, which the mechanic banner
        // also reveals when it has an image URL. Neither path hides it.
        if (landing.merchanicsReviews != null && landing.merchanicsReviews.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(landing.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(landing.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();

            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        if (landing.storesOfTheDay != null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(landing.storesOfTheDay);
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        if (landing.blogContent != null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);

            mLandingHeader.bcvBlogContent.setData(landing.blogContent, BlogContentView.BlogContentTheme.Beauty);
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }


        // The divider image is shown before loading and hidden if the load fails.
        if (landing.mechanicDivider != null && !TextUtils.isEmpty(landing.mechanicDivider.url)) {
            mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            HKTVImageLoader.DraweeViewImageListener listener = new HKTVImageLoader.DraweeViewImageListener() {

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ViewGroup.LayoutParams param = mLandingHeader.mMechanicDivider.getLayoutParams();
                    ((LinearLayout.LayoutParams) param).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String errorMessage) {
                    mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.mechanicDivider.url), mLandingHeader.mMechanicDivider, listener);

            mMechanicDividerObj = landing.mechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The divider tap listener is set on every update and reads the stored divider at tap
        // time. With no stored divider, the tap does nothing.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                if (getMechanicDividerObj(BeautyLandingFragment.this) != null) {
                    if (!TextUtils.isEmpty(getMechanicDividerObj(BeautyLandingFragment.this).clickThroughUrl)) {
                        DeeplinkParser parser = DeeplinkParser.Parse(getMechanicDividerObj(BeautyLandingFragment.this).clickThroughUrl);
                        DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                        String mabsRefID = getMechanicDividerObj(BeautyLandingFragment.this).mMabsRefId;
                        String clickthrough = getMechanicDividerObj(BeautyLandingFragment.this).clickThroughUrl;
                        String altText = getMechanicDividerObj(BeautyLandingFragment.this).altText;
                        String labelName;

                        if (!StringUtils.isNullOrEmpty(mabsRefID)) {
                            labelName = "mabs_" + mabsRefID;
                        } else {
                            labelName = "mabs_false";
                        }

                        GTMUtils.gaEventBuilder("mechanics_divider").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(clickthrough, "NA"), labelName).ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "beauty_and_health_mechanics_divider")
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickthrough, "NA"), StringUtils.getFirstNonEmptyString(mabsRefID, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            }
        });

        if (landing.mLandingMechanicBanner != null) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(landing.mLandingMechanicBanner);

            if (landing.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(landing.mLandingMechanicBanner.image.url)) {
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        // The promoted top ten sets colours, the show-all button, the image and the tap handlers.
        // Products arrive later from the search started below.
        if (landing.promotedTop10 != null) {
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promotion) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (TextUtils.isEmpty(promotion.getClickThroughUrl())) {
                        return;
                    } else {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        DeeplinkParser parser = DeeplinkParser.Parse(promotion.getClickThroughUrl());
                        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    }
                }
            });

            mLandingHeader.thankfulTopTenView.setViewColor(landing.promotedTop10.bgColor, landing.promotedTop10.fgColor, landing.promotedTop10.mMoreButtonBackgroundColor, landing.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(landing.promotedTop10.hideButton);

            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(landing.promotedTop10.url)) {
                String imageUrl = OCCUtils.getImageLink(landing.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(imageUrl);
            }

            // A click-through URL is required. It becomes the search link for a ten-item fetch and
            // for see-more; without it the section hides.
            if (!StringUtils.isNullOrEmpty(landing.promotedTop10.clickThroughUrl)) {
                mThankfulTopTenSearchQuery = landing.promotedTop10.clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {

                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(getThankfulTopTenSearchQuery(BeautyLandingFragment.this), OCCSearchTypeEnum.LINK);

                        FragmentUtils.transaction(getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        ProductDetailFragment fragment = new ProductDetailFragment();
                        fragment.setProductId(product.getId());

                        FragmentUtils.transaction(getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        gotoPromotion2(BeautyLandingFragment.this, product);
                    }
                });
            } else {
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
        // The premium stores' see-more reads the captured landing's URL and sends a GA event only
        // when that URL is non-empty.
        if (landing.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());

            mLandingHeader.mPremiumStoresView.setData(landing.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    String moreUrl = landing.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(moreUrl)) {
                        return;
                    } else {
                        DeeplinkParser parser = DeeplinkParser.Parse(moreUrl);
                        DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
                        GTMUtils.gaEventBuilder("premium_store_see_all").setCategoryId(BeautyLandingFragment.this.getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(moreUrl, "NA")).ping(getActivity());
                    }

                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);

        }

        // Voucher SKU taps open the product detail page.
        if (landing.mStoreVouchers != null) {
            mLandingHeader.mStoreVouchersView.setData(landing.mStoreVouchers);

            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String skuid) {
                    gotoProduct2(BeautyLandingFragment.this, skuid);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    /**
     * Legacy screen name for the base class and for the maintenance and live data paths.
     */
    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Snake-case screen name used by almost every GA, promo and KafkaUtils event in this screen.
     */
    @Override
    protected String getNewGaScreenName() {
        return "beauty_and_health";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Beautynhealth;
    }

    /**
     * Zone code. The same literal "beautynhealth" is passed directly in many fetch calls in this
     * class.
     */
    @Override
    protected String getCurrentZoneCode() {
        return "beautynhealth";
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    /**
     * Spacer view for the base class's live show menu bar handling. Null before onCreateView.
     */
    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        if (mLandingHeader != null) return mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
        return null;
    }

    /**
     * Shows the reviews in a fresh random order each time by shuffling the given list in place
     * with a nanoTime seed. An empty list hides the section and sets mIsReviewShow.
     */
    private void updateReviews(List<ProductReviewCollection> reviewDataList) {
        if (mLandingHeader == null) {
            return;
        }
        long seed = System.nanoTime();
        Collections.shuffle(reviewDataList, new Random(seed));

        if (reviewDataList.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviewDataList);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            mIsReviewShow = true;
        }
    }

    /**
     * Shows the store content slots, or hides the view for an empty list.
     */
    private void updateStoreContent(List<StoreContent> contentDataList) {
        if (mLandingHeader == null) {
            return;
        }
        if (contentDataList.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(contentDataList);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the products under the current thankful query, or hides the view and sets the flag
     * when there are none.
     */
    private void updateThankfulTopTenView(List<OCCProduct> productList) {
        if (productList != null && productList.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, productList);
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows top products with the current query, and an empty list hides the view.
     */
    private void updateTopTen(List<OCCProduct> productList) {
        if (mLandingHeader == null) {
            return;
        }
        if (productList.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(productList, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one promo VIEW event covering every mechanic review item, with each item's index as
     * its position. The secondary scroll listener calls it once.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> datas = mHeaderMechanicReviewAdapter.getData();
            if (datas != null) {
                EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());
                for (int i = 0; i < datas.size(); i++) {
                    ImageComponent data = datas.get(i);
                    ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                            String.valueOf(i));
                }
                ecommPromoEventBuilder.ping(getActivity());
            }
        }
    }

    /**
     * Replays a banner tap for a type code that matches one of the enlarge request codes. It does
     * nothing before the header exists or for unknown codes.
     */
    @Override
    public void clickPromoHeaderBanner(int type, int promotionPos) {
        if (mLandingHeader == null) {
            return;
        }
        // 200: header slider, 201: slider B, 202: header advance promotion box
        switch (type) {
            case 200:
                mEnlargeOnClick = true;
                // performItemClick runs the slider's tap handler, and mEnlargeOnClick lets it open
                // the slide even when it is not selected.
                mLandingHeader.mHeaderMallSlider.performItemClick(null, promotionPos, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, promotionPos, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox == null) {
                    break;
                }
                AdvancePromotion headerAdvacnePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                if (headerAdvacnePromotion != null &&
                        headerAdvacnePromotion.getImageSlider() != null &&
                        mAdvancePromotionBoxListener != null) {
                    // Builds slider data from the box's image entry. The name uses the mabs ref id
                    // when present, else the alt text, and the data then goes through the box
                    // listener's tap handler.
                    LandingImageComponent imageComponent = headerAdvacnePromotion.getImageSlider().get(promotionPos);
                    if (imageComponent != null) {
                        MallSliderAdapter.Data customData = new MallSliderAdapter.Data();
                        customData.url = imageComponent.url;
                        customData.clickThroughUrl = imageComponent.clickThroughUrl;
                        customData.name = TextUtils.isEmpty(imageComponent.mMabsRefId) ? imageComponent.altText : imageComponent.mMabsRefId;
                        customData.mMabsRefId = imageComponent.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(customData, promotionPos);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts the add-order and sticky-button events unless onWillShow already did. setupApi
     * must come before restoreState or initialData, since they use its callers.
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
     * Jumps the list back to the header and hides the back-to-top button.
     */
    @OnClick(R.id.tvBackToTop)
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Inflates the layout, builds the header, row adapter and scroll listeners, then runs every
     * setup method for the header views. No data is requested here; onCreateDelayed does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_beautylanding, container, false);
        ButterKnife.bind(this, rootView);

        setContentMenu();

        // Marks this zone as current; observers compare their zone id against it.
        ZoneUtils.setCurrentZone("beautynhealth", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // A vertical LinearLayoutManager is installed unless one is already set.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {

            LinearLayoutManager newLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(newLayoutManager);
        }

        // Scroll listener sized by the screen height. It requests the next promotion page when
        // data is needed and shows or hides the back-to-top button; offset 5 and parallax menu
        // toggling are its settings.
        HKTVRecyclerViewScrollListener hktvScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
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
        hktvScrollListener.setParallaxToggleMenu(true);
        hktvScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(hktvScrollListener);

        /* start headerview */
        final View headerView = inflater.inflate(R.layout.element_beauty_landing_listview_header, mMainRv, false);
        // Header views come from a separate layout bound by LandingHeader and are handed to the
        // adapter as its header row.
        mLandingHeader = new LandingHeader(headerView);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        /* end headerview */
        RecyclerView.OnScrollListener mainScrollListener = new RecyclerView.OnScrollListener() {
            // Remembers the last scroll state so onScrolled can ignore calls made while idle.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // When the user is not scrolling a nested list and the hero player is not playing,
                // the hero view switches to its closed, non-full display.
                if (!mMainRv.isScrollingChildRecyclerView()) {
                    if (isHeroShowViewNotNull2(BeautyLandingFragment.this) && !isHeroShowActive(BeautyLandingFragment.this)) {
                        mLandingHeader.heroShowView.changePlayerDisplayMode(false);
                        mLandingHeader.heroShowView.setClosedView(true);
                    }
                }

                // When scrolling stops, card players resume if the slider is on screen in the
                // current zone, and pause otherwise.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && mLandingHeader != null && mLandingHeader.lscsView != null) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        mLandingHeader.lscsView.resumePlayers();
                    }
                    else {
                        mLandingHeader.lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // not scrolling
                    return;
                }

                // During a scroll, the hero player resumes when at least half the hero view is on
                // screen; when it leaves and no live show view exists, the player stops and
                // closes. Banners and sliders on screen then send their impressions.
                if (mLandingHeader != null) {
                    if (!mMainRv.isScrollingChildRecyclerView()) {
                        if (isHeroShowViewNotNull2(BeautyLandingFragment.this)) {
                            if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                                updateHeroShowPlayer(BeautyLandingFragment.this, false);
                            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                mLandingHeader.heroShowView.setPlayerStop();
                                mLandingHeader.heroShowView.changePlayerDisplayMode(false);
                                mLandingHeader.heroShowView.setClosedView(true);
                            }
                        }
                    }

                    if (mLandingHeader.nbNews != null) {
                        if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.nbNews)) {
                            mLandingHeader.nbNews.setOnScreen(true);
                        }
                        else {
                            mLandingHeader.nbNews.setOnScreen(false);
                        }
                    }

                    // message banner
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.pbaView)) {
                        // Message banner impressions are deduplicated through the shared pinged
                        // list.
                        int position = mLandingHeader.pbaView.getSliderView().getSelectedItemPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = mLandingHeader.pbaView.getSliderAdapter().getDataItem(position);
                            if (data != null) {
                                if (!getPingedSliderData(BeautyLandingFragment.this).contains(data)) {
                                    // data is not pinged
                                    getPingedSliderData(BeautyLandingFragment.this).add(data);
                                    pingMessageBannerEnhancedEcomTag(mLandingHeader.pbaView.getPersonalBannerAd().get(position));
                                }
                            }
                        }
                    }

                    // promotion a
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mHeaderMallSlider)) {
                        // Slider A and B impressions are sent on every scroll frame while they are
                        // visible, with no pinged-list check.
                        int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = getMallSliderAdapter(BeautyLandingFragment.this).getItem(position);
                            if (data != null) {
                                pingGaSliderAImpression(data, position);
                            }
                        }
                    }

                    // promotion b
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mMallSliderB)) {
                        int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(position);
                            if (data != null) {
                                pingGaSliderBImpression(data, position);
                            }
                        }
                    }

                    // advance promotion box
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mAdvancePromotionBox)) {
                        int position = mLandingHeader.mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter adapter = mLandingHeader.mAdvancePromotionBox.getSliderAdapter();
                        if (adapter != null && position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = adapter.getItem(position);
                            if (data != null) {
                                if (!getPingedSliderData(BeautyLandingFragment.this).contains(data)) {
                                    // data is not pinged
                                    getPingedSliderData(BeautyLandingFragment.this).add(data);
                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                                }
                            }
                        }
                    }

                }
            }

        };
        mMainRv.addOnScrollListener(mainScrollListener);

        // pings each section's impression once; removes itself when all are pinged
        RecyclerView.OnScrollListener secondaryScrollListener = new RecyclerView.OnScrollListener() {
            // Same idle guard as the main listener.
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

                // Advance promotion box impression: product impressions for its SKU list under a
                // name built from the list URL, then a KafkaUtils view-item-list with each
                // product's mabs ref id set. The flag is set even when the box has no SKU list.
                if (mLandingHeader != null && !isAdvancePromotionBoxPinged(BeautyLandingFragment.this)) {

                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mAdvancePromotionBox)) {
                        if (mLandingHeader.mAdvancePromotionBox != null && mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList skuList = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (skuList != null) {
                                if (skuList.getSkuPromotion() != null) {
                                    String promoName = "advanced_promotion_box_" + skuList.getUrl();
                                    EcommProductEventBuilder builder = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, promoName)
                                            .setProductListNameScreenName(getNewGaScreenName())
                                            .setProductListMabsRefId(skuList.getMabsRefId());

                                    builder.addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[skuList.getSkuPromotion().size()])).ping(getActivity());
                                    List<OCCProduct> uptParams = new ArrayList<>();
                                    for (OCCProduct occProduct : skuList.getSkuPromotion()) {
                                        occProduct.setMabsRefId(StringUtils.getValue(skuList.getMabsRefId()));
                                        uptParams.add(occProduct);
                                    }

                                    KafkaUtils.pingViewItemList(getActivity(), uptParams, 0, true, "", promoName, "", getNewGaScreenName());
                                }

                            }
                        }
                        setAdvancePromotionBoxPinged(BeautyLandingFragment.this, true);
                    }
                }

                // Each block below sends one section's impression the first time the section is on
                // screen, then sets that section's flag.
                if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mStoreContentView)) {
                    // store content view
                    if (!isStoreContentPinged(BeautyLandingFragment.this)) {
                        mLandingHeader.mStoreContentView.pingGaPromotionalSlotImpress();
                        setStoreContentPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mReviewView)) {
                    // review view
                    if (!isReviewPinged(BeautyLandingFragment.this)) {
                        mLandingHeader.mReviewView.pingProductImpress();
                        setReviewPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isMechanicReviewPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setMechanicReviewPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isStoreOfTheDayPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.sdvStoreOfTheDayView)) {
                        mLandingHeader.sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setStoreOfTheDayPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isCountDownPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.cdvCountDownView)) {
                        mLandingHeader.cdvCountDownView.pingEnhancedEcommerceTag();
                        setCountDownPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isMechanicBannerPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mbvMechanicBannerView)) {
                        mLandingHeader.mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setMechanicBannerPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isThankfulTopTenPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.thankfulTopTenView)) {
                        mLandingHeader.thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isO2OBannerPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mHeaderO2OBanner) && getO2OBanner(BeautyLandingFragment.this) != null) {
                        pingO2OBannerEnhancedEcomTag(getO2OBanner(BeautyLandingFragment.this));
                        setO2OBannerPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isFlashSalePinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mFlashSaleView)) {
                        if (mLandingHeader.mFlashSaleView == null) {
                            return;
                        }

                        mLandingHeader.mFlashSaleView.pingImpression();
                        setFlashSalePinged(BeautyLandingFragment.this, true);
                    }
                }

                // Brand lists get a scroll listener that reports each brand as it comes into view.
                // The flag is set first, so the listener is attached only once.
                if (!isBrandPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mBrandView)) {
                        setBrandPinged(BeautyLandingFragment.this, true);

                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mBrandView.getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent mabsRefData) {
                                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName());
                                builder.addPromotion(StringUtils.getFirstNonEmptyString(mabsRefData.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefData.mMabsRefId, mabsRefData.altText, "mabs_false"), String.valueOf(index)).ping(getActivity());
                            }
                        });
                        mLandingHeader.mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                if (!isRecommendBrandPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mRecommendBrandView)) {
                        setRecommendBrandPinged(BeautyLandingFragment.this, true);

                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mRecommendBrandView.getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent mabsRefData) {
                                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName());
                                builder.addPromotion(StringUtils.getFirstNonEmptyString(mabsRefData.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefData.mMabsRefId, mabsRefData.altText, "mabs_false"), String.valueOf(index)).ping(getActivity());
                            }
                        });
                        mLandingHeader.mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                if (!isMechanicDividerPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mMechanicDivider)) {
                        setMechanicDividerPinged(BeautyLandingFragment.this, true);
                        pingLandingMechanicDividerEcomTag();
                    }
                }


                if(!isBlogContentPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.bcvBlogContent)) {
                        mLandingHeader.bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentPinged(BeautyLandingFragment.this, true);
                    }
                }

                if(!isPromotionEntryImagePinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mHeaderPromotionEntryImage)) {
                        setPromotionEntryImagePinged(BeautyLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }

                if(!isAllPromotionPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mAllPromotionView)) {
                        setAllPromotionPinged(BeautyLandingFragment.this, true);

                        // All promotion items are reported as they scroll in, with "undefined_BB"
                        // and "NA" as fallbacks.
                        HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(mLandingHeader.mAllPromotionView.getAdapter());
                        hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, FeaturePromotion mabsRefData) {
                                if (getActivity() != null) {
                                    EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName());
                                    builder.addPromotion(StringUtils.getFirstNonEmptyString(mabsRefData.clickThroughUrl, "undefined_BB"),
                                            StringUtils.getFirstNonEmptyString(mabsRefData.mabsRefId, mabsRefData.name, "NA"), String.valueOf(index)).ping(getActivity());
                                }
                            }
                        });
                        mLandingHeader.mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                    }
                }

                if(!isCategoriesPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mCategoriesView)) {
                        setCategoriesPinged(BeautyLandingFragment.this, true);
                        mLandingHeader.mCategoriesView.pingProductImpression();
                    }
                }

                if(!isStoreVouchersPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mStoreVouchersView)) {
                        setStoreVouchersPinged(BeautyLandingFragment.this, true);
                        mLandingHeader.mStoreVouchersView.pingPromoImpression();
                    }
                }


                if(!isPremiumStoresPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mPremiumStoresView)) {
                        setPremiumStoresPinged(BeautyLandingFragment.this, true);
                        mLandingHeader.mPremiumStoresView.pingPromoImpressionStore();
                        mLandingHeader.mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }

                if(isReviewPinged(BeautyLandingFragment.this) &&
                        isStoreContentPinged(BeautyLandingFragment.this) &&
                        isMechanicReviewPinged(BeautyLandingFragment.this) &&
                        isStoreOfTheDayPinged(BeautyLandingFragment.this) &&
                        isCountDownPinged(BeautyLandingFragment.this) &&
                        isFlashSalePinged(BeautyLandingFragment.this) &&
                        isMechanicBannerPinged(BeautyLandingFragment.this) &&
                        isThankfulTopTenPinged(BeautyLandingFragment.this) &&
                        isO2OBannerPinged(BeautyLandingFragment.this) &&
                        isBrandPinged(BeautyLandingFragment.this) &&
                        isRecommendBrandPinged(BeautyLandingFragment.this) &&
                        isPromotionEntryImagePinged(BeautyLandingFragment.this) &&
                        isMechanicDividerPinged(BeautyLandingFragment.this) &&
                        isAllPromotionPinged(BeautyLandingFragment.this) &&
                        isAdvancePromotionBoxPinged(BeautyLandingFragment.this) &&
                        isBlogContentPinged(BeautyLandingFragment.this) &&
                        isCategoriesPinged(BeautyLandingFragment.this) &&
                        isStoreVouchersPinged(BeautyLandingFragment.this) &&
                        isPremiumStoresPinged(BeautyLandingFragment.this)) {
                    // Removal needs every flag true, including isFlashSalePinged. Any section
                    // added above must also be added to this condition.
                    mMainRv.removeOnScrollListener(this);
                }
            }

        };
        mMainRv.addOnScrollListener(secondaryScrollListener);

        // Impression listener for the header's GA view list. The row adapter is added to it below.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        // Row adapter with the header row first, then the lazy-loaded promotion rows. This
        // fragment handles its GA ping requests.
        mLandingRecyclerAdapter = new BeautyLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        // Shared listener for promotion rows and for the advance promotion box and message banner
        // items.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void urlClicked(PiProduct piProduct) {
                handlePiProductUrlClick(BeautyLandingFragment.this, piProduct);
            }

            @Override
            public void onProductClick(OCCProduct occProduct) {
                openProductDetail(BeautyLandingFragment.this, occProduct.getId());
            }

            // Add-to-cart from a promotion row sends a GA event, a GTMUtils AddProduct with the
            // quantity and a KafkaUtils add-to-cart.
            @Override
            public void onProductAddToCart(OCCProduct occProduct, int quantity) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(occProduct.getMabsid()) ? "mabs_false" : "mabs_" +occProduct.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(occProduct, quantity)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), occProduct, quantity, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductMoreClick(String linkText, String moreText, String linkUrl) {
                handleProductMoreClick(BeautyLandingFragment.this, linkText, linkUrl);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct occProduct, ProductPromoDetail label) {
                // A marketing label tap only sends a GA event; no deeplink is opened here.
                if (label == null || getActivity() == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(label.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(label.getCode(), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onPromotionClick(OCCProduct occProduct) {
                handlePromotionClick(BeautyLandingFragment.this, occProduct);
            }

            @Override
            public void onMinAndMatchClick(String deeplink) {
                handleMinAndMatchClick(BeautyLandingFragment.this, deeplink);
            }

            @Override
            public void onMinAndMatchMoreClick(String landingUrl, String deeplink) {
                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
            }
        };

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        // Asks for the next page when adapter data changes near the end, with 5 as the threshold.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));

        // KOC affiliate rebate actions are posted through the repository.
        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String mabsId, String viewAction) {
                getKocRecommendationsRepository(BeautyLandingFragment.this).postKOCAffiliateRebate(mabsId, viewAction);
            }
        });

        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int screenWidth = ScreenUtils.getScreenWidth();

        // The pinged-slider list is created anew with each view, so impressions can be sent again
        // after the view is rebuilt.
        mPingedSliderData = new ArrayList<>();

        setContentMenu();

        // Section setup needs the header built above, and the sliders and box also need the screen
        // width.
        setupMessageBannerSliderView(getActivity(), screenWidth);

        setupAdvancePromotionBoxView(getActivity(), screenWidth);

        // setup Slider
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

        // Subscribes to app events after all views exist.
        registerHKTVMallListener();

        if(getActivity()!=null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());
        return rootView;
    }

    /**
     * Detaches the brand list scroll listeners and the event listener, clears live observers and
     * destroys the card slider handler.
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
     * Caller-level failure. It ends the failing promotion source, asks for the next page and
     * refreshes rows after the header, then removes the caller and shows the maintenance page when
     * none remain, whatever the exception.
     */
    @Override
    public void onFailure(final HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        if (caller == mGetBeautyMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);//no header for lazy load
        } else if (caller == mGetBeautySkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);//no header for lazy load
        }

        missingAllData(caller);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    /**
     * Handles the eight subscribed app events: refresh, stop, resume or release the card slider;
     * pause or resume the hero show; and unmute the hero player on volume keys while polling is
     * on.
     */
    @Override
    public void onHKTVMallEvent(int event_id) {
        if (event_id == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();
        } else if (event_id == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if (event_id == HKTVmallEvent.APP_PAUSE_HERO_SHOW) {
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (event_id == HKTVmallEvent.VOLUME_KEYUP || event_id == HKTVmallEvent.VOLUME_KEYDOWN) {
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI){
                mLandingHeader.heroShowView.unmute();
            }
        } else if (event_id == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {
            // Card players resume only when a landing fragment is topmost and this zone is
            // current.
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                //If the fragment is on the topmost, and the correct zone, should resume the Landing
                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()))
                    mLandingHeader.lscsView.resumePlayers();
            }
        } else if (event_id == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (event_id == HKTVmallEvent.APP_RESUME_HERO_SHOW) {
            // Hero resume needs a landing fragment on top and at least half the hero view on
            // screen. It restarts the timer with false and resumes with canResume false.
            if (mLandingHeader != null && FragmentUtils.isLandingFragmentOnTopMost() && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }

    /**
     * Stops slider auto-advance, remembers the box's slide, stops the last card video and stops
     * the hero timers.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.stop();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.stop();
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        if (mLandingHeader.lscsView != null)
            mLandingHeader.lscsView.stopLastPlayingVideo();
        stopHeroShowTimer();
    }

    /**
     * Restarts only the two slider helpers; the rest resumes in onWillShow.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.start();
    }

    /**
     * Saves state built from outState and the shared data bundle, with the lazy-load cursors and
     * query added by storeState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = storeState(outState, mBundle);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Routes a finished caller to its parser by identity. Callers not listed here, such as the
     * repositories' callers, are not parsed by this method.
     */
    @Override
    public void onSuccess(final HKTVCaller caller) {
        if (caller == mGetBeautyLandingCaller) {
            mGetBeautyLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetBeautyMixAndMatchPromotionCaller) {
            mGetBeautyMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetBeautySkuPromotionCaller) {
            mGetBeautySkuPromotionParser.parseLast(mBundle);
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
        }
    }

    /**
     * Reclaims the menu bar and the current zone when this fragment returns to the top, and
     * applies a pending video deeplink.
     */
    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("beautynhealth", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    /**
     * Picks the shared bundle: a new one, or the saved state itself, which restoreState later
     * reads.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            this.mHasSavedState = false;
        }else{
            this.mBundle = savedInstanceState;
            this.mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stops everything that animates or plays, saves slider positions and clears the visitor
     * layout's landing mark.
     */
    @Override
    public void onWillHide() {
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

            if(mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null)
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();

            if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null) {
                // Remembers the next slide to show, wrapping to 0. With 5 slides, selected 2 is
                // stored as 3 and selected 4 as 0.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_BEAUTY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_BEAUTY", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }

            if (mLandingHeader != null && mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_BEAUTY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_BEAUTY", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }

            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null)
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();

            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null)
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();

            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null)
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.pausePlayers();
            }
            if(isHeroShowViewNotNull()) {
                stopHeroShowTimer();
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }

        if(ContainerUtils.S_CONTENT_CONTAINER!= null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()!= null){
            ContentMenuBar bar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if(bar instanceof ContentMenuBar2018){
                ContentMenuBar2018 bar2018 = (ContentMenuBar2018) bar;
                if(bar2018 != null && bar2018.getVisitorLayout() != null) {
                    bar2018.getVisitorLayout().setIsInLanding(false);
                }

            }
        }
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    /**
     * Binds the header layout's section views. It also owns the header-level tap listeners (O2O
     * banner, best deals image, campaign banner buttons) and the card slider's hero cross-check.
     */
    public class LandingHeader extends BaseLandingHeader {

        @BindView(R.id.llFamousBrand) //famous brand
        public View mLinearFamousBrand;

        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;

        @BindView(R.id.vYmalView)
        public YmalView mYmalView;

        @BindView(R.id.llMechanic)
        public View mLinearMechanic;

        //mechanic divider
        @BindView(R.id.sdvMechanicDivider)
        public SimpleDraweeView mMechanicDivider;

        //mechanic_review
        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;

        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;

        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;

        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;

        //bcv blog content view
        @BindView(R.id.bcvBlogContent)
        protected BlogContentView bcvBlogContent;

        //cdv countdown view
        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;

        //top ten view
        @BindView(R.id.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;

        //flash sale
        @BindView(R.id.cvFlashSale)
        protected FlashSaleView mFlashSaleView;

        //store content view
        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContentView;

        //store Voucher view
        @BindView(R.id.svStoreVoucherView)
        protected StoreVouchersView mStoreVouchersView;

        //live show card slider
        @BindView(R.id.lscsView)
        protected LiveShowCardSliderView lscsView;

        // Live Show Content MenuBar Mode Reversed Space
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        //mall slider, and its own dot indicator
        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;

        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;

        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;

        //mall slider B, and its own dot indicator
        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;

        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;

        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;

        //advanced promotion box
        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;

        //O2o Banner
        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;

        //o2o promotion entry image
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        //lucky draw banner
        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        //premium store view
        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;

        //recommend brand view
        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;

        //kocRecommendationsView(KOC Recommendations)
        @BindView(R.id.cvKOCRecommendations)
        protected KOCRecommendationsView kocRecommendationsView;

        //plusFutureDealsView(Plus Future Deals View)
        @BindView(R.id.cvPlusFutureDealsView)
        protected PlusFutureDealsView mPlusFutureDealsView;

        //review view
        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;

        //Special view for Hero Show
        @BindView(R.id.cvHeroShow)
        protected HeroShowView heroShowView;
        @BindView(R.id.sdvStoreOfTheDayView)
        protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView(R.id.cvTopCategories)
        protected TopCategoriesView topCategoriesView;
        @BindView(R.id.pbaView)
        protected PersonalBannerAd pbaView;
        @BindView(R.id.cvZoneRecommendations)
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView(R.id.cvZoneRepurchaseRecommendations)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView(R.id.mbvMechanicBannerView)
        public MechanicBannerView mbvMechanicBannerView;
        @BindView(R.id.nbNews)
        protected NewsBanner nbNews;
        @BindView(R.id.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;
        @BindView(R.id.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;
        /**
         * Views whose impressions LandingGaImpressionOnScrollListener tracks: the campaign banner
         * and the top products view.
         */
        @Override
        public View[] getGaImpressionViewList() {
            return new View[]{mLandingCampaignBanner, mTopTenView,};
        }
        @BindView(R.id.pcsView)
        protected PersonalizedCardSliderView pcsView;

        @BindView(R.id.ttvTopTenView)
        public ThankfulTopTenView thankfulTopTenView;

        /**
         * Box helpers each check that the box is bound before forwarding.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener listener, LandingCommonAdapter.Listener itemListener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(listener, itemListener, marketingLabelCallback);
            }
        }

        /**
         * Forwards to the box's setupSlider. The fragment's setupAdvancePromotionBoxView passes
         * the screen width and 8000.
         */
        public void setupAdvancePromotionBoxView(int sliderPosition, int freeItemCount) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(sliderPosition, freeItemCount);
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

        public View mRootView;

        /**
         * Binds views, sets screen and zone names and attaches listeners. It runs inside
         * onCreateView, before the row adapter exists.
         */
        private LandingHeader(View root) {
            this.mRootView = root;
            ButterKnife.bind(this, root);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            lscsView.setZoneName("beautynhealth", getCurrentZoneId());
            // Card slider callbacks. After the next layout pass, players pause if the slider
            // belongs to another zone, or scroll-state handling resumes if a quarter of it is
            // visible. The slider can also ask whether a visible, unclosed hero show exists, and
            // request a refresh.
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    if (getLandingHeader() != null && getLandingHeader().lscsView != null && getLandingHeader().lscsView.getViewTreeObserver() != null) {
                        getLandingHeader().lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!StringUtils.equals(getLandingHeader().lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    getLandingHeader().lscsView.pausePlayers();
                                } else {
                                    if (isVideoCardSliderVisible()) {
                                        getLandingHeader().lscsView.handlePlayerScrollState();
                                    }
                                }
                                // The layout listener removes itself after one pass.
                                getLandingHeader().lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    if (isHeroShowViewNotNull() && heroShowView.getVisibility() == View.VISIBLE) {
                        return !heroShowView.isHeroViewClosedByOpenFullScreen();
                    }
                    return false;
                }

                @Override
                public void playCardSlider() {
                    refreshLiveShowCardSlider();
                }
            });
            setShowVideoCardSlider(BeautyLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = BeautyLandingFragment.this.getActivity();
                    if (activity == null) return;

                    // deeplink mechanism
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough())) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough()))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    // ga tracking
                    if (getO2OBanner() != null &&
                            getO2OBanner().upperButton != null &&
                            !StringUtils.isNullOrEmpty(getO2OBanner().upperButton.clickThroughUrl) &&
                            getO2OBanner().image != null &&
                            !StringUtils.isNullOrEmpty(getO2OBanner().image.altText)) {
                        // GA and promo events are sent only when the banner has an upper-button
                        // URL and image alt text. The label uses getUrl(), not the button URL
                        // opened above.
                        String mabsRefId = getO2OBanner().mabsRefId;
                        String o2oBannerClickThrough = getO2OBanner().getUrl();
                        String altText = getO2OBanner().image.altText;
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(o2oBannerClickThrough, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(o2oBannerClickThrough, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = BeautyLandingFragment.this.getActivity();
                    if (activity == null) return;

                    // deeplink mechanism
                    if (getBestDealsBannerObj() != null && !TextUtils.isEmpty(getBestDealsBannerObj().clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getBestDealsBannerObj().clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        // ga tracking
                        String refId = getBestDealsBannerObj().mMabsRefId;
                        String clickThroughUrl = getBestDealsBannerObj().clickThroughUrl;
                        String altText = getBestDealsBannerObj().altText;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(refId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String deeplink) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = BeautyLandingFragment.this.getActivity();
                    if (activity == null) return;
                        // Button 1 always opens the given deeplink before the tracking below.
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                                .setAllowExternalBrowser(true)
                                .execute();

                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        // ga tracking
                        String refId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String clickThroughUrl = mLandingCampaignBanner.getBannerData().getUrl();
                        String altText = "";
                        if (mLandingCampaignBanner.getBannerData().image != null) {
                            altText = mLandingCampaignBanner.getBannerData().image.altText;
                        }
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(refId, altText, "mabs_false"))
                                .ping(getActivity());

                        KafkaUtils.pingPromotion(getActivity(), false,
                                "top_banner", getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, refId, clickThroughUrl));

                    }
                }

                @Override
                public void onButton2Click(String deeplink) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = BeautyLandingFragment.this.getActivity();
                    if (activity == null) return;
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
        }
    }

    /**
     * Re-entry onto the screen. It stores the receiver check for onCreateDelayed and rebroadcasts
     * menu events when receivers exist, restores slider positions and restarts animations, sliders
     * and the card slider. It resumes the hero show when visible and marks the visitor layout as
     * in landing.
     */
    @Override
    public void onWillShow() {
        super.onWillShow();

        //menubar callback
        if (actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER)) {
            LogUtils.d("MenuBar", "Beauty show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        // A remembered position is used only when it lies within the slider's current count.
        if(mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("AGPH_BEAUTY") < mLandingHeader.mHeaderMallSlider.getCount()) {
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_BEAUTY"));
        }

        if(mLandingHeader!=null && mLandingHeader.mMallSliderB != null && AutoGalleryPositionHelper.findPosition("AGPH_B_BEAUTY") < mLandingHeader.mMallSliderB.getCount()) {
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_BEAUTY"));
        }

        if(mHeaderMallSliderAutoGalleryHelper!=null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if(mMallSliderBAutoGalleryHelper!=null){
            mMallSliderBAutoGalleryHelper.start();
        }

        //personal banner
        if (mLandingHeader != null) {
            if(mLandingHeader.pbaView!=null){
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }

            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }

            if(mLandingHeader.mHeaderO2OBanner!=null && mLandingHeader.mHeaderO2OBanner.getController()!=null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable()!=null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }

            if(mLandingHeader.mMechanicDivider!=null && mLandingHeader.mMechanicDivider.getController()!=null && mLandingHeader.mMechanicDivider.getController().getAnimatable()!=null){
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }

            if(mLandingHeader.mHeaderPromotionEntryImage!=null && mLandingHeader.mHeaderPromotionEntryImage.getController()!=null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable()!=null){
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }

            if(mLandingHeader.mLandingCampaignBanner!=null &&mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController()!=null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable()!=null){
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }

            if (mLandingHeader.mPremiumStoresView != null ) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
            //resume Live show
            if (mLandingHeader != null && mLandingHeader.lscsView != null){
                // In full-screen live show mode, the card players stay paused. Otherwise they
                // resume and the EPG list is fetched again.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN ) {
                    mLandingHeader.lscsView.pausePlayers();
                }else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null)
                        mLiveShowViewModel.fetchLiveShoEpgList("beautynhealth");
                    mLandingHeader.lscsView.setZoneName("beautynhealth", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null) {
                // The hero show resumes when its view is visible and any live show view is not
                // full screen.
                if ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(mLandingHeader.heroShowView)) || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(true);
                    }
                }
            }

        }

        //resume auto roll
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        //switchHeaderColor
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        //mark the visitor layout as being in the landing page
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {

                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;

                if (contentMenuBar2018 != null) {

                    if (contentMenuBar2018.getVisitorLayout() != null) {

                        contentMenuBar2018.getVisitorLayout().setIsInLanding(true);

                    }
                }
            }
        }
    }

    /**
     * Best deals impression: one promo VIEW with the URL and the first non-empty of mabs ref id,
     * alt text or "mabs_false".
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            String mabsRefId = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
        }
    }

    /**
     * Mechanic divider impression, sent without a creative screen name.
     */
    public void pingLandingMechanicDividerEcomTag() {
        if (mMechanicDividerObj != null) {
            String mabsRefId = mMechanicDividerObj.mMabsRefId;
            String altText = mMechanicDividerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "beauty_and_health_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Message banner impression. A missing image gives an empty alt text.
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            String mabsRefId = messageBanner.getMabsRefId();
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }


    /**
     * O2O impression. The mabs ref id is used only when the banner has an image.
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
        if (landingCampaignBanner != null) {
            String mabsRefId =landingCampaignBanner.image != null ? landingCampaignBanner.mabsRefId : "";
            String altText = landingCampaignBanner.image !=null ? landingCampaignBanner.image.altText :"";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }


    //for lazy load
    @Override
    protected void requireLazyLoadData() {
        // Requests the next promotion page from one source at a time: mix-and-match until it ends,
        // then SKU, then stop. From -1, the first call fetches mix-and-match page 0 and the next
        // page 1; after mix-and-match ends, SKU page 0 follows.
        if (mCalling) {
            return;
        }
        // Set before the fetch, so scroll events arriving meanwhile are ignored.
        setCallingNext(true);

        //fetch only one source per call
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetBeautyMixAndMatchPromotionCaller != null) {
                mGetBeautyMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetBeautySkuPromotionCaller != null) {
                mGetBeautySkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            // terminate lazy loading
            terminalLazyLoad();
        }
    }

    /**
     * Configures the shared menu bar for this zone. The zone-tab spaces react to compact mode, and
     * on the UI thread the bar switches mode and gets default handlers.
     */
    public void setContentMenu() {
        if (getActivity() == null) return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isCompact) {

                if (getLandingHeader(BeautyLandingFragment.this) == null) {
                    return;
                }
                if (isCompact) {
                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {

                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The two numbers are mode values, passed as they stand together with the
                // safe-area top.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 202, getSaveAreaTop());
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
     * Stores a deeplink target for openLiveHubForDeeplink to apply.
     */
    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        this.mVideoDeeplinkModel = videoDeeplinkModel;
    }

    /**
     * Adds cursors, end flags and query under keys "A" to "E" on top of the base class state;
     * restoreState reads the same keys.
     */
    @Override
    protected Bundle storeState(Bundle outState, Bundle data) {
        outState = super.storeState(outState, data);

        outState.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        outState.putInt("B", mLazyLoadSkuCurrentIndex);
        outState.putBoolean("C", mLazyLoadMixAndMatchEnded);
        outState.putBoolean("D", mLazyLoadSkuEnded);
        outState.putString("E", mTopProductsSearchQuery);

        return outState;
    }


    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static boolean isHeroShowActive(BeautyLandingFragment fragment) {
        // Relies on the header and hero view existing; the scroll listener checks
        // isHeroShowViewNotNull2 first.
        return fragment.mLandingHeader.heroShowView.isPlayerPlaying();
    }

    static void updateHeroShowPlayer(BeautyLandingFragment fragment, boolean canResume) {
        fragment.resumeHeroShow(canResume);
    }

    static void handlePiProductUrlClick(BeautyLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    static void handleProductMoreClick(BeautyLandingFragment fragment, String sortBy, String link) {
        fragment.excuteSearchQuery(sortBy, link);
    }

    static void handleMinAndMatchClick(BeautyLandingFragment fragment, String keyword) {
        fragment.excuteSearchPromotion(keyword);
    }

    static boolean getEnlargeOnClick(BeautyLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static FlashSaleRepository getFlashSaleRepository(BeautyLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(BeautyLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(BeautyLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static HeroShowViewModel getHeroShowViewModel(BeautyLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static LandingHeader getLandingHeader(BeautyLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static LiveShowViewModel getLiveShowViewModel(BeautyLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static MallSliderAdapter getMallSliderBAdapter(BeautyLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static AutoGalleryHelper getMallSliderBAutoGalleryHelper(BeautyLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static ImageComponent getMechanicDividerObj(BeautyLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static LandingCampaignBanner getO2OBanner(BeautyLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static List<MallSliderAdapter.Data> getPingedSliderData(BeautyLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static RepurchaseRecommendationsRepository getRepurchaseRecommendationsRepository(BeautyLandingFragment fragment) {
        return fragment.mRepurchaseRecommendationsRepository;
    }

    static void gotoProduct2(BeautyLandingFragment fragment, String arg0) {
        fragment.gotoProduct(arg0);
    }

    static void gotoPromotion2(BeautyLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void handlePromotionClick(BeautyLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void initialData2(BeautyLandingFragment fragment) {
        fragment.initialData();
    }

    static void setEnlargeOnClick(BeautyLandingFragment fragment, boolean value) {
        fragment.mEnlargeOnClick = value;
    }

    static void stopHeroShowTimer2(BeautyLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }
    /**
     * Impression flags, one per header section. The secondary scroll listener sets each one when
     * it pings that section and reads all of them in its removal check.
     */
    private boolean mAdvancePromotionBoxPinged;

    static boolean isAdvancePromotionBoxPinged(BeautyLandingFragment fragment) {
        return fragment.mAdvancePromotionBoxPinged;
    }

    private boolean mAllPromotionPinged;

    static boolean isAllPromotionPinged(BeautyLandingFragment fragment) {
        return fragment.mAllPromotionPinged;
    }

    private boolean mBlogContentPinged;

    static boolean isBlogContentPinged(BeautyLandingFragment fragment) {
        return fragment.mBlogContentPinged;
    }

    private boolean mBrandPinged;

    static boolean isBrandPinged(BeautyLandingFragment fragment) {
        return fragment.mBrandPinged;
    }

    private boolean mCategoriesPinged;

    static boolean isCategoriesPinged(BeautyLandingFragment fragment) {
        return fragment.mCategoriesPinged;
    }

    private boolean mCountDownPinged;

    static boolean isCountDownPinged(BeautyLandingFragment fragment) {
        return fragment.mCountDownPinged;
    }

    private boolean mFlashSalePinged;

    static boolean isFlashSalePinged(BeautyLandingFragment fragment) {
        return fragment.mFlashSalePinged;
    }

    static boolean isHeroShowViewNotNull2(BeautyLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    private boolean mMechanicBannerPinged;

    static boolean isMechanicBannerPinged(BeautyLandingFragment fragment) {
        return fragment.mMechanicBannerPinged;
    }

    private boolean mMechanicDividerPinged;

    static boolean isMechanicDividerPinged(BeautyLandingFragment fragment) {
        return fragment.mMechanicDividerPinged;
    }

    private boolean mMechanicReviewPinged;

    static boolean isMechanicReviewPinged(BeautyLandingFragment fragment) {
        return fragment.mMechanicReviewPinged;
    }

    private boolean mO2OBannerPinged;

    static boolean isO2OBannerPinged(BeautyLandingFragment fragment) {
        return fragment.mO2OBannerPinged;
    }

    private boolean mPremiumStoresPinged;

    static boolean isPremiumStoresPinged(BeautyLandingFragment fragment) {
        return fragment.mPremiumStoresPinged;
    }

    private boolean mPromotionEntryImagePinged;

    static boolean isPromotionEntryImagePinged(BeautyLandingFragment fragment) {
        return fragment.mPromotionEntryImagePinged;
    }

    private boolean mRecommendBrandPinged;

    static boolean isRecommendBrandPinged(BeautyLandingFragment fragment) {
        return fragment.mRecommendBrandPinged;
    }

    private boolean mReviewPinged;

    static boolean isReviewPinged(BeautyLandingFragment fragment) {
        return fragment.mReviewPinged;
    }

    private boolean mStoreContentPinged;

    static boolean isStoreContentPinged(BeautyLandingFragment fragment) {
        return fragment.mStoreContentPinged;
    }

    private boolean mStoreOfTheDayPinged;

    static boolean isStoreOfTheDayPinged(BeautyLandingFragment fragment) {
        return fragment.mStoreOfTheDayPinged;
    }

    private boolean mStoreVouchersPinged;

    static boolean isStoreVouchersPinged(BeautyLandingFragment fragment) {
        return fragment.mStoreVouchersPinged;
    }

    private boolean mThankfulTopTenPinged;

    static boolean isThankfulTopTenPinged(BeautyLandingFragment fragment) {
        return fragment.mThankfulTopTenPinged;
    }

    static void replayHeroShow2(BeautyLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static void setAdvancePromotionBoxPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mAdvancePromotionBoxPinged = value;
    }

    static void setAllPromotionPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mAllPromotionPinged = value;
    }

    static void setBlogContentPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mBlogContentPinged = value;
    }

    static void setBrandPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mBrandPinged = value;
    }

    static void setCategoriesPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mCategoriesPinged = value;
    }

    static void setCountDownPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mCountDownPinged = value;
    }

    static void setFlashSalePinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mFlashSalePinged = value;
    }

    static void setMechanicBannerPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mMechanicBannerPinged = value;
    }

    static void setMechanicDividerPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mMechanicDividerPinged = value;
    }

    static void setMechanicReviewPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mMechanicReviewPinged = value;
    }

    static void setO2OBannerPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mO2OBannerPinged = value;
    }

    static void setPremiumStoresPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mPremiumStoresPinged = value;
    }

    static void setPromotionEntryImagePinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mPromotionEntryImagePinged = value;
    }

    static void setRecommendBrandPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mRecommendBrandPinged = value;
    }

    static void setReviewPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mReviewPinged = value;
    }

    static void setStoreContentPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mStoreContentPinged = value;
    }

    static void setStoreOfTheDayPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mStoreOfTheDayPinged = value;
    }

    static void setStoreVouchersPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mStoreVouchersPinged = value;
    }

    static void setThankfulTopTenPinged(BeautyLandingFragment fragment, boolean value) {
        fragment.mThankfulTopTenPinged = value;
    }
    /**
     * Returns the same adapter as getHeaderMallSliderAdapter; the main scroll listener uses it for
     * slider A.
     */
    static MallSliderAdapter getMallSliderAdapter(BeautyLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    // Getters the inner and anonymous classes call.
    private GetBeautyLandingCaller getBeautyLandingCaller() {
        return mGetBeautyLandingCaller;
    }

    private GetBeautyMixAndMatchPromotionCaller getBeautyMixAndMatchPromotionCaller() {
        return mGetBeautyMixAndMatchPromotionCaller;
    }

    private GetBeautySkuPromotionCaller getBeautySkuPromotionCaller() {
        return mGetBeautySkuPromotionCaller;
    }

    private ImageComponent getBestDealsBannerObj() {
        return mBestDealsBannerObj;
    }

    private LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter() {
        return mHeaderRecommendBrandAdapter;
    }

    private LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener() {
        return mLandingGaImpressionOnScrollListener;
    }

    private LandingHeader getLandingHeader() {
        return mLandingHeader;
    }

    private BeautyLandingRecyclerAdapter getLandingRecyclerAdapter() {
        return mLandingRecyclerAdapter;
    }

    private GetLandingStoreContentCaller getLandingStoreContentCaller() {
        return mGetLandingStoreContentCaller;
    }

    /**
     * Read by the parser callbacks for the end-of-pages check.
     */
    private int getLazyLoadMixAndMatchCurrentIndex() {
        return mLazyLoadMixAndMatchCurrentIndex;
    }

    private int getLazyLoadSkuCurrentIndex() {
        return mLazyLoadSkuCurrentIndex;
    }

    private LandingCampaignBanner getO2OBanner() {
        return mO2OBanner;
    }

    private String getO2OBannerClickThrough() {
        return mO2OBannerClickThrough;
    }

    private PiGetLandingProductCaller getPiGetLandingProductCaller() {
        return mPiGetLandingProductCaller;
    }

    private PiPDPRecommend getPiPDPRecommend() {
        return mPiPDPRecommend;
    }

    private List<MallSliderAdapter.Data> getPingedSliderData() {
        return mPingedSliderData;
    }

    private SearchProductCaller getSearchProductCaller() {
        return mSearchProductCaller;
    }

    private String getTopProductsSearchQuery() {
        return mTopProductsSearchQuery;
    }
    static boolean isViewVisibleOnScreen(BeautyLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    static void openProductDetail(BeautyLandingFragment fragment, String arg0) {
        fragment.gotoProduct(arg0);
    }

    // Getters and setters of section flags, under the names the callers use.
    private void setLazyLoadMixAndMatchEnded(boolean value) {
        mLazyLoadMixAndMatchEnded = value;
    }

    private void setLazyLoadSkuEnded(boolean value) {
        mLazyLoadSkuEnded = value;
    }
}
