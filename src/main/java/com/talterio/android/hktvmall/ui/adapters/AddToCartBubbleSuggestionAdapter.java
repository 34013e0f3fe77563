/*
 * Binds a list of suggested products into cells that show an image, a name, prices and an
 * add-to-cart button, and reports user actions in two ways. A click on a cell or on its button
 * first sends an AddToCartBubbleTracking event through the optional tracking callback, then
 * reaches the AddToCartBubbleSuggestion listener. A cell click passes the product to
 * onProductClick. The button runs the AddCartButtonHelper flow, and onAddToCartClick is called
 * only once that helper calls its three-argument onAddCart. The mother SKU id and the ref id set
 * on the adapter are shared by all cells and are read when a click happens, so changing them
 * affects later events from cells already on screen.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.AddToCartBubbleTracking;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AddToCartBubbleSuggestionAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks to the host: onProductClick receives the tapped product, while onAddToCartClick
     * carries no product and is called from the helper's add-cart callback.
     */
    public interface AddToCartBubbleSuggestion {
        void onProductClick(OCCProduct product);
        void onAddToCartClick();
    }

    /**
     * Used for inflation, image loading and colours, and cast to Activity in addToCart, so
     * add-to-cart needs an Activity here.
     */
    private final Context mContext;
    private final AddToCartBubbleSuggestion mListener;
    private List<OCCProduct> mProducts;
    private String mMotherSkuId;
    /**
     * Starts empty, and StringUtils.isNullOrEmpty on this value picks the "normal_bubble" or
     * "ad_bubble" label in both tracking events.
     */
    private String mabsRefId = "";
    /**
     * Optional: while it is null, invokeOnTracking drops every tracking event.
     */
    private Function1<AddToCartBubbleTracking, Unit> mOnTrackingAddToCartBubble;

    public AddToCartBubbleSuggestionAdapter(Context context, AddToCartBubbleSuggestion listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Passes the tracking event to the registered tracking callback, if any.
     *
     * @param addToCartBubbleTracking the AddToCartBubbleTracking object encapsulating the tracking data
     */
    private void invokeOnTracking(AddToCartBubbleTracking addToCartBubbleTracking) {
        if (mOnTrackingAddToCartBubble != null) {
            mOnTrackingAddToCartBubble.invoke(addToCartBubbleTracking);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing shows until setProducts is called.
        return mProducts == null ? 0 : mProducts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a SuggestionProductsViewHolder, so this check
        // only guards the cast.
        if (holder instanceof SuggestionProductsViewHolder) {
            SuggestionProductsViewHolder suggestionProductsViewHolder = (SuggestionProductsViewHolder) holder;
            suggestionProductsViewHolder.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = mInflater.inflate(R.layout.element_add_to_cart_bubble_suggestion_product, parent, false);

        return new SuggestionProductsViewHolder(view);
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setMotherSkuId(String mMotherSkuId) {
        this.mMotherSkuId = mMotherSkuId;
    }

    /**
     * Sets a callback to be invoked when a tracking event happens with an AddToCartBubbleTracking argument.
     *
     * @param callback a method that receives a single AddToCartBubbleTracking argument. Any return value is to be ignored
     */
    public void setOnTrackingAddToCartBubble(Function1<AddToCartBubbleTracking, Unit> callback) {
        mOnTrackingAddToCartBubble = callback;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProducts(List<OCCProduct> product) {
        mProducts = product;
        // Rebinds every row instead of notifying single items; the lint annotation silences the
        // warning about this.
        notifyDataSetChanged();
    }

    private class SuggestionProductsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlFullCell;
        View llProductCell;
        ImageView ivProductImage;
        PriceTextView tvLeftFirstPrice, tvLeftSecondPrice;
        HKTVTextView tvLeftVipPriceTag;
        TextView tvSkuName;
        Button btnAddCart;

        public SuggestionProductsViewHolder(View itemView) {
            super(itemView);
            rlFullCell = itemView.findViewById(R.id.rlFullCell);
            llProductCell = itemView.findViewById(R.id.llProductBriefCell);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            tvLeftFirstPrice = itemView.findViewById(R.id.tvLeftFirstPrice);
            tvLeftSecondPrice = itemView.findViewById(R.id.tvLeftSecondPrice);
            tvLeftVipPriceTag = itemView.findViewById(R.id.tvLeftVipPriceTag);
            btnAddCart = itemView.findViewById(R.id.ibAddCart);
            tvSkuName = itemView.findViewById(R.id.tvSkuName);
        }

        private void addToCart(OCCProduct occProductBrief) {
            // A new helper is built on each click, and mContext is cast to Activity, so a
            // non-Activity context throws ClassCastException here.
            AddCartButtonHelper cartButtonHelper = new AddCartButtonHelper((Activity) mContext, occProductBrief, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            cartButtonHelper.setNoLayout();
            cartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int quantity, int errorMessageResId) {

                }

                // Only this overload forwards to the adapter's listener. The other callbacks are
                // empty, so the error, notify-me and refresh calls are not passed on.
                @Override
                public void onAddCart(int quantity, int requestCode, int result) {
                    if (mListener != null) {
                        mListener.onAddToCartClick();
                    }
                }

                @Override
                public void onAddNotifyMe() {

                }

                @Override
                public void onClickNotifyMe() {

                }

                @Override
                public void onRefreshRequired() {

                }

                @Override
                public void onRefreshRequired(OCCProduct updatedOccProductBrief) {

                }
            });
        }

        public void bind(int position) {
            // Covers a bind that happens before setProducts has supplied a list.
            if (mProducts == null) return;

            // Reads the item at the holder's binding adapter position, so the entry must still sit
            // at that index when bind runs.
            final OCCProduct occProductBrief = mProducts.get(getBindingAdapterPosition());

            // A null entry hides the product cell and skips every other binding. A real product
            // shows the cell again.
            if (occProductBrief == null) {
                if (llProductCell != null) {
                    llProductCell.setVisibility(View.GONE);
                }
                return;
            }

            if (llProductCell != null) {
                llProductCell.setVisibility(View.VISIBLE);
                llProductCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is dropped when the app-wide click event detector returns
                        // false for it.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        // Sends the tracking event before calling the listener; the label is
                        // "ad_bubble" when mabsRefId has content and "normal_bubble" otherwise.
                        invokeOnTracking(new AddToCartBubbleTracking.SelectItem(StringUtils.isNullOrEmpty(mabsRefId) ? "normal_bubble" : "ad_bubble", mMotherSkuId, mabsRefId, occProductBrief));

                        if (mListener != null) {
                            mListener.onProductClick(occProductBrief);
                        }
                    }
                });
            }

            if (ivProductImage != null && mContext != null) {
                String defaultProductImage = occProductBrief.getDefaultProductImage();
                HKTVImageUtils.loadImage(mContext, OCCUtils.getImageLink(defaultProductImage), Integer.MIN_VALUE, Integer.MIN_VALUE, ivProductImage);
            }

            if (tvSkuName != null) {
                String skuName = occProductBrief.getName();
                tvSkuName.setText(skuName);
            }

            // The price block takes its context from the second price view and is skipped entirely
            // unless both price views exist.
            Context context = null;
            if (tvLeftSecondPrice != null) {
                context = tvLeftSecondPrice.getContext();
            }

            if (tvLeftFirstPrice != null && tvLeftSecondPrice != null && context != null) {
                PriceUtils.addToCartBubblePriceDisplay(context, occProductBrief, tvLeftFirstPrice, tvLeftSecondPrice, tvLeftVipPriceTag);


                // The Green Lab theme forces the VIP tag visible whatever PriceUtils chose, and
                // that in turn hides the first price below.
                if(GreenLabHelper.INSTANCE.isGreenLabTheme(occProductBrief)){
                    if (tvLeftVipPriceTag != null) {
                        tvLeftVipPriceTag.setVisibility(View.VISIBLE);
                    }
                }

                // hide the first price while the VIP price tag is shown
                if (tvLeftVipPriceTag != null && tvLeftVipPriceTag.getVisibility() == View.VISIBLE) {
                    if (tvLeftFirstPrice != null) {
                        tvLeftFirstPrice.setVisibility(View.GONE);
                    }
                } else if (occProductBrief.getMainlandPriceList() != null && !occProductBrief.getMainlandPriceList().isEmpty()) {
                    // Reached when the VIP tag is not visible and a mainland price list is
                    // present: the first price is shown in the bubble's first-price colour.
                    if (tvLeftFirstPrice != null) {
                        tvLeftFirstPrice.setVisibility(View.VISIBLE);
                        if (mContext != null && mContext.getResources() != null) {
                            tvLeftFirstPrice.setTextColor(mContext.getResources().getColor(R.color.add_to_cart_bubble_first_price_text_color));
                        }
                    }
                } else {
                    if (tvLeftFirstPrice != null) {
                        // With no VIP tag and no mainland prices, INVISIBLE keeps the first
                        // price's space in the layout, unlike GONE.
                        tvLeftFirstPrice.setVisibility(View.INVISIBLE);
                    }
                }

            }

            if (btnAddCart != null) {
                btnAddCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tracking goes out before addToCart runs, using the same label rule as
                        // the cell click.
                        invokeOnTracking(new AddToCartBubbleTracking.AddItemToCart(StringUtils.isNullOrEmpty(mabsRefId) ? "normal_bubble" : "ad_bubble", mMotherSkuId, mabsRefId, occProductBrief));

                        addToCart(occProductBrief);
                    }
                });
            }
        }
    }
}
