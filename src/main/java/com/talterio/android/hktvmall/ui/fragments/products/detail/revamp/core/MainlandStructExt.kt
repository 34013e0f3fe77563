package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import java.math.BigDecimal

/**
 * Builds the free-shipping tag model, or null if the delivery mode code or price is missing.
 * The tag is shown only when [showChTips] is set, the delivery mode matches
 * [hkStandardDeliveryModeCode] and the price is at most 1.
 */
fun buildMainlandFreeShippingTagUiModel(
    deliveryModeCode: String?,
    originalPrice: BigDecimal?,
    hkStandardDeliveryModeCode: String,
    showChTips: Boolean
): MainlandFreeShippingTagUiModel? {
    // A missing code or price yields no model, unlike a hidden tag.
    val code = deliveryModeCode ?: return null
    val price = originalPrice ?: return null
    // Compared by value, so 1.00 and 1 both count.
    val atOrBelowFreeShippingPrice = price <= BigDecimal.valueOf(1)
    val show = showChTips &&
        code.equals(hkStandardDeliveryModeCode, ignoreCase = true) &&
        atOrBelowFreeShippingPrice
    return MainlandFreeShippingTagUiModel(displayFreeShippingTag = show)
}

/**
 * Builds [MainlandShippingBannerUiModel] for a mainland-shipped SKU, or null if the product,
 * delivery label, matching delivery mode code, warehouse location or for-sale price is missing.
 * The delivery label is resolved via [deliveryLabelProvider].
 */
fun buildMainlandShippingBannerUiModel(
    lite: ProductLite?,
    deliveryLabelProvider: (deliveryLabelScheduleCode: List<DeliveryLabel>?, deliveryLabelCode: String?) -> DeliveryLabelLite?,
    forSalePrice: BigDecimal?,
    mainlandLabelCode: String,
    isLogisticsDisplayThreshold: Boolean,
    chShippingDescription: String?,
    nowProvider: () -> Long = { System.currentTimeMillis() }
): MainlandShippingBannerUiModel? {
    if (lite == null) return null
    val deliveryLabel = deliveryLabelProvider(
        lite.deliveryLabelScheduleCode,
        lite.deliveryLabelCode
    ) ?: return null

    // Whitespace-only codes are treated as missing.
    val deliveryModeCode = deliveryLabel.deliveryModeCode?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    if (!deliveryModeCode.equals(mainlandLabelCode, ignoreCase = true)) return null
    val warehouseLocation = lite.warehouseLocation?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val forSale = forSalePrice ?: return null

    val thresholdPassed = forSale <= BigDecimal.valueOf(1)
    // toInt truncates the fraction and silently wraps on overflow; the catch floors negatives at
    // 0.
    val thresholdInt = try {
        forSale.toInt()
    } catch (e: Exception) {
        maxOf(forSale.toDouble().toInt(), 0)
    }

    val nowTimeMs = nowProvider()
    // Partial days round up: 1 ms to 86,399,999 ms ahead gives 1; exactly 86,400,000 ms gives 2.
    val daysUntilEarliest = if (deliveryLabel.earliestDeliveryTimestamp > nowTimeMs) {
        val diffSeconds = (deliveryLabel.earliestDeliveryTimestamp - nowTimeMs) / 1000
        (diffSeconds / 60 / 60 / 24).toInt() + 1
    } else null

    // displayInZhCn needs both the same-price flag and the logistics threshold flag.
    val isSamePrice = lite.isMainlandSamePrice == true && isLogisticsDisplayThreshold
    // Unlike displayInZhCn, this ignores isLogisticsDisplayThreshold.
    val samePriceText = if (lite.isMainlandSamePrice == true && !chShippingDescription.isNullOrBlank()) {
        chShippingDescription
    } else null

    // Two-segment status row: the left segment is not in progress, the right one is in progress,
    // and the center dot is shown.
    val shippingStatus = MainlandShippingStatusUiModel(
        leftStyle = MainlandShippingSegmentStyle.NotInProgress,
        rightStyle = MainlandShippingSegmentStyle.InProgress,
        showCenterDot = true
    )

    return MainlandShippingBannerUiModel(
        displayInZhCn = isSamePrice,
        daysUntilEarliest = daysUntilEarliest,
        thresholdPassed = thresholdPassed,
        thresholdInt = thresholdInt,
        samePriceText = samePriceText,
        warehouseLocation = warehouseLocation,
        shippingStatus = shippingStatus
    )
}
