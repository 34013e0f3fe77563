/*
 * Shows hot categories from a BeautyLanding in a RecyclerView, one cell per category with a title
 * and an image loaded from the category's url. The number of cells is capped at 32. While not
 * expanded, it is capped further at the collapse size given to the constructor. setData and
 * setExpand only store values, so the caller must refresh the list. A click on a cell goes through
 * the holder's categoryClicked to the optional Listener, with the category and its adapter
 * position.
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
import com.talterio.android.hktvlib.bg.objects.occ.BeautyLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class BeautyHotCategoryAdapter extends RecyclerView.Adapter<BeautyHotCategoryAdapter.ViewHolder> {
    private static final String TAG = "BeautyHotCategoryAdapter";

    /**
     * Hard cap on the cell count, applied in getItemCount whether or not the list is expanded.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;

    private List<BeautyLanding.HotCategory> mData;
    private Listener mListener;
    private boolean mExpand;
    /**
     * Number of cells shown while mExpand is false.
     */
    private final int mCollapseSize;
    /**
     * Decides which of the two title views shows the title. It is read once, when the adapter is
     * created.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    public BeautyHotCategoryAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItem returns null only when no data has been set, and in that case the cell is left
        // as it was.
        BeautyLanding.HotCategory item = getItem(position);
        if (item == null) {
            return;
        }
        // Both titles are hidden first because holders are reused, so a recycled cell never shows
        // a title in both places.
        holder.titleTv.setVisibility(View.GONE);
        holder.titleTvBottom.setVisibility(View.GONE);
        if (mIsTitleOnTop) {
            holder.titleTv.setText(item.title);
            holder.titleTv.setVisibility(View.VISIBLE);
        }
        else {
            holder.titleTvBottom.setText(item.title);
            holder.titleTvBottom.setVisibility(View.VISIBLE);
        }

        // item.url goes through OCCUtils.getImageLink before the image is loaded into the drawee
        // view.
        String url = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + url);
        HKTVImageUtils.loadImage(url, holder.iconIv);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    public List<BeautyLanding.HotCategory> getData() {
        return mData;
    }

    public BeautyLanding.HotCategory getItem(int position) {
        if (mData == null) {
            return null;
        }
        // position must lie within mData, because this method does no range check.
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 40 items with a collapse size of 8 give min(40, 32) = 32, then 8 while
        // collapsed and 32 when expanded. With 5 items the count is 5 in both states.
        int size = mData == null ? 0 : mData.size();

        // limit the data to MAX_CATEGORY_DISPLAY items
        size = Math.min(size, MAX_CATEGORY_DISPLAY);

        //only return collapse size if mExpand is false;
        return mExpand ? size : Math.min(size, mCollapseSize);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions use the same cell layout, and its resource id also serves as the view
        // type.
        return R.layout.element_beauty_hot_categoryview_cell;
    }
    /**
     * Stores the list reference without notifying the adapter.
     */
    public void setData(List<BeautyLanding.HotCategory> data) {
        mData = data;
    }

    /**
     * Only stores the flag, so the new item count takes effect when the caller notifies the
     * adapter.
     */
    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    public void setListener(Listener listener) {
        mListener = listener;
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
            // The bind call fills mReviewViewCell, so it must run first. The next statement
            // assumes the cell's background is a GradientDrawable and throws ClassCastException
            // for any other background type.
            ButterKnife.bind(this, itemView);
            ((GradientDrawable) mReviewViewCell.getBackground()).setColor(Color.parseColor("#FFF2F8"));
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an adapter row, for example while it
            // is being removed, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BeautyLanding.HotCategory item = getItem(position);
            // The listener is called only when one is set and the data gives a category for this
            // position.
            if (mListener != null && item != null) {
                mListener.onCategoryClick(item, getAdapterPosition());
            }
        }
    }

    public interface Listener {
        void onCategoryClick(BeautyLanding.HotCategory hotCategory, int pos);
    }
}
