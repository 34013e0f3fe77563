package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponseBody
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

// Each subclass's serial name is the value of the "type" discriminator it is read from.
@Serializable
@JsonClassDiscriminator("type")
sealed class Component {

    /**
     * Every subclass must override this and declare it in its constructor, since all three read
     * the discriminator value into their own "type" property.
     */
    abstract val type: String
    abstract val bgColor: ColorData?

    @Serializable
    @SerialName("HERO_BANNER")
    data class HeroBanner constructor(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HeroBannerData?
    ) : Component()

    @Serializable
    @SerialName("HERO_SLIDER")
    data class HeroSlider constructor(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HeroSliderData?
    ) : Component()

    /**
     * The serial name does not match the class name, so the JSON "type" value alone decides which
     * payload is decoded here.
     */
    @Serializable
    @SerialName("THANKFUL_FLASH_SALE")
    data class FlashSaleRevamp constructor(
        override val type: String,
        override val bgColor: ColorData?,
        val data: FlashSaleRevampResponseBody?
    ) : Component()

}
