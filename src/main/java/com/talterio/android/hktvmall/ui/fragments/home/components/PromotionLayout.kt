/*
 * Pairs item spacing with horizontal padding, both in density-independent pixels.
 */
package com.talterio.android.hktvmall.ui.fragments.home.components

import androidx.compose.ui.unit.Dp

internal data class PromotionLayout(
    val itemSpacing: Dp,
    val horizontalPadding: Dp,
)
