/*
 * Wraps the filter-click callback in a function object that forwards each call.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

internal class SearchResultFilterClickHandler(
    private val onFilterClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onFilterClick.invoke()
    }
}
