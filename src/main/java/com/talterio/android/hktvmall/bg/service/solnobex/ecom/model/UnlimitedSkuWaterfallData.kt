/*
 * Serializable pair of a product data query and mabsRefId, both nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class UnlimitedSkuWaterfallData(
    val productDataQuery: String?,
    val mabsRefId: String?
)
