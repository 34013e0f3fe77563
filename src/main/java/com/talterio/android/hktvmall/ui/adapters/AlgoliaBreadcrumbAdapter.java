/*
 * Shows a category breadcrumb trail built from AlgoliaFilterItem entries. setBreadcrumbList copies
 * the caller's list into one the adapter owns and refreshes, onBindViewHolder styles each crumb by
 * its position, and tapping a title passes that item to an ItemClickedListener. The last item is
 * the current category: it is bold, has no background and shows its count, while earlier items
 * have a background and no count.
 */
package com.talterio.android.hktvmall.ui.adapters;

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

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;

import java.util.ArrayList;
import java.util.List;

public class AlgoliaBreadcrumbAdapter extends RecyclerView.Adapter<AlgoliaBreadcrumbAdapter.BreadcrumbViewHolder>{
    private List<AlgoliaFilterItem> mBreadcrumbList;
    /**
     * Set in onCreateViewHolder, which RecyclerView always runs before binding a new holder, so it
     * is ready by the time onBindViewHolder uses it.
     */
    private String mTotalFormat;

    private ItemClickedListener mItemClickedListener;

    @NonNull
    @Override
    public BreadcrumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_algolia_breadcrumb_category, parent, false);
        // The format is re-read from resources each time a holder is created; when KWS is enabled
        // it is prefixed with "- ", so a format F becomes "- F".
        mTotalFormat = parent.getContext().getString(R.string.algolia_breadcrumb_total);
        if (HKTVLibHostConfig.isKWSEnable()) {
            mTotalFormat = String.format("- %s", mTotalFormat);
        }
        return new BreadcrumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BreadcrumbViewHolder holder, int position) {
        AlgoliaFilterItem filterItem = getItem(position);
        if (filterItem == null) {
            return;
        }
        // The first crumb has no leading arrow, so arrows appear only between crumbs.
        holder.categoryArrowV.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // With three crumbs, position 2 is current because 2 + 1 == 3; positions 0 and 1 are not.
        boolean isCurrentCategory = position + 1 == getItemCount();
        holder.totalTv.setVisibility(isCurrentCategory ? View.VISIBLE : View.GONE);
        // Resource 0 removes the background from the current crumb.
        holder.titleTv.setBackgroundResource(isCurrentCategory ? 0 : R.drawable.bg_search_breadcrumb);
        holder.titleTv.setTypeface(null, isCurrentCategory ? Typeface.BOLD : Typeface.NORMAL);
        holder.titleTv.setText(filterItem.getDisplayName());
        holder.totalTv.setText(String.format(mTotalFormat, filterItem.getCount()));
    }

    @Override
    public int getItemCount() {
        return mBreadcrumbList == null ? 0 : mBreadcrumbList.size();
    }

    public AlgoliaFilterItem getItem(int position) {
        // Negative or out-of-range positions return null; this includes NO_POSITION (-1) when a
        // tap lands on a row that is being removed.
        if (position >= 0 && mBreadcrumbList != null && position < mBreadcrumbList.size()) {
            return mBreadcrumbList.get(position);
        }
        return null;
    }

    public void setBreadcrumbList(List<AlgoliaFilterItem> list) {
        // The list is copied, so later changes to the caller's list show only after the next call;
        // passing null clears the trail.
        if (mBreadcrumbList == null) {
            mBreadcrumbList = new ArrayList<>();
        }
        mBreadcrumbList.clear();
        if (list != null) {
            mBreadcrumbList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickedListener(ItemClickedListener listener) {
        mItemClickedListener = listener;
    }

    public class BreadcrumbViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCategoryArrow)
        View categoryArrowV;

        @BindView(R.id.tvItemTitle)
        TextView titleTv;

        @BindView(R.id.tvItemTotal)
        TextView totalTv;

        public BreadcrumbViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tvItemTitle)
        protected void itemClicked() {
            AlgoliaFilterItem filterItem = getItem(getAdapterPosition());
            // Crumbs with an empty filter value are not reported, so tapping them does nothing.
            if(mItemClickedListener != null && filterItem != null && !TextUtils.isEmpty(filterItem.getFilterValue())) {
                mItemClickedListener.itemClicked(filterItem);
            }
        }
    }

    public interface ItemClickedListener {
        void itemClicked(AlgoliaFilterItem filterItem);
    }
}
