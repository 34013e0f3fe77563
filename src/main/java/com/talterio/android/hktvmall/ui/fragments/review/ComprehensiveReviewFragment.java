/*
 * Shows a paged list of product reviews for one shopping zone under three tabs (editor-picked, top
 * and worst), each backed by its own caller and parser pair that share the fragment's mBundle. A
 * tab tap goes through switchMode, which resets the page and filter codes, clears every parser's
 * stored results and calls fetchData. The caller reports to onSuccess, which hands the response to
 * its parser, and the parser callback passes reviews and filter definitions to updateViews only if
 * its tab is still current. When the list asks for more data, mCurrentPage rises and fetchData
 * runs again until the parser's count reaches its total; choosing an option in a filter sheet sets
 * that filter code and restarts from page 0 through applyFilter. setupApi hands mBundle to the
 * callers, so onViewCreated must have assigned it; on a restore, the mode, page and filter codes
 * written by storeState are read back and the saved results are reparsed rather than refetched.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEditorPickedProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetTopProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetWorstProductReviewsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.ComprehensiveReviewAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.CommunityProductReviewFragmentPager;
import com.talterio.android.hktvmall.ui.fragments.products.ProductPhotoFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductReviewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2017;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

/**
 * Fragment that is itself the callback for all three review callers, so onSuccess and onFailure
 * tell the requests apart by comparing the caller instance with each field.
 */
@Deprecated
public class ComprehensiveReviewFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Tab identifiers kept in mCurrentMode and in the saved state; each selects the caller in
     * fetchData, the parser in onDataRequired and the analytics action names. Any other value,
     * such as the initial 0, matches none of the switch cases, so nothing is fetched or tracked
     * for it.
     */
    public static final int MODE_EDITOR = 100;
    public static final int MODE_TOP = 101;
    public static final int MODE_WORST = 102;

    private static final String TAG = "ComprehensiveReviewFragment";

    /**
     * Keys under which storeState writes, and restoreState and onCreateView read, the mode, page
     * index, zone and the three filter codes in the saved Bundle.
     */
    private static final String BUNDLETAG_CURRENT_MODE = "A";
    private static final String BUNDLETAG_LAZYLOAD_CURRENT_PAGE = "B";
    private static final String BUNDLETAG_CURRENT_ZONE = "C";
    private static final String BUNDLETAG_CURRENT_CATEGORIESFILTER = "D";
    private static final String BUNDLETAG_CURRENT_PERIODFILTER = "E";
    private static final String BUNDLETAG_CURRENT_DATEFILTER = "F";

    private static final String GA_SCREENNAME = "Reviews";

    /**
     * Number of reviews asked for per request; every fetch passes it together with the page index
     * mCurrentPage, which starts at 0.
     */
    private static final int PAGESIZE = 12;

    private LazySyncListView mListView;
    private ComprehensiveReviewAdapter mAdapter;
    private HKTVTextView mBackToTop;

    private View mLoading;
    private View mBottom;
    private View mEmpty;

    /**
     * Header bar holding the title and the three tab labels; onCreateView registers it with the
     * list as a synchronized view, and setViewTheme sets its colours and title.
     */
    private View mHeader;
    private HKTVTextView mHeaderTitle;
    private View mHeaderSplitter;
    private HKTVTextView mHeaderTab1;
    private HKTVTextView mHeaderTab2;
    private HKTVTextView mHeaderTab3;

    /**
     * List header row inflated from its own layout; updateViews sets its height to the taller
     * padding when a filter bar is shown and to the plain padding otherwise, and that height is
     * also the top offset used when jumping to an initial selection.
     */
    private View mHeaderCell;

    /**
     * Bar with the category and period choices, shown only on the top and worst tabs once both
     * filter definitions have arrived.
     */
    private View mSortFilterLayout;
    private View mSortFilterCategories;
    private View mSortFilterPeriod;
    private HKTVTextView mSortFilterPeriodText;

    /**
     * Bar with the date choice, shown only on the editor tab once a date filter definition has
     * arrived.
     */
    private View mSortLayout;
    private View mSortDate;
    private HKTVTextView mSortDateText;

    /**
     * One caller and one parser per tab. Each caller is built with mBundle; onSuccess passes
     * mBundle to the matching parser's parseLast, restoreState passes it to parseAll, and
     * switchMode and applyFilter pass it to clear.
     */
    private GetEditorPickedProductReviewsCaller mGetEditorPickedProductReviewsCaller;
    private GetCommonProductReviewsParser mGetEditorPickedProductReviewsParser;
    private GetTopProductReviewsCaller mGetTopProductReviewsCaller;
    private GetCommonProductReviewsParser mGetTopProductReviewsParser;
    private GetWorstProductReviewsCaller mGetWorstProductReviewsCaller;
    private GetCommonProductReviewsParser mGetWorstProductReviewsParser;

    /**
     * Analytics names set at the end of onCreateView from the zone ZoneUtils reports;
     * getGAScreenName returns the screen name and every event carries the zone name.
     */
    private String mCurrentGAScreenName;
    private String mCurrentGAZoneName;

    /**
     * Shared state Bundle: a new one on a fresh start, or the saved instance state on a restore.
     * mHasSavedState picks between the two start paths in onCreateDelayed, and mRestoringMode is
     * true only while that path's switchMode call runs, so the call keeps the saved results.
     */
    private Bundle mBundle;
    private boolean mHasSavedState;
    private boolean mRestoringMode;

    // lazy loading
    private int mCurrentPage = 0;
    /**
     * Current tab plus the filter codes sent with each fetch. switchMode resets the codes to empty
     * strings, and a filter sheet sets one of them just before applyFilter.
     */
    private int mCurrentMode;
    private String mCurrentZone;
    private String mCurrentCategoriesFilter = "";
    private String mCurrentPeriodFilter = "";
    private String mCurrentDateFilter = "";
    /**
     * Filter definitions taken from responses by updateViews; a filter sheet opens only once its
     * definition is set, and switchMode and applyFilter reset all three to null.
     */
    private ResultSimpleFilter mCategoryFilter;
    private ResultSimpleFilter mPeriodFilter;
    private ResultSimpleFilter mDateFilter;

    /**
     * Start-up options set from outside: the starting tab, a zone that overrides the current one,
     * and a review key or row index to scroll to when the first results arrive.
     */
    private int mDefaultMode = MODE_EDITOR;
    private String mDefaultZone = "";
    private String mInitialReviewPK;
    private int mInitialSelection = 0;


    /**
     * Returns null until onCreateView has computed the screen name.
     */
    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    /**
     * setupApi has to run first, because switchMode, fetchData and restoreState all use the
     * callers and parsers it creates.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();

        // mCurrentMode starts at 0, which matches no mode. So this first switchMode call always
        // runs. On a restore it only selects the saved mode, and restoreState then loads the saved
        // page, filters and results; otherwise it fetches the first page of mDefaultMode.
        if (mHasSavedState) {
            mRestoringMode = true;
            switchMode(mBundle.getInt(BUNDLETAG_CURRENT_MODE, MODE_EDITOR));
            mRestoringMode = false;
            // restoreState must follow switchMode: switchMode has just reset the page and filter
            // codes, and restoreState puts the saved ones back before reparsing or refetching.
            restoreState();
        } else {
            switchMode(mDefaultMode);
        }
    }

    /**
     * Inflates the layout, builds the list with its adapter, header row and footer cells, wires
     * every click and paging listener, applies the zone theme and works out the analytics names.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();

        View v = inflater.inflate(R.layout.fragment_comprehensive_review, container, false);

        // Zone precedence: a non-empty zone from setZone wins, then the zone in the saved state,
        // then the zone ZoneUtils reports now. For example, with no setZone call and a saved zone
        // of fashion, the list stays on fashion even if the current zone has changed since.
        mCurrentZone = !StringUtils.isNullOrEmpty(mDefaultZone) ? mDefaultZone : (savedInstanceState == null ? ZoneUtils.getCurrentZone() : savedInstanceState.getString(BUNDLETAG_CURRENT_ZONE, ZoneUtils.getCurrentZone()));

        setContentMenu();

        mListView = (LazySyncListView) v.findViewById(R.id.lvMain);
        mBackToTop = (HKTVTextView) v.findViewById(R.id.tvBackToTop);

        mHeader = v.findViewById(R.id.incHeader);
        mHeaderTitle = (HKTVTextView) v.findViewById(R.id.tvHeaderTitle);
        mHeaderSplitter = v.findViewById(R.id.vSplitter);
        mHeaderTab1 = (HKTVTextView) v.findViewById(R.id.tvHeaderTab1);
        mHeaderTab2 = (HKTVTextView) v.findViewById(R.id.tvHeaderTab2);
        mHeaderTab3 = (HKTVTextView) v.findViewById(R.id.tvHeaderTab3);

        mHeaderCell = inflater.inflate(R.layout.element_comprehensivereview_listview_header_cell, mListView, false);
        mSortFilterLayout = v.findViewById(R.id.incSortFilter);
        mSortLayout = v.findViewById(R.id.incSort);

        mSortFilterCategories = v.findViewById(R.id.rlCategories);
        mSortFilterPeriod = v.findViewById(R.id.rlPeriod);
        mSortFilterPeriodText = (HKTVTextView) v.findViewById(R.id.tvPeriod);

        mSortDate = v.findViewById(R.id.rlDate);
        mSortDateText = (HKTVTextView) v.findViewById(R.id.tvDate);

        // The loading, bottom and empty cells are inflated with the list as parent but not
        // attached; they are handed to the adapter below.
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

        mAdapter = new ComprehensiveReviewAdapter(activity);
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        // Adapter listener: each handler opens another fragment and then sends an analytics event
        // whose action name depends on the current tab.
        mAdapter.setListener(new ComprehensiveReviewAdapter.Listener() {
            @Override
            public void onImageClick(OCCProduct product, List<String> images, int index) {
                ProductPhotoFragment photoFragment = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, index);
                photoFragment.setList(images);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, photoFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                switch (mCurrentMode) {
                    case MODE_EDITOR:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, String.format("Product_Reviews_Photo_Featured_%d", index), String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                    case MODE_TOP:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, String.format("Product_Reviews_Photo_Top_%d", index), String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                    case MODE_WORST:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, String.format("Product_Reviews_Photo_Bottom_%d", index), String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                }
            }

            @Override
            public void onProductClick(OCCProduct product, int index) {
                // A tap the app-wide click detector rejects is ignored; the same check guards the
                // other review, user, tab and filter taps.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (product == null)
                    return;

                FragmentActivity activity = getFragmentActivity();
                if (activity == null)
                    return;

                // The product page is opened from the product object by a shared helper, and the
                // event is sent afterwards with the same category and id label as photo taps.
                DefaultShowProductHandlerExtKt.openPdpBySku(product, activity);

                switch (mCurrentMode) {
                    case MODE_EDITOR:
                        GTMUtils.pingEvent(activity, mCurrentGAZoneName, "Product_Reviews_PDP_Featured", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                    case MODE_TOP:
                        GTMUtils.pingEvent(activity, mCurrentGAZoneName, "Product_Reviews_PDP_Top", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                    case MODE_WORST:
                        GTMUtils.pingEvent(activity, mCurrentGAZoneName, "Product_Reviews_PDP_Bottom", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                }
            }

            @Override
            public void onReviewClick(ProductReviewCollection object) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (object == null)
                    return;

                OCCProduct product = object.product;

                if (object.review == null)
                    return;

                // With a community review-wall host configured, the review's product code goes to
                // the pager under product-key, plus the primary category under
                // product-primary-cat-key when the product is known; with an empty host setting,
                // ProductReviewFragment is opened instead.
                if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT)) {
                    CommunityProductReviewFragmentPager reviewDetailsPager = new CommunityProductReviewFragmentPager();
                    Bundle bundle = new Bundle();
                    bundle.putString("product-key", object.review.productCode);
                    OCCProduct productInfo = object.product;
                    if (productInfo != null) {
                        bundle.putString("product-primary-cat-key", productInfo.getPrimaryCatCode());
                    }
                    reviewDetailsPager.setArguments(bundle);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, reviewDetailsPager, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ProductReviewFragment reviewFragment = new ProductReviewFragment();
                    // Without a product, the review's product code is used as the product id.
                    reviewFragment.setProductId(product != null ? product.getId() : object.review.productCode);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, reviewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                // The analytics label needs the product's category and id, so without a product
                // the screen still opens but no event is sent.
                if (product == null)
                    return;

                switch (mCurrentMode) {
                    case MODE_EDITOR:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Product_Reviews_All_Featured", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                    case MODE_TOP:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Product_Reviews_All_Top", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                    case MODE_WORST:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Product_Reviews_All_Bottom", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                        break;
                }
            }

            @Override
            public void onUserClick(String userProfileName) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // The config check picks the community user review wall or
                // ComprehensiveUserReviewFragment; both receive the profile name as the user id.
                // The event action embeds that name, so for a name N on the top tab the action is
                // N_Reviews_Top.
                if (HKTVLibHostConfig.isAllowedAccessUserReviewWall()) {
                    CommunityUserReviewFragment ruf = new CommunityUserReviewFragment();
                    ruf.setUserId(userProfileName);

                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, ruf, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveUserReviewFragment urf = new ComprehensiveUserReviewFragment();
                    urf.setUserId(userProfileName);

                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, urf, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                switch (mCurrentMode) {
                    case MODE_EDITOR:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, String.format("%s_Reviews_Featured", userProfileName), "", 0L);
                        break;
                    case MODE_TOP:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, String.format("%s_Reviews_Top", userProfileName), "", 0L);
                        break;
                    case MODE_WORST:
                        GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, String.format("%s_Reviews_Bottom", userProfileName), "", 0L);
                        break;
                }
            }
        });

        // mHeaderCell is the list's header row; updateViews changes its height later to make room
        // for whichever filter bar is shown.
        mListView.addHeaderView(mHeaderCell);
        mListView.setAdapter(mAdapter);
        mListView.setOffset(2);

        mListView.addSynchronizedView(mHeader, -getSafeDimen(R.dimen.comprehensive_review_listview_sync_height));
        mListView.setParallaxToggleMenu(true);
        // onDataRequired asks for the next page of the current tab only while its parser holds
        // fewer items than the total it reported. For example, if the first page brings the count
        // to 12 of a total of 30, page 1 is requested, then page 2; once the count reaches 30 no
        // further request goes out.
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                HKTVPaginationParser paginationParser = null;

                switch (mCurrentMode) {
                    case MODE_EDITOR:
                        paginationParser = mGetEditorPickedProductReviewsParser;
                        break;
                    case MODE_TOP:
                        paginationParser = mGetTopProductReviewsParser;
                        break;
                    case MODE_WORST:
                        paginationParser = mGetWorstProductReviewsParser;
                        break;
                }

                // No parser matches while mCurrentMode is still 0, before the first switchMode, so
                // no page is requested then.
                if (paginationParser == null)
                    return;

                if (paginationParser.getCount() < paginationParser.getTotal()) {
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

        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.backToTop();
                }
            }
        });

        // Tab taps go through switchMode, which returns at once when the tapped tab is already
        // current.
        mHeaderTab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                switchMode(MODE_EDITOR);
            }
        });

        mHeaderTab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                switchMode(MODE_TOP);
            }
        });

        mHeaderTab3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                switchMode(MODE_WORST);
            }
        });

        // Filter bar taps: each sheet opens only after updateViews has stored the matching filter
        // definition.
        mSortFilterCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                showCategoriesFilter();
            }
        });

        mSortFilterPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                showPeriodFilter();
            }
        });

        mSortDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                showDateFilter();
            }
        });

        // setViewTheme reads mCurrentZone, which is set near the top of this method.
        setViewTheme();

        /* GA */
        String zoneName = "";
        // The analytics zone comes from ZoneUtils, not mCurrentZone, so a zone given through
        // setZone does not change it. An unlisted zone leaves zoneName empty, giving the screen
        // name _Reviews.
        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("supermarket"))
            zoneName = GAUtils.COMMON_ZONE_SUPERMARKET;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("fashion"))
            zoneName = GAUtils.COMMON_ZONE_FASHION;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("homenfamily"))
            zoneName = GAUtils.COMMON_ZONE_HOMENFAMILY;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("deals"))
            zoneName = GAUtils.COMMON_ZONE_DEALS;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("housewares"))
            zoneName = GAUtils.COMMON_ZONE_HOUSEWARES;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("beautynhealth"))
            zoneName = GAUtils.COMMON_ZONE_BEAUTY;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("toysnbooks"))
            zoneName = GAUtils.COMMON_ZONE_TOYSNBOOKS;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("sportsntravel"))
            zoneName = GAUtils.COMMON_ZONE_SPORTS;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("mothernbaby"))
            zoneName = GAUtils.COMMON_ZONE_MOTHER;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("pets"))
            zoneName = GAUtils.COMMON_ZONE_PETS;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("finance"))
            zoneName = GAUtils.COMMON_ZONE_FINANCE;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("beautynhealth"))
            zoneName = GAUtils.COMMON_ZONE_BEAUTY;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("macau"))
            zoneName = GAUtils.COMMON_ZONE_MACAU;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("personalcarenhealth"))
            zoneName = GAUtils.COMMON_ZONE_HEALTH;

        if (ZoneUtils.getCurrentZone().equalsIgnoreCase("thirteenlandmarks"))
            zoneName = GAUtils.COMMON_ZONE_LANDMARKS;

        mCurrentGAZoneName = zoneName;
        mCurrentGAScreenName = zoneName + "_Reviews";

        // Sent last, after mCurrentGAScreenName has its value.
        GTMUtils.pingScreen(this);

        return v;
    }

    /**
     * Network failure of one of the three callers hides the progress bar and shows the generic
     * error toast; for any other caller the exception is only printed. Parse failures go to the
     * parsers' own onFailure instead, which shows the toast without touching the progress bar.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        if (caller.equals(mGetEditorPickedProductReviewsCaller)) {
            setProgressBar(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        } else if (caller.equals(mGetTopProductReviewsCaller)) {
            setProgressBar(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        } else if (caller.equals(mGetWorstProductReviewsCaller)) {
            setProgressBar(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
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

    /**
     * storeState receives the outgoing Bundle and mBundle, and its result, carrying this
     * fragment's mode, page, zone and filter codes, is handed on to the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Hands the finished response to the matching parser together with mBundle; the parser
     * callbacks set in setupApi are where results reach updateViews.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetEditorPickedProductReviewsCaller)) {
            mGetEditorPickedProductReviewsParser.parseLast(mBundle);
        } else if (caller.equals(mGetTopProductReviewsCaller)) {
            mGetTopProductReviewsParser.parseLast(mBundle);
        } else if (caller.equals(mGetWorstProductReviewsCaller)) {
            mGetWorstProductReviewsParser.parseLast(mBundle);
        }
    }

    /**
     * Reapplies this fragment's content menu setup whenever it becomes the topmost fragment again.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * mBundle and mHasSavedState are set here, before the superclass call, because setupApi and
     * onCreateDelayed read them.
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
    }

    /**
     * Read by updateViews, which looks for a review with this key in the response and, if found,
     * scrolls to it; the key is cleared after that first look whether or not it matched.
     */
    public void setInitialReviewPK(String reviewPK) {
        mInitialReviewPK = reviewPK;
    }

    /**
     * Row to scroll to on the next updateViews; 0 means no scroll, and it is reset to 0 after use.
     */
    public void setInitialSelection(int index) {
        mInitialSelection = index;
    }

    /**
     * Starting tab, read by onCreateDelayed on a fresh start; a restore uses the saved mode
     * instead.
     */
    public void setMode(int i) {
        mDefaultMode = i;
    }

    /**
     * Zone that overrides both the saved and the current zone; it is read in onCreateView, so it
     * takes effect only if set before the view is created. An empty value leaves the fallback
     * order in place.
     */
    public void setZone(String zone) {
        mDefaultZone = zone;
    }

    /**
     * Adds this fragment's fields to the Bundle the superclass returns; onCreateView reads the
     * zone and restoreState reads the rest back by the same keys.
     */
    @Override
    protected Bundle storeState(Bundle src, Bundle dest) {
        Bundle b = super.storeState(src, dest);

        b.putInt(BUNDLETAG_CURRENT_MODE, mCurrentMode);
        b.putInt(BUNDLETAG_LAZYLOAD_CURRENT_PAGE, mCurrentPage);
        b.putString(BUNDLETAG_CURRENT_ZONE, mCurrentZone);
        b.putString(BUNDLETAG_CURRENT_CATEGORIESFILTER, mCurrentCategoriesFilter);
        b.putString(BUNDLETAG_CURRENT_PERIODFILTER, mCurrentPeriodFilter);
        b.putString(BUNDLETAG_CURRENT_DATEFILTER, mCurrentDateFilter);

        return b;
    }

    /**
     * Restarts the current tab from page 0 with the filter code the sheet has just set. Stored
     * results of all three parsers are cleared, the list emptied and reset, and both filter bars
     * hidden with their definitions dropped, so the sheets stay closed until the new response
     * brings fresh definitions.
     */
    private void applyFilter() {
        mCurrentPage = 0;
        mCategoryFilter = null;
        mPeriodFilter = null;
        mDateFilter = null;

        mGetEditorPickedProductReviewsParser.clear(mBundle);
        mGetTopProductReviewsParser.clear(mBundle);
        mGetWorstProductReviewsParser.clear(mBundle);
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        mListView.reset();

        mSortFilterLayout.setVisibility(View.GONE);
        mSortLayout.setVisibility(View.GONE);

        setProgressBar(true);
        fetchData();

        // The event label is the date code on the editor tab, and on the other tabs the category
        // and period codes joined by an underscore, such as A_B for category A and period B.
        switch (mCurrentMode) {
            case MODE_EDITOR:
                GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Featured_Comments", mCurrentDateFilter, 0L);
                break;
            case MODE_TOP:
                GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Top_Comments", String.format("%s_%s", mCurrentCategoriesFilter, mCurrentPeriodFilter), 0L);
                break;
            case MODE_WORST:
                GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Bottom_Comments", String.format("%s_%s", mCurrentCategoriesFilter, mCurrentPeriodFilter), 0L);
                break;
        }
    }

    /**
     * Requests one page for the current tab: the editor tab sends only the date filter, the other
     * two send category and period. The result arrives later through onSuccess or onFailure; with
     * mode 0 nothing is sent.
     */
    private void fetchData() {
        switch (mCurrentMode) {
            case MODE_EDITOR:
                mGetEditorPickedProductReviewsCaller.fetch(mCurrentZone, mCurrentDateFilter, mCurrentPage, PAGESIZE);
                break;
            case MODE_TOP:
                mGetTopProductReviewsCaller.fetch(mCurrentZone, mCurrentCategoriesFilter, mCurrentPeriodFilter, mCurrentPage, PAGESIZE);
                break;
            case MODE_WORST:
                mGetWorstProductReviewsCaller.fetch(mCurrentZone, mCurrentCategoriesFilter, mCurrentPeriodFilter, mCurrentPage, PAGESIZE);
                break;
        }
    }

    /**
     * Puts back the saved page and filter codes, reparses every tab's saved results from mBundle,
     * and refetches the saved page only for the current tab and only when its parser finds nothing
     * stored.
     */
    private void restoreState() {
        // The restored mode goes into mDefaultMode; onCreateDelayed has already selected it
        // through switchMode before this runs.
        mDefaultMode = mBundle.getInt(BUNDLETAG_CURRENT_MODE, MODE_EDITOR);
        mCurrentPage = mBundle.getInt(BUNDLETAG_LAZYLOAD_CURRENT_PAGE, 0);
        // Bundle.getString returns null for a missing key, so a filter code restored here can be
        // null rather than an empty string.
        mCurrentCategoriesFilter = mBundle.getString(BUNDLETAG_CURRENT_CATEGORIESFILTER);
        mCurrentPeriodFilter = mBundle.getString(BUNDLETAG_CURRENT_PERIODFILTER);
        mCurrentDateFilter = mBundle.getString(BUNDLETAG_CURRENT_DATEFILTER);

        // parseAll runs for all three parsers; each parser callback updates the views only when
        // its tab is the current one.
        boolean isEditorPickedPopulated = mGetEditorPickedProductReviewsParser.parseAll(mBundle);
        boolean isTopPopulated = mGetTopProductReviewsParser.parseAll(mBundle);
        boolean isWorstPopulated = mGetWorstProductReviewsParser.parseAll(mBundle);

        // The nested checks fetch only for the current tab whose parser restored nothing; the
        // other tabs stay empty, and selecting one later goes through switchMode, which fetches it
        // afresh.
        if (!isEditorPickedPopulated)
            if (mDefaultMode == MODE_EDITOR)
                mGetEditorPickedProductReviewsCaller.fetch(mCurrentZone, mCurrentDateFilter, mCurrentPage, PAGESIZE);

        if (!isTopPopulated)
            if (mDefaultMode == MODE_TOP)
                mGetTopProductReviewsCaller.fetch(mCurrentZone, mCurrentCategoriesFilter, mCurrentPeriodFilter, mCurrentPage, PAGESIZE);

        if (!isWorstPopulated)
            if (mDefaultMode == MODE_WORST)
                mGetWorstProductReviewsCaller.fetch(mCurrentZone, mCurrentCategoriesFilter, mCurrentPeriodFilter, mCurrentPage, PAGESIZE);
    }

    /**
     * Returns early when detached; otherwise sets the shared content menu bar's mode and gives it
     * the default back, home, category, store, search and live chat handlers bound to this
     * activity.
     */
    private void setContentMenu() {
        Activity activity = getActivity();
        if (activity == null)
            return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                new DefaultBackHandler(activity),
                new DefaultHomeHandler(activity),
                new DefaultCategoryDirectoryHandler(activity),
                new DefaultShowStoreDirectoryHandler(activity),
                new DefaultShowSearchPanelHandler(activity),
                new DefaultLiveChatHandler(activity)
        );
    }

    /**
     * Builds the header title by putting the zone's header name into the title format string; an
     * unlisted zone gets an empty title.
     */
    private void setViewTheme() {
        ContentMenuBar2017.Theme2017 theme = ContentMenuBar2017.COMMON_THEME;

        String headerTitle = "pets".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_petcare)) :
                "macau".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_macau)) :
                        "personalcarenhealth".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_health)) :
                                "toysnbooks".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_toys)) :
                                        "sportsntravel".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_sports)) :
                                                "mothernbaby".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_mother)) :
                                                        "supermarket".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_supermarket)) :
                                                                "fashion".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_fashion)) :
                                                                        "homenfamily".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_electrical)) :
                                                                                "deals".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_deals2018)) :
                                                                                        "housewares".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_housewares2018)) :
                                                                                                "beautynhealth".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_beauty)) :
                                                                                                        "finance".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_finance)) :
                                                                                                                "thirteenlandmarks".equals(mCurrentZone) ? String.format(getSafeString(R.string.comprehensivereview_title_format), getSafeString(R.string.zone_header_name_landmarks)) :
                                                                                                                        "";

        // A selected tab is drawn in the theme's background colour and the others in its text
        // colour; the selected state is listed first because a ColorStateList uses the first state
        // set that matches, and the empty set matches every state.
        ColorStateList textColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}}, new int[]{theme.getBackgroundColor(), theme.getTextColor()});

        mHeader.setBackgroundResource(theme.getGradientColorRes());
        mHeaderTitle.setText(headerTitle);
        mHeaderTitle.setTextColor(theme.getTextColor());
        mHeaderSplitter.setBackgroundColor(Color.BLACK);
        mHeaderTab1.setBackgroundResource(R.drawable.bg_comprehensivereview_sale_tab_left);
        mHeaderTab2.setBackgroundResource(R.drawable.bg_comprehensivereview_sale_tab_middle);
        mHeaderTab3.setBackgroundResource(R.drawable.bg_comprehensivereview_sale_tab_right);
        mHeaderTab1.setTextColor(textColor);
        mHeaderTab2.setTextColor(textColor);
        mHeaderTab3.setTextColor(textColor);
    }

    /**
     * Builds the three callers, each reporting to this fragment and sharing mBundle, and the three
     * parsers, whose callbacks show the error toast on failure and feed updateViews on success.
     */
    private void setupApi() {
        mGetEditorPickedProductReviewsCaller = new GetEditorPickedProductReviewsCaller(mBundle);
        mGetEditorPickedProductReviewsCaller.setCallerCallback(this);

        mGetTopProductReviewsCaller = new GetTopProductReviewsCaller(mBundle);
        mGetTopProductReviewsCaller.setCallerCallback(this);

        mGetWorstProductReviewsCaller = new GetWorstProductReviewsCaller(mBundle);
        mGetWorstProductReviewsCaller.setCallerCallback(this);

        // Editor's picked
        mGetEditorPickedProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetEditorPickedProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> productReviews, List<ResultSimpleFilter> filters) {
                // A response that arrives after the tab has changed is dropped, so it cannot
                // overwrite the list of the tab now shown; the top and worst callbacks use the
                // same guard with their own mode.
                if (mCurrentMode != MODE_EDITOR)
                    return;

                updateViews(productReviews, filters);
                // After the views update, both the list and the adapter get the parser's reported
                // total as their expected count.
                mListView.setExpectedCount(mGetEditorPickedProductReviewsParser.getTotal());
                mAdapter.setExpectedCount(mGetEditorPickedProductReviewsParser.getTotal());
            }
        });

        // Top
        mGetTopProductReviewsParser = new GetCommonProductReviewsParser("get-top-product-reviews");
        mGetTopProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> productReviews, List<ResultSimpleFilter> filters) {
                if (mCurrentMode != MODE_TOP)
                    return;

                updateViews(productReviews, filters);
                mListView.setExpectedCount(mGetTopProductReviewsParser.getTotal());
                mAdapter.setExpectedCount(mGetTopProductReviewsParser.getTotal());
            }
        });

        // Worst
        mGetWorstProductReviewsParser = new GetCommonProductReviewsParser("get-worst-product-reviews");
        mGetWorstProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> productReviews, List<ResultSimpleFilter> filters) {
                if (mCurrentMode != MODE_WORST)
                    return;

                updateViews(productReviews, filters);
                mListView.setExpectedCount(mGetWorstProductReviewsParser.getTotal());
                mAdapter.setExpectedCount(mGetWorstProductReviewsParser.getTotal());
            }
        });
    }

    /**
     * Opens the category sheet over the menu overlay container; choosing an option stores its code
     * and restarts the tab through applyFilter. Nothing happens before a response has defined the
     * filter.
     */
    private void showCategoriesFilter() {
        if (mCategoryFilter == null)
            return;

        ComprehensiveReviewFilterFragment f = new ComprehensiveReviewFilterFragment();
        f.setData(mCategoryFilter.options);
        f.setListener(new ComprehensiveReviewFilterFragment.Listener() {
            @Override
            public void onFilterApplied(ResultSimpleFilter.Option option) {
                mCurrentCategoriesFilter = option.code;

                applyFilter();
            }
        });

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, f, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Same flow as the category sheet, but for the date filter that the editor tab sends.
     */
    private void showDateFilter() {
        if (mDateFilter == null)
            return;

        ComprehensiveReviewFilterFragment f = new ComprehensiveReviewFilterFragment();
        f.setData(mDateFilter.options);
        f.setListener(new ComprehensiveReviewFilterFragment.Listener() {
            @Override
            public void onFilterApplied(ResultSimpleFilter.Option option) {
                mCurrentDateFilter = option.code;

                applyFilter();
            }
        });

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, f, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Same flow as the category sheet, but for the period filter that the top and worst tabs send.
     */
    private void showPeriodFilter() {
        if (mPeriodFilter == null)
            return;

        ComprehensiveReviewFilterFragment f = new ComprehensiveReviewFilterFragment();
        f.setData(mPeriodFilter.options);
        f.setListener(new ComprehensiveReviewFilterFragment.Listener() {
            @Override
            public void onFilterApplied(ResultSimpleFilter.Option option) {
                mCurrentPeriodFilter = option.code;

                applyFilter();
            }
        });

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, f, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Changes tab: returns for the current tab, otherwise resets the page, selects one tab label,
     * sends the tab event, hides both filter bars and clears every filter definition and code. On
     * a normal switch it also clears stored results and the adapter, then fetches page 0.
     */
    private void switchMode(int mode) {
        if (mCurrentMode == mode)
            return;

        mCurrentMode = mode;
        mCurrentPage = 0;

        mHeaderTab1.setSelected(false);
        mHeaderTab2.setSelected(false);
        mHeaderTab3.setSelected(false);

        switch (mode) {
            case MODE_EDITOR:
                mAdapter.setMode(MODE_EDITOR);
                mHeaderTab1.setSelected(true);
                GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Featured_Comments", "", 0L);
                break;
            case MODE_TOP:
                mAdapter.setMode(MODE_WORST);
                mHeaderTab2.setSelected(true);
                GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Top_Comments", "", 0L);
                break;
            case MODE_WORST:
                mAdapter.setMode(MODE_WORST);
                mHeaderTab3.setSelected(true);
                GTMUtils.pingEvent(getActivity(), mCurrentGAZoneName, "Bottom_Comments", "", 0L);
                break;
        }

        mSortFilterLayout.setVisibility(View.GONE);
        mSortLayout.setVisibility(View.GONE);

        mCategoryFilter = null;
        mPeriodFilter = null;
        mDateFilter = null;
        mCurrentCategoriesFilter = "";
        mCurrentPeriodFilter = "";
        mCurrentDateFilter = "";

        // A restore keeps the saved parser results, and restoreState loads them with the saved
        // page and filter codes.
        if (mRestoringMode)
            return;

        // All three parsers are cleared, not just the new tab's, so returning to an earlier tab
        // fetches it again from page 0.
        mGetEditorPickedProductReviewsParser.clear(mBundle);
        mGetTopProductReviewsParser.clear(mBundle);
        mGetWorstProductReviewsParser.clear(mBundle);
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();

        setProgressBar(true);
        fetchData();
    }

    /**
     * Shows one response: hides the progress bar, swaps the adapter data, records filter
     * definitions by name, sizes the header row and picks which filter bar to show, then applies
     * any pending initial scroll. It returns at once when the fragment is not added, so that
     * response is not shown.
     */
    private void updateViews(final List<ProductReviewCollection> data, List<ResultSimpleFilter> filters) {
        if (!isAdded())
            return;

        setProgressBar(false);

        // A null or empty list hides the list view, and the adapter keeps whatever data it held
        // before.
        if (data != null && data.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
        }

        // Definitions are matched by name, ignoring case; names other than category, period and
        // date are skipped, and a definition missing from this response keeps the one already
        // stored.
        if (filters != null && filters.size() > 0) {
            for (ResultSimpleFilter filter : filters) {
                if (filter.name.equalsIgnoreCase("category")) {
                    mCategoryFilter = filter;
                } else if (filter.name.equalsIgnoreCase("period")) {
                    mPeriodFilter = filter;
                } else if (filter.name.equalsIgnoreCase("date")) {
                    mDateFilter = filter;
                }
            }
        }

        // The editor tab needs only the date filter; the top and worst tabs need both category and
        // period. Otherwise no bar is shown and the header row gets the plain padding.
        if ((mCurrentMode == MODE_EDITOR) && (mDateFilter != null)) {
            mHeaderCell.getLayoutParams().height = (int) getResources().getDimension(R.dimen.comprehensive_review_listview_withfilter_padding_top);
            mSortFilterLayout.setVisibility(View.GONE);
            mSortLayout.setVisibility(View.VISIBLE);

            String filter = "";

            // The label is the name of the last option marked selected, or empty if none is,
            // placed into the time format string.
            for (ResultSimpleFilter.Option option : mDateFilter.options)
                if (option.selected)
                    filter = option.name;

            filter = String.format(getSafeString(R.string.comprehensivereview_listview_header_filter_time), filter);

            mSortDateText.setText(filter);
        } else if (((mCurrentMode == MODE_TOP) || (mCurrentMode == MODE_WORST)) && (mCategoryFilter != null) && (mPeriodFilter != null)) {
            mHeaderCell.getLayoutParams().height = (int) getResources().getDimension(R.dimen.comprehensive_review_listview_withfilter_padding_top);
            mSortFilterLayout.setVisibility(View.VISIBLE);
            mSortLayout.setVisibility(View.GONE);

            String filter = "";

            for (ResultSimpleFilter.Option option : mPeriodFilter.options)
                if (option.selected)
                    filter = option.name;

            // Built the same way as the date label, from the period options.
            filter = String.format(getSafeString(R.string.comprehensivereview_listview_header_filter_time), filter);

            mSortFilterPeriodText.setText(filter);
        } else {
            mHeaderCell.getLayoutParams().height = (int) getResources().getDimension(R.dimen.comprehensive_review_listview_padding_top);
            mSortFilterLayout.setVisibility(View.GONE);
            mSortLayout.setVisibility(View.GONE);
        }

        // see if need to skip automatically
        if (!StringUtils.isNullOrEmpty(mInitialReviewPK)) {
            // The key is compared case-insensitively with each review's pk in this response; the
            // first match's index becomes mInitialSelection, and no match leaves it as it was.
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).review.pk.equalsIgnoreCase(mInitialReviewPK)) {
                        mInitialSelection = i;
                        break;
                    }
                }
            }

            mInitialReviewPK = null;
        }

        // Row 0 needs no scroll. For a match at index 5 with getHeaderViewsCount returning 1,
        // position 6 is selected, with the header row's height as the offset from the top.
        if (mInitialSelection > 0) {
            mListView.setSelectionFromTopImmediately(mInitialSelection + mListView.getHeaderViewsCount(), mHeaderCell.getLayoutParams().height);
            mInitialSelection = 0;
        }
    }

}
