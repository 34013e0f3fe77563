/*
 * Shows store entries in a RecyclerView, followed by two extra cells: a loading cell and then an
 * empty cell. getItemViewType maps each position to a layout id, onCreateViewHolder inflates that
 * layout, and onBindViewHolder binds store data, reports each store's first display through the
 * optional action callback and sizes the two trailing cells. Store clicks go to both the
 * StoreListener and the action callback. updateList replaces or appends the list and does not
 * notify the view itself.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.StoreDisplay;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.StoreActionCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPanelKeywordStoreListAdapter extends RecyclerView.Adapter{

    private List<StoreDisplay> mList;
    /**
     * Controls whether the loading cell takes space; set through setLoadMore.
     */
    private boolean mIsLoadMore = false;
    private StoreListener mStoreListener;
    private StoreActionCallback mStoreActionCallback;
    /**
     * Number of trailing empty cells placed after the loading cell.
     */
    private static final int emptyViewSum = 1;
    /**
     * Stores already reported as viewed. Entries are only ever added, so each store, compared by
     * equals, is reported at most once for this adapter's lifetime.
     */
    private final ArrayList<StoreDisplay> mGAPingedStoreList = new ArrayList<>();
    /**
     * Name supplied by the creator; when it matches SearchPanelKeywordListAdapter's simple name,
     * the empty cell is collapsed.
     */
    private final String simpleName;

    public interface StoreListener {
        void onStoreClick(StoreDisplay store);
    }

    public SearchPanelKeywordStoreListAdapter(String simpleName){
        this.simpleName = simpleName;
    }

    public void setStoreListener(StoreListener listener) {
        mStoreListener = listener;
    }

    class SearchPanelKeywordStoreListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView mStoreName;
        ImageView mStoreLogo;
        TextView mRebate;

        SearchPanelKeywordStoreListViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mStoreLogo = itemView.findViewById(R.id.search_panel_keyword_list_store_logo);
            LinearLayout infoContainer = itemView.findViewById(R.id.info_container);
            mStoreName = infoContainer.findViewById(R.id.search_panel_keyword_list_store_name);
            mRebate = infoContainer.findViewById(R.id.search_panel_keyword_list_rebate);
        }

        void bindData(StoreDisplay store) {
            // A null or empty logo hides the image view instead of loading nothing into it.
            if (store.getStoreLogo() != null && !store.getStoreLogo().isEmpty()) {
                mStoreLogo.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(store.getStoreLogo()), mStoreLogo);
            } else {
                mStoreLogo.setVisibility(View.GONE);
            }

            mStoreName.setText(store.getStoreName());
            int percentage = 0;
            // The uplift rate takes precedence over the general rate; with neither, or no rate
            // object, the percentage stays 0. For example, uplift null and general 5 shows the
            // rebate label with 5 and the rebate background.
            if (store.rebatePercentages != null){
                if (store.rebatePercentages.getUplift() != null){
                    percentage = store.rebatePercentages.getUplift();
                } else if (store.rebatePercentages.getGeneral() != null){
                    percentage = store.rebatePercentages.getGeneral();
                }
            }

            if (percentage > 0) {
                mRebate.setVisibility(View.VISIBLE);
                mRebate.setText(itemView.getContext().getString(R.string.search_suggestion_store_business_rebate, percentage));
                // Both branches set the background and label visibility because holders are
                // recycled between stores with and without a rebate.
                itemView.setBackgroundResource(R.drawable.search_panel_store_listview_rebate);
            } else {
                mRebate.setVisibility(View.GONE);
                itemView.setBackgroundResource(R.drawable.search_panel_store_listview);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks while the holder has no adapter position, such as during a data
            // change, and when no store sits at that index.
            if(getAdapterPosition() != RecyclerView.NO_POSITION
                    && mList != null
                    && mList.get(getAdapterPosition()) != null) {
                if(mStoreListener != null) {
                    mStoreListener.onStoreClick(mList.get(getAdapterPosition()));
                }
                if (mStoreActionCallback != null) {
                    mStoreActionCallback.onAction(GTMUtils.PromoAction.CLICK, mList.get(getAdapterPosition()), getAdapterPosition());
                }
            }
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.element_listview_loading_cell) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_listview_loading_cell, parent, false);
            return new LoadingViewHolder(view);
        }  else if (viewType == R.layout.element_listview_store_display_empty_cell){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_listview_store_display_empty_cell, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_panel_keyword_list_store_cell, parent, false);
            return new SearchPanelKeywordStoreListAdapter.SearchPanelKeywordStoreListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder) {
            // Loading and empty cells carry no data; binding only sets their size and visibility.
            setItemViewParams(holder);
        } else if (holder instanceof EmptyViewHolder) {
            setEmptyParams(holder);
        } else if (holder instanceof SearchPanelKeywordStoreListViewHolder){
            StoreDisplay data = getItem(position);
            if(data != null) {
                ((SearchPanelKeywordStoreListViewHolder) holder).bindData(data);
            }
            // Runs even when data is null; pingStoreImpress ignores null stores.
            pingStoreImpress(data, position);
        }
    }

    private void setEmptyParams(RecyclerView.ViewHolder holder){
        if (simpleName.equals(SearchPanelKeywordListAdapter.class.getSimpleName())) {
            // Shrinking the cell to 0 by 0 and hiding it removes it from the grid entirely; with
            // any other name, the empty cell keeps its inflated size.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            holder.itemView.setVisibility(View.GONE);
        }
    }

    private void setItemViewParams(RecyclerView.ViewHolder holder){
        // While not loading more, the loading cell is collapsed; otherwise it spans the full width
        // and wraps its content.
        if (!mIsLoadMore) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three stores the count is 5, so positions 0 to 2 are store cells, 3 is the
        // loading cell and 4 is the empty cell.
        if(position >= getItemCount() - emptyViewSum){
            return R.layout.element_listview_store_display_empty_cell;
        }else if (position == getItemCount() - emptyViewSum - 1) {
            return R.layout.element_listview_loading_cell;
        } else {
            return R.layout.item_search_panel_keyword_list_store_cell;
        }
    }

    @Override
    public int getItemCount() {
        if(mList == null) return 0;
        // A null list shows nothing at all, while an empty list still yields the two trailing
        // cells.
        return mList.size() + emptyViewSum + 1;
    }

    public void updateList(List<StoreDisplay> list, int mode) {
        // Mode 0 keeps the caller's list by reference, which SearchPanelKeywordListAdapter relies
        // on when it compares lists by identity. Any other mode appends into that same list
        // object. Callers notify the view afterwards.
        if (mode == 0) {
            mList = list;
        } else {
            mList.addAll(list);
        }
    }

    public void setLoadMore(boolean loadMore) {
        mIsLoadMore = loadMore;
    }

    public List<StoreDisplay> getList() {
        return mList;
    }

    private StoreDisplay getItem(int position) {
        // Positions beyond the store list, which hold the loading and empty cells, return null.
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    public void setStoreActionCallback(StoreActionCallback callback) {
        mStoreActionCallback = callback;
    }

    public void pingStoreImpress(StoreDisplay store, int position) {
        // Reports a view only when a callback is set, and only the first time each store is bound.
        if (store != null && mStoreActionCallback != null && !mGAPingedStoreList.contains(store)) {
            mStoreActionCallback.onAction(GTMUtils.PromoAction.VIEW ,store, position);
            mGAPingedStoreList.add(store);
        }
    }
}
