package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import y1.NestedScrollConnection
import y1.NestedScrollSource

/**
 * Keeps top app bar offset and scroll tracking in sync while the parent grid scrolls.
 */
class PageLandingV2LayoutPagesLandingV2LayoutNestedScrollConnectionClosure1x1x1 internal constructor(
    private val lastScrollDirection: MutableState<ScrollDirection>,
    private val isScrollPassedSkuWaterfallTabBar: State<Boolean>,
    private val isSkuWaterfallNavBarReachedTopAppBar: State<Boolean>,
    private val topAppBarOffsetPx: MutableFloatState,
    private val topAppBarMaxCollapseOffsetPx: State<Float>,
    private val scrollOffset: MutableFloatState
): NestedScrollConnection {

    /**
     * Returning all of the available delta leaves any unconsumed remainder for the parent; this
     * connection only observes what was consumed.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val lastScrollDirectionValue = when {
            consumed.y < 0 -> ScrollDirection.DOWN
            consumed.y > 0 -> ScrollDirection.UP
            else -> ScrollDirection.NONE
        }
        writeLastScrollDirection(lastScrollDirection, lastScrollDirectionValue)

        // The app bar moves with the content only after the nav bar has reached it and before the
        // scroll passes the tab bar.
        if (
            !readIsScrollPassedSkuWaterfallTabBar(isScrollPassedSkuWaterfallTabBar) &&
            readIsSkuWaterfallNavBarReachedTopAppBar(isSkuWaterfallNavBarReachedTopAppBar)
        ) {
            // The clamp keeps the offset between the maximum collapse (a negative value) and 0,
            // e.g. -30 + (-50) with a maximum of -56 gives -56.
            writeTopAppBarOffsetPx(
                topAppBarOffsetPx,
                (readTopAppBarOffsetPx(topAppBarOffsetPx) + consumed.y)
                    .coerceIn(readTopAppBarMaxCollapseOffsetPx(topAppBarMaxCollapseOffsetPx), 0f)
            )
        }

        val currentOffset = readScrollOffset(scrollOffset)
        // The running offset never goes above 0, so an upward scroll past the start cannot make it
        // positive.
        writeScrollOffset(scrollOffset, (currentOffset + consumed.y).coerceAtMost(0f))
        return available
    }
}
