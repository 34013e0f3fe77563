package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import android.net.Uri
import android.os.Handler
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException

/**
 * A listener for player events that manages playback lifecycle hooks.
 *
 * It handles playback state changes and errors, triggering the necessary side effects
 * like starting/stopping watch-time analytics pings and the KOC VOD progress check
 * when the player begins or stops playing.
 *
 * @property uriToPlay The URI of the media that the player is attempting to play,
 * used for logging and context.
 */
class PlayerEventListener internal constructor(
    private val tag: String,
    private val uriToPlay: Uri,
    private val onLiveStreetCanvasEventTriggered: (data: LiveShow, event: VideoAnalyticsEvent) -> Unit,
    private val data: LiveShow,
    private val watchTimeHandler: Handler,
    private val kocVodHandler: Handler,
    private val watchTimePingIntervalProgress: DraggableGridItemWatchTimePingRunnable,
    private val isKocVod: Boolean,
    private val checkKocVodProgress: DraggableGridLayoutItemPlayerViewCheckKocVodProgressClosure1x1
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        LogUtils.d(tag, "PLAYER_EVENT: onIsPlayingChanged -> $isPlaying")
        // START or STOP is reported before the handlers are reset, once per playing-state change.
        onLiveStreetCanvasEventTriggered(
            data,
            if (isPlaying) VideoAnalyticsEvent.START else VideoAnalyticsEvent.STOP
        )
        // Both handlers are cleared on every change, so repeated play events never stack duplicate
        // runnables and a stop leaves none pending.
        watchTimeHandler.removeCallbacksAndMessages(null)
        kocVodHandler.removeCallbacksAndMessages(null)
        if (isPlaying) {
            LogUtils.d(tag, "Starting analytics and KOC VOD handlers (if applicable).")
            // Posted only while playing; the runnable reposts itself and stops on its own once
            // playback ends.
            watchTimeHandler.post(watchTimePingIntervalProgress)
            // The progress loop runs only for KOC VOD content; other streams never post to
            // kocVodHandler.
            if (isKocVod) {
                kocVodHandler.post(checkKocVodProgress)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        LogUtils.e(tag, "PLAYER_ERROR for URI: $uriToPlay", error)
    }
}
