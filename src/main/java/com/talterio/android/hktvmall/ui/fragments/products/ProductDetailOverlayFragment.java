/*
 * Shows one product as a scrolling overlay page and keeps it filled from several network callers.
 * GetProductCaller fetches the product, onSuccess hands the shared mBundle to the matching parser,
 * and that parser's callback calls updateViews, which fills the store header, brief, photos,
 * detail text, terms, store block, action web views and review areas in a fixed order.
 * Review-status, reviewability, review-token and recommendation callers report through the same
 * onSuccess and onFailure and are told apart by identity. The required call order is onAttach
 * (view models), onCreateView (views and adapters), onViewCreated (mBundle), then onCreateDelayed
 * (callers, optional restore, first fetch). A scroll listener maps the scroll offset to one of
 * four sections, moves the tab highlight and sends one-time impression pings.
 */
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
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.api.occ.OCCAddToWishlistAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.objects.community.CurrentUserReviewToken;
import com.talterio.android.hktvlib.bg.objects.community.ReviewStatusByProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewable;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.GoogleAdwordsUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import android.content.DialogInterface;
import com.talterio.android.hktvlib.bg.objects.community.ReportReason;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import java.util.HashMap;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.ui.fragments.community.CommunityReviewDetailsFragment;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.community.CommunityProductReviewCellItemView;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReplyReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReportReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.AddToSharedListOptionFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.BottomSelectBoxAddItemFragment;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.Map;
import android.webkit.WebResourceRequest;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.textviewUrl.HKTVLinkifyUtils;
import android.graphics.Rect;
import com.talterio.android.hktvlib.bg.exception.ProductNotFoundException;
import com.talterio.android.hktvlib.bg.utils.commons.GCUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.makeramen.roundedimageview.RoundedImageView;

/*
 * Product detail page control
 */
public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    /**
     * Holds the five arguments of WebView.loadDataWithBaseURL, so the photo HTML built by
     * updatePhotos can be loaded again by updateWebviewContent. onShow calls that reload after
     * onHide has replaced the page with about:blank.
     */
    private static class WebViewState {
        public String baseUrl;
        public String data;
        public String mimeType;
        public String encoding;
        public String historyUrl;

        public WebViewState(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            this.baseUrl = baseUrl;
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.historyUrl = historyUrl;
        }
    }

    /**
     * Registered on the photos web view under the name "ji" by updateWebviewContent. Every img tag
     * that updatePhotos writes calls window.ji.viewPhoto(index) when tapped.
     */
    private class JavaScriptInterface {
        @JavascriptInterface
        public void viewPhoto(final int position) {
            if (!HKTVmall.getClickEventDetector().onEvent(null))
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The static helper forwards to viewPhotos with the same index.
                    ProductDetailOverlayFragment.showPhotos(ProductDetailOverlayFragment.this, position);
                }
            });
        }
    }

    /**
     * Used only as the log tag for report events with an unknown name.
     */
    private static final String TAG = "ProductDetailOverlayFragment";
    /**
     * Has the same value as the literal key "A" that restoreState and storeState use for the
     * product id.
     */
    private static final String BUNDLETAG_PRODUCT_ID = "A";
    private static final String WEBVIEW_BASE_URL = "pdp://";
    /**
     * Each GA list-name template has one %s. getRecommendListName fills it with an empty string,
     * so this one becomes "product-_igdrec_1_product_bb". The templates marked NON_PI are also
     * sent to KafkaUtils with "%s_" removed, so "%s_PDP_M&M" becomes "PDP_M&M".
     */
    private static final String GA_LIST_NAME_PI_PRODUCT_BUY_BUY = "product-%s_igdrec_1_product_bb";
    private static final String GA_LIST_NAME_PI_PRODUCT_VIEW_VIEW = "product-%s_igdrec_1_product";
    private static final String GA_LIST_NAME_PI_SAME_STORE = "product-store-specific-%s_igdrec_1_productstore";
    private static final String GA_LIST_NAME_PI_PRODUCT_YMAL = "ymal-%s_igdrec_1";
    private static final String GA_LIST_NAME_NON_PI_MIX_MATCH = "%s_PDP_M&M";
    private static final String GA_LIST_NAME_NON_PI_SAME_STORE = "%s_Same_Store";
    private static final String GA_LIST_NAME_NON_PI_YMAL = "%s_youmayalsolike";
    private static final String GA_LIST_NAME_NON_PI_SAME_CATEGORY = "%s_Same_Category";
    /**
     * Has the same value as the literal 0.8f that onCreateView passes to the primary photo layout.
     */
    private static final float PRODUCT_IMAGE_ASPECT_RATIO = 0.8F;
    /**
     * Used as the event category for every pingEvent call in this class and as the prefix of
     * mCurrentGAScreenName.
     */
    private static final String GA_SCREENNAME = "additional_order_product_details";
    /**
     * Section ids 100 to 103. Subtracting 100 gives the index into mViewShortcut and the
     * navigation tab (text 1 to 4) that gotoSection, updateSectionIndicator and the scroll
     * listener use.
     */
    private static final int SECTION_BRIEF = 100;
    private static final int SECTION_PHOTO = 101;
    private static final int SECTION_OTHER = 102;
    private static final int SECTION_WARRANT = 103;

    public Context mContext;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * delayScrollToView posts its delayed scroll through it.
     */
    private Handler mAnchorHandler = new Handler();
    private boolean mUtFullscreen;
    /**
     * Non-null only while delayScrollToView waits for the layout to settle. onScrollChanged clears
     * it together with mAnchorRunnable, so any scroll event cancels a pending anchor scroll.
     */
    private View.OnLayoutChangeListener mAnchorLayoutListener;
    private JavaScriptInterface mJavaScriptInterface;
    private WebViewClient mWvDeeplinkClient;
    private HKTVClickURLSpan.OnURLClickListener mOnDescURLClickListener;
    private Runnable mAnchorRunnable;

    /**
     * These fields hold the state of the bulky-purchase item animations. The timer lists, the
     * countdownCanWork flags and bpPositionArray are all indexed by item position, and batchFadeIn
     * writes slots 0 to 2, so the arrays need at least three entries.
     */
    private ArrayList<CountDownTimer> fadeInCountDownArray;
    private ArrayList<CountDownTimer> fadeOutCountDownArray;
    private boolean[] countdownCanWork;
    private ArrayList<View> bpItemArray;
    private ArrayList<Integer> bpItemWidth;
    private Float[] bpPositionArray;


    /**
     * Read by gotoWriteReview. The reviewable parser, the review-token parser, and the token
     * caller's failure path set it.
     */
    boolean mIsReviewable = false;
    /**
     * Set to true when a write-review tap starts a reviewability check. gotoWriteReview resets it
     * only after the reviewable test passes, so after a "not reviewable" answer the next tap goes
     * straight to gotoWriteReview and uses the cached mIsReviewable without a new request.
     */
    boolean mAlreadyReviewable = false;
    /**
     * Filled from the order code of the first entry in a review-token response.
     */
    private String reviewableOrderCode;

    /**
     * One-time guards. Each recommendation block's impression ping is sent only the first time
     * that block is seen in onScrollChanged. Every assignment sets them to true, so a variant
     * loaded into the same fragment does not ping again.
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
    /**
     * Set by setProductId before the fragment is shown and replaced by gotoVariant. It is saved in
     * the bundle under "A" and passed to every product fetch.
     */
    private String mProductId;
    /**
     * Built by updatePhotos and kept so that onShow can reload the photo page.
     */
    private WebViewState mWebViewState;

    /**
     * Read once by updateViews to scroll to a tab after the product loads, then cleared to null.
     */
    private String mTabName;

    // Caller
    private GetProductCaller mGetProductCaller;
    /**
     * Every caller is built on mBundle in setupApi. onSuccess matches the reporting caller and
     * runs the paired parser's parseLast(mBundle), which calls that parser's callback.
     */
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
    /**
     * The three PI recommendation parsers share one callback. Their results are merged into
     * mPiPDPRecommendResp.
     */
    private PiGetProductRecommendParser mPiGetPdpProductParser;
    private PiGetProductRecommendParser mPiGetPdpProductStoreParser;
    private PiGetProductRecommendParser mPiGetPdpYmalParser;


    // Resources
    private OCCProduct mProduct;
    /**
     * Set in onViewCreated, either to a new Bundle or to the saved state. Callers store their
     * results in it and parsers read from it, and onSaveInstanceState passes it back to the
     * framework.
     */
    private Bundle mBundle;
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
    /**
     * Built as GA_SCREENNAME plus "_" plus the product id on each product load. getGAScreenName
     * returns it, so it is null until the first product arrives.
     */
    private String mCurrentGAScreenName;
    /**
     * Filled in onCreateView in section order: top store, photos, detail, warranty. updateStore
     * may replace index 2.
     */
    private View[] mViewShortcut;
    /**
     * The section currently marked in the navigation bar. It starts at the top section, and the
     * scroll listener changes it.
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
     * Passed to GetProductCaller.fetch on every fetch. gotoVariant and refreshSlient clear it
     * before they fetch.
     */
    private boolean mNoStockRedirect = false;

    private boolean canAddCart = false;
    private boolean showWarranty = false;
    private boolean mAddCartAutoBack = false;
    /**
     * Reset to 1 on every fetchData.
     */
    private Integer mCartQuantity = 1;
    /**
     * Becomes true after the first PI caller or parser failure, or when every PI response has
     * arrived and all are empty. Once true, later PI responses are ignored.
     */
    private boolean mPiRecommendFail = false;
    /**
     * Holds the first PI response. Later responses are merged into it with addAll.
     */
    private PiPDPRecommendResp mPiPDPRecommendResp = null;

    /**
     * Read from the token package in onCreateView and passed to RebateUtils to choose the rebate
     * display.
     */
    private boolean mVip = false;
    private String mMembershipLevel = "";

    /**
     * The tab names accepted by setTabName. updateViews matches them to pick the section it
     * scrolls to.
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
    @BindView(R.id.ll_detail_action_delivery)
    HKTVWebView wvDeliveryReturn;

    /**
     * Gates batchFadeIn and batchFadeOut, which do nothing while this list is null or empty.
     * fetchData clears it and bpRemoveUnwanted trims it.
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

    static Runnable getRecommendationImageLoader(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationImageLoader;
    }

    static View getRecommendationLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationLayout;
    }

    static ProductRecommendHorizontalAdapter getRecommendationSkuAdapter(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationSkuAdapter;
    }


    //================================================================================
    // Methods: Fragment
    //================================================================================

    /**
     * Add to wishlist.
     */
    private void addToWishlist() {

        // Check product
        if (mProduct == null)
        {
            return;
        }

        // check login status
        if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount())
        {
            // Login first
            final LoginFragment f = new LoginFragment();
            f.setMode(2);
            f.setListener(new LoginFragment.Listener() {
                @Override
                public void onExit() {
                }

                @Override
                public void onCancel() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }

                // Re-enters addToWishlist so that the login test passes this time and the request
                // is sent. The logon container is closed after that.
                @Override
                public void onLoggedIn() {

                    addToWishlist();

                    ContainerUtils.S_LOGON_CONTAINER.close();
                }


            });
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    f,
                    true,
                    true,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
            return;
        }

        // Show progress:
        Activity a = getActivity();
        // If the activity is null, the HUD and ping are skipped, but the request below is still
        // sent.
        if (a != null) {
            ProgressHUD.show(
                    a,
                    "",
                    false,
                    false,
                    null);

            // Ping GTM
            GTMUtils.pingEvent(
                    getActivity(),
                    GA_SCREENNAME,
                    "add to wishlist",
                    String.format(
                            "%s_%s",
                            mProduct.getPrimaryCatCode(),
                            mProductId),
                    0L);
        }

        // Add to wishlist:
        OCCAddToWishlistAPI am = new OCCAddToWishlistAPI();
        // Both outcomes hide the HUD. A failure shows a long toast. A success broadcasts
        // ADD_TO_WISHLIST so other screens can refresh.
        am.setListener(new OCCAddToWishlistAPI.Listener() {
            @Override
            public void onException(Exception e) {
                // Hide hud
                ProgressHUD.hide();

                // Show error
                ToastUtils.showLong(getSafeString(
                        R.string.product_add_to_wishlist_exception));
            }

            @Override
            public void onSuccess() {
                // Hide hud
                ProgressHUD.hide();

                // broadcast event
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_WISHLIST);
            }
        });
        am.get(
                mProduct.getId(),
                "1");
    }

    /**
     * Append H3 latest review render & accompanying data
     */
    private void appendData(CommunityBaseData communityBaseData) {
        if (mCommunityProductLatestReviewUI != null) {
            // apply data to init
            if (communityBaseData != null && communityBaseData.getData() != null && !communityBaseData.getData().isEmpty()) {
                communityBaseData.isOverlayPdp = true;
                mCommunityProductLatestReviewUI.renderProductReview(communityBaseData);
                mCommunityProductLatestReviewUI.setVisibility(View.VISIBLE);
            } else {
                mCommunityProductLatestReviewUI.setVisibility(View.GONE);
            }
        }
    }

    /**
     * bpAddView
     */
    private void bpAddView(View target, boolean needAnimation) {
        target.setVisibility(View.GONE);
    }

    /**
     * bpCreateView
     */
    private LinearLayout bpCreateView(String label, int discountId, boolean isFullyDeliverable, int payType, LinearLayout last) {
        LinearLayout llBP = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.element_vertical_bulky_purchase, last, false);
        return llBP;
    }

    /**
     * bpFadeInDelay
     */
    private void bpFadeInDelay(final View target, int delay, final int index) {
        CountDownTimer countDownTimer = new CountDownTimer(delay, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // batchFadeOut sets countdownCanWork[index] to false, so a fade-in that is still
                // pending is skipped for an item that has already started leaving.
                if (countdownCanWork[index]) {
                    bpAddView(target, false);
                    // Slides from 210 px past the view's width back to 0 over 400 ms. For example,
                    // a 300 px wide item starts at translationX 510.
                    ValueAnimator moveRight = ObjectAnimator.ofFloat(target, "translationX", target.getWidth() + 210, 0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(400);
                    animatorSet.play(moveRight);
                    animatorSet.start();

                    // The listener is added after start, so it still receives the later frames.
                    // Each frame's translationX is stored in bpPositionArray[index], and
                    // batchFadeOut later starts the exit from that stored value.
                    moveRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //listen move right animation value
                            float animatorValue = (float) animation.getAnimatedValue();
                            //record position
                            bpPositionArray[index] = animatorValue;
                        }
                    });
                }
            }
        };
        countDownTimer.start();
        fadeInCountDownArray.add(countDownTimer);
    }

    /**
     * bpFadeOutDelay
     */
    private void bpFadeOutDelay(final View target, int delay, final int index) {
        CountDownTimer countDownTimer = new CountDownTimer(delay, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ValueAnimator moveRight = ObjectAnimator.ofFloat(target, "X", bpPositionArray[index], target.getWidth() + 210);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400);
                animatorSet.play(moveRight);
                animatorSet.start();
            }
        };
        countDownTimer.start();
        fadeOutCountDownArray.add(countDownTimer);
    }

    /**
     * bpRemoveAllView
     */
    private void bpRemoveAllView() {
        if (mllBP != null) {
            mllBP.removeAllViews();
        }
    }

    /**
     * Create observer
     */
    private void createObserver() {

        // Latest review
        if (mCommunityProductReviewViewModel != null) {
            // render I: data
            mCommunityProductReviewViewModel.getCommunityReviews().observe(getViewLifecycleOwner(), new Observer<CommunityBaseData>() {
                @Override
                public void onChanged(final CommunityBaseData communityBaseData) {
                    // A null emission is ignored. Otherwise the reviews are rendered first, and
                    // then reactions are requested for them.
                    if (communityBaseData != null) {
                        appendData(communityBaseData);

                        // request for user reactions once community pre defined feature switch is on
                        if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON) {
                            List<String> postTypeId = new ArrayList<>();
                            List<CommunityBaseData.Datum> dataList = communityBaseData.getData();

                            if (dataList != null) {
                                for (CommunityBaseData.Datum item : dataList) {
                                    String productReviewId = item.getId();
                                    if (productReviewId != null) {
                                        postTypeId.add(productReviewId);
                                    }
                                }
                            }
                            mCommunityProductReviewViewModel.fetchUserReactions(postTypeId, "REVIEW");
                        }
                    }
                }
            });

            // render II: user reactions
            mCommunityProductReviewViewModel.getUserReactionsResponse().observe(getViewLifecycleOwner(), new Observer<UserReactionsResponse>() {
                @Override
                public void onChanged(UserReactionsResponse userReactionsResponse) {
                    // Reaction responses go to setUserReactions, which applies them only when the
                    // reactions list is not empty.
                    applyUserReactions(ProductDetailOverlayFragment.this, userReactionsResponse);
                }
            });
        }
    }

    /**
     * delayScrollToView
     */
    private void delayScrollToView(final View view)
    {
        // remove anchor
        if (mAnchorLayoutListener != null) {
            view.removeOnLayoutChangeListener(mAnchorLayoutListener);
        }

        // remove runnable
        if(mAnchorRunnable != null) {
            mAnchorHandler.removeCallbacks(mAnchorRunnable);
        }

        // add runnable
        mAnchorRunnable = new Runnable() {
            @Override
            public void run() {

                // scroll to anchor view
                if (mAnchorLayoutListener != null) {
                    mScrollView.smoothScrollTo(0, (int) view.getY());

                    // remove anchor
                    ((View) view.getParent()).removeOnLayoutChangeListener(mAnchorLayoutListener);
                }

                // release
                mAnchorRunnable = null;
                mAnchorLayoutListener = null;
                mAnchorHandler.removeCallbacks(this);
            }
        };

        // init anchor
        mAnchorLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // If the runnable has already run and cleared itself, the listener unregisters
                // itself instead of scheduling again.
                if (mAnchorRunnable != null) {
                    // re-apply runnable
                    mAnchorHandler.removeCallbacks(mAnchorRunnable);
                    mAnchorHandler.postDelayed(mAnchorRunnable, 500L);
                } else {
                    // remove anchor
                    ((View) view.getParent()).removeOnLayoutChangeListener(mAnchorLayoutListener);
                    mAnchorLayoutListener = null;
                }
            }
        };

        // add anchor
        ((View) view.getParent()).addOnLayoutChangeListener(mAnchorLayoutListener);
    }

    /**
     * Fetch product data
     */
    private void fetchData() {
        FragmentUtils.setLastShowContent(mProductId);
        mGetProductCaller.fetch(mProductId, mNoStockRedirect);
        mCartQuantity = 1;
        bpRemoveAllView();
        if (mLevelDetailList != null) {
            mLevelDetailList.clear();
        }
    }

    /**
     * Returns the first run of four digits, dash, two digits, dash, two digits found anywhere in
     * the input, or an empty string when there is none. The input must not be null.
     */
    private String getDate(String date) {
        String pattern = "\\d{4}-\\d{2}-\\d{2}";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(date);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    //================================================================================
    // Methods:
    //================================================================================
    private List<ProductHistory> getRecentlyView() {
        // get recently viewed products
        try {
            return ProductHistoryWorker.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Goto delivery page
     */
    private void gotoDeliveryReturn()
    {
        // Check product
        if (mProduct == null)
        {
            return;
        }

        // Show the delivery fragment
        final ProductDeliveryFragment f = new ProductDeliveryFragment();
        f.setProduct(mProduct);

        //Replace Container for Fragment Stack:
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                f,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        // Ping GTM
        GTMUtils.pingEvent(
                getActivity(),
                GA_SCREENNAME,
                "delivery",
                String.format(
                        "%s_%s",
                        mProduct.getPrimaryCatCode(),
                        mProductId),
                0L);
    }


    /**
     * Goto section.
     *
     * @param section section id
     */
    private void gotoSection(
            final int section)
    {
        // Check section scroller
        if (mViewShortcut == null)
        {
            return;
        }

        // Switch to section:
        switch (section)
        {
            case SECTION_BRIEF:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[0].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        GA_SCREENNAME,
                        "brief",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            case SECTION_PHOTO:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[1].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        GA_SCREENNAME,
                        "photo",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            case SECTION_OTHER:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[2].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        GA_SCREENNAME,
                        "other_info",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            case SECTION_WARRANT:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[3].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        GA_SCREENNAME,
                        "warranty",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            default:
            {
                break;
            }
        }
    }

    /**
     * Goto share fragment
     */
    private void gotoShare()
    {
        // Check product
        if (mProduct == null)
        {
            return;
        }

        // Share info:
        final String pName = mProduct.getName();
        final String pId = mProduct.getId();
        final String pShortDesp = mProduct.getDescription();
        final String pSharePath = String.format(
                "%s%sp/%s",
                HKTVLibHostConfig.OCC_SCHEME,
                HKTVLibHostConfig.OCC_BASE_URL,
                pId);
        final String pShareImageUrl = OCCUtils.getImageLink(mProduct.getDefaultImage());

        // Show the share fragment
        final ShareFragment f = new ShareFragment();
        f.shareProduct(
                pSharePath,
                pName,
                pId,
                pShortDesp,
                pShareImageUrl);

        //Replace Container for Fragment Stack:
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                f,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    /**
     * Goto spec page
     */
    private void gotoSpec()
    {
        // Check product
        if (mProduct == null)
        {
            return;
        }

        // Show the spec fragment
        final ProductSpecFragment f = new ProductSpecFragment();
        f.setProduct(mProduct);

        //Replace Container for Fragment Stack:
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                f,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        // Ping GTM
        GTMUtils.pingEvent(
                getActivity(),
                GA_SCREENNAME,
                "details",
                String.format(
                        "%s_%s",
                        mProduct.getPrimaryCatCode(),
                        mProductId),
                0L);
    }

    /**
     * Reuses this fragment for the chosen variant instead of pushing a new one. It swaps the id,
     * clears the no-stock redirect, hides the content behind the progress bar, and refetches. The
     * product parser then calls toggleView(false) and updateViews.
     */
    private void gotoVariant(String goalProductId) {
        mProductId = goalProductId;
        mNoStockRedirect = false;
        toggleView(true);
        fetchData();
    }

    /**
     * Reached from the write-review button and from every reviewability parser callback, including
     * failures. So a failed check still ends here and decides on whatever mIsReviewable holds,
     * which is false unless a previous check set it. When OPTIONAL_REVIEW_HEADLINE is on, the
     * enhanced fragment gets the whole product. Otherwise the plain fragment gets only the id.
     */
    private void gotoWriteReview() {
        if (mProduct == null) {
            // empty product
            return;
        }

        if (!mIsReviewable) {
            showReviewableMessage();
            return;
        }

        // Cleared only on the reviewable path, so the next tap on the write-review button starts a
        // fresh reviewability request.
        mAlreadyReviewable = false;
        if (HKTVmallHostConfig.OPTIONAL_REVIEW_HEADLINE) {
            ProductEnhancedWriteReviewFragment fragment = new ProductEnhancedWriteReviewFragment();
            fragment.setProduct(mProduct);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else {
            ProductWriteReviewFragment fragment = new ProductWriteReviewFragment();
            fragment.setProductId(mProduct.getId());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }

        GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "write_review", String.format("%s_%s", mProduct.getPrimaryCatCode(), mProductId), 0L);
    }

    /**
     * Opens the store page for the product's store id in the content container. It does nothing
     * before a product has loaded.
     */
    private void gotoStore() {
        if (mProduct == null) {
            // empty product
            return;
        }
        StoreEnhancedFragment fragment = new StoreEnhancedFragment();
        fragment.setStoreId(mProduct.getStoreId());
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Hides all four standard and all five PI recommendation blocks. updateViews calls it, and so
     * do the PI recommendation callbacks and the PI failure branch of onFailure, so PI results
     * also end here with the blocks hidden.
     */
    private void handleRecommendation() {
        mRecommendationLayout.setVisibility(View.GONE);
        mRecommendationCategoryLayout.setVisibility(View.GONE);
        mRecommendationSkuLayout.setVisibility(View.GONE);
        mRecommendationSubCatLayout.setVisibility(View.GONE);

        mPiRecommendationBuyBuyLayout.setVisibility(View.GONE);
        mPiRecommendationViewViewLayout.setVisibility(View.GONE);
        mPiRecommendationSameShopLayout.setVisibility(View.GONE);
        mPiRecommendationShopPopularLayout.setVisibility(View.GONE);
        mPiRecommendationMayLikeLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the photo viewer in review mode at the tapped index, inside the logon container and
     * with the bottom slide animations.
     */
    private void onReviewOrReplyImageClick(List<String> imgList, int index) {
        ProductPhotoFragment fragment = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, index);
        fragment.setList(imgList);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }


    /**
     * Reads the product id saved under "A". Bundle.getString returns the "" default for a missing
     * key and for a stored null, so the equals test below cannot fail on null. parseAll tries to
     * rebuild the product from the saved results. If that fails and an id exists, a fetch is sent.
     * onCreateDelayed still calls fetchData afterwards.
     */
    private void restoreState() {
        mProductId = mBundle.getString("A", "");

        // First try to restore the product page data.
        boolean restoreSucess = mGetProductParser.parseAll(mBundle);
        if (!restoreSucess && !mProductId.equals("")) {
            mGetProductCaller.fetch(mProductId, mNoStockRedirect);
        }
    }

    /**
     * Refetches the current id with the no-stock redirect cleared. Unlike gotoVariant, it does not
     * hide the content behind the progress bar.
     */
    private void refreshSlient() {
        mNoStockRedirect = false;
        fetchData();
    }

    private void setContentMenu() {
    }

    /**
     * Must run after onViewCreated has set mBundle, because every caller is built on it and every
     * parseLast reads it. Each caller reports to this fragment's onSuccess and onFailure, and each
     * parser's callback does the matching UI work.
     */
    private void setupApi() {
        mGetProductCaller = new GetProductCaller(mBundle);
        mGetProductCaller.setCallerCallback(this);

        mGetProductReviewableCaller = new GetProductReviewableCaller(mBundle);
        mGetProductReviewableCaller.setCallerCallback(this);

        mPiGetPdpProductCaller = new PiGetPdpProductCaller(mBundle);
        mPiGetPdpProductCaller.setCallerCallback(this);

        mPiGetPdpProductStoreCaller = new PiGetPdpProductStoreCaller(mBundle);
        mPiGetPdpProductStoreCaller.setCallerCallback(this);

        mPiGetPdpYmalCaller = new PiGetPdpYmalCaller(mBundle);
        mPiGetPdpYmalCaller.setCallerCallback(this);

        mGetReviewStatusByProductCaller = new GetReviewStatusByProductCaller(mBundle);
        mGetReviewStatusByProductCaller.setCallerCallback(this);

        mGetCurrentUserReviewTokenCaller = new GetCurrentUserReviewTokenCaller(mBundle);
        mGetCurrentUserReviewTokenCaller.setCallerCallback(this);

        mGetProductParser = new GetProductParser();
        // On failure: stack trace, progress off, long error toast. On success: the variant helper
        // gets the product, the content is shown, and updateViews fills the page. When the
        // endpoint is configured, the review summary is then requested by base product id. Both
        // analytics helpers also log the view.
        mGetProductParser.setCallback(new GetProductParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(OCCProduct product) {
                if (getVariantSelectHelper(ProductDetailOverlayFragment.this) != null) {
                    getVariantSelectHelper(ProductDetailOverlayFragment.this).setProduct(product);
                }
                toggleView(false);
                applyProduct(ProductDetailOverlayFragment.this, product);

                if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT)) {
                    getReviewStatusByProductCaller(ProductDetailOverlayFragment.this).fetch(product.getBaseProductId());
                }

                FaceBookUtils.logViewProduct(product, product.getId(), product.getStoreId());
                GoogleAdwordsUtils.pingProductDetailPage(HKTVmall.getInstance(), product.getId(), product.getPrimaryCatCode());
            }
        });

        mGetProductReviewableParser = new GetProductReviewableParser();
        // Both outcomes end in gotoWriteReview. A null response keeps the previous mIsReviewable.
        // A failure keeps it unchanged as well, so the decision uses the cached value.
        mGetProductReviewableParser.setCallback(new GetProductReviewableParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                setProgressBar(false);
                openWriteReview(ProductDetailOverlayFragment.this);
            }

            @Override
            public void onSuccess(ProductReviewable response) {
                if (response != null) {
                    mIsReviewable = response.reviewable;
                }
                openWriteReview(ProductDetailOverlayFragment.this);
            }
        });

        // Shared by the three PI recommendation parsers. After the fail flag is set, every later
        // response or failure returns at once, so only the first failure logs and hides.
        PiGetProductRecommendParser.Callback recommendCallback = new PiGetProductRecommendParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                if (isPiRecommendFail(ProductDetailOverlayFragment.this)) {
                    return;
                }

                ex.printStackTrace();
                setPiRecommendFail(ProductDetailOverlayFragment.this, true);
                hideRecommendations(ProductDetailOverlayFragment.this);
            }

            @Override
            public void onSuccess(PiPDPRecommendResp resp) {
                if (isPiRecommendFail(ProductDetailOverlayFragment.this)) {
                    return;
                }

                // The first response becomes the accumulator. Later ones are merged into it, so
                // the ready and empty checks below look at all answers received so far.
                if (getPiPDPRecommendResp(ProductDetailOverlayFragment.this) == null) {
                    setPiPDPRecommendResp(ProductDetailOverlayFragment.this, resp);
                } else {
                    getPiPDPRecommendResp(ProductDetailOverlayFragment.this).addAll(resp);
                }
                // failed before, or every request has answered and all came back empty
                setPiRecommendFail(ProductDetailOverlayFragment.this,
                        isPiRecommendFail(ProductDetailOverlayFragment.this)
                                | (getPiPDPRecommendResp(ProductDetailOverlayFragment.this).allReady()
                                && getPiPDPRecommendResp(ProductDetailOverlayFragment.this).allEmpty()));

                hideRecommendations(ProductDetailOverlayFragment.this);
            }
        };

        // Failure hides the review summary when the layout exists. Success with a response draws
        // the count and mean through setupReviewView, and a null response hides the summary.
        mGetReviewStatusByProductParser = new GetReviewStatusByProductParser();
        mGetReviewStatusByProductParser.setCallback(new GetReviewStatusByProductParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                if (getReviewLayout(ProductDetailOverlayFragment.this) != null) {
                    getReviewLayout(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ReviewStatusByProduct response) {
                if (response != null) {
                    setupReviewView(response.getCount(), response.getRatingMean());
                } else {
                    getReviewLayout(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                }
            }
        });

        mGetCurrentUserReviewTokenParser = new GetCurrentUserReviewTokenParser();
        // Failure marks the product not reviewable. Success with a non-empty list marks it
        // reviewable and keeps the first entry's order code when that entry has one. An empty list
        // marks it not reviewable. A null response or null data leaves the flag as it was. Every
        // path ends in gotoWriteReview.
        mGetCurrentUserReviewTokenParser.setCallback(new GetCurrentUserReviewTokenParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                mIsReviewable = false;
                setProgressBar(false);
                openWriteReview(ProductDetailOverlayFragment.this);
            }

            @Override
            public void onSuccess(CurrentUserReviewToken response) {
                if (response != null && response.getData() != null) {
                    if (!response.getData().isEmpty()) {
                        mIsReviewable = true;

                        if (response.getData().get(0).getReference() != null && response.getData().get(0).getReference().getOrderCode() != null) {
                            setReviewableOrderCode(ProductDetailOverlayFragment.this, response.getData().get(0).getReference().getOrderCode());
                        }
                    } else {
                        mIsReviewable = false;
                    }
                }

                openWriteReview(ProductDetailOverlayFragment.this);
            }
        });

        // The later string arguments are the recommendation names that updateRecommendPi switches
        // on: "_product_bb" and "_product" here, "_productstore" and "_productstore_popular" next,
        // "igdrec_1" last.
        mPiGetPdpProductParser = new PiGetProductRecommendParser("get-pi-pdp-product", "igdrec_1_product_bb", "igdrec_1_product");
        mPiGetPdpProductParser.setCallback(recommendCallback);

        mPiGetPdpProductStoreParser = new PiGetProductRecommendParser("get-pi-pdp-product-store", "igdrec_1_productstore", "igdrec_1_productstore_popular");
        mPiGetPdpProductStoreParser.setCallback(recommendCallback);

        mPiGetPdpYmalParser = new PiGetProductRecommendParser("get-pi-pdp-ymal", "igdrec_1");
        mPiGetPdpYmalParser.setCallback(recommendCallback);
    }

    /**
     * First hides every tag view. Then it shows up to min(views, stores, 3) tags, pairing view i
     * with store i, and returns true if at least one tag was shown. A null store at index i leaves
     * view i hidden and does not shift later stores. For example, three views and five stores show
     * three tags. Three views and one store show one.
     */
    private boolean setDataToStoreTagView(List<ShopRateTagView> view, List<StoreTypes> stores) {
        // init
        boolean output = false;
        for (int i = 0; i < view.size(); i++) {
            ShopRateTagView storeTypeTagView = view.get(i);
            if (storeTypeTagView != null) {
                storeTypeTagView.setVisibility(View.GONE);
            }
        }

        // set tag
        if (!view.isEmpty() && stores != null && !stores.isEmpty()) {
            int size = Math.min(view.size(), stores.size());
            size = Math.min(size, 3);
            for (int i = 0; i < size; i++) {
                ShopRateTagView storeTypeTagView = view.get(i);
                StoreTypes storeTypes = stores.get(i);
                if (storeTypeTagView != null && storeTypes != null) {
                    storeTypeTagView.setupTag(storeTypes);
                    storeTypeTagView.setVisibility(View.VISIBLE);
                    output |= true;
                }
            }
        }

        return output;
    }

    /**
     * Adds the product to the recently viewed history kept by ProductHistoryWorker.
     */
    private void setRecentlyView(OCCProduct product) {
        ProductHistoryWorker.addHistory(product);
    }

    /**
     * Applies a reactions response only when its reactions list exists and is not empty. An empty
     * response leaves the like state already on screen unchanged.
     */
    private void setUserReactions(UserReactionsResponse response) {
        if (mCommunityProductLatestReviewUI != null) {
            if (response != null && response.getData() != null && response.getData().getReactions() != null && !response.getData().getReactions().isEmpty()) {
                mCommunityProductLatestReviewUI.setUserReactions(response);
            }
        }
    }

    private void initialUTPlayer() {
    }

    /**
     * Sends a submit_hide_unhide_comment event in category product_review. The labels are the
     * review id, or "NA" when it is empty, and "hide" or "unhide".
     */
    private void pingGAForHideUGC(String ugcId, boolean isHide) {
        String ugcIdString = StringUtils.getFirstNonEmptyString(ugcId, "NA");
        String hideUnhide = StringUtils.getFirstNonEmptyString(isHide ? "hide" : "unhide", "NA");
        GTMUtils.gaEventBuilder("submit_hide_unhide_comment").setCategoryId("product_review").setLabelId(ugcIdString, hideUnhide).ping(getActivity());
    }

    static GetProductReviewableCaller getProductReviewableCaller(ProductDetailOverlayFragment fragment) {
        return fragment.mGetProductReviewableCaller;
    }

    static GetCurrentUserReviewTokenCaller getCurrentUserReviewTokenCaller(ProductDetailOverlayFragment fragment) {
        return fragment.mGetCurrentUserReviewTokenCaller;
    }

    static View.OnLayoutChangeListener getAnchorLayoutListener(ProductDetailOverlayFragment fragment) {
        return fragment.mAnchorLayoutListener;
    }

    static Handler getAnchorHandler(ProductDetailOverlayFragment fragment) {
        return fragment.mAnchorHandler;
    }

    static Runnable getAnchorRunnable(ProductDetailOverlayFragment fragment) {
        return fragment.mAnchorRunnable;
    }

    static void appendCommunityData(ProductDetailOverlayFragment fragment, CommunityBaseData data) {
        fragment.appendData(data);
    }

    static void addBpView(ProductDetailOverlayFragment fragment, View view, boolean flag) {
        fragment.bpAddView(view, flag);
    }

    static void showSection(ProductDetailOverlayFragment fragment, int section) {
        fragment.gotoSection(section);
    }

    static void hideRecommendations(ProductDetailOverlayFragment fragment) {
        fragment.handleRecommendation();
    }

    static void openWriteReview(ProductDetailOverlayFragment fragment) {
        fragment.gotoWriteReview();
    }

    static void applyUserReactions(ProductDetailOverlayFragment fragment, UserReactionsResponse response) {
        fragment.setUserReactions(response);
    }

    static void pingHideUgcEvent(ProductDetailOverlayFragment fragment, String ugcId, boolean isHide) {
        fragment.pingGAForHideUGC(ugcId, isHide);
    }

    static void toggleContentView(ProductDetailOverlayFragment fragment, boolean show) {
        fragment.toggleView(show);
    }

    static View getDetailOverlay(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailOverlay;
    }

    static View getDetailContentBlock(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailContentBlock;
    }

    static HKTVWebView getDetailContentWeb(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailContentWeb;
    }

    static HKTVTextView getDetailMoreText(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailMoreText;
    }

    static View getDetailMargin(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailMargin;
    }

    static void refreshSectionIndicator(ProductDetailOverlayFragment fragment) {
        fragment.updateSectionIndicator();
    }

    static int getCurrentViewShortcut(ProductDetailOverlayFragment fragment) {
        return fragment.mCurrentViewShortcut;
    }

    static void setCurrentViewShortcut(ProductDetailOverlayFragment fragment, int section) {
        fragment.mCurrentViewShortcut = section;
    }

    static View[] getViewShortcut(ProductDetailOverlayFragment fragment) {
        return fragment.mViewShortcut;
    }

    /**
     * The section navigation bar, whose height the scroll listener adds to the scroll position.
     */
    static View getSectionIndicator(ProductDetailOverlayFragment fragment) {
        return fragment.mNavigationInnerLayout;
    }

    static boolean isShowWarranty(ProductDetailOverlayFragment fragment) {
        return fragment.showWarranty;
    }

    static View getReviewLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mReviewLayout;
    }

    static ProductVariantSelectHelper getVariantSelectHelper(ProductDetailOverlayFragment fragment) {
        return fragment.mVariantSelectHelper;
    }

    static void setReviewableOrderCode(ProductDetailOverlayFragment fragment, String orderCode) {
        fragment.reviewableOrderCode = orderCode;
    }

    static void setPiRecommendFail(ProductDetailOverlayFragment fragment, boolean fail) {
        fragment.mPiRecommendFail = fail;
    }

    static void setPiPDPRecommendResp(ProductDetailOverlayFragment fragment, PiPDPRecommendResp resp) {
        fragment.mPiPDPRecommendResp = resp;
    }

    static void setAnchorRunnable(ProductDetailOverlayFragment fragment, Runnable runnable) {
        fragment.mAnchorRunnable = runnable;
    }

    static void setAnchorLayoutListener(ProductDetailOverlayFragment fragment, View.OnLayoutChangeListener listener) {
        fragment.mAnchorLayoutListener = listener;
    }

    static View getTncDetailOverlay(ProductDetailOverlayFragment fragment) {
        return fragment.mTncDetailOverlay;
    }

    static View getTncDetailContentBlock(ProductDetailOverlayFragment fragment) {
        return fragment.mTncDetailContentBlock;
    }

    static HKTVWebView getTncDetailContentWeb(ProductDetailOverlayFragment fragment) {
        return fragment.mTncDetailContentWeb;
    }

    static HKTVTextView getTncDetailMoreText(ProductDetailOverlayFragment fragment) {
        return fragment.mTncDetailMoreText;
    }

    static View getTncDetailMargin(ProductDetailOverlayFragment fragment) {
        return fragment.mTncDetailMargin;
    }

    static View getRecommendationSkuLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationSkuLayout;
    }

    static View getRecommendationSubCatLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationSubCatLayout;
    }

    static ProductRecommendHorizontalAdapter getRecommendationSubCatAdapter(ProductDetailOverlayFragment fragment) {
        return fragment.mRecommendationSubCatAdapter;
    }

    /**
     * The list is raw. showReportReasonSelectDialog treats each element as a ReportReason, so
     * callers must pass only ReportReason entries.
     */
    static void openReportReasonDialog(ProductDetailOverlayFragment fragment, List reportReasons, String reviewId, boolean isReviewHidden, String tag) {
        fragment.showReportReasonSelectDialog(reportReasons, reviewId, isReviewHidden, tag);
    }

    static void openReviewImage(ProductDetailOverlayFragment fragment, List<String> imgList, int index) {
        fragment.onReviewOrReplyImageClick(imgList, index);
    }

    static CommunityProductReviewViewModel getCommunityProductReviewViewModel(ProductDetailOverlayFragment fragment) {
        return fragment.mCommunityProductReviewViewModel;
    }

    static void triggerUtVideo(ProductDetailOverlayFragment fragment, boolean isAutoPlay) {
        fragment.startUtVideo(isAutoPlay);
    }

    /**
     * Shows the report dialog for one review. The rows are the non-null reason names, followed by
     * the extra actions that CommunityProductUtils appends. Every way out of the dialog, whether a
     * reason, an extra action, the negative button or cancelling, ends in either
     * submitReportReview or cancelReportReview. The report click handler starts a new report only
     * when no review id is being reported, so every exit must clear that state.
     */
    private void showReportReasonSelectDialog(List<ReportReason> reportReasons, final String reviewId, final boolean isHide, final String type) {

        // Null reasons are skipped here; shownReasons keeps the shown reasons in row order, so a
        // row index maps back to its own reason.
        ArrayList<String> reportReasonsStr = new ArrayList<>();
        final ArrayList<ReportReason> shownReasons = new ArrayList<>();
        for (int i = 0; i < reportReasons.size(); i++) {
            if (reportReasons.get(i) != null) {
                reportReasonsStr.add(reportReasons.get(i).getName());
                shownReasons.add(reportReasons.get(i));
            }
        }

        // Called before the array is made, so the rows it appends are shown too.
        final HashMap<Integer, String> extraOptionPositionList = CommunityProductUtils.addActionInReportListBottom(reportReasonsStr);

        final String[] reasons = reportReasonsStr.toArray(new String[reportReasonsStr.size()]);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.community_report_review_select_dialog_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions in extraOptionPositionList are the rows appended after the
                        // real reasons, so they take priority; any other position indexes straight
                        // into shownReasons.
                        if (extraOptionPositionList.containsKey(which) && !TextUtils.isEmpty(extraOptionPositionList.get(which))) {
                            String optionName = extraOptionPositionList.get(which);

                            switch (optionName) {
                                case "HIDE": {
                                    // Flips the hidden state: it posts !isHide and applies the
                                    // returned reactions at once so the view updates. It also ends
                                    // the report flow and pings the new state. For example, a
                                    // visible review (isHide false) is posted as true and pinged
                                    // as "hide".
                                    UserReactionsResponse userReactionsResponse = ProductDetailOverlayFragment.getCommunityProductReviewViewModel(ProductDetailOverlayFragment.this).postReaction(reviewId, type, (!isHide));
                                    mCommunityReviewWallReportViewModel.cancelReportReview();
                                    ProductDetailOverlayFragment.applyUserReactions(ProductDetailOverlayFragment.this, userReactionsResponse);
                                    ProductDetailOverlayFragment.pingHideUgcEvent(ProductDetailOverlayFragment.this, reviewId, !isHide);
                                    break;
                                }
                                // "CANCEL" and any other extra action only end the report flow.
                                case "CANCEL":
                                default:
                                    mCommunityReviewWallReportViewModel.cancelReportReview();
                                    break;
                            }

                        } else {
                            // The row index is used as the index into shownReasons, whose entries
                            // line up one for one with the displayed names.
                            ReportReason reportReason = shownReasons.get(which);
                            mCommunityReviewWallReportViewModel.submitReportReview(reportReason.getId(), mCommunityReviewWallReportViewModel.getCorrectTypeInt(type));
                        }
                    }
                })
                .setNegativeButton(R.string.community_report_review_select_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCommunityReviewWallReportViewModel.cancelReportReview();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCommunityReviewWallReportViewModel.cancelReportReview();

            }
        });

        // toArray never returns null here, so this branch runs only when there are no reasons and
        // no extra rows. In that case an error toast replaces an empty dialog, and the report flow
        // is ended.
        if (reasons == null || reasons.length == 0) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            mCommunityReviewWallReportViewModel.cancelReportReview();
        } else {
            builder.create().show();
        }

    }

    /**
     * Shows the "buy first" message with one OK button. Both the button and cancelling hide the
     * HUD.
     */
    private void showReviewableMessage() {
        MessageHUD.show(getActivity(),
                        getSafeString(R.string.product_write_review_buyfirst),
                        getSafeString(R.string._common_button_ok),
                        false,
                        true,
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                MessageHUD.hide();
                            }
                        },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
    }

    private void startUtVideo(boolean isStartProgressBar) {
    }

    static GetReviewStatusByProductCaller getReviewStatusByProductCaller(ProductDetailOverlayFragment fragment) {
        return fragment.mGetReviewStatusByProductCaller;
    }

    static void applyProduct(ProductDetailOverlayFragment fragment, OCCProduct product) {
        fragment.updateViews(product);
    }

    /**
     * true shows the progress bar and makes the scroll content and navigation bar INVISIBLE. false
     * hides the progress bar and shows both. onCreateView and gotoVariant pass true, and the
     * product parser's success passes false.
     */
    private void toggleView(boolean isShowProgressBar) {

        if (isShowProgressBar) {
            setProgressBar(true);

            mScrollView.setVisibility(View.INVISIBLE);
            mNavigationInnerLayout.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);

            mScrollView.setVisibility(View.VISIBLE);
            mNavigationInnerLayout.setVisibility(View.VISIBLE);
        }
    }


    static View getPhotosLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mPhotosLayout;
    }

    static void showPhotos(ProductDetailOverlayFragment fragment, int currentPosition) {
        fragment.viewPhotos(currentPosition);
    }

    /**
     * Fills the top of the page: photo, names, pack/origin line, store tags and rating, warranty
     * tab, rebates, review summary, short description, search code, and delivery/return text. It
     * returns early while detached or before a product exists, and also when the activity is gone.
     */
    private void updateBrief() {

        if (!isAdded() || mProduct == null) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        String imageLink = OCCUtils.getImageLink(mProduct.getDefaultSuperZoomImage());

        // The image view's tag holds the last loaded URL. The image is reloaded only when the URL
        // changes, and the SKU thumbnail set in onCreateView is hidden once the real image is
        // requested.
        if (mPrimaryPhotoImage.getTag() == null || !mPrimaryPhotoImage.getTag().equals(imageLink)) {

            mPrimaryPhotoImage.setTag(imageLink);
            HKTVImageUtils.loadImageSimple(imageLink, mPrimaryPhotoImage);
            mPrimaryPhotoThumbnailImage.setVisibility(View.GONE);
        }

        mBasicBrandNameText.setText(mProduct.getBrandName());
        mBasicNameText.setText(mProduct.getName());


        if (StringUtils.isNullOrEmpty(mProduct.getPackingSpec()) && StringUtils.isNullOrEmpty(mProduct.getCountryOfOrigin())) {

            mBasicDetailText.setVisibility(View.GONE);
        } else {

            String text = "";

            // When both parts exist, they are joined as "<pack spec> // <origin label> <country>",
            // for example "500g // <label> Japan". With only one part, just that part is shown.
            // With neither, the line is hidden.
            if (!StringUtils.isNullOrEmpty(mProduct.getPackingSpec()) && !StringUtils.isNullOrEmpty(mProduct.getCountryOfOrigin())) {

                String countryOfOrigin = String.format("%s %s", getSafeString(R.string.product_detail_country_of_origin), mProduct.getCountryOfOrigin());
                text = String.format("%s // %s", mProduct.getPackingSpec(), countryOfOrigin);

            } else if (!StringUtils.isNullOrEmpty(mProduct.getPackingSpec())) {
                text = mProduct.getPackingSpec();
            } else if (!StringUtils.isNullOrEmpty(mProduct.getCountryOfOrigin())) {
                text = String.format("%s %s", getSafeString(R.string.product_detail_country_of_origin), mProduct.getCountryOfOrigin());
            }

            mBasicDetailText.setText(text);
            mBasicDetailText.setVisibility(View.VISIBLE);
        }

        // Price, VIP tag, reference price, delivery label and delivery fee blocks are always
        // hidden on this page.
        mPriceFirstText.setVisibility(View.GONE);
        mPriceSecondText.setVisibility(View.GONE);
        mPriceVipTag.setVisibility(View.GONE);
        mPriceReferenceText.setVisibility(View.GONE);

        mDeliveryLabelBlock.setVisibility(View.GONE);
        mDeliveryFeeLayout.setVisibility(View.GONE);


        //check if show storeTag
        boolean hasStoreTagRetrieved = false;
        if(mProduct != null) {

            // Tags are shown only when the product validates them and the list is not empty. Any
            // other case hides the row and all three tag views.
            if(mProduct.checkStoreTagValidate()) {
                //show tag images
                llSRTV.setVisibility(View.VISIBLE);

                List<StoreTypes> storeTags = mProduct.getStoreTags();
                if(storeTags != null && !storeTags.isEmpty()) {
                    List<ShopRateTagView> shopRateTagList = new ArrayList<ShopRateTagView>();
                    shopRateTagList.add(shopRateTagView);
                    shopRateTagList.add(shopRateTagView2);
                    shopRateTagList.add(shopRateTagView3);
                    hasStoreTagRetrieved = setDataToStoreTagView(shopRateTagList, storeTags);
                }else{
                    llSRTV.setVisibility(View.GONE);
                    shopRateTagView.setVisibility(View.GONE);
                    shopRateTagView2.setVisibility(View.GONE);
                    shopRateTagView3.setVisibility(View.GONE);
                }
            }else{
                llSRTV.setVisibility(View.GONE);
                shopRateTagView.setVisibility(View.GONE);
                shopRateTagView2.setVisibility(View.GONE);
                shopRateTagView3.setVisibility(View.GONE);
            }

            //check if show rating
            if(mProduct.getmStoreRating() >= 0.0) {
                //show gradient rating
                shopRateView.setVisibility(View.VISIBLE);
                shopRateView.setPoint(mProduct.getmStoreRating());
            }else if(hasStoreTagRetrieved){ //if no gradient rating and store tag visible
                shopRateView.setVisibility(View.INVISIBLE);
            }else{
                shopRateView.setVisibility(View.GONE);
            }
        }else{
            llSRTV.setVisibility(View.GONE);
            shopRateTagView.setVisibility(View.GONE);
            shopRateTagView2.setVisibility(View.GONE);
            shopRateTagView3.setVisibility(View.GONE);
            shopRateView.setVisibility(View.GONE);
        }

        //show warranty items extra

        if(mProduct != null) {
            String warrantyDesc = mProduct.getmWarrantyDesc();
            // A non-empty warranty description shows the fourth tab and its splitter, and loads
            // the HTML into the warranty block. It also sets showWarranty, which the scroll
            // listener reads to decide whether section 103 can be reached.
            if(!TextUtils.isEmpty(warrantyDesc)) {

                showWarranty = true;
                mNavigationSplitter3.setVisibility(View.VISIBLE);
                mNavigationText4.setVisibility(View.VISIBLE);

                rlWarrantyInner.setVisibility(View.VISIBLE);

                wvWarrantyContent.loadDataWithBaseURL("",
                        DisplayValueUtils.constructMobileDescription(mProduct.getmWarrantyDesc()), "text/html", "utf-8", "");

            }else{
                rlWarrantyInner.setVisibility(View.GONE);
                showWarranty = false;
                mNavigationSplitter3.setVisibility(View.GONE);
                mNavigationText4.setVisibility(View.GONE);
            }
        }


        // RebateUtils sets every rebate row. Afterwards the base rebate, the VIP rebate and the
        // promotion block are forced hidden, while the gold and diamond rows keep whatever
        // RebateUtils set.
        RebateUtils.displayNameWithAmount(mProduct, mVip,
                mRebateLayout, mRebateText,
                mVipRebateLayout, mVipRebateText,
                mGoldVipRebateLayout, mGoldVipRebateText,
                mDiamondVipRebateLayout, mDiamondVipRebateText);
        mRebateLayout.setVisibility(View.GONE);
        mVipRebateLayout.setVisibility(View.GONE);
        mAllPromotionLayout.setVisibility(View.GONE);


        // When the review-status endpoint is configured, the summary comes from that parser's
        // callback instead, so it is drawn from the product only when the endpoint is empty.
        if(StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT)) {
            setupReviewView(mProduct.getNumberOfReviews(), mProduct.getAverageRating());
        }
        // The title is replaced only when the product has one. Otherwise the text already in the
        // layout stays.
        if (!StringUtils.isNullOrEmpty(mProduct.getSummaryTitle())) {
            mInformationShortDescriptionTitleText.setText(mProduct.getSummaryTitle());
        }

        if (!StringUtils.isNullOrEmpty(mProduct.getSummary())) {
            mInformationShortDescriptionLayout.setVisibility(View.VISIBLE);

            mInformationShortDescriptionWeb.loadDataWithBaseURL("",
                    DisplayValueUtils.constructMobileDescription(mProduct.getSummary()), "text/html", "utf-8", null);
        } else {
            mInformationShortDescriptionLayout.setVisibility(View.GONE);
        }

        mInformationShortDescriptionMore.setVisibility(View.GONE);

        if (!StringUtils.isNullOrEmpty(mProduct.getProductKeyword())) {
            mInformationSearchCodeLayout.setVisibility(View.VISIBLE);
            mInformationSearchCodeText.setText(String.format(getSafeString(R.string.product_detail_tools_button_searchcode), mProduct.getProductKeyword()));
        } else {
            mInformationSearchCodeLayout.setVisibility(View.GONE);
        }

        String deliveryModeString = ProductHelper.getDeliveryModeString(activity, mProduct);
        String soldBy = ProductHelper.getSoldByString(activity, mProduct);
        String returnable = ProductHelper.getReturnableString(activity, mProduct);

        // Each "<br />" is added only when the part after it is not empty. For example, mode "A",
        // sold-by "" and returnable "C" give "A<br />C". An empty mode with sold-by "B" gives "<br
        // />B".
        String infoStr = deliveryModeString;
        infoStr += StringUtils.isNullOrEmpty(soldBy) ? "" : "<br />";
        infoStr += soldBy;
        infoStr += StringUtils.isNullOrEmpty(returnable) ? "" : "<br />";
        infoStr += returnable;


        if (!StringUtils.isNullOrEmpty(mProduct.getDeliveryTitle())) {
            mInformationDeliveryReturnTitleText.setText(mProduct.getDeliveryTitle());
        }

        // The product's own delivery details win. The joined text is used only when those details
        // are empty, and the section is hidden when both are empty.
        if (!StringUtils.isNullOrEmpty(mProduct.getDeliveryDetails())) {
            mInformationDeliveryReturnText.setText(mProduct.getDeliveryDetails());
            mInformationDeliveryReturnLayout.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isNullOrEmpty(infoStr)) {
            mInformationDeliveryReturnText.setText(infoStr);
            mInformationDeliveryReturnLayout.setVisibility(View.VISIBLE);
        } else {
            mInformationDeliveryReturnLayout.setVisibility(View.GONE);
        }

        if(mProduct!=null) {
            mProduct.getBulkyPurchasePromotion();
        }

    }


    /**
     * Hides the disabled-cart bar, the navigation add-to-cart and disabled bars, the action bar
     * and the cart bar. The variant cart bar is shown only when a colour or size variant flag is
     * set.
     */
    private void updateButtons() {

        if (mProduct == null) {
            return;
        }

        mCartDisabledCartLayout.setVisibility(View.GONE);


        mNavigationDisabledCartLayout.setVisibility(View.GONE);

        mNavigationAddToCartButtonLayout.setVisibility(View.GONE);

        mActionLayout.setVisibility(View.GONE);


        if (mHasColorVariant || mHasSizeVariant) {
            mVariantCartLayout.setVisibility(View.VISIBLE);
        } else {
            mVariantCartLayout.setVisibility(View.GONE);
        }

        mCartLayout.setVisibility(View.GONE);
    }


    private void updateCartQuantity() {
    }

    /**
     * Reads mProduct without a null check, so a product must be loaded. A non-empty description
     * loads into the detail web view. The "more" text, the overlay and the margin are all hidden
     * so the whole description shows.
     */
    private void updateDetail() {

        if (!StringUtils.isNullOrEmpty(mProduct.getDescription())) {

            mDetailLayout.setVisibility(View.VISIBLE);

            if (!StringUtils.isNullOrEmpty(mProduct.getDescriptionTitle())) {
                mDetailTitleText.setText(mProduct.getDescriptionTitle());
            }

            mDetailContentWeb.loadDataWithBaseURL("",
                    DisplayValueUtils.constructMobileDescription(mProduct.getDescription()), "text/html", "utf-8", "");

            mDetailMoreText.setVisibility(View.GONE);

            {
                mDetailOverlay.setVisibility(View.GONE);
                mDetailMargin.setVisibility(View.GONE);
            }

        } else {
            mDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the four action blocks is shown and filled only when its source text exists.
     * Delivery needs delivery text. The spec block needs a description or T&C detail. Store terms
     * and reservation terms each need their own text.
     */
    private void updateDetailAction() {

        if (!isAdded() || mProduct == null) {
            return;
        }

        boolean hasDelivery = !StringUtils.isNullOrEmpty(mProduct.getDeliveryText());
        boolean hasSpec = !(StringUtils.isNullOrEmpty(mProduct.getDescription()) && StringUtils.isNullOrEmpty(mProduct.getTncDetail()));
        boolean hasStoreTerm = !StringUtils.isNullOrEmpty(mProduct.getStoreTC());
        boolean hasReservationTC = !StringUtils.isNullOrEmpty(mProduct.getReserveTC());

        if (hasDelivery) {
            mDetailActionLayout.setVisibility(View.VISIBLE);
            updateDeliveryReturn();
        }else{
            mDetailActionLayout.setVisibility(View.GONE);
        }

        if(hasSpec) {
            llDetailActionSpec.setVisibility(View.VISIBLE);
            updateProductDetailSpec();

        }else{
            llDetailActionSpec.setVisibility(View.GONE);
        }

        if(hasStoreTerm) {
            llDetailActionStoreTerms.setVisibility(View.VISIBLE);
            updateStoreTC();

        }else{
            llDetailActionStoreTerms.setVisibility(View.GONE);
        }

        if(hasReservationTC) {
            llDetailActionReserveTC.setVisibility(View.VISIBLE);
            updateReserveTC();

        }else{
            llDetailActionReserveTC.setVisibility(View.GONE);
        }

    }


    // Lastest Community Reviews
    private void updateLatestReviewUI() {
        if (null == mCommunityProductLatestReviewUI) {
            return;
        }
        mCommunityProductLatestReviewUI.setOnReplyReviewClickListener(new OnReplyReviewClickListener() {
            @Override
            public void onReplyReviewClick(CommunityBaseData.Datum d) {
                if (null != d) {
                    final CommunityReviewDetailsFragment fragment = CommunityReviewDetailsFragment.newInstance(d.getId());
                    // Uses the activity's fragment manager, not the fragment's.
                    FragmentUtils.transaction(
                            getActivity().getFragmentManager(),
                            ContainerUtils.S_MENUOVERLAY_CONTAINER,
                            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                            fragment,
                            true,
                            false,
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_to_bottom);
                }

            }
        });

        mCommunityProductLatestReviewUI.setReviewActionListener(new CommunityProductReviewCellItemView.ReviewActionListener() {

            @Override
            public void onImageClick(List<String> urls, int selectedIndex) {
                openReviewImage(ProductDetailOverlayFragment.this, urls, selectedIndex);
            }
        });

        mCommunityProductLatestReviewUI.setReviewImageClickListener(new OnReviewImageClickListener() {
            @Override
            public void onReviewImageClick(ArrayList<CommunityImage> imageList, int selectedIndex) {
                if (null != imageList && !imageList.isEmpty()) {

                    List<String> imgUrlList = new ArrayList<>();
                    // Converts the image objects to their URLs in order, so selectedIndex still
                    // points to the same picture.
                    for (CommunityImage image : imageList) {
                        imgUrlList.add(image.getUrl());
                    }
                    openReviewImage(ProductDetailOverlayFragment.this, imgUrlList, selectedIndex);
                }
            }
        });

        mCommunityProductLatestReviewUI.setOnReportReviewClickListener(new OnReportReviewClickListener() {
            @Override
            public void onReportReviewClick(String reviewId, boolean isReviewWall) {
                if (null != reviewId && null != getActivity()) {
                    // A report already in progress keeps its review id until it is cancelled or
                    // submitted, so taps on other reviews are ignored until then.
                    if (mCommunityReviewWallReportViewModel.getReportingReviewId() == null) {
                        mCommunityReviewWallReportViewModel.startReportReview(reviewId, isReviewWall, "REVIEW");
                    }
                }
            }
        });

        mCommunityProductLatestReviewUI.setOnLikeReviewClickListener(new OnLikeReviewClickListener() {
            @Override
            public void onLikeReviewClick(boolean isLike, String reviewID, int position) {
                String label = isLike ? "useful_review" : "remove_useful_review";
                // The labels are the user's mall id as text (or "NA") and the review id (or "NA").
                GTMUtils.gaEventBuilder(label)
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "NA"),
                                StringUtils.getFirstNonEmptyString(reviewID, "NA"))
                        .ping(getActivity());
            }
        });
    }

    /**
     * Sets the mask view to the given height and shows the three bars. The mask's layout params
     * must be RelativeLayout params.
     */
    private void updateOverlayMaskView(View maskView, View navBarLayout, View navBarBottomTab, View buyBarLayout, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        params.height = height;
        maskView.setLayoutParams(params);

        navBarLayout.setVisibility(View.VISIBLE);
        navBarBottomTab.setVisibility(View.VISIBLE);
        buyBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the default and street images into one list. When gallery photos are hidden, the
     * defaults are removed from the count and left out of the page, but the loop index, which is
     * also the number passed to viewPhoto, still counts them. For example, with three defaults and
     * two street images hidden, the count is 2 and the tags carry indexes 3 and 4. Both lists must
     * be non-null.
     */
    private void updatePhotos() {
        if (!isAdded()) {
            return;
        }

        if (mProduct == null) {
            return;
        }

        final List<String> defaultImages = mProduct.getDefaultImageList();
        final int defaultImageSize = defaultImages.size();

        final List<String> streetImages = mProduct.getStreetImage();

        final List<String> images = new ArrayList<String>() {
            {
                addAll(defaultImages);
                addAll(streetImages);
            }
        };
        int imageSize = images.size();
        boolean isHideGalleryPhotos = mProduct.isHideGalleryPhotos();
        if (isHideGalleryPhotos) {
            imageSize = imageSize - defaultImageSize;
        }
        // With no images to show, the photo section, its tab and its splitter are hidden, and
        // mWebViewState keeps its previous value.
        if (imageSize > 0) {
            mPhotosLayout.setVisibility(View.VISIBLE);
            mNavigationText2.setVisibility(View.VISIBLE);
            mNavigationSplitter2.setVisibility(View.VISIBLE);
            StringBuilder html = new StringBuilder();
            html.append("<html style=\"margin: 0; padding: 0;\"><head></head><body style=\"margin: 0; padding: 0;\">");
            for (int index = 0; index < images.size(); index++) {
                if (!isHideGalleryPhotos || index >= defaultImageSize) {
                    html.append("<img src=\"" + OCCUtils.getImageLink(images.get(index)) + "\" width=\"100%\" onclick=\"javascript:window.ji.viewPhoto(" + index + ");\" \\>");
                }
            }
            html.append("</body></html>");
            // The base URL is unique per product. The state is kept so that onShow can load the
            // same page again.
            mWebViewState = new WebViewState(WEBVIEW_BASE_URL + mProductId, html.toString(), "text/html", "utf-8", "");
            updateWebviewContent();
        } else {
            mPhotosLayout.setVisibility(View.GONE);
            mNavigationText2.setVisibility(View.GONE);
            mNavigationSplitter2.setVisibility(View.GONE);
        }
    }

    private void updateRecentlyView() {
        if (!isAdded()) {
            return;
        }
        mRecentlyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides every PI block first, then fills them from the response while attached and a product
     * exists. The store-specific and store-popular lists are merged into the same-shop block:
     * specific items are inserted at the front and popular items appended, so specific items lead
     * whatever order the entries arrive in. For example, popular [P1, P2] followed by specific
     * [S1] gives [S1, P1, P2].
     */
    private void updateRecommendPi(PiPDPRecommendResp piPDPRecommendResp) {
        mPiRecommendationSameShopLayout.setVisibility(View.GONE);
        mPiRecommendationShopPopularLayout.setVisibility(View.GONE);
        mPiRecommendationViewViewLayout.setVisibility(View.GONE);
        mPiRecommendationBuyBuyLayout.setVisibility(View.GONE);
        mPiRecommendationMayLikeLayout.setVisibility(View.GONE);

        if (isAdded() && mProduct != null) {
            PiPDPRecommend mixPopularRecommend = new PiPDPRecommend();
            mixPopularRecommend.name = "igdrec_1_productstore";
            for (PiPDPRecommend recommend : piPDPRecommendResp) {
                // Entries with no name or a null item list are skipped, and unknown names fall
                // through the switch.
                if (TextUtils.isEmpty(recommend.name) || recommend.getItems() == null) {
                    continue;
                }
                switch (recommend.name) {
                    case "igdrec_1_productstore_popular":
                        mixPopularRecommend.addItems(recommend.getItems());
                        // A popular title only fills an empty title, while a specific title always
                        // replaces it, so the specific list's title wins.
                        if (TextUtils.isEmpty(mixPopularRecommend.getRawTitle()) && !TextUtils.isEmpty(recommend.getRawTitle())) {
                            mixPopularRecommend.setRawTitle(recommend.getRawTitle());
                        }
                        break;
                    case "igdrec_1_productstore":
                        mixPopularRecommend.addItems(0, recommend.getItems());
                        if (!TextUtils.isEmpty(recommend.getRawTitle())) {
                            mixPopularRecommend.setRawTitle(recommend.getRawTitle());
                        }
                        break;
                    case "igdrec_1_product_bb": {
                        boolean loadDone = updateRecommendPiBuyBuy(recommend.getItems());
                        mPiBuyBuyTitleTv.setText(recommend.getTitle());
                        // A block is shown only when its adapter accepted the data and the entry
                        // says it can be displayed.
                        mPiRecommendationBuyBuyLayout.setVisibility(loadDone && recommend.canDisplay() ? View.VISIBLE : View.GONE);
                        break;
                    }
                    case "igdrec_1_product": {
                        boolean loadDone = updateRecommendPiViewView(recommend.getItems());
                        mPiViewViewTitleTv.setText(recommend.getTitle());
                        mPiRecommendationViewViewLayout.setVisibility(loadDone && recommend.canDisplay() ? View.VISIBLE : View.GONE);
                        break;
                    }
                    case "igdrec_1": {
                        boolean loadDone = updateRecommendPiMayLike(recommend.getItems());
                        mPiMayLikeTitleTv.setText(recommend.getTitle());
                        mPiRecommendationMayLikeLayout.setVisibility(loadDone && recommend.canDisplay() ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }

            // The merged list's name is "igdrec_1_productstore", so same-shop click and impression
            // pings use the same-store list name.
            boolean loadDone = updateRecommendPiSameShop(mixPopularRecommend.getItems());
            mPiSameShopTitleTv.setText(mixPopularRecommend.getTitle());
            mPiRecommendationSameShopLayout.setVisibility(loadDone && mixPopularRecommend.canDisplay() ? View.VISIBLE : View.GONE);

            //the specific and popular lists are merged into the same shop list
            mPiRecommendationShopPopularLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's own result. It returns false when the adapter does not exist yet,
     * which is before onCreateView.
     */
    private boolean updateRecommendPiBuyBuy(List<PiProduct> productList) {
        if (mPiBuyBuyAdapter != null) {
            return mPiBuyBuyAdapter.setProductData(getRecommendListName(GA_LIST_NAME_PI_PRODUCT_BUY_BUY), productList);
        }
        return false;
    }

    private boolean updateRecommendPiMayLike(List<PiProduct> productList) {
        if (mPiMayLikeAdapter != null) {
            return mPiMayLikeAdapter.setProductData(getRecommendListName(GA_LIST_NAME_PI_PRODUCT_YMAL), productList);
        }
        return false;
    }

    /**
     * shop specific and  shop popular will merge together. so, we need use same adapter
     *
     * @param productList productList
     * @return load ok
     */
    private boolean updateRecommendPiSameShop(List<PiProduct> productList) {
        if (mPiSameShopAdapter != null) {
            return mPiSameShopAdapter.setProductData(getRecommendListName(GA_LIST_NAME_PI_SAME_STORE), productList);
        }
        return false;
    }

    private boolean updateRecommendPiViewView(List<PiProduct> productList) {
        if (mPiViewViewAdapter != null) {
            return mPiViewViewAdapter.setProductData(getRecommendListName(GA_LIST_NAME_PI_PRODUCT_VIEW_VIEW), productList);
        }

        return false;
    }

    /**
     * After the attach and product checks, it hides the standard recommendation block.
     */
    private void updateRecommendation() {
        if (!isAdded()) {
            return;
        }
        if (mProduct == null) {
            return;
        }
        mRecommendationLayout.setVisibility(View.GONE);
    }

    /**
     * Each of the three standard lists is shown only when it is non-null and non-empty, with its
     * images sized to a third of the screen width, for example 360 px on a 1080 px screen. A
     * missing title falls back to a string resource. For the sub-category list, the fallback is
     * formatted with the brand name.
     */
    private void updateRecommendationLists() {
        if (!isAdded()) {
            return;
        }
        if (mProduct == null) {
            return;
        }
        final int validWidth = ScreenUtils.getScreenWidth() / 3;

        List<OCCProduct> subCatList = mProduct.getRecommendationLevelSubCatList();
        List<OCCProduct> skuList = mProduct.getRecommendationLevelSkuList();
        List<OCCProduct> categoryList = mProduct.getRecommendationLevelCategoryList();

        boolean subCatAvailable = subCatList != null && subCatList.size() > 0;
        boolean skuAvailable = skuList != null && skuList.size() > 0;
        boolean categoryAvailable = categoryList != null && categoryList.size() > 0;

        if (subCatAvailable) {
            mRecommendationSubCatLayout.setVisibility(View.VISIBLE);
            String subTitle = mProduct.getRecommendationLevelSubCatName();
            if (StringUtils.isNullOrEmpty(subTitle)) {
                subTitle = String.format(getSafeString(R.string.product_detail_recommendation_levelsubcat_section_header), mProduct.getBrandName());
            }

            mRecommendationSubCatTitleText.setText(subTitle);
            mRecommendationSubCatAdapter.setImageSize(validWidth);
            mRecommendationSubCatAdapter.setData(subCatList);
            mRecommendationSubCatAdapter.notifyDataSetChanged();
        } else {
            mRecommendationSubCatLayout.setVisibility(View.GONE);
        }

        if (skuAvailable) {
            mRecommendationSkuLayout.setVisibility(View.VISIBLE);
            String skuTitle = mProduct.getRecommendationLevelSkuName();
            if (StringUtils.isNullOrEmpty(skuTitle)) {
                skuTitle = getSafeString(R.string.product_detail_recommendation_levelsku_section_header);
            }
            mRecommendationSkuTitleText.setText(skuTitle);
            mRecommendationSkuAdapter.setImageSize(validWidth);
            mRecommendationSkuAdapter.setData(skuList);
            mRecommendationSkuAdapter.notifyDataSetChanged();
        } else {
            mRecommendationSkuLayout.setVisibility(View.GONE);
        }

        if (categoryAvailable) {
            mRecommendationCategoryLayout.setVisibility(View.VISIBLE);
            String categoryTitle = mProduct.getRecommendationLevelCategoryName();
            if (StringUtils.isNullOrEmpty(categoryTitle)) {
                categoryTitle = getSafeString(R.string.product_detail_recommendation_levelcategory_section_header);
            }
            mRecommendationCategoryTitleText.setText(categoryTitle);
            mRecommendationCategoryAdapter.setImageSize(validWidth);
            mRecommendationCategoryAdapter.setData(categoryList);
            mRecommendationCategoryAdapter.notifyDataSetChanged();
        } else {
            mRecommendationCategoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the tab of mCurrentViewShortcut as selected. It then resizes the highlight to that
     * tab's measured width and animates it over 150 ms to the tab's X, cut to an int. For example,
     * a tab at x = 240.7 that is 180 px wide gives a 180 px highlight moved to 240. An unknown
     * section returns before any tab is changed. Before layout, the measured width is 0.
     */
    private void updateSectionIndicator() {
        int selectWidth = 0;
        float lineStartX = 0;

        switch (mCurrentViewShortcut) {
            case SECTION_BRIEF:
                selectWidth = mNavigationText1.getMeasuredWidth();
                lineStartX = mNavigationText1.getX();
                break;
            case SECTION_PHOTO:
                selectWidth = mNavigationText2.getMeasuredWidth();
                lineStartX = mNavigationText2.getX();
                break;
            case SECTION_OTHER:
                selectWidth = mNavigationText3.getMeasuredWidth();
                lineStartX = mNavigationText3.getX();
                break;
            case SECTION_WARRANT:
                selectWidth = mNavigationText4.getMeasuredWidth();
                lineStartX = mNavigationText4.getX();
                break;
            default:
                return;
        }

        int diff = (int) (lineStartX);

        mNavigationText1.setSelected(false);
        mNavigationText2.setSelected(false);
        mNavigationText3.setSelected(false);
        mNavigationText4.setSelected(false);

        switch (mCurrentViewShortcut) {
            case SECTION_BRIEF:
                mNavigationText1.setSelected(true);
                break;
            case SECTION_PHOTO:
                mNavigationText2.setSelected(true);
                break;
            case SECTION_OTHER:
                mNavigationText3.setSelected(true);
                break;
            case SECTION_WARRANT:
                mNavigationText4.setSelected(true);
                break;
            default:
                return;
        }

        final ViewGroup.LayoutParams params = mNavigationHighlight.getLayoutParams();
        params.width = selectWidth;
        mNavigationHighlight.setLayoutParams(params);
        mNavigationHighlight.animate().setDuration(150).translationX(diff);
    }

    /**
     * When the product has no description, index 2 of the section shortcuts is pointed at the
     * store block, so the third tab and the scroll tracking use the store position. The store logo
     * reloads only when its URL differs from the one held in the tag, and the description row is
     * hidden when it is empty.
     */
    private void updateStore() {
        if (!isAdded()) {
            return;
        }
        if (mProduct == null) {
            return;
        }
        if (TextUtils.isEmpty(mProduct.getDescription())) {
            mViewShortcut[2] = mStoreLayout;
        }

        final String imageUrl = OCCUtils.getImageLink(mProduct.getStoreLogoUrl());
        if (mStoreLogoImage.getTag() == null || !mStoreLogoImage.getTag().equals(imageUrl)) {
            mStoreLogoImage.setTag(imageUrl);
            HKTVImageUtils.loadImage(imageUrl, mStoreLogoImage);
        }

        mStoreNameText.setText(mProduct.getStoreName());
        if (!StringUtils.isNullOrEmpty(mProduct.getStoreDescription())) {
            mStoreDescriptionLayout.setVisibility(View.VISIBLE);
            mStoreDescriptionText.setText(mProduct.getStoreDescription());
        } else {
            mStoreDescriptionLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Fills the store header at the top of the page. The logo is reloaded only when its URL
	 * changes, using the same tag check as the other images.
	 */
	private void updateStoreNameAndLogo() {
		if (!isAdded()) {
			return;
		}
		
		if (this.mProduct != null) {
			String imageLink = OCCUtils.getImageLink(this.mProduct.getStoreLogoUrl());
			
			if (this.mTopStoreLogoImage.getTag() == null || !this.mTopStoreLogoImage.getTag().equals(imageLink)) {
				this.mTopStoreLogoImage.setTag(imageLink);
				HKTVImageUtils.loadImage(imageLink,this.mTopStoreLogoImage);
			}
			
			this.mTopStoreNameText.setText(this.mProduct.getStoreName());
		}
	}
	
	/**
	 * Reads mProduct without a null check. Non-empty T&C detail shows the block and loads its
	 * HTML. The title is replaced only when the product has one.
	 */
	private void updateTncDetail(){

		if(!StringUtils.isNullOrEmpty(mProduct.getTncDetail())){
			this.mTncDetailLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mProduct.getTncDetailTitle())){
				this.mTncDetailTitleText.setText(mProduct.getTncDetailTitle());
			}
			this.mTncDetailContentWeb.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(mProduct.getTncDetail()), "text/html", "utf-8", "");

		} else {
			this.mTncDetailLayout.setVisibility(View.GONE);
		}
	}

	private void updateTopAddCartQuantity() {
	}
	

	
	/**
	 * Once the attach, product and activity checks pass, the variant layout is hidden and the
	 * method returns.
	 */
	private void updateVariant() {
		if (!isAdded() || this.mProduct == null) {
			return;
		}
		
		if (this.getActivity() == null) {
			return;
		}
		
		if (true) {
			this.mVariantLayout.setVisibility(View.GONE);
			return;
		}
		
	}

	
	
	/**
	 * Hides the videos block whenever a product is present, so the VIDEO_TAB case in updateViews
	 * falls back to photos.
	 */
	private void updateVideos() {
		if (!isAdded() || this.mProduct == null) {
			return;
		}
		
		this.mVideosLayout.setVisibility(View.GONE);
	}

	
	/**
	 * Stores the product and then refreshes every section in order. updateBrief sets showWarranty
	 * and updateStore may replace mViewShortcut[2], and both happen before updateSectionIndicator
	 * runs. After the sections, it records history, requests the latest reviews, sets up the
	 * review summary, notifies the barcode callback, and runs the one-time tab scroll.
	 */
	private void updateViews(final OCCProduct product) {
		if (!isAdded()) {
			return;
		}
		this.mProduct = product;

		if(this.mProduct != null){
			// Builds the screen name, for example "additional_order_product_details_H001", which
			// getGAScreenName then returns.
			mCurrentGAScreenName = "additional_order_product_details_" + this.mProduct.getId();

			Map<String, Object> gtm_params = new HashMap<>();
			if(!StringUtils.isNullOrEmpty(this.mProduct.getPrimaryCatCode()) && !StringUtils.isNullOrEmpty(this.mProduct.getId())){
				gtm_params = GTMUtils.getDataLayerMap("google_tag_params",
						GTMUtils.getDataLayerMap("ecomm_prodid", this.mProduct.getId(), "ecomm_pagetype", "product",
								"ecomm_category", this.mProduct.getPrimaryCatCode()));
			}
		}

		this.updateStoreNameAndLogo();
		
		this.updateBrief();
		this.updateVariant();
		
		this.updateButtons();
		
		this.updatePhotos();
		this.updateVideos();
		this.updateDetail();
		this.updateTncDetail();
		this.updateStore();
		this.updateDetailAction();
		
		this.handleRecommendation();
		
		this.updateCartQuantity();

		this.updateRecentlyView();
		this.updateSectionIndicator();

		this.setRecentlyView(product);
		getLatestProductReview();
		updateProductReview();

		if (this.mBarcodeAddHistoryCallback != null) {
			this.mBarcodeAddHistoryCallback.addHistoryProduct(getActivity(), product);
		}

		// The requested tab is cleared once its scroll has been scheduled, so later refreshes or
		// variant loads do not scroll again.
		if (!StringUtils.isNullOrEmpty(this.mTabName)) {
			switch (this.mTabName) {
				case DESCRIPTIONS_TAB:
					this.delayScrollToView(this.mDetailLayout);
					break;
					
				case RECOMMENDATION_TAB:
					this.delayScrollToView(this.mRecommendationLayout);
					break;
				
				case VIDEO_TAB:
					if (this.mVideosLayout.isShown()) {
						this.delayScrollToView(this.mVideosLayout);
						break;
					}
					// Falls back to the photos section when the videos are not shown
				case PHOTO_TAB:
					this.delayScrollToView(this.mPhotosLayout);
					break;
			}
			this.mTabName = null;
		}
	}




	/**
	 * Needs both the web view and a saved page. It turns on JavaScript and registers the "ji"
	 * interface before loading, so the page's onclick handlers can reach viewPhoto. updatePhotos
	 * calls it with a new page, and onShow calls it to restore the page after onHide.
	 */
	private void updateWebviewContent() {
		
		if (this.mPhotosWebView == null) {
			return;
		}
		
		if (this.mWebViewState == null) {
			return;
		}
		
		this.mPhotosWebView.getSettings().setAllowFileAccess(true);
		this.mPhotosWebView.getSettings().setBuiltInZoomControls(false);
		this.mPhotosWebView.getSettings().setJavaScriptEnabled(true);
		this.mPhotosWebView.addJavascriptInterface(this.mJavaScriptInterface, "ji");
		
		this.mPhotosWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		
		this.mPhotosWebView.loadDataWithBaseURL(
				this.mWebViewState.baseUrl,
				this.mWebViewState.data,
				this.mWebViewState.mimeType,
				this.mWebViewState.encoding,
				this.mWebViewState.historyUrl);
	}
	
	static WebView getPhotosWebView(ProductDetailOverlayFragment fragment) {
		return fragment.mPhotosWebView;
	}
	
	private void viewPhotos(int pos) {
	}
	
	
	// Accessors for the MayLike and BuyBuy adapters
	
	static PiProductBriefAdapter getPiBuyBuyAdapter(ProductDetailOverlayFragment fragment) {
		return fragment.mPiBuyBuyAdapter;
	}
	
	static PiProductBriefAdapter getPiMayLikeAdapter(ProductDetailOverlayFragment fragment) {
		return fragment.mPiMayLikeAdapter;
	}
	
	static PiPDPRecommendResp getPiPDPRecommendResp(ProductDetailOverlayFragment fragment) {
		return fragment.mPiPDPRecommendResp;
	}
	
	static boolean isPiRecommendFail(ProductDetailOverlayFragment fragment) {
		return fragment.mPiRecommendFail;
	}
	
	//============================================
	//handle Event
	//============================================


	
	public void addToWishlistEnahnced(){
		if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {

			this.addToWishlistEnhancedAction();
			
		} else {
			LoginFragment fragment = new LoginFragment();
			fragment.setMode(12);
			fragment.setListener(new LoginFragment.Listener() {
				@Override
				public void onExit() {
				}
				
				@Override
				public void onCancel() {
					ContainerUtils.S_LOGON_CONTAINER.close();
				}
				
				@Override
				public void onLoggedIn() {
					addToWishlistEnhancedAction();
					ContainerUtils.S_LOGON_CONTAINER.close();
				}
			});
			
			FragmentUtils.transaction(
					this.getFragmentManager(),
					ContainerUtils.S_LOGON_CONTAINER,
					ContainerUtils.S_LOGON_CONTAINER_RESID,
					fragment,
					true,
					true,
					R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
		}
	}
	
	/**
	 * Reads mProduct without a null check. A product with variants and at least one option opens
	 * the option picker, which starts at quantity 1. Otherwise a bottom sheet opens with the
	 * list-select title, the create-list option turned on, and the product id and category code.
	 */
	public void addToWishlistEnhancedAction(){
		if(OCCProductDisplayHelper.hasVariant(this.mProduct)&& mProduct.getOptions()!=null && mProduct.getOptions().size()>0){
			AddToSharedListOptionFragment sharelistFragment = new AddToSharedListOptionFragment();
			sharelistFragment.setProductId(mProduct.getId());
			sharelistFragment.setInitQuantity(1);
			
			FragmentUtils.transaction(
					this.getFragmentManager(),
					ContainerUtils.S_MENUOVERLAY_CONTAINER,
					ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
					sharelistFragment,
					true,
					true,
					R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
		} else {
			BottomSelectBoxAddItemFragment fragment = new BottomSelectBoxAddItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, getSafeString(R.string.shared_list_select));
			bundle.putBoolean(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST, true);
			bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_ID, mProduct.getId());
			bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRIMARY_CAT_CODE, mProduct.getPrimaryCatCode());

			fragment.setArguments(bundle);
			FragmentUtils.transaction(
					this.getFragmentManager(),
					ContainerUtils.S_MENUOVERLAY_CONTAINER,
					ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
					fragment,
					true,
					true,
					R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
		}

	}
	
	
	/**
	 * Does nothing without bulky-purchase tiers. It resets the recorded positions to -1 and
	 * re-enables slots 0 to 2 before checking the items, then rebuilds the container. Each item's
	 * pending fade-out timer is cancelled, and a missing timer's exception is swallowed. The
	 * fade-ins are staggered 100 ms apart, so three items start at 0, 100 and 200 ms.
	 */
	public void batchFadeIn() {
		if (this.mLevelDetailList == null || this.mLevelDetailList.size() <= 0)
			return;
		
		this.bpPositionArray[0] = -1f;
		this.bpPositionArray[1] = -1f;
		this.bpPositionArray[2] = -1f;
		this.countdownCanWork[0] = true;
		this.countdownCanWork[1] = true;
		this.countdownCanWork[2] = true;
		
		if (this.bpItemArray == null || this.bpItemArray.size() == 0)
			return;
		
		int delay = 0;
		
		this.bpRemoveAllView();
		
		for (int i = 0; i < this.bpItemArray.size(); i++) {
			try {
				this.fadeOutCountDownArray.get(i).cancel();
			}
			catch (Exception e) {
			}
			this.bpFadeInDelay(this.bpItemArray.get(i), delay, i);
			delay += 100;//for animation in here
		}
	}
	
	/**
	 * Replaces the fade-out timer list for this batch. It walks the items backwards so the last
	 * one leaves first. Each item's fade-in timer is cancelled and its slot disabled, which stops
	 * a pending fade-in. With three items, index 2 leaves at 0 ms, index 1 at 100 ms and index 0
	 * at 200 ms.
	 */
	public void batchFadeOut() {
		if (this.mLevelDetailList == null || this.mLevelDetailList.size() <= 0) {
			return;
		}
		
		this.fadeOutCountDownArray = new ArrayList<>();
		
		if (this.bpItemArray == null || this.bpItemArray.size() == 0) {
			return;
		}
		
		int delay = 0;
		
		
		for (int i = this.bpItemArray.size() - 1; i >= 0; i--) {//fadeout for last one first
			try {
				this.fadeInCountDownArray.get(i).cancel();
				this.countdownCanWork[i] = false;
			}
			catch (Exception e) {
			}
			
			this.bpFadeOutDelay(this.bpItemArray.get(i), delay, i);
			delay += 100;
		}
	}
	
	/**
	 * Clears the container and passes each stored item to bpAddView in order.
	 */
	public void batchShow() {
		if (this.bpItemArray == null || this.bpItemArray.size() == 0)
			return;
		
		this.bpRemoveAllView();
		
		for (int i = 0; i < this.bpItemArray.size(); i++) {
			this.bpAddView(this.bpItemArray.get(i), true);
		}
	}
	
	/**
	 * Keeps, in order, the first three non-null tiers whose quantity is above 0. For example,
	 * quantities [0, 2, 5, 3, 4] keep the tiers with 2, 5 and 3. A null list is left as it is.
	 */
	public void bpRemoveUnwanted() {
		if (this.mLevelDetailList == null)
			return;
		
		List<BulkyPurchasePromotion.LevelDetail> removetempLevelDetailList = new LinkedList<>();
		
		for (int i = 0; i < this.mLevelDetailList.size(); i++) {
			if (this.mLevelDetailList.get(i) != null && this.mLevelDetailList.get(i).getQuantity() > 0) {
				if (removetempLevelDetailList.size() >= 3)
					break;
				
				removetempLevelDetailList.add(this.mLevelDetailList.get(i));
			}
		}
		
		this.mLevelDetailList = removetempLevelDetailList;
	}
	
	/**
	 * Multiplies by the display density and truncates toward zero. For example, 10 dp at density
	 * 2.75 gives 27 px.
	 */
	public int convertDpToPixel(float dp, Context context) {
		float px = dp * (context.getResources().getDisplayMetrics().density);
		return (int) px;
	}
	
	
	/**
	 * Returns an empty string before a product exists or for an empty template. Otherwise it fills
	 * the template's single %s with an empty string, so "ymal-%s_igdrec_1" becomes
	 * "ymal-_igdrec_1".
	 */
	public String getRecommendListName(String string) {
		
		if (this.mProduct == null || TextUtils.isEmpty(string)) {
			return "";
		} else {
			return String.format(string, "");
		}
	}
	
	public void initBP(int i) {
	}
	
	@Override
	public String getGAScreenName() {
		return this.mCurrentGAScreenName;
	}
	
	
	/**
	 * Requests the first page of all reviews for the base product only when the configured page
	 * size is above 0, the view model exists and the base product id is not empty. The review
	 * observer set up in createObserver receives the result.
	 */
	public void getLatestProductReview() {
		if (!isAdded() || this.mProduct == null) {
			return;
		}
		if(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_IN_PDP_PAGE_SIZE > 0) {
			if(mCommunityProductReviewViewModel != null && !TextUtils.isEmpty(mProduct.getBaseProductId())){
				mCommunityProductReviewViewModel.fetchReviewListItemData(mProduct.getBaseProductId(), HKTVLibHostConfig.COMMUNITY_GET_REVIEW_IN_PDP_PAGE_SIZE, 0, "all", false);
			}
		}
	}


	/**
	 * The context is cast to Activity, so the host must be an Activity. The review view model is
	 * created with an AndroidViewModelFactory on the application. The report view model is scoped
	 * to this fragment, and its events are observed for the fragment's own lifecycle rather than
	 * the view's.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Activity activity = (Activity)context;

		mCommunityProductReviewViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(CommunityProductReviewViewModel.class);

		mCommunityReviewWallReportViewModel = new ViewModelProvider(this).get(CommunityReviewWallReportViewModel.class);
		mCommunityReviewWallReportViewModel.getEvent().observe(this, new Observer<ViewModelEvent>() {
			@Override
			public void onChanged(ViewModelEvent event) {

				if (event != null && event.getName() != null) {
					switch (event.getName()) {
						case "display_report_reasons":
							// The reason list arrives as JSON in the event bundle. If there is no
							// bundle or the fragment is not on top, the report is cancelled, so
							// the view model does not stay stuck in a report that no dialog will
							// finish.
							if (event.getBundle() != null && isOnTopmost()) {
								Type mapType = new TypeToken<List<ReportReason>>() {
								}.getType();
								List<ReportReason> reportReasons = GsonUtils.get().fromJson(event.getBundle().getString("report_reasons_json"), mapType);
								String reviewId = event.getBundle().getString("review_id");
								boolean isHidden = event.getBundle().getBoolean("is_hidden");
								String reportType = event.getBundle().getString("report_type");

								ProductDetailOverlayFragment.openReportReasonDialog(ProductDetailOverlayFragment.this, reportReasons, reviewId, isHidden, reportType);
							} else {
								mCommunityReviewWallReportViewModel.cancelReportReview();
							}
							break;
						case "report_success":
							if (isOnTopmost()) {
								ToastUtils.showLong(getString(R.string.community_report_review_success));
							}
							break;
						case "report_apis_error":
							if (isOnTopmost()) {
								String error = null;
								if (event.getBundle() != null) {
									error = event.getBundle().getString("error_message");
								}
								// Shows the error text from the bundle when present. Otherwise it
								// shows the generic error message.
								ToastUtils.showLong(error != null ? error : ProductDetailOverlayFragment.this.getString(R.string._common_unexpected_error));
							}
							break;
						default:
							LogUtils.w(TAG, "Unknown event");
							break;
					}
				}
			}
		});
	}
	
	/**
	 * The order is required: the progress bar is turned on, then setupApi builds the callers on
	 * mBundle, then any saved state is restored, then the product is fetched. fetchData runs even
	 * after a restore.
	 */
	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();
		
		this.setProgressBar(true);
		
		this.setupApi();
		
		if (this.mHasSavedState) {
			this.restoreState();
		}
		
		fetchData();
	}

	@Override
	public boolean onBackPress() {
		
		return super.onBackPress();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_product_detail_overlay, container, false);

        // Fills the @BindView fields before any of them are used, including the web views that get
        // the deeplink client below.
        ButterKnife.bind(this, view);

        mContext = getActivity();

        mNavigationInnerLayout = view.findViewById(R.id.rlNavigationInner);
        mNavigationText1 = (HKTVTextView) view.findViewById(R.id.tvNavigation1);
        mNavigationText2 = (HKTVTextView) view.findViewById(R.id.tvNavigation2);
        mNavigationText3 = (HKTVTextView) view.findViewById(R.id.tvNavigation3);
        mNavigationText4 = (HKTVTextView) view.findViewById(R.id.tvNavigation4);
        mNavigationHighlight = view.findViewById(R.id.vNavigationHighlight);
        mNavigationSplitter2 = view.findViewById(R.id.vNavigationSplitter2);
        mNavigationSplitter3 = view.findViewById(R.id.vNavigationSplitter3);
        mNavigationAddToCartButtonLayout = view.findViewById(R.id.rlNavigationAddToCart);
        mNavigationAddToCartButtonImage = (ImageView) view.findViewById(R.id.ivNavigationAddToCart);
        mNavigationAddToCartButtonText = (HKTVTextView) view.findViewById(R.id.tvNavigationAddToCart);
        mNavigationDisabledCartLayout = view.findViewById(R.id.llNavigationDisabledCart);
        mNavigationDisabledCartText = (HKTVTextView) view.findViewById(R.id.tvNavigationDisabledCart);
        mScrollView = (HKTVScrollView) view.findViewById(R.id.svMain);
        mTopStoreLayout = view.findViewById(R.id.llTopStore);
        mTopStoreLogoImage = (ImageView) view.findViewById(R.id.ivTopStoreLogo);
        mTopStoreNameText = (HKTVTextView) view.findViewById(R.id.tvTopStoreName);
        mPrimaryPhotoLayout = (AspectRatioWidthFrameLayout) view.findViewById(R.id.flPrimaryPhotoLayout);
        mPrimaryPhotoThumbnailImage = (ImageView) view.findViewById(R.id.ivPrimaryPhotoThumbnail);
        mPrimaryPhotoImage = (ImageView) view.findViewById(R.id.ivPrimaryPhoto);
        mBasicBrandNameText = (HKTVTextView) view.findViewById(R.id.tvBasicBrandName);
        mBasicNameText = (HKTVTextView) view.findViewById(R.id.tvBasicName);
        mBasicDetailText = (HKTVTextView) view.findViewById(R.id.tvBasicDetail);
        mPriceFirstText = (PriceTextView) view.findViewById(R.id.tvPriceFirst);
        mPriceSecondText = (PriceTextView) view.findViewById(R.id.tvPriceSecond);
        mPriceVipTag = view.findViewById(R.id.tvPriceVipTag);
        mPriceReferenceText = (HKTVTextView) view.findViewById(R.id.tvPriceReference);
        mSettlementIconIv = (ImageView) view.findViewById(R.id.iv24HoursDelivery);
        mDeliveryLabelBlock = (LinearLayout) view.findViewById(R.id.llDeliveryLabelInfo);
        mDeliveryLabelIconIv = (ImageView) view.findViewById(R.id.ivDeliveryLabelInfo);
        mDeliveryLabelNameTv = (TextView) view.findViewById(R.id.tvDeliveryLabelName);
        mDeliveryFeeLayout = view.findViewById(R.id.ll_delivery_fee_block);
        mDeliveryFeeMessage = (HKTVTextView) view.findViewById(R.id.deliveryFeeMessage);
        mDeliveryFeeLabelLayout = (LinearLayout) view.findViewById(R.id.llDeliveryFeeLabelLayout);
        mDeliveryFeeLabelIcon = (ImageView) view.findViewById(R.id.deliveryFeeLabelIcon);
        mDeliveryFeeLabelName = (TextView) view.findViewById(R.id.deliveryFeeLabelName);
        mRebateLayout = view.findViewById(R.id.llRebateLayout);
        mRebateText = (HKTVTextView) view.findViewById(R.id.tvRebate);
        mVipRebateLayout = view.findViewById(R.id.llVipRebateLayout);
        mVipRebateText = (HKTVTextView) view.findViewById(R.id.tvVipRebate);
        mGoldVipRebateLayout = view.findViewById(R.id.llGoldVipRebateLayout);
        mGoldVipRebateText = (HKTVTextView) view.findViewById(R.id.tvGoldVipRebate);
        mDiamondVipRebateLayout = view.findViewById(R.id.llDiamondVipRebateLayout);
        mDiamondVipRebateText = (HKTVTextView) view.findViewById(R.id.tvDiamondVipRebate);
        mAllPromotionLayout = (LinearLayout) view.findViewById(R.id.llAllPromotionLayout);
        mReviewLayout = view.findViewById(R.id.llReviewLayout);
        mReviewStarLayout = view.findViewById(R.id.llReviewStar);
        mReviewStar1 = (ImageView) view.findViewById(R.id.ivReviewStar1);
        mReviewStar2 = (ImageView) view.findViewById(R.id.ivReviewStar2);
        mReviewStar3 = (ImageView) view.findViewById(R.id.ivReviewStar3);
        mReviewStar4 = (ImageView) view.findViewById(R.id.ivReviewStar4);
        mReviewStar5 = (ImageView) view.findViewById(R.id.ivReviewStar5);
        mReviewRatingText = (HKTVTextView) view.findViewById(R.id.tvReviewRating);
        mReviewDescriptionText = (HKTVTextView) view.findViewById(R.id.tvReviewDescription);
        mReviewsCollection = (LinearLayout) view.findViewById(R.id.llReviewsCollection);
        mInformationShortDescriptionLayout = view.findViewById(R.id.llInformationShortDescriptionLayout);
        mInformationShortDescriptionTitleText = (HKTVTextView) view.findViewById(R.id.tvInformationShortDescriptionTitle);
        mInformationShortDescriptionWeb = (HKTVWebView) view.findViewById(R.id.wvInformationShortDescription);
        mInformationShortDescriptionMore = view.findViewById(R.id.tvInformationShortDescriptionMore);
        mInformationSearchCodeLayout = view.findViewById(R.id.llInformationSearchCodeLayout);
        mInformationSearchCodeText = (HKTVTextView) view.findViewById(R.id.tvInformationSearchCode);
        mInformationDeliveryReturnLayout = view.findViewById(R.id.llInformationDeliveryReturnLayout);
        mInformationDeliveryReturnTitleText = (HKTVTextView) view.findViewById(R.id.tvInformationDeliveryReturnTitle);
        mInformationDeliveryReturnText = (HKTVTextView) view.findViewById(R.id.tvInformationDeliveryReturn);
        mVariantCartLayout = view.findViewById(R.id.llVariantCart);
        mVariantLayout = (LinearLayout) view.findViewById(R.id.llVariant);
        mVariantColorLayout = view.findViewById(R.id.llVariantColor);
        mVariantColorHListView = (HListView) view.findViewById(R.id.hlvVariantColor);
        mVariantColorContainer = (LinearLayout) view.findViewById(R.id.llVariantColorContainer);
        mVariantSizeLayout = view.findViewById(R.id.llVariantSize);
        mVariantSizeNormalTitleText = (HKTVTextView) view.findViewById(R.id.tvVariantSizeNormalTitle);
        mVariantSizeDateTitleText = (HKTVTextView) view.findViewById(R.id.tvVariantSizeDateTitle);
        mVariantSizeEcouponTitleText = (HKTVTextView) view.findViewById(R.id.tvVariantSizeEcouponTitle);
        mVariantSizeHListView = (HListView) view.findViewById(R.id.hlvVariantSize);
        mVariantSizeContainer = (LinearLayout) view.findViewById(R.id.llVariantSizeContainer);
        mCartLayout = view.findViewById(R.id.llCart);
        mCartQuantityLayout = view.findViewById(R.id.llCartQuuantity);
        mCartQuantityLess = (ImageButton) view.findViewById(R.id.ibCartQuantityLess);
        mCartQuantityText = (HKTVTextView) view.findViewById(R.id.tvCartQuantity);
        mCartQuantityPlus = (ImageButton) view.findViewById(R.id.ibCartQuantityPlus);
        mCartAddToCartButtonLayout = view.findViewById(R.id.rlCartAddToCart);
        mCartAddToCartButtonImage = (ImageView) view.findViewById(R.id.ivCartAddToCart);
        mCartAddToCartButtonText = (HKTVTextView) view.findViewById(R.id.tvCartAddToCart);
        mCartDisabledCartLayout = view.findViewById(R.id.llCartDisabledCart);
        mCartDisabledCartText = (HKTVTextView) view.findViewById(R.id.tvCartDisabledCart);
        mActionLayout = view.findViewById(R.id.llAction);
        mActionShareLayout = view.findViewById(R.id.rlActionShare);
        mActionWishlistLayout = view.findViewById(R.id.rlActionWishlist);
        mActionReviewLayout = view.findViewById(R.id.rlActionReview);
        mWishlistText = (HKTVTextView) view.findViewById(R.id.tvActionWishlist);
        mRecommendationSubCatLayout = view.findViewById(R.id.llRecommendationSubCat);
        mRecommendationSubCatTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendationSubCat);
        mRecommendationSubCatListView = (HListView) view.findViewById(R.id.hlvRecommendationSubCat);
        mRecommendationSkuLayout = view.findViewById(R.id.llRecommendationSku);
        mRecommendationSkuTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendationSku);
        mRecommendationSkuListView = (HListView) view.findViewById(R.id.hlvRecommendationSku);
        mRecommendationCategoryLayout = view.findViewById(R.id.llRecommendationCategory);
        mRecommendationCategoryTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendationCategory);
        mRecommendationCategoryListView = (HListView) view.findViewById(R.id.hlvRecommendationCategory);
        mRecommendationLayout = view.findViewById(R.id.llRecommendation);
        mRecommendationTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendation);
        mRecommendationContainer = (LinearLayout) view.findViewById(R.id.llRecommendationContainer);
        mPiRecommendationSameShopLayout = view.findViewById(R.id.llPiRecommendSameShop);
        mPiSameShopTitleTv = (TextView) view.findViewById(R.id.tvPiSameShopTitle);
        mPiSameShopRv = (RecyclerView) view.findViewById(R.id.rvPiSameShop);
        mPiRecommendationShopPopularLayout = view.findViewById(R.id.llPiRecommendShopPopular);
        mPiShopPopularTitleTv = (TextView) view.findViewById(R.id.tvPiShopPopularTitle);
        mPiShopPopularRv = (RecyclerView) view.findViewById(R.id.rvPiShopPopular);
        mPiRecommendationViewViewLayout = view.findViewById(R.id.llPiRecommendViewView);
        mPiViewViewTitleTv = (TextView) view.findViewById(R.id.tvPiViewViewTitle);
        mPiViewViewRv = (RecyclerView) view.findViewById(R.id.rvPiViewView);
        mPiRecommendationBuyBuyLayout = view.findViewById(R.id.llPiRecommendBuyBuy);
        mPiBuyBuyTitleTv = (TextView) view.findViewById(R.id.tvPiBuyBuyTitle);
        mPiBuyBuyRv = (RecyclerView) view.findViewById(R.id.rvPiBuyBuy);
        mPiRecommendationMayLikeLayout = view.findViewById(R.id.llPiRecommendMayLike);
        mPiMayLikeTitleTv = (TextView) view.findViewById(R.id.tvPiMayLikeTitle);
        mPiMayLikeRv = (RecyclerView) view.findViewById(R.id.rvPiMayLike);
        mRecentlyLayout = view.findViewById(R.id.llRecently);
        mRecentlyListView = (HListView) view.findViewById(R.id.hlvRecently);
        mPhotosLayout = view.findViewById(R.id.rlPhotos);
        mPhotosWebView = (WebView) view.findViewById(R.id.wvPhotos);
        mVideosLayout = view.findViewById(R.id.rlVideos);
        mVideoTitleRv = (RecyclerView) view.findViewById(R.id.rvVideoTitle);
        mVideoContainer = (ViewGroup) view.findViewById(R.id.llVideosInner);

        mDetailLayout = view.findViewById(R.id.rlDetail);
        mDetailContentBlock = view.findViewById(R.id.rlDetailInner);
        mDetailTitleText = (HKTVTextView) view.findViewById(R.id.tvDetailTitle);
        mDetailContentWeb = (HKTVWebView) view.findViewById(R.id.wvDetailContent);
        mDetailOverlay = view.findViewById(R.id.vDetailOverlay);
        mDetailMargin = view.findViewById(R.id.vDetailMargin);
        mDetailMoreText = (HKTVTextView) view.findViewById(R.id.tvDetailMore);
        mTncDetailLayout = view.findViewById(R.id.rlTncDetail);
        mTncDetailContentBlock = view.findViewById(R.id.rlTncDetailInner);
        mTncDetailTitleText = (HKTVTextView) view.findViewById(R.id.tvTncDetailTitle);
        mTncDetailContentWeb = (HKTVWebView) view.findViewById(R.id.wvTncDetailContent);
        mTncDetailOverlay = view.findViewById(R.id.vTncDetailOverlay);
        mTncDetailMargin = view.findViewById(R.id.vTncDetailMargin);
        mTncDetailMoreText = (HKTVTextView) view.findViewById(R.id.tvTncDetailMore);
        mStoreLayout = view.findViewById(R.id.llStore);
        mStoreLogoImage = (ImageView) view.findViewById(R.id.ivStoreLogo);
        mStoreNameText = (HKTVTextView) view.findViewById(R.id.tvStoreName);
        mStoreDescriptionLayout = view.findViewById(R.id.llStoreDescription);
        mStoreDescriptionText = (HKTVTextView) view.findViewById(R.id.tvStoreDescription);
        mDetailActionLayout = view.findViewById(R.id.llDetailAction);
        mDetailActionDeliveryText = (HKTVTextView) view.findViewById(R.id.tvDetailActionDelivery);
        mDetailActionSpecText = (HKTVTextView) view.findViewById(R.id.tvDetailActionSpec);
        mDetailActionTCText = (HKTVTextView) view.findViewById(R.id.tvDetailActionTC);
        mDetailActionReserveTCText = (HKTVTextView) view.findViewById(R.id.tvDetailActionReserveTC);

        mllBP = (LinearLayout) view.findViewById(R.id.llBP);

        llSRTV = (LinearLayout) view.findViewById(R.id.llSRTV);
        shopRateView = (ShopRateView) view.findViewById(R.id.srv);
        shopRateTagView = (ShopRateTagView) view.findViewById(R.id.srtv);
        shopRateTagView2 = (ShopRateTagView) view.findViewById(R.id.srtv2);
        shopRateTagView3 = (ShopRateTagView) view.findViewById(R.id.srtv3);

        rlWarrantyInner = (RelativeLayout) view.findViewById(R.id.rlWarrantyInner);
        tvWarrantyTitle = (HKTVTextView) view.findViewById(R.id.tvWarrantyTitle);
        wvWarrantyContent = (HKTVWebView) view.findViewById(R.id.wvWarrantyContent);
        vWarrantyOverlay = view.findViewById(R.id.vWarrantyOverlay);

        // Show Production Review
        mCommunityProductLatestReviewUI = (CommunityProductReviewView) view.findViewById(R.id.llProductLatestReviewView);
        mUserCommentAndRatingView = (UserCommentAndRatingReviewView) view.findViewById(R.id.userCommentAndRating);

        mOnDescURLClickListener = HKTVLinkifyUtils.getOnUrlClickListenerInstance(getActivity());

        // Sets the primary photo frame to the same 0.8 ratio as PRODUCT_IMAGE_ASPECT_RATIO.
        mPrimaryPhotoLayout.setAspectRatio(0.8f);

        // The wishlist button label follows the WISH_LIST switch: the shared-list wording when it
        // is on, the classic wishlist wording when it is off.
        if (HKTVmallHostConfig.WISH_LIST) {
            mWishlistText.setText(getSafeString(R.string.shared_list_mylist_detail_add_mylist));
        } else {
            mWishlistText.setText(getSafeString(R.string.product_detail_tools_button_wishlist));
        }

        mScrollView.setParallaxToggleMenu(true);

        mScrollView.setVisibility(View.GONE);

        // When the scroll view shows or hides its menu bar, the bulky-purchase rows slide in or
        // out.
        mScrollView  .setListener(new HKTVScrollView.Listener() {
            @Override
            public void onShowMenuBar() {
                batchFadeIn();
            }

            @Override
            public void onHideMenuBar() {
                batchFadeOut();
            }

            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onShouldHideBTT() {

            }

            // t is the new vertical scroll offset. Nothing happens until the shortcuts and a
            // product exist. Any scroll first cancels a pending anchor scroll. The layout listener
            // is removed from the photos layout's parent and the runnable is dropped from the
            // handler.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (getViewShortcut(ProductDetailOverlayFragment.this) == null || getProduct(ProductDetailOverlayFragment.this) == null) {
                    return;
                }

                if (getAnchorLayoutListener(ProductDetailOverlayFragment.this) != null) {
                    ((View) getPhotosLayout(ProductDetailOverlayFragment.this).getParent()).removeOnLayoutChangeListener(getAnchorLayoutListener(ProductDetailOverlayFragment.this));
                    setAnchorLayoutListener(ProductDetailOverlayFragment.this, null);
                }

                if (getAnchorRunnable(ProductDetailOverlayFragment.this) != null) {
                    getAnchorHandler(ProductDetailOverlayFragment.this).removeCallbacks(getAnchorRunnable(ProductDetailOverlayFragment.this));
                    setAnchorRunnable(ProductDetailOverlayFragment.this, null);
                }

                // sections 101 to 103 start at the view shortcuts 1 to 3; 100 is the top
                int target = SECTION_BRIEF;

                // With a warranty and no description, shortcut 2 is the store block, which is
                // tested first, and the warranty counts only above it. For example, with the store
                // block at 2500 and the warranty at 1800, t = 2000 gives WARRANT and t = 2600
                // gives OTHER. With a description, the test runs from the bottom: warranty, then
                // detail, then photos.
                boolean shouldShowWarranty = isShowWarranty(ProductDetailOverlayFragment.this);
                if (shouldShowWarranty) {
                    if (TextUtils.isEmpty(getProduct(ProductDetailOverlayFragment.this).getDescription())) {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = SECTION_OTHER;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[3].getY() && t < getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = SECTION_WARRANT;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = SECTION_PHOTO;
                        }
                    } else {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[3].getY()) {
                            target = SECTION_WARRANT;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = SECTION_OTHER;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = SECTION_PHOTO;
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(getProduct(ProductDetailOverlayFragment.this).getDescription())) {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = SECTION_OTHER;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = SECTION_PHOTO;
                        }
                    } else {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = SECTION_OTHER;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = SECTION_PHOTO;
                        }
                    }
                }

                // The highlight is moved only when the section actually changes, so steady
                // scrolling inside one section does not restart the animation.
                if (getCurrentViewShortcut(ProductDetailOverlayFragment.this) != target) {
                    setCurrentViewShortcut(ProductDetailOverlayFragment.this, target);
                    refreshSectionIndicator(ProductDetailOverlayFragment.this);
                }

                // Runs the recommendation image loader when it exists and either the page is in
                // the photo section and the offset plus the navigation bar height is past the top
                // of the recommendation block, or the page is in the other section.
                if (getRecommendationImageLoader(ProductDetailOverlayFragment.this) != null
                        && (getCurrentViewShortcut(ProductDetailOverlayFragment.this) == SECTION_PHOTO
                        ? t + getSectionIndicator(ProductDetailOverlayFragment.this).getMeasuredHeight() > getRecommendationLayout(ProductDetailOverlayFragment.this).getY()
                        : getCurrentViewShortcut(ProductDetailOverlayFragment.this) == SECTION_OTHER)) {
                    getRecommendationImageLoader(ProductDetailOverlayFragment.this).run();
                }

                // Each block sends one product-impression ping the first time part of it is
                // visible on screen. The ping uses that block's list name and the adapter's
                // current products, and the block's flag then stops repeats.
                if (!sameShopPIViewHasPinged && viewIsVisible(getPiRecommendationSameShopLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_PI_SAME_STORE), getPiSameShopAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    sameShopPIViewHasPinged = true;
                }
                if (!viewViewPIViewHasPinged && viewIsVisible(getPiRecommendationViewViewLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_PI_PRODUCT_VIEW_VIEW), getPiViewViewAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    viewViewPIViewHasPinged = true;
                }
                if (!buyBuyPIViewHasPinged && viewIsVisible(getPiRecommendationBuyBuyLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_PI_PRODUCT_BUY_BUY), getPiBuyBuyAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    buyBuyPIViewHasPinged = true;
                }
                if (!mayLikePIViewHasPinged && viewIsVisible(getPiRecommendationMayLikeLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_PI_PRODUCT_YMAL), getPiMayLikeAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    mayLikePIViewHasPinged = true;
                }

                if (!subCatViewHasPinged && viewIsVisible(getRecommendationSubCatLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_NON_PI_SAME_CATEGORY), getRecommendationSubCatAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new OCCProduct[0])));
                    subCatViewHasPinged = true;
                }
                if (!skuViewHasPinged && viewIsVisible(getRecommendationSkuLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_NON_PI_MIX_MATCH), getRecommendationSkuAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new OCCProduct[0])));
                    skuViewHasPinged = true;
                }
                if (!categoryViewHasPinged && viewIsVisible(getRecommendationCategoryLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_NON_PI_YMAL), getRecommendationCategoryAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new OCCProduct[0])));
                    categoryViewHasPinged = true;
                }
                // The standard block pings the product's standard recommendation list rather than
                // an adapter's data.
                if (!recommendationViewHasPinged && viewIsVisible(getRecommendationLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName(GA_LIST_NAME_NON_PI_SAME_STORE), getProduct(ProductDetailOverlayFragment.this).getRecommendationLevelStandardList().toArray(new OCCProduct[0])));
                    recommendationViewHasPinged = true;
                }
            }
        });

        // Closes the overlay by removing this fragment from the menu-overlay container with the
        // bottom slide animations.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.removeFromBackStack(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ProductDetailOverlayFragment.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

        // Expands the detail block to wrap its content. It relayouts the web view and hides the
        // fade overlay, the margin and the "more" text. Taps rejected by the click detector are
        // ignored.
        mDetailMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getDetailContentBlock(ProductDetailOverlayFragment.this).getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getDetailContentBlock(ProductDetailOverlayFragment.this).setLayoutParams(layoutParams);

                getDetailContentWeb(ProductDetailOverlayFragment.this).requestLayout();
                getDetailContentWeb(ProductDetailOverlayFragment.this).invalidate();

                getDetailOverlay(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getDetailMargin(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getDetailMoreText(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
            }
        });

        // The same expansion for the T&C block.
        mTncDetailMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getTncDetailContentBlock(ProductDetailOverlayFragment.this).getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getTncDetailContentBlock(ProductDetailOverlayFragment.this).setLayoutParams(layoutParams);

                getTncDetailContentWeb(ProductDetailOverlayFragment.this).requestLayout();
                getTncDetailContentWeb(ProductDetailOverlayFragment.this).invalidate();

                getTncDetailOverlay(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getTncDetailMargin(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getTncDetailMoreText(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
            }
        });

        // This fragment is the helper's listener, so picking a variant calls onVariantClick and
        // reloads the page through gotoVariant.
        mVariantSelectHelper = new ProductVariantSelectHelper(this);
        mProductVariantColorAdapter = new ProductVariantColorAdapter(getActivity(), mVariantSelectHelper);
        mProductVariantSizeAdapter = new ProductVariantSizeAdapter(getActivity(), mVariantSelectHelper);
        mProductColorVariantVerticalHelper = new ProductVariantVerticalViewHelper(getActivity(), mVariantColorContainer, mVariantSelectHelper);
        mProductSizeVariantVerticalHelper = new ProductVariantVerticalViewHelper(getActivity(), mVariantSizeContainer, mVariantSelectHelper);

        mVariantColorHListView.setAdapter(mProductVariantColorAdapter);
        mVariantSizeHListView.setAdapter(mProductVariantSizeAdapter);

        mRecommendationSubCatAdapter = new ProductRecommendHorizontalAdapter(getActivity());
        mRecommendationSubCatAdapter.setDefaultActionHandlers(new DefaultShowProductHandler(getActivity()));
        // A click sends three analytics calls. The event label is "<cat>_<id>_to_<cat>_<id>", for
        // example "C1_P1_to_C2_P2". The ecommerce click uses the filled list name, and the
        // KafkaUtils select-item uses the template with "%s_" removed. The other two standard
        // adapters below follow the same pattern with their own list names.
        mRecommendationSubCatAdapter.setListener(new ProductRecommendHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                GTMUtils.pingEvent(getActivity(),
                    GA_SCREENNAME,
                    "recommendation",
                    String.format("%s_%s_to_%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this), product.getPrimaryCatCode(), product.getId()),
                    0L
                );
                String listName = getRecommendListName(GA_LIST_NAME_NON_PI_SAME_CATEGORY);
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                KafkaUtils.pingSelectItem(getActivity(), product, position,
                        "", 1, GA_LIST_NAME_NON_PI_SAME_CATEGORY.replace("%s_", ""), "");
            }
        });
        mRecommendationSubCatListView.setAdapter(mRecommendationSubCatAdapter);

        mRecommendationSkuAdapter = new ProductRecommendHorizontalAdapter(getActivity());
        mRecommendationSkuAdapter.setDefaultActionHandlers(new DefaultShowProductHandler(getActivity()));
        mRecommendationSkuAdapter.setListener(new ProductRecommendHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                GTMUtils.pingEvent(getActivity(),
                        GA_SCREENNAME,
                        "recommendation",
                        String.format("%s_%s_to_%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this), product.getPrimaryCatCode(), product.getId()),
                        0L
                );
                String listName = getRecommendListName(GA_LIST_NAME_NON_PI_MIX_MATCH);
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                KafkaUtils.pingSelectItem(getActivity(), product, position,
                        "", 1, GA_LIST_NAME_NON_PI_MIX_MATCH.replace("%s_", ""), "");
            }
        });
        mRecommendationSkuListView.setAdapter(mRecommendationSkuAdapter);

        mRecommendationCategoryAdapter = new ProductRecommendHorizontalAdapter(getActivity());
        mRecommendationCategoryAdapter.setDefaultActionHandlers(new DefaultShowProductHandler(getActivity()));
        mRecommendationCategoryAdapter.setListener(new ProductRecommendHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                GTMUtils.pingEvent(getActivity(),
                        GA_SCREENNAME,
                        "recommendation",
                        String.format("%s_%s_to_%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this), product.getPrimaryCatCode(), product.getId()),
                        0L
                );
                String listName = getRecommendListName(GA_LIST_NAME_NON_PI_YMAL);
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                KafkaUtils.pingSelectItem(getActivity(), product, position,
                        "", 1, GA_LIST_NAME_NON_PI_YMAL.replace("%s_", ""), "");

            }
        });
        mRecommendationCategoryListView.setAdapter(mRecommendationCategoryAdapter);


        // A PI product click opens a new overlay fragment for that product in the content
        // container and pings the click. It then copies the code, name, brand and category onto
        // the product's price object, so KafkaUtils receives an OCCProduct.
        mPiProductOnClickListener = new PiProductBriefAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String listName, int position, PiProduct product) {
                ProductDetailOverlayFragment fragment = new ProductDetailOverlayFragment();
                fragment.setProductId(product.code);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                OCCProduct eachProduct = product.getOccProductPrice();
                eachProduct.setId(product.getCode());
                eachProduct.setName(product.getName());
                eachProduct.setBrandName(product.getBrandName());
                eachProduct.setPrimaryCatCode(product.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(
                        getActivity(),
                        eachProduct,
                        position, "", 1, listName, "");
            }
        };


        // A layout manager is set only when the layout did not supply one. Same shop uses a
        // horizontal list with big cells, view-view a three-column grid, and buy-buy and may-like
        // horizontal lists with small cells.
        if (mPiSameShopRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mPiSameShopRv.setLayoutManager(layoutManager);
        }
        mPiSameShopAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.BIG);
        mPiSameShopAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiSameShopRv.setAdapter(mPiSameShopAdapter);

        if (mPiViewViewRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            mPiViewViewRv.setLayoutManager(layoutManager);
        }
        mPiViewViewAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.GRID);
        mPiViewViewAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiViewViewRv.setAdapter(mPiViewViewAdapter);

        if (mPiBuyBuyRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mPiBuyBuyRv.setLayoutManager(layoutManager);
        }
        mPiBuyBuyAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.SMALL);
        mPiBuyBuyAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiBuyBuyRv.setAdapter(mPiBuyBuyAdapter);

        if (mPiMayLikeRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mPiMayLikeRv.setLayoutManager(layoutManager);
        }
        mPiMayLikeAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.SMALL);
        mPiMayLikeAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiMayLikeRv.setAdapter(mPiMayLikeAdapter);

        mRecentlyAdapter = new ProductRecentlyHorizontalAdapter(getActivity());
        mRecentlyAdapter.setListener(new ProductRecentlyHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(ProductHistory productHistory, int position) {
                // Taps rejected by the click detector are dropped before a new product overlay is
                // pushed. The ping label uses the current product's category and id.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ProductDetailOverlayFragment fragment = new ProductDetailOverlayFragment();
                fragment.setProductId(productHistory.id);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                GTMUtils.pingEvent(getActivity(),
                        GA_SCREENNAME,
                        "recently_viewed",
                        String.format("%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this)),
                        0L
                );
            }

            @Override
            public void onProductImpress(ProductHistory productHistory, int position) {

            }
        });
        mRecentlyListView.setAdapter(mRecentlyAdapter);

        // Created here, before any updateWebviewContent call registers it on the photos web view.
        mJavaScriptInterface = new JavaScriptInterface();

        // Loads an empty page so the photos web view starts blank until updatePhotos supplies the
        // real HTML.
        mPhotosWebView.loadDataWithBaseURL("", "<html><head></head><body></body></html>", "text/html", "utf-8", "");

        // Every navigation in the description web views is intercepted and returns true, so the
        // web views never load a link themselves. The URL goes to the app's deeplink handling.
        // Both overloads are kept because older WebView versions call only the String form.
        mWvDeeplinkClient =  new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                handleUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(url);
                return true;
            }

            // Empty URLs are ignored, and so are URLs arriving after the fragment has left its
            // activity. Otherwise the executor runs only when the parser recognises the link and
            // the executor does not ignore it. External browser and internal photo targets are
            // allowed.
            private void handleUrl(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
                    executor.setAllowExternalBrowser(true);
                    executor.setAllowInternalPhoto(true);

                    if (!parser.isDefined() || executor.ignored()){
                        // do nothing
                    } else {
                        executor.execute();
                    }
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };

        // Attaches the same intercepting client to all seven HTML content web views.
        mTncDetailContentWeb.setWebViewClient(mWvDeeplinkClient);
        mDetailContentWeb.setWebViewClient(mWvDeeplinkClient);
        mInformationShortDescriptionWeb.setWebViewClient(mWvDeeplinkClient);
        wvDeliveryReturn.setWebViewClient(mWvDeeplinkClient);
        wvSpec.setWebViewClient(mWvDeeplinkClient);
        wvStoreTC.setWebViewClient(mWvDeeplinkClient);
        wvReserveTC.setWebViewClient(mWvDeeplinkClient);

        // The index order must stay aligned with the section ids minus 100, which gotoSection and
        // the scroll listener rely on.
        mViewShortcut = new View[] {
                mTopStoreLayout,
                mPhotosLayout,
                mDetailLayout,
                rlWarrantyInner
        };

        mNavigationText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(ProductDetailOverlayFragment.this, SECTION_BRIEF);
            }
        });
        mNavigationText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(ProductDetailOverlayFragment.this, SECTION_PHOTO);
            }
        });
        mNavigationText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(ProductDetailOverlayFragment.this, SECTION_OTHER);
            }
        });
        mNavigationText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(ProductDetailOverlayFragment.this, SECTION_WARRANT);
            }
        });


        // The 24-hour delivery icon opens a dialog. Its text is set as HTML only when the
        // localized explanation is not empty.
        mSettlementIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new HKTVDialogBuilder(getActivity(), R.style.DialogHUD);
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pdp_24h_delivery_info, null);
                //set 24H delivery content
                HKTVTextView contentTVForHtml = (HKTVTextView) dialogView.findViewById(R.id.delivery_24h_content);
                if ( contentTVForHtml != null && !TextUtils.isEmpty(OCCSystemLocalization.DELIVERY_ICON_TOOL_TIPS_EXPLAIN) ) {
                    contentTVForHtml.setUseHTMLFormat(true);
                    contentTVForHtml.setText(OCCSystemLocalization.DELIVERY_ICON_TOOL_TIPS_EXPLAIN);
                }

                dialogBuilder.setView(dialogView);
                dialogBuilder.setPositiveButton(R.string._common_button_got_it, null);
                dialogBuilder.show();
            }
        });

        if (mVideoTitleRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mVideoTitleRv.setLayoutManager(layoutManager);
        }
        mVideoTitleAdapter = new ProductVideoTitleAdapter();
        mVideoTitleAdapter.setOnItemClickListener(new ProductVideoTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                triggerUtVideo(ProductDetailOverlayFragment.this, true);
            }
        });
        mVideoTitleRv.setAdapter(mVideoTitleAdapter);

        // Shows the SKU thumbnail for the id right away. updateBrief hides it once the full image
        // is requested.
        HKTVImageUtils.loadSkuThumbnail(mProductId, mPrimaryPhotoThumbnailImage);

        // The VIP state and membership level are read once for each view creation, so a login
        // change is picked up only when the view is rebuilt.
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        // Keeps the content hidden behind the progress bar until the product parser's success
        // calls toggleView(false).
        toggleView(true);
        mllBP.setVisibility(View.GONE);

        updateLatestReviewUI();

        return view;
    }

    /**
     * Dropping the web view reference makes the blank-page runnable that onHide posted find null
     * and skip its load.
     */
    @Override
    public void onDestroy() {
        mPhotosWebView = null;
        GCUtils.GC();
        super.onDestroy();
    }

    /**
     * Checks run in this order. A product-not-found error from any caller closes the overlay while
     * attached. PI caller failures set the fail flag once and hide the blocks. A reviewable
     * failure still goes to gotoWriteReview. A review-status failure hides the summary. Any other
     * caller, including GetProductCaller and GetCurrentUserReviewTokenCaller, gets a generic error
     * toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        if (e instanceof ProductNotFoundException) {
            if (getActivity() == null) {
                return;
            }
            FragmentUtils.removeFromBackStack(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
        else if (caller == mPiGetPdpProductCaller || caller == mPiGetPdpProductStoreCaller || caller == mPiGetPdpYmalCaller) {
            if (!mPiRecommendFail) {
                mPiRecommendFail = true;
                handleRecommendation();
            }
        }
        else if (caller == mGetProductReviewableCaller) {
            gotoWriteReview();
        }
        else if (caller == mGetReviewStatusByProductCaller) {
            if (mReviewLayout != null) {
                mReviewLayout.setVisibility(View.GONE);
            }
        }
        else {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Replaces the photo page with about:blank on the web view's own queue. The inner null check
     * covers onDestroy clearing the field before the runnable runs. onShow later reloads the saved
     * page.
     */
    @Override
    public void onHide() {
        mPhotosWebView.post(new Runnable() {
            @Override
            public void run() {
                if (getPhotosWebView(ProductDetailOverlayFragment.this) != null) {
                    getPhotosWebView(ProductDetailOverlayFragment.this).loadUrl("about:blank");
                }
            }
        });
        GCUtils.GC();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * storeState writes the product id into mBundle, which also holds the callers' results. That
     * bundle is what the framework saves, so restoreState can parse the product again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Restores the photo page that onHide blanked, once both the web view and a saved page exist.
     */
    @Override
    public void onShow() {
        if (mPhotosWebView != null && mWebViewState != null) {
            updateWebviewContent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hands the shared bundle to the parser paired with the reporting caller. parseLast reads that
     * caller's latest result and calls the parser's callback. A caller with no match is ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetProductCaller)) {
            mGetProductParser.parseLast(mBundle);
        }
        else if (caller.equals(mPiGetPdpProductCaller)) {
            mPiGetPdpProductParser.parseLast(mBundle);
        }
        else if (caller.equals(mPiGetPdpProductStoreCaller)) {
            mPiGetPdpProductStoreParser.parseLast(mBundle);
        }
        else if (caller.equals(mPiGetPdpYmalCaller)) {
            mPiGetPdpYmalParser.parseLast(mBundle);
        }
        else if (caller.equals(mGetProductReviewableCaller)) {
            mGetProductReviewableParser.parseLast(mBundle);
        }
        else if (caller.equals(mGetReviewStatusByProductCaller)) {
            mGetReviewStatusByProductParser.parseLast(mBundle);
        }
        else if (caller.equals(mGetCurrentUserReviewTokenCaller)) {
            mGetCurrentUserReviewTokenParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {

    }

    @Override
    public void onVariantClick(OCCProduct.Option option) {
        gotoVariant(option.getId());
    }

    /**
     * mBundle must be set before setupApi runs, because every caller and every parseLast uses it.
     * With saved state, the saved bundle itself becomes mBundle, so restoreState can parse results
     * stored by the earlier instance. createObserver runs after super.onViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (bundle == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        }
        else {
            mBundle = bundle;
            mHasSavedState = true;
        }

        super.onViewCreated(view, bundle);
        createObserver();
    }

    /**
     * Stored for the add-to-cart flow.
     */
    public void setAddCartAutoBack(boolean addCartAutoBack) {
        mAddCartAutoBack = addCartAutoBack;
    }

    public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
        mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
    }

    public void setContentMenuTheme(int contentMenuTheme) {
        mContentMenuTheme = contentMenuTheme;
    }

    /**
     * Takes effect on the next fetch, unless gotoVariant or refreshSlient clears it first.
     */
    public void setNoStockRedirect(boolean noStockRedirect) {
        mNoStockRedirect = noStockRedirect;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * Must be set before the product loads. updateViews consumes it once and then clears it.
     */
    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    /**
     * A count above 0 shows the summary with the mean at one decimal, for example 4.26 giving
     * "4.3" in the default locale. Stars are drawn only when the mean is above 0. A count of 0 or
     * less hides the summary. It does nothing once the fragment has no activity.
     */
    public void setupReviewView(int totalNumberOfReview, double averageRating) {
        if (getActivity() == null) {
            return;
        }

        if (totalNumberOfReview > 0) {
            mReviewLayout.setVisibility(View.VISIBLE);
            mReviewDescriptionText.setVisibility(View.GONE);
            mReviewRatingText.setText(String.format("%.1f", averageRating));
            if (averageRating > 0) {
                mReviewStarLayout.setVisibility(View.VISIBLE);
                ReviewRatingExplicitStarHelper.drawXLargeStar(
                        getActivity(),
                        averageRating,
                        mReviewStar1,
                        mReviewStar2,
                        mReviewStar3,
                        mReviewStar4,
                        mReviewStar5);
            }
            else {
                mReviewStarLayout.setVisibility(View.GONE);
            }
        }
        else {
            mReviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the parent write its state first, then adds the product id under "A", the key that
     * restoreState reads.
     */
    @Override
    protected Bundle storeState(final Bundle savedInstanceState, Bundle bundle) {
        bundle = super.storeState(savedInstanceState, bundle);
        bundle.putString("A", mProductId);

        return bundle;
    }

    /**
     * Puts the detail message and the delivery text together, with two line breaks between them
     * only when the message exists. For example, message "M" and text "T" give "M<br /><br />T",
     * and no message gives just "T". updateDetailAction calls it only when the delivery text is
     * not empty.
     */
    public void updateDeliveryReturn() {
        String deliveryDetailMessage = new String();
        String deliveryText = new String();

        if (mProduct != null) {
            deliveryDetailMessage = ProductHelper.getDeliveryDetailMessage(mProduct);
        }

        if (mProduct != null) {
            deliveryText = mProduct.getDeliveryText();
        }

        String html = StringUtils.isNullOrEmpty(deliveryDetailMessage) ? "" : deliveryDetailMessage;
        html += StringUtils.isNullOrEmpty(deliveryDetailMessage) ? "" : "<br /><br />";
        html += deliveryText;
        wvDeliveryReturn.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(html), "text/html", "utf-8", "");
    }

    /**
     * Writes the description first. When T&C detail exists, it adds a rule, the T&C title (or the
     * default title), a break and the detail, all in one spec web view.
     */
    public void updateProductDetailSpec() {
        StringBuilder htmlBuilder = new StringBuilder();
        if (mProduct != null) {
            htmlBuilder.append(mProduct.getDescription());
            if (!TextUtils.isEmpty(mProduct.getTncDetail())) {
                htmlBuilder.append("<br/><hr/>"); // < hr > 水平線開始線
                htmlBuilder.append(!TextUtils.isEmpty(mProduct.getTncDetailTitle()) ? mProduct.getTncDetailTitle() : getString(R.string.product_detail_tnc_title));
                htmlBuilder.append("<br/>");
                htmlBuilder.append(mProduct.getTncDetail());
            }
        }

        wvSpec.loadDataWithBaseURL("",
                DisplayValueUtils.constructMobileDescription(htmlBuilder.toString()),
                "text/html", "utf-8", null);
    }

    /**
     * The comment-and-rating view is shown only when the product has at least one review and an
     * average above 0. Otherwise it is hidden and the standalone review action is shown instead.
     */
    public void updateProductReview() {
        if (!isAdded()) {
            return;
        }

        if(mProduct!=null) {
            if (mProduct.getNumberOfReviews() > 0 && mProduct.getAverageRating() > 0) {
                mUserCommentAndRatingView.setVisibility(View.VISIBLE);
                mUserCommentAndRatingView.setData(mProduct, true);
                mUserCommentAndRatingView.setWriteReviewButtonOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        // A tap while a check is marked started, or with no product id, goes
                        // straight to gotoWriteReview. Otherwise the check is marked started and
                        // one endpoint is asked. The review-token endpoint is used if configured,
                        // keyed by base product code. If not, the reviewable endpoint is used,
                        // keyed by product id. If neither is configured, the page opens directly.
                        // Results come back through the parser callbacks into gotoWriteReview.
                        if (mAlreadyReviewable || getProductId(ProductDetailOverlayFragment.this) == null) {
                            openWriteReview(ProductDetailOverlayFragment.this);
                        }
                        else {
                            mAlreadyReviewable = true;
                            if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_CURRENT_USER_REVIEW_TOKEN)) {
                                getCurrentUserReviewTokenCaller(ProductDetailOverlayFragment.this).fetch("base_product_code", getProduct(ProductDetailOverlayFragment.this).getBaseProductId(), false, false);
                            }
                            else if (!TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_PRODUCT_REVIEWABLE)) {
                                getProductReviewableCaller(ProductDetailOverlayFragment.this).fetch(getProductId(ProductDetailOverlayFragment.this));
                            }
                            else {
                                openWriteReview(ProductDetailOverlayFragment.this);
                            }
                        }
                    }
                });
            } else {
                mUserCommentAndRatingView.setVisibility(View.GONE);
                mActionReviewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads mProduct without a null check and loads the reservation terms only when they are not
     * empty. updateDetailAction has already checked that they exist.
     */
    public void updateReserveTC() {
        String html = mProduct.getReserveTC();
        if (!StringUtils.isNullOrEmpty(html)) {
            wvReserveTC.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(html), "text/html", "utf-8", "");
        }
    }

    /**
     * The same as updateReserveTC, for the store terms.
     */
    public void updateStoreTC() {
        String html = mProduct.getStoreTC();
        if (!StringUtils.isNullOrEmpty(html)) {
            wvStoreTC.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(html), "text/html", "utf-8", "");
        }
    }

    /**
     * getLocalVisibleRect overwrites the rect filled by getHitRect and returns whether any part of
     * the view is visible on screen. So the result depends only on that, and a GONE view or one
     * scrolled fully out of view returns false.
     */
    public boolean viewIsVisible(View view) {
        Rect scrollBounds = new Rect();
        boolean result = false;
        mScrollView.getHitRect(scrollBounds);

        if(view.getLocalVisibleRect(scrollBounds)){
            result = true;
        }
        return result;
    }

    /**
     * Holds the views of one review row: the user name, VIP badges, five rating stars, date,
     * comment, up to five images and the reply section.
     */
    private static class ViewHolder {
        public HKTVTextView usernameText;
        public ImageView goldVipTag;
        public View vipTag;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public HKTVTextView dateText;
        public HKTVTextView commentText;
        public View imageLayout;
        public RoundedImageView image1;
        public RoundedImageView image2;
        public RoundedImageView image3;
        public RoundedImageView image4;
        public RoundedImageView image5;
        public View replyLayout;
        public HKTVTextView replyUsernameText;
        public HKTVTextView replyDateText;
        public HKTVTextView replyCommentText;
    }
}
