/*
 * Serves as a suspending handler of search states. It holds the panel fragment given at
 * construction and forwards each state's filterDisplayMap to updateFacetDisplay, so the panel only
 * changes when a state is delivered.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchFilterPanelFragment

// Pushes the latest facet map of each emitted search state into the filter panel.
internal class RevampSearchResultFilterPanelFacetUpdater(
    private val filterPanelFragment: AlgoliaSearchFilterPanelFragment
) : suspend (SearchResultUiState) -> Unit {
    /**
     * Runs for every emitted state, so the panel always reflects the newest facet map; the -1 is
     * passed unchanged on every update.
     */
    override suspend fun invoke(state: SearchResultUiState) {
        filterPanelFragment.updateFacetDisplay(state.filterDisplayMap, -1)
    }
}
