/*
 * Shows a deals landing screen: a lazily paged list of sale components, a horizontal filter strip,
 * and a header holding a campaign banner, a featured banner slider and a reserve title with an
 * icon. onCreateView builds the views, adapters and click listeners, and onCreateDelayed creates
 * the callers and parsers in setupApi before it either restores from the saved bundle or calls
 * fetchData. Responses arrive in onSuccess or onFailure, which pass the shared mBundle to the
 * matching parser, and the parser callbacks then refresh the list, the filters and the slider.
 * mCurrentFilter and mCurrentPage are shared state: choosing a filter resets the page to 0 and
 * refetches, while scrolling near the end of the list advances the page.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSaleLandingCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.SaleLandingComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetSaleLandingParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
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
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.SaleLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.SaleLandingFilterAdapter;
import com.talterio.android.hktvmall.ui.adapters.SalesLandingFeaturedAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SaleLandingFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
	// region members
	private static final String TAG = "SaleLandingFragment";

	/**
	 * Page size sent with every sale landing request, so each lazy load asks for one more block of
	 * this many items.
	 */
	private static final int DEFAULT_PAGESIZE = 24;

	public static final String GA_ACTION_RESERVE = "Reserve";

	private static final String GA_EVENTCATEGORIES 		= "Banner_Directory";
	/**
	 * Screen name returned by getGAScreenName, which every GTM ping and the page-view tracking in
	 * this fragment use.
	 */
	private static final String GA_SCREENNAME			= GAUtils.COMMON_ZONE_DEALS;
	/**
	 * Bundle key under which storeState saves the current filter code and from which restoreState
	 * reads it back.
	 */
	private static final String BUNDLETAG_CURRENT_FILTER= "A";

	// OCC API Caller
	private GetSaleLandingCaller    mGetSaleLandingCaller;
    /**
     * Caller for the landing banners of the "deals" zone. Only an entry named "sliderb" in its
     * response fills the featured slider.
     */
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;

	// OCC API Parser
	private GetSaleLandingParser mGetSaleLandingParser;
    /**
     * Its callback shows or hides mHeaderFeaturedSliderLayout depending on the banner response.
     */
    private PiGetLandingBannerParser mPiGetLandingBannerParser;

	// UIs
	private LazySyncListView mListView;
	/**
	 * List adapter that receives the parsed components, the best-deals image and the expected
	 * total, and owns the loading, bottom and empty cells.
	 */
	private SaleLandingAdapter mAdapter;
	private LuckyDrawBanner mHeaderLandingCampaignBanner;
	/**
	 * Wraps the campaign banner view. fetchData asks it for "deals" only on the first page, and
	 * only when the host config flag is on.
	 */
	private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * Dot indicator whose pages are 1-based: setCurrentPage(1) marks the first banner, and the
     * scroll listener adds 1 to adapter positions.
     */
    private PageIndicator mHeaderFeaturedSliderDot;
    private RecyclerView mHeaderFeaturedSliderRv;
    private SalesLandingFeaturedAdapter mLandingFeaturedAdapter;
    private LinearLayoutManager mFeaturedLayoutManager;
    /**
     * Slider container. It is hidden at the start of every banner response and on any banner
     * failure, and shown again only when a displayable "sliderb" banner arrives.
     */
    private View mHeaderFeaturedSliderLayout;


	private View mEmptyView;
	/**
	 * Extra cells inflated against the list without being attached, then handed to the adapter to
	 * show as loading, end-of-list and empty rows.
	 */
	private View mLoading, mBottom, mEmpty;
	private View mHeaderView, mHeaderReserveLayout;
	private HKTVTextView mHeaderTitleText;
	private ImageView mHeaderIconImage;
	private HListView mFilterHeaderCellListView;
	private SaleLandingFilterAdapter mFilterAdapter;

	/**
	 * Zero-based page index. performFilterAction resets it to 0 and onDataRequired increments it.
	 * fetchData treats 0 as the first page, which is when it also loads the campaign banner.
	 */
	private int mCurrentPage = 0;
	/**
	 * Filter code sent with the sale landing request. Empty means no filter, which getPiCategory
	 * maps to "deals". updateViews overwrites it with the server's selected option.
	 */
	private String mCurrentFilter = "";
	/**
	 * Bundle shared by both callers and parsers. Parsers store their results in it, storeState
	 * copies it into the outgoing state, and after a recreate it is the saved state itself.
	 */
	private Bundle mBundle;
    /**
     * Click-through URLs of slider banners that have come into view while scrolling. Each URL is
     * added at most once.
     */
    private List<String> mPingedSliderUrl = new ArrayList<>();

	// Track if there is saved instance
	private boolean mHasSavedState;

	/**
	 * Sticky filter strip container, which the list moves as a parallax view.
	 */
	private View mFilterHeaderWrapper;
	private View mHeaderZoneTab2018TitleSpace;			// the space for sticky title
	private View mHeaderZoneTab2018IconSpace;			// the space for sticky icon
	private View mWrapperZoneTab2018TitleSpace;			// the space for sticky filterHeader title
	private View mWrapperZoneTab2018IconSpace;			// the space for sticky filterHeader icon

	/**
	 * Set by onWillShow when a receiver for the show-add-order event exists. While it is true,
	 * onCreateDelayed skips its own broadcasts of the same events.
	 */
	private boolean actionInOnWillShow = false;
	/**
	 * Random zone ID generated once per fragment instance and registered as the current "deals"
	 * zone whenever the menu is set up.
	 */
	private String mZoneId = ZoneUtils.genRandomZoomId();

	// endregion members

	// region lifecycle
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// --- Caller / Data init.
		if (savedInstanceState == null) {
			// On a fresh start an empty bundle is used. On a recreate the saved state becomes the
			// working bundle, so restoreState can call parseAll from it and storeState writes back
			// from it.
			mBundle = new Bundle();
			mHasSavedState = false;
		} else {
			mBundle = savedInstanceState;
			mHasSavedState = true;
		}
		// mBundle and mHasSavedState are set before the super call; setupApi, onCreateDelayed and
		// storeState all read them.
		super.onViewCreated(view, savedInstanceState);
	}

	// endregion lifecycle

	// region life-view lifecycle
	/**
	 * Registers this fragment's zone ID as the current "deals" zone.
	 * @return the zone ID of this fragment
	 */
	protected String getCurrentZoneId() {
		ZoneUtils.setCurrentZone("deals", mZoneId);
		return mZoneId;
	}

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater,
									 android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false; the fragment framework attaches the returned view.
		View view =  inflater.inflate(R.layout.fragment_sale_landing,
									   container, false);

		// 2018 Content Menu
		setContentMenu();
		ZoneUtils.setCurrentZone("deals", getCurrentZoneId());

		// ListView
		mListView = view.findViewById(R.id.lvMain);
        mEmptyView = view.findViewById(R.id.tvEmpty);

        // Header Cell. 2018 Content Menu for Landing Campaign(Lucky Draw) Banner
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell,
                mListView, false);
		// Inflated with the list as parent only for layout params; none of these cells is attached
		// here.
		mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell,
				mListView, false);
		mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell,
				mListView, false);

        // The header cell holds the campaign banner, the featured slider and the reserve title and
        // icon. It is added to the list before the adapter is set.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.element_sale_landing_reserve_header_listview_cell,
                mListView, false);


		// Spaces inside the list header. They mirror the two spaces in the sticky wrapper below,
		// so both get the same visibility.
		mHeaderZoneTab2018TitleSpace = mHeaderView.findViewById(R.id.v_zone_tab_2018_title_space);
		mHeaderZoneTab2018IconSpace = mHeaderView.findViewById(R.id.v_zone_tab_2018_icon_space);

        mHeaderLandingCampaignBanner = mHeaderView.findViewById(R.id.ldBanner);

        mHeaderFeaturedSliderLayout = mHeaderView.findViewById(R.id.llFeaturedSlider);
        mHeaderFeaturedSliderRv = mHeaderView.findViewById(R.id.rvFeaturedSlider);
        mHeaderFeaturedSliderDot = mHeaderView.findViewById(R.id.piFeaturedSliderDot);
		mHeaderReserveLayout = mHeaderView.findViewById(R.id.llReserveLayout);
		mHeaderIconImage = mHeaderView.findViewById(R.id.ivIcon);
		mHeaderTitleText = mHeaderView.findViewById(R.id.tvTitle);

		mFilterHeaderWrapper = view.findViewById(R.id.rlHeaderWrapper);
		mWrapperZoneTab2018TitleSpace = view.findViewById(R.id.v_zone_tab_2018_title_space);
		mWrapperZoneTab2018IconSpace = view.findViewById(R.id.v_zone_tab_2018_icon_space);
		mFilterHeaderCellListView = view.findViewById(R.id.hlvFilter);

		// The icon spaces start visible. The content menu's zone layout listener in setContentMenu
		// hides them when the bar switches to zone layout.
		mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);
		mWrapperZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        // Callback for Landing Campaign Banner
        mHeaderLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String url) {
                // The click is dropped whenever the shared click event detector rejects it. The
                // same guard protects every click handler in this fragment.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                // getActivity() is null once the fragment is detached, and a deep link cannot be
                // run without an activity.
                if (activity == null) {
                    return;
                }

                // Both banner buttons resolve their URL as a deep link and allow it to fall back
                // to an external browser.
                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onButton2Click(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true).execute();
            }
        });

		// Adapter
		mAdapter = new SaleLandingAdapter(getActivity());
		mAdapter.setLoadingView(mLoading);
		mAdapter.setBottomView(mBottom);
		mAdapter.setEmptyView(mEmpty);
		mAdapter.setListener(new SaleLandingAdapter.Listener() {
			@Override
			public void onClick(String deepLink, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				final DeeplinkParser dlParser = DeeplinkParser.Parse(deepLink);

				// Anonymous executor that changes only the product route. It opens the product
				// page for the last path segment of the link and returns false without opening
				// anything when that segment is null or empty.
				new DeeplinkExecutor(activity, dlParser) {
					@Override
					protected boolean gotoProduct() {
						String skuId = mDeeplinkParser.getLastPath();
						if (StringUtils.isNullOrEmpty(skuId)) { //Prevent NullPointerException
							return false;
						}

						DefaultShowProductHandlerExtKt.openPdpInBarCodeBySkuId(skuId, SaleLandingFragment.this.getFragmentActivity(), Boolean.TRUE, 305,
								mBarcodeAddHistoryCallback);
						return true;
					}
				}.setAllowExternalBrowser(true).execute();

				// Tracking action built from the current filter and row position. For example,
				// filter "002_sale_landing_category_Shopping" at position 3 gives
				// "Banner_002_sale_landing_category_Shopping_3". A negative position reports
				// "Navigation_Clickstarter" instead.
				String eventAction = String.format("Banner_%1$s_%2$d", mCurrentFilter, position);
				if (position < 0) {
					eventAction = "Navigation_Clickstarter";
				}
				GTMUtils.pingEvent(activity, getGAScreenName(), eventAction, deepLink, 0);
			}
		});

		// Filter listbox
		mFilterAdapter = new SaleLandingFilterAdapter(getActivity());
		mFilterAdapter.setListener(new SaleLandingFilterAdapter.Listener() {
			@Override
			public void onClick(ResultSimpleFilter.Option option) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				if (getActivity() == null) {
					return;
				}

				// The chosen code is stored before performFilterAction, which clears the list,
				// resets paging and fetches with this code.
				mCurrentFilter = option.code;
				performFilterAction();
			}
		});

		mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mHeaderLandingCampaignBanner);


		// A new horizontal manager is created unless the slider already holds the one kept in
		// mFeaturedLayoutManager. A freshly inflated slider has none, so it gets a new manager.
		// The scroll listener depends on this field being the manager actually in use.
		RecyclerView.LayoutManager rvLayoutManager = mHeaderFeaturedSliderRv.getLayoutManager();
		if (rvLayoutManager == null || (rvLayoutManager != mFeaturedLayoutManager)) {
			mFeaturedLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
		}
		mHeaderFeaturedSliderRv.setLayoutManager(mFeaturedLayoutManager);

		mHeaderFeaturedSliderRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Converts the first fully visible adapter position to a 1-based page. Position 2
				// becomes page 3. When no item is fully visible the result is -1 + 1 = 0, which
				// the range check skips, as are pages past the dot count and the page already
				// shown.
				int index = mFeaturedLayoutManager.findFirstCompletelyVisibleItemPosition();
				index += 1;
				if (index > 0 && index <= mHeaderFeaturedSliderDot.getPages() && (index != mHeaderFeaturedSliderDot.getCurrentPage())) {
					mHeaderFeaturedSliderDot.setCurrentPage(index);
					if (mLandingFeaturedAdapter != null) {
						PiBanner piBanner = mLandingFeaturedAdapter.getItem(index);
						String url = null;
						if (piBanner != null) {
							url = piBanner.clickThroughUrl;
						}
						// Records each banner URL only the first time its page comes into view, so
						// repeated swipes add no duplicates.
						if (!TextUtils.isEmpty(url) && !mPingedSliderUrl.contains(url)) {
							mPingedSliderUrl.add(url);
						}
					}
				}

				super.onScrolled(recyclerView, dx, dy);
			}
		});


		// The dots are hidden when the screen is wider than 400dp converted to pixels.
		if (ScreenUtils.getScreenWidth() > ScreenUtils.dipToPixels(getActivity(), 400)) {
			mHeaderFeaturedSliderDot.setVisibility(View.GONE);
		}

		mLandingFeaturedAdapter = new SalesLandingFeaturedAdapter();
		mLandingFeaturedAdapter.setOnItemClickListener(new SalesLandingFeaturedAdapter.OnItemClickListener() {
			@Override
			public void onItemClicked(PiBanner item, int position) {
				// Banners without a click-through URL do nothing.
				if (item != null && !TextUtils.isEmpty(item.clickThroughUrl)) {
					String deepLink = item.clickThroughUrl;

					Activity activity = getActivity();

					DeeplinkParser mDeeplinkParser = DeeplinkParser.Parse(deepLink);

					DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, mDeeplinkParser);

					// The link runs only when the parser recognised it and the executor does not
					// ignore it. The "Slider_B_<position>" event is pinged in either case.
					if (mDeeplinkParser.isDefined() && !executor.ignored()) {
						executor.setAllowExternalBrowser(true).execute();
					}

					String eventAction = "Slider_B_" + position;
					GTMUtils.pingEvent(activity, getGAScreenName(), eventAction, deepLink, 0);
				}
			}
		});
		mHeaderFeaturedSliderRv.setAdapter(mLandingFeaturedAdapter);


		// Init Listview
		mListView.addHeaderView(mHeaderView);
		mListView.setParallaxToggleMenu(true);

		// The filter strip wrapper moves with list scrolling, offset by the zone title bar height.
		mListView.addParallaxView(mFilterHeaderWrapper,
				(int) getSafeDimen(R.dimen.contentmenu_2018_zone_title_bar_height));

		mListView.setOffset(2);

		mListView.setLazyListViewListener(new LazyListViewListener()
		{
			@Override
			public void onDataRequired()
			{
				// Nothing can be paged before setupApi has created the parser.
				if (null == mGetSaleLandingParser)
				{
					return;
				}

				// The next page is requested only while fewer items are loaded than the server
				// total. For example, with a total of 60 and 48 loaded, page 1 becomes page 2 and
				// fetchData runs again.
				if (mGetSaleLandingParser.getCount() < mGetSaleLandingParser.getTotal()) {
					mCurrentPage++;
					fetchData();
				}
			}

			@Override
			public void onShouldShowBTT() {
			}

			@Override
			public void onShouldHideBTT() {
			}

		});
		mListView.setAdapter(mAdapter);

		// Init filter
		mFilterHeaderCellListView.setAdapter(mFilterAdapter);

		// GA event
		GTMUtils.pingScreen(this);
		MarketingCloudUtils.trackPageView(getGAScreenName());

		return view;
	}

	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();
		// The spinner stays until a sale landing parser callback or a caller failure turns it off.
		setProgressBar(true);

		// Skipped when onWillShow already broadcast these events, so they are not sent twice.
		if (!actionInOnWillShow) {
			LogUtils.d("MenuBar", "Health show onCreateDelayed");
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
		}

		// Must run before restoreState and fetchData, which both use the callers and parsers it
		// creates.
		setupApi();

		if (mHasSavedState) {
			restoreState();
		} else {
			fetchData();
		}
	}

	@Override
	public void onTopmost() {
		// Re-applies the menu bar mode and handlers and re-registers the zone whenever the
		// fragment returns to the top.
		setContentMenu();
		ZoneUtils.setCurrentZone("deals", getCurrentZoneId());
	}

	@Override
	public void onWillShow() {
		super.onWillShow();

		// Broadcasts only when a receiver for the show-add-order event is registered, and records
		// that outcome for onCreateDelayed.
		actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(
				HKTVmallEvent.APP_SHOW_ADD_ORDER);
		if (actionInOnWillShow) {
			LogUtils.d("MenuBar", "Sale show onWillShow");
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
		}

		if (mHeaderLandingCampaignBanner != null) {
			// Each link in the chain (banner image, controller, animatable) is null-checked before
			// the animation is started.
			if (mHeaderLandingCampaignBanner.getmBannerImage() != null
					&& mHeaderLandingCampaignBanner.getmBannerImage().getController() != null
					&& mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
				(mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable()).start();
			}
		}
	}

	@Override
	public void onWillHide() {
		super.onWillHide();
		// Hides what onWillShow or onCreateDelayed showed, then stops the banner animation with
		// the same null checks.
		HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
		HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);

		if (mHeaderLandingCampaignBanner != null) {
			if (mHeaderLandingCampaignBanner.getmBannerImage() != null
					&& mHeaderLandingCampaignBanner.getmBannerImage().getController() != null
					&& mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
				(mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable()).stop();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// storeState adds the current filter code on top of what the superclass copies from
		// mBundle.
		super.onSaveInstanceState(storeState(outState, mBundle));
	}

	@Override
	public void onSuccess(HKTVCaller hktvCaller) {
		// Each response is matched to its caller and parsed into the shared bundle. The results
		// then reach the parser callbacks set up in setupApi. Responses from any other caller are
		// ignored here.
		if (hktvCaller.equals(mGetSaleLandingCaller)) {
			mGetSaleLandingParser.parseLast(mBundle);
		} else if (hktvCaller.equals(mPiGetLandingBannerCaller)) {
			mPiGetLandingBannerParser.parseLast(mBundle);
		}

	}

	@Override
	public void onFailure(HKTVCaller hktvCaller, Exception e) {
		// The spinner is hidden for any caller. Only a banner failure also hides the slider; a
		// sale landing failure leaves the list as it was.
		e.printStackTrace();
		setProgressBar(false);
		if (hktvCaller != null && hktvCaller.equals(mPiGetLandingBannerCaller)) {
			// On slider error, just hide it.
			mHeaderFeaturedSliderLayout.setVisibility(View.GONE);
		}
	}

	// endregion

	// region internal methods
	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	public PageZone getPageZone() {
		return PageZone.Sale;
	}



	/**
	 * Rebuilds both callers and both parsers on every call and gives the callers the shared
	 * bundle. This instance receives both callers' results.
	 */
	private void setupApi()
	{
		mGetSaleLandingCaller = new GetSaleLandingCaller(mBundle);
		mGetSaleLandingCaller.setCallerCallback(this);

        mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
		mPiGetLandingBannerCaller.setCallerCallback(this);

		mGetSaleLandingParser = new GetSaleLandingParser();
		mGetSaleLandingParser.setCallback(new GetSaleLandingParser.Callback()
		{
			@Override
			public void onSuccess(List<SaleLandingComponent> result, List<ResultSimpleFilter.Option> options, ImageComponent imageComponent)
			{
				// The server total is given to the list and the adapter as the expected count;
				// onDataRequired compares the loaded count against the same total.
				mListView.setExpectedCount(mGetSaleLandingParser.getTotal());
				mAdapter.setBestDeals(imageComponent);
				mAdapter.setExpectedCount(mGetSaleLandingParser.getTotal());

				setProgressBar(false);
				updateViews(result, options);
			}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				setProgressBar(false);

				// A maintenance exception replaces the content container with an error fragment
				// whose retry calls fetchData again. Any other failure only shows a long toast.
				if (e instanceof HybrisMaintenanceException) {
					ErrorHybrisMaintenanceFragment errorHybrisMaintenanceFragment = new ErrorHybrisMaintenanceFragment();
					errorHybrisMaintenanceFragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    errorHybrisMaintenanceFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            fetchData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);
					FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID, errorHybrisMaintenanceFragment,
							true, true, R.anim.no_ani_in, R.anim.no_ani_out);
				}
				else {
					ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				}
			}
		});

		mPiGetLandingBannerParser = new PiGetLandingBannerParser();
		mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {
			@Override
			public void onSuccess(PiLandingBannerResp result) {
				// Hidden first, so a response without a usable "sliderb" entry leaves the slider
				// hidden. Null entries and entries without a name are skipped, and other names are
				// ignored.
				mHeaderFeaturedSliderLayout.setVisibility(View.GONE);

				if (result != null) {
					for (PiLandingBanner bannerItem : result) {
						if (bannerItem == null) {
							continue;
						}

						String name = bannerItem.name;
						// Switching on a String throws NullPointerException if the banner name is
						// null, so a banner without a name is skipped.
						if (name == null) {
							continue;
						}
						switch (name) {
							case "sliderb":
								if (bannerItem.canDisplay()) {
									// When several displayable "sliderb" entries arrive, the last
									// one processed fills the slider.
									mLandingFeaturedAdapter.setFeaturedBannerList(bannerItem.getValidItems());
									mHeaderFeaturedSliderDot.setPages(mLandingFeaturedAdapter.getItemCount());
									mHeaderFeaturedSliderDot.setCurrentPage(1);

									mLandingFeaturedAdapter.notifyDataSetChanged();
									mHeaderFeaturedSliderLayout.setVisibility(View.VISIBLE);
								}
								break;
							default:
								break;
						}
					}
				}

			}

			@Override
			public void onFailure(Exception e) {
				mHeaderFeaturedSliderLayout.setVisibility(View.GONE);

			}
		});
	}

	private void fetchData() {

		// The campaign banner is loaded only for the first page and only when the host config flag
		// enables it.
		if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER && mCurrentPage == 0) {
			mLandingCampaignBannerHelper.fetch("deals");
		}

		// The landing page is requested with the current filter, page and page size. The banner
		// request below is sent on every call, including lazy page loads.
		mGetSaleLandingCaller.fetch(mCurrentFilter, mCurrentPage, DEFAULT_PAGESIZE);

		mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "deals",
				getPiCategory(mCurrentFilter));
	}

	/**
	 * Maps three filter codes by exact match to a banner category. Any other code, including
	 * empty, gives "deals". For example, "003_sale_landing_category_Leisure" gives "Leisure",
	 * while "004_sale_landing_category_Travel" gives "deals".
	 */
	private String getPiCategory(String mCurrentFilter) {
		if (!TextUtils.isEmpty(mCurrentFilter)) {
			if ("001_sale_landing_category_Dining".equals(mCurrentFilter)) {
				return "Dining";
			} else if ("002_sale_landing_category_Shopping".equals(mCurrentFilter)) {
				return "Shopping";
			} else if ("003_sale_landing_category_Leisure".equals(mCurrentFilter)) {
				return "Leisure";
			}
		}
		return "deals";

	}

	private void restoreState()
	{
		// Defaults to an empty filter when the key is absent.
		mCurrentFilter = mBundle.getString(BUNDLETAG_CURRENT_FILTER, "");

		// When parseAll cannot rebuild the list from the saved bundle, the current page is fetched
		// again with the restored filter.
		if (!mGetSaleLandingParser.parseAll(mBundle)) {
			mGetSaleLandingCaller.fetch(mCurrentFilter, mCurrentPage, DEFAULT_PAGESIZE);
		}
	}

	private void performFilterAction()
	{
		Activity activity = getActivity();
		// Returns quietly when the views or the parser are not ready yet, or when the fragment is
		// detached. A filter set through setFilter this early stays in mCurrentFilter, and the
		// first fetchData uses it.
		if (mAdapter == null || mGetSaleLandingParser == null || mHeaderReserveLayout == null || activity == null) {
			return;
		}

		// Clears the rows, the parser's stored results and the page index before refetching, so
		// the new filter starts at page 0. The reserve header stays invisible until updateViews
		// shows it again.
		mAdapter.setData(null);
		mAdapter.notifyDataSetChanged();

		mGetSaleLandingParser.clear(mBundle);
		mCurrentPage = 0;
		mHeaderReserveLayout.setVisibility(View.INVISIBLE);
		setProgressBar(true);
		fetchData();

		// Tracks the switch as "Navigation_<filter code>".
		GTMUtils.pingEvent(activity, getGAScreenName(), String.format("Navigation_%1$s", mCurrentFilter), null, 0);
	}

	private void updateViews(List<SaleLandingComponent> result, List<ResultSimpleFilter.Option> filterOptions)
	{
		// Update list
		if (result != null && result.size() > 0) {
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			mAdapter.setData(result);
			mAdapter.notifyDataSetChanged();
			mHeaderReserveLayout.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}

		if (filterOptions != null && filterOptions.size() > 0) {
			mFilterAdapter.setData(filterOptions);
			mFilterAdapter.notifyDataSetChanged();

			// Only on the first page, the strip scrolls to the selected option. The loop does not
			// break, so when several are marked the last one wins. Posting defers the scroll until
			// after the strip handles its new data.
			if (mCurrentPage == 0) {
				int selectedPos = 0;
				int filtersSize = filterOptions.size();
				for (int i=0; i<filtersSize; i++) {
					if (filterOptions.get(i).selected) {
						selectedPos = i;
					}
				}
				final int gotoPos = selectedPos;
				mFilterHeaderCellListView.post(new Runnable()  {
					public void run() {
						mFilterHeaderCellListView.smoothScrollToPosition(gotoPos, gotoPos);
					}
				});
			}
		}


		// Update header
		// Check current filter item
		String filterName = "";
		String selectedCode = null;
		// Unlike the scroll loop above, the header takes the first selected option. Its code
		// replaces mCurrentFilter, so the server's selection takes precedence. With no selected
		// option the title is empty and getReserveIcon returns the "all" icon.
		if (filterOptions != null && filterOptions.size() > 0) {
			ResultSimpleFilter.Option selectedOpt = null;
			int filtersSize = filterOptions.size();
			for (int i=0; i<filtersSize; i++) {
				if (filterOptions.get(i).selected) {
					selectedOpt = filterOptions.get(i);
					break;
				}
			}

			if (selectedOpt != null) {
				selectedCode = selectedOpt.code;
				filterName = selectedOpt.name;
				mCurrentFilter = selectedOpt.code;
			}
		}
		int customIcon = getReserveIcon(selectedCode);

		mHeaderIconImage.setImageResource(customIcon);
		mHeaderTitleText.setText(filterName);
	}


	/**
	 * The reserve header icon of a filter code, chosen by exact, case-sensitive code; unknown codes
	 * and no selection give the "all" icon. The deals landing V2 shows the same icons.
	 */
	static int getReserveIcon(String code) {
		if ("001_sale_landing_category_Dining".equals(code)) {
			return R.drawable.ic_sale_landing_reserve_dining_black;
		}
		else if ("002_sale_landing_category_Shopping".equals(code)) {
			return R.drawable.ic_sale_landing_reserve_shopping;
		}
		else if ("003_sale_landing_category_Leisure".equals(code)) {
			return R.drawable.ic_sale_landing_reserve_leisure;
		}
		else if ("004_sale_landing_category_Travel".equals(code)) {
			return R.drawable.ic_sale_landing_reserve_travel;
		}
		else if ("005_sale_landing_category_Beauty".equals(code)) {
			return R.drawable.ic_sale_landing_reserve_beauty_black;
		}
		else if ("006_sale_landing_category_Featured".equals(code)) {
			return R.drawable.ic_sale_landing_reserve_featured;
		} else if ("004_sale_landing_category_travel".equals(code)) {
			return 2131233628;
		} else if ("005_sale_landing_category_Clickstarter".equals(code)) {
			return 2131233613;
		} else if ("007_sale_landing_category_travel".equals(code)) {
			return R.drawable.ic_sale_landing_reserve_travel_black;
		}
		return R.drawable.ic_sale_landing_reserve_all;
	}


	/* ----------------------------------------------------------------------------------------------------------- *
      START - 2018 Implementation
     * ----------------------------------------------------------------------------------------------------------- */
	private void setContentMenu() {
		// Returns early when the fragment is detached; this can happen from onTopmost.
		if (getActivity() == null) {
			return;
		}

		ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
		// Toggles the icon spaces in both the list header and the sticky wrapper. The mHeaderView
		// check covers a callback arriving before onCreateView has inflated the header, since this
		// method runs earlier in onCreateView.
		menuBar.setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
			@Override
			public void onZoneLayoutChange(boolean isZone) {
				if (mHeaderView != null) {
					if (isZone) {
						mHeaderZoneTab2018IconSpace.setVisibility(View.GONE);
						mWrapperZoneTab2018IconSpace.setVisibility(View.GONE);
					} else {
						mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);
						mWrapperZoneTab2018IconSpace.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int mode;
				// Picks one menu mode when this fragment is the only one in the content container
				// and another when fragments are stacked above it.
				int fragCount = FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID);
				if (fragCount == 1) {
					mode = 101;
				} else {
					mode = 102;
				}

				ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
				menuBar.switchMode(mode, 205);
				// Handlers are rebuilt on each call with the activity current at that time.
				menuBar.setDefaultActionHandlers(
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
	/* ----------------------------------------------------------------------------------------------------------- *
      END - 2018 Implementation
     * ----------------------------------------------------------------------------------------------------------- */

	public void setFilter(String filter) {
		// The filter is stored before performFilterAction, whose early return would otherwise drop
		// it.
		mCurrentFilter = filter;
		performFilterAction();
	}

	@Override
	protected Bundle storeState(Bundle dest, Bundle source) {
		// The superclass fills dest from source first, then the filter code is added under its own
		// key.
		dest = super.storeState(dest, source);
		dest.putString(BUNDLETAG_CURRENT_FILTER, mCurrentFilter);
		return dest;
	}

	/**
	 * Opens the login fragment in the logon container with the given mode and listener, sliding in
	 * from the bottom.
	 */
	private void requireLogin(LoginFragment.Listener listener, int mode) {
		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setMode(mode);
		loginFragment.setListener(listener);

		FragmentUtils.transaction(getFragmentManager(),
				ContainerUtils.S_LOGON_CONTAINER,
				ContainerUtils.S_LOGON_CONTAINER_RESID,
				loginFragment,
				true, true,
				R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom);
	}
	// endregion internal methods

}
