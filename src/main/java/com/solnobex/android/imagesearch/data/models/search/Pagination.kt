/*
 * Carries the page number, page size and total count of a paged result.
 */
package com.solnobex.android.imagesearch.data.models.search

data class Pagination(
    val page: Int,
    val pageSize: Int,
    val total: Int
)
