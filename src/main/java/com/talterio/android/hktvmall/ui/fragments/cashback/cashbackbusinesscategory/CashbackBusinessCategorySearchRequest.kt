/*
 * Adapts a plain String callback into a named (String) -> Unit class, so a search handler can be
 * passed as a function object.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

internal class CashbackBusinessCategorySearchRequest(
    private val onSearchRequest: (String) -> Unit,
) : (String) -> Unit {
    /**
     * Passes the search text on unchanged.
     */
    override fun invoke(it: String) {
        onSearchRequest(it)
    }
}
