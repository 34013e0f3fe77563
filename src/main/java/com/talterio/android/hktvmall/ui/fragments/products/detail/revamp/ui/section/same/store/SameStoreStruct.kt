/*
 * Bundles the current product's SKU id, optional store info and same-store SKU items, each
 * defaulting to empty or null.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

data class SameStoreStruct(
    val currentPdpSkuId:String = "",
    val currentStoreInfo: SameStoreSpec.CurrentStoreInfo? = null,
    val sameStoreSkuList: List<SameStoreSpec.CurrentStoreSkuItem> = emptyList()
)
