package com.talterio.android.hktvmall.bg.model.home

import kotlinx.serialization.Serializable

/**
 * Both lists are nullable, so a payload missing either slider still decodes.
 */
@Serializable
data class BasicLandingComponents(
    val imageSlider: List<LandingImageComponent>?,
    val personalizedCardSlider: List<PersonalizedCardSlider>?
) {

    @Serializable
    data class LandingImageComponent(
        val bgColor: String?,
        val id: String?,
        val image: Image?,
        val clickThroughUrl: String?,
        val mMabsRefId: String?
    ) {
        @Serializable
        data class Image(
            val url: String?,
            val altText: String?
        )
    }

    /**
     * isPin defaults to false and position to -1 when the JSON omits them; kotlinx.serialization
     * only uses defaults for absent fields, so an explicit null would fail decoding.
     */
    @Serializable
    data class PersonalizedCardSlider(
        val imageUrl: String?,
        val clickThroughUrl: String?,
        val mabsRefId: String?,
        val gaLabel: String?,
        val isPin: Boolean = false,
        val position: Int = -1
    )
}
