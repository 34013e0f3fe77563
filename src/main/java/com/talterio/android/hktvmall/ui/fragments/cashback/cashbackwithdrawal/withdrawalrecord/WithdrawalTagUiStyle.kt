/*
 * Describes how a withdrawal tag is drawn: a string resource for its label, a background color,
 * and a text color that defaults to primary text.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary

data class WithdrawalTagUiStyle(
    @StringRes
    val textRes: Int,
    val textColor: Color = Color.textPrimary,
    val bgColor: Color,
)
