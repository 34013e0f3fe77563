package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.getProductBriefPrice
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.UseCase
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreCase
import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.ProductBriefPriceType

/** The price a member pays instead of the original price, and which kind of price it is. */
data class DiscountedPriceByMembership(val text: String, val type: ProductBriefPriceType)

/** Colour of a discounted price on a product brief. */
data class DiscountedPriceTheme(@ColorRes val textColorRes: Int)

/** Font sizes of the two price lines. */
sealed class PriceTextStyles(val originalPriceFontSize: TextUnit, val discountedPriceFontSize: TextUnit) {
    /**
     * Brief sizes are 12sp for the struck original and 16sp for the discounted price. An
     * undiscounted original price uses the 16sp size.
     */
    class ProductBrief : PriceTextStyles(12.sp, 16.sp)
}

/**
 * The discounted price of the product for the current member, or null when the product has no
 * discount (the original price is then the only price) or is not for sale.
 */
fun getDiscountedPriceByMembership(occProduct: OCCProduct): DiscountedPriceByMembership? {
    val price = occProduct.getProductBriefPrice()
    val text = price.discountedPrice
    // A null or empty discounted text returns early, so any returned value always carries
    // non-empty text.
    if (text.isNullOrEmpty()) return null
    // Non-empty text still gives null for NO_DISCOUNT and NOT_FOR_SALE. Every other type is passed
    // through together with the text.
    return when (price.discountedPriceType) {
        ProductBriefPriceType.NO_DISCOUNT, ProductBriefPriceType.NOT_FOR_SALE -> null
        else -> DiscountedPriceByMembership(text, price.discountedPriceType)
    }
}

/**
 * Shows the original price (struck through unless told otherwise) and, below it, the discounted
 * price in the colour of its theme. Without a discounted price the original price is shown alone,
 * undecorated, at the larger size.
 */
@Composable
fun PriceText(
    originalPrice: String?,
    discountedPrice: String?,
    discountedPriceTheme: DiscountedPriceTheme?,
    priceTextStyles: PriceTextStyles,
    modifier: Modifier = Modifier,
    originalPriceTextDecoration: TextDecoration = TextDecoration.LineThrough,
    useCase: UseCase? = null,
) {
    // Only a SameStoreCase can change the two font sizes and the line count. Any other use case,
    // or none, keeps priceTextStyles and a single line.
    val sameStoreCase = useCase as? SameStoreCase
    val originalFontSize = sameStoreCase?.originalPriceFontSize ?: priceTextStyles.originalPriceFontSize
    val finalFontSize = sameStoreCase?.finalPriceFontSize ?: priceTextStyles.discountedPriceFontSize
    val maxLines = sameStoreCase?.priceMaxLines ?: 1
    val fontFamily = FontFamily(Font(R.font.poppins_regular))
    Column(modifier = modifier) {
        // An empty discounted price counts as no discount.
        if (discountedPrice.isNullOrEmpty()) {
            if (!originalPrice.isNullOrEmpty()) {
                Text(
                    text = originalPrice,
                    color = colorResource(R.color.app_dark_text),
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = finalFontSize,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis
                )
            }
        } else {
            // When both prices are the same figure, the struck original is dropped so the number
            // is not shown twice, and only the coloured line remains.
            if (!originalPrice.isNullOrEmpty() && originalPrice != discountedPrice) {
                Text(
                    text = originalPrice,
                    color = colorResource(R.color.app_dark_text),
                    fontFamily = fontFamily,
                    fontSize = originalFontSize,
                    textDecoration = originalPriceTextDecoration,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Text(
                text = discountedPrice,
                color = colorResource(discountedPriceTheme?.textColorRes ?: R.color.app_discount_text),
                fontFamily = fontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = finalFontSize,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** The promotion label laid over the product image, on the page's theme colour. */
@Composable
fun PromotionText(
    text: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
) {
    // Background comes before padding, so the coloured box also covers the 4dp by 2dp padding.
    // Only the top-end corner is rounded.
    Text(
        text = text,
        color = textColor,
        fontFamily = FontFamily(Font(R.font.poppins_regular)),
        fontSize = 10.sp,
        lineHeight = 14.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(topEnd = 4.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp)
    )
}
