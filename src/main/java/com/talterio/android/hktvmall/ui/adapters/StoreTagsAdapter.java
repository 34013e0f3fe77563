/*
 * Shows a row of shop tags in a RecyclerView, one ShopRateTagView per StoreTypes entry, capped at
 * HKTVmallHostConfig.STORE_TAG_MAX_SHOW rows. A list arrives through resetDataList, which keeps it
 * as given and allows null, or setDataList, which copies it and ignores null; either one redraws
 * all rows. onCreateViewHolder inflates the cell and fills the holder's srtv, which setData then
 * relies on. onBindViewHolder hands the holder the list, its index and the shared click listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;

import java.util.ArrayList;
import java.util.List;

public class StoreTagsAdapter extends RecyclerView.Adapter {
    private static final String TAG = "StoreTagsAdapter";
    /**
     * Null until a list is set; getItemCount treats null as zero rows, so no row is bound while it
     * is null.
     */
    private List<StoreTypes> dataList;

    /**
     * Read at bind time, so a listener set later reaches only rows bound after the change.
     */
    private View.OnClickListener mOnClickListener;

    public static class StoreTagsViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        private ShopRateTagView srtv;
        private StoreTypes data;

        public StoreTagsViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        /**
         * Takes the whole list plus an index rather than one item; a null entry skips both the
         * visibility and the setup calls.
         */
        public void setData(List<StoreTypes> srtvList, int position) {
            data = srtvList.get(position);
            if (data != null) {
                srtv.setVisibility(View.VISIBLE);
                srtv.setupTag(data);
            }
        }
    }

    public StoreTagsAdapter() {
    }

    @Override
    public int getItemCount() {
        // Example: if the cap were 3, a list of 10 tags gives 3 rows; the extra entries stay in
        // the list but are never bound.
        return dataList == null ? 0 : Math.min(dataList.size(), HKTVmallHostConfig.STORE_TAG_MAX_SHOW);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared without a holder type, so the cast is guarded and any other
        // holder is left unbound.
        if (!(holder instanceof StoreTagsAdapter.StoreTagsViewHolder)) return;
        StoreTagsViewHolder objHolder = (StoreTagsViewHolder) holder;

        objHolder.setData(dataList, position);
        objHolder.srtv.setOnClickListener(mOnClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_store_tag_cell, parent, false);

        StoreTagsAdapter.StoreTagsViewHolder holder = new StoreTagsAdapter.StoreTagsViewHolder(row);

        // setData and onBindViewHolder both use srtv, so it must be assigned before the holder is
        // returned.
        holder.srtv = (ShopRateTagView) row.findViewById(R.id.srtv);

        return holder;
    }


    public void resetDataList(List<StoreTypes> dataList) {
        // The caller's list is kept by reference, so later edits to it show up the next time rows
        // are redrawn.
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    public void setDataList(List<StoreTypes> dataList) {
        if (dataList == null) return;

        // A new list is made, so a list passed to resetDataList is never cleared.
        this.dataList = new ArrayList<>(dataList);

        // Any change in content or size is announced, so changed or removed rows are redrawn.
        this.notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }
}
