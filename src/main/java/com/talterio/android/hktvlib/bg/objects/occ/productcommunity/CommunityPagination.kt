/*
 * Serializable paging details: page, page size, total and a next-page flag, each nullable.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity

import kotlinx.serialization.Serializable

@Serializable
data class CommunityPagination(
    val page: Int?,
    val pageSize: Int?,
    val total: Int?,
    val hasNext: Boolean?
)
