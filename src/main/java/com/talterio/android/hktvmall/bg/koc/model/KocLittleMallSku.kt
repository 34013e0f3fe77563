/*
 * Holds one serializable SKU record with Chinese and English names, prices kept as strings, and
 * stock, online and visibility flags, each of which may be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocLittleMallSku(
    val followBuy: Int?,
    val mainPhoto: String?,
    val online: Boolean?,
    val originalPrice: String?,
    val outOfStock: Boolean?,
    val sellingPrice: String?,
    val skuNameCh: String?,
    val skuNameEn: String?,
    val storeCode: String?,
    val storeSkuId: String?,
    val uuid: String?,
    val visible: Boolean?
)
