/*
 * Shows personal-price products in a horizontal carousel that loops without end. getItemCount
 * reports Integer.MAX_VALUE, and getActualPos maps each raw adapter position onto the product list
 * by modulo, so the list repeats. The host marks one raw position as snapped through
 * setSnappedPosition. Only that cell gets the white background, the grow animation, the
 * add-to-cart handler and the name and price text; other cells show just the image and a grey
 * border. Clicks on the snapped cell reach the listener as spotlight clicks with the real list
 * index, and clicks elsewhere as other-item clicks with the raw position. One shared ValueAnimator
 * drives the grow animation, and resetSelectedCellAnimation cancels it before the animator is
 * reused.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

public class PersonalPriceCarouselAdapter extends RecyclerView.Adapter<PersonalPriceCarouselAdapter.ViewHolder> {
    /**
     * Holds only the latest grow animation: expandViewHeightAnimation replaces it, and
     * resetSelectedCellAnimation cancels and rewinds it.
     */
    ValueAnimator mAnimator;
    Context mContext;
    private List<PersonalPriceProduct> mPriceProductList;
    private ItemClickListener mListener;
    /**
     * Raw adapter position of the centred cell, not a list index; NO_POSITION means no cell is
     * highlighted.
     */
    private int snappedPosition = RecyclerView.NO_POSITION;
    /**
     * Prefix of the add-to-cart ping list name; getCurrentStreet turns null or empty into an empty
     * string.
     */
    private String currentStreet;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.element_landing_personal_price_carousel_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Binding needs both the list and a context; if either is null, the recycled view keeps
        // whatever it showed last.
        if (mPriceProductList == null || mContext == null) return;
        // Raw positions run up to Integer.MAX_VALUE, so they are folded into the list: with 3
        // products, raw position 7 maps to 7 % 3 = 1. A negative result means the list is empty.
        int actualPos = getActualPos(position);
        if (actualPos < 0) return;
        PersonalPriceProduct personalPriceProduct = mPriceProductList.get(actualPos);
        if (personalPriceProduct == null) return;
        final OCCProduct occProduct = personalPriceProduct.getProductBrief();

        if (holder.ivSku != null) {
            if (occProduct == null) {
                // Clearing the drawable stops a recycled holder from showing the previous
                // product's image.
                holder.ivSku.setImageDrawable(null);
            } else {
                String imageUrl = occProduct.getDefaultProductImage();
                imageUrl = OCCUtils.getImageLink(imageUrl);
                if (!StringUtils.isNullOrEmpty(OCCUtils.getImageLink(imageUrl))) {
                    HKTVImageUtils.loadImage(holder.ivSku.getContext(), imageUrl, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.ivSku);
                } else {
                    holder.ivSku.setImageDrawable(null);
                }
            }
        }

        if (holder.llSkuCell != null) {
            // Compared against the raw position, so only one copy of a repeating product is
            // highlighted.
            if (position == snappedPosition) {
                holder.llSkuCell.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.bg_personal_price_round_corner_solid_white));
                // Stops any other cell's running animation before the shared animator is reused
                // for this one.
                resetSelectedCellAnimation();
                expandViewHeightAnimation(holder.llSkuCell, (int) mContext.getResources().getDimension(R.dimen.personal_price_sku_dimen_expanded));
            } else {
                holder.llSkuCell.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.bg_personal_price_round_corners_grey_stroke));
            }

            holder.llSkuCell.setOnClickListener(view -> {
                Log.d("cell click",
                        "onClick index: " + holder.getAbsoluteAdapterPosition());
                // The position is read at click time because the holder can be rebound to another
                // position after this listener is set.
                final int adapterPosition = holder.getBindingAdapterPosition();
                OCCProduct clickedProduct = null;
                int actualPosition = getActualPos(adapterPosition);
                if (actualPosition != -1) {
                    PersonalPriceProduct personalPriceProduct1 = mPriceProductList.get(getActualPos(adapterPosition));
                    if (personalPriceProduct1 != null) {
                        clickedProduct = personalPriceProduct1.getProductBrief();
                    }
                }
                if (mListener != null) {
                    // A click on the snapped cell opens the product with its list index, and is
                    // dropped if the product is null. A click on any other cell stops the grow
                    // animation and passes the raw position to the listener.
                    if (adapterPosition == snappedPosition) {
                        if (clickedProduct != null) {
                            mListener.onSpotlightItemClick(clickedProduct, actualPosition);
                        }
                    } else {
                        resetSelectedCellAnimation();
                        mListener.onOtherItemClick(holder.getAbsoluteAdapterPosition());
                    }
                }
            });
        }
        // Everything below is bound only for the snapped cell.
        if (position != snappedPosition) return;
        if (holder.addToCart != null) {
            holder.addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = holder.getAbsoluteAdapterPosition();
                    // The holder may have left the snapped position since binding, so the button
                    // adds only while it is still the snapped cell.
                    if (index != snappedPosition) return;
                    addToCart(holder, occProduct);
                }
            });
        }
        if (holder.tvProductName != null) {
            if (occProduct != null && !StringUtils.isNullOrEmpty(occProduct.getName())) {
                holder.tvProductName.setText(occProduct.getName());
            }
        }
        if (holder.tvOriginalPrice != null && holder.tvDiscountedPrice != null) {
            if (mContext != null) {
                // PriceUtils fills both price views first. The original-price view's text then
                // serves as the fallback when no last-purchased price is given.
                PriceUtils.display(mContext, occProduct, holder.tvOriginalPrice, holder.tvDiscountedPrice, null);
                if (holder.tvOriginalPrice != null) {
                    String lastPurchasedPrice = !StringUtils.isNullOrEmpty(personalPriceProduct.getLastPurchasedPriceFormatted()) ?
                            personalPriceProduct.getLastPurchasedPriceFormatted() : holder.tvOriginalPrice.getText().toString();
                    // Joins the label and the price and removes all whitespace; a price of "HKD
                    // 50.0" becomes "HKD50.0", and the replaceFirst below turns it into "$50.0".
                    String originalPrice = String.format("%s%s", mContext.getString(
                            R.string.personal_price_price_others), lastPurchasedPrice).
                            replaceAll("\\s+", "");
                    originalPrice = originalPrice.replaceFirst("HKD", "\\$");
                    Spannable spannable = new SpannableString(originalPrice);
                    // The strike-through starts at the label's length, so only the price part
                    // after the label is crossed out.
                    spannable.setSpan(new StrikethroughSpan(),
                            mContext.getString(R.string.personal_price_price_others).length(), originalPrice.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvOriginalPrice.setText(spannable);
                    holder.tvOriginalPrice.setTextColor(mContext.getColor(R.color.app_personal_price_price_text_others));
                }
                if (holder.tvDiscountedPrice != null) {
                    // Whitespace is stripped so the personal price has the same compact form as
                    // the original price.
                    String personalPrice = personalPriceProduct.getPersonalPriceFormatted().replaceAll("\\s+", "");
                    holder.tvDiscountedPrice.setText(personalPrice);
                    holder.tvDiscountedPrice.setTextColor(mContext.getColor(R.color.app_personal_price_price_text));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE; // Set a large number to enable infinite scrolling

    }

    public PersonalPriceCarouselAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * View Holder for product carousel.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSkuCell;
        ImageView ivSku;
        View addToCart;
        TextView tvProductName;
        PriceTextView tvOriginalPrice;
        PriceTextView tvDiscountedPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Any lookup returns null when the layout lacks that id, which is why onBindViewHolder
            // null-checks every field.
            llSkuCell = itemView.findViewById(R.id.llSkuCell);
            ivSku = itemView.findViewById(R.id.ivSKuImage);
            addToCart = itemView.findViewById(R.id.btnAddToCart);
            tvProductName = itemView.findViewById(R.id.tvName);
            tvOriginalPrice = itemView.findViewById(R.id.tvOriginalPrice);
            tvDiscountedPrice = itemView.findViewById(R.id.tvDiscountedPrice);
        }
    }

    /**
     * Builds an AddCartButtonHelper for the product with no layout of its own, tagging the ping
     * list as the street joined to exclusive_price. The button's context is cast to Activity. Of
     * the helper's callbacks, only the three-argument onAddCart reaches the listener.
     */
    private void addToCart(ViewHolder holder, OCCProduct occProduct) {
        AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(
                (Activity) holder.addToCart.getContext(),
                occProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
        addCartButtonHelper.setPingListName(StringUtils.join("_", getCurrentStreet(), "exclusive_price"));
        addCartButtonHelper.setNoLayout();
        addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
            @Override
            public void onRefreshRequired(OCCProduct product) {

            }

            @Override
            public void onAddCart(int productId, int itemIndex, int gridPosition) {
                if (mListener != null) {
                    mListener.onAddToCartClick(occProduct);
                }
            }

            @Override
            public void onClickNotifyMe() {

            }

            @Override
            public void onAddNotifyMe() {

            }

            @Override
            public void onAddCart(int i, int i1) {

            }

            @Override
            public void onRefreshRequired() {

            }
        });
    }

    /**
     * Animates the view's layout height from the personal_price_sku_dimen size to targetHeight
     * over 350 ms. Each frame's height change and requestLayout are posted to the view.
     */
    private void expandViewHeightAnimation(View button, int targetHeight) {
        Context context = button.getContext();
        if (context == null) return;
        mAnimator = ValueAnimator.ofInt((int) context.getResources().getDimension(R.dimen.personal_price_sku_dimen),
                targetHeight);
        mAnimator.setDuration(350);
        mAnimator.addUpdateListener(
                animator -> button.post(
                        () -> {
                            button.getLayoutParams().height = (Integer) animator.getAnimatedValue();
                            button.requestLayout();
                        }));
        mAnimator.start();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void appendPersonalPriceProducts(List<PersonalPriceProduct> personalPriceProducts) {
        if (mPriceProductList == null) {
            mPriceProductList = new ArrayList<>();
            mPriceProductList.addAll(personalPriceProducts);
            notifyDataSetChanged();
        } else {
            mPriceProductList.addAll(personalPriceProducts);
            notifyDataSetChanged();
        }
    }

    private int getActualPos(int rawPos) {
        if (mPriceProductList == null || mPriceProductList.isEmpty()) return -1;
        // Example: with 4 products, raw position 10 gives 10 % 4 = 2.
        return rawPos % mPriceProductList.size();
    }

    private String getCurrentStreet() {
        return StringUtils.isNullOrEmpty(currentStreet) ? "" : currentStreet;
    }

    public interface ItemClickListener {
        void onSpotlightItemClick(OCCProduct product, int productIndex);

        void onOtherItemClick(int index);

        void onAddToCartClick(OCCProduct product);
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public void setSnappedPosition(int position) {
        // Skipping a repeat of the same position avoids a rebind that would restart the grow
        // animation.
        if (this.snappedPosition == position) {
            // same one, no need to update
            return;
        }
        this.snappedPosition = position;
        // Only the newly snapped raw position is rebound here; hideCurrentSelectedBorder is what
        // rebinds a previously snapped cell.
        notifyItemChanged(this.snappedPosition);
    }

    public void hideCurrentSelectedBorder() {
        int existingPosition = this.snappedPosition;
        if (existingPosition != RecyclerView.NO_POSITION) {
            // Cleared before notifying, so the rebind of the old cell draws it as unselected.
            this.snappedPosition = RecyclerView.NO_POSITION;
            notifyItemChanged(existingPosition);
        }
    }

    public void resetSelectedCellAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Rewinding to fraction 0 runs the update listener once more with the start height, so
            // a cell stopped mid-grow returns to its collapsed size.
            mAnimator.setCurrentFraction(0f);
        }
    }

    public void setCurrentStreet(String currentStreet) {
        this.currentStreet = currentStreet;
    }
}
