/*
 * Shows up to five supermarket category tabs, one title per StoreContent, with the tab at index
 * mSelectedCateCode marked selected. setCategoryList copies the list and redraws;
 * setSelectedCateCode moves the highlight and redraws. A tap reports only the adapter position to
 * the RecyclerOnItemClickListener. The adapter does not change the selection on a tap, so the
 * listener has to call setSelectedCateCode to update it.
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

public class SupermarketLandingBreadNavAdapter extends RecyclerView.Adapter<SupermarketLandingBreadNavAdapter.ViewHolder> {
    private static final int Supermarket_CATE_BREAD_MAX = 5;
    private List<StoreContent> mCategoryList = new ArrayList<>();
    /**
     * Holds a list position, not a category id; 0 selects the first tab until it is changed.
     */
    private int mSelectedCateCode = 0;
    private RecyclerOnItemClickListener mOnItemClickListener;

    @Override
    public SupermarketLandingBreadNavAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_supermarket_landing_filter_listview_cell, parent, false);
        return new SupermarketLandingBreadNavAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupermarketLandingBreadNavAdapter.ViewHolder holder, int listPosition) {
        StoreContent content = mCategoryList.get(listPosition);
        // Categories without promotion slots keep their position but are hidden, so the selected
        // index still matches the list index.
        if (content.promotionSlots == null || content.promotionSlots.isEmpty()) {
            holder.categoryTitleTv.setVisibility(View.GONE);
            // Returning early leaves the text and selected state as the recycled view last had
            // them; only visibility matters while the view is hidden.
            return;
        }
        holder.categoryTitleTv.setText(content.title);
        // Example: with mSelectedCateCode at 2, only the third row is selected; setting the flag
        // in both branches clears it on recycled rows.
        if (listPosition == mSelectedCateCode) {
            holder.categoryTitleTv.setSelected(true);
        } else {
            holder.categoryTitleTv.setSelected(false);
        }
        holder.categoryTitleTv.setVisibility(View.VISIBLE);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, v);
            }

        }
    }

    public SupermarketLandingBreadNavAdapter() {
    }

    /**
     * Reads the full list, so indexes past the five shown rows are still valid here.
     */
    public StoreContent getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 7 categories yield 5 tabs; 3 categories yield 3.
        return Math.min(Supermarket_CATE_BREAD_MAX, mCategoryList.size());
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> list) {
        mCategoryList.clear();
        if (list != null) {
            mCategoryList.addAll(list);

        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedCateCode(int selectedCateCode) {
        this.mSelectedCateCode = selectedCateCode;
        notifyDataSetChanged();
    }

}
