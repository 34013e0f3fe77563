/*
 * Lists product search sort options, showing each option's name. A row is marked selected when the
 * option's index name matches the current index, ignoring case. Callers supply the list, the
 * current index and a click listener. A tapped row looks up its item by adapter position and
 * passes it to the listener.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvmall.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSortAdapter extends RecyclerView.Adapter<SearchSortAdapter.ViewHolder> {
    private List<OCCSystemConfig.ProductSearchSortingConfig> mSortingConfigList;
    /**
     * Compared with each item's ALGOLIA_INDEX_NAME to choose the selected row; while it is null,
     * no row is selected.
     */
    private String mCurrentIndex;

    protected ItemClickListener mItemClickListener;

    @Override
    public void onBindViewHolder(SearchSortAdapter.ViewHolder viewHolder, int position) {
        OCCSystemConfig.ProductSearchSortingConfig item = this.getItem(position);
        // getItem already returns null for positions outside the list, so such a row keeps its
        // previous text and selection.
        if (item == null) {
            return;
        }
        viewHolder.titleTv.setText(item.SORTING_NAME);
        viewHolder.rowV.setSelected(item.ALGOLIA_INDEX_NAME.equalsIgnoreCase(mCurrentIndex));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType holds the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    public OCCSystemConfig.ProductSearchSortingConfig getItem(int position) {
        // An unset list or an out-of-range position gives null instead of throwing. For example, a
        // holder that is no longer bound reports adapter position -1, which yields null here, and
        // itemClicked then does nothing.
        return mSortingConfigList != null && position >= 0 && position < mSortingConfigList.size() ? mSortingConfigList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mSortingConfigList == null ? 0 : mSortingConfigList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, and onCreateViewHolder uses this id as the layout to
        // inflate.
        return R.layout.item_algolia_sort_item;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setSortingConfigList(List<OCCSystemConfig.ProductSearchSortingConfig> sortingConfigList) {
        // Copies the list, so later changes to the caller's list do not alter the rows; a null
        // argument throws.
        this.mSortingConfigList = new ArrayList<>(sortingConfigList);
    }

    public void setCurrentIndex(String currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public interface ItemClickListener {
        void itemClicked(OCCSystemConfig.ProductSearchSortingConfig itemData);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemTitle)
        protected TextView titleTv;
        @BindView(R.id.vItemRow)
        protected View rowV;

        public ViewHolder(View v) {
            super(v);
            // The generated binding fills titleTv and rowV and attaches the row click handler that
            // calls itemClicked.
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.vItemRow)
        protected void itemClicked() {
            OCCSystemConfig.ProductSearchSortingConfig item = getItem(
                    getAdapterPosition());
            if (item == null) {
                return;
            }
            if (mItemClickListener != null) {
                mItemClickListener.itemClicked(item);
            }
        }
    }
}
