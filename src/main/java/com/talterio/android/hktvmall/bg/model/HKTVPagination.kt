package com.talterio.android.hktvmall.bg.model

import kotlinx.serialization.Serializable

/**
 * HKTVPagination pagination object
 *
 */
@Serializable
data class HKTVPagination (

    val numberOfPages: Int?,

    val totalPages: Int?,

    val totalNumberOfResults: Int?,

    val totalResults: Int?,

    val currentPage: Int?,

    val pageSize: Int?

)
