/*
 * Serializable subtitle text with a nullable font colour that has no default, so every constructor
 * call must pass it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData

import kotlinx.serialization.Serializable

@Serializable
data class HotelSearchSubTitle(
    val text : String,
    val fontColor : ColorData?
)
