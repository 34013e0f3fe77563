/*
 * Feeds a RecyclerView of live-show cells in one of two modes chosen by setType: live streaming
 * cells or upcoming cells. The mode picks the layout, not the item, so every row in the list uses
 * the same holder kind. getItemViewType returns a layout resource id, which onCreateViewHolder
 * inflates directly and switches on to build the matching holder. onBindViewHolder then passes
 * each non-null LiveShow to that holder's setData. Each holder copies the click listener when it
 * is created, so setOnVideoClickListener should be called before the list first lays out its rows.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationProductsAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.VideoDetailView;

import java.util.ArrayList;
import java.util.List;

public class LiveShowRevampExplorePageAdapter extends RecyclerView.Adapter {

    /**
     * Receives cell clicks. The cover image in live cells calls onLiveShowClick directly, and the
     * same object is handed to each VideoDetailView for its own click handling.
     */
    public interface OnVideoClickListener {
        void onLiveShowClick(LiveShow liveShow);

        void onSKUAreaClick(String url);

        void onBannerClick(String url);
    }

    /**
     * Values accepted by setType. They set the mode for the whole adapter; they are not per-item
     * view types, which are layout ids.
     */
    public static final int TYPE_LIVE_SHOW = 0;
    public static final int TYPE_COMING_LIVE_SHOW = 1;

    /**
     * Holder for live streaming cells. onCreateViewHolder assigns its view fields after
     * construction, so they are null until then.
     */
    public static class LiveStreamingViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public ImageView ivCover;
        public ImageView ivLiveTagIcon;

        public VideoDetailView vdvView;

        private int position;
        private LiveShow mLiveShow;

        /**
         * Copied from the adapter's listener when the holder is created, so later calls to
         * setOnVideoClickListener don't reach existing holders.
         */
        private OnVideoClickListener listener;

        /**
         * Rebinds a recycled holder. The cover click is only wired when a cover photo exists;
         * otherwise the cover image and its click listener are cleared.
         */
        public void setData(LiveShow liveShow, int position) {
            this.mLiveShow = liveShow;
            this.position = position;

            if (mLiveShow.getCoverPhoto() != null) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mLiveShow.getCoverPhoto().url), ivCover);

                if (listener != null) {
                    ivCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onLiveShowClick(liveShow);
                        }
                    });
                }
            } else {
                ivCover.setImageDrawable(null);
                ivCover.setOnClickListener(null);
            }

            // Set live tag icon
            if (LanguageCodeUtils.isEnglish()) {
                ivLiveTagIcon.setImageDrawable(context.getDrawable(R.drawable.ic_live_tag_zh));
            } else {
                ivLiveTagIcon.setImageDrawable(context.getDrawable(R.drawable.ic_live_icon_tag_zh));
            }

            // When present, the detail view is told not to draw its own cover, because ivCover
            // above already shows it. It gets live streaming styling before updateView draws the
            // show.
            if (vdvView != null) {
                vdvView.setShowCover(false);
                vdvView.setLiveStreaming(true);
                vdvView.setBottomBGColorType(VideoDetailView.VOD_BLUE_BG);
                // Skipped when the holder was created without a listener.
                if (listener != null) {
                    vdvView.setOnVideoClickListener(listener);
                }
                vdvView.updateView(liveShow);
            }

        }

        public LiveStreamingViewHolder(@NonNull View view, OnVideoClickListener listener) {
            super(view);
            this.context = view.getContext();
            this.listener = listener;
        }
    }

    /**
     * Holder for upcoming-show cells. Unlike the live cell, it lets VideoDetailView draw the cover
     * itself, with a blue top and a light bottom background.
     */
    public static class ComingLiveViewHolder extends RecyclerView.ViewHolder {
        public Context context;

        public VideoDetailView vdvComing;

        private int position;
        private LiveShow mLiveShow;

        private OnVideoClickListener listener;

        public void setData(LiveShow liveShow, int position) {
            this.mLiveShow = liveShow;
            this.position = position;

            if (vdvComing != null) {
                vdvComing.setTopBlueBG(true);
                vdvComing.setShowCover(true);
                vdvComing.setBottomBGColorType(VideoDetailView.VOD_LIGHT_BG);
                if (listener != null) {
                    vdvComing.setOnVideoClickListener(listener);
                }
                vdvComing.updateView(liveShow);
            }

        }

        public ComingLiveViewHolder(@NonNull View view, OnVideoClickListener listener) {
            super(view);
            this.context = view.getContext();
            this.listener = listener;
        }
    }

    /**
     * Owned copy filled by setDataList. It stays null until the first non-null list arrives, and
     * getItemCount reports 0 while it is null.
     */
    private List<LiveShow> dataList;
    /**
     * Defaults to live cells. Any value other than the two constants makes getItemViewType return
     * 0.
     */
    private int mType = TYPE_LIVE_SHOW;

    private OnVideoClickListener mOnVideoClickListener;

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.mOnVideoClickListener = listener;
    }

    /**
     * Returns a layout id rather than a small type code. For example, with mType set to
     * TYPE_COMING_LIVE_SHOW, every position returns the coming-live layout whatever the item is.
     */
    @Override
    public int getItemViewType(int position) {
        if (mType == TYPE_LIVE_SHOW) return R.layout.element_live_show_explore_live_cell;
        else if (mType == TYPE_COMING_LIVE_SHOW) return R.layout.element_live_show_explore_coming_live_cell;
        else return 0;
    }

    /**
     * Changes the layout used for all rows. It sends no notification, so rows already bound keep
     * their old layout until the adapter is refreshed.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * viewType is the layout id from getItemViewType, so it is inflated as is. Each branch then
     * looks up only the views its holder needs.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.element_live_show_explore_live_cell: {
                LiveStreamingViewHolder viewHolder = new LiveStreamingViewHolder(view, mOnVideoClickListener);
                viewHolder.ivCover = view.findViewById(R.id.ivCover);
                viewHolder.ivLiveTagIcon = view.findViewById(R.id.ivLiveTagIcon);
                viewHolder.vdvView = view.findViewById(R.id.vdvView);
                return viewHolder;
            }
            case R.layout.element_live_show_explore_coming_live_cell: {
                ComingLiveViewHolder viewHolder = new ComingLiveViewHolder(view, mOnVideoClickListener);
                viewHolder.vdvComing = view.findViewById(R.id.vdvComing);
                return viewHolder;
            }
            // Any unmatched view type gets a plain holder from KOCRecommendationProductsAdapter,
            // which onBindViewHolder never fills.
            default: {
                return new KOCRecommendationProductsAdapter.EmptyViewHolder(view);
            }
        }
    }

    /**
     * A null entry skips setData and leaves the holder showing whatever it held before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveStreamingViewHolder) {
            if (dataList.get(position) != null) {
                ((LiveStreamingViewHolder) holder).setData(dataList.get(position), position);
            }
        }
        if (holder instanceof ComingLiveViewHolder) {
            if (dataList.get(position) != null) {
                ((ComingLiveViewHolder) holder).setData(dataList.get(position), position);
            }
        }
    }

    /**
     * Copies the given list into the owned one, so later changes to the caller's list don't show
     * until the next call. A null argument is ignored and the current rows stay. Every accepted
     * call redraws all rows through notifyDataSetChanged.
     */
    public void setDataList(List<LiveShow> dataList) {
        if (dataList == null) return;
        if (this.dataList == null) this.dataList = new ArrayList<>();
        else this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
