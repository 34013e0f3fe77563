/*
 * Immutable snapshot of the withdrawal confirm dialog: whether it shows and for which account.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

data class CashbackWithdrawalConfirmDialogState(
  val isShow: Boolean = false,
  val accountId: String = "",
  val accountName: String = ""
)
