/*
 * Styles a withdrawal tag: a string resource label, a text colour defaulting to Color.textPrimary,
 * and a required background colour.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary

data class WithdrawalTagUiStyle(
    @StringRes val textRes: Int,
    val textColor: Color = Color.textPrimary,
    val bgColor: Color,
)
