/*
 * Builds a zone landing page as one RecyclerView: a large header of promotional sections, then a
 * body filled page by page with mix-and-match promotions and, after those, SKU promotions. Every
 * network caller shares the Bundle mBundle. onSuccess sends each finished caller to its parser
 * through parseLast, and the parser callbacks set up in setupApi fill or hide a header section.
 * Paging runs through requireLazyLoadData, guarded by mCalling and two index-and-ended pairs that
 * are saved to and restored from the Bundle. Scroll listeners handle back-to-top and paging,
 * slider impressions, and one-shot section impressions. Lifecycle hooks stop and restart the
 * sliders and remember slider positions.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEditorPickedProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.DisneySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.AllPromotionView;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.CategoriesView;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.StoreContentView;
import android.graphics.Color;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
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
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import android.widget.RelativeLayout;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import it.sephiroth.android.library.widget.HListView;

/**
 * Serves as the callback for every HKTVCaller it creates and as the listener PromoEnlargeActivity
 * reports back to, so a tap in the enlarged image viewer can be replayed on the matching slider.
 * Setup has two stages. onCreateView builds the header and the adapter and wires the view
 * listeners. onCreateDelayed then creates the callers and parsers, and either replays saved
 * responses or fetches fresh data. Most methods check mLandingHeader or getActivity() first
 * because the callbacks can arrive before the view exists or after the fragment is detached.
 */
@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {
    /**
     * Log tag for the debug lines written when a sku or mix-and-match page fails to parse.
     */
    private static final String TAG = "DisneyFragment";

    /**
     * Offset and page size for editor-picked reviews. initialData and restoreState both pass 0 and
     * 10, so at most ten review collections are asked for per load.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    /**
     * Auto-advance interval in milliseconds. The slider, advance promotion box and message banner
     * setups pass the same 8000 as a literal.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * Highest number of sku pages that can be loaded. The sku parser's onSuccess uses the same 100
     * as a literal in min(total, 100) - 1, so the page index stops at 99 at most.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    /**
     * Highest number of mix-and-match pages that can be loaded. The matching parser uses 12 as a
     * literal, so pages 0 to 11 at most are requested before the sku stream starts.
     */
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    /**
     * Bundle keys for the paging cursor and the top products query. storeState writes with the
     * literal letters "A" to "E" and restoreState reads with these constants, so a key changed
     * here must also be changed there.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";


    /**
     * Screen name returned by getGAScreenName. It is used for the live data helper, the error page
     * ping, page view tracking and the YMAL list name, while getNewGaScreenName supplies the
     * "disney" name used by most event builders.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_DISNEY;

    /**
     * Back-to-top button. The main scroll listener shows and hides it, and a tap jumps to the
     * first row.
     */
    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;
    /**
     * Main list. The adapter carries the LandingHeader and is followed by the promotion rows added
     * while paging. isViewOnWindow reads its hit rect, and the scroll listeners are attached to
     * it.
     */
    @BindView(R.id.rvMain)
    protected RecyclerView mMainRv;

    /**
     * Holder of every header view, created in onCreateView. Setup, update and callback methods
     * return early while it is null. onDestroyView uses it without that check.
     */
    private LandingHeader mLandingHeader;

    /**
     * Main landing request. Its parsed DisneyLanding drives updateHeader, which in turn starts the
     * top products and thankful top ten searches.
     */
    private GetDisneyLandingCaller mGetDisneyLandingCaller;
    private GetDisneyLandingParser mGetDisneyLandingParser;

    /**
     * PI recommendation request. Only the block named ymal-1 is kept, in mPiPDPRecommend, and
     * shown in the header YMAL view through appendPiSku.
     */
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiPDPRecommend mPiPDPRecommend;

    /**
     * Two sources of editor-picked reviews: the older endpoint parsed by
     * mGetCommonProductReviewsParser and the community editor-pick endpoint parsed by
     * mEditorPickParser. Both end in updateReviews, which shuffles and shows whichever arrives.
     */
    private GetEditorPickedProductReviewsCaller mGetEditorPickedProductReviewsCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    /**
     * Paged promotion requests that fill the list body. Mix-and-match pages load first, and sku
     * pages are requested only after the mix-and-match stream has ended.
     */
    private GetDisneySkuPromotionCaller mGetDisneySkuPromotionCaller;
    private GetDisneySkuPromotionParser mGetDisneySkuPromotionParser;
    private GetDisneyMixAndMatchPromotionCaller mGetDisneyMixAndMatchPromotionCaller;
    private GetDisneyMixAndMatchPromotionParser mGetDisneyMixAndMatchPromotionParser;

    /**
     * Slider items already reported as impressions. The message banner, the advance promotion box
     * and the slider scroll listener share this list so each item is pinged once per view
     * lifetime. It is created in onCreateView before any slider listener can fire, and it is never
     * cleared.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    /**
     * Adapters and auto-advance helpers for the two header image sliders, A and B. The helpers are
     * stopped in onPause and onWillHide and started again in onResume and onWillShow.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    /**
     * Impression listener for the views returned by LandingHeader.getGaImpressionViewList. The
     * campaign banner's success callback marks the banner visible on it.
     */
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    /**
     * Advance promotion box listener, kept so clickPromoHeaderBanner can replay a slider click
     * from the enlarged image viewer through the same navigation and pings.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingDisneyCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingDisneyRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    /**
     * List adapter. It holds the header and the appended promotion pages, and setCallingNext
     * forwards the paging state to it.
     */
    private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;
    /**
     * Opens a promotion for a tapped product. gotoPromotion skips the tap when this is null, which
     * is only the case before onCreateView has run.
     */
    private DefaultShowPromotionHandler mClickPromotionHandler;


    /**
     * Paging guard. It is true while a page request is out, so requireLazyLoadData cannot start a
     * second one. terminalLazyLoad leaves it true once both streams have ended, and only
     * initialData sets it back to false.
     */
    private boolean mCalling = false;
    /**
     * Index of the last requested page for each stream. The value -1 means none yet, so the
     * pre-increment in requireLazyLoadData asks for page 0 first.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Set when a stream has no more pages or its request failed. Mix-and-match must be ended
     * before any sku page is requested.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    /**
     * One-shot impression flags read by the promotion scroll listener. Each turns true once its
     * section has been pinged, or when updateHeader or an update method hides the section so there
     * is nothing to wait for. The listener removes itself once all fourteen flags in its final
     * check are true.
     */
    private boolean mThankfulTopTenShow= false;
    private boolean mO2ObannerShow= false;
    /**
     * Best deals image data, kept for its click handler and its view ping. updateHeader sets it
     * only when the landing response has a best deals url.
     */
    private ImageComponent mBestDealsBannerObj;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mHotCategoryShow = false;


    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    /**
     * Callers registered by initialData. missingAllData removes a caller when it fails, so an
     * empty list means every registered caller has failed, and that state leads to the maintenance
     * page.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    /**
     * Filter template for hot category searches. A category code such as AA10 becomes
     * ::category:AA10.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    /**
     * Top products search window: three results from offset 0. updateHeader passes the same
     * numbers as literals, and restoreState uses these constants.
     */
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    /**
     * Current top products query. updateHeader fetches again only when the landing data brings a
     * different, non-empty query. The value is saved under key E and read when the top ten's more
     * button is tapped.
     */
    private String mTopProductsSearchQuery = "";
    /**
     * Bundle shared by every caller and parser. Callers are constructed with it and parsers read
     * results from it with parseLast or parseAll. When state is restored it is the saved instance
     * state itself, so restoreState can replay cached responses.
     */
    private Bundle mBundle;

    /**
     * True when onViewCreated received saved state. onCreateDelayed then calls restoreState
     * instead of initialData.
     */
    private boolean mHasSavedState;
    /**
     * Live data scroller and its request pair. The helper is created only when there are enough
     * strings to show, and onWillHide and onWillShow pause and resume it.
     */
    private LiveDataScrollHelper liveDataScrollHelper;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    /**
     * Thankful top ten search window: ten products from offset 0, passed as literals in
     * updateHeader. The query is the promoted block's click-through URL, kept for the more button.
     */
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Countdown request and parser, fetched for the disney zone. A hidden countdown counts as done
     * for impressions.
     */
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    /**
     * Click-through of the O2O banner's upper button, or an empty string when the banner has none.
     * The banner click handler navigates only when this is non-empty.
     */
    private String mO2OBannerClickThrough;
    private LandingCampaignBanner mO2OBanner;
    /**
     * Listener shared by the list adapter, the advance promotion box and the message banner
     * slider. It is created in onCreateView before those views are set up so they receive a
     * non-null value.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    /**
     * Fetches and shows the campaign banner. It is created in setupApi, so the first fetch is the
     * one in initialData that follows.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    /**
     * More impression flags. mIsStoreContentShow is set once the store content view has been
     * pinged, and it is not part of the listener's final removal check.
     */
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    /**
     * True when onWillShow found a receiver and broadcast the add-order and sticky-button events,
     * so onCreateDelayed does not broadcast them a second time.
     */
    private boolean actionInOnWillShow = false;

    /**
     * Shows the ymal-1 recommendation in the header YMAL view, or hides the view when the block is
     * null or has no items. Nothing happens when the view was not bound.
     */
    private void appendPiSku(PiPDPRecommend data) {
        if(mLandingHeader.mYmalView == null){
            return;
        }
        if(data != null && data.getItems() != null && !data.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(data);
        }else{
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    private void appendBottomPi(PiPDPRecommend data) {
        if(mLandingRecyclerAdapter == null){
            return;
        }
        if (data != null) {
            mLandingRecyclerAdapter.addPiProduct(data.getItems());
            mLandingRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a parsed mix-and-match page to the list and redraws it. The parser's onSuccess calls
     * this after clearing the loading state, and the data change can let the adapter observer ask
     * for the next page.
     */
    private void appendMnmPromo(DisneyMixAndMatchPromotion data) {
        if(mLandingRecyclerAdapter == null){
            return;
        }

        mLandingRecyclerAdapter.addMnmPromotion(data);
        mLandingRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a parsed sku promotion page to the list and redraws it. This is the sku counterpart of
     * appendMnmPromo and follows the same order of calls.
     */
    private void appendSkuPromo(DisneySkuPromotion data) {
        if(mLandingRecyclerAdapter == null){
            return;
        }

        mLandingRecyclerAdapter.addSkuPromotion(data);
        mLandingRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens search results for a mix-and-match keyword, pushed onto the shared content container
     * with slide animations. Does nothing once the fragment has no activity.
     */
    private void excuteSearchPromotion(String query) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchFragment = new SearchResultFragment();
        searchFragment.searchPromotion(query);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchFragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Opens search results for a "more products" tap, using relativeLink as the link and q as the
     * query, with the referrer set to the category directory SKU page.
     */
    private void excuteSearchQuery(String q, String relativeLink) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchFragment = new SearchResultFragment();
        searchFragment.searchLink(relativeLink, q);
        searchFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchFragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }


    /**
     * Pushes the product page for the given code. Store voucher sku taps and list product taps
     * come here. It uses getFragmentManager() directly, with no activity check.
     */
    private void gotoProduct(String code) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductId(code);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Hands a promotion tap to mClickPromotionHandler with the product as its argument. The
     * thankful top ten and the list rows use this.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    /**
     * Opens a PI product's promo link as a deeplink and allows an external browser. Taps are
     * ignored when the click detector's onEvent returns false, and products with no link do
     * nothing.
     */
    private void gotoUrlPromotion(PiProduct product) {
        if(HKTVmall.getClickEventDetector().onEvent(null)) {
            if (product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }


    /**
     *  private functional methods
     */

    private void initialData() {
        // Starts a full load: fetches the campaign banner, resets the pending list and the paging
        // cursor, registers the callers whose failures count toward the error page, sends every
        // request and starts paging. It is also the retry action of the maintenance page, which is
        // why all of this state is reset first.
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("disney");
        }

        // Cleared before registering so that a retry counts failures from zero and not from a
        // previous attempt.
        mPendingCallers.clear();

        // With the cursor back at -1 and both ended flags false, the requireLazyLoadData call at
        // the end asks for mix-and-match page 0 again. mCalling must be false, or that call would
        // return at once, and after terminalLazyLoad it would otherwise stay true.
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Only these seven callers count toward the all-failed error page. The countdown, live
        // data and both search callers are not registered, so their failures do not remove
        // anything from the list.
        registerPendingCaller(mGetDisneyLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetEditorPickedProductReviewsCaller);
        registerPendingCaller(mEditorPickCaller);
        registerPendingCaller(mGetDisneySkuPromotionCaller);
        registerPendingCaller(mGetDisneyMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // Results of these requests come back through onSuccess, which routes by caller identity,
        // so each parser fills only its own section whatever order the responses arrive in.
        mGetDisneyLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("disney");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "disney");


        // Chooses the review source. When no community editor-pick host is configured the older
        // editor-picked endpoint is used, and otherwise the community editor-pick endpoint is
        // used.
        if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mGetEditorPickedProductReviewsCaller.fetch("disney", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);
        } else {
            mEditorPickCaller.fetch("disney", "", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);
        }
        mGetEditorPickedProductReviewsCaller.fetch("disney", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);


        // The store content request uses the same tag that setupApi gives
        // mGetLandingStoreContentParser through setBundleTags.
        mGetLandingStoreContentCaller.fetch("disney", "get-disney-promo-slot");
        liveDataCaller.fetch();


        // Starts paging the list body. With the cursor reset above, this asks for mix-and-match
        // page 0.
        requireLazyLoadData();
    }

    /**
     * Reports whether any part of v is currently shown on screen. The rect filled from the
     * RecyclerView's hit rect is passed in, and getLocalVisibleRect overwrites it and gives the
     * result. A null view counts as not visible, so checks made before a section is bound return
     * false.
     */
    private boolean isViewOnWindow(View v) {
        if(v == null){
            return false;
        }

        Rect bounds = new Rect();
        mMainRv.getHitRect(bounds);
        return v.getLocalVisibleRect(bounds);
    }

    /**
     * Removes a failed caller from the pending list and returns true when none are left. Example:
     * with seven registered callers, the seventh distinct failure returns true. A second failure
     * from the same caller, or a failure from a caller that was never registered, changes nothing
     * but still returns true if the list is already empty.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }

        return mPendingCallers.isEmpty();
    }

    /**
     * Ignores null, so only callers that exist are counted.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Rebuilds state after recreation from mBundle, which at this point is the saved instance
     * state. The paging cursor and the top products query are read back first. Six parsers then
     * replay cached responses through their normal callbacks, and each request is sent again only
     * when its parser returns false because nothing usable was cached. No caller is registered on
     * this path, so the pending list stays empty.
     */
    private void restoreState() {
        // Each current field value is the default, so a missing key leaves the initial -1 or false
        // in place.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt(BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX, mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt(BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX, mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean(BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED, mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean(BUNDLETAG_LAZYLOAD_SKU_ENDED, mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString(BUNDLETAG_TOP_PRODUCTS_QUERY, "");

        // The parser callbacks run here exactly as after a live response: the header is filled,
        // pages are appended, and the sku and mix-and-match callbacks may end their streams.
        boolean isLandingParseSuccess = mGetDisneyLandingParser.parseAll(mBundle);
        boolean isMnmPromoParseSuccess = mGetDisneyMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuPromoParseSuccess = mGetDisneySkuPromotionParser.parseAll(mBundle);
        boolean isTopProductsSearchParseSuccess = mSearchProductParser.parseAll(mBundle);
        boolean isReviewsParseSuccess = mGetCommonProductReviewsParser.parseAll(mBundle);
        boolean isPiLandingParseSuccess = mPiGetLandingProductParser.parseAll(mBundle);


        // The landing request is sent again only when no landing response could be replayed.
        if (!isLandingParseSuccess) {
            mGetDisneyLandingCaller.fetch();
        }

        // A failed mix-and-match replay restarts that stream: the index becomes 0, the stream is
        // reopened and page 0 is fetched directly, without going through requireLazyLoadData and
        // its mCalling guard.
        if (!isMnmPromoParseSuccess) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetDisneyMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        // A failed sku replay restarts the sku stream at page 0 in the same way, independently of
        // the mix-and-match stream.
        if (!isSkuPromoParseSuccess) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetDisneySkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        // Top products are fetched again only when a query was saved. With the empty default there
        // is nothing to search for, and updateHeader will start the search once the landing data
        // provides a query.
        if (!isTopProductsSearchParseSuccess) {
            if (!mTopProductsSearchQuery.equals("")) {
                mSearchProductCaller.fetch(mTopProductsSearchQuery, TOP_PRODUCTS_PRODUCT_OFFSET, TOP_PRODUCTS_PRODUCT_LIMIT);
            }
        }

        // Reviews and PI recommendations are each fetched again only when their cached responses
        // could not be replayed.
        if (!isReviewsParseSuccess) {
            mGetEditorPickedProductReviewsCaller.fetch("disney", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);
        }

        if (!isPiLandingParseSuccess) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "disney");
        }
    }

    /**
     * Sets the paging guard and passes the same value to the adapter's setCallingNext. The null
     * check covers calls that come before onCreateView has created the adapter.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    /**
     * Configures the header's advance promotion box and builds its listener. The same listener is
     * handed to the list adapter so box rows in the list behave like the header box. This must run
     * after mLandingRecyclerAdapter and mLandingCommonAdapterListener exist, which onCreateView
     * arranges, because the adapter is used without a null check.
     */
    private void setupAdvancePromotionBoxView (Context context, int mallId){

        if(context == null || mLandingHeader == null) return;

        // The first argument is the value passed in as mallId, which onCreateView fills with the
        // screen width; the second, 8000, is the slide delay.
        mLandingHeader.setupAdvancePromotionBoxView(mallId, 8000);

        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // Add-to-cart from the box is reported twice: as an ecommerce add event and as a
                // Kafka add-to-cart. Both use recently_viewed_local and quantity 1, and the Kafka
                // list name joins the screen name and advanced_promotion_box with an underscore.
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
            public void onSliderItemSelected(View v, MallSliderAdapter.Data data, int position) {

                // Ping each slider impression only once, and only while visible
                if(!isOnTopmost() || !isViewOnWindow(v) || data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl) || mPingedSliderData.contains(data)) return;

                // The item is recorded before the ping, so any later selection of the same item
                // fails the contains check above and is not reported again.
                mPingedSliderData.add(data);

                //GA ping
                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getActivity(), getNewGaScreenName(), data, position);
            }

            // Opens the enlarged image viewer at the given image. The parameter named data carries
            // the position put into the extras. Request code 202 is the one clickPromoHeaderBanner
            // maps back to this box. getActivity() is used without a null check here.
            @Override
            public void onSliderEnlargeImageClick(int position, int data, ArrayList<String> bannersPath) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST,bannersPath);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, data);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY,bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            // Navigates to the slide's click-through and then reports a GA click and an ecommerce
            // click. A missing activity, missing data or an empty click-through ends the handler
            // before any navigation or ping.
            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {

                Activity activity = getActivity();
                if(activity == null || data == null) return;

                String clickUrl = data.clickThroughUrl;
                if(StringUtils.isNullOrEmpty(clickUrl)) return;

                DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                //GA ping
                final String labelId = StringUtils.getFirstNonEmptyString(data.name, "NA");
                final String semanticId = StringUtils.getFirstNonEmptyString(clickUrl, "NA");
                // pCode is mabs_ followed by the reference id, or mabs_false when there is none.
                // For example, reference id 42 gives mabs_42.
                final String pCode = StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId;

                // The GA label carries the name, the click-through and pCode. The ecommerce
                // promotion after it uses the click-through, then a creative id taken from the
                // reference id, the name or NA in that order, and the position as text.
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(labelId, semanticId, pCode)
                        .ping(getActivity());

                //ecomm ping
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"advanced_promotion_box")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickUrl, "NA"), StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.name, "NA"),String.valueOf(position))
                        .ping(getActivity());

            }
        };

        // The list adapter gets the same box listener, and its GA ping requests are routed to this
        // fragment.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        // Marketing label taps inside the box open the label's click-through as a deeplink. They
        // then report the product's primary category, the product id and the label code, with
        // undefined_AA, undefined_S_ and NA as fallbacks.
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                // Taps are ignored when the click detector's onEvent returns false. The same guard
                // comes first in most click handlers in this class.
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if(detail == null || TextUtils.isEmpty(detail.getClickThroughUrl())) return;

                Activity activity = getActivity();
                if(activity == null) return;

                DeeplinkParser parser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                //GA ping
                String primaryCatCode = StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA");
                final String semanticId = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_");
                String labelId = StringUtils.getFirstNonEmptyString(detail.getCode(), "NA");
                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(primaryCatCode, semanticId, labelId)
                        .ping(getActivity());
            }
        });
    }

    /**
     * Wires the all-promotions view so a tapped promotion opens its link as a deeplink, with an
     * external browser allowed. Taps rejected by the click detector or arriving without an
     * activity do nothing.
     */
    private void setupAllPromotionView() {

        if(mLandingHeader == null) return;

        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener(){
            @Override
            public void onPromotionClick(String text, String link) {
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if(activity == null) return;

                DeeplinkParser parser = DeeplinkParser.Parse(link);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    /**
     * Creates every caller and parser and wires their callbacks. It runs in onCreateDelayed before
     * restoreState or initialData, which both need these objects. All callers are built on
     * mBundle, so the bundle must exist first; onViewCreated normally sets it, and the null check
     * below covers any other order.
     */
    private void setupApi() {
        // When the campaign banner helper succeeds, the banner is marked as initialised, sends its
        // impression batch and is marked visible on the impression scroll listener. This is
        // skipped when the fragment has no activity, and failures are ignored.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    if (getActivity() != null) {
                        mLandingHeader.mLandingCampaignBanner.setInitCompletedByHelper(true);
                        mLandingHeader.mLandingCampaignBanner.createGaImpressionEventBuilderBatch()
                                .ping(getActivity());
                        mLandingGaImpressionOnScrollListener.setViewVisibility(mLandingHeader.mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
        if (mBundle == null) {
            mBundle = new Bundle();
        }

        // Every caller reports to this fragment's onSuccess and onFailure, which tell callers
        // apart by identity. Each caller therefore needs its own field and its own branch there.
        mGetDisneyLandingCaller = new GetDisneyLandingCaller(mBundle);
        mGetDisneyLandingCaller.setCallerCallback(this);
        mGetEditorPickedProductReviewsCaller = new GetEditorPickedProductReviewsCaller(mBundle);
        mGetEditorPickedProductReviewsCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // Thankful top 10
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetDisneySkuPromotionCaller = new GetDisneySkuPromotionCaller(mBundle);
        mGetDisneySkuPromotionCaller.setCallerCallback(this);

        mGetDisneyMixAndMatchPromotionCaller = new GetDisneyMixAndMatchPromotionCaller(mBundle);
        mGetDisneyMixAndMatchPromotionCaller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mGetDisneyLandingParser = new GetDisneyLandingParser();
        // When the landing response cannot be parsed, the landing caller counts as failed. The
        // maintenance page appears for a maintenance exception, or when this was the last pending
        // caller.
        mGetDisneyLandingParser.setCallback(new GetDisneyLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean shouldShowMaintenance = missingAllData(mGetDisneyLandingCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(DisneyLanding disneyLanding) {
                setProgressBar(false);
                // A successful landing response hides the progress bar and fills the whole header
                // through updateHeader.
                updateHeader(disneyLanding);
            }
        });
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean shouldShowMaintenance = missingAllData(mGetEditorPickedProductReviewsCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> productReviewCollections, List<ResultSimpleFilter> facets) {
                setProgressBar(false);
                updateReviews(productReviewCollections);
            }

        });

        // The same failure rule as the landing parser applies to reviews, and a successful
        // response goes to updateReviews, which shuffles and shows the collections.
        mGetDisneySkuPromotionParser = new GetDisneySkuPromotionParser();
        mGetDisneySkuPromotionParser.setCallback(new GetDisneySkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, "sku failure");
                e.printStackTrace();
                // A failed sku page ends the sku stream and clears the loading state. The
                // following requireLazyLoadData then normally finds both streams ended and calls
                // terminalLazyLoad, or it requests mix-and-match first if that stream is still
                // open. Afterwards the caller counts toward the error page like any other failure.
                mLazyLoadSkuEnded = true;
                setCallingNext(false);
                requireLazyLoadData();
                if (mLandingRecyclerAdapter != null) {
                    mLandingRecyclerAdapter.notifyDataSetChanged();
                }
                boolean shouldShowMaintenance = missingAllData(mGetDisneySkuPromotionCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(DisneySkuPromotion disneySkuPromotion) {
                // Ends the sku stream once the requested index reaches the last allowed page.
                // Example: totalNumOfPromotion 5 gives min(5, 100) - 1 = 4, so the response to
                // page 4 ends it. A total of 250 gives 99, so at most 100 pages load. A total of 0
                // gives -1, which ends the stream on page 0.
                if (mLazyLoadSkuCurrentIndex >= (Math.min(disneySkuPromotion.totalNumOfPromotion, 100) - 1)) {
                    mLazyLoadSkuEnded = true;
                }
                // Paging is not restarted here. The next request comes from the scroll listener or
                // the adapter data observer registered in onCreateView, both of which call
                // requireLazyLoadData.
                setCallingNext(false);
                appendSkuPromo(disneySkuPromotion);
            }
        });

        // The mix-and-match failure path mirrors the sku one. Because mix-and-match runs first,
        // its failure usually leads requireLazyLoadData to start the sku stream at page 0 right
        // away.
        mGetDisneyMixAndMatchPromotionParser = new GetDisneyMixAndMatchPromotionParser();
        mGetDisneyMixAndMatchPromotionParser.setCallback(new GetDisneyMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, "mnm failure");
                e.printStackTrace();
                mLazyLoadMixAndMatchEnded = true;
                setCallingNext(false);
                requireLazyLoadData();
                if (mLandingRecyclerAdapter != null) {
                    mLandingRecyclerAdapter.notifyDataSetChanged();
                }
                boolean shouldShowMaintenance = missingAllData(mGetDisneyMixAndMatchPromotionCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(DisneyMixAndMatchPromotion disneyMixAndMatchPromotion) {
                // Example: totalNumOfPromotion 30 gives min(30, 12) - 1 = 11, so pages 0 to 11
                // load before the sku stream begins. A total of 3 ends the stream after page 2.
                if (mLazyLoadMixAndMatchCurrentIndex >= (Math.min(disneyMixAndMatchPromotion.totalNumOfPromotion, 12) - 1)) {
                    mLazyLoadMixAndMatchEnded = true;
                }
                setCallingNext(false);
                appendMnmPromo(disneyMixAndMatchPromotion);
            }
        });
        // Top products search. A failure is only printed and leaves the top ten view as it was; a
        // successful result goes to updateTopTen.
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String s) {
                setProgressBar(false);
                updateTopTen(products);
            }
        });
        // PI failures follow the same pending-list rule as the landing and review parsers.
        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                boolean shouldShowMaintenance = missingAllData(mPiGetLandingProductCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp products) {
                // Walks the recommendation blocks and keeps only the one named ymal-1. If several
                // blocks share that name, the last one wins because each match overwrites
                // mPiPDPRecommend before it is shown.
                if (products != null) {
                    for (PiPDPRecommend product : products) {
                        if (product != null && !TextUtils.isEmpty(product.name)) {
                            switch (product.name) {
                                case "ymal-1":
                                    mPiPDPRecommend = product;
                                    appendPiSku(mPiPDPRecommend);
                                    break;
                            }
                        }
                    }
                }
            }
        });

        // Store content results go to updateStoreContent. A failure follows the same pending-list
        // rule as the other registered callers.
        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Must match the tag that initialData passes when fetching store content, or the parser
        // would not find the response.
        mGetLandingStoreContentParser.setBundleTags("get-disney-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean shouldShowMaintenance = missingAllData(mGetLandingStoreContentCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> storeContents) {
                updateStoreContent(storeContents);
                setProgressBar(false);
            }
        });
        // Countdown data is applied only when it is present. A failure only clears the progress
        // bar and leaves the view as it was.
        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                if (countdownTimerObject != null) {
                    updateCountdownTimer(countdownTimerObject);
                }
                setProgressBar(false);
            }
        });
        // Live data is passed to setupLiveData, which decides whether the row is shown. A failure
        // is printed and leaves the row untouched.
        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData liveData) {
                setupLiveData(liveData);
                setProgressBar(false);
            }
        });
        // Thankful top 10
        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        // Thankful top ten results go to updateThankfulTopTenView. A failure is printed and leaves
        // the view in the state updateHeader set.
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String s) {
                setProgressBar(false);
                updateThankfulTopTenView(products);
            }
        });
        // Community editor-pick data is converted to review collections by CommunityProductUtils
        // so it can share updateReviews with the older endpoint. A null payload is ignored.
        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                if (communityBaseData != null) {
                    updateReviews(CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });
    }

    /**
     * Creates the famous brand adapter that updateHeader fills. A brand tap opens its link. It
     * then sends a GA click with the alt text, the link and the mabs code, and an ecommerce click
     * whose creative id is the reference id, the alt text or mabs_false, in that order. The pings
     * are skipped when the adapter returns no item for the position.
     */
    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader != null && activity != null) {
            mHeaderFamousBrandAdapter = new LandingDisneyCommonFamousBrandAdapter(activity);
            mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
            mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingDisneyCommonFamousBrandAdapter.OnItemClickListener() {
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

                    ImageComponent selected = mHeaderFamousBrandAdapter.getItem(position);
                    if (selected != null) {
                        GTMUtils.gaEventBuilder("popular_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(selected.altText, "NA")
                                        , StringUtils.getFirstNonEmptyString(link, "NA")
                                        , StringUtils.isNullOrEmpty(selected.mMabsRefId) ? "mabs_false" : "mabs_" + selected.mMabsRefId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA")
                                        , StringUtils.getFirstNonEmptyString(selected.mMabsRefId, selected.altText, "mabs_false")
                                        , String.valueOf(position))
                                .ping(getActivity());
                    }

                }
            });
        }
    }



    /**
     * A hot category tap opens a category search. The category code is put into
     * HOT_CATEGORY_QUERY_FORMAT, so code AA10 gives the filter ::category:AA10, and this is passed
     * together with the display query and the CATEGORY search type.
     */
    private void setupCategoryView()
    {
        if(mLandingHeader == null)
            return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener()
        {
            @Override
            public void onCategoryClick(String query, String categoryCode)
            {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                String filter = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);
                SearchResultFragment f = new SearchResultFragment();
                f.searchQuery(query, filter, OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    /**
     * Fills the visitor count in the 2018 menu bar. When there are at least five live data
     * strings, it also builds a looping, auto-scrolling live data row whose items open their
     * click-through. Otherwise the row is hidden and counts as done for impressions. Nothing
     * happens once the fragment has no activity.
     */
    private void setupLiveData(LiveData liveData)
    {
        Activity activity = getActivity();
        if(activity == null)
            return;

        if (liveData != null && liveData.getData() != null)
        {
            LiveData.Data data = liveData.getData();

            // Update visitor view
            {
                // A visitor count that is missing or not a number becomes 0, so one bad field does
                // not stop the rest of the setup.
                int currentVisitor = 0;
                try
                {
                    currentVisitor = Integer.parseInt(data.getCurrentVisitor());
                }
                catch (Exception e)
                {
                    // Keep 0 visitors
                }

                ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                if(contentContainer != null && contentContainer.getContentMenuBar() != null)
                {
                    ContentMenuBar contentMenuBar = contentContainer.getContentMenuBar();
                    // Only the 2018 menu bar has a visitor layout, so other bar types are left
                    // alone.
                    if(contentMenuBar instanceof ContentMenuBar2018)
                        ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(currentVisitor);
                }

            }

            // Update data list
            {
                ArrayList<LiveData.Data.DataString> gaDataStrings = data.getgaDataString();
                ArrayList<LiveData.Data.DataString> dataStrings = data.getDataString();

                   /*
                    Check if live data list item count is >= 5
                  */
                int totalDataStringSize = 0;
                // Adds up both string lists, treating a null list as empty. Example: 3 GA strings
                // and 2 plain strings give 5 and the row is shown; 4 GA strings with no plain list
                // give 4 and the row is hidden.
                if(gaDataStrings != null && dataStrings != null)
                    totalDataStringSize = gaDataStrings.size() + dataStrings.size();
                else
                {
                    if(gaDataStrings != null)
                        totalDataStringSize = gaDataStrings.size();
                    else if(dataStrings != null)
                        totalDataStringSize = dataStrings.size();
                }

                if(totalDataStringSize >= 5)
                {
                    String bgColor = data.getBgColor();
                    String textColor = data.getDataFontColor();
                    String liveDataBgColor = data.getDataBgColor();

                    // Setup adapter
                    CommonLiveDataAdapter liveDataAdapter = new CommonLiveDataAdapter(getActivity());
                    // The adapter gets the whole LiveData together with the text colour and the
                    // item background colour, while the row background colour goes to the scroll
                    // helper below.
                    liveDataAdapter.setData(liveData, textColor, liveDataBgColor);

                    // The helper supplies the layout manager and drives the scrolling. It is kept
                    // in a field so onWillHide and onWillShow can pause and resume it.
                    liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, liveDataAdapter, bgColor);
                    mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                    mLandingHeader.mRVLiveData.setAdapter(liveDataAdapter);

                    liveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(final int position, final ArrayList<LiveData.Data.DataString> dataStrings)
                        {
                            Activity activity = getActivity();
                            if(activity == null)
                                return;

                            if(dataStrings == null)
                                return;

                            // The row repeats its items, so the position can go past the list
                            // size, and the modulo maps it back. Example: position 12 with 5
                            // strings opens item 2.
                            int actualPosition = position % dataStrings.size();
                            String clickThroughUrl = dataStrings.get(actualPosition).getClickThroughUrl();
                            String creativeName = dataStrings.get(actualPosition).getText();
                            dataStrings.get(actualPosition).getPositionInArr();

                            if(!StringUtils.isNullOrEmpty(clickThroughUrl))
                            {
                                // Jump
                                {
                                    DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                                    // Execute
                                    {
                                        executor.execute();
                                    }
                                }

                                // Ping GA
                                {
                                    // Empty values are replaced before the GA label is built: NA
                                    // for the creative name and the URL, and mabs_false for the
                                    // reference id slot.
                                    creativeName                = StringUtils.getFirstNonEmptyString(creativeName, "NA");
                                    String creativeMabsRefId    = StringUtils.getFirstNonEmptyString("mabs_false");
                                    clickThroughUrl             = StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA");

                                    GTMUtils.gaEventBuilder("live_data")
                                            .setCategoryId(getNewGaScreenName())
                                            .setLabelId(creativeName, creativeMabsRefId, clickThroughUrl)
                                            .ping(getActivity());
                                }
                            }
                        }
                    });

                    // Start scroller
                    liveDataScrollHelper.start();

                    // Make it visible
                    mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
                }
                else
                {
                    // A hidden row has nothing to report, so it counts as done for the promotion
                    // listener's removal check.
                    mIsLiveDataShow = true;

                    mLandingHeader.mRVLiveData.setVisibility(View.GONE);
                }
            }

        }
        else
        {
            mIsLiveDataShow = true;

            // Hide live data row
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }
    }

    /**
     * Builds slider A at full screen width, with height width / 2.16: a width of 1080 px gives 500
     * px. It auto-advances every 8000 ms. Selecting a slide moves the page indicator, informs the
     * auto helper and, when the page is on top and the slider visible, reports an impression.
     * Tapping a slide opens its click-through and reports a click. Nothing is built without a
     * context or a header.
     */
    private void setupMallSlider(final Context context, final int sliderWidth)
    {
        if(context == null || mLandingHeader == null)
            return;

        mHeaderMallSliderAdapter = new MallSliderAdapter(context);
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(sliderWidth);
        mHeaderMallSliderAdapter.setHeight((int) (sliderWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // Opens the enlarged image viewer at the selected slide with request code 200, which lets
        // clickPromoHeaderBanner replay a tap on this slider from the viewer. A zoom-in event is
        // reported for the slide.
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable()
        {
            @Override
            public void run()
            {
                int realPosition =  mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> imageUrlList =  mHeaderMallSliderAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageUrlList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, realPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 200);

                // Ping GA
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(realPosition);
                pingGaSliderAZoomIn(data);
            }
        });

        {
            mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
            mLandingHeader.mHeaderMallSlider.setSpacing(0);
            mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
            mLandingHeader.mHeaderMallSlider.getLayoutParams().width = sliderWidth;
            mLandingHeader.mHeaderMallSlider.getLayoutParams().height = (int) (sliderWidth / 2.16f);
            mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The indicator counts from 1, so slide 0 shows page 1.
                    mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentPage(position + 1);

                    // Tells the helper which slide is now selected, so the auto-advance timing
                    // follows manual swipes.
                    if (mHeaderMallSliderAutoGalleryHelper != null)
                        mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);

                    // Ping GA impression
                    MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                    if (isOnTopmost() && isViewOnWindow(mLandingHeader.mHeaderMallSlider) && data != null)
                        pingGaSliderAImpression(data, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
            mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                    if(data == null)
                        return;

                    // A slide with no click-through does not navigate, but its click is still
                    // reported.
                    String clickThroughUrl = data.clickThroughUrl;
                    if (!StringUtils.isNullOrEmpty(clickThroughUrl))
                    {
                        DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        executor.execute();
                    }

                    // Ping GA click
                    pingGaSliderAClick(data, position);
                }
            });

            // The helper only exists after this method's first lines, so the null check matters
            // only if setup returned early.
            if (mHeaderMallSliderAutoGalleryHelper != null)
                mHeaderMallSliderAutoGalleryHelper.start();

            // Restore the remembered position
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_DISNEY"));
        }
    }

    /**
     * Same structure as slider A, with its own adapter, helper and indicator, enlarge request code
     * 201 and the remembered position key AGPH_B_DISNEY.
     */
    private void setupMallSliderB(final Context context, final int sliderWidth)
    {
        if(context == null || mLandingHeader == null)
            return;

        mMallSliderBAdapter = new MallSliderAdapter(context);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);

        {
            mMallSliderBAdapter.setWidth(sliderWidth);
            mMallSliderBAdapter.setHeight((int) (sliderWidth / 2.16f));
            mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            // Request code 201 is the value clickPromoHeaderBanner maps back to slider B. A
            // zoom-in event is reported for the slide shown.
            mMallSliderBAdapter.setEnlargeImageListener(new Runnable()
            {
                @Override
                public void run()
                {
                    int realPosition =  mLandingHeader.mMallSliderB.getSelectedItemPosition();
                    ArrayList<String> imageUrlList =  mMallSliderBAdapter.getPromoList();

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, imageUrlList);
                    bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, realPosition);

                    Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                    intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                    getActivity().startActivityForResult(intent, 201);

                    // Ping GA
                    MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(realPosition);
                    pingGaSliderBZoomIn(data);
                }
            });
        }

        {
            mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
            mLandingHeader.mMallSliderB.setSpacing(0);
            mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
            mLandingHeader.mMallSliderB.getLayoutParams().width = sliderWidth;
            mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (sliderWidth / 2.16f);
            mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The page indicator counts from 1, as on slider A.
                    mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);

                    if (mMallSliderBAutoGalleryHelper != null)
                        mMallSliderBAutoGalleryHelper.onSelectedChange(position);

                    // Ping GA impression
                    MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                    if (isOnTopmost() && isViewOnWindow(mLandingHeader.mMallSliderB) && data != null)
                        pingGaSliderBImpression(data, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
            mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                    if(data == null)
                        return;

                    String clickThroughUrl = data.clickThroughUrl;
                    if (!StringUtils.isNullOrEmpty(clickThroughUrl))
                    {
                        DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        executor.execute();
                    }

                    // Ping GA click
                    pingGaSliderBClick(data, position);

                }
            });

            // Auto-advance starts as soon as the slider is set up, before any data is present.
            // updateHeader fills the adapter later.
            if (mMallSliderBAutoGalleryHelper != null)
                mMallSliderBAutoGalleryHelper.start();

            // Restore the remembered position
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_DISNEY"));
        }
    }


    /**
     * Gives the mechanic banner the GA screen name for its own pings. A tap opens the
     * click-through and sends a GA click and an ecommerce click under mechanics_banner. Nothing is
     * wired when the view was not bound.
     */
    private void setupMechanicBannerView()
    {
        Activity activity = getActivity();

        if(mLandingHeader == null || activity == null)
            return;

        if(mLandingHeader.mbvMechanicBannerView != null)
        {
            // Set zone name for GA use
            mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());

            // Register listener
            mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener()
            {
                @Override
                public void onClick(String altText, String clickThroughUrl, String mabsRefId, View view)
                {
                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    // Jump
                    {
                        DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        // Execute
                        {
                            executor.execute();
                        }
                    }

                    // Ping GA & Ecommerce
                    {
                        // Ping GA
                        {
                            String head = "mechanics_banner";
                            String body = StringUtils.getFirstNonEmptyString(altText, "NA");
                            String itemUrl = StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA");
                            // The footer is mabs_ plus the reference id, or mabs_false when there
                            // is none. The ecommerce creative id below uses the reference id, the
                            // alt text or mabs_false, in that order.
                            String footer = StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId;

                            GTMUtils.gaEventBuilder(head)
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(body, itemUrl, footer)
                                    .ping(getActivity());
                        }

                        // Ping Ecommerce
                        {
                            String zoneName = "mechanics_banner";

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, zoneName)
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                    .ping(getActivity());
                        }
                    }
                }
            });
        }
    }

    /**
     * Setup mechanic review
     */
    private void setupMechanicReviewView()
    {
        // Creates the mechanic review adapter that updateHeader fills and that
        // mechanicReviewViewPingEnhancedEcommerceTag reads for impressions. Taps report their
        // display position along with the alt text, the click-through and the mabs code.
        Activity activity = getActivity();
        if(mLandingHeader == null || activity == null)
            return;

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        // Event listener
        {
            mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener()
            {
                @Override
                public void onBrandClick(int displayPos, ImageComponent component)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if(activity == null || component == null)
                        return;

                    // Jump
                    {
                        DeeplinkParser parser = DeeplinkParser.Parse(component.clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        // Execute
                        {
                            executor.execute();
                        }
                    }

                    // Ping GA & Ecommerce
                    {
                        // Ping GA
                        {
                            String head = "mechanics_review";
                            String body = StringUtils.getFirstNonEmptyString(component.altText, "NA");
                            String itemUrl = StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA");
                            String footer = StringUtils.isNullOrEmpty(component.mMabsRefId) ? "mabs_false" : "mabs_" + component.mMabsRefId;

                            GTMUtils.gaEventBuilder(head)
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(body, itemUrl, footer)
                                    .ping(getActivity());
                        }

                        // Ping Ecommerce
                        {
                            String zoneName = "mechanics_review";

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, zoneName)
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"), String.valueOf(displayPos))
                                    .ping(getActivity());
                        }


                    }
                }
            });
        }
    }

	//region View-Model setup
	private void setupMessageBannerSliderView(Context context, int layoutResId) {
		// Sets up the personal banner slider with an 8000 ms interval and the GA screen name. The
		// value passed as layoutResId is the screen width from onCreateView. Its listeners open
		// enlarged images, navigate on taps and report impressions once per item.
		if (context == null || mLandingHeader == null) {
			return;
		}
		if (mLandingHeader.pbaView != null) {
			mLandingHeader.pbaView.setupSlider(layoutResId, 8000, getNewGaScreenName());
			PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
				@Override
				public void onSliderEnlargeImageClick(int page_num, int currentIndex, ArrayList<String> image_list) {
					Bundle bundle = new Bundle();
					bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, image_list);
					bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, currentIndex);
					Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
					intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
					getActivity().startActivityForResult(intent, 202);
				}
				@Override
				public void onSliderItemClick(MessageBanner data, int index) {
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					DeeplinkExecutor
							.Create(activity, DeeplinkParser.Parse(data.getClickThroughUrl()))
							.setAllowExternalBrowser(true)
							.execute();

					String mabsRefId = data.getMabsRefId();

					// The GA label for a message banner click is built from the click-through, the
					// image alt text and the mabs code, in that order.
					GTMUtils.gaEventBuilder("message_banner")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
									StringUtils.getFirstNonEmptyString(data.getImage().getAltText(), "NA"),
									StringUtils.isNullOrEmpty(mabsRefId)
											? "mabs_false"
											: "mabs_" + mabsRefId
							)
							.ping(getActivity());

					GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA") ,
									StringUtils.getFirstNonEmptyString(mabsRefId, data.getImage().getAltText(), "mabs_false"))
							.ping(getActivity());
				}

				@Override
				public void onSliderItemSelected(View view, MessageBanner item, MallSliderAdapter.Data data, int position) {
					// Impressions are reported only while this page is on top and the slider is
					// visible, and only once per item through mPingedSliderData.
					if(isOnTopmost() && isViewOnWindow(view)) {
						if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !mPingedSliderData.contains(data)) {
							mPingedSliderData.add(data);
							pingMessageBannerEnhancedEcomTag(item);
						}
					}
				}
			};
			mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);

		}
	}

	/**
	 * Creates the recommended brand adapter that updateHeader fills. Taps open the click-through
	 * and send GA and ecommerce clicks with the same fallbacks as the famous brand row, under the
	 * name recommended_brand.
	 */
	private void setupRecommendBrandView() {
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}
		mHeaderRecommendBrandAdapter = new LandingDisneyRecommendBrandAdapter(activity);
		mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
		mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingDisneyRecommendBrandAdapter.OnItemClickListener()
		{
			@Override
			public void onBrandClick(String clickThroughUrl, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor
						.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();

				ImageComponent imageComponent = mHeaderRecommendBrandAdapter.getItem(position);
				if (imageComponent != null) {
					GTMUtils.gaEventBuilder("recommended_brand")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
									StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ?
											"mabs_false" :
											"mabs_" + imageComponent.mMabsRefId)
							.ping(getActivity());

					GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
									String.valueOf(position))
							.ping(getActivity());

				}
			}
		});
	}


	/**
	 * Wires the review section. See-all opens the community review wall when it is allowed and the
	 * comprehensive review page otherwise. A product tap opens its detail page. A review tap opens
	 * the same choice of page, starting at that review's pk. Each tap is reported to GA, and
	 * review taps also send an ecommerce product click.
	 */
	private void setupReviewView() {
		if (mLandingHeader == null) {
			return;
		}
		mLandingHeader.mReviewView.setListener(new ReviewView.Listener()
		{
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				HKTVInternetFragment fragment;

				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					fragment = new CommunityReviewFragment();
				} else {
					fragment = new ComprehensiveReviewFragment();
				}

				FragmentUtils.transaction(
						getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment, true, false,
						R.anim.slide_in_from_right, R.anim.slide_out_to_right);

				GTMUtils.gaEventBuilder("comment_see_all")
						.setCategoryId(getNewGaScreenName())
						.setLabelId("NA")
						.ping(getActivity());
			}

			@Override
			public void onProductClick(OCCProduct product, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				// product.getId() is read without a null check, so the review view must pass a
				// product.
				ProductDetailFragment fragment = new ProductDetailFragment();
				String productCode = product.getId();
				fragment.setProductId(productCode);
				FragmentUtils.transaction(getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment,
						true,
						false,
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_right);

				GTMUtils.gaEventBuilder("comment_pdp")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
								StringUtils.isNullOrEmpty(product.getMabsid()) ?
										"mabs_false" :
										"mabs_" + product.getMabsid())
						.ping(getActivity());
			}

			@Override
			public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					CommunityReviewFragment fragment = new CommunityReviewFragment();
					fragment.setInitialReviewPK(productReview.pk);
					FragmentUtils.transaction(
							getFragmentManager(),
							ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID,
							fragment, true, false,
							R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				} else {
					ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
					fragment.setInitialReviewPK(productReview.pk);
					FragmentUtils.transaction(
							getFragmentManager(),
							ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID,
							fragment, true, false,
							R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				}


				GTMUtils.gaEventBuilder("comment_text")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
								StringUtils.isNullOrEmpty(product.getMabsid()) ?
										"mabs_false" :
										"mabs_" + product.getMabsid())
						.ping(getActivity());

				GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
						.setProductListNameScreenName(getNewGaScreenName())
						.addProduct(product, position)
						.ping(getActivity());
			}
		});
	}

	/**
	 * Store content taps open the promotion slot's click-through. The view sends its GA pings
	 * through this fragment, and the scroll listener triggers its slot impression once.
	 */
	private void setupStoreContentView() {
		if (mLandingHeader == null) {
			return;
		}
		mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener()
		{
			@Override
			public void onItemClick(String categoryKey, int position, StoreContent.PromotionSlot data, View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null || data == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
	}

	/**
	 * Wires the store of the day view when it is bound. Item taps open their URL. Banner taps with
	 * an empty URL return before the click detector is asked.
	 */
	private void setupStoreOfTheDayView() {
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null) {
			return;
		}
		mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener()
		{
			@Override
			public void onItemClick(String brandImageId, int position, String url, View view) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
						.setAllowExternalBrowser(true)
						.execute();
			}

			@Override
			public void onBannerClick(String bannerImageId, String url, String imagePath) {
				if (TextUtils.isEmpty(url) || !HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if(activity != null)
				{
					DeeplinkExecutor
							.Create(activity, DeeplinkParser.Parse(url))
							.setAllowExternalBrowser(true)
							.execute();
				}
			}
		});
		mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
	}


	/**
	 * Wires the top YMAL view. A product tap opens its detail page and reports an ecommerce click
	 * whose list name is the GA screen name followed by _youmayalsolike. A URL tap opens the
	 * product's promo link.
	 */
	private void setupTopPiView() {
		if (mLandingHeader == null) {
			return;
		}

		mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener()
		{
			@Override
			public void productClicked(PiProduct p, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null) || p == null || TextUtils.isEmpty(p.code))
					return;

				ProductDetailFragment fragment = new ProductDetailFragment();
				fragment.setProductId(p.code);
				FragmentUtils.transaction(getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment,
						true,
						false,
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_right);

				String screenName = getGAScreenName() + "_youmayalsolike";
				GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
						DataLayer.mapOf("list", screenName),
						GTMUtils.ecommRecommendProduct(screenName, position, p));
			}

			@Override
			public void urlClicked(PiProduct p) {
				if (!HKTVmall.getClickEventDetector().onEvent(null) || p  == null || TextUtils.isEmpty(p.getPromoLink())) {
					return;
				}
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(p.getPromoLink()))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
	}

	/**
	 * Wires the top products view. Promotion and product taps go through
	 * DefaultShowProductHandler, and marketing labels open their click-through. The more button
	 * searches mTopProductsSearchQuery as it is when tapped, so it follows any query updateHeader
	 * stored later.
	 */
	private void setupTopTenView() {
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}
		mLandingHeader.mTopTenView.setCollapse(3);

		mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowProductHandler(activity));
		mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));

		mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback()
		{
			@Override
			public void onAction(OCCProduct element, ProductPromoDetail productPromoDetail) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl()))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		mLandingHeader.mTopTenView.setListener(new TopView.Listener()
		{
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				SearchResultFragment fragment = new SearchResultFragment();
				fragment.searchQuery(mTopProductsSearchQuery, OCCSearchTypeEnum.LINK);

				FragmentUtils.transaction(
						getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment, true, false,
						R.anim.slide_in_from_right, R.anim.slide_out_to_right);
			}
		});
		mLandingHeader.mTopTenView.setRequestGaPingListener(this);
	}

	//endregion

	//region Refresh View
	private void showHybrisErrorMessage(Exception e) {
		// Shows the maintenance page with retry wired to initialData. The server's error content
		// is passed only for a maintenance exception. The page is pushed, and its view pinged,
		// only when this fragment is on top, so an error that arrives while another page is shown
		// puts nothing on screen.
		ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
		if (e != null && e instanceof HybrisMaintenanceException) {
			fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
		}
		fragment.setup(new ErrorHybrisMaintenanceFragment.Listener()
		{
			@Override
			public void onRetry() {
				initialData();
			}
		}, ContainerUtils.S_CONTENT_CONTAINER);
		if (isOnTopmost()) {
			fragment.pingPiwik(this.getGAScreenName());
			FragmentUtils.transaction(getFragmentManager(),
					ContainerUtils.S_CONTENT_CONTAINER,
					ContainerUtils.S_CONTENT_CONTAINER_RESID,
					fragment, true, true,
					R.anim.no_ani_in, R.anim.no_ani_out);
		}
	}

	/**
	 * Shuts paging off. mCalling stays true so every later requireLazyLoadData returns at once,
	 * while the adapter is told that no page is loading. Only initialData sets mCalling back to
	 * false.
	 */
	private void terminalLazyLoad(){
		mCalling=true;
		if(mLandingRecyclerAdapter != null) {
			mLandingRecyclerAdapter.setCallingNext(false);
		}
	}

    /**
     * Wires the countdown view's zone name and click handler, then lets setData decide between
     * starting the countdown and hiding the view. A hidden countdown counts as done for
     * impressions. The view is reached through mLandingHeader without a null check.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimer){

        if (countdownTimer != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String depplink) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(depplink)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(depplink))
                            .setAllowExternalBrowser(true).execute();
                }
            });
            boolean isShow = mLandingHeader.cdvCountDownView.setData(countdownTimer);
            if (isShow) {
                mLandingHeader.cdvCountDownView.startCountDown();
            }else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                mIsCountdownViewShow = true;
            }
        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }

    /**
     * Applies the landing response section by section. Each section with data is filled and shown;
     * each without data is hidden, and most of them also set their impression flag so the
     * promotion scroll listener stops waiting for them. It also starts the top products and
     * thankful top ten searches, whose results arrive later through their own parsers.
     */
    private void updateHeader(final DisneyLanding data) {
        if (mLandingHeader == null) {
            return;
        }

        // Message Banner
        if (data.messageBanner != null && data.messageBanner.size() > 0) {
            // The message banner is given the banner list starting at index 0 with the disney
            // indicator theme.
            mLandingHeader.pbaView.update(0, data.messageBanner, ZoneUtils.LandingIndicatorTheme.Disney);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }

        // Advance Promotion
        if (data.mAdvancePromotion != null) {
            mLandingHeader.mAdvancePromotionBox.update(0, data.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Disney);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        // Mall Slider
        if (data.imageSliders != null && data.imageSliders.size() > 0) {
            // The indicator starts at page 1. With a single slide it is made invisible; otherwise
            // it gets dark colours for the current page and light ones for the rest.
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderAdapter.setDataForMallSlider(data.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
            mLandingHeader.mHeaderMallSliderPageIndicator.setPages(data.imageSliders.size());
            mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentPage(1);

            if (data.imageSliders.size() == 1) {
                mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentBorderColor(Color.parseColor("#222222"));
                mLandingHeader.mHeaderMallSliderPageIndicator.setNormalBorderColor(Color.parseColor("#c3c3c3"));
                mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentCircleColor(Color.parseColor("#222222"));
                mLandingHeader.mHeaderMallSliderPageIndicator.setNormalCircleColor(Color.parseColor("#c3c3c3"));
            }

        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // Promotion Categories
        if (data.hotCategories != null && !data.hotCategories.isEmpty()) {
            mLandingHeader.mCategoriesView.setData(data.hotCategories);
            mLandingHeader.mCategoriesView.setVisibility(View.VISIBLE);

            // Only the first eight categories are reported as viewed. For example, 12 categories
            // report indices 0 to 7, and 5 categories report all 5.
            List<DisneyLanding.HotCategory> categories = data.hotCategories != null
                    ? data.hotCategories.subList(0, Math.min(8, data.hotCategories.size())) : null;
            // GA ping for the first categories shown
            if (categories != null) {
                GTMUtils.pingPromotion(getActivity(), "disney",
                        GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.TOP_CATEGORY, false, categories);
            }
        } else {
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
        }

        // Top Products
        if (!StringUtils.isNullOrEmpty(data.topProductsQuery) && !mTopProductsSearchQuery.equals(data.topProductsQuery)) {
            // Searches only when the query differs from the current one, so a repeated landing
            // response does not repeat the search. The limit 3 matches TOP_PRODUCTS_PRODUCT_LIMIT.
            mTopProductsSearchQuery = data.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);

        }

        // Famous Brand
        if (data.famousBrands != null && data.famousBrands.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(data.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        // O2O
        if (data.mO2OBanner != null && data.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.image.url)) {
            // The banner is kept for its click handler and its impression ping. Its upper button
            // click-through becomes mO2OBannerClickThrough, or an empty string when the button has
            // none.
            mO2OBanner = data.mO2OBanner;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mO2OBanner.image.url),
                    mLandingHeader.mHeaderO2OBanner);
            if (data.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(data.mO2OBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = data.mO2OBanner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        // Recommend Brand
        if (data.recommendBrands != null && data.recommendBrands.size() > 0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(data.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        // Promotion Entry Image
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.bestDeals.url),
                    mLandingHeader.mHeaderPromotionEntryImage);
            // Kept so the image click handler and pingLandingBestDealsEcomTag can read the
            // click-through, reference id and alt text.
            mBestDealsBannerObj = data.bestDeals;
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // Mall Slider B
        if (data.imageBSliders != null && !data.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(data.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            mLandingHeader.mMallSliderBPageIndicator.setPages(data.imageBSliders.size());
            // The indicator is hidden when there are fewer than two slides, and the branch below
            // makes it invisible for exactly one slide.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(data.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);


            if (data.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mMallSliderBPageIndicator
                        .setCurrentBorderColor(Color.parseColor("#222222"));
                mLandingHeader.mMallSliderBPageIndicator
                        .setNormalBorderColor(Color.parseColor("#c3c3c3"));
                mLandingHeader.mMallSliderBPageIndicator
                        .setCurrentCircleColor(Color.parseColor("#222222"));
                mLandingHeader.mMallSliderBPageIndicator
                        .setNormalCircleColor(Color.parseColor("#c3c3c3"));
            }

        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // All Promotions
        if (data.allPromotions != null && data.allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(data.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        // Mechanic Review
        if (data.merchanicsReviews != null && data.merchanicsReviews.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mHeaderMechanicReviewAdapter.setData(data.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        //Store of the Day
        if (data.storesOfTheDay != null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(data.storesOfTheDay);
        } else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        // Mechanic Banner
        if (data.mLandingMechanicBanner != null) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(data.mLandingMechanicBanner);
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }


        // ThankfulTopTen
        if (data.promotedTop10 != null) {
            // Configures the thankful top ten view from the promoted block: marketing labels open
            // their click-through, and the colours, the show-all flag and the image are applied.
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {

                    if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                        return;
                    }

                    if (TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
                        return;
                    }

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(data.promotedTop10.bgColor, data.promotedTop10.fgColor, data.promotedTop10.mMoreButtonBackgroundColor, data.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(data.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if (!StringUtils.isNullOrEmpty(data.promotedTop10.url)) {
                String imageUrl = OCCUtils.getImageLink(data.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(imageUrl);
            }

            // The block's click-through doubles as the search query for up to ten products.
            // Without one the view is hidden and counts as done for impressions.
            if (!StringUtils.isNullOrEmpty(((ImageComponent) data.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent) data.promotedTop10).clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);

                mLandingHeader.thankfulTopTenView
                        .setListener(new ThankfulTopTenView.Listener() {

                            @Override
                            public void onProductClick(OCCProduct product) {

                                if (HKTVmall.getClickEventDetector().onEvent(null)
                                        == false) {
                                    return;
                                }

                                ProductDetailFragment fragment
                                        = new ProductDetailFragment();
                                fragment.setProductId(product.getId());
                                FragmentUtils.transaction(
                                        getFragmentManager(),
                                        ContainerUtils.S_CONTENT_CONTAINER,
                                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                        fragment,
                                        true,
                                        false,
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_right);

                            }

                            @Override
                            public void onMoreClick() {

                                if (HKTVmall.getClickEventDetector().onEvent(null)
                                        == false) {
                                    return;
                                }

                                SearchResultFragment fragment = new SearchResultFragment();
                                fragment.searchQuery(mThankfulTopTenSearchQuery, OCCSearchTypeEnum.LINK);
                                FragmentUtils.transaction(getFragmentManager(),
                                        ContainerUtils.S_CONTENT_CONTAINER,
                                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                        fragment,
                                        true,
                                        false,
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_right);

                            }

                            @Override
                            public void onPromotionClick(final OCCProduct product) {
                                gotoPromotion(product);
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
        // The sku promotion title bar is shown whenever the list adapter exists.
        if (mLandingRecyclerAdapter != null) {
            mLandingHeader.mSkuPromoTitleBar.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mSkuPromoTitleBar.setVisibility(View.GONE);
        }


        // Premium Store
        if (data.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(data.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (HKTVmall.getClickEventDetector().onEvent(null)
                            == false) {
                        return;
                    }
                    Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    // Read when tapped, from the landing response this listener captured, so an
                    // empty more-link makes the tap do nothing.
                    String clickthrough = data.premiumStores.mMoreClickthrough;

                    if (TextUtils.isEmpty(clickthrough)) {
                        return;
                    }

                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickthrough);
                    DeeplinkExecutor.Create(activity, deeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickthrough, "NA"))
                            .ping(getActivity());

                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        // Store Voucher View
        if (data.mStoreVouchers != null) {
            // Voucher sku taps open the product page through gotoProduct, and the view sends its
            // GA pings through this fragment.
            mLandingHeader.mStoreVouchersView.setData(data.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String skuId) {
                    gotoProduct(skuId);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies the spacer view the base class uses in reversed menu bar mode, or null before the
     * header exists.
     */
    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    /**
     * update mechanic reviews
     */
    private void updateReviews(List<ProductReviewCollection> reviews) {

        if (mLandingHeader == null) {
            return;
        }

        // Shuffles the collections in place with a time-based seed, so their order changes on
        // every load.
        long seed = System.nanoTime();
        Collections.shuffle(reviews, new Random(seed));

        // An empty list hides the review view and counts as done for impressions.
        if (reviews.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviews);
        } else {
            // No data anymore
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            mIsReviewShow = true;
        }
    }

    /**
     * update store contents
     */
    private void updateStoreContent(List<StoreContent> storeContents) {

        if (mLandingHeader == null) {
            return;
        }

        // An empty list hides the store content view. Its impression flag is not changed here.
        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        } else {
            // No data anymore
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    /**
     * update thankful topten products
     */
    private void updateThankfulTopTenView(List<OCCProduct> topProducts) {

        // A null or empty list hides the view and counts as done for impressions. The view gets
        // the thankful top ten query together with the products.
        if (topProducts != null && topProducts.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, topProducts);
        } else {
            // No data anymore
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * update top products
     */
    private void updateTopTen(List<OCCProduct> topProducts) {

        if (mLandingHeader == null) {
            return;
        }

        // An empty list hides the top products view.
        if (topProducts.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(topProducts, mTopProductsSearchQuery);
        } else {
            // No data anymore
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    /**
     * Zone code passed to ZoneUtils.setCurrentZone in onCreateView and onTopmost.
     */
    @Override
    protected String getCurrentZoneCode() {
        return "disney";
    }

    /**
     * Jumps to the first row without animation and hides the button at once. The scroll listener
     * shows it again when the list moves down.
     */
    @OnClick(R.id.tvBackToTop)
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Sends one ecommerce view event that lists every mechanic review item, with positions counted
     * from 0. The promotion scroll listener calls it once, when the review row first becomes
     * visible.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> imageComponents = mHeaderMechanicReviewAdapter.getData();
            if (imageComponents != null) {
                EcommPromoEventBuilder eventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName());

                for (int i = 0; i < imageComponents.size(); i++) {
                    ImageComponent imageComponent = imageComponents.get(i);
                    eventBuilder.addPromotion(
                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                            String.valueOf(i));
                }
                eventBuilder.ping(getActivity());
            }
        }
    }


    @Override
    public PageZone getPageZone() {
        return PageZone.Disney;
    }

    /**
     * Broadcasts the add-order and sticky-button events unless onWillShow already did. It then
     * creates the callers and parsers and either replays saved state or starts a fresh load.
     * setupApi must come first because both paths use what it creates.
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
    }

    /**
     * Replays a tap from the enlarged image viewer. type is the request code the viewer was opened
     * with: 200 for slider A, 201 for slider B and 202 for the advance promotion box. index is the
     * image position. Any other code is ignored.
     */
    @Override
    public void clickPromoHeaderBanner(int type, int index) {
        if (mLandingHeader == null) {
            return;
        }

        switch(type) {
            case 200 :
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0L);
                break;
            case 201 :
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0L);
                break;
            case 202 :
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    final AdvancePromotion promotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (promotion != null && promotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // Rebuilds slider data from the box image so the normal box click runs,
                        // with its deeplink and pings. The name falls back to the alt text when
                        // there is no reference id.
                        final LandingImageComponent imageComponent = promotion.getImageSlider().get(index);
                        if (imageComponent != null) {
                            final MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                            data.url = imageComponent.url;
                            data.clickThroughUrl = imageComponent.clickThroughUrl;
                            data.name = TextUtils.isEmpty(imageComponent.mMabsRefId) ? imageComponent.altText : imageComponent.mMabsRefId;
                            data.mMabsRefId = imageComponent.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(data, index);
                        }
                    }

                }
                break;
            default :
                break;
        }
    }

    /**
     * Builds the view in a fixed order: scroll listeners, then the header, the adapter with its
     * shared listener and its lazy-load observer, then every section setup. The setups rely on the
     * header, the adapter, mLandingCommonAdapterListener and mPingedSliderData already existing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_disneylanding, container, false);
        ButterKnife.bind(this, root);

        setContentMenu();

        ZoneUtils.setCurrentZone(getCurrentZoneCode(), mZoneId);

        // An existing linear layout manager is kept. Any other manager, or none, is replaced by a
        // vertical one.
        RecyclerView.LayoutManager tmp = mMainRv.getLayoutManager();
        if (tmp == null || !(tmp instanceof LinearLayoutManager)) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(llm);
        }

        // First scroll listener. It asks for the next page when the list needs data and shows or
        // hides back-to-top; the screen height and an offset of 5 are passed to it.
        final HKTVRecyclerViewScrollListener listener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                DisneyLandingFragment.this.requireLazyLoadData();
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
        listener.setParallaxToggleMenu(true);
        listener.setOffSet(5);
        mMainRv.addOnScrollListener(listener);

        // Reports slider impressions while the user scrolls. onScrolled calls in the idle state,
        // such as those from layout passes, are ignored. Message banner and advance box items are
        // deduplicated through mPingedSliderData, while slider A and B impressions go through
        // their ping methods on every scroll event while visible.
        RecyclerView.OnScrollListener mSliderAdapterOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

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

                if (mLandingHeader != null) {
                    if (isViewOnWindow(mLandingHeader.pbaView)) {
                        int sliderIndex = mLandingHeader.pbaView.getSliderView().getSelectedItemPosition();
                        if (sliderIndex != -1) {
                            MallSliderAdapter.Data data = mLandingHeader.pbaView.getSliderAdapter().getDataItem(sliderIndex);
                            if (data != null && !mPingedSliderData.contains(data)) {
                                mPingedSliderData.add(data);
                                pingMessageBannerEnhancedEcomTag(mLandingHeader.pbaView.getPersonalBannerAd().get(sliderIndex));
                            }
                        }
                    }
                    if (isViewOnWindow(mLandingHeader.mHeaderMallSlider)) {
                        final int index = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                        if (index != -1) {
                            MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(index);
                            if (data != null) {
                                DisneyLandingFragment.this.pingGaSliderAImpression(data, index);
                            }
                        }
                    }
                    if (isViewOnWindow(mLandingHeader.mMallSliderB)) {
                        final int index = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                        if (index != -1) {
                            MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(index);
                            if (data != null) {
                                pingGaSliderBImpression(data, index);
                            }
                        }
                    }
                    // Advance Promotion Box
                    if (isViewOnWindow(mLandingHeader.mAdvancePromotionBox)) {
                        int sliderIndex = mLandingHeader.mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter sliderAdapter = mLandingHeader.mAdvancePromotionBox.getSliderAdapter();
                        if (sliderAdapter != null && sliderIndex != -1) {
                            MallSliderAdapter.Data data = sliderAdapter.getItem(sliderIndex);
                            if (data != null && !mPingedSliderData.contains(data)) {
                                mPingedSliderData.add(data);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getActivity(), getNewGaScreenName(), data, sliderIndex);
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(mSliderAdapterOnScrollListener);

        // One-shot section impressions. Each check pings a section the first time it is visible
        // and sets its flag, and once all fourteen flags in the final check are true the listener
        // removes itself. Like the slider listener, it ignores calls in the idle state.
        RecyclerView.OnScrollListener mPromotionOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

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
                // Header Advance Promotion Box
                if (mLandingHeader != null && !mIsHeaderAdvancePromotionBoxShow) {
                    // The header advance box's sku list is reported once as product impressions.
                    // The flag is set even when the box has no sku list, so the check is not
                    // repeated.
                    if (isViewOnWindow(mLandingHeader.mAdvancePromotionBox)) {
                        if (mLandingHeader.mAdvancePromotionBox != null
                                && mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList headerPromotions;
                            headerPromotions = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (headerPromotions != null && headerPromotions.getSkuPromotion() != null) {
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "advanced_promotion_box_" + headerPromotions.getUrl())
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(headerPromotions.getMabsRefId())
                                        .addProducts(headerPromotions.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        mIsHeaderAdvancePromotionBoxShow = true;
                    }
                }
                //Store Content
                if (isViewOnWindow(mLandingHeader.mStoreContentView) && !mIsStoreContentShow) {
                    // Store content, reviews and the other sections below are each pinged through
                    // their own view the first time they become visible.
                    mLandingHeader.mStoreContentView.pingGaPromotionalSlotImpress();
                    mIsStoreContentShow = true;
                }
                //Review Post
                if (isViewOnWindow(mLandingHeader.mReviewView) && !mIsReviewShow) {
                    mLandingHeader.mReviewView.pingProductImpress();
                    mIsReviewShow = true;
                }
                //Mechanic Review
                if (!mIsMerchanicViewShow && isViewOnWindow(mLandingHeader.mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    mIsMerchanicViewShow = true;
                }
                //Store OF The Day Product
                if (!mIsStoreOfTheDayShow && isViewOnWindow(mLandingHeader.sdvStoreOfTheDayView)) {
                    mLandingHeader.sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    mIsStoreOfTheDayShow = true;
                }
                //CountDown View Product
                if (!mIsCountdownViewShow && isViewOnWindow(mLandingHeader.cdvCountDownView)) {
                    mLandingHeader.cdvCountDownView.pingEnhancedEcommerceTag();
                    mIsCountdownViewShow = true;
                }
                //Mechanic Banner
                if (!mIsMechanicBannerShow && isViewOnWindow(mLandingHeader.mbvMechanicBannerView)) {
                    mLandingHeader.mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    mIsMechanicBannerShow = true;
                }
                //Thanful Top Ten View
                if (!mThankfulTopTenShow && isViewOnWindow(mLandingHeader.thankfulTopTenView)) {
                    mLandingHeader.thankfulTopTenView.pingProductImpression();
                    mThankfulTopTenShow = true;
                }
                //O2O Banner
                if (!mO2ObannerShow && isViewOnWindow(mLandingHeader.mHeaderO2OBanner) && mO2OBanner != null) {
                    pingO2OBannerEnhancedEcomTag(mO2OBanner);
                    mO2ObannerShow = true;
                }
                //Famous Brand
                if (!mFamousBrandShow && isViewOnWindow(mLandingHeader.mBrandView)) {
                    mFamousBrandShow = true;
                    // Instead of pinging now, this attaches a scroll listener to the horizontal
                    // brand list that reports each brand as it shows. onDestroyView detaches it
                    // again.
                    LandingBrandOnScrollListener famousBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mBrandView.getAdapter());
                    famousBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(
                                    GTMUtils.PromoAction.VIEW,
                                    "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mBrandView.setOnScrollListener(famousBrandOnScrollListener);
                }
                //Recomment Brand
                if (!mRecommendBrandShow && isViewOnWindow(mLandingHeader.mRecommendBrandView)) {
                    mRecommendBrandShow = true;
                    LandingBrandOnScrollListener recommendBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mRecommendBrandView.getAdapter());
                    recommendBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, ImageComponent imageComponent) {
                            GTMUtils.ecommPromoEventBuilder(
                                    GTMUtils.PromoAction.VIEW,
                                    "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                            String.valueOf(position))
                                    .ping(getActivity());
                        }
                    });
                    mLandingHeader.mRecommendBrandView.setOnScrollListener(recommendBrandOnScrollListener);
                }
                // Best Deals Banner
                if (!mBestDealsBannerShow && isViewOnWindow(mLandingHeader.mHeaderPromotionEntryImage)) {
                    // Reports the best deals banner through pingLandingBestDealsEcomTag, which
                    // does nothing if updateHeader never stored banner data.
                    mBestDealsBannerShow = true;
                    pingLandingBestDealsEcomTag();
                }
                // All Promotion Box
                if (!mAllPromotionShow && isViewOnWindow(mLandingHeader.mAllPromotionView)) {
                    mAllPromotionShow = true;
                    // Attaches a scroll listener to the all-promotions list that reports each
                    // promotion as it shows, with undefined_BB as the click-through fallback and
                    // NA as the last creative fallback.
                    HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(mLandingHeader.mAllPromotionView.getAdapter());
                    hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(int position, FeaturePromotion featurePromotion) {
                            if (getActivity() != null) {
                                GTMUtils.ecommPromoEventBuilder(
                                        GTMUtils.PromoAction.VIEW,
                                        "all_promotion_box")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                                                StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        }
                    });
                    mLandingHeader.mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                }
                // Hot Category
                if (!mHotCategoryShow && isViewOnWindow(mLandingHeader.mCategoriesView)) {
                    mHotCategoryShow = true;
                    mLandingHeader.mCategoriesView.pingProductImpression();
                }

                // Once every section is reported or hidden, the listener removes itself so later
                // scrolls skip all of these checks.
                if (mIsReviewShow && mIsMerchanicViewShow && mIsStoreOfTheDayShow && mIsCountdownViewShow && mIsLiveDataShow
                        && mIsMechanicBannerShow && mThankfulTopTenShow && mO2ObannerShow && mFamousBrandShow && mRecommendBrandShow
                        && mBestDealsBannerShow && mAllPromotionShow && mIsHeaderAdvancePromotionBoxShow && mHotCategoryShow) {
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };
        mMainRv.addOnScrollListener(mPromotionOnScrollListener);

        // The header is inflated against mMainRv without being attached; the adapter receives it
        // next.
        View headerView = inflater.inflate(R.layout.element_disney_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(headerView);

        // Watches the campaign banner and the top products view returned by
        // getGaImpressionViewList.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);
        // Both zone tab spacers start visible. setContentMenu's layout listener hides the icon
        // spacer while the zone layout is expanded.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        mLandingRecyclerAdapter = new DisneyLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);

        // Handles taps from the list rows and is also passed to the advance promotion box and the
        // message banner. Add-to-cart sends a GA event, an ecommerce add and a Kafka add-to-cart
        // with quantity 1, each with the list name built from the screen name and
        // sku_promotion_box.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int number) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, number)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), product, number, "", 1,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail detail) {
                if (detail == null || getActivity() == null) {
                    return;
                }
                // The marketing label GA label has four parts: the click-through, the primary
                // category, the product id and the label code.
                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(detail.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onMinAndMatchClick(String keyword) {
                excuteSearchPromotion(keyword);
            }

            @Override
            public void onMinAndMatchMoreClick(String keyword, String categoryCode) {
                Activity context = getActivity();
                if (context == null) {
                    return;
                }
                // The value passed as categoryCode is opened as a deeplink.
                DeeplinkExecutor.Create(context, DeeplinkParser.Parse(categoryCode))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void urlClicked(PiProduct product) {
                gotoUrlPromotion(product);
            }

            @Override
            public void onProductClick(OCCProduct product) {
                gotoProduct(product.getId());
            }

            @Override
            public void onProductMoreClick(String keyword, String extraParameter, String categoryCode) {
                // keyword becomes the search query and categoryCode the link for
                // excuteSearchQuery.
                DisneyLandingFragment.this.excuteSearchQuery(keyword, categoryCode);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                gotoPromotion(product);
            }
        };
        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        // A second way into requireLazyLoadData besides the scroll listener. The observer watches
        // adapter changes on mMainRv and is given 5 and a callback that requests the next page.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                DisneyLandingFragment.this.requireLazyLoadData();
            }
        }));

        mMainRv.setAdapter(mLandingRecyclerAdapter);

        // Built with the activity available at this point, for the thankful top ten and list
        // promotion taps.
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int screenWidth = ScreenUtils.getScreenWidth();
        // Created before the section setups because their slider listeners use it from their first
        // selection onwards.
        mPingedSliderData = new ArrayList<>();
        // Called a second time now that the header exists, so the zone layout listener can adjust
        // the spacers.
        setContentMenu();

        // All setups receive the screen width. For the message banner and the advance box it
        // arrives in parameters named layoutResId and mallId.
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

        // One screen view event per created view, followed by a page view for marketing tracking.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the brand list scroll listeners that the promotion listener may have attached.
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
    }

    /**
     * Handles failures reported by callers before any parsing. A failed mix-and-match or sku
     * request ends that stream and asks for the next page, as the parser failures do. The caller
     * is then dropped from the pending list, and the maintenance page appears once the list is
     * empty. After restoreState nothing is registered, so any failure on that path reaches the
     * maintenance page.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);

        if( caller == mGetDisneyMixAndMatchPromotionCaller ){
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if ( mLandingRecyclerAdapter != null ){
                mLandingRecyclerAdapter.notifyDataSetChanged();
            }
        }
        else if( caller == mGetDisneySkuPromotionCaller ){
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if ( mLandingRecyclerAdapter != null ){
                mLandingRecyclerAdapter.notifyDataSetChanged();
            }
        }


        missingAllData(caller);

        if ( mPendingCallers.isEmpty() ){
            showHybrisErrorMessage(e);
        }
    }

    // life cycle

    @Override
    public void onPause() {
        // Stops the auto-advance of both sliders and the advance box, and remembers the box's
        // slider position.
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
    }

    /**
     * Restarts sliders A and B. The advance box and the message banner are restarted in
     * onWillShow.
     */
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

    /**
     * The system's bundle goes in as inState and mBundle as outState, and whatever storeState
     * returns, with the paging cursor added, is passed on to the base class.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }


    // caller

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Sends a finished caller to its parser by identity. The parser reads the latest response
        // from mBundle with parseLast and reports through the callbacks set in setupApi. A caller
        // with no branch here is ignored.
        if (caller == mGetDisneyLandingCaller) {
            mGetDisneyLandingParser.parseLast(mBundle);
        }
        else if (caller == mGetEditorPickedProductReviewsCaller) {
            mGetCommonProductReviewsParser.parseLast(mBundle);
        }
        else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        }
        else if (caller == mGetDisneyMixAndMatchPromotionCaller) {
            // *** lazy load ***
            mGetDisneyMixAndMatchPromotionParser.parseLast(mBundle);
        }
        else if (caller == mGetDisneySkuPromotionCaller) {
            // *** lazy load ***
            mGetDisneySkuPromotionParser.parseLast(mBundle);
        }
        else if (caller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        }
        else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        }
        else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        }
        else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        }
        else if (caller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        }
        else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        // Applies the menu bar mode, handlers and current zone again whenever this page comes back
        // to the top.
        super.onTopmost();
        setContentMenu();
        ZoneUtils.setCurrentZone(getCurrentZoneCode(), mZoneId);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Picks the bundle before super runs: a fresh one without saved state, otherwise the saved
        // state itself, whose cached responses restoreState replays. onCreateDelayed reads
        // mHasSavedState to choose between restoring and loading.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        }
        else{
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    // event handling & life cycle

    @Override
    public void onWillHide() {
        // Hides the add-order and sticky-button items, stops every slider and animation, remembers
        // slider positions, pauses the live data row and tells the visitor layout it is no longer
        // on a landing page.
        super.onWillHide();

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            // The message banner remembers its own position so onWillShow can bring it back
            // through updateSliderPosition.
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }

            // remember the next slide, wrapping back to the first one after the last
            if (mLandingHeader.mHeaderMallSlider != null) {
                // Remembers the slide after the current one, wrapping to 0 after the last.
                // Example: with 5 slides, selected slide 2 saves 3 and selected slide 4 saves 0.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_DISNEY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_DISNEY", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }

            if (mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_DISNEY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_DISNEY", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }

            // Animated images in the O2O banner, the best deals image and the campaign banner are
            // stopped here and started again in onWillShow.
            if (mLandingHeader.mHeaderO2OBanner != null
                    && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController() != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mLandingCampaignBanner != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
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

        // Broadcasts only when a receiver is registered, and records that it did so that
        // onCreateDelayed does not broadcast again.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Disney show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }

        // A remembered slide is restored only when it is below the slider's count. For example, a
        // saved 3 is ignored when the slider has just 3 slides.
        if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null
                && AutoGalleryPositionHelper.findPosition("AGPH_DISNEY") < mLandingHeader.mHeaderMallSlider.getCount()) {
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_DISNEY"));
        }

        if (mLandingHeader != null && mLandingHeader.mMallSliderB != null
                && AutoGalleryPositionHelper.findPosition("AGPH_B_DISNEY") < mLandingHeader.mMallSliderB.getCount()) {
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_DISNEY"));
        }

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        if (mLandingHeader != null) {
            // The message banner restores its remembered slide before restarting its auto-advance.
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }

            if (mLandingHeader.mHeaderO2OBanner != null
                    && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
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

            // Asks the premium stores view to shuffle its sliders each time the page is shown.
            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
        }


        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        // Restores the menu bar header colour, then marks the visitor layout as being on a landing
        // page again, only for the 2018 bar.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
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

    /**
     * Reports the best deals banner as viewed under app_best_deals, using the click-through or NA,
     * and a creative id from the reference id, the alt text or mabs_false. Nothing is sent without
     * stored banner data.
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            String mabsRefId = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "app_best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Reports a message banner as viewed. A banner without an image adds no alt text, so the
     * creative id comes from the reference id or mabs_false.
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner == null) {
            return;
        }

        String messageBannerName = messageBanner.getMabsRefId();
        String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(messageBannerName, altText, "mabs_false"))
                .ping(getActivity());
    }

    /**
     * Reports the O2O banner as viewed under o2o_banner. The reference id and the alt text are
     * read only when the banner has an image.
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2oBanner) {
        if (o2oBanner == null)
            return;
        String creative = "";
        String id = "";
        if (o2oBanner.image != null) {
            id = o2oBanner.mabsRefId;
            creative = o2oBanner.image.altText;
        }
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(o2oBanner.getUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(id,
                                creative, "mabs_false")
                )
                .ping(getActivity());
    }

    /**
     * Requests the next page unless one is already pending. Mix-and-match pages come first, then
     * sku pages, and when both streams have ended terminalLazyLoad shuts paging off. Example: from
     * a fresh start the calls ask for mix-and-match pages 0, 1, 2 and so on; once that stream
     * ends, the next call asks for sku page 0.
     */
    @Override
    protected void requireLazyLoadData() {
        if (mCalling)
            return;
        // The guard is set before the fetch, so scroll events that arrive during the request
        // return early. Each parser callback clears it again.
        setCallingNext(true);
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetDisneyMixAndMatchPromotionCaller != null) {
                mGetDisneyMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetDisneySkuPromotionCaller != null) {
                mGetDisneySkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            terminalLazyLoad();
        }
    }

    /**
     * Hooks the menu bar's zone layout change, which toggles the header's icon spacer. Then, on
     * the UI thread, it switches the bar mode, 101 when this is the only fragment in the content
     * container and 102 otherwise, and installs the default action handlers. Nothing happens when
     * the fragment has no activity.
     */
    public void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        ContainerUtils
                .S_CONTENT_CONTAINER
                .getContentMenuBar()
                .setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
                    @Override
                    public void onZoneLayoutChange(boolean isExpanded) {
                        if (mLandingHeader != null) {
                            if (isExpanded) {
                                mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                                mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.GONE);
                            } else {
                                mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                                mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // Runs on the UI thread so the menu bar changes are applied there whichever thread called
        // setContentMenu.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // menu bar mode depends on whether this is the only fragment in the container
                int mode = 102;
                if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1) {
                    mode = 101;
                }
                ContainerUtils
                        .S_CONTENT_CONTAINER
                        .getContentMenuBar()
                        .switchMode(mode, 216, getSaveAreaTop());

                ContainerUtils
                        .S_CONTENT_CONTAINER
                        .getContentMenuBar()
                        .setDefaultActionHandlers(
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
     * Adds the paging cursor, both ended flags and the top products query to the bundle returned
     * by the base storeState. The literal keys "A" to "E" match the BUNDLETAG constants that
     * restoreState reads.
     */
    @Override
    protected Bundle storeState(Bundle inState, Bundle outState) {
        outState = super.storeState(inState, outState);
        outState.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        outState.putInt("B", mLazyLoadSkuCurrentIndex);
        outState.putBoolean("C", mLazyLoadMixAndMatchEnded);
        outState.putBoolean("D", mLazyLoadSkuEnded);
        outState.putString("E", mTopProductsSearchQuery);
        return outState;
    }

    /**
     * Screen name used as the GA category and the creative screen name in most events from this
     * class.
     */
    @Override
    protected String getNewGaScreenName() {
        return "disney";
    }

    /**
     * Binds every header view with ButterKnife and wires the O2O banner, best deals image and
     * campaign banner clicks in its constructor. The fragment fills these views through
     * updateHeader and the setup methods, and its scroll listeners read them to decide which
     * impressions to send.
     */
    public class LandingHeader extends BaseLandingHeader {
        @BindView(R.id.rlHeaderline)
        protected RelativeLayout mRelativeHeader;
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;
        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;
        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;
        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;

        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;

        @BindView(R.id.pbaView)
        protected PersonalBannerAd pbaView;

        @BindView(R.id.mbvMechanicBannerView)
        public MechanicBannerView mbvMechanicBannerView;

        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.id.sdvStoreOfTheDayView)
        protected StoreOfTheDayView sdvStoreOfTheDayView;

        @BindView(R.id.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;


        @BindView(R.id.svStoreVoucherView)
        protected StoreVouchersView mStoreVouchersView;
        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContentView;
        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;
        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;
        @BindView(R.id.llFamousBrand)
        public View mLinearFamousBrand;
        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;

        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;
        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;

        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView(R.id.rlSkuPromoTitleBar)
        public View mSkuPromoTitleBar;

        @BindView(R.id.ttvTopTenView)
        public ThankfulTopTenView thankfulTopTenView;
        @BindView(R.id.vYmalView)
        public YmalView mYmalView;

        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;


        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;

        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView(R.id.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;
        @BindView(R.id.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;

        public View mRootView;

        /**
         * Views watched by mLandingGaImpressionOnScrollListener: the campaign banner and the top
         * products view.
         */
        @Override
        public View[] getGaImpressionViewList() {
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }

        /**
         * Delegates to the advance promotion box; all of these helpers do nothing when the box was
         * not bound.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(
                AdvancePromotionBox.AdvancePromotionBoxListener promotionBoxListener,
                LandingCommonAdapter.Listener commonListener,
                MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(
                        promotionBoxListener,
                        commonListener,
                        marketingLabelCallback
                );
            }
        }

        /**
         * Passes the two values given by setupAdvancePromotionBoxView straight to the box's
         * slider.
         */
        public void setupAdvancePromotionBoxView(int slideCountdown, int slideDelay) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(
                        slideCountdown,
                        slideDelay
                );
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

        /**
         * Binding must come first because the listeners below are set on bound views. The campaign
         * banner also receives the GA screen name for its own pings.
         */
        private LandingHeader(View rootView) {
            mRootView = rootView;
            ButterKnife.bind(this, rootView);

            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());

            // Navigation needs a non-empty upper button click-through, but the GA and ecommerce
            // clicks are sent whenever banner data has been stored, even if nothing opened.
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

                    if (!StringUtils.isNullOrEmpty(mO2OBannerClickThrough)) {
                        DeeplinkParser bundle = DeeplinkParser.Parse(mO2OBannerClickThrough);
                        DeeplinkExecutor
                                .Create(activity, bundle)
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if (mO2OBanner != null) {
                        String id = mO2OBanner.mabsRefId;
                        String url = mO2OBanner.getUrl();
                        String creative = "";
                        if (mO2OBanner.image != null) {
                            creative = mO2OBanner.image.altText;
                        }
                        GTMUtils
                                .gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(creative, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(id) ? "mabs_false" : "mabs_" + id)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(
                                                id, creative, "mabs_false")
                                )
                                .ping(getActivity());
                    }
                }
            });

            // Both navigation and the GA and ecommerce clicks require stored best deals data with
            // a non-empty click-through.
            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (mBestDealsBannerObj != null && !TextUtils.isEmpty(mBestDealsBannerObj.clickThroughUrl)) {
                        DeeplinkParser bundle = DeeplinkParser.Parse(mBestDealsBannerObj.clickThroughUrl);
                        DeeplinkExecutor
                                .Create(activity, bundle)
                                .setAllowExternalBrowser(true)
                                .execute();

                        String id = mBestDealsBannerObj.mMabsRefId;
                        String url = mBestDealsBannerObj.clickThroughUrl;
                        String creative = mBestDealsBannerObj.altText;
                        GTMUtils
                                .gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(creative, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(id) ? "mabs_false" : "mabs_" + id)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "app_best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(
                                                id, creative, "mabs_false")
                                )
                                .ping(getActivity());
                    }
                }
            });

            // Button one opens its deeplink and reports app_top_banner clicks from the banner
            // data. Button two only opens its deeplink.
            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String deeplink) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkParser bundle = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor
                            .Create(activity, bundle)
                            .setAllowExternalBrowser(true)
                            .execute();

                    if (mLandingCampaignBanner != null) {
                        if (mLandingCampaignBanner.getBannerData() != null) {
                            String id = mLandingCampaignBanner.getBannerData().mabsRefId;
                            String url = mLandingCampaignBanner.getBannerData().getUrl();
                            String creative = "";
                            if (mLandingCampaignBanner.getBannerData().image != null) {
                                creative = mLandingCampaignBanner.getBannerData().image.altText;
                            }
                            GTMUtils
                                    .gaEventBuilder("app_top_banner")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(creative, "NA"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.isNullOrEmpty(id) ? "mabs_false" : "mabs_" + id)
                                    .ping(getActivity());

                            GTMUtils
                                    .ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "app_top_banner")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.getFirstNonEmptyString(
                                                    id, creative, "mabs_false")
                                    )
                                    .ping(getActivity());
                        }
                    }
                }

                @Override
                public void onButton2Click(String deeplink) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkParser bundle = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor
                            .Create(activity, bundle)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
        }
    }
}
