/*
 * Feeds a RecyclerView with health hot-category cells, each with a title and an image loaded from
 * a link built from the item's url. The row count is capped at 32, and while not expanded it is
 * also capped at the collapse size passed to the constructor. setData and setExpand update state
 * without notifying the RecyclerView. Each ViewHolder tints its cell background when it is created
 * and forwards taps, with the item at its current adapter position, to the registered Listener.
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
import com.talterio.android.hktvlib.bg.objects.occ.HealthLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class HealthHotCategoryAdapter extends RecyclerView.Adapter<HealthHotCategoryAdapter.ViewHolder> {

    private static final String TAG = "HealthHotCategoryAdapter";

    /**
     * Upper bound on the number of rows, enforced even in expanded mode.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;

    private List<HealthLanding.HotCategory> mData;

    /**
     * Row limit used while mExpand is false, which is the default.
     */
    private final int mCollapseSize;
    private boolean mExpand;
    /**
     * Taken from the host config when the adapter is built; true puts the title above the image
     * and false puts it below.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    public HealthHotCategoryAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    public List<HealthLanding.HotCategory> getData() {
        return mData;
    }

    public HealthLanding.HotCategory getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getItemCount() {
        int size = Math.min(mData == null ? 0 : mData.size(), MAX_CATEGORY_DISPLAY);
        // Example: 20 categories with a collapse size of 6 show 6 rows collapsed and 20 expanded;
        // 50 categories expanded show 32.
        return mExpand ? size : Math.min(size, mCollapseSize);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout id itself, which onCreateViewHolder inflates directly.
        return R.layout.element_health_hot_categoryview_cell;
    }

    public void setData(List<HealthLanding.HotCategory> data) {
        // Keeps the caller's list reference and sends no notification; the caller must refresh the
        // RecyclerView.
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
        HealthLanding.HotCategory item = getItem(position);
        if(item == null){
            return;
        }
        // Hiding both titles before showing one guarantees a single visible title, whatever a
        // recycled holder showed before.
        holder.titleTv.setVisibility(View.GONE);
        holder.titleTvBottom.setVisibility(View.GONE);
        if(mIsTitleOnTop){
            holder.titleTv.setText(item.title);
            holder.titleTv.setVisibility(View.VISIBLE);
        }else{
            holder.titleTvBottom.setText(item.title);
            holder.titleTvBottom.setVisibility(View.VISIBLE);
        }
        // The image link comes from OCCUtils applied to the item's url and is then loaded into the
        // image view.
        String url = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + url);
        HKTVImageUtils.loadImage(url, holder.iconIv);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * One listener serves every holder; when it is null, clicks have no effect.
     */
    private Listener mListener;

    public interface Listener {
        void onCategoryClick(HealthLanding.HotCategory category, int position);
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
            // After the binding, the cell background is cast to GradientDrawable and filled with a
            // fixed color, so llLayout must have a shape drawable background or construction
            // throws ClassCastException.
            ButterKnife.bind(this, itemView);
            ((GradientDrawable)mReviewViewCell.getBackground()).setColor(Color.parseColor("#FFE788"));
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // NO_POSITION is returned while the holder is being removed or is not yet laid out,
            // and such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Null only when no data list has been set, in which case no callback is made.
            HealthLanding.HotCategory item = getItem(position);
            if (mListener != null && item != null) {
                mListener.onCategoryClick(item, position);
            }
        }
    }
}
