/*
 * Binds a list of OCCProduct items into rows for a LazyAdapter, reusing inflated cells through a
 * ViewHolder kept in each view's tag. getCurrentView fills a row with the promotion label,
 * add-to-cart button state, thumbnail, name, store icon, packing spec, options and prices. It also
 * wires clicks to handlers and callbacks that the host sets beforehand through the setters. When
 * the add-cart helper hands back a refreshed product, updateItem merges it into the stored list
 * entry under mLock and redraws. setData and setExpectedCount supply what hasData, getCurrentCount
 * and getExpectedCount report.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.List;

public class PersonalListAdapter extends LazyAdapter {

    private Activity mActivity;
    /**
     * Set only from outside and returned by getExpectedCount; it is independent of the current
     * size of mData.
     */
    private int mExpectedCount;

    private List<OCCProduct> mData;
    /**
     * Guards replacing mData in setData and the in-place merge in updateItem; getItem and the
     * count methods read mData without it.
     */
    private Object mLock = new Object();

    private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;
    private ProductActionCallback mPromotionClickCallback;
    private GenericArgumentHandler<OCCProduct> mProductClickHandler;
    private ProductActionCallback mProductClickCallback;
    private ProductActionCallback mAddCartCallback;
    private ProductActionCallback mAddNotiftMeCallback;
    private ProductActionCallback mRemoveClickCallback;

    public PersonalListAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public OCCProduct getItem(int position) {
        // A position at or past the list size, or any position before data is set, yields null
        // instead of throwing.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasData() {
        // Separates "never set" (null) from an empty list, which still counts as having data with
        // a current count of 0.
        return mData != null;
    }

    @Override
    public int getCurrentCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getExpectedCount() {
        return mExpectedCount;
    }

    @Override
    protected View getCurrentView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View returnView;
        // A recycled view without a tag is treated like a fresh one. Inflating with attachToRoot
        // false resolves layout params against the parent without adding the view to it.
        if (convertView == null || convertView.getTag() == null) {
            returnView = mActivity.getLayoutInflater().inflate(R.layout.element_personallist_listview_cell, parent, false);
            holder = new ViewHolder();
            holder.layout = returnView.findViewById(R.id.layout);
            holder.productImage = returnView.findViewById(R.id.ivImage);
            holder.promotionText = returnView.findViewById(R.id.tvPromotionText);
            holder.mBMSMPromoTagView = returnView.findViewById(R.id.bmsmPromotionText);
            holder.stockText = returnView.findViewById(R.id.tvStockText);
            holder.nameText = returnView.findViewById(R.id.tvName);
            holder.detailText = returnView.findViewById(R.id.tvDetail);
            holder.firstPriceText = returnView.findViewById(R.id.tvFirstPrice);
            holder.secondPriceText = returnView.findViewById(R.id.tvSecondPrice);
            holder.vipPriceText = returnView.findViewById(R.id.tvVipPriceTag);
            holder.optionText = returnView.findViewById(R.id.tvOption);
            holder.storeText = returnView.findViewById(R.id.tvStore);
            holder.addCartLayout = returnView.findViewById(R.id.rlAddToCart);
            holder.addCartImage = returnView.findViewById(R.id.ivAddToCart);
            holder.addCartText = returnView.findViewById(R.id.tvAddToCart);
            holder.disableCartLayout = returnView.findViewById(R.id.llDisabledCart);
            holder.disableCartText = returnView.findViewById(R.id.tvDisabledCart);
            holder.remove = returnView.findViewById(R.id.ivRemove);
            // Storing the holder in the tag lets later calls with this convertView skip every
            // findViewById lookup.
            returnView.setTag(holder);
        } else {
            returnView = convertView;
        }
        // All binding runs inside this try; any exception is printed and the view is returned as
        // far as it got bound.
        try {
            holder = (ViewHolder)returnView.getTag();
            final OCCProduct product = getItem(position);

            new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART).drawPromotionLabelWithBMSM(product, holder.promotionText, holder.stockText, holder.mBMSMPromoTagView);

            // A new helper is built on every bind in wishlist mode. Its listener forwards add-cart
            // and notify-me actions to the host callbacks with this row's product and position.
            AddCartButtonHelper helper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_WISHLIST);
            helper.setLayout(holder.addCartLayout, holder.disableCartLayout, holder.addCartImage, holder.addCartText, holder.disableCartText, null);
            helper.setRequireRefreshReturnProduct(true);
            helper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int quantity, int type, int notifyMeCount) {

                }

                @Override
                public void onAddCart(int quantity, int type) {
                    if (mAddCartCallback != null) {
                        mAddCartCallback.onAction(product, position);
                    }
                }

                @Override
                public void onAddNotifyMe() {
                    if (mAddNotiftMeCallback != null) {
                        mAddNotiftMeCallback.onAction(product, position);
                    }
                }

                @Override
                public void onClickNotifyMe() {

                }

                @Override
                public void onRefreshRequired() {

                }

                @Override
                public void onRefreshRequired(OCCProduct returnedProduct) {
                    // The helper's refreshed product is merged into the list entry at the position
                    // captured for this bind.
                    updateItem(position, returnedProduct);
                }
            });

            // Zero-price items hide both the enabled and the disabled cart areas; INVISIBLE keeps
            // their space so the row layout does not shift.
            if (PriceUtils.isZeroPrice(product)) {
                holder.addCartLayout.setVisibility(View.INVISIBLE);
                holder.disableCartLayout.setVisibility(View.INVISIBLE);
            }

            String src = OCCUtils.getImageLink(product.getDefaultProductImage());
            // The image view's tag remembers the last URL loaded into it. Rebinding the same image
            // to a recycled cell skips the reload, while a cell that showed image A and now gets
            // image B loads B and updates the tag.
            if (holder.productImage.getTag() == null || !src.equals(holder.productImage.getTag())) {
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), src, holder.productImage);
                holder.productImage.setTag(src);
            }

            // A non-empty brand is prefixed, so brand "X" and name "Y" show as "X - Y". An empty
            // brand shows only "Y".
            String nameText = !product.getBrandName().equals("")
                    ? String.format("%s - %s", product.getBrandName(), product.getName())
                    : product.getName();
            holder.nameText.setText(nameText);

            holder.storeText.setText(product.getStoreName());
            // Own and flagship stores get the crown icon, plastic-reduction stores the recycle
            // icon. Any other type, or a null type, gets the plain store icon.
            if(product.getmStoreType() != null){
                if(product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) || product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)){
                    holder.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_crown_gray),null,null,null);
                }else if(product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                    holder.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_recycle_store),null,null,null);
                }else {
                    holder.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray),null,null,null);
                }
            }else {
                holder.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray),null,null,null);
            }

            // An empty packing spec collapses the detail line with GONE rather than leaving a
            // blank gap.
            if (product.getPackingSpec().equals("")) {
                holder.detailText.setVisibility(View.GONE);
            } else {
                holder.detailText.setText(product.getPackingSpec());
                holder.detailText.setVisibility(View.VISIBLE);
            }

            // The options line follows the same rule: it is hidden when the helper returns an
            // empty string.
            String options = ProductHelper.getSelectedOptionsString(mActivity, product);
            if (options.equals("")) {
                holder.optionText.setVisibility(View.GONE);
            } else {
                holder.optionText.setVisibility(View.VISIBLE);
                holder.optionText.setText(options);
            }

            PriceUtils.display(mActivity, product, holder.firstPriceText, holder.secondPriceText, holder.vipPriceText);

            // Listeners are reassigned on every bind, so the captured product and position always
            // match what the recycled row currently shows. The handler runs first, with the
            // product as its argument, and then the callback.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(product).run();
                    }
                    if (mProductClickCallback != null) {
                        mProductClickCallback.onAction(product, position);
                    }
                }
            });

            holder.promotionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Promotion clicks first go through the app-wide click event detector; when it
                    // returns false the click is dropped. The promotion text and the BMSM tag both
                    // route to the same handler and callback.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    if (mPromotionClickHandler != null) {
                        mPromotionClickHandler.setArgument(product).run();
                    }
                    if (mPromotionClickCallback != null) {
                        mPromotionClickCallback.onAction(product, position);
                    }

                }
            });

            holder.mBMSMPromoTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    if (mPromotionClickHandler != null) {
                        mPromotionClickHandler.setArgument(product).run();
                    }
                    if (mPromotionClickCallback != null) {
                        mPromotionClickCallback.onAction(product, position);
                    }

                }
            });

            // Removal is reported only through the callback; the adapter does not change mData
            // itself.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRemoveClickCallback != null) {
                        mRemoveClickCallback.onAction(product, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnView;
    }

    /**
     * Passes the stored product and the returned one to
     * OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay, then redraws. A position no
     * longer in the list throws inside the try, which is printed and skips the redraw.
     */
    private void updateItem(int position, OCCProduct returnedProduct) {
        synchronized (mLock) {
            try {
                OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), returnedProduct);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only swaps the list reference under the lock; it does not call notifyDataSetChanged itself.
     */
    public void setData(List<OCCProduct> data) {
        synchronized (mLock) {
            mData = data;
        }
    }

    public void setExpectedCount(int expectedCount) {
        mExpectedCount = expectedCount;
    }

    public void setAddNotiftMeCallback(ProductActionCallback notiftMeCallback) {
        mAddNotiftMeCallback = notiftMeCallback;
    }

    public void setAddCartCallback(ProductActionCallback addCartCallback) {
        mAddCartCallback = addCartCallback;
    }

    public void setProductClickCallback(ProductActionCallback productClickCallback) {
        mProductClickCallback = productClickCallback;
    }

    public void setProductClickHandler(GenericArgumentHandler<OCCProduct> productClickHandler) {
        mProductClickHandler = productClickHandler;
    }

    public void setPromotionClickCallback(ProductActionCallback promotionClickCallback) {
        mPromotionClickCallback = promotionClickCallback;
    }

    public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> promotionClickHandler) {
        mPromotionClickHandler = promotionClickHandler;
    }

    public void setRemoveClickCallback(ProductActionCallback removeClickCallback) {
        mRemoveClickCallback = removeClickCallback;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated cell.
     */
    private static class ViewHolder {
        public View layout;
        public android.widget.ImageView productImage;
        public HKTVTextView promotionText;
        public BMSMPromoTagView mBMSMPromoTagView;
        public HKTVTextView stockText;
        public HKTVTextView nameText;
        public HKTVTextView detailText;
        public PriceTextView firstPriceText;
        public PriceTextView secondPriceText;
        public HKTVTextView vipPriceText;
        public HKTVTextView optionText;
        public HKTVTextView storeText;
        public View addCartLayout;
        public android.widget.ImageView addCartImage;
        public HKTVTextView addCartText;
        public View disableCartLayout;
        public HKTVTextView disableCartText;
        public View remove;
    }

}
