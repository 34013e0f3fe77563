/*
 * A function class that lets the sticky header report a tapped filter label through a fixed
 * callback held since construction.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem

internal class SearchResultStickyHeaderFilterLabelSelect(
    private val onSelectFilterLabel: (AlgoliaFilterItem) -> Unit
) : (AlgoliaFilterItem) -> Unit {
    /**
     * Forwards the chosen filter label unchanged to the screen's handler.
     */
    override fun invoke(value: AlgoliaFilterItem) {
        onSelectFilterLabel(value)
    }
}
