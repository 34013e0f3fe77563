/*
 * Plays an ordered playlist of requests (on-demand, ad pod and catwalk) through Android's
 * MediaPlayer onto a surface taken from the renderer's SurfaceTexture. Requests are added to
 * mPlaylist, and nextRequest advances mPlayingIndex and calls openVideo, which builds a fresh
 * MediaPlayer, prepares it asynchronously and arms a prepare timeout. onPrepared applies any
 * pending seek and starts playback, and onCompletion either advances to the next request or
 * reports that the session is complete. mCurrentState records the player's actual phase and
 * mTargetState the phase that was asked for, while errors release the player and reload the
 * current request up to a retry limit. A half-second timer reports progress, feeds the
 * abnormal-playback detectors and stores each request's position so a reload resumes from it.
 */
package com.talterio.android.hktvlib.player.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import com.talterio.android.hktvlib.bg.api.ott.helper.OTTPingHelper;
import com.talterio.android.hktvlib.bg.enums.HLSQualityEnum;
import com.talterio.android.hktvlib.bg.enums.VideoModeEnum;
import com.talterio.android.hktvlib.bg.objects.HKTVVAST;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.player.HKTVMediaPlayer;
import com.talterio.android.hktvlib.player.HKTVMediaPlayerAdPodRequest;
import com.talterio.android.hktvlib.player.HKTVMediaPlayerListener;
import com.talterio.android.hktvlib.player.HKTVMediaPlayerRequest;
import com.talterio.android.hktvlib.player.HKTVMediaPlayerVODRequest;
import com.talterio.android.hktvlib.player.utils.AbnormalAdPodPlaybackDetector;
import com.talterio.android.hktvlib.player.utils.AbnormalPlaybackDetector;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One object is registered as every MediaPlayer callback, the surface texture listener and both
 * detector listeners, so all events land in this class's fields.
 */
public class HKTVNativeMediaPlayer extends HKTVMediaPlayer
        implements MediaController.MediaPlayerControl,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        AbnormalAdPodPlaybackDetector.Listener, AbnormalPlaybackDetector.Listener{
    /**
     * Phases shared by mCurrentState and mTargetState; in ERROR, IDLE and PREPARING the player is
     * not queried for position or duration (see isInPlaybackState).
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Milliseconds allowed between prepareAsync and onPrepared before prepareTimedout ends the
     * session.
     */
    private static final int PREPARE_TIMEOUT = 25000;
    /**
     * Initial delay and period, in milliseconds, of the progress timer started by initTimer.
     */
    private static final int TASK_INTERVAL = 500;
    /**
     * Intent action that openVideo broadcasts with a "pause" command before it opens a new video.
     */
    private static final String SYSTEM_MUSIC_SERVICE = "com.android.music.musicservicecommand";
    /**
     * restartMediaPlayer reloads the failing request only while its getErrorCount() is below this;
     * otherwise it reports onPlayerError.
     */
    private static final int MAX_AUTO_ERROR_RESUME = 5;
    private static final String TAG = "HKTVNativePlayer";

    private Context mContext;
    private HKTVNativePlayerRenderer mRenderer;
    private HKTVMediaPlayerListener mListener;

    /**
     * Entries stay in the list after they have played, so mPlayingIndex can keep pointing at the
     * finished entry and addCatwalkRequest can insert before the current one.
     */
    private List<HKTVMediaPlayerRequest> mPlaylist = new ArrayList<>();

    /**
     * Starts at -1 (nothing played yet); getPlayingIndex turns any out-of-range value into -1.
     */
    private int mPlayingIndex = -1;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * When false, openVideo and start return at once; onGotFocus and onOutFocus toggle it.
     */
    private boolean mFocus = true;
    /**
     * Set by newSession; when true, addRequest starts playback if no request is current.
     */
    private boolean mAutoStart;

    /**
     * Wraps the renderer's SurfaceTexture; null before onSurfaceTextureAvailable and after
     * onSurfaceTextureDestroyed, and openVideo opens nothing while it is null.
     */
    private Surface mSurface = null;
    /**
     * Replaced with a new instance on every openVideo; null after release or stop.
     */
    private MediaPlayer mMediaPlayer = null;

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private int mCurrentBufferPercentage;
    /**
     * Position in milliseconds to seek to once prepared; 0 means no seek is pending, and seekTo
     * clears it once applied.
     */
    private int mSeekWhenPrepared;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * 0 means no session id yet; the first id obtained is reused by every later MediaPlayer.
     */
    private int mAudioSession;

    /**
     * Only ever set, to true, in onPrepared.
     */
    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;

    /**
     * Created by initTimer; onOutFocus and onDestory cancel it and set it back to null.
     */
    private Timer mTimer;
    private Vector<Pair<InputStream, MediaFormat>> mPendingSubtitleTracks = null;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    /**
     * True from waitForPrepare until releasePrepare; while true, nextRequest and reloadRequest
     * return without opening anything.
     */
    private boolean mPrepareWait = false;
    private CountDownTimer mPrepareCountDown;

    /**
     * nextRequest keeps exactly one of these two detectors non-null, chosen by the request type.
     */
    private AbnormalAdPodPlaybackDetector mAbnormalAdPodPlaybackDetector;
    private AbnormalPlaybackDetector mAbnormalPlaybackDetector;

    /**
     * Kept outside the player so onPrepared can reapply it to each new MediaPlayer.
     */
    private boolean mMuted = false;


    /**
     * Wraps the URL in an on-demand request carrying the ping helper; startPos becomes the first
     * seek position when nextRequest opens it.
     */
    @Override
    public void addRequest(String mediaUrl, OTTPingHelper pingHelper, VideoModeEnum mode, int startPos) {
        LogUtils.d(TAG, String.format("AddRequest %s %s %s %d", mediaUrl, pingHelper, mode, startPos));
        HKTVMediaPlayerRequest newReq = new HKTVMediaPlayerVODRequest(pingHelper);
        newReq.setMediaUrl(mediaUrl);
        newReq.setMode(mode);
        newReq.setPosition(startPos);
        mPlaylist.add(newReq);

        // Starts only if nothing is current. In a new session the index is -1, so nextRequest
        // moves it to 0; once the last entry has finished, the index still points at it, so
        // appending does not start playback on its own.
        if (this.mAutoStart && getPlayingRequest() == null) {
            nextRequest();
        }
    }

    /**
     * Same flow as the other overload, but the ad pod request makes nextRequest attach the ad pod
     * detector.
     */
    @Override
    public void addRequest(String mediaUrl, HKTVVAST.AdPod adPod, VideoModeEnum mode, int startPos) {
        LogUtils.d(TAG, String.format("AddRequest %s %s %s %d", mediaUrl, adPod, mode, startPos));
        HKTVMediaPlayerRequest newReq = new HKTVMediaPlayerAdPodRequest(adPod);
        newReq.setMediaUrl(mediaUrl);
        newReq.setMode(mode);
        newReq.setPosition(startPos);
        mPlaylist.add(newReq);

        if (this.mAutoStart && getPlayingRequest() == null) {
            nextRequest();
        }
    }


    /**
     * Puts the catwalk clip into the current slot and plays it at once. Example: [A, B] playing
     * index 0 becomes [Cat, A, B] with index 0, so Cat plays; finishing it moves to index 1, and A
     * opens at the position the timer last stored.
     */
    @Override
    public void addCatwalkRequest(String mediaUrl) {
        LogUtils.d(TAG, String.format("AddCatwalkRequest %s", mediaUrl));
        HKTVMediaPlayerRequest newReq = new HKTVMediaPlayerRequest();
        newReq.setMediaUrl(mediaUrl);
        newReq.setMode(VideoModeEnum.Catwalk);
        newReq.setPosition(0);

        // With no valid current index, the clip goes to the front and becomes current.
        int insertPoint = getPlayingIndex();
        if (insertPoint < 0) {
            insertPoint = 0;
            mPlayingIndex = insertPoint;
        }

        mPlaylist.add(insertPoint, newReq);

        // stop clears the prepare wait first, so reloadRequest is not blocked by a prepare that
        // was still pending.
        stop();
        reloadRequest(false);

        if (mListener != null) {
            mListener.onVideoModeChanged(VideoModeEnum.Catwalk);
        }
    }

    /**
     * Returns false and changes nothing unless the current request is in catwalk mode; the catwalk
     * entry stays in the list and nextRequest simply moves past it.
     */
    @Override
    public boolean finishCatwalkRequest() {
        LogUtils.d(TAG, "FinishCatwalkRequest");
        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null && playingRequest.getMode() == VideoModeEnum.Catwalk) {
            stop();
            nextRequest();
            return true;
        } else {
            return false;
        }

    }

    public HKTVNativeMediaPlayer(Context context, HKTVNativePlayerRenderer renderer, HKTVMediaPlayerListener listener) {
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mContext = context;
        this.mRenderer = renderer;
        this.mListener = listener;
        initVideoView();
    }

    /**
     * Registers for surface events and creates an initial MediaPlayer, which openVideo releases
     * and replaces.
     */
    public void initVideoView() {
        mVideoWidth = 0;
        mVideoHeight = 0;

        mRenderer.setSurfaceTextureListener(this);

        mPendingSubtitleTracks = new Vector<>();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;

        mMediaPlayer = new MediaPlayer();
    }

    public boolean isPrepareWait() {
        return mPrepareWait;
    }

    /**
     * Any earlier countdown is cancelled first. Interval and total are both the timeout and onTick
     * is empty, so the only effect is prepareTimedout running once the full time has passed.
     */
    private void setPrepareTimeout() {
        LogUtils.d(TAG, "SetPrepareTimeout");
        if (mPrepareCountDown != null) {
            mPrepareCountDown.cancel();
        }
        mPrepareCountDown = new CountDownTimer(PREPARE_TIMEOUT, PREPARE_TIMEOUT) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                prepareTimedout();
            }
        }.start();
    }

    private void cancelPrepareTimeout() {
        LogUtils.d(TAG, "CancelPrepareTimeout");
        if (mPrepareCountDown != null) {
            mPrepareCountDown.cancel();
        }
    }

    /**
     * Stops playback, empties the playlist and resets the index without starting anything; with
     * autoStart true, the next addRequest starts playback.
     */
    @Override
    public void newSession(boolean autoStart) {
        stop();
        mAutoStart = autoStart;
        mPlaylist.clear();
        mPlayingIndex = -1;

        if (mListener != null) {
            mListener.onVideoModeChanged(VideoModeEnum.Nothing);
        }
    }

    /**
     * Runs on the thread whose Handler initTimer captured. Position is 0 and duration -1 outside a
     * playback state. While playback is wanted, the position is stored in the request so reloads
     * resume there, and the stored duration only grows: stored 0 and reported 120000 gives 120000,
     * and a later smaller report is ignored.
     */
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            int duration = getDuration();

            if (mListener != null) {
                mListener.onTimerEvent(position);
            }

            if (
            		mAbnormalAdPodPlaybackDetector != null) {
                mAbnormalAdPodPlaybackDetector.onTimerEvent(duration);
            }

            if (mAbnormalPlaybackDetector != null) {
                mAbnormalPlaybackDetector.onTimeEvent(position);
            }

            HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
            if(playingRequest != null && isShouldPlaying()){
            	playingRequest.setPosition(position);
            	pingPlayback(playingRequest, position, duration);

            	if(playingRequest.getDuration() < duration) {
            		playingRequest.setDuration(duration);
            	}
            }
        }
    };

    /**
     * Example: index 3 with two entries gives -1, so callers treat it as nothing playing.
     */
    private int getPlayingIndex() {
        if (mPlayingIndex < 0) {
            return -1;
        }
        if (mPlaylist.size() <= mPlayingIndex) {
            return -1;
        }
        return mPlayingIndex;
    }

    private HKTVMediaPlayerRequest getPlayingRequest () {
        int index = getPlayingIndex();
        if (index < 0) {
            return null;
        }
        return mPlaylist.get(index);
    }

    /**
     * With index -1, this is true whenever the playlist is not empty.
     */
    private boolean hasNextRequest() {
        return mPlaylist.size() > (mPlayingIndex + 1);
    }

    /**
     * True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states where position,
     * duration and seek calls are passed to the player.
     */
    private boolean isInPlaybackState() {
        return (
                mMediaPlayer != null &&
                        mCurrentState != STATE_ERROR &&
                        mCurrentState != STATE_IDLE &&
                        mCurrentState != STATE_PREPARING
        );
    }

    private void nextRequest() {
        LogUtils.i(TAG, String.format("nextRequest, has next: %s", hasNextRequest()));
        if (!hasNextRequest()) {
            return;
        }

        // Returns before incrementing, so the index is unchanged and a later call can still
        // advance.
        if (mPrepareWait) {
            return;
        }

        mPlayingIndex++;
        HKTVMediaPlayerRequest request = getPlayingRequest();
        if (request == null) { return; }

        // For a fresh entry this is the startPos given to addRequest; for a revisited one it is
        // the last position the timer stored.
        mSeekWhenPrepared = request.getPosition();
        openVideo(request.getMediaUrl());
        mRenderer.requestLayout();
        mRenderer.invalidate();

        VideoModeEnum mode = request.getMode();
        if (mListener != null) {
            mListener.onVideoModeChanged(mode);
        }

        // The "start" ping is always sent at position 0, whatever seek is pending.
        pingAction(request, 0, 0, "start");

        if (request instanceof HKTVMediaPlayerAdPodRequest) {
            HKTVMediaPlayerAdPodRequest ag = (HKTVMediaPlayerAdPodRequest) request;
            mAbnormalPlaybackDetector = null;
            mAbnormalAdPodPlaybackDetector = new AbnormalAdPodPlaybackDetector(HKTVLibConfig.player_abnormalAdPodPlaybackOffset, ag, this);
        } else {
            mAbnormalPlaybackDetector = new AbnormalPlaybackDetector(HKTVLibConfig.player_abnormalContentPlaybackBound, this, this);
            mAbnormalAdPodPlaybackDetector = null;
        }
    }

    /**
     * Reopens the current request. With keepPosition the stored position becomes the pending seek;
     * without it mSeekWhenPrepared keeps whatever value it already had.
     */
    private void reloadRequest(boolean keepPosition) {
        LogUtils.i(TAG, String.format("reloadRequest %s", keepPosition));

        if (mPrepareWait) {
            return;
        }

        HKTVMediaPlayerRequest request = getPlayingRequest();
        if (request == null) {
            return;
        }

        if (keepPosition) {
            mSeekWhenPrepared = request.getPosition();
        }
        openVideo(request.getMediaUrl());
        mRenderer.requestLayout();
        mRenderer.invalidate();
    }

    /**
     * Idempotent: a second call while waiting does not restart the timeout or notify the listener
     * again.
     */
    private void waitForPrepare() {
        if (mPrepareWait) {
            return;
        }
        LogUtils.d(TAG, "WaitForPrepare");
        mPrepareWait = true;
        setPrepareTimeout();
        if (mListener != null) {
            mListener.onPrepareWait();
        }
    }

    /**
     * Does nothing unless a wait is active, so callers may call it unconditionally.
     */
    private void releasePrepare() {
        if (!mPrepareWait) { return; }
        LogUtils.d(TAG, "ReleasePrepare");
        mPrepareWait = false;
        cancelPrepareTimeout();
        if (mListener != null) {
            mListener.onPrepareRelease();
        }
    }

    /**
     * newSession(false) stops and empties the playlist, and restartMediaPlayer(false) only
     * releases the player and clears the target state, because it is not asked to resume.
     */
    private void prepareTimedout() {
        LogUtils.d(TAG, "Preapre timedout");
        // force stop
        newSession(false);
        restartMediaPlayer(false);
        releasePrepare();
        if (mListener != null) {
            mListener.onVideoStop();
        }
        if (mListener != null) {
            mListener.onPrepareTimeout();
        }
    }

    /**
     * Paused, completed, error and idle states give false unless playing was requested; the timer
     * only stores positions and pings while this is true.
     */
    @Override
    public boolean isShouldPlaying() {
    	return mCurrentState == STATE_PREPARING
    			|| mCurrentState == STATE_PREPARED
    			|| mCurrentState == STATE_PLAYING
                || mTargetState == STATE_PLAYING;
    }

    private void onStateChange() {
        if (mListener != null) {
            mListener.onStateChange();
        }
    }

    @SuppressLint("InlinedApi")
	private void openVideo(String mediaUrl) {
        // Without a surface, nothing is opened. onSurfaceTextureAvailable opens the pending request
        // later, provided a non-idle target state was set.
        if (mSurface == null || "".equals(mediaUrl)) {
            return;
        }

        // onGotFocus only sets the flag and starts the timer, so a request skipped here is not
        // reopened when focus returns.
        if (!mFocus) {
            return;
        }

        Uri videoUri = Uri.parse(mediaUrl);

        Intent i = new Intent(SYSTEM_MUSIC_SERVICE);
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);

        // Marking the request as wanted before opening lets onError retry it if the open fails.
        HKTVMediaPlayerRequest request = getPlayingRequest();
        if (request != null) {
            request.setShouldPlaying(true);
        }

        // Releases the previous player but keeps mTargetState, so a requested PLAYING state
        // survives the reopen.
        release(false);

        try
        {
            mMediaPlayer = new MediaPlayer();
            mCurrentBufferPercentage = 0;


            // The first player's session id is recorded and every later player joins that same
            // session.
            if (mAudioSession != 0) {
                mMediaPlayer.setAudioSessionId(mAudioSession);
            } else {
                mAudioSession = mMediaPlayer.getAudioSessionId();
            }

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);

            mMediaPlayer.setDataSource(mContext, videoUri, null);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; onPrepared or onError follows, and waitForPrepare arms
            // the timeout in case neither arrives in time.
            mMediaPlayer.prepareAsync();

            waitForPrepare();

            // Set only after prepareAsync succeeded; on an exception the catch block sets ERROR
            // instead.
            mCurrentState = STATE_PREPARING;
            onStateChange();
        }
        catch (Exception ex)
        {
            // The failure goes through onError, which restarts the player and, because the request
            // was marked as wanted above, reloads it while it is under the retry limit.
            LogUtils.e(TAG, "OpenVideo Exception " + ex.toString());
            ex.printStackTrace();
            releasePrepare();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            onStateChange();
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } finally {
            // Runs on both paths, so pending subtitle tracks never carry over to the new player.
            mPendingSubtitleTracks.clear();
        }
    }

    /**
     * release(true) drops the player and clears the target state. Resuming is attempted only when
     * asked: for example getErrorCount() 4 records one more error and reloads at the stored
     * position, while 5 reports onPlayerError and leaves the player released.
     */
    private void restartMediaPlayer(boolean resumeWhenPrepared) {
        LogUtils.d(TAG, String.format("RestartMediaPlayer restore: %s", resumeWhenPrepared));
        // may release playing..
        release(true);
        HKTVMediaPlayerRequest request = getPlayingRequest();
        if (request != null && resumeWhenPrepared) {
            if (request.getErrorCount() < MAX_AUTO_ERROR_RESUME) {
                request.onError();
                reloadRequest(true);
            } else {
                if (mListener != null) {
                    mListener.onPlayerError();
                }
            }
        }
    }

    @Override
    public boolean canPause() {
        return mCanPause;
    }

    @Override
    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    /**
     * Runs the normal completion path on the current player, so the playlist advances as if the
     * video had ended; the abnormal-incomplete detector uses this.
     */
    public void forceComplete() {
        LogUtils.i(TAG, "forceComplete");
        if (mMediaPlayer == null) { return; }
        onCompletion(mMediaPlayer);
    }

    public int getAdjustedSize(int size, int measureSpec) {
        return View.getDefaultSize(size, measureSpec);
    }

    /**
     * With no session yet, a temporary MediaPlayer is created only to get an id and is released at
     * once; openVideo then gives that id to the next real player.
     */
    @Override
    public int getAudioSessionId() {
        if (mAudioSession == 0) {
            MediaPlayer foo = new MediaPlayer();
            mAudioSession = foo.getAudioSessionId();
            foo.release();
        }

        return mAudioSession;
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * Scales the reported duration by the buffered percentage, multiplying before dividing so
     * integer division loses less. Example: 200000 ms at 25% gives 50000.
     */
    @Override
    public int getBufferingPosition() {

        if (isInPlaybackState() && mCurrentBufferPercentage > 0) {
            int duration = mMediaPlayer.getDuration();
            return duration * mCurrentBufferPercentage / 100;
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Returns -1 outside a playback state, and the timer passes that value to the ad pod detector
     * unchanged.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    /**
     * The java.util.Timer thread only posts mTimerTask to a Handler created on the calling thread,
     * so the task itself runs on that thread's looper. Calls made while a timer exists do nothing.
     */
    public void initTimer() {
        if (mTimer == null) {
            final Handler progressHandler = new Handler();
            mTimer  = new Timer(false);
            mTimer.schedule(new TimerTask() {
                public void run() {
                    progressHandler.post(mTimerTask);
                }
            }, TASK_INTERVAL, TASK_INTERVAL);
        }
    }

    @Override
    public boolean isMuted() {
        return mMuted;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * The flag is kept so onPrepared reapplies the mute to each new player.
     */
    @Override
    public void mute() {
        mMuted = true;
        setMute();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mCurrentBufferPercentage = percent;
    }

    @Override
    public void onAbnormalAdPodPlaybackDetected() {
        if (mListener != null) {
            mListener.onAbnormalAdPodPlayback();
        }
    }

    /**
     * Treats a stalled ending as a completion so the playlist can advance.
     */
    @Override
    public void onAbnormalIncompleteDetected() {
        forceComplete();
    }

    @Override
    public void onAbnormalPasuingDetected() {
        if (mListener != null) {
            mListener.onAbnormalPasuingDetected();
        }
    }

    @Override
    public void onAbnormalPasuingEnd() {
        if (mListener != null) {
            mListener.onAbnormalPasuingEnd();
        }
    }

    /**
     * The early return absorbs a second completion for the same video, for example forceComplete
     * followed by the player's own callback. The player is reset with the surface detached, then
     * the same surface is attached again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
            return;
        }
        LogUtils.d(TAG, "OnCompletion");

        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            playingRequest.setShouldPlaying(false);
        }

        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState  = STATE_PLAYBACK_COMPLETED;
        onStateChange();

        mp.setSurface(null);
        mp.reset();
        mp.setSurface(mSurface);

        if (mListener != null) {
            mListener.onVideoComplete();
        }

        if (mAbnormalAdPodPlaybackDetector != null) {
            mAbnormalAdPodPlaybackDetector.onComplete();
        }

        // Advances when there is another entry; otherwise the session ends, and the "end" ping
        // uses the request's recorded duration as its position.
        if (hasNextRequest()) {
            nextRequest();
        } else {
            if (mListener != null) {
                mListener.onSessionComplete();
            }

            if (playingRequest != null) {
                pingAction(playingRequest, playingRequest.getDuration(), 0, "end");
            }
        }
    }

    /**
     * Cancels only the progress timer; the player is not released here.
     */
    @Override
    public void onDestory() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        this.mTimer = null;
    }

    /**
     * Returning true stops MediaPlayer from calling onCompletion after the error. The restart
     * resumes only if the current request was still marked as wanted.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	LogUtils.e(TAG, String.format("onError %d %d %d", what, extra, mCurrentState));
    	mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        onStateChange();
        releasePrepare();
        restartMediaPlayer(getPlayingRequest().isShouldPlaying());
        return true;
    }

    @Override
    public void onFullScreen() {
        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            pingAction(playingRequest, getCurrentPosition(), 0, "fullscreen");
        }
    }

    /**
     * Re-enables opening and starting and restarts the timer, but does not reopen or resume
     * anything.
     */
    @Override
    public void onGotFocus() {
        mFocus = true;
        initTimer();
    }

    /**
     * Only buffering start and end are forwarded; every info code is reported as handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch(what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mListener != null) {
                    mListener.onBufferingBegin();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (mListener != null) {
                    mListener.onBufferingEnd();
                }
                break;
            default: break;
        }

        return true;
    }

    /**
     * Stops the timer and blocks later opens and starts, but does not pause the current player.
     */
    @Override
    public void onOutFocus() {
        mFocus = false;
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        this.mTimer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.i(TAG, "onPrepared");
        mCurrentState = STATE_PREPARED;

        mCanSeekForward = true;
        mCanSeekBack    = true;
        mCanPause       = true;

        onStateChange();

        releasePrepare();

        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mMediaPlayer);
        }

        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        mRenderer.setVideoWidth(mVideoWidth);
        mRenderer.setVideoHeight(mVideoHeight);
        // The pending seek runs before play. Example: a stored position of 30000 is sought to
        // immediately, since the state is now PREPARED, and seekTo clears the pending value to 0.
        final int seekToPosition = mSeekWhenPrepared;

        if (seekToPosition != 0) {
            seekTo(seekToPosition);
        }
        LogUtils.i(TAG, "onPrepared 1");
        // When the video size is known, the texture buffer is sized to it first; every branch ends
        // in play().
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            LogUtils.d(TAG, "onPrepared 2:  mSurfaceWidth: " + mSurfaceWidth + " mVideoWidth: " + mVideoWidth + " mSurfaceHeight: " + mSurfaceHeight + " mVideoHeight: " + mVideoHeight);
            mRenderer.getSurfaceTexture().setDefaultBufferSize(mVideoWidth, mVideoHeight);
            if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                LogUtils.d(TAG, "onPrepared 3");
                play();
            } else {
                play();
            }
        } else {
            play();
        }

        // The new player starts at its default volume, so the remembered mute choice is applied
        // here.
        if (mMuted) {
            setMute();
        } else {
            setUnmute();
        }

        mRenderer.requestLayout();
        mRenderer.invalidate();

        // Duration is recorded once prepared; the timer later only raises it.
        HKTVMediaPlayerRequest request = getPlayingRequest();
        if (request != null) {
            request.setDuration(getDuration());
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(mp);
        }
    }

    /**
     * Opens only if some non-idle state was requested: the current request reopens at its stored
     * position, or the next one starts if none is current.
     */
    @SuppressLint("NewApi")
	@Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.d(TAG, "onSurfaceTextureAvailable");
        mSurface = new Surface(surface);

        if (mTargetState != STATE_IDLE) {
            if (getPlayingRequest() != null) {
                reloadRequest(true);
            } else {
                nextRequest();
            }
        }
    }

    /**
     * Releasing with the target cleared means a later onSurfaceTextureAvailable does not reopen on
     * its own. Returning true tells TextureView it may release the SurfaceTexture.
     */
    @SuppressLint("NewApi")
	@Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.d(TAG, "onSurfaceTextureDestroyed");
        mSurface = null;
        release(true);
        return true;
    }

    /**
     * Stores the new size and, if playing was requested, applies any pending seek and starts.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        boolean isValidState =  (mTargetState == STATE_PLAYING);
        if (mMediaPlayer != null && isValidState) {

            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            start();
        }

    }

    @SuppressLint("NewApi")
	@Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Keeps the renderer's aspect data and the texture buffer in step with the stream; a zero
     * dimension skips the buffer and layout update.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        mRenderer.setVideoWidth(mVideoWidth);
        mRenderer.setVideoHeight(mVideoHeight);

        if (mVideoWidth != 0 && mVideoHeight != 0) {
            mRenderer.getSurfaceTexture().setDefaultBufferSize(mVideoWidth, mVideoHeight);
            mRenderer.requestLayout();
        }
    }

    /**
     * Pings and marks the request as not wanted even when nothing is playing; the player is paused
     * only if it is actually playing, but the target becomes PAUSED in every case.
     */
    @Override
    public void pause() {
        LogUtils.i(TAG, "pause");
        if (mMediaPlayer == null) { return; }

        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            pingAction(playingRequest, getCurrentPosition(), 0, "pause");
        }
        if (playingRequest != null) {
            playingRequest.setShouldPlaying(false);
        }

        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
                mTargetState  = STATE_PAUSED;
            }
        }
        mTargetState  = STATE_PAUSED;
        onStateChange();
        if (mListener != null) {
            mListener.onVideoPause();
        }
    }

    /**
     * Same as start, plus a "play" ping at the current position.
     */
    @Override
    public void play() {
        start();
        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            pingAction(playingRequest, getCurrentPosition(), 0, "play");
        }
    }

    /**
     * No-op without a player. cleartargetstate decides whether the requested state survives, which
     * is what lets openVideo and suspend keep a pending PLAYING.
     */
    public void release(boolean cleartargetstate) {
        LogUtils.i(TAG, String.format("release, cleartargetstate %s", cleartargetstate));
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPendingSubtitleTracks.clear();
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState  = STATE_IDLE;
            }
            onStateChange();
        }
    }

    /**
     * Behaves like play and also marks the request as wanted.
     */
    @Override
    public void resume() {
        LogUtils.i(TAG, "resume");
        start();
        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            pingAction(playingRequest, getCurrentPosition(), 0, "play");
        }
        if (playingRequest != null) {
            playingRequest.setShouldPlaying(true);
        }
    }

    @Override
    public void seek(int msec) {
        seekTo(msec);
    }

    /**
     * Applies at once in a playback state; otherwise the position is kept for onPrepared, for
     * example 5000 while preparing. With no player at all, the seek is dropped.
     */
    @Override
    public void seekTo(int msec) {
        LogUtils.i(TAG, String.format("seekTo, msec %d" , msec));
        if (mMediaPlayer == null) { return; }

        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setVideoScale(float position) {

    }

    private void setMute() {
        if (mMediaPlayer == null) { return; }
        mMediaPlayer.setVolume(0, 0);
    }

    private void setUnmute() {
        if (mMediaPlayer == null) { return; }
        mMediaPlayer.setVolume(1, 1);
    }

    /**
     * Without a player or focus this does nothing. Outside a playback state it only records
     * PLAYING as the target, which the surface callbacks check later; the request is marked as
     * wanted either way.
     */
    @Override
    public void start() {
        LogUtils.i(TAG, String.format("start , isInPlaybackState %s", isInPlaybackState()));
        if (mMediaPlayer == null) { return; }
        if (!mFocus) { return; }

        if (isInPlaybackState()) {
            if (mListener != null) {
                mListener.onVideoPlay();
            }
            mCurrentState = STATE_PLAYING;
            mTargetState = STATE_IDLE;
            mMediaPlayer.start();
        }
        mTargetState = STATE_PLAYING;
        onStateChange();

        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            playingRequest.setShouldPlaying(true);
        }
    }

    /**
     * Unlike release, stops and releases without reset and clears both states; the "stop" ping
     * reports the duration as its position, and the listener hears onVideoStop even when there was
     * no player.
     */
    @Override
    public void stop() {
        LogUtils.i(TAG, "Stop");
        releasePrepare();
        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            playingRequest.setShouldPlaying(false);
        }
        if (playingRequest != null) {
            pingAction(playingRequest, getDuration(), 0, "stop");
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState  = STATE_IDLE;
            onStateChange();
        }
        if (mListener != null) {
            mListener.onVideoStop();
        }
    }

    /**
     * Drops the player but keeps the target state, so a requested PLAYING can reopen when the
     * surface is next available.
     */
    public void suspend() {
        LogUtils.i(TAG, "suspend");
        release(false);
    }

    @Override
    public void unmute() {
        mMuted = false;
        setUnmute();
    }

    @Override
    public void setHLSQuality(HLSQualityEnum quality) {

    }

    @Override
    public HLSQualityEnum getHLSQuality() {
        return null;
    }

    /**
     * Gives Nothing when no valid request is current.
     */
    public VideoModeEnum getMode() {
        HKTVMediaPlayerRequest playingRequest = getPlayingRequest();
        if (playingRequest != null) {
            return playingRequest.getMode();
        } else {
            return VideoModeEnum.Nothing;
        }
    }

}
