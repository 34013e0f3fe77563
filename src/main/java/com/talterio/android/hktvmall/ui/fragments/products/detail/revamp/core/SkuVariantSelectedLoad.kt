/*
 * Wraps the view model's load of a newly selected SKU variant as a suspend block that refresh can
 * launch.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block used by the view model's refresh to load the selected SKU variant.
 */
internal class SkuVariantSelectedLoad(
    private val viewModel: ProductDetailViewModel,
    private val skuId: String?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the block only delegates to the view model, so cancellation
     * follows the launching scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A null skuId is passed through unchanged; how it is handled is up to
        // loadSkuVariantSelected.
        viewModel.loadSkuVariantSelected(skuId)
    }
}
