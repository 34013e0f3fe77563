/*
 * Click callback that opens browsing history by calling the fragment it holds.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * 開啟瀏覽記錄
 */
internal class CashbackLandingBrowsingHistoryClick(
    private val fragment: CashbackLandingFragment
) : Function0<Unit> {
    override fun invoke() {
        // Delegates directly; no state is changed here before the history opens.
        fragment.openBrowsingHistory()
    }
}
