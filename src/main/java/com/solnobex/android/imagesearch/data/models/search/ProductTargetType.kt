package com.solnobex.android.imagesearch.data.models.search

/**
 * What an image search result opens in the host app: a product page (by code) or a generic link.
 */
enum class ProductTargetType {
    /**
     * A `when` over this enum with no else branch must cover both constants.
     */
    PRODUCT,
    GENERIC
}
