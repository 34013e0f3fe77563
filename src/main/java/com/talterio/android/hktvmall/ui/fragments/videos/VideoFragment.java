/*
 * Runs the floating video player. It turns playlist entries into streams, queues any ad pods ahead
 * of the main stream on a native media player, and keeps an overlay in step with the player's
 * state: controls, titles, a next-video countdown and a timed shopping-cart link. Requests arrive
 * as events for a pending playlist, a catwalk clip or a shared video, and are held back while the
 * player reports it is still preparing. Draggable-panel callbacks pause, resume, reset or
 * re-create the player, and a per-tick callback drives the seek bar, buffering detection, pending
 * seeks and the cart. The methods share many mode and loading flags, and the overlay builders read
 * them, so flags must be set before the overlay is rebuilt.
 */
package com.talterio.android.hktvmall.ui.fragments.videos;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler.OTTExceptionTypeEnum;
import com.talterio.android.hktvlib.bg.api.ott.OTTSimpleAPI;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTEpgHelper;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTLiveHelper;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTPingHelper;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTPlaylistHelper;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTShareVideoHelper;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTVideoHelper;
import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;
import com.talterio.android.hktvlib.bg.enums.VideoModeEnum;
import com.talterio.android.hktvlib.bg.network.response.OTTSimpleResponse;
import com.talterio.android.hktvlib.bg.objects.HKTVVAST;
import com.talterio.android.hktvlib.bg.objects.OTTEpgItem;
import com.talterio.android.hktvlib.bg.objects.OTTPlayableInfo;
import com.talterio.android.hktvlib.bg.objects.OTTProductLink;
import com.talterio.android.hktvlib.bg.objects.OTTShare;
import com.talterio.android.hktvlib.bg.objects.OTTShoppingCart;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvlib.bg.utils.commons.Reachability;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvlib.main.ServerTimeReference;
import com.talterio.android.hktvlib.player.HKTVMediaPlayer;
import com.talterio.android.hktvlib.player.HKTVMediaPlayerListener;
import com.talterio.android.hktvlib.player.android.HKTVNativeMediaPlayer;
import com.talterio.android.hktvlib.player.android.HKTVNativePlayerRenderer;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.HighRiskDeviceUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.orientation.OrientationHelper;
import com.talterio.android.hktvmall.ui.utils.ott.OTTErrorMessageUtils;
import com.talterio.android.hktvmall.ui.utils.system.DateUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.pedrovgs.DraggableListener;
import com.talterio.android.hktvmall.ui.views.pedrovgs.DraggablePanel;
import com.talterio.android.hktvmall.ui.views.pedrovgs.DraggableView;

import java.util.List;
import java.util.Timer;

/**
 * One instance is the listener for the player, the draggable panel, the seek bar, clicks, system
 * UI visibility, both event buses and the ping helpers, so every callback below reads and writes
 * the same fields.
 */
public class VideoFragment extends HKTVFragment implements ContainerUtils.Listener, HKTVMediaPlayerListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, DraggableListener, View.OnSystemUiVisibilityChangeListener, HKTVLibEvent.Listener, HKTVmallEvent.Listener, OTTPingHelper.Listener {

    private static final String TAG = "VideoFragment";
    private static final String MP_TAG = TAG + "-MP";
    private static final String GA_SCREENNAME = "video";

    /**
     * Handed to the base class through setCreateDelay in the constructor; like the other durations
     * in this class it is in milliseconds.
     */
    private static final int CREATE_DELAY = 3000;
    /**
     * No timer is started with this value here; shoppingCartController adds it to
     * mShoppingCartShown on every onTimerEvent, so it has to match how often the player fires that
     * callback for the cart's narrowing time to be right.
     */
    private static final int PLAYER_ONTIMEEVENT_INTERVAL = 1000;
    private static final int PLAYER_BUFFERING_SHOWOVERLAY_DELAY = 2000;
    /**
     * Countdown length for auto-playing the next item. With 500 ms ticks and integer division the
     * label reads about 3, 3, 2, 2, 1, 1, 0, 0 seconds (ticks near 3900, 3400, 2900 ms and so on),
     * and onFinish then shows 0 and plays the next item.
     */
    private static final int NEXT_VIDEO_COUNTDOWN = 3900;
    private static final int NEXT_VIDEO_COUNTDOWN_INTERVAL = 500;
    /**
     * Sentinel from the index helpers when the index runs past the playlist end; Integer.MIN_VALUE
     * can never be a real index, so callers compare against it before indexing.
     */
    private static final int NO_NEXT_VIDEO_AVAILABLE = Integer.MIN_VALUE;
    private static final int OVERLAY_DISMISS_TIMEOUT = 5000;

    /**
     * Target alphas for the dark cover over the video, chosen by coverAlphaController: 0.3 while
     * the player should be playing, 0.5 while it is paused and 0.8 in gallery mode.
     */
    private static final float OVERLAY_ALPHA_NOTHING = 0f;
    private static final float OVERLAY_ALPHA_PLAYING = 0.3f;
    private static final float OVERLAY_ALPHA_PAUSED = 0.5f;
    private static final float OVERLAY_ALPHA_GALLERY = 0.8f;

    private static final int OVERLAY_ALPHA_ANIMATION_DURATION = 350;

    private static final int REOPEN_PLAY_MUTELIVE_DELAY = 1000;

    private static final int LIVE_EVENT_INTERVAL = 1000;

    private static final int CLOSEATRIGHT_HIDE_ALPHA_DURATION = 500;
    private static final int CLOSEATRIGHT_SHOW_ALPHA_DURATION = 250;

    /**
     * Modes for coverAlphaController. COLDSTART animates from 0, and the other three animate from
     * the cover's current alpha, so a running fade continues without a jump.
     */
    private static final int OVERLAY_MODE_COLDSTART = 0;
    private static final int OVERLAY_MODE_NORMAL = 1;
    private static final int OVERLAY_MODE_GALLERY = 2;
    private static final int OVERLAY_MODE_EXIT = 3;

    /**
     * Cart timings in milliseconds. The cart slides out in 500 ms, narrows in 500 ms once it has
     * been shown for 2000 ms, and slides away in 250 ms.
     */
    private static final int SHOPPING_CART_NARROWING_TIME = 2000;
    private static final int SHOPPING_CART_SHOW_DURATION = 500;
    private static final int SHOPPING_CART_CHANGE_DURATION = 500;
    private static final int SHOPPING_CART_HIDE_DURATION = 250;

    private HKTVmall mHKTVMall;
    private HKTVNativePlayerRenderer mNativeVideoRenderer;
    private DraggablePanel mDraggablePanel;
    private DraggableView mDraggableView;
    private OTTPlaylistHelper mOTTPlaylistHelper;
    private OrientationHelper mOrientationHelper;
    private Timer mContinuousTimer;
    private MadEventDetector mLiveEventDetector;

    private ImageView mThumbImage;
    private ImageView mOverCapacityImage;
    private RelativeLayout mNormalLayout;
    private LinearLayout mPushoutLayout;
    private LinearLayout mPushoutTail;
    private View mVideoCover;

    // Control overlays
    private LinearLayout mLoadingOverlay;
    private RelativeLayout mOverlay;
    private LinearLayout mOverlayContainer;
    private RelativeLayout mVideoControl;
    private RelativeLayout mVASTBarLayout;
    private RelativeLayout mBottomBarLayout;
    private RelativeLayout mNextBarLayout;
    private RelativeLayout mShoppingCart;
    private LinearLayout mUnmuteLayout;
    private LinearLayout mHighRiskDeviceLayout;

    // Control overlay components
    private ImageButton mVideoCloseButton;
    private ImageButton mVideoShareButton;
    private ImageButton mVideoPlayButton;
    private ImageButton mVideoPauseButton;
    private ImageButton mVideoReplayButton;
    private ImageButton mQualityButton;
    private ImageButton mFullscreenButton;
    private ImageButton mNormalscreenButton;
    private ImageButton mMinimumButton;
    private SeekBar mSeekBar;
    private HKTVTextView mCurrentTimeTextView;
    private HKTVTextView mTotalTimeTextView;
    private HKTVTextView mNextTitle;
    private HKTVTextView mNextCountdown;
    private HKTVTextView mVideoTitle;
    private HKTVButton mNextPlay;

    private View mDragBlocker;

    private HKTVMediaPlayer mMediaPlayer;
    private OTTLiveHelper mLiveHelper;
    private OTTEpgHelper mEpgHelper;
    private OTTEpgItem mCurrentEpgItem;
    private OTTVideo mLiveChannel;

    private CountDownTimer mAutoPlayCountDown;
    private CountDownTimer mOverlayCountDown;

    private ObjectAnimator mNormalAlphaAnimator;
    private ObjectAnimator mPushoutAlphaAnimator;
    private ObjectAnimator mTailAlphaAnimator;
    private ObjectAnimator mCoverAlphaAnimator;
    private ObjectAnimator mShoppingCartMarginAnimator;
    private ObjectAnimator mHighRiskDeviceAnimator;

    /**
     * Stays true until the panel is reopened, or until the host config hides the feature.
     * onLiveChannelAvailable auto-plays the live channel only while it is true, so live auto-start
     * happens at most on the first live answer before any reopen.
     */
    private boolean mInitiallyHidden = true;

    /**
     * Type of the content now playing. It is set from the resolved category in play's success
     * callback, and overwritten by onVideoModeChanged whenever the player switches, for example
     * into or out of VAST ads. Nothing means there is no content session.
     */
    private VideoModeEnum mPlayerMode = VideoModeEnum.Nothing;
    /**
     * Playback position in milliseconds as of the previous onTimerEvent. It is used for buffering
     * detection, the ad seek block, shopping-cart timing and the resume position after an app
     * pause.
     */
    private int mLastPlayingPosition = 0;
    /**
     * Length of the ads at the start of the stream, in whole seconds, taken from
     * ads_total_duration. While the position is below it, seeking is blocked and the seek bar is
     * hidden; 0 means nothing is blocked.
     */
    private int mSeekBlockDuration = 0;

    /**
     * mSuperLoading covers the gap between play() and the stream request's answer. mVideoLoading
     * is the player's buffering state, set by the buffer callbacks and recomputed each tick.
     * Either one can bring up the loading overlay.
     */
    private boolean mSuperLoading = false;
    private boolean mVideoLoading = false;
    private boolean mVideoFinished = false;
    /**
     * Set when the user closes the panel from the idle Nothing state. onReopen then destroys and
     * re-creates the media player instead of only giving it focus back.
     */
    private boolean mRequestPlayerReInit = false;
    /**
     * mOverlayShowing means the controls are meant to be visible, and toggleVideoControlElement
     * hides nearly everything while it is false. mOverlayAutoHide keeps the delay argument of the
     * last showOverlay call and decides whether onBufferingEnd refreshes the controls.
     */
    private boolean mOverlayShowing = false;
    private boolean mOverlayAutoHide = false;

    /**
     * End points of the cover fade now running, or -1 when none is. coverAlphaController ignores a
     * request identical to the running one, and the completion callback resets both to -1 so the
     * same fade can run again later.
     */
    private float mOverlayLastAnimationFrom = -1;
    private float mOverlayLastAnimationTo = -1;

    /**
     * A normal pending seek target in milliseconds. seekController applies it only outside VAST
     * and after the ad window, and a target inside that window is discarded.
     */
    private boolean mVideoSeekPending = false;
    private int mVideoSeekPendingPosition = 0;
    /**
     * True from appPauseVideo stopping the player until the user taps play. While set it blocks
     * hideOverlay and onResume's live auto-play, and it makes the overlay show a play button that
     * resumes through appResumeVideo.
     */
    private boolean mVideoInAppPause = false;
    /**
     * Passed to the stream request so the next play() skips ads. It is cleared once a play
     * succeeds, and also by each of the play-request events.
     */
    private boolean mVideoForceSkipVAST = false;
    /**
     * Set by the shared-video event so that onResume does not replace the pending shared video
     * with the live channel.
     */
    private boolean mVideoPendingPlayShare = false;
    /**
     * Super seek restores the position saved by appPauseVideo. seekController applies it as soon
     * as the player should be playing, without the ad-window check, and clears any normal pending
     * seek along with it.
     */
    private boolean mVideoSuperSeekPending = false;
    private int mVideoSuperSeekPendingPosition = 0;

    /**
     * Marks a reopen started from code by playPlaylist or playCatwalk. onReopen then skips its own
     * playLive call, so the requested content is not replaced by the live channel.
     */
    private boolean mInternatTirggerReopen = false;

    /**
     * Cart state. Showing means the cart is out, narrowed means it has shrunk to the half margin,
     * and shown counts the milliseconds it has been out, in PLAYER_ONTIMEEVENT_INTERVAL steps.
     */
    private boolean mShoppingCartShowing = false;
    private boolean mShoppingCartNarrowed = false;
    private int mShoppingCartShown = 0;

    /**
     * Right margins in pixels, read from dimension resources in onCreateView. The cart moves
     * between these three positions by animating its right margin.
     */
    private int mShoppingCartNormalMarginRight;
    private int mShoppingCartHalfMarginRight;
    private int mShoppingCartCloseMarginRight;

    /**
     * Link of the product matched on the latest tick. A tap on the cart parses it as a deeplink.
     */
    private String mShoppingCartCurrentURL;

    /**
     * mPrepareWaiting is set by onPrepareWait and cleared by onPrepareRelease or onPrepareTimeout.
     * While it is set, playlist and catwalk events are parked in the two waiting flags and carried
     * out on release.
     */
    private boolean mPrepareWaiting = false;
    private boolean mWaitingProcessPendingPlaylist = false;
    private boolean mWaitingProcessPendingCatwalk = false;
    /**
     * Set when the stream request reports over capacity. The overlay then shows the over-capacity
     * image and its own control, and the control button closes the panel.
     */
    private boolean mDuringOverCapacity = false;

    /**
     * Mute choice applied by the next successful play. It starts true and is replaced by the
     * pending playlist's mute flag in playPlaylist.
     */
    private boolean mShouldMute = true;

    /**
     * Play state captured when the panel is pushed out to the right, so onOpenFromRight resumes
     * only a video that had been playing. NOTSET means nothing is captured yet; it also stops a
     * second push-out from overwriting the first capture.
     */
    private int mPlayStateBeforePushout = 0;
    private static final int PUSHOUT_PLAYSTATE_NOTSET = 0;
    private static final int PUSHOUT_PLAYSTATE_PLAYING = 1;
    private static final int PUSHOUT_PLAYSTATE_NOTPLAYING = 2;

    /**
     * Product links returned with the current video by the last successful request; while it is
     * null, shoppingCartController does nothing.
     */
    private OTTProductLink mProductLink;

    /**
     * Screen name returned by getGAScreenName, built from the video id once a video starts; it
     * stays null until then.
     */
    private String mCurrentGAScreenName;

    /**
     * Stores this instance through the app's static setVideoFragment before any view exists, and
     * passes CREATE_DELAY to the base class.
     */
    public VideoFragment() {
        super.setCreateDelay(CREATE_DELAY);
        HKTVmall.setVideoFragment(this);
    }

    /**
     * Called from onPause. A live stream is simply stopped and its playlist dropped. Any other
     * content is stopped, but the fragment keeps what it needs to restart it: the in-app pause
     * flag, a request to skip ads unless the pause came during an ad, and for drama or product a
     * super seek to mLastPlayingPosition. Example: paused at 95000 ms in a drama, the restart
     * plays the same index without ads and then jumps to 95000 ms.
     */
    private void appPauseVideo() {
        if (mMediaPlayer == null) {
            return;
        }

        switch (mPlayerMode) {
            // No session exists, so there is nothing to save.
            case Nothing:
                return;
            case Live:
                stopVideo();
                break;
            default:
                // Pause media player
                mVideoInAppPause = true;

                // Set force skip VAST
                mVideoForceSkipVAST = (mPlayerMode != VideoModeEnum.VAST);

                // Set super seek pending if playing drama / product
                if (mPlayerMode == VideoModeEnum.Drama || mPlayerMode == VideoModeEnum.Product) {
                    mVideoSuperSeekPending = true;
                    mVideoSuperSeekPendingPosition = mLastPlayingPosition;
                }

                // The player is stopped, not paused; the restart goes through a fresh play() call
                // in appResumeVideo.
                mMediaPlayer.stop();
        }
    }

    /**
     * Restarts the saved index from 0 seconds; the real position comes from the super seek that
     * seekController applies once the new session should be playing. The flag is cleared before
     * hideOverlay because hideOverlay does nothing while it is set.
     */
    private void appResumeVideo() {
        if (!mVideoInAppPause) {
            return;
        }

        mVideoInAppPause = false;

        play(mOTTPlaylistHelper.getPlayingPlaylistIndex(), 0);
        hideOverlay();
    }

    /**
     * Shown after a drama or product finishes. When getNextVideo finds nothing it hides the
     * next-bar widgets and stops. Otherwise it labels the next item, using the fixed live-channel
     * string for a live item in place of its title, and starts an auto-play countdown. Any earlier
     * countdown is cancelled first, so only one can call playNext.
     */
    private void buildNextBarContent() {
        if (getActivity() == null) {
            return;
        }

        OTTVideo nextVideo = getNextVideo();
        boolean nextVideoAvailable = (nextVideo != null);

        mNextTitle.setVisibility(nextVideoAvailable ? View.VISIBLE : View.GONE);
        mNextCountdown.setVisibility(nextVideoAvailable ? View.VISIBLE : View.GONE);
        mNextPlay.setVisibility(nextVideoAvailable ? View.VISIBLE : View.GONE);

        if (!nextVideoAvailable) {
            return;
        }

        final String autoPlay = getSafeString(R.string.video_nextbar_autoplay);
        final String liveChannel = getSafeString(R.string.video_nextbar_livechannel);

        String title = (nextVideo.category.equals(OTTVideoCategoryEnum.LIVE) ? liveChannel : nextVideo.title);

        mNextTitle.setText(title);

        if (mAutoPlayCountDown != null) {
            mAutoPlayCountDown.cancel();
        }

        // Each tick rewrites the label with the whole seconds left; the formatted string takes one
        // number argument.
        mAutoPlayCountDown = new CountDownTimer(NEXT_VIDEO_COUNTDOWN, NEXT_VIDEO_COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mNextCountdown.setText(String.format(autoPlay, Math.abs(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mNextCountdown.setText(String.format(autoPlay, 0));
                playNext();
            }
        }.start();

        // A manual tap plays the next item and cancels the countdown, so playNext is not called a
        // second time when the countdown ends.
        mNextPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();

                if (mAutoPlayCountDown != null) {
                    mAutoPlayCountDown.cancel();
                }

                mAutoPlayCountDown = null;
            }
        });
    }

    /**
     * Rebuilds the centre control from scratch on every state change. It picks a layout from the
     * mode and play state, then later checks override it in order: finished shows replay, over
     * capacity shows its own control, and an in-app pause wins last with a play button. The
     * thumbnail background is enabled only for replay and in-app pause. It also refreshes element
     * visibility and the title, and restarts the auto-hide timer while playing.
     */
    private void buildOverlayContent() {
        if (mMediaPlayer == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // The play-versus-pause choice uses the player's intended play state, isShouldPlaying, not
        // isPlaying.
        boolean playState = mMediaPlayer.isShouldPlaying();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = null;

        boolean enableBackground = false;

        switch (mPlayerMode) {
            case Live:
                view = buildOverlayControl(inflater.inflate(R.layout.element_video_control_close, mOverlayContainer, false));
                enableBackground = false;
                break;
            case Drama:
            case Product:
                if (playState) {
                    view = buildOverlayControl(inflater.inflate(R.layout.element_video_control_pause, mOverlayContainer, false));
                    enableBackground = false;
                } else {
                    view = buildOverlayControl(inflater.inflate(R.layout.element_video_control_play, mOverlayContainer, false));
                    enableBackground = false;
                }

                break;
            // Ads and catwalk clips get no centre control, so the container ends up empty.
            case VAST:
                view = null;
                enableBackground = false;
                break;
            case Nothing:
                view = buildOverlayControl(inflater.inflate(R.layout.element_video_control_close, mOverlayContainer, false));
                enableBackground = false;
                break;
            case Catwalk:
                view = null;
                enableBackground = false;
        }

        if (mVideoFinished) {
            view = buildOverlayControl(inflater.inflate(R.layout.element_video_control_replay, mOverlayContainer, false));
            enableBackground = true;
        }

        if (mDuringOverCapacity) {
            view = buildOverlayControl(inflater.inflate(R.layout.element_video_control_overcapacity, mOverlayContainer, false));
            enableBackground = false;
        }

        // Checked last, so it overrides every earlier choice; onClickControlButton routes this
        // play button to appResumeVideo.
        if (mVideoInAppPause) {
            view = buildOverlayControl(inflater.inflate(R.layout.element_video_control_play, mOverlayContainer, false));
            enableBackground = true;
        }

        // Every rebuild while playing restarts the 5000 ms auto-hide countdown, so the overlay
        // stays up for 5 seconds after the latest change.
        if (playState) {
            setOverlayTimer();
        }

        toggleVideoBackground(enableBackground);
        toggleVideoControlElement();

        OTTVideo currentVideo = getCurrentVideo();

        if (currentVideo != null) {
            if (currentVideo.category == OTTVideoCategoryEnum.LIVE) {
                String liveTitle = getSafeString(R.string.video_player_live_title);

                // A live title is formatted with the current EPG programme when one is known, and
                // falls back to the channel's own title.
                mVideoTitle.setText(mCurrentEpgItem != null ? String.format(liveTitle, mCurrentEpgItem.title) : currentVideo.title);
            } else {
                mVideoTitle.setText(currentVideo.title);
            }
        }

        // The old control is removed before the new one is added, so the container never holds
        // more than one control.
        mOverlayContainer.removeAllViews();

        if (view != null) {
            mOverlayContainer.addView(view);
        }
    }

    /**
     * Re-binds the five button fields to the buttons inside the freshly inflated layout and points
     * them at onClick. A layout without a given button leaves that field null, so onClick only
     * matches buttons of the control now on screen.
     */
    private View buildOverlayControl(View view) {
        mVideoCloseButton = (ImageButton) view.findViewById(R.id.ibClose);
        mVideoShareButton = (ImageButton) view.findViewById(R.id.ibShare);
        mVideoPlayButton = (ImageButton) view.findViewById(R.id.ibPlay);
        mVideoPauseButton = (ImageButton) view.findViewById(R.id.ibPause);
        mVideoReplayButton = (ImageButton) view.findViewById(R.id.ibReplay);

        if (mVideoCloseButton != null) mVideoCloseButton.setOnClickListener(this);
        if (mVideoShareButton != null) mVideoShareButton.setOnClickListener(this);
        if (mVideoPlayButton != null) mVideoPlayButton.setOnClickListener(this);
        if (mVideoPauseButton != null) mVideoPauseButton.setOnClickListener(this);
        if (mVideoReplayButton != null) mVideoReplayButton.setOnClickListener(this);

        return view;
    }

    /**
     * Adjusts the pushout tail margin for the panel's horizontal scale
     */
    private void calculatePushoutWidth() {
        // Divides the tail's left margin by 1 - 1/xScale. Example: an x scale of 2 gives 0.5, so a
        // 20 px margin becomes 40 px. A scale of 1 or less gives 0 or below, and the method
        // returns before dividing.
        float offsetRatio = 1 - 1 / mDraggablePanel.getXScaleFactor();

        if (offsetRatio <= 0) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPushoutTail.getLayoutParams();
        // Both variables refer to the same params object, so the margins are changed in place on
        // the tail's own layout params.
        LinearLayout.LayoutParams originalParams = (LinearLayout.LayoutParams) mPushoutTail.getLayoutParams();

        layoutParams.setMargins(
                (int) (originalParams.leftMargin / offsetRatio),
                originalParams.topMargin,
                originalParams.rightMargin,
                originalParams.bottomMargin
        );
    }

    /**
     * After a catwalk clip, requests orientation 7 with an expected reset to 3, and marks the
     * video as loading so the overlay comes up with the loading indicator. The next tick's
     * buffering check or a buffer callback clears that flag.
     */
    private void catwalkCompleted() {
        if (mMediaPlayer == null) {
            return;
        }

        requestOrientation(7, false);
        expectedResetOrientation(3);

        // Set pretend video is loading
        mVideoLoading = true;
        // Perform show overlay
        showOverlay(false, true);
    }

    /**
     * Set thumbnail, pass null to remove thumbnail
     * @param thumbnailUrl : new thumnail url
     */
    private void changeVideoBackground(String thumbnailUrl) {
        // A null URL clears the thumbnail. Any other value is handed to the image loader for
        // mThumbImage, and toggleVideoBackground decides whether the thumbnail is visible.
        if (thumbnailUrl == null || thumbnailUrl == "") {
            mThumbImage.setImageDrawable(null);
        } else {
            HKTVImageUtils.loadImage(thumbnailUrl, mThumbImage);
        }
    }

    /**
     * Change video over layer alpha
     * @param mode overlay mode
     */
    private void coverAlphaController(int mode) {
        // Fades the dark cover toward the target of the given mode. COLDSTART keeps alphaFrom at
        // 0, while the other modes start from the cover's current alpha. During VAST the target is
        // forced to 0, so ads are never dimmed. Example: pausing in NORMAL mode from alpha 0.3
        // animates 0.3 to 0.5 over 350 ms, and an identical request while that fade runs is
        // ignored.
        if (mVideoCover == null) {
            return;
        }

        if (mMediaPlayer == null) {
            return;
        }

        float alpha = 0;
        float alphaFrom = 0;

        switch (mode) {
            case OVERLAY_MODE_COLDSTART:
                alpha = (mMediaPlayer.isShouldPlaying() ? OVERLAY_ALPHA_PLAYING : OVERLAY_ALPHA_PAUSED);
                break;
            case OVERLAY_MODE_NORMAL:
                alphaFrom = mVideoCover.getAlpha();
                alpha = (mMediaPlayer.isShouldPlaying() ? OVERLAY_ALPHA_PLAYING : OVERLAY_ALPHA_PAUSED);
                break;
            case OVERLAY_MODE_GALLERY:
                alphaFrom = mVideoCover.getAlpha();
                alpha = OVERLAY_ALPHA_GALLERY;
                break;
            case OVERLAY_MODE_EXIT:
                alphaFrom = mVideoCover.getAlpha();
                alpha = 0;
                break;
        }

        if (mPlayerMode == VideoModeEnum.VAST) {
            alpha = 0;
        }

        // A repeat of the running fade returns here, so frequent rebuilds do not restart the same
        // animation.
        if (mOverlayLastAnimationFrom == alphaFrom && mOverlayLastAnimationTo == alpha) {
            return;
        }

        mOverlayLastAnimationFrom = alphaFrom;
        mOverlayLastAnimationTo = alpha;

        LogUtils.i(TAG, String.format("coverAlphaController %f -> %f", alphaFrom, alpha));

        // The previous fade is cancelled so that two animators never drive the cover's alpha at
        // once.
        if (mCoverAlphaAnimator != null) {
            mCoverAlphaAnimator.cancel();
        }

        mCoverAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(mVideoCover, OVERLAY_ALPHA_ANIMATION_DURATION, alphaFrom, alpha, new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                mOverlayLastAnimationFrom = -1;
                mOverlayLastAnimationTo = -1;
            }
        });

        mCoverAlphaAnimator.start();
    }

    /**
     * Records the orientation the helper should expect next; callers pair it with
     * requestOrientation.
     */
    private void expectedResetOrientation(int targetOrientation) {
        mOrientationHelper.setOrientationExpectation(targetOrientation);
    }

    /**
     * Returns null when no playlist is playing or the stored index is at or past its end, so
     * callers must handle null.
     */
    private OTTVideo getCurrentVideo() {
        List<OTTVideo> playlist = mOTTPlaylistHelper.getPlayingPlaylist();
        int currentIndex = mOTTPlaylistHelper.getPlayingPlaylistIndex();

        if (playlist == null) {
            return null;
        }

        if (currentIndex < playlist.size()) {
            return playlist.get(currentIndex);
        }

        return null;
    }

    /**
     * Unlike getNextVideoIndex's past-the-end case, a missing playlist returns the raw stored
     * index, not the sentinel. Only an index at or past the playlist size gives
     * NO_NEXT_VIDEO_AVAILABLE.
     */
    private int getCurrentVideoIndex() {
        List<OTTVideo> playlist = mOTTPlaylistHelper.getPlayingPlaylist();
        int currentIndex = mOTTPlaylistHelper.getPlayingPlaylistIndex();

        if (playlist == null) {
            return currentIndex;
        }

        if (currentIndex >= playlist.size()) {
            return NO_NEXT_VIDEO_AVAILABLE;
        }

        return currentIndex;
    }

    /**
     * Fallback after the last playlist item: the live channel, or null before the live request has
     * answered.
     */
    private OTTVideo getDefaultNextVideo() {
        if (mLiveChannel != null) {
            return mLiveChannel;
        }

        return null;
    }

    /**
     * Example: a three-item playlist at index 2 gives next index 3, which is the sentinel, so the
     * live channel is returned. With no playlist the index is not the sentinel, but the null check
     * still falls back to the live channel.
     */
    private OTTVideo getNextVideo() {
        int nextIndex = getNextVideoIndex();

        if (nextIndex == NO_NEXT_VIDEO_AVAILABLE) {
            return getDefaultNextVideo();
        }

        List<OTTVideo> playlist = mOTTPlaylistHelper.getPlayingPlaylist();

        if (playlist != null) {
            return playlist.get(nextIndex);
        }

        return getDefaultNextVideo();
    }

    /**
     * The next index is the stored index plus one. It is the sentinel only when a playlist exists
     * and that index reaches its size.
     */
    private int getNextVideoIndex() {
        List<OTTVideo> playlist = mOTTPlaylistHelper.getPlayingPlaylist();
        int targetIndex = mOTTPlaylistHelper.getPlayingPlaylistIndex() + 1;

        if (playlist == null) {
            return targetIndex;
        }

        if (targetIndex >= playlist.size()) {
            return NO_NEXT_VIDEO_AVAILABLE;
        }

        return targetIndex;
    }

    /**
     * Leaves the overlay up during an in-app pause, whose play button resumes the video, and
     * during VAST. Otherwise it hides the overlay and fades the cover to 0. In maximized landscape
     * it also hides the status bar that showOverlay may have shown.
     */
    private void hideOverlay() {
        if (mVideoInAppPause) {
            return;
        }

        if (mPlayerMode == VideoModeEnum.VAST) {
            return;
        }

        mOverlayShowing = false;

        mOverlay.setVisibility(View.GONE);

        toggleVideoControlElement();
        coverAlphaController(OVERLAY_MODE_EXIT);

        if (mDraggablePanel.isMaxLandscape()) {
            ScreenUtils.hideStatusBar(getActivity());
        }
    }

    /**
     * Compares the whole seconds of the last position with the ad length. Example: with
     * mSeekBlockDuration 30, 29999 ms gives 29 and is blocked, while 30000 ms gives 30 and is
     * free. With no ads the length is 0 and nothing is blocked.
     */
    private boolean isDuringSeekBlocking() {
        return (mLastPlayingPosition / 1000) < mSeekBlockDuration;
    }

    /**
     * Needs a player to exist. The rebuild afterwards refreshes the unmute prompt, which
     * toggleVideoControlElement shows only for a muted live stream.
     */
    private void mute() {
        mMediaPlayer.mute();
        buildOverlayContent();
    }

    /**
     * Shared handler for the play, pause and replay buttons. Over capacity and in-app pause are
     * handled first, because their controls replace the mode's normal one. Then the mode decides:
     * live stops, drama and product pause, replay or resume, and Nothing closes the panel and asks
     * for a fresh player on reopen. Afterwards, a video that had been playing gets a rebuilt
     * overlay showing the play button; otherwise the overlay is hidden.
     */
    private void onClickControlButton() {
        if (mMediaPlayer == null) {
            return;
        }

        if (mDuringOverCapacity) {
            mDuringOverCapacity = false;
            mDraggablePanel.closeToTop();
            return;
        }

        if (mVideoInAppPause) {
            appResumeVideo();
            return;
        }

        // Sampled before the action, so the final branch reacts to the state the user saw when
        // tapping.
        boolean currentlyPlaying = mMediaPlayer.isPlaying();

        switch (mPlayerMode) {
            case Live:
                stopVideo();
                break;
            case Drama:
            case Product:
                if (currentlyPlaying) { pauseVideo(); }
                else if (mVideoFinished) { replayVideo(); }
                else { resumeVideo(); }
                break;
            case VAST:

                break;
            case Nothing:
                mDraggablePanel.closeToTop();
                mRequestPlayerReInit = true;
                return;
            case Catwalk:

                break;
        }

        if (currentlyPlaying) {
            try {
                buildOverlayContent();
            } catch (Exception e) { }
        } else {
            hideOverlay();
        }
    }

    /**
     * Auto-plays live only when nothing is playing, the panel has not been reopened yet
     * (mInitiallyHidden), and no barcode scan is in progress.
     */
    private void onLiveChannelAvailable() {
        if (mPlayerMode == VideoModeEnum.Nothing && mInitiallyHidden && !HKTVmall.getInstance().isScanningBarcode()) {
            playLive(true);
        }
    }

    private void pauseVideo() {
        if (mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.pause();
    }

    /**
     * Resolves playlist[index] into a stream and queues it on the player. It checks, in order,
     * that a player exists, that the network is up (otherwise a dialog is shown), that a playlist
     * exists with index in range, and for live, the mLiveEventDetector gate. It then shows the
     * loading overlay and requests the playable info with the skip-ads flag and the longer screen
     * side. fromSeconds is the start offset handed to the player.
     */
    private void play(final int index, final int fromSeconds) {
        if (mMediaPlayer == null) {
            return;
        }

        if (!Reachability.getInstance().networkAvailable() && getActivity() != null) {
            String message = getSafeString(R.string._common_no_internet_connection);
            String ok = getSafeString(R.string._common_button_ok);

            MessageHUD.show(getActivity(), message, ok, false, true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageHUD.hide();
                }
            });
            return;
        }

        List<OTTVideo> playlist = mOTTPlaylistHelper.getPlayingPlaylist();

        if (playlist == null) {
            return;
        }

        if (playlist.size() <= index) {
            return;
        }

        final OTTVideo video = playlist.get(index);

        if (video.category == OTTVideoCategoryEnum.LIVE) {
            if (mLiveEventDetector != null) {
                // When the detector's onEvent returns false, the live request is dropped without
                // any message.
                if (!mLiveEventDetector.onEvent(null)) {
                    return;
                }
            }
        }

        LogUtils.i(TAG, "Pending play " + video.title);

        mVideoFinished = false;
        mSuperLoading = true;

        showOverlay(false, true);

        final int host_size = ScreenUtils.getScreenMaxLength();

        OTTVideoHelper.getInstance().get(getActivity(), video, mVideoForceSkipVAST, new OTTVideoHelper.Listener() {
            @Override
            public void onSuccess(OTTPlayableInfo info, OTTProductLink productLink, HKTVVAST vast, OTTVideo video) {
                LogUtils.i(TAG, String.format("Play onSuccess, %s, %s", video.title, info.m3u8));

                VideoModeEnum mode = VideoModeEnum.Nothing;

                if (video.category == OTTVideoCategoryEnum.PRODUCT) {
                    mode = VideoModeEnum.Product;
                } else if (video.category == OTTVideoCategoryEnum.DRAMA) {
                    mode = VideoModeEnum.Drama;
                } else if (video.category == OTTVideoCategoryEnum.LIVE) {
                    mode = VideoModeEnum.Live;
                }

                mPlayerMode = mode;
                mMediaPlayer.newSession(true);
                mProductLink = productLink;
                mSeekBlockDuration = info.ads_total_duration;
                // The index is committed only on success, so a failed request leaves
                // getCurrentVideo on the previous item.
                mOTTPlaylistHelper.setPlayingPlaylistIndex(index);

                if (vast != null) {
                    for (HKTVVAST.AdPod pod : vast.adPods) {
                        if (pod.linearCreative != null) {
                            mMediaPlayer.addRequest(pod.linearCreative.mediaUrl, pod, VideoModeEnum.VAST, 0);
                        }
                    }
                }

                OTTPingHelper pingHelper = new OTTPingHelper(
                        video.video_id,
                        video.category,
                        info.ads_total_duration,
                        info.m3u8_token
                );
                pingHelper.setListener(VideoFragment.this);

                mMediaPlayer.addRequest(info.m3u8, pingHelper, mode, fromSeconds);

                // Applies the remembered mute choice to the new session; both paths rebuild the
                // overlay as well.
                if (mShouldMute) {
                    mute();
                } else {
                    unmute();
                }

                // Hands over from request loading to player buffering. mVideoLoading stays true
                // until a tick sees the position move or onBufferingEnd fires.
                mSuperLoading = false;
                mVideoLoading = true;
                mDuringOverCapacity = false;
                mVideoForceSkipVAST = false;

                buildOverlayContent();
                changeVideoBackground(video.thumbnail);

                HKTVLibEvent.getInstance().broadcastEvent(204);
                // Example: video id 42 produces the screen name video_42, which is then reported.
                mCurrentGAScreenName = GA_SCREENNAME + "_" + video.video_id;
                GTMUtils.pingScreen(VideoFragment.this);
            }

            @Override
            public void onAccessDenied(OTTExceptionTypeEnum error_type, int error_code) {
                mSuperLoading = false;

                buildOverlayContent();

                if (!HKTVLib.isLoggedIn()) {
                    requestLogin(index, fromSeconds);
                } else {
                    Activity activity = getActivity();

                    if (activity != null) {
                        String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                        String ok = getSafeString(R.string._common_button_ok);

                        showMessageDialog(activity, message, ok);
                    }
                }
            }

            @Override
            public void onOTTException(OTTExceptionTypeEnum error_type, int error_code) {
                mSuperLoading = false;
                buildOverlayContent();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onVideoRelatedError(OTTExceptionTypeEnum error_type, int error_code) {
                mSuperLoading = false;
                buildOverlayContent();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onUntargetableLocation(OTTExceptionTypeEnum error_type, int error_code) {
                mSuperLoading = false;
                buildOverlayContent();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onException(Exception e) {
                mSuperLoading = false;
                buildOverlayContent();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = getSafeString(R.string.tvmenu_m3u8_exception);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onWatchingLimitExceeded(OTTExceptionTypeEnum error_type, int error_code) {
                mSuperLoading = false;
                buildOverlayContent();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onWatchLimitExceeded(OTTExceptionTypeEnum error_type, int error_code) {
                mSuperLoading = false;
                buildOverlayContent();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onTokenLimitExceeded(OTTExceptionTypeEnum error_type, int error_code) {
                final String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);

                mSuperLoading = false;
                buildOverlayContent();

                TokenUtils.getInstance().handleOTTTokenLimit(new TokenUtils.HandleOTTTokenLimitListener() {
                    @Override
                    public void onSuccess() {
                        play(index, fromSeconds);
                    }

                    @Override
                    public void onException(Exception e) {
                        Activity activity = getActivity();

                        if (activity != null) {
                            String ok = getSafeString(R.string._common_button_ok);

                            showMessageDialog(activity, message, ok);
                        }
                    }
                });
            }

            @Override
            public void onVideoNotFound(OTTExceptionTypeEnum error_type, int error_code) {
                mSuperLoading = false;
                buildOverlayContent();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onInsufficientUserLevel() {
                mSuperLoading = false;
                buildOverlayContent();
                requestLogin(index, fromSeconds);
            }

            @Override
            public void onOverCapacity(OTTPlayableInfo info, OTTProductLink productLink, OTTVideo video) {
                LogUtils.i(TAG, String.format("Play onOverCapacity, %s, %s", video.title, info.m3u8));

                HKTVImageUtils.loadImage(info.image, mOverCapacityImage);

                mDuringOverCapacity = true;
                mSuperLoading = false;
                mVideoLoading = false;

                buildOverlayContent();
            }
        }, host_size);
    }

    /**
     * Replays the current item from the start. Past the end of the playlist, the live channel is
     * queued as a pending playlist instead of being played directly.
     */
    private void playAgain() {
        int nextIndex = getCurrentVideoIndex();

        if (nextIndex == NO_NEXT_VIDEO_AVAILABLE) {
            OTTVideo nextVideo = getDefaultNextVideo();

            if (nextVideo != null) {
                mOTTPlaylistHelper.setPendingPlaylist(OTTPlaylistHelper.videoToPlaylist(nextVideo), 0, false);
            }
        } else {
            play(nextIndex, 0);
        }
    }

    /**
     * Plays the pending catwalk URL. If the panel is closed at either side or fully, it is
     * reopened first and the reopen is marked internal. The clip is queued, and orientation 6 is
     * requested with a matching expectation. An IllegalStateException from the player shows the
     * catwalk load message; any other exception shows the generic player message.
     */
    private void playCatwalk() {
        if (mMediaPlayer == null) {
            return;
        }

        String url = mOTTPlaylistHelper.getPendingCatwalkUrl();

        if (url == null) {
            return;
        }

        // Check video is closed
        // if it is closed, reopen it
        if (mDraggablePanel.isClosedAtLeft() || mDraggablePanel.isClosedAtRight() || mDraggablePanel.isFullClosed()) {
            mInternatTirggerReopen = true;
            mDraggablePanel.reopen();
        }

        try {
            mMediaPlayer.addCatwalkRequest(url);
            requestOrientation(6, false);
            expectedResetOrientation(6);
            hideOverlay();
        } catch (Exception e) {
            String message = "";

            if (e instanceof IllegalStateException) {
                if (getActivity() != null) {
                    message = getSafeString(R.string._common_mediaplayer_loadcatwalk_error);
                }
            } else {
                if (getActivity() != null) {
                    message = getSafeString(R.string._common_mediaplayer_error);
                }
            }

            ToastUtils.showLong(message);
        }
    }

    /**
     * Starts nothing itself: it queues the live channel as a one-item pending playlist, which
     * playPlaylist plays when event 201 arrives. overrideScheduled is passed on to the playlist
     * helper.
     */
    private void playLive(boolean overrideScheduled) {
        if (mLiveChannel == null) {
            return;
        }

        mOTTPlaylistHelper.setPendingPlaylist(OTTPlaylistHelper.videoToPlaylist(mLiveChannel), 0, overrideScheduled);
        showOverlay(false, false);
    }

    /**
     * Same as playAgain but one index further. Example: at the last item the next index is the
     * sentinel, so the live channel is queued as a pending playlist.
     */
    private void playNext() {
        int nextIndex = getNextVideoIndex();

        if (nextIndex == NO_NEXT_VIDEO_AVAILABLE) {
            OTTVideo nextVideo = getDefaultNextVideo();

            if (nextVideo != null) {
                mOTTPlaylistHelper.setPendingPlaylist(OTTPlaylistHelper.videoToPlaylist(nextVideo), 0, false);
            }
        } else {
            play(nextIndex, 0);
        }
    }

    /**
     * Moves the pending playlist into the playing slot and starts item 0 at the pending seek
     * position, passed as fromSeconds, with the pending mute choice. If the panel is fully closed,
     * it is reopened first and the move waits 1000 ms; the reopen is marked internal so onReopen
     * does not start the live channel over it. A missing or empty pending playlist does nothing.
     */
    private void playPlaylist() {
        if (mOTTPlaylistHelper.getPendingPlaylist() == null || mOTTPlaylistHelper.getPendingPlaylist().size() == 0) {
            return;
        }

        // Check if video is closed
        // if it is closed, reopen it
        if (mDraggablePanel.isFullClosed()) {
            mInternatTirggerReopen = true;
            mDraggablePanel.reopen();

            mDraggablePanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int pendingPlayIndex = mOTTPlaylistHelper.getPendingSeekPosition();

                    mOTTPlaylistHelper.setPlayingPlaylist(mOTTPlaylistHelper.getPendingPlaylist());
                    mShouldMute = mOTTPlaylistHelper.getPendingMute();

                    play(0, pendingPlayIndex);
                }
            }, REOPEN_PLAY_MUTELIVE_DELAY);
        } else {
            int pendingPlayIndex = mOTTPlaylistHelper.getPendingSeekPosition();

            mOTTPlaylistHelper.setPlayingPlaylist(mOTTPlaylistHelper.getPendingPlaylist());
            mShouldMute = mOTTPlaylistHelper.getPendingMute();

            play(0, pendingPlayIndex);
        }

        // Runs at once in both branches, so the overlay appears before the delayed play begins.
        showOverlay(false, false);
    }

    /**
     * Fetches the video behind the stored share id and queues it as a pending playlist; playback
     * then follows the usual pending-playlist path. The progress HUD is hidden in every listener
     * outcome and when no id is stored. The id string must parse as a long.
     */
    private void playShareVideo() {
        if (mMediaPlayer == null) {
            return;
        }

        LogUtils.i(TAG, "Play share video");

        ProgressHUD.show(getActivity(), "", false, false, null);

        String videoIdString = mOTTPlaylistHelper.getShareVideoId();

        if (videoIdString == null) {
            ProgressHUD.hide();
            return;
        }

        Long videoId = null;

        if ((videoId = Long.valueOf(videoIdString)) == null) {
            return;
        }

        new OTTShareVideoHelper().get(Long.valueOf(videoIdString), new OTTShareVideoHelper.Listener() {
            @Override
            public void onSuccess(OTTVideo video) {
                ProgressHUD.hide();
                mOTTPlaylistHelper.setPendingPlaylist(OTTPlaylistHelper.videoToPlaylist(video), 0, false);
            }

            @Override
            public void onOTTException(OTTExceptionTypeEnum errorType, int errorCode) {
                ProgressHUD.hide();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(errorType, errorCode);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = getSafeString(R.string._common_unexpected_error);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }
        });
    }

    /**
     * The next-video countdown is cancelled first so it cannot start the next item on top of the
     * replay.
     */
    private void replayVideo() {
        if (mMediaPlayer == null) {
            return;
        }

        LogUtils.d(TAG, String.format("replayVideo"));

        if (mAutoPlayCountDown != null) {
            mAutoPlayCountDown.cancel();
        }

        playAgain();
    }

    /**
     * Slides in the login screen. After a login the container is closed and play is retried after
     * 500 ms. Exit or cancel falls back the playing playlist, and cancel also rebuilds the overlay
     * and closes the container.
     */
    private void requestLogin(final int index, final int fromSeconds) {
        LoginFragment loginFragment = new LoginFragment();

        loginFragment.setMode(1);
        loginFragment.setListener(new LoginFragment.Listener() {

            @Override
            public void onLoggedIn() {
                ContainerUtils.S_LOGON_CONTAINER.close();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        play(index, fromSeconds);
                    }
                }, 500);
            }

            @Override
            public void onExit() {
                mOTTPlaylistHelper.fallbackPlayingPlaylist();
            }

            @Override
            public void onCancel() {
                mOTTPlaylistHelper.fallbackPlayingPlaylist();
                buildOverlayContent();
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });

        FragmentUtils.transaction(
                getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Optionally clears the pending expectation before forcing an orientation. Every call in this
     * class passes false, so an expectation set just before or after the call is kept.
     */
    private void requestOrientation(int targetOrientation, boolean clearExpectation) {
        if (clearExpectation) {
            mOrientationHelper.cancelOrientationExpectation();
        }

        mOrientationHelper.overrideOrientation(targetOrientation);
    }

    /**
     * Used when the panel closes to the left or top. It stops the player, clears the buffering
     * flag and drops the playing playlist, so getCurrentVideo returns null afterwards.
     */
    private void resetVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }

        mVideoLoading = false;

        mOTTPlaylistHelper.setPlayingPlaylist(null);
        mOTTPlaylistHelper.setPlayingPlaylistIndex(0);
    }

    private void resumeVideo() {
        if (mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.resume();
    }

    /**
     * Called every tick after mLastPlayingPosition is updated. A super seek from appPauseVideo
     * goes first and clears any normal seek. A normal seek waits until the player should be
     * playing, is outside VAST and is past the ad window, and a target inside that window is
     * dropped. Example: with 30 s of ads, a pending 20000 ms is discarded, while 45000 ms is
     * sought.
     */
    private void seekController() {
        if (!mVideoSeekPending && !mVideoSuperSeekPending) {
            return;
        }

        if (mMediaPlayer == null) {
            return;
        }

        if (mMediaPlayer.isShouldPlaying() && mVideoSuperSeekPending) {
            LogUtils.d(TAG, String.format("SuperSeek to %d", mVideoSuperSeekPendingPosition));
            mMediaPlayer.seek(mVideoSuperSeekPendingPosition);

            mVideoSuperSeekPending = false;
            mVideoSeekPendingPosition = 0;
            mVideoSeekPending = false;
        }

        if (mMediaPlayer.isShouldPlaying() && mPlayerMode != VideoModeEnum.VAST) {
            if (!isDuringSeekBlocking()) {
                if (mVideoSeekPending) {
                    if (mVideoSeekPendingPosition <= mSeekBlockDuration * 1000) {
                        mVideoSeekPendingPosition = 0;
                    } else {
                        LogUtils.d(TAG, String.format("Seek to %d", mVideoSeekPendingPosition));
                        mMediaPlayer.seek(mVideoSeekPendingPosition);
                    }

                    mVideoSeekPending = false;
                }
            }
        }
    }

    /**
     * Seeking time user requested
     * @param second position to seek, in milliseconds
     */
    private void seekTime(int second) {
        // Only drama and product can seek; live, ads and catwalk ignore the seek bar.
        if (mMediaPlayer == null) {
            return;
        }

        if (mPlayerMode == VideoModeEnum.Drama || mPlayerMode == VideoModeEnum.Product) {
            mMediaPlayer.seek(second);
        }
    }

    /**
     * Set a timer to hide overlay
     */
    private void setOverlayTimer() {
        // A one-shot 5000 ms timer; its tick interval equals its length, so onTick does nothing.
        // Setting a new one cancels the old, so only the latest restart counts. On finish it keeps
        // the overlay while the player is not playing, re-arms while loading, and hides the
        // overlay otherwise.
        if (mOverlayCountDown != null) {
            mOverlayCountDown.cancel();
        }

        mOverlayCountDown = new CountDownTimer(OVERLAY_DISMISS_TIMEOUT, OVERLAY_DISMISS_TIMEOUT) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtils.d(TAG, "SetOverlayTimer OnFinish " + mMediaPlayer.isPlaying());

                if (mMediaPlayer == null) {
                    return;
                }

                if (!mMediaPlayer.isPlaying()) {
                    return;
                }

                if (mVideoLoading) {
                    setOverlayTimer();
                } else {
                    hideOverlay();
                }
            }
        }.start();
    }

    /**
     * Registers listeners on the shared live and EPG helpers; the requests themselves are made in
     * onCreateDelayed. The first live video becomes mLiveChannel. When the host config hides the
     * feature, auto-play is suppressed by clearing mInitiallyHidden. Each EPG programme change
     * stores the item and rebuilds the overlay, which refreshes the live title.
     */
    private void setupAPI() {
        // Initial live API
        mLiveHelper = OTTLiveHelper.getInstance();
        mLiveHelper.addListener(new OTTLiveHelper.Listener() {
            @Override
            public void onSuccess(List<OTTVideo> videos) {
                if (videos != null && videos.size() > 0) {
                    mLiveChannel = videos.get(0);

                    if (!HKTVmallHostConfig.HIDE_OTT) {
                        onLiveChannelAvailable();
                    } else {
                        mInitiallyHidden = false;
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }

            @Override
            public void onOTTException(OTTExceptionTypeEnum error_type, int error_code) {
                LogUtils.e(TAG, OTTErrorMessageUtils.getErrorMessage(error_type, error_code));
            }
        });

        // Initial EPG API
        mEpgHelper = OTTEpgHelper.getInstance();
        mEpgHelper.addListener(new OTTEpgHelper.Listener() {
            @Override
            public void onCurrentEpgItemChange(OTTEpgItem current, int index) {
                mCurrentEpgItem = current;
                buildOverlayContent();
            }
        });
    }

    /**
     * Creates a native player bound to the renderer with this fragment as its listener, gives it
     * focus and zeroes the seek bar. It runs at view creation and again from onReopen when a
     * re-init was requested.
     */
    private void setupMediaPlayer() {
        mMediaPlayer = new HKTVNativeMediaPlayer(mHKTVMall, mNativeVideoRenderer, this);
        mNativeVideoRenderer.setVisibility(View.VISIBLE);
        mMediaPlayer.onGotFocus();

        mSeekBar.setMax(0);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
    }

    /**
     * Asks the server for share details of the current video and opens the share screen in the
     * menu-overlay container. A detached fragment or a missing current video does nothing.
     */
    private void shareVideo() {
        if (getActivity() == null) {
            return;
        }

        OTTVideo video = getCurrentVideo();

        if (video == null) {
            return;
        }

        ProgressHUD.show(getActivity(), "", false, false, null);

        OTTSimpleAPI.getShare(video.video_id, new OTTSimpleResponse<OTTShare>() {
            @Override
            public void onSuccess(OTTShare response) {
                ProgressHUD.hide();

                String share_link = response.share_link;
                String title = response.title;
                String description = response.description;
                String image_url = response.thumbnail;
                ShareFragment shareFragment = new ShareFragment();

                shareFragment.shareVideo(share_link, title, description, image_url);

                FragmentUtils.transaction(
                        getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }

            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = getSafeString(R.string.tvmenu_getshare_exception);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }

            @Override
            public void onOTTException(OTTExceptionTypeEnum error_type, int error_code) {
                ProgressHUD.hide();

                Activity activity = getActivity();

                if (activity != null) {
                    String message = OTTErrorMessageUtils.getErrorMessage(error_type, error_code);
                    String ok = getSafeString(R.string._common_button_ok);

                    showMessageDialog(activity, message, ok);
                }
            }
        });
    }

    /**
     * Runs every tick. It applies only with product links, in drama, product or live mode, and
     * with the panel maximized in either orientation. The first matching cart wins: carts with a
     * positive timestamp are matched on the server clock, the others on playback position. The
     * cart then slides out to the normal margin on the first matching tick, narrows to the half
     * margin once shown for 2000 ms, and slides back to the close margin when nothing matches.
     */
    private void shoppingCartController() {
        if (mProductLink == null) {
            return;
        }

        if (mMediaPlayer == null) {
            return;
        }

        boolean scPendingShow = false;

        if (mPlayerMode != VideoModeEnum.Catwalk) {
            if (mPlayerMode != VideoModeEnum.VAST && mPlayerMode != VideoModeEnum.Nothing) {
                if (mDraggablePanel.isMaximized() || mDraggablePanel.isMaxLandscape()) {
                    for (OTTShoppingCart product : mProductLink.shopping_carts) {
                        if (product.timestamp > 0) {
                            long currentTimestamp = ServerTimeReference.getMillisFromReference();
                            // Example: timestamp 1000, start 5 and end 20 give a window from
                            // 1005000 to 1020000 ms of server time, and the cart shows only while
                            // the reference clock is inside it.
                            long startTimestamp = (product.timestamp + product.start) * 1000;
                            long endTimestamp = (product.timestamp + product.end) * 1000;

                            LogUtils.d(TAG, currentTimestamp + "  " + startTimestamp + "  " + endTimestamp);

                            if (startTimestamp > currentTimestamp || endTimestamp < currentTimestamp) {
                                continue;
                            }

                            mShoppingCartCurrentURL = product.product_link;
                            scPendingShow = true;
                            break;
                        }

                        // For relative carts, start and end are seconds into the video, compared
                        // with the position in ms. Example: start 10 and end 25 match positions
                        // from 10000 to 25000 ms inclusive.
                        if (product.start * 1000 > mLastPlayingPosition) {
                            continue;
                        }

                        if (product.end * 1000 < mLastPlayingPosition) {
                            continue;
                        }

                        mShoppingCartCurrentURL = product.product_link;
                        scPendingShow = true;
                        break;
                    }
                }
            }
        }

        // Every margin animation starts from the current margin, so an interrupted slide carries
        // on from where it stopped.
        int currentMargin = ((ViewGroup.MarginLayoutParams) mShoppingCart.getLayoutParams()).rightMargin;

        if (scPendingShow) {
            // With a match on every tick: tick 1 finds shown at 0 and slides out, leaving shown at
            // 1000; tick 2 changes nothing and reaches 2000; tick 3 sees 2000 >= 2000 and narrows.
            if (mShoppingCartShown == 0) {
                if (mShoppingCartMarginAnimator != null) {
                    mShoppingCartMarginAnimator.cancel();
                }
                mShoppingCartMarginAnimator = ObjectAnimatorUtils.animatorRightMargin(mShoppingCart, SHOPPING_CART_SHOW_DURATION, currentMargin, mShoppingCartNormalMarginRight, null);
                mShoppingCartMarginAnimator.start();
                mShoppingCartNarrowed = false;
            } else if (mShoppingCartShown >= SHOPPING_CART_NARROWING_TIME && !mShoppingCartNarrowed) {
                if (mShoppingCartMarginAnimator != null) {
                    mShoppingCartMarginAnimator.cancel();
                }
                mShoppingCartMarginAnimator = ObjectAnimatorUtils.animatorRightMargin(mShoppingCart, SHOPPING_CART_CHANGE_DURATION, currentMargin, mShoppingCartHalfMarginRight, null);
                mShoppingCartMarginAnimator.start();

                mShoppingCartNarrowed = true;
            }

            mShoppingCartShown += PLAYER_ONTIMEEVENT_INTERVAL;
            mShoppingCartShowing = true;
        } else {
            // The hide animation runs only if the cart had been out; the counters and flags reset
            // either way, so the next match starts again from the full-width show.
            if (mShoppingCartShowing) {
                if (mShoppingCartMarginAnimator != null) {
                    mShoppingCartMarginAnimator.cancel();
                }
                mShoppingCartMarginAnimator = ObjectAnimatorUtils.animatorRightMargin(mShoppingCart, SHOPPING_CART_HIDE_DURATION, currentMargin, mShoppingCartCloseMarginRight, null);
                mShoppingCartMarginAnimator.start();
            }

            mShoppingCartShown = 0;
            mShoppingCartShowing = false;
            mShoppingCartNarrowed = false;
        }
    }

    /**
     * Shows a one-button message whose button only hides it.
     */
    private void showMessageDialog(Context context, String message, String button) {
        MessageHUD.show(context, message, button, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHUD.hide();
            }
        });
    }

    /**
     * Marks the overlay as wanted even when the panel is not maximized, so later rebuilds and
     * ticks treat it as shown. It is drawn only in maximized portrait or landscape, with the cover
     * fading up from 0. statusBar brings the status bar back in landscape, and delay is stored as
     * mOverlayAutoHide.
     */
    private void showOverlay(boolean statusBar, boolean delay) {
        if (mOverlay == null) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        mOverlayShowing = true;

        if (!mDraggablePanel.isMaximized() && !mDraggablePanel.isMaxLandscape()) {
            return;
        }

        buildOverlayContent();

        mOverlay.setVisibility(View.VISIBLE);

        coverAlphaController(OVERLAY_MODE_COLDSTART);

        if (mDraggablePanel.isMaxLandscape() && statusBar) {
            ScreenUtils.showStatusBar(activity);
        }

        mOverlayAutoHide = delay;
    }

    /**
     * Starts an empty session instead of calling stop, and drops the playing playlist. mPlayerMode
     * is not reset here.
     */
    private void stopVideo() {
        if (mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.newSession(false);

        mOTTPlaylistHelper.setPlayingPlaylist(null);
        mOTTPlaylistHelper.setPlayingPlaylistIndex(0);
    }

    /**
     * Showing fades the warning in over 250 ms and lets a tap dismiss it. Hiding removes the tap
     * listener first, fades out over 100 ms (500 divided by 5) and makes the layout INVISIBLE at
     * the end.
     */
    private void toggleHighRiskDeviceDialog(boolean shows) {
        if (shows) {
            if (mHighRiskDeviceAnimator != null) {
                mHighRiskDeviceAnimator.cancel();
            }

            mHighRiskDeviceLayout.setVisibility(View.VISIBLE);
            mHighRiskDeviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleHighRiskDeviceDialog(false);
                }
            });
            mHighRiskDeviceAnimator = ObjectAnimatorUtils.animatorAlpha(mHighRiskDeviceLayout, CLOSEATRIGHT_SHOW_ALPHA_DURATION, 0f, 1f, null);
            mHighRiskDeviceAnimator.start();

        } else {
            if (mHighRiskDeviceAnimator != null) {
                mHighRiskDeviceAnimator.cancel();
            }

            mHighRiskDeviceLayout.setOnClickListener(null);
            mHighRiskDeviceAnimator = ObjectAnimatorUtils.animatorAlpha(mHighRiskDeviceLayout, CLOSEATRIGHT_HIDE_ALPHA_DURATION / 5, 1f, 0f, new ObjectAnimatorCompleteListener() {
                @Override
                public void OnComplete() {
                    mHighRiskDeviceLayout.setVisibility(View.INVISIBLE);
                }
            });
            mHighRiskDeviceAnimator.start();
        }
    }

    /**
     * Cross-fades between the normal layout and the pushed-out look, with all three fades starting
     * from their current alpha. Pushing out fades the normal layout out while the pushout layout
     * and tail fade in over 500 ms. Returning fades the normal layout and tail over 250 ms and the
     * pushout layout over 500 ms.
     */
    private void togglePushoutLayout(boolean pushout) {
        if (mNormalAlphaAnimator != null) {
            mNormalAlphaAnimator.cancel();
        }

        if (mPushoutAlphaAnimator != null) {
            mPushoutAlphaAnimator.cancel();
        }

        if (mTailAlphaAnimator != null) {
            mTailAlphaAnimator.cancel();
        }

        if (pushout) {
            mNormalAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(mNormalLayout, CLOSEATRIGHT_HIDE_ALPHA_DURATION, mNormalLayout.getAlpha(), 0, null);
            mNormalAlphaAnimator.start();

            mPushoutAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(mPushoutLayout, CLOSEATRIGHT_HIDE_ALPHA_DURATION, mPushoutLayout.getAlpha(), 1, null);
            mPushoutAlphaAnimator.start();

            mTailAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(mPushoutTail, CLOSEATRIGHT_HIDE_ALPHA_DURATION, mPushoutTail.getAlpha(), 1, null);
            mTailAlphaAnimator.start();
        } else {
            mNormalAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(mNormalLayout, CLOSEATRIGHT_SHOW_ALPHA_DURATION, mNormalLayout.getAlpha(), 1, null);
            mNormalAlphaAnimator.start();

            mPushoutAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(mPushoutLayout, CLOSEATRIGHT_HIDE_ALPHA_DURATION, mPushoutLayout.getAlpha(), 0, null);
            mPushoutAlphaAnimator.start();

            mTailAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(mPushoutTail, CLOSEATRIGHT_SHOW_ALPHA_DURATION, mPushoutTail.getAlpha(), 0, null);
            mTailAlphaAnimator.start();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the thumbnail's space in the layout while hidden.
     */
    private void toggleVideoBackground(boolean background) {
        mThumbImage.setVisibility(background ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Derives each element's visibility from the mode and flags. Example: a finished drama hides
     * the control and bottom bar and shows the next bar, and a muted live stream shows the unmute
     * prompt. When the overlay is not showing, everything except the loading indicator and the
     * over-capacity image is hidden, and the seek bar is enabled again. An in-app pause disables
     * the seek bar while the overlay shows.
     */
    private void toggleVideoControlElement() {
        if (mMediaPlayer == null) {
            return;
        }

        // Loading shows during the stream request, or while buffering content the player should be
        // playing; a stall while paused does not count.
        boolean shouldShowLoading = (mSuperLoading || (mVideoLoading && mPlayerMode != VideoModeEnum.Nothing && mMediaPlayer.isShouldPlaying()));
        boolean shouldShowControl = (mPlayerMode == VideoModeEnum.Drama || mPlayerMode == VideoModeEnum.Product) && !mVideoFinished;
        boolean shouldShowBottomBar = (mPlayerMode == VideoModeEnum.Drama || mPlayerMode == VideoModeEnum.Product || mPlayerMode == VideoModeEnum.Live) && !mVideoFinished;
        boolean shouldShowTitle = shouldShowControl || mPlayerMode == VideoModeEnum.Live;
        boolean shouldShowUnmute = mPlayerMode == VideoModeEnum.Live && mMediaPlayer.isMuted();
        boolean shouldShowFullscreen = !mDraggablePanel.isMaxLandscape();
        boolean shouldShowNormalscreen = mDraggablePanel.isMaxLandscape();
        boolean shouldShowNextBar = mVideoFinished;
        boolean shouldShowVASTBar = mPlayerMode == VideoModeEnum.VAST;
        boolean shouldShowOverCapacity = mDuringOverCapacity;
        boolean shouldEnableSeekBar = !mVideoInAppPause;

        if (!mOverlayShowing) {
            shouldShowControl = false;
            shouldShowBottomBar = false;
            shouldShowTitle = false;
            shouldShowUnmute = false;
            shouldShowFullscreen = false;
            shouldShowNormalscreen = false;
            shouldShowNextBar = false;
            shouldShowVASTBar = false;
            shouldEnableSeekBar = true;
        }

        mLoadingOverlay.setVisibility(shouldShowLoading ? View.VISIBLE : View.GONE);
        mBottomBarLayout.setVisibility(shouldShowBottomBar ? View.VISIBLE : View.GONE);
        mVideoControl.setVisibility(shouldShowControl ? View.VISIBLE : View.GONE);
        mVideoTitle.setVisibility(shouldShowTitle ? View.VISIBLE : View.GONE);
        mUnmuteLayout.setVisibility(shouldShowUnmute ? View.VISIBLE : View.GONE);
        mFullscreenButton.setVisibility(shouldShowFullscreen ? View.VISIBLE : View.GONE);
        mNormalscreenButton.setVisibility(shouldShowNormalscreen ? View.VISIBLE : View.GONE);
        mNextBarLayout.setVisibility(shouldShowNextBar ? View.VISIBLE : View.GONE);
        mVASTBarLayout.setVisibility(shouldShowVASTBar ? View.VISIBLE : View.GONE);
        mOverCapacityImage.setVisibility(shouldShowOverCapacity ? View.VISIBLE : View.GONE);

        mSeekBar.setEnabled(shouldEnableSeekBar);
    }

    /**
     * Called from the unmute prompt, the volume key event and a successful play; the rebuild hides
     * the unmute prompt once the player is no longer muted.
     */
    private void unmute() {
        mMediaPlayer.unmute();
        buildOverlayContent();
    }

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    public void onAbnormalAdPodPlayback() {

    }

    @Override
    public void onAbnormalPasuingDetected() {

    }

    @Override
    public void onAbnormalPasuingEnd() {

    }

    /**
     * Sets the loading flag at once but refreshes the controls only if still loading 2000 ms
     * later, so a stall shorter than that never shows the indicator.
     */
    @Override
    public void onBufferingBegin() {
        mVideoLoading = true;

        // Delay showing the loading state
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mVideoLoading) {
                    return;
                }

                toggleVideoControlElement();
            }
        }, PLAYER_BUFFERING_SHOWOVERLAY_DELAY);
    }

    /**
     * Clears the loading flag. The controls are refreshed here only when the last showOverlay
     * asked for auto-hide; otherwise the next tick or rebuild updates them.
     */
    @Override
    public void onBufferingEnd() {
        mVideoLoading = false;

        if (mOverlayAutoHide) {
            toggleVideoControlElement();
        }
    }

    /**
     * Single click handler for the panel, the overlay, the cart and every control button. Buttons
     * are told apart by identity against the current fields, and the control-button fields change
     * whenever buildOverlayControl inflates a new control.
     */
    @Override
    public void onClick(View view) {
        if (view == null) { return; }

        // A tap on the panel, or on the blocker that covers it during ads, maximizes a minimized
        // panel. On a maximized panel it shows the overlay with the status bar, except during
        // VAST; catwalk is not handled.
        if (view == mDraggableView || view == mDragBlocker) {
            if (mDraggablePanel.isMinimized()) {
                mDraggablePanel.maximize();
            } else if (mDraggablePanel.isMaximized() || mDraggablePanel.isMaxLandscape()) {
                switch (mPlayerMode) {
                    case VAST:
                        break;
                    case Drama:
                    case Product:
                    case Live:
                    case Nothing:
                        showOverlay(true, true);
                        break;
                }
            }
        } else if (view == mOverlay) {
            // A tap on the overlay hides it, except in VAST or Nothing mode, where it stays up.
            switch (mPlayerMode) {
                case VAST:
                case Nothing:
                    break;
                case Catwalk:
                case Live:
                case Drama:
                case Product:
                    hideOverlay();
                    break;
                default:
                    break;
            }
        } else if (view == mShoppingCart) {
            if (getActivity() == null) {
                return;
            }

            if (mShoppingCartCurrentURL == null || mShoppingCartCurrentURL == "") {
                return;
            }

            // In landscape, orientation 7 is requested with an expected reset to 1 before the
            // deeplink opens. The executor may hand the link to an external browser.
            if (mDraggablePanel.isMaxLandscape()) {
                requestOrientation(7, false);
                expectedResetOrientation(1);
            }

            DeeplinkParser parser = DeeplinkParser.Parse(mShoppingCartCurrentURL);

            DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true);
            executor.execute();
        } else if (view == mUnmuteLayout) {
            unmute();
        } else if (view == mQualityButton) {

        } else if (view == mFullscreenButton) {
            // Going to landscape applies only from maximized portrait, and a matching expectation
            // is recorded.
            if (mDraggablePanel.isMaximized()) {
                requestOrientation(6, false);
                expectedResetOrientation(6);
            }
        } else if (view == mNormalscreenButton) {
            if (mDraggablePanel.isMaxLandscape()) {
                requestOrientation(7, false);
                expectedResetOrientation(3);
            }
        } else if (view == mMinimumButton) {
            // From landscape the panel does not minimize at once. Orientation 7 is requested and
            // the panel gets a pending-minimize flag instead.
            if (mDraggablePanel.isMaxLandscape()) {
                requestOrientation(7, false);
                expectedResetOrientation(3);

                mDraggablePanel.setPendingMinimize(true);
            } else {
                mDraggablePanel.minimize();
            }
        } else if (view == mVideoCloseButton) {
            // An already fully closed panel is left alone. In landscape, orientation 7 is
            // requested and the close is set pending; otherwise the panel closes to the top right
            // away.
            if (!mDraggablePanel.isFullClosed()) {
                if (mDraggablePanel.isMaxLandscape()) {
                    requestOrientation(7, false);
                    mDraggablePanel.setPendingClose(true);
                } else {
                    mDraggablePanel.closeToTop();
                }
            }
        } else if (view == mVideoShareButton) {
            // Landscape is left before the share sheet opens; the share request itself runs either
            // way.
            if (mDraggablePanel.isMaxLandscape()) {
                requestOrientation(7, false);
            }

            shareVideo();
        } else if (view == mVideoPlayButton) {
            onClickControlButton();
        } else if (view == mVideoPauseButton) {
            onClickControlButton();
        } else if (view == mVideoReplayButton) {
            onClickControlButton();
        }
    }

    /**
     * Same steps as closing to the top: playback is reset, orientation following is disabled and
     * the player loses focus. mMediaPlayer must already exist.
     */
    @Override
    public void onClosedToLeft() {
        resetVideo();
        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_DISABLE);
        mMediaPlayer.onOutFocus();
    }

    /**
     * Pushing out keeps the session but pauses it, recording the prior state only on the first
     * push-out so onOpenFromRight can restore it. Idle Nothing mode records nothing.
     */
    @Override
    public void onClosedToRight() {
        togglePushoutLayout(true);

        switch (mPlayerMode) {
            case Drama:
            case Product:
            case Live:
            case Catwalk:
            case VAST:
                if (mMediaPlayer != null && mPlayStateBeforePushout == PUSHOUT_PLAYSTATE_NOTSET) {
                    mPlayStateBeforePushout = mMediaPlayer.isShouldPlaying() ? PUSHOUT_PLAYSTATE_PLAYING : PUSHOUT_PLAYSTATE_NOTPLAYING;
                    pauseVideo();
                }
                break;
            case Nothing:
                break;
        }

        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_DISABLE);
    }

    @Override
    public void onClosedToTop() {
        resetVideo();
        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_DISABLE);
        mMediaPlayer.onOutFocus();
    }

    /**
     * Runs the setup deferred by CREATE_DELAY. It registers the live and EPG listeners, creates
     * the live-request detector that play() consults, clears the thumbnail, fades the cover to 0,
     * then requests the live channel and the EPG.
     */
    @Override
    public void onCreateDelayed() {
        setupAPI();

        // Built with TAG, 1, LIVE_EVENT_INTERVAL and no callback; play() asks it before every live
        // request.
        mLiveEventDetector = new MadEventDetector(TAG, 1, LIVE_EVENT_INTERVAL, null);

        changeVideoBackground(null);
        coverAlphaController(OVERLAY_MODE_EXIT);

        mLiveHelper.get();
        mEpgHelper.get();

    }

    /**
     * Binds every view, wires listeners and helpers, creates the media player, lays out the
     * pushout tail and subscribes to the events. The panel must come from the app before inflation
     * finishes; without it the method throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        mHKTVMall = HKTVmall.getInstance();
        mDraggablePanel = HKTVmall.getDraggablePanel();

        mDraggableView = (mDraggablePanel != null ? mDraggablePanel.getDraggableView() : null);

        if (mDraggablePanel == null || mDraggableView == null) {
            throw new NullPointerException("Draggable panel not fround");
        }

        mNormalLayout = (RelativeLayout) view.findViewById(R.id.rlNormalLayout);
        mPushoutLayout = (LinearLayout) view.findViewById(R.id.rlPushoutLayout);
        mPushoutTail = (LinearLayout) view.findViewById(R.id.rlTail);
        mNativeVideoRenderer = (HKTVNativePlayerRenderer) view.findViewById(R.id.tvvVideoRenderer);
        mVideoCover = view.findViewById(R.id.vVideoCover);
        mLoadingOverlay = (LinearLayout) view.findViewById(R.id.llOverlayLoading);
        mOverlay = (RelativeLayout) view.findViewById(R.id.rlOverlay);
        mOverlayContainer = (LinearLayout) view.findViewById(R.id.llOverlayContainer);
        mVideoControl = (RelativeLayout) view.findViewById(R.id.rlVideoControl);
        mVASTBarLayout = (RelativeLayout) view.findViewById(R.id.rlVASTBar);
        mBottomBarLayout = (RelativeLayout) view.findViewById(R.id.rlBottomBar);
        mNextBarLayout = (RelativeLayout) view.findViewById(R.id.rlNextBar);
        mShoppingCart = (RelativeLayout) view.findViewById(R.id.rlShoppingCart);

        mHighRiskDeviceLayout = (LinearLayout) view.findViewById(R.id.tvHighRiskDeviceLayout);
        mOverCapacityImage = (ImageView) view.findViewById(R.id.ivOverCapacity);
        mUnmuteLayout = (LinearLayout) view.findViewById(R.id.llUnmuteLayout);
        mQualityButton = (ImageButton) view.findViewById(R.id.ibQuality);
        mFullscreenButton = (ImageButton) view.findViewById(R.id.ibFullscreen);
        mNormalscreenButton = (ImageButton) view.findViewById(R.id.ibNormalscreen);
        mMinimumButton = (ImageButton) view.findViewById(R.id.ibMinimum);
        mCurrentTimeTextView = (HKTVTextView) view.findViewById(R.id.tvCurrentTime);
        mTotalTimeTextView = (HKTVTextView) view.findViewById(R.id.tvTotalTime);
        mNextTitle = (HKTVTextView) view.findViewById(R.id.tvNextTitle);
        mNextCountdown = (HKTVTextView) view.findViewById(R.id.tvNextCountdown);
        mVideoTitle = (HKTVTextView) view.findViewById(R.id.tvTitle);
        mNextPlay = (HKTVButton) view.findViewById(R.id.btnNextPlay);
        mSeekBar = (SeekBar) view.findViewById(R.id.sbProgress);

        mThumbImage = (ImageView) view.findViewById(R.id.imgThumbnail);
        mDragBlocker = view.findViewById(R.id.vDragBlocker);

        // getDimension returns pixels as a float, and the casts truncate toward zero.
        mShoppingCartNormalMarginRight = (int) getResources().getDimension(R.dimen.video_shoppingcart_area_normal_margin_right);
        mShoppingCartHalfMarginRight = (int) getResources().getDimension(R.dimen.video_shoppingcart_area_half_margin_right);
        mShoppingCartCloseMarginRight = (int) getResources().getDimension(R.dimen.video_shoppingcart_area_close_margin_right);

        mDraggablePanel.setDraggableListener(this);
        mDraggableView.setOnClickListener(this);
        mOverlay.setOnClickListener(this);
        mUnmuteLayout.setOnClickListener(this);
        mQualityButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mNormalscreenButton.setOnClickListener(this);
        mMinimumButton.setOnClickListener(this);
        mDragBlocker.setOnClickListener(this);
        mShoppingCart.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        // The orientation helper is built with the current activity, so this must run while the
        // fragment is attached.
        mOrientationHelper = new OrientationHelper(getActivity());
        mOTTPlaylistHelper = OTTPlaylistHelper.getInstance();

        setupMediaPlayer();

        ContainerUtils.setListener(this);

        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        }

        // Runs after mPushoutTail is bound and the panel is known. The following
        // togglePushoutLayout(false) starts the view in the normal, not pushed-out, look.
        calculatePushoutWidth();

        togglePushoutLayout(false);

        // Subscribes to library events 102, 103, 201, 202 and 203 and to the volume key release.
        // onHKTVLibEvent acts on 201 by playing the pending playlist, on 202 by playing the
        // pending catwalk and on 203 by fetching a shared video.
        HKTVLibEvent.getInstance().addListener(this, new int[]{
                102,
                103,
                201,
                202,
                203
        });
        HKTVmallEvent.getInstance().addListener(this, new int[] {
                HKTVmallEvent.VOLUME_KEYUP
        });

        return view;
    }

    /**
     * Removes the library-event listener and releases the player before the base class destroys
     * the fragment.
     */
    @Override
    public void onDestroy() {
        HKTVLibEvent.getInstance().removeListener(this);

        if (mMediaPlayer != null) {
            mMediaPlayer.onDestory();
        }

        super.onDestroy();
    }

    /**
     * Scales the video by the ratio of the front and rear widths. Example: a front width of 360
     * and a rear of 1080 give 0.333. mMediaPlayer must exist.
     */
    @Override
    public void onDragViewSizeChanged(int front_width, int front_height, int top_margin, int left_margin, int rear_width, int rear_height) {
        mMediaPlayer.setVideoScale((float) front_width / (float) rear_width);
    }

    /**
     * Each play request first clears the in-app pause and the skip-ads flag; only 203 marks a
     * pending share. While the player is preparing, 201 shows a cancellable progress HUD and 202
     * shows a message with a cancel button, and the request waits for onPrepareRelease. Cancelling
     * clears the pending item and its waiting flag.
     */
    @Override
    public void onHKTVLibEvent(int eventId) {
        if (eventId == 201) {
            mVideoInAppPause = false;
            mVideoPendingPlayShare = false;
            mVideoForceSkipVAST = false;

            // If waiting then show waiting screen
            if (mPrepareWaiting) {
                if (getActivity() == null) {
                    return;
                }

                String message = getSafeString(R.string._common_mediaplayer_preparing);

                ProgressHUD.show(getActivity(), message, false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ProgressHUD.hide();
                        mOTTPlaylistHelper.clearPendingPlaylist();
                        mWaitingProcessPendingPlaylist = false;
                    }
                });

                mWaitingProcessPendingPlaylist = true;
            } else {
                playPlaylist();
            }

            // The high-risk device warning is checked only on the playlist event.
            if (HighRiskDeviceUtils.checkHighRiskDevice()) {
                toggleHighRiskDeviceDialog(true);
            }
        } else if (eventId == 202) {
            mVideoInAppPause = false;
            mVideoPendingPlayShare = false;
            mVideoForceSkipVAST = false;

            // If waiting then show waiting screen
            if (mPrepareWaiting) {
                if (getActivity() == null) {
                    return;
                }

                String message = getSafeString(R.string._common_mediaplayer_preparing);
                String cancelButton = getSafeString(R.string._common_button_cancel);

                MessageHUD.show(getActivity(), message, cancelButton, false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        mOTTPlaylistHelper.clearPendingCatwalk();
                        mWaitingProcessPendingCatwalk = false;
                    }
                });

                mWaitingProcessPendingCatwalk = true;
            } else {
                playCatwalk();
            }
        } else if (eventId == 203) {
            mVideoInAppPause = false;
            mVideoPendingPlayShare = true;
            mVideoForceSkipVAST = false;

            playShareVideo();
        }
    }

    /**
     * Releasing a volume key unmutes the player.
     */
    @Override
    public void onHKTVMallEvent(int eventId) {
        if (eventId == HKTVmallEvent.VOLUME_KEYUP) {
            unmute();
        }
    }

    /**
     * Maximizing to the left disables orientation following.
     */
    @Override
    public void onLeftMaximized() {
        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_DISABLE);
    }

    /**
     * A maximized portrait panel returns to the normal look, lets orientation follow the device
     * and gives the player focus.
     */
    @Override
    public void onMaximized() {
        togglePushoutLayout(false);
        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_ENABLE);
        mMediaPlayer.onGotFocus();
    }

    /**
     * Landscape hides the status bar and rebuilds the overlay for the landscape buttons. The
     * player is told it went full screen; the focus call afterwards assumes the player exists.
     */
    @Override
    public void onMaximizedLandscape() {
        ScreenUtils.hideStatusBar(getActivity());

        buildOverlayContent();

        if (mMediaPlayer != null) {
            mMediaPlayer.onFullScreen();
        }

        mMediaPlayer.onGotFocus();
    }

    @Override
    public void onMinimized() {
        hideOverlay();
        togglePushoutLayout(false);
        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_DISABLE);
        mMediaPlayer.onGotFocus();
    }

    /**
     * A catwalk request is finished when the panel leaves maximized landscape. If
     * finishCatwalkRequest returns true, the usual post-catwalk steps run.
     */
    @Override
    public void onMinimizedLandscape() {
        ScreenUtils.showStatusBar(getActivity());
        buildOverlayContent();

        if (mMediaPlayer != null) {
            if (mPlayerMode == VideoModeEnum.Catwalk) {
                if (mMediaPlayer.finishCatwalkRequest()) {
                    catwalkCompleted();
                }
            }
        }

        mMediaPlayer.onGotFocus();
    }

    /**
     * Restores the normal look and resumes only a video recorded as playing at push-out, then
     * resets the record so the next push-out captures afresh.
     */
    @Override
    public void onOpenFromRight() {
        togglePushoutLayout(false);

        switch (mPlayerMode) {
            case Drama:
            case Product:
            case Live:
            case VAST:
            case Catwalk:
                if (mPlayStateBeforePushout == PUSHOUT_PLAYSTATE_PLAYING) {
                    resumeVideo();
                }
                break;
            case Nothing:
                break;
        }

        mPlayStateBeforePushout = PUSHOUT_PLAYSTATE_NOTSET;

        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_DISABLE);
        mMediaPlayer.onGotFocus();
    }

    /**
     * Forwarded to the orientation helper when it exists.
     */
    @Override
    public void onOverlayChange() {
        if (mOrientationHelper != null) {
            mOrientationHelper.onOverlayChange();
        }
    }

    /**
     * Saves the playback state through appPauseVideo before the player loses focus, then cancels
     * the continuous timer if one is set.
     */
    @Override
    public void onPause() {
        appPauseVideo();
        if (mMediaPlayer != null) {
            mMediaPlayer.onOutFocus();
        }

        if (mContinuousTimer != null) {
            mContinuousTimer.cancel();
            mContinuousTimer = null;
        }

        super.onPause();
    }

    /**
     * Shows the generic player error, starts an empty session and drops the playing playlist. The
     * dialog's button only dismisses it and does not retry.
     */
    @Override
    public void onPlayerError() {
        if (getActivity() == null) {
            return;
        }

        LogUtils.d(TAG, "onPlayerError");

        String message = getSafeString(R.string._common_mediaplayer_error);
        String ok = getSafeString(R.string._common_button_ok);

        MessageHUD.show(getActivity(), message, ok, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHUD.hide();
            }
        });

        mMediaPlayer.newSession(false);

        mOTTPlaylistHelper.setPlayingPlaylist(null);
        mOTTPlaylistHelper.setPlayingPlaylistIndex(0);
    }

    /**
     * Carries out, in order, whichever of the parked playlist and catwalk requests are waiting,
     * hiding the HUD that each one put up.
     */
    @Override
    public void onPrepareRelease() {
        mPrepareWaiting = false;

        if (mWaitingProcessPendingPlaylist) {
            mWaitingProcessPendingPlaylist = false;
            ProgressHUD.hide();
            playPlaylist();
        }

        if (mWaitingProcessPendingCatwalk) {
            mWaitingProcessPendingCatwalk = false;
            MessageHUD.hide();
            playCatwalk();
        }
    }

    /**
     * Stops waiting and shows a play error; the dialog's button clears the playing playlist.
     */
    @Override
    public void onPrepareTimeout() {
        mPrepareWaiting = false;

        if (getActivity() != null) {
            String message = getSafeString(R.string._common_mediaplayer_play_error);
            String ok = getSafeString(R.string._common_button_ok);

            MessageHUD.show(getActivity(), message, ok, false, true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageHUD.hide();
                    mOTTPlaylistHelper.clearPlayingPlaylist();
                }
            });
        }
    }

    /**
     * Starts parking playlist and catwalk requests until release or timeout.
     */
    @Override
    public void onPrepareWait() {
        mPrepareWaiting = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * If a re-init was requested, the player is destroyed and rebuilt; otherwise it only regains
     * focus. The overlay shows, orientation following is enabled and auto-play on the first live
     * answer is turned off. Unless the reopen came from code, the live channel is queued.
     */
    @Override
    public void onReopen() {
        if (mRequestPlayerReInit) {
            mRequestPlayerReInit = false;
            if (mMediaPlayer != null) {
                mMediaPlayer.onDestory();
            }
            setupMediaPlayer();
        } else {
            mMediaPlayer.onGotFocus();
        }
        showOverlay(false, true);
        mOrientationHelper.trySetTarget(OrientationHelper.TARGET_ACTION_ENABLE);
        mInitiallyHidden = false;

        if (mInternatTirggerReopen) {
            mInternatTirggerReopen = false;
        } else {
            playLive(true);
        }
    }

    /**
     * After the base resume, the overlay shows, the player regains focus and the touch state is
     * checked. The live channel is queued unless an in-app pause is waiting, a shared video is
     * pending or the panel is fully closed. Example: after appPauseVideo the flag stays set, so
     * the user's play tap resumes the saved video instead of live starting.
     */
    @Override
    public void onResume() {
        super.onResume();

        showOverlay(false, false);
        if (mMediaPlayer != null) {
            mMediaPlayer.onGotFocus();
        }

        mDraggableView.checkTouchEvent();

        if (!mVideoInAppPause && !mVideoPendingPlayShare && !mDraggablePanel.isFullClosed()) {
            if (mLiveChannel != null) {
                playLive(true);
            }
        }
    }

    /**
     * A finished drama or product shows the replay overlay and the next-video countdown. A
     * finished live session updates orientation with an expected reset to 3. Catwalk runs the
     * post-catwalk steps, and any other mode just rebuilds the overlay.
     */
    @Override
    public void onSessionComplete() {
        switch (mPlayerMode) {
            case Drama:
            case Product:
                mVideoFinished = true;
                showOverlay(false, false);
                buildNextBarContent();
                break;
            case Live:
                mOrientationHelper.onPlayingStateChange(false);
                expectedResetOrientation(3);
                break;
            case Catwalk:
                catwalkCompleted();
                break;
            default:
                buildOverlayContent();
                break;
        }
    }

    /**
     * Reports playback to analytics with category video_ and the id (for example video_42), or
     * video_VAST during ads. Drama and product map each player event to an action, and play
     * becomes burnt in inside the ad window. Other modes report only start and end, with end
     * reported as stop. Nothing and catwalk report nothing, and an event with no action is not
     * sent.
     */
    @Override
    public void onShouldPing(long videoId, String event, int seconds) {
        if (getActivity() == null) {
            return;
        }

        boolean duringBlocking = isDuringSeekBlocking();

        if (mPlayerMode == VideoModeEnum.Nothing) {
            return;
        }

        if (mPlayerMode == VideoModeEnum.Catwalk) {
            return;
        }

        boolean isProduct = (mPlayerMode == VideoModeEnum.Drama || mPlayerMode == VideoModeEnum.Product);
        String category = String.format("video_%d", videoId);
        String action = "";

        if (mPlayerMode == VideoModeEnum.VAST) {
            category = "video_VAST";
        }

        if (event == "start") {
            action = "start";
        } else if (event == "play") {
            if (isProduct && duringBlocking) {
                action = "burnt in";
            }

            if (isProduct && !duringBlocking) {
                action = "playing";
            }
        } else if (event == "pause") {
            if (isProduct) {
                action = "pause";
            }
        } else if (event == "stop") {
            if (isProduct) {
                action = "stop";
            }
        } else if (event == "end") {
            action = "stop";
        } else if (event == "seek") {
            if (isProduct) {
                action = "seek";
            }
        } else if (event == "fullscreen") {
            if (isProduct) {
                action = "full screen";
            }
        }

        if (action == "") {
            return;
        }

        GTMUtils.pingVideoEvent(
                getActivity(),
                category,
                action,
                seconds
        );

        LogUtils.v(TAG, String.format("Ping GA : %s, %s, %d", category, action, seconds));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rebuilds the overlay on every player state change and tells the orientation helper when the
     * player should be playing.
     */
    @Override
    public void onStateChange() {
        if (mMediaPlayer == null) { return; }

        buildOverlayContent();

        if (mMediaPlayer.isShouldPlaying()) {
            mOrientationHelper.onPlayingStateChange(true);
        }
    }

    /**
     * The seek bar counts seconds; example: progress 75 seeks to 75000 ms.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTime(seekBar.getProgress() * 1000);
    }

    /**
     * In maximized landscape, when the navigation bar comes back (its hide flag cleared), the
     * overlay is shown with auto-hide.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (mDraggablePanel.isMaxLandscape()) {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                showOverlay(false, true);
            }
        }
    }

    /**
     * Per-tick update. The seek bar works in seconds, and the current position and buffer position
     * are divided by 1000 like the duration. Example: a duration of 125000 and a position of 61500
     * give max 125 and progress 61. A negative duration or buffer zeroes both. Buffering is
     * inferred from the position, then the seek bar is hidden during ads, and finally pending
     * seeks and the cart are handled.
     */
    @Override
    public void onTimerEvent(long interval) {
        if (mMediaPlayer == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        long videoDuration = mMediaPlayer.getDuration() >= 0 ? mMediaPlayer.getDuration() : 0;
        int bufferInSec = mMediaPlayer.getBufferingPosition();
        int videoCurrentTime = mMediaPlayer.getCurrentPosition();

        if (videoDuration <= 0 || bufferInSec < 0) {
            videoDuration = 0;
            bufferInSec = 0;
        }

        if (mSeekBar != null) {
            mSeekBar.setMax((int) (videoDuration / 1000));
            mSeekBar.setProgress(videoCurrentTime / 1000);
            mSeekBar.setSecondaryProgress(bufferInSec / 1000);
        }

        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(DateUtils.formatVideoTime(videoDuration));
        }

        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(DateUtils.formatVideoTime(videoCurrentTime));
        }

        boolean newBufferState = false;

        if (mMediaPlayer.isShouldPlaying()) {
            // Inferred buffering: while the player should be playing, a position that has not
            // moved since the last tick, or one that fell back to 0 from a larger value, counts as
            // loading. Example: 12000 then 12000 means loading, and 12000 then 13000 means
            // playing.
            if (mLastPlayingPosition == videoCurrentTime || (mLastPlayingPosition > videoCurrentTime && videoCurrentTime == 0)) {
                newBufferState = true;
            }
        }

        // Controls are refreshed only when the inferred state flips, and mLastPlayingPosition is
        // updated before the seek and cart checks that read it.
        boolean doUpdate = mVideoLoading != newBufferState;
        mVideoLoading = newBufferState;
        mLastPlayingPosition = videoCurrentTime;

        if (doUpdate) {
            toggleVideoControlElement();
        }

        // The seek bar is hidden, not disabled, while the position is inside the ad window.
        if (isDuringSeekBlocking()) {
            mSeekBar.setVisibility(View.INVISIBLE);
        } else {
            mSeekBar.setVisibility(View.VISIBLE);
        }

        seekController();
        shoppingCartController();
    }

    /**
     * Zeroes the seek bar when a video completes, so no stale progress is left behind.
     */
    @Override
    public void onVideoComplete() {
        LogUtils.d(MP_TAG, "OnVideoComplete");

        mSeekBar.setMax(0);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
    }

    /**
     * Stores the mode the player switched to and maximizes the panel if needed. Entering VAST also
     * shows the overlay and raises the drag blocker, whose taps go through onClick; any other mode
     * removes the blocker. The overlay is rebuilt either way.
     */
    @Override
    public void onVideoModeChanged(VideoModeEnum videoMode) {
        LogUtils.i(TAG, String.format("OnVideoModeChanged %s", videoMode));

        mPlayerMode = videoMode;

        if (mPlayerMode == VideoModeEnum.VAST) {
            if (!mDraggablePanel.isMaximized() && !mDraggablePanel.isMaxLandscape()) {
                mDraggablePanel.maximize();
            }

            showOverlay(false, false);

            mDragBlocker.setVisibility(View.VISIBLE);
        } else {
            if (!mDraggablePanel.isMaximized() && !mDraggablePanel.isMaxLandscape()) {
                mDraggablePanel.maximize();
            }

            mDragBlocker.setVisibility(View.GONE);
        }

        buildOverlayContent();
    }

    @Override
    public void onVideoPause() {
        LogUtils.d(MP_TAG, "OnVideoPause");
    }

    @Override
    public void onVideoPlay() {
        LogUtils.d(MP_TAG, "OnVideoPlay");
    }

    @Override
    public void onVideoResume() {
        LogUtils.d(MP_TAG, "OnVideoResume");
    }

    @Override
    public void onVideoStop() {
        LogUtils.d(MP_TAG, "OnVideoStop");
    }

    /**
     * Whenever the fragment becomes visible to the user, the activity is locked to portrait.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            return;
        }

        Activity activity = getActivity();

        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
