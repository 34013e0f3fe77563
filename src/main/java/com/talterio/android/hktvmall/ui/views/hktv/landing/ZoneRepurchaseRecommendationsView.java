/*
 * Shows a titled row of products to buy again, with a more button that opens the user's personal
 * list, and reports analytics for the row. initial inflates the layout and wires an adapter whose
 * cart, click and impression callbacks return into the ping methods. setProducts copies the given
 * items into mProductList, which pingGAAddToCart scans to find a position, and rebuilds the sku id
 * map. The more button sends an anonymous user to login first, then picks one of three list
 * screens from the revamp check and the wish list flag. Impressions are sent once per product for
 * the life of the view.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchseRecommSkuData;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.recommendations.ProductRepurchaseAdapter;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneRepurchaseRecommendationsView extends ConstraintLayout {
	private ProductRepurchaseAdapter<RepurchseRecommSkuData> mAdapter;
	private TextView mTitle;
	private TextView mMoreBtn;

	/**
	 * Final and refilled in place by setProducts, so the adapter keeps receiving the same list
	 * object that this view edits.
	 */
	private final List<RepurchseRecommSkuData> mProductList = new ArrayList<>();

	private String mScreenName;

	/**
	 * Products already pinged for impression. Equality comes from List.contains, and the list is
	 * never cleared, so duplicates stay suppressed across setProducts calls.
	 */
	private final List<OCCProduct> mGAPingedDataList = new ArrayList<>();
	private final Map<String, RepurchseRecommSkuData> mSkuIdSkuDataMap = new HashMap<>();

	public ZoneRepurchaseRecommendationsView(Context context) {
		super(context);
		initial(context);
	}

	public ZoneRepurchaseRecommendationsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context);
	}

	public ZoneRepurchaseRecommendationsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initial(context);
	}

	public ZoneRepurchaseRecommendationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initial(context);
	}

	/**
	 * Every constructor calls this. The context must be an Activity: the show-product handler
	 * casts it during construction, and the cart helper and list screens cast it later.
	 */
	private void initial(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// attachToRoot is true, so the returned view is this layout and the lookups search its
		// children.
		View view = inflater.inflate(R.layout.view_zone_repurchase_recommendations, this, true);
		RecyclerView recyclerView = view.findViewById(R.id.rvZoneRepurchaseList);
		mTitle = view.findViewById(R.id.tvZoneRecommendationTitle);
		mMoreBtn = view.findViewById(R.id.tvZoneRecommendationMore);
		// Each tap starts the personal list flow, with login first when the user is anonymous.
		mMoreBtn.setOnClickListener((v) -> openPersonalList());

		ProductRepurchaseAdapter.OnCreateAddToCartHelperListener<RepurchseRecommSkuData> onCreateAddToCartHelperListener = new ProductRepurchaseAdapter.OnCreateAddToCartHelperListener<RepurchseRecommSkuData>() {
			@Override
			public AddCartButtonHelper onCreateAddToCartHelper(RepurchseRecommSkuData skuData, int position) {
				final AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity) context, skuData.sku, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
				// The list name is read when the helper is created, so setScreenName must run
				// before items bind.
				addCartButtonHelper.setPingListName(getListComponentName());
				addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
					@Override
					public void onRefreshRequired(OCCProduct sku) { }

					@Override
					public void onAddNotifyMe() { }

					@Override
					public void onClickNotifyMe() { }

					@Override
					public void onRefreshRequired() { }

					// Only the two-argument onAddCart sends an event; pingGAAddToCart then looks
					// up the position itself.
					@Override
					public void onAddCart(int quantity, int addedQuantity) {
						ZoneRepurchaseRecommendationsView.this.pingGAAddToCart(skuData);
					}

					@Override
					public void onAddCart(int quantity, int addedQuantity, int amendQuantity) { }
				});
				return addCartButtonHelper;
			}
		};
		DefaultShowProductHandler defaultShowProductHandler = new DefaultShowProductHandler((Activity) context);
		ProductRepurchaseAdapter.PingGAListener<RepurchseRecommSkuData> pingGAListener = new ProductRepurchaseAdapter.PingGAListener<RepurchseRecommSkuData>() {
			@Override
			public void onProductClick(RepurchseRecommSkuData skuData, int position) {
				ZoneRepurchaseRecommendationsView.this.pingGAProductClick(skuData, position);
			}

			@Override
			public void onProductImpression(RepurchseRecommSkuData skuData, int position) {
				ZoneRepurchaseRecommendationsView.this.pingGAProductImpression(skuData, position);
			}
		};

		// The adapter takes the cart-helper factory, the product opener and the analytics listener
		// at construction; no wishlist handler is passed in this row.
		mAdapter = new ProductRepurchaseAdapter<>(
				onCreateAddToCartHelperListener,
				defaultShowProductHandler,
				pingGAListener
		);

		recyclerView.addItemDecoration(new SpacingItemDecoration(0, ScreenUtils.dpToPx(8), true));
		recyclerView.setAdapter(mAdapter);
	}

	/**
	 * Routes the more button. Anonymous users get the login page, whose success callback re-enters
	 * here. Otherwise isRevamp2024 picks openRevamp, and outside that the WISH_LIST host config
	 * flag chooses MyListTabFragment over PersonalListFragment.
	 */
	private void openPersonalList() {
		Context context = getContext();
		// Returns without action when the view has no context.
		if (context == null) return;

		if (RevampChecker.INSTANCE.isAnonymous()) {
			popUpSignUpPage();
			return;
		}

		if (RevampChecker.INSTANCE.isRevamp2024()) {
			openRevamp();
		} else {
			if (HKTVmallHostConfig.WISH_LIST){
				MyListTabFragment fragment = new MyListTabFragment();

				// Both older list screens open in the overlay container and slide up from the
				// bottom.
				FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();

				FragmentUtils.transaction(fragmentManager,
						ContainerUtils.S_NINJAOVERLAY_CONTAINER,
						ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
						fragment, true, false,
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			}else {
				PersonalListFragment fragment = new PersonalListFragment();

				FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();

				FragmentUtils.transaction(fragmentManager,
						ContainerUtils.S_NINJAOVERLAY_CONTAINER,
						ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
						fragment, true, false,
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			}
		}
	}


	/**
	 * Opens the 2024 list screen, built by newIns with null, in the main content container sliding
	 * in from the right.
	 */
	private void openRevamp(){
		MyListTabFragmentKt fragment = MyListTabFragmentKt.newIns(null);

		FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();

		FragmentUtils.transaction(fragmentManager,
				ContainerUtils.S_CONTENT_CONTAINER,
				ContainerUtils.S_CONTENT_CONTAINER_RESID,
				fragment, true, true,
				R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

	private void popUpSignUpPage() {
		// Login is shown only when the view sits in an Activity that has a fragment manager;
		// otherwise the tap does nothing.
		if (!(getContext() instanceof Activity)) return;

		FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
		if (fragmentManager == null) return;

		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setMode(51);
		loginFragment.setListener(new LoginFragment.Listener() {
			@Override
			public void onCancel() {
				// Cancel only closes the login container, and no list screen opens.
				ContainerUtils.S_LOGON_CONTAINER.close();
			}

			@Override
			public void onExit() { }

			@Override
			public void onLoggedIn() {
				// After a successful login the list flow is retried from the start, then the login
				// container is closed.
				openPersonalList();
				ContainerUtils.S_LOGON_CONTAINER.close();
			}
		});

		FragmentUtils.transaction(fragmentManager,
				ContainerUtils.S_LOGON_CONTAINER,
				ContainerUtils.S_LOGON_CONTAINER_RESID,
				loginFragment,
				true,
				true,
				R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom);
	}


	/**
	 * Built from mScreenName on each call, so a later setScreenName changes the names used by
	 * later pings.
	 */
	private String getListComponentName() {
		return StringUtils.join("_", mScreenName, "reorder_list");
	}

	/**
	 * The cart callback has no position, so the index is found by sku id in mProductList; null
	 * entries and entries with a null sku are skipped but still counted.
	 */
	public void pingGAAddToCart(RepurchseRecommSkuData skuData) {
		if (skuData == null || skuData.sku == null) return;
		if (mProductList.isEmpty()) return;

		OCCProduct sku = skuData.sku;
		String skuId = sku.getId();

		int position = 0;
		for (RepurchseRecommSkuData data : mProductList) {
			if (data != null && data.sku != null && TextUtils.equals(skuId, data.sku.getId())) {
				break;
			}
			position++;
		}
		// A miss leaves position equal to the size. Example: with three items and the sku at index
		// 2, position is 2 and the ping is sent; with no match it is 3 and nothing is sent.
		if (position >= mProductList.size()) return;

		String listName = getListComponentName();
		int listPosition = position;
		GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, listName)
				.addProduct(sku, listPosition)
				.setCustomDimension57(StringUtils.join(" | ", skuData.muidSourceId, "NA"))
				.ping(getContext());
	}

	/**
	 * Sends an ecommerce product-click and a KafkaUtils select-item ping with the adapter's
	 * position, so no lookup is needed here.
	 */
	public void pingGAProductClick(RepurchseRecommSkuData skuData, int position) {
		if (skuData == null || skuData.sku == null) return;

		OCCProduct sku = skuData.sku;
		String listName = getListComponentName();
		int listPosition = position;
		GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
				.addProduct(sku, listPosition)
				.setCustomDimension57(StringUtils.join(" | ", skuData.muidSourceId, "NA"))
				.ping(getContext());
		KafkaUtils.pingSelectItem(
				getContext(),
				sku,
				listPosition,
				StringUtils.join(" | ", skuData.muidSourceId, "NA"),
				1,
				"reorder_list",
				mScreenName
		);
	}

	public void pingGAProductImpression(RepurchseRecommSkuData skuData, int position) {
		if (skuData == null || skuData.sku == null) return;

		// Products already pinged are skipped; a product is added to the list only after both
		// pings are sent.
		if (mGAPingedDataList.contains(skuData.sku)) return;

		OCCProduct sku = skuData.sku;
		String listName = getListComponentName();
		int listPosition = position;
		GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
				.addProduct(sku, position)
				.setCustomDimension57(StringUtils.join(" | ", skuData.muidSourceId, "NA"))
				.ping(getContext());
		KafkaUtils.pingSingleViewItemList(
				getContext(),
				sku,
				listPosition,
				StringUtils.join(" | ", skuData.muidSourceId, "NA"),
				"reorder_list",
				mScreenName
		);
		mGAPingedDataList.add(sku);
	}

	/**
	 * A null list is ignored. Otherwise the items are copied in, so later edits to the caller's
	 * list do not reach this view. Null entries are kept and still take positions for
	 * pingGAAddToCart. The sku map is then rebuilt from the copy.
	 */
	public void setProducts(List<RepurchseRecommSkuData> productList) {
		if (productList == null) return;

		if (!mProductList.isEmpty()) {
			mProductList.clear();
		}
		mProductList.addAll(productList);
		mAdapter.setSkuDataList(mProductList);

		if (!mSkuIdSkuDataMap.isEmpty()) {
			mSkuIdSkuDataMap.clear();
		}
		for (RepurchseRecommSkuData rSkuData : mProductList) {
			if (rSkuData != null && rSkuData.sku != null) {
				mSkuIdSkuDataMap.put(rSkuData.sku.getId(), rSkuData);
			}
		}
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	/**
	 * Null or empty names are ignored and the current title stays; the name is shown as-is, with
	 * no format string.
	 */
	public void setZoneName(String zoneName) {
		if (TextUtils.isEmpty(zoneName)) return;

		mTitle.setText(zoneName);
	}
}
