/*
 * Wraps the view model's fetch of the user's reactions for a list of review IDs as a suspend block
 * that a coroutine launch can run.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import kotlinx.coroutines.CoroutineScope

/**
 * Launch body that fetches the user's reactions for the given review IDs.
 */
internal class ReviewUserReactionsLoad(
    private val viewModel: ProductDetailViewModel,
    private val reviewIds: List<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument goes unused; the suspend call runs in whatever scope launched this block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The list is passed through as given; an empty list is not filtered out here.
        viewModel.getUserReactions(reviewIds)
    }
}
