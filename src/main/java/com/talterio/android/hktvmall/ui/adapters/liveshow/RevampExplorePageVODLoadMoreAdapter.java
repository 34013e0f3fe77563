/*
 * Feeds a vertical list of VOD sections, each a title above a horizontal RecyclerView of VOD
 * cells. addData appends one VODListDto at a time, skips any with no videos, and notifies only
 * that one insertion. On bind, the holder sets the title from getSortBy, or from a default string
 * when that is empty. It then builds a new RevampExplorePageVODAdapter for the section's videos
 * and passes the shared VOD click listener down to it, so clicks in any section reach the same
 * listener.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.dto.occ.VODListDto;
import com.talterio.android.hktvmall.R;

import java.util.ArrayList;
import java.util.List;

public class RevampExplorePageVODLoadMoreAdapter extends RecyclerView.Adapter {

    public static class VODViewHolder extends RecyclerView.ViewHolder {
        public Context context;

        public TextView tvVODTitle;
        public RecyclerView rvVODList;

        private int position;
        private VODListDto mVODData;

        /**
         * Passed on to every inner adapter. It is captured when the holder is made.
         */
        private RevampExplorePageVODAdapter.OnVODClickListener listener;
        private RevampExplorePageVODAdapter adapter;

        public void setData(VODListDto vodData, int position) {
            this.mVODData = vodData;
            this.position = position;

            // A null or empty sort label falls back to the default title string.
            if (!TextUtils.isEmpty(vodData.getSortBy())) {
                tvVODTitle.setText(vodData.getSortBy());
            } else {
                tvVODTitle.setText(context.getString(R.string.live_show_explore_vod_title));
            }

            // A new inner adapter and layout manager are created on every bind, so a recycled row
            // replaces the previous section's adapter instead of reusing it.
            adapter = new RevampExplorePageVODAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            rvVODList.setLayoutManager(linearLayoutManager);
            rvVODList.setAdapter(adapter);

            // Set before the data, so the inner holders created at the next layout pass pick up
            // the listener.
            adapter.setOnVODClickListener(listener);
            adapter.setDataList(mVODData.getVodList());
        }

        public VODViewHolder(@NonNull View view, RevampExplorePageVODAdapter.OnVODClickListener listener) {
            super(view);
            this.context = view.getContext();
            this.listener = listener;
        }
    }

    /**
     * Starts empty, so getItemCount stays 0 until addData accepts a section.
     */
    private List<VODListDto> dataList = new ArrayList<>();

    private RevampExplorePageVODAdapter.OnVODClickListener mOnVODClickListener;

    public void setOnVODClickListener(RevampExplorePageVODAdapter.OnVODClickListener listener) {
        this.mOnVODClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_live_show_explore_vod_load_more_cell;
    }

    @Override public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        VODViewHolder viewHolder = new VODViewHolder(view, mOnVODClickListener);
        viewHolder.tvVODTitle = view.findViewById(R.id.tvVODTitle);
        viewHolder.rvVODList = view.findViewById(R.id.rvVODList);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VODViewHolder) {
            if (dataList.get(position) != null) {
                ((VODViewHolder) holder).setData(dataList.get(position), position);
            }
        }
    }

    /**
     * Appends one section and notifies only its position. For example, with two sections shown, a
     * third section with videos goes to index 2, and only position 2 is inserted. A null dto, or
     * one whose vodList is null or empty, changes nothing.
     */
    public void addData(VODListDto vodListDto) {
        if (vodListDto == null) return;
        if (dataList == null) this.dataList = new ArrayList<>();
        if (dataList != null
                && vodListDto.getVodList() != null && !vodListDto.getVodList().isEmpty()) {
            this.dataList.add(vodListDto);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it skip the insert
     * notification.
     */
    public List<VODListDto> getDataList() {
        return dataList;
    }
}
