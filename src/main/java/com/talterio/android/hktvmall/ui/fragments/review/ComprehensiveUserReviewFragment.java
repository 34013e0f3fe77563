/*
 * Shows one user's product reviews as a paged, filterable list beneath a header with their profile
 * and per-star review counts. onViewCreated picks the working bundle. onCreateDelayed then builds
 * the caller and parser over that bundle, optionally restores saved filters and the page, and
 * requests a page. The caller's success hands off to the parser, whose callback fills the header,
 * list and filter options in updateViews. When the list asks for more data, the next page is
 * fetched while the parser's count is below its total, and any rating, category or sort change
 * goes through applyFilter, which resets paging and cached options before fetching page zero
 * again.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetUserProductReviewsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCustomerReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.GetUserProductReviewsParser;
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
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

/**
 * The fragment is its own caller callback, so onSuccess and onFailure below receive results for
 * mGetUserProductReviewsCaller. setUserId and setMySelf must be called before the view is created,
 * because the adapter, the screen name and every fetch read them from then on.
 */
public class ComprehensiveUserReviewFragment extends HKTVInternetFragment
		implements HKTVCaller.CallerCallback {

	private static final String TAG = "ComprehensiveReviewFragment";

	private static final String BUNDLETAG_USER_ID = "A";
	/**
	 * Written by storeState and read back in restoreState, so a restore resumes at the saved page.
	 */
	private static final String BUNDLETAG_LAZYLOAD_CURRENT_PAGE = "B";
	/**
	 * These keys hold the current filter settings, so a restored screen asks for the same results
	 * it showed before.
	 */
	private static final String BUNDLETAG_CURRENT_RATE = "ComprehensiveUserReviewFragment.rate";
	private static final String BUNDLETAG_CURRENT_SORT = "ComprehensiveUserReviewFragment.sort";
	private static final String BUNDLETAG_CURRENT_CATEGORIES = "ComprehensiveUserReviewFragment.categories";

	/**
	 * Working state bundle: a fresh one on first creation, or the saved instance state on
	 * recreation. It is handed to the caller, passed to the parser's parseAll, parseLast and
	 * clear, and given to storeState on save.
	 */
	private Bundle mBundle;

	private String mUserId;

	/**
	 * Passed to the adapter once in onCreateView and to every fetch, so a later change reaches
	 * only new requests.
	 */
	private boolean mMySelf = false;

	/* apis */
	private GetUserProductReviewsCaller mGetUserProductReviewsCaller;

	/* parsers */
	private GetUserProductReviewsParser mGetUserProductReviewsParser;

	/* views and ui states */
	private LazySyncListView mListView;
	private ComprehensiveReviewAdapter mAdapter;

	/**
	 * Star icons in the list header cell; for an N-star filter, updateViews shows the first N of
	 * them.
	 */
	private ImageView mHeaderViewingStart1;
	private ImageView mHeaderViewingStart2;
	private ImageView mHeaderViewingStart3;
	private ImageView mHeaderViewingStart4;
	private ImageView mHeaderViewingStart5;

	private HKTVTextView mHeaderTitle;
	private HKTVTextView mHeaderUser;
	private HKTVTextView mHeaderVipTag;
	private ImageView mHeaderGoldVipTag;
	private HKTVTextView mHeaderSince;

	/**
	 * Rows for the total and for each star count in the top header. A click on one switches the
	 * rating filter, and updateViews paints the selected row white and the rest transparent.
	 */
	private View mHeaderReviewTotal;
	private View mHeaderStart5;
	private View mHeaderStart4;
	private View mHeaderStart3;
	private View mHeaderStart2;
	private View mHeaderStart1;

	private HKTVTextView mHeaderReviewTotalText;
	private HKTVTextView mHeaderStartText1;
	private HKTVTextView mHeaderStartText2;
	private HKTVTextView mHeaderStartText3;
	private HKTVTextView mHeaderStartText4;
	private HKTVTextView mHeaderStartText5;

	private HKTVTextView mHeaderAllText;
	private HKTVTextView mHeaderStarText;

	/**
	 * The list header cell is inflated on its own and added as a list header; its spacer height
	 * depends on whether the sort and filter bar is shown.
	 */
	private View mHeaderCell;
	private View mHeaderCellSpace;
	private View mHeaderAllLayout;
	private View mHeaderStarLayout;
	private View mHeader;

	private HKTVTextView mBackToTop;

	/**
	 * Footer cells handed to the adapter for the loading, end-of-list and empty states.
	 */
	private View mLoading;
	private View mBottom;
	private View mEmpty;

	private View mSortFilterLayout;
	private View mSortFilterCategories;
	private View mSortFilterSort;
	private HKTVTextView mSortFilterSortText;

	/**
	 * Reviews requested per page. mCurrentPage is a zero-based index, so page 2 asks for the third
	 * block of 12.
	 */
	private final static int PAGESIZE = 12;
	private int mCurrentPage = 0;

	/**
	 * Rating filter values sent as the rate argument of each fetch and matched in applyFilter's
	 * switch and in updateViews; RATE_ALL is the default after creation and after restore.
	 */
	private final static String RATE_ALL = "all";
	private final static String RATE_1 = "1";
	private final static String RATE_2 = "2";
	private final static String RATE_3 = "3";
	private final static String RATE_4 = "4";
	private final static String RATE_5 = "5";
	private String mCurrentRate = RATE_ALL;
	/**
	 * Empty until the user picks an option, and reset to empty whenever the rating filter changes.
	 */
	private String mCurrentSort = "";
	private String mCurrentCategoriesFilter = "";

	/**
	 * Options taken from the last successful response. applyFilter nulls both, so the category and
	 * sort buttons do nothing until the next response fills them again.
	 */
	private ResultSimpleFilter mCategoryFilter;
	private List<ResultSort> mSortFilter;

	/**
	 * Set in onViewCreated and read in onCreateDelayed to decide whether restoreState runs.
	 */
	private boolean mHasSavedState;

	private static final String GA_SCREENNAME = "account_review";
	/**
	 * Built in onCreateView from the user id (for example, id u1 gives u1_account_review) and
	 * returned by getGAScreenName.
	 */
	private String mCurrentGAScreenName;

	public ComprehensiveUserReviewFragment() {
		super();
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public void setMySelf(boolean mySelf) {
		mMySelf = mySelf;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// mBundle and the flag are set before the superclass call so they are ready by
		// onCreateDelayed, where setupApi hands mBundle to the caller and restoreState reads it.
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
	public void onCreateDelayed() {
		super.onCreateDelayed();

		// Prepare: All the variables must be ready to use after this line!
		setProgressBar(true);
		// setupApi has to run before restoreState and fetchData, which both use the caller and
		// parser it creates.
		setupApi();

		// Restoring first lets the fetch below use the saved user id, page, rating, sort and
		// category instead of the defaults.
		if (mHasSavedState) {
			restoreState();
		}

		// Launch: The methods that actually trigger the first call
		fetchData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity context = getActivity();
		final View view = inflater.inflate(R.layout.fragment_comprehensive_user_review, container, false);

		// Configures the shared content menu bar for this screen; onTopmost repeats this when the
		// fragment returns to the top.
		setContentMenu();

		// initial view
		mListView = view.findViewById(R.id.lvMain);
		mBackToTop = view.findViewById(R.id.tvBackToTop);
		mHeader = view.findViewById(R.id.incHeader);
		mHeaderTitle = view.findViewById(R.id.tvHeaderTitle);
		mHeaderUser = view.findViewById(R.id.tvUsername);
		mHeaderVipTag = view.findViewById(R.id.tvVipTag);
		mHeaderGoldVipTag = view.findViewById(R.id.ivGoldVipTag);
		mHeaderSince = view.findViewById(R.id.tvSince);

		mHeaderReviewTotal = view.findViewById(R.id.llReviewTotal);
		mHeaderReviewTotalText = view.findViewById(R.id.tvReviewTotal);

		mHeaderStart5 = view.findViewById(R.id.llStar5);
		mHeaderStartText5 = view.findViewById(R.id.tvStar5);

		mHeaderStart4 = view.findViewById(R.id.llStar4);
		mHeaderStartText4 = view.findViewById(R.id.tvStar4);

		mHeaderStart3 = view.findViewById(R.id.llStar3);
		mHeaderStartText3 = view.findViewById(R.id.tvStar3);

		mHeaderStart2 = view.findViewById(R.id.llStar2);
		mHeaderStartText2 = view.findViewById(R.id.tvStar2);

		mHeaderStart1 = view.findViewById(R.id.llStar1);
		mHeaderStartText1 = view.findViewById(R.id.tvStar1);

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

		mSortFilterLayout = view.findViewById(R.id.incSortFilter);
		mSortFilterCategories = view.findViewById(R.id.rlCategories);
		mSortFilterSort = view.findViewById(R.id.rlSort);
		mSortFilterSortText = view.findViewById(R.id.tvSort);
		mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
		mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
		mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

		// assemble
		mAdapter = new ComprehensiveReviewAdapter(context);
		// mMySelf is read only here, so setMySelf affects the adapter only if it is called before
		// the view is created.
		mAdapter.setMySelf(mMySelf);
		mAdapter.setLoadingView(mLoading);
		mAdapter.setBottomView(mBottom);
		mAdapter.setEmptyView(mEmpty);
		mAdapter.setMode(ComprehensiveReviewAdapter.MODE_USER);
		mAdapter.setListener(new ComprehensiveReviewAdapter.Listener() {
			@Override
			public void onUserClick(String userId) {

			}

			@Override
			public void onReviewClick(ProductReviewCollection productReviewCollection) {
				// Each click handler here first asks the shared click detector and drops the click
				// when the detector refuses it.
				if (!HKTVmall.getClickEventDetector().onEvent(null)){
					return;
				}
				if (productReviewCollection == null) {
					return;
				}
				// product may be null at this point. The community branch still opens, and the
				// report below then falls back to the NA and undefined_AA labels.
				OCCProduct product = productReviewCollection.product;
				if (productReviewCollection.review == null) {
					return;
				}

				// Decide use new community plugin or default hktv review
				if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT)) {
					// The community pager is keyed by the review's product code; the primary
					// category is added only when the row also carries a product.
					CommunityProductReviewFragmentPager productReviewFragmentPager = new CommunityProductReviewFragmentPager();
					Bundle fragmentBundle = new Bundle();
					fragmentBundle.putString("product-key", productReviewCollection.review.productCode);
					if(productReviewCollection.product != null){
						fragmentBundle.putString("product-primary-cat-key", productReviewCollection.product.getPrimaryCatCode());
					}
					productReviewFragmentPager.setArguments(fragmentBundle);

					// show transition
					FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID, productReviewFragmentPager, true, true, R.anim.slide_in_from_right,
							R.anim.slide_out_to_right);
				} else {
					// This branch needs the product's id, so a row without a product opens nothing
					// here.
					if (product == null) {
						return;
					}
					final ProductReviewFragment nextFragment = new ProductReviewFragment();
					nextFragment.setProductId(product.getId());

					// show transition
					FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID, nextFragment, true, false, R.anim.slide_in_from_right,
							R.anim.slide_out_to_right);
				}

				// Reporting
				GTMUtils.gaEventBuilder("view_comment")
						.setCategoryId(GA_SCREENNAME)
						.setLabelId(StringUtils.getFirstNonEmptyString(mUserId, "NA"),
								StringUtils.getFirstNonEmptyString(product != null ? product.getPrimaryCatCode() : null, "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product != null ? product.getId() : null, "NA"))
						.ping(ComprehensiveUserReviewFragment.this.getActivity());
			}

			@Override
			public void onProductClick(OCCProduct product, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				if (product == null) {
					return;
				}
				// openPdpBySku needs a FragmentActivity, so a detached fragment ignores the click.
				FragmentActivity activity = getFragmentActivity();
				if (activity == null) {
					return;
				}

				// show transition
				DefaultShowProductHandlerExtKt.openPdpBySku(product, activity);

				// Reporting
				GTMUtils.gaEventBuilder("comment_pdp")
						.setCategoryId(GA_SCREENNAME)
						.setLabelId(StringUtils.getFirstNonEmptyString(mUserId, "NA"),
								StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "NA"))
						.ping(activity);

				// Three reports follow the product page: a GA event, an ecommerce product click
				// with the row position, and a Kafka select-item ping whose list id combines the
				// screen name and user id.
				GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, mUserId).setProductListNameScreenName(GA_SCREENNAME)
						.addProduct(product, position).ping(activity);

				String listId = StringUtils.join("_", GA_SCREENNAME, mUserId);
				KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, listId,
						"account", "", "");
			}

			@Override
			public void onImageClick(OCCProduct product, List<String> urlList, int position) {
				// move to next content
				final ProductPhotoFragment fragment = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, position);
				fragment.setList(urlList);
				FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
						fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

			}
		});

		// final assembly
		mListView.addHeaderView(mHeaderCell);
		mListView.setAdapter(mAdapter);

		mListView.setOffset(2);

		mListView.addSynchronizedView(mHeader, -getSafeDimen(R.dimen.comprehensive_user_review_listview_sync_height));
		mListView.setParallaxToggleMenu(true);

		// register listener
		mListView.setLazyListViewListener(new LazyListViewListener() {
			@Override
			public void onDataRequired() {
				// No parser exists until setupApi runs in onCreateDelayed, so earlier data
				// requests are ignored.
				if (mGetUserProductReviewsParser == null) {
					return;
				}
				// Another page is fetched only while the parser's count is below its total. For
				// example, 24 of 30 moves mCurrentPage from 1 to 2 and fetches it, while 30 of 30
				// does nothing.
				if (mGetUserProductReviewsParser.getCount() < mGetUserProductReviewsParser.getTotal()) {
					mCurrentPage += 1;
					fetchData();
				}
			}

			@Override
			public void onShouldShowBTT() {
				mBackToTop.setVisibility(View.VISIBLE);
			}

			@Override
			public void onShouldHideBTT() {
				mBackToTop.setVisibility(View.GONE);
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
		// The total row and each star row reset sort and category and switch the rating filter
		// through reviewTypeChange; updateViews makes a star row unclickable when its count is 0.
		mHeaderReviewTotal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				reviewTypeChange(RATE_ALL);
			}
		});
		mHeaderStart1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				reviewTypeChange(RATE_1);
			}
		});
		mHeaderStart2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				reviewTypeChange(RATE_2);
			}
		});
		mHeaderStart3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				reviewTypeChange(RATE_3);
			}
		});
		mHeaderStart4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				reviewTypeChange(RATE_4);
			}
		});
		mHeaderStart5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				reviewTypeChange(RATE_5);
			}
		});
		// Both buttons open a panel only once a response has supplied the options; see
		// mCategoryFilter and mSortFilter.
		mSortFilterCategories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				showCategoriesFilter();
			}
		});
		mSortFilterSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				showSortFilter();
			}
		});

		mCurrentGAScreenName = mUserId + "_" + GA_SCREENNAME;
		GTMUtils.pingScreen(this);

		return view;
	}

	@Override
	public void onTopmost() {
		setContentMenu();
	}

	private void setContentMenu() {
		if (getActivity() == null) return;
		// Posted to the UI thread, because it changes the shared menu bar views.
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

	@Override
	public String getGAScreenName() {
		return this.mCurrentGAScreenName;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// storeState writes the paging and filter fields into the bundle built from outState and
		// mBundle before the superclass saves it.
		super.onSaveInstanceState(storeState(outState, mBundle));
	}

	@Override
	protected Bundle storeState(Bundle outState, Bundle targetState) {
		// The superclass decides which bundle to fill. The five values are added on top of it,
		// under the same keys restoreState reads back.
		final Bundle bundle = super.storeState(outState, targetState);

		bundle.putString(BUNDLETAG_USER_ID, mUserId);
		bundle.putInt(BUNDLETAG_LAZYLOAD_CURRENT_PAGE, mCurrentPage);
		bundle.putString(BUNDLETAG_CURRENT_RATE, mCurrentRate);
		bundle.putString(BUNDLETAG_CURRENT_SORT, mCurrentSort);
		bundle.putString(BUNDLETAG_CURRENT_CATEGORIES, mCurrentCategoriesFilter);

		return bundle;
	}

	/**
	 * Starts the list over for a new rating, category or sort. Order matters: the page goes back
	 * to 0, and the cached results and options are cleared before fetchData asks for the first
	 * page.
	 */
	private void applyFilter() {
		mCurrentPage = 0;

		mCategoryFilter = null;
		mSortFilter = null;

		// Clearing the parser's data in mBundle and emptying the adapter keeps old reviews from
		// mixing with the first page for the new filter.
		mGetUserProductReviewsParser.clear(mBundle);
		mAdapter.setData(null);
		mAdapter.notifyDataSetChanged();

		// The bar and the header layouts stay hidden until updateViews decides on them from the
		// new response.
		mSortFilterLayout.setVisibility(View.GONE);
		mHeaderAllLayout.setVisibility(View.GONE);
		mHeaderStarLayout.setVisibility(View.GONE);

		setProgressBar(true);
		fetchData();

		// The GA event is chosen by the rating alone, so a category or sort change also pings the
		// current rating's event (for example, filter_all_reviews when no rating is chosen)
		// besides its own filter_category or sort event.
		GAEventBuilder gaEventBuilder = null;
		switch (mCurrentRate) {
			case RATE_1:
				gaEventBuilder = GTMUtils.gaEventBuilder("filter_rating_1");
				break;
			case RATE_2:
				gaEventBuilder = GTMUtils.gaEventBuilder("filter_rating_2");
				break;
			case RATE_3:
				gaEventBuilder = GTMUtils.gaEventBuilder("filter_rating_3");
				break;
			case RATE_4:
				gaEventBuilder = GTMUtils.gaEventBuilder("filter_rating_4");
				break;
			case RATE_5:
				gaEventBuilder = GTMUtils.gaEventBuilder("filter_rating_5");
				break;
			case RATE_ALL:
				gaEventBuilder = GTMUtils.gaEventBuilder("filter_all_reviews");
				break;
		}
		if (gaEventBuilder != null) {
			gaEventBuilder.setCategoryId(GA_SCREENNAME)
					.setLabelId(StringUtils.getFirstNonEmptyString(mUserId, "NA"))
					.ping(getActivity());
		}
	}

	/**
	 * Requests one page using every current setting. Each setting is read at call time, so the
	 * fields must be updated before calling.
	 */
	private void fetchData() {
		mGetUserProductReviewsCaller.fetch(mUserId, mCurrentCategoriesFilter, mCurrentRate, mCurrentSort, mMySelf, mCurrentPage, PAGESIZE);
	}

	private void restoreState() {
		// Bundle.getString with a default also returns the default for a missing or null entry, so
		// mUserId is never null below and an empty id means none was saved.
		mUserId = mBundle.getString(BUNDLETAG_USER_ID, "");

		mCurrentPage = mBundle.getInt(BUNDLETAG_LAZYLOAD_CURRENT_PAGE, 0);
		mCurrentRate = mBundle.getString(BUNDLETAG_CURRENT_RATE, RATE_ALL);
		mCurrentSort = mBundle.getString(BUNDLETAG_CURRENT_SORT, "");
		mCurrentCategoriesFilter = mBundle.getString(BUNDLETAG_CURRENT_CATEGORIES, "");

		// parseAll tries to rebuild the results from mBundle. Only when that fails, and a user id
		// is known, is the current page requested again.
		if (!mGetUserProductReviewsParser.parseAll(mBundle)) {
			if (!mUserId.equals("")) {
				mGetUserProductReviewsCaller.fetch(mUserId, mCurrentCategoriesFilter, mCurrentRate, mCurrentSort, mMySelf, mCurrentPage, PAGESIZE);
			}
		}
	}

	/**
	 * A new rating drops sort and category, whereas category and sort changes keep the other two
	 * settings.
	 */
	private void reviewTypeChange(String reviewType) {
		mCurrentSort = "";
		mCurrentCategoriesFilter = "";
		mCurrentRate = reviewType;

		applyFilter();
	}

	private void setupApi() {
		// The caller shares mBundle with the parser and reports back to this fragment's onSuccess
		// and onFailure.
		mGetUserProductReviewsCaller = new GetUserProductReviewsCaller(mBundle);
		mGetUserProductReviewsCaller.setCallerCallback(this);

		mGetUserProductReviewsParser = new GetUserProductReviewsParser();
		mGetUserProductReviewsParser.setCallback(new GetUserProductReviewsParser.Callback() {
			@Override
			public void onSuccess(List<ProductReviewCollection> productList, List<ResultSort> resultSortList,
			                      List<ResultSimpleFilter> resultSimpleFilterList, ProductCustomerReview userInfo) {
				updateViews(productList, resultSortList, resultSimpleFilterList, userInfo);

				// The parser's total becomes the expected count for both the list and the adapter
				// after the views are refreshed.
				mListView.setExpectedCount(mGetUserProductReviewsParser.getTotal());
				mAdapter.setExpectedCount(mGetUserProductReviewsParser.getTotal());
			}

			@Override
			public void onFailure(Exception e) {
				// A parse failure shows the same generic error toast as a failed call.
				e.printStackTrace();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});
	}

	@Override
	public void onFailure(HKTVCaller caller, Exception e) {
		e.printStackTrace();
		// Only failures of the review caller clear the progress bar and show the toast; the stack
		// trace is printed for any caller.
		if (caller.equals(mGetUserProductReviewsCaller)) {
			setProgressBar(false);
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
		}
	}

	@Override
	public void onSuccess(HKTVCaller caller) {
		if (caller.equals(mGetUserProductReviewsCaller)) {
			// parseLast is handed mBundle, and its callback then runs updateViews or shows an
			// error.
			mGetUserProductReviewsParser.parseLast(mBundle);
		}
	}

	private void showCategoriesFilter() {
		// mCategoryFilter is null before the first response that has a category filter, and again
		// after each applyFilter.
		if (mCategoryFilter == null) return;

		final ComprehensiveReviewFilterFragment comprehensiveReviewFilterFragment = new ComprehensiveReviewFilterFragment();
		comprehensiveReviewFilterFragment.setData(mCategoryFilter.options);
		comprehensiveReviewFilterFragment.setListener(new ComprehensiveReviewFilterFragment.Listener() {
			@Override
			public void onFilterApplied(ResultSimpleFilter.Option filter) {
				// Picking a category keeps the current rating and sort.
				mCurrentCategoriesFilter = filter.code;

				GTMUtils.gaEventBuilder("filter_category")
						.setCategoryId(GA_SCREENNAME)
						.setLabelId(StringUtils.getFirstNonEmptyString(mUserId, "NA"),
								StringUtils.getFirstNonEmptyString(mCurrentCategoriesFilter, "NA"))
						.ping(getActivity());


				applyFilter();
			}
		});
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
				ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, comprehensiveReviewFilterFragment, true, true,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	private void showSortFilter() {
		if (mSortFilter == null) return;

		final ComprehensiveReviewFilterFragment comprehensiveReviewFilterFragment = new ComprehensiveReviewFilterFragment();
		comprehensiveReviewFilterFragment.setSortData(mSortFilter);
		comprehensiveReviewFilterFragment.setListener(new ComprehensiveReviewFilterFragment.Listener() {
			@Override
			public void onFilterApplied(ResultSimpleFilter.Option filter) {
				// Picking a sort keeps the current rating and category.
				mCurrentSort = filter.code;

				GTMUtils.gaEventBuilder("sort")
						.setCategoryId(GA_SCREENNAME)
						.setLabelId(StringUtils.getFirstNonEmptyString(mUserId, "NA"),
								StringUtils.getFirstNonEmptyString(mCurrentSort, "NA"))
						.ping(getActivity());

				applyFilter();
			}
		});
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
				ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, comprehensiveReviewFilterFragment, true, true,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	private void updateViews(List<ProductReviewCollection> productList, List<ResultSort> resultSortList,
	                         List<ResultSimpleFilter> resultSimpleFilterList, ProductCustomerReview userInfo) {
		// Both VIP tags are hidden before anything else, so a missing userInfo or a member level
		// other than vip or goldvip leaves them hidden.
		mHeaderVipTag.setVisibility(View.GONE);
		mHeaderGoldVipTag.setVisibility(View.GONE);

		// When the fragment is no longer added, nothing else is touched and the progress bar stays
		// on.
		if (!isAdded()) return;
		setProgressBar(false);

		// The parser's total drives the header count text, falling back to 0 when there is no
		// parser.
		final int total = mGetUserProductReviewsParser != null ? mGetUserProductReviewsParser.getTotal() : 0;

		if (mCurrentRate.equals(RATE_ALL)) {
			mHeaderAllLayout.setVisibility(View.VISIBLE);
			mHeaderStarLayout.setVisibility(View.GONE);

			mHeaderAllText.setText(String.format(getSafeString(R.string.comprehensivereview_user_listview_header_comment_all_format), total));
		} else {
			mHeaderAllLayout.setVisibility(View.GONE);
			mHeaderStarLayout.setVisibility(View.VISIBLE);

			mHeaderStarText.setText(String.format(getSafeString(R.string.comprehensivereview_user_listview_header_comment_star_format), total));
			// The rating string maps to a star count, and then the first that many icons are
			// shown; for example, RATE_3 shows icons 1 to 3 and hides 4 and 5.
			int rate = 0;
			if (mCurrentRate.equals(RATE_1)) rate = 1;
			if (mCurrentRate.equals(RATE_2)) rate = 2;
			if (mCurrentRate.equals(RATE_3)) rate = 3;
			if (mCurrentRate.equals(RATE_4)) rate = 4;
			if (mCurrentRate.equals(RATE_5)) rate = 5;
			// show review stars
			final ImageView[] imageViews = new ImageView[] {
					mHeaderViewingStart1, mHeaderViewingStart2, mHeaderViewingStart3, mHeaderViewingStart4, mHeaderViewingStart5
			};
			for (int i = 0; i < 5; i++) {
				imageViews[i].setVisibility(View.GONE);
			}
			for (int i = 0; i < rate; i++) {
				imageViews[i].setVisibility(View.VISIBLE);
			}
		}

		if (userInfo != null) {
			mHeaderTitle.setText(String.format(getSafeString(R.string.comprehensivereview_user_title_format), userInfo.name));
			mHeaderUser.setText(userInfo.name);
			mHeaderSince.setText(userInfo.accountSince);
			if (userInfo.membershipLevel != null && userInfo.membershipLevel.equalsIgnoreCase("vip")) {
				mHeaderVipTag.setVisibility(View.VISIBLE);
				mHeaderGoldVipTag.setVisibility(View.GONE);
			} else if (userInfo.membershipLevel != null && userInfo.membershipLevel.equalsIgnoreCase("goldvip")) {
				mHeaderVipTag.setVisibility(View.GONE);
				mHeaderGoldVipTag.setVisibility(View.VISIBLE);
			}

			mHeaderReviewTotalText.setText(String.valueOf(userInfo.reviewCount));
			// Counts are read by the keys 1 to 5, matching the RATE_ constants. A row whose count
			// is 0 becomes unclickable, so its filter can't be chosen.
			final int star1Count = userInfo.reviewRating.get("1");
			final int star2Count = userInfo.reviewRating.get("2");
			final int star3Count = userInfo.reviewRating.get("3");
			final int star4Count = userInfo.reviewRating.get("4");
			final int star5Count = userInfo.reviewRating.get("5");

			mHeaderStartText1.setText(String.valueOf(star1Count));
			mHeaderStartText2.setText(String.valueOf(star2Count));
			mHeaderStartText3.setText(String.valueOf(star3Count));
			mHeaderStartText4.setText(String.valueOf(star4Count));
			mHeaderStartText5.setText(String.valueOf(star5Count));

			mHeaderStart1.setClickable(star1Count > 0);
			mHeaderStart2.setClickable(star2Count > 0);
			mHeaderStart3.setClickable(star3Count > 0);
			mHeaderStart4.setClickable(star4Count > 0);
			mHeaderStart5.setClickable(star5Count > 0);

			// Every row is reset to transparent first so that only the current rating's row ends
			// up white.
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

		/* list */
		if (productList != null && productList.size() > 0) {
			// A non-empty page replaces the adapter data; an empty or null one hides the whole
			// list, header cell included.
			mListView.setVisibility(View.VISIBLE);
			mAdapter.setData(productList);
			mAdapter.notifyDataSetChanged();
		} else {
			mListView.setVisibility(View.GONE);
		}

		/* filters */
		if (resultSimpleFilterList != null && resultSimpleFilterList.size() > 0) {
			// The category filter is found by name, ignoring case, and if several match, the last
			// one wins. Sort options are refreshed only when the response also has filters.
			for (ResultSimpleFilter resultSimpleFilter : resultSimpleFilterList) {
				if (resultSimpleFilter.name.equalsIgnoreCase("category")) {
					mCategoryFilter = resultSimpleFilter;
				}
			}

			mSortFilter = resultSortList;
		}

		// The sort and filter bar shows only for all ratings and only when both option lists
		// exist. The header spacer then grows to make room for it; otherwise it uses the plain
		// padding.
		if (mCurrentRate.equals(RATE_ALL) && mSortFilter != null && resultSimpleFilterList != null) {
			mHeaderCellSpace.getLayoutParams().height = (int) getResources().getDimension(R.dimen.comprehensive_user_review_listview_withfilter_padding_top);
			mSortFilterLayout.setVisibility(View.VISIBLE);

			String sortName = "";
			// The label uses the last selected sort; with none selected, it is formatted with an
			// empty name.
			for (ResultSort resultSort : mSortFilter) {
				if (resultSort.selected) {
					sortName = resultSort.name;
				}
			}

			final String display = String.format(getSafeString(R.string.comprehensivereview_listview_header_sort), sortName);
			mSortFilterSortText.setText(display);
		} else {
			mHeaderCellSpace.getLayoutParams().height = (int) getResources().getDimension(R.dimen.comprehensive_user_review_listview_padding_top);
			mSortFilterLayout.setVisibility(View.GONE);
		}
	}
}
