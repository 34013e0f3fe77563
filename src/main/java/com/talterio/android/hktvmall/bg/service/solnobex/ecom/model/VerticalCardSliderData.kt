package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** Payload of a VERTICAL_CARD_SLIDER component: a title over a row of category cards. */
@Serializable
data class VerticalCardSliderData(
    val title: TextData?,
    val cards: List<VerticalCardSliderCard>?
)

/** One category card; a tap opens the category search result that the card describes. */
@Serializable
data class VerticalCardSliderCard(
    val banner: ImageData?,
    val title: TextData?,
    val heading: TextData?,
    val caption: TextData?,
    val logos: List<ImageData>?,
    val gradientColor: ColorData?,
    val affiliateWord: String?
)
