/*
 * Pairs a flash sale body with a nullable category code prefix.
 */
package com.talterio.android.hktvmall.bg.model.promotion

data class FlashSaleRevampData(
    val catCodePrefix: String?,
    val data : FlashSaleRevampDataBody?
)
