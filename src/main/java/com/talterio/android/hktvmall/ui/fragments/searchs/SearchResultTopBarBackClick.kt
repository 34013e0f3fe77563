/*
 * A named wrapper that calls onBackClick once each time it is invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Passes the back click through with no arguments added.
 */
internal class SearchResultTopBarBackClick(
    private val onBackClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
