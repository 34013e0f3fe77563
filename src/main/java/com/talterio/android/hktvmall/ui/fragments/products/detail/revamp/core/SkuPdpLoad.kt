/*
 * Wraps the view model's detail page load for one SKU ID as a suspend block that refresh can
 * launch.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import kotlinx.coroutines.CoroutineScope

/**
 * Launch body for refresh that loads the detail page for one SKU ID.
 */
internal class SkuPdpLoad(
    private val viewModel: ProductDetailViewModel,
    private val skuId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null skuId is passed through; how it is handled is up to loadSkuPdp.
        viewModel.loadSkuPdp(skuId)
    }
}
