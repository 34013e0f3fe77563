/*
 * Lists product reviews, each row pairing a review (reviewer alias, membership badge, headline and
 * comment, up to five stars) with its product (image, price, brand and name, average rating,
 * review count). setProductReviews replaces the whole list and redraws it. The mode given to the
 * constructor picks one row layout for every row, and that layout id also serves as the view type.
 * Taps on a row reach the ViewHolder's click methods and are passed to the CommonReviewListener
 * set through setListener, together with the row's adapter position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the adapter that displays the review item.
 */
public class LandingCommonReviewV2Adapter extends RecyclerView.Adapter<LandingCommonReviewV2Adapter.ViewHolder> {

    /**
     * These values only choose the row layout in getItemViewType; an unknown mode gets the same
     * supermarket layout as MODE_SUPERMARKET.
     */
    public static final int MODE_FASHION = 102;
    public static final int MODE_HOMEFAMILY = 101;
    public static final int MODE_BEAUTYHEALTH = 103;
    public static final int MODE_SUPERMARKET = 100;

    /**
     * Fixed at construction, so every row in one adapter uses the same layout.
     */
    private final int mMode;
    public interface CommonReviewListener {
        void onProductClick(OCCProduct occProduct, int position);
        void onReviewClick(OCCProduct occProduct, ProductReview review, int position);
    }
    /**
     * May be null; taps are ignored until a listener is set.
     */
    private CommonReviewListener mListener;

    /**
     * setProductReviews copies the caller's list into this one, so later changes to the caller's
     * list appear only after another call.
     */
    private List<ProductReviewCollection> mProductReviews = new ArrayList<ProductReviewCollection>();


    public LandingCommonReviewV2Adapter(int mode) {
        super();
        mMode = mode;
    }

    public void setListener(CommonReviewListener listener) {
        mListener = listener;
    }

    public void setProductReviews(List<ProductReviewCollection> list) {
        // Clearing before the null check means passing null empties the list.
        mProductReviews.clear();
        if(list != null) {
            mProductReviews.addAll(list);
        }
        // Redraws every row, since the whole content may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout resource id, which onCreateViewHolder inflates directly; the position
        // is not used, so all rows share one type.
        switch (mMode) {
            default:
                return R.layout.element_supermarket_landing_review_listview_cell;
            case MODE_HOMEFAMILY:
                return R.layout.element_homefamily_landing_review_listview_cell;
            case MODE_FASHION:
                return R.layout.element_fashionlanding_review_listview_cell_updated;
            case MODE_BEAUTYHEALTH:
                return R.layout.element_beautynhealth_landing_review_listview_cell;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Any failure while binding, such as a null comment or a rating above 5, is logged and
        // leaves the row partly bound rather than crashing the list.
        try {
            ProductReviewCollection productReviewCollection = mProductReviews.get(position);
            final ProductReview productReview = productReviewCollection.review;
            if (productReview != null) {
                viewHolder.nameTv.setText(productReview.alias);
                // A level matching none of these three hides all three tag views, since a
                // recycled holder may still show an earlier badge.
                if ("diamondvip".equalsIgnoreCase(productReviewCollection.review.principalMemberShipLevel)) {
                    viewHolder.vipTagTv.setVisibility(View.GONE);
                    viewHolder.ivGoldVipTag.setVisibility(View.GONE);
                    viewHolder.ivDiamondVipTag.setVisibility(View.VISIBLE);
                } else if ("goldvip".equalsIgnoreCase(productReviewCollection.review.principalMemberShipLevel)) {
                    viewHolder.vipTagTv.setVisibility(View.GONE);
                    viewHolder.ivGoldVipTag.setVisibility(View.VISIBLE);
                    viewHolder.ivDiamondVipTag.setVisibility(View.GONE);
                } else if ("vip".equalsIgnoreCase(productReviewCollection.review.principalMemberShipLevel)) {
                    viewHolder.vipTagTv.setVisibility(View.VISIBLE);
                    viewHolder.ivGoldVipTag.setVisibility(View.GONE);
                    viewHolder.ivDiamondVipTag.setVisibility(View.GONE);
                } else {
                    viewHolder.vipTagTv.setVisibility(View.GONE);
                    viewHolder.ivGoldVipTag.setVisibility(View.GONE);
                    viewHolder.ivDiamondVipTag.setVisibility(View.GONE);
                }
                // With headline "Great" and comment "Fresh" the text is "Great - Fresh"; with an
                // empty or null headline it is just the comment.
                String comment = StringUtils.isNullOrEmpty(productReviewCollection.review.headline)
                        ? productReviewCollection.review.comment
                        : String.format("%s - %s", productReviewCollection.review.headline, productReviewCollection.review.comment);
                // Line breaks in the comment become "<br/>" markup before the text is set.
                comment = comment.replaceAll("\n", "<br/>");
                viewHolder.commentTv.setText(comment);
                List<ImageView> starViews = new ArrayList<>();
                starViews.add(viewHolder.star1);
                starViews.add(viewHolder.star2);
                starViews.add(viewHolder.star3);
                starViews.add(viewHolder.star4);
                starViews.add(viewHolder.star5);
                // All five stars are disabled first so a recycled row drops its earlier rating;
                // the next loop enables the first ones, e.g. a rating of 3 enables star1 to star3.
                for(int i = 0; i < starViews.size(); i++) {
                    starViews.get(i).setEnabled(false);
                }
                for(int i = 0; i < productReviewCollection.review.rating; i++) {
                    starViews.get(i).setEnabled(true);
                }
            }

            OCCProduct occProduct = productReviewCollection.product;
            if (occProduct != null) {
                String imageUrl = OCCUtils.getImageLink(occProduct.getDefaultProductImage());
                // The URL is kept in the view's tag, and the image is reloaded only when it
                // changes, so rebinding the same product does not reload it.
                if (viewHolder.productImage.getTag() == null || !imageUrl.equals(viewHolder.productImage.getTag())) {
                    viewHolder.productImage.setTag(imageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(productReviewCollection.product.getId(), imageUrl, viewHolder.productImage, 500);
                }
                PriceUtils.display(viewHolder.itemView.getContext(), productReviewCollection.product, viewHolder.productPrice);
                // When the brand is empty only the name is shown; otherwise the text reads "Brand
                // - Name".
                String formattedBrandAndName = StringUtils.getValue(productReviewCollection.product.getBrandName()).equals("") ?
                        StringUtils.getValue(productReviewCollection.product.getName()) :
                        String.format("%s - %s", StringUtils.getValue(productReviewCollection.product.getBrandName()), StringUtils.getValue(productReviewCollection.product.getName()));
                viewHolder.productName.setText(formattedBrandAndName);
                // The product's average rating is shown only when above zero, with one decimal
                // place, e.g. 4.26 is shown as "4.3".
                if(productReviewCollection.product.getAverageRating() > 0) {
                    viewHolder.rating.setVisibility(View.VISIBLE);
                    viewHolder.rating.setText(String.format(viewHolder.itemView.getContext().getString(R.string.comprehensivereview_listview_cell_product_rating), String.format("%.1f", productReviewCollection.product.getAverageRating())));
                } else {
                    viewHolder.rating.setVisibility(View.GONE);
                }

                if (viewHolder.commentCount != null) {
                    // The review count fills the string resource and is wrapped as "[ ... ]".
                    viewHolder.commentCount.setText("[ " + String.format(viewHolder.itemView.getContext().getString(R.string.comprehensivereview_listview_cell_product_other_review), productReviewCollection.reviewCount) + " ]");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mProductReviews.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the click handlers call it
     * only after ruling out NO_POSITION.
     */
    public ProductReviewCollection getItem(int position) {
        return mProductReviews.get(position);
    }

    /**
     * An inner class, so its click handlers can reach the adapter's mListener and getItem.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvComment) HKTVTextView commentTv;
        @BindView(R.id.tvVipTag) View vipTagTv;
        @BindView(R.id.tvName) HKTVTextView nameTv;
        @BindView(R.id.ivStar1) ImageView star1;
        @BindView(R.id.ivStar2) ImageView star2;
        @BindView(R.id.ivStar3) ImageView star3;
        @BindView(R.id.ivStar4) ImageView star4;
        @BindView(R.id.ivStar5) ImageView star5;
        @BindView(R.id.ivProductImage) ImageView productImage;
        @BindView(R.id.tvProductName) HKTVTextView productName;
        @BindView(R.id.tvProductPrice) PriceTextView productPrice;
        @BindView(R.id.tvRating) HKTVTextView rating;
        @BindView(R.id.ivGoldVipTag) ImageView ivGoldVipTag;
        @BindView(R.id.ivDiamondVipTag) ImageView ivDiamondVipTag;
        @Nullable @BindView(R.id.tvCommentCount) HKTVTextView commentCount;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields and attaches the click handlers; it throws if a required
            // id is missing from the inflated layout.
            ButterKnife.bind(this, view);
        }

        /**
         * A tap on either the reviewer's name or the product image leads to the same product
         * callback.
         */
        @OnClick({R.id.tvName, R.id.ivProductImage})
        protected void goToProduct(View view) {
            // getAdapterPosition() may be NO_POSITION (-1) while the item is being removed or the
            // data is changing, and the click is then ignored.
            if(mListener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ProductReviewCollection productReviewCollection = getItem(position);
                mListener.onProductClick(productReviewCollection.product, position);
            }
        }

        @OnClick(R.id.rlComment)
        protected void goToReview(View view) {
            // Passes both the product and the review of the tapped row; the collection fields are
            // passed as they are, so either may be null.
            if(mListener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ProductReviewCollection productReviewCollection = getItem(position);
                mListener.onReviewClick(productReviewCollection.product, productReviewCollection.review, position);
            }
        }
    }
}
