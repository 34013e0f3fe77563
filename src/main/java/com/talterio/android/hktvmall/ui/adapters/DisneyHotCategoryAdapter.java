/*
 * Shows up to 30 hot category tiles, each with a title and an image, with a collapsed mode that
 * shows no more than the size given to the constructor. The data, the expand state and the
 * listener are set from outside. Neither setData nor setExpand notifies the RecyclerView, so the
 * caller must refresh the list after changing them. A click on a tile's layout maps the holder's
 * adapter position back to its HotCategory and passes that item's title, code and position to the
 * Listener.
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
import com.talterio.android.hktvlib.bg.objects.occ.DisneyLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class DisneyHotCategoryAdapter extends RecyclerView.Adapter<DisneyHotCategoryAdapter.ViewHolder> {

    private static final int MAX_CATEGORY_DISPLAY = 30;

    public interface Listener {
        void onCategoryClick(String title, String code, int pos);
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

            // The layout's background must be a GradientDrawable or this cast throws; recoloring
            // it tints every tile's background.
            GradientDrawable gradientDrawable = (GradientDrawable)mReviewViewCell.getBackground();
            gradientDrawable.setColor(Color.parseColor("#b2e4ff"));
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // NO_POSITION occurs while an item is being removed or the data is changing, and such
            // clicks are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            DisneyLanding.HotCategory item = getItem(position);
            if (mListener != null && item != null) {
                mListener.onCategoryClick(item.title, item.code, position);
            }
        }
    }

    private static final String TAG = "DisneyHotCategoryAdapter";

    private List<DisneyLanding.HotCategory> mData;
    private final int mCollapseSize;
    private boolean mExpand;
    private Listener mListener;
    /**
     * Read once from the host config when the adapter is built; it picks which of the two title
     * views shows the title.
     */
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    public DisneyHotCategoryAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    public List<DisneyLanding.HotCategory> getData() {
        return mData == null ? null : mData;
    }

    /**
     * Returns null when no data has been set; once data is set, a position past the end throws
     * from List.get.
     */
    public DisneyLanding.HotCategory getItem(int position) {
        if (mData == null) {
            return null;
        } else {
            return mData.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at MAX_CATEGORY_DISPLAY and, in collapsed mode, also at
        // mCollapseSize. With 40 items and a collapse size of 8, this gives 30 rows expanded and 8
        // collapsed; null data gives 0.
        int maxCount = Math.min(mData == null ? 0 : mData.size(), MAX_CATEGORY_DISPLAY);
        return mExpand ? maxCount : Math.min(maxCount, mCollapseSize);
    }

    public void setData(List<DisneyLanding.HotCategory> data) {
        mData = data;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DisneyLanding.HotCategory item = getItem(position);

        if (item == null) return;

        // Both titles are hidden first so that only the one chosen by mIsTitleOnTop ends up
        // visible.
        holder.titleTv.setVisibility(View.GONE);
        holder.titleTvBottom.setVisibility(View.GONE);
        if (mIsTitleOnTop) {
            holder.titleTv.setText(item.title);
            holder.titleTv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTvBottom.setText(item.title);
            holder.titleTvBottom.setVisibility(View.VISIBLE);
        }

        // The item's url goes through OCCUtils.getImageLink to produce the address that is loaded
        // into the image view.
        String imageUrl = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + imageUrl);
        HKTVImageUtils.loadImage(imageUrl, holder.iconIv);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType here is the layout resource id returned by getItemViewType; it is inflated
        // without attaching so that RecyclerView can add the view itself.
        View view = inflater.inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, which is the cell layout id itself, and onCreateViewHolder
        // inflates that id.
        return R.layout.element_disney_hot_categoryview_cell;
    }
}
