/*
 * Immutable snapshot of the account-delete dialog: whether it shows and for which account.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

data class CashbackWithdrawalDeleteDialogState(
  val isShow: Boolean = false,
  val accountId: String = "",
  val accountName: String = ""
)
