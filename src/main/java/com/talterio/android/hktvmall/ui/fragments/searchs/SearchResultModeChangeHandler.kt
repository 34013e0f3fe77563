/*
 * Handles a display-mode switch for the search results. Before changing the shared mode state, it
 * records an anchor built from the grid state, the staggered state and the sticky-header height.
 * Because the anchor is stored first, code that reacts to the new mode finds it already set.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SearchResultModeChangeHandler(
    private val gridState: LazyGridState,
    private val staggeredState: LazyStaggeredGridState,
    private val currentDisplayModeState: MutableState<SearchResultDisplayMode>,
    private val stickyHeaderHeightPxState: MutableIntState,
    private val lastAnchorState: MutableState<Anchor?>
) : (SearchResultDisplayMode) -> Unit {
    /**
     * Saves an anchor for the current display mode, then switches the display mode.
     *
     * @param newMode The target [SearchResultDisplayMode] to switch to
     */
    override fun invoke(newMode: SearchResultDisplayMode): Unit {
        val currentMode = currentDisplayModeState.value
        // saveAnchor receives the mode still on screen, so the anchor describes the layout being
        // left.
        val anchor = saveAnchor(currentMode, gridState, staggeredState, stickyHeaderHeightPxState.intValue)
        lastAnchorState.value = anchor
        currentDisplayModeState.value = newMode
    }
}
