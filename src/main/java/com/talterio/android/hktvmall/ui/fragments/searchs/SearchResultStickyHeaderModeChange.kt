/*
 * Handles a display-mode switch from the sticky header. It saves a scroll anchor from the shared
 * grid and staggered states into lastAnchorDelegate, then writes the new mode.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * All five fields are shared state objects, not values, so each call reads the latest header
 * height and mode at tap time, and one instance can stay in use across recompositions.
 */
internal class SearchResultStickyHeaderModeChange(
    private val gridState: LazyGridState,
    private val staggeredState: LazyStaggeredGridState,
    private val currentDisplayModeDelegate: MutableState<SearchResultDisplayMode>,
    private val stickyHeaderHeightPxDelegate: MutableIntState,
    private val lastAnchorDelegate: MutableState<Anchor?>
) : (SearchResultDisplayMode) -> Unit {
    /**
     * The anchor is taken from the layout still showing, so the mode is read before it is
     * overwritten below. Swapping the two steps would save the anchor against the new layout.
     */
    override fun invoke(newMode: SearchResultDisplayMode) {
        // Keep the scroll anchor of the current layout before switching to the new mode
        lastAnchorDelegate.value = saveAnchor(
            currentDisplayModeDelegate.value,
            gridState,
            staggeredState,
            stickyHeaderHeightPxDelegate.intValue
        )
        // Written last so any reader of the mode sees it only after the anchor is stored.
        currentDisplayModeDelegate.value = newMode
    }
}
