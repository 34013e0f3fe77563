/*
 * Feeds a RecyclerView of video-on-demand cells. Each cell is a VideoDetailView that shows a
 * VODData with its cover and a play mark on the cover. Every row uses the same layout, whose
 * resource id also serves as the view type inflated in onCreateViewHolder. setDataList copies the
 * items in and redraws. onBindViewHolder passes each non-null item to the holder's setData, which
 * styles the view and then calls updateView. Each holder captures the click listener when it is
 * created.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.liveshow.VODData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.VideoDetailView;

import java.util.ArrayList;
import java.util.List;

public class RevampExplorePageVODAdapter extends RecyclerView.Adapter {

    /**
     * Click callbacks handed to each VideoDetailView through setOnVODClickListener.
     */
    public interface OnVODClickListener {
        void onVODClick(VODData vodData);

        void onSKUAreaClick(String url);

        void onBannerClick(String url);
    }

    public static class VODViewHolder extends RecyclerView.ViewHolder {
        public Context context;

        public VideoDetailView vdvVOD;

        private int position;
        private VODData mVODData;

        /**
         * Taken from the adapter when the holder is created. If it is null, setData never sets a
         * click listener on the view.
         */
        private OnVODClickListener listener;

        public void setData(VODData VODData, int position) {
            this.mVODData = VODData;
            this.position = position;

            if (vdvVOD != null) {
                vdvVOD.setShowCover(true);
                vdvVOD.setShowPlayOnCover(true);
                vdvVOD.setBottomBGColorType(VideoDetailView.VOD_BLUE_BG);
                if (listener != null) {
                    vdvVOD.setOnVODClickListener(listener);
                }
                vdvVOD.updateView(mVODData);
            }

        }

        public VODViewHolder(@NonNull View view, OnVODClickListener listener) {
            super(view);
            this.context = view.getContext();
            this.listener = listener;
        }
    }

    private List<VODData> dataList;

    private OnVODClickListener mOnVODClickListener;

    public void setOnVODClickListener(OnVODClickListener listener) {
        this.mOnVODClickListener = listener;
    }

    /**
     * A single layout id, used both as the view type and as the resource to inflate.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.element_live_show_explore_vod_cell;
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
        viewHolder.vdvVOD = view.findViewById(R.id.vdvVOD);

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
     * A null argument is ignored. Otherwise the rows are replaced by a copy of the list and all of
     * them are redrawn.
     */
    public void setDataList(List<VODData> dataList) {
        if (dataList == null) return;
        if (this.dataList == null) this.dataList = new ArrayList<>();
        else this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
