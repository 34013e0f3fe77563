/*
 * Shows at most three main categories as tappable titles and tracks the selected one by its
 * category code. setCategoryList replaces the backing list and setSelectedCateCode changes the
 * selection; both rebind every row. A tap on a row first reports its position to the registered
 * listener, then makes that row's code the selected one. Because of this order, a listener that
 * reads getSelectedCateCode still sees the previous selection.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingBreadNavAdapter extends RecyclerView.Adapter<FashionLandingBreadNavAdapter.ViewHolder> {
    /**
     * Cap on the number of rows. Entries past index 2 stay in the list but are never bound.
     */
    private static final int FASHION_CATE_BREAD_MAX = 3;
    private RecyclerOnItemClickListener mOnItemClickListener;
    private String mSelectedCateCode = "";
    /**
     * The adapter's own list. setCategoryList copies into it, so later edits to the caller's list
     * do not reach the adapter.
     */
    private List<FashionLandingV2.MainCat> mCategoryList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .element_fashion_landing_bread_nav_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FashionLandingV2.MainCat category = mCategoryList.get(position);
        holder.categoryTitleTv.setText(category.mainCatName);
        // A category is highlighted when its code matches the selected one ignoring case; the
        // initial empty code matches no non-empty category code, and a null code matches nothing.
        holder.categoryTitleTv.setSelected(category.mainCatCode != null && category.mainCatCode.equalsIgnoreCase(mSelectedCateCode));
    }

    public FashionLandingV2.MainCat getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: a list of 5 categories shows 3 rows, a list of 2 shows 2, and an empty list
        // shows none.
        return Math.min(FASHION_CATE_BREAD_MAX, mCategoryList.size());
    }

    public String getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<FashionLandingV2.MainCat> categoryList) {
        this.mCategoryList.clear();
        // A null argument leaves the adapter empty instead of failing.
        if (categoryList != null) {this.mCategoryList.addAll(categoryList);}
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedCateCode(String selectedCateCode) {
        // Null is accepted; equalsIgnoreCase(null) returns false, so then no row is highlighted. A
        // full refresh is used so that the previously highlighted row is redrawn as well.
        this.mSelectedCateCode = selectedCateCode;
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
        protected void onTitleClick(View view) {
            // The position can be NO_POSITION (-1) when the holder is detached; such a click is
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The listener is optional; without one, a tap still changes the selection.
            if (FashionLandingBreadNavAdapter.this.mOnItemClickListener != null) {
                FashionLandingBreadNavAdapter.this.mOnItemClickListener.onItemClick(
                        position, view);
            }

            // Goes through the setter so every row is rebound and the old highlight is cleared.
            setSelectedCateCode(getItem(position).mainCatCode);
        }
    }
}
