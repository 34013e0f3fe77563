/*
 * Shows the cart's threshold promotions in a RecyclerView. setThresholdPromotionInCartList copies
 * the list and notifies. Each bind fills the five texts through showText, which hides an empty
 * one. The row of product images is rebuilt from scratch on every bind.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.ThresholdPromotionInCart;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The threshold promotions of the cart, one row each: its label (in the promotion's colour), name,
 * description, what the cart has reached, the value, and the cart products it covers.
 */
public class ThresholdPromoAdapter extends RecyclerView.Adapter<ThresholdPromoAdapter.ViewHolder> {

    /**
     * Both sizes are in dp and are converted to pixels with ScreenUtils.dpToPx on each bind.
     */
    private static final int PRODUCT_IMAGE_SIZE_DP = 48;
    private static final int PRODUCT_IMAGE_GAP_DP = 4;

    private final List<ThresholdPromotionInCart> mThresholdPromotions = new ArrayList<>();

    /**
     * A null list shows no rows. The copy keeps the caller's later edits out of the adapter.
     */
    public void setThresholdPromotionInCartList(List<ThresholdPromotionInCart> thresholdPromotions) {
        mThresholdPromotions.clear();
        if (thresholdPromotions != null) {
            mThresholdPromotions.addAll(thresholdPromotions);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_threshold_promo_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThresholdPromotionInCart promotion = mThresholdPromotions.get(position);
        showText(holder.label, promotion.label);
        // The colour is applied only when ColorUtils.isColorCode accepts the code. The code is
        // trimmed before Color.parseColor reads it.
        if (ColorUtils.isColorCode(promotion.colorCode)) {
            holder.label.setTextColor(Color.parseColor(promotion.colorCode.trim()));
        }
        showText(holder.name, promotion.name);
        showText(holder.description, promotion.description);
        showText(holder.result, promotion.resultMessage);
        showText(holder.value, promotion.formattedValue);

        // A recycled holder still holds the images from its last bind. Without this they would
        // pile up.
        holder.products.removeAllViews();
        int size = ScreenUtils.dpToPx(PRODUCT_IMAGE_SIZE_DP);
        // productsInCart must not be null. Each product adds one 48dp square image.
        for (ThresholdPromotionInCart.Product product : promotion.productsInCart) {
            ImageView image = new ImageView(holder.itemView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Every image, the last included, gets a 4dp right margin.
            params.rightMargin = ScreenUtils.dpToPx(PRODUCT_IMAGE_GAP_DP);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.products.addView(image, params);
            // The image view is added first and then loaded from the link that OCCUtils builds
            // from the product's image field.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(product.image), image);
        }
        // A promotion with no products hides the row and its empty space.
        holder.products.setVisibility(promotion.productsInCart.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * setText runs even for empty text, so a recycled view drops its old text as well as being
     * hidden.
     */
    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mThresholdPromotions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView name;
        final TextView description;
        final TextView result;
        final TextView value;
        final LinearLayout products;

        /**
         * The lookups run once per holder, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvThresholdPromoLabel);
            name = itemView.findViewById(R.id.tvThresholdPromoName);
            description = itemView.findViewById(R.id.tvThresholdPromoDescription);
            result = itemView.findViewById(R.id.tvThresholdPromoResult);
            value = itemView.findViewById(R.id.tvThresholdPromoValue);
            products = itemView.findViewById(R.id.llThresholdPromoProducts);
        }
    }
}
