/*
 * Shows a paged list of product reviews under three tabs: editor-picked reviews, and reviews
 * sorted by highest or lowest rating. A tab change or a filter pick resets paging and calls
 * fetchData, which sends a request through one of the callers, all built on the shared mBundle.
 * Each response comes back to onSuccess or onFailure, which match the caller by identity and pass
 * the data to the matching parser; the parser callbacks set up in setupApi then fill the adapter
 * and, when like buttons are enabled, request the user's reactions for the reviews on screen. The
 * category, period and editor date lists are requested only while their fields are null, and they
 * feed the overlay pickers. setupApi hands mBundle, which onViewCreated assigns, to every caller,
 * so onCreateDelayed relies on onViewCreated having run first; storeState and restoreState carry
 * mode, page, zone and filter codes across recreation.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetUserReactionsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCategoryDirectoryCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCommunityDateFilterCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCommunityEditorPickedDateFilterCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCommunityEditorPickedProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCommunityReviewsWallCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.DateBean;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.community.GetUserReactionsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCategoryDirectoryParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonCommunityProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommunityDateFilterParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommunityEditorPickedDateFilterParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommunityReviewWallParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.CommunityReviewAdapter;
import com.talterio.android.hktvmall.ui.fragments.community.CommunityReviewDetailsFragment;
import com.talterio.android.hktvmall.ui.fragments.products.CommunityProductReviewFragmentPager;
import com.talterio.android.hktvmall.ui.fragments.products.ProductPhotoFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductReviewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2017;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnAllReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReplyReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReportReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewProductClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the callback for all six callers; onSuccess and onFailure tell them apart by
 * comparing the incoming caller with the fields below.
 */
public class CommunityReviewFragment extends BaseCommunityReviewWallFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "CommunityReviewFragment";

    /**
     * Used as the GA category, the prefix of each screen-view name, the product list name and the
     * first part of the Kafka parent-page description.
     */
    private static final String GA_SCREENNAME = "review_wall";

    /**
     * The three tab modes. switchMode and fetchData branch on them, and all three tabs give the
     * adapter MODE_EDITOR.
     */
    public static final int MODE_EDITOR = 100;
    public static final int MODE_TOP = 101;
    public static final int MODE_WORST = 102;

    /**
     * Number of reviews asked for per request; mCurrentPage is the page index, which starts at 0,
     * so the third page loaded is index 2.
     */
    private static final int PAGESIZE = 12;

    /**
     * Sort values sent to the wall endpoint: MODE_TOP sends RATING_DESC and MODE_WORST sends
     * RATING_ASC, set in switchMode.
     */
    private static final String SORT_RATING_ASC = "RATING_ASC";
    private static final String SORT_RATING_DESC = "RATING_DESC";

    /**
     * Keys for the saved-state bundle. storeState writes all six; onCreateView reads the zone,
     * onCreateDelayed reads the mode, and restoreState reads the mode, page and the three filter
     * codes.
     */
    private static final String BUNDLETAG_CURRENT_MODE = "A";
    private static final String BUNDLETAG_LAZYLOAD_CURRENT_PAGE = "B";
    private static final String BUNDLETAG_CURRENT_ZONE = "C";
    private static final String BUNDLETAG_CURRENT_CATEGORIESFILTER = "D";
    private static final String BUNDLETAG_CURRENT_PERIODFILTER = "E";
    private static final String BUNDLETAG_CURRENT_DATEFILTER = "F";

    /**
     * Either a new Bundle or the saved instance state, chosen in onViewCreated. Every caller is
     * built on it, and the parsers read and clear their results through it, so it must not be
     * replaced after setupApi has run.
     */
    private Bundle mBundle;
    /**
     * True when onViewCreated received a saved state; onCreateDelayed then takes the restore path.
     */
    private boolean mHasSavedState;
    /**
     * True only for the switchMode call inside onCreateDelayed's restore path, so that switchMode
     * keeps the saved filters and does not start its own fetch.
     */
    private boolean mRestoringMode;

    /**
     * Lazy list that asks for more rows through its listener; the rows below are passed to the
     * adapter as its loading, bottom and empty cells.
     */
    private LazySyncListView mListView;
    private View mEmpty;
    private View mLoading;
    private View mBottom;

    /**
     * Shown by setNoReviews when a tab has nothing to show, for example a 204 on the first wall
     * page or an empty result in updateViews.
     */
    private HKTVTextView tvNoReviews;

    /**
     * Made visible or hidden by the list listener's back-to-top callbacks, and it scrolls the list
     * to the top when tapped.
     */
    private HKTVTextView mBackToTop;

    /**
     * mHeader scrolls in step with the list; mHeaderCell is a list header row whose height, set in
     * switchMode, is also the top offset used when updateViews jumps to an initial review.
     */
    private View mHeader;
    private View mHeaderCell;
    private HKTVTextView mHeaderTitle;
    private View mHeaderSplitter;
    private HKTVTextView mHeaderTab1;
    private HKTVTextView mHeaderTab2;
    private HKTVTextView mHeaderTab3;

    /**
     * mSortFilterLayout holds the category and period pickers used by the rating tabs; mSortLayout
     * holds the date picker used by the editor tab. Only one of them is shown at a time.
     */
    private View mSortFilterLayout;
    private View mSortLayout;
    private View mSortFilterCategories;
    private View mSortFilterPeriod;
    private HKTVTextView mSortFilterPeriodText;
    private View mSortDate;
    private HKTVTextView mSortDateText;

    /**
     * Editor date options; null until a non-empty response arrives while the editor tab is active,
     * and set back to null by switchMode when empty.
     */
    private List<DateBean> mDateFilter;

    private CommunityReviewAdapter mAdapter;

    /**
     * Obtained in onAttach; afterReportHideSubmit posts hide or unhide reactions through it.
     */
    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;

    /**
     * Set true only while a wall request is in flight, and cleared on any wall success or failure
     * and on a tab switch. onDataRequired uses it to avoid starting a second wall page request.
     * Editor requests never set it, so only the parser's hasNext gates editor paging.
     */
    private boolean mCalling = false;
    /**
     * Review id to jump to; the first non-empty updateViews looks it up, then clears it whether or
     * not it was found.
     */
    private String mInitialReviewPK;
    /**
     * List index to scroll to after data arrives; reset to 0 once used, and 0 itself never
     * scrolls.
     */
    private int mInitialSelection = 0;
    /**
     * Starts at 0, which matches none of the MODE_ constants, so the first switchMode call is
     * never skipped.
     */
    private int mCurrentMode;
    /**
     * Page index of the next request; reset to 0 by switchMode and applyFilter, and raised by one
     * for each lazy-load page.
     */
    private int mCurrentPage = 0;
    /**
     * Tab selected on a fresh start; setMode changes it, and restoreState overwrites it with the
     * saved mode.
     */
    private int mDefaultMode = MODE_EDITOR;
    private String mCurrentZone;
    private String mCurrentSort;
    /**
     * When set through setZone this zone wins over both the saved zone and the app's current zone
     * in onCreateView.
     */
    private String mDefaultZone = "";
    /**
     * Both filter lists are null until their responses arrive; fetchDataForCateAndPeriod keeps
     * requesting each one while it is still null, and the pickers do not open before then.
     */
    private ResultSimpleFilter mPeriodFilter;
    private ResultSimpleFilter mCategoryFilter;
    /**
     * Codes sent with the requests. The all-category option built in updateCateFilter carries an
     * empty code, the same as the initial value here.
     */
    private String mCurrentCategoriesFilter = "";
    private String mCurrentPeriodFilter = "";
    private String mCurrentDateFilter = "";

    /**
     * GA zone label worked out in onCreateView; it is empty for zones not in that switch, and the
     * GA labels then fall back to "NA".
     */
    private String mCurrentGAZoneName;
    private String mCurrentGAScreenName;

    // Caller.
    private GetCommunityEditorPickedProductReviewsCaller mGetCommunityEditorPickedProductReviewsCaller;
    private GetCommunityEditorPickedDateFilterCaller mGetCommunityEditorPickedDateFilterCaller;
    private GetCommunityDateFilterCaller mGetCommunityDateFilterCaller;
    private GetCommunityReviewsWallCaller mGetCommunityReviewsWallCaller;
    private GetCategoryDirectoryCaller mGetCategoryDirectoryCaller;
    private GetUserReactionsCaller mGetUserReactionsCaller;

    // Parser.
    private GetCommonCommunityProductReviewsParser mGetCommunityEditorPickedProductReviewsParser;
    private GetCommunityEditorPickedDateFilterParser mGetCommunityEditorPickedDateFilterParser;
    private GetCategoryDirectoryParser mGetCategoryDirectoryParser;
    private GetCommunityDateFilterParser mGetCommunityDateFilterParser;
    private GetCommunityReviewWallParser mGetCommunityReviewWallParser;
    private GetUserReactionsParser mGetUserReactionsParser;

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    protected void afterReportHideSubmit(String reviewId, boolean wasHidden, String reportReason) {
        // The reaction is posted with the hidden flag inverted, so a hidden review is unhidden and
        // a visible one hidden: wasHidden false posts true and logs "hide". The adapter receives
        // the returned reactions straight away.
        UserReactionsResponse response = mCommunityProductReviewViewModel.postReaction(reviewId, reportReason, !wasHidden);
        mAdapter.setUserReactions(response);
        pingGAForHideUGC(reviewId, !wasHidden);
    }

    @Override
    protected void afterReportInappropriateSubmit(String reviewId, String reason, String detail) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching to a non-Activity context throws
        // ClassCastException.
        Activity activity = (Activity) context;
        // The view model is scoped to this fragment and built by the Android factory from the
        // application.
        mCommunityProductReviewViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(CommunityProductReviewViewModel.class);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The progress bar is turned on before any request; updateViews or a failure callback
        // turns it off.
        setProgressBar(true);
        // The callers and parsers must exist before switchMode, because switchMode calls fetchData
        // and updates parser state.
        setupApi();
        if (mHasSavedState) {
            // The flag makes switchMode set up the saved tab's views and sort without clearing
            // filters or fetching; restoreState then reads the saved page and filters and either
            // replays the saved parser results or fetches.
            mRestoringMode = true;
            switchMode(mBundle.getInt(BUNDLETAG_CURRENT_MODE, MODE_EDITOR));
            mRestoringMode = false;
            restoreState();
        } else {
            // Fresh start: switching to the default tab resets everything and fetches page 0.
            switchMode(mDefaultMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity may return null here; the adapter is then built with a null activity.
        Activity activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_comprehensive_review, container, false);

        // Zone logic.
        if (StringUtils.isNullOrEmpty(mDefaultZone)) {
            // Without a saved state the app's current zone is used; with one, the saved zone is
            // preferred and the current zone is the fallback.
            if (savedInstanceState == null) {
                mCurrentZone = com.talterio.android.hktvlib.bg.utils.ZoneUtils.getCurrentZone();
            } else {
                mCurrentZone = savedInstanceState.getString(BUNDLETAG_CURRENT_ZONE, com.talterio.android.hktvlib.bg.utils.ZoneUtils.getCurrentZone());
            }
        } else {
            mCurrentZone = mDefaultZone;
        }

        // Content containers.
        setContentMenu();
        // The views found here are used by switchMode, setViewTheme and the filter updaters, so
        // this method must run before onCreateDelayed selects a tab.
        mListView = (LazySyncListView) v.findViewById(R.id.lvMain);
        mBackToTop = (HKTVTextView) v.findViewById(R.id.tvBackToTop);
        tvNoReviews = (HKTVTextView) v.findViewById(R.id.tvNoReviews);

        mHeader = v.findViewById(R.id.incHeader);
        mHeaderTitle = (HKTVTextView) v.findViewById(R.id.tvHeaderTitle);
        mHeaderSplitter = v.findViewById(R.id.vSplitter);
        mHeaderTab1 = (HKTVTextView) v.findViewById(R.id.tvHeaderTab1);
        mHeaderTab2 = (HKTVTextView) v.findViewById(R.id.tvHeaderTab2);
        mHeaderTab3 = (HKTVTextView) v.findViewById(R.id.tvHeaderTab3);
        // The header cell is inflated against the list without attaching it, so it receives list
        // layout params whose height switchMode later changes.
        mHeaderCell = inflater.inflate(R.layout.element_comprehensivereview_listview_header_cell, mListView, false);

        mSortFilterLayout = v.findViewById(R.id.incSortFilter);
        mSortLayout = v.findViewById(R.id.incSort);
        mSortFilterCategories = v.findViewById(R.id.rlCategories);
        mSortFilterPeriod = v.findViewById(R.id.rlPeriod);
        mSortFilterPeriodText = (HKTVTextView) v.findViewById(R.id.tvPeriod);
        mSortDate = v.findViewById(R.id.rlDate);
        mSortDateText = (HKTVTextView) v.findViewById(R.id.tvDate);

        // These three cells are handed to the adapter, which places them as the loading,
        // end-of-list and empty rows.
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);
        mAdapter = new CommunityReviewAdapter(activity);
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setFragmentManager(getFragmentManager());
        mAdapter.setListener(new CommunityReviewAdapter.Listener() {
            @Override
            public void onImageClick(OCCProduct product, List<String> urls, int position) {
                // Opens the photo viewer on the tapped image in review mode, sliding up in the
                // logon container.
                ProductPhotoFragment frag = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, position);
                frag.setList(urls);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, frag, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                CommunityReviewFragment.this.onProductClick(product, position);
            }

            @Override
            public void onProductImpress(OCCProduct product, int position) {
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, mCurrentGAZoneName)
                        .setProductListNameScreenName(GA_SCREENNAME)
                        .addProduct(product, position)
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(ProductReviewCollection review) {
                CommunityReviewFragment.this.onReviewClick(review);
            }

            @Override
            public void onUserClick(String userId) {
                // When the shared click detector rejects the event, the tap is ignored; the other
                // click handlers in this file use the same gate.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // The host config decides which user review wall opens; both receive the same user
                // id and slide in the content container.
                if (HKTVLibHostConfig.isAllowedAccessUserReviewWall()) {
                    CommunityUserReviewFragment frag = new CommunityUserReviewFragment();
                    frag.setUserId(userId);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, frag, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveUserReviewFragment frag = new ComprehensiveUserReviewFragment();
                    frag.setUserId(userId);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, frag, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
                // Label values fall back to "NA" when the GA zone name or user id is empty.
                GTMUtils.gaEventBuilder("account_review")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentGAZoneName, "NA"),
                                StringUtils.getFirstNonEmptyString(userId, "NA"))
                        .ping(getActivity());
            }
        });
        mAdapter.setOnReviewProductClickListener(new OnReviewProductClickListener() {
            @Override
            public void onReviewProductClick(OCCProduct productData, int position) {
                CommunityReviewFragment.this.onProductClick(productData, position);
            }
        });
        mAdapter.setOnAllReviewClickListener(new OnAllReviewClickListener() {
            @Override
            public void onReviewClick(ProductReviewCollection review) {
                CommunityReviewFragment.this.onReviewClick(review);
            }
        });
        mAdapter.setOnLikeReviewClickListener(new OnLikeReviewClickListener() {
            @Override
            public void onLikeReviewClick(boolean liked, String reviewId, int position) {
                // Only the adapter's like state is updated here; the GA label is the signed-in
                // user's OCC mall id and the review id.
                CommunityReviewFragment.this.mAdapter.updateLike(liked, reviewId, position);
                GTMUtils.gaEventBuilder(liked ? "useful_review" : "remove_useful_review")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "NA"),
                                StringUtils.getFirstNonEmptyString(reviewId, "NA"))
                        .ping(getActivity());
            }
        });
        mAdapter.setOnReportReviewClickListener(new OnReportReviewClickListener() {
            @Override
            public void onReportReviewClick(String reviewId, boolean isHidden) {
                // Taps are ignored for a missing review id or once the fragment is detached from
                // its activity.
                if (reviewId == null || getActivity() == null) {
                    return;
                }
                // A new report starts only when the report view model has no review in progress,
                // so a second tap during a report is dropped.
                if (mCommunityReviewWallReportViewModel.getReportingReviewId() == null) {
                    mCommunityReviewWallReportViewModel.startReportReview(reviewId, isHidden, "REVIEW");
                }
            }
        });
        mAdapter.setOnReplyReviewClickListener(new OnReplyReviewClickListener() {
            @Override
            public void onReplyReviewClick(CommunityBaseData.Datum data) {
                // The detail screen opens in the menu overlay container through the activity's
                // fragment manager rather than this fragment's.
                CommunityReviewDetailsFragment communityReviewDetailsFragment = CommunityReviewDetailsFragment.newInstance(data.getId());
                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        communityReviewDetailsFragment,
                        true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });
        mListView.addHeaderView(mHeaderCell);
        mListView.setAdapter(mAdapter);
        mListView.setOffset(2);
        // mHeader is tied to the list's scrolling, shifted by the negative sync height dimension.
        mListView.addSynchronizedView(mHeader, -getSafeDimen(R.dimen.comprehensive_review_listview_sync_height));
        mListView.setParallaxToggleMenu(true);
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                // Picks the parser of the active tab; both rating tabs share the wall parser, and
                // any other mode returns without loading.
                HKTVPaginationParser parser = null;

                switch (mCurrentMode) {
                    case MODE_EDITOR:
                        parser = mGetCommunityEditorPickedProductReviewsParser;
                        break;
                    case MODE_TOP:
                    case MODE_WORST:
                        parser = mGetCommunityReviewWallParser;
                        break;
                }

                if (parser == null) {
                    return;
                }
                // Worked case: page 0 is loaded and the parser reports a next page, so
                // mCurrentPage becomes 1 and fetchData asks for page 1. A wall request still in
                // flight blocks the call until it completes.
                if (parser.isHasNext() && !mCalling) {
                    mCurrentPage++;
                    fetchData();
                }
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        });
        // The scroll listener comes from the image utilities and is used during list scrolling.
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.backToTop();
                }
            }
        });
        mHeaderTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // On the tab that is already active, switchMode returns at once, yet the GA event
                // below is still sent.
                switchMode(MODE_EDITOR);
                GTMUtils.gaEventBuilder("selected_reviews")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentGAZoneName, "NA")).ping(getActivity());
            }
        });
        mHeaderTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                switchMode(MODE_TOP);
                GTMUtils.gaEventBuilder("highest_rating")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentGAZoneName, "NA")).ping(getActivity());
            }
        });
        mHeaderTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                switchMode(MODE_WORST);
                GTMUtils.gaEventBuilder("lowest_rating")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentGAZoneName, "NA")).ping(getActivity());
            }
        });
        mSortFilterCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // The three picker handlers open their overlay only once the matching list has
                // loaded; before that the show methods return without doing anything.
                showCategoriesFilter();
            }
        });
        mSortFilterPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                showPeriodFilter();
            }
        });
        mSortDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                showDateFilter();
            }
        });

        // Must come after mCurrentZone is set and the header views are found, since the title and
        // colours come from both.
        setViewTheme();

        // GA naming uses the app's current zone in lower case, not mCurrentZone, so a zone given
        // through setZone does not change it. Example: "PersonalCareNHealth" becomes
        // "personalcarenhealth" and maps to "personalcare_and_health"; an unlisted zone maps to
        // "".
        String zone = com.talterio.android.hktvlib.bg.utils.ZoneUtils.getCurrentZone().toLowerCase();
        String ga_zone;
        switch (zone) {
            case "pets":
                ga_zone = "pets";
                break;
            case "macau":
                ga_zone = "macau_shipping";
                break;
            case "personalcarenhealth":
                ga_zone = "personalcare_and_health";
                break;
            case "toysnbooks":
                ga_zone = "toys_and_books";
                break;
            case "sportsntravel":
                ga_zone = "sports_and_travel";
                break;
            case "mothernbaby":
                ga_zone = "mother_and_baby";
                break;
            case "supermarket":
                ga_zone = "supermarket";
                break;
            case "fashion":
                ga_zone = "fashion";
                break;
            case "homenfamily":
                ga_zone = "home_and_family";
                break;
            case "deals":
                ga_zone = "deals";
                break;
            case "housewares":
                ga_zone = "housewares";
                break;
            case "beautynhealth":
                ga_zone = "beauty_and_health";
                break;
            case "finance":
                ga_zone = "insurance_and_finance";
                break;
            case "thirteenlandmarks":
                ga_zone = "thirteenlandmarks";
                break;
            default:
                ga_zone = "";
                break;
        }
        mCurrentGAZoneName = ga_zone;

        return v;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        // Only the editor and wall callers are handled; failures of the filter and reaction
        // callers are only printed. The wall branch also clears mCalling so that lazy loading can
        // request again.
        exception.printStackTrace();

        if (caller.equals(mGetCommunityEditorPickedProductReviewsCaller)) {
            setProgressBar(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        } else if (caller.equals(mGetCommunityReviewsWallCaller)) {
            setProgressBar(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            mCalling = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base class stores its state first, then storeState adds this fragment's keys to
        // outState.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Each branch matches the caller by identity and has the matching parser read the caller's
        // latest response from mBundle; the parser callbacks installed in setupApi then update the
        // screen.
        if (caller.equals(mGetCommunityEditorPickedProductReviewsCaller)) {
            mGetCommunityEditorPickedProductReviewsParser.parseLast(mBundle);
        } else if (caller.equals(mGetCommunityEditorPickedDateFilterCaller)) {
            mGetCommunityEditorPickedDateFilterParser.parseLast(mBundle);
        } else if (caller.equals(mGetCategoryDirectoryCaller)) {
            mGetCategoryDirectoryParser.parseLast(mBundle);
        } else if (caller.equals(mGetCommunityDateFilterCaller)) {
            mGetCommunityDateFilterParser.parseLast(mBundle);
        } else if (caller.equals(mGetCommunityReviewsWallCaller)) {
            mGetCommunityReviewWallParser.parseLast(mBundle);
        } else if (caller.equals(mGetUserReactionsCaller)) {
            mGetUserReactionsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        // Puts back this screen's content menu mode and handlers whenever the fragment becomes the
        // top one again.
        setContentMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a saved state a fresh Bundle is used; otherwise the saved Bundle is reused, so
        // the saved keys and any parser results stored in it are read back later. Both fields are
        // set before the base call.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The setters below are meant to be called before the fragment is shown, since onCreateView
     * and onCreateDelayed read these fields.
     */
    public void setInitialReviewPK(String reviewPK) {
        mInitialReviewPK = reviewPK;
    }

    public void setInitialSelection(int initialSelection) {
        mInitialSelection = initialSelection;
    }

    public void setMode(int defaultMode) {
        mDefaultMode = defaultMode;
    }

    public void setZone(String zone) {
        mDefaultZone = zone;
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle savedInstanceState) {
        // Saves the mode, page, zone and three filter codes. The filter lists and the sort are not
        // saved: switchMode sets the sort again from the mode, and the lists are requested again.
        outState = super.storeState(outState, savedInstanceState);

        outState.putInt(BUNDLETAG_CURRENT_MODE, mCurrentMode);
        outState.putInt(BUNDLETAG_LAZYLOAD_CURRENT_PAGE, mCurrentPage);
        outState.putString(BUNDLETAG_CURRENT_ZONE, mCurrentZone);
        outState.putString(BUNDLETAG_CURRENT_CATEGORIESFILTER, mCurrentCategoriesFilter);
        outState.putString(BUNDLETAG_CURRENT_PERIODFILTER, mCurrentPeriodFilter);
        outState.putString(BUNDLETAG_CURRENT_DATEFILTER, mCurrentDateFilter);

        return outState;
    }

    //region Privates.

    private void applyFilter(boolean applyFilterTime, boolean applyCategory, boolean applyPeriod, String filterCode) {
        // Restarts at page 0. The caller has already stored the picked code in the matching
        // current-filter field, so fetchData sends it. Example: picking category code X calls
        // applyFilter(false, true, false, X), which selects only the option with code X, clears
        // both parsers, the adapter and the list, then requests page 0.
        mCurrentPage = 0;
        setNoReviews(false);
        if (applyCategory) {
            updateOptionFilterByCode(filterCode, true);
        }
        if (applyPeriod) {
            updateOptionFilterByCode(filterCode, false);
        }
        if (applyFilterTime) {
            updateDateFilterByCode(filterCode);
        }
        // Both parsers are cleared so that neither old pages nor an old total carry over into the
        // filtered list.
        mGetCommunityEditorPickedProductReviewsParser.clear(mBundle);
        mGetCommunityReviewWallParser.clear(mBundle);
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        mListView.reset();

        setProgressBar(true);
        fetchData();
    }

    /**
     * Sends the request for the current mode and page. MODE_EDITOR also requests its date list, and
     * every mode requests the category list and period list, but only while each is still null.
     * The two rating modes share one wall endpoint and differ only by mCurrentSort.
     */
    private void fetchData() {
        switch (mCurrentMode) {
            case MODE_EDITOR:
                // The editor tab filters only by date; the editor date list is requested as well
                // while it is still null.
                mGetCommunityEditorPickedProductReviewsCaller.fetch(mCurrentZone, mCurrentDateFilter, mCurrentPage, PAGESIZE);
                if (mDateFilter == null) {
                    mGetCommunityEditorPickedDateFilterCaller.fetch(mCurrentZone);
                }
                fetchDataForCateAndPeriod();
                break;
            case MODE_TOP:
            case MODE_WORST:
                // Set before the request so onDataRequired cannot start another wall page until
                // this one succeeds or fails.
                mCalling = true;
                mGetCommunityReviewsWallCaller.fetch(mCurrentZone, mCurrentSort, mCurrentPeriodFilter, mCurrentCategoriesFilter, mCurrentPage, PAGESIZE);
                fetchDataForCateAndPeriod();
                break;
        }
    }

    /**
     * The category list becomes non-null after any successful category response, even an empty
     * one, while the period list stays null after an empty response and so is requested again on
     * the next fetchData.
     */
    private void fetchDataForCateAndPeriod() {
        if (mCategoryFilter == null) {
            mGetCategoryDirectoryCaller.fetch(mCurrentZone, 1);
        }
        if (mPeriodFilter == null) {
            mGetCommunityDateFilterCaller.fetch();
        }
    }

    private void mPeriodTextUpdate() {
        String code = "";
        String name = "";
        // When several options are selected the last one wins; with none selected the name stays
        // empty and the label shows the template with an empty value.
        for (ResultSimpleFilter.Option option : mPeriodFilter.options) {
            if (option.selected) {
                name = option.name;
            }
            if (option.selected) {
                code = option.code;
            }
        }
        mCurrentDateFilter = code;
        String textTemplate = getSafeString(R.string.comprehensivereview_listview_header_filter_time);
        // The template string from resources receives the selected option's name as its format
        // argument.
        String valueToShow = String.format(textTemplate, name);
        mSortFilterPeriodText.setText(valueToShow);
    }

    private void mSortDateTextUpdate() {
        String name = "";
        // Takes the name of the last selected date option, or an empty name when none is selected,
        // for the date label.
        for (DateBean option : mDateFilter) {
            if (option.isSelected()) {
                name = option.getName();
            }
        }
        String textTemplate = getSafeString(R.string.comprehensivereview_listview_header_filter_time);
        String valueToShow = String.format(textTemplate, name);
        mSortDateText.setText(valueToShow);
    }

    private void onProductClick(OCCProduct productData, int position) {
        // Returns without action when the click is rejected, the product is missing or the
        // fragment has no activity, so no tracking is sent in those cases.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        if (productData == null) {
            return;
        }
        FragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            return;
        }

        // Opens the product page by SKU, then sends a GA event, an ecommerce product-click event
        // with the list position, and a Kafka select-item event whose parent page description
        // joins the screen name and GA zone.
        DefaultShowProductHandlerExtKt.openPdpBySku(productData, activity);
        GTMUtils.gaEventBuilder("comment_pdp")
                .setCategoryId(GA_SCREENNAME)
                .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentGAZoneName, "NA"),
                        StringUtils.getFirstNonEmptyString(productData.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(productData.getId(), "undefined_S_"))
                .ping(activity);
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, mCurrentGAZoneName).setProductListNameScreenName(GA_SCREENNAME).addProduct(productData, position).ping(activity);
        String parentPageAnalyticsDesc = StringUtils.join("_", GA_SCREENNAME, mCurrentGAZoneName);
        KafkaUtils.pingSelectItem(getActivity(), productData, position, "", 1, parentPageAnalyticsDesc, "");
    }

    private void onReviewClick(ProductReviewCollection review) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        // Needs both a review collection and its inner review; with the inner review missing
        // nothing opens and no GA event is sent.
        if (review == null) {
            return;
        }
        OCCProduct productData = review.product;
        if (review.review == null) {
            return;
        }
        // When the host config has a review-wall-by-product endpoint, a pager opens keyed by the
        // review's product code, with the primary category added when the product is known.
        // Otherwise the single product review screen opens, and only when the product is present.
        if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT)) {
            CommunityProductReviewFragmentPager pager = new CommunityProductReviewFragmentPager();
            Bundle bundle = new Bundle();
            bundle.putString("product-key", review.review.productCode);
            if (review.product != null) {
                bundle.putString("product-primary-cat-key", review.product.getPrimaryCatCode());
            }
            pager.setArguments(bundle);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, pager, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } else if (productData != null) {
            ProductReviewFragment productReviewFragment = new ProductReviewFragment();
            productReviewFragment.setProductId(productData.getId());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, productReviewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
        // Sent whenever an inner review exists, even if no screen opened because the product is
        // missing; the category and id labels then use their fallback strings.
        GTMUtils.gaEventBuilder("view_comment")
                .setCategoryId(GA_SCREENNAME)
                .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentGAZoneName, "NA"),
                        StringUtils.getFirstNonEmptyString(productData != null ? productData.getPrimaryCatCode() : null, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(productData != null ? productData.getId() : null, "undefined_S_")).ping(getActivity());
    }

    private void pingGAForHideUGC(String reviewId, boolean isHideUGC) {
        // Logged under the product_review category with the review id and "hide" or "unhide".
        GTMUtils.gaEventBuilder("submit_hide_unhide_comment")
                .setCategoryId("product_review")
                .setLabelId(StringUtils.getFirstNonEmptyString(reviewId, "NA"),
                        StringUtils.getFirstNonEmptyString(isHideUGC ? "hide" : "unhide", "NA")).ping(getActivity());
    }

    /**
     * Runs only when the view was created from saved state. The saved mode goes into mDefaultMode,
     * and onCreateDelayed has already selected it before this runs. Missing keys fall back to
     * MODE_EDITOR and page 0.
     */
    private void restoreState() {
        // getString without a default gives null for a missing key, so an absent filter code
        // becomes null here rather than the initial empty string.
        mDefaultMode = mBundle.getInt(BUNDLETAG_CURRENT_MODE, MODE_EDITOR);
        mCurrentPage = mBundle.getInt(BUNDLETAG_LAZYLOAD_CURRENT_PAGE, 0);
        mCurrentCategoriesFilter = mBundle.getString(BUNDLETAG_CURRENT_CATEGORIESFILTER);
        mCurrentPeriodFilter = mBundle.getString(BUNDLETAG_CURRENT_PERIODFILTER);
        mCurrentDateFilter = mBundle.getString(BUNDLETAG_CURRENT_DATEFILTER);

        // Check whether each parser has saved results, load API if needed.
        boolean mEditorParserHasResult = mGetCommunityEditorPickedProductReviewsParser.parseAll(mBundle);
        boolean mTopParserHasResult = mGetCommunityReviewWallParser.parseAll(mBundle);
        boolean mWorstParserHasResult = mGetCommunityReviewWallParser.parseAll(mBundle);
        // Only the restored tab is fetched, and only when no saved result was found; it uses the
        // restored page and filters. mCurrentSort was already set by the switchMode call in
        // onCreateDelayed.
        if (!mEditorParserHasResult && mDefaultMode == MODE_EDITOR) {
            mGetCommunityEditorPickedProductReviewsCaller.fetch(mCurrentZone, mCurrentDateFilter, mCurrentPage, PAGESIZE);
        }
        if (!mTopParserHasResult && mDefaultMode == MODE_TOP) {
            mCalling = true;
            mGetCommunityReviewsWallCaller.fetch(mCurrentZone, mCurrentSort, mCurrentPeriodFilter, mCurrentCategoriesFilter, mCurrentPage, PAGESIZE);
        }
        if (!mWorstParserHasResult && mDefaultMode == MODE_WORST) {
            mCalling = true;
            mGetCommunityReviewsWallCaller.fetch(mCurrentZone, mCurrentSort, mCurrentPeriodFilter, mCurrentCategoriesFilter, mCurrentPage, PAGESIZE);
        }
    }

    private void setContentMenu() {
        // Skipped when detached; otherwise it puts the shared content menu bar into this screen's
        // mode and installs the default back, home, category, store, search and live chat
        // handlers.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(activity),
                new DefaultHomeHandler(activity),
                new DefaultCategoryDirectoryHandler(activity),
                new DefaultShowStoreDirectoryHandler(activity),
                new DefaultShowSearchPanelHandler(activity),
                new DefaultLiveChatHandler(activity));
    }

    private void setNoReviews(boolean ifShowNoReviewText) {
        if (ifShowNoReviewText) {
            tvNoReviews.setVisibility(View.VISIBLE);
        } else {
            tvNoReviews.setVisibility(View.GONE);
        }
    }

    private void setupApi() {
        // Each caller is built on mBundle and reports to this fragment. The wall caller is also
        // built again in switchMode, so only that new instance's responses are handled.
        mGetCommunityEditorPickedProductReviewsCaller = new GetCommunityEditorPickedProductReviewsCaller(mBundle);
        mGetCommunityEditorPickedProductReviewsCaller.setCallerCallback(this);
        mGetCommunityEditorPickedDateFilterCaller = new GetCommunityEditorPickedDateFilterCaller(mBundle);
        mGetCommunityEditorPickedDateFilterCaller.setCallerCallback(this);
        mGetCommunityDateFilterCaller = new GetCommunityDateFilterCaller(mBundle);
        mGetCommunityDateFilterCaller.setCallerCallback(this);
        mGetCommunityReviewsWallCaller = new GetCommunityReviewsWallCaller(mBundle);
        mGetCommunityReviewsWallCaller.setCallerCallback(this);
        mGetCategoryDirectoryCaller = new GetCategoryDirectoryCaller(mBundle);
        mGetCategoryDirectoryCaller.setCallerCallback(this);
        mGetUserReactionsCaller = new GetUserReactionsCaller(mBundle);
        mGetUserReactionsCaller.setCallerCallback(this);

        mGetCommunityEditorPickedProductReviewsParser = new GetCommonCommunityProductReviewsParser("get-editor-picked-product-reviews");
        // Editor results are ignored unless the editor tab is active. The parser total becomes the
        // expected count for both list and adapter, which lazy paging relies on.
        mGetCommunityEditorPickedProductReviewsParser.setCallback(new GetCommonCommunityProductReviewsParser.Callback() {
            @Override
            public void onSuccess(List<CommunityBaseData.Datum> result, List<ResultSimpleFilter> filter) {
                if (mCurrentMode == MODE_EDITOR) {
                    updateViews(result);
                    mListView.setExpectedCount(mGetCommunityEditorPickedProductReviewsParser.getTotal());
                    mAdapter.setExpectedCount(mGetCommunityEditorPickedProductReviewsParser.getTotal());
                    // Asks for the user's reactions to the non-null review ids on this page; with
                    // an empty or null result an empty id list is still sent.
                    if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON) {
                        List<String> reviewIds = new ArrayList<>();
                        if (result != null) {
                            for (CommunityBaseData.Datum datum : result) {
                                String reviewId = datum.getId();
                                if (reviewId != null) {
                                    reviewIds.add(reviewId);
                                }
                            }
                        }
                        mGetUserReactionsCaller.fetch(reviewIds, "REVIEW");
                    }
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // An editor parse failure hides the progress bar without a toast and leaves paging
                // state unchanged.
                ex.printStackTrace();
                setProgressBar(false);
            }
        });
        mGetCommunityEditorPickedDateFilterParser = new GetCommunityEditorPickedDateFilterParser("get-editor-picked-product-date");
        mGetCommunityEditorPickedDateFilterParser.setCallback(new GetCommunityEditorPickedDateFilterParser.Callback() {
            @Override
            public void onSuccess(List<DateBean> dateFilter_Editor) {
                // Dates that arrive in another tab are not stored, so mDateFilter stays null and
                // is requested again by the next editor fetch.
                if (mCurrentMode == MODE_EDITOR) {
                    updateFilterViews(dateFilter_Editor);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
        mGetCategoryDirectoryParser = new GetCategoryDirectoryParser();
        mGetCategoryDirectoryParser.setCallback(new GetCategoryDirectoryParser.Callback() {
            @Override
            public void onSuccess(List<CategoryDirectoryItem> categoryFilter) {
                // The category list is applied in every tab; updateCateFilter shows the rating
                // filter bar only in a rating tab once the period list exists too.
                updateCateFilter(categoryFilter);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
        mGetCommunityDateFilterParser = new GetCommunityDateFilterParser("get-review-wall-date");
        mGetCommunityDateFilterParser.setCallback(new GetCommunityDateFilterParser.Callback() {
            @Override
            public void onSuccess(ResultSimpleFilter filterTop) {
                // updatePeriodFilter keeps the current list when the response has no options.
                updatePeriodFilter(filterTop);
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
        mGetCommunityReviewWallParser = new GetCommunityReviewWallParser("get-review-wall");
        mGetCommunityReviewWallParser.setCallback(new GetCommunityReviewWallParser.Callback() {
            @Override
            public void onSuccess(int total, List<CommunityBaseData.Datum> result, List<ResultSimpleFilter> filter) {
                // A result that arrives after a switch to MODE_EDITOR is dropped, so it cannot
                // fill that tab.
                if (mCurrentMode != MODE_TOP && mCurrentMode != MODE_WORST) {
                    mCalling = false;
                    return;
                }
                // updateViews hides the progress bar and shows either the rows or the no-reviews
                // text; the wall total then sets the expected count for paging.
                updateViews(result);
                mListView.setExpectedCount(mGetCommunityReviewWallParser.getTotal());
                mAdapter.setExpectedCount(mGetCommunityReviewWallParser.getTotal());
                // Cleared only after the views are updated, so the next lazy-load request sees the
                // new expected count.
                mCalling = false;
                if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON) {
                    List<String> reviewIds = new ArrayList<>();
                    if (result != null) {
                        for (CommunityBaseData.Datum datum : result) {
                            String reviewId = datum.getId();
                            if (reviewId != null) {
                                reviewIds.add(reviewId);
                            }
                        }
                    }
                    mGetUserReactionsCaller.fetch(reviewIds, "REVIEW");
                }
            }

            @Override
            public void onFailure(int status, Exception ex) {
                ex.printStackTrace();
                // Any wall failure ends the in-flight state and the progress bar before the
                // outcome is shown.
                setProgressBar(false);
                mCalling = false;
                // 204: no content
                if (mCurrentPage == 0 && status == 204) {
                    // Example: page 0 with status 204 shows the no-reviews text; page 2 with 204,
                    // or page 0 with any other status, hides it and shows the error toast.
                    setNoReviews(true);
                } else {
                    setNoReviews(false);
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });
        mGetUserReactionsParser = new GetUserReactionsParser();
        mGetUserReactionsParser.setCallback(new GetUserReactionsParser.Callback() {
            @Override
            public void onSuccess(UserReactionsResponse response) {
                // Reactions are applied only for a non-null response; a failed reaction request
                // leaves the adapter unchanged.
                if (response != null) {
                    mAdapter.setUserReactions(response);
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    private void showCategoriesFilter() {
        // Opens only after the category list has loaded; the picked option's code is stored before
        // applyFilter so that the new request uses it.
        if (mCategoryFilter == null) {
            return;
        }

        ComprehensiveReviewFilterFragment frag = new ComprehensiveReviewFilterFragment();
        frag.setData(mCategoryFilter.options);
        frag.setListener(new ComprehensiveReviewFilterFragment.Listener() {
            @Override
            public void onFilterApplied(ResultSimpleFilter.Option option) {
                mCurrentCategoriesFilter = option.code;
                applyFilter(false, true, false, option.code);
            }
        });
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, frag, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void showDateFilter() {
        // Opens only after the editor date list has loaded, which is also what makes
        // updateDateFilterByCode safe to call from applyFilter.
        if (mDateFilter == null) {
            return;
        }

        CommunityReviewFilterFragment frag = new CommunityReviewFilterFragment();
        frag.setData(mDateFilter);
        frag.setListener(new CommunityReviewFilterFragment.Listener() {
            @Override
            public void onFilterApplied(DateBean dateSort) {
                mCurrentDateFilter = dateSort.getCode();
                applyFilter(true, false, false, dateSort.getCode());
            }
        });
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, frag, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void showPeriodFilter() {
        // Opens only after the period list has loaded; the picked code becomes
        // mCurrentPeriodFilter before the list is refetched.
        if (mPeriodFilter == null) {
            return;
        }

        ComprehensiveReviewFilterFragment frag = new ComprehensiveReviewFilterFragment();
        frag.setData(mPeriodFilter.options);
        frag.setListener(new ComprehensiveReviewFilterFragment.Listener() {
            @Override
            public void onFilterApplied(ResultSimpleFilter.Option option) {
                mCurrentPeriodFilter = option.code;
                applyFilter(false, false, true, option.code);
            }
        });
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, frag, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Changes the list to one of MODE_EDITOR, MODE_TOP or MODE_WORST. It does nothing when the
     * mode is already current. Otherwise it resets paging, sort, filters, parser results and
     * adapter data, then starts a fresh fetch at page 0, except while a saved state is being
     * restored. mCurrentMode starts at 0, which matches no mode, so the first call always goes
     * through.
     */
    private void switchMode(int newMode) {
        if (mCurrentMode == newMode) {
            return;
        }
        // The no-reviews text from the previous tab is hidden before the new tab sets up its
        // views.
        setNoReviews(false);
        mCurrentMode = newMode;
        mCurrentPage = 0;
        // Cleared here, then set by the two rating tabs; the editor tab keeps it empty.
        mCurrentSort = "";

        mHeaderTab1.setSelected(false);
        mHeaderTab2.setSelected(false);
        mHeaderTab3.setSelected(false);

        switch (mCurrentMode) {
            case MODE_EDITOR:
                mAdapter.setMode(MODE_EDITOR);
                mHeaderTab1.setSelected(true);
                mSortFilterLayout.setVisibility(View.GONE);
                mSortLayout.setVisibility(View.VISIBLE);
                GTMUtils.screenViewEventBuilder(String.format("%s_selected_reviews_%s", GA_SCREENNAME, mCurrentGAZoneName)).ping(getActivity());
                break;
            case MODE_TOP:
                mCurrentSort = SORT_RATING_DESC;
                mAdapter.setMode(MODE_EDITOR);
                mHeaderTab2.setSelected(true);
                mSortFilterLayout.setVisibility(View.VISIBLE);
                mSortLayout.setVisibility(View.GONE);
                GTMUtils.screenViewEventBuilder(String.format("%s_highest_ratings_%s", GA_SCREENNAME, mCurrentGAZoneName)).ping(getActivity());
                break;
            case MODE_WORST:
                mCurrentSort = SORT_RATING_ASC;
                mAdapter.setMode(MODE_EDITOR);
                mHeaderTab3.setSelected(true);
                mSortFilterLayout.setVisibility(View.VISIBLE);
                mSortLayout.setVisibility(View.GONE);
                GTMUtils.screenViewEventBuilder(String.format("%s_lowest_ratings_%s", GA_SCREENNAME, mCurrentGAZoneName)).ping(getActivity());
                break;
        }
        // Every tab uses the same header cell height, taken from the padding dimension that leaves
        // room for the filter bar.
        mHeaderCell.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.comprehensive_review_listview_withfilter_padding_top);

        // Loaded lists go back to their first option, which for categories is the all-category
        // entry placed at index 0 by updateCateFilter.
        if (mCategoryFilter != null) {
            updateOptionFilterByPosition(0, true);
        } else {
            mCategoryFilter = null;
        }
        if (mPeriodFilter != null) {
            updateOptionFilterByPosition(0, false);
        } else {
            mPeriodFilter = null;
        }
        // An empty date list is set to null so that the next editor fetch requests it again.
        if (mDateFilter != null && mDateFilter.size() > 0) {
            updateDateFilterByPosition(0);
        } else {
            mDateFilter = null;
        }

        // A restore keeps the saved filters, parser results and page, and restoreState loads them.
        // The filter lists are not saved, so only they are requested again.
        if (mRestoringMode) {
            // The editor date list is requested here only for the editor tab, matching what
            // fetchData would request.
            if (mCurrentMode == MODE_EDITOR && mDateFilter == null) {
                mGetCommunityEditorPickedDateFilterCaller.fetch(mCurrentZone);
            }
            fetchDataForCateAndPeriod();
            return;
        }
        // A normal tab switch drops all filter codes, both parsers' results and the adapter data
        // before fetching page 0 for the new tab.
        mCurrentCategoriesFilter = "";
        mCurrentPeriodFilter = "";
        mCurrentDateFilter = "";
        mGetCommunityEditorPickedProductReviewsParser.clear(mBundle);
        mGetCommunityReviewWallParser.clear(mBundle);
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        // A wall request still in flight belongs to the old tab. A new caller makes its late
        // response fail the caller checks in onSuccess and onFailure, so it is dropped.
        mGetCommunityReviewsWallCaller = new GetCommunityReviewsWallCaller(mBundle);
        mGetCommunityReviewsWallCaller.setCallerCallback(this);
        // The old request was dropped by replacing the caller, so paging must not stay blocked by
        // it.
        mCalling = false;

        setProgressBar(true);
        fetchData();
    }

    private void setViewTheme() {
        // The title stays empty for a null or unlisted zone; otherwise the title format receives
        // that zone's header name. The theme is always the common theme here.
        String zoneName = "";
        ContentMenuBar2017.Theme2017 theme = ContentMenuBar2017.COMMON_THEME;

        if (mCurrentZone != null) {
            switch (mCurrentZone) {
                case "fashion":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_fashion));
                    break;
                case "sportsntravel":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_sports));
                    break;
                case "mothernbaby":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_mother));
                    break;
                case "pets":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_petcare));
                    break;
                case "personalcarenhealth":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_health));
                    break;
                case "macau":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_macau));
                    break;
                case "supermarket":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_supermarket));
                    break;
                case "toysnbooks":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_toys));
                    break;
                case "gadgetsandelectronics":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_gadgets));
                    break;
                case "homenfamily":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_electrical));
                    break;
                case "deals":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_deals2018));
                    break;
                case "housewares":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_housewares2018));
                    break;
                case "beautynhealth":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_beauty));
                    break;
                case "finance":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_finance));
                    break;
                case "thirteenlandmarks":
                    zoneName = String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_landmarks));
                    break;
            }
        }

        // Two states: selected tabs take the theme background colour as their text colour, and all
        // other tabs take the theme text colour.
        final int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
        ColorStateList colorList = new ColorStateList(states, new int[]{theme.getBackgroundColor(), theme.getTextColor()});

        mHeader.setBackgroundResource(theme.getGradientColorRes());
        mHeaderTitle.setText(zoneName);
        mHeaderTitle.setTextColor(theme.getTextColor());
        mHeaderSplitter.setBackgroundColor(0xFF000000);
        mHeaderTab1.setBackgroundResource(R.drawable.bg_comprehensivereview_sale_tab_left);
        mHeaderTab2.setBackgroundResource(R.drawable.bg_comprehensivereview_sale_tab_middle);
        mHeaderTab3.setBackgroundResource(R.drawable.bg_comprehensivereview_sale_tab_right);
        mHeaderTab1.setTextColor(colorList);
        mHeaderTab2.setTextColor(colorList);
        mHeaderTab3.setTextColor(colorList);
    }

    private void updateCateFilter(List<CategoryDirectoryItem> categoryFilter) {
        ResultSimpleFilter mCategoryFilterTop = new ResultSimpleFilter();
        mCategoryFilterTop.name = "category";
        List<ResultSimpleFilter.Option> option_Top = new ArrayList<>();
        // The "All" label is English only when the app language is "en"; otherwise the escaped
        // string is used.
        String allCatWording = HKTVLib.getLanguage().equalsName("en") ? "All Category" : "\u5168\u90e8\u5206\u985e";
        // Options are built only when the first directory entry has subcategories. The fashion
        // zone then lists the top-level entries, and other zones list the first entry's
        // subcategories.
        if (categoryFilter != null && categoryFilter.size() > 0 && categoryFilter.get(0).subcats != null && categoryFilter.get(0).subcats.size() > 0) {
            if (mCurrentZone.equalsIgnoreCase("fashion")) {
                for (int i = 0; i < categoryFilter.size(); i++) {
                    ResultSimpleFilter.Option op = new ResultSimpleFilter.Option(categoryFilter.get(i).count, false, categoryFilter.get(i).name, categoryFilter.get(i).code);
                    option_Top.add(op);
                }
            } else {
                for (int i = 0; i < categoryFilter.get(0).subcats.size(); i++) {
                    ResultSimpleFilter.Option op = new ResultSimpleFilter.Option(categoryFilter.get(0).subcats.get(i).count, false, categoryFilter.get(0).subcats.get(i).name, categoryFilter.get(0).subcats.get(i).code);
                    option_Top.add(op);
                }
            }
        }
        // The all-category option is inserted at index 0, selected, with an empty code and a count
        // of 99. Example: three subcategories give four options, with index 0 selected; an empty
        // response gives the all option alone.
        ResultSimpleFilter.Option op = new ResultSimpleFilter.Option(99, true, allCatWording, "");
        option_Top.add(0, op);
        mCategoryFilterTop.options = option_Top;
        mCategoryFilter = mCategoryFilterTop;
        // The rating filter bar appears only in a rating tab and only once the period list is
        // present as well, since its label comes from that list.
        if ((mCurrentMode == MODE_TOP || mCurrentMode == MODE_WORST) && mPeriodFilter != null) {
            mSortFilterLayout.setVisibility(View.VISIBLE);
            mSortLayout.setVisibility(View.GONE);
            mPeriodTextUpdate();
        }
    }

    private void updateDateFilterByCode(String code) {
        // Selects by exact code match and deselects every other option; a code with no match
        // leaves none selected and an empty date label.
        for (int i = 0; i < mDateFilter.size(); i++) {
            if (mDateFilter.get(i).getCode().equals(code)) {
                mDateFilter.get(i).setSelected(true);
            } else {
                mDateFilter.get(i).setSelected(false);
            }
        }
        mSortDateTextUpdate();
    }

    private void updateDateFilterByPosition(int i) {
        // switchMode calls this with 0, so the first date option becomes the selected one.
        for (int j = 0; j < mDateFilter.size(); j++) {
            if (j == i) {
                mDateFilter.get(j).setSelected(true);
            } else {
                mDateFilter.get(j).setSelected(false);
            }
        }
        mSortDateTextUpdate();
    }

    private void updateFilterViews(List<DateBean> dateFilterEditor) {
        // A null or empty response keeps any list already held.
        if (dateFilterEditor != null && dateFilterEditor.size() > 0) {
            mDateFilter = dateFilterEditor;
        }
        // The editor date bar is shown only in the editor tab and only once a list exists.
        if (mCurrentMode == MODE_EDITOR) {
            if (mDateFilter != null) {
                mSortFilterLayout.setVisibility(View.GONE);
                mSortLayout.setVisibility(View.VISIBLE);
                mSortDateTextUpdate();
            }
        }
    }

    private void updateOptionFilterByCode(String code, boolean isCategory) {
        // Marks only options whose code equals the given code. Categories have no label to
        // refresh; a period change also refreshes the period label.
        if (isCategory) {
            for (int i = 0; i < mCategoryFilter.options.size(); i++) {
                mCategoryFilter.options.get(i).selected = mCategoryFilter.options.get(i).code.equals(code);
            }
        } else {
            for (int i = 0; i < mPeriodFilter.options.size(); i++) {
                mPeriodFilter.options.get(i).selected = mPeriodFilter.options.get(i).code.equals(code);
            }
            mPeriodTextUpdate();
        }
    }

    private void updateOptionFilterByPosition(int i, boolean isCategory) {
        // Selects exactly the option at index i; switchMode passes 0 for both lists.
        if (isCategory) {
            for (int j = 0; j < mCategoryFilter.options.size(); j++) {
                if (j == i) {
                    mCategoryFilter.options.get(j).selected = true;
                } else {
                    mCategoryFilter.options.get(j).selected = false;
                }
            }
        } else {
            for (int j = 0; j < mPeriodFilter.options.size(); j++) {
                if (j == i) {
                    mPeriodFilter.options.get(j).selected = true;
                } else {
                    mPeriodFilter.options.get(j).selected = false;
                }
            }
            mPeriodTextUpdate();
        }
    }

    private void updatePeriodFilter(ResultSimpleFilter filterTop) {
        // Only a response with options replaces the list, so an empty response leaves
        // mPeriodFilter as it was, possibly null.
        if (filterTop.options != null && filterTop.options.size() > 0) {
            mPeriodFilter = filterTop;
        }
        // The rating filter bar needs both lists, so whichever of the category and period
        // responses arrives last makes it visible.
        if ((mCurrentMode == MODE_TOP || mCurrentMode == MODE_WORST) && mCategoryFilter != null && mPeriodFilter != null) {
            mSortFilterLayout.setVisibility(View.VISIBLE);
            mSortLayout.setVisibility(View.GONE);
            mPeriodTextUpdate();
        }
    }

    public boolean updateViews(List<CommunityBaseData.Datum> result) {
        // Returns false and shows the no-reviews text for a null or empty result; otherwise it
        // hands the result to the adapter and returns true.
        setProgressBar(false);
        if (result == null || result.size() <= 0) {
            mListView.setVisibility(View.GONE);
            setNoReviews(true);
            return false;
        } else {
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(result);
            mAdapter.notifyDataSetChanged();

            // The initial review id is matched case-insensitively and only the first match counts;
            // the id is cleared even when no row matches.
            if (!StringUtils.isNullOrEmpty(mInitialReviewPK)) {
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getId() != null) {
                        if (result.get(i).getId().equalsIgnoreCase(mInitialReviewPK)) {
                            mInitialSelection = i;
                            break;
                        }
                    }
                }
                mInitialReviewPK = null;
            }
            // Index 0 needs no scroll. The position is shifted past the list's header views, and
            // the header cell height is the offset from the top: a match at index 3 with one
            // header selects position 4.
            if (mInitialSelection > 0) {
                mListView.setSelectionFromTopImmediately(mInitialSelection + mListView.getHeaderViewsCount(), mHeaderCell.getLayoutParams().height);
                mInitialSelection = 0;
            }
            return true;
        }
    }
    //endregion
}
