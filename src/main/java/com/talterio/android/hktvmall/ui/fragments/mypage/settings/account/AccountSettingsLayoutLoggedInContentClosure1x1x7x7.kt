package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Sends the merchant recruitment destination; the logged-out list emits the identical action.
 */
internal class AccountSettingsLayoutLoggedInContentClosure1x1x7x7(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.MERCHANT_RECRUITMENT))
    }
}
