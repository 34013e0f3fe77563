/*
 * Captures SKU codes so a product list request can be built now and run later. Each invocation
 * sends the same codes to getProductListCaller as a fresh request.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import kotlinx.coroutines.CoroutineScope

/**
 * Fetches product data for the given SKU codes through the view model's product list caller.
 */
internal class LazyLoadProductListFetch(
    private val viewModel: PagesLandingV2ViewModel,
    private val skuCodes: List<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; the fetch runs in the caller's coroutine.
        viewModel.getProductListCaller.fetch(skuCodes)
    }
}
