package com.talterio.android.hktvmall.bg.occ.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so a response may omit any of them; callers must handle null page size,
 * page numbers and totals.
 */
@Serializable
data class OccPagination (
    @SerialName("pageSize")
    val pageSize: Int?,
    @SerialName("currentPage")
    val currentPage: Int?,
    @SerialName("sort")
    val sort: String?,
    @SerialName("numberOfPages")
    val numberOfPages: Int?,
    @SerialName("totalPages")
    val totalPages: Int?,
    @SerialName("totalNumberOfResults")
    val totalNumberOfResults: Int?,
    @SerialName("totalResults")
    val totalResults: Int?
)
