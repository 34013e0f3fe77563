/*
 * Shows up to five category titles from a list of StoreContent as clickable rows, and highlights
 * the row whose position equals the stored selected index. setCategoryList replaces the data and
 * setSelectedCateCode moves the highlight, and both redraw every row. A click passes the row
 * position to the optional RecyclerOnItemClickListener; the adapter does not change the selection
 * itself.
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

public class FinanceLandingBreadNavAdapter extends RecyclerView.Adapter<FinanceLandingBreadNavAdapter.ViewHolder> {
    private static final int Finance_CATE_BREAD_MAX = 5;

    /**
     * Holds a row position, not a category code, because onBindViewHolder compares it with
     * position; the default 0 selects the first row.
     */
    private int mSelectedCateCode = 0;

    private RecyclerOnItemClickListener mOnItemClickListener;

    private List<StoreContent> mCategoryList;

    public FinanceLandingBreadNavAdapter() {
        mCategoryList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_finance_landing_filter_listview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreContent category = mCategoryList.get(position);
        List<StoreContent.PromotionSlot> promotionSlots = category.promotionSlots;
        // A category without promotion slots keeps its row but has its title hidden, and it still
        // counts toward the five-row cap.
        if (promotionSlots != null && !promotionSlots.isEmpty()) {
            holder.categoryTitleTv.setText(category.title);
            if (position == mSelectedCateCode) {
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
        // Caps the rows at five: with eight categories, only positions 0 to 4 are shown, while
        // getItem can still reach later ones.
        return Math.min(Finance_CATE_BREAD_MAX, mCategoryList.size());
    }

    public StoreContent getItem(int position) {
        return mCategoryList.get(position);
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> categoryList) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not show; a null list leaves the adapter empty.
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
        mSelectedCateCode = selectedCateCode;
        // Redraws all rows, because both the old and the new selected rows need their state
        // updated.
        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View titleTv) {
            // May be NO_POSITION (-1) if the row is being removed; such a click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, titleTv);
            }
        }

    }
}
