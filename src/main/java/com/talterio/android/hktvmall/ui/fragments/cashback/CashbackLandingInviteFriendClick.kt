/*
 * Click callback that opens the cashback referral promo page through the fragment it holds.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * 開啟推薦優惠頁
 */
internal class CashbackLandingInviteFriendClick(
    private val fragment: CashbackLandingFragment
) : Function0<Unit> {
    override fun invoke() {
        // Takes no arguments; the fragment decides which referral promo page to open.
        fragment.goToCashbackReferralPromoPage()
    }
}
