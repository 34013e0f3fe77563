/*
 * Serializable holder for the list of personalized cards in a slider; the list is nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
public data class PersonalizedCardSliderData(
    val cards: List<PersonalizedCard>?
)
