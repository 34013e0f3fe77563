/*
 * Suspend block that keeps one ExoPlayer in videoPlayerState in step with the cell's visibility.
 * When visiblePercentState is below minVisiblePercent or pauseProgress is set, the player is
 * released, removed from mVideoPlayerList and both handlers are cleared. Otherwise a player is
 * built for vodUrl, or the existing one is reused. A listener on a new player reports START,
 * INTERVAL and STOP through onPreAnnouncementEventTriggered and starts or stops checkProgress.
 * mVideoPlayerList is then handed to onAddVideoPlayerListCallback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import me.u_2
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import androidx.compose.runtime.MutableState

internal class KolReRunKolReplaySectionClosure1x1x1x1(
    private val pauseProgress: Boolean,
    private val vodUrl: String?,
    private val context: Context,
    private val cell: KocVodPostContent.ReRun,
    private val onAddVideoPlayerListCallback: (MutableList<ExoPlayer?>) -> Unit,
    private val visiblePercentState: MutableState<Float>,
    private val videoPlayerState: MutableState<ExoPlayer?>,
    private val handler: Handler,
    private val checkProgress: KolReRunKolReplaySectionCheckProgressClosure1x1x1x1x1,
    private val watchTimeHandler: Handler,
    private val isPlayingState: MutableState<Boolean>,
    private val onPreAnnouncementEventTriggered: (LiveShow, VideoAnalyticsEvent) -> Unit,
    private val video: LiveShow
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Either condition alone leads to teardown. When no player exists yet, this branch does
        // nothing.
        if (visiblePercentState.value < minVisiblePercent || pauseProgress) {
            videoPlayerState.value?.let {
                it.release()
                mVideoPlayerList.remove(it)
                // Setting the state back to null is what makes the next visible call build a fresh
                // player rather than reuse a released one.
                videoPlayerState.value = null
                isPlayingState.value = false
                // Both handlers are cleared so that neither the progress loop nor the INTERVAL
                // pings run against a released player. removeCallbacksAndMessages(null) drops
                // every pending message on watchTimeHandler.
                handler.removeCallbacks(checkProgress)
                watchTimeHandler.removeCallbacksAndMessages(null)
            }
        } else {
            // A null or empty vodUrl leaves any existing player untouched and builds nothing.
            if (!vodUrl.isNullOrEmpty()) {
                if (videoPlayerState.value == null) {
                    val player = ExoPlayer.Builder(context).u()
                    val dataSourceFactory = u_2()
                    val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                        .b(MediaItem.c(vodUrl))
                    player.X(hlsMediaSource)
                    player.O(0L)
                    player.g1(0f)
                    // The argument to V is 0 when postUuid is null or empty and 2 otherwise. The
                    // same rule decides below whether checkProgress runs.
                    player.V(if (cell.postUuid.isNullOrEmpty()) 0 else 2)
                    player.p(true)
                    player.a()
                    player.k(object : com.google.android.exoplayer2.Player.Listener {
                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            if (isPlaying) {
                                onPreAnnouncementEventTriggered.invoke(
                                    video,
                                    VideoAnalyticsEvent.START
                                )
                                // The first INTERVAL fires at once; later ones are re-posted on
                                // watchTimeHandler too, so removing watchTimeHandler's
                                // messages stops them.
                                watchTimeHandler.post(object : Runnable {
                                    override fun run() {
                                        // Each tick reads the current player from state, so once
                                        // it is cleared or paused the chain ends without
                                        // re-posting.
                                        if (videoPlayerState.value?.isPlaying == true) {
                                            onPreAnnouncementEventTriggered.invoke(
                                                video,
                                                VideoAnalyticsEvent.INTERVAL
                                            )
                                            watchTimeHandler.postDelayed(
                                                this,
                                                HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL
                                            )
                                        }
                                    }
                                })
                            } else {
                                // Every change to not playing, a pause included, reports STOP.
                                onPreAnnouncementEventTriggered.invoke(
                                    video,
                                    VideoAnalyticsEvent.STOP
                                )
                            }
                        }

                        override fun onPlaybackStateChanged(state: Int) {
                            // isPlayingState is true only when state equals 3 and G() is true; any
                            // other state sets it false.
                            isPlayingState.value = state == 3 && player.G()
                            if (!cell.postUuid.isNullOrEmpty()) {
                                if (isPlayingState.value) {
                                    // Only posts with a postUuid get the progress loop.
                                    handler.post(checkProgress)
                                } else {
                                    handler.removeCallbacks(checkProgress)
                                    // Leaving the playing state also cancels the queued INTERVAL
                                    // pings.
                                    watchTimeHandler.removeCallbacksAndMessages(null)
                                }
                            }

                        }
                    })

                    // Storing the player in both the state and the list lets the teardown branch
                    // find and release this same instance later.
                    videoPlayerState.value = player
                    mVideoPlayerList.add(player)
                } else {
                    // A player that is already playing is left alone, and this return also skips
                    // the callback at the end.
                    if (videoPlayerState.value?.isPlaying == true) return
                    // A media source is set again only when f0() returns null. The player then
                    // goes through the same O, g1, V, p, a sequence as a new one.
                    if (videoPlayerState.value?.f0() == null) {
                        val dataSourceFactory = u_2()
                        val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                            .b(MediaItem.c(vodUrl))
                        videoPlayerState.value?.X(hlsMediaSource)
                    }
                    videoPlayerState.value?.O(0L)
                    videoPlayerState.value?.g1(0f)
                    videoPlayerState.value?.V(if (cell.postUuid.isNullOrEmpty()) 0 else 2)
                    videoPlayerState.value?.p(true)
                    videoPlayerState.value?.a()
                }
            }
        }
        // Every path reaches this except the early return above, so the callback sees the list
        // after any removal or addition.
        onAddVideoPlayerListCallback(mVideoPlayerList)
    }
}
