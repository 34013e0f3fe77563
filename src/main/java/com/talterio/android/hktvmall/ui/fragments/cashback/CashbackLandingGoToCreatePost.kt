/*
 * Casts receiver to CashbackLandingFragment when invoked, then calls goToCreatePost; a wrong type
 * throws then.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback


/**
 * 前往發帖頁面
 */
internal class CashbackLandingGoToCreatePost(
    private val receiver: Any
) : Function0<Unit> {
    override fun invoke() {
        (this.receiver as CashbackLandingFragment).goToCreatePost()
    }
}
