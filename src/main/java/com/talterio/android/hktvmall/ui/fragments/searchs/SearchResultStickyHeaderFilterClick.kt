/*
 * A named wrapper for the header's filter button that calls onFilterClick once per invocation.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

internal class SearchResultStickyHeaderFilterClick(
    private val onFilterClick: () -> Unit
) : () -> Unit {
    /**
     * Wrapped so the header gets a function object that only forwards the click.
     */
    override fun invoke() {
        onFilterClick()
    }
}
