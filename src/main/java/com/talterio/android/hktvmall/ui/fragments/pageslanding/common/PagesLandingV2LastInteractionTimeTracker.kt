/*
 * A pointer input block, usable with Modifier.pointerInput, that writes System.currentTimeMillis
 * into a caller-owned MutableLongState on every pointer event. Anything reading that state sees
 * the time of the latest touch.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Records the current time whenever a pointer event arrives.
 */
internal class PagesLandingV2LastInteractionTimeTracker(private val lastInteractionTime: MutableLongState) :
        suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // The loop never exits on its own, so recording stops only when the pointer-input
        // coroutine is cancelled.
        scope.awaitPointerEventScope {
            while (true) {
                // Waits in the main pass without consuming the event, so the event still reaches
                // other pointer handlers.
                awaitPointerEvent()
                // Every pointer event counts, including moves and releases, not just presses.
                lastInteractionTime.longValue = System.currentTimeMillis()
            }
        }
    }
}
