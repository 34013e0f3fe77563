/*
 * Shows one featured show, taken from the first EPG entry of a hero-show payload, as a card with
 * host details, banner, cover image, view count, a pinned marquee message, a vertically
 * auto-scrolling product list and an embedded video player. setHeroData fills the views and, when
 * the player is idle and the show is new, passes the entry's URL to
 * setPlayerStreamingUrlANDStatToPlay, which plays KOC_VOD entries directly and sends other entries
 * through playLiveHubVideo. playLiveHubVideo consults an eligibility checker and falls back to a
 * locally prepared clip from LiveClipManager. The fields waitingForPlayback, lastPlayRequestMs and
 * lastErrorTimestampMs act as a shared start guard: the player listener and the stop paths reset
 * them. Clicks hand the show to the content container's player through the view model and mark
 * this view closed, and prepared clip files are deleted when the view detaches.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.bg.utils.JWTUtils;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.EpgLiveShowActionType;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.liveshow.OnSkuItemClickListener;
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.ClipPreparationResult;
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager;
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MarqueeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

public class HeroShowView extends ConstraintLayout implements OnSkuItemClickListener {
    /**
     * Back-off after a recorded player error or clip failure, during which canStartPlayback
     * refuses new attempts.
     */
    private static final long ERROR_RETRY_DELAY_MS = 15000L;
    /**
     * Minimum gap between two accepted play attempts, measured from lastPlayRequestMs.
     */
    private static final long PLAY_REQUEST_THROTTLE_MS = 5000L;
    /**
     * Maximum age in wall-clock milliseconds at which a prepared clip in liveClipResults is
     * replayed instead of prepared again.
     */
    private static final long STALE_THRESHOLD_MS = 30000L;
    private static final String TAG = "fs_HeroLiveView";
    @Nullable
    private ConstraintLayout clVideoView;
    /**
     * Elapsed-realtime stamp of the last error; 0 means no back-off is pending, and it is reset to
     * 0 once the player reports READY with playWhenReady.
     */
    private long lastErrorTimestampMs;
    /**
     * Elapsed-realtime stamp of the last accepted attempt; markPlaybackStopped resets it to 0 so a
     * start right after a stop is not throttled.
     */
    private long lastPlayRequestMs;
    @Nullable
    private LinearLayout llLiveInfo, llLocation, llViewCount;
    @Nullable
    private TextView tvGeoLocation, tvShowName,tvViewCount;
    @Nullable
    private MarqueeTextView tvPinMessage;
    @Nullable
    private ImageView ivBanner, ivCover, ivVolumeMuted, ivVolumeUnMuted;

    @Nullable
    private RelativeLayout rlKocVodViewCountIcon, rlLiveStreamViewCountIcon;
    @Nullable
    private HeroShowSkuAdapter mHeroShowSkuAdapter;

    @Nullable
    private HeroShowSkuRecyclerView rvHeroShowSku;
    @Nullable
    private OnHeroShowViewListener mHeroShowViewListener;
    @Nullable
    private LiveClipManager mLiveClipManager;
    @Nullable
    private StreamingEligibilityChecker eligibilityChecker;
    @Nullable
    private LiveShowViewModel mLiveShowViewModel;
    @Nullable
    private RoundedImageView rivShowIcon;
    @Nullable
    private HeroShowDto mHeroShowDto = null;
    @Nullable
    private LiveShowUtils mLiveShowUtils;
    @Nullable
    private CenterCropVideoView lsvPlayer;
    /**
     * Last non-null map given to setHeroViewCount, kept so setHeroData can redisplay the count
     * when new show data arrives.
     */
    @Nullable
    private Map<String, Integer> mViewCountMap = null;

    /**
     * Repeating analytics timer, non-null only while the interval ping is scheduled;
     * onIsPlayingChanged starts it only when this is null.
     */
    private @Nullable Timer mWatchTimeIntervalPingTimer;
    /**
     * Set once the show has been handed to the container's player; changePlayerDisplayMode ignores
     * calls while it is true, until setClosedView(false).
     */
    private boolean isClosedView = false;
    /**
     * Numerator of the list scroller's milliseconds-per-pixel figure; replaced by the host config
     * value whenever that value is positive.
     */
    private float autoScrollSpeed = 15000f;
    /**
     * True from an accepted attempt until the player reports ready, an error or a stop; it blocks
     * new attempts and tells a late clip callback whether its clip is still wanted.
     */
    private boolean waitingForPlayback;
    /**
     * Wanted mute state; resumeVolumeState reapplies it to the player and the icons after errors
     * and state changes, and it starts as muted.
     */
    private boolean isMuted = true;
    // Map to hold the result of the LiveClipManager work
    private final Map<String, ClipPreparationResult> liveClipResults = new ConcurrentHashMap<>();
    @NonNull
    private final String exoPlayerUserAgent;
    @Nullable
    private Boolean isOversea;

    public HeroShowView(Context context) {
        super(context);
        // Each constructor sets the user agent before initial, so the final field is assigned
        // before any listener can start playback.
        this.exoPlayerUserAgent = Util.getUserAgent(context, "HKTVMallApp");
        initial(context);
    }

    public HeroShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.exoPlayerUserAgent = Util.getUserAgent(context, "HKTVMallApp");
        initial(context);
    }

    public HeroShowView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.exoPlayerUserAgent = Util.getUserAgent(context, "HKTVMallApp");
        initial(context);
    }

    public HeroShowView(Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.exoPlayerUserAgent = Util.getUserAgent(context, "HKTVMallApp");
        initial(context);
    }

    /**
     * Checks the guard and claims it in one step. On success it marks an attempt as pending and
     * stamps the request time, so an immediate second call returns false. Callers start the player
     * only when this returns true.
     */
    private boolean beginPlaybackAttempt() {
        if (!canStartPlayback()) {
            return false;
        }
        waitingForPlayback = true;
        lastPlayRequestMs = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Refuses a new attempt while one is pending, while the player is buffering or ready with
     * playWhenReady, while it is playing, within 5000 ms of the last accepted request, or within
     * 15000 ms of the last error. For example, an error at 100000 ms with the request stamp
     * cleared gives false at 110000 ms (a gap of 10000) and true at 115000 ms (a gap of 15000).
     */
    private boolean canStartPlayback() {
        if (waitingForPlayback) {
            Log.i(TAG, "canStartPlayback canStartPlayback");
            return false;
        }

        // Without a player instance the state checks are skipped and only the two time gates
        // apply.
        ExoPlayer player = lsvPlayer != null ? lsvPlayer.getSimpleExoPlayer() : null;
        if (player != null) {
            final int playbackState = player.getPlaybackState();
            final boolean isPreparing = player.getPlayWhenReady() && playbackState == Player.STATE_BUFFERING;
            final boolean isReady = player.getPlayWhenReady() && playbackState == Player.STATE_READY;
            if (isPreparing || isReady || player.isPlaying()) {

                Log.i(TAG, "canStartPlayback  "
                        + "isPreparing:"+isPreparing
                        + " isReady:"+isReady
                        + " player.isPlaying():"+player.isPlaying());
                return false;
            } else {
                Log.i(TAG, "canStartPlayback  everything ok");
            }
        }

        final long now = SystemClock.elapsedRealtime();
        // A stamp of 0 means the stamp was cleared by a stop, so the throttle does not apply.
        if (lastPlayRequestMs > 0 && now - lastPlayRequestMs < PLAY_REQUEST_THROTTLE_MS) {
            return false;
        }
        // An error stamp of 0 means the stamp was cleared by a READY state, so no back-off
        // applies.
        return lastErrorTimestampMs <= 0 || now - lastErrorTimestampMs >= ERROR_RETRY_DELAY_MS;
    }

    /**
     * Builds a vertical manager whose smoothScrollToPosition uses a custom scroller, so smooth
     * scrolls of the product list run at a configurable pace.
     */
    private LinearLayoutManager getLinearLayoutManager(Context context) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                    // Control the auto scroll speed here
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // calculateSpeedPerPixel returns milliseconds per pixel, so a larger value
                        // scrolls more slowly. With the default of 15000 on a 480 dpi screen, each
                        // pixel takes 31.25 ms.
                        if (HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_AUTO_SCROLL_SPEED > 0) {
                            autoScrollSpeed = HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_AUTO_SCROLL_SPEED;
                        }
                        return autoScrollSpeed / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLinearLayoutManager;
    }

    @NonNull
    private LiveShowEpgCardSliderModelDto getLiveShowEpgCardSliderModelDto(@NonNull LiveShow liveShow) {
        LiveShowEpgCardSliderModelDto epgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();
        epgCardSliderModelDto.setLiveShowEpgModelDto(liveShow);
        epgCardSliderModelDto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
        return epgCardSliderModelDto;
    }

    private void initial(Context context) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.view_hero_live, this, true);
        // The cast requires the hosting context to be a ViewModelStoreOwner, and any other context
        // throws. The view model then belongs to that owner's store.
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(LiveShowViewModel.class);
        rivShowIcon = mRootView.findViewById(R.id.rivShowIcon);
        tvShowName = mRootView.findViewById(R.id.tvShowName);
        llLocation = mRootView.findViewById(R.id.llLocation);
        tvGeoLocation = mRootView.findViewById(R.id.tvGeoLocation);
        llViewCount = mRootView.findViewById(R.id.llViewCount);
        tvViewCount = mRootView.findViewById(R.id.tvViewCount);
        rlLiveStreamViewCountIcon = mRootView.findViewById(R.id.rlHeroShowLiveStreamViewCount);
        rlKocVodViewCountIcon = mRootView.findViewById(R.id.rlHeroShowKocVodViewCount);
        lsvPlayer = mRootView.findViewById(R.id.lsvPlayer);

        // Keeps the analytics pings, the cover visibility, the guard fields and the mute state in
        // step with the player.
        lsvPlayer.setVideoViewPlayerListener(new CenterCropVideoView.VideoViewPlayerListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    // The timer is started only when none is running, so repeated playing
                    // callbacks do not restart its schedule. Each callback still sends a start
                    // ping.
                    if (mWatchTimeIntervalPingTimer == null) startWatchTimeIntervalPing();
                    pingHeroShowAction("mid_screen_start");
                } else {
                    stopWatchTimeIntervalPing();
                    pingHeroShowAction("mid_screen_stop");
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // After an error the stored mute state is reapplied, the cover comes back, and the
                // guard enters its 15 s back-off.
                resumeVolumeState();
                ivCover.setVisibility(VISIBLE);
                markPlaybackError();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The guard is cleared only when the player is actually set to play, but the cover
                // is hidden on any READY state.
                if (playbackState == Player.STATE_READY) {
                    if (playWhenReady) {
                        markPlaybackReady();
                    }
                    ivCover.setVisibility(GONE);
                } else if (playbackState == Player.STATE_ENDED) {
                    // An ENDED state releases the guard. KOC_VOD shows then loop from position 0
                    // without going through beginPlaybackAttempt. The early return also skips
                    // resumeVolumeState.
                    markPlaybackStopped();
                    if (mHeroShowDto == null || mHeroShowDto.getHeroShowEPG() == null || mHeroShowDto.getHeroShowEPG().isEmpty() || lsvPlayer == null)
                        return;
                    LiveShow.LiveShowAppType liveShowAppType = mHeroShowDto.getHeroShowEPG().get(0).getLiveShowAppType();
                    if (liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD) {
                        ivCover.setVisibility(GONE);
                        lsvPlayer.playerSeekTo(0L);
                        lsvPlayer.resume();
                    }
                } else if (playbackState == Player.STATE_BUFFERING) {
                    // While buffering, the cover is shown only for types other than KOC_VOD, so a
                    // looping KOC_VOD video keeps the cover hidden.
                    if (mHeroShowDto == null || mHeroShowDto.getHeroShowEPG() == null || mHeroShowDto.getHeroShowEPG().isEmpty())
                        return;
                    LiveShow.LiveShowAppType liveShowAppType = mHeroShowDto.getHeroShowEPG().get(0).getLiveShowAppType();
                    if (liveShowAppType != LiveShow.LiveShowAppType.KOC_VOD) {
                        ivCover.setVisibility(VISIBLE);
                    }
                } else {
                    // Any other state, such as idle, shows the cover.
                    ivCover.setVisibility(VISIBLE);
                }
                // Reached for every state except the early returns above, so the player's volume
                // and the icons follow isMuted.
                resumeVolumeState();
            }
        });
        ivCover = mRootView.findViewById(R.id.ivCover);
        tvPinMessage = mRootView.findViewById(R.id.tvPinMessage);
        // Gap between marquee repeats is fixed at 50 px. The scroll speed is overridden only when
        // the config value is nonzero.
        tvPinMessage.setSpacingPx(50);
        if (HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_PIN_MESSAGE_SCROLL_SPEED != 0)
            tvPinMessage.setSpeedPxPerSec(HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_PIN_MESSAGE_SCROLL_SPEED);
        ivBanner = mRootView.findViewById(R.id.ivBanner);
        rvHeroShowSku = mRootView.findViewById(R.id.rvHeroShowSku);
        mHeroShowSkuAdapter = new HeroShowSkuAdapter(this);
        rvHeroShowSku.setAdapter(mHeroShowSkuAdapter);
        rvHeroShowSku.setLayoutManager(getLinearLayoutManager(context));
        // With no item animator, product list updates rebind without change animations.
        rvHeroShowSku.setItemAnimator(null);
        rvHeroShowSku.setNestedScrollingEnabled(true);

        clVideoView = mRootView.findViewById(R.id.clVideoView);
        llLiveInfo = mRootView.findViewById(R.id.llLiveInfo);

        ivVolumeMuted = mRootView.findViewById(R.id.ivHeroVolumeMuted);
        ivVolumeMuted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unmute();
            }
        });
        ivVolumeUnMuted = mRootView.findViewById(R.id.ivHeroVolumeUnMuted);
        ivVolumeUnMuted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mute();
            }
        });

        // The helper is created once, and setPlayerStreamingUrlANDStatToPlay later uses it to add
        // query parameters to the URL.
        if (mLiveShowUtils == null)
            mLiveShowUtils = new LiveShowUtils();
        // The eligibility checker shares this view's LiveShowViewModel.
        eligibilityChecker = new StreamingEligibilityChecker(context, mLiveShowViewModel);
        // The clip manager is obtained through getInstance rather than constructed here.
        mLiveClipManager = LiveClipManager.getInstance(context);
    }

    /**
     * Ends the pending attempt and starts the 15 s back-off. lastPlayRequestMs is kept, so the 5 s
     * throttle may also still apply.
     */
    private void markPlaybackError() {
        waitingForPlayback = false;
        lastErrorTimestampMs = SystemClock.elapsedRealtime();
    }

    /**
     * Called on READY with playWhenReady; it clears the error back-off along with the pending
     * flag.
     */
    private void markPlaybackReady() {
        waitingForPlayback = false;
        lastErrorTimestampMs = 0;
    }

    /**
     * Clears the throttle stamp so the next attempt is limited only by the error back-off.
     */
    private void markPlaybackStopped() {
        waitingForPlayback = false;
        lastPlayRequestMs = 0;
    }

    /**
     * Hands the show to the content container's player through the view model. It stops the local
     * player first and marks this view closed, then removes the current live show view and selects
     * the card. isMinimize false sends TRIGGER_MINIMIZE with heroViewMinimizedByOnScroll set, and
     * true sends TRIGGER_FULL_SCREEN.
     */
    private void openPlayerView(LiveShow liveShow, boolean isMinimize) {
        // Nothing happens when the app's click event detector rejects the event.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        if (mLiveShowViewModel != null) {
            lsvPlayer.stop();
            markPlaybackStopped();
            // The view is marked closed before the LIVE_HUB checks below, so it stays closed even
            // if those checks return without changing the show.
            isClosedView = true;
            ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
            ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(getLiveShowEpgCardSliderModelDto(liveShow));
            if (!isMinimize) {
                // In this branch a LIVE_HUB show needs a completed eligibility check with an
                // eligible result. The null check has to come first, because the next line unboxes
                // isOversea.
                if (liveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB && isOversea == null)
                    return;

                if (liveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB && isOversea)
                    return;

                LiveShowViewModel.SelectedLiveShowData selectedLiveShowData = new LiveShowViewModel.SelectedLiveShowData(liveShow, LiveShowViewModel.SelectedLiveShowData.TRIGGER_MINIMIZE, false, false, liveShow.getIsKocVod());
                selectedLiveShowData.setHeroViewMinimizedByOnScroll(true);
                mLiveShowViewModel.changeLiveShow(selectedLiveShowData);
            } else {
                if (liveShow != null) {
                    if ((liveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD)) {
                        // Opening a KOC_VOD post that has a UUID records a view with the server,
                        // passing the KOC JWT, and raises the local count by one.
                        if(!StringUtils.isNullOrEmpty(liveShow.getPostUuid())) {
                            mLiveShowViewModel.postSingleKocVodPostViewCount(liveShow.getPostUuid(), JWTUtils.getKOCJWT());
                            liveShow.setViewCount(liveShow.getViewCount() + 1L);
                        }
                    }
                }

                mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShow, LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, liveShow.getIsKocVod()));
            }
        }
    }

    /**
     * Sends an analytics event categorised by the current screen name. Its labels are the first
     * entry's show id, show name, category and host name, each replaced by "NA" when empty. It
     * also runs on the Timer thread for interval pings.
     */
    private void pingHeroShowAction(String eventName) {
        if (mHeroShowDto != null) {
            List<HeroShowEpgDto> epgDtoList = mHeroShowDto.getHeroShowEPG();
            if (epgDtoList != null && !epgDtoList.isEmpty()) {
                String categoryId = GAUtils.getCurrentScreenName();

                GTMUtils.gaEventBuilder(eventName)
                        .setCategoryId(categoryId)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getShowId(), "NA"),
                                StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getShowName(), "NA"),
                                StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getCategory(), "NA"),
                                StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getHostName(), "NA"))
                        .ping(getContext());
            }
        }
    }

    /**
     * Same labels as pingHeroShowAction, plus the tapped SKU code (or "NA") as a fifth label,
     * under a fixed event name.
     */
    private void pingHeroShowProductListOnClick(String skuCode) {
        if (mHeroShowDto != null) {
            List<HeroShowEpgDto> epgDtoList = mHeroShowDto.getHeroShowEPG();
            if (epgDtoList != null && !epgDtoList.isEmpty()) {
                String categoryId = GAUtils.getCurrentScreenName();

                GTMUtils.gaEventBuilder("mid_screen_product_list_click")
                        .setCategoryId(categoryId)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getShowId(), "NA"),
                                StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getShowName(), "NA"),
                                StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getCategory(), "NA"),
                                StringUtils.getFirstNonEmptyString(mHeroShowDto.getHeroShowEPG().get(0).getHostName(), "NA"),
                                StringUtils.getFirstNonEmptyString(skuCode, "NA"))
                        .ping(getContext());
            }
        }
    }

    /**
     * Plays a locally prepared clip of the stream. A result under 30 s old is replayed; otherwise
     * LiveClipManager prepares a new one. For example, a clip created at 1000000 ms is replayed at
     * 1020000 ms (age 20000) and prepared again at 1040000 ms (age 40000). A missing entry counts
     * as age Long.MAX_VALUE, so it is always prepared.
     */
    private void play10SecondClip(String m3u8Url, CenterCropVideoView playerView) {
        if (!canStartPlayback()) {
            return;
        }

        ClipPreparationResult existingResult = liveClipResults.get(m3u8Url);
        // The age uses wall-clock time because it is compared with the result's creationTimestamp,
        // unlike the elapsed-realtime stamps of the guard.
        long now = System.currentTimeMillis();
        long age = (existingResult != null) ? (now - existingResult.creationTimestamp) : Long.MAX_VALUE;

        if (age < STALE_THRESHOLD_MS) {
            if (!beginPlaybackAttempt()) {
                return;
            }
            playerView.playCache(existingResult.localPlaylistUri.toString(), exoPlayerUserAgent);
        } else {
            if (!beginPlaybackAttempt()) {
                return;
            }
            mLiveClipManager.prepareClip(m3u8Url, new LiveClipManager.ClipPreparationCallback() {
                @Override
                public void onClipReady(@NonNull ClipPreparationResult result) {
                    // The result is stored even if the attempt was abandoned, so a later call
                    // within 30 s can reuse it.
                    liveClipResults.put(m3u8Url, result);
                    ((Activity) getContext()).runOnUiThread(() -> {
                        // If a stop or error cleared the pending flag while the clip was being
                        // prepared, the clip is not played.
                        if (!waitingForPlayback) {
                            return;
                        }
                        playerView.playCache(result.localPlaylistUri.toString(), exoPlayerUserAgent);
                    });
                }

                @Override
                public void onClipFailed(@NonNull Exception e) {
                    // A failed preparation ends the attempt and starts the error back-off.
                    markPlaybackError();
                }
            });
        }
    }

    /**
     * Ignores empty URLs and refused starts. An eligible check plays the live stream at seekTime;
     * otherwise it falls back to the prepared-clip path. isOversea is updated after either branch,
     * except when the eligible branch's attempt is refused, because its return leaves the lambda
     * first.
     */
    private void playLiveHubVideo(String streamingUrl, CenterCropVideoView playerView, long seekTime) {
        if (StringUtils.isNullOrEmpty(streamingUrl)) {
            return;
        }

        if (!canStartPlayback()) {
            return;
        }

        eligibilityChecker.check(eligible -> {
            if (eligible) {
                if (!beginPlaybackAttempt()) {
                    return;
                }
                playerView.play(streamingUrl, true, seekTime, 1);
            } else {
                play10SecondClip(streamingUrl, playerView);
            }
            isOversea = !eligible;
        });
    }

    /**
     * Deletes the file at each cached result's localPlaylistUri path and logs any failure. It then
     * empties the map, so a later call prepares fresh clips instead of pointing at deleted files.
     */
    private void releaseLocalClipCache() {
        // Check if there's anything to delete at all
        if (liveClipResults.isEmpty()) {
            return; // Nothing to do, exit early
        }
        Log.d(TAG, "Releasing " + liveClipResults.size() + " local clip files.");
        for (ClipPreparationResult result : liveClipResults.values()) {
            try {
                File fileToDelete = new File(result.localPlaylistUri.getPath());
                if (fileToDelete.exists()) {
                    fileToDelete.delete();
                }
            } catch (Exception e) {
                // Catch potential exceptions during file deletion
                Log.e(TAG, "Failed to delete local clip file: " + result.localPlaylistUri.getPath(), e);
            }
        }
        liveClipResults.clear();
    }

    /**
     * Reapplies the stored flag through mute or unmute, so the player volume and both icons agree
     * with isMuted.
     */
    private void resumeVolumeState() {
        if (isMuted()) {
            mute();
        } else {
            unmute();
        }
    }

    /**
     * Does nothing once the view is closed or before data is set. Otherwise it opens the first EPG
     * entry and tells the listener to hide the hero view, even if openPlayerView returned early.
     */
    public void changePlayerDisplayMode(boolean isMinimize) {
        if (isClosedView)
            return;
        if (mHeroShowDto == null)
            return;
        if (mHeroShowDto.getHeroShowEPG() != null && !mHeroShowDto.getHeroShowEPG().isEmpty()) {
            openPlayerView(mHeroShowDto.getHeroShowEPG().get(0), isMinimize);
            if (mHeroShowViewListener != null)
                mHeroShowViewListener.onHideHeroShowView();
            Log.d(TAG, "onClick obj viewCount: " + mHeroShowDto.getHeroShowEPG().get(0).getViewCount());
        }
    }

    /**
     * Stops playback, clears the throttle stamp, and hides the view without releasing cached
     * clips.
     */
    public void hide() {
        lsvPlayer.stop();
        markPlaybackStopped();
        setVisibility(GONE);
    }

    /**
     * Reads the same flag as isClosedView.
     */
    public boolean isHeroViewClosedByOpenFullScreen() {
        return isClosedView;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isPlayerPlaying(){
        return lsvPlayer.isPlaying();
    }

    /**
     * Mutes the player and records the state. It shows the muted icon, which calls unmute when
     * tapped, and hides the other icon.
     */
    public void mute() {
        lsvPlayer.mute();
        setMuted(true);
        ivVolumeMuted.setVisibility(View.VISIBLE);
        ivVolumeUnMuted.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching deletes the prepared clip files so they do not outlive the view.
        releaseCache();
    }

    /**
     * Called from changePlayerDisplayMode after the show has been handed to the container's
     * player.
     */
    public interface OnHeroShowViewListener {
        void onHideHeroShowView();
    }

    @Override
    public void onSkuItemClick(String skuCode, String incomingDeeplinkUrl) {
        pingHeroShowAction("mid_screen_click");
        changePlayerDisplayMode(true);

        if (incomingDeeplinkUrl != null) {
            DeeplinkParser parser = DeeplinkParser.Parse(incomingDeeplinkUrl);
            DeeplinkExecutor.Create((Activity) getContext(), parser)
                    .setAllowExternalBrowser(true)
                    .execute();

            pingHeroShowProductListOnClick(skuCode);
        }
    }

    public void releaseCache() {
        releaseLocalClipCache();
    }

    public void resetHeroSkuListScrollPosition() {
        if (rvHeroShowSku != null) {
            // Posted so the reset runs after any pending layout of the list.
            rvHeroShowSku.post(() -> rvHeroShowSku.resetHeroSkuListScrollPosition());
        }
    }

    public boolean isClosedView() {
        return isClosedView;
    }

    public void setClosedView(boolean closedView) {
        isClosedView = closedView;
    }

    public HeroShowDto getHeroData() {
        return mHeroShowDto;
    }

    /**
     * Null data, or data with an empty EPG list, is ignored. Text, icons, banner, cover and click
     * listeners are refreshed from the first entry on each call, but mHeroShowDto is replaced only
     * under the playback condition further down.
     */
    public void setHeroData(HeroShowDto data) {
        if (data == null) return;
        if (data.getHeroShowEPG() != null && !data.getHeroShowEPG().isEmpty()) {
            HeroShowEpgDto epgData = data.getHeroShowEPG().get(0);
            tvShowName.setText(epgData.getHostName());

            // GeoLocation
            if (epgData.getGeoLocation() != null && !StringUtils.isNullOrEmpty(epgData.getGeoLocation())) {
                tvGeoLocation.setText(epgData.getGeoLocation());
                llLocation.setVisibility(VISIBLE);
            } else {
                llLocation.setVisibility(GONE);
            }

            if (epgData.getHostIcon() != null && !StringUtils.isNullOrEmpty(epgData.getHostIcon().getUrl())) {
                String link = OCCUtils.getImageLink(epgData.getHostIcon().getUrl());
                HKTVImageUtils.loadImage(link, rivShowIcon);
                rivShowIcon.setVisibility(VISIBLE);
            } else {
                rivShowIcon.setVisibility(GONE);
            }

            //Fill Banner
            if (epgData.getHeroShowBanner() != null && !StringUtils.isNullOrEmpty(epgData.getHeroShowBanner().getUrl())) {
                //If the data is the same as before, there is no need to setImage
                if (mHeroShowDto == null || mHeroShowDto.getHeroShowEPG() == null
                        || mHeroShowDto.getHeroShowEPG().get(0).getHeroShowBanner() == null
                        || !StringUtils.equalsIgnoreCase(mHeroShowDto.getHeroShowEPG().get(0).getHeroShowBanner().getUrl(), epgData.getHeroShowBanner().getUrl())) {
                    String link = OCCUtils.getImageLink(epgData.getHeroShowBanner().getUrl());
                    HKTVImageUtils.loadImage(link, ivBanner);
                    ivBanner.setVisibility(VISIBLE);
                }
            } else {
                ivBanner.setVisibility(GONE);
            }

            // Fill Cover
            if (epgData.getCoverPhoto() != null && !StringUtils.isNullOrEmpty(epgData.getCoverPhoto().url)) {
                String link = OCCUtils.getImageLink(epgData.getCoverPhoto().url);
                // Loads the cover with a placeholder drawable shown until the image arrives.
                HKTVImageUtils.loadImage(getContext(), link, Integer.MIN_VALUE, R.drawable.ic_personalize_card_slider_placeholder, ivCover);
            }

            // Player
            if (!lsvPlayer.isPlaying()) {
                ivCover.setVisibility(VISIBLE);
            }

            //Fill Player
            clVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePlayerDisplayMode(true);
                    pingHeroShowAction("mid_screen_click");
                }
            });

            //Fill LiveShowInfo
            llLiveInfo.setOnClickListener(view -> {
                changePlayerDisplayMode(true);

                if (epgData.getHeroShowBanner() != null && !StringUtils.isNullOrEmpty(epgData.getHeroShowBanner().getClickThroughUrl())) {
                    String link = epgData.getHeroShowBanner().getClickThroughUrl();
                    DeeplinkParser parser = DeeplinkParser.Parse(epgData.getHeroShowBanner().getClickThroughUrl());
                    DeeplinkExecutor.Create((Activity) getContext(), parser).setAllowExternalBrowser(true).execute();
                }
            });

            // Redisplays the last stored count map. It reads mHeroShowDto, which at this point
            // still holds the previous data on a change of show.
            setHeroViewCount(mViewCountMap);

            // New data is stored and played only while the player is idle, and only when nothing
            // was stored before or the first entry's show id changed. If the same show id arrives
            // again, the views update but the stored object stays the old one.
            if (!lsvPlayer.isPlaying() && data.getHeroShowEPG() != null && !data.getHeroShowEPG().isEmpty()) {
                if (mHeroShowDto == null) {
                    mHeroShowDto = data;
                    setPlayerStreamingUrlANDStatToPlay(mHeroShowDto.getHeroShowEPG().get(0).getStreamingUrl(), false);
                } else if (!Objects.equals(data.getHeroShowEPG().get(0).getShowId(), mHeroShowDto.getHeroShowEPG().get(0).getShowId())) {
                    mHeroShowDto = data;
                    setPlayerStreamingUrlANDStatToPlay(mHeroShowDto.getHeroShowEPG().get(0).getStreamingUrl(), false);
                }
            }
        }
    }

    /**
     * A non-empty list shows the product list, replaces the adapter's items and starts
     * auto-scroll; a null or empty list hides it.
     */
    public void setHeroShowSku(List<HeroShowSkuItem> list) {
        if (list != null && !list.isEmpty()) {
            rvHeroShowSku.setVisibility(VISIBLE);
            mHeroShowSkuAdapter.updateProductList(list);
            startAutoScroll();
        } else {
            rvHeroShowSku.setVisibility(GONE);
        }
    }

    /**
     * A null map hides the count but keeps the previously stored map. Otherwise the count is
     * computed for the first entry and written back into it, so openPlayerView's +1 starts from
     * this value. A count of 0 or less hides the row, and the icon follows whether the entry is
     * KOC_VOD.
     */
    public void setHeroViewCount(Map<String, Integer> viewCountMap) {
        if (viewCountMap == null) {
            llViewCount.setVisibility(GONE);
            return;
        }
        mViewCountMap = viewCountMap;
        if (mHeroShowDto != null && mHeroShowDto.getHeroShowEPG() != null && !mHeroShowDto.getHeroShowEPG().isEmpty()) {
            int viewCount = new LiveShowUtils().getSingleViewCount(mHeroShowDto.getHeroShowEPG().get(0), mViewCountMap);
            mHeroShowDto.getHeroShowEPG().get(0).setViewCount(viewCount);
            if (viewCount <= 0) {
                llViewCount.setVisibility(GONE);
            } else {
                llViewCount.setVisibility(VISIBLE);
                tvViewCount.setText(String.valueOf(viewCount));
                if(mHeroShowDto.getHeroShowEPG().get(0).getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD){
                    rlKocVodViewCountIcon.setVisibility(VISIBLE);
                    rlLiveStreamViewCountIcon.setVisibility(GONE);
                }else{
                    rlKocVodViewCountIcon.setVisibility(GONE);
                    rlLiveStreamViewCountIcon.setVisibility(VISIBLE);
                }
            }
        } else {
            llViewCount.setVisibility(GONE);
        }
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setOnHeroShowViewListener(OnHeroShowViewListener listener) {
        mHeroShowViewListener = listener;
    }

    /**
     * Null or empty text hides the marquee; otherwise it is shown with the message.
     */
    public void setPinMessage(String message) {
        if (StringUtils.isNullOrEmpty(message)) {
            tvPinMessage.setVisibility(GONE);
        } else {
            tvPinMessage.setVisibility(VISIBLE);
            tvPinMessage.setText(message);
        }
    }

    /**
     * KOC_VOD shows are paused, so they keep their position; other types, or no data, are stopped.
     * The guard is released in every case.
     */
    public void setPlayerStop() {
        if (mHeroShowDto != null && mHeroShowDto.getHeroShowEPG() != null && !mHeroShowDto.getHeroShowEPG().isEmpty()) {
            LiveShow.LiveShowAppType liveShowAppType = mHeroShowDto.getHeroShowEPG().get(0).getLiveShowAppType();
            if (liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD) {
                lsvPlayer.pause();
            } else {
                lsvPlayer.stop();
            }
        } else {
            lsvPlayer.stop();
        }
        markPlaybackStopped();
    }

    /**
     * A null URL or no stored data stops the player. Otherwise, when the helper exists, the passed
     * URL is replaced by one built from the first entry. Nothing plays if the content container is
     * null.
     */
    public void setPlayerStreamingUrlANDStatToPlay(String url, boolean isPlayNow) {
        if (url == null) {
            lsvPlayer.stop();
            markPlaybackStopped();
            return;
        }
        if (mHeroShowDto == null || mHeroShowDto.getHeroShowEPG() == null || mHeroShowDto.getHeroShowEPG().isEmpty()) {
            lsvPlayer.stop();
            markPlaybackStopped();
            return;
        }

        if (mLiveShowUtils != null) {
            url = mLiveShowUtils.addQueriesOnM3u8(mHeroShowDto.getHeroShowEPG().get(0), getContext());
        }
        LiveShow.LiveShowAppType liveShowAppType =
                mHeroShowDto.getHeroShowEPG().get(0).getLiveShowAppType();

        lsvPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // Only KOC_VOD starts from the entry's seek time; live types start at 0.
        long seekTime = liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD
                ? mHeroShowDto.getHeroShowEPG().get(0).getSeekTime()
                : 0L;

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            boolean isKocVod = mHeroShowDto.getHeroShowEPG().get(0).getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD;
            // With isPlayNow and media already loaded, KOC_VOD resumes the loaded item, while
            // other types go through the eligibility check again. Without them, a fresh play
            // starts from the URL.
            if (isPlayNow && lsvPlayer.getMediaItemCount() > 0) {
                if (isKocVod) {
                    if (!beginPlaybackAttempt()) {
                        return;
                    }
                    lsvPlayer.prepare();
                    lsvPlayer.resume();
                } else {
                    playLiveHubVideo(url, lsvPlayer, seekTime);
                }
            } else {
                if (isKocVod) {
                    if (!beginPlaybackAttempt()) {
                        return;
                    }
                    lsvPlayer.play(url, true, seekTime, 1);
                } else {
                    playLiveHubVideo(url, lsvPlayer, seekTime);
                }
            }
        }
    }

    /**
     * Becomes visible unless the container's live show view is in full-screen mode, and stays
     * hidden in that case.
     */
    public void show() {
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
            setVisibility(VISIBLE);
        } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
            setVisibility(VISIBLE);
        }
    }

    public void startAutoScroll() {
        if (rvHeroShowSku != null) {
            // Posted so the list starts scrolling after it has laid out its new items.
            rvHeroShowSku.post(() -> rvHeroShowSku.startAutoScroll());
        }
    }

    /**
     * Cancels any running timer before scheduling another. The first ping fires immediately and
     * then repeats at the configured interval on the Timer's thread. A config value of 0 or less
     * leaves no timer.
     */
    public void startWatchTimeIntervalPing() {
        if (mWatchTimeIntervalPingTimer != null) {
            mWatchTimeIntervalPingTimer.cancel();
            mWatchTimeIntervalPingTimer = null;
        }
        if (HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL > 0) {
            mWatchTimeIntervalPingTimer = new Timer();
            mWatchTimeIntervalPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pingHeroShowAction("mid_screen_interval");
                }
            }, 0L, HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL);
        }
    }

    /**
     * Stops auto-scroll and also resets the list to its start, and both steps are posted to the
     * list.
     */
    public void stopAutoScroll() {
        if (rvHeroShowSku != null) {
            rvHeroShowSku.post(() -> rvHeroShowSku.stopAutoScroll());
        }
        resetHeroSkuListScrollPosition();
    }

    /**
     * Cancels and clears the timer, so onIsPlayingChanged can start a new one later.
     */
    public void stopWatchTimeIntervalPing() {
        if (mWatchTimeIntervalPingTimer != null) {
            mWatchTimeIntervalPingTimer.cancel();
            mWatchTimeIntervalPingTimer = null;
        }
    }

    /**
     * Unmutes the player, records the state, and shows the unmuted icon, which calls mute when
     * tapped.
     */
    public void unmute() {
        lsvPlayer.unmute();
        setMuted(false);
        ivVolumeMuted.setVisibility(View.GONE);
        ivVolumeUnMuted.setVisibility(View.VISIBLE);
    }
}
