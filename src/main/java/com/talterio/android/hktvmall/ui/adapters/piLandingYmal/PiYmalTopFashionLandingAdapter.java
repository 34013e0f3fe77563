/*
 * Adapts PiYmalTopGeneralLandingAdapter for a fashion landing list. Rows are inflated from the
 * layout id given as the view type. Review stars are hidden, but keep their space, when a product
 * has no positive rating. The promotion colour hook yields 0, and the promotion block gets a fixed
 * fashion background drawable.
 */
package com.talterio.android.hktvmall.ui.adapters.piLandingYmal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;

public class PiYmalTopFashionLandingAdapter extends PiYmalTopGeneralLandingAdapter {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    public PiYmalTopFashionLandingAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void drawReviewStars(Context context, PiYmalTopGeneralLandingAdapter.ViewHolder viewHolder, PiProduct p, float rating) {
        // Only a rating above 0 shows the star row. For example, a rating of 3.5 draws the small
        // stars through ReviewRatingExplicitStarHelper and fills the rating and review-count texts
        // from the product, while 0 hides the row.
        if (rating > 0) {
            viewHolder.starLayout.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, rating, true, viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5);
            viewHolder.starText.setText(p.getRating());
            viewHolder.reviewCountText.setText(p.getReviewCountTag());
        }  else {
            // INVISIBLE rather than GONE keeps the star row's space, so a card does not change
            // height between rated and unrated products.
            viewHolder.starLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getPromotionColor(PiProduct p) {
        // Returns 0, the int value of a fully transparent colour, for every product instead of a
        // colour derived from it.
        return 0;
    }

    @Override
    public void getDefaultPromotionDisplayStyle(PiYmalTopGeneralLandingAdapter.ViewHolder viewHolder, Context context, PiProduct p){
        // The same background is applied to every product; the product argument is not read.
        viewHolder.promotionBlock.setBackground(context.getResources().getDrawable(R.drawable.bg_fashionlanding_product_brief_promotion));
    }

    protected class ViewHolder extends PiYmalTopGeneralLandingAdapter.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
