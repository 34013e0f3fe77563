/*
 * Paging metadata for kotlinx.serialization, where each @SerialName maps a capitalised serialized
 * key such as CurrentPage to its camelCase property.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The counts are nullable strings, so any arithmetic needs a parse first.
 */
@Serializable
data class PageInfo(
    @SerialName("CurrentPage")
    val currentPage: String?,
    @SerialName("TotalPage")
    val totalPage: String?,
    @SerialName("TotalRecord")
    val totalRecord: String?
)
