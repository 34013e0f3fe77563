/*
 * Shows one store's page: it fetches the store's details, then either embeds a shop-in-shop web
 * view or builds a native list with sticky headers, hot-pick products and an about-store footer.
 * The flow runs from fetchData through GetStoreDetailsCaller, then onSuccess and parseLast, into
 * the parser callback set up in setupApi, and from there into updateViews and
 * updateHotpickProduct. A single list scroll listener drives three things: the collapsing header
 * animation, the home/about section indicator, and play or pause of the embedded YouTube player.
 * Follow requests take a parallel path through FollowPageCaller and FollowPageParser. setupApi
 * hands mBundle to every caller, so mBundle must already be set in onViewCreated before
 * onCreateDelayed runs.
 */
package com.talterio.android.hktvmall.ui.fragments.stores;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.FollowPageCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetStoreDetailsCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.StoreNotFoundException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.StoreDetail;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.FollowPageParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetStoreDetailsParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.StoreEnhancedAdapter;
import com.talterio.android.hktvmall.ui.adapters.StoreRatingAdapter;
import com.talterio.android.hktvmall.ui.adapters.StoreTagsAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.DefaultMoreQueryCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.ShopInShopWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GoogleAdwordsUtils;
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.ScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.StoreUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.utils.system.UIThreadUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class StoreEnhancedFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {
    /**
     * Page size for every store detail request: page 0 in fetchData and restoreState, and page 1
     * when the load-more button fires.
     */
    private static final int GETSTORE_DETAILS_PAGESIZE = 30;

    private static final String TAG = "StoreEnhancedFragment";
    private static final String GA_SCREENNAME = "store_page";
    /**
     * Bundle key for the store id. storeState writes it and restoreState reads it back, with "" as
     * the default when it is missing.
     */
    private static final String BUNDLETAG_STORE_ID = "A";
    /**
     * Values compared case-insensitively against the follow response type, in the FollowPageParser
     * callback and in showFollowErrorMessage, to choose between a broadcast event, a prompt dialog
     * or a toast.
     */
    public static String superfollow_follow_exists_followed ="existsInFollowedStoreList";
    public static String superfollow_follow_exists_favourite ="existsInFavouriteStoreList";
    public static String superfollow_follow_exists_list_limit ="overMaxLimitOfFollowedStoreList";
    public static String superfollow_follow_store_type ="addedToFollowedStoreList";
    public static String superfollow_follow_favourite_type ="addedToFavouriteStoreList";
    /**
     * Cover height as a fraction of screen width when a cover image exists. For example, a 1080 px
     * wide screen gives (int)(1080 * 0.24) = 259 px before the rating and label heights are added.
     */
    private static final float HEADER_COVER_IMAGE_ASPECT_RATIO = 0.24f; // height / width

    @BindView(R.id.ivBackground)
    ImageView ivBackground;

    @BindView(R.id.llHeaderStore)
    LinearLayout llHeaderStore;

    @BindView(R.id.rvStoreTags)
    RecyclerView rvStoreTags;

    @BindView(R.id.shopRateView)
    ShopRateView shopRateView;

    private ImageView ivDownArrow;
    private HKTVTextView mHeaderStoreRemarkContent;

    private LinearLayout llStore;

    private LinearLayout llKeyword;

    private StoreTagsAdapter mStoreTagsAdapter;
    private StoreRatingAdapter storeRatingAdapter;
    private LinearLayout llOffline;
    private HKTVTextView mMessageText;
    private HKTVButton mRetryButton;
    private FrameLayout flShopInShop;

    /**
     * Tracks whether the store remark text is expanded. Each click on the remark layout flips it
     * and also drives the arrow rotation direction.
     */
    private boolean isExpanded = false;

    /**
     * Both patterns take a YouTube video id through String.format: one builds the watch link
     * opened on footer click, the other the thumbnail loaded into the footer image.
     */
    private static final String YOUTUBE_VIDEO_PATTERN = "https://www.youtube.com/watch?v=%s";
    private static final String YOUTUBE_THUMBNAIL_PATTERN = "https://img.youtube.com/vi/%s/hqdefault.jpg";

    /**
     * Set through setStoreId before the fragment is shown, or read back from the saved bundle. It
     * feeds every fetch, the follow request, deeplinks and analytics labels.
     */
    private String mStoreId;
    private String mStoreLogoUrl;
    /**
     * State bundle shared with both callers and parsers. It is the saved instance state when one
     * exists, otherwise a new Bundle, and is chosen in onViewCreated.
     */
    private Bundle mBundle;
    /**
     * True only when onViewCreated received saved state. onCreateDelayed then calls restoreState
     * before fetching.
     */
    private boolean mHasSavedState;
    private GetStoreDetailsCaller mGetStoreDetailsCaller;
    private GetStoreDetailsParser mGetStoreDetailsParser;
    private FollowPageCaller mFollowPageCaller;
    private FollowPageParser mFollowPageParser;
    private String mCurrentGAScreenName;
    private LazySyncListView mListView;
    private View mFooterShareInnerLayout;
    private View mVideosLayout;
    private View mFooterActionDetailSplitter;
    private HKTVButton mFooterActionTCButton;
    private HKTVButton mFooterActionDeliveryAndReturnButton;
    private View mFooterActionLayout;
    private ImageView mFooterDetailImage;
    private View mFooterDetailSplitter2;
    private LinearLayout mFooterDetailLinkContainer;
    private View mFooterDetailSplitter1;
    private HKTVTextView mFooterDetailDescriptionText;
    private RelativeLayout mFooterDetailVideoLayout;
    private ImageView mFooterDetailVideoImage;
    private HKTVTextView mFooterDetailTitleText;
    private View mFooterDetailLayout;
    private HKTVTextView mFooterDetailAddressText;
    private HKTVTextView mFooterDetailAddressTitleText;
    private HKTVTextView mFooterDetailMoreText;
    private View mFooterDetailOverlay;
    private View mFooterDetailMargin;
    private HListView mFooterBrandListView;
    private View mFooterBrandLayout;
    private View mHeaderPromotionLayout;
    private ViewGroup mHeaderPromotionContainer;
    private View mHeaderStoreRemarkLayout;
    private View mHeaderMargin;
    private View mHeaderCell;
    private View mFooterCell;
    private StoreEnhancedAdapter mAdapter;
    private StickyGallery mStickyHeaderMallSliderGallery;
    private PageIndicator mStickyHeaderMallSliderPageIndicator;
    private MallSliderAdapter mMallSliderAdapter;
    private AutoGalleryHelper mAutoGalleryHelper;
    private ImageView mStickyHeaderLogoImage;
    private ImageView mStickyHeaderCustomerChat;
    private HKTVTextView mStickyHeaderStoreNameText;
    private View mStickyHeaderLogoBackdropLayout;
    private View mStickyHeaderMarginLayout;
    private ImageView mStickyHeaderCoverImage;
    private View mStickyHeader1;
    private View mStickyHeader2;
    private View mStickyHeaderMallSliderLayout;
    private View mStickyHeaderNavigation1;
    private View mStickyHeaderNavigation2;
    private View mStickyHeaderNavigationHighlight;
    private View mStickyHeaderNavigationAllLayout;
    private View mStickyHeaderNavigationSplitter;
    private LandingCommonFamousBrandAdapter mFooterBrandAdapter;

    /**
     * Sum of the measured heights of the two navigation tabs, taken in setupHeaders.
     * autoScrollToProductSection uses it as the pixel gap from the list top when scrolling to the
     * product section.
     */
    private int mFirstVisibleAdjustHeight;
    /**
     * Which section the highlight last marked: true for home, false for about. setSectionIndicator
     * returns at once when asked for the same value.
     */
    private boolean mLastIndicatorUpper;

    /**
     * Player view found in the footer cell. It is registered as a lifecycle observer in
     * onViewCreated and removed in onDestroy.
     */
    private YouTubePlayerView mUTPlayerFragment;
    /**
     * Non-null only after getYouTubePlayerWhenReady has delivered the player. Every play, pause or
     * cue call checks it first.
     */
    private YouTubePlayer mUTPlayer;
    /**
     * Registered as a player listener so isPlaying can read the current playback state. It is
     * created once, on the first initialYouTubePlayer call.
     */
    private YouTubePlayerTracker mTracker;

    /**
     * Optional hook told the store name once, the first time a detail response carries a non-empty
     * name.
     */
    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;

    /**
     * Runs one smooth-scroll step toward the footer. Once the target is reached it is set back to
     * null together with mNavigationOnScrollHandler.
     */
    private Runnable mNavigationOnScrollWorker;

    /**
     * Non-null only while a scroll to the about section is in progress. The list scroll listener
     * forwards events to it.
     */
    private OnScrollHandler mNavigationOnScrollHandler;

    /**
     * Mirrors AbsListView.OnScrollListener so the single listener installed on the list can fan
     * events out to the header animation handler and the navigation handler at once.
     */
    private interface OnScrollHandler {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    /**
     * Both runnables are created in updateViews only when the first page has products. The adapter
     * callbacks null-check them before running.
     */
    private Runnable mSearchHotpickHandler;
    private Runnable mLoadMoreHotpickHandler;

    /**
     * mSliderHeight is 0 when there are no image sliders. mCoverHeight is both the cover image
     * height and the scroll distance over which the header animation runs from start to end.
     */
    private int mSliderHeight;
    private int mCoverHeight;

    /**
     * Null until setupHeadersAnimations runs after the first header layout, so scrolling before
     * then leaves the header untouched.
     */
    private OnScrollHandler mAnimationOnScrollHandler;

    /**
     * For the logo: Origin is its position at scroll 0, Transform is its position once scrolled by
     * mCoverHeight or more, and the Each values are the change per scrolled pixel between the two.
     */
    private float mLogoOriginX;
    private float mLogoOriginY;
    private float mLogoMoveXEach;
    private float mLogoMoveYEach;
    private float mLogoScale;
    private float mLogoScaleEach;
    private float mLogoBackdropAlphaEach;
    private float mLogoTransformX;
    private float mLogoTransformY;
    /**
     * Same start, end and per-pixel scheme as the logo, applied to the store name text.
     */
    private float mStoreNameOriginX;
    private float mStoreNameOriginY;
    private float mStoreNameMoveXEach;
    private float mStoreNameMoveYEach;
    private float mStoreNameScale;
    private float mStoreNameScaleEach;
    private float mStoreNameTransformX;

    private float mStoreNameTransformY;

    /**
     * Followed offsets are set in setupHeadersAnimations according to which labels are shown.
     */
    private float mFollowedOrginX;
    private float mFollowedOrginY;
    private float mFollowedTransformX;
    private float mFollowedTransformY;
    private float mFollowedMoveYEach;
    private StoreDetail mStoreDetail;
    private List<NameValuePair> mDeeplinkParams;

    /**
     * Start, end and per-pixel values for the rating view, which is animated only while showRating
     * is true.
     */
    private float mStoreRatingViewOrginalX;
    private float mStoreRatingViewOrginalY;
    private float mStoreRatingViewTransformX;
    private float mStoreRatingViewTransformY;
    private float mStoreRatingViewScale;

    private float mStoreRatingViewMoveXEach;
    private float mStoreRatingViewMoveYEach;
    private float mStoreRatingViewScaleEach;

    /**
     * Start, end and per-pixel values for the store type label row, which is moved only while
     * showText is true. Its scale stays at 1.0, so its per-pixel scale step is 0.
     */
    private float mStoreRatingTagViewOrginalX;
    private float mStoreRatingTagViewOrginalY;
    private float mStoreRatingTagViewTransformX;
    private float mStoreRatingTagViewTransformY;
    private float mStoreRatingTagViewScale;

    private float mStoreRatingTagViewMoveXEach;
    private float mStoreRatingTagViewMoveYEach;
    private float mStoreRatingTagViewScaleEach;

    /**
     * Theme value passed to the content menu bar's switchMode on every setContentMenu call.
     */
    private int mContentMenuTheme = 208;
    /**
     * Guards mBarcodeAddHistoryCallback so it fires only once per fragment, even when page 1
     * responses arrive later.
     */
    private boolean mBarcodeAddedHistory;

    /**
     * Set by setupHeaders from the first page's detail. The header animation and
     * setViewAlignBottom read them to decide which views to move or pin.
     */
    boolean showRating = false;
    boolean showText = false;

    /**
     * autoScrollToHotPicks asks for a scroll to the products after each native detail response.
     * mAutoFollow asks for one follow request and is cleared once the native path sends it.
     */
    boolean autoScrollToHotPicks = false;
    boolean mAutoFollow = false;


    private boolean actionInOnWillShow = false;
    private final int PRODUCT_REMARK_POSITION = 0;
    /**
     * List position passed to smoothScrollToPositionFromTop when jumping to the product section.
     */
    private final int PRODUCT_REMARK_AND_HEDAER_POSITION = 1;
    /**
     * When set, the shop-in-shop web view is used even if the store detail does not enable it.
     */
    private boolean previewSISFunction = false;

    /**
     * Picks a top offset when the store has any optional banners, store picks or hot-pick
     * products, in that order of checking. Every non-empty branch gives the same offset,
     * mFirstVisibleAdjustHeight. For example, with navigation heights of 40 and 40 the list
     * scrolls position 1 to 80 px below the top. When all three lists are null or empty, pos stays
     * -1 and nothing scrolls.
     */
    private void autoScrollToProductSection(final StoreDetail detail) {

        //banner
        int pos = -1;
        List<ImageComponent> optionalBanners = detail.optionalBanners;
        if (optionalBanners != null && optionalBanners.size() > 0) {
            pos = mFirstVisibleAdjustHeight;
        } else {
            //storePick

            List<StoreDetail.StorePick> storePickList = detail.storePickList;
            if (storePickList != null && storePickList.size() > 0) {
                pos = mFirstVisibleAdjustHeight;
            } else {
                //HotPick
                List<OCCProduct> products = detail.products;
                if (products != null && products.size() > 0) {
                    pos = mFirstVisibleAdjustHeight;
                }

            }
        }


        if (pos != -1) {
            mListView.smoothScrollToPositionFromTop(PRODUCT_REMARK_AND_HEDAER_POSITION, pos, 0);
        }

    }

    /**
     * Pops this fragment off the content container with no animation. If FragmentUtils throws, the
     * activity's own back press is used instead.
     */
    private void closeSelfFragment() {
        try {
            FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, R.anim.no_ani_out, R.anim.no_ani_out);

        } catch (Exception e) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Requests page 0, whose response arrives through onSuccess and the GetStoreDetailsParser
     * callback. The store's category is looked up from the cached store collection so the Facebook
     * and AdWords view pings carry both the store id and the category.
     */
    private void fetchData() {
        mGetStoreDetailsCaller.fetch(mStoreId, 0, GETSTORE_DETAILS_PAGESIZE);

        String categoryId = StoreUtils.findStoreCategories(mStoreId, OCCPageHistoryHelper.getInstance().getStoreCollection());
        FaceBookUtils.logViewStore(mStoreId, categoryId);
        GoogleAdwordsUtils.pingStorePage(getActivity(), mStoreId, categoryId);
    }

    /**
     * true jumps straight to the list top. false starts a repeated smooth scroll toward the
     * footer, because one smooth scroll may stop short of a position far down the list.
     */
    private void gotoSection(boolean top) {
        if (top) {
            mListView.backToTop();
        } else {

            // Scrolls towards the footer, and scrolls again on idle until the target is reached
            mNavigationOnScrollWorker = new Runnable() {
                @Override
                public void run() {
                    // The header view sits at list position 0 and the adapter rows at 1..count, so
                    // count + 1 is the footer. For example, an adapter count of 5 makes the target
                    // 6.
                    final int target = mAdapter.getCount() + 1;
                    final int offset = (int) getSafeDimen(R.dimen.store_footer_offset_height);
                    mListView.smoothScrollToPositionFromTop(target, offset);

                    // Created once per scroll chain and reused on each rerun of the worker. The
                    // list's scroll listener forwards state changes to it.
                    if (mNavigationOnScrollHandler == null) {
                        mNavigationOnScrollHandler = new OnScrollHandler() {
                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // do nothing
                            }

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // On each idle state, scrolling stops when the footer is already
                                // the first visible row, when the footer's top sits exactly at the
                                // offset, or when the footer is below the top and the list cannot
                                // scroll further down. In any other case another scroll step runs.
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                    View child = ScrollHelper.getChildAtPosition(view, target);
                                    boolean noMoreScroll = view.getFirstVisiblePosition() >= mAdapter.getCount() // out range
                                            || child != null // special case : min scroll exceed the specified target
                                            && (child.getTop() == offset // hit target
                                            || child.getTop() > 0 && !view.canScrollVertically(1)); // largest header, page end achieved

                                    if (!noMoreScroll) {
                                        mNavigationOnScrollWorker.run();
                                    } else {
                                        // Clearing both ends the loop, and the list listener stops
                                        // forwarding to the navigation handler.
                                        mNavigationOnScrollHandler = null;
                                        mNavigationOnScrollWorker = null;
                                    }
                                }
                            }
                        };
                    }
                }
            };
            // First step. Later steps come from the idle check above.
            mNavigationOnScrollWorker.run();
        }
    }

    /**
     * Shows the video area at once, then asks for the player asynchronously. When it arrives the
     * player is muted and the video is cued, or the area is hidden if the url is null. The tracker
     * is created only on the first call, so a later call only shows the layout again and does not
     * load a new video.
     */
    private void initialYouTubePlayer(String videoUrl) {
        final String url = videoUrl;
        updateTopShortcutForYoutube(true);

        if (mUTPlayerFragment == null) {
            return;
        }

        if (mTracker == null) {
            try {
                mTracker = new YouTubePlayerTracker();

                mUTPlayerFragment.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
                    @Override
                    public void onYouTubePlayer(YouTubePlayer youTubePlayer) {

                        // Shows the video area again when the player arrives for the first time.
                        if (mUTPlayer == null && youTubePlayer != null) {
                            updateTopShortcutForYoutube(true);
                        }

                        mUTPlayer = youTubePlayer;

                        mUTPlayer.mute();

                        // A null url means the store has no video, so the area shown above is
                        // hidden again.
                        if (url == null) {

                            updateTopShortcutForYoutube(false);

                        } else {

                            startUtVideo(false, mapUtVideoUrlToVideoId(url));

                        }

                    }

                });

                // The tracker must be registered as a listener so that isPlaying can read the
                // state later.
                mUTPlayerFragment.addYouTubePlayerListener(mTracker);

            } catch (Exception e) {

                LogUtils.e(TAG, "Error initializing YouTube player: " + e.getMessage());
                e.printStackTrace();

            }

        }

    }

    /**
     * Buffering counts as playing, so the scroll listener does not call play again while a video
     * is still loading.
     */
    private boolean isPlaying() {
        if (mUTPlayer != null && mTracker != null) {
            switch (mTracker.getState()) {
                case BUFFERING:
                case PLAYING:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private String mapUtVideoUrlToVideoId(String url) {
        Matcher matcher = Pattern.compile("(?<=v=).*?(?=&|$)").matcher(url);
        if (!matcher.find()) {
            matcher = Pattern.compile("(?<==).*?(?=&|$)").matcher(url);
            if (matcher.find()) {
                return matcher.group(0);
            }
            return "";
        } else {
            return matcher.group(0);
        }
    }

    /**
     * Records an optional banner click in two places. GTM gets a promotion named after the store
     * id, with the banner link, its alt text and its position. Kafka gets a promotion event with
     * the impression flag false, separating it from the true impression pings sent when the
     * banners are built.
     */
    private void pingEEOptionalBanners(ImageComponent component, int position) {
        String name = String.format("optional_banner_%s", StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"));
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, name)
                .setCreativeScreenName(GA_SCREENNAME)
                .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"), // link
                        StringUtils.getFirstNonEmptyString(component.altText, "NA"), // name
                        String.valueOf(position)) // case-side
                .ping(getActivity());
        KafkaUtils.pingPromotion(getActivity(), false, "store_page_optional_banner", "",
                KafkaUtils.getItemsForSingleItemPromotion(mStoreId + "|" + component.altText, 0, "", component.clickThroughUrl));

    }

    /**
     * parseAll tries to replay a saved response from mBundle through the parser callback. Only
     * when nothing was restored and a store id exists is page 0 fetched again here.
     * onCreateDelayed still calls fetchData afterwards.
     */
    private void restoreState() {
        mStoreId = mBundle.getString(BUNDLETAG_STORE_ID, "");

        boolean hasData = mGetStoreDetailsParser.parseAll(mBundle);

        if (!hasData && !mStoreId.equals("")) {
            // not possible to restore state and has store id
            mGetStoreDetailsCaller.fetch(mStoreId, 0, GETSTORE_DETAILS_PAGESIZE);
        }
    }

    /**
     * Flips the down arrow by 180 degrees around its centre over 200 ms, or back from 180 to 0.
     * setFillAfter keeps the final angle, so the arrow stays flipped while the remark is expanded.
     */
    private void rotateAnimationForExpand(boolean expand) {
        if (expand) {
            Animation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(200);
            ivDownArrow.startAnimation(rotateAnimation);
        } else {
            Animation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(200);
            ivDownArrow.startAnimation(rotateAnimation);
        }
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it posts to the UI thread to set the
     * menu bar mode and the standard back, home, category, store directory, search and live chat
     * handlers.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, mContentMenuTheme);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    /**
     * 0 shows the native store, 1 the offline message and 2 the shop-in-shop container. Any other
     * value changes nothing, and so does a call made before onCreateView has found all three
     * views.
     */
    private void setDisplayView(int type) {
        if (llStore == null || llOffline == null || flShopInShop == null) {
            return;
        }
        switch (type) {
            case 0:
                llStore.setVisibility(View.VISIBLE);
                llOffline.setVisibility(View.GONE);
                flShopInShop.setVisibility(View.GONE);
                break;
            case 1:
                llStore.setVisibility(View.GONE);
                llOffline.setVisibility(View.VISIBLE);
                flShopInShop.setVisibility(View.GONE);
                break;
            case 2:
                llStore.setVisibility(View.GONE);
                llOffline.setVisibility(View.GONE);
                flShopInShop.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Moves the highlight bar under the home tab (upper) or the about tab. It copies the chosen
     * tab's measured width and x, then animates the translation over 150 ms.
     */
    private void setSectionIndicator(boolean upper) {
        if (mLastIndicatorUpper == upper) {
            return;
        }
        // The about tab is skipped while updateViews keeps it hidden because the store has no
        // footer content.
        if (!upper && mStickyHeaderNavigation2.getVisibility() != View.VISIBLE) {
            return;
        }

        int width;
        int x;

        if (upper) {
            width = mStickyHeaderNavigation1.getMeasuredWidth();
            x = (int) mStickyHeaderNavigation1.getX();
        } else {
            width = mStickyHeaderNavigation2.getMeasuredWidth();
            x = (int) mStickyHeaderNavigation2.getX();
        }

        mStickyHeaderNavigation1.setSelected(upper);
        mStickyHeaderNavigation2.setSelected(!upper);

        ViewGroup.LayoutParams params = mStickyHeaderNavigationHighlight.getLayoutParams();
        params.width = width;
        mStickyHeaderNavigationHighlight.setLayoutParams(params);
        mStickyHeaderNavigationHighlight.animate().setDuration(150).translationX(x);

        mLastIndicatorUpper = upper;
    }

    /**
     * Both callers share mBundle and report back to this fragment's onSuccess and onFailure, which
     * pass the result to the matching parser's parseLast. The parser callbacks below are where the
     * responses are actually handled.
     */
    private void setupApi() {
        mGetStoreDetailsCaller = new GetStoreDetailsCaller(mBundle);
        mGetStoreDetailsCaller.setCallerCallback(this);
        mFollowPageCaller = new FollowPageCaller(mBundle);
        mFollowPageCaller.setCallerCallback(this);
        mGetStoreDetailsParser = new GetStoreDetailsParser();
        mGetStoreDetailsParser.setCallback(new GetStoreDetailsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Parse failures only show a generic toast. The progress bar and loading state are
                // left as they are.
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(final StoreDetail storeDetail) {
                if (storeDetail == null) {
                    return;
                }

                // Sends the store name to the history hook the first time a response carries one.
                if (null != mBarcodeAddHistoryCallback && false == mBarcodeAddedHistory) {//如果为未添加历史
                    if (null != storeDetail.storeName && false == storeDetail.storeName.isEmpty()) {//有返回storeName
                        mBarcodeAddedHistory = true;
                        mBarcodeAddHistoryCallback.addHistoryNativeLink(storeDetail.storeName);
                    }
                }

                boolean showSIS = false;
                if (previewSISFunction || storeDetail.enableShopInShop) {
                    showSIS = true;
                }

                // The web view path needs the container view, either the preview flag or the
                // store's own flag, and a configured shop-in-shop URL. Without all three, the
                // native page is built.
                if (flShopInShop != null && showSIS && !StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_SHOP_IN_SHOP_URL)) {
                    //Shop in Shop

                    ShopInShopWebViewFragment fragment = new ShopInShopWebViewFragment();
                    if (null != mDeeplinkParams) {
                        fragment.setDeeplinkParams(mDeeplinkParams);
                    }

                    if (mAutoFollow) {//link with autofollow
                        fragment.setmAutoFollow(true);
                    }
                    // The deeplink parameters and the auto-follow flag are passed on, so the web
                    // view can act on them itself.
                    fragment.setArguments(ShopInShopWebViewFragment.newIntent(getFragmentActivity())
                            .setUrlAndStoreDetail(mStoreId, storeDetail)
                            .build());

                    // Replaces whatever the container held, switches to display mode 2 and hides
                    // the progress bar. The native list stays hidden on this path.
                    getFragmentManager().beginTransaction().replace(flShopInShop.getId(), fragment).commit();
                    setDisplayView(2);
                    setProgressBar(false);
                } else {
                    //check link with auto follow
                    if (mAutoFollow) {
                        // The follow request is sent at most once, because the flag is cleared
                        // right after.
                        followPage();
                        mAutoFollow = false;
                    }

                    // Only page 0 rebuilds the headers and footer and starts the video. A page 1
                    // response from load-more only passes through updateHotpickProduct.
                    if (storeDetail.currentPage == 0) {
                        updateViews(storeDetail);
                        initialYouTubePlayer(storeDetail.storeVideoUrl);

                    }
                    // The first detail is kept for the product impression and click list names,
                    // even after later pages arrive.
                    if (mStoreDetail == null) {
                        mStoreDetail = storeDetail;
                    }
                    updateHotpickProduct(storeDetail);


                    if (autoScrollToHotPicks) {
                        // Posted so the scroll runs after the current callback has returned, once
                        // the adapter has the new products.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                autoScrollToProductSection(storeDetail);
                            }
                        });
                    }
                }
            }
        });

        mFollowPageParser = new FollowPageParser();
        mFollowPageParser.setCallback(new FollowPageParser.Callback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(SuperfollowResponseObject response) {
                // Responses with no status are ignored. Otherwise any followed list in the data
                // replaces the one held in the token package, whether the request succeeded or
                // not.
                if (null != response && !StringUtils.isNullOrEmpty(response.getStatus())) {
                    String type = response.getType();
                    String message = response.getMessage();
                    SuperfollowResponseObject.Data data = response.getData();
                    if (null != data) {
                        //For update tokenpackage
                        ArrayList<String> followedList = data.getFollowedList();
                        if (null != followedList) {
                            TokenUtils.getInstance().getOCCTokenPackage().setFollowedStoreListArray(followedList);
                        }
                    }
                    // On success with both a type and a message, a favourite or follow event is
                    // broadcast and a GTM event is sent. On success with only a message, the
                    // message is shown as a toast.
                    if (response.getStatus().equalsIgnoreCase("success")) {
                        if (!StringUtils.isNullOrEmpty(type) && !StringUtils.isNullOrEmpty(message)) {
                            if (type.equalsIgnoreCase(superfollow_follow_favourite_type)) {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_STORE_FAVOURITE);
                            } else if (type.equalsIgnoreCase(superfollow_follow_store_type)) {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOW);
                            }
                            GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_added_to_follow_list", mStoreId, 0L);
                        } else if (!StringUtils.isNullOrEmpty(message)) {
                            ToastUtils.showLong(message);
                        }
                    } else {
                        //Status Failed
                        if (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase(superfollow_follow_exists_followed)) {
                            //Show SuccessHUD
                            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOWED);
                        } else if (!StringUtils.isNullOrEmpty(type) && !StringUtils.isNullOrEmpty(message)) {
                            //error message
                            showFollowErrorMessage(type, message);
                        }
                    }

                }
            }
        });
    }

    /**
     * Sizes the sticky header from what the store has. With a cover image, mCoverHeight starts at
     * width × 0.24; without one, it starts at a fixed dimen. The rating and label heights are then
     * added, and colHeight grows by one coll height for each shown. For example, a 1080 px screen
     * with a cover and neither rating nor label gives mCoverHeight 259. The method ends by
     * deferring the animation setup until after layout.
     */
    private void setupHeaders(final StoreDetail detail) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int colHeight = (int) getSafeDimen(R.dimen.store_header_tag_height);
        int searchHeight = (int) getSafeDimen(R.dimen.store_header_search_bar_top_margin) +
                (int) getSafeDimen(R.dimen.store_header_search_bar_bottom_margin) +
                (int) getSafeDimen(R.dimen.search_panel_searchbox_height);
        int navHeight = (int) getSafeDimen(R.dimen.store_header_navigation_height);
        int paddingTop = (int) getSafeDimen(R.dimen.store_listview_padding_top);


        // A rating of 0 or more counts as present; negative values hide the rating.
        if (detail.storeRating >= 0) {
            //有rating才顯示
            showRating = true;
        } else {
            showRating = false;
        }

        // Text counts as shown only when a type field exists and at least one tag has a non-empty
        // name. The tags adapter is filled as soon as a type field exists.
        if (TextUtils.isEmpty(detail.storeType) && TextUtils.isEmpty(detail.storeTypeDisplay)) {
            //沒有text

            showText = false;

        } else {
            //有text
            llHeaderStore.setVisibility(View.VISIBLE);
            rvStoreTags.setVisibility(View.VISIBLE);
            mStoreTagsAdapter.resetDataList(detail.storeTags);
            if (!(checkStoreTagValidate(detail.storeTags))) {
                showText = false;
            } else {
                showText = true;
            }

        }
        if (!StringUtils.isNullOrEmpty(detail.storeCover)) {
            mCoverHeight = (int) (ScreenUtils.getScreenWidth() * HEADER_COVER_IMAGE_ASPECT_RATIO);

            if (showRating) {
                mCoverHeight += ((int) getSafeDimen(R.dimen.store_header_rate_height));
                colHeight += ((int) getSafeDimen(R.dimen.store_header_coll_height));
                shopRateView.setVisibility(View.VISIBLE);
                shopRateView.setPoint(detail.storeRating);
            } else {
                shopRateView.setVisibility(View.GONE);
            }

            if (showText) {
                mCoverHeight += ((int) getSafeDimen(R.dimen.store_header_label_height));
                colHeight += ((int) getSafeDimen(R.dimen.store_header_coll_height));
                llHeaderStore.setVisibility(View.VISIBLE);

            } else {
                llHeaderStore.setVisibility(View.GONE);

                // With no label row, the rating view, or the store name when there is no rating,
                // is pinned to the bottom of its parent.
                setViewAlignBottom();

            }

        } else {
            mCoverHeight = (int) getSafeDimen(R.dimen.store_header_empty_cover_height);
            if (showRating) {
                mCoverHeight += ((int) getSafeDimen(R.dimen.store_header_rate_height));
                colHeight += ((int) getSafeDimen(R.dimen.store_header_coll_height));
                shopRateView.setVisibility(View.VISIBLE);
                shopRateView.setPoint(detail.storeRating);
            } else {
                shopRateView.setVisibility(View.GONE);
            }

            if (showText) {
                mCoverHeight += ((int) getSafeDimen(R.dimen.store_header_label_height));
                colHeight += ((int) getSafeDimen(R.dimen.store_header_coll_height));
                llHeaderStore.setVisibility(View.VISIBLE);

            } else {
                llHeaderStore.setVisibility(View.GONE);
                setViewAlignBottom();

            }

        }

        // The background is 100 dp when both rating and label show and 78 dp when only one shows.
        // When neither shows, its layout height is left as it is.
        if (showRating && showText) {
            //當兩個都有時，背景高度另外處理
            ivBackground.getLayoutParams().height = (int) ScreenUtils.dipToPixels(getActivity(), 100);
            ivBackground.requestLayout();
        } else if (showRating || showText) {
            ivBackground.getLayoutParams().height = (int) ScreenUtils.dipToPixels(getActivity(), 78);
            ivBackground.requestLayout();
        }

        int indicatorHeight;
        // Slider height is width / 2.16; for example, 1080 px gives 500 px. Without sliders both
        // the slider and its indicator take no height.
        if (detail.imageSliders != null && detail.imageSliders.size() != 0) {
            mSliderHeight = (int) (screenWidth / 2.16f);
            indicatorHeight = (int) getSafeDimen(R.dimen.element_pageindicator_height);
        } else {
            mSliderHeight = 0;
            indicatorHeight = 0;
        }

        // Cover
        if (!StringUtils.isNullOrEmpty(detail.storeCover)) {
            HKTVImageUtils.loadImageSimple(OCCUtils.getImageLink(detail.storeCover), mStickyHeaderCoverImage);
            if (!StringUtils.isNullOrEmpty(detail.storeCoverBackground)) {
                try {
                    // Adds a leading "#" when it is missing, so "FFFFFF" becomes "#FFFFFF". Values
                    // that fail the colour check are skipped, and a parse exception is caught and
                    // logged.
                    String hex = detail.storeCoverBackground.startsWith("#") ? detail.storeCoverBackground : String.format("#%s", detail.storeCoverBackground);
                    if (ColorUtils.isColorCode(hex))
                        mStickyHeaderCoverImage.setBackgroundColor(Color.parseColor(hex));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Logo
        if (!StringUtils.isNullOrEmpty(detail.storeLogo)) {
            HKTVImageUtils.loadImageSimple(OCCUtils.getImageLink(detail.storeLogo), mStickyHeaderLogoImage);
        }


        //Customer Chat
        if (detail.enableChat && GroupChatUtils.isCustomerChatEnable()) {
            mStickyHeaderCustomerChat.setVisibility(View.VISIBLE);


            if (LanguageCodeUtils.isEnglish()) {
                Drawable myDrawable = getResources().getDrawable(R.drawable.ic_customer_chat_en);
                mStickyHeaderCustomerChat.setImageDrawable(myDrawable);
            } else {
                Drawable myDrawable = getResources().getDrawable(R.drawable.ic_customer_chat_ch);
                mStickyHeaderCustomerChat.setImageDrawable(myDrawable);
            }

        } else {
            mStickyHeaderCustomerChat.setVisibility(View.GONE);
        }

        mStickyHeaderCustomerChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the deeplink OCC base url + "/customerchat/storeCode/<storeId>" and runs
                // it. The GTM ping also needs a store name.
                if (null != mStoreId && !mStoreId.isEmpty()) {
                    Uri.Builder builder = Uri.parse(HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL)
                            .buildUpon()
                            .appendPath("customerchat")
                            .appendPath("storeCode")
                            .appendPath(mStoreId);
                    DeeplinkParser parser = DeeplinkParser.Parse(builder.build().toString());
                    DeeplinkExecutor.Create(getActivity(), parser).execute();
                }

                if (null != mStoreId && !mStoreId.isEmpty() && null != detail.storeName && !detail.storeName.isEmpty()) {
                    GTMUtils.pingEvent(getActivity(), GAUtils.kEventAction_Store_Page, "customer_chat_entry", String.format("%s_%s", mStoreId, detail.storeName), 0L);
                }
            }
        });

        if (!StringUtils.isNullOrEmpty(detail.storeName)) {
            mStickyHeaderStoreNameText.setText(detail.storeName);

        }


        // The first sticky header and the margin layout both take cover height plus colHeight, so
        // the view pinned below them lines up.
        mStickyHeader1.getLayoutParams().height = mCoverHeight + colHeight;
        mStickyHeaderCoverImage.getLayoutParams().height = mCoverHeight;

        // Pivots at the top-left corner, so scaling shrinks the views toward the same point that
        // setX and setY position.
        mStickyHeaderLogoImage.setPivotX(0);
        mStickyHeaderLogoImage.setPivotY(0);
        mStickyHeaderStoreNameText.setPivotX(0);

        mMallSliderAdapter.setWidth(screenWidth);
        mMallSliderAdapter.setHeight(mSliderHeight);
        mStickyHeaderMarginLayout.getLayoutParams().height = mCoverHeight + colHeight;
        mStickyHeaderMallSliderLayout.getLayoutParams().width = screenWidth;
        mStickyHeaderMallSliderLayout.getLayoutParams().height = mSliderHeight + indicatorHeight;
        // Registers the two sticky headers with the list, with negative offsets of the cover
        // height and of the cover + slider + indicator height respectively.
        mListView.addSynchronizedView(mStickyHeader1, -mCoverHeight);
        mListView.addSynchronizedView(mStickyHeader2, -(mCoverHeight + mSliderHeight + indicatorHeight - 0));

        mFirstVisibleAdjustHeight = mStickyHeaderNavigation1.getMeasuredHeight() + mStickyHeaderNavigation2.getMeasuredHeight();
        // The list header's spacer takes the height of all the sticky parts, plus search bar,
        // navigation and top padding, so that list content starts below them.
        mHeaderMargin.getLayoutParams().height = mCoverHeight + colHeight +
                mSliderHeight + searchHeight + navHeight + paddingTop + indicatorHeight;

        // Animation setup needs real positions and measured sizes, so it waits for the next layout
        // pass. The listener removes itself so the setup runs only once.
        mStickyHeader1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mStickyHeader1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                UIThreadUtils.runOnNonBlockingUIThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        setupHeadersAnimations();
                    }
                });
            }
        });
    }

    /**
     * Records where the logo, name, rating and label sit at scroll 0 and works out where each
     * should end up when collapsed, adjusted for which labels show. It then divides each distance
     * by mCoverHeight to get a per-pixel step. Between 0 and mCoverHeight the handler moves the
     * views linearly. For example, a logo moving from x 300 to x 30 over a 300 px cover steps 0.9
     * px per pixel, so it sits at x 165 at y = 150. Outside that range the views snap to their
     * start or end.
     */
    private void setupHeadersAnimations() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        float maxLogoWidth = getSafeDimen(R.dimen.store_header_logo_width);

        //logoBackdrop has same layout as logo

        float backdropStartMargin = ScreenUtils.dipToPixels(activity, 10);
        float logoTopMargin = ScreenUtils.dipToPixels(activity, 9);

        // margins when both rating and type are displayed
        float logoTopMarginWhenTwoLabelDisplayed = ScreenUtils.dipToPixels(activity, 34);
        float storeNameTopMarginWhenTwoLabelDisplayed = ScreenUtils.dipToPixels(activity, 18);
        float storeRateTopMarginWhenTwoLabelDisplayed = ScreenUtils.dipToPixels(activity, 4);
        float storeRateStartMarginWhenTwoLabelDisplayed = ScreenUtils.dipToPixels(activity, 9);
        float labelStartMarginWhenTwoLabelDisplayed = ScreenUtils.dipToPixels(activity, 2);
        float followedTopMarginWhenTwoLabelDisplayed = ScreenUtils.dipToPixels(activity, 28);

        // margins when only one of rating and type is displayed
        float logoTopMarginWhenOnlyLabelDisplayed = ScreenUtils.dipToPixels(activity, 20);
        float storeNameTopMarginWhenOnlyLabelDisplayed = ScreenUtils.dipToPixels(activity, 5);
        float storeRateTopMarginWhenOnlyLabelDisplayed = ScreenUtils.dipToPixels(activity, 5);
        float storeRateStartMarginWhenOnlyLabelDisplayed = ScreenUtils.dipToPixels(activity, 9);
        float labelTopMarginWhenOnlyLabelDisplayed = ScreenUtils.dipToPixels(activity, 1);
        float labelStartMarginWhenOnlyLabelDisplayed = ScreenUtils.dipToPixels(activity, 1);

        float storeNameTopMarginWhenBothRatingAndTypeDisappear = ScreenUtils.dipToPixels(activity, 5);
        float followedTopMarginWhenOnlyLabelDisplayed = ScreenUtils.dipToPixels(activity, 15);


        //原始坐標
        mLogoOriginX = mStickyHeaderLogoImage.getX();
        mLogoOriginY = mStickyHeaderLogoImage.getY();
        // Scale the logo reaches when the header is fully collapsed.
        mLogoScale = 0.6060606f;

        //移動後坐標
        mLogoTransformX = backdropStartMargin;
        mLogoTransformY = mStickyHeaderStoreNameText.getY() + logoTopMargin;

        //原始坐標
        mStoreNameOriginX = mStickyHeaderStoreNameText.getX();
        mStoreNameOriginY = mStickyHeaderStoreNameText.getY();
        // The name shrinks to 17/20, which is 0.85.
        mStoreNameScale = 17f / 20f;


        float paddingStart = backdropStartMargin;

        // The collapsed name starts right of the shrunken logo, with one padding on each side of
        // the logo.
        mStoreNameTransformX = mLogoScale * maxLogoWidth + 2 * paddingStart;
        // The Y target drops the name by half the height lost to scaling, plus 20 px.
        mStoreNameTransformY = mStoreNameOriginY + (mStickyHeaderStoreNameText.getMeasuredHeight() - mStickyHeaderStoreNameText.getMeasuredHeight() * mStoreNameScale) / 2 + 20;


        //原始坐標
        mStoreRatingViewOrginalX = shopRateView.getX();
        mStoreRatingViewOrginalY = shopRateView.getY();
        mStoreRatingViewScale = 0.85f;


        mStoreRatingTagViewOrginalX = llHeaderStore.getX();
        mStoreRatingTagViewOrginalY = llHeaderStore.getY();
        mStoreRatingTagViewScale = 1.0f;

        mStoreRatingViewTransformX = maxLogoWidth * mLogoScale + 2 * paddingStart;
        // The rating's Y target also uses the name's 0.85 scale for its half-height shift, plus 16
        // px.
        mStoreRatingViewTransformY = mStoreRatingViewOrginalY + (shopRateView.getMeasuredHeight() - shopRateView.getMeasuredHeight() * mStoreNameScale) / 2 + 16;

        mStoreRatingTagViewTransformX = backdropStartMargin;
        mStoreRatingTagViewTransformY = mStoreRatingTagViewOrginalY + (llHeaderStore.getMeasuredHeight() - llHeaderStore.getMeasuredHeight() * mStoreNameScale) / 2 + 10;
        // The end positions differ for three cases: both rating and label, neither, or only one.
        // Each case adds or subtracts fixed dp margins from the targets worked out above.
        if (showRating && showText) {
            //都有顯示

            mLogoTransformY += logoTopMarginWhenTwoLabelDisplayed;
            mStoreNameTransformY += storeNameTopMarginWhenTwoLabelDisplayed;

            mFollowedTransformY += followedTopMarginWhenTwoLabelDisplayed;

            mStoreRatingViewTransformX -= storeRateStartMarginWhenTwoLabelDisplayed;
            mStoreRatingViewTransformY += storeRateTopMarginWhenTwoLabelDisplayed;
            mStoreRatingTagViewTransformX -= labelStartMarginWhenTwoLabelDisplayed;

        } else if (!showRating && !showText) {
            //都不顯示
            mStoreNameTransformY -= storeNameTopMarginWhenBothRatingAndTypeDisappear;

        } else {
            mLogoTransformY += logoTopMarginWhenOnlyLabelDisplayed;
            mStoreNameTransformY += storeNameTopMarginWhenOnlyLabelDisplayed;
            mFollowedTransformY += followedTopMarginWhenOnlyLabelDisplayed;
            if (showRating) {
                //rating顯示

                mStoreRatingViewTransformX -= storeRateStartMarginWhenOnlyLabelDisplayed;
                mStoreRatingViewTransformY -= storeRateTopMarginWhenOnlyLabelDisplayed;
            }
            if (showText) {
                //type顯示

                mStoreRatingTagViewTransformX -= labelStartMarginWhenOnlyLabelDisplayed;
                mStoreRatingTagViewTransformY -= labelTopMarginWhenOnlyLabelDisplayed;
            }


        }
        //x,y改變大小
        mLogoMoveXEach = (mLogoOriginX - mLogoTransformX) / (float) mCoverHeight;
        mLogoMoveYEach = (mLogoOriginY - mLogoTransformY) / (float) mCoverHeight;
        mLogoScaleEach = (1 - mLogoScale) / (float) mCoverHeight;
        // Backdrop alpha falls from 1 to 0 across the cover height.
        mLogoBackdropAlphaEach = (1) / (float) mCoverHeight;

        mStoreNameMoveXEach = (mStoreNameOriginX - mStoreNameTransformX) / (float) mCoverHeight;
        mStoreNameMoveYEach = (mStoreNameOriginY - mStoreNameTransformY) / (float) mCoverHeight;
        mStoreNameScaleEach = (1 - mStoreNameScale) / (float) mCoverHeight;

        mStoreRatingViewMoveXEach = (mStoreRatingViewOrginalX - mStoreRatingViewTransformX) / (float) mCoverHeight;
        mStoreRatingViewMoveYEach = (mStoreRatingViewOrginalY - mStoreRatingViewTransformY) / (float) mCoverHeight;
        mStoreRatingViewScaleEach = (1 - mStoreRatingViewScale) / (float) mCoverHeight;

        mStoreRatingTagViewMoveXEach = (mStoreRatingTagViewOrginalX - mStoreRatingTagViewTransformX) / (float) mCoverHeight;
        mStoreRatingTagViewMoveYEach = (mStoreRatingTagViewOrginalY - mStoreRatingTagViewTransformY) / (float) mCoverHeight;
        mStoreRatingTagViewScaleEach = (1 - mStoreRatingTagViewScale) / (float) mCoverHeight;


        mAnimationOnScrollHandler = new OnScrollHandler() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When y is at or above the top, or at or past the cover height, views are set to
                // their stored start or end values. These writes are skipped when the logo is
                // already there, so repeated scroll events do no work.
                final int y = mListView.getCurrentY();
                if (y <= 0) {
                    LogUtils.d(TAG, "y <= 0");
                    if (mStickyHeaderLogoImage.getX() != mLogoOriginX || mStickyHeaderLogoImage.getY() != mLogoOriginY) {
                        //logo
                        mStickyHeaderLogoImage.setX(mLogoOriginX);
                        mStickyHeaderLogoImage.setY(mLogoOriginY);
                        mStickyHeaderLogoImage.setScaleX(1);
                        mStickyHeaderLogoImage.setScaleY(1);
                        //logobackdrop
                        mStickyHeaderLogoBackdropLayout.setAlpha(1);
                        //name
                        mStickyHeaderStoreNameText.setX(mStoreNameOriginX);
                        mStickyHeaderStoreNameText.setY(mStoreNameOriginY);
                        mStickyHeaderStoreNameText.setScaleX(1);
                        mStickyHeaderStoreNameText.setScaleY(1);
                        if (showRating) {
                            //rating
                            shopRateView.setX(mStoreRatingViewOrginalX);
                            shopRateView.setY(mStoreRatingViewOrginalY);
                            shopRateView.setScaleX(1);
                            shopRateView.setScaleY(1);
                        }

                        if (showText) {
                            //label
                            llHeaderStore.setX(mStoreRatingTagViewOrginalX);
                            llHeaderStore.setY(mStoreRatingTagViewOrginalY);

                        }
                        // A title that wraps onto more than one line is centred when expanded and
                        // left-aligned when collapsed.
                        if (titleGetLineCount() > 1) {
                            mStickyHeaderStoreNameText.setGravity(Gravity.CENTER);
                        }
                    }
                } else if (y >= mCoverHeight) {
                    LogUtils.d(TAG, "y >= mCoverHeight: " + mCoverHeight);
                    if (mStickyHeaderLogoImage.getX() != mLogoTransformX || mStickyHeaderLogoImage.getY() != mLogoTransformY) {
                        mStickyHeaderLogoImage.setX(mLogoTransformX);
                        mStickyHeaderLogoImage.setY(mLogoTransformY);
                        mStickyHeaderLogoImage.setScaleX(mLogoScale);
                        mStickyHeaderLogoImage.setScaleY(mLogoScale);
                        //logobackdrop
                        mStickyHeaderLogoBackdropLayout.setAlpha(0);
                        //name
                        mStickyHeaderStoreNameText.setX(mStoreNameTransformX);
                        mStickyHeaderStoreNameText.setY(mStoreNameTransformY);
                        mStickyHeaderStoreNameText.setScaleX(mStoreNameScale);
                        mStickyHeaderStoreNameText.setScaleY(mStoreNameScale);

                        //CheckShow
                        if (showRating) {
                            //rating
                            shopRateView.setX(mStoreRatingViewTransformX);
                            shopRateView.setY(mStoreRatingViewTransformY);
                            shopRateView.setScaleX(mStoreRatingViewScale);
                            shopRateView.setScaleY(mStoreRatingViewScale);
                        }

                        if (showText) {
                            //label
                            llHeaderStore.setX(mStoreRatingTagViewTransformX);
                            llHeaderStore.setY(mStoreRatingTagViewTransformY);

                        }
                        if (titleGetLineCount() > 1) {
                            mStickyHeaderStoreNameText.setGravity(Gravity.LEFT);
                        }
                    }

                } else {
                    // Partway through, every shown view is placed by linear interpolation from its
                    // origin.
                    LogUtils.d(TAG, "y >0 && y < mCoverHeight ");
                    //Logo
                    mStickyHeaderLogoImage.setX(mLogoOriginX - mLogoMoveXEach * y);
                    mStickyHeaderLogoImage.setY(mLogoOriginY - mLogoMoveYEach * y);
                    mStickyHeaderLogoImage.setScaleX(1 - mLogoScaleEach * y);
                    mStickyHeaderLogoImage.setScaleY(1 - mLogoScaleEach * y);
                    //LogoBackdrop
                    mStickyHeaderLogoBackdropLayout.setAlpha(1 - mLogoBackdropAlphaEach * y);
                    //Name
                    mStickyHeaderStoreNameText.setX(mStoreNameOriginX - mStoreNameMoveXEach * y);
                    mStickyHeaderStoreNameText.setY(mStoreNameOriginY - mStoreNameMoveYEach * y);
                    mStickyHeaderStoreNameText.setScaleX(1 - mStoreNameScaleEach * y);
                    mStickyHeaderStoreNameText.setScaleY(1 - mStoreNameScaleEach * y);
                    if (titleGetLineCount() > 1) {
                        mStickyHeaderStoreNameText.setGravity(Gravity.CENTER);
                    }

                    //檢查rating有沒有顯示
                    if (showRating) {
                        //Rating
                        shopRateView.setX(mStoreRatingViewOrginalX - mStoreRatingViewMoveXEach * y);
                        shopRateView.setY(mStoreRatingViewOrginalY - mStoreRatingViewMoveYEach * y);
                        shopRateView.setScaleX(1 - mStoreRatingViewScaleEach * y);
                        shopRateView.setScaleY(1 - mStoreRatingViewScaleEach * y);

                    }

                    //檢查label有沒有顯示
                    if (showText) {
                        llHeaderStore.setX(mStoreRatingTagViewOrginalX - mStoreRatingTagViewMoveXEach * y);
                        llHeaderStore.setY(mStoreRatingTagViewOrginalY - mStoreRatingTagViewMoveYEach * y);


                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // do nothing
            }
        };
    }

    /**
     * islooping loads the video and plays it. Otherwise the player is muted and the video only cued. An empty or null id
     * hides the video area.
     */
    private void startUtVideo(boolean islooping, String videoId) {
        if (videoId != null && !videoId.isEmpty()) {
            // Without a ready player, nothing happens and the video area keeps its current
            // visibility.
            if (mUTPlayer != null) {
                if (islooping) {
                    mUTPlayer.loadVideo(videoId, 0f);
                } else {
                    mUTPlayer.mute();
                    mUTPlayer.cueVideo(videoId, 0f);
                }
            }
        } else {
            updateTopShortcutForYoutube(false);
        }
    }

    /**
     * true shows the progress bar and hides the list and both sticky headers. false reverses this.
     * onCreateView starts in the loading state and updateViews ends it.
     */
    private void toggleView(boolean isLoading) {
        if (isLoading) {
            setProgressBar(true);
            mListView.setVisibility(View.INVISIBLE);
            mStickyHeader1.setVisibility(View.INVISIBLE);
            mStickyHeader2.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);
            mListView.setVisibility(View.VISIBLE);
            mStickyHeader1.setVisibility(View.VISIBLE);
            mStickyHeader2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the about-store footer's title, video, description, image, links and address, and the
     * splitters between them. It returns true if any section is shown; updateViews uses that to
     * decide whether the about tab appears.
     */
    private boolean updateFooterDetail(final StoreDetail detail) {
        // Title
        mFooterDetailTitleText.setText(String.format(getSafeString(R.string.store_detail_title), detail.storeName));

        // Video
        boolean hasVideoToShow = false;
        if (!StringUtils.isNullOrEmpty(detail.storeVideoUrl)) {
            Matcher matcher = Pattern.compile("(?<=v=).*?(?=&|$)").matcher(detail.storeVideoUrl);
            if (!matcher.find()) {
                matcher = Pattern.compile("(?<==).*?(?=&|$)").matcher(detail.storeVideoUrl);
            }
            // The video layout stays hidden even when an id is found, but its thumbnail and click
            // handler are still set up.
            if (matcher.find()) {
                final String videoId = matcher.group(0);
                hasVideoToShow = true;


                //隱藏影片
                mFooterDetailVideoLayout.setVisibility(View.GONE);

                mFooterDetailVideoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(String.format(YOUTUBE_VIDEO_PATTERN, videoId))).setAllowExternalBrowser(true).execute();
                    }
                });

                HKTVImageUtils.loadImageSimple(String.format(YOUTUBE_THUMBNAIL_PATTERN, videoId), mFooterDetailVideoImage);

            } else {
                mFooterDetailVideoLayout.setVisibility(View.GONE);
            }

            // The video also counts as present when mapUtVideoUrlToVideoId finds an id. That
            // affects the splitters and the return value.
            String ut = mapUtVideoUrlToVideoId(detail.storeVideoUrl);

            if (!StringUtils.isNullOrEmpty(ut)) {

                hasVideoToShow = true;

            }

        } else {
            mFooterDetailVideoLayout.setVisibility(View.GONE);

        }

        // Description
        boolean hasDescriptionToShow = false;
        if (!StringUtils.isNullOrEmpty(detail.description)) {
            hasDescriptionToShow = true;

            mFooterDetailDescriptionText.setVisibility(View.VISIBLE);
            mFooterDetailDescriptionText.setText(detail.description);
        } else {
            mFooterDetailDescriptionText.setVisibility(View.GONE);
        }

        // Image
        boolean hasImageToShow = false;
        if (!StringUtils.isNullOrEmpty(detail.storeImageUrl)) {
            hasImageToShow = true;
            mFooterDetailImage.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImageSimple(OCCUtils.getImageLink(detail.storeImageUrl), mFooterDetailImage);
        } else {
            mFooterDetailImage.setVisibility(View.GONE);
        }

        // Link
        boolean hasLinkToShow = false;
        if (detail.storeLinks != null && detail.storeLinks.size() > 0) {
            hasLinkToShow = true;

            mFooterDetailLinkContainer.setVisibility(View.VISIBLE);
            mFooterDetailLinkContainer.removeAllViews();

            // One inflated cell per link. Each click opens the link as a deeplink that may go to
            // an external browser, then pings GTM with the store id and the link.
            for (int i = 0; i < detail.storeLinks.size(); i++) {
                final StoreDetail.StoreLink storeLink = detail.storeLinks.get(i);
                View cell = LayoutInflater.from(getActivity()).inflate(R.layout.element_store_enhanced_listview_footer_detail_link_cell, mFooterDetailLinkContainer, false);
                ((HKTVTextView) (cell.findViewById(R.id.tvLink))).setText(storeLink.text);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!HKTVmall.getInstance().getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(storeLink.link)).setAllowExternalBrowser(true).setPageReferral(Referrer.Page_Store).execute();

                        GTMUtils.gaEventBuilder("referral_link")
                                .setCategoryId(GA_SCREENNAME)
                                .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                        StringUtils.getFirstNonEmptyString(storeLink.link, "NA")) // ref_url
                                .ping(getActivity());
                    }
                });
                mFooterDetailLinkContainer.addView(cell);
            }
        } else {
            mFooterDetailLinkContainer.setVisibility(View.GONE);
        }

        // Address
        boolean hasAddressToShow = false;
        if (detail.storeAddresses != null && detail.storeAddresses.size() > 0) {
            hasAddressToShow = true;
            mFooterDetailAddressTitleText.setVisibility(View.VISIBLE);
            mFooterDetailAddressText.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < detail.storeAddresses.size(); i++) {
                // Addresses are numbered from 1 and joined with "<br />"; for example, ["A", "B"]
                // becomes "1. A<br />2. B".
                sb.append(String.format(i == 0 ? "%d. %s" : "<br />%d. %s", i + 1, detail.storeAddresses.get(i)));
            }
            mFooterDetailAddressText.setText(sb.toString());
        } else {
            mFooterDetailAddressTitleText.setVisibility(View.GONE);
            mFooterDetailAddressText.setVisibility(View.GONE);
        }

        // The first splitter shows only when there is a link and at least one of video,
        // description or image above it.
        if ((!hasVideoToShow && !hasDescriptionToShow && !hasImageToShow) || !hasLinkToShow) {
            mFooterDetailSplitter1.setVisibility(View.GONE);
        } else {
            mFooterDetailSplitter1.setVisibility(View.VISIBLE);
        }

        // The second splitter shows only when an address follows some other shown section.
        if ((hasVideoToShow || hasDescriptionToShow || hasImageToShow || hasLinkToShow) && hasAddressToShow) {
            mFooterDetailSplitter2.setVisibility(View.VISIBLE);
        } else {
            mFooterDetailSplitter2.setVisibility(View.GONE);
        }

        if (hasVideoToShow || hasDescriptionToShow || hasImageToShow || hasLinkToShow || hasAddressToShow) {
            mFooterDetailLayout.setVisibility(View.VISIBLE);

            // The height is read after layout. If the content is taller than the max dimen, it is
            // capped and a "more" overlay is shown; a click on it restores the measured height
            // once and removes itself. notifyDataSetChanged makes the list re-measure the footer
            // after the cap.
            mFooterDetailLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mFooterDetailLayout.removeOnLayoutChangeListener(this);
                    final int height = mFooterDetailLayout.getMeasuredHeight();
                    int maxHeight = (int) getSafeDimen(R.dimen.store_footer_detail_max_height);
                    if (height > maxHeight) {
                        mFooterDetailLayout.getLayoutParams().height = maxHeight;

                        mFooterDetailMoreText.setVisibility(View.VISIBLE);
                        mFooterDetailOverlay.setVisibility(View.VISIBLE);
                        mFooterDetailMargin.setVisibility(View.VISIBLE);
                        mFooterDetailLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mFooterDetailLayout.setOnClickListener(null);
                                mFooterDetailLayout.getLayoutParams().height = height;
                                mFooterDetailLayout.invalidate();
                                mFooterDetailLayout.requestLayout();

                                mFooterDetailMoreText.setVisibility(View.GONE);
                                mFooterDetailOverlay.setVisibility(View.GONE);
                                mFooterDetailMargin.setVisibility(View.GONE);

                                GTMUtils.gaEventBuilder("more_info")
                                        .setCategoryId(GA_SCREENNAME)
                                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                                        .ping(getActivity());
                            }
                        });
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mFooterDetailMoreText.setVisibility(View.GONE);
                        mFooterDetailOverlay.setVisibility(View.GONE);
                        mFooterDetailMargin.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mFooterDetailLayout.setVisibility(View.GONE);
        }

        return hasVideoToShow || hasDescriptionToShow || hasImageToShow || hasLinkToShow || hasAddressToShow;
    }

    /**
     * Empty or missing product lists change nothing. The load-more button appears only on page 0
     * when the server reports a next page, and the adapter is told the page number as currentPage
     * + 1.
     */
    private void updateHotpickProduct(StoreDetail detail) {
        if (detail.products != null && detail.products.size() > 0) {
            mAdapter.setHasMoreProduct(true);
            mAdapter.setHasLoadMoreProduct(detail.hasNextPage && detail.currentPage == 0);  // only show load more button when current page = 0
            mAdapter.setData(detail.products, detail.currentPage + 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lays out the banners two per row, with ceil(n / 2) rows; 5 banners give 3 rows. Each banner
     * gets its image, an alt-text headline shown only when non-empty, a Kafka impression ping and
     * a click that opens its link and pings GTM and pingEEOptionalBanners.
     */
    private void updateOptionalBanners(final StoreDetail detail) {
        mHeaderPromotionContainer.removeAllViews();
        if (detail.optionalBanners != null && detail.optionalBanners.size() > 0) {
            mHeaderPromotionLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < (int) Math.ceil(detail.optionalBanners.size() / 2.0); i++) {
                final int leftIndex = i * 2;
                final int rightIndex = i * 2 + 1;
                boolean hasRight = rightIndex < detail.optionalBanners.size();
                View cell = LayoutInflater.from(getActivity()).inflate(R.layout.element_store_enhanced_listview_header_promotion_cell, mHeaderPromotionContainer, false);
                View leftLayout = cell.findViewById(R.id.llLeft);
                SquareWidthImageView leftImage = (SquareWidthImageView) cell.findViewById(R.id.ivLeft);
                HKTVTextView leftHeadline = (HKTVTextView) cell.findViewById(R.id.tvLeftHeadline);

                View rightLayout = cell.findViewById(R.id.llRight);
                SquareWidthImageView rightImage = (SquareWidthImageView) cell.findViewById(R.id.ivRight);
                HKTVTextView rightHeadline = (HKTVTextView) cell.findViewById(R.id.tvRightHeadline);
                {
                    final ImageComponent component = detail.optionalBanners.get(leftIndex);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(component.url), leftImage);

                    leftHeadline.setText(component.altText);
                    leftHeadline.setVisibility(TextUtils.isEmpty(component.altText) ? View.GONE : View.VISIBLE);
                    KafkaUtils.pingPromotion(getActivity(), true, "store_page_optional_banner", "",
                            KafkaUtils.getItemsForSingleItemPromotion(mStoreId + " | " + StringUtils.getFirstNonEmptyString(component.altText, "NA"), rightIndex,
                                    StringUtils.getValue(component.mMabsRefId), StringUtils.getValue(component.clickThroughUrl)));
                    leftLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!HKTVmall.getInstance().getClickEventDetector().onEvent(null)) {
                                return;
                            }

                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(component.clickThroughUrl)).setAllowExternalBrowser(true).setPageReferral(Referrer.Page_Store).execute();
                            GTMUtils.gaEventBuilder("optional_banner")
                                    .setCategoryId(GA_SCREENNAME)
                                    .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                            StringUtils.getFirstNonEmptyString(String.valueOf(leftIndex), "NA"), // case-side
                                            StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"))
                                    .ping(getActivity());
                            pingEEOptionalBanners(component, leftIndex);
                        }
                    });
                }

                if (hasRight) {
                    rightLayout.setVisibility(View.VISIBLE);
                    final ImageComponent component = detail.optionalBanners.get(rightIndex);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(component.url), rightImage);

                    KafkaUtils.pingPromotion(getActivity(), true, "store_page_optional_banner", "",
                            KafkaUtils.getItemsForSingleItemPromotion(mStoreId + " | " + StringUtils.getFirstNonEmptyString(component.altText, "NA"), leftIndex + 2,
                                    StringUtils.getValue(component.mMabsRefId), StringUtils.getValue(component.clickThroughUrl)));
                    rightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!HKTVmall.getInstance().getClickEventDetector().onEvent(null)) {
                                return;
                            }

                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(component.clickThroughUrl)).setAllowExternalBrowser(true).setPageReferral(Referrer.Page_Store).execute();
                            GTMUtils.gaEventBuilder("optional_banner")
                                    .setCategoryId(GA_SCREENNAME)
                                    .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                            StringUtils.getFirstNonEmptyString(String.valueOf(rightIndex), "NA"), // case-side
                                            StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"))
                                    .ping(getActivity());
                            pingEEOptionalBanners(component, rightIndex);
                        }
                    });

                    rightHeadline.setText(component.altText);
                    rightHeadline.setVisibility(TextUtils.isEmpty(component.altText) ? View.GONE : View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty right half's space, so a lone
                    // left banner keeps the same width as the others.
                    rightLayout.setVisibility(View.INVISIBLE);
                }

                mHeaderPromotionContainer.addView(cell);
            }
        } else {
            mHeaderPromotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the footer's video layout was not found.
     */
    private void updateTopShortcutForYoutube(boolean isShow) {

        if (isShow) {
            if (mVideosLayout != null) {
                mVideosLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (mVideosLayout != null) {
                mVideosLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Builds the native page from the first page's detail and does nothing once the fragment is
     * detached. It ends loading, resets the indicator to home, sizes the headers and wires every
     * click. It also sets the visibility of each footer section, and hides the about tab when none
     * of detail, brands, delivery or terms exist.
     */
    private void updateViews(final StoreDetail detail) {
        if (!isAdded()) {
            return;
        }

        toggleView(false);

        // Forcing the stored value to false gets past the unchanged check in setSectionIndicator,
        // so the highlight is placed under the home tab even on a rebuild.
        mLastIndicatorUpper = false;
        setSectionIndicator(true);

        setupHeaders(detail);

        mStoreLogoUrl = OCCUtils.getImageLink(detail.storeLogo);

        if (llKeyword != null) {
            llKeyword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //防連點
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }
                    // Store searches use the query "::store:<storeCode>" with the store name as
                    // the title. The same query is built in three places here: the keyword bar,
                    // the show-all link and the hot-pick handler.
                    String query = String.format("::store:%s", detail.storeCode);
                    SearchResultFragment fragment = new SearchResultFragment();
                    fragment.searchQuery(detail.storeName, query, OCCSearchTypeEnum.STORE);
                    fragment.setFromStore(true);
                    fragment.setStoreLogoUrl(mStoreLogoUrl);
                    fragment.setEnableShowMABSADSStore(false);
                    fragment.setReferrer(Referrer.Page_Store);
                    fragment.setStoreId(mStoreId);
                    fragment.setFocusKeyword(true);

                    FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                    GTMUtils.gaEventBuilder("store_page_search")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                            .ping(getActivity());
                }
            });
        }

        mStickyHeaderNavigationAllLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String query = String.format("::store:%s", detail.storeCode);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(detail.storeName, query, OCCSearchTypeEnum.STORE);
                fragment.setFromStore(true);
                fragment.setStoreLogoUrl(mStoreLogoUrl);
                fragment.setEnableShowMABSADSStore(false);

                fragment.setReferrer(Referrer.Page_Store);
                fragment.setStoreId(mStoreId);

                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("show_all_products_top")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                        .ping(getActivity());

            }
        });

        if (detail.products != null && detail.products.size() > 0) {
            mSearchHotpickHandler = new Runnable() {
                @Override
                public void run() {
                    String query = String.format("::store:%s", detail.storeCode);
                    SearchResultFragment fragment = new SearchResultFragment();
                    fragment.searchQuery(detail.storeName, query, OCCSearchTypeEnum.STORE);
                    fragment.setFromStore(true);
                    fragment.setStoreLogoUrl(mStoreLogoUrl);
                    fragment.setEnableShowMABSADSStore(false);
                    fragment.setReferrer(Referrer.Page_Store);
                    fragment.setStoreId(mStoreId);
                    FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            };
            mLoadMoreHotpickHandler = new Runnable() {
                @Override
                public void run() {
                    // Load-more always requests page 1. Its response goes only to
                    // updateHotpickProduct, because the parser callback rebuilds views for page 0
                    // only.
                    mGetStoreDetailsCaller.fetch(mStoreId, 1, GETSTORE_DETAILS_PAGESIZE);
                }
            };
        }

        // Slider
        if (detail.imageSliders != null && detail.imageSliders.size() > 0) {
            int count = detail.imageSliders.size();

            mMallSliderAdapter.setDataForMallSlider(detail.imageSliders);

            mMallSliderAdapter.notifyDataSetChanged();

            // With a single slider, the dot indicator is hidden. The current page is set 1-based,
            // matching the onItemSelected listener.
            mStickyHeaderMallSliderPageIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            mStickyHeaderMallSliderPageIndicator.setPages(count);
            mStickyHeaderMallSliderPageIndicator.setCurrentPage(1);
        }

        // Item 0 - Store Remark
        if (!StringUtils.isNullOrEmpty(detail.productRemark)) {
            mHeaderStoreRemarkLayout.setVisibility(View.VISIBLE);
            mHeaderStoreRemarkContent.setText(detail.productRemark);

            // More than two lines shows the arrow and collapses the text to two lines. The click
            // then switches between 99 lines and 2.
            int lineCount = mHeaderStoreRemarkContent.getLineCount();
            if (lineCount > 2) {
                //app 限制行数2
                ivDownArrow.setVisibility(View.VISIBLE);
                mHeaderStoreRemarkContent.setMaxLines(2);

                mHeaderStoreRemarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isExpanded) {
                            isExpanded = true;
                            rotateAnimationForExpand(true);
                            mHeaderStoreRemarkContent.setMaxLines(99);


                        } else {
                            isExpanded = false;
                            rotateAnimationForExpand(false);
                            mHeaderStoreRemarkContent.setMaxLines(2);
                        }
                    }
                });
            }

        } else {
            mHeaderStoreRemarkLayout.setVisibility(View.GONE);
        }

        // Item 1 - Promotion
        updateOptionalBanners(detail);

        // Item 2 - Item Packs
        mAdapter.setStorePicks(detail.storePickList);

        // Item 3 - Detail
        boolean hasDetail = updateFooterDetail(detail);

        // Item 4 - Brand
        boolean hasBrandList = false;
        if (detail.storeBrandImages != null && detail.storeBrandImages.size() > 0) {

            hasBrandList = true;
            mFooterBrandLayout.setVisibility(View.VISIBLE);
            mFooterBrandAdapter.setData(detail.storeBrandImages);
            mFooterBrandAdapter.notifyDataSetChanged();
        } else {
            mFooterBrandLayout.setVisibility(View.GONE);
        }

        // Item 5 - Share
        mFooterShareInnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The share link is the OCC scheme and base url followed by "s/<storeId>".
                String shareUrl = String.format("%s%ss/%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, mStoreId);
                ShareFragment fragment = new ShareFragment();
                fragment.shareStore(shareUrl, detail.storeName, detail.storeCode, mStoreLogoUrl);
                fragment.setGaData(GA_SCREENNAME, "share_store_via");
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                GTMUtils.gaEventBuilder("store_share")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                        .ping(getActivity());
            }
        });

        // Item 6 - Action
        boolean hasDelivery = false;
        boolean hasTC = false;

        if (!StringUtils.isNullOrEmpty(detail.deliveryOrReturnPolicy)) {
            hasDelivery = true;
            mFooterActionDeliveryAndReturnButton.setVisibility(View.VISIBLE);
            mFooterActionDeliveryAndReturnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    StoreDeliveryFragment fragment = new StoreDeliveryFragment();
                    fragment.setStoreDetail(detail);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                    GTMUtils.gaEventBuilder("delivery_and_return")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                            .ping(getActivity());
                }
            });
        } else {
            mFooterActionDeliveryAndReturnButton.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(detail.storeTC)) {
            hasTC = true;
            mFooterActionTCButton.setVisibility(View.VISIBLE);
            mFooterActionTCButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    StoreTCFragment fragment = new StoreTCFragment();
                    fragment.setStoreDetail(detail);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                    GTMUtils.gaEventBuilder("terms_and_conditions")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                            .ping(getActivity());

                }
            });
        } else {
            mFooterActionTCButton.setVisibility(View.GONE);
        }

        // The splitter between the delivery and terms buttons shows only when both buttons do.
        if (hasDelivery && hasTC) {
            mFooterActionDetailSplitter.setVisibility(View.VISIBLE);
        } else {
            mFooterActionDetailSplitter.setVisibility(View.GONE);
        }

        if (hasDelivery || hasTC) {
            mFooterActionLayout.setVisibility(View.VISIBLE);
        } else {
            mFooterActionLayout.setVisibility(View.GONE);
        }

        // The share row is not counted, so a store with only a share row hides the about tab.
        if (!hasDetail && !hasBrandList && !hasDelivery && !hasTC) {
            mStickyHeaderNavigationSplitter.setVisibility(View.GONE);
            mStickyHeaderNavigation2.setVisibility(View.GONE);
        } else {
            mStickyHeaderNavigationSplitter.setVisibility(View.VISIBLE);
            mStickyHeaderNavigation2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    /**
     * Shows progress, creates callers and parsers, replays saved state when there is any, and then
     * always fetches page 0.
     */
    @Override
    public void onCreateDelayed() {
        setProgressBar(true);
        setupApi();
        if (mHasSavedState) {
            restoreState();
        }
        fetchData();
    }

    /**
     * Inflates the layout and looks up the header, footer and sticky views. It creates the
     * adapters and wires the tab, banner, brand and product callbacks, attaches the list with its
     * scroll listener, starts the 8000 ms slider rotation and shows the loading state until data
     * arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_store_enchanced, container, false);
        ButterKnife.bind(this, view);

        setContentMenu();

        mListView = (LazySyncListView) view.findViewById(R.id.lvMain);
        llStore = (LinearLayout) view.findViewById(R.id.llStore);
        // Header Initialize
        mHeaderCell = inflater.inflate(R.layout.element_store_enhanced_listview_header_cell, mListView, false);
        // Item 0 - Store Remark
        mHeaderMargin = mHeaderCell.findViewById(R.id.vMargin);
        mHeaderStoreRemarkLayout = mHeaderCell.findViewById(R.id.rlStoreRemark);
        ivDownArrow = (ImageView) mHeaderCell.findViewById(R.id.ivDownArrow);
        mHeaderStoreRemarkContent = (HKTVTextView) mHeaderCell.findViewById(R.id.tvStoreRemarkContent);
        // Item 1 - Promotion
        mHeaderPromotionLayout = mHeaderCell.findViewById(R.id.rlPromotion);
        mHeaderPromotionContainer = (ViewGroup) mHeaderCell.findViewById(R.id.tvPromotionContainer);
        // Footer Initialize
        mFooterCell = inflater.inflate(R.layout.element_store_enhanced_listview_footer_cell, mListView, false);
        // Item 0 - Detail
        mFooterDetailLayout = mFooterCell.findViewById(R.id.rlDetail);
        mFooterDetailTitleText = (HKTVTextView) mFooterCell.findViewById(R.id.tvDetailTitle);
        mFooterDetailVideoLayout = (RelativeLayout) mFooterCell.findViewById(R.id.rlDetailVideo);
        mFooterDetailVideoImage = (ImageView) mFooterCell.findViewById(R.id.ivDetailVideo);
        mFooterDetailDescriptionText = (HKTVTextView) mFooterCell.findViewById(R.id.tvDetailDescription);
        mFooterDetailImage = (ImageView) mFooterCell.findViewById(R.id.ivDetailImage);
        mFooterDetailSplitter1 = mFooterCell.findViewById(R.id.vDetailSplitter1);
        mFooterDetailLinkContainer = (LinearLayout) mFooterCell.findViewById(R.id.llDetailLinkContainer);
        mFooterDetailSplitter2 = mFooterCell.findViewById(R.id.vDetailSplitter2);
        mFooterDetailAddressTitleText = (HKTVTextView) mFooterCell.findViewById(R.id.tvDetailAddressTitle);
        mFooterDetailAddressText = (HKTVTextView) mFooterCell.findViewById(R.id.tvDetailAddress);
        mFooterDetailOverlay = mFooterCell.findViewById(R.id.vDetailOverlay);
        mFooterDetailMargin = mFooterCell.findViewById(R.id.vDetailMargin);
        mFooterDetailMoreText = (HKTVTextView) mFooterCell.findViewById(R.id.tvDetailMore);
        // Item 1 - Brand
        mFooterBrandLayout = mFooterCell.findViewById(R.id.rlBrand);
        mFooterBrandListView = (HListView) mFooterCell.findViewById(R.id.hlvBrand);
        // Item 2 - Share
        mFooterShareInnerLayout = mFooterCell.findViewById(R.id.llDetailShareInner);
        // Item 3 - Action
        mFooterActionLayout = mFooterCell.findViewById(R.id.llDetailAction);
        mFooterActionDeliveryAndReturnButton = (HKTVButton) mFooterCell.findViewById(R.id.tvDetailActionDelivery);
        mFooterActionDetailSplitter = mFooterCell.findViewById(R.id.vDetailActionSplitter);
        mFooterActionTCButton = (HKTVButton) mFooterCell.findViewById(R.id.tvDetailActionTC);
        // YOUTUBE
        mVideosLayout = mFooterCell.findViewById(R.id.rlVideos);
        mUTPlayerFragment = (YouTubePlayerView) mFooterCell.findViewById(R.id.llVideosInner);
        // Sticky Cell Header
        mStickyHeader1 = view.findViewById(R.id.incHeader1);
        mStickyHeader2 = view.findViewById(R.id.incHeader2);
        mStickyHeaderCoverImage = (ImageView) view.findViewById(R.id.ivHeaderCover);
        mStickyHeaderLogoImage = (ImageView) view.findViewById(R.id.ivHeaderLogo);
        mStickyHeaderCustomerChat = (ImageView) view.findViewById(R.id.tvCustomerChat);
        mStickyHeaderLogoBackdropLayout = view.findViewById(R.id.vHeaderLogoBackdrop);
        mStickyHeaderStoreNameText = (HKTVTextView) view.findViewById(R.id.tvHeaderStoreName);
        mStickyHeaderMarginLayout = view.findViewById(R.id.vHeaderMargin);
        mStickyHeaderMallSliderLayout = view.findViewById(R.id.incSlider);
        mStickyHeaderMallSliderGallery = (StickyGallery) view.findViewById(R.id.glyMallGallery);
        mStickyHeaderMallSliderPageIndicator = (PageIndicator) view.findViewById(R.id.piMallGalleryDot);
        mStickyHeaderNavigation1 = view.findViewById(R.id.tvNavigation1);
        mStickyHeaderNavigationSplitter = view.findViewById(R.id.vNavigationSplitter1);
        mStickyHeaderNavigation2 = view.findViewById(R.id.tvNavigation2);
        mStickyHeaderNavigationHighlight = view.findViewById(R.id.vNavigationHighlight);
        mStickyHeaderNavigationAllLayout = view.findViewById(R.id.rlNavigationAll);
        llKeyword = (LinearLayout) view.findViewById(R.id.llKeyword);

        llOffline = (LinearLayout) view.findViewById(R.id.llOffline);
        mMessageText = (HKTVTextView) view.findViewById(R.id.tvMessage);
        mRetryButton = (HKTVButton) view.findViewById(R.id.btnRetry);
        flShopInShop = (FrameLayout) view.findViewById(R.id.flShopInShop);


        // Rating definitions come from the localized store types list and are shown in a dialog
        // that opens from the tags or the rate view.
        storeRatingAdapter = new StoreRatingAdapter(OCCSystemLocalization.STORE_TYPES_INFO_LIST);

        View.OnClickListener mContentOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog around the shared rating adapter. GTM is pinged
                // when the dialog opens and again when it is confirmed.
                androidx.appcompat.app.AlertDialog.Builder builder = new HKTVDialogBuilder(getActivity(), R.style.DialogHUD_DeliveryLabel);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.dialog_product_label_info, null);

                TextView title = (TextView) view.findViewById(R.id.tv_delivery_title);
                title.setText(getResources().getString(R.string.dialog_title_pdp_store_rating));

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_delivery_label_info);
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                }
                recyclerView.setAdapter(storeRatingAdapter);
                builder.setView(view);

                builder.setPositiveButton(R.string._common_button_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GTMUtils.gaEventBuilder("store_rating_definition_confirm")
                                .setCategoryId(GA_SCREENNAME)
                                .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                                .ping(getActivity());
                    }
                });
                builder.show();
                GTMUtils.gaEventBuilder("store_rating_definition")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                        .ping(getActivity());

            }
        };

        mStoreTagsAdapter = new StoreTagsAdapter();
        LinearLayoutManager landscapeLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvStoreTags.setLayoutManager(landscapeLayoutManager);
        rvStoreTags.setAdapter(mStoreTagsAdapter);

        mStoreTagsAdapter.setOnClickListener(mContentOnClickListener);

        shopRateView.setOnClickListener(mContentOnClickListener);

        mStickyHeaderNavigation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                gotoSection(true);

                GTMUtils.gaEventBuilder("tab_home")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                        .ping(getActivity());
            }
        });
        mStickyHeaderNavigation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                gotoSection(false);

                GTMUtils.gaEventBuilder("tab_about")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                        .ping(getActivity());
            }
        });

        // Adapter
        mAdapter = new StoreEnhancedAdapter(getActivity());
        mAdapter.setPromotionClickHandler(new DefaultShowPromotionHandler(getActivity()));
        mAdapter.setProductClickHandler(new DefaultShowProductHandler(getActivity()));
        // The two promotion callbacks send the same GTM label set: store id, primary category,
        // product id, formatted mabs id and promotion code. Defaults fill in any that are empty.
        mAdapter.setStorePickPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct occProduct, int productPosition) {

                if (occProduct == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("store_pick_list_promotion")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"), // category_id
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // product_id
                                StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(occProduct.getMabsid()), "mabs_false"), //mabs_id
                                StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(occProduct), "NA")) //promotion_id
                        .ping(getActivity());
            }
        });
        mAdapter.setHotPickPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct occProduct, int productPosition) {
                if (occProduct == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("hot_picks_promotion")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"), // category_id
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // product_id
                                StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(occProduct.getMabsid()), "mabs_false"), //mabs_id
                                StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(occProduct), "NA")) // promotion_id
                        .ping(getActivity());
            }
        });
        mAdapter.setStoreProductClickCallBack(new StoreEnhancedAdapter.StoreProductCallback() {

            @Override
            public void onHotPickProductImpress(OCCProduct occProduct, int productPosition) {
                // Impressions are sent only once mStoreDetail holds categories, because the list
                // name is built from the store code.
                if (occProduct != null && mStoreDetail != null && mStoreDetail.categories != null) {
                    String listName = String.format("hot_picks_%s_%s",
                            StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                            StringUtils.getFirstNonEmptyString(String.format("::store:%s", mStoreDetail.storeCode),
                                    "undefined_BB") //category_id
                    );
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                            .setProductListNameScreenName(GA_SCREENNAME)
                            .addProduct(occProduct, productPosition)
                            .ping(getActivity());

                    KafkaUtils.pingSingleViewItemList(getActivity(),
                            occProduct,
                            productPosition,
                            "",
                            StringUtils.join("_", GA_SCREENNAME, listName),
                            "");
                }
            }

            @Override
            public void onHotPickSKUClick(OCCProduct occProduct, int productPosition) {
                if (occProduct == null) {
                    return;
                }
                GTMUtils.gaEventBuilder("hot_picks_pdp")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"), // category_id
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // product_id
                                StringUtils.getFirstNonEmptyString(occProduct.getMabsid(), "mabs_false")) //mabs_id
                        .ping(getActivity());

                // The plain GA click is always sent. The ecommerce and Kafka clicks need the
                // stored detail.
                if (null == mStoreDetail || mStoreDetail.categories == null) {
                    return;
                }
                String listName = String.format("hot_picks_%s_%s",
                        StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                        StringUtils.getFirstNonEmptyString(String.format("::store:%s", mStoreDetail.storeCode),
                                "undefined_BB") //category_id
                );
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                        .setProductListNameScreenName(GA_SCREENNAME)
                        .addProduct(occProduct, productPosition)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(),
                        occProduct,
                        productPosition,
                        "",
                        1,
                        StringUtils.join("_", GA_SCREENNAME, listName),
                        StringUtils.join("_", GA_SCREENNAME, "hot_picks"),
                        "",
                        "");
            }

            @Override
            public void onMoreProductClick() {
                GTMUtils.gaEventBuilder("store_pick_list_see_all")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                        .ping(getActivity());
            }

            @Override
            public void onStorePickProductImpress(OCCProduct occProduct, String categoryName, int productPosition) {
                if (occProduct == null) {
                    return;
                }
                String listName = String.format("pick_list_%s_%s",
                        StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                        StringUtils.getFirstNonEmptyString(categoryName, "undefined_BB") // category_id
                );
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                        .setProductListNameScreenName(GA_SCREENNAME)
                        .addProduct(occProduct, productPosition)
                        .ping(getActivity());


                KafkaUtils.pingSingleViewItemList(getActivity(),
                        occProduct,
                        productPosition,
                        "",
                        StringUtils.join("_", GA_SCREENNAME, listName),
                        "");

            }

            @Override
            public void onStorePickSKUClick(OCCProduct occProduct, String categoryName, int productPosition) {
                if (occProduct == null) {
                    return;
                }
                GTMUtils.gaEventBuilder("store_pick_list_pdp")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"), // category_id
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // product_id
                                StringUtils.getFirstNonEmptyString(occProduct.getMabsid(), "mabs_false")) //mabs_id
                        .ping(getActivity());


                String listName = String.format("pick_list_%s_%s",
                        StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                        StringUtils.getFirstNonEmptyString(categoryName, "undefined_BB") // category_id
                );
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                        .setProductListNameScreenName(GA_SCREENNAME)
                        .addProduct(occProduct, productPosition)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(),
                        occProduct,
                        productPosition,
                        "",
                        1,
                        StringUtils.join("_", GA_SCREENNAME, listName),
                        StringUtils.join("_", GA_SCREENNAME, "pick_list"),
                        "",
                        "");
            }

        });

        // Category "more" links open a category search that is still tagged as coming from this
        // store.
        mAdapter.setPickUpMoreClickListener(new DefaultMoreQueryCallback() {
            @Override
            public void searchQuery(String title, String query) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(title, query, OCCSearchTypeEnum.CATEGORY);
                fragment.setFromStore(true);
                fragment.setStoreLogoUrl(mStoreLogoUrl);
                fragment.setEnableShowMABSADSStore(false);
                fragment.setReferrer(Referrer.Page_Store);
                fragment.setStoreId(mStoreId);

                FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        // The show-all and load-more buttons in the adapter do nothing until updateViews has
        // created the handlers, which happens only for stores with products.
        mAdapter.setMoreClickCallback(new Runnable() {
            @Override
            public void run() {
                if (mSearchHotpickHandler != null) {
                    mSearchHotpickHandler.run();
                }

                GTMUtils.gaEventBuilder("show_all_products_bottom")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"))
                        .ping(getActivity());
            }
        });
        mAdapter.setLoadMoreClickCallback(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreHotpickHandler != null) {
                    mLoadMoreHotpickHandler.run();
                }
            }
        });

        mMallSliderAdapter = new MallSliderAdapter(getActivity());
        mMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        // Opens the enlarged banner activity at the current slide with request code 200. The zoom
        // GTM event is sent only when that slide has a click-through url.
        mMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                final int selectedItemPosition = mStickyHeaderMallSliderGallery.getSelectedItemPosition();
                final ArrayList<String> promoList = mMallSliderAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedItemPosition);
                bundle.putString(PromoEnlargeActivity.EXTRA_KEY_STORE_ID, mStoreId);
                bundle.putBoolean(PromoEnlargeActivity.EXTRA_KEY_GA_ZOOM_OUT, true);
                bundle.putString(PromoEnlargeActivity.EXTRA_KEY_GA_ZOOM_OUT_ACTION_ID, "rotating_banner_zoom_out");
                bundle.putString(PromoEnlargeActivity.EXTRA_KEY_GA_ZOOM_OUT_CATEGORY_ID, GA_SCREENNAME);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 200);

                MallSliderAdapter.Data data = mMallSliderAdapter.getItem(selectedItemPosition);
                if (data == null) {
                    return;
                }
                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    return;
                }
                GTMUtils.gaEventBuilder("rotating_banner_zoom_in")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                        .ping(getActivity());

            }
        });

        mFooterBrandAdapter = new LandingCommonFamousBrandAdapter(getActivity());
        mFooterBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int index) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (!StringUtils.isNullOrEmpty(url)) {
                    //Deeplink
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).setPageReferral(Referrer.Page_Store).execute();
                }

            }
        });

        // Sticky Cell Initialize
        mStickyHeaderMallSliderGallery.setSpacing(0);
        mStickyHeaderMallSliderGallery.setUnselectedAlpha(1);
        // Keeps the 1-based dot indicator and the auto-rotation helper in step with the selected
        // slide, and sends a Kafka impression for each slide that becomes selected.
        mStickyHeaderMallSliderGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mStickyHeaderMallSliderPageIndicator.setCurrentPage(position + 1);
                if (mAutoGalleryHelper != null) {
                    mAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data item = mMallSliderAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                KafkaUtils.pingPromotion(getActivity(), true, "store_page_rotating_banner", "",
                        KafkaUtils.getItemsForSingleItemPromotion(mStoreId + " | " + StringUtils.getFirstNonEmptyString(item.url, "NA"), position + 1,
                                StringUtils.getValue(item.mMabsRefId), StringUtils.getValue(item.clickThroughUrl)));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mStickyHeaderMallSliderGallery.setAdapter(mMallSliderAdapter);
        mStickyHeaderMallSliderGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                MallSliderAdapter.Data data = mMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                String imageUrl = data.url;
                if (!StringUtils.isNullOrEmpty(imageUrl)) {
                    imageUrl = imageUrl.replaceFirst("https:", "").replace(".jpg", "").replace(".jpeg", "").replace(".png", "");
                }
                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    return;
                }

                //Deeplink
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl)).setAllowExternalBrowser(true).setPageReferral(Referrer.Page_Store).execute();
                GTMUtils.gaEventBuilder("rotating_banner")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                        .ping(getActivity());

                String name = "rotating_banner_" + StringUtils.getFirstNonEmptyString(mStoreId, "NA");
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, name)
                        .setCreativeScreenName(GA_SCREENNAME)
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"), // link
                                StringUtils.getFirstNonEmptyString(data.name, imageUrl, "NA"), // name
                                String.valueOf(position)) // case-side
                        .ping(getActivity());

                KafkaUtils.pingPromotion(getActivity(), false, "store_page_rotating_banner", "",
                        KafkaUtils.getItemsForSingleItemPromotion(mStoreId + "|" + data.name, position, "", clickThroughUrl));

            }
        });

        mListView.addHeaderView(mHeaderCell);
        mListView.addFooterView(mFooterCell);
        mListView.setAdapter(mAdapter);
        mListView.setParallaxToggleMenu(true);
        // One listener serves the whole page. It forwards scroll events to the animation and
        // navigation handlers, plays or pauses the video by whether its layout is on screen, and
        // picks the home or about indicator on every scroll.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mAnimationOnScrollHandler != null) {
                    mAnimationOnScrollHandler.onScrollStateChanged(view, scrollState);
                }
                if (mNavigationOnScrollHandler != null) {
                    mNavigationOnScrollHandler.onScrollStateChanged(view, scrollState);
                }

                // video playback follows the visibility of the video layout
                if (mUTPlayer != null && mTracker != null) {
                    if (mVideosLayout != null && mVideosLayout.isShown()) {
                        if (!isPlaying()) {
                            mUTPlayer.play();
                        }
                    } else {
                        if (isPlaying()) {
                            mUTPlayer.pause();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mAnimationOnScrollHandler != null) {
                    mAnimationOnScrollHandler.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (mNavigationOnScrollHandler != null) {
                    mNavigationOnScrollHandler.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                final int target = mAdapter.getCount() + 1;
                final int offset = (int) getSafeDimen(R.dimen.store_footer_offset_height);
                View child = ScrollHelper.getChildAtPosition(view, target);
                // Home stays selected while the first visible row is not past the adapter rows and
                // the footer is off screen, or while the footer's top is still below the offset
                // and it is either not below the top or the list can still scroll down.
                boolean inRange = view.getFirstVisiblePosition() <= mAdapter.getCount() // in range
                        && (child == null // special case : min scroll exceed the specified target
                        || child.getTop() > offset
                        && (child.getTop() <= 0 || view.canScrollVertically(1)));

                if (inRange) { // home
                    setSectionIndicator(true);
                } else { // about store
                    setSectionIndicator(false);
                }
            }
        });
        mFooterBrandListView.setAdapter(mFooterBrandAdapter);

        // The slider rotates every 8000 ms. onHide stops the rotation and onShow starts it again.
        mAutoGalleryHelper = new AutoGalleryHelper(mStickyHeaderMallSliderGallery, mMallSliderAdapter, 8000);
        mAutoGalleryHelper.start();

        toggleView(true);
        return view;
    }

    /**
     * Stops the slider rotation and removes the player's lifecycle observer added in
     * onViewCreated, before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (mAutoGalleryHelper != null) {
            mAutoGalleryHelper.destory();
        }

        if (mUTPlayerFragment != null) {
            getLifecycle().removeObserver(mUTPlayerFragment);
        }

        super.onDestroy();
    }

    /**
     * A missing store switches to the offline view and reports the error to GTM, unless the
     * fragment is already detached. Other detail or follow failures show a generic toast. The
     * progress bar is hidden in every case.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);

        if (e instanceof StoreNotFoundException) {  //Store Offline

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            setDisplayView(1);

            pingGAStoreNotFound(GA_SCREENNAME + "_" + mStoreId, e.getMessage());

        } else if (caller.equals(mGetStoreDetailsCaller)) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        } else if (caller.equals(mFollowPageCaller)) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }


    @Override
    public void onHide() {
        super.onHide();
        if (mAutoGalleryHelper != null) {
            mAutoGalleryHelper.stop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState adds the store id to what the base class saves, so restoreState can fetch
        // again after recreation.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onShow() {
        super.onShow();
        if (mAutoGalleryHelper != null) {
            mAutoGalleryHelper.start();
        }
    }

    /**
     * Passes the latest response stored in mBundle to the matching parser, whose callback set up
     * in setupApi does the actual work.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetStoreDetailsCaller)) {
            mGetStoreDetailsParser.parseLast(mBundle);
        } else if (caller.equals(mFollowPageCaller)) {
            mFollowPageParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * mBundle must be chosen here, before onCreateDelayed hands it to the callers. The player view
     * becomes a lifecycle observer, and the offline view gets its text with the retry button
     * hidden.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);

        getLifecycle().addObserver(mUTPlayerFragment);

        if (mMessageText != null) {
            mMessageText.setText(getSafeString(R.string.offline_store_text));
        }

        if (mRetryButton != null) {
            mRetryButton.setVisibility(View.GONE);
        }

    }

    /**
     * Pauses the video whenever the page is about to be hidden, whether or not it was playing.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();
        if (mUTPlayer != null) {
            mUTPlayer.pause();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
    }

    /**
     * True when at least one non-null tag has a non-empty name. A null or empty list gives false,
     * and so does a list of only blank tags.
     */
    public boolean checkStoreTagValidate(List<StoreTypes> list) {
        if (list == null) {
            return false;
        }
        if (list.isEmpty()) {
            return false;
        }
        for (StoreTypes storeTag : list) {
            if (storeTag != null) {
                if (com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(storeTag.name)) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The label is built from the prefix, the value in PLBI, and a user id, followed by "(noURL)".
     * The user id is the mall user id when logged in, otherwise the device id. When
     * UrlUtils.getNlbi is empty the prefix is "emptyNLBI"; otherwise it is the getLbi value, or
     * "emptyLBI" when that is empty.
     */
    public void pingGAStoreNotFound(String cateString, String actionString) {
        String id = "";
        if (HKTVLib.isLoggedIn()) {
            TokenUtils.OCCTokenPackage token = TokenUtils.getInstance().getOCCTokenPackage();
            if (token != null)
                id = String.valueOf(token.getOCCMallUId());
        } else {
            id = CommonUtils.getDeviceId(getContext());
        }
        String NLBI = UrlUtils.getLbi();
        if (com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(NLBI)) {
            NLBI = "emptyLBI";
        }
        String PLBI = UrlUtils.getNlbi();
        String prefix = com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(PLBI) ? "emptyNLBI" : NLBI;
        GTMUtils.gaEventBuilder(actionString + "_InvalidResponse").setCategoryId("Error_" + cateString).setLabelId(prefix + "_" + PLBI + "_" + id + "(noURL)").ping(getActivity());
    }

    /**
     * Forces portrait orientation each time the page becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
        mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
    }

    public void setDeeplinkParams(List<NameValuePair> deeplinkParams) {
        mDeeplinkParams = deeplinkParams;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle inState) {
        Bundle out = super.storeState(outState, inState);
        out.putString(BUNDLETAG_STORE_ID, mStoreId);
        return out;
    }

    /**
     * Does nothing without a store id. The result is handled in the FollowPageParser callback set
     * up in setupApi.
     */
    private void followPage() {
        if (!StringUtils.isNullOrEmpty(mStoreId)) {
            mFollowPageCaller.fetch(mStoreId);
        }
    }

    /**
     * Gives 0 when the name view is not yet available, so the gravity changes in the scroll
     * handler are then skipped.
     */
    public int titleGetLineCount() {
        int lineCount = 0;
        if (null != mStickyHeaderStoreNameText) {
            lineCount = mStickyHeaderStoreNameText.getLineCount();
        }
        return lineCount;
    }

    public void setPreviewSISFunction(boolean enabled) {
        previewSISFunction = enabled;
    }

    public void setAutoScrollToHotPicks(boolean autoScrollToHotPicks) {
        this.autoScrollToHotPicks = autoScrollToHotPicks;
    }

    /**
     * Pins the rating view to the bottom of its parent when a rating shows, and the store name
     * otherwise. The rule is only ever added, never removed.
     */
    public void setViewAlignBottom() {
        if (showRating) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopRateView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            shopRateView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStickyHeaderStoreNameText.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mStickyHeaderStoreNameText.setLayoutParams(params);
        }
    }

    public void setmAutoFollow(boolean autoFollow) {
        this.mAutoFollow = autoFollow;
    }

    /**
     * Does nothing when the type or the message is empty. The followed-list-limit type opens a
     * dialog offering "later" or a jump to the store tab of My List, with a GTM event for each
     * choice. Any other type shows the message as a toast.
     */
    public void showFollowErrorMessage(String type, String message) {
        if (StringUtils.isNullOrEmpty(type) || StringUtils.isNullOrEmpty(message)) {
            return;
        }
        if (type.equalsIgnoreCase(superfollow_follow_exists_list_limit)) {
            GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_pended_to_wishlist", mStoreId, 0L);
            String strPrompt = String.format(getSafeString(R.string.mylist_store_popup_w_title), message);
            YesNoHUD.show(getActivity(), strPrompt, getSafeString(R.string.superfollow_mylist_later), getString(R.string.superfollow_mylist_go_mylist), false, false, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YesNoHUD.hide();
                    GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_pended_to_wishlist_later", mStoreId, 0L);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        MyListTabFragment fragment = new MyListTabFragment();
                        fragment.setDefaultTab(MyListTabFragment.TAB_STORE);
                        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, false,
                                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_pended_to_wishlist_go", mStoreId, 0L);
                    }
                    YesNoHUD.hide();

                }
            });
        } else {
            ToastUtils.showLong(message);
        }
    }

    /**
     * Called from the enlarged banner activity. It passes viewId as the gallery position with a
     * null view, so the slider's item click handler runs for that slide.
     */
    @Override
    public void clickPromoHeaderBanner(int position, int viewId) {
        mStickyHeaderMallSliderGallery.performItemClick(null, viewId, 0);
    }
}
