/*
 * Feeds a RecyclerView up to five category title cells from a list of StoreContent, marks one
 * position as selected, and hides entries that have no promotion slots. Callers replace the list
 * or change the selected position, and each change rebinds every cell. A click on a title goes
 * through the view holder to an optional listener, with the adapter position.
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

public class SportsLandingBreadNavAdapter extends RecyclerView.Adapter<SportsLandingBreadNavAdapter.ViewHolder>{

    /**
     * With 12 categories only indexes 0 to 4 are shown, even if some of those five are hidden.
     */
    private static final int Sports_CATE_BREAD_MAX               = 5;

    /**
     * onBindViewHolder compares this value with the adapter position. The default 0 marks the
     * first cell selected.
     */
    private int mSelectedCateCode = 0; //position of the selected category
    private List<StoreContent> mCategoryList = new ArrayList<>();
    private RecyclerOnItemClickListener mOnItemClickListener;

    public SportsLandingBreadNavAdapter() {
        super();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_sports_landing_filter_listview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //only a category with promotion slots is shown
        StoreContent storeContent = mCategoryList.get(position);
        // Only the text view is set to GONE, so the cell still counts toward the limit of five.
        // With five items and one empty, four titles show.
        if (storeContent.promotionSlots == null || storeContent.promotionSlots.isEmpty()){
            holder.categoryTitleTv.setVisibility(View.GONE);
        } else {
            holder.categoryTitleTv.setText(storeContent.title);
            // Selection is set on every bind because holders are recycled. Without the else
            // branch, a reused cell could keep a stale selected state.
            if (position == mSelectedCateCode){
                holder.categoryTitleTv.setSelected(true);
            } else {
                holder.categoryTitleTv.setSelected(false);
            }
            holder.categoryTitleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A list of 3 gives 3 items, and a list of 12 gives 5.
        return Math.min(Sports_CATE_BREAD_MAX, mCategoryList.size());
    }

    public StoreContent getItem(int position){
        // Reads the full list, not just the five shown cells. An index past its end throws
        // IndexOutOfBoundsException.
        return mCategoryList.get(position);
    }

    public int getSelectedCateCode() {
        return mSelectedCateCode;
    }

    public void setCategoryList(List<StoreContent> foodSubCategoryList) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't reach it. A null argument leaves the list empty.
        mCategoryList.clear();
        if (foodSubCategoryList != null){
            mCategoryList.addAll(foodSubCategoryList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedCateCode(int selectedCateCode) {
        // The value isn't range-checked. A position with no cell leaves every title unselected.
        mSelectedCateCode = selectedCateCode;
        notifyDataSetChanged();
    }

    protected class ViewHolder  extends RecyclerView.ViewHolder{

        @BindView(R.id.tvCategoryTitle)
        HKTVTextView categoryTitleTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvCategoryTitle)
        protected void onTitleClick(View v){
            int position = getAdapterPosition();
            // A holder that isn't bound to a current position reports NO_POSITION, and the click
            // is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Clicks are ignored until a listener is set.
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(position, v);
            }
        }
    }
}
