/*
 * Click callback that opens the member's own page through the fragment it holds.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * 開啟會員主頁
 */
internal class CashbackLandingMyPageClick(
    private val fragment: CashbackLandingFragment
) : Function0<Unit> {
    override fun invoke() {
        // Delegates directly to the fragment; this callback keeps no state of its own.
        fragment.openMyPage()
    }
}
