/*
 * Lists personal-price products in search results, and each row shows a struck-through other price
 * next to the member's personal price. Pages are added with appendProducts, and an empty or null
 * page resets the whole list. Each bind checks the product against PersonalPriceRepository's cache
 * and hides rows that have no cached personal price. Taps on the product cell and on the
 * add-to-cart button are passed to the PersonalPriceProductClickListener given at construction.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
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
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPersonalPriceProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount and bind work before the first appendProducts call.
     */
    private List<PersonalPriceProduct> mProducts = new ArrayList<>();
    private final Context mContext;
    private final PersonalPriceProductClickListener mListener;

    public SearchResultPersonalPriceProductsAdapter(Context context, PersonalPriceProductClickListener listener) {
        mContext = context;
        mListener = listener;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void appendProducts(List<PersonalPriceProduct> products) {
        // A null or empty page clears every loaded product instead of being ignored. Whole-list
        // notification is used because the size changes arbitrarily.
        if (products == null || products.isEmpty()) {
            mProducts = new ArrayList<>();
            notifyDataSetChanged();
            return;
        }
        if (mProducts == null) {
            mProducts = new ArrayList<>(products);
            notifyDataSetChanged();
        } else {
            int size = mProducts.size();
            mProducts.addAll(products);
            // Only the new range is announced. For example, 10 loaded products plus a page of 5
            // calls notifyItemRangeInserted(10, 5).
            notifyItemRangeInserted(size, products.size());
        }
    }
    @Override
    public int getItemCount() {
        return mProducts == null ? 0 : mProducts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the one holder type created in onCreateViewHolder is bound; any other holder is
        // left untouched.
        if (holder instanceof PersonalPriceProductsViewHolder) {
            ((PersonalPriceProductsViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the adapter's context rather than the parent's.
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.element_search_result_personal_price_product, parent, false);
        return new PersonalPriceProductsViewHolder(rootView);
    }

    private class PersonalPriceProductsViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rlFullCell;
        View llProductCell ;
        ImageView ivProductImage ;
        PriceTextView tvOriginalPrice ;
        PriceTextView tvDiscountedPrice ;
        Button btnAddCart;
        TextView tvSkuName ;

            public PersonalPriceProductsViewHolder(@NonNull View itemView) {
            super(itemView);
            rlFullCell = itemView.findViewById(R.id.rlFullCell);
            llProductCell = itemView.findViewById(R.id.llProductBriefCell);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            tvOriginalPrice = itemView.findViewById(R.id.tvOriginalPrice);
            tvDiscountedPrice = itemView.findViewById(R.id.tvDiscountedPrice);
            btnAddCart = itemView.findViewById(R.id.ibAddCart);
            tvSkuName = itemView.findViewById(R.id.tvSkuName);
        }

        /**
         * Sets up an AddCartButtonHelper for the product in brief mode with no layout of its own.
         * Only the three-argument onAddCart callback is forwarded, as onAddToCartClick, and every
         * other callback is ignored. The adapter's context must be an Activity, or the cast throws
         * ClassCastException.
         */
        private void addToCart(OCCProduct productBrief) {
            AddCartButtonHelper helper = new AddCartButtonHelper((Activity) mContext, productBrief, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            helper.setNoLayout();
            helper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onRefreshRequired(OCCProduct product) {

                }

                @Override
                public void onRefreshRequired() {

                }

                @Override
                public void onAddCart(int i, int i1) {

                }

                @Override
                public void onAddCart(int requestCode, int resultCode, int quantity) {
                    if (mListener == null) return;
                    mListener.onAddToCartClick();
                }

                @Override
                public void onAddNotifyMe() {

                }

                @Override
                public void onClickNotifyMe() {

                }
            });
        }

        public void bind(int position) {
            // The row is looked up by the holder's binding position rather than by the position
            // argument; the argument is used only to style the first row.
            PersonalPriceProduct personalPriceProduct = mProducts.get(getBindingAdapterPosition());
            if (personalPriceProduct == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }
            OCCProduct productBrief = personalPriceProduct.getProductBrief();
            if (productBrief == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }
            PersonalPriceProduct cachedPersonalPriceProduct = PersonalPriceRepository.getInstance().getPersonalPriceProductFromMap(productBrief);
            // Any row without a cached personal price is hidden; a valid row is made visible again
            // so a recycled holder does not stay hidden.
            if (!PersonalPriceHelper.isProductPersonalPrice(productBrief) || cachedPersonalPriceProduct == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }
            llProductCell.setVisibility(View.VISIBLE);
            if (rlFullCell != null) {
                // Only the first row gets the drawable background; every other row gets a flat
                // solid colour.
                if (position == 0) {
                    rlFullCell.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.bg_personal_search_result));
                } else {
                    rlFullCell.setBackground(new ColorDrawable(Color.parseColor("#FEF9E9")));
                }
            }

            if (llProductCell != null) {
                llProductCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared click detector can reject the event, and a rejected click
                        // does not reach the listener.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        if (mListener != null) mListener.onProductClick(productBrief);
                    }
                });
            }
            if (ivProductImage != null) {
                String imageUrl = productBrief.getDefaultProductImage();
                // Both size arguments are Integer.MIN_VALUE, and the image URL is expanded by
                // OCCUtils.getImageLink first.
                HKTVImageUtils.loadImage(mContext, OCCUtils.getImageLink(imageUrl), Integer.MIN_VALUE, Integer.MIN_VALUE, ivProductImage);
            }

            if(tvSkuName != null){
                String skuName = productBrief.getName();
                tvSkuName.setText(skuName);
            }
            Context context = tvDiscountedPrice.getContext();
            if (tvOriginalPrice != null && tvDiscountedPrice != null && context != null) {

                // PriceUtils fills both price views first. The text it puts in tvOriginalPrice is
                // the fallback read just below when no last-purchased price is cached.
                PriceUtils.display(context, productBrief, tvOriginalPrice, tvDiscountedPrice, null);
                if (tvOriginalPrice != null) {
                    // The cached last-purchased price is preferred; if it is null or empty, the
                    // text PriceUtils just wrote is used instead.
                    String lastPurchasedPrice = StringUtils.isNullOrEmpty(cachedPersonalPriceProduct.getLastPurchasedPriceFormatted()) ? tvOriginalPrice.getText().toString() : cachedPersonalPriceProduct.getLastPurchasedPriceFormatted();
                    // Strip whitespace and show the currency as a dollar sign
                    String lastPurchasedPriceText = String.format("%s%s",context.getString(R.string.personal_price_price_others),lastPurchasedPrice). replaceAll("\\s+",""  ).replaceFirst("HKD", "\\$");
                    Spannable spannable = new SpannableString(lastPurchasedPriceText);
                    // The strikethrough starts at the label's length, so the label stays plain and
                    // the text after it is struck through.
                    spannable.setSpan(new StrikethroughSpan(), context.getString(R.string.personal_price_price_others).length(), lastPurchasedPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvOriginalPrice.setText(spannable);
                    tvOriginalPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text_others));
                }

                if (tvDiscountedPrice != null) {
                    String personalPrice = cachedPersonalPriceProduct.getPersonalPriceFormatted();
                    // The personal price is shown with all whitespace removed but keeps its
                    // currency text unchanged, unlike the other price.
                    String personalPriceText = personalPrice.replaceAll("\\s+",""  );
                    tvDiscountedPrice.setText(personalPriceText);
                    tvDiscountedPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text));
                }
            }
            if (btnAddCart != null) {
                btnAddCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addToCart(productBrief);
                    }
                });
            }

        }

    }
    /**
     * onProductClick receives the tapped product's brief. onAddToCartClick fires only after the
     * add-to-cart helper reports a completed add.
     */
    public interface PersonalPriceProductClickListener {
        void onProductClick(OCCProduct product);
        void onAddToCartClick();
    }
}
