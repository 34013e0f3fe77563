/*
 * Draws the fixed grid's header cell: it reads the shared display mode, wraps the header callbacks
 * and hands everything to StickyHeaderContent. The mode-change handler receives the grid,
 * staggered, header-height and anchor state objects, the same ones the staggered header uses for
 * its own switch.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem

/**
 * Header item for the regular grid: shows the sticky header with mode switch, product count and
 * filter labels.
 */
internal class SearchResultFixedGridHeaderItem(
    private val totalProductCount: Int,
    private val uiState: SearchResultUiState,
    private val onFilterClick: () -> Unit,
    private val onSelectFilterLabel: (AlgoliaFilterItem) -> Unit,
    private val currentDisplayModeState: MutableState<SearchResultDisplayMode>,
    private val gridState: LazyGridState,
    private val staggeredState: LazyStaggeredGridState,
    private val stickyHeaderHeightPxState: MutableIntState,
    private val lastAnchorState: MutableState<Anchor?>
) : @Composable (LazyGridItemScope) -> Unit {
    /**
     * The grid calls this for the "header" item, and the item scope parameter is never read.
     */
    @Composable
    override fun invoke(
        item: LazyGridItemScope,
    ) {
        // This is read as a snapshot value and passed down. The handler built next does not get
        // this value, only the state object.
        val mode = currentDisplayModeState.value
        // Created anew on each recomposition, unlike the remembered handlers below; it reads mode
        // and state objects when called, so it needs no keys.
        val onModeChange = SearchResultModeChangeHandler(
            gridState = gridState,
            staggeredState = staggeredState,
            currentDisplayModeState = currentDisplayModeState,
            stickyHeaderHeightPxState = stickyHeaderHeightPxState,
            lastAnchorState = lastAnchorState
        )
        val filterLabelList = uiState.filterLabelList
        // Remembered per callback so StickyHeaderContent gets the same instance until the callback
        // itself changes, which lets it skip recomposition.
        val filterClick = remember(onFilterClick) { SearchResultFilterClickHandler(onFilterClick) }
        // This follows the same pattern as the filter click: a new handler is built only when
        // onSelectFilterLabel is a different instance.
        val filterLabelSelect = remember(onSelectFilterLabel) { SearchResultFilterLabelHandler(onSelectFilterLabel) }
        // The mode shown here is read from state, so the header recomposes when a mode switch
        // updates currentDisplayModeState.
        StickyHeaderContent(
            mode,
            onModeChange,
            totalProductCount,
            filterLabelList,
            filterClick,
            filterLabelSelect
        )
    }
}
