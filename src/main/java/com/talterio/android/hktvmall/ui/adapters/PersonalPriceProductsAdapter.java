/*
 * Shows a list of personal-price products, where each row has an image, a struck-through
 * comparison price, the personal price and an add-to-cart button. setProducts grows one backing
 * list, and RecyclerView calls onCreateViewHolder and onBindViewHolder to draw each row from it.
 * On bind, the product is checked against PersonalPriceRepository's map and PersonalPriceHelper,
 * and a row that fails either check is hidden. Valid rows first get their price text from
 * PriceUtils.display, and then both prices are rewritten from the repository entry. Row clicks and
 * completed add-to-cart actions are passed to the owner through PersonalPriceProductClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter has a single view type, so every position is drawn by
 * PersonalPriceProductsViewHolder.
 */
public class PersonalPriceProductsAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final PersonalPriceProductClickListener mListener;
    /**
     * This is the backing list. It starts empty, and setProducts either resets it or appends to
     * it.
     */
    private List<PersonalPriceProduct> mProducts = new ArrayList<>();

    /**
     * The owner implements this callback. onProductClick receives the tapped row's product, and
     * onAddToCartClick fires only after AddCartButtonHelper reports an add.
     */
    public interface PersonalPriceProductClickListener {
        void onProductClick(OCCProduct product);

        void onAddToCartClick();
    }

    public PersonalPriceProductsAdapter(Context context, PersonalPriceProductClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never indexes into it.
        return mProducts == null ? 0 : mProducts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only holders of the adapter's own type are bound. The position argument is ignored
        // because bind() reads getBindingAdapterPosition() itself.
        if (holder instanceof PersonalPriceProductsViewHolder) {
            ((PersonalPriceProductsViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies its layout params.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.element_personal_price_product, parent, false);
        PersonalPriceProductsViewHolder personalPriceProductsViewHolder = new PersonalPriceProductsViewHolder(inflate);
        return personalPriceProductsViewHolder;
    }

    /**
     * Pages are accumulated here rather than replaced. A null or empty list clears all rows. Any
     * other list is appended, and only the new range is announced; for example, 10 existing rows
     * plus 5 new ones calls notifyItemRangeInserted(10, 5).
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setProducts(List<PersonalPriceProduct> list) {
        if (list == null || list.isEmpty()) {
            mProducts = new ArrayList<>();
            notifyDataSetChanged();
        } else if (mProducts == null) {
            mProducts = new ArrayList<>(list);
            notifyDataSetChanged();
        } else {
            int startIndex = mProducts.size();
            mProducts.addAll(list);
            notifyItemRangeInserted(startIndex, list.size());
        }
    }

    /**
     * Holds the row's views. Each of them may be null if the layout lacks its id, and most uses
     * below check for that.
     */
    private class PersonalPriceProductsViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProductImage;
        PriceTextView tvOriginalPrice;
        PriceTextView tvDiscountedPrice;
        View llProductCell;
        ImageButton btnAddCart;

        public PersonalPriceProductsViewHolder(@NonNull View itemView) {
            super(itemView);

            llProductCell = itemView.findViewById(R.id.llProductBriefCell);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            tvOriginalPrice = itemView.findViewById(R.id.tvOriginalPrice);
            tvDiscountedPrice = itemView.findViewById(R.id.tvDiscountedPrice);
            btnAddCart = itemView.findViewById(R.id.ibAddCart);
        }

        /**
         * The adapter's Context is cast to Activity, so this adapter must be built with an
         * Activity or the cast throws ClassCastException on tap.
         */
        private void addToCart(OCCProduct productBrief) {
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity) getContext(), productBrief, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);

            // The ping list name is joined from "explore_hub" and "exclusive_price" with "_", the
            // same name that the row-click ping uses.
            addCartButtonHelper.setPingListName(StringUtils.join("_", "explore_hub", "exclusive_price"));
            addCartButtonHelper.setNoLayout();
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int skuQuota, int numAdded) {

                }

                // Of the helper's callbacks, only this three-argument onAddCart is forwarded to
                // the owner. The two-argument variant and the notify-me and refresh callbacks do
                // nothing.
                @Override
                public void onAddCart(int skuQuota, int numAdded, int addedShipmentType) {
                    if (getListener() != null) {
                        getListener().onAddToCartClick();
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
                public void onRefreshRequired(OCCProduct deletedItem) {

                }
            });
        }

        public void bind() {
            // The product is looked up by the holder's current binding position, so a row rebound
            // after inserts still shows the right item.
            PersonalPriceProduct brief = mProducts.get(getBindingAdapterPosition());

            if (brief == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }
            OCCProduct productBrief = brief.getProductBrief();

            if (productBrief == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }

            // A product counts as personal-price only if both the helper check and the repository
            // map agree. A missing map entry also hides the row, because its prices come from that
            // entry.
            PersonalPriceProduct ppCheckProduct = PersonalPriceRepository.getInstance().getPersonalPriceProductFromMap(productBrief);

            if (!PersonalPriceHelper.isProductPersonalPrice(productBrief) || ppCheckProduct == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }

            if (llProductCell != null) {
                llProductCell.setVisibility(View.VISIBLE);
                llProductCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If the app-wide click detector rejects the event, the tap is dropped
                        // before any callback or ping runs.
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        // The select-item ping is sent only when a listener is present, using the
                        // row's absolute adapter position.
                        if (getListener() != null) {
                            getListener().onProductClick(productBrief);

                            String pingListName = StringUtils.join("_", "explore_hub", "exclusive_price");
                            KafkaUtils.pingSelectItem(itemView.getContext(), productBrief, getAbsoluteAdapterPosition(),
                                    "", 1, pingListName, "");
                        }
                    }
                });
            }

            if (ivProductImage != null) {
                String defaultProductImage = productBrief.getDefaultProductImage();
                HKTVImageUtils.loadImage(getContext(), OCCUtils.getImageLink(defaultProductImage), Integer.MIN_VALUE, Integer.MIN_VALUE, ivProductImage);
            }

            // The context is taken from the price view and used below for string and color
            // resources.
            Context context = tvDiscountedPrice.getContext();

            if (tvOriginalPrice != null && tvDiscountedPrice != null && context != null) {
                // PriceUtils.display fills both price views first. The text it puts in
                // tvOriginalPrice is the fallback when no last-purchased price exists.
                PriceUtils.display(context, productBrief, tvOriginalPrice, tvDiscountedPrice, null);

                //original price strike through
                if (tvOriginalPrice != null) {
                    // The last purchased price is shown when present; otherwise the catalogue
                    // price that was just rendered is used.
                    String priceText = !StringUtils.isNullOrEmpty(ppCheckProduct.getLastPurchasedPriceFormatted()) ?
                            ppCheckProduct.getLastPurchasedPriceFormatted()
                            : tvOriginalPrice.getText().toString();

                    String personalPriceOriginalPriceTemplate = context.getString(R.string.personal_price_price_others);

                    String rawText = String.format("%s%s", personalPriceOriginalPriceTemplate, priceText);
                    // All whitespace is removed, then the first "HKD" becomes "$". The backslash
                    // is needed because a bare $ in replaceFirst's replacement means a group
                    // reference.
                    String strikeText = rawText.replaceAll("\\s+", "").replaceFirst("HKD", "\\$");

                    // The strikethrough starts at the label's length and runs to the end, so the
                    // label stays plain and only the price is struck.
                    Spannable spannable = new SpannableString(strikeText);

                    //strike on price only, not the label
                    spannable.setSpan(new StrikethroughSpan(), personalPriceOriginalPriceTemplate.length(), strikeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvOriginalPrice.setText(spannable);
                    tvOriginalPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text_others));
                }

                //discount price not striked
                if (tvDiscountedPrice != null) {
                    // The personal price comes from the repository entry, with whitespace removed
                    // so it matches the compact comparison price.
                    String discountedPriceText = ppCheckProduct.getPersonalPriceFormatted();
                    discountedPriceText = discountedPriceText.replaceAll("\\s+", "");

                    tvDiscountedPrice.setText(discountedPriceText);
                    tvDiscountedPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text));
                }
            }

            // Each bind sets a new click listener, which replaces the one left by the product this
            // recycled holder showed before.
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
     * This returns the Context given to the constructor, which holders use for image loading and
     * the Activity cast.
     */
    private Context getContext() {
        return mContext;
    }

    private PersonalPriceProductClickListener getListener() {
        return mListener;
    }
}
