/*
 * Describes how a cash amount's text is drawn: a colour that defaults to textPrimary, and an
 * optional decoration that defaults to none.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary

data class CashAmountUiStyle(
    val textColor: Color = Color.textPrimary,
    val textDecoration: TextDecoration? = null
)
