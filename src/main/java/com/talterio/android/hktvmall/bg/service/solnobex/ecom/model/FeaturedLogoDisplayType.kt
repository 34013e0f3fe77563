/*
 * Logo layout choice, serialized by default under its constant name.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
enum class FeaturedLogoDisplayType{
    WATERFALL,
    HORIZONTAL_SCROLL
}
