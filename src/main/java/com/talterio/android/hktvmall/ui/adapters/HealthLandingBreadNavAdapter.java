/*
 * Shows up to five category tabs from a list of StoreContent entries and highlights one row
 * position as selected. setCategoryList copies the given entries into an internal list and
 * refreshes every row, and setSelectedCateCode stores a position and refreshes so the highlight
 * moves. Entries with no promotion slots still take up a row, but their title is hidden. Title
 * taps go through the ViewHolder to the RecyclerOnItemClickListener with the adapter position. The
 * adapter does not change the selection itself, so the caller decides whether to call
 * setSelectedCateCode.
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

public class HealthLandingBreadNavAdapter extends RecyclerView.Adapter<HealthLandingBreadNavAdapter.ViewHolder> {
    /**
     * Caps the number of rows, so entries after the fifth are never shown.
     */
    private static final int Health_CATE_BREAD_MAX = 5;

    /**
     * Holds a row position that is compared with position in onBindViewHolder; the default of 0
     * selects the first row.
     */
    private int mSelectedCateCode = 0;
    private RecyclerOnItemClickListener mOnItemClickListener;
    /**
     * Owned by the adapter and refilled by copying, so later changes to the caller's list do not
     * affect the rows until setCategoryList is called again.
     */
    private List<StoreContent> mCategoryList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_health_landing_filter_listview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreContent item = mCategoryList.get(position);
        List<StoreContent.PromotionSlot> promotionSlots = item.promotionSlots;
        // Null or empty promotion slots hide the title, which leaves an empty row in place rather
        // than removing it.
        if (promotionSlots != null && !promotionSlots.isEmpty()) {
            holder.categoryTitleTv.setText(item.title);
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

    public StoreContent getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the stored list; positions past
        // the fifth are accepted here even though they are never displayed.
        return mCategoryList.get(position);
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    @Override
    public int getItemCount() {
        // Example: 8 categories give 5 rows and 3 categories give 3.
        return Math.min(Health_CATE_BREAD_MAX, mCategoryList.size());
    }

    public void setCategoryList(List<StoreContent> categoryData) {
        // Clearing first means that a null argument leaves the list empty rather than keeping the
        // old entries.
        mCategoryList.clear();
        if (categoryData != null) {
            mCategoryList.addAll(categoryData);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedCateCode(int cateCode) {
        mSelectedCateCode = cateCode;
        // A full refresh rebinds every row, so both the previously selected row and the newly
        // selected row redraw.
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
        protected void onTitleClick(View view){
            // Taps on a holder with NO_POSITION, one that is being removed or not yet laid out,
            // are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, view);
            }
        }
    }
}
