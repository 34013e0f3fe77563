/*
 * Shows one of four personal product lists in a paged list view. Wishlist and purchased items are
 * fetched from the server with a sort, a category filter and a page number; barcode-scan history
 * and recently viewed products take their SKUs from local history and fetch them ten per page.
 * switchType is the central entry: it requires a non-guest login for the two server lists, resets
 * paging and filter state, clears the four parsers' data in mBundle, builds the local SKU pages
 * and calls fetchData. Each caller reports to onSuccess, which routes to the matching parser. That
 * parser's callback passes products to updateData only if its list is still selected. updateData
 * sets the expected total, header, sort and filter bar, empty view and adapter data, and the list
 * view asks for more pages through requestNextPage.
 */
package com.talterio.android.hktvmall.ui.fragments.personallist;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.api.occ.OCCRemovePurchasedListItemAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCRemoveWishlistItemAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPurchasedListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetWishListCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonPersonalListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductListParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.object.BarcodeHistory;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeHistoryWorker;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.PersonalListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.barcode.BarcodeScanningFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
	
	private static final String TAG = "PersonallistFragment";
	private static final String GA_SCREENNAME = "wishlist";
	private static final String GA_EVENT_CATEGORY = "My_List";

	/**
	 * List kinds held in mCurrentType. TYPE_DEFAULT means none has been picked yet; getDefaultType
	 * replaces it before the first switchType.
	 */
	private static final int TYPE_DEFAULT = 0;
	private static final int TYPE_WISHLIST = 1;
	private static final int TYPE_PURCHASEDLIST = 2;
	private static final int TYPE_BARCODEHISTORY = 3;
	private static final int TYPE_RECENTLYVIEW = 4;

	//state bundle tags
	private static final String BUNDLETAG_CURRENT_TYPE = "A";
	private static final String BUNDLETAG_CURRENT_PAGE = "B";
	private static final String BUNDLETAG_CURRENT_CATEGORY = "C";
	private static final String BUNDLETAG_CURRENT_SORT = "D";

	/**
	 * Used both as the server page size for the wishlist and purchased fetches and as the number
	 * of local SKUs per page in buildData.
	 */
	private static final int PAGE_SIZE = 10;
	
	/**
	 * Shared store handed to every caller and parser. It is either the saved instance state or a
	 * fresh Bundle, set in onViewCreated.
	 */
	private Bundle mBundle;
	private int mCurrentType = TYPE_DEFAULT;
	/**
	 * Maps a page index to the SKUs requested for that page. It is filled only for the two
	 * local-history lists and replaced with a new map on every switchType.
	 */
	private HashMap<Integer, List<String>> mRequireSkus = new HashMap<Integer, List<String>>();
	private int mCurrentPage = 0;
	private String mCurrentCategory = "";
	private String mCurrentSort = "";
	/**
	 * True when the fragment was recreated with saved state; onCreateDelayed then runs
	 * restoreState before choosing the type.
	 */
	private boolean mHasSavedState;
	/**
	 * Total shown to the filter screen. For the server lists it is only updated while no category
	 * filter is active, so it keeps the unfiltered count.
	 */
	private int mOriginalTotal = 0;
	/**
	 * Number of requested history SKUs that the product response did not return. It is subtracted
	 * from the SKU count to get the displayed total; see updateData.
	 */
	private int mAdjustTotal = 0;
	private GetWishListCaller mGetWishListCaller;
	private GetPurchasedListCaller mGetPurchasedListCaller;
	private GetProductListCaller mGetBarcodeHistoryProductListCaller;
	private GetProductListCaller mGetRecentlyViewProductListCaller;
	private GetCommonPersonalListParser mGetWishListParser;
	private GetCommonPersonalListParser mGetPurchasedListParser;
	private GetProductListParser mGetBarcodeHistoryProductListParser;
	private GetProductListParser mGetRecentlyViewProductListParser;
	private List<ResultSimpleFilter.Option> mFilterData;
	private List<ResultSort> mSortOrderData;
	private PersonalListAdapter mAdapter;
	private NinjaHelper mNinjaHelper;

	// Views //
	private OverlayCloseButton mOverlayCloseButton;
	private View mTypeLayout;
	private View mSortFilterLayout;
	private View mSortLayout;
	private View mFilterLayout;
	private View mTypeWishlistButton;
	private View mTypePurchaseButton;
	private View mTypeBarcodeHistoryButton;
	private View mTypeRecentlyViewButton;
	private LazySyncListView mListView;
	/**
	 * Header row added to the list view. Its title shows the item count, and its margin view's
	 * height changes with whether the sort and filter bar is visible.
	 */
	private View mHeaderCell;
	private View mHeaderCellMargin;
	private HKTVTextView mHeaderCellTitle;
	private View mScanShortcut;
	private View mLoading;
	private View mBottom;
	private View mEmpty;
	private View mEmptyView;
	private HKTVTextView mEmptyText;
	private ImageView mEmptyImage;
	private HKTVButton mEmptyButton;
	/**
	 * Action for the empty-state button. updateData sets it each time the empty view is shown, and
	 * it stays null until then.
	 */
	private Runnable mEmptyClickRunnable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The loading, bottom and empty cells below are inflated with the list view as parent but
		// not attached. The adapter places them itself.
		View view = inflater.inflate(R.layout.fragment_personallist, container, false);
		
		// Assign Views //
		mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
		mTypeLayout = view.findViewById(R.id.svType);
		mSortFilterLayout = view.findViewById(R.id.incSortFilter);
		mSortLayout = view.findViewById(R.id.rlSort);
		mFilterLayout = view.findViewById(R.id.rlFilter);
		mTypeWishlistButton = view.findViewById(R.id.btnTypeWishlist);
		mTypePurchaseButton = view.findViewById(R.id.btnTypePurchase);
		mTypeBarcodeHistoryButton = view.findViewById(R.id.btnTypeBarcodeHistory);
		mTypeRecentlyViewButton = view.findViewById(R.id.btnTypeRecentlyView);
		mListView = (LazySyncListView) view.findViewById(R.id.lvMain);
		mScanShortcut = view.findViewById(R.id.rlScan);

		//inflate first to acquire sub-views
		mHeaderCell = inflater.inflate(R.layout.element_personallist_header_cell, mListView, false);
		mHeaderCellMargin = mHeaderCell.findViewById(R.id.vMargin);
		mHeaderCellTitle = (HKTVTextView)mHeaderCell.findViewById(R.id.tvTitle);

		mEmptyView = view.findViewById(R.id.svEmpty);
		mEmptyText = (HKTVTextView) view.findViewById(R.id.tvEmpty);
		mEmptyImage = (ImageView) view.findViewById(R.id.ivEmpty);
		mEmptyButton = (HKTVButton) view.findViewById(R.id.btnEmpty);
		
		// Inflated from the activity's context, so getActivity() must be non-null when the view is
		// created.
		mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
		mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
		mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

		// Close button //
		mOverlayCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mNinjaHelper is only created at the end of onCreateView, so the null check
				// covers clicks that arrive before it exists.
				if (mNinjaHelper != null)
					mNinjaHelper.goBack();
			}
		});

		// Setup Adapter //
		mAdapter = new PersonalListAdapter(getActivity());
		mAdapter.setLoadingView(mLoading);
		mAdapter.setBottomView(mBottom);
		mAdapter.setEmptyView(mEmpty);

		// extras
		mAdapter.setPromotionClickHandler(new DefaultShowPromotionHandler(getActivity()));
		// A promotion tap dismisses whatever sits on top. A NinjaOverlayContainer is hidden, and
		// any other overlay container is closed; a non-overlay top container is left open.
		mAdapter.setPromotionClickCallback(new ProductActionCallback() {
			@Override
			public void onAction(OCCProduct product, int position) {
				FragmentContainer topmostContainer = ContainerUtils.findTopmostContainer();
				if (topmostContainer != null) {
					if (topmostContainer instanceof NinjaOverlayContainer)
						((NinjaOverlayContainer) topmostContainer).hide(false);
					else if (topmostContainer.isOverlay())
						topmostContainer.close();
				}
			}
		});
		mAdapter.setProductClickCallback(new ProductActionCallback() {
			@Override
			public void onAction(OCCProduct product, int position) {
				// The app-wide click event detector returns false to drop a click, and every
				// handler here checks it first.
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				if (product == null)
					return;
				FragmentActivity activity = getFragmentActivity();
				if (activity == null)
					return;
				DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(product, activity);

				// Only the two server lists send an event. The label is the primary category code
				// and the product id joined by an underscore, for example "AA11_123".
				if (getCurrentType() == TYPE_WISHLIST) {
					GTMUtils.pingEvent(activity, GA_EVENT_CATEGORY, "Wishlist_PDP", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
				} else if (getCurrentType() == TYPE_PURCHASEDLIST) {
					GTMUtils.pingEvent(activity, GA_EVENT_CATEGORY, "Purchased_Items_PDP", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
				}
			}
		});
		mAdapter.setAddCartCallback(new ProductActionCallback() {
			@Override
			public void onAction(OCCProduct product, int position) {
				// Add-to-cart itself is done by the adapter; this callback only sends the tracking
				// event for the two server lists.
				if (getCurrentType() == TYPE_WISHLIST) {
					GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Wishlist_Product_Add_to_Cart", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
				} else if (getCurrentType() == TYPE_PURCHASEDLIST) {
					GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Purchased_Items_Product_Add_to_Cart", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
				}
			}
		});
		mAdapter.setRemoveClickCallback(new ProductActionCallback() {
			@Override
			public void onAction(final OCCProduct product, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				if (getActivity() == null)
					return;
				// Asks for confirmation first. Only the OK listener removes the item, and it reads
				// the current type when pressed, so the removal goes to whichever list is selected
				// at that moment.
				YesNoHUD.show(getActivity(),
						getSafeString(R.string.personallist_remove_msg),
						getSafeString(R.string.personallist_remove_msg_ok),
						getSafeString(R.string.personallist_remove_msg_cancel),
						false, false, null,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
								final String id = product.getId();

								if (getCurrentType() == TYPE_WISHLIST) {
									removeWishlistItem(id);
								} else if (getCurrentType() == TYPE_PURCHASEDLIST) {
									removePurchaseListItem(id);
								} else if (getCurrentType() == TYPE_BARCODEHISTORY) {
									removeBarcodeHistoryItem(id);
								} else if (getCurrentType() == TYPE_RECENTLYVIEW) {
									removeRecentlyViewItem(id);
								}
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
							}
						});

				//GA
				if (getCurrentType() == TYPE_WISHLIST) {
					GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Wishlist_Product_Delete", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
				} else if (getCurrentType() == TYPE_PURCHASEDLIST) {
					GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Purchased_Items_Product_Delete", String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
				}
			}
		});

		// Setup List View //
		mListView.addHeaderView(mHeaderCell);
		mListView.setAdapter(mAdapter);
		// Configures the list view to report onDataRequired, which drives paging through
		// requestNextPage.
		mListView.setOffset(2);
		mListView.setLazyListViewListener(new LazyListViewListener() {
			@Override
			public void onShouldShowBTT() {
			}
			@Override
			public void onShouldHideBTT() {
			}
			@Override
			public void onDataRequired() {
				requestNextPage();
			}
		});

		// Sort or filter click //
		mSortLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				showSort();
			}
		});
		mFilterLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				showFilter();
			}
		});

		// Personal List Type buttons //
		mTypeWishlistButton.setOnClickListener(new OnClickListener() {
			// All four type buttons follow the same pattern: debounce, switch the list, then send
			// an event named after that list.
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				switchType(TYPE_WISHLIST);
				GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Wishlist", "", 0L);
			}
		});
		mTypePurchaseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				switchType(TYPE_PURCHASEDLIST);
				GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Purchased_Items", "", 0L);
			}
		});
		mTypeBarcodeHistoryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				switchType(TYPE_BARCODEHISTORY);
				GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Scanned_Record", "", 0L);
			}
		});
		mTypeRecentlyViewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				switchType(TYPE_RECENTLYVIEW);
				GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Recently_Viewed", "", 0L);
			}
		});

		//Barcode History miscellaneous
		mScanShortcut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;
				openBarcodeScanPage();
			}
		});

		//miscellaneous
		mEmptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button does nothing until updateData has shown the empty view at least once
				// and set the runnable.
				if (mEmptyClickRunnable != null)
					mEmptyClickRunnable.run();
			}
		});

		mNinjaHelper = new NinjaHelper(this);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The instance fields are written into the bundle returned by storeState, and that bundle
		// is what the superclass saves.
		Bundle callersBundle = storeState(outState, mBundle);
		super.onSaveInstanceState(callersBundle);
	}
	@Override
	protected Bundle storeState(Bundle outState, Bundle callerBundle) {
		// Adds type, page, category and sort under the one-letter keys, on top of whatever the
		// superclass's storeState returns.
		Bundle b = super.storeState(outState, callerBundle);
		b.putInt(BUNDLETAG_CURRENT_TYPE, mCurrentType);
		b.putInt(BUNDLETAG_CURRENT_PAGE, mCurrentPage);
		b.putString(BUNDLETAG_CURRENT_CATEGORY, mCurrentCategory);
		b.putString(BUNDLETAG_CURRENT_SORT, mCurrentSort);
		return b;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Without saved state, a fresh bundle is used so the callers and parsers always have a
		// non-null store.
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
		// Order matters here. setupApi must create the callers and parsers before restoreState or
		// getDefaultType use them, and restoreState sets mCurrentType before getDefaultType reads
		// it.
		super.onCreateDelayed();
		setProgressBar(true);
		setupApi();
		if (mHasSavedState)
			restoreState();
		// Even after a restore this calls switchType for the restored type. That resets page,
		// category and sort and fetches again.
		getDefaultType();
	}
	@Override
	public boolean onBackPress() {
		// Back is always consumed while mNinjaHelper exists; the superclass only handles it before
		// onCreateView has run.
		if (mNinjaHelper != null) {
			mNinjaHelper.goBack();
			return true;
		}
		return super.onBackPress();
	}
	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	/**
	 * Only has an effect if called before onCreateDelayed, because getDefaultType keeps any
	 * non-default value and switches to it.
	 */
	public void setDefaultTab(int defaultTab) {
		mCurrentType = defaultTab;
	}

	// Splits the history SKUs into pages of PAGE_SIZE
	private void buildData() {
		// Server lists leave allSkus empty, so mRequireSkus stays empty for them. For barcode
		// history, only entries of type "PRODUCT" contribute their keyword as a SKU. If a history
		// read throws, it is treated as an empty history.
		List<String> allSkus = new ArrayList<>();
		if (mCurrentType == TYPE_BARCODEHISTORY) {
			List<BarcodeHistory> history;
			try {
				history = BarcodeHistoryWorker.getHistory();
			} catch (Exception e1) {
				history = new ArrayList<>();
			}
			for (BarcodeHistory i : history) {
				if (!i.type.equals("PRODUCT"))
					continue;
				allSkus.add(i.keyword);
			}
		} else if (mCurrentType == TYPE_RECENTLYVIEW) {
			List<ProductHistory> history;
			try {
				history = ProductHistoryWorker.getHistory();
			} catch (Exception e) {
				history = new ArrayList<>();
			}
			for (ProductHistory i : history) {
				allSkus.add(i.id);
			}
		}

		// Cuts allSkus into pages of PAGE_SIZE and stops at the first empty page. For example, 23
		// SKUs give page 0 and page 1 with 10 each and page 2 with 3, and page 3 is empty, so the
		// loop ends. With no SKUs, nothing is put.
		int page = 0;
		do {
			List<String> chopped = new ArrayList<>();
			for (int i = 0; i < PAGE_SIZE; ++i) {
				if (allSkus.size() > (page * PAGE_SIZE) + i)
					chopped.add(allSkus.get((page*PAGE_SIZE) + i));
			}
			if (chopped.size() == 0)
				break;
			mRequireSkus.put(page, chopped);
			page++;
		} while (true);
	}
	private void getDefaultType() {
		// With no type chosen, a logged-in non-guest user starts on the wishlist and anyone else
		// on barcode history, which needs no login.
		if (mCurrentType == TYPE_DEFAULT) {
			if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount())
				mCurrentType = TYPE_WISHLIST;
			else
				mCurrentType = TYPE_BARCODEHISTORY;
		}
		switchType(mCurrentType);
	}
	private void fetchData() {
		// The wishlist screen ping runs on every wishlist fetch, including later pages and
		// re-fetches after a sort or filter change.
		if (mCurrentType == TYPE_WISHLIST) {
			//GA
			GTMUtils.pingScreen(this);

			//API
			mGetWishListCaller.fetch(mCurrentSort, mCurrentCategory, mCurrentPage, PAGE_SIZE);
		} else if (mCurrentType == TYPE_PURCHASEDLIST) {
			// The server lists take sort, category, page and page size as given. Empty sort and
			// category strings are passed as they are.
			mGetPurchasedListCaller.fetch(mCurrentSort, mCurrentCategory, mCurrentPage, PAGE_SIZE);
		} else if (mCurrentType == TYPE_BARCODEHISTORY) {
			// With no history SKUs, no request is made. updateData is called directly with an
			// empty list, so the empty view appears.
			if (mRequireSkus.size() == 0) {
				updateData(new ArrayList<OCCProduct>(), null, null);
			} else {
				mGetBarcodeHistoryProductListCaller.fetch(mRequireSkus.get(mCurrentPage));
			}
		} else if (mCurrentType == TYPE_RECENTLYVIEW) {
			if (mRequireSkus.size() == 0) {
				updateData(new ArrayList<OCCProduct>(), null, null);
			} else {
				mGetRecentlyViewProductListCaller.fetch(mRequireSkus.get(mCurrentPage));
			}
		}
	}
	private int getCurrentType() {
		return mCurrentType;
	}
	private void openBarcodeScanPage() {
		if (getActivity() == null)
			return;
		
		// Closes the draggable panel first if it is not fully closed.
		if(HKTVmall.getDraggablePanel()!=null && !HKTVmall.getDraggablePanel().isFullClosed()) {
			HKTVmall.getDraggablePanel().closeToTop();
		}

		if (ContainerUtils.S_CONTENT_CONTAINER == null)
			return;
		
		// The fragment transaction runs 250 ms later on the content container. The overlay
		// container is hidden right away, below.
		ContainerUtils.S_CONTENT_CONTAINER.postDelayed(new Runnable() {
			@Override
			public void run() {

				ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
				if (contentContainer == null)
					return;
				FragmentManager fragmentManager = contentContainer.getFragmentManager();
				if (fragmentManager == null)
					return;
				
				BarcodeScanningFragment fragment = new BarcodeScanningFragment();
				fragment.requestHideMenubar();

				// The scanner is registered against this fragment's tag, or against an empty
				// string when no fragment bundle is found.
				FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(PersonalListFragment.this);
				String callerUresid = bundle == null ? "" : bundle.getTag();

				FragmentUtils.registerNinja(FragmentUtils.transaction(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right), callerUresid);
			}
		}, 250);
		
		ContainerUtils.S_NINJAOVERLAY_CONTAINER.hide(false);
	}
	private void switchType(final int type) {

		// Guest accounts count as not logged in. Only the wishlist and purchased list need a
		// login; the two history lists never do.
		boolean isLoggedIn = HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount();
		boolean requireLogin = false;
		if (type == TYPE_WISHLIST || type == TYPE_PURCHASEDLIST) {
			requireLogin = !isLoggedIn;
		} else if (type == TYPE_BARCODEHISTORY || type == TYPE_RECENTLYVIEW) {
			requireLogin = false;
		}

		// Nothing is reset before login. The login listener calls switchType again with the same
		// type once login succeeds, then closes the logon container.
		if (requireLogin) {
			LoginFragment fragment = new LoginFragment();
			fragment.setMode(2);
			fragment.setListener(new LoginFragment.Listener() {
				@Override
				public void onCancel() {
					FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
				}
				@Override
				public void onLoggedIn() {
					switchType(type);
					ContainerUtils.S_LOGON_CONTAINER.close();
				}
				@Override
				public void onExit() {
				}
			});
			FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			return;
		}

		// mRequireSkus must be a new map before buildData. buildData only puts pages it finds, so
		// old pages would otherwise remain and inflate the history totals.
		mCurrentType = type;
		mRequireSkus = new HashMap<>();
		mCurrentPage = 0;
		mOriginalTotal = 0;
		mAdjustTotal = 0;
		mCurrentCategory = "";
		mCurrentSort = "";
		
		// Everything is hidden until updateData or updateOnError shows the type tabs and list
		// again.
		setProgressBar(true);
		mListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mTypeLayout.setVisibility(View.GONE);
		mSortFilterLayout.setVisibility(View.GONE);
		
		if (mCurrentType == TYPE_WISHLIST) {
			mTypeWishlistButton.setSelected(true);
			mTypePurchaseButton.setSelected(false);
			mTypeBarcodeHistoryButton.setSelected(false);
			mTypeRecentlyViewButton.setSelected(false);

		} else if (mCurrentType == TYPE_PURCHASEDLIST) {
			mTypeWishlistButton.setSelected(false);
			mTypePurchaseButton.setSelected(true);
			mTypeBarcodeHistoryButton.setSelected(false);
			mTypeRecentlyViewButton.setSelected(false);

		} else if (mCurrentType == TYPE_BARCODEHISTORY) {
			mTypeWishlistButton.setSelected(false);
			mTypePurchaseButton.setSelected(false);
			mTypeBarcodeHistoryButton.setSelected(true);
			mTypeRecentlyViewButton.setSelected(false);

		} else if (mCurrentType == TYPE_RECENTLYVIEW) {
			mTypeWishlistButton.setSelected(false);
			mTypePurchaseButton.setSelected(false);
			mTypeBarcodeHistoryButton.setSelected(false);
			mTypeRecentlyViewButton.setSelected(true);

		}
		
		// All four parsers are cleared, not just the one for the new type, so counts left from the
		// previous list cannot feed requestNextPage or updateData.
		mAdapter.setData(null);
		mAdapter.notifyDataSetChanged();
		
		mGetWishListParser.clear(mBundle);
		mGetPurchasedListParser.clear(mBundle);
		mGetBarcodeHistoryProductListParser.clear(mBundle);
		mGetRecentlyViewProductListParser.clear(mBundle);
		mListView.reset();
		
		buildData();
		
		fetchData();
	}
	private void showFilter() {
		// Filter and sort data only exist after updateData has seen them in a response. The two
		// history lists never supply them, so these menus stay unavailable there.
		if (mFilterData == null) {
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			return;
		}
		PersonalListFilterFragment fragment = new PersonalListFilterFragment();
		fragment.setData(mFilterData);
		fragment.setOriginalTotal(mOriginalTotal);
		fragment.setListener(new PersonalListFilterFragment.Listener() {
			@Override
			public void onFilterApplied(ResultSimpleFilter.Option selectedFilter) {
				// Applying or clearing a filter keeps the current sort and restarts from page 0.
				beforeSortFilter();
				mCurrentCategory = selectedFilter.code;
				mCurrentPage = 0;
				fetchData();
			}
			@Override
			public void onFilterClear() {
				beforeSortFilter();
				mCurrentCategory = "";
				mCurrentPage = 0;
				fetchData();
			}
		});
		FragmentManager fm = getFragmentManager();
		// The filter and sort screens open in the menu overlay container and slide in from the
		// bottom.
		FragmentUtils.transaction(fm, ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}
	private void showSort() {
		if (mSortOrderData == null) {
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			return;
		}
		PersonalListSortFragment fragment = new PersonalListSortFragment();
		fragment.setSortData(mSortOrderData);
		fragment.setSortCallback(new PersonalListSortFragment.SortCallback() {
			@Override
			public void onSortSelected(String orderCode) {
				// Choosing a sort keeps the current category filter and restarts from page 0.
				beforeSortFilter();
				mCurrentSort = orderCode;
				mCurrentPage = 0;
				fetchData();
			}
		});
		FragmentManager fm = getFragmentManager();
		FragmentUtils.transaction(fm, ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}
	/**
	 * A lighter reset than switchType. It keeps the type, the history SKU pages, the totals and
	 * the tab bar and empty view state, and only clears the list, the parsers' bundle data and the
	 * list view.
	 */
	private void beforeSortFilter() {
		setProgressBar(true);
		mListView.setVisibility(View.GONE);
		mSortFilterLayout.setVisibility(View.GONE);
		
		mAdapter.setData(null);
		mAdapter.notifyDataSetChanged();
		
		mGetWishListParser.clear(mBundle);
		mGetPurchasedListParser.clear(mBundle);
		mGetBarcodeHistoryProductListParser.clear(mBundle);
		mGetRecentlyViewProductListParser.clear(mBundle);
		mListView.reset();
	}
	private void requestNextPage() {
		int currentSize = 0;
		int totalSize = 0;
		// A next page is fetched only while the loaded count is below the total. For the purchased
		// list with a category filter active, no branch matches, both stay 0, and no further page
		// is requested.
		if (mCurrentType == TYPE_WISHLIST) {
			currentSize = mGetWishListParser.getCount();
			totalSize = mGetWishListParser.getTotal();
		} else if (mCurrentType == TYPE_PURCHASEDLIST && mCurrentCategory.equals("")) {
			currentSize = mGetPurchasedListParser.getCount();
			totalSize = mGetPurchasedListParser.getTotal();
		} else if (mCurrentType == TYPE_BARCODEHISTORY || mCurrentType == TYPE_RECENTLYVIEW) {
			// For history, the total is every SKU across all pages minus the ones missing from
			// responses. For example, 23 SKUs with mAdjustTotal 2 give 21; with 10 loaded, page 1
			// is fetched next.
			currentSize = (mCurrentType == TYPE_BARCODEHISTORY) ? mGetBarcodeHistoryProductListParser.getCount() : mGetRecentlyViewProductListParser.getCount();
			int allSize = 0;
			for (List<String> i : mRequireSkus.values()) {
				allSize += i.size();
			}
			totalSize = allSize - mAdjustTotal;
		}
		
		if (currentSize < totalSize) {
			mCurrentPage++;
			fetchData();
		}
	}
	private void restoreState() {
		// A missing type key reads as 0, TYPE_DEFAULT, which then falls through every branch;
		// getDefaultType picks the type afterwards.
		mCurrentType = mBundle.getInt(BUNDLETAG_CURRENT_TYPE);
		mCurrentPage = mBundle.getInt(BUNDLETAG_CURRENT_PAGE, 0);
		mCurrentCategory = mBundle.getString(BUNDLETAG_CURRENT_CATEGORY, "");
		mCurrentSort = mBundle.getString(BUNDLETAG_CURRENT_SORT, "");
		if (mCurrentType == TYPE_WISHLIST) {
			// parseAll rebuilds the list from data kept in mBundle. When it returns false, a fetch
			// is made instead.
			if (!mGetWishListParser.parseAll(mBundle))
				fetchData();
		} else if (mCurrentType == TYPE_PURCHASEDLIST) {
			if (!mGetPurchasedListParser.parseAll(mBundle))
				fetchData();
		} else if (mCurrentType == TYPE_BARCODEHISTORY ) {
			if (!mGetBarcodeHistoryProductListParser.parseAll(mBundle))
				fetchData();
		} else if (mCurrentType == TYPE_RECENTLYVIEW) {
			if (!mGetRecentlyViewProductListParser.parseAll(mBundle))
				fetchData();
		}
	}

	private void removeWishlistItem(String id) {
		if (getActivity() == null)
			return;
		// The HUD stays up until the API answers, on success or exception.
		ProgressHUD.show(getActivity(), "", false, false, null);
		
		//API
		OCCRemoveWishlistItemAPI api = new OCCRemoveWishlistItemAPI();
		api.setListener(new OCCRemoveWishlistItemAPI.Listener() {

			@Override
			public void onSuccess(boolean pValue) {

				// A true result reloads the wishlist from page 0 through switchType rather than
				// removing the row locally. A false result keeps the current list and only shows a
				// message.
				if (pValue) {
					ToastUtils.showLong(getSafeString(R.string.wishlist_remove_ok));

					// Update List
					switchType(TYPE_WISHLIST);

				} else {
					ToastUtils.showLong(getSafeString(R.string.wishlist_remove_failed));
				}

				ProgressHUD.hide();
			}
			@Override
			public void onException(Exception pException) {
				ProgressHUD.hide();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});
		api.get(id);
	}
	private void removePurchaseListItem(String id) {
		if (getActivity() == null)
			return;
		ProgressHUD.show(getActivity(), "", false, false, null);
		
		//API
		OCCRemovePurchasedListItemAPI api = new OCCRemovePurchasedListItemAPI();
		api.setListener(new OCCRemovePurchasedListItemAPI.Listener() {

			@Override
			public void onSuccess(boolean pValue) {

				if (pValue) {
					ToastUtils.showLong(getSafeString(R.string.personallist_remove_ok));

					// Update List
					switchType(TYPE_PURCHASEDLIST);
					
				} else {
					ToastUtils.showLong(getSafeString(R.string.personallist_remove_failed));
				}

				ProgressHUD.hide();
			}

			@Override
			public void onException(Exception pException) {
				ProgressHUD.hide();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});
		api.get(id);
	}
	private void removeBarcodeHistoryItem(String skuCode) {
		if (getActivity() == null)
			return;
		ProgressHUD.show(getActivity(), "", false, false, null);

		try {
			// The entry is removed from local history with type "PRODUCT", matching the filter in
			// buildData. The list is rebuilt from history one second later through switchType,
			// which also hides the HUD.
			BarcodeHistoryWorker.removeHistory("PRODUCT", skuCode);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					switchType(TYPE_BARCODEHISTORY);	//update list
					ProgressHUD.hide();
				}
			}, 1000);
		} catch(Exception e) {
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
		}
	}
	private void removeRecentlyViewItem(String skuCode) {
		if (getActivity() == null)
			return;
		ProgressHUD.show(getActivity(), "", false, false, null);

		try {
			// Same flow as barcode history: remove locally, then rebuild the list and hide the HUD
			// after 1000 ms.
			ProductHistoryWorker.removeHistory(skuCode);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					switchType(TYPE_RECENTLYVIEW);
					ProgressHUD.hide();
				}
			}, 1000);
		} catch(Exception e) {
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
		}
	}

	private void setupApi() {
		// Every caller shares mBundle and reports to this fragment's onSuccess or onFailure.
		mGetWishListCaller = new GetWishListCaller(mBundle);
		mGetWishListCaller.setCallerCallback(this);
		mGetPurchasedListCaller = new GetPurchasedListCaller(mBundle);
		mGetPurchasedListCaller.setCallerCallback(this);
		// The caller and parser for each history list are built with the same key string, and the
		// two history lists use different strings. This keeps their data in mBundle apart even
		// though both use the same caller and parser classes.
		mGetBarcodeHistoryProductListCaller = new GetProductListCaller(mBundle, "get-product-list-A");
		mGetBarcodeHistoryProductListCaller.setCallerCallback(this);
		mGetRecentlyViewProductListCaller = new GetProductListCaller(mBundle, "get-product-list-B");
		mGetRecentlyViewProductListCaller.setCallerCallback(this);
		
		mGetWishListParser = new GetCommonPersonalListParser("get-wish-list");
		mGetWishListParser.setCallback(new GetCommonPersonalListParser.Callback() {
			@Override
			public void onSuccess(List<OCCProduct> pProducts, List<ResultSort> pSortOrders, List<ResultSimpleFilter> pSimpleFilters) {
				// Results for a list that is no longer selected are dropped, so a slow response
				// cannot overwrite the list the user switched to. Failures are not filtered this
				// way.
				if (getCurrentType() != TYPE_WISHLIST)
					return;
				updateData(pProducts, pSortOrders, pSimpleFilters);
			}
			@Override
			public void onFailure(Exception pException) {
				pException.printStackTrace();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				updateOnError();
			}
		});
		mGetPurchasedListParser = new GetCommonPersonalListParser("get-purchased-list");
		mGetPurchasedListParser.setCallback(new GetCommonPersonalListParser.Callback() {
			@Override
			public void onSuccess(List<OCCProduct> pProducts, List<ResultSort> pSortOrders, List<ResultSimpleFilter> pSimpleFilters) {
				if (getCurrentType() != TYPE_PURCHASEDLIST)
					return;
				updateData(pProducts, pSortOrders, pSimpleFilters);
			}
			@Override
			public void onFailure(Exception pException) {
				pException.printStackTrace();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				updateOnError();
			}
		});

		//key to mBundle shared between BarcodeHistoryProductList and RecentlyViewProductList is different //
		mGetBarcodeHistoryProductListParser = new GetProductListParser("get-product-list-A");
		mGetBarcodeHistoryProductListParser.setCallback(new GetProductListParser.Callback() {
			@Override
			public void onSuccess(List<OCCProduct> products) {
				if (getCurrentType() != TYPE_BARCODEHISTORY)
					return;
				updateData(products, null, null);
			}
			@Override
			public void onFailure(Exception exception) {
				exception.printStackTrace();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				updateOnError();
			}
		});
		mGetRecentlyViewProductListParser = new GetProductListParser("get-product-list-B");
		mGetRecentlyViewProductListParser.setCallback(new GetProductListParser.Callback() {
			@Override
			public void onSuccess(List<OCCProduct> products) {
				if (getCurrentType() != TYPE_RECENTLYVIEW)
					return;
				updateData(products, null, null);
			}
			@Override
			public void onFailure(Exception exception) {
				exception.printStackTrace();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				updateOnError();
			}
		});
	}
	@Override
	public void onSuccess(HKTVCaller pCaller) {
		// Routes to parseLast on the parser paired with the caller that finished. A caller
		// matching none of the four is ignored.
		if (pCaller.equals(mGetWishListCaller)) {
			mGetWishListParser.parseLast(mBundle);
		} else if (pCaller.equals(mGetPurchasedListCaller)) {
			mGetPurchasedListParser.parseLast(mBundle);
		} else if (pCaller.equals(mGetBarcodeHistoryProductListCaller)) {
			mGetBarcodeHistoryProductListParser.parseLast(mBundle);
		} else if (pCaller.equals(mGetRecentlyViewProductListCaller)) {
			mGetRecentlyViewProductListParser.parseLast(mBundle);
		}
	}
	@Override
	public void onFailure(HKTVCaller pCaller, Exception pException) {
		// Every caller failure is handled the same way, whichever list it belongs to and whether
		// or not that list is still selected.
		pException.printStackTrace();
		ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
		updateOnError();
	}
	private void updateOnError() {
		// Skipped when the fragment is no longer added, because the views and resources may be
		// gone.
		if (!isAdded())
			return;
		setProgressBar(false);
		// Only the type tabs come back. The list, the sort and filter bar and the empty view stay
		// hidden, so the user can pick a list to retry.
		mTypeLayout.setVisibility(View.VISIBLE);
	}

	private void updateData(List<OCCProduct> products, List<ResultSort> sortOrders, List<ResultSimpleFilter> simpleFilters) {
		if (!isAdded())
			return;
		
		// For the server lists, the total comes from the parser. For the history lists, it is all
		// SKUs minus those missing so far.
		int totalResult = 0;
		if (mCurrentType == TYPE_WISHLIST) {
			totalResult = mGetWishListParser.getTotal();
			if (mCurrentCategory.equals(""))
				mOriginalTotal = totalResult;
		} else if (mCurrentType == TYPE_PURCHASEDLIST) {
			totalResult = mGetPurchasedListParser.getTotal();
			if (mCurrentCategory.equals(""))
				mOriginalTotal = totalResult;
		} else if (mCurrentType == TYPE_BARCODEHISTORY || mCurrentType == TYPE_RECENTLYVIEW) {
			int allSize = 0;
			for (List<String> i : mRequireSkus.values()) {
				allSize += i.size();
			}

			// SKUs requested so far but missing from the response are excluded from the total
			int currentTotalSize = 0;
			// Counts SKUs requested on pages 0 to mCurrentPage and compares them with the products
			// returned. For example, if 20 SKUs have been requested and 18 products came back,
			// mAdjustTotal becomes 2. With 23 SKUs in all, the total becomes 21. mAdjustTotal is
			// only raised here, never lowered, until switchType resets it.
			for (int i = 0; i <= mCurrentPage; ++i) {
				if (mRequireSkus.get(i) != null)
					currentTotalSize += mRequireSkus.get(i).size();
			}
			if (currentTotalSize > products.size()) {
				mAdjustTotal = currentTotalSize - products.size();
			}

			totalResult = allSize - mAdjustTotal;
			mOriginalTotal = totalResult;
		}
		// The list view and adapter both get the same expected total; the list view uses it with
		// the loaded count to decide when to ask for more.
		mListView.setExpectedCount(totalResult);
		mAdapter.setExpectedCount(totalResult);

		// Setup layout elements //
		setProgressBar(false);
		// The filter button is shown selected whenever a category filter is active.
		if (!mCurrentCategory.equals("")) {
			mFilterLayout.setSelected(true);
		} else {
			mFilterLayout.setSelected(false);
		}
		
		String headerCellTitleString;
		if (totalResult > 0) {
			// With a filter active, the header names the matching option. The break only leaves
			// the inner loop, so the last filter group holding that code wins. If none matches,
			// the name is an empty string.
			if (mCurrentCategory.equals("")) {
				headerCellTitleString = String.format(getSafeString(R.string.personallist_header_title), totalResult);
			} else  {
				String filterString = "";
				for (ResultSimpleFilter simpleFilter : simpleFilters) {
					for (ResultSimpleFilter.Option option : simpleFilter.options) {
						if (option.code.equals(mCurrentCategory)) {
							filterString = option.name;
							break;
						}
					}
				}
				headerCellTitleString = String.format(getSafeString(R.string.personallist_header_title_with_filter), filterString, totalResult);
			}
			mHeaderCellTitle.setText(headerCellTitleString);
			mHeaderCellTitle.setVisibility(View.VISIBLE);
		} else {
			mHeaderCellTitle.setVisibility(View.GONE);
		}

		// The scan shortcut appears only on a non-empty barcode history.
		if (totalResult > 0 && mCurrentType == TYPE_BARCODEHISTORY) {
			mScanShortcut.setVisibility(View.VISIBLE);
		} else {
			mScanShortcut.setVisibility(View.GONE);
		}

		// Update sort order data and filter data //
		mSortOrderData = sortOrders;
		// Filter options come only from the filter group named "category". A null filter list
		// clears them, while a list without that group leaves the previous options in place.
		if (simpleFilters != null) {
			for (ResultSimpleFilter resultSimpleFilter : simpleFilters) {
				if (resultSimpleFilter.name.equals("category"))
					mFilterData = resultSimpleFilter.options;		
			}
		} else {
			mFilterData = null;
		}
		
		boolean hasSort = (mSortOrderData != null && mSortOrderData.size() > 0);
		boolean hasFilter = (mFilterData != null && mFilterData.size() > 0);
		
		// Sort filter layout //
		mSortLayout.setVisibility(hasSort ? View.VISIBLE : View.GONE);
		mFilterLayout.setVisibility(hasFilter ? View.VISIBLE : View.GONE);
		// The bar needs both items and at least one sort or filter option. The header margin grows
		// to make room for it and shrinks when it is hidden.
		if (totalResult > 0 && (hasSort || hasFilter)) {
			mSortFilterLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams marginParams = mHeaderCellMargin.getLayoutParams();
			marginParams.height = (int) getSafeDimen(R.dimen.element_personallist_listview_paddingtop_withsortfilter);
		} else {
			mSortFilterLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams marginParams = mHeaderCellMargin.getLayoutParams();
			marginParams.height = (int) getSafeDimen(R.dimen.element_personallist_listview_paddingtop);
		}
		
		// Empty content view //
		if (totalResult > 0) {
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			if (mCurrentType == TYPE_WISHLIST) {
				mEmptyImage.setImageResource(R.drawable.ic_personallist_wishlist_empty);
				mEmptyText.setText(getSafeString(R.string.personallist_empty_common));
				mEmptyButton.setText(getSafeString(R.string.personallist_empty_action_common));
			} else if (mCurrentType == TYPE_PURCHASEDLIST) {
				mEmptyImage.setImageResource(R.drawable.ic_personallist_common_empty);
				mEmptyText.setText(getSafeString(R.string.personallist_empty_common));
				mEmptyButton.setText(getSafeString(R.string.personallist_empty_action_common));
			} else if (mCurrentType == TYPE_BARCODEHISTORY) {
				mEmptyImage.setImageResource(R.drawable.ic_personallist_barcodehistory_empty);
				mEmptyText.setText(getSafeString(R.string.personallist_empty_barcode));
				mEmptyButton.setText(getSafeString(R.string.personallist_empty_action_barcode));
			} else if (mCurrentType == TYPE_RECENTLYVIEW) {
				mEmptyImage.setImageResource(R.drawable.ic_personallist_common_empty);
				mEmptyText.setText(getSafeString(R.string.personallist_empty_common));
				mEmptyButton.setText(getSafeString(R.string.personallist_empty_action_common));
			}
			if (mCurrentType == TYPE_BARCODEHISTORY) {
				mEmptyClickRunnable = new Runnable() {
					@Override
					public void run() {
						openBarcodeScanPage();
					}
				};
			} else {
				mEmptyClickRunnable = new Runnable() {
					@Override
					public void run() {
						if (mNinjaHelper != null)
							mNinjaHelper.goBack();
					}
				};
			}
		}
		
		// Adapter //
		mAdapter.setData(products);
		mAdapter.notifyDataSetChanged();

		// Only the first page scrolls to the top, so appending later pages keeps the user's scroll
		// position.
		if (mCurrentPage == 0) {
			// Scroll to the top //
			mListView.setSelectionFromTopImmediately(0, mListView.getPaddingTop());
		}
		// Show fragment root
		mListView.setVisibility(View.VISIBLE);
		// The list and tab bar are shown last, after the data is in place.
		mTypeLayout.setVisibility(View.VISIBLE);
	}
}
