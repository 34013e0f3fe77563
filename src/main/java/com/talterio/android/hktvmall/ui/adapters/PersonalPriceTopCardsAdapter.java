/*
 * Shows personal-price products as cards whose width and height are computed from the screen
 * width. setData replaces the list and, on its first call only, sends one view-item-list ping for
 * all products. appendData adds more items to the same list. Binding sizes each card, checks the
 * product against PersonalPriceRepository and PersonalPriceHelper, and hides any card that fails.
 * Valid cards get an image, a name, a struck comparison price, the personal price, a click ping
 * and an add-to-cart action. Product taps and completed adds go to the owner through this class's
 * own PersonalPriceProductClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The adapter has a single view type; every card uses item_top_six_product and is drawn by
 * TopSixViewHolder.
 */
public class PersonalPriceTopCardsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final PersonalPriceProductClickListener mListener;
    private List<PersonalPriceProduct> mProducts = new ArrayList<>();

    /**
     * Holds the display mode given at construction.
     */
    private final DisplayMode mMode;

    public PersonalPriceTopCardsAdapter(Context context, DisplayMode mode, PersonalPriceProductClickListener listener) {
        this.mListener = listener;
        this.context = context;
        this.mMode = mode;

    }

    public enum DisplayMode {
        TOP_SIX,
        UNLIMITED
    }

    /**
     * Appends after the current items and announces only the new range; for example, 6 items plus
     * 4 new ones calls notifyItemRangeInserted(6, 4). The list must not be null, because its size
     * is read.
     */
    public void appendData(List<PersonalPriceProduct> list) {
        if (mProducts == null) {
            mProducts = new ArrayList<>();
            mProducts.addAll(list);
            notifyItemRangeInserted(0, list.size());

        } else {
            int oriSize = mProducts.size();
            mProducts.addAll(list);
            notifyItemRangeInserted(oriSize, list.size());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return mProducts == null ? 0 : mProducts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is passed into bind so that updateCellDimension can resize its itemView.
        if (holder instanceof TopSixViewHolder) {
            ((TopSixViewHolder) holder).bind(holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_top_six_product, parent, false);
        TopSixViewHolder topSixViewHolder = new TopSixViewHolder(inflate);
        return topSixViewHolder;
    }

    /**
     * Replaces the list by reference rather than copying it, then redraws everything. On the first
     * call the list must be non-null because it is streamed for the ping; null entries are
     * filtered out, and the remaining product briefs are sent.
     */
    public void setData(List<PersonalPriceProduct> list) {
        mProducts = list;
        if (!pingedTopSix) {
            List<OCCProduct> skuList = list.stream().filter(Objects::nonNull)
                    .map(PersonalPriceProduct::getProductBrief)
                    .collect(Collectors.toList());

            String pageName = StringUtils.join("_", "exclusive_price", "top6");
            // The view-item-list ping uses the list id "top6", the category "exclusiveprice" and a
            // page name joined from "exclusive_price" and "top6".
            KafkaUtils.pingViewItemList(context, skuList, 0, true, "", "top6", "", "exclusiveprice", pageName, true, null);
            // Set after the first ping so that later setData calls on the same adapter do not
            // report the list again.
            pingedTopSix = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Cards use a width-to-height ratio of 23:43.
     */
    private final int ASPECT_RATIO_WIDTH = 23;
    private final int ASPECT_RATIO_HEIGHT = 43;

    /**
     * The cell width is computed as if three cards share the screen width, with padding on both
     * sides of each card.
     */
    private final int SPAN_COUNT = 3;

    private boolean pingedTopSix = false;

    private class TopSixViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProductImage;
        TextView tvSkuName;

        PriceTextView tvOriginalPrice;
        PriceTextView tvDiscountedPrice;
        CardView cvProductImage;
        View llProductCell;
        Button btnAddCart;

        public TopSixViewHolder(@NonNull View itemView) {
            super(itemView);
            cvProductImage = itemView.findViewById(R.id.cvProductImage);
            llProductCell = itemView.findViewById(R.id.llProductBriefCell);

            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            tvOriginalPrice = itemView.findViewById(R.id.tvOriginalPrice);
            tvDiscountedPrice = itemView.findViewById(R.id.tvDiscountedPrice);
            btnAddCart = itemView.findViewById(R.id.ibAddCart);
            tvSkuName = itemView.findViewById(R.id.tvSkuName);
        }

        /**
         * The Context is cast to Activity, so this adapter must be constructed with an Activity.
         */
        private void addToCart(OCCProduct productBrief) {
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity) getContext(), productBrief, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);

            // Add-to-cart pings use the list name "exclusiveprice_top6".
            addCartButtonHelper.setPingListName(StringUtils.join("_", "exclusiveprice", "top6"));
            addCartButtonHelper.setNoLayout();
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int skuQuota, int numAdded) {

                }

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

        /**
         * Worked example with screen width 1080 and padding 12: the width is (1080 - 12*4) / 3 =
         * 344. The height is round(344 * 43 / 23) = round(643.13) = 643.
         */
        private void updateCellDimension(RecyclerView.ViewHolder holder) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int padding = (int) getContext().getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);

            int itemWidth = (screenWidth - padding * (SPAN_COUNT + 1)) / SPAN_COUNT;
            // Both ratio terms are cast to float so that 43/23 is not cut down to 1 by integer
            // division.
            int itemHeight = Math.round(itemWidth * ((float) (ASPECT_RATIO_HEIGHT) / (float) (ASPECT_RATIO_WIDTH)));

            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            // setLayoutParams is called again so that the changed width and height take effect.
            holder.itemView.setLayoutParams(params);

            if (cvProductImage != null) {
                ViewGroup.LayoutParams layoutParams = cvProductImage.getLayoutParams();
                layoutParams.width = itemWidth;
                // The image card is made square, matching the card's width.
                layoutParams.height = itemWidth;
                cvProductImage.setLayoutParams(layoutParams);
            }
        }

        public void bind(RecyclerView.ViewHolder holder) {
            // With no data there is nothing to look up, so the holder is left as it was.
            if (mProducts == null || mProducts.isEmpty()) {
                return;
            }

            // The product is looked up by the holder's current binding position.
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

            // The card is sized before the personal-price check, so a card that passes the null
            // checks is resized even if it is then hidden.
            updateCellDimension(holder);

            // The card is shown only when the helper check passes and the repository has an entry,
            // since the prices below come from that entry.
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

                        // If the click detector rejects the tap, nothing happens.
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        if (getListener() != null) {
                            getListener().onProductClick(productBrief);

                            // The select-item ping reports the card's absolute position, with the
                            // list id "top6" and the category "exclusiveprice".
                            KafkaUtils.pingSelectItem(itemView.getContext(), productBrief, getAbsoluteAdapterPosition(),
                                    "", 1, "top6", "exclusiveprice");
                        }
                    }
                });
            }

            if (ivProductImage != null) {
                String defaultProductImage = productBrief.getDefaultProductImage();
                HKTVImageUtils.loadImage(getContext(), OCCUtils.getImageLink(defaultProductImage), Integer.MIN_VALUE, Integer.MIN_VALUE, ivProductImage);
            }

            if (tvSkuName != null) {
                String productName = productBrief.getName();
                tvSkuName.setText(productName);
            }

            // The context from the price view supplies string and color resources for the price
            // text below.
            Context context = tvDiscountedPrice.getContext();

            if (tvOriginalPrice != null && tvDiscountedPrice != null && context != null) {
                // PriceUtils.display renders both prices first. tvOriginalPrice's text from that
                // step is the fallback when no last-purchased price exists.
                PriceUtils.display(context, productBrief, tvOriginalPrice, tvDiscountedPrice, null);

                //original price strike through
                if (tvOriginalPrice != null) {
                    // The last purchased price wins when present; otherwise the rendered catalogue
                    // price is used.
                    String priceText = !StringUtils.isNullOrEmpty(ppCheckProduct.getLastPurchasedPriceFormatted()) ?
                            ppCheckProduct.getLastPurchasedPriceFormatted()
                            : tvOriginalPrice.getText().toString();

                    String personalPriceOriginalPriceTemplate = context.getString(R.string.personal_price_price_others);

                    String rawText = String.format("%s%s", personalPriceOriginalPriceTemplate, priceText);
                    // Whitespace is stripped and the first "HKD" is replaced with "$". The
                    // backslash makes the $ literal in the regex replacement.
                    String strikeText = rawText.replaceAll("\\s+", "").replaceFirst("HKD", "\\$");

                    // The strikethrough covers only the text after the label, so the label stays
                    // readable.
                    Spannable spannable = new SpannableString(strikeText);

                    //strike on price only, not the label
                    spannable.setSpan(new StrikethroughSpan(), personalPriceOriginalPriceTemplate.length(), strikeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvOriginalPrice.setText(spannable);
                    tvOriginalPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text_others));
                }

                //discount price not striked
                if (tvDiscountedPrice != null) {
                    // The personal price is taken from the repository entry, with whitespace
                    // removed.
                    String discountedPriceText = ppCheckProduct.getPersonalPriceFormatted();
                    discountedPriceText = discountedPriceText.replaceAll("\\s+", "");

                    tvDiscountedPrice.setText(discountedPriceText);
                    tvDiscountedPrice.setTextColor(context.getColor(R.color.app_personal_price_price_text));
                }
            }

            // The add-to-cart click listener is set again on every bind, so a recycled card acts
            // on its current product.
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
     * This callback has the same methods as the one in PersonalPriceProductsAdapter but is a
     * separate nested type, so owners must implement this one.
     */
    public interface PersonalPriceProductClickListener {
        void onProductClick(OCCProduct product);

        void onAddToCartClick();
    }

    /**
     * Returns the constructor's Context, which is used for inflating, resources, image loading and
     * the Activity cast.
     */
    private Context getContext() {
        return context;
    }

    private PersonalPriceProductClickListener getListener() {
        return mListener;
    }
}
