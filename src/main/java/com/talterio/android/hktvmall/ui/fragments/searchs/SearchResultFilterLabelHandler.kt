/*
 * Wraps the filter-label callback in a function object that passes each selected AlgoliaFilterItem
 * through unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem

internal class SearchResultFilterLabelHandler(
    private val onSelectFilterLabel: (AlgoliaFilterItem) -> Unit
) : (AlgoliaFilterItem) -> Unit {
    override fun invoke(it: AlgoliaFilterItem) {
        onSelectFilterLabel.invoke(it)
    }
}
