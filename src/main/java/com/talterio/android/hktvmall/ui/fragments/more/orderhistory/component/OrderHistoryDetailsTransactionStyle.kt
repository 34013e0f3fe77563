/*
 * Holds a foreground color and a background color as one Compose style value.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.compose.ui.graphics.Color

internal data class OrderHistoryDetailsTransactionStyle(
    val color: Color,
    val backgroundColor: Color
)
