/*
 * Describes what a SKU waterfall card is built from. A shared contract holds the source product,
 * the promotion tag background colour and an optional use case, with two immutable data-class
 * variants. The default variant adds display text, price strings and theme, ranking labels, rating
 * and store or stock flags. The Green Lab variant carries only the shared fields.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.DiscountedPriceTheme

/**
 * Both nested variants narrow occProduct to a non-null OCCProduct, so a null value can come only
 * from some other implementation. Both variants default useCase to null when it is omitted.
 */
interface SkuWaterfallCardParams {

    /** The original product from which this card is composed. */
    val occProduct: OCCProduct?

    /** The promotion tag background color. */
    val promotionTagBackgroundColor: Color

    /** Optional business use case of the card. */
    val useCase: UseCase?

    /** Default card parameters. */
    data class DefaultCardParams(
        override val occProduct: OCCProduct,
        override val promotionTagBackgroundColor: Color,
        override val useCase: UseCase? = null,
        val image: String,
        val promotion: String?,
        val productName: String,
        val salesNumber: String?,
        val rating: Double?,
        val topSkuLabelLeaderboardName: String?,
        val topSkuLabelRank: String?,
        val originalPrice: String,
        val discountedPrice: String?,
        val discountedPriceTheme: DiscountedPriceTheme?,
        val storeName: String?,
        val storeClosed: Boolean,
        val outOfStock: Boolean,
        val soldOut: Boolean,
        val isAd: Boolean
    ) : SkuWaterfallCardParams

    /** Green Lab card parameters. */
    data class GreenLabCardParams(
        override val occProduct: OCCProduct,
        override val promotionTagBackgroundColor: Color,
        override val useCase: UseCase? = null
    ) : SkuWaterfallCardParams
}
