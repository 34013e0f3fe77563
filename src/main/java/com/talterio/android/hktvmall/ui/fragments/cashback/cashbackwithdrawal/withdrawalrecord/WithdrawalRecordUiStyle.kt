/*
 * Bundles the display styles for a withdrawal record: its tag, its cash amount, and an account
 * text color that defaults to primary text.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary

data class WithdrawalRecordUiStyle(
    val tagUiStyle: WithdrawalTagUiStyle,
    val accountTextColor: Color = Color.textPrimary,
    val cashAmountUiStyle: CashAmountUiStyle,
)
