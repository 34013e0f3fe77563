/*
 * Shows up to five category titles from the adapter's own copy of a StoreContent list.
 * setCategoryList and setSelectedCateCode both store their value and then refresh every row. Only
 * categories that have at least one promotion slot show a title; the title view of every other
 * category is set to GONE. The row whose position equals the selected code is marked selected, and
 * a click reports its adapter position and view to the RecyclerOnItemClickListener.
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

public class ElectricalLandingBreadNavAdapter extends RecyclerView.Adapter {

    /**
     * Upper limit on rows: getItemCount never goes above it, even when the list is longer.
     */
    private static final int Electrical_CATE_BREAD_MAX = 5;
    /**
     * Compared with the row position in onBindViewHolder, so it holds an index; the default of 0
     * selects the first row.
     */
    private int mSelectedCateCode = 0;
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            // The adapter position can be RecyclerView.NO_POSITION while a layout update is
            // pending; such a click is ignored.
            final int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos, view);
            }
        }
    }

    private RecyclerOnItemClickListener mOnItemClickListener;
    /**
     * Never null. setCategoryList replaces its contents rather than the reference, so later
     * changes to the caller's list do not show here.
     */
    private List<StoreContent> mCategoryList = new ArrayList<>();

    /**
     * No null check is needed because the list is never null, but an index outside the list
     * throws.
     */
    public StoreContent getItem(int i) {
        return mCategoryList.get(i);
    }

    @Override
    public int getItemCount() {
        // Example: 8 categories give 5 rows, and 3 categories give 3 rows.
        return Math.min(Electrical_CATE_BREAD_MAX, mCategoryList.size());

    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> categoryList) {
        // Clearing before adding replaces the old contents; a null argument leaves the list empty,
        // so the count is 0.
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int pos) {

        final StoreContent content = mCategoryList.get(pos);
        // A category counts as a leaf only if its promotion slot list is non-null and non-empty.
        final boolean isLeafCate = content.promotionSlots != null && !content.promotionSlots.isEmpty();

        if (isLeafCate) {
            holder.categoryTitleTv.setText(content.title);
            // Selection is set in both branches because holders are recycled; otherwise a reused
            // view could keep an earlier selected state.
            if (pos == mSelectedCateCode) {
                holder.categoryTitleTv.setSelected(true);
            } else {
                holder.categoryTitleTv.setSelected(false);
            }
            holder.categoryTitleTv.setVisibility(View.VISIBLE);
        } else {
            // The row stays in the list, but its only view is GONE, so it takes no space.
            holder.categoryTitleTv.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All rows share one layout, so viewType is not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_electrical_landing_filter_listview_cell, viewGroup, false);
        return new ViewHolder(view);
    }

}
