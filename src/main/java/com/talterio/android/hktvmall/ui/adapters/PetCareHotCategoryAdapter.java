/*
 * Renders pet-care hot category tiles, each with an image and a title placed above or below it
 * according to HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP. The owner gives the collapse size at
 * construction and then sets the data, the expand flag and a Listener. None of these setters
 * notifies the RecyclerView, so a refresh has to be triggered separately. The row count is capped
 * at MAX_CATEGORY_DISPLAY and, while collapsed, at the collapse size. Clicks go from the view
 * binding to ViewHolder.categoryClicked, which fetches the item at the current position and passes
 * it to the Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class PetCareHotCategoryAdapter  extends RecyclerView.Adapter<PetCareHotCategoryAdapter.ViewHolder> {
    private static final String TAG = "PetCareHotCategoryAdapter";

    private static final int MAX_CATEGORY_DISPLAY = 32;
    /**
     * Number of rows shown while mExpand is false.
     */
    private final int mCollapseSize;
    private List<PetCareLanding.HotCategory> mData;
    private boolean mExpand;
    /**
     * Copied from the host config when the adapter is created, so the title placement stays fixed
     * for this adapter's lifetime.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    private Listener mListener;

    public PetCareHotCategoryAdapter(final int collapseSize) {
        mCollapseSize = collapseSize;
    }

    @NonNull
    @Override
    public PetCareHotCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns a layout resource id, so viewType is inflated directly as the
        // layout.
        return new PetCareHotCategoryAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem returns null only when mData is null; such a row is left unbound.
        final PetCareLanding.HotCategory item = getItem(position);
        if (item == null) {
            return;
        }

        // Both titles are hidden first, so a recycled holder never shows the one that was not
        // chosen.
        holder.titleTv.setVisibility(View.GONE);
        holder.titleTvBottom.setVisibility(View.GONE);

        if (mIsTitleOnTop) {
            holder.titleTv.setText(item.title);
            holder.titleTv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTvBottom.setText(item.title);
            holder.titleTvBottom.setVisibility(View.VISIBLE);
        }

        holder.titleTv.setText(item.title);

        String imageURL = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + imageURL);
        HKTVImageUtils.loadImage(imageURL, holder.iconIv);
    }

    public List<PetCareLanding.HotCategory> getData() {
        return mData == null ? null : mData;
    }

    public PetCareLanding.HotCategory getItem(final int position) {
        // Throws for a position past mData's size; getItemCount keeps positions inside it.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 40 items with a collapse size of 8 give 8 rows collapsed and 32 expanded; 5
        // items give 5 rows either way.
        int counter = Math.min(mData == null ? 0 : mData.size(), MAX_CATEGORY_DISPLAY);

        if (!mExpand) {
            return Math.min(counter, mCollapseSize);
        }
        return counter;
    }

    @Override
    public int getItemViewType(final int position) {
        return R.layout.element_petcare_hot_categoryview_cell;
    }

    public void setData(final List<PetCareLanding.HotCategory> data) {
        mData = data;
    }


    public void setExpand(final boolean expand) {
        mExpand = expand;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * An inner class, so categoryClicked can reach the adapter's getItem and mListener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;

        @BindView(R.id.tvTitleBottom)
        protected HKTVTextView titleTvBottom;

        @BindView(R.id.ivImage)
        protected SimpleDraweeView iconIv;

        @BindView(R.id.llLayout)
        protected RelativeLayout mReviewViewCell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding runs before the background is recoloured, because that step needs
            // mReviewViewCell; the cast requires llLayout's background to be a GradientDrawable.
            ButterKnife.bind(this, itemView);
            ((GradientDrawable) mReviewViewCell.getBackground()).setColor(Color.parseColor("#FFCCBC"));
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            final int position = getAdapterPosition();
            // NO_POSITION means the row is removed or awaiting layout after a data change, so the
            // click is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final PetCareLanding.HotCategory category = getItem(position);
            if (mListener != null && category != null) {
                mListener.onCategoryClick(category, position);
            }
        }

    }

    public interface Listener {
        void onCategoryClick(PetCareLanding.HotCategory categoryData, int position);
    }
}
