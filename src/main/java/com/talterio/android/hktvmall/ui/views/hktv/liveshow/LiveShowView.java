/*
 * Hosts a video player, a chat web view, overlays and show metadata inside one inflated motion
 * layout, and moves them through numbered layout modes with several helper managers: layout
 * transition, gesture, picture-in-picture, constraint and preload. Callers hand in a show through
 * setLiveShow or one of its layout-setting variants. playVideo then picks the mute state, prepares
 * the chat view and starts the stream. Player callbacks send analytics events, start and stop the
 * watch-time and position timers, trigger neighbour preloading and load the chat page once
 * playback begins. KOC VOD next/previous navigation goes through a shared view model whose
 * LiveData observers swap the show and replay. closeView detaches those observers and destroys the
 * managers, after which the layout mode reads -1 and calls that go through a manager do nothing.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.liveshow.LiveShowViewCountEnum;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.liveshow.LiveShowPlaybackSpeedFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;
import com.talterio.android.hktvmall.ui.viewmodel.AppViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.talterio.android.hktvmall.bg.utils.JWTUtils;
public class LiveShowView extends FrameLayout implements ILiveShowView {

    private static final String TAG = "LiveShowView";

    /**
     * Root of the inflated layout: every child view held below is looked up inside it, and it is
     * added to this view only at the end of init(). The close-button code treats a non-null value
     * as the sign that it can post work to it.
     */
    private SmartGestureMotionLayout mMotionLayout;

    /**
     * Both guidelines are passed to the video view constraint manager and are not otherwise used
     * here.
     */
    private Guideline mZoneSwitcherBottomGuideline;
    private Guideline mMinimizedLayoutBottomMarginGuideline; // top Guideline of the menu bar

    private ConstraintLayout mBackButtonTouchAreaView;
    private CenterCropVideoView mLiveVideoCenterCropVideoView;
    private View mBackgroundView;
    private ConstraintLayout mBadge;
    private ConstraintLayout mBadgeBackground;
    private LiveShowHostIconView mHostIconView;
    private TextView mHostNameTextView;
    private TextView mDisplayTimeTextView;
    private ImageView mViewCountIcon;
    private TextView mViewCountTextView;
    private ImageView mCoverPhotoImageView;
    private FrameLayout mRetryOverlayFrameLayout;
    private ImageView mMuteButtonImageView;
    private FrameLayout mCoverHostIconRetryOverlayFrameLayout;
    private View mCloseButtonTouchAreaView;
    private ConstraintLayout mPromotionTagMessage;
    private TextView mPromotionTagMessageTextView;
    private TextView previousBtnView;
    private TextView nextBtnView;
    /**
     * Chat page for the current show. It keeps loading and error flags that decide whether it may
     * be shown. This class hides the chat by loading an empty URL, which also makes the next URL
     * comparison fail and forces a reload.
     */
    private LiveShowViewWebView mCommentsWebView;
    /**
     * Background timer that counts down before the close button appears; it is replaced rather
     * than rescheduled, and cleared once the button is shown.
     */
    private Timer mShowCloseButtonTimer;

    private LiveShowLayoutTransitionManager mTransManager;
    private LiveShowPipUiController mPipUiController;
    private LiveShowComponentViewParams mViewParams;
    private LiveShowGestureManager mGestureManager;
    /**
     * Count map supplied through setViewCountMap and passed to LiveShowUtils to compute the
     * displayed count; it is null until first set.
     */
    private Map<String, Integer> mViewCountMap;
    private LiveShowViewModel mLiveShowViewModel;
    private VideoPreloadManager mVideoPreloadManager;
    private LiveShowVideoViewConstraintManager mVideoViewConstraintManager;
    private LiveShowType mLiveShowType;
    /**
     * Show currently on screen. setLiveShow replaces it, and so do the next/previous post
     * observers, which bypass setLiveShow.
     */
    private LiveShow mSelectedLiveShow;
    /**
     * Main listener list, created lazily on first add. Duplicates are allowed and each copy is
     * notified, and most notification loops skip null entries.
     */
    private List<ILiveShowView.LiveShowViewListener> mLiveShowViewListeners;
    private List<ILiveShowView.LiveShowViewListener> mEpgLiveShowViewListeners;
    private LiveShowUtils mLiveShowUtils;
    private boolean mHasOtherStreamingLives = false;
    /**
     * Set only through setVod and read by the back and full-screen handlers. It is separate from
     * isVod(), which asks the selected show instead.
     */
    private boolean isVod= false;
    private AppViewModel mAppViewModel;
    private Observer<LiveShow> mKocVodNextPostObserver;
    private Observer<LiveShow> mKocVodPreviousPostObserver;
    private Observer<Boolean> mIsNeedNextBtnObserver;
    private Observer<Boolean> mIsNeedPreviousBtnObserver;
    /**
     * Both flags are set from outside. isKocVod gates the next/previous button observers, and
     * isMiddleLiveShow is the second way into the full-screen and back handling.
     */
    private boolean isKocVod = false;
    private boolean isMiddleLiveShow = false;

    /**
     * Set when setLiveShow starts a new stream, so the 'play' analytics event goes out only on the
     * first playing callback after that.
     */
    private boolean mPendingPingPlayGaEvent;

    /**
     * Non-null while periodic watch-time pings run; each start or stop path cancels it and sets it
     * back to null.
     */
    private Timer mWatchTimeIntervalPingTimer;
    private LiveShowPlaybackSpeedFragment mPlaybackSpeedFragment;
    private FrameLayout mPlaybackSpeedBtn;
    private TextView mPlaybackSpeedTextView;
    /**
     * Sends the player position to the chat page every second for KOC VOD. It runs only while
     * isEnablePlayerTimeStampTimer is true, and that flag also gates the one-off position send on
     * buffering.
     */
    private Timer mGetPlayerCurrentTimestampTimer;
    private Handler handler;
    private boolean isEnablePlayerTimeStampTimer = false;
    /**
     * Mirrors enterPipMode/exitPipMode; the chat web view reads it through its dependency bridge,
     * and pause/resume hide the controller while it is true.
     */
    private boolean mInPictureInPictureMode = false;

    /**
     * Kept current by initSoftKeyboardListener while in full-screen mode and read by the gesture
     * manager callback.
     */
    private boolean mIsKeyboardVisible;
    /**
     * Visible window height seen on the first full-screen layout pass below API 30, used as the
     * keyboard-closed baseline; 0 means not yet captured.
     */
    private int mDefaultWindowHeight;

    /**
     * Last size reported to listeners by the visible-view layout listener; it is updated on every
     * non-transition layout pass so only real changes notify.
     */
    private int mLastVisibleViewHeight;
    private int mLastVisibleViewWidth;
    
    /**
     * Post UUID for which neighbour preloading last ran; together with the flag it stops repeated
     * playing callbacks from preloading the same neighbours again.
     */
    private String mLastPreloadedVideoId;
    private boolean mHasTriggeredPreloadForCurrentVideo = false;

    /**
     * All three constructors differ only in the superclass call and then run the same init().
     */
    public LiveShowView(Context context) {
        super(context);

        init();
    }

    public LiveShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LiveShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Milliseconds the server clock is past the show's start, or -1 when the start time is not
     * positive. Example: start 1,000,000 and now 1,060,000 give 60,000, which callers divide by
     * 1000 to send 60; -1 divided by 1000 sends 0.
     */
    private long getCurrentPlayPositionFromStart() {
        long currentTimestamp = ServerTimeUtils.getCurrentTimestamp();
        return mSelectedLiveShow.getStartTime() > 0 ? currentTimestamp - mSelectedLiveShow.getStartTime() : -1L;
    }
    /**
     * Created once and kept in a field so closeView can remove the same instance it registered.
     * The next button is visible only when the view model asks for it and this view is in KOC VOD
     * mode; otherwise it is made INVISIBLE, which keeps its layout space.
     */
    private Observer<Boolean> getIsNeedNextBtnObserver(){
        if(mIsNeedNextBtnObserver == null){
            mIsNeedNextBtnObserver =  new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isNeedNextBtn) {
                    if (isNeedNextBtn && isKocVod) {
                        nextBtnView.setVisibility(VISIBLE);
                    } else {
                        nextBtnView.setVisibility(INVISIBLE);
                    }
                }
            };
        }

        return mIsNeedNextBtnObserver;
    }

    /**
     * Same pattern as the next-button observer, for the previous button.
     */
    private Observer<Boolean> getIsNeedPreviousBtnObserver(){
        if(mIsNeedPreviousBtnObserver == null){
            mIsNeedPreviousBtnObserver =  new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isNeedPreviousBtn) {
                    if (isNeedPreviousBtn && isKocVod) {
                        previousBtnView.setVisibility(VISIBLE);
                    } else {
                        previousBtnView.setVisibility(INVISIBLE);
                    }
                }
            };
        }

        return mIsNeedPreviousBtnObserver;
    }

    /**
     * Fires when the view model delivers the next post, whether from the preload cache or a fetch.
     * A non-null post is cached under its UUID so going back later can reuse it. The preload flag
     * is cleared so the new post's neighbours get preloaded, then playVideo runs directly, so
     * setLiveShow's listener notification and type update are skipped. A null value still replaces
     * the selected show.
     */
    private Observer<LiveShow> getKocVodNextPostObserver(){
        if (mKocVodNextPostObserver == null) {
            mKocVodNextPostObserver = new Observer<LiveShow>() {
                @Override
                public void onChanged(LiveShow newLiveShow) {
                    mSelectedLiveShow = newLiveShow;

                    if (newLiveShow != null) {
                        if (mVideoPreloadManager != null && !TextUtils.isEmpty(newLiveShow.getPostUuid())) {
                            mVideoPreloadManager.cacheVideoData(newLiveShow.getPostUuid(), newLiveShow);
                        }

                        resetPreloadState();

                        playVideo(newLiveShow, new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
                    }
                }
            };
        }
        return mKocVodNextPostObserver;
    }

    /**
     * Counterpart of the next-post observer for the previous post, with identical caching, preload
     * reset and playback.
     */
    private Observer<LiveShow> getKocVodPreviousPostObserver(){
        if (mKocVodPreviousPostObserver == null) {
            mKocVodPreviousPostObserver = new Observer<LiveShow>() {
                @Override
                public void onChanged(LiveShow newLiveShow) {
                    mSelectedLiveShow = newLiveShow;

                    if (newLiveShow != null) {
                        if (mVideoPreloadManager != null && !TextUtils.isEmpty(newLiveShow.getPostUuid())) {
                            mVideoPreloadManager.cacheVideoData(newLiveShow.getPostUuid(), newLiveShow);
                        }

                        resetPreloadState();

                        playVideo(newLiveShow, new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
                    }
                }
            };
        }
        return mKocVodPreviousPostObserver;
    }

    /**
     * Builds the three analytics labels in order: category, host name and broadcast date as
     * yyyyMMdd from the start time in the default time zone, using "NA" for empty text. The
     * argument is dereferenced without a check.
     */
    public static String[] getLiveShowGaLabelForVideoStartStop(LiveShow selectedLiveShow) {
        List<String> labels = new ArrayList<>();
        labels.add(StringUtils.getFirstNonEmptyString(selectedLiveShow.getCategory(), "NA")); // Category
        labels.add(StringUtils.getFirstNonEmptyString(selectedLiveShow.getHostName(), "NA")); // Host name
        labels.add(StringUtils.getFirstNonEmptyString(new DateTime(selectedLiveShow.getStartTime()).toString("yyyyMMdd"), "21990101")); // Broadcast date

        return labels.toArray(new String[0]);
    }

    /**
     * Common initialization - things to do in all constructors
     */
    private void init() {
        // Inflated without attaching so every view can be wired first; it is attached by addView
        // near the end of this method.
        mMotionLayout = (SmartGestureMotionLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_live_show, this, false);

        mZoneSwitcherBottomGuideline = mMotionLayout.findViewById(R.id.gZoneSwitcherBottom);
        mMinimizedLayoutBottomMarginGuideline = mMotionLayout.findViewById(R.id.gMenuBarTop);
        mBackButtonTouchAreaView = mMotionLayout.findViewById(R.id.ivBackButton);
        mBadge = mMotionLayout.findViewById(R.id.clBadge);
        mBadgeBackground = mMotionLayout.findViewById(R.id.clBadgeBackground);
        mHostIconView = mMotionLayout.findViewById(R.id.lshivHostIcon);
        mHostNameTextView = mMotionLayout.findViewById(R.id.tvHostName);
        mDisplayTimeTextView = mMotionLayout.findViewById(R.id.tvDisplayTime);
        mViewCountIcon = mMotionLayout.findViewById(R.id.ivViewCountIcon);
        mViewCountTextView = mMotionLayout.findViewById(R.id.tvViewCount);
        mBackgroundView = mMotionLayout.findViewById(R.id.vBackground);
        mLiveVideoCenterCropVideoView = mMotionLayout.findViewById(R.id.ccvvLiveVideo);
        mPlaybackSpeedBtn = mLiveVideoCenterCropVideoView.findViewById(R.id.flPlaybackSpeedBtn);
        mPlaybackSpeedTextView = mLiveVideoCenterCropVideoView.findViewById(R.id.tvPlaybackSpeedBtn);
        mCoverPhotoImageView = mMotionLayout.findViewById(R.id.ivCoverPhoto);
        mRetryOverlayFrameLayout = mMotionLayout.findViewById(R.id.flRetryOverlay);
        mMuteButtonImageView = mMotionLayout.findViewById(R.id.ivMuteButton);
        mCoverHostIconRetryOverlayFrameLayout = mMotionLayout.findViewById(R.id.flCoverHostIconRetryOverlay);
        mCloseButtonTouchAreaView = mMotionLayout.findViewById(R.id.vCloseButtonTouchArea);
        mPromotionTagMessage = mMotionLayout.findViewById(R.id.clPromotionTagMessage);
        mPromotionTagMessageTextView = mMotionLayout.findViewById(R.id.tvPromotionTagMessage);
        previousBtnView = mMotionLayout.findViewById(R.id.previousBtn);
        nextBtnView = mMotionLayout.findViewById(R.id.nextBtn);
        mCommentsWebView = mMotionLayout.findViewById(R.id.wvComments);

        // constraint manager init, handle ccvvLiveVideo height based on orientation status
        Context context = getContext();
        // The view model must be observed before anything else. The preload manager must exist
        // before the next/previous observers can fire, because they cache into it.
        initLiveShowViewModel(context);
        mLiveShowUtils = new LiveShowUtils();
        mVideoPreloadManager = new VideoPreloadManager();
        // The constraint manager has to exist here, because its layout-change listener is
        // registered on the video view right after.
        initVideoViewConstraintManager();
        // add layout listener to respond to dynamic changes of ccvvLiveVideo container size
        mLiveVideoCenterCropVideoView.addOnLayoutChangeListener(mVideoViewConstraintManager.createLayoutChangeListener());

        // Shared bundle of views passed to the gesture manager, transition manager, PiP controller
        // and chat web view, so it must be built before any of them.
        mViewParams = new LiveShowComponentViewParams(
                this,
                mMotionLayout,
                mLiveVideoCenterCropVideoView,
                mCoverPhotoImageView,
                mCommentsWebView,
                mBackButtonTouchAreaView,
                mBackgroundView,
                mBadge,
                mBadgeBackground,
                mHostIconView,
                mHostNameTextView,
                mDisplayTimeTextView,
                mViewCountTextView,
                mViewCountIcon,
                mRetryOverlayFrameLayout,
                mCoverHostIconRetryOverlayFrameLayout,
                previousBtnView,
                nextBtnView
        );

        initGestureManager(context);

        initLayoutTransitionManager();

        // Created after initGestureManager because it takes the gesture manager, which would
        // otherwise still be null.
        mPipUiController = new LiveShowPipUiController(this, mViewParams, mGestureManager);

        initLiveShowCommentWebView();

        // A second layout listener on the same video view. It reports visible-size changes to
        // listeners, while the first one adjusts constraints.
        OnVisibleViewLayoutChangeListener layoutListenerForVisibleView = new OnVisibleViewLayoutChangeListener();
        mLiveVideoCenterCropVideoView.addOnLayoutChangeListener(layoutListenerForVisibleView);

        // Passing the transition state lets showFullScreen ignore taps while a layout animation
        // runs.
        mBackgroundView.setOnClickListener(view -> {
            showFullScreen(isInTransitionProgress());
        });

        // Player callbacks are where playback analytics, timers, preloading and the deferred chat
        // load are driven from.
        mLiveVideoCenterCropVideoView.setVideoViewPlayerListener(new CenterCropVideoView.VideoViewPlayerListener() {

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    // The value is the play position in seconds since the scheduled start, from
                    // getCurrentPlayPositionFromStart.
                    if (mPendingPingPlayGaEvent && mSelectedLiveShow != null) {
                        mPendingPingPlayGaEvent = false;

                        // Send GA event for 'Play'
                        GTMUtils.gaEventBuilder("play")
                                .setCategoryId("live_show")
                                .setLabelId(
                                        getLiveShowGaLabelForVideoStartStop(mSelectedLiveShow) // Category, Host name, Broadcast date
                                )
                                .setValue(getCurrentPlayPositionFromStart() / 1000) // Pause/play value
                                .ping(getContext());
                    }

                    // Only started if none is running, so pause/resume cycles do not restart the
                    // interval; setLiveShow cancels it when a new stream starts.
                    if (mWatchTimeIntervalPingTimer == null) {
                        startWatchTimeIntervalPing();
                    }

                    // trigger video preload
                    startVideoPreloadIfNeeded();

                    // If the chat view already shows this show's URL, compared case-insensitively,
                    // it is only revealed, and only when it has finished loading without error and
                    // the layout is full screen. The native back button is then hidden unless the
                    // view params ask to keep it. Any other URL, including the blank one left by
                    // pauseVideo or playVideo, triggers a fresh load.
                    if (mSelectedLiveShow != null) {
                        String newUrl = getChatroomUrl();

                        if (mCommentsWebView.getUrl() != null && mCommentsWebView.getUrl().equalsIgnoreCase(newUrl)) {
                            if (!mCommentsWebView.getMChatroomLoading() && !mCommentsWebView.getMChatroomError() && getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                                mCommentsWebView.setVisibility(View.VISIBLE);

                                if (!mViewParams.isShowNativeBackBtn() && mBackButtonTouchAreaView.getVisibility() == View.VISIBLE) {
                                    mBackButtonTouchAreaView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // Cookies are set after loadUrl using the web view's URL at that
                            // point.
                            mCommentsWebView.loadUrl(newUrl);

                            mCommentsWebView.setChatroomCookies(mSelectedLiveShow, mCommentsWebView.getUrl());
                        }
                    }

                    // Send GA event for 'Start'
                    GTMUtils.gaEventBuilder("start")
                            .setCategoryId("live_show")
                            .setLabelId(
                                    getLiveShowGaLabelForVideoStartStop(mSelectedLiveShow) // Category, Host name, Broadcast date
                            )
                            .setValue(ServerTimeUtils.getCurrentTimestamp()) // Pause/play value
                            .ping(getContext());
                } else {
                    // Both timers stop on any pause, end or error that flips the playing state, so
                    // no pings continue while idle.
                    stopWatchTimeIntervalPing();
                    stopGetLiveShowPlayerCurrentTimestampTimer();
                    // Send GA event for 'Stop'
                    GTMUtils.gaEventBuilder("stop")
                            .setCategoryId("live_show")
                            .setLabelId(
                                    getLiveShowGaLabelForVideoStartStop(mSelectedLiveShow) // Category, Host name, Broadcast date
                            )
                            .setValue(ServerTimeUtils.getCurrentTimestamp()) // Pause/play value
                            .ping(getContext());
                }

                // The position timer restarts on each play only for KOC VOD, and only if the
                // feature flag lets startGetLiveShowPlayerCurrentTimestampTimer proceed.
                if(isPlaying){
                    if(mSelectedLiveShow != null && mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD){
                        startGetLiveShowPlayerCurrentTimestampTimer();
                    }
                }else {
                    stopGetLiveShowPlayerCurrentTimestampTimer();
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // While buffering, a KOC VOD sends one position update to the chat page, and only
                // when the timestamp feature flag is on.
                if(playbackState == Player.STATE_BUFFERING){
                    if(mSelectedLiveShow != null && mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD){
                        if(isEnablePlayerTimeStampTimer){
                            long currentPosition = mLiveVideoCenterCropVideoView.getCurrentPosition();
                            if(mCommentsWebView != null){
                                mCommentsWebView.sendResponseToWebview("receivePlayerCurrentTimestamp", String.valueOf(currentPosition));
                            }
                        }
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // handle loop play logic based on video type
                    if (mSelectedLiveShow != null && mLiveVideoCenterCropVideoView != null) {
                        // Decides looping when playback ends. A live show loops only while its end
                        // time is still ahead of server time; for example, ending at 09:30 with a
                        // 10:00 end time seeks to 0 and resumes. A hero KOC VOD always loops, and
                        // every other type stays ended.
                        boolean isLiveShow = mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_SHOW;
                        boolean isHeroKocVod = mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                                && mSelectedLiveShow.isHeroShow();

                        long currentTime = ServerTimeUtils.getCurrentTimestamp();

                        // 1. Live show: only replay if not past end time
                        if (isLiveShow && mSelectedLiveShow.getEndTime() > currentTime) {
                            // continue loop play
                            mLiveVideoCenterCropVideoView.playerSeekTo(0);
                            mLiveVideoCenterCropVideoView.resume();
                        }

                        // 2. KOC VOD (hero show): always replay
                        else if (isHeroKocVod) {
                            mLiveVideoCenterCropVideoView.playerSeekTo(0);
                            mLiveVideoCenterCropVideoView.resume();
                        }
                    }

                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // A playback error shows the retry overlay that fits the current mode and puts the
                // cover photo back over the video.
                showRetryOverlay();
                mCoverPhotoImageView.setVisibility(View.VISIBLE);
            }
        });

        // One listener serves both retry overlays. The handler gives it the shared view model,
        // lets it hide the cover photo, and relays the no-show result to every non-null main
        // listener.
        LiveShowRetryOverlayClickListener mRetryListener = new LiveShowRetryOverlayClickListener(getContext(), this, new LiveShowRetryOverlayClickListener.RetryHandler() {
            @Override
            public LiveShowViewModel getLiveShowViewModel() {
                return mLiveShowViewModel;
            }

            @Override
            public void hideCoverPhoto() {
                mCoverPhotoImageView.setVisibility(GONE);
            }
            @Override
            public void notifyRetryNoLiveShow() {
                if (mLiveShowViewListeners != null) {
                    for (LiveShowViewListener listener : mLiveShowViewListeners) {
                        if (listener != null) {
                            listener.onRetryNoLiveShow();
                        }
                    }
                }
            }
        });
        mRetryOverlayFrameLayout.setOnClickListener(mRetryListener);
        mCoverHostIconRetryOverlayFrameLayout.setOnClickListener(mRetryListener);
        // Only the large retry overlay gets the touch listener; the cover-host-icon overlay has
        // the click handler alone.
        mRetryOverlayFrameLayout.setOnTouchListener(new LiveShowRetryOverlayTouchListener(this));
        mBackButtonTouchAreaView.setOnClickListener(view -> {
            onBackPressed(isInTransitionProgress());
        });

        previousBtnView.setOnClickListener(view -> {
            performPreviousVideo();
        });

        nextBtnView.setOnClickListener(view -> {
            performNextVideo();
        });
        
        // Opens the host's profile only when the helper's home icon has a profile URL. The target
        // and host data come from the content container's selected EPG item. When that item has a
        // target destination, a KOC user deep link is built from the host icon id and the target,
        // and a null id stops the tap. Otherwise the host icon's profile URL is opened. External
        // browsers are allowed in both cases.
        mHostIconView.setOnClickListener(view -> {
            LiveShowViewHelper viewHelper = LiveShowViewHelper.INSTANCE;
            if(viewHelper.getHomeIcon() != null && !StringUtils.isNullOrEmpty(viewHelper.getHomeIcon().profilePageUrl)) {
                Activity activity = (Activity)getContext();
                String targetDeepLink = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getTargetDestination();
                if(targetDeepLink != null){
                    String kocID = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().getHostIcon().id;
                    if(kocID == null){
                        return;
                    }
                    DeepLinkCreator deepLinkCreator = DeepLinkCreator.INSTANCE;
                    String customHostIconDeepLink = deepLinkCreator.createKocUserDeepLink(kocID, targetDeepLink);
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(customHostIconDeepLink)).setAllowExternalBrowser(true).execute();
                }else {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().getHostIcon().profilePageUrl)).setAllowExternalBrowser(true).execute();
                }
            }
        });

        // Toggles on the player's real mute state rather than the icon, and sends the matching
        // analytics event after the change.
        mMuteButtonImageView.setOnClickListener(view -> {
            if (mLiveVideoCenterCropVideoView.isMuted()) {
                unmuteVideo();

                // Send GA event for 'Live show unmute'
                GTMUtils.pingEvent(getContext(), GAUtils.kEventCat_LiveShow, GAUtils.kEventAction_LiveShow_Unmute, "", 0L);
            } else {
                muteVideo();

                // Send GA event for 'Live show mute'
                GTMUtils.pingEvent(getContext(), GAUtils.kEventCat_LiveShow, GAUtils.kEventAction_LiveShow_Mute, "", 0L);
            }
        });

        // Broadcasts the event before closeView so receivers see it while the view still exists,
        // then asks the content container to start its hide timer.
        mCloseButtonTouchAreaView.setOnClickListener(view -> {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED);

            closeView();
            stopGetLiveShowPlayerCurrentTimestampTimer();

            ContainerUtils.S_CONTENT_CONTAINER.startHideLiveShowTimer();
        });
        // One fragment instance is reused for every tap. Its speed and listeners are reset on each
        // tap; choosing a value shows it as text, for example 1.5 becomes "1.5x", applies it to
        // the player and dismisses the sheet.
        mPlaybackSpeedFragment = LiveShowPlaybackSpeedFragment.newInstance();
        mPlaybackSpeedBtn.setOnClickListener(view -> {
            FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
            mPlaybackSpeedFragment.setCurrentSpeed(mLiveVideoCenterCropVideoView.getPlaybackSpeed());
            mPlaybackSpeedFragment.setOnClickSpeedListener(value -> {
                mPlaybackSpeedTextView.setText(value.toString()+"x");
                mLiveVideoCenterCropVideoView.setPlaybackSpeed(value);
                mPlaybackSpeedFragment.dismiss();
            });
            mPlaybackSpeedFragment.setOnCloseListener(view1 -> {
                mPlaybackSpeedFragment.dismiss();
            });

            FragmentTransaction ft = fm.beginTransaction();
            // The tag lookup prevents adding the same fragment twice when the button is tapped
            // again; show is applied either way.
            if (fm.findFragmentByTag("playbackSpeed") == null) {
                ft.add(mPlaybackSpeedFragment, "playbackSpeed");
            }
            ft.show(mPlaybackSpeedFragment)
                    .commit();
        });

        // The starting layout mode is set before the menu-bar height is applied, and before
        // anything reads getCurrentLayoutMode.
        if (mTransManager != null) {
            mTransManager.initializeLayoutMode();
        }

        // Reads the menu bar container's current lower height once at construction; later changes
        // arrive through setMenuBarLowerContainerHeight.
        setMenuBarLowerContainerHeight(ContainerUtils.S_MENUBAR_CONTAINER.getLowerContainerHeight());
        addView(mMotionLayout);
        // Started after addView so that showCloseButton, which posts to the motion layout, runs
        // against an attached hierarchy.
        startShowCloseButtonTimer();

        initSoftKeyboardListener();
    }

    /**
     * Swipes go to the same next/previous methods as the buttons, so both paths share the click
     * debounce and preload switching. The manager reads keyboard visibility through the callback.
     */
    private void initGestureManager(Context context) {
        mGestureManager = new LiveShowGestureManager(context, this, mViewParams, new LiveShowGestureManager.GestureCallback() {
            @Override
            public boolean isKeyboardVisible() {
                return mIsKeyboardVisible;
            }

            @Override
            public void onSwipeNext() {
                performNextVideo();
            }

            @Override
            public void onSwipePrevious() {
                performPreviousVideo();
            }
        });
        mGestureManager.setMotionLayout(mMotionLayout);
        mMotionLayout.setGestureDetector(mGestureManager.getSwipeGestureDetector());
        // The motion layout takes over a touch only when it starts inside the gesture manager's
        // safe area; touches elsewhere reach child views normally.
        mMotionLayout.setGestureInterceptor(new SmartGestureMotionLayout.GestureInterceptor() {
            @Override
            public boolean shouldInterceptTouchEvent(MotionEvent ev) {
                return mGestureManager.isPointInGestureSafeArea(ev.getX(), ev.getY());
            }
        });
    }

    private void initLayoutTransitionManager() {
        // The context must be an Activity. Every layout mode change is passed to each non-null
        // main listener.
        mTransManager = new LiveShowLayoutTransitionManager((Activity) getContext(), this, mViewParams, new LiveShowLayoutTransitionManager.LayoutTransitionCallback() {
            @Override
            public void notifyListeners(int newMode) {
                if (mLiveShowViewListeners != null) {
                    for (LiveShowViewListener listener : mLiveShowViewListeners) {
                        if (listener != null) {
                            listener.onLiveShowLayoutModeChanged(newMode);
                        }
                    }
                }
            }
        });
    }

    private void initLiveShowCommentWebView() {
        // Bridge that lets the chat page hide the native back button, which is also recorded in
        // the view params, ask for PiP state, trigger back handling, show a promotion tag message
        // and start the position timer.
        mCommentsWebView.initialize(this, new LiveShowViewWebView.ILiveShowViewDepend() {

            @Override
            public void hideBackButton() {
                mBackButtonTouchAreaView.setVisibility(View.INVISIBLE);
                if (mViewParams != null) {
                    mViewParams.updateShowNativeBackBtn(false);
                }
            }

            @Override
            public boolean isIntPIPMode() {
                return mInPictureInPictureMode;
            }

            @Override
            public void onBackPressed() {
                LiveShowView.this.onBackPressed(LiveShowView.this.isInTransitionProgress());
            }

            @Override
            public void showPromotionTagMessage(String text) {
                mPromotionTagMessage.setVisibility(VISIBLE);
                mPromotionTagMessageTextView.setText(text);
                mPromotionTagMessageTextView.setBackgroundResource(R.drawable.bg_live_show_promotion_tag_message);
            }

            @Override
            public void startGetLiveShowPlayerCurrentTimestampTimer() {
                LiveShowView.this.startGetLiveShowPlayerCurrentTimestampTimer();
            }
        }, mViewParams);
    }

    private void initLiveShowViewModel(Context context)
    {
        // The context must be both a ViewModelStoreOwner and a LifecycleOwner. The view model is
        // therefore scoped to the activity, and the observers live as long as the activity unless
        // closeView removes them.
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(LiveShowViewModel.class);
        mLiveShowViewModel.getIsNeedShowPreviousBtn().observe((LifecycleOwner) context, getIsNeedPreviousBtnObserver());
        mLiveShowViewModel.getIsNeedShowNextBtn().observe((LifecycleOwner) context, getIsNeedNextBtnObserver());
        mLiveShowViewModel.getKocVodPreviousPost().observe((LifecycleOwner) context, getKocVodPreviousPostObserver());
        mLiveShowViewModel.getKocVodNextPost().observe((LifecycleOwner) context, getKocVodNextPostObserver());
    }

    private void initSoftKeyboardListener(){
        // Below API 30 the keyboard is inferred from the visible window height, and only in
        // full-screen mode.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN) return;
                    Rect r = new Rect();
                    final View rootView = LiveShowView.this.getRootView();

                    //r will be populated with the coordinates of your view that area still visible.
                    rootView.getWindowVisibleDisplayFrame(r);

                    // The first height measured in full screen becomes the baseline, so it assumes
                    // the keyboard is closed at that moment.
                    if(mDefaultWindowHeight == 0){
                        mDefaultWindowHeight = r.height();
                    }

                    // Example: baseline 2000 and a frame of 1200 set the flag to true, while 2000
                    // sets it to false. A taller frame leaves the flag unchanged.
                    if(r.height() == mDefaultWindowHeight){
                        mIsKeyboardVisible = false;
                    }else if(r.height() < mDefaultWindowHeight) {
                        mIsKeyboardVisible = true;
                    }
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }else if(getContext() instanceof MainActivity) {
            mAppViewModel = new ViewModelProvider((MainActivity)getContext(), new AppViewModel.Companion.Factory(((HKTVmall)((MainActivity)getContext()).getApplication()).kocRepository)).get(AppViewModel.class);
            mAppViewModel.getKeyboardVisible().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isKeyboardVisible) {
                    if (getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                        mIsKeyboardVisible = isKeyboardVisible;
                    }
                }
            });
        }
    }

    private void initVideoViewConstraintManager() {
        // The lambda lets the constraint manager read the live layout mode, which returns -1 after
        // closeView has cleared the transition manager.
        mVideoViewConstraintManager = new LiveShowVideoViewConstraintManager(
                mMotionLayout,
                mZoneSwitcherBottomGuideline,
                mMinimizedLayoutBottomMarginGuideline,
                () -> getCurrentLayoutMode()
        );
    }

    /**
     * Jump to the livestream in the next post
     */
    private void performNextVideo() {
        // The app-wide click detector drops taps that come too quickly, covering both the button
        // and the swipe.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        // Both buttons are removed from layout at once; they reappear only through
        // updateLiveShowInfo or the view model's button observers for the new post. If there is no
        // next UUID they stay hidden.
        previousBtnView.setVisibility(GONE);
        nextBtnView.setVisibility(GONE);

        LiveShowViewHelper viewHelper = LiveShowViewHelper.INSTANCE;

        if (!TextUtils.isEmpty(viewHelper.getNextPostUuid())) {
            pauseVideo();

            String nextPostUUid = viewHelper.getNextPostUuid();

            // The UUID is captured before releasing, and playback is paused first; the new post
            // then arrives asynchronously through the next-post observer.
            releaseVideoAndChatroom();

            switchToVideoWithPreload(nextPostUUid, false);

            // Resets only the label to "1.0x"; the player speed itself is not changed here.
            mPlaybackSpeedTextView.setText("1.0x");
        }
    }

    /**
     * Jump to the livestream in the previous post
     */
    private void performPreviousVideo() {
        // Same flow as performNextVideo, using the previous post UUID and the previous-post
        // LiveData.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        previousBtnView.setVisibility(GONE);
        nextBtnView.setVisibility(GONE);

        LiveShowViewHelper viewHelper = LiveShowViewHelper.INSTANCE;

        if (!TextUtils.isEmpty(viewHelper.getPreviousUUid())) {
            pauseVideo();

            String previousPostUUid = viewHelper.getPreviousUUid();

            releaseVideoAndChatroom();

            switchToVideoWithPreload(previousPostUUid, true);

            mPlaybackSpeedTextView.setText("1.0x");
        }
    }

    /**
     * Reset preload state when switching to new video
     */
    private void resetPreloadState() {
        // Clearing the flag makes the next playing callback run startVideoPreloadIfNeeded for the
        // new post's neighbours.
        mHasTriggeredPreloadForCurrentVideo = false;
        if (VideoPreloadConfig.ENABLE_LOGGING) {
            Log.d(TAG, "Reset preload state for new video");
        }
    }

    /**
     * Switch to the given post, using preloaded data when available
     */
    private void switchToVideoWithPreload(String postUuid, boolean isPrevious) {
        // After closeView the preload manager is null, so it falls back to a direct fetch. The two
        // boolean arguments are complementary, so exactly one of previous or next is set.
        if (mVideoPreloadManager == null) {
            mLiveShowViewModel.fetchSingleKocVodPost(postUuid, JWTUtils.getKOCJWT(), isPrevious, !isPrevious);
            return;
        }

        // A cache hit is pushed straight into the matching LiveData, which fires the same observer
        // a fetch would, so both paths end in playVideo.
        LiveShow preloadedVideo = mVideoPreloadManager.getPreloadedVideo(postUuid);
        if (preloadedVideo != null) {
            if (VideoPreloadConfig.ENABLE_LOGGING) {
                Log.d(TAG, "Using preloaded data: " + postUuid);
            }
            if (isPrevious) {
                mLiveShowViewModel.setKocVodPreviousPost(preloadedVideo);
            } else {
                mLiveShowViewModel.setKocVodNextPost(preloadedVideo);
            }
            return;
        }

        if (VideoPreloadConfig.ENABLE_LOGGING) {
            Log.d(TAG, "No preload data available, using normal fetch (will auto-cache): " + postUuid);
        }
        // The fetched post is cached later by the next/previous post observer when it arrives.
        mLiveShowViewModel.fetchSingleKocVodPost(postUuid, JWTUtils.getKOCJWT(), isPrevious, !isPrevious);
    }

    /**
     * Reports the size of whatever the user sees as the live show. Calls during a transition are
     * ignored so only settled sizes reach listeners.
     */
    private class OnVisibleViewLayoutChangeListener implements OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (LiveShowView.this.isInTransitionProgress()) {
                return;
            }

            int width = 0;
            int height = 0;


            // Mode 0 measures the whole motion layout, and mode 1 and any other mode measure the
            // video view.
            switch(getCurrentLayoutMode()) {
                case 0:
                    width = mMotionLayout.getWidth();
                    height = mMotionLayout.getHeight();
                    break;
                case 1:
                    width = mLiveVideoCenterCropVideoView.getWidth();
                    height = mLiveVideoCenterCropVideoView.getHeight();

                    // In the content-menu-bar mode, a video narrower than its parent has its
                    // dimension ratio cleared in that constraint set. The method then returns
                    // without storing or reporting a size, leaving that to a later layout pass.
                    if (LiveShowView.this.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {
                        int ccvvLiveVideoContainerWidth = ((View) mLiveVideoCenterCropVideoView.getParent()).getWidth();
                        if (width < ccvvLiveVideoContainerWidth) {
                            mMotionLayout.getConstraintSet(R.id.constraintSet_content_menu_bar)
                                .getConstraint(R.id.ccvvLiveVideo)
                                .layout.dimensionRatio = null;
                            return;
                        }
                    }
                    break;
                default:
                    width = mLiveVideoCenterCropVideoView.getWidth();
                    height = mLiveVideoCenterCropVideoView.getHeight();
            }

            // Example: a stored 1080x608 followed by 1080x1920 notifies listeners once with
            // 1080x1920. A pass with the same size stores it again and notifies no one.
            boolean sizeNotChanged = true;

            // Store the visible view's new width
            if (mLastVisibleViewWidth != width) {
                sizeNotChanged = false;
            }
            mLastVisibleViewWidth = width;

            // Store the visible view's new height
            if (mLastVisibleViewHeight != height) {
                sizeNotChanged = false;
            }
            mLastVisibleViewHeight = height;

            // Notify the listeners when the visible view size has changed
            if (!sizeNotChanged) {
                if (mLiveShowViewListeners != null) {
                    for (ILiveShowView.LiveShowViewListener listener : mLiveShowViewListeners) {
                        if (listener != null) {
                            listener.onLiveShowVisibleViewSizeChanged(width, height);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void addEpgLiveShowViewListener(LiveShowViewListener listener) {
        // Lazily created like the main list; duplicates are kept.
        if (mEpgLiveShowViewListeners == null) {
            mEpgLiveShowViewListeners = new ArrayList<>();
        }

        mEpgLiveShowViewListeners.add(listener);
    }

    @Override
    public void addLiveShowViewListener(LiveShowViewListener listener)
    {
        // Lazily created; adding the same listener twice makes it receive each event twice.
        if (mLiveShowViewListeners == null)
        {
            mLiveShowViewListeners = new ArrayList<>();
        }

        mLiveShowViewListeners.add(listener);
    }

    @Override
    public void closeView() {
        // The container is removed before the observers are detached and the managers destroyed;
        // the listeners hear onLiveShowViewClose last.
        EdgeToEdgeUtils.INSTANCE.removeSystemBarSaveAreaFromView(this);

        removeLiveShowViewContainer();
        // Removal works because the observers were registered through the caching getters, so
        // these fields hold the same instances.
        mLiveShowViewModel.getKocVodPreviousPost().removeObserver(mKocVodPreviousPostObserver);
        mLiveShowViewModel.getKocVodNextPost().removeObserver(mKocVodNextPostObserver);
        mLiveShowViewModel.getIsNeedShowNextBtn().removeObserver(mIsNeedNextBtnObserver);
        mLiveShowViewModel.getIsNeedShowPreviousBtn().removeObserver(mIsNeedPreviousBtnObserver);

        // Managers are nulled after destroy, so later calls guarded by null checks do nothing,
        // getCurrentLayoutMode returns -1, and next/previous navigation falls back to direct
        // fetches.
        if (mVideoPreloadManager != null) {
            mVideoPreloadManager.destroy();
            mVideoPreloadManager = null;
        }

        if (mGestureManager != null) {
            mGestureManager.destroy();
            mGestureManager = null;
        }

        if (mTransManager != null) {
            mTransManager.destroy();
            mTransManager = null;
        }

        mVideoViewConstraintManager = null;

        // Send GA event for 'Live show close'
        GTMUtils.pingEvent(getContext(), GAUtils.kEventCat_LiveShow, GAUtils.kEventAction_LiveShow_Close, "", 0L);

        // Notify the listeners
        if (mLiveShowViewListeners != null) {
            for (ILiveShowView.LiveShowViewListener listener : mLiveShowViewListeners) {
                if (listener != null) {
                    listener.onLiveShowViewClose();
                }
            }
        }
    }

    @Override
    public void enterPipMode() {
        // An open speed sheet is dismissed and controller auto-show turned off so the small PiP
        // window shows only video.
        mInPictureInPictureMode = true;

        if (mPlaybackSpeedFragment.isAdded()) {
            mPlaybackSpeedFragment.dismiss();
        }

        mLiveVideoCenterCropVideoView.setControllerAutoShow(false);

        if (mPipUiController != null) {
            mPipUiController.enterPip();
        }
    }

    @Override
    public void exitPipMode() {
        // Restores controller auto-show; the PiP controller restores the rest of the UI.
        mInPictureInPictureMode = false;

        mLiveVideoCenterCropVideoView.setControllerAutoShow(true);

        if (mPipUiController != null) {
            mPipUiController.exitPip();
        }
    }

    @Override
    public String getChatroomUrl() {
        // A VOD show has no chat, so null is returned before any config is read.
        if(mSelectedLiveShow!= null) {
            if(mSelectedLiveShow.isVod()){
                return null;
            }
        }
        boolean isCBIAvailable = !StringUtils.isNullOrEmpty(HKTVLibHostConfig.LIVE_SHOW_CHATROOM_BASE_URL);

        // Chatroom branch: needs a configured base URL and a show with a known type other than KOC
        // VOD. The room id is an MD5 of the streaming URL, so the same stream always maps to the
        // same room. The share button flag is true only for non-LIVE_SHOW types when the config
        // allows it.
        if (isCBIAvailable && mSelectedLiveShow != null && mSelectedLiveShow.getLiveShowAppType() != null && mSelectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.KOC_VOD) {
            TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
            Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.LIVE_SHOW_CHATROOM_BASE_URL).buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .appendQueryParameter("roomId", EncodeUtils.encryptionMD5(mSelectedLiveShow.getStreamingUrl()))
                    .appendQueryParameter("showProductCatalog", "true") // Always show product catalog
                    .appendQueryParameter("showWebShareButton", String.valueOf(mSelectedLiveShow != null && mSelectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.LIVE_SHOW && HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_SHARE_BUTTON)) // Always not show share button for live show
                    .appendQueryParameter("showWebHideChatButton", String.valueOf(HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_HIDE_BUTTON))
                    .appendQueryParameter("showWebChatBox", String.valueOf(HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_CHAT_BOX));

            // User fields are added only for a logged-in, non-guest token; guests and logged-out
            // users get the anonymous URL.
            if (tokenPackage != null && HKTVLib.isLoggedIn() && !tokenPackage.isGuestAccount()) {
                // Logged in user
                uriBuilder.appendQueryParameter("muid", String.valueOf(tokenPackage.getOCCMallUId()))
                        .appendQueryParameter("firstName", tokenPackage.getOCCUserFirstName())
                        .appendQueryParameter("lastName", tokenPackage.getOCCUserLastName())
                        .appendQueryParameter("membership", tokenPackage.getOCCVipMembershipLevel());
            }

            // The web full-screen flag is sent only for LIVE_HUB when full-screen chat is enabled
            // in config.
            if (HKTVLibHostConfig.LIVE_SHOW_CHATROOM_FULLSCREEN && mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB) {
                uriBuilder.appendQueryParameter("webFullscreen", "true");
            }

            String uri = uriBuilder.build().toString();

            return uri;
        } else if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_KOC_PAGE)
                && !StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_KOC_CHATROOM_WEB_PATH)
                && mSelectedLiveShow != null && !StringUtils.isNullOrEmpty(mSelectedLiveShow.getShowId())
                && mSelectedLiveShow.getLiveShowAppType() != null && mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
            // KOC VOD branch: the literal {{postUuid}} in the page plus path is replaced by the
            // post UUID for hero shows that have one, else by the show id. Example: a path ending
            // in chat/{{postUuid}} with show id abc becomes chat/abc, and the three display flags
            // are then appended as query parameters.
            String chatRoomUrl =  (HKTVmallHostConfig.HKTV_KOC_PAGE
                    + HKTVmallHostConfig.HKTV_KOC_CHATROOM_WEB_PATH).replaceAll("\\{\\{postUuid}}",
                    mSelectedLiveShow.isHeroShow() && !StringUtils.isNullOrEmpty(mSelectedLiveShow.getPostUuid())? mSelectedLiveShow.getPostUuid() : mSelectedLiveShow.getShowId());

            chatRoomUrl = Uri.parse(chatRoomUrl).buildUpon()
                    .appendQueryParameter("showWebShareButton", String.valueOf(mSelectedLiveShow != null && mSelectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.LIVE_SHOW && HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_SHARE_BUTTON)) // Always not show share button for live show
                    .appendQueryParameter("showWebHideChatButton", String.valueOf(HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_HIDE_BUTTON))
                    .appendQueryParameter("showWebChatBox", String.valueOf(HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_CHAT_BOX))
                    .build().toString();

            return chatRoomUrl;
        } else {
            return null;
        }
    }

    @Override
    public int getCurrentLayoutMode() {
        // -1 means no transition manager, either before init creates it or after closeView.
        return mTransManager != null ?
                mTransManager.getCurrentLayoutMode() : -1;
    }

    @Override
    public int getLastVisibleViewHeight() {
        return mLastVisibleViewHeight;
    }

    @Override
    public int getLastVisibleViewWidth() {
        return mLastVisibleViewWidth;
    }

    @Override
    public LiveShow.LiveShowAppType getLiveShowAppType() {
        // NONE stands in for no selected show, so callers get a type without a null check.
        return mSelectedLiveShow == null ? LiveShow.LiveShowAppType.NONE : mSelectedLiveShow.getLiveShowAppType();
    }

    @Override
    public LiveShowType getLiveShowType() {
        return mLiveShowType;
    }

    @Override
    public String getNinjaReferenceTag() {
        // The streaming URL doubles as the reference tag, null when no show is selected.
        return mSelectedLiveShow != null ? mSelectedLiveShow.getStreamingUrl() : null;
    }

    @Override
    public LiveShow getSelectedLiveShow() {
        return mSelectedLiveShow;
    }

    @Override
    public boolean isInTransitionProgress() {
        return mTransManager != null && mTransManager.isTransitionInProgress();
    }

    /**
     * Returns the flag set through setKocVod, not the selected show's type.
     */
    @Override
    public boolean isKocVod() {return isKocVod;}

    @Override
    public boolean isVideoMuted() {
        return mLiveVideoCenterCropVideoView.isMuted();
    }

    @Override
    public boolean isVideoPlaying() {
        return mLiveVideoCenterCropVideoView.isPlaying();
    }

    /**
     * Reads the selected show, unlike the isVod field that drives the back and full-screen
     * handling.
     */
    @Override
    public boolean isVod() {return mSelectedLiveShow != null && mSelectedLiveShow.isVod();}

    @Override
    public void minimize() {
        if (mTransManager != null) {
            mTransManager.minimize();
        }
    }

    @Override
    public void muteVideo() {
        mLiveVideoCenterCropVideoView.mute();
        mMuteButtonImageView.setImageResource(R.drawable.ic_live_show_muted);

        ContainerUtils.S_CONTENT_CONTAINER.setLiveShowVolumeIsMuted(true);
    }

    @Override
    public void onBackPressed(boolean isAnimationInProgress) {
        // Without a running animation, a VOD or middle live show leaves full screen here and then
        // tells listeners through onLiveShowViewBackPressed. While an animation runs, even these
        // cases take the listener branch below.
        if ((!isAnimationInProgress && isVod)   // In full screen's vod, click back button to exit full screen
                || (!isAnimationInProgress && isMiddleLiveShow))    // In full screen's LiveShow, click back button to exit full screen
        {
            quitFullScreenMode();

            // Send GA event for vod's 'Full screen back'
            GTMUtils.pingEvent(getContext(), GAUtils.kEventCat_LiveShow, GAUtils.kEventAction_LiveShow_FullScreenBack, "", 0L);

            // Do onBackPressed callback
            onLiveShowViewBackPressed();

        } else if (ContainerUtils.S_CONTENT_CONTAINER == null) {
            // Without a content container there is no view or EPG item to report, so the press is
            // dropped.
            return;
        } else {
            // Notify the listeners when back button have pressed
            if (mLiveShowViewListeners != null && mLiveShowViewListeners.size() > 0) {
                // Each listener gets the container's live show view, and also the selected EPG
                // item with the current player position when one is selected.
                for (LiveShowViewListener listener : mLiveShowViewListeners) {
                    if (listener != null) {
                        listener.onLiveShowViewBackPressed(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView());

                        if(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null){
                            listener.onEpgLiveShowBackPressed(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto(),
                                    mLiveVideoCenterCropVideoView.getCurrentPosition());
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onLiveShowViewBackPressed() {
        // Notify the listeners when the back button has been pressed.
        if (mLiveShowViewListeners != null) {
            for (LiveShowViewListener listener : mLiveShowViewListeners) {
                if (listener != null) {
                    listener.onLiveShowViewBackPressed(this);
                }
            }
        }
    }

    @Override
    public void pauseVideo() {
        if (mLiveVideoCenterCropVideoView != null) {
            mLiveVideoCenterCropVideoView.pause();
            stopGetLiveShowPlayerCurrentTimestampTimer();
            // Hide video controller view
            if (mInPictureInPictureMode) mLiveVideoCenterCropVideoView.hideController();
        }

        // Hide the live comments
        if (mCommentsWebView != null) {
            // Blanking the chat page hides it and ensures the next playing callback sees a
            // different URL and reloads it.
            mCommentsWebView.loadUrl("");
        }
    }

    @Override
    public void playVideo(LiveShow selectedLiveShow, LiveShowType liveShowType) {
        // Full screen always plays with sound; other modes reuse the mute state stored on the
        // content container. Mute is applied before the null check, so it changes even when there
        // is nothing to play.
        boolean shallMuteVideo = getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN ?
                false : ContainerUtils.S_CONTENT_CONTAINER.isLivShowIsMuted();

        if (shallMuteVideo) {
            muteVideo();
        } else {
            unmuteVideo();
        }

        // With no show the player is released and, after 500 ms on the calling thread's Looper,
        // the retry overlay and cover photo appear.
        if (selectedLiveShow == null) {
            mLiveVideoCenterCropVideoView.release();

            // Show no data
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRetryOverlay();
                    mCoverPhotoImageView.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else {
            // Update the Live show metadata
            updateLiveShowInfo(selectedLiveShow);

            // Hide cover photo and retry overlay
            mCoverPhotoImageView.setVisibility(View.GONE);
            mRetryOverlayFrameLayout.setVisibility(View.GONE);

            // Add queries to m3u8 url
            String url = mLiveShowUtils != null ? mLiveShowUtils.addQueriesOnM3u8(selectedLiveShow, getContext()) : "";

            // Chat preparation. A null or empty URL marks the chat as errored and hides it. A
            // changed URL only blanks the page and marks it loading; the real load happens in the
            // playing callback once video starts. The view is revealed now only in full screen.
            String newUrl = getChatroomUrl();


            // The URL is compared case-insensitively; a web view with no URL always counts as
            // needing a reload.
            boolean reloadLiveShowWebView =
                    (mCommentsWebView.getUrl() == null) ||
                    !mCommentsWebView.getUrl().equalsIgnoreCase(getChatroomUrl());

            if (StringUtils.isNullOrEmpty(newUrl)) {
                mCommentsWebView.setMChatroomError(true);
                mCommentsWebView.loadUrl("");
                mCommentsWebView.setVisibility(INVISIBLE);
            } else if (reloadLiveShowWebView){
                mCommentsWebView.loadUrl("");
                mCommentsWebView.setMChatroomLoading(true);
                mCommentsWebView.setMChatroomError(false);

                if (getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mCommentsWebView.setVisibility(View.VISIBLE);
                }
            }

            // LIVE_HUB always starts from 0, and other types use the show's seek time. The final
            // play argument is 1 for layout modes 2 and above and -1 otherwise, so mode 1 gives -1
            // and mode 3 gives 1.
            long seekTime = selectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.LIVE_HUB
                    ? selectedLiveShow.getSeekTime() : 0L;

            // Play the Live show video
            mLiveVideoCenterCropVideoView.play(url, shallMuteVideo, seekTime, getCurrentLayoutMode() >= 2 ? 1 : -1);
        }
    }

    @Override
    public void quitFullScreenMode() {
        if (mTransManager != null) {
            mTransManager.quitFullScreenMode();
        }
    }

    @Override
    public void releaseVideoAndChatroom() {
        if (mLiveVideoCenterCropVideoView != null) {
            mLiveVideoCenterCropVideoView.release();
        }

        if (mCommentsWebView != null) {
            mCommentsWebView.loadUrl("");
        }

        // Note: This method doesn't make any GA ping event.
    }

    @Override
    public void reloadChatroom() {
        if (mCommentsWebView != null) {
            mCommentsWebView.reloadChatroom();
        }
    }

    @Override
    public void removeLiveShowViewContainer()
    {
        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;

        if (container != null)
        {
            container.removeLiveShowView();
        }
    }

    @Override
    public void removeLiveShowViewListener(LiveShowViewListener listener)
    {
        if (mLiveShowViewListeners != null)
        {
            mLiveShowViewListeners.remove(listener);
        }
    }

    @Override
    public void resumeVideo() {
        if (mLiveVideoCenterCropVideoView != null) {
            mLiveVideoCenterCropVideoView.resume();
            startGetLiveShowPlayerCurrentTimestampTimer();

            // Hide video controller view
            if (mInPictureInPictureMode) mLiveVideoCenterCropVideoView.hideController();
        }
    }

    @Override
    public void setHasOtherStreamingLives(boolean hasOtherStreamingLives) {
        mHasOtherStreamingLives = hasOtherStreamingLives;
    }

    @Override
    public void setIsMiddleLiveShow(boolean isMiddleLiveShow) {
        this.isMiddleLiveShow = isMiddleLiveShow;
    }

    @Override
    public void setKocVod(boolean kocVod) {
        isKocVod = kocVod;

        updateGestureEnabledState();
    }

    @Override
    public void setLiveShow(LiveShow selectedLiveShow, LiveShowType liveShowType) {
        mLiveShowType = liveShowType;

        boolean hasChangedAndStillPlaying = false;

        // Same streaming URL means the stream is kept (hasChangedAndStillPlaying true), unless the
        // player is stopped and the new show is a LIVE_SHOW with a positive end time. Example: a
        // live show with the same URL that has stopped is replayed instead of only updating its
        // info.
        if (mSelectedLiveShow != null && mSelectedLiveShow.getStreamingUrl() != null && selectedLiveShow != null) {
            hasChangedAndStillPlaying = mSelectedLiveShow.getStreamingUrl().equals(selectedLiveShow.getStreamingUrl());

            //if the live show is not playing, it will be played again
            if( !isVideoPlaying()
                    && selectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_SHOW){
                if(selectedLiveShow.getEndTime() > 0) {
                    hasChangedAndStillPlaying = false;
                }
            }
        }

        mSelectedLiveShow = selectedLiveShow;

        if (hasChangedAndStillPlaying) {
            // Updates some live show info
            updateLiveShowInfo(selectedLiveShow);
            
            // Don't re-fetch the video, because the same livestream is being played
        } else {
            // Starting a new stream restores the native back button, arms the one-shot play event
            // and cancels the watch-time timer so the next playing callback starts a fresh one.
            if (mViewParams != null) {
                mViewParams.updateShowNativeBackBtn(true);
            }

            // [Start] Ping GA play event
            mPendingPingPlayGaEvent = true;
            if (mWatchTimeIntervalPingTimer != null) {
                mWatchTimeIntervalPingTimer.cancel();
                mWatchTimeIntervalPingTimer = null;
            }
            // [End] Ping GA play event

            playVideo(mSelectedLiveShow, mLiveShowType);
        }

        // Notify the listeners when this view begins playing content.
        if (mLiveShowViewListeners != null)
        {
            // Listeners are called with the mode after any change and with whether the stream was
            // kept.
            for (LiveShowViewListener listener : mLiveShowViewListeners)
            {
                listener.onLiveShowPlay(this, getCurrentLayoutMode(), hasChangedAndStillPlaying);
            }
        }
    }

    @Override
    public void setLiveShowHeroMiniScreen(LiveShow selectedLiveShow, LiveShowType liveShowType) {
        if (mTransManager != null) {
            mTransManager.setLiveShowHeroMiniScreen();
        }

        setLiveShow(selectedLiveShow, liveShowType);
    }
    @Override
    public void setLiveShowViewFullScreenOpened(int mode) {
        if (mode == 0){
            OCCPageHistoryHelper.getInstance().setLiveShowViewFullScreenOpened(true);
        }
        else {
            OCCPageHistoryHelper.getInstance().setLiveShowViewFullScreenOpened(false);
        }
    }

    @Override
    public void setLiveShowVodFullScreen(LiveShow selectedLiveShow, LiveShowType liveShowType) {
        if (mTransManager != null) {
            mTransManager.setLiveShowVodFullScreen();
        }

        setLiveShow(selectedLiveShow, liveShowType);
    }

    @Override
    public void setLiveShowWithFullScreen(LiveShow selectedLiveShow, LiveShowType liveShowType) {
        if (mTransManager != null) {
            mTransManager.setLiveShowWithFullScreen();
        }

        setLiveShow(selectedLiveShow, liveShowType);
    }

    @Override
    public void setMenuBarLowerContainerHeight(int height) {
        if (mTransManager != null) {
            mTransManager.setMenuBarLowerContainerHeight(height);
        }
    }

    @Override
    public void setMenuBarLowerContainerVisible(boolean isVisible) {
        if (mTransManager != null) {
            mTransManager.setMenuBarLowerContainerVisible(isVisible);
        }
    }

    @Override
    public void setMenuBarVisible(boolean isVisible) {
        if (mTransManager != null) {
            mTransManager.setMenuBarVisible(isVisible);
        }
    }

    @Override
    public void setViewCountMap(Map<String, Integer> viewCountMap) {
        mViewCountMap = viewCountMap;

        updateViewCount(mSelectedLiveShow);
    }

    @Override
    public void setVod(boolean vod) {
        isVod = vod;
    }

    @Override
    public void showFullScreen(boolean isAnimationInProgress) {
        if ((!isAnimationInProgress && isVod)   // Click whole video in preview page to fullscreen
                || (!isAnimationInProgress && isMiddleLiveShow))    // Click the background video in preview page to fullscreen
        {
            if (mTransManager != null) {
                mTransManager.showFullScreen(isAnimationInProgress, isVod, isMiddleLiveShow);
            }

            // Send GA event for vod's 'Full screen'
            GTMUtils.pingEvent(getContext(), GAUtils.kEventCat_LiveShow, GAUtils.kEventAction_LiveShow_FullScreen, "", 0L);
        } else {
            if (ContainerUtils.S_CONTENT_CONTAINER == null || ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() == null) {
                return;
            } else {
                // Notify the listeners when the background of the live view is clicked to a full screen
                if (mLiveShowViewListeners != null && mLiveShowViewListeners.size() > 0) {
                    for (LiveShowViewListener listener : mLiveShowViewListeners) {
                        if (listener != null) {
                            listener.onEpgLiveShowFullScreenButtonOnPressed(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto());
                        }
                    }
                }
            }
        }

    }
    /**
     * Show retry overlay with correct layout mode
     */
    @Override
    public void showRetryOverlay() {
        // Modes 0 and 1 use the large overlay and every other mode uses the one over the cover
        // host icon. Mode 0 also hides the chat and brings back the back button so the user can
        // leave. Nothing happens after closeView.
        if(mTransManager == null)
            return;
        int currentLayoutMode = mTransManager.getCurrentLayoutMode();
        if(currentLayoutMode == 0 || currentLayoutMode == 1) {
            mCoverHostIconRetryOverlayFrameLayout.setVisibility(View.INVISIBLE);
            mRetryOverlayFrameLayout.setVisibility(View.VISIBLE);
        }else {
            mRetryOverlayFrameLayout.setVisibility(View.INVISIBLE);
            mCoverHostIconRetryOverlayFrameLayout.setVisibility(View.VISIBLE);
        }

        if(currentLayoutMode == 0) {
            mCommentsWebView.setVisibility(View.INVISIBLE);
            mBackButtonTouchAreaView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startShowCloseButtonTimer() {

        if (LiveShowViewModel.sAllowCloseCountDown > 0) {
            if(mShowCloseButtonTimer == null) {
                mShowCloseButtonTimer = new Timer();
            } else {
                mShowCloseButtonTimer.cancel();
                // a cancelled Timer cannot be scheduled again
                mShowCloseButtonTimer = new Timer();
            }

            // Counts LiveShowViewModel.sAllowCloseCountDown down by 1000 each second until it reaches
            // zero or below, then shows the close button once and stops the timer. For example, a
            // value of 3000 shows the button on about the fourth tick.
            mShowCloseButtonTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (LiveShowViewModel.sAllowCloseCountDown <= 0) {
                        if (mMotionLayout != null) {
                            showCloseButton();
                            mShowCloseButtonTimer.cancel(); // disable timer
                            mShowCloseButtonTimer = null;
                        }
                    } else {
                        LiveShowViewModel.sAllowCloseCountDown = LiveShowViewModel.sAllowCloseCountDown - 1000;
                    }
                }
            }, 0, 1000);
        } else {
            showCloseButton();
        }
    }
    private void showCloseButton()
    {
        if (mMotionLayout != null) {
            mMotionLayout.post(new Runnable() {
                @Override
                public void run() {
                    int layoutMode = getCurrentLayoutMode();
                    if (layoutMode == 2
                            || layoutMode == 3
                            || layoutMode == 4) {
                        if (mMotionLayout.findViewById(R.id.ivCloseButton) != null) {
                            mMotionLayout.findViewById(R.id.ivCloseButton).setVisibility(View.VISIBLE);
                        }

                        if (mMotionLayout.findViewById(R.id.vCloseButtonTouchArea) != null) {
                            mMotionLayout.findViewById(R.id.vCloseButtonTouchArea).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mMotionLayout.findViewById(R.id.ivCloseButton) != null) {
                            mMotionLayout.findViewById(R.id.ivCloseButton).setVisibility(View.INVISIBLE);
                        }

                        if (mMotionLayout.findViewById(R.id.vCloseButtonTouchArea) != null) {
                            mMotionLayout.findViewById(R.id.vCloseButtonTouchArea).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only KOC VOD gets position updates. The timer is reused if one exists, and each call adds
     * another one-second task to it; stopGetLiveShowPlayerCurrentTimestampTimer cancels the timer
     * with all its tasks.
     */
    private void startGetLiveShowPlayerCurrentTimestampTimer(){
        if(!isEnablePlayerTimeStampTimer){
            return;
        }
        if(mSelectedLiveShow != null && mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
            if (mGetPlayerCurrentTimestampTimer == null) {
                mGetPlayerCurrentTimestampTimer = new Timer();
            }
            // The position is read on the timer thread, and the send to the chat page is posted to
            // the main thread.
            handler = new Handler(Looper.getMainLooper());
            TimerTask timerTask = new TimerTask() {
            @Override
                public void run() {
                    if (mLiveVideoCenterCropVideoView != null) {
                        long currentPosition = mLiveVideoCenterCropVideoView.getCurrentPosition();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mCommentsWebView != null){
                                    mCommentsWebView.sendResponseToWebview("receivePlayerCurrentTimestamp", String.valueOf(currentPosition));
                                }
                            }
                        });
                    }
                }
            };
            mGetPlayerCurrentTimestampTimer.scheduleAtFixedRate(timerTask, 0, 1000);
        }
    }

    /**
     * Start video preload if conditions are met
     * 
     * Conditions:
     * 1. KOC VOD type
     * 2. Current video data is loaded
     * 3. Not already triggered preload for current video
     */
    private void startVideoPreloadIfNeeded() {
        // Preloads only for a selected KOC VOD while the preload manager exists; other types and a
        // closed view return early.
        if (mVideoPreloadManager == null) {
            return;
        }

        if (mSelectedLiveShow == null) {
            return;
        }

        if (mSelectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.KOC_VOD) {
            return;
        }

        String currentVideoId = mSelectedLiveShow.getPostUuid();

        // The same post UUID with the flag set means neighbours were already preloaded for this
        // video, so repeated play/pause does not preload again.
        if (mHasTriggeredPreloadForCurrentVideo && 
            currentVideoId != null && 
            currentVideoId.equals(mLastPreloadedVideoId)) {
            if (VideoPreloadConfig.ENABLE_LOGGING) {
                Log.d(TAG, "Preload already triggered for current video, skipping: " + currentVideoId);
            }
            return;
        }

        LiveShowViewHelper viewHelper = LiveShowViewHelper.INSTANCE;
        String previousVideoId = viewHelper.getPreviousUUid();
        String nextVideoId = viewHelper.getNextPostUuid();

        // Neighbour UUIDs come from the shared view helper, the same source next/previous
        // navigation uses, so the cache holds what a swipe would request.
        mVideoPreloadManager.startPreload(previousVideoId, nextVideoId);

        mLastPreloadedVideoId = currentVideoId;
        mHasTriggeredPreloadForCurrentVideo = true;

        if (VideoPreloadConfig.ENABLE_LOGGING) {
            Log.d(TAG, "Triggered preload for video: " + currentVideoId);
        }
    }

    /**
     * Cancelling a Timer drops every task scheduled on it; setting the field to null lets the next
     * start create a new one.
     */
    private void stopGetLiveShowPlayerCurrentTimestampTimer(){
        if(mGetPlayerCurrentTimestampTimer!= null){
            mGetPlayerCurrentTimestampTimer.cancel();
            mGetPlayerCurrentTimestampTimer = null;
        }
    }

    private void stopWatchTimeIntervalPing() {
        if (mWatchTimeIntervalPingTimer != null) {
            mWatchTimeIntervalPingTimer.cancel();
            mWatchTimeIntervalPingTimer = null;
        }
    }

    @Override
    public void startWatchTimeIntervalPing() {
        // [Start] Initialize or reset the ping timer
        // Cancel the existing timer before create a new one
        if (mWatchTimeIntervalPingTimer != null) {
            mWatchTimeIntervalPingTimer.cancel();
            mWatchTimeIntervalPingTimer = null;
        }

        if (HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL > 0) {
            mWatchTimeIntervalPingTimer = new Timer();

            // The first ping fires immediately on the timer thread, then repeats every configured
            // interval in milliseconds.
            mWatchTimeIntervalPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mTransManager == null) {
                        return;
                    }

                    String fromPage = GAUtils.getCurrentScreenName();
                    int currentLayoutMode = mTransManager.getCurrentLayoutMode();
                    String action = null;

                    // Mode 0 may carry the show's interval prefix: prefix koc_ gives
                    // koc_full_screen_interval, and no prefix gives full_screen_interval. Mode 1
                    // pings large screen, modes 2 to 4 small screen, and any other mode, including
                    // -1, sends nothing.
                    if (currentLayoutMode == 0) {
                        // Note: If {interval_prefix} is missing, there is no need to post interval_prefix ping event, only post generic watch interval ping event
                        action = (mSelectedLiveShow == null || StringUtils.isNullOrEmpty(mSelectedLiveShow.getIntervalPrefix())) ? "full_screen_interval" : mSelectedLiveShow.getIntervalPrefix() + "full_screen_interval"; // Full screen view
                    } else if (currentLayoutMode == 1) {
                        action = "large_screen_interval"; // Large screen view
                    } else if (currentLayoutMode == 2
                        || currentLayoutMode == 3
                        || currentLayoutMode == 4) {
                        action = "small_screen_interval"; // Small screen view
                    } else {
                        return; // Unsupported mode
                    }

                    if (action != null) {
                        // Hero shows, LIVE_HUB and KOC VOD use the current screen name as category
                        // with id, name, category and channel labels. Any other selected show uses
                        // live_show, adds a broadcast date and sends seconds since start. No show
                        // means no ping.
                        if (mSelectedLiveShow != null && (
                            mSelectedLiveShow.isHeroShow()
                            || (mSelectedLiveShow.getLiveShowAppType() != null
                            && (mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB
                            || mSelectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD)))) {
                            // Hero show, Live hub or KOC VOD
                            GTMUtils.gaEventBuilder(action)
                                .setCategoryId(fromPage) // Current screen name as Category
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(mSelectedLiveShow.getShowId(), "NA"), // Show ID / Programme ID
                                        StringUtils.getFirstNonEmptyString(mSelectedLiveShow.getShowName(), "NA"), // Programme name
                                        StringUtils.getFirstNonEmptyString(mSelectedLiveShow.getCategory(), "NA"), // Category
                                        StringUtils.getFirstNonEmptyString(mSelectedLiveShow.getHostName(), "NA") // Channel name
                                )
                                .ping(getContext());
                        } else if (mSelectedLiveShow != null) {
                            GTMUtils.gaEventBuilder(action)
                                .setCategoryId("live_show") // Category is always live_show
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(mSelectedLiveShow.getShowId(), "NA"), // Show ID / Programme ID
                                        StringUtils.getFirstNonEmptyString(mSelectedLiveShow.getCategory(), "NA"), // Category
                                        StringUtils.getFirstNonEmptyString(mSelectedLiveShow.getHostName(), "NA"), // Channel name
                                        StringUtils.getFirstNonEmptyString(new DateTime(mSelectedLiveShow.getStartTime()).toString("yyyyMMdd"), "21990101") // Broadcast date
                                )
                                .setValue(getCurrentPlayPositionFromStart() / 1000) // Pause/play value
                                .ping(getContext());
                        }
                    }
                }
            }, 0, HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL);
        }
        // [End] Initialize or reset the ping timer
    }

    @Override
    public void unmuteVideo() {
        mLiveVideoCenterCropVideoView.unmute();
        mMuteButtonImageView.setImageResource(R.drawable.ic_live_show_unmuted);

        ContainerUtils.S_CONTENT_CONTAINER.setLiveShowVolumeIsMuted(false);
    }

    @Override
    public void unmuteVideoWithLayoutModeChecking() {
        int mode = getCurrentLayoutMode();
        if ( mode == 2
                || mode == 3
                || mode == 4
                || mode == 1) {
            unmuteVideo();
        }
    }

    @Override
    public void updateGestureEnabledState() {
        if (mGestureManager != null) {
            mGestureManager.updateGestureEnabledState();
        }
    }

    @Override
    public void updateLiveShowInfo(LiveShow selectedLiveShow) {
        if (selectedLiveShow.getHostIcon() != null) {
            mHostIconView.setImageUrl(OCCUtils.getImageLink(selectedLiveShow.getHostIcon().url));
        } else {
            mHostIconView.setImageUrl("");
        }

        if (selectedLiveShow.getCoverPhoto() != null) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(selectedLiveShow.getCoverPhoto().url), mCoverPhotoImageView);
        } else {
            mCoverPhotoImageView.setImageDrawable(null);
        }

        // A show with a type falls back from host name to show name; one without a type uses the
        // host name only. When neither applies, the text from the previous show remains.
        if (selectedLiveShow.getLiveShowAppType() != null) {
            if (!StringUtils.isNullOrEmpty(selectedLiveShow.getHostName())) {
                mHostNameTextView.setText(selectedLiveShow.getHostName());
            } else if (!StringUtils.isNullOrEmpty(selectedLiveShow.getShowName())) {
                mHostNameTextView.setText(selectedLiveShow.getShowName());
            }
        } else {
            if (!StringUtils.isNullOrEmpty(selectedLiveShow.getHostName())) {
                mHostNameTextView.setText(selectedLiveShow.getHostName());
            }
        }

        // A zero start or end time clears the time text. Otherwise the display start and end times
        // are shown as HH:mm - HH:mm in the default time zone, for example 20:00 - 21:30.
        if (selectedLiveShow.getStartTime() == 0 || selectedLiveShow.getEndTime() == 0) {
            mDisplayTimeTextView.setText(null);
        } else {
            DateTime displayStartTime = new DateTime(selectedLiveShow.getDisplayStartTime());
            DateTime displayEndTime = new DateTime(selectedLiveShow.getDisplayEndTime());

            mDisplayTimeTextView.setText(String.format("%s - %s", displayStartTime.toString("HH:mm"), displayEndTime.toString("HH:mm")));
        }

        // With a null type, none of the per-type visibility below is applied.
        if(selectedLiveShow.getLiveShowAppType() != null)
        switch (selectedLiveShow.getLiveShowAppType())
        {
            // VOD still runs updateViewCount, which may change the badge, but then hides the count
            // itself and keeps a controller that stays on screen.
            case VOD:
                updateViewCount(selectedLiveShow);
                mLiveVideoCenterCropVideoView.setUseController(true);
                mLiveVideoCenterCropVideoView.setControllerShowTimeoutMs(0);
                mLiveVideoCenterCropVideoView.showController();

                mViewCountTextView.setVisibility(View.GONE);
                mViewCountIcon.setVisibility(View.GONE);

                mDisplayTimeTextView.setVisibility(View.GONE);
                previousBtnView.setVisibility(INVISIBLE);
                nextBtnView.setVisibility(INVISIBLE);
                break;

            // Buttons follow the show's own neighbour UUIDs here; the view model's button
            // observers can override them later. The count is always shown for KOC VOD.
            case KOC_VOD:
                if (!StringUtils.isNullOrEmpty(selectedLiveShow.getPreviousPostUuid())) {
                    previousBtnView.setVisibility(VISIBLE);
                } else {
                    previousBtnView.setVisibility(INVISIBLE);
                }

                if (!StringUtils.isNullOrEmpty(selectedLiveShow.getNextPostUuid())) {
                    nextBtnView.setVisibility(VISIBLE);
                } else {
                    nextBtnView.setVisibility(INVISIBLE);
                }

                updateViewCount(selectedLiveShow);
                mLiveVideoCenterCropVideoView.setUseController(true);
                mLiveVideoCenterCropVideoView.setControllerShowTimeoutMs(0);
                mLiveVideoCenterCropVideoView.showController();

                mDisplayTimeTextView.setVisibility(View.GONE);

                mViewCountTextView.setVisibility(VISIBLE);
                mViewCountIcon.setVisibility(VISIBLE);

                break;
            // With full-screen chat in full screen, the host icon, name and badge are hidden; this
            // method has no branch that sets those back to visible.
            case LIVE_HUB:
                mLiveVideoCenterCropVideoView.setUseController(false);
                mLiveVideoCenterCropVideoView.hideController();
                mDisplayTimeTextView.setVisibility(View.GONE);

                if (HKTVLibHostConfig.LIVE_SHOW_CHATROOM_FULLSCREEN && getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    mHostIconView.setVisibility(View.INVISIBLE);
                    mHostNameTextView.setVisibility(View.INVISIBLE);

                    mBadge.setVisibility(View.INVISIBLE);
                    mBadgeBackground.setVisibility(View.INVISIBLE);
                } else {
                    updateViewCount(selectedLiveShow);
                }

                previousBtnView.setVisibility(INVISIBLE);
                nextBtnView.setVisibility(INVISIBLE);
                break;
            // A live show always shows the badge, even if updateViewCount just hid it for an empty
            // count.
            case LIVE_SHOW:
                updateViewCount(selectedLiveShow);
                mLiveVideoCenterCropVideoView.setUseController(false);
                mLiveVideoCenterCropVideoView.hideController();
                mDisplayTimeTextView.setVisibility(View.GONE);

                mBadge.setVisibility(View.VISIBLE);
                mBadgeBackground.setVisibility(View.VISIBLE);
                previousBtnView.setVisibility(INVISIBLE);
                nextBtnView.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateViewCount(LiveShow selectedLiveShow) {
        String viewCountText = "";

        // LIVE_HUB in full-screen chat hides the count and stops. Otherwise its own non-zero count
        // is used as the text, and a count of zero falls through to the map lookup.
        if (selectedLiveShow != null && selectedLiveShow.getLiveShowAppType() != null && selectedLiveShow.getLiveShowAppType().equals(LiveShow.LiveShowAppType.LIVE_HUB)) {
            // LIVEHUB view count
            if (HKTVLibHostConfig.LIVE_SHOW_CHATROOM_FULLSCREEN && (getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN)) {
                mViewCountTextView.setVisibility(View.GONE);
                mViewCountIcon.setVisibility(View.GONE);

                return;
            } else {
                if(selectedLiveShow.getViewCount() != 0){
                    viewCountText = Long.toString(selectedLiveShow.getViewCount());
                }
            }
        }

        if (mLiveShowUtils == null) {
            mLiveShowUtils = new LiveShowUtils();
        }

        // Text still empty after the LIVE_HUB step is computed from the view count map as a single
        // count.
        if (viewCountText.isEmpty()) {
            viewCountText = mLiveShowUtils.updateViewCount(selectedLiveShow, mViewCountMap, null, LiveShowViewCountEnum.SingleViewCount);
        }


        // Empty or "0" hides the count, and in modes 2 to 4 also hides the badge so the small view
        // shows no empty pill.
        if (StringUtils.isNullOrEmpty(viewCountText) || viewCountText.equals("0")){
            mViewCountTextView.setVisibility(View.GONE);
            mViewCountIcon.setVisibility(View.GONE);

            int currentLayoutMode = getCurrentLayoutMode();
            if (currentLayoutMode == 2
                    || currentLayoutMode == 3
                    || currentLayoutMode == 4) {
                mBadge.setVisibility(View.INVISIBLE);
                mBadgeBackground.setVisibility(View.INVISIBLE);
            }
        } else {
            // For every type except KOC VOD, the show's stored count is overwritten with the map
            // value, so later reads of the show match the map.
            if (selectedLiveShow != null && selectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.KOC_VOD) {
                selectedLiveShow.setViewCount(mLiveShowUtils.getSingleViewCount(selectedLiveShow, mViewCountMap).intValue());
            }

            mBadge.setVisibility(View.VISIBLE);
            mBadgeBackground.setVisibility(View.VISIBLE);
            mViewCountTextView.setVisibility(View.VISIBLE);
            mViewCountIcon.setVisibility(View.VISIBLE);
            mViewCountTextView.setText(viewCountText);
        }
    }
}
