/*
 * Search callback that passes the entered text to the fragment's business search and keeps no
 * state.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * 供應商內搜尋
 */
internal class CashbackLandingBusinessSearch(
    private val fragment: CashbackLandingFragment
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Passes the entered text unchanged, even when empty, to the business search.
        fragment.goToBusinessSearchResult(it)
    }
}
