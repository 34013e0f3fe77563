/*
 * Adapts a flow of paged products into paged similar-SKU items by sitting as a collector between
 * an upstream flow and a downstream collector. Each emitted page stream is filtered, mapped and
 * forwarded, and no state is kept between emissions.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import android.text.TextUtils
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.ISimilarSku
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.SimilarSku
import kotlinx.coroutines.flow.FlowCollector

// Drops the current SKU from each page and wraps the rest as similar-SKU items.
class SimilarSkuCollector<T>(
    private val downstream: FlowCollector<PagingData<ISimilarSku>>,
    private val sku: OCCProduct,
    private val methodTag: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream must emit PagingData of OCCProduct. TextUtils.equals treats two null ids as
        // equal, so such items are dropped too.
        @Suppress("UNCHECKED_CAST")
        val filtered = (value as PagingData<OCCProduct>)
            .filter { !TextUtils.equals(it.id, sku.id) }
        // The local sku declared in this lambda shadows the constructor's sku, so the log reads
        // the wrapped item's id.
        val mapped = filtered.map { code ->
            val sku: ISimilarSku = SimilarSku(sku = code)
            LogUtils.d(
                "ProductDetailVM",
                "$methodTag map ISimilarSku.code-> ${sku.sku.id}"
            )
            sku
        }
        // Emits one transformed PagingData per upstream value, suspending until the downstream
        // collector returns.
        downstream.emit(mapped)
    }
}
