/*
 * Fills a RecyclerView with hot-category cells from a list of MacauLanding.HotCategory. Each cell
 * shows the item's title above or below its image, depending on a host configuration flag, and
 * loads the image from a link built from the item's url. The number of cells is capped at 32 and,
 * while collapsed, at the collapse size passed to the constructor; setExpand switches between the
 * two. Taps go through the holder to the registered Listener with the item and its position.
 * setData, setExpand and setListener only store values, so the caller must trigger the refresh.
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
import com.talterio.android.hktvlib.bg.objects.occ.MacauLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class MacauHotCategoryAdapter extends RecyclerView.Adapter<MacauHotCategoryAdapter.ViewHolder> {
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        protected SimpleDraweeView iconIv;
        @BindView(R.id.llLayout)
        protected RelativeLayout mReviewViewCell;
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvTitleBottom)
        protected HKTVTextView titleTvBottom;

        public ViewHolder(View view) {
            super(view);
            // The cell background must be a GradientDrawable or this cast throws.
            ButterKnife.bind(this, view);
            ((GradientDrawable) mReviewViewCell.getBackground()).setColor(Color.WHITE);
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // A holder whose item was removed, or whose layout is pending, reports NO_POSITION;
            // skipping it avoids indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            MacauLanding.HotCategory item = MacauHotCategoryAdapter.this.getItem(position);
            if (MacauHotCategoryAdapter.this.mListener == null || item == null) {
                return;
            }
            MacauHotCategoryAdapter.this.mListener.onCategoryClick(item, position);
        }
    }

    public interface Listener {
        void onCategoryClick(MacauLanding.HotCategory hotCategory, int i);
    }

    private static final int MAX_CATEGORY_DISPLAY = 32;
    private static final String TAG = "MacauHotCategoryAdapter";
    /**
     * Number of cells shown while not expanded; the 32-cell limit still applies on top of it.
     */
    private final int mCollapseSize;
    private List<MacauLanding.HotCategory> mData;
    private boolean mExpand;
    private Listener mListener;
    private final boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    public MacauHotCategoryAdapter(int i) {
        this.mCollapseSize = i;
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        MacauLanding.HotCategory item = getItem(i);
        if (item == null) {
            return;
        }
        // Both titles are hidden first because holders are recycled and may still show the other
        // title from an earlier bind.
        viewHolder.titleTv.setVisibility(View.GONE);
        viewHolder.titleTvBottom.setVisibility(View.GONE);
        if (this.mIsTitleOnTop) {
            viewHolder.titleTv.setText(item.title);
            viewHolder.titleTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleTvBottom.setText(item.title);
            viewHolder.titleTvBottom.setVisibility(View.VISIBLE);
        }
        String imageLink = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + imageLink);
        HKTVImageUtils.loadImage(imageLink, viewHolder.iconIv);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
    }

    public List<MacauLanding.HotCategory> getData() {
        return this.mData;
    }

    public MacauLanding.HotCategory getItem(int i) {
        List<MacauLanding.HotCategory> list = this.mData;
        // With no data set this returns null; a position outside a non-null list throws from
        // List.get.
        if (list == null) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public int getItemCount() {
        List<MacauLanding.HotCategory> list = this.mData;
        // Example: 40 items with a collapse size of 8 give 8 cells collapsed and 32 expanded; with
        // 5 items both states give 5.
        int min = Math.min(list == null ? 0 : list.size(), MAX_CATEGORY_DISPLAY);
        if (!this.mExpand) {
            return Math.min(min, this.mCollapseSize);
        }
        return min;
    }

    @Override
    public int getItemViewType(int i) {
        // Returns the layout resource itself, so onCreateViewHolder inflates the view type
        // directly as a layout id.
        return R.layout.element_macau_hot_categoryview_cell;
    }

    public void setData(List<MacauLanding.HotCategory> list) {
        // The list is kept by reference and no change is signalled; callers call
        // notifyDataSetChanged after this or after setExpand.
        this.mData = list;
    }

    public void setExpand(boolean z) {
        this.mExpand = z;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
