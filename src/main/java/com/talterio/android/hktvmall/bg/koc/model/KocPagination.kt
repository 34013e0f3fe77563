/*
 * Serializable paging metadata whose five fields are all nullable and have no defaults.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPagination(
    val currentPage: Int?,
    val pageSize: Int?,
    val totalElements: Int?,
    val totalPages: Int?,
    val nextPage: Boolean?,
)
