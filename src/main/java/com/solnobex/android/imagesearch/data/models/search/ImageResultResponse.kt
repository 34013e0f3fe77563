/*
 * Holds one page of image-search products with the searched image key and paging data.
 */
package com.solnobex.android.imagesearch.data.models.search

data class ImageResultResponse(
    val products: List<ProductItem>,
    val searchingImageKey: String,
    val pagination: Pagination
)
