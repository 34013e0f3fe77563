/*
 * Text subtype choice, serialized by default as CASHBACK or FIXED.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
enum class FeaturedTextSubtype{
    CASHBACK,
    FIXED
}
