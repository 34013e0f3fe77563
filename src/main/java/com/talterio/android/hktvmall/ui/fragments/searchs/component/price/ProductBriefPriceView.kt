package com.talterio.android.hktvmall.ui.fragments.searchs.component.price

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultProductCardConfig

/**
 * One price of a product cell. The original price is small and struck through, the KA price is
 * small, every other type is the main price; color, when given, replaces the type's own colour.
 */
@Composable
fun ProductBriefPriceView(
    config: SearchResultProductCardConfig,
    price: String,
    color: Color?,
    type: ProductBriefPriceType,
    modifier: Modifier = Modifier,
) {
    // DISCOUNTED and MAINLAND_DISCOUNTED share one red. Types not listed, KA among them, fall to
    // black. Because of the else branch, a new type compiles without error and is drawn black.
    val typeColor = when (type) {
        ProductBriefPriceType.ORIGINAL -> Color(0xFF8B8B8B)
        ProductBriefPriceType.DISCOUNTED, ProductBriefPriceType.MAINLAND_DISCOUNTED -> Color(0xFFCF062A)
        ProductBriefPriceType.VIP -> Color(0xFF7039C7)
        ProductBriefPriceType.GOLD_VIP -> Color(0xFFE4B40B)
        ProductBriefPriceType.DIAMOND_VIP -> Color(0xFF927D20)
        ProductBriefPriceType.GREEN_LAB -> Color(0xFF00A759)
        else -> Color.Black
    }
    // Only ORIGINAL and KA take the fixed 11 sp size, 14 sp line height and normal weight. Every
    // other type uses the card config's discounted sizes in bold. Only ORIGINAL is struck through.
    val isSmall = type == ProductBriefPriceType.ORIGINAL || type == ProductBriefPriceType.KA
    Text(
        text = price,
        color = color ?: typeColor,
        fontSize = if (isSmall) 11.sp else config.discountedPriceFontSize,
        lineHeight = if (isSmall) 14.sp else config.discountedPriceLineHeight,
        fontWeight = if (isSmall) FontWeight.Normal else FontWeight.Bold,
        textDecoration = if (type == ProductBriefPriceType.ORIGINAL) TextDecoration.LineThrough else null,
        maxLines = 1,
        modifier = modifier,
    )
}
