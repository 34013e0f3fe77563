/*
 * Converts one bulk-purchase promotion level of a product into a BMSM item for the product brief
 * card. The item carries the level's quantity, its average price text, a whole-number percentage
 * saved against basePrice, and a card style. The membership flags, base price, scale factor and
 * product are fixed at construction, so one instance can be mapped over every level of the same
 * product. Levels that cannot be shown come back as null, and a caller mapping with mapNotNull
 * would simply drop them.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.BMSMCardStyles
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Maps one bulk-purchase level to a BMSM card item, or null when that level cannot be shown.
 */
internal class BMSMLevelToCardItem(
    private val isVip: Boolean,
    private val isGreen: Boolean,
    private val basePrice: BigDecimal,
    private val hundred: BigDecimal,
    private val product: OCCProduct,
) : (BulkyPurchasePromotion.LevelDetail) -> ProductBriefCardItem.BMSM? {

    override fun invoke(level: BulkyPurchasePromotion.LevelDetail): ProductBriefCardItem.BMSM? {
        // The quantity is both the guard below and the value shown on the card.
        val quantity = level.quantity
        // A level with zero or negative quantity yields no card.
        if (quantity <= 0) {
            return null
        }

        // A level without an average price for this membership yields no card.
        val avgPrice = level.getAveragePrice(isVip) ?: return null
        // The numeric value feeds the percentage maths, while the card displays formattedValue
        // from the same Price.
        val avgUnitPrice =
            BigDecimal.valueOf(avgPrice.value)

        // Green takes precedence over VIP, and the VIP style needs both a VIP average price and a
        // VIP user.
        val style = when {
            isGreen -> BMSMCardStyles.greenLab
            // A VIP user on a level without a VIP average price gets the default style, even
            // though the price above was requested with isVip true.
            level.hasVipAveragePrice() && isVip -> BMSMCardStyles.vip
            else -> BMSMCardStyles.default
        }

        // The discount is a fraction of basePrice truncated to 4 places, then scaled by hundred
        // and truncated toward zero. With basePrice 90, average 60 and hundred 100, 30/90 becomes
        // 0.3333, then 33.33, then 33. An average above basePrice gives a negative value.
        val discountPercentage = ((if (basePrice.signum() > 0) {
            (basePrice - avgUnitPrice).divide(
                basePrice,
                4,
                RoundingMode.DOWN
            )
        } else {
            // A zero or negative basePrice would divide by zero, so the level yields no card.
            null
        } ?: return null)
            .multiply(hundred)
            .setScale(0, RoundingMode.DOWN)
            .toInt())

        // percentageSaved can be zero or negative, and it is passed on as computed.
        return ProductBriefCardItem.BMSM(
            occProduct = product,
            quantity = quantity,
            percentageSaved = discountPercentage,
            averagePrice = avgPrice.formattedValue,
            style = style
        )
    }
}
