/*
 * One card made of an image, a title and a background color, each possibly null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class MechanicsReviewCard(
    val image: ImageData?,
    val title: TextData?,
    val bgColor: ColorData?
)
