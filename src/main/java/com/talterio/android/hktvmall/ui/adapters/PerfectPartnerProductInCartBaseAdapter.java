/*
 * Shows a promotion's products in a RecyclerView with one cell per unit of quantity, and leaves it
 * to subclasses, through getItem, to decide which product each position holds. onBindViewHolder
 * fetches that product and loads its first image, or blanks the cell. It then styles the cell by
 * parent or son group, by discount flag and by edit mode. getProductInCart and getProductQuantity
 * treat each product array as expanded by totalQuantity, so a unit offset maps back to one
 * product. Delete clicks reach the listener from setListener with the item at the holder's current
 * adapter position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion.ProductInCart;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Abstract base class that should provide necessary ui properties and helper methods to access positional product, but not the definition of the position of products (like interleaved positions in product quantity promotions)
 */
public abstract class PerfectPartnerProductInCartBaseAdapter extends RecyclerView.Adapter<PerfectPartnerProductInCartBaseAdapter.ProductInCartViewHolder> {

    private static final String TAG = "PerfectPartnerProductInCartBaseAdapter";

    public interface OnProductDeleteListener {
        void productDelete(ProductInCart productInCart, int index);
    }
    /**
     * Starts as an empty promotion so counts and lookups work before setPromotion. setPromotion
     * does not notify the adapter, so the list changes only after the caller refreshes it.
     */
    protected PerfectPartnerPromotion mPromotion = new PerfectPartnerPromotion();
    private boolean mEditMode = false;
    private OnProductDeleteListener mListener;

    public void setPromotion(PerfectPartnerPromotion promotion) {
        mPromotion = promotion;
    }

    @NonNull
    @Override
    public ProductInCartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view type is itself the layout resource id (see getItemViewType), so it can be
        // inflated directly. Passing false for attachToRoot leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        return new ProductInCartViewHolder(itemView);
    }

    @Override
    @LayoutRes
    public int getItemViewType(int position) {
        return R.layout.element_perfect_partner_product_cart_cell;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull ProductInCartViewHolder viewHolder, int position) {
        ProductInCart productInCart = getItem(position);
        // A unit with no code or no usable first image URL is shown blank, with no tag and no
        // delete button even in edit mode. Empty placeholders from notNullProductInCart land here
        // and cannot be deleted.
        if (StringUtils.isNullOrEmpty(productInCart.code) || productInCart.images == null || productInCart.images.length == 0 || productInCart.images[0] == null || StringUtils.isNullOrEmpty(productInCart.images[0].getUrl())) {
            // Resource 0 clears any image left over from a recycled cell.
            viewHolder.mImageIv.setImageResource(0);
            viewHolder.mDiscountTagTv.setVisibility(View.GONE);
            viewHolder.mDeleteV.setVisibility(View.GONE);
        } else {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(productInCart.images[0].getUrl()), viewHolder.mImageIv);
            viewHolder.mDeleteV.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            // Only son units flagged withDiscount show the discount tag.
            viewHolder.mDiscountTagTv.setVisibility((productInCart.groupType == ProductInCart.GroupType.son && productInCart.withDiscount) ? View.VISIBLE : View.GONE);
        }
        // This runs in both branches, so blank cells still get a frame. Any groupType other than
        // parent, null included, gets the son background.
        viewHolder.mImageIv.setBackgroundResource(productInCart.groupType == ProductInCart.GroupType.parent ? R.drawable.bg_perfect_partner_cart_parent : R.drawable.bg_perfect_partner_cart_son);
    }

    @UiThread
    protected @NonNull ProductInCart getProductInCart(PerfectPartnerPromotion.ProductInCart[] products, int productOffset) {
        // Offsets count units, not array slots. With totalQuantity values [2, 3], offsets 0 and 1
        // give the first product and offsets 2 to 4 give the second. Offset 5 or more leaves the
        // loop and yields an empty placeholder, as do a null array and a negative offset. The
        // array element itself is returned, so fields a caller sets on it change the promotion's
        // object.
        if (products == null || productOffset < 0) {
            return new ProductInCart();
        } else {
            for (ProductInCart product : products) {
                if (productOffset >= product.totalQuantity) {
                    productOffset -= product.totalQuantity;
                } else {
                    return notNullProductInCart(product);
                }
            }
            return notNullProductInCart(null);
        }
    }

    @UiThread
    protected @NonNull ProductInCart notNullProductInCart(@Nullable ProductInCart product) {
        if (product == null) {
            return new ProductInCart();
        } else {
            return product;
        }
    }

    /**
     * Sums totalQuantity and skips null entries, so [2, null, 3] gives 5; a null array gives 0.
     */
    protected int getProductQuantity(PerfectPartnerPromotion.ProductInCart[] product) {
        if (product == null) {
            return 0;
        } else {
            int quantity = 0;
            for (ProductInCart prod : product) {
                if (prod != null) {
                    quantity += prod.totalQuantity;
                }
            }
            return quantity;
        }
    }

    public void setListener(OnProductDeleteListener listener) {
        mListener = listener;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Returns the new state without notifying the adapter, so delete buttons change visibility
     * only when cells are rebound.
     */
    public boolean toggleEditMode() {
        mEditMode = !mEditMode;
        return mEditMode;
    }

    /**
     * Maps an adapter position to the product unit shown there and sets that unit's group and
     * discount fields.
     */
    @Nullable
    protected abstract ProductInCart getItem(int position);

    protected class ProductInCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage) SimpleDraweeView mImageIv;
        @BindView(R.id.tvDiscountTag) HKTVTextView mDiscountTagTv;
        @BindView(R.id.ivDelete) View mDeleteV;

        ProductInCartViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.ivDelete)
        protected void deleteItem() {
            // getAdapterPosition is NO_POSITION while the holder is being removed or an update is
            // pending, and such clicks are ignored. The index passed on is the adapter position,
            // not an index into a product array.
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.productDelete(getItem(position), position);
            }
        }
    }

}
