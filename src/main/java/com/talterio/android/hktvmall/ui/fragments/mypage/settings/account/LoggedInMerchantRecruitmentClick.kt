/*
 * Stateless; each invocation builds and sends a new OnNavigateTo(MERCHANT_RECRUITMENT), so
 * repeated taps produce repeated actions.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Sends the merchant recruitment destination; the logged-out list emits the identical action.
 */
internal class LoggedInMerchantRecruitmentClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.MERCHANT_RECRUITMENT))
    }
}
