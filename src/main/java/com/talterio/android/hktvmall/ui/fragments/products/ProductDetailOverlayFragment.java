package com.talterio.android.hktvmall.ui.fragments.products;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetCurrentUserReviewTokenCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewStatusByProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductReviewableCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpProductStoreCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpYmalCaller;
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommendResp;
import com.talterio.android.hktvlib.bg.parser.community.GetCurrentUserReviewTokenParser;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewStatusByProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductReviewableParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetProductRecommendParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.PiProductBriefAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductRecentlyHorizontalAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductRecommendHorizontalAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantColorAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantSizeAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVideoTitleAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityReviewWallReportViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.ProductVariantVerticalViewHelper;
import com.talterio.android.hktvmall.ui.views.hktv.community.CommunityProductReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.community.UserCommentAndRatingReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthFrameLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.textviewUrl.HKTVClickURLSpan;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/*
 * Product detail page control
 */
public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    /**
     * Holds the arguments of a WebView loadDataWithBaseURL call so the same content can be loaded
     * again after a saved state is restored.
     */
    private static class WebViewState {
        public String baseUrl;
        public String data;
        public String mimeType;
        public String encoding;
        public String historyUrl;

        /**
         * Fields are stored as given; any of them may be null and no check is made here.
         */
        public WebViewState(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            this.baseUrl = baseUrl;
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.historyUrl = historyUrl;
        }
    }

    private class JavaScriptInterface {
        @JavascriptInterface
        public void viewPhoto(final int position) {
            // The shared click detector throttles repeated taps; when it rejects the event the
            // photo viewer is not opened at all.
            if (!HKTVmall.getClickEventDetector().onEvent(null))
                return;

            // JavascriptInterface methods are called on a WebView background thread, so the photo
            // viewer must be opened through runOnUiThread rather than directly.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The position comes straight from page script, so showPhotos receives
                    // whatever index the page passed without a range check here.
                    ProductDetailOverlayFragment.showPhotos(ProductDetailOverlayFragment.this, position);
                }
            });
        }
    }

    private static final String TAG = "ProductDetailOverlayFragment";
    /**
     * Bundle key for the product id; keep it stable, because changing it breaks reading arguments
     * and saved state written under the old key.
     */
    private static final String BUNDLETAG_PRODUCT_ID = "A";
    private static final String WEBVIEW_BASE_URL = "pdp://";
    /**
     * GA list names are format strings with a single %s; the caller must supply exactly one
     * argument, for example "product-%s_igdrec_1_product_bb" with "A123" gives
     * "product-A123_igdrec_1_product_bb".
     */
    private static final String GA_LIST_NAME_PI_PRODUCT_BUY_BUY = "product-%s_igdrec_1_product_bb";
    private static final String GA_LIST_NAME_PI_PRODUCT_VIEW_VIEW = "product-%s_igdrec_1_product";
    private static final String GA_LIST_NAME_PI_SAME_STORE = "product-store-specific-%s_igdrec_1_productstore";
    private static final String GA_LIST_NAME_PI_PRODUCT_YMAL = "ymal-%s_igdrec_1";
    /**
     * Non PI list names also take one %s prefix, for example "%s_Same_Store" with "A123" gives
     * "A123_Same_Store".
     */
    private static final String GA_LIST_NAME_NON_PI_MIX_MATCH = "%s_PDP_M&M";
    private static final String GA_LIST_NAME_NON_PI_SAME_STORE = "%s_Same_Store";
    private static final String GA_LIST_NAME_NON_PI_YMAL = "%s_youmayalsolike";
    private static final String GA_LIST_NAME_NON_PI_SAME_CATEGORY = "%s_Same_Category";
    /**
     * The product image height is derived from its width with this ratio; for a 1000 px wide image
     * the other side is 800 px.
     */
    private static final float PRODUCT_IMAGE_ASPECT_RATIO = 0.8F;
    private static final String GA_SCREENNAME = "additional_order_product_details";
    /**
     * Section ids start at 100 and increase by one so they can be compared with
     * mCurrentViewShortcut; keep them distinct when adding sections.
     */
    private static final int SECTION_BRIEF = 100;
    private static final int SECTION_PHOTO = 101;
    private static final int SECTION_OTHER = 102;
    private static final int SECTION_WARRANT = 103;

    public Context mContext;
    /**
     * This Handler is created when the fragment object is built, so it is tied to the thread that
     * builds the fragment.
     */
    private Handler mAnchorHandler = new Handler();
    private boolean mUtFullscreen;
    private View.OnLayoutChangeListener mAnchorLayoutListener;
    private JavaScriptInterface mJavaScriptInterface;
    private WebViewClient mWvDeeplinkClient;
    private HKTVClickURLSpan.OnURLClickListener mOnDescURLClickListener;
    private Runnable mAnchorRunnable;

    /**
     * The fade in and fade out timer lists and countdownCanWork are kept in step, one entry per
     * bulky purchase item, so they must grow and shrink together.
     */
    private ArrayList<CountDownTimer> fadeInCountDownArray;
    private ArrayList<CountDownTimer> fadeOutCountDownArray;
    private boolean[] countdownCanWork;
    private ArrayList<View> bpItemArray;
    private ArrayList<Integer> bpItemWidth;
    /**
     * Boxed Float array, so entries that have not been set yet are null rather than 0.
     */
    private Float[] bpPositionArray;


    /**
     * mIsReviewable and mAlreadyReviewable start false, so the review action stays disabled until
     * a reviewable response is received.
     */
    boolean mIsReviewable = false;
    boolean mAlreadyReviewable = false;
    private String reviewableOrderCode;

    /**
     * The ping flags start false; each one marks whether the impression for its recommendation
     * block has already been reported, so a block is reported once.
     */
    boolean recommendationViewHasPinged;
    boolean categoryViewHasPinged;
    boolean skuViewHasPinged;
    boolean subCatViewHasPinged;
    boolean buyBuyPIViewHasPinged;
    boolean mayLikePIViewHasPinged;
    boolean sameShopPIViewHasPinged;
    boolean viewViewPIViewHasPinged;

    // Resources saved/restored
    private boolean mHasSavedState;
    private String mProductId;
    private WebViewState mWebViewState;

    private String mTabName;

    // Caller
    private GetProductCaller mGetProductCaller;
    private GetProductReviewableCaller mGetProductReviewableCaller;
    private GetCurrentUserReviewTokenCaller mGetCurrentUserReviewTokenCaller;
    private GetReviewStatusByProductCaller mGetReviewStatusByProductCaller;
    private PiGetPdpProductCaller mPiGetPdpProductCaller;
    private PiGetPdpProductStoreCaller mPiGetPdpProductStoreCaller;
    private PiGetPdpYmalCaller mPiGetPdpYmalCaller;

    // Parsers
    private GetProductParser mGetProductParser;
    private GetProductReviewableParser mGetProductReviewableParser;
    private GetCurrentUserReviewTokenParser mGetCurrentUserReviewTokenParser;
    private GetReviewStatusByProductParser mGetReviewStatusByProductParser;
    private PiGetProductRecommendParser mPiGetPdpProductParser;
    private PiGetProductRecommendParser mPiGetPdpProductStoreParser;
    private PiGetProductRecommendParser mPiGetPdpYmalParser;


    // Resources
    private OCCProduct mProduct;
    private Bundle mBundle;
    /**
     * Default content menu theme id; the value is passed on unchanged.
     */
    private int mContentMenuTheme = 208;

    // Variant
    private ProductVariantSelectHelper mVariantSelectHelper;

    // Variant Size
    private ProductVariantVerticalViewHelper mProductSizeVariantVerticalHelper;
    private ProductVariantVerticalViewHelper mProductColorVariantVerticalHelper;

    private ProductVariantSizeAdapter mProductVariantSizeAdapter;
    private ProductVariantColorAdapter mProductVariantColorAdapter;

    // Variant
    private boolean mHasColorVariant;
    private boolean mHasSizeVariant;
    private String mCurrentGAScreenName;
    private View[] mViewShortcut;
    /**
     * The page starts on the brief section until the user moves to another section.
     */
    private int mCurrentViewShortcut = SECTION_BRIEF;

    // Video
    private ViewGroup mVideoContainer;
    private RecyclerView mVideoTitleRv;
    private ProductVideoTitleAdapter mVideoTitleAdapter;

    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;

    private PiProductBriefAdapter mPiBuyBuyAdapter;
    private PiProductBriefAdapter.OnItemClickListener mPiProductOnClickListener;

    /**
     * When true, the page redirects if the product is out of stock; off by default.
     */
    private boolean mNoStockRedirect = false;

    private boolean canAddCart = false;
    private boolean showWarranty = false;
    private boolean mAddCartAutoBack = false;
    /**
     * Boxed Integer that starts at 1, so the quantity shown on first display is one.
     */
    private Integer mCartQuantity = 1;
    private boolean mPiRecommendFail = false;
    /**
     * Stays null until the PI recommendation call succeeds; mPiRecommendFail records a failure so
     * a null here can be told apart from a response still on its way.
     */
    private PiPDPRecommendResp mPiPDPRecommendResp = null;

    private boolean mVip = false;
    /**
     * Empty string means no membership level has been set yet.
     */
    private String mMembershipLevel = "";

    /**
     * Public tab names that other screens can pass to select which tab opens first.
     */
    public static final String PHOTO_TAB = "photoTab";
    public static final String VIDEO_TAB = "videoTab";
    public static final String DESCRIPTIONS_TAB = "descriptionsTab";
    public static final String RECOMMENDATION_TAB = "recommendationTab";

    /*
-----------------------------------------
 *     Layout and UI associated
-----------------------------------------
 */
    private HKTVScrollView mScrollView;
    private View mDetailLayout;
    private View mPhotosLayout;
    private View mVideosLayout;
    private View mStoreLayout;
    private View mReviewLayout;
    private View mInformationShortDescriptionLayout;
    private View mInformationShortDescriptionMore;
    private View mInformationDeliveryReturnLayout;
    private View mInformationSearchCodeLayout;
    private View mRecommendationLayout;
    private View mRecommendationCategoryLayout;
    private View mRecommendationSkuLayout;
    private View mRecommendationSubCatLayout;
    private View mRecentlyLayout;
    private View mActionLayout;
    private View mActionShareLayout;
    private View mActionWishlistLayout;
    private View mActionReviewLayout;
    private LinearLayout mVariantLayout;
    private View mVariantColorLayout;
    private View mVariantSizeLayout;
    private View mCartLayout;
    private View mVariantCartLayout;
    private LinearLayout mllBP;

    private View mDetailOverlay;
    private View mTncDetailOverlay;
    private View mTncDetailLayout;
    private View mDetailActionLayout;

    private AspectRatioWidthFrameLayout mPrimaryPhotoLayout;
    private ImageView mPrimaryPhotoImage;
    private ImageView mPrimaryPhotoThumbnailImage;
    private HKTVTextView mPriceReferenceText;
    private PriceTextView mPriceFirstText;
    private PriceTextView mPriceSecondText;


    private ImageView mStoreLogoImage;
    private HKTVTextView mStoreNameText;
    private View mStoreDescriptionLayout;
    private HKTVTextView mStoreDescriptionText;

    private HKTVTextView mInformationShortDescriptionTitleText;
    private HKTVWebView mInformationShortDescriptionWeb;
    private HKTVTextView mDetailTitleText;
    private HKTVWebView mDetailContentWeb;
    private HKTVTextView mDetailMoreText;

    private HKTVTextView mInformationDeliveryReturnTitleText;
    private HKTVTextView mInformationDeliveryReturnText;
    private HKTVTextView mInformationSearchCodeText;
    private HKTVTextView mRecommendationTitleText;
    private HKTVTextView mRecommendationCategoryTitleText;
    private HKTVTextView mRecommendationSkuTitleText;
    private HKTVTextView mRecommendationSubCatTitleText;

    private HKTVTextView mWishlistText;
    private HKTVTextView mVariantSizeNormalTitleText;
    private HKTVTextView mVariantSizeEcouponTitleText;
    private HKTVTextView mVariantSizeDateTitleText;
    private ImageButton mCartQuantityLess;
    private ImageButton mCartQuantityPlus;
    private HKTVTextView mCartQuantityText;
    private HKTVTextView mCartAddToCartButtonText;
    private ImageView mCartAddToCartButtonImage;
    private HKTVTextView mTncDetailTitleText;
    private HKTVWebView mTncDetailContentWeb;
    private HKTVTextView mTncDetailMoreText;

    private View mCartDisabledCartLayout;

    private View mCartQuantityLayout;
    private View mCartAddToCartButtonLayout;
    private HKTVTextView mCartDisabledCartText;

    private View mNavigationAddToCartButtonLayout;
    private HKTVTextView mNavigationAddToCartButtonText;
    private ImageView mNavigationAddToCartButtonImage;
    private View mNavigationDisabledCartLayout;
    private HKTVTextView mNavigationDisabledCartText;

    private View mDetailContentBlock;
    private View mTncDetailContentBlock;

    private View mDetailMargin;
    private View mTncDetailMargin;

    private View mNavigationHighlight;

    private View mPriceVipTag;

    private View mNavigationInnerLayout;
    private HKTVTextView mNavigationText1;
    private HKTVTextView mNavigationText2;
    private HKTVTextView mNavigationText3;
    private HKTVTextView mNavigationText4;
    private HKTVTextView mNavigationText5;
    private View mNavigationSplitter2;
    private View mNavigationSplitter3;

    private LinearLayout mVariantColorContainer;
    private HListView mVariantColorHListView;
    private LinearLayout mVariantSizeContainer;
    private HListView mVariantSizeHListView;
    private HKTVTextView mBasicNameText;
    private HKTVTextView mBasicBrandNameText;
    private HKTVTextView mDeliveryFeeMessage;
    private HKTVTextView mBasicDetailText;

    private View mDeliveryFeeLayout;
    private View mVipRebateLayout;
    private View mGoldVipRebateLayout;
    private View mDiamondVipRebateLayout;
    private View mRebateLayout;
    private HKTVTextView mVipRebateText;
    private HKTVTextView mGoldVipRebateText;
    private HKTVTextView mDiamondVipRebateText;
    private HKTVTextView mRebateText;
    private View mTopStoreLayout;
    private LinearLayout mAllPromotionLayout;

    private ImageView mTopStoreLogoImage;
    private HKTVTextView mTopStoreNameText;
    private LinearLayout mDeliveryLabelBlock;
    private TextView mDeliveryLabelNameTv;
    private ImageView mDeliveryLabelIconIv;
    private ImageView mSettlementIconIv;


    private LinearLayout mReviewsCollection;
    private HKTVTextView mReviewRatingText;
    private HKTVTextView mReviewDescriptionText;
    private View mReviewStarLayout;
    private ImageView mReviewStar1;
    private ImageView mReviewStar2;
    private ImageView mReviewStar3;
    private ImageView mReviewStar4;
    private ImageView mReviewStar5;


    private TextView mDeliveryFeeLabelName;
    private ImageView mDeliveryFeeLabelIcon;
    private LinearLayout mDeliveryFeeLabelLayout;

    // Recommendation
    private LinearLayout mRecommendationContainer;
    private Runnable mRecommendationImageLoader;
    private HListView mRecommendationCategoryListView;
    private ProductRecommendHorizontalAdapter mRecommendationCategoryAdapter;
    private HListView mRecommendationSkuListView;
    private ProductRecommendHorizontalAdapter mRecommendationSkuAdapter;
    private HListView mRecentlyListView;
    private ProductRecentlyHorizontalAdapter mRecentlyAdapter;

    private View mPiRecommendationMayLikeLayout;
    private View mPiRecommendationSameShopLayout;
    private View mPiRecommendationViewViewLayout;
    private View mPiRecommendationShopPopularLayout;
    private View mPiRecommendationBuyBuyLayout;

    private TextView mPiMayLikeTitleTv;
    private PiProductBriefAdapter mPiMayLikeAdapter;
    private RecyclerView mPiMayLikeRv;

    private TextView mPiSameShopTitleTv;
    private PiProductBriefAdapter mPiSameShopAdapter;
    private RecyclerView mPiSameShopRv;

    private TextView mPiViewViewTitleTv;
    private PiProductBriefAdapter mPiViewViewAdapter;
    private RecyclerView mPiViewViewRv;

    private TextView mPiShopPopularTitleTv;
    private PiProductBriefAdapter mPiShopPopularAdapter;
    private RecyclerView mPiShopPopularRv;

    private TextView mPiBuyBuyTitleTv;
    private RecyclerView mPiBuyBuyRv;

    private HKTVTextView mDetailActionTCText;
    private HKTVTextView mDetailActionSpecText;
    private HKTVTextView mDetailActionDeliveryText;

    /**
     * These fields are filled by ButterKnife binding and stay null until binding has run on the
     * inflated view.
     */
    @BindView(R.id.ll_detail_action_spec)
    LinearLayout llDetailActionSpec;

    @BindView(R.id.wv_spec)
    HKTVWebView wvSpec;

    @BindView(R.id.ll_detail_action_store_tc)
    LinearLayout llDetailActionStoreTerms;

    private WebView mPhotosWebView;
    private LinearLayout llSRTV;

    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;
    private CommunityProductReviewView mCommunityProductLatestReviewUI;

    protected CommunityReviewWallReportViewModel mCommunityReviewWallReportViewModel;

    private HKTVTextView tvWarrantyTitle;
    private View vWarrantyOverlay;
    private HKTVWebView wvWarrantyContent;
    @BindView(R.id.wv_store_tc)
    HKTVWebView wvStoreTC;
    @BindView(R.id.ll_detail_action_reserve_tc)
    LinearLayout llDetailActionReserveTC;
    private HKTVTextView mDetailActionReserveTCText;
    @BindView(R.id.wv_reserve_tc)
    HKTVWebView wvReserveTC;
    private RelativeLayout rlWarrantyInner;


    private HListView mRecommendationSubCatListView;
    private ProductRecommendHorizontalAdapter mRecommendationSubCatAdapter;


    private ShopRateTagView shopRateTagView;
    private ShopRateTagView shopRateTagView2;
    private ShopRateTagView shopRateTagView3;
    private ShopRateView shopRateView;

    private UserCommentAndRatingReviewView mUserCommentAndRatingView;
    /**
     * The id says delivery, but the bound type is a WebView; the layout must declare that id as an
     * HKTVWebView or binding fails.
     */
    @BindView(R.id.ll_detail_action_delivery)
    HKTVWebView wvDeliveryReturn;

    /**
     * Bulky purchase level details, used together with the bp* arrays above.
     */
    private List<BulkyPurchasePromotion.LevelDetail> mLevelDetailList;

    // Static accessors for the fragment's private state, used by its callbacks
    static View getPiRecommendationBuyBuyLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mPiRecommendationBuyBuyLayout;
    }

    static View getPiRecommendationMayLikeLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mPiRecommendationMayLikeLayout;
    }

    static View getPiRecommendationSameShopLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mPiRecommendationSameShopLayout;
    }

    static View getPiRecommendationViewViewLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mPiRecommendationViewViewLayout;
    }

    static PiProductBriefAdapter getPiSameShopAdapter(ProductDetailOverlayFragment fragment) {
        return fragment.mPiSameShopAdapter;
    }

    static PiProductBriefAdapter getPiViewViewAdapter(ProductDetailOverlayFragment fragment) {
        return fragment.mPiViewViewAdapter;
    }

    /**
     * Returns null until the product response has been parsed.
     */
    static OCCProduct getProduct(ProductDetailOverlayFragment fragment) {
        return fragment.mProduct;
    }

    static String getProductId(ProductDetailOverlayFragment fragment) {
        return fragment.mProductId;
    }

    static ProductRecommendHorizontalAdapter getRecommendationCategoryAdapter(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationCategoryAdapter;
    }

    static View getRecommendationCategoryLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationCategoryLayout;
    }

    /**
     * Returns the shared image loader runnable, so a caller that posts it runs the same instance
     * this fragment holds.
     */
    static Runnable getRecommendationImageLoader(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationImageLoader;
    }

    static View getRecommendationLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationLayout;
    }

    static ProductRecommendHorizontalAdapter getRecommendationSkuAdapter(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationSkuAdapter;
    }
}
