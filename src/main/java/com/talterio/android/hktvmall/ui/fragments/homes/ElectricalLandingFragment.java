/*
 * Builds the home-and-family landing page. The page is a RecyclerView whose header, the
 * LandingHeader inner class, holds dozens of promotion widgets, and whose body grows as
 * mix-and-match and SKU promotion pages are appended lazily. onViewCreated picks the shared
 * Bundle, onCreateView builds the header, adapter and scroll listeners, and onCreateDelayed calls
 * setupApi to create every caller and parser on that Bundle before it runs restoreState or
 * initialData. Each caller reports to onSuccess or onFailure; onSuccess hands the Bundle to the
 * matching parser, whose callback fills a header section. Live show and hero show state come from
 * activity-scoped ViewModels and from app-wide events. The static accessors at the end let the
 * anonymous listeners reach private members.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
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
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter;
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

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import android.content.Context;
import android.content.Intent;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.AllPromotionView;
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
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalLanding;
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
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.CategoriesView;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.StoreContentView;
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
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;
import android.view.ViewTreeObserver;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.YmalView;
/**
 * Fragment for landing page type [ELECTRICAL]
 */
public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    /**
     * Log tag used by the SKU and mix-and-match parser failure callbacks.
     */
    private static final String TAG = "ElectricalFragment";

    /**
     * Returned by getGAScreenName. Most event pings use the separate "home_and_family" name from
     * getNewGaScreenName, so the two names reach different analytics fields.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_HOMENFAMILY;

    /**
     * Keys for the lazy-load and top-products state in the saved Bundle. storeState and
     * restoreState write and read the same literal values directly, so renaming one key needs the
     * same edit in both methods.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";


    /**
     * Offset and limit pairs for the review, thankful top ten and top products queries.
     * initialData, updateHeader and restoreState pass the matching literals 0/10, 0/10 and 0/3
     * directly.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;

    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;

    /**
     * Eight seconds between auto-advances. The same literal 8000 is passed to both
     * AutoGalleryHelper instances and to the advance promotion box and message banner sliders.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Created inside a try in setupApi and left null if creation throws, which is why every use of
     * it checks for null first.
     */
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    /**
     * Both revamp observers are kept as fields so the one-shot runnable in initialData and
     * onDestroyView can remove exactly these instances.
     */
    private Observer<String> flashSaleRevampErrorObserver;
    private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;

    /**
     * Holds the last recommendation named "ymal-1" from the PI landing response. The PI parser
     * sets it and then passes it straight to appendPiSku.
     */
    private PiPDPRecommend mPiPDPRecommend;
    /**
     * Set true by the LandingHeader constructor and by onWillShow when the live show view is not
     * full screen; cleared by onTopmost and onWillHide.
     */
    private boolean isShowVideoCardSlider = false;
    /**
     * True between startHeroShowTimer and stopHeroShowTimer. It gates the live show list observer
     * and the volume-key unmute, so hero playback reacts only while polling is active.
     */
    private boolean isKeepToHeroShowAPI = false;
    /**
     * manuallyScrolled turns true on the first drag and then stops the flash-sale layout listener
     * from re-centring. toFlashSale must be true before ScrollToFlashSale does anything.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;
    /**
     * A pending live-hub deeplink. openLiveHubForDeeplink consumes it once and nulls it; it is
     * tried both on onCreateDelayed and on onTopmost.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;
    /**
     * Built in initialData. The card slider uses it, and the deeplink observer also calls it to
     * replay a click, a stream start and a stream stop for a deeplinked show.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private LiveShowViewModel mLiveShowViewModel;

    /**
     * The page list, bound by ButterKnife in onCreateView. The LandingHeader view is handed to the
     * adapter rather than added as a child here.
     */
    @BindView(R.id.rv_main)
    protected LandingRecyclerView mMainRv;

    /**
     * Back-to-top label. The lazy list scroll listener shows or hides it, and backToTop hides it
     * after jumping to position 0.
     */
    @BindView(R.id.tv_backtotop)
    protected HKTVTextView mBackToTop;

    /**
     * One Bundle shared by every caller and parser. Callers store responses in it, parsers read
     * them back with parseLast, and onSaveInstanceState passes it to storeState so restoreState
     * can rebuild the page with parseAll.
     */
    private Bundle mBundle;
    /**
     * Set in onViewCreated. onCreateDelayed reads it to choose restoreState over initialData.
     */
    private boolean mHasSavedState;

    /**
     * Built in onCreateView. Most callbacks reach it through getLandingHeader and many of them use
     * it without a null check, so it must exist before any fetch is started.
     */
    private LandingHeader mLandingHeader;
    /**
     * Slider items already reported as impressions. Selection and scroll listeners add an item
     * only after checking contains, so each item is pinged at most once per view creation.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;

    /**
     * One listener shared by the recycler adapter, the advance promotion box and the message
     * banner slider. It routes product, promotion and search clicks back into this fragment.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;


    /**
     * Adapter and auto-advance helper for the top slider. The helper is started on setup, onResume
     * and onWillShow, and stopped on onPause and onWillHide.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    /**
     * Same pair for the second slider. It follows the same start and stop lifecycle as the top
     * slider.
     */
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    /**
     * Adapters for the three horizontal brand and review lists. Each is created by its setup
     * method and refilled by updateHeader.
     */
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    /**
     * Live data ticker caller and parser. The caller's callback is this fragment, and onSuccess
     * routes its response to the parser.
     */
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    /**
     * Created only when setupLiveData receives at least five strings. onWillHide pauses it and
     * onWillShow resumes it when it exists.
     */
    private LiveDataScrollHelper liveDataScrollHelper;

    /*
    HSS
     */
    private HeroShowRepository mHeroShowRepository;

    /*
    Recommendation
     */
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    /**
     * Recommendation repositories built in setupApi. The zone and repurchase lookups run only when
     * the user is logged in.
     */
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    /*
    Caller/parser
     */
    private GetEditorPickCaller mEditorPickCaller;
    /**
     * Editor pick results are converted into review collections and shown by updateReviews.
     */
    private GetEditorPickParser mEditorPickParser;
    /**
     * Its callback also feeds updateReviews; it is constructed with the bundle tag for
     * editor-picked product reviews.
     */
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    /**
     * Store content caller and parser share the "get-homenfamily2018-promo-slot" tag, so the
     * parser reads exactly the slot the caller stored.
     */
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    /**
     * The countdown timer is fetched once per initialData for the homenfamily zone.
     */
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    /**
     * Paged by index. Each fetch asks for one page, and the parser's cutoff decides when paging
     * ends.
     */
    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private GetElectricalMixAndMatchPromotionParser mGetElectricalMixAndMatchPromotionParser;

    /**
     * SKU promotion pages. They are fetched only after mix-and-match paging has ended.
     */
    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;
    private GetElectricalSkuPromotionParser mGetElectricalSkuPromotionParser;

    /**
     * Fetches the first three top products for mTopProductsSearchQuery.
     */
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    /**
     * A second SearchProductCaller instance so onSuccess can tell the two searches apart by
     * identity and route each to its own parser.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * PI landing products. Only the "ymal-1" entry is used.
     */
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    /**
     * Flash sale data for the classic flash sale view. It is also handed to that view for its own
     * calls.
     */
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * The main landing content caller and parser. Its parser feeds updateHeader.
     */
    private GetElectricalLandingCaller mGetElectricalLandingCaller;
    private GetElectricalLandingParser mGetElectricalLandingParser;

    /**
     * Kept only when the landing response carries an image URL. The click-through falls back to ""
     * when there is no upper button URL.
     */
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    /**
     * Created in onCreateView and used by gotoPromotion.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;
    /**
     * Created in setupApi only when the header exists. initialData then fetches the campaign
     * banner through it.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * Reports impressions for the views in getGaImpressionViewList, and for the list adapter once
     * setListAdapter is called.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * Allows only one lazy-load page in flight. After terminalLazyLoad it stays true, so paging
     * stops until initialData resets it.
     */
    private boolean mCalling = false;
    /**
     * Both indices start at -1 because requireLazyLoadData pre-increments; the first fetch asks
     * for page 0.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Set when a page source reaches its cutoff or fails. requireLazyLoadData moves on to the next
     * source once the current one has ended.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    /**
     * Set by clickPromoHeaderBanner for slider type 200. It makes the synthetic item click open
     * the link even when that position is not the selected one; the click handler resets it.
     */
    private boolean mEnlargeOnClick = false;

    /**
     * Row caps mirrored by the literals 100 and 12 in the parser success callbacks. For example, a
     * total of 30 mix-and-match promotions gives a cutoff of 12, so paging ends once index 11 has
     * been fetched.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    /**
     * One-shot impression flags. Each becomes true when its section has been pinged, or when
     * updateHeader finds the section empty, so the final check in showOnScrollListener can pass
     * and remove the listener.
     */
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsStoreContentShow = false;
    private boolean mBlogContentShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Saved under the top-products key. updateHeader fetches again only when the response brings a
     * different, non-empty query.
     */
    private String mTopProductsSearchQuery = "";
    /**
     * Taken from the thankful top-ten click-through URL and reused for its "more" search.
     */
    private String mThankfulTopTenSearchQuery = "";

    /**
     * For example, category code ABC becomes "::category:ABC" and is passed as a category search
     * query.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Callers whose failures count toward the "nothing loaded" case. Each failure removes its
     * caller, and the maintenance page is shown once the list is empty.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /*
    Divider
     */

    private ImageComponent mMechanicDividerObj;
    /**
     * Set only when the best deals image has a URL. The banner click and impression ping read it.
     */
    private ImageComponent mBestDealsBannerObj;

    /**
     * Position of the advance promotion box whose slider image was clicked in the enlarged view.
     */
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    /**
     * Records whether onWillShow already broadcast the add-order and sticky-button events, so
     * onCreateDelayed does not broadcast them a second time.
     */
    private boolean actionInOnWillShow = false;

    /**
     * Whether the mini hero show was closed by the user.
     */
    private boolean wasMiniHeroShowClosedByUser = false;


    /**
     * Opens the product page for the product's SKU with no double-click guard; callers apply the
     * guard before calling.
     */
    private void gotoProduct(OCCProduct pm) {
        DefaultShowProductHandlerExtKt.openPdpBySku(pm, getFragmentActivity());
    }

    /**
     * The click event detector's onEvent acts as the double-click guard used throughout this file;
     * a false result drops the tap.
     */
    private void gotoProduct(String string) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        DefaultShowProductHandlerExtKt.openPdpBySkuId(string, getFragmentActivity());
    }

    // Centers the flash sale banner on screen once the list has been laid out.
    private void ScrollToFlashSale(boolean onTopMostFragment) {

        // Runs only after setToFlashSale has asked for the scroll.
        if (!toFlashSale) {
            return;
        }
        if (mLandingHeader == null) {
            return;
        }
        // At least one of the two flash sale views must be bound.
        if (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null) {
            return;
        }
        if (mMainRv == null) {
            return;
        }

        // Posting defers the work until the current layout pass is done. The layout listener stays
        // attached, so each later layout re-centres the banner until manuallyScrolled turns true.
        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Once the user has dragged the list, automatic centring must not fight
                        // the drag.
                        if (manuallyScrolled == true) {
                            return;
                        }
                        if (getResources() == null) {
                            return;
                        }
                        if (getResources().getDisplayMetrics() == null) {
                            return;
                        }
                        // The scroll distance is the banner's top minus half the screen plus half
                        // the banner. With a 2000 px screen, a top at 1600 and a height of 400,
                        // the list scrolls 1600 - 1000 + 200 = 800, which puts the banner's centre
                        // at 1000.
                        int halfScreen = getResources().getDisplayMetrics().heightPixels / 2;
                        int[] location = new int[2];
                        int flashSaleHeight;
                        // The revamp view takes priority whenever it is visible; otherwise the
                        // classic flash sale view is measured.
                        if (mLandingHeader.mFlashSaleRevampView != null && mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                            flashSaleHeight= mLandingHeader.mFlashSaleRevampView.getHeight();
                            mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location);
                            // When called from the topmost-fragment path, the list's own scrollY
                            // is also subtracted from the distance.
                            if (!onTopMostFragment) {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2 );
                            }else{
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2 - mMainRv.getScrollY());
                            }
                        }else{
                            flashSaleHeight= mLandingHeader.mFlashSaleView.getHeight();
                            mLandingHeader.mFlashSaleView.getLocationOnScreen(location);
                            if (!onTopMostFragment) {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2);
                            } else {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2 - mMainRv.getScrollY() );
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds PI items to the list body and refreshes every row after the first. For example, with 7
     * items the refresh covers positions 1 to 6.
     */
    private void appendBottomPi(PiPDPRecommend list) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        if (list == null) {
            return;
        }

        mLandingRecyclerAdapter.addPiProduct(list.getItems());
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * The "you may also like" view is hidden when the recommendation is null or has no items;
     * otherwise it receives the whole recommendation.
     */
    private void appendPiSku(PiPDPRecommend list) {
        if (mLandingHeader.mYmalView == null) {
            return;
        }

        if (list == null || list.getItems() == null || list.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        } else {
            mLandingHeader.mYmalView.setData(list);
        }
    }

    /**
     * Appends a mix-and-match page and refreshes every row after the first. Called from that
     * parser's success callback.
     */
    private void appendMnmPromo(ElectricalMixAndMatchPromotion list) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        mLandingRecyclerAdapter.addMnmPromotion(list);
        if (null != mLandingRecyclerAdapter && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Same as appendMnmPromo, for SKU promotion pages.
     */
    private void appendSkuPromo(ElectricalSkuPromotion list) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        mLandingRecyclerAdapter.addSkuPromotion(list);
        if (null != mLandingRecyclerAdapter && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Returns true only when the selected live show and the first hero show EPG entry have the
     * same show id. Any missing link in either chain returns false. resumeHeroShow uses this to
     * decide whether to close the container's live show view.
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
        // StringUtils.equals is used so a null id on either side compares without throwing.
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Opens a promotion search result in the content container with a slide-in from the right. It
     * does nothing when the fragment is detached.
     */
    private void excuteSearchPromotion(String promotionCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionCode);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Opens a link search with the Page_CategoryDirectorySKU referrer. searchLink takes the
     * category argument first and the query second.
     */
    private void excuteSearchQuery(String query, String categoryCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(categoryCode, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(
                activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Walks the hero LiveData to its first EPG entry and returns that show's id. Any null or an
     * empty list yields "". For example, an EPG list of [showA, showB] returns showA's id.
     */
    private String getHeroShowId() {
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(liveData -> liveData.getValue())
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> !list.isEmpty())
                .flatMap(list -> list.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * setArgument returns the handler, so the product is bound and the handler runs in one step.
     */
    private void gotoPromotion(OCCProduct obj) {
        if (mClickPromotionHandler == null) {
            return;
        }

        mClickPromotionHandler.setArgument(obj).run();
    }

    /**
     * Opens the product's promo link as a deeplink that may go to an external browser. Null
     * products and empty links are ignored after the click guard passes.
     */
    private void gotoUrlPromotion(PiProduct obj) {
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (obj == null) {
                return;
            }
            if (TextUtils.isEmpty(obj.getPromoLink())) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(obj.getPromoLink())).setAllowExternalBrowser(true).execute();
            }
        }
    }

    // Resets the lazy load state, starts all landing requests and wires the live show and hero show observers.
    private void initialData() {

        // Campaign and news banners are fetched again on every initialData, including the
        // maintenance retry.
        if(mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("homenfamily");
        }

        // Resetting the pending list and the lazy-load state lets a retry start paging again from
        // page 0.
        mPendingCallers.clear();

        mCalling = false;

        mLazyLoadSkuEnded = false;

        mLazyLoadMixAndMatchEnded = false;

        mLazyLoadMixAndMatchCurrentIndex = -1;

        mLazyLoadSkuCurrentIndex = -1;

        // These five callers are registered before any fetch starts, so a failure that arrives
        // early still finds its caller in the list.
        registerPendingCaller(mGetElectricalLandingCaller);

        registerPendingCaller(mPiGetLandingProductCaller);

        registerPendingCaller(mGetElectricalSkuPromotionCaller);

        registerPendingCaller(mGetElectricalMixAndMatchPromotionCaller);

        registerPendingCaller(mGetLandingStoreContentCaller);

        // The landing, countdown and PI fetches start here. The mix-and-match and SKU pages start
        // through requireLazyLoadData at the end.
        mGetElectricalLandingCaller.fetch();

        mGetCountdownTimerCaller.fetch("homenfamily");

        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");

        // Card slider actions. They act only when the header and its card slider are bound, and a
        // click first passes the double-click guard.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto epgCardSliderModelDto, int position) {
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // A click closes the menu overlay, marks the chosen card, drops the current
                    // live show view and requests it full screen. It then refreshes the card list.
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSliderModelDto);
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                    if (getLiveShowViewModel(ElectricalLandingFragment.this) != null) {
                        // TRIGGER_FULL_SCREEN tells the ViewModel why the selection changed. The
                        // three false flags are passed through unchanged.
                        getLiveShowViewModel(ElectricalLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(epgCardSliderModelDto.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));
                        if (getContext() != null) {
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.pingEELiveClick(epgCardSliderModelDto, position);

                        }
                    }
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto epgCardSliderModelDto, int position) {
                // Stream start and stop pings pick their action by app type: KOC_VOD uses the
                // "vod_card_slider" names and every other type uses the "live_show_card_slider"
                // names.
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && epgCardSliderModelDto != null && epgCardSliderModelDto.getLiveShowEpgModelDto() != null && epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaScreenName = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                            .setCategoryId(gaScreenName)
                            .setLabelId(getLandingHeader(ElectricalLandingFragment.this).lscsView.getGaLabelId(epgCardSliderModelDto))
                            .ping(getContext());
                    // The viewing timer runs from the start callback to the stop callback below.
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.startViewingIntervalTimer(epgCardSliderModelDto);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto epgCardSliderModelDto, int position) {
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && epgCardSliderModelDto != null && epgCardSliderModelDto.getLiveShowEpgModelDto() != null && epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaScreenName = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                            .setCategoryId(gaScreenName)
                            .setLabelId(getLandingHeader(ElectricalLandingFragment.this).lscsView.getGaLabelId(epgCardSliderModelDto))
                            .ping(getContext());
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView storePlayerSingleton) {
                // Keeps the shared preview player reference in the card slider.
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.setPreviewingPlayerView(storePlayerSingleton);
                }
            }
        };

        // Zone and repurchase recommendations need the logged-in mall user id, so guests never see
        // those two sections.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "homenfamily", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onFailure(Exception error) {
                    getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataList) {
                    // A null list and a list shorter than the configured minimum both hide the
                    // section.
                    if (zoneRecommSkuDataList == null || zoneRecommSkuDataList.size() < HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    } else {
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_electrical));
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setProducts(zoneRecommSkuDataList);
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A null repurchase response hides the section; otherwise the zone name comes from the
            // repository in the current OCC language.
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "homenfamily", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onFailure(Exception error) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "ElectricalFragment"), error.getMessage());
                    getLandingHeader(ElectricalLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(RepurchaseRecommendationsVo response) {
                    ZoneRepurchaseRecommendationsView zoneRecommendationsView = getLandingHeader(ElectricalLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    if (response == null) {
                        zoneRecommendationsView.setVisibility(View.GONE);
                    } else {
                        zoneRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(ElectricalLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), response));
                        zoneRecommendationsView.setScreenName(getNewGaScreenName());
                        zoneRecommendationsView.setProducts(response.getRepurchaseRecommendations());
                        zoneRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Future deals run for every user. A failure or a null result hides the view.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception error) {
                getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", error.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if (futureDealsVo == null) {
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }
        });

        // On success the flash sale view is shown and callScrollToFlashSale runs, so a scroll
        // requested before the data arrived can now find a visible view.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onFailure(Exception error) {
                getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", error.getMessage());
            }

            @Override
            public void onSuccess(PromotionVo promotionVo) {
                if (promotionVo == null) {
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                } else {
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(ElectricalLandingFragment.this));
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                    callScrollToFlashSale(ElectricalLandingFragment.this,false);
                }
            }
        });

        // Flashsale Revamp
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            // Removes both revamp observers. The first definitive data or error result runs it, so
            // each observer acts once per initialData.
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getFlashSaleRevampViewModel(ElectricalLandingFragment.this) != null && getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getFlashSaleData() != null && getFlashSaleRevampDataObserver(ElectricalLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(ElectricalLandingFragment.this));
                    }
                    if (getFlashSaleRevampViewModel(ElectricalLandingFragment.this) != null && getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getError() != null && getFlashSaleRevampErrorObserver(ElectricalLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(ElectricalLandingFragment.this));
                    }
                }
            };
            // Shows the revamp view only when the data says a flash sale can be shown, and hides
            // it otherwise. Observers are removed only after the header, the view and the data are
            // all non-null.
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView != null && flashSaleRevampData != null) {
                        if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setFragment(ElectricalLandingFragment.this);
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
                            callScrollToFlashSale(ElectricalLandingFragment.this, false);
                        } else {
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            // A null or empty error is ignored and observation continues; a real error hides the
            // view and ends observation.
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String error) {
                    if (!StringUtils.isNullOrEmpty(error)) {
                        if (getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView != null) {
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            //noinspection ConstantConditions
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            // The activity is the LifecycleOwner here, so these observers outlive this fragment's
            // view unless removed.
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }

        // Share taps open a ShareFragment in the menu overlay container, sliding up from the
        // bottom.
        KOCRecommendationsAdapter.kocOnShareClickListener kocListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String saleableProductCode, String kocImageUrl) {
                ShareFragment fragment = new ShareFragment();
                fragment.shareKOC(saleableProductCode, kocImageUrl);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // KOC recommendations load for the homenfamily zone. Null data hides the view, and a
        // refresh request reloads its product list.
        kocRecommendationsRepository.getKOCRecommendations("homenfamily", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onFailure(Exception error) {
                getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader header) {
                if (data != null) {
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocListener);
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setData(data, header);
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRefreshProductList() {
                getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.updateData();
            }
        });

        // initialData can run again through the maintenance page retry, and this call runs before
        // the live observers are registered again.
        removeLiveObservers();
        if (mLiveShowViewModel != null) {
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Selection changes from another zone, or while this page is not topmost, are
                    // ignored.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) || !isOnTopmost()) {
                        return;
                    }
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList() != null && getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue() != null) {
                        final List<LiveShow> value = getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue();
                        // A show that becomes selected is removed from the card slider. A cleared
                        // selection rebuilds the card list around the hero show and resumes the
                        // players.
                        if (selectedLiveShowData != null) {
                            // Remove the selected show from the card slider
                            boolean isMatch = (!value.isEmpty() && selectedLiveShowData.liveShow != null) && value.stream().filter(Objects::nonNull).anyMatch(s -> Objects.equals(s.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                            if (isMatch) {
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                            }

                        } else {
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(ElectricalLandingFragment.this), "");
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.resumePlayers();
                        }
                    }

                }
            });

            // One-shot. The first non-null card list sets up the players with the hero EPG, when
            // one exists, and excludes the show currently open in the container.
            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && liveShows != null) {
                        List<HeroShowEpgDto> heroShowList =null;
                        if(getHeroShowViewModel(ElectricalLandingFragment.this) !=null&& getHeroShowViewModel(ElectricalLandingFragment.this).getHeroShowLiveData() != null){
                            HeroShowDto show = getHeroShowViewModel(ElectricalLandingFragment.this).getHeroShowLiveData().getValue();
                            if(show !=null){
                                heroShowList = show.getHeroShowEPG();
                            }
                        }
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setupPlayer(liveShows,heroShowList);
                        String currentShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(ElectricalLandingFragment.this), currentShowId);
                        // Removing this observer stops later list emissions from rebuilding the
                        // players.
                        getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });

            // On an API error the slider falls back to whatever card list the ViewModel already
            // holds, with no hero list. This observer is one-shot too.
            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowListApiError) {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                        List<LiveShow> liveShowList = new ArrayList<>();
                        if (getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList() == null) return;
                        if (getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;

                        liveShowList.addAll(getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue());
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setupPlayer(liveShowList,null);
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        getLiveShowViewModel(ElectricalLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                    }
                }
            });

            // Shows a closable HUD once when a deeplinked show id matches no show, then stops
            // observing.
            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean cantMatchDeeplinkLiveShow) {

                    if (Boolean.TRUE.equals(getLiveShowViewModel(ElectricalLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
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
                        getLiveShowViewModel(ElectricalLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            // Replays a deeplinked show as if it were tapped: click, stream start and stream stop,
            // in that order, with the stored position. It runs once.
            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShow) {
                    if (getLiveShowViewModel(ElectricalLandingFragment.this) != null &&
                            getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(ElectricalLandingFragment.this) != null) {
                        getClickAction(ElectricalLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(ElectricalLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(ElectricalLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                        getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });
            //fetch Live show list
            mLiveShowViewModel.fetchLiveShoEpgList("homenfamily");
        }

        // Hero show wiring needs both ViewModels and a bound hero view.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            if(!isHeroShowViewNotNull()) return;
            final LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            // Hiding the hero view stops the polling timer, so no further hero requests are made
            // while it is hidden.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this)) return;
                callStopHeroShowTimer(ElectricalLandingFragment.this);
                }
            });

            // Hero updates from another zone are ignored. Decisions wait until the live show
            // response has arrived, because the hero show is shown only when no live show is
            // streaming.
            observeLive(mHeroShowViewModel.getHeroShowLiveData(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if(getLiveShowViewModel(ElectricalLandingFragment.this) !=null && getLiveShowViewModel(ElectricalLandingFragment.this).isLiveShowResponseReceived()&& callIsHeroShowViewNotNull(ElectricalLandingFragment.this)){ //Check the timing of receiveing to Live show APi data
                            List<LiveShow> liveShowListTemp = getLiveShowViewModel(ElectricalLandingFragment.this).getStreamingLiveShowList();
                            String currentShowId = "";
                            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                                currentShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                            }
                            // With a live show view in the container, the hero resumes only when
                            // this landing page is topmost and in the current zone; without one
                            // the hero view is simply shown.
                            if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto) &&
                                    (liveShowListTemp == null || liveShowListTemp.isEmpty())) {
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                                    if(FragmentUtils.isLandingFragmentOnTopMost()&& StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())&& callIsHeroShowViewNotNull(ElectricalLandingFragment.this)){
                                        callResumeHeroShow(ElectricalLandingFragment.this,false);
                                    }
                                } else {
                                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.show();
                                }
                                // The card list is rebuilt with the hero show id so that show is
                                // left out of the cards.
                                if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String currentHeroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowId, currentShowId);
                                }

                            } else if (getHeroShowViewModel(ElectricalLandingFragment.this).isHeroShowResponseReceived()) {
                                // When the hero should not show and its response has arrived,
                                // polling stops and the card list is rebuilt with no hero id.
                                callStopHeroShowTimer(ElectricalLandingFragment.this);
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.hide();
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList("", currentShowId);
                            }
                    }
                }
            });

            // Pin message, SKU list and view counts are forwarded to the hero view whenever it is
            // bound.
            observeLive(mHeroShowViewModel.getPinMessageLiveData(), new Observer<String>() {
                @Override
                public void onChanged(String pinMessage) {
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.setPinMessage(pinMessage);
                }
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItems);
                }
            });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.setHeroViewCount(viewCountMap);
                }
            });

            // Acts only while hero polling is active. A streaming first live show hides the hero;
            // otherwise the hero replays if its first EPG entry has a streaming URL.
            observeLive(mLiveShowViewModel.getLiveShowList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    if(!isKeepToHeroShowAPI(ElectricalLandingFragment.this))return;
                    if (liveShowList != null && !liveShowList.isEmpty() &&
                            !(liveShowList.get(0).getStreamingUrl().isEmpty())) {  //Check live show isStreaming
                        callStopHeroShowTimer(ElectricalLandingFragment.this);
                        getLandingHeader(ElectricalLandingFragment.this).heroShowView.hide();
                    } else {
                        String currentShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if(getHeroShowViewModel(ElectricalLandingFragment.this) !=null && getHeroShowViewModel(ElectricalLandingFragment.this).isHeroShowResponseReceived()){
                            HeroShowDto dto = getHeroShowViewModel(ElectricalLandingFragment.this).getHeroShowLiveData().getValue();
                            // An empty streaming URL on the first hero entry counts as nothing to
                            // play, so the hero is hidden and its id is removed from the card
                            // list.
                            if (dto != null && dto.getHeroShowEPG()!=null && !dto.getHeroShowEPG().isEmpty() && !(dto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty())) {
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.show();
                                callReplayHeroShow(ElectricalLandingFragment.this);
                                if (!dto.getHeroShowEPG().isEmpty()) {
                                    String currentHeroShowId = dto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowId, currentShowId);
                                }
                            }else{
                                callStopHeroShowTimer(ElectricalLandingFragment.this);
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.hide();
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList("", currentShowId);
                            }
                        }else{
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList("", currentShowId);
                        }
                    }
                }
            });

            // Live hub view counts and the total count are forwarded to the card slider only for
            // the current zone.
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.updatePlayerAdapterViewCount(viewCountMap);
                    }
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.updateTotalViewCount(s);
                    }
                }
            });

            // A full-screen live show suppresses the hero: its timer stops and it hides. Otherwise
            // polling starts with a forced refresh.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if(isHeroShowViewNotNull()){
                mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // Editor picks are requested, offset 0 and limit 10, only when the endpoint is configured.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("homenfamily", "", "", 0, 10);
        }

        // The tag must match the store content parser's setBundleTags value, or the parser will
        // not find this response.
        mGetLandingStoreContentCaller.fetch("homenfamily", "get-homenfamily2018-promo-slot");

        liveDataCaller.fetch();

        // With both indices reset to -1, this starts mix-and-match page 0.
        requireLazyLoadData();
    }

    /**
     * Inserts advertising products into the same list it returns; the input list is changed in
     * place. Ads with a negative position or an empty MABS ref id are skipped. Each insert shifts
     * later rows, and a position past the end appends. For example, [a,b,c] with ad X at 1 and ad
     * Y at 10 becomes [a,X,b,c,Y]. The ad list must not be null.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProductList, List<AdvertisingProduct> advertisingProductList) {
        List<OCCProduct> returnList = occProductList;
        if (advertisingProductList.size() > 0) {
            for (AdvertisingProduct advertisingProduct : advertisingProductList) {
                if (advertisingProduct != null && advertisingProduct.getPosition() >= 0) {
                    OCCProduct occProduct = advertisingProduct.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(advertisingProduct.getMabsRefId())) {
                        // Both MABS fields get the same ref id, so click and impression pings can
                        // read either one.
                        occProduct.setMabsid(advertisingProduct.getMabsRefId());
                        occProduct.setMabsRefId(advertisingProduct.getMabsRefId());

                        if (advertisingProduct.getPosition() < returnList.size()) {
                            returnList.add(advertisingProduct.getPosition(), occProduct);
                        } else {
                            returnList.add(occProduct);
                        }
                    }
                }
            }
        }
        return returnList;
    }

    /**
     * Check if the video card slider is visible on screen
     */
    private boolean isVideoCardSliderVisible() {
        if (mLandingHeader != null) {
            if (mLandingHeader.lscsView != null) {
                // The card list counts as visible once a quarter of it is on screen.
                return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25F);
            }
        }
        return false;
    }

    /**
     * Guards the many hero view calls made from callbacks that may run before the header exists.
     */
    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) return false;
        return mLandingHeader.heroShowView != null;
    }

    /**
     * Fills the rectangle with the list's hit rect, then lets getLocalVisibleRect overwrite it
     * with the view's visible part. The result is true when any part of the view is on screen.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) return false;
        Rect flCloseHeroShowRect = new Rect();
        mMainRv.getHitRect(flCloseHeroShowRect);
        return view.getLocalVisibleRect(flCloseHeroShowRect);
    }

    /**
     * live show
     */

    // Layout modes 2, 3 and 4 are the small screen modes of the live show view
    private boolean isLiveShowViewSmallScreenNow() {
        // A missing live show view counts as not small-screen.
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

    /**
     * Refreshes the streaming card list, telling it whether the slider is currently on screen.
     */
    private void refreshLiveShowCardSlider() {
        if (mLandingHeader == null) return;
        if (mLandingHeader.lscsView != null) {
            boolean isOnScreen = isViewOnWindow(mLandingHeader.lscsView);
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isOnScreen);
        }
    }

    /**
     * Registers this fragment for the live show, hero show and volume events that onHKTVMallEvent
     * handles. onDestroyView removes the registration.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this,
                new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED});
    }

    /**
     * Null callers are skipped, so a caller that setupApi did not create never blocks the
     * empty-list check.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Removes the first occurrence of the caller and reports whether every registered caller has
     * now failed. With five registered, the first four failures return false and the fifth returns
     * true. An unregistered caller leaves the list as it is.
     */
    private boolean missingAllData(HKTVCaller call) {
        if (call != null) {
            mPendingCallers.remove(call);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * Replays only in the current zone, and only when the hero has a streaming URL and is not
     * already playing.
     */
    private void replayHeroShow() {
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;

        if (isHeroShowViewNotNull()) {
            if (mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
                }
            }
        }
    }

    /**
     * Restores lazy-load indices and flags, then lets each parser rebuild its section from the
     * saved Bundle. parseAll reports whether saved data existed, and only missing data is fetched
     * again.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        boolean isLandingDataExist = mGetElectricalLandingParser.parseAll(mBundle);
        boolean isMMDataExist = mGetElectricalMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuDataExist = mGetElectricalSkuPromotionParser.parseAll(mBundle);
        boolean isTopProductSearchDataExist = mSearchProductParser.parseAll(mBundle);
        boolean isThankfulTopTenSearchDataExist = mPiGetLandingProductParser.parseAll(mBundle);

        // Missing mix-and-match or SKU data restarts that source at page 0 with a direct fetch.
        // requireLazyLoadData is not used, so mCalling is left unchanged.
        if (!isLandingDataExist) {
            mGetElectricalLandingCaller.fetch();
        }
        if (!isMMDataExist) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetElectricalMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }
        if (!isSkuDataExist) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetElectricalSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }
        // Top products are fetched again only when a query was saved; an empty query means the
        // landing response never supplied one.
        if (!isTopProductSearchDataExist && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
        if (!isThankfulTopTenSearchDataExist) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");
        }
    }

    /**
     * Shows the hero view. If it is not already playing, it clears the closed state, may close the
     * container's live show, replays the stream and starts auto-scroll.
     */
    private void resumeHeroShow(boolean isTimerUp) {
        if (mLandingHeader == null) return;
        if (mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                // set closed preference = false
                mLandingHeader.heroShowView.setClosedView(false);

                // close the live show view in the content container before replaying the hero show
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isTimerUp) {
                    // The container's view is closed when it is playing the hero's own show, or
                    // when the timer fired, so the same stream does not play twice.
                    ILiveShowView viewInFrontContainer =
                            ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (viewInFrontContainer != null) {
                        viewInFrontContainer.closeView();
                    }
                }

                replayHeroShow();

                mLandingHeader.heroShowView.startAutoScroll();
            }
        }
    }

    /**
     * Keeps mCalling and the adapter's footer progress state in step.
     */
    private void setCallingNext(boolean state) {
        mCalling = state;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(state);
        }
    }

    /**
     * Hands a pending deeplink to the card slider once. onCreateDelayed and onTopmost both call
     * this, so a model set before the header existed is still used.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel == null) return;
        if (mLandingHeader == null) return;
        if (mLandingHeader.lscsView == null) return;

        mLandingHeader.lscsView.setZoneNameForDeeplink("homenfamily", mVideoDeeplinkModel);
        mVideoDeeplinkModel = null;
    }

    private void setupAdvancePromotionBoxView(Context context, int resId) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        // The resId argument is passed through as the first slider setting, with the 8000 ms
        // interval second.
        mLandingHeader.setupAdvancePromotionBoxView(resId, 8000);
        // Advance promotion box actions. Add-to-cart pings the GTM ecommerce event and KafkaUtils
        // with the "recently_viewed_local" source.
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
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

            // Opens the enlarged image viewer at the tapped history position. Request code 202
            // matches the advance box case in clickPromoHeaderBanner.
            @Override
            public void onSliderEnlargeImageClick(int adapterPosition, int historyPosition, ArrayList<String> urls) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, urls);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, historyPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);

                getActivity().startActivityForResult(intent, 202);
            }

            // Only items with a click-through URL open a deeplink. The GA label falls back to
            // "NA", and to "mabs_false" when there is no MABS ref id.
            @Override
            public void onSliderItemClick(MallSliderAdapter.Data mabsData, int position) {
                Activity activity = getActivity();
                if (activity == null || mabsData == null) {
                    return;
                }

                String deeplink = mabsData.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(deeplink)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_slider").setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mabsData.name, "NA"),
                                    StringUtils.getFirstNonEmptyString(deeplink, "NA"),
                                    StringUtils.isNullOrEmpty(mabsData.mMabsRefId) ? "mabs_false" : "mabs_" + mabsData.mMabsRefId)
                            .ping(getActivity());

                    AdvancePromotionBox.deliverSliderPromotionClickEvent(
                            getContext(),
                            getNewGaScreenName(),
                            position,
                            mabsData.name,
                            mabsData.mMabsRefId,
                            deeplink);
                }
            }

            // A slider impression is sent once per item, and only while the page is topmost and
            // the slider is on screen.
            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data mabsData, int position) {
                if (isOnTopmost() && callIsViewOnWindow(ElectricalLandingFragment.this, itemView)
                        && mabsData != null && !StringUtils.isNullOrEmpty(mabsData.clickThroughUrl)
                        && !getPingedSliderData(ElectricalLandingFragment.this).contains(mabsData)) {
                    getPingedSliderData(ElectricalLandingFragment.this).add(mabsData);

                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), mabsData, position);
                }
            }
        };
        // The adapter gets the same listener so boxes inside the list body report through it too.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);

        // Marketing-label taps on box products open the label's click-through URL after the
        // double-click guard. Labels without a URL are ignored.
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback(){
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (detail != null && !TextUtils.isEmpty(detail.getClickThroughUrl())) {
                    if(getActivity() == null){
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                    DeeplinkExecutor.Create(
                            ElectricalLandingFragment.this.getActivity(),
                            parser)
                            .setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label").setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(detail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });
    }

    /**
     * All Promotion View
     */
    private void setupAllPromotionView(){
        if(mLandingHeader == null){
            return;
        }

        // Promotion taps open the click URL as a deeplink after the double-click guard and an
        // activity check.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionTitle, String clickUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
                DeeplinkExecutor.Create(
                        activity,
                        parser)
                        .setAllowExternalBrowser(true).execute();
            }
        });
    }

    private void setupApi()
    {
        // The banner helper needs the header's campaign banner and news banner, so it is skipped
        // when the header is missing.
        if (mLandingHeader != null)
        {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews); // Helper for campaign banner and NB banner
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener()
            {
                @Override
                public void onSuccess()
                {
                    if (getActivity() != null)
                    {
                        // Mark the banner as initialized by the helper, then send impressions and show it
                        getLandingHeader(ElectricalLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(ElectricalLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        getLandingGaImpressionOnScrollListener(ElectricalLandingFragment.this).setViewVisibility(getLandingHeader(ElectricalLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure()
                {
                }
            });
        }

        // One Bundle, made here only when onViewCreated has set none, shared by every caller and
        // factory created after this point.
        if (mBundle == null) {
            mBundle = new Bundle();
        }

        // Every caller reports back to this fragment. onSuccess and onFailure tell callers apart
        // by identity, so each must be a distinct field.
        mGetElectricalLandingCaller = new GetElectricalLandingCaller(mBundle);
        mGetElectricalLandingCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetElectricalSkuPromotionCaller = new GetElectricalSkuPromotionCaller(mBundle);
        mGetElectricalSkuPromotionCaller.setCallerCallback(this);

        mGetElectricalMixAndMatchPromotionCaller = new GetElectricalMixAndMatchPromotionCaller(mBundle);
        mGetElectricalMixAndMatchPromotionCaller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        // Only the zone recommendation caller and parser are supplied; the other four repository
        // dependencies are null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null, null, null, null,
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

        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser()
        );

        // The context serves as the ViewModelStoreOwner, so the ViewModel is scoped to the
        // activity and shared by every fragment in it.
        try {
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(),
                    new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(
                            ((HKTVmall) getActivity().getApplication()).componentPageRepository,
                            new GetProductBriefsCaller(mBundle),
                            new GetProductBriefsParser(), mBundle))
                    .get(FlashSaleRevampViewModel.class);
        }catch (Exception e){
            LogUtils.e("flashSaleRevamp",e.getMessage());
        }

        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());

        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mBundle),
                new GetHeroShowParser()
        );
        // The hero ViewModel factory needs the application, so setupApi stops here when the
        // fragment is detached.
        if (getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(getActivity().getApplication(), mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser())
        ).get(HeroShowViewModel.class);
        // The hero and live show state is reset each time this page sets up its API objects, so
        // state from another page is cleared.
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

        mGetElectricalLandingParser = new GetElectricalLandingParser();
        // A landing parse failure shows the maintenance page when every registered caller has
        // failed, or right away for a maintenance exception.
        mGetElectricalLandingParser.setCallback(new GetElectricalLandingParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
                if (callMissingAllData(ElectricalLandingFragment.this, getElectricalLandingCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(ElectricalLanding response)
            {
                setProgressBar(false);
                invokeUpdateHeader(ElectricalLandingFragment.this, response);
            }
        });

        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        // Review collections from this parser go to updateReviews; only a maintenance exception
        // shows the error page.
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> response, List<ResultSimpleFilter> filters)
            {
                setProgressBar(false);
                invokeUpdateReviews(ElectricalLandingFragment.this, response);
            }
        });

        mGetElectricalSkuPromotionParser = new GetElectricalSkuPromotionParser();
        // A SKU parse failure ends SKU paging, frees the in-flight flag and asks for more data.
        // With both sources ended, that call runs terminalLazyLoad.
        mGetElectricalSkuPromotionParser.setCallback(new GetElectricalSkuPromotionParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                LogUtils.d(TAG, "sku failure");
                setLazyLoadSkuEnded(ElectricalLandingFragment.this, true);
                callSetCallingNext(ElectricalLandingFragment.this, false);
                requireLazyLoadData();

                if (getLandingRecyclerAdapter(ElectricalLandingFragment.this) != null && getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() > 0)
                {
                    getLandingRecyclerAdapter(ElectricalLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() - 1);
                }
                if (callMissingAllData(ElectricalLandingFragment.this, getElectricalSkuPromotionCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(ElectricalSkuPromotion response)
            {
                // Paging ends once the fetched index reaches the cutoff minus one. A total of 3
                // gives cutoff 3, so page 2 is the last. A total of 0 ends paging after the first
                // page, because 0 >= -1.
                int cutoff = Math.min(response.totalNumOfPromotion, 100);
                if (getLazyLoadSkuCurrentIndex(ElectricalLandingFragment.this) >= cutoff - 1)
                {
                    setLazyLoadSkuEnded(ElectricalLandingFragment.this, true);
                }

                // The flag is cleared before the rows are appended, so an adapter-triggered lazy
                // load can start the next page.
                callSetCallingNext(ElectricalLandingFragment.this, false);
                callAppendSkuPromo(ElectricalLandingFragment.this, response);
            }
        });

        mGetElectricalMixAndMatchPromotionParser = new GetElectricalMixAndMatchPromotionParser();
        // Mirrors the SKU callbacks, with a cutoff of 12.
        mGetElectricalMixAndMatchPromotionParser.setCallback(new GetElectricalMixAndMatchPromotionParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                LogUtils.d(TAG, "mnm failure");
                setLazyLoadMixAndMatchEnded(ElectricalLandingFragment.this, true);
                callSetCallingNext(ElectricalLandingFragment.this, false);
                requireLazyLoadData();

                if (getLandingRecyclerAdapter(ElectricalLandingFragment.this) != null && getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() > 0)
                {
                    getLandingRecyclerAdapter(ElectricalLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() - 1);
                }
                if (callMissingAllData(ElectricalLandingFragment.this, getElectricalMixAndMatchPromotionCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(ElectricalMixAndMatchPromotion response)
            {
                int cutoff = Math.min(response.totalNumOfPromotion, 12);
                if (getLazyLoadMixAndMatchCurrentIndex(ElectricalLandingFragment.this) >= cutoff - 1)
                {
                    setLazyLoadMixAndMatchEnded(ElectricalLandingFragment.this, true);
                }

                callSetCallingNext(ElectricalLandingFragment.this, false);
                callAppendMnmPromo(ElectricalLandingFragment.this, response);
            }
        });

        // Top products: a failure counts toward the maintenance check, and a success merges ads
        // into the list before updateTopTen.
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                if (callMissingAllData(ElectricalLandingFragment.this, getSearchProductCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> filters, String spellingSuggestion)
            {
                setProgressBar(false);
                invokeUpdateTopTen(ElectricalLandingFragment.this, callInsertAdProduct(ElectricalLandingFragment.this, products, advertisingProducts));
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        // Only the recommendation named "ymal-1" is used. If the response repeats that name, each
        // later entry replaces the earlier one and is appended again.
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                if (callMissingAllData(ElectricalLandingFragment.this, getPiGetLandingProductCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp response)
            {
                if (response != null)
                {
                    for (PiPDPRecommend recommend : response)
                    {
                        if (recommend == null || TextUtils.isEmpty(recommend.name))
                        {
                            continue;
                        }

                        switch (recommend.name)
                        {
                            case "ymal-1":
                                setPiPDPRecommend(ElectricalLandingFragment.this, recommend);

                                callAppendPiSku(ElectricalLandingFragment.this, getPiPDPRecommend(ElectricalLandingFragment.this));

                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Must match the tag passed to the store content fetch in initialData.
        mGetLandingStoreContentParser.setBundleTags("get-homenfamily2018-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
                if (callMissingAllData(ElectricalLandingFragment.this, getLandingStoreContentCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> response)
            {
                invokeUpdateStoreContent(ElectricalLandingFragment.this, response);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        // A null countdown object leaves the countdown view untouched; only the progress bar is
        // cleared.
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject object)
            {
                if (object != null)
                {
                    invokeUpdateCountdownTimer(ElectricalLandingFragment.this, object);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        // Live data failures only clear the progress bar. Success hands the data to setupLiveData.
        liveDataParser.setCallback(new LiveDataParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData response)
            {
                callSetupLiveData(ElectricalLandingFragment.this, response);
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        // Thankful top-ten failures do not count toward the maintenance check.
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> categories,
                                  List<ResultSort> sorts,
                                  List<OCCFacet> filters,
                                  String spellingSuggestion)
            {
                setProgressBar(false);
                invokeUpdateThankfulTopTenView(ElectricalLandingFragment.this, callInsertAdProduct(ElectricalLandingFragment.this, products, advertisingProducts));
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        // Community editor picks are converted into review collections so they share updateReviews
        // with the product review parser.
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData response)
            {
                setProgressBar(false);
                if (response != null)
                {
                    invokeUpdateReviews(ElectricalLandingFragment.this, CommunityProductUtils.getProductReviewCollection(response));
                }
            }
        });
    }
    // endregion Landing Header Panel Fields
    // endregion Fields

    // region Private Methods

    private void setupBrandView() {
        // Builds the popular brand list. A tap opens the brand's action URL, then sends a GA event
        // and a promotion click labelled with alt text, URL and MABS id.
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String actionUrl, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(actionUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
                // The item is looked up by position after the deeplink runs, so a missing item
                // skips only the analytics.
                ImageComponent imageComponent = mHeaderFamousBrandAdapter.getItem(position);
                if (imageComponent != null) {
                        GTMUtils.gaEventBuilder("popular_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(actionUrl, "NA"),
                                        StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(actionUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                        String.valueOf(position))
                                .ping(getActivity());
                }

            }
        });


    }



    private void setupCategoryView() {
        if(mLandingHeader == null){
            return;
        }
        // A category tap runs a category search, with EESE allowed, using the title and the
        // formatted "::category:" query.
        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String title, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                String formattedSearchQuery = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(title, formattedSearchQuery, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,R.anim.slide_out_to_right);

            }
        });
    }

    /**
     * Fills the live data ticker. Missing data, or fewer than five strings, hides the ticker and
     * sets its impression flag so the final impression check can still pass.
     */
    private void setupLiveData(LiveData liveData) {
        if(getActivity() == null){
            return;
        }

        if(liveData == null || liveData.getData()==null){
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }else {
            LiveData.Data datas= liveData.getData();
            int people =0;
            try {
                // An unparseable visitor count stays 0.
                people = Integer.parseInt(datas.getCurrentVisitor());
            }catch (Exception e){
            }
            ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
            // Only the 2018 menu bar has a visitor layout to update.
            if( contentContainer != null && contentContainer.getContentMenuBar() !=null){
                ContentMenuBar contentMenuBar =  ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if(contentMenuBar  instanceof ContentMenuBar2018){
                    ((ContentMenuBar2018)contentMenuBar).getVisitorLayout().setPeople(people);
                }
            }
            String taskBarBackgroundColor = "";
            String taskBarFontColor = "";
            String taskBarBackgroundUrl = "";
            ArrayList<LiveData.Data.DataString> gaDataString = datas.getgaDataString();
            ArrayList<LiveData.Data.DataString>  dataStrings = datas.getDataString();
            int size=0;
           // Both string lists are counted when present. For example, 3 GA strings and 2 data
           // strings give 5 and the ticker shows; 2 and 2 give 4 and it hides.
           if(gaDataString != null && dataStrings !=null){
               size = gaDataString.size() + dataStrings.size();
           }else if(gaDataString!= null){
               size = gaDataString.size();
           }else if(dataStrings!=null){
               size = dataStrings.size();
           }

            if(size >= 5){
                taskBarBackgroundColor = datas.getBgColor();
                taskBarFontColor = datas.getDataFontColor();
                taskBarBackgroundUrl = datas.getDataBgColor();
           }else{
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
                return;
            }

            // The adapter gets the font colour and the background image URL; the scroll helper
            // gets the bar background colour.
            CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
            commonLiveDataAdapter.setData(liveData,taskBarFontColor,taskBarBackgroundUrl);
            liveDataScrollHelper = new LiveDataScrollHelper(getActivity(),getGAScreenName(),mLandingHeader.mRVLiveData,commonLiveDataAdapter,taskBarBackgroundColor);
            mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
            mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);
            commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStrings) {

                    Activity activity = getActivity();
                    if (activity == null) return;
                    if (dataStrings == null) return;
                    // The list scrolls endlessly, so wrap the position
                    position = position % dataStrings.size();
                    // Only entries with a click-through URL open a deeplink and send the
                    // "live_data" event.
                    String clickDesc = dataStrings.get(position).getClickThroughUrl();
                    String name = dataStrings.get(position).getText();
                    dataStrings.get(position).getPositionInArr();

                    if (!StringUtils.isNullOrEmpty(clickDesc)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickDesc))
                                .setAllowExternalBrowser(true)
                                .execute();
                        GTMUtils.gaEventBuilder("live_data")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString( "mabs_false"),
                                        StringUtils.getFirstNonEmptyString(clickDesc,"NA"))
                                .ping(getActivity());
                    }
                }
            });
            liveDataScrollHelper.start();
            mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
        }

    }

    // region Setup
    private void setupMallSlider(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        // The right-hand keep width adds up three dimensions, and the negative spacing below lets
        // the next slide peek in by that much.
        int mallSliderKeepRightWidth = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left)
                + (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview)
                + (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, mallSliderKeepRightWidth);
        mHeaderMallSliderAdapter = adapter;
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, adapter, 8000);
        mHeaderMallSliderAdapter.setWidth(width);
        // Slides keep a 2.16:1 ratio; for example, a 1080 px width gives a height of 500.
        mHeaderMallSliderAdapter.setHeight((int) (width / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION,position);
                Intent intent = new Intent(getActivity(),PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY,bundle);
                // Request code 200 matches the top slider case in clickPromoHeaderBanner.
                getActivity().startActivityForResult(intent,200);

                // Ping open fullscreen image GA
                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(position));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-mallSliderKeepRightWidth);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(mHeaderMallSliderAutoGalleryHelper != null) {
                    // Tells the auto-advance helper about every selection, including manual ones.
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                // Impressions are sent only while the page is topmost and the slider is on screen.
                if (isOnTopmost() && callIsViewOnWindow(ElectricalLandingFragment.this, mLandingHeader.mHeaderMallSlider) && data != null) {
                    // Ping GA Slider A Impression
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // A tap opens the link when it lands on the selected slide, or when
                // mEnlargeOnClick marks a click coming back from the enlarged viewer.
                if (mEnlargeOnClick || position == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                    if(data == null) return;

                    String clickThroughUrl = data.clickThroughUrl;
                    if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }
                    // Ping open clickThroughUrl from slider A GA
                    pingGaSliderAClick(data, position);
                    // Cleared after one use so the next ordinary tap follows the normal rule.
                    mEnlargeOnClick = false;
                } else if (position > 0) {
                    // Move slider to the previous slide
                    mLandingHeader.mHeaderMallSlider.setSelection(position - 1);
                }


            }
        });
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // Starts at the slide remembered under AGPH_ELECTRICAL by onWillHide.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_ELECTRICAL"));
    }

    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        // Slider B peeks by its left and right padding only.
        int mallSliderKeepRightWidth = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left) +
                (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, mallSliderKeepRightWidth);
        mMallSliderBAdapter = adapter;
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, adapter, 8000);
        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> promoList = mMallSliderBAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION,position);
                Intent intent = new Intent(getActivity(),PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY,bundle);
                // Request code 201 matches the second slider case in clickPromoHeaderBanner.
                getActivity().startActivityForResult(intent,201);

                // Ping open fullscreen image GA
                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(position));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-mallSliderKeepRightWidth);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        // Unlike slider A, the view height is also fixed to width divided by 2.16.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (width / 2.16f);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator counts from 1, so position 0 shows page 1.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if(mMallSliderBAutoGalleryHelper != null) {
                    mMallSliderBAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if (isOnTopmost() && callIsViewOnWindow(ElectricalLandingFragment.this, mLandingHeader.mMallSliderB) && data != null) {
                    // Ping GA Slider B Impression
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
                // Every slide tap on slider B opens its link; there is no selected-slide rule
                // here.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if(data == null) return;

                String clickThroughUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                // Ping open clickThroughUrl from slider B GA
                pingGaSliderBClick(data, position);
            }
        });
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
        // Starts at the slide remembered under AGPH_B_ELECTRICAL.
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_ELECTRICAL"));
    }

    private void setupRecommendBrandView()
    {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        // Recommended brand taps open the link first, then send analytics only when the item at
        // that position exists.
        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener()
        {
            @Override
            public void onBrandClick(String clickThroughUrl, int position)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent item = ElectricalLandingFragment.getHeaderRecommendBrandAdapter(ElectricalLandingFragment.this).getItem(position);
                if (item == null) return;

                GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : ("mabs_" + item.mMabsRefId))
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                (position + ""))
                        .ping(getActivity());
            }
        });
    }

    private void setupReviewView()
    {
        if (mLandingHeader == null) return;

        // The review section's "more", product and review taps all pass the double-click guard
        // first.
        mLandingHeader.mReviewView.setListener(new ReviewView.Listener()
        {
            @Override
            public void onMoreClick()
            {
                // Prevent double click
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // goto comment wall
                HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall()
                        ? new CommunityReviewFragment()
                        : new ComprehensiveReviewFragment();

                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId("NA")
                    .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                ElectricalLandingFragment.callGotoProduct(ElectricalLandingFragment.this, product);

                // Product clicks report category, SKU and MABS id, with "undefined" placeholders
                // for missing values.
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : ("mabs_" + product.getMabsid()))
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // Same choice of page, opened at the tapped review's pk.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true, false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }
                else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true, false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : ("mabs_" + product.getMabsid()))
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // KafkaUtils gets the product with quantity 1 and the "comment" source.
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });
    }

    private void setupMessageBannerSliderView(Context context, int pingSliderType)
    {
        // Needs the message banner view; the slider settings use the 8000 ms interval.
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) return;

        mLandingHeader.pbaView.setupSlider(pingSliderType, 8000, getNewGaScreenName());

        PersonalBannerAd.MessageBannerSliderListener sliderListener = new PersonalBannerAd.MessageBannerSliderListener()
        {
            @Override
            public void onSliderItemClick(MessageBanner banner, int position)
            {
                Activity activity = getActivity();
                if (activity == null) return;

                // Slider taps open the banner's click-through URL, then send a GA event and a
                // promotion click.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(banner.getClickThroughUrl()))
                    .setAllowExternalBrowser(true)
                    .execute();

                String mabs = banner.getMabsRefId();

                GTMUtils.gaEventBuilder("message_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(banner.getImage().getAltText(), "NA"),
                        StringUtils.isNullOrEmpty(mabs) ? "mabs_false" : ("mabs_" + mabs))
                    .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabs, banner.getImage().getAltText(), "mabs_false"))
                    .ping(getActivity());
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderPosition, int viewPagerPosition, ArrayList<String> promotionList)
            {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promotionList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, viewPagerPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Shares request code 202 with the advance promotion box viewer.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View sliderViewPagerParent, MessageBanner banner, MallSliderAdapter.Data data, int viewPagerPosition)
            {
                // Impressions are sent once per item, only while the page is topmost and the
                // banner is on screen.
                if (isOnTopmost() && ElectricalLandingFragment.callIsViewOnWindow(ElectricalLandingFragment.this, sliderViewPagerParent)
                        && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)
                        && !ElectricalLandingFragment.getPingedSliderData(ElectricalLandingFragment.this).contains(data)) {

                    ElectricalLandingFragment.getPingedSliderData(ElectricalLandingFragment.this).add(data);
                    pingMessageBannerEnhancedEcomTag(banner);
                }
            }
        };

        mLandingHeader.pbaView.setListeners(sliderListener, mLandingCommonAdapterListener);
    }

    private void setupMechanicReviewView()
    {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        // Mechanic review taps need a non-null item; the deeplink runs before the analytics.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener()
        {
            @Override
            public void onBrandClick(int position, ImageComponent item)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null || item == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    /**
     * Mechanic banner taps have no double-click guard. They open the link and send GA, ecommerce
     * and KafkaUtils promotion events.
     */
    private void setupMechanicBannerView()
    {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        MechanicBannerView bannerView = mLandingHeader.mbvMechanicBannerView;
        if (bannerView == null) return;

        // The zone name is set before any click can happen.
        bannerView.setZoneName(getNewGaScreenName());

        mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
            @Override
            public void onClick(String url, String clickThroughUrl, String mabsRefId, View view)
            {
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, url, "mabs_false"))
                        .ping(getActivity());

                KafkaUtils.pingSingleItemPromotion(getContext(), false,
                        "mechanics_banner", getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(url, null, mabsRefId, clickThroughUrl));
            }
        });
    }

    private void setupStoreOfTheDayView()
    {
        Activity activity = getActivity();
        // Store of the day is skipped entirely when its view is not bound.
        if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null) return;

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(String slotId, String clickThroughUrl, String mabsRefId)
            {
                // An empty banner URL is dropped before the click guard runs.
                if (TextUtils.isEmpty(clickThroughUrl)) return;

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onItemClick(String itemName, int position, String clickThroughUrl, View itemView)
            {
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
        });

        // The view calls back into this fragment when it needs analytics pings.
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    private void setupStoreContentView()
    {
        if (mLandingHeader == null) return;

        // Store content slot taps open the slot's click-through URL after the double-click guard.
        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener()
        {
            @Override
            public void onItemClick(String subCategory, int position, StoreContent.PromotionSlot item, View itemView)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null || item == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }

    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }
        // "You may also like" taps open the product page by SKU and primary category, then send
        // list-named analytics.
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct p, int position) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Products with no code cannot open a product page, so nothing happens.
                if (p == null || TextUtils.isEmpty(p.code)) {
                    return;
                }

                String skuId = p.code;
                String pcc = p.getPrimaryCatCode();

                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), skuId, pcc);

                String listName = getGAScreenName() + "_youmayalsolike";

                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName),
                        new Object[]{GTMUtils.ecommRecommendProduct(listName, position, p)});

                // The OCCProduct from getOccProductPrice gets the PI product's identifiers, so the
                // KafkaUtils ping carries the same id, name and brand.
                OCCProduct product = p.getOccProductPrice();
                product.setId(p.getCode());
                product.setName(p.getName());
                product.setBrandName(p.getBrandName());
                product.setPrimaryCatCode(p.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(getActivity(),
                        product,
                        position,
                        "",
                        1,
                        "youmayalsolike",
                        getGAScreenName());
            }

            @Override
            public void urlClicked(PiProduct p) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (p != null && !TextUtils.isEmpty(p.getPromoLink())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(p.getPromoLink())).setAllowExternalBrowser(true).execute();
                }
            }
        });
    }

    private void setupTopTenView() {
        Activity activity = getActivity();
        if (null == mLandingHeader || (null == activity)) {
            return;
        }

        // Shows three products before collapsing, matching the three-product top products fetch.
        mLandingHeader.mTopTenView.setCollapse(3);

        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");

        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promo) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promo.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });

        // "More" runs a link search with the current top products query.
        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(getTopProductsSearchQuery(ElectricalLandingFragment.this), OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        });

        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    /**
     * Builds the maintenance page. A maintenance exception fills in its server-supplied content,
     * and its retry runs initialData again.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                callInitialData(ElectricalLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        // The page is pushed without animation, and only when this landing page is topmost.
        if(isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * The flag is set before the timer starts, so observers that check isKeepToHeroShowAPI see
     * polling as active.
     */
    private void startHeroShowTimer(boolean isForceRefresh) {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isForceRefresh);
        }
    }

    /**
     * Stops both the hero timer and the view-count timer.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    static FlashSaleRepository getFlashSaleRepository(ElectricalLandingFragment object) {
        return object.mFlashSaleRepository;
    }

    static void setHotCategoryShow(ElectricalLandingFragment object, boolean flag) {
        object.mHotCategoryShow = flag;
    }

    // TERMINAL LAZY LOADING FEATURE:
    private void terminalLazyLoad(){

        // i. mark as calling so no more terminal lazy loading:
        mCalling = true;

        // ii. stop showing footer progressbar:
        if (mLandingRecyclerAdapter != null) {
            // mCalling stays true from here, so every later requireLazyLoadData returns at its
            // first check until initialData resets it. The footer flag is cleared directly because
            // setCallingNext would also clear mCalling.
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(ElectricalLandingFragment object) {
        return object.mFlashSaleRevampViewModel;
    }

    static void setIsCountdownViewShow(ElectricalLandingFragment object, boolean value) {
        object.mIsCountdownViewShow = value;
    }

    /**
     * setData reports whether the countdown can be shown. A false result, or a null object, hides
     * the view and marks its impression as done.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());

            // Countdown taps open a non-empty deeplink.
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String deeplink) {
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    if (StringUtils.isNullOrEmpty(deeplink))
                        return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                            .setAllowExternalBrowser(true)
                            .execute();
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

    /**
     * Fills each header section from the landing response. A section with no data is hidden, and
     * most hidden sections also set their impression flag so the final impression check is not
     * held open.
     */
    private void updateHeader(final ElectricalLanding el) {
        if (null == mLandingHeader) {
            return;
        }

        final List<MessageBanner> messageBanners = el.messageBanner;
        // Message banners start at index 0 with the electrical indicator theme.
        if (messageBanners != null && messageBanners.size() > 0) {
            mLandingHeader.pbaView.update(0, el.messageBanner, ZoneUtils.LandingIndicatorTheme.Electrical);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        final List<PersonalizedCardSlider> cardSliders = el.personalizedCardSliders;
        if (cardSliders != null && !cardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(el.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> sliders, int index) {
                    // The index is checked against the slider list before use, and a null slider
                    // is ignored.
                    if (sliders != null && !sliders.isEmpty() && index >= 0 && index < sliders.size()) {
                        PersonalizedCardSlider slider = sliders.get(index);
                        if (slider == null) {
                            return;
                        }
                        String url = slider.getClickThroughUrl();
                        DeeplinkParser parser = DeeplinkParser.Parse(url);
                        DeeplinkExecutor.Create(getActivity(), parser)
                                .setAllowExternalBrowser(true)
                                .execute();
                        // The promotion position is built as the slider's position, "| isPin_",
                        // and its pin flag.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider"))
                                .addPromotion(StringUtils.getFirstNonEmptyString(slider.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(slider.getMabsRefId(), slider.getGaLabel(), "mabs_false"),
                                        StringUtils.getFirstNonEmptyString( slider.getPosition() + "| isPin_" + slider.getIsPin()))
                                .ping(getContext());
                        KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(slider.getGaLabel(), index, slider.getMabsRefId(), slider.getClickThroughUrl()));
                    }
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        AdvancePromotion el_ap = el.mAdvancePromotion;
        // A null advance promotion hides the box.
        if (el_ap != null) {
            mLandingHeader.mAdvancePromotionBox.update(0, el_ap, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Electrical);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        List<LandingImageComponent> el_is = el.imageSliders;
        if (el_is != null && el_is.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The top slider's page indicator is always hidden.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(el.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        List<TopCategoriesPage> el_tcp = el.topCategoriesPages;
        // An empty top category list hides both category views; a non-empty list shows only the
        // top categories view.
        if (el_tcp != null && el_tcp.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(el.topCategoriesPages, ZoneUtils.TopCategoriesTheme.ELECTRICAL, getSafeString(R.string.zone_header_name_homenfamily));
        } else {
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // Fetches only when the query is non-empty and differs from the stored one, so parsing the
        // same response again does not fetch twice.
        if (!StringUtils.isNullOrEmpty(el.topProductsQuery) && !mTopProductsSearchQuery.equals(el.topProductsQuery)) {
            mTopProductsSearchQuery = el.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        List<ImageComponent> el_fb = el.famousBrands;
        if (el_fb != null && el_fb.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(el.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        LandingCampaignBanner el_o2o = el.mO2OBanner;
        // The O2O banner needs an image URL. The image loader then widens the height to wrap
        // content, or hides the banner if loading fails.
        if (el_o2o != null && el_o2o.image != null && !StringUtils.isNullOrEmpty(el_o2o.image.url)) {
            this.mO2OBanner = el.mO2OBanner;
            String imageUrl = OCCUtils.getImageLink(this.mO2OBanner.image.url);
            HKTVImageUtils.loadImage(imageUrl, mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String requestId, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String requestId) {
                    ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            });

            String urlO2O = "";
            if (el.mO2OBanner.upperButton != null) {
                // The click-through is the upper button's URL, or "" when there is none.
                urlO2O = StringUtils.isNullOrEmpty(el.mO2OBanner.upperButton.clickThroughUrl) ? "" : el.mO2OBanner.upperButton.clickThroughUrl;
            }
            this.mO2OBannerClickThrough = urlO2O;
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        List<ImageComponent> el_rb = el.recommendBrands;
        if (el_rb != null && el_rb.size() > 0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(el.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // The best deals image follows the same load rules as the O2O banner.
        if (el.bestDeals != null && !TextUtils.isEmpty(el.bestDeals.url)) {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            String imageUrl = OCCUtils.getImageLink(el.bestDeals.url);
            mBestDealsBannerObj = el.bestDeals;
            HKTVImageUtils.loadImage(imageUrl, mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String requestId, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String requestId) {
                    ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            });
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        List<ImageComponent> el_imgB = el.imageBSliders;
        if (el_imgB != null && !el_imgB.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(el.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            // The indicator is gone below two slides, and a single slide then makes it INVISIBLE
            // so it keeps its space. Three slides show it with the coloured circles.
            mLandingHeader.mMallSliderBPageIndicator.setPages(el.imageBSliders.size());
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(el.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);

            if (el.imageBSliders.size() == 1) {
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

        List<FeaturePromotion> el_allPromo = el.allPromotions;
        if (el_allPromo != null && el_allPromo.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(el.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        List<ImageComponent> el_rv = el.merchanicsReviews;
        if (el_rv != null && el_rv.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // The mechanic review background colour comes from the response.
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(el.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(el.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // The shared mechanic container shows when either mechanic reviews or a mechanic
            // banner image are present.
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        if (el.storesOfTheDay != null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(el.storesOfTheDay);
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        if (el.blogContent != null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(el.blogContent, BlogContentView.BlogContentTheme.Electrical);
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        // The divider needs an image URL. Its object is stored for the click and impression pings.
        if (null != el.mMechanicDivider && !TextUtils.isEmpty(el.mMechanicDivider.url)) {
            mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            String imageUrl = OCCUtils.getImageLink(el.mMechanicDivider.url);
            HKTVImageUtils.loadImage(imageUrl, mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String requestId, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mMechanicDivider.getLayoutParams();
                    mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String requestId) {
                    ElectricalLandingFragment.getLandingHeader(ElectricalLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            });
            mMechanicDividerObj = el.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // The click listener is set even when the divider is hidden; it acts only when the stored
        // divider has a click-through URL.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity p = getActivity();
                if (p == null) {
                    return;
                }
                if (ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this) != null && !TextUtils.isEmpty(ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).clickThroughUrl)) {
                    DeeplinkExecutor.Create(p, DeeplinkParser.Parse(ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                    String mabsRefId = ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).mMabsRefId;
                    String clickThroughUrl = ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).clickThroughUrl;
                    String altText = ElectricalLandingFragment.getMechanicDividerObj(ElectricalLandingFragment.this).altText;

                    //GA
                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(
                                    clickThroughUrl
                                    , "NA")
                                    , StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                            )
                            .ping(getActivity());

                    // The divider's promotion event uses the "home_and_family_mechanics_divider"
                    // name.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "home_and_family_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                            .ping(getActivity());
                }
            }
        });

        if (el.mLandingMechanicBanner != null) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(el.mLandingMechanicBanner);
            // The mechanic container is shown only when the banner has an image URL.
            if (el.mLandingMechanicBanner.image != null && !StringUtils.isNullOrEmpty(el.mLandingMechanicBanner.image.url)) {
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        if (el.promotedTop10 != null) {
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail ppd) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (TextUtils.isEmpty(ppd.getClickThroughUrl())) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(ppd.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true).execute();
                }
            });
            // Colours and the show-all button come from the response before any products arrive.
            mLandingHeader.thankfulTopTenView.setViewColor(el.promotedTop10.bgColor, el.promotedTop10.fgColor,
                    el.promotedTop10.mMoreButtonBackgroundColor, el.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(el.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(el.promotedTop10.url)) {
                String thankfulTopTenImgUrl = OCCUtils.getImageLink(el.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(thankfulTopTenImgUrl);
            }

            // The click-through URL doubles as the search query for the top-ten products, fetched
            // at offset 0 with a limit of 10.
            if (!StringUtils.isNullOrEmpty(((ImageComponent) el.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent) el.promotedTop10).clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        SearchResultFragment srf = new SearchResultFragment();
                        srf.searchQuery(ElectricalLandingFragment.getThankfulTopTenSearchQuery(ElectricalLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, srf, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        ElectricalLandingFragment.callGotoProduct(ElectricalLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        ElectricalLandingFragment.callGotoPromotion(ElectricalLandingFragment.this, product);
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

        if (el.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(el.premiumStores);
            // "More" reads its URL from the response captured when this listener was created.
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    final Activity p = getActivity();
                    if (p == null) {
                        return;
                    }

                    String url = el.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    DeeplinkExecutor.Create(p, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(url, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        if (el.mStoreVouchers != null) {
            mLandingHeader.mStoreVouchersView.setData(el.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            // Voucher SKU taps go through the string SKU overload of gotoProduct, which applies
            // the click guard.
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    ElectricalLandingFragment.callGotoProduct(ElectricalLandingFragment.this, sku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the view exists. It broadcasts the add-order and sticky-button events unless
     * onWillShow already did, sets up the callers, and then restores or loads the data.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        // setupApi must come first because restoreState and initialData both use the callers and
        // parsers it creates.
        setupApi();

        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
        // Consumes a deeplink that was set before the page was created.
        openLiveHubForDeeplink();
    }

    /**
     * Shuffles the list in place with a nanoTime seed, so review order changes on each load. An
     * empty list hides the section and marks its impression done; the list must not be null.
     */
    private void updateReviews(List<ProductReviewCollection> reviews) {
        if (mLandingHeader == null) return;

        // randomize the reviews
        long seed = System.nanoTime();
        Collections.shuffle(reviews, new Random(seed));

        if (reviews.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviews);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            mIsReviewShow = true;
        }
    }

    /**
     * An empty list hides the store content section; the list must not be null.
     */
    private void updateStoreContent(List<StoreContent> contentList) {
        if (mLandingHeader == null) return;


        if (contentList.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(contentList);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }


    /**
     * No products hides the section and marks its impression done. Otherwise the products are
     * shown with the search query they came from.
     */
    private void updateThankfulTopTenView(List<OCCProduct> products) {


        if (products == null || products.size() <= 0) {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        } else {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        }
    }

    /**
     * The product list comes from insertAdProduct and must not be null; an empty list hides the
     * top ten.
     */
    private void updateTopTen(List<OCCProduct> products) {
        if (mLandingHeader == null) return;

        if (products.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    @OnClick
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Called back from the enlarged image viewer. The slider types 200, 201 and 202 are the
     * request codes used when the viewer was opened.
     */
    @Override
    public void clickPromoHeaderBanner(int sliderType, int position) {
        if (mLandingHeader == null) return;

        switch (sliderType) {
            case 200:
                // The flag lets the synthetic click on the top slider open the link even if that
                // slide is not selected.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, position, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, position, 0);
                break;
            case 202:

                if (mLandingHeader.mAdvancePromotionBox == null) {
                    return;
                }

                AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                if (advancePromotion == null) {
                    return;
                }

                if (advancePromotion.getImageSlider() == null) {
                    return;
                }

                if (mAdvancePromotionBoxListener != null) {

                    // The advance box slide is rebuilt as slider data; its name uses the MABS id,
                    // or the alt text when the id is empty.
                    LandingImageComponent component = advancePromotion.getImageSlider().get(position);
                    if (component != null) {
                        MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                        data.url = component.url;
                        data.clickThroughUrl = component.clickThroughUrl;
                        data.name = TextUtils.isEmpty(component.mMabsRefId) ? component.altText : component.mMabsRefId;
                        data.mMabsRefId = component.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(data, position);
                    }
                }
                break;
        }
    }

    @Override
    protected String getCurrentZoneCode() {
        // Every fetch in this fragment passes this zone code.
        return "homenfamily";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected String getNewGaScreenName() {
        return "home_and_family";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.HomeFamily;
    }

    /**
     * Sends one promotion view event covering every mechanic review item in list order. The URL
     * falls back to "NA", and the name falls back from MABS id to alt text to "mabs_false"; for
     * example, an item with no MABS id and alt text "Sofa" is named "Sofa".
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter == null) return;

        List<ImageComponent> components = mHeaderMechanicReviewAdapter.getData();
        if (components == null) return;

        EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName());
        for (int i = 0; i < components.size(); i++) {
            ImageComponent component = components.get(i);
            String[] urlCandidates = new String[2];
            urlCandidates[0] = component.clickThroughUrl;
            urlCandidates[1] = "NA";
            String promotionUrl = StringUtils.getFirstNonEmptyString(urlCandidates);
            String[] nameCandidates = new String[3];
            nameCandidates[0] = component.mMabsRefId;
            nameCandidates[1] = component.altText;
            nameCandidates[2] = "mabs_false";
            builder.addPromotion(promotionUrl, StringUtils.getFirstNonEmptyString(nameCandidates), String.valueOf(i));
        }
        builder.ping(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.talterio.android.hktvmall.R.layout.fragment_home_electricallanding, container, false);
        // The view must be bound first because the layout manager and listeners below use mMainRv.
        ButterKnife.bind(this, root);
        setContentMenu();
        com.talterio.android.hktvlib.bg.utils.ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager is replaced by a vertical one.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(layoutManager);
        }

        // Sends near-end-of-list requests into the lazy loader, and shows or hides the back-to-top
        // label.
        HKTVRecyclerViewScrollListener hktvRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener() {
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
        hktvRecyclerViewScrollListener.setParallaxToggleMenu(true);
        hktvRecyclerViewScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(hktvRecyclerViewScrollListener);

        // The header is inflated with the list as parent only for layout params; it reaches the
        // list through the adapter.
        final View view = inflater.inflate(com.talterio.android.hktvmall.R.layout.element_electrical_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(view);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // When scrolling stops, card slider players resume only if the slider is on screen
                // and this page's zone is current; otherwise they pause.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null) {
                        if (getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                            if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).lscsView) && StringUtils.equals(mZoneId, com.talterio.android.hktvlib.bg.utils.ZoneUtils.getCurrentZoneId())) {
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.resumePlayers();
                            } else {
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.pausePlayers();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll callbacks that arrive while no drag or fling is in progress are ignored.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (getLandingHeader(ElectricalLandingFragment.this) != null) {

                    // Hero playback is re-evaluated only when the main list itself is scrolling,
                    // not a nested list.
                    if (!mMainRv.isScrollingChildRecyclerView()) {
                        if (callIsHeroShowViewNotNull(ElectricalLandingFragment.this)){
                            // At half visibility the hero resumes. Otherwise, when no live show
                            // view is open, it stops, minimises unless the user closed the mini
                            // player, and is marked closed.
                            if (ScreenUtils.isViewOnScreen(getLandingHeader(ElectricalLandingFragment.this).heroShowView,0.5f)){
                                callResumeHeroShow(ElectricalLandingFragment.this, false);
                            } else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.setPlayerStop();
                                if (!getWasMiniHeroShowClosedByUser(ElectricalLandingFragment.this))
                                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.setClosedView(true);
                            }
                        }
                    }

                    if (getLandingHeader(ElectricalLandingFragment.this).nbNews != null) {

                        if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).nbNews)) {
                            getLandingHeader(ElectricalLandingFragment.this).nbNews.setOnScreen(true);
                        } else {
                            getLandingHeader(ElectricalLandingFragment.this).nbNews.setOnScreen(false);
                        }

                    }

                    // Message banner and advance box impressions are deduplicated through
                    // mPingedSliderData; slider A and B impressions are sent on each qualifying
                    // scroll.
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).pbaView)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                        if (id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = getLandingHeader(ElectricalLandingFragment.this).pbaView.getSliderAdapter().getDataItem(id);
                            if (promo != null && !getPingedSliderData(ElectricalLandingFragment.this).contains(promo)) {
                                getPingedSliderData(ElectricalLandingFragment.this).add(promo);
                                pingMessageBannerEnhancedEcomTag(getLandingHeader(ElectricalLandingFragment.this).pbaView.getPersonalBannerAd().get(id));
                            }
                        }
                    }

                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mHeaderMallSlider)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                        if (id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = getHeaderMallSliderAdapter(ElectricalLandingFragment.this).getItem(id);
                            if (promo != null) {
                                pingGaSliderAImpression(promo, id);
                            }
                        }
                    }

                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mMallSliderB)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                        if (id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = getMallSliderBAdapter(ElectricalLandingFragment.this).getItem(id);
                            if (promo != null) {
                                pingGaSliderBImpression(promo, id);
                            }
                        }
                    }

                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter adapter = getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        if (adapter != null && id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = adapter.getItem(id);
                            if (promo != null && !getPingedSliderData(ElectricalLandingFragment.this).contains(promo)) {
                                getPingedSliderData(ElectricalLandingFragment.this).add(promo);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(ElectricalLandingFragment.this.getContext(), getNewGaScreenName(), promo, id);
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener);

        // Sends each section's impression once as it scrolls into view and records the first drag.
        RecyclerView.OnScrollListener showOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The advance box sends one product impression batch, named after its SKU list
                // URL, the first time it is seen.
                if (getLandingHeader(ElectricalLandingFragment.this) != null && !getIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox)) {
                        if(getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox != null
                                && getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList mSkuList = getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (mSkuList != null && mSkuList.getSkuPromotion() != null) {
                                String listName = "advanced_promotion_box_" + mSkuList.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(mSkuList.getMabsRefId())
                                        .addProducts(mSkuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        setIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment.this, true);
                    }
                }

                if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mStoreContentView)
                        && !getIsStoreContentShow(ElectricalLandingFragment.this)) {
                    getLandingHeader(ElectricalLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                    setIsStoreContentShow(ElectricalLandingFragment.this, true);
                }
                if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mReviewView)
                        && !getIsReviewShow(ElectricalLandingFragment.this)) {
                    getLandingHeader(ElectricalLandingFragment.this).mReviewView.pingProductImpress();
                    setIsReviewShow(ElectricalLandingFragment.this, true);
                }


                // Mechanic things
                if(!getIsMerchanicViewShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setIsMerchanicViewShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!getIsStoreOfTheDayShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).sdvStoreOfTheDayView)) {
                        getLandingHeader(ElectricalLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setIsStoreOfTheDayShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!isBlogContentShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).bcvBlogContent)) {
                        getLandingHeader(ElectricalLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!getIsCountdownViewShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).cdvCountDownView)) {
                        getLandingHeader(ElectricalLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        setIsCountdownViewShow(ElectricalLandingFragment.this, true);
                    }
                }


                if(!getIsMechanicBannerShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mbvMechanicBannerView)) {
                        getLandingHeader(ElectricalLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setIsMechanicBannerShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!isThankfulTopTenShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).thankfulTopTenView)) {
                        getLandingHeader(ElectricalLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenShow(ElectricalLandingFragment.this, true);
                    }
                }
                if(!isO2ObannerShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mHeaderO2OBanner)) {
                        if(getO2OBanner(ElectricalLandingFragment.this) != null) {
                            pingO2OBannerEnhancedEcomTag(getO2OBanner(ElectricalLandingFragment.this));
                            setO2ObannerShow(ElectricalLandingFragment.this, true);
                        }
                    }
                }

                if(!getIsFlashSaleViewShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView)) {
                        if(getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView == null)
                            return;
                        getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.pingImpression();
                        setIsFlashSaleViewShow(ElectricalLandingFragment.this, true);
                    }
                }
                // On first sight the brand list gets a scroll listener that pings each brand as it
                // is shown.
                if (!isFamousBrandShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mBrandView)) {
                        setFamousBrandShow(ElectricalLandingFragment.this, true);
                        LandingBrandOnScrollListener famousBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ElectricalLandingFragment.this).mBrandView.getAdapter());
                        famousBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent image) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(image.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(image.mMabsRefId, image.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(ElectricalLandingFragment.this).mBrandView.setOnScrollListener(famousBrandOnScrollListener);
                    }
                }

                if(!isRecommendBrandShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mRecommendBrandView)) {
                        setRecommendBrandShow(ElectricalLandingFragment.this, true);
                        LandingBrandOnScrollListener famousBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ElectricalLandingFragment.this).mRecommendBrandView.getAdapter());
                        famousBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent image) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(image.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(image.mMabsRefId, image.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(ElectricalLandingFragment.this).mRecommendBrandView.setOnScrollListener(famousBrandOnScrollListener);
                    }
                }

                if(!isMechanicDividerShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mMechanicDivider)) {
                        setMechanicDividerShow(ElectricalLandingFragment.this, true);
                        pingLandingMechanicDividerEcomTag();
                    }
                }
                if(!isBestDealsBannerShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mHeaderPromotionEntryImage)) {
                        setBestDealsBannerShow(ElectricalLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }
                if(!isAllPromotionShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mAllPromotionView)) {
                        setAllPromotionShow(ElectricalLandingFragment.this, true);
                        // All-promotion items are pinged as they scroll into view, with
                        // "undefined_BB" and "NA" fallbacks.
                        HotCategoryOnScrollListener allPromotionOnScrollListener = new HotCategoryOnScrollListener(getLandingHeader(ElectricalLandingFragment.this).mAllPromotionView.getAdapter());
                        allPromotionOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, FeaturePromotion feature) {
                                if (getActivity() != null) {
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName())
                                            .addPromotion(
                                                    StringUtils.getFirstNonEmptyString(feature.clickThroughUrl, "undefined_BB"),
                                                    StringUtils.getFirstNonEmptyString(feature.mabsRefId, feature.name, "NA"),
                                                    String.valueOf(position))
                                            .ping(getActivity());
                                }
                            }
                        });
                        getLandingHeader(ElectricalLandingFragment.this).mAllPromotionView.setScrollListener(allPromotionOnScrollListener);
                    }
                }
                if(!getHotCategoryShow(ElectricalLandingFragment.this)) {
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mCategoriesView)) {
                        setHotCategoryShow(ElectricalLandingFragment.this, true);
                        getLandingHeader(ElectricalLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                }

                if(!isStoreVoucherShow(ElectricalLandingFragment.this)) {
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mStoreVouchersView)) {
                        setStoreVoucherShow(ElectricalLandingFragment.this, true);
                        getLandingHeader(ElectricalLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                }

                if(!isPremiumStoresShow(ElectricalLandingFragment.this)) {
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mPremiumStoresView)) {
                        setPremiumStoresShow(ElectricalLandingFragment.this, true);
                        getLandingHeader(ElectricalLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        // Premium stores ping the store list and the first slider page.
                        getLandingHeader(ElectricalLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }
                // Once every listed impression flag is true, the listener removes itself, since
                // nothing is left for it to report.
                if (getIsReviewShow(ElectricalLandingFragment.this) && getIsMerchanicViewShow(ElectricalLandingFragment.this) && getIsStoreOfTheDayShow(ElectricalLandingFragment.this)
                        && getIsCountdownViewShow(ElectricalLandingFragment.this) && getIsLiveDataShow(ElectricalLandingFragment.this)
                        && getIsMechanicBannerShow(ElectricalLandingFragment.this) && isThankfulTopTenShow(ElectricalLandingFragment.this)
                        && isO2ObannerShow(ElectricalLandingFragment.this) &&
                        isFamousBrandShow(ElectricalLandingFragment.this) && isRecommendBrandShow(ElectricalLandingFragment.this)
                        && isBestDealsBannerShow(ElectricalLandingFragment.this) && isMechanicDividerShow(ElectricalLandingFragment.this) && isAllPromotionShow(ElectricalLandingFragment.this)
                        && getIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment.this) && getHotCategoryShow(ElectricalLandingFragment.this)
                        && isStoreVoucherShow(ElectricalLandingFragment.this) && isPremiumStoresShow(ElectricalLandingFragment.this)) {
                    mMainRv.removeOnScrollListener(this);
                }

            }
        };
        mMainRv.addOnScrollListener(showOnScrollListener);

        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // Tracks the campaign banner and the top ten returned by the header.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        // Routes body-row clicks to this fragment's navigation helpers.
        mLandingCommonAdapterListener = new com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product) {
                callGotoProduct(ElectricalLandingFragment.this, product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                callGotoPromotion(ElectricalLandingFragment.this, product);
            }

            @Override
            public void urlClicked(PiProduct product) {
                callGotoUrlPromotion(ElectricalLandingFragment.this, product);
            }

            // Marketing-label taps here send analytics only.
            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail marketingLabel) {
                if (marketingLabel != null) {
                    if (getActivity() != null) {
                        final String id = StringUtils.getFirstNonEmptyString(marketingLabel.getClickThroughUrl(), "NA");
                        GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(id,
                                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA"))
                                .ping(getActivity());
                    }
                }
            }

            @Override
            public void onProductMoreClick(String keyword, String categoryId, String categoryName) {
                // The category name is passed as the second argument of callExcuteSearchQuery.
                callExcuteSearchQuery(ElectricalLandingFragment.this, keyword, categoryName);
            }

            @Override
            public void onMinAndMatchMoreClick(String text, String deepLink) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deepLink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onMinAndMatchClick(String id) {
                callExcuteSearchPromotion(ElectricalLandingFragment.this, id);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position).ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }
        };

        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String kocUid, String productCode) {
                // Affiliate rebates post through the KOC repository created in setupApi.
                getKocRecommendationsRepository(ElectricalLandingFragment.this).postKOCAffiliateRebate(kocUid, productCode);
            }
        });

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // Asks for the next page when the list nears its end, with a threshold of 5.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        mClickPromotionHandler = new com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler(getActivity());

        int screenWidth = ScreenUtils.getScreenWidth();

        // Created before the setup methods because their selection listeners add to it.
        mPingedSliderData = new ArrayList<>();

        setContentMenu();

        // Each setup method checks its own header view and wires its listeners before any data
        // arrives.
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

        // Event registration happens once per created view and is removed in onDestroyView.
        registerHKTVMallListener();
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return root;
    }

    /**
     * Detaches brand scroll listeners, events, live observers, the card slider handler and the
     * revamp observers, so none of them call into a destroyed view.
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
        if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getFlashSaleData() != null && flashSaleRevampDataObserver != null) {
            mFlashSaleRevampViewModel.getFlashSaleData().removeObserver(flashSaleRevampDataObserver);
        }
        if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getError() != null && flashSaleRevampErrorObserver != null) {
            mFlashSaleRevampViewModel.getError().removeObserver(flashSaleRevampErrorObserver);
        }
    }

    /**
     * Transport-level failures. A mix-and-match or SKU failure ends that source and moves paging
     * on. Any failure then drains the pending list, and an empty list shows the maintenance page.
     */
    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        if (hktvCaller == mGetElectricalMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (hktvCaller == mGetElectricalSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
         // A failure from an unregistered caller still shows the maintenance page if the
         // registered callers have already emptied the list.
         missingAllData(hktvCaller);
         if (mPendingCallers.isEmpty()) {
             showHybrisErrorMessage(e);
         }
    }

    /**
     * Handles the events registered in registerHKTVMallListener; any other event id is ignored.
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
            // Pausing the hero stops polling and playback and marks the view closed.
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventId == HKTVmallEvent.VOLUME_KEYUP || eventId == HKTVmallEvent.VOLUME_KEYDOWN) {
            // Volume keys unmute the hero only while hero polling is active.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null
                    && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventId == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED) {
            // A close of the mini player counts as the user's choice only if scrolling had
            // minimised the hero.
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                    && mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null
                    && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null) {
                LiveShowViewModel.SelectedLiveShowData data = mLiveShowViewModel.getSelectedLiveShowData().getValue();
                if (data.isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == HKTVmallEvent.APP_RESUME_HERO_SHOW) {
            if (mLandingHeader != null) {
                // The hero resumes only when this landing page is topmost, in the current zone,
                // and at least half of the hero view is on screen.
                if (FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                        && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(false);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Stops auto-advance, remembers the advance box slide, stops card slider video and stops
        // hero polling.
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
        // Only the two slider helpers restart here; onWillShow handles video and hero playback.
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
        // storeState adds the lazy-load state to the base class's merge of outState and the shared
        // Bundle.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Routes a finished call to its parser. parseLast reads that caller's latest response from the
     * shared Bundle, and callers not listed here are ignored.
     */
    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        if (hktvCaller == mGetElectricalLandingCaller) {
            mGetElectricalLandingParser.parseLast(mBundle);
        } else if (hktvCaller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (hktvCaller == mGetElectricalMixAndMatchPromotionCaller) {
            mGetElectricalMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (hktvCaller == mGetElectricalSkuPromotionCaller) {
            mGetElectricalSkuPromotionParser.parseLast(mBundle);
        } else if (hktvCaller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (hktvCaller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (hktvCaller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if (hktvCaller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        } else if (hktvCaller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (hktvCaller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        // Becoming topmost resets the menu bar, sets the current zone, and consumes any pending
        // deeplink.
        super.onTopmost();
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no saved state a fresh Bundle is used; otherwise the saved one becomes the shared
        // Bundle so parseAll can read it. This must run before onCreateDelayed calls setupApi.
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
        // Hiding the page stops every auto-advance, animation and player, and clears the menu
        // bar's landing flag.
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
                // The next slide is remembered so the slider advances when the page returns. With
                // 5 slides, selected 4 stores 0 and selected 2 stores 3.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1 ) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_ELECTRICAL", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_ELECTRICAL", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMallSliderB!= null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1 ) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_ELECTRICAL", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_ELECTRICAL", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }
            // Animated images are stopped while hidden and restarted in onWillShow.
            if (mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mMechanicDivider != null) {
                if (mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                    mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
                }
            }

            if (mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }

            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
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
        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018) {
                com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018 bar = (com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018) contentMenuBar;
                if (bar != null) {
                    if (bar.getVisitorLayout() != null) {
                        bar.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }


        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }
    @Override
    public void onWillShow()
    {
        super.onWillShow();

        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());

        // The assignment records whether a receiver existed, so onCreateDelayed knows not to
        // broadcast again.
        if(actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER)) {
            LogUtils.d("MenuBar", "Elec show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null){
            // A remembered position is restored only when it is within the slider's current count.
            if (AutoGalleryPositionHelper.findPosition("AGPH_ELECTRICAL") <mLandingHeader.mHeaderMallSlider.getCount()){
                mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_ELECTRICAL"));
            }
        }
        if (mLandingHeader != null && mLandingHeader.mMallSliderB != null){
            if (AutoGalleryPositionHelper.findPosition("AGPH_B_ELECTRICAL") <mLandingHeader.mMallSliderB.getCount()){
                mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_ELECTRICAL"));
            }
        }
        if (mHeaderMallSliderAutoGalleryHelper != null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mMallSliderBAutoGalleryHelper != null){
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

                    //Gif Banner
            if(mLandingHeader.mHeaderO2OBanner != null){
                if(mLandingHeader.mHeaderO2OBanner.getController() != null){
                    if(mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null){
                        mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
                    }
                }
            }

            //Gif Divider
            if(mLandingHeader.mMechanicDivider != null){
                if(mLandingHeader.mMechanicDivider.getController() != null){
                    if(mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                        mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
                    }

                }
            }

            if(mLandingHeader.mHeaderPromotionEntryImage != null){
                if(mLandingHeader.mHeaderPromotionEntryImage.getController() != null){
                    if(mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null){
                        mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
                    }
                }
            }

            if(mLandingHeader.mLandingCampaignBanner != null){
                if(mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null){
                    if(mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null){
                        if(mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null){
                            mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
                        }
                    }
                }
                }

            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }

            if(mLandingHeader.lscsView != null) {


                // A full-screen live show keeps card players paused; otherwise they resume, the
                // show list is fetched again, and the zone is refreshed.
                if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mLandingHeader.lscsView.pausePlayers();
                }else {
                    mLandingHeader.lscsView.resumePlayers();

                    if(mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("homenfamily");
                    }

                    mLandingHeader.lscsView.setZoneName("homenfamily" , getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
                    }

                    // Hero playback restarts when it is visible and no full-screen live show is
                    // open, whether or not any live show view exists.
                    if(ContainerUtils.S_CONTENT_CONTAINER != null && (( ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(mLandingHeader.heroShowView) )
                            || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView) ))
                            ){
                        startHeroShowTimer(false);
                        if(isHeroShowViewNotNull()){
                            resumeHeroShow(true);
                        }
                    }

        }
        if(liveDataScrollHelper != null){
            liveDataScrollHelper.resume();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                // The menu bar header colour is switched each time the page shows.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if(contentMenuBar instanceof ContentMenuBar2018){
                    ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                    if(contentMenuBar2018 != null) {
                        if (contentMenuBar2018.getVisitorLayout() != null) {
                            contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                        }
                    }
                }
            }
        }


    }

    /**
     * Sends a best deals promotion view event and a KafkaUtils promotion view at position 1. The
     * name falls back from MABS id to alt text to "mabs_false".
     */
    public void pingLandingBestDealsEcomTag(){
        if(mBestDealsBannerObj!=null) {
            String mabs = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            String defaultVar = "mabs_false";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
					.setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl,"NA"), StringUtils.getFirstNonEmptyString(mabs,altText, defaultVar))
                    .ping(getActivity());
            KafkaUtils.pingPromotion(getContext(), true, "best_deals", getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabs, ""));
        }
    }

    /**
     * Divider view event with the same name fallbacks; no creative screen name is set.
     */
    public void pingLandingMechanicDividerEcomTag(){
        if(mMechanicDividerObj!=null) {
            String mabs = mMechanicDividerObj.mMabsRefId;
            String altText = mMechanicDividerObj.altText;
            String defaultVar = "mabs_false";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "home_and_family_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl,"NA"), StringUtils.getFirstNonEmptyString(mabs,altText, defaultVar))
                    .ping(getActivity());
        }
    }
    /**
     * Missing images fall back to an empty alt text, so the name becomes the MABS id or
     * "mabs_false".
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner){
        if(messageBanner!=null) {
            String mabs = messageBanner.getMabsRefId();
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            String defaultVar = "mabs_false";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
					.setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabs, altText, defaultVar))
                    .ping(getActivity());
        }
    }
    /**
     * The MABS id and alt text are read only when the banner has an image; otherwise both stay "".
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner mO2OBanner){
        if(mO2OBanner!=null) {
            String mabs = "";
            String altText = "";
            String defaultVar = "mabs_false";
            if (mO2OBanner.image != null) {
                 mabs = mO2OBanner.mabsRefId;
                 altText = mO2OBanner.image.altText;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
					.setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mO2OBanner.getUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabs, altText, defaultVar))
                    .ping(getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData(){

        // Only one page request at a time; terminalLazyLoad also leaves this set.
        if( mCalling ) return;

        setCallingNext( true );

        // Mix-and-match pages are exhausted before any SKU page is requested. From -1/-1 the order
        // is MnM 0, 1, … until it ends, then SKU 0, 1, ….
        if( !mLazyLoadMixAndMatchEnded ) {
            if( mGetElectricalMixAndMatchPromotionCaller != null ) {
                mGetElectricalMixAndMatchPromotionCaller.fetch( ++mLazyLoadMixAndMatchCurrentIndex );
            }
        }
        else if( !mLazyLoadSkuEnded ) {
            if( mGetElectricalSkuPromotionCaller != null ) {
                mGetElectricalSkuPromotionCaller.fetch( ++mLazyLoadSkuCurrentIndex );
            }
        }
        else {
            // With both sources ended, paging stops for good.
            terminalLazyLoad();
        }
    }

    @Override
    protected Bundle storeState( Bundle state, Bundle outState ) {
        // The base state is stored first and the lazy-load keys are added on top.
        state = super.storeState( state, outState );

        state.putInt(    "A",  mLazyLoadMixAndMatchCurrentIndex );
        state.putInt(    "B",  mLazyLoadSkuCurrentIndex         );
        state.putBoolean("C",  mLazyLoadMixAndMatchEnded        );
        state.putBoolean("D",  mLazyLoadSkuEnded                );
        state.putString( "E",  mTopProductsSearchQuery          );

        return state;
    }

    public void setContentMenu(){

        if(getActivity() == null) {
            return;
        }
        // Zone layout changes keep the title space visible; the icon space is hidden only in zone
        // layout.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isZoneLayout) {
                if(getLandingHeader(ElectricalLandingFragment.this) == null) {
                    return;
                }
                if(isZoneLayout){
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                }else{
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });
        // Menu bar mode and default handlers are set on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 204, getSaveAreaTop());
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

    public void setToFlashSale(boolean tofs) {
        // toFlashSale becomes true whatever the argument is. The argument only decides whether
        // scrolling starts now or waits for a flash sale callback to call callScrollToFlashSale.
        toFlashSale = true ;
        manuallyScrolled = false;
        if (tofs)
        ScrollToFlashSale(true);

    }


    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    /**
     * Holds the header views bound from the header layout and wires their fixed listeners. It
     * reads fragment state through the static accessors.
     */
    public class LandingHeader extends BaseLandingHeader {

        @BindView(R.id.lll_allproduct_cdv)
        public CountdownView cdvCountDownView;

        @BindView(R.id.aap_promotetion_content_fl)
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView( R.id.cv_categories )
        protected CategoriesView mCategoriesView;

        @BindView( R.id.fsv_flash_sale )
        protected FlashSaleView mFlashSaleView;

        @BindView( R.id.frsv_flash_sale )
        protected FlashSaleRevampView mFlashSaleRevampView;

        @BindView( R.id.ap_all_promotion )
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.lll_bv_brand)
        public View mLinearFamousBrand;

        @BindView(R.id.fbb_mesage_banner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.id.lll_hlistview_bv)
        protected HListView mBrandView;

        @BindView(R.id.bcv_blog_content)
        protected BlogContentView bcvBlogContent;

        @BindView(R.id.lll_koc_recommendations)
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView(R.id.hsv_herb_show)
        protected HeroShowView heroShowView;

        @BindView(R.id.lll_header_mallslider_layout)
        protected View mHeaderMallSilderLayout;

        @BindView(R.id.lll_header_mallslider)
        protected StickyGallery mHeaderMallSlider;

        @BindView(R.id.lll_header_mallslider_page_indicator)
        protected PageIndicator mHeaderMallSliderPageIndicator;

        @BindView(R.id.lll_header_o2obanner)
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView(R.id.lll_header_promotion_entry_image)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView(R.id.lscsv_video_card_slider)
        protected LiveShowCardSliderView lscsView;

        @BindView(R.id.nbNews) protected NewsBanner nbNews;
        @BindView(R.id.pcsView) protected PersonalizedCardSliderView pcsView;
        @BindView(R.id.rvLiveData) public LiveDataRecyclerView mRVLiveData;

        @BindView(R.id.cvTopCategories) protected TopCategoriesView topCategoriesView;

        @BindView(R.id.incBSlider) protected View mMallSliderBLayout;
        @BindView(R.id.glyMallGalleryB) protected StickyGallery mMallSliderB;
        @BindView(R.id.piMallGalleryBDot) protected PageIndicator mMallSliderBPageIndicator;
        @BindView(R.id.rvStoreContentView) protected StoreContentView mStoreContentView;

        @BindView(R.id.cvZoneRecommendations) protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView(R.id.cvZoneRepurchaseRecommendations) protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView(R.id.svStoreVoucherView) protected StoreVouchersView mStoreVouchersView;
        @BindView(R.id.rvReview) protected ReviewView mReviewView;
        @BindView(R.id.thvTopHundred) protected EnhancedTopTenView mTopTenView;

        @BindView(R.id.hlvRecommendBrand) protected HListView mRecommendBrandView;
        @BindView(R.id.sdvStoreOfTheDayView) protected StoreOfTheDayView sdvStoreOfTheDayView;

        @BindView(R.id.psPremiumStores) protected PremiumStoresView mPremiumStoresView;
        @BindView(R.id.mbvMechanicBannerView) public MechanicBannerView mbvMechanicBannerView;
        @BindView(R.id.hlvMechanicReview) public HListView mMechanicReview;

        @BindView(R.id.vYmalView) public YmalView mYmalView;

        @BindView(R.id.cvPlusFutureDealsView) protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView(R.id.pbaView) protected PersonalBannerAd pbaView;
        @BindView(R.id.ttvTopTenView) public ThankfulTopTenView thankfulTopTenView;

        @BindView(R.id.sdvMechanicDivider) public SimpleDraweeView mMechanicDivider;
        @BindView(R.id.llMechanicReview) public View mLinearMechanicReview;
        @BindView(R.id.llRecommendBrand) public View mLinearRecommendBrand;
        @BindView(R.id.llMechanic) public View mLinearMechanic;

        @BindView(R.id.v_zone_tab_2018_title_space) public View mZoneTab2018TitleSpace;
        @BindView(R.id.v_zone_tab_2018_icon_space) public View mZoneTab2018IconSpace;
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace) public View mLiveShowContentMenuBarModeReversedSpaceView;

        public View mRootView;

        private LandingHeader(View headerView) {
            mRootView = headerView;

            // Binding must happen before the screen names and listeners below touch the views.
            ButterKnife.bind(ElectricalLandingFragment.LandingHeader.this, headerView);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            lscsView.setZoneName("homenfamily", getCurrentZoneId());

            // Connects the card slider to this fragment's refresh and hero checks.
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void playCardSlider() {
                    callRefreshLiveShowCardSlider(ElectricalLandingFragment.this);
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero counts as present only when it is visible and was not closed by
                    // opening full screen.
                    return callIsHeroShowViewNotNull(ElectricalLandingFragment.this) && heroShowView.getVisibility() == View.VISIBLE && !heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && getLandingHeader(ElectricalLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        // Waits for one layout pass, then either pauses players if the zone has
                        // changed or lets the visible slider handle its scroll state. The listener
                        // removes itself afterwards.
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!StringUtils.equals(getLandingHeader(ElectricalLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    // just in case zone changed, pause the video players
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.pausePlayers();
                                } else if (callIsVideoCardSliderVisible(ElectricalLandingFragment.this)) {
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.handlePlayerScrollState();
                                }
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
            });
            setShowVideoCardSlider(ElectricalLandingFragment.this, true);

            // O2O taps open the stored click-through, when there is one, then send analytics when
            // a banner is stored.
            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(ElectricalLandingFragment.this))) {
                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(getO2OBannerClickThrough(ElectricalLandingFragment.this)))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if (getO2OBanner(ElectricalLandingFragment.this) != null) {
                        String mabsId = getO2OBanner(ElectricalLandingFragment.this).mabsRefId;
                        String url = getO2OBanner(ElectricalLandingFragment.this).getUrl();
                        String name = getO2OBanner(ElectricalLandingFragment.this).image != null ? getO2OBanner(ElectricalLandingFragment.this).image.altText : "";
                        //analytic
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId)?"mabs_false":"mabs_" + mabsId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, name, "mabs_false"))
                                .ping(getActivity());
                    }

                }
            });

            // Best deals taps act only when the stored banner has a click-through URL.
            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    if (getBestDealsBannerObj(ElectricalLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(ElectricalLandingFragment.this).clickThroughUrl)) {
                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(getBestDealsBannerObj(ElectricalLandingFragment.this).clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        String mabsId = getBestDealsBannerObj(ElectricalLandingFragment.this).mMabsRefId;
                        String url = getBestDealsBannerObj(ElectricalLandingFragment.this).clickThroughUrl;
                        String name = getBestDealsBannerObj(ElectricalLandingFragment.this).altText;

                        //analytic
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId)?"mabs_false":"mabs_" + mabsId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, name, "mabs_false"))
                                .ping(getActivity());
                        KafkaUtils.pingPromotion(
                                getContext(),
                                false,
                                "best_deals",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(name, 1, mabsId, ""));
                    }

                }
            });

            // Button 1 opens its URL and sends the top banner analytics; button 2 only opens its
            // URL.
            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String promoId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String bannerURL = mLandingCampaignBanner.getBannerData().getUrl();
                        String name = mLandingCampaignBanner.getBannerData().image != null ?  mLandingCampaignBanner.getBannerData().image.altText : "";

                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(bannerURL, "NA"),
                                        StringUtils.isNullOrEmpty(promoId)?"mabs_false":"mabs_" + promoId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(bannerURL, "NA"),
                                        StringUtils.getFirstNonEmptyString(promoId, name, "mabs_false"))
                                .ping(getActivity());

                        KafkaUtils.pingPromotion(
                                getActivity() ,
                                false,
                                "top_banner",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(name, 0, promoId, bannerURL));
                    }
                }

                @Override
                public void onButton2Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });
        }

        @Override
        public View[] getGaImpressionViewList() {
            // These two views are the ones the landing impression scroll listener tracks.
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }

        /**
         * Sets listeners for the advance promotion box
         *
         * @param sliderListener
         * @param vouchersListener
         */
        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener sliderListener,
                                                       LandingCommonAdapter.Listener vouchersListener, MarketingLabelCallback marketingLabelCallback){
            // Null-safe wrappers; the advance promotion box may be missing from the layout.
            if (null != mAdvancePromotionBox){
                mAdvancePromotionBox.setListeners(sliderListener, vouchersListener, marketingLabelCallback);
            }
        }

        public void setupAdvancePromotionBoxView(int promoGroupType1Size, int promoGroupType2Size) {
            if (null != mAdvancePromotionBox) {
                mAdvancePromotionBox.setupSlider(promoGroupType1Size, promoGroupType2Size);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (null != mAdvancePromotionBox) mAdvancePromotionBox.startSliderAutoGallery();
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (null != mAdvancePromotionBox) mAdvancePromotionBox.stopSliderAutoGallery();
        }

        public void rememberAdvancePromotionBoxSliderPosition() {
            if (null != mAdvancePromotionBox) mAdvancePromotionBox.rememberSliderPosition();
        }

    }


    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static void callAppendPiSku(ElectricalLandingFragment fragment, PiPDPRecommend list) {
        // Each accessor below forwards to a private member so the inner and anonymous classes can
        // reach it.
        fragment.appendPiSku(list);
    }

    static boolean callMissingAllData(ElectricalLandingFragment fragment, HKTVCaller call) {
        // Returns true once every registered caller has failed.
        return fragment.missingAllData(call);
    }

    static void invokeUpdateThankfulTopTenView(ElectricalLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateThankfulTopTenView(products);
    }

    static void invokeUpdateTopTen(ElectricalLandingFragment fragment, List<OCCProduct> products) {
        fragment.updateTopTen(products);
    }

    static void callAppendMnmPromo(ElectricalLandingFragment fragment, ElectricalMixAndMatchPromotion arg0) {
        fragment.appendMnmPromo(arg0);
    }

    static void callAppendSkuPromo(ElectricalLandingFragment fragment, ElectricalSkuPromotion arg0) {
        fragment.appendSkuPromo(arg0);
    }

    static void callExcuteSearchPromotion(ElectricalLandingFragment fragment, String arg0) {
        fragment.excuteSearchPromotion(arg0);
    }

    static void callExcuteSearchQuery(ElectricalLandingFragment fragment, String arg0, String arg1) {
        fragment.excuteSearchQuery(arg0, arg1);
    }

    static String callGetHeroShowId(ElectricalLandingFragment fragment) {
        // Returns "" when there is no hero show.
        return fragment.getHeroShowId();
    }

    static void callGotoProduct(ElectricalLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void callGotoProduct(ElectricalLandingFragment fragment, String arg0) {
        fragment.gotoProduct(arg0);
    }

    static void callGotoPromotion(ElectricalLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void callGotoUrlPromotion(ElectricalLandingFragment fragment, PiProduct arg0) {
        fragment.gotoUrlPromotion(arg0);
    }

    static void callInitialData(ElectricalLandingFragment fragment) {
        fragment.initialData();
    }

    static List<OCCProduct> callInsertAdProduct(ElectricalLandingFragment fragment, List<OCCProduct> arg0, List<AdvertisingProduct> arg1) {
        // Returns the same list with the ads inserted in place.
        return fragment.insertAdProduct(arg0, arg1);
    }

    static boolean callIsHeroShowViewNotNull(ElectricalLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean callIsVideoCardSliderVisible(ElectricalLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static boolean callIsViewOnWindow(ElectricalLandingFragment fragment, View arg0) {
        // True when any part of the view is on screen.
        return fragment.isViewOnWindow(arg0);
    }

    static void callRefreshLiveShowCardSlider(ElectricalLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static void callReplayHeroShow(ElectricalLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static void callResumeHeroShow(ElectricalLandingFragment fragment, boolean arg0) {
        fragment.resumeHeroShow(arg0);
    }

    static void callSetCallingNext(ElectricalLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void callSetupLiveData(ElectricalLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void callShowHybrisErrorMessage(ElectricalLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void callStopHeroShowTimer(ElectricalLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    static ImageComponent getBestDealsBannerObj(ElectricalLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(ElectricalLandingFragment fragment) {
        return fragment.clickAction;
    }

    static GetElectricalLandingCaller getElectricalLandingCaller(ElectricalLandingFragment fragment) {
        return fragment.mGetElectricalLandingCaller;
    }

    static GetElectricalMixAndMatchPromotionCaller getElectricalMixAndMatchPromotionCaller(ElectricalLandingFragment fragment) {
        return fragment.mGetElectricalMixAndMatchPromotionCaller;
    }

    static GetElectricalSkuPromotionCaller getElectricalSkuPromotionCaller(ElectricalLandingFragment fragment) {
        return fragment.mGetElectricalSkuPromotionCaller;
    }

    static Observer<FlashSaleRevampData> getFlashSaleRevampDataObserver(ElectricalLandingFragment fragment) {
        return fragment.flashSaleRevampDataObserver;
    }

    static Observer<String> getFlashSaleRevampErrorObserver(ElectricalLandingFragment fragment) {
        return fragment.flashSaleRevampErrorObserver;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(ElectricalLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(ElectricalLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static HeroShowViewModel getHeroShowViewModel(ElectricalLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static boolean getHotCategoryShow(ElectricalLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static boolean getIsCountdownViewShow(ElectricalLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static boolean getIsFlashSaleViewShow(ElectricalLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static boolean getIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static boolean getIsLiveDataShow(ElectricalLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static boolean getIsMechanicBannerShow(ElectricalLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static boolean getIsMerchanicViewShow(ElectricalLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static boolean getIsReviewShow(ElectricalLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static boolean getIsStoreContentShow(ElectricalLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static boolean getIsStoreOfTheDayShow(ElectricalLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(ElectricalLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(ElectricalLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static LandingHeader getLandingHeader(ElectricalLandingFragment fragment) {
        // May return null before onCreateView has built the header.
        return fragment.mLandingHeader;
    }

    static ElectricalLandingRecyclerAdapter getLandingRecyclerAdapter(ElectricalLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(ElectricalLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static int getLazyLoadMixAndMatchCurrentIndex(ElectricalLandingFragment fragment) {
        // Page index read by the mix-and-match success callback's cutoff check.
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static int getLazyLoadSkuCurrentIndex(ElectricalLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static LiveShowViewModel getLiveShowViewModel(ElectricalLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static MallSliderAdapter getMallSliderBAdapter(ElectricalLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static ImageComponent getMechanicDividerObj(ElectricalLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static LandingCampaignBanner getO2OBanner(ElectricalLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static String getO2OBannerClickThrough(ElectricalLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(ElectricalLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static PiPDPRecommend getPiPDPRecommend(ElectricalLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static List<MallSliderAdapter.Data> getPingedSliderData(ElectricalLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static RepurchaseRecommendationsRepository getRepurchaseRecommendationsRepository(ElectricalLandingFragment fragment) {
        return fragment.mRepurchaseRecommendationsRepository;
    }

    static SearchProductCaller getSearchProductCaller(ElectricalLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static String getThankfulTopTenSearchQuery(ElectricalLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static String getTopProductsSearchQuery(ElectricalLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static boolean getWasMiniHeroShowClosedByUser(ElectricalLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void invokeUpdateCountdownTimer(ElectricalLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    static void invokeUpdateHeader(ElectricalLandingFragment fragment, ElectricalLanding arg0) {
        fragment.updateHeader(arg0);
    }

    static void invokeUpdateReviews(ElectricalLandingFragment fragment, List<ProductReviewCollection> arg0) {
        fragment.updateReviews(arg0);
    }

    static void invokeUpdateStoreContent(ElectricalLandingFragment fragment, List<StoreContent> arg0) {
        fragment.updateStoreContent(arg0);
    }

    static boolean isAllPromotionShow(ElectricalLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean isBestDealsBannerShow(ElectricalLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static boolean isBlogContentShow(ElectricalLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static boolean isFamousBrandShow(ElectricalLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static boolean isKeepToHeroShowAPI(ElectricalLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static boolean isMechanicDividerShow(ElectricalLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static boolean isO2ObannerShow(ElectricalLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean isPremiumStoresShow(ElectricalLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static boolean isRecommendBrandShow(ElectricalLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static boolean isStoreVoucherShow(ElectricalLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static boolean isThankfulTopTenShow(ElectricalLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static void setAllPromotionShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mAllPromotionShow = value;
    }

    static void setBestDealsBannerShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mBestDealsBannerShow = value;
    }

    static void setBlogContentShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mBlogContentShow = value;
    }

    static void setFamousBrandShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mFamousBrandShow = value;
    }

    static void setIsFlashSaleViewShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mIsFlashSaleViewShow = value;
    }

    static void setIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mIsHeaderAdvancePromotionBoxShow = value;
    }

    static void setIsMechanicBannerShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mIsMechanicBannerShow = value;
    }

    static void setIsMerchanicViewShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mIsMerchanicViewShow = value;
    }

    static void setIsReviewShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mIsReviewShow = value;
    }

    static void setIsStoreContentShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mIsStoreContentShow = value;
    }

    static void setIsStoreOfTheDayShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mIsStoreOfTheDayShow = value;
    }

    static void setLazyLoadMixAndMatchEnded(ElectricalLandingFragment fragment, boolean value) {
        // Set when a page source ends, by cutoff or by failure.
        fragment.mLazyLoadMixAndMatchEnded = value;
    }

    static void setLazyLoadSkuEnded(ElectricalLandingFragment fragment, boolean value) {
        fragment.mLazyLoadSkuEnded = value;
    }

    static void setMechanicDividerShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mMechanicDividerShow = value;
    }

    static void setO2ObannerShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mO2ObannerShow = value;
    }

    static void setPiPDPRecommend(ElectricalLandingFragment fragment, PiPDPRecommend value) {
        fragment.mPiPDPRecommend = value;
    }

    static void setPremiumStoresShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mPremiumStoresShow = value;
    }

    static void setRecommendBrandShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mRecommendBrandShow = value;
    }

    static void setShowVideoCardSlider(ElectricalLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }

    static void setStoreVoucherShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mStoreVoucherShow = value;
    }

    static void setThankfulTopTenShow(ElectricalLandingFragment fragment, boolean value) {
        fragment.mThankfulTopTenShow = value;
    }
    static void callScrollToFlashSale(ElectricalLandingFragment fragment, boolean arg0) {
        // Lets the flash sale callbacks start a scroll that setToFlashSale requested before the
        // view was shown.
        fragment.ScrollToFlashSale(arg0);
    }
}
