package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/**
 * Payload of a HOT_CATEGORIES component: a titled grid of category tiles. line is the number of
 * rows, sent as a string.
 */
@Serializable
data class HotCategoriesData(
    val icon: ImageData?,
    val title: TextData?,
    val gaTagId: String?,
    val line: String?,
    val hotCategoriesComponents: List<HotCategoryItem>?
)

/**
 * No field has a default, so with default Json settings each key must be sent, even if only as
 * null.
 */
@Serializable
data class HotCategoryItem(
    val name: TextData?,
    val image: ImageData?,
    val clickThroughUrl: String?,
    val mabsRefId: String?
)
