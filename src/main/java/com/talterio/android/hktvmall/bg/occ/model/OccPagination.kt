/*
 * Carries paging details decoded with kotlinx.serialization, each field bound to its JSON key by
 * SerialName.
 */
package com.talterio.android.hktvmall.bg.occ.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the payload decodes as null rather than
 * failing.
 */
@Serializable
data class OccPagination (
    @SerialName("pageSize")
    val pageSize: Int? = null,
    @SerialName("currentPage")
    val currentPage: Int? = null,
    @SerialName("sort")
    val sort: String? = null,
    @SerialName("numberOfPages")
    val numberOfPages: Int? = null,
    @SerialName("totalPages")
    val totalPages: Int? = null,
    @SerialName("totalNumberOfResults")
    val totalNumberOfResults: Int? = null,
    @SerialName("totalResults")
    val totalResults: Int? = null
)
