/*
 * Returns store image URLs for a product: the logo and a preferred store-tag image.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.OCCProduct

object MapiSkuHelper {

    /**
     * List order is priority: flagship_store wins over hktv_own_store.
     */
    private val preferredTypes = listOf("flagship_store", "hktv_own_store")

    fun produceLogoImgUrl(sku: OCCProduct): String {
        return sku.storeLogoUrlMapi
    }

    fun produceStoreTagImgUrl(sku: OCCProduct): String {
        // Null tags, no preferred type or missing image data give an empty string.
        return sku.storeTags
            ?.filterNotNull()
            ?.filter { it.storeType in preferredTypes }
            ?.sortedBy { preferredTypes.indexOf(it.storeType) }
            ?.firstOrNull()
            ?.imageData
            ?.url
            ?: ""
    }
}
