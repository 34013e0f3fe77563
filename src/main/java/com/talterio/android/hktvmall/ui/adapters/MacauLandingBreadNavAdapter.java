/*
 * Shows up to five store-content category titles as a bread navigation strip in a RecyclerView. It
 * marks one row as selected and reports title taps by position to a RecyclerOnItemClickListener.
 * The adapter owns its own copy of the category list, which setCategoryList replaces and then
 * refreshes. setSelectedCateCode stores the selected position and redraws every row so the
 * highlight moves.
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

public class MacauLandingBreadNavAdapter extends RecyclerView.Adapter<MacauLandingBreadNavAdapter.ViewHolder> {

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (MacauLandingBreadNavAdapter.this.mOnItemClickListener != null) {
                // Only the position and the view are passed; the listener can read the category
                // through getItem.
                MacauLandingBreadNavAdapter.this.mOnItemClickListener.onItemClick(adapterPosition, view);
            }
        }
    }

    private static final int MACAU_CATE_BREAD_MAX = 5;
    private RecyclerOnItemClickListener mOnItemClickListener;
    private final List<StoreContent> mCategoryList = new ArrayList<>();
    /**
     * Holds a row position, compared with the bound position in onBindViewHolder; the default 0
     * selects the first row.
     */
    private int mSelectedCateCode = 0;

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        StoreContent storeContent = this.mCategoryList.get(i);
        List<StoreContent.PromotionSlot> list = storeContent.promotionSlots;
        // Categories without promotion slots stay in the list with their title hidden, and they
        // still count toward the five-row cap.
        if (list == null || list.isEmpty()) {
            viewHolder.categoryTitleTv.setVisibility(View.GONE);
            return;
        }
        viewHolder.categoryTitleTv.setText(storeContent.title);
        viewHolder.categoryTitleTv.setSelected(i == this.mSelectedCateCode);
        // Visibility is set again because a recycled holder may have been hidden for an empty
        // category.
        viewHolder.categoryTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_macau_landing_filter_listview_cell, viewGroup, false));
    }

    public StoreContent getItem(int i) {
        return this.mCategoryList.get(i);
    }

    @Override
    public int getItemCount() {
        // With eight categories only the first five appear; positions 5 to 7 are never bound.
        return Math.min(MACAU_CATE_BREAD_MAX, this.mCategoryList.size());
    }

    public int getSelectedCateCode() {
        return this.mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> list) {
        this.mCategoryList.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            this.mCategoryList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.mOnItemClickListener = recyclerOnItemClickListener;
    }

    public void setSelectedCateCode(int i) {
        this.mSelectedCateCode = i;
        notifyDataSetChanged();
    }
}
