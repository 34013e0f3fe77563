/*
 * Polls an optional ExoPlayer about ten times a second and reports playback progress as a fraction
 * from 0 to 1. It is meant to run as a coroutine body until its scope is cancelled.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import com.google.android.exoplayer2.ExoPlayer

internal class LiveAndImageSliderLiveViewProgressPolling(
    private val livePlayer: ExoPlayer?,
    private val onVideoProgressChanged: (Float) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Polls every 100 ms until the scope is cancelled, reporting progress only while playback
     * runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            // With a null player, the loop keeps waiting and reports nothing; it does not end.
            val player = livePlayer
            // -9223372036854775807 marks a duration that is not known yet
            if (player != null && player.isPlaying && player.duration > 0 && player.duration != -9223372036854775807L) {
                // Position 30000 of duration 60000 gives 0.5; overshoot is clamped to 1.
                val progress = (player.currentPosition.toFloat() / player.duration).coerceIn(0f, 1f)
                // Paused, stopped or unknown-length playback sends no value, so the callback keeps
                // the value it last received.
                onVideoProgressChanged(progress)
            }
            // delay also gives cancellation a point to end the loop.
            delay(100)
        }
    }
}
