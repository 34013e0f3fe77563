package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import android.os.Handler
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.google.android.exoplayer2.ExoPlayer

/**
 * A Runnable that periodically checks a KOC VOD's progress and seeks back to the
 * start once playback has passed 10 seconds.
 *
 * @property livePlayer The state holding the currently acquired player.
 * @property kocVodHandler The Handler used to post this Runnable back to itself.
 */
class DraggableGridLayoutItemPlayerViewCheckKocVodProgressClosure1x1 internal constructor(
    private val livePlayer: MutableState<ExoPlayer?>,
    private val tag: String,
    private val kocVodHandler: Handler,
) : Runnable {
    override fun run() {
        livePlayer.value?.let { player ->
            if (player.isPlaying() && player.getCurrentPosition() >= 10000L) {
                LogUtils.d(tag, "KOC VOD 10s loop: Seeking to 0.")
                player.O(0)
            }
            // Reposts every 10 ms while a player is held, so the overshoot past 10 s stays small;
            // a null player ends the loop.
            kocVodHandler.postDelayed(
                this,
                10L
            )
        }
    }
}
