/*
 * Shows hot toy categories as image tiles, at most 32 of them, and while collapsed no more than
 * the size given to the constructor. setData, setExpand and setListener only store state and never
 * notify, so the caller must refresh the view after changing them. All tiles share one layout,
 * whose id doubles as the view type that onCreateViewHolder inflates. A tap goes through
 * categoryClicked, which looks up the item by adapter position and passes it to the Listener.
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
import com.talterio.android.hktvlib.bg.objects.occ.ToysLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class ToysHotCategoryAdapter extends RecyclerView.Adapter<ToysHotCategoryAdapter.ViewHolder> {

    private static final int MAX_CATEGORY_DISPLAY = 32;

    private static final String TAG = "ToysHotCategoryAdapter";

    /**
     * Row limit while collapsed; getItemCount combines it with MAX_CATEGORY_DISPLAY.
     */
    private final int mCollapseSize;
    private boolean mExpand;

    private List<ToysLanding.HotCategory> mData;

    private Listener mListener;

    /**
     * Read from the host config once per adapter; it decides which of the two title views is
     * shown.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    public interface Listener {

        void onCategoryClick(ToysLanding.HotCategory category, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llLayout)
        protected RelativeLayout mReviewViewCell;

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;

        @BindView(R.id.tvTitleBottom)
        protected HKTVTextView titleTvBottom;

        @BindView(R.id.ivImage)
        protected SimpleDraweeView iconIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must happen first, because the next statement uses mReviewViewCell. Its
            // background must be a GradientDrawable, or construction fails with
            // ClassCastException.
            ButterKnife.bind(this, itemView);
            ((GradientDrawable) mReviewViewCell.getBackground()).setColor(Color.parseColor("#b2e4ff"));
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // The position is NO_POSITION while a layout change is pending, and the tap is
            // dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ToysLanding.HotCategory category = getItem(position);
            // Without a listener or data, the tap is ignored.
            if (mListener == null || category == null) {
                return;
            }

            mListener.onCategoryClick(category, getAdapterPosition());
        }
    }

    public ToysHotCategoryAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    public List<ToysLanding.HotCategory> getData() {
        // Returns the stored list itself, null included.
        return mData == null ? null : mData;
    }

    public ToysLanding.HotCategory getItem(int position) {
        if (mData == null) {
            return null;
        }

        // A position beyond the list throws; getItemCount keeps bound positions in range.
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 40 categories with a collapse size of 8 give 8 rows collapsed and 32
        // expanded, while 5 categories give 5 rows either way.
        int size = Math.min(mData == null ? 0 : mData.size(), MAX_CATEGORY_DISPLAY);
        return !mExpand ? Math.min(size, mCollapseSize) : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout id as the view type, so onCreateViewHolder can inflate it directly.
        return R.layout.element_toys_hot_categoryview_cell;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ToysLanding.HotCategory category = getItem(position);
        if (category == null) {
            return;
        }

        // Both titles are hidden first, so a recycled holder never keeps the other title view
        // visible.
        viewHolder.titleTv.setVisibility(View.GONE);
        viewHolder.titleTvBottom.setVisibility(View.GONE);
        if (mIsTitleOnTop) {
            viewHolder.titleTv.setText(category.title);
            viewHolder.titleTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleTvBottom.setText(category.title);
            viewHolder.titleTvBottom.setVisibility(View.VISIBLE);
        }

        String url = category.url;
        // The stored URL goes through OCCUtils.getImageLink before loading, and the result is
        // logged at debug level.
        String imageLink = OCCUtils.getImageLink(url);
        LogUtils.d(TAG, "image url: " + imageLink);
        HKTVImageUtils.loadImage(imageLink, viewHolder.iconIv);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(cellView);
    }

    public void setData(List<ToysLanding.HotCategory> data) {
        // The list is kept by reference, so later changes to it show after the next refresh.
        mData = data;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
