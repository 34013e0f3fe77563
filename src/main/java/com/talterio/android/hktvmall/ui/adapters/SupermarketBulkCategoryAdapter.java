/*
 * Lists supermarket bulk-purchase categories in a RecyclerView, each cell showing an image, a
 * title and a layout sized by the ratio given at construction. setBulkCategories replaces the
 * adapter's own copy of the data and redraws. getItemCount shows at most eight cells until
 * setExpanded(true) is called. The inner ViewHolder is bound through ButterKnife and, on a click,
 * looks up its category and passes it to the registered BulkClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthRelativeLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class SupermarketBulkCategoryAdapter extends RecyclerView.Adapter<SupermarketBulkCategoryAdapter.ViewHolder> {
    private final float mViewRatio;
    /**
     * Owned by the adapter and filled by copying in setBulkCategories, so the caller's list can
     * change without affecting the rows.
     */
    private List<SupermarketLanding.HotCategory> mBulkCategories = new ArrayList<>();
    /**
     * False means the collapsed view of at most eight cells.
     */
    private boolean mExpanded = false;
    private BulkClickListener mBulkClickListener;

    public SupermarketBulkCategoryAdapter(float viewRatio) {
        mViewRatio = viewRatio;
    }

    @Override
    public SupermarketBulkCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_supermarket_bulk_purchase_cell, parent, false);
        return new SupermarketBulkCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupermarketBulkCategoryAdapter.ViewHolder holder, int position) {
        SupermarketLanding.HotCategory category = mBulkCategories.get(position);
        // image
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(category.url), holder.mImageDv, false);
        holder.mTitleTv.setText(category.title);
        holder.mAspectLayout.setAspectRatio(mViewRatio);
        // Stored for the click callback, which reports this bind-time index alongside the category
        // found by adapter position.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        boolean expand = mExpanded;
        int size = mBulkCategories.size();
        // Example: 12 categories give 8 cells collapsed and 12 expanded; 5 categories give 5
        // either way.
        int baseCount = expand ? size : Math.min(size, 8);
        return baseCount;
    }

    /**
     * Not static, so each holder reads the adapter's list and listener directly.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlLayout)
        protected AspectRatioWidthRelativeLayout mAspectLayout;
        @BindView(R.id.ivImage)
        protected SimpleDraweeView mImageDv;
        @BindView(R.id.tvTitle)
        protected HKTVTextView mTitleTv;

        private int position;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.rlLayout)
        protected void clickCategory(View v) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION appears while the row is being removed or is not yet laid out; indexing
            // the list with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            SupermarketLanding.HotCategory category = mBulkCategories.get(adapterPosition);
            if (mBulkClickListener != null) {
                mBulkClickListener.bulkCategoryClick(category, position);
            }
        }
    }

    public void setBulkCategories(List<SupermarketLanding.HotCategory> data) {
        // Clearing first means a null argument leaves an empty list and zero cells.
        mBulkCategories.clear();
        if (data != null) {
            mBulkCategories.addAll(data);

        }
        notifyDataSetChanged();
    }


    public void setExpanded(boolean expanded) {
        // No redraw happens here, so the caller must notify the adapter for the cell count to
        // change on screen.
        mExpanded = expanded;
    }

    public interface BulkClickListener {
        void bulkCategoryClick(SupermarketLanding.HotCategory category, int position);
    }

    public void setBulkClickListener(BulkClickListener listener) {
        mBulkClickListener = listener;
    }
}
