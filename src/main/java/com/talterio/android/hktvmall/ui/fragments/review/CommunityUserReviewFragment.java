/*
 * Shows one community user's product reviews as a paged, filterable list, under a header with that
 * user's name, membership tag and per-star review counts. On delayed create the fragment builds
 * three callers that share mBundle, restores from that bundle when saved state exists, then
 * requests the sort, filter and user summary plus the first page of reviews. Each caller reports
 * back through onSuccess or onFailure, which hands the shared bundle to the matching parser, and
 * the parser callbacks fill the header, the filters and the adapter. Tapping a star row, category
 * or sort resets paging and refetches through applyFilter, while scrolling asks for the next page.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetUserReactionsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCommunityUserProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCommunityUserReviewsSortCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCustomerReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.community.GetUserReactionsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommunityUserProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommunityUserReviewsSortParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.CommunityReviewAdapter;
import com.talterio.android.hktvmall.ui.fragments.community.CommunityReviewDetailsFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;
import com.talterio.android.hktvmall.ui.fragments.products.CommunityProductReviewFragmentPager;
import com.talterio.android.hktvmall.ui.fragments.products.ProductPhotoFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductReviewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnAllReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnCommentLinkClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReplyReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReportReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewProductClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the caller callback for all three network callers, so onSuccess and onFailure below must
 * tell them apart by comparing the caller passed in against each field.
 */
public class CommunityUserReviewFragment extends BaseCommunityReviewWallFragment implements HKTVCaller.CallerCallback {

    /**
     * Log tag used when a tapped comment link is written to the debug log.
     */
    private static final String TAG = "CommunityUserReviewFragment";

    /**
     * Screen name sent with every analytics event from this screen; the screen-view event appends
     * the user id to it.
     */
    private static final String GA_SCREENNAME = "account_review";

    /**
     * Number of reviews asked for per page; it is passed with mCurrentPage on every review fetch.
     */
    private static final int PAGESIZE = 12;

    /**
     * Bundle keys for the saved user id and lazy-load page; restoreState reads both, and
     * storeState writes the user id.
     */
    private static final String BUNDLETAG_USER_ID = "A";
    private static final String BUNDLETAG_LAZYLOAD_CURRENT_PAGE = "B";

    /**
     * True when onViewCreated received a saved bundle; onCreateDelayed then runs restoreState
     * before fetching.
     */
    private boolean mHasSavedState;
    /**
     * Bundle shared by all callers and parsers: callers are built with it, parsers read and clear
     * results from it, and it is the bundle saved on rotation.
     */
    private Bundle mBundle;

    private String mCurrentGAScreenName;
    private CommunityReviewAdapter mAdapter;
    private String mUserId;
    /**
     * Sort options and category filter from the sort caller; both stay null until the first
     * summary response arrives, and the sort and category buttons do nothing while they are null.
     */
    private List<ResultSort> mSortFilter;
    private ResultSimpleFilter mCategoryFilter;
    /**
     * Used after a hide report to post a reaction and return the updated reaction list for the
     * adapter.
     */
    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;

    /**
     * Each caller is paired with a parser: onSuccess passes mBundle to the parser whose caller
     * finished, and the parser callbacks set up in setupApi update the views.
     */
    private GetCommunityUserProductReviewsCaller mGetCommunityUserProductReviewsCaller;
    private GetCommunityUserProductReviewsParser mGetCommunityUserProductReviewsParser;

    private GetCommunityUserReviewsSortCaller mGetCommunityUserReviewsSortCaller;
    private GetCommunityUserReviewsSortParser mGetCommunityUserReviewsSortParser;

    private GetUserReactionsCaller mGetUserReactionsCaller;
    private GetUserReactionsParser mGetUserReactionsParser;

    /**
     * List view that lazily loads more pages and can keep mHeader in sync with its scroll.
     */
    private LazySyncListView mListView;
    private View mHeader;

    /**
     * Tappable rows in the header for one to five stars; tapping one filters the list to that
     * rating, and a row cannot be clicked when its count is zero.
     */
    private View mHeaderStart1;
    private View mHeaderStart2;
    private View mHeaderStart3;
    private View mHeaderStart4;
    private View mHeaderStart5;
    private View mHeaderReviewTotal;
    private View mLoading;
    private View mBottom;
    private View mEmpty;

    private HKTVTextView mBackToTop;
    private HKTVTextView mHeaderTitle;
    private HKTVTextView mHeaderUser;
    private HKTVTextView mHeaderVipTag;
    private ImageView mHeaderGoldVipTag;
    private ImageView mHeaderDiamondVipTag;
    private HKTVTextView mHeaderSince;
    private HKTVTextView mHeaderReviewTotalText;
    private HKTVTextView mHeaderStartText1;
    private HKTVTextView mHeaderStartText2;
    private HKTVTextView mHeaderStartText3;
    private HKTVTextView mHeaderStartText4;
    private HKTVTextView mHeaderStartText5;
    private View mHeaderCell;
    private View mHeaderCellSpace;
    private View mHeaderAllLayout;
    private HKTVTextView mHeaderAllText;
    private View mHeaderStarLayout;
    private HKTVTextView mHeaderStarText;
    private ImageView mHeaderViewingStart1;
    private ImageView mHeaderViewingStart2;
    private ImageView mHeaderViewingStart3;
    private ImageView mHeaderViewingStart4;
    private ImageView mHeaderViewingStart5;
    private View mSortFilterLayout;
    private View mSortFilterCategories;
    private View mSortFilterSort;
    private HKTVTextView mSortFilterSortText;

    /**
     * Rate values passed to the review fetch; RATE_ALL selects the unfiltered view and is also the
     * only rate under which the sort and category bar is shown.
     */
    private static final String RATE_ALL = "";
    private static final String RATE_1 = "1";
    private static final String RATE_2 = "2";
    private static final String RATE_3 = "3";
    private static final String RATE_4 = "4";
    private static final String RATE_5 = "5";
    /**
     * Sort id marked selected in the sort list whenever the star rating changes.
     */
    private static final String DEFAULT_SORT = "date_desc";
    private static final String CATE_ALL = "all";
    /**
     * Model name passed with reaction lookups, report starts and reaction posts for reviews.
     */
    private static final String PING_MODEL_REVIEW = "REVIEW";

    /**
     * Zero-based page of the current review query; applyFilter resets it to 0 and onDataRequired
     * advances it by one.
     */
    private int mCurrentPage = 0;

    /**
     * True while a review page request is in flight; it blocks onDataRequired from starting
     * another page and is cleared by both parser callbacks and the caller failure path.
     */
    private boolean mCalling = false;

    /**
     * Current rate, sort and category sent with each review fetch; reviewTypeChange clears the
     * sort and category when the rating changes.
     */
    private String mCurrentRate = RATE_ALL;
    private String mCurrentSort = "";
    private String mCurrentCategoriesFilter = "";

    /**
     * Whether the shown user is the logged-in user; it is passed to both fetches and to the
     * adapter, and updateMySelf overwrites it when a token exists.
     */
    private boolean mMySelf = false;

    private HKTVTextView tvNoReviews;

    /**
     * Read in onCreateView, setContentMenu and setStatusBar to choose between the edge-to-edge
     * layout and the classic menu bar with a synchronized header.
     */
    private Boolean mIsEdgeToEdgeDesign = false;

    /**
     * Chooses the working bundle before the base class runs: a fresh one on first creation, or the
     * saved one so the parsers can rebuild results without a new request.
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

        // Runs after mBundle and mHasSavedState are set so any work the base class triggers from
        // here already sees them.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the view model scoped to this fragment with an application-backed factory; it is
     * created on attach so it exists before any report callback can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the fragment is attached to an Activity context, which holds for
        // fragments hosted by an activity.
        Activity activity = (Activity) context;
        Application application = activity.getApplication();

        mCommunityProductReviewViewModel = new ViewModelProvider(
                this,
                new ViewModelProvider.AndroidViewModelFactory(application)
        ).get(CommunityProductReviewViewModel.class);
    }

    /**
     * Starts loading: shows the progress bar, wires callers and parsers, restores saved results if
     * any, then fetches the summary and the current review page.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);

        // Must run before restoreState, which uses the parsers and callers that setupApi creates.
        setupApi();
        if (mHasSavedState) {
            restoreState();
        }

        // A restored or preset user id decides whether the viewer is looking at their own reviews
        // before the fetches send mMySelf.
        if (mUserId != null && !mUserId.isEmpty()) {
            updateMySelf();
        }

        // Both requests run on every delayed create, with or without restored state; their results
        // come back through onSuccess.
        mGetCommunityUserReviewsSortCaller.fetch(mUserId, mMySelf);
        fetchData();
    }

    /**
     * Inflates the layout, caches every header and filter view, configures the adapter and its
     * click listeners, and lays out either the edge-to-edge or the classic design.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View root = inflater.inflate(R.layout.fragment_community_user_review, container, false);

        // Set up the menu bar and status bar for this screen each time the view is created;
        // onTopmost repeats this when the fragment returns to the top.
        setContentMenu();
        setStatusBar();

        mListView = root.findViewById(R.id.lvMain);
        mBackToTop = root.findViewById(R.id.tvBackToTop);
        tvNoReviews = root.findViewById(R.id.tvNoReviews);

        mHeader = root.findViewById(R.id.incHeader);
        View headerDivider = root.findViewById(R.id.vHeaderDivider);
        mHeaderTitle = root.findViewById(R.id.tvHeaderTitle);
        mHeaderUser = root.findViewById(R.id.tvUsername);
        mHeaderVipTag = root.findViewById(R.id.tvVipTag);
        mHeaderGoldVipTag = root.findViewById(R.id.ivGoldVipTag);
        mHeaderDiamondVipTag = root.findViewById(R.id.ivDiamondVipTag);
        mHeaderSince = root.findViewById(R.id.tvSince);
        mHeaderReviewTotal = root.findViewById(R.id.llReviewTotal);
        mHeaderReviewTotalText = root.findViewById(R.id.tvReviewTotal);
        mHeaderStart5 = root.findViewById(R.id.llStar5);
        mHeaderStartText5 = root.findViewById(R.id.tvStar5);
        mHeaderStart4 = root.findViewById(R.id.llStar4);
        mHeaderStartText4 = root.findViewById(R.id.tvStar4);
        mHeaderStart3 = root.findViewById(R.id.llStar3);
        mHeaderStartText3 = root.findViewById(R.id.tvStar3);
        mHeaderStart2 = root.findViewById(R.id.llStar2);
        mHeaderStartText2 = root.findViewById(R.id.tvStar2);
        mHeaderStart1 = root.findViewById(R.id.llStar1);
        mHeaderStartText1 = root.findViewById(R.id.tvStar1);

        SettingLayoutTopAppBarView cvSettingLayoutTopAppBar = root.findViewById(R.id.cvSettingLayoutTopAppBar);

        // Header row inserted as the first list item; its spacer height changes with whether the
        // sort and filter bar is shown.
        mHeaderCell = inflater.inflate(R.layout.element_comprehensivereview_user_listview_header_cell, mListView, false);
        mHeaderCellSpace = mHeaderCell.findViewById(R.id.vSpace);
        mHeaderAllLayout = mHeaderCell.findViewById(R.id.llHeaderAll);
        mHeaderStarLayout = mHeaderCell.findViewById(R.id.llHeaderStar);
        mHeaderAllText = mHeaderCell.findViewById(R.id.tvHeaderAll);
        mHeaderStarText = mHeaderCell.findViewById(R.id.tvHeaderStar);
        mHeaderViewingStart1 = mHeaderCell.findViewById(R.id.ivHeaderStar1);
        mHeaderViewingStart2 = mHeaderCell.findViewById(R.id.ivHeaderStar2);
        mHeaderViewingStart3 = mHeaderCell.findViewById(R.id.ivHeaderStar3);
        mHeaderViewingStart4 = mHeaderCell.findViewById(R.id.ivHeaderStar4);
        mHeaderViewingStart5 = mHeaderCell.findViewById(R.id.ivHeaderStar5);

        mSortFilterLayout = root.findViewById(R.id.incSortFilter);
        mSortFilterCategories = root.findViewById(R.id.rlCategories);
        mSortFilterSort = root.findViewById(R.id.rlSort);
        mSortFilterSortText = root.findViewById(R.id.tvSort);

        // Loading, bottom and empty cells are handed to the adapter, which shows them in the list
        // itself.
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

        // mMySelf is read once here, so setMySelf must be called before the view is created for
        // the adapter to get it.
        mAdapter = new CommunityReviewAdapter(activity);
        mAdapter.setMySelf(mMySelf);
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setFragmentManager(getFragmentManager());
        mAdapter.setMode(CommunityReviewAdapter.MODE_USER);
        // Routes the adapter's product, review and image taps to this fragment's handlers and
        // sends analytics for impressions and photo taps.
        mAdapter.setListener(new CommunityReviewAdapter.Listener() {
            // Taps on a user do nothing here.
            @Override
            public void onUserClick(String userId) {
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                CommunityUserReviewFragment.this.onProductClick(product);
            }

            @Override
            public void onReviewClick(ProductReviewCollection entry) {
                CommunityUserReviewFragment.this.onReviewClick(entry);
            }

            // Reports each shown product as an impression, with the list named after this screen
            // and the product's position.
            @Override
            public void onProductImpress(OCCProduct product, int position) {
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, mUserId)
                        .setProductListNameScreenName(GA_SCREENNAME)
                        .addProduct(product, position)
                        .ping(getActivity());
            }

            // Opens the photo viewer at the tapped image, then sends an event labelled primary
            // category code, underscore, product id.
            @Override
            public void onImageClick(OCCProduct product, List<String> images, int position) {
                onReviewOrReplyImageClick(images, position);
                GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                        "Customer_Reviews_Photo",
                        String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
            }
        });
        // The product tap from the review listener takes the same click-guarded path as the
        // adapter listener.
        mAdapter.setOnReviewProductClickListener(
                new OnReviewProductClickListener() {
                    @Override
                    public void onReviewProductClick(OCCProduct product, int position) {
                        onProductClick(product);
                    }
                });
        mAdapter.setOnAllReviewClickListener(
                new OnAllReviewClickListener() {
                    @Override
                    public void onReviewClick(ProductReviewCollection data) {
                        CommunityUserReviewFragment.this.onReviewClick(data);
                    }
                });
        // Updates the like state in the adapter at once, then sends an analytics event whose
        // action depends on whether the review was liked or unliked.
        mAdapter.setOnLikeReviewClickListener(
                new OnLikeReviewClickListener() {
                    @Override
                    public void onLikeReviewClick(boolean isLike, String reviewId, int position) {
                        mAdapter.updateLike(isLike, reviewId, position);

                        // Label is the logged-in mall user id and the review id, each falling back
                        // to NA when empty.
                        GTMUtils.gaEventBuilder(isLike ? "useful_review" : "remove_useful_review")
                                .setCategoryId(GA_SCREENNAME)
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "NA"),
                                        StringUtils.getFirstNonEmptyString(reviewId, "NA")
                                )
                                .ping(getActivity());
                    }
                });
        // Opens links found in comments through the deeplink handler, which may fall back to an
        // external browser; it is skipped when detached.
        mAdapter.setOnCommentLinkClickListener(
                new OnCommentLinkClickListener() {
                    @Override
                    public void onCommentLinkClick(String link) {
                        LogUtils.d(TAG, link);

                        if (getActivity() != null) {
                            DeeplinkParser dp = DeeplinkParser.Parse(link);
                            DeeplinkExecutor.Create(getActivity(), dp).setAllowExternalBrowser(true).execute();
                        }
                    }
                });
        // Turns the review's image objects into a list of URLs for the photo viewer; a null or
        // empty list opens nothing.
        mAdapter.setOnReviewImageClickListener(
                new OnReviewImageClickListener() {
                    @Override
                    public void onReviewImageClick(ArrayList<CommunityImage> communityImages, int position) {
                        if (communityImages != null && !communityImages.isEmpty()) {
                            List<String> images = new ArrayList<>();
                            for (CommunityImage image : communityImages) {
                                images.add(image.getUrl());
                            }

                            onReviewOrReplyImageClick(images, position);
                        }
                    }
                });
        // Opens the review details as an overlay sliding up from the bottom, then logs a reply
        // event.
        mAdapter.setOnReplyReviewClickListener(
                new OnReplyReviewClickListener() {
                    @Override
                    public void onReplyReviewClick(CommunityBaseData.Datum data) {
                        if (data != null && getActivity() != null) {
                            CommunityReviewDetailsFragment fragment = CommunityReviewDetailsFragment.newInstance(data.getId());

                            FragmentUtils.transaction(
                                    getActivity().getFragmentManager(),
                                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                                    fragment,
                                    true,
                                    false,
                                    R.anim.slide_in_from_bottom,
                                    R.anim.slide_out_to_bottom
                            );

                            // Each label part falls back when missing: user id and product code to
                            // NA, category to undefined_AA.
                            String userId = data.getCommunityUserStruct() != null ? data.getCommunityUserStruct().getUserPk() : null;
                            String category = null;
                            String productCode = null;
                            if (data.getCommunityReferenceData() != null) {
                                category = data.getCommunityReferenceData().getMainCategoryCode();
                                productCode = data.getCommunityReferenceData().getBaseProductCode();
                            }
                            GTMUtils.gaEventBuilder("reply_comment")
                                    .setCategoryId(GA_SCREENNAME)
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(userId, "NA"),
                                            StringUtils.getFirstNonEmptyString(category, "undefined_AA"),
                                            StringUtils.getFirstNonEmptyString(productCode, "NA")
                                    )
                                    .ping(getActivity());
                        }
                    }
                });

        // Starts a report only for a non-null review id while attached.
        mAdapter.setOnReportReviewClickListener(
                new OnReportReviewClickListener() {
                    @Override
                    public void onReportReviewClick(String reviewId, boolean isReview) {
                        if (reviewId != null && getActivity() != null) {
                            // A report already in progress, shown by a non-null reporting id,
                            // makes further report taps do nothing until it ends.
                            if (mCommunityReviewWallReportViewModel.getReportingReviewId() == null) {
                                mCommunityReviewWallReportViewModel.startReportReview(reviewId, isReview, PING_MODEL_REVIEW);
                            }
                        }
                    }
                }
        );

        // The header cell is the first row, ahead of the review items that the adapter supplies.
        mListView.addHeaderView(mHeaderCell);
        mListView.setAdapter(mAdapter);
        mListView.setOffset(2);

        // In the classic design the top header scrolls in step with the list, pulled up by the
        // sync height dimension.
        if (!mIsEdgeToEdgeDesign) {
            mListView.addSynchronizedView(
                    mHeader,
                    -getSafeDimen(R.dimen.comprehensive_user_review_listview_sync_height));
        }
        mListView.setParallaxToggleMenu(!mIsEdgeToEdgeDesign);
        // Loads the next page when the list nears its end, and shows or hides the back-to-top
        // button as the list asks.
        mListView.setLazyListViewListener(
                new LazyListViewListener() {
                    @Override
                    public void onDataRequired() {
                        if (mGetCommunityUserProductReviewsParser == null) {
                            return;
                        }

                        // A new page is requested only when the last response reported more and no
                        // request is running; for example, after page 0 loads with more left, the
                        // first call moves to page 1 and asks for the next 12.
                        if (mGetCommunityUserProductReviewsParser.isHasNext() && !mCalling) {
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

        // Scroll listener from the image utility, used while the list scrolls.
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        mBackToTop.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListView != null) {
                            mListView.backToTop();
                        }
                    }
                });
        // Each rating row first passes the shared click detector, which drops the tap when it
        // returns false, then switches the list to that rating.
        mHeaderReviewTotal.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        reviewTypeChange(RATE_ALL);
                    }
                });
        mHeaderStart1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        reviewTypeChange(RATE_1);
                    }
                });
        mHeaderStart2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        reviewTypeChange(RATE_2);
                    }
                });
        mHeaderStart3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        reviewTypeChange(RATE_3);
                    }
                });
        mHeaderStart4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        reviewTypeChange(RATE_4);
                    }
                });
        mHeaderStart5.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        reviewTypeChange(RATE_5);
                    }
                });

        // The category and sort buttons open their filter sheets only after the click detector
        // accepts the tap.
        mSortFilterCategories.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        showCategoriesFilter();
                    }
                });
        mSortFilterSort.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        showSortFilter();
                    }
                });

        // Edge-to-edge layout: pad the bottom by the navigation bar, hide the old title and
        // divider, show the top app bar and push the content below it.
        if (mIsEdgeToEdgeDesign) {
            int systemBarTop = 0;
            Window window = getFragmentActivity().getWindow();
            if (window != null) {
                Insets insetsNavigationBars = EdgeToEdgeUtils.INSTANCE.getNavigationBarsInsets(window);
                if (insetsNavigationBars != null) {
                    // Keeps the list above the navigation bar, which the edge-to-edge window draws
                    // over.
                    root.setPadding(0, 0, 0, insetsNavigationBars.bottom);
                }

                Insets insetsStatusBars = EdgeToEdgeUtils.INSTANCE.getStatusBarsInsets(window);
                if (insetsStatusBars != null) {
                    systemBarTop = insetsStatusBars.top;
                }
            }

            headerDivider.setVisibility(View.GONE);
            mHeaderTitle.setVisibility(View.GONE);

            cvSettingLayoutTopAppBar.setVisibility(View.VISIBLE);
            cvSettingLayoutTopAppBar.setTitle(getSafeString(R.string.my_page_settings_product_review_title));
            cvSettingLayoutTopAppBar.setHktvFragment(this);

            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Top margin is the status bar height plus the app bar height; for example, a 24 px
            // status bar and a 56 px bar give 80 px.
            int margin = systemBarTop + getResources().getDimensionPixelSize(R.dimen.setting_top_app_bar_height);

            View rlLayoutContainer = root.findViewById(R.id.rlLayoutContainer);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlLayoutContainer.getLayoutParams();
            layoutParams.setMargins(0, margin, 0, 0);
        }

        // The screen-view name joins the screen name and the user id with an underscore; mUserId
        // must already be set for it to carry the id.
        GTMUtils.screenViewEventBuilder(String.format("%s_%s", GA_SCREENNAME, mUserId))
                .ping(getActivity());

        return root;
    }

    /**
     * Opens the product page for a tapped product and logs it; stops on a rejected tap, a null
     * product or a missing activity.
     */
    private void onProductClick(OCCProduct product) {
        // The shared click detector drops taps it does not accept, for instance repeated taps.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (product == null) {
            return;
        }

        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null) {
            return;
        }

        // Navigation happens before the analytics event, which is labelled primary category code,
        // underscore, product id.
        DefaultShowProductHandlerExtKt.openPdpBySku(product, fragmentActivity);

        GTMUtils.pingEvent(fragmentActivity, "Customer_Comment",
                "Customer_Reviews_PDP",
                String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
    }

    /**
     * Opens the full reviews of the tapped review's product; it needs a non-null entry with a
     * non-null review.
     */
    private void onReviewClick(ProductReviewCollection data) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (data == null) {
            return;
        }

        OCCProduct product = data.product;
        if (data.review == null) {
            return;
        }

        // When the review-wall-by-product endpoint is configured, the pager opens with the
        // review's product code and, if present, the product's primary category.
        if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT)) {
            CommunityProductReviewFragmentPager fragment = new CommunityProductReviewFragmentPager();
            Bundle args = new Bundle();
            args.putString("product-key", data.review.productCode);
            if (data.product != null) {
                args.putString("product-primary-cat-key", data.product.getPrimaryCatCode());
            }

            fragment.setArguments(args);
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment,
                    true,
                    true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
            );
        } else if (product != null) {
            ProductReviewFragment fragment = new ProductReviewFragment();
            // The classic path needs the product id, so it runs only when data.product is set.
            fragment.setProductId(product.getId());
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
        // The analytics event is sent only when a product is present, as is the classic
        // navigation above.
        if (product != null) {
            GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                    "Customer_Reviews_All",
                    String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
        }
    }

    /**
     * Opens the photo viewer in review mode at the given position over the logon container,
     * sliding up from the bottom.
     */
    private void onReviewOrReplyImageClick(List<String> images, int position) {
        ProductPhotoFragment fragment = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, position);
        fragment.setList(images);
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
        );
    }

    /**
     * Rebuilds state from the saved bundle: the user id, the page, and any parsed results, and
     * refetches only what the parsers could not restore.
     */
    private void restoreState() {
        mUserId = mBundle.getString(BUNDLETAG_USER_ID, "");
        mCurrentPage = mBundle.getInt(BUNDLETAG_LAZYLOAD_CURRENT_PAGE, 0);

        // parseAll returns true when the bundle already holds a result, and that result is
        // delivered through the parser callbacks, so no request is needed.
        boolean skipFetchData = mGetCommunityUserProductReviewsParser.parseAll(mBundle);
        boolean skipFetchFilterData = mGetCommunityUserReviewsSortParser.parseAll(mBundle);

        if (mUserId != null && !mUserId.isEmpty()) {
            updateMySelf();
        }

        // Without a restored result and with a non-empty user id, the missing request is sent
        // again; the review fetch sets mCalling like fetchData does.
        if (!skipFetchFilterData && !mUserId.equals("")) {
            mGetCommunityUserReviewsSortCaller.fetch(mUserId, mMySelf);
        }
        if (!skipFetchData && !mUserId.equals("")) {
            mCalling = true;
            mGetCommunityUserProductReviewsCaller.fetch(mUserId, mMySelf, mCurrentCategoriesFilter, mCurrentRate, mCurrentSort, mCurrentPage, PAGESIZE);
        }
    }

    /**
     * Adds the user id to the bundle the base class builds, so restoreState can read it back.
     */
    @Override
    protected Bundle storeState(Bundle savedInstanceState, Bundle bundle) {
        Bundle bundleOut = super.storeState(savedInstanceState, bundle);
        bundleOut.putString(BUNDLETAG_USER_ID, mUserId);
        return bundleOut;
    }

    /**
     * Saves the working bundle, including callers' and parsers' data, merged into the outgoing
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Switching rating clears the category and sort, marks all categories and the default sort as
     * selected so the filter sheets match, then reloads.
     */
    private void reviewTypeChange(String type) {
        mCurrentSort = "";
        mCurrentCategoriesFilter = "";

        mCurrentRate = type;

        // The lists get the all and default ids marked while mCurrentCategoriesFilter and
        // mCurrentSort are left empty for the request.
        updateCategoryFilterList(CATE_ALL);
        updateSortFilterList(DEFAULT_SORT);
        applyFilter();
    }

    /**
     * Marks only the option whose code matches, case-insensitively, as selected; it does nothing
     * while the filter or its options are null.
     */
    private void updateCategoryFilterList(String categoryCode) {
        if (mCategoryFilter != null && mCategoryFilter.options != null) {
            for (int i = 0; i < mCategoryFilter.options.size(); i++) {
                ResultSimpleFilter.Option option = mCategoryFilter.options.get(i);
                option.selected = option.code.equalsIgnoreCase(categoryCode);
            }
        }
    }

    /**
     * Marks only the sort whose id matches, case-insensitively, as selected; with no match, every
     * sort becomes unselected.
     */
    private void updateSortFilterList(String sort) {
        if (mSortFilter != null) {
            for (int i = 0; i < mSortFilter.size(); i++) {
                ResultSort resultSort = mSortFilter.get(i);
                resultSort.selected = resultSort.id.equalsIgnoreCase(sort);
            }
        }
    }

    /**
     * Compares the logged-in mall user id, as text, with mUserId ignoring case; with no token,
     * mMySelf keeps its current value.
     */
    private void updateMySelf() {
        TokenUtils.OCCTokenPackage token;
        token = TokenUtils.getInstance().getOCCTokenPackage();
        if (token != null) {
            mMySelf = String.valueOf(token.getOCCMallUId()).equalsIgnoreCase(mUserId);
        }
    }

    /**
     * Opens the category sheet over the menu overlay; a chosen option becomes the category filter
     * and reloads from page 0.
     */
    private void showCategoriesFilter() {
        if (mCategoryFilter == null) {
            return;
        }

        // The sheet edits the same option objects held in mCategoryFilter, which
        // updateCategoryFilterList also marks.
        ComprehensiveReviewFilterFragment filterFragment = new ComprehensiveReviewFilterFragment();
        filterFragment.setData(mCategoryFilter.options);
        filterFragment.setListener(
                new ComprehensiveReviewFilterFragment.Listener() {
                    @Override
                    public void onFilterApplied(ResultSimpleFilter.Option option) {
                        mCurrentCategoriesFilter = option.code;
                        updateCategoryFilterList(option.code);
                        applyFilter();
                    }
                }
        );

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                filterFragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
        );
    }

    /**
     * Opens the sort sheet; the chosen option's code becomes mCurrentSort and the list reloads
     * from page 0.
     */
    private void showSortFilter() {
        if (mSortFilter == null) {
            return;
        }

        ComprehensiveReviewFilterFragment filterFragment = new ComprehensiveReviewFilterFragment();
        filterFragment.setSortData(mSortFilter);
        filterFragment.setListener(
                new ComprehensiveReviewFilterFragment.Listener() {
                    @Override
                    public void onFilterApplied(ResultSimpleFilter.Option option) {
                        // The sheet returns an Option even for sort data, so its code is matched
                        // against the sort ids.
                        mCurrentSort = option.code;
                        updateSortFilterList(option.code);
                        applyFilter();
                    }
                }
        );

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                filterFragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
        );
    }

    /**
     * Sends one review page request with the current user, filters, page and page size; mCalling
     * stays true until a callback clears it.
     */
    private void fetchData() {
        mCalling = true;
        mGetCommunityUserProductReviewsCaller.fetch(mUserId, mMySelf, mCurrentCategoriesFilter, mCurrentRate, mCurrentSort, mCurrentPage, PAGESIZE);
    }

    /**
     * Restarts the review list under the current rate, sort and category: clears old results,
     * sizes the header for the filter bar, fetches page 0 and logs the choice.
     */
    private void applyFilter() {
        String sortDisplayText = "";

        // The page resets before clearing the parser so the next fetch asks for the first page of
        // the new query.
        mCurrentPage = 0;

        setNoReviews(false);

        // Clearing both the parser's bundle data and the adapter keeps rows from the old filter
        // from mixing with the new ones.
        mGetCommunityUserProductReviewsParser.clear(mBundle);
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();

        // The sort and filter bar shows only for all ratings, and only after both the sort list
        // and the category filter have loaded.
        if (mCurrentRate.equals(RATE_ALL) && mSortFilter != null && mCategoryFilter != null) {
            mHeaderCellSpace.getLayoutParams().height = (int) getResources().getDimension(
                    R.dimen.comprehensive_user_review_listview_withfilter_padding_top);
            mSortFilterLayout.setVisibility(View.VISIBLE);

            // The label uses the name of the last selected sort; with none selected it stays empty
            // inside the formatted header text.
            for (ResultSort sort : mSortFilter) {
                if (sort.selected) {
                    sortDisplayText = sort.name;
                }
            }

            String text = String.format(getSafeString(R.string.comprehensivereview_listview_header_sort), sortDisplayText);
            mSortFilterSortText.setText(text);
        } else {
            mHeaderCellSpace.getLayoutParams().height = (int) getResources().getDimension(
                    R.dimen.comprehensive_user_review_listview_padding_top);
            mSortFilterLayout.setVisibility(View.GONE);
        }

        // The progress bar is hidden again by updateViews on success or by onFailure for the
        // review caller.
        setProgressBar(true);
        fetchData();
        // Logs one event per rate; for user 123, rate 2 sends action 123_2star_Comment with an
        // empty label, and all ratings with no category or sort sends label _.
        switch (mCurrentRate) {
            case RATE_ALL:
                GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                        String.format("%s_All_Comment", mUserId),
                        String.format("%s_%s", mCurrentCategoriesFilter, mCurrentSort), 0L);
                break;
            case RATE_1:
                GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                        String.format("%s_1star_Comment", mUserId),
                        "", 0L);
                break;
            case RATE_2:
                GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                        String.format("%s_2star_Comment", mUserId),
                        "", 0L);
                break;
            case RATE_3:
                GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                        String.format("%s_3star_Comment", mUserId),
                        "", 0L);
                break;
            case RATE_4:
                GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                        String.format("%s_4star_Comment", mUserId),
                        "", 0L);
                break;
            case RATE_5:
                GTMUtils.pingEvent(getActivity(), "Customer_Comment",
                        String.format("%s_5star_Comment", mUserId),
                        "", 0L);
                break;
        }
    }

    /**
     * Creates the three callers on mBundle with this fragment as their callback, and three parsers
     * whose callbacks update the screen.
     */
    private void setupApi() {
        // Each caller must be built on the same mBundle that onSuccess later gives to its parser.
        mGetCommunityUserReviewsSortCaller = new GetCommunityUserReviewsSortCaller(mBundle);
        mGetCommunityUserReviewsSortCaller.setCallerCallback(this);

        mGetCommunityUserProductReviewsCaller = new GetCommunityUserProductReviewsCaller(mBundle);
        mGetCommunityUserProductReviewsCaller.setCallerCallback(this);

        mGetUserReactionsCaller = new GetUserReactionsCaller(mBundle);
        mGetUserReactionsCaller.setCallerCallback(this);

        mGetCommunityUserReviewsSortParser = new GetCommunityUserReviewsSortParser();
        mGetCommunityUserReviewsSortParser.setCallback(
                new GetCommunityUserReviewsSortParser.Callback() {
                    @Override
                    public void onSuccess(List<ProductReviewCollection> list, List<ResultSort> sort, List<ResultSimpleFilter> simpleFilter, ProductCustomerReview communityUser) {
                        updateViews(list, sort, simpleFilter, communityUser);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    }
                }
        );

        // Handles each page of reviews: fills the list, records the expected total for lazy
        // loading, frees the next request, and looks up reactions for the new items.
        mGetCommunityUserProductReviewsParser = new GetCommunityUserProductReviewsParser();
        mGetCommunityUserProductReviewsParser.setCallback(
                new GetCommunityUserProductReviewsParser.Callback() {
                    @Override
                    public void onSuccess(List<CommunityBaseData.Datum> data) {
                        updateViews(data);

                        // The parser's total tells the list and adapter how many items to expect,
                        // which bounds further loading.
                        mListView.setExpectedCount(mGetCommunityUserProductReviewsParser.getTotal());
                        mAdapter.setExpectedCount(mGetCommunityUserProductReviewsParser.getTotal());

                        // Cleared only after the views update so onDataRequired cannot start the
                        // next page mid-update.
                        mCalling = false;

                        // Reactions are fetched only when like buttons are enabled, using the
                        // non-null ids of this response, and may be an empty list.
                        if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON) {
                            List<String> ids = new ArrayList<>();

                            if (data != null) {
                                for (CommunityBaseData.Datum datum : data) {
                                    String id = datum.getId();
                                    if (id != null) {
                                        ids.add(id);
                                    }
                                }
                            }

                            mGetUserReactionsCaller.fetch(ids, PING_MODEL_REVIEW);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mCalling = false;
                        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    }
                }
        );

        // Reaction results go to the adapter only when non-null; a failed lookup leaves the
        // current reactions unchanged.
        mGetUserReactionsParser = new GetUserReactionsParser();
        mGetUserReactionsParser.setCallback(
                new GetUserReactionsParser.Callback() {
                    @Override
                    public void onSuccess(UserReactionsResponse data) {
                        if (data != null) {
                            mAdapter.setUserReactions(data);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                }
        );
    }

    /**
     * A failed review request hides the progress bar, shows an error and frees the next request; a
     * failed summary only shows an error; a failed reaction lookup only logs the trace.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        // Callers are told apart by equals against the stored fields, so the fields must hold the
        // same instances that were registered in setupApi.
        if (caller.equals(mGetCommunityUserProductReviewsCaller)) {
            setProgressBar(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

            mCalling = false;
        } else if (caller.equals(mGetCommunityUserReviewsSortCaller)) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Nothing changes on screen after an inappropriate-content report.
     */
    @Override
    protected void afterReportInappropriateSubmit(String entryId, String reasonId, String model) {
        return;
    }

    /**
     * After a hide report, posts a reaction for the entry through the view model and gives the
     * adapter the returned reaction list.
     */
    @Override
    protected void afterReportHideSubmit(String entryId, boolean isEntry, String model) {
        // The flag passed is the inverse of isEntry, so a reply and a review entry post
        // differently.
        UserReactionsResponse currentLikeList = mCommunityProductReviewViewModel.postReaction(entryId, PING_MODEL_REVIEW, !isEntry);
        mAdapter.setUserReactions(currentLikeList);
    }

    /**
     * Each finished caller's result is parsed from the shared bundle, and the parser then calls
     * back into updateViews or the adapter.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetCommunityUserProductReviewsCaller)) {
            mGetCommunityUserProductReviewsParser.parseLast(mBundle);
        } else if (caller.equals(mGetCommunityUserReviewsSortCaller)) {
            mGetCommunityUserReviewsSortParser.parseLast(mBundle);
        } else if (caller.equals(mGetUserReactionsCaller)) {
            mGetUserReactionsParser.parseLast(mBundle);
        }
    }

    /**
     * Refreshes the header cell for the current rating and then either shows the page of reviews
     * or the no-reviews message.
     */
    private void updateViews(List<CommunityBaseData.Datum> list) {
        // Results that arrive after the fragment is detached are ignored so no views or resources
        // are touched.
        if (!isAdded()) {
            return;
        }

        setProgressBar(false);

        // Total from the parser sets the count in the header text; it is 0 when no parser exists.
        int total = mGetCommunityUserProductReviewsParser != null ? mGetCommunityUserProductReviewsParser.getTotal() : 0;

        if (mCurrentRate.equals(RATE_ALL)) {
            mHeaderAllLayout.setVisibility(View.VISIBLE);
            mHeaderStarLayout.setVisibility(View.GONE);

            mHeaderAllText.setText(String.format(
                    getSafeString(R.string.comprehensivereview_user_listview_header_comment_all_format),
                    total));
        } else {
            // Star count comes from the rate string; for rate 3, stars one to three are shown and
            // four and five hidden.
            int star = 0;

            mHeaderAllLayout.setVisibility(View.GONE);
            mHeaderStarLayout.setVisibility(View.VISIBLE);

            mHeaderStarText.setText(String.format(
                    getSafeString(R.string.comprehensivereview_user_listview_header_comment_star_format),
                    total));

            if (mCurrentRate.equals(RATE_1)) {
                star = 1;
            }
            if (mCurrentRate.equals(RATE_2)) {
                star = 2;
            }
            if (mCurrentRate.equals(RATE_3)) {
                star = 3;
            }
            if (mCurrentRate.equals(RATE_4)) {
                star = 4;
            }
            if (mCurrentRate.equals(RATE_5)) {
                star = 5;
            }

            ImageView[] stars = new ImageView[]{mHeaderViewingStart1, mHeaderViewingStart2, mHeaderViewingStart3, mHeaderViewingStart4, mHeaderViewingStart5};
            for (ImageView star1 : stars) {
                star1.setVisibility(View.GONE);
            }

            for (int i = 0; i < star; i++) {
                stars[i].setVisibility(View.VISIBLE);
            }
        }

        // All rows are cleared first, then only the row matching the current rate is given a white
        // background.
        mHeaderReviewTotal.setBackgroundResource(R.color.transparent);
        mHeaderStart1.setBackgroundResource(R.color.transparent);
        mHeaderStart2.setBackgroundResource(R.color.transparent);
        mHeaderStart3.setBackgroundResource(R.color.transparent);
        mHeaderStart4.setBackgroundResource(R.color.transparent);
        mHeaderStart5.setBackgroundResource(R.color.transparent);
        if (mCurrentRate.equals(RATE_ALL)) {
            mHeaderReviewTotal.setBackgroundResource(R.color.white);
        } else if (mCurrentRate.equals(RATE_1)) {
            mHeaderStart1.setBackgroundResource(R.color.white);
        } else if (mCurrentRate.equals(RATE_2)) {
            mHeaderStart2.setBackgroundResource(R.color.white);
        } else if (mCurrentRate.equals(RATE_3)) {
            mHeaderStart3.setBackgroundResource(R.color.white);
        } else if (mCurrentRate.equals(RATE_4)) {
            mHeaderStart4.setBackgroundResource(R.color.white);
        } else if (mCurrentRate.equals(RATE_5)) {
            mHeaderStart5.setBackgroundResource(R.color.white);
        }

        // A null or empty list hides the list and shows the no-reviews text; otherwise the adapter
        // takes the list and redraws.
        if (list != null && list.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
            setNoReviews(true);
        }
    }

    /**
     * Applies the summary response: VIP tags, user name, join date, per-star counts, and stores
     * the sort and category filters for the filter sheets.
     */
    private void updateViews(
            List<ProductReviewCollection> listReviewCollection,
            List<ResultSort> listSortFilter,
            List<ResultSimpleFilter> listSimpleFilter,
            ProductCustomerReview communityUser) {
        // Tags are hidden before the attached check so a stale tag never shows; at most one is
        // shown again below.
        mHeaderVipTag.setVisibility(View.GONE);
        mHeaderGoldVipTag.setVisibility(View.GONE);
        mHeaderDiamondVipTag.setVisibility(View.GONE);

        if (!isAdded()) {
            return;
        }

        // The count in the header cell uses the review parser's total, which may still be 0 if the
        // page has not loaded.
        int total = mGetCommunityUserProductReviewsParser != null ? mGetCommunityUserProductReviewsParser.getTotal() : 0;

        if (mCurrentRate.equals(RATE_ALL)) {
            mHeaderAllLayout.setVisibility(View.VISIBLE);
            mHeaderStarLayout.setVisibility(View.GONE);

            mHeaderAllText.setText(String.format(
                    getSafeString(R.string.comprehensivereview_user_listview_header_comment_all_format),
                    total));
        } else {
            int star = 0;

            mHeaderAllLayout.setVisibility(View.GONE);
            mHeaderStarLayout.setVisibility(View.VISIBLE);

            mHeaderStarText.setText(String.format(
                    getSafeString(R.string.comprehensivereview_user_listview_header_comment_star_format),
                    total));

            if (mCurrentRate.equals(RATE_1)) {
                star = 1;
            }
            if (mCurrentRate.equals(RATE_2)) {
                star = 2;
            }
            if (mCurrentRate.equals(RATE_3)) {
                star = 3;
            }
            if (mCurrentRate.equals(RATE_4)) {
                star = 4;
            }
            if (mCurrentRate.equals(RATE_5)) {
                star = 5;
            }

            ImageView[] stars = new ImageView[]{mHeaderViewingStart1, mHeaderViewingStart2, mHeaderViewingStart3, mHeaderViewingStart4, mHeaderViewingStart5};
            for (ImageView star1 : stars) {
                star1.setVisibility(View.GONE);
            }
            for (int i = 0; i < star; i++) {
                stars[i].setVisibility(View.VISIBLE);
            }
        }

        // Without a user in the response, the title, name, counts and row highlights are left
        // unchanged.
        if (communityUser != null) {
            mHeaderTitle.setText(String.format(
                    getSafeString(R.string.comprehensivereview_user_title_format),
                    communityUser.name));
            mHeaderUser.setText(communityUser.name);
            // The join date row hides when the value is missing or empty.
            if (communityUser.accountSince != null && !communityUser.accountSince.isEmpty()) {
                mHeaderSince.setText(communityUser.accountSince);
            } else {
                mHeaderSince.setVisibility(View.GONE);
            }

            // Membership is matched ignoring case against vip, goldvip and diamondvip; any other
            // value leaves all three tags hidden.
            if (communityUser.membershipLevel != null && communityUser.membershipLevel.equalsIgnoreCase("vip")) {
                mHeaderVipTag.setVisibility(View.VISIBLE);
                mHeaderGoldVipTag.setVisibility(View.GONE);
                mHeaderDiamondVipTag.setVisibility(View.GONE);
            } else if (communityUser.membershipLevel != null && communityUser.membershipLevel.equalsIgnoreCase("goldvip")) {
                mHeaderVipTag.setVisibility(View.GONE);
                mHeaderGoldVipTag.setVisibility(View.VISIBLE);
                mHeaderDiamondVipTag.setVisibility(View.GONE);
            } else if (communityUser.membershipLevel != null && communityUser.membershipLevel.equalsIgnoreCase("diamondvip")) {
                mHeaderVipTag.setVisibility(View.GONE);
                mHeaderGoldVipTag.setVisibility(View.GONE);
                mHeaderDiamondVipTag.setVisibility(View.VISIBLE);
            }

            // The per-star counts are read from the rating map under the keys 1 to 5.
            mHeaderReviewTotalText.setText(String.valueOf(communityUser.reviewCount));
            int level1 = communityUser.reviewRating.get("1");
            int level2 = communityUser.reviewRating.get("2");
            int level3 = communityUser.reviewRating.get("3");
            int level4 = communityUser.reviewRating.get("4");
            int level5 = communityUser.reviewRating.get("5");
            mHeaderStartText1.setText(String.valueOf(level1));
            mHeaderStartText2.setText(String.valueOf(level2));
            mHeaderStartText3.setText(String.valueOf(level3));
            mHeaderStartText4.setText(String.valueOf(level4));
            mHeaderStartText5.setText(String.valueOf(level5));

            // A rating row with zero reviews cannot be tapped; for example, a count of 0 for 2
            // stars disables that row's filter.
            mHeaderStart1.setClickable(level1 > 0);
            mHeaderStart2.setClickable(level2 > 0);
            mHeaderStart3.setClickable(level3 > 0);
            mHeaderStart4.setClickable(level4 > 0);
            mHeaderStart5.setClickable(level5 > 0);

            mHeaderReviewTotal.setBackgroundResource(R.color.transparent);
            mHeaderStart1.setBackgroundResource(R.color.transparent);
            mHeaderStart2.setBackgroundResource(R.color.transparent);
            mHeaderStart3.setBackgroundResource(R.color.transparent);
            mHeaderStart4.setBackgroundResource(R.color.transparent);
            mHeaderStart5.setBackgroundResource(R.color.transparent);
            if (mCurrentRate.equals(RATE_ALL)) {
                mHeaderReviewTotal.setBackgroundResource(R.color.white);
            } else if (mCurrentRate.equals(RATE_1)) {
                mHeaderStart1.setBackgroundResource(R.color.white);
            } else if (mCurrentRate.equals(RATE_2)) {
                mHeaderStart2.setBackgroundResource(R.color.white);
            } else if (mCurrentRate.equals(RATE_3)) {
                mHeaderStart3.setBackgroundResource(R.color.white);
            } else if (mCurrentRate.equals(RATE_4)) {
                mHeaderStart4.setBackgroundResource(R.color.white);
            } else if (mCurrentRate.equals(RATE_5)) {
                mHeaderStart5.setBackgroundResource(R.color.white);
            }
        }

        // Filters are kept only when the response has simple filters; the entry named category,
        // ignoring case, becomes the category filter, and a later match replaces an earlier one.
        if (listSimpleFilter != null && listSimpleFilter.size() > 0) {
            for (ResultSimpleFilter filter : listSimpleFilter) {
                if (filter.name.equalsIgnoreCase("category")) {
                    mCategoryFilter = filter;
                }
            }

            // The sort list is stored together with the category filter, so with no simple filters
            // the sort sheet stays unavailable.
            mSortFilter = listSortFilter;
        }

        // Matches applyFilter: the filter bar and taller spacer appear only for all ratings with
        // both lists present, labelled with the last selected sort's name.
        if (mCurrentRate.equals(RATE_ALL) && listSortFilter != null && listSimpleFilter != null) {
            String sortDisplayText = "";

            mHeaderCellSpace.getLayoutParams().height = (int) getResources().getDimension(
                    R.dimen.comprehensive_user_review_listview_withfilter_padding_top);
            mSortFilterLayout.setVisibility(View.VISIBLE);

            for (ResultSort sort : listSortFilter) {
                if (sort.selected) {
                    sortDisplayText = sort.name;
                }
            }

            String text = String.format(getSafeString(R.string.comprehensivereview_listview_header_sort), sortDisplayText);
            mSortFilterSortText.setText(text);
        } else {
            mHeaderCellSpace.getLayoutParams().height = (int) getResources().getDimension(
                    R.dimen.comprehensive_user_review_listview_padding_top);
            mSortFilterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the stored screen name field for the base class's analytics.
     */
    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    /**
     * Called when this fragment becomes the top one again, to put back its menu bar and status bar
     * setup.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
        setStatusBar();
    }

    /**
     * Edge-to-edge switches the menu bar with the safe-area top and closes the menu bar container;
     * the classic path switches mode and sets the default action handlers on the UI thread.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        // The mode codes are passed as they stand to the content menu bar.
        if (mIsEdgeToEdgeDesign) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                    105,
                    221,
                    getSaveAreaTop()
            );
            ContainerUtils.S_MENUBAR_CONTAINER.close();
        } else {
            // Posted to the UI thread, and the handlers are built from the activity current when
            // the runnable runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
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
    }

    /**
     * Only in edge-to-edge mode with a live window: makes the status bar transparent and drawn by
     * the app, with dark icons for a light background.
     */
    private void setStatusBar() {
        if (mIsEdgeToEdgeDesign && getFragmentActivity() != null && getFragmentActivity().getWindow() != null) {
            Window window = getFragmentActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            // Light status bars mean the system draws dark icons so they show on the light header.
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        }
    }

    /**
     * Should be set before the view is created, since onCreateView hands mMySelf to the adapter
     * once; updateMySelf can still change it when a token exists.
     */
    public void setMySelf(boolean mySelf) {
        mMySelf = mySelf;
    }

    /**
     * Must be set before onCreateDelayed, which uses the id for both fetches; an empty or null id
     * skips updateMySelf.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Shows or hides the text for an empty list; applyFilter hides it at each reload and
     * updateViews shows it when a page is empty.
     */
    private void setNoReviews(boolean noReviews) {
        if (noReviews) {
            tvNoReviews.setVisibility(View.VISIBLE);
        } else {
            tvNoReviews.setVisibility(View.GONE);
        }
    }

    /**
     * Read during view creation and by the menu and status bar setup, so it must be set before the
     * fragment is shown.
     */
    public void setIsEdgeToEdgeDesign(Boolean isEdgeToEdgeDesign) {
        mIsEdgeToEdgeDesign = isEdgeToEdgeDesign;
    }

}
