/*
 * Bundles an optional filter and an optional sort string, both null when omitted.
 */
package com.solnobex.android.imagesearch.data.models.search

data class ProductFilterRequest(
    val filter: Filter? = null,
    val sort: String? = null
)
