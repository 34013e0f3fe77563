/*
 * Serializable model for one hero slider entry, grouping its image, gradient color, texts, box
 * images, subtype and string identifiers; every field is nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class HeroSliderItem(
    val image: ImageData?,
    val gradientColor: ColorData?,
    val title: TextData?,
    val description: TextData?,
    val mabsRefId: String?,
    val id: String?,
    val boxes: List<ImageData>?,
    val subtype: HeroSliderItemSubType?,
    val postId: String?,
)
