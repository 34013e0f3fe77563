/*
 * Sends a repeating INTERVAL watch-time analytics event for one live show while its player plays.
 * Each run reads the player from the shared state, fires the analytics callback and then posts
 * itself again on the same handler, so the chain continues only while playback does. Once the
 * player is null or paused, the run returns without reposting, and the runnable must be posted
 * again to restart pings.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import android.os.Handler
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent
import com.google.android.exoplayer2.ExoPlayer

/**
 * A Runnable that periodically sends watch-time analytics pings while the player is playing.
 *
 * @property livePlayer The state holding the currently acquired player.
 * @property watchTimeHandler The Handler to post this Runnable back to.
 * @property data The [LiveShow] data for analytics.
 * @property onLiveStreetCanvasEventTriggered A callback for dispatching analytics events.
 */
class DraggableGridItemWatchTimePingRunnable internal constructor(
    private val livePlayer: MutableState<ExoPlayer?>,
    private val tag: String,
    private val onLiveStreetCanvasEventTriggered: (data: LiveShow, event: VideoAnalyticsEvent) -> Unit,
    private val data: LiveShow,
    private val watchTimeHandler: Handler,
) : Runnable {
    /**
     * The player is read on every run, not at construction, so a player swapped into the state
     * between runs is the one checked; a null player ends the chain silently.
     */
    override fun run() {
        livePlayer.value?.let { player ->
            if (player.isPlaying()) {
                LogUtils.d(tag, "Analytics: Pinging INTERVAL event.")
                onLiveStreetCanvasEventTriggered(
                    data,
                    VideoAnalyticsEvent.INTERVAL
                )
                // Spacing comes from LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL, counted from the
                // end of this run.
                watchTimeHandler.postDelayed(
                    this,
                    HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL
                )
            }
        }
    }
}
