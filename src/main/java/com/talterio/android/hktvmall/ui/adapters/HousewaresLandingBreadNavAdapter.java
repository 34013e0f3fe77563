/*
 * Renders up to five StoreContent categories as title tabs and marks as selected the cell whose
 * position equals mSelectedCateCode. Taps go to a RecyclerOnItemClickListener with the adapter
 * position and the title view, and getItem turns that position back into a category.
 * setCategoryList copies the given list and setSelectedCateCode moves the highlight. Both setters
 * redraw every cell.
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

public class HousewaresLandingBreadNavAdapter extends RecyclerView.Adapter<HousewaresLandingBreadNavAdapter.ViewHolder> {

    private static final int Housewares_CATE_BREAD_MAX = 5;
    private RecyclerOnItemClickListener mOnItemClickListener;

    /**
     * Owned copy of the categories: setCategoryList replaces its contents and keeps no reference
     * to the caller's list.
     */
    private List<StoreContent> mCategoryList = new ArrayList<>();
    /**
     * Compared directly with cell positions in onBindViewHolder; it starts at 0, so the first tab
     * is selected until changed.
     */
    private int mSelectedCateCode = 0;




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_housewares_landing_filter_listview_cell, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreContent catEntity = mCategoryList.get(position);
        List<StoreContent.PromotionSlot> promotions = catEntity.promotionSlots;
        // A category without promotion slots is hidden but still takes a position, so it counts
        // toward the five-item limit and selection indexes stay aligned with mCategoryList.
        if (promotions != null && !promotions.isEmpty()) {
            holder.categoryTitleTv.setText(catEntity.title);
            // Selection is set or cleared on every bind because a recycled cell may still carry an
            // old selected state.
            if (position == mSelectedCateCode) { // mark the selected category
                holder.categoryTitleTv.setSelected(true);
            } else {
                holder.categoryTitleTv.setSelected(false);
            }
            holder.categoryTitleTv.setVisibility(View.VISIBLE);
        } else {
            holder.categoryTitleTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 8 categories show 5 cells; 3 categories show 3.
        return Math.min(Housewares_CATE_BREAD_MAX, mCategoryList.size());
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        /**
         * housewares category bread nav tapped
         */
        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            int pos = getAdapterPosition();
            // Ignores taps while the holder has no current position, such as during removal or
            // before a pending refresh is laid out.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos, view);
            }
        }


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * api to get category from category index
     */
    public StoreContent getItem(int index) {
        // The index must lie within mCategoryList, and it may address categories beyond the five
        // shown.
        return mCategoryList.get(index);
    }


    /**
     * api to set fetched categories from api
     * @param categoryList - categories
     */
    public void setCategoryList(List<StoreContent> categoryList) {
        // Clearing first and then skipping null means a null argument leaves no tabs.
        mCategoryList.clear();
        if (null != categoryList) {
            mCategoryList.addAll(categoryList);
        }
        notifyDataSetChanged();
    }

    /**
     * api to set on category index item tap
     * @param onItemClickListener - listener
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    /**
     * Redraws all cells so the old tab loses the selected state and the new one gains it; a value
     * outside the shown positions leaves no tab selected.
     */
    public void setSelectedCateCode(int cateCode) {
        mSelectedCateCode = cateCode;
        notifyDataSetChanged();
    }

}
