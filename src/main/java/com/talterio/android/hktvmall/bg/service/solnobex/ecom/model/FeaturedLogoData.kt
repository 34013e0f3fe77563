/*
 * Serializable featured-logo block holding a subtype, title, business IDs, display type and line
 * value, each of them nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class FeaturedLogoData(
    val subtype: FeaturedLogoSubtype?,
    val title: TextData?,
    val businessIds: List<String>?,
    val displayType: FeaturedLogoDisplayType?,
    val line: Int?
)
