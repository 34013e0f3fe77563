/*
 * Click callback for the earning bar that opens the Mall Dollar page through the fragment it
 * holds.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * 開啟 Mall Dollar 頁面
 */
internal class CashbackLandingEarningBarClick(
    private val fragment: CashbackLandingFragment
) : Function0<Unit> {
    override fun invoke() {
        // Delegates directly to the fragment; this callback keeps no state of its own.
        fragment.openMallDollarPage()
    }
}
