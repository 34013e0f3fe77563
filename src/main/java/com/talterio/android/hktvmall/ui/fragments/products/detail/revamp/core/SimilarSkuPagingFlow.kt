/*
 * Derives the similar-SKU paging stream from a product paging flow. Each upstream page goes
 * through a SimilarSkuCollector built from the downstream collector, the current SKU and the log
 * tag.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.ISimilarSku
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect starts a fresh upstream collection, and every page has the current SKU
 * filtered out and is mapped to similar-SKU items.
 */
class SimilarSkuPagingFlow(
    private val upstream: Flow<PagingData<OCCProduct>>,
    private val sku: OCCProduct,
    private val methodTag: String
) : Flow<PagingData<ISimilarSku>> {
    /**
     * Runs in the collecting coroutine, so cancelling that collection also stops the upstream;
     * nothing here catches errors, so upstream exceptions reach the collector's caller.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<ISimilarSku>>) {
        // methodTag only labels log lines and does not change the filtering.
        upstream.collect(SimilarSkuCollector(collector, sku, methodTag))
    }
}
