package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import android.content.Context
import android.net.Uri
import android.os.Handler
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent
import com.talterio.android.hktvmall.bg.utils.CacheVideoUtils
import kotlinx.coroutines.CoroutineScope
import me.k_2
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * Sets up and attaches a single player to the player box whenever the
 * eligibility state or the prepared clip URI changes.
 *
 * @property tag The logging tag.
 * @property isKocVod A flag indicating if the content is VOD from a KOC.
 * @property returnPlayerToPool A lambda to release the player back to the pool.
 * @property context The context for creating the data source factory.
 * @property livePlayer The state holding the currently acquired player.
 * @property data The corresponding input LiveShow.
 * @property playerListener The state holding the listener attached to the player.
 */
internal class DraggableGridLayoutItemPlayerViewClosure3x3(
    private val tag: String,
    private val isKocVod: Boolean,
    private val finalStreamingUrl: String,
    private val returnPlayerToPool: () -> Unit,
    private val context: Context,
    private val launchedEffectScope: CoroutineScope,
    private val livePlayer: MutableState<ExoPlayer?>,
    private val onLiveStreetCanvasEventTriggered: (
        liveShow: LiveShow,
        event: VideoAnalyticsEvent
    ) -> Unit,
    private val data: LiveShow,
    private val watchTimeHandler: Handler,
    private val kocVodHandler: Handler,
    private val watchTimePingIntervalProgress: DraggableGridItemWatchTimePingRunnable,
    private val checkKocVodProgress: DraggableGridLayoutItemPlayerViewCheckKocVodProgressClosure1x1,
    private val playerListener: MutableState<Player.Listener?>
) : suspend (Pair<Boolean?, Uri?>) -> Unit {

    /**
     * @param state A pair of the player box element'DefaultDataSourceFactory eligibility state and prepared clip URI
     */
    override suspend fun invoke(state: Pair<Boolean?, Uri?>) {
        val (isEligible, preparedClipUri) = state

        LogUtils.d(tag, " State change detected! (eligibility=$isEligible, clipUri=$preparedClipUri")

        // 1. DECISION LOGIC: Determine which URI to play and whether to use cache.
        if (isEligible == null) {
            LogUtils.i(tag, "WAITING for eligibility check to complete...")
            return
        }
        // KOC VOD and eligible items always stream from the remote URL without the cache, whatever
        // clip has been prepared.
        val (uriToPlay, useCache) = if (isKocVod || isEligible == true) {
            Pair(Uri.parse(finalStreamingUrl), false)
        } else if (isEligible == false && preparedClipUri != null) {
            Pair(preparedClipUri, true)
        } else {
            Pair(null, false)
        }
        LogUtils.i(tag, "DECISION - URI: $uriToPlay, UseCache: $useCache")
        // An ineligible item with no prepared clip has nothing to play, so any held player is
        // handed back to the pool.
        if (uriToPlay == null) {
            returnPlayerToPool()
            return
        }

        // 2. PLAYER CONFIGURATION: Set up data source and acquire player from the pool.

        // a) Create data source factory (cached or standard).
        val dataSourceFactory: k_2.a_2 = if (useCache) {
            CacheDataSource.Factory()
                .d(CacheVideoUtils.getInstance().cache)
                .f(DefaultDataSourceFactory(context))
                .e(2)
        } else {
            DefaultDataSourceFactory(context)
        }

        // b) Acquire player if one is not already assigned.
        if (livePlayer.value == null) {
            LogUtils.i(tag, "ACQUIRING new player from pool...")
            val acquiredPlayer = CanvasPlayerPool.acquirePlayer()

            // An exhausted pool leaves livePlayer null, so a later state change retries
            // acquisition.
            if (acquiredPlayer == null) {
                LogUtils.e(tag, "FAILED to acquire player from pool.")
                return
            }

            livePlayer.value = acquiredPlayer
            // The player is configured before media is attached, so the first frame already uses
            // these settings.
            acquiredPlayer.g1(0f)
            acquiredPlayer.V(
                if (useCache || isKocVod) {
                    2
                } else {
                    0
                }
            )

            // c) Create media source and attach listeners.
            val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.b(uriToPlay))
            PlayerEventListener(
                tag,
                uriToPlay,
                onLiveStreetCanvasEventTriggered,
                data,
                watchTimeHandler,
                kocVodHandler,
                watchTimePingIntervalProgress,
                isKocVod,
                checkKocVodProgress
            ).also {
                // The listener is stored so it can be detached when the player goes back to the
                // pool.
                playerListener.value = it
                acquiredPlayer.k(it)
            }

            // d) Set media and start playback.
            acquiredPlayer.X(mediaSource)
            // Prepare runs after the media source is set, and play is requested last.
            acquiredPlayer.a()
            acquiredPlayer.p(true)
            LogUtils.i(tag, "Player setup complete. Playback should start.")
        }
    }
}
