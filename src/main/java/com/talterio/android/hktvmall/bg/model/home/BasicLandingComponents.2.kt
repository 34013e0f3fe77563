package com.talterio.android.hktvmall.bg.model.home

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCardType

fun BasicLandingComponents.imageSliderToImageData(): List<ImageData> {
    // Slider entries without an image are dropped, so the result can be shorter than the slider; a
    // null slider gives an empty list.
    return imageSlider?.mapNotNull {
        it.image?.let { image ->
            ImageData(
                imageUrl = image.url,
                altText = image.altText,
                clickThroughUrl = it.clickThroughUrl,
                mabsRefId = it.mMabsRefId
            )
        }
    } ?: listOf()
}

fun BasicLandingComponents.personalizedCardSliderToCards(): List<PersonalizedCard> {
    // Every card is kept; one without imageUrl gets a null type and a null image.
    return personalizedCardSlider?.map {
        // gaLabel doubles as the alt text.
        val imageDataResult = it.imageUrl?.let { imageUrl ->
            ImageData(
                imageUrl = imageUrl,
                altText = it.gaLabel,
                clickThroughUrl = it.clickThroughUrl,
                mabsRefId = it.mabsRefId
            )
        }

        PersonalizedCard(
            type = if (it.imageUrl != null) PersonalizedCardType.IMAGE else null,
            isPin = it.isPin,
            mabsRefId = it.mabsRefId,
            image = imageDataResult,
            showPersonalisationDisabledCard = null
        )
    } ?: listOf()
}
