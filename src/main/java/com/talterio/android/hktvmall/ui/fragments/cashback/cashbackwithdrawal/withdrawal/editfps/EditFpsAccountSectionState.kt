/*
 * Immutable state for the FPS account edit section, holding the account ID and name inputs with an
 * error for each, an error for the whole edit, and an enable flag. The defaults describe an empty,
 * disabled form of FPS phone type with every WithdrawalAccountInfo entry listed.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalErrorMessage
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalAccountInfo
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalAccountType

data class EditFpsAccountSectionState(
    val isEnable: Boolean = false,
    val withdrawalAccountType: WithdrawalAccountType = WithdrawalAccountType.FPSPhoneType,
    val listInfo: List<WithdrawalAccountInfo> = WithdrawalAccountInfo.entries.toList(),

    val accountId: String = "",
    val accountIdError: CashbackWithdrawalErrorMessage? = null,

    val accountName: String = "",
    val accountNameError: CashbackWithdrawalErrorMessage? = null,

    val editError: CashbackWithdrawalErrorMessage? = null,
)
