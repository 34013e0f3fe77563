package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Sealed hierarchy decoded polymorphically: the JSON "type" field picks the subclass by its
 * SerialName, so a new component kind needs its own subclass here.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed class Component {

    /**
     * Each subclass also declares a "type" property named like the discriminator, which
     * kotlinx.serialization can reject as a conflict.
     */
    @Serializable
    @SerialName("RECENTLY_VIEWED")
    data class RecentlyViewedFeaturedLogo(
        override val type: String,
        override val bgColor: ColorData?,
        val data: RecentlyViewedData?,
    ) : Component()

    @Serializable
    @SerialName("SIMPLIFIED_SKU_CONTENT")
    data class SimplifiedSkuContent(
        override val type: String,
        override val bgColor: ColorData?,
        val data: SimplifiedSkuContentData?,
    ) : Component()

    @Serializable
    @SerialName("SKU_PROMOTION_BOX")
    data class SkuPromotionBox(
        override val type: String,
        override val bgColor: ColorData?,
        val data: SkuPromotionBoxData?,
    ) : Component()
}
