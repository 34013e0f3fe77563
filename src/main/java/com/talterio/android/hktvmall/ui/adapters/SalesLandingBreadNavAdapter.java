/*
 * Shows category titles from a StoreContent list as selectable rows, capped at five entries.
 * mSelectedCateCode holds an adapter position, not a field of the item, and the row at that
 * position is drawn selected. Items with no promotion slots are hidden. A title click passes
 * through ViewHolder.onTitleClick to the registered RecyclerOnItemClickListener along with the row
 * position. Both setCategoryList and setSelectedCateCode call notifyDataSetChanged, so every row
 * is rebound after either one.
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

public class SalesLandingBreadNavAdapter extends RecyclerView.Adapter<SalesLandingBreadNavAdapter.ViewHolder> {
    /**
     * Only getItemCount uses this cap. Items past the fifth stay in mCategoryList and can still be
     * read with getItem, but they are never shown.
     */
    private static final int Petcare_CATE_BREAD_MAX = 5;

    /**
     * This is compared against the position in onBindViewHolder. The default of 0 selects the
     * first row.
     */
    private int mSelectedCateCode = 0;
    /**
     * The adapter owns this list. setCategoryList copies the caller's elements into it instead of
     * keeping the caller's list.
     */
    private List<StoreContent> mCategoryList = new ArrayList<>();

    private RecyclerOnItemClickListener mOnItemClickListener;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            int position = getAdapterPosition();
            // The position is NO_POSITION while the holder is detached or a data change has not
            // been laid out yet. The click is dropped in that case.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, view);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        StoreContent item = mCategoryList.get(position);
        List<StoreContent.PromotionSlot> promotionSlots = item.promotionSlots;
        // A row with null or empty promotion slots is set to GONE, but it still takes up a
        // position and still counts toward the five-row cap.
        if (promotionSlots != null && !promotionSlots.isEmpty()) {
            viewHolder.categoryTitleTv.setText(item.title);
            // Both branches set the selected state, because a recycled holder may still carry the
            // selection from an earlier row.
            if (position == mSelectedCateCode) {
                viewHolder.categoryTitleTv.setSelected(true);
            }
            else {
                viewHolder.categoryTitleTv.setSelected(false);
            }
            viewHolder.categoryTitleTv.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.categoryTitleTv.setVisibility(View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        final View view = layoutInflater.inflate(R.layout.element_deals_landing_filter_listview_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    public StoreContent getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 8 categories give 5 rows, and 3 categories give 3 rows.
        return Math.min(Petcare_CATE_BREAD_MAX, mCategoryList.size());
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> list) {
        this.mCategoryList.clear();
        // A null list leaves the adapter empty, so it shows zero rows.
        if (list != null) {
            this.mCategoryList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedCateCode(int selectedCateCode) {
        this.mSelectedCateCode = selectedCateCode;
        notifyDataSetChanged();
    }

}
