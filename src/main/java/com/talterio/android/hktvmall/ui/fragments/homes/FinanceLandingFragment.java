/*
 * Builds the finance zone landing page. The RecyclerView shows one large header (LandingHeader),
 * then rows of promotions that load one index at a time. On a fresh start, initialData fires a set
 * of callers that all store results in mBundle. onSuccess routes each finished caller to its
 * parser, and the parser's callback fills one header section or appends rows. After recreation,
 * restoreState replays saved results from the same bundle and refetches only what could not be
 * parsed. Hero show and card slider playback follow two activity-scoped view models and app-wide
 * events, and scroll listeners send one-time impression pings per section.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FinanceLandingRecyclerAdapter;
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
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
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
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import java.util.Objects;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.AllPromotionView;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.CategoriesView;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.PACategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.StoreContentView;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.common.InsuranceStoreLogo;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.InsuranceStoreLogoView;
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
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.HCCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.OnEditorAction;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.YmalView;

/** Finance landing page */
/**
 * Landing page of the finance zone.
 */
public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback
        , PromoEnlargeActivity.ClickHeaderPromoBannerListener
        , HKTVmallEvent.Listener {

    private static final String TAG = "FinanceFragment";
    /**
     * Screen name returned by getGAScreenName. Most event builders in this class use
     * getNewGaScreenName instead, so pings carry both names depending on the call.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_FINANCE;
    /**
     * Store codes for the two fixed partner logos in llFinancePartnerHardcode. goToStorePage opens
     * the tapped store, and the impression listener reports both at positions 0 and 1.
     */
    private static final String FINANCE_HARDCODE_STORE_CODE_A = "F0001001";
    private static final String FINANCE_HARDCODE_STORE_CODE_B = "F0002001";
    private static final String FINANCE_HARDCODE_STORE_NAME_A = "Zurich";
    private static final String FINANCE_HARDCODE_STORE_NAME_B = "FWD";

    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    /**
     * Row cap for mix-and-match promotions. The mix-and-match parser callback applies the same
     * value, 12, as MAX_TOTAL_CAP when it decides lazy loading has ended.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;
    /**
     * Row cap for SKU promotions. The SKU parser callback applies the same value, 100, as its
     * MAX_TOTAL_CAP.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;

    /**
     * The top products search asks for 3 items from offset 0. updateHeader and restoreState pass
     * these same numbers as literals to mSearchProductCaller.fetch.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;

    /**
     * Turns a category code into a category search query. For example, code ABC becomes
     * "::category:ABC". The category, PA category and HC category click handlers all build their
     * search fragments with it.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    // Endless scroll load cache index start from here
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    /**
     * storeState writes, and restoreState reads, the lazy-load state under the literal keys "A" to
     * "E", which equal these constants. A key changed in one method but not the other would come
     * back as the default value after recreation.
     */
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    /**
     * Card slider video callbacks. initialData rebuilds them on every load. The deeplink observer
     * replays a click through them, so they must be assigned before that observer is attached.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private boolean isShowVideoCardSlider = false;
    /**
     * True while the hero show polling timer runs. startHeroShowTimer sets it and
     * stopHeroShowTimer clears it. The live show list observer and the volume key events act only
     * while it is true.
     */
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Both view models come from the host activity's ViewModelStore in setupApi, so any other
     * fragment using the same owner shares them. setupApi resets their state on each setup.
     */
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private LiveDataScrollHelper liveDataScrollHelper;

    /**
     * Fetches the ticker data. The result reaches setupLiveData through liveDataParser.
     */
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    /**
     * Each caller is built on mBundle and reports to this fragment's onSuccess or onFailure. The
     * matching parser reads the stored result back from mBundle and calls its own callback.
     */
    private GetFinanceLandingCaller mGetFinanceLandingCaller;
    private GetFinanceLandingParser mGetFinanceLandingParser;

    /**
     * Caller for the top products section. Its results go to updateTopTen through
     * mSearchProductParser.
     */
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    /**
     * Second search caller, for the thankful top ten section. onSuccess tells it apart from
     * mSearchProductCaller only by reference, so the two must stay separate instances.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Lazy load gate. It is true while a promotion request is in flight, and terminalLazyLoad
     * holds it true once both promotion lists have ended. requireLazyLoadData does nothing while
     * it is set; initialData clears it.
     */
    private boolean mCalling = false;

    /**
     * Shared store for every caller's results. onViewCreated sets it to the saved instance state
     * or a new bundle, and setupApi creates one if it is still null. onSaveInstanceState hands it
     * to storeState so saved results can be parsed again after recreation.
     */
    private Bundle mBundle;

    /**
     * Promotion callers for the bottom list. requireLazyLoadData fetches one index per call:
     * mix-and-match first, then SKU once mix-and-match has ended.
     */
    private GetFinanceMixAndMatchPromotionCaller mGetFinanceMixAndMatchPromotionCaller;
    private GetFinanceMixAndMatchPromotionParser mGetFinanceMixAndMatchPromotionParser;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;
    private GetFinanceSkuPromotionParser mGetFinanceSkuPromotionParser;

    /**
     * Fetches the promotional store slots, requested with the tag "get-finance-promo-slot". The
     * same tag is set on its parser in setupApi.
     */
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    /**
     * Recommendation caller. Its parser uses only the response entry named "ymal-1", which fills
     * the header's YmalView.
     */
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    /**
     * Last "ymal-1" recommendation received, kept so the top recommendation view is filled from a
     * stored value.
     */
    private PiPDPRecommend mPiPDPRecommend;

    /**
     * Built in setupApi on the shared bundle. initialData asks it for the zone's flash sale
     * promotions, and the success callback hands the same repository to the flash sale view.
     */
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Hero show repository on the shared bundle, passed into the HeroShowViewModel factory.
     */
    private HeroShowRepository mHeroShowRepository;

    /**
     * Pending deeplink into the live hub, set through setVideoDeeplinkModel.
     * openLiveHubForDeeplink passes it to the card slider and then clears it, so each value is
     * used at most once.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;

    // Lazy load
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Both indexes start at -1 because requireLazyLoadData increments before it fetches, so the
     * first request asks for index 0. An Ended flag becomes true when its parser reaches the last
     * allowed index or its request fails.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    /**
     * Countdown timer caller. Its parser passes non-null results to updateCountdownTimer.
     */
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    /**
     * Set by clickPromoHeaderBanner for action 200, so the header slider click handler skips its
     * not-selected check for that one programmatic click. The handler clears it again after
     * opening the link.
     */
    private boolean mEnlargeOnClick = false;
    /**
     * Each impression flag turns true after its section's one-time view ping, or right away when
     * the section has no data, so an empty section never holds the listener open. The listener in
     * onCreateView removes itself once every flag it checks is true. The store content and flash
     * sale flags are not part of that final check.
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

    /**
     * Impression flags for the later sections. All six are part of the impression listener's final
     * check.
     */
    private boolean mMechanicDividerShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mPartnerLogoShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Query last used for the top products section. updateHeader refetches only when the landing
     * data brings a different non-empty query. storeState saves it under key "E" so restoreState
     * can refetch after recreation.
     */
    private String mTopProductsSearchQuery = "";
    /**
     * Click-through URL of the thankful top ten banner. It serves as the search query for the
     * section's products and for its "more" button.
     */
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Kept from updateHeader so the banner click handlers and the one-time view pings can read the
     * click-through URL, alt text and mabs reference id later.
     */
    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;
    /**
     * Shared row and slider callbacks, created in onCreateView. It must exist before
     * setupMessageBannerSliderView and setupAdvancePromotionBoxView run, because both pass it on
     * to their views.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    /**
     * Built in setupAdvancePromotionBoxView. clickPromoHeaderBanner case 202 reuses it to replay a
     * click coming back from the enlarge screen. It stays null until that setup has run.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Set by goToStorePage before its pings, and read back through the static getters to label the
     * events and open the store page.
     */
    private String storeCode;
    private String storeName;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * O2O banner data from updateHeader. The click-through comes from the banner's upper button
     * and is an empty string when that button has no URL.
     */
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    /**
     * Loads the campaign banner and news banner for the "finance" zone. It is created in setupApi
     * only when the header exists, so initialData checks it for null.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    @BindView(R.id.landing_main_rv)
    protected LandingRecyclerView mMainRv;
    private LandingHeader mLandingHeader;
    /**
     * Adapter for the main list. The header view is one item at position 0, which is why the
     * append methods refresh from position 1.
     */
    private FinanceLandingRecyclerAdapter mLandingRecyclerAdapter;

    /**
     * Promotion handler created in onCreateView. gotoPromotion does nothing while it is null.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;

    /**
     * Slider items whose impression has already been sent. The message banner, advance promotion
     * box and scroll checks add items to it so each item is pinged once. It is created in
     * onCreateView and never cleared in this class.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    /**
     * The auto gallery helpers are started in setup, onResume and onWillShow, and stopped in
     * onPause and onWillHide.
     */
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    @BindView(R.id.landing_up)
    protected HKTVTextView mBackToTop;

    /**
     * Set in onViewCreated. It chooses between restoreState and initialData in onCreateDelayed.
     */
    private boolean mHasSavedState;

    /**
     * Records in onWillShow whether the show-add-order event already has a receiver.
     * onCreateDelayed broadcasts the two menu events only when it is false, and onWillShow
     * broadcasts them itself when it is true.
     */
    private boolean actionInOnWillShow = false;

    /**
     * Registered callers that have not yet failed. Only failures remove entries, so any success
     * keeps the list non-empty for the rest of that load.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;

    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Set when the mini player is closed while the hero view was minimized by scrolling. The
     * scroll handler then skips changePlayerDisplayMode(false) when the hero leaves the screen.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * Opens the product page by SKU id. The store voucher view's SKU click uses this.
     */
    private void gotoProduct(String skuId) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    private void gotoProduct(OCCProduct product){
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    /**
     * Rows arrive one promotion at a time from the lazy loader. Without an adapter the promotion
     * is dropped. After adding, every row after the header is refreshed: with 8 items,
     * notifyItemRangeChanged(1, 7) covers positions 1 to 7.
     */
    private void appendMnmPromo(FinanceMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        mLandingRecyclerAdapter.addMnmPromotion(promotion);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Same flow as appendMnmPromo, for SKU promotions. The header at position 0 is left out of the
     * refresh.
     */
    private void appendSkuPromo(FinanceSkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        mLandingRecyclerAdapter.addSkuPromotion(promotion);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Fills the header's recommendation view from the "ymal-1" entry. A null recommendation, or
     * one with no items, hides the view instead of showing it empty.
     */
    private void appendPiSku(PiPDPRecommend piPDPRecommend){

        if(mLandingHeader.mYmalView == null){
            return;
        }

        if(piPDPRecommend == null || piPDPRecommend.getItems() == null || piPDPRecommend.getItems().isEmpty()){
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }else{
            mLandingHeader.mYmalView.setData(piPDPRecommend);
        }
    }

    private void appendBottomPi(PiPDPRecommend piPDPRecommend){

        if(mLandingRecyclerAdapter != null && piPDPRecommend != null){
            mLandingRecyclerAdapter.addPiProduct(piPDPRecommend.getItems());

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Check the selectedLiveShowData and the showId in the heroShow
     *
     * @return true when they are matched.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {

        // Each link from view model to LiveData value to show is checked in turn. Any null, or an
        // empty hero EPG list, returns false instead of comparing.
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

        // Only the first hero EPG entry is compared. A selected show that matches a later entry
        // still returns false.
        return StringUtils.equals(
                mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
        mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    static SearchProductCaller accessSearchProductCaller(FinanceLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static void accessReplayHeroShow(FinanceLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static boolean accessStoreVoucherShow(FinanceLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static void accessResumeHeroShow(FinanceLandingFragment fragment, boolean z) {
        fragment.resumeHeroShow(z);
    }

    /**
     * Opens a search result fragment for a mix-and-match promotion in the shared content
     * container, with slide-in and slide-out animations. Nothing happens without an activity.
     */
    private void excuteSearchPromotion(String promoid){
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(promoid);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * The "more" callback passes its fsId as query and its query as facetValues. searchLink then
     * receives them in the order (facetValues, query), and the referrer marks the search as coming
     * from a category directory SKU.
     */
    private void excuteSearchQuery(String query, String facetValues){
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(facetValues,query);
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    static String accessThankfulTopTenSearchQuery(FinanceLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static void accessSetCallingNext(FinanceLandingFragment fragment, boolean z) {
        fragment.setCallingNext(z);
    }

    static boolean accessThankfulTopTenShow(FinanceLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static void accessSetupLiveData(FinanceLandingFragment fragment, LiveData data) {
        fragment.setupLiveData(data);
    }

    /**
     * Get the ID of the hero show if exists.
     *
     * @return showId of the hero show or an empty String.
     */
    private String getHeroShowId() {
        // Walks the hero LiveData value to its EPG list and takes one entry with findAny. Any null
        // along the way, or an empty list, gives "". The card slider receives this id when its
        // list is refreshed.
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(heroShowLiveData -> heroShowLiveData.getValue())
                .map(HeroShowDto::getHeroShowEPG)
                .filter(heroShowEPGS -> !heroShowEPGS.isEmpty())
                .flatMap(heroShowEPGS -> heroShowEPGS.stream().findAny())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * The handler is reused for every call, with the product set as its argument before it runs.
     */
    private void gotoPromotion(OCCProduct occProduct) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(occProduct).run();
        }
    }

    /**
     * The shared click detector comes first, so a rapid second tap is dropped before any check.
     * The product's promo link is opened as a deeplink, and external browser targets are allowed.
     */
    private void gotoUrlPromotion(PiProduct piProduct) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        if (piProduct == null || TextUtils.isEmpty(piProduct.getPromoLink())) return;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(piProduct.getPromoLink());
        DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();
    }

    static String accessTopProductsSearchQuery(FinanceLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static void accessShowHybrisErrorMessage(FinanceLandingFragment fragment, Exception e) {
        fragment.showHybrisErrorMessage(e);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener accessClickAction(FinanceLandingFragment fragment) {
        return fragment.clickAction;
    }

    static String accessStoreCode(FinanceLandingFragment fragment) {
        return fragment.storeCode;
    }

    static void accessStopHeroShowTimer(FinanceLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    /**
     * Full load of the page. It is run from onCreateDelayed without saved state, and again from
     * the maintenance page's retry button.
     */
    private void initialData() {
        if (mLandingCampaignBannerHelper != null) {
            // The campaign banner helper is asked for the zone's banner. Its status listener, set
            // in setupApi, pings impressions on success.
            mLandingCampaignBannerHelper.fetch("finance");
        }

        // reset data before reloading
        mPendingCallers.clear();
        // Clearing mCalling and resetting both indexes to -1 lets the requireLazyLoadData call at
        // the end of this method start again from mix-and-match index 0.
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Only these five callers can empty the list checked by missingAllData. Countdown, live
        // data, editor pick and the two searches are not registered, so their failures never
        // shrink it. The SKU and mix-and-match callers are registered here but fetched later by
        // requireLazyLoadData.
        registerPendingCaller(mGetFinanceLandingCaller);
        registerPendingCaller(mGetFinanceSkuPromotionCaller);
        registerPendingCaller(mGetFinanceMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);
        registerPendingCaller(mPiGetLandingProductCaller);

        // The landing request fills most header sections through updateHeader. The countdown and
        // recommendation requests run alongside it, and each reports through onSuccess.
        mGetFinanceLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("finance");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "finance");

        // Callbacks from the card slider adapter. All four check that the header and its card
        // slider exist, because they can fire after the view is gone.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {

            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto liveShowCardSliderModelDto, int position) {
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    // A tap opens the show full screen. The menu overlay is closed, the container
                    // records the chosen card and drops its current live show view, and the view
                    // model switches shows with TRIGGER_FULL_SCREEN.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowCardSliderModelDto);
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                    if (getLiveShowViewModel(FinanceLandingFragment.this) != null) {
                        getLiveShowViewModel(FinanceLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShowCardSliderModelDto.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));

                        if (getContext() != null) {
                            // Both pings need a context, so they are skipped once the fragment is
                            // detached. The slider's streaming list is refreshed either way.
                            getLandingHeader(FinanceLandingFragment.this).lscsView.pingGAFullScreen(getContext());

                            getLandingHeader(FinanceLandingFragment.this).lscsView.pingEELiveClick(liveShowCardSliderModelDto, position);
                        }
                    }

                    getLandingHeader(FinanceLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModelDto, int position) {
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    // The event name depends on the show type. KOC_VOD cards send
                    // vod_card_slider_start; any other type sends live_show_card_slider_start. The
                    // viewing interval timer then starts for that card.
                    if (liveShowCardSliderModelDto != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto() != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                        String previousScreenName = GAUtils.getCurrentScreenName();
                        GTMUtils.gaEventBuilder(liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start").setCategoryId(previousScreenName).setLabelId(getLandingHeader(FinanceLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModelDto)).ping(getContext());

                        getLandingHeader(FinanceLandingFragment.this).lscsView.startViewingIntervalTimer(liveShowCardSliderModelDto);
                    }
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModelDto, int position) {
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    // Mirror of the start callback. It sends the matching stop event and stops the
                    // viewing interval timer.
                    if (liveShowCardSliderModelDto != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto() != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                        String previousScreenName = GAUtils.getCurrentScreenName();
                        GTMUtils.gaEventBuilder(liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop").setCategoryId(previousScreenName).setLabelId(getLandingHeader(FinanceLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModelDto)).ping(getContext());

                        getLandingHeader(FinanceLandingFragment.this).lscsView.stopViewingIntervalTimer();
                    }
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView exoPlayer) {
                // The adapter hands over its preview player so the slider view can keep a
                // reference to it.
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setPreviewingPlayerView(exoPlayer);
                }
            }
        };

        // Flash sale promotions for this zone are requested with the user id from the token
        // package and the current language code. On success the view receives the new screen name,
        // the products and the repository before it becomes visible.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                        LogUtils.e("flashSaleApi", e.getMessage());
                    }

                    @Override
                    public void onSuccess(PromotionVo promotion) {
                        if (promotion == null) {
                            getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                            return;
                        }
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setProducts(promotion);
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(FinanceLandingFragment.this));
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                    }
                });

        removeLiveObservers();
        if (mLiveShowViewModel != null) {
            // The observers are bound to the context, which is cast to LifecycleOwner. Those added
            // through observeLive are removed when the data is loaded again and when this fragment
            // is destroyed. Several of them remove themselves after their first useful value.
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(final LiveShowViewModel.SelectedLiveShowData data) {
                    // The view models are shared across zone pages, so updates that arrive while
                    // another zone is current are ignored.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    // The handler only acts while this page is topmost and the card slider list
                    // has a value.
                    if (!isOnTopmost() || getLandingHeader(FinanceLandingFragment.this) == null || getLandingHeader(FinanceLandingFragment.this).lscsView == null || getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    List<LiveShow> liveShowList = getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue();

                    // When a show is selected and it is in the card list, it is removed from the
                    // slider by id. A null selection makes the slider rebuild its list with the
                    // hero id and resume its players.
                    if (data != null) {
                        boolean contains = false;
                        if (!liveShowList.isEmpty() && data.liveShow != null) {
                            contains = liveShowList.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), data.liveShow.getShowId()));
                        }
                        if (contains) {
                            getLandingHeader(FinanceLandingFragment.this).lscsView.removeShowById(data.liveShow.getShowId());
                        }
                    } else {
                        getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(FinanceLandingFragment.this), "");
                        getLandingHeader(FinanceLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            // Observed on the host activity's lifecycle, outside observeLive. The first non-null
            // list sets up the players together with the hero EPG, if one is loaded. The slider
            // list is then updated with the hero id and the id of the show open in the live show
            // view, or "" when none is open.
            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (getLandingHeader(FinanceLandingFragment.this) == null || getLandingHeader(FinanceLandingFragment.this).lscsView == null || liveShowList == null) {
                        return;
                    }
                    List<HeroShowEpgDto> listHeroDtoEPG = null;
                    if (getHeroShowViewModel(FinanceLandingFragment.this) != null &&
                            getHeroShowViewModel(FinanceLandingFragment.this).getHeroShowLiveData() != null) {
                        HeroShowDto data = getHeroShowViewModel(FinanceLandingFragment.this).getHeroShowLiveData().getValue();
                        if (data != null) {
                            listHeroDtoEPG = data.getHeroShowEPG();
                        }
                    }


                    getLandingHeader(FinanceLandingFragment.this).lscsView.setupPlayer(liveShowList, listHeroDtoEPG);

                    String showId = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(FinanceLandingFragment.this), showId);

                    getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            // On a list API error, the players are set up from a copy of whatever card list is
            // cached, with no hero EPG. The null checks return before removeObserver, so observing
            // continues until a list exists.
            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowListApiError) {
                    if (getLandingHeader(FinanceLandingFragment.this) == null || getLandingHeader(FinanceLandingFragment.this).lscsView == null) {
                        return;
                    }

                    List<LiveShow> liveShowCardSliderList = new ArrayList<>();
                    if (getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList() == null) return;
                    if (getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;
                    liveShowCardSliderList.addAll(getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue());
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setupPlayer(liveShowCardSliderList, null);
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setVideoCardSliderVisibility();

                    getLiveShowViewModel(FinanceLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getIdNotMatch) {
                    // The "id not match" message shows only when the view model's flag is true.
                    // The observer stays attached until that happens once.
                    if (Boolean.TRUE.equals(getLiveShowViewModel(FinanceLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        getLiveShowViewModel(FinanceLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto doNotUseThisObject) {
                    // acts only once the deeplink show and its position are both set, then stops observing
                    if (getLiveShowViewModel(FinanceLandingFragment.this) != null &&
                            getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue() != null &&
                            getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null &&
                            getClickAction(FinanceLandingFragment.this) != null) {
                        // The click, start and stop callbacks are replayed in that order with the
                        // deeplinked show and its saved position, as if the user had tapped the
                        // card.
                        getClickAction(FinanceLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(FinanceLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(FinanceLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // Requested after all observers are attached, so the first results find them in place.
            mLiveShowViewModel.fetchLiveShoEpgList("finance");
        }

        // The hero section needs both view models and the hero view. Returning here also skips the
        // editor pick, store content, live data and first lazy-load requests further down.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            if (!isHeroShowViewNotNull()) {
                return;
            }
            LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            // Hiding the hero view stops its polling timer, so no further hero requests run while
            // it is hidden.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) return;

                    invokeStopHeroShowTimer(FinanceLandingFragment.this);
                }
            });

            // Hero updates are applied only after the live show response has arrived, so the hero
            // and the streaming list are judged together.
            observeLive(mHeroShowViewModel.getHeroShowLiveData(), heroShowDto -> {

                if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    return;
                }

                if (getLiveShowViewModel(FinanceLandingFragment.this) != null && getLiveShowViewModel(FinanceLandingFragment.this).isLiveShowResponseReceived() && callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    List<LiveShow> liveShows = getLiveShowViewModel(FinanceLandingFragment.this).getStreamingLiveShowList();
                    String showId = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                    // The hero shows only when LiveShowUtils accepts the data and no live show is
                    // streaming. If a live show view exists, playback resumes only while a landing
                    // page is topmost in this zone; otherwise the view is just shown. The slider
                    // list is then updated with the first hero show id.
                    if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto) && (liveShows == null || liveShows.isEmpty())) {
                        getLandingHeader(FinanceLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) && callIsHeroShowViewNotNull(FinanceLandingFragment.this))
                                invokeResumeHeroShow(FinanceLandingFragment.this, false);
                        } else
                            getLandingHeader(FinanceLandingFragment.this).heroShowView.show();
                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                        }
                    } else if (getHeroShowViewModel(FinanceLandingFragment.this).isHeroShowResponseReceived()) {
                        invokeStopHeroShowTimer(FinanceLandingFragment.this);
                        getLandingHeader(FinanceLandingFragment.this).heroShowView.hide();
                        getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList("", showId);
                    }
                }

            });

            // Pin message, SKU list and view counts are pushed straight into the hero view
            // whenever it exists.
            observeLive(mHeroShowViewModel.getPinMessageLiveData(), pinMessage -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }
                getLandingHeader(FinanceLandingFragment.this).heroShowView.setPinMessage(pinMessage);
            });

            observeLive(mHeroShowViewModel.getHeroShowSkuListLiveData(), heroShowSkuItemList -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }

                getLandingHeader(FinanceLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItemList);
            });

            observeLive(mHeroShowViewModel.getViewCountMapLiveData(), viewCountMap -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }

                getLandingHeader(FinanceLandingFragment.this).heroShowView.setHeroViewCount(viewCountMap);
            });

            // Ignored unless the hero timer is running. A streaming first live show hides the
            // hero.
            observeLive(mLiveShowViewModel.getLiveShowList(), liveShowList -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }
                if (!getKeepToHeroShowAPI(FinanceLandingFragment.this)) {
                    return;
                }
                if (liveShowList != null && !liveShowList.isEmpty() && !(liveShowList.get(0).getStreamingUrl().isEmpty())) {
                    invokeStopHeroShowTimer(FinanceLandingFragment.this);
                    getLandingHeader(FinanceLandingFragment.this).heroShowView.hide();
                } else {
                    // With no streaming live show, the hero is shown and replayed only if its
                    // first EPG entry has a streaming URL. Otherwise it is stopped and hidden. The
                    // slider list gets the hero id only in the shown case.
                    String showId = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                    if (getHeroShowViewModel(FinanceLandingFragment.this) != null && getHeroShowViewModel(FinanceLandingFragment.this).isHeroShowResponseReceived()) {
                        HeroShowDto heroShowDto = getHeroShowViewModel(FinanceLandingFragment.this).getHeroShowLiveData().getValue();
                        if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !(heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty())) {
                            getLandingHeader(FinanceLandingFragment.this).heroShowView.show();
                            invokeReplayHeroShow(FinanceLandingFragment.this);
                            if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                            }
                        } else {
                            invokeStopHeroShowTimer(FinanceLandingFragment.this);
                            getLandingHeader(FinanceLandingFragment.this).heroShowView.hide();
                            getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList("", showId);
                        }
                    } else {
                        getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList("", showId);
                    }
                }
            });

            // Live hub view counts and the total view count go to the card slider, and only for
            // this zone.
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), liveHubViewCountMap -> {
                if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    return;
                }
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    getLandingHeader(FinanceLandingFragment.this).lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), totalViewCount -> {
                if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    return;
                }
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    getLandingHeader(FinanceLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // A full-screen live show keeps the hero stopped and hidden. In any other state the
            // polling timer starts at once, with true meaning immediately.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // The editor pick request runs only when its host path is configured. It asks for offset 0
        // and limit 10, and the reviews section is filled from its result.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("finance", "", "", 0, 10);
        }

        // The second argument is the same tag set on mGetLandingStoreContentParser in setupApi, so
        // the two strings have to change together.
        mGetLandingStoreContentCaller.fetch("finance", "get-finance-promo-slot");

        liveDataCaller.fetch();

        // With mCalling cleared and both indexes at -1 above, this requests mix-and-match index 0.
        requireLazyLoadData();
    }

    /**
     * Puts advertised products into the search list in place and returns the same list. Ads with a
     * negative position, or with no mabs reference id, are skipped. Ads are inserted in list
     * order, so earlier insertions shift later ones: [a,b,c] with ads at 1 and 2 becomes [a,X,b,c]
     * and then [a,X,Y,b,c].
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProduct, List<AdvertisingProduct> adList) {
        if (adList.size() > 0) {
            for (AdvertisingProduct ap : adList) {
                if (ap == null || ap.getPosition() < 0) {
                    continue;
                }

                OCCProduct product = ap.getOccProductWithAds();
                if (StringUtils.isNullOrEmpty(ap.getMabsRefId())) {
                    continue;
                }

                // The ad's reference id is copied to both fields on the product, so impression and
                // click pings can report the product as sponsored.
                product.setMabsid(ap.getMabsRefId());
                product.setMabsRefId(ap.getMabsRefId());

                // A position at or past the list size appends instead: an ad at 9 on a 3-item list
                // ends up fourth.
                if (ap.getPosition() < occProduct.size()) {
                    occProduct.add(ap.getPosition(), product);
                } else {
                    occProduct.add(product);
                }
            }
        }
        return occProduct;
    }

    // Static accessors used by the fragment's inner classes
    static boolean getIsKeepToHeroShowAPI(FinanceLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static String getStoreName(FinanceLandingFragment fragment) {
        return fragment.storeName;
    }

    static void callUpdateCountdownTimer(FinanceLandingFragment fragment, CountdownTimerObject object) {
        fragment.updateCountdownTimer(object);
    }

    static boolean getAllPromotionShow(FinanceLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean getWasMiniHeroShowClosedByUser(FinanceLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void callUpdateHeader(FinanceLandingFragment fragment, FinanceLanding landing) {
        fragment.updateHeader(landing);
    }

    static ImageComponent getBestDealsBannerObj(FinanceLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static void setIsShowVideoCardSlider(FinanceLandingFragment fragment, boolean isShowVideoCardSlider) {
        fragment.isShowVideoCardSlider = isShowVideoCardSlider;
    }

    static void callUpdateReviews(FinanceLandingFragment fragment, List list) {
        fragment.updateReviews(list);
    }

    static boolean getBestDealsBannerShow(FinanceLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static void setAllPromotionShow(FinanceLandingFragment fragment, boolean allPromotionShow) {
        fragment.mAllPromotionShow = allPromotionShow;
    }

    static void callUpdateStoreContent(FinanceLandingFragment fragment, List list) {
        fragment.updateStoreContent(list);
    }

    static boolean getBlogContentShow(FinanceLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static void setBestDealsBannerShow(FinanceLandingFragment fragment, boolean bestDealsBannerShow) {
        fragment.mBestDealsBannerShow = bestDealsBannerShow;
    }

    static void callUpdateThankfulTopTenView(FinanceLandingFragment fragment, List list) {
        fragment.updateThankfulTopTenView(list);
    }

    static boolean getEnlargeOnClick(FinanceLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static void setBlogContentShow(FinanceLandingFragment fragment, boolean blogContentShow) {
        fragment.mBlogContentShow = blogContentShow;
    }

    static void callUpdateTopTen(FinanceLandingFragment fragment, List list) {
        fragment.updateTopTen(list);
    }

    static boolean getFamousBrandShow(FinanceLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static void setEnlargeOnClick(FinanceLandingFragment fragment, boolean enlargeOnClick) {
        fragment.mEnlargeOnClick = enlargeOnClick;
    }

    static FlashSaleRepository getFlashSaleRepository(FinanceLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void setFamousBrandShow(FinanceLandingFragment fragment, boolean famousBrandShow) {
        fragment.mFamousBrandShow = famousBrandShow;
    }

    static GetFinanceLandingCaller getFinanceLandingCaller(FinanceLandingFragment fragment) {
        return fragment.mGetFinanceLandingCaller;
    }

    static void setHotCategoryShow(FinanceLandingFragment fragment, boolean hotCategoryShow) {
        fragment.mHotCategoryShow = hotCategoryShow;
    }

    static GetFinanceMixAndMatchPromotionCaller getFinanceMixAndMatchPromotionCaller(FinanceLandingFragment fragment) {
        return fragment.mGetFinanceMixAndMatchPromotionCaller;
    }

    static void setIsCountdownViewShow(FinanceLandingFragment fragment, boolean isCountdownViewShow) {
        fragment.mIsCountdownViewShow = isCountdownViewShow;
    }

    /**
     * Subscribes to the nine event types handled in onHKTVMallEvent. onDestroyView removes this
     * listener.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_PAUSE_HERO_SHOW, HKTVmallEvent.VOLUME_KEYUP, HKTVmallEvent.VOLUME_KEYDOWN, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY, HKTVmallEvent.APP_RESUME_HERO_SHOW, HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED});
    }

    /**
     * Called from onCreateDelayed and onTopmost. The model is cleared only after the card slider
     * has taken it, so a model that arrives before the header exists waits for the next call.
     */
    private void openLiveHubForDeeplink() {
        if(mVideoDeeplinkModel != null && mLandingHeader != null) {
            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.setZoneNameForDeeplink("finance", mVideoDeeplinkModel);
                //clear the mVideoDeeplinkModel as it only needs to open once.
                mVideoDeeplinkModel = null;
            }
        }
    }

    /**
     * Null callers are ignored, so a caller missing at registration time never blocks the
     * all-failed check.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Drops the failed caller and reports whether nothing is left pending. With the five callers
     * from initialData, four failures return false and the fifth returns true. Callers that
     * succeeded are never removed, so one success keeps this false.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }

        return (mPendingCallers.isEmpty());
    }

    /**
     * Asks the card slider to refresh its streaming list. The refresh-card-slider event and the
     * slider's own play callback reach this method.
     */
    private void refreshLiveShowCardSlider() {
        if(mLandingHeader == null) {
            return;
        }

        if(mLandingHeader.lscsView != null) {
            boolean checkVisible = isViewOnWindow(mLandingHeader.lscsView) && (mLandingHeader == null);
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, checkVisible);
        }
    }

    /**
     * Counts the card slider as visible when its list reaches the 0.25 threshold of
     * ScreenUtils.isRecyclerViewItemVisible. The one-shot layout check in LandingHeader uses this
     * before it handles the player scroll state.
     */
    private boolean isVideoCardSliderVisible() {
        if(mLandingHeader == null) {
            return false;
        }

        if(mLandingHeader.lscsView != null) {
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25F);
        }
        return false;
    }

    /**
     * Returns whether any part of the view is visible, as reported by getLocalVisibleRect. Null
     * views count as not visible, which lets callers pass header fields without checking them
     * first.
     */
    private boolean isViewOnWindow(View vg) {
        if(vg == null) {
            return false;
        }
        Rect scrollBounds = new Rect();
        mMainRv.getHitRect(scrollBounds);
        return vg.getLocalVisibleRect(scrollBounds);
    }

    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * Shows the hero and, if it is not already playing, reopens it. The floating live show view is
     * closed when it plays the same show as the hero or when forceClose is set. The hero stream
     * then restarts and auto-scroll resumes.
     */
    private void resumeHeroShow(final boolean forceClose) {
        if(mLandingHeader == null) {
            return;
        }

        if(mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || forceClose) {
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

    /**
     * Starts the hero stream only for this zone, only when the view model holds a streaming URL
     * and only if the player is not already playing. Repeated calls therefore never restart a
     * running stream.
     */
    private void replayHeroShow() {
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        if (isHeroShowViewNotNull()) {
            if (mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(
                            mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false
                    );
                }
            }
        }
    }

    /**
     * Runs instead of initialData when saved state exists. The lazy-load position and the top
     * products query come back first, under the same keys storeState used.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        // Each parser tries to read its saved response from the bundle. A false result leads to a
        // fresh fetch below.
        boolean isFinancePageLandingGetCallerRestored = mGetFinanceLandingParser.parseAll(mBundle);
        boolean isMixAndMatchLandingGetCallerRestored = mGetFinanceMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuLandingGetCallerRestored = mGetFinanceSkuPromotionParser.parseAll(mBundle);
        boolean isSearchProductCallerRestored = mSearchProductParser.parseAll(mBundle);
        boolean isPiGetLandingProductCallerRestored = mPiGetLandingProductParser.parseAll(mBundle);

        if (!isFinancePageLandingGetCallerRestored) {
            mGetFinanceLandingCaller.fetch();
        }

        // A promotion list that could not be restored starts again from index 0. That index is
        // fetched directly, without requireLazyLoadData, so mCalling is not set for this request.
        if (!isMixAndMatchLandingGetCallerRestored) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetFinanceMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        if (!isSkuLandingGetCallerRestored) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetFinanceSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        // Top products are refetched only when a query was saved. With no query, the section waits
        // for updateHeader.
        if (!isSearchProductCallerRestored && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        if (!isPiGetLandingProductCallerRestored) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "finance");
        }
    }

    /**
     * Keeps the fragment's gate and the adapter's loading state in step. The parser callbacks call
     * this through invokeSetCallingNext.
     */
    private void setCallingNext(boolean isCalling) {
        mCalling = isCalling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(isCalling);
        }
    }

    private boolean isLiveShowViewSmallScreenNow() {
        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            return ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED
                    || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER
                    || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR;
        }
        return false;
    }

    private void setupAdvancePromotionBoxView(Context context, int index) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        mLandingHeader.setupAdvancePromotionBoxView(index, 8000);
        // Handles slider clicks, enlarge taps, add-to-cart and selection for the advance promotion
        // box.
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onSliderItemClick(final MallSliderAdapter.Data data, final int index) {
                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                // An item without a click-through URL does nothing. Otherwise the link opens, then
                // one analytics event and one promotion click event are sent with the item's name,
                // URL and mabs reference id.
                String url = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                // Parse url and opens it

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
                // GA Tracking
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());
                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(),
                        getNewGaScreenName(),
                        index,
                        data.name,
                        data.mMabsRefId,
                        url);
            }

            // Request code 202 matches case 202 in clickPromoHeaderBanner, where the result comes
            // back as a replayed slider click.
            @Override
            public void onSliderEnlargeImageClick(final int currPosition,
                                                  final int listCount,
                                                  ArrayList<String> imageUrl) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageUrl);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, listCount);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onProductAddToCart(OCCProduct occProduct,
                                           int quantity) {
                // Add-to-cart from the box sends a product event with brand and name blanked and
                // the list name from the shown code, plus a separate add-to-cart ping under the
                // screen name joined with "advanced_promotion_box".
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(occProduct, quantity)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), occProduct,
                        quantity, "recently_viewed_local", 1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int index) {
                // An impression is sent once per item, only while the page is topmost and the
                // slider is on screen, and only for items with a click-through URL.
                if (isOnTopmost() && callIsViewOnWindow(FinanceLandingFragment.this, view)) {
                    if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData(FinanceLandingFragment.this).contains(data)) {
                        getPingedSliderData(FinanceLandingFragment.this).add(data);
                        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                                getContext(),
                                getNewGaScreenName(),
                                data,
                                index);
                    }
                }
            }
        };
        // The same listener goes to the adapter and the header box. mLandingRecyclerAdapter must
        // already exist, which onCreateView ensures by creating it before this setup runs.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {

            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                // Marketing label taps pass the click detector, need a click-through URL and an
                // activity, then open the link and send an event labelled with category, product
                // id and promotion code.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (promoDetail == null || TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser)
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

    private static final String LABEL = "FinanceFragment";

    private void setupAllPromotionView() {
        if (mLandingHeader == null) {
            return;
        }
        // Promotion taps in the all-promotions box open their deeplink after the click detector
        // allows them.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionName, String deeplinkUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    /**
     * Creates every caller and parser and wires their callbacks. It runs first in onCreateDelayed,
     * before restoreState or initialData, because both use these objects.
     */
    private void setupApi() {
        if (mLandingHeader != null) {
            // The banner helper needs the header views, so it is built only when the header
            // exists.
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // On success the banner is marked as initialised, a batch impression ping is
                    // sent, and the banner is marked visible in the impression listener created in
                    // onCreateView.
                    if(getActivity() != null) {
                        getLandingHeader(FinanceLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(FinanceLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        getLandingGaImpressionOnScrollListener(FinanceLandingFragment.this).setViewVisibility(getLandingHeader(FinanceLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }

        // Only matters if onViewCreated has not run yet. All callers below must share this same
        // bundle with the parsers.
        if (mBundle == null) {
            mBundle = new Bundle();
        }

        mGetFinanceLandingCaller = new GetFinanceLandingCaller(mBundle);
        mGetFinanceLandingCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetFinanceSkuPromotionCaller = new GetFinanceSkuPromotionCaller(mBundle);
        mGetFinanceSkuPromotionCaller.setCallerCallback(this);
        mGetFinanceMixAndMatchPromotionCaller = new GetFinanceMixAndMatchPromotionCaller(mBundle);
        mGetFinanceMixAndMatchPromotionCaller.setCallerCallback(this);
        mGetFinanceLandingParser = new GetFinanceLandingParser();
        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);


        mGetFinanceLandingParser.setCallback(new GetFinanceLandingParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // A landing failure shows the maintenance page for a maintenance exception, or
                // when this failure empties the pending list.
                setProgressBar(false);
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getFinanceLandingCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(FinanceLanding pObjects) {
                setProgressBar(false);
                callUpdateHeader(FinanceLandingFragment.this, pObjects);
            }
        });

        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> reviewCollections, List<ResultSimpleFilter> simpleFilters) {
                setProgressBar(false);
                callUpdateReviews(FinanceLandingFragment.this, reviewCollections);
            }
        });

        mGetFinanceSkuPromotionParser = new GetFinanceSkuPromotionParser();
        mGetFinanceSkuPromotionParser.setCallback(new GetFinanceSkuPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // A SKU failure ends the SKU list, frees the gate and asks for more. With
                // mix-and-match already ended, that call reaches terminalLazyLoad. Rows after the
                // header are refreshed before the error check.
                LogUtils.d(LABEL, "sku failure");
                e.printStackTrace();
                setLazyLoadSkuEnded(FinanceLandingFragment.this, true);
                invokeSetCallingNext(FinanceLandingFragment.this, false);

                requireLazyLoadData();
                if (getLandingRecyclerAdapter(FinanceLandingFragment.this) != null && getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() > 0)
                    getLandingRecyclerAdapter(FinanceLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() - 1);

                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getFinanceSkuPromotionCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(FinanceSkuPromotion financeSkuPromotion) {
                // The list ends once the current index reaches the smaller of the reported total
                // and 100, minus one. A total of 7 ends at index 6, after seven requests; a total
                // of 250 ends at index 99.
                int MAX_TOTAL_CAP = 100; /* if there is over number of this, we stop load more product */

                if (getLazyLoadSkuCurrentIndex(FinanceLandingFragment.this) >= Math.min(financeSkuPromotion.totalNumOfPromotion, MAX_TOTAL_CAP) - 1)
                    setLazyLoadSkuEnded(FinanceLandingFragment.this, true);

                // The gate is released before appending, so the scroll listener can request the
                // next index as soon as the new row is in place.
                invokeSetCallingNext(FinanceLandingFragment.this, false);

                callAppendSkuPromo(FinanceLandingFragment.this, financeSkuPromotion);
            }
        });

        mGetFinanceMixAndMatchPromotionParser = new GetFinanceMixAndMatchPromotionParser();
        mGetFinanceMixAndMatchPromotionParser.setCallback(new GetFinanceMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                LogUtils.d(LABEL, "mnm failure");
                // A mix-and-match failure ends that list. The requireLazyLoadData call that
                // follows moves straight on to SKU index 0.
                setLazyLoadMixAndMatchEnded(FinanceLandingFragment.this, true);
                invokeSetCallingNext(FinanceLandingFragment.this, false);

                requireLazyLoadData();
                if (getLandingRecyclerAdapter(FinanceLandingFragment.this) != null && getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() > 0)
                    getLandingRecyclerAdapter(FinanceLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() - 1);

                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getFinanceMixAndMatchPromotionCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(FinanceMixAndMatchPromotion financeMixAndMatchPromotion) {
                // The same rule with a cap of 12. A total of 20 ends at index 11 after twelve
                // requests; a total of 3 ends at index 2.
                int MAX_TOTAL_CAP = 12; /* if there is over number of this, we stop load more product */

                if (getLazyLoadMixAndMatchCurrentIndex(FinanceLandingFragment.this) >= Math.min(financeMixAndMatchPromotion.totalNumOfPromotion, MAX_TOTAL_CAP) - 1)
                    setLazyLoadMixAndMatchEnded(FinanceLandingFragment.this, true);

                invokeSetCallingNext(FinanceLandingFragment.this, false);

                callAppendMnmPromo(FinanceLandingFragment.this, financeMixAndMatchPromotion);
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // A search failure shows the maintenance page only for a maintenance exception or
                // an emptied pending list; the progress bar is left as it is.
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getSearchProductCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> pList, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String action) {
                setProgressBar(false);
                callUpdateTopTen(FinanceLandingFragment.this, pList);
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getPiGetLandingProductCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp piResponse) {
                // Only the recommendation named "ymal-1" is used; unnamed entries and any other
                // names are skipped.
                if (piResponse != null) {
                    for (PiPDPRecommend rec : piResponse) {
                        if (rec != null) {
                            if (TextUtils.isEmpty(rec.name)) {
                                continue;
                            }

                            switch (rec.name) {
                                case "ymal-1":
                                    setPiPDPRecommend(FinanceLandingFragment.this, rec);
                                    callAppendPiSku(FinanceLandingFragment.this, getPiPDPRecommend(FinanceLandingFragment.this));
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // The parser gets the same tag that initialData passes to the store content caller.
        mGetLandingStoreContentParser.setBundleTags("get-finance-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getLandingStoreContentCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> pObjects) {
                callUpdateStoreContent(FinanceLandingFragment.this, pObjects);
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
            public void onSuccess(CountdownTimerObject pCountdownTimerObject) {
                // A null countdown leaves the countdown view as it is. updateCountdownTimer
                // decides between showing and hiding.
                if (pCountdownTimerObject != null)
                    callUpdateCountdownTimer(FinanceLandingFragment.this, pCountdownTimerObject);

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
            public void onSuccess(LiveData liveData) {
                // The ticker is built or hidden in setupLiveData, depending on how many items
                // arrive.
                invokeSetupLiveData(FinanceLandingFragment.this, liveData);
                setProgressBar(false);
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
            public void onSuccess(List<OCCProduct> pList, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String action) {
                setProgressBar(false);
                // Sponsored products are placed into the result with insertAdProduct before the
                // thankful top ten view is filled.
                callUpdateThankfulTopTenView(FinanceLandingFragment.this, callInsertAdProduct(FinanceLandingFragment.this, pList, advertisingProducts));
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);

                if (communityBaseData != null) {
                    // Community data is converted into review collections, so editor picks reuse
                    // the same review view and shuffle as updateReviews.
                    callUpdateReviews(FinanceLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });

        // Flash sale and hero repositories get their own callers on the shared bundle.
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        Activity a = getActivity();
        // Both view models are scoped to the activity, so setup cannot continue without one.
        if (a == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        // The hero view model is built through its factory with the application, the repository
        // and a view-count caller and parser. The view-model owner is this fragment's context cast
        // to ViewModelStoreOwner.
        mHeroShowViewModel= new ViewModelProvider(((ViewModelStoreOwner)getContext()),
                new HeroShowViewModel.Factory(a.getApplication(), mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle), new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
        // Both view models are shared, so their state is reset here to start this page clean.
        mHeroShowViewModel.resetHeroState(true);

        mLiveShowViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext())).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();
    }



    private void setupBrandView() {
        Activity activity = getActivity();
        LandingHeader landingHeader = mLandingHeader;

        if (landingHeader == null) return;

        if (activity == null) return;

        // The famous brand adapter is created here. updateHeader fills it, and the impression
        // listener later casts it to LandingBrandAdapter when it attaches a per-item scroll
        // listener.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        landingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                // A brand tap opens its link and sends a "Brand_" event with the position. A
                // promotion click follows only when the item has a mabs reference id.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                GTMUtils.pingEvent(activity, getGAScreenName(), "Brand_" + position, url, 0L);

                ImageComponent imageComponent = mHeaderFamousBrandAdapter.getItem(position);

                if(imageComponent != null && !StringUtils.isNullOrEmpty((imageComponent.mMabsRefId))) {
                    GTMUtils.pingPromotion(
                            getActivity(),
                            getGAScreenName(),
                            GTMUtils.PromoAction.CLICK,
                            GTMUtils.PromoType.FAMOUS_BRAND,
                            url,
                            imageComponent.mMabsRefId,
                            position,
                            "",
                            true
                    );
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
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // A tap searches the tapped category, for example code ABC as "::category:ABC"
                // with the category name as title. setAllowEESE(true) is set only on this path.
                String search = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(categoryName, search, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                    getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    searchResultFragment,
                    true,
                    false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
                );
            }
        });

    }
    /** Setup live data for the landing page */
    private void setupLiveData(LiveData liveData) {
        // Builds the ticker and updates the visitor count from one live data response.
        if (getActivity() == null) return;
        if (liveData == null || liveData.getData() == null) {
            // Marking the flag when the ticker is hidden keeps the impression listener's final
            // check from waiting for it.
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        } else {
            LiveData.Data data = liveData.getData();
            // Visitor count
            int currentvistor = 0;
            // A visitor count that fails to parse stays 0, and the menu bar shows 0.
            try {
                currentvistor = Integer.parseInt(data.getCurrentVisitor());
            } catch (Exception e) {
            }
            if (ContainerUtils.S_CONTENT_CONTAINER != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()  != null) {

                //Content menu bar for landing page
                ContentMenuBar contentMenuBarFragment = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                // Only the 2018 menu bar has a visitor layout to update.
                if (contentMenuBarFragment instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018) contentMenuBarFragment).getVisitorLayout().setPeople(currentvistor);
                }

            }

            //Setup livedata
            ArrayList<LiveData.Data.DataString> landingTickers = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> normalTickers = data.getDataString();
            // Ticker items are counted across both lists. If both exist, the sizes add up;
            // otherwise the one non-null list counts, and no lists count as 0. For example, 3
            // landing items plus 1 normal item make 4.
            int totalSize = landingTickers != null && normalTickers != null ?
                    landingTickers.size() + normalTickers.size() :
                    (landingTickers != null ? landingTickers.size() : (normalTickers != null ? normalTickers.size() : 0));

            // Fewer than 5 items in total hides the ticker, so 4 items in the example above are
            // not shown.
            if (totalSize >= 5) {
                String bgColor = data.getBgColor();
                String fontColor = data.getDataFontColor();
                String tickerBg = data.getDataBgColor();
                //Setup adapter
                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
                commonLiveDataAdapter.setData(liveData, fontColor, tickerBg);
                // The scroll helper drives the ticker. onWillHide pauses it and onWillShow resumes
                // it.
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, commonLiveDataAdapter, bgColor);
                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);
                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataList) {
                        Activity c = getActivity();
                        if (c == null) return;
                        if (dataList == null) return;
                        // Ticker positions can run past the list length, so they wrap back into
                        // range: with 6 items, position 14 maps to index 2.
                        position = position % dataList.size();
                        String url = dataList.get(position).getClickThroughUrl();
                        String title = dataList.get(position).getText();
                        dataList.get(position).getPositionInArr();

                        if (!StringUtils.isNullOrEmpty(url)) {
                            DeeplinkExecutor.Create(c, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(title, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(url, "NA")
                                    )
                                    .ping(getActivity());

                        }
                    }
                });
                liveDataScrollHelper.start();

                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            }else{
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        }

    }

    /** Setup the header mall slider */
    private void setupMallSlider(Context context, int width) {
        // Sets up the header image slider at the given width. The neighbouring items peek in from
        // both sides.
        if (context == null || mLandingHeader == null) {
            return;
        }

        int sliderALeftPadding = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int markerWidth = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int markerToBorderMargin = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        // Spacing is the left padding plus the preview marker width plus the border margin. The
        // same amount is used as negative gallery spacing, which pulls the flanking items back on
        // screen.
        int spacing = sliderALeftPadding + markerWidth + markerToBorderMargin;

        OverlapMallSliderAdapter sliderAdapter = new OverlapMallSliderAdapter(context, spacing);
        mHeaderMallSliderAdapter = sliderAdapter;

        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(
                mLandingHeader.mHeaderMallSlider,
                sliderAdapter,
                8000
        );

        // The slider keeps a 2.16 ratio of width to height, so a 1080-pixel-wide screen gives a
        // 500-pixel-tall slider.
        int sliderHeight = (int) (width / 2.16F);

        mHeaderMallSliderAdapter.setWidth(width);
        mHeaderMallSliderAdapter.setHeight(sliderHeight);
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                // Enlarging opens the promo viewer at the selected position with request code 200,
                // which clickPromoHeaderBanner matches for this slider.
                int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> imageList = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 200);

                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(position));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-spacing); // set negative spacing, to place the flanking items back on the screen
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);

        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection tells the auto gallery helper about the change. A selection also
                // sends an impression, but only while the page is topmost and the slider is on
                // screen.
                if(null != mHeaderMallSliderAutoGalleryHelper){
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                if (isOnTopmost() && callIsViewOnWindow(FinanceLandingFragment.this, (mLandingHeader.mHeaderMallSlider)) && data != null) {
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
                // Outside an enlarge replay, tapping any item other than the selected one opens
                // nothing. It only moves the selection to position - 1; with item 5 selected,
                // tapping item 2 selects item 1, and tapping item 0 just returns.
                if (!mEnlargeOnClick && position != mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) mLandingHeader.mHeaderMallSlider.setSelection(position - 1);
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                if (data == null) {
                    return;
                }
                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor
                        .Create(activity,
                            DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();
                }
                // The click event is sent even when the item has no link. mEnlargeOnClick is
                // cleared afterwards so only one replay skips the check.
                pingGaSliderAClick(data, position);
                mEnlargeOnClick = false;
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }


        //Set position
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_FINANCE"));

    }
    /**
     * Same setup for the second slider. Its spacing is only the gallery's left and right padding,
     * and the layout height is set directly.
     */
    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        int sliderBLeftPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int sliderBRightPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        int spacing = sliderBLeftPadding + sliderBRightPadding;

        OverlapMallSliderAdapter sliderAdapter = new OverlapMallSliderAdapter(context, spacing);
        mMallSliderBAdapter = sliderAdapter;

        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(
            mLandingHeader.mMallSliderB,
                sliderAdapter,
                8000
        );

        int sliderHeight = (int) (width / 2.16F);

        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight(sliderHeight);
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> imageList = mMallSliderBAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 201 is matched by case 201 in clickPromoHeaderBanner.
                getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(position));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-spacing); // set negative spacing, to place the flanking items back on the screen
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);

        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        mLandingHeader.mMallSliderB.getLayoutParams().height = sliderHeight;

        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator counts from 1, so slider position 0 shows page 1.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if(null != mMallSliderBAutoGalleryHelper){
                    mMallSliderBAutoGalleryHelper.onSelectedChange(position);
                }
                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                if (isOnTopmost() && callIsViewOnWindow(FinanceLandingFragment.this, (mLandingHeader.mMallSliderB)) && data != null) {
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
                if (activity == null) return;
                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if (data == null) {
                    return;
                }
                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor
                        .Create(activity,
                            DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();
                }
                pingGaSliderBClick(data, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        //Set position
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_FINANCE"));
    }




    /**
     * Setup mechanic banner view.
     */
    private void setupMechanicBannerView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        if (mLandingHeader.mbvMechanicBannerView == null) {
            return;
        }

        // The banner view receives the zone name so its own impression pings carry this page's
        // screen name.
        mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
        mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {

            @Override
            public void onClick(String title, String clickThrough, String mabsRefId, View view) {
                Activity activity = getActivity();
                if (activity == null) return;
                // A banner tap opens the link and then sends three pings: an analytics event, a
                // promotion click, and a single-item promotion ping built from the title, mabs
                // reference id and click-through URL.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThrough)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(title, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThrough, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(clickThrough, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, title, "mabs_false"))
                        .ping(getActivity());

                KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(title, null, mabsRefId, clickThrough));
            }
        });

    }

    private void setupMessageBannerSliderView(Context context, int pageType) {
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) return;

        // Named as milliseconds. It is passed to setupSlider as the banner change time.
        final int BANNER_CHANGE_TIME_IN_MILLESONDS = 8000;

        mLandingHeader.pbaView.setupSlider(pageType, BANNER_CHANGE_TIME_IN_MILLESONDS, getNewGaScreenName());
        PersonalBannerAd.MessageBannerSliderListener sliderListener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderEnlargeImageClick(int pageType, int currentPosition, ArrayList<String> sliderImageURLs) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, sliderImageURLs);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, currentPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 202 is the same code the advance promotion box uses, so the result
                // goes through case 202 in clickPromoHeaderBanner.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner messageBanner, int position) {
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                // Banner taps open the link and then send an event and a promotion click. The mabs
                // reference id is used when present; otherwise the image alt text is used as the
                // creative.
                String mabsRefId = messageBanner.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, messageBanner.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data data, int indexWithinSection) {
                // Each visible slider item is pinged only once
                if (isOnTopmost() && callIsViewOnWindow(FinanceLandingFragment.this, view) && data != null) {
                    // Each banner item is pinged only once, and only if it has a click-through
                    // URL.
                    if (!StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData(FinanceLandingFragment.this).contains(data)) {
                        getPingedSliderData(FinanceLandingFragment.this).add(data);
                        pingMessageBannerEnhancedEcomTag(messageBanner);
                    }
                }
            }
        };

        // The banner view also receives the shared row listener created in onCreateView.
        mLandingHeader.pbaView.setListeners(sliderListener, mLandingCommonAdapterListener);
    }

    private void setupPACategoryView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mPACategoriesView.setListener(new PACategoriesView.Listener() {
            @Override
            public void onItemClick(int position, FinanceLanding.HotPACategory category, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null || category == null) return;

                // A PA category tap searches its code as a category query, titled with the
                // category title. The "more" button below searches the bare code query without a
                // title.
                String query = String.format(HOT_CATEGORY_QUERY_FORMAT, category.code);

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(category.title, query, OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

            @Override
            public void onClickMoreBtn(String code) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (getActivity() == null || StringUtils.isNullOrEmpty(code)) return;

                String query = String.format(HOT_CATEGORY_QUERY_FORMAT, code);

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(query, OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    private void setupTopPiView() {
        if (mLandingHeader == null || mLandingHeader.mYmalView == null) return;

        // Handles taps in the top recommendation row.
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (product == null) return;
                if (TextUtils.isEmpty(product.code)) return;

                // The product page opens from the product code and primary category. An empty code
                // stops before any ping is sent.
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), product.code, product.getPrimaryCatCode());

                String listName = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                        DataLayer.mapOf("list", listName),
                        GTMUtils.ecommRecommendProduct(listName, position, product));

                // The select-item ping needs the price object. Its id, name, brand and category
                // are overwritten with the product's own values first, and a product without a
                // price object gets no select-item ping.
                OCCProduct occProductPrice = product.getOccProductPrice();

                if (occProductPrice == null) return;

                occProductPrice.setId(product.getCode());
                occProductPrice.setName(product.getName());
                occProductPrice.setBrandName(product.getBrandName());
                occProductPrice.setPrimaryCatCode(product.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(getActivity(), occProductPrice, position, "", 1, "youmayalsolike", getGAScreenName());

            }

            @Override
            public void urlClicked(PiProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (product == null || TextUtils.isEmpty(product.getPromoLink())) return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    private void setupReviewView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // The config flag picks between the community review wall and the comprehensive
                // review page. Both the "more" button and a review tap use this choice.
                HKTVInternetFragment fragment =
                        HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (product == null) return;

                FragmentActivity activity = getFragmentActivity();
                if (activity == null) return;

                callGotoProduct(FinanceLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(activity);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                HKTVInternetFragment fragment;

                // A review tap opens the chosen review page scrolled to that review's pk. It then
                // sends an analytics event, a product click and a select-item ping with item type
                // 1.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                    ((CommunityReviewFragment) fragment).setInitialReviewPK(review.pk);
                } else {
                    fragment = new ComprehensiveReviewFragment();
                    ((ComprehensiveReviewFragment) fragment).setInitialReviewPK(review.pk);
                }

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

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

                int itemType = 1;
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", itemType, "comment", getNewGaScreenName());
            }

        });
    }

    private void setupStoreContentView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String ids, int index, StoreContent.PromotionSlot slot, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null || slot == null) return;

                // A slot tap opens the slot's click-through URL as a deeplink.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
        // The view asks this fragment to send its impression pings when needed.
        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }

    private void setupStoreOfTheDayView(){
        Activity activity = getActivity();
        if(mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null){
            return;
        }
        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(String imageId, String iUrl, String titleName) {
                // A banner with an empty URL is ignored before the click detector is consulted, so
                // an empty tap does not count as a click.
                if (TextUtils.isEmpty(iUrl) || !HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(iUrl))
                        .setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onItemClick(String ids, int index, String iUrl, View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(iUrl))
                        .setAllowExternalBrowser(true).execute();
            }
        });
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    private void setupMechanicReviewView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent imageComponent) {
                // A review item tap opens its link, then sends an event and a promotion click that
                // includes the item position.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null || imageComponent == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageComponent.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"), String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    private void setupRecommendBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                // Same flow as the famous brand taps, with the recommended brand promotion type.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                String id = "Brand_" + position;
                GTMUtils.pingEvent(activity,
                        getGAScreenName(),
                        id,
                        url,
                        0L);

                ImageComponent imageComponent = getHeaderRecommendBrandAdapter(FinanceLandingFragment.this).getItem(position);
                if (imageComponent == null || StringUtils.isNullOrEmpty(imageComponent.mMabsRefId)) return;

                GTMUtils.pingPromotion(getActivity(),
                        getGAScreenName(),
                        GTMUtils.PromoAction.CLICK,
                        GTMUtils.PromoType.RECOMMENDED_BRAND,
                        url,
                        imageComponent.mMabsRefId,
                        position,
                        "",
                        true);
            }
        });
    }

    /**
     * Marks polling as active, passes the zone code to the view model, and starts the timer. The
     * isStartImmediately flag goes through unchanged.
     */
    private void startHeroShowTimer(boolean isStartImmediately){
        if(this.mHeroShowViewModel!=null){
            this.isKeepToHeroShowAPI = true;
            this.mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            this.mHeroShowViewModel.startHeroTimer(isStartImmediately);
        }
    }

    /**
     * Clears the polling flag and stops both the hero timer and the view count timer.
     */
    private void stopHeroShowTimer(){
        if(this.mHeroShowViewModel!=null){
            this.isKeepToHeroShowAPI = false;
            this.mHeroShowViewModel.stopHeroTimer();
            this.mHeroShowViewModel.stopViewCountTimer();
        }
    }


    private void setupTopTenView () {
        Activity activity = getActivity();
        if (mLandingHeader != null && activity != null) {
            // The top products view collapses to 3 items, matching the 3 products the search asks
            // for. Add-to-cart pings use the list name made of the screen name plus "_top100".
            mLandingHeader.mTopTenView.setCollapse(3);
            mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
            mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
            mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
            mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // "More" searches the saved top products query as a link search.
                    SearchResultFragment fragment = new SearchResultFragment();
                    fragment.searchQuery(getTopProductsSearchQuery(FinanceLandingFragment.this), OCCSearchTypeEnum.LINK);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            });

            mLandingHeader.mTopTenView.setRequestGaPingListener(this);
        }
    }

    /**
     * Shows the maintenance page over the content container, with retry running initialData. The
     * page only gets maintenance content from a maintenance exception. It is pinged and added only
     * while this page is topmost.
     */
    private void showHybrisErrorMessage (Exception exception) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();

        if ((exception != null) && (exception instanceof HybrisMaintenanceException)) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) exception).getOnError());
        }

        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                callInitialData(FinanceLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);


        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), exception.getMessage());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller (FinanceLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static GetFinanceSkuPromotionCaller getFinanceSkuPromotionCaller (FinanceLandingFragment fragment) {
        return fragment.mGetFinanceSkuPromotionCaller;
    }

    static void setFlashSaleViewShow (FinanceLandingFragment fragment, boolean isShow) {
        fragment.mIsFlashSaleViewShow = isShow;
    }

    /**
     * Called when both promotion lists have ended. mCalling stays true, so every later
     * requireLazyLoadData call returns at once until initialData clears it. The adapter is told
     * that no call is in flight.
     */
    private void terminalLazyLoad() {
        this.mCalling = true;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(false);
        }
    }
    /**
     * A countdown whose data the view rejects (setData returns false) is hidden. Hidden or missing
     * countdowns mark their impression as done, so the impression listener does not wait for them.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String url) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(url)) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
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

    static void setHeaderAdvancePromotionBoxShow (FinanceLandingFragment fragment, boolean isShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = isShow;
    }

    /**
     * Applies one landing response to the header, section by section. Empty or missing data hides
     * a section, and for most sections it also marks the impression flag done.
     */
    private void updateHeader(FinanceLanding data) {
        // Null check
        if (mLandingHeader == null) return;

        // Message banner
        if (data.messageBanner != null && data.messageBanner.size() > 0) {
            // Message banners use page 0 and the finance indicator theme.
            this.mLandingHeader.pbaView.update(0, data.messageBanner, ZoneUtils.LandingIndicatorTheme.Finance);
            this.mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        // Personalized Card Slider
        if (data.personalizedCardSliders == null || data.personalizedCardSliders.isEmpty()) {
            this.mLandingHeader.pcsView.setVisibility(View.GONE);
        } else {
            // Card taps ignore positions outside the list, then open the card's link. The
            // promotion click names the subzone as "<position>| isPin_<flag>", and a single-item
            // promotion ping follows.
            this.mLandingHeader.pcsView.setData(data.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            this.mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> data, int position) {
                    if (data == null || data.isEmpty() || position < 0 || position >= data.size()) return;

                    PersonalizedCardSlider cardSlider = data.get(position);
                    if (cardSlider == null) return;

                    DeeplinkExecutor.Create(getActivity(), DeeplinkParser.Parse(cardSlider.getClickThroughUrl()))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // GTM ping
                    String view = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    String subzone = cardSlider.getPosition() + "| isPin_" + cardSlider.getIsPin();
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, view)
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(cardSlider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(cardSlider.getMabsRefId(), cardSlider.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(subzone)
                            )
                            .ping(getContext());

                    // Kafka ping
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(
                                    cardSlider.getGaLabel(),
                                    position,
                                    cardSlider.getMabsRefId(),
                                    cardSlider.getClickThroughUrl()
                            )
                    );
                }
            });
            this.mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        }

        // Advanced Promotion Box
        if (data.mAdvancePromotion != null) {
            this.mLandingHeader.mAdvancePromotionBox.update(0, data.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Finance);
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // Search block is shown only when Algolia is enabled
        this.mLandingHeader.mSearchBlock.setVisibility(
                OCCSystemConfig.ALGOLIA_ENABLED ? View.VISIBLE : View.GONE);

        // Mall Silder
        if (data.imageSliders != null && data.imageSliders.size() > 0) {
            // The slider's own page indicator is hidden here.
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            this.mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            this.mHeaderMallSliderAdapter.setDataForMallSlider(data.imageSliders);
            this.mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // Top Categories
        if (data.topCategoriesPages != null && data.topCategoriesPages.size() > 0) {
            this.mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            this.mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            this.mLandingHeader.topCategoriesView.setData(data.topCategoriesPages, ZoneUtils.TopCategoriesTheme.FINANCE, getSafeString(R.string.zone_header_name_finance));
        } else {
            // When there are no top categories, both category views are hidden.
            this.mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            this.mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }
        // Hot PA categories
        if (data.hotPACategories == null || data.hotPACategories.isEmpty()) {
            this.mLandingHeader.mPACategoriesView.setVisibility(View.GONE);
        } else {
            this.mLandingHeader.mPACategoriesView.setData(data.hotPACategories);
            this.mLandingHeader.mPACategoriesView.setVisibility(View.VISIBLE);
        }

        // Hot HC categories
        if (data.hotHCCategories == null || data.hotHCCategories.isEmpty()) {
            this.mLandingHeader.mHCCategoriesView.setVisibility(View.GONE);
        } else {
            this.mLandingHeader.mHCCategoriesView.setData(data.hotHCCategories);
            this.mLandingHeader.mHCCategoriesView.setVisibility(View.VISIBLE);
        }

        // Top products: fetch again only when the query changed
        if (!StringUtils.isNullOrEmpty(data.topProductsQuery) && !mTopProductsSearchQuery.equals(data.topProductsQuery)) {
            mTopProductsSearchQuery = data.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        // Famous Brand
        if (data.famousBrands != null && data.famousBrands.size() > 0) {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            this.mLandingHeader.mBrandView.setVisibility(View.VISIBLE);
            this.mHeaderFamousBrandAdapter.setData(data.famousBrands);
            this.mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        // O2O banner
        if (data.mO2OBanner != null && data.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.image.url)) {
            // The O2O banner image loads from its OCC image link. A failed load hides the view,
            // and a successful load switches its height to WRAP_CONTENT.
            mO2OBanner = data.mO2OBanner;
            String imageUrl = mO2OBanner.image.url;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl), this.mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String url) {
                    FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams) FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderO2OBanner.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });

            // The click-through comes only from the upper button; without one it is an empty
            // string and taps open nothing.
            if (data.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.upperButton.clickThroughUrl)) {
                String clickThroughUrl = data.mO2OBanner.upperButton.clickThroughUrl;
                mO2OBannerClickThrough = clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        // Recommend Brand
        if (data.recommendBrands != null && data.recommendBrands.size() > 0) {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            this.mHeaderRecommendBrandAdapter.setData(data.recommendBrands);
            this.mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            this.mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Best Deals Banner
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            this.mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            String imageUrl = data.bestDeals.url;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl)
                    , this.mLandingHeader.mHeaderPromotionEntryImage
                    , R.drawable.bg_homefamily_promotion_entry
                    , R.drawable.bg_homefamily_promotion_entry
                    , true
                    , new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageFailed(String url) {
                            FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImageLoaded(String url, ImageInfo imageInfo) {
                            ((LinearLayout.LayoutParams) FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    });
            // Kept for the click handler in LandingHeader and for pingLandingBestDealsEcomTag.
            mBestDealsBannerObj = data.bestDeals;
        } else {
            this.mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // Mall slider B
        if (data.imageBSliders != null && !data.imageBSliders.isEmpty()) {
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            this.mMallSliderBAdapter.setDataForMallSlider(data.imageBSliders);
            this.mMallSliderBAdapter.notifyDataSetChanged();

            // The indicator hides for a single image: size < 2 gives GONE, and the size-1 branch
            // below then switches it to INVISIBLE. With 2 or more images it shows, starting on
            // page 1, with the colours set below.
            this.mLandingHeader.mMallSliderBPageIndicator.setPages(data.imageBSliders.size());
            this.mLandingHeader.mMallSliderBPageIndicator.setVisibility(data.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            this.mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (data.imageBSliders.size() == 1) {// Only 1 item, don't show the indicator
                this.mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                this.mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#8f171f"));
                this.mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#51090e"));
            }
        } else {
            this.mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // Insurance store logos
        if (data.insuranceStoreLogos != null && !data.insuranceStoreLogos.isEmpty()) {
            // Partner logos from the data are built into the dynamic layout. The hardcoded layout
            // is hidden in both branches.
            if (data.insuranceStoreLogos.size() > 0) {
                LogUtils.d(TAG, "insuranceStoreLogos: number of item" + data.insuranceStoreLogos.size());
                this.mLandingHeader.llFinancePartnerDynamic.setRequestGaPingListener(this);
                this.mLandingHeader.llFinancePartnerDynamic.setllInsuranceStoreLogos(data.insuranceStoreLogos);
                this.mLandingHeader.llFinancePartnerDynamic.setListener(new InsuranceStoreLogoView.Listener() {
                    @Override
                    public void onItemClick(InsuranceStoreLogo hitStoreLogo, int index) {
                        // A logo tap opens its link if one exists. The event and the promotion
                        // click are sent even without a link, using "undefined_store" when the
                        // store code is missing.
                        if (hitStoreLogo != null) {
                            String clickThrough = hitStoreLogo.clickThroughUrl;
                            if (!StringUtils.isNullOrEmpty(clickThrough)) {
                                DeeplinkParser parser = DeeplinkParser.Parse(clickThrough);
                                DeeplinkExecutor.Create(getActivity(), parser)
                                        .setAllowExternalBrowser(true)
                                        .execute();
                            }

                            // GA event, partner_store_logo
                            GTMUtils.gaEventBuilder("partner_store_logo")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(StringUtils.getFirstNonEmptyString(hitStoreLogo.storeCode, "undefined_store"))
                                    .ping(getActivity());

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,
                                    "partner_store_logo")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(hitStoreLogo.storeCode, "undefined_store")
                                            , StringUtils.getFirstNonEmptyString(hitStoreLogo.name, "NA")
                                            , String.valueOf(index))
                                    .ping(getActivity());

                        }
                    }
                });
                this.mLandingHeader.llFinancePartnerDynamic.generateItems();

                this.mLandingHeader.mInsuranceStoreArea.setVisibility(View.VISIBLE);
                this.mLandingHeader.llFinancePartnerDynamic.setVisibility(View.VISIBLE);
                this.mLandingHeader.llFinancePartnerHardcode.setVisibility(View.GONE);
            }
        } else {
            this.mLandingHeader.mInsuranceStoreArea.setVisibility(View.GONE);
            this.mLandingHeader.llFinancePartnerDynamic.setVisibility(View.GONE);
            this.mLandingHeader.llFinancePartnerHardcode.setVisibility(View.GONE);
        }

        // All promotions
        if (data.allPromotions != null && data.allPromotions.size() > 0) {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mAllPromotionView.setData(data.allPromotions);
        } else {
            this.mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // Featured Mechanic Review
        if (data.merchanicsReviews != null && data.merchanicsReviews.size() > 0) {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // Reviews use the background colour that comes with the data. The mechanic area shows
            // when there are reviews or a banner image.
            this.mLandingHeader.mLinearMechanicReview.setBackgroundColor(data.mMechanicsReviewBgColor);
            this.mHeaderMechanicReviewAdapter.setData(data.merchanicsReviews);
            this.mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            this.mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = false;
        }

        // Stores of the day
        if (data.storesOfTheDay != null) {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            this.mLandingHeader.sdvStoreOfTheDayView.setData(data.storesOfTheDay);
        } else {
            this.mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        // Blog content
        if (data.blogContent != null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(data.blogContent, BlogContentView.BlogContentTheme.Finance);
        } else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        // Mechanic Divider Banner
        if (data.mMechanicDivider != null && !TextUtils.isEmpty(data.mMechanicDivider.url)) {
            this.mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            // The divider image loads the same way as the O2O banner, and the object is kept for
            // the click handler below.
            String imageUrl = data.mMechanicDivider.url;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl)
                    , this.mLandingHeader.mMechanicDivider
                    , new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageFailed(String url) {
                            FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImageLoaded(String url, ImageInfo imageInfo) {
                            ((LinearLayout.LayoutParams) FinanceLandingFragment.getLandingHeader(FinanceLandingFragment.this).mMechanicDivider.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    });
            mMechanicDividerObj = data.mMechanicDivider;
        } else {
            this.mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // The click handler is set on every update and reads the divider object when tapped. A tap
        // does nothing until a divider with a click-through URL has been stored.
        this.mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Controls to prevent rapid click
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                if (FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this) != null
                        && !TextUtils.isEmpty(FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    String mabsRefId = FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).mMabsRefId;
                    String clickThroughUrl = FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).clickThroughUrl;
                    String altText = FinanceLandingFragment.getMechanicDividerObj(FinanceLandingFragment.this).altText;

                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    , StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "insurance_and_finance_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))// Use clickthrough as name, use mabs_ref_id as creative
                            .ping(getActivity());
                }
            }
        });

        // Mechanic Banner
        if (data.mLandingMechanicBanner != null) {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mbvMechanicBannerView.setData(data.mLandingMechanicBanner);
            // The mechanic area becomes visible only when the banner has an image URL.
            if (data.mLandingMechanicBanner.image != null
                    && !StringUtils.isNullOrEmpty(data.mLandingMechanicBanner.image.url)) {
                this.mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            this.mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        // Thankful Top 10
        if (data.promotedTop10 != null) {
            // Marketing label taps in the top ten open the label's click-through URL.
            this.mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    // Controls to prevent rapid click
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    String clickThroughUrl = promoDetail.getClickThroughUrl();
                    if (TextUtils.isEmpty(clickThroughUrl)) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    // Call deeplink
                    DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            this.mLandingHeader.thankfulTopTenView.setViewColor(data.promotedTop10.bgColor, data.promotedTop10.fgColor,
                    data.promotedTop10.mMoreButtonBackgroundColor, data.promotedTop10.mMoreButtonFontColor);
            this.mLandingHeader.thankfulTopTenView.setShowAllButtonHide(data.promotedTop10.hideButton);
            this.mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(data.promotedTop10.url)) {
                String imageUrl = OCCUtils.getImageLink(data.promotedTop10.url);
                this.mLandingHeader.thankfulTopTenView.setImageUrl(imageUrl);
            }

            // The banner's click-through URL is also the search query. Its products are fetched
            // with offset 0 and limit 10, and "more" runs the same query as a link search.
            if (!StringUtils.isNullOrEmpty(((ImageComponent) data.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent) data.promotedTop10).clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                this.mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        // Controls to prevent rapid click
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(FinanceLandingFragment.getThankfulTopTenSearchQuery(FinanceLandingFragment.this), OCCSearchTypeEnum.LINK);

                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        // Controls to prevent rapid click
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        FinanceLandingFragment.callGotoProduct(FinanceLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        FinanceLandingFragment.callGotoPromotion(FinanceLandingFragment.this, product);
                    }
                });
            } else {
                // Without a click-through URL there is nothing to search, so the section hides and
                // its impression counts as done.
                mThankfulTopTenShow = true;
                this.mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            this.mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }

        // Premium store logo
        if (data.premiumStores != null) {
            this.mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            this.mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            this.mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            this.mLandingHeader.mPremiumStoresView.setData(data.premiumStores);
            this.mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            this.mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    // Controls to prevent rapid click
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity activity = getActivity();
                    if (activity == null) return;

                    // The click handler reads the click-through from the landing data passed to
                    // this call.
                    String clickThroughUrl = data.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(clickThroughUrl)) return;

                    // Get deeplink
                    DeeplinkParser moreLinkDeeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                    DeeplinkExecutor.Create(activity, moreLinkDeeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // GA Ping
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            this.mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // Store vouchers
        if (data.mStoreVouchers != null) {
            this.mLandingHeader.mStoreVouchersView.setData(data.mStoreVouchers);
            this.mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            this.mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            this.mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    // A SKU tap in a voucher opens that product's page by id.
                    FinanceLandingFragment.callGotoProductById(FinanceLandingFragment.this, sku);
                }
            });
            this.mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            this.mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the list to the top and hides the button. The paging listener shows the button again
     * when scrolling calls for it.
     */
    @OnClick(R.id.landing_up)
    protected void backToTop() {
        if (this.mMainRv != null) {
            this.mMainRv.scrollToPosition(0);
        }
        this.mBackToTop.setVisibility(View.GONE);
    }

    private void updateReviews(List<ProductReviewCollection> productReviewCollections) {

        if(mLandingHeader == null){
            return;
        }

        // The list is shuffled in place with a fresh seed on every call, so the review order
        // changes with each load.
        long seed = System.nanoTime();
        Collections.shuffle(productReviewCollections, new Random(seed));

        if (productReviewCollections.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(productReviewCollections);
        } else {
            // update default view if no data
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            // An empty review list hides the section and marks its impression as done.
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> storeContents) {

        if(mLandingHeader == null){
            return;
        }

        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        } else {
            // update default view if no data
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> products){

        if(products != null && products.size() > 0){
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            // Products are shown together with the query, so the view can link back to the same
            // search.
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        }else{
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct>products){

        if(mLandingHeader == null){
            return;
        }

        // A null list is not guarded here; an empty list hides the section.
        if(products.size() > 0){
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        }else{
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getCurrentZoneCode() {
        return "finance";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Finance;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

  @Override
  protected String getNewGaScreenName() {
    return "insurance_and_finance";
  }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    /**
     * Sends one view event that lists every mechanic review item, each with its index as the
     * position. The impression listener calls it the first time the review list is on screen.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
      if(mHeaderMechanicReviewAdapter == null) {
        return;
      }
      List<ImageComponent> vms = mHeaderMechanicReviewAdapter.getData();
      if(vms == null) {
        return;
      }
      EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
              .setCreativeScreenName(getNewGaScreenName());
      for (int i=0; i<vms.size(); ++i) {
        ImageComponent vm = vms.get(i);
        ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(vm.clickThroughUrl, "NA")
                , StringUtils.getFirstNonEmptyString(vm.mMabsRefId, vm.altText, "mabs_false")
                , String.valueOf(i));
      }
      ecommPromoEventBuilder.ping(getActivity());
    }

    /**
     * Replays a click coming back from the promo enlarge screen. The action is the request code:
     * 200 for the header slider, 201 for slider B, 202 for the advance promotion box and message
     * banners.
     */
    @Override
    public void clickPromoHeaderBanner(int action, int index) {
        if (mLandingHeader == null) {
            return;
        }
        switch (action) {
            case 200: {
                // The flag lets the header slider's click handler open the item even when it is
                // not the selected one.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            }

            case 201: {
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0);
                break;
            }

            case 202:
                AdvancePromotionBox advancePromotionBox = mLandingHeader.mAdvancePromotionBox;
                if (advancePromotionBox != null) {
                    AdvancePromotion advancePromotion = advancePromotionBox.getHeaderAdvancePromotionBox();
                    if (advancePromotion != null && advancePromotion.getImageSlider() != null) {
                        MallSliderAdapter.Data data = null;
                        if (mAdvancePromotionBoxListener != null) {
                            // The box slider item at index is rebuilt as slider data: the name is
                            // the mabs reference id when present, otherwise the alt text. It is
                            // then sent through the normal slider click path.
                            LandingImageComponent list = advancePromotion.getImageSlider().get(index);
                            if (list != null) {
                                data = new MallSliderAdapter.Data();
                                data.url = list.url;
                                data.clickThroughUrl = list.clickThroughUrl;
                                data.name = TextUtils.isEmpty(list.mMabsRefId) ? list.altText : list.mMabsRefId;
                                data.mMabsRefId = list.mMabsRefId;

                                mAdvancePromotionBoxListener.
                                        onSliderItemClick(data, index);
                            }

                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onCreateDelayed() {
        // Runs after the view exists. Callers are set up first, then saved data is restored or a
        // full load starts, then a pending live hub deeplink is opened.
        super.onCreateDelayed();

        // Skipped when onWillShow has already broadcast these events, so the menu bar gets them
        // once.
        if (!actionInOnWillShow) {
          HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
          HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        this.setupApi();

        // mHasSavedState must already be set by onViewCreated for this choice to be right.
        if (mHasSavedState) {
            this.restoreState();
        } else {
            this.initialData();
        }

        openLiveHubForDeeplink();
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return (mLandingHeader != null) ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the page: list, scroll listeners, header, adapter, then the header sections in
        // order.
        View view         = inflater.inflate(R.layout.fragment_home_financelanding, container, false);

        ButterKnife.bind(this, view);

        setContentMenu();

        // Marks finance as the current zone. The zone checks in the observers and listeners
        // compare mZoneId against this.
        ZoneUtils.setCurrentZone("finance", getCurrentZoneId());

        // Set layout manager
        RecyclerView.LayoutManager layout = mMainRv.getLayoutManager();
        // Any layout manager other than a LinearLayoutManager is replaced with a vertical one.
        if (layout == null || !(layout instanceof LinearLayoutManager)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mMainRv.setLayoutManager(layoutManager);
        }

        // Paging listener.
        HKTVRecyclerViewScrollListener scrollDetector = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {

            @Override
            public void onDataRequired() {
                // Scrolling near the end asks for the next promotion index. requireLazyLoadData
                // ignores the call while a request is in flight.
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
        scrollDetector.setParallaxToggleMenu(true);
        scrollDetector.setOffSet(5);
        mMainRv.addOnScrollListener(scrollDetector);

        // The header is inflated against the list for its layout parameters but not attached. The
        // adapter shows it as the first item.
        View landingView = inflater.inflate(R.layout.element_finance_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(landingView);

        // Both spaces start visible. The zone layout listener in setContentMenu hides the icon
        // space when isTopScroll is true.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        // Keeps the video players and slider impressions in line with what is on screen.
        RecyclerView.OnScrollListener resumeHeroScollview = new RecyclerView.OnScrollListener() {

            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // When scrolling stops, the card slider plays only if it is on screen in the
                // current zone; otherwise it pauses.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                        if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            getLandingHeader(FinanceLandingFragment.this).lscsView.resumePlayers();
                        } else {
                            getLandingHeader(FinanceLandingFragment.this).lscsView.pausePlayers();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires after layout passes while the list is idle. Tracking the
                // state makes those calls return early.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (getLandingHeader(FinanceLandingFragment.this) != null) {
                    // Hero checks are skipped while a nested list is scrolling.
                    if (!mMainRv.isScrollingChildRecyclerView()) {
                        // Check if Hero Show is on screen
                        if (callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                            // The hero resumes when at least half of it is on screen.
                            if (ScreenUtils.isViewOnScreen(getLandingHeader(FinanceLandingFragment.this).heroShowView, 0.5f)) {
                                invokeResumeHeroShow(FinanceLandingFragment.this, false);
                            } else {
                                // Stop & Close Hero Show
                                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                    // Off screen, the hero is stopped and marked closed, but only
                                    // when no floating live show view exists. Its display mode
                                    // changes only if the user has not closed the mini player.
                                    getLandingHeader(FinanceLandingFragment.this).heroShowView.setPlayerStop();
                                    if (!getWasMiniHeroShowClosedByUser(FinanceLandingFragment.this)) {
                                        getLandingHeader(FinanceLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                                    }
                                    getLandingHeader(FinanceLandingFragment.this).heroShowView.setClosedView(true);
                                }
                            }
                        }
                    }
                    if (getLandingHeader(FinanceLandingFragment.this).nbNews != null) {
                        if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).nbNews)) {
                            getLandingHeader(FinanceLandingFragment.this).nbNews.setOnScreen(true);
                        } else {
                            getLandingHeader(FinanceLandingFragment.this).nbNews.setOnScreen(false);
                        }
                    }
                    // The visible message banner is pinged once per item, keyed on its slider
                    // data.
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).pbaView)) {
                        int pos = getLandingHeader(FinanceLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                        if (pos != -1) {
                            MallSliderAdapter.Data item = getLandingHeader(FinanceLandingFragment.this).pbaView.getSliderAdapter().getDataItem(pos);
                            if (item != null && !getPingedSliderData(FinanceLandingFragment.this).contains(item)) {
                                getPingedSliderData(FinanceLandingFragment.this).add(item);
                                MessageBanner msg = getLandingHeader(FinanceLandingFragment.this).pbaView.getPersonalBannerAd().get(pos);
                                pingMessageBannerEnhancedEcomTag(msg);
                            }
                        }
                    }
                    // Unlike the message banner, this branch does not consult mPingedSliderData
                    // before calling the slider A impression.
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mHeaderMallSlider)) {
                        int pos = getLandingHeader(FinanceLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                        if (pos != -1) {
                            MallSliderAdapter.Data item = getHeaderMallSliderAdapter(FinanceLandingFragment.this).getItem(pos);
                            if (item != null) {
                                pingGaSliderAImpression(item, pos);
                            }
                        }
                    }
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mMallSliderB)) {
                        int pos = getLandingHeader(FinanceLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                        if (pos != -1) {
                            MallSliderAdapter.Data item = getMallSliderBAdapter(FinanceLandingFragment.this).getItem(pos);
                            if (item != null) {
                                pingGaSliderBImpression(item, pos);
                            }
                        }
                    }
                    // The selected item of the advance promotion box gets one impression, recorded
                    // in mPingedSliderData.
                    if (callIsViewOnWindow(FinanceLandingFragment.this,getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox)){
                        int pos = getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter adapter = getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        if (adapter != null && pos !=-1) {
                            MallSliderAdapter.Data data = adapter.getItem(pos);
                            if (data != null && !getPingedSliderData(FinanceLandingFragment.this).contains(data)) {
                                getPingedSliderData(FinanceLandingFragment.this).add(data);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(FinanceLandingFragment.this.getContext(),getNewGaScreenName(),data,pos);
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(resumeHeroScollview);

        // Sends each section's view ping the first time the section scrolls onto the screen. Once
        // every checked flag is true, the listener removes itself.
        RecyclerView.OnScrollListener impressionScrollView = new RecyclerView.OnScrollListener() {

            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Dragging the list drops the keyboard from the search field, but only while the
                // O2O flag is true.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).mSearchTextArea != null) {
                        if (getO2ObannerShow(FinanceLandingFragment.this) && getLandingHeader(FinanceLandingFragment.this).mSearchTextArea.isFocused()) {
                            KeyboardUtils.hideKeyboard(getActivity(),getLandingHeader(FinanceLandingFragment.this).mSearchTextArea);
                            // Focus on parent so that the text box won't be focused.
                            getLandingHeader(FinanceLandingFragment.this).mFocusView.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The first time the advance promotion box is on screen, its SKU list gets one
                // product impression event. The flag is set even when the box has no SKU list.
                if (getLandingHeader(FinanceLandingFragment.this) != null && !getIsHeaderAdvancePromotionBoxShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox)) {
                        if(getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox!=null && getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox()!=null){
                            List<OCCProduct> occProducts;
                            AdvancePromotion.SkuList skuList = getLandingHeader(FinanceLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if(skuList != null && skuList.getSkuPromotion() != null){
                                occProducts = skuList.getSkuPromotion();
                                String listName = "advanced_promotion_box_" + skuList.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(skuList.getMabsRefId())
                                        .addProducts(occProducts.toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        setHeaderAdvancePromotionBoxShow(FinanceLandingFragment.this, true);
                    }
                }
                // Store content is pinged once, but its flag is not part of the removal check.
                if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mStoreContentView)) {
                    if (!getIsStoreContentShow(FinanceLandingFragment.this)) {
                        getLandingHeader(FinanceLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                        setStoreContentShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsReviewShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mReviewView)) {
                        getLandingHeader(FinanceLandingFragment.this).mReviewView.pingProductImpress();
                        setReviewShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsMerchanicViewShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setMerchanicViewShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsStoreOfTheDayShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).sdvStoreOfTheDayView)) {
                        getLandingHeader(FinanceLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setStoreOfTheDayShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getBlogContentShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).bcvBlogContent)) {
                        getLandingHeader(FinanceLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsCountdownViewShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).cdvCountDownView)) {
                        getLandingHeader(FinanceLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        setCountdownViewShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!getIsMechanicBannerShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mbvMechanicBannerView)) {
                        getLandingHeader(FinanceLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setMechanicBannerShow(FinanceLandingFragment.this, true);
                    }
                }
                if (!isThankfulTopTenShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).thankfulTopTenView)) {
                        getLandingHeader(FinanceLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenShow(FinanceLandingFragment.this, true);
                    }
                }
                // The flag is set only once a banner object exists, so the ping waits for
                // updateHeader.
                if (!getO2ObannerShow(FinanceLandingFragment.this)) {
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mHeaderO2OBanner)) {
                        if (getO2OBanner(FinanceLandingFragment.this) != null) {
                            pingO2OBannerEnhancedEcomTag(getO2OBanner(FinanceLandingFragment.this));
                            setO2ObannerShow(FinanceLandingFragment.this, true);
                        }
                    }
                }
                // FlashSale
                if (!getIsFlashSaleViewShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mFlashSaleView)) {
                        if (getLandingHeader(FinanceLandingFragment.this).mFlashSaleView == null) return;
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.pingImpression();
                        setFlashSaleViewShow(FinanceLandingFragment.this, true);
                    }
                }
                // Famous Brand
                if (!getFamousBrandShow(FinanceLandingFragment.this)){
                    // Famous brands get a scroll listener that sends a view ping per visible item.
                    // The cast needs the adapter from setupBrandView to be a LandingBrandAdapter.
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mBrandView)) {
                        setFamousBrandShow(FinanceLandingFragment.this, true);
                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter)getLandingHeader(FinanceLandingFragment.this).mBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent item) {
                                GTMUtils.pingPromotion(getActivity()
                                        , getGAScreenName()
                                        , GTMUtils.PromoAction.VIEW
                                        , GTMUtils.PromoType.FAMOUS_BRAND
                                        , item.clickThroughUrl
                                        , item.mMabsRefId
                                        , position
                                        , ""
                                        , true);
                            }
                        });
                        getLandingHeader(FinanceLandingFragment.this).mBrandView.setOnScrollListener(listener);
                    }
                }
                // Recommendation Brand
                if (!getRecommendBrandShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mRecommendBrandView)) {
                        setRecommendBrandShow(FinanceLandingFragment.this, true);
                        LandingBrandOnScrollListener listener = new LandingBrandOnScrollListener((LandingBrandAdapter)getLandingHeader(FinanceLandingFragment.this).mRecommendBrandView.getAdapter());
                        listener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent item) {
                                GTMUtils.pingPromotion(getActivity()
                                        , getGAScreenName()
                                        , GTMUtils.PromoAction.VIEW
                                        , GTMUtils.PromoType.RECOMMENDED_BRAND
                                        , item.clickThroughUrl
                                        , item.mMabsRefId
                                        , position
                                        , ""
                                        , true);
                            }
                        });
                        getLandingHeader(FinanceLandingFragment.this).mRecommendBrandView.setOnScrollListener(listener);
                    }
                }
                // Best Deals Banner
                if (!getBestDealsBannerShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mHeaderPromotionEntryImage)) {
                        setBestDealsBannerShow(FinanceLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }
                // Mechanic Divider
                if (!getMechanicDividerShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mMechanicDivider)) {
                        setMechanicDividerShow(FinanceLandingFragment.this, true);
                        pingLandingMechanicDividerEcomTag();
                    }
                }
                // All Promotion
                if (!getAllPromotionShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mAllPromotionView)) {
                        setAllPromotionShow(FinanceLandingFragment.this, true);
                        // All-promotions items get a per-item view ping through a scroll listener.
                        // The creative is the mabs reference id, else the name, else "NA".
                        HotCategoryOnScrollListener listener = new HotCategoryOnScrollListener(getLandingHeader(FinanceLandingFragment.this).mAllPromotionView.getAdapter());
                        listener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener(){
                            @Override
                            public void pingGA(int position, FeaturePromotion item) {
                                if (getActivity() != null) {
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName())
                                            .addPromotion(
                                                    StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "undefined_BB"),
                                                    StringUtils.getFirstNonEmptyString(item.mabsRefId, item.name, "NA"),
                                                    String.valueOf(position))
                                            .ping(FinanceLandingFragment.this.getActivity());
                                }
                            }
                        });
                        getLandingHeader(FinanceLandingFragment.this).mAllPromotionView.setScrollListener(listener);
                    }
                }
                // Hot Category
                if (!getHotCategoryShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mCategoriesView)) {
                        setHotCategoryShow(FinanceLandingFragment.this, true);
                        getLandingHeader(FinanceLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                }
                // Partners Logo
                if (!getPartnerLogoShow(FinanceLandingFragment.this)){
                    // The hardcoded logo layout is checked first and reports the two fixed store
                    // codes at positions 0 and 1. Otherwise the dynamic layout sends its own
                    // impressions.
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).llFinancePartnerHardcode)) {
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "partner_store_logo")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(FINANCE_HARDCODE_STORE_CODE_A),
                                        StringUtils.getFirstNonEmptyString("Northbridge"),
                                        String.valueOf(0))
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(FINANCE_HARDCODE_STORE_CODE_B),
                                        StringUtils.getFirstNonEmptyString("Eastfield"),
                                        String.valueOf(1))
                                .ping(getActivity());
                        setPartnerLogoShow(FinanceLandingFragment.this, true);
                    } else if(callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).llFinancePartnerDynamic)){
                        getLandingHeader(FinanceLandingFragment.this).llFinancePartnerDynamic.pingPromoImpress();
                        setPartnerLogoShow(FinanceLandingFragment.this, true);
                    }
                }
                // Store Voucher
                if (!isStoreVoucherShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mStoreVouchersView)) {
                        setStoreVoucherShow(FinanceLandingFragment.this, true);
                        getLandingHeader(FinanceLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                }
                // Premium Stores
                if (!getPremiumStoresShow(FinanceLandingFragment.this)){
                    if (callIsViewOnWindow(FinanceLandingFragment.this, getLandingHeader(FinanceLandingFragment.this).mPremiumStoresView)) {
                        setPremiumStoresShow(FinanceLandingFragment.this, true);
                        // Premium stores send the store impression and then the slider impression
                        // for slot 0.
                        getLandingHeader(FinanceLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        getLandingHeader(FinanceLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }

                // Store content and flash sale are not in this list, so they do not hold the
                // listener open.
                if(getIsReviewShow(FinanceLandingFragment.this)
                        && getIsMerchanicViewShow(FinanceLandingFragment.this)
                        && getIsStoreOfTheDayShow(FinanceLandingFragment.this)
                        && getIsCountdownViewShow(FinanceLandingFragment.this)
                        && getIsLiveDataShow(FinanceLandingFragment.this)
                        && getIsMechanicBannerShow(FinanceLandingFragment.this)
                        && isThankfulTopTenShow(FinanceLandingFragment.this)
                        && getO2ObannerShow(FinanceLandingFragment.this)
                        && getFamousBrandShow(FinanceLandingFragment.this)
                        && getMechanicDividerShow(FinanceLandingFragment.this)
                        && getRecommendBrandShow(FinanceLandingFragment.this)
                        && getBestDealsBannerShow(FinanceLandingFragment.this)
                        && getAllPromotionShow(FinanceLandingFragment.this)
                        && getIsHeaderAdvancePromotionBoxShow(FinanceLandingFragment.this)
                        && getBlogContentShow(FinanceLandingFragment.this)
                        && getHotCategoryShow(FinanceLandingFragment.this)
                        && isStoreVoucherShow(FinanceLandingFragment.this)
                        && getPremiumStoresShow(FinanceLandingFragment.this)
                        && getPartnerLogoShow(FinanceLandingFragment.this)
                        ){
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(impressionScrollView);

        // A separate listener handles impressions for the views in getGaImpressionViewList and the
        // adapter's rows.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new FinanceLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);
        // Shared callbacks for promotion rows and the header sliders.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail promotion) {
                if (promotion != null && getActivity() != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(promotion.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promotion.getCode(), "NA")
                            )
                            .ping(FinanceLandingFragment.this.getActivity());
                }
            }

            @Override
            public void onProductClick(OCCProduct product) {
                callGotoProduct(FinanceLandingFragment.this,product);
            }

            // Add-to-cart from a SKU promotion row sends an analytics event, a product event and
            // an add-to-cart ping with item type 1.
            @Override
            public void onProductAddToCart(OCCProduct product, int quantity) {
                // GA Event
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_"+product.getMabsid()
                        )
                        .ping(getActivity());

                // Ecommerce
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, quantity)
                        .ping(getActivity());

                // Kafka
                KafkaUtils.pingAddToCart(getActivity(), product, quantity, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductMoreClick(String fsId, String title, String query) {
                callExcuteSearchQuery(FinanceLandingFragment.this,fsId,query);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                callGotoPromotion(FinanceLandingFragment.this,product);
            }

            @Override
            public void onMinAndMatchClick(String name) {
                callExcuteSearchPromotion(FinanceLandingFragment.this,name);
            }

            @Override
            public void onMinAndMatchMoreClick(String name, String link) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void urlClicked(PiProduct product) {
                callGotoUrlPromotion(FinanceLandingFragment.this,product);
            }
        };

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // The adapter's data observer can also trigger the next promotion index, using the same
        // lazy-load entry point as scrolling.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
            mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
                @Override
                public void onRequestLazyLoad() {
                    requireLazyLoadData();
                }
            })
        );
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);

        // Promotion click handler
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // Screen width is used for the slider widths. With a width of 1080, both sliders are 500
        // pixels tall.
        int w = ScreenUtils.getScreenWidth();
        // Created before the setup calls below, because their listeners add to it.
        mPingedSliderData = new ArrayList<>();

        // Init reusable views
        setContentMenu();
        // These run after the adapter and the shared listener exist. setupAdvancePromotionBoxView
        // hands both to the box.
        setupMessageBannerSliderView(getActivity(),w);
        setupAdvancePromotionBoxView(getActivity(),w);
        setupMallSlider(getActivity(), w);
        setupMallSliderB(getActivity(), w);
        setupTopTenView();
        setupTopPiView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();
        setupCategoryView();
        setupPACategoryView();
        setupHCCategoryView();

        // The events registered here are removed again in onDestroyView.
        registerHKTVMallListener();

        // One screen view ping on creation, plus a page view for marketing tracking under the
        // older screen name.
        if (getActivity()!=null)
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both sliders resume auto-advancing when the fragment resumes.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing stops both slider helpers and the box's auto gallery and remembers the box
        // position. It also stops the last playing card video and the hero timers.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }
        if(mLandingHeader != null){
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        stopHeroShowTimer();
    }

    @Override
    public void onTopmost() {
        // Coming back to the top resets the menu bar and the current zone, then opens any pending
        // live hub deeplink.
        super.onTopmost();
        setContentMenu();

        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("finance",getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The lazy-load state is added to the bundle that the base class returns, so restoreState
        // finds it under the same keys.
        Bundle bundle = storeState(outState, this.mBundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Brand scroll listeners come off with the view, the event listener is unregistered, and
        // the card slider's handler is destroyed.
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);

        HKTVmallEvent.getInstance().removeListener(this);

        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    @Override
    public void onDestroy() {
        // Live observers are removed before the base teardown.
        removeLiveObservers();
        super.onDestroy();
    }

    @Override
    public void onWillHide() {
        // Hiding stops every slider, pauses news and the O2O animation, pauses players and the
        // hero, and tells the menu bar the page is no longer a landing page.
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
            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }
            // Remember the slide after the current one, wrapping to the first at the end
            if (mLandingHeader.mHeaderMallSlider != null) {
                // The slide after the current one is remembered, wrapping to the first after the
                // last. With 4 slides, slide 3 remembers 0 and slide 1 remembers 2.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_FINANCE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_FINANCE", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_FINANCE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_FINANCE", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }
            if(mLandingHeader.lscsView != null){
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
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }
        if(mLandingHeader != null){
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // A null saved state means a fresh start. Otherwise the saved bundle itself becomes
        // mBundle, so the parsers can read the results stored in it.
        if (savedInstanceState == null) {
            this.mBundle = new Bundle();
            this.mHasSavedState = false;
        } else {
            this.mBundle = savedInstanceState;
            this.mHasSavedState = true;
        }

        // The fields are set before the base class runs.
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * Caller-level failure, separate from the parser callbacks. Promotion callers end their list
     * and move the lazy loader on. Every failure then leaves the pending list, and the maintenance
     * page shows once the list is empty.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        setProgressBar(false);

        if (caller == mGetFinanceMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetFinanceSkuPromotionCaller) {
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
    public void onSuccess(HKTVCaller caller) {
        // Each finished caller is matched by reference to its parser, which reads the newest
        // result from mBundle. Unmatched callers are ignored.
        if (caller == mGetFinanceLandingCaller) {
            mGetFinanceLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetFinanceMixAndMatchPromotionCaller) {
            mGetFinanceMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetFinanceSkuPromotionCaller) {
            mGetFinanceSkuPromotionParser.parseLast(mBundle);
        } else if(caller == mGetLandingStoreContentCaller){
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if(caller == mGetCountdownTimerCaller){
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if(caller == liveDataCaller){
            liveDataParser.parseLast(mBundle);
        } else if(caller == mSearchProductThankfulTop10Caller){
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if(caller == mPiGetLandingProductCaller){
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if(caller == mEditorPickCaller){
            mEditorPickParser.parseLast(mBundle);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventType) {

        // App events for the card slider and hero show. Most act only while the header and views
        // exist; resume actions also need this zone to be current.
        if (eventType == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();

        } else if (eventType == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER) {
            if(mLandingHeader != null && mLandingHeader.lscsView != null){
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if (eventType == HKTVmallEvent.APP_PAUSE_HERO_SHOW) {
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        }else if (eventType == HKTVmallEvent.VOLUME_KEYUP) {
            // Both volume keys unmute the hero while its timer runs.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI == true)
                mLandingHeader.heroShowView.unmute();
        } else if (eventType == HKTVmallEvent.VOLUME_KEYDOWN) {
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI == true)
                mLandingHeader.heroShowView.unmute();
        } else if (eventType == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER) {
            if(mLandingHeader != null && mLandingHeader.lscsView != null && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventType == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY) {
            if(mLandingHeader != null && mLandingHeader.lscsView != null){
                mLandingHeader.lscsView.releaseCache();
            }

        } else if (eventType == HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED) {
            // The flag is set only when the mini player was minimized by scrolling. The scroll
            // handler then leaves its display mode alone.
            if(StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId())){
                if(mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()){
                    wasMiniHeroShowClosedByUser = true;
                }
            }

        } else if (eventType == HKTVmallEvent.APP_RESUME_HERO_SHOW) {
            // The hero timer resumes when a landing page is topmost, this zone is current, and at
            // least half of the hero is on screen.
            if(mLandingHeader!= null && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId()) && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView,0.5f)){
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }

    /**
     * Holds every header view, bound with ButterKnife to the header layout. It is an inner class,
     * so its handlers can use the fragment's screen name, activity and static accessors directly.
     */
    public class LandingHeader extends BaseLandingHeader {

        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;
        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;
        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;
        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;
        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;
        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;
        @BindView(R.id.lscsView)
        protected LiveShowCardSliderView lscsView;
        @BindView(R.id.cvFlashSale)
        protected FlashSaleView mFlashSaleView;
        @BindView(R.id.cvHeroShow)
        protected HeroShowView heroShowView;
        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;
        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;

        @BindView(R.id.rvHCCategoriesView)
        protected HCCategoriesView mHCCategoriesView;
        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;
        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;
        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.llInsuranceStoreArea)
        public LinearLayout mInsuranceStoreArea;
        @BindView(R.id.llFinancePartnerDynamic)
        public InsuranceStoreLogoView llFinancePartnerDynamic;
        @BindView(R.id.llFinancePartnerHardcode)
        public LinearLayout llFinancePartnerHardcode;

        @BindView(R.id.sdvMechanicDivider)
        public SimpleDraweeView mMechanicDivider;
        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;
        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;
        @BindView(R.id.llMechanic)
        public View mLinearMechanic;
        @BindView(R.id.llFamousBrand)
        public View mLinearFamousBrand;
        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;
        @BindView(R.id.bcvBlogContent)
        protected BlogContentView bcvBlogContent;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;
        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;
        @BindView(R.id.rvPACategoriesView)
        protected PACategoriesView mPACategoriesView;
        @BindView(R.id.btn_focus_view)
        public View mFocusView;

        public View mRootView;

        @BindView(R.id.sdvStoreOfTheDayView) protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView(R.id.nbNews) protected NewsBanner nbNews;
        @BindView(R.id.pcsView) protected PersonalizedCardSliderView pcsView;
        @BindView(R.id.cvTopCategories) protected TopCategoriesView topCategoriesView;
        @BindView(R.id.pbaView) protected PersonalBannerAd pbaView;
        @BindView(R.id.rvStoreContentView) protected StoreContentView mStoreContentView;
        @BindView(R.id.svStoreVoucherView) protected StoreVouchersView mStoreVouchersView;
        @BindView(R.id.mbvMechanicBannerView) public MechanicBannerView mbvMechanicBannerView;
        @BindView(R.id.ll_finance_search) public View mSearchBlock;
        @BindView(R.id.tvSearchTextArea) public EditText mSearchTextArea;
        @BindView(R.id.v_zone_tab_2018_icon_space) public View mZoneTab2018IconSpace;
        @BindView(R.id.v_zone_tab_2018_title_space) public View mZoneTab2018TitleSpace;
        @BindView(R.id.thvTopHundred) protected EnhancedTopTenView mTopTenView;
        @BindView(R.id.vYmalView) public YmalView mYmalView;
        @BindView(R.id.ttvTopTenView) public ThankfulTopTenView thankfulTopTenView;

        /**
         * Binding runs first, then the screen names, the card slider zone and its listener, and
         * then the three banner click handlers.
         */
        private LandingHeader(View v) {
            mRootView = v;
            ButterKnife.bind(this, v);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            lscsView.setZoneName("finance", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    if (getLandingHeader(FinanceLandingFragment.this) != null
                            && getLandingHeader(FinanceLandingFragment.this).lscsView != null
                            && getLandingHeader(FinanceLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        // A one-shot layout listener checks after the next layout pass. The slider
                        // pauses if it belongs to another zone, or handles the player scroll state
                        // if it is visible. Then the listener removes itself.
                        getLandingHeader(FinanceLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Players only run while the slider belongs to the current zone
                                if (!StringUtils.equals(getLandingHeader(FinanceLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    getLandingHeader(FinanceLandingFragment.this).lscsView.pausePlayers();
                                } else if (callIsVideoCardSliderVisible(FinanceLandingFragment.this)) {
                                    getLandingHeader(FinanceLandingFragment.this).lscsView.handlePlayerScrollState();
                                }

                                getLandingHeader(FinanceLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // Counts as having a hero show only when the hero view exists, is visible, and
                    // was not closed by going full screen.
                    return callIsHeroShowViewNotNull(FinanceLandingFragment.this)
                            && heroShowView.getVisibility() == View.VISIBLE
                            && !heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void playCardSlider() {
                    callRefreshLiveShowCardSlider(FinanceLandingFragment.this);
                }
            });
            setShowVideoCardSlider(FinanceLandingFragment.this, true);
            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    // A tap opens the stored click-through if there is one. The banner event and
                    // promotion click are sent whenever banner data exists.
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(FinanceLandingFragment.this)))
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough(FinanceLandingFragment.this))).setAllowExternalBrowser(true).execute();

                    if (getO2OBanner(FinanceLandingFragment.this) != null) {
                        String mabsRefId = getO2OBanner(FinanceLandingFragment.this).mabsRefId;
                        String url = getO2OBanner(FinanceLandingFragment.this).getUrl();
                        String imageAltText = (getO2OBanner(FinanceLandingFragment.this).image != null) ? getO2OBanner(FinanceLandingFragment.this).image.altText : "";

                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(imageAltText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        (StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, imageAltText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    // Without a stored banner or click-through URL, a tap does nothing. Otherwise
                    // it opens the link and sends the event, the promotion click and a promotion
                    // ping.
                    if (getBestDealsBannerObj(FinanceLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(FinanceLandingFragment.this).clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getBestDealsBannerObj(FinanceLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true).execute();

                        String mabsRefId = getBestDealsBannerObj(FinanceLandingFragment.this).mMabsRefId;
                        String url = getBestDealsBannerObj(FinanceLandingFragment.this).clickThroughUrl;
                        String imageAltText = getBestDealsBannerObj(FinanceLandingFragment.this).altText;

                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(imageAltText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        (StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, imageAltText, "mabs_false"))
                                .ping(getActivity());

                        KafkaUtils.pingPromotion(getContext(),
                                false,
                                "best_deals",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(imageAltText, 1, mabsRefId, ""));
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String link) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    // Button 1 opens its link and pings the banner data with position 0. Button 2
                    // only opens its link.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String url = mLandingCampaignBanner.getBannerData().getUrl();
                        String altText = (mLandingCampaignBanner.getBannerData().image != null)
                                ? mLandingCampaignBanner.getBannerData().image.altText
                                : "";

                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        (StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());

                        KafkaUtils.pingPromotion(getActivity(),
                                false,
                                "top_banner",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url));
                    }
                }

                @Override
                public void onButton2Click(String link) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }
            });

        }

        @Override
        public View[] getGaImpressionViewList() {
            // Only these two views are tracked by the impression listener created in onCreateView.
            return new View[] {
                    mLandingCampaignBanner,
                    mTopTenView
            };
        }

        @OnClick
        protected void goToStorePage(View view) {
            int position;

            // Each fixed logo id sets its store code, name and position. Any other view gets
            // position -1 and keeps the previous store code, so the pings and the store page use
            // that code.
            switch (view.getId()) {
                case R.id.ivStoreImageA:
                    setStoreCode(FinanceLandingFragment.this, FINANCE_HARDCODE_STORE_CODE_A);
                    setStoreName(FinanceLandingFragment.this, "Alpine Insurance");
                    position = 0;
                    break;
                case R.id.ivStoreImageB:
                    setStoreCode(FinanceLandingFragment.this, FINANCE_HARDCODE_STORE_CODE_B);
                    setStoreName(FinanceLandingFragment.this, "Harbour Life");
                    position = 1;
                    break;
                default:
                    position = -1;
            }
            GTMUtils.gaEventBuilder("partner_store_logo")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(getStoreCode(FinanceLandingFragment.this), "undefined_store"))
                    .ping(getActivity());

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "partner_store_logo")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(getStoreCode(FinanceLandingFragment.this), "undefined_store"),
                            StringUtils.getFirstNonEmptyString(getStoreName(FinanceLandingFragment.this), "mabs_false"),
                            String.valueOf(position))
                    .ping(getActivity());

            StoreEnhancedFragment storeEnhancedFragment = new StoreEnhancedFragment();
            storeEnhancedFragment.setStoreId(getStoreCode(FinanceLandingFragment.this));
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, storeEnhancedFragment, true, false,R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        @OnClick
        protected void searchByKeyward(View v){
            if (!HKTVmall.getClickEventDetector().onEvent(v))
                return;

            // An empty search field does nothing. Otherwise the keyboard is hidden, a search event
            // is sent, and the search fragment opens with the finance category and landing
            // referrer.
            if(TextUtils.isEmpty(mSearchTextArea.getText().toString()))
                return;

            KeyboardUtils.hideKeyboard(getActivity(), mSearchTextArea);
            GTMUtils.gaEventBuilder("search_find")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSearchTextArea.getText().toString(), "NA"))
                    .ping(getActivity());

            AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
            fragment.setReferrer(Referrer.Page_LandingFinance);
            fragment.setCatCode("finance");
            fragment.setKeyword(mSearchTextArea.getText().toString());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        @OnEditorAction
        protected boolean performSearchPage(TextView v, int actionId, KeyEvent event){
            // Only the IME search action runs the search and returns true to consume it.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchByKeyward(v);
                return true;
            }
            return false;
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener listener, LandingCommonAdapter.Listener landingCommonAdapterListener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.setListeners(listener, landingCommonAdapterListener, marketingLabelCallback);
        }

        /**
         * Passes both values straight to the box's setupSlider.
         */
        public void setupAdvancePromotionBoxView(int backgroundColor, int slidingBackgroundColor) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(backgroundColor, slidingBackgroundColor);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.startSliderAutoGallery();
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.stopSliderAutoGallery();
        }

        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.rememberSliderPosition();
        }

    }


    @Override
    public void onWillShow(){
        // Restores slider positions and playback when the page is about to show.
        super.onWillShow();

        // Whether a receiver for the show-add-order event already exists decides if the menu
        // events are broadcast here or in onCreateDelayed.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);

        if (mLandingHeader != null && mLandingHeader.pbaView != null) {
            mLandingHeader.pbaView.updateSliderPosition();
            mLandingHeader.pbaView.startSliderAutoGallery();
        }

        if (mLandingHeader != null && mLandingHeader.nbNews != null) {
            mLandingHeader.nbNews.onResumeAction();
        }

        if(mLandingHeader != null && mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
            mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
        }

        if(actionInOnWillShow) {
            LogUtils.d("MenuBar", "Finance show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        // A remembered position is applied only if it is within the slider's current count.
        if(mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("AGPH_FINANCE") < mLandingHeader.mHeaderMallSlider.getCount()) {
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_FINANCE"));
        }

        if(mLandingHeader != null && mLandingHeader.mMallSliderB != null && AutoGalleryPositionHelper.findPosition("AGPH_B_FINANCE") < mLandingHeader.mMallSliderB.getCount()) {
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_FINANCE"));
        }

        if(mHeaderMallSliderAutoGalleryHelper!= null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if(mMallSliderBAutoGalleryHelper!= null){
            mMallSliderBAutoGalleryHelper.start();
        }

        if(liveDataScrollHelper != null){
            liveDataScrollHelper.resume();
        }

        if(mLandingHeader != null && mLandingHeader.mPremiumStoresView != null){
            mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
        }

        //Live show card slider
        if(mLandingHeader != null && mLandingHeader.lscsView != null) {
            // A full-screen live show keeps the card slider paused. Otherwise the players resume,
            // the EPG list is fetched again and the zone is set.
            if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN){
                mLandingHeader.lscsView.pausePlayers();
            } else {
                mLandingHeader.lscsView.resumePlayers();

                if(mLiveShowViewModel != null) {
                    mLiveShowViewModel.fetchLiveShoEpgList("finance");
                }

                mLandingHeader.lscsView.setZoneName("finance", getCurrentZoneId());
                isShowVideoCardSlider = true;
            }
        }

        if(ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader!=null){
            // The hero timer and a forced resume run when the hero is on screen and the live show
            // view is not full screen.
            if( ( ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView()!= null &&  ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && isViewOnWindow(mLandingHeader.heroShowView))
                    || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }

        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null){
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()!=null){
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

            if ( contentMenuBar instanceof  ContentMenuBar2018){

                ContentMenuBar2018 menuBar2018 = (ContentMenuBar2018) contentMenuBar;

                if ( menuBar2018 != null && menuBar2018.getVisitorLayout() != null){
                    menuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    /**
     * One view event and one view ping for the best deals banner; nothing is sent before the
     * banner data is stored.
     */
    public void pingLandingBestDealsEcomTag(){
        if(mBestDealsBannerObj!=null){
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText,"mabs_false"))
                    .ping(getActivity());

            KafkaUtils.pingPromotion(getContext(), true, "best_deals", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(mBestDealsBannerObj.altText, 1, mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    public void pingLandingMechanicDividerEcomTag(){
        // View event for the mechanic divider. No creative screen name is set, unlike the other
        // banners.
        if(mMechanicDividerObj!=null){
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "insurance_and_finance_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText,"mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * The creative falls back from mabs reference id to image alt text to "mabs_false". A banner
     * without an image uses the empty string for the alt text step.
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(messageBanner.getMabsRefId(), messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "", "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * When the image is missing, both the mabs reference id and the alt text are skipped, so the
     * creative becomes "mabs_false".
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner){
        if(landingCampaignBanner != null){
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(landingCampaignBanner.image != null ? landingCampaignBanner.mabsRefId : "", landingCampaignBanner.image != null ? landingCampaignBanner.image.altText : "", "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Loads the next promotion index: mix-and-match until it ends, then SKU. When both have ended
     * it calls terminalLazyLoad. Starting from -1, the first call fetches mix-and-match 0; after
     * mix-and-match ends at index 11, the next call fetches SKU 0.
     */
    @Override
    protected void requireLazyLoadData() {
        if(mCalling) return;
        setCallingNext(true);
        if(!mLazyLoadMixAndMatchEnded) {
            if(mGetFinanceMixAndMatchPromotionCaller != null) {
                ++mLazyLoadMixAndMatchCurrentIndex;
                mGetFinanceMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
            }
        }
        else if(!mLazyLoadSkuEnded) {
            if(mGetFinanceSkuPromotionCaller != null) {
                ++mLazyLoadSkuCurrentIndex;
                mGetFinanceSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
            }
        }
        else {
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {
        if(getActivity() == null) return;
        // Title space is always visible; the icon space hides when isTopScroll is true.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isTopScroll) {
                if(getLandingHeader(FinanceLandingFragment.this) != null){
                    if(isTopScroll){
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                    }else{
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The menu bar is switched on the UI thread with the page's modes and safe area top, and
        // gets the default back, home, category, store, search and chat handlers.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101
                        , 213, getSaveAreaTop());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler( getActivity()),
                        new DefaultHomeHandler( getActivity()),
                        new DefaultCategoryDirectoryHandler( getActivity()),
                        new DefaultShowStoreDirectoryHandler( getActivity()),
                        new DefaultShowSearchPanelHandler( getActivity()),
                        new DefaultLiveChatHandler( getActivity()));
            }
        });
    }

    /**
     * Store a deeplink for the live hub; openLiveHubForDeeplink opens it the next time it runs
     * with a card slider.
     */
    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    public void setupHCCategoryView(){
        if(mLandingHeader == null) return;
        mLandingHeader.mHCCategoriesView.setListener(new HCCategoriesView.Listener() {
            @Override
            public void onItemClick(int position, FinanceLanding.HotHCCategory hotHCCategory, View v) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if(getActivity() == null || hotHCCategory == null)
                    return;

                // HC category taps follow the same search rules as PA categories: a titled
                // category search for items, and a bare code query for the "more" button.
                String categoryQuery = String.format(HOT_CATEGORY_QUERY_FORMAT, hotHCCategory.code);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(hotHCCategory.title, categoryQuery, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                        getFragmentManager()
                        ,ContainerUtils.S_CONTENT_CONTAINER
                        ,ContainerUtils.S_CONTENT_CONTAINER_RESID
                        ,fragment
                        ,true
                        ,false
                        , R.anim.slide_in_from_right
                        , R.anim.slide_out_to_right
                );
            }

            @Override
            public void onClickMoreBtn(String hotHCCategoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if(getActivity() == null || StringUtils.isNullOrEmpty(hotHCCategoryCode))
                    return;

                String categoryQuery = String.format(HOT_CATEGORY_QUERY_FORMAT, hotHCCategoryCode);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(categoryQuery, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                        getFragmentManager()
                        ,ContainerUtils.S_CONTENT_CONTAINER
                        ,ContainerUtils.S_CONTENT_CONTAINER_RESID
                        ,fragment
                        ,true
                        ,false
                        , R.anim.slide_in_from_right
                        , R.anim.slide_out_to_right
                );
            }
        });
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle bundle2) {
        // Writes the lazy-load position, ended flags and top products query under "A" to "E".
        // restoreState reads the same keys.
        Bundle bundle3 = super.storeState(bundle, bundle2);
        bundle3.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle3.putInt("B", mLazyLoadSkuCurrentIndex);
        bundle3.putBoolean("C", mLazyLoadMixAndMatchEnded);
        bundle3.putBoolean("D", mLazyLoadSkuEnded);
        bundle3.putString("E", mTopProductsSearchQuery);
        return bundle3;
    }

    // Accessors the inner and anonymous classes call with this fragment as the first argument.
    static void callAppendPiSku(FinanceLandingFragment fragment, PiPDPRecommend piPDPRecommend) {
        fragment.appendPiSku(piPDPRecommend);
    }

    static boolean callMissingAllData(FinanceLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static void callAppendMnmPromo(FinanceLandingFragment fragment, FinanceMixAndMatchPromotion arg0) {
        fragment.appendMnmPromo(arg0);
    }

    static void callAppendSkuPromo(FinanceLandingFragment fragment, FinanceSkuPromotion arg0) {
        fragment.appendSkuPromo(arg0);
    }

    static void callExcuteSearchPromotion(FinanceLandingFragment fragment, String arg0) {
        fragment.excuteSearchPromotion(arg0);
    }

    static void callExcuteSearchQuery(FinanceLandingFragment fragment, String arg0, String arg1) {
        fragment.excuteSearchQuery(arg0, arg1);
    }

    static String callGetHeroShowId(FinanceLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static void callGotoProduct(FinanceLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void callGotoProductById(FinanceLandingFragment fragment, String arg0) {
        fragment.gotoProduct(arg0);
    }

    static void callGotoPromotion(FinanceLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void callGotoUrlPromotion(FinanceLandingFragment fragment, PiProduct arg0) {
        fragment.gotoUrlPromotion(arg0);
    }

    static void callInitialData(FinanceLandingFragment fragment) {
        fragment.initialData();
    }

    static List<OCCProduct> callInsertAdProduct(FinanceLandingFragment fragment, List<OCCProduct> arg0, List<AdvertisingProduct> arg1) {
        return fragment.insertAdProduct(arg0, arg1);
    }

    static boolean callIsHeroShowViewNotNull(FinanceLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean callIsVideoCardSliderVisible(FinanceLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static boolean callIsViewOnWindow(FinanceLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    static void callRefreshLiveShowCardSlider(FinanceLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(FinanceLandingFragment fragment) {
        return fragment.clickAction;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(FinanceLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(FinanceLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static HeroShowViewModel getHeroShowViewModel(FinanceLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static boolean getHotCategoryShow(FinanceLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static boolean getIsCountdownViewShow(FinanceLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static boolean getIsFlashSaleViewShow(FinanceLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static boolean getIsHeaderAdvancePromotionBoxShow(FinanceLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static boolean getIsLiveDataShow(FinanceLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static boolean getIsMechanicBannerShow(FinanceLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static boolean getIsMerchanicViewShow(FinanceLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static boolean getIsReviewShow(FinanceLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static boolean getIsStoreContentShow(FinanceLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static boolean getIsStoreOfTheDayShow(FinanceLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static boolean getKeepToHeroShowAPI(FinanceLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(FinanceLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static LandingHeader getLandingHeader(FinanceLandingFragment fragment) {
        return fragment.mLandingHeader;
    }

    static FinanceLandingRecyclerAdapter getLandingRecyclerAdapter(FinanceLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static int getLazyLoadMixAndMatchCurrentIndex(FinanceLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static int getLazyLoadSkuCurrentIndex(FinanceLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static LiveShowViewModel getLiveShowViewModel(FinanceLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static MallSliderAdapter getMallSliderBAdapter(FinanceLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static ImageComponent getMechanicDividerObj(FinanceLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static boolean getMechanicDividerShow(FinanceLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static LandingCampaignBanner getO2OBanner(FinanceLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static String getO2OBannerClickThrough(FinanceLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static boolean getO2ObannerShow(FinanceLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean getPartnerLogoShow(FinanceLandingFragment fragment) {
        return fragment.mPartnerLogoShow;
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(FinanceLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static PiPDPRecommend getPiPDPRecommend(FinanceLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static List<MallSliderAdapter.Data> getPingedSliderData(FinanceLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static boolean getPremiumStoresShow(FinanceLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static boolean getRecommendBrandShow(FinanceLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static SearchProductCaller getSearchProductCaller(FinanceLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static String getStoreCode(FinanceLandingFragment fragment) {
        return fragment.storeCode;
    }

    static String getThankfulTopTenSearchQuery(FinanceLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static String getTopProductsSearchQuery(FinanceLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static void invokeReplayHeroShow(FinanceLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static void invokeResumeHeroShow(FinanceLandingFragment fragment, boolean arg0) {
        fragment.resumeHeroShow(arg0);
    }

    static void invokeSetCallingNext(FinanceLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void invokeSetupLiveData(FinanceLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void invokeShowHybrisErrorMessage(FinanceLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void invokeStopHeroShowTimer(FinanceLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }

    static boolean isStoreVoucherShow(FinanceLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static boolean isThankfulTopTenShow(FinanceLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static void setCountdownViewShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mIsCountdownViewShow = value;
    }

    static void setLazyLoadMixAndMatchEnded(FinanceLandingFragment fragment, boolean value) {
        fragment.mLazyLoadMixAndMatchEnded = value;
    }

    static void setLazyLoadSkuEnded(FinanceLandingFragment fragment, boolean value) {
        fragment.mLazyLoadSkuEnded = value;
    }

    static void setMechanicBannerShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mIsMechanicBannerShow = value;
    }

    static void setMechanicDividerShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mMechanicDividerShow = value;
    }

    static void setMerchanicViewShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mIsMerchanicViewShow = value;
    }

    static void setO2ObannerShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mO2ObannerShow = value;
    }

    static void setPartnerLogoShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mPartnerLogoShow = value;
    }

    static void setPiPDPRecommend(FinanceLandingFragment fragment, PiPDPRecommend value) {
        fragment.mPiPDPRecommend = value;
    }

    static void setPremiumStoresShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mPremiumStoresShow = value;
    }

    static void setRecommendBrandShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mRecommendBrandShow = value;
    }

    static void setReviewShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mIsReviewShow = value;
    }

    static void setShowVideoCardSlider(FinanceLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }

    static void setStoreCode(FinanceLandingFragment fragment, String value) {
        fragment.storeCode = value;
    }

    static void setStoreContentShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mIsStoreContentShow = value;
    }

    static void setStoreName(FinanceLandingFragment fragment, String value) {
        fragment.storeName = value;
    }

    static void setStoreOfTheDayShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mIsStoreOfTheDayShow = value;
    }

    static void setStoreVoucherShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mStoreVoucherShow = value;
    }

    static void setThankfulTopTenShow(FinanceLandingFragment fragment, boolean value) {
        fragment.mThankfulTopTenShow = value;
    }
}
