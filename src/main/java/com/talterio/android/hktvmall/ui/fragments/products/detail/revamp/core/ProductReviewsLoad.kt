/*
 * Wraps the view model's review fetch for one product code as a suspend block that a coroutine
 * launch can run.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import kotlinx.coroutines.CoroutineScope

/**
 * Launch body that fetches reviews for a single product code.
 */
internal class ProductReviewsLoad(
    private val viewModel: ProductDetailViewModel,
    private val productCode: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getReviews(productCode)
    }
}
