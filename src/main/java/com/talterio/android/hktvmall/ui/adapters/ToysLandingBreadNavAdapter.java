/*
 * Renders a row of up to five category titles for a toys landing page, with one title marked as
 * selected. setCategoryList copies the given list and setSelectedCateCode stores the selected
 * position, and both trigger a full refresh. A title tap is forwarded with its adapter position to
 * the RecyclerOnItemClickListener, if one is set.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class ToysLandingBreadNavAdapter extends RecyclerView.Adapter<ToysLandingBreadNavAdapter.ViewHolder> {

    private static final int TOYS_CATE_BREAD_MAX = 5;

    private List<StoreContent> mCategoryList;
    /**
     * Compared with row positions in onBindViewHolder. The default 0 selects the first row.
     */
    private int mSelectedCateCode = 0;

    private RecyclerOnItemClickListener mOnItemClickListener;

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            // During a layout change it can be RecyclerView.NO_POSITION; such a click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, view);
            }
        }
    }

    public ToysLandingBreadNavAdapter() {
        mCategoryList = new ArrayList<>();
    }

    public StoreContent getItem(int i) {
        // Indexes the full copied list, not limited by TOYS_CATE_BREAD_MAX; an out-of-range index
        // throws.
        return mCategoryList.get(i);
    }

    @Override
    public int getItemCount() {
        // For example, 8 categories give 5 rows and 3 categories give 3.
        return Math.min(TOYS_CATE_BREAD_MAX, mCategoryList.size());
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        StoreContent category = mCategoryList.get(position);

        // hide categories that contain no promotion slot
        List<StoreContent.PromotionSlot> slotList = category.promotionSlots;
        if (slotList == null || slotList.isEmpty()) {
            // The row still counts; only its title is hidden. The title becomes visible again when
            // the holder is rebound to a category with slots.
            viewHolder.categoryTitleTv.setVisibility(View.GONE);
        } else {
            viewHolder.categoryTitleTv.setText(category.title);

            // The selected state is set both ways, so a recycled holder does not keep another
            // row's selection.
            if (position == mSelectedCateCode) {
                viewHolder.categoryTitleTv.setSelected(true);
            } else {
                viewHolder.categoryTitleTv.setSelected(false);
            }

            viewHolder.categoryTitleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_toys_landing_filter_listview_cell, parent, false);
        return new ViewHolder(cellView);
    }

    public void setCategoryList(List<StoreContent> categoryList) {
        // Contents are copied into the adapter's own list, so later changes to the caller's list
        // do not show up. A null argument leaves the list empty.
        mCategoryList.clear();
        if (categoryList != null) {
            mCategoryList.addAll(categoryList);
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedCateCode(int selectedCateCode) {
        // All rows are refreshed so both the old and the new selection redraw.
        mSelectedCateCode = selectedCateCode;
        notifyDataSetChanged();
    }
}
