/*
 * One personalized card with a subtype, a pinned flag, an image and two string identifiers, all
 * nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizedCard(
    val subtype: PersonalizedCardType?,
    val pinned: Boolean?,
    val mabsRefId: String?,
    val image: ImageData?,
    val postId: String?
)
