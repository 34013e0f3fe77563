package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * A page component. Each subclass is picked by the `type` field when it is (de)serialized.
 * The `id` is optional in the payload and defaults to a random UUID.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed class Component {

    /**
     * With no id in the payload, every decode makes a new random UUID, so an id is not stable
     * across decodes of the same JSON.
     */
    val id: String = UUID.randomUUID().toString()

    /**
     * Nullable but with no default, so the key must still be present in each subclass's payload,
     * though it may be null.
     */
    abstract val bgColor: ColorData?

    abstract val type: String

    @Serializable
    @SerialName("CARD_SLIDER")
    data class CardSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: CardSliderData?
    ) : Component()

    @Serializable
    @SerialName("COUNT_DOWN_TIMER")
    data class CountDownTimer(
        override val type: String,
        override val bgColor: ColorData?,
        val data: CountDownTimerData?
    ) : Component()

    @Serializable
    @SerialName("COUNTER_SLIDER")
    data class CounterSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: CounterSliderData?
    ) : Component()

    /**
     * Unlike the other subclasses, bgColor and data are non-null here, so a null or missing value
     * fails decoding.
     */
    @Serializable
    @SerialName("USER_ONE")
    data class UserOneComponent(
        override val type: String,
        override val bgColor: ColorData,
        val data: UserOneData
    ) : Component()

}
