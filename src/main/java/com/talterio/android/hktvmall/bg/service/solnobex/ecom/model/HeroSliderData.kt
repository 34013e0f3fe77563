/*
 * Serializable model holding a hero slider's list of items; the list itself may be null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class HeroSliderData(
    val sliders: List<HeroSliderItem>?
)
