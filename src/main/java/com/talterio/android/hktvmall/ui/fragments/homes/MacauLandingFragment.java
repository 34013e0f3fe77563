/*
 * Runs the Macau zone landing screen: one RecyclerView whose header, the inner LandingHeader,
 * holds banners, sliders, brand lists, reviews, countdowns and a live-show card slider, and whose
 * body grows page by page with mix-and-match promotions and then SKU promotions. onCreateView
 * inflates the header, builds the adapter and wires click, lazy-load and analytics scroll
 * listeners. onCreateDelayed then calls setupApi, which builds callers and parsers that all share
 * mBundle, and afterwards either restoreState or initialData fills the screen. Each caller reports
 * to onSuccess or onFailure, which hand mBundle to the matching parser, and the parser callbacks
 * update header views or append rows. mPendingCallers decides when the maintenance error page
 * appears, and mCalling with the per-phase index and ended flags makes requireLazyLoadData issue
 * one page request at a time.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MacauMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MacauSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchaseRecommendationsVo;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.AllPromotionView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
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
import com.talterio.android.hktvlib.bg.objects.occ.MacauLanding;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRepurchaseRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import java.util.Map;
import java.util.Objects;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.CategoriesView;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import androidx.fragment.app.FragmentActivity;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.StoreContentView;
import android.graphics.Color;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.facebook.imagepipeline.image.ImageInfo;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import java.util.Collections;
import java.util.Random;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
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
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import it.sephiroth.android.library.widget.HListView;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.OnEditorAction;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
/**
 * The three interfaces are three entry points. CallerCallback receives network completion for
 * every caller built in setupApi. ClickHeaderPromoBannerListener receives taps replayed from the
 * enlarged promo screen through clickPromoHeaderBanner. HKTVmallEvent.Listener receives the four
 * card-slider events that registerHKTVMallListener subscribes to.
 */
public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener  {
    private static final String TAG = "MacauFragment";

    /**
     * Bundle keys for the lazy-load state. storeState and restoreState write and read the same
     * letters as plain string literals rather than through these constants, so a key changed here
     * has to be changed in both methods as well, or saved state will silently fall back to
     * defaults.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX         = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED         = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY         = "E";
    /**
     * Turns a hot-category value into a search query. For example, String.format with a value
     * "AA10" gives "::category:AA10", which setupCategoryView passes to
     * SearchResultFragment.searchQuery with the CATEGORY search type.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT            = "::category:%s";

    /**
     * Upper bounds on the number of lazy-load pages per phase. The parser callbacks in setupApi
     * compare against the literals 12 and 100, which equal these values, so changing a limit means
     * changing the matching literal too.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT    = 12;
    private static final int SKU_PROMOTION_ROW_LIMIT    = 100;
    /**
     * The top products request always asks for offset 0 and 3 results; initialData, restoreState
     * and updateHeader all pass 0 and 3 directly, matching these two constants.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET= 0;

    /**
     * Offset and count for the promoted top-ten search, matching the 0 and 10 that updateHeader
     * passes when it fetches the promoted top-ten query.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;

    /**
     * Offset and count for the editor-pick request, matching the 0 and 10 that initialData passes
     * to mEditorPickCaller.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;

    /**
     * Interval value for the automatic sliders. The AutoGalleryHelper constructors, the advance
     * promotion box setup and the message banner slider setup all pass the literal 8000, the same
     * value as this constant.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    /**
     * Back-to-top button; the lazy-load scroll listener shows or hides it, and backToTop hides it
     * again after jumping to the first row.
     */
    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;
    /**
     * The single scrolling list of the screen; it carries the header plus the promotion rows and
     * is also the reference rectangle source for isViewOnWindow.
     */
    @BindView(R.id.rvMain)
    protected RecyclerView mMainRv;

    // Data
    private boolean mCalling = false;
    /**
     * Shared response store. Every caller is constructed with this Bundle and every parser reads
     * it back through parseLast or parseAll. onViewCreated replaces it with the saved instance
     * state when one exists, and onSaveInstanceState passes it to storeState, so responses can be
     * rebuilt after recreation without refetching.
     */
    private Bundle mBundle;
    /**
     * Index of the last mix-and-match page requested. It starts at -1 because requireLazyLoadData
     * pre-increments it, so the first request is page 0; initialData resets it to -1 for a retry.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Same as the mix-and-match index but for SKU promotion pages; it stays at -1 until the
     * mix-and-match phase has ended and the first SKU page is requested.
     */
    private int mLazyLoadSkuCurrentIndex         = -1;

    /**
     * Phase flags for lazy loading. A phase ends when its parser sees the last allowed page or
     * when a request or parse fails; requireLazyLoadData then moves from mix-and-match to SKU and,
     * when both are ended, to terminalLazyLoad.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded         = false;

    // Caller
    private GetMacauLandingCaller mGetMacauLandingCaller;
    /**
     * Fetches one mix-and-match page by index; onSuccess routes its result to
     * mGetMacauMixAndMatchPromotionParser, whose callback appends the page to the list adapter.
     */
    private GetMacauMixAndMatchPromotionCaller mGetMacauMixAndMatchPromotionCaller;
    /**
     * Fetches one SKU promotion page by index; results reach mGetMacauSkuPromotionParser and are
     * appended through appendSkuPromo.
     */
    private GetMacauSkuPromotionCaller mGetMacauSkuPromotionCaller;

    /**
     * Fetches the top products search; onSuccess routes by identity to mSearchProductParser, whose
     * callback inserts advertising products and calls updateTopTen.
     */
    private SearchProductCaller mSearchProductCaller;
    /**
     * A second SearchProductCaller on the same Bundle for the promoted top-ten section. Keeping a
     * separate instance is what lets onSuccess tell the two searches apart, because it compares
     * callers by reference.
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    /**
     * Fetches the promotional store content with the tag "get-macau-promo-slot"; the parser is
     * given the same tag in setupApi so it reads the right entry from mBundle.
     */
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Fetches editor-picked community reviews; initialData calls it only when
     * HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK is non-empty, and the parser converts the result
     * into review collections for the review section.
     */
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    /**
     * Fetches the live data strip; its parser passes the result to setupLiveData, which also
     * updates the visitor count in the content menu bar.
     */
    private LiveDataCaller mLiveDataCaller;

    // Parser
    private GetMacauLandingParser mGetMacauLandingParser;
    /**
     * Parsers are created in setupApi after the callers, so onSuccess must not run before
     * setupApi; onCreateDelayed keeps that order.
     */
    private GetMacauMixAndMatchPromotionParser mGetMacauMixAndMatchPromotionParser;
    private GetMacauSkuPromotionParser mGetMacauSkuPromotionParser;

    private SearchProductParser mSearchProductParser;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    /**
     * Countdown banner request and parser; initialData fetches with zone "macau" and the parser
     * hands non-null results to updateCountdownTimer.
     */
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    /**
     * Impression flags read by the GA scroll listener built in onCreateView. A section's
     * impression is sent only while its flag is false, and the flag is set right after, so each
     * section is pinged once per view. For several sections, hiding them in updateHeader or an
     * update method also sets the flag, which keeps an empty section from holding back the
     * listener's removal.
     */
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMechanicViewShow = false;

    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2OBannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean messageBannerShow =false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    /**
     * Parses the live data response; its success callback calls setupLiveData and its failure only
     * clears the progress bar.
     */
    private LiveDataParser mLiveDataParser;

    /**
     * Repositories each own their callers and parsers, all built on mBundle in setupApi. Zone and
     * repurchase recommendations are requested only for logged-in users, flash sale for every
     * visit, and the KOC repository is used for affiliate rebates from the header view.
     */
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private KOCRecommendationsRepository mKocRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Adapter for the mechanic review strip; updateHeader fills it and
     * mechanicReviewViewPingEnhancedEcommerceTag reads its data back for impression events.
     */
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    /**
     * Adapter for the main list. It gets the header view in onCreateView and grows through
     * appendMnmPromo and appendSkuPromo; setCallingNext mirrors the loading state into it.
     */
    private MacauLandingRecyclerAdapter mLandingRecyclerAdapter;

    /**
     * Brand adapters created in setupBrandView and setupRecommendBrandView; updateHeader pushes
     * landing data into them and the click listeners read items back by position for analytics.
     */
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    /**
     * Query used for the last top-products request. updateHeader fetches again only when the
     * landing response carries a different non-empty query, storeState saves it under "E", and the
     * top ten "more" click opens a search with it.
     */
    private String mTopProductsSearchQuery = "";
    /**
     * Query of the promoted top-ten section; set from the landing response, used for the fetch,
     * for the view's data and for the "more" click search.
     */
    private String mThankfulTopTenSearchQuery = "";

    // Header
    private LandingHeader mLandingHeader;
    /**
     * Adapter of slider A; setupMallSlider creates it as an OverlapMallSliderAdapter and
     * updateHeader replaces its data from landingModel.imageSliders.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    /**
     * Adapter of slider B, built the same way in setupMallSliderB and filled from
     * landingModel.imageBSliders.
     */
    private MallSliderAdapter mHeaderMallSliderBAdapter;
    /**
     * Mechanic divider data kept after updateHeader so the divider's click listener and
     * pingMechanicDividerEcomTag can read its link, alt text and reference id later.
     */
    private ImageComponent mMechanicDividerObj;
    /**
     * Best deals banner data, stored only when the landing response has a non-empty image url; the
     * header's click listener and pingLandingBestDealsEcomTag read it.
     */
    private ImageComponent mBestDealsBannerObj;
    /**
     * O2O banner data kept for the click handler and for pingO2OBannerEnhancedEcomTag; it stays
     * null when the response has no usable image.
     */
    private LandingCampaignBanner mO2OBanner;
    /**
     * Link opened by the O2O banner click; set to an empty string when the banner has no upper
     * button link, which makes the click handler skip the deeplink but still send analytics.
     */
    private String mO2OBannerClickThrough;
    /**
     * Slider items whose impression has already been sent. The advance promotion box, message
     * banner and scroll listeners check contains before pinging and then add the item, so each
     * Data instance is pinged once. onCreateView creates the list before the setup methods that
     * read it.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    /**
     * Auto-advance helpers for slider A and B; started after setup, in onResume and in onWillShow,
     * and stopped in onPause and onWillHide.
     */
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mHeaderMallSliderBAutoGalleryHelper;

    /**
     * Core callers whose failure counts towards the error page. initialData registers four of
     * them; missingAllData removes a caller when it fails, and an empty list means every
     * registered request has failed.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    // Main
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    /**
     * Created in setupApi only when the header exists; initialData calls fetch("macau") on it and
     * its success listener marks the campaign banner ready and sends its impression batch.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * Promotion handler created in onCreateView; gotoPromotion does nothing while it is null.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;

    /**
     * Listener shared by the list adapter, the advance promotion box and the message banner
     * slider. onCreateView assigns it before calling setupAdvancePromotionBoxView and
     * setupMessageBannerSliderView, which pass it on, so that order must be kept.
     */
    private MacauLandingRecyclerAdapter.Listener mLandingCommonAdapterListener;

    /**
     * Set in onViewCreated; onCreateDelayed reads it to choose restoreState over initialData.
     */
    private boolean mHasSavedState;

    /**
     * Kept after setupAdvancePromotionBoxView so clickPromoHeaderBanner can replay a slider tap on
     * the advance promotion box for type 202.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * True when onWillShow found a receiver for APP_SHOW_ADD_ORDER and already broadcast the show
     * events, so onCreateDelayed skips broadcasting them a second time.
     */
    private boolean actionInOnWillShow = false;
    /**
     * Deeplink target handed in through setVideoDeeplinkModel; openLiveHubForDeeplink passes it to
     * the live show slider once and then clears it.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;
    /**
     * Set true by the LandingHeader constructor and by onWillShow when the card slider resumes,
     * and false in onTopmost and onWillHide.
     */
    private boolean isShowVideoCardSlider = false;
    private boolean isShowHeroShow = false;
    /**
     * Created by setupLiveData only when the strip is shown; onWillHide pauses it and onWillShow
     * resumes it, logging when it is still null.
     */
    private LiveDataScrollHelper mLiveDataScrollHelper;
    /**
     * Obtained in setupApi from a ViewModelProvider keyed on the hosting context rather than on
     * this fragment, so other screens with the same owner see the same instance; that is why
     * several observers first compare mZoneId with the current zone.
     */
    private LiveShowViewModel mLiveShowViewModel;
    /**
     * Live show card slider callbacks built in initialData. The deeplink observer in setupApi also
     * calls them directly, in the order click, start, stop, to replay a deeplinked show.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;


    /**
     * Appends one parsed mix-and-match page to the list adapter and refreshes every row after
     * position 0. For example, with 8 items the call is notifyItemRangeChanged(1, 7), covering
     * positions 1 to 7.
     */
    private void appendMnmPromo(MacauMixAndMatchPromotion mnmPromo){
        if(mLandingRecyclerAdapter == null){
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(mnmPromo);

        if(mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount()>0){
            mLandingRecyclerAdapter.notifyItemRangeChanged(1,mLandingRecyclerAdapter.getItemCount()-1);
        }
    }

    /**
     * Same as appendMnmPromo for a parsed SKU promotion page; returns without change while the
     * adapter has not yet been created in onCreateView.
     */
    private void appendSkuPromo(MacauSkuPromotion skuPromo){
        if(mLandingRecyclerAdapter == null){
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(skuPromo);

        if(mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount()>0){
            mLandingRecyclerAdapter.notifyItemRangeChanged(1,mLandingRecyclerAdapter.getItemCount()-1);
        }
    }

    /**
     * Opens a promotion search result screen in the content container with right-slide animations;
     * nothing happens once the fragment is detached and getActivity returns null.
     */
    private void executeSearchPromotionWithQuery(final String searchQuery, final String promotionCode) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(searchQuery, promotionCode);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment,
                true,
                false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Opens a search result screen for a search link and words, tagged with the category-directory
     * SKU referrer, through the same content-container transaction as the promotion search.
     */
    private void executeSearchQuery(String searchWords, String searchLink) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(searchLink, searchWords);
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment,
                true,
                false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Static accessors let the anonymous listeners read and write private state by passing this
     * fragment explicitly; they add no logic.
     */
    static void setBestDealsBannerShow(MacauLandingFragment fragment, boolean bestDealsBannerShow) {
        fragment.mBestDealsBannerShow = bestDealsBannerShow;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(MacauLandingFragment fragment) {
        return fragment.clickAction;
    }

    static void setBlogContentShow(MacauLandingFragment fragment, boolean blogContentShow) {
        fragment.mBlogContentShow = blogContentShow;
    }

    /**
     * Opens the product page for an OCCProduct through the extension helper, using the hosting
     * FragmentActivity.
     */
    private void gotoProduct(OCCProduct occProduct) {
        DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, getFragmentActivity());
    }

    /**
     * Opens the product page from a bare SKU code; the store voucher view uses this for its SKU
     * clicks.
     */
    private void gotoProductById(String skuCode) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuCode, getFragmentActivity());
    }

    /**
     * Runs the shared promotion handler with the product as argument; used by the list adapter,
     * the promoted top ten and other product rows.
     */
    private void gotoPromotion(OCCProduct occProduct) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(occProduct).run();
        }
    }

    /**
     * Opens a promotion link from a PiProduct. The click detector must accept the event first, the
     * same gate as the other handlers, and products without a promo link are ignored.
     */
    private void gotoUrlPromotion(PiProduct piProduct) {
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (piProduct != null && !TextUtils.isEmpty(piProduct.getPromoLink())) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(piProduct.getPromoLink()))
                        .setAllowExternalBrowser(true).execute();
            }
        }
    }

    static boolean isAllPromotionShow(MacauLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static void setFamousBrandShow(MacauLandingFragment fragment, boolean famousBrandShow) {
        fragment.mFamousBrandShow = famousBrandShow;
    }

    static ImageComponent getBestDealsBannerObj(MacauLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static void setHotCategoryShow(MacauLandingFragment fragment, boolean hotCategoryShow) {
        fragment.mHotCategoryShow = hotCategoryShow;
    }

    /**
     * Starts a fresh load of the whole screen; onCreateDelayed calls it without saved state and
     * the error page's retry calls it again. It resets lazy-load and pending state, starts the
     * core requests, builds the live show callbacks, fires recommendations, flash sale, editor
     * pick, store content and live data requests, and finally requests the first lazy-load page.
     */
    private void initialData() {
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("macau");
        }

        // Reset first so a retry starts from a clean state: no pending callers, no request in
        // flight and both lazy-load phases restarting at index -1.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Only these four callers count toward the error page. Countdown, search, editor pick and
        // live data requests are not registered, so their failures never empty mPendingCallers on
        // their own.
        registerPendingCaller(mGetMacauLandingCaller);
        registerPendingCaller(mGetMacauSkuPromotionCaller);
        registerPendingCaller(mGetMacauMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // The landing response drives most of the header; onSuccess routes it to the landing
        // parser, whose callback calls updateHeader.
        mGetMacauLandingCaller.fetch();
        // Countdown request for the zone; not registered as pending, so a failure here only clears
        // the progress bar through its parser or onFailure.
        mGetCountdownTimerCaller.fetch("macau");


        // The card slider callbacks all first check that the header and its slider view exist,
        // because they can run after the header is gone.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto epgCardSlider, int currentPlayingLsPosition) {
                // A tap on a card opens the show full screen: the menu overlay is closed, the
                // content container is told which card was chosen and drops its current live show
                // view, and the view model switches to the selection with the full-screen trigger.
                if(getLandingHeader(MacauLandingFragment.this)!=null && getLandingHeader(MacauLandingFragment.this).lscsView!=null){
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSlider);
                        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();//Remove original view in container.
                        if (getLiveShowViewModel(MacauLandingFragment.this) != null) {
                            // GA full-screen and live-click events are sent only when a context is
                            // still attached, after the view model has been changed.
                            getLiveShowViewModel(MacauLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(epgCardSlider.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, Boolean.FALSE));
                            //Full screen ga tagging
                            if (getContext() != null) {
                                getLandingHeader(MacauLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                                getLandingHeader(MacauLandingFragment.this).lscsView.pingEELiveClick(epgCardSlider, currentPlayingLsPosition);
                            }
                        }
                        // Refreshes the slider's streaming list after the click so the card slider
                        // reflects the new full-screen selection.
                        getLandingHeader(MacauLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false,  true);
                    }
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto epgCardSlider, int currentPlayingLsPosition) {
                // Sent when a card starts streaming. The event name depends on the app type:
                // KOC_VOD gives "vod_card_slider_start", any other type
                // "live_show_card_slider_start"; the viewing interval timer is then started for
                // that card.
                if(getLandingHeader(MacauLandingFragment.this)!=null && getLandingHeader(MacauLandingFragment.this).lscsView!=null && epgCardSlider!=null && epgCardSlider.getLiveShowEpgModelDto()!=null && epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType()!=null){
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    String eventAction;
                    if (epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                        eventAction = "vod_card_slider_start";
                    } else {
                        eventAction = "live_show_card_slider_start";
                    }
                    GTMUtils.gaEventBuilder(eventAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(getLandingHeader(MacauLandingFragment.this).lscsView.getGaLabelId(epgCardSlider))
                            .ping(getContext());
                    getLandingHeader(MacauLandingFragment.this).lscsView.startViewingIntervalTimer(epgCardSlider);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto epgCardSlider, int currentPlayingLsPosition) {
                // Mirror of the start callback: picks the stop event name by the same KOC_VOD
                // test, sends it, then stops the viewing interval timer.
                if(getLandingHeader(MacauLandingFragment.this)!=null && getLandingHeader(MacauLandingFragment.this).lscsView!=null && epgCardSlider!=null && epgCardSlider.getLiveShowEpgModelDto()!=null && epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType()!=null){
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    String eventAction;
                    if (epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                        eventAction = "vod_card_slider_stop";
                    } else {
                        eventAction = "live_show_card_slider_stop";
                    }
                    GTMUtils.gaEventBuilder(eventAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(getLandingHeader(MacauLandingFragment.this).lscsView.getGaLabelId(epgCardSlider))
                            .ping(getContext());
                    getLandingHeader(MacauLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView centerCropVideoView) {
                // Hands the preview player view to the slider so it can reuse a single player
                // instance.
                if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                    getLandingHeader(MacauLandingFragment.this).lscsView.setPreviewingPlayerView(centerCropVideoView);
                }
            }
        };

        // Personal recommendations need the OCC mall user id from the token package, so they are
        // requested only for a logged-in user with a token instance.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mProductRecommendationsRepository.getZoneRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "macau",
                    new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the zone recommendation view is hidden rather than left
                            // empty.
                            getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataArrayList) {
                            // The zone recommendation view is shown only when the list is non-null
                            // and has at least RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT items; a
                            // shorter list hides it, for example two items when that count is
                            // three.
                            if (zoneRecommSkuDataArrayList != null && zoneRecommSkuDataArrayList.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_macau));
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setProducts(zoneRecommSkuDataArrayList);
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                            } else {
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                            }
                        }
                    });

            // Repurchase recommendations use the same user id and zone; a failure is logged and
            // hides the view.
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "macau",
                    new RepurchaseRecommendationsRepository.ReorderCallback() {
                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.d("RepurchaseApiFail", e.getMessage());
                            getLandingHeader(MacauLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendationsVo) {
                            // A null result hides the repurchase view; otherwise the zone name
                            // comes from the repository for the current OCC language code before
                            // products are set.
                            ZoneRepurchaseRecommendationsView zoneRepurchaseRecommendationsView = getLandingHeader(MacauLandingFragment.this).mZoneRepurchaseRecommendationsView;
                            if (repurchaseRecommendationsVo == null) {
                                zoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                            } else {
                                zoneRepurchaseRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(MacauLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendationsVo));
                                zoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                                zoneRepurchaseRecommendationsView.setProducts(repurchaseRecommendationsVo.getRepurchaseRecommendations());
                                zoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

        // Flash sale promotions are requested for every visit, logged in or not, with the zone
        // code from getCurrentZoneCode and the user id from the token package.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(),
                TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                        LogUtils.e("flashSaleApi", e.getMessage());
                    }

                    @Override
                    public void onSuccess(PromotionVo promotionVo) {
                        // A null promotion hides the flash sale view; otherwise the view gets the
                        // screen name, the products and the repository, which it needs for its own
                        // follow-up calls.
                        if (promotionVo == null) {
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                        } else {
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(MacauLandingFragment.this));
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                        }
                    }
                });

        new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String title, String url) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(title, url);
                FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // Editor picks are fetched only when the community endpoint is configured, asking for
        // offset 0 and 10 items.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("macau", "", "", 0, 10);
        }
        // The tag "get-macau-promo-slot" must match the one given to
        // mGetLandingStoreContentParser.setBundleTags, or the parser would read another entry from
        // mBundle.
        mGetLandingStoreContentCaller.fetch("macau", "get-macau-promo-slot");
        mLiveDataCaller.fetch();
        // With mCalling just reset and the index at -1, this requests mix-and-match page 0.
        requireLazyLoadData();
    }

    /*
        Lifecycle & Util Functions
     */

    private void registerHKTVMallListener() {
        // Subscribes to the four card-slider events that onHKTVMallEvent handles; other event ids
        // are not delivered here.
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER, HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY});
    }

    /**
     * Null callers are ignored, so registering before setupApi has built a caller leaves the list
     * unchanged.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null)
            mPendingCallers.add(caller);
    }

    /**
     * Removes the given caller from the pending ones.
     *
     * @param caller
     * @return true when no caller is pending any more
     */
    private boolean missingAllData(HKTVCaller caller) {
        // remove drops one matching entry; a caller that was never registered leaves the list as
        // it was, and the result then reports whether the list was already empty.
        if (caller != null)
            this.mPendingCallers.remove(caller);

        return mPendingCallers.isEmpty();
    }

    /*
        Action Functions
     */


    private void setCallingNext(boolean calling) {
        // Keeps the fragment flag and the adapter's loading state in step; requireLazyLoadData
        // sets it true before a fetch and the parser callbacks set it false when a page arrives or
        // fails.
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    /*
        Setup Functions
     */

    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProductList, List<AdvertisingProduct> adProduct) {
        // Inserts advertising products into the search result list in place and returns the same
        // list. Ads are inserted in the order given, so later positions count earlier insertions;
        // for a 3-item list, an ad at position 1 goes to index 1 and an ad at position 9 is
        // appended at the end.
        if (adProduct.size() > 0) {
            for (AdvertisingProduct advertisingProduct : adProduct) {
                if (advertisingProduct != null) {
                    // Ads with a negative position, or whose MABS reference id is empty, are
                    // skipped entirely.
                    if (advertisingProduct.getPosition() >= 0) {
                        OCCProduct occProduct = advertisingProduct.getOccProductWithAds();
                        // The reference id is copied to both MABS fields of the product so later
                        // analytics can label the item as an ad.
                        if (!StringUtils.isNullOrEmpty(advertisingProduct.getMabsRefId())) {
                            occProduct.setMabsid(advertisingProduct.getMabsRefId());
                            occProduct.setMabsRefId(advertisingProduct.getMabsRefId());
                            if (advertisingProduct.getPosition() < occProductList.size()) {
                                occProductList.add(advertisingProduct.getPosition(), occProduct);
                            } else {
                                occProductList.add(occProduct);
                            }
                        }
                    }
                }

            }
        }

        return occProductList;
    }

    /**
     * Sets up the advance promotion box slider with the screen width and 8000, then installs the
     * box listener and a marketing label callback. Does nothing without a context or header.
     */
    private void setupAdvancePromotionBoxView(Context context, int viewPagerHeight) {
        if (context == null || mLandingHeader == null) {
            return;
        }
        mLandingHeader.setupAdvancePromotionBoxView(viewPagerHeight, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct OCCProduct, int position) {
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(OCCProduct, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), OCCProduct, position, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int parentPosition, int position, ArrayList<String> bannerList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, bannerList);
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
                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                        .ping(getActivity());
                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, clickThroughUrl);
            }

            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data data, int position) {
                if (!isOnTopmost() || !callIsViewOnWindow(MacauLandingFragment.this, itemView)
                        || data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl)
                        || getPingedSliderData(MacauLandingFragment.this).contains(data)) {
                    return;
                }
                getPingedSliderData(MacauLandingFragment.this).add(data);
                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
            }
        };
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
                // Marketing labels on box products open their click-through link and send GA with
                // category code, product id and label code, each falling back to a placeholder
                // such as "undefined_AA" when empty.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (productPromoDetail != null && !TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label").setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });
    }

    /**
     * Wires the all-promotion strip so a tap opens its click-through link, behind the click
     * detector; does nothing without a header.
     */
    private void setupAllPromotionView() {
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mAllPromotion.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String description, String clickThroughUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl)).setAllowExternalBrowser(true).execute();
            }
        });
    }

    /*
        Util
     */

    private boolean isVideoCardSliderVisible() {
        // Reports whether the live show card list is on screen, passing 0.25f as the visibility
        // threshold to ScreenUtils; false when the header or slider view is missing.
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        } else {
            return false;
        }
    }

    /**
     * Tests whether any part of the view is visible. getLocalVisibleRect fills bounds with the
     * view's visible rectangle and returns true when that rectangle is non-empty, so a view
     * scrolled fully off screen or not laid out gives false; null gives false too.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }

        Rect bounds = new Rect();
        mMainRv.getHitRect(bounds);
        return view.getLocalVisibleRect(bounds);
    }

    /**
     * Passes a pending video deeplink to the card slider with zone "macau" and clears it, so the
     * same deeplink is applied once.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            LiveShowCardSliderView liveShowCardSliderView = mLandingHeader.lscsView;
            liveShowCardSliderView.setZoneNameForDeeplink("macau", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    /**
     * Refreshes the streaming list of the card slider, asking for a cache refresh only when the
     * slider is currently on screen.
     */
    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            boolean refreshCache = isViewOnWindow(mLandingHeader.lscsView);
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, refreshCache);
        }
    }

    /*
        Restore Functions
     */

    private void restoreState() {
        // Rebuilds the screen from saved state. Saved lazy-load values use the current values as
        // defaults and the top products query defaults to an empty string. Each parser then tries
        // to restore its response from mBundle, and any part whose parseAll reports false is
        // fetched again.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        boolean isLandingParsed = mGetMacauLandingParser.parseAll(mBundle);
        boolean isMixAndMatchParsed = mGetMacauMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuParsed = mGetMacauSkuPromotionParser.parseAll(mBundle);
        boolean isSearchProductParsed = mSearchProductParser.parseAll(mBundle);

        if (!isLandingParsed) {
            mGetMacauLandingCaller.fetch();
        }

        // Without a saved mix-and-match page the phase restarts here at index 0 with page 0
        // fetched directly, so the next requireLazyLoadData call asks for page 1.
        if (!isMixAndMatchParsed) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;

            mGetMacauMixAndMatchPromotionCaller.fetch(0);
        }

        // The SKU phase restarts the same way at page 0; this request is sent even while the
        // mix-and-match phase is still running.
        if (!isSkuParsed) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;

            mGetMacauSkuPromotionCaller.fetch(0);
        }

        // Top products are refetched only when a non-empty query was saved, with offset 0 and 3
        // results.
        if (!isSearchProductParsed && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
    }

    /*
        Static accessors used by the nested listeners
     */

    static boolean getBestDealsBannerShow(MacauLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static void setCountdownViewShow(MacauLandingFragment fragment, boolean isCountdownViewShow) {
        fragment.mIsCountdownViewShow = isCountdownViewShow;
    }

    static boolean getBlogContentShow(MacauLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static void setFlashSaleViewShow(MacauLandingFragment fragment, boolean isFlashSaleViewShow) {
        fragment.mIsFlashSaleViewShow = isFlashSaleViewShow;
    }

    static boolean getFamousBrandShow(MacauLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static void setHeaderAdvancePromotionBoxShow(MacauLandingFragment fragment, boolean isHeaderAdvancePromotionBoxShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = isHeaderAdvancePromotionBoxShow;
    }

    static FlashSaleRepository getFlashSaleRepository(MacauLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void setMechanicBannerShow(MacauLandingFragment fragment, boolean isMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = isMechanicBannerShow;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(MacauLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static void setMechanicViewShow(MacauLandingFragment fragment, boolean isMechanicViewShow) {
        fragment.mIsMechanicViewShow = isMechanicViewShow;
    }

    static GetMacauLandingCaller getMacauLandingCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauLandingCaller;
    }

    static void setReviewShow(MacauLandingFragment fragment, boolean isReviewShow) {
        fragment.mIsReviewShow = isReviewShow;
    }

    static GetMacauMixAndMatchPromotionCaller getMixAndMatchPromotionCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauMixAndMatchPromotionCaller;
    }

    static void setStoreContentShow(MacauLandingFragment fragment, boolean isStoreContentShow) {
        fragment.mIsStoreContentShow = isStoreContentShow;
    }

    static GetMacauSkuPromotionCaller getSkuPromotionCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauSkuPromotionCaller;
    }

    static void setStoreOfTheDayShow(MacauLandingFragment fragment, boolean isStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = isStoreOfTheDayShow;
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(MacauLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    static void setLazyLoadMixAndMatchEnded(MacauLandingFragment fragment, boolean lazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = lazyLoadMixAndMatchEnded;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(MacauLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    static void setLazyLoadSkuEnded(MacauLandingFragment fragment, boolean lazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = lazyLoadSkuEnded;
    }

    // Creates the API callers, parsers and repositories, and the live show observers
    private void setupApi() {
        removeLiveObservers();

        if (mLandingHeader != null) {
            // The campaign banner helper drives both the lucky draw banner and the news banner. On
            // success it marks the banner as initialised, sends the impression batch and tells the
            // GA impression scroll listener the banner is visible; failure is ignored.
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.mNewsBanner);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if (getActivity() != null) {
                        getLandingHeader(MacauLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(MacauLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        getLandingGaImpressionOnScrollListener(MacauLandingFragment.this).setViewVisibility(getLandingHeader(MacauLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // The Bundle must exist before any caller is constructed, because every caller below takes
        // it in its constructor. A bundle already set in onViewCreated is kept.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // Each caller reports to this fragment, whose onSuccess picks the parser by comparing the
        // caller reference, so every caller that needs parsing must be a distinct field.
        mGetMacauLandingCaller = new GetMacauLandingCaller(mBundle);
        mGetMacauLandingCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetMacauSkuPromotionCaller = new GetMacauSkuPromotionCaller(mBundle);
        mGetMacauSkuPromotionCaller.setCallerCallback(this);
        mGetMacauMixAndMatchPromotionCaller = new GetMacauMixAndMatchPromotionCaller(mBundle);
        mGetMacauMixAndMatchPromotionCaller.setCallerCallback(this);

        // The recommendation repository gets null for its first four collaborators; only the zone
        // recommendation caller and parser are supplied, matching the single call made in
        // initialData.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null, null, null, null, new GetZoneRecommendationsCaller(mBundle), new GetZoneRecommendationsParser());
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        mKocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle), new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle), new PostKOCAffiliateRebateParser());

        // The context is cast to ViewModelStoreOwner, so the hosting activity must implement it;
        // resetState then clears whatever an earlier screen left in the shared view model.
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        mLiveDataCaller = new LiveDataCaller(mBundle);
        mLiveDataCaller.setCallerCallback(this);


        mGetMacauLandingParser = new GetMacauLandingParser();
        mGetMacauLandingParser.setCallback(new GetMacauLandingParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                // A landing parse failure removes the landing caller from the pending list; the
                // error page appears for a maintenance exception or when no registered caller
                // remains pending.
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getMacauLandingCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(MacauLanding macauLanding) {
                setProgressBar(false);
                // A parsed landing response rebuilds the header sections through updateHeader.
                callUpdateHeader(MacauLandingFragment.this, macauLanding);
            }
        });

        // The observers are registered with the activity as lifecycle owner, so they would outlive
        // this fragment's view; they are removed when setupApi runs again and at onDestroyView.
        // Several of them also remove themselves once they have run, and others check the current
        // zone first.
        if (mLiveShowViewModel != null) {
            observeLive(mLiveShowViewModel.getSelectedLiveShowData(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // The view model is shared across zones, so events while another zone is
                    // current are ignored.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // The selection is handled only while this fragment is topmost and the slider,
                    // the list LiveData and its value all exist.
                    if (!isOnTopmost() || getLandingHeader(MacauLandingFragment.this) == null || getLandingHeader(MacauLandingFragment.this).lscsView == null ||
                            getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    List<LiveShow> list = getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue();
                    if (selectedLiveShowData != null) {
                        // When the selected show is in the card list, matched by show id and
                        // skipping null entries, it is removed from the card slider.
                        boolean isInList = !list.isEmpty() && selectedLiveShowData.liveShow != null
                                && list.stream()
                                .filter(Objects::nonNull)
                                .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                        if (isInList) {
                            getLandingHeader(MacauLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        // no live show selected
                        getLandingHeader(MacauLandingFragment.this).lscsView.updateLiveShowList("", "");
                        // With no selection, the list is redrawn with no selected id and the card
                        // players resume.
                        getLandingHeader(MacauLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            observeLive(mLiveShowViewModel.getLiveShowCardSliderList(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> list) {
                    // The first non-null list is copied into a new ArrayList before setupPlayer,
                    // the id of the show open in the content container is passed so the list can
                    // mark it, and then this observer removes itself.
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null && list != null) {
                        List<LiveShow> liveShowList = new ArrayList<>();
                        liveShowList.addAll(list);
                        getLandingHeader(MacauLandingFragment.this).lscsView.setupPlayer(liveShowList, null);

                        String selectedLiveShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            selectedLiveShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        getLandingHeader(MacauLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        getLandingHeader(MacauLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowId);
                        getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });
            // On a list API error the slider is rebuilt from whatever list the view model
            // currently holds, and this observer removes itself after that one rebuild.
            observeLive(mLiveShowViewModel.getGetLiveShowListApiError(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                        List<LiveShow> liveShowList = new ArrayList<>();
                        if (getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList() == null) {
                            return;
                        } else if (getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                            return;
                        }
                        liveShowList.addAll(getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue());
                        getLandingHeader(MacauLandingFragment.this).lscsView.setupPlayer(liveShowList, null);
                        getLandingHeader(MacauLandingFragment.this).lscsView.setVideoCardSliderVisibility();

                        getLiveShowViewModel(MacauLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                    }
                }
            });
            observeLive(mLiveShowViewModel.checkDeeplinkIdNotMatch(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // When a deeplinked show id cannot be matched, a message is shown once with a
                    // close button that only hides it, and the observer then removes itself.
                    if (Boolean.TRUE.equals(getLiveShowViewModel(MacauLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(),
                                getContext().getString(R.string.deeplinkId_not_match),
                                getContext().getString(R.string._common_button_close),
                                false, true,
                                null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MessageHUD.hide();
                                    }
                                });
                        getLiveShowViewModel(MacauLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });
            observeLive(mLiveShowViewModel.deeplinkLiveShow(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShow) {
                    // A deeplinked show is replayed through clickAction as click, stream start and
                    // stream stop with the saved GA position, then the observer removes itself; it
                    // waits until the show, the position and clickAction all exist.
                    if (getLiveShowViewModel(MacauLandingFragment.this) != null && getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue() != null
                            && getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(MacauLandingFragment.this) != null) {
                        getClickAction(MacauLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MacauLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MacauLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // View counts per show are forwarded to the player adapter only while this zone is
            // current and the slider exists.
            observeLive(mLiveShowViewModel.getLiveHubViewCountMap(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> map) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                        getLandingHeader(MacauLandingFragment.this).lscsView.updatePlayerAdapterViewCount(map);
                    }
                }
            });

            observeLive(mLiveShowViewModel.getTotalViewCount(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                        getLandingHeader(MacauLandingFragment.this).lscsView.updateTotalViewCount(s);
                    }
                }
            });

            // Requests the live show schedule for the zone after the observers are in place, so
            // its results reach them.
            mLiveShowViewModel.fetchLiveShoEpgList("macau");
        }

        // The review parser reads the entry tagged "get-editor-picked-product-reviews"; failures
        // show the error page only for a maintenance exception.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                if (exception instanceof HybrisMaintenanceException) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> result, List<ResultSimpleFilter> filterList) {
                setProgressBar(false);
                callUpdateReviews(MacauLandingFragment.this, result);
            }
        });

        mGetMacauSkuPromotionParser = new GetMacauSkuPromotionParser();
        mGetMacauSkuPromotionParser.setCallback(new GetMacauSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(TAG, "sku failure");
                // A failed SKU page ends the SKU phase, clears the loading flag, and lets
                // requireLazyLoadData continue with any phase left or stop lazy loading.
                setLazyLoadSkuEnded(MacauLandingFragment.this, true);
                callSetCallingNext(MacauLandingFragment.this, false);
                requireLazyLoadData();
                // Rows after position 0 are refreshed so the adapter can redraw its loading state
                // after the failure.
                if (getLandingRecyclerAdapter(MacauLandingFragment.this) != null && getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(MacauLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() - 1);
                }
                // The SKU caller is one of the registered ones, so this failure can be the last
                // one that empties the pending list.
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getMacauSkuPromotionCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(MacauSkuPromotion macauSkuPromotion) {
                // The SKU phase ends once the last requested index reaches min(total, 100) - 1.
                // With 3 promotions it ends after index 2, the third page; with 250 it is capped
                // and ends at index 99; with 0 the bound is -1, so the first page ends it.
                if (getLazyLoadSkuCurrentIndex(MacauLandingFragment.this) >= Math.min(macauSkuPromotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(MacauLandingFragment.this, true);
                }
                callSetCallingNext(MacauLandingFragment.this, false);
                // The loading flag is cleared before appending, so a scroll triggered by the new
                // rows can request the next page.
                callAppendSkuPromo(MacauLandingFragment.this, macauSkuPromotion);
            }
        });

        mGetMacauMixAndMatchPromotionParser = new GetMacauMixAndMatchPromotionParser();
        mGetMacauMixAndMatchPromotionParser.setCallback(new GetMacauMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(TAG, "mnm failure");
                // A failed mix-and-match page ends that phase, so requireLazyLoadData moves on to
                // the SKU phase.
                setLazyLoadMixAndMatchEnded(MacauLandingFragment.this, true);
                callSetCallingNext(MacauLandingFragment.this, false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter(MacauLandingFragment.this) != null && getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(MacauLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() - 1);
                }
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getMacauMixAndMatchPromotionCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(MacauMixAndMatchPromotion macauMixAndMatchPromotion) {
                // Same end rule with the cap 12: for 20 promotions the phase ends at index 11, and
                // for 5 promotions at index 4.
                if (getLazyLoadMixAndMatchCurrentIndex(MacauLandingFragment.this) >= Math.min(macauMixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(MacauLandingFragment.this, true);
                }
                callSetCallingNext(MacauLandingFragment.this, false);
                appendMacauMixAndMatchPromo(MacauLandingFragment.this, macauMixAndMatchPromotion);
            }
        });

        // The top products parser inserts advertising products into the results before passing
        // them to updateTopTen.
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // The search caller is not registered as pending, so this returns true only when
                // the pending list is already empty.
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getSearchProductCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> result, List<AdvertisingProduct> advertisings,
                                  List<OCCCategory> categories, List<ResultSort> sorts,
                                  List<OCCFacet> facets, String query) {
                setProgressBar(false);
                callUpdateTopTen(MacauLandingFragment.this, callInsertAdProduct(MacauLandingFragment.this, result, advertisings));
            }
        });

        // The promoted top-ten parser has no error page on failure; it only prints the stack trace
        // and clears the progress bar.
        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> result, List<AdvertisingProduct> advertisings,
                                  List<OCCCategory> categories, List<ResultSort> sorts,
                                  List<OCCFacet> facets, String query) {
                setProgressBar(false);
                callUpdateThankfulTopTenView(MacauLandingFragment.this, callInsertAdProduct(MacauLandingFragment.this, result, advertisings));
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Must match the tag initialData passes to the store content caller.
        mGetLandingStoreContentParser.setBundleTags("get-macau-promo-slot");

        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);

                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getLandingStoreContentCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> result) {
                // Store content is shown before the progress bar is cleared.
                callUpdateStoreContent(MacauLandingFragment.this, result);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback( new GetCountdownTimerParser.Callback(){
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null countdown object leaves the countdown view as it is; only non-null
                // results reach updateCountdownTimer.
                if (countdownTimerObject != null) {
                    callUpdateCountdownTimer(MacauLandingFragment.this, countdownTimerObject);
                }
                setProgressBar(false);
            }
        });

        mLiveDataParser = new LiveDataParser();
        mLiveDataParser.setCallback( new LiveDataParser.Callback(){
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
            @Override
            public void onSuccess(LiveData liveData) {
                callSetupLiveData(MacauLandingFragment.this, liveData);
                setProgressBar(false);
            }
        });


        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback( new GetEditorPickParser.Callback(){
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                // Editor picks are converted into product review collections so they share the
                // review section with updateReviews.
                if (communityBaseData != null) {
                    callUpdateReviews(MacauLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });
    }

    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        // Creates the famous brand adapter and attaches it to the horizontal list; does nothing
        // without a header or activity.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandViewListView.setAdapter(mHeaderFamousBrandAdapter);

        // A brand tap opens its link first; GA click and promotion click events follow only when
        // the adapter still has an item at that position, with the position string as the
        // promotion slot.
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String brandUrl, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(brandUrl));
                executor.setAllowExternalBrowser(true);
                executor.execute();

                ImageComponent data = mHeaderFamousBrandAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                // GA, brand icon
                GTMUtils.gaEventBuilder("popular_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(brandUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                // GA, promotion brand icon
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(brandUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null) {
            return;
        }
        // A hot category tap opens a category search built from HOT_CATEGORY_QUERY_FORMAT, with
        // the key as the displayed words.
        mLandingHeader.mHotCategories.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String pKey, String pValue) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                String query = String.format(HOT_CATEGORY_QUERY_FORMAT, pValue);
                SearchResultFragment fragment = new SearchResultFragment();
                // setAllowEESE is enabled on the result screen before the query is set.
                fragment.setAllowEESE(true);
                fragment.searchQuery(pKey, query, OCCSearchTypeEnum.CATEGORY);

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

    private void setupLiveData(LiveData liveView) {
        if (getActivity() == null) {
            return;
        }
        // A missing result or payload hides the strip and sets its impression flag, so the strip
        // never holds back the GA listener's removal.
        if (liveView == null || liveView.getData() == null) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }

        LiveData.Data data = liveView.getData();

        // The visitor count is shown on the 2018 content menu bar only; other menu bar types are
        // left unchanged.
        int peopleCount = 0;
        try {
            peopleCount = Integer.parseInt(data.getCurrentVisitor());
        } catch (Exception e) {
            // keep 0 when the visitor count is not a number
        }

        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        if (container != null && container.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = container.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                contentMenuBar2018.getVisitorLayout().setPeople(peopleCount);
            }
        }

        ArrayList<LiveData.Data.DataString> gaData = data.getgaDataString();
        ArrayList<LiveData.Data.DataString> storeData = data.getDataString();
        // Total entries are the GA strings plus the store strings, counting a null list as empty;
        // for example 3 GA and 1 store entry give 4.
        int liveDataSize = 0;
        if (gaData != null && storeData != null) {
            liveDataSize = gaData.size() + storeData.size();
        } else if (gaData != null) {
            liveDataSize = gaData.size();
        } else if (storeData != null) {
            liveDataSize = storeData.size();
        }

        // Fewer than 5 entries in total hides the strip and sets the flag; with 3 GA and 2 store
        // entries, the total of 5 is enough to show it.
        if (liveDataSize < 5) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }

        String backgroundColor = data.getBgColor();
        String textColor = data.getDataFontColor();
        String dataColor = data.getDataBgColor();

        Activity activity = getActivity();

        CommonLiveDataAdapter adapter = new CommonLiveDataAdapter(activity);
        adapter.setData(liveView, textColor, dataColor);

        // The scroll helper takes the strip, adapter and background colour and supplies the layout
        // manager, so it must exist before setLayoutManager.
        mLiveDataScrollHelper = new LiveDataScrollHelper(
                getActivity(),
                getGAScreenName(),
                mLandingHeader.mRVLiveData, adapter, backgroundColor);
        mLandingHeader.mRVLiveData.setLayoutManager(mLiveDataScrollHelper.getLinearLayoutManager(getActivity()));
        mLandingHeader.mRVLiveData.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pPos, ArrayList<LiveData.Data.DataString> dataList) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (dataList == null) {
                    return;
                }

                // The adapter position is reduced modulo the list size, so position 13 in a list
                // of 5 maps to item 3; entries without a link are ignored.
                final int size = dataList.size();
                final int mod = pPos % size;
                LogUtils.d(TAG, "mod: " + pPos + " % " + size + " = " + mod);
                String clickThroughUrl = dataList.get(mod).getClickThroughUrl();
                String contentText = dataList.get(mod).getText();
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl));
                    executor.setAllowExternalBrowser(true);
                    executor.execute();

                    GTMUtils.gaEventBuilder("live_data")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(contentText, "NA"),
                                    StringUtils.getFirstNonEmptyString("mabs_false"),
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                            )
                            .ping(getActivity());
                }
            }
        });
        // Scrolling starts only after the adapter and click listener are in place; onWillHide
        // pauses it and onWillShow resumes it.
        mLiveDataScrollHelper.start();

        mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
    }

    private void setupMallSlider(Context context, int displayWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        // The overlap spacing is the slider margin plus the layout padding plus the preview width;
        // for example 8 + 16 + 24 gives 48, and setSpacing(-48) makes neighbouring items overlap
        // by that much.
        int linearLayoutPaddingStart = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int itemSpaceStart = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int spacing = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        spacing += linearLayoutPaddingStart + itemSpaceStart;

        OverlapMallSliderAdapter overlapAdapter = new OverlapMallSliderAdapter(context, spacing);
        mHeaderMallSliderAdapter = overlapAdapter;
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mSliderALinearLayout, overlapAdapter, 8000);
        mHeaderMallSliderAdapter.setWidth(displayWidth);
        // Slider height keeps a width to height ratio of 2.16; a width of 1080 gives a height of
        // 500.
        mHeaderMallSliderAdapter.setHeight((int) (displayWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // Enlarge opens the promo screen at the selected position with request code 200, the value
        // clickPromoHeaderBanner maps back to slider A.
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mSliderALinearLayout.getSelectedItemPosition();
                ArrayList<String> data = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, data);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(position));
            }
        });

        mLandingHeader.mSliderALinearLayout.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mSliderALinearLayout.setSpacing(-spacing);
        mLandingHeader.mSliderALinearLayout.setUnselectedAlpha(1.0f);
        mLandingHeader.mSliderALinearLayout.getLayoutParams().width = displayWidth;

        mLandingHeader.mSliderALinearLayout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The page indicator counts from 1, so position 0 shows page 1; the auto-advance
                // helper is told about the new selection as well.
                mLandingHeader.mSliderAPageIndicator.setCurrentPage(position + 1);
                if (mHeaderMallSliderAutoGalleryHelper != null) {
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                // Impressions are sent on selection only while topmost and with the slider on
                // screen.
                if (isOnTopmost() && callIsViewOnWindow(MacauLandingFragment.this, mLandingHeader.mSliderALinearLayout) && data != null) {
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mLandingHeader.mSliderALinearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Only the selected item opens its link. A tap on another item selects position -
                // 1 when the position is above 0, so tapping position 4 selects 3, and a tap on
                // position 0 does nothing.
                int selectedItemPosition = mLandingHeader.mSliderALinearLayout.getSelectedItemPosition();
                if (position != selectedItemPosition) {
                    if (position > 0) {
                        mLandingHeader.mSliderALinearLayout.setSelection(position - 1);
                    }
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                String clickThroughUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl));
                    executor.setAllowExternalBrowser(true);
                    executor.execute();
                }
                // The GA click is sent even when the item has no link to open.
                pingGaSliderAClick(data, position);
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // Restores the position remembered by onWillHide under "AGPH_MACAU".
        mLandingHeader.mSliderALinearLayout.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_MACAU"));
    }


    private void setupMallSliderB(Context context, int maxWidth) {
        if(context == null || mLandingHeader == null) {
            return;
        }

        // Slider B overlaps by the sum of its left and right gallery paddings, and its layout gets
        // both width and the 2.16 ratio height.
        int horizPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left) + (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        mHeaderMallSliderBAdapter = new OverlapMallSliderAdapter(context, horizPadding);
        mHeaderMallSliderBAutoGalleryHelper = new AutoGalleryHelper(
                mLandingHeader.mSliderB,
                mHeaderMallSliderBAdapter,
                8000
        );

        mHeaderMallSliderBAdapter.setWidth(maxWidth);
        int sliderHeight = (int) (maxWidth / 2.16f);
        mHeaderMallSliderBAdapter.setHeight(sliderHeight);
        mHeaderMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = getLandingHeader(MacauLandingFragment.this).mSliderB.getSelectedItemPosition();
                ArrayList<String> promoList = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 201 is the value clickPromoHeaderBanner maps back to slider B.
                getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(position));
            }
        });

        mLandingHeader.mSliderB.setAdapter(mHeaderMallSliderBAdapter);
        mLandingHeader.mSliderB.setSpacing(-horizPadding);
        mLandingHeader.mSliderB.setUnselectedAlpha(1.f);
        mLandingHeader.mSliderB.getLayoutParams().width = maxWidth;
        mLandingHeader.mSliderB.getLayoutParams().height = sliderHeight;

        mLandingHeader.mSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Page indicator is 1-based here too; the helper is looked up through the accessor
                // each time.
                getLandingHeader(MacauLandingFragment.this).mSliderBPageIndicator.setCurrentPage(position + 1);

                if(getHeaderMallSliderBAutoGalleryHelper(MacauLandingFragment.this) != null) {
                    getHeaderMallSliderBAutoGalleryHelper(MacauLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(position);
                if(isOnTopmost() && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mSliderB) && data != null) {
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Unlike slider A, any tapped item of slider B opens its own link directly, without
        // checking the selection.
        mLandingHeader.mSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // check the button is enable or not first
                if(!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if(activity == null) {
                    return;
                }

                MallSliderAdapter.Data data = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(position);
                if(data == null) {
                    return;
                }

                String link = data.clickThroughUrl;
                if(!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                pingGaSliderBClick(data, position);
            }
        });

        if(mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.start();
        }

        // init current position
        int selectPosition = AutoGalleryPositionHelper.findPosition("AGPH_B_MACAU");
        // Restores the position remembered by onWillHide under "AGPH_B_MACAU".
        mLandingHeader.mSliderB.setSelection(selectPosition);


    }

    private void setupMechanicBannerView() {
        // Reads the banner view straight from mLandingHeader; a missing banner view skips the
        // setup.
        MechanicBannerView mechanicBanner = mLandingHeader.mbvMechanicBanner;
        if(mechanicBanner != null) {

            mechanicBanner.setZoneName(getNewGaScreenName());

            mechanicBanner.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String altText, String url, String mabsRefId, View view) {

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // A mechanic banner tap opens the link, then sends a GA event, a promotion
                    // click and a KafkaUtils single-item promotion ping.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")
                            )
                            .ping(getActivity());
                    KafkaUtils.pingSingleItemPromotion(getContext(), false,
                            "mechanics_banner", getNewGaScreenName(),
                            KafkaUtils.getItemForPromotion(altText, null, mabsRefId, url));
                }
            });
        }
    }

    private void setupMechanicReviewView() {
        final Activity activity = getActivity();

        if(mLandingHeader == null || activity == null) {
            return;
        }

        // Creates the mechanic review adapter; a tap on an item opens its link and sends GA and
        // promotion click events with the position as slot.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReviewListView.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent data) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    private void setupRecommendBrandView() {
        final Activity activity = getActivity();
        if(mLandingHeader == null || activity == null) {
            return;
        }

        // Creates the recommended brand adapter; a tap opens the link, and analytics follow only
        // when the adapter item at that position exists.
        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandListView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int position) {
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

                ImageComponent data = getHeaderRecommendBrandAdapter(MacauLandingFragment.this).getItem(position);
                if (data != null) {
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }


            }
        });
    }

    private void setupMessageBannerSliderView(Context context, int maxWidth) {
        if(context == null || mLandingHeader == null || mLandingHeader.mMessageBannerSlider == null) {
            return;
        }

        // Sets up the message banner slider with the screen width, 8000 and the screen name; does
        // nothing without a context, header or slider.
        mLandingHeader.mMessageBannerSlider.setupSlider(
                maxWidth,
                8000,
                getNewGaScreenName()
        );
        PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderEnlargeImageClick(int id, int position, ArrayList<String> urlList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, urlList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Enlarge for the message banner uses request code 202.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner banner, int position) {
                // validate activity
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // execute url
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(banner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                // send analytic
                String mabsRefId = banner.getMabsRefId();
                // The GA label here puts the link first, then the alt text, then the MABS flag.
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(banner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, banner.getImage().getAltText(), "mabs_false")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data backupData, int position) {
                // Each backup slider item is pinged once, only while topmost and on screen and
                // only when it has a link.
                if(isOnTopmost() && callIsViewOnWindow(MacauLandingFragment.this, view) && backupData != null && !StringUtils.isNullOrEmpty(backupData.clickThroughUrl) && !getPingedSliderData(MacauLandingFragment.this).contains(backupData)) {
                    getPingedSliderData(MacauLandingFragment.this).add(backupData);

                    // enh eco tag
                    pingMessageBannerEnhancedEcomTag(messageBanner);
                }
            }
        };
        // The shared list adapter listener is passed on, so it must be assigned before this setup
        // runs.
        mLandingHeader.mMessageBannerSlider.setListeners(listener, mLandingCommonAdapterListener);
    }


    private void setupReviewView(){
        LandingHeader header = this.mLandingHeader;
        if(header == null)
            return ;
        header.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                HKTVInternetFragment fragment;

                // "See all" opens the community review wall when HKTVLibHostConfig allows it, and
                // the comprehensive review screen otherwise.
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall())
                    fragment = new CommunityReviewFragment();
                else
                    fragment = new ComprehensiveReviewFragment();

                FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int reviewIndex) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                if(product == null)
                    return ;

                // Product taps need a product and a FragmentActivity; GA uses placeholders for an
                // empty category or id.
                FragmentActivity activity_final = getFragmentActivity();

                if(activity_final == null)
                    return ;

                callGotoProduct(MacauLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),
                                        "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(),
                                        "undefined_S_"),
                                (StringUtils.isNullOrEmpty(product.getMabsid())) ?
                                        "mabs_false" : "mabs_" + product.getMabsid()
                        )
                        .ping(activity_final);

            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int index) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                // A review tap opens the same screen choice as "see all" but starting at the
                // tapped review's pk.
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }



                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),
                                        "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(),
                                        "undefined_S_"),
                                (StringUtils.isNullOrEmpty(product.getMabsid())) ?
                                        "mabs_false" : "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());


                // For GA Ecommerce
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, index)
                        .ping(getActivity());



                // KafkaUtils select-item ping uses the review index as position and "comment" as
                // the list.
                KafkaUtils.pingSelectItem(getActivity(), product, index, "", 1, "comment", getNewGaScreenName());

            }


        });
    }

    private void setupStoreContentView(){

        LandingHeader header = this.mLandingHeader;
        if(header == null)
            return ;

        // A store content tap opens the slot's click-through link, behind the click detector.
        header.mStoreContent.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String storeContentName, int index, StoreContent.PromotionSlot slot, View view) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                Activity activity = getActivity();

                if(activity == null || slot == null)
                    return ;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // This fragment is given as the view's GA ping listener, as with the top ten, store of the
        // day, promoted top ten, premium stores and vouchers views.
        header.mStoreContent.setRequestGaPingListener(this);
    }

    private void setupStoreOfTheDayView(){
        Activity activity = getActivity();

        LandingHeader header = this.mLandingHeader;
        if(header == null || activity == null)
            return ;


        if(header.mDailyStore != null) {
            // The banner callback drops an empty link before the click detector runs; the item
            // callback opens whatever link it receives.
            header.mDailyStore.setListener(new StoreOfTheDayView.Listener() {
                @Override
                public void onBannerClick(String bannerId, String clickThroughUrl, String promotionName) {

                    if(TextUtils.isEmpty(clickThroughUrl))
                        return ;

                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return ;

                    Activity activity = getActivity();

                    if(activity == null)
                        return ;


                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                @Override
                public void onItemClick(String storeContentName, int index, String clickThroughUrl, View view) {

                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return ;

                    Activity activity = getActivity();

                    if(activity == null )
                        return ;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            header.mDailyStore.setRequestGaPingListener(this);
        }
    }

    private void setupTopTenView(){
        Activity activity = getActivity();

        LandingHeader header = this.mLandingHeader;
        if(header == null || activity == null)
            return ;


        // The top ten view shows 3 products collapsed; the add-to-cart list name is the screen
        // name plus "_top100", for example "macau_shipping_top100".
        header.mTopProductsQuery.setCollapse(3);
        header.mTopProductsQuery.setAddToCartListName(this.getNewGaScreenName() + "_top100");
        // Promotion and product taps use fresh default handlers bound to the current activity.
        header.mTopProductsQuery.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        header.mTopProductsQuery.setProductClickHandler(new DefaultShowProductHandler(activity));
        header.mTopProductsQuery.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promotion) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;
                Activity activity_final = getActivity();

                if (activity_final == null) {
                    return;
                }
                // Marketing labels open their click-through link without any analytics event.
                DeeplinkExecutor.Create(activity_final, DeeplinkParser.Parse(promotion.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });


        header.mTopProductsQuery.setListener(new TopView.Listener() {

            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                SearchResultFragment fragment = new SearchResultFragment();

                // "More" opens a search for the current top products query as a link search.
                fragment.searchQuery(getTopProductsSearchQuery(MacauLandingFragment.this), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        header.mTopProductsQuery.setRequestGaPingListener(this);
    }

    private void showHybrisErrorMessage(Exception error) {
        // Builds the maintenance error screen, copying the server's error content when the error
        // is a maintenance exception; its retry runs initialData again.
        ErrorHybrisMaintenanceFragment errorFragment = new ErrorHybrisMaintenanceFragment();

        if (error != null && error instanceof HybrisMaintenanceException) {
            HybrisMaintenanceException hme = (HybrisMaintenanceException) error;
            errorFragment.setHybrisErrorContent(hme.getOnError());
        }
        errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                callInitialData(MacauLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        // Analytics and the transaction happen only while this fragment is topmost, so a
        // background failure does not push the error screen.
        if (isOnTopmost()) {
            errorFragment.pingPiwik(getGAScreenName());
            errorFragment.pingGAUnderMaintenance(getGAScreenName(), error.getMessage());

            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    errorFragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);

        }
    }

    // Static accessors for the fragment's private state
    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(MacauLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setMechanicDividerShow(MacauLandingFragment fragment, boolean mMechanicDividerShow) {
        fragment.mMechanicDividerShow = mMechanicDividerShow;
    }

    private void terminalLazyLoad(){
        // Ends lazy loading for good: mCalling stays true, so requireLazyLoadData returns at once
        // from now on, while the adapter is told no page is loading. Only initialData resets
        // mCalling to false.
        mCalling = true;

        if(mLandingRecyclerAdapter != null)
            mLandingRecyclerAdapter.setCallingNext(false);
    }

    static MallSliderAdapter getHeaderMallSliderBAdapter(MacauLandingFragment fragment) {
        return fragment.mHeaderMallSliderBAdapter;
    }

    static void setO2OBannerShow(MacauLandingFragment fragment, boolean mO2OBannerShow) {
        fragment.mO2OBannerShow = mO2OBannerShow;
    }


    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        // The countdown gets its zone name and a click listener that opens the link; setData
        // returning false hides the view and sets its impression flag.
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String clickThroughUrl) {
                    Activity activity = getActivity();

                    if(activity == null)
                        return ;

                    if(StringUtils.isNullOrEmpty(clickThroughUrl))
                        return ;


                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mIsCountdownViewShow = true;
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            }
        } else {
            mIsCountdownViewShow = true;
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
        }
    }

    private void updateHeader(final MacauLanding landingModel){
        // Applies a landing response to every header section. Each section is shown when its data
        // is present and hidden otherwise, and several hidden sections also set their impression
        // flag.
        if(mLandingHeader == null){
            return;
        }

        // Search box
        mLandingHeader.mSearchBlock.setVisibility(OCCSystemConfig.ALGOLIA_ENABLED ? View.VISIBLE : View.GONE);

        // Message Banner
        if ((landingModel.messageBanner != null) && (landingModel.messageBanner.size() > 0)) {
            // Message banners use page 0 and the Macau indicator theme.
            mLandingHeader.mMessageBannerSlider.update(0, landingModel.messageBanner, ZoneUtils.LandingIndicatorTheme.Macau);
            mLandingHeader.mMessageBannerSlider.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mMessageBannerSlider.setVisibility(View.GONE);
        }

        // Personalized Card Slider
        if (landingModel.personalizedCardSliders != null && !landingModel.personalizedCardSliders.isEmpty()) {
            // Personalised card sliders open the tapped slider's link and send promotion click
            // events; positions outside the list or null items are ignored.
            mLandingHeader.pcsView.setData(landingModel.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> items, int position) {
                    if (items == null || items.isEmpty() || position < 0 || position >= items.size()) return;
                    PersonalizedCardSlider slider = items.get(position);
                    if (slider == null) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(slider.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    final String category = StringUtils.join(
                            "_",
                            getNewGaScreenName(),
                            "personalized_card_slider");
                    // The slot id joins the slider position and pin flag; for example position 2
                    // with pin true gives "2| isPin_true".
                    final String slotId =  slider.getPosition() + "| isPin_" + slider.getIsPin();
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, category)
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(slider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(slider.getMabsRefId(), slider.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(slotId)
                            )
                            .ping(getContext());
                    // KafkaUtils promotion ping uses the tapped index, not the slider's own
                    // position field.
                    KafkaUtils.pingSelectPromotion(
                            getContext(),
                            "personalized_card_slider",
                            getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(
                                    slider.getGaLabel(),
                                    position,
                                    slider.getMabsRefId(),
                                    slider.getClickThroughUrl()
                            )
                    );
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        // Advance Promotion Box
        if(landingModel.advancePromotion != null){
            // The advance promotion box takes page 0, the screen name and the Macau theme.
            mLandingHeader.mAdvancePromotionBox.update(0, landingModel.advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Macau);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // Sliders A
        if(landingModel.imageSliders != null && landingModel.imageSliders.size()>0) {
            mLandingHeader.mSliderA.setVisibility(View.VISIBLE);
            // New slider A data replaces the old and the indicator restarts at page 1.
            mHeaderMallSliderAdapter.setDataForMallSlider(landingModel.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
            mLandingHeader.mSliderAPageIndicator.setPages(landingModel.imageSliders.size());
            mLandingHeader.mSliderAPageIndicator.setCurrentPage(1);

            // A single image leaves the indicator invisible, so it still takes space; two or more
            // get fixed border and fill colours.
            if(landingModel.imageSliders.size() == 1){
                mLandingHeader.mSliderAPageIndicator.setVisibility(View.INVISIBLE);
            }else{
                mLandingHeader.mSliderAPageIndicator.setCurrentBorderColor(Color.WHITE);
                mLandingHeader.mSliderAPageIndicator.setNormalBorderColor(Color.WHITE);
                mLandingHeader.mSliderAPageIndicator.setCurrentCircleColor(Color.parseColor("#FFEDB2"));
                mLandingHeader.mSliderAPageIndicator.setNormalCircleColor(Color.parseColor("#8A6F1C"));
            }
        }else{
            mLandingHeader.mSliderA.setVisibility(View.GONE);
        }


        // Top Page
        if ((landingModel.topCategoriesPages != null) && landingModel.topCategoriesPages.size() > 0) {
            mLandingHeader.mTopCategoriesPages.setVisibility(View.VISIBLE);
            mLandingHeader.mTopCategoriesPages.setScreenName(getNewGaScreenName());
            mLandingHeader.mTopCategoriesPages.setData(landingModel.topCategoriesPages, ZoneUtils.TopCategoriesTheme.MACAU, getSafeString(R.string.zone_header_name_macau));
        } else {
            // Without top category pages both the hot categories and the top categories sections
            // are hidden.
            mLandingHeader.mHotCategories.setVisibility(View.GONE);
            mLandingHeader.mTopCategoriesPages.setVisibility(View.GONE);
        }

        // Top Page searchQuery
        if (!StringUtils.isNullOrEmpty(landingModel.topProductsQuery) && !mTopProductsSearchQuery.equals(landingModel.topProductsQuery)) {
            // Requests 3 products for a changed query only; an unchanged or empty query keeps the
            // current top ten.
            mTopProductsSearchQuery = landingModel.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        // Brand
        if ((landingModel.famousBrands != null) && landingModel.famousBrands.size() > 0) {
            mLandingHeader.mFamousBrandLinearLayout.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(landingModel.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mFamousBrandLinearLayout.setVisibility(View.GONE);
            // An empty brand list sets the impression flag so that section no longer holds back
            // the GA listener.
            mFamousBrandShow = true;
        }

        // O2O Banner
        if (landingModel.mO2OBanner != null && landingModel.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(landingModel.mO2OBanner.image.url)) {
            mO2OBanner = landingModel.mO2OBanner;
            // The relative image path is turned into a full link with OCCUtils before loading.
            String uri = OCCUtils.getImageLink(mO2OBanner.image.url);
            HKTVImageUtils.loadImage(uri, mLandingHeader.mO2OBanner);
            // On load the banner's height switches to WRAP_CONTENT; if loading fails the banner is
            // hidden.
            HKTVImageUtils.loadImage(uri, mLandingHeader.mO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams)mLandingHeader.mO2OBanner.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                @Override
                public void onImageFailed(String url) {
                    mLandingHeader.mO2OBanner.setVisibility(View.GONE);
                }
            });

            // The upper button link, when present, becomes the O2O click target; otherwise the
            // stored link is empty.
            if (mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(mO2OBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = mO2OBanner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mO2OBanner.setVisibility(View.GONE);
            mO2OBannerShow = true;
        }

        // Recommend Brand
        if ((landingModel.recommendBrands != null) && landingModel.recommendBrands.size() > 0) {
            mLandingHeader.mRecommendBrandLinearLayout.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(landingModel.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mRecommendBrandLinearLayout.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Best Deals
        if ((landingModel.bestDeals != null) && (!TextUtils.isEmpty(landingModel.bestDeals.url))){
            // Best deals follows the O2O pattern: shown when an image url exists, resized on load,
            // hidden on failure, and its data is kept for click and impression.
            mLandingHeader.mBestDeals.setVisibility(View.VISIBLE);
            final String uri = OCCUtils.getImageLink(landingModel.bestDeals.url);
            HKTVImageUtils.loadImage(uri, mLandingHeader.mBestDeals, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams)mLandingHeader.mBestDeals.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    mLandingHeader.mBestDeals.setVisibility(View.GONE);
                }
            });
            mBestDealsBannerObj = landingModel.bestDeals;
        } else {
            mLandingHeader.mBestDeals.setVisibility(View.GONE);
        }

        // Image Slider B
        if ((landingModel.imageBSliders != null) && !landingModel.imageBSliders.isEmpty()) {
            mLandingHeader.mSliderBLinearLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderBAdapter.setDataForMallSlider(landingModel.imageBSliders);
            mHeaderMallSliderBAdapter.notifyDataSetChanged();

            mLandingHeader.mSliderBPageIndicator.setPages(landingModel.imageBSliders.size());
            // For one image the indicator is first set GONE and then INVISIBLE, so it ends
            // INVISIBLE; for three images it stays VISIBLE with the fixed colours.
            mLandingHeader.mSliderBPageIndicator.setVisibility(landingModel.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mSliderBPageIndicator.setCurrentPage(1);

            if(landingModel.imageBSliders.size() == 1){
                mLandingHeader.mSliderBPageIndicator.setVisibility(View.INVISIBLE);
            }else{
                mLandingHeader.mSliderBPageIndicator.setCurrentBorderColor(Color.WHITE);
                mLandingHeader.mSliderBPageIndicator.setNormalBorderColor(Color.WHITE);
                mLandingHeader.mSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#FFEDB2"));
                mLandingHeader.mSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#8A6F1C"));
            }
        }else{
            mLandingHeader.mSliderBLinearLayout.setVisibility(View.GONE);
        }

        // All Promotion
        if ((landingModel.allPromotions != null) && landingModel.allPromotions.size() > 0) {
            // All promotions are shown as a list; an empty list hides the section.
            mLandingHeader.mAllPromotion.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotion.setData(landingModel.allPromotions);
        } else {
            mLandingHeader.mAllPromotion.setVisibility(View.GONE);
        }

        // Mechanic Review
        if ((landingModel.mechanicsReviews != null) && landingModel.mechanicsReviews.size() > 0) {
            mLandingHeader.mMechanicReviewLinearLayout.setVisibility(View.VISIBLE);
            mLandingHeader.mMechanicReviewLinearLayout.setBackgroundColor(landingModel.mechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(landingModel.mechanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // Mechanic reviews also reveal the surrounding mechanic layout, which the mechanic
            // banner can reveal as well.
            mLandingHeader.mMechanicLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mMechanicReviewLinearLayout.setVisibility(View.GONE);
        }

        // Store of the day
        if (landingModel.storesOfTheDay != null) {
            mLandingHeader.mDailyStore.setVisibility(View.VISIBLE);
            mLandingHeader.mDailyStore.setData(landingModel.storesOfTheDay);
        } else {
            mLandingHeader.mDailyStore.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        // Blog content uses the Macau theme; no content hides it and sets its impression flag.
        if (landingModel.blogContent != null) {
            mLandingHeader.mBlogContent.setData(landingModel.blogContent, BlogContentView.BlogContentTheme.Macau);
            mLandingHeader.mBlogContent.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        // Mechanic Divider
        if ((landingModel.mechanicDivider != null) && (!TextUtils.isEmpty(landingModel.mechanicDivider.url))) {
            mLandingHeader.mMechanicDivider.setVisibility(View.VISIBLE);
            final String uri = OCCUtils.getImageLink(landingModel.mechanicDivider.url);
            HKTVImageUtils.loadImage(uri, mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams)mLandingHeader.mMechanicDivider.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
                }
            });
            // The divider data is stored for its click listener and impression ping; without an
            // image url the divider is hidden and the stored value is kept.
            mMechanicDividerObj = landingModel.mechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The click listener reads mMechanicDividerObj at tap time, so it uses whatever divider
        // data is stored then.
        mLandingHeader.mMechanicDivider.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }
                        Activity activity = getActivity();
                        if (activity == null) { return; }
                        if (mMechanicDividerObj != null && !TextUtils.isEmpty(mMechanicDividerObj.clickThroughUrl)){
                            DeeplinkParser parser = DeeplinkParser.Parse(mMechanicDividerObj.clickThroughUrl);

                            DeeplinkExecutor.Create(activity, parser)
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            String mabsRefId = mMechanicDividerObj.mMabsRefId;
                            String clickUrl =  mMechanicDividerObj.clickThroughUrl;
                            String altText = mMechanicDividerObj.altText;

                            // The divider GA label uses the link and MABS flag; the promotion
                            // click uses "macau_mechanics_divider".
                            GTMUtils.gaEventBuilder("mechanics_divider")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(StringUtils.getFirstNonEmptyString(clickUrl,  "NA"), StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                    .ping(getActivity());

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "macau_mechanics_divider")
                                    .addPromotion(StringUtils.getFirstNonEmptyString(clickUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                    .ping(getActivity());
                        }

                    }
                }
        );

        // Mechanic Article
        if(landingModel.mechanicBanner != null) {
            mLandingHeader.mbvMechanicBanner.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBanner.setData(landingModel.mechanicBanner);
            // The banner reveals the mechanic layout only when it has an image url.
            if ((landingModel.mechanicBanner.image != null) && !StringUtils.isNullOrEmpty(landingModel.mechanicBanner.image.url)) {
                mLandingHeader.mMechanicLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mLandingHeader.mbvMechanicBanner.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        // Thankful Friday Top10
        if(landingModel.promotedTop10 != null) {
            // Promoted top ten marketing labels open their link when it is non-empty, behind the
            // click detector.
            mLandingHeader.mPromotedTop10.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail marketingLabel) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    if (TextUtils.isEmpty(marketingLabel.getClickThroughUrl())) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }

                    final DeeplinkParser parser = DeeplinkParser.Parse(marketingLabel.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            // Colours and the show-all button setting come straight from the landing data.
            mLandingHeader.mPromotedTop10.setViewColor(landingModel.promotedTop10.bgColor, landingModel.promotedTop10.fgColor,
                    landingModel.promotedTop10.mMoreButtonBackgroundColor,landingModel.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.mPromotedTop10.setShowAllButtonHide(landingModel.promotedTop10.hideButton);
            mLandingHeader.mPromotedTop10.setRequestGaPingListener(this);

            // Update Background Image
            if (!StringUtils.isNullOrEmpty(landingModel.promotedTop10.url)) {
                String bgImageUrl = OCCUtils.getImageLink(landingModel.promotedTop10.url);
                mLandingHeader.mPromotedTop10.setImageUrl(bgImageUrl);
            }

            // Update Product Result
            if (!StringUtils.isNullOrEmpty(landingModel.promotedTop10.clickThroughUrl)) {
                // The promoted top ten needs a link; with one, 10 products are fetched and the
                // listener is set, and without it the section is hidden and its flag set.
                mThankfulTopTenSearchQuery = landingModel.promotedTop10.clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);
                mLandingHeader.mPromotedTop10.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }
                        final SearchResultFragment fragment = new SearchResultFragment();
                        fragment.searchQuery(mThankfulTopTenSearchQuery, OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment,
                                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                    }

                    @Override
                    public void onProductClick(OCCProduct product) {

                        if (!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }

                        callGotoProduct(MacauLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        callGotoPromotion(MacauLandingFragment.this, product);
                    }
                });
            } else {
                mThankfulTopTenShow = true;
                mLandingHeader.mPromotedTop10.setVisibility(View.GONE);
            }

        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.mPromotedTop10.setVisibility(View.GONE);
        }

        // Premium stores get the activity, GA listener and zone name before data; "more" opens the
        // landing's more link and sends GA.
        if (landingModel.premiumStores != null) {
            mLandingHeader.mPremiumStores.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStores.setActivity(getActivity());
            mLandingHeader.mPremiumStores.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStores.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStores.setData(landingModel.premiumStores);
            mLandingHeader.mPremiumStores.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    final String link = landingModel.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(link)){
                        return;
                    }

                    final DeeplinkParser parser = DeeplinkParser.Parse(link);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(link, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStores.setVisibility(View.GONE);
        }

        // Store vouchers get data, GA listener and zone name; a SKU tap opens that product's page.
        StoreVouchers vouchers = landingModel.storeVouchers;
        if (vouchers != null) {
            mLandingHeader.mPromotedStoresVoucher.setData(vouchers);
            mLandingHeader.mPromotedStoresVoucher.setRequestGaPingListener(this);
            mLandingHeader.mPromotedStoresVoucher.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPromotedStoresVoucher.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    callGotoProductById(MacauLandingFragment.this, sku);
                }
            });
            mLandingHeader.mPromotedStoresVoucher.setActivity(getActivity());
        } else {
            mLandingHeader.mPromotedStoresVoucher.setVisibility(View.GONE);
        }
    }

    @OnClick
    protected void backToTop() {
        // Scrolls the list back to the top row and hides the button.
        if (mMainRv != null)
            mMainRv.scrollToPosition(0);
        mBackToTop.setVisibility(View.GONE);
    }

    private void updateReviews(List<ProductReviewCollection> reviews) {
        if (mLandingHeader == null) {
            return;
        }
        // Reviews are shuffled in place with a time-based seed, so the order differs on each load;
        // an empty list hides the section and sets its flag.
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

    private void updateStoreContent(List<StoreContent> storeContents) {
        if (mLandingHeader == null) {
            return;
        }

        // Store content is shown only when the list is non-empty.
        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContent.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContent.setData(storeContents);
        } else {
            mLandingHeader.mStoreContent.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> occProducts) {
        // A null or empty promoted top-ten result hides the section and sets its flag.
        if (occProducts == null || occProducts.size() <= 0) {
            mThankfulTopTenShow = true;
            mLandingHeader.mPromotedTop10.setVisibility(View.GONE);
            return;
        }
        mLandingHeader.mPromotedTop10.setVisibility(View.VISIBLE);
        mLandingHeader.mPromotedTop10.setData(mThankfulTopTenSearchQuery, occProducts);
    }

    private void updateTopTen(List<OCCProduct> occProducts) {
        if (mLandingHeader == null) {
            return;
        }

        // An empty top products result hides the section; otherwise the view gets the products and
        // current query.
        if (occProducts.size() > 0) {
            mLandingHeader.mTopProductsQuery.setVisibility(View.VISIBLE);
            mLandingHeader.mTopProductsQuery.setData(occProducts, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopProductsQuery.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateDelayed() {
        // setupApi must run before restoreState or initialData, because both use the callers and
        // parsers it builds.
        super.onCreateDelayed();

        // Skipped when onWillShow already broadcast these events.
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

        // check to open live showhub
        openLiveHubForDeeplink();
    }

    //region ClickHeaderPromoBannerListener Implement
    @Override
    public void clickPromoHeaderBanner(int type, int position) {
        if (mLandingHeader == null) {
            return;
        }

        // Replays a tap from the enlarge screen by request type: 200 goes to slider A, 201 to
        // slider B and 202 to the advance promotion box.
        switch (type) {
            case 200:
                // performItemClick goes through the slider A click listener, which opens a link
                // only for the selected item.
                mLandingHeader.mSliderALinearLayout.performItemClick(null, position, 0);
                break;
            case 201:
                mLandingHeader.mSliderB.performItemClick(null, position, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox == null) {
                    break;
                }
                AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                if (advancePromotion == null) {
                    break;
                }

                if (advancePromotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                    // For the box, the image component at that position is copied into slider
                    // data, using the MABS reference id as name when present and the alt text
                    // otherwise, then given to the box's slider click callback.
                    LandingImageComponent component = advancePromotion.getImageSlider().get(position);
                    if (component != null) {
                        MallSliderAdapter.Data sliderData = new MallSliderAdapter.Data();
                        sliderData.url = component.url;
                        sliderData.clickThroughUrl = component.clickThroughUrl;
                        sliderData.name = TextUtils.isEmpty(component.mMabsRefId) ? component.altText : component.mMabsRefId;
                        sliderData.mMabsRefId = component.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(sliderData, position);
                    }
                }

                break;
        }
    }
    //endregion

    //region BaseLandingFragment Implement
    @Override
    protected String getNewGaScreenName() {
        // The GA screen and category name used across this screen's analytics events.
        return "macau_shipping";
    }

    @Override
    protected String getCurrentZoneCode() {
        // Zone code used for flash sale requests.
        return "macau";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Macau;
    }

    @Override
    public String getGAScreenName() {
        return GAUtils.COMMON_ZONE_MACAU;
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // The header's reserved space view, or null before the header exists.
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }
    //endregion

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        // Sends one promotion view event covering every mechanic review item, each with its index
        // as slot; nothing is sent without adapter data.
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> imageList = mHeaderMechanicReviewAdapter.getData();
            if (imageList != null) {
                EcommPromoEventBuilder ecommPromoEventBuilderForReview = GTMUtils
                        .ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName());

                for (int i = 0; i < imageList.size(); i++) {
                    ImageComponent imageComponent = imageList.get(i);
                    String clickThroughUrl = StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA");
                    ecommPromoEventBuilderForReview.addPromotion(clickThroughUrl
                            , StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId,
                                    imageComponent.altText, "mabs_false")
                            , String.valueOf(i));
                }
                ecommPromoEventBuilderForReview.ping(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds ButterKnife fields to the root view before anything reads mMainRv or mBackToTop.
        View rootView = inflater.inflate(R.layout.fragment_home_macau_landing, container, false);
        ButterKnife.bind(this, rootView);

        setContentMenu();
        // Marks Macau as the current zone, which the zone checks in the observers and scroll
        // listeners compare against.
        ZoneUtils.setCurrentZone("macau", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // Uses a vertical LinearLayoutManager unless the layout already supplies one.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mMainRv.setLayoutManager(mLinearLayoutManager);
        }

        // Requests the next lazy-load page when the listener reports data is needed and shows or
        // hides the back-to-top button; it gets the screen height and an offset of 5.
        HKTVRecyclerViewScrollListener onScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {

            @Override
            public void onDataRequired() {
                LogUtils.d(TAG, "onDataRequired");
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
        onScrollListener.setParallaxToggleMenu(true);
        onScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(onScrollListener);

        // The header is inflated with mMainRv as parent for layout params but not attached, since
        // the adapter adds it as its header.
        View headerView = inflater.inflate(R.layout.element_macau_landing_listview_header,
                mMainRv, false);

        mLandingHeader = new LandingHeader(headerView);

        // Both zone tab spaces start visible; setContentMenu's listener hides the icon space when
        // the zone layout is hidden.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        // Keeps card slider playback and slider impressions in step with scrolling: on idle the
        // players resume when the slider is on screen in the current zone and pause otherwise.
        RecyclerView.OnScrollListener impressionOnScrollListener = new RecyclerView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null){
                        if(callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).lscsView) &&
                                StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())){
                            getLandingHeader(MacauLandingFragment.this).lscsView.resumePlayers();
                        }else{
                            getLandingHeader(MacauLandingFragment.this).lscsView.pausePlayers();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled work runs only while a scroll is in progress, not in the idle state.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if(getLandingHeader(MacauLandingFragment.this) != null){
                    if (getLandingHeader(MacauLandingFragment.this).mNewsBanner != null) {
                        if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mNewsBanner)) {
                            getLandingHeader(MacauLandingFragment.this).mNewsBanner.setOnScreen(true);
                        } else {
                            getLandingHeader(MacauLandingFragment.this).mNewsBanner.setOnScreen(false);
                        }
                    }

                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider)) {
                        // The selected message banner item is pinged once, using the banner at the
                        // same position.
                        int position = getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider.getSliderView().getSelectedItemPosition();

                        if (position != -1) {
                            MallSliderAdapter.Data selectedData = getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider.getSliderAdapter().getDataItem(position);
                            if (selectedData != null && !getPingedSliderData(MacauLandingFragment.this).contains(selectedData)) {
                                getPingedSliderData(MacauLandingFragment.this).add(selectedData);
                                pingMessageBannerEnhancedEcomTag(getLandingHeader(MacauLandingFragment.this).mMessageBannerSlider.getPersonalBannerAd().get(position));
                            }
                        }
                    }

                    // Slider A and B impressions go to the GA helpers for their selected items.
                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mSliderALinearLayout)) {
                        int mallSlider1SelectedItemPosition = getLandingHeader(MacauLandingFragment.this).mSliderALinearLayout.getSelectedItemPosition();
                        if (mallSlider1SelectedItemPosition != -1) {
                            MallSliderAdapter.Data mallHeaderSliderSelectedData = getHeaderMallSliderAdapter(MacauLandingFragment.this).getItem(mallSlider1SelectedItemPosition);
                            if (mallHeaderSliderSelectedData != null) {
                                pingGaSliderAImpression(mallHeaderSliderSelectedData, mallSlider1SelectedItemPosition);
                            }
                        }
                    }

                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mSliderB)) {
                        int mallSlider2SelectedItemPosition = getLandingHeader(MacauLandingFragment.this).mSliderB.getSelectedItemPosition();
                        if (mallSlider2SelectedItemPosition != -1) {
                            MallSliderAdapter.Data mallHeaderSlider2SelectedData = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(mallSlider2SelectedItemPosition);
                            if (mallHeaderSlider2SelectedData != null) {
                                pingGaSliderBImpression(mallHeaderSlider2SelectedData, mallSlider2SelectedItemPosition);
                            }
                        }
                    }

                    if (callIsViewOnWindow(MacauLandingFragment.this ,getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox)) {
                        int advanceSliderSelectedPosition = getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter mallSliderAdapter = getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        if (mallSliderAdapter != null && advanceSliderSelectedPosition != -1) {
                            MallSliderAdapter.Data data = mallSliderAdapter.getItem(advanceSliderSelectedPosition);
                            if (data != null && !getPingedSliderData(MacauLandingFragment.this).contains(data)) {
                                getPingedSliderData(MacauLandingFragment.this).add(data);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                                        getContext(), getNewGaScreenName(), data, advanceSliderSelectedPosition);
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(impressionOnScrollListener);

        // GA impressions, each section pinged once; removed when all have been pinged
        RecyclerView.OnScrollListener gaImpressionOnScrollListener = new RecyclerView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Dragging the list hides the keyboard from the search field and moves focus to
                // the focus view.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).mSearchTextArea != null) {
                    if(getLandingHeader(MacauLandingFragment.this).mSearchTextArea.isFocused()){
                        KeyboardUtils.hideKeyboard(getActivity(), getLandingHeader(MacauLandingFragment.this).mSearchTextArea);
                        getLandingHeader(MacauLandingFragment.this).mFocusView.requestFocus();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if(getLandingHeader(MacauLandingFragment.this) != null) {
                    // Advance promotion box product impressions use the list name
                    // "advanced_promotion_box_" followed by the SKU list url, and the flag is set
                    // even when there is no SKU list.
                    if(!isHeaderAdvancePromotionBoxShow(MacauLandingFragment.this)){
                        if(callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox)){
                            if(getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox != null && getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null){
                                AdvancePromotion.SkuList skus = getLandingHeader(MacauLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                                if(skus != null && skus.getSkuPromotion() != null){
                                    String listNameF = "advanced_promotion_box_" + skus.getUrl();
                                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listNameF)
                                            .setProductListNameScreenName(getNewGaScreenName())
                                            .setProductListMabsRefId(skus.getMabsRefId())
                                            .addProducts(skus.getSkuPromotion().toArray(new OCCProduct[0]))
                                            .ping(getActivity());
                                }
                            }
                            setIsHeaderAdvancePromotionBoxShow(MacauLandingFragment.this, true);
                        }
                    }
                }

                // Each check below pings one section once when it first scrolls into view, then
                // sets its flag.
                if (callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mStoreContent) && !isStoreContentShow(MacauLandingFragment.this)){
                    getLandingHeader(MacauLandingFragment.this).mStoreContent.pingGaPromotionalSlotImpress();
                    setIsStoreContentShow(MacauLandingFragment.this, true);
                }

                if (callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mReviewView) && !isReviewShow(MacauLandingFragment.this)){
                    getLandingHeader(MacauLandingFragment.this).mReviewView.pingProductImpress();
                    setIsReviewShow(MacauLandingFragment.this, true);
                }

                if (!isMechanicViewShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mMechanicReviewListView)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    setIsMechanicViewShow(MacauLandingFragment.this, true);
                }

                if (!isStoreOfTheDayShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mDailyStore)) {
                    getLandingHeader(MacauLandingFragment.this).mDailyStore.pingEnhancedEcommerceTag();
                    setIsStoreOfTheDayShow(MacauLandingFragment.this, true);
                }

                if (!getBlogContentShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mBlogContent)) {
                    getLandingHeader(MacauLandingFragment.this).mBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                    setBlogContentShow(MacauLandingFragment.this, true);
                }

                if (!getIsCountdownViewShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).cdvCountDownView)) {
                    getLandingHeader(MacauLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                    setIsCountdownViewShow(MacauLandingFragment.this, true);
                }

                if(!isMechanicDividerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mMechanicDivider)){
                    if(getLandingHeader(MacauLandingFragment.this).mMechanicDivider != null){
                        pingMechanicDividerEcomTag();
                        setMechanicDividerShow(MacauLandingFragment.this, true);
                    }
                }

                if(!isMechanicBannerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mbvMechanicBanner)){
                    getLandingHeader(MacauLandingFragment.this).mbvMechanicBanner.pingEnhancedEcommerceTag();
                    setIsMechanicBannerShow(MacauLandingFragment.this, true);
                }

                if (!isThankfulTopTenShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mPromotedTop10)) {
                    getLandingHeader(MacauLandingFragment.this).mPromotedTop10.pingProductImpression();
                    setThankfulTopTenShow(MacauLandingFragment.this, true);
                }

                if (!isO2OBannerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mO2OBanner) && getO2OBanner(MacauLandingFragment.this) != null) {
                    pingO2OBannerEnhancedEcomTag(getO2OBanner(MacauLandingFragment.this));
                    setO2OBannerShow(MacauLandingFragment.this, true);
                }

                if (!getIsFlashSaleViewShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mFlashSaleView)) {
                    if (getLandingHeader(MacauLandingFragment.this).mFlashSaleView == null) {
                        return;
                    }
                    getLandingHeader(MacauLandingFragment.this).mFlashSaleView.pingImpression();
                    setIsFlashSaleViewShow(MacauLandingFragment.this, true);
                }

                // Famous and recommended brand ping GA
                if (!getFamousBrandShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mBrandViewListView)) {
                    setFamousBrandShow(MacauLandingFragment.this, true);
                    // Brand lists are not pinged directly; a scroll listener is installed on the
                    // horizontal list that sends a promotion view event per item it reports.
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(MacauLandingFragment.this).mBrandViewListView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(index)
                                    )
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(MacauLandingFragment.this).mBrandViewListView.setOnScrollListener(landingBrandOnScrollListener);
                }

                if (!isRecommendBrandShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mRecommendBrandListView)) {
                    setRecommendBrandShow(MacauLandingFragment.this, true);
                    LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(MacauLandingFragment.this).mRecommendBrandListView.getAdapter());
                    landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(index)
                                    )
                                    .ping(getActivity());
                        }
                    });
                    getLandingHeader(MacauLandingFragment.this).mRecommendBrandListView.setOnScrollListener(landingBrandOnScrollListener );
                }

                if (!getBestDealsBannerShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mBestDeals)) {
                    setBestDealsBannerShow(MacauLandingFragment.this, true);
                    pingLandingBestDealsEcomTag();
                }

                // All promotions work the same way: a scroll listener on the strip pings each
                // reported item with a fallback link and name.
                if (!getAllPromotionShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mAllPromotion)) {
                    setAllPromotionShow(MacauLandingFragment.this, true);
                    HotCategoryOnScrollListener onScrollListener = new HotCategoryOnScrollListener(getLandingHeader(MacauLandingFragment.this).mAllPromotion.getAdapter());
                    onScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int index, FeaturePromotion featurePromotion) {
                            if(getActivity() != null){
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"),
                                                String.valueOf(index)
                                        )
                                        .ping(getActivity());
                            }
                        }
                    });
                    getLandingHeader(MacauLandingFragment.this).mAllPromotion.setScrollListener(onScrollListener);
                }

                if (!getHotCategoryShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mHotCategories)) {
                    setHotCategoryShow(MacauLandingFragment.this, true);
                    getLandingHeader(MacauLandingFragment.this).mHotCategories.pingProductImpression();
                }

                if (!isStoreVoucherShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mPromotedStoresVoucher)) {
                    setStoreVoucherShow(MacauLandingFragment.this, true);
                    getLandingHeader(MacauLandingFragment.this).mPromotedStoresVoucher.pingPromoImpression();
                }

                if (!isPremiumStoresShow(MacauLandingFragment.this) && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mPremiumStores)) {
                    setPremiumStoresShow(MacauLandingFragment.this, true);
                    getLandingHeader(MacauLandingFragment.this).mPremiumStores.pingPromoImpressionStore();
                    getLandingHeader(MacauLandingFragment.this).mPremiumStores.pingPromoImpressionStoreSlider(0);
                }

                // The listener removes itself once all eighteen flags in this check are true.
                if (isReviewShow(MacauLandingFragment.this)
                        && isMechanicViewShow(MacauLandingFragment.this)
                        && isStoreOfTheDayShow(MacauLandingFragment.this)
                        && getIsCountdownViewShow(MacauLandingFragment.this)
                        && isLiveDataShow(MacauLandingFragment.this)
                        && isMechanicBannerShow(MacauLandingFragment.this)
                        && isThankfulTopTenShow(MacauLandingFragment.this)
                        && isO2OBannerShow(MacauLandingFragment.this)
                        && isMessageBannerShow(MacauLandingFragment.this)
                        && getFamousBrandShow(MacauLandingFragment.this)
                        && isRecommendBrandShow(MacauLandingFragment.this)
                        && getBestDealsBannerShow(MacauLandingFragment.this)
                        && getAllPromotionShow(MacauLandingFragment.this)
                        && isHeaderAdvancePromotionBoxShow(MacauLandingFragment.this)
                        && getBlogContentShow(MacauLandingFragment.this)
                        && getHotCategoryShow(MacauLandingFragment.this)
                        && isStoreVoucherShow(MacauLandingFragment.this)
                        && isPremiumStoresShow(MacauLandingFragment.this)) {
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(gaImpressionOnScrollListener);
        // A second impression listener takes the header's campaign banner and top products views
        // and later the list adapter.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        // The adapter gets the header, this fragment as GA listener and the shared listener.
        mLandingRecyclerAdapter = new MacauLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);
        mLandingCommonAdapterListener = new MacauLandingRecyclerAdapter.Listener() {

            @Override
            public void onProductClick(OCCProduct product) {
                callGotoProduct(MacauLandingFragment.this, product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                callGotoPromotion(MacauLandingFragment.this, product);
            }

            // Mix-and-match "more" opens its link behind no click detector.
            @Override
            public void onMinAndMatchMoreClick(String promotionId, String clickThroughUrl) {
                Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onMixAndMatchWithQueryClick(String promotionId, String query) {
                // These pass their arguments straight through to the search methods.
                callExecuteSearchPromotionWithQuery(
                        MacauLandingFragment.this,
                        promotionId,
                        query);
            }

            @Override
            public void onProductMoreClick(String brandCode, String totalProductCount, String query) {
                callExecuteSearchQuery(
                        MacauLandingFragment.this,
                        brandCode,
                        query);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int quantity) {
                // Add-to-cart from a SKU promotion sends GA, an ecommerce add event and a
                // KafkaUtils ping, with the list "macau_shipping_sku_promotion_box".
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.AddProduct,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, quantity)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), product, quantity, "", 1,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail promoDetail) {
                // Marketing label taps send GA only; the link is opened elsewhere.
                if (promoDetail != null && getActivity() != null) {
                    GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(promoDetail.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                            )
                            .ping(getActivity());
                }
            }

            @Override
            public void urlClicked(PiProduct product) {
                callGotoUrlPromotion(MacauLandingFragment.this, product);
            }
        };

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // Lazy loading is also triggered by the data observer with a threshold of 5 rows.
        mLandingRecyclerAdapter.registerAdapterDataObserver(
                new LazyLoadAdapterDataObserver(
                        mMainRv, mLandingRecyclerAdapter,
                        5,
                        new OnRequestLazyLoadListener() {

                            @Override
                            public void onRequestLazyLoad() {
                                requireLazyLoadData();
                            }
                        }));

        // KOC product actions post an affiliate rebate through the KOC repository.
        mLandingHeader.mKocRecommendations.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String kocProfileId, String productId) {
                getKocRecommendationsRepository(MacauLandingFragment.this).postKOCAffiliateRebate(kocProfileId, productId);
            }
        });

        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // Header view
        int screenWidth = ScreenUtils.getScreenWidth();

        // The pinged list must exist before the setup calls, whose listeners read it.
        mPingedSliderData = new ArrayList<>();
        setContentMenu();
        // Header sections are set up with the screen width in this order; each skips itself when
        // its view is missing.
        setupAdvancePromotionBoxView(getActivity(), screenWidth);
        setupMessageBannerSliderView(getActivity(), screenWidth);
        setupMallSlider(getActivity(), screenWidth);
        setupMallSliderB(getActivity(), screenWidth);
        setupTopTenView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupStoreOfTheDayView();
        setupMechanicReviewView();
        setupMechanicBannerView();
        setupCategoryView();
        // Card slider events are subscribed last, after the header exists.
        registerHKTVMallListener();

        // A screen view event and a page view are sent each time the view is created.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Live observers are removed first, then the brand list scroll listeners and the card
        // slider's handler.
        removeLiveObservers();

        mLandingHeader.mBrandViewListView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandListView.setOnScrollListener(null);

        if (mLandingHeader != null) {
            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.destroyVideoCardSliderHandler();
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Caller-level failures clear the progress bar, end a failed lazy-load phase and refresh
        // rows, then count toward the error page.
        e.printStackTrace();
        setProgressBar(false);
        if (caller == mGetMacauMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount()-1);
            }
        } else if (caller == mGetMacauSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount()-1);
            }
        }

        // The error page shows once no registered caller is left pending.
        missingAllData(caller);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventId) {
        // Refresh, stop, resume and cache release apply to the card slider; resume requires a
        // landing fragment on top and this zone current.
        if (eventId == HKTVmallEvent.APP_REFRESH_LIVE_SHOW_CARD_SLIDER) {
            refreshLiveShowCardSlider();
        } else if(eventId == HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER){
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                    mLandingHeader.lscsView.pausePlayers();
                }
            }
        }else if(eventId == HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER){
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    if(FragmentUtils.isLandingFragmentOnTopMost()) {
                        if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            mLandingHeader.lscsView.resumePlayers();
                        }
                    }
                }
            }
        }else if(eventId == HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY){
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing stops both auto sliders and the box slider, remembers the box position and stops
        // any playing card video.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }

        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming restarts the auto sliders.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState adds the lazy-load fields to the saved state together with mBundle.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Routes each completed caller to its parser by reference; callers not listed here are
        // ignored.
        if (caller == mGetMacauLandingCaller) {
            mGetMacauLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetMacauMixAndMatchPromotionCaller) {
            mGetMacauMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetMacauSkuPromotionCaller) {
            mGetMacauSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        }else if (caller == mLiveDataCaller) {
            mLiveDataParser.parseLast(mBundle);
        } else if (caller == mSearchProductThankfulTop10Caller){
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }

    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        // Becoming topmost refreshes the content menu and marks Macau as the current zone.
        setContentMenu();
        isShowVideoCardSlider = false ;
        ZoneUtils.setCurrentZone("macau", getCurrentZoneId());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without saved state a fresh bundle is used; with it the saved bundle becomes mBundle and
        // restoreState will run.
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
        // Hiding stops sliders, banners, animations and players and remembers slider positions.
        isShowVideoCardSlider =  false ;

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.mNewsBanner != null) {
                mLandingHeader.mNewsBanner.onPauseAction();
            }
            if (mLandingHeader.mMessageBannerSlider != null) {
                mLandingHeader.mMessageBannerSlider.stopSliderAutoGallery();
                mLandingHeader.mMessageBannerSlider.rememberSliderPosition();
            }
            if (mLandingHeader.mO2OBanner != null && mLandingHeader.mO2OBanner.getController() != null && mLandingHeader.mO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mSliderALinearLayout != null) {
                // The position saved is the next item, wrapping to 0 at the last: with 5 items,
                // selection 4 saves 0 and selection 2 saves 3, so the slider moves on by one when
                // shown again.
                if (mLandingHeader.mSliderALinearLayout.getCount() == mLandingHeader.mSliderALinearLayout.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MACAU", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MACAU", mLandingHeader.mSliderALinearLayout.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mSliderB != null) {
                if (mLandingHeader.mSliderB.getCount() == mLandingHeader.mSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MACAU", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MACAU", mLandingHeader.mSliderB.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null
                    && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mBestDeals != null && mLandingHeader.mBestDeals.getController() != null && mLandingHeader.mBestDeals.getController().getAnimatable() != null) {
                mLandingHeader.mBestDeals.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner. getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }

            if(mLandingHeader.lscsView != null){

                mLandingHeader.lscsView.pausePlayers();
            }

        }

        LogUtils.d("Macau","LiveData onWillHide");
        // The visitor layout is told it is no longer on the landing page.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;

                if (contentMenuBar2018 != null) {
                    if (contentMenuBar2018.getVisitorLayout() != null) {
                        contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }

        if(mLiveDataScrollHelper != null){
            mLiveDataScrollHelper.pause();
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onWillShow()
    {
        super.onWillShow();
        // When a receiver exists, the show events are broadcast here and the live data, header
        // colour and visitor layout are resumed.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow)
        {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);

            if (mLiveDataScrollHelper != null)
            {
                LogUtils.d(TAG, "LiveData -> onWillShow");
                mLiveDataScrollHelper.resume();
            }
            else
            {
                LogUtils.d(TAG, "liveDataScrollHelper is null");

            }

            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null)
            {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null)
            {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018)
                {
                    ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                    if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null)
                    {
                        contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                    }
                }
            }
        }
        if (mLandingHeader != null)
        {
            if (mLandingHeader.mSliderALinearLayout != null)
            {
                // A remembered position is applied only when it is below the current item count.
                if (AutoGalleryPositionHelper.findPosition("AGPH_MACAU") < mLandingHeader.mSliderALinearLayout.getCount())
                {
                    mLandingHeader.mSliderALinearLayout.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_MACAU"));
                }
            }

            if (mLandingHeader.mSliderB != null)
            {
                if (AutoGalleryPositionHelper.findPosition("AGPH_B_MACAU") < mLandingHeader.mSliderB.getCount())
                {
                    mLandingHeader.mSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_MACAU"));
                }
            }
        }


        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();

        if (mHeaderMallSliderBAutoGalleryHelper != null)
            mHeaderMallSliderBAutoGalleryHelper.start();

        if (mLandingHeader != null)
        {
            if (mLandingHeader.mNewsBanner != null)
            {
                mLandingHeader.mNewsBanner.onResumeAction();
            }

            if (mLandingHeader.mMessageBannerSlider != null)
            {
                mLandingHeader.mMessageBannerSlider.updateSliderPosition();
                mLandingHeader.mMessageBannerSlider.startSliderAutoGallery();
            }
            if (mLandingHeader.mO2OBanner != null && mLandingHeader.mO2OBanner.getController() != null &&
                    mLandingHeader.mO2OBanner.getController().getAnimatable() != null)
            {
                mLandingHeader.mO2OBanner.getController().getAnimatable().start();
            }
            if (mLandingHeader.mBestDeals != null && mLandingHeader.mBestDeals.getController() != null &&
                    mLandingHeader.mBestDeals.getController().getAnimatable() != null)
            {
                mLandingHeader.mBestDeals.getController().getAnimatable().start();
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null &&
                    mLandingHeader.mMechanicDivider.getController().getAnimatable() != null)
            {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null &&
                    mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null &&
                    mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null)
            {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }
            if (mLandingHeader.mPremiumStores != null)
            {
                // Premium store sliders are shuffled again on every show.
                mLandingHeader.mPremiumStores.notifyAllSliderShuffle();
            }

            if(mLandingHeader!=null&&mLandingHeader.lscsView!=null) {

                // When the live show is full screen the card players stay paused; otherwise they
                // resume, the schedule is refetched and the zone is set again.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                        && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN
                ) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null){
                        mLiveShowViewModel.fetchLiveShoEpgList("macau");
                    }
                    mLandingHeader.lscsView.setZoneName("macau", getCurrentZoneId());

                    isShowVideoCardSlider = true;
                }
            }
        }
    }

    public void pingLandingBestDealsEcomTag() {
        // Sends the best deals view event and a KafkaUtils promotion ping with position 1.
        if (this.mBestDealsBannerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(this.getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(this.mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(this.mBestDealsBannerObj.mMabsRefId, this.mBestDealsBannerObj.altText, "mabs_false"))
                    .ping(this.getActivity());

            KafkaUtils.pingPromotion(this.getContext(), true, "best_deals", this.getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(this.mBestDealsBannerObj.altText, 1, this.mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    public void pingMechanicDividerEcomTag() {
        // Sends the mechanic divider view event with a link and reference or alt text fallback.
        if (this.mMechanicDividerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "macau_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(this.mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(this.mMechanicDividerObj.mMabsRefId, this.mMechanicDividerObj.altText, "mabs_false"))
                    .ping(this.getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner mMessageBanner) {
        if (mMessageBanner != null) {

            String mabsRefId = mMessageBanner.getMabsRefId();
            // The alt text is empty when the banner has no image.
            String altText = mMessageBanner.getImage() != null ? mMessageBanner.getImage().getAltText() : "";

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(this.getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMessageBanner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(this.getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
        if (landingCampaignBanner != null) {

            String mabsRefId = "";
            String altText = "";

            // The reference id and alt text are read only when the banner has an image.
            if (landingCampaignBanner.image != null) {

                mabsRefId = landingCampaignBanner.mabsRefId;
                altText = landingCampaignBanner.image.altText;

            }

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(this.getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(this.getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData() {
        // Returns at once while a page is loading or after terminalLazyLoad.
        if (mCalling)
            return;
        setCallingNext(true);

        // Mix-and-match promotions load first, then SKU promotions, then lazy loading ends
        if (!mLazyLoadMixAndMatchEnded) {
            // The index is pre-incremented, so -1 requests page 0 and 0 requests page 1.
            if (mGetMacauMixAndMatchPromotionCaller != null)
                mGetMacauMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
        } else if (!mLazyLoadSkuEnded) {
            if (mGetMacauSkuPromotionCaller != null)
                mGetMacauSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
        } else {
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {
        // Sets the zone layout listener and, on the UI thread, the menu bar mode and default
        // handlers; does nothing without an activity.
        if (this.getActivity() == null)
            return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean zoneHidden) {
                if(getLandingHeader(MacauLandingFragment.this) != null) {
                    if (zoneHidden) {
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                    } else {
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        101,
                        219,
                        getSaveAreaTop()
                );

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

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        // Read by openLiveHubForDeeplink, which onCreateDelayed calls.
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle extraBundle) {
        // Adds the lazy-load indexes, ended flags and top products query under the keys
        // restoreState reads.
        Bundle state = super.storeState(bundle, extraBundle);
        state.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        state.putInt("B", mLazyLoadSkuCurrentIndex);
        state.putBoolean("C", mLazyLoadMixAndMatchEnded);
        state.putBoolean("D", mLazyLoadSkuEnded);
        state.putString("E", mTopProductsSearchQuery);
        return state;
    }

    /**
     * Header view holder bound by ButterKnife; as an inner class it uses the fragment's screen
     * name, zone and listeners.
     */
    public class LandingHeader extends BaseLandingHeader {

        //Lucky Draw Banner
        @BindView(R.id.ldbLandingCampaignBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView(R.id.lscsView)
        protected LiveShowCardSliderView lscsView;
        //-----singleBanner
        @BindView(R.id.sdvO2OBanner)
        protected SimpleDraweeView mO2OBanner;
        @BindView(R.id.sdvBestDeals)
        protected SimpleDraweeView mBestDeals;
        //News Banner
        @BindView(R.id.nbNews)
        protected NewsBanner mNewsBanner;
        @BindView(R.id.pbaMessageBannerSlider)
        protected PersonalBannerAd mMessageBannerSlider;
        //Popular Fashion Brands
        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandViewListView;

        //Promotions
        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotion;
        @BindView(R.id.apbAdvancedPromotionBox)
        protected AdvancePromotionBox mAdvancePromotionBox;

        //New Mechanics
        @BindView(R.id.llMechanic)
        public View mMechanicLinearLayout;
        @BindView(R.id.sdvMechanicDivider)
        public SimpleDraweeView mMechanicDivider;

        // Mechanic Review
        @BindView(R.id.llMechanicReview)
        public View mMechanicReviewLinearLayout;
        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReviewListView;


        @BindView(R.id.llFamousBrand)
        public View mFamousBrandLinearLayout;


        @BindView(R.id.psvPremiumStores)
        protected PremiumStoresView mPremiumStores;

        @BindView(R.id.cvHotCategories)
        protected CategoriesView mHotCategories;
        @BindView(R.id.cvFlashSale)
        protected FlashSaleView mFlashSaleView;
        @BindView(R.id.sdvDailyStore)
        protected StoreOfTheDayView mDailyStore;


        @BindView(R.id.bcvBlogContent)
        protected BlogContentView mBlogContent;
        @BindView(R.id.cvKOCRecommendations)
        protected KOCRecommendationsView mKocRecommendations;
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        // Focus View
        @BindView(R.id.btnFocusView)
        public View mFocusView;
        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;
        @BindView(R.id.svvPromotedStoresVoucher)
        protected StoreVouchersView mPromotedStoresVoucher;
        @BindView(R.id.ttvPromotedTop10)
        public ThankfulTopTenView mPromotedTop10;
        @BindView(R.id.rvLiveData)
        protected LiveDataRecyclerView mRVLiveData;
        @BindView(R.id.llRecommendBrand)
        public View mRecommendBrandLinearLayout;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandListView;
        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;
        @BindView(R.id.llMacauSearch)
        public View mSearchBlock;
        @BindView(R.id.tvSearchTextArea)
        public EditText mSearchTextArea;
        @BindView(R.id.rlSliderA)
        protected View mSliderA;
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mSliderALinearLayout;
        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mSliderAPageIndicator;
        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mSliderB;
        @BindView(R.id.llSliderB)
        protected View mSliderBLinearLayout;
        @BindView(R.id.piMallGalleryDotB)
        protected PageIndicator mSliderBPageIndicator;
        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContent;
        @BindView(R.id.tcvTopCategoriesPages)
        protected TopCategoriesView mTopCategoriesPages;
        @BindView(R.id.ettTopProductsQuery)
        protected EnhancedTopTenView mTopProductsQuery;
        @BindView(R.id.cvZoneRecommendations)
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView(R.id.cvZoneRepurchaseRecommendations)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView(R.id.vZoneTab2018IconSpace)
        public View mZoneTab2018IconSpace;
        @BindView(R.id.vZoneTab2018TitleSpace)
        public View mZoneTab2018TitleSpace;
        @BindView(R.id.mbvMechanicBanner)
        public MechanicBannerView mbvMechanicBanner;
        @BindView(R.id.pcsView)
        protected PersonalizedCardSliderView pcsView;

        public View mRootView;

        /**
         * Binds the header views, sets screen and zone names, and wires the card slider, O2O, best
         * deals and campaign banner clicks.
         */
        private LandingHeader(View view) {
            super();
            mRootView = view;
            ButterKnife.bind(this, view);

            mNewsBanner.setScreenName(getNewGaScreenName());
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            lscsView.setZoneName("macau", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public boolean hasHeroShow() {
                    // Always reports no hero show.
                    return false;
                }

                @Override
                public void playCardSlider() {
                    MacauLandingFragment.callRefreshLiveShowCardSlider(MacauLandingFragment.this);
                }

                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    if (MacauLandingFragment.getLandingHeader(MacauLandingFragment.this) != null
                            && MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView != null
                            && MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        // Adds a one-time layout listener that pauses players outside this zone or
                        // handles scroll when the slider is visible.
                        MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!StringUtils.equals(MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.pausePlayers();
                                } else {
                                    if (MacauLandingFragment.callIsVideoCardSliderVisible(MacauLandingFragment.this)) {
                                        MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.handlePlayerScrollState();
                                    }
                                }
                                // Remove listener to prevent multiple callback call.
                                MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
            });
            MacauLandingFragment.setIsShowVideoCardSlider(MacauLandingFragment.this, true);

            mO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The O2O click opens the stored link when non-empty and sends analytics when
                    // banner data exists.
                    if (!StringUtils.isNullOrEmpty(MacauLandingFragment.getO2OBannerDeeplink(MacauLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(MacauLandingFragment.getO2OBannerDeeplink(MacauLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }
                    if (MacauLandingFragment.getO2OBanner(MacauLandingFragment.this) != null) {
                        final String mabsRefId = MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).mabsRefId;
                        final String url = MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).getUrl();
                        final String altText = MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).image != null ? MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).image.altText : "";
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId))
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });
            mBestDeals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Best deals taps open the link and send GA, promotion and KafkaUtils events
                    // when a link is stored.
                    ImageComponent bannerObj = MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this);
                    if (bannerObj != null && !TextUtils.isEmpty(bannerObj.clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bannerObj.clickThroughUrl)).setAllowExternalBrowser(true).execute();
                        String mabsRefId = MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this).mMabsRefId;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this).altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this).clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId))
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(bannerObj.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, bannerObj.altText, "mabs_false"))
                                .ping(getActivity());
                        KafkaUtils.pingPromotion(getContext(), false, "best_deals",
                                getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(bannerObj.altText, 1, mabsRefId, ""));
                    }
                }
            });
            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                    // Button 1 sends GA, promotion and KafkaUtils events with position 0; button 2
                    // only opens its link.
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        final String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        final String button1Url = mLandingCampaignBanner.getBannerData().getUrl();
                        final String altText = mLandingCampaignBanner.getBannerData().image != null ? mLandingCampaignBanner.getBannerData().image.altText : "";
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(button1Url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId))
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(button1Url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                        KafkaUtils.pingPromotion(MacauLandingFragment.this.getActivity(), false, "top_banner",
                                getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, button1Url));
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

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
        }

        @Override
        public View[] getGaImpressionViewList() {
            // These two views are the ones the GA impression listener tracks.
            return new View[]{mLandingCampaignBanner, mTopProductsQuery};
        }

        @OnEditorAction
        protected boolean performSearchPage(TextView v, int actionId, KeyEvent event) {
            // The IME search action runs the search and consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchByKeyword(v);
                return true;
            }
            return false;
        }

        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        @OnClick
        protected void searchByKeyword(View v) {
            if (!HKTVmall.getClickEventDetector().onEvent(v)) {
                return;
            }

            // An empty search field is ignored; otherwise the keyboard is hidden, GA sent and the
            // search screen opened with "macau".
            if (TextUtils.isEmpty(mSearchTextArea.getText().toString())) {
                return;
            }

            KeyboardUtils.hideKeyboard(getActivity(), mSearchTextArea);
            GTMUtils.gaEventBuilder("search_find")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSearchTextArea.getText().toString(), "NA"))
                    .ping(getActivity());

            AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
            fragment.setReferrer(Referrer.Page_LandingMacau);
            fragment.setCatCode("macau");
            fragment.setKeyword(mSearchTextArea.getText().toString());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener promotionBoxListener, LandingCommonAdapter.Listener listener, MarketingLabelCallback callback) {
            // Does nothing when the box view is missing.
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(promotionBoxListener, listener, callback);
            }
        }

        public void setupAdvancePromotionBoxView(int advancePromotionBoxType, int advancePromotionBoxDateRange) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(advancePromotionBoxType, advancePromotionBoxDateRange);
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
    static String getO2OBannerDeeplink(MacauLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static boolean callMissingAllData(MacauLandingFragment fragment, HKTVCaller caller) {
        // Returns true when no registered caller remains pending.
        return fragment.missingAllData(caller);
    }

    static void callUpdateThankfulTopTenView(MacauLandingFragment fragment, List<OCCProduct> occProducts) {
        fragment.updateThankfulTopTenView(occProducts);
    }

    static void callUpdateTopTen(MacauLandingFragment fragment, List<OCCProduct> occProducts) {
        fragment.updateTopTen(occProducts);
    }

    static void appendMacauMixAndMatchPromo(MacauLandingFragment fragment, MacauMixAndMatchPromotion arg0) {
        fragment.appendMnmPromo(arg0);
    }

    static void callAppendSkuPromo(MacauLandingFragment fragment, MacauSkuPromotion arg0) {
        fragment.appendSkuPromo(arg0);
    }

    static void callExecuteSearchPromotionWithQuery(MacauLandingFragment fragment, String arg0, String arg1) {
        fragment.executeSearchPromotionWithQuery(arg0, arg1);
    }

    static void callExecuteSearchQuery(MacauLandingFragment fragment, String arg0, String arg1) {
        fragment.executeSearchQuery(arg0, arg1);
    }

    static void callGotoProduct(MacauLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoProduct(arg0);
    }

    static void callGotoProductById(MacauLandingFragment fragment, String arg0) {
        fragment.gotoProductById(arg0);
    }

    static void callGotoPromotion(MacauLandingFragment fragment, OCCProduct arg0) {
        fragment.gotoPromotion(arg0);
    }

    static void callGotoUrlPromotion(MacauLandingFragment fragment, PiProduct arg0) {
        fragment.gotoUrlPromotion(arg0);
    }

    static void callInitialData(MacauLandingFragment fragment) {
        fragment.initialData();
    }

    static List<OCCProduct> callInsertAdProduct(MacauLandingFragment fragment, List<OCCProduct> arg0, List<AdvertisingProduct> arg1) {
        return fragment.insertAdProduct(arg0, arg1);
    }

    static boolean callIsVideoCardSliderVisible(MacauLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static boolean callIsViewOnWindow(MacauLandingFragment fragment, View arg0) {
        return fragment.isViewOnWindow(arg0);
    }

    static void callRefreshLiveShowCardSlider(MacauLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static void callSetCallingNext(MacauLandingFragment fragment, boolean arg0) {
        fragment.setCallingNext(arg0);
    }

    static void callSetupLiveData(MacauLandingFragment fragment, LiveData arg0) {
        fragment.setupLiveData(arg0);
    }

    static void callShowHybrisErrorMessage(MacauLandingFragment fragment, Exception arg0) {
        fragment.showHybrisErrorMessage(arg0);
    }

    static void callUpdateCountdownTimer(MacauLandingFragment fragment, CountdownTimerObject arg0) {
        fragment.updateCountdownTimer(arg0);
    }

    static void callUpdateHeader(MacauLandingFragment fragment, MacauLanding arg0) {
        fragment.updateHeader(arg0);
    }

    static void callUpdateReviews(MacauLandingFragment fragment, List<ProductReviewCollection> arg0) {
        fragment.updateReviews(arg0);
    }

    static void callUpdateStoreContent(MacauLandingFragment fragment, List<StoreContent> arg0) {
        fragment.updateStoreContent(arg0);
    }

    static boolean getAllPromotionShow(MacauLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static AutoGalleryHelper getHeaderMallSliderBAutoGalleryHelper(MacauLandingFragment fragment) {
        return fragment.mHeaderMallSliderBAutoGalleryHelper;
    }

    static LandingCommonRecommendBrandAdapter getHeaderRecommendBrandAdapter(MacauLandingFragment fragment) {
        return fragment.mHeaderRecommendBrandAdapter;
    }

    static boolean getHotCategoryShow(MacauLandingFragment fragment) {
        return fragment.mHotCategoryShow;
    }

    static boolean getIsCountdownViewShow(MacauLandingFragment fragment) {
        return fragment.mIsCountdownViewShow;
    }

    static boolean getIsFlashSaleViewShow(MacauLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(MacauLandingFragment fragment) {
        return fragment.mKocRecommendationsRepository;
    }

    static LandingGaImpressionOnScrollListener getLandingGaImpressionOnScrollListener(MacauLandingFragment fragment) {
        return fragment.mLandingGaImpressionOnScrollListener;
    }

    static LandingHeader getLandingHeader(MacauLandingFragment fragment) {
        // Null before onCreateView creates the header.
        return fragment.mLandingHeader;
    }

    static MacauLandingRecyclerAdapter getLandingRecyclerAdapter(MacauLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static int getLazyLoadMixAndMatchCurrentIndex(MacauLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static int getLazyLoadSkuCurrentIndex(MacauLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static LiveShowViewModel getLiveShowViewModel(MacauLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static GetMacauMixAndMatchPromotionCaller getMacauMixAndMatchPromotionCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauMixAndMatchPromotionCaller;
    }

    static GetMacauSkuPromotionCaller getMacauSkuPromotionCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauSkuPromotionCaller;
    }

    static LandingCampaignBanner getO2OBanner(MacauLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static List<MallSliderAdapter.Data> getPingedSliderData(MacauLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static RepurchaseRecommendationsRepository getRepurchaseRecommendationsRepository(MacauLandingFragment fragment) {
        return fragment.mRepurchaseRecommendationsRepository;
    }

    static SearchProductCaller getSearchProductCaller(MacauLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static String getTopProductsSearchQuery(MacauLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static boolean isHeaderAdvancePromotionBoxShow(MacauLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static boolean isLiveDataShow(MacauLandingFragment fragment) {
        return fragment.mIsLiveDataShow;
    }

    static boolean isMechanicBannerShow(MacauLandingFragment fragment) {
        return fragment.mIsMechanicBannerShow;
    }

    static boolean isMechanicDividerShow(MacauLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static boolean isMechanicViewShow(MacauLandingFragment fragment) {
        return fragment.mIsMechanicViewShow;
    }

    static boolean isMessageBannerShow(MacauLandingFragment fragment) {
        return fragment.messageBannerShow;
    }

    static boolean isO2OBannerShow(MacauLandingFragment fragment) {
        return fragment.mO2OBannerShow;
    }

    static boolean isPremiumStoresShow(MacauLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static boolean isRecommendBrandShow(MacauLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static boolean isReviewShow(MacauLandingFragment fragment) {
        return fragment.mIsReviewShow;
    }

    static boolean isStoreContentShow(MacauLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static boolean isStoreOfTheDayShow(MacauLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static boolean isStoreVoucherShow(MacauLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static boolean isThankfulTopTenShow(MacauLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static void setAllPromotionShow(MacauLandingFragment fragment, boolean value) {
        fragment.mAllPromotionShow = value;
    }

    static void setIsCountdownViewShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsCountdownViewShow = value;
    }

    static void setIsFlashSaleViewShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsFlashSaleViewShow = value;
    }

    static void setIsHeaderAdvancePromotionBoxShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsHeaderAdvancePromotionBoxShow = value;
    }

    static void setIsMechanicBannerShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsMechanicBannerShow = value;
    }

    static void setIsMechanicViewShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsMechanicViewShow = value;
    }

    static void setIsReviewShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsReviewShow = value;
    }

    static void setIsShowVideoCardSlider(MacauLandingFragment fragment, boolean value) {
        fragment.isShowVideoCardSlider = value;
    }

    static void setIsStoreContentShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsStoreContentShow = value;
    }

    static void setIsStoreOfTheDayShow(MacauLandingFragment fragment, boolean value) {
        fragment.mIsStoreOfTheDayShow = value;
    }

    static void setPremiumStoresShow(MacauLandingFragment fragment, boolean value) {
        fragment.mPremiumStoresShow = value;
    }

    static void setRecommendBrandShow(MacauLandingFragment fragment, boolean value) {
        fragment.mRecommendBrandShow = value;
    }

    static void setStoreVoucherShow(MacauLandingFragment fragment, boolean value) {
        fragment.mStoreVoucherShow = value;
    }

    static void setThankfulTopTenShow(MacauLandingFragment fragment, boolean value) {
        fragment.mThankfulTopTenShow = value;
    }
}
