/*
 * Shows up to 40 hot-category tiles, each a rounded image with an optional name, in a
 * RecyclerView. setHotCatData stores the list, capped at the limit, and refreshes everything. Each
 * bind loads the image with Glide, attaches a click handler that reports the item and its
 * position, and reports an impression. The listener is optional, so every callback first checks it
 * for null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PagesHotCateAdapter extends RecyclerView.Adapter {

    /**
     * Lists of this size or larger are cut to their first 40 entries.
     */
    private final int MAX_HOT_CAT_SIZE = 40;

    protected class HotCatItemViewHolder extends RecyclerView.ViewHolder {

        CardView roundedShadowCardView;
        ImageView roundedCornerItemImage;
        TextView imageText;

        public HotCatItemViewHolder(View itemView) {
            super(itemView);
            roundedShadowCardView = (CardView) itemView.findViewById(R.id.cvImage);
            roundedCornerItemImage = (ImageView) itemView.findViewById(R.id.ivImage);
            imageText = (TextView) itemView.findViewById(R.id.tvCategories);
        }

        /**
         * Returns without changes when the context or item is null. Otherwise the image, click
         * handler, name, colour and impression are handled in turn.
         */
        private void bind(Context context, PageComponents.HotCategoriesComponents item, int itemIdx) {

            if (context == null || item == null ) return;

            if (item.image != null && roundedCornerItemImage != null) {
                // OCCUtils builds the image link. The default drawable shows while loading and on
                // error, and corners are rounded by the dimension radius with a margin of 0.
                Glide.with(context)
                        .load(OCCUtils.getImageLink(item.image.url))
                        .placeholder(R.drawable.ic_dynamic_feature_default)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context.getResources().getDimensionPixelSize(R.dimen.pages_hot_category_image_corner_radius), 0)))
                        .error(R.drawable.ic_dynamic_feature_default)
                        .into(roundedCornerItemImage);
            }

            // The click handler is attached only when the item has a click-through URL.
            if (item.getClickThroughUrl() != null) {
                roundedCornerItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null && item != null) {
                            mListener.onCategoryClick(item, itemIdx);
                        }
                    }
                });
            }

            if (item.name != null && !StringUtils.isNullOrEmpty(item.name.text)) {
                if (imageText != null) {
                    imageText.setVisibility(View.VISIBLE);
                    imageText.setText(item.name.getText());
                } else {
                    imageText.setVisibility(View.INVISIBLE);
                }

                // The colour string goes through ColorUtils.formatColorCode, with black as the
                // fallback.
                PageComponents.ColorData fontColorData = item.getName().getFontColor();
                if (fontColorData != null && !StringUtils.isNullOrEmpty(fontColorData.getMain())) {
                    imageText.setTextColor(ColorUtils.formatColorCode(fontColorData.getMain(), Color.BLACK));
                }
            }

            if (mListener != null) {
                // Fires on every bind, so an item scrolled back into view is reported again. The
                // item is read from the adapter's list by index, not from the parameter.
                mListener.onItemImpression(data.get(itemIdx), itemIdx);
            }
        }
    }

    private LayoutInflater inflater;
    private Context mContext;
    private List<PageComponents.HotCategoriesComponents> data;
    private RecyclerView.LayoutManager mLayoutManager;

    public PagesHotCateAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mLayoutManager = layoutManager;
    }

    public List<PageComponents.HotCategoriesComponents> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HotCatItemViewHolder) {
            // Skips binding when data is missing or empty, although getItemCount would then give 0
            // rows anyway.
            if (data != null && data.size() > 0) {
                ((HotCatItemViewHolder) holder).bind(mContext, data.get(position), position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context and attachToRoot false; every row uses this
        // one layout whatever the viewType.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.element_pages_hot_categories_item, parent, false);
        return new HotCatItemViewHolder(itemView);
    }

    public void setHotCatData(List<PageComponents.HotCategoriesComponents> items) {
        // A null list keeps the previous data and does not refresh.
        if (items == null) {
            return;
        }
        // Example: 39 items are kept as given, and 50 items become subList(0, 40), a view of the
        // caller's list holding 40 rows.
        if (items.size() < MAX_HOT_CAT_SIZE) {
            this.data = items;
        } else {
            this.data = items.subList(0, MAX_HOT_CAT_SIZE);
        }
        notifyDataSetChanged();
    }

    public interface PagesHotCateListener {
        void onCategoryClick(PageComponents.HotCategoriesComponents item, final int position);
        void onItemImpression(final PageComponents.HotCategoriesComponents item, final int position);
    }

    private PagesHotCateListener mListener;

    public void setListener(PagesHotCateListener mListener) {
        this.mListener = mListener;
    }
}
