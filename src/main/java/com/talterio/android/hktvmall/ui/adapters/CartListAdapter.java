/*
 * Flattens an OCCCart into one row list for a ListView: each store header, that store's product
 * rows, and after all stores one row per valid product group of each bundle promotion. setData
 * rebuilds mRows, and every other method reads it, so counts, view types, totals and selection
 * checks follow the last cart set. Selection is a single set of product ids that store and product
 * rows share. Ticking a store adds or removes all of its products, while ticking a product changes
 * only that id. Both redraw the list and report the new selection size to the Listener, and
 * whether all products are ticked.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCCart;
import com.talterio.android.hktvlib.bg.objects.OCCCartStore;
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the cart list: each store's header followed by its products, then the bundle
 * promotions. In edit mode every product and store row shows a check box for multi-removal.
 */
public class CartListAdapter extends BaseAdapter {

    /**
     * Implemented by the cart page. This adapter calls it from row click handlers, and each call
     * is skipped while no listener is set.
     */
    public interface Listener {
        /**
         * currentQuantity is this row's quantity, and totalQuantity is the sum over every row of
         * the same product id across stores. For example, rows of 2 and 3 give 5. maxQuantity is
         * product.getUserMax().
         */
        void onChangeClick(OCCProduct product, int currentQuantity, int totalQuantity, int maxQuantity);

        /**
         * position is the index in the flattened row list, which also counts store header rows. It
         * is not the product's place within its store.
         */
        void onRemoveClick(OCCProduct product, int totalQuantity, int quantity, int position);

        void onSaveClick(OCCProduct product);

        void onBundleRemoveClick(List<BundlePromotionProduct> bundlePromotionProducts);

        void onBundleSaveClick(List<BundlePromotionProduct> bundlePromotionProducts);

        void onClick(String productId);

        /**
         * selectedCount is the size of the whole selection after the change, across all stores,
         * not just this product's store.
         */
        void onItemSelectClick(String productId, int selectedCount);

        /**
         * True only when the selection is non-empty and every product row that has a product is
         * ticked.
         */
        void onAllItemSelected(boolean selected);

        void onStoreSelectAllClick(String storeCode, int selectedCount);

        void onEWInfoClick(String uri, boolean allowExternal);

        void onExtendedWarrantyActionButtonClick(String parentEntry, String ewEntry, boolean serviceRemoveEW);

        void onPromotionMsgClick(String uri);

        void onUnlimitedAddOnBannerClick(String clickThroughUrl);

        void onDeliveryInfoClick();

        void onDeliveryLabelClick();

        void onTermsAndConditionClick(String storeCode);

        void onRemovalClick(String serviceRemoval, String productId);

        void onBundleClick(String promoCode);
    }

    /**
     * getItemViewType maps rows to these three values, and getViewTypeCount returns 3 to match, so
     * the ListView only recycles a view into a row of the same kind.
     */
    private static final int TYPE_STORE = 0;
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_BUNDLE = 2;

    /**
     * The value sent to onRemovalClick is the opposite of the row's current value.
     */
    private static final String REMOVAL_SERVICE_YES = "Y";
    private static final String REMOVAL_SERVICE_NO = "N";

    /** Read by the cart page: while true the rows show their selection check boxes. */
    public boolean isEditMode = false;

    private final Activity mActivity;
    private final LayoutInflater mInflater;
    /**
     * May be null. Each click handler checks it before calling.
     */
    private Listener mListener;
    /**
     * The cart last passed to setData. It may be null, and then mRows is empty.
     */
    private OCCCart mCart;
    private boolean mShouldShowUnlimitedAddOnBanner = false;
    /**
     * Holds OCCCartStore, OCCCartStoreProduct and BundleRow objects in display order.
     * getItemViewType treats anything that is neither a store nor a product as a BundleRow.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * LinkedHashSet keeps ids in the order they were ticked, and getSelectedID returns them in
     * that order. A product id that appears in two rows has one entry here, so ticking either row
     * ticks both.
     */
    private final Set<String> mSelectedIds = new LinkedHashSet<>();

    public CartListAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public OCCCart getCart() {
        return mCart;
    }

    /**
     * Rebuilds the rows; selections of products no longer in the cart are dropped.
     */
    public void setData(OCCCart cart) {
        // A null cart leaves mRows empty and, because ids stays empty, clears the whole selection.
        mCart = cart;
        mRows.clear();
        Set<String> ids = new LinkedHashSet<>();
        if (cart != null) {
            for (OCCCartStore store : cart.stores) {
                mRows.add(store);
                for (OCCCartStoreProduct storeProduct : store.products) {
                    mRows.add(storeProduct);
                    if (storeProduct.product != null) {
                        // Collects the ids still in the cart so that the selection can be pruned
                        // below.
                        ids.add(storeProduct.product.getId());
                    }
                }
            }
            if (cart.bundlePromotions != null) {
                for (BundlePromoProductsInCart bundle : cart.bundlePromotions) {
                    // A bundle with no valid products adds no rows. Each group in validProducts
                    // becomes its own row, so a bundle with two groups gives two bundle rows.
                    if (bundle.validProducts == null) {
                        continue;
                    }
                    for (List<BundlePromotionProduct> group : bundle.validProducts) {
                        mRows.add(new BundleRow(bundle, group));
                    }
                }
            }
        }
        // Keeps only ids still present. For example, selected {A, B} with a new cart holding A and
        // C leaves {A}. No notifyDataSetChanged is called here, so the caller triggers the redraw.
        mSelectedIds.retainAll(ids);
    }

    public void setShouldShowUnlimitedAddOnBanner(boolean shouldShow) {
        // Read only when store headers are bound. It takes effect on the next redraw.
        mShouldShowUnlimitedAddOnBanner = shouldShow;
    }

    public ArrayList<String> getSelectedID() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(mSelectedIds);
    }

    /**
     * Store rows keep no tick state of their own, and their boxes are derived from the id set.
     * This method fires no Listener callbacks.
     */
    public void selectAll() {
        for (Object row : mRows) {
            if (row instanceof OCCCartStoreProduct && ((OCCCartStoreProduct) row).product != null) {
                mSelectedIds.add(((OCCCartStoreProduct) row).product.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        mSelectedIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = mRows.get(position);
        if (row instanceof OCCCartStore) {
            return TYPE_STORE;
        }
        return row instanceof OCCCartStoreProduct ? TYPE_PRODUCT : TYPE_BUNDLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast in each case matches the type that getItemViewType returned for the same row.
        switch (getItemViewType(position)) {
            case TYPE_STORE:
                return getStoreView((OCCCartStore) mRows.get(position), convertView, parent);
            case TYPE_PRODUCT:
                return getProductView((OCCCartStoreProduct) mRows.get(position), position, convertView, parent);
            default:
                return getBundleView((BundleRow) mRows.get(position), convertView, parent);
        }
    }

    private View getStoreView(final OCCCartStore store, View convertView, ViewGroup parent) {
        // A recycled view may have shown another store, so every text, visibility, tick and
        // listener below is set again.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.element_cart_store_header_cell, parent, false);
        TextView name = view.findViewById(R.id.tvCartStoreName);
        CheckBox select = view.findViewById(R.id.cbCartStoreSelect);
        ImageView unlimitedAddOn = view.findViewById(R.id.ivCartStoreUnlimitedAddOn);
        TextView removalTnc = view.findViewById(R.id.tvCartStoreRemovalTnc);

        // Falls back to storeName when title is null or empty.
        name.setText(!TextUtils.isEmpty(store.title) ? store.title : store.storeName);
        // The icon shows only when the banner is enabled and the store is an HKTV batch store.
        unlimitedAddOn.setVisibility(mShouldShowUnlimitedAddOnBanner && store.isHKTVBatch ? View.VISIBLE : View.GONE);

        boolean hasRemovalService = false;
        // The box is ticked only if the store has products and every product row has a product
        // whose id is selected. An empty store, or one row with a null product, leaves it
        // unticked.
        boolean allSelected = !store.products.isEmpty();
        for (OCCCartStoreProduct storeProduct : store.products) {
            // The terms link shows if any product in the store has a non-empty removal service
            // value.
            if (!TextUtils.isEmpty(storeProduct.requireRemovalService)) {
                hasRemovalService = true;
            }
            if (storeProduct.product == null || !mSelectedIds.contains(storeProduct.product.getId())) {
                allSelected = false;
            }
        }
        removalTnc.setVisibility(hasRemovalService ? View.VISIBLE : View.GONE);
        removalTnc.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTermsAndConditionClick(store.storeCode);
            }
        });

        select.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // Any checked-change listener is removed before setChecked, so the programmatic tick fires
        // nothing. The store's own action is on the click listener, which setChecked does not
        // trigger.
        select.setOnCheckedChangeListener(null);
        select.setChecked(allSelected);
        select.setOnClickListener(v -> {
            // When onClick runs, isChecked already holds the toggled state.
            boolean checked = ((CheckBox) v).isChecked();
            for (OCCCartStoreProduct storeProduct : store.products) {
                if (storeProduct.product == null) {
                    continue;
                }
                if (checked) {
                    mSelectedIds.add(storeProduct.product.getId());
                } else {
                    mSelectedIds.remove(storeProduct.product.getId());
                }
            }
            // Redraws so the product boxes follow the store, and so other headers that share a
            // duplicated product id recompute their tick.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onStoreSelectAllClick(store.storeCode, mSelectedIds.size());
                mListener.onAllItemSelected(isAllSelected());
            }
        });
        return view;
    }

    private View getProductView(final OCCCartStoreProduct storeProduct, final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.element_cart_product_cell, parent, false);
        final OCCProduct product = storeProduct.product;
        CheckBox select = view.findViewById(R.id.cbCartProductSelect);
        ImageView image = view.findViewById(R.id.ivCartProductImage);
        TextView name = view.findViewById(R.id.tvCartProductName);
        TextView price = view.findViewById(R.id.tvCartProductPrice);
        TextView promotion = view.findViewById(R.id.tvCartProductPromotion);
        TextView removalService = view.findViewById(R.id.tvCartProductRemovalService);
        TextView quantity = view.findViewById(R.id.tvCartProductQuantity);
        TextView save = view.findViewById(R.id.tvCartProductSave);
        TextView remove = view.findViewById(R.id.tvCartProductRemove);

        // Null when the row has no product. Handlers that need the id or the product then do
        // nothing.
        final String productId = product != null ? product.getId() : null;
        name.setText(product != null ? product.getName() : "");
        price.setText(storeProduct.priceValueFormatted);
        // Fills the quantity string resource with this row's quantity only, not the cross-store
        // total.
        quantity.setText(String.format(mActivity.getString(R.string.cart_cell_quantity), storeProduct.quantity));
        if (product != null) {
            HKTVImageUtils.loadImage(mActivity, OCCUtils.getImageLink(product.getDefaultProductImage()), Integer.MIN_VALUE, Integer.MIN_VALUE, image);
        }

        promotion.setVisibility(TextUtils.isEmpty(storeProduct.promotionDetail) ? View.GONE : View.VISIBLE);
        promotion.setText(storeProduct.promotionDetail);

        // The removal service row toggles between Y and N for products that offer it.
        final String removal = storeProduct.requireRemovalService;
        removalService.setVisibility(TextUtils.isEmpty(removal) ? View.GONE : View.VISIBLE);
        // The raw value is appended after the label, for example the label followed by ": Y".
        removalService.setText(mActivity.getString(R.string.cart_cell_removal_service) + ": " + removal);
        removalService.setOnClickListener(v -> {
            if (mListener != null && productId != null) {
                // "Y" becomes "N", and any other value, including "N", becomes "Y". The new value
                // is what the listener receives.
                mListener.onRemovalClick(REMOVAL_SERVICE_YES.equals(removal) ? REMOVAL_SERVICE_NO : REMOVAL_SERVICE_YES, productId);
            }
        });

        view.setOnClickListener(v -> {
            if (mListener != null && productId != null) {
                mListener.onClick(productId);
            }
        });
        quantity.setOnClickListener(v -> {
            if (mListener != null && product != null) {
                // totalQuantityOf scans every row, so a product held in two stores reports the
                // combined amount here.
                mListener.onChangeClick(product, storeProduct.quantity, totalQuantityOf(productId), product.getUserMax());
            }
        });
        remove.setOnClickListener(v -> {
            if (mListener != null && product != null) {
                mListener.onRemoveClick(product, storeProduct.quantity, totalQuantityOf(productId), position);
            }
        });
        save.setOnClickListener(v -> {
            if (mListener != null && product != null) {
                mListener.onSaveClick(product);
            }
        });

        select.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // The tick is set from the shared set, so a recycled row shows this product's state and
        // not the state of the row it last showed.
        select.setChecked(productId != null && mSelectedIds.contains(productId));
        select.setOnClickListener(v -> {
            if (productId == null) {
                return;
            }
            // isChecked is already toggled when onClick runs, so it gives the state the user
            // chose.
            if (((CheckBox) v).isChecked()) {
                mSelectedIds.add(productId);
            } else {
                mSelectedIds.remove(productId);
            }
            // Redraws so the store header's derived tick, and any other row holding the same
            // product, update.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemSelectClick(productId, mSelectedIds.size());
                mListener.onAllItemSelected(isAllSelected());
            }
        });
        return view;
    }

    private View getBundleView(final BundleRow row, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.element_cart_bundle_cell, parent, false);
        TextView name = view.findViewById(R.id.tvCartBundleName);
        // When bundlePromotion is null, the row shows an empty name and onBundleClick receives a
        // null code.
        final String code = row.bundle.bundlePromotion != null ? row.bundle.bundlePromotion.code : null;
        name.setText(row.bundle.bundlePromotion != null ? row.bundle.bundlePromotion.name : "");
        name.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBundleClick(code);
            }
        });
        view.findViewById(R.id.tvCartBundleRemove).setOnClickListener(v -> {
            if (mListener != null) {
                // Passes only the product group this row stands for, not every group of the
                // bundle.
                mListener.onBundleRemoveClick(row.products);
            }
        });
        view.findViewById(R.id.tvCartBundleSave).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBundleSaveClick(row.products);
            }
        });
        return view;
    }

    /** The product's quantity over all its rows in the cart. */
    private int totalQuantityOf(String productId) {
        // Linear scan over all rows each time a quantity or remove click happens. Null product ids
        // never match a row that has a product.
        int total = 0;
        for (Object row : mRows) {
            if (row instanceof OCCCartStoreProduct) {
                OCCCartStoreProduct storeProduct = (OCCCartStoreProduct) row;
                if (storeProduct.product != null && TextUtils.equals(storeProduct.product.getId(), productId)) {
                    total += storeProduct.quantity;
                }
            }
        }
        return total;
    }

    /**
     * Rows with a null product are skipped.
     */
    private boolean isAllSelected() {
        for (Object row : mRows) {
            if (row instanceof OCCCartStoreProduct) {
                OCCProduct product = ((OCCCartStoreProduct) row).product;
                if (product != null && !mSelectedIds.contains(product.getId())) {
                    return false;
                }
            }
        }
        // With nothing ticked, even an empty cart reports false, so "all selected" needs at least
        // one selected id.
        return !mSelectedIds.isEmpty();
    }

    private static final class BundleRow {
        /**
         * The bundle holds the promotion's code and name, and products is one group from its
         * validProducts.
         */
        final BundlePromoProductsInCart bundle;
        final List<BundlePromotionProduct> products;

        BundleRow(BundlePromoProductsInCart bundle, List<BundlePromotionProduct> products) {
            this.bundle = bundle;
            this.products = products;
        }
    }
}
