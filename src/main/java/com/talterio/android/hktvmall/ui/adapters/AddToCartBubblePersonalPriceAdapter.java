/*
 * A RecyclerView adapter that lists personal-price products in the add-to-cart bubble. setProducts
 * replaces the list and redraws every row. For each row, the view holder checks the list entry,
 * its product brief and the repository entry. It then fills the image, the name and two prices: a
 * struck-through "others" price and the personal price. A row tap or an add-to-cart tap first
 * sends a tracking event, tagged "ppp_bubble" with the mother SKU id, through the optional
 * Function1 callback, then notifies the listener. mContext must be an Activity for add-to-cart to
 * work.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.AddToCartBubbleTracking;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class AddToCartBubblePersonalPriceAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final AddToCartBubblePersonalPrice mListener;
    private String mMotherSkuId;
    /**
     * Receives AddToCartBubbleTracking events; when it is null, invokeOnTracking sends nothing.
     */
    private Function1 mOnTrackingAddToCartBubble;
    /**
     * Stays null until setProducts is called; getItemCount treats null as an empty list.
     */
    private List<PersonalPriceProduct> mProducts;

    /**
     * onProductClick fires after a row tap that passes the click detector. onAddToCartClick fires
     * only when AddCartButtonHelper reports an add through its three-argument onAddCart.
     */
    public interface AddToCartBubblePersonalPrice {
        void onAddToCartClick();

        void onProductClick(OCCProduct pcc);
    }

    private class PersonalPriceProductsViewHolder extends RecyclerView.ViewHolder {
        Button btnAddCart;
        ImageView ivProductImage;
        View llProductCell;
        RelativeLayout rlFullCell;
        PriceTextView tvDiscountedPrice;
        PriceTextView tvOriginalPrice;
        TextView tvSkuName;

        public PersonalPriceProductsViewHolder(View itemView) {
            super(itemView);
            this.rlFullCell = (RelativeLayout) itemView.findViewById(R.id.rlFullCell);
            this.llProductCell = itemView.findViewById(R.id.llProductBriefCell);
            this.ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            this.tvOriginalPrice = (PriceTextView) itemView.findViewById(R.id.tvOriginalPrice);
            this.tvDiscountedPrice = (PriceTextView) itemView.findViewById(R.id.tvDiscountedPrice);
            this.btnAddCart = (Button) itemView.findViewById(R.id.ibAddCart);
            this.tvSkuName = (TextView) itemView.findViewById(R.id.tvSkuName);
        }

        /**
         * The product is looked up by getBindingAdapterPosition, while the position argument only
         * picks the background. Each early return hides llProductCell but leaves any listeners set
         * by an earlier bind in place.
         */
        public void bind(final int position) {
            if (AddToCartBubblePersonalPriceAdapter.this.mProducts != null && this.llProductCell != null) {
                PersonalPriceProduct pppProduct = AddToCartBubblePersonalPriceAdapter.this.mProducts.get(getBindingAdapterPosition());
                if (pppProduct == null) {
                    View view = this.llProductCell;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        return;
                    } else {
                        return;
                    }
                }
                final OCCProduct productBrief = pppProduct.getProductBrief();
                if (productBrief == null) {
                    View view2 = this.llProductCell;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                        return;
                    } else {
                        return;
                    }
                }
                // This repository entry, not the list entry pppProduct, supplies the last
                // purchased price and the personal price shown below.
                PersonalPriceProduct pppProduct2 = PersonalPriceRepository.getInstance().getPersonalPriceProductFromMap(productBrief);
                // The cell is hidden unless the brief counts as personal-price and the repository
                // has an entry for it. A recycled cell that was hidden is made visible again below.
                if (!PersonalPriceHelper.isProductPersonalPrice(productBrief) || pppProduct2 == null) {
                    View view3 = this.llProductCell;
                    if (view3 != null) {
                        view3.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                this.llProductCell.setVisibility(View.VISIBLE);
                if (this.rlFullCell != null) {
                    // The first row gets the drawable background; every other row gets a flat
                    // colour.
                    if (position == 0) {
                        if (AddToCartBubblePersonalPriceAdapter.this.mContext != null) {
                            this.rlFullCell.setBackground(ContextCompat.getDrawable(AddToCartBubblePersonalPriceAdapter.this.mContext, R.drawable.bg_personal_search_result));
                        }
                    } else {
                        this.rlFullCell.setBackground(new ColorDrawable(Color.parseColor("#FEF9E9")));
                    }
                }
                if (this.llProductCell != null) {
                    this.llProductCell.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Tracking and the listener call both happen only when the click
                            // detector returns true for this event.
                            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                                AddToCartBubblePersonalPriceAdapter.this.invokeOnTracking(new AddToCartBubbleTracking.SelectItem("ppp_bubble", AddToCartBubblePersonalPriceAdapter.this.mMotherSkuId, "", productBrief));
                                if (AddToCartBubblePersonalPriceAdapter.this.mListener != null) {
                                    AddToCartBubblePersonalPriceAdapter.this.mListener.onProductClick(productBrief);
                                }
                            }
                        }
                    });
                }
                if (!(this.ivProductImage == null || AddToCartBubblePersonalPriceAdapter.this.mContext == null)) {
                    HKTVImageUtils.loadImage(AddToCartBubblePersonalPriceAdapter.this.mContext, OCCUtils.getImageLink(productBrief.getDefaultProductImage()), Integer.MIN_VALUE, Integer.MIN_VALUE, this.ivProductImage);
                }
                if (this.tvSkuName != null) {
                    this.tvSkuName.setText(productBrief.getName());
                }
                if (!(this.tvOriginalPrice == null || this.tvDiscountedPrice == null)) {
                    Context context = this.tvDiscountedPrice.getContext();
                    if (context != null) {
                        // PriceUtils.display fills both price views first. The original-price text
                        // it writes becomes the fallback when no last purchased price exists, and
                        // is then overwritten below.
                        PriceUtils.display(context, productBrief, this.tvOriginalPrice, this.tvDiscountedPrice, null);
                    }
                    if (this.tvOriginalPrice != null) {
                        String price = "";
                        if (!StringUtils.isNullOrEmpty(pppProduct2.getLastPurchasedPriceFormatted())) {
                            price = pppProduct2.getLastPurchasedPriceFormatted();
                        } else if (this.tvOriginalPrice.getText() != null) {
                            price = this.tvOriginalPrice.getText().toString();
                        }
                        // Example: with prefix "A " and price "HKD 10.00", the joined text "A HKD
                        // 10.00" becomes "AHKD10.00" and then "A$10.00". The strike starts at
                        // index 2, the raw prefix length, so it covers "10.00" and leaves "$"
                        // unstruck.
                        String beforeString = context.getString(R.string.personal_price_price_others);
                        // The replacement is written "\\$" because a bare '$' in a regex
                        // replacement starts a group reference; the escape yields a literal dollar
                        // sign.
                        String priceBeforePersonalPrice = String.format("%s%s", new Object[]{beforeString, price}).replaceAll("\\s+", "").replaceFirst("HKD", "\\$");
                        Spannable spannableBeforePersonalPrice = new SpannableString(priceBeforePersonalPrice);
                        // The strike covers only the price after the prefix. Prefix length is
                        // measured before whitespace removal, so a prefix with spaces shifts the
                        // start of the strike.
                        spannableBeforePersonalPrice.setSpan(new StrikethroughSpan(), beforeString.length(), priceBeforePersonalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.tvOriginalPrice.setText(spannableBeforePersonalPrice);
                        this.tvOriginalPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text_others));
                    }
                    if (this.tvDiscountedPrice != null) {
                        String personalPrice = pppProduct2.getPersonalPriceFormatted();
                        // A null personal price leaves the text and colour that PriceUtils.display
                        // wrote.
                        if (personalPrice != null) {
                            personalPrice = personalPrice.replaceAll("\\s+", "");
                            this.tvDiscountedPrice.setText(personalPrice);
                            this.tvDiscountedPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text));
                        }
                    }
                }
                if (this.btnAddCart != null) {
                    // Add-to-cart sends its tracking event without the click-detector check that
                    // the row tap uses.
                    this.btnAddCart.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            AddToCartBubblePersonalPriceAdapter.this.invokeOnTracking(new AddToCartBubbleTracking.AddItemToCart("ppp_bubble", AddToCartBubblePersonalPriceAdapter.this.mMotherSkuId, "", productBrief));
                            AddToCartBubblePersonalPriceAdapter.PersonalPriceProductsViewHolder.this.addToCart(productBrief);
                        }
                    });
                    return;
                }
                return;
            }
        }

        /**
         * The cast throws ClassCastException if mContext is not an Activity. Only the
         * three-argument onAddCart reaches the listener; the other callbacks do nothing.
         */
        private void addToCart(OCCProduct productBrief) {
            AddCartButtonHelper acbh = new AddCartButtonHelper((Activity) AddToCartBubblePersonalPriceAdapter.this.mContext, productBrief, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            acbh.setNoLayout();
            acbh.setListener(new AddCartButtonHelper.Listener() {
                public void onClickNotifyMe() {
                }

                public void onRefreshRequired() {
                }

                public void onRefreshRequired(final OCCProduct occProduct) {
                }

                public void onAddCart(int qty, int maxAllowedQty) {
                }

                public void onAddNotifyMe() {
                }

                public void onAddCart(final int qty, final int demo, final int maxAllowedQty) {
                    if (AddToCartBubblePersonalPriceAdapter.this.mListener != null) {
                        AddToCartBubblePersonalPriceAdapter.this.mListener.onAddToCartClick();
                    }
                }
            });
        }
    }

    /**
     * The context is used for inflation, drawables and image loading, and addToCart casts it to an
     * Activity.
     */
    public AddToCartBubblePersonalPriceAdapter(Context context, AddToCartBubblePersonalPrice listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void setMotherSkuId(String motherSkuId) {
        this.mMotherSkuId = motherSkuId;
    }

    public void setOnTrackingAddToCartBubble(Function1 onTrackingAddToCartBubble) {
        this.mOnTrackingAddToCartBubble = onTrackingAddToCartBubble;
    }

    private void invokeOnTracking(AddToCartBubbleTracking addToCartBubbleTracking) {
        if (this.mOnTrackingAddToCartBubble != null) {
            this.mOnTrackingAddToCartBubble.invoke(addToCartBubbleTracking);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProducts(List<PersonalPriceProduct> products) {
        // Keeps the caller's list reference rather than copying it, so later changes to that list
        // show on the next bind.
        this.mProducts = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.mProducts == null) {
            return 0;
        }
        return this.mProducts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this holder type, so the check passes for every holder
        // it creates.
        if (holder instanceof PersonalPriceProductsViewHolder) {
            ((PersonalPriceProductsViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalPriceProductsViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.element_add_to_cart_bubble_personal_price_product, parent, false));
    }
}
