/*
 * Turns a click into one OnNavigateTo with the MERCHANT_RECRUITMENT destination, passed straight
 * to the stored screen action handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens merchant recruitment.
 */
internal class LoggedOutMerchantRecruitmentClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.MERCHANT_RECRUITMENT))
    }
}
