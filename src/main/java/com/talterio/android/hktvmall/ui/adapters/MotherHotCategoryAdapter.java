/*
 * Shows the hot categories of a MotherLanding page as cells with a title and an image, and reports
 * taps to a Listener. The caller supplies the data with setData and uses setExpand to choose
 * between a collapsed count and the full count; getItemCount caps both at 32 items. Each bound
 * cell shows its title either above or below the image, chosen by a host configuration flag, and
 * loads an image from a link derived from the category url. Clicks go from the view holder through
 * getItem to the listener, together with the adapter position.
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
import com.talterio.android.hktvlib.bg.objects.occ.MotherLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class MotherHotCategoryAdapter extends RecyclerView.Adapter<MotherHotCategoryAdapter.ViewHolder>{
    private static final String TAG = "MotherHotCategoryAdapter";

    /**
     * Hard cap on rows, whatever the data size or expand state.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;

    private List<MotherLanding.HotCategory> mData;

    private boolean mExpand;
    /**
     * Number of rows shown while not expanded, fixed at construction; a value above 32 has no
     * effect because the cap is applied first.
     */
    private final int mCollapseSize;

    private Listener mListener;

    /**
     * Read from the host configuration when the adapter is created; true puts the title in the top
     * text view, false in the bottom one.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    //init with collapse size
    public MotherHotCategoryAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    //================================================================================
    // ViewHolder classes
    //================================================================================
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llLayout)
        protected RelativeLayout mReviewViewCell;
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvTitleBottom)
        protected HKTVTextView titleTvBottom;
        @BindView(R.id.ivImage)
        protected SimpleDraweeView iconIv;

        /**
         * The constructor casts the container's background to GradientDrawable to set its fill
         * colour, so the cell layout must give llLayout that kind of background, or creating a
         * holder throws ClassCastException.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ((GradientDrawable)mReviewViewCell.getBackground()).setColor(Color.parseColor("#B4F1F5"));
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // The position can be NO_POSITION while the item is being removed or an adapter change
            // is waiting for layout; the click is dropped in that case.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) return;
            MotherLanding.HotCategory hotCategory = MotherHotCategoryAdapter.this.getItem(position);
            // No callback fires when no listener is set or when the list holds a null entry at
            // that position.
            if(mListener != null && hotCategory != null) {
                mListener.onCategoryClick(hotCategory, position);
            }
        }
    }

    //================================================================================
    // Listener
    //================================================================================
    public interface Listener {
        void onCategoryClick(MotherLanding.HotCategory hotCategory, int position);
    }

    //================================================================================
    // OverrideMethod
    //================================================================================
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItem returns null when no data has been set; on a null return the holder keeps
        // whatever it showed before.
        MotherLanding.HotCategory hotCategory = getItem(position);

        if(hotCategory == null) return;

        // Holders are recycled, so both title views are hidden first and only the one chosen by
        // the flag is shown again.
        holder.titleTv.setVisibility(View.GONE);
        holder.titleTvBottom.setVisibility(View.GONE);

        if(this.mIsTitleOnTop) {
            holder.titleTv.setText(hotCategory.title);
            holder.titleTv.setVisibility(View.VISIBLE);
        }else{

            holder.titleTvBottom.setText(hotCategory.title);
            holder.titleTvBottom.setVisibility(View.VISIBLE);
        }

        // OCCUtils turns the category url into the image link that is loaded into the drawee view.
        String link = OCCUtils.getImageLink(hotCategory.url);

        LogUtils.d(TAG, "image url: "+link);

        HKTVImageUtils.loadImage(link, holder.iconIv);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType carries the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_mother_hot_categoryview_cell;
    }

    @Override
    public int getItemCount() {
        // Example: with 40 categories and a collapse size of 8, the size is cut to 32, then to 8
        // while collapsed, and stays 32 when expanded; with 5 categories both states give 5.
        int size = mData == null ? 0 : mData.size();

        size = Math.min(size, MAX_CATEGORY_DISPLAY);

        if(!mExpand)
            return Math.min(size, mCollapseSize);
        else
            return size;
    }
    //================================================================================
    // Method
    //================================================================================

    public List<MotherLanding.HotCategory> getData() {
        // Returns the adapter's own list, not a copy.
        return mData;
    }

    public MotherLanding.HotCategory getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; positions from
        // getItemCount never exceed the list size.
        return mData == null ? null : mData.get(position);
    }

    //================================================================================
    // Getters and Setters
    //================================================================================
    public void setData(List<MotherLanding.HotCategory> data) {
        // Stores the caller's list by reference and does not call notifyDataSetChanged, so the
        // shown rows update only when the adapter is notified elsewhere.
        mData = data;
    }

    public void setExpand(boolean expand) {
        // Like setData, this does not notify the RecyclerView; the row count changes on the next
        // notified refresh.
        mExpand = expand;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
