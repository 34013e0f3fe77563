/*
 * Pairs a banner image with a list of MechanicsReviewCard entries; either may be null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class MechanicsReviewData(
    val banner: ImageData?,
    val cards: List<MechanicsReviewCard>?,
)
