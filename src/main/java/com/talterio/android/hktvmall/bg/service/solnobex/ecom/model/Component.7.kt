package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

// The SKU waterfall variants of Component. The class's other members, among them the optional
// id and the abstract type and bgColor properties, are declared with the rest of the class.
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("type")
sealed class Component {
    /**
     * Decoded when the JSON "type" field equals "SKU_WATERFALL", the discriminator set on
     * Component; data is nullable, so a payload without it still decodes.
     */
    @Serializable
    @SerialName("SKU_WATERFALL")
    data class SkuWaterfall(
        override val type: String,
        override val bgColor: ColorData?,
        val data: SkuWaterfallData?
    ) : Component()

    /**
     * Chosen when "type" is "UNLIMITED_SKU_WATERFALL"; a distinct serial name is required, since
     * two subclasses sharing one would break the sealed-class serializer.
     */
    @Serializable
    @SerialName("UNLIMITED_SKU_WATERFALL")
    data class UnlimitedSkuWaterfall(
        override val type: String,
        override val bgColor: ColorData?,
        val data: UnlimitedSkuWaterfallData?
    ) : Component()
}
