/*
 * Shows up to five category titles from a StoreContent list and marks as selected the row whose
 * position equals mSelectedCateCode. setCategoryList copies the given list into the adapter's own
 * list, and setSelectedCateCode moves the selection; both redraw every row. Taps pass through
 * ViewHolder.onTitleClick to the RecyclerOnItemClickListener with the row position. The adapter
 * never changes the selection on a tap by itself; it changes only through setSelectedCateCode.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class PetCareLandingBreadNavAdapter extends RecyclerView.Adapter<PetCareLandingBreadNavAdapter.ViewHolder> {
    private static final int Petcare_CATE_BREAD_MAX = 5;

    private List<StoreContent> mCategoryList = new ArrayList<>();
    /**
     * Holds a row position that onBindViewHolder compares against; the default 0 selects the first
     * row.
     */
    private int mSelectedCateCode = 0;

    private RecyclerOnItemClickListener mOnItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StoreContent item = mCategoryList.get(position);

        // A category with no promotion slots is hidden but keeps its position, so row positions
        // still match indices in mCategoryList.
        if (item.promotionSlots == null || item.promotionSlots.isEmpty()) {
            holder.categoryTitleTv.setVisibility(View.GONE);
            return;
        }

        holder.categoryTitleTv.setText(item.title);

        // Both branches set the flag, so a recycled view never keeps an earlier selection.
        if (position == mSelectedCateCode) {
            holder.categoryTitleTv.setSelected(true);
        } else {
            holder.categoryTitleTv.setSelected(false);
        }

        holder.categoryTitleTv.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.element_petcare_landing_filter_listview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return Math.min(Petcare_CATE_BREAD_MAX, mCategoryList.size());
    }

    public StoreContent getItem(int position) {
        return mCategoryList.get(position);
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> categoryList) {
        // Copies into the adapter-owned list, so later changes to the caller's list are not seen;
        // null leaves the adapter empty.
        mCategoryList.clear();
        if (categoryList != null) {
            mCategoryList.addAll(categoryList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedCateCode(int selectedCateCode) {
        mSelectedCateCode = selectedCateCode;
        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The click is dropped when the row is removed or awaiting layout after a data change.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(adapterPosition, view);
            }
        }
    }
}
