/*
 * Lists up to five category titles for navigation and marks one of them as selected by position.
 * setCategoryList copies the given list into the adapter's own list and refreshes the view.
 * setSelectedCateCode stores the selected position and also refreshes. A click on a title passes
 * the adapter position and the clicked view to a RecyclerOnItemClickListener.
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

public class DisneyLandingBreadNavAdapter extends RecyclerView.Adapter<DisneyLandingBreadNavAdapter.ViewHolder> {

    private static final int DISNEY_CATE_BREAD_MAX = 5;

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View view) {
            // A click on a holder with no valid position, as happens during removal, is ignored.
            int tabPos = getAdapterPosition();
            if ( tabPos == RecyclerView.NO_POSITION )
                return;
            if ( mOnItemClickListener != null )
                mOnItemClickListener.onItemClick(tabPos, view);
        }

    }

    private List<StoreContent> mCategoryList;
    private RecyclerOnItemClickListener mOnItemClickListener;
    /**
     * Holds a row position that onBindViewHolder compares with each row's position; the default of
     * 0 marks the first row as selected.
     */
    private int mSelectedCateCode = 0;

    public DisneyLandingBreadNavAdapter() {
        mCategoryList = new ArrayList<>();
    }

    public StoreContent getItem(int position) {
        // An out-of-range position throws from List.get; the list itself is never null because the
        // constructor creates it.
        return mCategoryList.get(position);
    }

    @Override
    public int getItemCount() {
        // Capped at five rows: with eight categories, five rows show and the rest are never bound.
        return Math.min(DISNEY_CATE_BREAD_MAX, mCategoryList.size());
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> categoryList) {
        // The contents are copied rather than the list kept, so later changes to the caller's list
        // do not reach the adapter; passing null leaves the list empty.
        mCategoryList.clear();
        if ( categoryList != null )
            mCategoryList.addAll(categoryList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setSelectedCateCode(int mSelectedCateCode) {
        this.mSelectedCateCode = mSelectedCateCode;
        // Refreshes every row so the old selection is unmarked and the new one is marked.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        StoreContent category = mCategoryList.get(position);
        // A category with no promotion slots still takes a row, but its title is hidden, so the
        // row count can exceed the number of visible titles.
        if (category.promotionSlots != null && !category.promotionSlots.isEmpty()) {
            holder.categoryTitleTv.setText(category.title);

            // Both branches set the selected state, so a recycled view never keeps the state from
            // its previous row.
            if (position == mSelectedCateCode)
                holder.categoryTitleTv.setSelected(true);
            else
                holder.categoryTitleTv.setSelected(false);

            holder.categoryTitleTv.setVisibility(View.VISIBLE);
        } else {
            holder.categoryTitleTv.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.element_disney_landing_filter_listview_cell, parent, false);
        return new ViewHolder(view);
    }
}
