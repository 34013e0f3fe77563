/*
 * Coroutine body for a LaunchedEffect that sets the shared visibility state to true, so the
 * backdrop and the card in PosScreen enter together.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

import androidx.compose.animation.core.MutableTransitionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Shows the background after a short delay.
internal class PosScreenBackgroundDelayedShow(
    private val backgroundVisibilityState: MutableTransitionState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The target is set after 100 ms instead of at the start. This way the background begins
        // hidden and then animates into view.
        delay(100L)
        // If the effect is cancelled during the delay, because the screen left composition within
        // 100 ms, this assignment never runs.
        backgroundVisibilityState.targetState = true
    }
}
