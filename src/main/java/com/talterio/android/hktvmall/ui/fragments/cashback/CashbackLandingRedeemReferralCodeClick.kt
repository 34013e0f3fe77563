/*
 * Exposes the fragment's referral code input sheet as a no-argument click callback that keeps a
 * reference to the landing fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * 彈出輸入推薦碼 BottomSheet
 */
internal class CashbackLandingRedeemReferralCodeClick(
    private val fragment: CashbackLandingFragment
) : Function0<Unit> {
    override fun invoke() {
        // Only shows the input sheet; the fragment handles any code that is entered.
        fragment.showCashbackReferralInputBottomSheet()
    }
}
