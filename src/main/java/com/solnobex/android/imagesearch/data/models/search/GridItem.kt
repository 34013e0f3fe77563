/*
 * Describes one grid tile with an image, an optional link and price data; spanX and spanY both
 * default to 1.
 */
package com.solnobex.android.imagesearch.data.models.search

data class GridItem(
    val id: Int,
    val spanX: Int = 1,
    val spanY: Int = 1,
    val imageUrl: String,
    val url: String? = null,
    val productCode: String? = null,
    val priceList: List<Price>? = null,
    val price: String? = null,
    val groupId: String? = null,
    val numberOfItemInGroup: Int? = null,
)
