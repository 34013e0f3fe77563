package com.talterio.android.hktvmall.ui.fragments.searchs.component.price

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * How BasePriceView draws one price: its text and, when showIcon is set and the icon is fully
 * given, an icon after it.
 */
data class PriceViewConfig(
    val textColor: Color,
    val textSize: TextUnit,
    val textStyles: TextStyle? = null,
    val iconResId: Int? = null,
    val iconWidth: Dp? = null,
    val iconHeight: Dp? = null,
    val showIcon: Boolean = false,
) {
    /**
     * ORIGINAL_PRICE sets no icon, so BasePriceView draws text only. Its grey and 11 sp match the
     * ORIGINAL branch of ProductBriefPriceView, so change both together.
     */
    companion object {
        /** The original price, small grey and struck through, as ProductBriefPriceView draws it. */
        val ORIGINAL_PRICE = PriceViewConfig(
            textColor = Color(0xFF8B8B8B),
            textSize = 11.sp,
            textStyles = TextStyle(textDecoration = TextDecoration.LineThrough),
        )
    }
}
