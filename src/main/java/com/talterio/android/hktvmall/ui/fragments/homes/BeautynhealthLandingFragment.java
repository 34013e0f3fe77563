/*
 * Builds a landing page from several network sources and shows it as a single scrolling list: a
 * header with an image slider, hot categories, top products and recommendations, a row of category
 * tabs, per-category content rows, and a footer of brand images. Five callers are built on the
 * shared mBundle. When a call succeeds, onSuccess routes it to the matching parser's parseLast,
 * and the parser callbacks update the views. The category tabs appear only after both the landing
 * response and the personalised banner response have settled, each by success or failure. After
 * that, one tab is selected and its per-category data is fetched. onViewCreated must set mBundle
 * before onCreateDelayed calls setupApi and then either restoreState or initialData.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautynhealthBreadCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautynhealthLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthBread;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthLanding;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthLandingCategory;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautynhealthBreadParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautynhealthLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.BeautynhealthLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.BeautynhealthLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth.TopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements both the caller callback and the enlarged-banner listener, so this one instance
 * receives every network result and every click relayed back from PromoEnlargeActivity.
 */
@Deprecated
public class BeautynhealthLandingFragment extends HKTVInternetFragment implements HKTVCaller
		.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {
	
	private static final String TAG = "BeautynhealthLandingFragment";
	
	/**
	 * Returned by getGAScreenName, which also feeds the page-view tracking and the
	 * "_youmayalsolike" list name used for recommendation clicks.
	 */
	private static final String GA_SCREENNAME = "BeautyAndHealth";
	
	private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
	private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
	
	/**
	 * Bundle key under which storeState saves mTopProductSearchQuery and restoreState reads it
	 * back.
	 */
	private static final String BUNDLETAG_HOTPICK_QUERY = "A";
	/**
	 * Turns a category code into a category filter query, e.g. "AA13100000000" becomes
	 * "::category:AA13100000000".
	 */
	private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
	
	/**
	 * Upper bound on category tabs; updateCategoriesAndBread keeps only the first six entries of a
	 * longer list.
	 */
	private static final int SUB_CATEGORY_LIMIT = 6;
	
	/**
	 * Top products are requested as the first page: offset 0, limit 10.
	 */
	private static final int TOPPRODUCT_PRODUCT_OFFSET = 0;
	private static final int TOPPRODUCT_PRODUCT_LIMIT = 10;
	/**
	 * Passed to mTopTenView.setCollapse when the view is set up.
	 */
	private static final int TOPPRODUCT_PRODUCT_UI_COLLAPSE = 3;
	
	/**
	 * Delay in milliseconds between automatic slider advances, handed to AutoGalleryHelper.
	 */
	private static final int MALL_SILDER_AUTO_INTERVAL = 8000; // intervals in millisec
	
	private View mHeader;
	private View mHeaderZoneTab2018TitleSpace;
	private View mHeaderZoneTab2018IconSpace;
	private View mHeaderMallSilderLayout;
	private StickyGallery mHeaderMallSlider;
	private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
	private PageIndicator mHeaderMallSliderPageIndicator;
	private MallSliderAdapter mHeaderMallSliderAdapter;
	private LuckyDrawBanner mHeaderLandingCampaignBanner;
	private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
	private CategoriesView mHeaderCategoriesView;
	private View mBreadNavWrapper;
	private View mBreadNavCell;
	/**
	 * Horizontal tab strip fed by mBeautynhealthLandingBreadNavAdapter; a tab tap leads to
	 * selectBread.
	 */
	private HListView mBreadNavCellListView;
	
	private HKTVTextView mBackToTop;
	private View mFooter;
	private LazySyncListView mListView;
	
	private BeautynhealthLandingAdapter mAdapter;
	private TopTenView mTopTenView;
	private ReviewView mReviewView;
	
	private HListView mFooterFamousBrandListView;
	private LandingCommonFamousBrandAdapter mFooterFamousBrandAdapter;
	private YmalView mHeaderYmalView;
	
	/**
	 * Shared by every caller built in setupApi and read back by each parser's parseLast and
	 * parseAll. It is the saved instance state when one exists, or a fresh Bundle otherwise.
	 */
	private Bundle mBundle;
	
	private BeautynhealthLandingBreadNavAdapter mBeautynhealthLandingBreadNavAdapter;
	
	/**
	 * The caller and parser fields are created in setupApi; onSuccess and onFailure tell the
	 * callers apart by comparing them with equals.
	 */
	private GetBeautynhealthLandingCaller mGetBeautynhealthLandingCaller;
	private GetBeautynhealthLandingParser mGetBeautynhealthLandingParser;
	private GetBeautynhealthBreadCaller mGetBeautynhealthBreadCaller;
	private GetBeautynhealthBreadParser mGetBeautynhealthBreadParser;
	private SearchProductCaller mSearchProductCaller;
	private SearchProductParser mSearchProductParser;
	
	private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
	private PiGetLandingBannerParser mPiGetLandingBannerParser;
	
	private PiGetLandingProductCaller mPiGetLandingProductCaller;
	private PiGetLandingProductParser mPiGetLandingProductParser;
	
	/**
	 * Empty means no top-product query is known yet; restoreState skips the top-product fetch in
	 * that case, and updateHeader fetches only when the landing response carries a different
	 * non-empty query.
	 */
	private String mTopProductSearchQuery = "";
	/**
	 * Set in onViewCreated and read in onCreateDelayed to choose between rebuilding from the
	 * bundle and fetching from scratch.
	 */
	private boolean mHasSavedState;
	/**
	 * Scroll hook that updateCategoriesAndBread installs once categories exist; the list's scroll
	 * listener forwards to it only when it is non-null.
	 */
	private interface OnScrollHandler {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
		
		void onScrollStateChanged(AbsListView view, int scrollState);
	}
	
	/*
	maps a category code to its theme colours (primary, background)
	*/
	public static final HashMap<String, String[]> CATEGORY_COLOR_MAPPING = new HashMap<String,
			String[]>() {{
		// Besides supplying colours, these keys filter the personalised "subcat-seq" items in
		// updateLandingSlot: items whose code is not one of these six keys are dropped.
		put("AA13100000000", new String[]{"#524FBA", "#EAE9F8"});
		put("AA13200000000", new String[]{"#3C98F6", "#DBF6FF"});
		put("AA13300000000", new String[]{"#64A400", "#E4F5B5"});
		put("AA13400000000", new String[]{"#005DD9", "#9CE1FF"});
		put("AA13500000000", new String[]{"#F0568D", "#FFEFF5"});
		put("AA13600000000", new String[]{"#B0A016", "#F3EEBB"});
	}};
	
	/**
	 * Tracks whether the tab strip is currently slid into view, so the scroll handler starts a
	 * show or hide animation only when the state flips, not on every scroll event.
	 */
	private boolean mBreadNavCellShow = false;
	/**
	 * Cleared by selectBread and set again by updateBread or errorBread, so taps on the tab strip
	 * are ignored while a category fetch is in flight.
	 */
	private boolean mBreadAvailableForSelect = true;
	/**
	 * Records whether the current selection should scroll the tab strip and, once data arrives,
	 * jump the list to the first content row.
	 */
	private boolean mBreadScroll;
	/**
	 * Each slider URL is stored at most once, added when its slide becomes selected while the page
	 * is topmost and the slider is visible.
	 */
	private ArrayList<String> mPingedSliderUrl;
	private int mInitSliderTop = -1;
	
	/**
	 * Requested category code; kept so it can be applied once the tabs are filled if
	 * setCategoryCode runs before data arrives.
	 */
	private String mCategoryCode;
	private OnScrollHandler mNavigationOnScrollHandler;
	
	private BeautynhealthLanding mBeautynhealthLanding;
	/**
	 * This flag and mPiLandingReady form a two-way join: updateLandingSlot builds the tabs only
	 * when both are true, whichever response lands last.
	 */
	private boolean mFallbackLandingReady = false;
	private boolean mPiLandingReady = false;
	/**
	 * Null when the personalised banner call failed, in which case the categories come from the
	 * landing response alone.
	 */
	private PiLandingBannerResp mPiLandingBannerResp;
	/**
	 * Random zone id generated once per instance and registered again each time getCurrentZoneId
	 * is called.
	 */
	private String mZoneId = ZoneUtils.genRandomZoomId();
	
	public BeautynhealthLandingFragment() {
		//Required empty constructor
	}
	
	/**
	 * Shows the progress bar, creates callers and parsers, and then either rebuilds from the saved
	 * bundle or starts the network fetches. setupApi must come first because both branches use
	 * what it creates.
	 */
	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();
		
		setProgressBar(true);
		
		setupApi();
		if (mHasSavedState) {
			restoreState();
		} else {
			initialData();
		}
	}
	
	/**
	 * Chooses the bundle before delegating to the superclass: a saved state is reused as mBundle,
	 * while a fresh start gets an empty Bundle.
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
	 * Sets up the shared content menu bar for this page. The call is posted to the UI thread and
	 * skipped when the fragment has no activity.
	 */
	private void setContentMenu() {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int backMode;
				// The menu bar's back mode is 101 when this is the only fragment in the content
				// container and 102 otherwise; the second switchMode argument is always 202.
				if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1) {
					backMode = 101;
				} else {
					backMode = 102;
				}
				
				ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(backMode, 202);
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
	
	/**
	 * Inflates the list with a separate header and footer, then wires adapters, click listeners
	 * and the slider. It returns before any data is loaded; the content arrives later through the
	 * parser callbacks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 final Bundle savedInstanceState) {
		View view;
		Activity activity = getActivity();
		
		view = inflater.inflate(R.layout.fragment_home_beautynhealthlanding, container, false);
		// The menu bar and current zone are set here and again in onTopmost, so they are restored
		// whenever this page returns to the top.
		setContentMenu();
		ZoneUtils.setCurrentZone("beautynhealth", this.getCurrentZoneId());
		
		mListView = (LazySyncListView) view.findViewById(R.id.lvMain);
		mBackToTop = (HKTVTextView) view.findViewById(R.id.tvBackToTop);
		mBreadNavWrapper = view.findViewById(R.id.rlBreadNavWrapper);
		mBreadNavCell = view.findViewById(R.id.llBreadNavCell);
		mBreadNavCellListView = (HListView) view.findViewById(R.id.hlvBreadNav);
		mHeader = inflater.inflate(R.layout.element_beautynhealth_landing_listview_header,
								   mListView, false);
		mHeaderZoneTab2018TitleSpace = mHeader.findViewById(R.id.v_zone_tab_2018_title_space);
		mHeaderZoneTab2018IconSpace = mHeader.findViewById(R.id.v_zone_tab_2018_icon_space);
		mHeaderLandingCampaignBanner = (LuckyDrawBanner) mHeader.findViewById(R.id.ldBanner);
		mHeaderMallSilderLayout = mHeader.findViewById(R.id.incSlider);
		mHeaderMallSlider = (StickyGallery) mHeader.findViewById(R.id.glyMallGallery);
		mHeaderMallSliderPageIndicator = (PageIndicator) mHeader.findViewById(R.id.piMallGalleryDot);
		mHeaderYmalView = (YmalView) mHeader.findViewById(R.id.piYmals);
		mHeaderCategoriesView = (CategoriesView) mHeader.findViewById(R.id.cvCategories);
		mTopTenView = (TopTenView) mHeader.findViewById(R.id.thvTopTen);
		mReviewView = (ReviewView) mHeader.findViewById(R.id.thvReview);
		mFooter = inflater.inflate(R.layout.element_beautynhealth_landing_listview_footer,
								   mListView, false);
		mFooterFamousBrandListView = (HListView) mFooter.findViewById(R.id.hlvFamousBrand);
		// Both spacer views start visible; the listener below hides only the icon spacer whenever
		// the menu bar reports the tab-2018 layout.
		mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
		mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);
		ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(
				new ContentMenuBar.OnZoneLayoutChangedListener() {
					@Override
					public void onZoneLayoutChange(boolean isTab2018Layout) {
						if (isTab2018Layout) {
							mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
							mHeaderZoneTab2018IconSpace.setVisibility(View.GONE);
						} else {
							mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
							mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);
						}
					}
				}
														  );
		
		
		//initial adapter
		mAdapter = new BeautynhealthLandingAdapter(activity);
		mAdapter.setProductClickHandler(new DefaultShowProductHandler(getActivity()));
		mAdapter.setPromotionClickHandler(new DefaultShowPromotionHandler(getActivity()));
		mAdapter.setAddWishlistHandler(new DefaultAddWishlistHandler(getActivity()));
		// Listener for the per-category content rows. Each click first passes through the
		// click-event detector and is dropped when it returns false.
		mAdapter.setListener(new BeautynhealthLandingAdapter.Listener() {
			@Override
			public void onHotCategoryClick(String query, String clickThroughUrl) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// A hot category without a click-through URL is ignored; the query argument is not
				// used here.
				if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
					return;
				}
				
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
								.setAllowExternalBrowser(true)
								.execute();
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "Recommendation",
								clickThroughUrl, 0L);
			}
			
			// Slider clicks inside a category row are only recorded as an analytics event here,
			// using the URL and title.
			@Override
			public void onSliderClick(int position, String titleName, String clickThroughUrl) {
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "Bread_Slider",
								String.format("%s_%s", clickThroughUrl, titleName), 0L);
			}
			
			@Override
			public void onMoreClick(String query, String clickThroughUrl) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				excuteSearchQuery(query, clickThroughUrl);
			}
			
			// Opens a category search that combines the row's query with a category filter built
			// from its code (see executeSearchCategory).
			@Override
			public void onAllClick(String query, String categoryCode) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				executeSearchCategory(query, categoryCode);
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "Bread_All",
								categoryCode, 0L);
			}
			
			// Product clicks only record an analytics event here, keyed by position and by
			// category code plus product id.
			@Override
			public void onProductClick(OCCProduct product, int position, String categoryCode) {
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY,
								String.format("Bread_PDP__%d", position),
								String.format("%s_%s", categoryCode, product.getId()), 0L);
			}
			
			@Override
			public void onProductAddCart(OCCProduct product, int position) {
			
			}
			
			@Override
			public void onProductAddNotifyMe(OCCProduct product, int position) {
			
			}
			
			@Override
			public void onPromotionClick(OCCProduct product, int position) {
			
			}
		});
		
		//initial adapter
		mHeaderMallSliderAdapter = new MallSliderAdapter(activity);
		// Drives automatic sliding every MALL_SILDER_AUTO_INTERVAL ms. It is started at the end of
		// this method and in onResume/onWillShow, and stopped in onPause/onWillHide.
		mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mHeaderMallSlider,
																   mHeaderMallSliderAdapter,
																   MALL_SILDER_AUTO_INTERVAL);
		
		// Fetches and shows the campaign banner; initialData calls it only when
		// HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER is on.
		mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mHeaderLandingCampaignBanner);
		
		mFooterFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
		
		mBeautynhealthLandingBreadNavAdapter = new BeautynhealthLandingBreadNavAdapter(activity);
		mBeautynhealthLandingBreadNavAdapter
				.setListener(new BeautynhealthLandingBreadNavAdapter.Listener() {
					@Override
					public void onClick(BeautynhealthLandingCategory beautynhealthLandingCategory) {
						if (!HKTVmall.getClickEventDetector().onEvent(null)) {
							return;
						}
						// Tab taps are ignored while a category fetch is pending, and tapping the
						// tab that is already selected does nothing, so at most one category fetch
						// runs at a time from taps.
						if (!mBreadAvailableForSelect) {
							return;
						}
						if (!beautynhealthLandingCategory
								.equals(mBeautynhealthLandingBreadNavAdapter.getSelected())) {
							selectBread(beautynhealthLandingCategory, true);
						}
					}
				});
		
		//start screen specifics
		int screenWidth = ScreenUtils.getScreenWidth();
		
		// Header and footer must be added before setAdapter. With one header, list position 0 is
		// the header and position 1 is the first category content row, which updateBread relies
		// on.
		mListView.addHeaderView(mHeader);
		mListView.addFooterView(mFooter);
		mListView.setAdapter(mAdapter);
		mListView.setParallaxToggleMenu(true);
		// Keeps the tab wrapper in parallax with the list, offset by the menu bar height.
		mListView.addParallaxView(mBreadNavWrapper,
								  (int) getSafeDimen(R.dimen.element_contentmenu_menubar_height));
		
		// Shows or hides the back-to-top button when the list view asks to.
		mListView.setLazyListViewListener(new LazyListViewListener() {
			@Override
			public void onDataRequired() {
			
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
		
		// Forwards scroll events to mNavigationOnScrollHandler, which stays null until categories
		// have been loaded.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mNavigationOnScrollHandler != null) {
					mNavigationOnScrollHandler.onScrollStateChanged(view, scrollState);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				if (mNavigationOnScrollHandler != null) {
					mNavigationOnScrollHandler.onScroll(view, firstVisibleItem, visibleItemCount,
														totalItemCount);
				}
			}
		});
		
		mBackToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListView != null) {
					mListView.backToTop();
				}
			}
		});
		
		mPingedSliderUrl = new ArrayList<>();
		
		//slider initial
		mHeaderMallSliderAdapter.setWidth(screenWidth);
		// Slider height keeps a 2.16:1 ratio to the screen width, e.g. 1080 px wide gives 500 px
		// high; the same size is applied to the gallery's layout params below.
		mHeaderMallSliderAdapter.setHeight((int) (screenWidth / 2.16f));
		mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
		// Opens the enlarged banner view with every promo link and the current slider position. It
		// is started through the activity with request code 200, so the result is delivered to the
		// activity, not to this fragment.
		mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
			@Override
			public void run() {
				int position = mHeaderMallSlider.getSelectedItemPosition();
				ArrayList<String> promoLinkList = mHeaderMallSliderAdapter.getPromoList();
				
				Bundle bundle = new Bundle();
				bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoLinkList);
				bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
				
				Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
				intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
				getActivity().startActivityForResult(intent, 200);
			}
		});
		mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
		mHeaderMallSlider.setSpacing(0);
		mHeaderMallSlider.setUnselectedAlpha(1.0f);
		mHeaderMallSlider.getLayoutParams().width = screenWidth;
		mHeaderMallSlider.getLayoutParams().height = (int) (screenWidth / 2.16f);
		mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Adapter positions are 0-based while the page indicator counts from 1, e.g.
				// position 2 lights page 3.
				mHeaderMallSliderPageIndicator.setCurrentPage(position + 1);
				if (mHeaderMallSliderAutoGalleryHelper != null) {
					mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
				}
				
				MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
				// A slide's URL is recorded only when this page is topmost, the slider is visible
				// inside the list, and the slide has a URL.
				if (isOnTopmost() && isViewOnWindow(mHeaderMallSlider) && data != null && !StringUtils
						.isNullOrEmpty(data.clickThroughUrl)) {
					String clickThroughUrl = data.clickThroughUrl;
					if (!mPingedSliderUrl.contains(clickThroughUrl)) {
						mPingedSliderUrl.add(clickThroughUrl);
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		// Opens the slide's deep link (external browser allowed) and records "Slider_<position>".
		// A missing activity, missing data or empty URL ends the click early.
		mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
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
				if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
					return;
				}
				
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
								.setAllowExternalBrowser(true)
								.execute();
				
				String eventName = "Slider_" + position;
				GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_BEAUTY, eventName, clickThroughUrl,
								0L);
			}
		});
		
		// Recommendation clicks: a product with a code opens its detail page, while urlClicked
		// follows the product's promo link.
		mHeaderYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
			@Override
			public void productClicked(PiProduct piProduct, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				if (piProduct != null && !TextUtils.isEmpty(piProduct.code)) {
					ProductDetailFragment fragment = new ProductDetailFragment();
					fragment.setProductId(piProduct.code);
					FragmentUtils.transaction(getFragmentManager(),
											  ContainerUtils.S_CONTENT_CONTAINER,
											  ContainerUtils.S_CONTENT_CONTAINER_RESID,
											  fragment, true, false, R.anim.slide_in_from_right,
											  R.anim.slide_out_to_right);
					
					
					// Gives "BeautyAndHealth_youmayalsolike", the list name used by both the GTM
					// and the Kafka event.
					String list = getGAScreenName() + "_youmayalsolike";
					
					GTMUtils.pingEcommPdp(getActivity(),
										  GTMUtils.EcommAction.ProductClick,
										  DataLayer.mapOf("list", list),
										  GTMUtils.ecommRecommendProduct(list, position, piProduct)
										 );
					
					// The OCCProduct from getOccProductPrice is filled with the code, name, brand
					// and primary category before it is sent with pingSelectItem.
					OCCProduct occproduct = piProduct.getOccProductPrice();
					occproduct.setId(piProduct.getCode());
					occproduct.setName(piProduct.getName());
					occproduct.setBrandName(piProduct.getBrandName());
					occproduct.setPrimaryCatCode(piProduct.getPrimaryCatCode());
					KafkaUtils
							.pingSelectItem(getActivity(), occproduct, position, "", 1, list);
					
				}
			}
			
			@Override
			public void urlClicked(PiProduct piProduct) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				if (piProduct != null && !TextUtils.isEmpty(piProduct.getPromoLink())) {
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					DeeplinkExecutor.Create(activity,
											DeeplinkParser.Parse(piProduct.getPromoLink()))
									.setAllowExternalBrowser(true)
									.execute();
				}
				
			}
		});
		// Hot-category tiles either run a category search or follow their own link, and either way
		// send a "Hot_Category" event.
		mHeaderCategoriesView.setListener(new CategoriesView.Listener() {
			
			@Override
			public void onCategoryClick(String title, String categoryCode, String clickThroughUrl) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				// Without a URL the tile runs a search filtered by its category code, e.g.
				// "::category:AA13200000000" searched as a CATEGORY query; with a URL the deep
				// link is followed instead.
				if (TextUtils.isEmpty(clickThroughUrl)) {
					String query = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);
					SearchResultFragment searchResultFragment = new SearchResultFragment();
			
					searchResultFragment.searchQuery(query, OCCSearchTypeEnum.CATEGORY);
					FragmentUtils
							.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
										 ContainerUtils.S_CONTENT_CONTAINER_RESID,
										 searchResultFragment, true, false,
										 R.anim.slide_in_from_right, R.anim.slide_out_to_right);
					GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "Hot_Category",
									categoryCode, 0L);
				} else {
					DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
					DeeplinkExecutor.Create(getActivity(), deeplinkParser)
									.setAllowExternalBrowser(true)
									.execute();
					GTMUtils
							.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "Hot_Category",
									   clickThroughUrl, 0L);
				}
			}
		});
		
		// Brand images in the footer open their deep link and record "Brand_<position>"; items
		// without a URL are ignored.
		mFooterFamousBrandListView.setAdapter(mFooterFamousBrandAdapter);
		mFooterFamousBrandListView.setOnItemClickListener(
				new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							it.sephiroth.android.library.widget.AdapterView<?> parent, View view,
							int position, long id) {
						if (!HKTVmall.getClickEventDetector().onEvent(null)) {
							return;
						}
						Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						
						ImageComponent data = mFooterFamousBrandAdapter.getItem(position);
						if (data == null) {
							return;
						}
						String clickThroughUrl = data.clickThroughUrl;
						if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
							return;
						}
						
						DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
										.setAllowExternalBrowser(true)
										.execute();
						
						String eventName = "Brand_" + position;
						GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_BEAUTY, eventName,
										clickThroughUrl, 0L);
					}
				});
		
		// The top-products view shows a collapsed subset (TOPPRODUCT_PRODUCT_UI_COLLAPSE) of the
		// fetched list.
		mTopTenView.setCollapse(TOPPRODUCT_PRODUCT_UI_COLLAPSE);
		mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
		mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
		
		mTopTenView.setListener(new TopView.Listener() {
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				SearchResultFragment searchResultFragment = new SearchResultFragment();
				// "More" reruns the current top-product query as a LINK search, so it depends on
				// mTopProductSearchQuery having been set by updateHeader or restoreState.
				searchResultFragment.searchQuery(mTopProductSearchQuery,
												 OCCSearchTypeEnum.LINK);
				FragmentUtils
						.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
									 ContainerUtils.S_CONTENT_CONTAINER_RESID,
									 searchResultFragment, true, false, R.anim.slide_in_from_right,
									 R.anim.slide_out_to_right);
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "Top100_Product_All",
								"N/A", 0L);
			}
		});
		
		mReviewView.setListener(new ReviewView.Listener() {
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				HKTVInternetFragment reviewFragment;
				// The review wall shown depends on
				// HKTVLibHostConfig.isAllowedAccessStreetReviewWall(): community reviews when it
				// is allowed, comprehensive reviews otherwise.
				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					reviewFragment = new CommunityReviewFragment();
				} else {
					reviewFragment = new ComprehensiveReviewFragment();
				}
				FragmentUtils
						.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
									 ContainerUtils.S_CONTENT_CONTAINER_RESID, reviewFragment, true,
									 false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "All_Reviews", "", 0L);
			}
			
			@Override
			public void onProductClick(OCCProduct product, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				ProductDetailFragment productDetailFragment = new ProductDetailFragment();
				productDetailFragment.setProductId(product.getId());
				FragmentUtils
						.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
									 ContainerUtils.S_CONTENT_CONTAINER_RESID,
									 productDetailFragment, true, false, R.anim.slide_in_from_right,
									 R.anim.slide_out_to_right);
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY,
								"Product_Reviews_PDP_Main_" + position,
								String.format("%s_%s", product.getPrimaryCatCode(), product.getId()),
								0L);
			}
			
			@Override
			public void onReviewClick(OCCProduct product, ProductReview review, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}
				// Same choice of review page as above, opened at the tapped review through its pk.
				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					CommunityReviewFragment communityReviewFragment = new CommunityReviewFragment();
					communityReviewFragment.setInitialReviewPK(review.pk);
					FragmentUtils.transaction(getFragmentManager(),
											  ContainerUtils.S_CONTENT_CONTAINER,
											  ContainerUtils.S_CONTENT_CONTAINER_RESID,
											  communityReviewFragment, true, false,
											  R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				} else {
					ComprehensiveReviewFragment comprehensiveReviewFragment =
							new ComprehensiveReviewFragment();
					comprehensiveReviewFragment.setInitialReviewPK(review.pk);
					FragmentUtils.transaction(getFragmentManager(),
											  ContainerUtils.S_CONTENT_CONTAINER,
											  ContainerUtils.S_CONTENT_CONTAINER_RESID,
											  comprehensiveReviewFragment, true, false,
											  R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				}
				GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY,
								"Product_Reviews_All_Main_" + position,
								String.format("%s_%s", product.getPrimaryCatCode(), product.getId()),
								0L);
			}
		});
		
		// Both campaign banner buttons follow their link as a deep link, with the external browser
		// allowed.
		mHeaderLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
			@Override
			public void onButton1Click(String link) {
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
			}
			
			@Override
			public void onButton2Click(String link) {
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
			}
		});
		
		mBreadNavCellListView.setAdapter(mBeautynhealthLandingBreadNavAdapter);
		
		// Starts auto-sliding and restores the slide remembered under "_AGPH_BEAUTYNHEALTH" by
		// onPause/onWillHide; the selection is the remembered position plus one.
		mHeaderMallSliderAutoGalleryHelper.start();
		if (mHeaderMallSlider != null) {
			mHeaderMallSlider.setSelection(
					AutoGalleryPositionHelper.findPosition("_AGPH_BEAUTYNHEALTH") + 1);
		}
		
		// Screen view and page view are recorded each time the view is created.
		GTMUtils.pingScreen(this);
		MarketingCloudUtils.trackPageView(getGAScreenName());
		
		return view;
	}
	
	/**
	 * Runs a search with both the free query and a category filter, e.g. query "mask" with code
	 * "AA13500000000" searches "mask" limited to "::category:AA13500000000".
	 */
	private void executeSearchCategory(String query, String categoryCode) {
		String categoryQuery = String.format(HOT_CATEGORY_QUERY_FORMAT, categoryCode);
		SearchResultFragment searchResultFragment = new SearchResultFragment();
		searchResultFragment.searchQuery(query, categoryQuery, OCCSearchTypeEnum.CATEGORY);
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
								  ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment,
								  true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}
	
	/**
	 * Runs a link-based search and marks it with the category-directory referrer. It uses the
	 * activity's fragment manager and returns early when there is no activity.
	 */
	private void excuteSearchQuery(String query, String clickThroughUrl) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.searchLink(clickThroughUrl, query);
		fragment.setReferrer(Referrer.Page_CategoryDirectory);
		FragmentUtils.transaction(activity.getFragmentManager(),
								  ContainerUtils.S_CONTENT_CONTAINER,
								  ContainerUtils.S_CONTENT_CONTAINER_RESID,
								  fragment, true, false, R.anim.slide_in_from_right,
								  R.anim.slide_out_to_right);
	}
	
	/**
	 * Returns true when any part of the view is visible, as reported by getLocalVisibleRect; a
	 * null view gives false.
	 */
	private boolean isViewOnWindow(View view) {
		if (view == null) {
			return false;
		}
		
		Rect rect = new Rect();
		
		// get the visible part of the list
		mListView.getHitRect(rect);
		
		// check if the view is within the rect
		return view.getLocalVisibleRect(rect);
	}
	
	
	/**
	 * Extends the superclass state with the top-product query, so a restore can refetch top
	 * products even when the search result cannot be rebuilt from the bundle.
	 */
	@Override
	protected Bundle storeState(Bundle outState, Bundle data) {
		outState = super.storeState(outState, data);
		
		outState.putString(BUNDLETAG_HOTPICK_QUERY, mTopProductSearchQuery);
		
		return outState;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// storeState receives the shared mBundle as its data argument, so what the callers and
		// parsers hold in it can go into the saved state.
		super.onSaveInstanceState(storeState(outState, mBundle));
	}
	
	/**
	 * Anything the parsers can rebuild from the bundle is shown without a network call. Only
	 * missing parts are fetched again. The personalised banner is fetched again; the personalised
	 * product fetch is not repeated here.
	 */
	private void restoreState() {
		mTopProductSearchQuery = mBundle.getString(BUNDLETAG_HOTPICK_QUERY, "");
		
		// Both parseAll calls run before any fetch. On success they fire the same parser callbacks
		// as a live response, so updateHeader and updateTopHundred run straight from the bundle.
		boolean landingParsed = mGetBeautynhealthLandingParser.parseAll(mBundle);
		boolean searchParsed = mSearchProductParser.parseAll(mBundle);
		if (!landingParsed) {
			mGetBeautynhealthLandingCaller.fetch();
		}
		// The personalised banner is always fetched again here, which sets mPiLandingReady and
		// completes the category join together with the restored landing.
		mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID,
										"beautynhealth");
		
		//no product query string mean no need top product api
		if (!searchParsed && !mTopProductSearchQuery.equals("")) {
			mSearchProductCaller.fetch(mTopProductSearchQuery, TOPPRODUCT_PRODUCT_OFFSET,
									   TOPPRODUCT_PRODUCT_LIMIT);
		}
	}
	
	/**
	 * Fresh start, and also the retry action of the maintenance error page: fetches the campaign
	 * banner when enabled, the landing content, the personalised banner and the personalised
	 * products.
	 */
	private void initialData() {
		if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER) {
			mLandingCampaignBannerHelper.fetch("beautynhealth");
		}
		mGetBeautynhealthLandingCaller.fetch();
		mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID,
										"beautynhealth");
		mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID,
										 "beautynhealth");
	}
	
	/**
	 * Creates every caller on the shared mBundle, registers this fragment as their callback, and
	 * attaches the parser callbacks that turn each parsed result into view updates.
	 */
	private void setupApi() {
		mGetBeautynhealthLandingCaller = new GetBeautynhealthLandingCaller(mBundle);
		mGetBeautynhealthLandingCaller.setCallerCallback(this);
		
		mGetBeautynhealthBreadCaller = new GetBeautynhealthBreadCaller(mBundle);
		mGetBeautynhealthBreadCaller.setCallerCallback(this);
		
		mSearchProductCaller = new SearchProductCaller(mBundle);
		mSearchProductCaller.setCallerCallback(this);
		
		mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
		mPiGetLandingBannerCaller.setCallerCallback(this);
		
		mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
		mPiGetLandingProductCaller.setCallerCallback(this);
		
		mGetBeautynhealthLandingParser = new GetBeautynhealthLandingParser();
		// Landing success fills the header and then takes part in the category join through
		// updateHeader.
		mGetBeautynhealthLandingParser.setCallback(new GetBeautynhealthLandingParser.Callback() {
			@Override
			public void onSuccess(BeautynhealthLanding parsed) {
				setProgressBar(false);
				updateHeader(parsed);
			}
			
			@Override
			public void onFailure(Exception e) {
				// A failure still marks the landing side as ready with no data, so the tabs can be
				// built from the personalised banner alone if it supplies categories.
				mFallbackLandingReady = true;
				mBeautynhealthLanding = null;
				updateLandingSlot();
				e.printStackTrace();
				setProgressBar(false);
				
				// A maintenance exception replaces the page with the maintenance error fragment,
				// whose retry runs initialData; any other error shows a generic toast.
				if (e instanceof HybrisMaintenanceException) {
					ErrorHybrisMaintenanceFragment errorFragment =
							new ErrorHybrisMaintenanceFragment();
					errorFragment.setHybrisErrorContent(
							((HybrisMaintenanceException) e).getOnError());
					errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
						@Override
						public void onRetry() {
							initialData();
						}
					}, ContainerUtils.S_CONTENT_CONTAINER);
					FragmentUtils.transaction(getFragmentManager(),
											  ContainerUtils.S_CONTENT_CONTAINER,
											  ContainerUtils.S_CONTENT_CONTAINER_RESID,
											  errorFragment,
											  true, true, R.anim.no_ani_in, R.anim.no_ani_out);
				} else {
					ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				}
			}
		});
		
		mGetBeautynhealthBreadParser = new GetBeautynhealthBreadParser();
		mGetBeautynhealthBreadParser.setCallback(new GetBeautynhealthBreadParser.Callback() {
			@Override
			public void onSuccess(BeautynhealthBread parsed) {
				updateBread(parsed);
			}
			
			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				
				errorBread();
			}
		});
		
		// Top-product results hide the progress bar and go to updateTopHundred; the categories,
		// sorts and facets it also receives are not used.
		mSearchProductParser = new SearchProductParser(false);
		mSearchProductParser.setCallback(new SearchProductParser.Callback() {
			@Override
			public void onSuccess(List<OCCProduct> parsed,
								  List<AdvertisingProduct> advertisingProducts,
								  List<OCCCategory> categories,
								  List<ResultSort> resultSorts,
								  List<OCCFacet> parsedFacets,
								  String productQuery) {
				setProgressBar(false);
				updateTopHundred(parsed);
			}
			
			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});
		
		mPiGetLandingBannerParser = new PiGetLandingBannerParser();
		mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {
			@Override
			public void onSuccess(PiLandingBannerResp parsed) {
				// Success and failure both mark the personalised side as ready; failure stores
				// null so only the landing categories are used.
				mPiLandingReady = true;
				mPiLandingBannerResp = parsed;
				updateLandingSlot();
			}
			
			@Override
			public void onFailure(Exception e) {
				mPiLandingReady = true;
				mPiLandingBannerResp = null;
				updateLandingSlot();
			}
		});
		
		mPiGetLandingProductParser = new PiGetLandingProductParser();
		// Only the recommendation block named "ymal-1" is shown; null entries, unnamed entries and
		// any other names are skipped.
		mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
			@Override
			public void onSuccess(PiLandingProductResp parsed) {
				if (parsed != null) {
					for (PiPDPRecommend testPDPRecommendResp : parsed) {
						if (testPDPRecommendResp != null && !TextUtils
								.isEmpty(testPDPRecommendResp.name)) {
							switch (testPDPRecommendResp.name) {
								case "ymal-1":
									updateYMAL(testPDPRecommendResp);
									break;
								default:
									break;
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(Exception e) {
				// A failed parse hides the recommendation view through updateYMAL(null).
				updateYMAL(null);
			}
		});
	}
	
	/**
	 * Stops auto-sliding and saves the slide position under the key that onCreateView reads back.
	 */
	@Override
	public void onPause() {
		if (mHeaderMallSliderAutoGalleryHelper != null) {
			mHeaderMallSliderAutoGalleryHelper.stop();
		}
		if (mHeaderMallSlider != null) {
			AutoGalleryPositionHelper.rememberPosition("_AGPH_BEAUTYNHEALTH",
													   mHeaderMallSlider
															   .getSelectedItemPosition());
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mHeaderMallSliderAutoGalleryHelper != null) {
			mHeaderMallSliderAutoGalleryHelper.start();
		}
	}
	
	/**
	 * Routes a successful call to its parser, which reads the response from mBundle; calls from
	 * unknown callers are ignored.
	 */
	@Override
	public void onSuccess(HKTVCaller caller) {
		if (caller.equals(mGetBeautynhealthLandingCaller)) {
			mGetBeautynhealthLandingParser.parseLast(mBundle);
		} else if (caller.equals(mGetBeautynhealthBreadCaller)) {
			mGetBeautynhealthBreadParser.parseLast(mBundle);
		} else if (caller.equals(mSearchProductCaller)) {
			mSearchProductParser.parseLast(mBundle);
		} else if (caller.equals(mPiGetLandingBannerCaller)) {
			mPiGetLandingBannerParser.parseLast(mBundle);
		} else if (caller.equals(mPiGetLandingProductCaller)) {
			mPiGetLandingProductParser.parseLast(mBundle);
		}
	}
	
	/**
	 * Each personalised failure resolves its own part and returns without a toast. A category
	 * failure shows its own toast through errorBread. Landing and top-product failures fall
	 * through to the shared log, progress-bar and toast handling at the end.
	 */
	@Override
	public void onFailure(HKTVCaller caller, Exception e) {
		if (caller.equals(mPiGetLandingBannerCaller)) {
			mPiLandingReady = true;
			mPiLandingBannerResp = null;
			updateLandingSlot();
			return;
		} else if (caller.equals(mPiGetLandingProductCaller)) {
			updateYMAL(null);
			return;
		} else if (caller.equals(mGetBeautynhealthBreadCaller)) {
			e.printStackTrace();
			errorBread();
			return;
		} else if (caller.equals(mGetBeautynhealthLandingCaller)) {
			mFallbackLandingReady = true;
			mBeautynhealthLanding = null;
			updateLandingSlot();
		}
		e.printStackTrace();
		setProgressBar(false);
		ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
	}
	
	/**
	 * Selects a category tab, optionally scrolls the tab strip to it, and fetches that category's
	 * content; further tab taps are blocked until updateBread or errorBread runs.
	 */
	private void selectBread(BeautynhealthLandingCategory beautynhealthLandingCategory,
							 boolean scrollToItem) {
		mBreadAvailableForSelect = false;
		mBreadScroll = scrollToItem;
		String categoryCode = beautynhealthLandingCategory.categoryCode;
		mBeautynhealthLandingBreadNavAdapter.setSelected(beautynhealthLandingCategory);
		mBeautynhealthLandingBreadNavAdapter.notifyDataSetChanged();
		
		// Every tab whose code matches is scrolled to, so with duplicate codes the last match
		// wins.
		if (mBreadScroll) {
			for (int i = 0; i < mBeautynhealthLandingBreadNavAdapter.getCount(); i++) {
				BeautynhealthLandingCategory item =
						mBeautynhealthLandingBreadNavAdapter.getItem(i);
				if (item != null && item.categoryCode.equals(beautynhealthLandingCategory.categoryCode)) {
					mBreadNavCellListView.smoothScrollToPosition(i);
				}
			}
		}
		mGetBeautynhealthBreadCaller.fetch(beautynhealthLandingCategory.categoryCode);
		GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_BEAUTY, "Bread_Category",
						categoryCode, 0L);
	}
	
	/**
	 * Applies a category response: the background comes from the colour table and the rows are
	 * refilled. It relies on the adapter having a selected tab, which selectBread sets before
	 * fetching.
	 */
	private void updateBread(BeautynhealthBread bread) {
		mBreadAvailableForSelect = true;
		BeautynhealthLandingCategory selected = mBeautynhealthLandingBreadNavAdapter.getSelected();
		// Index 1 is the background colour, e.g. "AA13500000000" gives "#FFEFF5"; codes not in the
		// table fall back to white "#FFFFFF".
		String[] colors = CATEGORY_COLOR_MAPPING.get(selected.categoryCode);
		int backgroundColor = Color.parseColor(colors != null ? colors[1] : "#FFFFFF");
		mListView.setBackgroundColor(backgroundColor);
		mAdapter.setCategory(selected);
		mAdapter.setData(bread);
		mAdapter.notifyDataSetChanged();
		
		if (mBreadScroll) {
			// Position 1 is the first content row after the single header, so a scrolled selection
			// lands at the top of the category's content.
			mListView.setSelectionFromTopImmediately(1, 0);
		}
	}
	
	/**
	 * Marks the rows as failed, unblocks tab selection and shows the generic error toast.
	 */
	private void errorBread() {
		mAdapter.notifyError();
		mAdapter.notifyDataSetChanged();
		mBreadAvailableForSelect = true;
		ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
	}
	
	/**
	 * Fills the tabs and installs the scroll handler that slides them in and out. A null or empty
	 * list leaves both untouched, so mNavigationOnScrollHandler can stay null.
	 */
	private void updateCategoriesAndBread(List<BeautynhealthLandingCategory>
												  beautynhealthLandingCategories) {
		if (beautynhealthLandingCategories != null && !beautynhealthLandingCategories.isEmpty()) {
			// Keeps at most SUB_CATEGORY_LIMIT entries, e.g. 9 categories become the first 6, and
			// 4 stay 4.
			beautynhealthLandingCategories = beautynhealthLandingCategories
					.subList(0, Math
							.min(SUB_CATEGORY_LIMIT, beautynhealthLandingCategories.size()));
			mBeautynhealthLandingBreadNavAdapter.setData(beautynhealthLandingCategories);
			mBeautynhealthLandingBreadNavAdapter.notifyDataSetChanged();
			
			mNavigationOnScrollHandler = new OnScrollHandler() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
									 int totalItemCount) {
					int currentTop = mListView.getCurrentY();
					// maxTop is the scroll offset at which the header's bottom reaches the bottom
					// of the list, e.g. a 2000 px header, a 1200 px list and 0 padding give 800.
					int maxTop = mHeader.getMeasuredHeight() - mListView.getMeasuredHeight() +
							mListView.getPaddingTop();
					int height = (int) getSafeDimen(R.dimen.beautynhealth_enhanced_landing_bread_nav_height);
					
					// Above maxTop the tab cell slides up by its own height to hide it; from
					// maxTop onward it slides back to 0. With maxTop 800, Y=500 hides it and Y=900
					// shows it, each over 100 ms.
					if (currentTop < maxTop) {
						if (mBreadNavCellShow) {
							mBreadNavCellShow = false;
							mBreadNavCell.animate().cancel();
							mBreadNavCell.animate().translationY(-height).setStartDelay(0)
										 .setDuration(100).start();
						}
					} else {
						if (!mBreadNavCellShow) {
							mBreadNavCellShow = true;
							mBreadNavCell.animate().cancel();
							mBreadNavCell.animate().translationY(0).setStartDelay(0)
										 .setDuration(100).start();
						}
					}
				}
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			};
			
			// Applies any category code requested earlier; with no match this falls back to the
			// first tab, so a category fetch always follows.
			setCategoryCode(mCategoryCode);
		}
	}
	
	/**
	 * Fills the header parts of the landing response, hiding each part whose list is null or
	 * empty, and then completes the landing side of the category join.
	 */
	private void updateHeader(BeautynhealthLanding parsed) {
		if (parsed.imageSliders != null && parsed.imageSliders.size() > 0) {
			mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
			mHeaderMallSliderAdapter.setData2(parsed.imageSliders);
			mHeaderMallSliderAdapter.notifyDataSetChanged();
			mHeaderMallSliderPageIndicator.setPages(parsed.imageSliders.size());
			mHeaderMallSliderPageIndicator.setCurrentPage(1);
		} else {
			mHeaderMallSilderLayout.setVisibility(View.GONE);
		}
		
		if (parsed.famousBrands != null && parsed.famousBrands.size() > 0) {
			mFooterFamousBrandListView.setVisibility(View.VISIBLE);
			mFooterFamousBrandAdapter.setData(parsed.famousBrands);
			mFooterFamousBrandAdapter.notifyDataSetChanged();
		} else {
			mFooterFamousBrandListView.setVisibility(View.GONE);
		}
		
		// Fetches top products only for a new non-empty query, so a restored page whose query
		// already matches does not fetch them twice.
		if (!StringUtils.isNullOrEmpty(parsed.topProductsQuery) && !mTopProductSearchQuery
				.equals(parsed.topProductsQuery)) {
			mTopProductSearchQuery = parsed.topProductsQuery;
			mSearchProductCaller.fetch(mTopProductSearchQuery, TOPPRODUCT_PRODUCT_OFFSET,
									   TOPPRODUCT_PRODUCT_LIMIT);
		}
		
		if (parsed.hotCategories != null && parsed.hotCategories.size() > 0) {
			mHeaderCategoriesView.setData(parsed.hotCategories);
			mHeaderCategoriesView.setVisibility(View.VISIBLE);
		} else {
			mHeaderCategoriesView.setVisibility(View.GONE);
		}
		
		// The landing is stored before the ready flag is set, so updateLandingSlot sees its
		// categories if the personalised side is already done.
		mBeautynhealthLanding = parsed;
		mFallbackLandingReady = true;
		updateLandingSlot();
	}
	
	/**
	 * Builds the tab list once both sources have settled. The personalised "subcat-seq" list
	 * replaces the landing categories only when at least one of its items survives the
	 * colour-table filter.
	 */
	private void updateLandingSlot() {
		if (mPiLandingReady && mFallbackLandingReady) {
			// Null when the landing response failed; if no personalised list replaces it,
			// updateCategoriesAndBread receives null and changes nothing.
			List<BeautynhealthLandingCategory> cateogries =
					mBeautynhealthLanding != null ? mBeautynhealthLanding.categories : null;
			if (mPiLandingBannerResp != null) {
				for (PiLandingBanner testPiLandingBanner : mPiLandingBannerResp) {
					if (testPiLandingBanner != null && !TextUtils
							.isEmpty(testPiLandingBanner.name) && testPiLandingBanner.canDisplay()) {
						switch (testPiLandingBanner.name) {
							case "subcat-seq":
								List<BeautynhealthLandingCategory> subcategories = new ArrayList<>();
								List<PiBanner> items = testPiLandingBanner.getValidItems();
								if (items != null) {
									for (PiBanner testPiBanner : items) {
										// Items are kept in personalised order when their code is
										// a key of CATEGORY_COLOR_MAPPING; e.g. codes
										// "AA13300000000" and one not in the table give a single
										// tab.
										if (testPiBanner != null && CATEGORY_COLOR_MAPPING
												.containsKey(testPiBanner.code)) {
											BeautynhealthLandingCategory subcategory =
													new BeautynhealthLandingCategory();
											subcategory.categoryName = testPiBanner.getName();
											subcategory.categoryCode = testPiBanner.code;
											subcategories.add(subcategory);
										}
									}
								}
								// When every item was filtered out, the landing categories stay in
								// use.
								if (!subcategories.isEmpty()) {
									cateogries = subcategories;
								}
								break;
							default:
								break;
						}
					}
				}
			}
			// May run more than once, e.g. when a banner response follows an earlier one; each run
			// refills the tabs and selects a category again, which fetches its content again.
			updateCategoriesAndBread(cateogries);
		}
	}
	
	private void updateReviews(List<ProductReviewCollection> reviews) {
		// show the reviews in a random order
		long seed = System.nanoTime();
		Collections.shuffle(reviews, new Random(seed));
		// The shuffle reorders the caller's list in place; an empty list hides the review view.
		if (reviews.size() > 0) {
			mReviewView.setVisibility(View.VISIBLE);
			mReviewView.setData(reviews);
		} else {
			mReviewView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty product list hides the top-products view; otherwise the products are shown with the
	 * query that produced them.
	 */
	private void updateTopHundred(List<OCCProduct> hundreds) {
		if (hundreds.size() > 0) {
			mTopTenView.setVisibility(View.VISIBLE);
			mTopTenView.setData(hundreds, mTopProductSearchQuery);
		} else {
			mTopTenView.setVisibility(View.GONE);
		}
	}
	
	private void updateYMAL(PiPDPRecommend ymal) {
		if (mHeaderYmalView == null) {
			return;
		}
		// A null block, null items or an empty item list hide the recommendation view.
		if (ymal != null && ymal.getItems() != null && !ymal.getItems().isEmpty()) {
			mHeaderYmalView.setData(ymal);
		} else {
			mHeaderYmalView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Registers the zone with this instance's id each time it is called, so onCreateView and
	 * onTopmost both reset the current zone.
	 */
	protected String getCurrentZoneId() {
		ZoneUtils.setCurrentZone("beautynhealth", mZoneId);
		return mZoneId;
	}
	
	@Override
	public PageZone getPageZone() {
		return PageZone.Beautynhealth;
	}
	
	/**
	 * Called when the page becomes topmost again; it restores the menu bar and the zone that other
	 * pages may have changed.
	 */
	@Override
	public void onTopmost() {
		setContentMenu();
		ZoneUtils.setCurrentZone("beautynhealth", this.getCurrentZoneId());
	}
	
	/**
	 * Restarts auto-sliding when the page is about to show; onWillHide stops it and saves the
	 * slide position.
	 */
	@Override
	public void onWillShow() {
		if (mHeaderMallSliderAutoGalleryHelper != null) {
			mHeaderMallSliderAutoGalleryHelper.start();
		}
	}
	
	@Override
	public void onWillHide() {
		if (mHeaderMallSliderAutoGalleryHelper != null) {
			mHeaderMallSliderAutoGalleryHelper.stop();
		}
		if (mHeaderMallSlider != null) {
			AutoGalleryPositionHelper.rememberPosition("_AGPH_BEAUTYNHEALTH",
													   mHeaderMallSlider
															   .getSelectedItemPosition());
		}
	}
	
	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}
	
	/**
	 * Stores the requested code and, when tabs exist, selects the tab whose code matches it
	 * ignoring case, or else the first tab. Before data arrives only the code is stored.
	 */
	public void setCategoryCode(String code) {
		mCategoryCode = code;
		
		if (mBeautynhealthLandingBreadNavAdapter != null && mBeautynhealthLandingBreadNavAdapter
				.getCount() > 0) {
			boolean find = false;
			// Starting from item 0 means a null code, which skips the loop, selects the first tab
			// without scrolling.
			BeautynhealthLandingCategory category = mBeautynhealthLandingBreadNavAdapter.getItem(0);
			// Scans from the last tab down to the first. A full scan with no match leaves category
			// at item 0, e.g. tabs [A, B, C] with code "b" select B with scrolling, and code "x"
			// selects A without it.
			for (int i = mBeautynhealthLandingBreadNavAdapter.getCount() - 1; i >= 0 && mCategoryCode != null; i--) {
				category = mBeautynhealthLandingBreadNavAdapter.getItem(i);
				if (category.categoryCode.equalsIgnoreCase(mCategoryCode)) {
					find = true;
					break;
				}
			}
			selectBread(category, find);
		}
	}

	/**
	 * Relays a click made in the enlarged banner view to the header slider.
	 */
	@Override
	public void clickPromoHeaderBanner(int index, int positionInGallery) {
		// Replays the click on the slider at the given position, so the slider's item click
		// listener follows the deep link and records the event; no item view is passed.
		mHeaderMallSlider.performItemClick(null, positionInGallery, 0);
	}
}
