package com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.library

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints

/**
 * How far the collapsable header of a [CoordinatorLayout] has scrolled away. [collapsedHeight] is
 * in pixels, from 0 (fully expanded) up to the header height less the part that stays visible.
 */
@Stable
class CoordinatorState {
    /**
     * Set on every measure pass from the header height less bottomOffsetAdjustment. It is 0 before
     * the first measure, so dispatch takes nothing until then.
     */
    internal var maxCollapse by mutableIntStateOf(0)

    var collapsedHeight by mutableFloatStateOf(0f)
        private set

    /**
     * maxCollapse > 0 keeps a header no taller than the adjustment from ever counting as
     * collapsed.
     */
    val isFullyCollapsed: Boolean
        get() = maxCollapse > 0 && collapsedHeight >= maxCollapse

    /**
     * Scrolls the header: a positive delta expands it (content moves down), a negative one
     * collapses it. Returns the part of the delta taken.
     */
    internal fun dispatch(delta: Float): Float {
        val old = collapsedHeight
        // Example: collapsedHeight 100, maxCollapse 300. A delta of -50 gives 150 and returns -50.
        // A delta of -250 stops at 300 and returns -200, leaving the rest to the child.
        val new = (old - delta).coerceIn(0f, maxCollapse.toFloat())
        collapsedHeight = new
        return old - new
    }

    /**
     * Needed after maxCollapse changes, for example when the header shrinks, so the header is not
     * placed past its range.
     */
    internal fun clamp() {
        collapsedHeight = collapsedHeight.coerceIn(0f, maxCollapse.toFloat())
    }

    val scrollableState: ScrollableState = ScrollableState { dispatch(it) }
}

@Composable
fun rememberCoordinatorState(): CoordinatorState = remember { CoordinatorState() }

private enum class CoordinatorSlot { Collapsable, Sticky }

/**
 * A header ([collapsableContent]) above a body ([stickyContent]). Scrolling the body up first
 * collapses the header until [bottomOffsetAdjustment] pixels of it remain; scrolling down expands
 * it again once the body (read through [getLazyListState]) is back at its top.
 */
@Composable
fun CoordinatorLayout(
    getLazyListState: () -> ScrollableState,
    collapsableContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    coordinatorState: CoordinatorState = rememberCoordinatorState(),
    bottomOffsetAdjustment: Int = 0,
    stickyContent: @Composable () -> Unit,
) {
    val connection = remember(coordinatorState) {
        object : NestedScrollConnection {
            /**
             * Upward scrolls collapse the header before the list moves.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
                if (available.y < 0) Offset(0f, coordinatorState.dispatch(available.y)) else Offset.Zero

            /**
             * Downward scrolls reach the header only after the list has taken what it could and is
             * back at its top.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                if (available.y > 0 && !getLazyListState().canScrollBackward) {
                    Offset(0f, coordinatorState.dispatch(available.y))
                } else {
                    Offset.Zero
                }
        }
    }
    SubcomposeLayout(modifier.nestedScroll(connection)) { constraints ->
        val looseConstraints = constraints.copy(minHeight = 0)
        // Unbounded height, so the header's full height is known even when it exceeds the screen.
        val header = subcompose(CoordinatorSlot.Collapsable, collapsableContent)
            .map { it.measure(looseConstraints.copy(maxHeight = Constraints.Infinity)) }
        val headerHeight = header.maxOfOrNull { it.height } ?: 0
        coordinatorState.maxCollapse = (headerHeight - bottomOffsetAdjustment).coerceAtLeast(0)
        coordinatorState.clamp()
        val collapsed = coordinatorState.collapsedHeight.toInt()
        // The body is as tall as the space left under a fully collapsed header, so it never needs
        // re-measuring while the header moves.
        val bodyHeight = if (constraints.hasBoundedHeight) {
            (constraints.maxHeight - (headerHeight - coordinatorState.maxCollapse)).coerceAtLeast(0)
        } else {
            Constraints.Infinity
        }
        val body = subcompose(CoordinatorSlot.Sticky, stickyContent)
            .map { it.measure(looseConstraints.copy(minHeight = 0, maxHeight = bodyHeight)) }
        val width = constraints.maxWidth
        // In an unbounded parent, the layout is as tall as the full header plus the body.
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else headerHeight + (body.maxOfOrNull { it.height } ?: 0)
        layout(width, height) {
            // Example: header 400, collapsed 150. The header is placed at -150, and the body at
            // 250, right under the part still visible.
            header.forEach { it.placeRelative(0, -collapsed) }
            body.forEach { it.placeRelative(0, headerHeight - collapsed) }
        }
    }
}
