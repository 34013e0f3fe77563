/*
 * Shows a titled row of recommended products for a zone and reports analytics for it. initial
 * inflates the layout and builds the adapter with cart, wishlist and product-open handlers whose
 * callbacks lead back into the ping methods here. setProducts feeds the adapter and rebuilds a sku
 * id map, which the wishlist ping needs because that callback supplies only the product.
 * setScreenName supplies the category and list-name prefix that every ping reads, and setZoneName
 * fills the title. Impressions are sent once per product for the life of the view.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.ui.adapters.recommendations.ProductRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneRecommendationsView extends ConstraintLayout {

	private LayoutInflater mInflater;
	private ProductRecommendationsAdapter<ZoneRecommSkuData> mAdapter;

	private HKTVTextView mTitle;
	private RecyclerView mRecyclerView;
	/**
	 * The list last passed to setProducts, handed as-is to the adapter.
	 */
	private List<ZoneRecommSkuData> mProductList;

	/**
	 * Resource format string; setZoneName formats it with the zone name as the single argument.
	 */
	private String mTitleFormat;
 	private String mScreenName;
	private String mZoneName;

	/**
	 * Products that already had an impression ping. List.contains decides duplicates, so
	 * OCCProduct equality applies. The list is never cleared, so a product shown again after
	 * setProducts is not pinged again.
	 */
	private List<OCCProduct> mGAPingedDataList = new ArrayList<>();
	/**
	 * Maps sku id to its recommendation data and is rebuilt by setProducts. It lets
	 * pingGAAddedToMyList recover source ids when the wishlist callback passes only an OCCProduct.
	 * A later entry with the same id replaces an earlier one.
	 */
	private final Map<String, ZoneRecommSkuData> mSkuIdSkuDataMap = new HashMap<>();

	public ZoneRecommendationsView(Context context) {
		super(context);
		initial(context);
	}

	public ZoneRecommendationsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context);
	}

	public ZoneRecommendationsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initial(context);
	}

	public ZoneRecommendationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initial(context);
	}

	/**
	 * Every constructor calls this. The context must be an Activity: the wishlist and show-product
	 * handlers cast it here, so any other context fails with a ClassCastException during
	 * construction.
	 */
	private void initial(Context context) {
		mInflater = LayoutInflater.from(context);

		mTitleFormat = context.getString(R.string.product_recommendation_zone_recommendation_title);

		// attachToRoot is true, so the returned view is this layout itself and the lookups below
		// search its inflated children.
		View view = mInflater.inflate(R.layout.view_zone_recommendations, this, true);
		mRecyclerView = view.findViewById(R.id.rvZoneRecommendationProductList);
		mTitle = view.findViewById(R.id.tvZoneRecommendationTitle);

		// The adapter calls this for each item to build its add-to-cart helper; each helper
		// captures its own skuData, so the cart callback pings the right product.
		ProductRecommendationsAdapter.OnCreateAddToCartHelperListener<ZoneRecommSkuData> onCreateAddToCartHelperListener = new ProductRecommendationsAdapter.OnCreateAddToCartHelperListener<ZoneRecommSkuData>() {
			@Override
			public AddCartButtonHelper onCreateAddToCartHelper(ZoneRecommSkuData skuData, int position) {
				final AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity) context, skuData.sku, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
				// mScreenName is read when the helper is built, so setScreenName has to run before
				// items bind; a null name concatenates as the text "null".
				addCartButtonHelper.setPingListName(mScreenName + "_you_may_also_like");
				addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
					@Override
					public void onRefreshRequired(OCCProduct sku) { }

					@Override
					public void onAddNotifyMe() { }

					@Override
					public void onClickNotifyMe() { }

					@Override
					public void onRefreshRequired() { }

					@Override
					public void onAddCart(int quantity, int addedQuantity) {
						ZoneRecommendationsView.this.pingGAAddToCart(skuData);
					}

					@Override
					public void onAddCart(int quantity, int addedQuantity, int amendQuantity) { }
				});
				return addCartButtonHelper;
			}
		};
		DefaultAddWishlistHandler defaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) context);
		defaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
			// The variant that carries a list name and source id is ignored; only the product
			// variant below is pinged.
			@Override
			public void onItemSelect(boolean isDefaultList, String listName, String sourceId) {

			}

			@Override
			public void onItemSelect(boolean isDefaultList, OCCProduct product) {
				// The product variant tells a default list from a custom one, and that choice
				// picks the event name.
				ZoneRecommendationsView.this.pingGAAddedToMyList(product, isDefaultList);
			}
		});
		DefaultShowProductHandler defaultShowProductHandler = new DefaultShowProductHandler((Activity) context);
		mAdapter = new ProductRecommendationsAdapter<>(onCreateAddToCartHelperListener, defaultAddWishlistHandler, defaultShowProductHandler);
		// Forwards the adapter's click, add-to-my-list tap and impression events to the ping
		// methods below.
		mAdapter.setPingGAListener(new ProductRecommendationsAdapter.PingGAListener<ZoneRecommSkuData>() {
			@Override
			public void onProductClick(ZoneRecommSkuData skuData, int position) {
				ZoneRecommendationsView.this.pingGAProductClick(skuData, position);
			}

			@Override
			public void onAddToMyListClick(ZoneRecommSkuData skuData) {
				ZoneRecommendationsView.this.pingGAAddToMyListClick(skuData);
			}

			@Override
			public void onProductImpression(ZoneRecommSkuData skuData, int position) {
				ZoneRecommendationsView.this.pingGAProductImpression(skuData, position);
			}
		});

		// The decoration is built with 8dp converted to pixels for the spacing between cards.
		mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, ScreenUtils.dpToPx(8), true));
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Sends the add-to-cart event with the five-part label that the click and wishlist events also
	 * use: category code, product id, mabs marker, muid source id and category source id, each
	 * with a fallback when empty. For example, mabsid "77" gives "mabs_77", and a null or empty
	 * mabsid gives "mabs_false".
	 */
	public void pingGAAddToCart(ZoneRecommSkuData skuData) {
		// Every event needs the product, so a missing skuData or sku sends nothing.
		if (skuData == null || skuData.sku == null) {
			return;
		}

		OCCProduct product = skuData.sku;
		GTMUtils.gaEventBuilder("you_may_also_like_add_to_cart")
				.setCategoryId(mScreenName)
				.setLabelId(
						StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
						StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
						StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid(),
						StringUtils.getFirstNonEmptyString(skuData.muidSourceId, "NA"),
						StringUtils.getFirstNonEmptyString(skuData.categorySourceId, "NA")
				)
				.ping(getContext());
	}

	/**
	 * Fires on the adapter's add-to-my-list tap; the list the user then picks is reported
	 * separately by pingGAAddedToMyList.
	 */
	public void pingGAAddToMyListClick(ZoneRecommSkuData skuData) {
		if (skuData == null || skuData.sku == null) {
			return;
		}

		OCCProduct product = skuData.sku;
		GTMUtils.gaEventBuilder("you_may_also_like_add_to_mylist")
				.setCategoryId(mScreenName)
				.setLabelId(
						StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
						StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
						StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid(),
						StringUtils.getFirstNonEmptyString(skuData.muidSourceId, "NA"),
						StringUtils.getFirstNonEmptyString(skuData.categorySourceId, "NA")
				)
				.ping(getContext());
	}

	public void pingGAAddedToMyList(OCCProduct product, boolean isDefaultList) {
		if (product == null) {
			return;
		}

		// The handler gives only an OCCProduct, so the source ids come from the map built in
		// setProducts; a product not in the current list keeps both as "NA".
		ZoneRecommSkuData skuData = mSkuIdSkuDataMap.get(product.getId());
		String muidSourceId = "NA";
		String categoryId = "NA";
		if (skuData != null) {
			muidSourceId = StringUtils.getFirstNonEmptyString(skuData.muidSourceId, muidSourceId);
			categoryId = StringUtils.getFirstNonEmptyString(skuData.categorySourceId, categoryId);
		}

		// isDefaultList chooses between the default-list and custom-list event names.
		GTMUtils.gaEventBuilder(isDefaultList ? "you_may_also_like_add_to_default_list" : "you_may_also_like_add_to_custom_list")
				.setCategoryId(mScreenName)
				.setLabelId(
						StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
						StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
						StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid(),
						muidSourceId,
						categoryId
				)
				.ping(getContext());

	}

	/**
	 * One tap sends three events: a plain analytics event with the five-part label, an ecommerce
	 * product-click with list name and position, and a select-item ping through KafkaUtils.
	 */
	public void pingGAProductClick(ZoneRecommSkuData skuData, int position) {
		if (skuData == null || skuData.sku == null) {
			return;
		}

		OCCProduct product = skuData.sku;
		GTMUtils.gaEventBuilder("you_may_also_like_pdp")
				.setCategoryId(mScreenName)
				.setLabelId(
						StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
						StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
						StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid(),
						StringUtils.getFirstNonEmptyString(skuData.muidSourceId, "NA"),
						StringUtils.getFirstNonEmptyString(skuData.categorySourceId, "NA")
				)
				.ping(getContext());

		String listName = StringUtils.join("_", mScreenName, "you_may_also_like");
		GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
				.setProductListMabsRefId(product.getMabsid())
				.addProduct(product, position)
				.setCustomDimension57(StringUtils.join(" | ", skuData.muidSourceId, skuData.categorySourceId))
				.ping(getContext());
		KafkaUtils.pingSelectItem(
				getContext(),
				product,
				position,
				StringUtils.join(" | ", skuData.muidSourceId, skuData.categorySourceId),
				1,
				"you_may_also_like",
				mScreenName
		);
	}

	public void pingGAProductImpression(ZoneRecommSkuData skuData, int position) {
		if (skuData == null || skuData.sku == null) {
			return;
		}

		OCCProduct finalProduct = skuData.sku;
		// Each product's impression is sent once. The ecommerce and KafkaUtils pings run only when
		// the product is not yet in mGAPingedDataList, and it is recorded between the two pings.
		if (mGAPingedDataList != null && !mGAPingedDataList.contains(finalProduct)) {
			OCCProduct product = finalProduct;
			String listName = StringUtils.join("_", mScreenName, "you_may_also_like");
			GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
					.setProductListMabsRefId(product.getMabsid())
					.addProduct(product, position)
					.setCustomDimension57(StringUtils.join(" | ", skuData.muidSourceId, skuData.categorySourceId))
					.ping(getContext());
			mGAPingedDataList.add(product);
			KafkaUtils.pingSingleViewItemList(
					getContext(),
					product,
					position,
					StringUtils.join(" | ", skuData.muidSourceId, skuData.categorySourceId),
					"you_may_also_like",
					mScreenName
			);
		}
	}

	/**
	 * A null list is ignored and leaves the previous products and map in place. Otherwise the
	 * adapter gets the list and redraws every item, and the sku map is cleared and rebuilt,
	 * skipping null entries and entries with no sku.
	 */
	public void setProducts(List<ZoneRecommSkuData> productList) {
		mProductList = productList;

		if (mProductList != null) {
			mAdapter.setSkuDataList(mProductList);
			mAdapter.notifyDataSetChanged();
			mSkuIdSkuDataMap.clear();
			for (ZoneRecommSkuData rSkuData : productList) {
				if (rSkuData != null && rSkuData.sku != null) {
					mSkuIdSkuDataMap.put(rSkuData.sku.getId(), rSkuData);
				}
			}
		}
	}

	/**
	 * Every ping reads this, and so does each add-to-cart helper as it is created; set it before
	 * products are shown.
	 */
	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	/**
	 * The title changes only when both the zone name and the format are present; a null name
	 * leaves the current title.
	 */
	public void setZoneName(String zoneName) {
		mZoneName = zoneName;

		if (mZoneName != null && mTitleFormat != null) {
			mTitle.setText(String.format(mTitleFormat, zoneName));
		}
	}

}
