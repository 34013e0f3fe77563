/*
 * Defers a promotion SKU search for one keyword until invoked, then sends the shifted slot, the
 * keyword, the product count limit and false to promotionSkuSearchProductCaller. The slot is
 * counted after the components already present.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import kotlinx.coroutines.CoroutineScope

internal class LazyLoadPromotionSkuSearchFetch(
    private val viewModel: PagesLandingV2ViewModel,
    private val existingComponentCount: Int,
    private val index: Int,
    private val keyword: String,
    private val productCountLimit: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The position passed on is existingComponentCount + index, so a keyword at index 2 after
        // 5 existing components is fetched for slot 7.
        viewModel.promotionSkuSearchProductCaller.fetch(existingComponentCount + index, keyword, productCountLimit, false)
    }
}
