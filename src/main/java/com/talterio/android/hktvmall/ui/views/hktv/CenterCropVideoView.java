/*
 * A PlayerView that owns a lazily built ExoPlayer and plays HLS streams with no on-screen
 * controls. Streams are played either once over plain HTTP with a retry policy, or muted and
 * looping through a shared disk cache. The first play or playCache call builds the player,
 * attaches the inner listener and binds the player to the view; later calls reuse that player with
 * a new media source. The inner listener forwards loading, playing, state and error events to an
 * optional VideoViewPlayerListener. Most controls and getters null-check the player, so before a
 * play call or after clearPlayer they do nothing or return fixed defaults.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talterio.android.hktvmall.bg.utils.CacheVideoUtils;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowPlayerRetryPolicy;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class CenterCropVideoView extends PlayerView {
    private static final String TAG = "CenterCropVideoView";

    private boolean mTimelineUpdatedAfterPause;

    /**
     * Null until play, playCache or setupPlayer sets it, and null again after clearPlayer or
     * release; every null check in this class depends on it.
     */
    private ExoPlayer mSimpleExoPlayer;
    private PlayerEventListener mPlayerEventListener;
    private VideoViewPlayerListener mVideoViewPlayerListener;

    /**
     * Receiver for the four player events that PlayerEventListener relays; every other player
     * event stops at the inner listener.
     */
    public interface VideoViewPlayerListener {
        void onLoadingChanged(boolean isLoading);
        void onIsPlayingChanged(boolean isPlaying);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayerError(PlaybackException error);
    }

    /**
     * One instance is created and added for each player built in play or playCache; a player
     * handed in through setupPlayer never gets one, so its events never reach
     * VideoViewPlayerListener.
     */
    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Object manifest = mSimpleExoPlayer.getCurrentManifest();
            if (manifest instanceof com.google.android.exoplayer2.source.hls.HlsManifest) {
                boolean notSeekable = ((com.google.android.exoplayer2.source.hls.HlsManifest) manifest).mediaPlaylist.hasEndTag;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            // With no VideoViewPlayerListener set, the event is simply dropped.
            if (mVideoViewPlayerListener != null) {
                mVideoViewPlayerListener.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (mVideoViewPlayerListener != null) {
                mVideoViewPlayerListener.onIsPlayingChanged(isPlaying);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {

        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The stack trace is printed before forwarding, so errors show up in the log even when
            // no listener is set.
            error.printStackTrace();
            if (mVideoViewPlayerListener != null) {
                mVideoViewPlayerListener.onPlayerError(error);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // playWhenReady and the playback state are passed through unchanged in one call.
            if (mVideoViewPlayerListener != null) {
                mVideoViewPlayerListener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

    }

    public CenterCropVideoView(Context context) {
        super(context);
        init();
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterCropVideoView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The view uses no playback controls. RESIZE_MODE_FIXED_WIDTH keeps the width and sizes the
     * height to the video aspect ratio. The shutter is black while no frame has been shown, and
     * the screen is kept on while this view is attached.
     */
    private void init(){
        setUseController(false);
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        setShutterBackgroundColor(Color.BLACK);
        // With false, the last frame is cleared instead of kept when the player is reset or
        // replaced.
        setKeepContentOnPlayerReset(false);
        setKeepScreenOn(true);
    }

    public void clearPlayer() {
        //clear
        if(mSimpleExoPlayer != null) {
            // After release the old player cannot be reused, so the field is nulled and the next
            // play call builds a new one.
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
        }
    }

    public long getCurrentPosition() {
        return mSimpleExoPlayer != null ? mSimpleExoPlayer.getCurrentPosition() : 0;
    }

    public int getMediaItemCount() {
        return mSimpleExoPlayer != null ? mSimpleExoPlayer.getMediaItemCount() : 0;
    }

    public float getPlaybackSpeed() {
        // Returns 0 rather than the normal speed 1.0 when there is no player, so callers can tell
        // the two cases apart.
        return mSimpleExoPlayer != null && mSimpleExoPlayer.getPlaybackParameters() != null ? mSimpleExoPlayer.getPlaybackParameters().speed : 0;
    }

    public int getPlaybackState(){
        // 1 is the value of Player.STATE_IDLE, so a missing player reads as idle.
        return mSimpleExoPlayer != null ? mSimpleExoPlayer.getPlaybackState() : 1;
    }

    public ExoPlayer getSimpleExoPlayer() {
        return mSimpleExoPlayer;
    }

    public boolean isMuted(){
        // A missing player counts as muted; only a volume of exactly 0 is muted, so a volume of
        // 0.5 reads as not muted.
        return mSimpleExoPlayer == null || mSimpleExoPlayer.getVolume() == 0;
    }

    public boolean isPlaying(){
        if(mSimpleExoPlayer != null){
            return mSimpleExoPlayer.isPlaying();
        }else{
            return false;
        }
    }

    public void mute(){
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setVolume(0f);
        }
    }

    /**
     * Only playWhenReady is cleared; the source and position stay, so resume continues from the
     * same point.
     */
    public void pause() {
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
    }

    public void play(String url, boolean mute){
        // seekTo 0 means no seek, because play only seeks for values above 0.
        play(url,mute, 0L);
    }

    public void play(String url, boolean mute, long seekTo) {
        // maxRetry -1 is passed as is to LiveShowPlayerRetryPolicy.
        play(url,mute, seekTo, -1);
    }

    //play url, default playwhenready
    public void play(String url, boolean mute, long seekTo, int maxRetry) {
        //init player
        if(mSimpleExoPlayer == null) {

            // The player is built only when none exists; a later play call reuses it and only
            // swaps the media source.
            mSimpleExoPlayer = new ExoPlayer.Builder(getContext()).build();
            mPlayerEventListener = new CenterCropVideoView.PlayerEventListener();
            mSimpleExoPlayer.addListener(mPlayerEventListener);

            setPlayer(mSimpleExoPlayer);
        }

        //choose to mute
        if(mute) {
            // Muting happens after the player exists, because mute and unmute do nothing while the
            // field is null.
            mute();
        }else{
            unmute();
        }

        //build DataSource
        DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory();
        // Each call builds a fresh uncached HLS source whose load errors are handled by
        // LiveShowPlayerRetryPolicy with the given maxRetry; setMediaSource then replaces whatever
        // item was loaded.
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(defaultHttpDataSourceFactory).setLoadErrorHandlingPolicy(new LiveShowPlayerRetryPolicy(maxRetry)).createMediaSource(MediaItem.fromUri(url));
        //player redirect to source
        mSimpleExoPlayer.setMediaSource(mediaSource);
        mSimpleExoPlayer.prepare();
        // prepare starts loading and play sets playWhenReady, so playback begins as soon as enough
        // is buffered.
        mSimpleExoPlayer.play();

        // The seek is issued after prepare and is in milliseconds; for example, play(url, false,
        // 5000) starts at 5 s, while 0 or a negative value starts from the default position.
        if(seekTo > 0) {
            playerSeekTo(seekTo);
        }
    }

    /**
     * Unlike play, this sends the given user agent, reads through the shared video cache, always
     * mutes, loops the item and has no retry policy.
     */
    public void playCache(String url, String userAgent){
        //init player
        if(mSimpleExoPlayer == null) {

            mSimpleExoPlayer = new ExoPlayer.Builder(getContext()).build();
            mPlayerEventListener = new CenterCropVideoView.PlayerEventListener();
            mSimpleExoPlayer.addListener(mPlayerEventListener);

            setPlayer(mSimpleExoPlayer);
        }

        //build DataSource
        DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
        // Wrapping the HTTP factory in DefaultDataSourceFactory lets non-HTTP URIs such as files
        // or assets load too, while HTTP requests use the user agent.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(getContext(),defaultHttpDataSourceFactory);
        // The shared cache wraps the default source, so segments already fetched are read locally;
        // after a cache error it bypasses the cache.
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(CacheVideoUtils.getInstance().getCache()).setUpstreamDataSourceFactory(defaultDataSourceFactory).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(url));

        //mute
        mute();
        // REPEAT_MODE_ONE loops the current item indefinitely; play never resets the repeat mode,
        // so a later play call on the same player still loops.
        mSimpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        //player redirect to source
        mSimpleExoPlayer.setMediaSource(mediaSource);
        mSimpleExoPlayer.prepare();
        // Starts playback once prepared, the same as play() in the other path.
        mSimpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Position in milliseconds; ignored while there is no player.
     */
    public void playerSeekTo(long duration){
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.seekTo(duration);
        }
    }

    public void prepare(){
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.prepare();
        }
    }

    /**
     * Ends in clearPlayer, so the player is released and the field nulled; a later play call
     * builds a new player.
     */
    public void release() {
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setMediaItem(MediaItem.fromUri(""));
            mSimpleExoPlayer.prepare();
            clearPlayer();
        }
    }

    public void resume(){
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Same effect as playerSeekTo: the position is in milliseconds.
     */
    public void seekToTimestamp(long time){
        if(mSimpleExoPlayer != null){
            mSimpleExoPlayer.seekTo(time);
        }
    }

    /**
     * 1.0 is normal speed and 2.0 double speed; PlaybackParameters(speed) leaves the pitch at 1.
     */
    public void setPlaybackSpeed(float speed) {
        if (mSimpleExoPlayer != null) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            mSimpleExoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    public void setVideoViewPlayerListener(VideoViewPlayerListener listener) {
        mVideoViewPlayerListener = listener;
    }

    /**
     * The player is taken as given, with no null check and no PlayerEventListener attached; a
     * later clearPlayer or release still releases it.
     */
    public void setupPlayer(ExoPlayer simpleExoPlayer) {
        mSimpleExoPlayer = simpleExoPlayer;
        setPlayer(mSimpleExoPlayer);
    }

    /**
     * stop leaves the player in the idle state; prepare must be called again before it will play.
     */
    public void stop(){
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.stop();
        }
    }

    public void unmute(){
        if(mSimpleExoPlayer != null) {
            // 1.0 is full volume, and it is the value unmute always sets, whatever the volume was
            // before mute.
            mSimpleExoPlayer.setVolume(1f);
        }
    }

}
