/*
 * Lists personal-price hot categories as fixed-size cards, each showing an icon, a name and how
 * many products the category holds. setHotCategoryList replaces the data and redraws every card.
 * setSelectedPosition moves an orange stroke from the old card to the new one by rebinding both.
 * The mode given at construction sets the card size: horizontal fits four and a half cards across
 * the screen, and vertical fits four per row. Card taps report the holder's adapter position to
 * the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceHotCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.GlideApp;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PersonalPriceHotCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Passed to the constructor to choose how updateItemSize sizes each card.
     */
    public final static int MODE_VERTICAL = 1;
    public final static int MODE_HORIZONTAL = 0;
    List<PersonalPriceHotCategory> hotCategoryList;
    /**
     * In horizontal mode, cards are 6 units tall for every 5 units wide.
     */
    private final int ASPECT_RATIO_WIDTH = 5;
    private final int ASPECT_RATIO_HEIGHT = 6;
    private final int SPAN_COUNT = 4;
    private final PersonalPriceHotCategoryListener mListener;
    private final Context context;
    private int displayMode;

    /**
     * Adapter position drawn with the orange stroke; NO_POSITION means none.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public PersonalPriceHotCategoryAdapter(Context context, int mode, PersonalPriceHotCategoryListener listener) {
        this.mListener = listener;
        this.context = context;
        this.displayMode = mode;
    }

    @Override
    public int getItemCount() {
        return hotCategoryList == null ? 0 : hotCategoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // bind receives the holder itself because updateItemSize works on its itemView.
        if (holder instanceof HotCategoriesViewHolder) {
            ((HotCategoriesViewHolder) holder).bind(holder, position);
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ppp_hot_categories, parent, false);
        return new HotCategoriesViewHolder(view);
    }

    public interface PersonalPriceHotCategoryListener {
        void onItemClick(int position);
    }

    public class HotCategoriesViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHotCatIcon;
        TextView tvCategoryName;
        TextView tvCount;
        MaterialCardView cvHotCatCell;

        public HotCategoriesViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            cvHotCatCell = itemView.findViewById(R.id.cvHotCatCell);
            ivHotCatIcon = itemView.findViewById(R.id.ivHotCatIcon);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            tvCount = itemView.findViewById(R.id.tvCount);

            // Set once per holder; the position is read at tap time, so a recycled holder reports
            // its current item.
            cvHotCatCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(getAbsoluteAdapterPosition());
                    }
                }
            });
        }

        private void loadIcon(String url, ImageView imageView) {
            // An empty URL starts no load, so the view keeps its current image and visibility.
            if (StringUtils.isNullOrEmpty(url)) {
                return;
            }

            if (imageView.getContext() == null) {
                return;
            }

            // The icon is scaled down to fit inside the view without cropping. It is shown when
            // the image arrives and hidden on failure. Returning true from onLoadFailed stops
            // Glide from passing the failure on to the target.
            GlideApp.with(imageView.getContext()).
                    load(OCCUtils.getImageLink(url)).apply(new RequestOptions()
                    .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_MOST)
                    .transform(new com.bumptech.glide.load.resource.bitmap.FitCenter())).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    imageView.setVisibility(View.GONE);
                    return true;
                }
            }).into(imageView);
        }

        private void updateItemSize(@NonNull RecyclerView.ViewHolder holder) {
            if (displayMode == MODE_HORIZONTAL) {
                // Example: on a 1080 px screen where 12 dp = 36 px, the gap is (int)(36 × 4.5) =
                // 162, the width (1080 − 162) / 4.5 = 204, and the height 204 × 6 / 5 = 244.8,
                // truncated to 244.
                final int SPACE_BETWEEN_ITEMS = (int) (ScreenUtils.dpToPx(12) * 4.5f); // 12dp gap with 4.5 items
                final int screenWidth = ScreenUtils.getScreenWidth();

                int width =
                        (int)
                                ((float) (screenWidth - SPACE_BETWEEN_ITEMS) / 4.5f);
                int height = (int) ((float) width * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH);

                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams)
                                holder.itemView.getLayoutParams();

                // Layout params can be missing before the view is attached, so they are created
                // here at the computed size.
                if (layoutParams == null) {
                    layoutParams =
                            new RecyclerView.LayoutParams(width, height);
                } else {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                final int PADDING_BETWEEN_ITEMS = (int) context.getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);
                final int screenWidth = ScreenUtils.getScreenWidth();
                // Five paddings leave room on both edges and between four cards. With 1080 px and
                // 30 px padding, the width is (1080 − 150) / 4 = 232 and the height round(278.4) =
                // 278.
                final int itemWidth = (screenWidth - PADDING_BETWEEN_ITEMS * 5) / 4;
                final int itemHeight = Math.round(itemWidth * 1.2f);

                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                holder.itemView.setLayoutParams(layoutParams);
            }

        }

        public void bind(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
            // A null list or a null entry leaves the recycled card as it was.
            if (hotCategoryList == null || hotCategoryList.get(position) == null) return;

            PersonalPriceHotCategory hotCategory = hotCategoryList.get(position);
            if (hotCategory == null) return;

            updateItemSize(holder);
            PersonalPriceHotCategory cellData = hotCategoryList.get(position);

            if (cvHotCatCell != null) {
                // The selected card gets an orange stroke. Every other card is reset to
                // transparent, so a recycled holder loses any old highlight.
                if (position == selectedPosition) {
                    cvHotCatCell.setStrokeColor(Color.parseColor("#FF5500"));
                } else {
                    cvHotCatCell.setStrokeColor(Color.TRANSPARENT);
                }
            }

            if (ivHotCatIcon != null) {

                loadIcon(cellData.getImage(), ivHotCatIcon);
            }
            if (tvCategoryName != null) {
                String name = cellData.getName();
                if (!StringUtils.isNullOrEmpty(name)) {
                    tvCategoryName.setText(name);
                    tvCategoryName.setVisibility(View.VISIBLE);
                } else {
                    // An empty name hides the view rather than leaving a blank line.
                    tvCategoryName.setVisibility(View.GONE);
                }
            }

            // The count is the size of the category's product list; when that list is null, the
            // text keeps its previous value.
            if (tvCount != null && hotCategory.getProducts() != null) {
                int productCount = hotCategory.getProducts().size();
                String template = tvCount.getResources().getString(R.string.ppp_street_hot_categories_count);
                // The count goes into the resource template as a string.
                String countText = String.format(template, String.valueOf(productCount));
                tvCount.setText(countText);
            }

        }
    }

    public void setHotCategoryList(List<PersonalPriceHotCategory> list) {
        // Stores the given list without copying it and redraws all cards; a null list gives zero
        // items.
        this.hotCategoryList = list;
        notifyDataSetChanged();
    }


    public void setSelectedPosition(int position) {
        // The old value is saved before the field is overwritten, so both the old and the new card
        // are rebound and the stroke moves.
        int temp = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(temp);
        notifyItemChanged(this.selectedPosition);
    }
}
