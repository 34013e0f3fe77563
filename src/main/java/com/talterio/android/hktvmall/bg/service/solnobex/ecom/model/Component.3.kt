package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelHotSearchBox
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic JSON: the "type" field picks the subclass by its SerialName, such as "IMAGE_SLIDER".
 * An unknown type value fails decoding of this component.
 */
@Serializable
@kotlinx.serialization.json.JsonClassDiscriminator(discriminator = "type")
sealed class Component {
    /**
     * Each subclass also declares type as a property, matching the discriminator key.
     */
    abstract val type: String
    abstract val bgColor: ColorData?

    @Serializable
    @SerialName("HOT_CATEGORIES")
    data class HotCategories(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HotCategoriesData?
    ) : Component()

    @Serializable
    @SerialName("IMAGE_SLIDER")
    data class ImageSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: ImageSliderData?
    ) : Component()

    /**
     * Unlike the other components, a missing data field decodes to null here because of its
     * default.
     */
    @Serializable
    @SerialName("HOTEL_SEARCH")
    data class HotelHotSearchModel(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HotelHotSearchBox? = null
    ) : Component()
}
