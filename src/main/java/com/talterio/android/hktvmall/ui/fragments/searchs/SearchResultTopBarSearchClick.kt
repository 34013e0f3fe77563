/*
 * A named wrapper that runs onSearch once per call and returns nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Passes the search action through as it is given.
 */
internal class SearchResultTopBarSearchClick(
    private val onSearch: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSearch()
    }
}
