/*
 * Shows up to five store categories as a row of tappable titles, with one position marked as
 * selected. setCategoryList copies the given stores into the adapter's own list and refreshes it;
 * setSelectedCateCode sets the selected position and refreshes. A tap on a title passes its
 * adapter position and view to a RecyclerOnItemClickListener. A tap does not change the selection;
 * only setSelectedCateCode does.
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

public class MotherLandingBreadNavAdapter extends RecyclerView.Adapter<MotherLandingBreadNavAdapter.ViewHolder> {
    /**
     * Cap on shown rows; categories after the fifth stay in the list but are never bound.
     */
    private static final int MOTHER_CATE_BREAD_MAX = 5;

    private RecyclerOnItemClickListener mOnItemClickListener;

    private List<StoreContent> mCategoryList = new ArrayList<>();
    /**
     * Holds an adapter position, compared with the position passed to onBindViewHolder; 0 selects
     * the first title until it is changed.
     */
    private int mSelectedCateCode = 0;

    //================================================================================
    // ViewHolder classes
    //================================================================================
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            // The position can be NO_POSITION while the item is being removed or an adapter change
            // is pending, so the click is ignored then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, view);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreContent store = mCategoryList.get(position);

        // Stores with null or empty promotionSlots still take a position and count toward the
        // limit of five, but their title is hidden with GONE.
        if(store.promotionSlots != null && !store.promotionSlots.isEmpty()) {

            holder.categoryTitleTv.setText(store.title);

            // Both branches set the selected state explicitly because a recycled holder keeps its
            // previous state.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_mother_landing_filter_listview_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Example: 8 stores give 5 rows, and 3 stores give 3.
        int size = Math.min(MOTHER_CATE_BREAD_MAX, mCategoryList.size());
        return size;
    }

    //================================================================================
    // Setter and getter
    //================================================================================
    public StoreContent getItem(int position) {
        return mCategoryList.get(position);
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> pCategoryList) {
        // The list is cleared and refilled instead of replaced, so later changes to the caller's
        // list are not seen here; null leaves the adapter empty.
        mCategoryList.clear();

        if (pCategoryList != null) {
            mCategoryList.addAll(pCategoryList);
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * There is no range check: a value outside 0 to 4 leaves every shown title unselected.
     */
    public void setSelectedCateCode(int pSelectedCateCode) {
        mSelectedCateCode = pSelectedCateCode;

        notifyDataSetChanged();
    }

}
