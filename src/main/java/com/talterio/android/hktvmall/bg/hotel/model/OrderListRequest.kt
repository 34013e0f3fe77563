package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** One page of the user's hotel orders in the given status, in the given language. */
@Serializable
data class OrderListRequest(
    val orderStatus: String,
    val page: Int,
    val pageSize: Int,
    val language: PrimaryLangID,
)
