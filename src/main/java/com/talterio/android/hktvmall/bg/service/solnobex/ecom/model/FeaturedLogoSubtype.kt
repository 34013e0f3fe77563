/*
 * Logo subtype with one constant, so decoding by default accepts only BUSINESS.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
enum class FeaturedLogoSubtype{
    BUSINESS
}
