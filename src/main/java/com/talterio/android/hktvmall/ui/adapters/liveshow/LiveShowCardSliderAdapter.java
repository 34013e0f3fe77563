/*
 * Binds a list of live-show card models to RecyclerView cards, each showing a cover, title, view
 * count and tag, and possibly playing its stream inline in a CenterCropVideoView. The adapter
 * holds the list, a view-count map and two flags, isReset and isCardSliderFullyVisible, and passes
 * all of them to LiveStreamingViewHolder.setData on each bind. setData fills text and images and
 * wires the click and player listeners. It then picks a display mode from card visibility,
 * position, a selection shared through ContainerUtils.S_CONTENT_CONTAINER and the show's action
 * type. Clicks and playback starts, stops and ends are reported to an OnVideoClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.liveshow.LiveShowViewCountEnum;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class LiveShowCardSliderAdapter extends RecyclerView.Adapter  {

    public static final int TYPE_LIVE_SHOW = 0;

    public static final int TYPE_COMING_LIVE_SHOW = 1;

    /**
     * Selects which layout id getItemViewType reports; changed through setType and starts as the
     * live-show layout.
     */
    private int mType = TYPE_LIVE_SHOW;

    /**
     * Owned by the adapter: setDataList copies items into it rather than keeping the caller's
     * list. It stays null until the first non-null setDataList.
     */
    private List<LiveShowEpgCardSliderModelDto> dataCardSliderList;

    private OnVideoClickListener mOnVideoClickListener;

    /**
     * View counts handed to each holder and read through LiveShowUtils when a card is bound; may
     * be null.
     */
    private Map<String, Integer> mViewCountMap;

    /**
     * isReset and isCardSliderFullyVisible are copied into each holder at bind time. Their setters
     * do not notify, so a new value only reaches a card when that card is next bound.
     */
    private boolean isReset = false;

    private boolean isCardSliderFullyVisible = false;

    /**
     * Held only while attached, so stopLastPlayingVideo can look up a laid-out holder; it is null
     * after detach.
     */
    private RecyclerView recyclerView;

    /**
     * Returns the adapter's own list, which the next non-null setDataList clears and refills.
     */
    public List<LiveShowEpgCardSliderModelDto> getEpgLiveShows() {
        return dataCardSliderList;
    }

    @Override
    public int getItemCount() {
        // Zero until setDataList has been given a non-null list.
        return dataCardSliderList == null ? 0 : dataCardSliderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is a layout resource id; an mType other than the two constants gives 0.
        if (mType == TYPE_LIVE_SHOW) {
            return R.layout.element_live_show_card_slider_cell;
        } else if (mType == TYPE_COMING_LIVE_SHOW) {
            return R.layout.element_live_show_explore_coming_live_cell;
        }

        return 0;
    }

    public int getType() {
        return mType;
    }

    public Map<String, Integer> getViewCountMap() {
        return mViewCountMap;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveStreamingViewHolder) {
            // A null entry is skipped, so the recycled holder keeps whatever it showed before.
            if(dataCardSliderList.get(position) != null) {
                ((LiveStreamingViewHolder) holder).setData(dataCardSliderList.get(position), position, mViewCountMap, isReset, isCardSliderFullyVisible);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the card slider layout and a LiveStreamingViewHolder. The listener
        // is captured at creation, so setCardSliderOnVideoClickListener must run before holders
        // are made for them to report to it.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View liveShowCard = inflater.inflate(R.layout.element_live_show_card_slider_cell, parent, false);
        LiveStreamingViewHolder viewHolder = new LiveStreamingViewHolder(liveShowCard,mOnVideoClickListener);
        viewHolder.cvBase = liveShowCard.findViewById(R.id.cvBase);
        viewHolder.ivCover = liveShowCard.findViewById(R.id.ivCover);
        viewHolder.ivLiveTagIcon = liveShowCard.findViewById(R.id.ivLiveTagIcon);
        viewHolder.clVideoTitle = liveShowCard.findViewById(R.id.clVideoTitle);
        viewHolder.tvVideoTitle = liveShowCard.findViewById(R.id.tvVideoTitle);
        viewHolder.cvViewCount = liveShowCard.findViewById(R.id.cvViewCount);
        viewHolder.ivViewCountIcon = liveShowCard.findViewById(R.id.ivViewCountIcon);
        viewHolder.tvViewCount = liveShowCard.findViewById(R.id.tvViewCount);
        viewHolder.cvPlayNow = liveShowCard.findViewById(R.id.cvPlayNow);
        viewHolder.tvPlayNow = liveShowCard.findViewById(R.id.tvPlayNow);
        viewHolder.lsvPlayer = liveShowCard.findViewById(R.id.lsvPlayer);
        viewHolder.ivLiveShowTag = liveShowCard.findViewById(R.id.ivLiveShowTag);
        viewHolder.tvLiveShowTagTitle = liveShowCard.findViewById(R.id.tvLiveShowTagTitle);

        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setCardSliderFullyVisible(boolean cardSliderFullyVisible) {
        isCardSliderFullyVisible = cardSliderFullyVisible;
    }

    public void setCardSliderOnVideoClickListener(OnVideoClickListener listener) {
        this.mOnVideoClickListener = listener;
    }

    public void setDataList(List<LiveShowEpgCardSliderModelDto> data) {
        // A null list is ignored and the current items stay.
        if(data == null) {
            return;
        }

        if(this.dataCardSliderList == null) {
            this.dataCardSliderList = new ArrayList<>();
        } else {
            this.dataCardSliderList.clear();
        }

        this.dataCardSliderList.addAll(data);

        notifyDataSetChanged();
    }

    public void setIsReset(boolean isReset) {
        this.isReset = isReset;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setViewCountMap(Map<String, Integer> viewCountMap) {
        this.mViewCountMap = viewCountMap;
        // Rebinds every card so the new counts reach updateCardSliderCell.
        notifyDataSetChanged();
    }

    public void stopLastPlayingVideo(int position) {
        // Only a holder currently laid out at that position can be found; if it was recycled or
        // scrolled away, nothing is stopped. The cast holds because onCreateViewHolder only
        // creates LiveStreamingViewHolder.
        if(recyclerView != null) {
            LiveStreamingViewHolder liveStreamingViewHolder = (LiveStreamingViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

            if (liveStreamingViewHolder != null) {
                liveStreamingViewHolder.stopVideo();
            }
        }
    }

    // ==================================================================
    // ViewHolders
    // ==================================================================

    public static class LiveStreamingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the item view and used for image loading.
         */
        public Context context;

        public CardView cvBase;
        public ImageView ivCover;
        public ImageView ivLiveTagIcon;
        public ConstraintLayout clVideoTitle;
        public TextView tvVideoTitle;
        public CardView cvViewCount;
        public ImageView ivViewCountIcon;
        public TextView tvViewCount;
        public CardView cvPlayNow;
        public TextView tvPlayNow;
        public CenterCropVideoView lsvPlayer;

        public ImageView ivLiveShowTag;
        public TextView tvLiveShowTagTitle;

        /**
         * Adapter position captured at bind time and sent back with every show callback.
         */
        public int position;

        private LiveShowEpgCardSliderModelDto mLiveShow;
        private final OnVideoClickListener listener;
        private boolean isReset;
        private boolean isCardSliderFullyVisible;

        /**
         * listener may be null; each callback site checks it, and card clicks are only wired when
         * it is non-null.
         */
        public LiveStreamingViewHolder(View itemView,OnVideoClickListener listener) {
            super(itemView);
            context = itemView.getContext();
            this.listener = listener;
        }

        /**
         * One handler serves both the card and the play-now button. It stops inline playback
         * first, which also reports onEpgLiveShowStopStreaming. It then sets the mode by action
         * type (2 shows the play-now button, 1 hides it) and reports the click. listener is
         * non-null here because initPlayer attaches this handler only when it is.
         */
        private View.OnClickListener createCardOnClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVideo();

                    if (mLiveShow.getEpgLiveShowActionType().type == 2) {
                        transitToFullScreenMode();
                    } else if (mLiveShow.getEpgLiveShowActionType().type == 1) {
                        transitToIdleMode();
                    }

                    listener.onEpgLiveShowClick(mLiveShow, position);
                }
            };
        }

        private void createLiveShowCard(final int position) {
            // A card that is not fully visible never plays: any running stream is stopped and the
            // cover is shown.
            if(!isCardSliderFullyVisible) {
                transitToInvisibleMode();
            } else {
                // The card plays inline when the action type is 3, or when isReset is set, the
                // position is 0 and nothing is selected in the shared container. Example: isReset
                // true, position 0, type 2, nothing selected gives cond1 true and cond2 false, so
                // the test fails and the stream plays on the card. The same show at position 1
                // gives cond1 false and goes to full-screen mode with the play-now button.
                boolean cond1 = isReset && position == 0;
                boolean cond2 = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null;
                boolean cond3 = mLiveShow.getEpgLiveShowActionType().type == 3;

                if ((!cond1 || cond2) && !cond3) {
                    if (mLiveShow.getEpgLiveShowActionType().type == 2) {
                        transitToFullScreenMode();
                    } else if (mLiveShow.getEpgLiveShowActionType().type == 1) {
                        transitToIdleMode();
                    }
                    // Once the mode is set, the cover is forced visible if a live show view or EPG
                    // live show view already exists in the container.
                    transitToModeIfSmallScreenExist();
                } else {
                    transitToLiveShowOnCardMode();
                }
            }
        }

        /**
         * Runs on every bind, so the click and player listeners are replaced each time and always
         * refer to this holder's current show and position.
         */
        private void initPlayer() {

            if(listener != null) {
                View.OnClickListener mOnClickListener = createCardOnClickListener();
                cvBase.setOnClickListener(mOnClickListener);
                tvPlayNow.setOnClickListener(mOnClickListener);
            }

            setVideoPlayerRatio();


            lsvPlayer.setVideoViewPlayerListener(new CenterCropVideoView.VideoViewPlayerListener() {

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerError(PlaybackException error) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Reaching the end of a stream is reported through the same callback as
                    // stopping it.
                    if(playbackState == Player.STATE_ENDED) {
                        if(listener!=null)
                            listener.onEpgLiveShowStopStreaming(mLiveShow, position);
                    }
                }
            });
        }

        private void setVideoPlayerRatio() {
            // RESIZE_MODE_FIT keeps the whole video frame inside the view, leaving empty bands
            // when the aspect ratios differ.
            lsvPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }

        /**
         * Fields are set first because updateCardSliderCell, initPlayer and createLiveShowCard all
         * read mLiveShow, position and the two flags.
         */
        public void setData(@NonNull LiveShowEpgCardSliderModelDto liveShow, int position, Map<String, Integer> viewCountMap, boolean isReset, boolean isCardSliderFullyVisible) {
            this.mLiveShow = liveShow;
            this.position = position;
            this.isReset = isReset;
            this.isCardSliderFullyVisible = isCardSliderFullyVisible;

            // A null dto skips the cover here and is handled by the null check below.
            if (liveShow.getLiveShowEpgModelDto() != null && liveShow.getLiveShowEpgModelDto().getCoverPhoto() != null && !this.mLiveShow.getLiveShowEpgModelDto().getCoverPhoto().url.isEmpty()) {
                // OCCUtils turns the stored cover url into a full image link. Without a non-empty
                // cover url, ivCover is not loaded in this call.
                String liveStreamingCover = OCCUtils.getImageLink(this.mLiveShow.getLiveShowEpgModelDto().getCoverPhoto().url);
                HKTVImageUtils.loadImage(context, liveStreamingCover, Integer.MIN_VALUE, R.drawable.ic_personalize_card_slider_placeholder, ivCover);
            }

            if (this.mLiveShow == null || this.mLiveShow.getLiveShowEpgModelDto() == null) {
                clVideoTitle.setVisibility(View.GONE);
            }else {
                clVideoTitle.setVisibility(View.VISIBLE);

                // When an app type is set, KOC_VOD and LIVE_HUB shows prefer a non-empty show name
                // and otherwise use the host name. Without an app type only the host name is used.
                // If no rule applies, tvVideoTitle is not set in this call.
                if (null != this.mLiveShow.getLiveShowEpgModelDto().getLiveShowAppType()) {
                    if (!StringUtils.isNullOrEmpty(this.mLiveShow.getLiveShowEpgModelDto().getShowName()) && (this.mLiveShow.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD || this.mLiveShow.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB)) {
                        tvVideoTitle.setText(this.mLiveShow.getLiveShowEpgModelDto().getShowName());
                    } else if (!StringUtils.isNullOrEmpty(this.mLiveShow.getLiveShowEpgModelDto().getHostName())) {
                        tvVideoTitle.setText(this.mLiveShow.getLiveShowEpgModelDto().getHostName());
                    }
                } else if (!StringUtils.isNullOrEmpty(this.mLiveShow.getLiveShowEpgModelDto().getHostName())) {
                    tvVideoTitle.setText(this.mLiveShow.getLiveShowEpgModelDto().getHostName());
                }
            }

            tvLiveShowTagTitle.setMaxLines(1);
            tvLiveShowTagTitle.setEllipsize(TextUtils.TruncateAt.END);

            updateCardSliderCell(mLiveShow.getLiveShowEpgModelDto(), viewCountMap);

            initPlayer();

            createLiveShowCard(position);
        }

        /**
         * Returns early without touching the badge when data or its app type is null. The count is
         * computed from the bound show's dto, not from data; setData passes that same dto, so the
         * two match there.
         */
        public void updateCardSliderCell(LiveShow data, Map<String, Integer> viewCountMap) {
            if (data == null || data.getLiveShowAppType() == null) {
                return;
            }

            LiveShowUtils liveShowUtils = new LiveShowUtils();
            String viewCount = liveShowUtils.updateViewCount(mLiveShow.getLiveShowEpgModelDto(), viewCountMap, null, LiveShowViewCountEnum.SingleViewCount);

            // A missing count or "0" hides the badge, but the text is set either way.
            if (StringUtils.isNullOrEmpty(viewCount) || viewCount.equals("0")) {
                cvViewCount.setVisibility(View.GONE);
            } else {
                cvViewCount.setVisibility(View.VISIBLE);
            }
            tvViewCount.setText(viewCount);

            // Only LIVE_HUB and KOC_VOD set the icon and tag; other app types leave those views as
            // they were last bound.
            switch (data.getLiveShowAppType()) {
                case LIVE_HUB:
                    // live view count icon
                    ivViewCountIcon.setImageResource(R.drawable.ic_live_show_view_count);
                    // live tag
                    ivLiveShowTag.setImageResource(R.drawable.iv_live_show);
                    tvLiveShowTagTitle.setText(R.string.live_show_card_slider_footer);
                    // Stores the looked-up single view count back into the dto.
                    data.setViewCount(liveShowUtils.getSingleViewCount(mLiveShow.getLiveShowEpgModelDto(), viewCountMap));
                    break;
                case KOC_VOD:
                    // replay view count icon
                    ivViewCountIcon.setImageResource(R.drawable.iv_koc_view_count);
                    // replay tag
                    ivLiveShowTag.setImageResource(R.drawable.ic_koc_vod_card_slider);
                    tvLiveShowTagTitle.setText(data.getCategory());
                    data.setViewCount(data.getViewCount());
                    break;
            }
        }

        /**
         * Hides the player view but does not show the cover; callers that want the cover visible
         * set it afterwards.
         */
        private void stopVideo() {
            if (lsvPlayer != null) {
                lsvPlayer.stop();
                // This is reached from transitToInvisibleMode even when no listener was set, so
                // the listener is checked first. lsvPlayer is then dereferenced even if it is null.
                if (listener != null) {
                    listener.onEpgLiveShowStopStreaming(mLiveShow, position);
                }
            }
            lsvPlayer.setVisibility(View.GONE);
        }

        /**
         * Cover plus play-now button, used for action type 2.
         */
        private void transitToFullScreenMode() {
            ivCover.setVisibility(View.VISIBLE);
            cvPlayNow.setVisibility(View.VISIBLE);
        }

        /**
         * Cover without the play-now button, used for action type 1.
         */
        private void transitToIdleMode() {
            ivCover.setVisibility(View.VISIBLE);
            cvPlayNow.setVisibility(View.GONE);
        }

        private void transitToInvisibleMode() {
            // Stops only while playing, so an idle card sends no stop-streaming callback.
            if (lsvPlayer != null && lsvPlayer.isPlaying()) {
                stopVideo();
            }
            ivCover.setVisibility(View.VISIBLE);
            cvPlayNow.setVisibility(View.GONE);
        }

        private void transitToLiveShowOnCardMode() {
            // Plays inline only when the shared container has neither a live show view nor an EPG
            // live show view; otherwise the card only shows its cover.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && ContainerUtils.S_CONTENT_CONTAINER.getEpgLiveShowView() == null) {
                lsvPlayer.setVisibility(View.VISIBLE);
                ivCover.setVisibility(View.GONE);
                cvPlayNow.setVisibility(View.GONE);
                // LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER) chooses which streaming URL form is built from the dto's url.
                String streamUrl = HKTVLibHostConfig.getLiveShowStreamingUrl(mLiveShow.getLiveShowEpgModelDto().getStreamingUrl(), new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));

                lsvPlayer.play(streamUrl,true);

                // The player is handed to the listener before onEpgLiveShowIsStreaming, so the
                // listener already holds it when that callback arrives.
                if(listener != null) {
                    listener.onEpgLiveShowStorePlayerSingleton(lsvPlayer);

                    if(mLiveShow != null) {
                        listener.onEpgLiveShowIsStreaming(mLiveShow, position);
                    }
                }

            } else {
                ivCover.setVisibility(View.VISIBLE);
            }
        }

        private void transitToModeIfSmallScreenExist() {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null || ContainerUtils.S_CONTENT_CONTAINER.getEpgLiveShowView() != null) {
                ivCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each show callback carries the dto and the position captured when the card was last bound.
     * onEpgLiveShowStorePlayerSingleton passes the card's player when inline playback starts.
     */
    public interface OnVideoClickListener {

        public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto liveShow, int position);

        public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShow, int position);

        public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShow, int position);

        public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView lsvPlayer);
    }
}
