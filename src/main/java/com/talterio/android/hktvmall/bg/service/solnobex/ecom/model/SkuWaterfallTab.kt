/*
 * Serializable model of one SKU waterfall tab, holding its title, images, link and product query;
 * every field is nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class SkuWaterfallTab(
    val id: String?,
    val mabsRefId: String?,
    val title: TextData?,
    val backgroundImage: ImageData?,
    val clickThroughUrl: String?,
    val productDataQuery: String?,
    val logo: List<ImageData>?
)
