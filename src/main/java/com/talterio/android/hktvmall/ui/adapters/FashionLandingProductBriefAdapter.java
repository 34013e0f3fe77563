/*
 * Shows products as fashion landing cells in a RecyclerView and reports taps on a cell or its
 * promotion label to a Listener. setData copies the products into the adapter's own list and
 * refreshes, getItemCount can cap how many rows appear, and onBindViewHolder fills each cell's
 * price, image, name, store icon, promotion label, mall dollar rebate and review stars through
 * shared helper utilities. VIP status and the mall dollar format are read once in the constructor
 * and reused on every bind. The ViewHolder is an inner class, so its click handlers read the
 * adapter's current list and listener at tap time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingProductBriefAdapter extends RecyclerView.Adapter<FashionLandingProductBriefAdapter.ViewHolder> {
    /**
     * Callbacks receive the product and its adapter position; onPromotionClick fires for either
     * the text promotion label or the BMSM tag.
     */
    public interface Listener {
        void onProductClick(OCCProduct product, int position);

        void onPromotionClick(OCCProduct product, int position);
    }

    /**
     * Format string for the rebate text, resolved once from resources and handed to RebateUtils on
     * each bind.
     */
    private final String mMallDollarFormat;
    /**
     * Display cap read by getItemCount; any negative value, including the default -1, means no
     * cap, and 0 shows no rows.
     */
    private int mMaxCount = -1;
    /**
     * Snapshot of the token's VIP flag taken at construction and passed to RebateUtils on each
     * bind.
     */
    private boolean mVip;
    private String mMembershipLevel;
    /**
     * Adapter-owned copy of the products; never null, refilled wholesale by setData.
     */
    private List<OCCProduct> mData = new ArrayList<>();

    private Listener mProductClickListener;

    public FashionLandingProductBriefAdapter(Context context) {
        mMallDollarFormat = context.getResources().getString(R.string.element_product_listview_cell_malldollar);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_fashion_landing_product_listview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FashionLandingProductBriefAdapter.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        // position is below getItemCount, which never exceeds mData.size(), so this lookup stays
        // in range.
        OCCProduct product = mData.get(position);

        holder.leftLayout.setVisibility(View.VISIBLE);
        /* PRODUCT PRICE */
        PriceUtils.display(context, product, holder.leftFirstPrice, holder.leftSecondPrice, holder.leftVipPriceTag);

        /* IMAGE LOGIC */
        String link = OCCUtils.getImageLink(product.getDefaultProductImage());
        // The tag holds the last link requested for this image view, so a recycled holder rebound
        // to the same link skips the reload. Example: tag "a.jpg" with new link "a.jpg" leaves the
        // image as is, while new link "b.jpg" sets the tag and starts a load.
        if (holder.leftImage.getTag() == null || !link.equals(holder.leftImage.getTag())) {
            holder.leftImage.setTag(link);
            HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), link, holder.leftImage, 500);
        }

        /* TEXT */
        String name = StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
        // The name reads "brand - name" when the brand value is non-empty, e.g. brand Acme and
        // name Shirt give "Acme - Shirt"; with an empty brand only the product name shows.
        holder.leftName.setText(name);
        holder.leftStoreNameText.setText(product.getStoreName());
        // Crown icon for HKTV own or flagship stores, recycle icon for plastic reduction stores,
        // generic store icon for any other type or a null type. An icon is set in every branch, so
        // a recycled cell never keeps the previous product's icon.
        if (product.getmStoreType() != null) {
            if (product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) || product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                holder.leftStoreNameText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_black_fashion), null, null, null);
            } else if (product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                holder.leftStoreNameText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_recycle_store), null, null, null);
            } else {
                holder.leftStoreNameText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_fashionlanding_product_brief_store), null, null, null);
            }
        } else {
            holder.leftStoreNameText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_fashionlanding_product_brief_store), null, null, null);
        }

        /* PRODUCT PROMOTION LABEL */
        ProductPromotionLabelHelper productPromotionLabelHelper = new ProductPromotionLabelHelper(context, ProductPromotionLabelHelper.PRODUCT_BRIEF);
        // The helper gets the promotion text, stock info text and BMSM tag view together, so all
        // three are set by this one call for each product.
        productPromotionLabelHelper.drawPromotionLabelWithBMSM(product, holder.leftPromotionText, holder.leftStockInfoText, holder.leftBmsmPromoTagView);

        /* PRODUCT MALL DOLLAR */
        RebateUtils.displayRebateAmount(product, mVip, mMallDollarFormat, holder.leftMallDollar);

        /* PRODUCT REVIEW */
        if (product.getAverageRating() > 0) {
            // Stars appear only for a positive average rating; a rating of 0 or less hides the
            // whole star layout, both texts included.
            holder.leftStarLayout.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, product.getAverageRating(), true, holder.leftStar1, holder.leftStar2, holder.leftStar3, holder.leftStar4, holder.leftStar5);
            // Exactly one of the two texts below stays visible: with at least one review the count
            // shows and the rating tag hides; with zero reviews the rating tag shows instead.
            holder.leftStarText.setText(product.getAverageRatingTag());
            holder.leftReviewCountText.setText(product.getReviewCountTag());

            // show one out of two result
            holder.leftStarText.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
            holder.leftReviewCountText.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.leftStarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: cap 4 with 10 products gives 4 rows, cap 4 with 2 products gives 2, cap -1 with
        // 10 gives 10.
        if (mMaxCount >= 0) {
            return Math.min(mMaxCount, mData.size());
        } else {
            return mData.size();
        }
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter; null
     * leaves the list empty. The full refresh rebinds every visible cell.
     */
    public void setData(List<OCCProduct> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the cap read by getItemCount; no refresh is triggered here, so the new count
     * shows at the next layout or data change such as setData.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * A null listener is allowed; taps then pass the click checks and are ignored.
     */
    public void setProductClickListener(Listener l) {
        mProductClickListener = l;
    }

    /**
     * Non-static so the click handlers can read mData and mProductClickListener from the enclosing
     * adapter.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlLeft)
        View leftLayout;
        @BindView(R.id.ivLeftImage)
        SquareWidthImageView leftImage;
        @BindView(R.id.ivLeftStockText)
        HKTVTextView leftStockInfoText;
        @BindView(R.id.tvLeftName)
        HKTVTextView leftName;
        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView leftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView leftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag)
        HKTVTextView leftVipPriceTag;
        @BindView(R.id.tvMallDollarLeft)
        HKTVTextView leftMallDollar;
        @BindView(R.id.tvStoreNameLeft)
        HKTVTextView leftStoreNameText;
        @BindView(R.id.tvPromotionLeft)
        HKTVTextView leftPromotionText;
        @BindView(R.id.bmsmLeftPromotionText)
        BMSMPromoTagView leftBmsmPromoTagView;
        @BindView(R.id.llLeftStar)
        View leftStarLayout;
        @BindView(R.id.ivLeftStar1)
        ImageView leftStar1;
        @BindView(R.id.ivLeftStar2)
        ImageView leftStar2;
        @BindView(R.id.ivLeftStar3)
        ImageView leftStar3;
        @BindView(R.id.ivLeftStar4)
        ImageView leftStar4;
        @BindView(R.id.ivLeftStar5)
        ImageView leftStar5;
        @BindView(R.id.tvLeftOverallRating)
        HKTVTextView leftStarText;
        @BindView(R.id.tvLeftReviewCount)
        HKTVTextView leftReviewCountText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlLeft)
        protected void productClick(View view) {
            // The shared click detector gates every tap; when it returns false the tap is dropped
            // before any position lookup.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            // getAdapterPosition can be NO_POSITION (-1) while a layout is pending; such a click
            // is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Reads the adapter's current list, so the product matches what is bound at this
            // position now.
            OCCProduct product = mData.get(position);
            if (mProductClickListener != null) {
                mProductClickListener.onProductClick(product, position);
            }
        }

        /**
         * Serves both the text label and the BMSM tag, with the same gating as productClick, but
         * reports onPromotionClick.
         */
        @OnClick({R.id.tvPromotionLeft, R.id.bmsmLeftPromotionText})
        protected void promotionClick(View view) {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            OCCProduct product = mData.get(position);
            if (mProductClickListener != null) {
                mProductClickListener.onPromotionClick(product, position);
            }
        }
    }
}
