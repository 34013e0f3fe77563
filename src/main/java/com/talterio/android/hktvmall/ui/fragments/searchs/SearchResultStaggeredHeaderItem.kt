/*
 * Draws the staggered grid's header cell with StickyHeaderContent, passing the current mode,
 * product count, filter labels and callbacks built inline. Its mode switch stores an anchor taken
 * from the shared grid, staggered and header-height states into lastAnchorState before changing
 * the mode, as SearchResultStickyHeaderModeChange also does.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem

/**
 * Draws the sticky header and keeps the scroll anchor when the display mode is toggled.
 */
internal class SearchResultStaggeredHeaderItem(
    private val totalProductCount: Int,
    private val uiState: SearchResultUiState,
    private val onFilterClick: () -> Unit,
    private val onSelectFilterLabel: (AlgoliaFilterItem) -> Unit,
    private val currentDisplayModeState: MutableState<SearchResultDisplayMode>,
    private val gridState: LazyGridState,
    private val staggeredState: LazyStaggeredGridState,
    private val stickyHeaderHeightPxState: MutableIntState,
    private val lastAnchorState: MutableState<Anchor?>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Unlike the fixed grid header, the three callbacks here are new lambdas on every composition
     * rather than remembered instances. Reading currentDisplayModeState.value here makes this
     * header recompose when the mode changes, and the lambda reads it again at tap time.
     */
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // The sticky header height is passed in so the saved anchor can take the height of the
        // overlaid header into account.
        StickyHeaderContent(
            currentDisplayModeState.value,
            { newMode ->
                // Keep the scroll anchor of the current mode before switching.
                lastAnchorState.value = saveAnchor(
                    currentDisplayModeState.value,
                    gridState,
                    staggeredState,
                    stickyHeaderHeightPxState.intValue,
                )
                // The anchor has to be saved first, because saveAnchor reads the mode that is
                // about to be replaced.
                currentDisplayModeState.value = newMode
            },
            totalProductCount,
            uiState.filterLabelList,
            { onFilterClick() },
            { onSelectFilterLabel(it) },
        )
    }
}
