package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

// Polymorphic page component; the JSON "type" field selects the subclass by its serial name.
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("type")
sealed class Component {

    /**
     * Every subclass must override this and bgColor, so callers can read both from any Component
     * without knowing the subtype.
     */
    abstract val type: String
    abstract val bgColor: ColorData?

    @Serializable
    @SerialName("MECHANICS_REVIEW")
    data class MechanicsReview(
        override val type: String,
        override val bgColor: ColorData?,
        val data: MechanicsReviewData?,
    ) : Component()

    /**
     * The serial name must match the JSON "type" value exactly; otherwise this subclass is never
     * chosen.
     */
    @Serializable
    @SerialName("PERSONAL_PRICE")
    data class PersonalPrice(
        override val type: String,
        override val bgColor: ColorData?,
        val data: PersonalPriceData?,
    ) : Component()

    /**
     * Each new component type needs its own unique serial name within this sealed class.
     */
    @Serializable
    @SerialName("PERSONALIZED_CARD_SLIDER")
    data class PersonalizedCardSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: PersonalizedCardSliderData?,
    ) : Component()

}
