/*
 * Shows a paged list of threshold-promotion collections for one promotion code and zone, which a
 * caller must supply through searchCollection before the view is created. onCreateView builds the
 * list, its adapter and the API object, then onCreateDelayed asks for page 0. Each API success
 * sets the expected total, refreshes the adapter and hides the progress bar; the list's
 * onDataRequired moves to the next page while fewer items than the total have arrived. Tapping a
 * collection opens a SearchResultFragment for that collection and sends an analytics event.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.occ.OCCListPromotionCollectionAPI;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.PromotionCollectionAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

public class PromotionCollectionFragment extends HKTVInternetFragment {
	private static final String TAG = "PromotionCollectionFragment";

	/**
	 * Used as the analytics category in click events and, joined with "_" and the promotion code,
	 * as the screen name built in onCreateView.
	 */
	private static final String GA_SCREENNAME = "mixnmatch_collections";				// mixnmatch_collections_{promotion code}
	/**
	 * Sent with every request as the page size; MAX_NUMBER_OF_PRODUCT is sent as the product limit
	 * for each collection.
	 */
	private static final int PROMOTION_COLLECTION_PAGESIZE = 10;
	private static final int MAX_NUMBER_OF_PRODUCT = 4;

	private OCCListPromotionCollectionAPI mListPromotionCollectionAPI;

	private LazySyncListView mPromotionListView;
	private PromotionCollectionAdapter mPromotionListAdapter;
	private HKTVTextView mNoResultText;
	private HKTVTextView mTitleText;

	private View mHeader;
	private View mBottom;
	private View mLoading;
	private View mEmpty;

	private HKTVTextView mBackToTop;

	private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;
	private boolean mBarcodeAddedHistory = false;

	/**
	 * Zero-based page index, starting at 0 for the first request. Only onDataRequired raises it,
	 * and it is never reset.
	 */
	private int mCurrentPage = 0;
	public String mZone;
	private boolean actionInOnWillShow = false;
	private String mPromotionCode;

	private String mCurrentGAScreenName;

	public PromotionCollectionFragment(){
		super();
	}

	/* LifeCycle */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_promotioncollection, container, false);
		setContentMenu();

		// header
		mHeader = initHeader();

		// back to top button
		mBackToTop = (HKTVTextView)v.findViewById(R.id.tvBackToTop);
		mBackToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!HKTVmall.getClickEventDetector().onEvent(null))
					return; 		//Prevent multi tap

				if(getPromotionListView() != null)
					getPromotionListView().backToTop();
			}
		});

		// adapter
		mPromotionListAdapter = new PromotionCollectionAdapter(getActivity());
		mPromotionListAdapter.setListener(new PromotionCollectionAdapter.Listener() {
			@Override
			public void onClick(String code, String title) {

				// The adapter can report a tap after the fragment has left its activity; without
				// an activity there is no fragment manager to navigate with.
				if(getActivity() == null)
					return;

				SearchResultFragment resultFragment = new SearchResultFragment();
				// The target fragment is given its code and title before it is handed to the
				// transaction.
				resultFragment.searchPromotion(code, title);
				FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, resultFragment,
						true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

				// The event label pairs the current promotion code with the tapped collection
				// code, with "NA" passed as the fallback for each.
				GTMUtils.gaEventBuilder("mixnmatch")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(), "NA"),
                                        StringUtils.getFirstNonEmptyString(code, "NA"))
                            .ping(getActivity());
			}
		});

		// listview
		mPromotionListView = (LazySyncListView)v.findViewById(R.id.lvMain);
		mPromotionListView.setParallaxToggleMenu(true);
		// The header is added before setAdapter, which older Android ListView versions require for
		// header views.
		mPromotionListView.addHeaderView(mHeader);
		mPromotionListView.setOffset(3);
		mPromotionListView.setAdapter(mPromotionListAdapter);
		mPromotionListView.setHeaderDividersEnabled(false);
		mPromotionListView.setLazyListViewListener(new LazyListViewListener() {
			@Override
			public void onDataRequired() {
				// Count and total come from the API object. For example, with a total of 25 and 20
				// items loaded, the page goes to 2 and is requested. Once the count reaches 25,
				// scrolling requests nothing more.
				if(getListPromotionCollectionAPI().getCount() < getListPromotionCollectionAPI().getTotals()){
					mCurrentPage ++;
					reloadCollections();
				}
			}

			@Override
			public void onShouldHideBTT() {
				if(getBackToTop() != null)
					getBackToTop().setVisibility(View.GONE);
			}

			@Override
			public void onShouldShowBTT() {
				if(getBackToTop() != null)
					getBackToTop().setVisibility(View.VISIBLE);
			}
		});
		mPromotionListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

		// The loading, bottom and empty cells take layout parameters from the list but are not
		// attached to it; the adapter receives them below.
		mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mPromotionListView, false);

		mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mPromotionListView, false);

		mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mPromotionListView, false);
		mNoResultText = (HKTVTextView)mEmpty.findViewById(R.id.tvEmptyText);
		mNoResultText.setText(getSafeString(R.string.search_result_no_result));

		mPromotionListAdapter.setLoadingView(mLoading);
		mPromotionListAdapter.setBottomView(mBottom);
		mPromotionListAdapter.setEmptyView(mEmpty);

		// This must run before onCreateDelayed and before any onDataRequired call, because both
		// use the API object created here.
		setupAPI();

		// If searchCollection was never called, the code is null and the name becomes
		// "mixnmatch_collections_null".
		mCurrentGAScreenName = GA_SCREENNAME + "_" + mPromotionCode;
		GTMUtils.screenViewEventBuilder(mCurrentGAScreenName).ping(getActivity());

		return v;
	}

	@Override
	public void onCreateDelayed() {
		// The bar is hidden again in updateCollections on success or in onException on failure.
		setProgressBar(true);
		getCollections();
	}

	/* UI */
	private View initHeader(){
		// This is called from onCreateView before mPromotionListView is assigned, so the header is
		// inflated with a null parent. It also needs an attached activity.
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.element_promotioncollection_listview_header_cell, mPromotionListView, false);

		mTitleText = (HKTVTextView)v.findViewById(R.id.tvTitle);

		return v;
	}

	/* Content Methods */
	private void getCollections(){
		// Each request sends the promotion code, the product limit 4, the current page, the page
		// size 10 and the zone set by searchCollection.
		mListPromotionCollectionAPI.get(mPromotionCode, MAX_NUMBER_OF_PRODUCT, mCurrentPage, PROMOTION_COLLECTION_PAGESIZE, mZone);
	}

	private void reloadCollections(){
		getCollections();
	}

	private void setContentMenu(){
		if(getActivity() == null){
			return;
		}

		// The menu bar is configured on the UI thread, with the default back, home, category,
		// store, search and live-chat handlers, each bound to this activity.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 207);
				ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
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
	 * This must be called before the view is created, because onCreateView and getCollections read
	 * both values.
	 */
	public void searchCollection(String code, String zone){
		mPromotionCode = code;
		mZone = zone;
	}

	public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
		mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The API object exists only after onCreateView, so the lifecycle calls skip it when no
		// view was created.
		if(mListPromotionCollectionAPI != null)
			mListPromotionCollectionAPI.onResume();
	}

	@Override
	public void onPause() {
		if(mListPromotionCollectionAPI != null)
			mListPromotionCollectionAPI.onPause();


		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops the API object when the fragment is destroyed, after the pause forwarded in
		// onPause.
		if(mListPromotionCollectionAPI != null)
			mListPromotionCollectionAPI.onStop();

		super.onDestroy();
	}

	@Override
	public void onWillHide() {
		super.onWillHide();
	}

	@Override
	public void onWillShow() {
		super.onWillShow();
	}

	/* API */
	private void setupAPI(){
		mListPromotionCollectionAPI = new OCCListPromotionCollectionAPI();
		mListPromotionCollectionAPI.setListener(new OCCListPromotionCollectionAPI.Listener() {
			@Override
			public void onException(Exception e) {
				// On failure, a generic error toast is shown and the progress bar from
				// onCreateDelayed is hidden.
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				setProgressBar(false);
			}

			@Override
			public void onSuccess(String title, List<ThresholdPromotion> promotions) {
				// A response can arrive after the fragment has been removed, when its views must
				// not be touched.
				if(!isAdded())
					return;

				// The list and adapter both get the server total before the new data is bound;
				// onDataRequired compares against the same total.
				getPromotionListView().setExpectedCount(getListPromotionCollectionAPI().getTotals());
				getPromotionListAdapter().setExpectedCount(getListPromotionCollectionAPI().getTotals());

				updateCollections(title, promotions);
			}
		});
	}

	private void updateCollections(String title, List<ThresholdPromotion> promotions){
		mTitleText.setText(title);
		mPromotionListAdapter.setData(promotions);
		mPromotionListAdapter.notifyDataSetChanged();

		// The history entry is added once per fragment instance, using the title from the first
		// successful response; later pages do not add it again.
		if(mBarcodeAddHistoryCallback != null) {
			if(!mBarcodeAddedHistory) {
				mBarcodeAddedHistory = true;
				mBarcodeAddHistoryCallback.addHistoryNativeLink(title);
			}
		}

		// Hides the progress bar shown in onCreateDelayed; onException also hides it.
		setProgressBar(false);
	}

	/* Getter n Setter */
	private LazySyncListView getPromotionListView() {
		return mPromotionListView;
	}

	private HKTVTextView getBackToTop() {
		return mBackToTop;
	}

	private OCCListPromotionCollectionAPI getListPromotionCollectionAPI() {
		return mListPromotionCollectionAPI;
	}

	private PromotionCollectionAdapter getPromotionListAdapter() {
		return mPromotionListAdapter;
	}

	private String getPromotionCode() {
		return mPromotionCode;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Whenever the fragment becomes visible to the user, the activity is locked to portrait.
		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}


	@Override
	public String getGAScreenName() {
		// This returns the name built in onCreateView, which is null until that has run.
		return mCurrentGAScreenName;
	}
}
