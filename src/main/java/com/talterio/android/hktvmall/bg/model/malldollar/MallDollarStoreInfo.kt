package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

/**
 * One store entry, identified by its key and display name.
 */
@Serializable
data class MallDollarStoreInfo(
    val storePk: Long,
    val storeName: String,
)
