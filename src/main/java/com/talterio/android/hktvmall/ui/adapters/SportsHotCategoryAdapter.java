/*
 * Binds hot sports categories from SportsLanding into cells that each show a title and an image.
 * The list shows either a collapsed prefix or, when expanded, the whole list capped at
 * MAX_CATEGORY_DISPLAY. The inner ViewHolder binds its views through ButterKnife, and its click
 * handler looks up the item by position and hands it to the Listener. setData and setExpand change
 * what getItemCount reports but do not notify, so the caller must refresh the adapter afterwards.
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
import com.talterio.android.hktvlib.bg.objects.occ.SportsLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class SportsHotCategoryAdapter extends RecyclerView.Adapter<SportsHotCategoryAdapter.ViewHolder>{
    private static final String TAG = "SportsHotCategoryAdapter";
    
    private List<SportsLanding.HotCategory> mData;
    private Listener mListener;
    private boolean mExpand;
    /**
     * Number of rows shown while not expanded.
     */
    private final int mCollapseSize;
    /**
     * Read from host config when the adapter is created; decides whether the title goes in the top
     * or the bottom text view.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;
    private final static int MAX_CATEGORY_DISPLAY = 32;

    public SportsHotCategoryAdapter(int collapseSize) {
        this.mCollapseSize = collapseSize;
    }

    public List<SportsLanding.HotCategory> getData() {
        return mData;
    }

    public SportsLanding.HotCategory getItem(int position) {
        if (mData == null) {
            return null;
        }

        // Indexes the full list, so the position must be below mData.size(). Positions from
        // getItemCount meet this because the count never exceeds the list size.
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 40 items with a collapse size of 8 give 8 rows collapsed and 32 expanded; 5
        // items give 5 either way.
        int size = mData == null ? 0 : mData.size();
        size = Math.min(size, MAX_CATEGORY_DISPLAY);
        return mExpand ? size : Math.min(size, mCollapseSize);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type so that onCreateViewHolder can inflate viewType
        // directly.
        return R.layout.element_sports_hot_categoryview_cell;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SportsLanding.HotCategory item = getItem(position);

        if (item == null) {
            return;
        }
        
        // Both title views are hidden before one is shown, so a reused holder never shows both.
        holder.titleTv.setVisibility(View.GONE);
        holder.titleTvBottom.setVisibility(View.GONE);
        if (mIsTitleOnTop) {
            holder.titleTv.setText(item.title);
            holder.titleTv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTvBottom.setText(item.title);
            holder.titleTvBottom.setVisibility(View.VISIBLE); 
        }
            

        // The category's url is turned into an image link before loading, and that final link is
        // what gets logged.
        String linkStr = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + linkStr);

        HKTVImageUtils.loadImage(linkStr, holder.iconIv);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Setters
    ////////////////////////////////////////////////////////////////////////////
    public void setData(List<SportsLanding.HotCategory> data) {
        this.mData = data;
    }

    public void setExpand(boolean expand) {
        this.mExpand = expand;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    ////////////////////////////////////////////////////////////////////////////
    // View Holder
    ////////////////////////////////////////////////////////////////////////////
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llLayout) protected RelativeLayout mReviewViewCell;
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvTitleBottom) protected HKTVTextView titleTvBottom;
        @BindView(R.id.ivImage) protected SimpleDraweeView iconIv;
        
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The cell background must be a GradientDrawable or this cast throws; its fill color
            // is set once per holder, not on each bind.
            GradientDrawable drawable = (GradientDrawable)mReviewViewCell.getBackground();
            drawable.setColor(Color.parseColor("#e3efd4")); 
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // NO_POSITION is returned while the holder is not tied to a valid item, e.g. during
            // removal, so such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SportsLanding.HotCategory item = getItem(position);
            if (mListener != null && item != null) {
                // The listener receives the item together with its adapter position.
                mListener.onCategoryClick(item, getAdapterPosition());
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Interface
    ////////////////////////////////////////////////////////////////////////////
    public interface Listener {
        void onCategoryClick(SportsLanding.HotCategory item, int position);
    }
    
}
