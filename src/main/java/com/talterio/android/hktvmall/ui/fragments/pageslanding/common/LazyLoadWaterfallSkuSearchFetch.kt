/*
 * Defers a waterfall SKU search for one keyword and slot index until invoked, then passes them
 * with the product count limit and false to waterfallSkuSearchProductCaller.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import kotlinx.coroutines.CoroutineScope

internal class LazyLoadWaterfallSkuSearchFetch(
    private val viewModel: PagesLandingV2ViewModel,
    private val index: Int,
    private val keyword: String,
    private val productCountLimit: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Unlike the promotion fetch, index is passed unchanged with no existing-component offset.
        viewModel.waterfallSkuSearchProductCaller.fetch(index, keyword, productCountLimit, false)
    }
}
