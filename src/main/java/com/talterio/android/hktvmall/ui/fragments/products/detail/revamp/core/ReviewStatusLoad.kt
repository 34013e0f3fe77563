/*
 * Wraps the view model's review status load for one product as a suspend block that a coroutine
 * launch can run.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import kotlinx.coroutines.CoroutineScope

/**
 * Launch body that loads the review status for one product.
 */
internal class ReviewStatusLoad(
    private val viewModel: ProductDetailViewModel,
    private val sku: OCCProduct
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The whole OCCProduct is handed to the view model, not just its code.
        viewModel.getReviewStatus(sku)
    }
}
