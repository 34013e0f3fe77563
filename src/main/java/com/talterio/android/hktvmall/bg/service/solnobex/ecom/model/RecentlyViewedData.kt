/*
 * Serializable settings for a recently viewed section, with every field nullable and the subtype
 * and display type drawn from their own enums.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
public data class RecentlyViewedData(
    val title: TextData?,
    val subtype: RecentlyViewedSubtype?,
    val displayType: RecentlyViewedDisplayType?,
    val line: Int?
)
