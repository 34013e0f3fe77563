package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

/**
 * UI style for cash amount text.
 *
 * @property textColor Color for the text.
 * @property textDecoration Text decoration (e.g. line-through) or null.
 */
data class CashAmountUiStyle(
    val textColor: Color = Color.textBlack,
    val textDecoration: TextDecoration? = null,
)
