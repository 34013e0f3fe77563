/*
 * Shows a list of selected categories as breadcrumb rows. setBreadcrumbList copies the categories
 * and a total string and then refreshes everything. onCreateViewHolder inflates a row and reads
 * the total format string. onBindViewHolder shows the arrow on every row except the first and
 * shows the total only on the last. A tap on a row's title goes through the holder's itemClicked,
 * which passes that row's category code to the registered listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.SelectedCategoryItem;

import java.util.ArrayList;

public class MyListBreadcrumbAdapter extends RecyclerView.Adapter<MyListBreadcrumbAdapter.BreadcrumbViewHolder> {

    private ItemClickedListener mItemClickedListener;
    ArrayList<SelectedCategoryItem> mSelectedCategories;
    /**
     * One total string shared by every row; only the last row makes it visible.
     */
    String totalItem;
    /**
     * Read from resources on each onCreateViewHolder, so it is already set by the time any row is
     * bound.
     */
    private String mTotalFormat;

    public interface ItemClickedListener {
        void itemClicked(String code);
    }

    public class BreadcrumbViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCategoryArrow) View categoryArrowV;
        @BindView(R.id.tvItemTitle) TextView titleTv;
        @BindView(R.id.tvItemTotal) TextView totalTv;

        public BreadcrumbViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.tvItemTitle)
        protected void itemClicked() {
            // getItem range-checks the position, so a tap while the row has NO_POSITION (-1) gets
            // null and is ignored. A category with an empty or null code is also not reported.
            SelectedCategoryItem item = getItem(getAdapterPosition());
            if (mItemClickedListener != null && item != null && !TextUtils.isEmpty(item.getCode())) {
                mItemClickedListener.itemClicked(item.getCode());
            }
        }
    }

    @Override
    public void onBindViewHolder(BreadcrumbViewHolder holder, int position) {
        SelectedCategoryItem item = getItem(position);
        if (item == null) {
            return;
        }

        // Example with three items: row 0 hides the arrow and the total, row 1 shows only the
        // arrow, and row 2 shows both because 2 + 1 == 3. A single item shows the total and no
        // arrow.
        holder.categoryArrowV.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        boolean isLastItem = (position + 1) == getItemCount();
        holder.totalTv.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
        // Background and typeface are reset on every bind because holders are recycled between
        // positions.
        holder.titleTv.setBackgroundResource(R.drawable.bg_search_breadcrumb);
        holder.titleTv.setTypeface(null, Typeface.NORMAL);
        holder.titleTv.setText(item.getName());

        // Every row's total text is filled, even on rows where the label is hidden.
        holder.totalTv.setText(String.format(mTotalFormat, totalItem));
    }

    @NonNull
    @Override
    public BreadcrumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_algolia_breadcrumb_category, parent, false);
        mTotalFormat = ctx.getString(R.string.algolia_breadcrumb_total);
        return new BreadcrumbViewHolder(v);
    }

    /**
     * Returns null for a negative or out-of-range position and while no list has been set.
     */
    public SelectedCategoryItem getItem(int position) {
        if (position >= 0 && mSelectedCategories != null && position < mSelectedCategories.size()) {
            return mSelectedCategories.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mSelectedCategories == null ? 0 : mSelectedCategories.size();
    }

    public void setBreadcrumbList(ArrayList<SelectedCategoryItem> breadcrumbList, String total) {
        // The adapter keeps its own list and refills it in place, so later changes to the caller's
        // list do not alter the rows. A null breadcrumbList leaves the breadcrumb empty.
        if (mSelectedCategories == null) {
            mSelectedCategories = new ArrayList<>();
        }
        mSelectedCategories.clear();
        if (breadcrumbList != null) {
            mSelectedCategories.addAll(breadcrumbList);
        }
        this.totalItem = total;
        notifyDataSetChanged();
    }

    public void setItemClickedListener(ItemClickedListener listener) {
        mItemClickedListener = listener;
    }
}
