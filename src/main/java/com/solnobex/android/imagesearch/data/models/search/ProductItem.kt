/*
 * Describes one search product; only imageUrl is required, and storeClosedStatus and
 * purchasableStatus default to 0 rather than null.
 */
package com.solnobex.android.imagesearch.data.models.search

data class ProductItem(
    val imageUrl: String,
    val productCode: String? = null,
    val priceList: List<Price>? = null,
    val groupId: String? = null,
    val minPriceInfo: MinPriceInfo? = null,
    val numberOfItemInGroup: Int? = null,
    val storeClosedStatus: Int = 0,
    val purchasableStatus: Int = 0
)
