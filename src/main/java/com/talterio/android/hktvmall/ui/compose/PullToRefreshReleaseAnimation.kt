/*
 * Runs the release step of a pull. It samples whether the pull reached the threshold, then
 * animates the shared distance state down to 0, writing every frame back, and calls onRefresh only
 * after the distance has settled. Anything that reads currentDistance follows the animation frame
 * by frame.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Animates the pull distance back to 0, then calls [onRefresh] if the pull
 * had reached the threshold when the animation started.
 */
internal class PullToRefreshReleaseAnimation(
    private val onRefresh: () -> Unit,
    private val currentDistance: MutableState<Float>,
    private val threshold: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = 0f
        // Read before animating, because the animation drives currentDistance down to 0 and a
        // later check would never pass.
        val shouldRefresh = currentDistance.value >= threshold.value

        // Suspends until the animation finishes. For example, from 120 the callback writes falling
        // values such as 80, 30 and then 0, and each write recomposes readers of currentDistance.
        animate(
            initialValue = currentDistance.value,
            targetValue = target
        ) { value, _ ->
            currentDistance.value = value
        }

        // Fire pull-to-refresh after animation completes, if needed
        if (shouldRefresh) {
            // Runs only after animate returns, so the refresh starts once the content has settled
            // back.
            onRefresh()
        }
    }
}
