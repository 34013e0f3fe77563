/*
 * Collector over scroll positions that keeps its last position and direction in AtomicReferences
 * supplied by the caller. Because of that, this state survives for as long as the caller keeps
 * those references.
 */
package app.imagesearch.ui

import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector

// Shows or hides the menu bar when the scroll direction changes.
internal class ScrollDirectionCollector(
    private val lastScrollIndex: AtomicReference<Int?>,
    private val lastScrollDirection: AtomicReference<Int?>,
    private val panelState: ImageSearchViewModel
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // A null last index counts as 0.
        val delta = value - (lastScrollIndex.get() ?: 0)
        // Moves of 20 or less are ignored and leave the baseline unchanged, so small moves add up.
        // For example, from 100 a move to 115 is ignored, then 125 gives a delta of 25.
        if (abs(delta) > 20) {
            val direction = if (delta > 0) 1 else -1
            val previous = lastScrollDirection.get()
            // The menu is toggled only on the first move or on a reversal of direction.
            if (previous == null || direction != previous) {
                if (direction > 0) {
                    panelState.hideMenuBar(true)
                } else {
                    panelState.hideMenuBar(false)
                }
                lastScrollDirection.set(direction)
            }
            // The baseline advances on every move past the threshold, even when the direction is
            // unchanged.
            lastScrollIndex.set(value)
        }
    }
}
