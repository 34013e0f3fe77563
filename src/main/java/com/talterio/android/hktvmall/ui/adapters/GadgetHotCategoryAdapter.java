/*
 * Feeds a RecyclerView with hot-category cells, each showing a title and an image loaded from a
 * link built from the item's url. The row count is capped at 32, and while not expanded it is also
 * capped at the collapse size given to the constructor. setData and setExpand only change state
 * and do not notify the RecyclerView, so callers must trigger a refresh themselves. A tap on a
 * cell goes through the ViewHolder, which looks up the item at its current adapter position and
 * passes it to the registered Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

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
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class GadgetHotCategoryAdapter extends RecyclerView.Adapter<GadgetHotCategoryAdapter.ViewHolder> {

    private static final String TAG = "PetCareHotCategoryAdapter";

    /**
     * Hard upper limit on rows that applies even when the list is expanded.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;

    private List<GadgetsLandingData.HotCategory> mData;

    private final int mCollapseSize;
    /**
     * Starts false, so a new adapter shows at most mCollapseSize rows until setExpand(true) is
     * called.
     */
    private boolean mExpand;
    /**
     * Read once per adapter from the host config and never changed here; it picks whether the
     * title shows above or below the image.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    public GadgetHotCategoryAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    public List<GadgetsLandingData.HotCategory> getData() {
        return mData == null ? null : mData;
    }

    public GadgetsLandingData.HotCategory getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: with 40 categories and a collapse size of 8, this gives 8 rows when collapsed
        // and 32 when expanded; a null list gives 0.
        int size = Math.min(mData == null ? 0 : mData.size(), MAX_CATEGORY_DISPLAY);
        return mExpand ? size : Math.min(size, mCollapseSize);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate viewType
        // directly.
        return R.layout.element_gadgets_hot_categoryview_cell;
    }

    public void setData(List<GadgetsLandingData.HotCategory> data) {
        // Stores the caller's list reference as is and does not notify, so the rows change only
        // after the caller calls a notify method.
        mData = data;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GadgetsLandingData.HotCategory item = getItem(position);
        if(item == null){
            return;
        }
        // Both titles are hidden first so that exactly one ends up visible, whatever state the
        // recycled holder had before.
        holder.titleTv.setVisibility(View.GONE);
        holder.titleTvBottom.setVisibility(View.GONE);
        if(mIsTitleOnTop){
            holder.titleTv.setText(item.title);
            holder.titleTv.setVisibility(View.VISIBLE);
        }else{
            holder.titleTvBottom.setText(item.title);
            holder.titleTvBottom.setVisibility(View.VISIBLE);
        }
        holder.titleTv.setText(item.title);
        // Builds the image link from the item's url through OCCUtils before it is handed to the
        // image loader.
        String url = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + url);
        HKTVImageUtils.loadImage(url, holder.iconIv);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Shared by every holder of this adapter; while it is null, taps are ignored.
     */
    private Listener mListener;

    public interface Listener {

        void onCategoryClick(GadgetsLandingData.HotCategory category, int position);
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
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // getAdapterPosition reflects pending adapter updates. NO_POSITION means the holder is
            // being removed or is not yet laid out, and the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // This is null only when no list has been set, and the null check below then skips the
            // callback.
            GadgetsLandingData.HotCategory item = getItem(position);
            if (mListener != null && item != null) {
                mListener.onCategoryClick(item, position);
            }
        }
    }
}
