/*
 * Binds a list of LiveShow items to RecyclerView cards that each host a muted ExoPlayer, and
 * decides when and how each card plays. Scroll hooks (handleScrollState, resumePlayers,
 * preloadOnScroll) walk the visible positions: a card showing enough of itself goes through
 * playVideo, which sends LIVE_HUB shows to playLive and other shows to playVod. playLive runs an
 * eligibility check that picks either the real HLS stream or a locally prepared clip. playVod
 * plays from a first-segment URL that background threads find by fetching the master playlist, its
 * first chunk list and the first .ts line. Holders gate play requests, retries and preloads with
 * elapsed-time stamps. All holders share mCurrentUrl, mPlaybackPosition, isPlayerInitialized, the
 * data source factories and the URL and clip caches.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.CacheVideoUtils;
import com.talterio.android.hktvmall.bg.utils.videos.VideoSourceDiffCallback;
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.ClipPreparationResult;
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager;
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import com.google.android.exoplayer2.util.Util;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

/**
 * The Adapter provides access to the video related to each video item.
 */
public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

    private static final String TAG = "PlayerAdapter";

    /**
     * Compared in play10SecondClip with System.currentTimeMillis() minus a clip's
     * creationTimestamp; a clip made 31,000 ms ago is stale and gets prepared again, while one
     * made 10,000 ms ago is played from liveClipResults.
     */
    private static final long STALE_THRESHOLD_MS = 30 * 1000L; // 30 seconds
    /**
     * Prepares the local clips used when the eligibility check rejects true live playback;
     * obtained through LiveClipManager.getInstance(context) in the constructor.
     */
    private final LiveClipManager mLiveClipManager;

    /*** Field  ***/
    private List<LiveShow> videoSource = new ArrayList<>();
    /**
     * Passed into every bind call, so each card's click handler forwards its show and bound
     * position to this one listener.
     */
    private OnVideoClickListener mOnVideoClickListener;
    /**
     * Used to inflate cells, build players and data sources, load images, read the network type
     * and send analytics pings.
     */
    private Context context;
    // data sources for the video player
    private CacheDataSource.Factory mCacheDataSource;
    /**
     * Created lazily by the first initPlayer; playTrueLive refuses to start while it is still
     * null, so a live stream cannot play before some holder has been attached.
     */
    private DefaultDataSourceFactory mDefaultDataSource;
    /**
     * Only handed to StreamingEligibilityChecker; it stays null when the constructor receives
     * null.
     */
    private LiveShowViewModel mLiveShowViewModel;
    private LiveShowUtils mLiveShowUtils;
    /**
     * Shared by every holder, not kept per card. initPlayer resets mPlaybackPosition whenever the
     * bound streaming URL differs from it, and loopVodByFirstTsOrApiDuration returns early while
     * it is empty.
     */
    private String mCurrentUrl;
    /**
     * Adapter-wide flag, not per holder. stopPlayer, onViewDetachedFromWindow and pausePlayers all
     * clear it, so the next initPlayer on any holder builds a fresh ExoPlayer even when that
     * holder already has one.
     */
    private boolean isPlayerInitialized = false;
    // PAGES landing
    private Boolean mIsPagesLandingVOD;
    /** View counts used for the view count labels. */
    private Map<String, Integer> mViewCountMap;

    // Remembers the TS URL that was preloaded for each playlist URL
    private final Map<String, String> tsUrlCache = Collections.synchronizedMap(new HashMap<>());


    // Caching
    private int wifiCacheLimit = 6;
    /**
     * getCacheLimitBasedOnNetwork returns wifiCacheLimit (6) only for a network type equal to
     * "wifi" ignoring case, and this value (3) for every other type, including null or empty.
     */
    private int otherNetworkCacheLimit = 3;
    /**
     * preFetchTsUrls only tries the first min(3, list size) shows; with a two-item list it tries
     * two.
     */
    private int defaultVisiblePlayerNumber = 3;

    /**
     * Seek target applied in loopVodByFirstTsOrApiDuration before prepare; in this class it is
     * only ever set to 0, when the streaming URL changes.
     */
    private long mPlaybackPosition;
    /**
     * Decides asynchronously whether a LIVE_HUB show plays its real stream or a local clip.
     */
    private StreamingEligibilityChecker eligibilityChecker;
    /**
     * Built once in the constructor and used only for the HTTP factory in startPlayerWithUri.
     */
    private final String exoPlayerUserAgent;

    /**
     * Set in onAttachedToRecyclerView; pausePlayers, preloadOnScroll, handleScrollState and
     * resumePlayers do nothing while it is null.
     */
    private RecyclerView mRecyclerView;

    /**
     * Keyed by the original playlist URL. Entries are written from the clip-ready callback, which
     * then posts playback to the main thread. releaseLocalClipCache deletes each entry's playlist
     * file and empties the map.
     */
    private final Map<String, ClipPreparationResult> liveClipResults = new ConcurrentHashMap<>();


    /**
     * Sent by setViewCountMap; the payload branch of onBindViewHolder then refreshes only the view
     * count views instead of rebinding the whole card.
     */
    private static final String PAYLOAD_UPDATE_VIEW_COUNT = "UPDATE_VIEW_COUNT";

    /**
     * Inner, non-static class, so its methods read and write adapter state such as context,
     * mCurrentUrl, mPlaybackPosition and isPlayerInitialized that every holder shares.
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder {

        /**
         * All three delays are in milliseconds and are measured against
         * SystemClock.elapsedRealtime(), which keeps counting in deep sleep and is not changed by
         * wall-clock changes.
         */
        private static final long PLAY_REQUEST_THROTTLE_MS = 10_000L;
        private static final long TS_PRELOAD_RETRY_DELAY_MS = 10_000L;
        private static final long ERROR_RETRY_DELAY_MS = 15_000L;
        /*** Element ***/
        public CardView cvBase;
        public ImageView ivCover;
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
        public CenterCropVideoView lsvPlayer;
        public RelativeLayout rlCardSliderFooter;
        public ImageView ivLiveShowTag;
        public TextView tvLiveShowTagTitle;

        /*** Field ***/
        //Timer
        private Timer mPingIntervalTimer;

        /**
         * The show last bound to this holder; it shadows the adapter's list of the same name
         * inside holder code, and getStreamingUrl and the analytics pings read it.
         */
        private LiveShow videoSource;

        /**
         * True from markTsPreloadStarted until the worker thread's finally block calls
         * markTsPreloadFinished; bind also clears it, so a recycled holder does not inherit a
         * pending preload.
         */
        private boolean tsPreloadInFlight;

        /**
         * Time of the last preload that has not yet succeeded; 0 means a new preload may start at
         * once.
         */
        private long lastTsPreloadAttemptMs;

        /**
         * Time of the last play request; markPlaybackStopped sets it back to 0 so the next request
         * skips the 10-second throttle.
         */
        private long lastPlayRequestMs;

        /**
         * True between markPlayRequested and the next ready, error or stop event; while it is set,
         * canStartPlayback refuses every new request.
         */
        private boolean waitingForPlayback;

        /**
         * Time of the last player error; markPlaybackReady clears it, but stopPlayer keeps it, so
         * the 15-second hold survives a scroll away and back.
         */
        private long lastErrorTimestampMs;

        /**
         * Created in initPlayer and handed to lsvPlayer; updatePlayerStates reads the player back
         * through lsvPlayer.getSimpleExoPlayer() rather than this field.
         */
        private ExoPlayer exoPlayer;

        /**
         * Kept so initPlayer can remove the previous listener before adding a new one; otherwise
         * each attach would stack another listener, and pings and state changes would fire several
         * times.
         */
        private Player.Listener playerListener;


        /**
         * Both cell layouts go through this constructor, and later code null-checks lsvPlayer and
         * several text views, so a view missing from the inflated layout stays null here.
         */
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
            lsvPlayer = itemView.findViewById(R.id.lsvPlayer);
            rlCardSliderFooter = itemView.findViewById(R.id.rlCardSliderFooter);
            ivLiveShowTag = itemView.findViewById(R.id.ivLiveShowTag);
            tvLiveShowTagTitle = itemView.findViewById(R.id.tvLiveShowTagTitle);

            if (lsvPlayer != null) {
                lsvPlayer.setKeepContentOnPlayerReset(true);
            }
        }

        /**
         * Builds an ExoPlayer when this holder has none or the shared flag was cleared. It then
         * lazily creates the shared data source factories, resets the playback position when the
         * bound URL changed, swaps in a fresh listener and attaches the player to lsvPlayer muted
         * and in zoom resize mode. No media source is set here; playback starts only later through
         * playVideo.
         */
        private void initPlayer(int position) {
            // Create the player if needed
            if (exoPlayer == null || !isPlayerInitialized) {
                ExoPlayer.Builder videoPlaybackInfoBuilder = new ExoPlayer.Builder(context)
                    .setTrackSelector(new DefaultTrackSelector(context))
                    .setLoadControl(new DefaultLoadControl());
                exoPlayer = videoPlaybackInfoBuilder.build();

                isPlayerInitialized = true;
            }

            if (lsvPlayer != null) {
                // CacheVideoUtils may not be ready yet; the factory then stays null, and
                // startPlayerWithUri tries to obtain it again before use.
                if (mCacheDataSource == null && CacheVideoUtils.getInstance() != null) {
                    mCacheDataSource = CacheVideoUtils.getInstance().getCacheDataSourceFactory();
                }

                if (mDefaultDataSource == null) {
                    mDefaultDataSource = new DefaultDataSourceFactory(context, new DefaultHttpDataSource.Factory());
                }

                String streamingUrl = getStreamingUrl();

                // Compared ignoring case; an empty URL leaves both mCurrentUrl and
                // mPlaybackPosition as they were.
                if (!StringUtils.isNullOrEmpty(streamingUrl)
                    && !streamingUrl.equalsIgnoreCase(mCurrentUrl)) {

                    mCurrentUrl = streamingUrl;
                    mPlaybackPosition = 0;
                }

                if (playerListener != null) {
                    exoPlayer.removeListener(playerListener);
                }
                playerListener = new Player.Listener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {

                        // Starting playback sends a start ping and starts the interval timer only
                        // if none is running; any pause or stop sends a stop ping and cancels the
                        // timer, so pings follow actual playback, not preparation.
                        if (isPlaying) {
                            pingCardSliderStart();

                            if (mPingIntervalTimer == null) {
                                startPingIntervalTimer();
                            }
                        } else {
                            pingCardSliderStop();
                            stopPingIntervalTimer();
                        }
                    }

                    @Override
                    public void onLoadingChanged(boolean b) {
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {

                        // On any playback error the card falls back to its cover image, and
                        // markPlaybackError makes canStartPlayback refuse new attempts for
                        // ERROR_RETRY_DELAY_MS.
                        LogUtils.e(
                            TAG,
                            "onPlayerError - Show Name: " + videoSource.getShowName()
                                + ", exception: " + error.getMessage() + ", Cause: " + error.getCause()
                        );

                        if (lsvPlayer != null) {
                            lsvPlayer.setVisibility(View.GONE);
                            ivCover.setVisibility(View.VISIBLE);
                        }

                        markPlaybackError();

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        //Restart & repeat the video
                        if (playbackState == Player.STATE_READY && playWhenReady) {
                            markPlaybackReady();
                            lsvPlayer.setVisibility(View.VISIBLE);
                            ivCover.setVisibility(View.GONE);
                        } else if (playbackState == Player.STATE_ENDED) {
                            // reset position of video
                            if (lsvPlayer != null
                                && videoSource != null
                                && videoSource.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                                lsvPlayer.seekToTimestamp(0);
                            }
                        }
                    }
                };
                exoPlayer.addListener(playerListener);

                lsvPlayer.setupPlayer(exoPlayer);
                lsvPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                lsvPlayer.mute();
            }
        }

        /**
         * Builds "showId | showName | category | hostName" with "NA" for each empty part, so a
         * null show or one with all parts empty gives "NA | NA | NA | NA". A label of 100 or more
         * characters is cut to its first 99.
         */
        private String getGaLabelId(LiveShow videoSource) {

            String gaLabelId = "NA";

            if (videoSource != null) {

                gaLabelId = StringUtils.getFirstNonEmptyString(videoSource.getShowId(), "NA")
                    + " | " + StringUtils.getFirstNonEmptyString(videoSource.getShowName(), "NA")
                    + " | " + StringUtils.getFirstNonEmptyString(videoSource.getCategory(), "NA")
                    + " | " + StringUtils.getFirstNonEmptyString(videoSource.getHostName(), "NA");
            }

            // keep the label under 100 characters
            if (gaLabelId.length() >= 100) {
                gaLabelId = gaLabelId.substring(0, 99);
            }

            return gaLabelId;
        }

        /**
         * Returns an empty string when the show has no streaming URL or type, or the utilities are
         * missing; otherwise mLiveShowUtils adds its query parameters. It reads videoSource
         * directly, so bind must have run first.
         */
        private String getStreamingUrl() {
            String streamingUrl = "";

            if (StringUtils.isNullOrEmpty(videoSource.getStreamingUrl())
                || videoSource.getLiveShowAppType() == null
                || mLiveShowUtils == null) {
                return streamingUrl;
            }

            streamingUrl = mLiveShowUtils.addQueriesOnM3u8(videoSource, context);

            return streamingUrl;
        }


        /**
         * Stores the show and resets only the TS preload state; play and error timestamps carry
         * over from the card's previous show. The click listener captures the position given at
         * bind time. Cover, footer and title views are then filled in.
         */
        void bind(final LiveShow video, Map<String, Integer> viewCountMap, final int position, final OnVideoClickListener listener) {

            this.videoSource = video;
            this.tsPreloadInFlight = false;
            this.lastTsPreloadAttemptMs = 0L;

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEpgLiveShowClick(video, position);
                }
            });

            // The cover is loaded only when its URL is non-empty; otherwise the image view keeps
            // whatever it showed before.
            if (!StringUtils.isNullOrEmpty(video.getCoverPhoto().url)) {
                String url = OCCUtils.getImageLink(video.getCoverPhoto().url);
                HKTVImageUtils.loadImage(
                    context,
                    url,
                    Integer.MIN_VALUE,
                    R.drawable.ic_personalize_card_slider_placeholder,
                    ivCover
                );
            }

            if (tvLiveShowTagTitle != null) {
                tvLiveShowTagTitle.setMaxLines(1);
                tvLiveShowTagTitle.setEllipsize(TextUtils.TruncateAt.END);
            }

            // The same flag chose the inflated layout in onCreateViewHolder, so each update method
            // only touches views that exist in its layout.
            if (mIsPagesLandingVOD) {
                updatePagesLandingCardSliderCell(video, viewCountMap);
            } else {
                updateCardSliderCell(video, viewCountMap);
            }

            if (clVideoTitle != null) clVideoTitle.setVisibility(View.VISIBLE);

            if (tvVideoTitle != null) {

                // A KOC_VOD or LIVE_HUB show with a name shows that name; any other case falls
                // back to the host name. When neither is set, the text is left unchanged.
                if (video.getLiveShowAppType() != null) {

                    if (!StringUtils.isNullOrEmpty(video.getShowName())
                        && (video.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                            || video.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB)) {
                        tvVideoTitle.setText(video.getShowName());

                    } else if (!StringUtils.isNullOrEmpty(video.getHostName())) {
                        tvVideoTitle.setText(video.getHostName());
                    }
                } else if (!StringUtils.isNullOrEmpty(video.getHostName())) {
                    tvVideoTitle.setText(video.getHostName());
                }
            }
        }

        /**
         * Stops the view's player and, when asked, clears it from the view. It also resets the
         * play-request state, so the next play attempt skips the 10-second throttle, and clears
         * the adapter-wide init flag. The error timestamp is kept.
         */
        void stopPlayer(boolean isToClearPlayer) {

            if (lsvPlayer != null) {
                lsvPlayer.stop();

                if (isToClearPlayer) {
                    lsvPlayer.clearPlayer();
                }
                markPlaybackStopped();
                isPlayerInitialized = false;
            }
        }

        /**
         * The view count string comes from LiveShowUtils; its card is hidden when the string is
         * empty or exactly "0". Icons and the footer tag then depend on the type, and types other
         * than LIVE_HUB and KOC_VOD keep their previous icons and tag text.
         */
        public void updateCardSliderCell(LiveShow liveShow, Map<String, Integer> viewCountMap) {

            if (liveShow != null && liveShow.getLiveShowAppType() != null) {

                // 1 footer
                LiveShowUtils liveShowUtils = new LiveShowUtils();

                String viewCount = liveShowUtils.updateViewCount(
                    liveShow,
                    viewCountMap,
                    null,
                    LiveShowViewCountEnum.SingleViewCount
                );
                cvViewCount.setVisibility(
                    !StringUtils.isNullOrEmpty(viewCount) && !viewCount.equals("0")
                        ? View.VISIBLE
                        : View.GONE
                );

                tvViewCount.setText(viewCount);

                // 2 footer content
                switch (liveShow.getLiveShowAppType()) {

                    // atv live show
                    case LIVE_HUB: {

                        ivViewCountIcon.setImageResource(R.drawable.ic_live_show_view_count);
                        ivLiveShowTag.setImageResource(R.drawable.iv_live_show);
                        tvLiveShowTagTitle.setText(R.string.live_show_card_slider_footer);

                        // 2.1 set view count
                        liveShow.setViewCount(liveShowUtils.getSingleViewCount(liveShow, viewCountMap));
                        break;
                    }
                    // koc vod
                    case KOC_VOD: {

                        ivViewCountIcon.setImageResource(R.drawable.iv_koc_view_count);
                        ivLiveShowTag.setImageResource(R.drawable.ic_koc_vod_card_slider);
                        tvLiveShowTagTitle.setText(liveShow.getCategory());

                        liveShow.setViewCount(liveShow.getViewCount());
                        break;
                    }
                }
            }
        }

        /**
         * Header for the landing layout. The host name and verified icon are only ever made
         * visible here, never hidden. LIVE_HUB shows get the on-air tag (black text on white, with
         * icon); every other type gets the replay tag (white text on black, no icon).
         */
        private void updatePagesLandingCardSliderCell(
            LiveShow liveShow, Map<String, Integer> viewCountMap) {

            // 1 view count tag
            llTagsHeader.setVisibility(View.VISIBLE);

            // 1.1 host name
            String hostName = liveShow.getHostName();

            if (tvHostName != null && !StringUtils.isNullOrEmpty(hostName)) {
                tvHostName.setVisibility(View.VISIBLE);
                tvHostName.setText(hostName);
            }

            // 1.2 verify
            Boolean isVerified = liveShow.getVerified();

            if (ivHostNameVerifiedIcon != null
                && isVerified != null && isVerified.booleanValue()) {
                ivHostNameVerifiedIcon.setVisibility(View.VISIBLE);
            }

            // 1.3 single view count
            String viewCount = new LiveShowUtils().updateViewCount(
                liveShow,
                viewCountMap,
                null,
                LiveShowViewCountEnum.SingleViewCount
            );

            cvViewCountTag.setVisibility(
                !StringUtils.isNullOrEmpty(viewCount) && !viewCount.equals("0")
                    ? View.VISIBLE
                    : View.GONE
            );

            tvViewTagCount.setText(viewCount);


            // 1.4 set tag
            if (liveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB) {

                tvStatusTag.setText(R.string.page_v2_live_on_air);
                ivViewCountIcon.setImageResource(R.drawable.ic_live_show_view_count);
                tvStatusTag.setTextColor(context.getResources().getColor(R.color.black));
                rlStatusTag.setBackgroundColor(context.getResources().getColor(R.color.white));
                ivStatusTag.setVisibility(View.VISIBLE);
                cvStatusTag.setVisibility(View.VISIBLE);
            } else {

                tvStatusTag.setText(R.string.page_v2_live_replay);
                ivViewCountIcon.setImageResource(R.drawable.iv_koc_view_count);
                tvStatusTag.setTextColor(context.getResources().getColor(R.color.white));
                rlStatusTag.setBackgroundColor(context.getResources().getColor(R.color.black));
                ivStatusTag.setVisibility(View.GONE);
                cvStatusTag.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Event name is the VOD variant only for KOC_VOD, otherwise the live-show variant; the
         * category is the current screen name and the label comes from getGaLabelId.
         */
        private void pingCardSliderStart() {
            if (videoSource != null && videoSource.getLiveShowAppType() != null) {

                String categoryId = GAUtils.getCurrentScreenName();

                GAEventBuilder eventBuilder = GTMUtils.gaEventBuilder(videoSource.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                    ?    "vod_card_slider_start" : "live_show_card_slider_start")

                    .setCategoryId(categoryId)
                    .setLabelId(getGaLabelId(videoSource));

                eventBuilder.ping(context);
            }
        }

        /**
         * Mirror of pingCardSliderStart; it is sent whenever onIsPlayingChanged reports false.
         */
        private void pingCardSliderStop() {
            if (videoSource != null && videoSource.getLiveShowAppType() != null) {

                String categoryId = GAUtils.getCurrentScreenName();

                GAEventBuilder eventBuilder = GTMUtils.gaEventBuilder(videoSource.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                    ? "vod_card_slider_stop": "live_show_card_slider_stop")

                    .setCategoryId(categoryId)
                    .setLabelId(getGaLabelId(videoSource));

                eventBuilder.ping(context);
            }
        }

        /**
         * Cancels any running timer first so only one runs per holder. With a positive interval
         * the first ping fires immediately and then every interval milliseconds; a zero or
         * negative interval schedules nothing. The Timer thread posts each ping to the main
         * looper.
         */
        private void startPingIntervalTimer() {

            if (mPingIntervalTimer != null) {
                mPingIntervalTimer.cancel();
                mPingIntervalTimer = null;
            }

            if (HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL > 0) {

                mPingIntervalTimer = new Timer();

                mPingIntervalTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                String categoryId = GAUtils.getCurrentScreenName();

                                if (videoSource != null) {

                                    GAEventBuilder eventBuilder = GTMUtils.gaEventBuilder(

                                            videoSource.getLiveShowAppType()!=null&&videoSource.getLiveShowAppType()==LiveShow.LiveShowAppType.KOC_VOD
                                            ? "vod_card_slider_screen_interval"
                                            : "live_show_card_slider_screen_interval"
                                        )
                                        .setCategoryId(categoryId)
                                        .setLabelId(getGaLabelId(videoSource));

                                    eventBuilder.ping(context);
                                }


                            }
                        });
                    }
                }, 0, HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL);
            }
        }

        /**
         * Called on every transition to not playing; the null check makes repeated calls harmless.
         */
        private void stopPingIntervalTimer() {
            if (mPingIntervalTimer != null) {
                mPingIntervalTimer.cancel();
                mPingIntervalTimer = null;
            }
        }

        /**
         * Refuses when the player is null, already buffering or ready with playWhenReady, already
         * playing, or still waiting on an earlier request. It also refuses within 10 s of the last
         * request or 15 s of the last error. Example: a request at 1,000 ms elapsed refuses a call
         * at 8,000 ms (7,000 < 10,000) and allows one at 11,000 ms.
         */
        private boolean canStartPlayback(ExoPlayer player) {
            if (player == null) {
                return false;
            }

            int playbackState = player.getPlaybackState();
            boolean isBuffering = player.getPlayWhenReady() && playbackState == Player.STATE_BUFFERING;
            boolean isReady = player.getPlayWhenReady() && playbackState == Player.STATE_READY;

            if (isBuffering || isReady || player.isPlaying()) {
                return false;
            }

            if (waitingForPlayback) {
                return false;
            }

            long now = SystemClock.elapsedRealtime();

            // A new play request is refused for 10 DefaultDataSourceFactory after the last one, so repeated scroll
            // callbacks do not reload the source.
            if (lastPlayRequestMs > 0 && now - lastPlayRequestMs < PLAY_REQUEST_THROTTLE_MS) {
                return false;
            }

            // After a player error, retries are held back for 15 DefaultDataSourceFactory.
            if (lastErrorTimestampMs > 0 && now - lastErrorTimestampMs < ERROR_RETRY_DELAY_MS) {
                return false;
            }

            return true;
        }

        /**
         * Starts both the waiting state and the 10-second throttle; every path that sets a media
         * source calls it just before doing so.
         */
        private void markPlayRequested() {
            waitingForPlayback = true;
            lastPlayRequestMs = SystemClock.elapsedRealtime();
        }

        /**
         * Called from the READY callback; clearing the error time lifts the 15-second hold at
         * once.
         */
        private void markPlaybackReady() {
            waitingForPlayback = false;
            lastErrorTimestampMs = 0L;
        }

        /**
         * Leaves lastErrorTimestampMs untouched, so a recent error still blocks retries after a
         * stop.
         */
        private void markPlaybackStopped() {
            waitingForPlayback = false;
            lastPlayRequestMs = 0L;
        }

        /**
         * Called from onPlayerError; clearing waitingForPlayback alone would allow an immediate
         * retry, so the timestamp holds it back.
         */
        private void markPlaybackError() {
            waitingForPlayback = false;
            lastErrorTimestampMs = SystemClock.elapsedRealtime();
        }

        /**
         * Example: a failed attempt at 5,000 ms elapsed blocks new attempts until 15,000 ms.
         */
        private boolean canPreloadTs() {
            if (tsPreloadInFlight) {
                return false;
            }

            long now = SystemClock.elapsedRealtime();

            // A failed preload can be retried after 10 DefaultDataSourceFactory. A successful one resets the timestamp,
            // so the next attempt is allowed at once.
            return lastTsPreloadAttemptMs == 0 || now - lastTsPreloadAttemptMs >= TS_PRELOAD_RETRY_DELAY_MS;
        }

        private void markTsPreloadStarted() {
            tsPreloadInFlight = true;
            lastTsPreloadAttemptMs = SystemClock.elapsedRealtime();
        }

        /**
         * A failed preload keeps its start time, so canPreloadTs waits out the retry delay.
         */
        private void markTsPreloadFinished(boolean success) {
            tsPreloadInFlight = false;

            if (success) {
                lastTsPreloadAttemptMs = 0L;
            }
        }
    }

    /**
     * Drops the query string and every "/redirect" occurrence, adds a trailing slash and appends
     * the relative name; for example ".../live/redirect?k=v" with "chunklist.m3u8" becomes
     * ".../live/chunklist.m3u8". Unlike resolveTsUrl, the last path segment of the base is kept.
     */
    private String buildLiveHubChunklistUrl(String baseUrl, String relativeChunked) {

        int queryIndex = baseUrl.indexOf('?');
        String base = queryIndex != -1 ? baseUrl.substring(0, queryIndex) : baseUrl;

        base = base.replace("/redirect", "");

        if (!base.endsWith("/")) {
            base += "/";
        }

        return base + relativeChunked;
    }

    /**
     * Receives card taps with the show and the position captured at bind time.
     */
    public interface OnVideoClickListener {

        void onEpgLiveShowClick(LiveShow liveShow, int position);
    }


    /**
     * Constructor
     *
     * @param videoSource List<LiveShow>
     */
    public PlayerAdapter(Context context,
        List<LiveShow> videoSource,
        Boolean isPagesLandingVOD, OnVideoClickListener listener, LiveShowViewModel liveShowViewModel) {
        // The list is copied into the adapter's own ArrayList, so later changes to the caller's
        // list do not reach the adapter. A null view model leaves the field null for the
        // eligibility checker, and prefetching starts on a worker thread before the constructor
        // returns.
        this.context = context;
        if (videoSource != null) {
            this.videoSource.addAll(videoSource);
        }
        if (liveShowViewModel != null) {
            this.mLiveShowViewModel = liveShowViewModel;
        }

        mOnVideoClickListener = listener;

        if (mLiveShowUtils == null) {
            mLiveShowUtils = new LiveShowUtils();
        }

        this.mIsPagesLandingVOD = isPagesLandingVOD;
        eligibilityChecker = new StreamingEligibilityChecker(context, this.mLiveShowViewModel);
        this.mLiveClipManager = LiveClipManager.getInstance(context);
        preFetchTsUrls(videoSource);

        exoPlayerUserAgent = Util.getUserAgent(this.context, "HKTVMallApp");
    }

    /**
     * Later entries with a duplicate key overwrite earlier ones; an empty list gives an empty map.
     */
    private Map<String, Integer> convertListToMap(List<Map.Entry<String, Integer>> list) {

        Map<String, Integer> map = new HashMap<>();

        for (Map.Entry<String, Integer> entry : list) {
            map.put(entry.getKey(), entry.getValue());
        }

        return map;

    }


    /**
     * Example: "WIFI" gives 6, while "mobile", "" or null give 3.
     */
    private int getCacheLimitBasedOnNetwork(String networkType) {

        int cacheLimit;

        if (StringUtils.isNullOrEmpty(networkType)) {
            cacheLimit = otherNetworkCacheLimit;

        } else if (networkType.equalsIgnoreCase("wifi")) {
            cacheLimit = wifiCacheLimit;

        } else {
            cacheLimit = otherNetworkCacheLimit;
        }

        return cacheLimit;
    }

    /**
     * A single view type is used, and the layout depends only on mIsPagesLandingVOD, so all cells
     * in one adapter share a layout.
     */
    @NonNull
    @Override
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (mIsPagesLandingVOD) {
            View view = LayoutInflater.from(context)
                .inflate(R.layout.element_page_landing_video_card_slider_cell, parent, false);
            return new PlayerViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.element_video_card_slider_cell, parent, false);
        return new PlayerViewHolder(view);
    }

    /**
     * Only creates and attaches the player; actual playback waits for handleScrollState or
     * resumePlayers.
     */
    public void onViewAttachedToWindow(@NonNull PlayerViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Set up the player when the view is attached to the window.
        holder.initPlayer(holder.getPosition());
    }

    /**
     * Clears the player from the view and shows the cover, so a recycled card starts from its
     * image rather than a stale frame.
     */
    public void onViewDetachedFromWindow(@NonNull PlayerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Stop the player when the view is detached from the window, e.g., when scrolled off screen or the activity/fragment is destroyed.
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
     * Full rebind used when no payload is delivered.
     */
    public void onBindViewHolder(@NonNull final PlayerViewHolder holder, final int position) {

        // Bind the UI using data from the Video Source.
        holder.bind(videoSource.get(position), mViewCountMap, position, mOnVideoClickListener);
    }

    /**
     * Without payloads this falls back to a full bind. With payloads only UPDATE_VIEW_COUNT is
     * acted on; it reads the holder's stored show instead of the list, and other payloads are
     * ignored.
     */
    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position, @NonNull List<Object> payloads) {

        if (payloads.isEmpty()) {
            holder.bind(videoSource.get(position), mViewCountMap, position, mOnVideoClickListener);
        } else {

            LiveShow liveShow = holder.videoSource;

            if (liveShow != null) {
                for (Object payload : payloads) {
                    if (PAYLOAD_UPDATE_VIEW_COUNT.equals(payload)) {

                        if (mIsPagesLandingVOD) {
                            holder.updatePagesLandingCardSliderCell(liveShow, mViewCountMap);
                        } else {
                            holder.updateCardSliderCell(liveShow, mViewCountMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears remembered segment URLs, deletes local clip files and releases the shared video
     * cache; the next playVod must preload again.
     */
    public void releaseCache() {

        tsUrlCache.clear();
        releaseLocalClipCache();

        if (CacheVideoUtils.getInstance() != null) {
            CacheVideoUtils.getInstance().releaseCache(context);
        }
    }

    /**
     * Updates the view count for all displayed live shows and efficiently refreshes the list.
     *
     * @param viewCountMap A map with the new view counts.
     */
    public void setViewCountMap(Map<String, Integer> viewCountMap) {
        // Keeps the caller's map itself, not a copy. The payload notify refreshes only view
        // counts, so playing cards are not rebound and restarted.
        this.mViewCountMap = viewCountMap;

        if (videoSource == null || videoSource.isEmpty()) {
            return;
        }

        notifyItemRangeChanged(
            0,
            videoSource.size(),
            PAYLOAD_UPDATE_VIEW_COUNT
        );
    }

    /**
     * The list is created at construction and only cleared and refilled, so the null branch is
     * never reached through this class's own methods.
     */
    public int getItemCount() {
        if (videoSource != null) {
            return videoSource.size();
        }

        return 0;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter what the adapter shows
     * without any notification.
     */
    public List<LiveShow> getVideoSource() {
        return videoSource;
    }

    /**
     * The diff is computed against the old contents before they are replaced, and visible players
     * are stopped before the list changes. After dispatching the updates, prefetching starts for
     * the new list. A null list on either side does nothing.
     */
    public void updateVideoUrls(List<LiveShow> videoSource) {
       // For subsequent updates WITH a diff util
       if (this.videoSource == null || videoSource == null) {
           return;
       }
       
       DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new VideoSourceDiffCallback(this.videoSource, videoSource));
       pausePlayers();
       this.videoSource.clear();
       this.videoSource.addAll(videoSource);
       diffResult.dispatchUpdatesTo(this);
       preFetchTsUrls(this.videoSource);
    }

    /**
     * Matches show ids ignoring case and also drops null entries, so any shrink in size, including
     * one from removed nulls, triggers updateVideoUrls.
     */
    public void removeShowById(String showId) {
        if (StringUtils.isNullOrEmpty(showId) || videoSource == null || videoSource.isEmpty()) {
            return;
        }

        List<LiveShow> filteredSource = videoSource.stream()
            .filter(show -> show != null && !showId.equalsIgnoreCase(show.getShowId()))
            .collect(Collectors.toList());

        if (filteredSource.size() < videoSource.size()) {
            updateVideoUrls(filteredSource);
        }
    }

    /**
     * Work done on the main thread stays small: the network limit and index range are read here,
     * and the fetches run on a new thread.
     */
    public void preloadOnScroll() {

        if (mRecyclerView == null
            || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
            || videoSource == null) {
            return;
        }


        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        if (firstVisible == RecyclerView.NO_POSITION
            || lastVisible == RecyclerView.NO_POSITION) {
            return;
        }

        // Example: first visible 3, last 4 and a 10-item list give indexes 1 to 6.
        final int cacheLimit = getCacheLimitBasedOnNetwork(Connectivity.getNetworkType(context));
        // Start a range of 2 before the first visible to 2 after the last visible, with bounds checking.
        final int startIndex = Math.max(0, firstVisible - 2);
        final int endIndex = Math.min(videoSource.size() - 1, lastVisible + 2);

        // Start a background thread to avoid blocking the UI thread.
        new Thread(() -> {

            try {

                // Counting starts from entries cached earlier, so once the map holds cacheLimit
                // entries no more are fetched until releaseCache clears it. With 4 cached on wifi
                // (limit 6), two new successes end the pass.
                int numberOfCachedTS = tsUrlCache.size();

                // 1. Cache the items in the immediate visible range.
                for (int i = startIndex; i <= endIndex; i++) {

                    if (numberOfCachedTS >= cacheLimit) break;

                    if (preloadSingleTsUrl(videoSource.get(i))) {
                        numberOfCachedTS++;
                    }
                }

                // 2. Continue caching from the top of the list, skipping what we already did.
                for (int i = 0; i < videoSource.size(); i++) {

                    // Break if the cache is full.
                    if (numberOfCachedTS >= cacheLimit) break;

                    // Skip the items we already processed in the range above.
                    if (i >= startIndex && i <= endIndex) continue;

                    if (preloadSingleTsUrl(videoSource.get(i))) {
                        numberOfCachedTS++;
                    }
                }

            } catch (Exception e) {
                // Prevent crashes from background thread exceptions (e.g., IOException).
            }
        }).start();
    }

    /**
     * Re-checks the adapter position inside the callback because the eligibility check completes
     * later, and the holder may have been recycled by then. True live plays the stream directly;
     * any other result plays a local clip.
     */
    private void playLive(final String m3u8Url, ExoPlayer player, final PlayerViewHolder holder) {

        if (StringUtils.isNullOrEmpty(m3u8Url)
            || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (!holder.canStartPlayback(player)) {
            return;
        }

        LogUtils.d(TAG, "Network is Cellular. Starting eligibility checks...");
        eligibilityChecker.check(isTrueLive -> {
            // The holder might have been recycled while we were checking, so check index first.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            if (isTrueLive) {
                // 24-hour live is TRUE. Play the actual live stream.
                this.playTrueLive(m3u8Url, player, holder);
            } else {
                // Live is false, or it's a VOD. Use Local Clip logic.
                this.play10SecondClip(m3u8Url, player, holder);
            }
        });
    }

    /**
     * A clip younger than 30 s is replayed from liveClipResults. Otherwise a new clip is
     * requested, and the ready callback caches it and posts playback to the main thread. Playback
     * starts only if the holder still has a position and passes isMoreThanHalfIfVisible. A failure
     * is only logged and nothing is cached, so the next attempt asks again.
     */
    private void play10SecondClip(final String originalM3u8Url, final ExoPlayer player, final PlayerViewHolder holder) {

        ClipPreparationResult cachedResult = liveClipResults.get(originalM3u8Url);
        // A missing entry gets Long.MAX_VALUE as its age, which always fails the freshness test
        // and forces a new clip request.
        long age = (cachedResult != null) ? System.currentTimeMillis() - cachedResult.creationTimestamp : Long.MAX_VALUE;

        // Check if the existing clip is fresh enough to use.
        if (age < STALE_THRESHOLD_MS) {
            LogUtils.d(TAG, "Clip for holder " + holder.getAdapterPosition() + " is FRESH. Playing from cache.");
            startPlayerWithUri(cachedResult.localPlaylistUri, player, holder);

        } else {
            // Clip is missing or stale, so request a new one.
            LogUtils.d(TAG, "Clip for holder " + holder.getAdapterPosition() + " is STALE or MISSING. Requesting new clip.");
            mLiveClipManager.prepareClip(originalM3u8Url, new LiveClipManager.ClipPreparationCallback() {
                @Override
                public void onClipReady(ClipPreparationResult result) {

                    // Update the cache with the new or refreshed result.
                    liveClipResults.put(originalM3u8Url, result);
                    LogUtils.d(TAG, "Adapter Callback: onClipReady received for holder " + holder.getAdapterPosition());

                    // Ensure playback starts on the UI thread and the holder is still valid.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && isMoreThanHalfIfVisible(holder)) {
                            startPlayerWithUri(result.localPlaylistUri, player, holder);

                        } else {
                            LogUtils.w(
                                TAG,
                                "Clip is ready, but holder " + holder.getAdapterPosition()
                                    + " is no longer valid or visible. Aborting playback."
                            );
                        }
                    });
                }

                @Override
                public void onClipFailed(Exception e) {
                    LogUtils.e(TAG, "Clip preparation failed for holder " + holder.getAdapterPosition(), e);
                }
            });
        }
    }

    /**
     * Only the playlist file named by each result's URI is deleted; any exception is logged and
     * the loop moves on, and the map is cleared afterwards.
     */
    private void releaseLocalClipCache() {

        if (liveClipResults.isEmpty()) return;
        LogUtils.d(TAG, "Releasing " + liveClipResults.size() + " local clip files.");

        for (ClipPreparationResult result : liveClipResults.values()) {
            try {
                File playlistFile = new File(result.localPlaylistUri.getPath());

                if (playlistFile.exists()) {
                    playlistFile.delete();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Failed to delete local clip file: " + result.localPlaylistUri.getPath(), e);
            }
        }

        liveClipResults.clear();
    }

    /**
     * Streams straight from the network through mDefaultDataSource with no cache. A one-attempt
     * retry policy is applied, and seekToDefaultPosition moves to the stream's default position
     * before playback. It records the URL in the shared mCurrentUrl.
     */
    private void playTrueLive(final String m3u8Url, ExoPlayer player, final PlayerViewHolder holder) {

        if (mDefaultDataSource == null) {
            LogUtils.e(TAG, "DefaultDataSource is null. Cannot play true live stream.");
            return;
        }

        if (!holder.canStartPlayback(player)) {
            return;
        }

        LogUtils.d(TAG, "Strategy: Playing TRUE LIVE stream for holder " + holder.getAdapterPosition());

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(mDefaultDataSource)
            .setLoadErrorHandlingPolicy(new LiveShowPlayerRetryPolicy(1))
            .createMediaSource(MediaItem.fromUri(m3u8Url));

        holder.markPlayRequested();
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();

        mCurrentUrl = m3u8Url;
    }

    /**
     * Works on a snapshot copy, so later changes to the adapter list do not affect the worker
     * thread. The worker thread tries at most the first three shows, and any exception ends the
     * whole loop.
     */
    private void preFetchTsUrls(List<LiveShow> videoSource) {

        // --- Safety check for null or empty list ---
        List<LiveShow> videoSourceCopy = new ArrayList<>();

        if (videoSource != null) {
            videoSourceCopy.addAll(videoSource);
        }

        if (videoSourceCopy.isEmpty()) {
            return;
        }

        String type = Connectivity.getNetworkType(context);
        final int cacheLimit;
        cacheLimit = getCacheLimitBasedOnNetwork(type);

        final int numberOfCachedTS = Math.min(defaultVisiblePlayerNumber, videoSourceCopy.size());
        // Start a new thread for the entire pre-fetching process.
        new Thread(() -> {

            int numberOfPreCachedTS = 0;

            // Loop through the list and pass each item to the new handler method.
            for (int i = 0; i < numberOfCachedTS; i++) {
                // Check if we have already cached the maximum number of items.
                if (numberOfPreCachedTS >= cacheLimit) {
                    break; // Stop the loop.
                }

                try {
                    // If the method was successful (AND found a URL to cache), increment our counter.
                    if (preloadSingleTsUrl(videoSourceCopy.get(i))) {
                        numberOfPreCachedTS++;
                    }
                } catch (Exception e) {
                    // If one item fails, stop the whole process to prevent further crashes.
                    break;
                }
            }
        }).start();
    }

    /**
     * Makes synchronous HTTP calls, so it must run off the main thread. Only KOC_VOD shows
     * qualify, keyed by their query-augmented URL. It returns true only when a new segment URL was
     * stored; an already cached URL, or a playlist without a chunk list or segment, returns false.
     */
    private boolean preloadSingleTsUrl(LiveShow liveShow) throws IOException {

        if (liveShow == null || liveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.KOC_VOD) {
            return false;
        }

        String originalM3u8Url = mLiveShowUtils != null ?
            mLiveShowUtils.addQueriesOnM3u8(liveShow, context)
            : "";

        if (StringUtils.isNullOrEmpty(originalM3u8Url)) {
            return false;
        }

        if (tsUrlCache.containsKey(originalM3u8Url)) {
            return false; // Already in cache, no new URL was cached.
        }

        final String chunkListUrl = getChunkListUrl(originalM3u8Url);

        if (chunkListUrl == null) {
            return false;
        }

        final String tsUrl = getFirstTsFromChunkList(chunkListUrl);

        if (tsUrl != null) {
            tsUrlCache.put(originalM3u8Url, tsUrl);
            return true; // A new TS URL was cached.
        }

        return false;
    }

    /**
     * Fetches the master m3u8 and returns the full URL of the first chunk list.
     */
    private String getChunkListUrl(String masterM3u8Url) throws IOException {

        // Get master
        Request masterRequest = new Request.Builder().url(masterM3u8Url).build();
        // A blocking call; a non-success status or missing body returns null, and the caller
        // treats that as nothing to cache.
        Response masterResponse = HttpClient
            .get()
            .newCall(masterRequest)
            .execute();

        if (!masterResponse.isSuccessful()
            || masterResponse.body() == null) {
            return null;
        }

        String content = masterResponse.body().string();

        String[] lines = content.split("\n");

        for (int i = 0; i < lines.length; i++) {

            // Takes the first #EXT-X-STREAM-INF tag followed by a non-comment line. URLs
            // containing "livehub" are rebuilt by buildLiveHubChunklistUrl; all others are
            // resolved against the master playlist URL.
            if (lines[i].trim().startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.length) {
                String nextLine = lines[i + 1].trim();
                if (!nextLine.startsWith("#")) {
                    // Found the first chunk list playlist
                    if (masterM3u8Url.contains("livehub")) {
                        return buildLiveHubChunklistUrl(masterM3u8Url, nextLine);
                    }

                    return resolveTsUrl(masterM3u8Url, nextLine);
                }
            }
        }


        // With no variant entry, a playlist that mentions ".ts" is treated as a media playlist
        // itself and returned unchanged.
        if (content.contains(".ts")) {
            // The playlist already lists the segments
            return masterM3u8Url;
        }

        return null; // No chunk list found
    }

    /**
     * Fetches a chunk list m3u8 and returns the full URL of the first .ts segment.
     */
    private String getFirstTsFromChunkList(String chunkListUrl) throws IOException {
        // Returns the first non-comment line ending in ".ts", resolved against the chunk list URL;
        // a segment line followed by a query string does not match.
        Request chunkListRequest = new Request.Builder().url(chunkListUrl).build();
        Response chunkListResponse = HttpClient.get()
            .newCall(chunkListRequest)
            .execute();

        if (!chunkListResponse.isSuccessful()
            || chunkListResponse.body() == null) {
            return null;
        }

        String content = chunkListResponse.body().string();
        String[] lines = content.split("\n");

        for (String line : lines) {
            line = line.trim();

            if (line.endsWith(".ts") && !line.startsWith("#")) {
                // Found the first TS segment
                return resolveTsUrl(chunkListUrl, line);
            }
        }

        return null; // No .ts file found
    }

    /**
     * Helper to resolve a relative .ts URL against the chunk list's base URL.
     */
    private String resolveTsUrl(String baseUrl, String relativeUrl) {
        // URI.resolve replaces the last path segment, so ".../vod/master.m3u8" with "chunk_1.m3u8"
        // gives ".../vod/chunk_1.m3u8", and an absolute relative URL is returned as is. Invalid
        // syntax falls back to the raw relative string.
        try {
            URI base = URI.create(baseUrl);
            return base.resolve(relativeUrl).toString();
        } catch (IllegalArgumentException e) {
            // Fallback in case of invalid URI syntax
            return relativeUrl;
        }
    }

    /**
     * With a cached segment URL, the holder builds its source and plays at once. Otherwise it
     * starts one background preload, guarded by canPreloadTs. On success, playVod is posted again
     * on the main thread and takes the cached path, reading the loop times fresh from the holder's
     * show. A failed or empty preload stays blocked for 10 s.
     */
    private void playVod(
        final PlayerViewHolder holder,
        String originalM3u8Url,
        long startLoopTime,
        long loopDuration,
        final ExoPlayer player,
        boolean autoPlay) {

        if (holder == null || player == null) {
            return;
        }

        if (StringUtils.isNullOrEmpty(originalM3u8Url)) {
            player.setPlayWhenReady(false);
            player.pause(); // Also good practice to pause if we can't play.
            return;
        }

        if (!holder.canStartPlayback(player)) {
            return;
        }

        // Optimization: Check if we have the URL cached.
        final String m3uUrlFromCache = tsUrlCache.get(originalM3u8Url);

        // Playback is only set up when the player is not already running, so a repeated scroll
        // callback does not reset the source.
        if (m3uUrlFromCache != null) {

            if (!player.isPlaying()) {
                holder.markPlayRequested();
                loopVodByFirstTsOrApiDuration(
                    m3uUrlFromCache,
                    originalM3u8Url,
                    startLoopTime,
                    loopDuration,
                    player
                );
                player.setPlayWhenReady(true);
            }

            return;
        }

        if (!holder.canPreloadTs()) {
            return; // Already fetching, just return.
        }

        // If not cached, start pre-loading it in the background.
        holder.markTsPreloadStarted();

        // Use a background thread to avoid blocking the UI.
        new Thread(() -> {
            // Tracks whether the background preload succeeded.
            boolean preloadSucceeded = false;

            // An IOException ends the attempt without a retry, and finally clears the in-flight
            // flag on every exit so later scrolls can try again.
            try {
                if (
                    preloadSingleTsUrl(holder.videoSource)
                ) {
                    preloadSucceeded = true;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        playVod(
                            holder,
                            originalM3u8Url,
                            holder.videoSource.getStartLoopTime(),
                            holder.videoSource.getLoopDuration(),
                            player,
                            autoPlay
                        );
                    });
                }

            } catch (IOException e) {
            } finally {
                // Always clear the in-flight flag.
                holder.markTsPreloadFinished(preloadSucceeded);
            }
        }).start();
    }

    /**
     * Only LIVE_HUB goes to playLive; every other type, KOC_VOD included, goes to playVod. The
     * LIVE_HUB branch checks canStartPlayback here and again inside playLive.
     */
    private void playVideo(
        PlayerViewHolder holder,
        ExoPlayer player,
        String originalM3u8Url,
        long startLoopTime,
        long loopDuration,
        boolean autoPlay) {

        // Only play when the player and the show type are known.
        if (player == null
            || holder.videoSource == null
            || holder.videoSource.getLiveShowAppType() == null) {
            return;
        }

        if (holder.videoSource.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB) {
            if (holder.canStartPlayback(player)) {
                playLive(originalM3u8Url, player, holder);
            }
            return;
        }

        playVod(
            holder,
            originalM3u8Url,
            startLoopTime,
            loopDuration,
            player,
            autoPlay
        );
    }

    /**
     * Three cases. With an original URL and valid loop times, the HLS source is clipped. With an
     * original URL but no loop times, the first segment URL plays as a progressive source. Without
     * an original URL, the segment URL is used the same way. It ends by repeating one item,
     * seeking and preparing, but never sets playWhenReady; playVod does that.
     */
    private void loopVodByFirstTsOrApiDuration(
        String finalM3u8Url,
        String originalM3u8Url,
        long startLoopTime,
        long loopDuration,
        ExoPlayer player) {

        if (player == null
            || StringUtils.isNullOrEmpty(mCurrentUrl)) {
            return;
        }

        if (!StringUtils.isNullOrEmpty(originalM3u8Url)) {

            if (startLoopTime >= 0 && loopDuration > 0) {

                HlsMediaSource mediaSource = new HlsMediaSource.Factory(mCacheDataSource)
                    .setLoadErrorHandlingPolicy(new LiveShowPlayerRetryPolicy(1))
                    .createMediaSource(MediaItem.fromUri(originalM3u8Url));

                // ClippingMediaSource takes microseconds, so multiplying by 1000 treats the loop
                // values as milliseconds. Example: start 5,000 and duration 20,000 give 5,000,000
                // µs (5 s) to 25,000,000 + 10,000,000 = 35,000,000 µs (35 s).
                long startPlayback = startLoopTime * 1000;
                long endPlayback = ((startLoopTime + loopDuration) * 1000) + 10_000_000;

                // 10_000_000 is added to the end position as there is no end time for clipping
                ClippingMediaSource clipMediaSource = new ClippingMediaSource(
                    mediaSource,
                    startPlayback,
                    endPlayback
                );

                player.setMediaSource(clipMediaSource);

                mCurrentUrl = originalM3u8Url;

            } else if (!StringUtils.isNullOrEmpty(finalM3u8Url)) {

                ProgressiveMediaSource normalSource = new ProgressiveMediaSource.Factory(mCacheDataSource)
                    .setLoadErrorHandlingPolicy(new LiveShowPlayerRetryPolicy(1))
                    .createMediaSource(MediaItem.fromUri(finalM3u8Url));

                player.setMediaSource(normalSource);

                mCurrentUrl = finalM3u8Url;
            }

        } else if (!StringUtils.isNullOrEmpty(finalM3u8Url)) {

            ProgressiveMediaSource normalSource = new ProgressiveMediaSource.Factory(mCacheDataSource)
                .setLoadErrorHandlingPolicy(new LiveShowPlayerRetryPolicy(1))
                .createMediaSource(MediaItem.fromUri(finalM3u8Url)
                );

            player.setMediaSource(normalSource);

            mCurrentUrl = finalM3u8Url;
        }


        // Prepare only runs when some source is set, so a call where every branch was skipped
        // leaves an empty player untouched.
        if (player.getCurrentMediaItem() != null) {
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.seekTo(mPlaybackPosition);
            player.prepare();
        }
    }

    /**
     * Uses the visible fraction of the item's width, not its height. Example: an item 400 px wide
     * with 120 px visible gives 0.3 and passes, while 80 px gives 0.2 and fails. A zero width
     * gives 0 and fails.
     */
    private boolean isMoreThanHalfIfVisible(PlayerViewHolder holder) {

        if (holder != null) {

            Rect bounds = new Rect();
            holder.itemView.getLocalVisibleRect(bounds);

            float visibleHeight = bounds.width();
            float itemHeight = holder.itemView.getWidth();
            float percentVisible = itemHeight > 0 ? visibleHeight / itemHeight : 0f;

            return percentVisible >= 0.25f;
        }

        return false;
    }

    /**
     * Builds a new cache-backed factory on every call with the stored user agent and
     * FLAG_IGNORE_CACHE_ON_ERROR, so reads skip the cache after a cache error. The earlier
     * mCacheDataSource check only confirms that CacheVideoUtils is available. REPEAT_MODE_ALL
     * keeps the short local clip looping.
     */
    private void startPlayerWithUri(Uri playlistUri, ExoPlayer player, PlayerViewHolder holder) {
        if (!holder.canStartPlayback(player)) {
            return;
        }

        // --- Build the Media Source ---
        // Use the shared cache from CacheVideoUtils
        if (mCacheDataSource == null) {

            if (CacheVideoUtils.getInstance() == null) {
                LogUtils.e(TAG, "CacheVideoUtils not initialized. Cannot play video.");
                return;
            }

            mCacheDataSource = CacheVideoUtils.getInstance().getCacheDataSourceFactory();
        }

        // The HTTP factory here carries the user agent; the shared mDefaultDataSource built in
        // initPlayer does not.
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(exoPlayerUserAgent);
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, httpDataSourceFactory);
        // cache flags: 2
        CacheDataSource.Factory cacheDataSource = new CacheDataSource.Factory()
            .setCache(CacheVideoUtils.getInstance().getCache())
            .setUpstreamDataSourceFactory(defaultDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(cacheDataSource)
            .setLoadErrorHandlingPolicy(new LiveShowPlayerRetryPolicy(1))
            .createMediaSource(MediaItem.fromUri(playlistUri));

        holder.markPlayRequested();
        player.setMediaSource(mediaSource);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Stops, without clearing, only the holders at visible positions. The shared init flag is
     * cleared even when no RecyclerView or LinearLayoutManager is available.
     */
    public void pausePlayers() {

        // 1. Make sure the recyclerView was found and is valid.
        if (mRecyclerView != null
            && mRecyclerView.getLayoutManager() != null
            && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            // 2. Get the layout manager and the range of visible items.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // 3. Loop ONLY through the visible items to stop their players.
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {

                // 4. Get the ViewHolder for the current position.
                final PlayerViewHolder holder = (PlayerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);

                // 5. If a holder was found for this position, stop its player.
                if (holder != null) {
                    holder.stopPlayer(false);
                }
            }
        }
        isPlayerInitialized = false;
    }

    /**
     * Helper method that contains the logic for starting/stopping playback on scroll.
     */
    public void handleScrollState(final boolean autoPlay) {

        if (mRecyclerView == null) {
            return;
        }

        // All checks and the per-card play or stop decisions happen in updatePlayerStates.
        updatePlayerStates(autoPlay);
    }

    /**
     * RecyclerView.post runs handleScrollState in a later main-thread message, after the caller
     * returns.
     */
    public void resumePlayers(final boolean autoPlay) {

        if (mRecyclerView == null) {
            return;
        }

        mRecyclerView.post(() -> handleScrollState(autoPlay));
    }

    /**
     * Only this callback assigns mRecyclerView, so the scroll and pause methods do nothing until
     * the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keep a reference to the RecyclerView.
        mRecyclerView = recyclerView;
    }

    /**
     * Casts the layout manager to LinearLayoutManager after only a null check. Each visible holder
     * with a player either plays, when isMoreThanHalfIfVisible passes, or stops without being
     * cleared, so its view stays attached for a quick restart.
     */
    private void updatePlayerStates(final boolean autoPlay) {

        // Ensure RecyclerView and its layout manager are available and valid.
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // Loop ONLY through the items currently on screen.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {

            final PlayerViewHolder holder = (PlayerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);

            // Skip positions without an attached ViewHolder or player.
            if (holder == null
                || holder.lsvPlayer == null
                || holder.lsvPlayer.getSimpleExoPlayer() == null) {
                continue;
            }

            if (isMoreThanHalfIfVisible(holder)) {

                // The URL is rebuilt on each call from the holder's current show, including any
                // added queries, so a rebound card plays its new show.
                String originalM3u8Url = holder.getStreamingUrl();

                playVideo(
                    holder,
                    holder.lsvPlayer.getSimpleExoPlayer(),
                    originalM3u8Url,
                    holder.videoSource.getStartLoopTime(),
                    holder.videoSource.getLoopDuration(),
                    autoPlay
                );

            } else {
                holder.stopPlayer(false);
            }
        }
    }


}
