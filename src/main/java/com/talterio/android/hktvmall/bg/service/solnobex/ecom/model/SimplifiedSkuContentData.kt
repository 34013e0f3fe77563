/*
 * Serializable header, list of SimplifiedSkuContentItem entries and mainlandSamePrice flag, each
 * nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class SimplifiedSkuContentData(
    val header: TextData?,
    val content: List<SimplifiedSkuContentItem>?,
    val mainlandSamePrice: Boolean?
)
