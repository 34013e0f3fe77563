/*
 * Shows hot categories, each as an image with a title, in a RecyclerView. It shows at most 32
 * rows, and while collapsed it shows no more than the size given to the constructor. setData and
 * setExpand only store their values and do not notify the RecyclerView, so the caller must refresh
 * it afterwards. Every row shares one layout id as its view type, and onCreateViewHolder inflates
 * that id directly. When a cell is clicked, its current adapter position is mapped back to its
 * item, and both are passed to the Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class ElectricalHotCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Hard upper limit on the number of rows, applied even when the list is expanded.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;
    private static final String TAG = "ElectricalHotCategoryAdapter";
    /**
     * Number of rows shown while collapsed; it is set once, in the constructor.
     */
    private final int mCollapseSize;

    private List<ElectricalLanding.HotCategory> mData;

    private Listener mListener;
    private boolean mExpand;
    /**
     * Read from the host config when the adapter is created; it decides which of the two title
     * views shows the title.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llLayout)
        protected RelativeLayout mReviewViewCell;
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvTitleBottom)
        protected HKTVTextView titleTvBottom;
        @BindView(R.id.ivImage)
        protected SimpleDraweeView iconIv;

        public ViewHolder(View view) {
            super(view);
            // The fields must be bound before the next step reads mReviewViewCell's background.
            // That background is cast to GradientDrawable and recoloured for each holder, so any
            // other drawable type would throw.
            ButterKnife.bind(this, view);
            ((GradientDrawable)mReviewViewCell.getBackground()).setColor(Color.parseColor("#CDE8E6"));
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // The position can be NO_POSITION while a layout update is pending; such a click is
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ElectricalLanding.HotCategory item = getItem(position);
            if (mListener != null && item != null) {
                mListener.onCategoryClick(item, getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bridges the untyped adapter callback to the typed overload. The cast holds because
        // onCreateViewHolder only ever creates this ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ElectricalLanding.HotCategory item = getItem(position);
        if (item == null) {
            return;
        }
        // Both title views are hidden before one of them is shown, so exactly one title view is
        // visible after binding.
        viewHolder.titleTv.setVisibility(View.GONE);
        viewHolder.titleTvBottom.setVisibility(View.GONE);
        if (mIsTitleOnTop) {
            viewHolder.titleTv.setText(item.title);
            viewHolder.titleTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleTvBottom.setText(item.title);
            viewHolder.titleTvBottom.setVisibility(View.VISIBLE);
        }
        viewHolder.titleTv.setText(item.title);
        // OCCUtils builds the image link from item.url, and HKTVImageUtils loads that link into
        // the drawee view.
        String imageUrl = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + imageUrl);
        HKTVImageUtils.loadImage(imageUrl, viewHolder.iconIv);
    }

    // The view type is the layout resource id (see getItemViewType)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The view is inflated without attaching it to the parent, because the RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(position, viewGroup, false);
        return new ViewHolder(view);
    }

    public ElectricalHotCategoryAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    public List<ElectricalLanding.HotCategory> getData() {
        return mData;
    }

    /**
     * Returns null when no data has been set; otherwise it uses List.get, which throws for an
     * index outside the list.
     */
    public ElectricalLanding.HotCategory getItem(int position) {
        if (mData == null) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: with 40 items and a collapse size of 8, min(40, 32) gives 32; collapsed, that
        // becomes 8, and expanded it stays 32. With 5 items the count is 5 in both cases.
        int dataSize = mData == null ? 0 : mData.size();
        int count = Math.min(dataSize, MAX_CATEGORY_DISPLAY);
        if (!mExpand) {
            count = Math.min(count, mCollapseSize);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout id, and onCreateViewHolder inflates that id.
        return R.layout.element_electrical_hot_categoryview_cell;
    }

    /**
     * Stores the given list reference without notifying the RecyclerView, so the caller must
     * trigger a refresh.
     */
    public void setData(List<ElectricalLanding.HotCategory> data) {
        mData = data;
    }

    /**
     * Takes effect only through getItemCount, on the next refresh the caller triggers.
     */
    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onCategoryClick(ElectricalLanding.HotCategory category, int position);
    }
}
