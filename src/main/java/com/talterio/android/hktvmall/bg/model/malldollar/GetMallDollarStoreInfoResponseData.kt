/*
 * Serializable wrapper around a nullable list of store info entries.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

@Serializable
data class GetMallDollarStoreInfoResponseData(
    val details: List<MallDollarStoreInfo>?
)
