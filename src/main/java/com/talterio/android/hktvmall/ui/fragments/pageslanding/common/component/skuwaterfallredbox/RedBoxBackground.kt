/*
 * Immutable value with data-class equality, holding an optional image URL, a vertical Dp span, two
 * indices and a flag.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import androidx.compose.ui.unit.Dp

data class RedBoxBackground (
    val imageUrl:String?,
    val startY:Dp,
    val endY:Dp,
    val lazyItemIndex: Int,
    val redBoxHeaderIndex: Int,
    val isMaxHeight: Boolean,
)
