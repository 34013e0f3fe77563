package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/**
 * Payload of a COUNTER_SLIDER component: the SKUs it counts down, whether only products with a
 * mainland same price are shown, the campaign's start and end (Unix seconds), the countdown timer's
 * switch and colour, the title and background banners, the price tag colour, and the MABS
 * reference id and product query its clicks report.
 */
@Serializable
data class CounterSliderData(
    val skuList: List<String?>? = null,
    val onlyMainlandSamePrice: Boolean? = null,
    val startTimestamp: Long? = null,
    val endDateTimestamp: Long? = null,
    val timerEnable: Boolean? = null,
    val timerFontColor: ColorData? = null,
    val titleBanner: ImageData? = null,
    val banner: ImageData? = null,
    val priceTagColor: ColorData? = null,
    val mabsRefId: String? = null,
    val productDataQuery: String? = null,
)
