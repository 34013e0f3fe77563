/*
 * Binds "you may also like" products into landing-page cells: the image, a brand-and-name line,
 * the price, an optional tappable promotion block and a review star row. The layout id handed to
 * the constructor is returned as the view type for every position, and onCreateViewHolder inflates
 * that id directly. setData replaces the list and redraws everything. Each bind reattaches both
 * click handlers, which forward the bound product to the listener. drawReviewStars and
 * getPromotionColor are protected, so a landing's subclass can change the star and promotion
 * styling while the binding order stays the same.
 */
package com.talterio.android.hktvmall.ui.adapters.piLandingYmal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "you may also like" products at the top of a landing page, one product a cell. The layout
 * given to the constructor is also the view type, so each landing's subclass inflates the view type
 * directly. Subclasses change how stars and the promotion block look.
 */
public class PiYmalTopGeneralLandingAdapter extends RecyclerView.Adapter<PiYmalTopGeneralLandingAdapter.ViewHolder> {

    /**
     * productClicked fires for a tap on the cell and carries the adapter position at tap time;
     * urlClicked fires only for a tap on the promotion block.
     */
    public interface ProductBriefClickListener {
        void productClicked(PiProduct piProduct, int position);

        void urlClicked(PiProduct piProduct);
    }

    protected final Context mContext;
    /**
     * Serves both as the view type and as the layout to inflate, so it must be a layout resource
     * holding every id ViewHolder looks up.
     */
    private final int mLayoutId;
    private final List<PiProduct> mData = new ArrayList<>();
    private ProductBriefClickListener mListener;

    public PiYmalTopGeneralLandingAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is always mLayoutId here, because getItemViewType returns nothing else.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PiProduct p = mData.get(position);
        Context context = holder.itemView.getContext();

        String imageLink = OCCUtils.getImageLink(p.getImageLink());
        // The link is kept as the image tag, so a recycled cell showing the same image does not
        // load it again.
        if (holder.image.getTag() == null || !imageLink.equals(holder.image.getTag())) {
            holder.image.setTag(imageLink);
            HKTVImageUtils.loadImageForSkuThumbnail(p.getCode(), imageLink, holder.image);
        }

        // An empty brand shows only the name, otherwise "brand - name".
        String name = StringUtils.getValue(p.getBrandName()).equals("") ? StringUtils.getValue(p.getName())
                : String.format("%s - %s", StringUtils.getValue(p.getBrandName()), StringUtils.getValue(p.getName()));
        holder.nameText.setText(name);

        // Without a price, both price views become INVISIBLE so the cell keeps its height, while
        // the VIP tag is removed with GONE.
        if (p.getOccProductPrice() != null) {
            PriceUtils.display(context, p.getOccProductPrice(), holder.firstPrice, holder.secondPrice, holder.vipPriceTag);
        } else {
            holder.firstPrice.setVisibility(View.INVISIBLE);
            holder.secondPrice.setVisibility(View.INVISIBLE);
            holder.vipPriceTag.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and "" as having no promotion, which hides the whole
        // block.
        if (TextUtils.isEmpty(p.getPromoName())) {
            holder.promotionBlock.setVisibility(View.GONE);
        } else {
            holder.promotionText.setText(p.getPromoName());
            // Styling runs before the block is made visible, so the block never appears with the
            // previous product's look.
            getDefaultPromotionDisplayStyle(holder, context, p);
            holder.promotionBlock.setVisibility(View.VISIBLE);
        }

        // A missing or non-numeric rating draws no stars instead of failing the bind.
        float rating = 0f;
        try {
            // For example, "4.5" gives 4.5f, while null (NullPointerException) or "n/a"
            // (NumberFormatException) leaves 0.
            rating = Float.parseFloat(p.getRating());
        } catch (Exception ignored) {
        }
        // The parsed number draws the stars, while drawReviewStars shows the unparsed string as
        // text.
        drawReviewStars(context, holder, p, rating);

        // Reset on every bind so the lambda captures this bind's product; a recycled cell never
        // reports an older one.
        holder.itemView.setOnClickListener(v -> {
            // The listener runs the click detector itself, so none is consulted here.
            if (mListener != null) {
                mListener.productClicked(p, holder.getAdapterPosition());
            }
        });
        // Once the promotion block has its own click listener, taps on it go to that listener and
        // report urlClicked, not productClicked.
        holder.promotionBlock.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.urlClicked(p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all positions, so any holder can be reused for any item.
        return mLayoutId;
    }

    /**
     * The items are copied, so later changes to the caller's list are not seen; null empties the
     * list.
     */
    public void setData(List<PiProduct> data) {
        // Clearing first means a null input ends with an empty list rather than keeping the old
        // items.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setListener(ProductBriefClickListener listener) {
        mListener = listener;
    }

    /**
     * A product that hides its rating keeps its star row INVISIBLE, so cells stay the same height.
     */
    protected void drawReviewStars(Context context, ViewHolder viewHolder, PiProduct p, float rating) {
        // showRating alone decides; the star row then shows the stars, the raw rating text and the
        // review count tag.
        if (p.showRating()) {
            viewHolder.starLayout.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, rating, false, viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5);
            viewHolder.starText.setText(p.getRating());
            viewHolder.reviewCountText.setText(p.getReviewCountTag());
        } else {
            viewHolder.starLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The product's own promotion colour, or 0 when it sends none or an invalid one.
     */
    protected int getPromotionColor(PiProduct p) {
        // The value must pass ColorUtils.isColorCode and is trimmed before Color.parseColor. A
        // parse failure is caught and returns 0, as does a colour that parses to 0, such as
        // "#00000000".
        if (ColorUtils.isColorCode(p.getPromoColor())) {
            try {
                return Color.parseColor(p.getPromoColor().trim());
            } catch (Exception ignore) {
            }
        }
        return 0;
    }

    /**
     * Tints the promotion block with the product's promotion colour; without one the block keeps
     * the layout's background.
     */
    public void getDefaultPromotionDisplayStyle(ViewHolder viewHolder, Context context, PiProduct p) {
        int color = getPromotionColor(p);
        Drawable background = viewHolder.promotionBlock.getBackground();
        // mutate() gives this view its own copy of the drawable's state, so the tint does not
        // spread to other cells inflated from the same background resource; backgrounds other than
        // GradientDrawable are left untouched.
        if (color != 0 && background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        }
    }

    /**
     * The fields are public so that subclass overrides of the styling hooks can reach the cell's
     * views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView nameText;
        public PriceTextView firstPrice;
        public PriceTextView secondPrice;
        public TextView vipPriceTag;
        public View promotionBlock;
        public TextView promotionText;
        public View starLayout;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public TextView starText;
        public TextView reviewCountText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            nameText = itemView.findViewById(R.id.tvName);
            firstPrice = itemView.findViewById(R.id.tvFirstPrice);
            secondPrice = itemView.findViewById(R.id.tvSecondPrice);
            vipPriceTag = itemView.findViewById(R.id.tvVipPriceTag);
            promotionBlock = itemView.findViewById(R.id.rlPromotion);
            promotionText = itemView.findViewById(R.id.tvPromotionText);
            starLayout = itemView.findViewById(R.id.llStar);
            star1 = itemView.findViewById(R.id.ivStar1);
            star2 = itemView.findViewById(R.id.ivStar2);
            star3 = itemView.findViewById(R.id.ivStar3);
            star4 = itemView.findViewById(R.id.ivStar4);
            star5 = itemView.findViewById(R.id.ivStar5);
            starText = itemView.findViewById(R.id.tvOverallRating);
            reviewCountText = itemView.findViewById(R.id.tvReviewCount);
        }
    }
}
