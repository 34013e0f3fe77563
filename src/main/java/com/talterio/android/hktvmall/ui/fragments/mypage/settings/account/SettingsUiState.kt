/*
 * Settings screen state: both membership loading flags start true, and the login state defaults to
 * LOGGED_IN.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

data class SettingsUiState(
    val isLoadingVipMembership: Boolean = true,
    val isLoadingPlusMembership: Boolean = true,
    val loginState: SettingsLoginState = SettingsLoginState.LOGGED_IN,
    val vipMembership: VipMembership = VipMembership(),
    val plusMembership: PlusMembership = PlusMembership(),
)
