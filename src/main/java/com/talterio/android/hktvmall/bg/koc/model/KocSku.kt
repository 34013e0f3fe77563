package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * A shop SKU tagged in a KOC post. Prices are kept as strings; every field is nullable.
 */
@Serializable
data class KocSku(
    val id: Long?,
    val brand: String?,
    val code: String?,
    val followBuy: Int?,
    val imageUrl: String?,
    val name: String?,
    val packingSpec: String?,
    val baseProductCode: String?,
    val originalPrice: String?,
    val sellingPrice: String?,
)
