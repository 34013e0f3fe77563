/*
 * Returns the state's filterDisplayMap itself, with no copy or filtering. As an object, one
 * selector instance is shared by every use.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem

/**
 * Selector that picks only the facet map out of a search state, so a collector using it sees the
 * filter data without the rest of the state.
 */
internal object RevampSearchResultFilterDisplayMapSelector :
    (SearchResultUiState) -> Map<String, List<AlgoliaFilterItem>> {
    override fun invoke(
        state: SearchResultUiState
    ): Map<String, List<AlgoliaFilterItem>> = state.filterDisplayMap
}
