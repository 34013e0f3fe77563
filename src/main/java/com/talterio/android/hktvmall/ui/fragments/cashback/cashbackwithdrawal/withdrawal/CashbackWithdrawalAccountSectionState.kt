/*
 * Describes the withdrawal account form section: whether it is enabled, the chosen account type,
 * the entered ID and name, the FPS account details, and an optional error for each.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import com.talterio.android.hktvmall.bg.model.malldollar.FpsAccountInfo

/**
 * listInfo defaults to every WithdrawalAccountInfo constant in declaration order, ID and name
 * start empty, and each error field uses null to mean that input carries no error.
 */
data class CashbackWithdrawalAccountSectionState(
    val isEnable: Boolean = false,
    val withdrawalAccountType: WithdrawalAccountType = WithdrawalAccountType.FPSPhoneType,
    val listInfo: List<WithdrawalAccountInfo> = enumValues<WithdrawalAccountInfo>().toList(),
    val accountId: String = "",
    val accountIdError: CashbackWithdrawalErrorMessage? = null,
    val accountName: String = "",
    val accountNameError: CashbackWithdrawalErrorMessage? = null,
    val fpsAccountInfo: FpsAccountInfo? = null,
    val fspAccountError: CashbackWithdrawalErrorMessage? = null,
)
