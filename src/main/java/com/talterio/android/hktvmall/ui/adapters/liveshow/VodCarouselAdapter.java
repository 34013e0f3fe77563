/*
 * Feeds a scrolling carousel of VOD posts and presents a virtually endless list by wrapping
 * adapter positions modulo the real list size. Each view holder binds the cover, title and
 * view-count tags. When a cell is attached to the window, its holder wires an ExoPlayer into the
 * cell's video view; detaching stops and clears that player. Host code drives playback through
 * pausePlayers, resumePlayers/handleScrollState and setSnappedPosition, which act on holders at
 * the first, last and second-to-last visible positions. Background threads read HLS playlists to
 * record each stream's first segment URL in a synchronized map that playback also reads, and
 * GTMUtils receives click, start, stop and interval events.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.liveshow.LiveShowViewCountEnum;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent;
import com.talterio.android.hktvmall.bg.utils.CacheVideoUtils;
import com.talterio.android.hktvmall.bg.utils.videos.VideoSourceDiffCallback;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.VideoUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import com.squareup.okhttp.Response;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;

/**
 * Carousel adapter that inflates VOD posts into player cells
 */
public class VodCarouselAdapter extends RecyclerView.Adapter<VodCarouselAdapter.PlayerViewHolder> {


    /**
     * Tag used for logging
     */
    private static final String TAG = "PlayerAdapter";
    /**
     * Payload that setViewCountMap sends with notifyItemRangeChanged, so the payload-aware
     * onBindViewHolder refreshes only the view-count views instead of rebinding the whole cell.
     */
    private static final String PAYLOAD_UPDATE_VIEW_COUNT = "UPDATE_VIEW_COUNT";
    /**
     * The adapter's own list. The constructor copies into it and updateVideoUrls replaces its
     * contents in place, so the reference returned by getVideoSource stays the same object.
     */
    private List<KocVodPostContent.VodPost> videoSource = new ArrayList<>();
    private Context context;
    /**
     * Last streaming URL seen by initPlayer or a play method. initPlayer resets mPlaybackPosition
     * when a holder's URL differs from it, ignoring case. loopVodByFirstTsOrApiDuration does
     * nothing while it is null or empty.
     */
    private String mCurrentUrl;
    private CacheDataSource.Factory mCacheDataSource;
    private DefaultHttpDataSource.Factory mDefaultDataSource;
    /**
     * Position handed to seekTo before the looping source is prepared; initPlayer sets it back to
     * 0 when the stream URL changes.
     */
    private long mPlaybackPosition ;
    /**
     * Maps a stream URL, as built by addQueriesOnM3u8, to the resolved URL of its first .ts
     * segment. It is synchronized because prefetch threads write it while the main thread reads it
     * in playVod, and its size counts toward the limit in preloadOnScroll.
     */
    private final Map<String, String> tsUrlCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * One flag shared by every holder. Whichever holder builds a player sets it true, and
     * stopPlayer, detach and pausePlayers clear it. Once cleared, the next initPlayer on any
     * holder builds a new ExoPlayer even if that holder already has one.
     */
    private boolean isPlayerInitialized = false;

    /**
     * Cap on successful first-segment fetches when the network type is "wifi" in any letter case;
     * the next field is the cap for every other or empty type.
     */
    private int wifiCacheLimit = 6;
    private int otherNetworkCacheLimit = 3;

    /**
     * View counts keyed by string. The map stays null until setViewCountMap is called, and it is
     * passed as is to LiveShowUtils.updateViewCount on every bind or payload update.
     */
    private Map<String, Integer> mViewCountMap;
    /**
     * Unboxed directly in if statements and ternaries, so it must be non-null; it picks the
     * layout, the resize mode and which tag updater runs.
     */
    private Boolean mIsPagesLandingVOD;
    private OnVideoClickListener mOnVideoClickListener;

    /**
     * How many leading posts preFetchTsUrls considers; a list of two posts limits it to two.
     */
    private int defaultVisiblePlayerNumber = 3;
    /**
     * -1 means no snap. updatePlayerStates plays the second-to-last visible holder only when that
     * holder's position equals this value.
     */
    private int snappedPosition = -1;
    /**
     * Defaults to an empty string, and the constructor replaces it only with a non-empty value.
     * Every conversion of a post to a LiveShow receives it.
     */
    private String mProfileIconUrl = "";
    private LiveShowUtils mLiveShowUtils;
    /**
     * Set in onAttachedToRecyclerView. Until then preloadOnScroll, pausePlayers,
     * updatePlayerStates and resumePlayers skip their RecyclerView work.
     */
    private RecyclerView mRecyclerView;

    /**
     * Returns the adapter's live list, not a copy; changing it bypasses the change notifications.
     */
    public List<KocVodPostContent.VodPost> getVideoSource() {
        return videoSource;
    }

    /**
     * Constructor for adapter class
     *
     * @param context
     * @param videoSource list of video resources
     */
    public VodCarouselAdapter(Context context, List<KocVodPostContent.VodPost> videoSource, Boolean isPagesLandingVOD, OnVideoClickListener onVideoClickListener, String profileIconUrl) {
        this.context = context;
        if (videoSource != null) {
            // Copying means later edits to the caller's list do not reach the adapter; a null list
            // leaves the carousel empty.
            this.videoSource.addAll(videoSource);
        }
        if (!StringUtils.isNullOrEmpty(profileIconUrl)) {
            mProfileIconUrl = profileIconUrl;
        }
        mOnVideoClickListener = onVideoClickListener;
        // Creates the helper that getStreamingUrl and preloadSingleTsUrl use to build stream URLs;
        // those paths return an empty URL when the helper is missing.
        if (mLiveShowUtils == null) {
            mLiveShowUtils = new LiveShowUtils();
        }
        this.mIsPagesLandingVOD = isPagesLandingVOD;
    }

    /**
     * Copies entries into a new HashMap; when keys repeat, the last value wins.
     */
    private Map<String, Integer> convertListToMap(List<Map.Entry<String, Integer>> entryList) {
        Map<String, Integer> viewCountMap = new HashMap<>();
        for(Map.Entry<String, Integer> entry : entryList) {
            viewCountMap.put(entry.getKey(), entry.getValue());
        }
        return viewCountMap;
    }

    @NonNull
    @Override
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflating recycler item view
        View v;
        // Both layouts share PlayerViewHolder, whose findViewById lookups yield null for any id a
        // layout lacks, which is why several holder views are null-checked before use.
        if (mIsPagesLandingVOD) {
            v = LayoutInflater.from(context).inflate(R.layout.element_live_street_vod_carousel_cell, parent, false);
            return new PlayerViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.element_video_card_slider_cell, parent, false);
        }

        return new PlayerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position) {

        // Position is virtual and can run up to Integer.MAX_VALUE; getActualPos wraps it. For
        // example, with 4 posts, position 10 binds post 2 (10 % 4).
        holder.bind(videoSource.get(getActualPos(position)), mViewCountMap, getActualPos(position), mOnVideoClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the cell is fully rebound. With payloads, only the view-count payload
        // is handled, and it uses the post stored on the holder by its last full bind rather than
        // looking up the position again.
        if (payloads.isEmpty()) {
            holder.bind(videoSource.get(getActualPos(position)), mViewCountMap, getActualPos(position), mOnVideoClickListener);
        } else {
            KocVodPostContent.VodPost currentVod = holder.videoSource;
            // The holder's post is null if the holder has never been fully bound; payloads are
            // then ignored.
            if (currentVod != null) {
                for (Object payload : payloads) {
                    if (PAYLOAD_UPDATE_VIEW_COUNT.equals(payload)) {
                        if (mIsPagesLandingVOD) {
                            holder.updatePagesLandingCardSliderCell(currentVod, mViewCountMap);
                        } else {
                            holder.updateCardSliderCell(currentVod, mViewCountMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns actual number of items present
     */
    public int getActualItemCount() {
        // Real post count, unlike getItemCount; updatePlayerStates uses it to tell one post from
        // many.
        return videoSource != null ? videoSource.size() : 0;
    }

    /*
     * Returns virtual number of items to enable infinite scrolling
     *
     */
    @Override
    public int getItemCount() {
        // Two or more posts report Integer.MAX_VALUE so scrolling can continue with positions
        // wrapping through getActualPos; zero or one post reports the real size, so a single post
        // never repeats.
        return videoSource.size() > 1 ? Integer.MAX_VALUE : videoSource.size();
    }


    /**
     * ViewHolder holding the cell views and its video player
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder  {
        public CardView cvBase;
        public ImageView ivCover;

        /**
         * The post from the last bind. Inside the holder this name hides the adapter's list, so
         * every use of videoSource in holder methods means this single post.
         */
        private KocVodPostContent.VodPost videoSource;

        // appear in normal layout
        public LinearLayout llTagsHeader;
        public RelativeLayout rlStatusTag;
        public CardView cvStatusTag;
        public ImageView ivStatusTag;
        public TextView tvStatusTag;

        public CardView cvViewCountTag;
        public TextView tvViewTagCount;
        public ImageView ivLiveTagIcon;


        public ConstraintLayout clVideoTitle;
        public TextView tvVideoTitle;


        public LinearLayout llHostName;
        public TextView tvHostName;
        public ImageView ivHostNameVerifiedIcon;

        public CardView cvViewCount;
        public ImageView ivViewCountIcon;
        public TextView tvViewCount;

        public CardView cvPlayNow;
        public TextView tvPlayNow;

        // video playback items
        public CenterCropVideoView lsvPlayer;

        // carousel items
        public RelativeLayout rlCardSliderFooter;

        public ImageView ivLiveShowTag;
        public TextView tvLiveShowTagTitle;
        /**
         * Non-null while interval pings are scheduled. startPingIntervalTimer replaces it and
         * stopPingIntervalTimer cancels it and sets it to null.
         */
        private Timer mPingIntervalTimer;

        /**
         * Built in initPlayer and handed to lsvPlayer.setupPlayer; the adapter's playback code
         * reaches it through lsvPlayer.getSimpleExoPlayer().
         */
        private ExoPlayer exoPlayer;

        /**
         * Kept so initPlayer can remove the previous listener before adding a new one, which stops
         * repeated attaches from stacking listeners on the same player.
         */
        private Player.Listener playerListener;

        public PlayerViewHolder(View itemView) {
            super(itemView);

            cvBase = itemView.findViewById(R.id.cvBase);
            ivCover = itemView.findViewById(R.id.ivCover);
            llTagsHeader = itemView.findViewById(R.id.llTagsHeader);

            rlStatusTag = itemView.findViewById(R.id.rlStatusTag);
            cvStatusTag = itemView.findViewById(R.id.cvStatusTag);
            ivStatusTag = itemView.findViewById(R.id.ivStatusTag);
            tvStatusTag = itemView.findViewById(R.id.tvStatusTag);

            cvViewCountTag = itemView.findViewById(R.id.cvViewCountTag);
            tvViewTagCount = itemView.findViewById(R.id.tvViewTagCount);
            ivLiveTagIcon = itemView.findViewById(R.id.ivLiveTagIcon);

            clVideoTitle = itemView.findViewById(R.id.clVideoTitle);
            tvVideoTitle = itemView.findViewById(R.id.tvVideoTitle);

            llHostName = itemView.findViewById(R.id.llHostName);
            tvHostName = itemView.findViewById(R.id.tvHostName);
            ivHostNameVerifiedIcon = itemView.findViewById(R.id.ivHostNameVerifiedIcon);

            cvViewCount = itemView.findViewById(R.id.cvViewCount);
            ivViewCountIcon = itemView.findViewById(R.id.ivViewCountIcon);
            tvViewCount = itemView.findViewById(R.id.tvViewCount);

            cvPlayNow = itemView.findViewById(R.id.cvPlayNow);
            tvPlayNow = itemView.findViewById(R.id.tvPlayNow);

            // video playback items
            lsvPlayer = itemView.findViewById(R.id.lsvPlayer);

            // carousel items
            rlCardSliderFooter = itemView.findViewById(R.id.rlCardSliderFooter);
            ivLiveShowTag = itemView.findViewById(R.id.ivLiveShowTag);
            tvLiveShowTagTitle = itemView.findViewById(R.id.tvLiveShowTagTitle);

            if (lsvPlayer != null) {
                lsvPlayer.setKeepContentOnPlayerReset(true);
            }
        }

        /**
         * Builds a player when needed. Only if the cell has a video view does it then create the
         * shared data source factories, sync mCurrentUrl, replace the listener and attach the
         * player muted. It sets no media source and starts nothing; playVod, reached through
         * updatePlayerStates, does that.
         */
        private void initPlayer(int position) {

            if (exoPlayer == null || !isPlayerInitialized) {
                exoPlayer = new ExoPlayer.Builder(context)
                        .setTrackSelector(new DefaultTrackSelector(context))
                        .setLoadControl(new DefaultLoadControl())
                        .build();

                isPlayerInitialized = true;
            }
            if (lsvPlayer != null) {
                // Both factories are shared by all holders and created once. The cache factory is
                // created only when the CacheVideoUtils singleton exists.
                if (mCacheDataSource == null && CacheVideoUtils.getInstance() != null) {
                    mCacheDataSource = CacheVideoUtils.getInstance().getCacheDataSourceFactory();
                }
                if (mDefaultDataSource == null) {
                    mDefaultDataSource = new DefaultHttpDataSource.Factory();
                }

                // A new URL resets the saved position, so a different stream starts at 0; an empty
                // URL leaves mCurrentUrl and the position unchanged.
                String streamingUrl = getStreamingUrl();
                if (!StringUtils.isNullOrEmpty(streamingUrl)) {
                    if (!streamingUrl.equalsIgnoreCase(mCurrentUrl)) {
                        mCurrentUrl = streamingUrl;
                        mPlaybackPosition = 0L;
                    }
                }

                if (playerListener != null) {
                    exoPlayer.removeListener(playerListener);
                }
                playerListener = new Player.Listener() {
                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        // On any playback error the cell falls back to its cover image.
                        if (lsvPlayer != null) {
                            lsvPlayer.setVisibility(View.GONE);
                            ivCover.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // The video replaces the cover only once it is ready and set to play, so
                        // the cover stays up while the stream buffers.
                        if (playbackState == Player.STATE_READY && playWhenReady) {
                            lsvPlayer.setVisibility(View.VISIBLE);
                            ivCover.setVisibility(View.GONE);
                        } else if (playbackState == Player.STATE_ENDED) {
                            if (lsvPlayer != null && videoSource != null) {
                                // When playback ends, the view seeks back to the start.
                                lsvPlayer.seekToTimestamp(0L);
                            }
                        }
                    }

                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        // Playing sends a start event and starts the interval timer if none is
                        // running; stopping sends a stop event and cancels the timer. Because the
                        // timer's first run has no delay, an interval event goes out right after
                        // the start event.
                        if (isPlaying) {
                            pingStartCarouselPlayer();

                            if (mPingIntervalTimer == null) {
                                startPingIntervalTimer();
                            }
                        } else {
                            pingStopCarouselPlayer();
                            stopPingIntervalTimer();
                        }
                    }
                };
                exoPlayer.addListener(playerListener);

                lsvPlayer.setupPlayer(exoPlayer);
                // Zoom fills the landing-page cell; fit keeps the whole frame in the other layout.
                // Every player starts muted.
                lsvPlayer.setResizeMode(mIsPagesLandingVOD ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
                lsvPlayer.mute();
            }

        }

        /**
         * Returns an empty string when the post has no vod or no smil URL, or when mLiveShowUtils
         * is null. Otherwise it returns the URL with the queries added by addQueriesOnM3u8, which
         * is also the key used in tsUrlCache.
         */
        private String getStreamingUrl() {
            String videoSmil = "";
            if (videoSource.getVod() != null && !StringUtils.isNullOrEmpty(videoSource.getVod().getVideoSmilUrl())) {
                if (mLiveShowUtils != null) {
                    LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(videoSource, mProfileIconUrl);
                    videoSmil = mLiveShowUtils.addQueriesOnM3u8(liveShow, context);
                }
            }

            return videoSmil;
        }

        private String getGaLabelId(LiveShow liveShow) {
            String labelId = "NA";

            if (liveShow != null) {
                // Builds "id | name | host", with "NA" for any empty part.
                labelId = StringUtils.getFirstNonEmptyString(liveShow.getShowId(), "NA") + " | " +
                        StringUtils.getFirstNonEmptyString(liveShow.getShowName(), "NA") + " | " +
                        StringUtils.getFirstNonEmptyString(liveShow.getHostName(), "NA");
            }
            // Labels of 100 or more characters are cut to the first 99; a 120-character label ends
            // up 99 characters long.
            if (labelId.length() >= 100) {
                labelId = labelId.substring(0, 99);
            }
            return labelId;
        }

        /**
         * Like the start and stop pings, this sets an action name only for KOC_VOD; any other app
         * type sends the event with an empty action.
         */
        private void pingClickActionOnCarousel() {
            if (videoSource != null) {
                String current_cat_label = GAUtils.getCurrentScreenName();

                LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(videoSource, mProfileIconUrl);
                String action = "";
                if (liveShow.getLiveShowAppType() != null) {
                    switch (liveShow.getLiveShowAppType()) {
                        case KOC_VOD:
                            action = "carousel_vod_click";
                            break;
                    }
                }

                GTMUtils.gaEventBuilder(action)
                        .setCategoryId(current_cat_label)
                        .setLabelId(getGaLabelId(liveShow))
                        .ping(context);
            }
        }

        private void pingStartCarouselPlayer() {
            if (videoSource != null) {
                String current_cat_label = GAUtils.getCurrentScreenName();

                LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(videoSource, mProfileIconUrl);
                String action = "";
                if (liveShow.getLiveShowAppType() != null) {
                    switch (liveShow.getLiveShowAppType()) {
                        case KOC_VOD:
                            action = "carousel_vod_start";
                            break;
                    }
                }

                GTMUtils.gaEventBuilder(action)
                        .setCategoryId(current_cat_label)
                        .setLabelId(getGaLabelId(liveShow))
                        .ping(context);
            }
        }

        private void pingStopCarouselPlayer() {
            if (videoSource != null) {
                String current_cat_label = GAUtils.getCurrentScreenName();

                LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(videoSource, mProfileIconUrl);
                String action = "";
                if (liveShow.getLiveShowAppType() != null) {
                    switch (liveShow.getLiveShowAppType()) {
                        case KOC_VOD:
                            action = "carousel_vod_stop";
                            break;
                    }
                }

                GTMUtils.gaEventBuilder(action)
                        .setCategoryId(current_cat_label)
                        .setLabelId(getGaLabelId(liveShow))
                        .ping(context);
            }
        }

        /**
         * Cancels any existing timer first, so a holder has at most one. No timer is scheduled
         * when the configured interval is 0 or less. Timer ticks run on the Timer's own thread, so
         * each tick posts to the main looper before it reads the post and pings. The first tick
         * has no delay, then ticks repeat every interval in milliseconds.
         */
        private void startPingIntervalTimer() {

            if (this.mPingIntervalTimer != null) {
                this.mPingIntervalTimer.cancel();
                this.mPingIntervalTimer = null;
            }

            if (HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL > 0) {
                this.mPingIntervalTimer = new Timer();
                this.mPingIntervalTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Hands the work to the main thread, where the holder's fields and the
                        // ping call are used everywhere else.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                String current_cat_label = GAUtils.getCurrentScreenName();

                                if (videoSource != null) {
                                    LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(videoSource, mProfileIconUrl);
                                    String action = "";
                                    if (liveShow.getLiveShowAppType() != null) {
                                        switch (liveShow.getLiveShowAppType()) {
                                            case KOC_VOD:
                                                action = "carousel_vod_interval";
                                                break;
                                        }
                                    }

                                    GTMUtils.gaEventBuilder(action)
                                            .setCategoryId(current_cat_label)
                                            .setLabelId(getGaLabelId(liveShow))
                                            .ping(context);
                                }

                            }
                        });
                    }
                }, 0, HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL);
            }
        }

        private void stopPingIntervalTimer() {
            if (this.mPingIntervalTimer != null) {
                this.mPingIntervalTimer.cancel();
                this.mPingIntervalTimer = null;
            }
        }

        /**
         * Landing-layout tags: the header is always shown with the replay label in white on black
         * and the status icon hidden. The view count uses single-count mode.
         */
        private void updatePagesLandingCardSliderCell(KocVodPostContent.VodPost videoSource, Map<String, Integer> viewCount) {
            llTagsHeader.setVisibility(View.VISIBLE);
            LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(videoSource, mProfileIconUrl);
            String viewCountStr = new LiveShowUtils().updateViewCount(liveShow, viewCount, null, LiveShowViewCountEnum.SingleViewCount);
            tvViewTagCount.setText(viewCountStr);
            tvStatusTag.setText(R.string.page_v2_live_replay);
            tvStatusTag.setTextColor(context.getResources().getColor(R.color.white));
            rlStatusTag.setBackgroundColor(context.getResources().getColor(R.color.black));
            ivStatusTag.setVisibility(View.GONE);
        }

        public void updateCardSliderCell(KocVodPostContent.VodPost videoSource, Map<String, Integer> viewCount) {
            if (videoSource != null) {
                LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(videoSource, mProfileIconUrl);
                String viewCountStr = new LiveShowUtils().updateViewCount(liveShow, viewCount, null, LiveShowViewCountEnum.SingleViewCount);


                // The count chip is hidden when the string is empty or exactly "0"; for example
                // "0" hides it and "12" shows it.
                cvViewCount.setVisibility(!StringUtils.isNullOrEmpty(viewCountStr) && !viewCountStr.equals("0") ? View.VISIBLE : View.GONE);
                tvViewCount.setText(viewCountStr);
                ivViewCountIcon.setImageResource(R.drawable.iv_koc_view_count);
                ivLiveShowTag.setImageResource(R.drawable.ic_koc_vod_card_slider);
            }

        }

        /**
         * The position passed in is already a real index, so calling getActualPos again in the
         * click handler leaves it unchanged; for example, index 2 of 4 gives 2 % 4 = 2.
         */
        void bind(KocVodPostContent.VodPost videoSource, Map<String, Integer> viewCount, int position, OnVideoClickListener listener) {
            this.videoSource = videoSource;
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEpgLiveShowClick(videoSource, getActualPos(position));
                    pingClickActionOnCarousel();
                }
            });

            // The cover loads only when a thumbnail URL exists; otherwise the image view is not
            // touched by this bind.
            if (videoSource.getVod() != null && !StringUtils.isNullOrEmpty(videoSource.getVod().getThumbnailUrl())) {
                String imageUrl = OCCUtils.getImageLink(videoSource.getVod().getThumbnailUrl());
                HKTVImageUtils.loadImage(context, imageUrl, Integer.MIN_VALUE, R.drawable.ic_personalize_card_slider_placeholder, ivCover);
            }

            // Keeps the tag title to one line, ending with an ellipsis.
            if (tvLiveShowTagTitle != null) {
                tvLiveShowTagTitle.setMaxLines(1);
                tvLiveShowTagTitle.setEllipsize(TextUtils.TruncateAt.END);
            }

            // The same updater later handles view-count payloads, so full binds and payload
            // updates show the same tags.
            if (mIsPagesLandingVOD) {
                updatePagesLandingCardSliderCell(videoSource, viewCount);

            } else {
                updateCardSliderCell(videoSource, viewCount);
            }

            if (clVideoTitle != null) {
                clVideoTitle.setVisibility(View.VISIBLE);
            }

            // The title text changes only for a non-empty title.
            if (tvVideoTitle != null && !StringUtils.isNullOrEmpty(videoSource.getTitle())) {
                tvVideoTitle.setText(videoSource.getTitle());
            }
        }

        /**
         * Stops the player and optionally clears it
         */
        void stopPlayer(boolean clearPlayer) {
            // pausePlayers passes false and detach passes true. In both cases the shared flag is
            // cleared, so the next initPlayer builds a new player.
            if (lsvPlayer != null) {
                lsvPlayer.stop();

                if (clearPlayer) {
                    lsvPlayer.clearPlayer();
                }

                isPlayerInitialized = false;
            }
        }

    }

    /**
     * Wraps a virtual position into the list, for example 7 with 3 posts gives 1. An empty list
     * would divide by zero, but getItemCount is then 0, so binds never reach it.
     */
    private int getActualPos(int position) {
        return videoSource == null ? -1 : (position % videoSource.size());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PlayerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each cell entering the window gets a player wired to its view; playback itself starts
        // later in updatePlayerStates.
        holder.initPlayer(holder.getPosition());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PlayerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Clears the player, shows the cover again and hides the video, so a recycled cell never
        // shows the previous stream's frame.
        holder.stopPlayer(true);
        if (holder.ivCover != null) {
            holder.ivCover.setVisibility(View.VISIBLE);
        }
        if (holder.lsvPlayer != null) {
            holder.lsvPlayer.setVisibility(View.GONE);
        }

        isPlayerInitialized = false;
    }

    /**
     * Copies the list so the background thread reads a fixed snapshot, tries at most min(3, size)
     * posts and stops after cacheLimit successes. With the defaults (3 posts, limits of 6 or 3),
     * at most three fetches run.
     */
    private void preFetchTsUrls(List<KocVodPostContent.VodPost> vodList) {
        ArrayList<KocVodPostContent.VodPost> livePostArrayList = new ArrayList<>();
        if (vodList != null) {
            livePostArrayList.addAll(vodList);
        }
        
        if (livePostArrayList.isEmpty()) {
            return;
        }
        
        String networkType = Connectivity.getNetworkType(context);
        final int cacheLimit = getCacheLimitBasedOnNetwork(networkType);
        int tempLimit = Math.min(defaultVisiblePlayerNumber, livePostArrayList.size());
        // A one-element array lets the lambda increment a counter, since captured locals must be
        // effectively final.
        int[] successfulFetches = {0};
        
        new Thread(() -> {
            // any failure stops the prefetch
            try {
                for (int i = 0; i < tempLimit; i++) {
                    if (successfulFetches[0] >= cacheLimit) {
                        break;
                    }

                    KocVodPostContent.VodPost item = livePostArrayList.get(i);
                    if (preloadSingleTsUrl(item)) {
                        successfulFetches[0]++;
                    }
                }
            } catch (Exception e) {
            }
        }).start();
    }
    
    private int getCacheLimitBasedOnNetwork(String networkType) {
        if (StringUtils.isNullOrEmpty(networkType)) {
            return otherNetworkCacheLimit;
        }
        
        if (networkType.equalsIgnoreCase("wifi")) {
            return wifiCacheLimit;
        } else {
            return otherNetworkCacheLimit;
        }
    }
    
    /**
     * Blocking HTTP GET of the master playlist; like every network call, it must run off the main
     * thread. It returns the first variant URL listed after an #EXT-X-STREAM-INF tag, resolved
     * against the playlist URL. Failing status, missing body or no variant gives null.
     */
    private String getChunkListUrl(String playlistUrl) throws IOException {
        com.squareup.okhttp.Request Request = new com.squareup.okhttp.Request.Builder().url(playlistUrl).build();
        Response Response = HttpClient.get().newCall(Request).execute();
        
        if (Response.isSuccessful() && Response.body() != null) {
            String content = Response.body().string();
            // Splitting on newline and then trimming also removes the carriage return in CRLF
            // playlists.
            String[] lines = content.split("\n");
            
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].trim();
                
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    int nextLineIndex = i + 1;
                    if (nextLineIndex < lines.length) {
                        String chunkListPath = lines[nextLineIndex].trim();
                        // Only a URI line counts; if another tag follows, the scan moves on to the
                        // next #EXT-X-STREAM-INF.
                        if (!chunkListPath.startsWith("#")) {
                            return resolveTsUrl(playlistUrl, chunkListPath);
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Blocking GET of a chunk list that returns the first non-tag line ending in ".ts", resolved
     * against the chunk list URL. A segment name with a query string after ".ts" does not match,
     * and no match gives null.
     */
    private String getFirstTsFromChunkList(String chunkListUrl) throws IOException {
        com.squareup.okhttp.Request Request = new com.squareup.okhttp.Request.Builder().url(chunkListUrl).build();
        Response Response = HttpClient.get().newCall(Request).execute();
        
        if (Response.isSuccessful() && Response.body() != null) {
            String content = Response.body().string();
            String[] lines = content.split("\n");
            
            for (String lineContent : lines) {
                String trimmedLine = lineContent.trim(); 
                
                if (trimmedLine.endsWith(".ts") && !trimmedLine.startsWith("#")) {
                    return resolveTsUrl(chunkListUrl, trimmedLine);
                }
            }
        }
        
        return null;
    }

    /**
     * Returns true only when a new entry is stored. A stream already in the cache returns false,
     * so it does not count toward the callers' limits. IOExceptions from either fetch reach the
     * calling thread.
     */
    private boolean preloadSingleTsUrl(KocVodPostContent.VodPost vodPost) throws IOException {
        if (vodPost == null) {
            return false;
        }
        
        String VodUrl = "";
        if (mLiveShowUtils != null) {
            LiveShow liveShow = VideoUtils.convertVodPostToLiveShowObject(vodPost, mProfileIconUrl);
            VodUrl = mLiveShowUtils.addQueriesOnM3u8(liveShow, context);
        }
        // Two requests per stream: the master playlist, then the chunk list of its first variant.
        if (!StringUtils.isNullOrEmpty(VodUrl) && !tsUrlCache.containsKey(VodUrl)) {
            // Step 1: Get chunk list URL from playlist
            String chunkListUrl = getChunkListUrl(VodUrl);

            if (chunkListUrl == null) {
                return false;
            }

            // Step 2: Get first TS from chunk list
            String firstTsLine = getFirstTsFromChunkList(chunkListUrl);

            if (firstTsLine != null) {
                tsUrlCache.put(VodUrl, firstTsLine);
                return true;
            }
        }

        return false;
    }

    /**
     * Uses URI resolution, so "seg1.ts" against ".../a/chunk.m3u8" gives ".../a/seg1.ts" and an
     * absolute URL passes through unchanged. When the base cannot be parsed, URI.create throws
     * IllegalArgumentException and the raw name is returned.
     */
    private String resolveTsUrl(String playlistUrl, String tsFilename) {
        try {
            URI baseUri = URI.create(playlistUrl);
            URI resolved = baseUri.resolve(tsFilename);
            return resolved.toString();
        } catch (IllegalArgumentException e) {
            return tsFilename;
        }
    }

    public void preloadOnScroll() {
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) || videoSource == null) {
            return;
        }
        
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
            return;
        }
        
        String networkType = Connectivity.getNetworkType(context);
        final int cacheLimit = getCacheLimitBasedOnNetwork(networkType);
        
        // The window spans two positions either side of the visible range, clamped to the real
        // list size. For example, with 10 posts and visible positions 3 to 5, posts 1 to 7 are
        // tried first.
        final int startPos = Math.max(0, firstVisible - 2); 
        final int endPos = Math.min(videoSource.size() - 1, lastVisible + 2);
        
        new Thread(() -> {
            try {
                // Counting starts from the current cache size, so earlier prefetches use up the
                // limit; with 2 entries already cached on a non-wifi network (limit 3), only one
                // more fetch can succeed.
                int successfulFetches = tsUrlCache.size();
                
                for (int i = startPos; i <= endPos; i++) {
                    if (successfulFetches >= cacheLimit) {
                        break;
                    }
                    if (preloadSingleTsUrl(videoSource.get(i))) {
                        successfulFetches++;
                    }
                }

                // A second pass fills the remaining budget from posts outside the window, in list
                // order.
                for (int i = 0; i < videoSource.size(); i++) {
                    if (successfulFetches >= cacheLimit) break;
                    if (i < startPos || i > endPos) {
                        if (preloadSingleTsUrl(videoSource.get(i))) {
                            successfulFetches++;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }).start();
    }
    
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeping the RecyclerView lets the adapter find visible holders for pausing, resuming and
        // preloading.
        this.mRecyclerView = recyclerView;
    }

    /**
     * Plays an HLS stream from its default position. It does nothing without a URL or before
     * initPlayer has created the HTTP factory, and it records the URL as current.
     */
    private void playLive(String videoUrl, ExoPlayer player) {
        if (StringUtils.isNullOrEmpty(videoUrl) || mDefaultDataSource == null) {
            return;
        }
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(mDefaultDataSource)
                .createMediaSource(MediaItem.fromUri(videoUrl));
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
        mCurrentUrl = videoUrl;
    }

    /**
     * Plays the VOD on the given player if it is not already playing
     */
    private void playVod(PlayerViewHolder holder, String videoUrl, long duration, long textureMediaStartTimeStamp,
                        ExoPlayer exoplayer, boolean shouldPlay) {
        // With no URL or holder, the player is paused and nothing is loaded.
        if (StringUtils.isNullOrEmpty(videoUrl) || holder == null) {
            if (exoplayer != null) {
                exoplayer.setPlayWhenReady(false);
                exoplayer.pause();
            }
            return;
        }
        
        // Check if we have a cached TS URL for this video url
        String cachedTsUrl = tsUrlCache.get(videoUrl);
        
        if (exoplayer != null) {
            // Only a player that is not already playing gets a new source, so repeated calls while
            // a cell plays do not restart it.
            if (!exoplayer.isPlaying()) {
                loopVodByFirstTsOrApiDuration(cachedTsUrl, videoUrl, duration, textureMediaStartTimeStamp, exoplayer);
                exoplayer.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Works only once mCurrentUrl is non-empty, as initPlayer leaves it for a valid stream. It
     * clips the HLS source to 0–10,000,000 microseconds (the first 10 seconds) and wraps it in a
     * looping source. Repeat-all is set, the player seeks to the saved position and then prepares.
     */
    private void loopVodByFirstTsOrApiDuration(String firstTs, String videoUrl, long duration, long textureMediaStartTimeStamp, ExoPlayer exoplayer) {
        if (exoplayer != null) {
            if (!StringUtils.isNullOrEmpty(mCurrentUrl)) {
                if (!StringUtils.isNullOrEmpty(videoUrl)) {
                    HlsMediaSource mediaSource = new HlsMediaSource.Factory(this.mDefaultDataSource).createMediaSource(MediaItem.fromUri(videoUrl));
                    ClippingMediaSource clipingSource = new ClippingMediaSource(mediaSource, 0L, 10000000L);
                    exoplayer.setMediaSource(new LoopingMediaSource(clipingSource));
                    mCurrentUrl = videoUrl;
                }
                if (exoplayer.getCurrentMediaItem() != null) {
                    exoplayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                    exoplayer.seekTo(mPlaybackPosition);
                    exoplayer.prepare();
                }
            }
        }
    }

    /**
     * Returns true when at least a quarter of the item's width is on screen. For example, 90
     * visible pixels of a 300-pixel item gives 0.3, which is true; a zero-width item gives false.
     */
    private boolean isMoreThanHalfIfVisible(PlayerViewHolder holder) {
        if (holder != null) {
            Rect itemViewRect  = new Rect();
            holder.itemView.getLocalVisibleRect(itemViewRect);
            float screenVisible = (float)itemViewRect.width();
            float itemWidth = (float)holder.itemView.getWidth();
            float visibleFactor = itemWidth > 0.0f ? screenVisible / itemWidth : 0.0f;
            return visibleFactor >= 0.25f; // 25% listview recycleritem
        } else {
            return false;
        }
    }

    /**
     * Pause all visible video players
     */
    public void pausePlayers() {
        // Stops each visible holder's player without clearing it. The shared flag is cleared even
        // when no RecyclerView is attached.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstVisiblePosition = linearLayout.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayout.findLastVisibleItemPosition();

            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                PlayerViewHolder holder = (PlayerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.stopPlayer(false);
                }
            }
        }

        isPlayerInitialized = false;
    }

    /**
     * Update all visible video players
     */
    private void updatePlayerStates(boolean playWhenReady) {
        // With one post, the first visible holder plays and the method returns. With more posts,
        // the first and last visible holders are paused and show their covers, and the
        // second-to-last plays only if its position equals snappedPosition. For example, with
        // visible positions 10 to 12 and a snap at 11, cell 11 plays. The loop repeats this for
        // each real post, rereading the same visible range each time.
        if (mRecyclerView != null) {
            int actualCount = getActualItemCount();

            for (int i = 0; i < actualCount; i++) {
                if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePosition = linearLayout.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayout.findLastVisibleItemPosition();
                    PlayerViewHolder holder;

                    holder = (PlayerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                    PlayerViewHolder lastSecondHolder = (PlayerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(lastVisiblePosition - 1);
                    PlayerViewHolder lastHolder = (PlayerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(lastVisiblePosition);
                    if (holder != null) {
                        if (actualCount > 1) {
                            holder.lsvPlayer.getSimpleExoPlayer().setPlayWhenReady(false);
                            holder.lsvPlayer.setVisibility(View.GONE);
                            holder.ivCover.setVisibility(View.VISIBLE);
                        } else {
                            String videoUrl = holder.getStreamingUrl();
                            playVod(holder, videoUrl, -1, -1, holder.lsvPlayer.getSimpleExoPlayer(), playWhenReady);
                            holder.lsvPlayer.setVisibility(View.VISIBLE);
                            holder.ivCover.setVisibility(View.GONE);
                            return;
                        }

                    }
                    if (lastHolder != null) {
                        lastHolder.lsvPlayer.getSimpleExoPlayer().setPlayWhenReady(false);
                        lastHolder.lsvPlayer.setVisibility(View.GONE);
                        lastHolder.ivCover.setVisibility(View.VISIBLE);
                    }

                    if (lastSecondHolder != null && lastSecondHolder.lsvPlayer != null && lastSecondHolder.lsvPlayer.getSimpleExoPlayer() != null) {
                        String newVideoSmilUrl = lastSecondHolder.getStreamingUrl();

                        // Compares the holder's layout position with the snapped position, both in
                        // virtual positions.
                        if (snappedPosition > -1 && lastSecondHolder.getPosition() == snappedPosition) {
                            playVod(lastSecondHolder, newVideoSmilUrl, -1, -1, lastSecondHolder.lsvPlayer.getSimpleExoPlayer(), playWhenReady);
                            lastSecondHolder.lsvPlayer.setVisibility(View.VISIBLE);
                            lastSecondHolder.ivCover.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void handleScrollState(boolean playWhenReady) {
        if (mRecyclerView != null) {
            updatePlayerStates(playWhenReady);
        }
    }

    /**
     * Posting defers the update until the RecyclerView's queue reaches it, after layout work
     * already queued, so the visible positions it reads are current.
     */
    public void resumePlayers(boolean playWhenReady) {
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> handleScrollState(playWhenReady));
        }
    }

    /**
     * Empties the first-segment map and asks CacheVideoUtils to release its video cache.
     */
    public void releaseCache() {
        tsUrlCache.clear();
        
        if (CacheVideoUtils.getInstance() != null) {
            CacheVideoUtils.getInstance().releaseCache(context);
        }
    }

    /**
     * Set the snapped position for VOD playback
     */
    public void setSnappedPosition(int position) {
        // The new position takes effect at the next updatePlayerStates.
        if (snappedPosition != position) {
            this.snappedPosition = position;
        }
    }

    /**
     * Stores the caller's map itself. The payload goes to positions 0 to size-1; with 5 posts,
     * positions 0 through 4 get a view-count refresh.
     */
    public void setViewCountMap(Map<String, Integer> viewCountMap) {
        this.mViewCountMap = viewCountMap;
        
        if (videoSource != null && !videoSource.isEmpty()) {
            notifyItemRangeChanged(0, videoSource.size(), PAYLOAD_UPDATE_VIEW_COUNT);
        }
    }

    /**
     * Receives the clicked post and its real index in the list.
     */
    public interface OnVideoClickListener {
        void onEpgLiveShowClick(KocVodPostContent.VodPost currentSubTrack, int position);
    }

    /**
     * Converts both lists to LiveShow objects and computes the diff before the list changes,
     * because the callback needs the old items. It then pauses visible players, swaps the contents
     * in place and dispatches the changes. A null argument leaves everything unchanged.
     */
    public void updateVideoUrls(List<KocVodPostContent.VodPost> newVideoSource) {
        if (videoSource == null || newVideoSource == null) {
            return;
        }

        List<LiveShow> oldLiveShowList = new ArrayList<>();
        List<LiveShow> newLiveShowList =  new ArrayList<>();

        for (KocVodPostContent.VodPost vodPost : videoSource) {
            oldLiveShowList.add(VideoUtils.convertVodPostToLiveShowObject(vodPost, mProfileIconUrl));
        }

        for (KocVodPostContent.VodPost vodPost : newVideoSource) {
            newLiveShowList.add(VideoUtils.convertVodPostToLiveShowObject(vodPost, mProfileIconUrl));
        }

        VideoSourceDiffCallback callback = new VideoSourceDiffCallback(oldLiveShowList, newLiveShowList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);

        // Stops visible playback before the posts behind those cells are replaced.
        pausePlayers();
        videoSource.clear();
        videoSource.addAll(newVideoSource);

        diffResult.dispatchUpdatesTo(this);
    }
}
