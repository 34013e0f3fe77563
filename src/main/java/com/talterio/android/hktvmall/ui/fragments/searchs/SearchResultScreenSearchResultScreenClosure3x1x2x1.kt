package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Passes the search action through as it is given.
 */
internal class SearchResultScreenSearchResultScreenClosure3x1x2x1(
    private val onSearch: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSearch()
    }
}
