/*
 * Models a serializable landing-page payload with two nullable lists, an image slider and a
 * personalized-card slider, and converts them through two extension functions into ImageData and
 * PersonalizedCard values. Both conversions return an empty list when their source list is null.
 */
package com.talterio.android.hktvmall.bg.model.home

import kotlinx.serialization.Serializable
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCardType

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

fun BasicLandingComponents.imageSliderToImageData(): List<ImageData> {
    // Entries without an image are dropped, so three entries with one null image give two
    // ImageData items.
    return imageSlider?.mapNotNull {
        it.image?.let { image ->
            ImageData(
                url = image.url,
                altText = image.altText,
                clickThroughUrl = it.clickThroughUrl,
                mabsRefId = it.mMabsRefId
            )
        }
    } ?: listOf()
}

fun BasicLandingComponents.personalizedCardSliderToCards(): List<PersonalizedCard> {
    // Every entry yields a card; one lacking imageUrl gets a null subtype and a null image.
    return personalizedCardSlider?.map {
        val imageDataResult = it.imageUrl?.let { imageUrl ->
            ImageData(
                url = imageUrl,
                altText = it.gaLabel,
                clickThroughUrl = it.clickThroughUrl,
                mabsRefId = it.mabsRefId
            )
        }

        PersonalizedCard(
            subtype = if (it.imageUrl != null) PersonalizedCardType.IMAGE else null,
            pinned = it.isPin,
            mabsRefId = it.mabsRefId,
            image = imageDataResult,
            postId = null
        )
    } ?: listOf()
}
